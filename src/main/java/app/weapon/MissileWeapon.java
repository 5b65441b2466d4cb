/*
 * Drives the missile launcher. The aim angle, moved in 5-degree steps from 90 within 20 to 160,
 * turns a pointer image that circles a point above the variant's icon. finishTurn launches a
 * TimedShot carrying the angle, the variant and the pointer position at firing. Shots are at least
 * 2000 ms apart, and paint covers the icon with a per-variant overlay, clipped so it shrinks as
 * that gap runs out. Cycling the options from buildOptions picks the variant, which sets the icon,
 * its vertical offset and the overlay.
 */
package app.weapon;

import com.engine.canvas.GameCanvas;
import com.game.GameController;
import com.landerex.GraphicsUtil;
import game.GameData;
import game.GameResources;
import game.ImageUtil;
import game.effects.TimedShot;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MissileWeapon extends BaseItem {

	public MissileWeapon() {
		tier = 1;
        variant = 0;
        // Backdated by the full 2000 ms gap so the first shot fires at once.
        lastFireTime = System.currentTimeMillis() - 2000;
        // iconImage must be loaded before initCenterPosition reads its height. updateRotation runs
        // last to rotate for angle 90 and set the pointer position, because refreshSprite saw
        // angle 0.
        initMore();
        initAngle();
        initCenterPosition();
        updateRotation();
    }

    private void initCenterPosition() {
        centerX = GameCanvas.screenWidth / 2;
        centerY = GameCanvas.screenHeight - iconImage.getHeight() / 2 - 45;        
    }

    private void initAngle() {
        angle = 90;
    }

    private void initMore() {        
        locked = false;        
        busy =false;
        refreshSprite();
    }

    public void refreshSprite() {        
        options = buildOptions();
        iconImage = GameResources.getWeaponImage(variant);
        Image image = GameResources.getZombieUiImage(96);
        width = image.getWidth();
        height = image.getHeight();
        imageSize = GraphicsUtil.nextPowerOfTwo(width,height);
        pixels = ImageUtil.getPixels(image);
        this.rotatedImage = Image.createRGBImage(ImageUtil.rotate(pixels, width, height, imageRotation()),imageSize,imageSize,true);
    }

    public int getTargetX() {
        return centerX + GraphicsUtil.cosOffset(angle, 50);
    }

    public int getTargetY() {
        // The pointer circles a point 30 pixels below centerY at radius 50.
        return centerY  + 30 - GraphicsUtil.sinOffset(angle, 50);
    }

    private void updateRotation() {
        this.targetX = getTargetX();
        this.targetY = getTargetY();
        this.rotatedImage = Image.createRGBImage(ImageUtil.rotate(pixels, width, height, imageRotation()),imageSize,imageSize,true);        
    }
    
    // Converts the aim angle into the rotation applied to the pointer image
    private int imageRotation() {        
    	if (angle < 90) return 90 - angle;                
        return 360 - (angle - 90);                        
    }

    public void increase() {
        if (angle < 160) angle += 5; 
        updateRotation();    
    }

    public void decrease() {
        if (angle > 20) angle -= 5;
        updateRotation();
    }

    public void setVariant(int newVariant) {
        if (variant == newVariant) return;        
        variant = newVariant;
        refreshSprite();
    }


    public void finishTurn() {
    	// With too few coins this returns without notifying the mode, and so does a shot inside
    	// the cooldown.
    	if(GameData.coins < getPower())
            return;
        if (!busy) {        	
            if (System.currentTimeMillis() - lastFireTime < 2000) return;
            // The pointer position at the moment of firing is handed to the shot.
            fromX = GameCanvas.pointerX;
            fromY = GameCanvas.pointerY;
            TimedShot bullet = createShot();
            GameController.currentMode.addEffect(bullet);
            lastFireTime = System.currentTimeMillis();
        }
        super.finishTurn();
    }

    public void update(){
    }

    public void previousOption(){
    	super.previousOption();
    	if(!locked){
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
    
    public void paint(Graphics g) {
        super.paint(g);
        g.drawImage(iconImage, centerX , centerY + yoffset[variant], Graphics.HCENTER | Graphics.TOP);                        
        if (System.currentTimeMillis() - lastFireTime < 2000) {
            int timeleft = (int) (2000 - (System.currentTimeMillis() - lastFireTime));
            // The band is 70 pixels with a height of 70*timeleft/2000. For example, 1000 ms left
            // leaves 35 pixels.
            g.setClip(GameCanvas.screenWidth/2 + 5- GameResources.getZombieUiImage(76).getWidth()/2 , GameCanvas.screenHeight  - 70 , GameResources.getZombieUiImage(76).getWidth() , 70 * timeleft / 2000);
            g.drawImage(GameResources.getZombieUiImage(76), (GameCanvas.screenWidth/2 + 5)   , (GameCanvas.screenHeight) , Graphics.HCENTER | Graphics.BOTTOM);
            g.drawImage(GameResources.getZombieUiImage(ICON_LEFT[variant]), centerX, centerY + yoffset[variant], Graphics.HCENTER | Graphics.TOP);
            g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        }
        g.drawImage(rotatedImage, this.targetX, this.targetY, Graphics.VCENTER | Graphics.HCENTER);

    }

    private TimedShot createShot() {
        TimedShot shot = new TimedShot(angle, variant, fromX, fromY);
        shot.setSpeed(shotSpeed);
        // The shot starts where the icon is drawn for this variant.
        shot.setPosition(centerX, centerY + yoffset[variant]);
        return shot;
    }


    private int []options;
    private int[] pixels;
    private int width, height;
    private int angle, centerX, centerY;
    private int targetX, targetY;
    public Image rotatedImage;
    private Image iconImage;
    private int currentOption;
    private int imageSize;
    /**
     * Each variant has a vertical offset here and an overlay in ICON_LEFT. Both arrays have three
     * entries, so variant must stay in 0..2.
     */
    private int []yoffset =new int[]{5, -5, -10};
    private int shotSpeed = 8;
    private static final int[] ICON_LEFT = {77,78,79};
    private int fromX, fromY;
}
