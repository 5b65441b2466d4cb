/*
 * Scrolling text banner. update moves the text's x offset by speed each tick and wraps it once the
 * text is fully outside the box, counting each wrap in loopCount. draw tiles a backdrop and paints
 * the text clipped to the box. Text width is estimated at 12 px per character.
 */
package app.screen;

import com.engine.canvas.GameCanvas;
import com.landerex.Strings;
import game.GameResources;
import game.objects.BlankActor;

import javax.microedition.lcdui.Graphics;

//跑马灯效果
public class ScrollingBanner extends BlankActor {
	private String text;
	public int left;
	public int top;
	public int width;
	public int height;
	private int offsetX;
	private int offsetY;
	private boolean scrollingLeft;
	private int speed;
	public boolean pingPong;
	private boolean paused;
	private int pauseTicks;
	private int pauseLength;
	public int loopCount;

	//跑马灯更新
	public void update() {
		if (scrollingLeft) {
			if (pingPong) {
				if (!paused) {
					offsetX -= speed;
					// With left 0 and a 10-character text, the wrap happens once offsetX reaches
					// -120, and offsetX restarts at left + width.
					if (offsetX <= left - (text.length() * 12)) {
						offsetX = (left + width);
						loopCount += 1;
					}
					// Pauses only when offsetX lands exactly on 0, which requires the step to
					// divide the distance. Each pause counts pauseLength ticks from zero.
					if (offsetX == 0)
						paused = true;
				} else {
					pauseTicks += 1;
					if (pauseTicks >= pauseLength) {
						paused = false;
						pauseTicks = 0;
					}
				}
			} else {
				offsetX -= speed;
				if (offsetX <= left - (text.length() * 12)) {
					offsetX = (left + width);
					loopCount += 1;
				}
			}
		} else {
			offsetX += speed;
			if (offsetX >= left + width) {
				offsetX = left - (text.length() * 12);
				loopCount += 1;
			}
		}
	}

	//跑马灯绘制
	public void draw(Graphics g) {
		int oldClipX = g.getClipX();
		int oldClipY = g.getClipY();
		int oldClipWidth = g.getClipWidth();
		int oldClipHeight = g.getClipHeight();
		// The clip extends 4 px above and below the banner. The previous clip is restored at the
		// end so later drawing is not cut off.
		g.setClip(left, top - 4, width, height + 8);
		
		int bannerWidth = GameResources.extraUi.getImage(0).getWidth();
		// The loop tiles screenWidth / bannerWidth + 1 copies from x 0; a 240 px screen and a 100
		// px image give 3 copies covering 300 px.
		int i = 0;
		
		//横向平铺绘制背景板
		while (i <= GameCanvas.screenWidth / bannerWidth) {
			g.drawImage(GameResources.extraUi.getImage(0), i * bannerWidth, top, 0);
			i++;
		}
		
		Strings.drawShadowText(16775113, 7881492, g, text, offsetX, offsetY + 5, Graphics.TOP | Graphics.LEFT);
		g.setClip(oldClipX, oldClipY, oldClipWidth, oldClipHeight);
	}
}
