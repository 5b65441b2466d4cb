package com.landerex;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The game's texts: table g is /res/text/<g>.txt, one entry per line. An instance is a reader of
 * the lines of one stream.
 */
public class Strings {
	private static String[][] tables;
	public int count;
	private String[] lines;

	/**
	 * (Re)reads every text table.
	 */
	public static void reset()
	{
		// Groups 0 to 7. A missing file leaves its group null, and get on that group throws.
		tables = new String[8][];
		for (int g = 0; g < tables.length; ++g) {
			InputStream in = Strings.class.getResourceAsStream("/res/text/" + g + ".txt");
			if (in != null) {
				try {
					Strings reader = new Strings();
					reader.load(new DataInputStream(in));
					in.close();
					tables[g] = reader.lines;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static String get(int group, int index)
	{
		return tables[group][index];
	}

	/**
	 * Reads all the UTF-8 lines to the end of the stream, without their line ends.
	 */
	public void load(DataInputStream in) throws IOException
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		int b;
		// The whole stream is read before decoding, so no multi-byte UTF-8 character is cut.
		while ((b = in.read()) != -1) {
			bytes.write(b);
		}
		String text = new String(bytes.toByteArray(), "UTF-8");
		Vector v = new Vector();
		int start = 0;
		// A final line end adds no empty last line; empty lines inside are kept: "a\n\nb" gives
		// three.
		while (start < text.length()) {
			int end = text.indexOf('\n', start);
			if (end == -1) {
				end = text.length();
			}
			String line = text.substring(start, end);
			// Files with CRLF line ends give the same lines.
			if (line.endsWith("\r")) {
				line = line.substring(0, line.length() - 1);
			}
			v.addElement(line);
			start = end + 1;
		}
		lines = new String[v.size()];
		v.copyInto(lines);
		count = lines.length;
	}

	public String getLine(int i)
	{
		return lines[i];
	}

	public void release()
	{
		lines = null;
		count = 0;
	}

	/**
	 * Splits on every occurrence of the literal separator; fields keep their spaces, empty ones
	 * included.
	 */
	public static String[] split(String s, String sep)
	{
		Vector v = new Vector();
		int start = 0;
		int end;
		// "a,,b" with "," gives "a", "", "b". Without a separator the whole string is the one
		// field.
		while ((end = s.indexOf(sep, start)) != -1) {
			v.addElement(s.substring(start, end));
			start = end + sep.length();
		}
		v.addElement(s.substring(start));
		String[] parts = new String[v.size()];
		v.copyInto(parts);
		return parts;
	}

	/**
	 * Draws s in the colour rgb. A vertical centre anchor (which Graphics.drawString refuses) is
	 * turned into a top anchor half a line higher.
	 */
	public static void drawText(int rgb, Graphics g, String s, int x, int y, int anchor)
	{
		if ((anchor & Graphics.VCENTER) != 0) {
			// A 16 px font moves the text up 8.
			y -= g.getFont().getHeight() / 2;
			anchor = anchor & ~Graphics.VCENTER | Graphics.TOP;
		}
		g.setColor(rgb);
		g.drawString(s, x, y, anchor);
	}

	/**
	 * s in rgb over a copy in shadowRgb one pixel lower right.
	 */
	public static void drawShadowText(int rgb, int shadowRgb, Graphics g, String s, int x, int y, int anchor)
	{
		drawText(shadowRgb, g, s, x + 1, y + 1, anchor);
		drawText(rgb, g, s, x, y, anchor);
	}
}
