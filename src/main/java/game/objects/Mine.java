package game.objects;

import javax.microedition.lcdui.Graphics;

import com.game.GameController;
import com.landerex.Sprite;
import game.Actor;
import game.Entity;
import game.GameResources;

/**
 * Entity that shows a one-off animation at the actor's position.
 */
public class Mine extends Entity {

   public int posX3;
   public int posY3;
   public boolean active = true;
   private Sprite sprite;
   private int kind3;

   public Mine(Actor actor) {
      this.posX3 = actor.posX;
      this.posY3 = actor.posY;
      this.posX = actor.posX;
      this.posY = actor.posY;
      this.kind3 = actor.facing;
      // active starts true, so the sprite is always created here.
      if (this.active) {
         this.initSprite();
      }

   }

   public void update() {
      // Unlike Bomb, active is never cleared here, so drawing depends on the removal taking
      // effect.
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
      this.sprite = new Sprite(GameResources.cloneSprite(GameResources.zombieDeadFrame));
      this.sprite.setSequence(0);
      this.sprite.getAnimation().setDuration(33);
      // Facing 1 here selects the alternate frame, the opposite of Bomb, which uses facing 0.
      if (this.kind3 == 1) {
         this.sprite.getAnimation().setFrame(2);
      }

      this.sprite.setPosition(this.posX3, this.posY3);
   }
}
