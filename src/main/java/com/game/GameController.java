/*
 * Runs the game's screens as a state machine keyed on GameCanvas.state. For the current state,
 * render draws the screen, update handles its input or timers, enter loads its UI resources,
 * cleanup releases them again and applyMode picks its music track. The PromoScreen handler is
 * built with its own GameController instance as listener, and that instance receives the notify
 * callbacks. Those callbacks either change the state or change GameData values, chosen by
 * lastState and an id.
 */
package com.game;

import app.game.PromoScreen;
import app.game.ResultListener;
import app.menu.MenuScreen;
import com.engine.canvas.GameCanvas;
import com.landerex.GraphicsUtil;
import com.landerex.Startup;
import com.landerex.Strings;
import game.GameData;
import game.GameResources;
import game.objects.Player;
import app.game.screen.GameScreen;

import javax.microedition.lcdui.Graphics;

public class GameController implements ResultListener {

	/**
	 * Painted when the state is 0.
	 */
	public static MenuScreen titleScreen = new MenuScreen();
	/**
	 * State 119 drives this handler from render only, because update has no case for 119.
	 */
	public static final PromoScreen handler = new PromoScreen(new GameController());
	/**
	 * Selects the notifyResult branch; branch n acts only when the reported id is also n.
	 */
	public static int lastState;
	public static final int[] slots = { -1, -1, -1, -1, -1 };
	public static int columnOffset = 0;
	/**
	 * The active game screen for state 9; render and update call it directly, so it has to be set
	 * before state 9 is drawn or updated.
	 */
	public static GameScreen currentMode;
	/**
	 * Track chosen by the last applyMode call; -1 means no music.
	 */
	public static int lastMode = -1;

	/**
	 * Initialises graphics and startup data, then enters state 0, the title screen.
	 */
	public static void reset() {
		GraphicsUtil.init();
		Startup.prepare();
		Startup.load();
		GameCanvas.setState((byte) 0, (byte) 0);
	}

	/**
	 * States with no case here, such as 3, 6, 7 or 13, draw nothing.
	 */
	public static void render(Graphics graphics) {
		switch (GameCanvas.state) {
		case 0:
			titleScreen.paint(graphics);
			break;
		case 1:
			GameMenu.drawStartupLoader(graphics);
			break;
		case 2:
			GameMenu.drawSoundPrompt(graphics);
			break;
		case 4:
			GameMenu.drawIntro(graphics);
			break;
		case 5:
			GameMenu.drawHelp(graphics);
			break;
		case 8:
			GameMenu.drawConfirmDialog(graphics);
			break;
		case 9:
			currentMode.render(graphics);
			break;
		case 10:
			GameMenu.drawLevelSelect(graphics);
			break;
		case 11:
			GameMenu.drawUpgradeShop(graphics);
			break;
		case 12:
			GameMenu.drawSplash(graphics);
			break;
		case 14:
			GameMenu.drawStore(graphics);
			break;
		case 15:
			GameMenu.drawLoadingScreen(graphics);
			break;
		case 16:
			GameMenu.drawTransitionScreen(graphics);
			break;
		case 119:
			handler.handleInput();
			break;
		}
	}

	/**
	 * State 0 has no case, so the title screen is only painted and never updated from here.
	 */
	public static void update() {
		switch (GameCanvas.state) {
		// Startup loading advances one step per update call through tick.
		case 1:
			tick();
			break;
		case 2:
			GameMenu.handleSoundChoice();
			break;
		case 4:
			GameMenu.handleMenuInput();
			break;
		case 5:
			GameMenu.handleHelpInput();
			break;
		case 8:
			GameMenu.handleConfirm();
			break;
		case 9:
			currentMode.update();
			break;
		case 10:
			GameMenu.updateLevelSelect();
			break;
		case 11:
			GameMenu.handleShopInput();
			break;
		case 12:
			GameMenu.updateSplash();
			break;
		case 14:
			GameMenu.handleStoreInput();
			break;
		case 15:
			GameMenu.handleExitInput();
			break;
		case 16:
			GameMenu.updateTransition();
			break;
		}
	}

	/**
	 * Releases, case by case, the resources that enter loads for the same state.
	 */
	public static void cleanup() {
		switch (GameCanvas.state) {
		case 1:
			GameResources.setLoadingUi(false);
			break;
		case 2:
			GameResources.setSoundUi(false);
			break;
		case 4:
			GameResources.setMainUi(false);
			GameResources.setTipsUi(false);
			GameResources.setPublicUi(false);
			GameResources.setOpeningData(false);
			break;
		case 5:
			GameResources.setChooseUi(false);
			GameResources.setHelpUi(false);
			GameResources.setBgUi(false);
			break;
		case 9:
			// The game UI and currentMode are dropped only while app.screen.MenuScreen.started is
			// false; otherwise the game stays loaded. Once currentMode is null, resumeGame does
			// nothing until a new mode is set.
			if (!app.screen.MenuScreen.started) {
				GameResources.setGameUi(false);
				currentMode.onResume();
				currentMode = null;
			}
			break;
		case 10:
			GameResources.setLoadingUi(false);
			GameResources.setChooseUi(false);
			GameResources.setBgUi(false);
			break;
		case 11:
			GameResources.setLevelUpUi(false);
			GameResources.setBgUi(false);
			GameResources.setTipsUi(false);
			break;
		case 12:
			GameResources.setBookUi(false);
			GameResources.setBgUi(false);
			break;
		case 14:
			GameResources.setShopUi(false);
			GameResources.setPublicUi(false);
			GameResources.setTipsUi(false);
			GameResources.setPublicUi(false);
			break;
		case 15:
			GameResources.setOpeningData(false);
			break;
		case 16:
			GameResources.setLoadingUi(false);
			break;
		}
	}

	/**
	 * States 8 and 9 load nothing here.
	 */
	public static void enter() {
		switch (GameCanvas.state) {
		case 1:
			Strings.reset();
			GameResources.setLoadingUi(true);
			break;
		case 2:
			Strings.reset();
			// GameData is reloaded and saved before the sound prompt is shown.
			GameData.reload();
			GameData.save();
			GameResources.setSoundUi(true);
			break;
		case 4:
			GameResources.setMainUi(true);
			GameResources.setTipsUi(true);
			GameResources.setPublicUi(true);
			GameResources.setOpeningData(true);
			break;
		case 5:
			GameResources.setChooseUi(true);
			GameResources.setHelpUi(true);
			GameResources.setBgUi(true);
			break;
		case 10:
			GameResources.setLoadingUi(true);
			GameResources.setChooseUi(true);
			GameResources.setBgUi(true);
			break;
		case 11:
			GameResources.setLevelUpUi(true);
			GameResources.setBgUi(true);
			GameResources.setTipsUi(true);
			break;
		case 12:
			GameResources.setBookUi(true);
			GameResources.setBgUi(true);
			break;
		case 14:
			GameResources.setShopUi(true);
			GameResources.setPublicUi(true);
			GameResources.setTipsUi(true);
			GameResources.setPublicUi(true);
			break;
		case 15:
			GameResources.setOpeningData(true);
			break;
		case 16:
			GameResources.setLoadingUi(true);
			break;
		}
	}


	/**
	 * Example: going from state 4 to state 10 leaves lastMode at 4, so the music is not stopped
	 * and playMusic(4) is called again. Going to state 8 sets lastMode to -1, which stops the
	 * music and starts none. States with no case keep lastMode as it was.
	 */
	public static void applyMode() {
		int previousMode = lastMode;
		switch (GameCanvas.state) {
		case 4:
		case 10:
			lastMode = 4;
			break;
		case 8:
			lastMode = -1;
			break;
		case 9:
			lastMode = GameScreen.mode;
			break;
		case 119:
			lastMode = -1;
			break;
		}
		// A value of -1 always stops the music, even when it was already -1.
		if ((lastMode != previousMode) || (lastMode == -1)) {
			GameCanvas.stopMusic();
		}
		if (lastMode != -1) {
			GameCanvas.playMusic(lastMode);
		}
	}

	/**
	 * Unlike resumeGame, this assumes currentMode is set whenever the state is 9.
	 */
	public static void pauseGame() {
		if (GameCanvas.state == 9) {
			currentMode.setPaused(true);
		}
	}

	public static void resumeGame() {
		if ((GameCanvas.state == 9) && (currentMode != null)) {
			// The game stays paused while a dialog is open on top of it.
			if (currentMode.topDialog() == null) {
				currentMode.setPaused(false);
			}
		}
	}

	public static void doNothing() {
		switch (GameCanvas.state) {
		}
	}

	/**
	 * The first call, with stepCount 0, sets up the saved data on a first start. On the 14th call
	 * stepCount goes from 13 to 14 and the state moves to 2.
	 */
	public static void tick() {
		switch (GameCanvas.stepCount) {
		case 0:
			if (GameData.isFirstStart()) {
				GameData.reload();
				GameData.save();
			}
			break;
		}
		GameCanvas.stepCount++;
		if (GameCanvas.stepCount == 14) {
			GameCanvas.setState((byte) 2, (byte) 0);
		}
	}

	public void notifyText(String text, int color) {
		GameCanvas.graphics.setColor(color);
		// The text is placed 2 px in from the bottom-left corner.
		GameCanvas.graphics.drawString(text, 2, GameCanvas.screenHeight - 2, Graphics.BOTTOM | Graphics.LEFT);
	}

	public void notifyMessage(String text, int color) {
		GameCanvas.graphics.setColor(color);
		// The text is placed 2 px in from the bottom-right corner.
		GameCanvas.graphics.drawString(text, GameCanvas.screenWidth - 2, GameCanvas.screenHeight - 2, Graphics.BOTTOM | Graphics.RIGHT);
	}

	/**
	 * Returns to state 4.
	 */
	public void notifyDone() {
		GameCanvas.setState((byte) 4, (byte) 0);
	}

	/**
	 * Success credits GameData; failure sets GameMenu.subMenuKind to 1, except in branch 0, which
	 * moves to state 4 instead. An id that does not match lastState is ignored. The single & gives
	 * the same result as && because both operands are plain booleans. Example: lastState 2,
	 * success and id 2 add 10 to bombs.
	 */
	public void notifyResult(boolean success, int id) {
		switch (lastState) {
		case 0:
			if (success && (id == 0)) {
				// Goes to state 10 with 1 as the second argument, and saves the continue flag at
				// once.
				GameCanvas.setState((byte) 10, (byte) 1);
				GameData.hasContinue = true;
				GameData.save();
				break;
			} else if (!success & (id == 0)) {
				GameCanvas.setState((byte) 4, (byte) 1);
				break;
			}
			break;
		case 1:
			if (success && (id == 1)) {
				GameData.missiles += 10;
				break;
			} else if (!success & (id == 1)) {
				GameMenu.subMenuKind = 1;
				break;
			}
			break;
		case 2:
			if (success && (id == 2)) {
				GameData.bombs += 10;
				break;
			} else if (!success & (id == 2)) {
				GameMenu.subMenuKind = 1;
				break;
			}
			break;
		case 3:
			if (success && (id == 3)) {
				GameData.doubleScore = true;
				break;
			} else if (!success & (id == 3)) {
				GameMenu.subMenuKind = 1;
				break;
			}
			break;
		case 4:
			if (success && (id == 4)) {
				GameData.heals += 10;
				break;
			} else if (!success & (id == 4)) {
				GameMenu.subMenuKind = 1;
				break;
			}
			break;
		case 5:
			if (success && (id == 5)) {
				GameData.manualEnabled = true;
				// An owned agent's frames are released; otherwise the agent becomes owned, so the
				// frames loaded below are released when the game is left.
				if (GameData.bonusOwned) {
					GameResources.setRamboData(GameData.bonusLevel, false);
				} else {
					GameData.bonusOwned = true;
				}
				GameData.bonusLevel = 2;
				GameResources.setRamboData(GameData.bonusLevel, true);
				// Replaces the player of the running game, so currentMode has to be non-null when
				// lastState is 5.
				currentMode.player = new Player(true);
				currentMode.manualMode = true;
				break;
			} else if (!success & (id == 5)) {
				GameMenu.subMenuKind = 1;
				break;
			}
			break;
		case 6:
			if (success && (id == 6)) {
				GameData.coins += 1000;
				break;
			} else if (!success & (id == 6)) {
				GameMenu.subMenuKind = 1;
				break;
			}
			break;
		}
	}

	/**
	 * The code is passed on unchanged as the new state.
	 */
	public void notifyCode(byte code) {
		GameCanvas.setState(code, (byte) 0);
	}

}
