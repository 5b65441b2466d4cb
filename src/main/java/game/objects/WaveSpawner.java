/*
 * Stage that acts once: its first update adds three OrbSprite effects at the bottom edge, at x =
 * 60, 120 and 180, each with time step 20, and then removes itself.
 */
package game.objects;

import javax.microedition.lcdui.Graphics;

import com.engine.canvas.GameCanvas;
import com.game.GameController;
import game.effects.OrbSprite;

public class WaveSpawner extends Stage {
   private int spawnCount;

   public WaveSpawner() {
      this.enabled = true;
      this.kind = 1;
      this.spawnCount = 0;
   }

   public void update() {
      for(int i = 0; i < 3; ++i) {
         OrbSprite orb = new OrbSprite();
         orb.setPosition(60 * i + 60, GameCanvas.screenHeight);
         orb.setTimeStep(20);
         GameController.currentMode.addEffect(orb);
      }

      GameController.currentMode.removeStage(this);
   }

   public void paint(Graphics g) {
   }
}
