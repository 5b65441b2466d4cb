package game.objects;

import javax.microedition.lcdui.Graphics;

import game.Entity;

/**
 * Entity with no drawing of its own; it provides the x/y position and a layer.
 */
public class BlankActor extends Entity {

   public int x = 0;
   public int y = 0;
   public int layer = 2;

   public void update() {
      super.update();
   }

   public void draw(Graphics g) {
   }
}
