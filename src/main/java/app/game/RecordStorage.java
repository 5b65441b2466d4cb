/*
 * Keeps a ten-byte save buffer in memory, packs little-endian integers into it by an offset code,
 * and copies it to and from record 1 of a record store. loadData must run first, because data
 * stays null until then.
 */
package app.game;

import javax.microedition.rms.RecordStore;

public class RecordStorage {
	private static byte[] data;
	
	// low nibble of bitOffset is the byte count, the upper bits the start byte
	public static int readValue(int bitOffset, int index) {
		int byteCount = bitOffset & 0xF;
		// Example: bitOffset 0x32 with index 1 gives byteCount 2 and start 3 + 1*2 = 5, so bytes 5
		// and 6 are read, low byte first.
		int start = (bitOffset >> 4) + index * byteCount;
		if (start >= 10) {
			return 0;
		}
		int value = 0;
		int i = start;
		int shift = 0;
		while (i < 10 && shift < byteCount) {
			value |= (data[i] & 0xFF) << (shift << 3);
			i++;
			shift++;
		}
		// One- and two-byte results are sign-extended, so a stored 0xFF reads back as -1.
		if (byteCount <= 1) {
			return (byte) value;
		}
		if (byteCount <= 2) {
			return (short) value;
		}
		return value;
	}

	public static void writeValue(int value, int bitOffset, int index) {
		int byteCount = bitOffset & 0xF;
		int start = (bitOffset >> 4) + index * byteCount;
		if (start >= 10) {
			return;
		}
		int i = start;
		int shift = 0;
		// Bytes past the tenth are dropped, so a value that runs past the end is truncated.
		while (i < 10 && shift < byteCount) {
			data[i] = (byte) (value & 0xFF);
			value >>= 8;
			i++;
			shift++;
		}
	}

	public static void saveData() {
		RecordStore store = null;
		try {
			store = null;
			store = RecordStore.openRecordStore("mjasUCUCWEB", true);
			if (store == null) {
				return;
			}
			store.setRecord(1, data, 0, data.length);
			if (store != null) {
				store.closeRecordStore();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		store = null;
	}

	public static void loadData() {
		RecordStore store = null;
		try {
			store = null;
			store = RecordStore.openRecordStore("mjasUCUCWEB", true);
			if (store == null) {
				return;
			}
			// A new store gets one zero-filled record, and that record 1 is the one saveData later
			// overwrites.
			if (store.getNumRecords() == 0) {
				data = null;
				data = new byte[10];
				store.addRecord(data, 0, 10);
			} else {
				data = null;
				data = store.getRecord(1);
			}
			if (store != null) {
				store.closeRecordStore();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		store = null;
	}
}
