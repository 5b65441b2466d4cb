/*
 * Runs a timed level with turrets placed from the level data, where every reward goes through
 * addScore and each weapon shot costs coins. On the first visit, updateIntro pages through two
 * intro texts before the goal text, and play does not tick until introDone is set. Turrets are
 * created on the first update. When time runs out, onStart hands the counter and each turret's
 * state to a ShopScreen and records the rank for the tier reached.
 */
package app.game.screen;

import com.engine.canvas.GameCanvas;
import com.game.GameController;
import com.landerex.GraphicsUtil;
import com.landerex.Strings;
import game.Actor;
import game.GameData;
import game.GameResources;
import game.Level;
import game.objects.Turret;
import game.effects.BaseActor;
import app.screen.MenuScreen;
import app.screen.ShopScreen;
import app.screen.TextPanel;
import app.weapon.BaseItem;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class TutorialScene extends GameScreen {

    /**
     * Intro page: 0 shows the first text, 1 the second.
     */
    private int state = 0;
    /**
     * Cleared by initUnits so that turrets are created only once.
     */
    private boolean needsInit = true;
    /**
     * Filled by initUnits from level.pairs, and read in full by onStart.
     */
    public Turret[] units = new Turret[3];

    public TutorialScene(Level level) {
        super(level);
        // The counter starts at 3 in this level rather than at 0.
        this.counter = 3;
        onShow();
        // Until the intro is done, the goal text is replaced by the first intro page.
        if (!GameData.introDone) {
            resetState();
        }
    }

    public void onShow() {
        super.onShow();
        pauseMenu = new TextPanel();
        // The goal message quotes level.thresholds[0], the first tier, as the intro's last page does.
        pauseMenu.setText(Strings.get(7, Level.levelIndex * 2) + level.thresholds[0] + Strings.get(7, Level.levelIndex * 2 + 1));
        pauseMenu.x = 200;
        pauseMenu.y = clipY + clipHeight / 2;
        menuOpen = true;
        setPaused(true);
        leaving = true;
    }

    private void resetState() {
        pauseMenu.setText(Strings.get(1, 8));
        state = 0;
    }

    public boolean isTimeUp() { 
        return timeLeft <= 0; 
    }

    public boolean isComplete() {
        return isTimeUp();
    }

    /**
     * When the level ends, this opens the shop with the current score and each turret's kind
     * value, then records the tier that was reached.
     */
    public void onStart() {
        super.onStart();
        // -1 marks a turret that has already fired
        int[] counts = new int[3];
        // This reads every slot of units, so initUnits must already have filled all three. That
        // only happens if level.count is at least 3.
        for (int i = 0; i < units.length; i++) {
            if (units[i].fired) {
                counts[i] = -1;
            } else {
                counts[i] = units[i].turretKind;
            }
        }
        setPaused(true);
        // For example, an unfired turret of kind 2, an unfired turret of kind 5 and a fired third
        // turret give counts of 2, 5 and -1.
        new ShopScreen(counter, counts).show();
        GameData.setRank(tierIndex());
    }

    /**
     * Same rule as in the other levels: a counter equal to a threshold counts as reaching that
     * tier.
     */
    private int tierIndex() {
        if (counter >= level.thresholds[2]) {
            return 3;
        }
        if (counter >= level.thresholds[1]) {
            return 2;
        }
        if (counter >= level.thresholds[0]) {
            return 1;
        }
        return 0;
    }

    public void onEffect(BaseActor effect) { 
        super.onEffect(effect); 
    }

    public void detachEffects(Vector actors, BaseActor effect) {
        super.detachEffects(actors, effect);
        for (int i = 0; i < actors.size(); i++) {
            // Only the reward is added; kills do not change the counter in this level.
            addScore(((Actor)actors.elementAt(i)).getRewardValue());
        }
        hud.setTarget(GameData.coins);
    }

    public void spawnBursts(Vector actors) {
        super.spawnBursts(actors);
        for (int i = 0; i < actors.size(); i++) {
            addScore(((Actor)actors.elementAt(i)).getRewardValue());
        }
        hud.setTarget(GameData.coins);
    }

    public void addParticle(Actor actor) { 
        super.addParticle(actor); 
    }

    public void onWeaponFired(BaseItem item) {
        super.onWeaponFired(item);
        // Each shot takes the item's power from the coins, and the HUD follows the new total.
        GameData.coins -= item.getPower();
        hud.setTarget(GameData.coins);
    }

    public void update() {
        // initUnits is called every frame, including during the intro, but only its first call
        // does any work.
        initUnits();
        if (GameData.introDone) {
            if (menuOpen && !MenuScreen.started && GameCanvas.isKeyPressed(16416)) {
                menuOpen = false;
                setPaused(false);
                leaving = false;
            }
            super.update();
        } else {
            // During the intro super.update is skipped, so no play happens.
            updateIntro();
        }
    }

    public void drawExtras(Graphics graphics) {
        if (!GameData.introDone) paintOverlay(graphics);
    }

    private void initUnits() {
        if (!needsInit) return;
        for (int i = 0; i < level.count; i++) {
            // Each turret takes the two values of its level.pairs row and is added to the current
            // mode's sprites.
            units[i] = new Turret(level.pairs[i][0], level.pairs[i][1]);
            GameController.currentMode.addSpriteObject(units[i]);
        }
        needsInit = false;
    }

    public void drawLabel(Graphics graphics, int x, int y, int anchor) {
        graphics.drawImage(GameResources.getZombieUiImage(58), x, y, anchor);
        graphics.drawImage(GameResources.getZombieUiImage(6), x + 45, y, anchor);
        graphics.setClip(x + 45, y, GameResources.getZombieUiImage(6).getWidth() * timeLeft / level.timeLimit, GameResources.getZombieUiImage(6).getHeight());
        graphics.drawImage(GameResources.getZombieUiImage(7), x + 45, y, anchor);
        graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
    }

    public void paintScore(Graphics graphics, int x, int y, int anchor) {
        graphics.drawImage(GameResources.getZombieUiImage(45), x - 6, y - 2, anchor);
        GraphicsUtil.drawNumber(graphics, GameResources.getZombieUiImage(40), counter, x + 55, y - 1, 0, anchor);
        graphics.drawImage(GameResources.getZombieUiImage(74), x + 112, y - 5, anchor);
        int threshold = level.thresholds[0];
        GraphicsUtil.drawNumber(graphics, GameResources.getZombieUiImage(40), threshold, x + 145, y - 1, 0, anchor);
    }

    public void drawOverlay(Graphics graphics) {
        super.drawOverlay(graphics);
        drawLabel(graphics, GameCanvas.screenWidth / 2 - 115, 12, Graphics.TOP | Graphics.LEFT);
        paintScore(graphics, GameCanvas.screenWidth / 2 + 20, 15, Graphics.TOP | Graphics.LEFT);
    }

    private void paintOverlay(Graphics graphics) {
        switch (state) {
            case 2:
                for (int i = 0; i < buttons.length; i++) buttons[i].draw(graphics);
                break;
        }
    }

    /**
     * State 1 never increments state. Setting introDone ends the intro because update stops
     * calling this method, and the goal text then shows with menuOpen set until a later key 16416
     * closes it in update.
     */
    private void updateIntro() {
        switch (state) {
            case 0:
                if (GameCanvas.isKeyPressed(16416)) { 
                    pauseMenu.setText(Strings.get(1, 9));
                    state++; 
                }
                break;
            case 1:
                if (GameCanvas.isKeyPressed(16416)) {
                    GameData.introDone = true;
                    menuOpen = true;
                    pauseMenu.setText(Strings.get(7, Level.levelIndex * 2) + level.thresholds[0] + Strings.get(7, Level.levelIndex * 2 + 1));
                }
                break;
        }
    }
}
