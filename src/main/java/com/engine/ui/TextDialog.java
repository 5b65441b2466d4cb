package com.engine.ui;

import java.util.Vector;

import com.engine.canvas.GameCanvas;

/**
 * A text broken into lines that fit a width in the game font.
 */
public class TextDialog {
	private String text;

	public void setText(String text)
	{
		this.text = text;
	}

	/**
	 * Breaks the text into lines no wider than maxWidth, at most as many as fit in maxHeight.
	 */
	public String[] splitLines(int maxWidth, int maxHeight)
	{
		Vector lines = new Vector();
		// Lines that fit whole in the height: 100 px with a 20 px font gives 5.
		int maxLines = maxHeight / GameCanvas.font.getHeight();
		int start = 0;
		while (start < text.length() && lines.size() < maxLines) {
			// Every line takes at least one character, even one wider than maxWidth, so the loop
			// always advances. Breaks fall between characters, not words. Empty text gives an
			// empty array.
			int end = start + 1;
			while (end < text.length() && GameCanvas.font.substringWidth(text, start, end + 1 - start) <= maxWidth) {
				++end;
			}
			lines.addElement(text.substring(start, end));
			start = end;
		}
		String[] result = new String[lines.size()];
		lines.copyInto(result);
		return result;
	}
}
