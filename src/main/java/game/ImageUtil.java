package game;

import javax.microedition.lcdui.Image;

import com.landerex.GraphicsUtil;

public class ImageUtil {
	/**
	 * The ARGB pixels of the image, row by row.
	 */
	public static int[] getPixels(Image img)
	{
		int w = img.getWidth();
		int h = img.getHeight();
		int[] px = new int[w * h];
		// Offset 0 and scan length w pack the rows with no gap.
		img.getRGB(px, 0, w, 0, 0, w, h);
		return px;
	}

	/**
	 * Turns a w x h image clockwise by deg degrees about its centre, into a transparent square of
	 * side GraphicsUtil.nextPowerOfTwo(w, h) with the same centre.
	 */
	public static int[] rotate(int[] px, int w, int h, int deg)
	{
		int side = GraphicsUtil.nextPowerOfTwo(w, h);
		int[] out = new int[side * side];
		// Each target pixel takes the source pixel the counter-clockwise turn brings it to; the
		// offsets are doubled so that pixel centres fall on whole numbers.
		long cos = GraphicsUtil.cosOffset(deg, 65536);
		long sin = GraphicsUtil.sinOffset(deg, 65536);
		for (int ty = 0; ty < side; ++ty) {
			for (int tx = 0; tx < side; ++tx) {
				int dx = 2 * tx + 1 - side;
				int dy = 2 * ty + 1 - side;
				// The shift by 17 undoes the doubling and the 65536 scale, and w * 65536 moves the
				// origin to the source centre. At 0 degrees with side equal to w, sx = (2tx + 1)
				// >> 1 = tx.
				int sx = (int) ((dx * cos + dy * sin + w * 65536L) >> 17);
				int sy = (int) ((dy * cos - dx * sin + h * 65536L) >> 17);
				// Pixels with no source stay 0, fully transparent.
				if (sx >= 0 && sx < w && sy >= 0 && sy < h) {
					out[ty * side + tx] = px[sy * w + sx];
				}
			}
		}
		return out;
	}
}
