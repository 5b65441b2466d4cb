/*
 * Parses eight text tables whose lines are split with "|" and stores them in public static column
 * arrays, one array per field position. Every loader follows the same path: a Strings reader takes
 * in the whole stream, the stream is closed, one array per column is allocated with the reader's
 * row count, and each line is then split and its fields parsed into slot i of every column. The
 * arrays of one table are parallel, so index i in each of them describes the same row. Each loader
 * replaces only its own table's arrays, and no order among the loaders is required. Any exception
 * is printed and swallowed, so callers get no error signal.
 */
package app.data;

import com.landerex.Strings;

import java.io.DataInputStream;

/**
 * Holds all loaded tables as static state shared by the whole program; every field stays null
 * until its table's loader has run, and each later call replaces the arrays rather than refilling
 * them, so code that kept an old array reference keeps seeing the old rows.
 */
public class TableLoader {
    /**
     * Base table columns, one byte per row: baseColumnN holds field N of every line, so
     * baseColumn27 holds the 28th field.
     */
    public static byte[] baseColumn0;
    public static byte[] baseColumn1;
    public static byte[] baseColumn2;
    public static byte[] baseColumn3;
    public static byte[] baseColumn4;
    public static byte[] baseColumn5;
    public static byte[] baseColumn6;
    public static byte[] baseColumn7;
    public static byte[] baseColumn8;
    public static byte[] baseColumn9;
    public static byte[] baseColumn10;
    public static byte[] baseColumn11;
    public static byte[] baseColumn12;
    public static byte[] baseColumn13;
    public static byte[] baseColumn14;
    public static byte[] baseColumn15;
    public static byte[] baseColumn16;
    public static byte[] baseColumn17;
    public static byte[] baseColumn18;
    public static byte[] baseColumn19;
    public static byte[] baseColumn20;
    public static byte[] baseColumn21;
    public static byte[] baseColumn22;
    public static byte[] baseColumn23;
    public static byte[] baseColumn24;
    public static byte[] baseColumn25;
    public static byte[] baseColumn26;
    public static byte[] baseColumn27;
    /**
     * Name table: nameColumn0 keeps field 0 as text exactly as split, and nameColumn1 to
     * nameColumn6 hold byte fields 1 to 6.
     */
    public static String[] nameColumn0;
    public static byte[] nameColumn1;
    public static byte[] nameColumn2;
    public static byte[] nameColumn3;
    public static byte[] nameColumn4;
    public static byte[] nameColumn5;
    public static byte[] nameColumn6;
    /**
     * Stat table with mixed widths: field 0 is text, field 1 and fields 10 to 13 are bytes, and
     * fields 2 to 9 and 14 to 27 are shorts, so a row must fit -128..127 in the byte columns and
     * -32768..32767 in the short columns.
     */
    public static String[] statColumn0;
    public static byte[] statColumn1;
    public static short[] statColumn2;
    public static short[] statColumn3;
    public static short[] statColumn4;
    public static short[] statColumn5;
    public static short[] statColumn6;
    public static short[] statColumn7;
    public static short[] statColumn8;
    public static short[] statColumn9;
    public static byte[] statColumn10;
    public static byte[] statColumn11;
    public static byte[] statColumn12;
    public static byte[] statColumn13;
    public static short[] statColumn14;
    public static short[] statColumn15;
    public static short[] statColumn16;
    public static short[] statColumn17;
    public static short[] statColumn18;
    public static short[] statColumn19;
    public static short[] statColumn20;
    public static short[] statColumn21;
    public static short[] statColumn22;
    public static short[] statColumn23;
    public static short[] statColumn24;
    public static short[] statColumn25;
    public static short[] statColumn26;
    public static short[] statColumn27;
    /**
     * Flag table: 28 byte columns with the same shape as the base table, filled only by
     * loadFlagTable.
     */
    public static byte[] flagColumn0;
    public static byte[] flagColumn1;
    public static byte[] flagColumn2;
    public static byte[] flagColumn3;
    public static byte[] flagColumn4;
    public static byte[] flagColumn5;
    public static byte[] flagColumn6;
    public static byte[] flagColumn7;
    public static byte[] flagColumn8;
    public static byte[] flagColumn9;
    public static byte[] flagColumn10;
    public static byte[] flagColumn11;
    public static byte[] flagColumn12;
    public static byte[] flagColumn13;
    public static byte[] flagColumn14;
    public static byte[] flagColumn15;
    public static byte[] flagColumn16;
    public static byte[] flagColumn17;
    public static byte[] flagColumn18;
    public static byte[] flagColumn19;
    public static byte[] flagColumn20;
    public static byte[] flagColumn21;
    public static byte[] flagColumn22;
    public static byte[] flagColumn23;
    public static byte[] flagColumn24;
    public static byte[] flagColumn25;
    public static byte[] flagColumn26;
    public static byte[] flagColumn27;
    /**
     * Item table: field 0 is text, fields 9 and 23 are shorts, and every other field from 1 to 27
     * is a byte.
     */
    public static String[] itemColumn0;
    public static byte[] itemColumn1;
    public static byte[] itemColumn2;
    public static byte[] itemColumn3;
    public static byte[] itemColumn4;
    public static byte[] itemColumn5;
    public static byte[] itemColumn6;
    public static byte[] itemColumn7;
    public static byte[] itemColumn8;
    public static short[] itemColumn9;
    public static byte[] itemColumn10;
    public static byte[] itemColumn11;
    public static byte[] itemColumn12;
    public static byte[] itemColumn13;
    public static byte[] itemColumn14;
    public static byte[] itemColumn15;
    public static byte[] itemColumn16;
    public static byte[] itemColumn17;
    public static byte[] itemColumn18;
    public static byte[] itemColumn19;
    public static byte[] itemColumn20;
    public static byte[] itemColumn21;
    public static byte[] itemColumn22;
    public static short[] itemColumn23;
    public static byte[] itemColumn24;
    public static byte[] itemColumn25;
    public static byte[] itemColumn26;
    public static byte[] itemColumn27;
    /**
     * Small table has no text column: fields 0 and 2 are bytes, fields 1, 3 and 4 are shorts.
     */
    public static byte[] smallColumn0;
    public static short[] smallColumn1;
    public static byte[] smallColumn2;
    public static short[] smallColumn3;
    public static short[] smallColumn4;
    /**
     * Skill table: field 0 is text, followed by six short fields.
     */
    public static String[] skillColumn0;
    public static short[] skillColumn1;
    public static short[] skillColumn2;
    public static short[] skillColumn3;
    public static short[] skillColumn4;
    public static short[] skillColumn5;
    public static short[] skillColumn6;
    /**
     * Extra table: seven byte columns, fields 0 to 6 of each line.
     */
    public static byte[] extraColumn0;
    public static byte[] extraColumn1;
    public static byte[] extraColumn2;
    public static byte[] extraColumn3;
    public static byte[] extraColumn4;
    public static byte[] extraColumn5;
    public static byte[] extraColumn6;

    /**
     * Fills baseColumn0 to baseColumn27 from the stream; each line needs at least 28 fields, each
     * a whole number from -128 to 127. The stream is closed here once loading succeeds, so the
     * caller must not read from it afterward.
     */
    public static void loadBaseTable(DataInputStream stream) {
        try {
            Strings reader = null;
            reader = new Strings();
            // The whole stream is taken in up front so that count and getLine(i) can be used
            // below; if load throws, the close on the next line is skipped and the arrays from any
            // earlier call stay in place.
            reader.load(stream);
            // Closing happens before any parsing, so a bad row later on does not leave the stream
            // open.
            stream.close();
            String[] parts = null;
            
            // count sizes every column; with zero rows all 28 arrays become empty, the loop never
            // runs, and earlier arrays are still replaced.
            int count = reader.count;
            // Fresh arrays go into the static fields before parsing starts, so if row 5 of 10
            // throws, rows 0 to 4 keep their parsed values and rows 5 to 9 stay 0.
            baseColumn0 = new byte[count];
            baseColumn1 = new byte[count];
            baseColumn2 = new byte[count];
            baseColumn3 = new byte[count];
            baseColumn4 = new byte[count];
            baseColumn5 = new byte[count];
            baseColumn6 = new byte[count];
            baseColumn7 = new byte[count];
            baseColumn8 = new byte[count];
            baseColumn9 = new byte[count];
            baseColumn10 = new byte[count];
            baseColumn11 = new byte[count];
            baseColumn12 = new byte[count];
            baseColumn13 = new byte[count];
            baseColumn14 = new byte[count];
            baseColumn15 = new byte[count];
            baseColumn16 = new byte[count];
            baseColumn17 = new byte[count];
            baseColumn18 = new byte[count];
            baseColumn19 = new byte[count];
            baseColumn20 = new byte[count];
            baseColumn21 = new byte[count];
            baseColumn22 = new byte[count];
            baseColumn23 = new byte[count];
            baseColumn24 = new byte[count];
            baseColumn25 = new byte[count];
            baseColumn26 = new byte[count];
            baseColumn27 = new byte[count];
            
            // Row i of the reader goes to slot i of every column, which keeps the arrays parallel.
            for(int i = 0;i < count;i++) {
                parts = null;
                
                // Fields are taken by position: a line with fewer than 28 parts throws
                // ArrayIndexOutOfBoundsException at the first missing index, while extra parts are
                // ignored.
                parts = Strings.split(reader.getLine(i),"|");
                // Byte.parseByte takes a signed decimal, so "-3" is stored as -3, but it throws
                // NumberFormatException for "128" or for a field with spaces such as " 5".
                baseColumn0[i] = Byte.parseByte(parts[0]);
                baseColumn1[i] = Byte.parseByte(parts[1]);
                baseColumn2[i] = Byte.parseByte(parts[2]);
                baseColumn3[i] = Byte.parseByte(parts[3]);
                baseColumn4[i] = Byte.parseByte(parts[4]);
                baseColumn5[i] = Byte.parseByte(parts[5]);
                baseColumn6[i] = Byte.parseByte(parts[6]);
                baseColumn7[i] = Byte.parseByte(parts[7]);
                baseColumn8[i] = Byte.parseByte(parts[8]);
                baseColumn9[i] = Byte.parseByte(parts[9]);
                baseColumn10[i] = Byte.parseByte(parts[10]);
                baseColumn11[i] = Byte.parseByte(parts[11]);
                baseColumn12[i] = Byte.parseByte(parts[12]);
                baseColumn13[i] = Byte.parseByte(parts[13]);
                baseColumn14[i] = Byte.parseByte(parts[14]);
                baseColumn15[i] = Byte.parseByte(parts[15]);
                baseColumn16[i] = Byte.parseByte(parts[16]);
                baseColumn17[i] = Byte.parseByte(parts[17]);
                baseColumn18[i] = Byte.parseByte(parts[18]);
                baseColumn19[i] = Byte.parseByte(parts[19]);
                baseColumn20[i] = Byte.parseByte(parts[20]);
                baseColumn21[i] = Byte.parseByte(parts[21]);
                baseColumn22[i] = Byte.parseByte(parts[22]);
                baseColumn23[i] = Byte.parseByte(parts[23]);
                baseColumn24[i] = Byte.parseByte(parts[24]);
                baseColumn25[i] = Byte.parseByte(parts[25]);
                baseColumn26[i] = Byte.parseByte(parts[26]);
                baseColumn27[i] = Byte.parseByte(parts[27]);
                parts = null;
                
            }
            // Reached only after every row has parsed; an exception on any row jumps straight to
            // the catch below and skips this call.
            reader.release();
            reader = null;
        } catch (Exception e) {
            // The error is only printed and the method returns normally, so a caller can tell a
            // failed load only by inspecting the arrays.
            e.printStackTrace();
        }
    }

    /**
     * Fills the name table from the stream: field 0 is kept as text and fields 1 to 6 must parse
     * as bytes; the stream is closed after loading, as in the other loaders.
     */
    public static void loadNameTable(DataInputStream stream) {
        try {
            Strings reader = null;
            reader = new Strings();
            reader.load(stream);
            stream.close();
            String[] parts = null;
            
            // With zero rows all seven name arrays become empty, and the arrays from an earlier
            // call are still dropped.
            int count = reader.count;
            nameColumn0 = new String[count];
            nameColumn1 = new byte[count];
            nameColumn2 = new byte[count];
            nameColumn3 = new byte[count];
            nameColumn4 = new byte[count];
            nameColumn5 = new byte[count];
            nameColumn6 = new byte[count];
            
            for(int i = 0;i < count;i++) {
                parts = null;
                
                // Each line needs at least seven parts; a shorter line throws at the first missing
                // index and leaves this row and all later rows at null or 0.
                parts = Strings.split(reader.getLine(i),"|");
                // The text column is stored without trimming or checks, so an empty field becomes
                // an empty string, not null.
                nameColumn0[i] = parts[0];
                // Fields 1 to 6 share the byte limit: "127" fits, "200" throws and stops the whole
                // load.
                nameColumn1[i] = Byte.parseByte(parts[1]);
                nameColumn2[i] = Byte.parseByte(parts[2]);
                nameColumn3[i] = Byte.parseByte(parts[3]);
                nameColumn4[i] = Byte.parseByte(parts[4]);
                nameColumn5[i] = Byte.parseByte(parts[5]);
                nameColumn6[i] = Byte.parseByte(parts[6]);
                parts = null;
                
            }
            // Like every loader, release runs only when all rows parsed without an exception.
            reader.release();
            reader = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the stat table; each line needs at least 28 fields, with field 0 as text and the rest
     * parsed as bytes or shorts by column, as laid out on the field declarations.
     */
    public static void loadStatTable(DataInputStream stream) {
        try {
            Strings reader = null;
            reader = new Strings();
            reader.load(stream);
            stream.close();
            String[] parts = null;
            
            // count sizes all 28 stat arrays at once, before any row is read.
            int count = reader.count;
            statColumn0 = new String[count];
            statColumn1 = new byte[count];
            // Short columns hold values from -32768 to 32767, so a stat such as 1000 fits here
            // where a byte column would reject it.
            statColumn2 = new short[count];
            statColumn3 = new short[count];
            statColumn4 = new short[count];
            statColumn5 = new short[count];
            statColumn6 = new short[count];
            statColumn7 = new short[count];
            statColumn8 = new short[count];
            statColumn9 = new short[count];
            statColumn10 = new byte[count];
            statColumn11 = new byte[count];
            statColumn12 = new byte[count];
            statColumn13 = new byte[count];
            statColumn14 = new short[count];
            statColumn15 = new short[count];
            statColumn16 = new short[count];
            statColumn17 = new short[count];
            statColumn18 = new short[count];
            statColumn19 = new short[count];
            statColumn20 = new short[count];
            statColumn21 = new short[count];
            statColumn22 = new short[count];
            statColumn23 = new short[count];
            statColumn24 = new short[count];
            statColumn25 = new short[count];
            statColumn26 = new short[count];
            statColumn27 = new short[count];
            
            for(int i = 0;i < count;i++) {
                parts = null;
                
                // A row missing any of fields 0 to 27 throws, and because the arrays are already
                // in place, later rows keep their zero defaults.
                parts = Strings.split(reader.getLine(i),"|");
                statColumn0[i] = parts[0];
                // Field 1 is a byte, unlike fields 2 to 9 beside it: "300" here throws even though
                // it would fit in the short columns.
                statColumn1[i] = Byte.parseByte(parts[1]);
                // Short.parseShort takes a signed decimal: "-1200" is stored as -1200, while
                // "40000" throws NumberFormatException and ends the load.
                statColumn2[i] = Short.parseShort(parts[2]);
                statColumn3[i] = Short.parseShort(parts[3]);
                statColumn4[i] = Short.parseShort(parts[4]);
                statColumn5[i] = Short.parseShort(parts[5]);
                statColumn6[i] = Short.parseShort(parts[6]);
                statColumn7[i] = Short.parseShort(parts[7]);
                statColumn8[i] = Short.parseShort(parts[8]);
                statColumn9[i] = Short.parseShort(parts[9]);
                // Fields 10 to 13 switch back to bytes, so they fall under the -128..127 limit.
                statColumn10[i] = Byte.parseByte(parts[10]);
                statColumn11[i] = Byte.parseByte(parts[11]);
                statColumn12[i] = Byte.parseByte(parts[12]);
                statColumn13[i] = Byte.parseByte(parts[13]);
                // From field 14 to the last field 27 every column is a short again.
                statColumn14[i] = Short.parseShort(parts[14]);
                statColumn15[i] = Short.parseShort(parts[15]);
                statColumn16[i] = Short.parseShort(parts[16]);
                statColumn17[i] = Short.parseShort(parts[17]);
                statColumn18[i] = Short.parseShort(parts[18]);
                statColumn19[i] = Short.parseShort(parts[19]);
                statColumn20[i] = Short.parseShort(parts[20]);
                statColumn21[i] = Short.parseShort(parts[21]);
                statColumn22[i] = Short.parseShort(parts[22]);
                statColumn23[i] = Short.parseShort(parts[23]);
                statColumn24[i] = Short.parseShort(parts[24]);
                statColumn25[i] = Short.parseShort(parts[25]);
                statColumn26[i] = Short.parseShort(parts[26]);
                statColumn27[i] = Short.parseShort(parts[27]);
                parts = null;
                
            }
            reader.release();
            reader = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the flag table with 28 byte columns in the same way as loadBaseTable, but into the
     * flagColumn fields only.
     */
    public static void loadFlagTable(DataInputStream stream) {
        try {
            Strings reader = null;
            reader = new Strings();
            reader.load(stream);
            stream.close();
            String[] parts = null;
            
            // Zero rows leave all 28 flag arrays empty.
            int count = reader.count;
            flagColumn0 = new byte[count];
            flagColumn1 = new byte[count];
            flagColumn2 = new byte[count];
            flagColumn3 = new byte[count];
            flagColumn4 = new byte[count];
            flagColumn5 = new byte[count];
            flagColumn6 = new byte[count];
            flagColumn7 = new byte[count];
            flagColumn8 = new byte[count];
            flagColumn9 = new byte[count];
            flagColumn10 = new byte[count];
            flagColumn11 = new byte[count];
            flagColumn12 = new byte[count];
            flagColumn13 = new byte[count];
            flagColumn14 = new byte[count];
            flagColumn15 = new byte[count];
            flagColumn16 = new byte[count];
            flagColumn17 = new byte[count];
            flagColumn18 = new byte[count];
            flagColumn19 = new byte[count];
            flagColumn20 = new byte[count];
            flagColumn21 = new byte[count];
            flagColumn22 = new byte[count];
            flagColumn23 = new byte[count];
            flagColumn24 = new byte[count];
            flagColumn25 = new byte[count];
            flagColumn26 = new byte[count];
            flagColumn27 = new byte[count];
            
            for(int i = 0;i < count;i++) {
                parts = null;
                
                // Each line must hold at least 28 fields; a short line stops the load with rows
                // from this one on left at 0.
                parts = Strings.split(reader.getLine(i),"|");
                // Every flag field uses Byte.parseByte, so each value must be a plain decimal
                // within -128..127, such as "0" or "1".
                flagColumn0[i] = Byte.parseByte(parts[0]);
                flagColumn1[i] = Byte.parseByte(parts[1]);
                flagColumn2[i] = Byte.parseByte(parts[2]);
                flagColumn3[i] = Byte.parseByte(parts[3]);
                flagColumn4[i] = Byte.parseByte(parts[4]);
                flagColumn5[i] = Byte.parseByte(parts[5]);
                flagColumn6[i] = Byte.parseByte(parts[6]);
                flagColumn7[i] = Byte.parseByte(parts[7]);
                flagColumn8[i] = Byte.parseByte(parts[8]);
                flagColumn9[i] = Byte.parseByte(parts[9]);
                flagColumn10[i] = Byte.parseByte(parts[10]);
                flagColumn11[i] = Byte.parseByte(parts[11]);
                flagColumn12[i] = Byte.parseByte(parts[12]);
                flagColumn13[i] = Byte.parseByte(parts[13]);
                flagColumn14[i] = Byte.parseByte(parts[14]);
                flagColumn15[i] = Byte.parseByte(parts[15]);
                flagColumn16[i] = Byte.parseByte(parts[16]);
                flagColumn17[i] = Byte.parseByte(parts[17]);
                flagColumn18[i] = Byte.parseByte(parts[18]);
                flagColumn19[i] = Byte.parseByte(parts[19]);
                flagColumn20[i] = Byte.parseByte(parts[20]);
                flagColumn21[i] = Byte.parseByte(parts[21]);
                flagColumn22[i] = Byte.parseByte(parts[22]);
                flagColumn23[i] = Byte.parseByte(parts[23]);
                flagColumn24[i] = Byte.parseByte(parts[24]);
                flagColumn25[i] = Byte.parseByte(parts[25]);
                flagColumn26[i] = Byte.parseByte(parts[26]);
                flagColumn27[i] = Byte.parseByte(parts[27]);
                parts = null;
                
            }
            reader.release();
            reader = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the item table: field 0 is text, fields 9 and 23 are shorts, and the other fields up
     * to 27 are bytes; the stream is closed after loading.
     */
    public static void loadItemTable(DataInputStream stream) {
        try {
            Strings reader = null;
            reader = new Strings();
            reader.load(stream);
            stream.close();
            String[] parts = null;
            
            // All 28 item arrays get the same length, the reader's row count.
            int count = reader.count;
            itemColumn0 = new String[count];
            itemColumn1 = new byte[count];
            itemColumn2 = new byte[count];
            itemColumn3 = new byte[count];
            itemColumn4 = new byte[count];
            itemColumn5 = new byte[count];
            itemColumn6 = new byte[count];
            itemColumn7 = new byte[count];
            itemColumn8 = new byte[count];
            // Field 9 is one of the two short columns of this table, so it may hold values such as
            // 5000 that the byte columns around it would reject.
            itemColumn9 = new short[count];
            itemColumn10 = new byte[count];
            itemColumn11 = new byte[count];
            itemColumn12 = new byte[count];
            itemColumn13 = new byte[count];
            itemColumn14 = new byte[count];
            itemColumn15 = new byte[count];
            itemColumn16 = new byte[count];
            itemColumn17 = new byte[count];
            itemColumn18 = new byte[count];
            itemColumn19 = new byte[count];
            itemColumn20 = new byte[count];
            itemColumn21 = new byte[count];
            itemColumn22 = new byte[count];
            // Field 23 is the other short column of this table.
            itemColumn23 = new short[count];
            itemColumn24 = new byte[count];
            itemColumn25 = new byte[count];
            itemColumn26 = new byte[count];
            itemColumn27 = new byte[count];
            
            for(int i = 0;i < count;i++) {
                parts = null;
                
                // Positions are fixed, so inserting a field in the data would shift every later
                // column and can push a value past its byte limit.
                parts = Strings.split(reader.getLine(i),"|");
                // The text field is stored as split, with no trimming.
                itemColumn0[i] = parts[0];
                itemColumn1[i] = Byte.parseByte(parts[1]);
                itemColumn2[i] = Byte.parseByte(parts[2]);
                itemColumn3[i] = Byte.parseByte(parts[3]);
                itemColumn4[i] = Byte.parseByte(parts[4]);
                itemColumn5[i] = Byte.parseByte(parts[5]);
                itemColumn6[i] = Byte.parseByte(parts[6]);
                itemColumn7[i] = Byte.parseByte(parts[7]);
                itemColumn8[i] = Byte.parseByte(parts[8]);
                // A value of "32768" or more in field 9 throws, and this row and the rows after it
                // stay at their defaults.
                itemColumn9[i] = Short.parseShort(parts[9]);
                itemColumn10[i] = Byte.parseByte(parts[10]);
                itemColumn11[i] = Byte.parseByte(parts[11]);
                itemColumn12[i] = Byte.parseByte(parts[12]);
                itemColumn13[i] = Byte.parseByte(parts[13]);
                itemColumn14[i] = Byte.parseByte(parts[14]);
                itemColumn15[i] = Byte.parseByte(parts[15]);
                itemColumn16[i] = Byte.parseByte(parts[16]);
                itemColumn17[i] = Byte.parseByte(parts[17]);
                itemColumn18[i] = Byte.parseByte(parts[18]);
                itemColumn19[i] = Byte.parseByte(parts[19]);
                itemColumn20[i] = Byte.parseByte(parts[20]);
                itemColumn21[i] = Byte.parseByte(parts[21]);
                itemColumn22[i] = Byte.parseByte(parts[22]);
                // Fields 24 to 27 that follow are bytes again.
                itemColumn23[i] = Short.parseShort(parts[23]);
                itemColumn24[i] = Byte.parseByte(parts[24]);
                itemColumn25[i] = Byte.parseByte(parts[25]);
                itemColumn26[i] = Byte.parseByte(parts[26]);
                itemColumn27[i] = Byte.parseByte(parts[27]);
                parts = null;
                
            }
            reader.release();
            reader = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the small table of five numeric columns: fields 0 and 2 are bytes, fields 1, 3 and 4
     * are shorts.
     */
    public static void loadSmallTable(DataInputStream stream) {
        try {
            Strings reader = null;
            reader = new Strings();
            reader.load(stream);
            stream.close();
            String[] parts = null;
            
            // With count zero the five small arrays are empty and the loop is skipped.
            int count = reader.count;
            smallColumn0 = new byte[count];
            smallColumn1 = new short[count];
            smallColumn2 = new byte[count];
            smallColumn3 = new short[count];
            smallColumn4 = new short[count];
            
            for(int i = 0;i < count;i++) {
                parts = null;
                
                // Each line needs at least five parts; any after the fifth are ignored.
                parts = Strings.split(reader.getLine(i),"|");
                // Field 0 must fit a byte, for example "12"; field 1 below may go up to 32767.
                smallColumn0[i] = Byte.parseByte(parts[0]);
                smallColumn1[i] = Short.parseShort(parts[1]);
                smallColumn2[i] = Byte.parseByte(parts[2]);
                smallColumn3[i] = Short.parseShort(parts[3]);
                smallColumn4[i] = Short.parseShort(parts[4]);
                parts = null;
                
            }
            reader.release();
            reader = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the skill table: field 0 is text and fields 1 to 6 are shorts, each within
     * -32768..32767.
     */
    public static void loadSkillTable(DataInputStream stream) {
        try {
            Strings reader = null;
            reader = new Strings();
            reader.load(stream);
            stream.close();
            String[] parts = null;
            
            // count sizes all seven skill arrays.
            int count = reader.count;
            skillColumn0 = new String[count];
            skillColumn1 = new short[count];
            skillColumn2 = new short[count];
            skillColumn3 = new short[count];
            skillColumn4 = new short[count];
            skillColumn5 = new short[count];
            skillColumn6 = new short[count];
            
            for(int i = 0;i < count;i++) {
                parts = null;
                
                // A line with fewer than seven parts throws at the first missing field, and later
                // rows keep null or 0.
                parts = Strings.split(reader.getLine(i),"|");
                // Kept as text, as split, with no trimming or checks.
                skillColumn0[i] = parts[0];
                // "-250" parses to -250, while "70000" throws NumberFormatException and stops the
                // load.
                skillColumn1[i] = Short.parseShort(parts[1]);
                skillColumn2[i] = Short.parseShort(parts[2]);
                skillColumn3[i] = Short.parseShort(parts[3]);
                skillColumn4[i] = Short.parseShort(parts[4]);
                skillColumn5[i] = Short.parseShort(parts[5]);
                skillColumn6[i] = Short.parseShort(parts[6]);
                parts = null;
                
            }
            reader.release();
            reader = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the extra table of seven byte columns, fields 0 to 6, and closes the stream after
     * loading.
     */
    public static void loadExtraTable(DataInputStream stream) {
        try {
            Strings reader = null;
            reader = new Strings();
            reader.load(stream);
            stream.close();
            String[] parts = null;
            
            // Zero rows leave the seven extra arrays empty.
            int count = reader.count;
            extraColumn0 = new byte[count];
            extraColumn1 = new byte[count];
            extraColumn2 = new byte[count];
            extraColumn3 = new byte[count];
            extraColumn4 = new byte[count];
            extraColumn5 = new byte[count];
            extraColumn6 = new byte[count];
            
            for(int i = 0;i < count;i++) {
                parts = null;
                
                // Fields are read by position 0 to 6; a shorter line throws and leaves this row
                // and later rows at 0.
                parts = Strings.split(reader.getLine(i),"|");
                // Each field must be a decimal within -128..127; "-128" fits, "255" throws.
                extraColumn0[i] = Byte.parseByte(parts[0]);
                extraColumn1[i] = Byte.parseByte(parts[1]);
                extraColumn2[i] = Byte.parseByte(parts[2]);
                extraColumn3[i] = Byte.parseByte(parts[3]);
                extraColumn4[i] = Byte.parseByte(parts[4]);
                extraColumn5[i] = Byte.parseByte(parts[5]);
                extraColumn6[i] = Byte.parseByte(parts[6]);
                parts = null;
                
            }
            reader.release();
            reader = null;
        } catch (Exception e) {
            // The method returns normally even here; extraColumn arrays hold the rows parsed
            // before the failure.
            e.printStackTrace();
        }
    }
}
