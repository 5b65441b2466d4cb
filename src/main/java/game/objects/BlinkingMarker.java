/*
 * Draws image 93 centred on its position while visible and overlays image 94 on frames 4 and 5 of
 * a six-step cycle, so the overlay shows on two ticks out of every six.
 */
package game.objects;

import javax.microedition.lcdui.Graphics;

import game.Entity;
import game.GameResources;

public class BlinkingMarker extends Entity {
   public boolean visible;
   public int frame = 0;

   public BlinkingMarker() {
      this.visible = false;
   }

   public void update() {
      // A hidden marker neither advances frame nor calls Entity.update, so when it is shown again
      // the blink resumes at the same step.
      if (this.visible) {
         super.update();
         this.frame = (this.frame + 1) % 6;
      }
   }

   public void draw(Graphics g) {
      if (this.visible) {
         super.draw(g);
         g.drawImage(GameResources.getZombieUiImage(93), this.posX, this.posY, Graphics.VCENTER | Graphics.HCENTER);
         if (this.frame >= 4) {
            g.drawImage(GameResources.getZombieUiImage(94), this.posX, this.posY, Graphics.VCENTER | Graphics.HCENTER);
         }

      }
   }

   public void setVisible(boolean v) {
      this.visible = v;
   }

   public void setPosition(int x, int y) {
      this.posX = x;
      this.posY = y;
   }
}
