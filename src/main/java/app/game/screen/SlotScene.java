/*
 * Runs a timed level whose counter counts defeated actors of one target type, while every reward
 * goes through addScore and each weapon shot takes its power from GameData.coins. The goal text
 * shows, paused, on entry and closes on key 16416 unless a menu is open; after that, super.update
 * runs play. When time runs out, onStart shows the dialog for the tier the counter reached against
 * the three thresholds and stores it as the rank.
 */
package app.game.screen;

import com.engine.canvas.GameCanvas;
import com.landerex.GraphicsUtil;
import com.landerex.Strings;
import game.Actor;
import game.GameData;
import game.GameResources;
import game.Level;
import game.effects.BaseActor;
import app.screen.MenuScreen;
import app.screen.TextPanel;
import app.weapon.BaseItem;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class SlotScene extends GameScreen {

    /**
     * Actor type that raises the counter, read from level.points[0][0]. It must be 1 to 17 to
     * index ICON_IDS.
     */
    private int targetType;
    /**
     * True when level.extra is 0; addParticle then does not count target actors.
     */
    private boolean isHuman;
    // icon image for each target type, indexed by type - 1
    private static final int[] ICON_IDS = { 85, 56, 83, 55, 47, 46, 57, 48, 54, 53, 0, 52, 51, 50, 49, 0, 0 };
    private int animTick = 0;

    public SlotScene(Level level) {
        super(level);
        targetType = level.points[0][0];
        isHuman = level.extra == 0;
        onShow();
    }

    public void onShow() {
        super.onShow();
        pauseMenu = new TextPanel();
        // The goal string is two text pieces, chosen by level index, placed around thresholds[0].
        pauseMenu.setText(Strings.get(7, Level.levelIndex * 2) + level.thresholds[0] + Strings.get(7, Level.levelIndex * 2 + 1));
        pauseMenu.x = 200;
        pauseMenu.y = clipY + clipHeight / 2;
        menuOpen = true;
        setPaused(true);
        leaving = true;
    }

    public boolean isTimeUp() { 
        return timeLeft <= 0; 
    }

    public boolean isComplete() {
        return isTimeUp();
    }

    public void onStart() {
        super.onStart();
        showDialog(tierIndex());
        GameData.setRank(tierIndex());
    }

    /**
     * Checks from the highest threshold down, so the first match wins. With thresholds 10, 20 and
     * 30, a counter of 25 gives 2, and a counter below 10 gives 0.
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
            Actor actor = (Actor)actors.elementAt(i);
            addScore(actor.getRewardValue());
            // Every actor still adds its health to the coins, but only actors of the target type
            // raise the counter, by one each.
            if (actor.type == targetType) counter++;
        }
        // The HUD follows GameData.coins here, not the counter.
        hud.setTarget(GameData.coins);
    }

    public void spawnBursts(Vector actors) {
        super.spawnBursts(actors);
        for (int i = 0; i < actors.size(); i++) {
            Actor actor = (Actor)actors.elementAt(i);
            addScore(actor.getRewardValue());
            if (actor.type == targetType) counter++;
        }
        hud.setTarget(GameData.coins);
    }

    public void addParticle(Actor actor) {
        super.addParticle(actor);
        // Here, actors of the target type count only when isHuman is false, which means level.extra
        // was not 0.
        if (actor.type == targetType && !isHuman) counter++;
    }

    public void onWeaponFired(BaseItem item) {
        super.onWeaponFired(item);
        // Each shot costs the item's power in coins.
        GameData.coins -= item.getPower();
        hud.setTarget(GameData.coins);
    }

    public void update() {
        // While MenuScreen.started is true, the close key is ignored. Resuming clears menuOpen,
        // paused and leaving together.
        if (menuOpen && !MenuScreen.started && GameCanvas.isKeyPressed(16416)) {
            menuOpen = false;
            setPaused(false);
            leaving = false;
        }
        super.update();
    }

    public void drawExtras(Graphics graphics) { 
    }

    public void drawLabel(Graphics graphics, int x, int y, int anchor) {
        graphics.drawImage(GameResources.getZombieUiImage(58), x, y, anchor);
        graphics.drawImage(GameResources.getZombieUiImage(6), x + 45, y, anchor);
        graphics.setClip(x + 45, y, GameResources.getZombieUiImage(6).getWidth() * timeLeft / level.timeLimit, GameResources.getZombieUiImage(6).getHeight());
        graphics.drawImage(GameResources.getZombieUiImage(7), x + 45, y, anchor);
        graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
    }

    public void paintScore(Graphics graphics, int x, int y, int anchor) {
        // The target type's icon comes first. Once the counter passes thresholds[0], the digits
        // blink on 3 of every 7 calls.
        graphics.drawImage(GameResources.getZombieUiImage(ICON_IDS[targetType - 1]), x - 10, y - 3, anchor);
        GraphicsUtil.drawNumber(graphics, GameResources.getZombieUiImage(40), counter, x + 55, y - 1, 0, anchor);
        if (counter > level.thresholds[0]) {
            animTick = (animTick + 1) % 7;
            if (animTick < 3) {
                GraphicsUtil.drawNumber(graphics, GameResources.getZombieUiImage(92), counter, x + 55, y - 1, 0, anchor);
            }
        }
        graphics.drawImage(GameResources.getZombieUiImage(74), x + 122, y - 5, anchor);
        int threshold = level.thresholds[0];
        GraphicsUtil.drawNumber(graphics, GameResources.getZombieUiImage(40), threshold, x + 145, y - 1, 0, anchor);
    }

    public void drawOverlay(Graphics graphics) {
        super.drawOverlay(graphics);
        drawLabel(graphics, GameCanvas.screenWidth / 2 - 115, 12, Graphics.TOP | Graphics.LEFT);
        paintScore(graphics, GameCanvas.screenWidth / 2 + 20, 15, Graphics.TOP | Graphics.LEFT);
    }
}
