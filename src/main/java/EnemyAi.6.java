public class EnemyAi {

	/**
	 * GRID_CELLS is GRID_SIZE squared: 7 * 7 = 49.
	 */
	static final int GRID_SIZE = 7;
	static final int GRID_CELLS = 49;

	SaveManager random;
	SceneLoader imageLoader;

	int nextScreen;
	int delay;
	boolean needsRedraw;
	boolean keyConsumed;

	int cursor;
	int cursorRow;
	int cursorCol;
	int pageIndex;

	byte altMode;

	int elapsed;

	String message;
	int scenarioIndex;

	byte sizeLimit = 22;
	byte direction2;
	byte countAni;

	int delay2 = 0;
	int lastKey = 0;

	byte[][] cells = new byte[3][2];
	byte[][] tileMap;

	public int gridCell;
	public int[] menuOption;
	public int selectedValue;
	public boolean showInventory = false;

	/**
	 * Each fire press (-5) advances the shown text one line. Once elapsed reaches the line count
	 * in scenarioIndex, the text is dropped, the screen goes to delay and the map-specific
	 * follow-ups below run. keyConsumed stays false until the last line is passed.
	 */
	public void onAnimationTick(int evtX) {
		if (evtX == -5) {
			keyConsumed = false;
			elapsed++;
			if (elapsed >= scenarioIndex) {
				message = null;
				elapsed = 0;
				countAni = 0;
				nextScreen = delay;
				// Only the first matching branch runs. Branches sharing a map are told apart by
				// the pageIndex value (11 or 2) and the progress check.
				if (GameData.mapId == 7 && GameData.eventFlags[5] == 2) {
					tileMap[18][24] = 0;
				} else if (GameData.mapId == 9 && pageIndex == 11 && GameData.eventFlags[9] == 1) {
					GameData.eventFlags[9] = 2;
					pageIndex = 0;
				} else if (GameData.mapId == 9 && pageIndex == 11 && GameData.chapter >= 3) {
					// With cursor 1 and cursorRow 0, a scene load is queued and screen 9 is shown,
					// returning to 6. Any other cursor takes the page value and shows screen
					// 47. The load only starts on a later pass that arrives with cursor 1.
					if (cursor == 1) {
						if (cursorRow == 0) {
							elapsed = 0;
							keyConsumed = false;
							needsRedraw = false;
							lastKey = GameData.mapId;
							delay2 = 99;
							scenarioIndex = 2;
							direction2 = 2;
							delay = 6;
							nextScreen = 9;
							needsRedraw = true;
							imageLoader.startLoad(300, 83);
						} else {
							cursorRow = 0;
						}
						cursor = 0;
					} else {
						cursor = 11;
						nextScreen = 47;
					}
					// Cleared in every branch, so the same follow-up does not run again when the
					// next text finishes.
					pageIndex = 0;
				} else if (GameData.mapId == 9 && pageIndex == 2 && GameData.chapter >= 5) {
					if (cursor == 1) {
						if (cursorRow == 0) {
							elapsed = 0;
							keyConsumed = false;
							needsRedraw = false;
							lastKey = GameData.mapId;
							delay2 = 99;
							scenarioIndex = 3;
							direction2 = 3;
							delay = 6;
							nextScreen = 9;
							needsRedraw = true;
							imageLoader.startLoad(300, 84);
						} else {
							cursorRow = 0;
						}
						cursor = 0;
					} else {
						cursor = 2;
						nextScreen = 47;
					}
					pageIndex = 0;
				}  else if (GameData.mapId == 12 && pageIndex == 11 && GameData.chapter >= 3) {
					if (cursor == 1) {
						if (cursorRow == 0) {
							elapsed = 0;
							keyConsumed = false;
							needsRedraw = false;
							lastKey = GameData.mapId;
							delay2 = 99;
							scenarioIndex = 3;
							direction2 = 3;
							delay = 6;
							nextScreen = 9;
							needsRedraw = true;
							imageLoader.startLoad(300, 82);
						} else {
							cursorRow = 0;
						}
						cursor = 0;
					} else {
						cursor = 11;
						nextScreen = 47;
					}
					pageIndex = 0;
				} else if (GameData.mapId == 21 && pageIndex == 2 && GameData.chapter >= 5) {
					if (cursor == 1) {
						if (cursorRow == 0) {
							elapsed = 0;
							keyConsumed = false;
							needsRedraw = false;
							lastKey = GameData.mapId;
							delay2 = 99;
							scenarioIndex = 2;
							direction2 = 2;
							delay = 6;
							nextScreen = 9;
							needsRedraw = true;
							imageLoader.startLoad(300, 81);
						} else {
							cursorRow = 0;
						}
						cursor = 0;
					} else {
						cursor = 2;
						nextScreen = 47;
					}
					pageIndex = 0;
				}
				// Set only after the last line, so input is taken again once the text is done.
				keyConsumed = true;
			}
			needsRedraw = true;
		}
	}

	/**
	 * Both -5 and -6 confirm. With cursor 0, item lastKey is offered. With no space,
	 * cursor 1 is shown, and the next press returns to screen 5 without the item.
	 */
	public void onInventoryInput(int evtX) {
		if (evtX == -5 || evtX == -6) {
			if (cursor == 0) {
				if (!hasFreeSlot(lastKey)) {
					cursor = 1;
				} else {
					addItem(lastKey, false);
					nextScreen = 5;
				}
			} else {
				cursor = 0;
				nextScreen = 5;
			}
			// Runs on every confirm here, including when no item was added.
			if (altMode == 1) {
				random.stopTimer();
				random.savePlayerData((short) 2);
				random.saveWorldData((short) 2);
				random.saveInventory((short) 2);
			}
			needsRedraw = true;
		}
	}

	public void onBackInput(int evtX) {
		if (evtX == -5) {
			keyConsumed = false;
			// Row 0 opens the tutorial text and returns to screen 104 after it. Any other row is
			// reset to 0 and screen 5 is shown.
			if (cursorRow == 0) {
				message = random.loadText("tutorial_0");
				// the line count sits in the two characters before the last '$'
				scenarioIndex = Integer.parseInt(message.substring(message.lastIndexOf('$') - 2, message.lastIndexOf('$')).trim());
				delay = 104;
				nextScreen = 2;
				needsRedraw = true;
			} else {
				cursorRow = 0;
				nextScreen = 5;
				needsRedraw = true;
			}
		} else if (cursor == 0 && (evtX == -3 || evtX == -4)) {
			keyConsumed = false;
			// There are only two rows, so up and down both just toggle.
			cursorRow = cursorRow == 0 ? 1 : 0;
			needsRedraw = true;
		} else if (cursor != 1 && evtX == -7) {
			keyConsumed = false;
			cursorRow = 0;
			nextScreen = 5;
			needsRedraw = true;
		}
	}

	public void onEventInput(int keyCode) {
		if (keyCode == -5) { // Key_fire
			if (cursor == 0) {
				keyConsumed = false;
				if (cursorRow == 0) {
					// Costs per map are 200, 500, 1000 and 3000. The check here and the deduction
					// below must list the same maps and amounts, or money can go below zero. Maps
					// not listed refill for free.
					if (GameData.mapId == 0 && GameData.money < 200
							|| GameData.mapId == 9 && GameData.money < 500
							|| GameData.mapId == 12 && GameData.money < 1000
							|| GameData.mapId == 15 && GameData.money < 3000) {
						cursor = 3;
					} else {
						// HP and MP are set to base plus slot attributes 5 and 6, e.g. base 120
						// with +30 gives 150. The cast truncates to short.
						for (int member = 0; member < 3; member++) {
							GameData.currentHp[member] = (short) (GameData.baseHp[member] + equipmentBonus(member, 5));
							GameData.currentMp[member] = (short) (GameData.baseMp[member] + equipmentBonus(member, 6));
						}
						if (GameData.mapId == 0) {
							GameData.money -= 200;
						} else if (GameData.mapId == 9) {
							GameData.money -= 500;
						} else if (GameData.mapId == 12) {
							GameData.money -= 1000;
						} else if (GameData.mapId == 15) {
							GameData.money -= 3000;
						}
						// Runs after both the refill and the charge, so both are in the save.
						if (altMode == 1) {
							random.stopTimer();
							random.savePlayerData((short) 2);
							random.saveWorldData((short) 2);
							random.saveInventory((short) 2);
						}
						cursor = 1;
					}
				} else {
					cursor = 0;
					cursorRow = 0;
					elapsed = 0;
					message = random.loadText("talk_" + GameData.mapId + "_"
							+ GameData.npcId + "_0_2");
					// The text must contain '$' with two characters before it. Otherwise substring
					// throws StringIndexOutOfBoundsException, and a non-numeric pair throws
					// NumberFormatException.
					scenarioIndex = Integer.parseInt(message.substring(
							message.lastIndexOf('$') - 2,
							message.lastIndexOf('$')).trim());

					GameData.eventFlags[0] = 1;
					delay = 5;
					nextScreen = 8;
				}
				needsRedraw = true;
			} else if (cursor == 2) {
				keyConsumed = false;
				cursor = 0;
				cursorRow = 0;
				elapsed = 0;
				// This scenario hand-off is reached from cursor 2 by either fire or the right
				// soft key, so both paths must stay the same.
				if (GameData.mapId == 9 && GameData.chapter == 2 && GameData.scenarioStep == 8) {
					loadNewRegion(0, (byte) 111);
					elapsed = 0;
					resetState2();
					placeSprite(2, 32, 5);
					message = random.loadText("scenario_"
							+ GameData.chapter + "_" + GameData.scenarioStep);
					scenarioIndex = Integer
							.parseInt(message.substring(
									message.lastIndexOf('$') - 2,
									message.lastIndexOf('$')).trim());
					nextScreen = 7;
					delay = 0;
				} else {
					message = random.loadText("talk_" + GameData.mapId + "_"
							+ GameData.npcId + "_0_2");
					scenarioIndex = Integer.parseInt(message.substring(
							message.lastIndexOf('$') - 2,
							message.lastIndexOf('$')).trim());

					GameData.eventFlags[0] = 1;
					delay = 5;
					nextScreen = 8;
				}
				needsRedraw = true;
			} else if (cursor == 3) {
				cursor = 0;
				cursorRow = 0;
				GameData.eventFlags[0] = 1;
				playSoundForType(GameData.mapId);
				nextScreen = 5;
				needsRedraw = true;
			}
		} else if (cursor == 0 && (keyCode == -3 || keyCode == -4)) {
			keyConsumed = false;
			cursorRow = cursorRow == 0 ? 1 : 0;
			needsRedraw = true;
		} else if (cursor != 1 && keyCode == -7) {// key right_soft
			keyConsumed = false;
			// Same scenario hand-off as the fire path above.
			if (cursor == 2 && GameData.mapId == 9 && GameData.chapter == 2 && GameData.scenarioStep == 8) {
				cursor = 0;
				cursorRow = 0;
				loadNewRegion(0, (byte) 111);
				elapsed = 0;
				resetState2();
				placeSprite(2, 32, 5);
				message = random.loadText("scenario_"
						+ GameData.chapter + "_" + GameData.scenarioStep);
				scenarioIndex = Integer
						.parseInt(message.substring(
								message.lastIndexOf('$') - 2,
								message.lastIndexOf('$')).trim());
				nextScreen = 7;
				delay = 0;
			} else {
				cursor = 0;
				cursorRow = 0;
				GameData.eventFlags[0] = 1;
				playSoundForType(GameData.mapId);
				nextScreen = 5;
			}
			needsRedraw = true;
		}
	}

	/**
	 * cursor here is 0 for the top menu (rows 0..2), 1 for the item grid, 2 for quantity, 3
	 * when money is short and 4 when there is no space.
	 */
	public void onMainMenuInput(int mX) {
		if (mX == -5) {
			keyConsumed = false;
			if (cursor == 0) {
				if (cursorRow == 0) {
					sortItems();
					cursor = 1;
					cursorRow = 0;
					pageIndex = 1;
					playSound("/sound/menu_select.wav", false, 1);
				} else if (cursorRow == 1) {
					cursor = 0;
					cursorRow = 0;
					elapsed = 0;
					delay = 42;
					nextScreen = 45;
					playSound("/sound/menu_select.wav", false, 1);
				} else if (cursorRow == 2) {
					cursor = 0;
					cursorRow = 0;
					pageIndex = 0;
					elapsed = 0;
					message = random.loadText("talk_" + GameData.mapId + "_"
							+ GameData.npcId + "_0_2");
					scenarioIndex = Integer.parseInt(message.substring(
							message.lastIndexOf('$') - 2,
							message.lastIndexOf('$')).trim());
					playSoundForType(GameData.mapId);
					delay = 5;
					nextScreen = 8;
				}
			} else if (cursor == 1) {
				// Item index is cursorCol * 7 + cursorRow. Column 0 holds rows 0..6 (items 0..6) and
				// column 1 holds rows 0..1 (items 7..8). Price is itemTable column 12 times 10,
				// e.g. 45 gives 450.
				if (GameData.money < GameData.itemTable[cursorCol * 7 + cursorRow][12] * 10) {
					cursor = 3;
					playSound("/sound/fail_item.wav", false, 1);
				} else if (!hasFreeSlot(cursorCol * 7 + cursorRow)) {
					cursor = 4;
					playSound("/sound/fail_item.wav", false, 1);
				} else {
					cursor = 2;
					playSound("/sound/menu_select.wav", false, 1);
				}
			} else if (cursor == 2) {
				// pageIndex holds the quantity (1..99) here. Items are bought one at a time,
				// with money and space rechecked each time. A failure stops the loop but keeps the
				// items already bought.
				for (int count = 0; count < pageIndex; count++) {
					if (GameData.money < GameData.itemTable[cursorCol * 7 + cursorRow][12] * 10
							|| !hasFreeSlot(cursorCol * 7 + cursorRow)) {
						cursor = 1;
						pageIndex = 1;
						playSound("/sound/fail_item.wav", false, 1);
						break;
					}
					addItem(cursorCol * 7 + cursorRow, true);
					sortItems();
					if (altMode == 1) {
						random.stopTimer();
						random.savePlayerData((short) 2);
						random.saveWorldData((short) 2);
						random.saveInventory((short) 2);
					}
					// After the last unit, the quantity resets to 1 and the grid is shown again.
					if (count + 1 == pageIndex) {
						cursor = 1;
						pageIndex = 1;
					}
					playSound("/sound/use_item.wav", false, 1);
				}
			} else if (cursor == 3 || cursor == 4) {
				cursor = 1;
				pageIndex = 1;
				playSound("/sound/menu_select.wav", false, 1);
			}
			needsRedraw = true;
		} else if (mX == -3) {
			keyConsumed = false;
			if (cursor == 0) {
				cursorRow--;
				if (cursorRow < 0) {
					cursorRow = 2;
				}
			} else if (cursor == 1) {
				// The wrap target depends on column height: 7 rows in column 0, 2 in column 1.
				cursorRow--;
				if (cursorRow < 0) {
					if (cursorCol == 0) {
						cursorRow = 6;
					} else {
						cursorRow = 1;
					}
				}
				playSound("/sound/menu_move.wav", false, 1);
			} else if (cursor == 2) {
				pageIndex--;
				if (pageIndex < 1) {
					pageIndex = 1;
				}
				playSound("/sound/menu_move.wav", false, 1);
			}
			needsRedraw = true;
		} else if (mX == -4) {
			keyConsumed = false;
			if (cursor == 0) {
				cursorRow++;
				if (cursorRow > 2) {
					cursorRow = 0;
				}
			} else if (cursor == 1) {
				cursorRow++;
				if (cursorCol == 0 && cursorRow > 6) {
					cursorRow = 0;
				} else if (cursorCol == 1 && cursorRow > 1) {
					cursorRow = 0;
				}
				playSound("/sound/menu_move.wav", false, 1);
			} else if (cursor == 2) {
				pageIndex++;
				if (pageIndex > 99) {
					pageIndex = 99;
				}
				playSound("/sound/menu_move.wav", false, 1);
			}
			needsRedraw = true;
		} else if (mX == -1) {
			keyConsumed = false;
			// Left and right both toggle columns. cursorRow is clamped to 1 because column 1 has only
			// two rows.
			if (cursor == 1) {
				if (cursorCol == 0) {
					cursorCol = 1;
					if (cursorRow > 1) {
						cursorRow = 1;
					}
				} else {
					cursorCol = 0;
				}
				playSound("/sound/menu_move.wav", false, 1);
			}
			needsRedraw = true;
		} else if (mX == -2) {
			keyConsumed = false;
			if (cursor == 1) {
				if (cursorCol == 0) {
					cursorCol = 1;
					if (cursorRow > 1) {
						cursorRow = 1;
					}
				} else {
					cursorCol = 0;
				}
				playSound("/sound/menu_move.wav", false, 1);
			}
			needsRedraw = true;
		} else if (mX == -7) {
			// Leaving from the top menu also sets eventFlags[1]. The 35 key below leaves without
			// setting it.
			if (cursor == 0) {
				cursor = 0;
				cursorRow = 0;
				cursorCol = 0;
				pageIndex = 0;
				GameData.eventFlags[1] = 1;
				playSoundForType(GameData.mapId);
				nextScreen = 5;
				needsRedraw = true;
			} else if (cursor == 1) {
				keyConsumed = false;
				cursor = 0;
				cursorRow = 0;
				cursorCol = 0;
				pageIndex = 0;
				playSound("/sound/menu_select.wav", false, 1);
				needsRedraw = true;
			} else if (cursor == 2 || cursor == 3 || cursor == 4) {
				keyConsumed = false;
				cursor = 1;
				pageIndex = 1;
				playSound("/sound/menu_select.wav", false, 1);
				needsRedraw = true;
			}
		} else if (mX == 35) {
			cursor = 0;
			cursorRow = 0;
			cursorCol = 0;
			pageIndex = 0;
			nextScreen = 5;
			playSoundForType(GameData.mapId);
			needsRedraw = true;
		}
	}

	/**
	 * cursorRow is the top-menu row at cursor 0 and the item category at cursor 1 to 3.
	 */
	public void onItemMenuInput(int keyCode) {
		if (keyCode == -5) {
			keyConsumed = false;
			int baseItem = 0;
			if (cursorRow == 0) {
				baseItem = 9;
			} else if (cursorRow == 1) {
				baseItem = 39;
			} else if (cursorRow == 2) {
				baseItem = 59;
			}
			// Categories start at 9, 39 and 59, and each step of elapsed or pageIndex moves
			// 7 items. Example: category 1, page 2, elapsed 0, cursorCol 5 gives 39 + 14 + 5 = 58,
			// the last index before 59. Category 0's last cell (elapsed 2, page 2, cursorCol 1)
			// gives 9 + 28 + 1 = 38. The index is computed up front but only used in cursor 3.
			int itemIndex = baseItem + elapsed * 7 + pageIndex * 7 + cursorCol;
			if (cursor == 0) {
				if (cursorRow == 0) {
					cursor = 1;
					playSound("/sound/menu_select.wav", false, 1);
				} else if (cursorRow == 1) {
					cursor = 0;
					cursorRow = 0;
					elapsed = 0;
					delay = 43;
					nextScreen = 45;
					playSound("/sound/menu_select.wav", false, 1);
				} else if (cursorRow == 2) {
					cursor = 0;
					cursorRow = 0;
					elapsed = 0;
					message = random.loadText("talk_" + GameData.mapId + "_"
							+ GameData.npcId + "_0_3");
					scenarioIndex = Integer.parseInt(message.substring(
							message.lastIndexOf('$') - 2,
							message.lastIndexOf('$')).trim());
					GameData.eventFlags[1] = 1;
					delay = 5;
					nextScreen = 8;
				}
			} else if (cursor == 1) {
				elapsed = 0;
				cursor = 2;
				playSound("/sound/menu_select.wav", false, 1);
			} else if (cursor == 2) {
				cursor = 3;
				playSound("/sound/menu_select.wav", false, 1);
			} else if (cursor == 3) {
				if (GameData.money < GameData.itemTable[itemIndex][12] * 10) {
					cursor = 4;
					playSound("/sound/fail_item.wav", false, 1);
				} else if (!hasFreeSlot(itemIndex)) {
					cursor = 5;
					playSound("/sound/fail_item.wav", false, 1);
				} else {
					addItem(itemIndex, true);
					sortItems();
					if (altMode == 1) {
						random.stopTimer();
						random.savePlayerData((short) 2);
						random.saveWorldData((short) 2);
						random.saveInventory((short) 2);
					}
					cursor = 2;
					playSound("/sound/use_item.wav", false, 1);
				}
			} else if (cursor == 4 || cursor == 5) {
				cursor = 2;
				playSound("/sound/menu_select.wav", false, 1);
			}
			needsRedraw = true;
		} else if (keyCode == -3) {
			keyConsumed = false;
			if (cursor == 0) {
				cursorRow--;
				if (cursorRow < 0) {
					cursorRow = 2;
				}
			} else if (cursor == 2) {
				cursorCol--;
				// Category 1 has 6 cells on page 2. Categories 0 and 2 have 2 cells when elapsed
				// and page are both 2. Every other row has 7. These limits keep itemIndex inside
				// its category.
				if (cursorRow == 1) {
					if (pageIndex == 2) {
						if (cursorCol < 0) {
							cursorCol = 5;
						}
					} else {
						if (cursorCol < 0) {
							cursorCol = 6;
						}
					}
				} else {
					if (elapsed == 2 && pageIndex == 2) {
						if (cursorCol < 0) {
							cursorCol = 1;
						}
					} else {
						if (cursorCol < 0) {
							cursorCol = 6;
						}
					}
				}
				playSound("/sound/menu_move.wav", false, 1);
			}
			needsRedraw = true;
		} else if (keyCode == -4) {
			keyConsumed = false;
			if (cursor == 0) {
				cursorRow++;
				if (cursorRow > 2) {
					cursorRow = 0;
				}
			} else if (cursor == 2) {
				cursorCol++;
				if (cursorRow == 1) {
					if (pageIndex == 2) {
						if (cursorCol > 5) {
							cursorCol = 0;
						}
					} else {
						if (cursorCol > 6) {
							cursorCol = 0;
						}
					}
				} else {
					if (elapsed == 2 && pageIndex == 2) {
						if (cursorCol > 1) {
							cursorCol = 0;
						}
					} else {
						if (cursorCol > 6) {
							cursorCol = 0;
						}
					}
				}
				playSound("/sound/menu_move.wav", false, 1);
			}
			needsRedraw = true;
		} else if (keyCode == -1) {
			if (cursor == 1) {
				keyConsumed = false;
				cursorRow--;
				if (cursorRow < 0) {
					cursorRow = 2;
				}
				playSound("/sound/menu_move.wav", false, 1);
				needsRedraw = true;
			} else if (cursor == 2) {
				keyConsumed = false;
				// Left steps back through pages first, then elapsed. Both stop at 0.
				if (pageIndex > 0) {
					pageIndex--;
				} else {
					elapsed--;
					if (elapsed < 0) {
						elapsed = 0;
					}
				}
				playSound("/sound/menu_move.wav", false, 1);
				needsRedraw = true;
			}
		} else if (keyCode == -2) {
			if (cursor == 1) {
				keyConsumed = false;
				cursorRow++;
				if (cursorRow > 2) {
					cursorRow = 0;
				}
				playSound("/sound/menu_move.wav", false, 1);
				needsRedraw = true;
			} else if (cursor == 2) {
				System.out.println("Cho_3 = " + pageIndex);
				keyConsumed = false;
				// Right steps through pages 0..2 first, then raises elapsed, capped at 0 for
				// category 1 and at 2 otherwise. cursorCol shrinks when the new row is shorter.
				if (pageIndex < 2) {
					pageIndex++;
					if (cursorRow == 1) {
						if (pageIndex == 2 && cursorCol == 6) {
							cursorCol = 5;
						}
					} else {
						if (elapsed == 2 && pageIndex == 2) {
							if (cursorCol > 1) {
								cursorCol = 1;
							}
						}
					}
				} else {
					elapsed++;
					System.out.println("Cho_1 = " + cursorRow);
					System.out.println("ani_frame = " + elapsed);
					if (cursorRow == 1) {
						if (elapsed > 0) {
							elapsed = 0;
						}
					} else {
						if (elapsed > 2) {
							elapsed = 2;
						}
					}
					if (elapsed == 2 && pageIndex == 2) {
						if (cursorCol > 1) {
							cursorCol = 1;
						}
					}
				}
				playSound("/sound/menu_move.wav", false, 1);
				needsRedraw = true;
			}
		} else if (keyCode == -7) {
			if (cursor == 0) {
				keyConsumed = false;
				cursor = 0;
				cursorRow = 0;
				GameData.eventFlags[1] = 1;
				playSoundForType(GameData.mapId);
				nextScreen = 5;
				needsRedraw = true;
			} else if (cursor == 1) {
				keyConsumed = false;
				cursor = 0;
				cursorRow = 0;
				playSound("/sound/menu_select.wav", false, 1);
				needsRedraw = true;
			} else if (cursor == 2) {
				// Resetting cursorCol, page and elapsed makes the next category start at its first
				// item.
				keyConsumed = false;
				cursor = 1;
				cursorCol = 0;
				pageIndex = 0;
				elapsed = 0;
				playSound("/sound/menu_select.wav", false, 1);
				needsRedraw = true;
			} else if (cursor == 3 || cursor == 4 || cursor == 5) {
				keyConsumed = false;
				cursor = 2;
				playSound("/sound/menu_select.wav", false, 1);
				needsRedraw = true;
			}
		} else if (keyCode == 35) {
			cursor = 0;
			cursorRow = 0;
			cursorCol = 0;
			pageIndex = 0;
			nextScreen = 5;
			playSoundForType(GameData.mapId);
			needsRedraw = true;
		}
	}

}
