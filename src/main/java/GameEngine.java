import javax.microedition.lcdui.Graphics;

public class GameEngine {

    int fieldIndex;
    GameState level2;
    static final int moveEnemy = 2;
    static final int turnAtBoundary = 6;
    static final int getCellOffset = 54;
    SaveManager random;
    public boolean done = false;
    SceneLoader imageLoader;
    public int score;
    SceneRenderer config;
    public int timeLimit = 80;
    int nextScreen, delay;
    boolean advance, keyConsumed, needsRedraw;
    public int hitCount;
    int elapsed, scenarioIndex;
    String message;
    public int lastHit = 0;
    public int mode;
    byte[][] tileMap, mapB;
    byte limitValue = 40;
    int moveX, fieldAccum, dirX, counter;
    byte animFrame, direction2;
    public int maxAttempts = 6;
    Graphics graphics;
    byte[] stateFlags = {0, 0, 0};
    boolean blink;
    public static boolean overlayPending = false;
    public static boolean showOverlay = false;
    public byte overlapsPlayer(int actorIndex) {
        byte byte0 = 0;
        // This is the player's pixel position: tile times 16, less the scroll offsets times 8,
        // plus the sub-tile offset.
        int actorX = (GameState.playerTileX * 16) - (moveX * 8) + GameState.playerSubX * 8;
        int actorY = (GameState.playerTileY * 16) - (fieldAccum * 8) + GameState.playerSubY;
        int enemyX = level2.positions[actorIndex][0];
        int enemyY = level2.positions[actorIndex][1];
        int tolerance = timeLimit;
        // The test is a square box of half-width timeLimit around the enemy. With 80, an enemy at
        // (100,100) overlaps a player anywhere from (20,20) to (180,180).
        if ((actorX <= enemyX + tolerance) && (enemyX - tolerance <= actorX) && (actorY <= enemyY + tolerance) && (enemyY - tolerance <= actorY)) {
            byte0 = 1;
        }
        return byte0;
    }
    public int[] getSpriteCenter(int actorIndex) {
        int[] position = new int[2];
        int scaledOffsetX = level2.dirX[actorIndex] * maxAttempts;
        int scaledOffsetY = level2.dirY[actorIndex] * maxAttempts;
        position[0] = level2.positions[actorIndex][0] + scaledOffsetX;
        position[1] = level2.positions[actorIndex][1] + scaledOffsetY;
        return position;
    }
    public int[] getOffsetPosition(int dx, int dy, int actorIndex) {
        int[] position = new int[2];
        int scaledDx = dx * maxAttempts;
        int scaledDy = dy * maxAttempts;
        position[0] = level2.positions[actorIndex][0] + scaledDx;
        position[1] = level2.positions[actorIndex][1] + scaledDy;
        return position;
    }
    int delay2 = 0;
    int lastKey = 0;
    /**
     * While done is false, type-1 actors in state 0 chase the player with no bounds. Every other
     * actor, and all actors once done is set, patrol inside their bounds.
     */
    void updateActor(int actorIndex) {
        if (!done) {
            if (level2.type[actorIndex] == 1) {
                if (level2.state[actorIndex] != 0) {
                    stepBounded(actorIndex);
                } else {
                    stepIfFree(actorIndex);
                }
            } else {
                stepBounded(actorIndex);
            }
        } else {
            stepBounded(actorIndex);
        }
    }
    int[] offsetByTile(int[] position, int actorIndex) {
        int[] offsetPosition = new int[2];
        // This probes one full tile (16 pixels) ahead of the given pixel position in the current
        // direction. The resulting tile must lie inside the map arrays, or the lookup throws.
        offsetPosition[0] = position[0] + level2.dirX[actorIndex] * 16;
        offsetPosition[1] = position[1] + level2.dirY[actorIndex] * 16;
        int[] tilePosition = new int[2];
        tilePosition = pixelToTile(offsetPosition);
        return tilePosition;
    }
    void stepIfFree(int actorIndex) {
        // Movement goes straight into the positions array, since originalPosition refers to the
        // same array and is not a copy.
        int[] originalPosition = level2.positions[actorIndex];
        updateDirectionVector(actorIndex);
        int[] position = pixelToTile(getSpriteCenter(actorIndex));
        byte mapValue = mapB[position[1]][position[0]];
        byte tileValue = tileMap[position[1]][position[0]];
        // The cell tested is the one under the sprite's leading point, 6 pixels ahead of its
        // position. A step is taken only if that mapB cell is 0 and the tile value is not in
        // 1..50.
        if ((mapValue == 0) && (tileValue <= 0 || tileValue > 50)) {
            switch (level2.direction[actorIndex]) {
                case 0:
                    level2.positions[actorIndex][1] = level2.positions[actorIndex][1] + maxAttempts;
                    break;
                case 1:
                    level2.positions[actorIndex][1] = level2.positions[actorIndex][1] - maxAttempts;
                    break;
                case 2:
                    level2.positions[actorIndex][0] = level2.positions[actorIndex][0] - maxAttempts;
                    break;
                case 3:
                    level2.positions[actorIndex][0] = level2.positions[actorIndex][0] + maxAttempts;
                    break;
            }
        }
        updateDirectionVector(actorIndex);
        chooseDirection(actorIndex);
    }
    public boolean isAdjacentToPlayer(int actorIndex) {
        boolean isAdjacent = false;
        int[] tileCoords = pixelToTile(level2.positions[actorIndex]);
        int minX = tileCoords[0] - 1;
        int maxX = tileCoords[0] + 1;
        int minY = tileCoords[1] - 1;
        int maxY = tileCoords[1] + 1;
        if ((minX <= GameState.playerTileX) && (GameState.playerTileX <= maxX) && (minY <= GameState.playerTileY) && (GameState.playerTileY <= maxY)) {
            isAdjacent = true;
        }
        return isAdjacent;
    }
    /**
     * Moves an actor one step in its current direction, staying inside its bounds,
     * then possibly picks a random new direction and turns at the bounds.
     * @param actorIndex the index of the actor to move
     */
    void stepBounded(int actorIndex) {
        int[] originalPosition = level2.positions[actorIndex];
        // getSpriteCenter reads dirX/dirY, so the vector must match the current direction before
        // probing. A stale vector would test the wrong cell.
        updateDirectionVector(actorIndex);
        int[] position = pixelToTile(getSpriteCenter(actorIndex));
        byte mapValue = mapB[position[1]][position[0]];
        byte tileValue = tileMap[position[1]][position[0]];
        if ((mapValue == 0) && (tileValue <= 0 || tileValue > 50)) {
            switch (level2.direction[actorIndex]) {
                case 0:
                    // The limit is kept one step inside the bound, so the actor never steps past
                    // it. With maxY 200 and a step of 6, y stops below 194.
                    if (level2.positions[actorIndex][1] < (level2.maxY[actorIndex] - maxAttempts)) {
                        level2.positions[actorIndex][1] = level2.positions[actorIndex][1] + maxAttempts;
                    }
                    break;
                case 1:
                    if (level2.positions[actorIndex][1] > (level2.minY[actorIndex] + maxAttempts)) {
                        level2.positions[actorIndex][1] = level2.positions[actorIndex][1] - maxAttempts;
                    }
                    break;
                case 2:
                    if (level2.positions[actorIndex][0] > (level2.minX[actorIndex] + maxAttempts)) {
                        level2.positions[actorIndex][0] = level2.positions[actorIndex][0] - maxAttempts;
                    }
                    break;
                case 3:
                    if (level2.positions[actorIndex][0] < (level2.maxX[actorIndex] - maxAttempts)) {
                        level2.positions[actorIndex][0] = level2.positions[actorIndex][0] + maxAttempts;
                    }
                    break;
            }
        }
        updateDirectionVector(actorIndex);
        readDirection(actorIndex);
        turnAtBounds(actorIndex);
    }
    /**
     * Direction codes: 0 is down (+y), 1 is up, 2 is left, 3 is right. Any other value leaves both
     * components at 0, and the actor does not advance.
     */
    void updateDirectionVector(int actorIndex) {
        level2.dirY[actorIndex] = 0;
        level2.dirX[actorIndex] = 0;
        if (level2.direction[actorIndex] == 0) {
            level2.dirY[actorIndex] = 1;
        } else if (level2.direction[actorIndex] == 1) {
            level2.dirY[actorIndex] = -1;
        } else if (level2.direction[actorIndex] == 2) {
            level2.dirX[actorIndex] = -1;
        } else if (level2.direction[actorIndex] == 3) {
            level2.dirX[actorIndex] = 1;
        }
    }
    /**
     * With a chance of one in ten, gives the actor a random new direction.
     */
    void readDirection(int actorIndex) {
        if (random.nextRandom(10) == 1) {
            level2.direction[actorIndex] = (byte) random.nextRandom(4);
            updateDirectionVector(actorIndex);
        }
    }
    /**
     * Turns the actor towards the player, sidestepping when the tile ahead is blocked.
     */
    void chooseDirection(int actorIndex) {
        int[] offsetPosition = pixelToTile(level2.positions[actorIndex]);
        if (GameState.playerTileX == offsetPosition[0]) {
            level2.alignedX[actorIndex] = 1;
        } else {
            level2.alignedX[actorIndex] = 0;
        }
        if (GameState.playerTileY == offsetPosition[1]) {
            level2.alignedY[actorIndex] = 1;
        } else {
            level2.alignedY[actorIndex] = 0;
        }
        // Closing the column gap comes first and the row gap second. When the actor already shares
        // both column and row with the player, its direction is left as it was.
        if (level2.alignedX[actorIndex] == 0) {
            if (offsetPosition[0] < GameState.playerTileX) {
                level2.direction[actorIndex] = 3;
            } else {
                level2.direction[actorIndex] = 2;
            }
        } else if (level2.alignedY[actorIndex] == 0) {
            if (offsetPosition[1] < GameState.playerTileY) {
                level2.direction[actorIndex] = 0;
            } else {
                level2.direction[actorIndex] = 1;
            }
        }
        updateDirectionVector(actorIndex);
        int[] position = offsetByTile(level2.positions[actorIndex], actorIndex);
        byte mapValue = mapB[position[1]][position[0]];
        byte tileValue = tileMap[position[1]][position[0]];
        // A tile counts as passable if it is in 71..80, in 91..118, or in 81..90 with
        // isBlockedTile true, or if its mapB cell is 0. Only when the tile one step ahead fails
        // this does the actor try to sidestep.
        if ((!(tileValue >= 71 && tileValue < 81 || tileValue >= 91 && tileValue < 119 || (isBlockedTile(tileValue) && (tileValue >= 81 && tileValue < 91)) || mapValue == 0))) {
            // Vertical movers try left, then right. Horizontal movers try down, then up. Each side
            // needs both the diagonal cell and the cell straight to the side to be passable. If
            // neither side is open, the blocked direction is kept.
            if (level2.direction[actorIndex] == 0 || level2.direction[actorIndex] == 1) {
                if (isWalkable(level2.dirX[actorIndex] - 1, level2.dirY[actorIndex], actorIndex) && isWalkable(-1, 0, actorIndex)) {
                    level2.direction[actorIndex] = 2;
                } else if (isWalkable(level2.dirX[actorIndex] + 1, level2.dirY[actorIndex], actorIndex) && isWalkable(1, 0, actorIndex)) {
                    level2.direction[actorIndex] = 3;
                }
            } else if (level2.direction[actorIndex] == 2 || level2.direction[actorIndex] == 3) {
                if (isWalkable(level2.dirX[actorIndex], level2.dirY[actorIndex] + 1, actorIndex) && isWalkable(0, 1, actorIndex)) {
                    level2.direction[actorIndex] = 0;
                } else if (isWalkable(level2.dirX[actorIndex], level2.dirY[actorIndex] - 1, actorIndex) && isWalkable(0, -1, actorIndex)) {
                    level2.direction[actorIndex] = 1;
                }
            }
            updateDirectionVector(actorIndex);
        }
    }
    void turnAtBounds(int actorIndex) {
        int[] offsetPosition = getSpriteCenter(actorIndex);
        int x = offsetPosition[0];
        int y = offsetPosition[1];
        if (y >= level2.maxY[actorIndex]) {
            level2.direction[actorIndex] = 1;
        }
        if (y <= level2.minY[actorIndex]) {
            level2.direction[actorIndex] = 0;
        }
        // The checks run in order and later ones overwrite earlier ones. At a corner, the x bound
        // decides the new direction.
        if (x >= level2.maxX[actorIndex]) {
            level2.direction[actorIndex] = 2;
        }
        if (x <= level2.minX[actorIndex]) {
            level2.direction[actorIndex] = 3;
        }
        updateDirectionVector(actorIndex);
        int[] position = offsetByTile(level2.positions[actorIndex], actorIndex);
        byte mapValue = mapB[position[1]][position[0]];
        byte tileValue = tileMap[position[1]][position[0]];
        if ((!(tileValue >= 71 && tileValue < 81 || tileValue >= 91 && tileValue < 119 || (isBlockedTile(tileValue) && (tileValue >= 81 && tileValue < 91)) || mapValue == 0))) {
            if (level2.direction[actorIndex] == 0 || level2.direction[actorIndex] == 1) {
                if (canStepTo(level2.dirX[actorIndex] - 1, level2.dirY[actorIndex], actorIndex) && canStepTo(-1, 0, actorIndex)) {
                    level2.direction[actorIndex] = 2;
                } else if (canStepTo(level2.dirX[actorIndex] + 1, level2.dirY[actorIndex], actorIndex) && canStepTo(1, 0, actorIndex)) {
                    level2.direction[actorIndex] = 3;
                }
            } else if (level2.direction[actorIndex] == 2 || level2.direction[actorIndex] == 3) {
                if (canStepTo(level2.dirX[actorIndex], level2.dirY[actorIndex] + 1, actorIndex) && canStepTo(0, 1, actorIndex)) {
                    level2.direction[actorIndex] = 0;
                } else if (canStepTo(level2.dirX[actorIndex], level2.dirY[actorIndex] - 1, actorIndex) && canStepTo(0, -1, actorIndex)) {
                    level2.direction[actorIndex] = 1;
                }
            }
            updateDirectionVector(actorIndex);
        }
    }
    boolean canStepTo(int dx, int dy, int actorIndex) {
        int[] offsetPosition = getOffsetPosition(dx, dy, actorIndex);
        int[] position = offsetByTile(offsetPosition, actorIndex);
        byte mapValue = mapB[position[1]][position[0]];
        byte tileValue = tileMap[position[1]][position[0]];
        int offsetDx = dx * maxAttempts;
        int offsetDy = dy * maxAttempts;
        if (tileValue >= 71 && tileValue < 81 || tileValue >= 91 && tileValue < 119 || (isBlockedTile(tileValue) && (tileValue >= 81 && tileValue < 91)) || mapValue == 0) {
            // Unlike isWalkable, this also needs the shifted position to lie strictly inside the
            // actor's bounds. Staying inside on either axis is enough, so a step that leaves the x
            // range still passes if y stays inside.
            if (level2.positions[actorIndex][1] + offsetDy < level2.maxY[actorIndex] && level2.positions[actorIndex][1] + offsetDy > level2.minY[actorIndex])
                return true;
            else if (level2.positions[actorIndex][0] + offsetDx < level2.maxX[actorIndex] && level2.positions[actorIndex][0] + offsetDx > level2.minX[actorIndex])
                return true;
            else
                return false;
        } else {
            return false;
        }
    }
    boolean isWalkable(int dx, int dy, int actorIndex) {
        int[] offsetPosition = getOffsetPosition(dx, dy, actorIndex);
        int[] position = offsetByTile(offsetPosition, actorIndex);
        byte mapValue = mapB[position[1]][position[0]];
        byte tileValue = tileMap[position[1]][position[0]];
        int offsetDx = dx * maxAttempts;
        int offsetDy = dy * maxAttempts;
        if (tileValue >= 71 && tileValue < 81 || tileValue >= 91 && tileValue < 119 || (isBlockedTile(tileValue) && (tileValue >= 81 && tileValue < 91)) || mapValue == 0) {
            return true;
        } else {
            return false;
        }
    }
    void updateFrame() {
        config.drawWorld();
        // showOverlay is never cleared here, so the overlay is drawn on every frame while it is
        // set.
        if (showOverlay) {
            graphics.drawImage(config.image, config.x, config.y, Graphics.HCENTER | Graphics.VCENTER);
            overlayPending = false;
        }
        // animFrame cycles 0,1,2,3. Scroll offsets are cleared after moveCursor on frames 0 and 2
        // only.
        animFrame = (byte) (animFrame + 1);
        if (animFrame == 4) {
            animFrame = 0;
        }
        moveCursor(direction2);
        if (animFrame % 2 == 0) {
            moveX = 0;
            fieldAccum = 0;
        }
        if (GameState.chapter == 3 && GameState.stage == 3) {
            // This runs on every frame while the player stands in column 27, so the text is
            // fetched and parsed again each time.
            if (GameState.playerTileX == 27) {
                String scenarioKey = new StringBuffer().append("scenario_").append(GameState.chapter).append("_").append(GameState.stage).toString();
                message = random.loadText(scenarioKey);
                // The index is read from the two characters just before the last '$', trimmed, so
                // text ending "...12$" gives 12. The text must contain a '$' at position 2 or
                // later, and those two characters must parse as a number, or this throws.
                scenarioIndex = Integer.parseInt(message.substring(message.lastIndexOf('$') - 2, message.lastIndexOf('$')).trim());
                elapsed = 0;
                nextScreen = 7;
            }
        } else {
            // The checked cell is offset from the player by counter columns and dirX rows. Tile 37
            // or 38 switches to screen 2.
            if (((GameState.chapter > 3) || ((GameState.chapter == 3) && GameState.stage > 7)) && ((tileMap[GameState.playerTileY + dirX][GameState.playerTileX + counter] == 37) || (tileMap[GameState.playerTileY + dirX][GameState.playerTileX + counter] == 38))) {
                elapsed = 0;
                keyConsumed = false;
                nextScreen = 2;
            }
            // leaving the map at the left or right edge
            if (GameState.playerTileX == 1) {
                // The image id depends on playerFrame, and the choice of 81 or 82 is swapped
                // between the left edge (column 1) and the right edge (column 38). needsRedraw
                // ends up true.
                if (GameState.playerFrame == 32) {
                    elapsed = 0;
                    keyConsumed = false;
                    needsRedraw = false;
                    // The frame is kept in lastKey for use after the screen change.
                    lastKey = GameState.playerFrame;
                    delay2 = 99;
                    delay = 5;
                    nextScreen = 9;
                    needsRedraw = true;
                    imageLoader.startLoad(300, 81);
                } else if (GameState.playerFrame == 33) {
                    elapsed = 0;
                    keyConsumed = false;
                    needsRedraw = false;
                    lastKey = GameState.playerFrame;
                    delay2 = 99;
                    delay = 5;
                    nextScreen = 9;
                    needsRedraw = true;
                    imageLoader.startLoad(300, 82);
                }
            } else if (GameState.playerTileX == 38) {
                elapsed = 0;
                if (GameState.playerFrame == 32) {
                    elapsed = 0;
                    keyConsumed = false;
                    needsRedraw = false;
                    lastKey = GameState.playerFrame;
                    delay2 = 99;
                    delay = 5;
                    nextScreen = 9;
                    needsRedraw = true;
                    imageLoader.startLoad(300, 82);
                } else if (GameState.playerFrame == 33) {
                    elapsed = 0;
                    keyConsumed = false;
                    needsRedraw = false;
                    lastKey = GameState.playerFrame;
                    delay2 = 99;
                    delay = 5;
                    nextScreen = 9;
                    needsRedraw = true;
                    imageLoader.startLoad(300, 81);
                }
            }
        }
    }
}
