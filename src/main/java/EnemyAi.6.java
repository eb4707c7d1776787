public class EnemyAi {

	/**
	 * GRID_CELLS is GRID_SIZE squared: 7 * 7 = 49.
	 */
	static final int GRID_SIZE = 7;
	static final int GRID_CELLS = 49;

	SaveManager saveManager;
	SceneLoader sceneLoader;

	int resultScreenIndex;
	int resultReturn;
	boolean redrawPending;
	boolean keyReady;

	int tabSelect;
	int gridY;
	int gridX;
	int inventoryPage;

	byte autoSave;

	int selectAni;

	String itemAttribute;
	int scriptIndex;

	byte scriptAni = 22;
	byte scriptAni2;
	byte countAni;

	int deathTimer = 0;
	int lastAniId = 0;

	byte[][] itemSlot = new byte[3][2];
	byte[][] sceneTiles;

	public int gridCell;
	public int[] menuOption;
	public int selectedValue;
	public boolean showInventory = false;

	/**
	 * Each fire press (-5) advances the shown text one line. Once selectAni reaches the line count
	 * in scriptIndex, the text is dropped, the screen goes to resultReturn and the map-specific
	 * follow-ups below run. keyReady stays false until the last line is passed.
	 */
	public void onAnimationTick(int evtX) {
		if (evtX == -5) {
			keyReady = false;
			selectAni++;
			if (selectAni >= scriptIndex) {
				itemAttribute = null;
				selectAni = 0;
				countAni = 0;
				resultScreenIndex = resultReturn;
				// Only the first matching branch runs. Branches sharing a map are told apart by
				// the inventoryPage value (11 or 2) and the progress check.
				if (GameData.mapId == 7 && GameData.eventFlags[5] == 2) {
					sceneTiles[18][24] = 0;
				} else if (GameData.mapId == 9 && inventoryPage == 11 && GameData.eventFlags[9] == 1) {
					GameData.eventFlags[9] = 2;
					inventoryPage = 0;
				} else if (GameData.mapId == 9 && inventoryPage == 11 && GameData.chapter >= 3) {
					// With tabSelect 1 and gridY 0, a scene load is queued and screen 9 is shown,
					// returning to 6. Any other tabSelect takes the page value and shows screen
					// 47. The load only starts on a later pass that arrives with tabSelect 1.
					if (tabSelect == 1) {
						if (gridY == 0) {
							selectAni = 0;
							keyReady = false;
							redrawPending = false;
							lastAniId = GameData.mapId;
							deathTimer = 99;
							scriptIndex = 2;
							scriptAni2 = 2;
							resultReturn = 6;
							resultScreenIndex = 9;
							redrawPending = true;
							sceneLoader.startLoad(300, 83);
						} else {
							gridY = 0;
						}
						tabSelect = 0;
					} else {
						tabSelect = 11;
						resultScreenIndex = 47;
					}
					// Cleared in every branch, so the same follow-up does not run again when the
					// next text finishes.
					inventoryPage = 0;
				} else if (GameData.mapId == 9 && inventoryPage == 2 && GameData.chapter >= 5) {
					if (tabSelect == 1) {
						if (gridY == 0) {
							selectAni = 0;
							keyReady = false;
							redrawPending = false;
							lastAniId = GameData.mapId;
							deathTimer = 99;
							scriptIndex = 3;
							scriptAni2 = 3;
							resultReturn = 6;
							resultScreenIndex = 9;
							redrawPending = true;
							sceneLoader.startLoad(300, 84);
						} else {
							gridY = 0;
						}
						tabSelect = 0;
					} else {
						tabSelect = 2;
						resultScreenIndex = 47;
					}
					inventoryPage = 0;
				}  else if (GameData.mapId == 12 && inventoryPage == 11 && GameData.chapter >= 3) {
					if (tabSelect == 1) {
						if (gridY == 0) {
							selectAni = 0;
							keyReady = false;
							redrawPending = false;
							lastAniId = GameData.mapId;
							deathTimer = 99;
							scriptIndex = 3;
							scriptAni2 = 3;
							resultReturn = 6;
							resultScreenIndex = 9;
							redrawPending = true;
							sceneLoader.startLoad(300, 82);
						} else {
							gridY = 0;
						}
						tabSelect = 0;
					} else {
						tabSelect = 11;
						resultScreenIndex = 47;
					}
					inventoryPage = 0;
				} else if (GameData.mapId == 21 && inventoryPage == 2 && GameData.chapter >= 5) {
					if (tabSelect == 1) {
						if (gridY == 0) {
							selectAni = 0;
							keyReady = false;
							redrawPending = false;
							lastAniId = GameData.mapId;
							deathTimer = 99;
							scriptIndex = 2;
							scriptAni2 = 2;
							resultReturn = 6;
							resultScreenIndex = 9;
							redrawPending = true;
							sceneLoader.startLoad(300, 81);
						} else {
							gridY = 0;
						}
						tabSelect = 0;
					} else {
						tabSelect = 2;
						resultScreenIndex = 47;
					}
					inventoryPage = 0;
				}
				// Set only after the last line, so input is taken again once the text is done.
				keyReady = true;
			}
			redrawPending = true;
		}
	}

	/**
	 * Both -5 and -6 confirm. With tabSelect 0, item lastAniId is offered. With no space,
	 * tabSelect 1 is shown, and the next press returns to screen 5 without the item.
	 */
	public void onInventoryInput(int evtX) {
		if (evtX == -5 || evtX == -6) {
			if (tabSelect == 0) {
				if (!hasInventorySpace(lastAniId)) {
					tabSelect = 1;
				} else {
					insertInventoryItem(lastAniId, false);
					resultScreenIndex = 5;
				}
			} else {
				tabSelect = 0;
				resultScreenIndex = 5;
			}
			// Runs on every confirm here, including when no item was added.
			if (autoSave == 1) {
				saveManager.stopTimer();
				saveManager.savePlayerData((short) 2);
				saveManager.saveWorldData((short) 2);
				saveManager.saveInventory((short) 2);
			}
			redrawPending = true;
		}
	}

	public void onBackInput(int evtX) {
		if (evtX == -5) {
			keyReady = false;
			// Row 0 opens the tutorial text and returns to screen 104 after it. Any other row is
			// reset to 0 and screen 5 is shown.
			if (gridY == 0) {
				itemAttribute = saveManager.loadText("tutorial_0");
				// the line count sits in the two characters before the last '$'
				scriptIndex = Integer.parseInt(itemAttribute.substring(itemAttribute.lastIndexOf('$') - 2, itemAttribute.lastIndexOf('$')).trim());
				resultReturn = 104;
				resultScreenIndex = 2;
				redrawPending = true;
			} else {
				gridY = 0;
				resultScreenIndex = 5;
				redrawPending = true;
			}
		} else if (tabSelect == 0 && (evtX == -3 || evtX == -4)) {
			keyReady = false;
			// There are only two rows, so up and down both just toggle.
			gridY = gridY == 0 ? 1 : 0;
			redrawPending = true;
		} else if (tabSelect != 1 && evtX == -7) {
			keyReady = false;
			gridY = 0;
			resultScreenIndex = 5;
			redrawPending = true;
		}
	}

	public void onEventInput(int keyCode) {
		if (keyCode == -5) { // Key_fire
			if (tabSelect == 0) {
				keyReady = false;
				if (gridY == 0) {
					// Costs per map are 200, 500, 1000 and 3000. The check here and the deduction
					// below must list the same maps and amounts, or money can go below zero. Maps
					// not listed refill for free.
					if (GameData.mapId == 0 && GameData.money < 200
							|| GameData.mapId == 9 && GameData.money < 500
							|| GameData.mapId == 12 && GameData.money < 1000
							|| GameData.mapId == 15 && GameData.money < 3000) {
						tabSelect = 3;
					} else {
						// HP and MP are set to base plus slot attributes 5 and 6, e.g. base 120
						// with +30 gives 150. The cast truncates to short.
						for (int member = 0; member < 3; member++) {
							GameData.currentHp[member] = (short) (GameData.baseHp[member] + getSlotAttribute(member, 5));
							GameData.currentMp[member] = (short) (GameData.baseMp[member] + getSlotAttribute(member, 6));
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
						if (autoSave == 1) {
							saveManager.stopTimer();
							saveManager.savePlayerData((short) 2);
							saveManager.saveWorldData((short) 2);
							saveManager.saveInventory((short) 2);
						}
						tabSelect = 1;
					}
				} else {
					tabSelect = 0;
					gridY = 0;
					selectAni = 0;
					itemAttribute = saveManager.loadText("talk_" + GameData.mapId + "_"
							+ GameData.npcId + "_0_2");
					// The text must contain '$' with two characters before it. Otherwise substring
					// throws StringIndexOutOfBoundsException, and a non-numeric pair throws
					// NumberFormatException.
					scriptIndex = Integer.parseInt(itemAttribute.substring(
							itemAttribute.lastIndexOf('$') - 2,
							itemAttribute.lastIndexOf('$')).trim());

					GameData.eventFlags[0] = 1;
					resultReturn = 5;
					resultScreenIndex = 8;
				}
				redrawPending = true;
			} else if (tabSelect == 2) {
				keyReady = false;
				tabSelect = 0;
				gridY = 0;
				selectAni = 0;
				// This scenario hand-off is reached from tabSelect 2 by either fire or the right
				// soft key, so both paths must stay the same.
				if (GameData.mapId == 9 && GameData.chapter == 2 && GameData.scenarioStep == 8) {
					handleKey(0, (byte) 111);
					selectAni = 0;
					resetState();
					placeSprite(2, 32, 5);
					itemAttribute = saveManager.loadText("scenario_"
							+ GameData.chapter + "_" + GameData.scenarioStep);
					scriptIndex = Integer
							.parseInt(itemAttribute.substring(
									itemAttribute.lastIndexOf('$') - 2,
									itemAttribute.lastIndexOf('$')).trim());
					resultScreenIndex = 7;
					resultReturn = 0;
				} else {
					itemAttribute = saveManager.loadText("talk_" + GameData.mapId + "_"
							+ GameData.npcId + "_0_2");
					scriptIndex = Integer.parseInt(itemAttribute.substring(
							itemAttribute.lastIndexOf('$') - 2,
							itemAttribute.lastIndexOf('$')).trim());

					GameData.eventFlags[0] = 1;
					resultReturn = 5;
					resultScreenIndex = 8;
				}
				redrawPending = true;
			} else if (tabSelect == 3) {
				tabSelect = 0;
				gridY = 0;
				GameData.eventFlags[0] = 1;
				buildPieces(GameData.mapId);
				resultScreenIndex = 5;
				redrawPending = true;
			}
		} else if (tabSelect == 0 && (keyCode == -3 || keyCode == -4)) {
			keyReady = false;
			gridY = gridY == 0 ? 1 : 0;
			redrawPending = true;
		} else if (tabSelect != 1 && keyCode == -7) {// key right_soft
			keyReady = false;
			// Same scenario hand-off as the fire path above.
			if (tabSelect == 2 && GameData.mapId == 9 && GameData.chapter == 2 && GameData.scenarioStep == 8) {
				tabSelect = 0;
				gridY = 0;
				handleKey(0, (byte) 111);
				selectAni = 0;
				resetState();
				placeSprite(2, 32, 5);
				itemAttribute = saveManager.loadText("scenario_"
						+ GameData.chapter + "_" + GameData.scenarioStep);
				scriptIndex = Integer
						.parseInt(itemAttribute.substring(
								itemAttribute.lastIndexOf('$') - 2,
								itemAttribute.lastIndexOf('$')).trim());
				resultScreenIndex = 7;
				resultReturn = 0;
			} else {
				tabSelect = 0;
				gridY = 0;
				GameData.eventFlags[0] = 1;
				buildPieces(GameData.mapId);
				resultScreenIndex = 5;
			}
			redrawPending = true;
		}
	}

	/**
	 * tabSelect here is 0 for the top menu (rows 0..2), 1 for the item grid, 2 for quantity, 3
	 * when money is short and 4 when there is no space.
	 */
	public void onMainMenuInput(int mX) {
		if (mX == -5) {
			keyReady = false;
			if (tabSelect == 0) {
				if (gridY == 0) {
					insertionSort();
					tabSelect = 1;
					gridY = 0;
					inventoryPage = 1;
					playSound("/sound/menu_select.wav", false, 1);
				} else if (gridY == 1) {
					tabSelect = 0;
					gridY = 0;
					selectAni = 0;
					resultReturn = 42;
					resultScreenIndex = 45;
					playSound("/sound/menu_select.wav", false, 1);
				} else if (gridY == 2) {
					tabSelect = 0;
					gridY = 0;
					inventoryPage = 0;
					selectAni = 0;
					itemAttribute = saveManager.loadText("talk_" + GameData.mapId + "_"
							+ GameData.npcId + "_0_2");
					scriptIndex = Integer.parseInt(itemAttribute.substring(
							itemAttribute.lastIndexOf('$') - 2,
							itemAttribute.lastIndexOf('$')).trim());
					buildPieces(GameData.mapId);
					resultReturn = 5;
					resultScreenIndex = 8;
				}
			} else if (tabSelect == 1) {
				// Item index is gridX * 7 + gridY. Column 0 holds rows 0..6 (items 0..6) and
				// column 1 holds rows 0..1 (items 7..8). Price is itemTable column 12 times 10,
				// e.g. 45 gives 450.
				if (GameData.money < GameData.itemTable[gridX * 7 + gridY][12] * 10) {
					tabSelect = 3;
					playSound("/sound/fail_item.wav", false, 1);
				} else if (!hasInventorySpace(gridX * 7 + gridY)) {
					tabSelect = 4;
					playSound("/sound/fail_item.wav", false, 1);
				} else {
					tabSelect = 2;
					playSound("/sound/menu_select.wav", false, 1);
				}
			} else if (tabSelect == 2) {
				// inventoryPage holds the quantity (1..99) here. Items are bought one at a time,
				// with money and space rechecked each time. A failure stops the loop but keeps the
				// items already bought.
				for (int count = 0; count < inventoryPage; count++) {
					if (GameData.money < GameData.itemTable[gridX * 7 + gridY][12] * 10
							|| !hasInventorySpace(gridX * 7 + gridY)) {
						tabSelect = 1;
						inventoryPage = 1;
						playSound("/sound/fail_item.wav", false, 1);
						break;
					}
					insertInventoryItem(gridX * 7 + gridY, true);
					insertionSort();
					if (autoSave == 1) {
						saveManager.stopTimer();
						saveManager.savePlayerData((short) 2);
						saveManager.saveWorldData((short) 2);
						saveManager.saveInventory((short) 2);
					}
					// After the last unit, the quantity resets to 1 and the grid is shown again.
					if (count + 1 == inventoryPage) {
						tabSelect = 1;
						inventoryPage = 1;
					}
					playSound("/sound/use_item.wav", false, 1);
				}
			} else if (tabSelect == 3 || tabSelect == 4) {
				tabSelect = 1;
				inventoryPage = 1;
				playSound("/sound/menu_select.wav", false, 1);
			}
			redrawPending = true;
		} else if (mX == -3) {
			keyReady = false;
			if (tabSelect == 0) {
				gridY--;
				if (gridY < 0) {
					gridY = 2;
				}
			} else if (tabSelect == 1) {
				// The wrap target depends on column height: 7 rows in column 0, 2 in column 1.
				gridY--;
				if (gridY < 0) {
					if (gridX == 0) {
						gridY = 6;
					} else {
						gridY = 1;
					}
				}
				playSound("/sound/menu_move.wav", false, 1);
			} else if (tabSelect == 2) {
				inventoryPage--;
				if (inventoryPage < 1) {
					inventoryPage = 1;
				}
				playSound("/sound/menu_move.wav", false, 1);
			}
			redrawPending = true;
		} else if (mX == -4) {
			keyReady = false;
			if (tabSelect == 0) {
				gridY++;
				if (gridY > 2) {
					gridY = 0;
				}
			} else if (tabSelect == 1) {
				gridY++;
				if (gridX == 0 && gridY > 6) {
					gridY = 0;
				} else if (gridX == 1 && gridY > 1) {
					gridY = 0;
				}
				playSound("/sound/menu_move.wav", false, 1);
			} else if (tabSelect == 2) {
				inventoryPage++;
				if (inventoryPage > 99) {
					inventoryPage = 99;
				}
				playSound("/sound/menu_move.wav", false, 1);
			}
			redrawPending = true;
		} else if (mX == -1) {
			keyReady = false;
			// Left and right both toggle columns. gridY is clamped to 1 because column 1 has only
			// two rows.
			if (tabSelect == 1) {
				if (gridX == 0) {
					gridX = 1;
					if (gridY > 1) {
						gridY = 1;
					}
				} else {
					gridX = 0;
				}
				playSound("/sound/menu_move.wav", false, 1);
			}
			redrawPending = true;
		} else if (mX == -2) {
			keyReady = false;
			if (tabSelect == 1) {
				if (gridX == 0) {
					gridX = 1;
					if (gridY > 1) {
						gridY = 1;
					}
				} else {
					gridX = 0;
				}
				playSound("/sound/menu_move.wav", false, 1);
			}
			redrawPending = true;
		} else if (mX == -7) {
			// Leaving from the top menu also sets eventFlags[1]. The 35 key below leaves without
			// setting it.
			if (tabSelect == 0) {
				tabSelect = 0;
				gridY = 0;
				gridX = 0;
				inventoryPage = 0;
				GameData.eventFlags[1] = 1;
				buildPieces(GameData.mapId);
				resultScreenIndex = 5;
				redrawPending = true;
			} else if (tabSelect == 1) {
				keyReady = false;
				tabSelect = 0;
				gridY = 0;
				gridX = 0;
				inventoryPage = 0;
				playSound("/sound/menu_select.wav", false, 1);
				redrawPending = true;
			} else if (tabSelect == 2 || tabSelect == 3 || tabSelect == 4) {
				keyReady = false;
				tabSelect = 1;
				inventoryPage = 1;
				playSound("/sound/menu_select.wav", false, 1);
				redrawPending = true;
			}
		} else if (mX == 35) {
			tabSelect = 0;
			gridY = 0;
			gridX = 0;
			inventoryPage = 0;
			resultScreenIndex = 5;
			buildPieces(GameData.mapId);
			redrawPending = true;
		}
	}

	/**
	 * gridY is the top-menu row in tabSelect 0 and the item category in tabSelects 1 to 3.
	 */
	public void onItemMenuInput(int keyCode) {
		if (keyCode == -5) {
			keyReady = false;
			int baseItem = 0;
			if (gridY == 0) {
				baseItem = 9;
			} else if (gridY == 1) {
				baseItem = 39;
			} else if (gridY == 2) {
				baseItem = 59;
			}
			// Categories start at 9, 39 and 59, and each step of selectAni or inventoryPage moves
			// 7 items. Example: category 1, page 2, selectAni 0, gridX 5 gives 39 + 14 + 5 = 58,
			// the last index before 59. Category 0's last cell (selectAni 2, page 2, gridX 1)
			// gives 9 + 28 + 1 = 38. The index is computed up front but only used in tabSelect 3.
			int itemIndex = baseItem + selectAni * 7 + inventoryPage * 7 + gridX;
			if (tabSelect == 0) {
				if (gridY == 0) {
					tabSelect = 1;
					playSound("/sound/menu_select.wav", false, 1);
				} else if (gridY == 1) {
					tabSelect = 0;
					gridY = 0;
					selectAni = 0;
					resultReturn = 43;
					resultScreenIndex = 45;
					playSound("/sound/menu_select.wav", false, 1);
				} else if (gridY == 2) {
					tabSelect = 0;
					gridY = 0;
					selectAni = 0;
					itemAttribute = saveManager.loadText("talk_" + GameData.mapId + "_"
							+ GameData.npcId + "_0_3");
					scriptIndex = Integer.parseInt(itemAttribute.substring(
							itemAttribute.lastIndexOf('$') - 2,
							itemAttribute.lastIndexOf('$')).trim());
					GameData.eventFlags[1] = 1;
					resultReturn = 5;
					resultScreenIndex = 8;
				}
			} else if (tabSelect == 1) {
				selectAni = 0;
				tabSelect = 2;
				playSound("/sound/menu_select.wav", false, 1);
			} else if (tabSelect == 2) {
				tabSelect = 3;
				playSound("/sound/menu_select.wav", false, 1);
			} else if (tabSelect == 3) {
				if (GameData.money < GameData.itemTable[itemIndex][12] * 10) {
					tabSelect = 4;
					playSound("/sound/fail_item.wav", false, 1);
				} else if (!hasInventorySpace(itemIndex)) {
					tabSelect = 5;
					playSound("/sound/fail_item.wav", false, 1);
				} else {
					insertInventoryItem(itemIndex, true);
					insertionSort();
					if (autoSave == 1) {
						saveManager.stopTimer();
						saveManager.savePlayerData((short) 2);
						saveManager.saveWorldData((short) 2);
						saveManager.saveInventory((short) 2);
					}
					tabSelect = 2;
					playSound("/sound/use_item.wav", false, 1);
				}
			} else if (tabSelect == 4 || tabSelect == 5) {
				tabSelect = 2;
				playSound("/sound/menu_select.wav", false, 1);
			}
			redrawPending = true;
		} else if (keyCode == -3) {
			keyReady = false;
			if (tabSelect == 0) {
				gridY--;
				if (gridY < 0) {
					gridY = 2;
				}
			} else if (tabSelect == 2) {
				gridX--;
				// Category 1 has 6 cells on page 2. Categories 0 and 2 have 2 cells when selectAni
				// and page are both 2. Every other row has 7. These limits keep itemIndex inside
				// its category.
				if (gridY == 1) {
					if (inventoryPage == 2) {
						if (gridX < 0) {
							gridX = 5;
						}
					} else {
						if (gridX < 0) {
							gridX = 6;
						}
					}
				} else {
					if (selectAni == 2 && inventoryPage == 2) {
						if (gridX < 0) {
							gridX = 1;
						}
					} else {
						if (gridX < 0) {
							gridX = 6;
						}
					}
				}
				playSound("/sound/menu_move.wav", false, 1);
			}
			redrawPending = true;
		} else if (keyCode == -4) {
			keyReady = false;
			if (tabSelect == 0) {
				gridY++;
				if (gridY > 2) {
					gridY = 0;
				}
			} else if (tabSelect == 2) {
				gridX++;
				if (gridY == 1) {
					if (inventoryPage == 2) {
						if (gridX > 5) {
							gridX = 0;
						}
					} else {
						if (gridX > 6) {
							gridX = 0;
						}
					}
				} else {
					if (selectAni == 2 && inventoryPage == 2) {
						if (gridX > 1) {
							gridX = 0;
						}
					} else {
						if (gridX > 6) {
							gridX = 0;
						}
					}
				}
				playSound("/sound/menu_move.wav", false, 1);
			}
			redrawPending = true;
		} else if (keyCode == -1) {
			if (tabSelect == 1) {
				keyReady = false;
				gridY--;
				if (gridY < 0) {
					gridY = 2;
				}
				playSound("/sound/menu_move.wav", false, 1);
				redrawPending = true;
			} else if (tabSelect == 2) {
				keyReady = false;
				// Left steps back through pages first, then selectAni. Both stop at 0.
				if (inventoryPage > 0) {
					inventoryPage--;
				} else {
					selectAni--;
					if (selectAni < 0) {
						selectAni = 0;
					}
				}
				playSound("/sound/menu_move.wav", false, 1);
				redrawPending = true;
			}
		} else if (keyCode == -2) {
			if (tabSelect == 1) {
				keyReady = false;
				gridY++;
				if (gridY > 2) {
					gridY = 0;
				}
				playSound("/sound/menu_move.wav", false, 1);
				redrawPending = true;
			} else if (tabSelect == 2) {
				System.out.println("Cho_3 = " + inventoryPage);
				keyReady = false;
				// Right steps through pages 0..2 first, then raises selectAni, capped at 0 for
				// category 1 and at 2 otherwise. gridX shrinks when the new row is shorter.
				if (inventoryPage < 2) {
					inventoryPage++;
					if (gridY == 1) {
						if (inventoryPage == 2 && gridX == 6) {
							gridX = 5;
						}
					} else {
						if (selectAni == 2 && inventoryPage == 2) {
							if (gridX > 1) {
								gridX = 1;
							}
						}
					}
				} else {
					selectAni++;
					System.out.println("Cho_1 = " + gridY);
					System.out.println("ani_frame = " + selectAni);
					if (gridY == 1) {
						if (selectAni > 0) {
							selectAni = 0;
						}
					} else {
						if (selectAni > 2) {
							selectAni = 2;
						}
					}
					if (selectAni == 2 && inventoryPage == 2) {
						if (gridX > 1) {
							gridX = 1;
						}
					}
				}
				playSound("/sound/menu_move.wav", false, 1);
				redrawPending = true;
			}
		} else if (keyCode == -7) {
			if (tabSelect == 0) {
				keyReady = false;
				tabSelect = 0;
				gridY = 0;
				GameData.eventFlags[1] = 1;
				buildPieces(GameData.mapId);
				resultScreenIndex = 5;
				redrawPending = true;
			} else if (tabSelect == 1) {
				keyReady = false;
				tabSelect = 0;
				gridY = 0;
				playSound("/sound/menu_select.wav", false, 1);
				redrawPending = true;
			} else if (tabSelect == 2) {
				// Resetting gridX, page and selectAni makes the next category start at its first
				// item.
				keyReady = false;
				tabSelect = 1;
				gridX = 0;
				inventoryPage = 0;
				selectAni = 0;
				playSound("/sound/menu_select.wav", false, 1);
				redrawPending = true;
			} else if (tabSelect == 3 || tabSelect == 4 || tabSelect == 5) {
				keyReady = false;
				tabSelect = 2;
				playSound("/sound/menu_select.wav", false, 1);
				redrawPending = true;
			}
		} else if (keyCode == 35) {
			tabSelect = 0;
			gridY = 0;
			gridX = 0;
			inventoryPage = 0;
			resultScreenIndex = 5;
			buildPieces(GameData.mapId);
			redrawPending = true;
		}
	}

}
