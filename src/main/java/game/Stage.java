package game;

import com.engine.canvas.GameCanvas;

import java.io.DataInputStream;
import java.io.IOException;

class Stage {

    public int width;

    public int height;

    public int[][] rects;

    private final Level owner;

    public Stage(Level owner, DataInputStream input) {
        this.owner = owner;
        try {
            width = input.readInt();
            height = input.readInt();
            // Widths of 240 and heights of 320 stand for full screen and are replaced by the
            // actual canvas size.
            if (width == 240) {
                width = GameCanvas.screenWidth;
            }
            if (height == 320) {
                height = GameCanvas.screenHeight;
            }
            int recs = input.readInt();
            // Every rectangle is six ints; a read failure leaves later entries zero.
            rects = new int[recs][6];
            int i = 0;
            while (i < recs) {
                rects[i][0] = input.readInt();
                rects[i][1] = input.readInt();
                rects[i][2] = input.readInt();
                rects[i][3] = input.readInt();
                rects[i][4] = input.readInt();
                rects[i][5] = input.readInt();
                i++;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
