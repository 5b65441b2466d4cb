package app.menu;

import com.engine.canvas.GameCanvas;

import javax.microedition.lcdui.Graphics;

/**
 * The title screen of state 0. Nothing is loaded yet, so it paints a plain background and the
 * title text.
 */
public class MenuScreen {

	public void paint(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		g.setColor(0xFFFFFF);
		// The baseline sits on the screen's vertical middle and the text is centred on its
		// horizontal middle.
		g.drawString("STA", GameCanvas.textX, GameCanvas.textY, Graphics.BASELINE | Graphics.HCENTER);
	}
}
