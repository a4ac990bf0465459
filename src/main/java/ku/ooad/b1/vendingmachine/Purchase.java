/*
 * Holds the state of one purchase, namely the chosen item and whether it is an advance purchase,
 * and simulates card payment.
 */
package ku.ooad.b1.vendingmachine;

import java.util.Random;

public class Purchase {
	private Boolean result;
	public Message message;
	private Boolean isAdvance;
	private Item item;
	public Purchase(boolean isAdvance, Item item) {
		this.isAdvance = isAdvance;
		this.item = item;
	}
	public Purchase() {
		this.result = false;
		this.isAdvance = false;
		this.item = null;
	}

	private Boolean getResult() {
		//random Boolean generator for ATM machine emulation
		Random random = new Random();
		// nextInt(100) gives 0 to 99, so number runs from 1 to 100, and a fresh draw is made on
		// every call to getPaymentResult.
		int number = random.nextInt(100)+1;
		//99% of success rate
		Boolean payment = number != 1;
		return payment;
	}
	public Boolean getPaymentResult() {
		return this.getResult();
	}
	public Boolean IsAdvanced() {
		return this.isAdvance;
	}
	public Boolean setAdvance(Boolean isAdvance) {
		this.isAdvance = isAdvance;
		return this.isAdvance;
	}
	public void setItem(Item item) {
		this.item = item;
	}
	public Item getItem() {
		return this.item;
	}
}
