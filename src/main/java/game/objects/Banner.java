/*
 * Shows the clock sprite centred on the fixed point (143, 60), setting both the sprite and its
 * animation there, and draws it after the entity's own drawing.
 */
package game.objects;

import javax.microedition.lcdui.Graphics;

import com.landerex.Sprite;
import game.Entity;
import game.GameResources;

public class Banner extends Entity {
   public Sprite sprite = GameResources.createClockSprite();

   public Banner() {
      this.sprite.setAnchor(Graphics.VCENTER | Graphics.HCENTER);
      this.sprite.setPosition(143, 60);
      this.sprite.getAnimation().setPosition(143, 60);
   }

   public void update() {
      super.update();
      this.sprite.setAnimating(false);
   }

   public void draw(Graphics g) {
      super.draw(g);
      this.sprite.draw(g);
   }
}
