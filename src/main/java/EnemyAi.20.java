/**
 * Steps the per-frame attack animations of the three player slots and of the enemy units,
 * charging skill costs and triggering hits when a target comes into reach.
 */
public class EnemyAi {
    static final int SEQUENCE_LENGTH = 41;

    SpriteSet[] sprites = new SpriteSet[4];
    int counter;
    /**
     * Cycle lengths are compared against byte counters. A cycle, or twice one for the slower
     * skills, must stay within 127 steps or the counter wraps before it resets.
     */
    byte cycleLength;
    int[][] slotStats = new int[3][8];
    /**
     * Per slot, [0] is the frame id and [1] the travelling offset. [1] + [3] is the reach compared
     * against sprite positions.
     */
    int[][] markerPos = new int[3][4];
    /**
     * Per-slot step counters, incremented before each step's logic and reset to 0 when a cycle
     * ends.
     */
    byte[] cooldown2 = {0, 0, 0};
    /**
     * This is the order in which enemies try player slots. Its first entry is also the heal target
     * for slot 2's skills 1 and 2.
     */
    byte[] slotOrder = {0, 1, 2};
    SceneRenderer config;
    public int hitCount;
    public int score;
    public byte lastSlot = 0;

    /**
     * Steps slot 0 one frame for the given skill. Skills 0 and 2 sweep the marker forward 15 per
     * step and hit sprites in reach. Skills 1 and 3 only play a scripted marker sequence and never
     * call resolveMove.
     */
    void stepSlotZero(int skill) {
        this.cooldown2[0]++;
        // skill 3 costs nothing
        if (this.cooldown2[0] == 2 && skill != 3) {
            // The cost is charged once per cycle, on the second step, because the counter is
            // incremented before this check. If resources fall short, the step still runs and
            // nothing is deducted. The entry is at skill*3+1, so skill 2 reads upgradeCosts[0][7].
            int cost = computeUpgradeCost(0, GameData.upgradeCosts[0][(skill * 3) + 1], skill + 1);
            if (GameData.resources[0] >= cost) {
                GameData.resources[0] = (short) (GameData.resources[0] - cost);
            }
        }
        switch (skill) {
            case 0:
                if ((this.cooldown2[0] % 2) == 0) {
                    this.markerPos[0][0] = 0;
                    this.markerPos[0][2] = 1;
                } else {
                    this.markerPos[0][0] = 1;
                    this.markerPos[0][2] = 3;
                }
                this.markerPos[0][1] += 15;
                // The end-of-cycle check comes before the reach scan, so the final step of a cycle
                // never hits.
                if (this.cooldown2[0] >= this.cycleLength) {
                    this.markerPos[0][1] = 0;
                    this.cooldown2[0] = 0;
                } else {
                    for (int i = 0; i < this.sprites.length; i++) {
                        if (this.sprites[i] != null && this.sprites[i].stats[0] != 7) {
                            int targetPos = this.sprites[i].stats[2];
                            int reach = this.markerPos[0][1] + this.markerPos[0][3];
                            // Reach must pass the target by more than 5. Only the first such
                            // sprite in array order is hit, then the sweep restarts. Sprites whose
                            // stats[0] is 7 are skipped.
                            if (targetPos - reach < -5) {
                                resolveMove(0, i, 3, 3, 1);
                                this.markerPos[0][1] = 0;
                                this.cooldown2[0] = 0;
                                return;
                            }
                        }
                    }
                }
                break;
            case 1:
                this.markerPos[0][2] = 0;
                if (this.cooldown2[0] == 2) {
                    this.markerPos[0][0] = 5;
                    this.markerPos[0][1] = this.slotStats[0][2];
                } else if (this.cooldown2[0] == 3) {
                    this.markerPos[0][0] = 3;
                } else if (this.cooldown2[0] == 4) {
                    this.markerPos[0][0] = 2;
                } else if (this.cooldown2[0] == 5) {
                    this.markerPos[0][0] = 4;
                } else if (this.cooldown2[0] == 6) {
                    this.markerPos[0][0] = 5;
                    this.markerPos[0][1] += 26;
                } else if (this.cooldown2[0] == 7) {
                    this.markerPos[0][0] = 3;
                    this.markerPos[0][1] -= 12;
                } else if (this.cooldown2[0] >= 8) {
                    this.markerPos[0][0] = 0;
                    this.markerPos[0][1] = this.config.offset * 2;
                }
                // Skill 1 ends on a fixed step 13, while skill 3 below ends at cycleLength. From
                // step 8 on, both hold the marker at twice config.offset.
                if (this.cooldown2[0] >= 13) {
                    this.markerPos[0][1] = 0;
                    this.cooldown2[0] = 0;
                }
                break;
            case 2:
                if ((this.cooldown2[0] % 2) == 0) {
                    this.markerPos[0][0] = 6;
                } else {
                    this.markerPos[0][0] = 7;
                }
                this.markerPos[0][1] += 15;
                this.markerPos[0][2] = 0;
                if (this.cooldown2[0] >= this.cycleLength) {
                    this.markerPos[0][1] = 0;
                    this.cooldown2[0] = 0;
                } else {
                    for (int i = 0; i < this.sprites.length; i++) {
                        if (this.sprites[i] != null && this.sprites[i].stats[0] != 7) {
                            int targetPos = this.sprites[i].stats[2];
                            int reach = this.markerPos[0][1] + this.markerPos[0][3];
                            // The hit window (-20, -5] is 15 wide, the same as the 15 added per
                            // step. With markerPos[0][3] unchanged, a target falls inside it on at
                            // most one step. There is no return here, so every sprite inside the
                            // window is hit on the same step.
                            if (targetPos - reach <= -5 && targetPos - reach > -20) {
                                resolveMove(0, i, 3, 3, 3);
                            }
                        }
                    }
                }
                break;
            case 3:
                this.markerPos[0][2] = 0;
                if (this.cooldown2[0] == 2) {
                    this.markerPos[0][0] = 5;
                    this.markerPos[0][1] = this.slotStats[0][2];
                } else if (this.cooldown2[0] == 3) {
                    this.markerPos[0][0] = 3;
                } else if (this.cooldown2[0] == 4) {
                    this.markerPos[0][0] = 2;
                } else if (this.cooldown2[0] == 5) {
                    this.markerPos[0][0] = 4;
                } else if (this.cooldown2[0] == 6) {
                    this.markerPos[0][0] = 5;
                    this.markerPos[0][1] += 26;
                } else if (this.cooldown2[0] == 7) {
                    this.markerPos[0][0] = 3;
                    this.markerPos[0][1] -= 12;
                } else if (this.cooldown2[0] >= 8) {
                    this.markerPos[0][0] = 0;
                    this.markerPos[0][1] = this.config.offset * 2;
                }
                if (this.cooldown2[0] >= this.cycleLength) {
                    this.markerPos[0][1] = 0;
                    this.cooldown2[0] = 0;
                }
                break;
        }
    }

    void stepSlotOne(int skill) {
        this.cooldown2[1]++;
        // The 99 check matters because a landed skill-1 hit sets the counter back to 1, so the
        // next step reaches 2 again. Without it the skill would be charged a second time during
        // the pause.
        if (this.cooldown2[1] == 2 && this.markerPos[1][0] != 99) {
            int cost = computeUpgradeCost(1, GameData.upgradeCosts[1][(skill * 3) + 1], skill + 1);
            if (GameData.resources[1] >= cost) {
                GameData.resources[1] = (short) (GameData.resources[1] - cost);
            }
        }

        switch (skill) {
            case 0:
                this.markerPos[1][0] = 0;
                this.markerPos[1][1] += 15;
                this.markerPos[1][2] = -17;
                if (this.cooldown2[1] >= this.cycleLength) {
                    this.markerPos[1][1] = 0;
                    this.cooldown2[1] = 0;
                } else {
                    for (int i = 0; i < this.sprites.length; i++) {
                        if (this.sprites[i] != null && this.sprites[i].stats[0] != 7) {
                            int targetPos = this.sprites[i].stats[2];
                            int reach = this.markerPos[1][1] + this.markerPos[1][3];
                            if (targetPos - reach < -5) {
                                resolveMove(1, i, 3, 3, 1);
                                this.markerPos[1][1] = 0;
                                this.cooldown2[1] = 0;
                                return;
                            }
                        }
                    }
                }
                break;
            case 1:
                if (this.markerPos[1][0] == 99) {
                    // state 99: pause after a landed hit
                    if (this.cooldown2[1] > 4) {
                        this.markerPos[1][0] = 0;
                        this.markerPos[1][1] = 0;
                        this.cooldown2[1] = 0;
                    }
                    break;
                }
                if ((this.cooldown2[1] % 2) == 0) {
                    this.markerPos[1][0] = 4;
                    this.markerPos[1][1] += 20;
                } else {
                    this.markerPos[1][0] = 5;
                    this.markerPos[1][1] += 3;
                }
                this.markerPos[1][2] = 2;
                // This skill gets twice the steps because it advances only 23 per two steps (20 on
                // even, 3 on odd), against 30 for the 15-per-step skills.
                if (this.cooldown2[1] >= this.cycleLength * 2) {
                    this.markerPos[1][1] = 0;
                    this.cooldown2[1] = 0;
                } else {
                    for (int i = 0; i < this.sprites.length; i++) {
                        if (this.sprites[i] != null && this.sprites[i].stats[0] != 7) {
                            int targetPos = this.sprites[i].stats[2];
                            int reach = this.markerPos[1][1] + this.markerPos[1][3];
                            if (targetPos - reach < -10) {
                                resolveMove(1, i, 3, 3, 2);
                                this.markerPos[1][0] = 99;
                                this.markerPos[1][1] += 15;
                                this.cooldown2[1] = 1;
                                return;
                            }
                        }
                    }
                }
                break;
            case 2: {
                int target = 0;
                for (int i = 0; i < this.sprites.length; i++) {
                    if (this.sprites[i] != null && this.sprites[i].stats[0] != 7) {
                        // The marker snaps to the first living sprite's position plus 20 on every
                        // step. With no such sprite it keeps its last value.
                        this.markerPos[1][1] = this.sprites[i].stats[2] + 20;
                        target = i;
                        break;
                    }
                }
                this.markerPos[1][2] = 0;
                // This gives three hits, on steps 3, 4 and 5, and step 6 ends the cycle.
                switch (this.cooldown2[1]) {
                    case 2:
                        this.markerPos[1][0] = 8;
                        break;
                    case 3:
                        this.markerPos[1][0] = 9;
                        resolveMove(1, target, 3, 3, 3);
                        break;
                    case 4:
                        this.markerPos[1][0] = 8;
                        resolveMove(1, target, 3, 3, 3);
                        break;
                    case 5:
                        this.markerPos[1][0] = 9;
                        resolveMove(1, target, 3, 3, 3);
                        break;
                    case 6:
                        this.markerPos[1][1] = 0;
                        this.cooldown2[1] = 0;
                        break;
                }
                break;
            }
            case 3:
                this.markerPos[1][0] = 12;
                this.markerPos[1][1] = 0;
                this.markerPos[1][2] = 0;
                if (this.cooldown2[1] == 5) {
                    // The target is fixed at sprite index 1, hit once at step 5, and the cycle
                    // ends at step 10.
                    resolveMove(1, 1, 3, 5, 4);
                }
                if (this.cooldown2[1] == 10) {
                    this.markerPos[1][1] = 0;
                    this.cooldown2[1] = 0;
                }
                break;
            case 4:
                for (int i = 0; i < this.sprites.length; i++) {
                    if (this.sprites[i] != null && this.sprites[i].stats[0] != 7) {
                        this.markerPos[1][1] = this.sprites[i].stats[2] + 30;
                        break;
                    }
                }
                this.markerPos[1][2] = 0;
                // The frame toggles on its own previous value, not on step parity. Entering this
                // skill while the frame is 10 therefore starts on 11.
                if (this.markerPos[1][0] == 10) {
                    this.markerPos[1][0] = 11;
                } else {
                    this.markerPos[1][0] = 10;
                }
                // This gives five hits per cycle, on the odd steps 1 to 9. The hit at step 1 lands
                // before the step-2 charge.
                if (this.cooldown2[1] == 1 || this.cooldown2[1] == 3 || this.cooldown2[1] == 5 || this.cooldown2[1] == 7 || this.cooldown2[1] == 9) {
                    resolveMove(1, 1, 3, 4, 5);
                }
                if (this.cooldown2[1] == 10) {
                    this.markerPos[1][1] = 0;
                    this.cooldown2[1] = 0;
                }
                break;
        }
    }

    /**
     * Steps slot 2 one frame. Skill 2 is paid from energy rather than resources, and unlike slot
     * 0, skill 3 is charged as well.
     */
    void stepSlotTwo(int skill) {
        this.cooldown2[2]++;
        if (this.cooldown2[2] == 2) {
            int cost = computeUpgradeCost(2, GameData.upgradeCosts[2][(skill * 3) + 1], skill + 1);
            if (skill == 2) {
                if (GameData.energy[2] >= cost) {
                    GameData.energy[2] = (short) (GameData.energy[2] - cost);
                }
            } else if (GameData.resources[2] >= cost) {
                GameData.resources[2] = (short) (GameData.resources[2] - cost);
            }
        }
        switch (skill) {
            case 0:
                this.markerPos[2][0] = 0;
                this.markerPos[2][1] += 15;
                this.markerPos[2][2] = -6;
                if (this.cooldown2[2] >= this.cycleLength) {
                    this.markerPos[2][1] = 0;
                    this.cooldown2[2] = 0;
                } else {
                    for (int i = 0; i < this.sprites.length; i++) {
                        if (this.sprites[i] != null && this.sprites[i].stats[0] != 7) {
                            int targetPos = this.sprites[i].stats[2];
                            int reach = this.markerPos[2][1] + this.markerPos[2][3];
                            if (targetPos - reach < -5) {
                                resolveMove(2, i, 3, 3, 1);
                                this.markerPos[2][1] = 0;
                                this.cooldown2[2] = 0;
                                return;
                            }
                        }
                    }
                }
                break;
            case 1:
            case 2:
            case 3: {
                // Skill 3 targets slot 2 itself with the marker at 0. Skills 1 and 2 target the
                // first slot in slotOrder and place the marker on its position.
                byte targetSlot = 2;
                this.markerPos[2][0] = 2;
                if (skill == 3) {
                    this.markerPos[2][1] = 0;
                } else {
                    targetSlot = this.slotOrder[0];
                    this.markerPos[2][1] = this.slotStats[this.slotOrder[0]][2];
                }
                // The marker is rebuilt from its base each step, so it alternates between base-3
                // and base+9 rather than drifting.
                if ((this.cooldown2[2] % 2) == 0) {
                    this.markerPos[2][1] += -3;
                } else {
                    this.markerPos[2][1] += 9;
                }
                this.markerPos[2][2] = 5;
                // The heal lands at step 4, and the cycle ends at step 6.
                if (this.cooldown2[2] == 4) {
                    healUnit(0, skill, targetSlot);
                }
                if (this.cooldown2[2] == 6) {
                    this.markerPos[2][1] = 0;
                    this.cooldown2[2] = 0;
                }
                break;
            }
            case 4:
                this.markerPos[2][0] = 1;
                this.markerPos[2][1] += 15;
                this.markerPos[2][2] = 5;
                if (this.cooldown2[2] >= this.cycleLength) {
                    this.markerPos[2][1] = 0;
                    this.cooldown2[2] = 0;
                } else {
                    for (int i = 0; i < this.sprites.length; i++) {
                        if (this.sprites[i] != null && this.sprites[i].stats[0] != 7) {
                            int targetPos = this.sprites[i].stats[2];
                            int reach = this.markerPos[2][1] + this.markerPos[2][3];
                            // This follows the same one-step rule as slot zero's skill 2. The
                            // window [-45, -30) is 15 wide and the offset advances 15 per step,
                            // and every sprite inside it is hit.
                            if (targetPos - reach < -30 && (targetPos - reach) >= -45) {
                                resolveMove(2, i, 3, 3, 5);
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Enemy counterpart of the slot methods: units move in the negative direction and no cost is
     * charged. Targets are only active slots whose slotStats[..][0] is neither 6 nor 7, tried in
     * slotOrder order.
     */
    void stepUnitState(SpriteSet unit, int enemyIndex, int action) {
        unit.state++;
        switch (action) {
            case 0:
                unit.flags[0] = 0;
                unit.flags[1] += -15;
                unit.flags[2] = -17;
                if (unit.state >= this.cycleLength) {
                    unit.flags[1] = 0;
                    unit.state = 0;
                } else {
                    for (int i = 0; i < 3; i++) {
                        if (GameData.slotActive[this.slotOrder[i]] != 0 && this.slotStats[this.slotOrder[i]][0] != 6 && this.slotStats[this.slotOrder[i]][0] != 7) {
                            int slotPos = this.slotStats[this.slotOrder[i]][2];
                            int reach = unit.flags[1] + unit.flags[3];
                            // The sign is reversed from the slot side because enemy reach
                            // decreases. The first qualifying slot in slotOrder is hit, then the
                            // sweep restarts.
                            if (slotPos - reach >= -5) {
                                resolveAttack(this.slotOrder[i], enemyIndex, 3, 0, 1);
                                unit.flags[1] = 0;
                                unit.state = 0;
                                break;
                            }
                        }
                    }
                }
                break;
            case 1:
                if (unit.flags[0] == 99) {
                    if ((unit.state > 4)) {
                        unit.flags[0] = 0;
                        unit.flags[1] = 0;
                        unit.state = 0;
                    }
                } else {
                    if ((unit.state % 2) == 0) {
                        unit.flags[0] = 4;
                        unit.flags[1] += -20;
                    } else {
                        unit.flags[0] = 5;
                        unit.flags[1] += -3;
                    }
                    unit.flags[2] = 2;
                    if (unit.state >= this.cycleLength * 2) {
                        unit.flags[1] = 0;
                        unit.state = 0;
                    } else {
                        for (int i = 0; i < 3; i++) {
                            if (GameData.slotActive[this.slotOrder[i]] != 0 && this.slotStats[this.slotOrder[i]][0] != 6 && this.slotStats[this.slotOrder[i]][0] != 7) {
                                int slotPos = this.slotStats[this.slotOrder[i]][2];
                                int reach = unit.flags[1] + unit.flags[3];
                                if (slotPos - reach >= -10) {
                                    resolveAttack(this.slotOrder[i], enemyIndex, 3, 0, 2);
                                    // Unlike the slot version, the offset is not pushed forward on
                                    // the hit. With state set to 1, the pause lasts four steps
                                    // before the reset at state 5.
                                    unit.flags[0] = 99;
                                    unit.state = 1;
                                    break;
                                }
                            }
                        }
                    }
                }
                break;
            case 2: {
                byte targetSlot = 0;
                for (int i = 0; i < 3; i++) {
                    if (GameData.slotActive[this.slotOrder[i]] != 0 && this.slotStats[this.slotOrder[i]][0] != 6 && this.slotStats[this.slotOrder[i]][0] != 7) {
                        unit.flags[1] = this.slotStats[this.slotOrder[i]][2];
                        targetSlot = this.slotOrder[i];
                        break;
                    }
                }
                unit.flags[2] = 0;
                if (unit.state == 2) {
                    unit.flags[0] = 8;
                } else if (unit.state == 3) {
                    unit.flags[0] = 9;
                    resolveAttack(targetSlot, enemyIndex, 3, 0, 3);
                } else if (unit.state == 4) {
                    unit.flags[0] = 8;
                    resolveAttack(targetSlot, enemyIndex, 3, 0, 3);
                } else if (unit.state == 5) {
                    unit.flags[0] = 9;
                    resolveAttack(targetSlot, enemyIndex, 3, 0, 3);
                } else if (unit.state == 6) {
                    unit.flags[1] = 0;
                    unit.state = 0;
                }
                break;
            }
            case 3:
                unit.flags[0] = 12;
                unit.flags[1] = 0;
                unit.flags[2] = 0;
                if (unit.state == 5) {
                    // The target is fixed: this always hits slot 0 at state 5, whatever slotOrder
                    // holds.
                    resolveAttack(0, enemyIndex, 3, 2, 4);
                }
                if (unit.state == 10) {
                    unit.flags[1] = 0;
                    unit.state = 0;
                }
                break;
            case 4: {
                int targetIndex = 0;
                boolean found = false;
                for (int i = 0; i < this.sprites.length; i++) {
                    if (this.sprites[i] != null && this.sprites[i].stats[0] != 7) {
                        // The offset alternates between 10 and 22 past the first living sprite.
                        // The heal at state 4 is skipped if no such sprite exists.
                        unit.flags[1] = this.sprites[i].stats[2] + 10 + (unit.state % 2) * 12;
                        targetIndex = i;
                        found = true;
                        break;
                    }
                }
                unit.flags[0] = 2;
                unit.flags[2] = 5;
                if (unit.state == 4) {
                    if (found) {
                        healUnit(1, 1, targetIndex);
                    }
                }
                if (unit.state == 6) {
                    unit.flags[1] = 0;
                    unit.state = 0;
                }
                break;
            }
            case 5:
                unit.flags[0] = 1;
                unit.flags[1] += -15;
                unit.flags[2] = 5;
                if (unit.state >= this.cycleLength) {
                    unit.flags[1] = 0;
                    unit.state = 0;
                } else {
                    for (int i = 0; i < 3; i++) {
                        if (GameData.slotActive[this.slotOrder[i]] != 0 && this.slotStats[this.slotOrder[i]][0] != 6 && this.slotStats[this.slotOrder[i]][0] != 7) {
                            int slotPos = this.slotStats[this.slotOrder[i]][2];
                            int reach = unit.flags[1] + unit.flags[3];
                            // The window (-10, 5] is 15 wide against a 15-per-step advance, so
                            // each slot falls inside on at most one step. Every slot inside the
                            // window is hit.
                            if ((slotPos - reach > -10) && (slotPos - reach <= 5)) {
                                resolveAttack(this.slotOrder[i], enemyIndex, 3, 0, 5);
                            }
                        }
                    }
                }
                break;
            case 6:
                unit.flags[0] = 14;
                unit.flags[1] += -15;
                unit.flags[2] = -17;
                if (unit.state >= this.cycleLength) {
                    unit.flags[1] = 0;
                    unit.state = 0;
                } else {
                    for (int i = 0; i < 3; i++) {
                        if (GameData.slotActive[this.slotOrder[i]] != 0 && this.slotStats[this.slotOrder[i]][0] != 6 && this.slotStats[this.slotOrder[i]][0] != 7) {
                            int slotPos = this.slotStats[this.slotOrder[i]][2];
                            int reach = unit.flags[1] + unit.flags[3];
                            if (slotPos - reach >= -5) {
                                resolveAttack(this.slotOrder[i], enemyIndex, 3, 0, 6);
                                unit.flags[1] = 0;
                                unit.state = 0;
                                break;
                            }
                        }
                    }
                }
                break;
            case 7:
                unit.flags[0] = 15;
                unit.flags[1] += -15;
                unit.flags[2] = 0;
                if (unit.state >= this.cycleLength) {
                    unit.flags[1] = 0;
                    unit.state = 0;
                } else {
                    for (int i = 0; i < 3; i++) {
                        if (GameData.slotActive[this.slotOrder[i]] != 0 && this.slotStats[this.slotOrder[i]][0] != 6 && this.slotStats[this.slotOrder[i]][0] != 7) {
                            int slotPos = this.slotStats[this.slotOrder[i]][2];
                            int reach = unit.flags[1] + unit.flags[3];
                            if (slotPos - reach >= -5) {
                                resolveAttack(this.slotOrder[i], enemyIndex, 3, 0, 7);
                                unit.flags[1] = 0;
                                unit.state = 0;
                                break;
                            }
                        }
                    }
                }
                break;
        }
    }
}
