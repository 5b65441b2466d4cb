/*
 * Loads the level table from the level_data resource: a count, then for each level an id, flags,
 * an underscore-separated list of ints and a name. getLevelParts then finds a level's list by its
 * id.
 */
package game;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public class LevelData {

    private static int[] levelIds;

    private static int[] levelFlags;

    private static int[][] levelParts;

    private static String[] levelNames;

    public static int[] defaultLevel = {0};

    public static int[] bossLevels = {4};

    public static int[] levelSizes = {6, 6, 6, 6, 6, 6, 4};

    public static void load() {
        DataInputStream input = GameResources.openResourceStream("level_data", -1, 3);
        try {
            // A read failure prints the stack trace and leaves the remaining entries null or zero.
            int length = input.readInt();
            levelIds = new int[length];
            levelFlags = new int[length];
            levelParts = new int[length][];
            levelNames = new String[length];
            int i = 0;
            while (i < length) {
                levelIds[i] = input.readInt();
                levelFlags[i] = input.readInt();
                levelParts[i] = splitInts(input.readUTF().trim(), '_');
                levelNames[i] = input.readUTF();
                i++;
            }
            input.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * An unknown id falls back to the first level's parts.
     */
    public static int[] getLevelParts(int id) {
        int index = 0;
        int i = 0;
        while (i < levelIds.length) {
            if (levelIds[i] == id) {
                index = i;
                break;
            }
            i++;
        }
        return levelParts[index];
    }

    public static int[] splitInts(String source, char separator) {
        Vector parts = new Vector();
        String work = "";
        // The first two characters are skipped, so "p_1_2_3" yields {1, 2, 3}; an empty piece,
        // such as one from two separators in a row, makes Integer.parseInt throw
        // NumberFormatException.
        int i = 2;
        while (i < source.length()) {
            char c = source.charAt(i);
            if (c != separator) {
                work = work + c;
            } else {
                parts.addElement(work);
                work = "";
            }
            i++;
        }
        parts.addElement(work);
        int[] result = new int[parts.size()];
        int j = 0;
        while (j < parts.size()) {
            result[j] = Integer.parseInt((String) parts.elementAt(j));
            j++;
        }
        return result;
    }

}
