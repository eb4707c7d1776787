/**
 * Runs the scripted tutorial battle. actionId is the current step. Text steps page through loaded
 * messages, and interactive steps take battle commands. inputState and hintShown record the
 * player's progress inside a step.
 */
public class EnemyAi
{
    static final int DEFAULT_DELAY = 21;
    SaveManager random;
    int nextScreen;
    int phase;
    boolean needsRedraw;
    boolean keyConsumed;
    /**
     * Per member: true while the member can take a new command. Every accepted command clears it
     * again.
     */
    boolean[] finished = new boolean[3];
    int cursor;
    int cursorRow;
    int cursorCol;
    int pageIndex;
    int elapsed;
    int hintShown;
    int cooldown;
    int inputState;
    String message;
    int scenarioIndex;
    byte mode;
    int dirX;
    byte animFrame;
    /**
     * Per member: [0] state (6 or 7 keeps the member out of selection), [2] screen x, [4] cleared
     * on every state or action change, [5] last horizontal key (2 or 3), [6] action code, [7]
     * cleared whenever commandState changes.
     */
    int[][] slotStats = new int[3][8];
    byte activeIndex;
    /**
     * order and slotOrder are inverse maps: slotOrder[position] is a member and order[member] is
     * its position. Every swap must update both.
     */
    byte[] order = { 0, 1, 2 };
    byte[] slotOrder = { 0, 1, 2 };
    byte cursor2;
    /**
     * Only [0] is used, as scratch space while rotating slotOrder.
     */
    byte[] pendingSwap = { 99, 99 };
    byte[] commandState = new byte[3];
    int pending;
    int actionDone;
    /**
     * A formation swap costs 30 and needs at least 30 left.
     */
    int energy = 100;
    byte[][] flags = new byte[3][2];
    byte actionId;
    public int hitCount;
    public int score;
    public byte dataPointsCollected = 0;

    /**
     * Keys 42, 35, 48, 51 and 57 are the char codes of '*', '#', '0', '3' and '9'.
     */
    public void handleInput(final int keyCode) {
        // Skips straight to the summary of the current half: step 15 for steps up to 15, step 30
        // otherwise.
        if (keyCode == -7) {
            this.elapsed = 0;
            this.hintShown = 0;
            // the number of pages sits in the two characters before the '$'
            if (this.actionId <= 15) {
                this.message = this.random.loadText("tutorial_8");
                // This throws if the text has no '$' or fewer than two characters before it, or if
                // those two characters don't trim to an integer. For example, " 4$" gives 4 pages.
                this.scenarioIndex = Integer.parseInt(this.message.substring(this.message.lastIndexOf(36) - 2, this.message.lastIndexOf(36)).trim());
                this.actionId = 15;
            } else {
                this.message = this.random.loadText("tutorial_16");
                this.scenarioIndex = Integer.parseInt(this.message.substring(this.message.lastIndexOf(36) - 2, this.message.lastIndexOf(36)).trim());
                this.actionId = 30;
            }
        } else if (this.actionId != 0 && this.actionId != 2 && this.actionId != 4 && this.actionId != 6 && this.actionId != 8 && this.actionId != 10 && this.actionId != 12 && this.actionId != 14 && this.actionId != 15 && this.actionId != 17 && this.actionId != 19 && this.actionId != 21 && this.actionId != 23 && this.actionId != 25 && this.actionId != 27 && this.actionId != 29 && this.actionId != 30) {
            // Only one swap is allowed until actionDone is cleared, and it needs more than one
            // available member.
            if ((this.actionId == 18 || (this.actionId == 24 && (this.cooldown == 1 || this.cooldown == 5 || this.inputState == 3)) || this.actionId == 30) && keyCode == 42 && this.actionDone == 0 && this.energy >= 30 && this.countAvailable() > 1) {
                if (this.actionId == 18) {
                    this.inputState = 1;
                    this.hintShown = 1;
                } else if (this.actionId == 24) {
                    if (this.inputState == 3) {
                        this.inputState = 4;
                        this.hintShown = 1;
                    } else {
                        ++this.cooldown;
                    }
                }
                this.tick2(7);
                this.actionDone = 1;
                this.energy -= 30;
                // rotate the formation, carrying the screen positions along
                if (this.countAvailable() == 3) {
                    // With three members, slotOrder [a,b,c] becomes [c,a,b]. For example, [0,1,2]
                    // becomes [2,0,1], and each member takes over the x of the slot it moves into.
                    this.pendingSwap[0] = this.slotOrder[2];
                    final int savedPos = this.slotStats[this.slotOrder[2]][2];
                    this.slotStats[this.slotOrder[2]][2] = this.slotStats[this.slotOrder[0]][2];
                    this.slotStats[this.slotOrder[0]][2] = this.slotStats[this.slotOrder[1]][2];
                    this.slotStats[this.slotOrder[1]][2] = savedPos;
                    this.slotOrder[2] = this.slotOrder[1];
                    this.order[this.slotOrder[1]] = 2;
                    this.slotOrder[1] = this.slotOrder[0];
                    this.order[this.slotOrder[0]] = 1;
                    this.slotOrder[0] = this.pendingSwap[0];
                    this.order[this.slotOrder[0]] = 0;
                } else if (this.countAvailable() == 2) {
                    // With two members, only slots 0 and 1 trade places, along with their x
                    // values. Slot 2 is left alone.
                    this.pendingSwap[0] = this.slotOrder[1];
                    final int savedPos = this.slotStats[this.slotOrder[1]][2];
                    this.slotStats[this.slotOrder[1]][2] = this.slotStats[this.slotOrder[0]][2];
                    this.slotStats[this.slotOrder[0]][2] = savedPos;
                    this.slotOrder[1] = this.slotOrder[0];
                    this.order[this.slotOrder[0]] = 1;
                    this.slotOrder[0] = this.pendingSwap[0];
                    this.order[this.slotOrder[0]] = 0;
                }
                // The cursor stays on the same position, so the active member becomes whoever now
                // stands there.
                this.activeIndex = this.slotOrder[this.cursor2];
                this.order[this.activeIndex] = this.cursor2;
                int shift = 0;
                if (this.cursor2 == 0) {
                    // Positions 0, 1 and 2 sit at x 60, 25 and -10. tick gets the delta before x
                    // is updated. For example, x 40 at position 0 gives tick(20), and x ends at
                    // 60.
                    shift = 60 - this.slotStats[this.activeIndex][2];
                    this.tick(shift);
                    this.slotStats[this.activeIndex][2] += shift;
                } else if (this.cursor2 == 1) {
                    shift = 25 - this.slotStats[this.activeIndex][2];
                    this.tick(shift);
                    this.slotStats[this.activeIndex][2] += shift;
                } else if (this.cursor2 == 2) {
                    shift = -10 - this.slotStats[this.activeIndex][2];
                    this.tick(shift);
                    this.slotStats[this.activeIndex][2] += shift;
                }
                this.tick(-2);
            }
            else if ((this.actionId == 26 || this.actionId == 30) && keyCode == 35 && this.countAvailable() > 1) {
                if (this.actionId == 26) {
                    this.inputState = 1;
                    this.hintShown = 1;
                }
                // step to the next member who can still act
                do {
                    ++this.cursor2;
                    if (this.cursor2 > 2) {
                        this.cursor2 = 0;
                    }
                } while (GameData.partyActive[this.slotOrder[this.cursor2]] != 1 || this.slotStats[this.slotOrder[this.cursor2]][0] == 6 || this.slotStats[this.slotOrder[this.cursor2]][0] == 7);
                this.activeIndex = this.slotOrder[this.cursor2];
                this.order[this.activeIndex] = this.cursor2;
                int shift = 0;
                if (this.cursor2 == 0) {
                    shift = 60 - this.slotStats[this.activeIndex][2];
                    this.tick(shift);
                    this.slotStats[this.activeIndex][2] += shift;
                } else if (this.cursor2 == 1) {
                    shift = 25 - this.slotStats[this.activeIndex][2];
                    this.tick(shift);
                    this.slotStats[this.activeIndex][2] += shift;
                } else if (this.cursor2 == 2) {
                    shift = -10 - this.slotStats[this.activeIndex][2];
                    this.tick(shift);
                    this.slotStats[this.activeIndex][2] += shift;
                }
                this.playSound("/sound/menu_move.wav", false, 1);
            }
            else if ((this.actionId == 13 || this.actionId == 15) && keyCode == 48) {
                // Each quick slot goes, in position order, to the first usable member whose flags
                // entry for that slot is 1. An item of 99 means the slot is empty.
                for (int quickSlot = 0; quickSlot < 2; quickSlot++) {
                    int item = this.findItemIndex(quickSlot);
                    int used = 0;
                    if (item != 99) {
                        for (int position = 0; position < 3; position++) {
                            if (GameData.partyActive[this.slotOrder[position]] == 1 && this.slotStats[this.slotOrder[position]][0] != 6 && this.slotStats[this.slotOrder[position]][0] != 7
                                    && this.flags[this.slotOrder[position]][quickSlot] == 1) {
                                this.useItem(this.slotOrder[position], 0, item);
                                used = 1;
                                this.inputState = 1;
                                this.hintShown = 1;
                                break;
                            }
                        }
                    }
                    // At most one item is used per press. The method returns whether or not
                    // anything was used.
                    if (used != 0) {
                        return;
                    }
                }
                return;
            }
            else if ((this.actionId == 28 || this.actionId == 30) && (keyCode == 51 || keyCode == 57)) {
                if (this.actionId == 28) {
                    this.inputState = 1;
                    this.hintShown = 1;
                }
                // '3' fires shortcut 0 and '9' fires shortcut 1.
                int shortcutIndex = 0;
                if (keyCode == 51) {
                    shortcutIndex = 0;
                }
                else if (keyCode == 57) {
                    shortcutIndex = 1;
                }
                // The shortcut always acts for a member other than the active one. From the front
                // the member in position 1 acts, and from position 1 or 2 the front member acts.
                // That member must be ready, active, and not in state 6 or 7.
                if (this.order[this.activeIndex] == 0) {
                    if (this.finished[this.slotOrder[1]] && GameData.partyActive[this.slotOrder[1]] == 1 && this.slotStats[this.slotOrder[1]][0] != 6 && this.slotStats[this.slotOrder[1]][0] != 7) {
                        this.finished[this.slotOrder[1]] = false;
                        this.slotStats[this.slotOrder[1]][0] = 3;
                        this.slotStats[this.slotOrder[1]][4] = 0;
                        // Skill k of a member takes three entries in skillData. Entry (k-1)*3 must
                        // be nonzero, and entry (k-1)*3+1 is passed to computeUpgradeCost.
                        if (GameData.shortcuts[this.slotOrder[1]][shortcutIndex] != 0 && GameData.skillData[this.slotOrder[1]][(GameData.shortcuts[this.slotOrder[1]][shortcutIndex] - 1) * 3] != 0) {
                            // The member in slot 2 pays for its third skill from reservePoints[2].
                            // If that is short, the next branch zeroes the action without checking
                            // skillPoints.
                            if (this.slotOrder[1] == 2 && GameData.shortcuts[this.slotOrder[1]][shortcutIndex] - 1 == 2 && GameData.reservePoints[2] >= this.computeUpgradeCost(2, GameData.skillData[2][(GameData.shortcuts[2][shortcutIndex] - 1) * 3 + 1], GameData.shortcuts[2][shortcutIndex])) {
                                // Skill k maps to action k+4 for member 0 and to action k for the
                                // others. For example, shortcut 2 gives action 6 for member 0 and
                                // action 2 for member 1.
                                this.slotStats[this.slotOrder[1]][6] = GameData.shortcuts[this.slotOrder[1]][shortcutIndex] - 1 + ((this.slotOrder[1] == 0) ? 5 : 1);
                            }
                            else if (this.slotOrder[1] == 2 && GameData.shortcuts[this.slotOrder[1]][shortcutIndex] - 1 == 2 || GameData.skillPoints[this.slotOrder[1]] < this.computeUpgradeCost(this.slotOrder[1], GameData.skillData[this.slotOrder[1]][(GameData.shortcuts[this.slotOrder[1]][shortcutIndex] - 1) * 3 + 1], GameData.shortcuts[this.slotOrder[1]][shortcutIndex])) {
                                this.slotStats[this.slotOrder[1]][6] = 0;
                            }
                            else {
                                this.slotStats[this.slotOrder[1]][6] = GameData.shortcuts[this.slotOrder[1]][shortcutIndex] - 1 + ((this.slotOrder[1] == 0) ? 5 : 1);
                            }
                        }
                        else {
                            this.slotStats[this.slotOrder[1]][6] = 0;
                        }
                    }
                }
                else if ((this.order[this.activeIndex] == 1 || this.order[this.activeIndex] == 2) && this.finished[this.slotOrder[0]] && GameData.partyActive[this.slotOrder[0]] == 1 && this.slotStats[this.slotOrder[0]][0] != 6 && this.slotStats[this.slotOrder[0]][0] != 7) {
                    this.finished[this.slotOrder[0]] = false;
                    this.slotStats[this.slotOrder[0]][0] = 3;
                    this.slotStats[this.slotOrder[0]][4] = 0;
                    if (GameData.shortcuts[this.slotOrder[0]][shortcutIndex] != 0 && GameData.skillData[this.slotOrder[0]][(GameData.shortcuts[this.slotOrder[0]][shortcutIndex] - 1) * 3] != 0) {
                        if (this.slotOrder[0] == 2 && GameData.shortcuts[this.slotOrder[0]][shortcutIndex] - 1 == 2 && GameData.reservePoints[2] >= this.computeUpgradeCost(2, GameData.skillData[2][(GameData.shortcuts[2][shortcutIndex] - 1) * 3 + 1], GameData.shortcuts[2][shortcutIndex])) {
                            this.slotStats[this.slotOrder[0]][6] = GameData.shortcuts[this.slotOrder[0]][shortcutIndex] - 1 + ((this.slotOrder[0] == 0) ? 5 : 1);
                        }
                        else if (this.slotOrder[0] == 2 && GameData.shortcuts[this.slotOrder[0]][shortcutIndex] - 1 == 2 || GameData.skillPoints[this.slotOrder[0]] < this.computeUpgradeCost(this.slotOrder[0], GameData.skillData[this.slotOrder[0]][(GameData.shortcuts[this.slotOrder[0]][shortcutIndex] - 1) * 3 + 1], GameData.shortcuts[this.slotOrder[0]][shortcutIndex])) {
                            this.slotStats[this.slotOrder[0]][6] = 0;
                        }
                        else {
                            this.slotStats[this.slotOrder[0]][6] = GameData.shortcuts[this.slotOrder[0]][shortcutIndex] - 1 + ((this.slotOrder[0] == 0) ? 5 : 1);
                        }
                    }
                    else {
                        this.slotStats[this.slotOrder[0]][6] = 0;
                    }
                }
            }
            else if (this.actionId == 30 && keyCode == -6) {
                this.playSound("/sound/menu_select.wav", false, 1);
                this.cursor = 0;
                this.cursorCol = 0;
                this.pageIndex = 0;
                this.animFrame = 0;
                this.elapsed = 0;
                this.phase = 104;
                this.nextScreen = 23;
            }
            else if (this.activeIndex == 0) {
                // Member 0 controls. Combo actions are 1 to 4, skill actions start at 5, and the
                // finishers are 9 and 10.
                if (this.finished[0] && keyCode == -2) {
                    if (this.commandState[0] != 3 && this.commandState[0] != 4 && this.slotStats[0][0] != 2) {
                        // Capped at 2. Values 3 and 4 are set only by the left and right keys and
                        // block further changes here.
                        ++this.commandState[0];
                        if (this.commandState[0] > 2) {
                            this.commandState[0] = 2;
                        }
                        this.slotStats[0][7] = 0;
                        if (this.actionId == 11) {
                            this.inputState = this.commandState[0];
                        }
                        else if (this.actionId == 9) {
                            if (this.commandState[0] == 1) {
                                this.inputState = 1;
                            }
                            else if (this.commandState[0] == 2) {
                                this.inputState = 0;
                            }
                        }
                    }
                }
                else if (this.finished[0] && keyCode == -1) {
                    // A finisher is allowed only after combo hits 2 to 4, and it replaces them
                    // with action 9.
                    if (this.slotStats[0][0] == 3 && (this.slotStats[0][6] == 2 || this.slotStats[0][6] == 3 || this.slotStats[0][6] == 4)) {
                        if (this.slotStats[0][6] == 4 && this.actionId == 7) {
                            this.inputState = 5;
                        }
                        this.slotStats[0][4] = 0;
                        this.slotStats[0][6] = 9;
                        this.finished[0] = false;
                    }
                    else if (this.commandState[0] != 1 && this.commandState[0] != 2 && this.commandState[0] != 4 && this.slotStats[0][0] != 2) {
                        this.commandState[0] = 3;
                        this.slotStats[0][7] = 0;
                    }
                }
                else if (this.finished[0] && keyCode == -3) {
                    if (this.slotStats[0][6] == 0) {
                        // A second press the same way while [4] is still 0 to 3 turns state 1 into
                        // state 2.
                        if (this.slotStats[0][0] == 1 && this.slotStats[0][5] == 2 && this.slotStats[0][4] >= 0 && this.slotStats[0][4] <= 3) {
                            this.slotStats[0][0] = 2;
                            this.slotStats[0][4] = 0;
                            this.slotStats[0][5] = 2;
                        }
                        else if (this.slotStats[0][0] == 2 && this.slotStats[0][5] == 3) {
                            this.pending = 2;
                            this.finished[0] = false;
                        }
                        else if (this.slotStats[0][0] != 2) {
                            // With commandState 2, this key puts the member in state 9 instead of
                            // moving it.
                            if (this.commandState[0] == 2) {
                                this.slotStats[0][0] = 9;
                                this.slotStats[0][4] = 0;
                                this.finished[0] = false;
                                if (this.actionId == 11) {
                                    this.inputState = 3;
                                    this.hintShown = 1;
                                }
                            }
                            else {
                                this.slotStats[0][5] = 2;
                                this.slotStats[0][0] = 1;
                            }
                        }
                    }
                }
                else if (this.finished[0] && keyCode == -4) {
                    if (this.slotStats[0][6] == 0) {
                        if (this.slotStats[0][0] == 1 && this.slotStats[0][5] == 3 && this.slotStats[0][4] >= 0 && this.slotStats[0][4] <= 3) {
                            this.slotStats[0][0] = 2;
                            this.slotStats[0][4] = 0;
                            this.slotStats[0][5] = 3;
                            if (this.actionId == 1) {
                                this.inputState = 2;
                                this.hintShown = 1;
                            }
                            else if (this.actionId == 3) {
                                this.inputState = 2;
                            }
                        }
                        else if (this.slotStats[0][0] == 2 && this.slotStats[0][5] == 2) {
                            this.pending = 2;
                            this.finished[0] = false;
                        }
                        else if (this.slotStats[0][0] != 2) {
                            this.slotStats[0][5] = 3;
                            this.slotStats[0][0] = 1;
                            if (this.finished[0] && this.commandState[0] == 1) {
                                this.commandState[0] = 4;
                                this.slotStats[0][7] = 0;
                            }
                            if (this.actionId == 1 || this.actionId == 3) {
                                this.inputState = 1;
                            }
                        }
                    }
                    else if (this.slotStats[0][0] == 3 && (this.slotStats[0][6] == 2 || this.slotStats[0][6] == 3 || this.slotStats[0][6] == 4 || this.slotStats[0][6] == 9)) {
                        if (this.slotStats[0][6] == 9 && this.actionId == 7) {
                            this.inputState = 6;
                            this.hintShown = 1;
                        }
                        this.slotStats[0][4] = 0;
                        this.slotStats[0][6] = 10;
                        this.finished[0] = false;
                    }
                }
                else if (this.finished[0] && keyCode == -5) {
                    if (this.actionId == 31 && this.hintShown == 1) {
                        this.hintShown = 2;
                    }
                    // In state 2, direction 3 starts an attack from action 0. Any other direction
                    // only sets pending. Either way the member stops taking input.
                    if (this.slotStats[0][0] == 2) {
                        if (this.slotStats[0][5] == 3) {
                            this.slotStats[0][0] = 3;
                            this.slotStats[0][4] = 0;
                            this.slotStats[0][6] = 0;
                            if (this.actionId == 3) {
                                this.inputState = 3;
                                this.hintShown = 1;
                            }
                        }
                        else {
                            this.pending = 2;
                        }
                        this.finished[0] = false;
                    }
                    else if (this.commandState[0] == 1 && GameData.skillData[0][0] != 0) {
                        this.slotStats[0][0] = 3;
                        this.slotStats[0][4] = 0;
                        this.slotStats[0][6] = 5;
                        this.finished[0] = false;
                        if (this.actionId == 9) {
                            this.inputState = 2;
                            this.hintShown = 1;
                        }
                    }
                    else if (this.slotStats[0][6] == 0) {
                        this.slotStats[0][0] = 3;
                        this.slotStats[0][4] = 0;
                        this.slotStats[0][6] = 1;
                        this.finished[0] = false;
                        if (this.actionId != 5 && this.actionId != 7) {
                            // In step 24, inputState advances only in order 0, 1, 2, 3. A hit that
                            // doesn't match just counts up cooldown.
                            if (this.actionId == 24) {
                                if (this.inputState == 0) {
                                    this.inputState = 1;
                                }
                                else {
                                    ++this.cooldown;
                                }
                            }
                        }
                        else {
                            this.inputState = 1;
                        }
                    }
                    else if (this.slotStats[0][0] == 3 && this.slotStats[0][6] == 1) {
                        this.slotStats[0][4] = 0;
                        this.slotStats[0][6] = 2;
                        this.finished[0] = false;
                        if (this.actionId != 5 && this.actionId != 7) {
                            if (this.actionId == 24) {
                                if (this.inputState == 1) {
                                    this.inputState = 2;
                                }
                                else {
                                    ++this.cooldown;
                                }
                            }
                        }
                        else {
                            this.inputState = 2;
                        }
                    }
                    else if (this.slotStats[0][0] == 3 && this.slotStats[0][6] == 2) {
                        this.slotStats[0][4] = 0;
                        this.slotStats[0][6] = 3;
                        this.finished[0] = false;
                        if (this.actionId != 5 && this.actionId != 7) {
                            if (this.actionId == 24) {
                                // In step 24, the third combo hit completes the step only once
                                // cooldown has reached 8.
                                if (this.cooldown == 8) {
                                    this.inputState = 3;
                                }
                                else {
                                    ++this.cooldown;
                                }
                            }
                        }
                        else {
                            this.inputState = 3;
                        }
                    }
                    else if (this.slotStats[0][0] == 3 && this.slotStats[0][6] == 3) {
                        this.slotStats[0][4] = 0;
                        this.slotStats[0][6] = 4;
                        this.finished[0] = false;
                        if (this.actionId == 5) {
                            this.inputState = 4;
                            this.hintShown = 1;
                        }
                        else if (this.actionId == 7) {
                            this.inputState = 4;
                        }
                    }
                }
            }
            else if (this.activeIndex == 1) {
                if (this.finished[1] && keyCode == -2) {
                    if (this.commandState[1] != 3 && this.commandState[1] != 4 && this.commandState[1] != 5 && this.slotStats[1][0] != 2) {
                        ++this.commandState[1];
                        if (this.commandState[1] > 2) {
                            this.commandState[1] = 2;
                        }
                        this.slotStats[1][7] = 0;
                    }
                }
                else if (this.finished[1] && keyCode == -1) {
                    if (this.slotStats[1][0] == 3 && (this.slotStats[1][6] == 7 || this.slotStats[1][6] == 8)) {
                        this.slotStats[1][4] = 0;
                        this.slotStats[1][6] = 9;
                        this.finished[1] = false;
                        if (this.actionId == 22) {
                            this.inputState = 4;
                        }
                    }
                    else if (this.commandState[1] != 1 && this.commandState[1] != 2 && this.commandState[1] != 5 && this.slotStats[1][0] != 2) {
                        if (this.commandState[1] == 0) {
                            this.commandState[1] = 3;
                        }
                        else {
                            this.commandState[1] = 4;
                        }
                        this.slotStats[1][7] = 0;
                    }
                }
                else if (this.finished[1] && keyCode == -3) {
                    if (this.slotStats[1][6] == 0) {
                        // Unlike member 0, the repeat window accepts only [4] equal to 0 or 3.
                        if (this.slotStats[1][0] == 1 && this.slotStats[1][5] == 2 && (this.slotStats[1][4] == 0 || this.slotStats[1][4] == 3)) {
                            this.slotStats[1][0] = 2;
                            this.slotStats[1][5] = 2;
                            this.slotStats[1][4] = 0;
                        }
                        else if (this.slotStats[1][0] == 2 && this.slotStats[1][5] == 3) {
                            this.pending = 2;
                            this.finished[1] = false;
                        }
                        else if (this.slotStats[1][0] != 2) {
                            if (this.commandState[1] == 2) {
                                this.slotStats[1][0] = 9;
                                this.slotStats[1][4] = 0;
                                this.finished[1] = false;
                            }
                            else {
                                this.slotStats[1][5] = 2;
                                this.slotStats[1][0] = 1;
                            }
                        }
                    }
                }
                else if (this.finished[1] && keyCode == -4) {
                    if (this.slotStats[1][6] == 0) {
                        if (this.slotStats[1][0] == 1 && this.slotStats[1][5] == 3 && (this.slotStats[1][4] == 0 || this.slotStats[1][4] == 3)) {
                            this.slotStats[1][0] = 2;
                            this.slotStats[1][4] = 0;
                            this.slotStats[1][5] = 3;
                        }
                        else if (this.slotStats[1][0] == 2 && this.slotStats[1][5] == 2) {
                            this.pending = 2;
                            this.finished[1] = false;
                        }
                        else if (this.slotStats[1][0] != 2) {
                            this.slotStats[1][5] = 3;
                            this.slotStats[1][0] = 1;
                            if (this.finished[1] && this.commandState[1] == 1) {
                                this.commandState[1] = 5;
                                this.slotStats[1][7] = 0;
                            }
                        }
                    }
                    else if (this.slotStats[1][0] == 3 && (this.slotStats[1][6] == 7 || this.slotStats[1][6] == 8 || this.slotStats[1][6] == 9)) {
                        this.slotStats[1][4] = 0;
                        this.slotStats[1][6] = 10;
                        this.finished[1] = false;
                        if (this.actionId == 22) {
                            this.inputState = 5;
                            this.hintShown = 1;
                        }
                    }
                }
                else if (this.finished[1] && keyCode == -5) {
                    if (this.actionId == 31 && this.hintShown == 1) {
                        this.hintShown = 2;
                    }
                    if (this.slotStats[1][0] == 2) {
                        if (this.slotStats[1][5] == 3) {
                            this.slotStats[1][0] = 3;
                            this.slotStats[1][4] = 0;
                            this.slotStats[1][6] = 0;
                        }
                        else {
                            this.pending = 2;
                        }
                        this.finished[1] = false;
                    }
                    else if (this.commandState[1] == 1 && GameData.skillData[1][0] != 0 && GameData.skillPoints[1] >= this.computeUpgradeCost(1, GameData.skillData[1][1], 1)) {
                        this.slotStats[1][0] = 3;
                        this.slotStats[1][4] = 0;
                        this.slotStats[1][6] = 1;
                        this.finished[1] = false;
                    }
                    else if (this.commandState[1] == 2 && GameData.skillData[1][6] != 0 && GameData.skillPoints[1] >= this.computeUpgradeCost(1, GameData.skillData[1][7], 3)) {
                        this.slotStats[1][0] = 3;
                        this.slotStats[1][4] = 0;
                        this.slotStats[1][6] = 3;
                        this.finished[1] = false;
                    }
                    else if (this.commandState[1] == 3 && GameData.skillData[1][3] != 0 && GameData.skillPoints[1] >= this.computeUpgradeCost(1, GameData.skillData[1][4], 2)) {
                        this.slotStats[1][0] = 3;
                        this.slotStats[1][4] = 0;
                        this.slotStats[1][6] = 2;
                        this.finished[1] = false;
                    }
                    else if (this.commandState[1] == 4 && GameData.skillData[1][9] != 0 && GameData.skillPoints[1] >= this.computeUpgradeCost(1, GameData.skillData[1][10], 4)) {
                        this.slotStats[1][0] = 3;
                        this.slotStats[1][4] = 0;
                        this.slotStats[1][6] = 4;
                        this.finished[1] = false;
                    }
                    else if (this.commandState[1] == 5 && GameData.skillData[1][12] != 0 && GameData.skillPoints[1] >= this.computeUpgradeCost(1, GameData.skillData[1][13], 5)) {
                        this.slotStats[1][0] = 3;
                        this.slotStats[1][4] = 0;
                        this.slotStats[1][6] = 5;
                        this.finished[1] = false;
                    }
                    else if (this.slotStats[1][6] == 0) {
                        this.slotStats[1][4] = 0;
                        this.slotStats[1][0] = 3;
                        this.slotStats[1][6] = 6;
                        this.finished[1] = false;
                        if (this.actionId == 20 || this.actionId == 22 || this.actionId == 24) {
                            if (this.actionId == 24 && this.inputState != 0) {
                                ++this.cooldown;
                            }
                            else {
                                this.inputState = 1;
                            }
                        }
                    }
                    else if (this.slotStats[1][0] == 3 && this.slotStats[1][6] == 6) {
                        this.slotStats[1][4] = 0;
                        this.slotStats[1][6] = 7;
                        this.finished[1] = false;
                        if (this.actionId == 20 || this.actionId == 22 || this.actionId == 24) {
                            if (this.actionId == 24 && this.inputState != 1) {
                                ++this.cooldown;
                            }
                            else {
                                this.inputState = 2;
                            }
                        }
                    }
                    else if (this.slotStats[1][0] == 3 && this.slotStats[1][6] == 7) {
                        this.slotStats[1][4] = 0;
                        this.slotStats[1][6] = 8;
                        this.finished[1] = false;
                        if (this.actionId == 20) {
                            this.inputState = 3;
                            this.hintShown = 1;
                        }
                        else if (this.actionId == 22) {
                            this.inputState = 3;
                        }
                        else if (this.actionId == 24) {
                            if (this.cooldown == 8) {
                                this.inputState = 3;
                            }
                            else {
                                ++this.cooldown;
                            }
                        }
                    }
                }
            }
        }
        else if (keyCode == -5 || keyCode == -2) {
            this.keyConsumed = false;
            this.needsRedraw = false;
            if (this.actionId != 15 && this.actionId != 30) {
                ++this.elapsed;
                this.playSound("/sound/menu_move.wav", false, 1);
                // scenarioIndex holds the page count of the current message. Reaching it moves on
                // one step and restarts the page counter.
                if (this.elapsed >= this.scenarioIndex) {
                    this.message = null;
                    this.elapsed = 0;
                    ++this.actionId;
                    if (this.actionId == 15) {
                        this.message = this.random.loadText("tutorial_8");
                        this.scenarioIndex = Integer.parseInt(this.message.substring(this.message.lastIndexOf(36) - 2, this.message.lastIndexOf(36)).trim());
                    } else if (this.actionId == 30) {
                        this.message = this.random.loadText("tutorial_16");
                        this.scenarioIndex = Integer.parseInt(this.message.substring(this.message.lastIndexOf(36) - 2, this.message.lastIndexOf(36)).trim());
                    }
                    else if (this.actionId == 28) {
                        // Step 28 opens screen 26 on the row where member 0 stands. Shortcut slot
                        // 0 (cursor 2 minus 2) of the member in that row sets the starting page.
                        this.cursor = 2;
                        this.cursorRow = this.order[0];
                        this.pageIndex = GameData.shortcuts[this.slotOrder[this.cursorRow]][this.cursor - 2];
                        this.phase = 104;
                        this.nextScreen = 26;
                    }
                }
                this.needsRedraw = true;
            } else {
                ++this.actionId;
                this.needsRedraw = true;
            }
        } else if (this.actionId == 15 || this.actionId == 30) {
            // On the summaries the left and right keys only toggle hintShown between 0 and 1.
            if (keyCode == -3 || keyCode == -4) {
                if (this.hintShown == 0) {
                    this.hintShown = 1;
                } else {
                    this.hintShown = 0;
                }
            }
        }
    }

}
