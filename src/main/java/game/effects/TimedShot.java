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
 * Shot that flies until it touches a target, then swaps to an impact sprite that damages
 * everything it overlaps until its animation ends.
 */
public class TimedShot extends BaseActor {
	private int originX, originY;
	private int posX, posY;
	private int driftX, driftY;
	private int effectIndex;
	private int speed;
	private int angle;
	private int elapsed;
	private boolean detonated;
	private int frames = 0;
	private Sprite effect;
	public boolean outbound = true;
	private int lingerTicks = 0;

	public TimedShot(int shotAngle, int imageIndex, int spreadX, int spreadY) {
		angle = shotAngle;
		effectIndex = imageIndex;
		effect = GameResources.createBulletSprite(imageIndex);
		effect.setSequence(3);

		// Every frame of the flight animation gets the same delay of 40.
		for (int i = 0; i < effect.getState().frameCount; i++)
			effect.getState().setFrameDelay(i, (short) 40);

		detonated = false;
		kind = 1;
		driftX = spreadX;
		driftY = spreadY;
	}

	public void setSpeed(int shotSpeed) {
		speed = shotSpeed;
	}

	public void setPosition(int startX, int startY) {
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

	public void update() {
		if (outbound)
			updateArc();
		else
			updateLinger();

		// Unlike ArcShot, the animation advances in both phases, including flight.
		effect.getState().update();
	}

	private void updateArc() {
		elapsed += speed;
		posY = originY - GraphicsUtil.sinOffset(angle, elapsed);
		posX = originX + GraphicsUtil.cosOffset(angle, elapsed);
		effect.moveTo(posX, posY);

		if (isOffScreen()) {
			remove();
			GameController.World.onShotExpired();
			return;
		}

		// Touching a target only triggers finish(); damage is applied by the impact sprite during
		// lingering, not on contact.
		if (findTargets().size() > 0)
			finish();
	}

	private void updateLinger() {
		Vector hits = findTargets();
		if (!hits.isEmpty())
			GameController.World.damageTargets(this, hits);

		// After the sequence finishes, the sprite stays about six more ticks before removal;
		// lingerTicks must exceed 5.
		if (effect.getState().isFinished()) {
			lingerTicks++;
			if (lingerTicks > 5)
				remove();
		}
	}

	public void finish() {
		outbound = false;
		// Replacing the sprite changes what hitValue and the bounds check measure from this point
		// on.
		effect = GameResources.createBulletEffect2Sprite(effectIndex);
		effect.setSequence(3);
		effect.setPosition(0, 0);
		effect.moveTo(posX, posY);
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

	public void remove() {
		GameController.World.removeObject(this);
	}

	private boolean isOffScreen() {
		int w = getWidth();
		int h = getHeight();
		return !effect.isWithin(GameController.World.minX - w, GameController.World.minY - h, GameController.World.maxX + w * 2, GameController.World.maxY + h * 2);
	}

	private int getWidth() {
		return effect.getState().getWidth();
	}

	private int getHeight() {
		return effect.getState().getHeight();
	}
}
