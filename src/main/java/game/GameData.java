package game;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * The player's progress. save() keeps it as record 1 of its own record store; reload() reads it
 * back at start.
 */
public class GameData {

	private static final String STORE = "GameData";

	/** The one currency: weapons spend it, kills and level rewards add to it, the upgrade shop charges it. */
	public static int coins;
	/** The HUD consumables: bombs (chili, x 176), missiles (corn, x 194), heals (time warp, x 213). */
	public static int bombs, missiles, heals;
	/** Weapon slot levels 0..2, and which slots are owned (slot 0 from the start). */
	public static int[] upgradeLevels;
	public static boolean[] unlocked;
	/** The agent: bought, and its level 0..2 (rambo_01..03). */
	public static boolean bonusOwned;
	public static int bonusLevel;
	/** The remote control for the agent (purchase 5). */
	public static boolean manualEnabled;
	/** Score multipliers; only doubleScore is sold (purchase 3). */
	public static boolean doubleScore, tripleScore;
	/** Full version, set only by a paid purchase 0. */
	public static boolean hasContinue;
	/** Tutorial 1 is done; the next new game is tutorial 2. */
	public static boolean battleMode;
	/** The turret-level intro has been shown. */
	public static boolean introDone;
	/** Stars 0..3 per level, indexed like Level.levelIndex. */
	public static int[] levelStars;
	/** Off: area effects hit twice as hard. */
	public static boolean hardMode;
	/** On: the automatic agent's kill class is bonusLevel, otherwise class 2. */
	public static boolean multiTarget;

	static {
		// Every field has a value before reload, which leaves them untouched when nothing is
		// stored.
		defaults();
	}

	private static void defaults() {
		// The upgrade shop puts the currency back to 500 when a purchase leaves it at 0 or less.
		coins = 500;
		// a first start has a few of each, so tutorial 1's bomb step sets one off
		bombs = 3;
		missiles = 3;
		heals = 3;
		// These sizes must match the 4 and 24 of the save and reload loops.
		upgradeLevels = new int[4];
		unlocked = new boolean[] { true, false, false, false };
		bonusOwned = false;
		bonusLevel = 0;
		manualEnabled = false;
		doubleScore = false;
		hasContinue = false;
		battleMode = false;
		introDone = false;
		levelStars = new int[24];
	}

	/**
	 * Options "reset data": back to a first start, and stored; what the one-time purchases gave
	 * (full version, double score, the remote control with its level 2 agent) stays.
	 */
	public static void reset() {
		// Read before defaults() overwrites them.
		boolean bought = hasContinue, doubled = doubleScore, remote = manualEnabled;
		defaults();
		hasContinue = bought;
		doubleScore = doubled;
		manualEnabled = remote;
		if (remote) {
			bonusOwned = true;
			bonusLevel = 2;
		}
		save();
	}

	/** True while no progress has been stored yet (a first start). */
	public static boolean isFirstStart() {
		try {
			// Opening without create throws when the store is absent and creates nothing.
			RecordStore.openRecordStore(STORE, false).closeRecordStore();
			return false;
		} catch (RecordStoreException e) {
			return true;
		}
	}

	public static void save() {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			// This order is the record layout, 58 bytes in all. reload reads the same order, so a
			// change to one is a change to both.
			out.writeInt(coins);
			out.writeInt(bombs);
			out.writeInt(missiles);
			out.writeInt(heals);
			out.writeInt(bonusLevel);
			out.writeBoolean(bonusOwned);
			out.writeBoolean(manualEnabled);
			out.writeBoolean(doubleScore);
			out.writeBoolean(hasContinue);
			out.writeBoolean(battleMode);
			out.writeBoolean(introDone);
			for (int i = 0; i < 4; i++) {
				// writeByte keeps the low 8 bits; levels 0..2 and stars 0..3 fit.
				out.writeByte(upgradeLevels[i]);
				out.writeBoolean(unlocked[i]);
			}
			for (int i = 0; i < 24; i++) {
				out.writeByte(levelStars[i]);
			}
			byte[] data = bytes.toByteArray();
			RecordStore store = RecordStore.openRecordStore(STORE, true);
			if (store.getNumRecords() == 0) {
				store.addRecord(data, 0, data.length);
			} else {
				store.setRecord(1, data, 0, data.length);
			}
			store.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Reads the stored progress back; without a stored record the fields keep their values. */
	public static void reload() {
		try {
			RecordStore store = RecordStore.openRecordStore(STORE, false);
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
			// The record is already copied into the stream, so the store can close.
			store.closeRecordStore();
			coins = in.readInt();
			bombs = in.readInt();
			missiles = in.readInt();
			heals = in.readInt();
			bonusLevel = in.readInt();
			bonusOwned = in.readBoolean();
			manualEnabled = in.readBoolean();
			doubleScore = in.readBoolean();
			hasContinue = in.readBoolean();
			battleMode = in.readBoolean();
			introDone = in.readBoolean();
			for (int i = 0; i < 4; i++) {
				upgradeLevels[i] = in.readByte();
				unlocked[i] = in.readBoolean();
			}
			for (int i = 0; i < 24; i++) {
				levelStars[i] = in.readByte();
			}
		} catch (RecordStoreNotFoundException e) {
			// nothing stored yet
		} catch (Exception e) {
			// Reading stops at the failure; fields read before it keep their new values.
			e.printStackTrace();
		}
	}

	/** Stars (0..3) of the level just played. */
	public static void setRank(int stars) {
		// levelIndex must lie in 0..23.
		levelStars[Level.levelIndex] = stars;
	}

	/** The owned weapon slots (0 AimedWeapon, 1 MissileWeapon, 2 ArcWeapon, 3 DelayedShot). */
	public static int[] getWeaponTypes() {
		// The first pass sizes the array exactly: {true, false, true, false} gives {0, 2}.
		int count = 0;
		for (int i = 0; i < unlocked.length; i++) {
			if (unlocked[i]) {
				count++;
			}
		}
		int[] types = new int[count];
		count = 0;
		for (int i = 0; i < unlocked.length; i++) {
			if (unlocked[i]) {
				types[count++] = i;
			}
		}
		return types;
	}
}
