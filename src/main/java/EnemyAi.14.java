public class EnemyAi {
    SaveManager random;
    SceneLoader imageLoader;
    int nextScreen;
    int delay;
    int elapsed;
    String message;
    int scenarioIndex;
    byte direction2;
    byte activeIndex;
    byte mode2;
    byte[][] cells = new byte[3][2];
    static final int CHOICE_COUNT  = 4;
    static final int MAX_ROW_INDEX  = 6;
    GameState level2;
    SceneRenderer config;
    public int hitCount;
    public int maxAttempts = 6;
    public int fieldIndex = 0;
    public int moveLimit = 200;
    public int score;
    public int timeLimit = 80;
    public boolean done = false;
    public boolean canScroll = false;
    public boolean isBoss = false;

    /**
     * Picks the monster set and frame prefix for GameData.fieldId and loads them. Fields without a
     * case (31 to 33 and anything above 34) fall to default, as do 9, 12 and 15, and get no
     * monster.
     */
    void initFieldMonster() {
        int monsterIndex = 0;
        String framePrefix = null;
        this.canScroll = false;
        // Both flags are cleared first so values from the previous field never carry over into a
        // field that does not set them.
        this.isBoss = false;
        System.out.println(new StringBuffer().append("PlayerInfo.now_field = ").append(GameData.fieldId).toString());

        switch(GameData.fieldId) {
        case 1:
            this.canScroll = true;
            monsterIndex = 0;
            framePrefix = "/image/f_monster/mog_4_";
            break;
        case 2:
            this.canScroll = true;
            monsterIndex = 1;
            framePrefix = "/image/f_monster/mog_5_";
            break;
        case 3:
            this.canScroll = true;
            monsterIndex = 2;
            framePrefix = "/image/f_monster/mog_6_";
            break;
        case 4:
            this.canScroll = true;
            monsterIndex = 3;
            framePrefix = "/image/f_monster/mog_1_";
            this.isBoss = true;
            break;
        case 5:
            this.canScroll = true;
            monsterIndex = 4;
            framePrefix = "/image/f_monster/mog_1_";
            this.isBoss = true;
            break;
        case 6:
            this.canScroll = true;
            monsterIndex = 5;
            framePrefix = "/image/f_monster/mog_6_";
            break;
        case 7:
            this.canScroll = true;
            monsterIndex = 6;
            framePrefix = "/image/f_monster/mog_5_";
            break;
        case 8:
            this.canScroll = true;
            monsterIndex = 7;
            framePrefix = "/image/f_monster/mog_6_";
            break;
        case 9:
        // Case 9 shares the default branch, so a field id with no case leaves canScroll false and
        // framePrefix null.
        default:
            this.canScroll = false;
            break;
        case 10:
            this.canScroll = true;
            monsterIndex = 8;
            framePrefix = "/image/f_monster/mog_6_";
            break;
        case 11:
            this.canScroll = true;
            monsterIndex = 9;
            framePrefix = "/image/f_monster/mog_6_";
            break;
        case 12:
            this.canScroll = false;
            break;
        case 13:
            this.canScroll = true;
            monsterIndex = 10;
            framePrefix = "/image/f_monster/mog_3_";
            this.isBoss = true;
            break;
        case 14:
            this.canScroll = true;
            monsterIndex = 11;
            framePrefix = "/image/f_monster/mog_2_";
            break;
        case 15:
            this.canScroll = false;
            break;
        case 16:
            this.canScroll = true;
            monsterIndex = 12;
            framePrefix = "/image/f_monster/mog_2_";
            break;
        case 17:
            this.canScroll = true;
            monsterIndex = 13;
            framePrefix = "/image/f_monster/mog_1_";
            this.isBoss = true;
            break;
        case 18:
            this.canScroll = true;
            monsterIndex = 14;
            framePrefix = "/image/f_monster/mog_1_";
            this.isBoss = true;
            break;
        case 19:
            this.canScroll = true;
            monsterIndex = 15;
            framePrefix = "/image/f_monster/mog_2_";
            break;
        case 20:
            this.canScroll = true;
            monsterIndex = 16;
            framePrefix = "/image/f_monster/mog_3_";
            this.isBoss = true;
            break;
        case 21:
            this.canScroll = true;
            monsterIndex = 17;
            framePrefix = "/image/f_monster/mog_2_";
            break;
        case 22:
            this.canScroll = true;
            monsterIndex = 18;
            framePrefix = "/image/f_monster/mog_3_";
            this.isBoss = true;
            break;
        case 23:
            this.canScroll = true;
            monsterIndex = 19;
            framePrefix = "/image/f_monster/mog_2_";
            break;
        case 24:
            this.canScroll = true;
            monsterIndex = 20;
            framePrefix = "/image/f_monster/mog_2_";
            break;
        case 25:
            this.canScroll = true;
            monsterIndex = 21;
            framePrefix = "/image/f_monster/mog_2_";
            break;
        case 26:
            this.canScroll = true;
            monsterIndex = 22;
            framePrefix = "/image/f_monster/mog_2_";
            break;
        case 27:
            this.canScroll = true;
            monsterIndex = 23;
            framePrefix = "/image/f_monster/mog_2_";
            break;
        case 28:
            this.canScroll = true;
            monsterIndex = 24;
            framePrefix = "/image/f_monster/mog_2_";
            break;
        case 29:
            this.canScroll = true;
            monsterIndex = 25;
            framePrefix = "/image/f_monster/mog_2_";
            break;
        case 30:
            this.canScroll = true;
            monsterIndex = 26;
            framePrefix = "/image/f_monster/mog_2_";
            break;
        case 34:
            this.canScroll = true;
            monsterIndex = 27;
            framePrefix = "/image/f_monster/mog_2_";
            break;
        }

        // The guard keeps a null framePrefix from reaching loadMonsterFrames, where StringBuffer
        // would build names like "null1".
        if (this.canScroll) {
            this.loadMonsterFrames(monsterIndex, framePrefix);
            this.level2.shadowImage = this.imageLoader.loadImage("/image/f_monster/shadow");
        }

        if (this.isBoss) {
        }

        // These two resets run on every call, including fields with no monster.
        this.config.pendingMode = 0;
        this.config.pageIndex = 0;
    }

    /**
     * setIndex must be a valid index into pieceSets. pieceIcons, pieceState and pieceFlags must be
     * at least as long as the largest set, and pieceImages must hold at least six entries.
     */
    public void loadMonsterFrames(int setIndex, String framePrefix) {

        // pieceCount comes from the chosen set, so the loop below touches exactly that many slots.
        this.level2.pieceCount = this.level2.pieceSets[setIndex].length;
        this.level2.clear();
        this.level2.pieces = this.level2.pieceSets[setIndex];
        this.level2.hpMax = 100;
        this.level2.hp = 100;
        // These replace the field defaults (6, 200, 80) with the level's values each time a set
        // loads.
        this.maxAttempts = this.level2.attemptCount;
        this.moveLimit = this.level2.moveRange;
        this.timeLimit = this.level2.timer;

        for(int i = 0; i < this.level2.pieceCount; i++) {
            this.level2.pieceIcons[i] = this.tileToPixel(this.level2.pieces[i]);
            this.level2.pieceState[i] = 0;
            this.level2.pieceFlags[i] = 0;
            this.clampViewport(

                    i
            );
        }

        // six animation frames, numbered from 1
        for(int i = 0; i < 6; i++) {
            this.level2.pieceImages[i] = null;
            // For prefix "/image/f_monster/mog_2_" this loads "mog_2_1" through "mog_2_6".
            this.level2.pieceImages[i] = this.imageLoader.loadImage(new StringBuffer().append(framePrefix).append(i + 1).toString());
        }

    }

    /**
     * Returns true when the player stands in a trigger area for the current field, chapter and
     * subStage. It then sets nextScreen and, where needed, direction2, message and scenarioIndex.
     * Unlisted fields never trigger.
     */
    boolean checkScenarioEvent() {
        boolean triggered = false;
        switch(GameData.fieldId) {
        case 0:
        case 1:
        case 5:
        case 6:
        case 7:
        case 8:
        case 9:
        case 10:
        case 13:
        case 16:
        case 17:
        case 19:
        case 22:
        case 23:
        case 24:
        case 25:
        case 26:
        case 27:
        case 28:
        default:
            break;
        case 2:
            if (GameData.chapter == 1 && GameData.subStage == 1 && GameData.posX >= 22 && GameData.posX <= 24 && GameData.posY == 15) {
                // At posX 24 direction2 becomes 1; at 22 or 23 it becomes 3.
                if (GameData.posX == 24) {
                    this.direction2 = 1;
                } else {
                    this.direction2 = 3;
                }

                this.nextScreen = 7;
                triggered = true;
            }
            break;
        case 3:
            if (GameData.chapter == 1 && GameData.subStage == 5 && GameData.posX >= 13 && GameData.posX <= 17 && GameData.posY == 7) {
                // scenarioIndex must equal the number just before the last '$' in message. Here
                // that number is 1.
                this.message = "0$  \u9a6c\u9f99                   ? 1$";
                this.scenarioIndex = 1;
                this.nextScreen = 7;
                triggered = true;
            }
            break;
        case 4:
            if (GameData.chapter == 2 && GameData.subStage == 4 && GameData.posX >= 2 && GameData.posX <= 4 && GameData.posY == 13) {
                this.message = this.random.loadText(new StringBuffer().append("scenario_").append(GameData.chapter).append("_").append(GameData.subStage).toString());
                // 36 is '$'. The index is the two characters before the last '$', trimmed. For
                // text ending "  3$" this gives 3. Text without '$' gives substring(-3, -1), which
                // throws StringIndexOutOfBoundsException. A non-numeric pair throws
                // NumberFormatException.
                this.scenarioIndex = Integer.parseInt(this.message.substring(this.message.lastIndexOf(36) - 2, this.message.lastIndexOf(36)).trim());
                this.nextScreen = 7;
                triggered = true;
            }
            break;
        case 11:
            if (GameData.chapter == 2 && GameData.subStage == 15 && GameData.posX >= 11 && GameData.posX <= 15 && GameData.posY == 36) {
                this.message = "0$  \u9a6c\u9f99                   ? 1$";
                this.scenarioIndex = 1;
                this.nextScreen = 7;
                triggered = true;
            } else if (GameData.chapter == 2 && GameData.subStage == 18 && GameData.posX >= 12 && GameData.posX <= 16 && GameData.posY == 24) {
                // At posX 14 neither branch runs and direction2 keeps its previous value.
                if (GameData.posX > 14) {
                    this.direction2 = 2;
                } else if (GameData.posX < 14) {
                    this.direction2 = 3;
                }

                this.nextScreen = 7;
                triggered = true;
            }
            break;
        case 12:
            if (GameData.chapter == 3 && GameData.subStage == 7) {
                this.message = "0$  \u9a6c\u9f99                   ? 1$";
                this.scenarioIndex = 1;
                this.nextScreen = 7;
                triggered = true;
            } else if (GameData.eventFlags[16] == 0 && GameData.chapter < 6 && GameData.posX >= 8 && GameData.posX <= 17 && GameData.posY < 2) {
                this.message = "0$  \u9a6c\u9f99                   \u5317\u9762\u6709\u5f88\u591a\u9b54\u7269\uff0c\u5f88\u5371\u9669~1$  \u9a6c\u9f99                   \u98d8\u8fc7\u5927\u6d77\u53bb\u5357\u9762\u7684\u5ce1\u8c37! 2$";
                this.scenarioIndex = 2;
                GameData.eventFlags[16] = 1;
                // Only this trigger sets delay and uses nextScreen 8.
                this.delay = 5;
                this.nextScreen = 8;
                triggered = true;
            }
            break;
        case 14:
            if (GameData.chapter == 3 && GameData.subStage == 13 && GameData.posX >= 7 && GameData.posX <= 10 && GameData.posY == 20) {
                if (GameData.posX > 9) {
                    this.direction2 = 2;
                } else if (GameData.posX < 9) {
                    this.direction2 = 3;
                } else if (GameData.posX == 9) {
                    this.direction2 = 1;
                }

                this.nextScreen = 7;
                triggered = true;
           }
            break;
        case 15:
            if (GameData.chapter == 4 && GameData.subStage == 0 && GameData.posX == 34) {
                this.message = "0$ \u4f4f\u6c11                   \u54b3\u54b3... 1$";
                this.scenarioIndex = 1;
                this.nextScreen = 7;
                triggered = true;
            }
            break;
        case 18:
            if (GameData.chapter == 4 && GameData.subStage == 4 && GameData.posX >= 5 && GameData.posX <= 7 && GameData.posY == 11) {
                this.direction2 = 1;
                this.nextScreen = 7;
                triggered = true;
            }
            break;
        case 20:
            if (GameData.chapter == 4 && GameData.subStage == 8 && (GameData.posX == 27 || GameData.posX == 28) && GameData.posY == 17) {
                this.direction2 = 3;
                this.nextScreen = 7;
                triggered = true;
            }
            break;
        case 21:
            if (GameData.chapter == 5 && GameData.subStage == 1 && GameData.posY == 16) {
                if (GameData.posX > 23) {
                    this.direction2 = 2;
                } else if (GameData.posX < 23) {
                    this.direction2 = 3;
                } else if (GameData.posX == 23) {
                    this.direction2 = 1;
                }

                this.nextScreen = 7;
                triggered = true;
            }
            break;
        case 29:
            if (GameData.chapter == 6 && GameData.subStage == 4 && GameData.posX >= 14 && GameData.posX <= 17 && GameData.posY == 29) {
                this.direction2 = 3;
                this.nextScreen = 7;
                triggered = true;
            }
        }

        return triggered;
    }

    /**
     * An event is possible only once elapsed exceeds 30 and the field is not 0, 9, 12 or 15.
     * Fields 1 and 2 draw from nextRandom(20), the rest from nextRandom(12), and the draw must
     * equal 1.
     */
    boolean canTriggerEvent() {
        int roll = 0;
        boolean allowed = false;
        if (this.elapsed > 30 && GameData.fieldId != 0 && GameData.fieldId != 9 && GameData.fieldId != 12 && GameData.fieldId != 15) {
            if (GameData.fieldId == 1 || GameData.fieldId == 2) {
                roll = this.random.nextRandom(20);
            } else {
                roll = this.random.nextRandom(12);
            }

            if (roll == 1) {
                // strongest of items 86/87/88 held by active party members lowers the chance
                int wardLevel = 0;

                // Only slots whose partySlots entry is 1 count. The highest level found wins,
                // whatever the slot order.
                for(int slot = 0; slot < 3; ++slot) {
                    if (GameData.partySlots[slot] == 1) {
                        // Each slot's row is 30 + slot * 3 + 2, so slots 0, 1 and 2 read rows 32,
                        // 35 and 38, column 0.
                        if (GameData.itemTable[30 + slot * 3 + 2][0] == 86) {
                            if (wardLevel < 1) {
                                wardLevel = 1;
                            }
                        } else if (GameData.itemTable[30 + slot * 3 + 2][0] == 87) {
                            if (wardLevel < 2) {
                                wardLevel = 2;
                            }
                        } else if (GameData.itemTable[30 + slot * 3 + 2][0] == 88 && wardLevel < 3) {
                            wardLevel = 3;
                        }
                    }
                }

                // With no ward the event is allowed outright. Otherwise a second draw must pass:
                // nextRandom(3) not 2 for level 1, nextRandom(2) equal to 1 for level 2,
                // nextRandom(5) equal to 3 for level 3.
                if (wardLevel == 0) {
                    allowed = true;
                } else if (wardLevel == 1 && this.random.nextRandom(3) != 2) {
                    allowed = true;
                } else if (wardLevel == 2 && this.random.nextRandom(2) == 1) {
                   allowed = true;
                } else if (wardLevel == 3 && this.random.nextRandom(5) == 3) {
                   allowed = true;
                }
            }
        }

        return allowed;
    }
}
