/**
 * Per-slot state is kept in parallel arrays indexed by slot 0 to 2. order holds each slot's rank.
 * For the slot at activeIndex, movement goes through tick; other slots edit slotStats[slot][2]
 * directly.
 */
public class EnemyAi {
   SaveManager random;
   boolean[] finished = new boolean[3];
   int cooldown;
   byte mode3;
   boolean paused;

   int[][] slotStats = new int[3][8];
   int[] cooldowns = new int[3];
   int[][] targets = new int[3][3];
   int[][] markerPos = new int[3][4];
   byte[] cooldown2 = new byte[]{0, 0, 0};
   byte[] chooseDirection = new byte[]{0, 0, 0};
   byte activeIndex;
   byte[] order = new byte[]{0, 1, 2};
   int pending;
    public int hitCount;
    public int score;

   static final int DEFAULT_DELAY = 21;

   // Advances the state machine of the character in slot 2 by one frame.
   void stepCharacter() {
      // These are per-frame defaults. Any state that does not write cooldowns[2] or targets[2][0]
      // leaves them at 0 and 99. A state value outside 0 to 9 matches no case and gets only these
      // resets.
      cooldowns[2] = 0;
      targets[2][0] = 99;
      switch(slotStats[2][0]) {
         case 0:
            slotStats[2][1] = 0;
            // Any value other than -3 becomes -3, so while in state 0 this alternates between -3
            // and -4 each frame.
            if(slotStats[2][3] == -3) {
               slotStats[2][3] = -4;
            } else {
               slotStats[2][3] = -3;
            }

            // When slot 2 is the active slot, state 0 does nothing beyond the toggle above.
            if(activeIndex != 2) {
               // Every threshold below equals 35 * (order[activeIndex] - order[2]); for example,
               // rank 0 against rank 2 gives 70 and rank 2 against rank 0 gives -70. Below the
               // threshold the slot enters state 1 with direction 3 (raising the offset) unless
               // isSlotReady(2) holds. Above it, the slot enters state 1 with direction 2. Exactly
               // on it, setStance is called. Equal ranks match no branch, so nothing changes.
               int offset = slotStats[2][2] - slotStats[activeIndex][2];
               if(order[2] == 0) {
                  if(order[activeIndex] == 1) {
                     if(offset < 35) {
                        if(this.isSlotReady(2)) {
                           this.setStance(2, false);
                        } else {
                           slotStats[2][0] = 1;
                           slotStats[2][5] = 3;
                        }
                     } else {
                        if(offset > 35) {
                           slotStats[2][0] = 1;
                           slotStats[2][5] = 2;
                        } else {
                           this.setStance(2, false);
                        }
                     }
                  } else if(order[activeIndex] == 2) {
                     if(offset < 70) {
                        if(this.isSlotReady(2)) {
                           this.setStance(2, false);
                        } else {
                           slotStats[2][0] = 1;
                           slotStats[2][5] = 3;
                        }
                     } else {
                        if(offset > 70) {
                           slotStats[2][0] = 1;
                           slotStats[2][5] = 2;
                        } else {
                           this.setStance(2, false);
                        }
                     }
                  }
               } else if(order[2] == 1) {
                  if(order[activeIndex] == 0) {
                     if(offset < -35) {
                        if(this.isSlotReady(2)) {
                           this.setStance(2, false);
                        } else {
                           slotStats[2][0] = 1;
                           slotStats[2][5] = 3;
                        }
                     } else {
                        if(offset > -35) {
                           slotStats[2][0] = 1;
                           slotStats[2][5] = 2;
                        } else {
                           this.setStance(2, false);
                        }
                     }
                  } else if(order[activeIndex] == 2) {
                     if(offset < 35) {
                        if(this.isSlotReady(2)) {
                           this.setStance(2, false);
                        } else {
                           slotStats[2][0] = 1;
                           slotStats[2][5] = 3;
                        }
                     } else {
                        if(offset > 35) {
                           slotStats[2][0] = 1;
                           slotStats[2][5] = 2;
                        } else {
                           this.setStance(2, false);
                        }
                     }
                  }
               } else if(order[2] == 2) {
                  if(order[activeIndex] == 0) {
                     if(offset < -70) {
                        if(this.isSlotReady(2)) {
                           this.setStance(2, false);
                        } else {
                           slotStats[2][0] = 1;
                           slotStats[2][5] = 3;
                        }
                     } else {
                        if(offset > -70) {
                           slotStats[2][0] = 1;
                           slotStats[2][5] = 2;
                        } else {
                           this.setStance(2, false);
                        }
                     }
                  } else if(order[activeIndex] == 1) {
                     if(offset < -35) {
                        if(this.isSlotReady(2)) {
                           this.setStance(2, false);
                        } else {
                           slotStats[2][0] = 1;
                           slotStats[2][5] = 3;
                        }
                     } else {
                        if(offset > -35) {
                           slotStats[2][0] = 1;
                           slotStats[2][5] = 2;
                        } else {
                           this.setStance(2, false);
                        }
                     }
                  }
               }
            }
            break;
         case 1:
            slotStats[2][3] = 0;
            // Direction 2 lowers slotStats[2][2] by 6. Direction 3 raises it by 6, but only while
            // isSlotReady(2) is false. For the active slot the same step goes through tick with
            // the opposite sign.
            if(slotStats[2][5] == 2) {
               if(activeIndex == 2) {
                  this.tick(6);
               } else {
                  slotStats[2][2] -= 6;
               }
            } else if(slotStats[2][5] == 3 && !this.isSlotReady(2)) {
               if(activeIndex == 2) {
                  this.tick(-6);
               } else {
                  slotStats[2][2] += 6;
               }
            }

            slotStats[2][4]++;
            if(activeIndex != 2) {
               int offset = slotStats[2][2] - slotStats[activeIndex][2];
               if(order[2] == 0) {
                  if(order[activeIndex] == 1) {
                     // The snap window is open on both ends, 29 to 41 exclusive, which is the
                     // threshold of 35 plus or minus 6. It is twelve wide against a six-unit step
                     // per frame, so the approach cannot step over it. The snap writes an absolute
                     // home value, not one relative to the active slot.
                     if(offset > 29 && offset < 41) {
                        slotStats[2][2] = 60;
                     }
                  } else if(order[activeIndex] == 2 && offset > 64 && offset < 76) {
                     slotStats[2][2] = 60;
                  }
               } else if(order[2] == 1) {
                  if(order[activeIndex] == 0) {
                     if(offset > -41 && offset < -29) {
                        slotStats[2][2] = 25;
                     }
                  } else if(order[activeIndex] == 2 && offset > 29 && offset < 41) {
                     slotStats[2][2] = 25;
                  }
               } else if(order[2] == 2) {
                  if(order[activeIndex] == 0) {
                     if(offset > -76 && offset < -64) {
                        slotStats[2][2] = -10;
                     }
                  } else if(order[activeIndex] == 1 && offset > -41 && offset < -29) {
                     slotStats[2][2] = -10;
                  }
               }

               // The home value is 60 - 35 * order[2], giving 60, 25 or -10 for ranks 0, 1 and 2,
               // the same values the snaps above write. This check also ends the approach when
               // slotStats[2][2] already holds the home value without a snap.
               if(slotStats[2][2] == 60 - 35 * order[2]) {
                  slotStats[2][4] = 0;
                  slotStats[2][0] = 0;
               }
            }

            // This caps each approach at four frames whether or not the home value was reached;
            // back in state 0 the threshold is checked again.
            if(slotStats[2][4] == 4) {
               slotStats[2][4] = 0;
               slotStats[2][0] = 0;
            }

            // This runs after the reset above, so the fourth frame (counter back to 0) counts as
            // even and sets 2. Odd frames 1 and 3 copy the counter itself.
            if(slotStats[2][4] % 2 == 0) {
               if(GameSettings.slotOptions[2] == 1) {
                  if(activeIndex == 2) {
                     this.tick2(16);
                  }
               }
               slotStats[2][1] = 2;
            } else {
               slotStats[2][1] = slotStats[2][4];
            }
            break;
         case 2:
            targets[2][0] = 0;
            // pending is a single field, not one per slot. A non-active slot spends one frame in
            // the 15-unit branch below, which sets pending to 2 and clears finished[2]. It then
            // spends three frames here before returning to state 0.
            if(pending == 2) {
               slotStats[2][1] = 0;
               slotStats[2][3] = -3;
               if(slotStats[2][5] == 2) {
                  if(activeIndex == 2) {
                     this.tick(4);
                  } else {
                     slotStats[2][2] -= 4;
                  }
               } else if(slotStats[2][5] == 3 && !this.isSlotReady(2)) {
                  if(activeIndex == 2) {
                     this.tick(-4);
                  } else {
                     slotStats[2][2] += 4;
                  }
               }

               slotStats[2][4]++;
               if(slotStats[2][4] == 3) {
                  // Clearing pending lets the next entry to state 2 take the 15-unit branch again.
                  pending = 0;
                  slotStats[2][4] = 0;
                  slotStats[2][0] = 0;
                  finished[2] = true;
               }
            } else {
               slotStats[2][3] = 0;
               if(slotStats[2][5] == 2) {
                  if(activeIndex == 2) {
                     this.tick(15);
                  } else {
                     slotStats[2][2] -= 15;
                  }

                  slotStats[2][1] = 12;
               } else if(slotStats[2][5] == 3) {
                  if(!this.isSlotReady(2)) {
                     if(activeIndex == 2) {
                        this.tick(-15);
                     } else {
                        slotStats[2][2] += 15;
                     }
                  }

                  slotStats[2][1] = 17;
               }

               if(activeIndex == 2) {
                  this.tick2(16);
               }

               // This flips on every frame of the 15-unit branch. The active slot never sets
               // pending, so it repeats that branch each frame and keeps flipping.
               if(this.paused) {
                  this.paused = false;
               } else {
                  this.paused = true;
               }

               if(activeIndex != 2) {
                  pending = 2;
                  finished[2] = false;
               }
            }
            break;
         case 3:
            slotStats[2][3] = 0;
            slotStats[2][4]++;
            // slotStats[2][6] selects the move, and slotStats[2][4] is its frame counter. The
            // counter is incremented above, so each move's first frame is 1. Each move's closing
            // frame resets [0], [1], [3], [4] and [6], returning to state 0.
            switch(slotStats[2][6]) {
               case 0:
                  if(slotStats[2][4] == 1) {
                     // In this move each step is skipped while isSlotReady(2) holds. Moves 6, 7, 8
                     // and 10 always step.
                     if(!this.isSlotReady(2)) {
                        if(activeIndex == 2) {
                           this.tick(-4);
                        } else {
                           slotStats[2][2] += 4;
                        }
                     }
                     slotStats[2][1] = 15;
                     slotStats[2][3] = -15;
                     cooldowns[2] = 5;
                     this.tick2(1);
                  } else if(slotStats[2][4] == 2) {
                     if(!this.isSlotReady(2)) {
                        if(activeIndex == 2) {
                           this.tick(-8);
                        } else {
                           slotStats[2][2] += 8;
                        }
                     }
                     slotStats[2][1] = 16;
                     slotStats[2][3] = -5;
                     cooldowns[2] = 10;
                     targets[2][0] = 1;
                     targets[2][1] = 5;
                     targets[2][2] = 4;
                     this.resolveMove(2, 0, 12, 0, 0);
                  } else if(slotStats[2][4] == 3 || slotStats[2][4] == 4) {
                     if(!this.isSlotReady(2)) {
                        if(activeIndex == 2) {
                           this.tick(-2);
                        } else {
                           slotStats[2][2] += 2;
                        }
                     }
                     slotStats[2][1] = 16;
                     slotStats[2][3] = -3;
                     cooldowns[2] = 10;
                  } else if(slotStats[2][4] == 5 || slotStats[2][4] == 6) {
                     slotStats[2][1] = 0;
                     slotStats[2][3] = -3;
                  } else if(slotStats[2][4] == 7) {
                     slotStats[2][0] = 0;
                     slotStats[2][1] = 0;
                     slotStats[2][3] = -3;
                     slotStats[2][4] = 0;
                     slotStats[2][6] = 0;
                     finished[2] = true;
                  }
                  break;
               case 1:
                  if(slotStats[2][4] == 1) {
                     this.tick2(11);
                     slotStats[2][1] = 9;
                     targets[2][0] = 10;
                     targets[2][1] = -40;
                     targets[2][2] = -35;
                  } else if(slotStats[2][4] == 2) {
                     slotStats[2][1] = 9;
                     targets[2][0] = 10;
                     targets[2][1] = -35;
                     targets[2][2] = -30;
                  } else if(slotStats[2][4] == 3) {
                     slotStats[2][1] = 9;
                     targets[2][0] = 10;
                     targets[2][1] = -29;
                     targets[2][2] = -24;
                  } else if(slotStats[2][4] == 4) {
                     slotStats[2][1] = 10;
                     cooldowns[2] = 10;
                  } else if(slotStats[2][4] == 5) {
                     slotStats[2][1] = 10;
                     // cooldown2[2] latches at 1 on first use, and nothing in this method clears
                     // it. markerPos and chooseDirection are therefore written only while it is
                     // still 0.
                     if(cooldown2[2] == 0) {
                        cooldowns[2] = 10;
                        markerPos[2][3] = 0;
                        markerPos[2][1] = slotStats[2][2];
                        cooldown2[2] = 1;
                        chooseDirection[2] = 0;
                     }
                  } else if(slotStats[2][4] == 6) {
                     slotStats[2][0] = 0;
                     slotStats[2][1] = 0;
                     slotStats[2][3] = -3;
                     slotStats[2][4] = 0;
                     slotStats[2][6] = 0;
                     finished[2] = true;
                  }
                  break;
               case 2:
               case 3:
               case 4:
                  slotStats[2][1] = 11;
                  slotStats[2][3] = 0;
                  cooldowns[2] = 3;
                  if(slotStats[2][4] == 1) {
                     if(slotStats[2][4] == 1) {
                        this.tick2(15);
                     }
                     targets[2][0] = 5;
                     targets[2][1] = 3;
                     targets[2][2] = -17;
                  } else if(slotStats[2][4] == 2) {
                     targets[2][0] = 6;
                     targets[2][1] = 10;
                     targets[2][2] = -11;
                  } else if(slotStats[2][4] == 3) {
                     targets[2][0] = 7;
                     targets[2][1] = 11;
                     targets[2][2] = -12;
                  } else if(slotStats[2][4] == 4) {
                     targets[2][0] = 8;
                     targets[2][1] = 10;
                     targets[2][2] = -10;
                  } else if(slotStats[2][4] == 5) {
                     targets[2][0] = 9;
                     targets[2][1] = 12;
                     targets[2][2] = -10;
                  } else if(slotStats[2][4] == 6) {
                     // Move 4 does not end at frame 6 like moves 2 and 3; it repeats the
                     // first-frame target and runs on to frame 11.
                     if(slotStats[2][6] == 4) {
                        targets[2][0] = 5;
                        targets[2][1] = 3;
                        targets[2][2] = -17;
                     } else {
                        if(cooldown2[2] == 0) {
                           cooldown2[2] = 1;
                           // Moves 2 and 3 store 1 and 2 here. Move 4 skips this and stores 3 on
                           // frame 8. Move 1 stores 0 and move 5 stores 4.
                           chooseDirection[2] = (byte)(slotStats[2][6] - 1);
                        }
                        slotStats[2][0] = 0;
                        slotStats[2][1] = 0;
                        slotStats[2][3] = -3;
                        slotStats[2][4] = 0;
                        slotStats[2][6] = 0;
                        // This overrides the 3 written at the top of this block on the closing
                        // frame.
                        cooldowns[2] = 0;
                        finished[2] = true;
                     }
                  } else if(slotStats[2][4] == 7) {
                     targets[2][0] = 6;
                     targets[2][1] = 10;
                     targets[2][2] = -10;
                  } else if(slotStats[2][4] == 8) {
                     if(cooldown2[2] == 0) {
                        cooldown2[2] = 1;
                        chooseDirection[2] = 3;
                     }
                     targets[2][0] = 7;
                     targets[2][1] = 10;
                     targets[2][2] = -10;
                  } else if(slotStats[2][4] == 9) {
                     targets[2][0] = 8;
                     targets[2][1] = 10;
                     targets[2][2] = -10;
                  } else if(slotStats[2][4] == 10) {
                     targets[2][0] = 9;
                     targets[2][1] = 10;
                     targets[2][2] = -10;
                  } else if(slotStats[2][4] == 11) {
                     slotStats[2][0] = 0;
                     slotStats[2][1] = 0;
                     slotStats[2][3] = -3;
                     slotStats[2][4] = 0;
                     slotStats[2][6] = 0;
                     cooldowns[2] = 0;
                     finished[2] = true;
                  }
                  break;
               case 5:
                  if(slotStats[2][4] == 1) {
                     slotStats[2][1] = 0;
                     slotStats[2][3] = -4;
                     this.tick2(15);
                  } else if(slotStats[2][4] == 2) {
                     slotStats[2][3] = -4;
                     targets[2][0] = 4;
                     targets[2][1] = 0;
                     targets[2][2] = -2;
                  } else if(slotStats[2][4] == 3) {
                     slotStats[2][3] = -4;
                     targets[2][0] = 5;
                     targets[2][1] = 0;
                     targets[2][2] = -2;
                  } else if(slotStats[2][4] == 4) {
                     slotStats[2][3] = -4;
                     targets[2][0] = 6;
                     targets[2][1] = 18;
                     targets[2][2] = 15;
                  } else if(slotStats[2][4] == 5) {
                     slotStats[2][1] = 8;
                     cooldowns[2] = 19;
                     targets[2][0] = 2;
                     targets[2][1] = 8;
                     targets[2][2] = 5;
                  } else if(slotStats[2][4] == 6) {
                     cooldowns[2] = 19;
                     if(cooldown2[2] == 0) {
                        markerPos[2][3] = 0;
                        // This stores slotStats[2][2] plus 25, whereas move 1 stores
                        // slotStats[2][2] unchanged.
                        markerPos[2][1] = slotStats[2][2] + 25;
                        cooldown2[2] = 1;
                        chooseDirection[2] = 4;
                        if(slotStats[1][4] == 1) {
                           this.tick2(4);
                        }
                     }
                  } else if(slotStats[2][4] == 7) {
                     slotStats[2][1] = 0;
                     slotStats[2][3] = -4;
                  } else if(slotStats[2][4] == 8) {
                     slotStats[2][0] = 0;
                     slotStats[2][1] = 0;
                     slotStats[2][3] = -3;
                     slotStats[2][4] = 0;
                     slotStats[2][6] = 0;
                     finished[2] = true;
                  }
                  break;
               case 6:
                  if(slotStats[2][4] == 1) {
                     slotStats[2][1] = 13;
                     cooldowns[2] = 8;
                     this.tick2(1);
                  } else if(slotStats[2][4] == 2) {
                     if(activeIndex == 2) {
                        this.tick(-2);
                     } else {
                        slotStats[2][2] += 2;
                     }
                     slotStats[2][1] = 14;
                     cooldowns[2] = 13;
                     targets[2][0] = 3;
                     targets[2][1] = 17;
                     targets[2][2] = -10;
                     this.resolveMove(2, 0, 9, 0, 0);
                  } else if(slotStats[2][4] == 3 || slotStats[2][4] == 4 || slotStats[2][4] == 5) {
                     slotStats[2][1] = 14;
                     cooldowns[2] = 13;
                     // finished[2] is raised on frame 3, three frames before the move resets
                     // itself on frame 6. Moves 7, 8 and 9 likewise raise it early (on frames 2, 2
                     // and 3) and not on their closing frame.
                     if(slotStats[2][4] == 3) {
                        finished[2] = true;
                     }
                  } else if(slotStats[2][4] == 6) {
                     slotStats[2][0] = 0;
                     slotStats[2][1] = 0;
                     slotStats[2][3] = -3;
                     slotStats[2][4] = 0;
                     slotStats[2][6] = 0;
                  }
                  break;
               case 7:
                  if(slotStats[2][4] == 1) {
                     if(activeIndex == 2) {
                        this.tick(-4);
                     } else {
                        slotStats[2][2] += 4;
                     }
                     slotStats[2][1] = 15;
                     slotStats[2][3] = -15;
                     cooldowns[2] = 18;
                     this.tick2(1);
                     this.resolveMove(2, 0, 11, 0, 0);
                  } else if(slotStats[2][4] == 2) {
                     if(activeIndex == 2) {
                        this.tick(-2);
                     } else {
                        slotStats[2][2] += 2;
                     }
                     slotStats[2][1] = 15;
                     slotStats[2][3] = -17;
                     cooldowns[2] = 18;
                     finished[2] = true;
                  } else if(slotStats[2][4] == 3) {
                     if(activeIndex == 2) {
                        this.tick(-2);
                     } else {
                        slotStats[2][2] += 2;
                     }
                     slotStats[2][1] = 15;
                     slotStats[2][3] = -19;
                     cooldowns[2] = 18;
                  } else if(slotStats[2][4] == 4) {
                     if(activeIndex == 2) {
                        this.tick(-2);
                     } else {
                        slotStats[2][2] += 2;
                     }
                     slotStats[2][1] = 15;
                     slotStats[2][3] = -18;
                     cooldowns[2] = 18;
                  } else if(slotStats[2][4] == 5) {
                     if(activeIndex == 2) {
                        this.tick(-2);
                     } else {
                        slotStats[2][2] += 2;
                     }
                     slotStats[2][1] = 15;
                     slotStats[2][3] = -17;
                     cooldowns[2] = 18;
                  } else if(slotStats[2][4] == 6) {
                     slotStats[2][0] = 0;
                     slotStats[2][1] = 0;
                     slotStats[2][3] = -3;
                     slotStats[2][4] = 0;
                     slotStats[2][6] = 0;
                  }
                  break;
               case 8:
                  if(slotStats[2][4] == 1) {
                     if(activeIndex == 2) {
                        this.tick(-4);
                     } else {
                        slotStats[2][2] += 4;
                     }
                     slotStats[2][1] = 16;
                     slotStats[2][3] = -5;
                     cooldowns[2] = 20;
                     targets[2][0] = 1;
                     targets[2][1] = 5;
                     targets[2][2] = 4;
                     this.tick2(1);
                     this.resolveMove(2, 0, 11, 0, 0);
                  } else if(slotStats[2][4] == 2) {
                     if(activeIndex == 2) {
                        this.tick(-2);
                     } else {
                        slotStats[2][2] += 2;
                     }
                     slotStats[2][1] = 16;
                     slotStats[2][3] = -3;
                     cooldowns[2] = 20;
                     finished[2] = true;
                  } else if(slotStats[2][4] == 3 || slotStats[2][4] == 4 || slotStats[2][4] == 5) {
                     slotStats[2][1] = 0;
                     slotStats[2][3] = -3;
                  } else if(slotStats[2][4] == 6) {
                     slotStats[2][0] = 0;
                     slotStats[2][1] = 0;
                     slotStats[2][3] = -3;
                     slotStats[2][4] = 0;
                     slotStats[2][6] = 0;
                  }
                  break;
               case 9:
                  // Frames 1 to 6 all set 11 with a cooldown of 10, but only frames 2 to 4 set
                  // targets. Frame 7 resets without raising finished[2], which was already raised
                  // on frame 3.
                  if(slotStats[2][4] >= 1 && slotStats[2][4] <= 6) {
                     slotStats[2][1] = 11;
                     cooldowns[2] = 10;
                     if(slotStats[2][4] == 2) {
                        targets[2][0] = 0;
                        targets[2][1] = 26;
                        targets[2][2] = 3;
                        this.tick2(11);
                     } else if(slotStats[2][4] == 3) {
                        targets[2][0] = 4;
                        targets[2][1] = 23;
                        targets[2][2] = 1;
                        this.resolveMove(2, 0, 15, 1, 0);
                        finished[2] = true;
                     } else if(slotStats[2][4] == 4) {
                        targets[2][0] = 10;
                        targets[2][1] = 25;
                        targets[2][2] = 3;
                     }
                  } else if(slotStats[2][4] == 7) {
                     slotStats[2][0] = 0;
                     slotStats[2][1] = 0;
                     slotStats[2][3] = -3;
                     slotStats[2][4] = 0;
                     slotStats[2][6] = 0;
                  }
                  break;
               case 10:
                  if(slotStats[2][4] == 1) {
                     slotStats[2][1] = 0;
                     slotStats[2][3] = -3;
                  } else if(slotStats[2][4] == 2) {
                     if(activeIndex == 2) {
                        this.tick(-12);
                     } else {
                        slotStats[2][2] += 12;
                     }
                     slotStats[2][1] = 8;
                     cooldowns[2] = 25;
                     targets[2][0] = 20;
                     targets[2][1] = -30;
                     targets[2][2] = 0;
                     this.tick2(1);
                     this.resolveMove(2, 0, 12, 2, 0);
                  } else if(slotStats[2][4] == 3) {
                     if(activeIndex == 2) {
                        this.tick(-4);
                     } else {
                        slotStats[2][2] += 4;
                     }
                     slotStats[2][1] = 8;
                     cooldowns[2] = 25;
                     targets[2][0] = 21;
                     targets[2][1] = -34;
                     targets[2][2] = 0;
                  } else if(slotStats[2][4] == 4 || slotStats[2][4] == 5 || slotStats[2][4] == 6) {
                     slotStats[2][1] = 0;
                     slotStats[2][3] = -3;
                     if(slotStats[2][4] == 4) {
                        targets[2][0] = 22;
                        targets[2][1] = -34;
                        targets[2][2] = 0;
                     }
                  } else if(slotStats[2][4] == 7) {
                     slotStats[2][0] = 0;
                     slotStats[2][1] = 0;
                     slotStats[2][3] = -3;
                     slotStats[2][4] = 0;
                     slotStats[2][6] = 0;
                     finished[2] = true;
                  }
            }
            break;
         case 4:
            slotStats[2][3] = 0;
            slotStats[2][4]++;
            // Frames 1 to 3 each step 2 units; frame 4 resets to state 0.
            if(slotStats[2][4] < 4) {
               slotStats[2][1] = 5;
               if(activeIndex == 2) {
                  this.tick(2);
               } else {
                  slotStats[2][2] -= 2;
               }
               if(slotStats[2][4] == 1) {
                  // These are two separate draws: 2 when the first returns 0, 5 when the first is
                  // nonzero and the second is 0, otherwise 8.
                  if(this.random.nextRandom(2) == 0) {
                     this.tick2(2);
                  } else if(this.random.nextRandom(2) == 0) {
                     this.tick2(5);
                  } else {
                     this.tick2(8);
                  }
               } else if(slotStats[2][4] == 2) {
                  targets[2][0] = 0;
                  targets[2][1] = 5;
                  targets[2][2] = -18;
               } else if(slotStats[2][4] == 3) {
                  targets[2][0] = 1;
                  targets[2][1] = 8;
                  targets[2][2] = -11;
               }
            } else {
               // Within this method, only this state clears slotStats[2][7].
               slotStats[2][7] = 0;
               slotStats[2][0] = 0;
               slotStats[2][1] = 0;
               slotStats[2][3] = -3;
               slotStats[2][4] = 0;
               slotStats[2][6] = 0;
               finished[2] = true;
            }
            break;
         case 5:
            slotStats[2][3] = 0;
            slotStats[2][4]++;
            if(slotStats[2][4] < 4) {
               slotStats[2][1] = 12;
               if(activeIndex == 2) {
                  this.tick(2);
               } else {
                  slotStats[2][2] -= 2;
               }
               // Frames 1 to 3 give targets of 11, 12 and 13.
               targets[2][0] = 10 + slotStats[2][4];
            } else {
               slotStats[2][0] = 0;
               slotStats[2][1] = 0;
               slotStats[2][3] = -3;
               slotStats[2][4] = 0;
               slotStats[2][6] = 0;
               finished[2] = true;
            }
            break;
         case 6:
            // slotStats[2][2] drops by 10, 10, 10, 10, 5, 5, 3 and 3, which is 56 in all. It is
            // edited directly, even for the active slot. slotStats[2][3] changes by -10, -10, +10,
            // +10, +5, +5, -3 and +3, a net of +10. The last frame moves to state 7, not 0.
            slotStats[2][4]++;
            if(slotStats[2][4] == 1) {
               slotStats[2][1] = 6;
               slotStats[2][2] -= 10;
               slotStats[2][3] -= 10;
               this.tick2(8);
            } else if(slotStats[2][4] == 2) {
               slotStats[2][1] = 6;
               slotStats[2][2] -= 10;
               slotStats[2][3] -= 10;
            } else if(slotStats[2][4] == 3) {
               slotStats[2][1] = 6;
               slotStats[2][2] -= 10;
               slotStats[2][3] += 10;
            } else if(slotStats[2][4] == 4) {
               slotStats[2][1] = 6;
               slotStats[2][2] -= 10;
               slotStats[2][3] += 10;
            } else if(slotStats[2][4] == 5) {
               slotStats[2][1] = 6;
               slotStats[2][2] -= 5;
               slotStats[2][3] += 5;
            } else if(slotStats[2][4] == 6) {
               slotStats[2][1] = 7;
               slotStats[2][2] -= 5;
               slotStats[2][3] += 5;
            } else if(slotStats[2][4] == 7) {
               slotStats[2][1] = 6;
               slotStats[2][2] -= 3;
               slotStats[2][3] -= 3;
            } else if(slotStats[2][4] == 8) {
               slotStats[2][1] = 7;
               slotStats[2][2] -= 3;
               slotStats[2][3] += 3;
               slotStats[2][0] = 7;
               slotStats[2][4] = 0;
               finished[2] = true;
            }
            break;
         case 7:
            // This method has no exit from state 7; each frame only sets slotStats[2][1] to 7.
            slotStats[2][1] = 7;
            break;
         case 8:
            slotStats[2][4]++;
            // Using >= ends the wait once the counter reaches 6, even if it entered this state
            // already at or above 6.
            if(slotStats[2][4] >= 6) {
               slotStats[2][0] = 0;
               slotStats[2][1] = 0;
               slotStats[2][3] = -3;
               slotStats[2][4] = 0;
               slotStats[2][6] = 0;
               finished[2] = true;
            }
            break;
         case 9:
            slotStats[2][3] = 0;
            slotStats[2][4]++;
            // Frames 1 to 3 set 12; frame 4 resets to state 0.
            if(slotStats[2][4] < 4) {
               slotStats[2][1] = 12;
            } else {
               slotStats[2][0] = 0;
               slotStats[2][1] = 0;
               slotStats[2][3] = -3;
               slotStats[2][4] = 0;
               slotStats[2][6] = 0;
               finished[2] = true;
            }
      }

   }
}
