/**
 * Holds the state that checkTile fills when the player faces a tile: the level for a round, or the
 * text to show with its delay and next screen.
 */
public class EnemyAi {
    int delay;
    boolean advance;
    /**
     * checkTile loads every text through loadText on this field, by key.
     */
    SaveManager random;
    int nextScreen;

    /**
     * Changed in this class only by checkTile's round branch. Maps without a case keep whatever
     * value was last set.
     */
    int level = 1;

    byte[][] tileMap;
    int scenarioIndex;
    GameState level2;
    int inputState;
    int elapsed;
    int cursorRow;
    int pageIndex;
    int cursor;

    public int hitCount;
    String message;
    boolean needsRedraw;
    byte direction2;
    int dirX;
    public int score;

    /**
     * Looks at the tile the player faces and either starts a round or picks a text, then fills
     * message, delay and nextScreen (and on some paths cursor, cursorRow, pageIndex or advance).
     * Every tile read must lie inside tileMap, or the access throws
     * ArrayIndexOutOfBoundsException. The facing-up reaches of 2 or 3 rows need that many rows
     * above the player.
     */
    void checkTile() {
        // Offset of the tile in front of the player
        int dx = 0;
        int dy = 0;
        // 0 looks one row down, 1 one row up, 2 one column left and 3 one column right. Any other
        // value leaves both offsets at 0, so the player's own tile is read.
        if (direction2 == 0) dy = 1;
        else if (direction2 == 1) dy = -1;
        else if (direction2 == 2) dx = -1;
        else if (direction2 == 3) dx = 1;
        // tileMap is indexed by row first, then column.
        byte t = tileMap[GameData.playerRow + dy][GameData.playerCol + dx];
        // Set when a text was picked and has to be shown
        boolean hidden = false;

        // Tile 45 takes precedence over every per-map text check below, so while the map's flag is
        // zero a tile 45 on map 0, 7, 9, 12 or 15 starts a round instead of showing a text. The
        // flag read is flags[30 + mapId], so maps 0 to 30 use flags 30 to 60.
        if (t == 45 && GameData.mapId < 31 && GameData.flags[30 + GameData.mapId] == 0) {
            // Maps 0 to 3 have no case and leave level at its previous value, which is 1 until
            // first set. No map sets 6.
            switch (GameData.mapId) {
                case 4:
                case 5:
                    level = 2;
                    break;
                case 6:
                case 7:
                case 8:
                    level = 3;
                    break;
                case 9:
                    level = 4;
                    break;
                case 10:
                case 11:
                    level = 5;
                    break;
                case 12:
                    level = 7;
                    break;
                case 13:
                case 14:
                    level = 8;
                    break;
                case 15:
                case 16:
                case 17:
                case 18:
                    level = 9;
                    break;
                case 19:
                case 20:
                    level = 10;
                    break;
                case 21:
                    level = 11;
                    break;
                case 22:
                case 23:
                    level = 12;
                    break;
                case 24:
                case 25:
                case 26:
                case 27:
                case 28:
                case 29:
                    level = 13;
                    break;
                case 30:
                    level = 14;
                    break;
            }

            // level is assigned first, so it already holds the map's value when startRound runs.
            // hidden stays false on this path.
            startRound();
        } else if (GameData.mapId == 0) {
            if (GameData.areaType == 0) {
                if (GameData.roomId == 101) {
                    // Facing up in room 101, the check reaches three rows up instead of one, and
                    // dx is 0 for that direction. Other directions keep the adjacent tile. t is
                    // not used in this room.
                    if (direction2 == 1) dy = -3;
                    if (tileMap[GameData.playerRow + dy][GameData.playerCol + dx] == 1) {
                        // Byte flags append as decimal numbers. With flags[0] = 2 the key is
                        // "talk_0_101_0_2".
                        message = random.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(GameData.roomId).append("_0_").append(GameData.flags[0]).toString());
                        // Delays 41 to 44 follow the room the text belongs to, the same way on
                        // every map: 101 gives 41, 104 gives 42, 102 gives 43 and 103 gives 44.
                        // Ordinary talks use 5.
                        delay = 41;
                        // nextScreen is 8 for every talk_ text and 7 for the two scenario_ texts.
                        nextScreen = 8;
                        hidden = true;
                    }
                } else if (GameData.roomId == 102) {
                    if (t == 1) {
                        message = random.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(GameData.roomId).append("_0_").append(GameData.flags[1]).toString());
                        delay = 43;
                        nextScreen = 8;
                        hidden = true;
                    }
                } else if (GameData.roomId == 103) {
                    if (t == 4) {
                        message = random.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(GameData.roomId).append("_0_").append(GameData.flags[2]).toString());
                        delay = 44;
                        nextScreen = 8;
                        hidden = true;
                    }
                } else if (GameData.roomId == 104) {
                    // Facing up, the reach here is two rows. The same two-row reach is used for
                    // the matching rooms on maps 9, 12 and 15.
                    if (direction2 == 1) dy = -2;
                    if (tileMap[GameData.playerRow + dy][GameData.playerCol + dx] == 9) {
                        message = random.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(GameData.roomId).append("_0_0").toString());
                        delay = 42;
                        nextScreen = 8;
                        hidden = true;
                    }
                } else if (GameData.roomId != 105) {
                } else if (t == 5) {
                    // Only room 105 reaches these tile checks; other rooms of this area outside
                    // 101 to 104 show nothing. The key has no flag part, for example
                    // "talk_0_105_5".
                    message = random.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(GameData.roomId).append("_").append(t).toString());
                    delay = 5;
                    nextScreen = 8;
                    hidden = true;
                } else if (t == 12) {
                    message = random.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(GameData.roomId).append("_").append(t).toString());
                    delay = 5;
                    nextScreen = 8;
                    hidden = true;
                }
            } else if (GameData.areaType == 1) {
                if (GameData.roomId == 91) {
                    if (t == 1) {
                        // Chapter below 2 gives _0, and chapter 2 up to step 24 gives _1. Anything
                        // later (chapter 2 step 25 on, or chapter 3 and above) gives _2.
                        if (GameData.chapter < 2) {
                            message = random.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(GameData.roomId).append("_").append(t).append("_0").toString());
                            delay = 5;
                            nextScreen = 8;
                            hidden = true;
                        } else if (GameData.chapter == 2 && GameData.scenarioStep <= 24) {
                            message = random.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(GameData.roomId).append("_").append(t).append("_1").toString());
                            delay = 5;
                            nextScreen = 8;
                            hidden = true;
                        } else {
                            message = random.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(GameData.roomId).append("_").append(t).append("_2").toString());
                            delay = 5;
                            nextScreen = 8;
                            hidden = true;
                        }
                    } else if (t == 24) {
                        // Four variants: chapter below 2 is split at step 5, then comes chapter 2
                        // up to step 24, then everything later.
                        if (GameData.chapter < 2 && GameData.scenarioStep < 5) {
                            message = random.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(GameData.roomId).append("_").append(t).append("_0").toString());
                            delay = 5;
                            nextScreen = 8;
                            hidden = true;
                        } else if (GameData.chapter < 2) {
                            message = random.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(GameData.roomId).append("_").append(t).append("_1").toString());
                            delay = 5;
                            nextScreen = 8;
                            hidden = true;
                        } else if (GameData.chapter == 2 && GameData.scenarioStep <= 24) {
                            message = random.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(GameData.roomId).append("_").append(t).append("_2").toString());
                            delay = 5;
                            nextScreen = 8;
                            hidden = true;
                        } else {
                            message = random.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(GameData.roomId).append("_").append(t).append("_3").toString());
                            delay = 5;
                            nextScreen = 8;
                            hidden = true;
                        }
                    } else if (t == 22) {
                        message = random.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(GameData.roomId).append("_").append(t).toString());
                        delay = 5;
                        nextScreen = 8;
                        hidden = true;
                    }
                } else if (GameData.roomId == 93) {
                    if (t == 2) {
                        if (GameData.chapter < 2) {
                            message = random.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(GameData.roomId).append("_").append(t).append("_0").toString());
                            delay = 5;
                            nextScreen = 8;
                            hidden = true;
                        } else if (GameData.chapter == 2 && GameData.scenarioStep == 1) {
                            // Chapter 2 step 1 gets a scenario text, here "scenario_2_1", and
                            // screen 7. delay is not assigned on this path and keeps its earlier
                            // value.
                            message = random.loadText(new StringBuffer().append("scenario_").append(GameData.chapter).append("_").append(GameData.scenarioStep).toString());
                            // Queue entry 1 is passed with true here and with false at map 9 tile
                            // 11 when flags[9] is 1.
                            addOrRemoveQueued((byte)1, true);
                            nextScreen = 7;
                            hidden = true;
                        } else if (GameData.chapter == 2 && GameData.scenarioStep <= 24) {
                            message = random.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(GameData.roomId).append("_").append(t).append("_1").toString());
                            delay = 5;
                            nextScreen = 8;
                            hidden = true;
                        } else {
                            message = random.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(GameData.roomId).append("_").append(t).append("_2").toString());
                            delay = 5;
                            nextScreen = 8;
                            hidden = true;
                        }
                    }
                } else if (GameData.roomId != 94 || t != 7) {
                } else {
                    // Only tile 7 in room 94 reaches here; other rooms and tiles in this area show
                    // nothing. The key uses flags[7] before the increment, which is then clamped
                    // at 2, so talks give _0, _1, _2, _2 and so on.
                    message = random.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(GameData.roomId).append("_").append(t).append("_").append(GameData.flags[7]).toString());
                    GameData.flags[7]++;
                    if (GameData.flags[7] > 2) {
                        GameData.flags[7] = (byte) 2;
                    }
                    delay = 5;
                    nextScreen = 8;
                    hidden = true;
                }
            } else if (GameData.areaType == 2) {
                if (t == 4) {
                    // Area type 2 keys leave out the room, for example "talk_0_4".
                    message = random.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(t).toString());
                    delay = 5;
                    nextScreen = 8;
                    hidden = true;
                } else if (t == 7) {
                    message = random.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(t).toString());
                    delay = 5;
                    nextScreen = 8;
                    hidden = true;
                } else if (t == 2) {
                    if (GameData.playerRow < 30) {
                        // Only the row < 30 half checks flags[27] and countAvailable(). Both must
                        // hold for the _100 text with delay 105; otherwise the _99 text shows.
                        if (GameData.flags[27] == 0 && countAvailable() == 1) {
                            message = random.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(t).append("_100").toString());
                            delay = 105;
                        } else {
                            message = random.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(t).append("_99").toString());
                            delay = 5;
                        }
                    } else {
                        // Rows 30 and beyond use flags[11], and the value 1 also sets cursor 3.
                        message = random.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(t).append("_").append(GameData.flags[11]).toString());
                        if (GameData.flags[11] == 1) {
                            cursor = 3;
                            delay = 29;
                        } else {
                            delay = 5;
                        }
                    }
                    // These two lines are shared by all three row and flag branches of tile 2.
                    nextScreen = 8;
                    hidden = true;
                } else if (t == 10) {
                    message = random.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(t).toString());
                    delay = 5;
                    nextScreen = 8;
                    hidden = true;
                } else if (t == 8) {
                    message = random.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(t).toString());
                    delay = 5;
                    nextScreen = 8;
                    hidden = true;
                } else if (t == 3) {
                    message = random.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(t).toString());
                    delay = 5;
                    nextScreen = 8;
                    hidden = true;
                } else if (t == 9) {
                    // The key reads flags[8] before it is set to 1. Once the flag is 1, every
                    // later talk shows the _1 text.
                    message = random.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(t).append("_").append(GameData.flags[8]).toString());
                    GameData.flags[8] = 1;
                    delay = 5;
                    nextScreen = 8;
                    hidden = true;
                } else if (t == 5) {
                    // Left of column 19 the text depends on flags[4]; from column 19 on it is
                    // always _99. Stage 0 passes entry 2 with true and moves to 1. At 1, holding
                    // item 9 sets cursor 2 with delay 29.
                    if (GameData.playerCol < 19) {
                        message = random.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(t).append("_").append(GameData.flags[4]).toString());
                        if (GameData.flags[4] == 0) {
                            addOrRemoveQueued((byte) 2, true);
                            advance = true;
                            GameData.flags[4] = 1;
                            delay = 5;
                        } else if (GameData.flags[4] == 1 && hasItem(9, false)) {
                            cursor = 2;
                            delay = 29;
                        } else {
                            delay = 5;
                        }
                    } else {
                        message = random.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(t).append("_99").toString());
                        delay = 5;
                    }
                    nextScreen = 8;
                    hidden = true;
                }
            }
        } else if (GameData.mapId == 7) {
            if (t == 8) {
                // Sets flags[5] to 2 whatever it held, and the key uses the value from before the
                // write. 2 is the value map 9 tile 7 checks before handing out five of item 8.
                message = random.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(t).append("_").append(GameData.flags[5]).toString());
                GameData.flags[5] = 2;
                GameData.flags[28] = 9;
                cursorRow = 1;
                delay = 12;
                nextScreen = 8;
                hidden = true;
            }
        } else if (GameData.mapId == 9) {
            if (GameData.areaType == 0) {
                if (GameData.roomId == 101) {
                    if (t == 10) {
                        // flags[24] is moved from 0 to 1 at map 15 room 92 tile 4. Here 1 becomes
                        // 2, entry 7 is passed with false and money grows by 20000, once per pass
                        // through stage 1. Money is not capped here.
                        message = random.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(GameData.roomId).append("_").append(t).append("_").append(GameData.flags[24]).toString());
                        if (GameData.flags[24] == 1) {
                            addOrRemoveQueued((byte) 7, false);
                            GameData.money += 20000;
                            GameData.flags[24] = 2;
                        }
                        delay = 5;
                        nextScreen = 8;
                        hidden = true;
                    } else {
                        if (direction2 == 1) dy = -2;
                        if (tileMap[GameData.playerRow + dy][GameData.playerCol + dx] == 1) {
                            message = random.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(GameData.roomId).append("_0_0").toString());
                            delay = 41;
                            nextScreen = 8;
                            hidden = true;
                        }
                    }
                } else if (GameData.roomId == 103) {
                    if (t == 3) {
                        message = random.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(GameData.roomId).append("_0_0").toString());
                        delay = 44;
                        nextScreen = 8;
                        hidden = true;
                    }
                } else if (GameData.roomId == 104) {
                    if (t == 2) {
                        message = random.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(GameData.roomId).append("_").append(t).toString());
                        delay = 5;
                        nextScreen = 8;
                        hidden = true;
                    } else if (t == 18) {
                        // flags[11] moves from 0 to 1 and passes entry 3 with true. The value 1 is
                        // what map 0 area 2 tile 2 checks in rows 30 and beyond.
                        message = random.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(GameData.roomId).append("_").append(t).append("_").append(GameData.flags[11]).toString());
                        if (GameData.flags[11] == 0) {
                            addOrRemoveQueued((byte) 3, true);
                            advance = true;
                            GameData.flags[11] = 1;
                        }
                        delay = 5;
                        nextScreen = 8;
                        hidden = true;
                    } else {
                        if (direction2 == 1) dy = -2;
                        if (tileMap[GameData.playerRow + dy][GameData.playerCol + dx] == 9) {
                            message = random.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(GameData.roomId).append("_0_0").toString());
                            delay = 42;
                            nextScreen = 8;
                            hidden = true;
                        }
                    }
                }
            } else if (GameData.areaType == 1) {
                if (GameData.roomId == 91) {
                    if (t == 10) {
                        // flags[61]: 0 to 1 passes entry 5 with true, and 2 to 3 passes it with
                        // false and gives item 46. At 1 and 3 the text is shown and nothing
                        // changes here.
                        message = random.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(GameData.roomId).append("_").append(t).append("_").append(GameData.flags[61]).toString());
                        if (GameData.flags[61] == 0) {
                            addOrRemoveQueued((byte) 5, true);
                            advance = true;
                            GameData.flags[61] = 1;
                        } else if (GameData.flags[61] == 2) {
                            addOrRemoveQueued((byte) 5, false);
                            addItem(46, false);
                            GameData.flags[61] = 3;
                        }
                        delay = 5;
                        nextScreen = 8;
                        hidden = true;
                    }
                } else if (GameData.roomId == 92) {
                    if (t == 18) {
                        message = random.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(GameData.roomId).append("_").append(t).toString());
                        delay = 5;
                        nextScreen = 8;
                        hidden = true;
                    }
                } else if (GameData.roomId == 93) {
                    if (t == 5) {
                        // Column 13 or less gives _0, and anything further right gives _1.
                        message = random.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(GameData.roomId).append("_").append(t).append("_").append(GameData.playerCol <= 13 ? 0 : 1).toString());
                        delay = 5;
                        nextScreen = 8;
                        hidden = true;
                    }
                } else if (GameData.roomId == 94) {
                    if (t == 1) {
                        message = random.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(GameData.roomId).append("_").append(t).toString());
                        delay = 5;
                        nextScreen = 8;
                        hidden = true;
                    } else if (t == 7) {
                        message = random.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(GameData.roomId).append("_").append(t).toString());
                        delay = 5;
                        nextScreen = 8;
                        hidden = true;
                    } else if (t == 8) {
                        message = random.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(GameData.roomId).append("_").append(t).toString());
                        delay = 5;
                        nextScreen = 8;
                        hidden = true;
                    }
                }
            } else if (GameData.areaType == 2) {
                // This exact spot facing up is checked before any tile, so it wins over whatever
                // tile lies there. roomId is written to GameData, so the change outlives this
                // call. The key becomes "talk_9_102_0_0" with delay 43, the pairing room 102 has
                // on maps 0, 12 and 15.
                if (GameData.playerCol == 15 && GameData.playerRow == 44 && direction2 == 1) {
                    GameData.roomId = 102;
                    message = random.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(GameData.roomId).append("_0_0").toString());
                    delay = 43;
                    nextScreen = 8;
                    hidden = true;
                } else if (GameData.chapter == 2 && GameData.scenarioStep == 8 && GameData.playerRow < 5 && (t == 3 || t == 5 || t == 6 || t == 8 || t == 12 || t == 31)) {
                    message = random.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_100").toString());
                    delay = 5;
                    nextScreen = 8;
                    hidden = true;
                } else if (t == 1) {
                    // Any step up to 7 is set to 7 before the key is built, so "scenario_2_7"
                    // shows even from step 2. As in the step-1 case, delay is left as it was.
                    if (GameData.chapter == 2 && GameData.scenarioStep <= 7) {
                        GameData.scenarioStep = 7;
                        message = random.loadText(new StringBuffer().append("scenario_").append(GameData.chapter).append("_").append(GameData.scenarioStep).toString());
                        nextScreen = 7;
                        hidden = true;
                    } else if (GameData.chapter == 2 && GameData.scenarioStep <= 10) {
                        message = random.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(t).append("_0").toString());
                        delay = 5;
                        nextScreen = 8;
                        hidden = true;
                    } else {
                        message = random.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(t).append("_1").toString());
                        delay = 46;
                        nextScreen = 8;
                        hidden = true;
                    }
                } else if (t == 2) {
                    // Before chapter 5 flags[12] picks the variant, and from chapter 5 on
                    // flags[13] does. Each is set to 1 after its key is built.
                    if (GameData.chapter < 5) {
                        message = random.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(t).append("_0_").append(GameData.flags[12]).toString());
                        GameData.flags[12] = 1;
                        delay = 5;
                        nextScreen = 8;
                        hidden = true;
                    } else {
                        message = random.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(t).append("_1_").append(GameData.flags[13]).toString());
                        GameData.flags[13] = 1;
                        pageIndex = t;
                        delay = 5;
                        nextScreen = 8;
                        hidden = true;
                    }
                } else if (t == 3) {
                    message = random.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(t).toString());
                    delay = 5;
                    nextScreen = 8;
                    hidden = true;
                } else if (t == 5) {
                    message = random.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(t).append("_").append(GameData.playerRow < 40 ? 0 : 1).toString());
                    delay = 5;
                    nextScreen = 8;
                    hidden = true;
                } else if (t == 6) {
                    message = random.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(t).append("_").append(GameData.playerCol < 20 ? 0 : 1).toString());
                    delay = 5;
                    nextScreen = 8;
                    hidden = true;
                } else if (t == 7) {
                    // flags[5] stages: 0 to 1 gives one item 8 and passes queue entry 4 with true.
                    // 2 to 3 passes entry 4 with false and gives five more. Stages 1 and 3 only
                    // show text.
                    message = random.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(t).append("_").append(GameData.flags[5]).toString());
                    if (GameData.flags[5] == 0) {
                        addOrRemoveQueued((byte) 4, true);
                        advance = true;
                        addItem(8, false);
                        GameData.flags[5] = 1;
                    } else if (GameData.flags[5] == 2) {
                        GameData.flags[5] = 3;
                        addOrRemoveQueued((byte) 4, false);
                        // addItem is called once per unit, five times.
                        for (int s = 0; s < 5; s++) {
                            addItem(8, false);
                        }
                    }
                    delay = 5;
                    nextScreen = 8;
                    hidden = true;
                } else if (t == 8) {
                    message = random.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(t).append("_").append(GameData.flags[10]).toString());
                    GameData.flags[10] = 1;
                    delay = 5;
                    nextScreen = 8;
                    hidden = true;
                } else if (t == 9) {
                    message = random.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(t).toString());
                    delay = 5;
                    nextScreen = 8;
                    hidden = true;
                } else if (t == 10) {
                    message = random.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(t).toString());
                    delay = 5;
                    nextScreen = 8;
                    hidden = true;
                } else if (t == 11) {
                    // flags[9] == 1 is tested before the chapter, so it wins in any chapter. Its
                    // key is "talk_9_11_1".
                    if (GameData.flags[9] == 1) {
                        message = random.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(t).append("_").append(GameData.flags[9]).toString());
                        addOrRemoveQueued((byte) 1, false);
                        pageIndex = t;
                        delay = 5;
                        nextScreen = 8;
                        hidden = true;
                    } else if (GameData.chapter < 3) {
                        message = random.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(t).toString());
                        delay = 5;
                        nextScreen = 8;
                        hidden = true;
                    } else {
                        message = random.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(t).append("_1_").append(GameData.flags[14]).toString());
                        GameData.flags[14] = 1;
                        pageIndex = t;
                        delay = 5;
                        nextScreen = 8;
                        hidden = true;
                    }
                }
            }
        } else if (GameData.mapId == 12) {
            if (GameData.areaType == 0) {
                if (GameData.roomId == 101) {
                    if (t == 1) {
                        // Tile 1 in room 101 loads room 104's text, "talk_12_104_0_0", with room
                        // 104's delay 42. Map 15 does the same for tile 8.
                        message = random.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(104).append("_0_0").toString());
                        delay = 42;
                        nextScreen = 8;
                        hidden = true;
                    } else {
                        if (direction2 == 1) dy = -2;
                        if (tileMap[GameData.playerRow + dy][GameData.playerCol + dx] == 5) {
                            message = random.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(GameData.roomId).append("_0_0").toString());
                            delay = 41;
                            nextScreen = 8;
                            hidden = true;
                        }
                    }
                } else if (GameData.roomId == 102) {
                    if (direction2 == 1) dy = -2;
                    if (tileMap[GameData.playerRow + dy][GameData.playerCol + dx] == 5) {
                        message = random.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(GameData.roomId).append("_0_0").toString());
                        delay = 43;
                        nextScreen = 8;
                        hidden = true;
                    }
                } else if (GameData.roomId == 103 && t == 6) {
                    message = random.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(GameData.roomId).append("_0_0").toString());
                    delay = 44;
                    nextScreen = 8;
                    hidden = true;
                }
            } else if (GameData.areaType == 1) {
                if (GameData.roomId == 92) {
                    if (t == 14) {
                        // Before the text is picked, a stage waiting for an item (1, 3 or 5) moves
                        // to the next even stage (2, 4 or 6) if item 2, 7 or 6 is now held. The
                        // player then sees the hand-over text on this talk.
                        if (GameData.flags[63] == 1 && hasItem(2, false)) {
                            GameData.flags[63] = 2;
                        } else if (GameData.flags[63] == 3 && hasItem(7, false)) {
                            GameData.flags[63] = 4;
                        } else if (GameData.flags[63] == 5 && hasItem(6, false)) {
                            GameData.flags[63] = 6;
                        }
                        message = random.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(GameData.roomId).append("_").append(t).append("_").append(GameData.flags[63]).toString());
                        // After the text is loaded, the stage advances again in the same call.
                        // Example: at stage 1 holding items 2 and 7, the flag goes 1 to 2,
                        // "talk_12_92_14_2" is loaded, hasItem(2, true) is called and the flag
                        // ends at 4. Stage 7 only shows its text.
                        if (GameData.flags[63] == 0) {
                            addOrRemoveQueued((byte) 6, true);
                            advance = true;
                            // Starting the chain while already holding item 2 skips stage 1.
                            if (hasItem(2, false)) {
                                GameData.flags[63] = 2;
                            } else {
                                GameData.flags[63] = 1;
                            }
                        } else if (GameData.flags[63] == 2) {
                            hasItem(2, true);
                            if (hasItem(7, false)) {
                                GameData.flags[63] = 4;
                            } else {
                                GameData.flags[63] = 3;
                            }
                        } else if (GameData.flags[63] == 4) {
                            hasItem(7, true);
                            if (hasItem(6, false)) {
                                GameData.flags[63] = 6;
                            } else {
                                GameData.flags[63] = 5;
                            }
                        } else if (GameData.flags[63] == 6) {
                            hasItem(6, true);
                            addOrRemoveQueued((byte) 6, false);
                            GameData.flags[63] = 7;
                        }
                        delay = 5;
                        nextScreen = 8;
                        hidden = true;
                    }
                } else if (GameData.roomId == 93) {
                    if (t == 17) {
                        // Moves flags[22] from 1 to 2 only. The key uses the value from before the
                        // move.
                        message = random.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(GameData.roomId).append("_").append(t).append("_").append(GameData.flags[22]).toString());
                        if (GameData.flags[22] == 1) {
                            GameData.flags[22] = 2;
                        }
                        delay = 5;
                        nextScreen = 8;
                        hidden = true;
                    }
                } else if (GameData.roomId == 94) {
                    if (t == 13) {
                        message = random.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(GameData.roomId).append("_").append(t).toString());
                        delay = 5;
                        nextScreen = 8;
                        hidden = true;
                    } else if (t == 17) {
                        message = random.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(GameData.roomId).append("_").append(t).toString());
                        delay = 5;
                        nextScreen = 8;
                        hidden = true;
                    }
                }
            } else if (GameData.areaType == 2) {
                if (t == 11) {
                    message = random.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(t).append("_1_1").toString());
                    pageIndex = t;
                    delay = 5;
                    nextScreen = 8;
                    hidden = true;
                } else if (t == 23) {
                    message = random.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(t).toString());
                    delay = 5;
                    nextScreen = 8;
                    hidden = true;
                }
            }
        } else if (GameData.mapId == 15) {
            if (GameData.areaType == 0) {
                if (GameData.roomId == 101) {
                    if (t == 5) {
                        message = random.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(GameData.roomId).append("_").append(t).toString());
                        delay = 5;
                        nextScreen = 8;
                        hidden = true;
                    } else if (t == 8) {
                        message = random.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(104).append("_0_0").toString());
                        delay = 42;
                        nextScreen = 8;
                        hidden = true;
                    } else {
                        if (direction2 == 1) dy = -2;
                        if (tileMap[GameData.playerRow + dy][GameData.playerCol + dx] == 1) {
                            message = random.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(GameData.roomId).append("_0_0").toString());
                            delay = 41;
                            nextScreen = 8;
                            hidden = true;
                        }
                    }
                } else if (GameData.roomId == 102) {
                    if (direction2 == 1) dy = -2;
                    if (tileMap[GameData.playerRow + dy][GameData.playerCol + dx] == 1) {
                        message = random.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(GameData.roomId).append("_0_0").toString());
                        delay = 43;
                        nextScreen = 8;
                        hidden = true;
                    }
                } else if (GameData.roomId == 103) {
                    if (t == 24) {
                        message = random.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(GameData.roomId).append("_0_0").toString());
                        delay = 44;
                        nextScreen = 8;
                        hidden = true;
                    }
                } else if (GameData.roomId != 105) {
                } else {
                    if (t == 11) {
                        message = random.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(GameData.roomId).append("_").append(t).append("_").append(GameData.flags[23]).toString());
                        GameData.flags[23] = 1;
                        delay = 5;
                        nextScreen = 8;
                        hidden = true;
                    } else if (t == 18) {
                        message = random.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(GameData.roomId).append("_").append(t).toString());
                        delay = 5;
                        nextScreen = 8;
                        hidden = true;
                    } else if (t == 7 || t == 8) {
                        // Tiles 7 and 8 share the tile-7 text, "talk_15_105_7".
                        message = random.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(GameData.roomId).append("_").append(7).toString());
                        delay = 5;
                        nextScreen = 8;
                        hidden = true;
                    }
                }
            } else if (GameData.areaType == 1) {
                if (GameData.roomId == 92) {
                    if (t == 4) {
                        message = random.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(GameData.roomId).append("_").append(t).append("_").append(GameData.flags[24]).toString());
                        if (GameData.flags[24] == 0) {
                            addOrRemoveQueued((byte) 7, true);
                            advance = true;
                            GameData.flags[24] = 1;
                        }
                        delay = 5;
                        nextScreen = 8;
                        hidden = true;
                    }
                } else if (GameData.roomId == 93) {
                    if (t == 3) {
                        message = random.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(GameData.roomId).append("_").append(t).toString());
                        delay = 5;
                        nextScreen = 8;
                        hidden = true;
                    }
                } else if (GameData.roomId == 96) {
                    if (t == 6) {
                        if (GameData.playerRow < 12) {
                            message = random.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(GameData.roomId).append("_").append(t).append("_").append(0).toString());
                        } else {
                            message = random.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(GameData.roomId).append("_").append(t).append("_").append(1).toString());
                        }
                        delay = 5;
                        nextScreen = 8;
                        hidden = true;
                    } else {
                        if (direction2 == 1) dy = -2;
                        byte tt = tileMap[GameData.playerRow + dy][GameData.playerCol + dx];
                        if (tt == 5) {
                            // flags[22]: 0 to 1 passes entry 8 with true. Map 12 room 93 tile 17
                            // moves it from 1 to 2. Then 2 to 3 here passes entry 8 with false and
                            // gives item 36.
                            message = random.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(GameData.roomId).append("_").append(tt).append("_").append(GameData.flags[22]).toString());
                            if (GameData.flags[22] == 0) {
                                addOrRemoveQueued((byte) 8, true);
                                advance = true;
                                GameData.flags[22] = 1;
                            } else if (GameData.flags[22] == 2) {
                                addOrRemoveQueued((byte) 8, false);
                                addItem(36, false);
                                GameData.flags[22] = 3;
                            }
                            delay = 5;
                            nextScreen = 8;
                            hidden = true;
                        }
                    }
                }
            } else if (GameData.areaType == 2) {
                // Row 30 matches neither branch, so nothing is shown there. The same gap exists at
                // row 32 for tile 4, row 30 for tiles 8 and 9, and row 25 for tile 10.
                if (t == 1) {
                    if (GameData.playerRow < 30) {
                        message = random.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(t).append("_0_").append(GameData.flags[19]).toString());
                        GameData.flags[19] = 1;
                        delay = 5;
                        nextScreen = 8;
                        hidden = true;
                    } else if (GameData.playerRow > 30) {
                        // Tiles 1 and 2 share "talk_15_1_1_<flag>" and both toggle flags[18]. Any
                        // nonzero value goes back to 0, and the key uses the value from before the
                        // toggle.
                        message = random.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_1_1_").append(GameData.flags[18]).toString());
                        if (GameData.flags[18] == 0) {
                            GameData.flags[18] = 1;
                        } else {
                            GameData.flags[18] = 0;
                        }
                        delay = 5;
                        nextScreen = 8;
                        hidden = true;
                    }
                } else if (t == 2) {
                    if (GameData.playerCol > 32 && GameData.playerRow < 10) {
                        message = random.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(t).append("_0").toString());
                        delay = 5;
                        nextScreen = 8;
                        hidden = true;
                    } else if (GameData.playerCol > 27 && GameData.playerCol < 31 && GameData.playerRow > 15 && GameData.playerRow < 19) {
                        message = random.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(t).append("_1").toString());
                        delay = 5;
                        nextScreen = 8;
                        hidden = true;
                    } else if (GameData.playerCol < 22 && GameData.playerRow > 30) {
                        message = random.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_1_1_").append(GameData.flags[18]).toString());
                        if (GameData.flags[18] == 0) {
                            GameData.flags[18] = 1;
                        } else {
                            GameData.flags[18] = 0;
                        }
                        delay = 5;
                        nextScreen = 8;
                        hidden = true;
                    }
                } else if (t == 3) {
                    message = random.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(t).append("_").append(GameData.flags[17]).toString());
                    delay = 5;
                    nextScreen = 8;
                    hidden = true;
                } else if (t == 4) {
                    if (GameData.playerRow < 32) {
                        message = random.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(t).append("_0").toString());
                        delay = 5;
                        nextScreen = 8;
                        hidden = true;
                    } else if (GameData.playerRow > 32) {
                        message = random.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(t).append("_1").toString());
                        delay = 5;
                        nextScreen = 8;
                        hidden = true;
                    }
                } else if (t == 5) {
                    // The regions are tested in order, so a spot matching more than one gets the
                    // first: column > 34 with row < 5 gives _0, not _1. Positions matching none
                    // show nothing.
                    if (GameData.playerRow < 5) {
                        message = random.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(t).append("_0").toString());
                        delay = 5;
                        nextScreen = 8;
                        hidden = true;
                    } else if (GameData.playerCol > 34 && GameData.playerRow < 8) {
                        message = random.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(t).append("_1").toString());
                        delay = 5;
                        nextScreen = 8;
                        hidden = true;
                    } else if (GameData.playerCol > 34 && GameData.playerRow > 42) {
                        message = random.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(t).append("_2").toString());
                        delay = 5;
                        nextScreen = 8;
                        hidden = true;
                    } else if (GameData.playerCol < 12 && GameData.playerRow > 44) {
                        message = random.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(t).append("_3").toString());
                        delay = 5;
                        nextScreen = 8;
                        hidden = true;
                    } else if (GameData.playerCol < 4) {
                        message = random.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(t).append("_4").toString());
                        delay = 5;
                        nextScreen = 8;
                        hidden = true;
                    }
                } else if (t == 7) {
                    message = random.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(t).toString());
                    delay = 5;
                    nextScreen = 8;
                    hidden = true;
                } else if (t == 8) {
                    if (GameData.playerRow < 30) {
                        message = random.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(t).append("_0_0").toString());
                        delay = 5;
                        nextScreen = 8;
                        hidden = true;
                    } else if (GameData.playerRow > 30) {
                        message = random.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(t).append("_1_").append(GameData.flags[21]).toString());
                        // The key reads flags[21] before the increment, and the flag cycles 0, 1,
                        // 2, 3, 0. After "talk_15_8_1_3" the next talk gives "talk_15_8_1_0".
                        GameData.flags[21]++;
                        if (GameData.flags[21] > 3) {
                            GameData.flags[21] = 0;
                        }
                        delay = 5;
                        nextScreen = 8;
                        hidden = true;
                    }
                } else if (t == 9) {
                    if (GameData.playerRow < 30) {
                        message = random.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(t).append("_0").toString());
                        delay = 5;
                        nextScreen = 8;
                        hidden = true;
                    } else if (GameData.playerRow > 30) {
                        message = random.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(t).append("_1").toString());
                        delay = 5;
                        nextScreen = 8;
                        hidden = true;
                    }
                } else if (t == 10) {
                    if (GameData.playerRow < 25) {
                        message = random.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(t).append("_0").toString());
                        delay = 5;
                        nextScreen = 8;
                        hidden = true;
                    } else if (GameData.playerRow > 25) {
                        message = random.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(t).append("_1").toString());
                        delay = 5;
                        nextScreen = 8;
                        hidden = true;
                    }
                } else if (t == 42) {
                    // The ending text is chosen by flags[20], which this method does not change.
                    // In this method delay 29 always comes with a cursor value (3, 2 or 20).
                    message = random.loadText(new StringBuffer().append("talk_end_").append(GameData.flags[20]).toString());
                    cursor = 20;
                    delay = 29;
                    nextScreen = 8;
                    hidden = true;
                }
            }
        } else if (GameData.mapId == 21 && t == 2) {
            message = random.loadText(new StringBuffer().append("talk_").append(GameData.mapId).append("_").append(t).append("_1_").append(GameData.flags[13]).toString());
            pageIndex = t;
            delay = 5;
            nextScreen = 8;
            hidden = true;
        }
        // Only a picked text leads to the parse and the reset. The round branch and every facing
        // that matched nothing leave hidden false, so elapsed, needsRedraw and scenarioIndex keep
        // their earlier values.
        if (hidden) {
            // The two characters before the last '$' of the text hold the scenario index
            scenarioIndex = Integer.parseInt(message.substring(message.lastIndexOf(36) - 2, message.lastIndexOf(36)).trim());
            elapsed = 0;
            needsRedraw = true;
        }
    }

}
