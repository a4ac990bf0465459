/*
 * Describes one drink by its index into the static name and price tables, with stock counts kept
 * per DVM id in a map, and asks other DVMs through Message when local stock is not enough. Type 1
 * replies come back under key 2 as "dvmId^count" pieces joined by "#". printCount sums them with
 * the local count under key 0, and checkStockCount turns them into a map from DVM id to count.
 */
package ku.ooad.b1.vendingmachine;

import java.util.HashMap;
import java.util.Map;

public class Item {
	public static String[] names = {"콜라","사이다","환타","스프라이트","펩시", "마운틴 듀", "파워 에이드", "2프로","포카리 스웨트", "게토레이", "아이시스", "삼다수", "레쓰비", "T.O.P","비타500","데자와","솔의 눈","아침햇살","ZICO","맥콜"};
	public static Integer[] prices = {900,900,700,700,800,700,1200,900,1200,1200,600,800,500,1200,500,600,600,1500,700,700};
	public void printCount() {
		int count = 0;
		// ask every other DVM for its stock of this item; answers look like "dvmId^count#dvmId^count#..."
		Map<Integer, String> check =  new Message().sendMessage(1, ""+id, 0, 0);
		if(check.size() != 0) {
			if(check.get(2).contains("#")) {
				String[] tem = check.get(2).split("#");
				// Each piece "dvmId^count" adds the part after '^', so for "1^3#2^5#" count gains
				// 8.
				for(int i=0;i<tem.length;i++) count += Integer.parseInt(tem[i].split("\\^")[1]);
			}
			else count += Integer.parseInt(check.get(2).split("\\^")[1]);
		}
		if(this.getCount(0) != null) count += this.getCount(0);
		
		System.out.println(name + "의 총 수량: " + count);
	}
	
	private Integer id;
	private String name;
	private HashMap<Integer,Integer> count;
	private Integer price;
	public Item(Integer id, Integer count, Integer price, Integer dstID) {
		this.id = id;
		setName(names[id]);
		this.price = price;
		// A price of 0 selects the default from prices at the same index, so both tables need an
		// entry for every id used.
		if (this.price == 0) this.price = prices[id];
		
		if (this.count == null) this.count = new HashMap<Integer,Integer>();
		this.count.put(dstID, count);
	}
	public Boolean setCount(Integer dstID, Integer count) {
		this.count.put(dstID, count);
		return true;
	}
	public Integer getCount() {
		return this.count.get(0);
	}
	public Integer getCount(Integer dstID) {
		return count.get(dstID);
	}
	public Boolean setName(String name) {
		if(name.equals("")) return false;
		this.name = name;
		return true;
	}
	public String getName() {
		return this.name;
	}
	public Item getAllKindsItem() {
		return this;
	}
	public Integer getPrice() {
		return this.price;
	}
	public Integer getId() {
		return this.id;
	}
	public HashMap<Integer,Integer> checkStockCount(Integer id) {
		HashMap<Integer,Integer> allCount = new HashMap();
		// Local stock answers alone; only when it is missing or 0 are other DVMs asked, with
		// source and destination both set to id so that Message broadcasts.
		if(getCount(id) != null && getCount(id) > 0) allCount.put(id, getCount(id));
		else {
			Map<Integer, String> check =  new Message().sendMessage(1, ""+this.id, id, id);
			if(check.size() != 0) {
				if(check.get(2).contains("#")) {
					String[] tem = check.get(2).split("#");
					for(int i=0;i<tem.length;i++) {
						String key = tem[i].split("\\^")[0];
						String value = tem[i].split("\\^")[1];
						allCount.put(Integer.parseInt(key), Integer.parseInt(value));
					}
				}
				else {
					String key = check.get(2).split("\\^")[0];
					String value = check.get(2).split("\\^")[1];
					allCount.put(Integer.parseInt(key), Integer.parseInt(value));
				}
			}
		}
		return allCount;
	}
}
