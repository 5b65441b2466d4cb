/*
 * Static, mutable tables for seven purchasable items, kept as parallel arrays indexed by item
 * number, plus billing switches and promotional text. SaveTask reads enabled and unlockFlags after
 * each payment.
 */
package app.game;

public class GameConfig {
	public static String[] levelIds = {
			"01", "02", "03", "04", "05", "06", "07"
	};
	
	public static String[] levelVersions = {
			"01", "01", "01", "01", "01", "01", "01"
	};
	
	// SMS purchase confirmation prompt per item (chinese)
	public static String[] promptTexts = {
			"【24个挑战关卡】【4种植物炮台】【自动杀怪的特工】带你体验热门休闲大作只需信息费4元，需发送2条短信，2元/条（不含通信费）。是否发送",
			"消灭僵尸的终极武器！获得[玉米炮]10个。只需信息费2元，需发送1条短信，2元/条（不含通信费）。是否发送",
			"呛呛的红椒灼烧僵尸,大范围杀伤性武器！[辣椒弹]10个。只需信息费2元，需发送1条短信，2元/条（不含通信费）。是否发送",
			"僵尸太多？分数过低？开启实现积分翻倍！僵尸猎人不再为此烦恼！只需信息费2元，需发送1条短信，2元/条（不含通信费）。是否发送",
			"游戏时间暂停、僵尸动作静止。购买[时间扭曲]10个。只需信息费2元，需发送1条短信，2元/条（不含通信费）。是否发送",
			"购买遥控器直接控制达人级特工队,横行无忌消灭僵尸。只需信息费2元，需发送1条短信，2元/条（不含通信费）。是否发送",
			"种子不够不用愁，马上获得1000种子,购买特工队、升级武器，尽享游戏乐趣！只需信息费2元，需发送2条短信，2元/条（不含通信费）。是否发送"
	};
	
	/**
	 * Amount per item, in the same order as the other arrays: item 0 is 40, and the other six are
	 * 20.
	 */
	public static int[] levelCosts = {
			40, 20, 20, 20, 20, 20, 20
	};
	
	/**
	 * SaveTask skips PayManager.recordPurchase for a paid item whose flag is true, so items 0, 3
	 * and 5 are never recorded there.
	 */
	public static boolean[] unlockFlags = {
			true, false, false, true, false, true, false
	};
	
	/**
	 * Equals the length of each per-item array above.
	 */
	public static int levelCount = 7;
	public static String serviceCode = "59";
	public static String serviceId = "118";
	public static String defaultValue = "0";
	public static boolean enabled = true;
	
	// promotional text fragments for other games
	public static String[][] announcements = {
			{ "古龙官方授权，", "经典武侠大作", "震撼上线！" },
			{ "经典flash游戏", "超强移植，", "震撼登陆手机平台." },
			{ "火爆“水果忍者”", "，超强移植", "，正式登陆" }
	};
	
	// titles of the promoted games
	public static String[][] gameNames = {
			{ "绝代双娇", "绝代双娇" },
			{ "魔塔-英雄联盟", "魔塔-英雄联盟" },
			{ "水果忍者-高清版", "水果忍者-高清版" }
	};
}
