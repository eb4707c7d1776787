import javax.microedition.lcdui.Graphics;

public class EnemyAi {
	SaveManager random;
	SpriteSet[] sprites = new SpriteSet[4];
	Graphics graphics;
	boolean[] finished = new boolean[3];
	int elapsed;
	int blinkPhase;
	int counter;
	int dirX;
	int moveX;
	int fieldAccum;
	boolean paused;
	int anim;
	byte cycleLength;
	int[][] slotStats = new int[3][8];
	int[] cooldowns = new int[3];
	int[][] targets = new int[3][3];
	int[][] markerPos = new int[3][4];
	byte[] cooldown2 = {0, 0, 0};
	byte[] chooseDirection = {0, 0, 0};
	byte[] slotOrder = {0, 1, 2};
	byte[] commandState = new byte[3];
	int pending;
	int delay2 = 0;
	int level = 1;
	int accumulatedLoad = 0;
	int actionDone;
	int energy = 100;
	SceneRenderer config;
	public int hitCount;
	public int score;

/**
 * Fills sprites for one encounter and sums stats[14] * level of every built sprite into delay2.
 * Only slots below count are written. Higher slots keep their old contents, and branches that skip
 * setting level keep the old level, so resetState should clear them first. Areas with no case
 * build nothing.
 */
void buildPieces(int stage)
{
	// Integer division before the byte cast: speed 40 gives 10, and speed 45 also gives 10.
	cycleLength = (byte)((config.speed + 60) / 10);
	delay2 = 0;
	anim = 350;
	if (stage == 100) {
		slotStats[0][2] = 40;
	} else {
		// slotOrder decides which slot gets 60, 25 and -10. Stage 100 writes only slot 0 and
		// leaves slots 1 and 2 as they were. These writes happen before the early return below, so
		// they apply even when no sprites are built.
		slotStats[slotOrder[0]][2] = 60;
		slotStats[slotOrder[1]][2] = 25;
		slotStats[slotOrder[2]][2] = -10;
	}
	int index = 0;
	int[] types = new int[4];
	byte[] candidates = new byte[5];
	// Chapter 0 mission 0 builds no sprites, delay2 stays 0, and level keeps its previous value.
	if (GameData.chapter == 0 && GameData.mission == 0) {
		return;
	}
	// These fixed encounters build a single sprite in slot 0, add nothing to delay2, and leave
	// level unchanged.
	if (stage == 104 || (GameData.chapter == 2 && GameData.mission == 3) || (GameData.chapter == 2 && GameData.mission == 22) || (GameData.chapter == 3 && GameData.mission == 2) || (GameData.chapter == 3 && GameData.mission == 15) || (GameData.chapter == 6 && GameData.mission == 1) || (GameData.chapter == 6 && GameData.mission == 2) || (GameData.chapter == 6 && GameData.mission == 3)) {
		sprites[0] = new SpriteSet(21, 0, 0);
		sprites[0].setMoveSpeed();
	} else if (GameData.flags[20] == 1) {
		int count = 2;
		types[0] = 19;
		types[1] = 20;
		level = 15;
		for (int slot = 0; slot < count; slot++) {
			// The third argument follows levels[0] instead of the area: levels[0] of 5 passes 25.
			sprites[slot] = new SpriteSet(types[slot], slot, GameData.levels[0] + 20);
			delay2 += sprites[slot].stats[14] * sprites[slot].level;
		}
	} else {
		switch (GameData.area) {
		case 1:
		case 2:
		case 3: {
			candidates[0] = 6;
			candidates[1] = 3;
			candidates[2] = 4;
			int count;
			if (GameData.area == 1) {
				count = 2;
				// Type 3 is listed twice in the pool. With draws from indexes 0 to 2 and count 2,
				// the two slots are always 6 and 3 in some order.
				candidates[2] = 3;
			} else {
				count = 2 + random.nextRandom(2);
			}
			// The redraw loop only ends when the pool holds at least count distinct types. Every
			// pool here has enough, but shrinking a pool below count would make it spin forever.
			for (int slot = 0; slot < count; slot++) {
				types[slot] = candidates[random.nextRandom(3)];
				// redraw until the type differs from every earlier slot
				int other = 0;
				while (slot != other) {
					if (types[slot] == types[other]) {
						types[slot] = candidates[random.nextRandom(3)];
						other = 0;
						continue;
					}
					other++;
				}
			}
			level = 1;
			for (int slot = 0; slot < count; slot++) {
				sprites[slot] = new SpriteSet(types[slot], slot, GameData.area * 2);
				delay2 += sprites[slot].stats[14] * sprites[slot].level;
			}
			// Replacing the last slot leaves the drawn sprite's share in delay2 and adds the
			// replacement's share on top.
			if (GameData.area == 3 && GameData.chapter == 1 && GameData.mission == 11) {
				if (sprites[count - 1] != null) {
					sprites[count - 1] = null;
				}
				sprites[count - 1] = new SpriteSet(8, count - 1, GameData.area * 2 + 3);
				delay2 += sprites[count - 1].stats[14] * sprites[count - 1].level;
			}
			break;
		}
		case 4:
		case 5: {
			int count = 3;
			candidates[0] = 2;
			candidates[1] = 3;
			candidates[2] = 4;
			candidates[3] = 8;
			// Early missions swap type 8 for a second 2, so the three slots are always 2, 3 and 4
			// in some order.
			if (GameData.chapter <= 2 && GameData.mission < 24) {
				candidates[3] = 2;
			}
			for (int slot = 0; slot < count; slot++) {
				types[slot] = candidates[random.nextRandom(4)];
				int other = 0;
				while (slot != other) {
					if (types[slot] == types[other]) {
						types[slot] = candidates[random.nextRandom(4)];
						other = 0;
						continue;
					}
					other++;
				}
			}
			level = 2;
			for (int slot = 0; slot < count; slot++) {
				sprites[slot] = new SpriteSet(types[slot], slot, GameData.area * 2);
				delay2 += sprites[slot].stats[14] * sprites[slot].level;
			}
			break;
		}
		case 6:
		case 7:
		case 8: {
			int count = 3;
			candidates[0] = 3;
			candidates[1] = 6;
			candidates[2] = 4;
			candidates[3] = 9;
			for (int slot = 0; slot < count; slot++) {
				types[slot] = candidates[random.nextRandom(4)];
				int other = 0;
				while (slot != other) {
					if (types[slot] == types[other]) {
						types[slot] = candidates[random.nextRandom(4)];
						other = 0;
						continue;
					}
					other++;
				}
			}
			level = 3;
			for (int slot = 0; slot < count; slot++) {
				sprites[slot] = new SpriteSet(types[slot], slot, GameData.area * 2);
				delay2 += sprites[slot].stats[14] * sprites[slot].level;
			}
			break;
		}
		case 9: {
			int count;
			if (GameData.chapter == 2 && GameData.mission == 9) {
				count = 2;
				types[0] = 9;
				types[1] = 9;
			} else if (GameData.chapter == 2 && GameData.mission == 10) {
				count = 2;
				types[0] = 11;
				types[1] = 11;
			} else if (GameData.chapter == 2 && GameData.mission == 11) {
				count = 2;
				types[0] = 12;
				types[1] = 12;
			} else {
				// This pool is not deduplicated, so slots may repeat a type.
				count = 2 + random.nextRandom(3);
				candidates[0] = 9;
				candidates[1] = 11;
				candidates[2] = 12;
				for (int slot = 0; slot < count; slot++) {
					types[slot] = candidates[random.nextRandom(3)];
				}
			}
			level = 4;
			for (int slot = 0; slot < count; slot++) {
				sprites[slot] = new SpriteSet(types[slot], slot, GameData.area * 2);
				delay2 += sprites[slot].stats[14] * sprites[slot].level;
			}
			break;
		}
		case 10:
		case 11: {
			candidates[0] = 4;
			candidates[1] = 8;
			candidates[2] = 9;
			candidates[3] = 6;
			int count;
			// This mission uses three of type 9, and deduplication is skipped.
			if (GameData.area == 11 && GameData.chapter == 2 && GameData.mission == 20) {
				count = 3;
				types[0] = 9;
				types[1] = 9;
				types[2] = 9;
			} else {
				count = 3;
				for (int slot = 0; slot < count; slot++) {
					types[slot] = candidates[random.nextRandom(4)];
					int other = 0;
					while (slot != other) {
						if (types[slot] == types[other]) {
							types[slot] = candidates[random.nextRandom(4)];
							other = 0;
							continue;
						}
						other++;
					}
				}
			}
			level = 5;
			for (int slot = 0; slot < count; slot++) {
				sprites[slot] = new SpriteSet(types[slot], slot, GameData.area * 2);
				delay2 += sprites[slot].stats[14] * sprites[slot].level;
			}
			if (GameData.area == 11 && GameData.chapter == 2 && GameData.mission == 21) {
				if (sprites[count - 1] != null) {
					sprites[count - 1] = null;
				}
				sprites[count - 1] = new SpriteSet(10, count - 1, GameData.area * 2 + 5);
				delay2 += sprites[count - 1].stats[14] * sprites[count - 1].level;
			}
			break;
		}
		case 12:
			level = 7;
			// Both slots get type 16 with no draw.
			sprites[0] = new SpriteSet(16, 0, GameData.area * 2);
			delay2 += sprites[0].stats[14] * sprites[0].level;
			sprites[1] = new SpriteSet(16, 1, GameData.area * 2);
			delay2 += sprites[1].stats[14] * sprites[1].level;
			break;
		case 13:
		case 14: {
			int count = 3;
			candidates[0] = 7;
			candidates[1] = 1;
			candidates[2] = 9;
			candidates[3] = 14;
			for (int slot = 0; slot < count; slot++) {
				types[slot] = candidates[random.nextRandom(4)];
				int other = 0;
				while (slot != other) {
					if (types[slot] == types[other]) {
						types[slot] = candidates[random.nextRandom(4)];
						other = 0;
						continue;
					}
					other++;
				}
			}
			level = 8;
			for (int slot = 0; slot < count; slot++) {
				sprites[slot] = new SpriteSet(types[slot], slot, GameData.area * 2);
				delay2 += sprites[slot].stats[14] * sprites[slot].level;
			}
			break;
		}
		case 16:
		case 17:
		case 18: {
			int count = 2 + random.nextRandom(2);
			candidates[0] = 2;
			candidates[1] = 8;
			candidates[2] = 9;
			candidates[3] = 12;
			for (int slot = 0; slot < count; slot++) {
				types[slot] = candidates[random.nextRandom(4)];
				int other = 0;
				while (slot != other) {
					if (types[slot] == types[other]) {
						types[slot] = candidates[random.nextRandom(4)];
						other = 0;
						continue;
					}
					other++;
				}
			}
			level = 9;
			for (int slot = 0; slot < count; slot++) {
				sprites[slot] = new SpriteSet(types[slot], slot, GameData.area * 2);
				delay2 += sprites[slot].stats[14] * sprites[slot].level;
			}
			if (GameData.area == 18 && GameData.chapter == 4 && GameData.mission == 6) {
				if (sprites[count - 1] != null) {
					sprites[count - 1] = null;
				}
				sprites[count - 1] = new SpriteSet(19, count - 1, 150);
				delay2 += sprites[count - 1].stats[14] * sprites[count - 1].level;
			}
			break;
		}
		case 19:
		case 20: {
			int count = 2 + random.nextRandom(2);
			candidates[0] = 1;
			candidates[1] = 10;
			candidates[2] = 12;
			candidates[3] = 13;
			for (int slot = 0; slot < count; slot++) {
				types[slot] = candidates[random.nextRandom(4)];
				int other = 0;
				while (slot != other) {
					if (types[slot] == types[other]) {
						types[slot] = candidates[random.nextRandom(4)];
						other = 0;
						continue;
					}
					other++;
				}
			}
			level = 10;
			for (int slot = 0; slot < count; slot++) {
				sprites[slot] = new SpriteSet(types[slot], slot, GameData.area * 2);
				delay2 += sprites[slot].stats[14] * sprites[slot].level;
			}
			break;
		}
		case 21: {
			int count = 2 + random.nextRandom(2);
			candidates[0] = 13;
			candidates[1] = 14;
			candidates[2] = 15;
			candidates[3] = 5;
			for (int slot = 0; slot < count; slot++) {
				types[slot] = candidates[random.nextRandom(4)];
				int other = 0;
				while (slot != other) {
					if (types[slot] == types[other]) {
						types[slot] = candidates[random.nextRandom(4)];
						other = 0;
						continue;
					}
					other++;
				}
			}
			level = 11;
			for (int slot = 0; slot < count; slot++) {
				sprites[slot] = new SpriteSet(types[slot], slot, GameData.area * 2);
				delay2 += sprites[slot].stats[14] * sprites[slot].level;
			}
			if (GameData.area == 21 && GameData.chapter == 5 && GameData.mission == 3) {
				if (sprites[count - 1] != null) {
					sprites[count - 1] = null;
				}
				sprites[count - 1] = new SpriteSet(17, count - 1, GameData.area * 2 + 6);
				delay2 += sprites[count - 1].stats[14] * sprites[count - 1].level;
			}
			break;
		}
		case 22:
		case 23: {
			int count = 3;
			candidates[0] = 14;
			candidates[1] = 15;
			candidates[2] = 16;
			candidates[3] = 13;
			candidates[4] = 7;
			for (int slot = 0; slot < count; slot++) {
				// This pool has five entries, so draws use nextRandom(5) instead of 4.
				types[slot] = candidates[random.nextRandom(5)];
				int other = 0;
				while (slot != other) {
					if (types[slot] == types[other]) {
						types[slot] = candidates[random.nextRandom(5)];
						other = 0;
						continue;
					}
					other++;
				}
			}
			level = 12;
			for (int slot = 0; slot < count; slot++) {
				sprites[slot] = new SpriteSet(types[slot], slot, GameData.area * 2);
				delay2 += sprites[slot].stats[14] * sprites[slot].level;
			}
			break;
		}
		case 24:
		case 25:
		case 26:
		case 27:
		case 28:
		case 29: {
			int count = 3;
			candidates[0] = 15;
			candidates[1] = 17;
			candidates[2] = 14;
			candidates[3] = 16;
			for (int slot = 0; slot < count; slot++) {
				types[slot] = candidates[random.nextRandom(4)];
				int other = 0;
				while (slot != other) {
					if (types[slot] == types[other]) {
						types[slot] = candidates[random.nextRandom(4)];
						other = 0;
						continue;
					}
					other++;
				}
			}
			level = 13;
			for (int slot = 0; slot < count; slot++) {
				sprites[slot] = new SpriteSet(types[slot], slot, GameData.area * 2);
				delay2 += sprites[slot].stats[14] * sprites[slot].level;
			}
			if (GameData.area == 29 && GameData.chapter == 6 && GameData.mission == 6) {
				if (sprites[count - 1] != null) {
					sprites[count - 1] = null;
				}
				sprites[count - 1] = new SpriteSet(18, count - 1, GameData.area * 2 + 5);
				delay2 += sprites[count - 1].stats[14] * sprites[count - 1].level;
			}
			break;
		}
		case 30:
		case 31: {
			int count = 3;
			candidates[0] = 14;
			candidates[1] = 16;
			candidates[2] = 17;
			candidates[3] = 18;
			for (int slot = 0; slot < count; slot++) {
				types[slot] = candidates[random.nextRandom(4)];
				int other = 0;
				while (slot != other) {
					if (types[slot] == types[other]) {
						types[slot] = candidates[random.nextRandom(4)];
						other = 0;
						continue;
					}
					other++;
				}
			}
			level = 14;
			for (int slot = 0; slot < count; slot++) {
				sprites[slot] = new SpriteSet(types[slot], slot, GameData.area * 2);
				delay2 += sprites[slot].stats[14] * sprites[slot].level;
			}
			if (GameData.chapter == 6 && GameData.mission == 9) {
				if (sprites[count - 1] != null) {
					sprites[count - 1] = null;
				}
				sprites[count - 1] = new SpriteSet(19, count - 1, GameData.area * 2 + 10);
				delay2 += sprites[count - 1].stats[14] * sprites[count - 1].level;
			} else if (GameData.chapter == 6 && GameData.mission == 12) {
				if (sprites[count - 1] != null) {
					sprites[count - 1] = null;
				}
				sprites[count - 1] = new SpriteSet(20, count - 1, GameData.area * 2 + 15);
				delay2 += sprites[count - 1].stats[14] * sprites[count - 1].level;
			}
			break;
		}
		case 32:
		case 33: {
			int count = 3;
			if (GameData.area == 32) {
				candidates[0] = 5;
				candidates[1] = 1;
				candidates[2] = 12;
				candidates[3] = 11;
			} else {
				count = 3;
				candidates[0] = 1;
				candidates[1] = 5;
				candidates[2] = 13;
				candidates[3] = 15;
			}
			for (int slot = 0; slot < count; slot++) {
				types[slot] = candidates[random.nextRandom(4)];
				int other = 0;
				while (slot != other) {
					if (types[slot] == types[other]) {
						types[slot] = candidates[random.nextRandom(4)];
						other = 0;
						continue;
					}
					other++;
				}
			}
			level = 6;
			// Areas 32 and 33 pass a fixed third argument of 25 or 47 instead of area * 2. For
			// example, area 10 elsewhere passes 20.
			for (int slot = 0; slot < count; slot++) {
				if (GameData.area == 32) {
					sprites[slot] = new SpriteSet(types[slot], slot, 25);
				} else {
					sprites[slot] = new SpriteSet(types[slot], slot, 47);
				}
				delay2 += sprites[slot].stats[14] * sprites[slot].level;
			}
			if (GameData.chapter == 3 && GameData.mission == 6) {
				if (sprites[count - 1] != null) {
					sprites[count - 1] = null;
				}
				sprites[count - 1] = new SpriteSet(10, count - 1, 29);
				delay2 += sprites[count - 1].stats[14] * sprites[count - 1].level;
			}
			break;
		}
		case 34: {
			int count = 3;
			// Only the first three entries are built, since count is 3.
			types[0] = 19;
			types[1] = 18;
			types[2] = 17;
			types[3] = 20;
			level = 15;
			for (int slot = 0; slot < count; slot++) {
				sprites[slot] = new SpriteSet(types[slot], slot, GameData.levels[0] + 20);
				delay2 += sprites[slot].stats[14] * sprites[slot].level;
			}
			break;
		}
		}
	}
}

/**
 * Drops all sprites and zeroes the per-slot tables and counters. delay2 and anim are not touched
 * here; buildPieces sets them itself. slotOrder is also kept, so slot ordering survives a reset.
 */
void resetState()
{
	for (int idx = 0; idx < 4; idx++) {
		if (sprites[idx] != null) {
			sprites[idx] = null;
		}
	}
	random.clear(slotStats);
	random.clear(targets);
	random.clear(markerPos);
	random.clear(cooldown2);
	random.clear(cooldowns);
	random.clear(chooseDirection);
	random.clear(commandState);
	// All three slots start marked finished.
	finished[0] = true;
	finished[1] = true;
	finished[2] = true;
	pending = 0;
	cycleLength = 0;
	elapsed = 0;
	blinkPhase = 0;
	level = 1;
	accumulatedLoad = 0;
	moveX = 0;
	fieldAccum = 0;
	counter = 0;
	dirX = 0;
	paused = false;
	actionDone = 0;
	// Energy restarts at the same 100 it is declared with.
	energy = 100;
}
}
