/*
 * Runs a PayManager payment on its own thread. It forces success when billing is disabled, records
 * purchases of unflagged items, and then reports the outcome and stored index to the PromoScreen.
 */
package app.game;

import payment.sdk.PayManager;
import com.engine.canvas.GameCanvas;
import com.landerex.STA;

public class SaveTask extends Thread {

	private PromoScreen listener;
	private int index = 0;
	private String phone;
	private String channel;
	private String content;
	private String itemName;
	private String itemCode;
	private int amount;

	public SaveTask(PromoScreen listener, String itemCode, String itemName,
			String channel, int amount, String successCallback,
			String failureCallback, int sdkCode) {
		this.listener = listener;
		this.itemCode = itemCode;
		this.itemName = itemName;
		this.channel = channel;
		this.amount = amount;
		// The success and failure callbacks are kept as phone and content and passed to pay in
		// that order.
		this.phone = successCallback;
		this.content = failureCallback;
		this.index = sdkCode;
	}

	public void run() {
		boolean paySuccess = PayManager.pay(GameCanvas.midlet,
				STA.game, channel, phone, content, itemCode, itemName,
				amount);
		// with billing disabled every purchase counts as paid
		if (!GameConfig.enabled) {
			paySuccess = true;
		}
		// listener.itemIndex must be below GameConfig.levelCount, or this lookup fails.
		if ((paySuccess) && (!GameConfig.unlockFlags[listener.itemIndex])) {
			PayManager.recordPurchase(itemCode, 0);
		}
		listener.unlockItem(paySuccess, index);
	}
}
