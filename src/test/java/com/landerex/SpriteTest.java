package com.landerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.engine.canvas.Emulator;
import com.resource.pack.ResourcePack;

public class SpriteTest {

	/**
	 * Each per-tick call moves the action on by one tick; with every frame one tick long,
	 * isFinished is true on the tick that ends a cycle and the action goes on from frame 0.
	 */
	@Test
	public void animationAdvancesPerTickAndReportsEachCycleEnd() throws Exception {
		Emulator.boot();
		Sprite sprite = new Sprite(new FrameData(ResourcePack.load("openning_data", 0), 0, 34));
		FrameData action = sprite.getAnimation();
		int n = action.frameCount;
		assertTrue(n > 1);
		for (int i = 0; i < n; ++i) {
			// 33 ms is exactly one tick, so every update leaves the current frame.
			action.setFrameDelay(i, 33);
		}
		for (int i = 1; i < n; ++i) {
			// Each call here is the per-tick call that moves the action on by one tick.
			sprite.setAnimating(false);
			assertEquals(i, action.getCurrentFrame());
			assertFalse(sprite.isFinished());
		}
		sprite.setAnimating(false);
		// The n-th tick ends the cycle and wraps back to frame 0.
		assertTrue(sprite.isFinished());
		assertEquals(0, action.getCurrentFrame());
		sprite.setAnimating(false);
		// The flag holds for that one tick only.
		assertFalse(sprite.isFinished());
		assertEquals(1, action.getCurrentFrame());
	}

	/** A frame lasts its duration: 100 ms at 33 ms a tick is left on the fourth tick. */
	@Test
	public void frameIsLeftOnceItsDurationHasPassed() throws Exception {
		Emulator.boot();
		FrameData action = new FrameData(ResourcePack.load("openning_data", 0), 0, 34);
		// After three ticks 99 ms have passed (< 100), so frame 0 stays. The fourth tick reaches
		// 132 ms and moves on.
		action.setFrameDelay(0, 100);
		action.update();
		action.update();
		action.update();
		assertEquals(0, action.getCurrentFrame());
		action.update();
		assertEquals(1, action.getCurrentFrame());
	}
}
