/*
 * Empty update, paint and finish hooks for effects to override, plus a kind tag and lifetime.
 */
package game.effects;

import javax.microedition.lcdui.Graphics;

public class BaseActor {
	public int kind;
	public int lifetime;

	public void update() {
	}

	public void paint(Graphics g) {
	}

	public void finish() {
	}

	public void setLifetime(int ticks) {
		lifetime = ticks;
	}
}
