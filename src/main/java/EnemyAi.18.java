/**
 * Holds per-slot state for three slots, one row each in slotStats, cooldowns, targets and
 * markerPos. order holds each slot's place, and places are spaced 35 apart in column 2.
 */
public class EnemyAi {
	static final int DEFAULT_DELAY = 21;
	SaveManager random;
	int nextScreen;
	boolean[] finished = new boolean[3];
	int cooldown;
	int inputState;
	byte mode3;
	boolean paused;
	int[][] slotStats = new int[3][8];
	int[] cooldowns = new int[3];
	int[][] targets = new int[3][3];
	int[][] markerPos = new int[3][4];
	byte[] cooldown2 = {0,0,0};
	byte[] chooseDirection = {0,0,0};
	byte activeIndex;
	byte[] order = {0,1,2};
	int pending;
	int actionDone;
	public int hitCount;
	public int score;

	/**
	 * Advances slot 1 by one step. Column 0 of its slotStats row picks the state, column 4 counts
	 * calls spent in it, and column 2 is the coordinate compared with the active slot. Column 5
	 * picks the walking direction: 2 lowers column 2, 3 raises it. Every state that ends resets
	 * column 4, so the next state counts from 1.
	 */
	void advanceState(){
		// Cleared on every call so a value from an earlier frame never carries over; states that
		// need one set it again. 99 stays in targets[1][0] when no state sets a target.
		this.cooldowns[1] = 0;
		this.targets[1][0] = 99;
		switch (this.slotStats[1][0]) {
		case 0:
			// Input and cooldown reset only on screen 104, while slot 1 is active and actionDone
			// is 0.
			if (this.nextScreen == 104 && this.activeIndex == 1 && this.actionDone == 0) {
				this.inputState = 0;
				this.cooldown = 0;
			}
			this.slotStats[1][1] = 0;
			// Idle calls alternate column 3 between -3 and -4; any other value becomes -3.
			if (this.slotStats[1][3] == -3) {
				this.slotStats[1][3] = -4;
			} else {
				this.slotStats[1][3] = -3;
			}
			// The gap is compared with 35 times the active slot's order minus slot 1's order, e.g.
			// order[1] = 0 and active order 2 gives 70. Below it, slot 1 holds its stance if
			// ready, else walks with direction 3. Above it, slot 1 walks with direction 2. Exactly
			// on it, slot 1 holds its stance. Equal orders match no branch and leave slot 1 idle.
			if (this.activeIndex != 1) {
				int gap = this.slotStats[1][2] - this.slotStats[this.activeIndex][2];
				if (this.order[1] == 0) {
					if (this.order[this.activeIndex] == 1) {
						if (gap < 35) {
							if (isSlotReady(1)) {
								setStance(1, false);
							} else {
								this.slotStats[1][0] = 1;
								this.slotStats[1][5] = 3;
							}
						} else if (gap > 35) {
							this.slotStats[1][0] = 1;
							this.slotStats[1][5] = 2;
						} else {
							setStance(1, false);
						}
					} else if (this.order[this.activeIndex] == 2) {
						if (gap < 70) {
							if (isSlotReady(1)) {
								setStance(1, false);
							} else {
								this.slotStats[1][0] = 1;
								this.slotStats[1][5] = 3;
							}
						} else if (gap > 70) {
							this.slotStats[1][0] = 1;
							this.slotStats[1][5] = 2;
						} else {
							setStance(1, false);
						}
					}
				} else if (this.order[1] == 1) {
					if (this.order[this.activeIndex] == 0) {
						if (gap < -35) {
							if (isSlotReady(1)) {
								setStance(1, false);
							} else {
								this.slotStats[1][0] = 1;
								this.slotStats[1][5] = 3;
							}
						} else if (gap > -35) {
							this.slotStats[1][0] = 1;
							this.slotStats[1][5] = 2;
						} else {
							setStance(1, false);
						}
					} else if (this.order[this.activeIndex] == 2) {
						if (gap < 35) {
							if (isSlotReady(1)) {
								setStance(1, false);
							} else {
								this.slotStats[1][0] = 1;
								this.slotStats[1][5] = 3;
							}
						} else if (gap > 35) {
							this.slotStats[1][0] = 1;
							this.slotStats[1][5] = 2;
						} else {
							setStance(1, false);
						}
					}
				} else if (this.order[1] == 2) {
					if (this.order[this.activeIndex] == 0) {
						if (gap < -70) {
							if (isSlotReady(1)) {
								setStance(1, false);
							} else {
								this.slotStats[1][0] = 1;
								this.slotStats[1][5] = 3;
							}
						} else if (gap > -70) {
							this.slotStats[1][0] = 1;
							this.slotStats[1][5] = 2;
						} else {
							setStance(1, false);
						}
					} else if (this.order[this.activeIndex] == 1) {
						if (gap < -35) {
							if (isSlotReady(1)) {
								setStance(1, false);
							} else {
								this.slotStats[1][0] = 1;
								this.slotStats[1][5] = 3;
							}
						} else if (gap > -35) {
							this.slotStats[1][0] = 1;
							this.slotStats[1][5] = 2;
						} else {
							setStance(1, false);
						}
					}
				}
			}
			break;
		case 1:
			this.slotStats[1][3] = 0;
			// When slot 1 is active the step goes through tick; otherwise column 2 changes
			// directly. A positive tick argument pairs with a decrease. Direction 3 stops moving
			// once the slot is ready.
			if (this.slotStats[1][5] == 2) {
				if (this.activeIndex == 1) {
					tick(6);
				} else {
					int tmp = 1;
					this.slotStats[tmp][2] -= 6;
				}
			} else if (this.slotStats[1][5] == 3 &&  !isSlotReady(1)) {
				if (this.activeIndex == 1) {
					tick(-6);
				} else {
					int tmp = 1;
					this.slotStats[tmp][2] += 6;
				}
			} 
			this.slotStats[1][4] += 1;
			if (this.activeIndex != 1) {
				// A gap within 5 of the expected spacing snaps column 2 to the home value 60 - 35
				// * order[1]: 60, 25 or -10 for order 0, 1, 2. Reaching home, snapped or not, ends
				// the walk.
				int gap = this.slotStats[1][2] - this.slotStats[this.activeIndex][2];
				if (this.order[1] == 0) {
					if (this.order[this.activeIndex] == 1) {
						if (gap > 29 && gap < 41) {
							this.slotStats[1][2] = 60;
						}
					} else if (this.order[this.activeIndex] == 2) {
						if (gap > 64 && gap < 76) {
							this.slotStats[1][2] = 60;
						}
					}
				} else if (this.order[1] == 1) {
					if (this.order[this.activeIndex] == 0) {
						if (gap > -41 && gap < -29) {
							this.slotStats[1][2] = 25;
						}
					} else if (this.order[this.activeIndex] == 2) {
						if (gap > 29 && gap < 41) {
							this.slotStats[1][2] = 25;
						}
					}
				} else if (this.order[1] == 2) {
					if (this.order[this.activeIndex] == 0) {
						if (gap > -76 && gap < -64) {
							this.slotStats[1][2] = -10;
						}
					} else if (this.order[this.activeIndex] == 1) {
						if (gap > -41 && gap < -29) {
							this.slotStats[1][2] = -10;
						}
					}
				}
				if (this.slotStats[1][2] == 60 - 35 * this.order[1]) {
					this.slotStats[1][4] = 0;
					this.slotStats[1][0] = 0;
				}
			}
			// The walk also ends after four calls, whatever the distance.
			if (this.slotStats[1][4] == 4) {
				this.slotStats[1][4] = 0;
				this.slotStats[1][0] = 0;
			}
			// Column 1 reads 2 on even counts, including a count just reset to 0, and the count
			// itself, 1 or 3, on odd ones.
			if (this.slotStats[1][4] % 2 == 0) {
				if (GameData.flags[1] == 1 && this.activeIndex == 1) {
					tick2(16);
				}
				this.slotStats[1][1] = 2;
			} else {
				this.slotStats[1][1] = this.slotStats[1][4];
			}
			break;
		case 2:
			this.targets[1][0] = 0;
			// pending 2 is the second phase: three steps of 4, then the state ends. The first
			// phase steps 15 and flips paused on each call. pending becomes 2 only when another
			// slot is active.
			if (this.pending == 2) {
				this.slotStats[1][1] = 0;
				this.slotStats[1][3] = -3;
				if (this.slotStats[1][5] == 2) {
					if (this.activeIndex == 1) {
						tick(4);
					} else {
						int tmp = 1;
						this.slotStats[tmp][2] -= 4;
					}
				} else if (this.slotStats[1][5] == 3) {
					if (!isSlotReady(1)) {
						if (this.activeIndex == 1) {
							tick(-4);
						} else {
							int tmp = 1;
							this.slotStats[tmp][2] += 4;
						}
					}
				}
				this.slotStats[1][4] += 1;
				if (this.slotStats[1][4] == 3) {
					this.pending = 0;
					this.slotStats[1][4] = 0;
					this.slotStats[1][0] = 0;
					this.finished[1] = true;
				}
			} else {
				this.slotStats[1][3] = 0;
				if (this.slotStats[1][5] == 2) {
					if (this.activeIndex == 1) {
						tick(15);
					} else {
						int tmp = 1;
						this.slotStats[tmp][2] -= 15;
					}
					this.slotStats[1][1] = 10;
				} else if (this.slotStats[1][5] == 3) {
					if (!isSlotReady(1)) {
						if (this.activeIndex == 1) {
							tick(-15);
						} else {
							int tmp = 1;
							this.slotStats[tmp][2] += 15;
						}
					}
					this.slotStats[1][1] = 8;
				}
				if (this.activeIndex == 1) {
					tick2(16);
				}
				if (this.paused) {
					this.paused = false;
				} else {
					this.paused = true;
				}
				if (this.activeIndex != 1) {
					this.pending = 2;
					this.finished[1] = false;
				}
			}
			break;
		case 3:
			this.slotStats[1][3] = 0;
			this.slotStats[1][4] += 1;
			// Column 6 selects the move. Each branch keys on the call count in column 4 and ends
			// by clearing columns 0, 4 and 6.
			switch (this.slotStats[1][6]) {
			case 0:
				if (this.slotStats[1][4] == 1) {
					if (!isSlotReady(1)) {
						if (this.activeIndex == 1) {
							tick(-4);
						} else {
							int tmp = 1;
							this.slotStats[tmp][2] += 4;
						}
					}
					this.slotStats[1][1] = 16;
					this.cooldowns[1] = 8;
					tick2(1);
				} else if (this.slotStats[1][4] == 2) {
					if (!isSlotReady(1)) {
						if (this.activeIndex == 1) {
							tick(-8);
						} else {
							int tmp = 1;
							this.slotStats[tmp][2] += 8;
						}
					}
					this.slotStats[1][1] = 17;
					this.cooldowns[1] = 28;
					this.targets[1][0] = 1;
					this.targets[1][1] = -2;
					this.targets[1][2] = -4;
					resolveMove(1, 0, 10, 0, 0);
				} else if (this.slotStats[1][4] == 3 || this.slotStats[1][4] == 4) {
					this.slotStats[1][1] = 17;
					if (this.slotStats[1][4] == 3 && !isSlotReady(1)) {
						if (this.activeIndex == 1) {
							tick(-4);
						} else {
							int tmp = 1;
							this.slotStats[tmp][2] += 4;
						}
					}
					this.cooldowns[1] = 28;
				} else if (this.slotStats[1][4] == 5 || this.slotStats[1][4] == 6) {
					this.slotStats[1][1] = 0;
					this.slotStats[1][3] = -3;
				} else if (this.slotStats[1][4] == 7) {
					this.slotStats[1][0] = 0;
					this.slotStats[1][1] = 0;
					this.slotStats[1][3] = -3;
					this.slotStats[1][4] = 0;
					this.slotStats[1][6] = 0;
					this.finished[1] = true;
				}
				break;
			case 1:
			case 10:
				if (this.slotStats[1][4] == 1) {
					this.slotStats[1][1] = 10;
				} else if (this.slotStats[1][4] == 2) {
					this.slotStats[1][1] = 10;
					this.cooldowns[1] = -9;
					this.targets[1][0] = 2;
					this.targets[1][1] = 7;
					this.targets[1][2] = -7;
					// cooldown2[1] guards the marker, so it is placed once; this method never
					// clears the guard.
					if (this.cooldown2[1] == 0) {
						tick2(11);
						this.markerPos[1][3] = 0;
						// The marker starts 15 below slot 1's column 2.
						this.markerPos[1][1] = this.slotStats[1][2] - 15;
						this.cooldown2[1] = 1;
						this.chooseDirection[1] = 0;
					}
				} else if (this.slotStats[1][4] == 3) {
					this.slotStats[1][1] = 10;
					this.cooldowns[1] = -11;
					this.targets[1][0] = 3;
					this.targets[1][1] = 10;
					this.targets[1][2] = -7;
				} else if (this.slotStats[1][4] == 4) {
					this.slotStats[1][1] = 10;
					this.cooldowns[1] = -13;
					this.targets[1][0] = 4;
					this.targets[1][1] = 13;
					this.targets[1][2] = -4;
				} else if (this.slotStats[1][4] == 5 || this.slotStats[1][4] == 6) {
					this.slotStats[1][1] = 0;
					this.slotStats[1][3] = -3;
				} else if (this.slotStats[1][4] == 7) {
					this.slotStats[1][4] = 0;
					this.slotStats[1][0] = 0;
					this.slotStats[1][1] = 0;
					this.slotStats[1][3] = -3;
					this.slotStats[1][6] = 0;
					this.finished[1] = true;
					if (this.nextScreen == 104 && this.activeIndex == 1) {
						this.inputState = 0;
						this.cooldown = 0;
					}
				}
				break;
			case 2:
				if (this.slotStats[1][4] == 1 || this.slotStats[1][4] == 2 || this.slotStats[1][4] == 3) {
					if (this.slotStats[1][4] == 1) {
						tick2(15);
					}
					this.slotStats[1][1] = 11;
					this.slotStats[1][3] = 3;
				} else {
					this.slotStats[1][1] = 12;
					this.slotStats[1][3] = 2;
					this.cooldowns[1] = 4;
					// Sub-mode 2 continues into case 3 with the same count. The guard set here
					// keeps case 3 from replacing chooseDirection 1 with 2 at count 7.
					if (this.slotStats[1][4] == 7 && this.cooldown2[1] == 0) {
						this.markerPos[1][3] = 0;
						this.markerPos[1][1] = this.slotStats[1][2];
						this.cooldown2[1] = 1;
						this.chooseDirection[1] = 1;
					} else if (this.slotStats[1][4] == 12) {
						this.cooldowns[1] = 0;
						this.slotStats[1][4] = 0;
						this.slotStats[1][0] = 0;
						this.slotStats[1][1] = 0;
						this.slotStats[1][3] = -3;
						this.slotStats[1][6] = 0;
						this.finished[1] = true;
					}
				}
				// continues into the handling shared with case 3
			case 3:
				if (this.slotStats[1][4] == 1 || this.slotStats[1][4] == 2 || this.slotStats[1][4] == 3) {
					if (this.slotStats[1][4] == 1) {
						tick2(15);
					}
					this.slotStats[1][1] = 11;
					this.slotStats[1][3] = 3;
				} else {
					this.slotStats[1][1] = 12;
					this.slotStats[1][3] = 2;
					this.cooldowns[1] = 4;
					if (this.slotStats[1][4] == 7 && this.cooldown2[1] == 0) {
						this.markerPos[1][3] = 0;
						this.cooldown2[1] = 1;
						this.chooseDirection[1] = 2;
					} else if (this.slotStats[1][4] == 12) {
						this.slotStats[1][4] = 0;
						this.slotStats[1][0] = 0;
						this.slotStats[1][1] = 0;
						this.slotStats[1][3] = -3;
						this.slotStats[1][6] = 0;
						this.cooldowns[1] = 0;
						this.finished[1] = true;
					}
				}
				break;
			case 4:
			case 5:
				if (this.slotStats[1][4] == 1 || this.slotStats[1][4] == 2 || this.slotStats[1][4] == 3) {
					this.slotStats[1][1] = 11;
					this.slotStats[1][3] = 3;
					if (this.slotStats[1][4] == 3) {
						tick2(15);
					}
				} else if (this.slotStats[1][4] == 4 || this.slotStats[1][4] == 5 || this.slotStats[1][4] == 6) {
					this.slotStats[1][1] = 12;
					this.slotStats[1][3] = 2;
					this.cooldowns[1] = 4;
				} else {
					this.slotStats[1][1] = 13;
					this.slotStats[1][3] = 2;
					this.cooldowns[1] = -5;
					// Sub-mode 4 sends the marker with direction 3 and sub-mode 5 with direction
					// 4. The move lasts 20 calls.
					if (this.slotStats[1][4] == 10 && this.cooldown2[1] == 0) {
						this.markerPos[1][3] = 0;
						this.cooldown2[1] = 1;
						this.chooseDirection[1] = (byte)(this.slotStats[1][6] == 4 ? 3 : 4);
					} else if (this.slotStats[1][4] == 20) {
						this.slotStats[1][4] = 0;
						this.slotStats[1][0] = 0;
						this.slotStats[1][1] = 0;
						this.slotStats[1][3] = -3;
						this.slotStats[1][6] = 0;
						this.cooldowns[1] = 0;
						this.finished[1] = true;
					}
				}
				break;
			case 6:
			case 8:
				if (this.slotStats[1][4] == 1) {
					if (this.activeIndex == 1) {
						tick(-2);
					} else {
						int tmp = 1;
						this.slotStats[tmp][2] += 2;
					}
					this.slotStats[1][1] = 8;
					this.cooldowns[1] = 4;
					tick2(1);
				} else if (this.slotStats[1][4] == 2) {
					if (this.activeIndex == 1) {
						tick(-2);
					} else {
						int tmp = 1;
						this.slotStats[tmp][2] += 2;
					}
					this.slotStats[1][1] = 9;
					this.cooldowns[1] = 18;
					this.targets[1][0] = 0;
					this.targets[1][1] = 12;
					this.targets[1][2] = -5;
					resolveMove(1, 0, 10, 0, 0);
				} else if (this.slotStats[1][4] == 3 || this.slotStats[1][4] == 4 || this.slotStats[1][4] == 5) {
					this.slotStats[1][1] = 9;
					this.cooldowns[1] = 18;
					// finished is raised at count 3, before the reset at count 6, so the end
					// branch leaves it set.
					if (this.slotStats[1][4] == 3) {
						this.finished[1] = true;
					}
				} else if (this.slotStats[1][4] == 6) {
					this.slotStats[1][0] = 0;
					this.slotStats[1][1] = 0;
					this.slotStats[1][3] = -3;
					this.slotStats[1][4] = 0;
					this.slotStats[1][6] = 0;
					if (this.nextScreen == 104 && this.activeIndex == 1) {
						this.inputState = 0;
						this.cooldown = 0;
					}
				}
				break;
			case 7:
				if (this.slotStats[1][4] == 1) {
					this.slotStats[1][1] = 16;
					this.cooldowns[1] = 8;
					tick2(1);
				} else if (this.slotStats[1][4] == 2) {
					if (this.activeIndex == 1) {
						tick(-4);
					} else {
						int tmp = 1;
						this.slotStats[tmp][2] += 4;
					}
					this.slotStats[1][1] = 17;
					this.cooldowns[1] = 28;
					this.targets[1][0] = 1;
					this.targets[1][1] = -2;
					this.targets[1][2] = -4;
					resolveMove(1, 0, 10, 0, 0);
				} else if (this.slotStats[1][4] == 3) {
					this.slotStats[1][1] = 17;
					if (this.activeIndex == 1) {
						tick(-2);
					} else {
						int tmp = 1;
						this.slotStats[tmp][2] += 2;
					}
					this.cooldowns[1] = 28;
					this.finished[1] = true;
				} else if (this.slotStats[1][4] == 4 || this.slotStats[1][4] == 5) {
					this.slotStats[1][1] = 0;
					this.slotStats[1][3] = -3;
				} else if (this.slotStats[1][4] == 6) {
					this.slotStats[1][0] = 0;
					this.slotStats[1][1] = 0;
					this.slotStats[1][3] = -3;
					this.slotStats[1][4] = 0;
					this.slotStats[1][6] = 0;
					if (this.nextScreen == 104 && this.activeIndex == 1) {
						this.inputState = 0;
						this.cooldown = 0;
					}
				}
				break;
			case 9:
				if (this.slotStats[1][4] == 1) {
					if (this.activeIndex == 1) {
						tick(-8);
					} else {
						int tmp = 1;
						this.slotStats[tmp][2] += 8;
					}
					this.slotStats[1][1] = 11;
					this.slotStats[1][3] = 3;
				} else if (this.slotStats[1][4] == 2) {
					this.slotStats[1][1] = 12;
					this.slotStats[1][3] = 2;
					this.cooldowns[1] = 4;
					this.targets[1][0] = 4;
					this.targets[1][1] = 15;
					this.targets[1][2] = 0;
					tick2(11);
				} else if (this.slotStats[1][4] == 3) {
					this.slotStats[1][1] = 12;
					this.slotStats[1][3] = 2;
					this.cooldowns[1] = 4;
					this.targets[1][0] = 5;
					this.targets[1][1] = 18;
					this.targets[1][2] = 0;
					resolveMove(1, 0, 8, 1, 0);
				} else if (this.slotStats[1][4] == 4) {
					this.slotStats[1][1] = 12;
					this.slotStats[1][3] = 2;
					this.cooldowns[1] = 4;
					this.targets[1][0] = 6;
					this.targets[1][1] = 12;
					this.targets[1][2] = 0;
					// finished is raised at count 4, four calls before the state resets at count
					// 8.
					this.finished[1] = true;
				} else if (this.slotStats[1][4] == 5) {
					this.slotStats[1][1] = 12;
					this.slotStats[1][3] = 2;
					this.cooldowns[1] = 4;
					this.targets[1][0] = 7;
					this.targets[1][1] = 8;
					this.targets[1][2] = -50;
				} else if (this.slotStats[1][4] == 6) {
					this.slotStats[1][1] = 12;
					this.slotStats[1][3] = 2;
					this.cooldowns[1] = 4;
				} else if (this.slotStats[1][4] == 7) {
					this.slotStats[1][1] = 0;
					this.slotStats[1][3] = -3;
				} else if (this.slotStats[1][4] == 8) {
					this.slotStats[1][4] = 0;
					this.slotStats[1][0] = 0;
					this.slotStats[1][1] = 0;
					this.slotStats[1][3] = -3;
					this.slotStats[1][6] = 0;
					if (this.nextScreen == 104 && this.activeIndex == 1) {
						this.inputState = 0;
						this.cooldown = 0;
					}
				}
				break;
			}
			break;
		case 4:
			this.slotStats[1][3] = 0;
			this.slotStats[1][4] += 1;
			if (this.slotStats[1][4] < 4) {
				this.slotStats[1][1] = 5;
				if (this.activeIndex == 1) {
					tick(2);
				} else {
					int tmp = 1;
					this.slotStats[tmp][2] -= 2;
				}
				if (this.slotStats[1][4] == 1) {
					// A second draw is taken only when the first is non-zero, so tick2(2) depends
					// on the first draw alone.
					if (this.random.nextRandom(2) == 0) {
						tick2(2);
					} else if (this.random.nextRandom(2) == 0) {
						tick2(6);
					} else {
						tick2(9);
					}
				} else if (this.slotStats[1][4] == 2) {
					this.targets[1][0] = 0;
					this.targets[1][1] = 5;
					this.targets[1][2] = -18;
				} else if (this.slotStats[1][4] == 3) {
					this.targets[1][0] = 1;
					this.targets[1][1] = 8;
					this.targets[1][2] = -11;
				}
			} else {
				// Column 7 is cleared only by this state.
				this.slotStats[1][7] = 0;
				this.slotStats[1][0] = 0;
				this.slotStats[1][1] = 0;
				this.slotStats[1][3] = -3;
				this.slotStats[1][4] = 0;
				this.slotStats[1][6] = 0;
				this.finished[1] = true;
			}
			break;
		case 5:
			this.slotStats[1][3] = 0;
			this.slotStats[1][4] += 1;
			if (this.slotStats[1][4] < 4) {
				this.slotStats[1][1] = 15;
				if (this.activeIndex == 1) {
					tick(2);
				} else {
					int tmp = 1;
					this.slotStats[tmp][2] -= 2;
				}
				// Target ids run 11, 12, 13 over the three moving calls.
				this.targets[1][0] = 10 + this.slotStats[1][4];
			} else {
				this.slotStats[1][0] = 0;
				this.slotStats[1][1] = 0;
				this.slotStats[1][3] = -3;
				this.slotStats[1][4] = 0;
				this.slotStats[1][6] = 0;
				this.finished[1] = true;
			}
			break;
		case 6:
			// Here column 2 moves directly even when slot 1 is active, without going through tick.
			// Over eight calls it drops 10+10+10+10+5+5+3+3 = 46. Column 3 is not reset on entry
			// and ends 10 above its starting value.
			this.slotStats[1][4] += 1;
			if (this.slotStats[1][4] == 1) {
				this.slotStats[1][1] = 6;
				int tmp = 1;
				this.slotStats[tmp][2] -= 10;
				this.slotStats[1][3] -= 10;
				tick2(9);
			} else if (this.slotStats[1][4] == 2) {
				this.slotStats[1][1] = 6;
				int tmp = 1;
				this.slotStats[tmp][2] -= 10;
				this.slotStats[1][3] -= 10;
			} else if (this.slotStats[1][4] == 3) {
				this.slotStats[1][1] = 6;
				int tmp = 1;
				this.slotStats[tmp][2] -= 10;
				this.slotStats[1][3] += 10;
			} else if (this.slotStats[1][4] == 4) {
				this.slotStats[1][1] = 6;
				int tmp = 1;
				this.slotStats[tmp][2] -= 10;
				this.slotStats[1][3] += 10;
			} else if (this.slotStats[1][4] == 5) {
				this.slotStats[1][1] = 6;
				int tmp = 1;
				this.slotStats[tmp][2] -= 5;
				this.slotStats[1][3] += 5;
			} else if (this.slotStats[1][4] == 6) {
				this.slotStats[1][1] = 7;
				int tmp = 1;
				this.slotStats[tmp][2] -= 5;
				this.slotStats[1][3] += 5;
			} else if (this.slotStats[1][4] == 7) {
				this.slotStats[1][1] = 6;
				int tmp = 1;
				this.slotStats[tmp][2] -= 3;
				this.slotStats[1][3] -= 3;
			} else if (this.slotStats[1][4] == 8) {
				this.slotStats[1][1] = 7;
				int tmp = 1;
				this.slotStats[tmp][2] -= 3;
				this.slotStats[1][3] += 3;
				// State 7 only holds column 1 at 7; this method has no exit from it.
				this.slotStats[1][0] = 7;
				this.slotStats[1][4] = 0;
				this.finished[1] = true;
			}
			break;
		case 7:
			this.slotStats[1][1] = 7;
			break;
		case 8:
			this.slotStats[1][4] += 1;
			// Waits six calls without changing column 1 or column 2.
			if (this.slotStats[1][4] >= 6) {
				this.slotStats[1][0] = 0;
				this.slotStats[1][1] = 0;
				this.slotStats[1][3] = -3;
				this.slotStats[1][4] = 0;
				this.slotStats[1][6] = 0;
				this.finished[1] = true;
			}
			break;
		case 9:
			// Same timing as state 5, but with no movement or target.
			this.slotStats[1][3] = 0;
			this.slotStats[1][4] += 1;
			if (this.slotStats[1][4] < 4) {
				this.slotStats[1][1] = 15;
			} else {
				this.slotStats[1][0] = 0;
				this.slotStats[1][1] = 0;
				this.slotStats[1][3] = -3;
				this.slotStats[1][4] = 0;
				this.slotStats[1][6] = 0;
				this.finished[1] = true;
			}
			break;
		}
	}
}
