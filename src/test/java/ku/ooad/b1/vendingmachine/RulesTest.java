/*
 * Checks two rules directly on the objects. VerificationCode keeps a code only while the machine
 * holds a unit of the drink. Controller.getItems lists a drink with a zero count but leaves
 * negative and missing ones null.
 */
package ku.ooad.b1.vendingmachine;

import static org.junit.Assert.*;

import java.util.List;

import org.junit.Test;

/** The rules the jobs rest on: codes kept only against stock, and which counts a machine lists. */
public class RulesTest {

	@Test
	public void codeIsKeptOnlyAgainstAUnitAndGivesItBackOnce() {
		List<Item> items = Machines.start();
		VerificationCode codes = VerificationCode.getInstance(1);
		assertTrue(codes.addCode(7, 444));
		assertEquals(7, (int) codes.checkCode(444));
		assertEquals(1, (int) items.get(7).getCount(1));

		items.get(8).setCount(1, 0);
		// addCode returns true even when nothing is kept: drink 8 has no stock here, and machine 1
		// never held drink 0.
		assertTrue(codes.addCode(8, 555));
		assertTrue(codes.addCode(0, 666));
		assertEquals(-1, (int) codes.checkCode(555));
		assertEquals(-1, (int) codes.checkCode(666));
		assertEquals(0, (int) items.get(8).getCount(1));

		// Resetting returns the kept unit (1 to 2), and a second reset of the same code returns
		// false and changes nothing.
		assertTrue(codes.resetCode(444, false));
		assertEquals(2, (int) items.get(7).getCount(1));
		assertEquals(-1, (int) codes.checkCode(444));
		assertFalse(codes.resetCode(444, false));
		assertEquals(2, (int) items.get(7).getCount(1));
	}

	@Test
	public void machineListsItsZeroCountsButNotNegativeOrMissingOnes() {
		List<Item> items = Machines.start();
		// A count of -1 drops drink 0 from machine 0's list, a count of 0 keeps drink 1, and drink
		// 7, which machine 0 never held, is null.
		items.get(0).setCount(0, -1);
		items.get(1).setCount(0, 0);
		List<Item> listed = Controller.getInstance(0).getItems(0);
		assertEquals(20, listed.size());
		assertNull(listed.get(0));
		assertSame(items.get(1), listed.get(1));
		assertSame(items.get(2), listed.get(2));
		assertNull(listed.get(7));
	}
}
