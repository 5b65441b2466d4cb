/*
 * Static helpers apply area damage to a list of actors and then report to the current mode. Lists
 * of killed actors go to detachEffects or spawnBursts, and when nothing died, onEffect receives
 * the effect. The speed and life fields copy TableLoader columns once, when the class is
 * initialised.
 */
package game;

import app.data.TableLoader;
import com.game.GameController;
import game.effects.BaseActor;

import java.util.Vector;

public class ActorUpdater {

    /**
     * Copied at class initialisation, so the TableLoader arrays must be filled first, and later
     * changes to them are not seen here.
     */
    public static int baseSpeed = TableLoader.smallColumn1[0];
    public static int baseLife = TableLoader.smallColumn4[0];
    public static int[] speedTable = {
            TableLoader.smallColumn2[0], TableLoader.smallColumn2[1],
            TableLoader.smallColumn2[2], TableLoader.smallColumn2[3],
            TableLoader.smallColumn2[4], TableLoader.smallColumn2[5]
    };
    public static int[] lifeTable = {
            TableLoader.smallColumn3[0], TableLoader.smallColumn3[1],
            TableLoader.smallColumn3[2], TableLoader.smallColumn3[3],
            TableLoader.smallColumn3[4], TableLoader.smallColumn3[5]
    };

    /**
     * Ages every actor and, unless it is frozen, hits it with twice the effect lifetime in normal
     * mode or the lifetime itself in hard mode; for example, lifetime 5 gives 10 or 5, and takeHit
     * may halve that again during a flash.
     */
    public static void advanceActors(Vector list, BaseActor effect) {
        Vector dead = new Vector();
        int i = 0;
        while (i < list.size()) {
            Actor actor = (Actor) list.elementAt(i);
            actor.age++;
            if (!actor.frozen) {
                if(!GameData.hardMode){
                    actor.takeHit(effect.lifetime * 2);
                }else{
                    actor.takeHit(effect.lifetime);
                }
                if (actor.isDead()) {
                    dead.addElement(actor);
                }
            }
            i++;
        }
        if (!dead.isEmpty()) {
            // If any actor died, only detachEffects is called; onEffect runs only when nothing
            // died.
            GameController.currentMode.detachEffects(dead, effect);
        } else {
            GameController.currentMode.onEffect(effect);
        }
    }

    public static void applyEffects(Vector list, BaseActor effect) {
        Vector kills = new Vector();
        int i = 0;
        while (i < list.size()) {
            Actor actor = (Actor) list.elementAt(i);
            switch (effect.kind) {
                case 1:
                    // Kind 1 deals a fixed 3 to types below 14, so types 12 and 13 are hit but 14
                    // to 17 are not.
                    if( actor.type < 14 && actor.type != 17){
                        actor.takeDamage(3);
                    }
                    break;
                case 2:
                    if(!GameData.hardMode){
                        actor.takeHit(effect.lifetime * 2);
                    }else{
                        actor.takeHit(effect.lifetime);
                    }
                    break;
                case 3:
                    // Kind 3 calls takeDamage directly, so the flash halving does not apply.
                    actor.takeDamage(effect.lifetime);
                    break;
                default:
                    break;
            }
            // Actors that were already dead before the call are collected too.
            if (actor.isDead()) {
                kills.addElement(actor);
            }
            i++;
        }
        if (!kills.isEmpty()) {
            GameController.currentMode.detachEffects(kills, effect);
        } else {
            GameController.currentMode.onEffect(effect);
        }
    }

    /**
     * Mode 0 finishes types 1, 2, 3 and 5, mode 1 types up to 7, and mode 2 all non-flyers, each
     * with damage equal to current health; other modes deal no damage, but dead actors still get
     * bursts.
     */
    public static void applyModeDamage(Vector list, int mode) {
        Vector dead = new Vector();
        int i = 0;
        while (i < list.size()) {
            Actor actor = (Actor) list.elementAt(i);
            switch (mode) {
                case 0:
                    if (actor.type == 1 ||
                            actor.type == 2 ||
                            actor.type == 3 ||
                            actor.type == 5) {
                        actor.takeDamage(actor.health);
                    }
                    break;
                case 1:
                    if (actor.type <= 7) {
                        actor.takeDamage(actor.health);
                    }
                    break;
                case 2:
                    if (!actor.isFlying()) {
                        actor.takeDamage(actor.health);
                    }
                    break;
            }
            if (actor.isDead()) {
                dead.addElement(actor);
            }
            i++;
        }
        if (!dead.isEmpty()) {
            GameController.currentMode.spawnBursts(dead);
        }
    }


}
