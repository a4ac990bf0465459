/*
 * Test support shared by both test classes. A daemon thread, started when the class loads, records
 * the message of each showing dialog and then closes it. start rebuilds the five machines from a
 * fixed stock table, and the lookup helpers search the panel each machine currently shows. Tests
 * call start first, drive the screens with click and pay, and read the newest dialog text with
 * last.
 */
package ku.ooad.b1.vendingmachine;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Sets the five machines up the way Launcher does, drives their windows and closes every message
 * dialog they open, keeping its text.
 */
public class Machines {
	/**
	 * Synchronized because the closer thread adds to the list while the test thread reads and
	 * clears it.
	 */
	public static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());

	static {
		Thread closer = new Thread(() -> {
			while (true) {
				for (Window window : Window.getWindows()) {
					if (window instanceof JDialog && window.isShowing()) {
						// Each showing JDialog is taken to hold a JOptionPane, and its message is
						// kept before the dialog is closed.
						messages.add(String.valueOf(find((JDialog) window, JOptionPane.class).getMessage()));
						try {
							// Disposing on the event thread and waiting for it means the dialog
							// has stopped showing before the next scan, so it is recorded once.
							SwingUtilities.invokeAndWait(window::dispose);
						} catch (Exception e) {
							throw new IllegalStateException(e);
						}
					}
				}
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		// As a daemon, the endless polling loop does not keep the JVM alive after the tests
		// finish.
		closer.setDaemon(true);
		closer.start();
	}

	/**
	 * Machine 0 stocks drinks 0 to 6 (3 each), machine 1 drinks 7 (2) and 8 (2), machine 2 drink
	 * 7 (1); machines 3 and 4 and drink 19 have nothing. Machine i stands at "위치i".
	 */
	public static List<Item> start() {
		// Machine windows from earlier tests are disposed so that window(id) finds only the new
		// ones.
		for (Frame frame : Frame.getFrames()) {
			if (frame.getTitle().startsWith("DVM ")) frame.dispose();
		}
		List<Item> items = new ArrayList<Item>(Collections.nCopies(20, (Item) null));
		// Each row is {machine, drink id, count}.
		int[][] stock = { { 0, 0, 3 }, { 0, 1, 3 }, { 0, 2, 3 }, { 0, 3, 3 }, { 0, 4, 3 }, { 0, 5, 3 }, { 0, 6, 3 },
				{ 1, 7, 2 }, { 1, 8, 2 }, { 2, 7, 1 } };
		for (int[] s : stock) {
			// The first row for a drink creates its Item owned by that machine, and later rows add
			// another machine's count. For example, drink 7 is created for machine 1 with 2, and
			// then setCount(2, 1) is applied.
			if (items.get(s[1]) == null) items.set(s[1], new Item(s[1], s[2], Item.prices[s[1]], s[0]));
			else items.get(s[1]).setCount(s[0], s[2]);
		}
		List<DVM> dvms = new ArrayList<DVM>();
		// All five machines share this one list, so a count changed through any of them shows in
		// the list the test holds.
		for (int i = 0; i < 5; i++) dvms.add(new DVM(i, "위치" + i, items));
		for (int i = 0; i < 5; i++) {
			Controller.getInstance(i).setDVMId(i);
			Controller.getInstance(i).initialize(dvms, items);
			VerificationCode.getInstance(i).setDVMId(i);
		}
		// Cleared last, so last() sees only dialogs opened after setup.
		messages.clear();
		return items;
	}

	/** The newest window of machine id. */
	public static JFrame window(int id) {
		JFrame newest = null;
		for (Frame frame : Frame.getFrames()) {
			// Keeps the last displayable match in Frame.getFrames order.
			if (frame.isDisplayable() && frame.getTitle().endsWith("(id: " + id + ")")) newest = (JFrame) frame;
		}
		return newest;
	}

	/** The panel that machine id shows now. */
	public static Container screen(int id) {
		Component shown = null;
		for (Component c : window(id).getContentPane().getComponents()) {
			// The last visible child of the content pane is taken as the current panel.
			if (c.isVisible()) shown = c;
		}
		return (Container) shown;
	}

	public static AbstractButton button(int id, String text) {
		for (AbstractButton b : all(screen(id), AbstractButton.class)) {
			// Matches by prefix and returns the first hit in depth-first order, so "1:콜라" can be
			// found by its full text.
			if (b.getText().startsWith(text)) return b;
		}
		return null;
	}

	public static void click(int id, String text) {
		AbstractButton b = button(id, text);
		if (b == null) throw new AssertionError(text + " is not on the screen of machine " + id);
		b.doClick();
	}

	/** Presses 결제 테스트 until the payment goes through, since 1 in 100 fails on purpose. */
	public static void pay(int id) {
		while (button(id, "결제 테스트") != null) click(id, "결제 테스트");
	}

	public static String last() {
		// Throws when no dialog has been recorded since start.
		return messages.get(messages.size() - 1);
	}

	public static <T> T find(Container c, Class<T> type) {
		// Throws IndexOutOfBoundsException when nothing of the type is found.
		return all(c, type).get(0);
	}

	public static <T> List<T> all(Container c, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) found.add(type.cast(child));
			// Depth-first: a container is added before its own children.
			if (child instanceof Container) found.addAll(all((Container) child, type));
		}
		return found;
	}
}
