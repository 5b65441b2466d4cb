package com.landerex;

import javax.microedition.lcdui.Graphics;

/**
 * A set of actions (one FrameData each) that plays the selected one. Position, anchor and tick
 * length apply to every action.
 */
public class Sprite {
	public FrameData[] parts;
	public int sequenceCount;
	/** Index of the action being played. */
	public int sequence;

	public Sprite(FrameData[] parts)
	{
		this.parts = parts;
		// Fixed here; replacing parts later does not update it.
		sequenceCount = parts.length;
	}

	public Sprite(FrameData part)
	{
		this(new FrameData[] { part });
	}

	public FrameData getAnimation()
	{
		return parts[sequence];
	}

	/**
	 * Selects an action and plays it from its first frame.
	 */
	public void setSequence(int index)
	{
		sequence = index;
		// Restarts the action even when it is already selected.
		parts[index].setState(0);
	}

	public void setAnchor(int anchor)
	{
		for (int i = 0; i < sequenceCount; ++i) {
			parts[i].anchor = anchor;
		}
	}

	public void setPosition(int x, int y)
	{
		for (int i = 0; i < sequenceCount; ++i) {
			parts[i].setPosition(x, y);
		}
	}

	public void setSpeed(int tick)
	{
		for (int i = 0; i < sequenceCount; ++i) {
			parts[i].setDuration(tick);
		}
	}

	public void draw(Graphics g)
	{
		parts[sequence].draw(g);
	}

	/**
	 * Advances the action one tick; called once per tick, always with false.
	 */
	public void setAnimating(boolean unused)
	{
		parts[sequence].update();
	}

	public boolean isFinished()
	{
		return parts[sequence].isFinished();
	}

	/**
	 * Whether the drawn frame overlaps the rectangle.
	 */
	public boolean isWithin(int x, int y, int w, int h)
	{
		FrameData f = parts[sequence];
		int left = f.left();
		int top = f.top();
		// Edges that only touch do not overlap. The sizes are those of the current frame.
		return left < x + w && x < left + f.getWidth() && top < y + h && y < top + f.getHeight();
	}

	/**
	 * 1 when the drawn frames of the two sprites overlap, else 0.
	 */
	public int checkCollision(Sprite other)
	{
		FrameData f = other.parts[other.sequence];
		// Gives the same result from either sprite.
		return isWithin(f.left(), f.top(), f.getWidth(), f.getHeight()) ? 1 : 0;
	}
}
