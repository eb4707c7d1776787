import javax.microedition.lcdui.Graphics;

//////////////////////////////////////////////////////
//	Menu and in-game key handling.
//////////////////////////////////////////////////////
public class EnemyAi
{
    static final int CHOICE_COUNT = 4;
    SaveManager random;
    OptionsMenu listener;		                    // sound player/sound manager
    Graphics graphics;                       // graphics for screen
    int nextScreen;                                 // next screen we will change to
    int delay;                                      // screen to return to
    boolean needsRedraw;
    boolean keyConsumed;
    int cursor; 	                                    // location of cursor
    int cursorRow;
    byte altMode;
    int elapsed;
    int blinkPhase;
    byte mode;
    int scenarioIndex;
    int counter;
    int dirX;
    byte direction2;
    byte flag;
    boolean paused;
    boolean isVisible;
    int [][] targets = new int [3][3];
    int   delay2 = 0;
    boolean advance;
    GameState level2;
    public int hitCount;
    public int score;

    public boolean done = false;
    public boolean paused2 = false;
    public boolean firstRun = true;
    public static boolean deductEnabled = true;

    // rotate menu selection for new game
    public void handleTitleKey(int key) {
        if (key == -5) {
            keyConsumed = false;
            playSound("/sound/menu_select.wav", false, 1);
            if (altMode == 1) {
                byte [] temp = random.loadRecord("game_data_12");
                // A missing record or a zero at byte 8 sends the player to screen 37 instead of
                // starting; a non-null record must hold at least 9 bytes.
                if ((temp == null) || (temp[8] == 0)) {
                    nextScreen = 37;
                    needsRedraw = true;
                } else{
                    firstRun = false;
                    startLevel(3, 5);
                }
            } else {
                System.out.println("hehehe here is !");
                // Record name is built from mode, so mode 0 reads "game_data_10" and mode 1 reads
                // "game_data_11"; altMode 1 always reads "game_data_12".
                byte [] temp = random.loadRecord("game_data_1"+mode);
                if ((temp == null) || (temp[8] == 0)) {
                    nextScreen = 37;
                    needsRedraw = true;
                } else{
                    firstRun = false;
                    startLevel(3, 5);
                }
            }
        } else if ((altMode == 0) && (key == -1)) {
            playSound("/sound/menu_move.wav", false, 1);
            keyConsumed = false;

            // Mode wraps within 0..1 and only changes when altMode is 0.
            mode--;
            if (mode < 0)
                mode = 1;
            needsRedraw = true;
        } else if ((altMode == 0) && (key == -2)) {
            playSound("/sound/menu_move.wav", false, 1);
            keyConsumed = false;

            mode++;
            if (mode > 1)
                mode = 0;
            needsRedraw = true;
        } else if (key == -7) {
            playSound("/sound/menu_select.wav", false, 1);
            // Only delay 101 or 3 leaves the screen; any other value plays the sound and stays.
            if (delay == 101) {
                keyConsumed = false;

                mode = 0;
                cursor = 0;
                nextScreen = 101;
                needsRedraw = true;
            }
            if (delay == 3) {
                keyConsumed = false;

                cursorRow = 0;
                cursor = 6;
                nextScreen = 3;
                needsRedraw = true;
            }

        }

    }

    // moves cursor through the list
    public void handleLoadKey(int key) {
        if (key == -5) {
            keyConsumed = false;
            cursorRow++;
            // Rows wrap over 0..scenarioIndex-1; with scenarioIndex 0, key -3 leaves cursorRow at
            // -1.
            if (cursorRow >= scenarioIndex) {
                cursorRow = 0;
            }

            playSound("/sound/menu_move.wav", false, 1);
            needsRedraw = true;
        } else if (key == -3) {
            keyConsumed = false;
            cursorRow--;
            if (cursorRow < 0)
                cursorRow = scenarioIndex - 1;

            playSound("/sound/menu_move.wav", false, 1);
            needsRedraw = true;
        }
        //these two work the same.
        else if (key == -4) {
            keyConsumed = false;
            cursorRow++;
            if (cursorRow >= scenarioIndex) {
                cursorRow = 0;
            }

            playSound("/sound/menu_move.wav", false, 1);
            needsRedraw = true;
        } else if (key == -7) {
            keyConsumed = false;
            // The cursor and row restored here match the entry that opened this screen on screens
            // 3 and 19.
            if (delay == 3) {
                cursor = 4;
                cursorRow = 0;
            } else if (delay == 19) {
                cursor = 1;
                cursorRow = 1;
            }

            // Returns to the screen saved in delay, then clears delay so a later exit does not
            // reuse it.
            nextScreen = delay;
            delay = 0;
            playSound("/sound/menu_select.wav", false, 1);
            needsRedraw = true;
        }
    }

    // handle options menu key events
    public void handleOptionsKey2(int key) {
        // Keys -5 and -4 both step the selected option forward; -3 steps it back.
        if (key == -5) {
            keyConsumed = false;

            switch (cursorRow) {
                case 0: { // modify sound effects
                    // Sound level wraps within 0..1; level 0 releases the player and any other
                    // level resumes it.
                    GameData.soundLevel++;
                    if (GameData.soundLevel > 1)
                        GameData.soundLevel = 0;

                    listener.setVolume(GameData.soundLevel);
                    if (GameData.soundLevel == 0)
                        listener.releasePlayer();
                    else
                        listener.resumeIfNeeded();
                }
                break;
                case 1: { // modify dificulty
                    // Difficulty wraps within 0..4.
                    GameData.difficulty++;
                    if (GameData.difficulty > 4)
                        GameData.difficulty = 0;
                }
                break;
                case 2: { // modify game speed
                    // Game speed wraps within 0..9, so pressing past 9 gives 0.
                    GameData.gameSpeed++;
                    if (GameData.gameSpeed > 9)
                        GameData.gameSpeed = 0;
                }
                break;
            }
            playSound("/sound/menu_select.wav", false, 1);
            needsRedraw = true;
        } else if (key == -1) {
            keyConsumed = false;

            // Option rows wrap within 0..2.
            cursorRow--;
            if (cursorRow < 0)
                cursorRow = 2;
            playSound("/sound/menu_move.wav", false, 1);
            needsRedraw = true;
        } else if (key == -2) {
            keyConsumed = false;

            cursorRow++;
            if (cursorRow > 2)
                cursorRow = 0;
            playSound("/sound/menu_move.wav", false, 1);
            needsRedraw = true;
        } else if (key == -3) {
            keyConsumed = false;

            switch (cursorRow) {
                case 0: { // modify sound effects
                    GameData.soundLevel--;
                    if (GameData.soundLevel < 0)
                        GameData.soundLevel = 1;
                    listener.setVolume(GameData.soundLevel);
                    if (GameData.soundLevel == 0)
                        listener.releasePlayer();
                    else
                        listener.resumeIfNeeded();
                }
                break;
                case 1: { // modify dificulty
                    GameData.difficulty--;
                    if (GameData.difficulty < 0)
                        GameData.difficulty = 4;
                }
                break;
                case 2: { // modify game speed
                    GameData.gameSpeed--;
                    if (GameData.gameSpeed < 0)
                        GameData.gameSpeed = 9;
                }
                break;
            }
            playSound("/sound/menu_select.wav", false, 1);
            needsRedraw = true;
        } else if (key == -4) {
            keyConsumed = false;

            switch (cursorRow) {
                case 0: { // modify sound effects
                    GameData.soundLevel++;
                    if (GameData.soundLevel > 1)
                        GameData.soundLevel = 0;
                    listener.setVolume(GameData.soundLevel);
                    if (GameData.soundLevel == 0)
                        listener.releasePlayer();
                    else
                        listener.resumeIfNeeded();
                }
                break;
                case 1: { // modify dificulty
                    GameData.difficulty++;
                    if (GameData.difficulty > 4)
                        GameData.difficulty = 0;
                }
                break;
                case 2: { // modify game speed
                    GameData.gameSpeed++;
                    if (GameData.gameSpeed > 9)
                        GameData.gameSpeed = 0;
                }
                break;
            }
            playSound("/sound/menu_select.wav", false, 1);
            needsRedraw = true;
        } else if (key == -7) {
            keyConsumed = false;
            // Options are saved before leaving so the wrapped values persist.
            random.saveOptions();

            if (delay == 3) {
                cursor = 2;
                cursorRow = 0;
            } else if (delay == 19) {
                cursor = 1;
                cursorRow = 2;
            }
            nextScreen = delay;
            delay = 0;

            playSound("/sound/menu_select.wav", false, 1);
            needsRedraw = true;
        }
    }

    public void handleHelpKey(int key) {
        // Either -5 or -7 leaves help for screen 3 with cursor 3.
        if ((key == -5) || (key == -7)) {
            keyConsumed = false;

            cursorRow = 0;
            cursor = 3;
            nextScreen = 3;

            playSound("/sound/menu_select.wav", false, 1);
            needsRedraw = true;
        } else if (key == -3) {
            keyConsumed = false;
            // Help rows wrap within 0..3.
            cursorRow--;
            if (cursorRow < 0)
                cursorRow = 3;

            playSound("/sound/menu_move.wav", false, 1);
            needsRedraw = true;
        } else if (key == -4) {
            keyConsumed = false;
            cursorRow++;
            if (cursorRow >= 4)
                cursorRow = 0;

            playSound("/sound/menu_move.wav", false, 1);
            needsRedraw = true;
        }
    }

    // step through pages and then allow to exit
    public void handleScrollKey(int key) {
        if ((key == -5) && (blinkPhase == 0)) {
            keyConsumed = false;

            elapsed++;
            // elapsed stops at scenarioIndex - 1; the press that would pass the last page sets
            // blinkPhase, which blocks both keys from then on.
            if (elapsed >= scenarioIndex) {
                elapsed--;
                blinkPhase = 1;
            }
            needsRedraw = true;
        } else if ((key == -7) && (blinkPhase == 0)) {
            keyConsumed = false;

            blinkPhase = 1;
            needsRedraw = true;
        }
    }

    // handle in-game key event
    public void handleGameKey(int key) {


        // Fire and '5' both check the tile and skip every other branch of the chain.
        if ((key == -5) || (key == 53)) // fire or '5'
            checkTile();

        else if (key == -2) {
            // While already paused only flag follows the latest key; direction2 and dirX or
            // counter keep the values from the first press.
            if (paused)
                flag = 0;
            else {
                flag = 0;
                direction2 = 0;
                // Keys -2 and -1 set dirX to +1 and -1, keys -3 and -4 set counter to -1 and +1;
                // neither pair resets the other.
                dirX = 1;
            }
            paused = true;
            isVisible = true;
            needsRedraw = true;
        } else if (key == -1) {
            if (paused)
                flag = 1;
            else {
                flag = 1;
                direction2 = 1;
                dirX = -1;
            }
            paused = true;
            isVisible = true;
            needsRedraw = true;
        } else if (key == -3) {
            if (paused)
                flag = 2;
            else {
                flag = 2;
                direction2 = 2;
                counter = -1;
            }
            paused = true;
            isVisible = true;
            needsRedraw = true;
        } else if (key == -4) {
            if (paused)
                flag = 3;
            else {
                flag = 3;
                direction2 = 3;
                counter = 1;
            }
            paused = true;
            isVisible = true;
            needsRedraw = true;
        } else if (key == -6) {

            playSound("/sound/menu_select.wav", false, 1);
            nextScreen = 13;
            needsRedraw = true;
        } else if ((key == 42) && (GameData.debugMode == 2)) { // '*'
            nextScreen = 10;
            needsRedraw = true;
        } else if (key == 35) { // '#'

            playSound("/sound/menu_select.wav", false, 1);
            nextScreen = 19;
            // delay 5 is the screen these menus return to.
            delay = 5;
            needsRedraw = true;
        } else if (key == 48) { // '0'

            playSound("/sound/menu_select.wav", false, 1);
            // advance is cleared before opening screen 18.
            advance = false;
            cursor = 1;
            nextScreen = 18;
            delay = 5;
            needsRedraw = true;
        }

        // This block is outside the else-if chain, so '7' and '9' toggle paused2 and done even
        // after another branch ran.
        if (deductEnabled) {
            if (key == 55) { // '7'
                if (paused2)
                    paused2 = false;
                else
                    paused2 = true;
            }
            if (key == 57) { // '9'
                if (done)
                    done = false;
                else
                    done = true;
            }


        }
    }


}
