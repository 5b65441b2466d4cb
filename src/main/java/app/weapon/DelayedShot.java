/*
 * Sets up a delayed shot. The aim controls move a target marker around the screen instead of
 * turning a barrel, and finishTurn spawns a Monster effect aimed at that point. Firing sets
 * isActive, and update keeps it set until the launch animation has finished and 11 more updates
 * have passed; only then does the 3000 ms cooldown start. paint draws the launcher sprite, a
 * shrinking cooldown overlay and, outside manual mode, the marker.
 */
package app.weapon;

import com.engine.canvas.GameCanvas;
import com.game.GameController;
import com.landerex.Sprite;
import game.GameData;
import game.GameResources;
import game.effects.Monster;

import javax.microedition.lcdui.Graphics;

public class DelayedShot extends BaseItem{
	private int iconX,iconY;
	private int posX, posY, shotSpeed = 18;
	public Sprite animation;
	public DelayedShot() {
		// Tier 3 with variant 0 prices each shot at LEVEL_VALUES[9], which is 50.
		tier = 3;
        variant = 0;
        // Backdated by the full 3000 ms gap so the first shot can fire at once.
        lastFireTime = System.currentTimeMillis() - 3000;
        initCenterPosition();
        frames = 0;
        initMore();
	}
	 private void initCenterPosition() {
        iconX = GameCanvas.screenWidth/2;
        iconY = GameCanvas.screenHeight - 30;
    }
	 private void initMore() {
        posX = GameCanvas.screenWidth / 2;
        posY = GameCanvas.screenHeight / 2;        
        locked = false;        
        busy =false;        
        isActive = false;        
        refreshSprite();
    }
	 public void refreshSprite() {
        animation = GameResources.createWeaponSprite();
        animation.setPosition(iconX, iconY);        
        animation.setAnchor(Graphics.HCENTER | Graphics.BOTTOM);
        animation.getAnimation().setPosition(iconX, iconY);
        animation.setSequence(0);
    }
	public void finishTurn() {
        if(GameData.coins < getPower())
            return;
    	// A shot still in progress blocks another one, even after the cooldown has passed.
    	if (!busy  && !isActive) {            
            if (System.currentTimeMillis() - lastFireTime < 3000) return;            
            if (!isActive) isActive = true;            
            Monster bullet = createShot();
            GameController.currentMode.addEffect(bullet);
        }
        super.finishTurn();
    }
	public void increase() {
        // increase moves the marker left and decrease moves it right, 5 pixels at a time, stopping
        // near either edge. The option controls move it up and down and show no arrows.
        if (posX > 5) posX -= 5;        
    }

    public void decrease() {
        if (posX < GameCanvas.screenWidth - 5) posX += 5;
    }

    public void previousOption() {
        if (posY > 5) posY -= 5;        
    }
	public void nextOption() {
        if (posY < GameCanvas.screenHeight - 5) posY += 5;        
    }
	 public void paint(Graphics g) {
        animation.draw(g);        
        if (System.currentTimeMillis() - lastFireTime < 3000 && !isActive) {
            // Cooldown bar shrinks as the remaining time runs out
            int timeleft = (int) (3000 - (System.currentTimeMillis() - lastFireTime));
            // The overlay band is 114 pixels tall. For example, 1500 ms left gives a 57-pixel
            // clip.
            g.setClip(GameCanvas.screenWidth/2 + 5- GameResources.getZombieUiImage(76).getWidth()/2 , GameCanvas.screenHeight  - 114 , GameResources.getZombieUiImage(76).getWidth() , 114 * timeleft / 3000);
            g.drawImage(GameResources.getZombieUiImage(76), (GameCanvas.screenWidth/2 + 5)   , (GameCanvas.screenHeight) , Graphics.HCENTER | Graphics.BOTTOM);
            g.drawImage(GameResources.getZombieUiImage(81), iconX + 2,iconY - 1, Graphics.HCENTER | Graphics.BOTTOM);
            g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);    
        }        
        if(!GameController.currentMode.manualMode)
        	g.drawImage(GameResources.getZombieUiImage(69), posX, posY, Graphics.HCENTER | Graphics.VCENTER);
    }
	 public void update() {
        if (isActive) {
            // Frames are counted only after the animation reports that it has finished.
            if (animation.getAnimation().isFinished()) {
                frames++;
            } else {
                animation.setAnimating(false);
            }
            // Eleven counted updates end the shot, and the cooldown is measured from here rather
            // than from firing.
            if (frames > 10) {
                isActive = false;
                frames = 0;
                lastFireTime = System.currentTimeMillis();
                animation.setAnimating(false);
            }
        }
    }
	private Monster createShot() {
        Monster  shot = new Monster(posX,posY);
        // The Monster is aimed at the marker and spawns at a fixed point 6 pixels right of centre
        // and 242 pixels down.
        shot.setSpawn(GameCanvas.screenWidth / 2 + 6,242);
        shot.setSpeed(shotSpeed);
        return shot;
    }
	private int frames;
	public boolean isActive;
}
