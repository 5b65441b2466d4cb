package app.game.screen;

import com.engine.canvas.GameCanvas;
import com.landerex.GraphicsUtil;
import com.landerex.Strings;
import game.Actor;
import game.GameData;
import game.GameResources;
import game.Level;
import game.effects.BaseActor;
import app.screen.MenuScreen;
import app.screen.ScrollingBanner;
import app.screen.TextPanel;
import app.weapon.BaseItem;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Timed screen that scores by the summed reward values of enemies removed and ranks the player
 * against level.thresholds when the time runs out.
 */
public class BonusLevelScreen extends GameScreen
{

	private ScrollingBanner banner;

	private int frameCounter = 0;

	public BonusLevelScreen(Level lvl)
	{
		super(lvl);
		onShow();
	}

	public void onShow()
	{
		super.onShow();

		pauseMenu = new TextPanel();

		// The text is two strings from table 7 around the first threshold; the pair for a level is
		// at levelIndex*2 and levelIndex*2+1.
		pauseMenu.setText(Strings.get(7, Level.levelIndex * 2) + level.thresholds[0] + Strings.get(7, Level.levelIndex * 2 + 1));

		pauseMenu.x = 200;
		pauseMenu.y = clipY + clipHeight / 2;
		// The screen opens paused behind the intro panel; update() clears menuOpen, paused and
		// leaving together on the first tap or key.
		menuOpen = true;
		setPaused(true);
		leaving = true;
	}

	public void onEffect(BaseActor effect)
	{
		super.onEffect(effect);
	}

	/**
	 * Thresholds are checked from highest to lowest, so they are expected to be ascending; a
	 * counter equal to a threshold reaches that rank.
	 */
	private int getRank()
	{


		if (counter >= level.thresholds[2])
		{
			return 3;
		}
		else if (counter >= level.thresholds[1])
		{
			return 2;
		}
		else if (counter >= level.thresholds[0])
		{
			return 1;
		}


		else
		{
			return 0;
		}
	}

	public boolean isComplete()
	{

		return isTimeUp();
	}

	public void onStart()
	{
		super.onStart();
		// getRank() is called twice here; both calls see the same counter, so the dialog and the
		// stored rank agree.
		showDialog(getRank());
		GameData.setRank(getRank());
	}




	public void drawOverlay(Graphics g)
	{
		super.drawOverlay(g);

		drawLabel(g, GameCanvas.screenWidth / 2 - 115, 12, Graphics.TOP | Graphics.LEFT);
		drawCounter(g, GameCanvas.screenWidth / 2 + 20, 15, Graphics.TOP | Graphics.LEFT);
	}







	public void detachEffects(Vector enemies, BaseActor shot)
	{
		super.detachEffects(enemies, shot);

		for (int i = 0; i < enemies.size(); i++)
		{
			Actor enemy = (Actor) enemies.elementAt(i);

			// Here the counter grows by each enemy's reward value, not by one per enemy as in the
			// result screen.
			addScore(enemy.getRewardValue());


			counter += enemy.getRewardValue();
		}






		// The HUD shows coins, not counter, so it is refreshed after addScore has run for every
		// removed enemy.
		hud.setTarget(GameData.coins);

	}


	public void spawnBursts(Vector enemies)
	{
		super.spawnBursts(enemies);


		for (int i = 0; i < enemies.size(); i++)
		{
			Actor enemy = (Actor) enemies.elementAt(i);

			addScore(enemy.getRewardValue());


			counter += enemy.getRewardValue();
		}






		hud.setTarget(GameData.coins);



	}






	public void addParticle(Actor actor)
	{


		super.addParticle(actor);






	}




	public void onWeaponFired(BaseItem item)
	{
		super.onWeaponFired(item);



		// Coins can fall below zero here; nothing in this method checks the balance before
		// subtracting.
		GameData.coins -= item.getPower();
		hud.setTarget(GameData.coins);




	}

	public void drawExtras(Graphics g)
	{

	}

	public void update()
	{

		if (menuOpen)
		{
			// The intro panel closes only while no menu dialog is open, so a tap meant for the
			// menu does not also start play.
			if (!MenuScreen.started && (GameCanvas.isPointerIn(1, 1, GameCanvas.screenWidth, GameCanvas.screenHeight) || GameCanvas.isKeyPressed(16416)))
			{
				menuOpen = false;
				setPaused(false);
				leaving = false;
			}
		}
		super.update();
		if (banner != null)
		{
			banner.update();
			// The banner runs for one full loop, then is dropped and play resumes.
			if (banner.loopCount >= 1)
			{
				banner = null;
				setPaused(false);
			}
		}


	}

	public void drawLabel(Graphics g, int x, int y, int anchor)
	{
		g.drawImage(GameResources.getZombieUiImage(58), x, y, anchor);
		g.drawImage(GameResources.getZombieUiImage(6), x + 45, y, anchor);
		// The clip width scales the full bar by timeLeft/maxTime, so the bar empties from the
		// right; for example, 120 px wide at half time shows 60 px. Integer division truncates,
		// and maxTime must not be zero.
		g.setClip(x + 45, y, GameResources.getZombieUiImage(6).getWidth() * timeLeft / level.timeLimit, GameResources.getZombieUiImage(6).getHeight());
		g.drawImage(GameResources.getZombieUiImage(7), x + 45, y, anchor);
		g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
	}

	public void drawCounter(Graphics g, int x, int y, int anchor)
	{
		g.drawImage(GameResources.getZombieUiImage(42), x - 5, y - 4, anchor);
		GraphicsUtil.drawNumber(g, GameResources.getZombieUiImage(40), counter, x + 50 + 5, y - 1, 0, anchor);
		{

			// Strictly greater, so a counter exactly at the threshold does not blink even though
			// getRank() already gives rank 1.
			if (counter > level.thresholds[0])
			{
				// blink the counter once the first threshold is passed
				frameCounter = (frameCounter + 1) % 7;

				// Three frames out of seven redraw the number in the highlight font over the
				// normal one.
				if (frameCounter < 3)
				{

					GraphicsUtil.drawNumber(g, GameResources.getZombieUiImage(92), counter, x + 50 + 5, y - 1, 0, anchor);
				}
			}
		}

		{
			g.drawImage(GameResources.getZombieUiImage(74), x + 50 + 67 + 5, y - 5, anchor);


			// The target shown beside the counter is always the first threshold, whatever rank is
			// reached.
			int threshold = level.thresholds[0];

			GraphicsUtil.drawNumber(g, GameResources.getZombieUiImage(40), threshold, x + 100 + 50 + 5, y - 1, 0, anchor);
		}
	}



}
