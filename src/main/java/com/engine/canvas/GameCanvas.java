package com.engine.canvas;

import com.game.GameController;
import com.game.GameMenu;
import com.landerex.STA;

import java.util.Random;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

/**
 * The single full-screen canvas: it starts the game, runs the frame loop on its own thread and
 * holds the input latches, the state change, the random helpers and the music.
 */
public class GameCanvas extends Canvas implements Runnable {

	/**
	 * Constants, so the classes whose static initialisers read them see the size before the
	 * canvas exists.
	 */
	public static final int screenWidth = 240;
	public static final int screenHeight = 320;
	/** Anchor of a centred one-line prompt. */
	public static final int textX = screenWidth / 2;
	public static final int textY = screenHeight / 2;
	/** Frame length in milliseconds. */
	static final int FRAME_MS = 50;
	/** Frames the title stays up before the loader (state 1) starts. */
	static final int TITLE_FRAMES = 40;

	/**
	 * Changed only through setState; volatile so a thread that reads it outside the frame lock
	 * sees the newest value.
	 */
	public static volatile int state;
	public static int stepCount;
	public static Graphics graphics;
	public static Font font;
	public static MIDlet midlet;
	public static GameCanvas game;
	/** Keys pressed since the last frame, latched until after render. */
	public static int keyState;
	public static int pointerX;
	public static int pointerY;
	/**
	 * Kept even with no player, so setVolume's level applies to the next track started.
	 */
	public static int volume = 100;
	/** Frames run so far (the test harness waits on it). */
	static volatile int frames;

	private static final Random random = new Random();
	private static Player player;
	private static int musicId;
	private static boolean touched;
	private static int heldState;

	/** Presses arriving during a frame wait here for the next one. */
	int pendingKeys;
	boolean pendingTouch;
	private boolean running = true;
	private final Image buffer = Image.createImage(screenWidth, screenHeight);

	public GameCanvas(MIDlet midlet) {
		setFullScreenMode(true);
		GameCanvas.midlet = midlet;
		game = this;
		font = Font.getDefaultFont();
		GameController.reset();
		new Thread(this).start();
	}

	public void run() {
		while (running) {
			long start = System.currentTimeMillis();
			// Lock order is class, then instance, the same as in setState. The key and pointer
			// callbacks take only the instance lock, so they never wait out a whole frame.
			synchronized (GameCanvas.class) {
				synchronized (this) {
					keyState |= pendingKeys;
					touched |= pendingTouch;
					pendingKeys = 0;
					pendingTouch = false;
				}
				GameController.update();
				graphics = buffer.getGraphics();
				GameController.render(graphics);
				// Cleared only after render, so update and render both see this frame's presses.
				keyState = 0;
				touched = false;
				frames++;
				// setState resets stepCount, so it counts frames spent in state 0: 40 frames of 50
				// ms keep the title up for about 2 s.
				if ((state == 0) && (++stepCount == TITLE_FRAMES)) {
					setState((byte) 1, (byte) 0);
				}
			}
			repaint();
			try {
				// Sleeps what is left of the 50 ms frame: a 30 ms frame sleeps 20. A frame over
				// budget still sleeps 1 ms and yields.
				Thread.sleep(Math.max(1, FRAME_MS - (System.currentTimeMillis() - start)));
			} catch (InterruptedException e) {
			}
		}
	}

	protected void paint(Graphics g) {
		g.drawImage(buffer, 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * The one state change: the old state's cleanup, then the new state's enter and music. It
	 * holds the frame lock, so the purchase thread can call it too.
	 */
	public static synchronized void setState(byte newState, byte unused) {
		// cleanup runs while state still holds the old value. Input and pending latches are
		// cleared last, so the key that caused the change does not act again in the new state.
		GameController.cleanup();
		state = newState;
		stepCount = 0;
		GameController.enter();
		GameController.applyMode();
		clearInput();
		// game is null until the constructor runs; setState may come first.
		if (game != null) {
			synchronized (game) {
				game.pendingKeys = 0;
				game.pendingTouch = false;
			}
		}
	}

	public void hideNotify() {
		// Pausing under the frame lock keeps it from landing in the middle of an update.
		synchronized (GameCanvas.class) {
			GameController.pauseGame();
		}
	}

	public void showNotify() {
		synchronized (GameCanvas.class) {
			GameController.resumeGame();
		}
	}

	/**
	 * Closes the exit confirmation: ends the MIDlet.
	 */
	public void exit() {
		// The loop ends after the frame that is running now.
		running = false;
		stopMusic();
		((STA) midlet).exit();
	}

	protected synchronized void keyPressed(int keyCode) {
		int mask = maskOf(keyCode);
		pendingKeys |= mask;
		// heldState keeps the bit until keyReleased, while pendingKeys reaches only one frame.
		heldState |= mask;
	}

	protected synchronized void keyReleased(int keyCode) {
		heldState &= ~maskOf(keyCode);
	}

	protected synchronized void pointerPressed(int x, int y) {
		pointerX = x;
		pointerY = y;
		pendingTouch = true;
	}

	/**
	 * Digits keep their own bits (before the game actions, which map 2/4/6/8/5 to the arrows and
	 * fire).
	 */
	private int maskOf(int keyCode) {
		if ((keyCode >= KEY_NUM0) && (keyCode <= KEY_NUM9)) {
			// KEY_NUM0 gives 1, KEY_NUM3 gives 8, KEY_NUM9 gives 512: bits 0 to 9.
			return 1 << (keyCode - KEY_NUM0);
		}
		switch (keyCode) {
		case -6:
			return 32768;
		case -7:
			return 65536;
		case KEY_STAR:
			return 262144;
		case KEY_POUND:
			return 524288;
		}
		switch (getGameAction(keyCode)) {
		case UP:
			return 1024;
		case DOWN:
			return 2048;
		case LEFT:
			return 4096;
		case RIGHT:
			return 8192;
		case FIRE:
			return 16384;
		}
		// Any other key sets no bit.
		return 0;
	}

	public static boolean isKeyPressed(int mask) {
		return (keyState & mask) != 0;
	}

	public static boolean isHeld(int mask) {
		return (heldState & mask) != 0;
	}

	public static boolean isPointerIn(int x, int y, int w, int h) {
		// True only in the frame right after a tap. The right and bottom edges are outside: x + w
		// does not hit.
		return touched && (pointerX >= x) && (pointerX < x + w) && (pointerY >= y) && (pointerY < y + h);
	}

	public static void clearInput() {
		keyState = 0;
		touched = false;
	}

	public static int nextInt(int n) {
		return random.nextInt(n);
	}

	public static int randomRange(int a, int b) {
		// Both ends are included: (3, 5) yields 3, 4 or 5. Random.nextInt throws when b < a.
		return a + random.nextInt(b - a + 1);
	}

	public static int scaleSize(int size) {
		return size;
	}

	/**
	 * Starts the track unless it is already playing or sound is off.
	 */
	public static synchronized void playMusic(int id) {
		// soundMode 1 is off. Asking again for the track that is playing leaves it running instead
		// of restarting it.
		if ((GameMenu.soundMode == 1) || ((player != null) && (musicId == id))) {
			return;
		}
		stopMusic();
		try {
			player = Manager.createPlayer(GameCanvas.class.getResourceAsStream("/res/music/" + id + ".mid"), "audio/midi");
			musicId = id;
			player.realize();
			// -1 loops the track without end.
			player.setLoopCount(-1);
			setVolume(volume);
			player.start();
		} catch (Exception e) {
			// no audio device: the game runs silent
		}
	}

	public static synchronized void stopMusic() {
		if (player != null) {
			player.close();
			player = null;
		}
	}

	public static synchronized void setVolume(int level) {
		volume = level;
		try {
			((VolumeControl) player.getControl("VolumeControl")).setLevel(level);
		} catch (Exception e) {
			// no player or no volume control
		}
	}

	/**
	 * Called right before a purchase, with GameController.lastMode set to silence.
	 */
	public static void resetState() {
		stopMusic();
	}

	/** 0 turns sound on, 1 off (GameMenu.soundMode). */
	public static void setMusic(int mode) {
		GameMenu.soundMode = mode;
	}

	/** Vibrates for the given milliseconds; 0 stops the vibrator. */
	public static void setVibrate(int ms) {
		Display.getDisplay(midlet).vibrate(ms);
	}

	/**
	 * Saves the sound setting and starts the current screen's track.
	 */
	public static void applyMusic() {
		saveSettings();
		// -1 means the current screen has no track.
		if (GameController.lastMode != -1) {
			playMusic(GameController.lastMode);
		}
	}

	/**
	 * Saves the sound setting; with sound off the music stops.
	 */
	public static void saveSettings() {
		if (GameMenu.soundMode == 1) {
			stopMusic();
		}
		try {
			RecordStore store = RecordStore.openRecordStore("settings", true);
			byte[] data = new byte[] { (byte) GameMenu.soundMode };
			// Record ids start at 1. The first save adds record 1 and later saves overwrite it, so
			// the store holds one record.
			if (store.getNumRecords() == 0) {
				store.addRecord(data, 0, 1);
			} else {
				store.setRecord(1, data, 0, 1);
			}
			store.closeRecordStore();
		} catch (Exception e) {
			// not saved: the setting lasts this run only
		}
	}

	public static void loadSettings() {
		try {
			RecordStore store = RecordStore.openRecordStore("settings", true);
			if (store.getNumRecords() > 0) {
				// The single stored byte is the sound mode itself.
				GameMenu.soundMode = store.getRecord(1)[0];
			}
			store.closeRecordStore();
		} catch (Exception e) {
			// not read: the default setting stays
		}
	}
}
