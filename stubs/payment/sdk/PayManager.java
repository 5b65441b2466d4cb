/*
 * Stand-in for the SMS billing SDK (payment.sdk.PayManager), which cannot be had here.
 * It sends nothing and answers every purchase unpaid; only a test's own call to setPaid
 * may make it answer paid.
 */
package payment.sdk;

import java.util.Vector;

import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class PayManager {

	private static boolean paid = false;

	/** Item codes recorded after a paid purchase, in order. */
	public static final Vector purchases = new Vector();

	/** For tests only: the answer the next purchases get. */
	public static void setPaid(boolean value) {
		paid = value;
	}

	public static boolean pay(MIDlet midlet, Displayable back, String prompt, String number,
			String content, String itemCode, String itemName, int amount) {
		return paid;
	}

	public static void recordPurchase(String itemCode, int count) {
		purchases.addElement(itemCode);
	}
}
