/*
 * Drives a weapon body that rises from its spawn point until it leaves the screen, then drops at
 * homeX until it reaches limitY, trailing a five-link smoke chain. On arrival finish() swaps body
 * and chain for an explosion sprite; each later update shakes the view with alternating scroll
 * steps, attaches targets within a fixed radius once, and when the animation ends resets scrollY
 * and removes the effect. Painting and movement both wait six updates after creation. setSpawn
 * must run before the first update so position and chain have a start.
 */
package game.effects;

import com.game.GameController;
import com.landerex.GraphicsUtil;
import com.landerex.Sprite;
import game.Actor;
import game.Entity;
import game.GameResources;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Monster extends BaseActor {
	private int posX, posY;
	private int spawnX, spawnY;
	private int speed;
	private boolean done;
	/**
	 * Counts the first six updates, during which nothing is drawn or moved.
	 */
	private int warmupTicks = 0;
	private int homeX;
	private int limitY;
	private Image bodyImage;
	private Image altImage;
	private Sprite effect;
	private Sprite chain;
	private int frame = 0;
	private int phase;
	private int stepSize;
	public boolean outbound = true;
	public boolean reversed = false;
	public boolean wideRange = false;

	/**
	 * Shake steps of 6 pixels, lifetime 3000, and the default 100-pixel hit radius.
	 */
	public Monster(int homeX, int limitY) {
		this.homeX = homeX;
		this.limitY = limitY;
		bodyImage = GameResources.getWeapon04Image();
		altImage = GameResources.getWeapon04SecondImage();
		done = false;
		kind = 3;
		stepSize = 6;
		chain = GameResources.createSmokeSprite();
		chain.setAnchor(Graphics.VCENTER | Graphics.HCENTER);
		setLifetime(3000);
	}

	/**
	 * Shake steps of 3 pixels, lifetime 10000, and a 400-pixel hit radius when wideRange is set.
	 */
	public Monster(int anchorX, int anchorY, boolean wideRange) {
		homeX = anchorX;
		limitY = anchorY;
		bodyImage = GameResources.getWeapon04Image();
		altImage = GameResources.getWeapon04SecondImage();
		done = false;
		this.wideRange = wideRange;
		kind = 3;
		stepSize = 3;
		chain = GameResources.createSmokeSprite();
		chain.setAnchor(Graphics.VCENTER | Graphics.HCENTER);
		setLifetime(10000);
	}

	public void setSpeed(int shotSpeed) {
		speed = shotSpeed;
	}

	public void setSpawn(int startX, int startY) {
		spawnX = startX;
		spawnY = startY;
		posX = startX;
		posY = startY;
		layoutChain();
	}

	public void paint(Graphics g) {
		if (warmupTicks < 6)
			return;

		if (outbound) {
			drawChain(g);
			if (reversed)
				g.drawImage(altImage, posX, posY, Graphics.VCENTER | Graphics.HCENTER);
			else
				g.drawImage(bodyImage, posX, posY, Graphics.VCENTER | Graphics.HCENTER);
		} else {
			effect.draw(g);
		}

		// The marker at homeX, limitY is skipped every fourth paint, so it blinks; frame counts
		// only paints made after warm-up.
		if (frame % 4 != 0)
			g.drawImage(GameResources.getZombieUiImage(69), homeX, limitY, Graphics.VCENTER | Graphics.HCENTER);

		frame++;
	}

	public void update() {
		if (warmupTicks < 6) {
			warmupTicks++;
			return;
		}

		if (outbound)
			moveVertically();
		else
			sway();
	}

	private void moveVertically() {
		if (!reversed) {
			posY -= speed;
			// Returning here skips layoutChain; the chain is placed above the body on the next
			// downward step.
			if (isOffScreen()) {
				reversed = true;
				posX = homeX;
				return;
			}
		} else {
			posY += speed;
			// finish() nulls chain and bodyImage, so the layoutChain call below returns at its
			// null check instead of reading the image height.
			if (posY >= limitY) {
				finish();
			}
		}
		layoutChain();
	}

	private void sway() {
		// phase is 2 only on the third sway call, so targets are gathered and attached once per
		// explosion.
		if (phase == 2) {
			Vector hits = findTargets();
			if (!hits.isEmpty())
				GameController.currentMode.attachEffect(this, hits);
		}

		phase++;
		// Scroll alternates, -stepSize on the first call and +stepSize on the next, shaking the
		// view back and forth.
		if (phase % 2 == 0)
			GameController.currentMode.addScroll(stepSize);
		else
			GameController.currentMode.addScroll(-stepSize);

		if (effect.getAnimation().isFinished()) {
			// Resetting scrollY stops any remaining shake when the explosion ends.
			GameController.currentMode.scrollY = 0;
			GameController.currentMode.removeEffect(this);
		}
		effect.setAnimating(false);
	}

	private void drawChain(Graphics g) {
		if (chain == null)
			return;

		// Falling draws part 0 last and rising draws part 4 last, so the last-drawn link sits on
		// top.
		if (reversed) {
			if (chain.parts[4] != null) {
				chain.parts[4].draw(g);
			}
			if (chain.parts[3] != null) {
				chain.parts[3].draw(g);
			}
			if (chain.parts[2] != null) {
				chain.parts[2].draw(g);
			}
			if (chain.parts[1] != null) {
				chain.parts[1].draw(g);
			}
			if (chain.parts[0] != null) {
				chain.parts[0].draw(g);
			}
		} else {
			if (chain.parts[0] != null) {
				chain.parts[0].draw(g);
			}
			if (chain.parts[1] != null) {
				chain.parts[1].draw(g);
			}
			if (chain.parts[2] != null) {
				chain.parts[2].draw(g);
			}
			if (chain.parts[3] != null) {
				chain.parts[3].draw(g);
			}
			if (chain.parts[4] != null) {
				chain.parts[4].draw(g);
			}
		}
	}

	private void layoutChain() {
		if (chain == null)
			return;

		// Links trail on the side away from travel. Rising, they start 7 left and 10 below the
		// body's bottom edge, then step 18 down: posY 200 with a 40-pixel body gives y 230, 248,
		// 266, 284, 302. Falling mirrors this, 7 right and climbing.
		if (reversed) {
			int x = posX + 7;
			int y = posY - getHeight() / 2 - 10;
			chain.parts[0].setPosition(x, y);
			chain.parts[0].update();

			y -= 18;
			chain.parts[1].setPosition(x, y);
			chain.parts[1].update();
			y -= 18;
			chain.parts[2].setPosition(x, y);
			chain.parts[2].update();

			y -= 18;
			chain.parts[3].setPosition(x, y);
			chain.parts[3].update();

			y -= 18;
			chain.parts[4].setPosition(x, y);
			chain.parts[4].update();
		} else {
			int x = posX - 7;
			int y = posY + getHeight() / 2 + 10;
			chain.parts[0].setPosition(x, y);
			chain.parts[0].update();

			y += 18;
			chain.parts[1].setPosition(x, y);
			chain.parts[1].update();
			y += 18;
			chain.parts[2].setPosition(x, y);
			chain.parts[2].update();

			y += 18;
			chain.parts[3].setPosition(x, y);
			chain.parts[3].update();

			y += 18;
			chain.parts[4].setPosition(x, y);
			chain.parts[4].update();
		}
	}

	public void finish() {
		outbound = false;
		bodyImage = null;
		chain = null;
		effect = GameResources.createBulletEffect4Sprite();
		effect.setAnchor(Graphics.VCENTER | Graphics.HCENTER);
		// The explosion is centred 20 pixels right of the body's last position.
		effect.setPosition(posX + 20, posY);
		effect.getAnimation().setPosition(posX + 20, posY);
	}

	private Vector findTargets() {
		Vector hits = new Vector();
		for (int i = GameController.currentMode.sprites.size() - 1; i >= 0; i--) {
			Entity actor = (Entity) GameController.currentMode.sprites.elementAt(i);
			if (actor.kind == 1 || actor.kind == 4) {
				Actor target = (Actor) GameController.currentMode.sprites.elementAt(i);
				if (!target.isDead() && target.active) {
					int value = hitValue(target);
					if (value != 0) {
						target.priority = value;
						hits.addElement(target);
					}
				}
			}
		}
		return hits;
	}

	private int hitValue(Actor target) {
		int radius = 100;
		if (wideRange)
			radius = 400;
		// Distance runs to a point half the target's height above target.posY, and the test is
		// strict, so dx 60, dy 80 (distance 100) misses at the default radius.
		if (GraphicsUtil.sqrt((posX - target.posX) * (posX - target.posX) + (posY - target.posY + target.getHeight() / 2) * (posY - target.posY + target.getHeight() / 2)) < radius)
			return 1;
		return 0;
	}

	private boolean isOffScreen() {
		int w = getWidth();
		int h = getHeight();
		// Right and bottom bounds compare against clipWidth and clipHeight directly, while the top
		// bound allows 80 extra pixels before the body counts as gone.
		return posX < GameController.currentMode.clipX - w || posX > GameController.currentMode.clipWidth + w || posY < GameController.currentMode.clipY - h - 80 || posY > GameController.currentMode.clipHeight + h;
	}

	private int getWidth() {
		return bodyImage.getWidth();
	}

	private int getHeight() {
		return bodyImage.getHeight();
	}
}
