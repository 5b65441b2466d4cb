/*
 * Drives the orb launcher. A pointer image, rotated by the aim angle, circles a point above the
 * icon, and finishTurn releases an OrbSprite carrying that angle, the variant and the pointer
 * position at firing. Aiming uses the same 20 to 160 degree range in 5-degree steps as the other
 * launchers, and option cycling wraps around. The icon comes from the bullet-effect images for
 * each variant, while the pointer image stays fixed. Shots are at least 3000 ms apart, and paint
 * shows a shrinking overlay while the last shot is under 2500 ms old.
 */
package app.weapon;

import com.engine.canvas.GameCanvas;
import com.game.GameController;
import com.game.GameMenu;
import com.landerex.GraphicsUtil;
import game.GameData;
import game.GameResources;
import game.ImageUtil;
import game.effects.OrbSprite;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ArcWeapon  extends BaseItem {

	public ArcWeapon() {    	
		tier = 2;        
        // This is the same condition buildOptions uses for an upgrade-sized list. In that case
        // play starts on variant 0; otherwise it starts on variant 2.
        if(GameData.hasContinue && !GameMenu.hasSave)
            variant = 0; 
        else 
        	variant = 2;
        // options holds 0..n-1, so the index into it equals the variant.
        currentOption = variant;
        // Backdated by 2500 ms against a 3000 ms gap, so the first shot is allowed about 500 ms
        // after construction.
        lastFireTime = System.currentTimeMillis() - 2500;
        // initMore must run before initCenterPosition, which reads iconImage's height.
        // updateRotation then rebuilds the pointer at angle 90, because refreshSprite ran while
        // angle was still 0.
        initMore();
        initAngle();
        initCenterPosition();
        updateRotation();
    }

    private void initCenterPosition() {
        centerX = GameCanvas.screenWidth / 2;
        // Places the icon's top 45 pixels plus half its height above the bottom edge.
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
        iconImage = GameResources.getBulletEffectImage(variant);
        // The pointer image is the same for every variant; only iconImage changes.
        Image image = GameResources.getZombieUiImage(96);
        width = image.getWidth();
        height = image.getHeight();
        imageSize = GraphicsUtil.nextPowerOfTwo(width , height);
        pixels = ImageUtil.getPixels(image);
        this.rotatedImage = Image.createRGBImage(ImageUtil.rotate(pixels, width, height, imageRotation()),imageSize,imageSize,true);
    }

    public int getTargetX() {
        // The pointer circles a point 30 pixels below centerY at radius 50.
        return centerX + GraphicsUtil.cosOffset(angle, 50);
    }

    public int getTargetY() {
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
    	if(GameData.coins < getPower())
            return;
        if (!busy) {        	
            // A shot blocked by the cooldown returns before the mode is notified.
            if (System.currentTimeMillis() - lastFireTime < 3000) return;
            // The pointer position at the moment of firing is handed to the orb.
            fromX = GameCanvas.pointerX;
            fromY = GameCanvas.pointerY;
            OrbSprite bullet = createShot();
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
        g.drawImage(iconImage, centerX , centerY, Graphics.HCENTER | Graphics.TOP);                        
        if (System.currentTimeMillis() - lastFireTime < 2500) {
            int timeleft = (int) (2500 - (System.currentTimeMillis() - lastFireTime));
            // The clip starts 75 pixels above the bottom, and its height is 75*timeleft/2500. For
            // example, 1250 ms left shows 37 pixels, so the overlay shrinks toward its top.
            g.setClip(GameCanvas.screenWidth/2 + 5- GameResources.getZombieUiImage(76).getWidth()/2 , GameCanvas.screenHeight  - 75 , GameResources.getZombieUiImage(76).getWidth() , 75 * timeleft / 2500);
            g.drawImage(GameResources.getZombieUiImage(76), (GameCanvas.screenWidth/2 + 5)   , (GameCanvas.screenHeight) , Graphics.HCENTER | Graphics.BOTTOM);
            g.drawImage(GameResources.getZombieUiImage(80), centerX, centerY, Graphics.HCENTER | Graphics.TOP);
            // The clip is reset so the pointer drawn next is not cut.
            g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        }             
        g.drawImage(rotatedImage, this.targetX, this.targetY, Graphics.VCENTER | Graphics.HCENTER);
    }

    private OrbSprite createShot() {
        OrbSprite orb = new OrbSprite(angle, variant, fromX, fromY);
        orb.setTimeStep(shotSpeed);
        // The orb starts 18 pixels below the icon's top-centre point.
        orb.setPosition(centerX, centerY + 18);
        return orb;
    }


    private int []options;
    private int[] pixels;
    private int width, height;
    private int angle, centerX, centerY;
    private int targetX, targetY;
    public Image iconImage,rotatedImage;
    private int currentOption;
    private int imageSize;
    private int shotSpeed = 15;
    private int []RANGES = new int[]{290, 290, 290};
    private int shotCount = 0;
    private int fromX, fromY;
}
