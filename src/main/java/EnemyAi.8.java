/**
 * Key handlers for a set of menu screens. Each one moves the cursor fields, may pick the next
 * screen through nextScreen, plays a sound and sets needsRedraw so the change shows. The same
 * field can mean different things per screen: elapsed is a scroll offset in handleKeyItemUse but
 * the state of the remove prompt in the grid. delay and phase keep the screens to go back to.
 */
public class EnemyAi {
    static final int STATE_15 = 15;
    static final int STATE_64 = 64;

    int nextScreen;
    int delay;
    int phase;

    boolean needsRedraw;
    boolean keyConsumed;

    int cursor;
    int cursorRow;
    int cursorCol;
    int pageIndex;
    int elapsed;
    int blinkPhase;
    int hintShown;
    byte offsetX;

    byte direction2;
    byte flag;

    /**
     * Filled in order by handleKeyQuickSlot, with cycleLength as the count of entries used; all
     * three start as 0x6F.
     */
    byte[] colorCodes = new byte[] { 0x6F, 0x6F, 0x6F };
    byte cycleLength;
    byte[] buffer = new byte[3];

    byte[][] cells = new byte[3][2];

    public int hitCount;
    public int fieldIndex = 0;
    public int score;

    int baseIndex;
    int itemCount;

    /**
     * cursor picks the level being navigated: 0 the top bar, 1 the grid chosen by cursorRow and
     * cursorCol (each 0 to 2), 2 the page chosen by pageIndex (0 to 2). -5 goes one level deeper
     * and -7 one level back.
     */
    public void handleKeyCommand(int keyCode) {
        if (keyCode == -5) {
            keyConsumed = false;
            if (cursor == 0) {
                cursor = 1;
                playSound("/sound/menu_select.wav", false, 1);
            } else if (cursor == 1) {
                cursor = 2;
                playSound("/sound/menu_select.wav", false, 1);
            } else if (cursor == 2) {
                if (pageIndex == 0) {
                    // Opening the item grid. cursorRow and cursorCol are kept in direction2 and
                    // flag, and delay is set to 14, so the grid can come back to this row and
                    // column when it closes.
                    sortItems();
                    countItemRange(1, cursorCol + 1, cursorRow);
                    direction2 = (byte) (cursorRow);
                    flag = (byte) (cursorCol);
                    cursor = 0;
                    cursorRow = 1;
                    cursorCol = 0;
                    elapsed = 0;
                    delay = 14;
                    nextScreen = 71;
                    playSound("/sound/menu_select.wav", false, 1);
                } else if (pageIndex == 1) {
                    // 99 means no free slot was found; 0x6F marks an empty inventory slot
                    int freeSlot = 99;
                    System.out.println("Player.Info.inven.length = " + PlayerInfo.inventory.length);
                    // The last nine entries are never chosen as the free slot.
                    for (int i = 0; i < (PlayerInfo.inventory.length) - 9; ++i) {
                        if (PlayerInfo.inventory[i][0] == 0x6F) {
                            freeSlot = i;
                            System.out.println("Here is a problem. i = " + i);
                            break;
                        }
                    }

                    if (freeSlot != 99) {
                        useItem(cursorRow, cursorCol, freeSlot);
                        cursor = 1;
                        pageIndex = 0;
                        playSound("/sound/use_item.wav", false, 1);
                    } else {
                        playSound("/sound/fail_item.wav", false, 1);
                    }
                } else if (pageIndex == 2) {
                    keyConsumed = false;
                    // Row and column pick one of nine slots from 30: row 2, col 1 gives 30 + 6 + 1
                    // = 37.
                    int slot = 30 + (cursorRow * 3) + cursorCol;
                    if (PlayerInfo.inventory[slot][0] == 0x6F) {
                        playSound("/sound/fail_item.wav", false, 1);
                    } else {
                        pageIndex = 0;
                        elapsed = 0;
                        delay = 14;
                        nextScreen = 72;
                        playSound("/sound/menu_select.wav", false, 1);
                    }
                }
            }
            needsRedraw = true;
        } else if (keyCode == -1) {
            if (cursor == 1) {
                keyConsumed = false;
                // Steps over members whose memberActive entry is not 1, wrapping from row 0 to row
                // 2. At least one of the three entries must be 1, or this loop never ends.
                do {
                    cursorRow += -1;
                    if (cursorRow < 0) {
                        cursorRow = 2;
                    }
                } while (PlayerInfo.memberActive[cursorRow] != 1);
                playSound("/sound/menu_move.wav", false, 1);
                needsRedraw = true;
            } else if (cursor == 2) {
                keyConsumed = false;
                pageIndex += -1;
                if (pageIndex < 0) {
                    pageIndex = 2;
                }
                playSound("/sound/menu_move.wav", false, 1);
                needsRedraw = true;
            }
        } else if (keyCode == -2) {
            if (cursor == 0) {
                keyConsumed = false;
                cursor = 1;
                playSound("/sound/menu_select.wav", false, 1);
                needsRedraw = true;
            } else if (cursor == 1) {
                keyConsumed = false;
                // Same skipping as moving up, wrapping from row 2 to row 0; it also needs at least
                // one active member.
                do {
                    cursorRow += 1;
                    if (cursorRow > 2) {
                        cursorRow = 0;
                    }
                } while (PlayerInfo.memberActive[cursorRow] != 1);
                playSound("/sound/menu_move.wav", false, 1);
                needsRedraw = true;
            } else if (cursor == 2) {
                keyConsumed = false;
                pageIndex += 1;
                if (pageIndex > 2) {
                    pageIndex = 0;
                }
                playSound("/sound/menu_move.wav", false, 1);
                needsRedraw = true;
            }
        } else if (keyCode == -3) {
            if (cursor == 0) {
                keyConsumed = false;
                nextScreen = 13;
                playSound("/sound/menu_move.wav", false, 1);
                needsRedraw = true;
            } else if (cursor == 1) {
                keyConsumed = false;
                cursorCol += -1;
                if (cursorCol < 0) {
                    cursorCol = 2;
                }
                playSound("/sound/menu_move.wav", false, 1);
                needsRedraw = true;
            }
        } else if (keyCode == -4) {
            if (cursor == 0) {
                keyConsumed = false;
                nextScreen = 15;
                playSound("/sound/menu_move.wav", false, 1);
                needsRedraw = true;
            } else if (cursor == 1) {
                keyConsumed = false;
                cursorCol += 1;
                if (cursorCol > 2) {
                    cursorCol = 0;
                }
                playSound("/sound/menu_move.wav", false, 1);
                needsRedraw = true;
            }
        } else if (keyCode == -7) {
            if (cursor == 0) {
                cursor = 0;
                cursorRow = 0;
                cursorCol = 0;
                nextScreen = 5;
                playSoundForType(PlayerInfo.stageId);
                needsRedraw = true;
            } else if (cursor == 1) {
                keyConsumed = false;
                cursor = 0;
                cursorRow = 0;
                cursorCol = 0;
                playSound("/sound/menu_select.wav", false, 1);
                needsRedraw = true;
            } else if (cursor == 2) {
                keyConsumed = false;
                cursor = 1;
                pageIndex = 0;
                playSound("/sound/menu_select.wav", false, 1);
                needsRedraw = true;
            }
        } else if (keyCode == '#') {
            cursor = 0;
            cursorRow = 0;
            cursorCol = 0;
            nextScreen = 5;
            playSoundForType(PlayerInfo.stageId);
            needsRedraw = true;
        }
    }

    /**
     * Confirms using the item picked in the grid on the member kept in direction2. blinkPhase 1
     * means the last try failed, and the next -5 or -7 only goes back to screen 14.
     */
    public void handleKeyItemUse(int keyCode) {
        if (keyCode == -5) {
            keyConsumed = false;
            if (blinkPhase == 0) {
                // the member's value must reach the item's requirement (column 14)
                if (PlayerInfo.memberLevel[direction2] >= PlayerInfo.itemStats[PlayerInfo.inventory[baseIndex
                        + (pageIndex * 7) + (cursorCol * 7) + cursor - 1][0]][14]) {
                    // The slot is baseIndex plus seven per row, where pageIndex and cursorCol both
                    // count rows, plus cursor - 1. For example, baseIndex 30, page 1, column 2 and
                    // cursor 3 give 30 + 7 + 14 + 2 = 53.
                    useItem(direction2, flag,
                            baseIndex + (pageIndex * 7) + (cursorCol * 7) + cursor - 1);
                    // Goes back to screen 14 on the row and column kept when the grid opened, then
                    // clears the kept values.
                    cursor = 1;
                    cursorRow = direction2;
                    cursorCol = flag;
                    pageIndex = 0;
                    flag = 0;
                    direction2 = 0;
                    elapsed = 0;
                    delay = 0;
                    nextScreen = 14;
                    playSound("/sound/use_item.wav", false, 1);
                } else {
                    blinkPhase = 1;
                    playSound("/sound/fail_item.wav", false, 1);
                }
            } else if (blinkPhase == 1) {
                cursor = 1;
                cursorRow = direction2;
                cursorCol = flag;
                pageIndex = 0;
                flag = 0;
                direction2 = 0;
                elapsed = 0;
                blinkPhase = 0;
                delay = 0;
                nextScreen = 14;
            }
            needsRedraw = true;
        } else if (keyCode == -1) {
            if (blinkPhase == 0) {
                keyConsumed = false;
                // cursorRow moves within 0 to 6. At either end, elapsed scrolls instead and is
                // held to 0 to 3.
                if (cursorRow > 0) {
                    cursorRow += -1;
                } else {
                    elapsed = (elapsed + -1);
                    if (elapsed < 0) {
                        elapsed = 0;
                    }
                }
                playSound("/sound/menu_move.wav", false, 1);
                needsRedraw = true;
            }
        } else if (keyCode == -2) {
            if (blinkPhase == 0) {
                keyConsumed = false;
                if (cursorRow < 6) {
                    cursorRow += 1;
                } else {
                    elapsed = (elapsed + 1);
                    if (elapsed > 3) {
                        elapsed = 3;
                    }
                }
                playSound("/sound/menu_move.wav", false, 1);
                needsRedraw = true;
            }
        } else if (keyCode == -7) {
            keyConsumed = false;
            if (blinkPhase == 0) {
                // Undoes the 71 that the grid's '0' key leaves in delay, so the grid again returns
                // to screen 14.
                if (delay == 71) {
                    delay = 14;
                    phase = 0;
                }
                cursorRow = 1;
                elapsed = 0;
                nextScreen = 71;
            } else if (blinkPhase == 1) {
                cursor = 1;
                cursorRow = direction2;
                cursorCol = flag;
                pageIndex = 0;
                flag = 0;
                direction2 = 0;
                elapsed = 0;
                blinkPhase = 0;
                delay = 0;
                nextScreen = 14;
            }
            playSound("/sound/menu_select.wav", false, 1);
            needsRedraw = true;
        } else if (keyCode == '#') {
            cursor = 0;
            cursorRow = 0;
            cursorCol = 0;
            pageIndex = 0;
            flag = 0;
            direction2 = 0;
            elapsed = 0;
            blinkPhase = 0;
            phase = 0;
            delay = 0;
            nextScreen = 5;
            playSoundForType(PlayerInfo.stageId);
            needsRedraw = true;
        }
    }

    /**
     * Two levels like handleKeyCommand. Here rows wrap over all three without checking
     * memberActive.
     */
    public void handleKeySubmenu(int keyCode) {
        if (keyCode == -5) {
            keyConsumed = false;
            if (cursor == 0) {
                cursor = 1;
            } else if (cursor == 1) {
                sortItems();
                countItemRange(cursorRow, 0, 0);
                cursor = 0;
                elapsed = 0;
                nextScreen = 71;
            }
            playSound("/sound/menu_select.wav", false, 1);
            needsRedraw = true;
        } else if (keyCode == -3) {
            if (cursor == 0) {
                keyConsumed = false;
                nextScreen = 14;
                playSound("/sound/menu_move.wav", false, 1);
                needsRedraw = true;
            }
        } else if (keyCode == -4) {
            if (cursor == 0) {
                keyConsumed = false;
                nextScreen = 16;
                playSound("/sound/menu_move.wav", false, 1);
                needsRedraw = true;
            }
        } else if (keyCode == -1) {
            if (cursor == 1) {
                keyConsumed = false;
                cursorRow += -1;
                if (cursorRow < 0) {
                    cursorRow = 2;
                }
                playSound("/sound/menu_move.wav", false, 1);
                needsRedraw = true;
            }
        } else if (keyCode == -2) {
            if (cursor == 0) {
                keyConsumed = false;
                cursor = 1;
                playSound("/sound/menu_select.wav", false, 1);
                needsRedraw = true;
            } else if (cursor == 1) {
                keyConsumed = false;
                cursorRow += 1;
                if (cursorRow > 2) {
                    cursorRow = 0;
                }
                playSound("/sound/menu_move.wav", false, 1);
                needsRedraw = true;
            }
        } else if (keyCode == -7) {
            if (cursor == 0) {
                cursor = 0;
                cursorRow = 0;
                nextScreen = 5;
                playSoundForType(PlayerInfo.stageId);
                needsRedraw = true;
            } else if (cursor == 1) {
                keyConsumed = false;
                cursor = 0;
                cursorRow = 0;
                playSound("/sound/menu_select.wav", false, 1);
                needsRedraw = true;
            }
        } else if (keyCode == '#') {
            cursor = 0;
            cursorRow = 0;
            nextScreen = 5;
            playSoundForType(PlayerInfo.stageId);
            needsRedraw = true;
        }
    }

    /**
     * Seven items per row. The row is cursorCol plus the scroll offset pageIndex, and cursor gives
     * the position in the row. elapsed 0 means browsing, while 1 and 2 are the two answers of the
     * remove prompt, swapped by -3 and -4. delay 14 means the grid was opened from
     * handleKeyCommand to use an item on the kept member.
     */
    public void handleKeyItemGrid(int keyCode) {
        if (keyCode == -5) {
            // When using an item on the kept member, the screen moves on only if canEquipInSlot
            // accepts the slot.
            if (delay == 14) {
                if (itemCount != 0 && canEquipInSlot(direction2, flag,
                        baseIndex + (pageIndex * 7) + (cursorCol * 7) + cursor - 1)) {
                    keyConsumed = false;
                    cursorRow = 0;
                    elapsed = 0;
                    nextScreen = 50;
                    playSound("/sound/menu_select.wav", false, 1);
                    needsRedraw = true;
                } else {
                    playSound("/sound/fail_item.wav", false, 1);
                }
            } else if (elapsed == 0 && cursorRow == 0) {
                keyConsumed = false;
                if (itemCount != 0) {
                    if (PlayerInfo.inventory[baseIndex + (pageIndex * 7) + (cursorCol * 7) + cursor
                            - 1][0] == 0x8) {
                        nextScreen = 12;
                    } else {
                        nextScreen = 49;
                    }
                    playSound("/sound/menu_select.wav", false, 1);
                } else {
                    playSound("/sound/fail_item.wav", false, 1);
                }
                needsRedraw = true;
            } else if (elapsed == 1) {
                // confirmed: remove the selected item
                keyConsumed = false;
                hasItem(PlayerInfo.inventory[baseIndex + (pageIndex * 7) + (cursorCol * 7) + cursor - 1][0], true);
                countItemRange(cursorRow, 0, 0);
                cursor = 0;
                cursorCol = 0;
                pageIndex = 0;
                elapsed = 0;
                playSound("/sound/smeltely_fail.mid", false, 0);
                needsRedraw = true;
            } else if (elapsed == 2) {
                keyConsumed = false;
                elapsed = 0;
                playSound("/sound/menu_select.wav", false, 1);
                needsRedraw = true;
            }
        } else if (keyCode == -3) {
            keyConsumed = false;
            if (elapsed == 0) {
                cursor += -1;

                // (itemCount - 1) / 7 is the last row that holds items. With 10 items it is row 1,
                // which holds 10 % 7 = 3 of them. Java division truncates, so with no items -1 / 7
                // is 0 and row 0 counts as last, which is why itemCount 0 is handled on its own.
                if ((itemCount - 1) / 7 == cursorCol + pageIndex) {
                    if (cursor < 0) {
                        if (itemCount == 0) {
                            cursor = 0;
                        } else if (itemCount % 7 == 0) {
                            cursor = 6;
                        } else {
                            cursor = itemCount % 7;
                        }
                    }
                } else if (cursor < 0) {
                    cursor = 6;
                }

            } else if (elapsed == 1) {
                elapsed = 2;
            } else {
                elapsed = 1;
            }
            playSound("/sound/menu_move.wav", false, 1);
            needsRedraw = true;
        } else if (keyCode == -4) {
            keyConsumed = false;
            if (elapsed == 0) {
                cursor += 1;
                // On the last row, moving past its final item goes back to 0; with 10 items that
                // happens above cursor 2.
                if ((itemCount - 1) / 7 == cursorCol + pageIndex) {
                    if (itemCount == 0) {
                        cursor = 0;
                    } else if (itemCount % 7 == 0) {
                        if (cursor > 6) {
                            cursor = 0;
                        }
                    } else if (cursor > (itemCount % 7) - 1) {
                        cursor = 0;
                    }
                } else if (cursor > 6) {
                    cursor = 0;
                }
            } else if (elapsed == 1) {
                elapsed = 2;
            } else {
                elapsed = 1;
            }
            playSound("/sound/menu_move.wav", false, 1);
            needsRedraw = true;
        } else if (keyCode == -1) {
            if (elapsed == 0) {
                keyConsumed = false;
                if (cursorCol > 0) {
                    cursorCol += -1;
                } else {
                    pageIndex += -1;
                    if (pageIndex < 0) {
                        pageIndex = 0;
                    }
                }
                playSound("/sound/menu_move.wav", false, 1);
                needsRedraw = true;
            }
        } else if (keyCode == -2) {
            if (elapsed == 0) {
                keyConsumed = false;
                // seven items per row, three rows visible at once
                if (itemCount > 21) {
                    if (cursorCol < 2) {
                        cursorCol += (1);
                    } else {
                        // pageIndex stops once the last item row is the third one shown. With 30
                        // items the last row is 4, so pageIndex goes no further than 2.
                        if (pageIndex < ((itemCount - 1) / 7) - 2) {
                            pageIndex += 1;
                        }
                    }
                } else {
                    if (cursorCol < (itemCount - 1) / 7) {
                        cursorCol += (1);
                    }
                }
                if ((cursorCol + pageIndex) * 7 >= itemCount && itemCount != 0) {
                    cursor = itemCount - ((cursorCol + pageIndex - 1) * 7);
                }
                playSound("/sound/menu_move.wav", false, 1);
                needsRedraw = true;
            }
        } else if (keyCode == -7) {
            keyConsumed = false;
            if (elapsed == 0) {
                // Coming from handleKeyCommand, the grid returns to screen 14 on the kept row and
                // column; otherwise it goes to screen 15.
                if (delay == 14) {
                    cursor = 1;
                    cursorRow = direction2;
                    cursorCol = flag;
                    pageIndex = 0;
                    direction2 = 0;
                    flag = 0;
                    delay = 0;
                    nextScreen = 14;
                } else {
                    cursor = 1;
                    cursorCol = 0;
                    pageIndex = 0;
                    nextScreen = 15;
                }
            } else {
                elapsed = 0;
            }
            playSound("/sound/menu_select.wav", false, 1);
            needsRedraw = true;
        } else if (keyCode == '0') {
            if (itemCount != 0 && elapsed == 0) {
                if (cursorRow != 0) {
                    keyConsumed = false;
                    // delay becomes the screen to come back to (71) and phase keeps the old delay.
                    // The next screen can then restore both with nextScreen = delay followed by
                    // delay = phase.
                    if (delay == 14) {
                        phase = 14;
                    }
                    delay = 71;
                    nextScreen = 72;
                    playSound("/sound/menu_select.wav", false, 1);
                    needsRedraw = true;
                }
            }
        } else if (keyCode == '*') {
            // Removing is offered only when the grid was not opened to use an item, that is when
            // delay is not 14.
            if (delay != 14) {
                if (itemCount != 0 && elapsed == 0) {
                    keyConsumed = false;
                    elapsed = 1;
                    playSound("/sound/menu_select.wav", false, 1);
                    needsRedraw = true;
                } else {
                    playSound("/sound/fail_item.wav", false, 1);
                }
            }
        } else if (keyCode == '#') {
            cursor = 0;
            cursorRow = 0;
            cursorCol = 0;
            pageIndex = 0;
            elapsed = 0;
            phase = 0;
            delay = 0;
            nextScreen = 5;
            playSoundForType(PlayerInfo.stageId);
            needsRedraw = true;
        }
    }

    /**
     * Runs with delay holding the screen to return to and phase holding the delay before that.
     * delay 71 with phase 14 stands for a grid opened from handleKeyCommand, so the same
     * canEquipInSlot check as the grid is used.
     */
    public void handleKeyQuickSlot(int keyCode) {
        if (keyCode == -5) {
            if (elapsed == 0) {
                if (delay == 44) {
                    needsRedraw = false;
                    keyConsumed = false;
                    // colorCodes has three entries, so cycleLength must be below 3 here. The slot
                    // index is narrowed to a byte, so an index above 127 is stored as a negative
                    // value.
                    if (isEligibleTarget(cycleLength, baseIndex + (pageIndex * 7) + (cursorCol * 7) + cursor - 1)) {
                        colorCodes[cycleLength] = (byte) (baseIndex + (pageIndex * 7) + (cursorCol * 7) + cursor - 1);
                        cycleLength++;
                        playSound("/sound/menu_select.wav", false, 1);
                    } else {
                        playSound("/sound/fail_item.wav", false, 1);
                    }
                    cursor = 1;
                    cursorRow = 0;
                    cursorCol = 0;
                    pageIndex = 0;
                    delay = 0;
                    nextScreen = 44;
                    needsRedraw = true;
                } else if (delay == 14) {
                    keyConsumed = false;
                    sortItems();
                    countItemRange(1, cursorCol + 1, cursorRow);
                    direction2 = (byte) (cursorRow);
                    flag = (byte) (cursorCol);
                    cursor = 0;
                    cursorRow = 1;
                    cursorCol = 0;
                    pageIndex = 0;
                    elapsed = 0;
                    nextScreen = 71;
                    playSound("/sound/menu_select.wav", false, 1);
                    needsRedraw = true;
                } else if (delay == 71 && phase == 14 && itemCount != 0
                        && canEquipInSlot(direction2, flag, baseIndex + (pageIndex * 7) + (cursorCol * 7) + cursor - 1)) {
                    keyConsumed = false;
                    cursorRow = 0;
                    elapsed = 0;
                    nextScreen = 50;
                    playSound("/sound/menu_select.wav", false, 1);
                    needsRedraw = true;
                }
            } else if (elapsed == 1) {
                keyConsumed = false;
                hasItem(PlayerInfo.inventory[baseIndex + (pageIndex * 7) + (cursorCol * 7) + cursor - 1][0], true);
                countItemRange(cursorRow, 0, 0);
                cursor = 0;
                cursorCol = 0;
                pageIndex = 0;
                elapsed = 0;
                nextScreen = 71;
                playSound("/sound/smeltely_fail.mid", false, 0);
                needsRedraw = true;
            } else if (elapsed == 2) {
                keyConsumed = false;
                elapsed = 0;
                playSound("/sound/menu_select.wav", false, 1);
                needsRedraw = true;
            }
        } else if (keyCode == -3) {
            if (elapsed != 0) {
                keyConsumed = false;
                if (elapsed == 1) {
                    elapsed = 2;
                } else {
                    elapsed = 1;
                }
                playSound("/sound/menu_move.wav", false, 1);
                needsRedraw = true;
            }
        } else if (keyCode == -4) {
            if (elapsed != 0) {
                keyConsumed = false;
                if (elapsed == 1) {
                    elapsed = 2;
                } else {
                    elapsed = 1;
                }
                playSound("/sound/menu_move.wav", false, 1);
                needsRedraw = true;
            }
        } else if (keyCode == -7) {
            keyConsumed = false;
            if (elapsed == 0) {
                if (delay == 44) {
                    cursorRow = cursor;
                    cursor = 2;
                }
                // Order matters: nextScreen must read delay before delay takes phase, or the
                // return screen is lost.
                nextScreen = delay;
                delay = phase;
                phase = 0;
            } else {
                elapsed = 0;
            }
            playSound("/sound/menu_select.wav", false, 1);
            needsRedraw = true;
        } else if (keyCode == '0') {
            if (elapsed == 0) {
                keyConsumed = false;
                if (delay == 44) {
                    cursorRow = cursor;
                    cursor = 2;
                }
                nextScreen = delay;
                delay = phase;
                phase = 0;
                playSound("/sound/menu_select.wav", false, 1);
                needsRedraw = true;
            }
        } else if (keyCode == '*') {
            // Removing is not offered when phase is 14, matching the grid's own '*' check on
            // delay.
            if (phase != 14) {
                if (delay == 71 && itemCount != 0 && elapsed == 0) {
                keyConsumed = false;
                elapsed = 1;
                playSound("/sound/menu_select.wav", false, 1);
                needsRedraw = true;
            }
            }
        } else if (keyCode == '#') {
            cursor = 0;
            cursorRow = 0;
            cursorCol = 0;
            pageIndex = 0;
            elapsed = 0;
            phase = 0;
            delay = 0;
            nextScreen = 5;
            playSoundForType(PlayerInfo.stageId);
            needsRedraw = true;
        }
    }

    /**
     * Two levels like handleKeySubmenu, but here rows skip members whose memberActive entry is not
     * 1. That needs at least one active member, as in handleKeyCommand.
     */
    public void handleKeyOptions(int keyCode) {
        if (keyCode == -5) {
            keyConsumed = false;
            if (cursor == 0) {
                cursor = 1;
            } else if (cursor == 1) {
                cursor = 0;
                delay = 16;
                nextScreen = 73;
            }
            playSound("/sound/menu_select.wav", false, 1);
            needsRedraw = true;
        } else if (keyCode == -3) {
            if (cursor == 0) {
                keyConsumed = false;
                nextScreen = 15;
                playSound("/sound/menu_move.wav", false, 1);
                needsRedraw = true;
            }
        } else if (keyCode == -4) {
            if (cursor == 0) {
                keyConsumed = false;
                nextScreen = 17;
                playSound("/sound/menu_move.wav", false, 1);
                needsRedraw = true;
            }
        } else if (keyCode == -1) {
            if (cursor == 1) {
                keyConsumed = false;
                do {
                    cursorRow += -1;
                    if (cursorRow < 0) {
                        cursorRow = 2;
                    }
                } while (PlayerInfo.memberActive[cursorRow] != 1);
                playSound("/sound/menu_move.wav", false, 1);
                needsRedraw = true;
            }
        } else if (keyCode == -2) {
            if (cursor == 0) {
                keyConsumed = false;
                cursor = 1;
                playSound("/sound/menu_select.wav", false, 1);
                needsRedraw = true;
            } else if (cursor == 1) {
                keyConsumed = false;
                do {
                    cursorRow += 1;
                    if (cursorRow > 2) {
                        cursorRow = 0;
                    }
                } while (PlayerInfo.memberActive[cursorRow] != 1);
                playSound("/sound/menu_move.wav", false, 1);
                needsRedraw = true;
            }
        } else if (keyCode == -7) {
            if (cursor == 0) {
                keyConsumed = false;
                cursor = 0;
                cursorRow = 0;
                nextScreen = 5;
                playSoundForType(PlayerInfo.stageId);
                needsRedraw = true;
            } else if (cursor == 1) {
                keyConsumed = false;
                cursor = 0;
                cursorRow = 0;
                playSound("/sound/menu_select.wav", false, 1);
                needsRedraw = true;
            }
        } else if (keyCode == '#') {
            cursor = 0;
            cursorRow = 0;
            nextScreen = 5;
            playSoundForType(PlayerInfo.stageId);
            needsRedraw = true;
        }
    }

    /**
     * An entry is chosen by cursorCol (0 to 2) plus pageIndex, and each entry takes three bytes of
     * the member's skills row. For row 0, pageIndex goes up to 1 (entries 0 to 3); for other rows
     * it goes up to 2 (entries 0 to 4). For example, column 2 on page 1 is entry 3, bytes 9 to 11.
     * delay holds the screen to return to.
     */
    public void handleKeyPotion(int keyCode) {
        if (keyCode == -5) {
            if (cursor == 0) {
                keyConsumed = false;
                // An entry whose id byte is 0 cannot be selected.
                if (PlayerInfo.skills[cursorRow][(cursorCol + pageIndex) * 3] == 0) {
                    playSound("/sound/fail_item.wav", false, 1);
                } else {
                    cursor = 1;
                    playSound("/sound/menu_select.wav", false, 1);
                }
                needsRedraw = true;
            } else if (cursor == 1) {
                keyConsumed = false;
                // each entry takes three bytes: id, level, points towards the next level
                if (!(PlayerInfo.skills[cursorRow][(cursorCol + pageIndex) * 3] == 0
                        || PlayerInfo.skillPoints[cursorRow] <= 0
                        || PlayerInfo.skills[cursorRow][((cursorCol + pageIndex) * 3) + 1] >= (byte) ((cursorRow == 0) ? 7 : 6))) {
                    // One point goes in. When the points exceed the level, the level rises and the
                    // points reset to 0, so going from level n to n + 1 costs n + 1 points. For
                    // example, 2 to 3 costs 3, and 0 to the row-0 cap of 7 costs 1 + 2 + ... + 7 =
                    // 28 points (21 to reach 6 on other rows).
                    PlayerInfo.skills[cursorRow][((cursorCol + pageIndex) * 3) + 2] += 1;
                    PlayerInfo.skillPoints[cursorRow] -= 1;
                    if (PlayerInfo.skills[cursorRow][((cursorCol + pageIndex) * 3) + 1] < PlayerInfo.skills[cursorRow][((cursorCol + pageIndex) * 3) + 2]) {
                        PlayerInfo.skills[cursorRow][((cursorCol + pageIndex) * 3) + 1] += 1;
                        PlayerInfo.skills[cursorRow][((cursorCol + pageIndex) * 3) + 2] = 0;
                        playSound("/sound/logo.wav", false, 1);
                    } else {
                        playSound("/sound/use_potion.wav", false, 1);
                    }
                } else {
                    playSound("/sound/fail_item.wav", false, 1);
                }
                needsRedraw = true;
            }
        } else if (keyCode == -1) {
            if (cursor == 0) {
                keyConsumed = false;
                if (cursorCol > 0) {
                    cursorCol += -1;
                } else {
                    pageIndex += -1;
                    if (pageIndex < 0) {
                        pageIndex = 0;
                    }
                }
                playSound("/sound/menu_move.wav", false, 1);
                needsRedraw = true;
            }
        } else if (keyCode == -2) {
            if (cursor == 0) {
                keyConsumed = false;
                if (cursorCol < 2) {
                    cursorCol += (1);
                } else {
                    pageIndex += 1;
                    if (cursorRow == 0) {
                        if (pageIndex > 1) {
                            pageIndex = 1;
                        }
                    } else {
                        if (pageIndex > 2) {
                            pageIndex = 2;
                        }
                    }
                }
                playSound("/sound/menu_move.wav", false, 1);
                needsRedraw = true;
            }
        } else if (keyCode == -7) {
            if (cursor == 0) {
                keyConsumed = false;
                cursor = 1;
                cursorCol = 0;
                pageIndex = 0;
                nextScreen = delay;
                delay = 0;
                playSound("/sound/menu_select.wav", false, 1);
                needsRedraw = true;
            } else if (cursor == 1) {
                keyConsumed = false;
                cursor = 0;
                playSound("/sound/menu_select.wav", false, 1);
                needsRedraw = true;
            }
        } else if (keyCode == '#') {
            cursor = 0;
            cursorRow = 0;
            cursorCol = 0;
            pageIndex = 0;
            // delay 16 leads to screen 5 and delay 25 to screen 25. Any other value leaves
            // nextScreen as it was, but delay is still cleared.
            if (delay == 16) {
                nextScreen = 5;
                playSoundForType(PlayerInfo.stageId);
            } else if (delay == 25) {
                nextScreen = 25;
                playSound("/sound/menu_select.wav", false, 1);
            }
            delay = 0;
            needsRedraw = true;
        }
    }
}
