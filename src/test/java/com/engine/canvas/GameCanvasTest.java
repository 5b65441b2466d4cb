package com.engine.canvas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import app.game.screen.GameScreen;
import com.game.GameController;
import com.game.GameMenu;
import com.landerex.STA;
import com.resource.pack.ResourcePack;
import game.GameData;
import game.GameResources;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class GameCanvasTest {

	/** Title, loader and sound prompt, then 是 (left soft key) opens the main menu with sound on. */
	@Test
	public void startReachesMainMenu() {
		Emulator.boot();
		// Restarts from state 0 whatever the previous test left. States 1 and 2 are only awaited
		// because they advance by themselves.
		GameCanvas.setState((byte) 0, (byte) 0);
		Emulator.awaitState(1);
		Emulator.awaitState(2);
		// Starts at 1, so reading 0 afterwards can only come from the soft key.
		GameMenu.soundMode = 1;
		Emulator.press(-6);
		Emulator.awaitState(4);
		assertEquals(0, GameMenu.soundMode);
	}

	/**
	 * 4 -> 11: state 4's cleanup releases its packs while 4 is still set, before 11 loads its own
	 * tips pack (a released pack reads its images again).
	 */
	@Test
	public void stateChangeCleansUpBeforeEntering() {
		Emulator.boot();
		GameCanvas.setState((byte) 4, (byte) 0);
		ResourcePack main = GameResources.mainUi;
		ResourcePack tips = GameResources.tipsUi;
		// Images are taken before the switch so that assertNotSame can tell reloaded images from
		// kept ones.
		Image mainImage = main.getImage(0);
		Image tipsImage = tips.getImage(0);
		GameCanvas.setState((byte) 11, (byte) 0);
		assertNotSame(mainImage, main.getImage(0));
		assertNotSame(tipsImage, tips.getImage(0));
		assertNotSame(tips, GameResources.tipsUi);
		// Returns to the main menu so later tests start from state 4.
		GameCanvas.setState((byte) 4, (byte) 0);
	}

	/** Sound turned off in the options is saved and read back at the next start. */
	@Test
	public void soundSettingSurvivesRestart() {
		Emulator.boot();
		GameMenu.soundMode = 1;
		GameMenu.applyOptionSetting();
		GameMenu.soundMode = 0;
		// This must read back the saved 1, not the 0 just set in memory.
		GameCanvas.loadSettings();
		assertEquals(1, GameMenu.soundMode);
		// Saves 0 again so later tests and starts see sound on.
		GameMenu.soundMode = 0;
		GameMenu.applyOptionSetting();
	}

	/** The MIDlet's pause (STA.pauseApp -> hideNotify) stops a running level's clock; resume restarts it. */
	@Test
	public void pauseStopsLevelClock() throws InterruptedException {
		Emulator.boot();
		GameData.hasContinue = true;
		GameCanvas.setState((byte) 10, (byte) 0);
		// Fire on the level select, then the right soft key in the shop, reaches the loader (9).
		Emulator.press(-5);
		Emulator.awaitState(11);
		Emulator.press(-7);
		Emulator.awaitState(9);
		Emulator.press(-5);
		GameScreen level = GameController.currentMode;
		assertFalse(level.isPaused());
		STA.game.hideNotify();
		int timeLeft = level.timeLeft;
		Thread.sleep(1500);
		assertEquals(timeLeft, level.timeLeft);
		STA.game.showNotify();
		Thread.sleep(1500);
		assertTrue(level.timeLeft < timeLeft);
		GameCanvas.setState((byte) 4, (byte) 0);
		// Cleared so other tests start without the full version.
		GameData.hasContinue = false;
	}
}
