/*
 * Saves game state to MIDP record stores and loads text resources for display. Each save slot has
 * three single-record stores, named by adding the slot number to a fixed prefix. Records are byte
 * arrays at fixed offsets, with little-endian numbers handled by the private write and read
 * helpers. Load methods fetch bytes through readRecordStore and copy them into static GameData
 * fields, so loadPlayerData must run before loadWorldData, whose guard checks a level the first
 * load sets. Text goes from readTextResource through decodeUtf8, which fills offsets and
 * textLength, and can then pass to wrapText, which rebuilds rawText from that shared state.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.rms.RecordStore;

/**
 * Game state lives in static GameData fields; this class keeps only text buffers and network
 * state, and uses game for the fieldMonsters block and the initFieldMonster hook in world saves.
 */
public class SaveManager {
	NetworkRequest request;
	/**
	 * Reply from the last network send. Its length goes into the next request path and is 49
	 * before any send.
	 */
	byte[] responseData = new byte[49];

	EnemyAi game;
	private long startTime;
	private long elapsedTime;
	/**
	 * Seeded from the clock, so the sequence differs between runs.
	 */
	Random random = new Random(System.currentTimeMillis());
	/**
	 * For each character decodeUtf8 produced, the byte position where that character starts in the
	 * decoded source. wrapText uses the gap between adjacent entries as a character's byte width.
	 */
	public int[] offsets;
	/**
	 * Byte count of rawText or of the last resource read. decodeUtf8 sizes its temporary offset
	 * table from it, so it must be at least the length passed to decodeUtf8.
	 */
	public int byteLength = 0;
	byte[] rawText;
	/**
	 * Character count from the last decodeUtf8 call; wrapText loops over this many characters.
	 */
	public int textLength = 0;
	/**
	 * In wrapText a tag word is padded out to this width, and a break is inserted when 2 *
	 * lineWidth characters (34 at 17) follow a tag.
	 */
	public int lineWidth = 17;

	public SaveManager(EnemyAi game) {
		this.game = game;
		// Loading options here puts them in GameData as soon as the manager exists, and on first
		// run it also writes a default options record.
		loadOptions();
	}



	/**
	 * Takes the top 16 bits of a random int (0..65535) and divides them by 65535 / maxValue. With
	 * maxValue 6 the divisor is 10922, so 65535 gives 6 and results run 0..maxValue. maxValue must
	 * be 1..65535, because a larger value makes the divisor 0.
	 */
	public int nextRandom(int maxValue) {
		int randomValue = (random.nextInt() >>> 16) & 0xFFFF;
		int scaledValue = randomValue / (65535 / maxValue);
		return scaledValue;
	}

	/**
	 * Zeroes each element in place, then asks for garbage collection. The loop counters are
	 * shorts, which limits each dimension to 32767 entries. The other clear overloads do the same
	 * for 1-D arrays and for short and int elements.
	 */
	public void clear(byte x[][]) {
		short i, i2;
		for (i = 0; i < x.length; i++) {
			for (i2 = 0; i2 < x[i].length; i2++) {
				x[i][i2] = 0;
			}
		}
		System.gc();
	}

	public void clear(byte x[]) {
		short i;
		for (i = 0; i < x.length; i++) {
			x[i] = 0;
		}
		System.gc();
	}

	public void clear(short x[][]) {
		short i, i2;
		for (i = 0; i < x.length; i++) {
			for (i2 = 0; i2 < x[i].length; i2++) {
				x[i][i2] = 0;
			}
		}
		System.gc();
	}

	public void clear(short x[]) {
		short i;
		for (i = 0; i < x.length; i++) {
			x[i] = 0;
		}
		System.gc();
	}

	public void clear(int x[][]) {
		short i, i2;
		for (i = 0; i < x.length; i++) {
			for (i2 = 0; i2 < x[i].length; i2++) {
				x[i][i2] = 0;
			}
		}
		System.gc();
	}

	public void clear(int x[]) {
		short i;
		for (i = 0; i < x.length; i++) {
			x[i] = 0;
		}
		System.gc();
	}

	public void startTimer() {
		this.startTime = System.currentTimeMillis();
	}

	/**
	 * Adds the milliseconds since the last startTimer or stopTimer to GameData.playTime and
	 * restarts the clock, so no interval is counted twice. Starting at 1000 and stopping at 4000
	 * adds 3000.
	 */
	public void stopTimer() {
		elapsedTime = (System.currentTimeMillis() - startTime);
		GameData.playTime = GameData.playTime + elapsedTime;
		startTimer();
	}

	/**
	 * Returns null when the store is missing, empty or unreadable.
	 */
	public byte[] loadRecord(String str2) {
		return readRecordStore(str2);
	}

	/**
	 * Slot s reads the store game_data_1 followed by s, so slot 2 reads game_data_12.
	 */
	public void loadPlayerData(short slot) {
		byte[] data = loadRecord("game_data_1" + slot);
		// A record whose byte 8, the first level, is 0 counts as empty, and GameData is left
		// unchanged.
		if (data != null && data[8] != 0) {
			// readLong, readShort and readInt OR bytes into the value passed in, so each target is
			// zeroed first; a leftover nonzero value would merge its bits into the loaded one.
			GameData.playTime = 0;

			clear(GameData.levels);
			clear(GameData.hp);

			clear(GameData.maxHp);
			clear(GameData.mp);
			clear(GameData.maxMp);
			clear(GameData.strength);
			clear(GameData.intelligence);
			clear(GameData.exp);

			GameData.money = 0;

			clear(GameData.skillData);
			clear(GameData.skillPoints);
			clear(GameData.skillShortcuts);
			GameData.mapId = 0;

			GameData.playTime = readLong(GameData.playTime, data, 0);
			GameData.levels[0] = data[8];
			GameData.levels[1] = data[9];
			GameData.levels[2] = data[10];

			GameData.hp[0] = readShort(GameData.hp[0], data, 11);
			GameData.hp[1] = readShort(GameData.hp[1], data, 13);
			GameData.hp[2] = readShort(GameData.hp[2], data, 15);
			GameData.maxHp[0] = readShort(GameData.maxHp[0], data, 17);
			GameData.maxHp[1] = readShort(GameData.maxHp[1], data, 19);
			GameData.maxHp[2] = readShort(GameData.maxHp[2], data, 21);
			GameData.mp[0] = readShort(GameData.mp[0], data, 23);
			GameData.mp[1] = readShort(GameData.mp[1], data, 25);
			GameData.mp[2] = readShort(GameData.mp[2], data, 27);
			GameData.maxMp[0] = readShort(GameData.maxMp[0], data, 29);
			GameData.maxMp[1] = readShort(GameData.maxMp[1], data, 31);
			GameData.maxMp[2] = readShort(GameData.maxMp[2], data, 33);
			GameData.strength[0] = readShort(GameData.strength[0], data, 35);
			GameData.strength[1] = readShort(GameData.strength[1], data, 37);
			GameData.strength[2] = readShort(GameData.strength[2], data, 39);
			GameData.intelligence[0] = readShort(GameData.intelligence[0], data, 41);
			GameData.intelligence[1] = readShort(GameData.intelligence[1], data, 43);
			GameData.intelligence[2] = readShort(GameData.intelligence[2], data, 45);
			GameData.exp[0] = readInt(GameData.exp[0], data, 47);
			GameData.exp[1] = readInt(GameData.exp[1], data, 51);
			GameData.exp[2] = readInt(GameData.exp[2], data, 55);
			GameData.money = readInt(GameData.money, data, 59);

			// Skill bytes: 12 for member 0 at 63..74, then 15 each at 75..89 and 90..104.
			for (int i = 0; i < 12; i++) {
				GameData.skillData[0][i] = data[63 + i];
			}
			for (int i = 0; i < 15; i++) {
				GameData.skillData[1][i] = data[75 + i];
			}
			for (int i = 0; i < 15; i++) {
				GameData.skillData[2][i] = data[90 + i];
			}

			GameData.skillPoints[0] = data[105];
			GameData.skillPoints[1] = data[106];
			GameData.skillPoints[2] = data[107];
			GameData.skillShortcuts[0][0] = data[108];
			GameData.skillShortcuts[0][1] = data[109];
			GameData.skillShortcuts[1][0] = data[110];
			GameData.skillShortcuts[1][1] = data[111];
			GameData.skillShortcuts[2][0] = data[112];
			GameData.skillShortcuts[2][1] = data[113];
			GameData.mapId = data[114];
		}
	}

	/**
	 * The guard checks GameData.levels[0], which loadPlayerData sets, so the player record for the
	 * same slot must be loaded first. Otherwise a leftover level decides whether world data loads.
	 */
	public void loadWorldData(short slot) {
		byte[] data = loadRecord("game_data_2" + slot);
		if (data != null && GameData.levels[0] != 0) {

			// These fields are zeroed because the read helpers OR into their argument. queue is
			// not cleared, but the loop below overwrites every entry.
			GameData.heroCol = 0;
			GameData.heroRow = 0;
			GameData.mapColOffset = 0;
			GameData.mapRowOffset = 0;
			GameData.actorOffsetX = 0;
			GameData.actorOffsetY = 0;
			GameData.chapter = 0;
			GameData.scenarioStep = 0;
			GameData.steps = 0;

			clear(GameData.flags);
			clear(GameData.inParty);

			GameData.heroCol = readShort(GameData.heroCol, data, 0);
			GameData.heroRow = readShort(GameData.heroRow, data, 2);
			System.out.println("PlayerInfo.MY_point_X = "
					+ GameData.heroCol);
			System.out.println("PlayerInfo.MY_point_Y = "
					+ GameData.heroRow);
			GameData.mapColOffset = readShort(GameData.mapColOffset, data, 4);
			GameData.mapRowOffset = readShort(GameData.mapRowOffset, data, 6);
			System.out.println("PlayerInfo.MS_point_X = "
					+ GameData.mapColOffset);
			System.out.println("PlayerInfo.MS_point_Y = "
					+ GameData.mapRowOffset);
			GameData.actorOffsetX = readShort(GameData.actorOffsetX, data, 8);
			GameData.actorOffsetY = readShort(GameData.actorOffsetY, data, 10);
			System.out.println("PlayerInfo.ME_point_X = "
					+ GameData.actorOffsetX);
			System.out.println("PlayerInfo.ME_point_Y = "
					+ GameData.actorOffsetY);
			// chapter and scenarioStep are single bytes, so each holds -128..127.
			GameData.chapter = data[12];
			GameData.scenarioStep = data[13];
			GameData.steps = readInt(GameData.steps, data, 14);
			GameData.mapId = data[18];
			for (int i = 0; i < GameData.inParty.length; i++) {
				GameData.inParty[i] = data[19 + i];
			}
			for (int i = 0; i < GameData.queue.length; i++) {
				GameData.queue[i] = data[22 + i];
			}
			for (int i = 0; i < GameData.flags.length; i++) {
				GameData.flags[i] = data[31 + i];
			}
			GameData.mapType = data[95];
			GameData.roomId = data[96];

			// initFieldMonster runs before the hasFieldMonsters check, so the fieldMonsters arrays it may depend
			// on are set up before they are used for sizing.
			game.initFieldMonster();
			// The fieldMonsters block is there only when saveWorldData found hasFieldMonsters set.
			if (game.hasFieldMonsters && data.length > 97) {
				int headerLength, savedSlot = GameData.mapId;
				// 97 is the fixed header size that saveWorldData writes. The fieldMonsters block starts
				// right after it, in order: values, extraValues, flags, then pairs at 8 bytes
				// each. The two methods must use the same order.
				headerLength = 97;
				int dataPos = headerLength;
				// Each int takes four bytes. After k values dataPos is 97 + 4k, which matches the
				// recomputed start of the next block.
				for (int k = 0; k < game.fieldMonsters.values.length; k++) {
					game.fieldMonsters.values[k] = readInt(0, data, dataPos);
					dataPos = dataPos + 4;
				}
				dataPos = headerLength + game.fieldMonsters.values.length * 4;
				for (int k = 0; k < game.fieldMonsters.extraValues.length; k++) {
					game.fieldMonsters.extraValues[k] = readInt(0, data, dataPos);
					dataPos = dataPos + 4;

				}
				dataPos = headerLength + game.fieldMonsters.values.length * 4
						+ game.fieldMonsters.extraValues.length * 4;
				System.arraycopy(data, dataPos,
						game.fieldMonsters.flags, 0,
						game.fieldMonsters.flags.length);
				dataPos = dataPos
						+ game.fieldMonsters.flags.length;
				// Each positions entry is two ints, 8 bytes in all; only the first two columns of
				// each row are restored.
				for (int k = 0; k < game.fieldMonsters.positions.length; k++) {
					for (int j = 0; j < 2; j++) {
						game.fieldMonsters.positions[k][j] = readInt(0,
								data, dataPos);
						dataPos = dataPos + 4;
					}
				}

			}
		}
	}

	/**
	 * Writes the 115-byte layout that loadPlayerData reads: playTime 0..7, levels 8..10, eighteen
	 * shorts for hp, maxHp, mp, maxMp, strength and intelligence at 11..46, exp and money as ints
	 * 47..62, skills 63..104, skill points 105..107, shortcut pairs 108..113 and mapId 114.
	 * Changing an offset here needs the same change in loadPlayerData.
	 */
	public void savePlayerData(short slot) {
		byte[] data = new byte[115];

		writeLong(GameData.playTime, data, 0);
		data[8] = GameData.levels[0];
		data[9] = GameData.levels[1];
		data[10] = GameData.levels[2];

		// writeShort keeps only the low 16 bits of each value.
		writeShort(GameData.hp[0], data, 11);
		writeShort(GameData.hp[1], data, 13);
		writeShort(GameData.hp[2], data, 15);
		writeShort(GameData.maxHp[0], data, 17);
		writeShort(GameData.maxHp[1], data, 19);
		writeShort(GameData.maxHp[2], data, 21);
		writeShort(GameData.mp[0], data, 23);
		writeShort(GameData.mp[1], data, 25);
		writeShort(GameData.mp[2], data, 27);
		writeShort(GameData.maxMp[0], data, 29);
		writeShort(GameData.maxMp[1], data, 31);
		writeShort(GameData.maxMp[2], data, 33);
		writeShort(GameData.strength[0], data, 35);
		writeShort(GameData.strength[1], data, 37);
		writeShort(GameData.strength[2], data, 39);
		writeShort(GameData.intelligence[0], data, 41);
		writeShort(GameData.intelligence[1], data, 43);
		writeShort(GameData.intelligence[2], data, 45);
		writeInt(GameData.exp[0], data, 47);
		writeInt(GameData.exp[1], data, 51);
		writeInt(GameData.exp[2], data, 55);
		writeInt(GameData.money, data, 59);

		for (int i = 0; i < 12; i++) {
			data[63 + i] = GameData.skillData[0][i];
		}
		for (int i = 0; i < 15; i++) {
			data[75 + i] = GameData.skillData[1][i];
		}
		for (int i = 0; i < 15; i++) {
			data[90 + i] = GameData.skillData[2][i];
		}

		data[105] = GameData.skillPoints[0];
		data[106] = GameData.skillPoints[1];
		data[107] = GameData.skillPoints[2];
		data[108] = GameData.skillShortcuts[0][0];
		data[109] = GameData.skillShortcuts[0][1];
		data[110] = GameData.skillShortcuts[1][0];
		data[111] = GameData.skillShortcuts[1][1];
		data[112] = GameData.skillShortcuts[2][0];
		data[113] = GameData.skillShortcuts[2][1];
		data[114] = GameData.mapId;

		writeRecord(data, "game_data_1" + slot);
		data = null;
	}

	/**
	 * The 97-byte header holds positions at 0..11, difficulty and stage at 12..13, steps at
	 * 14..17, mapId at 18, flagsA from 19, flagsB from 22, flagsC from 31, mapType at 95 and
	 * roomId at 96. The flag arrays must fit inside those byte ranges.
	 */
	public void saveWorldData(short slot) {
		// The header goes into a fixed 97-byte array first. When field monsters exist it is copied
		// into a larger array once their total size is known.
		byte[] data = new byte[97];
		writeShort(GameData.heroCol, data, 0);
		writeShort(GameData.heroRow, data, 2);
		writeShort(GameData.mapColOffset, data, 4);
		writeShort(GameData.mapRowOffset, data, 6);
		writeShort(GameData.actorOffsetX, data, 8);
		writeShort(GameData.actorOffsetY, data, 10);
		data[12] = GameData.chapter;
		data[13] = GameData.scenarioStep;
		writeInt(GameData.steps, data, 14);
		data[18] = GameData.mapId;
		for (int i = 0; i < GameData.inParty.length; i++) {
			data[19 + i] = GameData.inParty[i];
		}
		for (int i = 0; i < GameData.queue.length; i++) {
			data[22 + i] = GameData.queue[i];
		}
		for (int i = 0; i < GameData.flags.length; i++) {
			data[31 + i] = GameData.flags[i];
		}
		data[95] = GameData.mapType;
		data[96] = GameData.roomId;

		if (game.hasFieldMonsters) {
			byte[] data1 = new byte[97];
			System.arraycopy(data, 0, data1, 0, 97);
			data = null;
			int savedSlot = GameData.mapId, headerLength = 97;
			// Example of the record size: with 10 values, 2 extraValues, 20 flags and 3 pairs, 97
			// + 40 + 8 + 20 + 24 = 189 bytes.
			int totalLength = headerLength + game.fieldMonsters.values.length * 4
					+ game.fieldMonsters.extraValues.length * 4
					+ game.fieldMonsters.flags.length
					+ game.fieldMonsters.positions.length * 8;
			data = new byte[totalLength];
			System.arraycopy(data1, 0, data, 0, headerLength);
			int dataPos = headerLength;
			for (int k = 0; k < game.fieldMonsters.values.length; k++) {
				writeInt(game.fieldMonsters.values[k], data, dataPos);
				dataPos = dataPos + 4;
			}
			dataPos = headerLength + game.fieldMonsters.values.length * 4;
			for (int k = 0; k < game.fieldMonsters.extraValues.length; k++) {
				writeInt(game.fieldMonsters.extraValues[k], data, dataPos);
				dataPos = dataPos + 4;
			}
			dataPos = headerLength + game.fieldMonsters.values.length * 4
					+ game.fieldMonsters.extraValues.length * 4;
			System.arraycopy(game.fieldMonsters.flags,
					0, data, dataPos,
					game.fieldMonsters.flags.length);
			dataPos = dataPos + game.fieldMonsters.flags.length;
			for (int k = 0; k < game.fieldMonsters.positions.length; k++) {
				for (int j = 0; j < 2; j++) {
					writeInt(game.fieldMonsters.positions[k][j], data,
							dataPos);
					dataPos = dataPos + 4;
				}
			}

		}

		// Without field monsters the record is exactly 97 bytes, and loadWorldData's length check
		// relies on that to skip the monster block.
		writeRecord(data, "game_data_2" + slot);
		data = null;
	}

	/**
	 * Restores a row-major byte record: cell [i][i2] comes from index i * columns + i2, so with 20
	 * columns [2][5] is byte 45. Every row must have the length of row 0, and the record must hold
	 * at least rows * columns bytes.
	 */
	public void loadInventory(short slot) {
		byte[] data = loadRecord("inven_data" + slot);
		if (data != null) {
			for (int i = 0; i < GameData.inventory.length; i++) {
				for (int i2 = 0; i2 < GameData.inventory[0].length; i2++) {
					GameData.inventory[i][i2] = data[i
							* GameData.inventory[0].length + i2];
				}
			}
		}
		data = null;

	}

	/**
	 * Writes the same row-major layout that loadInventory reads, one byte per cell.
	 */
	public void saveInventory(short slot) {
		byte[] data = new byte[GameData.inventory.length
				* GameData.inventory[0].length];
		for (int i = 0; i < GameData.inventory.length; i++) {
			for (int i2 = 0; i2 < GameData.inventory[0].length; i2++) {
				data[i * GameData.inventory[0].length + i2] = GameData.inventory[i][i2];
			}
		}

		writeRecord(data, "inven_data" + slot);
		data = null;
	}

	/**
	 * Only used when no options record exists: defaults are written at once, so later loads read a
	 * full 6-byte record.
	 */
	public void loadOptions() {
		// Options record layout: optionFlag 0, soundOn 1, moveSpeed 2, battleSpeed 3, textSpeed 4,
		// version 5. saveOptions writes the same order.
		byte[] data = readRecordStore("game_option");
		if (data == null) {
			// The default path leaves optionFlag unchanged, so the record written next stores its
			// current value.
			GameData.textSpeed = 1;
			GameData.soundOn = 2;
			GameData.moveSpeed = 4;
			GameData.battleSpeed = 0;
			GameData.version = 0;
			saveOptions();
		} else {
			GameData.optionFlag = data[0];
			GameData.textSpeed = data[4];
			GameData.soundOn = data[1];
			GameData.moveSpeed = data[2];
			GameData.battleSpeed = data[3];
			GameData.version = data[5];
		}
		data = null;
	}

	public void saveOptions() {
		byte[] data = new byte[6];
		data[0] = GameData.optionFlag;
		data[1] = GameData.soundOn;
		data[2] = GameData.moveSpeed;
		data[3] = GameData.battleSpeed;
		data[4] = GameData.textSpeed;
		data[5] = GameData.version;

		writeRecord(data, "game_option");
		data = null;
	}

	/**
	 * The record holds two longs and a slot byte: best time A at 0, best time B at 8, slot at 16.
	 * mode 1 keeps the smaller of the current playTime and stored B; any other mode does the same
	 * for A. On the first write, the int at 8 covers only bytes 8..11, and 12..15 stay 0 because
	 * the array is new; a stored B of 0 means no time yet.
	 */
	public void savePlayTime(int mode, byte slot) {
		byte[] data = readRecordStore("play_time");
		byte[] data1 = new byte[17];
		if (data == null) {
			writeLong(GameData.playTime, data1, 0);
			writeInt(0, data1, 8);
		} else {
			long y1 = readLong(0, data, 0);
			long y2 = readLong(0, data, 8);
			// Example for mode 1: with stored B at 90000 and playTime at 80000, 80000 is written
			// as B and A is copied unchanged.
			if (mode == 1) {
				writeLong(y1, data1, 0);
				if (y2 == 0 || GameData.playTime < y2) {
					writeLong(GameData.playTime, data1, 8);
				} else {
					writeLong(y2, data1, 8);
				}
			} else {
				if (GameData.playTime < y1) {
					writeLong(GameData.playTime, data1, 0);
				} else {
					writeLong(y1, data1, 0);
				}
				writeLong(y2, data1, 8);
			}
		}
		// The slot byte is replaced on every call, whichever time is kept.
		data1[16] = slot;
		writeRecord(data1, "play_time");
		data = null;
		data1 = null;
	}

	/**
	 * Returns time A, time B and the slot, in that order, from the play_time record; all three are
	 * 0 when the record is missing.
	 */
	public long[] readPlayTime() {
		long[] rt = new long[3];
		byte[] data = readRecordStore("play_time");
		if (data != null) {
			rt[0] = readLong(rt[0], data, 0);
			rt[1] = readLong(rt[1], data, 8);
			rt[2] = data[16];
		}

		return rt;
	}

	/**
	 * Loads a save into GameData, replacing the live player and inventory state. opt 0 reads slot
	 * 2 with time B; any other opt reads the slot stored in play_time with time A. The text is
	 * opt, seconds and three levels, then for inventory rows 30..38 column 0, column 2 and columns
	 * 3..19, all joined by '/'. Times are in milliseconds, so 12345 becomes 12.
	 */
	public String buildSummary(byte opt) {
		StringBuffer buffer = new StringBuffer();
		long[] t = readPlayTime();
		buffer.append(opt);
		if (opt == 0) {
			loadPlayerData((short) 2);
			loadInventory((short) 2);
			buffer.append("/").append(t[1] / 1000L);
		} else {
			loadPlayerData((short) t[2]);
			loadInventory((short) t[2]);
			buffer.append("/").append(t[0] / 1000L);
		}
		buffer.append("/").append(GameData.levels[0]).append("/")
				.append(GameData.levels[1]).append("/")
				.append(GameData.levels[2]);
		// Rows 30 through 38 must exist with at least 20 columns, since index 3 + 16 = 19 is read.
		int i = 0;
		while (i < 9) {
			buffer.append("/").append(GameData.inventory[30 + i][0]).append("/")
					.append(GameData.inventory[30 + i][2]);
			for (int i2 = 0; i2 < 17; i2++) {
				buffer.append("/").append(
						GameData.inventory[30 + i][3 + i2]);
			}
			i++;
		}
		return buffer.toString();
	}

	/**
	 * The summary is built first, which overwrites GameData, and then sent. The reply replaces
	 * responseData, and its length goes into the next request.
	 */
	public void uploadRanking(byte opt) {
		String sc = buildSummary(opt);
		request = new NetworkRequest(62077, "hon_ranking/"
				+ responseData.length + "/" + sc);
		responseData = request.send();
	}

	/**
	 * Sends the score plus three fixed fields, with the current responseData length in front.
	 */
	public void uploadScore(int score) {
		String score2 = new StringBuffer().append(score).append("/2000000/0/0").toString();
		request = new NetworkRequest(42020, responseData.length + "/" + score2);
		responseData = request.send();
	}

	public void clearRequest() {
		request = null;
	}

	/**
	 * Copies the three slot-3 records to the slot-2 store names; game_data_1 with slot 3 added is
	 * game_data_13. A missing source reaches writeRecord as null, whose catch prints an error and
	 * leaves that target as it was.
	 */
	public void copySlot3ToSlot2() {
		byte[] data = loadRecord("game_data_13");
		byte[] data2 = loadRecord("game_data_23");
		byte[] data3 = loadRecord("inven_data3");
		writeRecord(data, "game_data_12");
		writeRecord(data2, "game_data_22");
		writeRecord(data3, "inven_data2");
		data = null;
		data2 = null;
		data3 = null;
	}

	/**
	 * Decodes the whole resource with flag 0, which leaves rawText untouched; returns null when
	 * the resource is missing or unreadable.
	 */
	public String loadText(String path) {
		String str = null;
		str = readTextResource(path, 0);
		return str;
	}

	/**
	 * Reads /text/<resource>.txt into memory and decodes it as UTF-8. With flag 0 the bytes are
	 * decoded directly. Otherwise a copy is kept in rawText, without its first three bytes when
	 * the first is 0xEF, so wrapText can work on it. Any exception is swallowed and null is
	 * returned, and the stream is closed in finally whenever it was opened.
	 */
	public synchronized String readTextResource(String resource, int flag) {
		InputStream is = null;
		String token = null;
		is = getClass().getResourceAsStream("/text/" + resource + ".txt");
		boolean loaded = (is != null);

		try {
			if (loaded) {
				// available() is taken as the full resource length.
				byte[] bufIn = new byte[is.available()];
				// byteLength is set before decoding because decodeUtf8 sizes its offset table from
				// it.
				byteLength = is.available();
				new DataInputStream(is).readFully(bufIn);
				if (flag == 0) {
					// convert utf-8
					token = decodeUtf8(bufIn, bufIn.length);

				} else {
					// Only the first byte is checked for the UTF-8 byte order mark EF BB BF; the
					// next two bytes are dropped with it without being checked.
					if (bufIn[0] == (byte) 0xEF) { // 제거
						rawText = new byte[byteLength - 3];
						byteLength = byteLength - 3;
						System.arraycopy(bufIn, 3, rawText, 0,
								byteLength);
						bufIn = null;
					} else {
						rawText = new byte[byteLength];
						System.arraycopy(bufIn, 0, rawText, 0,
								byteLength);
					}
					// Decoding rawText instead of bufIn makes offsets point into rawText, which
					// wrapText relies on.
					token = decodeUtf8(rawText, byteLength);
				}
			}
		} catch (Exception e) {
		} finally {
			if (is != null)
				try {
					is.close();
					is = null;
					System.gc();
				} catch (IOException e) {
				}
		}
		return token;
	}

	/**
	 * Decodes 1-, 2- and 3-byte UTF-8 sequences. Stray continuation bytes and 4-byte lead bytes
	 * hit the default case, which skips that byte.
	 */
	public String decodeUtf8(byte[] bytes, int length) {
		// Output is sized to the byte count, the most characters the input can yield, since each
		// character takes at least one byte.
		char[] out = new char[length];
		byte[] src = new byte[length];
		int startChar = 0;
		int endChar = 0;
		int c;

		// For each decoded character, offsets1 stores the byte index where its sequence starts. It
		// is sized by byteLength, which must be at least length.
		int[] offsets1 = new int[byteLength];

		System.arraycopy(bytes, 0, src, 0, length);

		while (startChar < length) {
			// read a byte away
			c = src[startChar] & 0xff;

			// The high nibble gives the sequence length: 0..7 is one byte, 12..13 starts a
			// two-byte sequence and 14 a three-byte one.
			switch (c >> 4) {

			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
				startChar++;
				out[endChar++] = (char) c;
				offsets1[endChar - 1] = startChar - 1;
				break;
			case 12:
			case 13:
				// 2 Byte 00**** ******
				startChar += 2;
				char c2 = (char) src[startChar - 1];
				// Example: C3 A9 gives (0x03 << 6) | 0x29 = 0xE9.
				out[endChar++] = (char) (((c & 0x1F) << 6) | (c2 & 0x3F));
				offsets1[endChar - 1] = startChar - 2;
				break;
			case 14:
				// 3 Byte ****** ****** ******
				startChar += 3;
				c2 = (char) src[startChar - 2];
				char c3 = (char) src[startChar - 1];
				// Example: E2 82 AC gives (0x2 << 12) | (0x02 << 6) | 0x2C = 0x20AC.
				out[endChar++] = (char) (((c & 0x0F) << 12)
						| ((c2 & 0x3F) << 6) | ((c3 & 0x3F) << 0));
				offsets1[endChar - 1] = startChar - 3;
				break;
			default:
				startChar++;
				break;
			}
		}
		// offsets becomes a trimmed copy with one entry per character, and textLength becomes the
		// character count; both hold until the next decode.
		offsets = null;
		offsets = new int[endChar];
		System.arraycopy(offsets1, 0, offsets, 0, endChar);
		offsets1 = null;
		textLength = endChar;
		return new String(out, 0, endChar);
	}

	/**
	 * Needs rawText, offsets and textLength from readTextResource with a nonzero flag. The rebuilt
	 * text replaces rawText and byteLength. Each byte of rawText is held as one char of newRawText
	 * and written back as a byte.
	 */
	synchronized void wrapText() {
		System.out.println("Hehehehehehehehehe");
		int startWord = 0;
		int endWord = 0;
		int indexH, indexM, indexL;
		char newRawText[] = null;
		byte tempBuff[] = null;
		int buffLength = 0;
		boolean inWord = false;
		boolean endOfWord = true;
		boolean space = false;
		boolean inTag = false;
		int lineCount = 0;
		char lastTagChar = 0;
		int align = 0;
		int extraSpace = 0;
		boolean firstLine = true;

		// indexH walks the decoded characters, indexL counts characters of the current tag word,
		// and indexM counts characters placed since the last tag or break.
		indexH = indexM = indexL = 0;
		int textlen = textLength;
		System.out.println("m_nstrlen" + textLength);
		while (indexH < textlen) { // 유니코드인 경우를 위해서 m_nstrlen
			System.out.println("index = " + indexH);
			System.out.println("wwwwwwwwwwwwwwwwww 0");
			// On '$', the character already at the end of the buffer is raised by lineCount and
			// saved as lastTagChar, then '$' is appended and tag mode starts. If buffer ends in
			// '1' and lineCount is 2, that character becomes '3'. The text must not begin with
			// '$', because newRawText is null until a first character is copied.
			if (rawText[offsets[indexH]] == '$') { // $를 만났을경우
				System.out.println("wwwwwwwwwwwwwwwwww 1");
				indexM = 0;
				firstLine = false;
				inTag = true;
				newRawText[buffLength - 1] = (char) (newRawText[buffLength - 1] + lineCount);
				lastTagChar = newRawText[buffLength - 1];

				// The buffer grows by copying into a longer new array; every append in this method
				// reallocates this way.
				char[] tmpBuff = new char[buffLength];
				System.arraycopy(newRawText, 0, tmpBuff, 0, buffLength);
				buffLength++;
				newRawText = new char[buffLength];
				System.arraycopy(tmpBuff, 0, newRawText, 0, buffLength - 1);
				tmpBuff = null;
				newRawText[buffLength - 1] = '$';
				indexH++;
				System.out.println("index = " + indexH);
				indexL = 0;

				if (indexH == textlen)
					break;
			}
			// In tag mode, characters other than spaces are copied through as the tag word. The
			// first space after them stores the word's end byte in endWord and leaves tag mode;
			// spaces before the word are dropped.
			if (inTag == true) {
				System.out.println("wwwwwwwwwwwwwwwwww 2");
				if (rawText[offsets[indexH]] == ' ') {
					if (inWord == true) {
						endWord = offsets[indexH];
						inTag = false;
						endOfWord = true;
					}
					indexH++;
					continue;
				} else {
					inWord = true;
					if (endOfWord == true) {
						startWord = offsets[indexH];
						endOfWord = false;
					}

					char[] tmpBuff = new char[buffLength];
					System.arraycopy(newRawText, 0, tmpBuff, 0, buffLength);
					// The current character's byte width is the gap to the next character's
					// offset, for example 3 for a three-byte character; for the final character
					// the code adds 0.
					buffLength = buffLength
							+ ((indexH == textlen - 1) ? 0
									: (offsets[indexH + 1] - offsets[indexH]));
					newRawText = null;
					newRawText = new char[buffLength];
					System.arraycopy(tmpBuff, 0, newRawText, 0, tmpBuff.length);
					copyChars(rawText, offsets[indexH], newRawText,
							tmpBuff.length, buffLength - tmpBuff.length);
					tmpBuff = null;
				}
				indexL++;
				indexH++;
				System.out.println("index = " + indexH);
			} else {
				System.out.println("wwwwwwwwwwwwwwwwww 3");
				// After a tag word, spaces are skipped. The next other character is placed after
				// align = lineWidth - indexL spaces, so a 5-character word with lineWidth 17 gets
				// 12 spaces.
				if (inWord == true) {
					if (rawText[offsets[indexH]] == ' ') {
						indexH++;
					} else {
						inWord = false;
						align = lineWidth - indexL;
						char[] tmpBuff = new char[buffLength];
						System.arraycopy(newRawText, 0, tmpBuff, 0, buffLength);
						int tmpLength = buffLength + align;
						tmpLength += ((indexH == textlen - 1) ? 0
								: (offsets[indexH + 1] - offsets[indexH]));
						newRawText = null;
						newRawText = new char[tmpLength];
						for (int j = 0; j < tmpLength; j++) {
							newRawText[j] = '\u0020';
						}
						System.arraycopy(tmpBuff, 0, newRawText, 0,
								tmpBuff.length);
						copyChars(rawText, offsets[indexH], newRawText,
								tmpLength
										- ((indexH == textlen - 1) ? 0
												: (offsets[indexH + 1] - offsets[indexH])),
								((indexH == textlen - 1) ? 0
										: (offsets[indexH + 1] - offsets[indexH])));
						tmpBuff = null;
						buffLength = tmpLength;
						indexH++;
						indexM++;
					}
				} else {
					System.out.println("wwwwwwwwwwwwwwwwww 4");
					// When indexM reaches 2 * lineWidth (34 at the default), a break is written:
					// lastTagChar + 1, then '$', then the tag word's bytes from startWord to
					// endWord, then align trailing spaces. indexM then restarts at 0.
					if (indexM == lineWidth * 2) { // 줄 끊김..
						char[] tmpBuff = new char[buffLength];
						System.arraycopy(newRawText, 0, tmpBuff, 0, buffLength);
						buffLength = buffLength + 2 + endWord - startWord
								+ align;
						newRawText = null;
						newRawText = new char[buffLength];
						for (int j = 0; j < buffLength; j++) {
							newRawText[j] = '\u0020';
						}
						System.arraycopy(tmpBuff, 0, newRawText, 0,
								tmpBuff.length);
						newRawText[tmpBuff.length] = (char) (lastTagChar + 1);
						lineCount++;
						newRawText[tmpBuff.length + 1] = '$';
						copyChars(rawText, startWord, newRawText,
								tmpBuff.length + 2, endWord - startWord);
						indexM = 0;
					}
					// firstLine stays true until the first '$'; until then the buffer is reset on
					// each character to hold only the first byte of rawText.
					if (firstLine == true) {
						newRawText = new char[1];
						buffLength = 1;
						copyChars(rawText, 0, newRawText, 0, 1);
						indexH++;
					} else {
						char[] tmpBuff = new char[buffLength];
						System.arraycopy(newRawText, 0, tmpBuff, 0, buffLength);
						buffLength = buffLength
								+ ((indexH == textlen - 1) ? 0
										: (offsets[indexH + 1] - offsets[indexH]));
						newRawText = null;
						newRawText = new char[buffLength];
						System.arraycopy(tmpBuff, 0, newRawText, 0,
								tmpBuff.length);
						copyChars(rawText, offsets[indexH], newRawText,
								tmpBuff.length, buffLength - tmpBuff.length);
						tmpBuff = null;
						indexH++;
						indexM++;
					}
				}
				System.out.println("index = " + indexH);
			}
		}

		// The char buffer holds one byte value per char, so copyBytes narrows each back to a byte;
		// byteLength becomes the new length.
		byteLength = buffLength;
		rawText = null;
		rawText = new byte[buffLength];
		copyBytes(newRawText, 0, rawText, 0, byteLength);
		newRawText = null;
		tempBuff = null;

	}

	/**
	 * Widens each byte to a char 0..255 through & 0xff, so copyBytes can narrow it back unchanged.
	 */
	private void copyChars(byte[] src, int srcPos, char[] dst, int dstPos, int len) {
		for (int i = 0; i < len; i++) {
			dst[dstPos + i] = (char) (src[srcPos + i] & 0xff);
		}
	}

	private void copyBytes(char[] src, int srcPos, byte[] dst, int dstPos, int len) {
		for (int i = 0; i < len; i++) {
			dst[dstPos + i] = (byte) src[srcPos + i];
		}
	}

	/**
	 * Little-endian, low byte first: 0x1234 is stored as 34 12.
	 */
	private void writeShort(short x, byte data[], int head) {
		data[head] = (byte) ((x & 0x00ff));
		data[head + 1] = (byte) ((x & 0xff00) >> 8);
	}

	/**
	 * Same low-first order over four bytes: 0x01020304 is stored as 04 03 02 01.
	 */
	private void writeInt(int x, byte data[], int head) {
		data[head] = (byte) ((x & 0x000000ff));
		data[head + 1] = (byte) ((x & 0x0000ff00) >> 8);
		data[head + 2] = (byte) ((x & 0x00ff0000) >> 16);
		data[head + 3] = (byte) ((x & 0xff000000) >>> 24);
	}

	private void writeLong(long x, byte data[], int head) {
		data[head] = (byte) ((x & 0x00000000000000ffL));
		data[head + 1] = (byte) ((x & 0x000000000000ff00L) >> 8);
		data[head + 2] = (byte) ((x & 0x0000000000ff0000L) >> 16);
		data[head + 3] = (byte) ((x & 0x00000000ff000000L) >> 24);
		data[head + 4] = (byte) ((x & 0x000000ff00000000L) >> 32);
		data[head + 5] = (byte) ((x & 0x0000ff0000000000L) >> 40);
		data[head + 6] = (byte) ((x & 0x00ff000000000000L) >> 48);
		data[head + 7] = (byte) ((x & 0xff00000000000000L) >>> 56);
	}

	/**
	 * ORs the two bytes into x, so x must be 0 for a plain read; callers pass 0 or a field they
	 * zeroed. 34 12 gives 0x1234, and FF FF gives -1 because the value is narrowed to short.
	 */
	private short readShort(short x, byte data[], int head) {
		x |= (data[head] & 0x00ff);
		x |= ((data[head + 1] & 0x00ff) << 8);

		return x;
	}

	/**
	 * Same OR-into-x rule over four bytes; a top byte of 0x80 or more gives a negative int.
	 */
	private int readInt(int x, byte data[], int head) {
		x |= (data[head] & 0x000000ff);
		x |= ((data[head + 1] & 0x000000ff) << 8);
		x |= ((data[head + 2] & 0x000000ff) << 16);
		x |= ((data[head + 3] & 0x000000ff) << 24);

		return x;
	}

	private long readLong(long x, byte data[], int head) {
		x |= (data[head] & 0x00000000000000ffL);
		x |= ((data[head + 1] & 0x00000000000000ffL) << 8);
		x |= ((data[head + 2] & 0x00000000000000ffL) << 16);
		x |= ((data[head + 3] & 0x00000000000000ffL) << 24);
		x |= ((data[head + 4] & 0x00000000000000ffL) << 32);
		x |= ((data[head + 5] & 0x00000000000000ffL) << 40);
		x |= ((data[head + 6] & 0x00000000000000ffL) << 48);
		x |= ((data[head + 7] & 0x00000000000000ffL) << 56);

		return x;
	}

	/**
	 * Each store holds a single record with id 1, overwritten when present and added otherwise; in
	 * a new store the first added record gets id 1. Errors are printed and not rethrown, so
	 * callers cannot tell that a save failed.
	 */
	private void writeRecord(byte[] data, String recordName) {

		RecordStore rs;
		try {
			rs = RecordStore.openRecordStore(recordName, true);
			if (rs.getNumRecords() > 0) {
				rs.setRecord(1, data, 0, data.length);
			} else {
				rs.addRecord(data, 0, data.length);
			}
			rs.closeRecordStore();
			rs = null;
		} catch (Exception e) {
			System.out.println("Write Error!filename = " + recordName);
		}
	}

	/**
	 * Opening with createIfNecessary false throws when the store does not exist, and the catch
	 * turns that into null. A store with no records also gives null, and only record id 1 is read.
	 */
	private byte[] readRecordStore(String filename) {
		RecordStore rs;
		byte[] data = null;
		DataInputStream ds;
		ByteArrayInputStream bStrm;
		try {
			rs = RecordStore.openRecordStore(filename, false);
			if (rs == null) {
				System.out.println("this is the problem");
				return null;
			} else {
				if (rs.getNumRecords() > 0) {
					bStrm = new ByteArrayInputStream(rs.getRecord(1));
					ds = new DataInputStream(bStrm);
					// On a ByteArrayInputStream, available() is the full remaining count, so data
					// receives every byte of the record.
					data = new byte[ds.available()];
					ds.read(data, 0, data.length);
					ds.close();
					ds = null;

				}
			}
			rs.closeRecordStore();
			rs = null;
			bStrm = null;
		} catch (Exception e) {
			System.out.println("Read Error!filename = " + filename);
			return null;
		}
		return data;
	}

}
