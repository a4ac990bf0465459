package ku.ooad.b1.vendingmachine;

import java.util.List;
import java.util.Objects;

public class DVM {
	private int id;
	private String location;
	private List<Item> items;
	/**
	 * Runs before the constructor body, where id is still 0, so the constructor and setDVMInfo
	 * take the shared VerificationCode for the id they set.
	 */
	private VerificationCode code  = VerificationCode.getInstance(id);
	public DVM() {}
	public DVM(int id,String location,List<Item> items) {
		this.id = id;
		this.code = VerificationCode.getInstance(id);
		this.location = location;
		this.items = items;
	}
	public Integer getID() {
		return id;
	}
	public String getLocation() {
		return location;
	}
	public List<Item> getItems(){
		return items;
	}
	public Boolean setDVMInfo(Integer id,String location,List<Item> items) {
		System.out.println("called set dvm info");
		// Rejects a null id or location and leaves the old values in place; items may still be
		// null.
		if(Objects.isNull(id) || Objects.isNull(location)) {
			return false;
		}
		this.id = id;
		this.code = VerificationCode.getInstance(id);
		this.location = location;
		this.items = items;
		System.out.println("set done");
		return true;
	}
}
