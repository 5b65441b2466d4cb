package game.objects;

import javax.microedition.lcdui.Graphics;

import com.landerex.GraphicsUtil;
import game.Entity;
import game.GameResources;

/**
 * Hidden-by-default guide arrow that drifts along one of eight directions.
 */
public class SpinningIcon extends Entity {
   public int kind6;
   public int dx = 0;
   public int dy = 0;
   public boolean visible;
   private int frame;

   public SpinningIcon(int kind) {
      this.kind6 = kind;
      this.visible = false;
      this.computeOffsets();
   }

   public void update() {
      if (!this.visible) {
      } else {
         super.update();
         // It drifts 0 to 5 pixels along (dx, dy) and then snaps back.
         this.frame = (this.frame + 1) % 6;
      }
   }

   public void draw(Graphics g) {
      if (!this.visible) {
      } else {
         super.draw(g);
         switch(this.kind6) {
         case 0:
            g.drawImage(GameResources.getGuidePointImage(1), this.posX + this.frame * this.dx, this.posY + this.frame * this.dy, 3);
            return;
         case 1:
            g.drawImage(GameResources.getGuidePointImage(2), this.posX + this.frame * this.dx, this.posY + this.frame * this.dy, 3);
            return;
         case 2:
            g.drawImage(GameResources.getGuidePointImage(0), this.posX + this.frame * this.dx, this.posY + this.frame * this.dy, 3);
            return;
         case 3:
            GraphicsUtil.drawAt(g, GameResources.getGuidePointImage(2), this.posX + this.frame * this.dx, this.posY + this.frame * this.dy, 3, 0);
            return;
         case 4:
            // Kinds 3 to 7 reuse three images with transforms; the region sizes have to match
            // those images.
            GraphicsUtil.drawRegion(g, GameResources.getGuidePointImage(1), 0, 0, 33, 51, 1, this.posX + this.frame * this.dx, this.posY + this.frame * this.dy, 3);
            return;
         case 5:
            GraphicsUtil.drawRegion(g, GameResources.getGuidePointImage(2), 0, 0, 43, 43, 4, this.posX + this.frame * this.dx, this.posY + this.frame * this.dy, 3);
            return;
         case 6:
            GraphicsUtil.drawRegion(g, GameResources.getGuidePointImage(0), 0, 0, 51, 33, 2, this.posX + this.frame * this.dx, this.posY + this.frame * this.dy, 3);
            return;
         case 7:
            GraphicsUtil.drawRegion(g, GameResources.getGuidePointImage(2), 0, 0, 43, 43, 2, this.posX + this.frame * this.dx, this.posY + this.frame * this.dy, 3);
            return;
         }

      }
   }

   // per-frame drift direction for the current kind
   private void computeOffsets() {
      if (this.kind6 != 0 && this.kind6 != 1 && this.kind6 != 7) {
         if (this.kind6 != 3 && this.kind6 != 4 && this.kind6 != 5) {
            this.dy = 0;
         } else {
            this.dy = -1;
         }
      } else {
         this.dy = 1;
      }

      if (this.kind6 != 5 && this.kind6 != 6 && this.kind6 != 7) {
         if (this.kind6 != 1 && this.kind6 != 2 && this.kind6 != 3) {
            this.dx = 0;
         } else {
            this.dx = -1;
         }
      } else {
         this.dx = 1;
      }

   }

   /**
    * The offsets have to be recomputed whenever the kind changes.
    */
   public void setKind(int k) {
      this.kind6 = k;
      this.computeOffsets();
   }

   public void setPosition(int x, int y) {
      this.posX = x;
      this.posY = y;
   }

   public void setVisible(boolean v) {
      this.visible = v;
   }
}
