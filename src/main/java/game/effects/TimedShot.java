/*
 * Flies an animated bullet along a straight ray, and on first contact with a live, active target
 * swaps it for a one-shot explosion animation at that spot. The explosion attaches every colliding
 * target through the current mode's attachEffect on each update and is removed six updates after
 * its animation finishes. A bullet that leaves the clip area plus a sprite-sized margin is removed
 * without exploding. The current animation is stepped on every update in both stages.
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
		effect.setAnchor(Graphics.VCENTER | Graphics.HCENTER);

		// Every bullet frame is held for 40.
		for (int i = 0; i < effect.getAnimation().frameCount; i++)
			effect.getAnimation().setFrameDelay(i, (short) 40);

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
		effect.setPosition(startX, startY);
		effect.getAnimation().setPosition(startX, startY);
	}

	public void paint(Graphics g) {
		effect.draw(g);
	}

	public void update() {
		if (outbound)
			updateArc();
		else
			updateLinger();

		effect.getAnimation().update();
	}

	private void updateArc() {
		elapsed += speed;
		posY = originY - GraphicsUtil.sinOffset(angle, elapsed);
		posX = originX + GraphicsUtil.cosOffset(angle, elapsed);
		effect.setPosition(posX, posY);

		if (isOffScreen()) {
			remove();
			return;
		}

		// Contact detonates the shot here; the explosion attaches targets on later updates.
		if (findTargets().size() > 0)
			finish();
	}

	private void updateLinger() {
		Vector hits = findTargets();
		if (!hits.isEmpty())
			GameController.currentMode.attachEffect(this, hits);

		// lingerTicks counts updates after the animation ends; removal comes on the sixth, when it
		// first exceeds 5.
		if (effect.getAnimation().isFinished()) {
			lingerTicks++;
			if (lingerTicks > 5)
				remove();
		}
	}

	public void finish() {
		outbound = false;
		effect = GameResources.createBulletEffect2Sprite(effectIndex);
		effect.setAnchor(Graphics.VCENTER | Graphics.HCENTER);
		// The explosion plays once rather than looping; updateLinger waits for it to finish.
		effect.getAnimation().setLoop(false);
		effect.setPosition(0, 0);
		effect.setPosition(posX, posY);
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
		return effect.checkCollision(target.getSprite());
	}

	public void remove() {
		GameController.currentMode.removeEffect(this);
	}

	private boolean isOffScreen() {
		int w = getWidth();
		int h = getHeight();
		// Padded by one sprite size on every side, as the flight bounds in ArcShot are.
		return !effect.isWithin(GameController.currentMode.clipX - w, GameController.currentMode.clipY - h, GameController.currentMode.clipWidth + w * 2, GameController.currentMode.clipHeight + h * 2);
	}

	private int getWidth() {
		return effect.getAnimation().getWidth();
	}

	private int getHeight() {
		return effect.getAnimation().getHeight();
	}
}
