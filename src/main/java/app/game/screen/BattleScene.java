/*
 * Runs a fixed tutorial script on top of the shared game screen. Each frame, update first lets the
 * top dialog or the current step read input, then runs play through runTick only while unpaused,
 * then lets updateTimers move timed steps on. Steps 0 to 7 each end in one of three ways: an input
 * check in updateActive, the timeLeft trigger in checkTrigger, or the tick delay in stepDelays.
 * Each of these calls advanceStep, which runs that step's entry setup in setStep. The step value
 * also picks what render, drawHud and paintEffects draw, and each defeated actor adds its reward
 * to both money and the score counter.
 */
package app.game.screen;

import com.engine.canvas.GameCanvas;
import com.game.GameController;
import com.landerex.GraphicsUtil;
import com.landerex.Strings;
import game.Actor;
import game.DigitCounter;
import game.GameData;
import game.GameResources;
import game.Level;
import game.Entity;
import game.objects.ArcProjectile;
import game.objects.BlinkingMarker;
import game.objects.Widget;
import game.objects.IntroSequence;
import game.objects.Player;
import game.objects.SpinningIcon;
import game.objects.Stage;
import game.objects.WaveSpawner;
import game.effects.BaseActor;
import app.screen.MenuScreen;
import app.screen.Screen;
import app.screen.TextPanel;
import app.weapon.BaseItem;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Scripted tutorial level. Field step runs from 0 to 8. Each step waits for its own
 * input or trigger, then advanceStep applies that step's setup.
 */
public class BattleScene extends GameScreen {

    /**
     * Current tutorial step, 0 to 8, changed only through advanceStep. Step 8 has no exit of its
     * own, so it lasts until the level ends.
     */
    private int step;
    /**
     * Ticks counted by updateTimers in the current step; setStep resets it to 0 on every step
     * change.
     */
    private int waitTicks;
    /**
     * Starts at 5000 and grows by each defeated actor's reward; hud is built from it and later
     * retargeted to it.
     */
    private int money = 5000;
    // ticks before a tutorial step advances on its own; -1 waits for input
    private static final short[] stepDelays = { -1, -1, -1, -1, -1, 100, -1, -1, -1 };
    /**
     * Tutorial text panel. setStep swaps its string at steps 3 and 6, and dialogVisible decides
     * whether render paints it.
     */
    private TextPanel dialog;
    private boolean dialogVisible = false;
    /**
     * Remaining uses of each helper, set in the constructor and decremented by useHeal, useMissile
     * and useBomb; the HUD digits are drawn from GameData instead.
     */
    private int healsLeft = 0;
    private int missilesLeft = 0;
    private int bombsLeft = 0;
    private int spare = 0;
    /**
     * Blink phase for the score digits in paintScore, cycling 0 to 6.
     */
    private int animTick = 0;
    /**
     * Blink phase for the step 4 prompt in paintEffects, cycling 0 to 4.
     */
    private int frameIndex = 0;
    
    public boolean soundOn = false;
    public boolean missileLaunched = false;
    public int choice = 0;
    public int lastChoice = 0;

    /**
     * hud is built from money before onShow. initButtons must run before any setStep call, because
     * steps 1, 2, 4 and 5 use buttons[0].
     */
    public BattleScene(Level level) {
        super(level);
        step = 0;
        hud = new DigitCounter(money);
        onShow();
        initButtons();
        healsLeft = 2;
        bombsLeft = 1;
        missilesLeft = 2;
        // These are the weapon types that the next and previous keys cycle through in handleInput.
        weaponTypes = new int[] { 0, 2, 3 };
    }

    /**
     * Play starts paused with leaving set, so runTick skips play and updateTimers does nothing
     * until step 2 or step 5 clears both. The cursor is created here and later placed by steps 4
     * and 7.
     */
    public void onShow() {
        super.onShow();
        dialog = new TextPanel();
        dialog.setText(Strings.get(1, 4));
        dialog.x = 200;
        // Centred vertically in the clipped play area.
        dialog.y = clipY + clipHeight / 2;
        dialogVisible = false;
        cursor = new BlinkingMarker();
        setPaused(true);
        leaving = true;
    }

    /**
     * One hidden icon. Steps 1 and 4 show it, and step 4 moves it to 590, 125.
     */
    public void initButtons() {
        buttons = new SpinningIcon[1];
        for (int i = 0; i < buttons.length; i++) buttons[i] = new SpinningIcon(0);
        buttons[0].setPosition(460, 60);
        buttons[0].setVisible(false);
    }

    public void update() {
        // updateActive runs once, before the tick. This lets an input consumed this frame start
        // the next step's setup before updateTimers runs.
        updateActive();
        runTick();
        level.update();
        // Runs after updateActive, so a step entered this frame already counts its first wait tick
        // here.
        updateTimers();
    }

    /**
     * updateTimer and checkStart run even while paused. Everything in the block, including
     * checkTrigger, stops while paused.
     */
    private void runTick() {
        updateTimer();
        checkStart();
        if (!paused) {
            checkTrigger();
            tickCooldowns();
            weapon.update();
            updateTimeStop();
            cursor.update();
            sortByY(sprites, 0, sprites.size() - 1);
            sortByX(sprites, 0, sprites.size() - 1);
            for (int i = sprites.size() - 1; i >= 0; i--) {
                ((Entity)sprites.elementAt(i)).update();
            }
            for (int i = 0; i < layers.size(); i++) {
                ((ArcProjectile)layers.elementAt(i)).update();
            }
            // The player is updated and drawn only from step 5 on, after it has
            // been created.
            if (step >= 5) {
                player.update();
            }
            hud.tick();
            for (int i = 0; i < buttons.length; i++) buttons[i].update();
            for (int i = effects.size() - 1; i >= 0; i--) {
                ((BaseActor)effects.elementAt(i)).update();
            }
            for (int i = 0; i < widgets.size(); i++) {
                ((Widget)widgets.elementAt(i)).update();
            }
            for (int i = stages.size() - 1; i >= 0; i--) {
                ((Stage)stages.elementAt(i)).update();
            }
            // The clock only runs while timeStopped is true, which useHeal sets.
            if (timeStopped) clock.update();
        }
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Screen screen = (Screen)dialogs.elementAt(i);
        }
    }

    /**
     * Both conditions must hold. For example, with thresholds[0] at 300, a counter of 299 at
     * timeLeft 0 is not complete.
     */
    public boolean isComplete() {
        return timeLeft <= 0 && counter >= level.thresholds[0];
    }

    /**
     * Pauses play and opens dialog 3, then saves GameData and reloads it.
     */
    public void onStart() { 
        super.onStart(); 
        setPaused(true);
        leaving = true;
        showDialog(3);
        GameData.save();
        GameData.reload();
    }

    /**
     * While any dialog is open, only that dialog updates and no step input is read.
     */
    public void updateActive() {
        Screen topScreen = topDialog();
        if (topScreen != null) { 
            topScreen.update(); 
            return; 
        }
        switch (step) {
            case 0:
                // A touch anywhere on the screen, or key 16416, leaves the opening help image.
                if (GameCanvas.isPointerIn(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight) || GameCanvas.isKeyPressed(16416)) { 
                    advanceStep(); 
                    // clearInput drops the press that ended the step, so the same press is not
                    // read again as input for the new step.
                    GameCanvas.clearInput(); 
                }
                break;
            case 1:
                if (isSelectPressed()) { 
                    advanceStep(); 
                    GameCanvas.clearInput(); 
                }
                break;
            // Steps 2, 5 and 8 are free play, where input goes to handleInput. Step 2 ends in
            // checkTrigger, step 5 by its delay in stepDelays, and step 8 never ends here.
            case 2:
                handleInput();
                break;
            case 3:
                if (isSelectPressed()) { 
                    advanceStep(); 
                    GameCanvas.clearInput(); 
                }
                break;
            case 4:
                // Step 4 waits for a tap in the 78 by 44 box at 550, 35, or for key 512.
                if (GameCanvas.isPointerIn(550, 35, 78, 44) || GameCanvas.isKeyPressed(512)) { 
                    advanceStep(); 
                    GameCanvas.clearInput(); 
                }
                break;
            case 5:
                handleInput();
                break;
            case 6:
                if (isSelectPressed() || GameCanvas.isKeyPressed(16416)) { 
                    advanceStep(); 
                    GameCanvas.clearInput(); 
                }
                break;
            case 7:
                // Step 7 accepts a tap in the 144 by 104 box at 42, 214, or key 16416.
                if (GameCanvas.isPointerIn(42, 214, 144, 104) || GameCanvas.isKeyPressed(16416)) { 
                    advanceStep(); 
                    GameCanvas.clearInput(); 
                }
                break;
            case 8:
                handleInput();
                break;
        }
    }

    /**
     * Sprites are drawn in two bands split at y 328. The band from -20 to 328 is drawn before the
     * foreground and the band from 328 to below the screen after it, so lower sprites cover the
     * foreground.
     */
    public void render(Graphics graphics) {
        drawBackground(graphics);
        graphics.setClip(clipX, clipY, clipWidth, clipHeight);
        drawSpriteIcons(graphics, sprites, -20, 328);
        drawSprites(graphics, sprites, -20, 328);
        drawForeground(graphics);
        drawSpriteIcons(graphics, sprites, 328, GameCanvas.screenHeight + 80);
        drawSprites(graphics, sprites, 328, GameCanvas.screenHeight + 80);
        for (int i = 0; i < layers.size(); i++) {
            ((ArcProjectile)layers.elementAt(i)).draw(graphics);
        }
        if (step >= 5) player.draw(graphics);
        for (int i = 0; i < widgets.size(); i++) {
            ((Widget)widgets.elementAt(i)).paint(graphics);
        }
        drawExtras(graphics);
        // Image 31 is drawn under the effects when isFlashOn is true and over them otherwise;
        // exactly one of the two draws runs each frame.
        if (isFlashOn()) {
            graphics.drawImage(GameResources.getZombieUiImage(31), GameCanvas.screenWidth / 2 + 5, GameCanvas.screenHeight, Graphics.BOTTOM | Graphics.HCENTER);
        }
        for (int i = effects.size() - 1; i >= 0; i--) {
            ((BaseActor)effects.elementAt(i)).paint(graphics);
        }
        if (!isFlashOn()) {
            graphics.drawImage(GameResources.getZombieUiImage(31), GameCanvas.screenWidth / 2 + 5, GameCanvas.screenHeight, Graphics.BOTTOM | Graphics.HCENTER);
        }
        // The clip goes back to the full screen before the HUD, which lies outside the play area.
        graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        drawHud(graphics);
        drawOverlay(graphics);
        if (timeStopped) clock.draw(graphics);
        hud.draw(graphics, 30, 304);
        weapon.paint(graphics);
        // The dialog, step effects, stages, buttons and dialogs come last, in that order, so open
        // dialogs sit above everything else.
        if (dialogVisible) dialog.paint(graphics);
        paintEffects(graphics);
        for (int i = stages.size() - 1; i >= 0; i--) {
            ((Stage)stages.elementAt(i)).paint(graphics);
        }
        for (int i = 0; i < buttons.length; i++) buttons[i].draw(graphics);
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            ((Screen)dialogs.elementAt(i)).paint(graphics);
        }
    }

    public void drawOverlay(Graphics graphics) {
        drawLabel(graphics, GameCanvas.screenWidth / 2 - 115, 12, Graphics.TOP | Graphics.LEFT);
        paintScore(graphics, GameCanvas.screenWidth / 2 + 20, 15, Graphics.TOP | Graphics.LEFT);
    }

    protected void drawHud(Graphics graphics) {
        graphics.drawImage(GameResources.getZombieUiImage(3), GameCanvas.screenWidth / 2, GameCanvas.screenHeight, Graphics.BOTTOM | Graphics.HCENTER);
        // Only step 4 adds the cursor here, and image 39 further down.
        if (step == 4) cursor.draw(graphics);
        graphics.drawImage(GameResources.getZombieUiImage(13), GameCanvas.screenWidth - 50, GameCanvas.screenHeight - 1, Graphics.BOTTOM | Graphics.HCENTER);
        graphics.drawImage(GameResources.getZombieUiImage(11), 90, GameCanvas.screenHeight - 30, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(GameResources.getZombieUiImage(9), 130, GameCanvas.screenHeight - 30, Graphics.TOP | Graphics.LEFT);
        // The heal, missile and bomb counts are read from GameData and centred at x 213, 194 and
        // 176 on the bottom edge.
        GraphicsUtil.drawNumber(graphics, GameResources.getZombieUiImage(5), GameData.heals, 213, GameCanvas.screenHeight - 1, 0, Graphics.BOTTOM | Graphics.HCENTER);
        GraphicsUtil.drawNumber(graphics, GameResources.getZombieUiImage(5), GameData.missiles, 194, GameCanvas.screenHeight - 1, 0, Graphics.BOTTOM | Graphics.HCENTER);
        GraphicsUtil.drawNumber(graphics, GameResources.getZombieUiImage(5), GameData.bombs, 176, GameCanvas.screenHeight - 1, 0, Graphics.BOTTOM | Graphics.HCENTER);
        graphics.drawImage(GameResources.getZombieUiImage(16), GameCanvas.screenWidth - 30, GameCanvas.screenHeight - 50, Graphics.TOP | Graphics.LEFT);
        if (step == 4) graphics.drawImage(GameResources.getZombieUiImage(39), 190, 40, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * The else-if chain handles at most one action per frame, in this order of priority. Weapon
     * switching and the three helper keys return early while inputDelay is not 0.
     */
    public void handleInput() {
        if (GameCanvas.isHeld(4112)) { 
            weapon.increase();
        } else if (GameCanvas.isHeld(8256)) { 
            weapon.decrease();
        } else if (GameCanvas.isKeyPressed(16416)) { 
            weapon.finishTurn();
        } else if (GameCanvas.isHeld(1028)) { 
            weapon.previousOption();
        } else if (GameCanvas.isHeld(2304)) { 
            weapon.nextOption();
        } else if (GameCanvas.isKeyPressed(8)) {
            if (inputDelay != 0) return; 
            inputDelay++;
            selectedIndex++;
            // selectedIndex wraps around weaponTypes in both directions. From index 2, next goes to
            // 0, and from 0, previous goes to 2.
            if (selectedIndex > weaponTypes.length - 1) selectedIndex = 0; 
            createWeapon();
        } else if (GameCanvas.isKeyPressed(2)) {
            if (inputDelay != 0) return; 
            inputDelay++;
            selectedIndex--;
            if (selectedIndex < 0) selectedIndex = weaponTypes.length - 1; 
            createWeapon();
        } else if (GameCanvas.isKeyPressed(262144)) {
            if (inputDelay != 0) return;
            // Each helper needs both inputDelay and its own cooldown at 0, and sets both to 1
            // before the use. The used flag is set even when the helper finds none left and
            // returns early.
            if (bombCooldown != 0) return; 
            inputDelay = 1;
            bombCooldown = 1; 
            useBomb(); 
            bombUsed = true;
        } else if (GameCanvas.isKeyPressed(1)) {
            if (inputDelay != 0) return;
            if (missileCooldown != 0) return; 
            inputDelay = 1;
            missileCooldown = 1; 
            useMissile(); 
            missileUsed = true;
        } else if (GameCanvas.isKeyPressed(524288)) {
            if (inputDelay != 0) return;
            if (healCooldown != 0) return; 
            inputDelay = 1;
            healCooldown = 1; 
            useHeal(); 
            healUsed = true;
        } else if (GameCanvas.isKeyPressed(65536)) {
            // Opening the menu pauses play and pushes a MenuScreen, which then takes every update
            // through the topDialog check in updateActive.
            setPaused(true);
            leaving = true;
            MenuScreen.started = true;
            addDialog(new MenuScreen());
        }
    }

    /**
     * Steps must move up one at a time, because setStep performs only the entry setup for the new
     * step.
     */
    private void advanceStep() { 
        step++; 
        setStep(step); 
    }

    /**
     * Each case applies only the changes for entering that step, and anything not set carries
     * over; for example, step 6 leaves play unpaused from step 5. Wherever paused is set, leaving
     * is set to the same value with it.
     */
    private void setStep(int newStep) {
        this.step = newStep; 
        // Resetting here makes each delay in stepDelays count from the start of its step.
        waitTicks = 0;
        switch (newStep) {
            case 1:
                // The first text and the icon show over the still paused scene.
                dialogVisible = true; 
                buttons[0].setVisible(true); 
                break;
            case 2: 
                setPaused(false); 
                leaving = false; 
                dialogVisible = false; 
                buttons[0].setVisible(false); 
                break;
            case 3:
                // After the step 2 trigger, play pauses again to show the second text.
                dialog.setText(Strings.get(1, 5)); 
                dialogVisible = true; 
                setPaused(true); 
                leaving = true; 
                break;
            case 4:
                dialogVisible = false; 
                buttons[0].setVisible(true); 
                buttons[0].setKind(0); 
                buttons[0].setPosition(590, 125);
                cursor.setVisible(true); 
                // The cursor at 215, 60 is drawn by drawHud only during step 4.
                cursor.setPosition(215, 60); 
                break;
            case 5:
                // At step 5, a fresh player replaces the current mode's player. This is why
                // player.update is first allowed at this step.
                GameController.currentMode.player = new Player(false); 
                buttons[0].setVisible(false); 
                cursor.setVisible(false); 
                // Clearing paused and leaving lets updateTimers count the 100-tick delay of step
                // 5.
                setPaused(false); 
                leaving = false; 
                break;
            case 6:
                dialog.setText(Strings.get(1, 6)); 
                // The dialog shows without pausing, so play runs on until select or key 16416 is
                // pressed.
                dialogVisible = true; 
                break;
            case 7:
                dialogVisible = false; 
                cursor.setVisible(true); 
                // During step 7, paintEffects draws this cursor over help image 7.
                cursor.setPosition(163, 143);
                setPaused(true); 
                leaving = true; 
                break;
            case 8:
                cursor.setVisible(false); 
                // The third weapon type is forced before play resumes.
                selectedIndex = 2; 
                createWeapon(); 
                setPaused(false); 
                leaving = false; 
                break;
        }
    }

    /**
     * Only a step with a delay other than -1 advances here, and only while leaving is false. For
     * step 5's delay of 100, waitTicks climbs from 0 to 100 over 100 calls, and the 101st call
     * advances to step 6.
     */
    private void updateTimers() {
        if (leaving) return;
        // The length check keeps a step past the table from indexing it.
        if (step < stepDelays.length && stepDelays[step] != -1) {
            if (waitTicks < stepDelays[step]) waitTicks++; else advanceStep();
            return;
        }
    }

    /**
     * Called from runTick only while unpaused. Step 2 moves on at the tick when timeLeft equals
     * exactly 105.
     */
    private void checkTrigger() {
        switch (step) {
            case 2: 
                if (timeLeft == 105) advanceStep(); 
                break;
        }
    }

    private void onActorKilled(int type) {
    }

    public void onEffect(BaseActor effect) { 
        super.onEffect(effect); 
    }

    /**
     * hud is retargeted once, after the loop. For example, two actors worth 50 each take money
     * from 5000 to 5100 and raise the counter by 100.
     */
    public void detachEffects(Vector actors, BaseActor effect) {
        super.detachEffects(actors, effect);
        for (int i = 0; i < actors.size(); i++) {
            Actor actor = (Actor)actors.elementAt(i);
            // Each defeated actor's reward value is added both to money, which is shown on the HUD,
            // and to the score counter.
            money += actor.getRewardValue();
            onActorKilled(actor.type);
            counter += actor.getRewardValue();
        }
        hud.setTarget(money);
    }

    /**
     * Same money and counter accounting as detachEffects, for the actors passed in here.
     */
    public void spawnBursts(Vector actors) {
        super.spawnBursts(actors);
        for (int i = 0; i < actors.size(); i++) {
            Actor actor = (Actor)actors.elementAt(i);
            money += actor.getRewardValue();
            counter += actor.getRewardValue();
            onActorKilled(actor.type);
        }
        hud.setTarget(money);
    }

    public void addParticle(Actor actor) { 
        super.addParticle(actor); 
    }

    public void onWeaponFired(BaseItem item) { 
        super.onWeaponFired(item); 
    }

    /**
     * Once counter is strictly above thresholds[0], a highlighted copy is drawn over the digits on
     * 3 of every 7 calls (animTick 0, 1 and 2), so the digits blink. The threshold is drawn to the
     * right, after image 74.
     */
    public void paintScore(Graphics graphics, int x, int y, int anchor) {
        graphics.drawImage(GameResources.getZombieUiImage(42), x - 5, y - 4, anchor);
        GraphicsUtil.drawNumber(graphics, GameResources.getZombieUiImage(40), counter, x + 55, y - 1, 0, anchor);
        if (counter > level.thresholds[0]) {
            animTick = (animTick + 1) % 7;
            if (animTick < 3) {
                GraphicsUtil.drawNumber(graphics, GameResources.getZombieUiImage(92), counter, x + 55, y - 1, 0, anchor);
            }
        }
        graphics.drawImage(GameResources.getZombieUiImage(74), x + 132, y - 3, anchor);
        int threshold = level.thresholds[0];
        GraphicsUtil.drawNumber(graphics, GameResources.getZombieUiImage(40), threshold, x + 165, y - 1, 0, anchor);
    }

    public void drawLabel(Graphics graphics, int x, int y, int anchor) {
        graphics.drawImage(GameResources.getZombieUiImage(58), x, y, anchor);
        graphics.drawImage(GameResources.getZombieUiImage(6), x + 45, y, anchor);
        // The bar is clipped to the share of time left. For example, a 120-pixel image with
        // timeLeft 30 of a timeLimit of 120 shows 30 pixels; multiplying before dividing keeps
        // integer precision.
        graphics.setClip(x + 45, y, GameResources.getZombieUiImage(6).getWidth() * timeLeft / level.timeLimit, GameResources.getZombieUiImage(6).getHeight());
        graphics.drawImage(GameResources.getZombieUiImage(7), x + 45, y, anchor);
        graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
    }

    /**
     * Steps 0 and 7 draw a full-screen help image. Step 4 shows image 98 on 4 of every 5 calls and
     * skips it when frameIndex is 4; frameIndex only advances while step 4 is drawn.
     */
    public void paintEffects(Graphics graphics) {
        switch (step) {
            case 0: 
                graphics.drawImage(GameResources.getHelpImage(6), 0, 0, Graphics.TOP | Graphics.LEFT); 
                break;
            case 4: 
                if (frameIndex != 4) {
                    graphics.drawImage(GameResources.getZombieUiImage(98), GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
                }
                frameIndex = (frameIndex + 1) % 5;
                break;
            case 7:
                graphics.drawImage(GameResources.getHelpImage(7), 0, 0, Graphics.TOP | Graphics.LEFT);
                cursor.draw(graphics);
                graphics.drawImage(GameResources.getZombieUiImage(70), 137, 125, Graphics.TOP | Graphics.LEFT); 
                break;
        }
    }

    /**
     * The three helpers have separate counts, set in the constructor: 1 bomb, 2 missiles and 2
     * heals. A call with none left does nothing.
     */
    public void useBomb() { 
        if (bombsLeft <= 0) return; 
        bombsLeft--; 
        // The bomb runs as an IntroSequence stage added to the current mode.
        GameController.currentMode.addStage(new IntroSequence()); 
    }
    
    public void useMissile() { 
        if (missilesLeft <= 0) return; 
        // missileLaunched stays true after the first launch; nothing here clears it.
        missileLaunched = true; 
        missilesLeft--; 
        GameController.currentMode.addStage(new WaveSpawner()); 
    }
    
    public void useHeal() { 
        if (healsLeft <= 0) return; 
        // A heal stops time. While timeStopped is true, runTick updates the clock and render draws
        // it.
        if (!timeStopped) timeStopped = true; 
        healsLeft--; 
    }
}
