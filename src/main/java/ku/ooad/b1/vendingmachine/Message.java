/*
 * Carries numbered requests between DVMs addressed by index 0 to 4 and builds their replies.
 * sendMessage records the request fields, and requestTo delivers the request through
 * Controller.readMessage. It goes either to one destination or, when source equals destination, to
 * every other index in turn, and the answers are merged. readMessage is the receiving side: it
 * records the fields, and responseTo answers from the destination's items and VerificationCode.
 * Request types 1, 3, 4, 5 and 7 are answered under keys 2, 3, 4, 6 and 8.
 */
package ku.ooad.b1.vendingmachine;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Message {
	private Integer type;
	private String body;
	private Integer src_id;
	private Integer dst_id;
	public Map<Integer, String> sendMessage(int protocolType, String messageBody, int src_id, int dst_id) {
		this.type = protocolType;
		this.body = messageBody;
		this.src_id = src_id;
		this.dst_id = dst_id;
		return this.requestTo();
	}
	
	private Map<Integer, String> requestTo(){
		Map<Integer,String> response = null;
		// same source and destination means broadcast to every other DVM
		if(dst_id == src_id) {
			response = new HashMap();
			for(int i = 0; i < 5; i++) {
				if(i == src_id) continue;
				Map<Integer,String> returned = Controller.getInstance(i).readMessage(this.type, this.body, this.src_id, i);
				if(returned.get(2) != null) {
					if(Integer.parseInt(returned.get(2).split("\\^")[1])>0) {
						// A zero stock answer leaves a "0^0#" placeholder that the first positive
						// answer replaces, so answers "1^0", "2^4" and "3^1" merge to "2^4#3^1#".
						if(response.get(2) == null || response.get(2).contentEquals("0^0#")) {
							response.put(2, returned.get(2)+"#");
						}
						else {
							response.put(2, response.get(2)+returned.get(2)+"#");
						}
					}
					else {
						if(response.get(2) == null) response.put(2, "0^0#");
					}
				}
				else if(returned.get(3) != null) {
					// Decrementing i makes the loop's increment ask the same DVM again until it
					// answers "success" or a reply holding '^'.
					if(returned.get(3).contentEquals("success") || returned.get(3).contains("^")) continue;
					else i--;
				}
				else if(returned.get(4) != null) {
					if(returned.get(4).contentEquals("success") || returned.get(4).contains("^")) continue;
					else i--;
				}
				else if(returned.get(6) != null) {
					if(response.get(6) == null) {
						response.put(6, returned.get(6)+"#");
					}
					else {
						response.put(6, response.get(6)+returned.get(6)+"#");
					}
				}
				else if(returned.get(8) != null) {
					// A type 7 answer is kept only when it is positive, so "-1" (sold out) never
					// appears.
					if(Integer.parseInt(returned.get(8))>0) {
						if(response.get(8) == null) {
							response.put(8, returned.get(8)+"#");
						}
						else {
							response.put(8, response.get(8)+returned.get(8)+"#");
						}
					}
				}
				else {
					response.put(0, "Unknown");
				}
			}
		}
		else {
			// A direct reply carrying none of the known keys gets "Unknown" under key 0, as an
			// unrecognised broadcast reply does.
			response = Controller.getInstance(dst_id).readMessage(this.type, this.body, this.src_id, dst_id);
			if(response.get(2) == null && response.get(3) == null && response.get(4) == null && response.get(6) == null && response.get(8) == null) {
				response.put(0, "Unknown");
			}
		}
		return response;
	}
	public Map<Integer,String> readMessage(Integer type, String body, Integer src_id, Integer dst_id) {
		this.type = type;
		this.body = body;
		this.src_id = src_id;
		this.dst_id = dst_id;
		return responseTo();
	}
	private Map<Integer, String> responseTo(){
		Map<Integer, String> response = new HashMap();
		List<Item> items = Controller.getInstance(dst_id).getItems(dst_id);
		Item item = null;
		String str = null;
		switch(type) {
			case 1:
				// body is the item id, used as an index into the destination's item list; the
				// reply is "dstId^count" for that DVM's stock.
				item = items.get(Integer.parseInt(body));
				str = dst_id+"^0";
				if(item != null) {
					Integer count = item.getCount(dst_id);
					str = dst_id+"^"+count;
				}
				response.put(2, str);
				break;
			case 3:
				if(body.contentEquals("success")) break;
				else {
					String item_id = body.split("\\^")[0];
					String item_code = body.split("\\^")[1];
					Integer id = Integer.parseInt(item_id);
					Integer code = Integer.parseInt(item_code);
					// body is "itemId^code"; addCode on the destination's shared instance stores
					// the code and takes one unit of stock if any remains.
					VerificationCode.getInstance(dst_id).addCode(id, code);
					response.put(3, "success");
				}
				break;
			case 4://return stock to dst_id
				if(body.contentEquals("success")) break;
				else {
					Integer item_id = Integer.parseInt(body.split("\\^")[0]);
					Integer code = Integer.parseInt(body.split("\\^")[1]);
					// Passing false makes resetCode put the unit back into this DVM's stock
					// instead of broadcasting another type 4 request.
					VerificationCode.getInstance(dst_id).resetCode(code, false);
					response.put(4, "success");
				}
				break;
			case 5:
				System.out.println("위치 응답 생성중");
				str = dst_id + "^" + Controller.getInstance(dst_id).getDVMs().get(dst_id).getLocation();
				System.out.println("위치 응답: "+str);
				response.put(6, str);
				break;
			case 7:
				// "-1" means sold out, and an absent item reads as sold out; "1" means in stock.
				item = items.get(Integer.parseInt(body));
				str = (item == null || item.getCount(dst_id) == 0) ? "-1" : "1";
				response.put(8, str);
				break;
			default:
				response.put(-1,"unknown");
		}
		return response;
	}
}
