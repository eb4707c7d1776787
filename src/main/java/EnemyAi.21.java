/**
 * Steps each enemy sprite's action state once per tick. sprites holds up to four live sprites, a
 * null slot is free, and some attacks spawn helpers into free slots.
 */
public class EnemyAi {

	SaveManager random;
	OptionsMenu listener;
	/**
	 * The four slots; null marks a free slot. Spawns in step always fill the lowest-index null
	 * slot.
	 */
	SpriteSet[] sprites = new SpriteSet[4];
	/**
	 * Compared against 104 in action 5 to choose the alternate pushes for kind 21.
	 */
	int nextScreen;
	int counter;
	public int startDir;
	public int hitCount;

	// Advances one sprite's action state machine (stats[0] = action, stats[4] = character kind) by one tick.
	void step(SpriteSet sprite,int controlID)
	{
		// Every call starts from these defaults. Branches that do not set frameIndex, frameCount
		// or the cooldowns leave them at 0, 0 and 99/0/0, so a value set on one tick never carries
		// into the next.
		sprite.frameIndex = 0;
		sprite.frameCount = 0;
		sprite.cooldowns[0] = 99;
		sprite.cooldowns[1] = 0;
		sprite.cooldowns[2] = 0;
		switch (sprite.stats[0])
		{
		case 0:
			switch (sprite.stats[4])
			{
			case 1:
				// stats[1] toggles each idle tick and stats[3] follows it: -39 when stats[1]
				// becomes 1, -40 when it becomes 0.
				if (sprite.stats[1] == 0)
				{
					sprite.stats[1] = 1;
					sprite.stats[3] = -39;

				} else
				{

					sprite.stats[1] = 0;
					sprite.stats[3] = -40;
				}
				sprite.stats[13] = -60;
				break;
			case 2:
				if (sprite.stats[1] == 0)
				{
					sprite.stats[1] = 1;
					sprite.stats[3] = -39;

				} else
				{

					sprite.stats[1] = 0;
					sprite.stats[3] = -40;
				}
				sprite.stats[13] = -62;
				break;
			case 3:
				sprite.stats[1] = 0;
				sprite.stats[3] = 0;
				sprite.stats[13] = -27;
				break;
			case 4:
				if (sprite.stats[1] == 0)
				{
					sprite.stats[1] = 1;
					sprite.frameIndex = -3;
				} else
					sprite.stats[1] = 0;
				sprite.stats[3] = 0;
				sprite.stats[13] = -34;
				break;
			case 5:
				sprite.stats[1] = 0;
				sprite.frameCount = -6;
				// stats[3] alternates between -4 and -5. Any starting value other than -4 goes to
				// -4.
				if (sprite.stats[3] == -4)
					sprite.stats[3] = -5;
				else
					sprite.stats[3] = -4;
				sprite.stats[13] = -34;
				break;
			case 6:
				sprite.stats[1] = 0;
				sprite.stats[3] = 0;
				sprite.stats[13] = -27;
				break;
			case 7:
				sprite.stats[1] = 0;
				sprite.stats[3] = 0;
				sprite.stats[13] = -34;
				break;
			case 8:
				sprite.stats[1] = 0;
				sprite.stats[3] = 0;
				sprite.stats[13] = -42;
				break;
			case 9:
				sprite.stats[1] = 1;
				sprite.stats[3] = 0;
				sprite.frameCount = -5;
				sprite.stats[13] = -45;
				break;
			case 10:
				sprite.stats[1] = 1;
				sprite.stats[3] = 0;
				sprite.frameIndex = -5;
				sprite.stats[13] = -46;
				break;
			case 11:
				sprite.stats[1] = 1;
				sprite.stats[3] = 0;
				sprite.frameCount = -4;
				sprite.stats[13] = -44;
				break;
			case 12:
				sprite.stats[1] = 0;
				if (sprite.stats[3] == -2)
					sprite.stats[3] = -1;
				else
					sprite.stats[3] = -2;
				sprite.stats[13] = -43;
				break;
			case 13:
				sprite.stats[1] = 1;
				if (sprite.stats[3] == -6)
					sprite.stats[3] = -5;
				else
					sprite.stats[3] = -6;
				sprite.stats[13] = -44;
				break;
			case 14:
				sprite.stats[1] = 0;
				sprite.stats[3] = 0;
				sprite.stats[13] = -43;
				break;
			case 15:
				sprite.stats[1] = 1;
				if (sprite.stats[3] == -10)
					sprite.stats[3] = -11;
				else
					sprite.stats[3] = -10;
				sprite.stats[13] = -55;
				break;
			case 16:
				sprite.stats[1] = 1;
				if (sprite.stats[3] == -8)
					sprite.stats[3] = -7;
				else
					sprite.stats[3] = -8;
				sprite.stats[13] = -55;
				break;
			case 17:
				sprite.stats[1] = 0;
				sprite.stats[3] = 0;
				sprite.stats[13] = -47;
				break;
			case 18:
				sprite.stats[1] = 1;
				sprite.frameIndex = 7;
				if (sprite.stats[3] == -10)
					sprite.stats[3] = -11;
				else
					sprite.stats[3] = -10;
				sprite.stats[13] = -58;
				break;
			case 19:
				sprite.stats[1] = 0;
				// The idle cycle for kind 19 runs stats[3] through -6, -8, -7, -5 and back to -6.
				// Any value outside the cycle re-enters it at -6.
				if (sprite.stats[3] == -6)
					sprite.stats[3] = -8;
				else if (sprite.stats[3] == -8)
					sprite.stats[3] = -7;
				else if (sprite.stats[3] == -7)
					sprite.stats[3] = -5;
				else
					sprite.stats[3] = -6;
				sprite.stats[13] = -55;
				break;
			case 20:
				// stats[1] cycles 0, 1, 2, and frameIndex -4 is set only on the tick it becomes 2.
				// A value outside 0 to 2 is left unchanged.
				if (sprite.stats[1] == 0)
					sprite.stats[1] = 1;
				else if (sprite.stats[1] == 1)
				{
					sprite.stats[1] = 2;
					sprite.frameIndex = -4;
				} else if (sprite.stats[1] == 2)
					sprite.stats[1] = 0;
				sprite.stats[3] = 0;
				sprite.stats[13] = -50;
				break;
			case 21:
				// Kinds 21 and 22 set no stats[13], so it keeps its previous value.
				sprite.stats[1] = 2;
				sprite.stats[3] = 0;
				break;
			case 22:
				sprite.stats[1] = 0;
				sprite.stats[3] = 0;
				break;
			default:
			}
			break;
		case 1:
		case 2:
			// Walking is handled by actions 1 and 2; only the sign of the stats[2] step differs
			// between them.
			if (sprite.stats[0] == 1)
			{
				// Kinds 17, 19 and 20 walk 6 per tick and the rest walk 3. Action 1 lowers
				// stats[2] and action 2 raises it; the pose logic below is shared by both.
				if (sprite.stats[4] == 17 || sprite.stats[4] == 19
						|| sprite.stats[4] == 20)
					sprite.stats[2] -= 6;
				else
					sprite.stats[2] -= 3;
			} else if (sprite.stats[0] == 2)
			{
				if (sprite.stats[4] == 17 || sprite.stats[4] == 19
						|| sprite.stats[4] == 20)
					sprite.stats[2] += 6;
				else
					sprite.stats[2] += 3;
			}
			switch (sprite.stats[4])
			{
			case 1:
				if (sprite.stats[1] == 0)
				{
					sprite.stats[1] = 1;
					sprite.stats[3] = -39;
				} else
				{
					sprite.stats[1] = 0;
					sprite.stats[3] = -40;
				}
				sprite.stats[13] = -60;
				break;
			case 2:
				if (sprite.stats[1] == 0)
				{
					sprite.stats[1] = 1;
					sprite.stats[3] = -39;
				} else
				{
					sprite.stats[1] = 0;
					sprite.stats[3] = -40;
				}
				sprite.stats[13] = -62;
				break;
			case 3:
				if (sprite.stats[1] == 0)
					sprite.stats[1] = 1;
				else
					sprite.stats[1] = 0;
				sprite.stats[3] = 0;
				sprite.stats[13] = -27;
				break;
			case 4:
				if (sprite.stats[1] == 0)
					sprite.stats[1] = 1;
				else
					sprite.stats[1] = 0;
				sprite.stats[3] = 0;
				sprite.stats[13] = -34;
				break;
			case 5:
				sprite.stats[1] = 0;
				sprite.frameCount = -6;
				if (sprite.stats[3] == -4)
					sprite.stats[3] = -5;
				else
					sprite.stats[3] = -4;
				sprite.stats[13] = -34;
				break;
			case 6:
				if (sprite.stats[1] == 0)
					sprite.stats[1] = 1;
				else
					sprite.stats[1] = 0;
				sprite.stats[3] = 0;
				sprite.stats[13] = -27;
				break;
			case 7:
				if (sprite.stats[1] == 0)
					sprite.stats[1] = 1;
				else
					sprite.stats[1] = 0;
				sprite.stats[3] = 0;
				sprite.stats[13] = -34;
				break;
			case 8:
				if (sprite.stats[1] == 0)
					sprite.stats[1] = 1;
				else
					sprite.stats[1] = 0;
				sprite.stats[3] = 0;
				sprite.stats[13] = -42;
				break;
			case 9:
				// stats[1] alternates between 1 and 3. Any value other than 1 goes back to 1
				// together with frameCount -5.
				if (sprite.stats[1] == 1)
					sprite.stats[1] = 3;
				else
				{
					sprite.stats[1] = 1;
					sprite.frameCount = -5;
				}
				sprite.stats[3] = 0;
				sprite.stats[13] = -45;
				break;
			case 10:
				// stats[1] alternates between 1 and 2. Any other value is left unchanged.
				if (sprite.stats[1] == 1)
					sprite.stats[1] = 2;
				else if (sprite.stats[1] == 2)
					sprite.stats[1] = 1;
				sprite.stats[3] = 0;
				sprite.stats[13] = -46;
				break;
			case 11:
				if (sprite.stats[1] == 1)
					sprite.stats[1] = 3;
				else
				{
					sprite.stats[1] = 1;
					sprite.frameCount = -4;
				}
				sprite.stats[3] = 0;
				sprite.stats[13] = -44;
				break;
			case 12:
				// stats[1] alternates between 1 and 2, and frameIndex 5 is set only on the ticks
				// it becomes 2.
				if (sprite.stats[1] == 1)
				{
					sprite.stats[1] = 2;
					sprite.frameIndex = 5;
				} else
					sprite.stats[1] = 1;
				sprite.stats[3] = 0;
				sprite.stats[13] = -43;
				break;
			case 13:
				// stats[1] alternates between 1 and 3, and stats[3] follows it: 0 with 3, the
				// resting -6 otherwise. Kinds 15 and 16 do the same with -10 and -8.
				if (sprite.stats[1] == 1)
				{
					sprite.stats[1] = 3;
					sprite.stats[3] = 0;
				} else
				{
					sprite.stats[1] = 1;
					sprite.stats[3] = -6;
				}
				sprite.stats[13] = -44;
				break;
			case 14:
				if (sprite.stats[1] == 0)
					sprite.stats[1] = 1;
				else
					sprite.stats[1] = 0;
				sprite.stats[3] = 0;
				sprite.stats[13] = -43;
				break;
			case 15:
				if (sprite.stats[1] == 1)
				{
					sprite.stats[1] = 3;
					sprite.stats[3] = 0;
				} else
				{
					sprite.stats[1] = 1;
					sprite.stats[3] = -10;
				}
				sprite.stats[13] = -55;
				break;
			case 16:
				if (sprite.stats[1] == 1)
				{
					sprite.stats[1] = 3;
					sprite.stats[3] = 0;
				} else
				{
					sprite.stats[1] = 1;
					sprite.stats[3] = -8;
				}
				sprite.stats[13] = -55;
				break;
			// Kind 17 leaves stats[1] untouched while walking.
			case 17:
				sprite.stats[3] = 0;
				sprite.stats[13] = -47;
				break;
			case 18:
				if (sprite.stats[1] == 1)
				{
					sprite.stats[1] = 3;
					sprite.frameIndex = 7;
					sprite.stats[3] = 0;
				} else
				{
					sprite.stats[1] = 1;
					sprite.frameIndex = 7;
					sprite.stats[3] = -10;
				}
				sprite.stats[13] = -58;
				break;
			case 19:
				sprite.stats[1] = 0;
				sprite.stats[3] = -7;
				sprite.stats[13] = -55;
				break;
			case 20:
				if (sprite.stats[1] == 0)
					sprite.stats[1] = 1;
				else if (sprite.stats[1] == 1)
				{
					sprite.stats[1] = 2;
					sprite.frameIndex = -4;
				} else if (sprite.stats[1] == 2)
					sprite.stats[1] = 0;
				sprite.stats[3] = 0;
				sprite.stats[13] = -50;
				break;
			default:
			}
			break;
		case 3:
			// stats[5] counts ticks within the action and is incremented before the kind switch,
			// so the first tick sees 1. Every branch that returns stats[0] to 0 also clears
			// stats[5]. Kinds with no case below, such as 21 and 22, never leave action 3 through
			// this method.
			sprite.stats[5]++;
			switch (sprite.stats[4])
			{
			case 1:
				// This is a six-tick swing. stats[2] moves -12 on ticks 1 to 3 and +12 on ticks 4
				// to 6, so it ends where it started (-36 + 36 = 0). The hit is resolved only on
				// tick 3.
				switch (sprite.stats[5])
				{
				case 1:
					sprite.stats[1] = 2;
					sprite.stats[2] -= 12;
					sprite.stats[3] = -39;
					sprite.stats[13] = -60;
					break;
				case 2:
					sprite.stats[1] = 2;
					sprite.stats[2] -= 12;
					sprite.stats[3] = -29;
					sprite.stats[13] = -50;
					break;
				case 3:
					sprite.stats[1] = 2;
					sprite.stats[2] -= 12;
					sprite.stats[3] = -19;
					sprite.stats[13] = -40;
					resolveAttack(0, controlID, 1, 1, 0);
					break;
				case 4:
					sprite.stats[1] = 2;
					sprite.stats[2] += 12;
					sprite.stats[3] = -29;
					sprite.stats[13] = -50;
					break;
				case 5:
					sprite.stats[1] = 2;
					sprite.stats[2] += 12;
					sprite.stats[3] = -39;
					sprite.stats[13] = -60;
					break;
				case 6:
					sprite.stats[0] = 0;
					sprite.stats[2] += 12;
					sprite.stats[1] = 0;
					sprite.stats[5] = 0;
					break;
				}
				break;
			case 2:
				switch (sprite.stats[5])
				{
				case 1:
					sprite.stats[1] = 2;
					sprite.stats[2] -= 12;
					sprite.stats[3] = -39;
					sprite.stats[13] = -62;
					break;
				case 2:
					sprite.stats[1] = 2;
					sprite.stats[2] -= 12;
					sprite.stats[3] = -29;
					sprite.stats[13] = -52;
					break;
				case 3:
					sprite.stats[1] = 2;
					sprite.stats[2] -= 12;
					sprite.stats[3] = -19;
					sprite.stats[13] = -42;
					resolveAttack(0, controlID, 3, 1, 0);
					break;
				case 4:
					sprite.stats[1] = 2;
					sprite.stats[2] += 12;
					sprite.stats[3] = -29;
					sprite.stats[13] = -52;
					break;
				case 5:
					sprite.stats[1] = 2;
					sprite.stats[2] += 12;
					sprite.stats[3] = -39;
					sprite.stats[13] = -62;
					break;
				case 6:
					sprite.stats[0] = 0;
					sprite.stats[2] += 12;
					sprite.stats[1] = 0;
					sprite.stats[5] = 0;
					break;
				}
				break;
			case 3:
				// stats[3] is set to -5 on tick 1 and then moved relatively (-5, +5, +5), ending
				// at 0. stats[13] only moves relatively (-5, -5, +5, +5), so it ends where the
				// swing found it. stats[2] drifts -3 per tick, -12 in all, and is not restored on
				// exit.
				switch (sprite.stats[5])
				{
				case 1:
					sprite.stats[1] = 2;
					sprite.stats[2] -= 3;
					sprite.stats[3] = -5;
					sprite.stats[13] -= 5;
					break;
				case 2:
					sprite.stats[1] = 2;
					sprite.stats[2] -= 3;
					sprite.stats[3] -= 5;
					sprite.stats[13] -= 5;
					break;
				case 3:
					sprite.stats[1] = 2;
					sprite.stats[2] -= 3;
					sprite.stats[3] += 5;
					sprite.stats[13] += 5;
					resolveAttack(0, controlID, 5, 1, 0);
					break;
				case 4:
					sprite.stats[1] = 2;
					sprite.stats[2] -= 3;
					sprite.stats[3] += 5;
					sprite.stats[13] += 5;
					break;
				case 5:
					sprite.stats[0] = 0;
					sprite.stats[1] = 0;
					sprite.stats[5] = 0;
					break;
				}
				break;
			case 4:
				sprite.stats[3] = 0;
				sprite.stats[13] = -34;
				// Ticks 3 and 4 share the lunge pose and the -2 step, but only tick 3 calls
				// resolveAttack, so one lunge resolves once.
				if (sprite.stats[5] == 1 || sprite.stats[5] == 2)
				{
					sprite.frameIndex = 5;
					sprite.stats[1] = 2;
				} else if (sprite.stats[5] == 3 || sprite.stats[5] == 4)
				{
					sprite.frameIndex = -20;
					sprite.stats[1] = 3;
					sprite.stats[2] -= 2;
					if (sprite.stats[5] == 3)
						resolveAttack(0, controlID, 8, 1, 0);
				} else if (sprite.stats[5] == 5)
				{
					sprite.stats[0] = 0;
					sprite.stats[1] = 0;
					sprite.stats[5] = 0;
				}
				break;
			case 5:
				sprite.frameCount = -6;
				sprite.stats[3] = -5;
				sprite.stats[13] = -34;
				if (sprite.stats[5] < 5)
				{
					sprite.stats[1] = 2;
					// The state == 0 test lets this fire only while state is 0, and it sets state
					// to 1 before rolling. Only the roll other than 1 records stats[2] in
					// flags[1]; a roll of 1 leaves flags[1] as it was.
					if (sprite.stats[5] == 3 && sprite.state == 0)
					{
						sprite.flags[3] = 0;
						sprite.state = 1;
						if (random.nextRandom(5) == 1)
							sprite.frameSpeed = 4;
						else
						{
							sprite.flags[1] = sprite.stats[2];
							sprite.frameSpeed = 0;
						}
					}
				} else
				{
					sprite.stats[0] = 0;
					sprite.stats[1] = 0;
					sprite.stats[5] = 0;
				}
				break;
			case 6:
				sprite.stats[3] = 0;
				sprite.stats[13] = -27;
				if (sprite.stats[5] == 1)
				{
					sprite.stats[1] = 2;
					sprite.frameIndex = -20;
					sprite.frameCount = -3;
				} else if (sprite.stats[5] == 2)
				{
					sprite.stats[1] = 1;
					sprite.stats[2] -= 3;
					sprite.frameIndex = -5;
					sprite.frameCount = -3;
					resolveAttack(0, controlID, 7, 1, 0);
				} else if (sprite.stats[5] == 3)
				{
					sprite.stats[0] = 0;
					sprite.stats[1] = 0;
					sprite.stats[5] = 0;
				}
				break;
			case 7:
				sprite.stats[3] = 0;
				sprite.stats[13] = -34;
				if (sprite.stats[5] == 1)
				{
					sprite.stats[1] = 2;
					sprite.frameIndex = -10;
				} else if (sprite.stats[5] == 2)
				{
					sprite.stats[1] = 2;
					sprite.frameIndex = -10;
					resolveAttack(0, controlID, 5, 1, 0);
					// Unlike kinds 5, 14 and 17, this kind touches flags[3] and state only when
					// nextRandom(5) returns 1. On any other roll state stays 0, so the next swing
					// can roll again.
					if (sprite.state == 0)
					{
						if (random.nextRandom(5) == 1)
						{
							sprite.flags[3] = 0;
							sprite.flags[1] = sprite.stats[2];
							sprite.state = 1;
							sprite.frameSpeed = 1;
						}
					}
				} else if (sprite.stats[5] == 3)
				{
					sprite.stats[0] = 0;
					sprite.stats[1] = 0;
					sprite.stats[5] = 0;
				}
				break;
			case 8:
				sprite.stats[3] = 0;
				sprite.stats[13] = -42;
				if (sprite.stats[5] == 1)
				{
					sprite.stats[1] = 1;
					sprite.frameIndex = 5;
				} else if (sprite.stats[5] == 2)
				{
					sprite.stats[1] = 0;
					sprite.stats[2] -= 5;
					sprite.frameIndex = -5;
					resolveAttack(0, controlID, 12, 1, 0);
					if (sprite.state == 0)
					{
						if (random.nextRandom(5) == 1)
						{
							sprite.flags[3] = 0;
							sprite.flags[1] = sprite.stats[2];
							sprite.state = 1;
							sprite.frameSpeed = 0;
						}
					}
				} else if (sprite.stats[5] == 3)
				{
					sprite.stats[0] = 0;
					sprite.stats[1] = 0;
					sprite.stats[5] = 0;
				}
				break;
			case 9:
				sprite.stats[3] = 0;
				sprite.stats[13] = -45;
				// Ticks 2 and 3 step -5 and -2, for -7 in all. Only tick 2 calls resolveAttack.
				if (sprite.stats[5] == 1)
				{
					sprite.stats[1] = 1;
					sprite.frameCount = -5;
				} else if (sprite.stats[5] == 2)
				{
					sprite.stats[1] = 4;
					sprite.stats[2] -= 5;
					sprite.frameIndex = -20;
					resolveAttack(0, controlID, 8, 1, 0);
				} else if (sprite.stats[5] == 3)
				{
					sprite.stats[1] = 4;
					sprite.stats[2] -= 2;
					sprite.frameIndex = -20;
				} else if (sprite.stats[5] == 4)
				{
					// These exits set stats[1], stats[3] and the frame fields to the values action
					// 0 gives the same kind at rest. Kinds 10 to 13, 15, 16 and 18 follow the same
					// rule.
					sprite.stats[0] = 0;
					sprite.stats[1] = 1;
					sprite.stats[5] = 0;
					sprite.frameCount = -5;
				}
				break;
			case 10:
				sprite.stats[3] = 0;
				sprite.stats[13] = -46;
				if (sprite.stats[5] == 1)
				{
					sprite.stats[1] = 3;
				} else if (sprite.stats[5] == 2)
				{
					sprite.stats[1] = 4;
					sprite.stats[2] -= 5;
					resolveAttack(0, controlID, 8, 1, 0);
				} else if (sprite.stats[5] == 3)
				{
					sprite.stats[1] = 4;
					sprite.frameIndex = -3;
				} else if (sprite.stats[5] == 4)
				{
					sprite.stats[1] = 4;
					sprite.frameIndex = -6;
				} else if (sprite.stats[5] == 5)
				{
					sprite.stats[0] = 0;
					sprite.stats[1] = 1;
					sprite.stats[5] = 0;
				}
				break;
			case 11:
				sprite.stats[3] = 0;
				sprite.stats[13] = -44;
				if (sprite.stats[5] == 1)
				{
					sprite.stats[1] = 4;
					sprite.frameIndex = -22;
				} else if (sprite.stats[5] == 2)
				{
					sprite.stats[1] = 4;
					sprite.stats[2] -= 5;
					sprite.frameIndex = -25;
					resolveAttack(0, controlID, 8, 1, 0);
					if (sprite.state == 0)
					{
						if (random.nextRandom(5) == 1)
						{
							sprite.flags[3] = 0;
							sprite.flags[1] = sprite.stats[2];
							sprite.state = 1;
							sprite.frameSpeed = 6;
						}
					}
				} else if (sprite.stats[5] == 3)
				{
					sprite.stats[0] = 0;
					sprite.stats[1] = 1;
					sprite.stats[5] = 0;
					sprite.frameCount = -4;
				}
				break;
			case 12:
				sprite.stats[3] = 0;
				sprite.stats[13] = -43;
				// stats[2] moves -3 and then -5 over ticks 1 and 2 (-8). The hit is on tick 2, and
				// tick 3 only holds the pose before the exit on tick 4.
				if (sprite.stats[5] == 1)
				{
					sprite.stats[1] = 3;
					sprite.stats[2] -= 3;
					sprite.frameIndex = -23;
					sprite.frameCount = 4;
				} else if (sprite.stats[5] == 2)
				{
					sprite.stats[1] = 3;
					sprite.stats[2] -= 5;
					sprite.frameIndex = -23;
					sprite.frameCount = 4;
					resolveAttack(0, controlID, 10, 1, 0);
				} else if (sprite.stats[5] == 3)
				{
					sprite.stats[1] = 3;
					sprite.frameIndex = -23;
					sprite.frameCount = 4;
				} else if (sprite.stats[5] == 4)
				{
					sprite.stats[0] = 0;
					sprite.stats[1] = 0;
					sprite.stats[5] = 0;
				}
				break;
			case 13:
				sprite.stats[3] = 0;
				sprite.stats[13] = -44;
				if (sprite.stats[5] == 1)
				{
					sprite.stats[1] = 4;
				} else if (sprite.stats[5] == 2)
				{
					sprite.stats[1] = 5;
					sprite.stats[2] -= 5;
					sprite.frameIndex = -15;
					resolveAttack(0, controlID, 8, 1, 0);
				} else if (sprite.stats[5] == 3)
				{
					sprite.stats[1] = 5;
					sprite.frameIndex = -15;
				} else if (sprite.stats[5] == 4)
				{
					sprite.stats[0] = 0;
					sprite.stats[1] = 1;
					sprite.stats[3] = -6;
					sprite.stats[5] = 0;
				}
				break;
			case 14:
				sprite.stats[3] = 0;
				sprite.stats[13] = -43;
				if (sprite.stats[5] < 5)
				{
					sprite.stats[1] = 2;
					if (sprite.stats[5] == 3 && sprite.state == 0)
					{
						sprite.flags[3] = 0;
						sprite.state = 1;
						if (random.nextRandom(5) == 1)
							sprite.frameSpeed = 4;
						else
							sprite.frameSpeed = 2;
					}
				} else
				{
					sprite.stats[0] = 0;
					sprite.stats[1] = 0;
					sprite.stats[5] = 0;
				}
				break;
			case 15:
				sprite.stats[3] = 0;
				sprite.stats[13] = -55;
				if (sprite.stats[5] == 1)
				{
					sprite.stats[1] = 1;
					sprite.stats[3] = -10;
				} else if (sprite.stats[5] == 2)
				{
					sprite.stats[1] = 5;
					sprite.stats[2] -= 8;
					sprite.frameIndex = -20;
					resolveAttack(0, controlID, 8, 1, 0);
					if (sprite.state == 0)
					{
						if (random.nextRandom(5) == 1)
						{
							sprite.flags[3] = 0;
							sprite.flags[1] = sprite.stats[2];
							sprite.state = 1;
							sprite.frameSpeed = 1;
						}
					}
				} else if (sprite.stats[5] == 3)
				{
					sprite.stats[1] = 5;
					sprite.frameIndex = -20;
				} else if (sprite.stats[5] == 4)
				{
					sprite.stats[0] = 0;
					sprite.stats[1] = 1;
					sprite.stats[3] = -10;
					sprite.stats[5] = 0;
				}
				break;
			case 16:
				sprite.stats[3] = 0;
				sprite.stats[13] = -55;
				if (sprite.stats[5] == 1)
				{
					sprite.stats[1] = 4;
				} else if (sprite.stats[5] == 2)
				{
					sprite.stats[1] = 5;
					sprite.stats[2] -= 8;
					sprite.frameIndex = -12;
					sprite.frameCount = 9;
					resolveAttack(0, controlID, 6, 1, 0);
				} else if (sprite.stats[5] == 3)
				{
					sprite.stats[1] = 5;
					sprite.frameIndex = -12;
					sprite.frameCount = 9;
				} else if (sprite.stats[5] == 4)
				{
					sprite.stats[0] = 0;
					sprite.stats[1] = 1;
					sprite.stats[3] = -8;
					sprite.stats[5] = 0;
				}
				break;
			case 17:
				sprite.stats[3] = 0;
				sprite.stats[13] = -47;
				if (sprite.stats[5] < 5)
				{
					sprite.stats[1] = 2;
					if (sprite.stats[5] == 3 && sprite.state == 0)
					{
						// The roll is drawn once and reused across the chain. Results 1, 2 and 3
						// give frameSpeed 3, 4 and 1; anything else gives 6. Only result 3 and the
						// fallback record stats[2] in flags[1].
						int r = random.nextRandom(5);
						sprite.flags[3] = 0;
						sprite.state = 1;
						if (r == 1)
							sprite.frameSpeed = 3;
						else if (r == 2)
							sprite.frameSpeed = 4;
						else if (r == 3)
						{
							sprite.flags[1] = sprite.stats[2];
							sprite.frameSpeed = 1;
						} else
						{
							sprite.flags[1] = sprite.stats[2];
							sprite.frameSpeed = 6;
						}
					}
				} else
				{
					sprite.stats[0] = 0;
					sprite.stats[1] = 0;
					sprite.stats[5] = 0;
				}
				break;
			case 18:
				sprite.stats[13] = -58;
				// stats[3] is -25 only on tick 1. Tick 4 restores frameIndex 7 and stats[3] -10,
				// the resting values for kind 18.
				if (sprite.stats[5] == 1)
				{
					sprite.stats[1] = 4;
					sprite.stats[3] = -25;
					sprite.frameIndex = 14;
				} else if (sprite.stats[5] == 2)
				{
					sprite.stats[1] = 5;
					sprite.stats[2] -= 8;
					sprite.stats[3] = 0;
					sprite.frameIndex = -27;
					resolveAttack(0, controlID, 10, 1, 0);
					if (sprite.state == 0)
					{
						if (random.nextRandom(5) == 1)
						{
							sprite.flags[3] = 0;
							sprite.flags[1] = sprite.stats[2];
							sprite.state = 1;
							sprite.frameSpeed = 1;
						}
					}
				} else if (sprite.stats[5] == 3)
				{
					sprite.stats[1] = 5;
					sprite.stats[3] = 0;
					sprite.frameIndex = -27;
				} else if (sprite.stats[5] == 4)
				{
					sprite.stats[0] = 0;
					sprite.stats[1] = 1;
					sprite.stats[3] = -10;
					sprite.stats[5] = 0;
					sprite.frameIndex = 7;
				}
				break;
			case 19:
				sprite.stats[13] = -55;
				if (sprite.stats[5] == 1)
				{
					sprite.stats[1] = 3;
					sprite.stats[2] -= 2;
					sprite.stats[3] = -7;
				} else if (sprite.stats[5] == 2)
				{
					sprite.stats[1] = 4;
					sprite.stats[2] -= 5;
					sprite.stats[3] = -7;
					resolveAttack(0, controlID, 8, 1, 0);
					if (sprite.state == 0)
					{
						// A result of 4 or 5 gives frameSpeed 2 without recording flags[1]. A
						// result of 2 or 3 gives 1, and anything else gives 7; both of these
						// record stats[2] in flags[1].
						int r = random.nextRandom(6);
						sprite.flags[3] = 0;
						sprite.state = 1;
						if (r == 5 || r == 4)
							sprite.frameSpeed = 2;
						else if (r == 3 || r == 2)
						{
							sprite.flags[1] = sprite.stats[2];
							sprite.frameSpeed = 1;
						} else
						{
							sprite.flags[1] = sprite.stats[2];
							sprite.frameSpeed = 7;
						}

						// spawn a helper sprite into a free slot while at most two slots are taken
						int mortisCount = 0;
						for (int i = 0; i < sprites.length; i++)
							if (sprites[i] != null)
								mortisCount += 1;
						// With at most two of the four slots taken, at least two are null, so the
						// search below always places the helper. Three or four occupied slots
						// suppress the spawn entirely.
						if (mortisCount <= 2)
						{
							for (int i = 0; i < sprites.length; i++)
								if (sprites[i] == null)
								{
									sprites[i] = new SpriteSet(14
											+ random.nextRandom(5), i,
											GameData.spawnBase[0] + 20);
									sprites[i].stats[2] = sprite.stats[2] + 20;
									break;
								}
						}
					}
				} else if (sprite.stats[5] == 3)
				{
					sprite.stats[1] = 4;
					sprite.stats[2] -= 2;
					sprite.stats[3] = -7;
				} else if (sprite.stats[5] == 4)
				{
					sprite.stats[1] = 4;
					sprite.stats[2] -= 2;
					sprite.stats[3] = -7;
				} else if (sprite.stats[5] == 5)
				{
					// Over ticks 1 to 4, stats[2] moves -2, -5, -2 and -2 (-11), and this exit
					// adds 2 back, for a net -9.
					sprite.stats[0] = 0;
					sprite.stats[1] = 0;
					sprite.stats[2] += 2;
					sprite.stats[3] = -6;
					sprite.stats[5] = 0;
				}
				break;
			case 20:
				sprite.stats[3] = 0;
				sprite.stats[13] = -50;
				// During the attack, kind 20 keeps cycling stats[1] through 0, 1, 2 instead of
				// fixing a pose, and its attack never calls resolveAttack. It stays active for
				// ticks 1 to 4 and ends on tick 5.
				if (sprite.stats[1] == 0)
					sprite.stats[1] = 1;
				else if (sprite.stats[1] == 1)
				{
					sprite.stats[1] = 2;
					sprite.frameIndex = -4;
				} else if (sprite.stats[1] == 2)
					sprite.stats[1] = 0;
				if (sprite.stats[5] < 5)
				{
					if (sprite.stats[5] == 3 && sprite.state == 0)
					{
						// Results map as 6 to frameSpeed 3, 5 to 5, 4 to 2, and 3 to 4; anything
						// else maps to 7. Only 5 and the fallback record stats[2] in flags[1].
						int r = random.nextRandom(7);
						sprite.flags[3] = 0;
						sprite.state = 1;
						if (r == 6)
							sprite.frameSpeed = 3;
						else if (r == 5)
						{
							sprite.flags[1] = sprite.stats[2];
							sprite.frameSpeed = 5;
						} else if (r == 4)
							sprite.frameSpeed = 2;
						else if (r == 3)
							sprite.frameSpeed = 4;
						else
						{
							sprite.flags[1] = sprite.stats[2];
							sprite.frameSpeed = 7;
						}
						// This is the same helper spawn as kind 19. It runs only on the tick that
						// moves state from 0 to 1, and only when at most two of the four slots are
						// occupied, so the first null slot always exists. Here the helper kind is
						// 11 plus nextRandom(8) rather than 14 plus nextRandom(5).
						int mortisCount = 0;
						for (int i = 0; i < sprites.length; i++)
							if (sprites[i] != null)
								mortisCount += 1;
						if (mortisCount <= 2)
						{
							for (int i = 0; i < sprites.length; i++)
								if (sprites[i] == null)
								{
									sprites[i] = new SpriteSet(11
											+ random.nextRandom(8), i,
											GameData.spawnBase[0] + 20);
									sprites[i].stats[2] = sprite.stats[2] + 20;
									break;
								}
						}
					}
				} else
				{
					sprite.stats[0] = 0;
					sprite.stats[1] = 0;
					sprite.stats[5] = 0;
				}
				break;
			}
			break;
		case 4:
			sprite.stats[5]++;
			switch (sprite.stats[4])
			{
			case 1:
				sprite.stats[1] = 1;
				sprite.stats[3] = -39;
				sprite.stats[13] = -60;
				break;
			case 2:
				sprite.stats[1] = 1;
				sprite.stats[3] = -39;
				sprite.stats[13] = -62;
				break;
			case 3:
				sprite.stats[1] = 0;
				sprite.stats[3] = 0;
				sprite.stats[13] = -27;
				break;
			case 4:
				sprite.stats[1] = 1;
				sprite.frameIndex = -3;
				sprite.stats[3] = 0;
				sprite.stats[13] = -34;
				break;
			case 5:
				sprite.stats[1] = 0;
				sprite.frameCount = -6;
				sprite.stats[3] = -4;
				sprite.stats[13] = -34;
				break;
			case 6:
				sprite.stats[1] = 0;
				sprite.stats[3] = 0;
				sprite.stats[13] = -27;
				break;
			case 7:
				sprite.stats[1] = 0;
				sprite.stats[3] = 0;
				sprite.stats[13] = -34;
				break;
			case 8:
				sprite.stats[1] = 0;
				sprite.stats[3] = 0;
				sprite.stats[13] = -42;
				break;
			case 9:
				sprite.stats[1] = 1;
				sprite.stats[3] = 0;
				sprite.frameCount = -5;
				sprite.stats[13] = -45;
				break;
			case 10:
				sprite.stats[1] = 1;
				sprite.stats[3] = 0;
				sprite.frameIndex = -5;
				sprite.stats[13] = -46;
				break;
			case 11:
				sprite.stats[1] = 1;
				sprite.stats[3] = 0;
				sprite.frameCount = -4;
				sprite.stats[13] = -44;
				break;
			case 12:
				sprite.stats[1] = 0;
				sprite.stats[3] = -2;
				sprite.stats[13] = -43;
				break;
			case 13:
				sprite.stats[1] = 1;
				sprite.stats[3] = -6;
				sprite.stats[13] = -44;
				break;
			case 14:
				sprite.stats[1] = 0;
				sprite.stats[3] = 0;
				sprite.stats[13] = -43;
				break;
			case 15:
				sprite.stats[1] = 1;
				sprite.stats[3] = -10;
				sprite.stats[13] = -55;
				break;
			case 16:
				sprite.stats[1] = 1;
				sprite.stats[3] = -8;
				sprite.stats[13] = -55;
				break;
			case 17:
				sprite.stats[1] = 0;
				sprite.stats[3] = 0;
				sprite.stats[13] = -47;
				break;
			case 18:
				sprite.stats[1] = 1;
				sprite.frameIndex = 7;
				sprite.stats[3] = -10;
				sprite.stats[13] = -58;
				break;
			case 19:
				sprite.stats[1] = 0;
				sprite.stats[3] = -6;
				sprite.stats[13] = -55;
				break;
			case 20:
				sprite.stats[1] = 2;
				sprite.frameIndex = -4;
				sprite.stats[3] = 0;
				sprite.stats[13] = -50;
				break;
			}
			// The push and cooldowns below apply to every kind, including kinds with no case
			// above, so action 4 always ends on tick 4. Each of ticks 1 to 3 adds 2 to stats[2],
			// for +6 in all. The exit leaves stats[1] and stats[3] as the kind switch just set
			// them.
			if (sprite.stats[5] == 1)
			{
				sprite.stats[2] += 2;
				sprite.cooldowns[0] = 11;
				sprite.cooldowns[1] = 0;
				sprite.cooldowns[2] = 0;
			} else if (sprite.stats[5] == 2)
			{
				sprite.stats[2] += 2;
				sprite.cooldowns[0] = 12;
				sprite.cooldowns[1] = 0;
				sprite.cooldowns[2] = 0;
			} else if (sprite.stats[5] == 3)
			{
				sprite.stats[2] += 2;
				sprite.cooldowns[0] = 13;
				sprite.cooldowns[1] = 0;
				sprite.cooldowns[2] = 0;
			} else if (sprite.stats[5] == 4)
			{
				sprite.stats[0] = 0;
				sprite.stats[5] = 0;
			}
			break;
		case 5:
			// stats[7] selects the path. Value 1 runs a lift arc for kinds that have that branch.
			// Value 2 adds 50 instead of 1 on tick 2 where supported, for 4 + 50 + 1 = 55 in all.
			// Value 3 wobbles until tick 14. Any other value ends on tick 4 after 4 + 1 + 1 = +6.
			sprite.stats[5]++;
			switch (sprite.stats[4])
			{
			case 1:
				// Kinds 1, 2, 5, 10, 16, 19 and 20 have no stats[7] == 1 branch, so for them a
				// value of 1 follows the default path.
				if (sprite.stats[5] == 1)
				{
					sprite.stats[1] = 1;
					sprite.stats[2] += 4;
					sprite.stats[3] = -39;
					sprite.stats[13] = -60;
					sprite.cooldowns[0] = 0;
				} else if (sprite.stats[5] == 2)
				{
					if (sprite.stats[7] == 2)
						sprite.stats[2] += 50;
					else
						sprite.stats[2] += 1;
					sprite.cooldowns[0] = 1;
					sprite.cooldowns[1] = -7;
					sprite.cooldowns[2] = 6;
				} else if (sprite.stats[5] == 3)
					sprite.stats[2] += 1;
				else if (sprite.stats[5] >= 4)
				{
					// From tick 4 to tick 13, stats[7] == 3 moves stats[2] +2 on even ticks and -2
					// on odd ticks. That is five of each, a net 0, and tick 14 ends the action.
					if (sprite.stats[7] == 3 && sprite.stats[5] < 14)
					{
						if (sprite.stats[5] % 2 == 0)
							sprite.stats[2] += 2;
						else
							sprite.stats[2] -= 2;
					} else
					{
						sprite.stats[0] = 0;
						sprite.stats[1] = 0;
						sprite.stats[5] = 0;
					}
				}
				break;
			case 2:
				if (sprite.stats[5] == 1)
				{
					sprite.stats[1] = 3;
					sprite.stats[2] += 4;
					sprite.stats[3] = -39;
					sprite.stats[13] = -62;
					sprite.cooldowns[0] = 0;
				} else if (sprite.stats[5] == 2)
				{
					if (sprite.stats[7] == 2)
						sprite.stats[2] += 50;
					else
						sprite.stats[2] += 1;
					sprite.cooldowns[0] = 1;
					sprite.cooldowns[1] = -7;
					sprite.cooldowns[2] = 6;
				} else if (sprite.stats[5] == 3)
					sprite.stats[2] += 1;
				else if (sprite.stats[5] >= 4)
				{
					if (sprite.stats[7] == 3 && sprite.stats[5] < 14)
					{
						if (sprite.stats[5] % 2 == 0)
							sprite.stats[2] += 2;
						else
							sprite.stats[2] -= 2;
					} else
					{
						sprite.stats[0] = 0;
						sprite.stats[1] = 0;
						sprite.stats[5] = 0;
					}
				}
				break;
			case 3:
				// In the lift arc, stats[3] and stats[13] move -20, then -5, then +5 on each of
				// ticks 4 to 8 (-25 + 25 = 0), so both end where they started. stats[2] gains 4 +
				// 2 + 2 + 5 = 13, and the action ends on tick 9.
				if (sprite.stats[7] == 1)
				{
					if (sprite.stats[5] == 1)
					{
						sprite.stats[1] = 3;
						sprite.stats[2] += 4;
						sprite.cooldowns[0] = 0;
					} else if (sprite.stats[5] == 2)
					{
						sprite.stats[2] += 2;
						sprite.stats[3] -= 20;
						sprite.stats[13] -= 20;
						sprite.cooldowns[0] = 1;
						sprite.cooldowns[1] = -7;
						sprite.cooldowns[2] = 6;
					} else if (sprite.stats[5] == 3)
					{
						sprite.stats[2] += 2;
						sprite.stats[3] -= 5;
						sprite.stats[13] -= 5;
					} else if (sprite.stats[5] >= 4 && sprite.stats[5] < 9)
					{
						sprite.stats[2] += 1;
						sprite.stats[3] += 5;
						sprite.stats[13] += 5;
					} else if (sprite.stats[5] == 9)
					{
						sprite.stats[0] = 0;
						sprite.stats[1] = 0;
						sprite.stats[5] = 0;
					}
				} else
				{
					if (sprite.stats[5] == 1)
					{
						sprite.stats[1] = 3;
						sprite.stats[2] += 4;
						sprite.cooldowns[0] = 0;
					} else if (sprite.stats[5] == 2)
					{
						// Only kinds 3 and 6 give stats[7] == 3 a +5 on tick 2; the other kinds
						// add 1.
						if (sprite.stats[7] == 2)
							sprite.stats[2] += 50;
						else if (sprite.stats[7] == 3)
							sprite.stats[2] += 5;
						else
							sprite.stats[2] += 1;
						sprite.cooldowns[0] = 1;
						sprite.cooldowns[1] = -7;
						sprite.cooldowns[2] = 6;
					} else if (sprite.stats[5] == 3)
						sprite.stats[2] += 1;
					else if (sprite.stats[5] >= 4)
					{
						if (sprite.stats[7] == 3 && sprite.stats[5] < 14)
						{
							if (sprite.stats[5] % 2 == 0)
								sprite.stats[2] += 2;
							else
								sprite.stats[2] -= 2;
						} else
						{
							sprite.stats[0] = 0;
							sprite.stats[1] = 0;
							sprite.stats[5] = 0;
						}
					}
				}
				break;
			case 4:
				if (sprite.stats[7] == 1)
				{
					if (sprite.stats[5] == 1)
					{
						sprite.stats[1] = 4;
						sprite.stats[2] += 4;
						sprite.cooldowns[0] = 0;
					} else if (sprite.stats[5] == 2)
					{
						sprite.stats[2] += 2;
						sprite.stats[3] -= 20;
						sprite.stats[13] -= 20;
						sprite.cooldowns[0] = 1;
						sprite.cooldowns[1] = -7;
						sprite.cooldowns[2] = 6;
					} else if (sprite.stats[5] == 3)
					{
						sprite.stats[2] += 2;
						sprite.stats[3] -= 5;
						sprite.stats[13] -= 5;
					} else if (sprite.stats[5] >= 4 && sprite.stats[5] < 9)
					{
						sprite.stats[2] += 1;
						sprite.stats[3] += 5;
						sprite.stats[13] += 5;
					} else if (sprite.stats[5] == 9)
					{
						sprite.stats[0] = 0;
						sprite.stats[1] = 0;
						sprite.stats[5] = 0;
					}
				} else
				{
					if (sprite.stats[5] == 1)
					{
						sprite.stats[1] = 4;
						sprite.stats[2] += 4;
						sprite.cooldowns[0] = 0;
					} else if (sprite.stats[5] == 2)
					{
						if (sprite.stats[7] == 2)
							sprite.stats[2] += 50;
						else
							sprite.stats[2] += 1;
						sprite.cooldowns[0] = 1;
						sprite.cooldowns[1] = -7;
						sprite.cooldowns[2] = 6;
					} else if (sprite.stats[5] == 3)
						sprite.stats[2] += 1;
					else if (sprite.stats[5] >= 4)
					{
						if (sprite.stats[7] == 3 && sprite.stats[5] < 14)
						{
							if (sprite.stats[5] % 2 == 0)
								sprite.stats[2] += 2;
							else
								sprite.stats[2] -= 2;
						} else
						{
							sprite.stats[0] = 0;
							sprite.stats[1] = 0;
							sprite.stats[5] = 0;
						}
					}
				}
				break;
			case 5:
				if (sprite.stats[5] == 1)
				{
					sprite.stats[1] = 3;
					sprite.stats[2] += 4;
					sprite.stats[3] = -4;
					sprite.cooldowns[0] = 0;
				} else if (sprite.stats[5] == 2)
				{
					if (sprite.stats[7] == 2)
						sprite.stats[2] += 50;
					else
						sprite.stats[2] += 1;
					sprite.cooldowns[0] = 1;
					sprite.cooldowns[1] = -7;
					sprite.cooldowns[2] = 6;
				} else if (sprite.stats[5] == 3)
					sprite.stats[2] += 1;
				else if (sprite.stats[5] >= 4)
				{
					if (sprite.stats[7] == 3 && sprite.stats[5] < 14)
					{
						if (sprite.stats[5] % 2 == 0)
							sprite.stats[2] += 2;
						else
							sprite.stats[2] -= 2;
					} else
					{
						sprite.stats[0] = 0;
						sprite.stats[1] = 0;
						sprite.stats[5] = 0;
						sprite.frameCount = -6;
					}
				}
				break;
			case 6:
				if (sprite.stats[7] == 1)
				{
					if (sprite.stats[5] == 1)
					{
						sprite.stats[1] = 3;
						sprite.stats[2] += 4;
						sprite.cooldowns[0] = 0;
					} else if (sprite.stats[5] == 2)
					{
						sprite.stats[2] += 2;
						sprite.stats[3] -= 20;
						sprite.stats[13] -= 20;
						sprite.cooldowns[0] = 1;
						sprite.cooldowns[1] = -7;
						sprite.cooldowns[2] = 6;
					} else if (sprite.stats[5] == 3)
					{
						sprite.stats[2] += 2;
						sprite.stats[3] -= 5;
						sprite.stats[13] -= 5;
					} else if (sprite.stats[5] >= 4 && sprite.stats[5] < 9)
					{
						sprite.stats[2] += 1;
						sprite.stats[3] += 5;
						sprite.stats[13] += 5;
					} else if (sprite.stats[5] == 9)
					{
						sprite.stats[0] = 0;
						sprite.stats[1] = 0;
						sprite.stats[5] = 0;
					}
				} else
				{
					if (sprite.stats[5] == 1)
					{
						sprite.stats[1] = 3;
						sprite.stats[2] += 4;
						sprite.cooldowns[0] = 0;
					} else if (sprite.stats[5] == 2)
					{
						if (sprite.stats[7] == 2)
							sprite.stats[2] += 50;
						else if (sprite.stats[7] == 3)
							sprite.stats[2] += 5;
						else
							sprite.stats[2] += 1;
						sprite.cooldowns[0] = 1;
						sprite.cooldowns[1] = -7;
						sprite.cooldowns[2] = 6;
					} else if (sprite.stats[5] == 3)
						sprite.stats[2] += 1;
					else if (sprite.stats[5] >= 4)
					{
						if (sprite.stats[7] == 3 && sprite.stats[5] < 14)
						{
							if (sprite.stats[5] % 2 == 0)
								sprite.stats[2] += 2;
							else
								sprite.stats[2] -= 2;
						} else
						{
							sprite.stats[0] = 0;
							sprite.stats[1] = 0;
							sprite.stats[5] = 0;
						}
					}
				}
				break;
			case 7:
				if (sprite.stats[7] == 1)
				{
					sprite.frameIndex = 3;
					if (sprite.stats[5] == 1)
					{
						sprite.stats[1] = 3;
						sprite.stats[2] += 4;
						sprite.cooldowns[0] = 0;
					} else if (sprite.stats[5] == 2)
					{
						sprite.stats[2] += 2;
						sprite.stats[3] -= 20;
						sprite.stats[13] -= 20;
						sprite.cooldowns[0] = 1;
						sprite.cooldowns[1] = -7;
						sprite.cooldowns[2] = 6;
					} else if (sprite.stats[5] == 3)
					{
						sprite.stats[2] += 2;
						sprite.stats[3] -= 5;
						sprite.stats[13] -= 5;
					} else if (sprite.stats[5] >= 4 && sprite.stats[5] < 9)
					{
						sprite.stats[2] += 1;
						sprite.stats[3] += 5;
						sprite.stats[13] += 5;
					} else if (sprite.stats[5] == 9)
					{
						sprite.stats[0] = 0;
						sprite.stats[1] = 0;
						sprite.stats[5] = 0;
					}
				} else
				{
					sprite.frameIndex = 3;
					if (sprite.stats[5] == 1)
					{
						sprite.stats[1] = 3;
						sprite.stats[2] += 4;
						sprite.cooldowns[0] = 0;
					} else if (sprite.stats[5] == 2)
					{
						if (sprite.stats[7] == 2)
							sprite.stats[2] += 50;
						else
							sprite.stats[2] += 1;
						sprite.cooldowns[0] = 1;
						sprite.cooldowns[1] = -7;
						sprite.cooldowns[2] = 6;
					} else if (sprite.stats[5] == 3)
						sprite.stats[2] += 1;
					else if (sprite.stats[5] >= 4)
					{
						if (sprite.stats[7] == 3 && sprite.stats[5] < 14)
						{
							if (sprite.stats[5] % 2 == 0)
								sprite.stats[2] += 2;
							else
								sprite.stats[2] -= 2;
						} else
						{
							sprite.stats[0] = 0;
							sprite.stats[1] = 0;
							sprite.stats[5] = 0;
						}
					}
				}
				break;
			case 8:
				if (sprite.stats[7] == 1)
				{
					if (sprite.stats[5] == 1)
					{
						sprite.stats[1] = 2;
						sprite.stats[2] += 4;
						sprite.cooldowns[0] = 0;
						// Tick 1 also sets cooldowns[2] here, unlike kinds 1 to 7. Tick 2 then
						// sets a negative cooldowns[2] on this path.
						sprite.cooldowns[2] = -12;
					} else if (sprite.stats[5] == 2)
					{
						sprite.stats[2] += 2;
						sprite.stats[3] -= 20;
						sprite.stats[13] -= 20;
						sprite.cooldowns[0] = 1;
						sprite.cooldowns[1] = -7;
						sprite.cooldowns[2] = -6;
					} else if (sprite.stats[5] == 3)
					{
						sprite.stats[2] += 2;
						sprite.stats[3] -= 5;
						sprite.stats[13] -= 5;
					} else if (sprite.stats[5] >= 4 && sprite.stats[5] < 9)
					{
						sprite.stats[2] += 1;
						sprite.stats[3] += 5;
						sprite.stats[13] += 5;
					} else if (sprite.stats[5] == 9)
					{
						sprite.stats[0] = 0;
						sprite.stats[1] = 0;
						sprite.stats[5] = 0;
					}
				} else
				{
					if (sprite.stats[5] == 1)
					{
						sprite.stats[1] = 2;
						sprite.stats[2] += 4;
						sprite.cooldowns[0] = 0;
						sprite.cooldowns[2] = -12;
					} else if (sprite.stats[5] == 2)
					{
						if (sprite.stats[7] == 2)
							sprite.stats[2] += 50;
						else
							sprite.stats[2] += 1;
						sprite.cooldowns[0] = 1;
						sprite.cooldowns[1] = -7;
						sprite.cooldowns[2] = -6;
					} else if (sprite.stats[5] == 3)
						sprite.stats[2] += 1;
					else if (sprite.stats[5] >= 4)
					{
						if (sprite.stats[7] == 3 && sprite.stats[5] < 14)
						{
							if (sprite.stats[5] % 2 == 0)
								sprite.stats[2] += 2;
							else
								sprite.stats[2] -= 2;
						} else
						{
							sprite.stats[0] = 0;
							sprite.stats[1] = 0;
							sprite.stats[5] = 0;
						}
					}
				}
				break;
			case 9:
				if (sprite.stats[7] == 1)
				{
					if (sprite.stats[5] == 1)
					{
						sprite.stats[1] = 5;
						sprite.stats[2] += 4;
						sprite.cooldowns[0] = 0;
						sprite.cooldowns[2] = -18;
					} else if (sprite.stats[5] == 2)
					{
						sprite.stats[2] += 2;
						sprite.stats[3] -= 20;
						sprite.stats[13] -= 20;
						sprite.cooldowns[0] = 1;
						sprite.cooldowns[1] = -7;
						sprite.cooldowns[2] = -12;
					} else if (sprite.stats[5] == 3)
					{
						sprite.stats[2] += 2;
						sprite.stats[3] -= 5;
						sprite.stats[13] -= 5;
					} else if (sprite.stats[5] >= 4 && sprite.stats[5] < 9)
					{
						sprite.stats[2] += 1;
						sprite.stats[3] += 5;
						sprite.stats[13] += 5;
					} else if (sprite.stats[5] == 9)
					{
						sprite.stats[0] = 0;
						sprite.stats[1] = 1;
						sprite.stats[5] = 0;
						sprite.frameCount = -5;
					}
				} else
				{
					if (sprite.stats[5] == 1)
					{
						sprite.stats[1] = 5;
						sprite.stats[2] += 4;
						sprite.cooldowns[0] = 0;
						sprite.cooldowns[2] = -18;
					} else if (sprite.stats[5] == 2)
					{
						// On this path tick 2 adds 1 whatever stats[7] is, so stats[7] == 2 gets
						// no +50 for kind 9. Kinds 13, 16 and 18 behave the same way.
						sprite.stats[2] += 1;
						sprite.cooldowns[0] = 1;
						sprite.cooldowns[1] = -7;
						sprite.cooldowns[2] = -12;
					} else if (sprite.stats[5] == 3)
						sprite.stats[2] += 1;
					else if (sprite.stats[5] >= 4)
					{
						if (sprite.stats[7] == 3 && sprite.stats[5] < 14)
						{
							if (sprite.stats[5] % 2 == 0)
								sprite.stats[2] += 2;
							else
								sprite.stats[2] -= 2;
						} else
						{
							sprite.stats[0] = 0;
							sprite.stats[1] = 1;
							sprite.stats[5] = 0;
							sprite.frameCount = -5;
						}
					}
				}
				break;
			case 10:
				if (sprite.stats[5] == 1)
				{
					sprite.stats[1] = 5;
					sprite.stats[2] += 4;
					sprite.cooldowns[0] = 0;
					sprite.cooldowns[2] = -18;
				} else if (sprite.stats[5] == 2)
				{
					if (sprite.stats[7] == 2)
						sprite.stats[2] += 50;
					else
						sprite.stats[2] += 1;
					sprite.cooldowns[0] = 1;
					sprite.cooldowns[1] = -7;
					sprite.cooldowns[2] = -12;
				} else if (sprite.stats[5] == 3)
					sprite.stats[2] += 1;
				else if (sprite.stats[5] >= 4)
				{
					if (sprite.stats[7] == 3 && sprite.stats[5] < 14)
					{
						if (sprite.stats[5] % 2 == 0)
							sprite.stats[2] += 2;
						else
							sprite.stats[2] -= 2;
					} else
					{
						sprite.stats[0] = 0;
						sprite.stats[1] = 1;
						sprite.stats[5] = 0;
					}
				}
				break;
			case 11:
				if (sprite.stats[7] == 1)
				{
					if (sprite.stats[5] == 1)
					{
						sprite.stats[1] = 5;
						sprite.stats[2] += 4;
						sprite.cooldowns[0] = 0;
						sprite.cooldowns[2] = -18;
					} else if (sprite.stats[5] == 2)
					{
						sprite.stats[2] += 2;
						sprite.stats[3] -= 20;
						sprite.stats[13] -= 20;
						sprite.cooldowns[0] = 1;
						sprite.cooldowns[1] = -7;
						sprite.cooldowns[2] = -12;
					} else if (sprite.stats[5] == 3)
					{
						sprite.stats[2] += 2;
						sprite.stats[3] -= 5;
						sprite.stats[13] -= 5;
					} else if (sprite.stats[5] >= 4 && sprite.stats[5] < 9)
					{
						sprite.stats[2] += 1;
						sprite.stats[3] += 5;
						sprite.stats[13] += 5;
					} else if (sprite.stats[5] == 9)
					{
						sprite.stats[0] = 0;
						sprite.stats[1] = 1;
						sprite.stats[5] = 0;
						sprite.frameCount = -4;
					}
				} else
				{
					if (sprite.stats[5] == 1)
					{
						sprite.stats[1] = 5;
						sprite.stats[2] += 4;
						sprite.cooldowns[0] = 0;
						sprite.cooldowns[2] = -18;
					} else if (sprite.stats[5] == 2)
					{
						if (sprite.stats[7] == 2)
							sprite.stats[2] += 50;
						else
							sprite.stats[2] += 1;
						sprite.cooldowns[0] = 1;
						sprite.cooldowns[1] = -7;
						sprite.cooldowns[2] = -12;
					} else if (sprite.stats[5] == 3)
						sprite.stats[2] += 1;
					else if (sprite.stats[5] >= 4)
					{
						if (sprite.stats[7] == 3 && sprite.stats[5] < 14)
						{
							if (sprite.stats[5] % 2 == 0)
								sprite.stats[2] += 2;
							else
								sprite.stats[2] -= 2;
						} else
						{
							sprite.stats[0] = 0;
							sprite.stats[1] = 1;
							sprite.stats[5] = 0;
							sprite.frameCount = -4;
						}
					}
				}
				break;
			case 12:
				if (sprite.stats[7] == 1)
				{
					if (sprite.stats[5] == 1)
					{
						sprite.stats[1] = 4;
						sprite.stats[2] += 4;
						sprite.cooldowns[0] = 0;
						sprite.cooldowns[2] = -18;
					} else if (sprite.stats[5] == 2)
					{
						sprite.stats[2] += 2;
						sprite.stats[3] -= 20;
						sprite.stats[13] -= 20;
						sprite.cooldowns[0] = 1;
						sprite.cooldowns[1] = -7;
						sprite.cooldowns[2] = -12;
					} else if (sprite.stats[5] == 3)
					{
						sprite.stats[2] += 2;
						sprite.stats[3] -= 5;
						sprite.stats[13] -= 5;
					} else if (sprite.stats[5] >= 4 && sprite.stats[5] < 9)
					{
						sprite.stats[2] += 1;
						sprite.stats[3] += 5;
						sprite.stats[13] += 5;
					} else if (sprite.stats[5] == 9)
					{
						sprite.stats[0] = 0;
						sprite.stats[1] = 0;
						sprite.stats[3] = -2;
						sprite.stats[5] = 0;
					}
				} else
				{
					if (sprite.stats[5] == 1)
					{
						sprite.stats[1] = 4;
						sprite.stats[2] += 4;
						sprite.cooldowns[0] = 0;
						sprite.cooldowns[2] = -18;
					} else if (sprite.stats[5] == 2)
					{
						if (sprite.stats[7] == 2)
							sprite.stats[2] += 50;
						else
							sprite.stats[2] += 1;
						sprite.cooldowns[0] = 1;
						sprite.cooldowns[1] = -7;
						sprite.cooldowns[2] = -12;
					} else if (sprite.stats[5] == 3)
						sprite.stats[2] += 1;
					else if (sprite.stats[5] >= 4)
					{
						if (sprite.stats[7] == 3 && sprite.stats[5] < 14)
						{
							if (sprite.stats[5] % 2 == 0)
								sprite.stats[2] += 2;
							else
								sprite.stats[2] -= 2;
						} else
						{
							sprite.stats[0] = 0;
							sprite.stats[1] = 0;
							sprite.stats[3] = -2;
							sprite.stats[5] = 0;
						}
					}
				}
				break;
			case 13:
				if (sprite.stats[7] == 1)
				{
					if (sprite.stats[5] == 1)
					{
						sprite.stats[1] = 6;
						sprite.stats[2] += 4;
						sprite.cooldowns[0] = 0;
						sprite.cooldowns[2] = -18;
					} else if (sprite.stats[5] == 2)
					{
						sprite.stats[2] += 2;
						sprite.stats[3] -= 20;
						sprite.stats[13] -= 20;
						sprite.cooldowns[0] = 1;
						sprite.cooldowns[1] = -7;
						sprite.cooldowns[2] = -12;
					} else if (sprite.stats[5] == 3)
					{
						sprite.stats[2] += 2;
						sprite.stats[3] -= 5;
						sprite.stats[13] -= 5;
					} else if (sprite.stats[5] >= 4 && sprite.stats[5] < 9)
					{
						sprite.stats[2] += 1;
						sprite.stats[3] += 5;
						sprite.stats[13] += 5;
					} else if (sprite.stats[5] == 9)
					{
						sprite.stats[0] = 0;
						sprite.stats[1] = 1;
						sprite.stats[3] = -6;
						sprite.stats[5] = 0;
					}
				} else
				{
					if (sprite.stats[5] == 1)
					{
						sprite.stats[1] = 6;
						sprite.stats[2] += 4;
						sprite.cooldowns[0] = 0;
						sprite.cooldowns[2] = -18;
					} else if (sprite.stats[5] == 2)
					{
						sprite.stats[2] += 1;
						sprite.cooldowns[0] = 1;
						sprite.cooldowns[1] = -7;
						sprite.cooldowns[2] = -12;
					} else if (sprite.stats[5] == 3)
						sprite.stats[2] += 1;
					else if (sprite.stats[5] >= 4)
					{
						if (sprite.stats[7] == 3 && sprite.stats[5] < 14)
						{
							if (sprite.stats[5] % 2 == 0)
								sprite.stats[2] += 2;
							else
								sprite.stats[2] -= 2;
						} else
						{
							sprite.stats[0] = 0;
							sprite.stats[1] = 1;
							sprite.stats[3] = -6;
							sprite.stats[5] = 0;
						}
					}
				}
				break;
			case 14:
				if (sprite.stats[7] == 1)
				{
					if (sprite.stats[5] == 1)
					{
						sprite.stats[1] = 3;
						sprite.stats[2] += 4;
						sprite.cooldowns[0] = 0;
						sprite.cooldowns[2] = -18;
					} else if (sprite.stats[5] == 2)
					{
						sprite.stats[2] += 2;
						sprite.stats[3] -= 20;
						sprite.stats[13] -= 20;
						sprite.cooldowns[0] = 1;
						sprite.cooldowns[1] = -7;
						sprite.cooldowns[2] = -12;
					} else if (sprite.stats[5] == 3)
					{
						sprite.stats[2] += 2;
						sprite.stats[3] -= 5;
						sprite.stats[13] -= 5;
					} else if (sprite.stats[5] >= 4 && sprite.stats[5] < 9)
					{
						sprite.stats[2] += 1;
						sprite.stats[3] += 5;
						sprite.stats[13] += 5;
					} else if (sprite.stats[5] == 9)
					{
						sprite.stats[0] = 0;
						sprite.stats[1] = 0;
						sprite.stats[5] = 0;
					}
				} else
				{
					// On this path kind 14 ends on tick 4 even when stats[7] is 3, with no wobble.
					// Kinds 17, 18, 19 and 20 do the same.
					if (sprite.stats[5] == 1)
					{
						sprite.stats[1] = 3;
						sprite.stats[2] += 4;
						sprite.cooldowns[0] = 0;
						sprite.cooldowns[2] = -18;
					} else if (sprite.stats[5] == 2)
					{
						if (sprite.stats[7] == 2)
							sprite.stats[2] += 50;
						else
							sprite.stats[2] += 1;
						sprite.cooldowns[0] = 1;
						sprite.cooldowns[1] = -7;
						sprite.cooldowns[2] = -12;
					} else if (sprite.stats[5] == 3)
						sprite.stats[2] += 1;
					else if (sprite.stats[5] == 4)
					{
						sprite.stats[0] = 0;
						sprite.stats[1] = 0;
						sprite.stats[5] = 0;
					}
				}
				break;
			case 15:
				if (sprite.stats[7] == 1)
				{
					if (sprite.stats[5] == 1)
					{
						sprite.stats[1] = 6;
						sprite.stats[2] += 4;
						sprite.cooldowns[0] = 0;
						sprite.cooldowns[2] = -18;
					} else if (sprite.stats[5] == 2)
					{
						sprite.stats[2] += 2;
						sprite.stats[3] -= 20;
						sprite.stats[13] -= 20;
						sprite.cooldowns[0] = 1;
						sprite.cooldowns[1] = -7;
						sprite.cooldowns[2] = 8;
					} else if (sprite.stats[5] == 3)
					{
						sprite.stats[2] += 2;
						sprite.stats[3] -= 5;
						sprite.stats[13] -= 5;
					} else if (sprite.stats[5] >= 4 && sprite.stats[5] < 9)
					{
						sprite.stats[2] += 1;
						sprite.stats[3] += 5;
						sprite.stats[13] += 5;
					} else if (sprite.stats[5] == 9)
					{
						sprite.stats[0] = 0;
						sprite.stats[1] = 1;
						sprite.stats[3] = -10;
						sprite.stats[5] = 0;
					}
				} else
				{
					if (sprite.stats[5] == 1)
					{
						sprite.stats[1] = 6;
						sprite.stats[2] += 4;
						sprite.cooldowns[0] = 0;
						sprite.cooldowns[2] = -18;
					} else if (sprite.stats[5] == 2)
					{
						if (sprite.stats[7] == 2)
							sprite.stats[2] += 50;
						else
							sprite.stats[2] += 1;
						sprite.cooldowns[0] = 1;
						sprite.cooldowns[1] = -7;
						sprite.cooldowns[2] = -12;
					} else if (sprite.stats[5] == 3)
						sprite.stats[2] += 1;
					else if (sprite.stats[5] >= 4)
					{
						if (sprite.stats[7] == 3 && sprite.stats[5] < 14)
						{
							if (sprite.stats[5] % 2 == 0)
								sprite.stats[2] += 2;
							else
								sprite.stats[2] -= 2;
						} else
						{
							sprite.stats[0] = 0;
							sprite.stats[1] = 1;
							sprite.stats[3] = -10;
							sprite.stats[5] = 0;
						}
					}
				}
				break;
			case 16:
				if (sprite.stats[5] == 1)
				{
					sprite.stats[1] = 4;
					sprite.stats[3] = -8;
					sprite.stats[2] += 4;
					sprite.cooldowns[0] = 0;
					sprite.cooldowns[2] = -18;
				} else if (sprite.stats[5] == 2)
				{
					sprite.stats[2] += 1;
					sprite.cooldowns[0] = 1;
					sprite.cooldowns[1] = -7;
					sprite.cooldowns[2] = -12;
				} else if (sprite.stats[5] == 3)
					sprite.stats[2] += 1;
				else if (sprite.stats[5] >= 4)
				{
					if (sprite.stats[7] == 3 && sprite.stats[5] < 14)
					{
						if (sprite.stats[5] % 2 == 0)
							sprite.stats[2] += 2;
						else
							sprite.stats[2] -= 2;
					} else
					{
						sprite.stats[0] = 0;
						sprite.stats[1] = 1;
						sprite.stats[3] = -8;
						sprite.stats[5] = 0;
					}
				}
				break;
			case 17:
				if (sprite.stats[7] == 1)
				{
					if (sprite.stats[5] == 1)
					{
						sprite.stats[1] = 3;
						sprite.stats[2] += 4;
						sprite.cooldowns[0] = 0;
						sprite.cooldowns[2] = -18;
					} else if (sprite.stats[5] == 2)
					{
						sprite.stats[2] += 2;
						sprite.stats[3] -= 20;
						sprite.stats[13] -= 20;
						sprite.cooldowns[0] = 1;
						sprite.cooldowns[1] = -7;
						sprite.cooldowns[2] = 8;
					} else if (sprite.stats[5] == 3)
					{
						sprite.stats[2] += 2;
						sprite.stats[3] -= 5;
						sprite.stats[13] -= 5;
					} else if (sprite.stats[5] >= 4 && sprite.stats[5] < 9)
					{
						sprite.stats[2] += 1;
						sprite.stats[3] += 5;
						sprite.stats[13] += 5;
					} else if (sprite.stats[5] == 9)
					{
						sprite.stats[0] = 0;
						sprite.stats[1] = 0;
						sprite.stats[5] = 0;
					}
				} else
				{
					if (sprite.stats[5] == 1)
					{
						sprite.stats[1] = 3;
						sprite.stats[2] += 4;
						sprite.cooldowns[0] = 0;
						sprite.cooldowns[2] = -18;
					} else if (sprite.stats[5] == 2)
					{
						if (sprite.stats[7] == 2)
							sprite.stats[2] += 50;
						else
							sprite.stats[2] += 1;
						sprite.cooldowns[0] = 1;
						sprite.cooldowns[1] = -7;
						sprite.cooldowns[2] = -12;
					} else if (sprite.stats[5] == 3)
						sprite.stats[2] += 1;
					else if (sprite.stats[5] == 4)
					{
						sprite.stats[0] = 0;
						sprite.stats[1] = 0;
						sprite.stats[5] = 0;
					}
				}
				break;
			case 18:
				if (sprite.stats[7] == 1)
				{
					if (sprite.stats[5] == 1)
					{
						sprite.stats[1] = 4;
						sprite.stats[2] += 4;
						sprite.stats[3] = -25;
						sprite.frameIndex = 16;
						sprite.cooldowns[0] = 0;
						sprite.cooldowns[2] = -18;
					} else if (sprite.stats[5] == 2)
					{
						sprite.stats[2] += 2;
						sprite.stats[3] -= 20;
						sprite.stats[13] -= 20;
						sprite.frameIndex = 16;
						sprite.cooldowns[0] = 1;
						sprite.cooldowns[1] = -7;
						sprite.cooldowns[2] = 8;
					} else if (sprite.stats[5] == 3)
					{
						sprite.stats[2] += 2;
						sprite.stats[3] -= 5;
						sprite.stats[13] -= 5;
						sprite.frameIndex = 16;
					} else if (sprite.stats[5] >= 4 && sprite.stats[5] < 9)
					{
						sprite.stats[2] += 1;
						sprite.stats[3] += 5;
						sprite.stats[13] += 5;
						sprite.frameIndex = 16;
					} else if (sprite.stats[5] == 9)
					{
						sprite.stats[0] = 0;
						sprite.stats[1] = 1;
						sprite.stats[3] = -10;
						sprite.stats[5] = 0;
						sprite.frameIndex = 7;
					}
				} else
				{
					if (sprite.stats[5] == 1)
					{
						sprite.stats[1] = 4;
						sprite.stats[2] += 4;
						sprite.stats[3] = -25;
						sprite.frameIndex = 16;
						sprite.cooldowns[0] = 0;
						sprite.cooldowns[2] = -18;
					} else if (sprite.stats[5] == 2)
					{
						sprite.stats[2] += 1;
						sprite.frameIndex = 16;
						sprite.cooldowns[0] = 1;
						sprite.cooldowns[1] = -7;
						sprite.cooldowns[2] = -12;
					} else if (sprite.stats[5] == 3)
					{
						sprite.stats[2] += 1;
						sprite.frameIndex = 16;
					} else if (sprite.stats[5] == 4)
					{
						sprite.stats[0] = 0;
						sprite.stats[1] = 1;
						sprite.stats[3] = -10;
						sprite.stats[5] = 0;
						sprite.frameIndex = 7;
					}
				}
				break;
			case 19:
				if (sprite.stats[5] == 1)
				{
					sprite.stats[1] = 5;
					sprite.stats[2] += 4;
					sprite.stats[3] = -2;
					sprite.cooldowns[0] = 0;
					sprite.cooldowns[2] = -18;
				} else if (sprite.stats[5] == 2)
				{
					if (sprite.stats[7] == 2)
						sprite.stats[2] += 50;
					else
						sprite.stats[2] += 1;
					sprite.cooldowns[0] = 1;
					sprite.cooldowns[1] = -7;
					sprite.cooldowns[2] = -12;
				} else if (sprite.stats[5] == 3)
					sprite.stats[2] += 1;
				else if (sprite.stats[5] == 4)
				{
					sprite.stats[0] = 0;
					sprite.stats[1] = 0;
					sprite.stats[5] = 0;
				}
				break;
			case 20:
				if (sprite.stats[5] == 1)
				{
					sprite.stats[1] = 3;
					sprite.stats[2] += 4;
					sprite.cooldowns[0] = 0;
					sprite.cooldowns[2] = -18;
				} else if (sprite.stats[5] == 2)
				{
					sprite.stats[1] = 3;
					if (sprite.stats[7] == 2)
						sprite.stats[2] += 50;
					else
						sprite.stats[2] += 1;
					sprite.cooldowns[0] = 1;
					sprite.cooldowns[1] = -7;
					sprite.cooldowns[2] = -12;
				} else if (sprite.stats[5] == 3)
				{
					sprite.stats[1] = 3;
					sprite.stats[2] += 1;
				} else if (sprite.stats[5] == 4)
				{
					sprite.stats[0] = 0;
					sprite.stats[1] = 0;
					sprite.stats[5] = 0;
				}
				break;
			case 21:
				// Kind 21 keys its arc on nextScreen being 104 as well as on stats[7]. Otherwise
				// it ends on tick 3 after pushes of 2 and then 2, or 30 when nextScreen is 104 and
				// stats[7] is 2. No path here changes stats[1], and the exits do not touch
				// cooldowns[1] or cooldowns[2].
				if (nextScreen == 104 && sprite.stats[7] == 1)
				{
					if (sprite.stats[5] == 1)
					{
						sprite.stats[2] += 4;
						sprite.cooldowns[0] = 0;
					} else if (sprite.stats[5] == 2)
					{
						sprite.stats[2] += 2;
						sprite.stats[3] -= 20;
						sprite.stats[13] -= 20;
						sprite.cooldowns[0] = 1;
					} else if (sprite.stats[5] == 3)
					{
						sprite.stats[2] += 2;
						sprite.stats[3] -= 5;
						sprite.stats[13] -= 5;
					} else if (sprite.stats[5] >= 4 && sprite.stats[5] < 9)
					{
						sprite.stats[2] += 1;
						sprite.stats[3] += 5;
						sprite.stats[13] += 5;
					} else if (sprite.stats[5] == 9)
					{
						sprite.stats[0] = 0;
						sprite.stats[5] = 0;
					}
				} else
				{
					if (sprite.stats[5] == 1)
					{
						sprite.cooldowns[0] = 0;
						sprite.stats[2] += 2;
					} else if (sprite.stats[5] == 2)
					{
						sprite.cooldowns[0] = 1;
						if (nextScreen == 104 && sprite.stats[7] == 2)
							sprite.stats[2] += 30;
						else
							sprite.stats[2] += 2;
					} else if (sprite.stats[5] == 3)
					{
						sprite.stats[0] = 0;
						sprite.stats[5] = 0;
					}
				}
				break;
			}
			break;
		case 6:
			sprite.stats[5]++;
			// Action 6 holds for five ticks with cooldowns[0] at 4, then on tick 6 restores the
			// resting pose of the kind and returns to 0. Kinds not listed, such as 22, keep their
			// current pose values.
			if (sprite.stats[5] >= 6)
			{
				sprite.stats[0] = 0;
				switch (sprite.stats[4])
				{
				case 1:
					sprite.stats[1] = 0;
					sprite.stats[3] = -40;
					break;
				case 2:
					sprite.stats[1] = 0;
					sprite.stats[3] = -40;
					break;
				case 3:
					sprite.stats[1] = 0;
					break;
				case 4:
					sprite.stats[1] = 0;
					break;
				case 5:
					sprite.stats[1] = 0;
					sprite.frameCount = -6;
					sprite.stats[3] = -4;
					break;
				case 6:
					sprite.stats[1] = 0;
					break;
				case 7:
					sprite.stats[1] = 0;
					break;
				case 8:
					sprite.stats[1] = 0;
					break;
				case 9:
					sprite.stats[1] = 1;
					sprite.frameCount = -5;
					break;
				case 10:
					sprite.stats[1] = 1;
					sprite.frameIndex = -5;
					break;
				case 11:
					sprite.stats[1] = 1;
					sprite.frameCount = -4;
					break;
				case 12:
					sprite.stats[1] = 0;
					sprite.stats[3] = -2;
					break;
				case 13:
					sprite.stats[1] = 1;
					sprite.stats[3] = -6;
					break;
				case 14:
					sprite.stats[1] = 0;
					break;
				case 15:
					sprite.stats[1] = 1;
					sprite.stats[3] = -10;
					break;
				case 16:
					sprite.stats[1] = 1;
					sprite.stats[3] = -8;
					break;
				case 17:
					sprite.stats[1] = 0;
					break;
				case 18:
					sprite.stats[1] = 1;
					sprite.frameIndex = 7;
					sprite.stats[3] = -10;
					break;
				case 19:
					sprite.stats[1] = 0;
					sprite.stats[3] = -6;
					break;
				case 20:
					sprite.stats[1] = 0;
					break;
				case 21:
					sprite.stats[1] = 2;
					break;
				}
				// The tick counter is cleared only after the pose restore, so every kind re-enters
				// action 0 with stats[5] at 0.
				sprite.stats[5] = 0;
			} else
			{
				sprite.cooldowns[0] = 4;
				sprite.cooldowns[1] = 0;
				sprite.cooldowns[2] = 0;
			}
			break;
		case 7:
			sprite.stats[5]++;
			// Tick 1 restores the resting pose and ticks 1 and 2 set cooldowns[0] to 2 and then 3.
			// Tick 3 hands over to action 10 rather than to 0.
			if (sprite.stats[5] == 1)
			{
				switch (sprite.stats[4])
				{
				case 1:
					sprite.stats[1] = 0;
					sprite.stats[3] = -40;
					break;
				case 2:
					sprite.stats[1] = 0;
					sprite.stats[3] = -40;
					break;
				case 3:
					sprite.stats[1] = 0;
					break;
				case 4:
					sprite.stats[1] = 0;
					break;
				case 5:
					sprite.stats[1] = 0;
					sprite.frameCount = -6;
					sprite.stats[3] = -4;
					break;
				case 6:
					sprite.stats[1] = 0;
					break;
				case 7:
					sprite.stats[1] = 0;
					break;
				case 8:
					sprite.stats[1] = 0;
					break;
				case 9:
					sprite.stats[1] = 1;
					sprite.frameCount = -5;
					break;
				case 10:
					sprite.stats[1] = 1;
					sprite.frameIndex = -5;
					break;
				case 11:
					sprite.stats[1] = 1;
					sprite.frameCount = -4;
					break;
				case 12:
					sprite.stats[1] = 0;
					sprite.stats[3] = -2;
					break;
				case 13:
					sprite.stats[1] = 1;
					sprite.stats[3] = -6;
					break;
				case 14:
					sprite.stats[1] = 0;
					break;
				case 15:
					sprite.stats[1] = 1;
					sprite.stats[3] = -10;
					break;
				case 16:
					sprite.stats[1] = 1;
					sprite.stats[3] = -8;
					break;
				case 17:
					sprite.stats[1] = 0;
					break;
				case 18:
					sprite.stats[1] = 1;
					sprite.frameIndex = 7;
					sprite.stats[3] = -10;
					break;
				case 19:
					sprite.stats[1] = 0;
					sprite.stats[3] = -6;
					break;
				case 20:
					sprite.stats[1] = 0;
					break;
				case 21:
					sprite.stats[1] = 2;
					break;
				}
				sprite.cooldowns[0] = 2;
				sprite.cooldowns[1] = 0;
				sprite.cooldowns[2] = 0;
			} else if (sprite.stats[5] == 2)
			{
				sprite.cooldowns[0] = 3;
				sprite.cooldowns[1] = 0;
				sprite.cooldowns[2] = 0;
			} else if (sprite.stats[5] == 3)
			{
				// Action 10 has no case in this switch. Until stats[0] changes elsewhere, each
				// later call only applies the defaults at the top.
				sprite.stats[0] = 10;
				sprite.stats[1] = 0;
				sprite.stats[5] = 0;
			}
			break;
		}
	}
}
