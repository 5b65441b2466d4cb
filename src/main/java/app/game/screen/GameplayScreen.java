/*
 * Runs a scripted tutorial level as a numbered phase from 0 to 13. Each frame update first gives
 * input to the top dialog or to the current phase, then updates the world and lets tickPhase move
 * on by timer. Phases advance through advancePhase, which calls setPhase to show or hide the
 * shared text panel, place the button, spawn enemy waves or hide the cursor. Some phases wait for
 * a tap or key, others pass after a frame count from phaseDelays, and the gameplay phases route
 * input to handleInput for weapon control. Removed enemies add their reward to a score that starts
 * at 5000 and drives the hud, and the last phase leaves the screen and updates saved game state.
 */
package app.game.screen;

import com.engine.canvas.GameCanvas;
import com.game.GameMenu;
import com.landerex.GraphicsUtil;
import com.landerex.Strings;
import game.Actor;
import game.DigitCounter;
import game.Entity;
import game.GameData;
import game.GameResources;
import game.Level;
import game.LevelData;
import game.effects.BaseActor;
import game.objects.ArcProjectile;
import game.objects.BlinkingMarker;
import game.objects.SpinningIcon;
import game.objects.Stage;
import game.objects.Widget;
import app.screen.MenuScreen;
import app.screen.Screen;
import app.screen.TextPanel;
import app.weapon.BaseItem;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class GameplayScreen extends GameScreen
{

	/**
	 * Single text panel reused by every phase that shows a message; setPhase swaps its text, and
	 * dialogVisible decides whether render paints it.
	 */
	private TextPanel dialog;

	/**
	 * Current tutorial step; it indexes phaseDelays and selects the branch in updateActive,
	 * setPhase, drawHud and paintEffects.
	 */
	private int phase;
	/**
	 * Frames counted in the current phase by tickPhase; setPhase resets it to zero on every phase
	 * change.
	 */
	private int phaseTimer;



	/**
	 * Points shown by the hud; unlike the timed screens no cost is taken here when a weapon fires.
	 */
	private int score;

	/**
	 * Whether render paints dialog; phases 1, 4, 9 and 13 turn it on and phases 2, 5 and 10 turn
	 * it off.
	 */
	private boolean dialogVisible = false;






	private int enemyCount = 0;
	private int enemyCountB = 0;
	private int enemyCountC = 0;

	// frames each phase lasts before advancing by itself; -1 waits for the player
	private static final short[] phaseDelays = new short[]
		{-1, -1, 50, 600, -1, 50, 50, 50, 600, -1, -1, -1, 50, -1, -1, -1, -1};


	/**
	 * Keeps the screen paused with leaving set, so tickPhase does nothing until setPhase(1) clears
	 * both. The dialog stays hidden here while phase 0 shows the help image that paintEffects
	 * draws.
	 */
	public void onShow()
	{
		super.onShow();
		dialog = new TextPanel();
		dialog.setText(Strings.get(1, 0));
		dialog.x = 200;
		dialog.y = clipY + clipHeight / 2;
		dialogVisible = false;
		setPaused(true);
		leaving = true;
	}

	public void initButtons()
	{
		// Three icons are made and all are updated and drawn each frame, but in this class only
		// buttons[0] is shown or moved, by phases 10 to 12.
		buttons = new SpinningIcon[3];
		for (int i = 0; i < buttons.length; ++i)
		{
			buttons[i] = new SpinningIcon(4);
		}
	}

	/**
	 * The hud is built before onShow and initButtons, and weaponTypes lists the two weapon kinds
	 * that the weapon switch in handleInput cycles through.
	 */
	public GameplayScreen(Level lvl)
	{
		super(lvl);




		phase = 0;
		score = 5000;
		hud = new DigitCounter(score);

		onShow();
		initButtons();

		cursor = new BlinkingMarker();
		weaponTypes = new int[]
			{0, 2};



	}

	public void update()
	{
		// updateActive runs once a frame, before updateAll, so a dialog or phase input is handled
		// once.
		updateActive();
		// The last phase and the pause menu's quit leave the game, which drops currentMode.
		if (GameCanvas.state != 9) return;
		updateAll();
		level.update();
		tickPhase();

	}

	/**
	 * Advances the world by one frame in a fixed order: timers and cooldowns first, then the
	 * weapon, time stop, sprites, projectiles, the player, hud, buttons, effects, widgets, stages
	 * and cursor, with the clock only while time is stopped.
	 */
	private void updateAll()
	{

		updateTimer();
		checkStart();
		refreshPhase();




		tickCooldowns();

		{
			weapon.update();
			updateTimeStop();
			// sortByX runs after sortByY over the whole list, so the order walked by the reverse
			// update loop below is the one sortByX leaves.
			sortByY(sprites, 0, sprites.size() - 1);



			sortByX(sprites, 0, sprites.size() - 1);
			for (int i = sprites.size() - 1; i >= 0; --i)
			{
				((Entity) sprites.elementAt(i)).update();
			}





			for (int i = 0; i < layers.size(); ++i)
			{
				((ArcProjectile) layers.elementAt(i)).update();
			}
			// The player is updated here, and drawn in render, only while GameData.bonusOwned is
			// set.
			if (GameData.bonusOwned)
			{
				player.update();
			}

			hud.tick();

			for (int i = 0; i < buttons.length; ++i)
			{
				buttons[i].update();
			}

			for (int i = effects.size() - 1; i >= 0; --i)
			{
				((BaseActor) effects.elementAt(i)).update();
			}

			for (int i = 0; i < widgets.size(); ++i)
			{
				((Widget) widgets.elementAt(i)).update();
			}

			for (int i = stages.size() - 1; i >= 0; --i)
			{
				((Stage) stages.elementAt(i)).update();
			}

			cursor.update();
			if (timeStopped)
			{

				clock.update();
			}

			for (int i = dialogs.size() - 1; i >= 0; --i)
			{
				Screen screen = (Screen) dialogs.elementAt(i);
			}


		}
	}

	/**
	 * While topDialog() returns a dialog, it alone gets the frame and the phase switch is skipped,
	 * so the pause menu opened by handleInput blocks tutorial input until it closes.
	 */
	public void updateActive()
	{
		Screen topDialog = topDialog();

		if (topDialog != null)
		{
			topDialog.update();
			return;
		}



		{
			switch (phase)
			{
				case 0:
				{
					// Each advance driven by input is followed by GameCanvas.clearInput(),
					// dropping that frame's input before the next phase reads it.
					if (GameCanvas.isPointerIn(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight) || GameCanvas.isKeyPressed(16416))
					{
						advancePhase();
						GameCanvas.clearInput();
					}
				}
				break;
				case 1:
				{
					if (isSelectPressed())
					{
						advancePhase();
						GameCanvas.clearInput();
					}
				}
				break;


				// Phases 2, 3, 5 to 8 and 12 hand full control to handleInput; each also ends by
				// its phaseDelays timer, and phases 2 and 5 can end sooner through handleInput.
				case 2:
				{
					handleInput();


				}
				break;


				case 3:
				{
					handleInput();

				}
				break;
				case 4:
				{
					if (isSelectPressed())
					{
						advancePhase();
						GameCanvas.clearInput();

					}
				}
				break;


				case 5:
				{
					handleInput();

				}
				break;
				case 6:
				{
					handleInput();

					break;

				}
				case 7:
				{
					handleInput();


				}
				break;


				case 8:
				{
					handleInput();

				}
				break;

				case 9:
				{
					if (isSelectPressed())
					{
						advancePhase();
						GameCanvas.clearInput();
					}
				}
				break;
				case 10:
				{
					// This hotspot at (7, screenHeight - 50) is where drawHud draws image 17 once
					// phase passes 9, so a tap on that icon or the key moves to phase 11.
					if (GameCanvas.isPointerIn(7, GameCanvas.screenHeight - 50, 78, 70) || GameCanvas.isKeyPressed(0x8000))
					{
						advancePhase();
						GameCanvas.clearInput();
					}
				}
				break;
				case 11:
				{
					// A tap in this region or the key uses a bomb and moves on to phase 12.
					if (GameCanvas.isPointerIn(432, 306, 46, 53) || GameCanvas.isKeyPressed(0x40000))
					{
						enemyCountC = 1;
						useBomb();
						advancePhase();
						GameCanvas.clearInput();
					}
				}
				break;
				case 12:
				{
					handleInput();

				}
				break;
				case 13:
				{
					if (isSelectPressed())
					{
						// Phase 13 never calls advancePhase; it changes the canvas state, then
						// either flags the existing save or sets battleMode and saves.
						GameCanvas.setState((byte) 0x10, (byte) 0);
						if (GameMenu.hasSave)
						{
							GameMenu.hasSaveNew = true;
						}
						else
						{
							GameData.battleMode = true;
							GameData.save();
						}

						GameCanvas.clearInput();
					}
				}
				break;
				default:
				{
				}
				break;
			}

		}





	}

	public void render(Graphics graphics)
	{
		// World drawing is clipped to the play area, and sprites are drawn in two ranges, -20 to
		// 328 before drawForeground and 328 to screenHeight + 80 after it, so the foreground sits
		// between the two groups.
		drawBackground(graphics);
		graphics.setClip(clipX, clipY, clipWidth, clipHeight);

		drawSpriteIcons(graphics, sprites, -20, 328);


		drawSprites(graphics, sprites, -20, 328);



		drawForeground(graphics);
		drawSpriteIcons(graphics, sprites, 328, GameCanvas.screenHeight + 80);


		drawSprites(graphics, sprites, 328, GameCanvas.screenHeight + 80);

		for (int i = 0; i < layers.size(); ++i)
		{
			((ArcProjectile) layers.elementAt(i)).draw(graphics);
		}
		if (GameData.bonusOwned)
		{
			player.draw(graphics);
		}









		for (int i = 0; i < widgets.size(); ++i)
		{
			((Widget) widgets.elementAt(i)).paint(graphics);
		}


		drawExtras(graphics);







		// Image 31 is drawn before the effects while the flash is on, so they cover it, and after
		// them while it is off, so it covers them.
		if (isFlashOn())
		{
			{
				graphics.drawImage(GameResources.getZombieUiImage(31), GameCanvas.screenWidth / 2 + 5, GameCanvas.screenHeight, Graphics.BOTTOM | Graphics.HCENTER);
			}
		}

		for (int i = effects.size() - 1; i >= 0; --i)
		{
			((BaseActor) effects.elementAt(i)).paint(graphics);
		}

		if (!isFlashOn())
		{
			graphics.drawImage(GameResources.getZombieUiImage(31), GameCanvas.screenWidth / 2 + 5, GameCanvas.screenHeight, Graphics.BOTTOM | Graphics.HCENTER);
		}

		// The clip is reset to the full screen before the hud, overlay and dialogs, which draw
		// outside the play area.
		graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);


		drawHud(graphics);
		drawOverlay(graphics);

		if (timeStopped)
		{
			clock.draw(graphics);
		}




		hud.draw(graphics, 72, 330);



		weapon.paint(graphics);

		if (dialogVisible)
		{
			dialog.paint(graphics);
		}

		paintEffects(graphics);

		for (int i = stages.size() - 1; i >= 0; --i)
		{
			((Stage) stages.elementAt(i)).paint(graphics);
		}


		for (int i = 0; i < buttons.length; ++i)
		{
			buttons[i].draw(graphics);
		}

		// Walking from the end means dialogs.elementAt(0) is painted last and so appears on top.
		for (int i = dialogs.size() - 1; i >= 0; --i)
		{
			Screen screen = (Screen) dialogs.elementAt(i);
			screen.paint(graphics);
		}


	}

	public void drawOverlay(Graphics g)
	{
	}

	protected void drawHud(Graphics graphics)
	{

		graphics.drawImage(GameResources.getZombieUiImage(3), GameCanvas.screenWidth / 2, GameCanvas.screenHeight, Graphics.BOTTOM | Graphics.HCENTER);


		cursor.draw(graphics);

		graphics.drawImage(GameResources.getZombieUiImage(13), GameCanvas.screenWidth - 50, GameCanvas.screenHeight - 1, Graphics.BOTTOM | Graphics.HCENTER);
		graphics.drawImage(GameResources.getZombieUiImage(11), 90, GameCanvas.screenHeight - 30, Graphics.TOP | Graphics.LEFT);

		graphics.drawImage(GameResources.getZombieUiImage(9), 90 + 40, GameCanvas.screenHeight - 30, Graphics.TOP | Graphics.LEFT);

		// Three item counts share one digit image, placed by x: heals at 213, missiles at 194,
		// bombs at 176.
		GraphicsUtil.drawNumber(graphics, GameResources.getZombieUiImage(5), GameData.heals, 213, GameCanvas.screenHeight - 1, 0, Graphics.BOTTOM | Graphics.HCENTER);

		GraphicsUtil.drawNumber(graphics, GameResources.getZombieUiImage(5), GameData.missiles, 194, GameCanvas.screenHeight - 1, 0, Graphics.BOTTOM | Graphics.HCENTER);

		GraphicsUtil.drawNumber(graphics, GameResources.getZombieUiImage(5), GameData.bombs, 176, GameCanvas.screenHeight - 1, 0, Graphics.BOTTOM | Graphics.HCENTER);



		graphics.drawImage(GameResources.getZombieUiImage(16), GameCanvas.screenWidth - 30, GameCanvas.screenHeight - 50, Graphics.TOP | Graphics.LEFT);

		if (phase > 9)
		{
			graphics.drawImage(GameResources.getZombieUiImage(17), 7, GameCanvas.screenHeight - 50, Graphics.TOP | Graphics.LEFT);
		}

	}

	/**
	 * Takes one action per frame: the branches are tested in order and the first matching held or
	 * pressed key wins, so a weapon switch key is ignored while an adjust key is held.
	 */
	public void handleInput()
	{
		if (GameCanvas.isHeld(4112))
		{

			weapon.increase();

		}
		else if (GameCanvas.isHeld(8256))
		{

			weapon.decrease();

		}
		else if (GameCanvas.isKeyPressed(16416))
		{


			weapon.finishTurn();

		}

		else if (GameCanvas.isHeld(1028))
		{
			weapon.previousOption();
			if (phase == 2)
			{
				// In phase 2 the first option change ends the phase before its 50-frame timer
				// does.
				advancePhase();
			}
		}

		else if (GameCanvas.isHeld(2304))
		{
			weapon.nextOption();
			if (phase == 2)
			{
				advancePhase();
			}
		}

		else if (GameCanvas.isKeyPressed(8))
		{
			// Switching weapon is locked before phase 5; the first switch made in phase 5 also
			// moves the tutorial on.
			if (phase < 5)
			{
				return;
			}

			if (phase == 5)
			{
				advancePhase();
			}


			// inputDelay is nonzero once a switch has been made; tickCooldowns is expected to
			// clear it, allowing one switch per cooldown.
			if (inputDelay != 0)
			{
				return;
			}
			inputDelay += 1;

			selectedIndex++;

			// selectedIndex wraps around through weaponTypes, so with {0, 2} it goes 0, 1, 0.
			if (selectedIndex > weaponTypes.length - 1)
			{
				selectedIndex = 0;
			}

			createWeapon();
		}
		else if (GameCanvas.isKeyPressed(2))
		{

			if (phase < 5)
			{
				return;
			}
			if (phase == 5)
			{
				advancePhase();
			}

			if (inputDelay != 0)
			{
				return;
			}

			inputDelay += 1;
			// Mirror of the branch above: with weaponTypes {0, 2}, index 0 steps to -1 and wraps
			// to 1.
			selectedIndex--;
			if (selectedIndex < 0)
			{
				selectedIndex = weaponTypes.length - 1;
			}

			createWeapon();
		}

		else if (GameCanvas.isKeyPressed(65536))
		{
			// Setting leaving also stops tickPhase, so phase timers do not run while the menu is
			// open.
			setPaused(true);
			leaving = true;
			MenuScreen.started = true;
			addDialog(new MenuScreen());
		}
	}





	/**
	 * setPhase writes phase again and runs the entry actions of the new phase.
	 */
	private void advancePhase()
	{
		++phase;
		setPhase(phase);
	}

	/**
	 * Entry actions run once, when a phase is entered; phaseTimer restarts so the new phase's
	 * delay counts from zero.
	 */
	private void setPhase(int newPhase)
	{
		phase = newPhase;
		phaseTimer = 0;
		switch (phase)
		{
			case 0:
			{
				break;
			}
			case 1:
			{
				// Leaving phase 0 unpauses the game and clears leaving, which lets tickPhase start
				// counting.
				setPaused(false);
				leaving = false;
				dialogVisible = true;
				break;
			}
			case 2:
			{
				dialogVisible = false;
				break;
			}
			case 3:
			{
				break;
			}
			case 4:
			{
				dialogVisible = true;
				dialog.setText(Strings.get(1, 1));
				break;
			}
			case 5:
			{
				dialogVisible = false;
				break;
			}
			case 6:
			{
				break;
			}
			case 7:
			{
				// spawnWave reads phase, so it must run after phase is set, as it is at the top of
				// setPhase.
				spawnWave();
				break;
			}
			case 8:
			{
				break;
			}
			case 9:
			{
				dialogVisible = true;
				dialog.setText(Strings.get(1, 2));
				break;
			}
			case 10:
			{
				dialogVisible = false;
				// Phase 10 reveals the button at its first spot and spawns the slower second wave.
				buttons[0].setVisible(true);
				buttons[0].setPosition(15, 226);
				spawnWave();
				break;
			}
			case 11:
			{
				enemyCount = 2;
				enemyCountB = 2;
				enemyCountC = 2;
				buttons[0].setPosition(170, 250);
				break;
			}
			case 12:
			{
				buttons[0].setVisible(false);
				cursor.setVisible(false);
				break;
			}
			case 13:
			{
				dialogVisible = true;
				dialog.setText(Strings.get(1, 3));
				break;
			}
		}
	}

	/**
	 * Phases marked -1, and any phase past the table, wait for input. Otherwise, with phase 2's
	 * delay of 50, phaseTimer climbs from 0 to 50 over 50 calls and the 51st call advances to
	 * phase 3.
	 */
	private void tickPhase()
	{
		if (leaving)
		{
			return;
		}



		if (phase >= phaseDelays.length || phaseDelays[phase] == -1)
		{
			return;
		}
		if (phaseTimer < phaseDelays[phase])
		{
			phaseTimer += 1;
		}
		else
		{
			advancePhase();
		}
	}

	private void refreshPhase()
	{
		switch (phase)
		{
			case 0:
			{
				break;
			}
			case 1:
			{
				break;
			}
			case 2:
			{
				break;
			}
			case 3:
			{
				break;
			}
			case 5:
			{
				break;
			}
			case 6:
			{
				break;
			}
			case 7:
			{
				break;
			}
			case 8:
			{
				break;
			}
			case 9:
			{
				break;
			}
			case 10:
			{
				break;
			}
			case 11:
			{
				break;
			}
			case 12:
			{
				break;
			}
		}
	}




	private void onEnemyKilled(int type)
	{

		switch (phase)
		{
			case 6:
			{
				break;

			}
			case 7:
			{
				break;
			}
			case 8:
			{
				break;
			}
			case 10:
			{
				break;
			}
			case 11:
			{
				break;
			}
		}
	}


	public void onEffect(BaseActor effect)
	{
		super.onEffect(effect);
	}

	/**
	 * Each removed enemy adds its reward to score, and only in phase 13 also to counter. Example:
	 * two enemies worth 10 from a score of 5000 set the hud target to 5020.
	 */
	public void detachEffects(Vector burstQueue, BaseActor shot)
	{
		super.detachEffects(burstQueue, shot);

		for (int i = 0; i < burstQueue.size(); i++)
		{
			Actor enemy = ((Actor) burstQueue.elementAt(i));

			score += enemy.getRewardValue();

			onEnemyKilled(enemy.type);



			if (phase == 13)
			{
				counter += enemy.getRewardValue();
			}
		}




		hud.setTarget(score);
	}



	/**
	 * Same scoring as detachEffects, but counter is not touched in any phase.
	 */
	public void spawnBursts(Vector actors)
	{
		super.spawnBursts(actors);


		for (int i = 0; i < actors.size(); i++)
		{
			Actor enemy = ((Actor) actors.elementAt(i));

			score += enemy.getRewardValue();

			onEnemyKilled(enemy.type);






		}




		hud.setTarget(score);



	}


	public void addParticle(Actor actor)
	{

		super.addParticle(actor);





	}


	public void onWeaponFired(BaseItem item)
	{
		super.onWeaponFired(item);







	}









	/**
	 * Builds enemy waves only for phases 7 and 10; other phases add nothing.
	 */
	private void spawnWave()
	{
		switch (phase)
		{
			case 6:
			{
				break;
			}
			case 7:
			{
				// Three rows of the same eight actors, each row offset by i, give 24 enemies; the
				// phase 10 copy below repeats them at speed 2.
				for (int i = 0; i < 3; i++)
				{
					Actor enemy = new Actor(6, LevelData.getLevelParts(5));
					enemy.setPosition(150 - 50 * i, 80 + i * 40);
					enemy.setSpeed(4);
					addSprite(enemy);

					enemy = new Actor(6, LevelData.getLevelParts(46));
					enemy.setPosition(250 - 50 * i, 80 + i * 40);
					enemy.setSpeed(4);
					addSprite(enemy);

					enemy = new Actor(3, LevelData.getLevelParts(98));
					enemy.setPosition(240 - 60 * i, 160);
					enemy.setSpeed(3);
					addSprite(enemy);

					enemy = new Actor(8, LevelData.getLevelParts(15));
					enemy.setPosition(300 - 50 * i, 290 - i * 40);
					enemy.setSpeed(4);
					addSprite(enemy);

					enemy = new Actor(8, LevelData.getLevelParts(15));
					enemy.setPosition(200 - 50 * i, 70 + i * 40);
					enemy.setSpeed(5);
					addSprite(enemy);

					enemy = new Actor(8, LevelData.getLevelParts(45));
					enemy.setPosition(-10 - 50 * i, 300 - i * 40);
					enemy.setSpeed(5);
					addSprite(enemy);


					enemy = new Actor(10, LevelData.getLevelParts(45));
					enemy.setPosition(-10 - 50 * i, 80 + i * 40);
					enemy.setSpeed(5);
					addSprite(enemy);

					enemy = new Actor(9, LevelData.getLevelParts(46));
					enemy.setPosition(250 - 50 * i, 300 - i * 40);
					enemy.setSpeed(5);
					addSprite(enemy);

				}
				break;
			}
			case 8:
			{

				break;
			}
			case 10:
			{
				for (int i = 0; i < 3; i++)
				{
					Actor enemy = new Actor(6, LevelData.getLevelParts(5));
					enemy.setPosition(150 - 50 * i, 80 + i * 40);
					enemy.setSpeed(2);
					addSprite(enemy);

					enemy = new Actor(6, LevelData.getLevelParts(46));
					enemy.setPosition(250 - 50 * i, 80 + i * 40);
					enemy.setSpeed(2);
					addSprite(enemy);

					enemy = new Actor(3, LevelData.getLevelParts(98));
					enemy.setPosition(240 - 60 * i, 160);
					enemy.setSpeed(2);
					addSprite(enemy);

					enemy = new Actor(8, LevelData.getLevelParts(15));
					enemy.setPosition(300 - 50 * i, 290 - i * 40);
					enemy.setSpeed(2);
					addSprite(enemy);

					enemy = new Actor(8, LevelData.getLevelParts(15));
					enemy.setPosition(300 - 50 * i, 70 + i * 40);
					enemy.setSpeed(2);
					addSprite(enemy);

					enemy = new Actor(8, LevelData.getLevelParts(45));
					enemy.setPosition(-10 - 50 * i, 300 - i * 40);
					enemy.setSpeed(2);
					addSprite(enemy);


					enemy = new Actor(10, LevelData.getLevelParts(45));
					enemy.setPosition(-10 - 50 * i, 80 + i * 40);
					enemy.setSpeed(2);
					addSprite(enemy);

					enemy = new Actor(9, LevelData.getLevelParts(46));
					enemy.setPosition(250 - 50 * i, 300 - i * 40);
					enemy.setSpeed(2);
					addSprite(enemy);

				}
				// One extra actor outside the loop has its respawn limit cleared and its spawn
				// point set to its starting spot, (-5, 220).
				Actor enemy = new Actor(12, LevelData.getLevelParts(67));
				enemy.setPosition(-5, 220);
				enemy.setSpeed(2);
				enemy.clearRespawnLimit();
				enemy.setSpawnPosition(-5, 220);
				addSprite(enemy);
				break;
			}
			case 11:
			{
				break;
			}
			case 12:
			{

				break;
			}
		}
	}


	/**
	 * Blink position for phase 7, cycling 0 to 4; it only advances while phase 7 is painted.
	 */
	private int flashFrame = 0;


	/**
	 * Draws phase-specific layers above the dialog: the help image in phase 0 and a blinking image
	 * in phase 7.
	 */
	public void paintEffects(Graphics g)
	{
		switch (phase)
		{
			case 0:

				g.drawImage(GameResources.getHelpImage(5), 0, 0, Graphics.TOP | Graphics.LEFT);
				break;
			case 7:


				// blink: skip drawing one frame out of five
				if (flashFrame != 4)
				{
					g.drawImage(GameResources.getZombieUiImage(90), GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);




				}
				flashFrame = (flashFrame + 1) % 5;
				break;
		}

	}
}
