package app.game.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.screen.MenuScreen;
import app.screen.ShopScreen;
import app.weapon.AimedWeapon;
import app.weapon.ArcWeapon;
import app.weapon.DelayedShot;
import app.weapon.MissileWeapon;
import com.engine.canvas.Emulator;
import com.engine.canvas.GameCanvas;
import com.game.GameController;
import com.game.GameMenu;
import com.game.StoreTest;
import com.landerex.Sprite;
import game.Actor;
import game.GameData;
import game.Level;
import game.effects.Monster;
import game.effects.OrbSprite;
import game.effects.TimedShot;
import game.objects.IntroSequence;
import game.objects.Player;
import game.objects.Turret;

import java.lang.reflect.Field;
import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import payment.sdk.PayManager;

/**
 * The game modes as the loader (state 16) builds them, run frame by frame on the test
 * thread while it holds the frame lock, so the canvas thread waits.
 */
public class PlayingTest {

	/**
	 * The bits GameCanvas.maskOf gives: digits 1 to 512, arrows 1024 to 8192, fire 16384.
	 */
	static final int FIRE = 16384, LEFT_SOFT = 32768, RIGHT_SOFT = 65536, DOWN = 2048;
	static final int KEY_0 = 1, KEY_1 = 2, KEY_3 = 8, KEY_9 = 512, STAR = 262144, POUND = 524288;
	static Graphics g;

	@Before
	public void boot() {
		Emulator.boot();
		g = Image.createImage(240, 320).getGraphics();
		GameData.coins = 500;
		// All four slots owned, so weapon switching runs through every type.
		GameData.unlocked = new boolean[] { true, true, true, true };
		GameData.bonusOwned = false;
		GameData.manualEnabled = false;
		GameData.doubleScore = false;
		GameData.introDone = true;
	}

	/** Back to the main menu (leaving state 9 frees the game) and to reset progress (purchases stay). */
	@After
	public void leave() {
		// Under the frame lock, so the canvas thread cannot run a frame halfway through.
		synchronized (GameCanvas.class) {
			MenuScreen.started = false;
			GameCanvas.setState((byte) 4, (byte) 0);
			GameData.reset();
		}
	}

	/** One frame as the canvas runs it, with the given keys pressed in it. */
	static void frame(int keys) {
		// Sets keyState directly, skipping the pending latch, and clears it after render as run()
		// does.
		GameCanvas.keyState = keys;
		GameController.update();
		GameController.render(g);
		GameCanvas.keyState = 0;
	}

	/** A tap at (x, y) seen by one frame. */
	static void tap(int x, int y) throws Exception {
		// touched is private, so reflection sets it for exactly one frame.
		Field touched = GameCanvas.class.getDeclaredField("touched");
		touched.setAccessible(true);
		GameCanvas.pointerX = x;
		GameCanvas.pointerY = y;
		touched.setBoolean(null, true);
		frame(0);
		touched.setBoolean(null, false);
	}

	static void frames(int n) {
		for (int i = 0; i < n; i++) {
			frame(0);
		}
	}

	/** A held key (GameScreen reads the fire and arrow keys as held) for one frame. */
	static void hold(int keyCode) {
		// The held bit goes through the canvas's own key handling, since heldState is private.
		Emulator.hold(keyCode);
		frame(0);
		Emulator.release(keyCode);
	}

	/** The level clock counts wall-clock seconds. */
	static void play(long ms) {
		long end = System.currentTimeMillis() + ms;
		// Frames 20 ms apart until the wall clock passes the end.
		while (System.currentTimeMillis() < end) {
			frame(0);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** From the main menu through the loader (GameMenu.createGameScreen) into the game. */
	static GameScreen load(boolean full, boolean battle, int level) {
		GameCanvas.setState((byte) 4, (byte) 0);
		GameData.hasContinue = full;
		GameData.battleMode = battle;
		// No saved game, so the loader builds a new one.
		GameMenu.hasSave = false;
		Level.levelIndex = level;
		GameCanvas.setState((byte) 16, (byte) 0);
		// The frame that enters the loader draws it before its first update.
		GameController.render(g);
		// At most 20 frames for the loader to reach state 9.
		for (int i = 0; i < 20 && GameCanvas.state != 9; i++) {
			frame(0);
		}
		assertEquals(9, GameCanvas.state);
		return GameController.currentMode;
	}

	/** A level of the full version (index 1 is type 1, a bonus level), its goal panel closed. */
	static GameScreen level(int index) {
		GameScreen mode = load(true, false, index);
		// Fire closes the goal panel.
		frame(FIRE);
		assertFalse(mode.isPaused());
		return mode;
	}

	static int intField(Object o, String name) throws Exception {
		// getDeclaredField sees only fields declared in the object's own class, not inherited
		// ones.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.getInt(o);
	}

	@Test
	public void firstTutorialPlaysIntoTheSecond() throws Exception {
		synchronized (GameCanvas.class) {
			GameplayScreen mode = (GameplayScreen) load(false, false, 0);
			frame(FIRE);
			frame(FIRE);
			hold(Canvas.KEY_NUM2);
			// one held frame turns the aim one step
			int angle = intField(mode.weapon, "angle");
			hold(Canvas.KEY_NUM4);
			assertEquals(angle + 5, intField(mode.weapon, "angle"));
			frames(601);
			frame(FIRE);
			// Phase 5 waits for a weapon switch.
			frame(KEY_3);
			assertTrue(mode.weapon instanceof ArcWeapon);
			frames(52);
			assertEquals(7, intField(mode, "phase"));
			assertTrue(mode.countActiveSprites() > 0);
			frames(650);
			frame(FIRE);
			// Phase 10 waits for a tap on the store button, drawn at the lower left.
			tap(20, GameCanvas.screenHeight - 40);
			// Phase 11 waits for the bomb; it falls on the second wave. The tutorial spends the
			// player's own bombs.
			assertEquals(11, intField(mode, "phase"));
			// One bomb, so spending it shows as 0.
			GameData.bombs = 1;
			frame(STAR);
			frames(40);
			assertEquals(0, GameData.bombs);
			assertTrue(intField(mode, "score") > 5000);
			frames(20);
			frame(FIRE);
			assertEquals(16, GameCanvas.state);
			// the next start begins with tutorial 2, however the game was left
			GameData.battleMode = false;
			GameData.reload();
			assertTrue(GameData.battleMode);
			for (int i = 0; i < 20 && GameCanvas.state != 9; i++) {
				frame(0);
			}
			assertTrue(GameController.currentMode instanceof BattleScene);
		}
	}

	@Test
	public void secondTutorialPlaysToItsResultPanel() throws Exception {
		synchronized (GameCanvas.class) {
			BattleScene mode = (BattleScene) load(false, true, 0);
			frame(FIRE);
			frame(FIRE);
			int angle = intField(mode.weapon, "angle");
			hold(Canvas.KEY_NUM4);
			assertEquals(angle + 5, intField(mode.weapon, "angle"));
			// Step 2 ends when the clock shows 105 seconds left; step 3 stops the world.
			mode.level.timeLimit = 105;
			frame(0);
			assertTrue(mode.isPaused());
			frame(FIRE);
			frame(KEY_9);
			frames(101);
			assertNotNull(mode.player);
			frame(FIRE);
			frame(FIRE);
			assertEquals(8, intField(mode, "step"));
			assertTrue(mode.weapon instanceof DelayedShot);
			// Time up is not enough: the score must reach the first threshold too.
			mode.level.timeLimit = 1;
			// With one second left, 1.1 s of wall clock runs the clock out.
			play(1100);
			assertNull(mode.topDialog());
			// The score reaches the first threshold.
			mode.counter = mode.level.thresholds[0];
			frame(0);
			assertTrue(mode.topDialog() instanceof ShopScreen);
		}
	}

	@Test
	public void eachLevelTypeRunsItsClockAndGivesStars() {
		Class[] types = { ResultScreen.class, BonusLevelScreen.class, SlotScene.class, TutorialScene.class };
		synchronized (GameCanvas.class) {
			for (int i = 0; i < 4; i++) {
				GameScreen mode = level(i);
				assertSame(types[i], mode.getClass());
				assertEquals(types[i] == TutorialScene.class ? 3 : 0, count(mode.sprites, Turret.class));
				// A score at the third threshold earns 3 stars.
				mode.counter = mode.level.thresholds[2];
				mode.level.timeLimit = 1;
				int coins = GameData.coins;
				play(1300);
				assertEquals(0, mode.timeLeft);
				assertTrue(mode.topDialog() instanceof ShopScreen);
				assertEquals(3, GameData.levelStars[i]);
				assertTrue(GameData.coins > coins);
				// Back goes to the next level's upgrade shop, Continue to the level select.
				frame(i < 3 ? RIGHT_SOFT : LEFT_SOFT);
				assertEquals(i < 3 ? 11 : 10, GameCanvas.state);
			}
		}
	}

	/** A slow frame that crosses two stage times (2 s and 5 s of level 1) spawns both groups. */
	@Test
	public void slowFrameSpawnsEveryStageItCrosses() throws Exception {
		synchronized (GameCanvas.class) {
			GameScreen mode = level(0);
			Field start = Level.class.getDeclaredField("startTime");
			start.setAccessible(true);
			// Six seconds back: one frame passes both stage times, and both groups spawn together,
			// five actors.
			start.setLong(mode.level, System.currentTimeMillis() - 6000);
			frame(0);
			assertEquals(5, count(mode.sprites, Actor.class));
		}
	}

	static int count(Vector list, Class type) {
		int n = 0;
		for (int i = 0; i < list.size(); i++) {
			if (type.isInstance(list.elementAt(i))) {
				n++;
			}
		}
		return n;
	}

	@Test
	public void weaponsSwitchAndEachFiresForCoins() {
		Class[] weapons = { AimedWeapon.class, MissileWeapon.class, ArcWeapon.class, DelayedShot.class };
		synchronized (GameCanvas.class) {
			GameScreen mode = level(1);
			for (int i = 0; i < 4; i++) {
				assertSame(weapons[i], mode.weapon.getClass());
				play(600);
				int coins = GameData.coins;
				int shots = mode.effects.size();
				hold(Canvas.KEY_NUM5);
				assertEquals(shots + 1, mode.effects.size());
				// Each shot costs the weapon's power in coins.
				assertEquals(coins - mode.weapon.getPower(), GameData.coins);
				frames(4);
				// 3 steps to the next slot; after the fourth it is back at slot 0.
				frame(KEY_3);
			}
			assertSame(AimedWeapon.class, mode.weapon.getClass());
			frames(4);
			// 1 steps back: from slot 0 to slot 3.
			frame(KEY_1);
			assertSame(DelayedShot.class, mode.weapon.getClass());
		}
	}

	@Test
	public void itemsSpendTheirCounts() {
		GameData.bombs = 1;
		GameData.missiles = 1;
		GameData.heals = 1;
		synchronized (GameCanvas.class) {
			GameScreen mode = level(1);
			// Star sets off a bomb, 0 a missile and pound a heal.
			frame(STAR);
			assertEquals(0, GameData.bombs);
			assertTrue(mode.stages.elementAt(0) instanceof IntroSequence);
			frames(30);
			assertEquals(0, mode.stages.size());
			assertEquals(5, count(mode.effects, Monster.class));
			frames(15);
			// With no bombs left, star adds no stage.
			frame(STAR);
			assertEquals(0, mode.stages.size());
			frames(4);
			frame(KEY_0);
			assertEquals(0, GameData.missiles);
			frame(0);
			assertEquals(0, mode.stages.size());
			assertEquals(3, count(mode.effects, OrbSprite.class));
			frames(4);
			frame(POUND);
			assertEquals(0, GameData.heals);
			assertTrue(mode.timeStopped);
			frames(101);
			assertFalse(mode.timeStopped);
		}
	}

	@Test
	public void agentFightsAloneAndUnderRemoteControl() {
		GameData.bonusOwned = true;
		GameData.manualEnabled = true;
		synchronized (GameCanvas.class) {
			GameScreen mode = level(1);
			// On its own the agent wanders and attacks every 40 frames.
			for (int attack = 0; attack < 2; attack++) {
				// Sequence 1 is the attack. Wait for it to end, then for the next one to begin,
				// twice.
				for (int i = 0; i < 60 && mode.player.sprite.sequence == 1; i++) {
					frame(0);
				}
				for (int i = 0; i < 60 && mode.player.sprite.sequence != 1; i++) {
					frame(0);
				}
				assertEquals(1, mode.player.sprite.sequence);
			}
			frame(KEY_9);
			assertTrue(mode.manualMode);
			int aimY = mode.player.aimY;
			hold(Canvas.KEY_NUM2);
			// Holding 2 for one frame raises the aim by 4 pixels.
			assertEquals(aimY - 4, mode.player.aimY);
			// Fire sends the agent to the aim point (after its own attack animation ends).
			frame(FIRE);
			assertEquals(mode.player.aimY, mode.player.originY);
			int distance = distance(mode.player);
			for (int i = 0; i < 60 && distance(mode.player) == distance; i++) {
				frame(0);
			}
			assertTrue(distance(mode.player) < distance);
		}
	}

	/** An orb flying through the middle of a zombie, as the zombie is drawn, damages it. */
	@Test
	public void orbHitsTheZombieWhereItIsDrawn() {
		synchronized (GameCanvas.class) {
			GameScreen mode = level(1);
			Actor zombie = standingZombie(mode, 140, 180);
			int health = zombie.health;
			// 45 degrees from (60, 260) passes (140, 180).
			OrbSprite orb = new OrbSprite(45, 0, 0, 0);
			orb.setTimeStep(15);
			orb.setPosition(60, 260);
			mode.addEffect(orb);
			for (int i = 0; i < 30 && zombie.health == health; i++) {
				frame(0);
			}
			assertTrue(zombie.health < health);
		}
	}

	/** The missile's impact stays about six ticks after its sequence has played through. */
	@Test
	public void missileImpactEndsAfterItsSequence() throws Exception {
		synchronized (GameCanvas.class) {
			GameScreen mode = level(1);
			TimedShot shot = new TimedShot(90, 0, 0, 0);
			shot.setPosition(120, 150);
			shot.finish();
			mode.addEffect(shot);
			Field effect = TimedShot.class.getDeclaredField("effect");
			effect.setAccessible(true);
			Sprite impact = (Sprite) effect.get(shot);
			int ended = -1, tick = 0;
			while (tick < 200 && mode.effects.contains(shot)) {
				frame(0);
				tick++;
				if (ended < 0 && impact.isFinished()) {
					ended = tick;
				}
			}
			assertTrue(ended > 0);
			assertTrue(tick - ended <= 6);
		}
	}

	/** Sent to its aim mark, the remote-controlled agent's strike kills a zombie standing there. */
	@Test
	public void remoteAgentStrikesAtItsAimMark() {
		GameData.bonusOwned = true;
		GameData.manualEnabled = true;
		synchronized (GameCanvas.class) {
			GameScreen mode = level(1);
			frame(KEY_9);
			Actor zombie = standingZombie(mode, mode.player.aimX, mode.player.aimY);
			frame(FIRE);
			for (int i = 0; i < 150 && !zombie.isDead(); i++) {
				frame(0);
			}
			assertTrue(zombie.isDead());
		}
	}

	/** A zombie that stays put, placed so that the middle of its frame as drawn is at (x, y). */
	static Actor standingZombie(GameScreen mode, int x, int y) {
		Actor zombie = new Actor(1, new int[] { 0 });
		zombie.ready = true;
		zombie.active = true;
		zombie.setPosition(120, 160);
		Image image = Image.createImage(240, 320);
		// A mutable image starts white, so any pixel that is not white belongs to the zombie.
		zombie.getSprite().draw(image.getGraphics());
		int[] rgb = StoreTest.pixels(image);
		int left = 240, right = 0, top = 320, bottom = 0;
		for (int i = 0; i < rgb.length; i++) {
			if (rgb[i] != 0xFFFFFFFF) {
				left = Math.min(left, i % 240);
				right = Math.max(right, i % 240);
				top = Math.min(top, i / 240);
				bottom = Math.max(bottom, i / 240);
			}
		}
		// Shifts by the drawn centre's offset from (120, 160): with that centre at (125, 150), x =
		// 140 puts the zombie at 135.
		zombie.setPosition(x + 120 - (left + right) / 2, y + 160 - (top + bottom) / 2);
		mode.addSprite(zombie);
		return zombie;
	}

	/** Double score and the remote control, paid for in the store, stay through "reset data". */
	@Test
	public void resetKeepsWhatWasPaidFor() throws Exception {
		synchronized (GameCanvas.class) {
			level(1);
			frame(LEFT_SOFT);
		}
		// With paid set, purchases succeed; store rows 0 and 4 give what the assertion below
		// checks.
		PayManager.setPaid(true);
		buy(0);
		buy(4);
		PayManager.setPaid(false);
		synchronized (GameCanvas.class) {
			GameData.reset();
			// Cleared in memory, so reload shows what reset stored.
			GameData.doubleScore = GameData.manualEnabled = GameData.bonusOwned = false;
			GameData.reload();
		}
		assertTrue(GameData.doubleScore && GameData.manualEnabled && GameData.bonusOwned);
		// the store answers "bought" instead of selling it again
		buy(0);
		// Kind 2 is the store's "bought" answer.
		assertEquals(2, GameMenu.subMenuKind);
	}

	/**
	 * Chooses a store item (state 14) and waits for its purchase to report; the report takes the
	 * frame lock.
	 */
	static void buy(int item) throws InterruptedException {
		synchronized (GameCanvas.class) {
			GameMenu.subMenuOpen = false;
			GameMenu.subMenuKind = 1;
			GameMenu.hoverIndex = item;
			frames(4);
			frame(LEFT_SOFT);
		}
		// Outside the lock, since the purchase report needs the frame lock to finish.
		StoreTest.awaitPurchases();
	}

	static int distance(Player agent) {
		// The agent's distance to its origin, counted along both axes (x plus y).
		return Math.abs(agent.posX - agent.originX) + Math.abs(agent.posY - agent.originY);
	}

	@Test
	public void pauseMenuResumesTogglesSoundShowsHelpAndQuits() {
		synchronized (GameCanvas.class) {
			GameScreen mode = level(1);
			// The right soft key opens the pause menu and pauses.
			frame(RIGHT_SOFT);
			assertTrue(mode.topDialog() instanceof MenuScreen);
			assertTrue(mode.isPaused());
			frame(FIRE);
			assertNull(mode.topDialog());
			assertFalse(mode.isPaused());

			frame(RIGHT_SOFT);
			frames(4);
			frame(DOWN);
			frames(4);
			frame(FIRE);
			frames(4);
			int sound = GameMenu.soundMode;
			// The left arrow bit toggles the sound.
			frame(4096);
			assertEquals(1 - sound, GameMenu.soundMode);
			frames(4);
			frame(4096);
			assertEquals(sound, GameMenu.soundMode);
			frames(4);
			frame(RIGHT_SOFT);
			frames(4);
			frame(DOWN);
			frames(4);
			frame(FIRE);
			// State 5, help; the right soft key returns to state 9 with the same game.
			assertEquals(5, GameCanvas.state);
			frame(RIGHT_SOFT);
			assertEquals(9, GameCanvas.state);
			assertSame(mode, GameController.currentMode);

			frames(4);
			frame(DOWN);
			frames(4);
			frame(FIRE);
			frames(4);
			frame(LEFT_SOFT);
			// Quitting to state 10 frees the game.
			assertEquals(10, GameCanvas.state);
			assertNull(GameController.currentMode);
		}
	}
}
