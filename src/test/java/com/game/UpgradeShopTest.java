package com.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.game.screen.GameScreen;
import com.engine.canvas.Emulator;
import com.engine.canvas.GameCanvas;
import game.Actor;
import game.DigitCounter;
import game.GameData;
import game.GameResources;
import game.Level;
import game.objects.ArcProjectile;

import java.lang.reflect.Field;
import javax.microedition.lcdui.Canvas;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Level select, upgrade shop and loader, with the full version bought. */
public class UpgradeShopTest {

	private static final int LEFT_SOFT = -6, RIGHT_SOFT = -7;

	@Before
	public void openUpgradeShop() {
		Emulator.boot();
		synchronized (GameCanvas.class) {
			// Reset under the frame lock so no frame sees half-reset progress.
			GameData.reset();
			// hasContinue stands for the bought full version here.
			GameData.hasContinue = true;
			GameCanvas.setState((byte) 4, (byte) 0);
			GameCanvas.setState((byte) 11, (byte) 0);
		}
	}

	/** The shop saves after each attempt: store reset progress again (what was bought stays). */
	@After
	public void resetProgress() {
		synchronized (GameCanvas.class) {
			// Runs after every test, because the shop's own saves would keep that test's progress.
			GameData.reset();
		}
	}

	/** Level 5 of world 2 is index 16 and loads level_data item 20: the type 2 level of 110 s. */
	@Test
	public void chosenLevelReachesTheLoader() {
		playLevel5OfWorld2();
		assertEquals(16, Level.levelIndex);
		assertEquals(2, GameController.currentMode.level.type);
		assertEquals(110, GameController.currentMode.level.timeLimit);
	}

	/** The damage number goes to layers and leaves layers when its rise ends. */
	@Test
	public void damageNumberIsRemovedFromItsLayer() {
		playLevel5OfWorld2();
		synchronized (GameCanvas.class) {
			GameScreen screen = GameController.currentMode;
			// spawnBurst appends the damage number last, so lastElement is the new number.
			screen.spawnBurst(new Actor());
			ArcProjectile number = (ArcProjectile) screen.layers.lastElement();
			// 13 updates cover the whole rise of the number.
			for (int i = 0; i < 13; i++) {
				number.update();
			}
			assertFalse(screen.layers.contains(number));
		}
	}

	/** The digit size comes from the HUD digit strip, zombie_ui item 8, ten cells wide. */
	@Test
	public void digitCounterTakesItsSizeFromTheStrip() throws Exception {
		GameResources.loadZombieUi();
		Field width = DigitCounter.class.getDeclaredField("digitWidth");
		width.setAccessible(true);
		// The strip holds ten digit cells side by side, so one cell is its width / 10.
		assertEquals(GameResources.getZombieUiImage(8).getWidth() / 10, width.getInt(new DigitCounter(0)));
	}

	/** Owned slot 1 shows 700 and slot 2 shows 1000 at level 0: less changes nothing, more buys at that price. */
	@Test
	public void upgradeChargesThePriceShown() throws Exception {
		// Owning slots 1 and 2 makes a buy an upgrade rather than an unlock.
		GameData.unlocked[1] = true;
		GameData.unlocked[2] = true;
		// 600 < 700, so nothing is bought.
		buy(1, 600);
		assertEquals(600, GameData.coins);
		assertEquals(0, GameData.upgradeLevels[1]);
		// 800 - 700 leaves 100.
		buy(1, 800);
		assertEquals(100, GameData.coins);
		assertEquals(1, GameData.upgradeLevels[1]);
		// 900 < 1000, so nothing is bought.
		buy(2, 900);
		assertEquals(900, GameData.coins);
		assertEquals(0, GameData.upgradeLevels[2]);
		// 1100 - 1000 leaves 100.
		buy(2, 1100);
		assertEquals(100, GameData.coins);
		assertEquals(1, GameData.upgradeLevels[2]);
	}

	/** Locked slots 1, 2, 3 and the agent are bought at the price shown. */
	@Test
	public void lockedSlotsAndAgentAreBoughtAtThePriceShown() throws Exception {
		int[] prices = { 500, 800, 2000, 2500 };
		int[] slots = { 1, 2, 3, 4 };
		for (int i = 0; i < slots.length; i++) {
			// Each price + 1 must leave exactly 1 coin, proving the charge equals the price shown.
			buy(slots[i], prices[i] + 1);
			assertEquals(1, GameData.coins);
		}
		assertTrue(GameData.unlocked[1] && GameData.unlocked[2] && GameData.unlocked[3]);
		assertTrue(GameData.bonusOwned);
		// A newly bought agent starts at level 1.
		assertEquals(1, GameData.bonusLevel);
	}

	@Test
	public void maxedAgentDoesNothing() throws Exception {
		GameData.bonusOwned = true;
		// Level 2 is the top agent level, so this buy must change nothing.
		GameData.bonusLevel = 2;
		buy(4, 5000);
		assertEquals(5000, GameData.coins);
		assertEquals(2, GameData.bonusLevel);
	}

	/** Moves the upgrade shop's cursor to the slot and presses buy (the left soft key). */
	private static void buy(int slot, int coins) throws Exception {
		synchronized (GameCanvas.class) {
			// shopCursor is private, so it is set by reflection. Passing null works because the
			// field is static.
			Field cursor = GameMenu.class.getDeclaredField("shopCursor");
			cursor.setAccessible(true);
			cursor.setInt(null, slot);
			// Cursor and coins are set together under the lock so the frame handling the press
			// sees both.
			GameData.coins = coins;
		}
		Emulator.press(LEFT_SOFT);
	}

	/** From the level select at world 1 level 1: 16 steps right, fire, then the shop's right soft key. */
	private static void playLevel5OfWorld2() {
		synchronized (GameCanvas.class) {
			GameMenu.selectedWorld = 0;
			GameMenu.selectedLevel = 0;
			GameCanvas.setState((byte) 10, (byte) 0);
		}
		// Each NUM6 press moves the selection one level to the right.
		for (int i = 0; i < 16; i++) {
			Emulator.press(Canvas.KEY_NUM6);
		}
		Emulator.press(Canvas.KEY_NUM5);
		Emulator.awaitState(11);
		Emulator.press(RIGHT_SOFT);
		Emulator.awaitState(9);
	}
}
