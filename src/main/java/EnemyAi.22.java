public class EnemyAi {

    static final int DEFAULT_DELAY = 21;

    SaveManager random;
    SpriteSet[] sprites = new SpriteSet[4];

    int nextScreen;
    int phase;
    boolean needsRedraw;
    boolean keyConsumed;
    int elapsed;
    int cooldown;
    int countdownTimer;
    int anim;

    int[][] slotStats = new int[3][8];
    int[][] markerPos = new int[3][4];
    byte[] cooldown2 = {0, 0, 0};
    byte[] chooseDirection = {0, 0, 0};

    byte activeIndex;
    byte[] order = {0, 1, 2};
    byte[] slotOrder = {0, 1, 2};
    byte cursor2, selectedSlot;

    int delay2=0;
    int lastKey=0;

    byte[][] tileMap;
    public int hitCount;

    /**
     * Enemy actions are blocked while nextScreen is 104 or on any of the listed scene/stage pairs.
     */
    boolean canAct() {
        return nextScreen != 104
                && !(GameData.scene == 1 && GameData.stage == 11)
                && !(GameData.scene == 2 && GameData.stage == 3)
                && !(GameData.scene == 2 && GameData.stage == 9)
                && !(GameData.scene == 2 && GameData.stage == 10)
                && !(GameData.scene == 2 && GameData.stage == 11)
                && !(GameData.scene == 2 && GameData.stage == 20)
                && !(GameData.scene == 2 && GameData.stage == 21)
                && !(GameData.scene == 2 && GameData.stage == 22)
                && !(GameData.scene == 3 && GameData.stage == 2)
                && !(GameData.scene == 3 && GameData.stage == 4)
                && !(GameData.scene == 3 && GameData.stage == 5)
                && !(GameData.scene == 3 && GameData.stage == 6)
                && !(GameData.scene == 3 && GameData.stage == 12)
                && !(GameData.scene == 3 && GameData.stage == 15)
                && !(GameData.scene == 4 && GameData.stage == 6)
                && !(GameData.scene == 5 && GameData.stage == 3)
                && !(GameData.scene == 6 && GameData.stage == 1)
                && !(GameData.scene == 6 && GameData.stage == 2)
                && !(GameData.scene == 6 && GameData.stage == 3)
                && !(GameData.scene == 6 && GameData.stage == 6)
                && !(GameData.scene == 6 && GameData.stage == 9)
                && !(GameData.scene == 6 && GameData.stage == 12);
    }

    void tick(int dt) {
        // ---------- 1. 计时超过 560 ----------
        if (anim > 560 && canAct() ) {
            keyConsumed = false;
            needsRedraw = false;
            // nextRandom(2) is compared with 1. Any other result takes the gold branch.
            int rand = random.nextRandom(2);
            if (rand == 1) {
                // Clearing delay2 here means the next gold branch takes nothing, unless the gold
                // is already 0.
                delay2 = 0;
                int total = 0;
                int count = 0;
                for (int i = 0; i < sprites.length; ++i)
                    if (sprites[i] != null)
                        total += (sprites[i].level * sprites[i].level + sprites[i].level) / 2;

                for (int i = 0; i < 3; ++i)
                    if (GameData.inParty[i] == 1) ++count;

                for (int i = 0; i < 3; ++i) {
                    if (GameData.inParty[i] == 1) {
                        GameData.hp[i] -= total / count / 2;
                        // HP is clamped at 0 and never goes negative.
                        if (GameData.hp[i] < 0) GameData.hp[i] = 0;
                    }
                }
            } else {
                // If gold cannot cover delay2, all of it is taken and delay2 records the amount
                // taken. If nothing was taken, delay2 becomes 99.
                if (GameData.gold <= delay2) {
                    delay2 = GameData.gold;
                    GameData.gold = 0;
                    if (delay2 == 0) delay2 = 99;
                } else {
                    GameData.gold -= delay2;
                }
            }
            elapsed = 2;
            lastKey=111;
            phase = 0;
            nextScreen = 21;
            needsRedraw = true;
            // Returns before the timers below, so this tick's dt is not added to any of them.
            return;
        }

        // ---------- 2. 单位计时累积 ----------
        for (int i = 0; i < sprites.length; ++i) {
            if (sprites[i] == null) continue;

            sprites[i].stats[2] += dt;
            if (sprites[i].state != 0
                    && sprites[i].frameSpeed != 2
                    && sprites[i].frameSpeed != 4) {
                 sprites[i].flags[3] += dt;
             }
        }


        // 活动槽累积（谁是当前槽，另外两格增幅）
        if (activeIndex == 0) {
            slotStats[1][2] += dt;
            slotStats[2][2] += dt;
        } else if (activeIndex == 1) {
            slotStats[0][2] += dt;
            slotStats[2][2] += dt;
        } else if (activeIndex == 2) {
            slotStats[0][2] += dt;
            slotStats[1][2] += dt;
        }

        // 标记计时
        if (cooldown2[0] != 0 &&
                chooseDirection[0] != 1 && chooseDirection[0] != 3) {
            markerPos[0][3] += dt;
        }
        if (cooldown2[1] != 0 &&
                chooseDirection[1] != 2 && chooseDirection[1] != 3 && chooseDirection[1] != 4) {
            markerPos[1][3] += dt;
        }
        if (cooldown2[2] != 0 &&
                chooseDirection[2] != 1 && chooseDirection[2] != 2 && chooseDirection[2] != 3) {
            markerPos[2][3] += dt;
        }

        anim += dt;
    }

    /**
     * 检查指定槽位(0,1,2)中是否有单位计时不超过槽位计时
     * @param slotIndex 槽位索引 (0-2)
     * @return true=有这样的单位, false=没有
     */
    boolean isSlotReady(int slotIndex) {
        for (int i = 0; i < sprites.length; ++i) {
            if (sprites[i] == null) continue;
            // Returns true for the first sprite whose timer is at or below the slot's timer.
            int rest = sprites[i].stats[2] - slotStats[slotIndex][2];
            if (rest <= 0) return true;
        }
        return false;
    }

    /**
     * 统计在队伍中且状态不是 6、7 的角色数量
     * @return 可行动角色数量
     */
    int countAvailable() {
        int count = 0;
        for (int i = 0; i < 3; ++i) {
            // Goes through the slots in display order. Slots whose state (slotStats[..][0]) is 6
            // or 7 are not counted.
            if (GameData.inParty[slotOrder[i]] != 1) continue;
            if (slotStats[slotOrder[i]][0] == 6 || slotStats[slotOrder[i]][0] == 7) continue;
            ++count;
        }
        return count;
    }

    /**
     * 重新排列槽位顺序, 并把当前槽的计时推进到 60 或 25
     *
     * @param c 点击的槽位
     */
    void reorderSlots(int c) {
        // order and slotOrder are inverse permutations: order[slot] is a slot's position and
        // slotOrder[position] is the slot in it. Every branch rewrites both so they stay inverse.
        if (countAvailable() > 1) {

            if (order[c] == 0) {

                if (activeIndex==c) {
                    // Rotates the order left. For slotOrder {0,1,2} this gives {1,2,0}, and the
                    // slot in position 1 becomes active.
                    activeIndex = slotOrder[1];
                    order[slotOrder[2]] = 1;
                    slotOrder[1] =slotOrder[2];
                    order[slotOrder[0]]=2;
                    slotOrder[2]=slotOrder[0];
                    order[activeIndex]=0;
                    slotOrder[0]=activeIndex;
                }else if(cursor2==1){
                    cursor2 = 0;
                    activeIndex = slotOrder[1];
                    order[slotOrder[2]] = 1;
                    slotOrder[1] =slotOrder[2];
                    order[slotOrder[0]]=2;
                    slotOrder[2]=slotOrder[0];
                    order[activeIndex]=0;
                    slotOrder[0]=activeIndex;

                }else if(cursor2==2){
                    cursor2 = 1;
                    activeIndex = slotOrder[2];
                    order[slotOrder[0]] = 2;
                    slotOrder[2] =slotOrder[0];
                    order[slotOrder[1]]=0;
                    slotOrder[0]=slotOrder[1];
                    order[activeIndex]=1;
                    slotOrder[1]=activeIndex;
                }

                if (cursor2 == 0) {
                    // tick advances every other timer by tmp, then the active slot is raised by
                    // hand. For example, a timer of 40 gives tmp 20, and the active slot ends at
                    // exactly 60.
                    int tmp = 60 - slotStats[activeIndex][2];
                    tick(tmp);
                    slotStats[activeIndex][2] += tmp;
                } else if (cursor2 == 1) {
                    // When cursor2 is 1, the active slot is brought to 25 instead of 60.
                    int tmp = 25 - slotStats[activeIndex][2];
                    tick(tmp);
                    slotStats[activeIndex][2] += tmp;
                }


            } else if (order[c] == 1) {
                if (activeIndex==c){
                    activeIndex = slotOrder[2];
                    order[slotOrder[1]] = 2;
                    slotOrder[2]=slotOrder[1];
                    order[activeIndex]=1;
                    slotOrder[1]=activeIndex;

                }else if (cursor2 == 0) {
                    order[slotOrder[2]] = 1;
                    slotOrder[1] =slotOrder[2];
                    order[c]=2;
                    slotOrder[2]=(byte)c;
                } else if (cursor2 == 2) {
                    cursor2 = 1;
                    activeIndex = slotOrder[2];
                    order[slotOrder[1]] = 2;
                    slotOrder[2] =slotOrder[1];
                    order[activeIndex]=1;
                    slotOrder[1]=activeIndex;
                }

                if (cursor2 == 1) {
                    int tmp = 25 - slotStats[activeIndex][2];
                    tick(tmp);
                    slotStats[activeIndex][2] += tmp;
                }
            } else if(order[c] == 2){
                if(activeIndex==c){
                    activeIndex = slotOrder[1];
                    cursor2 = 1;
                    int tmp = 25 - slotStats[activeIndex][2];
                    tick(tmp);
                    slotStats[activeIndex][2] += tmp;
                }
            }
        } else if (order[c] == 0) {
            if (activeIndex==c){
                activeIndex=slotOrder[1];
            } else {
                cursor2 = 0;
            }
            order[c] = 1;
            slotOrder[1]=(byte)c;
            order[activeIndex]=0;
            slotOrder[0]=activeIndex;
            int tmp = 60 - slotStats[activeIndex][2];
            tick(tmp);
            slotStats[activeIndex][2] += tmp;
        } else if (order[c] == 1) {
            if (activeIndex==c){
                activeIndex=slotOrder[0];
                cursor2 = 0;
                int tmp = 60 - slotStats[activeIndex][2];
                tick(tmp);
                slotStats[activeIndex][2] += tmp;
            }
        }
    }

    boolean canUseTile(int x, int y){
        boolean canUseBoolean=false;
        // tileMap is indexed [x][y]. A tile is usable only for one combination of mapId, subState,
        // chapter, tile id and event flag. Every other case returns false.
        byte tileId=tileMap[x][y];
        if(GameData.mapId==0){
            if(GameData.subState==1){

                if(tileId==2 && GameData.scene==2 && GameData.stage==1){
                    canUseBoolean=true;
                }

            }else if(GameData.subState==2){

                if(tileId==5 && y< 19 && GameData.eventFlags[4]==0){
                    canUseBoolean=true;
                }else if(tileId==2 && x >=30 && GameData.eventFlags[11]==1){
                    canUseBoolean=true;
                }

            }


        }else if(GameData.mapId==7) {
            if (tileId == 8 && GameData.eventFlags[5] == 1) {
                canUseBoolean = true;
            }
        }else if(GameData.mapId==9){
            if(GameData.subState==0){
                if(GameData.chapter==101){
                    if(tileId==10 && GameData.eventFlags[24]==1){
                        canUseBoolean=true;
                    }
                }else if(GameData.chapter==104){
                    if(tileId==18 && GameData.eventFlags[11]==0){
                        canUseBoolean=true;
                    }
                }
            }else if(GameData.subState==1){
                if( GameData.chapter==91 && tileId==10 && (GameData.eventFlags[61]==0
                        || GameData.eventFlags[61]==1)  ){
                    canUseBoolean=true;
                }
            }else if(GameData.subState==2){
                if(tileId==7 && (GameData.eventFlags[5]==0
                        || GameData.eventFlags[5]==2)){
                    canUseBoolean=true;
                }else if(tileId==11 && GameData.eventFlags[9]==1){
                    canUseBoolean=true;
                }
            }

        }else if(GameData.mapId==12){
            if(GameData.subState==1){
               if(GameData.chapter==92){
                   // Usable while flag 63 is below 7.
                   if(tileId==14 && GameData.eventFlags[63]<7){
                       canUseBoolean=true;
                   }
               }else if(GameData.chapter==93){
                   if(tileId==17 && GameData.eventFlags[22]==1){
                       canUseBoolean=true;
                   }
               }
            }
            
        }else if (GameData.mapId==15 ){
            if(GameData.subState==1){
                if(GameData.chapter==92){
                    if( tileId==4 && GameData.eventFlags[24]==0 ){
                        canUseBoolean=true;
                    }
                }else if(GameData.chapter==96){
                    if(tileId==5 && ( GameData.eventFlags[22]==0 || GameData.eventFlags[22]==2 )){
                        canUseBoolean=true;
                    }
                }

            }
        }

        return  canUseBoolean;
    };
}
