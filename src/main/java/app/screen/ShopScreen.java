/*
 * Result screen shown after a level. The constructor credits the reward once, from the remaining
 * count, or from the item slots on type 4 levels. paint draws a defeat layout when the count is
 * zero or less and otherwise draws the reward panel. update waits out a key delay, then changes
 * the canvas state and saves and reloads progress, or hands control back to the controller.
 */
package app.screen;

import com.engine.canvas.GameCanvas;
import com.game.GameController;
import com.game.GameMenu;
import com.landerex.GraphicsUtil;
import game.GameData;
import game.GameResources;
import game.Level;
import game.objects.Turret;

import javax.microedition.lcdui.Graphics;

public class ShopScreen extends Screen {
	//剩余次数
	private int remaining;
	/**
	 * Item kinds for type 4 levels, with -1 marking an empty slot. The one-argument constructor
	 * leaves all three slots at 0.
	 */
	private int[] slots = new int[3];
	//商店绘制次数，用于绘制多个商品情景
	private int drawnCount = 0;
	//金币奖励数值，对应物品种类0-2
	private static int[] prices = { 30, 50, 100};
	//按键延时
	private int actionTimer = 0;
	private int reserved = 0;
	//商店相位
	private int phase = 0;
	/**
	 * Coins for non-type-4 levels, indexed by remaining; remaining 2 gives 200.
	 */
	private static int[] goldRewards = { 0, 100, 200, 300 };

	public void update() {
		super.update();
		
	    //延时处理 
		if (actionTimer != 0) {
			// This is the same delay as the menu: after a handled key, the next four updates are
			// skipped while the timer climbs to 4 and wraps to 0.
			actionTimer = actionTimer == 4 ? 0 : actionTimer + 1;
		}
		if (actionTimer != 0) {
			return;
		}

		if (GameCanvas.isKeyPressed(32768)) {
			// Continue is ignored without the full version or when a save exists.
			if (!GameData.hasContinue || GameMenu.hasSave) {
				return;
			}
			actionTimer += 1;
			// The next screen is chosen before the progress is saved and read back.
			if (isDepleted()) {
				GameMenu.createGameScreen();
			} else if (Level.levelIndex == 23) {
				GameCanvas.setState((byte) 4, (byte) 1);
			} else {
				GameCanvas.setState((byte) 10, (byte) 1);
			}
			GameData.save();
			GameData.reload();
		} else if (GameCanvas.isKeyPressed(65536)) {
			actionTimer += 1;
			// Without continue, the branch resets lastState and selects item 0 on the handler, and
			// nothing is saved.
			if (!GameData.hasContinue) {
				GameController.lastState = 0;
				GameController.handler.selectItem(0);
			} else {
				// Level 23 is not advanced past; the progress is still saved and read back.
				if (Level.levelIndex != 23) {
					Level.levelIndex += 1;
					GameCanvas.setState((byte) 11, (byte) 1);
				}
				GameData.save();
				GameData.reload();
			}
		}
	}

	public ShopScreen(int count) {
		this.remaining = count;
		// The reward is credited during construction, so each new instance credits it again.
		creditReward();
	}
	
	public ShopScreen(int count, int[] slots) {
		remaining = count;
		// Slots must be copied before creditReward reads them. source may hold at most three
		// entries.
		copySlots(slots);
		creditReward();
	}

	//绘制商店结束界面
	public void paint(Graphics g) {
		super.paint(g);
		
		g.drawImage(GameResources.getZombieUiImage(18), GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
		// A count of zero or less shows the defeat layout, matching creditReward, which grants
		// nothing in that case.
		if (isDepleted()) {
			paintDefeat(g);
		} else {
			paintPanel(g);
		}
	}
	
	//拷贝物品序号
	private void copySlots(int[] source) {
		for (int i = 0; i < source.length; i++) {
			this.slots[i] = source[i];
		}
	}
	
	//绘制商店结算信息
	private void paintPanel(Graphics g) {
		if (GameData.hasContinue && !GameMenu.hasSave) {

			if (Level.levelIndex == 23)
				g.drawImage(GameResources.getResultImage(15), GameCanvas.screenWidth / 2, 45, Graphics.TOP | Graphics.HCENTER);
			else {
				g.drawImage(GameResources.getResultImage(1), GameCanvas.screenWidth / 2, 45, Graphics.TOP | Graphics.HCENTER);
			}
			
			//按剩余次数绘制图标
			for (int i = 0; i < remaining; i++) {
				// Icons step 50 px from center - 50, so three remaining give icons at center - 50,
				// center and center + 50.
				g.drawImage(GameResources.getResultImage(10), GameCanvas.screenWidth / 2 - 50 + i * 50, 170, Graphics.TOP | Graphics.HCENTER);
			}

			// The first paint only advances phase from 0 to 1, so reward details appear from the
			// second paint on.
			switch (phase) {
			case 0:
				phase = 1;
				break;
			case 1:
				//非类型4关卡，绘制金币数量
				if (GameController.currentMode.level.type != 4) {

					g.drawImage(GameResources.getZombieUiImage(73), GameCanvas.screenWidth / 2, 95, Graphics.TOP | Graphics.HCENTER);

					g.drawImage(GameResources.getZombieUiImage(75), GameCanvas.screenWidth / 2 - 30, 150, Graphics.TOP | Graphics.HCENTER);
					GraphicsUtil.drawNumber(g, GameResources.getZombieUiImage(40), goldRewards[remaining],
							GameCanvas.screenWidth / 2, 150, 1, Graphics.TOP | Graphics.HCENTER);
				}
				//类型4关卡，逐个绘制物品
				else {
					for (int i = 0; i < slots.length; i++) {
						// Empty slots are skipped without advancing drawnCount, so the drawn items
						// stay packed from the left.
						if (slots[i] == -1)
							continue;
						// Columns sit at x = 60 + 65 * drawnCount, so the third drawn item is at
						// 190.
						g.drawImage(GameResources.getFlowerpotImage(Turret.frameByKind[slots[i]]), 60 + 65 * drawnCount, 95,
								Graphics.TOP | Graphics.HCENTER);
						g.drawImage(GameResources.getZombieUiImage(75), 40 + 65 * drawnCount, 150, Graphics.TOP | Graphics.HCENTER);
						// Kinds 0 to 2 show their coin price; other kinds show a count of 1.
						if (slots[i] < 3) {
							GraphicsUtil.drawNumber(g, GameResources.getZombieUiImage(40), prices[slots[i]],
									60 + 65 * drawnCount, 150, 1, Graphics.TOP | Graphics.HCENTER);
						} else {
							GraphicsUtil.drawNumber(g, GameResources.getZombieUiImage(40), 1, 60 + 65 * drawnCount,
									150, 1, Graphics.TOP | Graphics.HCENTER);
						}
						drawnCount += 1;
					}

				}
				// drawnCount is reset after each pass so the next paint lays the columns out from
				// the first column again.
				drawnCount = 0;
				break;

			default:
				break;
			}
			g.drawImage(GameResources.getResultImage(3), GameCanvas.screenWidth / 2 - 60, 240, Graphics.TOP | Graphics.HCENTER);
			if (Level.levelIndex != 23)
				g.drawImage(GameResources.getResultImage(4), GameCanvas.screenWidth / 2 + 60, 240, Graphics.TOP | Graphics.HCENTER);
		} else {
			
			g.drawImage(GameResources.getResultImage(15), GameCanvas.screenWidth / 2, 45, Graphics.TOP | Graphics.HCENTER);
			g.drawImage(GameResources.getResultImage(16), GameCanvas.screenWidth / 2, 110, Graphics.TOP | Graphics.HCENTER);
			
			g.drawImage(GameResources.getResultImage(4), GameCanvas.screenWidth / 2 + 55, 240, Graphics.TOP | Graphics.HCENTER);
		}
	}
	
	private void paintDefeat(Graphics g) {
		g.drawImage(GameResources.getResultImage(2), GameCanvas.screenWidth / 2, 45, Graphics.TOP | Graphics.HCENTER);
		g.drawImage(GameResources.getZombieUiImage(86), GameCanvas.screenWidth / 2, 110, Graphics.TOP | Graphics.HCENTER);
		g.drawImage(GameResources.getResultImage(5), GameCanvas.screenWidth / 2 - 60, 240, Graphics.TOP | Graphics.HCENTER);
		if (Level.levelIndex != 23)
			g.drawImage(GameResources.getResultImage(4), GameCanvas.screenWidth / 2 + 60, 240, Graphics.TOP | Graphics.HCENTER);
	}

	//根据关卡类型，判断分数如何兑换
	private void creditReward() {
		if (isDepleted()) {
			return;
		}
		
		// Non-type-4 levels take goldRewards[remaining]; type 4 levels credit each slot by its
		// kind.
		if (GameController.currentMode.level.type != 4) {
			GameData.coins += goldRewards[remaining];
		} 
		else {
			for (int i = 0; i < slots.length; i++) {
				// Kinds 3, 4 and 5 add one bomb, missile or heal; -1 and other values add
				// nothing.
				switch (slots[i]) {
				case 0:
					GameData.coins += prices[0];

					break;
				case 1:
					GameData.coins += prices[1];

					break;
				case 2:
					GameData.coins += prices[2];

					break;
				case 3:
					GameData.bombs++;

					break;
				case 4:
					GameData.missiles++;

					break;
				case 5:
					GameData.heals++;
				}

			}
		}
	}


	//商店已耗尽
	private boolean isDepleted() {
		return remaining <= 0;
	}
}
