/**
 * Each handler takes one key code per call, updates cursor state and nextScreen, and sets
 * needsRedraw when something visible changed.
 */
public class EnemyAi {
  /** 공백 키 코드. */
  static final int KEY_SPACE = 32;
  /** 0 키 코드. */
  static final int KEY_ZERO = 48;
  static final int DEFAULT_DELAY = 21;

  SaveManager random;

  SpriteSet[] sprites = new SpriteSet[4];
  int nextScreen;           // 다음 상태
  int delay;
  int phase;
  boolean needsRedraw; // 다시 그리기
  boolean keyConsumed;     // 키 소모 
  int cursor;
  int cursorRow;
  int cursorCol;
  int pageIndex;
  byte altMode;
  int elapsed;      // 애니메이션 프레임
  int blinkPhase;
  byte mode;
  String message;
  int scenarioIndex;
  int counter;
  int dirX;
  int moveX;
  byte animFrame;
  boolean isVisible;
  int[][] slotStats = new int[3][8];      // 파티원별 상태값 ([2]: 표시 위치)
  byte activeIndex;
  byte[] order = { 0, 1, 2 };      // 파티원별 슬롯 위치
  byte[] slotOrder = { 0, 1, 2 };      // 슬롯별 파티원
  byte cursor2;
  byte[] pendingSwap = { '\u0063', '\u0063' };      // 교체할 두 슬롯 (99: 미선택)
  boolean advance;
  byte actionId;
  public int hitCount;
  public int coins;
  public int score;
  public byte lastSlot = 0;
  SpriteSet[] items;
  int baseIndex;

  //파티 순서 및 레벨 설정 키 처리.
  public void handleItemKey(int keyCode) {
    int totalItems;

    if (keyCode == -5) {
      keyConsumed = false;
      if (cursor == 0) {
        cursor = 1;
        cursorRow = order[0];
        playSound("/sound/menu_select.wav", false, 1);
      } else if (cursor == 1) {
        totalItems = countAvailable();
        // A slot can be held only when countAvailable() is above 1. The first confirm holds the
        // current slot, and a confirm while a slot is held releases it.
        if (totalItems > 1) {
          if (pendingSwap[0] == '\u0063') {
            pendingSwap[0] = (byte) cursorRow;
          } else if (pendingSwap[0] != '\u0063') {
            pendingSwap[0] = 99;
            pendingSwap[1] = 99;
          }
          playSound("/sound/menu_select.wav", false, 1);
        } else {
          playSound("/sound/fail_item.wav", false, 1);
        }
      } else if (cursor == 2 || cursor == 3) {
        if (cursorCol == 0) {
          cursorCol = 1;
          playSound("/sound/menu_select.wav", false, 1);
        } else {
          // Confirm in the edit column stores pageIndex as the level of the member in this slot.
          GameData.skillLevels[slotOrder[cursorRow]][cursor - 2] = (byte) pageIndex;
          cursorCol = 0;
          playSound("/sound/use_item.wav", false, 1);
        }
      }
      needsRedraw = true;
      return;
    }

    if (keyCode == -3 || keyCode == -4) {
      if (cursor == 0) {
        keyConsumed = false;
        nextScreen = (keyCode == -3) ? 16 : 18;
        if (nextScreen == 18) {
          advance = false;
        }
        playSound("/sound/menu_move.wav", false, 1);
        needsRedraw = true;
        return;
      }
      if (cursor == 1) {
        keyConsumed = false;
        // With no slot held, the cursor skips slots whose member has partyActive other than 1. At
        // least one such slot must exist or this loop never ends.
        if (pendingSwap[0] == 99) {
          do {
            if (keyCode == -3) {
              cursorRow++;
              if (cursorRow > 2) {
                cursorRow = 0;
              }
            } else {
              cursorRow--;
              if (cursorRow < 0) {
                cursorRow = 2;
              }
            }
          } while (GameData.partyActive[slotOrder[cursorRow]] != 1);
        } else {
          // With a slot held, the cursor moves only within the first countAvailable() slots and
          // wraps at both ends.
          if (keyCode == -3) {
            cursorRow++;
            if (cursorRow >= countAvailable()) {
              cursorRow = 0;
            }
          } else {
            cursorRow--;
            if (cursorRow < 0) {
              cursorRow = countAvailable() - 1;
            }
          }
          pendingSwap[1] = (byte) cursorRow;
          // 두 슬롯의 파티원과 표시 위치를 맞바꾼다 ([0]이 7이면 슬롯별 기본 위치 60/25/-10 사용)
          byte member = slotOrder[pendingSwap[0]];
          int position = slotStats[slotOrder[pendingSwap[0]]][2];
          if (slotStats[member][0] == 7) {
            if (pendingSwap[0] == 0) {
              position = 60;
            } else if (pendingSwap[0] == 1) {
              position = 25;
            } else if (pendingSwap[0] == 2) {
              position = -10;
            }
          }
          slotStats[member][2] = slotStats[slotOrder[pendingSwap[1]]][2];
          slotOrder[pendingSwap[0]] = slotOrder[pendingSwap[1]];
          if (slotStats[slotOrder[pendingSwap[1]]][0] == 7) {
            if (pendingSwap[1] == 0) {
              slotStats[member][2] = 60;
            } else if (pendingSwap[1] == 1) {
              slotStats[member][2] = 25;
            } else if (pendingSwap[1] == 2) {
              slotStats[member][2] = -10;
            }
          }
          slotStats[slotOrder[pendingSwap[1]]][2] = position;
          // This is written last because the checks above need slotOrder at the target slot to
          // still hold the other member. For example, if held slot 0 has member 2 at 60 and slot 1
          // has member 0 at 25, moving down gives member 2 position 25, member 0 position 60, and
          // slotOrder {0, 2, ...}.
          slotOrder[pendingSwap[1]] = member;
          // Rebuilds order as the inverse of slotOrder, so order[m] is the slot of member m. Both
          // arrays must stay permutations of 0..2.
          for (int n = 0; n < 3; n++) {
            if (slotOrder[n] == 0) {
              order[0] = (byte) n;
            } else if (slotOrder[n] == 1) {
              order[1] = (byte) n;
            } else if (slotOrder[n] == 2) {
              order[2] = (byte) n;
            }
          }
          // 현재 파티원을 새 슬롯 위치로 이동
          cursor2 = order[activeIndex];
          if (cursor2 == 0) {
            int shift = 60 - slotStats[activeIndex][2];
            tick(shift);
            slotStats[activeIndex][2] += shift;
          } else if (cursor2 == 1) {
            int shift = 25 - slotStats[activeIndex][2];
            tick(shift);
            slotStats[activeIndex][2] += shift;
          } else if (cursor2 == 2) {
            int shift = -10 - slotStats[activeIndex][2];
            tick(shift);
            slotStats[activeIndex][2] += shift;
          }
          pendingSwap[0] = (byte) cursorRow;
        }
        playSound("/sound/menu_move.wav", false, 1);
        needsRedraw = true;
        return;
      }
      if (cursor == 2 || cursor == 3) {
        keyConsumed = false;
        if (cursorCol == 0) {
          do {
            if (keyCode == -3) {
              cursorRow++;
              if (cursorRow > 2) {
                cursorRow = 0;
              }
            } else {
              cursorRow--;
              if (cursorRow < 0) {
                cursorRow = 2;
              }
            }
          } while (GameData.partyActive[slotOrder[cursorRow]] != 1);
          // Entering a row shows that member's stored level for this column: cursor 2 reads
          // skillLevels[..][0] and cursor 3 reads [1].
          pageIndex = GameData.skillLevels[slotOrder[cursorRow]][cursor - 2];
        } else {
          if (keyCode == -3) {
            // Lowering stops at 0 without wrapping.
            pageIndex--;
            if (pageIndex < 0) {
              pageIndex = 0;
            }
          } else {
            pageIndex++;
            // Member 0 tops out at level 4 and the others at 5. A step up is undone when
            // skillTable holds 0 at (pageIndex - 1) * 3, so level 3 checks index 6.
            if (slotOrder[cursorRow] == 0 && pageIndex > 4) {
              pageIndex = 4;
            } else if (slotOrder[cursorRow] != 0 && pageIndex > 5) {
              pageIndex = 5;
            }
            if (GameData.skillTable[slotOrder[cursorRow]][(pageIndex - 1) * 3] == 0) {
              pageIndex--;
            }
          }
        }
        playSound("/sound/menu_move.wav", false, 1);
        needsRedraw = true;
        return;
      }
      return;
    }

    if (keyCode == -1) {
      // Moving left works only outside the edit column and cycles 3, 2, 1, 3, never returning to
      // cursor 0. Changing column drops any held slot and reloads the level shown.
      if (cursorCol != 0 || cursor <= 0) {
        return;
      }
      keyConsumed = false;
      cursor--;
      if (cursor < 1) {
        cursor = 3;
      }
      if (cursor != 1) {
        pageIndex = GameData.skillLevels[slotOrder[cursorRow]][cursor - 2];
      }
      pendingSwap[0] = 99;
      pendingSwap[1] = 99;
      playSound("/sound/menu_move.wav", false, 1);
      needsRedraw = true;
      return;
    }

    if (keyCode == -2) {
      if (cursorCol != 0) {
        return;
      }
      keyConsumed = false;
      // From the top row, the list opens on the slot of member 0.
      if (cursor == 0) {
        cursor = 1;
        cursorRow = order[0];
        playSound("/sound/menu_select.wav", false, 1);
      } else {
        cursor++;
        if (cursor > 3) {
          cursor = 1;
        }
        if (cursor != 1) {
          pageIndex = GameData.skillLevels[slotOrder[cursorRow]][cursor - 2];
        }
        pendingSwap[0] = 99;
        pendingSwap[1] = 99;
        playSound("/sound/menu_move.wav", false, 1);
      }
      needsRedraw = true;
      return;
    }

    // Cancel backs out one level. At cursor 0 it leaves to screen 5, in the swap list it first
    // releases a held slot, and in the edit column it discards the edit by reloading the stored
    // level.
    if (keyCode == -7) {
      if (cursor == 0) {
        keyConsumed = false;
        cursor = 0;
        cursorRow = 0;
        cursorCol = 0;
        pageIndex = 0;
        pendingSwap[0] = 99;
        pendingSwap[1] = 99;
        nextScreen = 5;
        playSoundForType(GameData.mainScreen);
        needsRedraw = true;
        return;
      }
      if (cursor == 1) {
        keyConsumed = false;
        if (pendingSwap[0] != 99) {
          pendingSwap[0] = 99;
          pendingSwap[1] = 99;
        } else {
          cursor = 0;
          cursorRow = 0;
        }
        playSound("/sound/menu_select.wav", false, 1);
        needsRedraw = true;
        return;
      }
      if (cursor == 2 || cursor == 3) {
        keyConsumed = false;
        if (cursorCol == 0) {
          cursor = 0;
          cursorRow = 0;
          pageIndex = 0;
        } else {
          cursorCol = 0;
          pageIndex = GameData.skillLevels[slotOrder[cursorRow]][cursor - 2];
        }
        pendingSwap[0] = 99;
        pendingSwap[1] = 99;
        playSound("/sound/menu_select.wav", false, 1);
        needsRedraw = true;
        return;
      }
      return;
    }

    // Key 35 leaves from any cursor state and resets all cursors and the swap hold.
    if (keyCode == 35) {
      cursor = 0;
      cursorRow = 0;
      cursorCol = 0;
      pageIndex = 0;
      pendingSwap[0] = 99;
      pendingSwap[1] = 99;
      nextScreen = 5;
      playSoundForType(GameData.mainScreen);
      needsRedraw = true;
    }
  }

  //아이템 목록 키 처리.
  public void handleSkillKey(int keyCode) {
    int count;

    if (keyCode == -5) {
      if (cursor == 0) {
        keyConsumed = false;
        cursor = 1;
        playSound("/sound/menu_select.wav", false, 1);
        needsRedraw = true;
      } else if (cursor == 1) {
        keyConsumed = false;
        cursor = 0;
        cursorRow = 0;
        cursorCol = 0;
        playSound("/sound/menu_select.wav", false, 1);
        needsRedraw = true;
      }
    } else if (keyCode == -3) {
      if (cursor == 0) {
        keyConsumed = false;
        nextScreen = 17;
        playSound("/sound/menu_move.wav", false, 1);
        needsRedraw = true;
      } else if (cursor == 1) {
        keyConsumed = false;
        count = 0;
        // With more than 5 items the list has two columns: column 0 has rows 0..4 and column 1 has
        // count % 5 rows. With 7 items, column 1 has rows 0 and 1. Up and down wrap inside the
        // current column.
        for (int i = 0; i < GameData.items.length; i++) {
          if (GameData.items[i] != 0) {
            count++;
          }
        }
        cursorRow--;
        if (count <= 5) {
          if (cursorRow < 0) {
            cursorRow = count - 1;
          }
        } else if (cursorCol == 0) {
          if (cursorRow < 0) {
            cursorRow = 4;
          }
        } else if (cursorRow < 0) {
          cursorRow = (count % 5 - 1);
        }
        playSound("/sound/menu_move.wav", false, 1);
        needsRedraw = true;
      }
    } else if (keyCode == -4) {
      if (cursor == 0) {
        keyConsumed = false;
        nextScreen = 19;
        playSound("/sound/menu_move.wav", false, 1);
        needsRedraw = true;
      } else if (cursor == 1) {
        keyConsumed = false;
        count = 0;
        for (int i = 0; i < GameData.items.length; i++) {
          if (GameData.items[i] != 0) {
            count++;
          }
        }
        cursorRow++;
        if (count <= 5) {
          if (cursorRow > count - 1) {
            cursorRow = 0;
          }
        } else if (cursorCol == 0) {
          if (cursorRow > 4) {
            cursorRow = 0;
          }
        } else if (cursorRow > count % 5 - 1) {
          cursorRow = 0;
        }
        playSound("/sound/menu_move.wav", false, 1);
        needsRedraw = true;
      }
    } else if (keyCode == -1) {
      if (cursor == 1) {
        keyConsumed = false;
        count = 0;
        for (int i = 0; i < GameData.items.length; i++) {
          if (GameData.items[i] != 0) {
            count++;
          }
        }
        if (count > 5) {
          cursorCol = 0;
        }
        playSound("/sound/menu_move.wav", false, 1);
        needsRedraw = true;
      }
    } else if (keyCode == -2) {
      if (cursor == 0) {
        keyConsumed = false;
        cursor = 1;
        playSound("/sound/menu_select.wav", false, 1);
        needsRedraw = true;
      } else if (cursor == 1) {
        keyConsumed = false;
        count = 0;
        for (int i = 0; i < GameData.items.length; i++) {
          if (GameData.items[i] != 0) {
            count++;
          }
        }
        if (count > 5) {
          // Moving into column 1 clamps the row to that column's last row.
          cursorCol = 1;
          if (cursorRow > count % 5 - 1) {
            cursorRow = count % 5 - 1;
          }
        }
        playSound("/sound/menu_move.wav", false, 1);
        needsRedraw = true;
      }
    } else if (keyCode == -7) {
      if (cursor == 0) {
        keyConsumed = false;
        cursor = 0;
        cursorRow = 0;
        nextScreen = 5;
        playSoundForType(GameData.mainScreen);
        needsRedraw = true;
      } else if (cursor == 1) {
        keyConsumed = false;
        cursor = 0;
        cursorRow = 0;
        cursorCol = 0;
        playSound("/sound/menu_select.wav", false, 1);
        needsRedraw = true;
      }
    } else if (keyCode == 48 && delay == 5) {
      cursor = 0;
      cursorRow = 0;
      cursorCol = 0;
      nextScreen = 5;
      playSoundForType(GameData.mainScreen);
      needsRedraw = true;
      delay = 18;
    }
  }

  //메뉴 키 처리.
  public void handleMenuKey(int keyCode) {
    if (keyCode == -5) {
      keyConsumed = false;
      if (cursor == 0) {
        cursor = 1;
      } else if (cursor == 1) {
        switch (cursorRow) {
          case 0:
            cursor = 0;
            nextScreen = 51;
            break;
          case 1:
            cursor = 0;
            cursorRow = 0;
            message = null;
            message = random.loadText("explain");
            // scenarioIndex is the number in the two characters just before the last '$', trimmed,
            // so "..12$" gives 12 and ".. 7$" gives 7. Text with no '$', with '$' in its first two
            // characters, or with non-digits there throws.
            scenarioIndex = Integer.parseInt(
                message.substring(message.lastIndexOf('$') - 2,
                    message.lastIndexOf('$')).trim());
            delay = 19;
            nextScreen = 35;
            break;
          case 2:
            cursorRow = 0;
            delay = 19;
            nextScreen = 36;
            break;
          case 3:
            cursorRow = 0;
            nextScreen = 54;
            break;
        }
      }
      playSound("/sound/menu_select.wav", false, 1);
      needsRedraw = true;
    } else if (keyCode == -3) {
      if (cursor == 0) {
        keyConsumed = false;
        advance = false;
        nextScreen = 18;
        playSound("/sound/menu_move.wav", false, 1);
        needsRedraw = true;
      }
    } else if (keyCode == -4) {
      if (cursor == 0) {
        keyConsumed = false;
        nextScreen = 13;
        playSound("/sound/menu_move.wav", false, 1);
        needsRedraw = true;
      }
    } else if (keyCode == -1) {
      if (cursor == 1) {
        keyConsumed = false;
        cursorRow--;
        if (cursorRow < 0) {
          cursorRow = 3;
        }
        playSound("/sound/menu_move.wav", false, 1);
        needsRedraw = true;
      }
    } else if (keyCode == -2) {
      if (cursor == 0) {
        keyConsumed = false;
        cursor = 1;
        playSound("/sound/menu_select.wav", false, 1);
        needsRedraw = true;
      } else if (cursor == 1) {
        keyConsumed = false;
        cursorRow++;
        if (cursorRow > 3) {
          cursorRow = 0;
        }
        playSound("/sound/menu_move.wav", false, 1);
        needsRedraw = true;
      }
    } else if (keyCode == -7) {
      if (cursor == 0) {
        cursor = 0;
        cursorRow = 0;
        nextScreen = 5;
        playSoundForType(GameData.mainScreen);
        needsRedraw = true;
      } else if (cursor == 1) {
        keyConsumed = false;
        cursor = 0;
        cursorRow = 0;
        playSound("/sound/menu_select.wav", false, 1);
        needsRedraw = true;
      }
    } else if (keyCode == 35 && delay == 5) {
      cursor = 0;
      cursorRow = 0;
      nextScreen = 5;
      playSoundForType(GameData.mainScreen);
      needsRedraw = true;
      delay = 19;
    }
  }

  //아이템 사용 대상 선택.
  public void handleUseKey(int keyCode) {
    if (keyCode == -5) {
      keyConsumed = false;
      // The item index is baseIndex - 1 + (pageIndex + cursorCol) * 7 + cursor, so each page or
      // column spans 7 entries. For example, baseIndex 1, pageIndex 1, cursorCol 0 and cursor 3
      // give 10.
      if (setTargetType(cursorRow, (baseIndex
          - 1 + pageIndex * 7 + cursorCol * 7 + cursor))) {
        // When column 1 of the entry is at most 1, the list is re-sorted and rebuilt after use and
        // every cursor resets before leaving. Otherwise the screen stays open for another use.
        if (GameData.itemTable[
            (baseIndex - 1 + pageIndex * 7 + cursorCol * 7 + cursor)][1] <= 1) {
          useItem(cursorRow, 0,
              (baseIndex - 1 + pageIndex * 7 + cursorCol * 7 + cursor));
          sortItems();
          countItemRange(0, 0, 0);
          cursor = 0;
          cursorRow = 0;
          cursorCol = 0;
          pageIndex = 0;
          // With delay at 90, control returns to screen 90 and delay is cleared. Otherwise screen
          // 71 starts with elapsed at 0.
          if (delay == 90) {
            nextScreen = 90;
            delay = 0;
          } else {
            elapsed = 0;
            nextScreen = 71;
          }
        } else {
          useItem(cursorRow, 0,
              (baseIndex - 1 + pageIndex * 7 + cursorCol * 7 + cursor));
        }
        playSound("/sound/use_potion.wav", false, 1);
      } else {
        playSound("/sound/fail_item.wav", false, 1);
      }
      needsRedraw = true;
    } else if (keyCode == -1) {
      keyConsumed = false;
      // Here cursorRow indexes partyActive directly as a member, not through slotOrder. At least
      // one active member is needed or the loop never ends.
      do {
        cursorRow--;
        if (cursorRow < 0) {
          cursorRow = 2;
        }
      } while (GameData.partyActive[cursorRow] != 1);
      playSound("/sound/menu_move.wav", false, 1);
      needsRedraw = true;
    } else if (keyCode == -2) {
      keyConsumed = false;
      do {
        cursorRow++;
        if (cursorRow > 2) {
          cursorRow = 0;
        }
      } while (GameData.partyActive[cursorRow] != 1);
      playSound("/sound/menu_move.wav", false, 1);
      needsRedraw = true;
    } else if (keyCode == -7) {
      keyConsumed = false;
      cursorRow = 0;
      if (delay == 90) {
        nextScreen = 90;
        delay = 0;
      } else {
        elapsed = 0;
        nextScreen = 71;
      }
      playSound("/sound/menu_select.wav", false, 1);
      needsRedraw = true;
    } else if (keyCode == 35) {
      cursor = 0;
      cursorRow = 0;
      cursorCol = 0;
      pageIndex = 0;
      elapsed = 0;
      if (delay == 90) {
        phase = 0;
        delay = 0;
        nextScreen = 63;
        playSound("/sound/menu_select.wav", false, 1);
        needsRedraw = true;
        keyConsumed = true;
      } else {
        phase = 0;
        delay = 0;
        nextScreen = 5;
        playSoundForType(GameData.mainScreen);
        needsRedraw = true;
      }
    }
  }

  public void handleStartKey(int keyCode) {
    // Confirm moves from row 0 to row 1 and restarts the frame counter. Key -6 goes to screen 15
    // with cursor set to 1.
    if (keyCode == -5 && cursorRow == 0) {
      cursorRow = 1;
      elapsed = 0;
      needsRedraw = true;
    } else if (keyCode == -6) {
      playSound("/sound/menu_select.wav", false, 1);
      cursor = 1;
      cursorRow = 0;
      nextScreen = 15;
      needsRedraw = true;
    }
  }

  //저장 키 처리.
  public void handleEquipKey2(int keyCode) {
    if (keyCode == -5) {
      keyConsumed = false;
      if (cursor == 0) {
        cursor = 1;
        playSound("/sound/menu_select.wav", false, 1);
      } else if (cursor == 1) {
        // The timer is stopped before writing, and all three parts go to the same slot. altMode 1
        // forces slot 2; otherwise mode picks slot 0 or 1.
        random.stopTimer();
        if (altMode == 1) {
          random.savePlayerData((short) 2);
          random.saveWorldData((short) 2);
          random.saveInventory((short) 2);
        } else {
          random.savePlayerData((short) mode);
          random.saveWorldData((short) mode);
          random.saveInventory((short) mode);
        }
        cursor = 0;
        playSound("/sound/use_item.wav", false, 1);
      }
      needsRedraw = true;
      return;
    }

    if (keyCode == -1 || keyCode == -2) {
      // The slot toggles between 0 and 1 only on the top row and only when altMode is 0.
      if (cursor == 0 && altMode == 0) {
        keyConsumed = false;
        if (mode == 0) {
          mode = 1;
        } else {
          mode = 0;
        }
        playSound("/sound/menu_move.wav", false, 1);
        needsRedraw = true;
      }
      return;
    }

    if (keyCode == -7) {
      keyConsumed = false;
      if (cursor == 0) {
        cursor = 1;
        cursorRow = 0;
        nextScreen = 19;
      } else if (cursor == 1) {
        cursor = 0;
      }
      playSound("/sound/menu_select.wav", false, 1);
      needsRedraw = true;
      return;
    }

    if (keyCode == 35) {
      cursor = 0;
      cursorRow = 0;
      nextScreen = 5;
      playSoundForType(GameData.mainScreen);
      needsRedraw = true;
    }
  }

  //연출 진행 키 처리.
  public void handleAnimKey(int keyCode) {
    if (keyCode == -5) {
      if (actionId == 1 || actionId == 6 || actionId == 13 || actionId == 18 || actionId == 20
          || actionId == 23) {
        needsRedraw = false;
        keyConsumed = false;
        elapsed++;
        System.out.println(new StringBuffer().append("ani_frame = ").append(elapsed).toString());
        // Each confirm counts one frame, and actionId steps forward once the count reaches
        // scenarioIndex. Only the listed actionIds take confirm.
        if (elapsed >= scenarioIndex) {
          blinkPhase = 0;
          actionId++;
          if (actionId == 2) {
            // Entering action 2 or 7 replaces the first three sprite sets, with stats[8] and
            // stats[12] set to the same value.
            sprites[0] = new SpriteSet(4, 0, 0);
            sprites[0].stats[2] = 170;
            sprites[0].stats[8] = 80;
            sprites[0].stats[12] = 80;
            sprites[1] = new SpriteSet(1, 1, 0);
            sprites[1].stats[2] = 200;
            sprites[1].stats[8] = 80;
            sprites[1].stats[12] = 80;
            sprites[2] = new SpriteSet(13, 2, 0);
            sprites[2].stats[2] = 230;
            sprites[2].stats[8] = 80;
            sprites[2].stats[12] = 80;
            slotStats[0][0] = 1;
            slotStats[0][4] = 0;
          } else if (actionId == 7) {
            sprites[0] = new SpriteSet(16, 0, 0);
            sprites[0].stats[2] = 170;
            sprites[0].stats[8] = 100;
            sprites[0].stats[12] = 100;
            sprites[1] = new SpriteSet(17, 1, 0);
            sprites[1].stats[2] = 200;
            sprites[1].stats[8] = 100;
            sprites[1].stats[12] = 100;
            sprites[2] = new SpriteSet(18, 2, 0);
            sprites[2].stats[2] = 230;
            sprites[2].stats[8] = 100;
            sprites[2].stats[12] = 100;
            slotStats[0][0] = 1;
            slotStats[0][4] = 0;
          } else if (actionId == 14) {
            slotStats[0][0] = 3;
            slotStats[0][4] = 0;
          } else if (actionId == 19) {
            slotStats[0][0] = 2;
            slotStats[0][4] = 0;
          }
        }
        needsRedraw = true;
      }
      return;
    }

    // Cancel jumps straight to action 25 and resets the counters. It is ignored once actionId is
    // 25.
    if (actionId != 25 && keyCode == -7) {
      elapsed = 0;
      blinkPhase = 0;
      actionId = 25;
      return;
    }
  }
}
