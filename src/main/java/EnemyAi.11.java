public class EnemyAi
{

	static final int KEY_CODE_131 = 131;
	static final int MAX_ROW_INDEX = 6;
	static final int DEFAULT_DELAY = 21;
	SaveManager random;
	int nextScreen;
	int delay;
	int phase;
	boolean needsRedraw;
	boolean keyConsumed;
	int cursor;
	int cursorRow;
	int cursorCol;
	int pageIndex;
	byte altMode;
	int elapsed;
	byte mode;
	String message;
	int scenarioIndex;
	int dirX;
	byte colorCodes[] =
	{
		111, 111, 111
	};
	int anim;
	int slotStats[][] = new int[3][8];
	byte activeIndex;
	byte order[] = {0, 1, 2};
	byte slotOrder[] = {0, 1, 2};
	byte cursor2;
	// 99 marks an empty entry: [0] is the picked slot, [1] the swap target
	byte pendingSwap[] = {99, 99};
	byte mode2;
	byte stateCode;
	int lastKey = 0;
	int accumulatedLoad = 0;
	int actionDone;
	public int hitCount;
	public int score;
	public byte lastSlot = 0;
	public static boolean debugMode = false;
	public boolean done = false;
	int baseIndex;
	int itemCount;

	public void handleResetSelection(int key)
	{
		if (key == -5 || key == -6)
		{
			keyConsumed = false;
			// Positions 0, 1 and 2 get the same defaults, 60, 25 and -10, that the swap in
			// handleEquipKey uses.
			slotStats[slotOrder[0]][2] = 60;
			slotStats[slotOrder[1]][2] = 25;
			slotStats[slotOrder[2]][2] = -10;
			// cursor and cursorRow are kept one-based in mode2 and stateCode before both are
			// cleared for the next screen.
			mode2 = (byte)(cursor + 1);
			stateCode = (byte)(cursorRow + 1);
			cursor = 0;
			cursorRow = 0;
			playSound("/sound/menu_select.wav", false, 1);
			nextScreen = 63;
			needsRedraw = true;
			keyConsumed = true;
		}
	}

	public void handleConfirmStep(int key)
	{
		if (key == -5 || key == -6)
		{
			keyConsumed = false;
			elapsed++;
			playSound("/sound/menu_select.wav", false, 1);
			// Each confirm advances elapsed. Only on reaching scenarioIndex does flag 26, then on
			// a later pass flag 29, run its one-time transition.
			if (elapsed >= scenarioIndex)
			{
				message = null;
				elapsed = 0;
				if (GameData.eventFlags[26] == 0)
				{
					GameData.eventFlags[26] = 1;
					colorCodes[0] = 111;
					colorCodes[1] = 111;
					colorCodes[2] = 111;
					delay = 16;
					// A lastKey of 111 goes straight to startLevel. Any other value first shows
					// screen 22.
					if (lastKey != 111)
					{
						nextScreen = 22;
						needsRedraw = true;
					} else
					{
						startLevel(61, 5);
					}
				} else
				if (GameData.eventFlags[29] == 0)
				{
					GameData.eventFlags[29] = 1;
					nextScreen = 26;
					needsRedraw = true;
					keyConsumed = true;
				}
			} else
			{
				needsRedraw = true;
			}
		}
	}

	public void toggleSlot(int key)
	{
		if (key == -5 || key == -6)
		{
			keyConsumed = false;
			playSound("/sound/menu_select.wav", false, 1);
			if (cursor == 0)
			{
				// Without a free slot for lastKey, the cursor moves to the second option instead
				// of adding the item.
				if (!hasFreeSlot(lastKey))
				{
					cursor = 1;
					needsRedraw = true;
				} else
				{
					addItem(lastKey, false);
					startLevel(61, 5);
				}
			} else
			{
				cursor = 0;
				startLevel(61, 5);
			}
		}
	}

	public void handleToggleFlag(int key)
	{
		if ((key == -5 || key == -6) && phase == 0)
		{
			keyConsumed = false;
			phase = 1;
		}
	}

	public void handleMenuKey3(int key)
	{
		if (key == -5)
		{
			keyConsumed = false;
			if (cursor == 0)
				cursor = 1;
			else
			if (cursor == 1)
			{
				sortItems();
				countItemRange(0, 0, 0);
				cursor = 0;
				nextScreen = 90;
			}
			playSound("/sound/menu_select.wav", false, 1);
			needsRedraw = true;
		} else
		if (key == -3)
		{
			if (cursor == 0)
			{
				keyConsumed = false;
				nextScreen = 26;
				playSound("/sound/menu_move.wav", false, 1);
				needsRedraw = true;
			}
		} else
		if (key == -4)
		{
			if (cursor == 0)
			{
				keyConsumed = false;
				nextScreen = 25;
				playSound("/sound/menu_move.wav", false, 1);
				needsRedraw = true;
			}
		} else
		if (key != -1)
		{
			if (key == -2)
			{
				if (cursor == 0)
				{
					keyConsumed = false;
					cursor = 1;
					playSound("/sound/menu_select.wav", false, 1);
					needsRedraw = true;
				}
			} else
			if (key == -7)
			{
				if (cursor == 0)
				{
					keyConsumed = false;
					cursor = 0;
					cursorRow = 0;
					// Phase 104 returns to screen 104 and is cleared. Otherwise back leads to
					// screen 63.
					if (phase == 104)
					{
						phase = 0;
						nextScreen = 104;
					} else
					{
						nextScreen = 63;
					}
					playSound("/sound/menu_select.wav", false, 1);
					needsRedraw = true;
					keyConsumed = true;
				} else
				if (cursor == 1)
				{
					keyConsumed = false;
					cursor = 0;
					cursorRow = 0;
					playSound("/sound/menu_select.wav", false, 1);
					needsRedraw = true;
				}
			}
		}
	}

	public void handleItemGridKey(int key)
	{
		if (key == -5)
		{
			if (itemCount != 0)
			{
				keyConsumed = false;
				// Items are laid out in columns of 7. The index is baseIndex - 1 + (pageIndex +
				// cursorCol) * 7 + cursor. For example, baseIndex 10, pageIndex 1, cursorCol 2 and
				// cursor 3 give 33.
				if (GameData.itemTable[baseIndex - 1 + pageIndex * 7 + cursorCol * 7 + cursor][0] == 8)
				{
					playSound("/sound/fail_item.wav", false, 1);
				} else
				{
					delay = 90;
					nextScreen = 49;
					playSound("/sound/menu_select.wav", false, 1);
				}
				needsRedraw = true;
			}
		} else
		if (key == -3)
		{
			keyConsumed = false;
			cursor--;
			// (itemCount - 1) / 7 is the last column. With 16 items that is column 2, which holds
			// 16 % 7 = 2 items, so the wrap range there is shorter than 7.
			if ((itemCount - 1) / 7 == cursorCol + pageIndex)
			{
				if (cursor < 0)
					if (itemCount == 0)
					{
						cursor = 0;
					} else
					if (itemCount % 7 == 0)
					{
						cursor = 6;
					} else
					{
						cursor = itemCount % 7;
					}
			} else
			if (cursor < 0)
				cursor = 6;
			playSound("/sound/menu_move.wav", false, 1);
			needsRedraw = true;
		} else
		if (key == -4)
		{
			keyConsumed = false;
			cursor++;
			if ((itemCount - 1) / 7 == cursorCol + pageIndex)
			{
				if (itemCount == 0)
				{
					cursor = 0;
				} else
				if (itemCount % 7 == 0)
				{
					if (cursor > 6)
						cursor = 0;
				} else
				if (cursor > itemCount % 7 - 1)
					cursor = 0;
			} else
			if (cursor > 6)
				cursor = 0;
			playSound("/sound/menu_move.wav", false, 1);
			needsRedraw = true;
		} else
		if (key == -1)
		{
			keyConsumed = false;
			// Left moves within the three visible columns first and scrolls pageIndex only from
			// column 0. pageIndex never goes below 0.
			if (cursorCol > 0)
			{
				cursorCol--;
			} else
			{
				pageIndex--;
				if (pageIndex < 0)
					pageIndex = 0;
			}
			playSound("/sound/menu_move.wav", false, 1);
			needsRedraw = true;
		} else
		if (key == -2)
		{
			keyConsumed = false;
			// More than 21 items means more than three columns of 7. The cursor column stops at 2
			// and pageIndex scrolls up to the last column minus 2. For example, 30 items give a
			// last column of 4 and a pageIndex of at most 2.
			if (itemCount > 21)
			{
				if (cursorCol < 2)
					cursorCol++;
				else
				if (pageIndex < (itemCount - 1) / 7 - 2)
					pageIndex++;
			} else
			if (cursorCol < (itemCount - 1) / 7)
				cursorCol++;
			if ((cursorCol + pageIndex) * 7 >= itemCount && itemCount != 0)
				cursor = itemCount - (cursorCol + pageIndex - 1) * 7;
			playSound("/sound/menu_move.wav", false, 1);
			needsRedraw = true;
		} else
		if (key == -7)
		{
			keyConsumed = false;
			cursor = 1;
			cursorCol = 0;
			pageIndex = 0;
			nextScreen = 23;
			playSound("/sound/menu_select.wav", false, 1);
			needsRedraw = true;
		}
	}

	public void handleSlotKey(int key)
	{
		if (key == -5)
		{
			keyConsumed = false;
			if (cursor == 0)
				cursor = 1;
			else
			if (cursor == 1)
			{
				cursor = 0;
				delay = 25;
				nextScreen = 73;
			}
			playSound("/sound/menu_select.wav", false, 1);
			needsRedraw = true;
		} else
		if (key == -3)
		{
			if (cursor == 0)
			{
				keyConsumed = false;
				nextScreen = 23;
				playSound("/sound/menu_move.wav", false, 1);
				needsRedraw = true;
			}
		} else
		if (key == -4)
		{
			if (cursor == 0)
			{
				keyConsumed = false;
				nextScreen = 26;
				playSound("/sound/menu_move.wav", false, 1);
				needsRedraw = true;
			}
		} else
		if (key == -1)
		{
			if (cursor == 1)
			{
				keyConsumed = false;
				// The do-while skips inactive members. It never ends unless at least one of
				// memberActive[0..2] is 1.
				do
				{
					cursorRow--;
					if (cursorRow < 0)
						cursorRow = 2;
				} while (GameData.memberActive[cursorRow] != 1);
				playSound("/sound/menu_move.wav", false, 1);
				needsRedraw = true;
			}
		} else
		if (key == -2)
		{
			if (cursor == 0)
			{
				keyConsumed = false;
				cursor = 1;
				playSound("/sound/menu_select.wav", false, 1);
				needsRedraw = true;
			} else
			if (cursor == 1)
			{
				keyConsumed = false;
				do
				{
					cursorRow++;
					if (cursorRow > 2)
						cursorRow = 0;
				} while (GameData.memberActive[cursorRow] != 1);
				playSound("/sound/menu_move.wav", false, 1);
				needsRedraw = true;
			}
		} else
		if (key == -7)
			if (cursor == 0)
			{
				keyConsumed = false;
				cursor = 0;
				cursorRow = 0;
				if (phase == 104)
				{
					phase = 0;
					nextScreen = 104;
				} else
				{
					nextScreen = 63;
				}
				playSound("/sound/menu_select.wav", false, 1);
				needsRedraw = true;
				keyConsumed = true;
			} else
			if (cursor == 1)
			{
				keyConsumed = false;
				cursor = 0;
				cursorRow = 0;
				playSound("/sound/menu_select.wav", false, 1);
				needsRedraw = true;
			}
	}

	public void handleEquipKey(int key)
	{
		if (key == -5)
		{
			keyConsumed = false;
			if (cursor == 0)
			{
				cursor = 1;
				cursorRow = 0;
				playSound("/sound/menu_select.wav", false, 1);
			} else
			if (cursor == 1)
			{
				// Swapping needs at least two available slots. With one, confirm only plays the
				// fail sound.
				if (countAvailable() > 1)
				{
					if (pendingSwap[0] == 99)
						pendingSwap[0] = (byte)cursorRow;
					else
					if (pendingSwap[0] != 99)
						pendingSwap[0] = pendingSwap[1] = 99;
					playSound("/sound/menu_select.wav", false, 1);
				} else
				{
					playSound("/sound/fail_item.wav", false, 1);
				}
			} else
			if (cursor == 2 || cursor == 3)
				if (cursorCol == 0)
				{
					cursorCol = 1;
					playSound("/sound/menu_select.wav", false, 1);
				} else
				{
					// The second confirm stores the browsed level as skill level cursor - 2.
					// Column 0 only opens the edit.
					GameData.memberSkillLevels[slotOrder[cursorRow]][cursor - 2] = (byte)pageIndex;
					cursorCol = 0;
					playSound("/sound/use_item.wav", false, 1);
				}
			needsRedraw = true;
		} else
		if (key == -3 || key == -4)
		{
			if (cursor == 0)
			{
				keyConsumed = false;
				nextScreen = key != -3 ? 23 : 25;
				playSound("/sound/menu_move.wav", false, 1);
				needsRedraw = true;
			} else
			if (cursor == 1)
			{
				keyConsumed = false;
				if (pendingSwap[0] == 99)
				{
					// The same skip as in handleSlotKey, but tested through slotOrder, so it
					// checks the member at that position.
					do
					{
						if (key == -3)
						{
							cursorRow++;
							if (cursorRow > 2)
								cursorRow = 0;
						} else
						{
							cursorRow--;
							if (cursorRow < 0)
								cursorRow = 2;
						}
					} while (GameData.memberActive[slotOrder[cursorRow]] != 1);
				} else
				{
					if (key == -3)
					{
						cursorRow++;
						// While a swap is pending, the row wraps over 0..countAvailable()-1 and
						// does not skip inactive members the way the loop above does.
						if (cursorRow >= countAvailable())
							cursorRow = 0;
					} else
					{
						cursorRow--;
						if (cursorRow < 0)
							cursorRow = countAvailable() - 1;
					}
					// swap the picked slot with the target, keeping each position's default stat for type 7
					pendingSwap[1] = (byte)cursorRow;
					byte slot = slotOrder[pendingSwap[0]];
					// The picked slot's stat is read before slotOrder[pendingSwap[0]] is
					// overwritten below, because that write loses the way back to it.
					int oldStat = slotStats[slotOrder[pendingSwap[0]]][2];
					if (slotStats[slot][0] == 7)
					{
						if (pendingSwap[0] == 0)
							oldStat = 60;
						else
						if (pendingSwap[0] == 1)
							oldStat = 25;
						else
						if (pendingSwap[0] == 2)
							oldStat = -10;
					}
					slotStats[slot][2] = slotStats[slotOrder[pendingSwap[1]]][2];
					slotOrder[pendingSwap[0]] = slotOrder[pendingSwap[1]];
					if (slotStats[slotOrder[pendingSwap[1]]][0] == 7)
					{
						if (pendingSwap[1] == 0)
							slotStats[slot][2] = 60;
						else
						if (pendingSwap[1] == 1)
							slotStats[slot][2] = 25;
						else
						if (pendingSwap[1] == 2)
							slotStats[slot][2] = -10;
					}
					slotStats[slotOrder[pendingSwap[1]]][2] = oldStat;
					slotOrder[pendingSwap[1]] = slot;
					// Rebuilds order as the inverse of slotOrder, so order[s] is the position of
					// slot s. For example, slotOrder {2,0,1} gives order {1,2,0}.
					for (int k = 0; k < 3; k++)
						if (slotOrder[k] == 0)
							order[0] = (byte)k;
						else
						if (slotOrder[k] == 1)
							order[1] = (byte)k;
						else
						if (slotOrder[k] == 2)
							order[2] = (byte)k;

					// The active slot's stat is reset to its position's default. tick gets the
					// difference before it is added, e.g. a stat of 25 moved to position 0 gives
					// tick(35).
					cursor2 = order[activeIndex];
					if (cursor2 == 0)
					{
						int delta = 60 - slotStats[activeIndex][2];
						tick(delta);
						slotStats[activeIndex][2] += delta;
					} else
					if (cursor2 == 1)
					{
						int delta = 25 - slotStats[activeIndex][2];
						tick(delta);
						slotStats[activeIndex][2] += delta;
					} else
					if (cursor2 == 2)
					{
						int delta = -10 - slotStats[activeIndex][2];
						tick(delta);
						slotStats[activeIndex][2] += delta;
					}
					// The picked slot follows the cursor, so each further key press swaps it one
					// more step.
					pendingSwap[0] = (byte)cursorRow;
				}
				playSound("/sound/menu_move.wav", false, 1);
				needsRedraw = true;
			} else
			if (cursor == 2 || cursor == 3)
			{
				keyConsumed = false;
				if (cursorCol == 0)
				{
					do
					{
						if (key == -3)
						{
							cursorRow++;
							if (cursorRow > 2)
								cursorRow = 0;
						} else
						{
							cursorRow--;
							if (cursorRow < 0)
								cursorRow = 2;
						}
					} while (GameData.memberActive[slotOrder[cursorRow]] != 1);
					pageIndex = GameData.memberSkillLevels[slotOrder[cursorRow]][cursor - 2];
				} else
				if (key == -3)
				{
					pageIndex--;
					if (pageIndex < 0)
						pageIndex = 0;
				} else
				{
					pageIndex++;
					// The skill level is capped at 4 for slot 0 and at 5 for the others. A level
					// whose first skillTable entry, at (level - 1) * 3, is 0 is stepped back.
					// After the increment the level is at least 1, so the index is never negative.
					if (slotOrder[cursorRow] == 0 && pageIndex > 4)
						pageIndex = 4;
					else
					if (slotOrder[cursorRow] != 0 && pageIndex > 5)
						pageIndex = 5;
					if (GameData.skillTable[slotOrder[cursorRow]][(pageIndex - 1) * 3] == 0)
						pageIndex--;
				}
				playSound("/sound/menu_move.wav", false, 1);
				needsRedraw = true;
			}
		} else
		if (key == -1)
		{
			if (cursorCol == 0 && cursor > 0)
			{
				keyConsumed = false;
				cursor--;
				// From the list, left wraps cursor among 1..3. Only the back key returns it to 0.
				if (cursor < 1)
					cursor = 3;
				// Rows 2 and 3 show a stored skill level, so pageIndex is reloaded. Any pending
				// swap is dropped when the row changes.
				if (cursor != 1)
					pageIndex = GameData.memberSkillLevels[slotOrder[cursorRow]][cursor - 2];
				pendingSwap[0] = pendingSwap[1] = 99;
				playSound("/sound/menu_move.wav", false, 1);
				needsRedraw = true;
			}
		} else
		if (key == -2)
		{
			if (cursorCol == 0)
			{
				keyConsumed = false;
				if (cursor == 0)
				{
					cursor = 1;
					cursorRow = 0;
					System.out.println((new StringBuffer()).append("cho_1 = ").append(cursorRow).toString());
					playSound("/sound/menu_select.wav", false, 1);
				} else
				{
					cursor++;
					if (cursor > 3)
						cursor = 1;
					if (cursor != 1)
						pageIndex = GameData.memberSkillLevels[slotOrder[cursorRow]][cursor - 2];
					pendingSwap[0] = pendingSwap[1] = 99;
					playSound("/sound/menu_move.wav", false, 1);
				}
				needsRedraw = true;
			}
		} else
		if (key == -7)
			if (cursor == 0)
			{
				keyConsumed = false;
				cursor = 0;
				cursorRow = 0;
				if (phase == 104)
				{
					phase = 0;
					nextScreen = 104;
				} else
				{
					nextScreen = 63;
				}
				playSound("/sound/menu_select.wav", false, 1);
				needsRedraw = true;
				keyConsumed = true;
			} else
			if (cursor == 1)
			{
				keyConsumed = false;
				if (pendingSwap[0] != 99)
				{
					pendingSwap[0] = pendingSwap[1] = 99;
				} else
				{
					cursor = 0;
					cursorRow = 0;
				}
				playSound("/sound/menu_select.wav", false, 1);
				needsRedraw = true;
			} else
			if (cursor == 2 || cursor == 3)
			{
				keyConsumed = false;
				if (cursorCol == 0)
				{
					cursor = 0;
					cursorRow = 0;
					pageIndex = 0;
				} else
				{
					cursorCol = 0;
					pageIndex = GameData.memberSkillLevels[slotOrder[cursorRow]][cursor - 2];
				}
				pendingSwap[0] = pendingSwap[1] = 99;
				playSound("/sound/menu_select.wav", false, 1);
				needsRedraw = true;
			}
	}

	public void handleSaveRequest(int key)
	{
		// This only acts when delay is exactly 2, so the save runs once as delay passes that
		// value.
		if (delay == 2)
		{
			GameData.saveRequested = 1;
			random.saveOptions();
			random.savePlayTime(altMode, mode);
			message = null;
			startLevel(27, 5);
		}
	}

	public void handleBackKey2(int key)
	{
		if (cursor == 2 && key == -5)
		{
			needsRedraw = false;
			cursor = 0;
			elapsed = 0;
			startLevel(28, 3);
		}
	}

}
