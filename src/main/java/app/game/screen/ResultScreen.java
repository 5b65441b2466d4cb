/*
 * Runs a timed level in which every enemy removed adds one to counter, and when time runs out
 * ranks that count against the three level thresholds. The screen opens paused behind a text panel
 * quoting the first threshold, and update closes the panel on a key press unless the menu has
 * started. Each removed enemy also adds its reward through addScore, firing a weapon costs its
 * power in coins, and the hud follows GameData.coins.
 */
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
import app.screen.TextPanel;
import app.weapon.BaseItem;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Timed screen that counts enemies removed, one each, and ranks the count against
 * level.thresholds.
 */
public class ResultScreen extends GameScreen
{

	private int frame = 0;

	public ResultScreen(Level lvl)
	{
		super(lvl);
		// counter is reset before onShow so the count starts fresh for this level.
		counter = 0;
		onShow();
	}

	public void onShow()
	{
		super.onShow();

		pauseMenu = new TextPanel();

		// The intro text is two level-specific strings, at levelIndex * 2 and levelIndex * 2 + 1,
		// with thresholds[0] placed between them.
		pauseMenu.setText(Strings.get(7, Level.levelIndex * 2) + level.thresholds[0] + Strings.get(7, Level.levelIndex * 2 + 1));

		pauseMenu.x = 200;
		pauseMenu.y = clipY + clipHeight / 2;
		menuOpen = true;
		setPaused(true);
		leaving = true;
	}

	public boolean isTimeUp()
	{

		// Zero and any negative timeLeft both count as time up.
		return timeLeft <= 0;
	}

	public boolean isComplete()
	{

		return isTimeUp();
	}

	public void onStart()
	{
		super.onStart();
		showDialog(getRank());
		GameData.setRank(getRank());
	}

	/**
	 * Thresholds are tested from highest to lowest: with thresholds {10, 20, 30} a counter of 25
	 * fails 30, meets 20 and gives rank 2, and anything below thresholds[0] gives 0.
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

	public void onEffect(BaseActor effect)
	{
		super.onEffect(effect);
	}


	public void update()
	{

		if (menuOpen)
		{
			// Only the key closes the intro panel here, and not while MenuScreen.started is set.
			if (!MenuScreen.started && GameCanvas.isKeyPressed(16416))
			{
				menuOpen = false;
				setPaused(false);
				leaving = false;
			}
		}
		super.update();


	}

	public void drawExtras(Graphics g)
	{

	}

	public void drawOverlay(Graphics g)
	{
		super.drawOverlay(g);

		drawLabel(g, GameCanvas.screenWidth / 2 - 115, 12, Graphics.TOP | Graphics.LEFT);
		drawCounter(g, GameCanvas.screenWidth / 2 + 20, 15, Graphics.TOP | Graphics.LEFT);
	}

	public void spawnBursts(Vector enemies)
	{
		super.spawnBursts(enemies);


		for (int i = 0; i < enemies.size(); i++)
		{
			Actor enemy = (Actor) enemies.elementAt(i);

			addScore(enemy.getRewardValue());



			// One count per enemy whatever its health; the score still uses the reward value.
			counter++;
		}




		hud.setTarget(GameData.coins);
	}


	public void detachEffects(Vector enemies, BaseActor shot)
	{
		super.detachEffects(enemies, shot);

		for (int i = 0; i < enemies.size(); i++)
		{
			Actor enemy = (Actor) enemies.elementAt(i);

			addScore(enemy.getRewardValue());


			counter++;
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



		// Firing costs the item's power in coins, and the hud target follows the new balance.
		GameData.coins -= item.getPower();
		hud.setTarget(GameData.coins);




	}


	public void drawLabel(Graphics g, int x, int y, int anchor)
	{
		g.drawImage(GameResources.getZombieUiImage(58), x, y, anchor);
		g.drawImage(GameResources.getZombieUiImage(6), x + 45, y, anchor);
		// The clip width shrinks with time left, multiplying before dividing: an image 100 wide
		// with 30 of 60 frames left shows 50 pixels of image 7 over image 6.
		g.setClip(x + 45, y, GameResources.getZombieUiImage(6).getWidth() * timeLeft / level.timeLimit, GameResources.getZombieUiImage(6).getHeight());
		g.drawImage(GameResources.getZombieUiImage(7), x + 45, y, anchor);
		g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
	}

	public void drawCounter(Graphics g, int x, int y, int anchor)
	{
		g.drawImage(GameResources.getZombieUiImage(84), x - 5 - 5, y - 3, anchor);

		GraphicsUtil.drawNumber(g, GameResources.getZombieUiImage(40), counter, x + 50 + 5, y - 1, 0, anchor);

		if (counter > level.thresholds[0])
		{
			// blink the counter once the first threshold is passed
			frame = (frame + 1) % 7;

			// frame cycles 0 to 6, so the highlighted digits show on frames 0 to 2, three of every
			// seven frames.
			if (frame < 3)
			{
				GraphicsUtil.drawNumber(g, GameResources.getZombieUiImage(92), counter, x + 50 + 5, y - 1, 0, anchor);
			}
		}

		{
			g.drawImage(GameResources.getZombieUiImage(74), x + 50 + 67 + 5, y - 5, anchor);


			int threshold = level.thresholds[0];

			GraphicsUtil.drawNumber(g, GameResources.getZombieUiImage(40), threshold, x + 100 + 50 + 5, y - 1, 0, anchor);
		}
	}

}
