/*
 * Base dialog with empty paint and update; show and hide add or remove it from the current mode's
 * dialogs.
 */
package app.screen;

import com.game.GameController;

import javax.microedition.lcdui.Graphics;

public class Screen {
	//公用方法，供子类实现
	public void paint(Graphics g) {}

	public void update() {}
	
	//加入当前Screen
	public void show() {
		GameController.currentMode.addDialog(this);
	}

	//删除当前Screen
	public void hide() {
		GameController.currentMode.removeDialog(this);
	}
}
