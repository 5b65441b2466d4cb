/*
 * Holds three fixed grids of cell codes 0 to 3, collected in patterns, plus per-instance cursor
 * and pending state. centerX reads GameController.currentMode when an instance is created, so a
 * mode must be current before a Pattern is constructed.
 */
package game;

import com.game.GameController;

import java.util.Vector;

public class Pattern {

    public static int[][] patternOne = {
            {1, 1, 1, 1, 3},
            {0, 0, 0, 0, 1},
            {2, 2, 2, 2, 2},
            {0, 0, 0, 0, 1},
            {3, 3, 3, 3, 3}
    };

    public static int[][] patternTwo = {
            {0, 0, 1, 0, 0},
            {0, 3, 3, 3, 0},
            {1, 3, 1, 3, 1},
            {0, 3, 3, 3, 0},
            {0, 0, 1, 0, 0}
    };

    public static int[][] patternThree = {
            {1, 0, 0, 0, 0},
            {0, 3, 0, 0, 0},
            {1, 0, 1, 0, 0},
            {0, 3, 0, 2, 0},
            {1, 0, 1, 0, 1},
            {0, 3, 0, 2, 0},
            {1, 0, 1, 0, 0},
            {0, 3, 0, 0, 0},
            {1, 0, 0, 0, 0}
    };

    /**
     * Indexed 0 to 2; every row has five cells, and patternThree is nine rows tall.
     */
    public static int[][][] patterns = {
            patternOne,
            patternTwo,
            patternThree
    };

    private Vector pending = new Vector();

    private static int cellSize = 16;

    private int cursorX = 0;
    private int cursorY = 0;

    private int centerX = GameController.currentMode.clipX + GameController.currentMode.clipWidth;
}
