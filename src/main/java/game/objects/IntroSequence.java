/*
 * Stage that spawns a Monster every fifth update at the next of five fixed points, each given
 * spawn (screenWidth / 2, -120) and speed 25, and then removes itself from the current mode once
 * all five are out.
 */
package game.objects;

import javax.microedition.lcdui.Graphics;

import com.engine.canvas.GameCanvas;
import com.game.GameController;
import game.effects.Monster;

public class IntroSequence extends Stage {
   private int index;
   private int tick;
   private int speed;
   private static int[][] spawnPoints = {{50, 50}, {80, 210}, {220, 30}, {190, 200}, {150, 120}};

   public IntroSequence() {
      this.enabled = true;
      this.kind = 0;
      this.index = 0;
      this.tick = 0;
      this.speed = 25;
   }

   public void update() {
      // one monster every fifth tick
      if (this.tick % 5 == 0) {
         Monster monster = new Monster(spawnPoints[this.index][0], spawnPoints[this.index][1], true);
         monster.setSpawn(GameCanvas.screenWidth / 2, -120);
         monster.setSpeed(this.speed);
         GameController.currentMode.addEffect(monster);
         ++this.index;
      }

      // Spawns fall on ticks 0, 5, 10, 15 and 20; the fifth spawn brings index to 5, and removal
      // follows in the same update.
      if (this.index == spawnPoints.length) {
         GameController.currentMode.removeStage(this);
      }

      ++this.tick;
   }

   public void paint(Graphics g) {
   }
}
