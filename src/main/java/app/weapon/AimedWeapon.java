/*
 * Runs the aimed gun at the bottom centre of the screen. The aim angle moves in 5-degree steps
 * between 20 and 160 and drives both the rotated gun image and the muzzle point where shots start.
 * refreshSprite loads the variant's image and caches its pixels, and each angle change rotates
 * those cached pixels again and moves the smoke sprite to the muzzle. finishTurn checks coins
 * against getPower and enforces a 500 ms gap. It then launches one to three ArcShot effects
 * depending on the variant and hands off to BaseItem.finishTurn.
 */
package app.weapon;

import com.engine.canvas.GameCanvas;
import com.resource.pack.ResourcePack;
import com.game.GameController;
import com.landerex.GraphicsUtil;
import com.landerex.Sprite;
import game.GameData;
import game.GameResources;
import game.ImageUtil;
import game.effects.ArcShot;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AimedWeapon extends BaseItem {

	/**
	 * angle starts at 90 and only moves in steps of 5, so it stays between 20 and 160. targetX and
	 * targetY cache the muzzle point for the current angle.
	 */
	private int angle, centerX, baseY, pivotOffset, targetX, targetY;
	private int shotSpeed = 10;    
	private int[] pixels;
	private int width, height, rotimageSize;
	/**
	 * Coin cost per variant, read by getPower and shared by all instances.
	 */
	private static int[] POWER_BY_VARIANT = {1, 2, 3};
	private int prevVariant;
	public Image rotatedImage;
	private static int DEFAULT_RANGE = 20;
	private boolean charged;
	private Sprite animationSprite;
	private boolean showAnimation;       
	public static boolean isFrozen = false;
	public static boolean isInvincible = false;
	private int []options;
	private int currentOption;

	public AimedWeapon() {        
		tier = 0;
		variant = 0;        
		// Backdating by the same 500 ms gap that finishTurn checks lets the first shot fire at
		// once.
		lastFireTime = System.currentTimeMillis() - 500;
		// The centre and the angle must be set before initMore, because refreshSprite rotates by
		// the angle and places the muzzle from centerX and baseY.
		initCenterPosition();
		initAngle();                
		initMore();
	}

	private void initMore() {
		locked = false;
		busy = false;
		charged = false;
		// The smoke sprite must exist before refreshSprite runs, because refreshSprite positions
		// it.
		animationSprite = new Sprite(GameResources.cloneFrame(GameResources.gunSmokeFrame));
		animationSprite.setAnchor(Graphics.HCENTER | Graphics.VCENTER);                
		showAnimation = false;
		refreshSprite();
	}

	public void refreshSprite() {
        options = buildOptions();
        Image image = ResourcePack.load("weapon_01", -1).getImage(variant);
        width = image.getWidth();
        height = image.getHeight();
        // The muzzle sits half of this distance from the base. For example, a 40-pixel-tall image
        // gives pivotOffset 48 and a 24-pixel radius.
        pivotOffset = height + 8;        
        rotimageSize = GraphicsUtil.nextPowerOfTwo(width, height);
        // The pixels are kept so later angle changes can rotate them again without reloading the
        // image.
        pixels = ImageUtil.getPixels(image);
        this.rotatedImage = Image.createRGBImage(ImageUtil.rotate(pixels, width, height, imageRotation()), rotimageSize, rotimageSize, true);
        this.targetX = getTargetX();
        this.targetY = getTargetY();
        animationSprite.setPosition(this.targetX, this.targetY);        
    }

    private void initCenterPosition() {
        centerX = GameCanvas.screenWidth / 2;
        baseY = GameCanvas.screenHeight;
    }

    private void initAngle() {
        angle = 90;
    }

    public void paint(Graphics g) {
        super.paint(g);
        g.drawImage(rotatedImage, centerX , baseY, Graphics.HCENTER | Graphics.BOTTOM);
        paintAnimationFX(g);
    }

    private void paintAnimationFX(Graphics g) {
        if (showAnimation) {
            animationSprite.draw(g);
            // The animation advances one tick each frame while the effect shows, and the flag
            // clears once the animation reports finished.
            if (animationSprite.getAnimation().isFinished()) showAnimation = false;            
            animationSprite.setAnimating(false);
        }
    }

    public void setVariant(int newVariant) {
        // Skipping an unchanged variant avoids reloading and re-rotating the image.
        if (variant == newVariant) return;
        prevVariant = variant;
        variant = newVariant;
        refreshSprite();
    }

    public void increase() {
        // At 160 the angle stays put, but the image and the muzzle point are still recomputed.
        if (angle < 160) angle += 5; 
        rotateTargetImage();
    }

    public void decrease() {
        if (angle > 20) angle -= 5;        
        rotateTargetImage();
    }

    private void rotateTargetImage() {
        this.targetX = getTargetX();
        this.targetY = getTargetY();
        this.rotatedImage = Image.createRGBImage(ImageUtil.rotate(pixels, width, height, imageRotation()), rotimageSize, rotimageSize, true);       
        this.animationSprite.setPosition(this.targetX, this.targetY);
    }

    // Converts the aim angle into the rotation applied to the weapon image
    private int imageRotation() {        
        // Examples: angle 45 gives 45, angle 90 gives 360, and angle 135 gives 315.
        if (angle < 90) return 90 - angle;                
        return 360 - (angle - 90);                        
    }
    
    public void finishTurn() {
        // With too few coins this returns before BaseItem.finishTurn, so the mode is not notified.
        if(GameData.coins < getPower())
            return;
    	// When busy, no shot is made, but the mode is still notified below.
    	if (!busy) {        	
            // A shot within 500 ms of the last one returns without notifying the mode.
            if (System.currentTimeMillis() - lastFireTime < 500) return;
            switch (variant) {
                case 0 : {
                    ArcShot bullet = createShot();
                    GameController.currentMode.addEffect(bullet);
                    break;
                }               
                case 1 : {                	
                	// Variant 1 fires two shots 6 pixels either side of centre. Variant 2 fires
                	// three, at offsets -13, 0 and 13.
                	Vector shots = createShots(new int[]{-6, 6});
                	for(int i=0;i<shots.size();i++){
                		ArcShot bullet = (ArcShot) shots.elementAt(i);
                		GameController.currentMode.addEffect(bullet);
                	}
                	break;
                }               
                case 2 : {                	
                	Vector shots = createShots(new int[]{-13,0,13});
                	for(int i=0;i<shots.size();i++){
                		ArcShot bullet = (ArcShot) shots.elementAt(i);
                		GameController.currentMode.addEffect(bullet);
                	}
                	break;
                }
            }
            // Any variant outside 0 to 2 makes no shot but still starts the smoke effect and
            // restarts the cooldown.
            showAnimation = true;
            lastFireTime = System.currentTimeMillis();
        }
        super.finishTurn();
    }

    public int getPower() {
        // Variants past the table cost 0. This replaces BaseItem's LEVEL_VALUES lookup.
        return variant < POWER_BY_VARIANT.length ? POWER_BY_VARIANT[variant] : 0;
    }

    private ArcShot createShot() {
        ArcShot shot = new ArcShot(angle);
        shot.setSpeed(shotSpeed);        
        shot.launch(targetX, targetY);
        return shot;
    }

    private Vector createShots(int []offsets) {
    	Vector shots = new Vector();
    	for(int i=0;i<offsets.length;i++){
    		ArcShot shot = new ArcShot(angle);
            shot.setSpeed(shotSpeed);        
            // Each shot gets its own start point from its offset, and all shots share the gun's
            // angle and speed.
            shot.launch( getBulletX(offsets[i]), getBulletY(offsets[i]) );
    		shots.addElement(shot);
    	}
        return shots;
    }

    public int getTargetX() {
        return centerX + GraphicsUtil.cosOffset(angle, pivotOffset / 2);
    }

    public int getTargetY() {
        return baseY - pivotOffset / 2 - GraphicsUtil.sinOffset(angle, pivotOffset / 2);
    }

    public int getBulletX(int offset) {
        return centerX + offset + GraphicsUtil.cosOffset(angle, pivotOffset / 2) + GraphicsUtil.sinOffset(angle, offset / 2) * 2 - GraphicsUtil.cosOffset(angle, offset / 4);        
    }

    public int getBulletY(int offset) {
        // Each variant step raises the start point by 7 pixels, so variant 2 starts 14 pixels
        // higher.
        return baseY - pivotOffset / 2 - GraphicsUtil.sinOffset(angle, pivotOffset / 2) + GraphicsUtil.cosOffset(angle, offset) - variant * 7;
    }
    
    public void previousOption(){
    	super.previousOption();
    	// super sets the arrow flag even when locked; only the variant change is held back.
    	if(!locked){
    		
    		// This wraps from the first option to the last. With three options, index 0 becomes 2.
    		if(currentOption > 0)
    			currentOption--;
    		else
    			currentOption = options.length - 1;
    		setVariant(options[currentOption]);
    	}
    }
    public void nextOption(){
    	super.nextOption();
    	if(!locked){
    		if(currentOption < options.length - 1)
    			currentOption++;
    		else
    			currentOption = 0;
    		setVariant(options[currentOption]);
    	}
    }
}
