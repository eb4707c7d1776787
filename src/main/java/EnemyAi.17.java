public class EnemyAi {

    static final int DEFAULT_DELAY = 21;
    static final int ARENA_CENTER = 33;
    SaveManager random;
    int nextScreen;
    boolean[] finished = new boolean[3];
    int cooldown;
    int inputState;
    boolean blink;
    byte mode;
    boolean paused;
    int[][] slotStats = new int[3][8];
    int[] cooldowns = new int[3];
    int[][] targets = new int[3][3];
    int[][] markerPos = new int[3][4];
    byte[] cooldown2 = new byte[]{ 0, 0, 0 };
    byte[] chooseDirection = new byte[]{ 0, 0, 0 };
    int[] bestDistances = new int[]{ 99, 0, 0 };
    int[] attackOffsets = new int[]{ 99, 0, 0 };
    byte activeIndex;
    byte[] order = new byte[]{ 0, 1, 2 };
    byte[] commandState = new byte[3];
    int pending;
    int actionDone;
    byte actionId;
    public int hitCount;
    public int score;

    // Advances slot 0 by one frame of its current action (slotStats[0][0]),
    // using slotStats[0][4] as the frame counter and slotStats[0][6] as the attack kind.
    void updateLeader() {
        cooldowns[0] = 0;
        bestDistances[0] = 99;
        attackOffsets[0] = 99;
        targets[0][0] = 99;
        switch(slotStats[0][0]) {
            case 0:
                if (nextScreen == 104 && activeIndex == 0) {
                    if (actionId == 9) {
                        if (commandState[0] == 1) {
                            inputState = 1;
                        } else {
                            inputState = 0;
                        }
                    } else if (actionId == 11) {
                        inputState = commandState[0];
                    } else if (actionDone == 0) {
                        inputState = 0;
                        cooldown = 0;
                    }
                }

                slotStats[0][1] = 0;
                if (slotStats[0][3] == -7) {
                    slotStats[0][3] = -8;
                } else {
                    slotStats[0][3] = -7;
                }

                if (activeIndex != 0) {
                    int distance = slotStats[0][2] - slotStats[activeIndex][2];
                    if (order[0] == 0) {
                        if (order[activeIndex] == 1) {
                            if (distance < 35) {
                                if (isSlotReady(0)) {
                                    setStance(0, false);
                                } else {
                                    slotStats[0][0] = 1;
                                    slotStats[0][5] = 3;
                                }
                            } else if (distance > 35) {
                                slotStats[0][0] = 1;
                                slotStats[0][5] = 2;
                            } else {
                                setStance(0, false);
                            }
                        } else if (order[activeIndex] == 2) {
                            if (distance < 70) {
                                if (isSlotReady(0)) {
                                    setStance(0, false);
                                } else {
                                    slotStats[0][0] = 1;
                                    slotStats[0][5] = 3;
                                }
                            } else if (distance > 70) {
                                slotStats[0][0] = 1;
                                slotStats[0][5] = 2;
                            } else {
                                setStance(0, false);
                            }
                        }
                    } else if (order[0] == 1) {
                        if (order[activeIndex] == 0) {
                            if (distance < -35) {
                                if (isSlotReady(0)) {
                                    setStance(0, false);
                                } else {
                                    slotStats[0][0] = 1;
                                    slotStats[0][5] = 3;
                                }
                            } else if (distance > -35) {
                                slotStats[0][0] = 1;
                                slotStats[0][5] = 2;
                            } else {
                                setStance(0, false);
                            }
                        } else if (order[activeIndex] == 2) {
                            if (distance < 35) {
                                if (isSlotReady(0)) {
                                    setStance(0, false);
                                } else {
                                    slotStats[0][0] = 1;
                                    slotStats[0][5] = 3;
                                }
                            } else if (distance > 35) {
                                slotStats[0][0] = 1;
                                slotStats[0][5] = 2;
                            } else {
                                setStance(0, false);
                            }
                        }
                    } else if (order[0] == 2) {
                        if (order[activeIndex] == 0) {
                            if (distance < -70) {
                                if (isSlotReady(0)) {
                                    setStance(0, false);
                                } else {
                                    slotStats[0][0] = 1;
                                    slotStats[0][5] = 3;
                                }
                            } else if (distance > -70) {
                                slotStats[0][0] = 1;
                                slotStats[0][5] = 2;
                            } else {
                                setStance(0, false);
                            }
                        } else if (order[activeIndex] == 1) {
                            if (distance < -35) {
                                if (isSlotReady(0)) {
                                    setStance(0, false);
                                } else {
                                    slotStats[0][0] = 1;
                                    slotStats[0][5] = 3;
                                }
                            } else if (distance > -35) {
                                slotStats[0][0] = 1;
                                slotStats[0][5] = 2;
                            } else {
                                setStance(0, false);
                            }
                        }
                    }
                }
                break;
            case 1:
                if (nextScreen == 104 && activeIndex == 0 && actionId != 1 && actionId != 3) {
                    inputState = 0;
                    cooldown = 0;
                }

                slotStats[0][3] = 0;
                if (slotStats[0][5] == 2) {
                    if (activeIndex == 0) {
                        tick(6);
                    } else {
                        slotStats[0][2] -= 6;
                    }
                } else if (slotStats[0][5] == 3 && !isSlotReady(0)) {
                    if (activeIndex == 0) {
                        tick(-6);
                    } else {
                        slotStats[0][2] += 6;
                    }
                }

                ++slotStats[0][4];
                if (activeIndex != 0) {
                    int distance = slotStats[0][2] - slotStats[activeIndex][2];
                    if (order[0] == 0) {
                        if (order[activeIndex] == 1) {
                            if (distance > 29 && distance < 41) {
                                slotStats[0][2] = 60;
                            }
                        } else if (order[activeIndex] == 2) {
                            if (distance > 64 && distance < 76) {
                                slotStats[0][2] = 60;
                            }
                        }
                    } else if (order[0] == 1) {
                        if (order[activeIndex] == 0) {
                            if (distance > -41 && distance < -29) {
                                slotStats[0][2] = 25;
                            }
                        } else if (order[activeIndex] == 2) {
                            if (distance > 29 && distance < 41) {
                                slotStats[0][2] = 25;
                            }
                        }
                    } else if (order[0] == 2) {
                        if (order[activeIndex] == 0) {
                            if (distance > -76 && distance < -64) {
                                slotStats[0][2] = -10;
                            }
                        } else if (order[activeIndex] == 1) {
                            if (distance > -41 && distance < -29) {
                                slotStats[0][2] = -10;
                            }
                        }
                    }

                    if (slotStats[0][2] == 60 - 35 * order[0]) {
                        slotStats[0][4] = 0;
                        slotStats[0][0] = 0;
                    }
                }

                if (slotStats[0][4] == 4) {
                    slotStats[0][4] = 0;
                    slotStats[0][0] = 0;
                }

                if (slotStats[0][4] % 2 == 0) {
                    if (GameData.flags[0] == 1 && activeIndex == 0) {
                        tick2(16);
                    }

                    slotStats[0][1] = 2;
                } else {
                    slotStats[0][1] = slotStats[0][4];
                }
                break;
            case 2:
                targets[0][0] = 0;
                if (pending == 2) {
                    slotStats[0][1] = 0;
                    slotStats[0][3] = -7;
                    if (slotStats[0][5] == 2) {
                        if (activeIndex == 0) {
                            tick(4);
                        } else {
                            slotStats[0][2] -= 4;
                        }
                    } else if (slotStats[0][5] == 3 && !isSlotReady(0)) {
                        if (activeIndex == 0) {
                            tick(-4);
                        } else {
                            slotStats[0][2] += 4;
                        }
                    }

                    ++slotStats[0][4];
                    if (slotStats[0][4] == 3) {
                        pending = 0;
                        slotStats[0][4] = 0;
                        slotStats[0][0] = 0;
                        finished[0] = true;
                    }
                } else {
                    slotStats[0][3] = 0;
                    if (slotStats[0][5] == 2) {
                        if (activeIndex == 0) {
                            tick(15);
                        } else {
                            slotStats[0][2] -= 15;
                        }

                        if (slotStats[0][1] == 7) {
                            slotStats[0][1] = 8;
                        } else {
                            slotStats[0][1] = 7;
                        }
                    } else if (slotStats[0][5] == 3) {
                        if (!isSlotReady(0)) {
                            if (activeIndex == 0) {
                                tick(-15);
                            } else {
                                slotStats[0][2] += 15;
                            }
                        }

                        if (slotStats[0][1] == 5) {
                            slotStats[0][1] = 6;
                        } else {
                            slotStats[0][1] = 5;
                        }
                    }

                    if (activeIndex == 0) {
                        tick2(16);
                    }

                    if (paused) {
                        paused = false;
                    } else {
                        paused = true;
                    }

                    if (activeIndex != 0) {
                        pending = 2;
                        finished[0] = false;
                    }

                    return;
                }
                break;
            case 3:
                ++slotStats[0][4];
                switch(slotStats[0][6]) {
                    case 0:
                        if (GameData.layout[30][0] != 11 && GameData.layout[30][0] != 15 && GameData.layout[30][0] != 17) {
                            if (slotStats[0][4] != 1) {
                                if (slotStats[0][4] == 2) {
                                    if (!isSlotReady(0)) {
                                        if (activeIndex == 0) {
                                            tick(-8);
                                        } else {
                                            slotStats[0][2] += 8;
                                        }
                                    }

                                    targets[0][0] = 21;
                                    targets[0][1] = -17;
                                    targets[0][2] = 0;
                                    slotStats[0][1] = 19;
                                    slotStats[0][3] -= 30;
                                    if (GameData.layout[30][0] != 10 && GameData.layout[30][0] != 13 && GameData.layout[30][0] != 16) {
                                        bestDistances[0] = 6;
                                        bestDistances[1] = -14;
                                        bestDistances[2] = -8;
                                    } else {
                                        bestDistances[0] = 6;
                                        bestDistances[1] = -19;
                                        bestDistances[2] = -6;
                                    }
                                } else if (slotStats[0][4] == 3) {
                                    if (!isSlotReady(0)) {
                                        if (activeIndex == 0) {
                                            tick(-8);
                                        } else {
                                            slotStats[0][2] += 8;
                                        }
                                    }

                                    targets[0][0] = 22;
                                    targets[0][1] = -35;
                                    targets[0][2] = 0;
                                    slotStats[0][1] = 20;
                                    if (GameData.layout[30][0] != 10 && GameData.layout[30][0] != 13 && GameData.layout[30][0] != 16) {
                                        bestDistances[0] = 7;
                                        bestDistances[1] = 6;
                                        bestDistances[2] = 5;
                                    } else {
                                        bestDistances[0] = 7;
                                        bestDistances[1] = 10;
                                        bestDistances[2] = 12;
                                    }

                                    attackOffsets[0] = 5;
                                    attackOffsets[1] = 16;
                                    attackOffsets[2] = 3;
                                    tick2(1);
                                    resolveMove(0, 0, 8, 0, 0);
                                } else if (slotStats[0][4] == 4) {
                                    if (!isSlotReady(0)) {
                                        if (activeIndex == 0) {
                                            tick(-8);
                                        } else {
                                            slotStats[0][2] += 8;
                                        }
                                    }

                                    slotStats[0][1] = 20;
                                    slotStats[0][3] += 10;
                                    if (GameData.layout[30][0] != 10 && GameData.layout[30][0] != 13 && GameData.layout[30][0] != 16) {
                                        bestDistances[0] = 7;
                                        bestDistances[1] = 6;
                                        bestDistances[2] = 5;
                                    } else {
                                        bestDistances[0] = 7;
                                        bestDistances[1] = 10;
                                        bestDistances[2] = 12;
                                    }
                                } else if (slotStats[0][4] == 5 || slotStats[0][4] == 6) {
                                    slotStats[0][1] = 18;
                                    if (slotStats[0][4] == 5) {
                                        if (!isSlotReady(0)) {
                                            if (activeIndex == 0) {
                                                tick(-8);
                                            } else {
                                                slotStats[0][2] += 8;
                                            }
                                        }

                                        slotStats[0][3] += 20;
                                    }
                                } else if (slotStats[0][4] == 7) {
                                    slotStats[0][0] = 0;
                                    slotStats[0][1] = 0;
                                    slotStats[0][3] = -7;
                                    slotStats[0][4] = 0;
                                    slotStats[0][6] = 0;
                                    finished[0] = true;
                                }
                            } else {
                                if (!isSlotReady(0)) {
                                    if (activeIndex == 0) {
                                        tick(-8);
                                    } else {
                                        slotStats[0][2] += 8;
                                    }
                                }

                                targets[0][0] = 20;
                                targets[0][1] = 0;
                                targets[0][2] = 0;
                                slotStats[0][1] = 18;
                                slotStats[0][3] = 0;
                            }
                        } else if (slotStats[0][4] == 1) {
                            if (!isSlotReady(0)) {
                                if (activeIndex == 0) {
                                    tick(-8);
                                } else {
                                    slotStats[0][2] += 8;
                                }
                            }

                            slotStats[0][1] = 21;
                            slotStats[0][3] = 0;
                            bestDistances[0] = 2;
                            bestDistances[1] = 30;
                            bestDistances[2] = -15;
                        } else if (slotStats[0][4] == 2) {
                            if (!isSlotReady(0)) {
                                if (activeIndex == 0) {
                                    tick(-8);
                                } else {
                                    slotStats[0][2] += 8;
                                }
                            }

                            slotStats[0][1] = 22;
                            bestDistances[0] = 5;
                            bestDistances[1] = -30;
                            bestDistances[2] = -12;
                        } else if (slotStats[0][4] == 3 || slotStats[0][4] == 4 || slotStats[0][4] == 5) {
                            if (!isSlotReady(0)) {
                                if (activeIndex == 0) {
                                    tick(-8);
                                } else {
                                    slotStats[0][2] += 8;
                                }
                            }

                            slotStats[0][1] = 6;
                            cooldowns[0] = 8;
                            bestDistances[0] = 6;
                            bestDistances[1] = 28;
                            bestDistances[2] = -17;
                            if (slotStats[0][4] == 3) {
                                targets[0][0] = 20;
                                targets[0][1] = -10;
                                targets[0][2] = 0;
                                attackOffsets[0] = 3;
                                attackOffsets[1] = 38;
                                attackOffsets[2] = 12;
                                tick2(1);
                            } else if (slotStats[0][4] == 4) {
                                targets[0][0] = 21;
                                targets[0][1] = -23;
                                targets[0][2] = 0;
                                attackOffsets[0] = 4;
                                attackOffsets[1] = 31;
                                attackOffsets[2] = -12;
                                resolveMove(0, 0, 12, 2, 0);
                            } else if (slotStats[0][4] == 5) {
                                targets[0][0] = 22;
                                targets[0][1] = -33;
                                targets[0][2] = 0;
                            }
                        } else if (slotStats[0][4] == 6 || slotStats[0][4] == 7) {
                            slotStats[0][1] = 18;
                        } else if (slotStats[0][4] == 8) {
                            slotStats[0][0] = 0;
                            slotStats[0][1] = 0;
                            slotStats[0][3] = -7;
                            slotStats[0][4] = 0;
                            slotStats[0][6] = 0;
                            finished[0] = true;
                        }
                        break;
                    case 1:
                        if (GameData.layout[30][0] != 11 && GameData.layout[30][0] != 15 && GameData.layout[30][0] != 17) {
                            if (GameData.layout[30][0] != 10 && GameData.layout[30][0] != 13 && GameData.layout[30][0] != 16) {
                                if (slotStats[0][4] == 1) {
                                    tick2(1);
                                    if (activeIndex == 0) {
                                        tick(-2);
                                    } else {
                                        slotStats[0][2] += 2;
                                    }

                                    slotStats[0][1] = 14;
                                    slotStats[0][3] = 0;
                                    bestDistances[0] = 0;
                                    bestDistances[1] = 14;
                                    bestDistances[2] = -13;
                                    attackOffsets[0] = 0;
                                    attackOffsets[1] = 14;
                                    attackOffsets[2] = -23;
                                    resolveMove(0, 0, 3, 0, 0);
                                } else if (slotStats[0][4] == 2) {
                                    if (activeIndex == 0) {
                                        tick(-2);
                                    } else {
                                        slotStats[0][2] += 2;
                                    }

                                    slotStats[0][1] = 13;
                                    bestDistances[0] = 1;
                                    bestDistances[1] = -22;
                                    bestDistances[2] = -4;
                                    attackOffsets[0] = 1;
                                    attackOffsets[1] = 12;
                                    attackOffsets[2] = -5;
                                    finished[0] = true;
                                } else if (slotStats[0][4] == 3 || slotStats[0][4] == 4 || slotStats[0][4] == 5 || slotStats[0][4] == 6) {
                                    slotStats[0][1] = 13;
                                    bestDistances[0] = 1;
                                    bestDistances[1] = -22;
                                    bestDistances[2] = -4;
                                    if (slotStats[0][4] == 6) {
                                        slotStats[0][4] = 0;
                                        slotStats[0][0] = 0;
                                        slotStats[0][6] = 0;
                                        if (nextScreen == 104 && activeIndex == 0) {
                                            inputState = 0;
                                            cooldown = 0;
                                        }
                                    }
                                }
                            } else if (slotStats[0][4] == 1) {
                                if (activeIndex == 0) {
                                    tick(-2);
                                } else {
                                    slotStats[0][2] += 2;
                                }

                                slotStats[0][1] = 14;
                                slotStats[0][3] = 0;
                                bestDistances[0] = 0;
                                bestDistances[1] = 20;
                                bestDistances[2] = -14;
                                attackOffsets[0] = 0;
                                attackOffsets[1] = 14;
                                attackOffsets[2] = -23;
                                tick2(1);
                            } else if (slotStats[0][4] == 2) {
                                if (activeIndex == 0) {
                                    tick(-2);
                                } else {
                                    slotStats[0][2] += 2;
                                }

                                slotStats[0][1] = 13;
                                bestDistances[0] = 1;
                                bestDistances[1] = -23;
                                bestDistances[2] = -2;
                                attackOffsets[0] = 1;
                                attackOffsets[1] = 12;
                                attackOffsets[2] = -5;
                                resolveMove(0, 0, 3, 0, 0);
                            } else if (slotStats[0][4] == 3 || slotStats[0][4] == 4 || slotStats[0][4] == 5 || slotStats[0][4] == 6 || slotStats[0][4] == 7) {
                                slotStats[0][1] = 13;
                                bestDistances[0] = 1;
                                bestDistances[1] = -23;
                                bestDistances[2] = -2;
                                if (slotStats[0][4] == 3) {
                                    finished[0] = true;
                                } else if (slotStats[0][4] == 7) {
                                    slotStats[0][4] = 0;
                                    slotStats[0][0] = 0;
                                    slotStats[0][6] = 0;
                                    if (nextScreen == 104 && activeIndex == 0) {
                                        inputState = 0;
                                        cooldown = 0;
                                    }
                                }
                            }
                        } else if (slotStats[0][4] == 1) {
                            slotStats[0][1] = 13;
                            slotStats[0][3] = 0;
                            bestDistances[0] = 1;
                            bestDistances[1] = 10;
                            bestDistances[2] = 0;
                        } else if (slotStats[0][4] == 2) {
                            tick2(1);
                            if (activeIndex == 0) {
                                tick(-2);
                            } else {
                                slotStats[0][2] += 2;
                            }

                            slotStats[0][1] = 14;
                            bestDistances[0] = 8;
                            bestDistances[1] = 2;
                            bestDistances[2] = -17;
                            attackOffsets[0] = 0;
                            attackOffsets[1] = 40;
                            attackOffsets[2] = -13;
                            resolveMove(0, 0, 13, 0, 0);
                        } else if (slotStats[0][4] == 3 || slotStats[0][4] == 4 || slotStats[0][4] == 5 || slotStats[0][4] == 6 || slotStats[0][4] == 7) {
                            slotStats[0][1] = 14;
                            bestDistances[0] = 8;
                            bestDistances[1] = 2;
                            bestDistances[2] = -17;
                            if (slotStats[0][4] == 3) {
                                finished[0] = true;
                            } else if (slotStats[0][4] == 7) {
                                slotStats[0][4] = 0;
                                slotStats[0][0] = 0;
                                slotStats[0][6] = 0;
                                if (nextScreen == 104 && activeIndex == 0) {
                                    inputState = 0;
                                    cooldown = 0;
                                }
                            }
                        }
                        break;
                    case 2:
                        if (GameData.layout[30][0] != 11 && GameData.layout[30][0] != 15 && GameData.layout[30][0] != 17) {
                            if (GameData.layout[30][0] != 10 && GameData.layout[30][0] != 13 && GameData.layout[30][0] != 16) {
                                if (slotStats[0][4] == 1) {
                                    tick2(1);
                                    if (activeIndex == 0) {
                                        tick(-2);
                                    } else {
                                        slotStats[0][2] += 2;
                                    }

                                    slotStats[0][1] = 14;
                                    bestDistances[0] = 2;
                                    bestDistances[1] = 17;
                                    bestDistances[2] = -2;
                                    attackOffsets[0] = 2;
                                    attackOffsets[1] = 16;
                                    attackOffsets[2] = 6;
                                    resolveMove(0, 0, 5, 0, 0);
                                } else if (slotStats[0][4] == 2) {
                                    if (activeIndex == 0) {
                                        tick(-2);
                                    } else {
                                        slotStats[0][2] += 2;
                                    }

                                    slotStats[0][1] = 15;
                                    bestDistances[0] = 3;
                                    bestDistances[1] = -7;
                                    bestDistances[2] = -29;
                                    attackOffsets[0] = 3;
                                    attackOffsets[1] = 18;
                                    attackOffsets[2] = -17;
                                    finished[0] = true;
                                } else if (slotStats[0][4] == 3 || slotStats[0][4] == 4 || slotStats[0][4] == 5 || slotStats[0][4] == 6) {
                                    slotStats[0][1] = 15;
                                    bestDistances[0] = 3;
                                    bestDistances[1] = -7;
                                    bestDistances[2] = -29;
                                } else if (slotStats[0][4] == 7) {
                                    slotStats[0][4] = 0;
                                    slotStats[0][0] = 0;
                                    slotStats[0][1] = 0;
                                    slotStats[0][3] = -7;
                                    slotStats[0][4] = 0;
                                    slotStats[0][6] = 0;
                                    if (nextScreen == 104 && activeIndex == 0) {
                                        inputState = 0;
                                        cooldown = 0;
                                    }
                                }
                            } else if (slotStats[0][4] == 1) {
                                if (activeIndex == 0) {
                                    tick(-2);
                                } else {
                                    slotStats[0][2] += 2;
                                }

                                slotStats[0][1] = 14;
                                bestDistances[0] = 2;
                                bestDistances[1] = 22;
                                bestDistances[2] = 0;
                                attackOffsets[0] = 2;
                                attackOffsets[1] = 16;
                                attackOffsets[2] = 6;
                                tick2(1);
                            } else if (slotStats[0][4] == 2) {
                                if (activeIndex == 0) {
                                    tick(-2);
                                } else {
                                    slotStats[0][2] += 2;
                                }

                                slotStats[0][1] = 15;
                                bestDistances[0] = 3;
                                bestDistances[1] = -4;
                                bestDistances[2] = -31;
                                attackOffsets[0] = 3;
                                attackOffsets[1] = 18;
                                attackOffsets[2] = -17;
                                resolveMove(0, 0, 5, 0, 0);
                            } else if (slotStats[0][4] == 3 || slotStats[0][4] == 4 || slotStats[0][4] == 5 || slotStats[0][4] == 6) {
                                slotStats[0][1] = 15;
                                bestDistances[0] = 3;
                                bestDistances[1] = -4;
                                bestDistances[2] = -31;
                                if (slotStats[0][4] == 3) {
                                    finished[0] = true;
                                }
                            } else if (slotStats[0][4] == 7) {
                                slotStats[0][4] = 0;
                                slotStats[0][0] = 0;
                                slotStats[0][1] = 0;
                                slotStats[0][3] = -7;
                                slotStats[0][4] = 0;
                                slotStats[0][6] = 0;
                                if (nextScreen == 104 && activeIndex == 0) {
                                    inputState = 0;
                                    cooldown = 0;
                                }
                            }
                        } else if (slotStats[0][4] == 1) {
                            slotStats[0][1] = 16;
                            bestDistances[0] = 3;
                            bestDistances[1] = -4;
                            bestDistances[2] = -18;
                        } else if (slotStats[0][4] == 2) {
                            tick2(1);
                            if (activeIndex == 0) {
                                tick(-2);
                            } else {
                                slotStats[0][2] += 2;
                            }

                            slotStats[0][1] = 17;
                            bestDistances[0] = 4;
                            bestDistances[1] = 17;
                            bestDistances[2] = 8;
                            attackOffsets[0] = 6;
                            attackOffsets[1] = 41;
                            attackOffsets[2] = 7;
                            resolveMove(0, 0, 13, 0, 0);
                        } else if (slotStats[0][4] == 3 || slotStats[0][4] == 4 || slotStats[0][4] == 5 || slotStats[0][4] == 6) {
                            slotStats[0][1] = 17;
                            bestDistances[0] = 4;
                            bestDistances[1] = 17;
                            bestDistances[2] = 8;
                            if (slotStats[0][4] == 3) {
                                finished[0] = true;
                            }
                        } else if (slotStats[0][4] == 7) {
                            slotStats[0][4] = 0;
                            slotStats[0][0] = 0;
                            slotStats[0][1] = 0;
                            slotStats[0][3] = -7;
                            slotStats[0][4] = 0;
                            slotStats[0][6] = 0;
                            if (nextScreen == 104 && activeIndex == 0) {
                                inputState = 0;
                                cooldown = 0;
                            }
                        }
                        break;
                    case 3:
                        if (GameData.layout[30][0] != 11 && GameData.layout[30][0] != 15 && GameData.layout[30][0] != 17) {
                            if (GameData.layout[30][0] != 10 && GameData.layout[30][0] != 13 && GameData.layout[30][0] != 16) {
                                if (slotStats[0][4] == 1) {
                                    slotStats[0][1] = 16;
                                    slotStats[0][3] = 0;
                                    bestDistances[0] = 4;
                                    bestDistances[1] = -26;
                                    bestDistances[2] = -28;
                                } else if (slotStats[0][4] == 2) {
                                    if (activeIndex == 0) {
                                        tick(-2);
                                    } else {
                                        slotStats[0][2] += 2;
                                    }

                                    slotStats[0][1] = 17;
                                    cooldowns[0] = 7;
                                    bestDistances[0] = 5;
                                    bestDistances[1] = -3;
                                    bestDistances[2] = 8;
                                    attackOffsets[0] = 4;
                                    attackOffsets[1] = 24;
                                    attackOffsets[2] = 8;
                                    tick2(1);
                                    resolveMove(0, 0, 15, 0, 0);
                                    finished[0] = true;
                                } else if (slotStats[0][4] == 3) {
                                    slotStats[0][1] = 17;
                                    cooldowns[0] = 7;
                                    bestDistances[0] = 5;
                                    bestDistances[1] = -3;
                                    bestDistances[2] = 8;
                                } else if (slotStats[0][4] != 4 && slotStats[0][4] != 5) {
                                    if (slotStats[0][4] == 6) {
                                        slotStats[0][4] = 0;
                                        slotStats[0][0] = 0;
                                        slotStats[0][1] = 0;
                                        slotStats[0][3] = -7;
                                        slotStats[0][6] = 0;
                                        if (nextScreen == 104 && activeIndex == 0) {
                                            inputState = 0;
                                            cooldown = 0;
                                        }
                                    }
                                } else {
                                    slotStats[0][1] = 17;
                                    cooldowns[0] = 7;
                                    bestDistances[0] = 5;
                                    bestDistances[1] = -3;
                                    bestDistances[2] = 8;
                                }
                            } else if (slotStats[0][4] == 1) {
                                slotStats[0][1] = 16;
                                slotStats[0][3] = 0;
                                bestDistances[0] = 4;
                                bestDistances[1] = -24;
                                bestDistances[2] = -24;
                            } else if (slotStats[0][4] == 2) {
                                if (activeIndex == 0) {
                                    tick(-2);
                                } else {
                                    slotStats[0][2] += 2;
                                }

                                slotStats[0][1] = 17;
                                cooldowns[0] = 7;
                                bestDistances[0] = 5;
                                bestDistances[1] = 0;
                                bestDistances[2] = 16;
                                attackOffsets[0] = 4;
                                attackOffsets[1] = 24;
                                attackOffsets[2] = 8;
                                tick2(1);
                                resolveMove(0, 0, 15, 0, 0);
                            } else if (slotStats[0][4] == 3) {
                                slotStats[0][1] = 17;
                                cooldowns[0] = 7;
                                bestDistances[0] = 5;
                                bestDistances[1] = 0;
                                bestDistances[2] = 16;
                                finished[0] = true;
                            } else if (slotStats[0][4] == 4 || slotStats[0][4] == 5) {
                                slotStats[0][1] = 17;
                                cooldowns[0] = 7;
                                bestDistances[0] = 5;
                                bestDistances[1] = 0;
                                bestDistances[2] = 16;
                            } else if (slotStats[0][4] == 6) {
                                slotStats[0][4] = 0;
                                slotStats[0][0] = 0;
                                slotStats[0][1] = 0;
                                slotStats[0][3] = -7;
                                slotStats[0][6] = 0;
                                if (nextScreen == 104 && activeIndex == 0) {
                                    inputState = 0;
                                    cooldown = 0;
                                }
                            }
                        } else if (slotStats[0][4] == 1) {
                            slotStats[0][1] = 13;
                            slotStats[0][3] = 0;
                            bestDistances[0] = 1;
                            bestDistances[1] = 10;
                            bestDistances[2] = 0;
                            tick2(1);
                        } else if (slotStats[0][4] == 2) {
                            if (activeIndex == 0) {
                                tick(-2);
                            } else {
                                slotStats[0][2] += 2;
                            }

                            slotStats[0][1] = 14;
                            cooldowns[0] = 7;
                            bestDistances[0] = 2;
                            bestDistances[1] = 34;
                            bestDistances[2] = -10;
                            attackOffsets[0] = 0;
                            attackOffsets[1] = 39;
                            attackOffsets[2] = -16;
                            resolveMove(0, 0, 17, 0, 0);
                        } else if (slotStats[0][4] == 3) {
                            slotStats[0][1] = 14;
                            cooldowns[0] = 7;
                            bestDistances[0] = 2;
                            bestDistances[1] = 25;
                            bestDistances[2] = -10;
                            attackOffsets[0] = 0;
                            attackOffsets[1] = 30;
                            attackOffsets[2] = -6;
                            tick2(1);
                        } else if (slotStats[0][4] == 4) {
                            slotStats[0][1] = 14;
                            cooldowns[0] = 7;
                            bestDistances[0] = 2;
                            bestDistances[1] = 32;
                            bestDistances[2] = -10;
                            attackOffsets[0] = 0;
                            attackOffsets[1] = 39;
                            attackOffsets[2] = -16;
                            resolveMove(0, 0, 20, 0, 0);
                            finished[0] = true;
                        } else if (slotStats[0][4] == 5) {
                            slotStats[0][1] = 14;
                            bestDistances[0] = 8;
                            bestDistances[1] = 2;
                            bestDistances[2] = -17;
                        } else if (slotStats[0][4] != 6 && slotStats[0][4] != 7 && slotStats[0][4] != 8) {
                            if (slotStats[0][4] == 9) {
                                slotStats[0][4] = 0;
                                slotStats[0][0] = 0;
                                slotStats[0][1] = 0;
                                slotStats[0][3] = -7;
                                slotStats[0][6] = 0;
                                if (nextScreen == 104 && activeIndex == 0) {
                                    inputState = 0;
                                    cooldown = 0;
                                }
                            }
                        } else {
                            slotStats[0][1] = 0;
                            slotStats[0][3] = -7;
                        }
                        break;
                    case 4:
                        if (slotStats[0][4] == 1) {
                            if (activeIndex == 0) {
                                tick(-4);
                            } else {
                                slotStats[0][2] += 4;
                            }

                            slotStats[0][1] = 6;
                            slotStats[0][3] = 0;
                        } else if (slotStats[0][4] != 2 && slotStats[0][4] != 3) {
                            if (slotStats[0][4] == 4 || slotStats[0][4] == 5 || slotStats[0][4] == 6) {
                                slotStats[0][1] = 18;
                            } else if (slotStats[0][4] == 7) {
                                slotStats[0][0] = 0;
                                slotStats[0][4] = 0;
                                slotStats[0][1] = 0;
                                slotStats[0][3] = -7;
                                slotStats[0][6] = 0;
                            }
                        } else {
                            slotStats[0][1] = 24;
                            slotStats[0][3] = 0;
                            cooldowns[0] = 7;
                            if (activeIndex == 0) {
                                tick(-4);
                            } else {
                                slotStats[0][2] += 4;
                            }

                            resolveMove(0, 0, 5, 0, 0);
                            if (slotStats[0][4] == 2) {
                                finished[0] = true;
                            }
                        }
                        break;
                    case 5:
                        if (GameData.layout[30][0] != 11 && GameData.layout[30][0] != 15 && GameData.layout[30][0] != 17) {
                            if (slotStats[0][4] == 1) {
                                playSound("/sound/fire.wav", false, 1);
                                slotStats[0][1] = 16;
                                slotStats[0][3] = 0;
                                bestDistances[0] = 4;
                                bestDistances[1] = -26;
                                bestDistances[2] = -28;
                            } else if (slotStats[0][4] != 2 && slotStats[0][4] != 3 && slotStats[0][4] != 4) {
                                if (slotStats[0][4] == 5) {
                                    slotStats[0][4] = 0;
                                    slotStats[0][0] = 0;
                                    slotStats[0][1] = 0;
                                    slotStats[0][3] = -7;
                                    slotStats[0][6] = 0;
                                    finished[0] = true;
                                    if (nextScreen == 104 && activeIndex == 0) {
                                        inputState = 0;
                                        cooldown = 0;
                                    }
                                }
                            } else {
                                slotStats[0][1] = 17;
                                cooldowns[0] = 7;
                                bestDistances[0] = 5;
                                bestDistances[1] = -3;
                                bestDistances[2] = 8;
                                if (slotStats[0][4] == 2) {
                                    attackOffsets[0] = 4;
                                    attackOffsets[1] = 24;
                                    attackOffsets[2] = 8;
                                } else if (slotStats[0][4] == 3 && cooldown2[0] == 0) {
                                    markerPos[0][3] = 0;
                                    markerPos[0][1] = slotStats[0][2] + 8;
                                    cooldown2[0] = 1;
                                    chooseDirection[0] = 0;
                                }
                            }
                        } else if (slotStats[0][4] == 1) {
                            slotStats[0][1] = 16;
                            slotStats[0][3] = 0;
                            bestDistances[0] = 3;
                            bestDistances[1] = -4;
                            bestDistances[2] = -18;
                        } else if (slotStats[0][4] == 2) {
                            if (activeIndex == 0) {
                                tick(-2);
                            } else {
                                slotStats[0][2] += 2;
                            }

                            slotStats[0][1] = 17;
                            bestDistances[0] = 4;
                            bestDistances[1] = 17;
                            bestDistances[2] = 8;
                            attackOffsets[0] = 6;
                            attackOffsets[1] = 41;
                            attackOffsets[2] = 7;
                        } else if (slotStats[0][4] != 3 && slotStats[0][4] != 4) {
                            if (slotStats[0][4] == 5) {
                                slotStats[0][1] = 0;
                                slotStats[0][3] = -7;
                            } else if (slotStats[0][4] == 6) {
                                slotStats[0][4] = 0;
                                slotStats[0][0] = 0;
                                slotStats[0][1] = 0;
                                slotStats[0][3] = -7;
                                slotStats[0][4] = 0;
                                slotStats[0][6] = 0;
                                finished[0] = true;
                                if (nextScreen == 104 && activeIndex == 0) {
                                    inputState = 0;
                                    cooldown = 0;
                                }
                            }
                        } else {
                            slotStats[0][1] = 17;
                            bestDistances[0] = 4;
                            bestDistances[1] = 17;
                            bestDistances[2] = 8;
                            if (slotStats[0][4] == 3 && cooldown2[0] == 0) {
                                markerPos[0][3] = 0;
                                markerPos[0][1] = slotStats[0][2] + 11;
                                cooldown2[0] = 1;
                                chooseDirection[0] = 0;
                            }
                        }
                        break;
                    case 6:
                        if (slotStats[0][4] == 1 || slotStats[0][4] == 2) {
                            if (!isSlotReady(0)) {
                                if (activeIndex == 0) {
                                    tick(-11);
                                } else {
                                    slotStats[0][2] += 11;
                                }
                            } else {
                                slotStats[0][4] = 3;
                            }

                            if (slotStats[0][1] == 5) {
                                slotStats[0][1] = 6;
                            } else {
                                slotStats[0][1] = 5;
                            }

                            slotStats[0][3] = 0;
                            if (paused) {
                                paused = false;
                            } else {
                                paused = true;
                            }
                        } else if (slotStats[0][4] == 3) {
                            slotStats[0][1] = 6;
                            cooldowns[0] = 22;
                        } else if (slotStats[0][4] == 4) {
                            slotStats[0][1] = 8;
                            if (GameData.layout[30][0] != 11 && GameData.layout[30][0] != 15 && GameData.layout[30][0] != 17) {
                                if (GameData.layout[30][0] != 10 && GameData.layout[30][0] != 13 && GameData.layout[30][0] != 16) {
                                    bestDistances[0] = 12;
                                    bestDistances[1] = 8;
                                    bestDistances[2] = -2;
                                    attackOffsets[0] = 10;
                                } else {
                                    bestDistances[0] = 12;
                                    bestDistances[1] = 13;
                                    bestDistances[2] = 1;
                                    attackOffsets[0] = 10;
                                }
                            } else {
                                bestDistances[0] = 4;
                                bestDistances[1] = 23;
                                bestDistances[2] = 4;
                                attackOffsets[0] = 1;
                            }

                            attackOffsets[1] = 5;
                            attackOffsets[2] = 0;
                            markerPos[0][3] = 0;
                            markerPos[0][1] = slotStats[0][2];
                            cooldown2[0] = 1;
                            chooseDirection[0] = 1;
                            resolveMove(0, 0, 25, 0, 2);
                            cooldowns[0] = 44;
                        } else if (slotStats[0][4] >= 5 && slotStats[0][4] < 8) {
                            slotStats[0][1] = 8;
                            if (GameData.layout[30][0] != 11 && GameData.layout[30][0] != 15 && GameData.layout[30][0] != 17) {
                                if (GameData.layout[30][0] != 10 && GameData.layout[30][0] != 13 && GameData.layout[30][0] != 16) {
                                    bestDistances[0] = 12;
                                    bestDistances[1] = 8;
                                    bestDistances[2] = -2;
                                    attackOffsets[0] = 10;
                                } else {
                                    bestDistances[0] = 12;
                                    bestDistances[1] = 13;
                                    bestDistances[2] = 1;
                                    attackOffsets[0] = 10;
                                }
                            } else {
                                bestDistances[0] = 4;
                                bestDistances[1] = 23;
                                bestDistances[2] = 4;
                                attackOffsets[0] = 1;
                            }

                            attackOffsets[1] = 5;
                            attackOffsets[2] = 0;
                            cooldowns[0] = 44 - (slotStats[0][4] - 4) * 11;
                        } else if (slotStats[0][4] >= 8 && slotStats[0][4] < 12) {
                            slotStats[0][1] = 8;
                            if (GameData.layout[30][0] != 11 && GameData.layout[30][0] != 15 && GameData.layout[30][0] != 17) {
                                if (GameData.layout[30][0] != 10 && GameData.layout[30][0] != 13 && GameData.layout[30][0] != 16) {
                                    bestDistances[0] = 12;
                                    bestDistances[1] = 8;
                                    bestDistances[2] = -2;
                                } else {
                                    bestDistances[0] = 12;
                                    bestDistances[1] = 13;
                                    bestDistances[2] = 1;
                                }
                            } else {
                                bestDistances[0] = 4;
                                bestDistances[1] = 23;
                                bestDistances[2] = 4;
                            }

                            if (slotStats[0][4] < 11) {
                                resolveMove(0, 0, 46, 0, 2);
                            }
                        } else if (slotStats[0][4] >= 12 && slotStats[0][4] < 15) {
                            slotStats[0][1] = 0;
                            slotStats[0][3] = -7;
                        } else if (slotStats[0][4] >= 15) {
                            slotStats[0][0] = 0;
                            slotStats[0][1] = 0;
                            slotStats[0][3] = -7;
                            slotStats[0][4] = 0;
                            slotStats[0][6] = 0;
                            commandState[0] = 0;
                            finished[0] = true;
                        }
                        break;
                    case 7:
                        if (GameData.layout[30][0] != 11 && GameData.layout[30][0] != 15 && GameData.layout[30][0] != 17) {
                            if (slotStats[0][4] == 1) {
                                tick2(4);
                                slotStats[0][1] = 16;
                                slotStats[0][3] = 0;
                                bestDistances[0] = 4;
                                bestDistances[1] = -26;
                                bestDistances[2] = -28;
                            } else if (slotStats[0][4] != 2 && slotStats[0][4] != 3 && slotStats[0][4] != 4) {
                                if (slotStats[0][4] == 5) {
                                    slotStats[0][4] = 0;
                                    slotStats[0][0] = 0;
                                    slotStats[0][1] = 0;
                                    slotStats[0][3] = -7;
                                    slotStats[0][6] = 0;
                                    finished[0] = true;
                                }
                            } else {
                                slotStats[0][1] = 17;
                                cooldowns[0] = 7;
                                bestDistances[0] = 5;
                                bestDistances[1] = -3;
                                bestDistances[2] = 8;
                                if (slotStats[0][4] == 2) {
                                    attackOffsets[0] = 4;
                                    attackOffsets[1] = 24;
                                    attackOffsets[2] = 8;
                                    targets[0][0] = 2;
                                    targets[0][1] = 5;
                                    targets[0][2] = -8;
                                } else if (slotStats[0][4] == 3) {
                                    targets[0][0] = 3;
                                    targets[0][1] = 9;
                                    targets[0][2] = -4;
                                } else if (slotStats[0][4] == 4) {
                                    if (cooldown2[0] == 0) {
                                        markerPos[0][3] = 0;
                                        markerPos[0][1] = slotStats[0][2];
                                        cooldown2[0] = 1;
                                        chooseDirection[0] = 2;
                                    }

                                }
                            }
                        } else if (slotStats[0][4] == 1) {
                            slotStats[0][1] = 16;
                            slotStats[0][3] = 0;
                            bestDistances[0] = 3;
                            bestDistances[1] = -4;
                            bestDistances[2] = -18;
                        } else if (slotStats[0][4] == 2) {
                            if (activeIndex == 0) {
                                tick(-2);
                            } else {
                                slotStats[0][2] += 2;
                            }

                            slotStats[0][1] = 17;
                            bestDistances[0] = 4;
                            bestDistances[1] = 17;
                            bestDistances[2] = 8;
                            attackOffsets[0] = 6;
                            attackOffsets[1] = 41;
                            attackOffsets[2] = 7;
                            targets[0][0] = 2;
                            targets[0][1] = 5;
                            targets[0][2] = -8;
                        } else if (slotStats[0][4] == 3) {
                            slotStats[0][1] = 17;
                            bestDistances[0] = 4;
                            bestDistances[1] = 17;
                            bestDistances[2] = 8;
                            targets[0][0] = 3;
                            targets[0][1] = 9;
                            targets[0][2] = -4;
                        } else if (slotStats[0][4] == 4) {
                            slotStats[0][1] = 17;
                            bestDistances[0] = 4;
                            bestDistances[1] = 17;
                            bestDistances[2] = 8;
                            if (cooldown2[0] == 0) {
                                markerPos[0][3] = 0;
                                markerPos[0][1] = slotStats[0][2];
                                cooldown2[0] = 1;
                                chooseDirection[0] = 2;
                            }

                        } else if (slotStats[0][4] == 5) {
                            slotStats[0][1] = 0;
                            slotStats[0][3] = -7;
                        } else if (slotStats[0][4] == 6) {
                            slotStats[0][4] = 0;
                            slotStats[0][0] = 0;
                            slotStats[0][1] = 0;
                            slotStats[0][3] = -7;
                            slotStats[0][4] = 0;
                            slotStats[0][6] = 0;
                            finished[0] = true;
                        }
                        break;
                    case 8:
                        if (slotStats[0][4] == 1) {
                            tick2(15);
                            slotStats[0][1] = 0;
                            slotStats[0][3] = -7;
                            targets[0][0] = 4;
                            targets[0][1] = 0;
                            targets[0][2] = -2;
                        } else if (slotStats[0][4] == 2) {
                            slotStats[0][3] = -7;
                            targets[0][0] = 5;
                            targets[0][1] = 0;
                            targets[0][2] = -2;
                        } else if (slotStats[0][4] == 3) {
                            slotStats[0][3] = -7;
                            targets[0][0] = 6;
                            targets[0][1] = 18;
                            targets[0][2] = 15;
                            int cost = computeUpgradeCost(0, GameData.costTable[0][10], 4);
                            if (GameData.coins[0] >= cost) {
                                GameData.coins[0] -= cost;
                            }
                        } else {
                            slotStats[0][3] = 0;
                            if (blink && !isSlotReady(0)) {
                                slotStats[0][4] = 4;
                                if (activeIndex == 0) {
                                    tick(-11);
                                } else {
                                    slotStats[0][2] += 11;
                                }

                                if (slotStats[0][1] == 5) {
                                    slotStats[0][1] = 6;
                                } else {
                                    slotStats[0][1] = 5;
                                }

                                if (paused) {
                                    paused = false;
                                } else {
                                    paused = true;
                                }

                                return;
                            }

                            blink = false;
                            if (slotStats[0][4] != 4 && slotStats[0][4] != 5) {
                                if (slotStats[0][4] == 6) {
                                    slotStats[0][1] = 24;
                                    if (activeIndex == 0) {
                                        tick(-5);
                                    } else {
                                        slotStats[0][2] += 5;
                                    }

                                    resolveMove(0, 0, 5, 0, 4);
                                } else if (slotStats[0][4] == 7) {
                                    slotStats[0][1] = 24;
                                    if (activeIndex == 0) {
                                        tick(-5);
                                    } else {
                                        slotStats[0][2] += 5;
                                    }

                                    resolveMove(0, 0, 5, 0, 4);
                                } else if (slotStats[0][4] == 8) {
                                    if (GameData.layout[30][0] != 11 && GameData.layout[30][0] != 15 && GameData.layout[30][0] != 17) {
                                        if (GameData.layout[30][0] != 10 && GameData.layout[30][0] != 13 && GameData.layout[30][0] != 16) {
                                            slotStats[0][1] = 21;
                                            slotStats[0][3] = 0;
                                            bestDistances[0] = 8;
                                            bestDistances[1] = 16;
                                            bestDistances[2] = -6;
                                            attackOffsets[0] = 6;
                                            attackOffsets[1] = 15;
                                            attackOffsets[2] = 3;
                                        } else {
                                            slotStats[0][1] = 21;
                                            slotStats[0][3] = 0;
                                            bestDistances[0] = 8;
                                            bestDistances[1] = 20;
                                            bestDistances[2] = -7;
                                            attackOffsets[0] = 6;
                                            attackOffsets[1] = 15;
                                            attackOffsets[2] = 3;
                                        }
                                    } else {
                                        slotStats[0][1] = 18;
                                        slotStats[0][3] = 0;
                                        bestDistances[0] = 2;
                                        bestDistances[1] = 16;
                                        bestDistances[2] = -4;
                                        attackOffsets[0] = 7;
                                        attackOffsets[1] = 12;
                                        attackOffsets[2] = 3;
                                    }
                                } else if (slotStats[0][4] == 9) {
                                    if (GameData.layout[30][0] != 11 && GameData.layout[30][0] != 15 && GameData.layout[30][0] != 17) {
                                        if (GameData.layout[30][0] != 10 && GameData.layout[30][0] != 13 && GameData.layout[30][0] != 16) {
                                            slotStats[0][1] = 21;
                                            bestDistances[0] = 9;
                                            bestDistances[1] = 5;
                                            bestDistances[2] = -34;
                                            attackOffsets[0] = 7;
                                            attackOffsets[1] = 27;
                                            attackOffsets[2] = -4;
                                            resolveMove(0, 0, 10, 1, 4);
                                        } else {
                                            slotStats[0][1] = 21;
                                            bestDistances[0] = 9;
                                            bestDistances[1] = 8;
                                            bestDistances[2] = -35;
                                            attackOffsets[0] = 7;
                                            attackOffsets[1] = 27;
                                            attackOffsets[2] = -4;
                                            resolveMove(0, 0, 10, 1, 4);
                                        }
                                    } else {
                                        slotStats[0][1] = 21;
                                        slotStats[0][3] -= 10;
                                        bestDistances[0] = 7;
                                        bestDistances[1] = -1;
                                        bestDistances[2] = -36;
                                        attackOffsets[0] = 8;
                                        attackOffsets[1] = 21;
                                        attackOffsets[2] = -5;
                                        resolveMove(0, 0, 10, 0, 4);
                                    }

                                    if (activeIndex == 0) {
                                        tick(-5);
                                    } else {
                                        slotStats[0][2] += 5;
                                    }

                                    return;
                                } else if (slotStats[0][4] == 10) {
                                    if (GameData.layout[30][0] != 11 && GameData.layout[30][0] != 15 && GameData.layout[30][0] != 17) {
                                        if (GameData.layout[30][0] != 10 && GameData.layout[30][0] != 13 && GameData.layout[30][0] != 16) {
                                            slotStats[0][1] = 22;
                                            bestDistances[0] = 10;
                                            bestDistances[1] = -29;
                                            bestDistances[2] = -18;
                                            attackOffsets[0] = 8;
                                            attackOffsets[1] = -1;
                                            attackOffsets[2] = -28;
                                        } else {
                                            slotStats[0][1] = 22;
                                            bestDistances[0] = 10;
                                            bestDistances[1] = -31;
                                            bestDistances[2] = -20;
                                            attackOffsets[0] = 8;
                                            attackOffsets[1] = -1;
                                            attackOffsets[2] = -28;
                                        }
                                    } else {
                                        slotStats[0][1] = 21;
                                        slotStats[0][3] -= 10;
                                        bestDistances[0] = 3;
                                        bestDistances[1] = -1;
                                        bestDistances[2] = -8;
                                        attackOffsets[0] = 2;
                                        attackOffsets[1] = 10;
                                        attackOffsets[2] = -32;
                                    }

                                    return;
                                } else if (slotStats[0][4] == 11) {
                                    slotStats[0][1] = 18;
                                    if (GameData.layout[30][0] != 11 && GameData.layout[30][0] != 15 && GameData.layout[30][0] != 17) {
                                        return;
                                    }

                                    slotStats[0][3] = 0;
                                    return;
                                } else if (slotStats[0][4] == 12) {
                                    if (GameData.layout[30][0] != 11 && GameData.layout[30][0] != 15 && GameData.layout[30][0] != 17) {
                                        if (GameData.layout[30][0] != 10 && GameData.layout[30][0] != 13 && GameData.layout[30][0] != 16) {
                                            slotStats[0][1] = 21;
                                            slotStats[0][3] = 0;
                                            bestDistances[0] = 8;
                                            bestDistances[1] = 16;
                                            bestDistances[2] = -6;
                                            attackOffsets[0] = 6;
                                            attackOffsets[1] = 15;
                                            attackOffsets[2] = 3;
                                        } else {
                                            slotStats[0][1] = 21;
                                            slotStats[0][3] = 0;
                                            bestDistances[0] = 8;
                                            bestDistances[1] = 20;
                                            bestDistances[2] = -7;
                                            attackOffsets[0] = 6;
                                            attackOffsets[1] = 15;
                                            attackOffsets[2] = 3;
                                        }
                                    } else {
                                        slotStats[0][1] = 18;
                                        slotStats[0][3] = 0;
                                        bestDistances[0] = 2;
                                        bestDistances[1] = 16;
                                        bestDistances[2] = -4;
                                        attackOffsets[0] = 7;
                                        attackOffsets[1] = 12;
                                        attackOffsets[2] = 3;
                                    }

                                    return;
                                } else if (slotStats[0][4] == 13) {
                                    if (GameData.layout[30][0] != 11 && GameData.layout[30][0] != 15 && GameData.layout[30][0] != 17) {
                                        if (GameData.layout[30][0] != 10 && GameData.layout[30][0] != 13 && GameData.layout[30][0] != 16) {
                                            slotStats[0][1] = 21;
                                            bestDistances[0] = 9;
                                            bestDistances[1] = 5;
                                            bestDistances[2] = -34;
                                            attackOffsets[0] = 7;
                                            attackOffsets[1] = 27;
                                            attackOffsets[2] = -4;
                                            resolveMove(0, 0, 10, 1, 4);
                                        } else {
                                            slotStats[0][1] = 21;
                                            bestDistances[0] = 9;
                                            bestDistances[1] = 8;
                                            bestDistances[2] = -35;
                                            attackOffsets[0] = 7;
                                            attackOffsets[1] = 27;
                                            attackOffsets[2] = -4;
                                            resolveMove(0, 0, 10, 1, 4);
                                        }
                                    } else {
                                        slotStats[0][1] = 21;
                                        slotStats[0][3] -= 10;
                                        bestDistances[0] = 7;
                                        bestDistances[1] = -1;
                                        bestDistances[2] = -36;
                                        attackOffsets[0] = 8;
                                        attackOffsets[1] = 21;
                                        attackOffsets[2] = -5;
                                        resolveMove(0, 0, 10, 0, 4);
                                    }

                                    if (activeIndex == 0) {
                                        tick(-5);
                                    } else {
                                        slotStats[0][2] += 5;
                                    }

                                    return;
                                } else if (slotStats[0][4] == 14) {
                                    if (GameData.layout[30][0] != 11 && GameData.layout[30][0] != 15 && GameData.layout[30][0] != 17) {
                                        if (GameData.layout[30][0] != 10 && GameData.layout[30][0] != 13 && GameData.layout[30][0] != 16) {
                                            slotStats[0][1] = 22;
                                            bestDistances[0] = 10;
                                            bestDistances[1] = -29;
                                            bestDistances[2] = -18;
                                            attackOffsets[0] = 8;
                                            attackOffsets[1] = -1;
                                            attackOffsets[2] = -28;
                                        } else {
                                            slotStats[0][1] = 22;
                                            bestDistances[0] = 10;
                                            bestDistances[1] = -31;
                                            bestDistances[2] = -20;
                                            attackOffsets[0] = 8;
                                            attackOffsets[1] = -1;
                                            attackOffsets[2] = -28;
                                        }
                                    } else {
                                        slotStats[0][1] = 21;
                                        slotStats[0][3] -= 10;
                                        bestDistances[0] = 3;
                                        bestDistances[1] = -1;
                                        bestDistances[2] = -8;
                                        attackOffsets[0] = 2;
                                        attackOffsets[1] = 10;
                                        attackOffsets[2] = -32;
                                    }

                                    return;
                                } else if (slotStats[0][4] == 15) {
                                    slotStats[0][1] = 18;
                                    if (GameData.layout[30][0] != 11 && GameData.layout[30][0] != 15 && GameData.layout[30][0] != 17) {
                                        return;
                                    }

                                    slotStats[0][3] = 0;
                                    return;
                                } else if (slotStats[0][4] == 16) {
                                    if (GameData.layout[30][0] != 11 && GameData.layout[30][0] != 15 && GameData.layout[30][0] != 17) {
                                        if (GameData.layout[30][0] != 10 && GameData.layout[30][0] != 13 && GameData.layout[30][0] != 16) {
                                            slotStats[0][1] = 21;
                                            slotStats[0][3] = 0;
                                            bestDistances[0] = 8;
                                            bestDistances[1] = 16;
                                            bestDistances[2] = -6;
                                            attackOffsets[0] = 6;
                                            attackOffsets[1] = 15;
                                            attackOffsets[2] = 3;
                                        } else {
                                            slotStats[0][1] = 21;
                                            slotStats[0][3] = 0;
                                            bestDistances[0] = 8;
                                            bestDistances[1] = 16;
                                            bestDistances[2] = -6;
                                            attackOffsets[0] = 6;
                                            attackOffsets[1] = 15;
                                            attackOffsets[2] = 3;
                                        }
                                    } else {
                                        slotStats[0][1] = 18;
                                        slotStats[0][3] = 0;
                                        bestDistances[0] = 2;
                                        bestDistances[1] = 16;
                                        bestDistances[2] = -4;
                                        attackOffsets[0] = 7;
                                        attackOffsets[1] = 12;
                                        attackOffsets[2] = 3;
                                    }

                                    return;
                                } else if (slotStats[0][4] == 17) {
                                    if (GameData.layout[30][0] != 11 && GameData.layout[30][0] != 15 && GameData.layout[30][0] != 17) {
                                        if (GameData.layout[30][0] != 10 && GameData.layout[30][0] != 13 && GameData.layout[30][0] != 16) {
                                            slotStats[0][1] = 21;
                                            bestDistances[0] = 9;
                                            bestDistances[1] = 5;
                                            bestDistances[2] = -34;
                                            attackOffsets[0] = 7;
                                            attackOffsets[1] = 27;
                                            attackOffsets[2] = -4;
                                            resolveMove(0, 0, 10, 1, 4);
                                        } else {
                                            slotStats[0][1] = 21;
                                            bestDistances[0] = 9;
                                            bestDistances[1] = 5;
                                            bestDistances[2] = -34;
                                            attackOffsets[0] = 7;
                                            attackOffsets[1] = 27;
                                            attackOffsets[2] = -4;
                                            resolveMove(0, 0, 10, 1, 4);
                                        }
                                    } else {
                                        slotStats[0][1] = 21;
                                        slotStats[0][3] = -10;
                                        bestDistances[0] = 7;
                                        bestDistances[1] = -1;
                                        bestDistances[2] = -36;
                                        attackOffsets[0] = 8;
                                        attackOffsets[1] = 21;
                                        attackOffsets[2] = -5;
                                        resolveMove(0, 0, 10, 0, 4);
                                    }

                                    if (activeIndex == 0) {
                                        tick(-5);
                                    } else {
                                        slotStats[0][2] += 5;
                                    }

                                    return;
                                } else if (slotStats[0][4] == 18) {
                                    if (GameData.layout[30][0] != 11 && GameData.layout[30][0] != 15 && GameData.layout[30][0] != 17) {
                                        if (GameData.layout[30][0] != 10 && GameData.layout[30][0] != 13 && GameData.layout[30][0] != 16) {
                                            slotStats[0][1] = 21;
                                            slotStats[0][3] = -10;
                                            bestDistances[0] = 9;
                                            bestDistances[1] = 5;
                                            bestDistances[2] = -34;
                                            attackOffsets[0] = 7;
                                            attackOffsets[1] = 27;
                                            attackOffsets[2] = -4;
                                        } else {
                                            slotStats[0][1] = 21;
                                            slotStats[0][3] = -10;
                                            bestDistances[0] = 9;
                                            bestDistances[1] = 5;
                                            bestDistances[2] = -34;
                                            attackOffsets[0] = 7;
                                            attackOffsets[1] = 27;
                                            attackOffsets[2] = -4;
                                        }
                                    } else {
                                        slotStats[0][1] = 21;
                                        slotStats[0][3] = -20;
                                        bestDistances[0] = 3;
                                        bestDistances[1] = -1;
                                        bestDistances[2] = -8;
                                        attackOffsets[0] = 2;
                                        attackOffsets[1] = 10;
                                        attackOffsets[2] = -32;
                                    }

                                    if (activeIndex == 0) {
                                        tick(-5);
                                    } else {
                                        slotStats[0][2] += 5;
                                    }

                                    return;
                                } else if (slotStats[0][4] == 19) {
                                    if (GameData.layout[30][0] != 11 && GameData.layout[30][0] != 15 && GameData.layout[30][0] != 17) {
                                        if (GameData.layout[30][0] != 10 && GameData.layout[30][0] != 13 && GameData.layout[30][0] != 16) {
                                            slotStats[0][1] = 21;
                                            slotStats[0][3] = -20;
                                            bestDistances[0] = 9;
                                            bestDistances[1] = 5;
                                            bestDistances[2] = -34;
                                        } else {
                                            slotStats[0][1] = 21;
                                            slotStats[0][3] = -20;
                                            bestDistances[0] = 9;
                                            bestDistances[1] = 5;
                                            bestDistances[2] = -34;
                                        }
                                    } else {
                                        slotStats[0][1] = 18;
                                        slotStats[0][3] = 0;
                                    }

                                    if (activeIndex == 0) {
                                        tick(-5);
                                    } else {
                                        slotStats[0][2] += 5;
                                    }

                                    return;
                                } else if (slotStats[0][4] == 20) {
                                    if (GameData.layout[30][0] != 11 && GameData.layout[30][0] != 15 && GameData.layout[30][0] != 17) {
                                        if (GameData.layout[30][0] != 10 && GameData.layout[30][0] != 13 && GameData.layout[30][0] != 16) {
                                            slotStats[0][1] = 19;
                                            slotStats[0][3] = -30;
                                            bestDistances[0] = 6;
                                            bestDistances[1] = -14;
                                            bestDistances[2] = -8;
                                        } else {
                                            slotStats[0][1] = 19;
                                            slotStats[0][3] = -30;
                                            bestDistances[0] = 6;
                                            bestDistances[1] = -14;
                                            bestDistances[2] = -8;
                                        }
                                    } else {
                                        slotStats[0][1] = 13;
                                        slotStats[0][3] = 0;
                                        bestDistances[0] = 1;
                                        bestDistances[1] = 10;
                                        bestDistances[2] = 0;
                                    }

                                    if (activeIndex == 0) {
                                        tick(-5);
                                    } else {
                                        slotStats[0][2] += 5;
                                    }

                                    return;
                                } else if (slotStats[0][4] != 21 && slotStats[0][4] != 22) {
                                    if (slotStats[0][4] != 23 && slotStats[0][4] != 24) {
                                        if (slotStats[0][4] == 25) {
                                            if (GameData.layout[30][0] != 11 && GameData.layout[30][0] != 15 && GameData.layout[30][0] != 17) {
                                                if (GameData.layout[30][0] != 10 && GameData.layout[30][0] != 13 && GameData.layout[30][0] != 16) {
                                                    slotStats[0][1] = 16;
                                                    slotStats[0][3] = 0;
                                                    bestDistances[0] = 4;
                                                    bestDistances[1] = -26;
                                                    bestDistances[2] = -28;
                                                } else {
                                                    slotStats[0][1] = 16;
                                                    slotStats[0][3] = 0;
                                                    bestDistances[0] = 4;
                                                    bestDistances[1] = -26;
                                                    bestDistances[2] = -28;
                                                }
                                            } else {
                                                slotStats[0][1] = 22;
                                                bestDistances[0] = 5;
                                                bestDistances[1] = -30;
                                                bestDistances[2] = -12;
                                            }

                                            return;
                                        } else if (slotStats[0][4] != 26 && slotStats[0][4] != 27 && slotStats[0][4] != 28) {
                                            if (slotStats[0][4] != 29 && slotStats[0][4] != 30) {
                                                if (slotStats[0][4] == 31) {
                                                    slotStats[0][1] = 6;
                                                    if (activeIndex == 0) {
                                                        tick(-22);
                                                    } else {
                                                        slotStats[0][2] += 22;
                                                    }

                                                    return;
                                                } else if (slotStats[0][4] == 32) {
                                                    slotStats[0][1] = 8;
                                                    if (GameData.layout[30][0] != 11 && GameData.layout[30][0] != 15 && GameData.layout[30][0] != 17) {
                                                        if (GameData.layout[30][0] != 10 && GameData.layout[30][0] != 13 && GameData.layout[30][0] != 16) {
                                                            bestDistances[0] = 12;
                                                            bestDistances[1] = 8;
                                                            bestDistances[2] = -2;
                                                            attackOffsets[0] = 10;
                                                        } else {
                                                            bestDistances[0] = 12;
                                                            bestDistances[1] = 13;
                                                            bestDistances[2] = 1;
                                                            attackOffsets[0] = 10;
                                                        }
                                                    } else {
                                                        bestDistances[0] = 4;
                                                        bestDistances[1] = 23;
                                                        bestDistances[2] = 4;
                                                        attackOffsets[0] = 1;
                                                    }

                                                    attackOffsets[1] = 5;
                                                    attackOffsets[2] = 0;
                                                    markerPos[0][3] = 0;
                                                    markerPos[0][1] = slotStats[0][2];
                                                    cooldown2[0] = 1;
                                                    chooseDirection[0] = 3;
                                                    resolveMove(0, 0, 15, 0, 4);
                                                    if (activeIndex == 0) {
                                                        tick(22);
                                                    } else {
                                                        slotStats[0][2] -= 22;
                                                    }

                                                    return;
                                                } else if (slotStats[0][4] >= 33 && slotStats[0][4] < 36) {
                                                    slotStats[0][1] = 8;
                                                    if (GameData.layout[30][0] != 11 && GameData.layout[30][0] != 15 && GameData.layout[30][0] != 17) {
                                                        if (GameData.layout[30][0] != 10 && GameData.layout[30][0] != 13 && GameData.layout[30][0] != 16) {
                                                            bestDistances[0] = 12;
                                                            bestDistances[1] = 8;
                                                            bestDistances[2] = -2;
                                                            attackOffsets[0] = 10;
                                                        } else {
                                                            bestDistances[0] = 12;
                                                            bestDistances[1] = 13;
                                                            bestDistances[2] = 1;
                                                            attackOffsets[0] = 10;
                                                        }
                                                    } else {
                                                        bestDistances[0] = 4;
                                                        bestDistances[1] = 23;
                                                        bestDistances[2] = 4;
                                                        attackOffsets[0] = 1;
                                                    }

                                                    attackOffsets[1] = 5;
                                                    attackOffsets[2] = 0;
                                                    if (activeIndex == 0) {
                                                        tick(11);
                                                    } else {
                                                        slotStats[0][2] -= 11;
                                                    }

                                                    return;
                                                } else if (slotStats[0][4] >= 36 && slotStats[0][4] < 40) {
                                                    slotStats[0][1] = 8;
                                                    if (GameData.layout[30][0] != 11 && GameData.layout[30][0] != 15 && GameData.layout[30][0] != 17) {
                                                        if (GameData.layout[30][0] != 10 && GameData.layout[30][0] != 13 && GameData.layout[30][0] != 16) {
                                                            bestDistances[0] = 12;
                                                            bestDistances[1] = 8;
                                                            bestDistances[2] = -2;
                                                        } else {
                                                            bestDistances[0] = 12;
                                                            bestDistances[1] = 13;
                                                            bestDistances[2] = 1;
                                                        }
                                                    } else {
                                                        bestDistances[0] = 4;
                                                        bestDistances[1] = 23;
                                                        bestDistances[2] = 4;
                                                    }

                                                    resolveMove(0, 0, 0, 4, 4);
                                                } else if (slotStats[0][4] >= 40 && slotStats[0][4] < 43) {
                                                    slotStats[0][1] = 0;
                                                    slotStats[0][3] = -7;
                                                } else if (slotStats[0][4] >= 43) {
                                                    slotStats[0][0] = 0;
                                                    slotStats[0][1] = 0;
                                                    slotStats[0][3] = -7;
                                                    slotStats[0][4] = 0;
                                                    slotStats[0][6] = 0;
                                                    commandState[0] = 0;
                                                    finished[0] = true;
                                                }

                                                return;
                                            }

                                            if (activeIndex == 0) {
                                                tick(-11);
                                            } else {
                                                slotStats[0][2] += 11;
                                            }

                                            if (slotStats[0][1] == 5) {
                                                slotStats[0][1] = 6;
                                            } else {
                                                slotStats[0][1] = 5;
                                            }

                                            if (paused) {
                                                paused = false;
                                            } else {
                                                paused = true;
                                            }

                                            return;
                                        } else {
                                            if (GameData.layout[30][0] != 11 && GameData.layout[30][0] != 15 && GameData.layout[30][0] != 17) {
                                                if (GameData.layout[30][0] != 10 && GameData.layout[30][0] != 13 && GameData.layout[30][0] != 16) {
                                                    slotStats[0][1] = 17;
                                                    cooldowns[0] = 7;
                                                    bestDistances[0] = 5;
                                                    bestDistances[1] = -3;
                                                    bestDistances[2] = 8;
                                                    if (slotStats[0][4] == 26) {
                                                        attackOffsets[0] = 4;
                                                        attackOffsets[1] = 24;
                                                        attackOffsets[2] = 8;
                                                        resolveMove(0, 0, 15, 0, 4);
                                                    }
                                                } else {
                                                    slotStats[0][1] = 17;
                                                    cooldowns[0] = 7;
                                                    bestDistances[0] = 5;
                                                    bestDistances[1] = -3;
                                                    bestDistances[2] = 8;
                                                    if (slotStats[0][4] == 26) {
                                                        attackOffsets[0] = 4;
                                                        attackOffsets[1] = 24;
                                                        attackOffsets[2] = 8;
                                                        resolveMove(0, 0, 15, 0, 4);
                                                    }
                                                }
                                            } else {
                                                slotStats[0][1] = 6;
                                                cooldowns[0] = 8;
                                                bestDistances[0] = 6;
                                                bestDistances[1] = 28;
                                                bestDistances[2] = -17;
                                                if (slotStats[0][4] == 26) {
                                                    attackOffsets[0] = 3;
                                                    attackOffsets[1] = 38;
                                                    attackOffsets[2] = 12;
                                                } else if (slotStats[0][4] == 27) {
                                                    attackOffsets[0] = 4;
                                                    attackOffsets[1] = 31;
                                                    attackOffsets[2] = -12;
                                                    resolveMove(0, 0, 15, 0, 4);
                                                }
                                            }

                                            return;
                                        }
                                    } else {
                                        if (GameData.layout[30][0] != 11 && GameData.layout[30][0] != 15 && GameData.layout[30][0] != 17) {
                                            if (GameData.layout[30][0] != 10 && GameData.layout[30][0] != 13 && GameData.layout[30][0] != 16) {
                                                slotStats[0][1] = 18;
                                            } else {
                                                slotStats[0][1] = 18;
                                            }

                                            return;
                                        }

                                        if (slotStats[0][4] == 24) {
                                            slotStats[0][1] = 18;
                                            return;
                                        }

                                        slotStats[0][1] = 14;
                                        bestDistances[0] = 2;
                                        bestDistances[1] = 32;
                                        bestDistances[2] = -10;
                                        attackOffsets[0] = 0;
                                        attackOffsets[1] = 39;
                                        attackOffsets[2] = -16;
                                        return;
                                    }
                                } else {
                                    if (GameData.layout[30][0] != 11 && GameData.layout[30][0] != 15 && GameData.layout[30][0] != 17) {
                                        if (GameData.layout[30][0] != 10 && GameData.layout[30][0] != 13 && GameData.layout[30][0] != 16) {
                                            slotStats[0][1] = 20;
                                            slotStats[0][3] = -30;
                                            bestDistances[0] = 7;
                                            bestDistances[1] = 6;
                                            bestDistances[2] = 5;
                                            if (slotStats[0][4] != 21) {
                                                slotStats[0][3] = -20;
                                            } else {
                                                attackOffsets[0] = 5;
                                                attackOffsets[1] = 16;
                                                attackOffsets[2] = 3;
                                                resolveMove(0, 0, 8, 0, 4);
                                            }
                                        } else {
                                            slotStats[0][1] = 20;
                                            slotStats[0][3] = -30;
                                            bestDistances[0] = 7;
                                            bestDistances[1] = 6;
                                            bestDistances[2] = 5;
                                            if (slotStats[0][4] != 21) {
                                                slotStats[0][3] = -20;
                                            } else {
                                                attackOffsets[0] = 5;
                                                attackOffsets[1] = 16;
                                                attackOffsets[2] = 3;
                                                resolveMove(0, 0, 8, 0, 4);
                                            }
                                        }
                                    } else {
                                        slotStats[0][1] = 14;
                                        bestDistances[0] = 2;
                                        if (slotStats[0][4] == 21) {
                                            bestDistances[1] = 34;
                                            bestDistances[2] = -10;
                                            attackOffsets[0] = 0;
                                            attackOffsets[1] = 39;
                                            attackOffsets[2] = -16;
                                            resolveMove(0, 0, 12, 0, 4);
                                        } else {
                                            bestDistances[1] = 25;
                                            bestDistances[2] = -10;
                                            attackOffsets[0] = 0;
                                            attackOffsets[1] = 30;
                                            attackOffsets[2] = -6;
                                        }
                                    }

                                    if (activeIndex == 0) {
                                        tick(-5);
                                    } else {
                                        slotStats[0][2] += 5;
                                    }

                                    return;
                                }
                            } else {
                                slotStats[0][1] = 24;
                                if (activeIndex == 0) {
                                    tick(-5);
                                } else {
                                    slotStats[0][2] += 5;
                                }

                                resolveMove(0, 0, 5, 0, 4);
                            }
                        }
                        break;
                    case 9:
                        if (GameData.layout[30][0] != 11 && GameData.layout[30][0] != 15 && GameData.layout[30][0] != 17) {
                            if (GameData.layout[30][0] != 10 && GameData.layout[30][0] != 13 && GameData.layout[30][0] != 16) {
                                if (slotStats[0][4] == 1) {
                                    if (activeIndex == 0) {
                                        tick(-2);
                                    } else {
                                        slotStats[0][2] += 2;
                                    }

                                    slotStats[0][1] = 21;
                                    slotStats[0][3] = 0;
                                    bestDistances[0] = 8;
                                    bestDistances[1] = 16;
                                    bestDistances[2] = -6;
                                    attackOffsets[0] = 6;
                                    attackOffsets[1] = 15;
                                    attackOffsets[2] = 3;
                                    tick2(1);
                                } else if (slotStats[0][4] == 2) {
                                    if (activeIndex == 0) {
                                        tick(-2);
                                    } else {
                                        slotStats[0][2] += 2;
                                    }

                                    slotStats[0][1] = 21;
                                    bestDistances[0] = 9;
                                    bestDistances[1] = 5;
                                    bestDistances[2] = -34;
                                    attackOffsets[0] = 7;
                                    attackOffsets[1] = 27;
                                    attackOffsets[2] = -4;
                                    resolveMove(0, 0, 10, 1, 0);
                                } else if (slotStats[0][4] == 3) {
                                    slotStats[0][1] = 22;
                                    bestDistances[0] = 10;
                                    bestDistances[1] = -29;
                                    bestDistances[2] = -18;
                                    attackOffsets[0] = 8;
                                    attackOffsets[1] = -1;
                                    attackOffsets[2] = -28;
                                } else if (slotStats[0][4] >= 4 && slotStats[0][4] <= 7) {
                                    slotStats[0][1] = 18;
                                    if (slotStats[0][4] == 4) {
                                        attackOffsets[0] = 9;
                                        attackOffsets[1] = -16;
                                        attackOffsets[2] = -2;
                                        finished[0] = true;
                                    }
                                } else if (slotStats[0][4] == 8) {
                                    slotStats[0][4] = 0;
                                    slotStats[0][0] = 0;
                                    slotStats[0][1] = 0;
                                    slotStats[0][3] = -7;
                                    slotStats[0][6] = 0;
                                    if (nextScreen == 104 && activeIndex == 0) {
                                        inputState = 0;
                                        cooldown = 0;
                                    }
                                }
                            } else if (slotStats[0][4] == 1) {
                                if (activeIndex == 0) {
                                    tick(-2);
                                } else {
                                    slotStats[0][2] += 2;
                                }

                                slotStats[0][1] = 21;
                                slotStats[0][3] = 0;
                                bestDistances[0] = 8;
                                bestDistances[1] = 20;
                                bestDistances[2] = -7;
                                attackOffsets[0] = 6;
                                attackOffsets[1] = 15;
                                attackOffsets[2] = 3;
                                tick2(1);
                            } else if (slotStats[0][4] == 2) {
                                if (activeIndex == 0) {
                                    tick(-2);
                                } else {
                                    slotStats[0][2] += 2;
                                }

                                slotStats[0][1] = 21;
                                bestDistances[0] = 9;
                                bestDistances[1] = 8;
                                bestDistances[2] = -35;
                                attackOffsets[0] = 7;
                                attackOffsets[1] = 27;
                                attackOffsets[2] = -4;
                                resolveMove(0, 0, 10, 1, 0);
                            } else if (slotStats[0][4] == 3) {
                                slotStats[0][1] = 22;
                                bestDistances[0] = 10;
                                bestDistances[1] = -31;
                                bestDistances[2] = -20;
                                attackOffsets[0] = 8;
                                attackOffsets[1] = -1;
                                attackOffsets[2] = -28;
                            } else if (slotStats[0][4] >= 4 && slotStats[0][4] <= 7) {
                                slotStats[0][1] = 18;
                                if (slotStats[0][4] == 4) {
                                    attackOffsets[0] = 9;
                                    attackOffsets[1] = -16;
                                    attackOffsets[2] = -2;
                                    finished[0] = true;
                                }
                            } else if (slotStats[0][4] == 8) {
                                slotStats[0][4] = 0;
                                slotStats[0][0] = 0;
                                slotStats[0][1] = 0;
                                slotStats[0][3] = -7;
                                slotStats[0][6] = 0;
                                if (nextScreen == 104 && activeIndex == 0) {
                                    inputState = 0;
                                    cooldown = 0;
                                }
                            }
                        } else if (slotStats[0][4] == 1) {
                            if (activeIndex == 0) {
                                tick(-2);
                            } else {
                                slotStats[0][2] += 2;
                            }

                            slotStats[0][1] = 15;
                            slotStats[0][3] = 0;
                            bestDistances[0] = 9;
                            bestDistances[1] = -9;
                            bestDistances[2] = -23;
                        } else if (slotStats[0][4] == 2) {
                            if (activeIndex == 0) {
                                tick(-2);
                            } else {
                                slotStats[0][2] += 2;
                            }

                            slotStats[0][1] = 18;
                            bestDistances[0] = 2;
                            bestDistances[1] = 16;
                            bestDistances[2] = -4;
                            attackOffsets[0] = 7;
                            attackOffsets[1] = 12;
                            attackOffsets[2] = 3;
                            tick2(1);
                        } else if (slotStats[0][4] == 3) {
                            if (activeIndex == 0) {
                                tick(-2);
                            } else {
                                slotStats[0][2] += 2;
                            }

                            slotStats[0][1] = 21;
                            slotStats[0][3] -= 10;
                            bestDistances[0] = 7;
                            bestDistances[1] = -1;
                            bestDistances[2] = -36;
                            attackOffsets[0] = 8;
                            attackOffsets[1] = 21;
                            attackOffsets[2] = -5;
                            resolveMove(0, 0, 12, 0, 0);
                        } else if (slotStats[0][4] >= 4 && slotStats[0][4] <= 7) {
                            if (slotStats[0][4] == 4) {
                                if (activeIndex == 0) {
                                    tick(-2);
                                } else {
                                    slotStats[0][2] += 2;
                                }

                                slotStats[0][1] = 21;
                                slotStats[0][3] -= 10;
                                bestDistances[0] = 3;
                                bestDistances[1] = -1;
                                bestDistances[2] = -8;
                                attackOffsets[0] = 2;
                                attackOffsets[1] = 10;
                                attackOffsets[2] = -32;
                            } else {
                                if (slotStats[0][4] == 5) {
                                    finished[0] = true;
                                }

                                slotStats[0][1] = 18;
                                slotStats[0][3] = 0;
                            }
                        } else if (slotStats[0][4] == 8) {
                            slotStats[0][1] = 0;
                            slotStats[0][3] = -7;
                        } else if (slotStats[0][4] == 9) {
                            slotStats[0][4] = 0;
                            slotStats[0][0] = 0;
                            slotStats[0][1] = 0;
                            slotStats[0][3] = -7;
                            slotStats[0][6] = 0;
                            if (nextScreen == 104 && activeIndex == 0) {
                                inputState = 0;
                                cooldown = 0;
                            }
                        }
                        break;
                    case 10:
                        if (GameData.layout[30][0] != 11 && GameData.layout[30][0] != 15 && GameData.layout[30][0] != 17) {
                            if (GameData.layout[30][0] != 10 && GameData.layout[30][0] != 13 && GameData.layout[30][0] != 16) {
                                if (slotStats[0][4] == 1) {
                                    if (!isSlotReady(0)) {
                                        if (activeIndex == 0) {
                                            tick(-8);
                                        } else {
                                            slotStats[0][2] += 8;
                                        }
                                    }

                                    slotStats[0][1] = 21;
                                    slotStats[0][3] = 0;
                                    bestDistances[0] = 2;
                                    bestDistances[1] = 20;
                                    bestDistances[2] = -5;
                                } else if (slotStats[0][4] == 2) {
                                    if (!isSlotReady(0)) {
                                        if (activeIndex == 0) {
                                            tick(-8);
                                        } else {
                                            slotStats[0][2] += 8;
                                        }
                                    }

                                    slotStats[0][1] = 22;
                                    bestDistances[0] = 13;
                                    bestDistances[1] = -30;
                                    bestDistances[2] = -16;
                                } else if (slotStats[0][4] != 3 && slotStats[0][4] != 4 && slotStats[0][4] != 5) {
                                    if (slotStats[0][4] == 6 || slotStats[0][4] == 7) {
                                        slotStats[0][1] = 18;
                                    } else if (slotStats[0][4] == 8) {
                                        slotStats[0][0] = 0;
                                        slotStats[0][1] = 0;
                                        slotStats[0][3] = -7;
                                        slotStats[0][4] = 0;
                                        slotStats[0][6] = 0;
                                        finished[0] = true;
                                    }
                                } else {
                                    if (!isSlotReady(0)) {
                                        if (activeIndex == 0) {
                                            tick(-8);
                                        } else {
                                            slotStats[0][2] += 8;
                                        }
                                    }

                                    slotStats[0][1] = 6;
                                    cooldowns[0] = 8;
                                    bestDistances[0] = 14;
                                    bestDistances[1] = 21;
                                    bestDistances[2] = -16;
                                    if (slotStats[0][4] == 3) {
                                        targets[0][0] = 20;
                                        targets[0][1] = -10;
                                        targets[0][2] = 0;
                                        attackOffsets[0] = 11;
                                        attackOffsets[1] = 34;
                                        attackOffsets[2] = 16;
                                        tick2(1);
                                    } else if (slotStats[0][4] == 4) {
                                        targets[0][0] = 21;
                                        targets[0][1] = -23;
                                        targets[0][2] = 0;
                                        attackOffsets[0] = 12;
                                        attackOffsets[1] = 27;
                                        attackOffsets[2] = -8;
                                        resolveMove(0, 0, 12, 2, 0);
                                    } else if (slotStats[0][4] == 5) {
                                        targets[0][0] = 22;
                                        targets[0][1] = -33;
                                        targets[0][2] = 0;
                                    }
                                }
                            } else if (slotStats[0][4] == 1) {
                                if (!isSlotReady(0)) {
                                    if (activeIndex == 0) {
                                        tick(-8);
                                    } else {
                                        slotStats[0][2] += 8;
                                    }
                                }

                                slotStats[0][1] = 21;
                                slotStats[0][3] = 0;
                                bestDistances[0] = 2;
                                bestDistances[1] = 25;
                                bestDistances[2] = -2;
                            } else if (slotStats[0][4] == 2) {
                                if (!isSlotReady(0)) {
                                    if (activeIndex == 0) {
                                        tick(-8);
                                    } else {
                                        slotStats[0][2] += 8;
                                    }
                                }

                                slotStats[0][1] = 22;
                                bestDistances[0] = 13;
                                bestDistances[1] = -30;
                                bestDistances[2] = -16;
                            } else if (slotStats[0][4] != 3 && slotStats[0][4] != 4 && slotStats[0][4] != 5) {
                                if (slotStats[0][4] == 6 || slotStats[0][4] == 7) {
                                    slotStats[0][1] = 18;
                                } else if (slotStats[0][4] == 8) {
                                    slotStats[0][0] = 0;
                                    slotStats[0][1] = 0;
                                    slotStats[0][3] = -7;
                                    slotStats[0][4] = 0;
                                    slotStats[0][6] = 0;
                                    finished[0] = true;
                                }
                            } else {
                                if (!isSlotReady(0)) {
                                    if (activeIndex == 0) {
                                        tick(-8);
                                    } else {
                                        slotStats[0][2] += 8;
                                    }
                                }

                                slotStats[0][1] = 6;
                                cooldowns[0] = 8;
                                bestDistances[0] = 14;
                                bestDistances[1] = 27;
                                bestDistances[2] = -19;
                                if (slotStats[0][4] == 3) {
                                    targets[0][0] = 20;
                                    targets[0][1] = -10;
                                    targets[0][2] = 0;
                                    attackOffsets[0] = 11;
                                    attackOffsets[1] = 34;
                                    attackOffsets[2] = 16;
                                    tick2(1);
                                } else if (slotStats[0][4] == 4) {
                                    targets[0][0] = 21;
                                    targets[0][1] = -23;
                                    targets[0][2] = 0;
                                    attackOffsets[0] = 12;
                                    attackOffsets[1] = 27;
                                    attackOffsets[2] = -8;
                                    resolveMove(0, 0, 12, 2, 0);
                                } else if (slotStats[0][4] == 5) {
                                    targets[0][0] = 22;
                                    targets[0][1] = -33;
                                    targets[0][2] = 0;
                                }
                            }
                        } else if (slotStats[0][4] == 1) {
                            if (!isSlotReady(0)) {
                                if (activeIndex == 0) {
                                    tick(-8);
                                } else {
                                    slotStats[0][2] += 8;
                                }
                            }

                            slotStats[0][1] = 21;
                            slotStats[0][3] = 0;
                            bestDistances[0] = 2;
                            bestDistances[1] = 30;
                            bestDistances[2] = -15;
                        } else if (slotStats[0][4] == 2) {
                            if (!isSlotReady(0)) {
                                if (activeIndex == 0) {
                                    tick(-8);
                                } else {
                                    slotStats[0][2] += 8;
                                }
                            }

                            slotStats[0][1] = 22;
                            bestDistances[0] = 5;
                            bestDistances[1] = -30;
                            bestDistances[2] = -12;
                        } else if (slotStats[0][4] != 3 && slotStats[0][4] != 4 && slotStats[0][4] != 5) {
                            if (slotStats[0][4] == 6 || slotStats[0][4] == 7) {
                                slotStats[0][1] = 18;
                            } else if (slotStats[0][4] == 8) {
                                slotStats[0][0] = 0;
                                slotStats[0][1] = 0;
                                slotStats[0][3] = -7;
                                slotStats[0][4] = 0;
                                slotStats[0][6] = 0;
                                finished[0] = true;
                            }
                        } else {
                            if (!isSlotReady(0)) {
                                if (activeIndex == 0) {
                                    tick(-8);
                                } else {
                                    slotStats[0][2] += 8;
                                }
                            }

                            slotStats[0][1] = 6;
                            cooldowns[0] = 8;
                            bestDistances[0] = 6;
                            bestDistances[1] = 28;
                            bestDistances[2] = -17;
                            if (slotStats[0][4] == 3) {
                                targets[0][0] = 20;
                                targets[0][1] = -10;
                                targets[0][2] = 0;
                                attackOffsets[0] = 3;
                                attackOffsets[1] = 38;
                                attackOffsets[2] = 12;
                                tick2(1);
                            } else if (slotStats[0][4] == 4) {
                                targets[0][0] = 21;
                                targets[0][1] = -23;
                                targets[0][2] = 0;
                                attackOffsets[0] = 4;
                                attackOffsets[1] = 31;
                                attackOffsets[2] = -12;
                                resolveMove(0, 0, 12, 2, 0);
                            } else if (slotStats[0][4] == 5) {
                                targets[0][0] = 22;
                                targets[0][1] = -33;
                                targets[0][2] = 0;
                            }
                        }
                }
                break;
            case 4:
                slotStats[0][3] = 0;
                ++slotStats[0][4];
                if (slotStats[0][4] < 4) {
                    slotStats[0][1] = 9;
                    if (activeIndex == 0) {
                        tick(2);
                    } else {
                        slotStats[0][2] -= 2;
                    }

                    if (slotStats[0][4] == 1) {
                        if (random.nextRandom(2) == 0) {
                            tick2(2);
                        } else if (random.nextRandom(2) == 0) {
                            tick2(5);
                        } else {
                            tick2(8);
                        }
                    } else if (slotStats[0][4] == 2) {
                        targets[0][0] = 0;
                        targets[0][1] = 5;
                        targets[0][2] = -18;
                    } else if (slotStats[0][4] == 3) {
                        targets[0][0] = 1;
                        targets[0][1] = 8;
                        targets[0][2] = -11;
                    }
                } else {
                    slotStats[0][7] = 0;
                    slotStats[0][0] = 0;
                    slotStats[0][1] = 0;
                    slotStats[0][3] = -7;
                    slotStats[0][4] = 0;
                    slotStats[0][6] = 0;
                    finished[0] = true;
                }
                break;
            case 5:
                slotStats[0][3] = 0;
                ++slotStats[0][4];
                if (slotStats[0][4] < 4) {
                    slotStats[0][1] = 23;
                    if (activeIndex == 0) {
                        tick(2);
                    } else {
                        slotStats[0][2] -= 2;
                    }

                    if (GameData.layout[30][0] != 11 && GameData.layout[30][0] != 15 && GameData.layout[30][0] != 17) {
                        if (GameData.layout[30][0] != 10 && GameData.layout[30][0] != 13 && GameData.layout[30][0] != 16) {
                            bestDistances[0] = 11;
                            bestDistances[1] = 0;
                            bestDistances[2] = -15;
                        } else {
                            bestDistances[0] = 11;
                            bestDistances[1] = -2;
                            bestDistances[2] = -16;
                        }
                    } else {
                        bestDistances[0] = 3;
                        bestDistances[1] = -1;
                        bestDistances[2] = -15;
                    }

                    targets[0][0] = 10 + slotStats[0][4];
                } else {
                    slotStats[0][0] = 0;
                    slotStats[0][1] = 0;
                    slotStats[0][3] = -7;
                    slotStats[0][4] = 0;
                    slotStats[0][6] = 0;
                    finished[0] = true;
                }
                break;
            case 6:
                ++slotStats[0][4];
                if (slotStats[0][4] == 1) {
                    slotStats[0][1] = 10;
                    slotStats[0][2] -= 10;
                    slotStats[0][3] -= 10;
                    tick2(8);
                } else if (slotStats[0][4] == 2) {
                    slotStats[0][1] = 10;
                    slotStats[0][2] -= 10;
                    slotStats[0][3] -= 10;
                } else if (slotStats[0][4] == 3) {
                    slotStats[0][1] = 10;
                    slotStats[0][2] -= 10;
                    slotStats[0][3] += 10;
                } else if (slotStats[0][4] == 4) {
                    slotStats[0][1] = 10;
                    slotStats[0][2] -= 10;
                    slotStats[0][3] += 10;
                } else if (slotStats[0][4] == 5) {
                    slotStats[0][1] = 10;
                    slotStats[0][2] -= 5;
                    slotStats[0][3] += 5;
                } else if (slotStats[0][4] == 6) {
                    slotStats[0][1] = 11;
                    slotStats[0][2] -= 5;
                    slotStats[0][3] += 5;
                } else if (slotStats[0][4] == 7) {
                    slotStats[0][1] = 10;
                    slotStats[0][2] -= 3;
                    slotStats[0][3] -= 3;
                } else if (slotStats[0][4] == 8) {
                    slotStats[0][1] = 11;
                    slotStats[0][2] -= 3;
                    slotStats[0][3] = 0;
                    slotStats[0][0] = 7;
                    slotStats[0][4] = 0;
                    finished[0] = true;
                }
                break;
            case 7:
                slotStats[0][1] = 11;
                break;
            case 8:
                ++slotStats[0][4];
                if (slotStats[0][4] >= 6) {
                    slotStats[0][0] = 0;
                    slotStats[0][1] = 0;
                    slotStats[0][3] = -7;
                    slotStats[0][4] = 0;
                    slotStats[0][6] = 0;
                    finished[0] = true;
                }
                break;
            case 9:
                slotStats[0][3] = 0;
                ++slotStats[0][4];
                if (slotStats[0][4] < 4) {
                    slotStats[0][1] = 23;
                    if (GameData.layout[30][0] != 11 && GameData.layout[30][0] != 15 && GameData.layout[30][0] != 17) {
                        if (GameData.layout[30][0] != 10 && GameData.layout[30][0] != 13 && GameData.layout[30][0] != 16) {
                            bestDistances[0] = 11;
                            bestDistances[1] = 0;
                            bestDistances[2] = -15;
                        } else {
                            bestDistances[0] = 11;
                            bestDistances[1] = -2;
                            bestDistances[2] = -16;
                        }
                    } else {
                        bestDistances[0] = 3;
                        bestDistances[1] = -1;
                        bestDistances[2] = -15;
                    }
                } else {
                    slotStats[0][0] = 0;
                    slotStats[0][1] = 0;
                    slotStats[0][3] = -7;
                    slotStats[0][4] = 0;
                    slotStats[0][6] = 0;
                    finished[0] = true;
                }
        }

    }
}
