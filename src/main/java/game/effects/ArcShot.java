/*
 * Moves a bullet sprite along a straight ray from its launch point, one speed step per update, and
 * removes it once it leaves the clip area plus a sprite-sized margin. While outbound, any live,
 * active target whose sprite collides with it is handed, with the shot, to the current mode's
 * detachEffect. After finish() the shot stops moving, reports collisions through attachEffect on
 * each update and steps its animation, then removes itself when that animation ends. launch() must
 * run before update so the ray has an origin, and speed stays 0 until setSpeed is called.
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
		effect.setAnchor(Graphics.VCENTER | Graphics.HCENTER);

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
		effect.setPosition(startX, startY);
		effect.getAnimation().setPosition(startX, startY);
	}

	public void paint(Graphics g) {
		effect.draw(g);
	}

	/**
	 * The animation is stepped here only after finish() has set detonated; while outbound it is
	 * not advanced.
	 */
	public void update() {
		if (outbound)
			updateArc();
		else
			updateReturn();

		if (detonated)
			effect.getAnimation().update();
	}

	private void updateArc() {
		// elapsed is the distance travelled along the ray; screen y grows downward, so the sine
		// part is subtracted from originY.
		elapsed += speed;
		posY = originY - GraphicsUtil.sinOffset(angle, elapsed);
		posX = originX + GraphicsUtil.cosOffset(angle, elapsed);
		effect.setPosition(posX, posY);

		// Leaving bounds ends the shot; the return skips the hit
		// test on a removed shot.
		if (isOffScreen()) {
			remove();
			return;
		}

		Vector hits = findTargets();
		if (!hits.isEmpty())
			GameController.currentMode.detachEffect(this, hits);
	}

	private void updateReturn() {
		Vector hits = findTargets();
		if (!hits.isEmpty())
			GameController.currentMode.attachEffect(this, hits);

		if (effect.getAnimation().isFinished())
			remove();
	}

	private Vector findTargets() {
		Vector hits = new Vector();
		// Walks the sprite list from the end; only kind 1 and 4 entries are cast to Actor, and
		// each hit's collision value is stored in its priority field.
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

	public void finish() {
		outbound = false;
		detonated = true;
	}

	public void remove() {
		GameController.currentMode.removeEffect(this);
	}

	private boolean isOffScreen() {
		int w = getWidth();
		int h = getHeight();
		// The test rectangle grows by one sprite size on every side: with clip 0,0,240,320 and a
		// 16-pixel sprite, x spans -16 to 256.
		return !effect.isWithin(GameController.currentMode.clipX - w, GameController.currentMode.clipY - h, GameController.currentMode.clipWidth + w * 2, GameController.currentMode.clipHeight + h * 2);
	}

	private int getWidth() {
		return effect.getAnimation().getWidth();
	}

	private int getHeight() {
		return effect.getAnimation().getHeight();
	}
}
