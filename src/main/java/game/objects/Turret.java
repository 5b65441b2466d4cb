/*
 * Places a flowerpot at one of sixteen 1-based slots, with an image chosen by its kind. On each
 * update it scans the current mode's sprites for live, active actors of kind 1 or 4 standing
 * inside its image box. On the first hit it flags itself fired, removes itself and decrements the
 * mode's counter. Slots 9 to 16 are drawn mirrored.
 */
package game.objects;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import com.engine.canvas.GameCanvas;
import com.game.GameController;
import com.landerex.GraphicsUtil;
import game.Actor;
import game.Entity;
import game.GameResources;

public class Turret extends BlankActor {
   /**
    * Four columns (x 40, 130, screenWidth - 130 and screenWidth - 40) of four rows. Being static,
    * the table reads the width once, when the class initializes; with screenWidth 240, slot 10 is
    * index 9, at (110, 129).
    */
   public static final int[][] slotPositions = {{40, 0}, {40, 132}, {40, 201}, {40, 276}, {130, 0}, {130, 128}, {130, 201}, {130, 276}, {GameCanvas.screenWidth - 130, 0}, {GameCanvas.screenWidth - 130, 129}, {GameCanvas.screenWidth - 130, 201}, {GameCanvas.screenWidth - 130, 276}, {GameCanvas.screenWidth - 40, 0}, {GameCanvas.screenWidth - 40, 129}, {GameCanvas.screenWidth - 40, 201}, {GameCanvas.screenWidth - 40, 276}};
   /**
    * Maps turretKind to an image frame; kinds 0 to 5 only.
    */
   public static final int[] frameByKind = {0, 0, 0, 1, 2, 3};
   public int turretKind;
   public int slot;
   public boolean fired = false;

   public Turret(int slot, int kind) {
      this.turretKind = kind;
      this.slot = slot;
      this.layer = 2;
      // slot must be 1 to 16 and kind 0 to 5, or the array lookups here and in drawing throw.
      this.x = slotPositions[slot - 1][0];
      this.y = slotPositions[slot - 1][1];
   }

   public void update() {
      super.update();
      // The turret is spent on the first tick on which any target is inside its box.
      if (this.findTargets().size() > 0) {
         this.fired = true;
         GameController.currentMode.removeSpriteObject(this);
         --GameController.currentMode.counter;
      }

   }

   public void draw(Graphics g) {
      super.draw(g);
      // Slots 1 to 8 are drawn as they are; slot 9 and higher take the mirrored path below.
      if (this.slot <= 8) {
         g.drawImage(GameResources.getFlowerpotImage(frameByKind[this.turretKind]), this.x, this.y, Graphics.BOTTOM | Graphics.HCENTER);
         return;
      }

      // slots on the right-hand side are drawn mirrored
      GraphicsUtil.drawRegion(g, GameResources.getFlowerpotImage(frameByKind[this.turretKind]), 0, 0, this.spriteWidth(), this.spriteHeight(), javax.microedition.lcdui.game.Sprite.TRANS_MIRROR, this.x, this.y, Graphics.BOTTOM | Graphics.HCENTER);
   }

   /**
    * Returns 1 when the actor's point lies inside the image's box, which is horizontally centred
    * and sits above y, and 0 otherwise.
    */
   private int hitTest(Actor zombie) {
      // Bounds are exclusive: a 30 by 40 image at (40, 132) accepts posX from 26 to 54 and posY
      // from 93 to 131.
      if (zombie.posX < this.x + this.spriteWidth() / 2 && zombie.posX > this.x - this.spriteWidth() / 2 && zombie.posY > this.y - this.spriteHeight() && zombie.posY < this.y) {
         return 1;
      }

      return 0;
   }

   public Vector findTargets() {
      Vector result = new Vector();

      for(int i = GameController.currentMode.sprites.size() - 1; i >= 0; --i) {
         // Entities of kind 1 or 4 are cast to Actor, and each hit gets priority 1.
         if (((Entity)GameController.currentMode.sprites.elementAt(i)).kind == 1 || ((Entity)GameController.currentMode.sprites.elementAt(i)).kind == 4) {
            Actor zombie = (Actor)GameController.currentMode.sprites.elementAt(i);
            if (!zombie.isDead() && zombie.active) {
               int p = this.hitTest(zombie);
               if (p != 0) {
                  zombie.priority = p;
                  result.addElement(zombie);
               }
            }
         }
      }

      return result;
   }

   private int spriteWidth() {
      // The image is looked up again on each call, for both width and height.
      return GameResources.getFlowerpotImage(frameByKind[this.turretKind]).getWidth();
   }

   private int spriteHeight() {
      return GameResources.getFlowerpotImage(frameByKind[this.turretKind]).getHeight();
   }
}
