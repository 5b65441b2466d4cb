/*
 * Base for positioned screen widgets; the default update and paint do nothing, and subclasses
 * override them, some calling these first.
 */
package game.objects;

import javax.microedition.lcdui.Graphics;

import com.game.GameController;

public class Widget {

   public int posX;
   public int posY;

   public void update() {
      if (GameController.currentMode.leaving) {
         return;
      }
   }

   public void paint(Graphics g) {
   }
}
