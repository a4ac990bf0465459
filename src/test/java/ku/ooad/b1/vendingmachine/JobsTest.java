/*
 * Drives the five machines end to end through their Swing screens and their message calls, with
 * one test per job: startup, on-site purchase, sold out, advance purchase, location lookup, code
 * redemption, stock management, and requests answered by machines and by the stub. Every test
 * except the first begins with Machines.start, which rebuilds the machines around one shared item
 * list and clears the recorded dialog texts. start returns that list, so a test can check counts
 * directly after acting through the screens. Buttons are found by the start of their text, and
 * dialog texts are read back with last().
 */
package ku.ooad.b1.vendingmachine;

import static ku.ooad.b1.vendingmachine.Machines.*;
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.Test;

import ku.ooad.b1.core.Launcher;

/** One test a job, each run through the machines' own windows or messages. */
public class JobsTest {

	/**
	 * Ends each label's text with '|', so a test can match a whole label such as "2프로|" rather
	 * than a fragment of a longer one.
	 */
	private static String labels(int id) {
		StringBuilder text = new StringBuilder();
		for (JLabel label : all(screen(id), JLabel.class)) text.append(label.getText()).append('|');
		return text.toString();
	}

	/**
	 * Holds only while the menu is the panel shown, because button returns null when no button on
	 * the current panel starts with the text.
	 */
	private static void assertMenu(int id) {
		assertNotNull(button(id, "현장 구매"));
		assertNotNull(button(id, "선결제코드 입력"));
		assertNotNull(button(id, "재고 관리"));
	}

	/** Machine 0 buys 2프로 (drink 7) in advance, which machines 1 and 2 stock; returns the code. */
	private static int advancePurchase() {
		click(0, "현장 구매");
		click(0, "8:2프로");
		click(0, "선구매");
		pay(0);
		// After payment the code is in the first text field of the screen, and parseInt throws
		// unless that field holds a plain number.
		return Integer.parseInt(find(screen(0), JTextField.class).getText());
	}

	@Test
	public void startOpensFiveWindowsAndPrintsEachDrinksTotal() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream console = System.out;
		// System.out is swapped only around Launcher.main and put back in finally, so later tests
		// print to the real console even if startup throws.
		System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
		try {
			Launcher.main(new String[0]);
		} finally {
			System.setOut(console);
		}
		String printed = out.toString(StandardCharsets.UTF_8);
		// One running total per drink id from 0 to 19, summed over all five machines.
		int[] totals = new int[20];
		for (int i = 0; i < 5; i++) {
			assertEquals("DVM " + Controller.getInstance(i).getDVMs().get(i).getLocation() + "(id: " + i + ")",
					window(i).getTitle());
			assertMenu(i);
			int kinds = 0;
			// A machine's list has null slots for drinks it does not hold, and those slots are
			// skipped.
			for (Item item : Controller.getInstance(i).getItems(i)) {
				if (item == null) continue;
				int count = item.getCount(i);
				assertTrue(count >= 1 && count <= 9);
				assertTrue(printed.contains(i + "에 " + item.getName() + " 음료를 " + count + "만큼 설정"));
				totals[item.getId()] += count;
				kinds++;
			}
			assertEquals(7, kinds);
		}
		for (int id = 0; id < 20; id++) {
			// A total line is expected exactly when some machine holds the drink, and the trailing
			// newline stops a total of 1 from matching a printed 12.
			assertEquals(totals[id] > 0, printed.contains(Item.names[id] + "의 총 수량: " + totals[id] + "\n"));
		}
	}

	@Test
	public void onSitePurchaseTakesOneFromThisMachine() {
		List<Item> items = start();
		click(0, "현장 구매");
		click(0, "1:콜라");
		assertTrue(labels(0).contains("900 원"));
		assertTrue(labels(0).contains("년 "));
		// A failed payment must leave machine 0's three 콜라 untouched and keep the payment screen
		// open until 취소.
		click(0, "실패 테스트");
		assertEquals("결제 실패 - 잔액 부족. 다른 카드를 넣어주세요.", last());
		assertEquals(3, (int) items.get(0).getCount(0));
		click(0, "취소");
		assertMenu(0);

		click(0, "현장 구매");
		click(0, "1:콜라");
		// pay retries until the payment succeeds, after which the count drops from 3 to 2.
		pay(0);
		assertEquals("콜라가 나왔습니다.", last());
		assertEquals(2, (int) items.get(0).getCount(0));
		assertMenu(0);
	}

	@Test
	public void drinkNoMachineStocksIsSoldOut() {
		List<Item> items = start();
		// Machine 1 held the only two of drink 8 ("9:포카리 스웨트"). Zeroing them leaves none anywhere,
		// the same as drink 19 ("20:맥콜"), which start gives to nobody.
		items.get(8).setCount(1, 0);
		for (String drink : new String[] { "20:맥콜", "9:포카리 스웨트" }) {
			click(0, "현장 구매");
			click(0, drink);
			assertEquals("품절입니다.", last());
			assertMenu(0);
		}
	}

	@Test
	public void advancePurchaseKeepsAUnitUnderItsCodeOnEveryStockingMachine() {
		List<Item> items = start();
		click(0, "현장 구매");
		click(0, "8:2프로");
		// Machine 0 holds no 2프로, but its screen still shows the name and price.
		assertTrue(labels(0).contains("2프로|"));
		assertTrue(labels(0).contains("900 원"));
		click(0, "취소");

		int code = advancePurchase();
		// Machine 1 had 2 and machine 2 had 1 of drink 7. Each keeps one unit under the code,
		// leaving 1 and 0, while machine 0 holds none and keeps no code.
		assertEquals(1, (int) items.get(7).getCount(1));
		assertEquals(0, (int) items.get(7).getCount(2));
		assertEquals(7, (int) VerificationCode.getInstance(1).checkCode(code));
		assertEquals(7, (int) VerificationCode.getInstance(2).checkCode(code));
		assertEquals(-1, (int) VerificationCode.getInstance(0).checkCode(code));
		// The first 확인 leads to a list of locations that hold the drink, and the second leads back
		// to the menu.
		click(0, "확인");
		assertTrue(labels(0).contains("위치1,위치2"));
		click(0, "확인");
		assertMenu(0);
	}

	@Test
	public void locationListsTheMachinesThatStockTheDrink() {
		start();
		click(0, "현장 구매");
		click(0, "8:2프로");
		click(0, "위치보기");
		assertTrue(labels(0).contains("위치1,위치2"));
		click(0, "확인");
		assertMenu(0);
	}

	@Test
	public void codeRedemptionGivesTheDrinkAndReturnsTheOtherKeptUnits() {
		List<Item> items = start();
		int code = advancePurchase();
		// Closes the two screens that follow the purchase so machine 0 is back at its menu.
		click(0, "확인");
		click(0, "확인");

		click(1, "선결제코드 입력");
		click(1, "확인");
		assertEquals("코드를 입력해주세요.", last());
		// Seven digits are pressed but the field keeps only six, so the seventh press has no
		// effect.
		for (char digit : "1234567".toCharArray()) click(1, String.valueOf(digit));
		assertEquals("123456", find(screen(1), JTextField.class).getText());
		click(1, "확인");
		assertEquals("잘못된 코드입니다.", last());
		click(1, "취소");

		click(1, "선결제코드 입력");
		for (char digit : String.valueOf(code).toCharArray()) click(1, String.valueOf(digit));
		click(1, "확인");
		assertEquals("2프로가 나왔습니다.", last());
		assertMenu(1);
		// Machine 1 hands out the unit it kept, so its count stays 1. Machine 2's kept unit goes
		// back to stock, raising its count from 0 to 1, and both codes are dropped.
		assertEquals(1, (int) items.get(7).getCount(1));
		assertEquals(1, (int) items.get(7).getCount(2));
		assertEquals(-1, (int) VerificationCode.getInstance(1).checkCode(code));
		assertEquals(-1, (int) VerificationCode.getInstance(2).checkCode(code));
	}

	/**
	 * The amount is added to the stock, not set as a new total, and the combo index matches the
	 * drink id.
	 */
	private static void changeStock(int drink, String amount) {
		click(0, "재고 관리");
		find(screen(0), JComboBox.class).setSelectedIndex(drink);
		find(screen(0), JTextField.class).setText(amount);
		click(0, "확인");
	}

	@Test
	public void stockManagementKeepsSevenKindsAndTakesANewDrink() {
		List<Item> items = start();
		click(0, "재고 관리");
		click(0, "+");
		// After one press of + the field reads 2, and confirming adds that to the 3 in stock,
		// giving 5.
		assertEquals("2", find(screen(0), JTextField.class).getText());
		click(0, "확인");
		assertMenu(0);
		assertEquals(5, (int) items.get(0).getCount(0));

		// Taking 6 from 5 would give -1, so the change is refused and the count stays 5.
		changeStock(0, "-6");
		assertEquals("잘못된 값입니다.", last());
		assertEquals(5, (int) items.get(0).getCount(0));
		click(0, "취소");

		// Machine 0 already holds seven kinds, so adding an eighth drink such as 7 or 19 is
		// refused.
		for (int drink : new int[] { 7, 19 }) {
			changeStock(drink, "1");
			assertEquals("7종류의 음료만 판매할 수 있습니다.", last());
			assertEquals(0, (int) items.get(drink).getCount(0));
			click(0, "취소");
		}

		// Taking drink 1 from 3 down to 0 frees a kind, so drink 19 is then accepted.
		changeStock(1, "-3");
		assertMenu(0);
		changeStock(19, "1");
		assertMenu(0);
		assertEquals(1, (int) items.get(19).getCount(0));

		// Machine 1 does not hold 맥콜, so it offers 선구매, while machine 0 now sells it.
		click(1, "현장 구매");
		click(1, "20:맥콜");
		assertNotNull(button(1, "선구매"));
		click(0, "현장 구매");
		click(0, "20:맥콜");
		pay(0);
		assertEquals("맥콜가 나왔습니다.", last());
	}

	@Test
	public void machinesAnswerRequestsToOneOrToAll() {
		List<Item> items = start();
		Message message = new Message();
		// The last argument picks the machine that answers, and 0 gathers answers joined with '#'.
		// Type 1 for drink 7 gives "1^2" from machine 1, or "1^2#2^1#" from machines 1 and 2.
		// Drink 19 gives "0^0#".
		assertEquals("1^2", message.sendMessage(1, "7", 0, 1).get(2));
		assertEquals("1^2#2^1#", message.sendMessage(1, "7", 0, 0).get(2));
		assertEquals("0^0#", message.sendMessage(1, "19", 0, 0).get(2));

		// Type 3 keeps one unit under code 111 (2 to 1), and type 4 puts it back (1 to 2) and
		// drops the code.
		assertEquals("success", message.sendMessage(3, "7^111", 0, 1).get(3));
		assertEquals(1, (int) items.get(7).getCount(1));
		assertEquals(7, (int) VerificationCode.getInstance(1).checkCode(111));
		assertEquals("success", message.sendMessage(4, "7^111", 0, 1).get(4));
		assertEquals(2, (int) items.get(7).getCount(1));
		assertEquals(-1, (int) VerificationCode.getInstance(1).checkCode(111));

		// Sent to 0, the keep and the return act on both holders: machine 1 goes 2, 1, 2 and
		// machine 2 goes 1, 0, 1.
		message.sendMessage(3, "7^222", 0, 0);
		assertEquals(1, (int) items.get(7).getCount(1));
		assertEquals(0, (int) items.get(7).getCount(2));
		message.sendMessage(4, "7^222", 0, 0);
		assertEquals(2, (int) items.get(7).getCount(1));
		assertEquals(1, (int) items.get(7).getCount(2));

		assertEquals("1^위치1", message.sendMessage(5, "", 0, 1).get(6));
		// The gathered locations cover machines 1 to 4 but not the sender, machine 0.
		assertEquals("1^위치1#2^위치2#3^위치3#4^위치4#", message.sendMessage(5, "", 0, 0).get(6));

		// Type 7 answers "1" while machine 1 holds drink 7 and "-1" once its count is 0. An
		// unknown type 9 answers "Unknown" under key 0.
		assertEquals("1", message.sendMessage(7, "7", 0, 1).get(8));
		assertEquals("1#1#", message.sendMessage(7, "7", 0, 0).get(8));
		items.get(7).setCount(1, 0);
		assertEquals("-1", message.sendMessage(7, "7", 0, 1).get(8));
		assertEquals("Unknown", message.sendMessage(9, "7", 0, 1).get(0));
	}

	@Test
	public void stubAnswersFromItsOwnList() {
		List<Item> pool = start();
		// The stub answers from this private list of 20 slots, in which only drink 0 is set, with
		// a count of 2.
		List<Item> own = new java.util.ArrayList<Item>(java.util.Collections.nCopies(20, (Item) null));
		own.set(0, new Item(0, 2, 0, 0));
		STUB stub = new STUB(0, "시뮬레이터", own);
		assertEquals("0^2", stub.readMessage(1, "0", 1).get(2));
		assertEquals("0^0", stub.readMessage(1, "5", 1).get(2));
		assertEquals("0^시뮬레이터", stub.readMessage(5, "", 1).get(6));
		assertEquals("0", stub.readMessage(7, "0", 1).get(8));

		// The keep and the return move the stub's own count from 2 to 1 and back to 2, while the
		// shared pool's drink 0 stays at 3.
		assertEquals("success", stub.readMessage(3, "0^333", 1).get(3));
		assertEquals(1, (int) own.get(0).getCount());
		assertEquals("success", stub.readMessage(4, "0^333", 1).get(4));
		assertEquals(2, (int) own.get(0).getCount());
		assertEquals(3, (int) pool.get(0).getCount(0));

		own.get(0).setCount(0, 0);
		assertEquals("-1", stub.readMessage(7, "0", 1).get(8));
		// The stub answers an unknown type with "unknown" under key -1, in lowercase, unlike
		// Message's "Unknown".
		assertEquals("unknown", stub.readMessage(9, "0", 1).get(-1));
	}
}
