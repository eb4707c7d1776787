public class EnemyAi {

    static final int MAX_TYPE = 38;
    static final int FRAME_LIMIT = 47;

    SaveManager random;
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
    /**
     * Each entry holds a picked slot index, and 111 marks "nothing picked". Every reset writes 111
     * back into all three entries.
     */
    byte[] colorCodes = {111, 111, 111};
    byte cycleLength;
    byte mode2;
    byte actionId;
    byte[][] tileMap;
    public int hitCount;
    public int score;
    public int highScore;
    int baseIndex;
    int itemCount;

    /**
     * elapsed is the stage of this menu. 0 picks one of three rows with cursorRow, 1 browses the
     * item grid, and 2 confirms selling the item under the cursor.
     */
    public void handleItemKey2(int paramInt) {
        int i;
        if (paramInt == -5) {
            this.keyConsumed = false;
            if (this.elapsed == 0) {
                sortItems();
                // itemCount and baseIndex come from this scan of the selected row. An empty result
                // keeps stage 1 from advancing to the sale stage.
                countItemRange(this.cursorRow, 0, 0);
                this.elapsed = 1;
                playSound("/sound/menu_select.wav", false, 1);
            } else if (this.elapsed == 1) {
                if (this.itemCount == 0) {
                    playSound("/sound/fail_item.wav", false, 1);
                } else {
                    this.elapsed = 2;
                    playSound("/sound/menu_select.wav", false, 1);
                }
            } else if (this.elapsed == 2) {
                playSound("/sound/use_potion.wav", false, 1);
                System.out.println("!!!!!!!!!!!!!!");
                // Slots are laid out in columns of 7 with three columns on screen, so the page and
                // the column both step by 7. With baseIndex 5, pageIndex 1, cursorCol 2 and cursor
                // 3, the slot is 4 + 7 + 14 + 3 = 28.
                i = this.baseIndex - 1 + this.pageIndex * 7 + this.cursorCol * 7 + this.cursor;
                // Sale value is five times stat 12, in integer arithmetic. A stat of 7 gives 70 /
                // 2 = 35 gold.
                GameData.gold += GameData.itemStats[GameData.slots[i][0]][12] * 10 / 2;
                GameData.slots[i][1] = (byte) (GameData.slots[i][1] - 1);
                // The count is stored in a byte. A slot that reaches zero or below is cleared so
                // it no longer takes up a place in the list.
                if (GameData.slots[i][1] <= 0) {
                    clearSlot(i);
                }
                // Sorting and rescanning must follow the removal, so that baseIndex and itemCount
                // match the new layout before the cursor is reset to the first entry.
                sortItems();
                countItemRange(this.cursorRow, 0, 0);
                // In altMode 1 each sale is written out at once: the timer is stopped first, then
                // player, world and inventory data are saved with the same argument 2.
                if (this.altMode == 1) {
                    this.random.stopTimer();
                    this.random.savePlayerData((short) 2);
                    this.random.saveWorldData((short) 2);
                    this.random.saveInventory((short) 2);
                }
                this.cursor = 0;
                this.cursorCol = 0;
                this.pageIndex = 0;
                this.elapsed = 1;
            }
            this.needsRedraw = true;
        } else if (paramInt == -3) {
            if (this.elapsed == 1) {
                this.keyConsumed = false;
                this.cursor -= 1;
                if ((this.itemCount - 1) / 7 == this.cursorCol + this.pageIndex) {
                    if (this.cursor < 0) {
                        if (this.itemCount == 0)
                            this.cursor = 0;
                        else if (this.itemCount % 7 == 0) {
                            this.cursor = 6;
                        } else {
                            this.cursor = this.itemCount % 7;
                        }
                    }
                } else if (this.cursor < 0) {
                    this.cursor = 6;
                }
                playSound("/sound/menu_move.wav", false, 1);
                this.needsRedraw = true;
            }
        } else if (paramInt == -4) {
            if (this.elapsed == 1) {
                this.keyConsumed = false;
                this.cursor += 1;
                // The last column holds itemCount % 7 entries, or a full 7 when that is zero. For
                // 17 items the last column is 2 and holds 3 entries, so the cursor wraps from 2
                // back to 0.
                if ((this.itemCount - 1) / 7 == this.cursorCol + this.pageIndex) {
                    if (this.itemCount == 0)
                        this.cursor = 0;
                    else if (this.itemCount % 7 == 0) {
                        if (this.cursor > 6)
                            this.cursor = 0;
                    } else {
                        System.out.println("cho = " + this.cursor);
                        System.out.println("item_count = " + this.itemCount);
                        if (this.cursor > this.itemCount % 7 - 1)
                            this.cursor = 0;
                    }
                } else if (this.cursor > 6) {
                    this.cursor = 0;
                }
                playSound("/sound/menu_move.wav", false, 1);
                this.needsRedraw = true;
            }
        } else if (paramInt == -1) {
            this.keyConsumed = false;
            if (this.elapsed == 0) {
                this.cursorRow -= 1;
                // The three rows wrap around, so 0 goes to 2 and 2 goes to 0.
                if (this.cursorRow < 0)
                    this.cursorRow = 2;
            } else if (this.elapsed == 1) {
                if (this.cursorCol > 0) {
                    this.cursorCol -= 1;
                } else {
                    // Moving left past the first visible column scrolls back one page, and
                    // pageIndex stops at 0.
                    this.pageIndex -= 1;
                    if (this.pageIndex < 0) {
                        this.pageIndex = 0;
                    }
                }
            }
            playSound("/sound/menu_move.wav", false, 1);
            this.needsRedraw = true;
        } else if (paramInt == -2) {
            this.keyConsumed = false;
            if (this.elapsed == 0) {
                this.cursorRow += 1;
                if (this.cursorRow > 2)
                    this.cursorRow = 0;
            } else if (this.elapsed == 1) {
                if (this.itemCount > 21) {
                    if (this.cursorCol < 2) {
                        this.cursorCol += 1;
                    } else if (this.pageIndex < (this.itemCount - 1) / 7 - 2) {
                        this.pageIndex += 1;
                    }
                } else if (this.cursorCol < (this.itemCount - 1) / 7) {
                    this.cursorCol += 1;
                }
                if ((this.cursorCol + this.pageIndex) * 7 >= this.itemCount)
                    if (this.itemCount != 0) {
                        this.cursor = (this.itemCount - (this.cursorCol + this.pageIndex - 1) * 7);
                    }
            }
            playSound("/sound/menu_move.wav", false, 1);
            this.needsRedraw = true;
        } else if (paramInt == -7) {
            if (this.elapsed == 0) {
                this.keyConsumed = false;
                this.cursor = 0;
                this.cursorRow = 0;
                this.cursorCol = 0;
                this.pageIndex = 0;
                // In this handler, delay holds the screen to return to when the item menu is left
                // from stage 0. It is cleared here so a later exit does not reuse it.
                this.nextScreen = this.delay;
                this.delay = 0;
                playSoundForType(GameData.stageId);
                this.needsRedraw = true;
            } else if (this.elapsed == 1) {
                this.keyConsumed = false;
                this.cursor = 0;
                this.cursorCol = 0;
                this.pageIndex = 0;
                this.elapsed = 0;
                playSound("/sound/menu_select.wav", false, 1);
                this.needsRedraw = true;
            } else {
                this.keyConsumed = false;
                // Backing out of the sale stage returns to the grid without changing the slot or
                // gold.
                this.elapsed = 1;
                playSound("/sound/menu_select.wav", false, 1);
                this.needsRedraw = true;
            }
        } else if (paramInt == 35) {
            this.cursor = 0;
            this.cursorRow = 0;
            this.cursorCol = 0;
            this.pageIndex = 0;
            this.elapsed = 0;
            this.delay = 0;
            this.nextScreen = 5;
            playSoundForType(GameData.stageId);
            this.needsRedraw = true;
        }
    }


    /**
     * cursor is the sub-state here. 0 is the two-choice prompt, 1 walks the three picks through
     * cycleLength, 2 is the item grid, 3 means no items were found, 4 means paid, 5 means not
     * enough gold, and 7 waits until elapsed passes 4.
     */
    public void handleSelectKey(int paramInt) {
        if (paramInt == -5) {

            if (this.cursor == 0) {
                this.needsRedraw = false;
                this.keyConsumed = false;
                if (this.cursorRow == 0) {
                    this.cursor = 1;
                    this.cursorRow = 0;
                    this.cycleLength = 0;
                    playSound("/sound/menu_select.wav", false, 1);
                } else if (this.cursorRow == 1) {
                    this.cursor = 0;
                    this.cursorRow = 0;
                    this.elapsed = 0;
                    this.message = this.random.loadText("talk_" + GameData.stageId + "_" + GameData.heroId + "_0_2");
                    // The scenario number is the two characters just before the last '$', trimmed.
                    // "...12$" gives 12 and "... 7$" gives 7. The text must contain a '$' at index
                    // 2 or later and digits there, or substring or parseInt throws.
                    this.scenarioIndex = Integer.parseInt(this.message.substring(this.message.lastIndexOf('$') - 2, this.message.lastIndexOf('$')).trim());
                    GameData.flags[2] = 1;
                    this.delay = 5;
                    this.nextScreen = 8;
                }
                this.needsRedraw = true;
            } else if (this.cursor == 1) {
                this.needsRedraw = false;
                this.keyConsumed = false;
                // Steps 0 and 1 list items from rows 1 and 2. An empty list goes to state 3
                // instead of the grid.
                if (this.cycleLength == 0) {
                    sortItems();
                    countItemRange(1, 0, 0);
                    if (this.itemCount == 0) {
                        this.cursor = 3;
                        playSound("/sound/fail_item.wav", false, 1);
                    } else {
                        this.cursor = 2;
                        playSound("/sound/menu_select.wav", false, 1);
                    }
                } else if (this.cycleLength == 1) {
                    sortItems();
                    countItemRange(2, 0, 0);
                    if (this.itemCount == 0) {
                        this.cursor = 3;
                        playSound("/sound/fail_item.wav", false, 1);
                    } else {
                        this.cursor = 2;
                        playSound("/sound/menu_select.wav", false, 1);
                    }
                    playSound("/sound/menu_select.wav", false, 1);
                } else if (this.cycleLength == 2) {
                    int i;
                    // A value of 111 in the slot's third field is treated as the base level and
                    // costs 300. Otherwise the cost is 300 times (value + 1), so a value of 2
                    // costs 900. Gold is taken only when it covers the full cost.
                    if (GameData.slots[this.colorCodes[0]][2] == 111) {
                        i = 300;
                    } else {
                        i = 300 * (GameData.slots[this.colorCodes[0]][2] + 1);
                    }
                    if (GameData.gold < i) {
                        this.cursor = 5;
                        playSound("/sound/fail_item.wav", false, 1);
                    } else {
                        GameData.gold -= i;
                        this.cursor = 4;
                        playSound("/sound/menu_select.wav", false, 1);
                    }
                }
                this.needsRedraw = true;
            } else if (this.cursor == 2) {
                this.needsRedraw = false;
                this.keyConsumed = false;
                // Same column-of-7 indexing as the item menu, but here cursorRow is the row within
                // the column, because cursor holds the sub-state.
                if (isEligibleTarget(this.cycleLength, this.baseIndex - 1 + this.pageIndex * 7 + this.cursorCol * 7 + this.cursorRow)) {
                    // Picks are stored by step: colorCodes[cycleLength] receives the chosen slot
                    // and cycleLength advances. The cost check at step 2 therefore reads the slot
                    // picked at step 0.
                    this.colorCodes[this.cycleLength] = (byte) (this.baseIndex - 1 + this.pageIndex * 7 + this.cursorCol * 7 + this.cursorRow);
                    this.cursor = 1;
                    this.cursorRow = 0;
                    this.cursorCol = 0;
                    this.pageIndex = 0;
                    // The stored value must be a valid slot index, because it is narrowed to a
                    // byte and later used to index slots.
                    this.cycleLength = (byte) (this.cycleLength+1);
                    playSound("/sound/menu_select.wav", false, 1);
                } else {
                    playSound("/sound/fail_item.wav", false, 1);
                }
                this.needsRedraw = true;
            } else if (this.cursor != 3 && this.cursor != 5 && this.cursor != 6) {
                if (this.cursor == 7)
                    if (this.elapsed > 4) {
                        this.needsRedraw = false;
                        this.keyConsumed = false;
                        this.cursor = 1;
                        this.cursorRow = 0;
                        this.cursorCol = 0;
                        this.pageIndex = 0;
                        this.cycleLength = 0;
                        this.elapsed = 0;
                        // The same reset appears in several places: all picks go back to 111, and
                        // cycleLength and elapsed go back to 0.
                        this.colorCodes[0] = 111;
                        this.colorCodes[1] = 111;
                        this.colorCodes[2] = 111;
                        sortItems();
                        playSound("/sound/menu_select.wav", false, 1);
                        this.needsRedraw = true;
                    }
            } else {
                this.needsRedraw = false;
                this.keyConsumed = false;
                sortItems();
                this.cursor = 1;
                this.cursorRow = 0;
                this.cursorCol = 0;
                this.pageIndex = 0;
                this.cycleLength = 0;
                this.elapsed = 0;
                this.colorCodes[0] = 111;
                this.colorCodes[1] = 111;
                this.colorCodes[2] = 111;
                playSound("/sound/menu_select.wav", false, 1);
                this.needsRedraw = true;
            }
        } else if (paramInt == -3) {
            if (this.cursor == 0) {
                this.needsRedraw = false;
                this.cursorRow = (this.cursorRow == 0 ? 1 : 0);
                this.needsRedraw = true;
            } else if (this.cursor == 2) {
                this.needsRedraw = false;
                this.cursorRow -= 1;
                if ((this.itemCount - 1) / 7 == this.cursorCol + this.pageIndex) {
                    if (this.cursorRow < 0) {
                        if (this.itemCount == 0)
                            this.cursorRow = 0;
                        else if (this.itemCount % 7 == 0) {
                            this.cursorRow = 6;
                        } else {
                            this.cursorRow = this.itemCount % 7;
                        }
                    }
                } else if (this.cursorRow < 0) {
                    this.cursorRow = 6;
                }
                playSound("/sound/menu_move.wav", false, 1);
                this.needsRedraw = true;
            }
        } else if (paramInt == -4) {
            if (this.cursor == 0) {
                this.keyConsumed = false;
                this.cursorRow = (this.cursorRow == 0 ? 1 : 0);
                this.needsRedraw = true;
            } else if (this.cursor == 2) {
                this.keyConsumed = false;
                this.cursorRow += 1;
                if ((this.itemCount - 1) / 7 == this.cursorCol + this.pageIndex) {
                    if (this.itemCount == 0)
                        this.cursorRow = 0;
                    else if (this.itemCount % 7 == 0) {
                        if (this.cursorRow > 6)
                            this.cursorRow = 0;
                    } else if (this.cursorRow > this.itemCount % 7 - 1)
                        this.cursorRow = 0;
                } else if (this.cursorRow > 6) {
                    this.cursorRow = 0;
                }
                playSound("/sound/menu_move.wav", false, 1);
                this.needsRedraw = true;
            }
        } else if (paramInt == -1) {
            if (this.cursor == 2) {
                this.keyConsumed = false;
                if (this.cursorCol > 0) {
                    this.cursorCol -= 1;
                } else {
                    this.pageIndex -= 1;
                    if (this.pageIndex < 0) {
                        this.pageIndex = 0;
                    }
                }
                playSound("/sound/menu_move.wav", false, 1);
                this.needsRedraw = true;
            }
        } else if (paramInt == -2) {
            if (this.cursor == 2) {
                this.keyConsumed = false;
                if (this.itemCount > 21) {
                    if (this.cursorCol < 2) {
                        this.cursorCol += 1;
                    } else if (this.pageIndex < (this.itemCount - 1) / 7 - 2) {
                        this.pageIndex += 1;
                    }
                } else if (this.cursorCol < (this.itemCount - 1) / 7) {
                    this.cursorCol += 1;
                }
                if ((this.cursorCol + this.pageIndex) * 7 >= this.itemCount)
                    if (this.itemCount != 0) {
                        this.cursorRow = (this.itemCount - (this.cursorCol + this.pageIndex - 1) * 7);
                    }
                playSound("/sound/menu_move.wav", false, 1);
                this.needsRedraw = true;
            }
        } else if (paramInt == 48) {
            if (this.cursor == 2) {
                this.keyConsumed = false;
                // The selected row becomes the new sub-state, and delay 44 is set together with
                // screen 72.
                this.cursor = this.cursorRow;
                this.cursorRow = 0;
                this.delay = 44;
                this.nextScreen = 72;
                playSound("/sound/menu_select.wav", false, 1);
                this.needsRedraw = true;
            }
        } else if (paramInt == -7) {
            this.keyConsumed = false;
            if (this.cursor == 0) {
                this.cursor = 0;
                this.cursorRow = 0;
                this.cursorCol = 0;
                this.pageIndex = 0;
                this.cycleLength = 0;
                this.colorCodes[0] = 111;
                this.colorCodes[1] = 111;
                this.colorCodes[2] = 111;
                // Leaving this menu sets flags[2] to 1 on every exit path to screen 5 in this
                // handler.
                GameData.flags[2] = 1;
                this.nextScreen = 5;
                playSoundForType(GameData.stageId);
                this.needsRedraw = true;
            } else if (this.cursor == 1) {
                // Backing out before anything is picked leaves the menu. Once a pick has been
                // made, it only clears the picks.
                if (this.cycleLength == 0) {
                    this.cursor = 0;
                    this.cursorRow = 0;
                    this.cursorCol = 0;
                    this.pageIndex = 0;
                    this.cycleLength = 0;
                    this.colorCodes[0] = 111;
                    this.colorCodes[1] = 111;
                    this.colorCodes[2] = 111;
                    GameData.flags[2] = 1;
                    this.nextScreen = 5;
                    playSoundForType(GameData.stageId);
                    this.needsRedraw = true;
                } else {
                    this.cursor = 1;
                    this.cursorRow = 0;
                    this.cursorCol = 0;
                    this.pageIndex = 0;
                    this.cycleLength = 0;
                    this.elapsed = 0;
                    this.colorCodes[0] = 111;
                    this.colorCodes[1] = 111;
                    this.colorCodes[2] = 111;
                    sortItems();
                    playSound("/sound/menu_select.wav", false, 1);
                }
            } else if (this.cursor != 4) {
                this.cursor = 1;
                this.cursorRow = 0;
                this.cursorCol = 0;
                this.pageIndex = 0;
                this.cycleLength = 0;
                this.elapsed = 0;
                this.colorCodes[0] = 111;
                this.colorCodes[1] = 111;
                this.colorCodes[2] = 111;
                sortItems();
                playSound("/sound/menu_select.wav", false, 1);
            }
            this.needsRedraw = true;
        } else if (paramInt == 35) {
            if (this.cursor != 4) {
                this.cursor = 0;
                this.cursorRow = 0;
                this.cursorCol = 0;
                this.pageIndex = 0;
                this.cycleLength = 0;
                this.colorCodes[0] = 111;
                this.colorCodes[1] = 111;
                this.colorCodes[2] = 111;
                GameData.flags[2] = 1;
                sortItems();
                this.nextScreen = 5;
                playSoundForType(GameData.stageId);
                this.needsRedraw = true;
            }
        }
    }


    public void handleTalkKey(int paramInt) {
        if (paramInt == -5) {
            this.keyConsumed = false;
            if (this.cursor == 2) {
                if (this.cursorRow == 0) {
                    this.message = this.random.loadText("talk_" + GameData.stageId + "_5_2");
                    this.scenarioIndex = Integer.parseInt(this.message.substring(this.message.lastIndexOf('$') - 2, this.message.lastIndexOf('$')).trim());
                    hasItem(9, true);
                    // The item is added three times, one call per item.
                    for (int i = 0; i < 3; i++) {
                        addItem(104, false);
                    }
                    addOrRemoveQueued((byte) 2, false);
                    GameData.flags[4] = 3;
                    this.cursor = 0;
                    this.delay = 5;
                    this.nextScreen = 8;
                } else {
                    this.message = this.random.loadText("talk_" + GameData.stageId + "_5_1");
                    this.scenarioIndex = Integer.parseInt(this.message.substring(this.message.lastIndexOf('$') - 2, this.message.lastIndexOf('$')).trim());
                    this.cursor = 0;
                    this.cursorRow = 0;
                    this.delay = 5;
                    this.nextScreen = 8;
                }
            } else if (this.cursor == 3) {
                if (this.cursorRow == 0) {
                    this.message = this.random.loadText("talk_" + GameData.stageId + "_2_9");
                    this.scenarioIndex = Integer.parseInt(this.message.substring(this.message.lastIndexOf('$') - 2, this.message.lastIndexOf('$')).trim());
                    // The reward depends on how many times the offer was declined. Values 1, 2 and
                    // 3 pay 2000, 5000 and 10000, and then flags[11] is set to 10 so no further
                    // reward is paid.
                    if (GameData.flags[11] == 1) {
                        GameData.gold += 2000;
                    } else if (GameData.flags[11] == 2) {
                        GameData.gold += 5000;
                    } else if (GameData.flags[11] == 3) {
                        GameData.gold += 10000;
                    }
                    addOrRemoveQueued((byte) 3, false);
                    GameData.flags[11] = 10;
                    this.cursor = 0;
                    this.delay = 5;
                    this.nextScreen = 8;
                } else {
                    // Each decline raises flags[11] before the text is loaded, so the first
                    // decline from 1 loads "_2_2". From the fourth on, the prompt ends with 100
                    // gold and flags[11] is locked at 10.
                    GameData.flags[11]++;
                    this.message = this.random.loadText("talk_" + GameData.stageId + "_2_" + GameData.flags[11]);
                    this.scenarioIndex = Integer.parseInt(this.message.substring(this.message.lastIndexOf('$') - 2, this.message.lastIndexOf('$')).trim());
                    this.cursorRow = 0;
                    if (GameData.flags[11] >= 4) {
                        GameData.gold += 100;
                        addOrRemoveQueued((byte) 3, false);
                        GameData.flags[11] = 10;
                        this.cursor = 0;
                        this.delay = 5;
                    } else {
                        // A delay of 29 rather than 5 is used while this prompt continues, with
                        // flags[11] still below 4.
                        this.delay = 29;
                    }
                    this.nextScreen = 8;
                }
            } else if (this.cursor == 20) {
                if (this.cursorRow == 0) {
                    // The text is picked with the current flags[20] before it is toggled, so
                    // alternate visits show the "_0_" and "_1_" texts.
                    this.message = this.random.loadText("talk_end_" + GameData.flags[20] + "_" + this.cursorRow);
                    this.scenarioIndex = Integer.parseInt(this.message.substring(this.message.lastIndexOf('$') - 2, this.message.lastIndexOf('$')).trim());
                    GameData.flags[20] = (byte) (GameData.flags[20] == 0 ? 1 : 0);
                    this.cursor = 0;
                    this.delay = 5;
                    this.nextScreen = 8;
                } else {
                    this.message = this.random.loadText("talk_end_" + GameData.flags[20] + "_" + this.cursorRow);
                    this.scenarioIndex = Integer.parseInt(this.message.substring(this.message.lastIndexOf('$') - 2, this.message.lastIndexOf('$')).trim());
                    this.cursor = 0;
                    this.cursorRow = 0;
                    this.delay = 5;
                    this.nextScreen = 8;
                }
            }

            this.needsRedraw = true;
        } else if ((paramInt == -3) || (paramInt == -4)) {
            this.keyConsumed = false;
            this.cursorRow = (this.cursorRow == 0 ? 1 : 0);
            this.needsRedraw = true;
        } else if (paramInt == -7) {
            if (this.cursor == 3) {
                // Backing out of this prompt resets the decline counter to 1, so the reward starts
                // again from its lowest step.
                GameData.flags[11] = 1;
            }
            this.cursor = 0;
            this.cursorRow = 0;
            playSoundForType(GameData.stageId);
            this.nextScreen = 5;
            this.needsRedraw = true;
        }
    }

    public void handleConfirmKey(int paramInt) {
        if (paramInt == -5) {
            this.keyConsumed = false;
            // Row 0 goes straight to screen 2. Row 1 and the -7 key both load the same "_1_2"
            // text.
            if (this.cursorRow == 0) {
                this.elapsed = 0;
                this.nextScreen = 2;
            } else {
                this.cursorRow = 0;
                this.elapsed = 0;
                this.message = this.random.loadText("talk_" + GameData.stageId + "_1_2");
                this.scenarioIndex = Integer.parseInt(this.message.substring(this.message.lastIndexOf('$') - 2, this.message.lastIndexOf('$')).trim());
                this.delay = 5;
                this.nextScreen = 8;
            }
            this.needsRedraw = true;
        } else if ((paramInt == -3) || (paramInt == -4)) {
            this.keyConsumed = false;
            this.cursorRow = (this.cursorRow == 0 ? 1 : 0);
            this.needsRedraw = true;
        } else if (paramInt == -7) {
            this.keyConsumed = false;
            this.cursorRow = 0;
            this.elapsed = 0;
            this.message = this.random.loadText("talk_" + GameData.stageId + "_1_2");
            this.scenarioIndex = Integer.parseInt(this.message.substring(this.message.lastIndexOf('$') - 2, this.message.lastIndexOf('$')).trim());
            this.delay = 5;
            this.nextScreen = 8;
            this.needsRedraw = true;
        }
    }

    public void handleTalkChoiceKey(int paramInt) {
        if (paramInt == -5) {
            this.keyConsumed = false;
            this.elapsed = 0;
            this.message = this.random.loadText("talk_" + GameData.stageId + "_" + this.cursor + "_2_" + this.cursorRow);
            this.scenarioIndex = Integer.parseInt(this.message.substring(this.message.lastIndexOf('$') - 2, this.message.lastIndexOf('$')).trim());
            // pageIndex keeps the old cursor before cursor is overwritten with 1. This order
            // matters, because the text key also uses cursor first.
            this.pageIndex = this.cursor;
            this.cursor = 1;
            this.delay = 5;
            this.nextScreen = 8;
            this.needsRedraw = true;
        } else if ((paramInt == -3) || (paramInt == -4)) {
            this.keyConsumed = false;
            this.cursorRow = (this.cursorRow == 0 ? 1 : 0);
            this.needsRedraw = true;
        } else if (paramInt == -7) {
            this.keyConsumed = false;
            // Backing out behaves as choosing row 1, with the same text and state change as
            // confirming that row.
            this.cursorRow = 1;
            this.elapsed = 0;
            this.message = this.random.loadText("talk_" + GameData.stageId + "_" + this.cursor + "_2_" + this.cursorRow);
            this.scenarioIndex = Integer.parseInt(this.message.substring(this.message.lastIndexOf('$') - 2, this.message.lastIndexOf('$')).trim());
            this.pageIndex = this.cursor;
            this.cursor = 1;
            this.delay = 5;
            this.nextScreen = 8;
            this.needsRedraw = true;
        }
    }

    public void handleBackKey3(int paramInt) {
        if (paramInt == -5) {
            this.needsRedraw = false;
            this.keyConsumed = false;
            this.cursor = 0;
            playSound("/sound/menu_select.wav", false, 1);
            // The cursor is cleared before startLevel, and needsRedraw is left false on this path.
            startLevel(5, 3);
        } else if (paramInt == -7) {
            this.keyConsumed = false;
            // Returning to screen 19 puts the cursor on 1 and row 3 for that screen.
            this.cursor = 1;
            this.cursorRow = 3;
            playSound("/sound/menu_select.wav", false, 1);
            this.nextScreen = 19;
            this.needsRedraw = true;
        }
    }

    public void handleShopKey(int paramInt) {
        if (paramInt == -5) {
            this.keyConsumed = false;
            // Two-level menu. Fire on the top entry goes into row selection, and fire again leaves
            // for screen 48 with the cursor cleared.
            if (this.cursor == 0) {
                this.cursor = 1;
            } else if (this.cursor == 1) {
                this.cursor = 0;
                this.nextScreen = 48;
            }
            playSound("/sound/menu_select.wav", false, 1);
            this.needsRedraw = true;
        } else if (paramInt == -3) {
            if (this.cursor == 0) {
                this.keyConsumed = false;
                this.nextScreen = 19;
                playSound("/sound/menu_move.wav", false, 1);
                this.needsRedraw = true;
            }
        } else if (paramInt == -4) {
            if (this.cursor == 0) {
                this.keyConsumed = false;
                this.nextScreen = 14;
                playSound("/sound/menu_move.wav", false, 1);
                this.needsRedraw = true;
            }
        } else if (paramInt == -1) {
            if (this.cursor == 1) {
                this.keyConsumed = false;
                // The do-while always moves at least one step and skips entries whose enabledFlags
                // value is not 1. At least one of enabledFlags[0..2] must be 1, or this loop never
                // ends.
                do {
                    this.cursorRow -= 1;
                    if (this.cursorRow < 0)
                        this.cursorRow = 2;
                } while (GameData.enabledFlags[this.cursorRow] != 1);
                playSound("/sound/menu_move.wav", false, 1);
                this.needsRedraw = true;
            }
        } else if (paramInt == -2) {
            if (this.cursor == 0) {
                this.keyConsumed = false;
                this.cursor = 1;
                playSound("/sound/menu_select.wav", false, 1);
                this.needsRedraw = true;
            } else if (this.cursor == 1) {
                this.keyConsumed = false;
                do {
                    this.cursorRow += 1;
                    if (this.cursorRow > 2)
                        this.cursorRow = 0;
                } while (GameData.enabledFlags[this.cursorRow] != 1);
                playSound("/sound/menu_move.wav", false, 1);
                this.needsRedraw = true;
            }
        } else if (paramInt == -7) {
            // From the top entry this leaves for screen 5. From row selection it only returns to
            // the top entry.
            if (this.cursor == 0) {
                this.cursor = 0;
                this.cursorRow = 0;
                this.nextScreen = 5;
                playSoundForType(GameData.stageId);
            } else {
                this.cursor = 0;
                this.cursorRow = 0;
                playSound("/sound/menu_select.wav", false, 1);
            }
            this.needsRedraw = true;
        } else if (paramInt == 35) {
            this.cursor = 0;
            this.cursorRow = 0;
            this.nextScreen = 5;
            playSoundForType(GameData.stageId);
            this.needsRedraw = true;
        }
    }

    public void handleCursorKey(int paramInt) {
        if (paramInt == -3) {
            this.keyConsumed = false;
            // Rows 0..2 wrap around and skip disabled entries. The same rule applies as in the
            // shop, so at least one entry must be enabled.
            do {
                this.cursorRow -= 1;
                if (this.cursorRow < 0)
                    this.cursorRow = 2;
            } while (GameData.enabledFlags[this.cursorRow] != 1);
            playSound("/sound/menu_move.wav", false, 1);
            this.needsRedraw = true;
        } else if (paramInt == -4) {
            this.keyConsumed = false;
            do {
                this.cursorRow += 1;
                if (this.cursorRow > 2)
                    this.cursorRow = 0;
            } while (GameData.enabledFlags[this.cursorRow] != 1);
            playSound("/sound/menu_move.wav", false, 1);
            this.needsRedraw = true;
        } else if (paramInt == -1) {
            this.keyConsumed = false;
            // The cursor wraps over 0..6, and there is no dependency on the item count here.
            this.cursor -= 1;
            if (this.cursor < 0)
                this.cursor = 6;
            playSound("/sound/menu_move.wav", false, 1);
            this.needsRedraw = true;
        } else if (paramInt == -2) {
            this.keyConsumed = false;
            this.cursor += 1;
            if (this.cursor > 6)
                this.cursor = 0;
            playSound("/sound/menu_move.wav", false, 1);
            this.needsRedraw = true;
        } else if (paramInt == -7) {
            this.keyConsumed = false;
            this.cursor = 1;
            this.nextScreen = 13;
            playSound("/sound/menu_select.wav", false, 1);
            this.needsRedraw = true;
        } else if (paramInt == 35) {
            this.cursor = 0;
            this.cursorRow = 0;
            this.nextScreen = 5;
            playSoundForType(GameData.stageId);
            this.needsRedraw = true;
        }
    }
}
