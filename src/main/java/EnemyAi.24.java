public class EnemyAi {

    SaveManager random;
    SpriteSet[] sprites = new SpriteSet[4];
    boolean[] finished = new boolean[3];
    int nextScreen;
    byte aiMode;
    byte auxState;
    int auxValue;
    int[][] slotStats = new int[3][8];
    int[] cooldowns = new int[3];
    int[][] targets = new int[3][3];
    /**
     * Only index 0 of this and attackOffsets is reset, always to 99, its initial value.
     */
    int[] bestDistances = {99, 0, 0};
    int[] attackOffsets = {99, 0, 0};
    byte[] order = {0, 1, 2};
    byte[] slotOrder = {0, 1, 2};
    byte[] commandState = new byte[3];
    // Debug override for combat results: 100 forces fixed damage, slot + 1 targets one slot and skill
    byte mode2;
    byte stateCode;
    int accumulatedLoad = 0;
    byte[] alerts = new byte[3];
    byte[][] flags = new byte[3][2];
    SceneRenderer config;
    public int hitCount;
    public int score;

    /**
     * A unit is threatened when an active slot (gameMode 1, not state 7) is at most stats[6] * 20
     * behind it in stats[2]. For stats[6] of 3 that is 60. The difference is signed, so slots
     * ahead always count.
     */
    boolean isUnderThreat(SpriteSet unit) {
        boolean found = false;
        for (int i = 0;  i < 3;  i++) {
            if (GameData.gameMode[slotOrder[i]] == 1 && slotStats[slotOrder[i]][0] != 7 && unit.stats[2] - slotStats[slotOrder[i]][2] <= unit.stats[6] * 20) {
                found = true;
                break;
            }
        }
        return found;
    }

    void setStance(int slot, boolean active) {
        if (GameData.gameMode[slot] == 0) {
            return;
        }
        // finished && active is tested first, so nextRandom(5) is drawn only when that part is false.
        // Failing that, one call in five still applies the stance.
        if ((finished[slot] && active) || random.nextRandom(5) == 1) {
            // Only a slot whose order entry is 0 changes. It gets state 3, a cleared stat 4
            // and its own stat 6 value of 3, 7 or 6.
            switch (slot) {
                case 0: {
                    if (order[0] == 0) {
                        slotStats[0][0] = 3;
                        slotStats[0][4] = 0;
                        slotStats[0][6] = 3;
                    }
                    break;
                }
                case 1: {
                    if (order[1] == 0) {
                        slotStats[1][0] = 3;
                        slotStats[1][4] = 0;
                        slotStats[1][6] = 7;
                    }
                    break;
                }
                case 2: {
                    if (order[2] == 0) {
                        slotStats[2][0] = 3;
                        slotStats[2][4] = 0;
                        slotStats[2][6] = 6;
                        break;
                    } else {
                        break;
                    }
                }
                default: {
                    break;
                }
            }
        }
    }

    /**
     * Only states 0, 1 and 2 change, and aiMode 1 has its own odds. Each else-if draws only when
     * the previous test failed. In aiMode 1 under threat, state 0 moves to 3 with chance 1/8, to 2
     * with 7/8 × 1/5 = 7/40, and otherwise stays.
     */
    void updateState(SpriteSet unit) {
        if (aiMode == 1) {
            if (unit.stats[0] == 0) {
                if (!isUnderThreat(unit)) {
                    if (random.nextRandom(9) == 5) {
                        unit.stats[0] = 3;
                    } else {
                        unit.stats[0] = 1;
                    }
                } else if (random.nextRandom(8) == 4) {
                    unit.stats[0] = 3;
                } else if (random.nextRandom(5) == 2) {
                    unit.stats[0] = 2;
                }
            } else if (unit.stats[0] == 1) {
                if (isUnderThreat(unit)) {
                    unit.stats[0] = 0;
                } else if (random.nextRandom(15) == 5) {
                    unit.stats[0] = 3;
                } else if (random.nextRandom(20) == 5) {
                    unit.stats[0] = 2;
                }
            } else if (unit.stats[0] == 2) {
                if (random.nextRandom(8) == 5) {
                    unit.stats[0] = 3;
                } else if (random.nextRandom(6) == 2) {
                    unit.stats[0] = 0;
                }
            }
        } else if (unit.stats[0] == 0) {
            if (!isUnderThreat(unit)) {
                if (random.nextRandom(10) == 5) {
                    unit.stats[0] = 3;
                } else {
                    unit.stats[0] = 1;
                }
            } else if (random.nextRandom(10) == 4) {
                unit.stats[0] = 3;
            } else if (random.nextRandom(6) == 2) {
                unit.stats[0] = 2;
            }
        } else if (unit.stats[0] == 1) {
            if (isUnderThreat(unit)) {
                unit.stats[0] = 0;
            } else if (random.nextRandom(20) == 5) {
                unit.stats[0] = 3;
            } else if (random.nextRandom(20) == 5) {
                unit.stats[0] = 2;
            }
        } else if (unit.stats[0] == 2) {
            if (random.nextRandom(10) == 5) {
                unit.stats[0] = 3;
            } else if (random.nextRandom(6) == 2) {
                unit.stats[0] = 0;
            }
        }
    }

    /**
     * moveType 3 hits only sprite targetId. Other types hit every live sprite in range. A nextScreen
     * of 100 silences every effect here.
     */
    void resolveMove(int actor, int targetId, int play, int moveType, int skill) {
        // A moveType 3 with a null sprite falls into the loop below. There 3 is rejected by both
        // the range branch and the 4/5 check, so nobody is hit.
        if (moveType == 3 && this.sprites[targetId] != null) {

            int outcome = this.rollOutcome(actor, targetId, skill, 0);

            this.sprites[targetId].facing = 0;

            // A miss on a target already in state 5 takes the hit branch, which keeps it in state
            // 5 and resets stats[5]. On a real miss hp is still checked, so a target already at or
            // below zero becomes state 7 here without adding to accumulatedLoad.
            if (outcome == 0 && this.sprites[targetId].stats[0] != 5) {
                this.sprites[targetId].stats[0] = 4;
                this.sprites[targetId].stats[5] = 0;
                this.sprites[targetId].facing = 2;

                if (this.nextScreen != 100) {
                    this.tick2(10);
                }

                if (this.sprites[targetId].stats[8] <= 0) {
                    this.sprites[targetId].stats[0] = 7;
                    if (this.nextScreen != 100) {
                        if (this.random.nextRandom(2) == 0) {
                            this.tick2(12);
                        } else {
                            this.tick2(13);
                        }
                    }
                }
            } else {
                // This reads the state before it is overwritten below. stats[3] survives only when
                // the target was already in state 5 or its stats[7] is 1.
                if (this.sprites[targetId].stats[0] != 5 && this.sprites[targetId].stats[7] != 1) {
                    this.sprites[targetId].stats[3] = 0;
                }

                if (this.sprites[targetId].stats[8] <= 0) {
                    this.sprites[targetId].stats[0] = 7;
                    this.accumulateLoad(actor, targetId);

                    if (this.nextScreen != 100) {
                        // Targets with stats[4] in 1..8 or equal to 21 always get effect 12.
                        // Others get 12 or 13 by coin flip, the only case that draws a random
                        // number here.
                        if ((this.sprites[targetId].stats[4] >= 1 && this.sprites[targetId].stats[4] <= 8) || this.sprites[targetId].stats[4] == 21) {
                            this.tick2(12);
                        } else if (this.random.nextRandom(2) == 0) {
                            this.tick2(12);
                        } else {
                            this.tick2(13);
                        }
                    }
                } else {
                    this.sprites[targetId].stats[0] = 5;
                    if (outcome == 2) {
                        this.sprites[targetId].facing = 1;
                        if (this.nextScreen != 100) {
                            this.tick2(3);
                        }
                    } else if (this.nextScreen != 100) {
                        this.tick2(0);
                    }
                }

                this.sprites[targetId].stats[5] = 0;
                // Actor 1 with skill 2 sets stats[7] to 1. In rollOutcome that makes the next
                // typeSkill 0 attack land while the target stays in state 5.
                if (actor == 1 && skill == 2) {
                    this.sprites[targetId].stats[7] = 1;
                } else {
                    this.sprites[targetId].stats[7] = 0;
                }
            }
        } else {
            for (int i = 0;  i < this.sprites.length;  i++) {

                if (this.sprites[i] == null || this.sprites[i].stats[0] == 7) {
                    continue;
                }
                // Moves 0, 1, 2 and 6 use play as the range and never reach the check below. Moves
                // 4 and 5 use config.speed + 60, and any other moveType hits nothing.
                if (moveType == 0 || moveType == 1 || moveType == 2 || moveType == 6) {
                    // The difference is signed, so any sprite whose stats[2] is at or below the
                    // actor's passes however far away it is. Each sprite in range gets its own
                    // rollOutcome call.
                    if (this.sprites[i].stats[2] - this.slotStats[actor][2] < play) {

                        int outcome = this.rollOutcome(actor, i, skill, 0);

                        this.sprites[i].facing = 0;

                        if (outcome == 0 && this.sprites[i].stats[0] != 5) {
                            this.sprites[i].stats[0] = 4;
                            this.sprites[i].stats[5] = 0;
                            this.sprites[i].facing = 2;

                            if (this.nextScreen != 100) {
                                this.tick2(10);
                            }

                            if (this.sprites[i].stats[8] <= 0) {
                                this.sprites[i].stats[0] = 7;
                                if (this.nextScreen != 100) {
                                    if (this.random.nextRandom(2) == 0) {
                                        this.tick2(12);
                                    } else {
                                        this.tick2(13);
                                    }
                                }
                            }
                        } else {
                            if (this.sprites[i].stats[0] != 5 && this.sprites[i].stats[7] != 1) {
                                this.sprites[i].stats[3] = 0;
                            }

                            if (this.sprites[i].stats[8] <= 0) {
                                this.sprites[i].stats[0] = 7;
                                this.accumulateLoad(actor, i);

                                if (this.nextScreen != 100) {
                                    if ((this.sprites[i].stats[4] >= 1 && this.sprites[i].stats[4] <= 8) || this.sprites[i].stats[4] == 21) {
                                        this.tick2(12);
                                    } else if (this.random.nextRandom(2) == 0) {
                                        this.tick2(12);
                                    } else {
                                        this.tick2(13);
                                    }
                                }
                            } else {
                                this.sprites[i].stats[0] = 5;

                                if (outcome == 2) {
                                    this.sprites[i].facing = 1;
                                    if (this.nextScreen != 100) {
                                        this.tick2(3);
                                    }
                                } else if (this.nextScreen != 100) {
                                    // moveType 2 always plays effect 0. Moves 0, 1 and 6 play
                                    // effect 0 one time in three and effect 2 otherwise.
                                    if (moveType == 2) {
                                        this.tick2(0);
                                    } else if (this.random.nextRandom(3) == 0) {
                                        this.tick2(0);
                                    } else {
                                        this.tick2(2);
                                    }
                                }
                            }

                            this.sprites[i].stats[5] = 0;
                            // stats[7] records which ranged move last hit: 0, 1, 2 and 3 for
                            // moveTypes 0, 1, 2 and 6.
                            if (moveType == 0) {
                                this.sprites[i].stats[7] = 0;
                            } else if (moveType == 1) {
                                this.sprites[i].stats[7] = 1;
                            } else if (moveType == 2) {
                                this.sprites[i].stats[7] = 2;
                            } else if (moveType == 6) {
                                this.sprites[i].stats[7] = 3;
                            }
                        }
                    }
                    continue;
                }
                if (this.sprites[i].stats[2] - this.slotStats[actor][2] < this.config.speed + 60) {
                    if (moveType != 4 && moveType != 5) {
                        continue;
                    }

                    int outcome = this.rollOutcome(actor, i, skill, 0);

                    this.sprites[i].facing = 0;

                    if (outcome == 0 && this.sprites[i].stats[0] != 5) {
                        this.sprites[i].stats[0] = 4;
                        this.sprites[i].stats[5] = 0;
                        this.sprites[i].facing = 2;

                        if (this.nextScreen != 100) {
                            this.tick2(10);
                        }

                        if (this.sprites[i].stats[8] <= 0) {
                            this.sprites[i].stats[0] = 7;
                            if (this.nextScreen != 100) {
                                if (this.random.nextRandom(2) == 0) {
                                    this.tick2(12);
                                } else {
                                    this.tick2(13);
                                }
                            }
                        }
                    } else {
                        if (this.sprites[i].stats[0] != 5 && this.sprites[i].stats[7] != 1) {
                            this.sprites[i].stats[3] = 0;
                        }
                        if (this.sprites[i].stats[8] <= 0) {
                            this.sprites[i].stats[0] = 7;
                            this.accumulateLoad(actor, i);

                            if (this.nextScreen != 100) {
                                if ((this.sprites[i].stats[4] >= 1 && this.sprites[i].stats[4] <= 8) || this.sprites[i].stats[4] == 21) {
                                    this.tick2(12);
                                } else if (this.random.nextRandom(2) == 0) {
                                    this.tick2(12);
                                } else {
                                    this.tick2(13);
                                }
                            }
                        } else {
                            // Moves 4 and 5 leave a surviving target in state 5 or 6, not the
                            // fixed 5 of the other moves, and always clear stats[7].
                            this.sprites[i].stats[0] = moveType + 1;
                            if (outcome == 2) {
                                this.sprites[i].facing = 1;
                                if (this.nextScreen != 100) {
                                    this.tick2(3);
                                }
                            } else if (this.nextScreen != 100) {
                                this.tick2(0);
                            }
                        }

                        this.sprites[i].stats[5] = 0;
                        this.sprites[i].stats[7] = 0;
                    }
                }
            }
        }
    }

    /**
     * play 0 hits slot target with no range test. play 1 and 2 hit every active, standing slot in
     * range.
     */
    void resolveAttack(int target, int actor, int range, int play, int skill) {

        if (play == 0) {
            int outcome = this.rollOutcome(actor, target, skill, 1);

            // Damage was already applied inside rollOutcome, so turning the outcome into a miss
            // here changes only the state and alert handling and leaves hit points reduced. With
            // nextScreen at 100 this happens two times in three.
            if (this.nextScreen == 100 && this.random.nextRandom(3) != 1) {
                outcome = 0;
            }

            this.alerts[target] = 0;

            // While slotStats[0][6] is 8 the outcome for slot 0 is ignored and alerts stays 0. The
            // slot is knocked out only if its hp is already at or below zero.
            if (target == 0 && this.slotStats[0][6] == 8) {
                if (GameData.hp[target] <= 0) {
                    this.bestDistances[0] = 99;
                    this.attackOffsets[0] = 99;
                    this.cooldowns[target] = 0;
                    this.targets[target][0] = 99;
                    this.commandState[target] = 0;
                    this.slotStats[target][4] = 0;
                    this.slotStats[target][6] = 0;
                    this.slotStats[target][0] = 6;

                    // hp is set back to 1 before reorderSlots rather than left at or below zero.
                    GameData.hp[target] = 1;
                    reorderSlots(target);
                }
            } else if (outcome == 0) {
                this.alerts[target] = 2;
                this.slotStats[target][0] = 5;
                this.slotStats[target][4] = 0;
                this.finished[target] = false;
                // This effect plays even when nextScreen is 100.
                this.tick2(10);
            } else {
                this.finished[target] = false;
                if (target == 0) {
                    this.bestDistances[0] = 99;
                    this.attackOffsets[0] = 99;
                }
                this.cooldowns[target] = 0;
                this.targets[target][0] = 99;
                this.commandState[target] = 0;
                this.slotStats[target][4] = 0;
                this.slotStats[target][6] = 0;

                if (GameData.hp[target] > 0) {
                    this.slotStats[target][0] = 4;
                    if (outcome == 2) {
                        this.alerts[target] = 1;
                    }
                } else {
                    this.slotStats[target][0] = 6;
                    GameData.hp[target] = 1;
                    reorderSlots(target);
                }
            }

            return;
        }

        for (int i = 0;  i < 3;  i++) {

            if (GameData.gameMode[i] == 0 || this.slotStats[i][0] == 6 || this.slotStats[i][0] == 7) {
                continue;
            }

            // A slot is skipped unless play is 1 and it is within range, or play is 2 and it is
            // within config.speed + 60. Any other nonzero play hits no slot. The difference is
            // sprite minus slot, the reverse of resolveMove.
            if ((play != 1 || this.sprites[actor].stats[2] - this.slotStats[i][2] >= range) &&
                (play != 2 || this.sprites[actor].stats[2] - this.slotStats[i][2] >= this.config.speed + 60)) {
                continue;
            }

            int outcome = this.rollOutcome(actor, i, skill, 1);

            if (this.nextScreen == 100 && this.random.nextRandom(3) != 1) {
                outcome = 0;
            }

            this.alerts[i] = 0;

            if (i == 0 && this.slotStats[0][6] == 8) {
                if (GameData.hp[i] <= 0) {
                    this.finished[i] = false;
                    this.bestDistances[0] = 99;
                    this.attackOffsets[0] = 99;
                    this.cooldowns[i] = 0;
                    this.targets[i][0] = 99;
                    this.commandState[i] = 0;
                    this.slotStats[i][4] = 0;
                    this.slotStats[i][6] = 0;
                    this.slotStats[i][0] = 6;

                    GameData.hp[i] = 1;
                    reorderSlots(i);
                }
            } else if (outcome == 0) {
                this.alerts[i] = 2;
                this.slotStats[i][0] = 5;
                this.slotStats[i][4] = 0;
                this.finished[i] = false;
                this.tick2(10);
            } else {
                this.finished[i] = false;
                if (i == 0) {
                    this.bestDistances[0] = 99;
                    this.attackOffsets[0] = 99;
                }
                this.cooldowns[i] = 0;
                this.targets[i][0] = 99;
                this.commandState[i] = 0;
                this.slotStats[i][4] = 0;
                this.slotStats[i][6] = 0;

                if (GameData.hp[i] > 0) {
                    // A surviving slot hit by a play 2 attack goes to state 8, not 4, except when
                    // nextScreen is 100.
                    if (this.nextScreen != 100 && play == 2) {
                        this.slotStats[i][0] = 8;
                    } else {
                        this.slotStats[i][0] = 4;
                    }
                    if (outcome == 2) {
                        this.alerts[i] = 1;
                    }
                } else {
                    this.slotStats[i][0] = 6;
                    GameData.hp[i] = 1;
                    reorderSlots(i);
                }
            }
        }
    }

    // Returns 0 on a miss, 1 on a hit and 2 on a critical hit; damage is applied on a hit.
    int rollOutcome(int challenger, int defender, int strategy, int typeSkill) {
        // With typeSkill 0 a slot (challenger 0 to 2) attacks sprite defender. With typeSkill 1
        // sprite challenger attacks slot defender. Any other index leaves both chances at 0, so
        // hitChance ends at 50 and critChance at 0.
        int hitChance = 0;
        int critChance = 0;

        if (typeSkill == 0) {
            switch (challenger) {
                case 0:
                    if (strategy == 0) {
                        // Example: hit 30, stat 7 sum 0 and defender stats[9] of 12 give 85 + 18 /
                        // 3 = 91 and crit 5 + 18 / 5 = 8. Integer division truncates toward zero,
                        // so a gap of -7 removes only 2.
                        hitChance = 85 + this.equipmentBonus(challenger, 9) + (GameData.hit[challenger] + this.equipmentBonus(challenger, 7) - this.sprites[defender].stats[9]) / 3;
                        critChance = 5 + this.equipmentBonus(challenger, 11) + (GameData.hit[challenger] + this.equipmentBonus(challenger, 7) - this.sprites[defender].stats[9]) / 5;
                        break;
                    }
                    hitChance = 70 + this.equipmentBonus(challenger, 9) + (GameData.lv[challenger] + this.equipmentBonus(challenger, 8) - this.sprites[defender].stats[10]) / 3;
                    critChance = 1 + this.equipmentBonus(challenger, 11) + (GameData.lv[challenger] + this.equipmentBonus(challenger, 8) - this.sprites[defender].stats[10]) / 5;
                    break;
                case 1:
                    if (strategy == 0) {
                        hitChance = 70 + this.equipmentBonus(challenger, 9) + (GameData.hit[challenger] + this.equipmentBonus(challenger, 7) - this.sprites[defender].stats[9]) / 3;
                        critChance = 1 + this.equipmentBonus(challenger, 11) + (GameData.hit[challenger] + this.equipmentBonus(challenger, 7) - this.sprites[defender].stats[9]) / 5;
                        break;
                    }
                    hitChance = 80 + this.equipmentBonus(challenger, 9) + (GameData.lv[challenger] + this.equipmentBonus(challenger, 8) - this.sprites[defender].stats[10]) / 3;
                    critChance = 1 + this.equipmentBonus(challenger, 11) + (GameData.lv[challenger] + this.equipmentBonus(challenger, 8) - this.sprites[defender].stats[10]) / 5;
                    break;
                case 2:
                    if (strategy == 0) {
                        hitChance = 75 + this.equipmentBonus(challenger, 9) + (GameData.hit[challenger] + this.equipmentBonus(challenger, 7) - this.sprites[defender].stats[9]) / 3;
                        critChance = 2 + this.equipmentBonus(challenger, 11) + (GameData.hit[challenger] + this.equipmentBonus(challenger, 7) - this.sprites[defender].stats[9]) / 5;
                        break;
                    }
                    hitChance = 75 + this.equipmentBonus(challenger, 9) + (GameData.lv[challenger] + this.equipmentBonus(challenger, 8) - this.sprites[defender].stats[10]) / 3;
                    critChance = 1 + this.equipmentBonus(challenger, 11) + (GameData.lv[challenger] + this.equipmentBonus(challenger, 8) - this.sprites[defender].stats[10]) / 5;
                    break;
                default:
                    break;
            }
        } else if (defender == 0) {
            if (strategy == 0) {
                hitChance = 80 - this.equipmentBonus(defender, 10) + (this.sprites[challenger].stats[9] - (GameData.hit[defender] + this.equipmentBonus(defender, 7))) / 3;
                critChance = 1 + (this.sprites[challenger].stats[9] - (GameData.hit[defender] + this.equipmentBonus(defender, 7))) / 5;
            } else {
                hitChance = 90 - this.equipmentBonus(defender, 10) + (this.sprites[challenger].stats[10] - (GameData.lv[defender] + this.equipmentBonus(defender, 8))) / 3;
                critChance = 5 + (this.sprites[challenger].stats[10] - (GameData.lv[defender] + this.equipmentBonus(defender, 8))) / 5;
            }
        } else if (defender == 1) {
            if (strategy == 0) {
                hitChance = 90 - this.equipmentBonus(defender, 10) + (this.sprites[challenger].stats[9] - (GameData.hit[defender] + this.equipmentBonus(defender, 7))) / 3;
                critChance = 5 + (this.sprites[challenger].stats[9] - (GameData.hit[defender] + this.equipmentBonus(defender, 7))) / 5;
            } else {
                hitChance = 70 - this.equipmentBonus(defender, 10) + (this.sprites[challenger].stats[10] - (GameData.lv[defender] + this.equipmentBonus(defender, 8))) / 3;
                critChance = 1 + (this.sprites[challenger].stats[10] - (GameData.lv[defender] + this.equipmentBonus(defender, 8))) / 5;
            }
        } else if (defender == 2) {
            if (strategy == 0) {
                hitChance = 85 - this.equipmentBonus(defender, 10) + (this.sprites[challenger].stats[9] - (GameData.hit[defender] + this.equipmentBonus(defender, 7))) / 3;
                critChance = 3 + (this.sprites[challenger].stats[9] - (GameData.hit[defender] + this.equipmentBonus(defender, 7))) / 5;
            } else {
                hitChance = 80 - this.equipmentBonus(defender, 10) + (this.sprites[challenger].stats[10] - (GameData.lv[defender] + this.equipmentBonus(defender, 8))) / 3;
                critChance = 2 + (this.sprites[challenger].stats[10] - (GameData.lv[defender] + this.equipmentBonus(defender, 8))) / 5;
            }
        }

        // Held within 50..100, so every attack has at least an even chance to land.
        if (hitChance > 100) {
            hitChance = 100;
        } else if (hitChance < 50) {
            hitChance = 50;
        }

        // Drawn before the mode2 check, so one number is used on every call, forced or not.
        // The crit roll below is drawn only on a hit.
        int roll = this.random.nextRandom(100);
        int outcome;

        // Under mode2 the hit roll and the state-9 check are skipped, and the outcome is
        // always a plain hit. computeDamage then returns 30, 100 or 0.
        if (this.mode2 != 0) {
            outcome = 1;
            this.applyDamage(typeSkill, defender, strategy, this.computeDamage(challenger, defender, strategy, typeSkill));
        } else if (typeSkill == 0 && this.sprites[defender].stats[0] == 5 && this.sprites[defender].stats[7] == 1 || roll < hitChance) {
            // A slot in state 9 always avoids a typeSkill 1 attack even when the roll succeeds,
            // and no crit roll is drawn.
            if (typeSkill == 1 && this.slotStats[defender][0] == 9) {
                outcome = 0;
            } else {
                // Crit chance is clamped to 0..40 only after a hit.
                if (critChance > 40) {
                    critChance = 40;
                } else if (critChance < 0) {
                    critChance = 0;
                }
                int damage;
                if (this.random.nextRandom(100) < critChance) {
                    outcome = 2;
                    // A crit adds 20 percent, truncated. For example 17 becomes 20, and the
                    // minimum of 2 stays 2.
                    damage = this.computeDamage(challenger, defender, strategy, typeSkill) * 120 / 100;
                } else {
                    outcome = 1;
                    damage = this.computeDamage(challenger, defender, strategy, typeSkill);
                }
                this.applyDamage(typeSkill, defender, strategy, damage);
            }
        } else {
            outcome = 0;
        }

        return outcome;
    }

    int computeDamage(int challenger, int defender, int strategy, int typeSkill) {
        int damage = 0;

        if (typeSkill == 0) {
            if (strategy == 0) {
                // This is a uniform roll between the stat 0 and stat 1 sums, inclusive. The upper
                // sum must not be below the lower, or nextRandom gets a bound of zero or less and
                // throws.
                final int variance = this.equipmentBonus(challenger, 0) + this.random.nextRandom(this.equipmentBonus(challenger, 1) - this.equipmentBonus(challenger, 0) + 1);
                damage = GameData.avoid[challenger] / 3 + (GameData.hit[challenger] + this.equipmentBonus(challenger, 7)) / 3 + variance + 0;
            } else {
                damage = GameData.avoid[challenger] / 3 + (GameData.lv[challenger] + this.equipmentBonus(challenger, 8)) / 2 + 1;
                damage = this.rollValue(damage, challenger, strategy, GameData.magic[challenger][(strategy - 1) * 3 + 1]) + 0;
            }
        } else {
            // The same inclusive rule applies to the defender's stat 2 and 3 sums. This roll is
            // drawn before the damage roll.
            final int defenseRoll = this.equipmentBonus(defender, 2) + this.random.nextRandom(this.equipmentBonus(defender, 3) - this.equipmentBonus(defender, 2) + 1);

            int levelBonus = 2;

            if (strategy == 0) {
                // Example: level 10 and stats[9] of 15 give 5 + 5 + 2 = 12, scaled by 120..140
                // percent to 14..16 before defense is subtracted.
                damage = (this.sprites[challenger].level / 2 + this.sprites[challenger].stats[9] / 3 + levelBonus) * (120 + this.random.nextRandom(21)) / 100;
                damage -= GameData.avoid[defender] / 3 + (GameData.hit[defender] + this.equipmentBonus(defender, 7)) / 3 + defenseRoll;
            } else {
                int skillBonus = 0;

                // The bonus raises the 100..120 percent range by up to 20 for strategy 8.
                // Strategies not listed get none.
                if (strategy == 3 || strategy == 4 || strategy == 5) {
                    skillBonus = 5;
                } else if (strategy == 2 || strategy == 6) {
                    skillBonus = 10;
                } else if (strategy == 7) {
                    skillBonus = 15;
                } else if (strategy == 8) {
                    skillBonus = 20;
                }

                damage = (this.sprites[challenger].level / 2 + this.sprites[challenger].stats[10] / 3 + levelBonus) * (100 + skillBonus + this.random.nextRandom(21)) / 100;
                damage -= GameData.avoid[defender] / 3 + (GameData.lv[defender] + this.equipmentBonus(defender, 8)) / 3 + defenseRoll;
            }
        }

        // The floor of 2 comes first, then nextScreen 104 zeroes the damage, then mode2
        // overrides both. Reordering changes which rule wins.
        if (damage < 2) {
            damage = 2;
        }

        if (this.nextScreen == 104) {
            damage = 0;
        }

        if (this.mode2 != 0) {
            if (this.mode2 == 100) {
                damage = 30;
            } else if (this.mode2 == challenger + 1 && this.stateCode == strategy) {
                damage = 100;
            } else {
                damage = 0;
            }
        }

        return damage;
    }

    void applyDamage(int typeSkill, int target, int strategy, int damage) {
        if (typeSkill == 0) {
            // Sprite hp in stats[8] has no floor and can go negative, which is why callers test
            // for at or below zero. stats[11] keeps the last damage taken.
            this.sprites[target].stats[11] = damage;
            final int[] stats = this.sprites[target].stats;
            final int hpIndex = 8;
            stats[hpIndex] -= damage;
        } else {
            if (strategy != 0) {
                // Skills are reduced by the target's stat 4 sum as a percent. Results under 2
                // become 1, so 2 damage at 60 percent gives 0 and is raised to 1. Plain attacks
                // skip this and keep computeDamage's floor of 2.
                damage = damage * (100 - this.equipmentBonus(target, 4)) / 100;
                if (damage < 2) {
                    damage = 1;
                }
            }
            // This is recorded before the deductEnabled check, so it is set even when hp stays
            // untouched.
            this.slotStats[target][7] = damage;
            // deductEnabled is static, shared by every EnemyAi, and starts true. Slot hp is not
            // reduced while it stays set.
            if (EnemyAi.deductEnabled) {
                return;
            }
            final short[] hp = GameData.hp;
            final int slot = target;
            hp[slot] -= damage;
        }
    }

    void accumulateLoad(int from, int target) {
        // Example: level 10 adds 100 / 2 + 10 = 60.
        this.accumulatedLoad += this.sprites[target].level * this.sprites[target].level / 2 + this.sprites[target].level;
    }

    public static boolean deductEnabled = true;
}
