/*
 * Shows a number as rolling odometer digits that count toward a target. tick steps value toward
 * targetValue in jumps sized by the remaining distance, recomputes each digit's pixel offset
 * within a virtual column of glyphs, and scrolls the current offsets toward those targets. draw
 * clips to the counter and paints the glyphs near each offset. Glyphs come from UI image 8, cut
 * into ten regions, or from drawString when that image is missing.
 */
package game;

import com.landerex.GraphicsUtil;

import javax.microedition.lcdui.Graphics;

public class DigitCounter {

    /**
     * Position i in the virtual column holds digit 9 - i, so 9 sits at the top and offsets grow
     * toward smaller digits.
     */
    private int[] digitOrder = { 9, 8, 7, 6, 5, 4, 3, 2, 1, 0 };

    /**
     * Current pixel offset of each digit in the column, most significant digit first.
     */
    private int[] digitOffsets;

    private int[] targetOffsets;

    private int digitCount;

    /**
     * Defaults used when the digit image is missing.
     */
    private int digitWidth = 6;

    private int digitHeight = 12;

    /**
     * Pixels each digit moves per tick.
     */
    private int scrollSpeed;

    // value currently shown by this counter.
    private int value;

    private int targetValue;

    private boolean animating = false;

    /**
     * True when offsets grow, that is, when counting down.
     */
    private boolean scrollUp = true;

    /**
     * Ticks since value last stepped; canSettle compares it with digitHeight / scrollSpeed.
     */
    private int settleTicks = 0;

    public DigitCounter(int value) {
        // The glyph size must be known before initDigits, since every offset is a multiple of
        // digitHeight.
        if( GameResources.getZombieUiImage(8) != null ){
            digitWidth = GameResources.getZombieUiImage(8).getWidth() / 10;
            digitHeight = GameResources.getZombieUiImage(8).getHeight();
        }
        initDigits(value);
    }

    /* determines how many digits are needed to fill display. */
    private void initDigits(int value) {
        this.value = value;
        this.targetValue = value;
        // Uses at least five digits, padded with leading zeros, so 1234 shows as 01234; the count
        // is fixed here, so later values with more digits show only their low digits.
        digitCount = Math.max(5, (value+"").length());
        digitOffsets = new int[digitCount];
        targetOffsets = new int[digitCount];
        int i = digitCount-1;
        while( i >= 0){
            int offset = digitOffset(value % 10);
            digitOffsets[i] = offset;
            targetOffsets[i] = offset;
            value /= 10;
            i--;
        }
        updateSpeed();
    }

    // determine digit offset value
    private int digitOffset(int num) {
        // The offset is (9 - num) * digitHeight; for example, digit 3 at height 12 sits at 72.
        return (digitOrder.length-num-1) * digitHeight;
    }

    /* sets the value to count towards and the scroll direction. */
    public void setTarget(int newTarget) {
        targetValue = newTarget;
        animating = true;
        scrollUp = value > targetValue;
    }

    /* determines the target offsets that this.value corresponds to. */
    private void updateTargetOffsets(){
        int src = this.value;
        int i = digitCount-1;
        while( i >= 0){
            int offset = digitOffset(src % 10);
            this.targetOffsets[i] = offset;
            src /= 10;
            i--;
        }
    }

    /* steps the value towards the target and scrolls the digits. */
    public void tick() {
        if ( animating || value != targetValue ) {
            // Once the current scroll has had time to settle, value moves by scrollSpeed /
            // digitHeight + 1. That is 1, 1, 2 or 3 for distances below 5, 5 to 9, 10 to 19, and
            // 20 or more. Each step is at most the smallest distance in its band, so value lands
            // exactly on the target.
            if ( canSettle() ) {
                animating = false;
                if (value < targetValue) {
                    value += scrollSpeed / digitHeight + 1;
                } else if (value > targetValue) {
                    value -= scrollSpeed / digitHeight + 1;
                }
                updateTargetOffsets();
                updateSpeed();
                settleTicks = 0;
            }
        }
        countTick();
        int i = 0;
        while( i < digitCount ){
            scrollDigit(i);
            i++;
        }
    }

    /* scrolls a single digit */
    private void scrollDigit(int index) {
        if (targetOffsets[index] == digitOffsets[index]) {
            return;
        }
        if (scrollUp) {
            digitOffsets[index] += scrollSpeed;
            // Offsets wrap around the ten-glyph column, which is 10 * digitHeight pixels tall.
            if (digitOffsets[index] >= 10 * digitHeight) {
                digitOffsets[index] -= 10 * digitHeight;
            }
        } else {
            digitOffsets[index] -= scrollSpeed;
            if (digitOffsets[index] < 0) {
                digitOffsets[index] += 10 * digitHeight;
            }
        }
    }

    public void draw(Graphics g, int x, int y) {
        int oldClipX = g.getClipX();
        int oldClipY = g.getClipY();
        int oldClipWidth = g.getClipWidth();
        int oldClipHeight = g.getClipHeight();
        // Digits sit digitWidth + 7 pixels apart, and the caller's clip is restored afterwards.
        g.setClip(x, y, digitCount*digitWidth + 112, digitHeight);
        int i = 0;
        while( i < digitCount ){
            drawDigit(g, i, x + i*digitWidth + i*7, y);
            i++;
        }
        g.setClip(oldClipX, oldClipY, oldClipWidth, oldClipHeight);
    }

    private void drawDigit(Graphics g, int index, int x, int y) {
        int i = 0;
        while( i <= 9 ){
            int drawY = y - digitOffsets[index] + (i * digitHeight);
            // Glyphs within one digitHeight of y are drawn, so a digit in motion shows parts of
            // two glyphs.
            if( drawY > y-digitHeight &&
                    drawY <= y+digitHeight ){
                if( GameResources.getZombieUiImage(8) != null ){
                    GraphicsUtil.drawRegion(g, GameResources.getZombieUiImage(8),
                            digitOrder[i], x, drawY, javax.microedition.lcdui.game.Sprite.TRANS_NONE, Graphics.TOP | Graphics.LEFT);
                }else{
                    g.drawString(digitOrder[i]+"", x, drawY, Graphics.TOP | Graphics.HCENTER);
                }
                // Below the last glyph, 0, a second 9 is drawn so that scrolling from 0 to 9 looks
                // continuous.
                if( i == 9 ){
                    if( drawY + digitHeight < y + digitHeight){
                        if( GameResources.getZombieUiImage(8) != null ){
                            GraphicsUtil.drawRegion(g, GameResources.getZombieUiImage(8),
                                    9, x, drawY + digitHeight, javax.microedition.lcdui.game.Sprite.TRANS_NONE, Graphics.TOP | Graphics.LEFT);
                        }else{
                            g.drawString("9", x, drawY + digitHeight, Graphics.TOP | Graphics.HCENTER);
                        }
                    }
                }
            }
            i++;
        }
    }

    /* determines distance between current and target values,
     * and adjusts speed accordingly. */
    private void updateSpeed() {
        // For example, digitHeight 12 gives speeds 1, 6, 12 and 24 for the four distance bands.
        int dist = Math.abs(value - targetValue);
        if (dist < 5) {
            scrollSpeed = digitHeight / 10;
        } else if (dist >= 5 && dist < 10) {
            scrollSpeed = digitHeight / 2;
        } else if (dist >= 10 && dist < 20) {
            scrollSpeed = digitHeight;
        } else if (dist >= 20) {
            scrollSpeed = digitHeight * 2;
        }
    }

    private void countTick() {
        settleTicks++;
    }

    private boolean canSettle() {
        // A speed of 0, which occurs when digitHeight is below 10 and the distance below 5, lets
        // value step at every tick.
        if (scrollSpeed == 0) {
            return true;
        }
        if (settleTicks >= digitHeight / scrollSpeed) {
            return true;
        }
        return false;
    }
}
