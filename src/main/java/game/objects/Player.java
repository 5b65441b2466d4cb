/*
 * Drives a kind 3 entity in one of two modes. In patrol mode it drifts around the screen,
 * re-steering whenever its sprite leaves the bounds, and plays the sequence 1 explosion every 40
 * ticks. In homing mode the aim cross is moved by the moveAim methods, aimAtTarget locks it in,
 * and moveTowardTarget flies there and explodes on arrival. During an explosion, collectTargets
 * finds live kind 1 actors whose sprites collide with this one and hands them to
 * currentMode.removeAt. The sprite is always drawn 100 px above posY.
 */
package game.objects;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import com.engine.canvas.GameCanvas;
import com.game.GameController;
import com.landerex.GraphicsUtil;
import com.landerex.Sprite;
import game.Actor;
import game.Entity;
import game.GameData;
import game.GameResources;

public class Player extends Entity {

   public Sprite sprite;
   /**
    * Target copied from the aim cross by aimAtTarget; moveTowardTarget and reachedTarget work
    * against it.
    */
   public int originX;
   public int originY;
   public int aimX;
   public int aimY;
   /**
    * Patrol velocity; in homing mode speedX is reused as the step length along angle, 0 until
    * aimAtTarget sets 8.
    */
   private int speedX;
   private int speedY;
   /**
    * Sprite placement, kept at posY - 100; isOutOfBounds tests these values rather than posX and
    * posY.
    */
   private int screenX;
   private int screenY;
   public int facing = 0;
   public int angle = 0;
   public boolean homing;
   private boolean exploded = false;
   /**
    * Patrol ticks counted toward the next explosion; see updateFiring.
    */
   private int timer = 0;

   public Player(boolean homing) {
      this.kind = 3;
      this.posX = GameCanvas.screenWidth / 2 - 40;
      this.posY = 200;
      this.facing = 0;
      this.homing = homing;
      this.sprite = GameResources.createRamboSprite();
      this.sprite.setAnchor(Graphics.TOP | Graphics.HCENTER);
      this.reset();
   }

   /**
    * Places the sprite 100 px above the position and centres the aim cross. It then sets the
    * patrol drift to (-3, 2), or for homing a standstill until aimAtTarget.
    */
   private void reset() {
      this.screenX = this.posX;
      this.screenY = this.posY - 100;
      this.aimX = GameCanvas.screenWidth / 2;
      this.aimY = GameCanvas.screenHeight / 2;
      this.sprite.setPosition(this.screenX, this.screenY);
      this.sprite.getAnimation().setPosition(this.screenX, this.screenY);
      if (this.homing) {
         this.speedX = 0;
         this.speedY = 0;
      } else {
         this.speedX = -3;
         this.speedY = 2;
      }

   }

   public void update() {
      super.update();
      // Steering repeats on every tick while the sprite stays outside the bounds, drawing new
      // random speeds each time.
      if (this.isOutOfBounds() && !this.homing) {
         this.steer();
      }

      if (this.homing) {
         this.moveTowardTarget();
         this.checkHits();
      } else {
         this.advance();
         this.updateFiring();
      }

      this.sprite.setAnimating(false);
   }

   public void draw(Graphics g) {
      this.sprite.draw(g);
      if (this.homing) {
         g.drawImage(GameResources.getZombieUiImage(69), this.aimX, this.aimY, Graphics.VCENTER | Graphics.HCENTER);
      }

   }

   public void steer() {
      // With screenWidth 240 the quarters are x < 60 and x > 180; between them, speedX and facing
      // are kept and only speedY changes.
      if (this.posX < GameCanvas.screenWidth / 4) {
         this.speedX = GameCanvas.randomRange(2, 4);
         this.facing = 1;
         this.sprite.getAnimation().setFrame(2);
      } else if (this.posX > GameCanvas.screenWidth / 4 * 3) {
         this.speedX = GameCanvas.randomRange(-4, -2);
         this.facing = 0;
         this.sprite.getAnimation().setFrame(0);
      }

      // Outside the top quarter the new vertical speed is always upward.
      if (this.posY < GameCanvas.screenHeight / 4) {
         this.speedY = GameCanvas.randomRange(1, 3);
      } else {
         this.speedY = GameCanvas.randomRange(-3, -1);
      }

   }

   public void advance() {
      // Motion freezes while an explosion is playing.
      if (!this.exploded) {
         this.posX += this.speedX;
         this.posY += this.speedY;
         this.screenX = this.posX;
         this.screenY = this.posY - 100;
         this.sprite.setPosition(this.screenX, this.screenY);
      }
   }

   public void updateFiring() {
      if (!this.homing) {
         // While exploded, targets are collected on every tick, including the tick on which the
         // animation finishes and the sprite returns to sequence 0.
         if (this.exploded) {
            if (this.sprite.getAnimation().isFinished()) {
               this.exploded = false;
               this.sprite.setSequence(0);
               if (this.facing == 1) {
                  this.sprite.getAnimation().setFrame(2);
               }
            }

            Vector targets = this.collectTargets();
            if (!targets.isEmpty()) {
               // removeAt receives GameData.bonusLevel when multiTarget is set, and 2 otherwise,
               // along with the hit list.
               if (GameData.multiTarget) {
                  GameController.currentMode.removeAt(GameData.bonusLevel, targets);
               } else {
                  GameController.currentMode.removeAt(2, targets);
               }
            }

         } else {
            // fires every fixed number of ticks
            if (this.timer == 40) {
               // timer is incremented to 1 after this call and stays there during the explosion,
               // so the first explosion comes on the 41st call and later ones on the 40th call
               // after each explosion ends.
               this.timer = 0;
               this.exploded = true;
               this.sprite.setSequence(1);
               if (this.facing == 1) {
                  this.sprite.getAnimation().setFrame(2);
               }
            }

            ++this.timer;
         }
      }
   }

   public void aimAtTarget() {
      this.originX = this.aimX;
      this.originY = this.aimY;
      // The angle comes from the position-minus-origin vector, and moveTowardTarget subtracts its
      // offsets, so each step of length 8 moves back toward the origin.
      this.angle = GraphicsUtil.angleOf(this.posX - this.originX, this.posY - this.originY);
      this.speedX = 8;
   }

   public void moveTowardTarget() {
      if (!this.exploded) {
         this.posY -= GraphicsUtil.sinOffset(this.angle, this.speedX);
         this.posX -= GraphicsUtil.cosOffset(this.angle, this.speedX);
         this.screenX = this.posX;
         this.screenY = this.posY - 100;
         this.sprite.setPosition(this.screenX, this.screenY);
         // On arrival the step drops to 0, so the player stays put until aimAtTarget is called
         // again.
         if (this.reachedTarget()) {
            this.exploded = true;
            this.speedX = 0;
            this.sprite.setSequence(1);
            if (this.facing == 1) {
               this.sprite.getAnimation().setFrame(2);
            }
         }

      }
   }

   public void moveAimUp() {
      // Each move is 4 px, clamped to a 20 px margin: aimY 22 becomes 18 and is pulled back to 20.
      this.aimY -= 4;
      if (this.aimY < 20) {
         this.aimY = 20;
      }

   }

   public void moveAimDown() {
      this.aimY += 4;
      if (this.aimY > GameCanvas.screenHeight - 20) {
         this.aimY = GameCanvas.screenHeight - 20;
      }

   }

   public void moveAimLeft() {
      this.aimX -= 4;
      if (this.aimX < 20) {
         this.aimX = 20;
      }

   }

   public void moveAimRight() {
      this.aimX += 4;
      if (this.aimX > GameCanvas.screenWidth - 20) {
         this.aimX = GameCanvas.screenWidth - 20;
      }

   }

   public void checkHits() {
      if (this.exploded) {
         if (this.sprite.getAnimation().isFinished()) {
            this.exploded = false;
            this.sprite.setSequence(0);
            if (this.facing == 1) {
               this.sprite.getAnimation().setFrame(2);
            }
         }

         // Hits count only from animation frame 7 onward and are checked on every tick until the
         // sequence ends.
         if (this.sprite.getAnimation().getCurrentFrame() > 6) {
            Vector hits = this.collectTargets();
            if (!hits.isEmpty()) {
               GameController.currentMode.removeAt(GameData.bonusLevel, hits);
            }
         }
      }

   }

   public boolean reachedTarget() {
      // The window around the origin is asymmetric: for origin (120, 160) it accepts x from 91 to
      // 149 and y from 131 to 209.
      return this.posX < this.originX + 30 && this.posX > this.originX - 30 && this.posY < this.originY + 50 && this.posY > this.originY - 30;
   }

   public int getSpriteWidth() {
      // Returns 0 when there is no sprite, which shrinks the bounds margins to the screen edges.
      return this.sprite == null ? 0 : this.sprite.getAnimation().getWidth();
   }

   public int getSpriteHeight() {
      return this.sprite == null ? 0 : this.sprite.getAnimation().getHeight();
   }

   private boolean isOutOfBounds() {
      // The sprite may go one full width past either side or one height above the top, but the
      // bottom limit lies inside the screen, the sprite height plus 10 px above the bottom edge.
      return this.screenX < -this.getSpriteWidth() || this.screenX > GameCanvas.screenWidth + this.getSpriteWidth() || this.screenY < -this.getSpriteHeight() || this.screenY > GameCanvas.screenHeight - this.getSpriteHeight() - 10;
   }

   private Vector collectTargets() {
      Vector result = new Vector();

      // Walks the current mode's sprite list from its end; only kind 1 entities are cast to Actor
      // and tested, and dead or inactive ones are skipped.
      for(int i = GameController.currentMode.sprites.size() - 1; i >= 0; --i) {
         if (((Entity)GameController.currentMode.sprites.elementAt(i)).kind == 1) {
            Actor zombie = (Actor)GameController.currentMode.sprites.elementAt(i);
            if (!zombie.isDead() && zombie.active) {
               int p = this.rangeCheck(zombie);
               if (p != 0) {
                  // The non-zero collision result is stored on the actor before the actor is
                  // listed.
                  zombie.priority = p;
                  result.addElement(zombie);
               }
            }
         }
      }

      return result;
   }

   private int rangeCheck(Actor zombie) {
      return this.sprite.checkCollision(zombie.getSprite());
   }
}
