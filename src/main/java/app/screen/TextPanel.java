/*
 * Text box. setText breaks a string into fixed-length lines and works out how many lines fit on a
 * page. paint draws the panel image and the visible lines starting at scrollTop, under a clip that
 * it restores afterwards.
 */
package app.screen;

import com.landerex.Strings;
import game.GameResources;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class TextPanel  extends Screen {
	private Vector lines = new Vector();
	public int width;
	public int height;
	public int x;
	public int y;
	private int lineHeight = 16;
	private byte margin = 8;
	private byte lineSpacing = 2;
	private int lineCount;
	private int linesPerPage;
	private int scrollTop = 0;

	//设置文本并按宽度分行
	public void setText(String text)
	{
		int prev = 0;
		lines.removeAllElements();
		int cost=0;
		for (int i = 0; i < text.length(); i++) {
			this.width = 220;
			// Each character costs 16 px. At 13 characters the cost is 208, above 204 (220 - 2 *
			// 8), so i steps back and a 12-character line is cut. A 30-character text becomes
			// lines of 12, 12 and 6.
			cost = lineHeight*(i-prev);
			this.height = 100;
			
			if (cost>this.width-(margin*2)) {
				i--;
				lines.addElement(text.substring(prev, i));
				prev=i;
				cost=0;
			}
			
		}
		if (prev <= text.length() - 1)
			lines.addElement(text.substring(prev));
		this.lineCount = lines.size();
		// With height 100 and spacing 2, this is (100 - 4) / 18 = 5 lines per page.
		this.linesPerPage=((this.height-(this.lineSpacing*2))/(this.lineHeight+this.lineSpacing));
		this.scrollTop=0;
	}

	//绘制文本
	public void paint(Graphics g) {

		int drawX = x;
		int drawY = y;
		g.drawImage(GameResources.getZombieUiImage(82), drawX - 190, drawY, Graphics.TOP | Graphics.LEFT);

		int ty = drawY + 10 + lineSpacing;
		drawX = x + margin - 192;
		int startY = ty;

		int oldClipX = g.getClipX();
		int oldClipY = g.getClipY();
		int oldClipWidth = g.getClipWidth();
		int oldClipHeight = g.getClipHeight();

		int lineStride = lineHeight + lineSpacing;
		g.setClip(drawX, ty - 2, width, linesPerPage * lineStride);

		for (int i = scrollTop; (i < scrollTop + linesPerPage) && (i <= lines.size() - 1); i++) {
			Strings.drawShadowText(15990639, 83008, g,
					(String) lines.elementAt(i), drawX, startY + (i - scrollTop) * lineStride, Graphics.TOP | Graphics.LEFT);
		}

		g.setClip(oldClipX, oldClipY, oldClipWidth, oldClipHeight);
	}
	
}
