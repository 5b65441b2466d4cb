/*
 * Plays the crack animation once, anchored bottom-centre at the actor's position, as a screen
 * widget, and removes itself from the current mode's widget list once the animation has finished.
 */
package game.objects;

import javax.microedition.lcdui.Graphics;

import com.game.GameController;
import com.landerex.Sprite;
import game.Actor;
import game.GameResources;

public class Barrier extends Widget {
   private Sprite sprite;

   public Barrier(Actor actor) {
      this.posX = actor.posX;
      this.posY = actor.posY;
      this.sprite = GameResources.createCrackSprite();
      this.sprite.setAnchor(Graphics.BOTTOM | Graphics.HCENTER);
      this.sprite.setSequence(0);
      this.sprite.getAnimation().setDuration(33);
      this.sprite.setPosition(this.posX, this.posY);

      // middle frames are held longer than the first and last ones
      for(int i = 3; i < this.sprite.getAnimation().frameCount - 2; ++i) {
         this.sprite.getAnimation().setFrameDelay(i, (short)300);
      }

   }

   public void update() {
      if (this.sprite.getAnimation().isFinished()) {
         GameController.currentMode.removeWidget(this);
      }

      this.sprite.setAnimating(false);
   }

   public void paint(Graphics g) {
      this.sprite.draw(g);
   }
}
