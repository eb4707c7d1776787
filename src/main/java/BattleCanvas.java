public class BattleCanvas {

    static final int DEFAULT_DELAY = 0x15;
    int nextScreen;
    boolean keyConsumed;
    boolean finished[] = new boolean[3];
    int cursor;
    int cursorCol;
    int pageIndex;
    int elapsed;
    boolean blink;
    byte mode3;
    int dirX;
    byte animFrame;
    /**
     * Indexed by member. Column 0 is a state, where 6 and 7 bar the member from acting. Column 2
     * is the per-position value set on rotation, and column 4 restarts at 0 whenever a state or
     * action begins. Column 5 is 2 or 3, chosen by keys -3 and -4. Column 6 is an action id, and
     * column 7 restarts when commandState changes.
     */
    int slotStats[][] = new int[3][8];
    byte cooldown2[] = {
        0, 0, 0
    };
    byte activeIndex;
    /**
     * order[m] is the position of member m, and slotOrder[p] is the member at position p. Both
     * start as the identity and must stay inverse to each other.
     */
    byte order[] = {
        0, 1, 2
    };
    byte slotOrder[] = {
        0, 1, 2
    };
    byte cursor2;
    byte pendingSwap[] = {
        99, 99
    };
    /**
     * Per member, this selects which skill key -5 tries; 0 tries none.
     */
    byte commandState[] = new byte[3];
    int pending;
    int actionDone;
    int energy = 100;
    byte flags[][] = new byte[3][2];
    public int hitCount;
    public int actionKeys[] = {
        19, 42
    };
    public int score;
    public byte direction = 0;

    /**
     * Handles one key press. Party-wide keys are checked first and each returns; any other key
     * goes to the active member. Keys 42, 35, 48 and -6 act only while keyConsumed is set.
     */
    public void handleKey3(int key) {
        // Key 42 needs actionDone at 0, at least 30 energy and more than one available member. It
        // costs 30 and sets actionDone, so from 100 energy one press leaves 70, and later presses
        // are refused while actionDone stays 1.
        if(keyConsumed && key == 42 && actionDone == 0 && energy >= 30 && countAvailable() > 1) {
            tick2(7);
            actionDone = 1;
            energy -= 30;
            // rotate the party order by one place, carrying each slot's column value along
            if(countAvailable() == 3) {
                // pendingSwap[0] only holds the member leaving position 2 until it is placed at
                // position 0. The values in slotStats[..][2] end up staying with their positions,
                // not their members. With 60, 25 and -10 at positions 0, 1 and 2 before the
                // rotation, the members now at 0, 1 and 2 hold 60, 25 and -10 afterwards.
                pendingSwap[0] = slotOrder[2];
                int index = slotStats[slotOrder[2]][2];
                slotStats[slotOrder[2]][2] = slotStats[slotOrder[0]][2];
                slotStats[slotOrder[0]][2] = slotStats[slotOrder[1]][2];
                slotStats[slotOrder[1]][2] = index;
                slotOrder[2] = slotOrder[1];
                // Each order write follows the slotOrder write it mirrors, so order stays the
                // inverse of slotOrder (order[slotOrder[i]] == i). Reordering these lines breaks
                // that.
                order[slotOrder[1]] = 2;
                slotOrder[1] = slotOrder[0];
                order[slotOrder[0]] = 1;
                slotOrder[0] = pendingSwap[0];
                order[slotOrder[0]] = 0;
            } else
            if(countAvailable() == 2) {
                // With two available members only positions 0 and 1 are swapped, and position 2
                // keeps its member and value.
                pendingSwap[0] = slotOrder[1];
                int index = slotStats[slotOrder[1]][2];
                slotStats[slotOrder[1]][2] = slotStats[slotOrder[0]][2];
                slotStats[slotOrder[0]][2] = index;
                slotOrder[1] = slotOrder[0];
                order[slotOrder[0]] = 1;
                slotOrder[0] = pendingSwap[0];
                order[slotOrder[0]] = 0;
            }
            // The cursor keeps its position, so the active member becomes whoever rotated into
            // that position.
            activeIndex = slotOrder[cursor2];
            order[activeIndex] = cursor2;
            int index = 0;
            if(cursor2 == 0) {
                // delta is the gap to the fixed value for the cursor's position (60, 25 or -10),
                // so tick sees the change and the stored value lands exactly on the target. A
                // stored 25 at position 0 gives delta 35 and ends at 60.
                int delta = 60 - slotStats[activeIndex][2];
                tick(delta);
                slotStats[activeIndex][2] += delta;
            } else
            if(cursor2 == 1) {
                int delta = 25 - slotStats[activeIndex][2];
                tick(delta);
                slotStats[activeIndex][2] += delta;
            } else
            if(cursor2 == 2) {
                int delta = -10 - slotStats[activeIndex][2];
                tick(delta);
                slotStats[activeIndex][2] += delta;
            }
            tick(-2);
            return;
        }
        if(keyConsumed && key == 35 && countAvailable() > 1) {
            // move to the next party member that is present and able to act
            do {
                if(++cursor2 > 2) {
                    cursor2 = 0;
                }
            } while(PlayerInfo.inParty[slotOrder[cursor2]] != 1 || slotStats[slotOrder[cursor2]][0] == 6 || slotStats[slotOrder[cursor2]][0] == 7);
            activeIndex = slotOrder[cursor2];
            order[activeIndex] = cursor2;
            int index = 0;
            if(cursor2 == 0) {
                int delta = 60 - slotStats[activeIndex][2];
                tick(delta);
                slotStats[activeIndex][2] += delta;
            } else
            if(cursor2 == 1) {
                int delta = 25 - slotStats[activeIndex][2];
                tick(delta);
                slotStats[activeIndex][2] += delta;
            } else
            if(cursor2 == 2) {
                int delta = -10 - slotStats[activeIndex][2];
                tick(delta);
                slotStats[activeIndex][2] += delta;
            }
            playSound("/sound/menu_move.wav", false, 1);
            return;
        }
        if(keyConsumed && key == 48) {
            // Item columns 0 and 1 are tried in that order, and a findItemIndex result of 99 means
            // nothing to use. At most one item is used per press. It goes to the first member, in
            // position order, who is in the party, not in state 6 or 7, and flagged for that
            // column.
            for(int index = 0; index < 2; index++) {
                int itemIndex = findItemIndex(index);
                boolean found = false;
                if(itemIndex != 99) {
                    for(int slot = 0; slot < 3; slot++) {
                        if(PlayerInfo.inParty[slotOrder[slot]] != 1 || slotStats[slotOrder[slot]][0] == 6 || slotStats[slotOrder[slot]][0] == 7 || flags[slotOrder[slot]][index] != 1) {
                            continue;
                        }
                        useItem(slotOrder[slot], 0, itemIndex);
                        found = true;
                        playSound("/sound/use_potion.wav", false, 1);
                        break;
                    }
                }
                if(found) {
                    break;
                }
            }

            return;
        }
        // Cursors and animation counters are cleared before nextScreen switches to 23.
        if(keyConsumed && key == -6) {
            playSound("/sound/menu_select.wav", false, 1);
            cursor = 0;
            cursorCol = 0;
            pageIndex = 0;
            animFrame = 0;
            elapsed = 0;
            nextScreen = 23;
            return;
        }
        // Keys 49 and 55 fire shortcut 0 or 1 for a member other than the active one. That is the
        // member at position 2, or the one at position 1 when the active member is itself at
        // position 2. These keys do not require keyConsumed.
        if(key == 49 || key == 55) {
            int index = 0;
            if(key == 49) {
                index = 0;
            } else
            if(key == 55) {
                index = 1;
            }
            if(order[activeIndex] == 0 || order[activeIndex] == 1) {
                // The target must be ready (finished), in the party and not in state 6 or 7. It is
                // put into state 3 before its shortcut is checked, so an empty, unusable or
                // unaffordable shortcut still starts the action with slotStats[..][6] left at 0.
                if(finished[slotOrder[2]] && PlayerInfo.inParty[slotOrder[2]] == 1 && slotStats[slotOrder[2]][0] != 6 && slotStats[slotOrder[2]][0] != 7) {
                    finished[slotOrder[2]] = false;
                    slotStats[slotOrder[2]][0] = 3;
                    slotStats[slotOrder[2]][4] = 0;
                    // A shortcut value s is 1-based, and 0 means empty. Skill s owns three entries
                    // in military starting at (s-1)*3: the first is nonzero when the skill is
                    // usable, and the second is passed to computeUpgradeCost. For s = 2 these are
                    // entries 3 and 4.
                    if(PlayerInfo.skillShortcuts[slotOrder[2]][index] != 0 && PlayerInfo.military[slotOrder[2]][(PlayerInfo.skillShortcuts[slotOrder[2]][index] - 1) * 3] != 0) {
                        // Member 2's third skill is paid from altMp instead of mp. When altMp
                        // falls short, the next branch sets 0 rather than trying mp.
                        if(slotOrder[2] == 2 && PlayerInfo.skillShortcuts[slotOrder[2]][index] - 1 == 2 && PlayerInfo.altMp[2] >= computeUpgradeCost(2, PlayerInfo.military[2][(PlayerInfo.skillShortcuts[2][index] - 1) * 3 + 1], PlayerInfo.skillShortcuts[2][index])) {
                            // The action id is s-1 plus 1 for members 1 and 2, or plus 5 for
                            // member 0. Shortcut 1 gives id 1 for member 1 but id 5 for member 0,
                            // matching the ids the switch below sets from commandState.
                            slotStats[slotOrder[2]][6] = (PlayerInfo.skillShortcuts[slotOrder[2]][index] - 1) + (slotOrder[2] != 0 ? 1 : 5);
                        } else
                        if(slotOrder[2] == 2 && PlayerInfo.skillShortcuts[slotOrder[2]][index] - 1 == 2 || PlayerInfo.mp[slotOrder[2]] < computeUpgradeCost(slotOrder[2], PlayerInfo.military[slotOrder[2]][(PlayerInfo.skillShortcuts[slotOrder[2]][index] - 1) * 3 + 1], PlayerInfo.skillShortcuts[slotOrder[2]][index])) {
                            slotStats[slotOrder[2]][6] = 0;
                        } else {
                            slotStats[slotOrder[2]][6] = (PlayerInfo.skillShortcuts[slotOrder[2]][index] - 1) + (slotOrder[2] != 0 ? 1 : 5);
                        }
                    } else {
                        slotStats[slotOrder[2]][6] = 0;
                    }
                }
            } else
            if(order[activeIndex] == 2 && finished[slotOrder[1]] && PlayerInfo.inParty[slotOrder[1]] == 1 && slotStats[slotOrder[1]][0] != 6 && slotStats[slotOrder[1]][0] != 7) {
                finished[slotOrder[1]] = false;
                slotStats[slotOrder[1]][0] = 3;
                slotStats[slotOrder[1]][4] = 0;
                if(PlayerInfo.skillShortcuts[slotOrder[1]][index] != 0 && PlayerInfo.military[slotOrder[1]][(PlayerInfo.skillShortcuts[slotOrder[1]][index] - 1) * 3] != 0) {
                    if(slotOrder[1] == 2 && PlayerInfo.skillShortcuts[slotOrder[1]][index] - 1 == 2 && PlayerInfo.altMp[2] >= computeUpgradeCost(2, PlayerInfo.military[2][(PlayerInfo.skillShortcuts[2][index] - 1) * 3 + 1], PlayerInfo.skillShortcuts[2][index])) {
                        slotStats[slotOrder[1]][6] = (PlayerInfo.skillShortcuts[slotOrder[1]][index] - 1) + (slotOrder[1] != 0 ? 1 : 5);
                    } else
                    if(slotOrder[1] == 2 && PlayerInfo.skillShortcuts[slotOrder[1]][index] - 1 == 2 || PlayerInfo.mp[slotOrder[1]] < computeUpgradeCost(slotOrder[1], PlayerInfo.military[slotOrder[1]][(PlayerInfo.skillShortcuts[slotOrder[1]][index] - 1) * 3 + 1], PlayerInfo.skillShortcuts[slotOrder[1]][index])) {
                        slotStats[slotOrder[1]][6] = 0;
                    } else {
                        slotStats[slotOrder[1]][6] = (PlayerInfo.skillShortcuts[slotOrder[1]][index] - 1) + (slotOrder[1] != 0 ? 1 : 5);
                    }
                } else {
                    slotStats[slotOrder[1]][6] = 0;
                }
            }
            return;
        }
        // Keys 51 and 57 do the same for the member at position 0, or the one at position 1 when
        // the active member is at position 0.
        if(key == 51 || key == 57) {
            int index = 0;
            if(key == 51) {
                index = 0;
            } else
            if(key == 57) {
                index = 1;
            }
            if(order[activeIndex] == 0) {
                if(finished[slotOrder[1]] && PlayerInfo.inParty[slotOrder[1]] == 1 && slotStats[slotOrder[1]][0] != 6 && slotStats[slotOrder[1]][0] != 7) {
                    finished[slotOrder[1]] = false;
                    slotStats[slotOrder[1]][0] = 3;
                    slotStats[slotOrder[1]][4] = 0;
                    if(PlayerInfo.skillShortcuts[slotOrder[1]][index] != 0 && PlayerInfo.military[slotOrder[1]][(PlayerInfo.skillShortcuts[slotOrder[1]][index] - 1) * 3] != 0) {
                        if(slotOrder[1] == 2 && PlayerInfo.skillShortcuts[slotOrder[1]][index] - 1 == 2 && PlayerInfo.altMp[2] >= computeUpgradeCost(2, PlayerInfo.military[2][(PlayerInfo.skillShortcuts[2][index] - 1) * 3 + 1], PlayerInfo.skillShortcuts[2][index])) {
                            slotStats[slotOrder[1]][6] = (PlayerInfo.skillShortcuts[slotOrder[1]][index] - 1) + (slotOrder[1] != 0 ? 1 : 5);
                        } else
                        if(slotOrder[1] == 2 && PlayerInfo.skillShortcuts[slotOrder[1]][index] - 1 == 2 || PlayerInfo.mp[slotOrder[1]] < computeUpgradeCost(slotOrder[1], PlayerInfo.military[slotOrder[1]][(PlayerInfo.skillShortcuts[slotOrder[1]][index] - 1) * 3 + 1], PlayerInfo.skillShortcuts[slotOrder[1]][index])) {
                            slotStats[slotOrder[1]][6] = 0;
                        } else {
                            slotStats[slotOrder[1]][6] = (PlayerInfo.skillShortcuts[slotOrder[1]][index] - 1) + (slotOrder[1] != 0 ? 1 : 5);
                        }
                    } else {
                        slotStats[slotOrder[1]][6] = 0;
                    }
                }
            } else
            if(order[activeIndex] == 1 || order[activeIndex] == 2) {
                if(finished[slotOrder[0]] && PlayerInfo.inParty[slotOrder[0]] == 1 && slotStats[slotOrder[0]][0] != 6 && slotStats[slotOrder[0]][0] != 7) {
                    finished[slotOrder[0]] = false;
                    slotStats[slotOrder[0]][0] = 3;
                    slotStats[slotOrder[0]][4] = 0;
                    if(PlayerInfo.skillShortcuts[slotOrder[0]][index] != 0 && PlayerInfo.military[slotOrder[0]][(PlayerInfo.skillShortcuts[slotOrder[0]][index] - 1) * 3] != 0) {
                        if(slotOrder[0] == 2 && PlayerInfo.skillShortcuts[slotOrder[0]][index] - 1 == 2 && PlayerInfo.altMp[2] >= computeUpgradeCost(2, PlayerInfo.military[2][(PlayerInfo.skillShortcuts[2][index] - 1) * 3 + 1], PlayerInfo.skillShortcuts[2][index])) {
                            slotStats[slotOrder[0]][6] = (PlayerInfo.skillShortcuts[slotOrder[0]][index] - 1) + (slotOrder[0] != 0 ? 1 : 5);
                        } else
                        if(slotOrder[0] == 2 && PlayerInfo.skillShortcuts[slotOrder[0]][index] - 1 == 2 || PlayerInfo.mp[slotOrder[0]] < computeUpgradeCost(slotOrder[0], PlayerInfo.military[slotOrder[0]][(PlayerInfo.skillShortcuts[slotOrder[0]][index] - 1) * 3 + 1], PlayerInfo.skillShortcuts[slotOrder[0]][index])) {
                            slotStats[slotOrder[0]][6] = 0;
                        } else {
                            slotStats[slotOrder[0]][6] = (PlayerInfo.skillShortcuts[slotOrder[0]][index] - 1) + (slotOrder[0] != 0 ? 1 : 5);
                        }
                    } else {
                        slotStats[slotOrder[0]][6] = 0;
                    }
                }
            }
            return;
        }
        // direction and action keys for the currently active party member
        switch(activeIndex) {
        case 0:
            if(slotStats[0][0] == 6 || slotStats[0][0] == 7) {
                return;
            }
            if(finished[0] && key == -2) {
                // Key -2 steps commandState from 0 to 1 to 2 and stops at 2. It is ignored from 3
                // or 4 and while in state 2.
                if(commandState[0] != 3 && commandState[0] != 4 && slotStats[0][0] != 2) {
                    commandState[0]++;
                    if(commandState[0] > 2) {
                        commandState[0] = 2;
                    }
                    slotStats[0][7] = 0;
                }
                break;
            }
            if(finished[0] && key == -1) {
                // In state 3 after basic ids 2 to 4, key -1 starts follow-up id 9 instead of
                // changing commandState.
                if(slotStats[0][0] == 3 && (slotStats[0][6] == 2 || slotStats[0][6] == 3 || slotStats[0][6] == 4)) {
                    slotStats[0][4] = 0;
                    slotStats[0][6] = 9;
                    finished[0] = false;
                    break;
                }
                // Otherwise -1 sets commandState 3, and only from 0 or 3.
                if(commandState[0] != 1 && commandState[0] != 2 && commandState[0] != 4 && slotStats[0][0] != 2) {
                    commandState[0] = 3;
                    slotStats[0][7] = 0;
                }
                break;
            }
            if(finished[0] && key == -3) {
                // Keys -3 and -4 are ignored while an action id is set.
                if(slotStats[0][6] != 0) {
                    break;
                }
                // A second -3 in state 1, with column 5 already 2 and column 4 still within 0..3,
                // moves the member to state 2. Pressing the opposite key from state 2 sets pending
                // instead.
                if(slotStats[0][0] == 1 && slotStats[0][5] == 2 && slotStats[0][4] >= 0 && slotStats[0][4] <= 3) {
                    slotStats[0][0] = 2;
                    slotStats[0][4] = 0;
                    slotStats[0][5] = 2;
                    break;
                }
                if(slotStats[0][0] == 2 && slotStats[0][5] == 3) {
                    pending = 2;
                    finished[0] = false;
                    break;
                }
                if(slotStats[0][0] != 2) {
                    // With commandState 2 the press goes to state 9 rather than state 1.
                    if(commandState[0] == 2) {
                        slotStats[0][0] = 9;
                        slotStats[0][4] = 0;
                        finished[0] = false;
                        break;
                    }
                    slotStats[0][5] = 2;
                    slotStats[0][0] = 1;
                }
                break;
            }
            if(finished[0] && key == -4) {
                if(slotStats[0][6] == 0) {
                    if(slotStats[0][0] == 1 && slotStats[0][5] == 3 && slotStats[0][4] >= 0 && slotStats[0][4] <= 3) {
                        slotStats[0][0] = 2;
                        slotStats[0][4] = 0;
                        slotStats[0][5] = 3;
                        break;
                    }
                    if(slotStats[0][0] == 2 && slotStats[0][5] == 2) {
                        pending = 2;
                        finished[0] = false;
                        break;
                    }
                    if(slotStats[0][0] != 2) {
                        slotStats[0][5] = 3;
                        slotStats[0][0] = 1;
                        // finished[0] is already true here, so commandState 1 always becomes 4 on
                        // this press.
                        if(finished[0] && commandState[0] == 1) {
                            commandState[0] = 4;
                            slotStats[0][7] = 0;
                        }
                    }
                    break;
                }
                // With an action id set, -4 acts only in state 3 after ids 2, 3, 4 or 9, and
                // starts id 10.
                if(slotStats[0][0] == 3 && (slotStats[0][6] == 2 || slotStats[0][6] == 3 || slotStats[0][6] == 4 || slotStats[0][6] == 9)) {
                    slotStats[0][4] = 0;
                    slotStats[0][6] = 10;
                    finished[0] = false;
                }
                break;
            }
            if(!finished[0] || key != -5) {
                break;
            }
            // In state 2, key -5 moves to state 3 with id 0 when column 5 is 3, and otherwise sets
            // pending. Either way the member stops being ready.
            if(slotStats[0][0] == 2) {
                if(slotStats[0][5] == 3) {
                    slotStats[0][0] = 3;
                    slotStats[0][4] = 0;
                    slotStats[0][6] = 0;
                } else {
                    pending = 2;
                }
                finished[0] = false;
                break;
            }
            // Skills are chosen by commandState: 1, 2, 3 and 4 give ids 5, 7, 6 and 8, and each
            // needs its military entry set and enough mp. States 3 and 4 also need cooldown2[0] at
            // 0. A skill that fails its check falls through to the basic chain below instead of
            // being refused.
            if(commandState[0] == 1 && PlayerInfo.military[0][0] != 0 && PlayerInfo.mp[0] >= computeUpgradeCost(0, PlayerInfo.military[0][1], 1)) {
                slotStats[0][0] = 3;
                slotStats[0][4] = 0;
                slotStats[0][6] = 5;
                finished[0] = false;
                break;
            }
            if(commandState[0] == 2 && PlayerInfo.military[0][6] != 0 && PlayerInfo.mp[0] >= computeUpgradeCost(0, PlayerInfo.military[0][7], 3)) {
                slotStats[0][0] = 3;
                slotStats[0][4] = 0;
                slotStats[0][6] = 7;
                finished[0] = false;
                break;
            }
            if(commandState[0] == 3 && cooldown2[0] == 0 && PlayerInfo.military[0][3] != 0 && PlayerInfo.mp[0] >= computeUpgradeCost(0, PlayerInfo.military[0][4], 2)) {
                slotStats[0][0] = 3;
                slotStats[0][4] = 0;
                slotStats[0][6] = 6;
                finished[0] = false;
                break;
            }
            if(commandState[0] == 4 && cooldown2[0] == 0 && PlayerInfo.military[0][9] != 0 && PlayerInfo.mp[0] >= computeUpgradeCost(0, PlayerInfo.military[0][10], 4)) {
                slotStats[0][0] = 3;
                slotStats[0][4] = 0;
                slotStats[0][6] = 8;
                blink = true;
                finished[0] = false;
                break;
            }
            // The basic chain for member 0 runs 0 to 1, then each press in state 3 moves 1 to 2, 2
            // to 3 and 3 to 4. At id 4 a press does nothing and the member stays ready.
            if(slotStats[0][6] == 0) {
                slotStats[0][0] = 3;
                slotStats[0][4] = 0;
                slotStats[0][6] = 1;
                finished[0] = false;
                break;
            }
            if(slotStats[0][0] == 3 && slotStats[0][6] == 1) {
                slotStats[0][4] = 0;
                slotStats[0][6] = 2;
                finished[0] = false;
                break;
            }
            if(slotStats[0][0] == 3 && slotStats[0][6] == 2) {
                slotStats[0][4] = 0;
                slotStats[0][6] = 3;
                finished[0] = false;
                break;
            }
            if(slotStats[0][0] == 3 && slotStats[0][6] == 3) {
                slotStats[0][4] = 0;
                slotStats[0][6] = 4;
                finished[0] = false;
            }
            break;

        case 1:
            if(slotStats[1][0] == 6 || slotStats[1][0] == 7) {
                return;
            }
            System.out.println((new StringBuffer()).append("key_save[1] = ").append(commandState[1]).toString());
            if(finished[1] && key == -2) {
                // Unlike member 0, commandState 5 also blocks stepping.
                if(commandState[1] != 3 && commandState[1] != 4 && commandState[1] != 5 && slotStats[1][0] != 2) {
                    commandState[1]++;
                    if(commandState[1] > 2) {
                        commandState[1] = 2;
                    }
                    slotStats[1][7] = 0;
                }
                break;
            }
            if(finished[1] && key == -1) {
                // Follow-up 9 for this member comes after basic ids 7 or 8.
                if(slotStats[1][0] == 3 && (slotStats[1][6] == 7 || slotStats[1][6] == 8)) {
                    slotStats[1][4] = 0;
                    slotStats[1][6] = 9;
                    finished[1] = false;
                    break;
                }
                // Key -1 moves commandState from 0 to 3, and from 3 or 4 to 4; it is ignored at 1,
                // 2 or 5.
                if(commandState[1] != 1 && commandState[1] != 2 && commandState[1] != 5 && slotStats[1][0] != 2) {
                    if(commandState[1] == 0) {
                        commandState[1] = 3;
                    } else {
                        commandState[1] = 4;
                    }
                    slotStats[1][7] = 0;
                }
                break;
            }
            if(finished[1] && key == -3) {
                if(slotStats[1][6] == 0) {
                    if(slotStats[1][0] == 1 && slotStats[1][5] == 2 && slotStats[1][4] >= 0 && slotStats[1][4] <= 3) {
                        slotStats[1][0] = 2;
                        slotStats[1][5] = 2;
                        slotStats[1][4] = 0;
                        break;
                    }
                    if(slotStats[1][0] == 2 && slotStats[1][5] == 3) {
                        pending = 2;
                        finished[1] = false;
                        break;
                    }
                    if(slotStats[1][0] != 2) {
                        if(commandState[1] == 2) {
                            slotStats[1][0] = 9;
                            slotStats[1][4] = 0;
                            finished[1] = false;
                            break;
                        }
                        slotStats[1][5] = 2;
                        slotStats[1][0] = 1;
                    }
                }
                break;
            }
            if(finished[1] && key == -4) {
                if(slotStats[1][6] == 0) {
                    if(slotStats[1][0] == 1 && slotStats[1][5] == 3 && slotStats[1][4] >= 0 && slotStats[1][4] <= 3) {
                        slotStats[1][0] = 2;
                        slotStats[1][4] = 0;
                        slotStats[1][5] = 3;
                        break;
                    }
                    if(slotStats[1][0] == 2 && slotStats[1][5] == 2) {
                        pending = 2;
                        finished[1] = false;
                        break;
                    }
                    if(slotStats[1][0] != 2) {
                        slotStats[1][5] = 3;
                        slotStats[1][0] = 1;
                        // For this member commandState 1 becomes 5, not 4 as for member 0.
                        if(finished[1] && commandState[1] == 1) {
                            commandState[1] = 5;
                            slotStats[1][7] = 0;
                        }
                    }
                    break;
                }
                if(slotStats[1][0] == 3 && (slotStats[1][6] == 7 || slotStats[1][6] == 8 || slotStats[1][6] == 9)) {
                    slotStats[1][4] = 0;
                    slotStats[1][6] = 10;
                    finished[1] = false;
                }
                break;
            }
            if(finished[1] && key == -5) {
                if(slotStats[1][0] == 2) {
                    if(slotStats[1][5] == 3) {
                        slotStats[1][0] = 3;
                        slotStats[1][4] = 0;
                        slotStats[1][6] = 0;
                    } else {
                        pending = 2;
                    }
                    finished[1] = false;
                    break;
                }
                System.out.println((new StringBuffer()).append("PlayerInfo.military[1][6] = ").append(PlayerInfo.military[1][6]).toString());
                System.out.println((new StringBuffer()).append("PlayerInfo.mp[1] = ").append(PlayerInfo.mp[1]).toString());
                int skillMp = computeUpgradeCost(1, PlayerInfo.military[1][7], 3);
                System.out.println((new StringBuffer()).append("skill_mp_return(1, PlayerInfo.military[1][7], 3) = ").append(skillMp).toString());
                // For members 1 and 2, commandState 1, 2, 3, 4 and 5 use skills 1, 3, 2, 4 and 5,
                // and the action id equals the skill number. No cooldown applies.
                if(commandState[1] == 1 && PlayerInfo.military[1][0] != 0 && PlayerInfo.mp[1] >= computeUpgradeCost(1, PlayerInfo.military[1][1], 1)) {
                    slotStats[1][0] = 3;
                    slotStats[1][4] = 0;
                    slotStats[1][6] = 1;
                    finished[1] = false;
                    break;
                }
                if(commandState[1] == 2 && PlayerInfo.military[1][6] != 0 && PlayerInfo.mp[1] >= computeUpgradeCost(1, PlayerInfo.military[1][7], 3)) {
                    slotStats[1][0] = 3;
                    slotStats[1][4] = 0;
                    slotStats[1][6] = 3;
                    finished[1] = false;
                    break;
                }
                if(commandState[1] == 3 && PlayerInfo.military[1][3] != 0 && PlayerInfo.mp[1] >= computeUpgradeCost(1, PlayerInfo.military[1][4], 2)) {
                    slotStats[1][0] = 3;
                    slotStats[1][4] = 0;
                    slotStats[1][6] = 2;
                    finished[1] = false;
                    break;
                }
                if(commandState[1] == 4 && PlayerInfo.military[1][9] != 0 && PlayerInfo.mp[1] >= computeUpgradeCost(1, PlayerInfo.military[1][10], 4)) {
                    slotStats[1][0] = 3;
                    slotStats[1][4] = 0;
                    slotStats[1][6] = 4;
                    finished[1] = false;
                    break;
                }
                if(commandState[1] == 5 && PlayerInfo.military[1][12] != 0 && PlayerInfo.mp[1] >= computeUpgradeCost(1, PlayerInfo.military[1][13], 5)) {
                    slotStats[1][0] = 3;
                    slotStats[1][4] = 0;
                    slotStats[1][6] = 5;
                    finished[1] = false;
                    break;
                }
                // The basic chain for members 1 and 2 is 6, 7, 8, placed after the skill ids.
                if(slotStats[1][6] == 0) {
                    slotStats[1][4] = 0;
                    slotStats[1][0] = 3;
                    slotStats[1][6] = 6;
                    finished[1] = false;
                    break;
                }
                if(slotStats[1][0] == 3 && slotStats[1][6] == 6) {
                    slotStats[1][4] = 0;
                    slotStats[1][6] = 7;
                    finished[1] = false;
                    break;
                }
                if(slotStats[1][0] == 3 && slotStats[1][6] == 7) {
                    slotStats[1][4] = 0;
                    slotStats[1][6] = 8;
                    finished[1] = false;
                }
            }
            break;

        case 2:
            if(slotStats[2][0] == 6 || slotStats[2][0] == 7) {
                return;
            }
            if(finished[2] && key == -2) {
                if(commandState[2] != 3 && commandState[2] != 4 && commandState[2] != 5 && slotStats[2][0] != 2) {
                    commandState[2]++;
                    if(commandState[2] > 2) {
                        commandState[2] = 2;
                    }
                    slotStats[2][7] = 0;
                }
                break;
            }
            if(finished[2] && key == -1) {
                if(slotStats[2][0] == 3 && (slotStats[2][6] == 7 || slotStats[2][6] == 8)) {
                    slotStats[2][4] = 0;
                    slotStats[2][6] = 9;
                    finished[2] = false;
                    break;
                }
                if(commandState[2] != 1 && commandState[2] != 2 && commandState[2] != 5 && slotStats[2][0] != 2) {
                    if(commandState[2] == 0) {
                        commandState[2] = 3;
                    } else {
                        commandState[2] = 4;
                    }
                    slotStats[2][7] = 0;
                }
                break;
            }
            if(finished[2] && key == -3) {
                if(slotStats[2][6] == 0) {
                    if(slotStats[2][0] == 1 && slotStats[2][5] == 2 && slotStats[2][4] >= 0 && slotStats[2][4] <= 3) {
                        slotStats[2][0] = 2;
                        slotStats[2][4] = 0;
                        slotStats[2][5] = 2;
                        break;
                    }
                    if(slotStats[2][0] == 2 && slotStats[2][5] == 3) {
                        pending = 2;
                        finished[2] = false;
                        break;
                    }
                    if(slotStats[2][0] != 2) {
                        if(commandState[2] == 2) {
                            slotStats[2][0] = 9;
                            slotStats[2][4] = 0;
                            finished[2] = false;
                            break;
                        }
                        slotStats[2][5] = 2;
                        slotStats[2][0] = 1;
                    }
                }
                break;
            }
            if(finished[2] && key == -4) {
                if(slotStats[2][6] == 0) {
                    if(slotStats[2][0] == 1 && slotStats[2][5] == 3 && slotStats[2][4] >= 0 && slotStats[2][4] <= 3) {
                        slotStats[2][0] = 2;
                        slotStats[2][4] = 0;
                        slotStats[2][5] = 3;
                        break;
                    }
                    if(slotStats[2][0] == 2 && slotStats[2][5] == 2) {
                        pending = 2;
                        finished[2] = false;
                        break;
                    }
                    if(slotStats[2][0] != 2) {
                        slotStats[2][5] = 3;
                        slotStats[2][0] = 1;
                        if(finished[2] && commandState[2] == 1) {
                            commandState[2] = 5;
                            slotStats[2][7] = 0;
                        }
                    }
                    break;
                }
                if(slotStats[2][0] == 3 && (slotStats[2][6] == 7 || slotStats[2][6] == 8 || slotStats[2][6] == 9)) {
                    slotStats[2][4] = 0;
                    slotStats[2][6] = 10;
                    finished[2] = false;
                }
                break;
            }
            if(finished[2] && key == -5) {
                if(slotStats[2][0] == 2) {
                    if(slotStats[2][5] == 3) {
                        slotStats[2][0] = 3;
                        slotStats[2][4] = 0;
                        slotStats[2][6] = 0;
                    } else {
                        pending = 2;
                    }
                    finished[2] = false;
                    break;
                }
                if(commandState[2] == 1 && PlayerInfo.military[2][0] != 0 && PlayerInfo.mp[2] >= computeUpgradeCost(2, PlayerInfo.military[2][1], 1)) {
                    slotStats[2][0] = 3;
                    slotStats[2][4] = 0;
                    slotStats[2][6] = 1;
                    finished[2] = false;
                    break;
                }
                // Member 2's commandState 2 skill is paid from altMp, as with its shortcut.
                if(commandState[2] == 2 && PlayerInfo.military[2][6] != 0 && PlayerInfo.altMp[2] >= computeUpgradeCost(2, PlayerInfo.military[2][7], 3)) {
                    slotStats[2][0] = 3;
                    slotStats[2][4] = 0;
                    slotStats[2][6] = 3;
                    finished[2] = false;
                    break;
                }
                if(commandState[2] == 3 && PlayerInfo.military[2][3] != 0 && PlayerInfo.mp[2] >= computeUpgradeCost(2, PlayerInfo.military[2][4], 2)) {
                    slotStats[2][0] = 3;
                    slotStats[2][4] = 0;
                    slotStats[2][6] = 2;
                    finished[2] = false;
                    break;
                }
                if(commandState[2] == 4 && PlayerInfo.military[2][9] != 0 && PlayerInfo.mp[2] >= computeUpgradeCost(2, PlayerInfo.military[2][10], 4)) {
                    slotStats[2][0] = 3;
                    slotStats[2][4] = 0;
                    slotStats[2][6] = 4;
                    finished[2] = false;
                    break;
                }
                if(commandState[2] == 5 && PlayerInfo.military[2][12] != 0 && PlayerInfo.mp[2] >= computeUpgradeCost(2, PlayerInfo.military[2][13], 5)) {
                    slotStats[2][0] = 3;
                    slotStats[2][4] = 0;
                    slotStats[2][6] = 5;
                    finished[2] = false;
                    break;
                }
                if(slotStats[2][6] == 0) {
                    slotStats[2][0] = 3;
                    slotStats[2][4] = 0;
                    slotStats[2][6] = 6;
                    finished[2] = false;
                    break;
                }
                if(slotStats[2][0] == 3 && slotStats[2][6] == 6) {
                    slotStats[2][4] = 0;
                    slotStats[2][6] = 7;
                    finished[2] = false;
                    break;
                }
                if(slotStats[2][0] == 3 && slotStats[2][6] == 7) {
                    slotStats[2][4] = 0;
                    slotStats[2][6] = 8;
                    finished[2] = false;
                }
            }
            break;

        default:
            break;
        }
    }
}
