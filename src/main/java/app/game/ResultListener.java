/*
 * Callbacks that report a success flag, text, a code, a message or completion, most of them tagged
 * with an index.
 */
package app.game;

public interface ResultListener {
	public void notifyResult(boolean success, int index);
	public void notifyText(String text, int index);
	public void notifyCode(byte code);
	public void notifyMessage(String message, int index);
	public void notifyDone();
}
