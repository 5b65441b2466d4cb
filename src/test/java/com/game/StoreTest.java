/*
 * Tests drive the store through the emulator harness on the booted game. Each test starts from a
 * fixed setup made under the GameCanvas class lock: 500 coins, purchase flags 0 and 6 cleared and
 * saved, the cursor on the seeds item, then state 4 and state 14. The tests press keys, wait for
 * purchase threads to finish, and check coins and flags read back from storage.
 * PayManager.setPaid(true) lets a purchase succeed, and it is reset after every test.
 */
package com.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.game.RecordStorage;
import app.game.SaveTask;
import app.screen.ShopScreen;
import com.engine.canvas.Emulator;
import com.engine.canvas.GameCanvas;
import game.GameData;

import java.util.Arrays;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import payment.sdk.PayManager;

/** The help screen, the in-game store and its purchases through the billing stand-in. */
public class StoreTest {

	private static final int LEFT_SOFT = -6;
	/** Store item 3 is purchase 6, 1000 seeds (currency). */
	private static final int SEEDS_ITEM = 3, SEEDS = 6;

	@Before
	public void openStore() {
		Emulator.boot();
		// The frame loop runs under this same lock, so it never sees these fields half-set.
		synchronized (GameCanvas.class) {
			GameData.coins = 500;
			GameData.hasContinue = false;
			GameController.handler.itemFlags[0] = 0;
			GameController.handler.itemFlags[SEEDS] = 0;
			// Saving the cleared flags matters because savedFlag reads storage, not memory; a flag
			// of 1 left saved by an earlier run would otherwise pass the checks.
			GameController.handler.saveRecords();
			GameMenu.subMenuOpen = false;
			GameMenu.hoverIndex = SEEDS_ITEM;
			// Passing through state 4 first means state 14 is always entered from the main menu,
			// whatever state the previous test left.
			GameCanvas.setState((byte) 4, (byte) 0);
			GameCanvas.setState((byte) 14, (byte) 0);
		}
	}

	@After
	public void unpaid() {
		PayManager.setPaid(false);
	}

	@Test
	public void paidStoreItemGivesItsEffectAndSavesItsFlag() throws Exception {
		PayManager.setPaid(true);
		Emulator.press(LEFT_SOFT);
		awaitPurchases();
		// 500 starting coins plus the 1000 seeds of purchase 6 gives 1500.
		assertEquals(1500, GameData.coins);
		assertEquals(1, savedFlag(SEEDS));
	}

	@Test
	public void unpaidPurchasesGiveNothing() throws Exception {
		Emulator.press(LEFT_SOFT);
		awaitPurchases();
		assertEquals(500, GameData.coins);
		assertEquals(0, savedFlag(SEEDS));

		// The result panel of a level played without the full version offers it on Back.
		synchronized (GameCanvas.class) {
			// keyState is set only for this one update call and cleared again inside the lock, so
			// the running frame loop never sees the key.
			GameCanvas.keyState = 65536;
			new ShopScreen(0).update();
			GameCanvas.keyState = 0;
		}
		awaitPurchases();
		Emulator.awaitState(4);
		assertFalse(GameData.hasContinue);
		assertEquals(0, savedFlag(0));
	}

	@Test
	public void helpAndStoreStatesDrawAndReadTheirOwnScreens() {
		Image store = Image.createImage(240, 320), help = Image.createImage(240, 320);
		synchronized (GameCanvas.class) {
			GameMenu.hoverIndex = 0;
			GameMenu.drawStore(store.getGraphics());
			// GameController.render in state 14 must produce the same pixels as drawStore,
			// compared over the whole 240x320 image.
			assertTrue("state 14 draws the store", Arrays.equals(pixels(store), rendered()));
			GameCanvas.setState((byte) 5, (byte) 0);
			GameMenu.pageIndex = 0;
			GameMenu.drawHelp(help.getGraphics());
			assertTrue("state 5 draws the help", Arrays.equals(pixels(help), rendered()));
		}
		// The two screens must differ, or the two equality checks above would prove nothing.
		assertFalse(Arrays.equals(pixels(help), pixels(store)));
		// In state 5, KEY_NUM6 turns the help page from 0 to 1; in state 14, it moves the store
		// cursor from 0 to 1.
		Emulator.press(Canvas.KEY_NUM6);
		assertEquals(1, GameMenu.pageIndex);
		GameCanvas.setState((byte) 14, (byte) 0);
		Emulator.press(Canvas.KEY_NUM6);
		assertEquals(1, GameMenu.hoverIndex);
	}

	private static int[] rendered() {
		Image image = Image.createImage(240, 320);
		GameController.render(image.getGraphics());
		return pixels(image);
	}

	public static int[] pixels(Image image) {
		int[] rgb = new int[240 * 320];
		// Reads the whole image as ARGB ints, with a row stride of 240 so row y starts at index y
		// * 240.
		image.getRGB(rgb, 0, 240, 0, 0, 240, 320);
		return rgb;
	}

	private static int savedFlag(int item) {
		RecordStorage.loadData();
		return RecordStorage.readValue(1, item);
	}

	/** The purchase runs on its own thread (SaveTask); wait until it has reported. */
	public static void awaitPurchases() throws InterruptedException {
		// This takes a snapshot of live threads and joins each SaveTask for up to 5 s. A timeout
		// does not throw, so a late purchase shows up as a failed assertion.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t instanceof SaveTask) {
				t.join(5000);
			}
		}
	}
}
