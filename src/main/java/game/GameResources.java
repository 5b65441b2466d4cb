/*
 * Holds the game's loaded graphics packs and animation frame sets in static fields, and loads and
 * releases them in pairs of calls per screen or feature. Each set method called with true fills
 * its fields from ResourcePack by name, and the same method called with false calls release on
 * those objects, so a release must follow a load of the same set. Animation data goes through
 * loadSpriteData, which keeps the last opened sheet in spriteSheet and reuses it while consecutive
 * requests name the same sheet. The create*Sprite methods build a Sprite from copy() of the loaded
 * frames, and the get*Image methods read one image from a pack that is already loaded.
 */
package game;

import java.io.DataInputStream;

import javax.microedition.lcdui.Image;

import com.game.GameController;
import com.game.GameMenu;
import com.resource.pack.ResourcePack;

import app.data.TableLoader;

public class GameResources {
	public static int[] levelList = new int[0];
	public static int[] slotIndices = new int[] { -1, -1, -1, -1 };
	public static int[] pendingList = new int[0];
	public static int[] tempList = new int[0];
	public static ResourcePack bgFrames = null;
	public static com.landerex.FrameData[] zombie01Frames = null;
	public static com.landerex.FrameData[] zombie02Frames = null;
	public static com.landerex.FrameData[] zombie03Frames = null;
	public static com.landerex.FrameData[] zombie04Frames = null;
	public static com.landerex.FrameData[] zombie05Frames = null;
	public static com.landerex.FrameData[] zombie06Frames = null;
	public static com.landerex.FrameData[] zombie07Frames = null;
	public static com.landerex.FrameData[] zombie08Frames = null;
	public static com.landerex.FrameData[] zombie09Frames = null;
	public static com.landerex.FrameData[] zombie10Frames = null;
	public static com.landerex.FrameData[] zombie11Frames = null;
	public static com.landerex.FrameData[] boss01Frames = null;
	public static com.landerex.FrameData[] boss02Frames = null;
	public static com.landerex.FrameData[] boss03Frames = null;
	public static com.landerex.FrameData[] zombieLeftFrames = null;
	public static com.landerex.FrameData zombieBirthFrame = null;
	public static com.landerex.FrameData zombieDeadFrame = null;
	public static com.landerex.FrameData poisonFrame = null;
	public static com.landerex.FrameData[] extraFrames = null;
	public static com.landerex.FrameData[] lightFrames = null;
	public static com.landerex.FrameData[] ramboFrames = null;
	public static ResourcePack flowerpotUi = null;
	public static ResourcePack weapon02Ui = null;
	public static ResourcePack weapon03Ui = null;
	public static ResourcePack weapon04Ui = null;
	public static com.landerex.FrameData weapon04Data = null;
	public static com.landerex.FrameData[] bullet02Frames = null;
	public static com.landerex.FrameData bulletEffect01Frame = null;
	public static com.landerex.FrameData[] bulletEffect02Frames = null;
	public static com.landerex.FrameData[] bulletEffect03Frames = null;
	public static com.landerex.FrameData bulletEffect04Frame = null;
	/**
	 * Five rows of four consecutive numbers, so gridIndices[r][c] equals r * 4 + c; for example,
	 * row 2, column 3 gives 11, and the last entry is 19.
	 */
	public static final int[][] gridIndices = new int[][] {
		{ 0, 1, 2, 3 },
		{ 4, 5, 6, 7 },
		{ 8, 9, 10, 11 },
		{ 12, 13, 14, 15 },
		{ 16, 17, 18, 19 } };
	public static com.landerex.FrameData[] smokeFrames = null;
	public static com.landerex.FrameData seedFrame = null;
	public static com.landerex.FrameData crackFrame = null;
	public static com.landerex.FrameData clockFrame = null;
	public static com.landerex.FrameData gunSmokeFrame = null;
	public static com.landerex.FrameData openingFrame = null;
	/** Plays openingFrame; made anew each time the opening data loads. */
	public static com.landerex.Sprite loadingAnim = null;
	public static com.landerex.FrameData starFrame = null;
	public static ResourcePack loadingUi = null;
	public static ResourcePack soundUi = null;
	public static ResourcePack zombieUi = null;
	public static ResourcePack bgUi = null;
	public static ResourcePack mainUi = null;
	public static ResourcePack shopUi = null;
	public static ResourcePack publicUi = null;
	public static ResourcePack guideGirlUi = null;
	public static ResourcePack guidePointUi = null;
	public static ResourcePack chooseUi = null;
	public static ResourcePack levelUpUi = null;
	public static ResourcePack bookUi = null;
	public static ResourcePack helpUi = null;
	public static ResourcePack tipsUi = null;
	public static ResourcePack resultUi = null;
	public static ResourcePack extraUi = null;
	public static ResourcePack paoHitData = null;
	public static boolean soundLoaded = false;
	/**
	 * Sheet cache for loadSpriteData: holds the pack opened for the name in currentSheetName.
	 */
	static ResourcePack spriteSheet  = null;
	/**
	 * Starts as a single space, so the first loadSpriteData call with any other sheet name opens
	 * that sheet.
	 */
	static String currentSheetName = " ";
	static ResourcePack altSheet  = null;
	static String altSheetName = " ";

	/**
	 * Loading skips the ResourcePack call while a pack is held, so repeated load calls keep one
	 * pack. Unloading releases the pack and clears the field, which lets the next load open it
	 * again. Unloading calls release on the field directly, so a pack must be held at that point.
	 */
	public static void setLoadingUi(boolean load)
	{
		if (load) {
			if (loadingUi == null) {
				loadingUi = ResourcePack.load("loading_ui", -1);
			}
		} else {
			loadingUi.release();
			loadingUi = null;
		}
	}

	 /**
	  * Opens zombie_ui on every call. The only release in this class is in setGameUi(false), so
	  * zombie_ui must be loaded before that unload runs.
	  */
	 public static void loadZombieUi() 
	    {
	        zombieUi = ResourcePack.load("zombie_ui", -1);
	    }
	/**
	 * Follows the pattern of the other set*Ui methods below. Load replaces the field with a newly
	 * opened pack and does not release the previous one. Unload calls release but leaves the field
	 * set, so a null check cannot tell a released pack from a loaded one.
	 */
	public static void setMainUi(boolean load)
	{
		if (load) {
			mainUi = ResourcePack.load("main_ui", -1);
		} else {
			mainUi.release();
		}
	}

	/**
	 * Needs setMainUi(true) first; until then mainUi is null and this call throws
	 * NullPointerException. The other image getters have the same rule for their own packs.
	 */
	public static Image getMainImage(int index)
	{
		return mainUi.getImage(index);
	}

	public static void setSoundUi(boolean load)
	{
		if (load) {
			soundUi = ResourcePack.load("sound_ui", -1);
		} else {
			soundUi.release();
		}
	}

	public static void setBgUi(boolean load)
	{
		if (load) {
			bgUi = ResourcePack.load("bg_ui", -1);
		} else {
			bgUi.release();
		}
	}

	public static Image getBgUiImage(int index)
	{
		return bgUi.getImage(index);
	}

	/**
	 * Load runs in this order: zombie frames together with the background for
	 * GameMenu.currentSlot, then weapon and bullet frames, the guide girl pack, and the tables
	 * from pao_hit_data. zombieUi is not loaded here, but the unload branch releases it.
	 */
	public static void setGameUi(boolean load)
	{
		if (load) {
			setZombieData(true);
			setWeaponData(true);
			setGuideGirlUi(true);
			loadPaoHitData();
		} else {
			setZombieData(false);
			setWeaponData(false);
			setGuideGirlUi(false);
			// The rambo frames are released with GameData.bonusLevel as their type, so that value
			// must match the type passed to setRamboData at load. setRamboData only acts on types
			// 0 to 2.
			if (GameData.bonusOwned) {
				setRamboData(GameData.bonusLevel, false);
			}
			// Each release in this run assumes its pack or frames were loaded earlier: zombieUi
			// through loadZombieUi, and the result, tips and guide point packs through their own
			// set methods. A field that is still null here throws.
			zombieUi.release();
			paoHitData.release();
			setResultUi(false);
			setTipsUi(false);
			setGuidePointUi(false);
			// A pending slot other than -1 is reset to -1 and the help pack is released, so helpUi
			// must be loaded whenever pendingSlot is set.
			if (GameMenu.pendingSlot != -1) {
				GameMenu.pendingSlot = -1;
				setHelpUi(false);
			}
			if (GameMenu.pendingSlot == 1) {
				setHelpUi(false);
			} else if (GameMenu.pendingSlot == 1) {
				setRamboData(2, false);
			}
		}
	}

	public static void setShopUi(boolean load)
	{
		if (load) {
			shopUi = ResourcePack.load("shop_ui", -1);
		} else {
			shopUi.release();
		}
	}

	public static Image getShopImage(int index)
	{
		return shopUi.getImage(index);
	}

	public static void setLevelUpUi(boolean load)
	{
		if (load) {
			levelUpUi = ResourcePack.load("level_up_ui", -1);
		} else {
			levelUpUi.release();
		}
	}

	public static Image getLevelUpImage(int index)
	{
		return levelUpUi.getImage(index);
	}

	public static void setBookUi(boolean load)
	{
		if (load) {
			bookUi = ResourcePack.load("book_ui", -1);
		} else {
			bookUi.release();
		}
	}

	public static Image getBookImage(int index)
	{
		return bookUi.getImage(index);
	}

	public static void setHelpUi(boolean load)
	{
		if (load) {
			helpUi = ResourcePack.load("help_ui", -1);
		} else {
			helpUi.release();
		}
	}

	public static Image getHelpImage(int index)
	{
		return helpUi.getImage(index);
	}

	public static void setTipsUi(boolean load)
	{
		if (load) {
			tipsUi = ResourcePack.load("tips_ui", -1);
		} else {
			tipsUi.release();
		}
	}

	public static Image getTipsImage(int index)
	{
		return tipsUi.getImage(index);
	}

	/**
	 * Besides the result pack, loads the single star frame through loadSpriteData; unload releases
	 * both.
	 */
	public static void setResultUi(boolean load)
	{
		if (load) {
			resultUi = ResourcePack.load("ui_result", -1);
			starFrame = loadSpriteData("star_data", 0, 41);
		} else {
			resultUi.release();
			starFrame.release();
		}
	}

	public static Image getResultImage(int index)
	{
		return resultUi.getImage(index);
	}

	public static void setPublicUi(boolean load)
	{
		if (load) {
			publicUi = ResourcePack.load("public_ui", -1);
		} else {
			publicUi.release();
		}
	}

	public static Image getPublicImage(int index)
	{
		return publicUi.getImage(index);
	}

	public static void setGuideGirlUi(boolean load)
	{
		if (load) {
			guideGirlUi = ResourcePack.load("guide_girl", -1);
		} else {
			guideGirlUi.release();
		}
	}

	public static void setGuidePointUi(boolean load)
	{
		if (load) {
			guidePointUi = ResourcePack.load("guide_point", -1);
		} else {
			guidePointUi.release();
		}
	}

	public static Image getGuidePointImage(int index)
	{
		return guidePointUi.getImage(index);
	}

	public static void setChooseUi(boolean load)
	{
		if (load) {
			chooseUi = ResourcePack.load("choose_ui", -1);
		} else {
			chooseUi.release();
		}
	}

	public static Image getChooseImage(int index)
	{
		return chooseUi.getImage(index);
	}

	/**
	 * Load and unload both pass through to setBgFrames with GameMenu.currentSlot, so the scene
	 * index must not change between the two calls.
	 */
	public static void setZombieData(boolean load)
	{
		if (load) {
			// Six frames, one for each frame index 0 to 5 of zombie_left_data. All six come from
			// one opened sheet, because loadSpriteData reuses its cached sheet while the name
			// stays the same.
			zombieLeftFrames = new com.landerex.FrameData[6];
			for (int i = 0; i < 6; ++i) {
				zombieLeftFrames[i] = loadSpriteData("zombie_left_data", i, 58);
			}
			zombieBirthFrame = loadSpriteData("zombie_birth_data", 0, 56);
			zombieDeadFrame = loadSpriteData("zombie_dead_data", 0, 57);
			poisonFrame = loadSpriteData("poison_data", 0, 35);
			seedFrame = loadSpriteData("seed_data", 0, 39);
			clockFrame = loadSpriteData("clock_data", 0, 31);
			setBgFrames(load, GameMenu.currentSlot);
		} else {
			for (int i = 0; i < 6; ++i) {
				zombieLeftFrames[i].release();
			}
			zombieBirthFrame.release();
			zombieDeadFrame.release();
			poisonFrame.release();
			seedFrame.release();
			clockFrame.release();
			setBgFrames(load, GameMenu.currentSlot);
		}
	}

	public static Image getZombieUiImage(int index)
	{
		return zombieUi.getImage(index);
	}

	/**
	 * Codes are the same type numbers used by createZombieSprite. A repeated code in typeArray
	 * reloads that type and replaces the array with new frames. Codes without a case are skipped.
	 * Unloading must be called with the same codes, because release walks the fixed frame counts
	 * and throws if an entry was never loaded.
	 */
	public static void setZombieTypeData(int[] typeArray, boolean load)
	{
		if (load) {
			for (int i = 0; i < typeArray.length; ++i) {
				// Each case fills one field with a fixed frame count from one sheet and item
				// index. For example, code 4 builds five frames, indices 0 to 4 of zombie_04_data
				// with item 48, and createZombieSprite(4) later copies those five.
				switch (typeArray[i]) {
					case 1:
						zombie01Frames = new com.landerex.FrameData[2];
						for (int j = 0; j < 2; ++j) {
							zombie01Frames[j] = loadSpriteData("zombie_01_data", j, 45);
						}
						break;
					case 2:
						zombie02Frames = new com.landerex.FrameData[2];
						for (int j = 0; j < 2; ++j) {
							zombie02Frames[j] = loadSpriteData("zombie_02_data", j, 46);
						}
						break;
					case 3:
						zombie03Frames = new com.landerex.FrameData[2];
						for (int j = 0; j < 2; ++j) {
							zombie03Frames[j] = loadSpriteData("zombie_03_data", j, 47);
						}
						break;
					case 4:
						zombie04Frames = new com.landerex.FrameData[5];
						for (int j = 0; j < 5; ++j) {
							zombie04Frames[j] = loadSpriteData("zombie_04_data", j, 48);
						}
						break;
					case 5:
						zombie05Frames = new com.landerex.FrameData[5];
						for (int j = 0; j < 5; ++j) {
							zombie05Frames[j] = loadSpriteData("zombie_05_data", j, 49);
						}
						break;
					case 6:
						zombie06Frames = new com.landerex.FrameData[5];
						for (int j = 0; j < 5; ++j) {
							zombie06Frames[j] = loadSpriteData("zombie_06_data", j, 50);
						}
						break;
					case 7:
						zombie07Frames = new com.landerex.FrameData[2];
						for (int j = 0; j < 2; ++j) {
							zombie07Frames[j] = loadSpriteData("zombie_07_data", j, 51);
						}
						break;
					case 8:
						zombie08Frames = new com.landerex.FrameData[5];
						for (int j = 0; j < 5; ++j) {
							zombie08Frames[j] = loadSpriteData("zombie_08_data", j, 52);
						}
						break;
					case 9:
						zombie09Frames = new com.landerex.FrameData[5];
						for (int j = 0; j < 5; ++j) {
							zombie09Frames[j] = loadSpriteData("zombie_09_data", j, 53);
						}
						break;
					case 10:
						zombie10Frames = new com.landerex.FrameData[4];
						for (int j = 0; j < 4; ++j) {
							zombie10Frames[j] = loadSpriteData("zombie_10_data", j, 54);
						}
						break;
					case 11:
						zombie11Frames = new com.landerex.FrameData[2];
						for (int j = 0; j < 2; ++j) {
							// Code 11 reads the same sheet and item as code 2, but into its own
							// array.
							zombie11Frames[j] = loadSpriteData("zombie_02_data", j, 46);
						}
						break;
					case 12:
						boss01Frames = new com.landerex.FrameData[3];
						for (int j = 0; j < 3; ++j) {
							boss01Frames[j] = loadSpriteData("boss_01_data", j, 21);
						}
						break;
					case 13:
						boss02Frames = new com.landerex.FrameData[3];
						for (int j = 0; j < 3; ++j) {
							boss02Frames[j] = loadSpriteData("boss_02_data", j, 22);
						}
						// Code 13 also loads the crack frame that createCrackSprite copies; the
						// unload for code 13 releases it too.
						crackFrame = loadSpriteData("crack_data", 0, 32);
						break;
					case 14:
						boss03Frames = new com.landerex.FrameData[2];
						for (int j = 0; j < 2; ++j) {
							boss03Frames[j] = loadSpriteData("boss_03_data", j, 23);
						}
						break;
					// Code 17 fills lightFrames, which createZombieSprite(17) copies. It is the
					// last case, so the missing break does not fall into another case.
					case 17:
						lightFrames = new com.landerex.FrameData[1];
						for (int j = 0; j < 1; ++j) {
							lightFrames[j] = loadSpriteData("light_data", j, 33);
						}
				}
			}
		} else {
			for (int i = 0; i < typeArray.length; ++i) {
				switch (typeArray[i]) {
					case 1:
						for (int j = 0; j < 2; ++j) {
							zombie01Frames[j].release();
						}
						break;
					case 2:
						for (int j = 0; j < 2; ++j) {
							zombie02Frames[j].release();
						}
						break;
					case 3:
						for (int j = 0; j < 2; ++j) {
							zombie03Frames[j].release();
						}
						break;
					case 4:
						for (int j = 0; j < 5; ++j) {
							zombie04Frames[j].release();
						}
						break;
					case 5:
						for (int j = 0; j < 5; ++j) {
							zombie05Frames[j].release();
						}
						break;
					case 6:
						for (int j = 0; j < 5; ++j) {
							zombie06Frames[j].release();
						}
						break;
					case 7:
						for (int j = 0; j < 2; ++j) {
							zombie07Frames[j].release();
						}
						break;
					case 8:
						for (int j = 0; j < 5; ++j) {
							zombie08Frames[j].release();
						}
						break;
					case 9:
						for (int j = 0; j < 5; ++j) {
							zombie09Frames[j].release();
						}
						break;
					case 10:
						for (int j = 0; j < 4; ++j) {
							zombie10Frames[j].release();
						}
						break;
					case 11:
						for (int j = 0; j < 2; ++j) {
							zombie11Frames[j].release();
						}
						break;
					case 12:
						for (int j = 0; j < 3; ++j) {
							boss01Frames[j].release();
						}
						break;
					case 13:
						for (int j = 0; j < 3; ++j) {
							boss02Frames[j].release();
						}
						crackFrame.release();
						break;
					case 14:
						for (int j = 0; j < 2; ++j) {
							boss03Frames[j].release();
						}
						break;
					case 17:
						for (int j = 0; j < 1; ++j) {
							lightFrames[j].release();
						}
				}
			}
		}
	}

	/**
	 * All three types write to the single ramboFrames field, so loading a second type replaces the
	 * first without releasing it. The three unload cases are identical: each releases both entries
	 * of whatever ramboFrames holds. Types outside 0 to 2 load nothing and release nothing.
	 */
	public static void setRamboData(int ramboType, boolean load)
	{
		if (load) {
			switch (ramboType) {
				case 0:
					ramboFrames = new com.landerex.FrameData[2];
					for (int j = 0; j < 2; ++j) {
						ramboFrames[j] = loadSpriteData("rambo_01_data", j, 36);
					}
					break;
				case 1:
					ramboFrames = new com.landerex.FrameData[2];
					for (int j = 0; j < 2; ++j) {
						ramboFrames[j] = loadSpriteData("rambo_02_data", j, 37);
					}
					break;
				case 2:
					ramboFrames = new com.landerex.FrameData[2];
					for (int j = 0; j < 2; ++j) {
						ramboFrames[j] = loadSpriteData("rambo_03_data", j, 38);
					}
			}
		} else {
			switch (ramboType) {
				case 0:
					for (int j = 0; j < 2; ++j) {
						ramboFrames[j].release();
					}
					break;
				case 1:
					for (int j = 0; j < 2; ++j) {
						ramboFrames[j].release();
					}
					break;
				case 2:
					for (int j = 0; j < 2; ++j) {
						ramboFrames[j].release();
					}
			}
		}
	}

	/**
	 * Copies the two rambo frames currently loaded. If setRamboData has never filled ramboFrames,
	 * cloneFrames returns null and the Sprite receives null.
	 */
	public static com.landerex.Sprite createRamboSprite()
	{
		return new com.landerex.Sprite(cloneFrames(ramboFrames));
	}

	public static void setFlowerpotUi(boolean load)
	{
		if (load) {
			flowerpotUi = ResourcePack.load("flowerpot", -1);
		} else {
			flowerpotUi.release();
		}
	}

	public static Image getFlowerpotImage(int index)
	{
		return flowerpotUi.getImage(index);
	}

	/**
	 * Index 0 to 3 opens bg_01 to bg_04, and any other index leaves bgFrames as it was. Unloading
	 * ignores the index and releases whatever bgFrames holds.
	 */
	public static void setBgFrames(boolean load, int index)
	{
		if (load) {
			switch (index) {
				case 0:
					bgFrames = ResourcePack.load("bg_01", -1);
					break;
				case 1:
					bgFrames = ResourcePack.load("bg_02", -1);
					break;
				case 2:
					bgFrames = ResourcePack.load("bg_03", -1);
					break;
				case 3:
					bgFrames = ResourcePack.load("bg_04", -1);
			}
		} else {
			bgFrames.release();
		}
	}

	public static Image getBgFrameImage(int index)
	{
		return bgFrames.getImage(index);
	}

	/**
	 * Each sheet here is requested by consecutive loadSpriteData calls, so it is opened only once:
	 * bullet_02_data for its three frames, smoke_data for its five. Unload releases the same
	 * fields with the same counts and needs a prior load.
	 */
	public static void setWeaponData(boolean load)
	{
		if (load) {
			weapon02Ui = ResourcePack.load("weapon_02", -1);
			weapon03Ui = ResourcePack.load("weapon_03", -1);
			weapon04Ui = ResourcePack.load("weapon_04", -1);
			weapon04Data = loadSpriteData("weapon_04_data", 0, 44);
			bullet02Frames = new com.landerex.FrameData[3];
			for (int i = 0; i < 3; ++i) {
				bullet02Frames[i] = loadSpriteData("bullet_02_data", i, 26);
			}
			bulletEffect01Frame = loadSpriteData("bullet_effect_01_data", 0, 27);
			bulletEffect02Frames = new com.landerex.FrameData[3];
			for (int i = 0; i < 3; ++i) {
				bulletEffect02Frames[i] = loadSpriteData("bullet_effect_02_data", i, 28);
			}
			bulletEffect03Frames = new com.landerex.FrameData[3];
			for (int i = 0; i < 3; ++i) {
				bulletEffect03Frames[i] = loadSpriteData("bullet_effect_03_data", i, 29);
			}
			bulletEffect04Frame = loadSpriteData("bullet_effect_04_data", 0, 30);
			smokeFrames = new com.landerex.FrameData[5];
			for (int i = 0; i < 5; ++i) {
				smokeFrames[i] = loadSpriteData("smoke_data", i, 40);
			}
			gunSmokeFrame = loadSpriteData("gun_smoke_data", 0, 8);
		} else {
			weapon02Ui.release();
			weapon03Ui.release();
			weapon04Ui.release();
			weapon04Data.release();
			for (int i = 0; i < 3; ++i) {
				bullet02Frames[i].release();
			}
			bulletEffect01Frame.release();
			for (int i = 0; i < 3; ++i) {
				bulletEffect02Frames[i].release();
			}
			for (int i = 0; i < 3; ++i) {
				bulletEffect03Frames[i].release();
			}
			bulletEffect04Frame.release();
			for (int i = 0; i < 5; ++i) {
				smokeFrames[i].release();
			}
			gunSmokeFrame.release();
		}
	}

	/**
	 * Reads table streams 0, 2, 3, 7, 8, 6, 4 and 1 from the pack, in that order, and hands each
	 * to one TableLoader method. An exception at any step prints its trace and skips the remaining
	 * tables; paoHitData keeps whatever was assigned before the failure.
	 */
	public static void loadPaoHitData()
	{
		try {
			paoHitData = ResourcePack.load("pao_hit_data", -1);
			TableLoader.loadBaseTable(paoHitData.getStream(0));
			TableLoader.loadStatTable(paoHitData.getStream(2));
			TableLoader.loadFlagTable(paoHitData.getStream(3));
			TableLoader.loadSkillTable(paoHitData.getStream(7));
			TableLoader.loadExtraTable(paoHitData.getStream(8));
			TableLoader.loadSmallTable(paoHitData.getStream(6));
			TableLoader.loadItemTable(paoHitData.getStream(4));
			TableLoader.loadNameTable(paoHitData.getStream(1));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unloading releases only openingFrame. loadingAnim keeps its reference to the Sprite built
	 * from that frame until the next load replaces it.
	 */
	public static void setOpeningData(boolean load)
	{
		if (load) {
			openingFrame = loadSpriteData("openning_data", 0, 34);
			loadingAnim = new com.landerex.Sprite(openingFrame);
		} else {
			openingFrame.release();
		}
	}

	/**
	 * Opens the named pack with the given index and returns one of its streams; the pack is not
	 * stored in any field. Any exception is printed and the method returns null, so callers must
	 * check for null.
	 */
	public static DataInputStream openResourceStream(String sheetName, int index, int itemIndex)
	{
		DataInputStream in = null;
		try {
			in = ResourcePack.load(sheetName, index).getStream(itemIndex);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return in;
	}

	/**
	 * Returns a FrameData over the cached sheet for the given frame and item index. If loading or
	 * construction throws, the exception is only printed and the method returns null. Sheets open
	 * with index 0, while the UI packs open with -1.
	 */
	public static com.landerex.FrameData loadSpriteData(String sheetName, int frameIndex, int itemIndex)
	{
		com.landerex.FrameData frame = null;
		try {
			// the last opened sheet is reused while the same name is requested
			if (!currentSheetName.equals(sheetName)) {
				// For example, setZombieData asks for zombie_left_data six times in a row, so only
				// the first call opens it. The next call, for zombie_birth_data, switches the
				// cache, and a later return to zombie_left_data would open that sheet again.
				currentSheetName = sheetName;
				spriteSheet = ResourcePack.load(sheetName, 0);
			}
			frame = new com.landerex.FrameData(spriteSheet, frameIndex, itemIndex);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return frame;
	}

	/**
	 * Takes the same codes as setZombieTypeData. Code 15 copies the code 2 frames, and any code
	 * without a case falls back to the code 1 frames. If the chosen array was never loaded,
	 * cloneFrames returns null and the Sprite receives null.
	 */
	public static com.landerex.Sprite createZombieSprite(int index)
	{
		switch (index) {
			case 1: {
				return new com.landerex.Sprite(cloneFrames(zombie01Frames));
			}
			case 2: {
				return new com.landerex.Sprite(cloneFrames(zombie02Frames));
			}
			case 3: {
				return new com.landerex.Sprite(cloneFrames(zombie03Frames));
			}
			case 4: {
				return new com.landerex.Sprite(cloneFrames(zombie04Frames));
			}
			case 5: {
				return new com.landerex.Sprite(cloneFrames(zombie05Frames));
			}
			case 6: {
				return new com.landerex.Sprite(cloneFrames(zombie06Frames));
			}
			case 7: {
				return new com.landerex.Sprite(cloneFrames(zombie07Frames));
			}
			case 8: {
				return new com.landerex.Sprite(cloneFrames(zombie08Frames));
			}
			case 9: {
				return new com.landerex.Sprite(cloneFrames(zombie09Frames));
			}
			case 10: {
				return new com.landerex.Sprite(cloneFrames(zombie10Frames));
			}
			case 11: {
				return new com.landerex.Sprite(cloneFrames(zombie11Frames));
			}
			case 12: {
				return new com.landerex.Sprite(cloneFrames(boss01Frames));
			}
			case 13: {
				return new com.landerex.Sprite(cloneFrames(boss02Frames));
			}
			case 14: {
				return new com.landerex.Sprite(cloneFrames(boss03Frames));
			}
			case 15: {
				return new com.landerex.Sprite(cloneFrames(zombie02Frames));
			}
			case 16: {
				return new com.landerex.Sprite(cloneFrames(extraFrames));
			}
			case 17: {
				return new com.landerex.Sprite(cloneFrames(lightFrames));
			}
			default: {
				return new com.landerex.Sprite(cloneFrames(zombie01Frames));
			}
		}
	}

	/**
	 * Indices 0 to 2 map to images 0 to 2 of weapon02Ui; any other index returns null.
	 */
	public static Image getWeaponImage(int index)
	{
		Image img = null;
		switch (index) {
			case 0:
				img = weapon02Ui.getImage(0);
				break;
			case 1:
				img = weapon02Ui.getImage(1);
				break;
			case 2:
				img = weapon02Ui.getImage(2);
		}
		return img;
	}

	public static com.landerex.Sprite createWeaponSprite()
	{
		return new com.landerex.Sprite(cloneFrame(weapon04Data));
	}

	/**
	 * index must be 0 to 2, matching the three frames setWeaponData loads; other values throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public static com.landerex.Sprite createBulletSprite(int index)
	{
		return new com.landerex.Sprite(cloneFrame(bullet02Frames[index]));
	}

	public static com.landerex.Sprite createBulletEffectSprite()
	{
		return new com.landerex.Sprite(cloneFrame(bulletEffect01Frame));
	}

	/**
	 * index must be 0 to 2, matching the three bullet_effect_02_data frames; other values throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public static com.landerex.Sprite createBulletEffect2Sprite(int index)
	{
		return new com.landerex.Sprite(cloneFrame(bulletEffect02Frames[index]));
	}

	/**
	 * index must be 0 to 5, matching the six frames setZombieData loads; other values throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public static com.landerex.Sprite createZombieLeftSprite(int index)
	{
		return new com.landerex.Sprite(cloneFrame(zombieLeftFrames[index]));
	}

	public static com.landerex.Sprite createCrackSprite()
	{
		return new com.landerex.Sprite(cloneFrame(crackFrame));
	}

	public static com.landerex.Sprite createClockSprite()
	{
		return new com.landerex.Sprite(cloneFrame(clockFrame));
	}

	/**
	 * Indices 0 to 2 map to images 0 to 2 of weapon03Ui; any other index returns null.
	 */
	public static Image getBulletEffectImage(int index)
	{
		Image img = null;
		switch (index) {
			case 0:
				img = weapon03Ui.getImage(0);
				break;
			case 1:
				img = weapon03Ui.getImage(1);
				break;
			case 2:
				img = weapon03Ui.getImage(2);
		}
		return img;
	}

	public static Image getWeapon04Image() 
	{
	        return weapon04Ui.getImage(0);
	    }

	    public static Image getWeapon04SecondImage() 
	    {
	        // Reads image 15 of the weapon_04 pack, while getWeapon04Image reads image 0 of the
	        // same pack.
	        return weapon04Ui.getImage(15);
	    }
	public static com.landerex.Sprite createBulletEffect3Sprite(int index)
	{
		return new com.landerex.Sprite(cloneFrame(bulletEffect03Frames[index]));
	}

	public static com.landerex.Sprite createBulletEffect4Sprite()
	{
		return new com.landerex.Sprite(cloneFrame(bulletEffect04Frame));
	}

	public static com.landerex.Sprite createSmokeSprite()
	{
		return new com.landerex.Sprite(cloneFrames(smokeFrames));
	}

	public static com.landerex.Sprite createSeedSprite()
	{
		return new com.landerex.Sprite(cloneFrame(seedFrame));
	}

	/**
	 * Builds a new array of the same length that holds copy() of every entry, so each Sprite
	 * receives its own array instead of the loaded one. For example, the five-entry zombie04Frames
	 * gives a new five-entry array. A null array returns null, but a null entry inside the array
	 * throws NullPointerException.
	 */
	public static com.landerex.FrameData[] cloneFrames(com.landerex.FrameData[] originals)
	{
		if (originals == null) {
			return null;
		} else {
			com.landerex.FrameData[] result = new com.landerex.FrameData[originals.length];
			for (int i = 0; i < result.length; ++i) {
				result[i] = originals[i].copy();
			}
			return result;
		}
	}

	/**
	 * Single-frame form of cloneFrames: a null frame returns null, and any other frame returns its
	 * copy().
	 */
	public static com.landerex.FrameData cloneFrame(com.landerex.FrameData original)
	{
		return original == null ? null : original.copy();
	}
}
