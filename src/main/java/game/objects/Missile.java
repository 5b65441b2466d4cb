/*
 * Shows a looping zombie animation 10 px beside the actor, picks the sprite from the actor's type,
 * and asks the current mode to remove it once the animation has reported finished three times.
 */
package game.objects;

import javax.microedition.lcdui.Graphics;

import com.game.GameController;
import com.landerex.Sprite;
import game.Actor;
import game.Entity;
import game.GameResources;

public class Missile extends Entity {

   public int spriteX;
   public int spriteY;
   private Sprite sprite;
   private int facing;
   public boolean active = true;
   private int frameIndex;
   private int loopCount;
   public int[] frames = {0, 1, 2, 3, 3, 4, 5};

   public void update() {
      super.update();
      if (this.sprite.getAnimation().isFinished()) {
         // removed once the animation has finished for the third time
         if (this.loopCount == 2) {
            GameController.currentMode.removeSpriteObject(this);
         }

         ++this.loopCount;
      }

      this.sprite.setAnimating(false);
   }

   public Missile(Actor actor) {
      this.facing = actor.facing;
      // horizontal offset from the actor depends on its facing
      int dir = this.facing == 0 ? 10 : -10;
      // For an actor at posX 100, facing 0 places the sprite at 110, and any other facing places
      // it at 90.
      this.spriteX = actor.posX + dir;
      this.spriteY = actor.posY;
      this.posX = actor.posX + dir;
      this.posY = actor.posY;
      this.kind = 2;
      // actor.type must be 4 to 10 to index the seven-entry table: type 4 gives sprite 0, types 7
      // and 8 both give 3, and type 10 gives 5.
      this.frameIndex = this.frames[actor.type - 4];
      if (this.active) {
         this.initSprite();
      }

   }

   public void draw(Graphics g) {
      if (this.active) {
         this.sprite.draw(g);
      }

   }

   private void initSprite() {
      this.sprite = GameResources.createZombieLeftSprite(this.frameIndex);
      this.sprite.getAnimation().setDuration(33);
      if (this.facing == 1) {
         this.sprite.getAnimation().setFrame(2);
      }

      this.sprite.setPosition(this.spriteX, this.spriteY);

      // Every frame is given delay 30, and the animation is set to loop.
      for(int i = 0; i < this.sprite.getAnimation().frameCount; ++i) {
         this.sprite.getAnimation().setFrameDelay(i, (short)30);
      }

      this.sprite.getAnimation().setLoop(true);
   }
}
