/*
 * Keeps verification codes per item for each DVM and ties them to stock. Adding a code takes one
 * unit from the item's count, and resetting it puts the unit back, either locally or by
 * broadcasting a type 4 request. getInstance keeps one lazily created instance per DVM index 0 to
 * 4. Instances start with dvmId 0 until setDVMId is called, and addCode and resetCode use dvmId to
 * reach the Controller's items.
 */
package ku.ooad.b1.vendingmachine;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;

public class VerificationCode {
	private int dvmId;
	public int setDVMId(int id) {
		this.dvmId = id;
		return dvmId;
	}
	public int getDVMId() {
		return dvmId;
	}
	
	private static ArrayList<VerificationCode> codeManager = null;
	public static VerificationCode getInstance(int id) {
		if(codeManager == null) {
			codeManager = new ArrayList();
			// The list is filled with five nulls so that set can place an instance at any index 0
			// to 4; a larger id makes get throw IndexOutOfBoundsException.
			for(int i = 0;i<5;i++) codeManager.add(null);
		}
		if(codeManager.get(id) == null) codeManager.set(id, new VerificationCode());
		return codeManager.get(id);
	}
	
	// item id -> verification codes issued for that item
	private HashMap<Integer, ArrayList<Integer>> codeList = new HashMap();
	public Integer createCode() {
		SecureRandom random = new SecureRandom();
		// Codes fall in the range 0 to 999998.
		int code = random.nextInt(999999);
		return code;
	}
	public Integer checkCode(Integer code) {
		int key = -1;
		for(Integer _key : codeList.keySet()) {
			ArrayList<Integer> value = codeList.get(_key);
			for(int i=0;i<value.size();i++) {
				if(value.get(i).equals(code)) {
					key = _key;
					break;
				}
			}
			if(key>-1) break;
		}
		return key;
	}
	public Boolean addCode(Integer id, Integer code) {
		Boolean bool = false;
		try {
			ArrayList<Integer> codes = codeList.get(id);
			if(codes == null) codes = new ArrayList();
			Controller controller = Controller.getInstance(dvmId);
			Item item = controller.getItems(dvmId).get(id);
			if(item != null) {
				Integer stock = item.getCount(dvmId);
				if(stock != null && stock>0) {
					System.out.println("item: "+item.getName());
					// The code is stored only when stock is above 0, yet the method returns true
					// whenever no exception occurs.
					codes.add(code);
					codeList.put(id, codes);
					item.setCount(dvmId, stock - 1);
				}
			}
			
			System.out.println("codeList: "+codeList);
			bool = true;
		}
		catch(Exception e) {
			System.err.println("Error occured while adding code");
		}
		return bool;
	}
	public Boolean resetCode(Integer code, Boolean remoteCode) {
		int key = -1;
		Boolean found = false;
		try {
			for(Integer _key : codeList.keySet()) {
				ArrayList<Integer> value = codeList.get(_key);
				for(int i=0;i<value.size();i++) {
					if(value.get(i).equals(code)) {
						key = _key;
						value.remove(i);
						codeList.put(key, value);
						found = true;
						break;
					}
				}
				if(found) break;
			}
		}catch(NullPointerException e) {
			System.err.println("There is no code: "+code);
			return false;
		}
		
		if(found) {
			if(remoteCode) {
				Message message = new Message();
				// Source equal to destination broadcasts "itemId^code", for example "3^123456", to
				// every other DVM.
				message.sendMessage(4, key+"^"+code, dvmId, dvmId);
			}
			else {
				Controller controller = Controller.getInstance(dvmId);
				Item item = controller.getItems(dvmId).get(key);
				if(item != null) {
					Integer stock = item.getCount(dvmId);
					if(stock == null) stock = 0;
					item.setCount(dvmId, stock + 1);
				}
			}
		}
		return found;
	}
}
