package app.game;

public abstract interface ResultListener {
	public abstract void notifyResult(boolean success, int index);
	public abstract void notifyText(String text, int index);
	public abstract void notifyCode(byte code);
	public abstract void notifyMessage(String message, int index);
	public abstract void notifyDone();
}
