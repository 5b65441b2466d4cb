/*
 * Widget that fills a fixed 8 by 12 grid of 80 by 30 tiles, covering 640 by 360 px, with an image
 * from GameScreen.createTintedImage. The image's second argument follows offset times 10 as offset
 * swings back and forth.
 */
package game.objects;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import app.game.screen.GameScreen;

public class ScrollingBackdrop extends Widget {
   public int phase = 0;
   private int offset = 0;
   private Image tile = null;

   public ScrollingBackdrop() {
      this.tile = GameScreen.createTintedImage( 0, 0, 80, 30);
   }

   public void update() {
      super.update();
      // offset runs back and forth between its ends
      switch(this.phase) {
      case 0:
         // Phase 0 flips at 23 but still increments, and phase 1 flips at 1 but still decrements,
         // so offset ranges from 0 to 24 and the second argument from 0 to 240.
         if (this.offset == 23) {
            this.phase = 1;
         }

         ++this.offset;
         return;
      case 1:
         if (this.offset == 1) {
            this.phase = 0;
         }

         --this.offset;
         return;
      default:
            return;
      }
   }

   public void paint(Graphics g) {
      super.paint(g);
      switch(this.phase) {
      case 0:
      case 1:
         // The tile is fetched again on every paint call, from the offset at that moment.
         this.tile = GameScreen.createTintedImage(0, this.offset * 10, 80, 30);

         for(int x = 0; x < 8; ++x) {
            for(int y = 0; y < 12; ++y) {
               g.drawImage(this.tile, x * 80, y * 30, Graphics.TOP | Graphics.LEFT);
            }
         }
         return;
      default:
            return;
      }
   }
}
