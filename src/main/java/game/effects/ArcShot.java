package game.effects;

import com.game.GameController;
import com.landerex.GraphicsUtil;
import com.landerex.Sprite;
import game.Actor;
import game.Entity;
import game.GameResources;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Projectile that flies along a straight line at a fixed angle, reporting hits to the world each
 * tick while outbound, then stays in place until its effect sequence finishes.
 */
public class ArcShot extends BaseActor {
	private int originX, originY;
	private int posX, posY;
	private int speed;
	private int angle;
	private int elapsed;
	private boolean detonated;
	private Sprite effect;
	public boolean outbound = true;

	public ArcShot(int shotAngle) {
		angle = shotAngle;
		effect = GameResources.createBulletEffectSprite();
		effect.setSequence(3);

		detonated = false;
		kind = 0;
		setLifetime(50);
	}

	public void setSpeed(int shotSpeed) {
		speed = shotSpeed;
	}

	public void launch(int startX, int startY) {
		originX = startX;
		originY = startY;
		posX = originX;
		posY = originY;
		effect.moveTo(startX, startY);
		effect.getState().setPosition(startX, startY);
	}

	public void paint(Graphics g) {
		effect.draw(g);
	}

	/**
	 * The detonation sequence only advances after finish(), so an outbound shot keeps a static
	 * frame.
	 */
	public void update() {
		if (outbound)
			updateArc();
		else
			updateReturn();

		if (detonated)
			effect.getState().update();
	}

	private void updateArc() {
		elapsed += speed;
		// Screen Y grows downward, so the sine offset is subtracted to make positive angles travel
		// upward.
		posY = originY - GraphicsUtil.sinOffset(angle, elapsed);
		posX = originX + GraphicsUtil.cosOffset(angle, elapsed);
		effect.moveTo(posX, posY);

		// Leaving bounds ends the shot and tells the world it expired; the return skips the hit
		// test on a removed shot.
		if (isOffScreen()) {
			remove();
			GameController.World.onShotExpired();
			return;
		}

		Vector hits = findTargets();
		// The world decides what a hit means here; this class never calls finish() itself.
		if (!hits.isEmpty())
			GameController.World.hitTargets(this, hits);
	}

	private void updateReturn() {
		Vector hits = findTargets();
		if (!hits.isEmpty())
			GameController.World.damageTargets(this, hits);

		if (effect.getState().isFinished())
			remove();
	}

	private Vector findTargets() {
		Vector hits = new Vector();
		for (int i = GameController.World.entities.size() - 1; i >= 0; i--) {
			Entity actor = (Entity) GameController.World.entities.elementAt(i);
			if (actor.kind == 1 || actor.kind == 4) {
				Actor target = (Actor) GameController.World.entities.elementAt(i);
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
		return effect.checkCollision(target.getSprite());
	}

	public void finish() {
		outbound = false;
		detonated = true;
	}

	public void remove() {
		GameController.World.removeObject(this);
	}

	private boolean isOffScreen() {
		int w = getWidth();
		int h = getHeight();
		// Bounds are padded by the sprite size on each side so the shot is removed only once fully
		// outside.
		return !effect.isWithin(GameController.World.minX - w, GameController.World.minY - h, GameController.World.maxX + w * 2, GameController.World.maxY + h * 2);
	}

	private int getWidth() {
		return effect.getState().getWidth();
	}

	private int getHeight() {
		return effect.getState().getHeight();
	}
}
