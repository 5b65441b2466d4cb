package game;

import com.engine.canvas.GameCanvas;

import java.io.DataInputStream;
import java.io.IOException;

class Stage {

    public int x;

    public int y;

    public int[][] entries;

    private final Level owner;

    public Stage(Level owner, DataInputStream input) {
        this.owner = owner;
        try {
            x = input.readInt();
            y = input.readInt();
            // An x of 240 and a y of 320 stand for the full screen width and height and are
            // replaced by the actual canvas size.
            if (x == 240) {
                x = GameCanvas.screenWidth;
            }
            if (y == 320) {
                y = GameCanvas.screenHeight;
            }
            int entryCount = input.readInt();
            // Every entry is six ints; a read failure leaves later entries zero.
            entries = new int[entryCount][6];
            int i = 0;
            while (i < entryCount) {
                entries[i][0] = input.readInt();
                entries[i][1] = input.readInt();
                entries[i][2] = input.readInt();
                entries[i][3] = input.readInt();
                entries[i][4] = input.readInt();
                entries[i][5] = input.readInt();
                i++;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
