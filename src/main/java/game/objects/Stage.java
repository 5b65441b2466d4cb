/*
 * Base for scripted stages; subclasses set kind and enabled and implement update and paint.
 */
package game.objects;

import javax.microedition.lcdui.Graphics;

public abstract class Stage {

   public int kind;
   public boolean enabled;

   public abstract void update();

   public abstract void paint(Graphics g);
}
