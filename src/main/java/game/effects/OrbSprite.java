/*
 * Fires a rotated projectile image along a straight ray with a five-link smoke trail, then turns
 * it into an impact animation. An aimed orb switches to the impact as soon as any target comes
 * within half that target's height. The looping orb from the no-argument constructor flies at
 * angle 90 until it reaches the screen's upper half, then halts, jitters for nine updates and
 * detonates. After finish() each update attaches colliding targets and steps the animation,
 * removing the orb when it ends or leaves view. setTimeStep and setPosition must run before
 * update.
 */
package game.effects;

import com.engine.canvas.GameCanvas;
import com.game.GameController;
import com.landerex.GraphicsUtil;
import com.landerex.Sprite;
import game.Actor;
import game.Entity;
import game.GameResources;
import game.ImageUtil;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class OrbSprite extends BaseActor {
	private int posX, posY;
	private int originX, originY;
	private int spreadX, spreadY;
	private int imageIndex;
	private int timeStep;
	private int angleDeg;
	private int time;
	private int pauseTimer = 0;
	private Image sourceImage;
	private Sprite effect;
	private Sprite chain;
	private int[] pixels;
	private int sourceWidth, sourceHeight;
	public Image image;
	private int rotatedSize;
	private int wobbleCount = 0;
	public boolean outbound = true;
	public boolean looping;
	public boolean landed;

	/**
	 * Aimed orb: caller's angle and image, lifetime 250, detonates on contact.
	 */
	public OrbSprite(int shotAngle, int imageIndex, int spreadX, int spreadY) {
		sourceImage = GameResources.getBulletEffectImage(imageIndex);
		angleDeg = shotAngle;
		this.imageIndex = imageIndex;
		kind = 2;
		looping = false;
		landed = false;
		this.spreadX = spreadX;
		this.spreadY = spreadY;
		buildImage();
		chain = GameResources.createSmokeSprite();
		chain.setAnchor(Graphics.VCENTER | Graphics.HCENTER);
		setLifetime(250);
	}

	/**
	 * Looping orb: image 2, angle 90, lifetime 5000, detonates on reaching mid-screen rather than
	 * on contact.
	 */
	public OrbSprite() {
		imageIndex = 2;
		sourceImage = GameResources.getBulletEffectImage(imageIndex);
		angleDeg = 90;
		kind = 2;
		looping = true;
		landed = false;
		buildImage();
		chain = GameResources.createSmokeSprite();
		chain.setAnchor(Graphics.VCENTER | Graphics.HCENTER);
		setLifetime(5000);
	}

	public void buildImage() {
		sourceWidth = sourceImage.getWidth();
		sourceHeight = sourceImage.getHeight();
		// A square whose side is the power of two at or above the diagonal fits the image at any
		// rotation without clipping.
		rotatedSize = GraphicsUtil.nextPowerOfTwo(sourceWidth, sourceHeight);
		pixels = ImageUtil.getPixels(sourceImage);
		image = Image.createRGBImage(ImageUtil.rotate(pixels, sourceWidth, sourceHeight, rotationAngle()), rotatedSize, rotatedSize, true);
	}

	private int rotationAngle() {
		// Turns the heading into an image rotation: 45 gives 45, 135 gives 315, and 90 gives 360
		// rather than 0.
		if (angleDeg < 90)
			return 90 - angleDeg;
		return 360 - (angleDeg - 90);
	}

	public void setTimeStep(int shotSpeed) {
		timeStep = shotSpeed;
	}

	public void setPosition(int startX, int startY) {
		originX = startX;
		originY = startY;
		posX = startX;
		posY = startY;
		layoutChain();
	}

	public void paint(Graphics g) {
		if (isWaiting())
			return;

		if (outbound) {
			if (!landed)
				drawChain(g);
			g.drawImage(image, posX, posY, Graphics.VCENTER | Graphics.HCENTER);
		} else {
			effect.draw(g);
		}
	}

	public void update() {
		if (isWaiting()) {
			pauseTimer++;
			return;
		}

		if (outbound) {
			moveAlong();
			// moveAlong may have called finish(), which nulls chain so layoutChain returns; a
			// landed orb's trail is no longer placed.
			if (!landed)
				layoutChain();
		} else {
			updateAttached();
		}
	}

	private void drawChain(Graphics g) {
		if (chain == null)
			return;

		if (chain.parts[0] != null)
			chain.parts[0].draw(g);
		if (chain.parts[1] != null)
			chain.parts[1].draw(g);
		if (chain.parts[2] != null)
			chain.parts[2].draw(g);
		if (chain.parts[3] != null)
			chain.parts[3].draw(g);
		if (chain.parts[4] != null)
			chain.parts[4].draw(g);
	}

	private void layoutChain() {
		if (chain == null)
			return;

		// The first link sits 30 pixels behind the orb against its heading, the rest 18 apart
		// beyond it; at angle 90, where the cosine part is zero, they land at posY+30, +48, +66,
		// +84, +102.
		int trailX = posX - GraphicsUtil.cosOffset(angleDeg, 30);
		int trailY = posY + GraphicsUtil.sinOffset(angleDeg, 30);
		chain.parts[0].setPosition(trailX, trailY);
		chain.parts[0].update();

		int nx = trailX - GraphicsUtil.cosOffset(angleDeg, 18);
		int ny = trailY + GraphicsUtil.sinOffset(angleDeg, 18);
		chain.parts[1].setPosition(nx, ny);
		chain.parts[1].update();

		nx -= GraphicsUtil.cosOffset(angleDeg, 18);
		ny += GraphicsUtil.sinOffset(angleDeg, 18);
		chain.parts[2].setPosition(nx, ny);
		chain.parts[2].update();

		nx -= GraphicsUtil.cosOffset(angleDeg, 18);
		ny += GraphicsUtil.sinOffset(angleDeg, 18);
		chain.parts[3].setPosition(nx, ny);
		chain.parts[3].update();

		nx -= GraphicsUtil.cosOffset(angleDeg, 18);
		ny += GraphicsUtil.sinOffset(angleDeg, 18);
		chain.parts[4].setPosition(nx, ny);
		chain.parts[4].update();
	}

	/**
	 * True only while pauseTimer is negative; update counts it up toward zero while nothing is
	 * drawn or moved.
	 */
	private boolean isWaiting() {
		return pauseTimer < 0;
	}

	private void moveAlong() {
		time += timeStep;
		posY = originY - GraphicsUtil.sinOffset(angleDeg, time);
		posX = originX + GraphicsUtil.cosOffset(angleDeg, time);

		if (isOutOfBounds()) {
			remove();
			return;
		}

		if (looping) {
			// Once at or above mid-screen the looping orb stays there, since wobble zeroes
			// timeStep, so wobble runs on every later update until its ninth call finishes the
			// orb.
			if (posY <= GameCanvas.screenHeight / 2) {
				landed = true;
				wobble();
			}
		} else if (collectTargets().size() > 0) {
			finish();
		}
	}

	private void updateAttached() {
		Vector hits = collectTargets();
		if (!hits.isEmpty())
			GameController.currentMode.attachEffect(this, hits);

		// Off-screen removal returns before the impact sprite is moved or stepped.
		if (isOffScreen()) {
			remove();
			return;
		}

		if (effect.getAnimation().isFinished())
			remove();

		effect.setPosition(posX, posY);
		effect.getAnimation().update();
	}

	public void wobble() {
		if (!landed)
			return;

		wobbleCount++;
		timeStep = 0;
		// posX gains 1, 2, 0 in turn, so nine wobbles shift the orb 9 pixels right before it
		// detonates.
		posX += wobbleCount % 3;
		if (wobbleCount == 9)
			finish();
	}

	public void finish() {
		outbound = false;
		image = null;
		chain = null;
		effect = GameResources.createBulletEffect3Sprite(imageIndex);
		effect.setAnchor(Graphics.VCENTER | Graphics.HCENTER);
		effect.setPosition(0, 0);
		effect.setPosition(posX, posY);
		effect.getAnimation().setPosition(posX, posY);

		// Only the aimed orb's lifetime drops to 30; the looping orb keeps 5000.
		if (!looping)
			setLifetime(30);

		for (int i = 0; i < effect.getAnimation().frameCount; i++)
			effect.getAnimation().setFrameDelay(i, (short) 50);
	}

	private Vector collectTargets() {
		Vector hits = new Vector();
		for (int i = GameController.currentMode.sprites.size() - 1; i >= 0; i--) {
			Entity actor = (Entity) GameController.currentMode.sprites.elementAt(i);
			if (actor.kind == 1 || actor.kind == 4) {
				Actor target = (Actor) GameController.currentMode.sprites.elementAt(i);
				if (!target.isDead() && target.active) {
					int value = 0;
					// In flight a hit means the target is within reach of the orb's centre; after
					// finish() it means a sprite collision with the impact animation.
					if (outbound)
						value = inRange(target);
					else
						value = effectHit(target);

					if (value != 0) {
						target.priority = value;
						hits.addElement(target);
					}
				}
			}
		}
		return hits;
	}

	private int inRange(Actor target) {
		int radius = target.getHeight() / 2;
		// Radius is half the target's height, measured to a point that far above target.posY; a
		// 40-pixel target needs a distance under 20.
		if (GraphicsUtil.sqrt((posX - target.posX) * (posX - target.posX) + (posY - target.posY + target.getHeight() / 2) * (posY - target.posY + target.getHeight() / 2)) < radius)
			return 1;
		return 0;
	}

	private int effectHit(Actor target) {
		return effect.checkCollision(target.getSprite());
	}

	private boolean isOutOfBounds() {
		int w = getWidth();
		int h = getHeight();
		// Flight bounds pad the clip by the orb image's size and compare against clipWidth and
		// clipHeight directly.
		return posX < GameController.currentMode.clipX - w || posX > GameController.currentMode.clipWidth + w || posY < GameController.currentMode.clipY - h || posY > GameController.currentMode.clipHeight + h;
	}

	private boolean isOffScreen() {
		// Uses the impact animation's size, since image is null after finish().
		int w = effect.getAnimation().getWidth();
		int h = effect.getAnimation().getHeight();
		return !effect.isWithin(GameController.currentMode.clipX - w, GameController.currentMode.clipY - h, GameController.currentMode.clipWidth + w * 2, GameController.currentMode.clipHeight + h * 2);
	}

	private int getWidth() {
		return image.getWidth();
	}

	private int getHeight() {
		return image.getHeight();
	}

	public void remove() {
		GameController.currentMode.removeEffect(this);
	}
}
