/*
 * Runs a three-page "more games" screen as a small state machine whose current state lives in the
 * static field state. setState stores a state and runState performs its one-time entry action,
 * such as muting and starting a background purchase task (20), opening a URL and ending the midlet
 * (204, 205) or loading a confirmation prompt (206). handleInput is called every frame and paints
 * the screen for the current state and reacts to keys. paintMenu shares page, frame, pulse and the
 * trail fields across frames, so the page changes either when the border animation completes a lap
 * or on a left or right key. Purchase results return through unlockItem, which saves ownership
 * flags with RecordStorage and reports to the host.
 */
package app.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.engine.canvas.GameCanvas;
import com.engine.ui.TextDialog;
import com.game.GameController;

/**
 * More-games promo screen with a scrolling banner and an animated preview frame.
 */
public class PromoScreen {

    /**
     * Static, so every instance shares one state. It starts at -1, which no switch handles, so
     * handleInput draws nothing until setState is called.
     */
    public static int state = -1;
    public String label = "";
    /**
     * Volume captured by saveVolume before muting and written back by applySound(true); static, so
     * it is shared across instances.
     */
    public static int savedVolume;
    public ResultListener host;
    private TextDialog dialog;
    /**
     * One ownership flag per level, read from and written to record slot 1. selectItem treats a
     * value above zero as owned.
     */
    public int[] itemFlags = new int[GameConfig.levelCount];
    private boolean canExit;
    private boolean exitRequested;
    /**
     * The class reads screen dimensions at construction time, so GameCanvas must already know the
     * screen size.
     */
    public final boolean wideScreen = GameCanvas.screenWidth > 128;
    public final int imageCount = 19;
    /**
     * Filled from /moregame/0.png through /moregame/18.png by loadImages; other methods address
     * the images by fixed index.
     */
    public Image[] images = new Image[imageCount];
    boolean exitMode = false;
    /**
     * X of the scrolling banner image, starting 34 px inside the right edge; loadImages resets it
     * to the same value.
     */
    public int scrollX = GameCanvas.screenWidth - 34;
    /**
     * Current page, kept in 1..3 by wrap-around. It picks the title, the announcements, preview
     * image 15 + page - 1 and the page number in the Tj/gz URL property names.
     */
    private int page = 1;
    /**
     * Counter kept in 0..3 by masking with 3. Values 0-1 select the first half of two-frame
     * sprites and 2-3 the second; the banner only scrolls when it is 0. paintMenu and paintFooter
     * both advance it.
     */
    private int frame;
    /**
     * Intro animation step, counted up to 20 and then held, so the intro plays once per loadImages
     * call.
     */
    private int animStep;
    private final int itemSpacing = 22;
    /**
     * Static growth counter for the grid reveal over the preview image; it restarts at 0 whenever
     * the page changes.
     */
    public static int pulse;

    /**
     * Edges of the rectangle the trail runs around, set once when trailPoints is first created in
     * paintMenu.
     */
    int boxLeft = 0;
    int boxTop = 0;
    int boxRight = 0;
    int boxBottom = 0;
    /**
     * Sixteen trail points with index 0 as the head; stays null until the first paintMenu on a
     * screen taller than 160.
     */
    int[][] trailPoints;
    int trailDx = 0;
    int trailDy = 0;
    final int minIndex = 2;
    final int maxIndex = 3;
    /**
     * 0 for no move, 1 after a previous-page key, 2 after a next-page key. paintMenu sets it after
     * drawFrame has run, so drawFrame shifts the side images 5 px outward on the following frame
     * only.
     */
    private int moveDir = 0;

    /**
     * 16 px cells on screens taller than 160, 10 px otherwise.
     */
    public static final int cellWidth = GameCanvas.screenHeight > 160 ? 16 : 10;
    public static final int cellHeight = GameCanvas.screenHeight > 160 ? 16 : 10;
    /**
     * Rounds up so the columns cover the width: at height 240, 120 / 16 = 7 plus 1 gives 8
     * columns, 128 px wide.
     */
    public static final int gridCols = (GameCanvas.screenHeight < 320 ? 120 : 170) / cellWidth + ((GameCanvas.screenHeight < 320 ? 120 : 170) / cellWidth == 0 ? 0 : 1);
    /**
     * At height 240 this is 50 / 16 = 3 plus 1, giving 4 rows.
     */
    public static final int gridRows = (GameCanvas.screenHeight < 320 ? 50 : 110) / cellHeight + ((GameCanvas.screenHeight < 320 ? 110 : 50) / cellHeight == 0 ? 0 : 1);
    public int itemIndex;
    public static boolean paused = false;
    private static final int bottomMargin = GameCanvas.screenHeight - 30;

    private int highlightColor = 0xFFFFFF;
    private int shadowColor = 0x333333;

    public String[] labels = null;
    public int selectedTab = 0;

    /**
     * Sets the UI state and runs its entry action.
     */
    public void setState(int newState) {
        // The state must be stored first because runState switches on it. States with no case in
        // runState, such as 201, only change what handleInput draws.
        state = newState;
        runState();
    }

    /**
     * Must run before applySound(false); calling it after muting would store 0, and the later
     * restore would stay silent.
     */
    private void saveVolume() {
        savedVolume = GameCanvas.volume;
    }

    /**
     * true restores the volume saved by saveVolume, false mutes.
     */
    private void applySound(boolean on) {
        GameCanvas.setVolume(on ? savedVolume : 0);
    }

    /**
     * Fills the whole screen, then a lighter band that leaves 16 px strips at top and bottom. It
     * ends with the colour set to black for text drawn afterwards.
     */
    public void drawBackground(Graphics g) {
        g.setColor(0x33CCCC);
        g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        g.setColor(0x99CCFF);
        g.fillRect(0, 16, GameCanvas.screenWidth, GameCanvas.screenHeight - 16 - 16);
        g.setColor(0);
    }

    /**
     * Main constructor - sets up promo screen.
     */
    public PromoScreen(ResultListener host) {
        this.host = host;
        loadRecords();
        // Field initializers run before this body, so images is a fresh empty array and the load
        // always happens here. The same check inside loadImages is what stops later calls from
        // reloading files.
        if (images[0] == null) {
            loadImages();
        }
    }

    /**
     * Load saved game records / unlock flags.
     */
    public void loadRecords() {
        // The storage must be loaded before readValue can return saved values.
        RecordStorage.loadData();
        for (int i = 0; i < GameConfig.levelCount; i++) {
            // Slot 1 with key i; the value is stored as it is, and selectItem only tests whether
            // it is above zero.
            itemFlags[i] = RecordStorage.readValue(1, i);
        }
    }

    /**
     * Save current unlock flags to storage.
     */
    public void saveRecords() {
        // All flags are written before a single saveData, so the whole array is persisted in one
        // save.
        for (int i = 0; i < GameConfig.levelCount; i++) {
            RecordStorage.writeValue(itemFlags[i], 1, i);
        }
        RecordStorage.saveData();
    }

    /**
     * Handle item selection - starts the purchase unless the item is already owned.
     */
    public boolean selectItem(int index) {
        // Declines only when the item is marked in unlockFlags and already owned. For example, a
        // flagged item with itemFlags 0 or an unflagged item both go on to state 20.
        if (!GameConfig.unlockFlags[index] || itemFlags[index] <= 0) {
            GameController.lastMode = -1;
            GameCanvas.resetState();
            // itemIndex must be set before setState(20), because the entry action for 20 reads
            // every purchase argument by this index.
            itemIndex = index;
            setState(20);
            return true;
        }
        return false;
    }

    /**
     * State machine - handle transition actions.
     */
    public void runState() {
        switch (state) {
            case 20:
                // Saves the volume, then mutes for the background task; unlockItem turns the sound
                // back on.
                saveVolume();
                applySound(false);
                // Each argument comes from a GameConfig parallel array at the same itemIndex.
                startDownload(GameConfig.levelIds[itemIndex], GameConfig.levelVersions[itemIndex],
                        GameConfig.promptTexts[itemIndex], GameConfig.levelCosts[itemIndex],
                        GameConfig.serviceId, GameConfig.serviceCode);
                break;
            case 203:
                // loadImages also resets page, animStep and scrollX, so the menu restarts from
                // page 1. exitMode makes the back key end the midlet instead of returning to the
                // host.
                loadImages();
                exitMode = true;
                break;
            case 204:
                // The property name holds the current page number, for example Tj2Url on page 2.
                String tjUrl = GameCanvas.midlet.getAppProperty("Tj" + page + "Url");
                openUrl(tjUrl);
                break;
            case 205:
                exitGame();
                break;
            case 206:
                // Mutes as state 20 does; the cancel path in handleInput restores the sound.
                saveVolume();
                applySound(false);
                // The dialog is created on first use and reused, so repeat visits only replace its
                // text.
                if (dialog == null) {
                    dialog = new TextDialog();
                }
                dialog.setText("\u4e0b\u8f7d\u6e38\u620f\u53ef\u80fd\u4f1a\u9000\u51fa\u6e38\u620f\uff0c\u662f\u5426\u786e\u5b9a\uff1f");
                break;
        }
    }

    /**
     * Per-frame update and drawing for the current state.
     */
    public void handleInput() {
        switch (state) {
            case 201:
            case 203:
                paintMenu(GameCanvas.graphics);
                break;

            case 204:
                if (canExitNow() || exitRequested) {
                    break;
                }
                GameCanvas.graphics.setColor(0);
                GameCanvas.graphics.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
                GameCanvas.graphics.setColor(0xFFFFFF);
                GameCanvas.graphics.drawString("\u6309\u4efb\u610f\u952e\u8fd4\u56de", GameCanvas.screenWidth >> 1, GameCanvas.screenHeight >> 1, Graphics.TOP | Graphics.HCENTER);
                if ((GameCanvas.keyState != 0)) {
                    if (exitMode) {
                        setState(203);
                    } else {
                        setState(201);
                    }
                }
                break;

            case 205:
                if (canExitNow() || exitRequested) {
                    break;
                }
                GameCanvas.graphics.setColor(0);
                GameCanvas.graphics.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
                GameCanvas.graphics.setColor(0xFFFFFF);
                GameCanvas.graphics.drawString("\u6309\u4efb\u610f\u952e\u8fd4\u56de", GameCanvas.screenWidth >> 1, GameCanvas.screenHeight >> 1, Graphics.TOP | Graphics.HCENTER);
                if ((GameCanvas.keyState != 0)) {
                    GameCanvas.keyState = 0;
                    host.notifyDone();
                }
                break;

            case 206:
                // Each line's y is 24 + i * (14 + gap), with a gap of 5 on screens taller than 220
                // and 2 otherwise. At height 240 lines start at 24, 43 and 62.
                drawBackground(GameCanvas.graphics);
                String[] lines = dialog.splitLines(GameCanvas.screenWidth - 10, GameCanvas.screenHeight);
                int lineHeight = 14;
                for (int i = 0; i < lines.length; i++) {
                    drawOutlinedText(GameCanvas.graphics, lines[i], 5,
                            24 + i * (lineHeight + (GameCanvas.screenHeight > 220 ? 5 : 2)),
                            0, 0, 0);
                }
                // Gives the host the labels for the two soft keys shown under the prompt.
                host.notifyText("\u786e\u5b9a", 0);
                host.notifyMessage("\u53D6\u6D88", 0);

                // Key 32768 confirms and moves to 205, whose entry action exits through the
                // download URL. Key 65536 cancels back to the menu and restores the volume muted
                // on entry to 206.
                if (GameCanvas.isKeyPressed(32768)) {
                    setState(205);
                } else if (GameCanvas.isKeyPressed(65536)) {
                    setState(201);
                    applySound(true);
                }
                break;
        }
    }

    private void exitGame() {
        exitRequested = false;
        // canExitNow returns true, so this branch runs: the download URL request is attempted and
        // the midlet is destroyed whether or not the request throws.
        if (canExitNow()) {
            try {
                openDownloadUrl();
            } catch (Exception e) {
            }
            exitRequested = true;
            GameCanvas.midlet.notifyDestroyed();
            return;
        }
        if (isVendorSamsung()) {
            try {
                openDownloadUrl();
            } catch (Exception e) {
            }
            if (canExit) {
                exitRequested = true;
                GameCanvas.midlet.notifyDestroyed();
            }
            return;
        }
        if ("Nokia".equals("sonyericsson")) {
            try {
                openDownloadUrl();
            } catch (Exception e) {
                if (canExit) {
                    exitRequested = true;
                    GameCanvas.midlet.notifyDestroyed();
                }
                return;
            }
            exitRequested = true;
            GameCanvas.midlet.notifyDestroyed();
            return;
        }
        try {
            openDownloadUrl();
        } catch (Exception e) {
        }
        exitRequested = true;
        GameCanvas.midlet.notifyDestroyed();
    }

    private void openDownloadUrl() throws Exception {
        // Opens the URL held in the app property named gz plus the page, for example gz3Url on
        // page 3.
        GameCanvas.midlet.platformRequest(GameCanvas.midlet.getAppProperty("gz" + page + "Url"));
    }

    private boolean canExitNow() {
        return true;
    }

    private boolean isVendorSamsung() {
        return "Nokia".equals("Samsung");
    }

    /**
     * Open URL via platform request and exit the game.
     */
    public void openUrl(String url) {
        exitRequested = false;
        // canExitNow returns true, so this branch runs: the URL request is attempted and the
        // midlet is destroyed whether or not it throws.
        if (canExitNow()) {
            try {
                openPlatformUrl(url);
            } catch (Exception e) {
            }
            exitRequested = true;
            GameCanvas.midlet.notifyDestroyed();
            return;
        }
        if (isVendorSamsung()) {
            try {
                openPlatformUrl(url);
            } catch (Exception e) {
            }
            if (canExit) {
                exitRequested = true;
                GameCanvas.midlet.notifyDestroyed();
            }
            return;
        }
        if ("Nokia".equals("sonyericsson")) {
            try {
                openPlatformUrl(url);
            } catch (Exception e) {
                if (canExit) {
                    exitRequested = true;
                    GameCanvas.midlet.notifyDestroyed();
                }
                return;
            }
            exitRequested = true;
            GameCanvas.midlet.notifyDestroyed();
            return;
        }
        try {
            openPlatformUrl(url);
        } catch (Exception e) {
        }
        exitRequested = true;
        GameCanvas.midlet.notifyDestroyed();
    }

    public void openPlatformUrl(String url) throws Exception {
        GameCanvas.midlet.platformRequest(url);
    }

    /**
     * Draw text with an outline (shadow).
     */
    public static void drawOutlinedText(Graphics g, String text, int x, int y, int anchor, int textColor, int outlineColor) {
        g.setFont(GameCanvas.font);
        // When both colours match, as in every call in this class, the four offset copies are
        // skipped and the text is drawn once.
        if (outlineColor != textColor) {
            g.setColor(outlineColor);
            // Four copies shifted one pixel left, right, up and down form the outline, and the
            // text drawn last covers their middle.
            g.drawString(text, x - 1, y, anchor);
            g.drawString(text, x + 1, y, anchor);
            g.drawString(text, x, y - 1, anchor);
            g.drawString(text, x, y + 1, anchor);
        }
        g.setColor(textColor);
        g.drawString(text, x, y, anchor);
    }

    /**
     * Draw image with anchor handling.
     */
    public static void drawImageAnchored(Graphics g, Image img, int x, int y, int srcX, int srcY, int width, int height, int anchor) {
        // Turns the anchor into a top-left corner. For example, HCENTER at x 100 with width 20
        // moves x to 90.
        if ((anchor & Graphics.RIGHT) == Graphics.RIGHT) {
            x -= width;
        }
        if ((anchor & Graphics.BOTTOM) == Graphics.BOTTOM) {
            y -= height;
        }
        if ((anchor & Graphics.HCENTER) == Graphics.HCENTER) {
            x -= width >> 1;
        }
        if ((anchor & Graphics.VCENTER) == Graphics.VCENTER) {
            y -= height >> 1;
        }
        // The clip exposes one width x height cell of the image, shifted by srcX/srcY, which
        // acts as a sprite sheet. The clip is then reset to the full screen.
        g.setClip(x, y, width, height);
        g.drawImage(img, x - srcX, y - srcY, Graphics.TOP | Graphics.LEFT);
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
    }

    /**
     * Draw scrolling banner image.
     */
    public void drawScrollingBanner(Graphics g, Image img, int clipX, int clipY, int clipW) {
        // Clips to a strip exactly as tall as the image, so the image can slide past the left and
        // right edges.
        g.setClip(clipX, clipY, clipW, img.getHeight());
        g.setColor(0xFFFFFF);
        g.drawImage(img, scrollX, clipY, Graphics.TOP | Graphics.LEFT);
        // Moves 2 px only when frame is 0, that is once every four calls, which keeps the scroll
        // slow.
        if (frame == 0) {
            scrollX -= 2;
        }
        // Once the image is fully off the left edge it restarts at the right edge.
        if (scrollX < -img.getWidth()) {
            scrollX = GameCanvas.screenWidth;
        }
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
    }

    /**
     * Draw panel frame with corners.
     */
    protected void drawFrame(Graphics g, int left, int right, int top, int anchor, int cornerAnchor) {
        // Image 0 sits at the left edge and its 180 degree rotation at the right. moveDir pushes
        // the matching side 5 px outward for one frame after a page key.
        int cornerLeft = moveDir == 1 ? 5 : 0;
        g.drawImage(images[0], left - cornerLeft, top, anchor);
        int cornerRight = moveDir == 2 ? 5 : 0;
        g.drawRegion(images[0], 0, 0, images[0].getWidth(), images[0].getHeight(), javax.microedition.lcdui.game.Sprite.TRANS_ROT180, right + cornerRight, top, cornerAnchor);
        int leftCornerX = left - (moveDir == 1 ? 5 : 0) - 5;
        // The left and right halves of image 18 go 5 px beyond each side image.
        g.drawRegion(images[18], 0, 0, images[18].getWidth() / 2, images[18].getHeight(), 0, leftCornerX, top, anchor);
        int rightCornerX = right + (moveDir == 2 ? 5 : 0) + 5;
        g.drawRegion(images[18], images[18].getWidth() / 2, 0, images[18].getWidth() / 2, images[18].getHeight(), 0, rightCornerX, top, cornerAnchor);
    }

    /**
     * Load all promo images.
     */
    public void loadImages() {
        page = 1;
        animStep = 0;
        scrollX = GameCanvas.screenWidth - 34;
        // Images are loaded only once per instance. If one file fails, the loop stops there, the
        // error is printed and the later slots stay null.
        if (images[0] == null) {
            try {
                for (int i = 0; i < imageCount; i++) {
                    images[i] = Image.createImage("/moregame/" + i + ".png");
                }
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("\u52A0\u8F7D\u66F4\u591A\u6E38\u620F\u56FE\u7247\u5F02\u5E38");
            }
        }
    }

    /**
     * Main paint method - renders promo UI and handles its keys.
     */
    public void paintMenu(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);

        if (GameCanvas.screenWidth > 128) {
            g.drawImage(images[2], 0, 0, Graphics.TOP | Graphics.LEFT);
            g.drawImage(images[1], 0, GameCanvas.screenHeight, Graphics.BOTTOM | Graphics.LEFT);
        }
        if (GameCanvas.screenHeight >= 320) {
            g.drawImage(images[5], GameCanvas.screenWidth - 1, GameCanvas.screenHeight - images[1].getHeight(), Graphics.BOTTOM | Graphics.RIGHT);
            g.drawRegion(images[5], 0, 0, images[5].getWidth(), images[5].getHeight(), javax.microedition.lcdui.game.Sprite.TRANS_MIRROR, 1, GameCanvas.screenHeight - images[1].getHeight(), Graphics.BOTTOM | Graphics.LEFT);
        }

        drawScrollingBanner(g, images[14], 0, 5, GameCanvas.screenWidth);

        // Image 11 steps through three positions during steps 0-4, 5-9 and 10 onward. Image 12
        // appears from step 10, skipping steps 12 and 15 so it blinks twice.
        if (animStep < 20) {
            animStep++;
        }
        if (animStep < 5) {
            g.drawImage(images[11], 19, -49, Graphics.TOP | Graphics.LEFT);
        } else if (animStep < 10) {
            g.drawImage(images[11], 4, -34, Graphics.TOP | Graphics.LEFT);
        } else {
            g.drawImage(images[11], -16, -14, Graphics.TOP | Graphics.LEFT);
            if (animStep != 12 && animStep != 15) {
                g.drawImage(images[12], 3, 3, Graphics.TOP | Graphics.LEFT);
                g.drawImage(images[12], 3, 3, Graphics.TOP | Graphics.LEFT);
            }
        }

        // frame advances before image 7 is cut, so each half shows for two frames.
        frame++;
        frame &= 3;

        int frameOffset = frame < 2 ? 0 : images[7].getHeight() / 2;
        g.drawRegion(images[7], 0, frameOffset, images[7].getWidth(), images[7].getHeight() / 2, 0, 0, GameCanvas.screenHeight, Graphics.BOTTOM | Graphics.LEFT);

        if (GameCanvas.screenHeight == 360) {
            g.drawImage(images[6], 1 + (frame < 2 ? 0 : 2), GameCanvas.screenHeight - 10, Graphics.BOTTOM | Graphics.LEFT);
            g.drawImage(images[8], 21, GameCanvas.screenHeight - 9 + (frame < 2 ? 0 : 2), Graphics.BOTTOM | Graphics.LEFT);
        } else if (GameCanvas.screenHeight > 160) {
            g.drawImage(images[6], 1 + (frame < 2 ? 0 : 2), GameCanvas.screenHeight - 7, Graphics.BOTTOM | Graphics.LEFT);
            g.drawImage(images[8], 21, GameCanvas.screenHeight - 6 + (frame < 2 ? 0 : 2), Graphics.BOTTOM | Graphics.LEFT);
        } else {
            g.drawImage(images[8], 2, GameCanvas.screenHeight - 6 + (frame < 2 ? 0 : 2), Graphics.BOTTOM | Graphics.LEFT);
        }

        // At width 640 the return or exit label is drawn as text; otherwise image 9 supplies it,
        // with the right half used in exit mode and the left half otherwise.
        if (GameCanvas.screenWidth == 640) {
            g.setColor(0xFFFFFF);
            g.drawString(exitMode ? "\u9000\u51FA" : "\u8FD4\u56DE", GameCanvas.screenWidth - 5, GameCanvas.screenHeight - 5, Graphics.BOTTOM | Graphics.RIGHT);
        } else {
            g.drawRegion(images[9], exitMode ? images[9].getWidth() / 2 : 0, 0, images[9].getWidth() / 2, images[9].getHeight(), 0, GameCanvas.screenWidth - 4, GameCanvas.screenHeight - 4, Graphics.BOTTOM | Graphics.RIGHT);
        }

        // The title's y depends on screen size. At 240x240 it is 22 + 15 = 37; at height 160 it is
        // 22 + 5 + 10 = 37.
        int lineY = 22 + (GameCanvas.screenHeight > 360 ? 150 : (GameCanvas.screenHeight > 320 ? 30 : (GameCanvas.screenHeight > 220 ? 15 : 5))) - (GameCanvas.screenWidth > 320 ? 3 : 0) + (GameCanvas.screenHeight == 160 ? 10 : 0);
        // Screens 128 px wide or less use the second name of each pair.
        int titleIndex = GameCanvas.screenWidth > 128 ? 0 : 1;
        drawOutlinedText(g, GameConfig.gameNames[page - 1][titleIndex], GameCanvas.screenWidth / 2, lineY, Graphics.TOP | Graphics.HCENTER, 0x999999, 0x999999);

        // Drops below the title by 14 plus the same size-based gap; at height 240, 37 becomes 66.
        lineY += 14 + (GameCanvas.screenHeight > 360 ? 150 : (GameCanvas.screenHeight > 320 ? 30 : (GameCanvas.screenHeight > 220 ? 15 : 5)));

        Image pageImage = null;
        if (GameCanvas.screenHeight > 160) {
            // Pages 1-3 use images 15-17.
            pageImage = images[15 + page - 1];
            g.drawImage(pageImage, GameCanvas.screenWidth / 2, lineY, Graphics.TOP | Graphics.HCENTER);

            g.setColor(0);
            for (int col = 0; col < gridCols; col++) {
                for (int row = 0; row < gridRows; row++) {
                    // Each cell's black square shrinks as pulse grows, and cells with a smaller
                    // col + row reach zero first, so the image is uncovered diagonally from the
                    // top left. With 16 px cells, cell (0,0) is full at pulse 0, 9 px at pulse 10
                    // and gone at pulse 20.
                    int fillWidth = col + row + cellWidth - pulse + 3;
                    int fillHeight = col + row + cellHeight - pulse + 3;
                    if (fillWidth >= 0 && fillHeight >= 0) {
                        if (fillWidth > cellWidth) {
                            fillWidth = cellWidth;
                        }
                        if (fillHeight > cellHeight) {
                            fillHeight = cellHeight;
                        }
                        // (cellWidth - fillWidth >> 1) parses as (cellWidth - fillWidth) >> 1,
                        // because shifts bind looser than subtraction. That centres the growing
                        // square inside its cell.
                        g.fillRect(
                                (GameCanvas.screenWidth - pageImage.getWidth()) / 2 + col * cellWidth + (cellWidth - fillWidth >> 1),
                                lineY + row * cellHeight + (cellHeight - fillHeight >> 1),
                                fillWidth, fillHeight);
                    }
                }
            }

            // Narrow screens step by 2, so the reveal finishes in about half the frames.
            if (GameCanvas.screenWidth > 208) {
                pulse++;
            } else {
                pulse += 2;
            }

            // One-time setup: every point starts at the box's top-left corner and the head starts
            // moving down. The box is the preview rectangle grown by 3 px at left and top.
            if (trailPoints == null) {
                trailPoints = new int[16][2];
                trailDx = 0;
                trailDy = 2;
                boxLeft = (GameCanvas.screenWidth - pageImage.getWidth()) / 2 - 3;
                boxTop = lineY - 3;
                boxRight = (GameCanvas.screenWidth + pageImage.getWidth()) / 2;
                boxBottom = lineY + pageImage.getHeight();
                for (int i = 0; i < trailPoints.length; i++) {
                    trailPoints[i][0] = (GameCanvas.screenWidth - pageImage.getWidth()) / 2 - 3;
                    trailPoints[i][1] = lineY - 3;
                }
            }

            // Three moves per frame make the trail travel 6 px a frame.
            for (int step = 0; step < 3; step++) {
                // The steering makes the head go down the left edge, right along the bottom, up
                // the right edge and left along the top. Each later test overrides an earlier one
                // once the head passes a corner.
                if (trailPoints[0][0] < boxLeft + 2 && trailPoints[0][1] < boxTop + 10) {
                    trailDx = 0;
                    trailDy = 2;
                } else if (trailPoints[0][1] <= boxTop && trailPoints[0][0] < boxRight + 10) {
                    trailDx = -2;
                    trailDy = 0;
                }
                if (trailPoints[0][0] >= boxRight && trailPoints[0][1] > boxBottom - 10) {
                    trailDx = 0;
                    trailDy = -2;
                } else if (trailPoints[0][1] >= boxBottom && trailPoints[0][0] > boxLeft - 10) {
                    trailDx = 2;
                    trailDy = 0;
                }
                trailPoints[0][0] += trailDx;
                trailPoints[0][1] += trailDy;

                // After the head moves, each point takes its predecessor's position, so the tail
                // lags the head by one step per index.
                for (int i = trailPoints.length - 1; i >= 1; i--) {
                    trailPoints[i][0] = trailPoints[i - 1][0];
                    trailPoints[i][1] = trailPoints[i - 1][1];
                }

                // The tail's position shows which edges are finished: the left bar up to the tail,
                // then the bottom, then the right side, then the top up to the tail, so the
                // finished part of the lap stays drawn.
                if (trailPoints[trailPoints.length - 1][0] == boxLeft) {
                    g.setColor(0xFF6633);
                    g.fillRect(boxLeft, boxTop, 2, trailPoints[trailPoints.length - 1][1] - boxTop);
                } else if (trailPoints[trailPoints.length - 1][1] == boxBottom + 1) {
                    g.setColor(0xFF6633);
                    g.fillRect(boxLeft, boxTop, 2, boxBottom + 1 - boxTop);
                    g.fillRect(boxLeft, boxBottom + 1, trailPoints[trailPoints.length - 1][0] - boxLeft, 2);
                } else if (trailPoints[trailPoints.length - 1][0] == boxRight + 1) {
                    g.setColor(0xFF6633);
                    g.fillRect(boxLeft, boxTop, 2, boxBottom + 1 - boxTop);
                    g.fillRect(boxLeft, boxBottom + 1, boxRight + 3 - boxLeft, 2);
                    g.fillRect(boxRight + 1, trailPoints[trailPoints.length - 1][1], 2, boxBottom + 1 - trailPoints[trailPoints.length - 1][1]);
                } else if (trailPoints[trailPoints.length - 1][1] == boxTop) {
                    g.setColor(0xFF6633);
                    g.fillRect(boxLeft, boxTop, 2, boxBottom + 1 - boxTop);
                    g.fillRect(boxLeft, boxBottom + 1, boxRight + 3 - boxLeft, 2);
                    g.fillRect(boxRight + 1, boxTop, 2, boxBottom + 1 - boxTop);
                    g.fillRect(trailPoints[trailPoints.length - 1][0], boxTop, boxRight + 3 - trailPoints[trailPoints.length - 1][0], 2);
                }

                for (int i = 0; i < trailPoints.length; i++) {
                    // The colour brightens toward the head: index 0 adds 8 * 0x1300, giving
                    // 0xFFFE33, while index 15 adds 0 and keeps 0xFF6633.
                    g.setColor(0xFF6633 + (trailPoints.length - i) / 2 * 0x1300);
                    g.fillRect(trailPoints[i][0], trailPoints[i][1], 2, 2);
                }

                // The white frame flashes while the head covers the last 18 px of its lap along
                // the top edge.
                if (trailPoints[0][0] >= boxLeft + 2 && trailPoints[0][0] <= boxLeft + 20 && trailPoints[0][1] < boxTop + 10) {
                    g.setColor(0xFFFFFF);
                    g.drawRect((GameCanvas.screenWidth - pageImage.getWidth()) / 2 - 2, lineY - 2, pageImage.getWidth() + 1 + 2, pageImage.getHeight() + 1 + 2);
                    g.drawRect((GameCanvas.screenWidth - pageImage.getWidth()) / 2 - 3, lineY - 3, pageImage.getWidth() + 5, pageImage.getHeight() + 5);
                }

                // The lap ends here: the page advances with wrap-around and the grid reveal
                // restarts for the new preview.
                if (trailPoints[0][0] == boxLeft + 2 && trailPoints[0][1] < boxTop + 10) {
                    page = page == 3 ? 1 : page + 1;
                    pulse = 0;
                }
            }

            g.setColor(0xFFFFFF);
            // Page indicator: a 56 px white strip holding three 17x8 cells spaced 18 px apart. The
            // current page's cell is red with image 13 over it, and each cell shows the i-th 4x5
            // piece of image 10.
            g.fillRect(boxLeft + 2, boxBottom - 10, 56, 10);
            Image dotImage = images[10];
            for (int i = 0; i < 3; i++) {
                if (page - 1 == i) {
                    g.setColor(0xFF0000);
                } else {
                    g.setColor(0x333333);
                }
                g.fillRect(boxLeft + i * 18 + 4, boxBottom - 9, 17, 8);
                if (page - 1 == i) {
                    g.drawImage(images[13], boxLeft + i * 18 + 10, boxBottom - 9, Graphics.BOTTOM | Graphics.LEFT);
                }
                drawImageAnchored(g, dotImage, boxLeft + i * 18 + 10, boxBottom - 7, i * 4, 0, 4, 5, Graphics.TOP | Graphics.LEFT);
            }

            g.setColor(0xFFFFFF);
            g.drawRect((GameCanvas.screenWidth - pageImage.getWidth()) / 2 - 1, lineY - 1, pageImage.getWidth() + 1, pageImage.getHeight() + 1);
            // A fixed double white border sits around the preview inside the moving trail.
            g.drawRect((GameCanvas.screenWidth - pageImage.getWidth()) / 2 - 4, lineY - 4, pageImage.getWidth() + 7, pageImage.getHeight() + 7);

            drawFrame(g, (GameCanvas.screenWidth - pageImage.getWidth()) / 2 - 5, (GameCanvas.screenWidth + pageImage.getWidth()) / 2 + 5, lineY + pageImage.getHeight() / 2, Graphics.VCENTER | Graphics.RIGHT, Graphics.VCENTER | Graphics.LEFT);
            // The next line is measured with image 15's height whatever the page, so text below
            // stays put when pages change.
            lineY += images[15].getHeight() + (GameCanvas.screenHeight >= 220 ? 15 : 5);

        } else if (GameCanvas.screenHeight > 128) {
            // Small screens draw three 4x5 pieces of image 10 in place of the preview. The pieces
            // at centre and centre + 8 are fixed at offsets 20 and 8; only the left piece follows
            // the page.
            g.drawRegion(images[10], 20, 0, 4, 5, 0, GameCanvas.screenWidth >> 1, GameCanvas.screenHeight - 30 - 2, Graphics.BOTTOM | Graphics.HCENTER);
            g.drawRegion(images[10], 8, 0, 4, 5, 0, (GameCanvas.screenWidth >> 1) + 8, GameCanvas.screenHeight - 30 - 2, Graphics.BOTTOM | Graphics.HCENTER);
            g.drawRegion(images[10], 4 * (page - 1), 0, 4, 5, 0, (GameCanvas.screenWidth >> 1) - 8, GameCanvas.screenHeight - 30 - 2, Graphics.BOTTOM | Graphics.HCENTER);
            drawFrame(g, (GameCanvas.screenWidth - 15) / 2 - 20, (GameCanvas.screenWidth + 15) / 2 + 20, GameCanvas.screenHeight - 35, Graphics.VCENTER | Graphics.RIGHT, Graphics.VCENTER | Graphics.LEFT);
        } else {
            drawFrame(g, 16, GameCanvas.screenWidth - 16, GameCanvas.screenHeight / 2, Graphics.VCENTER | Graphics.RIGHT, Graphics.VCENTER | Graphics.LEFT);
        }

        // Three announcement lines for the current page, spaced like the dialog text.
        for (int i = 0; i < 3; i++) {
            drawOutlinedText(g, GameConfig.announcements[page - 1][i], GameCanvas.screenWidth / 2, lineY, Graphics.TOP | Graphics.HCENTER, 0xFFFFFF, 0xFFFFFF);
            lineY += 14 + (GameCanvas.screenHeight > 220 ? 5 : 2);
        }

        // Cleared each frame, so drawFrame's nudge lasts only one frame after a page key.
        moveDir = 0;
        // Keys 16 and 4096 go back a page, wrapping from 1 to 3.
        if (GameCanvas.isKeyPressed(16) || GameCanvas.isKeyPressed(4096)) {
            page = page == 1 ? 3 : page - 1;
            moveDir = 1;
            // Same height test as where pageImage and trailPoints are set; smaller screens leave
            // both null, so the trail reset must be skipped there.
            if (GameCanvas.screenHeight > 160) {
                trailPoints[0][0] = (GameCanvas.screenWidth - pageImage.getWidth()) / 2 - 3;
                trailPoints[0][1] = boxTop;
                trailDx = 0;
                trailDy = 2;
                pulse = 0;
            }
        } else if (GameCanvas.isKeyPressed(64) || GameCanvas.isKeyPressed(8192)) {
            page = page == 3 ? 1 : page + 1;
            moveDir = 2;
            if (GameCanvas.screenHeight > 160) {
                trailPoints[0][0] = (GameCanvas.screenWidth - pageImage.getWidth()) / 2 - 3;
                trailPoints[0][1] = boxTop;
                trailDx = 0;
                trailDy = 2;
                pulse = 0;
            }
        } else if (GameCanvas.isKeyPressed(32768) || GameCanvas.isKeyPressed(16384) || GameCanvas.isKeyPressed(32)) {
            setState(206);
            GameCanvas.clearInput();
        } else if (GameCanvas.isKeyPressed(65536)) {
            if (exitMode) {
                GameCanvas.midlet.notifyDestroyed();
            } else {
                host.notifyDone();
            }
        }
    }

    /**
     * Paint footer banner (alternate layout).
     */
    public void paintFooter(Graphics g, int layout) {
        // Layouts above 1 fall back to 0: layout 0 anchors the footer to the screen bottom, layout
        // 1 to the top.
        if (layout > 1) {
            layout = 0;
        }
        // Uses the same frame counter as paintMenu, so calling both in one tick advances the
        // animation twice.
        frame++;
        frame &= 3;
        Image footerImage = images[3];
        int clipHeight = footerImage.getHeight() >> 1;
        int clipOffsetY = frame < 2 ? 0 : images[3].getHeight() / 2;
        // In layout 1 the half-height strip is bottom-anchored at y equal to its own height, so
        // its top sits flush with the screen top.
        g.drawRegion(footerImage, 0, clipOffsetY, images[3].getWidth(), images[3].getHeight() / 2, 0, GameCanvas.screenWidth, layout == 0 ? GameCanvas.screenHeight : clipHeight, Graphics.BOTTOM | Graphics.RIGHT);
        g.drawImage(images[4], GameCanvas.screenWidth - 10, layout == 0 ? GameCanvas.screenHeight - 4 + (frame < 2 ? 0 : 2) : images[4].getHeight() + (frame < 2 ? 0 : 2), Graphics.BOTTOM | Graphics.RIGHT);
        g.drawImage(images[6], GameCanvas.screenWidth - 95 + (frame < 2 ? 0 : 2), layout == 0 ? GameCanvas.screenHeight - 6 : images[6].getHeight() + 3, Graphics.BOTTOM | Graphics.LEFT);
    }

    /**
     * Handle touch/key to open the promo menu.
     */
    public void handleSelect() {
        // Triggered by the back key or a touch inside the 150x100 area at the bottom-right corner.
        if (GameCanvas.isKeyPressed(65536) || GameCanvas.isPointerIn(GameCanvas.screenWidth - 150, GameCanvas.screenHeight - 100, 150, 100)) {
            // When GameCanvas.state is 4 the menu returns to the host on back; from any other
            // state it ends the midlet instead.
            if (GameCanvas.state == 4) {
                exitMode = false;
            } else {
                exitMode = true;
            }
            host.notifyCode((byte) 0x77);
            setState(201);
        }
    }

    /**
     * Mark item as unlocked and save records.
     */
    public void unlockItem(boolean result, int index) {
        // Ownership is recorded and saved only on success.
        if (result) {
            itemFlags[index] = 1;
            saveRecords();
        }
        // Sound is restored on both success and failure, undoing the mute set on entry to state
        // 20, before the host gets the result.
        applySound(true);
        host.notifyResult(result, index);
    }

    /**
     * Starts the background task for the selected item.
     */
    public void startDownload(String url, String filename, String iconUrl, int payType, String extra, String extra2) {
        // The current itemIndex is passed along with the item's data, together with this screen.
        new SaveTask(this, url, filename, iconUrl, payType, extra, extra2, itemIndex).start();
    }
}
