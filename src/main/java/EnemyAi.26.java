public class EnemyAi {
    static final int MAX_TYPE = 38;
    SaveManager random;
    OptionsMenu listener;
    int nextScreen;
    int cursor;
    byte mode3;
    int fieldAccum;
    byte flag;
    /**
     * Entries 0 and 1 are the two inventory slots combineItems works on, and entry 2 receives the
     * slot that was upgraded. All start at 111, the value clearSlot writes into empty columns.
     */
    byte[] colorCodes = new byte[]{111, 111, 111};
    byte mode2;
    int delay2 = 0;
    /**
     * Holds 111 when rollResult draws no code; otherwise it holds a computeCode result.
     */
    int lastKey = 0;
    /**
     * Read by computeCode, where only 1 to 15 yield a code for kinds 1 to 3. startRound resets it
     * to 1.
     */
    int level = 1;
    byte[][] tileMap;
    public int screenHeight;
    public int hitCount;
    Settings settings;
    public int score;
    public int timeLimit = 80;

    // Applies the item in one selected slot to the other; 6 on success, 7 when the target is destroyed.
    int combineItems() {
        // Slot colorCodes[0] is tested first, so when both slots hold ids of 89 or more, the first
        // slot is the one consumed and the second the one upgraded. When neither slot holds an id
        // of 89 or more, nothing changes and 0 is returned.
        int result = 0;
        if (GameData.inventory[this.colorCodes[0]][0] >= 89) {
            if (this.upgradeSucceeds(GameData.inventory[this.colorCodes[1]][2])) {
                // A level of 111 means the target was never upgraded. The first success therefore
                // sets both the level and this id's counter to 1 instead of incrementing from 111.
                if (GameData.inventory[this.colorCodes[1]][2] == 111) {
                    GameData.inventory[this.colorCodes[1]][2] = (byte) 1;
                    // Column 3 + (id - 89) is a per-id counter. Id 89 uses column 3, and id 105,
                    // the highest that computeCode kind 4 yields, uses column 19, the last of the
                    // 20 columns clearSlot resets.
                    GameData.inventory[this.colorCodes[1]][3 + (GameData.inventory[this.colorCodes[0]][0] - 89)] = (byte) 1;
                } else {
                    GameData.inventory[this.colorCodes[1]][2] = (byte) (GameData.inventory[this.colorCodes[1]][2] + 1);
                    if (GameData.inventory[this.colorCodes[1]][3 + (GameData.inventory[this.colorCodes[0]][0] - 89)] == 111) {
                        GameData.inventory[this.colorCodes[1]][3 + (GameData.inventory[this.colorCodes[0]][0] - 89)] = (byte) 1;
                    } else {
                        GameData.inventory[this.colorCodes[1]][3 + (GameData.inventory[this.colorCodes[0]][0] - 89)] = (byte) (GameData.inventory[this.colorCodes[1]][3 + (GameData.inventory[this.colorCodes[0]][0] - 89)] + 1);
                    }
                }
                // Records which slot was upgraded. It is left unchanged when the attempt fails.
                this.colorCodes[2] = this.colorCodes[1];
                // One unit of the applied item is used per attempt. At a count of zero or below,
                // its slot is emptied.
                GameData.inventory[this.colorCodes[0]][1] = (byte) (GameData.inventory[this.colorCodes[0]][1] - 1);
                if (GameData.inventory[this.colorCodes[0]][1] <= 0) {
                    this.clearSlot(this.colorCodes[0]);
                }
                result = 6;
            } else {
                // On failure the applied item is still used up, and the target slot is cleared
                // entirely.
                GameData.inventory[this.colorCodes[0]][1] = (byte) (GameData.inventory[this.colorCodes[0]][1] - 1);
                if (GameData.inventory[this.colorCodes[0]][1] <= 0) {
                    this.clearSlot(this.colorCodes[0]);
                }
                this.clearSlot(this.colorCodes[1]);
                result = 7;
            }
        } else if (GameData.inventory[this.colorCodes[1]][0] >= 89) {
            if (this.upgradeSucceeds(GameData.inventory[this.colorCodes[0]][2])) {
                if (GameData.inventory[this.colorCodes[0]][2] == 111) {
                    GameData.inventory[this.colorCodes[0]][2] = (byte) 1;
                    GameData.inventory[this.colorCodes[0]][3 + (GameData.inventory[this.colorCodes[1]][0] - 89)] = (byte) 1;
                } else {
                    GameData.inventory[this.colorCodes[0]][2] = (byte) (GameData.inventory[this.colorCodes[0]][2] + 1);
                    if (GameData.inventory[this.colorCodes[0]][3 + (GameData.inventory[this.colorCodes[1]][0] - 89)] == 111) {
                        GameData.inventory[this.colorCodes[0]][3 + (GameData.inventory[this.colorCodes[1]][0] - 89)] = (byte) 1;
                    } else {
                        GameData.inventory[this.colorCodes[0]][3 + (GameData.inventory[this.colorCodes[1]][0] - 89)] = (byte) (GameData.inventory[this.colorCodes[0]][3 + (GameData.inventory[this.colorCodes[1]][0] - 89)] + 1);
                    }
                }
                this.colorCodes[2] = this.colorCodes[0];
                GameData.inventory[this.colorCodes[1]][1] = (byte) (GameData.inventory[this.colorCodes[1]][1] - 1);
                if (GameData.inventory[this.colorCodes[1]][1] <= 0) {
                    this.clearSlot(this.colorCodes[1]);
                }
                result = 6;
            } else {
                // Same as the first branch with the slot roles swapped. Here the target is cleared
                // before the applied item's count drops.
                this.clearSlot(this.colorCodes[0]);
                GameData.inventory[this.colorCodes[1]][1] = (byte) (GameData.inventory[this.colorCodes[1]][1] - 1);
                if (GameData.inventory[this.colorCodes[1]][1] <= 0) {
                    this.clearSlot(this.colorCodes[1]);
                }
                result = 7;
            }
        }
        return result;
    }

    // The higher the current level, the lower the chance of success; 111 marks an empty value.
    boolean upgradeSucceeds(int value) {
        boolean success = false;
        if (value == 111) {
            success = true;
        } else {
            // The roll is drawn for every value other than 111, even below 4 where it is ignored,
            // so each such call consumes one draw.
            int roll = this.random.nextRandom(10);
            // Values below 4, negatives included, always succeed.
            if (value < 4) {
                success = true;
            } else if (value < 11) {
                if (roll < 10 - (value - 3)) {
                    success = true;
                }
            } else if (value >= 11 && value < 30) {
                if (roll < 3) {
                    success = true;
                }
            } else if (roll < 2) {
                success = true;
            }
        }
        return success;
    }

    /**
     * Every column becomes 111 first. Then the count in column 1 is set to 0, so an empty slot
     * reads as holding zero items rather than 111.
     */
    void clearSlot(int slot) {
        for (int i2 = 0; i2 < 20; i2 = (byte) (i2 + 1)) {
            GameData.inventory[slot][i2] = (byte) 111;
        }
        GameData.inventory[slot][1] = (byte) 0;
    }

    void startRound() {
        int roll = this.random.nextRandom(10);
        int subRoll = this.random.nextRandom(3);
        // Rolls 0 and 1 give kind 1, 2 and 3 give kind 2, 4 and 5 give kind 3, and anything else
        // gives kind 4. SubRoll only matters to kind 1, where it becomes the group.
        if (roll != 0 && roll != 1) {
            if (roll != 2 && roll != 3) {
                if (roll != 4 && roll != 5) {
                    this.lastKey = this.computeCode(4, subRoll);
                } else {
                    this.lastKey = this.computeCode(3, subRoll);
                }
            } else {
                this.lastKey = this.computeCode(2, subRoll);
            }
        } else {
            this.lastKey = this.computeCode(1, subRoll);
        }
        // Marks the current area's entry, which starts at offset 30 in GameData.flags.
        GameData.flags[30 + GameData.areaIndex] = 1;
        this.cursor = 0;
        // Level is reset only after computeCode has run above, so the starting code is drawn with
        // the level of the previous round, not with level 1.
        this.level = 1;
        this.nextScreen = 40;
    }

    void rollResult() {
        // 111 stands for no code. It stays that way unless nextRandom(3) returns 1 below.
        this.lastKey = 111;
        // delay2 is added to points whether or not a code is drawn.
        GameData.points += this.delay2;
        if (this.random.nextRandom(3) == 1) {
            int roll = this.random.nextRandom(10);
            int subRoll = this.random.nextRandom(3);
            // Unlike startRound, kind 0 is reachable here, for rolls 3 to 5. Rolls 6 and up give
            // kind 4.
            if (roll == 0) {
                this.lastKey = this.computeCode(1, subRoll);
            } else if (roll == 1) {
                this.lastKey = this.computeCode(2, subRoll);
            } else if (roll == 2) {
                this.lastKey = this.computeCode(3, subRoll);
            } else if (roll != 3 && roll != 4 && roll != 5) {
                this.lastKey = this.computeCode(4, subRoll);
            } else {
                this.lastKey = this.computeCode(0, subRoll);
            }
        }
    }

    // Picks a random code of the given kind; higher levels favour higher codes.
    int computeCode(int kind, int group) {
        int code = 0;
        // This roll is drawn once per call, before the kind is examined, even for kinds that take
        // further draws below.
        int roll = this.random.nextRandom(10);
        // Given nextRandom(n) returns 0 to n - 1, the ranges are as follows. Kind 0 gives 0 to 8.
        // Kind 1 gives 9 + 10 × group up to 18 + 10 × group. Kind 2 gives 39 to 58. Kind 3 gives
        // 59 to 88. Kind 4 gives 89 to 105. A kind outside 0 to 4, or a level outside 1 to 15 for
        // kinds 1 to 3, returns 0.
        switch (kind) {
            case 0: {
                // Roll 9 gives 8. Rolls 7 and 8 draw again among 7, 6, 5 and 2. Rolls 4 to 6 pick
                // 1 or 4, and rolls 0 to 3 pick 0 or 3.
                if (roll == 9) {
                    code = 8;
                    break;
                }
                if (roll == 8 || roll == 7) {
                    int subRoll = this.random.nextRandom(4);
                    if (subRoll == 3) {
                        code = 7;
                        break;
                    }
                    if (subRoll == 2) {
                        code = 6;
                        break;
                    }
                    if (subRoll == 1) {
                        code = 5;
                        break;
                    }
                    code = 2;
                    break;
                }
                if (roll <= 6 && roll >= 4) {
                    if (this.random.nextRandom(2) == 1) {
                        code = 1;
                        break;
                    }
                    code = 4;
                    break;
                }
                if (this.random.nextRandom(2) == 1) {
                    code = 0;
                    break;
                }
                code = 3;
                break;
            }
            case 1: {
                switch (this.level) {
                    case 1: {
                        if (roll <= 9 && roll >= 7) {
                            // Group shifts the code by whole tens. For example, level 2 with roll
                            // 8 and group 2 gives 11 + 20 = 31.
                            code = 10 + group * 10;
                            break;
                        }
                        code = 9 + group * 10;
                        break;
                    }
                    case 2: {
                        if (roll == 9 || roll == 8) {
                            code = 11 + group * 10;
                            break;
                        }
                        if (roll <= 7 && roll >= 5) {
                            code = 10 + group * 10;
                            break;
                        }
                        code = 9 + group * 10;
                        break;
                    }
                    case 3: 
                    case 4: {
                        if (roll == 9 || roll == 8) {
                            code = 12 + group * 10;
                            break;
                        }
                        if (roll <= 7 && roll >= 5) {
                            code = 11 + group * 10;
                            break;
                        }
                        code = 10 + group * 10;
                        break;
                    }
                    case 5: {
                        if (roll == 9 || roll == 8) {
                            code = 13 + group * 10;
                            break;
                        }
                        if (roll == 7 && roll == 6) {
                            code = 12 + group * 10;
                            break;
                        }
                        if (roll == 5 && roll == 4) {
                            code = 11 + group * 10;
                            break;
                        }
                        code = 10 + group * 10;
                        break;
                    }
                    case 6: 
                    case 7: {
                        if (roll == 9 || roll == 8) {
                            code = 14 + group * 10;
                            break;
                        }
                        if (roll == 7 && roll == 6) {
                            code = 13 + group * 10;
                            break;
                        }
                        if (roll == 5 && roll == 4) {
                            code = 12 + group * 10;
                            break;
                        }
                        code = 11 + group * 10;
                        break;
                    }
                    case 8: {
                        if (roll == 9 || roll == 8) {
                            code = 15 + group * 10;
                            break;
                        }
                        if (roll == 7 && roll == 6) {
                            code = 14 + group * 10;
                            break;
                        }
                        if (roll == 5 && roll == 4) {
                            code = 13 + group * 10;
                            break;
                        }
                        code = 12 + group * 10;
                        break;
                    }
                    case 9: 
                    case 10: {
                        if (roll == 9 || roll == 8) {
                            code = 16 + group * 10;
                            break;
                        }
                        if (roll == 7 && roll == 6) {
                            code = 15 + group * 10;
                            break;
                        }
                        if (roll == 5 && roll == 4) {
                            code = 14 + group * 10;
                            break;
                        }
                        code = 13 + group * 10;
                        break;
                    }
                    case 11: 
                    case 12: {
                        if (roll == 9) {
                            code = 17 + group * 10;
                            break;
                        }
                        if (roll == 8 && roll == 7) {
                            code = 16 + group * 10;
                            break;
                        }
                        if (roll <= 6 && roll >= 4) {
                            code = 15 + group * 10;
                            break;
                        }
                        code = 14 + group * 10;
                        break;
                    }
                    case 13: 
                    case 14: 
                    case 15: {
                        if (roll == 9) {
                            code = 18 + group * 10;
                            break;
                        }
                        if (roll == 8 && roll == 7) {
                            code = 17 + group * 10;
                            break;
                        }
                        if (roll == 6 && roll == 5) {
                            code = 16 + group * 10;
                            break;
                        }
                        if (roll == 4 && roll == 3) {
                            code = 15 + group * 10;
                            break;
                        }
                        code = 14 + group * 10;
                        break;
                    }
                }
                break;
            }
            case 2: {
                switch (this.level) {
                    case 1: {
                        if (roll <= 9 && roll >= 7) {
                            code = 40;
                            break;
                        }
                        code = 39;
                        break;
                    }
                    case 2: {
                        if (roll == 9 || roll == 8) {
                            code = 41;
                            break;
                        }
                        if (roll <= 7 && roll >= 5) {
                            code = 40;
                            break;
                        }
                        code = 39;
                        break;
                    }
                    case 3: 
                    case 4: {
                        if (roll > 9 && roll < 7) {
                            if (roll <= 6 && roll >= 4) {
                                code = 42;
                                break;
                            }
                            code = 41;
                            break;
                        }
                        code = 43;
                        break;
                    }
                    case 5: {
                        if (roll == 9 || roll == 8) {
                            code = 45;
                            break;
                        }
                        if (roll == 7 && roll == 6) {
                            code = 44;
                            break;
                        }
                        if (roll == 5 && roll == 4) {
                            code = 43;
                            break;
                        }
                        code = 42;
                        break;
                    }
                    case 6: 
                    case 7: {
                        if (roll == 9 || roll == 8) {
                            code = 46;
                            break;
                        }
                        if (roll == 7 && roll == 6) {
                            code = 45;
                            break;
                        }
                        if (roll == 5 && roll == 4) {
                            code = 44;
                            break;
                        }
                        code = 43;
                        break;
                    }
                    case 8: {
                        if (roll == 9 || roll == 8) {
                            code = 49;
                            break;
                        }
                        if (roll == 7 && roll == 6) {
                            code = 48;
                            break;
                        }
                        if (roll == 5 && roll == 4) {
                            code = 47;
                            break;
                        }
                        code = 46;
                        break;
                    }
                    case 9: 
                    case 10: {
                        if (roll == 9 || roll == 8) {
                            code = 52;
                            break;
                        }
                        if (roll == 7 && roll == 6) {
                            code = 51;
                            break;
                        }
                        if (roll == 5 && roll == 4) {
                            code = 50;
                            break;
                        }
                        code = 47 + this.random.nextRandom(3);
                        break;
                    }
                    case 11: 
                    case 12: {
                        if (roll == 9) {
                            code = 55;
                            break;
                        }
                        if (roll == 8) {
                            code = 54;
                            break;
                        }
                        if (roll == 7) {
                            code = 53;
                            break;
                        }
                        if (roll <= 6 && roll >= 4) {
                            code = 50 + this.random.nextRandom(3);
                            break;
                        }
                        code = 47 + this.random.nextRandom(3);
                        break;
                    }
                    case 13: 
                    case 14: 
                    case 15: {
                        if (roll == 9) {
                            code = 58;
                            break;
                        }
                        if (roll == 8) {
                            code = 57;
                            break;
                        }
                        if (roll == 7) {
                            code = 56;
                            break;
                        }
                        if (roll == 6 && roll == 5) {
                            code = 53 + this.random.nextRandom(3);
                            break;
                        }
                        if (roll == 4 && roll == 3) {
                            code = 50 + this.random.nextRandom(3);
                            break;
                        }
                        code = 47 + this.random.nextRandom(3);
                        break;
                    }
                }
                break;
            }
            case 3: {
                switch (this.level) {
                    case 1: {
                        // The step of 3 keeps the three bases 59, 60 and 61 apart. Level 1 with a
                        // draw of 2 gives 59 + 6 = 65, and no 60- or 61-based code can equal it.
                        code = 59 + this.random.nextRandom(4) * 3;
                        break;
                    }
                    case 2: {
                        if (roll <= 9 && roll >= 7) {
                            code = 60 + this.random.nextRandom(4) * 3;
                            break;
                        }
                        if (roll == 9) {
                            code = 59 + this.random.nextRandom(4) * 3;
                            break;
                        }
                        break;
                    }
                    case 3: 
                    case 4: 
                    case 5: {
                        if (roll == 9) {
                            code = 71 + this.random.nextRandom(6) * 3;
                            break;
                        }
                        if (roll == 8 && roll == 7) {
                            code = 61 + this.random.nextRandom(4) * 3;
                            break;
                        }
                        if (roll <= 6 && roll >= 4) {
                            code = 60 + this.random.nextRandom(4) * 3;
                            break;
                        }
                        code = 59 + this.random.nextRandom(4) * 3;
                        break;
                    }
                    case 6: 
                    case 7: 
                    case 8: {
                        if (roll == 9) {
                            code = 72 + this.random.nextRandom(6) * 3;
                            break;
                        }
                        if (roll == 8 && roll == 7) {
                            code = 71 + this.random.nextRandom(6) * 3;
                            break;
                        }
                        if (roll <= 6 && roll >= 4) {
                            code = 61 + this.random.nextRandom(4) * 3;
                            break;
                        }
                        code = 60 + this.random.nextRandom(4) * 3;
                        break;
                    }
                    case 9: 
                    case 10: 
                    case 11: 
                    case 12: 
                    case 13: 
                    case 14: 
                    case 15: {
                        if (roll == 9) {
                            code = 73 + this.random.nextRandom(6) * 3;
                            break;
                        }
                        if (roll == 8 && roll == 7) {
                            code = 72 + this.random.nextRandom(6) * 3;
                            break;
                        }
                        if (roll <= 6 && roll >= 4) {
                            code = 71 + this.random.nextRandom(4) * 3;
                            break;
                        }
                        code = 61 + this.random.nextRandom(4) * 3;
                    }
                }
                break;
            }
            case 4: {
                // Rolls 7 to 9 give 99 to 105, and rolls 0 to 6 give 89 to 98, so the two bands
                // never overlap.
                if (roll > 6) {
                    code = 99 + this.random.nextRandom(7);
                    break;
                }
                code = 89 + this.random.nextRandom(10);
            }
        }
        return code;
    }

    String lookupFieldText(int index) {
        String text = "";
        return this.random.loadText("field_" + index);
    }

    String lookupItemText(int index) {
        String text = "";
        return this.random.loadText("item_" + index);
    }

    void playSoundForType(byte type) {
        // Each type maps to one of four looping field tracks, and unlisted types fall through to
        // field_2. Every call passes loop true and track 0, so playSound does not discard them.
        if (type == 0 || type == 9 || type == 12 || type == 15) {
            this.playSound("/sound/field_1.mid", true, 0);
        } else if (type >= 3 && type <= 5 || type == 11 || type >= 22 && type <= 25) {
            this.playSound("/sound/field_3.mid", true, 0);
        } else if (type >= 16 && type <= 18 || type == 21 || type >= 26 && type <= 31) {
            this.playSound("/sound/field_4.mid", true, 0);
        } else {
            this.playSound("/sound/field_2.mid", true, 0);
        }
    }

    String questText(int index) {
        String text = "";
        // Index 0 gives the main quest line, chosen by chapter and questStep. A chapter outside 1
        // to 7 returns the empty string.
        if (index == 0) {
            switch (GameData.chapter) {
                case 1: {
                    if (GameData.questStep < 2) {
                        text = this.random.loadText("m_quest_0");
                        break;
                    }
                    if (GameData.questStep < 5) {
                        text = this.random.loadText("m_quest_1");
                        break;
                    }
                    if (GameData.questStep < 7) {
                        text = this.random.loadText("m_quest_2");
                        break;
                    }
                    text = this.random.loadText("m_quest_3");
                    break;
                }
                case 2: {
                    // Chapters 2, 4 and 6 open on the same key the previous chapter ends with,
                    // here m_quest_3.
                    if (GameData.questStep < 1) {
                        text = this.random.loadText("m_quest_3");
                        break;
                    }
                    if (GameData.questStep < 2) {
                        text = this.random.loadText("m_quest_4");
                        break;
                    }
                    if (GameData.questStep < 7) {
                        text = this.random.loadText("m_quest_5");
                        break;
                    }
                    if (GameData.questStep < 8) {
                        text = this.random.loadText("m_quest_6");
                        break;
                    }
                    if (GameData.questStep < 9) {
                        text = this.random.loadText("m_quest_7");
                        break;
                    }
                    if (GameData.questStep < 22) {
                        text = this.random.loadText("m_quest_8");
                        break;
                    }
                    text = this.random.loadText("m_quest_9");
                    break;
                }
                case 3: {
                    if (GameData.questStep < 13) {
                        text = this.random.loadText("m_quest_10");
                        break;
                    }
                    text = this.random.loadText("m_quest_11");
                    break;
                }
                case 4: {
                    if (GameData.questStep < 2) {
                        text = this.random.loadText("m_quest_11");
                        break;
                    }
                    if (GameData.questStep >= 2 && GameData.questStep < 6) {
                        text = this.random.loadText("m_quest_12");
                        break;
                    }
                    text = this.random.loadText("m_quest_13");
                    break;
                }
                case 5: {
                    if (GameData.questStep < 3) {
                        text = this.random.loadText("m_quest_14");
                        break;
                    }
                    text = this.random.loadText("m_quest_15");
                    break;
                }
                case 6: {
                    if (GameData.questStep < 1) {
                        text = this.random.loadText("m_quest_15");
                        break;
                    }
                    text = this.random.loadText("m_quest_16");
                    break;
                }
                case 7: {
                    text = this.random.loadText("m_quest_17");
                    break;
                }
            }
        } else {
            text = this.random.loadText("s_quest_" + index);
            // Quest 5 has the current value of GameData.flags[62] appended inside its text.
            if (index == 5) {
                text = text + " -\u73b0\u5728 " + GameData.flags[62] + "\u53ea-";
            }
        }
        return text;
    }

    public void playSound(String file, boolean loop, int track) {
        // Calls with track 1, or with loop false, return before anything changes.
        if (track == 1) {
            return;
        }
        if (!loop) {
            return;
        }
        this.listener.trackId = track;
        System.out.println("soundPlayer.sound_index = " + this.listener.trackId);
        System.out.println("str = " + file);
        this.listener.setTrack(file, loop);
        // While settings.resumePending is set, the track is still stored on the listener, but
        // play() is not called here.
        if (!this.settings.resumePending) {
            this.listener.play();
        }
    }

    public void tick2(int n) {
        if (GameData.activeState == 0) {
            return;
        }
    }
}
