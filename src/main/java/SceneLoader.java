/*
 * Loads and frees the images, text, music and map arrays that each screen change needs, on a
 * background thread, and writes the results into the shared view object and GameData. startLoad
 * records a mode and a code and starts the thread. run then either forwards the code to
 * view.loadNewRegion (modes 100, 200, 300) or first releases the resources named by mode and then
 * loads those named by code. It steps view.elapsed along the way, ends by setting view.nextScreen,
 * and clears view.running in finish. Images come from single .png resources or from .mpng packs of
 * length-prefixed records, and map layers and tile skip lists come from chunked .dat files indexed
 * through mapOffsets and tileOffsets. Load and unload methods come in pairs over the same renderer
 * slots, and loadImageRange fills only null slots, so a range must be cleared before it can be
 * refilled with different images.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

/**
 * mode and code are instance fields written by startLoad and read by run on the new thread, so a
 * second startLoad before a run ends would change what that run reads.
 */
public class SceneLoader implements Runnable {
  /**
   * First chunk index in /data/map.dat for each of the 35 stage ids, looked up by GameData.mapId;
   * buildMapData reads a stage's ground, block and overlay chunks at this index and the two after
   * it.
   */
  public int[] mapOffsets;
  /**
   * First chunk index in /nulldata/nullmap.dat for each stage id; buildMapData reads three
   * consecutive chunks from here as skip lists for the three tile-image layers.
   */
  public int[] tileOffsets;

  /**
   * Worker created fresh by each startLoad; finish drops the reference once a load completes.
   */
  Thread thread;
  /**
   * Chooses what run releases; 100, 200 and 300 instead choose which view.loadNewRegion call run
   * makes.
   */
  int mode;
  /**
   * Chooses what run loads; run may rewrite it to 6, 7 or 8 before copying it into
   * view.nextScreen.
   */
  int code;
  /**
   * Shared target of every load and unload: renderer image slots, map arrays, message text,
   * timers, save access and the screen-change fields.
   */
  EnemyAi view;

  /**
   * Builds both offset tables from a few fixed entries, filling every other entry with its
   * predecessor plus a fixed step.
   */
  public SceneLoader(EnemyAi view) {
    this.view = view;
    mapOffsets = new int[35];
    mapOffsets[0] = 0;
    mapOffsets[1] = 44;
    mapOffsets[10] = 108;
    mapOffsets[13] = 148;
    mapOffsets[16] = 200;
    // 빈 슬롯은 이전 값 + 4로 순차 채움
    for (int i = 0; i < 35; i++) {
      // Index 0 is always a fixed entry, so i - 1 is never negative, and the loop runs upward so
      // the predecessor is already final: mapOffsets[2] = 44 + 4 = 48, mapOffsets[9] = 44 + 8 * 4
      // = 76, mapOffsets[11] = 108 + 4 = 112.
      if (i != 0 && i != 1 && i != 10 && i != 13 && i != 16) {
        mapOffsets[i] = mapOffsets[i - 1] + 4;
      }
    }

    tileOffsets = new int[35];
    tileOffsets[0] = 0;
    tileOffsets[1] = 33;
    tileOffsets[6] = 39;
    tileOffsets[10] = 72;
    tileOffsets[13] = 102;
    tileOffsets[16] = 141;
    tileOffsets[19] = 144;
    tileOffsets[30] = 165;
    tileOffsets[32] = 168;
    // 빈 슬롯은 이전 값 + 3으로 순차 채움
    for (int i = 0; i < 35; i++) {
      // Same rule with a step of 3, for example tileOffsets[2] = 33 + 3 = 36, tileOffsets[11] = 72
      // + 3 = 75, tileOffsets[33] = 168 + 3 = 171.
      if (i != 0 && i != 1 && i != 6 && i != 10 && i != 13 && i != 16 && i != 19 && i != 30 && i != 32) {
        tileOffsets[i] = tileOffsets[i - 1] + 3;
      }
    }
  }

  /**
   * The fields are set before start, so run sees them; the caller is not blocked, and completion
   * shows up as view.running becoming false in finish.
   */
  public void startLoad(int mode, int code)
  {
    this.mode = mode;
    this.code = code;
    this.thread = new Thread(this);
    this.thread.start();
  }

  /**
   * Reached only at the end of run's try block, so when a step throws, view.running is not cleared
   * and the thread reference is kept.
   */
  public void finish() {
    this.view.running = false;
    this.thread = null;
  }

  /**
   * Three shapes: region-only modes, a release-then-load path for every other mode, and a final
   * publishing step that sets nextScreen. Any exception, including a failed number parse on loaded
   * text, is printed and ends the load without finish.
   */
  public void run() {
    try
    {
      // Modes 100, 200 and 300 only forward code to loadNewRegion. They do not unload or load any
      // images.
      if (mode == 100 || mode == 200)
      {
        // Mode 100 passes 0 and mode 200 passes 1 as the first argument; code is narrowed to a
        // byte, so 130 arrives as -126.
        if (mode == 100) {
          view.loadNewRegion(0, (byte) code);
        }
        else {
          view.loadNewRegion(1, (byte) code);
        }
        // elapsed is stepped six times and then zeroed, and nextScreen takes view.delay rather
        // than code.
        view.elapsed += 1;
        view.elapsed += 1;
        view.elapsed += 1;
        view.elapsed += 1;
        view.elapsed += 1;
        view.elapsed += 1;
        view.elapsed = 0;
        view.nextScreen = view.delay;
      } else if (mode == 300)
      {
        // Unlike 100 and 200, mode 300 leaves elapsed at its raised value and does not touch
        // nextScreen.
        view.loadNewRegion(2, (byte) code);
        view.elapsed += 1;
        view.elapsed += 1;
        view.elapsed += 1;
        view.elapsed += 1;
        view.elapsed += 1;
        view.elapsed += 1;
      } else {
        // 이전 화면 자원 해제
        if (mode == 3)
        {
          unloadMenuImages();
        } else if (mode == 4)
        {
          // These are the four prologue slots that code 4 fills; code 100 also uses
          // borderImages[0] for a face image.
          view.renderer.borderImages[0] = null;
          view.renderer.borderImages[1] = null;
          view.renderer.borderImages[2] = null;
          view.renderer.borderImages[3] = null;
        } else if (mode == 5)
        {
          // Leaving the field: going to an action screen (61 or 104) drops field images and map
          // tiles but keeps inventory images and the session; going to code 27 drops only field
          // images and keeps the map; any other code drops inventory, field and map and resets the
          // session.
          if (code != 61 && code != 104)
          {
            if (code == 27)
            {
              unloadFieldImages();
            } else {
              unloadInventoryImages();
              unloadFieldImages();
              unloadMapTiles();
              view.resetSession();
            }
          } else {
            unloadFieldImages();
            unloadMapTiles();
          }
        } else if (mode == 61)
        {
          // Mode 61 keeps inventory images, which is why the code 5 path taken after mode 61 does
          // not reload them.
          unloadActionImages();
          view.resetState();
        } else if (mode == 27)
        {
          unloadMenuImages();
        } else if (mode == 28)
        {
          // Mode 28 is the broadest release: action and inventory images plus both state and
          // session resets.
          unloadActionImages();
          unloadInventoryImages();
          view.resetState();
          view.resetSession();
        }

        // 새 화면 자원 로드
        if (code == 3) {
          // Menu images, followed by seven more elapsed steps.
          loadMenuImages();
          view.elapsed += 1;
          view.elapsed += 1;
          view.elapsed += 1;
          view.elapsed += 1;
          view.elapsed += 1;
          view.elapsed += 1;
          view.elapsed += 1;
        } else if (code == 4) {
          view.elapsed += 1;
          view.elapsed += 1;
          // Loaded text carries its scenario index in the two characters just before its last '$':
          // text ending in " 7$" gives " 7", trimmed and parsed to 7. Text with no '$' makes
          // substring throw, which ends the load in the catch; every later copy of this parse
          // behaves the same.
          view.message = view.saveManager.loadText("prologue");
          view.scenarioIndex = Integer.parseInt(
            view.message.substring(
              view.message.lastIndexOf('$') - 2,
              view.message.lastIndexOf('$')).trim());
          view.elapsed += 1;
          // Each slot is assigned directly, so a missing picture leaves null there rather than an
          // older image.
          view.renderer.borderImages[0] = loadImage("/image/intro/prologue_240_000");
          view.elapsed += 1;
          view.renderer.borderImages[1] = loadImage("/image/intro/prologue_240_001");
          view.elapsed += 1;
          view.renderer.borderImages[2] = loadImage("/image/intro/prologue_240_002");
          view.elapsed += 1;
          view.renderer.borderImages[3] = loadImage("/image/intro/prologue_240_003");
          view.elapsed += 1;
          view.playSound("/sound/prologue.mid", true, 0);
        } else if (code == 5) {
          // Return from an action screen: the stage map is rebuilt with type 2 and room 0, so
          // GameData.mapType and GameData.roomId end up as 2 and 0 whatever room was loaded
          // before.
          if (mode == 61)
          {
            // With altMode 1 the timer stops and player, world and inventory data are saved to
            // slot 2 before the map is rebuilt.
            if (view.altMode == 1) {
              view.saveManager.stopTimer();
              view.saveManager.savePlayerData((short)2);
              view.saveManager.saveWorldData((short)2);
              view.saveManager.saveInventory((short)2);
            }
            // buildMapData runs before loadFieldImages. On the 2 branch it reads GameData.mapId,
            // so the stage must already be set.
            buildMapData(2, 0);
            loadFieldImages();
            view.elapsed += 1;
            view.elapsed += 1;

            // 스테이지/챕터/장면에 따라 이어질 대사 선택
            if (GameData.mapId == 0 && GameData.chapter == 0 && GameData.scenarioStep == 0)
            {
              view.message = view.saveManager.loadText("scenario_" + GameData.chapter + "_" + GameData.scenarioStep);
              view.scenarioIndex = Integer.parseInt(
                view.message.substring(
                  view.message.lastIndexOf('$') - 2,
                  view.message.lastIndexOf('$')).trim());
              code = 7;
            } else if (GameData.mapId == 0 && GameData.chapter == 0 && GameData.scenarioStep == 3) {
              view.message = view.saveManager.loadText("scenario_" + GameData.chapter + "_" + GameData.scenarioStep);
              view.scenarioIndex = Integer.parseInt(
                view.message.substring(
                  view.message.lastIndexOf('$') - 2,
                  view.message.lastIndexOf('$')).trim());
              code = 7;
            } else if (GameData.mapId == 3 && GameData.chapter == 1 && GameData.scenarioStep == 11) {
              view.message = view.saveManager.loadText("scenario_" + GameData.chapter + "_" + GameData.scenarioStep);
              view.scenarioIndex = Integer.parseInt(
                view.message.substring(
                  view.message.lastIndexOf('$') - 2,
                  view.message.lastIndexOf('$')).trim());
              code = 7;
            } else if (GameData.mapId == 4 && GameData.chapter == 2 && GameData.scenarioStep == 3) {
              view.message = view.saveManager.loadText("scenario_" + GameData.chapter + "_" + GameData.scenarioStep);
              view.scenarioIndex = Integer.parseInt(
                view.message.substring(
                  view.message.lastIndexOf('$') - 2,
                  view.message.lastIndexOf('$')).trim());
              code = 7;
            } else if (GameData.mapId == 9) {
              // Stage 9 outside chapter 2 steps 9 to 11 loads the talk text "talk_9_1_2" instead,
              // sets delay to 5 and moves to screen 8; delay 5 is not one of the values 16 and 17
              // that override nextScreen at the end.
              if (GameData.chapter == 2 && (GameData.scenarioStep == 9 || GameData.scenarioStep == 10 || GameData.scenarioStep == 11)) {
                view.message = view.saveManager.loadText("scenario_" + GameData.chapter + "_" + GameData.scenarioStep);
                view.scenarioIndex = Integer.parseInt(
                  view.message.substring(
                    view.message.lastIndexOf('$') - 2,
                    view.message.lastIndexOf('$')).trim());
                code = 7;
              } else {
                view.message = view.saveManager.loadText("talk_" + GameData.mapId + "_1_2");
                view.scenarioIndex = Integer.parseInt(
                  view.message.substring(
                    view.message.lastIndexOf('$') - 2,
                    view.message.lastIndexOf('$')).trim());
                view.delay = 5;
                code = 8;
              }
            } else if (GameData.mapId == 11) {
              if (GameData.chapter == 2 && (GameData.scenarioStep == 20 || GameData.scenarioStep == 21)) {
                view.message = view.saveManager.loadText("scenario_" + GameData.chapter + "_" + GameData.scenarioStep);
                view.scenarioIndex = Integer.parseInt(
                  view.message.substring(
                    view.message.lastIndexOf('$') - 2,
                    view.message.lastIndexOf('$')).trim());
                code = 7;
              } else if (GameData.chapter == 2 && GameData.scenarioStep == 22) {
                GameData.scenarioStep = 23;
              }
            } else if (GameData.mapId == 4 && GameData.chapter == 3 && GameData.scenarioStep == 2) {
              view.message = view.saveManager.loadText("scenario_" + GameData.chapter + "_" + GameData.scenarioStep);
              view.scenarioIndex = Integer.parseInt(
                view.message.substring(
                  view.message.lastIndexOf('$') - 2,
                  view.message.lastIndexOf('$')).trim());
              code = 7;
            } else if (GameData.mapId == 32 || GameData.mapId == 33) {
              // Scenario steps 4 to 6 set direction2 to 2; otherwise direction2 takes the
              // scenarioIndex left over from the last parsed text, narrowed to a byte, and the
              // next screen is 6.
              if (GameData.chapter == 3 && (GameData.scenarioStep == 4 || GameData.scenarioStep == 5 || GameData.scenarioStep == 6)) {
                view.message = view.saveManager.loadText("scenario_" + GameData.chapter + "_" + GameData.scenarioStep);
                view.scenarioIndex = Integer.parseInt(
                  view.message.substring(
                    view.message.lastIndexOf('$') - 2,
                    view.message.lastIndexOf('$')).trim());
                view.direction2 = 2;
                code = 7;
              } else {
                view.direction2 = (byte) view.scenarioIndex;
                code = 6;
              }
            } else if (GameData.mapId == 12 && GameData.chapter == 3 && GameData.scenarioStep == 12) {
              view.message = view.saveManager.loadText("scenario_" + GameData.chapter + "_" + GameData.scenarioStep);
              view.scenarioIndex = Integer.parseInt(
                view.message.substring(
                  view.message.lastIndexOf('$') - 2,
                  view.message.lastIndexOf('$')).trim());
              code = 7;
            } else if (GameData.mapId == 14 && GameData.chapter == 3 && GameData.scenarioStep == 15) {
              view.message = view.saveManager.loadText("scenario_" + GameData.chapter + "_" + GameData.scenarioStep);
              view.scenarioIndex = Integer.parseInt(
                view.message.substring(
                  view.message.lastIndexOf('$') - 2,
                  view.message.lastIndexOf('$')).trim());
              code = 7;
            } else if (GameData.mapId == 18 && GameData.chapter == 4 && GameData.scenarioStep == 6) {
              // flags[17] is set after this build; buildMapData tests it only on stage 15, so the
              // effect appears on a later stage 15 build.
              GameData.flags[17] = 1;
              view.message = view.saveManager.loadText("scenario_" + GameData.chapter + "_" + GameData.scenarioStep);
              view.scenarioIndex = Integer.parseInt(
                view.message.substring(
                  view.message.lastIndexOf('$') - 2,
                  view.message.lastIndexOf('$')).trim());
              code = 7;
            } else if (GameData.mapId == 21 && GameData.chapter == 5 && GameData.scenarioStep == 3) {
              view.message = view.saveManager.loadText("scenario_" + GameData.chapter + "_" + GameData.scenarioStep);
              view.scenarioIndex = Integer.parseInt(
                view.message.substring(
                  view.message.lastIndexOf('$') - 2,
                  view.message.lastIndexOf('$')).trim());
              code = 7;
            } else if (GameData.mapId == 24 && GameData.chapter == 6 && (GameData.scenarioStep == 1 || GameData.scenarioStep == 2 || GameData.scenarioStep == 3)) {
              view.message = view.saveManager.loadText("scenario_" + GameData.chapter + "_" + GameData.scenarioStep);
              view.scenarioIndex = Integer.parseInt(
                view.message.substring(
                  view.message.lastIndexOf('$') - 2,
                  view.message.lastIndexOf('$')).trim());
              code = 7;
            } else if (GameData.mapId == 29 && GameData.chapter == 6 && GameData.scenarioStep == 6) {
              view.message = view.saveManager.loadText("scenario_" + GameData.chapter + "_" + GameData.scenarioStep);
              view.scenarioIndex = Integer.parseInt(
                view.message.substring(
                  view.message.lastIndexOf('$') - 2,
                  view.message.lastIndexOf('$')).trim());
              code = 7;
            } else if (GameData.mapId == 31 && GameData.chapter == 6 && (GameData.scenarioStep == 9 || GameData.scenarioStep == 12)) {
              view.message = view.saveManager.loadText("scenario_" + GameData.chapter + "_" + GameData.scenarioStep);
              view.scenarioIndex = Integer.parseInt(
                view.message.substring(
                  view.message.lastIndexOf('$') - 2,
                  view.message.lastIndexOf('$')).trim());
              code = 7;
            }

            view.elapsed += 1;
            view.elapsed += 1;
            view.elapsed += 1;
            view.elapsed += 1;
            // Stage 12, chapter 0, step 8 is the one case with fixed music; every other case lets
            // playSoundForType choose by stage id.
            if (GameData.mapId == 12 && GameData.chapter == 0 && GameData.scenarioStep == 8) {
              view.playSound("/sound/field_3.mid", true, 0);
            } else {
              view.playSoundForType(GameData.mapId);
            }
          } else if (mode == 27) {
            // The stage is forced to 24 before loadNewRegion and before the text lookup, so both see
            // stage 24.
            GameData.mapId = 24;
            // This branch neither saves nor calls buildMapData; field images are loaded after the
            // optional chapter 7 step 4 text.
            view.loadNewRegion(2, (byte) 82);
            if (GameData.chapter == 7 && GameData.scenarioStep == 4) {
              view.message = view.saveManager.loadText("scenario_" + GameData.chapter + "_" + GameData.scenarioStep);
              view.scenarioIndex = Integer.parseInt(
                view.message.substring(
                  view.message.lastIndexOf('$') - 2,
                  view.message.lastIndexOf('$')).trim());
              code = 7;
            }
            view.elapsed += 1;
            view.elapsed += 1;
            loadFieldImages();
            view.elapsed += 1;
            view.elapsed += 1;
            view.elapsed += 1;
            view.elapsed += 1;
          } else {
            // Any other mode reaching code 5 restores a saved game: slot 2 when altMode is 1,
            // otherwise the slot numbered by view.mode, the view's own field and not this class's
            // mode.
            if (view.altMode == 1) {
              view.saveManager.loadPlayerData((short)2);
              view.saveManager.loadWorldData((short)2);
              view.saveManager.loadInventory((short)2);
            } else {
              view.saveManager.loadPlayerData((short) view.mode);
              view.saveManager.loadWorldData((short) view.mode);
              view.saveManager.loadInventory((short) view.mode);
            }
            // With exactly two slots available and the member in slotOrder[1] out of the party,
            // reorderSlots is called with that member before the map is built.
            if (view.countAvailable() == 2 && GameData.inParty[view.slotOrder[1]] == 0) {
              view.reorderSlots(view.slotOrder[1]);
            }
            // startTimer runs before buildMapData, so the map is built after the three loads above
            // are done.
            view.saveManager.startTimer();
            // The map is built from whatever type and room GameData holds once the three loads
            // above have run, rather than from fixed values as in the mode 61 path.
            buildMapData(GameData.mapType, GameData.roomId);
            view.elapsed += 1;
            loadFieldImages();
            view.elapsed += 1;
            view.elapsed += 1;
            // This path loads inventory images too, whereas the mode 61 path skips them because
            // mode 61's release step keeps them.
            loadInventoryImages();
            view.elapsed += 1;
            view.elapsed += 1;
            view.elapsed += 1;
            view.playSoundForType(GameData.mapId);
          }
        } else if (code == 61 || code == 100 || code == 104) {
          // Code 100 first prepares a level and its own prologue assets: inventory images, face_5
          // in borderImages[0], the text prologue_1 with the same '$' parse, and field_4 music.
          // Code 61 with altMode 1 copies save slot 3 to slot 2; all three codes then build pieces
          // and load action images.
          if (code == 100) {
            view.initLevel();
            loadInventoryImages();
            view.renderer.borderImages[0] = loadImage("/image/common/face_5");
            view.message = view.saveManager.readTextResource("prologue_1", 1);
            view.scenarioIndex = Integer.parseInt(
              view.message.substring(
                view.message.lastIndexOf('$') - 2,
                view.message.lastIndexOf('$')).trim());
            view.playSound("/sound/field_4.mid", true, 0);
          } else if (code == 61 && view.altMode == 1) {
            view.saveManager.copySlot3ToSlot2();
          }
          view.buildPieces(code);
          loadActionImages(code);
          view.keyConsumed = true;
        } else if (code == 27) {
          // Ending: menu images come back and message holds the "ending" text; scenarioIndex is
          // not parsed here.
          loadMenuImages();
          view.message = view.saveManager.loadText("ending");
          view.elapsed += 1;
          view.elapsed += 1;
          view.elapsed += 1;
          view.elapsed += 1;
          view.elapsed += 1;
        }

        // Publishing step: nextScreen gets code, which the code 5 branches may have rewritten to
        // 6, 7 or 8. A pending delay of 16 or 17 wins instead and is consumed, so code 7 with
        // delay 16 gives nextScreen 16 and delay 0.
        view.elapsed = 0;
        view.nextScreen = code;
        if (view.delay == 16) {
          view.delay = 0;
          view.nextScreen = 16;
        } else if (view.delay == 17) {
          view.delay = 0;
          view.nextScreen = 17;
        }
      }
      finish();
    }
    catch (Exception ex) {
      // Errors are only printed; finish is skipped, so view.running keeps its value.
      ex.printStackTrace();
    }
  }

  // ─── 공통 이미지 ──────────────────────────────────────────────────────────

  public void loadCommonImages()
  {
    // These three frames are single records picked from packs, record 0 of Gchar_img and records
    // 27 and 31 of npc; each pick reads the pack from its start up to that record.
    view.renderer.dialogFrames[0] = loadPackedImage("/image/field/Gchar_img", 0);
    view.renderer.dialogFrames[1] = loadPackedImage("/image/field/npc", 27);
    view.renderer.dialogFrames[2] = loadPackedImage("/image/field/npc", 31);
    view.renderer.dialogFrames[3] = loadImage("/image/action/sface_3");
    view.renderer.digitImages[0] = loadImage("/image/common/num_1");
    view.renderer.digitImages[1] = loadImage("/image/common/num_4");
    view.renderer.digitImages[2] = loadImage("/image/common/num_5");
    view.renderer.digitImages[3] = loadImage("/image/common/num_6");
    view.renderer.arrowImage = loadImage("/image/common/move_point");
    view.renderer.barImages[0] = loadImage("/image/common/window_0");
    view.renderer.barImages[1] = loadImage("/image/common/window_1");
    view.renderer.frameImage3 = loadImage("/image/common/ability_text");
    view.renderer.cursorImage = loadImage("/image/common/other");
    // loadImage returns null for a missing or unreadable resource, so this check reports a missing
    // cursor image and the remaining loads still run.
    if (view.renderer.cursorImage == null)
    {
      System.out.println("there is problem of the loadCommon Image");
    }
    view.renderer.bulletImage = loadImage("/image/common/other_1");
    // Slot 2 belongs to this common set, while slots 0 and 1 of buttonImages2 are filled and
    // cleared by the field methods.
    view.renderer.buttonImages2[2] = loadImage("/image/common/key_text");
  }

  public void hookBeforeLoad() {}
  public void hookAfterLoad() {}

// ─── 화면별 고유 이미지 ────────────────────────────────────────────────────────

  public void loadMenuImages()
  {
    // The menu set is four backgrounds in bars, two pointer images in effectImages2 and two text
    // ranges; unloadMenuImages clears all four arrays in full.
    view.elapsed += 1;
    view.renderer.bars[0] = loadImage("/image/menu/menu_back_240_000");
    view.renderer.bars[1] = loadImage("/image/menu/menu_back_240_001");
    view.renderer.bars[2] = loadImage("/image/menu/menu_back_240_002");
    view.renderer.bars[3] = loadImage("/image/menu/menu_back_240_003");
    view.elapsed += 1;
    view.elapsed += 1;
    view.elapsed += 1;
    view.elapsed += 1;
    view.renderer.effectImages2[0] = loadImage("/image/menu/menu_point_000");
    view.elapsed += 1;
    view.renderer.effectImages2[1] = loadImage("/image/menu/menu_point_001");
    view.elapsed += 1;
    // Ranges are inclusive, so records 0 to 6 are seven images and each target array needs at
    // least seven slots; slots still holding an image are left as they are.
    loadImageRange(view.renderer.frontImages, "/image/menu/menu_text1", 0, 6, null);
    loadImageRange(view.renderer.seatImages, "/image/menu/menu_text2", 0, 6, null);
    view.elapsed += 1;
  }

  public void unloadMenuImages()
  {
    // Clears whole arrays, including any slots loadMenuImages never filled.
    clearImages(view.renderer.seatImages);
    clearImages(view.renderer.frontImages);
    clearImages(view.renderer.effectImages2);
    clearImages(view.renderer.bars);
  }

  // 인벤토리·스킬창용 UI 이미지.

  public void loadInventoryImages()
  {
    // The inventory set uses slot 0 of itemIcons and slotImages2, and higher slots of those arrays
    // belong to the field and action sets, so these sets can be held at the same time.
    view.renderer.itemIcons[0] = loadImage("/image/inven/item_1");
    view.renderer.slotImages2[0] = loadImage("/image/inven/skill");
    view.renderer.borderImage = loadImage("/image/inven/name");
    view.renderer.tabImage = loadImage("/image/common/menu_icon");
    view.renderer.labelImage = loadImage("/image/common/menu_text");
  }

  public void unloadInventoryImages()
  {
    // Nulls exactly the five references loadInventoryImages sets, leaving itemIcons 1 to 4 and
    // slotImages2[1] alone.
    view.renderer.tabImage = null;
    view.renderer.labelImage = null;
    view.renderer.borderImage = null;
    view.renderer.slotImages2[0] = null;
    view.renderer.itemIcons[0] = null;
  }

  // ─── 필드 탐색 화면 ──────────────────────────────────────────────────────────

  public void loadFieldImages()
  {
    // Records 0 to 11 of Gchar_img and 0 to 46 of npc. Slots already holding an image are kept, so
    // unloadFieldImages must run before these packs can be read again.
    loadImageRange(view.renderer.actorImages, "/image/field/Gchar_img", 0, 11, null);
    loadImageRange(view.renderer.iconImages, "/image/field/npc", 0, 46, null);
    // Only record 0 of each character pack is decoded here; the action screen loads whole ranges
    // of the same packs into other arrays.
    view.renderer.classIcons[0] = loadPackedImage("/image/action/GA_char", 0);
    view.renderer.classIcons[1] = loadPackedImage("/image/action/BA_char", 0);
    view.renderer.classIcons[2] = loadPackedImage("/image/action/DA_char", 0);
    view.renderer.itemIcons[1] = loadImage("/image/inven/item_2");
    view.renderer.itemIcons[2] = loadImage("/image/inven/item_3");
    view.renderer.itemIcons[3] = loadImage("/image/inven/item_4");
    view.renderer.itemIcons[4] = loadImage("/image/inven/item_5");
    // slotImages2[1] is shared with the action set, which stores the phy image there; both assign
    // directly, so whichever loads last wins.
    view.renderer.slotImages2[1] = loadImage("/image/inven/inven");
    view.renderer.pageImage = loadImage("/image/field/field");
    view.renderer.sparkImage = loadImage("/image/field/field_keyinfo");
    view.renderer.frameImage = loadImage("/image/field/field_keyrect");
    view.renderer.arrowIcons[0] = loadImage("/image/field/cho_1");
    view.renderer.arrowIcons[1] = loadImage("/image/field/cho_2");
    view.renderer.arrowIcons[2] = loadImage("/image/field/cho_3");
    view.renderer.shadowImage = loadImage("/image/field/w_map");
    view.renderer.buttonImages2[0] = loadImage("/image/common/key_box");
    view.renderer.buttonImages2[1] = loadImage("/image/common/key_text_1");
  }

  public void unloadFieldImages()
  {
    // Mirrors loadFieldImages: the four whole arrays are cleared in full and the rest slot by
    // slot, leaving slot 0 of itemIcons and slotImages2 and buttonImages2[2] to the inventory and
    // common sets.
    view.renderer.buttonImages2[0] = null;
    view.renderer.buttonImages2[1] = null;
    view.renderer.shadowImage = null;
    clearImages(view.renderer.arrowIcons);
    view.renderer.sparkImage = null;
    view.renderer.frameImage = null;
    view.renderer.pageImage = null;
    view.renderer.slotImages2[1] = null;
    view.renderer.itemIcons[1] = null;
    view.renderer.itemIcons[2] = null;
    view.renderer.itemIcons[3] = null;
    view.renderer.itemIcons[4] = null;
    clearImages(view.renderer.classIcons);
    clearImages(view.renderer.iconImages);
    clearImages(view.renderer.actorImages);
  }

  // ─── 행동(전투) 화면 ────────────────────────────────────────────────────────

  public void loadActionImages(int mode)
  {
    // mode here is the code run passes (61, 100 or 104); battle backgrounds are chosen first, then
    // character and effect images.
    loadBackgrounds(mode);

    // Code 100 uses the F_char, prologue and ice_ball packs; any other code uses the GA, BA and DA
    // character packs.
    if (mode == 100)
    {
      view.elapsed += 1;
      loadImageRange(view.renderer.slotIcons, "/image/action/F_char", 0, 10, null); // F캐릭 불러오기
      view.elapsed += 1;
      loadImageRange(view.renderer.arrowImages, "/image/action/prologue", 0, 6, null); // prologue 이펙트 불러오기
      view.elapsed += 1;
      loadImageRange(view.renderer.tileImages, "/image/action/ice_ball", 0, 7, null); // ice_ball 이펙트 불러오기
      view.elapsed += 1;
    } else {
      view.elapsed += 1;
      loadImageRange(view.renderer.slotIcons, "/image/action/GA_char", 0, 24, null); // G캐릭 불러오기
      // For inventory[30][0] values 11, 15 and 17, slot 0 is replaced after the range has filled
      // it by the single image GA_char_0; if that load fails the slot is left null.
      if (GameData.inventory[30][0] == 11 || GameData.inventory[30][0] == 15 || GameData.inventory[30][0] == 17) {
        view.renderer.slotIcons[0] = null;
        view.renderer.slotIcons[0] = loadImage("/image/action/GA_char_0");
      }
      view.elapsed += 1;
      loadImageRange(view.renderer.altBadgeImages, "/image/action/BA_char", 0, 17, null); // B캐릭 불러오기
      view.elapsed += 1;
      loadImageRange(view.renderer.badgeImages, "/image/action/DA_char", 0, 17, null); // D캐릭 불러오기
      view.elapsed += 1;
    }

    // inventory[30][0] picks the sword effect pack: 11, 15 and 17 take records 0 to 9 of
    // G_sword_3, 10, 13 and 16 take 0 to 14 of G_sword_2, and anything else, such as 0, takes 0 to
    // 14 of G_sword_1. Range loads keep filled slots, so unloadActionImages must run between loads
    // with different values or the earlier pack's images remain.
    if (GameData.inventory[30][0] == 11 || GameData.inventory[30][0] == 15 || GameData.inventory[30][0] == 17) {
      loadImageRange(view.renderer.effectImages, "/image/action/G_sword_3", 0, 9, null);
    } else if (GameData.inventory[30][0] == 10 || GameData.inventory[30][0] == 13 || GameData.inventory[30][0] == 16) {
      loadImageRange(view.renderer.effectImages, "/image/action/G_sword_2", 0, 14, null);
    } else {
      loadImageRange(view.renderer.effectImages, "/image/action/G_sword_1", 0, 14, null);
    }

    view.elapsed += 1;

    // The same three values fill slots 0 to 8 with hand-picked records from two packs; otherwise
    // sword_eff records 0 to 10 fill slots 0 to 10 and records 1 and 2 of sword_eff_1 go to slots
    // 11 and 12.
    if (GameData.inventory[30][0] == 11 || GameData.inventory[30][0] == 15 || GameData.inventory[30][0] == 17) {
      view.renderer.backgroundImages[0] = loadPackedImage("/image/action/sword_eff_1", 0);
      view.renderer.backgroundImages[1] = loadPackedImage("/image/action/sword_eff", 10);
      view.renderer.backgroundImages[2] = loadPackedImage("/image/action/sword_eff", 8);
      view.renderer.backgroundImages[3] = loadPackedImage("/image/action/sword_eff_1", 1);
      view.renderer.backgroundImages[4] = loadPackedImage("/image/action/sword_eff_1", 2);
      view.renderer.backgroundImages[5] = loadPackedImage("/image/action/sword_eff_1", 3);
      view.renderer.backgroundImages[6] = loadPackedImage("/image/action/sword_eff", 4);
      view.renderer.backgroundImages[7] = loadPackedImage("/image/action/sword_eff", 6);
      view.renderer.backgroundImages[8] = loadPackedImage("/image/action/sword_eff", 7);
    } else {
      loadImageRange(view.renderer.backgroundImages, "/image/action/sword_eff", 0, 10, null); // 검 이펙트 불러오기
      view.renderer.backgroundImages[11] = loadPackedImage("/image/action/sword_eff_1", 1);
      view.renderer.backgroundImages[12] = loadPackedImage("/image/action/sword_eff_1", 2);
    }
    view.elapsed += 1;
    loadImageRange(view.renderer.cursorImages, "/image/action/G_effect", 0, 6, null); // G캐릭이펙트하나 불러오기
    view.elapsed += 1;
    loadImageRange(view.renderer.auraImages, "/image/action/G_effect_1", 0, 7, null); // G캐릭이펙트둘 불러오기
    view.elapsed += 1;
    loadImageRange(view.renderer.buttonImages, "/image/action/B_effect", 0, 4, null); //B캐릭이펙트하나 불러오기
    view.elapsed += 1;
    loadImageRange(view.renderer.slotImages, "/image/action/B_effect_1", 0, 12, null); //B캐릭이펙트둘 불러오기
    view.elapsed += 1;
    loadImageRange(view.renderer.bannerImages, "/image/action/D_effect", 0, 10, null); //D캐릭이펙트하나 불러오기
    view.elapsed += 1;
    loadImageRange(view.renderer.badgeFrames, "/image/action/D_effect_1", 0, 2, null); //D캐릭이펙트둘 불러오기
    view.elapsed += 1;
    loadImageRange(view.renderer.uiImages, "/image/monster/mon_eff", 0, 22, null); // 몬스터 이펙트 불러오기
    view.elapsed += 1;

    // Overwrites the field set's inven image in the shared slot; unloadActionImages nulls it
    // again.
    view.renderer.slotImages2[1] = loadImage("/image/inven/phy");
    view.renderer.levelUpImage = loadImage("/image/action/level_up");

    view.elapsed += 1;

    view.renderer.timelineImage = loadImage("/image/action/action_map_big");
    view.renderer.gemImage = loadImage("/image/action/action_keyinfo");
    view.renderer.highlightImage = loadImage("/image/action/hmp_check");

    view.elapsed += 1;

    // Only code 104 gets the tutorial image, but unloadActionImages clears backgroundImage after
    // any code.
    if (mode == 104) {
      view.renderer.backgroundImage = loadImage("/image/common/tutorial");
    }
  }

  public void unloadActionImages()
  {
    // Drops every reference the action set can fill, including all of battleBackgrounds, so the
    // next loadBackgrounds starts from empty slots.
    view.renderer.backgroundImage = null;
    view.renderer.highlightImage = null;
    view.renderer.gemImage = null;
    view.renderer.timelineImage = null;
    view.renderer.levelUpImage = null;
    clearImages(view.renderer.edgeImages);
    view.renderer.slotImages2[1] = null;
    clearImages(view.renderer.uiImages);
    clearImages(view.renderer.badgeFrames);
    clearImages(view.renderer.bannerImages);
    clearImages(view.renderer.slotImages);
    clearImages(view.renderer.buttonImages);
    clearImages(view.renderer.auraImages);
    clearImages(view.renderer.cursorImages);
    clearImages(view.renderer.backgroundImages);
    clearImages(view.renderer.effectImages);
    clearImages(view.renderer.badgeImages);
    clearImages(view.renderer.altBadgeImages);
    clearImages(view.renderer.tileImages);
    clearImages(view.renderer.arrowImages);
    clearImages(view.renderer.slotIcons);
    clearImages(view.renderer.battleBackgrounds);
  }

  void loadBackgrounds(int mode)
  {
    // Code 100 gets the same thirteen backgrounds as stages 17, 18 and 26 to 29; other codes
    // choose by GameData.mapId.
    if (mode == 100)
    {
      view.renderer.battleBackgrounds[0] = loadImage("/image/action/back_ground_002");
      view.renderer.battleBackgrounds[1] = loadImage("/image/action/back_ground_010");
      view.renderer.battleBackgrounds[2] = loadImage("/image/action/back_ground_011");
      view.renderer.battleBackgrounds[3] = loadImage("/image/action/back_ground_043");
      view.renderer.battleBackgrounds[4] = loadImage("/image/action/back_ground_044");
      view.renderer.battleBackgrounds[5] = loadImage("/image/action/back_ground_045");
      view.renderer.battleBackgrounds[6] = loadImage("/image/action/back_ground_046");
      view.renderer.battleBackgrounds[7] = loadImage("/image/action/back_ground_047");
      view.renderer.battleBackgrounds[8] = loadImage("/image/action/back_ground_048");
      view.renderer.battleBackgrounds[9] = loadImage("/image/action/back_ground_049");
      view.renderer.battleBackgrounds[10] = loadImage("/image/action/back_ground_050");
      view.renderer.battleBackgrounds[11] = loadImage("/image/action/back_ground_051");
      view.renderer.battleBackgrounds[12] = loadImage("/image/action/back_ground_052");
    } else {
      // Entries are assigned directly, so slots beyond those a group writes keep their previous
      // contents; a stage id in no case, such as 15, writes nothing at all.
      switch (GameData.mapId) {
        case 17:
        case 18:
        case 26:
        case 27:
        case 28:
        case 29:
          view.renderer.battleBackgrounds[0] = loadImage("/image/action/back_ground_002");
          view.renderer.battleBackgrounds[1] = loadImage("/image/action/back_ground_010");
          view.renderer.battleBackgrounds[2] = loadImage("/image/action/back_ground_011");
          view.renderer.battleBackgrounds[3] = loadImage("/image/action/back_ground_043");
          view.renderer.battleBackgrounds[4] = loadImage("/image/action/back_ground_044");
          view.renderer.battleBackgrounds[5] = loadImage("/image/action/back_ground_045");
          view.renderer.battleBackgrounds[6] = loadImage("/image/action/back_ground_046");
          view.renderer.battleBackgrounds[7] = loadImage("/image/action/back_ground_047");
          view.renderer.battleBackgrounds[8] = loadImage("/image/action/back_ground_048");
          view.renderer.battleBackgrounds[9] = loadImage("/image/action/back_ground_049");
          view.renderer.battleBackgrounds[10] = loadImage("/image/action/back_ground_050");
          view.renderer.battleBackgrounds[11] = loadImage("/image/action/back_ground_051");
          view.renderer.battleBackgrounds[12] = loadImage("/image/action/back_ground_052");
          break;

        case 3:
        case 4:
        case 5:
          view.renderer.battleBackgrounds[0] = loadImage("/image/action/back_ground_000");
          view.renderer.battleBackgrounds[1] = loadImage("/image/action/back_ground_001");
          view.renderer.battleBackgrounds[2] = loadImage("/image/action/back_ground_008");
          view.renderer.battleBackgrounds[3] = loadImage("/image/action/back_ground_009");
          break;

        case 0:
        case 1:
        case 2:
        case 10:
        case 11:
        case 13:
        case 14:
          view.renderer.battleBackgrounds[0] = loadImage("/image/action/back_ground_003");
          view.renderer.battleBackgrounds[1] = loadImage("/image/action/back_ground_004");
          view.renderer.battleBackgrounds[2] = loadImage("/image/action/back_ground_055");
          view.renderer.battleBackgrounds[3] = loadImage("/image/action/back_ground_054");
          view.renderer.battleBackgrounds[4] = loadImage("/image/action/back_ground_014");
          view.renderer.battleBackgrounds[5] = loadImage("/image/action/back_ground_015");
          break;

        case 6:
        case 7:
        case 8:
        case 21:
          view.renderer.battleBackgrounds[0] = loadImage("/image/action/back_ground_003");
          view.renderer.battleBackgrounds[1] = loadImage("/image/action/back_ground_004");
          view.renderer.battleBackgrounds[2] = loadImage("/image/action/back_ground_007");
          view.renderer.battleBackgrounds[3] = loadImage("/image/action/back_ground_014");
          view.renderer.battleBackgrounds[4] = loadImage("/image/action/back_ground_015");
          view.renderer.battleBackgrounds[5] = loadImage("/image/action/back_ground_054");
          break;

        case 32:
        case 33:
          view.renderer.battleBackgrounds[0] = loadImage("/image/action/back_ground_014");
          view.renderer.battleBackgrounds[1] = loadImage("/image/action/back_ground_056");
          view.renderer.battleBackgrounds[2] = loadImage("/image/action/back_ground_028");
          view.renderer.battleBackgrounds[3] = loadImage("/image/action/back_ground_029");
          view.renderer.battleBackgrounds[4] = loadImage("/image/action/back_ground_030");
          view.renderer.battleBackgrounds[5] = loadImage("/image/action/back_ground_031");
          view.renderer.battleBackgrounds[6] = loadImage("/image/action/back_ground_015");
          break;

        case 9:
          view.renderer.battleBackgrounds[0] = loadImage("/image/action/back_ground_004");
          view.renderer.battleBackgrounds[1] = loadImage("/image/action/back_ground_006");
          view.renderer.battleBackgrounds[2] = loadImage("/image/action/back_ground_055");
          view.renderer.battleBackgrounds[3] = loadImage("/image/action/back_ground_054");
          view.renderer.battleBackgrounds[4] = loadImage("/image/action/back_ground_014");
          view.renderer.battleBackgrounds[5] = loadImage("/image/action/back_ground_015");
          break;

        case 19:
        case 20:
        case 24:
        case 25:
        case 30:
        case 34:
          view.renderer.battleBackgrounds[0] = loadImage("/image/action/back_ground_003");
          view.renderer.battleBackgrounds[1] = loadImage("/image/action/back_ground_004");
          view.renderer.battleBackgrounds[2] = loadImage("/image/action/back_ground_007");
          view.renderer.battleBackgrounds[3] = loadImage("/image/action/back_ground_055");
          view.renderer.battleBackgrounds[4] = loadImage("/image/action/back_ground_060");
          view.renderer.battleBackgrounds[5] = loadImage("/image/action/back_ground_017");
          view.renderer.battleBackgrounds[6] = loadImage("/image/action/back_ground_018");
          break;

        case 12:
        case 16:
        case 22:
        case 23:
          view.renderer.battleBackgrounds[0] = loadImage("/image/action/back_ground_057");
          view.renderer.battleBackgrounds[1] = loadImage("/image/action/back_ground_021");
          view.renderer.battleBackgrounds[2] = loadImage("/image/action/back_ground_023");
          view.renderer.battleBackgrounds[3] = loadImage("/image/action/back_ground_024");
          view.renderer.battleBackgrounds[4] = loadImage("/image/action/back_ground_025");
          view.renderer.battleBackgrounds[5] = loadImage("/image/action/back_ground_026");
          view.renderer.battleBackgrounds[6] = loadImage("/image/action/back_ground_058");
          view.renderer.battleBackgrounds[7] = loadImage("/image/action/back_ground_056");
          view.renderer.battleBackgrounds[8] = loadImage("/image/action/back_ground_059");
          break;

        case 31:
          view.renderer.battleBackgrounds[0] = loadImage("/image/action/back_ground_033");
          view.renderer.battleBackgrounds[1] = loadImage("/image/action/back_ground_034");
          view.renderer.battleBackgrounds[2] = loadImage("/image/action/back_ground_035");
          view.renderer.battleBackgrounds[3] = loadImage("/image/action/back_ground_036");
          view.renderer.battleBackgrounds[4] = loadImage("/image/action/back_ground_037");
          view.renderer.battleBackgrounds[5] = loadImage("/image/action/back_ground_038");
          view.renderer.battleBackgrounds[6] = loadImage("/image/action/back_ground_039");
          view.renderer.battleBackgrounds[7] = loadImage("/image/action/back_ground_040");
          view.renderer.battleBackgrounds[8] = loadImage("/image/action/back_ground_041");
          view.renderer.battleBackgrounds[9] = loadImage("/image/action/back_ground_042");
          break;
      }
    }
  }

// ─── 맵 타일 이미지 + 맵 데이터 로드 ───────────────────────────────────────────

  /**
   * 맵 배열을 새로 만들고 타일 이미지와 맵 데이터를 읽는다.
   * type 2 이면 현재 스테이지의 50x40 맵, 그 외에는 mode 값에 따라 위치가 정해지는 22x22 맵이다.
   * 마지막에 type, mode 를 GameData 에 저장한다.
   */
  public void buildMapData(int type, int mode)
  {
    // Dimensions are set first, because the arrays below and loadMapData use mapCols and
    // mapRows. Rows are height and columns are width.
    if (type == 2) {
      view.mapCols = 40;
      view.mapRows = 50;
    } else {
      view.mapCols = 22;
      view.mapRows = 22;
    }

    // Each layer is replaced by a fresh zeroed array of the new size, so loadMapData copies
    // exactly mapCols bytes per row and any row it cannot fill stays 0.
    if (view.groundLayer != null) {
      view.groundLayer = null;
    }
    view.groundLayer = new byte[view.mapRows][view.mapCols];
    if (view.blockLayer != null) {
      view.blockLayer = null;
    }
    view.blockLayer = new byte[view.mapRows][view.mapCols];
    if (view.overlayLayer != null) {
      view.overlayLayer = null;
    }
    view.overlayLayer = new byte[view.mapRows][view.mapCols];
    if (view.tileMap != null) {
      view.tileMap = null;
    }
    view.tileMap = new byte[view.mapRows][view.mapCols];

    // Collection is requested after the old arrays are released and before the image packs are
    // read.
    System.gc();

    view.elapsed += 1;

    System.out.println("***********************************");

    if (type == 2) {
      // Stage maps load three tile-image layers per case. Where a skip list is passed, the three
      // lists are consecutive nullmap.dat chunks starting at tileOffsets[mapId], so stage 11 uses
      // chunks 75, 76 and 77.
      switch (GameData.mapId) {
        // Stage 0 uses chunks 0, 1 and 2 and, unlike the group below, the map_tile_10_2 pack for
        // layer 1 with records 0 to 126.
        case 0: {
          int index = tileOffsets[0];
          view.elapsed += 1;
          loadImageRange(view.renderer.layerImages[0], "/image/map/map_tile_20_1", 0, 119, loadNullMapData(index));
          view.elapsed += 1;
          index += 1;
          loadImageRange(view.renderer.layerImages[1], "/image/map/map_tile_10_2", 0, 126, loadNullMapData(index));
          view.elapsed += 1;
          index += 1;
          loadImageRange(view.renderer.layerImages[2], "/image/map/map_tile_20_3", 0, 124, loadNullMapData(index));
          break;
        }
        case 1:
        case 2:
        case 6:
        case 7:
        case 8:
        case 10:
        case 11:
        case 13:
        case 14:
        case 19:
        case 20:
        case 24:
        case 25:
        case 30:
        case 34: {
          int index = tileOffsets[GameData.mapId];
          System.out.println("untill here there is no problem.");
          view.elapsed += 1;
          loadImageRange(view.renderer.layerImages[0], "/image/map/map_tile_20_1", 0, 119, loadNullMapData(index));
          view.elapsed += 1;
          index += 1;
          loadImageRange(view.renderer.layerImages[1], "/image/map/map_tile_20_2", 0, 108, loadNullMapData(index));
          view.elapsed += 1;
          index += 1;
          loadImageRange(view.renderer.layerImages[2], "/image/map/map_tile_20_3", 0, 124, loadNullMapData(index));
          break;
        }
        // Stages 3 to 5, 17, 18, 26 to 29 and 31 pass no skip list, so every record in their
        // ranges is decoded.
        case 3:
        case 4:
        case 5:
          view.elapsed += 1;
          loadImageRange(view.renderer.layerImages[0], "/image/map/map_tile_11_1", 0, 15, null);
          view.elapsed += 1;
          loadImageRange(view.renderer.layerImages[1], "/image/map/map_tile_11_2", 0, 65, null);
          view.elapsed += 1;
          loadImageRange(view.renderer.layerImages[2], "/image/map/map_tile_11_3", 0, 5, null);
          break;
        case 9:
        case 21:
        case 32:
        case 33: {
          view.elapsed += 1;
          int index = tileOffsets[GameData.mapId];
          loadImageRange(view.renderer.layerImages[0], "/image/map/map_tile_21_1", 0, 111, loadNullMapData(index));
          view.elapsed += 1;
          index += 1;
          loadImageRange(view.renderer.layerImages[1], "/image/map/map_tile_21_2", 0, 125, loadNullMapData(index));
          view.elapsed += 1;
          index += 1;
          loadImageRange(view.renderer.layerImages[2], "/image/map/map_tile_21_3", 0, 124, loadNullMapData(index));
          break;
        }
        case 12:
        case 15:
        case 16:
        case 22:
        case 23: {
          view.elapsed += 1;
          int index = tileOffsets[GameData.mapId];
          loadImageRange(view.renderer.layerImages[0], "/image/map/map_tile_22_1", 0, 87, loadNullMapData(index));
          view.elapsed += 1;
          index += 1;
          loadImageRange(view.renderer.layerImages[1], "/image/map/map_tile_22_2", 0, 125, loadNullMapData(index));
          view.elapsed += 1;
          index += 1;
          loadImageRange(view.renderer.layerImages[2], "/image/map/map_tile_22_3", 0, 59, loadNullMapData(index));
          break;
        }
        case 17:
        case 18:
        case 26:
        case 27:
        case 28:
        case 29:
          view.elapsed += 1;
          loadImageRange(view.renderer.layerImages[0], "/image/map/map_tile_16_1", 0, 32, null);
          view.elapsed += 1;
          loadImageRange(view.renderer.layerImages[1], "/image/map/map_tile_16_2", 0, 97, null);
          view.elapsed += 1;
          loadImageRange(view.renderer.layerImages[2], "/image/map/map_tile_16_3", 0, 23, null);
          break;
        case 31:
          view.elapsed += 1;
          loadImageRange(view.renderer.layerImages[0], "/image/map/map_tile_18_1", 0, 51, null);
          view.elapsed += 1;
          loadImageRange(view.renderer.layerImages[1], "/image/map/map_tile_18_2", 0, 90, null);
          view.elapsed += 1;
          loadImageRange(view.renderer.layerImages[2], "/image/map/map_tile_18_3", 0, 73, null);
          break;
        // Every id from 0 to 34 has a case; any other id loads no tiles and then fails at the
        // mapOffsets lookup below.
        default:
          break;
      }

      // Ground is read at mapOffsets[mapId], block at the next chunk and overlay at the one after,
      // so stage 2 reads 48, 49 and 50.
      int index = mapOffsets[GameData.mapId];
      loadMapData(view.groundLayer, index);
      view.elapsed += 1;
      index += 1;
      loadMapData(view.blockLayer, index);
      // The blockLayer writes below are per-stage overrides on top of the loaded chunk. They must come
      // after loadMapData(view.blockLayer) or they would be overwritten.
      if (GameData.mapId == 7) {
        // Overrides index [row][column] in the 50 by 40 stage map; stages 7, 11, 6 and 14 write 1,
        // stage 16 writes 38 and stage 26 writes 76.
        view.blockLayer[36][14] = 1;
      }
      if (GameData.mapId == 11) {
        view.blockLayer[47][18] = 1;
        view.blockLayer[47][9] = 1;
        view.blockLayer[6][10] = 1;
        view.blockLayer[3][15] = 1;
        view.blockLayer[3][16] = 1;
        view.blockLayer[4][18] = 1;
        view.blockLayer[4][19] = 1;
        view.blockLayer[6][23] = 1;
        view.blockLayer[8][27] = 1;

        view.blockLayer[48][9] = 1;
        view.blockLayer[48][18] = 1;

        view.blockLayer[16][5] = 1;
        view.blockLayer[15][5] = 1;

        view.blockLayer[12][6] = 1;
        view.blockLayer[13][6] = 1;
      }
      if (GameData.mapId == 6) {
        view.blockLayer[32][15] = 1;
        view.blockLayer[21][7] = 1;
      }
      if (GameData.mapId == 14) {
        view.blockLayer[13][2] = 1;
      }
      if (GameData.mapId == 16) {
        view.blockLayer[42][9] = 38;
        view.blockLayer[43][7] = 38;
        view.blockLayer[42][5] = 38;
        view.blockLayer[40][2] = 38;
      }
      if (GameData.mapId == 26) {
        view.blockLayer[48][33] = 76;
        view.blockLayer[48][10] = 76;
      }

      view.elapsed += 1;
      index += 1;
      loadMapData(view.overlayLayer, index);
      view.elapsed += 1;
      // Stage 0 takes chunk mapOffsets[1] - 1 = 43 for its tile map and stage 9 takes 108 - 1 =
      // 107; any other stage takes the chunk after overlay, so stage 2 reads 51.
      if (GameData.mapId == 0 || GameData.mapId == 9 || GameData.mapId == 12 || GameData.mapId == 15)
      {
        // 이 스테이지들은 뒤에 이벤트 맵이 붙어 있으므로 다음 스테이지 시작 바로 앞 청크를 쓴다
        index = mapOffsets[GameData.mapId + 1] - 1;
      } else {
        index += 1;
      }
      loadMapData(view.tileMap, index);
      view.elapsed += 1;
    } else {
      // Room maps, any type other than 2, always use the map_tile_30 packs, and only the chunk
      // indices depend on the room number in mode. Rooms 91 to 99 step three chunks at a time from
      // tileOffsets[mapId] + 3, so stage 1 room 92 gives 33 + 3 + 3 = 39.
      int index = tileOffsets[GameData.mapId];
      if (mode > 90 && mode < 100) {
        index = tileOffsets[GameData.mapId] + 3 + (mode - 91) * 3;
      }
      // Rooms above 100 have fixed bases on stages 0, 9, 12 and 15: stage 0 room 102 gives 18 + 3
      // = 21, stage 9 rooms 101 and 102 share 63 and room 104 gives 69, and stage 15 room 105 gets
      // 138. On other stages such a room keeps tileOffsets[mapId].
      if (mode > 100) {
        if (GameData.mapId == 0) {
          index = 18 + (mode - 101) * 3;
        }
        if (GameData.mapId == 9) {
          if (mode > 102) {
            index = 66 + (mode - 103) * 3;
          } else {
            index = 63;
          }
        }
        if (GameData.mapId == 12) {
          index = 93 + (mode - 101) * 3;
        }
        if (GameData.mapId == 15) {
          if (mode == 105) {
            index = 138;
          } else {
            index = 129 + (mode - 101) * 3;
          }
        }
      }

      view.elapsed += 1;

      loadImageRange(view.renderer.layerImages[0], "/image/map/map_tile_30_1", 0, 52, loadNullMapData(index));
      view.elapsed += 1;
      index += 1;
      loadImageRange(view.renderer.layerImages[1], "/image/map/map_tile_30_2", 0, 117, loadNullMapData(index));
      view.elapsed += 1;
      index += 1;
      loadImageRange(view.renderer.layerImages[2], "/image/map/map_tile_30_3", 0, 61, loadNullMapData(index));

      // Room map chunks follow the same pattern with a stride of 4, one chunk each for ground,
      // block, overlay and tile map: stage 1 room 92 gives 44 + 3 + 4 = 51, stage 12 room 102
      // gives 139, and stage 15 room 105 reads 195 to 198.
      index = mapOffsets[GameData.mapId];

      if (mode > 90 && mode < 100) {
        index = mapOffsets[GameData.mapId] + 3 + (mode - 91) * 4;
      }
      if (mode > 100) {
        if (GameData.mapId == 0) {
          index = 23 + (mode - 101) * 4;
        }
        if (GameData.mapId == 9) {
          if (mode > 102) {
            index = 99 + (mode - 103) * 4;
          } else {
            index = 95;
          }
        }
        if (GameData.mapId == 12) {
          index = 135 + (mode - 101) * 4;
        }
        if (GameData.mapId == 15) {
          if (mode == 105) {
            index = 195;
          } else {
            index = 183 + (mode - 101) * 4;
          }
        }
      }

      loadMapData(view.groundLayer, index);
      view.elapsed += 1;
      index += 1;
      loadMapData(view.blockLayer, index);
      view.elapsed += 1;
      index += 1;
      loadMapData(view.overlayLayer, index);
      view.elapsed += 1;
      index += 1;
      loadMapData(view.tileMap, index);
      view.elapsed += 1;
    }

    // ────────────────────────────────────────────────────────────────────────
    //  스테이지 / 챕터 / 장면 조건에 따라 맵의 일부 타일을 바꾼다.
    // ────────────────────────────────────────────────────────────────────────
    if (GameData.mapId == 0 && type == 1 && mode == 91
        && (GameData.chapter == 2)) {
      // Stage 0 room 91 gets 26 at [11][14] in chapter 2 and 22 at [13][14] in later chapters;
      // earlier chapters get neither.
      if (type == 1 && mode == 91 && GameData.chapter == 2) {
        view.tileMap[11][14] = 26;
      }
    } else if (GameData.mapId == 0 && type == 1 && mode == 91 && GameData.chapter > 2) {
      view.tileMap[13][14] = 22;
    }
    // Patches without a type test apply to whichever map was just built, so their rows and columns
    // must lie inside it.
    if (GameData.mapId == 2 && (GameData.chapter < 2)
        && GameData.scenarioStep < 2) {
      view.tileMap[10][26] = 28;
    }
    if (GameData.mapId == 3 && (GameData.chapter < 2)
        && GameData.scenarioStep < 9) {
      view.tileMap[4][7] = 22;
    }
    if (GameData.mapId == 4 && (GameData.chapter == 2)
        && GameData.scenarioStep < 5) {
      view.tileMap[15][3] = 31;
    }
    // This patch and those for stages 9 and 15 require type 2, and they change only the tile map.
    if (GameData.mapId == 7 && type == 2 && GameData.flags[5] == 1) {
      view.tileMap[18][24] = 8;
    }
    if (GameData.mapId == 9 && type == 2 &&
        (GameData.chapter == 2)
        && GameData.scenarioStep >= 8 && GameData.scenarioStep <= 11) {
      view.tileMap[3][31] = 8;
      view.tileMap[3][32] = 3;
      view.tileMap[3][33] = 24;
      view.tileMap[3][34] = 12;
      view.tileMap[3][35] = 5;
      view.tileMap[3][36] = 6;
    }
    if (GameData.mapId == 11) {
      if (GameData.chapter <= 2 && GameData.scenarioStep <= 15) {
        view.tileMap[31][11] = 36;
      }
      if (GameData.chapter <= 2 && GameData.scenarioStep <= 20) {
        view.tileMap[8][14] = 12;
        view.tileMap[8][15] = 35;
      }
    }
    // While chapter is below 4 and step below 15, stage 14 gets a block of eight values in
    // blockLayer at rows 16 and 17, columns 7 to 10.
    if (GameData.mapId == 14 && (GameData.chapter < 4)
        && GameData.scenarioStep < 15) {
      view.blockLayer[16][7] = 85;
      view.blockLayer[16][8] = 86;
      view.blockLayer[17][7] = 95;
      view.blockLayer[17][8] = 96;
      view.blockLayer[16][9] = 85;
      view.blockLayer[16][10] = 86;
      view.blockLayer[17][9] = 95;
      view.blockLayer[17][10] = 96;
    }
    if (GameData.mapId == 15 && type == 2) {
      if (GameData.flags[17] == 1) {
        view.tileMap[44][30] = 9;
      }
      if (GameData.chapter == 7
          && GameData.scenarioStep >= 4) {
        view.tileMap[5][20] = 42;
      }
    }
    if (GameData.mapId == 18 && (GameData.chapter == 4)
        && GameData.scenarioStep < 6) {
      view.tileMap[6][6] = 21;
    }
    if (GameData.mapId == 20 && (GameData.chapter < 5)) {
      view.tileMap[9][32] = 27;
      view.tileMap[9][33] = 24;
    }
    if (GameData.mapId == 21 && (GameData.chapter == 5)
        && GameData.scenarioStep < 2) {
      view.tileMap[5][24] = 19;
      view.tileMap[7][24] = 32;
    }
    if (GameData.mapId == 29 && (GameData.chapter == 6)
        && GameData.scenarioStep < 6) {
      view.tileMap[27][24] = 20;
    }
    if (GameData.mapId == 31 && (GameData.chapter == 6)
        && GameData.scenarioStep < 9) {
      view.tileMap[27][8] = 21;
    }
    // Ship images are loaded only here, for stages 32 and 33; unloadMapTiles clears them only when
    // slot 0 is set.
    if (GameData.mapId == 32 || GameData.mapId == 33) {
      view.renderer.shipImages[0] = loadImage("/image/field/ship_0");
      view.renderer.shipImages[1] = loadImage("/image/field/ship_1");

      // Chapter 3 steps 3 to 6 put 38 at one fixed cell; otherwise cells in row 35, at column 8
      // plus nextRandom(24), get 38 when scenarioIndex is 2 and 37 otherwise.
      if (GameData.chapter == 3 && GameData.scenarioStep >= 3
          && GameData.scenarioStep < 7) {
        view.tileMap[35][26] = 38;
      } else {
        // 35번째 줄의 임의 위치에 1~2개 배치
        for (int i = 0; i < (1 + view.saveManager.nextRandom(2)); ++i) {
          // The loop bound calls nextRandom(2) again on every check, each placement draws its own
          // column, and two draws can land on the same cell.
          view.tileMap[35][8 + view.saveManager.nextRandom(24)] = view.scenarioIndex == 2 ? (byte) 38 : (byte) 37;
        }
      }
    }
    // ────────────────────────────────────────────────────────────────────────

    GameData.mapType = (byte) type;
    // Written last, so a build that throws earlier leaves the previous type and room; run's
    // saved-game path rebuilds from these two fields.
    GameData.roomId = (byte) mode;
    view.elapsed += 1;
  }

  /**
   * buildMapData()에서 읽은 타일 이미지와 맵 배열을 해제한다.
   */
  public void unloadMapTiles()
  {
    // The three layers are cleared in full so the next buildMapData can refill them through
    // loadImageRange, which skips filled slots.
    clearImages(view.renderer.layerImages[2]);
    clearImages(view.renderer.layerImages[1]);
    clearImages(view.renderer.layerImages[0]);

    // The map arrays are kept and handed to clear, while the tile images are dropped.
    view.saveManager.clear(view.tileMap);
    view.saveManager.clear(view.overlayLayer);
    view.saveManager.clear(view.blockLayer);
    view.saveManager.clear(view.groundLayer);
    if (view.renderer.shipImages[0] != null) {
      clearImages(view.renderer.shipImages);
    }
  }

  // ─── 이미지 로더 ──────────────────────────────────────────────────────────

  // .mpng 파일에서 f~e 번째 이미지를 읽는다. skip 에 든 번호는 읽기만 하고 만들지 않는다.
  public void loadImageRange(Image[] loadDst, String path, int f, int e, byte[] skip)
  {
    int recordLength;
    byte[] imageData = new byte[] {};
    InputStream packStream = null;

    // The pack is read front to back, and every call here passes f = 0, so the k-th record read
    // lands in slot k.
    packStream = this.getClass().getResourceAsStream(path + ".mpng");

    // A missing resource leaves packStream null, so the first read throws. A failure on any record
    // ends the range through the empty catch, and slots filled before it keep their images.
    try {
      for (int i = f; i <= e; i++) {
        boolean condition = true;

        // The scan stops at the first entry above i, so the list must be ascending: with [3, 7],
        // record 5 is decoded because the scan stops at 7, and record 7 is skipped.
        if (skip != null) {
          for (int index = 0; index < skip.length; index++) {
            if (skip[index] > i) {
              break;
            }
            if (skip[index] == i) {
              condition = false;
              break;
            }
          }
        }

        // The length is two bytes, low byte first, so 0x10 0x02 gives 0x0210 = 528. At end of
        // stream both reads return -1, the length becomes -1, and new byte[-1] throws, ending the
        // loop.
        recordLength = packStream.read() | (packStream.read() << 8);                               // length 2바이트 읽기
        imageData = new byte[recordLength];

        // Skipped and already filled records are still read in full so the stream stays on a
        // record boundary.
        new DataInputStream(packStream).readFully(imageData, 0, imageData.length);                              // 해당 길이만큼 읽기

        // Only null slots are decoded into, so reloading without clearing keeps the old images.
        if (condition && loadDst[i] == null) {
          loadDst[i] = Image.createImage(imageData, 0, imageData.length);
        }
      }
    } catch (Exception e1) {
    } finally {
      if (packStream != null) {
        try {
          packStream.close();
          packStream = null;
          System.gc();
        } catch (IOException e2) {
        }
      }
    }
  }

  // .mpng 파일에서 index 번째 이미지 하나만 읽는다.
  public Image loadPackedImage(String fileName, int index) {
    int recordLength;
    Image image = null;
    InputStream packStream = null;

    // Reads records 0 to index in order and decodes only the last, so index 27 reads 28 records to
    // build one image. The result is null if the resource is missing, the pack has fewer records,
    // or decoding fails.
    packStream = this.getClass().getResourceAsStream(fileName + ".mpng");

    try {
      byte[] imageData = new byte[] {};
      int i = 0;

      while (i <= index)
      {
        recordLength =  packStream.read() |( packStream.read() << 8 );                             // length 2바이트 읽기

        imageData = new byte[recordLength];

        new DataInputStream(packStream).readFully( imageData, 0, imageData.length);                             // 해당 길이만큼 읽기

        if (i == index) {
          image = Image.createImage(imageData, 0, imageData.length);
          break;
        }

        i++;

        imageData = null;
      }
    } catch (Exception e1) {
    } finally {
      if (packStream != null) {
        try {
          packStream.close();
          packStream = null;
          System.gc();
        } catch (IOException e2) {
        }
      }
    }
    return image;
  }

  public Image loadImage(String filepath)
  {
    Image image = null;
    try {
      // Every path here starts with '/', which names the resource from the root; ".png" is
      // appended here, so callers pass names without it.
      InputStream isrc = Runtime.getRuntime().getClass().getResourceAsStream(filepath + ".png");
      if (isrc == null) {
        System.out.println("this file can not read = " + filepath);
        return null;
      }
      // The buffer size comes from available(), and readFully then fills it completely.
      byte[] data = new byte[isrc.available()];

      new DataInputStream(isrc).readFully(data);

      image = Image.createImage(data, 0, data.length);

      if (image == null) {
        System.out.println("this is uncorrect Image = " + filepath);
      }

      isrc.close();
      isrc = null;
    } catch (Exception e) {
      // Every failure, like a missing file, gives null, so callers see one result for both.
      System.out.println("Image loading Error!");
      return null;
    }
    return image;
  }

  public void clearImages(Image[] images) {
    // Nulls every slot from the last to the first, whether or not it was loaded, then requests
    // collection.
    for (int i = images.length - 1; i >= 0; --i) {
      images[i] = null;
    }
    System.gc();
  }

  // ────────────────────────────────────────────────────────────────────────────

  // 헤더(청크 수 4바이트 + 청크별 4바이트 오프셋) 뒤의 index 번째 청크를 읽는다.
  public byte[] readChunk(int index, String path) {
    byte[] data;
    try {
      InputStream is = this.getClass().getResourceAsStream(path);
      // available() is taken before any read and serves as the file size for the last chunk's
      // length.
      int streamSize = is.available();

      byte[] countBytes = new byte[4];
      new DataInputStream(is).readFully(countBytes, 0, 4);
      int totalCount = readIntLE(countBytes, 0);

      // After the 4-byte count, skipping index * 4 bytes puts the stream at this chunk's entry in
      // the offset table.
      int seekOff = index * 4;
      is.skip(seekOff);

      byte[] rBuffer = new byte[8];
      // This chunk's offset and the next one are read together, so a chunk's length is the gap
      // between them.
      new DataInputStream(is).readFully(rBuffer, 0, 8);

      int offset = readIntLE(rBuffer, 0);
      // An offset of 0 marks a chunk with no data, and callers get null.
      if (offset == 0) {
        is.close();
        return null;
      }

      int size;
      // The last chunk has no following offset and runs to the end of the file: in a 1000-byte
      // file, offset 900 gives 100 bytes.
      if (index >= totalCount - 1) {
        size = streamSize - offset;
      } else {
        int nextOffset = readIntLE(rBuffer, 4);
        size = nextOffset - offset;
      }

      // Offsets count from the start of the file, and the stream now sits at 4 + index * 4 + 8, so
      // index 2 with offset 300 skips 300 - 20 = 280 bytes.
      is.skip(offset - (seekOff + 8 + 4));

      data = new byte[size];
      new DataInputStream(is).readFully(data, 0, data.length);

      is.close();
      is = null;
    } catch (Exception e) {
      // Any read failure, including a missing resource, gives null, the same as an empty chunk.
      return null;
    }

    return data;
  }

  /**
   * Reads a little-endian 32-bit value at off: bytes 2C 01 00 00 give 0x012C = 300, and masking
   * with 0xFF stops a byte such as 0x80 from sign-extending.
   */
  public int readIntLE(byte[] data, int off) {
    int b3 = data[3 + off] & 0xFF;
    int b2 = data[2 + off] & 0xFF;
    int b1 = data[1 + off] & 0xFF;
    int b0 = data[0 + off] & 0xFF;

    return (b3 << 24) | (b2 << 16) | (b1 << 8) | b0;
  }

  // ─── 맵 데이터 로드 ────────────────────────────────────────────────

  void loadMapData(byte[][] pText, int index)
  {
    try {
      // Rows are filled in order from one flat chunk, view.mapCols bytes per row. A null or short
      // chunk throws, the exception is swallowed, and the rows not yet filled keep their current
      // contents.
      byte[] bs = readChunk(index, "/data/map.dat");
      // A stage chunk must hold 50 * 40 = 2000 bytes and a room chunk 22 * 22 = 484; buildMapData
      // sizes pText from the same mapRows and mapCols, so the row lengths match.
      int p = 0;

      for (int y = 0; y < view.mapRows; ++y) {
        System.arraycopy(bs, p, pText[y], 0, pText[y].length);
        p += pText[y].length;
      }
    } catch (Exception e) {
    }
    return;
  }

  byte[] loadNullMapData(int index)
  {
    byte[] pText = null;
    try {
      // The chunk is copied into a new array. A missing or empty chunk makes bs null, the copy
      // throws, and null is returned, which loadImageRange treats as a list that skips nothing.
      byte[] bs = readChunk(index, "/nulldata/nullmap.dat");
      pText = new byte[bs.length];
      System.arraycopy(bs, 0, pText, 0, bs.length);
    } catch (Exception e) {
    }
    return pText;
  }

}
