/*
 * Base class for the weapons. It tells the current mode when a weapon's turn ends, raises arrow
 * flags on option changes, builds the list of variants, and prices a shot from a shared table.
 * Subclasses override the control hooks; the empty ones here do nothing.
 */
package app.weapon;

import com.game.GameController;
import com.game.GameMenu;
import game.GameData;
import game.GameResources;

import javax.microedition.lcdui.Graphics;

public class BaseItem {

	public BaseItem() {
	}
	public void finishTurn(){
		GameController.currentMode.onWeaponFired(this);
	}
	public void increase(){
		
	}
	public void decrease(){
		
	}
	public void previousOption(){
		showLeftArrow = true;
	}
	public void nextOption(){
		showRightArrow = true;
	}
	public void paint(Graphics g){
		// Each flag draws its arrow once and is then cleared, so an arrow shows for a single paint
		// after each press.
		if(showLeftArrow){
			g.drawImage(GameResources.getZombieUiImage(12), 236, 322, Graphics.TOP|Graphics.LEFT);
			showLeftArrow = false;
		}
		if(showRightArrow){
			g.drawImage(GameResources.getZombieUiImage(10), 368, 322, Graphics.TOP|Graphics.LEFT);
			showRightArrow = false;
		}
	}
	public void update(){
		
	}
	// Variants the player can cycle through for this item's tier
	public int [] buildOptions(){
		int[] options;
		// With upgrades on and no save the list has upgradeLevels[tier] + 1 entries, otherwise
		// always three; entries are 0..n-1.
		if(GameData.hasContinue && !GameMenu.hasSave)
			options = new int[GameData.upgradeLevels[tier] + 1];
		else
			options = new int[3];    
		for (int i = 0; i < options.length; i++)
			options[i] = i;        
		return options;
	}
	public int tier, variant;	
	public boolean locked,busy,showLeftArrow,showRightArrow;
	
	public static final int[] LEVEL_VALUES = {1, 2, 3, 5, 7, 9, 10, 15, 20, 50};
	
	public int getPower() {
		// The table holds three variants per tier. For example, tier 2 with variant 1 reads index
		// 7, which is 15.
		return LEVEL_VALUES[tier * 3 + variant];	
	}
	public long lastFireTime;
}
