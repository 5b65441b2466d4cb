/*
 * Moves a short-lived object in one of two modes, chosen at construction. With rising true it is a
 * seed that hops up from the actor and falls back. It then holds still and flies along a new angle
 * toward targetX on the ground line. update drives the phase state, startDescent and updateLanded
 * switch it into the hold and the flight, and checkRemoval drops it from the current mode's sprite
 * list near the ground. With rising false it is a score number above the actor that rises 2 px
 * further each tick and is removed as a layer on its thirteenth update.
 */
package game.objects;

import javax.microedition.lcdui.Graphics;

import com.engine.canvas.GameCanvas;
import com.landerex.GraphicsUtil;
import com.landerex.Sprite;
import com.game.GameController;
import game.Actor;
import game.GameData;
import game.GameResources;

/**
 * Operates in two modes: rising is a seed arc, and the other mode is a floating score number.
 */
public class ArcProjectile extends BlankActor {
   private boolean rising;
   private int points;
   private Sprite sprite;
   /**
    * Each seed's own step: 12 until its startDescent sets it to 20.
    */
   private byte angleStep = 12;
   /**
    * Used by both modes: seeds add it to y each tick, while score numbers use it as the upward
    * draw offset and as the removal counter.
    */
   private byte verticalSpeed = -2;
   private int startY = 0;
   private int targetX = 30;
   private int groundY;
   private int angle;
   public int priority = 3;
   private int phase = 0;
   private int tick = 0;
   /**
    * Rise length in ticks, taken from randomRange(1, 3); phase 0 ends when tick reaches it.
    */
   private int peakTicks;
   private boolean landed;
   private int landedTicks;

   public ArcProjectile(Actor zombie, boolean rising) {
      this.groundY = GameCanvas.screenHeight - 20;
      this.peakTicks = GameCanvas.randomRange(1, 3);
      this.landed = false;
      this.landedTicks = 0;
      this.rising = rising;
      if (rising) {
         this.x = zombie.posX;
         this.y = zombie.posY - zombie.getHeight() / 2;
         this.startY = zombie.posY;
         // The x and y terms cancel, so only the two random values set the launch angle: returns
         // of 1 and 3 give angleOf(10, -30).
         this.angle = GraphicsUtil.angleOf(-this.x + (this.x + GameCanvas.randomRange(-2, 2) * 10), this.y - (this.y + GameCanvas.randomRange(2, 5) * 10));
         this.sprite = GameResources.createSeedSprite();
         this.sprite.setAnchor(Graphics.VCENTER | Graphics.HCENTER);
         this.sprite.setPosition(this.x, this.y);
      } else {
         this.x = zombie.posX;
         this.y = zombie.posY - zombie.getHeight() - 10;
         // Points are fixed here, so a multiplier switched on later does not change a number
         // already shown.
         if (GameData.tripleScore) {
            // The points shown are the actor's reward value scaled by the active multiplier, where
            // triple takes precedence over double.
            this.points = zombie.getRewardValue() * 3;
         } else if (GameData.doubleScore) {
            this.points = zombie.getRewardValue() * 2;
         } else {
            this.points = zombie.getRewardValue();
         }
      }

   }

   public void update() {
      super.update();
      // Removal is tested before this tick's move, so it uses the position reached on the previous
      // tick.
      this.checkRemoval();
      if (this.rising) {
         if (!this.landed) {
            // phase 0 rises, phase 1 falls back, phase 2 flies toward the target
            if (this.phase == 0) {
               // Speed starts at -2 and grows more negative (-4, -6, -8 on the first ticks), so
               // the seed climbs faster until the peak.
               this.verticalSpeed -= 2;
               this.x = (int)(this.x + GraphicsUtil.cosOffset(this.angle, angleStep) * 0.7);
               this.y += this.verticalSpeed;
               if (this.tick == this.peakTicks) {
                  this.phase = 1;
               }
            } else if (this.phase == 1) {
               this.verticalSpeed += 3;
               this.x += GraphicsUtil.cosOffset(this.angle, angleStep) / 3;
               this.y += this.verticalSpeed;
               // tick is compared with a double: for peakTicks 2 this matches at tick 7, but for 1
               // or 3 (3.5, 10.5) it never matches, and only the drop back to startY ends the
               // fall.
               if (this.tick == this.peakTicks * 3.5 || this.y >= this.startY) {
                  this.phase = 2;
                  this.startDescent();
               }
            } else if (this.phase == 2) {
               this.x += GraphicsUtil.cosOffset(this.angle, angleStep);
               this.y -= GraphicsUtil.sinOffset(this.angle, angleStep);
            }
         } else {
            // After startDescent the seed holds its position here: landedTicks counts from 0 to
            // 10, landed clears on the eleventh call, and phase 2 flight runs from then on.
            this.updateLanded();
         }

         ++this.tick;
         this.sprite.setPosition(this.x, this.y);
         this.sprite.setAnimating(false);
      } else {
         // Score mode only counts the speed down; draw uses it as the offset, and checkRemoval
         // ends the object at -26.
         this.verticalSpeed -= 2;
      }

   }

   public void draw(Graphics g) {
      super.draw(g);
      if (this.rising) {
         this.sprite.draw(g);
      } else {
         g.drawImage(GameResources.getZombieUiImage(75), this.x - 15, this.y + this.verticalSpeed, Graphics.VCENTER | Graphics.LEFT);
         GraphicsUtil.drawNumber(g, GameResources.getZombieUiImage(40), this.points, this.x, this.y + this.verticalSpeed, 0, Graphics.VCENTER | Graphics.LEFT);
      }

   }

   private void updateLanded() {
      if (this.landed) {
         if (this.landedTicks == 10) {
            this.landed = false;
         }

         ++this.landedTicks;
      }

   }

   private void startDescent() {
      this.landed = true;
      // Step 20 replaces 12 for the flight leg, and the angle now points from the current position
      // to (targetX, groundY).
      angleStep = 20;
      this.angle = GraphicsUtil.angleOf(-this.x + this.targetX, this.y - this.groundY);
   }

   private void checkRemoval() {
      if (this.rising) {
         // Removal needs y within 15 px of the ground and x at or left of targetX, or at least 15
         // px right of it; with targetX 30, a seed at x 31 to 44 stays.
         if (this.y >= this.groundY - 15 && (this.x >= this.targetX + 15 || this.x <= this.targetX)) {
            GameController.currentMode.removeSpriteObject(this);
         }
      } else if (this.verticalSpeed == -26) {
         GameController.currentMode.removeLayer(this);
      }

   }
}
