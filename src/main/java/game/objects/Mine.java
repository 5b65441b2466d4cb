/*
 * Plays a one-shot animation from a clone of zombieDeadFrame at the actor's position and removes
 * itself from the current mode's sprite list once the animation has finished. Unlike Bomb, it sets
 * no anchor or kind, does not call super.update, and starts at frame 2 when the actor faces 1.
 */
package game.objects;

import javax.microedition.lcdui.Graphics;

import com.game.GameController;
import com.landerex.Sprite;
import game.Actor;
import game.Entity;
import game.GameResources;

public class Mine extends Entity {

   public int spriteX;
   public int spriteY;
   public boolean active = true;
   private Sprite sprite;
   private int facing;

   public Mine(Actor actor) {
      this.spriteX = actor.posX;
      this.spriteY = actor.posY;
      this.posX = actor.posX;
      this.posY = actor.posY;
      this.facing = actor.facing;
      // active already holds true from its initializer, so the sprite is always built; update
      // dereferences it.
      if (this.active) {
         this.initSprite();
      }

   }

   public void update() {
      if (this.sprite.getAnimation().isFinished()) {
         GameController.currentMode.removeSpriteObject(this);
      }

      this.sprite.setAnimating(false);
   }

   public void draw(Graphics g) {
      if (this.active) {
         this.sprite.draw(g);
      }

   }

   private void initSprite() {
      this.sprite = new Sprite(GameResources.cloneFrame(GameResources.zombieDeadFrame));
      this.sprite.setSequence(0);
      this.sprite.getAnimation().setDuration(33);
      if (this.facing == 1) {
         this.sprite.getAnimation().setFrame(2);
      }

      this.sprite.setPosition(this.spriteX, this.spriteY);
   }
}
