/*
 * Answers the same request types as Message.responseTo for a single DVM whose id, location and
 * items are held in its own fields. It uses a private VerificationCode instead of the shared
 * per-id instance.
 */
package ku.ooad.b1.vendingmachine;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class STUB {
	private int dvm_id;
	private String dvm_location;
	private List<Item> items;
	private VerificationCode codeManager = new VerificationCode();
	public STUB(int dvm_id,String dvm_location,List<Item> items) {
		this.dvm_id = dvm_id;
		this.dvm_location = dvm_location;
		this.items = items;
	}
	private int dst_id;
	public Map readMessage(Integer type, String body, Integer dst_id) {
		this.dst_id = dst_id;
		Map<Integer,Object> response = new HashMap();
		Integer item_id;
		Item item= null;
		String str = null;
		switch(type) {
			case 1:
				item_id = Integer.parseInt(body);
				item = items.get(item_id);
				str = null;
				// Stock is read from the count stored under key 0, while cases 3 and 4 write the
				// new value under dvm_id.
				if(item != null) str = dvm_id+"^"+item.getCount();
				else str = dvm_id+"^"+0;
				response.put(2, str);
				break;
			case 3:
				if(body.contentEquals("success")) break;
				else {
					String item_id_from_bot = body.split("\\^")[0];
					String item_code_from_bot = body.split("\\^")[1];
					item_id = Integer.parseInt(item_id_from_bot);
					// The reply is "success" whether or not stock remained; only when the item has
					// stock is it reduced by one and the code registered.
					if(items.get(item_id) != null && items.get(item_id).getCount() > 0) {
						items.get(item_id).setCount(dvm_id, items.get(item_id).getCount()-1);
						Integer item_code = Integer.parseInt(item_code_from_bot);
						codeManager.addCode(item_id, item_code);	
					}
					response.put(3, "success");
				}
				break;
			case 4:
				if(body.contentEquals("success")) break;
				else {
					String item_id_from_bot = body.split("\\^")[0];
					String item_code_from_bot = body.split("\\^")[1];
					item_id = Integer.parseInt(item_id_from_bot);
					Integer item_code = Integer.parseInt(item_code_from_bot);
					// Stock goes back up by one only when the code was found and removed.
					if(codeManager.resetCode(item_code,false)) {
						items.get(item_id).setCount(dvm_id, items.get(item_id).getCount()+1);
					}
					response.put(4, "success");
				}
				break;
			case 5:
				str = dvm_id+ "^"+dvm_location;
				response.put(6, str);
				break;
			case 7:
				item_id = Integer.parseInt(body);
				// An item in stock answers with this DVM's id rather than "1"; a count of 0
				// answers "-1".
				str = items.get(item_id).getCount() == 0 ? "-1" : ""+dvm_id;
				response.put(8, str);
				break;
			default:
				response.put(-1,"unknown");
		}
		
		return response;
	}
}
