package game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.lang.reflect.Field;
import javax.microedition.lcdui.Canvas;

import org.junit.After;
import org.junit.Test;

import com.engine.canvas.Emulator;
import com.engine.canvas.GameCanvas;
import com.game.GameController;
import com.game.GameMenu;
import com.landerex.Startup;

public class GameDataTest {

	/**
	 * Runs under the same GameCanvas.class lock as the tests' edits, so the next test starts from
	 * a first start's progress.
	 */
	@After
	public void backToFirstStart() {
		synchronized (GameCanvas.class) {
			GameData.reset();
		}
	}

	/** Saved progress is read back by the start and kept by the sound prompt it passes through. */
	@Test
	public void savedProgressComesBackAtStart() {
		Emulator.boot();
		synchronized (GameCanvas.class) {
			GameData.coins = 1234;
			GameData.upgradeLevels[1] = 2;
			GameData.unlocked[1] = true;
			GameData.save();
			// what a fresh start holds before the stored record is read
			GameData.coins = 500;
			GameData.upgradeLevels[1] = 0;
			GameData.unlocked[1] = false;
			Startup.load();
			GameCanvas.setState((byte) 2, (byte) 0);
		}
		// 1234 and level 2 can only come from the saved record, since both were overwritten before
		// the load.
		assertEquals(1234, GameData.coins);
		assertEquals(2, GameData.upgradeLevels[1]);
		// Weapon 1 appears only because the load restored unlocked[1], which was cleared just
		// before.
		assertArrayEquals(new int[] { 0, 1 }, GameData.getWeaponTypes());
	}

	/** "Reset data" stores a first start's progress, so the next start reads it. */
	@Test
	public void resetBringsBackFirstStart() {
		Emulator.boot();
		synchronized (GameCanvas.class) {
			GameData.coins = 1234;
			GameData.levelStars[5] = 3;
			GameData.battleMode = true;
			GameData.save();
			GameData.reset();
			// Any value but 500 would do, so 500 after the load can only come from what reset
			// stored.
			GameData.coins = 1;
			Startup.load();
		}
		assertEquals(500, GameData.coins);
		assertEquals(0, GameData.levelStars[5]);
		// Both were saved as set values before reset, so these show reset overwrote the stored
		// record.
		assertFalse(GameData.battleMode);
		assertArrayEquals(new int[] { 0 }, GameData.getWeaponTypes());
	}

	/** Options, "reset data": the left soft key resets only from the confirmation, not before it. */
	@Test
	public void resetDataAsksFirst() throws Exception {
		Emulator.boot();
		synchronized (GameCanvas.class) {
			GameCanvas.setState((byte) 4, (byte) 0);
			// The field is private, so it is set through reflection.
			Field intro = GameMenu.class.getDeclaredField("introState");
			intro.setAccessible(true);
			intro.setByte(null, (byte) 4);
			GameMenu.menuIndex = 2;
			GameData.coins = 1234;
		}
		Emulator.press(Canvas.KEY_NUM5);
		Emulator.awaitFrames(5);
		Emulator.press(-6);
		// Still 1234, so the first left soft key press did not reset.
		assertEquals(1234, GameData.coins);
		Emulator.press(Canvas.KEY_NUM8);
		Emulator.press(Canvas.KEY_NUM5);
		Emulator.awaitFrames(5);
		Emulator.press(-6);
		assertEquals(500, GameData.coins);
		Emulator.awaitFrames(5);
		// Closes the options, so later tests do not start inside them.
		Emulator.press(-7);
		GameMenu.showOptions = false;
	}

	/** Finishing level 5 (index 4) with every threshold reached stores 3 stars at index 4, and Continue saves them. */
	@Test
	public void levelStarsLandAtItsIndex() {
		Emulator.boot();
		synchronized (GameCanvas.class) {
			GameData.hasContinue = true;
			GameCanvas.setState((byte) 4, (byte) 0);
			Level.levelIndex = 4;
			GameCanvas.setState((byte) 16, (byte) 1);
		}
		Emulator.awaitState(9);
		synchronized (GameCanvas.class) {
			// Sets a count meant to reach every threshold of this level, with no time left.
			GameController.currentMode.counter = 36;
			GameController.currentMode.timeLeft = 0;
		}
		Emulator.awaitFrames(3);
		assertEquals(3, GameData.levelStars[4]);
		Emulator.press(-6);
		Emulator.awaitState(10);
		synchronized (GameCanvas.class) {
			// Cleared in memory, so the 3 that follows can only come from the saved record.
			GameData.levelStars[4] = 0;
			Startup.load();
		}
		assertEquals(3, GameData.levelStars[4]);
		// The level before stays at 0, so the stars did not land one index off.
		assertEquals(0, GameData.levelStars[3]);
	}
}
