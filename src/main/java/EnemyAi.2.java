/**
 * Per-frame state for scripted scenes: story walks, the smelting result, retry, intro and
 * tutorial. Most update methods set keyConsumed at the end, and many clear needsRedraw once their
 * sequence has nothing left to animate.
 */
public class EnemyAi {
    static final int FRAME_LIMIT = 47;
    static final int DEFAULT_DELAY = 21;
    SaveManager random;

    SceneLoader imageLoader;
    SpriteSet[] sprites = new SpriteSet[4];

    int nextScreen;
    int delay;
    boolean needsRedraw;
    boolean keyConsumed;
    int cursor;
    int cursorRow;
    int cursorCol;
    int pageIndex;
    byte altMode;
    int elapsed;

    int blinkPhase;
    int hintShown;
    String message;
    int scenarioIndex;

    byte cellWidth;
    byte cellHeight;

    int counter;
    int moveX;
    int fieldAccum;
    byte direction2;

    byte flag;
    byte animFrame;

    int[][] slotStats = new int[3][8];

    byte activeIndex;
    byte[] order = {0, 1, 2};
    byte[] slotOrder = {0, 1, 2};

    byte cursor2;
    int delay2 = 0;
    byte[][] cells = new byte[3][2];

    byte actionId;

    byte[][] tileMap;
    SceneRenderer config;

    public int hitCount;
    public int coins;
    public int score;
    public byte direction = 0;
    public int timeLimit = 80;

    SpriteSet[] items;
    static public boolean debugMode = false;
    public boolean canScroll = false;

    /**
     * Runs each frame during a story sequence. It finds the branch for the current chapter and
     * scenarioStep, moves the hero, turns at waypoints and loads the next scenario text on
     * arrival. Steps without a branch stop redrawing, except in chapter 7, which has no fallback.
     * Chapters above 7 change nothing but the flags at the end.
     */
    void updateStory() {
        // Frees item icons 1 to 4 together, but only checks slot 1. Slot 0 is never touched here.
        if (this.config.itemIcons[1] != null) {
            this.config.itemIcons[1] = null;
            this.config.itemIcons[2] = null;
            this.config.itemIcons[3] = null;
            this.config.itemIcons[4] = null;
        }

        // Only slot 0 is checked, so the six portraits load together once and stay loaded across
        // calls.
        if (this.config.heroPortraits[0] == null) {
            this.config.heroPortraits[0] = this.imageLoader.loadImage("/image/common/face_1");
            this.config.heroPortraits[1] = this.imageLoader.loadImage("/image/common/face_2");
            this.config.heroPortraits[2] = this.imageLoader.loadImage("/image/common/face_3");
            this.config.heroPortraits[3] = this.imageLoader.loadImage("/image/common/face_4");
            this.config.heroPortraits[4] = this.imageLoader.loadImage("/image/common/face_6");
            this.config.heroPortraits[5] = this.imageLoader.loadImage("/image/common/face_7");
        }

        this.config.drawScene();
        switch(GameData.chapter) {
            case 0:
                if (GameData.scenarioStep == 1) {
                    // animFrame cycles 0 to 3. Even frames clear moveX and fieldAccum, and the
                    // walking branches check waypoints every frame.
                    ++this.animFrame;
                    if (this.animFrame == 4) {
                        this.animFrame = 0;
                    }

                    moveCursor(this.direction2);
                    if (this.animFrame % 2 == 0) {
                        this.moveX = 0;
                        this.fieldAccum = 0;
                    }

                    // The waypoints are exact tile matches, tested in this order. Arriving at the
                    // last one increments scenarioStep, so this branch stops running next frame.
                    if (GameData.heroX == 11 && GameData.heroY == 22) {
                        this.direction2 = 1;
                    } else if (GameData.heroX == 11 && GameData.heroY == 20) {
                        this.direction2 = 2;
                    } else if (GameData.heroX == 8 && GameData.heroY == 20) {
                        this.direction2 = 1;
                    } else if (GameData.heroX == 8 && GameData.heroY == 19) {
                        ++GameData.scenarioStep;
                        this.message = this.random.loadText("scenario_" + GameData.chapter + "_" + GameData.scenarioStep);
                        // the number sits in the two characters before the last '$'
                        this.scenarioIndex = Integer.parseInt(this.message.substring(this.message.lastIndexOf(36) - 2, this.message.lastIndexOf(36)).trim());
                    }
                } else {
                    this.needsRedraw = false;
                }
                break;
            case 1:
                if (GameData.scenarioStep == 1) {
                    ++this.animFrame;
                    if (this.animFrame == 4) {
                        this.animFrame = 0;
                    }

                    moveCursor(this.direction2);
                    if (this.animFrame % 2 == 0) {
                        this.moveX = 0;
                        this.fieldAccum = 0;
                    }

                    if (GameData.heroX < 24 && GameData.heroY == 15) {
                        this.direction2 = 3;
                    } else if (GameData.heroX == 24 && GameData.heroY == 15) {
                        this.direction2 = 1;
                    } else if (GameData.heroX == 24 && GameData.heroY == 10) {
                        ++GameData.scenarioStep;
                        this.tileMap[10][26] = 0;
                        this.message = this.random.loadText("scenario_" + GameData.chapter + "_" + GameData.scenarioStep);
                        this.scenarioIndex = Integer.parseInt(this.message.substring(this.message.lastIndexOf(36) - 2, this.message.lastIndexOf(36)).trim());
                    }
                } else if (GameData.scenarioStep == 6) {
                    ++this.animFrame;
                    if (this.animFrame == 4) {
                        this.animFrame = 0;
                    }

                    if (this.animFrame % 2 == 0) {
                        // On even frames the hero steps one tile left. The view scrolls by a whole
                        // tile while scrollOffsetX is 0 and viewTileX is positive; otherwise the
                        // sub-tile offset moves down to its floor of -(cellWidth - 1) * 2, which
                        // is -14 for cellWidth 8. At the floor the hero does not move.
                        if (GameData.scrollOffsetX == 0 && GameData.viewTileX > 0) {
                            --GameData.viewTileX;
                            --GameData.heroX;
                        } else if (GameData.scrollOffsetX > -(this.cellWidth - 1) * 2) {
                            --GameData.scrollOffsetX;
                            --GameData.heroX;
                        }
                    } else if (GameData.scrollOffsetX == 0 && GameData.viewTileX > 0) {
                        this.moveX = 1;
                    } else if (GameData.scrollOffsetX > -(this.cellWidth - 1) * 2) {
                        --GameData.scrollOffsetX;
                    }

                    if (this.animFrame % 2 == 0) {
                        this.moveX = 0;
                        this.fieldAccum = 0;
                    }

                    if (GameData.heroX == 7 && GameData.heroY == 7) {
                        ++GameData.scenarioStep;
                        this.message = this.random.loadText("scenario_" + GameData.chapter + "_" + GameData.scenarioStep);
                        this.scenarioIndex = Integer.parseInt(this.message.substring(this.message.lastIndexOf(36) - 2, this.message.lastIndexOf(36)).trim());
                    }
                } else if (GameData.scenarioStep == 8) {
                    ++this.animFrame;
                    if (this.animFrame == 4) {
                        this.animFrame = 0;
                    }

                    if (this.animFrame % 2 == 0) {
                        // This is the vertical version of the chapter 1, step 6 walk. It uses
                        // viewTileY, scrollOffsetY and cellHeight, and on odd frames it sets
                        // fieldAccum instead of moveX.
                        if (GameData.scrollOffsetY == 0 && GameData.viewTileY > 0) {
                            --GameData.viewTileY;
                            --GameData.heroY;
                        } else if (GameData.scrollOffsetY > -(this.cellHeight - 1) * 2) {
                            --GameData.scrollOffsetY;
                            --GameData.heroY;
                        }
                    } else if (GameData.scrollOffsetY == 0 && GameData.viewTileY > 0) {
                        this.fieldAccum = 1;
                    } else if (GameData.scrollOffsetY > -(this.cellHeight - 1) * 2) {
                        --GameData.scrollOffsetY;
                    }

                    if (this.animFrame % 2 == 0) {
                        this.moveX = 0;
                        this.fieldAccum = 0;
                    }

                    if (GameData.heroX == 7 && GameData.heroY == 6) {
                        ++GameData.scenarioStep;
                        this.tileMap[4][7] = 0;
                        this.message = this.random.loadText("scenario_" + GameData.chapter + "_" + GameData.scenarioStep);
                        this.scenarioIndex = Integer.parseInt(this.message.substring(this.message.lastIndexOf(36) - 2, this.message.lastIndexOf(36)).trim());
                    }
                } else if (GameData.scenarioStep == 12) {
                    ++this.elapsed;
                    // Because the test is > 6, this waits 7 calls. elapsed is reset so the next
                    // timed step starts from 0.
                    if (this.elapsed > 6) {
                        this.elapsed = 0;
                        ++GameData.scenarioStep;
                        this.message = this.random.loadText("scenario_" + GameData.chapter + "_" + GameData.scenarioStep);
                        this.scenarioIndex = Integer.parseInt(this.message.substring(this.message.lastIndexOf(36) - 2, this.message.lastIndexOf(36)).trim());
                    }
                } else {
                    this.needsRedraw = false;
                }
                break;
            case 2:
                if (GameData.scenarioStep == 13) {
                    ++this.animFrame;
                    if (this.animFrame == 4) {
                        this.animFrame = 0;
                    }

                    moveCursor(this.direction2);
                    if (this.animFrame % 2 == 0) {
                        this.moveX = 0;
                        this.fieldAccum = 0;
                    }

                    if (GameData.heroX == 6 && GameData.heroY == 15) {
                        this.direction2 = 3;
                    } else if (GameData.heroX == 10 && GameData.heroY == 15) {
                        ++GameData.scenarioStep;
                        this.message = this.random.loadText("scenario_" + GameData.chapter + "_" + GameData.scenarioStep);
                        this.scenarioIndex = Integer.parseInt(this.message.substring(this.message.lastIndexOf(36) - 2, this.message.lastIndexOf(36)).trim());
                    }
                } else if (GameData.scenarioStep == 16) {
                    ++this.animFrame;
                    if (this.animFrame == 4) {
                        this.animFrame = 0;
                    }

                    moveCursor(this.direction2);
                    if (this.animFrame % 2 == 0) {
                        this.moveX = 0;
                        this.fieldAccum = 0;
                    }

                    if (GameData.heroX == 11 && GameData.heroY == 36) {
                        this.direction2 = 1;
                    } else if (GameData.heroX == 11 && GameData.heroY == 32) {
                        ++GameData.scenarioStep;
                        this.tileMap[31][11] = 0;
                        this.message = this.random.loadText("scenario_" + GameData.chapter + "_" + GameData.scenarioStep);
                        this.scenarioIndex = Integer.parseInt(this.message.substring(this.message.lastIndexOf(36) - 2, this.message.lastIndexOf(36)).trim());
                    }
                } else if (GameData.scenarioStep == 18) {
                    ++this.animFrame;
                    if (this.animFrame == 4) {
                        this.animFrame = 0;
                    }

                    moveCursor(this.direction2);
                    if (this.animFrame % 2 == 0) {
                        this.moveX = 0;
                        this.fieldAccum = 0;
                    }

                    if (GameData.heroX == 14 && GameData.heroY == 24) {
                        this.direction2 = 1;
                    } else if (GameData.heroX == 14 && GameData.heroY == 10) {
                        ++GameData.scenarioStep;
                        this.tileMap[31][11] = 0;
                        this.message = this.random.loadText("scenario_" + GameData.chapter + "_" + GameData.scenarioStep);
                        this.scenarioIndex = Integer.parseInt(this.message.substring(this.message.lastIndexOf(36) - 2, this.message.lastIndexOf(36)).trim());
                    }
                } else {
                    this.needsRedraw = false;
                }
                break;
            case 3:
                if (GameData.scenarioStep == 8) {
                    ++this.animFrame;
                    if (this.animFrame == 4) {
                        this.animFrame = 0;
                    }

                    moveCursor(this.direction2);
                    if (this.animFrame % 2 == 0) {
                        this.moveX = 0;
                        this.fieldAccum = 0;
                    }

                    if (GameData.heroX == 24 && GameData.heroY == 46) {
                        this.direction2 = 1;
                    } else if (GameData.heroX == 24 && GameData.heroY == 45) {
                        this.direction2 = 1;
                        ++GameData.scenarioStep;
                        this.message = this.random.loadText("scenario_" + GameData.chapter + "_" + GameData.scenarioStep);
                        this.scenarioIndex = Integer.parseInt(this.message.substring(this.message.lastIndexOf(36) - 2, this.message.lastIndexOf(36)).trim());
                    }
                } else if (GameData.scenarioStep == 10) {
                    ++this.elapsed;
                    // Because the test is > 8, this waits 9 calls.
                    if (this.elapsed > 8) {
                        this.elapsed = 0;
                        ++GameData.scenarioStep;
                        this.message = this.random.loadText("scenario_" + GameData.chapter + "_" + GameData.scenarioStep);
                        this.scenarioIndex = Integer.parseInt(this.message.substring(this.message.lastIndexOf(36) - 2, this.message.lastIndexOf(36)).trim());
                    }
                } else if (GameData.scenarioStep == 13) {
                    ++this.animFrame;
                    if (this.animFrame == 4) {
                        this.animFrame = 0;
                    }

                    moveCursor(this.direction2);
                    if (this.animFrame % 2 == 0) {
                        this.moveX = 0;
                        this.fieldAccum = 0;
                    }

                    if (GameData.heroX == 9 && GameData.heroY == 20) {
                        this.direction2 = 1;
                    } else if (GameData.heroX == 9 && GameData.heroY == 18) {
                        ++GameData.scenarioStep;
                        this.message = this.random.loadText("scenario_" + GameData.chapter + "_" + GameData.scenarioStep);
                        this.scenarioIndex = Integer.parseInt(this.message.substring(this.message.lastIndexOf(36) - 2, this.message.lastIndexOf(36)).trim());
                    }
                } else {
                    this.needsRedraw = false;
                }
                break;
            case 4:
                if (GameData.scenarioStep == 1) {
                    ++this.animFrame;
                    if (this.animFrame == 4) {
                        this.animFrame = 0;
                    }

                    moveCursor(this.direction2);
                    if (this.animFrame % 2 == 0) {
                        this.moveX = 0;
                        this.fieldAccum = 0;
                    }

                    // On column 32 the hero is steered toward row 44, then turned with direction 2
                    // on arrival. The step ends at column 30, row 44.
                    if (GameData.heroX == 32) {
                        if (GameData.heroY > 44) {
                            this.direction2 = 1;
                        } else if (GameData.heroY < 44) {
                            this.direction2 = 0;
                        } else {
                            this.direction2 = 2;
                        }
                    } else if (GameData.heroX == 30 && GameData.heroY == 44) {
                        ++GameData.scenarioStep;
                        this.message = this.random.loadText("scenario_" + GameData.chapter + "_" + GameData.scenarioStep);
                        this.scenarioIndex = Integer.parseInt(this.message.substring(this.message.lastIndexOf(36) - 2, this.message.lastIndexOf(36)).trim());
                    }
                } else if (GameData.scenarioStep == 4) {
                    ++this.animFrame;
                    if (this.animFrame == 4) {
                        this.animFrame = 0;
                    }

                    moveCursor(this.direction2);
                    if (this.animFrame % 2 == 0) {
                        this.moveX = 0;
                        this.fieldAccum = 0;
                    }

                    // Only the row is checked here, so any column on row 8 ends this step.
                    if (GameData.heroY == 8) {
                        ++GameData.scenarioStep;
                        this.message = this.random.loadText("scenario_" + GameData.chapter + "_" + GameData.scenarioStep);
                        this.scenarioIndex = Integer.parseInt(this.message.substring(this.message.lastIndexOf(36) - 2, this.message.lastIndexOf(36)).trim());
                    }
                } else if (GameData.scenarioStep == 8) {
                    ++this.animFrame;
                    if (this.animFrame == 4) {
                        this.animFrame = 0;
                    }

                    moveCursor(this.direction2);
                    if (this.animFrame % 2 == 0) {
                        this.moveX = 0;
                        this.fieldAccum = 0;
                    }

                    if (GameData.heroX == 32 && GameData.heroY == 17) {
                        this.direction2 = 1;
                    } else if (GameData.heroX == 32 && GameData.heroY == 11) {
                        ++GameData.scenarioStep;
                        this.message = this.random.loadText("scenario_" + GameData.chapter + "_" + GameData.scenarioStep);
                        this.scenarioIndex = Integer.parseInt(this.message.substring(this.message.lastIndexOf(36) - 2, this.message.lastIndexOf(36)).trim());
                    }
                } else {
                    this.needsRedraw = false;
                }
                break;
            case 5:
                if (GameData.scenarioStep == 1) {
                    ++this.animFrame;
                    if (this.animFrame == 4) {
                        this.animFrame = 0;
                    }

                    moveCursor(this.direction2);
                    if (this.animFrame % 2 == 0) {
                        this.moveX = 0;
                        this.fieldAccum = 0;
                    }

                    if (GameData.heroX == 23 && GameData.heroY == 16) {
                        this.direction2 = 1;
                    } else if (GameData.heroX == 23 && GameData.heroY == 7) {
                        this.tileMap[5][24] = 0;
                        this.tileMap[7][24] = 0;
                        ++GameData.scenarioStep;
                        this.message = this.random.loadText("scenario_" + GameData.chapter + "_" + GameData.scenarioStep);
                        this.scenarioIndex = Integer.parseInt(this.message.substring(this.message.lastIndexOf(36) - 2, this.message.lastIndexOf(36)).trim());
                    }
                } else {
                    this.needsRedraw = false;
                }
                break;
            case 6:
                if (GameData.scenarioStep == 4) {
                    ++this.animFrame;
                    if (this.animFrame == 4) {
                        this.animFrame = 0;
                    }

                    moveCursor(this.direction2);
                    if (this.animFrame % 2 == 0) {
                        this.moveX = 0;
                        this.fieldAccum = 0;
                    }

                    if (GameData.heroX == 24 && GameData.heroY == 29) {
                        this.direction2 = 1;
                        ++GameData.scenarioStep;
                        this.message = this.random.loadText("scenario_" + GameData.chapter + "_" + GameData.scenarioStep);
                        this.scenarioIndex = Integer.parseInt(this.message.substring(this.message.lastIndexOf(36) - 2, this.message.lastIndexOf(36)).trim());
                    }
                } else if (GameData.scenarioStep == 7) {
                    ++this.animFrame;
                    if (this.animFrame == 4) {
                        this.animFrame = 0;
                    }

                    moveCursor(this.direction2);
                    if (this.animFrame % 2 == 0) {
                        this.moveX = 0;
                        this.fieldAccum = 0;
                    }

                    if (GameData.heroX == 8 && GameData.heroY == 29) {
                        ++GameData.scenarioStep;
                        this.message = this.random.loadText("scenario_" + GameData.chapter + "_" + GameData.scenarioStep);
                        this.scenarioIndex = Integer.parseInt(this.message.substring(this.message.lastIndexOf(36) - 2, this.message.lastIndexOf(36)).trim());
                    }
                } else if (GameData.scenarioStep == 10) {
                    ++this.elapsed;
                    if (this.elapsed > 8) {
                        this.elapsed = 0;
                        ++GameData.scenarioStep;
                        this.message = this.random.loadText("scenario_" + GameData.chapter + "_" + GameData.scenarioStep);
                        this.scenarioIndex = Integer.parseInt(this.message.substring(this.message.lastIndexOf(36) - 2, this.message.lastIndexOf(36)).trim());
                    }
                } else {
                    this.needsRedraw = false;
                }
                break;
            case 7:
                // Chapter 7 repeats one walk over steps 0 to 3. Each pass starts from the same
                // placement at (16, 40), facing direction 1.
                if (GameData.scenarioStep >= 0 && GameData.scenarioStep < 4) {
                    ++this.animFrame;
                    if (this.animFrame == 4) {
                        this.animFrame = 0;
                    }

                    moveCursor(this.direction2);
                    if (this.animFrame % 2 == 0) {
                        this.moveX = 0;
                        this.fieldAccum = 0;
                        if (GameData.heroY == 34 || GameData.heroY == 28 || GameData.heroY == 22 || GameData.heroY == 16 || GameData.heroY == 10) {
                            ++this.elapsed;
                        }
                    }

                    // Chapter 7 advances once elapsed reaches the count parsed from the step's
                    // text. elapsed rises on even frames while heroY is on row 34, 28, 22, 16 or
                    // 10, so a count of 3 needs three such frames.
                    if (this.elapsed >= this.scenarioIndex) {
                        ++GameData.scenarioStep;
                        this.elapsed = 0;
                        this.imageLoader.unloadMapTiles();
                        this.resetState2();
                        this.placeSprite(2, 16, 40);
                        // The step has already been incremented, so step 1 means the first pass
                        // has just finished. Steps 1 to 3 pick the next map and rebuild it before
                        // the next text loads.
                        if (GameData.scenarioStep == 1) {
                            GameData.mapId = 12;
                        } else if (GameData.scenarioStep == 2) {
                            GameData.mapId = 9;
                        } else if (GameData.scenarioStep == 3) {
                            GameData.mapId = 0;
                        } else {
                            this.elapsed = 0;
                            this.message = null;
                            this.random.stopTimer();
                            // Step 4 ends the sequence. The early return skips the canScroll check
                            // and keyConsumed at the end of the method.
                            this.startLevel(5, 27);
                            return;
                        }

                        this.imageLoader.buildMapData(2, 0);
                        this.direction2 = 1;
                        this.elapsed = 0;
                        this.message = null;
                        this.message = this.random.loadText("scenario_" + GameData.chapter + "_" + GameData.scenarioStep);
                        this.scenarioIndex = Integer.parseInt(this.message.substring(this.message.lastIndexOf(36) - 2, this.message.lastIndexOf(36)).trim());
                    }
                }
        }

        // This runs after the branches above, so canScroll overrides any needsRedraw = false they
        // set this frame.
        if (this.canScroll) {
            this.needsRedraw = true;
        }

        this.keyConsumed = true;
    }

    /**
     * With cursor 4, this waits 6 calls and then takes the next cursor value from combineItems.
     * Result 6 plays the success sound and anything else plays the failure sound. With cursor 7,
     * redraw stops after 5 calls; elapsed is not reset there.
     */
    void updateSmeltResult() {
        this.config.paint2();
        if (this.cursor == 4) {
            ++this.elapsed;
            if (this.elapsed > 5) {
                this.cursor = this.combineItems();
                // In altMode 1 the timer stops first, then player, world and inventory data are
                // all written to slot 2.
                if (this.altMode == 1) {
                    this.random.stopTimer();
                    this.random.savePlayerData((short)2);
                    this.random.saveWorldData((short)2);
                    this.random.saveInventory((short)2);
                }

                if (this.cursor == 6) {
                    this.playSound("/sound/smeltely_ok.mid", false, 0);
                } else {
                    this.playSound("/sound/smeltely_fail.mid", false, 0);
                }

                this.elapsed = 0;
            }
        } else if (this.cursor == 7) {
            ++this.elapsed;
            if (this.elapsed > 4) {
                this.needsRedraw = false;
            }
        } else {
            this.needsRedraw = false;
        }

        this.keyConsumed = true;
    }

    /**
     * With cursorRow 1, this waits 8 calls. Then it uses up one of item 2 if the player has any,
     * resets the screen fields and moves to the map chosen by storyFlags[28].
     */
    void updateRetry() {
        this.config.drawMap();
        if (this.cursorRow == 1) {
            ++this.elapsed;
            if (this.elapsed > 7) {
                int itemIndex = findItemIndex(2);
                // 99 is the not-found result checked here. Without that check the inventory lookup
                // would use 99 as an index.
                if (itemIndex != 99) {
                    --GameData.inventory[itemIndex][1];
                    // 111 marks an emptied slot
                    if (GameData.inventory[itemIndex][1] <= 0) {
                        GameData.inventory[itemIndex][0] = 111;
                    }
                }

                this.cursor = 0;
                this.cursorRow = 0;
                this.cursorCol = 0;
                this.pageIndex = 0;
                this.animFrame = 0;
                this.flag = 0;
                this.direction2 = 0;
                this.elapsed = 0;
                this.delay = 5;
                // Only the values 0, 9, 12 and 15 choose a map. For any other value, mapId stays
                // as it was and loadNewRegion is not called, but the screen change below still
                // happens.
                if (GameData.storyFlags[28] == 0) {
                    GameData.mapId = 1;
                    loadNewRegion(2, (byte)81);
                } else if (GameData.storyFlags[28] == 9) {
                    GameData.mapId = 10;
                    loadNewRegion(2, (byte)82);
                } else if (GameData.storyFlags[28] == 12) {
                    GameData.mapId = 32;
                    loadNewRegion(2, (byte)81);
                } else if (GameData.storyFlags[28] == 15) {
                    GameData.mapId = 14;
                    loadNewRegion(2, (byte)81);
                }

                this.elapsed = 0;
                // nextScreen takes delay, which was set to 5 above. delay is then cleared for the
                // next screen.
                this.nextScreen = this.delay;
                this.delay = 0;
            }
        } else {
            this.needsRedraw = false;
        }

        this.keyConsumed = true;
    }

    /**
     * Does nothing until elapsed passes 13. It then pins elapsed at 15, so while delay2 is 99 the
     * test keeps passing every call. keyConsumed is set only when the screen actually changes.
     */
    void updateIntro() {
        this.config.drawSelectionPanel();
        if (this.elapsed > 13) {
            this.elapsed = 15;
            if (this.delay2 != 99) {
                this.delay2 = 0;
                this.elapsed = 0;
                this.animFrame = 0;
                if (this.delay == 6) {
                    // delay 6 reuses scenarioIndex as a facing direction. The value is cast to
                    // byte.
                    this.direction2 = (byte)this.scenarioIndex;
                } else if (GameData.mapId == 21 && GameData.chapter == 5 && GameData.scenarioStep == 0) {
                    this.message = this.random.loadText("scenario_" + GameData.chapter + "_" + GameData.scenarioStep);
                    this.scenarioIndex = Integer.parseInt(this.message.substring(this.message.lastIndexOf(36) - 2, this.message.lastIndexOf(36)).trim());
                    this.delay = 7;
                }

                this.nextScreen = this.delay;
                this.delay = 0;
                this.keyConsumed = true;
            }
        }
    }

    // When actionId is 25, finishes once blinkPhase * 100 passes the screen extent plus 250
    void checkEndCondition() {
        advanceScript();

        this.config.paint();
        this.keyConsumed = true;
        if (actionId == 25) {
            int i = 0;
            // The larger dimension sets the distance. For example, width 240 and height 320 with
            // centerY 160 give 480, so blinkPhase must pass 7.3, meaning 8, before the level
            // starts.
            if (this.config.width > this.config.height) {
                i = this.config.width + this.config.centerX;
            } else {
                i = this.config.height + this.config.centerY;
            }

            if (this.blinkPhase * 100 > i + 250) {
                this.config.borderImages[0] = null;
                this.cursor = 0;
                actionId = 0;
                this.blinkPhase = 0;
                GameData.hp[0] = 45;
                GameData.maxHp[0] = 45;
                this.startLevel(61, 5);
            }
        }
    }

    /**
     * The method always updates the game, draws the tutorial and flips blinkPhase between 0 and 1
     * on every call. actionId 24, 16 and 31 each do extra setup first.
     */
    void loadTutorial() {
        if (this.actionId == 24) {
            // items has 4 slots, the same as sprites. If sprites grows, this copy indexes past the
            // end. Sprites that are moved are cleared from sprites, so each one is held by only
            // one of the two arrays.
            this.items = new SpriteSet[4];

            for(int i = this.sprites.length - 1; i >= 0; --i) {
                if (this.sprites[i] != null) {
                    this.items[i] = this.sprites[i];
                    this.sprites[i] = null;
                }
            }
        }

        this.updateGame();
        this.config.drawTutorial();
        if (this.blinkPhase == 0) {
            this.blinkPhase = 1;
        } else {
            this.blinkPhase = 0;
        }

        if (this.actionId == 16) {
            GameData.hp[0] = 45;
            GameData.maxHp[0] = 45;
            GameData.mp[0] = 10;
            GameData.maxMp[0] = 10;
            // Each inventory row is an item id followed by a count. The tutorial starts with one
            // each of items 0, 3 and 8.
            GameData.inventory[0][0] = 0;
            GameData.inventory[0][1] = 1;
            GameData.inventory[1][0] = 3;
            GameData.inventory[1][1] = 1;
            GameData.inventory[2][0] = 8;
            GameData.inventory[2][1] = 1;
            // hintShown 0 starts the level at once. Otherwise the hint text is shown first and
            // hintShown is cleared.
            if (this.hintShown == 0) {
                this.actionId = 0;
                this.blinkPhase = 0;
                this.direction2 = 0;
                this.startLevel(61, 5);
            } else {
                this.message = this.random.loadText("tutorial_0");
                this.scenarioIndex = Integer.parseInt(this.message.substring(this.message.lastIndexOf(36) - 2, this.message.lastIndexOf(36)).trim());
                this.hintShown = 0;
                this.actionId = 0;
            }
        } else if (this.actionId == 31) {
            this.activeIndex = 0;
            this.order[0] = 0;
            this.order[1] = 1;
            this.order[2] = 2;
            this.slotOrder[0] = 0;
            this.slotOrder[1] = 1;
            this.slotOrder[2] = 2;
            this.cursor2 = 0;
            // slotOrder was reset to 0, 1, 2 just above, so these stats land in slots 0, 1 and 2
            // in that order.
            this.slotStats[this.slotOrder[0]][2] = 60;
            this.slotStats[this.slotOrder[1]][2] = 25;
            this.slotStats[this.slotOrder[2]][2] = -10;
            if (this.hintShown == 0) {
                GameData.storyFlags[27] = 1;
                this.actionId = 0;
                this.blinkPhase = 0;
                this.startLevel(61, 5);
            } else {
                this.message = this.random.loadText("tutorial_9");
                this.scenarioIndex = Integer.parseInt(this.message.substring(this.message.lastIndexOf(36) - 2, this.message.lastIndexOf(36)).trim());
                this.hintShown = 0;
                // After the hint, actionId moves to 17 instead of 0.
                this.actionId = 17;
            }
        }

        this.keyConsumed = true;
    }
}
