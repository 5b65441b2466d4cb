/*
 * Menu and front-end screen logic for the game, held entirely in static fields and methods. Most
 * screens pair a draw method taking a Graphics with an input or update method that reads
 * GameCanvas key and pointer state, and the two share that screen's cursor and phase fields.
 * Screens hand over to one another through GameCanvas.setState with numeric state codes. The
 * upgrade shop and item store change GameData counters and flags and persist them with
 * GameData.save. Starting play runs updateTransition through eight load steps, one per call, and
 * in one of them createGameScreen builds GameController.currentMode as a BattleScene,
 * GameplayScreen or GameScreen from the save and mode flags.
 */
package com.game;

import com.engine.canvas.GameCanvas;
import com.landerex.GraphicsUtil;
import com.landerex.Strings;
import game.GameData;
import game.GameResources;
import game.Level;
import game.LevelData;
import app.screen.MenuScreen;
import app.game.screen.BattleScene;
import app.game.screen.GameScreen;
import app.game.screen.GameplayScreen;

import javax.microedition.lcdui.Graphics;

public class GameMenu {
   public static final int[] toggleValues = {0, 1};
   public static final int[] tabOrder = {0, 1, 2, 3};
   public static int pendingAction = 0;
   /**
    * Main-menu row 0 to 4, wrapping at both ends. It picks the highlight image from menuIcons and
    * sets the highlight's y to 30 + menuIndex * 60, so row 3 sits at 210.
    */
   public static int menuIndex = 0;
   public static int screenWidth = 0;
   public static int screenHeight = 0;
   /**
    * Phase of drawIntro: 0 is the loading animation, 1 the shaking background with the title
    * revealed, 2 the blinking prompt, 3 the title sliding up, and 4 the main menu with its
    * optional options overlay. handleMenuInput reads the same value to decide which keys apply.
    */
   private static byte introState = 0;
   /**
    * Row of the options overlay: 0 is the sound toggle and 1 the reset entry. The value wraps
    * within 0 and 1.
    */
   private static int submenuIndex = 0;
   /**
    * Options overlay page: 0 is the option list, 1 the reset confirmation, and 2 the notice shown
    * after GameData.reset has run.
    */
   private static byte confirmState = 0;
   /**
    * Frame counter for the intro shake. It advances by 2 per frame, and the background's x offset
    * is introOffset % 5.
    */
   private static int introOffset = 0;
   /**
    * Reveal amount passed to GraphicsUtil.revealImage. It steps 0, 10, ... 90, and the title is
    * drawn whole once it reaches 100.
    */
   private static int introFadeStep = 0;
   /**
    * Pixels the title has moved up in phase 3. Phase 4 begins when this equals exactly 60, which
    * steps of 5 reach after 12 frames.
    */
   private static int introSlide = 0;
   /**
    * Highlighted image id for each main-menu row, drawn over that row's normal image.
    */
   private static final int[] menuIcons = {3, 5, 7, 23, 11};
   /**
    * Frame counter for the prompt blink. With blinkTimer % 10 < 5, the text is shown for 5 frames
    * and hidden for the next 5.
    */
   private static int blinkTimer = 0;
   /**
    * When set, drawIntro overlays the options panel and handleMenuInput routes keys to it instead
    * of to the main-menu rows.
    */
   public static boolean showOptions = false;
   private static boolean introDone = false;
   private static boolean paused = false;
   /**
    * Input lock for handleMenuInput. Once set to 1, it counts 2, 3, 4 and wraps to 0 over the
    * following calls, so the four calls after an accepted key ignore input.
    */
   private static int inputCooldown = 0;
   /**
    * Soft-key captions, indexed by the label bytes given to drawSoftKeys.
    */
   public static final String[] buttonLabels = {"\u662f", "\u5426", "\u786e\u8ba4", "\u8fd4\u56de", "\u83dc\u5355"};
   private static int[] difficultyIcons = {6, 7, 8, 9};
   /**
    * World of the level-select grid, 0 or 1. updateLevelSelect moves between worlds when the
    * cursor runs off a world's first or last cell.
    */
   public static int selectedWorld = 0;
   /**
    * Cell 0 to 11 within the selected world's grid of 3 columns and 4 rows.
    */
   public static int selectedLevel = 0;
   /**
    * Cell icon for each world, indexed by selectedWorld.
    */
   public static int[] levelIcons = {2, 17, 18, 19};
   /**
    * While set, the level select shows the dialog, and updateLevelSelect reacts only to pointer
    * taps on its two regions.
    */
   private static boolean showExitDialog = false;
   /**
    * Input lock for updateLevelSelect. Once raised to 1, it counts up to 4 and back to 0, skipping
    * three calls.
    */
   private static int exitCooldown = 0;
   /**
    * Book page shown by drawSplash. The values 0 and 1 also choose which side the arrow image sits
    * on.
    */
   private static int splashFrame = 0;
   private static int splashTimer = 0;
   private static int shopTimer = 0;
   /**
    * Shop row 0 to 4: rows 0 to 3 are the upgrade items and row 4 is the bonus item. The value
    * indexes shopSlotPositions and optionIconIds.
    */
   private static int shopCursor = 0;
   private static int shopPage = 0;
   /**
    * Shop item images. Item 0 uses entries 0 to 2 by level; item 1 uses 3 while locked and 4 to 6
    * after; item 2 uses 7, then 8 to 10; item 3 uses 11, then 12 onward.
    */
   private static int[] shopIconIds = {20, 21, 22, 17, 23, 24, 25, 18, 26, 27, 28, 19, 29};
   private static int[] bonusIconIds = {31, 32, 33};
   /**
    * Upgrade prices by slot. Item 0 buys level n at index n. Item 1 unlocks at index 3 and
    * upgrades at 4 + current level. Item 2 unlocks at 6 and upgrades at 7 + level. Item 3 costs
    * index 9 + level. For example, item 1 at level 1 shows upgradePrices[5] = 1000.
    */
   private static int[] upgradePrices = new int[] {0, 400, 800, 500, 700, 1000, 800, 1000, 1200, 2000};
   /**
    * Bonus item prices. The next bonus level n costs lockPrices[n], so from bonusLevel 0 the shown
    * price is 2500.
    */
   private static int[] lockPrices = new int[] {1500, 2500, 3500};
   private static int[] optionIconIds = {38, 39, 40, 41, 42};
   /**
    * Top-left corners of the shop cursor frame for each row. Rows 1 and 3 sit in the right column,
    * starting 3 pixels past the screen's centre.
    */
   private static int[][] shopSlotPositions;
   private static int positionIndex;
   /**
    * Store item 0 to 5 under the cursor, wrapping at both ends.
    */
   public static int hoverIndex = 0;
   /**
    * Positions of the highlight image for each of the six store items.
    */
   private static int[][] menuItemPositions;
   /**
    * While set, the store draws the info panel, and handleStoreInput only waits for the panel to
    * be closed.
    */
   public static boolean subMenuOpen = false;
   /**
    * Hint image id for each store item, drawn in the hint area.
    */
   private static int[] hintIconIds = {12, 13, 14, 15, 16, 17};
   /**
    * Info panel drawn by drawSubMenuItem. openSubMenuItem sets 2 when the item's flag is already
    * set, and 3 when its counter has reached the cap.
    */
   public static int subMenuKind = 1;
   private static boolean musicOn = false;
   private static boolean vibrateOn = false;
   /**
    * Set to 1 by drawLoadingScreen when the loading animation finishes; handleExitInput then
    * leaves for state 4.
    */
   private static byte loadingDone = 0;
   /**
    * Choice made at the sound prompt or toggled in the options panel, 0 or 1. applyOptionSetting
    * acts on it, and drawIntro shows images 13/14 for 0 and 15/16 for 1.
    */
   public static int soundMode;
   public static int pageIndex = 0;
   /**
    * Load step of updateTransition, 0 to 8. drawTransitionScreen derives its progress bar and the
    * moving image's position from it.
    */
   private static int transitionStep = 0;
   /**
    * Set to the world by startLevel, and to 1 by updateTransition's first step, which also copies
    * it to GameScreen.mode.
    */
   public static int currentSlot = 0;
   /**
    * Starts at -1. updateTransition's fourth step sets it to 2 when setRamboData(2, ...) is loaded
    * and to 1 on the other chosen paths.
    */
   public static int pendingSlot = -1;
   /**
    * Together with hasSaveNew, picks the scene for a continued game in updateTransition and
    * createGameScreen: hasSaveNew chooses BattleScene, otherwise GameplayScreen. The level-select
    * dialog's first region sets it before changing state.
    */
   public static boolean hasSave = false;
   public static boolean hasSaveNew = false;

   static {
      // Built here because two entries depend on GameCanvas.screenWidth, read once when the class
      // is first initialised. A later change of width does not move the cursor slots.
      shopSlotPositions = new int[][]{{6, 50}, {GameCanvas.screenWidth / 2 + 3, 80}, {6, 108}, {GameCanvas.screenWidth / 2 + 3, 142}, {6, 170}};
      positionIndex = 0;
      menuItemPositions = new int[][]{{18, 30}, {94, 28}, {164, 29}, {16, 102}, {92, 102}, {164, 100}};
   }

   /**
    * The start-up loading screen (state 1): the bar fills over its 14 steps.
    */
   public static void drawStartupLoader(Graphics graphics) {
      graphics.setColor(0);
      graphics.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
      graphics.drawImage(GameResources.loadingUi.getImage(0), GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2, Graphics.TOP | Graphics.HCENTER);
      // The clip is stepCount/14 of the bar image's width, so the bar appears to fill. For a
      // 280-pixel bar at step 7, the clip is 140 pixels wide.
      graphics.setClip((GameCanvas.screenWidth - GameResources.loadingUi.getImage(1).getWidth()) / 2, GameCanvas.screenHeight / 2, GameResources.loadingUi.getImage(1).getWidth() * GameCanvas.stepCount / 14, GameResources.loadingUi.getImage(1).getHeight());
      graphics.drawImage(GameResources.loadingUi.getImage(1), GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2, Graphics.TOP | Graphics.HCENTER);
      // Resets the clip to the full screen so later drawing in the frame isn't cut to the bar.
      graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
   }

   /**
    * Draws one frame of the title sequence chosen by introState and advances the phase when its
    * animation ends. handleMenuInput can jump phases 2 and 3 straight to 4.
    */
   public static void drawIntro(Graphics graphics) {
      if (introState == 0) {
         graphics.setColor(0);
         graphics.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
         GameResources.loadingAnim.setAnchor(Graphics.VCENTER | Graphics.HCENTER);
         GameResources.loadingAnim.setPosition(GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 4 - 15);
         GameResources.loadingAnim.draw(graphics);
         // Phase 1 starts once the loading animation reports that it has finished.
         if (GameResources.loadingAnim.isFinished()) {
            introState = 1;
         } else {
            GameResources.loadingAnim.setAnimating(false);
         }
      } else if (introState == 1) {
         // As introOffset grows by 2, the offsets 0, 2, 4, 1, 3 repeat, making the background
         // shake.
         graphics.drawImage(GameResources.getMainImage(0), 0 + introOffset % 5, 0, Graphics.TOP | Graphics.LEFT);
         introOffset += 2;
         // The reveal starts on the ninth frame, once introOffset has grown past 16, and the shake
         // keeps running while it does.
         if (introOffset > 16) {
            if (introFadeStep < 100) {
               graphics.drawImage(GraphicsUtil.revealImage(GameResources.getMainImage(1), introFadeStep), GameCanvas.screenWidth / 2, 165, Graphics.VCENTER | Graphics.HCENTER);
               introFadeStep += 10;
            } else {
               // Both counters are cleared on entering phase 2, so phase 1 can run again from its
               // start.
               graphics.drawImage(GameResources.getMainImage(1), GameCanvas.screenWidth / 2, 165, Graphics.VCENTER | Graphics.HCENTER);
               introState = 2;
               introOffset = 0;
               introFadeStep = 0;
            }
         }
      } else if (introState == 2) {
         graphics.drawImage(GameResources.getMainImage(0), 0, 0, Graphics.TOP | Graphics.LEFT);
         graphics.drawImage(GameResources.getMainImage(1), GameCanvas.screenWidth / 2, 165, Graphics.VCENTER | Graphics.HCENTER);
         ++blinkTimer;
         if (blinkTimer % 10 < 5) {
            // The same text is drawn in black and then in white at the same point.
            Strings.drawText(0, graphics, Strings.get(3, 0), GameCanvas.screenWidth / 2, 265, Graphics.VCENTER | Graphics.HCENTER);
            Strings.drawText(16777215, graphics, Strings.get(3, 0), GameCanvas.screenWidth / 2, 265, Graphics.VCENTER | Graphics.HCENTER);
         }
      } else if (introState == 3) {
         graphics.drawImage(GameResources.getMainImage(0), 0, 0, Graphics.TOP | Graphics.LEFT);
         introSlide += 5;
         graphics.drawImage(GameResources.getMainImage(1), GameCanvas.screenWidth / 2, 165 - introSlide, Graphics.VCENTER | Graphics.HCENTER);
         if (introSlide == 60) {
            introState = 4;
         }
      } else if (introState == 4) {
         graphics.drawImage(GameResources.getMainImage(0), 0, 0, Graphics.TOP | Graphics.LEFT);
         drawMainMenuItems(graphics);
         // Options overlay drawn over the menu; confirmState picks the list, the reset
         // confirmation or the notice.
         if (showOptions) {
            graphics.drawImage(GameResources.getTipsImage(0), GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
            if (confirmState == 0) {
               if (soundMode == 0) {
                  graphics.drawImage(GameResources.getMainImage(13), GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2 - 43, Graphics.VCENTER | Graphics.HCENTER);
               } else {
                  graphics.drawImage(GameResources.getMainImage(15), GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2 - 43, Graphics.VCENTER | Graphics.HCENTER);
               }

               graphics.drawImage(GameResources.getMainImage(17), GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2 + 13, Graphics.VCENTER | Graphics.HCENTER);
               graphics.drawImage(GameResources.getPublicImage(1), GameCanvas.screenWidth / 2 + 64, GameCanvas.screenHeight / 2 + 60, Graphics.VCENTER | Graphics.HCENTER);
               // The highlighted variant of the selected row is drawn over its normal image, for
               // example image 14 over 13 for the sound row in mode 0.
               switch (submenuIndex) {
                  case 0:
                     if (soundMode == 0) {
                        graphics.drawImage(GameResources.getMainImage(14), GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2 - 43, Graphics.VCENTER | Graphics.HCENTER);
                     } else {
                        graphics.drawImage(GameResources.getMainImage(16), GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2 - 43, Graphics.VCENTER | Graphics.HCENTER);
                     }
                     break;
                  case 1:
                     graphics.drawImage(GameResources.getMainImage(18), GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2 + 13, Graphics.VCENTER | Graphics.HCENTER);
                  default:
                     break;
               }
            } else if (confirmState == 1) {
               graphics.drawImage(GameResources.getMainImage(19), GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2 - 5, Graphics.VCENTER | Graphics.HCENTER);
               graphics.drawImage(GameResources.getPublicImage(4), GameCanvas.screenWidth / 2 - 64, GameCanvas.screenHeight / 2 + 60, Graphics.VCENTER | Graphics.HCENTER);
               graphics.drawImage(GameResources.getPublicImage(1), GameCanvas.screenWidth / 2 + 64, GameCanvas.screenHeight / 2 + 60, Graphics.VCENTER | Graphics.HCENTER);
            } else if (confirmState == 2) {
               graphics.drawImage(GameResources.getMainImage(21), GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2 - 5, Graphics.VCENTER | Graphics.HCENTER);
               graphics.drawImage(GameResources.getPublicImage(1), GameCanvas.screenWidth / 2 + 64, GameCanvas.screenHeight / 2 + 60, Graphics.VCENTER | Graphics.HCENTER);
            }
         }

         GameController.handler.paintFooter(graphics, 2);
      }

   }

   /**
    * Draws the five rows 60 pixels apart from y 30, then the highlight for menuIndex over its row.
    * For example, menuIndex 2 draws menuIcons[2] = 7 at y 150, on top of image 6.
    */
   public static void drawMainMenuItems(Graphics graphics) {
      graphics.drawImage(GameResources.getMainImage(2), GameCanvas.screenWidth / 2 + 10, 30, Graphics.VCENTER | Graphics.HCENTER);
      graphics.drawImage(GameResources.getMainImage(4), GameCanvas.screenWidth / 2 + 10, 90, Graphics.VCENTER | Graphics.HCENTER);
      graphics.drawImage(GameResources.getMainImage(6), GameCanvas.screenWidth / 2 + 10, 150, Graphics.VCENTER | Graphics.HCENTER);
      graphics.drawImage(GameResources.getMainImage(12), GameCanvas.screenWidth / 2 + 10, 210, Graphics.VCENTER | Graphics.HCENTER);
      graphics.drawImage(GameResources.getMainImage(10), GameCanvas.screenWidth / 2 + 10, 270, Graphics.VCENTER | Graphics.HCENTER);
      graphics.drawImage(GameResources.getMainImage(menuIcons[menuIndex]), GameCanvas.screenWidth / 2 + 10, 30 + menuIndex * 60, Graphics.VCENTER | Graphics.HCENTER);
   }

   /**
    * Handles keys for the title and main menu according to introState. Phases 0 and 1 take no
    * input, phases 2 and 3 skip to the menu, and phase 4 drives either the menu rows or the
    * options overlay.
    */
   public static void handleMenuInput() {
      // After an accepted key, input is ignored until the cooldown wraps back to zero
      if (inputCooldown != 0) {
         inputCooldown = (inputCooldown + 1) % 5;
      } else {
         switch (introState) {
            case 2:
               if (GameCanvas.isKeyPressed(16416)) {
                  introState = 4;
               }
               break;
            case 3:
               if (GameCanvas.isKeyPressed(16416)) {
                  introState = 4;
               }
               break;
            case 4:
               if (!showOptions) {
                  if (GameCanvas.isKeyPressed(16416)) {
                     activateSelectedItem();
                  } else if (GameCanvas.isKeyPressed(1028)) {
                     --menuIndex;
                     if (menuIndex < 0) {
                        menuIndex = 4;
                     }
                  } else if (GameCanvas.isKeyPressed(2304)) {
                     ++menuIndex;
                     if (menuIndex > 4) {
                        menuIndex = 0;
                     }
                  } else {
                     // Keys other than the three tested here go to
                     // GameController.handler.handleSelect.
                     GameController.handler.handleSelect();
                  }
               } else {
                  // Case 1, the reset confirmation, breaks out to the checks after this switch.
                  // Case 0 reaches them only after a key it handled and otherwise returns, as
                  // case 2 and default do.
                  switch (confirmState) {
                     case 0:
                        if (GameCanvas.isKeyPressed(16416)) {
                           switch (submenuIndex) {
                              case 0:
                                 ++inputCooldown;
                                 // Flips soundMode between 0 and 1 and applies the new mode at
                                 // once.
                                 soundMode = soundMode == 0 ? 1 : 0;
                                 applyOptionSetting();
                                 break;
                              case 1:
                                 ++inputCooldown;
                                 confirmState = 1;
                              default:
                                 break;
                           }
                           break;
                        }

                        if (GameCanvas.isKeyPressed(1028)) {
                           --submenuIndex;
                           if (submenuIndex < 0) {
                              submenuIndex = 1;
                           }
                           break;
                        } else if (GameCanvas.isKeyPressed(2304)) {
                           ++submenuIndex;
                           if (submenuIndex > 1) {
                              submenuIndex = 0;
                           }
                           break;
                        } else if (GameCanvas.isKeyPressed(65536)) {
                           // Leaving the overlay resets it to the list page for the next time it
                           // opens.
                           ++inputCooldown;
                           confirmState = 0;
                           showOptions = false;
                           break;
                        }
                        return;
                     case 1:
                        break;
                     case 2:
                        if (GameCanvas.isKeyPressed(65536)) {
                           ++inputCooldown;
                           confirmState = 0;
                        }

                        return;
                     default:
                        return;
                  }

                  // In the reset confirmation, the key tested with 32768 clears GameData and shows
                  // the notice; 65536 returns to the list without resetting.
                  if (GameCanvas.isKeyPressed(32768)) {
                     ++inputCooldown;
                     confirmState = 2;
                     GameData.reset();
                  } else if (GameCanvas.isKeyPressed(65536)) {
                     ++inputCooldown;
                     confirmState = 0;
                  }
               }
            default:
               break;
         }
      }
   }

   /**
    * Acts on the main-menu row under menuIndex, mostly by switching GameCanvas state. Row 2 opens
    * the options overlay in place, and row 3 asks the handler to open a web page.
    */
   private static void activateSelectedItem() {
      switch (menuIndex) {
         case 0:
            // Row 0 goes to state 10 when GameData.hasContinue is set, and otherwise to state 16
            // with argument 1, the same target as the shop's exit.
            if (GameData.hasContinue) {
               GameCanvas.setState((byte)10, (byte)0);
            } else {
               GameCanvas.setState((byte)16, (byte)1);
            }
            break;
         case 1:
            ++inputCooldown;
            GameCanvas.setState((byte)5, (byte)0);
            break;
         case 2:
            ++inputCooldown;
            showOptions = true;
            break;
         case 3:
            try {
               GameController.handler.openUrl("http://wap.9game.cn");
            } catch (Exception e) {
               // A failure to open the page is printed, and the menu stays as it is.
               e.printStackTrace();
            }
            break;
         case 4:
            ++inputCooldown;
            GameCanvas.setState((byte)8, (byte)0);
      }

   }

   public static void drawSoundPrompt(Graphics graphics) {
      drawBackground(graphics, (byte)0);
      graphics.setColor(0);
      graphics.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
      Strings.drawText(16777215, graphics, "\u662f\u5426\u5f00\u542f\u58f0\u97f3\uff1f", GameCanvas.textX, GameCanvas.textY + 2, Graphics.TOP | Graphics.HCENTER);
      // The soft keys use buttonLabels entries 0 and 1.
      drawSoftKeys(graphics, (byte)0, (byte)1);
   }

   /**
    * Applies the answer to the sound prompt. The key tested with 32768 sets soundMode 0 and the
    * one tested with 65536 sets soundMode 1; each then moves to state 4 with argument 1. The
    * checks are separate, so if both keys are reported the second wins and soundMode ends at 1.
    */
   public static void handleSoundChoice() {
      if (GameCanvas.isKeyPressed(32768)) {
         GameCanvas.setMusic(1);
         GameCanvas.setMusic(0);
         soundMode = 0;
         GameCanvas.setState((byte)4, (byte)1);
      }

      if (GameCanvas.isKeyPressed(65536)) {
         GameCanvas.setVibrate(0);
         GameCanvas.setVibrate(1);
         soundMode = 1;
         GameCanvas.setState((byte)4, (byte)1);
      }

   }

   /**
    * A label byte of -1 leaves that corner empty; other values index buttonLabels and must stay
    * within 0 to 4. Captions sit 4 pixels in from the bottom corners.
    */
   public static void drawSoftKeys(Graphics graphics, byte leftLabel, byte rightLabel) {
      if (leftLabel != -1) {
         Strings.drawText(16777215, graphics, buttonLabels[leftLabel], 4, GameCanvas.screenHeight - 4, Graphics.BOTTOM | Graphics.LEFT);
      }

      if (rightLabel != -1) {
         Strings.drawText(16777215, graphics, buttonLabels[rightLabel], GameCanvas.screenWidth - 4, GameCanvas.screenHeight - 4, Graphics.BOTTOM | Graphics.RIGHT);
      }

   }

   /**
    * Styles 0 and 1 fill the screen with fixed colours; any other style draws nothing.
    */
   public static void drawBackground(Graphics graphics, byte style) {
      switch (style) {
         case 0:
            GraphicsUtil.fillColor(graphics, 12118264);
            break;
         case 1:
            GraphicsUtil.fillColor(graphics, 15773872);
      }

   }

   /**
    * Draws the level grid for selectedWorld: 12 cells in 3 columns 72 pixels apart and rows 66
    * pixels apart. Each cell gets three empty stars overdrawn by the earned count, plus its
    * number; the cursor frame, world arrows and, when set, the exit dialog follow.
    */
   public static void drawLevelSelect(Graphics graphics) {
      graphics.drawImage(GameResources.getBgUiImage(0), 0, 0, Graphics.TOP | Graphics.LEFT);

      int cell;
      int star;
      for(cell = 0; cell < 12; ++cell) {
         // Cell 7 is column 1, row 2, so its icon goes to (99, 152).
         graphics.drawImage(GameResources.getChooseImage(levelIcons[selectedWorld]), 27 + cell % 3 * 72, 20 + cell / 3 * 66, Graphics.TOP | Graphics.LEFT);

         // Three empty stars sit 17 pixels apart under the cell; the filled-star loop below draws
         // over the first of them.
         for(star = 0; star < 3; ++star) {
            graphics.drawImage(GameResources.getChooseImage(5), 24 + cell % 3 * 72 + star * 17, 8 + cell / 3 * 66 + 58, Graphics.TOP | Graphics.LEFT);
         }

         // levelStars is indexed the same way as Level.levelIndex (world * 12 + cell), so it
         // needs at least 24 entries for two worlds.
         for(star = 0; star < GameData.levelStars[selectedWorld * 12 + cell]; ++star) {
            graphics.drawImage(GameResources.getChooseImage(4), 24 + cell % 3 * 72 + star * 17, 8 + cell / 3 * 66 + 58, Graphics.TOP | Graphics.LEFT);
         }

         // Cells are numbered from 1 on screen.
         GraphicsUtil.drawNumber(graphics, GameResources.getChooseImage(3), cell + 1, 49 + cell % 3 * 72, 34 + cell / 3 * 66, 0, Graphics.TOP | Graphics.HCENTER);
      }

      // The cursor frame sits 2 pixels up and left of the cell icon.
      graphics.drawImage(GameResources.getChooseImage(20), 25 + selectedLevel % 3 * 72, 18 + selectedLevel / 3 * 66, Graphics.TOP | Graphics.LEFT);
      // An arrow toward world 1 shows while on world 0, and a mirrored arrow toward world 0 shows
      // while on world 1.
      if (selectedWorld != 1) {
         graphics.drawImage(GameResources.getChooseImage(10), GameCanvas.screenWidth - 10, GameCanvas.screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
      }

      if (selectedWorld != 0) {
         GraphicsUtil.drawRegion(graphics, GameResources.getChooseImage(10), 0, 0, 20, 22, javax.microedition.lcdui.game.Sprite.TRANS_MIRROR, 10, GameCanvas.screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
      }

      graphics.drawImage(GameResources.getPublicImage(4), 3, GameCanvas.screenHeight, Graphics.BOTTOM | Graphics.LEFT);
      graphics.drawImage(GameResources.getPublicImage(1), GameCanvas.screenWidth - 3, GameCanvas.screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
      if (showExitDialog) {
         graphics.drawImage(GameResources.getChooseImage(11), GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
         graphics.drawImage(GameResources.getChooseImage(12), GameCanvas.screenWidth / 2 - 60, GameCanvas.screenHeight / 2 + 65, Graphics.VCENTER | Graphics.HCENTER);
         graphics.drawImage(GameResources.getChooseImage(13), GameCanvas.screenWidth / 2 + 60, GameCanvas.screenHeight / 2 + 65, Graphics.VCENTER | Graphics.HCENTER);
      }

   }

   /**
    * Handles level-select input, one action per call. It reads the dialog's two pointer regions,
    * or keys that start the level, leave for state 4, or move the cursor along one 24-cell
    * sequence across both worlds.
    */
   public static void updateLevelSelect() {
      // After a dialog tap, three calls are skipped; on the fourth the counter wraps to 0 and
      // input is read in that same call.
      if (exitCooldown != 0) {
         exitCooldown = exitCooldown == 4 ? 0 : exitCooldown + 1;
         if (exitCooldown != 0) {
            return;
         }
      }

      if (showExitDialog) {
         // The first region sets hasSave and goes to state 16; the second starts the selected
         // level.
         if (GameCanvas.isPointerIn(209, 223, 100, 47)) {
            ++exitCooldown;
            hasSave = true;
            GameCanvas.setState((byte)16, (byte)1);
            showExitDialog = false;
         } else if (GameCanvas.isPointerIn(328, 223, 100, 47)) {
            ++exitCooldown;
            startLevel();
            showExitDialog = false;
         }
      } else if (!GameCanvas.isKeyPressed(16416) && !GameCanvas.isKeyPressed(32768)) {
         // Reached only when neither 16416 nor 32768 is pressed, since those start the level in
         // the last branch. 65536 leaves for state 4, and 1028 and 2304 are ignored here.
         if (GameCanvas.isKeyPressed(65536)) {
            GameCanvas.setState((byte)4, (byte)0);
         } else if (!GameCanvas.isKeyPressed(1028) && !GameCanvas.isKeyPressed(2304)) {
            if (GameCanvas.isKeyPressed(4112)) {
               // Stepping back from cell 0 of world 1 goes to cell 11 of world 0; at cell 0 of
               // world 0 the cursor stays put.
               --selectedLevel;
               if (selectedLevel < 0) {
                  if (selectedWorld == 0) {
                     selectedLevel = 0;
                  } else {
                     selectedLevel = 11;
                     selectedWorld = 0;
                  }
               }
            } else if (GameCanvas.isKeyPressed(8256)) {
               // Stepping forward from cell 11 of world 0 goes to cell 0 of world 1; at cell 11 of
               // world 1 the cursor stays put.
               ++selectedLevel;
               if (selectedLevel > 11) {
                  if (selectedWorld == 0) {
                     selectedLevel = 0;
                     selectedWorld = 1;
                  } else {
                     selectedLevel = 11;
                  }
               }
            }
         }
      } else {
         startLevel();
      }

   }

   /**
    * Stores the world in currentSlot and a flat level index of world * 12 + cell, so world 1 cell
    * 3 becomes 15, then moves to state 11.
    */
   private static void startLevel() {
      currentSlot = selectedWorld;
      Level.levelIndex = selectedLevel + selectedWorld * 12;
      GameCanvas.setState((byte)11, (byte)0);
   }

   public static void drawSplash(Graphics graphics) {
      graphics.drawImage(GameResources.getBgUiImage(0), GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
      // The page image is 0 + splashFrame. The arrow sits 275 pixels right of centre for page 0
      // and is mirrored 275 pixels left for page 1.
      graphics.drawImage(GameResources.getBookImage(0 + splashFrame), GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
      if (splashFrame == 0) {
         graphics.drawImage(GameResources.getBookImage(2), GameCanvas.screenWidth / 2 + 275, GameCanvas.screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
      }

      if (splashFrame == 1) {
         GraphicsUtil.drawRegion(graphics, GameResources.getBookImage(2), 0, 0, 40, 43, javax.microedition.lcdui.game.Sprite.TRANS_MIRROR, GameCanvas.screenWidth / 2 - 275, GameCanvas.screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
      }

   }

   /**
    * Once started at a non-zero value, splashTimer counts up to 4 and wraps to 0; a zero timer
    * stays at zero.
    */
   public static void updateSplash() {
      if (splashTimer != 0) {
         splashTimer = splashTimer == 4 ? 0 : splashTimer + 1;
      }

   }

   /**
    * A level of 2 counts as maxed and shows 9999 instead of a price.
    */
   public static void drawUpgradeShop(Graphics graphics) {
      graphics.drawImage(GameResources.getBgUiImage(0), GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
      // Item 0's icon follows its level, and the price is for the next level; for example, level 1
      // shows upgradePrices[2] = 800.
      graphics.drawImage(GameResources.getLevelUpImage(shopIconIds[GameData.upgradeLevels[0]]), 8, 50, Graphics.VCENTER | Graphics.LEFT);
      if (GameData.upgradeLevels[0] < 2) {
         GraphicsUtil.drawNumber(graphics, GameResources.getLevelUpImage(5), upgradePrices[GameData.upgradeLevels[0] + 1], 110, 60, 1, Graphics.VCENTER | Graphics.RIGHT);
      } else {
         GraphicsUtil.drawNumber(graphics, GameResources.getLevelUpImage(5), 9999, 110, 60, 1, Graphics.VCENTER | Graphics.RIGHT);
         graphics.drawImage(GameResources.getLevelUpImage(43), 48, 50, Graphics.VCENTER | Graphics.LEFT);
      }

      // Item 1 shows its locked icon and the unlock price upgradePrices[3] = 500 until unlocked[1]
      // is set. After that it shows its level icon and the next-level price from index level + 4.
      if (!GameData.unlocked[1]) {
         graphics.drawImage(GameResources.getLevelUpImage(shopIconIds[3]), GameCanvas.screenWidth / 2 + 5, 90, Graphics.VCENTER | Graphics.LEFT);
      } else {
         graphics.drawImage(GameResources.getLevelUpImage(shopIconIds[GameData.upgradeLevels[1] + 4]), GameCanvas.screenWidth / 2 + 5, 90, Graphics.VCENTER | Graphics.LEFT);
      }

      if (!GameData.unlocked[1]) {
         GraphicsUtil.drawNumber(graphics, GameResources.getLevelUpImage(5), upgradePrices[3], 228, 94, 1, Graphics.VCENTER | Graphics.RIGHT);
      } else if (GameData.upgradeLevels[1] < 2) {
         GraphicsUtil.drawNumber(graphics, GameResources.getLevelUpImage(5), upgradePrices[GameData.upgradeLevels[1] + 4], 228, 94, 1, Graphics.VCENTER | Graphics.RIGHT);
      } else {
         GraphicsUtil.drawNumber(graphics, GameResources.getLevelUpImage(5), 9999, 228, 94, 1, Graphics.VCENTER | Graphics.RIGHT);
         graphics.drawImage(GameResources.getLevelUpImage(43), GameCanvas.screenWidth / 2 + 45, 90, Graphics.VCENTER | Graphics.LEFT);
      }

      // Item 2 follows the same pattern, with the unlock price at index 6 and upgrade prices from
      // index level + 7.
      if (!GameData.unlocked[2]) {
         graphics.drawImage(GameResources.getLevelUpImage(shopIconIds[7]), 8, 110, Graphics.VCENTER | Graphics.LEFT);
      } else {
         graphics.drawImage(GameResources.getLevelUpImage(shopIconIds[GameData.upgradeLevels[2] + 8]), 8, 110, Graphics.VCENTER | Graphics.LEFT);
      }

      if (!GameData.unlocked[2]) {
         GraphicsUtil.drawNumber(graphics, GameResources.getLevelUpImage(5), upgradePrices[6], 110, 123, 1, Graphics.VCENTER | Graphics.RIGHT);
      } else if (GameData.upgradeLevels[2] < 2) {
         GraphicsUtil.drawNumber(graphics, GameResources.getLevelUpImage(5), upgradePrices[GameData.upgradeLevels[2] + 7], 110, 123, 1, Graphics.VCENTER | Graphics.RIGHT);
      } else {
         GraphicsUtil.drawNumber(graphics, GameResources.getLevelUpImage(5), 9999, 110, 123, 1, Graphics.VCENTER | Graphics.RIGHT);
         graphics.drawImage(GameResources.getLevelUpImage(43), 48, 110, Graphics.VCENTER | Graphics.LEFT);
      }

      // Item 3 has one purchase. While locked it shows upgradePrices[level + 9]; once unlocked it
      // shows the maxed value and mark.
      if (!GameData.unlocked[3]) {
         graphics.drawImage(GameResources.getLevelUpImage(shopIconIds[11]), GameCanvas.screenWidth / 2 + 5, 140, Graphics.VCENTER | Graphics.LEFT);
         GraphicsUtil.drawNumber(graphics, GameResources.getLevelUpImage(5), upgradePrices[GameData.upgradeLevels[3] + 9], 228, 156, 1, Graphics.VCENTER | Graphics.RIGHT);
      } else {
         graphics.drawImage(GameResources.getLevelUpImage(shopIconIds[GameData.upgradeLevels[3] + 12]), GameCanvas.screenWidth / 2 + 5, 140, Graphics.VCENTER | Graphics.LEFT);
         GraphicsUtil.drawNumber(graphics, GameResources.getLevelUpImage(5), 9999, 228, 156, 1, Graphics.VCENTER | Graphics.RIGHT);
         graphics.drawImage(GameResources.getLevelUpImage(43), GameCanvas.screenWidth / 2 + 45, 150, Graphics.VCENTER | Graphics.LEFT);
      }

      // The bonus item shows image 34 until bonusOwned is set. Its price is the next bonus level's
      // entry in lockPrices.
      if (GameData.bonusOwned) {
         graphics.drawImage(GameResources.getLevelUpImage(bonusIconIds[GameData.bonusLevel]), 8, 170, Graphics.VCENTER | Graphics.LEFT);
      } else {
         graphics.drawImage(GameResources.getLevelUpImage(34), 8, 170, Graphics.VCENTER | Graphics.LEFT);
      }

      if (GameData.bonusLevel < 2) {
         GraphicsUtil.drawNumber(graphics, GameResources.getLevelUpImage(5), lockPrices[GameData.bonusLevel + 1], 110, 186, 1, Graphics.VCENTER | Graphics.RIGHT);
      } else {
         GraphicsUtil.drawNumber(graphics, GameResources.getLevelUpImage(5), 9999, 110, 186, 1, Graphics.VCENTER | Graphics.RIGHT);
         graphics.drawImage(GameResources.getLevelUpImage(43), 48, 170, Graphics.VCENTER | Graphics.LEFT);
      }

      // Cursor frame at the row's slot, then the description image for that row in the panel
      // below.
      graphics.drawImage(GameResources.getLevelUpImage(15), shopSlotPositions[shopCursor][0], shopSlotPositions[shopCursor][1], Graphics.VCENTER | Graphics.LEFT);
      graphics.drawImage(GameResources.getLevelUpImage(1), GameCanvas.screenWidth / 2, 210, Graphics.TOP | Graphics.HCENTER);
      graphics.drawImage(GameResources.getLevelUpImage(optionIconIds[shopCursor]), GameCanvas.screenWidth / 2, 219, Graphics.TOP | Graphics.HCENTER);
      graphics.drawImage(GameResources.getLevelUpImage(2), GameCanvas.screenWidth / 2, GameCanvas.screenHeight, Graphics.BOTTOM | Graphics.HCENTER);
      // Coin total, centred at the bottom.
      GraphicsUtil.drawNumber(graphics, GameResources.getLevelUpImage(5), GameData.coins, GameCanvas.screenWidth / 2, GameCanvas.screenHeight - 6, 1, Graphics.BOTTOM | Graphics.HCENTER);
      graphics.drawImage(GameResources.getPublicImage(0), 3, GameCanvas.screenHeight, Graphics.BOTTOM | Graphics.LEFT);
      graphics.drawImage(GameResources.getPublicImage(12), GameCanvas.screenWidth - 3, GameCanvas.screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
   }

   /**
    * Moves the shop cursor with wrapping over rows 0 to 4. The key tested with 32768 buys at the
    * cursor and saves GameData. 65536 leaves for state 16 and resets the cursor to row 0.
    */
   public static void handleShopInput() {
      if (GameCanvas.isKeyPressed(1028)) {
         --shopCursor;
         if (shopCursor < 0) {
            shopCursor = 4;
         }
      } else if (GameCanvas.isKeyPressed(2304)) {
         ++shopCursor;
         if (shopCursor > 4) {
            shopCursor = 0;
         }
      } else if (GameCanvas.isKeyPressed(32768)) {
         if (shopCursor < 3) {
            purchaseUpgrade();
            GameData.save();
         } else if (shopCursor == 3) {
            purchaseUpgrade();
            GameData.save();
         } else if (shopCursor == 4) {
            purchaseUpgrade();
            GameData.save();
         }
      } else if (GameCanvas.isKeyPressed(65536)) {
         shopCursor = 0;
         GameCanvas.setState((byte)16, (byte)1);
      }

   }

   /**
    * Buys the next step of the item under shopCursor only when GameData.coins is strictly greater
    * than its price, so having exactly the price is not enough. An unaffordable attempt changes
    * nothing except through the floor check at the end.
    */
   private static void purchaseUpgrade() {
      switch (shopCursor) {
         case 0:
            // Item 0 unlocks and raises its level together. From level 0 with 1000 coins, the
            // level becomes 1 and upgradePrices[1] = 400 is paid, leaving 600.
            if (GameData.coins - upgradePrices[GameData.upgradeLevels[0] + 1] > 0) {
               if (!GameData.unlocked[shopCursor]) {
                  GameData.unlocked[shopCursor] = true;
               }

               if (GameData.upgradeLevels[shopCursor] < 2) {
                  ++GameData.upgradeLevels[shopCursor];
                  if (GameData.upgradeLevels[0] < 3) {
                     GameData.coins -= upgradePrices[GameData.upgradeLevels[0]];
                  }
               }
            }
            break;
         case 1:
            // While locked, the test uses index level + 3, and the unlock is charged that price.
            // Once unlocked, the test uses level + 4, and after the level rises, upgradePrices[new
            // level + 3] is that same entry. From level 0 with 800 coins: 800 - 700 > 0, level
            // becomes 1, 100 coins left.
            if (GameData.coins - upgradePrices[GameData.upgradeLevels[1] + (GameData.unlocked[1] ? 4 : 3)] > 0) {
               if (!GameData.unlocked[shopCursor]) {
                  GameData.unlocked[shopCursor] = true;
                  GameData.coins -= upgradePrices[GameData.upgradeLevels[1] + 3];
               } else if (GameData.upgradeLevels[shopCursor] < 2) {
                  ++GameData.upgradeLevels[shopCursor];
                  if (GameData.upgradeLevels[1] < 3) {
                     GameData.coins -= upgradePrices[GameData.upgradeLevels[1] + 3];
                  }
               }
            }
            break;
         case 2:
            // Same scheme as item 1 with indices shifted by three: unlock at level + 6, upgrades
            // at level + 7.
            if (GameData.coins - upgradePrices[GameData.upgradeLevels[2] + (GameData.unlocked[2] ? 7 : 6)] > 0) {
               if (!GameData.unlocked[shopCursor]) {
                  GameData.unlocked[shopCursor] = true;
                  GameData.coins -= upgradePrices[GameData.upgradeLevels[2] + 6];
               } else if (GameData.upgradeLevels[shopCursor] < 2) {
                  ++GameData.upgradeLevels[shopCursor];
                  if (GameData.upgradeLevels[2] < 3) {
                     GameData.coins -= upgradePrices[GameData.upgradeLevels[2] + 6];
                  }
               }
            }
            break;
         case 3:
            // Item 3 is bought only while locked, and the charge applies only when its level is
            // below 1.
            if (GameData.coins - upgradePrices[GameData.upgradeLevels[3] + 9] > 0 && !GameData.unlocked[shopCursor]) {
               GameData.unlocked[shopCursor] = true;
               if (GameData.upgradeLevels[3] < 1) {
                  GameData.coins -= upgradePrices[GameData.upgradeLevels[3] + 9];
               }
            }
            break;
         case 4:
            // Bonus purchases raise bonusLevel to at most 2, paying lockPrices[new level]. From 0
            // with 3000 coins, the level becomes 1 and 500 coins remain.
            if (GameData.bonusLevel < 2 && GameData.coins - lockPrices[GameData.bonusLevel + 1] > 0) {
               if (!GameData.bonusOwned) {
                  GameData.bonusOwned = true;
               }

               if (GameData.bonusLevel < 2) {
                  ++GameData.bonusLevel;
                  if (GameData.bonusLevel < 3) {
                     GameData.coins -= lockPrices[GameData.bonusLevel];
                  }
               }
            }
      }

      // After any purchase attempt, a coin total of zero or less is set to 500.
      if (GameData.coins <= 0) {
         GameData.coins = 500;
      }

   }

   public static void drawConfirmDialog(Graphics graphics) {
      graphics.setColor(0);
      graphics.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
      Strings.drawText(16777215, graphics, Strings.get(3, 3), GameCanvas.textX, GameCanvas.textY + 2, Graphics.TOP | Graphics.HCENTER);
      drawSoftKeys(graphics, (byte)0, (byte)1);
   }

   /**
    * The key tested with 32768 saves, reloads GameData and exits through GameCanvas.game; 65536
    * returns to state 4.
    */
   public static void handleConfirm() {
      if (GameCanvas.isKeyPressed(32768)) {
         GameData.save();
         GameData.reload();
         GameCanvas.game.exit();
      } else if (GameCanvas.isKeyPressed(65536)) {
         GameCanvas.setState((byte)4, (byte)0);
      }

   }

   /**
    * Draws the store background, highlight image hoverIndex + 1 at that item's position, the
    * item's hint and the soft-key images, with the info panel on top when it is open.
    */
   public static void drawStore(Graphics graphics) {
      graphics.drawImage(GameResources.getShopImage(0), GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
      graphics.drawImage(GameResources.getShopImage(hoverIndex + 1), menuItemPositions[hoverIndex][0], menuItemPositions[hoverIndex][1], Graphics.TOP | Graphics.LEFT);
      graphics.drawImage(GameResources.getShopImage(hintIconIds[hoverIndex]), 30, 195, Graphics.TOP | Graphics.LEFT);
      graphics.drawImage(GameResources.getPublicImage(0), 5, GameCanvas.screenHeight - 1, Graphics.BOTTOM | Graphics.LEFT);
      graphics.drawImage(GameResources.getPublicImage(1), GameCanvas.screenWidth - 5, GameCanvas.screenHeight - 1, Graphics.BOTTOM | Graphics.RIGHT);
      if (subMenuOpen) {
         drawSubMenuItem(graphics);
      }

   }

   /**
    * While the info panel is open, input goes only to closeSubMenuItem. Otherwise the cursor moves
    * with wrapping over items 0 to 5, 32768 opens the item, and 65536 leaves for state 9,
    * unpausing GameController.currentMode and clearing MenuScreen.started.
    */
   public static void handleStoreInput() {
      if (subMenuOpen) {
         closeSubMenuItem();
      } else if (GameCanvas.isKeyPressed(8256)) {
         ++hoverIndex;
         if (hoverIndex > 5) {
            hoverIndex = 0;
         }
      } else if (GameCanvas.isKeyPressed(4112)) {
         --hoverIndex;
         if (hoverIndex < 0) {
            hoverIndex = 5;
         }
      } else if (GameCanvas.isKeyPressed(32768)) {
         openSubMenuItem(hoverIndex);
      } else if (GameCanvas.isKeyPressed(65536)) {
         GameCanvas.setState((byte)9, (byte)0);
         GameController.currentMode.setPaused(false);
         MenuScreen.started = false;
      }

   }

   /**
    * Each item either starts the purchase of the item numbered GameController.lastState, or, once
    * the stored condition is met, opens an info panel instead.
    */
   private static void openSubMenuItem(int item) {
      // Purchase ids by item: 0 maps to 3, 1 to 1, 2 to 2, 3 to 6, 4 to 5 and 5 to 4. Counters cap
      // at 90 and coins at 99000; at or above the cap, panel 3 opens instead. When the item's flag
      // is already set, panel 2 opens.
      switch (item) {
         case 0:
            if (!GameData.doubleScore && !GameData.tripleScore) {
               GameController.lastState = 3;
               GameController.handler.selectItem(3);
            } else {
               subMenuKind = 2;
               subMenuOpen = true;
            }
            break;
         case 1:
            if (GameData.missiles < 90) {
               GameController.lastState = 1;
               GameController.handler.selectItem(1);
            } else {
               subMenuKind = 3;
               subMenuOpen = true;
            }
            break;
         case 2:
            if (GameData.bombs < 90) {
               GameController.lastState = 2;
               GameController.handler.selectItem(2);
            } else {
               subMenuKind = 3;
               subMenuOpen = true;
            }
            break;
         case 3:
            if (GameData.coins < 99000) {
               GameController.lastState = 6;
               GameController.handler.selectItem(6);
            } else {
               subMenuKind = 3;
               subMenuOpen = true;
            }
            break;
         case 4:
            if (!GameData.manualEnabled) {
               GameController.lastState = 5;
               GameController.handler.selectItem(5);
            } else {
               subMenuKind = 2;
               subMenuOpen = true;
            }
            break;
         case 5:
            if (GameData.heals < 90) {
               GameController.lastState = 4;
               GameController.handler.selectItem(4);
            } else {
               subMenuKind = 3;
               subMenuOpen = true;
            }
      }

   }

   /**
    * Only the key tested with 16416 closes the panel, and GameData is saved as it closes.
    */
   private static void closeSubMenuItem() {
      if (GameCanvas.isKeyPressed(16416)) {
         subMenuOpen = false;
         GameData.save();
      }

   }

   /**
    * Kinds 0, 2 and 3 draw the tips frame, a message image and a button image, and kind 0 adds a
    * header image. Any other value, such as the initial 1, draws nothing.
    */
   private static void drawSubMenuItem(Graphics graphics) {
      switch (subMenuKind) {
         case 0:
            graphics.drawImage(GameResources.getTipsImage(0), GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
            graphics.drawImage(GameResources.getShopImage(7), GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2 - 10, Graphics.VCENTER | Graphics.HCENTER);
            graphics.drawImage(GameResources.getTipsImage(1), GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2 - 50, Graphics.VCENTER | Graphics.HCENTER);
            graphics.drawImage(GameResources.getPublicImage(1), GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2 + 40, Graphics.VCENTER | Graphics.HCENTER);
            break;
         case 2:
            graphics.drawImage(GameResources.getTipsImage(0), GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
            graphics.drawImage(GameResources.getShopImage(8), GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2 - 10, Graphics.VCENTER | Graphics.HCENTER);
            graphics.drawImage(GameResources.getPublicImage(1), GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2 + 40, Graphics.VCENTER | Graphics.HCENTER);
            break;
         case 3:
            graphics.drawImage(GameResources.getTipsImage(0), GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
            graphics.drawImage(GameResources.getShopImage(9), GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2 - 10, Graphics.VCENTER | Graphics.HCENTER);
            graphics.drawImage(GameResources.getPublicImage(1), GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2 + 40, Graphics.VCENTER | Graphics.HCENTER);
      }

   }

   /**
    * Runs the same loading animation as intro phase 0, but finishing sets loadingDone instead of
    * changing the intro phase.
    */
   public static void drawLoadingScreen(Graphics graphics) {
      graphics.setColor(0);
      graphics.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
      GameResources.loadingAnim.setAnchor(Graphics.VCENTER | Graphics.HCENTER);
      GameResources.loadingAnim.setPosition(GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 4 - 15);
      GameResources.loadingAnim.draw(graphics);
      if (GameResources.loadingAnim.isFinished()) {
         loadingDone = 1;
      } else {
         GameResources.loadingAnim.setAnimating(false);
      }

   }

   /**
    * Returns to state 4 on the key tested with 65536 or 16384, or as soon as loadingDone is 1.
    */
   public static void handleExitInput() {
      if (GameCanvas.isKeyPressed(65536) || GameCanvas.isKeyPressed(16384)) {
         GameCanvas.setState((byte)4, (byte)0);
      }

      if (loadingDone == 1) {
         GameCanvas.setState((byte)4, (byte)0);
      }

   }

   /**
    * Applies soundMode to the canvas. Mode 0 calls setVibrate(1), setMusic(0) and applyMusic; mode
    * 1 calls setVibrate(0) and saveSettings. Other values do nothing.
    */
   public static void applyOptionSetting() {
      switch (soundMode) {
         case 0:
            GameCanvas.setVibrate(1);
            GameCanvas.setMusic(0);
            GameCanvas.applyMusic();
            break;
         case 1:
            GameCanvas.setVibrate(0);
            GameCanvas.saveSettings();
      }

   }

   public static void drawHelp(Graphics graphics) {
      graphics.drawImage(GameResources.getBgUiImage(0), GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
      if (pageIndex == 0) {
         graphics.drawImage(GameResources.getHelpImage(0), GameCanvas.screenWidth / 2, 0, Graphics.TOP | Graphics.HCENTER);
         // The page arrow points right on page 0 and is mirrored to the left on page 1.
         graphics.drawImage(GameResources.getHelpImage(3), GameCanvas.screenWidth / 2 + 100, GameCanvas.screenHeight / 2 - 20, Graphics.TOP | Graphics.HCENTER);

         for(int line = 0; line < 10; ++line) {
            Strings.drawText(15649024, graphics, Strings.get(2, 0 + line), 10, 20 * line + 60, Graphics.TOP | Graphics.LEFT);
         }
      } else {
         graphics.drawImage(GameResources.getHelpImage(1), GameCanvas.screenWidth / 2, 0, Graphics.TOP | Graphics.HCENTER);
         GraphicsUtil.drawRegion(graphics, GameResources.getHelpImage(3), 0, 0, 40, 43, javax.microedition.lcdui.game.Sprite.TRANS_MIRROR, GameCanvas.screenWidth / 2 - 100, GameCanvas.screenHeight / 2 - 20, Graphics.TOP | Graphics.HCENTER);

         for(int line = 0; line < 8; ++line) {
            Strings.drawText(15649024, graphics, Strings.get(2, 10 + line), 40, 20 * line + 60, Graphics.TOP | Graphics.LEFT);
         }
      }

      graphics.drawImage(GameResources.getHelpImage(4), GameCanvas.screenWidth - 3, GameCanvas.screenHeight - 2, Graphics.BOTTOM | Graphics.RIGHT);
   }

   /**
    * Pages change only between 0 and 1. Leaving goes to state 9 while MenuScreen.started is set,
    * and to state 4 otherwise.
    */
   public static void handleHelpInput() {
      if (GameCanvas.isKeyPressed(8256)) {
         if (pageIndex == 0) {
            pageIndex = 1;
         }
      } else if (GameCanvas.isKeyPressed(4112)) {
         if (pageIndex == 1) {
            pageIndex = 0;
         }
      } else if (GameCanvas.isKeyPressed(65536)) {
         if (MenuScreen.started) {
            GameCanvas.setState((byte)9, (byte)0);
         } else {
            GameCanvas.setState((byte)4, (byte)0);
         }
      }

   }

   /**
    * The bar clip widens by 25 pixels and the moving image shifts 20 pixels per step; for example,
    * step 4 gives a 100-pixel bar with the image at x 110.
    */
   public static void drawTransitionScreen(Graphics graphics) {
      graphics.setColor(0);
      graphics.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
      graphics.drawImage(GameResources.loadingUi.getImage(0), GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2, Graphics.TOP | Graphics.HCENTER);
      graphics.drawImage(GameResources.loadingUi.getImage(2), 30 + transitionStep * 20, GameCanvas.screenHeight / 2 - 60, Graphics.TOP | Graphics.HCENTER);
      graphics.setClip((GameCanvas.screenWidth - GameResources.loadingUi.getImage(1).getWidth()) / 2, GameCanvas.screenHeight / 2, transitionStep * 25, GameResources.loadingUi.getImage(1).getHeight());
      graphics.drawImage(GameResources.loadingUi.getImage(1), GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2, Graphics.TOP | Graphics.HCENTER);
      graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
      // After the last step the counter returns to 0, so the next transition starts at the first
      // load group.
      if (transitionStep == 8) {
         transitionStep = 0;
      }

   }

   // Loads one group of resources per call until all steps are done
   public static void updateTransition() {
      // Nothing loads while MenuScreen.started is set.
      if (!MenuScreen.started) {
         switch (transitionStep) {
            case 0:
               // Sets currentSlot to 1 here whatever world startLevel stored, and copies it to
               // GameScreen.mode.
               currentSlot = 1;
               GameScreen.mode = currentSlot;
               GameResources.setZombieData(true);
               break;
            case 1:
               GameResources.setWeaponData(true);
               GameResources.setGuideGirlUi(true);
               break;
            case 2:
               GameResources.loadZombieUi();
               GameResources.setResultUi(true);
               break;
            case 3:
               GameResources.setGuidePointUi(true);
               // For a new game, battleMode picks slot 2 with setRamboData(2, ...), otherwise slot
               // 1. For a continued game with hasSave, hasSaveNew picks slot 2, otherwise 1. A
               // continued game without hasSave leaves pendingSlot unchanged.
               if (!GameData.hasContinue) {
                  if (GameData.battleMode) {
                     pendingSlot = 2;
                     GameResources.setRamboData(2, true);
                     GameResources.setHelpUi(true);
                  } else {
                     pendingSlot = 1;
                     GameResources.setHelpUi(true);
                  }
               } else if (hasSave) {
                  if (hasSaveNew) {
                     pendingSlot = 2;
                     GameResources.setRamboData(2, true);
                  } else {
                     pendingSlot = 1;
                     GameResources.setHelpUi(true);
                  }
               }

               GameResources.setTipsUi(true);
               break;
            case 4:
               GameResources.loadPaoHitData();
               // When the bonus item is owned, its data is loaded for its current level.
               if (GameData.bonusOwned) {
                  GameResources.setRamboData(GameData.bonusLevel, true);
               }
               break;
            case 5:
               // Creates GameController.currentMode. Step 6 reads its level, so this step must
               // come first.
               createGameScreen();
               break;
            case 6:
               if (GameController.currentMode.level.type == 4) {
                  GameResources.setFlowerpotUi(true);
               }
               break;
            default:
               break;
         }

         // Step 7 loads nothing. The call that raises the step to 8 also moves to state 9, so a
         // full transition takes eight calls.
         if (transitionStep != 8) {
            ++transitionStep;
         }

         if (transitionStep == 8) {
            GameCanvas.setState((byte)9, (byte)0);
         }
      }

   }

   /**
    * Loads LevelData, then chooses the scene. A continued game with hasSave uses BattleScene on
    * createLevel2 when hasSaveNew is set, else GameplayScreen on createLevel1. A continued game
    * without hasSave uses GameScreen.createScreen on the current level. A new game picks between
    * the same two pairs by battleMode. These pairs match the pendingSlot choice made in
    * updateTransition.
    */
   public static void createGameScreen() {
      LevelData.load();
      if (GameData.hasContinue) {
         Level level;
         if (hasSave) {
            if (hasSaveNew) {
               level = Level.createLevel2();
               GameController.currentMode = new BattleScene(level);
            } else {
               level = Level.createLevel1();
               GameController.currentMode = new GameplayScreen(level);
            }
         } else {
            GameController.currentMode = GameScreen.createScreen(Level.createCurrentLevel());
         }
      } else {
         Level level;
         if (GameData.battleMode) {
            level = Level.createLevel2();
            GameController.currentMode = new BattleScene(level);
         } else {
            level = Level.createLevel1();
            GameController.currentMode = new GameplayScreen(level);
         }
      }

   }
}
