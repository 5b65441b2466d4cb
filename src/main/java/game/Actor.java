/*
 * Models one enemy that steers along a list of heading indexes, moves by angle and speed, and uses
 * the shared GameController.currentMode for sprites, scrolling and effects. Each update() call
 * runs in a fixed order: the global and per-actor pause checks, then the spawn effect until ready,
 * then death handling, the weak-health attack, the hit flash, path advancing, flyer specials and
 * movement, and last the on-screen activation or off-screen respawn. Damage arrives through
 * takeHit and takeDamage. Once health reaches zero, updateExplosion plays the death sequences and
 * marks the actor for removal. Starting health comes from startHealths by type, and flyers regain
 * part of it each time they respawn.
 */
package game;

import com.engine.canvas.GameCanvas;
import com.game.GameController;
import com.landerex.FrameData;
import com.landerex.GraphicsUtil;
import com.landerex.Sprite;
import game.objects.Barrier;
import game.objects.Bomb;
import game.objects.Mine;
import game.objects.Missile;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A path-following enemy driven once per tick by update(); most tables below are indexed by type -
 * 1, so type must lie in 1..17 for startHealths and 1..16 for weakThresholds.
 */
public class Actor extends Entity {

    /**
     * Points per type, read once into rewardValue as rewardValues[type - 1]; there are 17 entries,
     * so type 17 maps to the last one, 0.
     */
    static private short[] rewardValues = {
            1, 5, 3, 40, 8, 20, 30,
            10, 50, 15, 10, 100, 100,
            100, 100, 80, 0
    };
    static private byte[] frameDelays = {
            1, 4, 6, 8, 10, 12, 14, 8,
            8, 8, 8, 10, 12, 1, 4, 6, 8,
            8, 10, 12, 14, 8, 8, 8, 8, 12,
            10, 10, 10
    };
    /**
     * Starting health per type at index type - 1, read by resetHealth and used as the reference
     * ceiling in heal; there are 17 entries.
     */
    static private final int[] startHealths = {
            50, 250, 150, 450,
            225, 550, 600, 325,
            600, 350, 600, 4000,
            4000, 4200, 4200,
            500, 50
    };
    /**
     * Ticks since the actor became ready or was last reset; an actor still inactive when this
     * reaches 80 is removed.
     */
    private int tickCounter;
    private byte speed;
    public int health;
    private int rewardValue;
    /**
     * Indexes into angleTable; advanceAlongPath cycles through them, and setPath needs at least
     * one entry.
     */
    private int[] path;
    private byte pathIndex;
    private Sprite sprite;
    /**
     * Heading in degrees for an aim index: index n from 1 up gives (n - 1) * 15, so 2 gives 15 and
     * 24 gives 345, while index 0 also yields 0 but makes advanceAlongPath move on at every tick.
     */
    private static int[] angleTable = {
            0, 0, 15, 30, 45, 60, 75, 90, 105, 120,
            135, 150, 165, 180, 195, 210, 225, 240, 255,
            270, 285, 300, 315, 330, 345
    };
    public int facing = 0;
    /**
     * Counts update ticks on which the death animation reports finished; with maxBounces 4, the
     * fifth such tick removes the actor and drops a Mine.
     */
    private byte bounceCount;
    private static byte maxBounces = 4;
    public boolean active = false;
    public int type;
    private int fadeTick;
    private boolean fading = false;
    private int fadeTarget;
    /**
     * Set by takeHit for burstable types and cleared after 20 ticks by updateFlash; while it is
     * set, hits deal half damage.
     */
    private boolean flashing = false;
    private int flashTick = 0;
    private Pattern attached;
    public boolean visible = true;
    /**
     * Spawn effect created on the first spawnEffect call; the actor becomes ready once this effect
     * is no longer active.
     */
    public Bomb effect;
    public boolean firstFrame = true;
    public boolean ready = false;
    /**
     * Counts draw calls made while not ready; tickIntro hides the sprite for the first 24 of them.
     */
    public int idleTicks = 0;
    /**
     * exploding is true while the weak-health attack sequence plays and blocks movement and
     * damage; exploded keeps the attack from happening a second time.
     */
    public boolean exploding = false;
    public boolean exploded = false;
    /**
     * Tick counter for the timed behaviour that updateSpecial runs for types 12 to 14.
     */
    private int frameCounter = 0;
    /**
     * Set during the type 12 and 13 special sequence; moveByAngle does nothing while it is true.
     */
    private boolean stunned = false;
    private int pendingTicks = 0;
    public int state = 1;
    private static int nextId = 0;
    private int angle;
    /**
     * dropping guards the one-time switch to death sequence 1; removed marks the death sequence as
     * done, so updateDying takes the actor out of the world.
     */
    public boolean dropping = false;
    public boolean removed = false;
    /**
     * When true, ActorUpdater.advanceActors still ages the actor but deals it no damage.
     */
    public boolean frozen = false;
    /**
     * Incremented by ActorUpdater.advanceActors on each call whose list includes this actor.
     */
    public int age;
    /**
     * Health at or below which isWeakened holds, indexed by type - 1; triggerAttack uses it for
     * burstable types, so for example type 9 attacks once health is 200 or less.
     */
    private static int[] weakThresholds = {
            0, 0, 0, 50, 50, 150, 0, 150, 200,
            50, 0, 0, 0, 0, 0, 0
    };
    /**
     * Current index into angleTable; setAim ignores a request for the same index.
     */
    private int aimIndex;
    private int respawnCount;
    /**
     * Respawn limit read by canRespawn; clearRespawnLimit and setMaxRespawns also set respawnCount
     * to zero.
     */
    private int maxRespawns;
    /**
     * Where reset puts the actor back; set through setSpawnPosition, otherwise 0, 0.
     */
    private int spawnX;
    private int spawnY;
    /**
     * Set to canSee's result when a type 14 actor lists this actor as a target.
     */
    public int priority;
    /**
     * A nonzero pauseTicks holds the actor until pauseCounter counts up to it.
     */
    private int pauseTicks;
    private int pauseCounter;
    public boolean interactive = false;

    /**
     * creates a new actor.
     *
     * @param type the type id of this actor.
     * @param path the route for this actor to follow.
     */
    public Actor(int type, int[] path) {
        this.type = type;
        // Type 13 is tagged kind 4 and every other type kind 1; findNearbyTargets treats both
        // kinds as actors.
        if (type == 13) {
            this.kind = 4;
        } else {
            this.kind = 1;
        }
        // The sprite must exist before setPath, which sets its sequence and alignment.
        sprite = GameResources.createZombieSprite(type);
        sprite.setSpeed(33);
        sprite.setAnchor(Graphics.BOTTOM | Graphics.HCENTER);
        setPath(path);
        // Starting health comes from startHealths, not rewardValues; for example type 4 starts at
        // 450 while getRewardValue() reports 40.
        resetHealth();
        rewardValue = rewardValues[type - 1];
        // Static and block types start ready and skip the spawn effect; all other types wait in
        // spawnEffect first.
        if (!isStatic() && !isBlock()) {
            ready = false;
        } else {
            ready = true;
        }
    }

    /**
     * Turns toward the heading at aimAt; static and block actors never change their aim.
     */
    public void setAim(int aimAt) {
        if (aimIndex == aimAt || isStatic() || isBlock()) {
            return;
        }
        aimIndex = aimAt;
        updateAngle();
        // Headings below 90 or above 270 face right (1), and those strictly between 90 and 270
        // face left (0); exactly 90 or 270, which are aim indexes 7 and 19, leave facing
        // unchanged.
        if ((angle >= 0 && angle < 90) ||
                (angle <= 360 && angle > 270)) {
            setFacing(1);
        } else if (angle > 90 && angle < 270) {
            setFacing(0);
        }
    }

    /**
     * Restarts the route: the first entry becomes the aim, sequence 0 plays and the angle is
     * recomputed.
     */
    public void setPath(int[] path) {
        this.path = path;
        pathIndex = 0;
        aimIndex = this.path[pathIndex];
        sprite.setSequence(0);
        alignSprite();
        updateAngle();
    }

    /**
     * Resets the animation state to its scaled stateOffset; this runs when the route restarts and
     * when a pause ends.
     */
    private void alignSprite() {
        if (sprite != null && sprite.getAnimation() != null) {
            sprite.getAnimation().setState(GameCanvas.scaleSize(sprite.getAnimation().stateOffset));
        }
    }

    public void setPosition(int x, int y) {
        this.posX = x;
        this.posY = y;
        this.sprite.setPosition(x, y);
        this.sprite.getAnimation().setPosition(x, y);
        // Actors placed in the left half of the screen face right and show frame 2, except types
        // 12 and 13 and static actors; the facing 0 branch leaves the frame as it is.
        if (x < GameCanvas.screenWidth / 2 &&
                type != 12 && type != 13 &&
                        !isStatic()) {
            facing = 1;
            this.sprite.getAnimation().setFrame(2);
        } else {
            facing = 0;
        }
    }

    /**
     * tickIntro has a side effect: each draw call made before ready counts toward its 24-call
     * delay.
     */
    public void draw(Graphics g) {
        if (isPaused()) {
            return;
        }
        if (!tickIntro()) {
            return;
        }
        sprite.draw(g);
    }

    public void update() {
        // A global pause freezes everything, including the per-actor pause counter.
        if (GameController.currentMode.isPaused()) {
            return;
        }
        // A per-actor pause only advances its counter; nothing moves or draws.
        if (isPaused()) {
            tickPause();
            return;
        }
        // Until the spawn effect finishes, nothing else runs.
        if (!ready) {
            spawnEffect();
            return;
        }
        tickCounter++;
        // Death handling runs first and may remove the actor from the mode.
        updateDying();
        if (isBurstable()) {
            triggerAttack();
        }
        updateFlash();
        advanceAlongPath();
        // Flyer specials run only while alive and while time is not stopped.
        if (isFlying() && !isDead() && !GameController.currentMode.timeStopped) {
            updateSpecial();
        }
        if (isDead() || exploding || !GameController.currentMode.timeStopped) {
            sprite.setAnimating(false);
        }
        moveByAngle();
        updateFade();
        // An actor is activated the first time its sprite enters the clip area; one that has not
        // appeared within 80 ticks is removed.
        if (!active) {
            if (isOnScreen()) {
                active = true;
            }
            if (tickCounter >= 80) {
                removeFromWorld();
                return;
            }
        }
        // Only active actors are checked, so an actor still entering from outside is not sent back
        // at once.
        if (active && isOffScreen()) {
            respawnOrRemove();
        }
    }

    private void updateDying() {
        if (isDead()) {
            updateExplosion();
            if (removed) {
                removeFromWorld();
            }
        }
    }

    private void updateFlash() {
        if (flashing) {
            flashTick++;
            if (flashTick == 20) {
                flashTick = 0;
                flashing = false;
            }
        }
    }

    /**
     * The first call creates the Bomb effect and registers it with the mode; later calls set ready
     * once the effect reports inactive.
     */
    public void spawnEffect() {
        if (firstFrame) {
            if (!ready) {
                firstFrame = false;
                effect = new Bomb(this);
                GameController.currentMode.addSpriteObject(effect);
            }
        } else {
            if (!effect.active) {
                ready = true;
            }
        }
    }

    /**
     * Returns false, and counts the call, for the first 24 calls while not ready; it returns true
     * after that or whenever the actor is ready.
     */
    public boolean tickIntro() {
        if (idleTicks < 24 && !ready) {
            idleTicks++;
            return false;
        } else {
            return true;
        }
    }

    /**
     * Types 4, 5, 6, 8, 9, 10 and 11 run triggerAttack and start flashing when hit.
     */
    public boolean isBurstable() {
        if (type == 4 ||
                type == 5 ||
                type == 6 ||
                type == 8 ||
                type == 9 ||
                type == 10 ||
                type == 11) {
            return true;
        }
        return false;
    }

    /**
     * Once health drops to the weak threshold, plays sequence 2 once, then switches to sequence 3,
     * fires one Missile and sets speed 2; exploded stops it repeating.
     */
    public void triggerAttack() {
        if (isDead()) {
            return;
        }
        if (isWeakened() && !exploded) {
            if (!exploding) {
                exploding = true;
                sprite.setSequence(2);
            }
            if (sprite.getAnimation().isFinished()) {
                exploding = false;
                exploded = true;
                GameController.currentMode.addSpriteObject(this);
                sprite.setSequence(3);
                GameController.currentMode.addSpriteObject(new Missile(this));
                setSpeed(2);
            }
            // While the attack plays, a right-facing actor is held on frame 2 at every tick.
            if (facing == 1) {
                sprite.getAnimation().setFrame(2);
            }
        }
    }

    public boolean isBoss() {
        if (type == 20) {
            return true;
        }
        return false;
    }

    /**
     * Types 12 to 15 run updateSpecial, ignore setFacing and heal on respawn.
     */
    public boolean isFlying() {
        if (type == 12 || type == 13
                || type == 14 ||
                type == 15) {
            return true;
        }
        return false;
    }

    public boolean isStatic() {
        if (type == 16) {
            return true;
        }
        return false;
    }


    public boolean isBlock() {
        if (type == 17) {
            return true;
        }
        return false;
    }

    /**
     * Types 12 and 13 play sequence 2 when frameCounter reaches 80 and stay stunned until it
     * finishes, then go back to sequence 0 and reset scrollY and the counter; if the sequence
     * lasts until frameCounter 91, the screen shakes by alternating 6 and -6 at each tick.
     */
    private void updateSpecial() {
        if (type == 12) {
            if (frameCounter == 80) {
                stunned = true;
                sprite.setSequence(2);
            } else if (frameCounter >= 80) {
                if (sprite.getAnimation().isFinished()) {
                    stunned = false;
                    sprite.setSequence(0);
                    // Clears any shake offset left in the mode.
                    GameController.currentMode.scrollY = 0;
                    frameCounter = 0;
                }
            }
            if (frameCounter >= 91) {
                if (frameCounter % 2 == 0) {
                    GameController.currentMode.addScroll(6);
                } else {
                    GameController.currentMode.addScroll(-6);
                }
            }
        } else if (type == 13) {
            if (frameCounter == 80) {
                stunned = true;
                sprite.setSequence(2);
            } else if (frameCounter >= 80) {
                if (sprite.getAnimation().isFinished()) {
                    stunned = false;
                    sprite.setSequence(0);
                    GameController.currentMode.scrollY = 0;
                    frameCounter = 0;
                }
            }
            if (frameCounter >= 91) {
                if (frameCounter % 2 == 0) {
                    GameController.currentMode.addScroll(6);
                } else {
                    GameController.currentMode.addScroll(-6);
                }
            }
            // Type 13 adds one Barrier widget at frameCounter 92, so only when the stun sequence
            // runs at least that long.
            if (frameCounter == 92) {
                Barrier barrier = new Barrier(this);
                GameController.currentMode.addWidget(barrier);
            }
        } else if (type == 14) {
            // Type 14 deals each living, active ground actor that findNearbyTargets returns damage
            // equal to that actor's current health.
            Vector targets = findNearbyTargets();
            if (targets.size() != 0) {
                for (int i = 0; i < targets.size(); i++) {
                    Actor target = (Actor) targets.elementAt(i);
                    target.takeDamage(target.health);
                }
            }
            // Type 14 shakes the screen by 2 and -2 on alternate ticks.
            if (frameCounter % 2 == 0) {
                GameController.currentMode.addScroll(2);
            } else {
                GameController.currentMode.addScroll(-2);
            }
            // Wrapping before the increment keeps type 14's counter within 1 to 100.
            frameCounter %= 100;
        }
        frameCounter += 1;
    }

    /* determines which index of the route to follow,
     * and sets the new move angle if necessary. */
    private void advanceAlongPath() {
        if (!isDead() && !hasAttachment() &&
                !GameController.currentMode.timeStopped) {
            // Moves to the next route entry when the current animation finishes, or at every tick
            // while the aim index is 0, and wraps to the first entry after the last; for example,
            // route {3, 7} alternates between headings 30 and 90.
            if (sprite.getAnimation().isFinished() || aimIndex == 0) {
                if (pathIndex < path.length - 1) {
                    pathIndex++;
                } else {
                    pathIndex = 0;
                }
                setAim(path[pathIndex]);
            }
        }
    }

    private void moveByAngle() {
        // Dead or attacking actors stay in place.
        if (isDead() || exploding) {
            return;
        }
        if (GameController.currentMode.timeStopped || stunned) {
            return;
        }
        posX += GraphicsUtil.cosOffset(angle, speed);
        // Y is subtracted because screen y grows downward.
        posY -= GraphicsUtil.sinOffset(angle, speed);
        sprite.setPosition(posX, posY);
    }

    private boolean isOnScreen() {
        return (sprite.isWithin(
                GameController.currentMode.clipX,
                GameController.currentMode.clipY,
                GameController.currentMode.clipWidth,
                GameController.currentMode.clipHeight));
    }

    public void removeFromWorld() {
        GameController.currentMode.removeSprite(this);
    }

    private boolean isOffScreen() {
        // The off-screen test allows a margin of two sprite widths horizontally and one height
        // vertically; for example, width 20, clipX 0 and clipWidth 240 treat x below -40 or above
        // 280 as off-screen.
        int w = sprite.getAnimation().getWidth();
        int h = sprite.getAnimation().getHeight();
        if (posX < (GameController.currentMode.clipX - (w * 2))
                || posX > GameController.currentMode.clipWidth + (w * 2)
                || posY < (GameController.currentMode.clipY - h)
                || posY > GameController.currentMode.clipHeight + h) {
            return true;
        }
        return false;
    }

    private void updateExplosion() {
        // Runs at every tick while dead; sequence 1 is set only once, guarded by dropping.
        if (isDead() && !removed) {
            if (!dropping) {
                dropping = true;
                sprite.setSequence(1);
            }
            if (sprite.getAnimation().isFinished()) {
                // Static actors are marked removed as soon as sequence 1 finishes.
                if (isStatic()) {
                    dropping = false;
                    removed = true;
                } else if (isBoss()) {
                    // Bosses switch to sequence 2 on the first finish, gain 50 health and stop
                    // moving; they are removed only when the finished sequence is already 2.
                    if (sprite.sequence == 2) {
                        dropping = false;
                        removed = true;
                    } else {
                        dropping = true;
                        sprite.setSequence(2);
                        health += 50;
                        setSpeed(0);
                    }
                } else {
                    // Other actors count finished ticks and, once past maxBounces, are removed and
                    // leave a Mine.
                    bounceCount++;
                    if (bounceCount > maxBounces) {
                        dropping = false;
                        removed = true;
                        GameController.currentMode.addSpriteObject(new Mine(this));
                    }
                }
            }
            if (facing == 1) {
                sprite.getAnimation().setFrame(2);
            }
        }
    }

    public Sprite getSprite() {
        return sprite;
    }

    private void updateFade() {
        if (fading) {
            // Speed drops by one every second tick until it reaches fadeTarget.
            if (fadeTarget < speed) {
                fadeTick++;
                if (fadeTick % 2 == 0) {
                    speed--;
                }
            } else {
                fading = false;
            }
        }
    }

    /**
     * Ignored while the attack sequence plays or when the actor is already dead.
     */
    public void takeDamage(int amount) {
        if (exploding || isDead()) {
            return;
        }
        // Blocks never lose health.
        if (isBlock()) {
            // Hitting a block sets state 0 and animation state 3 instead.
            state = 0;
            sprite.getAnimation().setState(3);
        } else {
            this.health = this.health - amount;
        }
    }

    public void takeHit(int amount) {
        // During the flash window, damage is halved with integer division, so 7 becomes 3; hits
        // inside the window do not extend it.
        if (flashing) {
            takeDamage(amount / 2);
        } else {
            takeDamage(amount);
            if (isBurstable()) {
                flashing = true;
            }
        }
    }

    public boolean isWeakened() {
        // For a type whose threshold is 0, this holds only once the actor is dead.
        return (health <= weakThresholds[type - 1]);
    }

    public boolean isDead() {
        // Any health of zero or below counts as dead.
        return health <= 0;
    }

    private void updateAngle() {
        // aimIndex must lie in 0..24 to index angleTable.
        angle = angleTable[aimIndex];
    }

    /**
     * Scans the mode's sprites from last to first and collects living, active, non-flying actors
     * that canSee reports, tagging each with that value; any entity of kind 1 or 4 is cast to
     * Actor.
     */
    private Vector findNearbyTargets() {
        Vector found = new Vector();
        int i = GameController.currentMode.sprites.size() - 1;
        while (i >= 0) {
            Entity entity = (Entity) GameController.currentMode.sprites.elementAt(i);
            if (entity.kind == 1 || entity.kind == 4) {
                Actor target = (Actor) GameController.currentMode.sprites.elementAt(i);
                if (!target.isDead() && target.active && !target.isFlying()) {
                    int value = canSee(target);
                    if (value != 0) {
                        target.priority = value;
                        found.addElement(target);
                    }
                }
            }
            i--;
        }
        return found;
    }

    private int canSee(Actor actor) {
        // The view box starts 20 px inside this actor's left edge and is its width minus 40 wide;
        // vertically it runs from 25 px below its top down to its centre, taking posX and posY as
        // the centre. The target must also have a smaller posY. For example, width 100 and height
        // 120 at (200, 300) give x 170, y 265, width 60 and height 35.
        if ((actor.getSprite().isWithin(
                this.posX - this.getWidth() / 2 + 20,
                this.posY - this.getHeight() / 2 + 25,
                this.getWidth() - 40,
                this.getHeight() / 2 - 25)) && posY > actor.posY) {
            return 1;
        }
        return 0;
    }

    public void clearRespawnLimit() {
        // -1 makes canRespawn always allow a respawn.
        maxRespawns = -1;
        respawnCount = 0;
    }

    public void setMaxRespawns(int max) {
        maxRespawns = max;
        respawnCount = 0;
    }

    /**
     * maxRespawns 0 never respawns, -1 respawns without limit, otherwise respawns while
     * respawnCount is below the limit.
     */
    private boolean canRespawn() {
        if (maxRespawns == 0) {
            return false;
        } else if (maxRespawns == -1) {
            return true;
        } else if (respawnCount < maxRespawns) {
            return true;
        }
        return false;
    }

    public void setSpawnPosition(int x, int y) {
        spawnX = x;
        spawnY = y;
    }

    /**
     * Restarts the route at spawnX, spawnY and marks the actor inactive, so it must re-enter the
     * clip area within 80 ticks or be removed.
     */
    private void reset() {
        tickCounter = 0;
        active = false;
        setPath(path);
        setPosition(spawnX, spawnY);
        if (isFlying()) {
            // flyers heal every pass.
            heal();
        }
    }

    /**
     * For example, type 12 starts at 4000: health 3700 becomes 3900, while 3850 stays 3850.
     */
    private void heal() {
        // Flyers gain 200 health per pass unless already within 200 of their starting value from
        // startHealths.
        health = health >= startHealths[type - 1] - 200 ? health : health + 200;
    }

    /**
     * Called once an active actor leaves the screen.
     */
    private void respawnOrRemove() {
        if (canRespawn()) {
            reset();
        } else {
            removeFromWorld();
        }
    }

    public int getWidth() {
        // An actor built without a sprite reports 0 for width and height.
        if (sprite == null) {
            return 0;
        }
        return sprite.getAnimation().getWidth();
    }

    public int getHeight() {
        if (sprite == null) {
            return 0;
        }
        return sprite.getAnimation().getHeight();
    }

    public int getRewardValue() {
        return rewardValue;
    }

    private void resetHealth() {
        health = startHealths[type - 1];
    }

    public void setSpeed(int speed) {
        // Narrowed to byte, so values outside -128..127 wrap; for example, 130 becomes -126.
        this.speed = (byte) speed;
    }

    public void setFacing(int dir) {
        // Flyers keep their facing; for other actors, frame 0 shows facing 0 and frame 2 shows
        // facing 1.
        if (this.isFlying()) {
            return;
        }
        this.facing = dir;
        if (facing == 0) {
            sprite.getAnimation().setFrame(0);
        } else {
            sprite.getAnimation().setFrame(2);
        }
    }

    public boolean hasAttachment() {
        return attached != null;
    }

    /**
     * Leaves sprite, path and type unset.
     */
    public Actor() {
    }

    /**
     * Passing 0 disables the pause; otherwise isPaused holds while pauseCounter is below ticks.
     */
    public void startPause(int ticks) {
        pauseTicks = ticks;
        pauseCounter = 0;
    }

    private void tickPause() {
        pauseCounter++;
        // When the count reaches the pause length, the sprite's animation state is realigned
        // before normal updates resume.
        if (pauseCounter == pauseTicks) {
            alignSprite();
        }
    }

    private boolean isPaused() {
        if (pauseTicks == 0) {
            return false;
        }
        if (pauseCounter < pauseTicks) {
            return true;
        }
        return false;
    }

    public void resetFrameDurations() {
        if (sprite == null) {
            return;
        }
        // Sets every frame duration of every sequence to 200.
        for (int s = 0; s < sprite.sequenceCount; s++) {
            FrameData data = sprite.parts[s];
            for (int i = 0; i < data.durations.length; i++) {
                data.durations[i] = 200;
            }
        }
    }
}
