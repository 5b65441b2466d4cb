/*
 * Runs one level of play: it keeps vectors of sprites, projectiles, widgets, stages, effects and
 * modal dialogs, advances them in update and paints them in a fixed layered order in render.
 * update moves the wall-clock timer, cooldown counters, level and weapon forward, re-sorts sprites
 * for drawing order, and then sends input either to the topmost dialog or to handleInput. Pausing
 * freezes the whole per-entity update block and the timer, but not input dispatch. Bombs, missiles
 * and heals spend shared static GameData counters; bombs and missiles add stages to
 * GameController.currentMode, and heals start a time stop. createScreen picks a subclass by level
 * type, and subclasses hook in through the empty methods such as onStart and drawExtras.
 */
package app.game.screen;

import com.engine.canvas.GameCanvas;
import com.game.GameController;
import com.landerex.GraphicsUtil;
import game.ActorUpdater;
import game.Actor;
import game.DigitCounter;
import game.Entity;
import game.GameData;
import game.GameResources;
import game.Level;
import game.objects.ArcProjectile;
import game.objects.Banner;
import game.objects.BlinkingMarker;
import game.objects.IntroSequence;
import game.objects.Player;
import game.objects.ScrollingBackdrop;
import game.objects.SpinningIcon;
import game.objects.Stage;
import game.objects.WaveSpawner;
import game.objects.Widget;
import game.effects.BaseActor;
import app.screen.MenuScreen;
import app.screen.Screen;
import app.screen.ShopScreen;
import app.screen.TextPanel;
import app.weapon.AimedWeapon;
import app.weapon.ArcWeapon;
import app.weapon.BaseItem;
import app.weapon.DelayedShot;
import app.weapon.MissileWeapon;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Base screen for a level; createScreen returns BonusLevelScreen, ResultScreen, SlotScene or
 * TutorialScene through this type.
 */
public class GameScreen {
    
    /**
     * Painted and updated from the last element to the first, so the oldest effect is painted last
     * and ends up on top.
     */
    public Vector effects = new Vector();
    /**
     * Re-sorted on every unpaused update. render draws it in two vertical bands split at y 328.
     */
    public Vector sprites = new Vector();
    /**
     * Holds ArcProjectile objects only, since render and update cast every element to that type;
     * spawnBurst puts its single non-particle projectile here.
     */
    public Vector layers = new Vector();
    public Vector widgets = new Vector();
    public Vector stages = new Vector();
    /**
     * Nothing shown adds to this vector; hasPending only reports whether it holds anything.
     */
    private Vector pending = new Vector();
    /**
     * Stack of modal screens with the topmost last. While any is present, input goes to the top
     * one instead of handleInput.
     */
    public Vector dialogs = new Vector();
    
    public Player player;
    public Banner clock;
    public ScrollingBackdrop map;
    
    public int counter;
    public Level level;
    /**
     * Clip rectangle for the play area. Background, HUD and dialogs are drawn outside it, after
     * render resets the clip to the full screen.
     */
    public int clipX, clipY, clipWidth, clipHeight;
    public int scrollX, scrollY;
    
    /**
     * Set when the menu key opens MenuScreen.
     */
    public boolean leaving = false;
   
    /**
     * Static fields are shared by every GameScreen instance.
     */
    public static boolean enabled = true;
    public boolean ready = false;
    /**
     * Selects the background frame in drawBackground. Values 0 and 1 draw the same frame, and any
     * other value leaves only the black fill.
     */
    public static int mode = 0;
   
    public DigitCounter hud;
    public TextPanel pauseMenu;
   
    public SpinningIcon buttons[];
    public BlinkingMarker cursor;
    
    /**
     * Shared debounce for press actions. A nonzero value blocks most press actions until
     * tickCooldowns brings it back to 0.
     */
    public int inputDelay = 0;
    public int healCooldown = 0;
    public int bombCooldown = 0;
    public int missileCooldown = 0;
    /**
     * Set when the key is accepted, whether or not the matching use method found stock to spend.
     */
    public boolean healUsed = false;
    public boolean missileUsed = false;
    public boolean bombUsed = false;
    public boolean manualMode = false;
    public boolean menuOpen = false;
    /**
     * Read and advanced through isFlashOn, which ends the flash after 10 calls.
     */
    public boolean flashing = false;
    public int flashTicks = 0;
    public int selectedIndex;
    /**
     * Weapon type ids from GameData. selectedIndex indexes into this array and wraps at both ends.
     */
    public int weaponTypes[];
    public boolean ended = false;
    public boolean missileActive = false;
    public int shakeCounter = 0;
    /**
     * Counts updates during a heal time stop; updateTimeStop ends the stop at 100.
     */
    public int timeStopTicks = 0;
    public boolean timeStopped = false;
    public boolean over = false;
    
    public int elapsedSeconds = 0;
    /**
     * Starts at level.timeLimit and is recomputed from wall-clock time on each unpaused update.
     */
    public int timeLeft = 0;
    protected boolean paused = false;
    /**
     * Wall-clock time at which the current pause began, read once the pause ends.
     */
    private long pauseStart;
    /**
     * Sum of all finished pause spans in milliseconds. updateTimer subtracts it so paused time
     * does not count against the limit.
     */
    private long totalPaused;
    /**
     * Marker y offsets indexed by actor type minus 1: types 2 and 13 get 40, and every other type
     * gets -5.
     */
    private int itemOffsets[] = {-5, 40, -5, -5, -5, -5, -5, -5, -5, -5, -5, -5, 40, -5, -5, -5, -5};
    private boolean initialized = false;
    /**
     * Set in the constructor, so elapsed time counts from the moment the screen is built.
     */
    private long startTime = -1;
    
    
    public BaseItem weapon;
    /**
     * Builds the screen for one level. The player object exists only when GameData.bonusOwned is
     * true, which is why render and update test that flag before touching player.
     */
    public GameScreen(Level level) {
        this.timeLeft=level.timeLimit;
        this.startTime = System.currentTimeMillis();
        this.clipX = 0;
        this.clipY = 0;
        this.clipWidth = GameCanvas.screenWidth;
        // Subtracting clipY twice leaves an equal margin at top and bottom; with clipY 0 the clip
        // covers the full height.
        this.clipHeight = GameCanvas.screenHeight - this.clipY * 2;
        this.scrollX = 0;
        this.scrollY = 0;
        this.level = level;
        this.hud = new DigitCounter(GameData.coins);
        if (GameData.bonusOwned) {
            this.player = new Player(false);
        }
        this.clock = new Banner();
        
        this.selectedIndex = 0;
        // Must run before createWeapon, which reads weaponTypes at selectedIndex 0.
        this.weaponTypes = this.loadWeaponTypes();
        this.createWeapon();
        
    }
    
    /**
     * Paints one frame in layers: background, clipped play area, unclipped HUD, then pause menu,
     * stages and dialogs on top.
     */
    public void render(Graphics g) {
        this.drawBackground(g);
        // Background is drawn before the clip is set, so it can cover the whole screen.
        g.setClip(this.clipX, this.clipY, this.clipWidth, this.clipHeight);
        // First band: actors with y from -20 up to 328 get their marker icons, then their sprites.
        // The foreground is drawn after this band, so sprites further down overlap it.
        this.drawSpriteIcons(g, this.sprites, -20, 328);
        this.drawSprites(g, this.sprites, -20, 328);
        // Second band covers y from 328 to 80 pixels below the screen, drawn after the foreground
        // so it appears over it.
        this.drawForeground(g);
        this.drawSpriteIcons(g, this.sprites, 328, GameCanvas.screenHeight + 80);
        this.drawSprites(g, this.sprites, 328, GameCanvas.screenHeight + 80);
        for (int i = 0; i < this.layers.size(); ++i) {
            ((ArcProjectile) this.layers.elementAt(i)).draw(g);
        }
        if (GameData.bonusOwned) {
            this.player.draw(g);
        }
        for (int i = 0; i < this.widgets.size(); ++i) {
            ((Widget) this.widgets.elementAt(i)).paint(g);
        }
        this.drawExtras(g);
        // isFlashOn advances the flash counter on every call, and render calls it twice, so a
        // flash lasts about five frames. While flashing, UI image 31 goes under the effects;
        // otherwise it goes over them.
        if (this.isFlashOn()) {
            g.drawImage(GameResources.getZombieUiImage(31), GameCanvas.screenWidth / 2 + 5, GameCanvas.screenHeight, Graphics.BOTTOM | Graphics.HCENTER);
        }
        for (int i = this.effects.size() - 1; i >= 0; --i) {
            ((BaseActor) this.effects.elementAt(i)).paint(g);
        }
        if (!this.isFlashOn()) {
            g.drawImage(GameResources.getZombieUiImage(31), GameCanvas.screenWidth / 2 + 5, GameCanvas.screenHeight, Graphics.BOTTOM | Graphics.HCENTER);
        }
        // Resets the clip to the full screen, so the HUD and everything after it can draw outside
        // the play area.
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        this.drawHud(g);
        this.drawOverlay(g);
        if (this.timeStopped) {
            this.clock.draw(g);
        }
        // The coin counter is drawn at a fixed position, not relative to the screen size.
        this.hud.draw(g, 30, 304);
	   weapon.paint(g);
        if (this.menuOpen) {
            this.pauseMenu.paint(g);
        }
        // Stages and then dialogs are painted last, so a dialog always covers stages and every
        // other layer.
        for (int i = this.stages.size() - 1; i >= 0; --i) {
            ((Stage) this.stages.elementAt(i)).paint(g);
        }
        for (int i = this.dialogs.size() - 1; i >= 0; --i) {
            ((Screen) this.dialogs.elementAt(i)).paint(g);
        }
    }
    
    /**
     * One tick of game logic. The timer and start check run even while paused, all entity updates
     * are skipped while paused, and input dispatch always runs last.
     */
    public void update() {
        updateTimer();
        checkStart();
        
        // While paused, cooldowns do not tick, so inputDelay and item cooldowns stay frozen until
        // the game resumes.
        if (!paused) {
            this.tickCooldowns();
            this.level.update();
	 weapon.update();
            this.updateTimeStop();
            // Sort by y first, then by kind; sortByX runs second, so its ordering decides the
            // final order used by update and drawSprites.
            this.sortByY(this.sprites, 0, this.sprites.size() - 1);
            this.sortByX(this.sprites, 0, this.sprites.size() - 1);
            // Walks from the end so that removals during an update do not skip the remaining lower
            // indices.
            for (int i = this.sprites.size() - 1; i >= 0; --i) {
                ((Entity) this.sprites.elementAt(i)).update();
            }
            for (int i = 0; i < this.layers.size(); ++i) {
                ((ArcProjectile) this.layers.elementAt(i)).update();
            }
            if (GameData.bonusOwned) {
                this.player.update();
            }
            this.hud.tick();
            for (int i = this.effects.size() - 1; i >= 0; --i) {
                ((BaseActor) this.effects.elementAt(i)).update();
            }
            for (int i = 0; i < this.widgets.size(); ++i) {
                ((Widget) this.widgets.elementAt(i)).update();
            }
            for (int i = this.stages.size() - 1; i >= 0; --i) {
                ((Stage) this.stages.elementAt(i)).update();
            }
            if (this.timeStopped) {
                this.clock.update();
            }
        }
        for (int i = this.dialogs.size() - 1; i >= 0; --i) {
            Screen screen = (Screen) this.dialogs.elementAt(i);
        }
        // Runs whether or not the game is paused, so a MenuScreen added while pausing still
        // receives its updates.
        this.updateActive();
    }
    
    /**
     * onStart fires at most once, on the first update where isComplete returns true. The base
     * isComplete always returns false, so only a subclass that overrides it reaches onStart.
     */
    public void checkStart() {
        if (this.isComplete() && !initialized) {
            initialized = true;
            this.onStart();
        }
    }
    
    /**
     * A dialog on the stack takes all input; handleInput runs only when the stack is empty.
     */
    public void updateActive() {
        Screen topScreen = this.topDialog();
        if (topScreen != null) {
            topScreen.update();
            return;
        }
        this.handleInput();
    }
    
    /**
     * Only the first matching branch runs, so each update performs at most one action. Press
     * actions are gated by inputDelay, and item actions also by their own cooldown.
     */
    public void handleInput() {
        if (GameCanvas.isKeyPressed(8)) {
            if (this.inputDelay != 0) {
                return;
            }
            ++this.inputDelay;
            // Cycles forward with wrap-around: with three weapon types, index 2 goes to 3, which
            // exceeds 2, so it becomes 0. A new weapon object replaces the old one each time.
            ++this.selectedIndex;
            if (this.selectedIndex > this.weaponTypes.length - 1) {
                this.selectedIndex = 0;
            }
            this.createWeapon();
        } else if (GameCanvas.isKeyPressed(2)) {
            if (this.inputDelay != 0) {
                return;
            }
            ++this.inputDelay;
            --this.selectedIndex;
            if (this.selectedIndex < 0) {
                this.selectedIndex = this.weaponTypes.length - 1;
            }
            this.createWeapon();
        } else if (GameCanvas.isKeyPressed(262144)) {
            if (this.inputDelay != 0) {
                return;
            }
            // The cooldown is checked before inputDelay is set, so a blocked press does not start
            // the debounce either.
            if (this.bombCooldown != 0) {
                return;
            }
            // Both counters are set before useBomb checks stock, so a press with zero bombs still
            // starts the cooldown and sets bombUsed.
            this.inputDelay = 1;
            this.bombCooldown = 1;
            this.useBomb();
            this.bombUsed = true;
        } else if (GameCanvas.isKeyPressed(1)) {
            if (this.inputDelay != 0) {
                return;
            }
            if (this.missileCooldown != 0) {
                return;
            }
            this.inputDelay = 1;
            this.missileCooldown = 1;
            this.useMissile();
            this.missileUsed = true;
        } else if (GameCanvas.isKeyPressed(524288)) {
            if (this.inputDelay != 0) {
                return;
            }
            if (this.healCooldown != 0) {
                return;
            }
            this.inputDelay = 1;
            this.healCooldown = 1;
            this.useHeal();
            this.healUsed = true;
        } else if (GameCanvas.isKeyPressed(65536)) {
            // Pauses the timer before opening the menu. Once the dialog is on the stack,
            // updateActive sends input to it.
            this.setPaused(true);
            this.leaving = true;
            MenuScreen.started = true;
            this.addDialog(new MenuScreen());
        } else if (GameCanvas.isKeyPressed(32768)) {
            this.setPaused(true);
            MenuScreen.started = true;
            GameCanvas.setState((byte)14, (byte)0);
        } else if (GameCanvas.isKeyPressed(512) && GameData.manualEnabled) {
            if (this.inputDelay != 0) {
                return;
            }
            ++this.inputDelay;
            // Toggles between the two modes; the next toggle waits for inputDelay to return to 0.
            if (this.manualMode) {
                this.manualMode = false;
                this.player.homing = false;
            } else {
                this.manualMode = true;
                this.player.homing = true;
            }
        } else if (!this.manualMode) {
            // These are held checks, not press checks, so the weapon reacts on every update while
            // the key is down, with no inputDelay gate.
            if (GameCanvas.isHeld(4112)) {
                this.weapon.increase();
            } else if (GameCanvas.isHeld(8256)) {
                this.weapon.decrease();
            } else if (GameCanvas.isHeld(16416)) {
                this.weapon.finishTurn();
            } else if (GameCanvas.isHeld(1028)) {
                this.weapon.previousOption();
            } else if (GameCanvas.isHeld(2304)) {
                this.weapon.nextOption();
            }
        } else if (this.manualMode) {
            if (GameCanvas.isKeyPressed(16416)) {
                this.player.aimAtTarget();
            } else if (GameCanvas.isHeld(1028)) {
                this.player.moveAimUp();
            } else if (GameCanvas.isHeld(2304)) {
                this.player.moveAimDown();
            } else if (GameCanvas.isHeld(4112)) {
                this.player.moveAimLeft();
            } else if (GameCanvas.isHeld(8256)) {
                this.player.moveAimRight();
            }
        }
    }
    
    /**
     * Each counter stays at 0 until an action sets it to 1, then counts up and wraps to 0.
     * inputDelay set to 1 clears after 4 updates (1→2→3→4→0), and item cooldowns after 15.
     */
    public void tickCooldowns() {
        if (this.inputDelay != 0) {
            this.inputDelay = (this.inputDelay == 4) ? 0 : (this.inputDelay + 1);
        }
        if (this.healCooldown != 0) {
            this.healCooldown = (this.healCooldown == 15) ? 0 : (this.healCooldown + 1);
        }
        if (this.missileCooldown != 0) {
            this.missileCooldown = (this.missileCooldown == 15) ? 0 : (this.missileCooldown + 1);
        }
        if (this.bombCooldown != 0) {
            this.bombCooldown = (this.bombCooldown == 15) ? 0 : (this.bombCooldown + 1);
        }
    }
    
    public void onShow() {
    }
    
    public void onPause() {
    }
    
    /**
     * Returns true when the select key is pressed and also closes the pause menu as a side effect,
     * so calling it changes menuOpen.
     */
    public boolean isSelectPressed() {
        if (!GameCanvas.isKeyPressed(16416)) {
            return false;
        }
        this.menuOpen = false;
        return true;
    }
    
    /**
     * Has side effects: each call while flashing adds one tick, and the tenth call clears the
     * flash. Calling it only to read the state still shortens the flash.
     */
    public boolean isFlashOn() {
        if (this.flashing) {
            ++this.flashTicks;
        }
        if (this.flashTicks == 10) {
            this.flashTicks = 0;
            this.flashing = false;
        }
        return this.flashing;
    }
    
    /**
     * Clears to black first, so any mode without a case still gets a filled background.
     */
    public void drawBackground(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
	// The frame is drawn 10 pixels above scrollY; since addScroll caps scrollY at 6, it never
	// starts lower than y -4.
	switch (mode)
        {
            case 0:
            g.drawImage(GameResources.getBgFrameImage(0), 0, this.scrollY - 10, 0);
            break;
            case 1:
            g.drawImage(GameResources.getBgFrameImage(0), 0, this.scrollY - 10, 0);
            break;
            
        }
       
    }
    
    /**
     * Every mode returns without drawing; subclasses can override this to paint between the two
     * sprite bands.
     */
    protected void drawForeground(Graphics g) {
        switch (mode)
        {
            default:
            return;
            
        }
    }
    
    /**
     * Draws fixed HUD images and the three item counts at x 213, 194 and 176, all anchored to the
     * bottom of the screen.
     */
    protected void drawHud(Graphics g) {
        g.drawImage(GameResources.getZombieUiImage(3), GameCanvas.screenWidth / 2, GameCanvas.screenHeight, Graphics.BOTTOM | Graphics.HCENTER);
        g.drawImage(GameResources.getZombieUiImage(13), GameCanvas.screenWidth - 50, GameCanvas.screenHeight - 1, Graphics.BOTTOM | Graphics.HCENTER);
        g.drawImage(GameResources.getZombieUiImage(11), 90, GameCanvas.screenHeight - 30, Graphics.TOP | Graphics.LEFT);
        g.drawImage(GameResources.getZombieUiImage(9), 130, GameCanvas.screenHeight - 30, Graphics.TOP | Graphics.LEFT);
        GraphicsUtil.drawNumber(g, GameResources.getZombieUiImage(5), GameData.heals, 213, GameCanvas.screenHeight - 1, 0, Graphics.BOTTOM | Graphics.HCENTER);
        GraphicsUtil.drawNumber(g, GameResources.getZombieUiImage(5), GameData.missiles, 194, GameCanvas.screenHeight - 1, 0, Graphics.BOTTOM | Graphics.HCENTER);
        GraphicsUtil.drawNumber(g, GameResources.getZombieUiImage(5), GameData.bombs, 176, GameCanvas.screenHeight - 1, 0, Graphics.BOTTOM | Graphics.HCENTER);
        g.drawImage(GameResources.getZombieUiImage(16), GameCanvas.screenWidth - 30, GameCanvas.screenHeight - 50, Graphics.TOP | Graphics.LEFT);
        g.drawImage(GameResources.getZombieUiImage(17), 7, GameCanvas.screenHeight - 50, Graphics.TOP | Graphics.LEFT);
        // The indicator shows only when manual aiming is available, and it chooses image 38 or 39
        // from the current mode.
        if (GameData.manualEnabled) {
            if (this.manualMode) {
                g.drawImage(GameResources.getZombieUiImage(38), 190, 40, Graphics.TOP | Graphics.LEFT);
            } else {
                g.drawImage(GameResources.getZombieUiImage(39), 190, 40, Graphics.TOP | Graphics.LEFT);
            }
        }
    }
    
    public void drawOverlay(Graphics g) {
    }
    
    /**
     * Draws from the last element to the first. Because sortByY leaves larger y first, smaller y
     * is drawn earlier and sprites further down overlap it. The band is half-open: minY inclusive,
     * maxY exclusive.
     */
    protected void drawSprites(Graphics g, Vector sprites, int minY, int maxY) {
        if (sprites != null && sprites.size() > 0) {
            for (int i = sprites.size() - 1; i >= 0; --i) {
                Entity sprite = (Entity) sprites.elementAt(i);
                if (sprite.posY >= minY && sprite.posY < maxY) {
                    sprite.draw(g);
                }
            }
        }
    }
    // Draws a marker icon over ready actors whose y lies within the given range
    protected void drawSpriteIcons(Graphics g, Vector sprites, int minY, int maxY) {
        // The bound comes from GameController.currentMode.sprites, but the elements are read from
        // the sprites parameter. This only lines up when the two are the same vector, which is how
        // render calls it.
        for (int i = GameController.currentMode.sprites.size() - 1; i >= 0; --i) {
            Entity sprite = (Entity) sprites.elementAt(i);
            if (sprite.kind == 1 || sprite.kind == 4) {
                Actor spriteBase = (Actor) sprites.elementAt(i);
                if (spriteBase.posY >= minY && spriteBase.posY <= maxY) {
                    if (spriteBase.ready) {
                        // Type 1 to 11 uses marker image 1 and type 12 to 16 uses image 2. For
                        // example, type 13 draws image 2 at posY + 40.
                        if (spriteBase.type < 12) {
                            g.drawImage(GameResources.getZombieUiImage(1), spriteBase.posX, spriteBase.posY + this.itemOffsets[spriteBase.type - 1], Graphics.VCENTER | Graphics.HCENTER);
                        } else if (spriteBase.type >= 12 && spriteBase.ready && spriteBase.type <= 16) {
                            g.drawImage(GameResources.getZombieUiImage(2), spriteBase.posX, spriteBase.posY + this.itemOffsets[spriteBase.type - 1], Graphics.VCENTER | Graphics.HCENTER);
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Recursive quicksort over the inclusive index range left..right; callers pass 0 and size - 1,
     * and an empty or one-element range returns at once.
     */
    public void sortByY(Vector sprites, int left, int right) {
        if (left < right) {
            int pivotIndex = this.partitionY(sprites, left, right);
            this.sortByY(sprites, left, pivotIndex - 1);
            this.sortByY(sprites, pivotIndex + 1, right);
        }
    }
    
    /**
     * Hole-filling partition with the first element as pivot. Larger y values move left and
     * smaller ones move right, so the vector ends up in descending posY order: for example, 10,
     * 30, 20 becomes 30, 20, 10.
     */
    private int partitionY(Vector<Entity> sprites, int left, int right) {
        Entity pivot = sprites.elementAt(left);
        while (left < right) {
            // Skips from the right past elements whose y is at most the pivot's; the first larger
            // one is copied into the hole at left.
            while (right > left && this.diff(pivot.posY, sprites.elementAt(right).posY) >= 0) {
                --right;
            }
            // Moves the element into the hole; the slot at right now holds a duplicate that the
            // left scan will overwrite.
            sprites.setElementAt(sprites.elementAt(right), left);
            while (left < right && this.diff(pivot.posY, sprites.elementAt(left).posY) <= 0) {
                ++left;
            }
            sprites.setElementAt(sprites.elementAt(left), right);
        }
        // The saved pivot fills the final hole, which is its sorted position, and that index
        // splits the recursion.
        sprites.setElementAt(pivot, left);
        return left;
    }
    
    /**
     * Same recursive scheme as sortByY, but using partitionX.
     */
    public void sortByX(Vector sprites, int left, int right) {
        if (left < right) {
            int pivotIndex = this.partitionX(sprites, left, right);
            this.sortByX(sprites, left, pivotIndex - 1);
            this.sortByX(sprites, pivotIndex + 1, right);
        }
    }
    
    /**
     * Uses the same hole-filling steps as partitionY, keyed mainly on kind. Each scan also keeps
     * an element in place when its posY relation to the element at the other end holds, so y
     * ordering affects where elements stop.
     */
    private int partitionX(Vector sprites, int left, int right) {
        Entity pivot = (Entity) sprites.elementAt(left);
        while (left < right) {
            while (right > left && (this.diff(pivot.kind, ((Entity) sprites.elementAt(right)).kind) >= 0 || ((Entity) sprites.elementAt(right)).posY < ((Entity) sprites.elementAt(left)).posY)) {
                --right;
            }
            sprites.setElementAt(sprites.elementAt(right), left);
            while (left < right && (this.diff(pivot.kind, ((Entity) sprites.elementAt(left)).kind) <= 0 || ((Entity) sprites.elementAt(right)).posY > ((Entity) sprites.elementAt(left)).posY)) {
                ++left;
            }
            sprites.setElementAt(sprites.elementAt(left), right);
        }
        sprites.setElementAt(pivot, left);
        return left;
    }
    
    /**
     * Plain subtraction; the partition tests only use its sign.
     */
    private int diff(int v1, int v2) {
        return v1 - v2;
    }
    
    /**
     * Fills a new mutable image with rgb, then rewrites every pixel's alpha byte and returns an
     * image built with alpha processing on. Only the low 8 bits of alpha count: 128 becomes
     * 0x80000000, and 300 wraps to 44.
     */
    public static Image createTintedImage(int rgb, int alpha, int width, int height) {
        Image img = Image.createImage(width, height);
        Graphics g = img.getGraphics();
        g.setColor(rgb);
        g.fillRect(0, 0, width, height);
        int[] data = new int[img.getWidth() * img.getHeight()];
        img.getRGB(data, 0, img.getWidth(), 0, 0, img.getWidth(), img.getHeight());
        int i = 0;
        alpha <<= 24;
        alpha &= 0xFF000000;
        while (i < data.length) {
            int pix = data[i];
            // Drops whatever alpha the mutable image reported, so the given alpha fully replaces
            // it.
            pix &= 0xFFFFFF;
            pix |= alpha;
            data[i] = pix;
            ++i;
        }
        img = Image.createRGBImage(data, width, height, true);
        return img;
    }
    public void createWeapon() {
        // Any weapon type other than 0–3 leaves the previous weapon in place. In the constructor,
        // that leaves weapon null.
        switch (this.weaponTypes[this.selectedIndex])
        {
            default:
            break;
            case 0:
            this.weapon = new AimedWeapon();
            break;
            case 1:
            this.weapon = new MissileWeapon();
            break;
            case 2:
            this.weapon = new ArcWeapon();
            break;
            case 3:
            this.weapon = new DelayedShot();
            break;
        }
    }
    
    /**
     * Null is ignored; the same effect can be added more than once.
     */
    public void addEffect(BaseActor effect) {
        if (effect == null) {
            return;
        }
        this.effects.addElement(effect);
    }
    
    /**
     * removeElement drops only the first matching entry, so an effect added twice needs two
     * removals.
     */
    public void removeEffect(BaseActor effect) {
        
        this.effects.removeElement(effect);
    }
    
    /**
     * Counts only kinds 1 and 4, the same kinds drawSpriteIcons treats as actors. Other kinds,
     * such as burst particles, do not count toward the cap.
     */
    public int countActiveSprites() {
        int count = 0;
        for (int i = 0; i < this.sprites.size(); ++i) {
            Entity ent = (Entity) this.sprites.elementAt(i);
            if (ent.kind == 1 || ent.kind == 4) {
                ++count;
            }
        }
        return count;
    }
    
    public void addSpriteLimited(Actor spriteBase) {
        if (spriteBase == null) {
            return;
        }
        // With 30 counted sprites, a new one is dropped without any signal to the caller.
        if (this.countActiveSprites() < 30) {
            this.sprites.addElement(spriteBase);
        }
    }
    
    /**
     * Unlike addSpriteLimited, this ignores the 30-sprite cap.
     */
    public void addSprite(Actor spriteBase) {
        if (spriteBase == null) {
            return;
        }
        this.sprites.addElement(spriteBase);
    }
    
    public void removeSprite(Actor spriteBase) {
        if (spriteBase == null) {
            return;
        }
        this.sprites.removeElement(spriteBase);
    }
    
    public boolean hasPending() {
        return !this.pending.isEmpty();
    }
    
    /**
     * Also ignores the cap; spawnBurst adds its particles this way.
     */
    public void addSpriteObject(Entity sprite) {
        if (sprite == null) {
            return;
        }
        this.sprites.addElement(sprite);
    }
    
    public void removeSpriteObject(Entity sprite) {
        if (sprite == null) {
            return;
        }
        this.sprites.removeElement(sprite);
    }
    
    /**
     * Projectiles added here are updated and drawn in insertion order, after the sprite bands.
     */
    public void addLayer(ArcProjectile layer) {
        if (layer == null) {
            return;
        }
        this.layers.addElement(layer);
    }
    
    public void removeLayer(ArcProjectile layer) {
        if (layer == null) {
            return;
        }
        this.layers.removeElement(layer);
    }
    
    public void addStage(Stage part) {
        if (part == null) {
            return;
        }
        this.stages.addElement(part);
    }
    
    public void removeStage(Stage part) {
        if (part == null) {
            return;
        }
        this.stages.removeElement(part);
    }
    
    public void addWidget(Widget widget) {
        if (widget == null) {
            return;
        }
        this.widgets.addElement(widget);
    }
    
    public void removeWidget(Widget widget) {
        if (widget == null) {
            return;
        }
        this.widgets.removeElement(widget);
    }
    
    /**
     * Pushes onto the dialog stack; the newest dialog gets input and is painted on top.
     */
    public void addDialog(Screen screen) {
        if (screen == null) {
            return;
        }
        this.dialogs.addElement(screen);
    }
    
    public void removeDialog(Screen screen) {
        if (screen == null) {
            return;
        }
        this.dialogs.removeElement(screen);
    }
    
    /**
     * Returns null on an empty stack, which updateActive treats as "no dialog".
     */
    public Screen topDialog() {
        int size = this.dialogs.size();
        if (size <= 0) {
            return null;
        }
        return (Screen) this.dialogs.elementAt(size - 1);
    }
    
    /**
     * Does nothing at zero stock. The stage goes to GameController.currentMode, not necessarily
     * this instance.
     */
    public void useBomb() {
        if (GameData.bombs <= 0) {
            return;
        }
        --GameData.bombs;
        GameController.currentMode.addStage(new IntroSequence());
    }
    
    public void useMissile() {
        if (GameData.missiles <= 0) {
            return;
        }
        // missileActive is set only after the stock check passes.
        this.missileActive = true;
        --GameData.missiles;
        GameController.currentMode.addStage(new WaveSpawner());
    }
    
    /**
     * Pressing again while time is already stopped still spends a heal but does not restart the
     * tick count.
     */
    public void useHeal() {
        if (GameData.heals <= 0) {
            return;
        }
        // The heal works by stopping time. While time is stopped, the clock banner is also drawn
        // and updated, and updateTimeStop ends it after about 100 updates.
        if (!this.timeStopped) {
            this.timeStopped = true;
        }
        --GameData.heals;
    }
    
    /**
     * Called from update only while unpaused, so a time stop does not run down during a pause.
     */
    public void updateTimeStop() {
        if (this.timeStopped) {
            // The check comes before the increment, so a later time stop starts counting from 1.
            if (this.timeStopTicks == 100) {
                this.timeStopTicks = 0;
                this.timeStopped = false;
            }
            ++this.timeStopTicks;
        }
    }
    
    /**
     * Only an upper bound of 6 is applied; negative amounts can lower scrollY without limit.
     */
    public void addScroll(int amount) {
        this.scrollY += amount;
        if (this.scrollY > 6) {
            this.scrollY = 6;
        }
    }
    
    private int[] loadWeaponTypes() {
        return GameData.getWeaponTypes();
    }
    
    public void onResume() {
    }
    
    public void onLeave() {
    }
    
    public void drawExtras(Graphics g) {
    }
    
    public void onWeaponFired(BaseItem part) {
    }
    
    public void onEffect(BaseActor effect) {
    }
    
    /**
     * Spawns one burst for each actor, in list order.
     */
    public void detachEffects(Vector<Actor> actors, BaseActor effect) {
        for (int i = 0; i < actors.size(); ++i) {
            Actor actor = actors.elementAt(i);
            this.spawnBurst(actor);
        }
    }
    
    public void spawnBursts(Vector<Actor> actors) {
        for (int i = 0; i < actors.size(); ++i) {
            Actor actor = actors.elementAt(i);
            this.spawnBurst(actor);
        }
    }
    
    public void addParticle(Actor actor) {
    }
    
    /**
     * For example, a reward value of 25 gives 5 particle projectiles in sprites plus one
     * projectile in layers. The particles then get sorted, updated and drawn by y band along with
     * the other sprites.
     */
    public void spawnBurst(Actor actor) {
        int count = 1;
        // Particle count grows with the reward value: 1 or less gives 1, 2–9 gives 3, 10–49 gives
        // 5, 50–99 gives 8, and 100 or more gives 12. One non-particle ArcProjectile is always
        // added to layers as well.
        if (actor.getRewardValue() > 1 && actor.getRewardValue() < 10) {
            count = 3;
        } else if (actor.getRewardValue() >= 10 && actor.getRewardValue() < 50) {
            count = 5;
        } else if (actor.getRewardValue() >= 50 && actor.getRewardValue() < 100) {
            count = 8;
        } else if (actor.getRewardValue() >= 100) {
            count = 12;
        }
        // getRewardValue is read again for each threshold test, so the chosen count assumes it
        // returns the same value during the call.
        this.addLayer(new ArcProjectile(actor, false));
        for (int i = 0; i < count; ++i) {
            this.addSpriteObject(new ArcProjectile(actor, true));
        }
    }
    
    public void onStart() {
    }
    
    /**
     * Actors are advanced before the effect is finished; this order is kept here.
     */
    public void detachEffect(BaseActor effect, Vector<Actor> actors) {
        ActorUpdater.advanceActors(actors, effect);
        effect.finish();
    }
    
    public void attachEffect(BaseActor effect, Vector<Actor> actors) {
        ActorUpdater.applyEffects(actors, effect);
    }
    
    public void removeAt(int index, Vector<Actor> actors) {
        ActorUpdater.applyModeDamage(actors, index);
    }
    
    /**
     * Triple takes precedence over double and they do not stack: 10 becomes 30 when tripleScore is
     * set, and 20 when only doubleScore is set.
     */
    public void addScore(int amount) {
        if (GameData.tripleScore) {
            amount *= 3;
        } else if (GameData.doubleScore) {
            amount *= 2;
        }
        GameData.coins += amount;
    }
    
    /**
     * The base version never reports completion, which keeps checkStart from calling onStart and
     * keeps updateTimer running.
     */
    public boolean isComplete() {
        return false;
    }
    
    /**
     * Pauses before showing the shop screen, which is not pushed onto the dialog stack; nothing
     * here resumes the game.
     */
    public void showDialog(int index) {
        this.setPaused(true);
        new ShopScreen(index).show();
    }
    
    /**
     * Maps level types 1 to 4 to their screen classes. Any other type returns null, which the
     * caller must handle.
     */
    public static GameScreen createScreen(Level level) {
        GameScreen screen = null;
        switch (level.type) {
            default: {
                break;
            }
            case 1: {
                screen = new BonusLevelScreen(level);
                break;
            }
            case 2: {
                screen = new ResultScreen(level);
                break;
            }
            case 3: {
                screen = new SlotScene(level);
                break;
            }
            case 4: {
                screen = new TutorialScene(level);
                break;
            }
        }
        return screen;
    }
    
    public void setPaused(boolean state) {
        // Repeated calls with the same state return early, so a second pause cannot overwrite
        // pauseStart and lose time.
        if (this.paused == state) {
            return;
        }
        this.paused = state;
        if (this.paused) {
            this.pauseStart = System.currentTimeMillis();
        } else {
            // For example, pausing at 5000 ms and resuming at 8000 ms adds 3000 to totalPaused.
            this.totalPaused += System.currentTimeMillis() - this.pauseStart;
        }
    }
    
    public boolean isPaused() {
        return this.paused;
    }
    
    /**
     * Frozen while paused or complete, so timeLeft keeps its last value; after resuming, the
     * subtracted pause total keeps it continuous.
     */
    public void updateTimer() {
        if (this.paused || this.isComplete()) {
            return;
        }
        // Calculate total elapsed since start, minus time paused
        long elapsedMs = System.currentTimeMillis() - startTime - totalPaused;
        // For example, with timeLimit 60, 12500 ms unpaused gives 12 elapsed seconds and timeLeft
        // 48. timeLeft is clamped at 0 and never goes negative.
        elapsedSeconds = (int)(elapsedMs / 1000);
        timeLeft = level.timeLimit - elapsedSeconds;
        if (timeLeft < 0) timeLeft = 0;
    }
    
    public void paintExtras(Graphics g, int x, int y, int align) {
    }
    
    /**
     * Also true before the first update if the level's timeLimit is 0 or negative, since timeLeft
     * starts from that value.
     */
    public boolean isTimeUp() {
        return timeLeft <= 0;
    }
}
