package com.engine.canvas;

import org.microemu.app.Headless;

/**
 * Test harness: boots MicroEmulator headless once per JVM with com.landerex.STA on a 240x320
 * device, and drives the running canvas (it shares the test's class loader, so the statics of
 * GameCanvas are the game's).
 */
public final class Emulator {

	/**
	 * Upper bound for every wait below; a wait that runs past it fails the test with its message
	 * instead of hanging.
	 */
	static final long TIMEOUT_MS = 20000;
	private static boolean booted;

	private Emulator() {
	}

	/** Starts the game unless it already runs, and waits until the canvas exists. */
	public static synchronized void boot() {
		if (!booted) {
			// Set before Headless.main, under the class lock, so that later or concurrent calls
			// never start a second emulator.
			booted = true;
			Headless.main(new String[] { "--usesystemclassloader", "--resizableDevice", "240", "320", "com.landerex.STA" });
		}
		long end = System.currentTimeMillis() + TIMEOUT_MS;
		// boot returns only once the canvas exists. It polls every 5 ms rather than trusting that
		// Headless.main has created it.
		while (GameCanvas.game == null) {
			check(end, "the canvas was not created");
			sleep();
		}
	}

	/** Presses and releases a key (a MIDP key code) and waits for the frame that sees it. */
	public static void press(int keyCode) {
		int start = GameCanvas.frames;
		GameCanvas.game.keyPressed(keyCode);
		GameCanvas.game.keyReleased(keyCode);
		// Waits two frames because the frame already running at the press may have read its input
		// before the key arrived.
		awaitFrames(start, 2);
	}

	/** Holds a key down until release(keyCode). */
	public static void hold(int keyCode) {
		GameCanvas.game.keyPressed(keyCode);
	}

	public static void release(int keyCode) {
		GameCanvas.game.keyReleased(keyCode);
	}

	/** Taps the screen at (x, y) and waits for the frame that sees it. */
	public static void tap(int x, int y) {
		int start = GameCanvas.frames;
		GameCanvas.game.pointerPressed(x, y);
		awaitFrames(start, 2);
	}

	/** Waits until n more frames have run. */
	public static void awaitFrames(int n) {
		awaitFrames(GameCanvas.frames, n);
	}

	private static void awaitFrames(int start, int n) {
		long end = System.currentTimeMillis() + TIMEOUT_MS;
		// Counting the difference from start keeps the test correct even if frames wraps past the
		// int range.
		while (GameCanvas.frames - start < n) {
			check(end, "the frame loop stopped");
			sleep();
		}
	}

	/** Waits until GameCanvas.state == state and the change to it has finished. */
	public static void awaitState(int state) {
		long end = System.currentTimeMillis() + TIMEOUT_MS;
		// Seeing the new value is not enough. The lock taken below waits for the thread still
		// inside the state change to leave it.
		while (GameCanvas.state != state) {
			check(end, "state " + state + " not reached (state " + GameCanvas.state + ")");
			sleep();
		}
		// the state change itself finishes under the frame lock
		synchronized (GameCanvas.class) {
		}
	}

	private static void check(long end, String message) {
		if (System.currentTimeMillis() > end) {
			// AssertionError makes JUnit report a timeout as a failure with this message.
			throw new AssertionError(message);
		}
	}

	private static void sleep() {
		try {
			Thread.sleep(5);
		} catch (InterruptedException e) {
			// An interrupted wait counts as a failure rather than a silent early return.
			throw new AssertionError(e);
		}
	}
}
