/**
 * Runs the scripted prologue and the per-frame battle update for up to three party actors, their
 * effect slots and up to four sprites. actors[i][0] is the action code and actors[i][4] that
 * action's frame counter.
 */
public class EnemyAi {
    static final int ARENA_CENTER = 33;
    static final int SEQUENCE_LENGTH = 41;
    static final int DEFAULT_DELAY = 21;
    SaveManager saveManager;
    SpriteSet[] sprites = new SpriteSet[4];
    int pendingScene;
    int phase;
    int textOffset;
    int stepTimer;
    String dialogueText;
    int textPage;
    byte mode;
    int selection;
    byte hitCount;
    int[][] actors = new int[3][8];
    int[] actorFlags = new int[3];
    int[][] actorMarks = new int[3][3];
    int[][] effects = new int[3][4];
    /**
     * A timer of 0 means that effect slot is idle. A non-zero timer means the effect is running
     * and counts its frames.
     */
    byte[] effectTimers = {0, 0, 0};
    byte[] effectTypes = {0, 0, 0};
    byte cursor;
    byte[] partyOrder = {0, 1, 2};
    byte[] turnOrder = {0, 1, 2};
    byte turnIndex;
    int y = 0;
    int layoutX = 0;
    byte[][] lowStatFlags = new byte[3][2];
    byte[][] lowStatBlink = new byte[3][2];
    byte prologueStep;
    public int iget;
    public int score;
    public int coins;

    // Scripted prologue: each step waits for the timer, then changes the lead actor's action or loads the next text.
    void update() {
        stepTimer++;
        if (prologueStep == 0 && stepTimer > 8) {
            prologueStep++;
            stepTimer = 0;
        } else if (prologueStep != 1) {
            if (prologueStep == 2 && stepTimer > 3) {
                prologueStep++;
                stepTimer = 0;
                // Each step that sets an action also zeroes actors[0][4], so action 3's frame
                // counter restarts at its first frame.
                actors[0][0] = 3;
                actors[0][4] = 0;
            } else if (prologueStep == 3 && stepTimer > 6) {
                prologueStep++;
                stepTimer = 0;
                actors[0][0] = 1;
                actors[0][4] = 0;
            } else if (prologueStep == 4 && stepTimer > 8) {
                prologueStep++;
                stepTimer = 0;
                actors[0][0] = 3;
                actors[0][4] = 0;
            } else if (prologueStep == 5 && stepTimer > 6) {
                prologueStep++;
                stepTimer = 0;
                dialogueText = this.saveManager.loadText("prologue_2");
                // Char code 36 is '$'. The page count is the two characters just before the last
                // '$', trimmed: "...12$" gives 12 and " 7$" gives 7. With no '$' the substring
                // throws StringIndexOutOfBoundsException, and a non-numeric pair throws
                // NumberFormatException.
                textPage = Integer.parseInt(dialogueText.substring(dialogueText.lastIndexOf(36) - 2, dialogueText.lastIndexOf(36)).trim());
                textOffset = 0;
            } else if (prologueStep != 6) {
                if (prologueStep == 7 && stepTimer > 3) {
                    prologueStep++;
                    stepTimer = 0;
                    actors[0][0] = 3;
                    actors[0][4] = 0;
                } else if (prologueStep == 8 && stepTimer > 3) {
                    prologueStep++;
                    stepTimer = 0;
                    actors[0][0] = 1;
                    actors[0][4] = 0;
                } else if (prologueStep == 9 && stepTimer > 7) {
                    prologueStep++;
                    stepTimer = 0;
                    actors[0][0] = 3;
                    actors[0][4] = 0;
                } else if (prologueStep == 10 && stepTimer > 5) {
                    prologueStep++;
                    stepTimer = 0;
                    actors[0][0] = 3;
                    actors[0][4] = 0;
                } else if (prologueStep == 11 && stepTimer > 10) {
                    prologueStep++;
                    stepTimer = 0;
                    System.out.println("hehehehhehehe");
                    sprites[0] = new SpriteSet(22, 0, 0);
                    actors[0][0] = 1;
                    actors[0][4] = 0;
                } else if (prologueStep == 12 && stepTimer > 13) {
                    prologueStep++;
                    stepTimer = 0;
                    actors[0][0] = 0;
                    actors[0][4] = 0;
                    System.out.println("1111111111111111");
                    dialogueText = this.saveManager.loadText("prologue_3");
                    textPage = Integer.parseInt(dialogueText.substring(dialogueText.lastIndexOf(36) - 2, dialogueText.lastIndexOf(36)).trim());
                    textOffset = 0;
                } else if (prologueStep != 13) {
                    if (prologueStep == 14 && stepTimer > 8) {
                        prologueStep++;
                        stepTimer = 0;
                        actors[0][0] = 1;
                        actors[0][4] = 0;
                    } else if (prologueStep == 15 && stepTimer > 3) {
                        prologueStep++;
                        stepTimer = 0;
                        actors[0][0] = 8;
                        actors[0][4] = 0;
                    } else if (prologueStep == 16 && stepTimer > 3) {
                        prologueStep++;
                        stepTimer = 0;
                        actors[0][0] = 2;
                        actors[0][4] = 0;
                    } else if (prologueStep == 17 && stepTimer > 3) {
                        prologueStep++;
                        stepTimer = 0;
                        actors[0][0] = 8;
                        actors[0][4] = 0;
                        dialogueText = this.saveManager.loadText("prologue_4");
                        textPage = Integer.parseInt(dialogueText.substring(dialogueText.lastIndexOf(36) - 2, dialogueText.lastIndexOf(36)).trim());
                        System.out.println(new StringBuffer().append("text_page = ").append(textPage).toString());
                        textOffset = 0;
                    } else if (prologueStep != 18) {
                        if (prologueStep == 19 && stepTimer > 2) {
                            prologueStep++;
                            stepTimer = 0;
                            actors[0][0] = 0;
                            actors[0][4] = 0;
                            dialogueText = this.saveManager.loadText("prologue_5");
                            textPage = Integer.parseInt(dialogueText.substring(dialogueText.lastIndexOf(36) - 2, dialogueText.lastIndexOf(36)).trim());
                            textOffset = 0;
                        } else if (prologueStep != 20) {
                            if (prologueStep == 21 && stepTimer > 2) {
                                prologueStep++;
                                stepTimer = 0;
                                actors[0][0] = 9;
                                actors[0][4] = 0;
                            } else if (prologueStep == 22 && stepTimer > 10) {
                                prologueStep++;
                                stepTimer = 0;
                                dialogueText = this.saveManager.loadText("prologue_6");
                                textPage = Integer.parseInt(dialogueText.substring(dialogueText.lastIndexOf(36) - 2, dialogueText.lastIndexOf(36)).trim());
                                textOffset = 0;
                            } else if (prologueStep != 23 && prologueStep == 24 && stepTimer > 3) {
                                prologueStep++;
                                stepTimer = 0;
                                textOffset = 0;
                                dialogueText = null;
                            }
                        }
                    }
                }
            }
        }
        actorFlags[0] = 0;
        actorMarks[0][0] = 99;
        switch (actors[0][0]) {
            case 0:
                actors[0][1] = 0;
                // The idle frame cycles -6, -8, -7, -5 and back to -6. Any other value restarts
                // the cycle at -6.
                if (actors[0][3] == -6) {
                    actors[0][3] = -8;
                } else if (actors[0][3] == -8) {
                    actors[0][3] = -7;
                } else if (actors[0][3] == -7) {
                    actors[0][3] = -5;
                } else {
                    actors[0][3] = -6;
                }
                break;
            case 1:
            case 6:
                if (actors[0][0] == 1) {
                    tick(-10);
                } else {
                    actors[0][2] += 10;
                }
                actors[0][1] = 1;
                actors[0][3] = -7;
                break;
            case 2:
            case 7:
                if (actors[0][0] == 2) {
                    tick(10);
                } else {
                    actors[0][2] -= 10;
                }
                actors[0][1] = 8;
                actors[0][3] = -7;
                break;
            case 3:
                actors[0][4]++;
                if (actors[0][4] == 1) {
                    tick(-2);
                    actors[0][1] = 2;
                    actors[0][3] = -7;
                } else if (actors[0][4] == 2) {
                    tick(-3);
                    actors[0][1] = 3;
                    actors[0][3] = -7;
                } else if (actors[0][4] == 3) {
                    tick(-1);
                    actors[0][1] = 3;
                    actors[0][3] = -7;
                    // A new effect starts only when slot 0 is idle (timer 0). Which effect starts
                    // depends on the current prologue step. Otherwise the third frame falls
                    // through to resolveMove.
                    if (effectTimers[0] == 0 && prologueStep == 3) {
                        effects[0][3] = 0;
                        effects[0][1] = actors[0][2];
                        effectTimers[0] = 1;
                        effectTypes[0] = 0;
                    } else if (effectTimers[0] == 0 && (prologueStep == 11 || prologueStep == 14)) {
                        actors[1][2] = actors[0][2];
                        effects[0][3] = 0;
                        effectTimers[0] = 1;
                        effectTypes[0] = 2;
                    } else if (effectTimers[0] == 0 && prologueStep == 8) {
                        effects[0][3] = 0;
                        effects[0][1] = actors[0][2];
                        effectTimers[0] = 1;
                        effectTypes[0] = 3;
                    } else if (effectTimers[0] == 0 && prologueStep == 5) {
                        actors[1][2] = actors[0][2];
                        effects[0][3] = 0;
                        effectTimers[0] = 1;
                        effectTypes[0] = 4;
                    } else {
                        resolveMove(0, 0, 15, 0, 0);
                    }
                } else if (actors[0][4] == 4) {
                    tick(-1);
                    actors[0][1] = 3;
                    actors[0][3] = -7;
                } else if (actors[0][4] == 5) {
                    actors[0][0] = 0;
                    actors[0][1] = 0;
                    actors[0][3] = -6;
                    actors[0][4] = 0;
                }
                break;
            case 8:
                actors[0][1] = 9;
                actors[0][3] = -6;
                break;
            case 9:
                actors[0][1] = 10;
                // Each frame toggles between position 62 with frame 11 and position 58 with frame
                // 14.
                if (actors[0][2] == 62) {
                    actors[0][2] = 58;
                    actors[0][3] = 14;
                } else {
                    actors[0][2] = 62;
                    actors[0][3] = 11;
                }
                break;
        }
        if (effectTimers[0] != 0 && effectTypes[0] == 0) {
            effectTimers[0]++;
            if (effectTimers[0] % 2 == 0) {
                effects[0][0] = 6;
            } else {
                effects[0][0] = 7;
            }
            effects[0][1] += 15;
            effects[0][2] = 0;
            // The timer runs from 2 to 14 while moving and checking hits, 13 frames at +15 each.
            // At 15 the effect clears.
            if (effectTimers[0] >= 15) {
                effects[0][1] = 0;
                effectTimers[0] = 0;
            } else {
                for (int slot = 0; slot < this.sprites.length; slot++) {
                    // A sprite is hit when its stats[2] minus the effect position lies in (-20,
                    // -5]. With the effect at 100, a sprite at 90 gives -10 and is hit. Each frame
                    // can hit every sprite in range, not just the first.
                    if (sprites[slot] != null && sprites[slot].stats[0] != 7 && sprites[slot].stats[2] - (effects[0][1] + effects[0][3]) <= -5 && sprites[slot].stats[2] - (effects[0][1] + effects[0][3]) > -20) {
                        resolveMove(0, slot, 3, 3, 3);
                    }
                }
            }
        } else if (effectTimers[0] != 0 && effectTypes[0] == 2) {
            effectTimers[0]++;
            int slot = 0;
            while (true) {
                if (slot >= this.sprites.length) {
                    break;
                } else if (sprites[slot] == null || sprites[slot].stats[0] == 7) {
                    slot++;
                } else {
                    effects[0][1] = sprites[slot].stats[2] + 30;
                    break;
                }
            }
            effects[0][2] = 0;
            if (effects[0][0] == 10) {
                effects[0][0] = 11;
            } else {
                effects[0][0] = 10;
            }
            // The timer goes from 1 to 2 before this test, so 1 never matches. Hits land at 3, 5,
            // 7 and 9, which makes four per effect, and the effect ends at 10.
            if (effectTimers[0] == 1 || effectTimers[0] == 3 || effectTimers[0] == 5 || effectTimers[0] == 7 || effectTimers[0] == 9) {
                if (prologueStep == 11) {
                    for (int index = 0; index < this.sprites.length; index++) {
                        if (sprites[index] != null) {
                            sprites[index].stats[8] = 0;
                        }
                    }
                }
                resolveMove(1, 1, 3, 4, 5);
            } else if (effectTimers[0] == 10) {
                effects[0][1] = 0;
                effectTimers[0] = 0;
            }
        } else if (effectTimers[0] != 0 && effectTypes[0] == 3) {
            effectTimers[0]++;
            if (effects[0][0] == 99) {
                if (effectTimers[0] > 4) {
                    effects[0][0] = 0;
                    effects[0][1] = 0;
                    effectTimers[0] = 0;
                }
            } else {
                if (effectTimers[0] % 2 == 0) {
                    effects[0][0] = 4;
                    effects[0][1] += 20;
                } else {
                    effects[0][0] = 5;
                    effects[0][1] += 3;
                }
                effects[0][2] = 2;
                // Each frame adds 20 or 3 in turn, so the limit is hitCount * 2 timer ticks. With
                // hitCount 0 the effect ends on its first frame.
                if (effectTimers[0] < this.hitCount * 2) {
                    int slot = 0;
                    while (true) {
                        if (slot >= this.sprites.length) {
                            break;
                        } else if (sprites[slot] == null || sprites[slot].stats[0] == 7 || sprites[slot].stats[2] - (effects[0][1] + effects[0][3]) >= -10) {
                            slot++;
                        } else {
                            resolveMove(1, slot, 3, 3, 2);
                            // The first hit marks the effect with 99 and restarts the timer. The
                            // 99 branch then clears the whole effect once the timer passes 4, so
                            // one effect lands at most one hit.
                            effects[0][0] = 99;
                            effects[0][1] += 15;
                            effectTimers[0] = 1;
                            break;
                        }
                    }
                } else {
                    effects[0][1] = 0;
                    effectTimers[0] = 0;
                }
            }
        } else if (effectTimers[0] != 0 && effectTypes[0] == 4) {
            effectTimers[0]++;
            effects[0][0] = 12;
            effects[0][1] = 0;
            effects[0][2] = 0;
            // A single hit lands at timer 5 and the effect ends at 10. The position is pinned to 0
            // every frame.
            if (effectTimers[0] == 5) {
                if (prologueStep == 5) {
                    for (int slot = 0; slot < this.sprites.length; slot++) {
                        if (sprites[slot] != null) {
                            sprites[slot].stats[8] = 0;
                        }
                    }
                }
                resolveMove(1, 1, 3, 5, 4);
            } else if (effectTimers[0] == 10) {
                effects[0][1] = 0;
                effectTimers[0] = 0;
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
                if (sprites[slot].stats[0] == 10 && prologueStep < 14) {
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
        if (effectTimers[0] != 0) {
            stepSlotZero(effectTypes[0]);
        }
        advanceState();
        if (effectTimers[1] != 0) {
            stepSlotOne(effectTypes[1]);
        }
        stepCharacter();
        if (effectTimers[2] != 0) {
            stepSlotTwo(effectTypes[2]);
        }
        // Flag party members whose HP or MP has fallen below a third of the maximum
        for (int index = 0; index < 3; index++) {
            // The threshold uses integer division. A base max of 100 plus 20 from sumSlotStat
            // gives 40, so 39 HP is flagged and 40 is not. Actors in action 6 or 7 are never
            // flagged.
            if (GameData.inParty[this.turnOrder[index]] == 1 && actors[this.turnOrder[index]][0] != 6 && actors[this.turnOrder[index]][0] != 7 && GameData.hp[this.turnOrder[index]] < (GameData.baseMaxHp[this.turnOrder[index]] + sumSlotStat(this.turnOrder[index], 5)) / 3) {
                lowStatFlags[this.turnOrder[index]][0] = 1;
            } else {
                lowStatFlags[this.turnOrder[index]][0] = 0;
                lowStatBlink[this.turnOrder[index]][0] = 0;
            }
            if (GameData.inParty[this.turnOrder[index]] == 1 && actors[this.turnOrder[index]][0] != 6 && actors[this.turnOrder[index]][0] != 7 && GameData.mp[this.turnOrder[index]] < (GameData.baseMaxMp[this.turnOrder[index]] + sumSlotStat(this.turnOrder[index], 6)) / 3) {
                lowStatFlags[this.turnOrder[index]][1] = 1;
            } else {
                lowStatFlags[this.turnOrder[index]][1] = 0;
                lowStatBlink[this.turnOrder[index]][1] = 0;
            }
        }
        for (int index = 0; index < 3; index++) {
            // The blink counter climbs to 8 and holds there. It returns to 0 only when the flag
            // clears.
            if (lowStatFlags[this.turnOrder[index]][0] == 1 && lowStatBlink[this.turnOrder[index]][0] < 8) {
                lowStatBlink[this.turnOrder[index]][0]++;
            }
            if (lowStatFlags[this.turnOrder[index]][1] == 1 && lowStatBlink[this.turnOrder[index]][1] < 8) {
                lowStatBlink[this.turnOrder[index]][1]++;
            }
        }
        // Every party member is absent or knocked out
        if ((GameData.inParty[0] == 0 || GameData.inParty[0] == 1 && actors[0][0] == 7) && ((GameData.inParty[1] == 0 || GameData.inParty[1] == 1 && actors[1][0] == 7) && (GameData.inParty[2] == 0 || GameData.inParty[2] == 1 && actors[2][0] == 7))) {
            // In this one area a full knockout sends the game to scene 21 with default party order
            // instead of game over. Returning early also skips this frame's sprite update.
            if (GameData.chapter == 18 && GameData.stage == 4 && GameData.area == 6) {
                cursor = 0;
                partyOrder[0] = 0;
                partyOrder[1] = 1;
                partyOrder[2] = 2;
                turnOrder[0] = 0;
                turnOrder[1] = 1;
                turnOrder[2] = 2;
                turnIndex = 0;
                textOffset = 2;
                layoutX = 111;
                y = 99;
                phase = 0;
                pendingScene = 21;
                return;
            }
            // Unlike the branch above, this path does not return, so sprites still update on the
            // frame the game-over scene is queued.
            playMusic("/sound/game_over.mid", false, 0);
            pendingScene = 28;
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
