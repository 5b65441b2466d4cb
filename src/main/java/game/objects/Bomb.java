/*
 * Plays a one-shot animation from a clone of zombieBirthFrame, anchored bottom-centre 20 px below
 * the actor's posY, as a kind 2 entity. update removes it from the current mode's sprite list once
 * the animation finishes and clears active so that draw stops.
 */
package game.objects;

import javax.microedition.lcdui.Graphics;

import com.game.GameController;
import com.landerex.Sprite;
import game.Actor;
import game.Entity;
import game.GameResources;

public class Bomb extends Entity {
   public int spriteX;
   public int spriteY;
   private Sprite sprite;
   private int facing;
   public boolean active = true;

   public Bomb(Actor actor) {
      this.spriteY = 20 + actor.posY;
      this.spriteX = actor.posX;
      this.posX = actor.posX;
      this.posY = actor.posY;
      this.kind = 2;
      this.facing = actor.facing;
      // Field initializers run before this body, so active is true here and initSprite always
      // runs; update and draw both need the sprite.
      if (this.active) {
         this.initSprite();
      }
   }

   public void update() {
      super.update();
      if (this.sprite.getAnimation().isFinished()) {
         GameController.currentMode.removeSpriteObject(this);
         this.active = false;
      }

      this.sprite.setAnimating(false);
   }

   public void draw(Graphics g) {
      if (this.active) {
         this.sprite.draw(g);
      }

   }

   private void initSprite() {
      this.sprite = new Sprite(GameResources.cloneFrame(GameResources.zombieBirthFrame));
      this.sprite.setAnchor(Graphics.BOTTOM | Graphics.HCENTER);
      this.sprite.setSequence(0);
      this.sprite.getAnimation().setDuration(33);
      // Actors facing 0 start this animation at frame 2.
      if (this.facing == 0) {
         this.sprite.getAnimation().setFrame(2);
      }

      this.sprite.setPosition(this.spriteX, this.spriteY);
   }
}
