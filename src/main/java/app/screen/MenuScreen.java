/*
 * Pause menu drawn as a dialog over the current mode. update reads keys and moves a highlight
 * among four options. paint draws the options and the highlight, then draws a help overlay or an
 * exit confirmation over them. An open overlay captures input before menu navigation is checked,
 * and the help overlay can flip the sound mode. A shared cooldown drops input for several updates
 * after each handled key, so one press acts once.
 */
package app.screen;

import com.engine.canvas.GameCanvas;
import com.game.GameController;
import com.game.GameMenu;
import com.landerex.GraphicsUtil;
import com.landerex.Strings;
import game.GameData;
import game.GameResources;

import javax.microedition.lcdui.Graphics;

public class MenuScreen extends Screen {
	//按键延时
	private int cooldown = 0;
	
	//帮助界面打开中
	private boolean helpOpen = false;
	//退出界面打开中
	private boolean confirmOpen = false;
	
	//开始游戏标志
	public static boolean started = false;
	
	//选项序号
	public static int selected = 0;
	
	//选项ID
	private static int[] iconIds = { 26, 27, 28, 30 };
	
	//选项Y位置
	private static int[] iconYs = { 89, 135, 180, 222, 244, 286 };

	//绘制主菜单界面
	public void paint(Graphics g) {

		// The backdrop is drawn first, then the four option images at y 89, 135, 180 and 222,
		// which match the first four iconYs entries.
		g.drawImage(GameResources.getZombieUiImage(18), GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);

		g.drawImage(GameResources.getZombieUiImage(20), GameCanvas.screenWidth / 2, 89, Graphics.VCENTER | Graphics.HCENTER);
		g.drawImage(GameResources.getZombieUiImage(21), GameCanvas.screenWidth / 2, 135, Graphics.VCENTER | Graphics.HCENTER);
		g.drawImage(GameResources.getZombieUiImage(22), GameCanvas.screenWidth / 2, 180, Graphics.VCENTER | Graphics.HCENTER);
		g.drawImage(GameResources.getZombieUiImage(24), GameCanvas.screenWidth / 2, 222, Graphics.VCENTER | Graphics.HCENTER);

		
		// The highlight image for the selected option is drawn over its slot; with selected at 2
		// this draws iconIds[2] at y 180.
		g.drawImage(GameResources.getZombieUiImage(iconIds[selected]), GameCanvas.screenWidth / 2, iconYs[selected], Graphics.VCENTER | Graphics.HCENTER);

		//绘制帮助
		if (helpOpen) {

			g.drawImage(GameResources.getTipsImage(0), GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);

			if (GameMenu.soundMode == 0)
				g.drawImage(GameResources.getZombieUiImage(59), GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2 - 13, Graphics.VCENTER | Graphics.HCENTER);
			else {
				g.drawImage(GameResources.getZombieUiImage(60), GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2 - 13, Graphics.VCENTER | Graphics.HCENTER);
			}

			g.drawImage(GameResources.getZombieUiImage(97), GameCanvas.screenWidth / 2 + 40, GameCanvas.screenHeight / 2 - 13, Graphics.VCENTER | Graphics.HCENTER);
			// The same image is mirrored and placed 40 px left of center, pairing the unmirrored
			// copy 40 px to the right.
			GraphicsUtil.drawRegion(g, GameResources.getZombieUiImage(97), 0, 0, 20, 22, javax.microedition.lcdui.game.Sprite.TRANS_MIRROR,
					GameCanvas.screenWidth / 2 - 40, GameCanvas.screenHeight / 2 - 13, Graphics.VCENTER | Graphics.HCENTER);
			g.drawImage(GameResources.getPublicImage(1), GameCanvas.screenWidth / 2 + 64, GameCanvas.screenHeight / 2 + 60, Graphics.VCENTER | Graphics.HCENTER);
		}

		//绘制退出
		if (confirmOpen) {

			g.drawImage(GameResources.getTipsImage(0), GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
			Strings.drawText(15649024, g, Strings.get(3, 19), 120, GameCanvas.screenHeight / 2 + 10, Graphics.VCENTER | Graphics.HCENTER);

			g.drawImage(GameResources.getPublicImage(6), 13, GameCanvas.screenHeight / 2 + 82, Graphics.BOTTOM | Graphics.LEFT);
			g.drawImage(GameResources.getPublicImage(8), 227, GameCanvas.screenHeight / 2 + 82, Graphics.BOTTOM | Graphics.RIGHT);
		}
	}

	//更新数据
	public void update() {

		if (cooldown != 0) {
			// After a handled key sets cooldown to 1, the next three updates step it to 2, 3 and 4
			// and return. The fourth update wraps it to 0 and reads keys again.
			cooldown = cooldown == 4 ? 0 : cooldown + 1;
		}
		if (cooldown != 0) {
			return;
		}

		// The confirm overlay is checked before help, and the option keys are ignored until both
		// overlays are closed.
		if ((helpOpen) || (confirmOpen)) {

			if (confirmOpen) {
				if (GameCanvas.isKeyPressed(65536)) {
					confirmOpen = false;
					cooldown++;
				} else if (GameCanvas.isKeyPressed(32768)) {
					confirmOpen = false;
					started = false;
					// The exit target screen depends on GameData.hasContinue.
					if(GameData.hasContinue)
						GameCanvas.setState((byte) 10, (byte) 0);
					else
						GameCanvas.setState((byte) 4, (byte) 0);
					cooldown++;
				}
			} else if (GameCanvas.isKeyPressed(65536)) {
				helpOpen = false;
				cooldown++;
			}

			else if ((GameCanvas.isKeyPressed(4112)) || (GameCanvas.isKeyPressed(8256))) {

				// The mode toggles between 0 and 1 and is applied at once, so the next paint shows
				// the other help image.
				GameMenu.soundMode = GameMenu.soundMode == 0 ? 1 : 0;
				cooldown++;

				GameMenu.applyOptionSetting();
			}
		} else if (GameCanvas.isKeyPressed(1028)) {
			selected--;
			// Moving up from 0 wraps to 3 and moving down past 3 wraps to 0, which keeps selected
			// a valid index into iconIds.
			if (selected < 0)
				selected = 3;
			cooldown++;
		} else if (GameCanvas.isKeyPressed(2304)) {
			selected++;
			if (selected > 3)
				selected = 0;
			cooldown++;
		} else if (GameCanvas.isKeyPressed(16416)) {
			activateSelected();
		}
	}

	//选择当前选项
	private void activateSelected() {
		switch (selected) {
		case 0:
			// Resuming undoes the pause and removes this menu from the current mode.
			GameController.currentMode.setPaused(false);
			GameController.currentMode.leaving = false;
			started = false;
			hide();
			break;
		case 1:
			helpOpen = true;
			break;
		case 3:
			confirmOpen = true;
			break;
		case 2:
			GameCanvas.setState((byte) 5, (byte) 0);
		default:
			break;
		}
		// This runs for every option, including after hide in case 0, so the same press is not
		// read again during the delay.
		cooldown++;
	}
}
