/*
 * Draws, while visible, one of three guide-point images centred on its position, chosen and
 * mirrored or rotated by iconKind 0 to 7. The icon is shifted by frame times (dx, dy), and frame
 * cycles from 0 to 5 on each visible update, so the icon slides up to 5 px in its direction and
 * snaps back. computeOffsets derives dx and dy from the kind, both in the constructor and in
 * setKind.
 */
package game.objects;

import javax.microedition.lcdui.Graphics;

import com.landerex.GraphicsUtil;
import game.Entity;
import game.GameResources;

public class SpinningIcon extends Entity {
   public int iconKind;
   public int dx = 0;
   public int dy = 0;
   public boolean visible;
   /**
    * Drift step from 0 to 5; it starts at 0.
    */
   private int frame;

   public SpinningIcon(int kind) {
      this.iconKind = kind;
      this.visible = false;
      this.computeOffsets();
   }

   public void update() {
      if (this.visible) {
         super.update();
         // frame is frozen while hidden, so a shown icon resumes from the step where it stopped.
         this.frame = (this.frame + 1) % 6;
      }
   }

   public void draw(Graphics g) {
      if (this.visible) {
         super.draw(g);
         switch(this.iconKind) {
         case 0:
            // Kinds 0, 2 and 1 draw images 1, 0 and 2 untransformed, while kinds 4, 6, 3, 5 and 7
            // reuse the same three images mirrored or rotated. The fixed region sizes of 33 by 51,
            // 51 by 33 and 43 by 43 must match those images.
            g.drawImage(GameResources.getGuidePointImage(1), this.posX + this.frame * this.dx, this.posY + this.frame * this.dy, Graphics.VCENTER | Graphics.HCENTER);
            return;
         case 1:
            g.drawImage(GameResources.getGuidePointImage(2), this.posX + this.frame * this.dx, this.posY + this.frame * this.dy, Graphics.VCENTER | Graphics.HCENTER);
            return;
         case 2:
            g.drawImage(GameResources.getGuidePointImage(0), this.posX + this.frame * this.dx, this.posY + this.frame * this.dy, Graphics.VCENTER | Graphics.HCENTER);
            return;
         case 3:
            GraphicsUtil.drawAt(g, GameResources.getGuidePointImage(2), this.posX + this.frame * this.dx, this.posY + this.frame * this.dy, javax.microedition.lcdui.game.Sprite.TRANS_ROT180, 0);
            return;
         case 4:
            GraphicsUtil.drawRegion(g, GameResources.getGuidePointImage(1), 0, 0, 33, 51, javax.microedition.lcdui.game.Sprite.TRANS_MIRROR_ROT180, this.posX + this.frame * this.dx, this.posY + this.frame * this.dy, Graphics.VCENTER | Graphics.HCENTER);
            return;
         case 5:
            GraphicsUtil.drawRegion(g, GameResources.getGuidePointImage(2), 0, 0, 43, 43, javax.microedition.lcdui.game.Sprite.TRANS_MIRROR_ROT270, this.posX + this.frame * this.dx, this.posY + this.frame * this.dy, Graphics.VCENTER | Graphics.HCENTER);
            return;
         case 6:
            GraphicsUtil.drawRegion(g, GameResources.getGuidePointImage(0), 0, 0, 51, 33, javax.microedition.lcdui.game.Sprite.TRANS_MIRROR, this.posX + this.frame * this.dx, this.posY + this.frame * this.dy, Graphics.VCENTER | Graphics.HCENTER);
            return;
         case 7:
            GraphicsUtil.drawRegion(g, GameResources.getGuidePointImage(2), 0, 0, 43, 43, javax.microedition.lcdui.game.Sprite.TRANS_MIRROR, this.posX + this.frame * this.dx, this.posY + this.frame * this.dy, Graphics.VCENTER | Graphics.HCENTER);
            return;
         }

      }
   }

   // per-frame drift direction for the current kind
   private void computeOffsets() {
      // Drift by kind: 0 gives (0,1), 1 gives (-1,1), 2 gives (-1,0), 3 gives (-1,-1), 4 gives
      // (0,-1), 5 gives (1,-1), 6 gives (1,0) and 7 gives (1,1). Any other kind gets (0,0) and
      // draws nothing.
      if (this.iconKind != 0 && this.iconKind != 1 && this.iconKind != 7) {
         if (this.iconKind != 3 && this.iconKind != 4 && this.iconKind != 5) {
            this.dy = 0;
         } else {
            this.dy = -1;
         }
      } else {
         this.dy = 1;
      }

      if (this.iconKind != 5 && this.iconKind != 6 && this.iconKind != 7) {
         if (this.iconKind != 1 && this.iconKind != 2 && this.iconKind != 3) {
            this.dx = 0;
         } else {
            this.dx = -1;
         }
      } else {
         this.dx = 1;
      }

   }

   public void setKind(int kind) {
      // Change the kind through here rather than the public field, or dx and dy keep the old
      // kind's direction.
      this.iconKind = kind;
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
