/*
 * Checks that building the level picked by the static level index yields its type, time limit,
 * star thresholds and turret pairs from the stored level data.
 */
package game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.engine.canvas.Emulator;
import com.engine.canvas.GameCanvas;

public class LevelTest {

	/** Level 4 of world 1 (level_data item 7) is a 70-second flowerpot level with three pots. */
	@Test
	public void levelStreamGivesTypeTimeThresholdsAndTurretPairs() {
		Emulator.boot();
		Level level;
		// Holds the GameCanvas class lock, as the other tests do, while changing shared static
		// state.
		synchronized (GameCanvas.class) {
			// Zero-based, so index 3 is the fourth level.
			Level.levelIndex = 3;
			level = Level.createCurrentLevel();
		}
		assertEquals(4, level.type);
		assertEquals(70, level.timeLimit);
		assertArrayEquals(new int[] { 1, 2, 3 }, level.thresholds);
		// The count matches the three pair rows checked below.
		assertEquals(3, level.count);
		assertArrayEquals(new int[] { 3, 0 }, level.pairs[0]);
		assertArrayEquals(new int[] { 7, 0 }, level.pairs[1]);
		assertArrayEquals(new int[] { 15, 1 }, level.pairs[2]);
	}
}
