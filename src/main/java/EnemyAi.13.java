/**
 * Places the sprite when it moves between map regions and rooms, and starts any scenario tied to
 * that move. It keeps its state in GameData and in the fields below.
 */
public class EnemyAi { 
	SaveManager random;
	SceneLoader imageLoader;

	byte[][] cells = new byte[3][2];

	public int hitCount;
	public int score;
	public boolean done = false;

	int delay, delay2 = 0;
	int elapsed;
	String message;
	int scenarioIndex;
	
	public boolean firstRun = true;

	byte direction2;

	/**
	 * Switches to another map region and places the sprite at its entry point.
	 * A layer 0 or 1 region number in the portal range switches the sprite to layer 2.
	 */
	void loadNewRegion(int layer, byte newRegionNumber) {
		// The current tiles are released and state is reset before anything is placed.
		// buildMapData at the end loads the tiles for the final layer and region.
		imageLoader.unloadMapTiles();
		resetState2();
		
		// In these rooms, layer 0 region numbers 101–108 keep the sprite on layer 0, and 111–118
		// move it to layer 2.
		if (layer == 0) {
			switch(GameData.currentRoom) {
			case 0:
				if (newRegionNumber == 101) {
					placeSprite(layer, 10, 18);
				} else if (newRegionNumber == 102) {
					placeSprite(layer, 10, 18);
				} else if (newRegionNumber == 103) {
					placeSprite(layer, 10, 18);
				} else if (newRegionNumber == 104) {
					placeSprite(layer, 10, 18);
				} else if (newRegionNumber == 105) {
					placeSprite(layer, 6, 18);
				} else if (newRegionNumber == 111) {
					// Reassigning layer does not send control into the layer == 2 branch below,
					// because the else-if chain has already been chosen. Only buildMapData at the
					// end sees the new value.
					layer = 2;
					placeSprite(layer, 14, 35);
				} else if (newRegionNumber == 112) {
					layer = 2;
					placeSprite(layer, 27, 13);
				} else if (newRegionNumber == 113) {
					layer = 2;
					placeSprite(layer, 27, 23);
				} else if (newRegionNumber == 114) {
					layer = 2;
					placeSprite(layer, 34, 13);
				} else if (newRegionNumber == 115) {
					// Region 115 loads map 101 with its own entry point. The rewritten number is
					// the one passed to buildMapData.
					newRegionNumber = 101;
					placeSprite(layer, 5, 12);
				}
			break;
			case 9:
				if (newRegionNumber == 101) {
					placeSprite(layer, 10, 18);
				} else if (newRegionNumber == 103) {
					placeSprite(layer, 6, 18);
				} else if (newRegionNumber == 104) {
					
					// Only at chapter 2, step 6 does this entry use a different spawn point and
					// load a scenario message. Otherwise it behaves like the other 10,18 entries.
					if (GameData.scenarioChapter == 2 && GameData.scenarioStep == 6) {
						placeSprite(layer, 11, 14);
						// The message from loadText must contain a '$' with at least two
						// characters before it. Otherwise substring throws
						// StringIndexOutOfBoundsException, and a non-numeric slice makes parseInt
						// throw NumberFormatException. For example, a message ending in " 7$"
						// gives the slice " 7", which trim turns into 7.
						message = random.loadText("scenario_" + GameData.scenarioChapter + "_" + GameData.scenarioStep);
						// the scenario index is the two characters before the last '$'
						scenarioIndex = Integer.parseInt(message.substring(
								message.lastIndexOf('$')-2,
								message.lastIndexOf('$')).trim());
						// delay is set to 7 every time a scenario message is loaded on entry. The
						// chapter 7 gate below also sets it to 7.
						delay = 7;
					} else {
						placeSprite(layer, 10, 18);
					}
				} else if (newRegionNumber == 111) {
					layer = 2;
					placeSprite(layer, 6, 20);
				} else if (newRegionNumber == 113) {
					layer = 2;
					placeSprite(layer, 9, 5);
				} else if (newRegionNumber == 114) {
					layer = 2;
					placeSprite(layer, 29, 31);
				}
			break;
			case 12:
				if (newRegionNumber == 101) {
					placeSprite(layer, 10, 18);
				} else if (newRegionNumber == 102) {
					placeSprite(layer, 10, 18);
				} else if (newRegionNumber == 103) {
					placeSprite(layer, 11, 18);
				} else if (newRegionNumber == 111) {
					layer = 2;
					placeSprite(layer, 4, 19);
				} else if (newRegionNumber == 112) {
					layer = 2;
					placeSprite(layer, 25, 33);
				} else if (newRegionNumber == 113) {
					layer = 2;
					placeSprite(layer, 6, 29);
				}
			break;
			case 15:
				if (newRegionNumber == 101) {
					placeSprite(layer, 4, 18);
				} else if (newRegionNumber == 106) {
					// Regions 106 and 107 both load map 101 and differ only in the spawn x: 10 and
					// 16.
					newRegionNumber = 101;
					placeSprite(layer, 10, 18);
				} else if (newRegionNumber == 107) {
					newRegionNumber = 101;
					placeSprite(layer, 16, 18);
				} else if (newRegionNumber == 102) {
					placeSprite(layer, 10, 18);
				} else if (newRegionNumber == 103) {
					placeSprite(layer, 6, 18);
				} else if (newRegionNumber == 108) {
					// Region 108 loads map 103 with spawn x 14, while region 103 itself uses x 6.
					newRegionNumber = 103;
					placeSprite(layer, 14, 18);
				} else if (newRegionNumber == 105) {
					placeSprite(layer, 16, 18);
				} else if (newRegionNumber == 111) {
					layer = 2;
					placeSprite(layer, 2, 10);
				} else if (newRegionNumber == 116) {
					layer = 2;
					placeSprite(layer, 7, 10);
				} else if (newRegionNumber == 117) {
					layer = 2;
					placeSprite(layer, 12, 10);
				} else if (newRegionNumber == 112) {
					layer = 2;
					placeSprite(layer, 19, 30);
				} else if (newRegionNumber == 113) {
					layer = 2;
					placeSprite(layer, 15, 44);
				} else if (newRegionNumber == 118) {
					layer = 2;
					placeSprite(layer, 22, 44);
				} else if (newRegionNumber == 115) {
					newRegionNumber = 101;
					placeSprite(layer, 16, 5);
				}
			break;
			}
		} else if (layer == 1) {
			switch(GameData.currentRoom) {
			case 0:
				if (newRegionNumber == 91) {
					// At chapter 2, step 24, entry 91 uses its own spawn point and loads a
					// scenario message.
					if (GameData.scenarioChapter == 2 && GameData.scenarioStep == 24) {
						placeSprite(layer, 13, 13);
						message = random.loadText("scenario_" + GameData.scenarioChapter + "_" + GameData.scenarioStep);
						scenarioIndex = Integer.parseInt(message.substring(
								message.lastIndexOf('$')-2,
								message.lastIndexOf('$')).trim());
						delay = 7;
					} else {
						placeSprite(layer, 10, 18);
					}
				} else if (newRegionNumber == 92) {
					placeSprite(layer, 10, 18);
				} else if (newRegionNumber == 93) {
					placeSprite(layer, 10, 18);
				} else if (newRegionNumber == 94) {
					placeSprite(layer, 10, 18);
				} else if (newRegionNumber == 95) {
					placeSprite(layer, 10, 18);
				} else if (newRegionNumber == 71) {
					layer = 2;
					placeSprite(layer, 10, 14);
				} else if (newRegionNumber == 72) {
					layer = 2;
					placeSprite(layer, 8, 26);
				} else if (newRegionNumber == 73) {
					layer = 2;
					placeSprite(layer, 17, 21);
				} else if (newRegionNumber == 74) {
					layer = 2;
					placeSprite(layer, 7, 37);
				} else if (newRegionNumber == 75) {
					layer = 2;
					placeSprite(layer, 34, 23);
				}
			break;
			case 9:
				if (newRegionNumber == 91) {
					placeSprite(layer, 10, 18);
				} else if (newRegionNumber == 92) {
					placeSprite(layer, 10, 18);
				} else if (newRegionNumber == 93) {
					placeSprite(layer, 13, 18);
				} else if (newRegionNumber == 94) {
					placeSprite(layer, 11, 18);
				} else if (newRegionNumber == 71) {
					layer = 2;
					placeSprite(layer, 13, 27);
				} else if (newRegionNumber == 72) {
					layer = 2;
					placeSprite(layer, 35, 31);
				} else if (newRegionNumber == 73) {
					layer = 2;
					placeSprite(layer, 8, 27);
				} else if (newRegionNumber == 74) {
					layer = 2;
					placeSprite(layer, 7, 32);
				}
			break;
			case 12:
				if (newRegionNumber == 91) {
					placeSprite(layer, 11, 18);
				} else if (newRegionNumber == 92) {
					placeSprite(layer, 11, 18);
				} else if (newRegionNumber == 93) {
					placeSprite(layer, 12, 18);
				} else if (newRegionNumber == 94) {
					placeSprite(layer, 6, 12);
				} else if (newRegionNumber == 71) {
					layer = 2;
					placeSprite(layer, 29, 40);
				} else if (newRegionNumber == 72) {
					layer = 2;
					placeSprite(layer, 13, 44);
				} else if (newRegionNumber == 73) {
					layer = 2;
					placeSprite(layer, 9, 13);
				} else if (newRegionNumber == 74) {
					layer = 2;
					placeSprite(layer, 29, 19);
				}
			break;
			case 15:
				if (newRegionNumber == 91) {
					placeSprite(layer, 10, 18);
				} else if (newRegionNumber == 92) {
					placeSprite(layer, 10, 18);
				} else if (newRegionNumber == 93) {
					placeSprite(layer, 9, 18);
				} else if (newRegionNumber == 94) {
					placeSprite(layer, 9, 18);
				} else if (newRegionNumber == 95) {
					placeSprite(layer, 9, 18);
				} else if (newRegionNumber == 96) {
					placeSprite(layer, 6, 11);
				} else if (newRegionNumber == 71) {
					layer = 2;
					placeSprite(layer, 27, 12);
				} else if (newRegionNumber == 72) {
					layer = 2;
					placeSprite(layer, 5, 21);
				} else if (newRegionNumber == 73) {
					layer = 2;
					placeSprite(layer, 5, 30);
				} else if (newRegionNumber == 74) {
					layer = 2;
					placeSprite(layer, 5, 40);
				} else if (newRegionNumber == 75) {
					layer = 2;
					placeSprite(layer, 31, 28);
				} else if (newRegionNumber == 76) {
					layer = 2;
					placeSprite(layer, 31, 36);
				}
			break;
			}
		} else if (layer == 2) {
			// On layer 2, region numbers 81–85 are exits. Each one sets the destination room
			// before placing the sprite, so playSoundForType and delay2 below see the new room.
			switch(GameData.currentRoom) {
			case 0:
				if (newRegionNumber == 81) {
					GameData.currentRoom = 1;
					placeSprite(layer, 6, 47);
				} else if (newRegionNumber == 82) {
					GameData.currentRoom = 4;
					placeSprite(layer, 31, 4);
					// Entering room 4 from room 0 starts a scenario only at chapter 2, step 2 or
					// chapter 3, step 1.
					if (GameData.scenarioChapter == 2 && GameData.scenarioStep == 2) {
						
						message = random.loadText("scenario_" + GameData.scenarioChapter + "_" + GameData.scenarioStep);
						scenarioIndex = Integer.parseInt(message.substring(
								message.lastIndexOf('$')-2,
								message.lastIndexOf('$')).trim());
						delay = 7;
					} else {
					if (GameData.scenarioChapter == 3 && GameData.scenarioStep == 1) {
						message = random.loadText("scenario_" + GameData.scenarioChapter + "_" + GameData.scenarioStep);
						scenarioIndex = Integer.parseInt(message.substring(
								message.lastIndexOf('$')-2,
								message.lastIndexOf('$')).trim());
						delay = 7;
					}
					}
				}
			break;
			case 1:
				if (newRegionNumber == 81) {
					// gameFlags[28] is set to the destination room only when that room is 0, 9, 12
					// or 15. These are the rooms that have layer 0 and layer 1 tables above. Other
					// destinations leave it unchanged.
					GameData.gameFlags[28] = 0;
					GameData.currentRoom = 0;
					placeSprite(layer, 19, 6);
					// Returning from room 1 to room 0 starts a scenario only at chapter 1, step 3
					// or chapter 1, step 15.
					if (GameData.scenarioChapter == 1 && GameData.scenarioStep == 3) {
						message = random.loadText("scenario_" + GameData.scenarioChapter + "_" + GameData.scenarioStep);
						scenarioIndex = Integer.parseInt(message.substring(
								message.lastIndexOf('$')-2,
								message.lastIndexOf('$')).trim());
						delay = 7;
					} else {
						if (GameData.scenarioChapter == 1 && GameData.scenarioStep == 15) {
							message = random.loadText("scenario_" + GameData.scenarioChapter + "_" + GameData.scenarioStep);
							scenarioIndex = Integer.parseInt(message.substring(
									message.lastIndexOf('$')-2,
									message.lastIndexOf('$')).trim());
							delay = 7;
						}
						
					}
				} else if (newRegionNumber == 82) {
					GameData.currentRoom = 2;
					placeSprite(layer, 2, 36);
					if (GameData.scenarioChapter == 1 && GameData.scenarioStep == 0) {
						System.out.println("11111111111111111111");
					
						System.out.println("scenario_"+GameData.scenarioChapter + "_" +  GameData.scenarioStep);
				
						message = random.loadText("scenario_" + GameData.scenarioChapter + "_" + GameData.scenarioStep);
						scenarioIndex = Integer.parseInt(message.substring(
								message.lastIndexOf('$')-2,
								message.lastIndexOf('$')).trim());
						delay = 7;
						
						GameData.scenarioChapter = 1;
						GameData.scenarioStep = 0;
						// firstRun is cleared only on this path, the first chapter 1, step 0 entry
						// into room 2.
						if (firstRun) {
							firstRun = false;
						}
					}
				} else if (newRegionNumber == 83) {
					GameData.currentRoom = 3;
					placeSprite(layer, 4, 43);
				}
			break;
			case 2:
				if (newRegionNumber == 81) {
					GameData.currentRoom = 1;
					placeSprite(layer, 37, 36);
				}
			break;
			case 3:
				if (newRegionNumber == 81) {
					GameData.currentRoom = 1;
					placeSprite(layer, 30, 3);
				}
			break;
			case 4:
				if (newRegionNumber == 81) {
					GameData.currentRoom = 5;
					placeSprite(layer, 37, 20);
				} else if (newRegionNumber == 82) {
					GameData.gameFlags[28] = 0;
					GameData.currentRoom = 0;
					placeSprite(layer, 19, 40);
				}
			break;
			case 5:
				if (newRegionNumber == 81) {
					GameData.currentRoom = 4;
					placeSprite(layer, 2, 40);
				} else if (newRegionNumber == 82) {
					GameData.currentRoom = 6;
					placeSprite(layer, 18, 3);
				}
			break;
			case 6:
				if (newRegionNumber == 81) {
					GameData.currentRoom = 13;
					placeSprite(layer, 37, 43);
				} else if (newRegionNumber == 82) {
					GameData.currentRoom = 5;
					placeSprite(layer, 34, 43);
				} else if (newRegionNumber == 83) {
					GameData.currentRoom = 7;
					placeSprite(layer, 2, 30);
				}
			break;
			case 7:
				if (newRegionNumber == 81) {
					GameData.currentRoom = 6;
					placeSprite(layer, 37, 30);
				} else if (newRegionNumber == 82) {
					GameData.currentRoom = 8;
					placeSprite(layer, 2, 18);
				}
			break;
			case 8:
				if (newRegionNumber == 81) {
					GameData.currentRoom = 7;
					placeSprite(layer, 37, 18);
				} else if (newRegionNumber == 82) {
					GameData.gameFlags[28] = 9;
					GameData.currentRoom = 9;
					placeSprite(layer, 2, 6);
					// Room 9 entered from room 8 starts a scenario only at chapter 2, step 5.
					if (GameData.scenarioChapter == 2 && GameData.scenarioStep == 5) {
						message = random.loadText("scenario_" + GameData.scenarioChapter + "_" + GameData.scenarioStep);
						scenarioIndex = Integer.parseInt(message.substring(
								message.lastIndexOf('$')-2,
								message.lastIndexOf('$')).trim());
						delay = 7;
					}
				}
			break;
			case 9:
				if (newRegionNumber == 81) {
					GameData.currentRoom = 8;
					placeSprite(layer, 37, 7);
				} else if (newRegionNumber == 82) {
					GameData.currentRoom = 10;
					placeSprite(layer, 7, 47);
				} else if (newRegionNumber == 83) {
					GameData.currentRoom = 32;
					placeSprite(layer, 37, 35);
				} else if (newRegionNumber == 84) {
					GameData.currentRoom = 33;
					placeSprite(layer, 2, 35);
				}
			break;
			case 10:
				if (newRegionNumber == 81) {
					GameData.currentRoom = 11;
					placeSprite(layer, 13, 47);
				} else if (newRegionNumber == 82) {
					GameData.gameFlags[28] = 9;
					GameData.currentRoom = 9;
					placeSprite(layer, 37, 8);
					// Room 9 entered from room 10 starts a scenario only at chapter 2, step 23.
					if (GameData.scenarioChapter == 2 && GameData.scenarioStep == 23) {
						message = random.loadText("scenario_" + GameData.scenarioChapter + "_" + GameData.scenarioStep);
						scenarioIndex = Integer.parseInt(message.substring(
								message.lastIndexOf('$')-2,
								message.lastIndexOf('$')).trim());
						delay = 7;
					}
				}
			break;
			case 11:
				if (newRegionNumber == 81) {
					GameData.currentRoom = 10;
					placeSprite(layer, 31, 2);
				}
			break;
			case 12:
				if (newRegionNumber == 81) {
					GameData.currentRoom = 22;
					placeSprite(layer, 26, 47);
				} else if (newRegionNumber == 82) {
					GameData.currentRoom = 32;
					placeSprite(layer, 2, 35);
				}
			break;
			case 13:
				if (newRegionNumber == 81) {
					GameData.currentRoom = 14;
					placeSprite(layer, 37, 5);
				} else if (newRegionNumber == 82) {
					GameData.currentRoom = 6;
					placeSprite(layer, 2, 31);
				}
			break;
			case 14:
				if (newRegionNumber == 81) {
					GameData.gameFlags[28] = 15;
					GameData.currentRoom = 15;
					placeSprite(layer, 37, 47);
				} else if (newRegionNumber == 82) {
					GameData.currentRoom = 13;
					placeSprite(layer, 2, 5);
				}
			break;
			case 15:
				if (newRegionNumber == 81) {
					
					// The room is set before the branch, so both spawn points are in room 24.
					// Chapter 6, step 0 uses 11,43 and also loads a scenario message.
					GameData.currentRoom = 24;
					if (GameData.scenarioChapter == 6 && GameData.scenarioStep == 0) {
						placeSprite(layer, 11, 43);
						message = random.loadText("scenario_" + GameData.scenarioChapter + "_" + GameData.scenarioStep);
						scenarioIndex = Integer.parseInt(message.substring(
								message.lastIndexOf('$')-2,
								message.lastIndexOf('$')).trim());
						delay = 7;
						
					} else {
						placeSprite(layer, 7, 47);
					}
				} else if (newRegionNumber == 82) {
					GameData.currentRoom = 19;
					placeSprite(layer, 2, 44);
				} else if (newRegionNumber == 83) {
					GameData.currentRoom = 14;
					placeSprite(layer, 2, 2);
				} else if (newRegionNumber == 84) {
					GameData.currentRoom = 23;
					placeSprite(layer, 30, 2);
				} else if (newRegionNumber == 85) {
					GameData.currentRoom = 16;
					placeSprite(layer, 37, 43);
				}
			break;
			case 16:
				if (newRegionNumber == 81) {
					GameData.currentRoom = 17;
					placeSprite(layer, 23, 46);
				} else if (newRegionNumber == 82) {
					GameData.gameFlags[28] = 15;
					GameData.currentRoom = 15;
					placeSprite(layer, 2, 32);
				}
			break;
			case 17:
				if (newRegionNumber == 81) {
					GameData.currentRoom = 18;
					placeSprite(layer, 19, 8);
				} else if (newRegionNumber == 82) {
					GameData.currentRoom = 16;
					placeSprite(layer, 30, 2);
				}
			break;
			case 18:
				if (newRegionNumber == 81) {
					GameData.currentRoom = 17;
					placeSprite(layer, 33, 5);
				}
			break;
			case 19:
				if (newRegionNumber == 81) {
					GameData.gameFlags[28] = 15;
					GameData.currentRoom = 15;
					placeSprite(layer, 37, 7);
				} else if (newRegionNumber == 82) {
					GameData.currentRoom = 20;
					placeSprite(layer, 2, 38);
				}
			break;
			case 20:
				if (newRegionNumber == 81) {
					GameData.currentRoom = 19;
					placeSprite(layer, 37, 13);
				}
			break;
			case 21:
				if (newRegionNumber == 81) {
					GameData.currentRoom = 33;
					placeSprite(layer, 37, 35);
				}
			break;
			case 22:
				if (newRegionNumber == 81) {
					GameData.currentRoom = 23;
					placeSprite(layer, 26, 47);
				} else if (newRegionNumber == 82) {
					GameData.gameFlags[28] = 12;
					GameData.currentRoom = 12;
					placeSprite(layer, 12, 2);
				}
			break;
			case 23:
				if (newRegionNumber == 81) {
					GameData.gameFlags[28] = 15;
					GameData.currentRoom = 15;
					placeSprite(layer, 11, 47);
				} else if (newRegionNumber == 82) {
					GameData.currentRoom = 22;
					placeSprite(layer, 26, 2);
				}
			break;
			case 24:
				if (newRegionNumber == 81) {
					GameData.currentRoom = 25;
					placeSprite(layer, 2, 43);
				} else if (newRegionNumber == 82) {
					GameData.gameFlags[28] = 15;
					GameData.currentRoom = 15;
					placeSprite(layer, 28, 2);
				}
			break;
			case 25:
				if (newRegionNumber == 81) {
					GameData.currentRoom = 24;
					placeSprite(layer, 37, 6);
				} else if (newRegionNumber == 82) {
					GameData.currentRoom = 26;
					placeSprite(layer, 7, 41);
				}
			break;
			case 26:
				if (newRegionNumber == 81) {
					GameData.currentRoom = 27;
					placeSprite(layer, 18, 9);
				} else if (newRegionNumber == 82) {
					// Exits 81 and 82 both lead to room 27 and differ only in the spawn point. The
					// same holds in room 27 for the way back.
					GameData.currentRoom = 27;
					placeSprite(layer, 29, 6);
				} else if (newRegionNumber == 83) {
					GameData.currentRoom = 25;
					placeSprite(layer, 35, 4);
				}
			break;
			case 27:
				if (newRegionNumber == 81) {
					GameData.currentRoom = 26;
					placeSprite(layer, 10, 9);
				} else if (newRegionNumber == 82) {
					GameData.currentRoom = 26;
					placeSprite(layer, 21, 6);
				} else if (newRegionNumber == 83) {
					GameData.currentRoom = 28;
					placeSprite(layer, 6, 5);
				}
			break;
			case 28:
				if (newRegionNumber == 81) {
					GameData.currentRoom = 27;
					placeSprite(layer, 7, 41);
				} else if (newRegionNumber == 82) {
					GameData.currentRoom = 29;
					placeSprite(layer, 7, 5);
				}
			break;
			case 29:
				if (newRegionNumber == 81) {
					GameData.currentRoom = 28;
					placeSprite(layer, 37, 5);
				} else if (newRegionNumber == 82) {
					GameData.currentRoom = 30;
					placeSprite(layer, 3, 44);
				}
			break;
			case 30:
				if (newRegionNumber == 81) {
					// Before chapter 7, this exit leads to room 31; from chapter 7 on, it leads to
					// room 34.
					if (GameData.scenarioChapter < 7) {
						GameData.currentRoom = 31;
						placeSprite(layer, 8, 47);
		  	    		// Only the room 31 entry resets direction2 and elapsed, together with
		  	    		// delay.
		  	    		direction2 = 1;
		  	    		elapsed = 0;
		  	    		delay = 7;
					} else {
						System.out.println("!!!!!!!!!!!!!!!!");
						GameData.currentRoom = 34;
						placeSprite(layer, 10, 47);
						System.out.println("there is no problem.");
					}
				} else if (newRegionNumber == 82) {
					GameData.currentRoom = 29;
					placeSprite(layer, 11, 33);
				}
			break;
			case 32:
				if (newRegionNumber == 81) {
					GameData.gameFlags[28] = 12;
					GameData.currentRoom = 12;
					placeSprite(layer, 35, 45);
				} else if (newRegionNumber == 82) {
					GameData.gameFlags[28] = 9;
					GameData.currentRoom = 9;
					placeSprite(layer, 4, 45);
				}
			break;
			case 33:
				if (newRegionNumber == 81) {
					GameData.currentRoom = 21;
					placeSprite(layer, 3, 44);
				} else if (newRegionNumber == 82) {
					GameData.gameFlags[28] = 9;
					GameData.currentRoom = 9;
					placeSprite(layer, 36, 44);
				}
			break;
			case 34:
				if (newRegionNumber == 81) {
					GameData.currentRoom = 30;
					placeSprite(layer, 36, 2);
				}
			break;
			}
		}
		
		// This is taken after the switch, so delay2 holds the room the sprite ends up in, not the
		// one it left.
		delay2 = GameData.currentRoom;
		// buildMapData runs even when no branch matched. In that case no placeSprite call is made
		// and the room is unchanged, but the map is still rebuilt for the given layer and number.
		imageLoader.buildMapData(layer, newRegionNumber);
		
		// Field monsters are built after the map, and the field music follows the final
		// currentRoom.
		initFieldMonster();
		playSoundForType(GameData.currentRoom);
	}

}
