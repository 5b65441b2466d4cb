package com.landerex;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One action of a sprite sheet: its frames, their durations, and the playback state. Item 0 of
 * the sheet pack lists the actions (int actionCount, then per action int frameCount and per frame
 * int imageItem, int durationMs); the frame images are the sheet's items.
 */
public class FrameData {
	public int frameCount;
	/** Milliseconds each frame is shown; callers may overwrite entries. */
	public int[] durations;
	/** Frame the action is set back to when an Actor aligns it; no sheet sets one, so 0. */
	public int stateOffset;
	private com.resource.pack.ResourcePack sheet;
	private int[] items;
	private int current;
	private int elapsed;
	/** Milliseconds one update() advances. */
	private int tick = 33;
	private boolean loop = true;
	private boolean finished;
	private int transform;
	int x;
	int y;
	int anchor = Graphics.TOP | Graphics.LEFT;

	private FrameData()
	{
	}

	/**
	 * The item index is the sheet's own id and is not needed to find the action.
	 */
	public FrameData(com.resource.pack.ResourcePack sheet, int actionIndex, int itemIndex) throws IOException
	{
		this.sheet = sheet;
		DataInputStream in = sheet.getStream(0);
		// Skips the action count.
		in.readInt();
		// The stream has no offsets, so the actions before actionIndex are read in full and
		// overwritten. Only the last one read stays. An index past the last action ends in an
		// EOFException.
		for (int a = 0; a <= actionIndex; ++a) {
			frameCount = in.readInt();
			items = new int[frameCount];
			durations = new int[frameCount];
			for (int f = 0; f < frameCount; ++f) {
				items[f] = in.readInt();
				durations[f] = in.readInt();
			}
		}
		in.close();
	}

	/**
	 * Shares the images, with its own durations and playback state.
	 */
	public FrameData copy()
	{
		// Tick, loop, anchor, position and transform start at their defaults, not at this object's
		// values.
		FrameData c = new FrameData();
		c.sheet = sheet;
		c.items = items;
		c.frameCount = frameCount;
		c.stateOffset = stateOffset;
		// Durations are copied, so setFrameDelay on the copy leaves the original alone.
		c.durations = new int[frameCount];
		System.arraycopy(durations, 0, c.durations, 0, frameCount);
		return c;
	}

	/**
	 * Frees the sheet's cached images; they are read again if a copy still draws.
	 */
	public void release()
	{
		sheet.release();
	}

	/**
	 * Restarts playback at the given frame (taken modulo the frame count).
	 */
	public void setState(int frame)
	{
		current = frame % frameCount;
		elapsed = 0;
		finished = false;
	}

	/**
	 * True from the update that ends a cycle until the next update; a looping action meanwhile
	 * starts over, one that does not loop stays on its last frame and stays finished.
	 */
	public boolean isFinished()
	{
		return finished;
	}

	public int getCurrentFrame()
	{
		return current;
	}

	private Image image()
	{
		return sheet.getImage(items[current]);
	}

	public int getWidth()
	{
		return image().getWidth();
	}

	public int getHeight()
	{
		return image().getHeight();
	}

	public void setPosition(int x, int y)
	{
		this.x = x;
		this.y = y;
	}

	/**
	 * 0 draws as is, 2 mirrored (Sprite.TRANS_MIRROR).
	 */
	public void setFrame(int transform)
	{
		this.transform = transform;
	}

	public void setDuration(int tick)
	{
		this.tick = tick;
	}

	public void setFrameDelay(int frame, int ms)
	{
		durations[frame] = ms;
	}

	public void setLoop(boolean loop)
	{
		this.loop = loop;
	}

	/**
	 * Advances one tick; a frame is left once its duration has passed.
	 */
	public void update()
	{
		if (finished && !loop) {
			return;
		}
		finished = false;
		// The surplus carries over. With a tick of 33 and a frame of 100 ms, the fourth update
		// (132) moves on and keeps 32. One update moves at most one frame, even when the tick
		// exceeds the duration.
		elapsed += tick;
		if (elapsed >= durations[current]) {
			elapsed -= durations[current];
			if (++current == frameCount) {
				finished = true;
				current = loop ? 0 : frameCount - 1;
			}
		}
	}

	/** Left edge of the drawn frame, after the anchor. */
	int left()
	{
		// Follows the same anchor drawRegion uses, so overlap tests match what is drawn.
		return (anchor & Graphics.HCENTER) != 0 ? x - getWidth() / 2 : (anchor & Graphics.RIGHT) != 0 ? x - getWidth() : x;
	}

	/** Top edge of the drawn frame, after the anchor. */
	int top()
	{
		return (anchor & Graphics.VCENTER) != 0 ? y - getHeight() / 2 : (anchor & Graphics.BOTTOM) != 0 ? y - getHeight() : y;
	}

	public void draw(Graphics g)
	{
		Image img = image();
		g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), transform, x, y, anchor);
	}
}
