/*
 * MIDlet entry point: the first start creates one GameCanvas and shows it; later starts call its
 * showNotify, and pauses call its hideNotify.
 */
package com.landerex;

import com.engine.canvas.GameCanvas;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class STA extends MIDlet {
	public static boolean isPaused = false;
	public static boolean isLoaded = false;

	public static GameCanvas game = null;

	protected void destroyApp(boolean unconditional) {
		notifyDestroyed();
	}

	protected void pauseApp() {
		game.hideNotify();
	}

	protected void startApp() {
		if (game == null) {
			game = new GameCanvas(this);
			Display.getDisplay(this).setCurrent(game);
		}else {
			game.showNotify();
		}
	}
	/**
	 * Ends the MIDlet through destroyApp, which calls notifyDestroyed.
	 */
	public void exit () {
		destroyApp(true);
	}

}
