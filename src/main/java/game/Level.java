/*
 * Loads one level's spawn script from a resource stream and, once per frame, turns it into enemy
 * actors handed to GameController.currentMode. The constructor reads everything in one pass: two
 * on/off flags, edge spawn ranges, timed stage groups, a '#'-separated list of enemy type ids, and
 * objective fields whose layout depends on type. update() drives two independent spawners. Timed
 * stages fire when the elapsed wall-clock seconds cross their times, and the schedule restarts
 * after the last one. Every few seconds, random edge spawns draw types from candidate pools built
 * from the deduplicated type list. Both spawners place actors through placeSprite and regionOf,
 * which work from screen-relative positions.
 */
package game;

import com.game.GameController;
import com.engine.canvas.GameCanvas;
import com.landerex.Strings;

import java.io.DataInputStream;
import java.util.Vector;

/**
 * Each instance owns its own timers, rate-limit timestamps and pools; spacing and the lookup
 * tables are static, so every Level shares them.
 */
public class Level
{
    /**
     * Selects which entry of levelDataIds createCurrentLevel loads, for example 0 loads resource
     * id 4 and 23 loads id 27.
     */
    public static int levelIndex;

    private static int[] levelDataIds;
    /**
     * Enemy type ids used by this level, with duplicates removed by parseValues; it stays the
     * one-element array {0} from the constructor when the stream's list is empty.
     */
    public int[] values;
    /**
     * Objective type read from the stream; it decides which extra fields follow it: 3 reads count,
     * one point and extra; 4 reads count pairs; 1, 2 and 5 read only count; any other type reads
     * nothing more.
     */
    public int type;
    /**
     * -1 means the stage clock has not started; updateElapsed sets it on the first update, and
     * resetTimers sets it again when the stage list restarts.
     */
    private long startTime = -1L;
    public int elapsedSeconds;
    /**
     * Time in seconds of the most recently fired stage. Starting at -1 lets a stage scheduled at
     * time 0 fire on the first update.
     */
    private int lastStageTime;
    /**
     * -1 makes the first updateSpawns call spawn at once instead of waiting a full interval.
     */
    private long lastSpawnTime;
    private int lastSpawnIndex;
    /**
     * Seconds at which each group in stages fires; parallel to stages, so index i of both
     * describes the same group.
     */
    private int[] stageTimes;
    private Stage[][] stages;
    private String valueList;
    public int timeLimit;
    public int[] thresholds;
    /**
     * For type 4 this is the number of entries in pairs; for types 1, 2, 3 and 5 it is one value
     * read from the stream; for other types it stays 0.
     */
    public int count;
    public int extra;
    /**
     * Set only for type 3, as a single two-value row.
     */
    public int[][] points;
    /**
     * Set only for type 4; it has count rows of two values.
     */
    public int[][] pairs;
    private static int[][][] defaults;
    /**
     * Read from the first two booleans of the stream. stagesEnabled gates updateStages;
     * spawnEnabled gates updateSpawns and whether fillPools runs at load.
     */
    private boolean stagesEnabled;
    private boolean spawnEnabled;
    /**
     * Minimum gap in milliseconds between two spawnEvents calls, measured from the end of the
     * previous call.
     */
    private int spawnIntervalMs;
    /**
     * Last times each rate-limited type was allowed by canTrigger. Starting at 0 means the first
     * check always passes, because the current time in milliseconds is far larger than any of the
     * gaps.
     */
    private long lastSlowEventTime;
    private long lastEvent11Time;
    private long lastEvent12Time;
    private long lastEvent13Time;
    private long lastEvent23Time;
    /**
     * Shared budget for types 8, 20, 28 and 29 in canTrigger: refillCount counts how many were
     * handed out since lastRefillTime.
     */
    private long lastRefillTime;
    private int refillCount;
    /**
     * Vertical margin for the left and right spawn columns. It is computed once from the first
     * level's clip height divided by 10 and then kept for every later level.
     */
    private static int spacing = 0;
    /**
     * Min/max pairs for rangeFor: entries 0-7 are replaced by readLevel (sides 0 to 3), while
     * entries 8 and 9 keep the values 2 and 4 set here for sides 4 to 8.
     */
    private int[] eventRanges;
    /**
     * Pattern id tables indexed by side 0 to 3; categoryOf decides which table pickSlotId reads.
     */
    private static int[][] slotIdsA;
    private static int[][] slotIdsB;
    private static int[][] slotIdsC;
    private static int[][] slotIdsD;
    private static int[][] slotIdsE;
    /**
     * Candidate enemy types per pool index; fillPools copies into each pool only the types that
     * also appear in values.
     */
    private static int[][] choiceRanges = {
            { 1, 2, 3, 5, 10 },
            { 1, 2, 3, 5, 10 },
            { 1, 2, 3, 5, 10 },
            { 1, 2, 3, 5, 10 },
            { 1, 2, 3, 5, 10 },
            { 1, 2, 3, 5, 10 },
            { 1, 2, 3, 5, 10 },
            { 1, 2, 3, 5, 10 },
            { 1, 2, 3, 5, 10 }
    };
    /**
     * Pool n holds the types from choiceRanges[n] that this level uses. Pools are filled once at
     * load and only read afterwards, through pickFromPool.
     */
    private Vector candidatePool0;
    private Vector candidatePool1;
    private Vector candidatePool2;
    private Vector candidatePool3;
    private Vector candidatePool4;
    private Vector candidatePool5;
    private Vector candidatePool6;
    private Vector candidatePool7;
    private Vector candidatePool8;

    public static Level createCurrentLevel() {
        // levelIndex must be a valid index into levelDataIds (0 to 23); the data id read is the
        // entry at that index.
        return new Level(levelDataIds[levelIndex]);
    }

    /**
     * Loads resource id 1 directly, without going through levelDataIds.
     */
    public static Level createLevel1() {
        return new Level(1);
    }

    /**
     * Loads resource id 2 directly, without going through levelDataIds.
     */
    public static Level createLevel2() {
        return new Level(2);
    }

    /**
     * All defaults and pools must exist before readLevel runs. readLevel overwrites the flags and
     * eventRanges[0..7], and it calls fillPools, which adds to the pools, so creating them
     * afterwards would fail or discard the loaded data.
     */
    private Level(int id) {
        values = new int[1];
        elapsedSeconds = 0;
        lastStageTime = -1;
        lastSpawnTime = -1L;
        lastSpawnIndex = -1;
        stagesEnabled = true;
        spawnEnabled = true;
        spawnIntervalMs = 3000;
        lastSlowEventTime = 0L;
        lastEvent11Time = 0L;
        lastEvent12Time = 0L;
        lastEvent13Time = 0L;
        lastEvent23Time = 0L;
        lastRefillTime = 0L;
        refillCount = 0;
        // Ten entries give five min/max pairs; the stream supplies only the first eight.
        eventRanges = new int[] { 0, 2, 0, 2, 2, 4, 2, 4, 2, 4 };
        candidatePool0 = new Vector();
        candidatePool1 = new Vector();
        candidatePool2 = new Vector();
        candidatePool3 = new Vector();
        candidatePool4 = new Vector();
        candidatePool5 = new Vector();
        candidatePool6 = new Vector();
        candidatePool7 = new Vector();
        candidatePool8 = new Vector();
        readLevel(GameResources.openResourceStream("level_data", -1, id));
    }

    /**
     * Restarts the stage schedule: the clock restarts and lastStageTime returns to -1, so the next
     * updateStages replays the stage list from time 0. lastSpawnTime is not touched, so edge
     * spawning keeps its own rhythm.
     */
    private void resetTimers() {
        startTime = System.currentTimeMillis();
        elapsedSeconds = 0;
        lastStageTime = -1;
        lastSpawnIndex = -1;
    }

    /**
     * The read order must match the resource byte for byte: flags, eight range values, stages,
     * value list, type, time limit, three thresholds, then the type-specific fields. Any exception
     * prints a stack trace and leaves the level with whatever was set before the failure.
     */
    private void readLevel(final DataInputStream stream) {
        try {
            stagesEnabled = stream.readBoolean();
            spawnEnabled = stream.readBoolean();
            for (int i = 0; i < 8; ++i) {
                eventRanges[i] = stream.readInt();
            }
            // Each stage group is a time followed by an entry count and that many Stage records.
            final int stageCount = stream.readInt();
            stageTimes = new int[stageCount];
            stages = new Stage[stageCount][];
            for (int i = 0; i < stageCount; ++i) {
                stageTimes[i] = stream.readInt();
                final int entryCount = stream.readInt();
                stages[i] = new Stage[entryCount];
                for (int j = 0; j < entryCount; ++j) {
                    // Stage reads its own fields from the same stream, so it must consume exactly
                    // one record; otherwise every later read here is misaligned.
                    stages[i][j] = new Stage(this, stream);
                }
            }
            valueList = stream.readUTF();
            type = stream.readInt();
            timeLimit = stream.readInt();
            thresholds = new int[3];
            for (int i = 0; i < 3; ++i) {
                thresholds[i] = stream.readInt();
            }
            switch (type) {
                case 3: {
                    count = stream.readInt();
                    points = new int[1][2];
                    points[0][0] = stream.readInt();
                    points[0][1] = stream.readInt();
                    extra = stream.readInt();
                    break;
                }
                case 4: {
                    count = stream.readInt();
                    // The pair count comes from the stream, so a negative count throws here and
                    // ends loading through the catch below.
                    pairs = new int[count][2];
                    for (int i = 0; i < count; ++i) {
                        pairs[i][0] = stream.readInt();
                        pairs[i][1] = stream.readInt();
                    }
                    break;
                }
                case 1:
                case 2:
                case 5: {
                    count = stream.readInt();
                    break;
                }
            }
            // parseValues must run before fillPools, because the pools are filtered against the
            // deduplicated values array.
            stream.close();
            parseValues();
            if (spawnEnabled) {
                fillPools();
            }
            // Receives the deduplicated type list. It is skipped when anything above threw,
            // including an out-of-range id in fillPools.
            GameResources.setZombieTypeData(values, true);
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Splits the list on '#', parses each part as an int, then removes repeats while keeping the
     * first occurrence in order. For example "3#5#3#7" parses to [3,5,3,7], filters to [3,5,-1,7],
     * and ends as [3,5,7]. Because -1 is the marker, a literal -1 in the list is also dropped. A
     * part that is not a number throws, and readLevel catches it.
     */
    private void parseValues() {
        if (valueList != null && !valueList.equals("")) {
            final String[] parts = Strings.split(valueList, "#");
            values = new int[parts.length];
            for (int i = 0; i < parts.length; ++i) {
                values[i] = Integer.parseInt(parts[i]);
            }
        }
        final int[] filtered = new int[values.length];
        // values always has at least one element here, because the constructor starts it at {0},
        // so index 0 exists even when the list was empty.
        filtered[0] = values[0];
        // repeated ids are marked with -1 and dropped below
        for (int i = 1; i < values.length; ++i) {
            filtered[i] = values[i];
            for (int j = 0; j < i; ++j) {
                if (values[i] == values[j]) {
                    filtered[i] = -1;
                    break;
                }
            }
        }
        // A counting pass sizes the result exactly before the copy pass fills it.
        int kept = 0;
        for (int i = 0; i < filtered.length; ++i) {
            if (filtered[i] != -1) {
                ++kept;
            }
        }
        final int[] trimmed = new int[kept];
        int out = 0;
        for (int k = 0; k < filtered.length; ++k) {
            if (filtered[k] != -1) {
                trimmed[out++] = filtered[k];
            }
        }
        values = trimmed;
    }

    /**
     * Picks one entry of the stage at random; a single-entry stage uses index 0 without drawing a
     * random number.
     */
    private void spawnStage(final Stage stage) {
        int randomIndex = 0;
        if (stage.entries.length > 1) {
            randomIndex = GameCanvas.nextInt(stage.entries.length);
        }
        spawnEntry(stage, randomIndex);
    }

    /**
     * Creates an anchor actor placed just beyond (x, y) by placeSprite. The remaining count - 1
     * siblings are then scattered around the anchor in a direction chosen by the anchor's region.
     * A count of 0 spawns nothing, and a count of 1 spawns only the anchor. Every actor gets the
     * same respawn limit, spawn position (its own placed position) and start pause.
     */
    private void spawnPattern(final int x, final int y, final int type, final int count, final int phase, int patternId, final int maxRespawns, final int pauseTicks) {
        if (count == 0) {
            return;
        }
        final int[] cfg = LevelData.getLevelParts(patternId);
        Actor anchor = new Actor(type, cfg);
        anchor.setSpeed(phase);
        placeSprite(anchor, x, y);
        anchor.setMaxRespawns(maxRespawns);
        anchor.setSpawnPosition(anchor.posX, anchor.posY);
        anchor.startPause(pauseTicks);
        // Flying, block and boss actors are added past the 30-actor cap, and siblings follow the
        // anchor's choice so a group is never split.
        if (anchor.isFlying() || anchor.isBlock() || anchor.isBoss()) {
            GameController.currentMode.addSprite(anchor);
        }
        else {
            GameController.currentMode.addSpriteLimited(anchor);
        }
        // The region is taken from the anchor's placed position, not from (x, y), so it can differ
        // from the region placeSprite used.
        final int region = regionOf(anchor.posX, anchor.posY);
        final int baseX = anchor.posX;
        final int baseY = anchor.posY;
        for (int i = 1; i < count; ++i) {
            Actor sibling = new Actor(type, cfg);
            sibling.setSpeed(phase);
            // i / 2 is 0 only for i = 1, so the first sibling gets sign +1 and every later sibling
            // gets -1; for example i = 2 and i = 3 both give -1.
            final int sign = ((i / 2 == 0) ? 1 : -1);
            // Cases 1, 2, 5 and 6 push the sibling left or right by twice a random value between
            // half its width and its width, with a vertical jitter. Cases 3 and 4 push it up or
            // down in the same way. Cases 7 to 9 push it sideways by sign and always downward.
            switch (region) {
                case 1: {
                    sibling.setPosition(baseX - GameCanvas.randomRange(sibling.getWidth() / 2, sibling.getWidth()) * 2, baseY + sign * GameCanvas.nextInt(sibling.getHeight()));
                    break;
                }
                case 2: {
                    sibling.setPosition(baseX + GameCanvas.randomRange(sibling.getWidth() / 2, sibling.getWidth()) * 2, baseY + sign * GameCanvas.nextInt(sibling.getHeight()));
                    break;
                }
                case 3: {
                    sibling.setPosition(baseX + sign * GameCanvas.nextInt(sibling.getWidth()), baseY - GameCanvas.randomRange(sibling.getHeight() / 2, sibling.getHeight()) * 2);
                    break;
                }
                case 4: {
                    sibling.setPosition(baseX + sign * GameCanvas.nextInt(sibling.getWidth()), baseY + GameCanvas.randomRange(sibling.getHeight() / 2, sibling.getHeight()) * 2);
                    break;
                }
                case 5: {
                    sibling.setPosition(baseX - GameCanvas.randomRange(sibling.getWidth() / 2, sibling.getWidth()) * 2, baseY - sign * (GameCanvas.nextInt(sibling.getHeight()) * 2));
                    break;
                }
                case 6: {
                    sibling.setPosition(baseX + GameCanvas.randomRange(sibling.getWidth() / 2, sibling.getWidth()) * 2, baseY - sign * (GameCanvas.nextInt(sibling.getHeight()) * 2));
                    break;
                }
                case 7: {
                    sibling.setPosition(baseX - sign * (GameCanvas.randomRange(sibling.getWidth() / 2, sibling.getWidth()) * 2), baseY + GameCanvas.nextInt(sibling.getHeight()) * 2);
                    break;
                }
                case 8: {
                    sibling.setPosition(baseX + sign * (GameCanvas.randomRange(sibling.getWidth() / 2, sibling.getWidth()) * 2), baseY + GameCanvas.nextInt(sibling.getHeight()) * 2);
                    break;
                }
                case 9: {
                    sibling.setPosition(baseX + sign * (GameCanvas.randomRange(sibling.getWidth() / 2, sibling.getWidth()) * 2), baseY + GameCanvas.nextInt(sibling.getHeight()) * 2);
                    break;
                }
            }
            sibling.setMaxRespawns(maxRespawns);
            sibling.setSpawnPosition(sibling.posX, sibling.posY);
            sibling.startPause(pauseTicks);
            if (anchor.isFlying() || anchor.isBlock() || anchor.isBoss()) {
                GameController.currentMode.addSprite(sibling);
            }
            else {
                GameController.currentMode.addSpriteLimited(sibling);
            }
        }
    }

    /**
     * Creates a leader placed like a pattern anchor, then count - 1 followers stacked exactly on
     * the leader. Each follower is released after a longer pause, so the group trails out one
     * after another. Speed comes from sizeFor for every actor, and for types 4 and 9 that draw is
     * random, so followers can differ in speed from the leader.
     */
    private void spawnWave(final int x, final int y, final int type, final int count, final int phase, int patternId, final int maxRespawns) {
        final int[] parts = LevelData.getLevelParts(patternId);
        Actor leader = new Actor(type, parts);
        leader.resetFrameDurations();
        leader.interactive = true;
        final int size = sizeFor(type);
        leader.setSpeed(sizeFor(type));
        placeSprite(leader, x, y);
        leader.setMaxRespawns(maxRespawns);
        leader.setSpawnPosition(leader.posX, leader.posY);
        if (leader.isFlying() || leader.isBlock() || leader.isBoss()) {
            GameController.currentMode.addSprite(leader);
        }
        else {
            GameController.currentMode.addSpriteLimited(leader);
        }
        // A sizeFor of 0 (types 16 and 17) gives an interval of 0, so all followers start at once.
        final int firstPart = parts[0];
        // followers start at the leader's position, each delayed by one more interval
        final int interval = size == 0 ? 0 : (pickValue(leader.getWidth(), leader.getHeight(), firstPart) + size * 3) / size;
        // Worked example: with size 4 and a pickValue draw of 24, interval is (24 + 12) / 4 = 9.
        // Follower 1 waits 9, follower 2 waits 18, and so on.
        for (int i = 1; i < count; ++i) {
            Actor follower = new Actor(type, parts);
            follower.resetFrameDurations();
            follower.interactive = true;
            follower.setSpeed(sizeFor(type));
            follower.setPosition(leader.posX, leader.posY);
            follower.startPause(interval * i);
            follower.setMaxRespawns(maxRespawns);
            follower.setSpawnPosition(follower.posX, follower.posY);
            if (leader.isFlying() || leader.isBlock() || leader.isBoss()) {
                GameController.currentMode.addSprite(follower);
            }
            else {
                GameController.currentMode.addSpriteLimited(follower);
            }
        }
    }

    /**
     * The entry row layout is [0] type, [1] count, [2] mode, [4] pattern id and [5] respawn limit.
     * Column 3 is not read here, and the speed comes from sizeFor. Mode 0 spawns a scattered
     * pattern and mode 1 a trailing wave; any other mode spawns nothing.
     */
    private void spawnEntry(final Stage stage, final int index) {
        final int x = stage.x;
        final int y = stage.y;
        final int enemyType = stage.entries[index][0];
        final int count = stage.entries[index][1];
        final int mode = stage.entries[index][2];
        final int phase = sizeFor(enemyType);
        final int patternId = stage.entries[index][4];
        // The stored limit is one-based; subtracting 1 makes 0 mean none.
        final int maxRespawns = stage.entries[index][5] - 1;
        if (mode == 0) {
            spawnPattern(x, y, enemyType, count, phase, patternId, maxRespawns, 0);
        }
        else if (mode == 1) {
            spawnWave(x, y, enemyType, count, phase, patternId, maxRespawns);
        }
    }

    /**
     * Moves the actor one width or height beyond (x, y), on the side that matches its region. For
     * example, with width 20, x = -5 falls in region 0 and the actor lands at -25, fully off the
     * left edge. Region 8 keeps (x, y) unchanged.
     */
    private void placeSprite(final Actor actor, final int x, final int y) {
        switch (regionOf(x, y)) {
            case 0: {
                actor.setPosition(x - actor.getWidth(), y);
                break;
            }
            case 1: {
                actor.setPosition(x + actor.getWidth(), y);
                break;
            }
            case 2: {
                actor.setPosition(x, y - actor.getHeight());
                break;
            }
            case 3: {
                actor.setPosition(x, y + actor.getHeight());
                break;
            }
            case 4: {
                actor.setPosition(x - actor.getWidth(), y);
                break;
            }
            case 5: {
                actor.setPosition(x + actor.getWidth(), y);
                break;
            }
            case 6: {
                actor.setPosition(x - actor.getWidth(), y);
                break;
            }
            case 7: {
                actor.setPosition(x + actor.getWidth(), y);
                break;
            }
            case 8: {
                actor.setPosition(x, y);
                break;
            }
            default: {
            }
        }
    }

    /**
     * Draws through randomRange between the actor's width and its height.
     */
    private int pickValue(final int width, final int height, final int frame) {
        return GameCanvas.randomRange(width, height);
    }

    // 0-3: outside the left, right, top or bottom edge; 4-7: left or right third, upper or lower half; 8: elsewhere
    private int regionOf(final int x, final int y) {
        // The checks run in order, so a point outside two edges at once is classified by x first:
        // (-3, -3) returns 0, not 2.
        if (x <= 0) {
            return 0;
        }
        if (x >= GameCanvas.screenWidth) {
            return 1;
        }
        if (y <= 0) {
            return 2;
        }
        if (y >= GameCanvas.screenHeight) {
            return 3;
        }
        // Worked example with a 240 by 320 screen: (50, 100) returns 4 because 50 <= 80 and 100 <=
        // 160. (120, 100) falls through to 8. y = 160 exactly returns 4, because the upper half is
        // tested first.
        if (x >= 0 && x <= GameCanvas.screenWidth / 3 && y >= 0 && y <= GameCanvas.screenHeight / 2) {
            return 4;
        }
        if (x >= 0 && x <= GameCanvas.screenWidth / 3 && y >= GameCanvas.screenHeight / 2 && y <= GameCanvas.screenHeight) {
            return 5;
        }
        if (x >= GameCanvas.screenWidth / 3 * 2 && x <= GameCanvas.screenWidth && y >= 0 && y <= GameCanvas.screenHeight / 2) {
            return 6;
        }
        if (x >= GameCanvas.screenWidth / 3 * 2 && x <= GameCanvas.screenWidth && y >= GameCanvas.screenHeight / 2 && y <= GameCanvas.screenHeight) {
            return 7;
        }
        return 8;
    }

    /**
     * Called once per frame. It does nothing while there is no mode, the mode has ended, or the
     * mode is paused. Elapsed time is wall-clock based, so time spent paused still counts, and
     * stages that came due during a pause fire together on the first update after it.
     */
    public void update() {
        if (GameController.currentMode == null || GameController.currentMode.ended) {
            return;
        }
        if (GameController.currentMode != null && GameController.currentMode.isPaused()) {
            return;
        }
        updateElapsed();
        if (stagesEnabled) {
            updateStages();
        }
        if (spawnEnabled) {
            updateSpawns();
        }
    }

    private void updateElapsed() {
        if (startTime == -1L) {
            startTime = System.currentTimeMillis();
        }
        // Whole seconds only: 2999 ms elapsed gives 2.
        elapsedSeconds = (int)((System.currentTimeMillis() - startTime) / 1000L);
    }

    /**
     * Nothing fires once the mode reports complete.
     */
    private void updateStages() {
        if (GameController.currentMode.isComplete()) {
            return;
        }
        for (int i = 0; i < stageTimes.length; ++i) {
            final int time = stageTimes[i];
            if (lastStageTime < time && time <= elapsedSeconds) {
                final Stage[] entries = stages[i];
                for (int j = 0; j < entries.length; ++j) {
                    spawnStage(entries[j]);
                }
                lastStageTime = time;
            }
        }
        // Stage times are checked against lastStageTime, which holds the time of the last stage
        // fired, so every time in (lastStageTime, elapsedSeconds] fires once; a late frame that
        // crosses two times fires both stages in the same call.
        if (lastStageTime >= stageTimes[stageTimes.length - 1]) {
            resetTimers();
        }
    }

    private void updateSpawns() {
        if (GameController.currentMode.isComplete()) {
            return;
        }
        // Random spawning pauses while more than 15 sprites are active, and it resumes on its own
        // once enough are gone.
        if (GameController.currentMode.countActiveSprites() > 15) {
            return;
        }
        if (lastSpawnTime == -1L || System.currentTimeMillis() - lastSpawnTime >= spawnIntervalMs) {
            spawnEvents();
            // The timestamp is taken after spawning, so the 3000 ms interval runs from the end of
            // the previous call.
            lastSpawnTime = System.currentTimeMillis();
        }
    }

    /**
     * Handles sides 0 to 3 in turn: 0 is above the clip area, 1 below, 2 to the left and 3 to the
     * right. Each side draws a position count from rangeFor, then at each position picks a type
     * from the pool of the same index, asks canTrigger for a count, picks a pattern id by category
     * and side, and spawns a pattern. The pool index equals the side index, so pool n must hold
     * the types meant for side n.
     */
    private void spawnEvents() {
        final int topCount = rangeFor(0);
        if (topCount > 0) {
            final int[][] positions = computePositions(0, topCount);
            for (int i = 0; i < positions.length; ++i) {
                final int x = positions[i][0];
                final int y = positions[i][1];
                final int enemyType = pickFromPool(0);
                // canTrigger records a timestamp when it allows a rate-limited type, even if the
                // pattern id below turns out to be -1.
                final int count = canTrigger(enemyType);
                // An empty pool gives -1, which canTrigger turns into 0 and this test then skips.
                // A rate-limited type that is not due yet gives 0 and passes, but spawnPattern
                // returns at once for a count of 0.
                if (enemyType != -1 && count >= 0) {
                    final int phase = sizeFor(enemyType);
                    final int patternId = pickSlotId(enemyType, 0);
                    if (patternId != -1) {
                        spawnPattern(x, y, enemyType, count, phase, patternId, 0, 0);
                    }
                }
            }
        }
        final int bottomCount = rangeFor(1);
        if (bottomCount > 0) {
            final int[][] positions = computePositions(1, bottomCount);
            for (int i = 0; i < positions.length; ++i) {
                final int x = positions[i][0];
                final int y = positions[i][1];
                final int enemyType = pickFromPool(1);
                final int count = canTrigger(enemyType);
                if (enemyType != -1 && count >= 0) {
                    final int phase = sizeFor(enemyType);
                    final int patternId = pickSlotId(enemyType, 1);
                    if (patternId != -1) {
                        spawnPattern(x, y, enemyType, count, phase, patternId, 0, 0);
                    }
                }
            }
        }
        // Exactly one of the seven pauses is set to 18 ticks on each call, but only A and B are
        // passed on (to sides 2 and 3), so about 5 calls in 7 give both zero.
        final int roll = GameCanvas.nextInt(7);
        int pauseTicksA = 0;
        int pauseTicksB = 0;
        int pauseTicksC = 0;
        int pauseTicksD = 0;
        int pauseTicksE = 0;
        int pauseTicksF = 0;
        int pauseTicksG = 0;
        switch (roll) {
            case 0: {
                pauseTicksA = 18;
                break;
            }
            case 1: {
                pauseTicksB = 18;
                break;
            }
            case 2: {
                pauseTicksC = 18;
                break;
            }
            case 3: {
                pauseTicksD = 18;
                break;
            }
            case 4: {
                pauseTicksE = 18;
                break;
            }
            case 5: {
                pauseTicksF = 18;
                break;
            }
            case 6: {
                pauseTicksG = 18;
                break;
            }
        }
        final int leftCount = rangeFor(2);
        if (leftCount > 0) {
            final int[][] positions = computePositions(2, leftCount);
            for (int i = 0; i < positions.length; ++i) {
                final int x = positions[i][0];
                final int y = positions[i][1];
                final int enemyType = pickFromPool(2);
                final int count = canTrigger(enemyType);
                if (enemyType != -1 && count >= 0) {
                    final int phase = sizeFor(enemyType);
                    final int patternId = pickSlotId(enemyType, 2);
                    if (patternId != -1) {
                        spawnPattern(x, y, enemyType, count, phase, patternId, 0, pauseTicksA);
                    }
                }
            }
        }
        final int rightCount = rangeFor(3);
        if (rightCount > 0) {
            final int[][] positions = computePositions(3, rightCount);
            for (int i = 0; i < positions.length; ++i) {
                final int x = positions[i][0];
                final int y = positions[i][1];
                final int enemyType = pickFromPool(3);
                final int count = canTrigger(enemyType);
                if (enemyType != -1 && count >= 0) {
                    final int phase = sizeFor(enemyType);
                    final int patternId = pickSlotId(enemyType, 3);
                    if (patternId != -1) {
                        spawnPattern(x, y, enemyType, count, phase, patternId, 0, pauseTicksB);
                    }
                }
            }
        }
    }

    // how many of this enemy type may spawn now; some types are rate-limited
    private int canTrigger(final int enemyType) {
        if (enemyType < 0) {
            return 0;
        }
        int budget = budgetFor(enemyType);
        final long currentTime = System.currentTimeMillis();
        switch (enemyType) {
            case 9: {
                if (currentTime - lastSlowEventTime >= 300000L) {
                    lastSlowEventTime = currentTime;
                    return 1;
                }
                return 0;
            }
            case 11: {
                if (currentTime - lastEvent11Time >= 30000L) {
                    lastEvent11Time = currentTime;
                    return 1;
                }
                return 0;
            }
            case 12: {
                if (currentTime - lastEvent12Time >= 30000L) {
                    lastEvent12Time = currentTime;
                    return 1;
                }
                return 0;
            }
            case 13: {
                if (currentTime - lastEvent13Time >= 30000L) {
                    lastEvent13Time = currentTime;
                    return 1;
                }
                return 0;
            }
            case 23: {
                if (currentTime - lastEvent23Time >= 180000L) {
                    lastEvent23Time = currentTime;
                    return 1;
                }
                return 0;
            }
            // Types 8, 20, 28 and 29 share one budget. The first call hands out 2, and calls
            // within the next 60000 ms get 0. After that, a call gets budgetFor's 1 and sets
            // refillCount to 1, and the next call tops up the remaining 1. The result is two
            // single spawns per minute.
            case 8:
            case 20:
            case 28:
            case 29: {
                if (refillCount < 2) {
                    lastRefillTime = currentTime;
                    budget = 2 - refillCount;
                    refillCount += budget;
                    return budget;
                }
                if (currentTime - lastRefillTime >= 60000L) {
                    lastRefillTime = currentTime;
                    if (budget > 2) {
                        budget = 2;
                        refillCount = 2;
                    }
                    else {
                        refillCount = budget;
                    }
                    return budget;
                }
                return 0;
            }
        }
        return budget;
    }

    /**
     * Returns 3 for types 1, 3 and 7, and 1 for every other type.
     */
    private int budgetFor(final int enemyType) {
        switch (enemyType) {
            default: {
                return 1;
            }
            case 4:
            case 9: {
                return 1;
            }
            case 7: {
                return 3;
            }
            case 1:
            case 3: {
                return 3;
            }
            case 2: {
                return 1;
            }
            case 5:
            case 6:
            case 8:
            case 10: {
                GameCanvas.randomRange(1, 3);
                return 1;
            }
        }
    }

    /**
     * Used as an actor's speed, and in spawnWave also as the divisor for the release interval.
     * Types 1, 3 and 7 give 2, type 2 gives 5, types 5, 6, 8 and 10 give 3, types 4 and 9 a random
     * draw between 6 and 7, and any other type 4.
     */
    private int sizeFor(final int enemyType) {
        switch (enemyType) {
            case 4:
            case 9: {
                // The size depends on type; 16 and 17 return 0, which spawnWave does not divide by.
                return GameCanvas.randomRange(6, 7);
            }
            case 7: {
                return 2;
            }
            case 1:
            case 3: {
                return 2;
            }
            case 2: {
                return 5;
            }
            case 5:
            case 6:
            case 8:
            case 10: {
                return 3;
            }
            default: {
                return 4;
            }
            case 16:
            case 17: {
                return 0;
            }
        }
    }

    /**
     * Spreads total points evenly along one side just outside the clip area, each pushed out by 0
     * or 40 extra pixels at random. total must be above 0 because it is a divisor; spawnEvents
     * only calls this after checking that.
     */
    private int[][] computePositions(final int side, final int total) {
        if (Level.spacing == 0) {
            Level.spacing = GameController.currentMode.clipHeight / 10;
        }
        final int[][] positions = new int[total][2];
        switch (side) {
            case 0: {
                // Worked example: a clip width of 240 and total 2 give step 120, so x is clipX +
                // 120 and clipX + 240, and the last point sits on the right edge.
                final int step = GameController.currentMode.clipWidth / total;
                for (int i = 0; i < total; ++i) {
                    positions[i][0] = GameController.currentMode.clipX + step * (i + 1);
                    positions[i][1] = GameController.currentMode.clipY - GameCanvas.nextInt(2) * 40;
                }
                break;
            }
            case 1: {
                final int step = GameController.currentMode.clipWidth / total;
                for (int i = 0; i < total; ++i) {
                    positions[i][0] = GameController.currentMode.clipX + step * (i + 1);
                    positions[i][1] = GameController.currentMode.clipY + GameController.currentMode.clipHeight + GameCanvas.nextInt(2) * 40;
                }
                break;
            }
            case 2: {
                // Worked example: a clip height of 300 gives spacing 30, and total 3 gives step
                // (300 - 120) / 3 = 60. The points are at y = clipY + 90, 150 and 210, which keeps
                // them out of the top and bottom bands.
                final int step = (GameController.currentMode.clipHeight - 4 * Level.spacing) / total;
                for (int i = 0; i < total; ++i) {
                    positions[i][0] = GameController.currentMode.clipX - GameCanvas.nextInt(2) * 40;
                    positions[i][1] = GameController.currentMode.clipY + Level.spacing + step * (i + 1);
                }
                break;
            }
            case 3: {
                final int step = (GameController.currentMode.clipHeight - 4 * Level.spacing) / total;
                for (int i = 0; i < total; ++i) {
                    positions[i][0] = GameController.currentMode.clipX + GameController.currentMode.clipWidth + GameCanvas.nextInt(2) * 40;
                    positions[i][1] = GameController.currentMode.clipY + Level.spacing + step * (i + 1);
                }
                break;
            }
            case 4: {
                final int step = (GameController.currentMode.clipHeight - 4 * Level.spacing) / total;
                for (int i = 0; i < total; ++i) {
                    positions[i][0] = GameController.currentMode.clipX - GameCanvas.nextInt(2) * 40;
                    positions[i][1] = GameController.currentMode.clipY + Level.spacing + step * (i + 1);
                }
                break;
            }
            case 5: {
                final int step = (GameController.currentMode.clipHeight - 4 * Level.spacing) / total;
                for (int i = 0; i < total; ++i) {
                    positions[i][0] = GameController.currentMode.clipX - GameCanvas.nextInt(2) * 40;
                    positions[i][1] = GameController.currentMode.clipY + Level.spacing + step * (i + 1);
                }
                break;
            }
            case 6: {
                final int step = (GameController.currentMode.clipHeight - 4 * Level.spacing) / total;
                for (int i = 0; i < total; ++i) {
                    positions[i][0] = GameController.currentMode.clipX + GameController.currentMode.clipWidth + GameCanvas.nextInt(2) * 40;
                    positions[i][1] = GameController.currentMode.clipY + Level.spacing + step * (i + 1);
                }
                break;
            }
            case 7: {
                final int step = (GameController.currentMode.clipHeight - 4 * Level.spacing) / total;
                for (int i = 0; i < total; ++i) {
                    positions[i][0] = GameController.currentMode.clipX + GameController.currentMode.clipWidth + GameCanvas.nextInt(2) * 40;
                    positions[i][1] = GameController.currentMode.clipY + Level.spacing + step * (i + 1);
                }
                break;
            }
            case 8: {
                final int step = (GameController.currentMode.clipHeight - 4 * Level.spacing) / total;
                for (int i = 0; i < total; ++i) {
                    positions[i][0] = GameController.currentMode.clipX + GameController.currentMode.clipWidth + GameCanvas.nextInt(2) * 40;
                    positions[i][1] = GameController.currentMode.clipY + Level.spacing + step * (i + 1);
                }
                break;
            }
        }
        return positions;
    }

    /**
     * Returns a uniformly random type from the given pool. It returns -1 when that pool is empty
     * or the index is outside 0 to 8.
     */
    public int pickFromPool(final int pool) {
        int index = 0;
        switch (pool) {
            case 0: {
                if (candidatePool0.size() > 0) {
                    index = GameCanvas.nextInt(candidatePool0.size());
                    return (Integer)candidatePool0.elementAt(index);
                }
                break;
            }
            case 1: {
                if (candidatePool1.size() > 0) {
                    index = GameCanvas.nextInt(candidatePool1.size());
                    return (Integer)candidatePool1.elementAt(index);
                }
                break;
            }
            case 2: {
                if (candidatePool2.size() > 0) {
                    index = GameCanvas.nextInt(candidatePool2.size());
                    return (Integer)candidatePool2.elementAt(index);
                }
                break;
            }
            case 3: {
                if (candidatePool3.size() > 0) {
                    index = GameCanvas.nextInt(candidatePool3.size());
                    return (Integer)candidatePool3.elementAt(index);
                }
                break;
            }
            case 4: {
                if (candidatePool4.size() > 0) {
                    index = GameCanvas.nextInt(candidatePool4.size());
                    return (Integer)candidatePool4.elementAt(index);
                }
                break;
            }
            case 5: {
                if (candidatePool5.size() > 0) {
                    index = GameCanvas.nextInt(candidatePool5.size());
                    return (Integer)candidatePool5.elementAt(index);
                }
                break;
            }
            case 6: {
                if (candidatePool6.size() > 0) {
                    index = GameCanvas.nextInt(candidatePool6.size());
                    return (Integer)candidatePool6.elementAt(index);
                }
                break;
            }
            case 7: {
                if (candidatePool7.size() > 0) {
                    index = GameCanvas.nextInt(candidatePool7.size());
                    return (Integer)candidatePool7.elementAt(index);
                }
                break;
            }
            case 8: {
                if (candidatePool8.size() > 0) {
                    index = GameCanvas.nextInt(candidatePool8.size());
                    return (Integer)candidatePool8.elementAt(index);
                }
                break;
            }
            default: {
                break;
            }
        }
        return -1;
    }

    /**
     * Looks up the enemy's category through categoryOf, then returns a random pattern id from that
     * category's table, using the row for the given side. Categories 0 to 3 map to tables A to D.
     * A type with category -1 matches no case and returns -1, which makes spawnEvents skip the
     * spawn.
     */
    private int pickSlotId(final int enemyType, final int side) {
        int result = -1;
        int index = 0;
        switch (categoryOf(enemyType)) {
            case 0: {
                index = GameCanvas.nextInt(Level.slotIdsA[side].length);
                result = Level.slotIdsA[side][index];
                break;
            }
            case 1: {
                index = GameCanvas.nextInt(Level.slotIdsB[side].length);
                result = Level.slotIdsB[side][index];
                break;
            }
            case 2: {
                index = GameCanvas.nextInt(Level.slotIdsC[side].length);
                result = Level.slotIdsC[side][index];
                break;
            }
            case 3: {
                index = GameCanvas.nextInt(Level.slotIdsD[side].length);
                result = Level.slotIdsD[side][index];
                break;
            }
            case 4: {
                index = GameCanvas.nextInt(Level.slotIdsC[2].length);
                result = Level.slotIdsC[2][index];
                break;
            }
            case 5: {
                index = GameCanvas.nextInt(Level.slotIdsC[2].length);
                result = Level.slotIdsC[2][index];
                break;
            }
            case 6: {
                index = GameCanvas.nextInt(Level.slotIdsD[3].length);
                result = Level.slotIdsD[3][index];
                break;
            }
            case 7: {
                index = GameCanvas.nextInt(Level.slotIdsD[3].length);
                result = Level.slotIdsD[3][index];
                break;
            }
            case 8: {
                index = GameCanvas.nextInt(Level.slotIdsE[3].length);
                result = Level.slotIdsE[3][index];
                break;
            }
        }
        return result;
    }

    /**
     * For sides 0 to 3, side n draws between eventRanges[2n] and eventRanges[2n + 1]; for example
     * a top range of 0 and 2 gives 0, 1 or 2 positions. Sides 4 to 8 share the last pair, and any
     * other side returns 0.
     */
    private int rangeFor(final int side) {
        switch (side) {
            case 0: {
                return GameCanvas.randomRange(eventRanges[0], eventRanges[1]);
            }
            case 1: {
                return GameCanvas.randomRange(eventRanges[2], eventRanges[3]);
            }
            case 2: {
                return GameCanvas.randomRange(eventRanges[4], eventRanges[5]);
            }
            case 3: {
                return GameCanvas.randomRange(eventRanges[6], eventRanges[7]);
            }
            case 4:
            case 5:
            case 6:
            case 7:
            case 8: {
                return GameCanvas.randomRange(eventRanges[8], eventRanges[9]);
            }
            default: {
                return 0;
            }
        }
    }

    /**
     * Maps an enemy type to the pattern table used by pickSlotId. Unlisted types return -1, so no
     * pattern is found for them.
     */
    private int categoryOf(final int enemyType) {
        switch (enemyType) {
            case 6:
            case 8:
            case 9:
            case 10:
            case 11:
            case 13:
            case 14:
            case 20:
            case 23:
            case 26:
            case 28:
            case 29: {
                return 2;
            }
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 7:
            case 15:
            case 16:
            case 17:
            case 24:
            case 25:
            case 27: {
                return 0;
            }
            case 18:
            case 19:
            case 21:
            case 22: {
                return 1;
            }
            case 12: {
                return 3;
            }
            default: {
                return -1;
            }
        }
    }

    /**
     * Builds each pool from the types in the matching choiceRanges row that appear in values,
     * keeping the row's order. For example, values [3,5,7] fill a row {1,2,3,5,10} with 3 and 5.
     * Ids must lie between 0 and 99 to index present. This runs once per Level and never clears
     * the pools.
     */
    private void fillPools() {
        final int[] present = new int[100];
        for (int i = 0; i < values.length; ++i) {
            present[values[i]] = 1;
        }
        final int[] choices0 = Level.choiceRanges[0];
        for (int i = 0; i < choices0.length; ++i) {
            if (present[choices0[i]] == 1) {
                candidatePool0.addElement(new Integer(choices0[i]));
            }
        }
        final int[] choices1 = Level.choiceRanges[1];
        for (int i = 0; i < choices1.length; ++i) {
            if (present[choices1[i]] == 1) {
                candidatePool1.addElement(new Integer(choices1[i]));
            }
        }
        final int[] choices2 = Level.choiceRanges[2];
        for (int i = 0; i < choices2.length; ++i) {
            if (present[choices2[i]] == 1) {
                candidatePool2.addElement(new Integer(choices2[i]));
            }
        }
        final int[] choices3 = Level.choiceRanges[3];
        for (int i = 0; i < choices3.length; ++i) {
            if (present[choices3[i]] == 1) {
                candidatePool3.addElement(new Integer(choices3[i]));
            }
        }
        final int[] choices4 = Level.choiceRanges[4];
        for (int i = 0; i < choices4.length; ++i) {
            if (present[choices4[i]] == 1) {
                candidatePool4.addElement(new Integer(choices4[i]));
            }
        }
        final int[] choices5 = Level.choiceRanges[5];
        for (int i = 0; i < choices5.length; ++i) {
            if (present[choices5[i]] == 1) {
                candidatePool5.addElement(new Integer(choices5[i]));
            }
        }
        final int[] choices6 = Level.choiceRanges[6];
        for (int i = 0; i < choices6.length; ++i) {
            if (present[choices6[i]] == 1) {
                candidatePool6.addElement(new Integer(choices6[i]));
            }
        }
        final int[] choices7 = Level.choiceRanges[7];
        for (int i = 0; i < choices7.length; ++i) {
            if (present[choices7[i]] == 1) {
                candidatePool7.addElement(new Integer(choices7[i]));
            }
        }
        final int[] choices8 = Level.choiceRanges[8];
        for (int i = 0; i < choices8.length; ++i) {
            if (present[choices8[i]] == 1) {
                candidatePool8.addElement(new Integer(choices8[i]));
            }
        }
    }

    static {
        // Twenty-four ids, so levelIndex may range from 0 to 23.
        Level.levelDataIds = new int[] { 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27 };
        Level.defaults = new int[][][] { { { 15, 1, 0, 3, 0 }, { 26, 1, 0, 3, -1 }, { 60, 1, 2, 3, 0 }, { 100, 1, 1, 4, 0 }, { 150, 1, -1, 3, 0 } }, { new int[0], new int[0] } };
        // One row per side 0 to 3. Tables A and B hold a single id per row, so pickSlotId always
        // returns that id for their categories.
        Level.slotIdsA = new int[][] { { 75 }, { 75 }, { 75 }, { 75 } };
        Level.slotIdsB = new int[][] { { 76 }, { 76 }, { 76 }, { 76 } };
        Level.slotIdsC = new int[][] { { 45, 68 }, { 45, 68 }, { 45, 68 }, { 45, 68 } };
        Level.slotIdsD = new int[][] { { 46, 69 }, { 46, 69 }, { 46, 69 }, { 46, 69 } };
        Level.slotIdsE = new int[][] { { 92, 94 }, { 92, 94 }, { 92, 94 }, { 92, 94 } };
    }
}
