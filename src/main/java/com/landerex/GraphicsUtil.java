package com.landerex;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.engine.canvas.GameCanvas;
import game.ImageUtil;

/**
 * Drawing helpers and whole-degree trigonometry. Angles are in degrees, counter-clockwise from the
 * x axis with y pointing up, so callers subtract the sine from a screen y.
 */
public class GraphicsUtil {
	/** sin(d) * 65536 for d = 0..359, built by init(). */
	private static int[] sines;

	public static void init()
	{
		sines = new int[360];
		for (int d = 0; d < 360; ++d) {
			// Adding 0.5 and taking floor rounds to nearest: sin 30 gives 32768.
			sines[d] = (int) Math.floor(Math.sin(Math.toRadians(d)) * 65536 + 0.5);
		}
	}

	private static int sine(int deg)
	{
		// Java's % keeps the sign: -90 gives -90 here and index 270 below.
		deg %= 360;
		return sines[deg < 0 ? deg + 360 : deg];
	}

	/** v / 65536, rounded half away from zero. */
	private static int unscale(long v)
	{
		// 98304 (1.5) gives 2 and -98304 gives -2.
		return (int) ((v + (v < 0 ? -32768 : 32768)) / 65536);
	}

	/** length * sin(deg), rounded. */
	public static int sinOffset(int deg, int length)
	{
		// The long product keeps lengths above 32767 from overflowing.
		return unscale((long) length * sine(deg));
	}

	/** length * cos(deg), rounded. */
	public static int cosOffset(int deg, int length)
	{
		// cos(d) = sin(d + 90).
		return unscale((long) length * sine(deg + 90));
	}

	/**
	 * The whole degree 0..359 whose cosine and sine point along (dx, dy).
	 */
	public static int angleOf(int dx, int dy)
	{
		int best = 0;
		long bestDot = Long.MIN_VALUE;
		for (int d = 0; d < 360; ++d) {
			// A dot product with the unit vector of degree d; the largest is the nearest
			// direction. Ties keep the lower degree, so (0, 0) gives 0. (0, 1) gives 90.
			long dot = (long) dx * sine(d + 90) + (long) dy * sines[d];
			if (dot > bestDot) {
				bestDot = dot;
				best = d;
			}
		}
		return best;
	}

	public static int sqrt(int n)
	{
		return (int) Math.sqrt(n);
	}

	/**
	 * Side of the square (a power of two) that holds a w x h image at any rotation.
	 */
	public static int nextPowerOfTwo(int w, int h)
	{
		// The +1 covers the truncated square root. A 30 x 40 image has diagonal 50; side 51 rounds
		// up to 64.
		int diagonal = sqrt(w * w + h * h) + 1;
		int side = 1;
		while (side < diagonal) {
			side <<= 1;
		}
		return side;
	}

	public static void fillColor(Graphics g, int rgb)
	{
		g.setColor(rgb);
		g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
	}

	public static void drawRegion(Graphics g, Image img, int sx, int sy, int sw, int sh, int transform, int x, int y, int anchor)
	{
		g.drawRegion(img, sx, sy, sw, sh, transform, x, y, anchor);
	}

	/**
	 * Draws cell `cell` of a strip of ten equal cells side by side.
	 */
	public static void drawRegion(Graphics g, Image strip, int cell, int x, int y, int transform, int anchor)
	{
		// Pixels left over when the width is not a multiple of ten are never drawn.
		int w = strip.getWidth() / 10;
		g.drawRegion(strip, cell * w, 0, w, strip.getHeight(), transform, x, y, anchor);
	}

	/**
	 * Draws the whole image with a transform.
	 */
	public static void drawAt(Graphics g, Image img, int x, int y, int transform, int anchor)
	{
		g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), transform, x, y, anchor);
	}

	/**
	 * Draws value with the digit strip `digits` (cells 0..9), `spacing` pixels between digits; the
	 * anchor places the whole number.
	 */
	public static void drawNumber(Graphics g, Image digits, int value, int x, int y, int spacing, int anchor)
	{
		String s = String.valueOf(value);
		int w = digits.getWidth() / 10;
		int h = digits.getHeight();
		// Three digits 8 wide with spacing 2: 3 * 10 - 2 = 28.
		int total = s.length() * (w + spacing) - spacing;
		if ((anchor & Graphics.HCENTER) != 0) {
			x -= total / 2;
		} else if ((anchor & Graphics.RIGHT) != 0) {
			x -= total;
		}
		if ((anchor & Graphics.VCENTER) != 0) {
			y -= h / 2;
		} else if ((anchor & Graphics.BOTTOM) != 0) {
			y -= h;
		}
		for (int i = 0; i < s.length(); ++i) {
			drawRegion(g, digits, s.charAt(i) - '0', x + i * (w + spacing), y, javax.microedition.lcdui.game.Sprite.TRANS_NONE, Graphics.TOP | Graphics.LEFT);
		}
	}

	/**
	 * A copy of the image at `percent` of its opacity (0 to 100), for fading it in.
	 */
	public static Image revealImage(Image img, int percent)
	{
		int[] px = ImageUtil.getPixels(img);
		for (int i = 0; i < px.length; ++i) {
			// Only alpha changes: 255 at 50 becomes 127.
			px[i] = ((px[i] >>> 24) * percent / 100) << 24 | (px[i] & 0xFFFFFF);
		}
		return Image.createRGBImage(px, img.getWidth(), img.getHeight(), true);
	}
}
