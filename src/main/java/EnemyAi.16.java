/**
 * Runs the scripted prologue and the per-frame battle update for up to three party actors, their
 * effect slots and up to four sprites. slotStats[i][0] is the action code and slotStats[i][4] that
 * action's frame counter.
 */
public class EnemyAi {
    static final int ARENA_CENTER = 33;
    static final int SEQUENCE_LENGTH = 41;
    static final int DEFAULT_DELAY = 21;
    SaveManager random;
    SpriteSet[] sprites = new SpriteSet[4];
    int nextScreen;
    int phase;
    int elapsed;
    int blinkPhase;
    String message;
    int scenarioIndex;
    byte mode;
    int selection;
    byte cycleLength;
    int[][] slotStats = new int[3][8];
    int[] cooldowns = new int[3];
    int[][] targets = new int[3][3];
    int[][] markerPos = new int[3][4];
    /**
     * A timer of 0 means that effect slot is idle. A non-zero timer means the effect is running
     * and counts its frames.
     */
    byte[] cooldown2 = {0, 0, 0};
    byte[] chooseDirection = {0, 0, 0};
    byte activeIndex;
    byte[] order = {0, 1, 2};
    byte[] slotOrder = {0, 1, 2};
    byte cursor2;
    int delay2 = 0;
    int lastKey = 0;
    byte[][] flags = new byte[3][2];
    byte[][] cells = new byte[3][2];
    byte actionId;
    public int hitCount;
    public int score;
    public int coins;

    // Scripted prologue: each step waits for the timer, then changes the lead actor's action or loads the next text.
    void advanceScript() {
        blinkPhase++;
        if (actionId == 0 && blinkPhase > 8) {
            actionId++;
            blinkPhase = 0;
        } else if (actionId != 1) {
            if (actionId == 2 && blinkPhase > 3) {
                actionId++;
                blinkPhase = 0;
                // Each step that sets an action also zeroes slotStats[0][4], so action 3's frame
                // counter restarts at its first frame.
                slotStats[0][0] = 3;
                slotStats[0][4] = 0;
            } else if (actionId == 3 && blinkPhase > 6) {
                actionId++;
                blinkPhase = 0;
                slotStats[0][0] = 1;
                slotStats[0][4] = 0;
            } else if (actionId == 4 && blinkPhase > 8) {
                actionId++;
                blinkPhase = 0;
                slotStats[0][0] = 3;
                slotStats[0][4] = 0;
            } else if (actionId == 5 && blinkPhase > 6) {
                actionId++;
                blinkPhase = 0;
                message = this.random.loadText("prologue_2");
                // Char code 36 is '$'. The page count is the two characters just before the last
                // '$', trimmed: "...12$" gives 12 and " 7$" gives 7. With no '$' the substring
                // throws StringIndexOutOfBoundsException, and a non-numeric pair throws
                // NumberFormatException.
                scenarioIndex = Integer.parseInt(message.substring(message.lastIndexOf(36) - 2, message.lastIndexOf(36)).trim());
                elapsed = 0;
            } else if (actionId != 6) {
                if (actionId == 7 && blinkPhase > 3) {
                    actionId++;
                    blinkPhase = 0;
                    slotStats[0][0] = 3;
                    slotStats[0][4] = 0;
                } else if (actionId == 8 && blinkPhase > 3) {
                    actionId++;
                    blinkPhase = 0;
                    slotStats[0][0] = 1;
                    slotStats[0][4] = 0;
                } else if (actionId == 9 && blinkPhase > 7) {
                    actionId++;
                    blinkPhase = 0;
                    slotStats[0][0] = 3;
                    slotStats[0][4] = 0;
                } else if (actionId == 10 && blinkPhase > 5) {
                    actionId++;
                    blinkPhase = 0;
                    slotStats[0][0] = 3;
                    slotStats[0][4] = 0;
                } else if (actionId == 11 && blinkPhase > 10) {
                    actionId++;
                    blinkPhase = 0;
                    System.out.println("hehehehhehehe");
                    sprites[0] = new SpriteSet(22, 0, 0);
                    slotStats[0][0] = 1;
                    slotStats[0][4] = 0;
                } else if (actionId == 12 && blinkPhase > 13) {
                    actionId++;
                    blinkPhase = 0;
                    slotStats[0][0] = 0;
                    slotStats[0][4] = 0;
                    System.out.println("1111111111111111");
                    message = this.random.loadText("prologue_3");
                    scenarioIndex = Integer.parseInt(message.substring(message.lastIndexOf(36) - 2, message.lastIndexOf(36)).trim());
                    elapsed = 0;
                } else if (actionId != 13) {
                    if (actionId == 14 && blinkPhase > 8) {
                        actionId++;
                        blinkPhase = 0;
                        slotStats[0][0] = 1;
                        slotStats[0][4] = 0;
                    } else if (actionId == 15 && blinkPhase > 3) {
                        actionId++;
                        blinkPhase = 0;
                        slotStats[0][0] = 8;
                        slotStats[0][4] = 0;
                    } else if (actionId == 16 && blinkPhase > 3) {
                        actionId++;
                        blinkPhase = 0;
                        slotStats[0][0] = 2;
                        slotStats[0][4] = 0;
                    } else if (actionId == 17 && blinkPhase > 3) {
                        actionId++;
                        blinkPhase = 0;
                        slotStats[0][0] = 8;
                        slotStats[0][4] = 0;
                        message = this.random.loadText("prologue_4");
                        scenarioIndex = Integer.parseInt(message.substring(message.lastIndexOf(36) - 2, message.lastIndexOf(36)).trim());
                        System.out.println(new StringBuffer().append("text_page = ").append(scenarioIndex).toString());
                        elapsed = 0;
                    } else if (actionId != 18) {
                        if (actionId == 19 && blinkPhase > 2) {
                            actionId++;
                            blinkPhase = 0;
                            slotStats[0][0] = 0;
                            slotStats[0][4] = 0;
                            message = this.random.loadText("prologue_5");
                            scenarioIndex = Integer.parseInt(message.substring(message.lastIndexOf(36) - 2, message.lastIndexOf(36)).trim());
                            elapsed = 0;
                        } else if (actionId != 20) {
                            if (actionId == 21 && blinkPhase > 2) {
                                actionId++;
                                blinkPhase = 0;
                                slotStats[0][0] = 9;
                                slotStats[0][4] = 0;
                            } else if (actionId == 22 && blinkPhase > 10) {
                                actionId++;
                                blinkPhase = 0;
                                message = this.random.loadText("prologue_6");
                                scenarioIndex = Integer.parseInt(message.substring(message.lastIndexOf(36) - 2, message.lastIndexOf(36)).trim());
                                elapsed = 0;
                            } else if (actionId != 23 && actionId == 24 && blinkPhase > 3) {
                                actionId++;
                                blinkPhase = 0;
                                elapsed = 0;
                                message = null;
                            }
                        }
                    }
                }
            }
        }
        cooldowns[0] = 0;
        targets[0][0] = 99;
        switch (slotStats[0][0]) {
            case 0:
                slotStats[0][1] = 0;
                // The idle frame cycles -6, -8, -7, -5 and back to -6. Any other value restarts
                // the cycle at -6.
                if (slotStats[0][3] == -6) {
                    slotStats[0][3] = -8;
                } else if (slotStats[0][3] == -8) {
                    slotStats[0][3] = -7;
                } else if (slotStats[0][3] == -7) {
                    slotStats[0][3] = -5;
                } else {
                    slotStats[0][3] = -6;
                }
                break;
            case 1:
            case 6:
                if (slotStats[0][0] == 1) {
                    tick(-10);
                } else {
                    slotStats[0][2] += 10;
                }
                slotStats[0][1] = 1;
                slotStats[0][3] = -7;
                break;
            case 2:
            case 7:
                if (slotStats[0][0] == 2) {
                    tick(10);
                } else {
                    slotStats[0][2] -= 10;
                }
                slotStats[0][1] = 8;
                slotStats[0][3] = -7;
                break;
            case 3:
                slotStats[0][4]++;
                if (slotStats[0][4] == 1) {
                    tick(-2);
                    slotStats[0][1] = 2;
                    slotStats[0][3] = -7;
                } else if (slotStats[0][4] == 2) {
                    tick(-3);
                    slotStats[0][1] = 3;
                    slotStats[0][3] = -7;
                } else if (slotStats[0][4] == 3) {
                    tick(-1);
                    slotStats[0][1] = 3;
                    slotStats[0][3] = -7;
                    // A new effect starts only when slot 0 is idle (timer 0). Which effect starts
                    // depends on the current prologue step. Otherwise the third frame falls
                    // through to resolveMove.
                    if (cooldown2[0] == 0 && actionId == 3) {
                        markerPos[0][3] = 0;
                        markerPos[0][1] = slotStats[0][2];
                        cooldown2[0] = 1;
                        chooseDirection[0] = 0;
                    } else if (cooldown2[0] == 0 && (actionId == 11 || actionId == 14)) {
                        slotStats[1][2] = slotStats[0][2];
                        markerPos[0][3] = 0;
                        cooldown2[0] = 1;
                        chooseDirection[0] = 2;
                    } else if (cooldown2[0] == 0 && actionId == 8) {
                        markerPos[0][3] = 0;
                        markerPos[0][1] = slotStats[0][2];
                        cooldown2[0] = 1;
                        chooseDirection[0] = 3;
                    } else if (cooldown2[0] == 0 && actionId == 5) {
                        slotStats[1][2] = slotStats[0][2];
                        markerPos[0][3] = 0;
                        cooldown2[0] = 1;
                        chooseDirection[0] = 4;
                    } else {
                        resolveMove(0, 0, 15, 0, 0);
                    }
                } else if (slotStats[0][4] == 4) {
                    tick(-1);
                    slotStats[0][1] = 3;
                    slotStats[0][3] = -7;
                } else if (slotStats[0][4] == 5) {
                    slotStats[0][0] = 0;
                    slotStats[0][1] = 0;
                    slotStats[0][3] = -6;
                    slotStats[0][4] = 0;
                }
                break;
            case 8:
                slotStats[0][1] = 9;
                slotStats[0][3] = -6;
                break;
            case 9:
                slotStats[0][1] = 10;
                // Each frame toggles between position 62 with frame 11 and position 58 with frame
                // 14.
                if (slotStats[0][2] == 62) {
                    slotStats[0][2] = 58;
                    slotStats[0][3] = 14;
                } else {
                    slotStats[0][2] = 62;
                    slotStats[0][3] = 11;
                }
                break;
        }
        if (cooldown2[0] != 0 && chooseDirection[0] == 0) {
            cooldown2[0]++;
            if (cooldown2[0] % 2 == 0) {
                markerPos[0][0] = 6;
            } else {
                markerPos[0][0] = 7;
            }
            markerPos[0][1] += 15;
            markerPos[0][2] = 0;
            // The timer runs from 2 to 14 while moving and checking hits, 13 frames at +15 each.
            // At 15 the effect clears.
            if (cooldown2[0] >= 15) {
                markerPos[0][1] = 0;
                cooldown2[0] = 0;
            } else {
                for (int slot = 0; slot < this.sprites.length; slot++) {
                    // A sprite is hit when its stats[2] minus the effect position lies in (-20,
                    // -5]. With the effect at 100, a sprite at 90 gives -10 and is hit. Each frame
                    // can hit every sprite in range, not just the first.
                    if (sprites[slot] != null && sprites[slot].stats[0] != 7 && sprites[slot].stats[2] - (markerPos[0][1] + markerPos[0][3]) <= -5 && sprites[slot].stats[2] - (markerPos[0][1] + markerPos[0][3]) > -20) {
                        resolveMove(0, slot, 3, 3, 3);
                    }
                }
            }
        } else if (cooldown2[0] != 0 && chooseDirection[0] == 2) {
            cooldown2[0]++;
            int slot = 0;
            while (true) {
                if (slot >= this.sprites.length) {
                    break;
                } else if (sprites[slot] == null || sprites[slot].stats[0] == 7) {
                    slot++;
                } else {
                    markerPos[0][1] = sprites[slot].stats[2] + 30;
                    break;
                }
            }
            markerPos[0][2] = 0;
            if (markerPos[0][0] == 10) {
                markerPos[0][0] = 11;
            } else {
                markerPos[0][0] = 10;
            }
            // The timer goes from 1 to 2 before this test, so 1 never matches. Hits land at 3, 5,
            // 7 and 9, which makes four per effect, and the effect ends at 10.
            if (cooldown2[0] == 1 || cooldown2[0] == 3 || cooldown2[0] == 5 || cooldown2[0] == 7 || cooldown2[0] == 9) {
                if (actionId == 11) {
                    for (int index = 0; index < this.sprites.length; index++) {
                        if (sprites[index] != null) {
                            sprites[index].stats[8] = 0;
                        }
                    }
                }
                resolveMove(1, 1, 3, 4, 5);
            } else if (cooldown2[0] == 10) {
                markerPos[0][1] = 0;
                cooldown2[0] = 0;
            }
        } else if (cooldown2[0] != 0 && chooseDirection[0] == 3) {
            cooldown2[0]++;
            if (markerPos[0][0] == 99) {
                if (cooldown2[0] > 4) {
                    markerPos[0][0] = 0;
                    markerPos[0][1] = 0;
                    cooldown2[0] = 0;
                }
            } else {
                if (cooldown2[0] % 2 == 0) {
                    markerPos[0][0] = 4;
                    markerPos[0][1] += 20;
                } else {
                    markerPos[0][0] = 5;
                    markerPos[0][1] += 3;
                }
                markerPos[0][2] = 2;
                // Each frame adds 20 or 3 in turn, so the limit is cycleLength * 2 timer ticks. With
                // cycleLength 0 the effect ends on its first frame.
                if (cooldown2[0] < this.cycleLength * 2) {
                    int slot = 0;
                    while (true) {
                        if (slot >= this.sprites.length) {
                            break;
                        } else if (sprites[slot] == null || sprites[slot].stats[0] == 7 || sprites[slot].stats[2] - (markerPos[0][1] + markerPos[0][3]) >= -10) {
                            slot++;
                        } else {
                            resolveMove(1, slot, 3, 3, 2);
                            // The first hit marks the effect with 99 and restarts the timer. The
                            // 99 branch then clears the whole effect once the timer passes 4, so
                            // one effect lands at most one hit.
                            markerPos[0][0] = 99;
                            markerPos[0][1] += 15;
                            cooldown2[0] = 1;
                            break;
                        }
                    }
                } else {
                    markerPos[0][1] = 0;
                    cooldown2[0] = 0;
                }
            }
        } else if (cooldown2[0] != 0 && chooseDirection[0] == 4) {
            cooldown2[0]++;
            markerPos[0][0] = 12;
            markerPos[0][1] = 0;
            markerPos[0][2] = 0;
            // A single hit lands at timer 5 and the effect ends at 10. The position is pinned to 0
            // every frame.
            if (cooldown2[0] == 5) {
                if (actionId == 5) {
                    for (int slot = 0; slot < this.sprites.length; slot++) {
                        if (sprites[slot] != null) {
                            sprites[slot].stats[8] = 0;
                        }
                    }
                }
                resolveMove(1, 1, 3, 5, 4);
            } else if (cooldown2[0] == 10) {
                markerPos[0][1] = 0;
                cooldown2[0] = 0;
            }
        }
        for (int slot = 0; slot < this.sprites.length; slot++) {
            if (sprites[slot] != null) {
                step(sprites[slot], slot);
                if (sprites[slot].state != 0) {
                    stepUnitState(sprites[slot], slot, sprites[slot].frameSpeed);
                }
                // Sprites whose stats[0] is 10 are dropped only before step 14. From step 14 on
                // they stay in their slots.
                if (sprites[slot].stats[0] == 10 && actionId < 14) {
                    sprites[slot] = null;
                    System.gc();
                }
            }
        }
    }

    void updateGame() {
        // Slot 0, 1 and 2 effects run after their own owner's update, interleaved in that order,
        // so each effect sees its owner's state from the same frame.
        updateLeader();
        if (cooldown2[0] != 0) {
            stepSlotZero(chooseDirection[0]);
        }
        advanceState();
        if (cooldown2[1] != 0) {
            stepSlotOne(chooseDirection[1]);
        }
        stepCharacter();
        if (cooldown2[2] != 0) {
            stepSlotTwo(chooseDirection[2]);
        }
        // Flag party members whose HP or MP has fallen below a third of the maximum
        for (int index = 0; index < 3; index++) {
            // The threshold uses integer division. A base max of 100 plus 20 from equipmentBonus
            // gives 40, so 39 HP is flagged and 40 is not. Actors in action 6 or 7 are never
            // flagged.
            if (GameData.inParty[this.slotOrder[index]] == 1 && slotStats[this.slotOrder[index]][0] != 6 && slotStats[this.slotOrder[index]][0] != 7 && GameData.hp[this.slotOrder[index]] < (GameData.baseMaxHp[this.slotOrder[index]] + equipmentBonus(this.slotOrder[index], 5)) / 3) {
                flags[this.slotOrder[index]][0] = 1;
            } else {
                flags[this.slotOrder[index]][0] = 0;
                cells[this.slotOrder[index]][0] = 0;
            }
            if (GameData.inParty[this.slotOrder[index]] == 1 && slotStats[this.slotOrder[index]][0] != 6 && slotStats[this.slotOrder[index]][0] != 7 && GameData.mp[this.slotOrder[index]] < (GameData.baseMaxMp[this.slotOrder[index]] + equipmentBonus(this.slotOrder[index], 6)) / 3) {
                flags[this.slotOrder[index]][1] = 1;
            } else {
                flags[this.slotOrder[index]][1] = 0;
                cells[this.slotOrder[index]][1] = 0;
            }
        }
        for (int index = 0; index < 3; index++) {
            // The blink counter climbs to 8 and holds there. It returns to 0 only when the flag
            // clears.
            if (flags[this.slotOrder[index]][0] == 1 && cells[this.slotOrder[index]][0] < 8) {
                cells[this.slotOrder[index]][0]++;
            }
            if (flags[this.slotOrder[index]][1] == 1 && cells[this.slotOrder[index]][1] < 8) {
                cells[this.slotOrder[index]][1]++;
            }
        }
        // Every party member is absent or knocked out
        if ((GameData.inParty[0] == 0 || GameData.inParty[0] == 1 && slotStats[0][0] == 7) && ((GameData.inParty[1] == 0 || GameData.inParty[1] == 1 && slotStats[1][0] == 7) && (GameData.inParty[2] == 0 || GameData.inParty[2] == 1 && slotStats[2][0] == 7))) {
            // In this one area a full knockout sends the game to scene 21 with default party order
            // instead of game over. Returning early also skips this frame's sprite update.
            if (GameData.chapter == 18 && GameData.stage == 4 && GameData.area == 6) {
                activeIndex = 0;
                order[0] = 0;
                order[1] = 1;
                order[2] = 2;
                slotOrder[0] = 0;
                slotOrder[1] = 1;
                slotOrder[2] = 2;
                cursor2 = 0;
                elapsed = 2;
                lastKey = 111;
                delay2 = 99;
                phase = 0;
                nextScreen = 21;
                return;
            }
            // Unlike the branch above, this path does not return, so sprites still update on the
            // frame the game-over scene is queued.
            playSound("/sound/game_over.mid", false, 0);
            nextScreen = 28;
        }
        for (int slot = 0; slot < this.sprites.length; slot++) {
            if (sprites[slot] != null) {
                step(sprites[slot], slot);
                if (sprites[slot].state != 0) {
                    stepUnitState(sprites[slot], slot, sprites[slot].frameSpeed);
                }
                if (sprites[slot].stats[0] == 10) {
                    // While flags[61] is 1 or 2, each removed sprite whose stats[4] is 5 adds to
                    // flags[62]. At 8 or more, flags[61] is set to 2.
                    if ((GameData.flags[61] == 1 || GameData.flags[61] == 2) && sprites[slot].stats[4] == 5) {
                        GameData.flags[62]++;
                        if (GameData.flags[62] >= 8) {
                            GameData.flags[61] = 2;
                        }
                    }
                    // Clearing an array slot keeps the loop index valid, so removing a sprite
                    // mid-loop skips nothing.
                    sprites[slot] = null;
                    System.gc();
                }
            }
        }
    }
}
