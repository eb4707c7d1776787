import javax.microedition.lcdui.Graphics;

/**
 * Inventory, levelling, healing and pricing rules over the GameData tables. In every slot row,
 * byte 0 is the item id, byte 1 the stack count, byte 2 the modifier marker and bytes 3..19 the
 * counts of the 17 modifiers; 111 marks an empty id or an absent modifier.
 */
public class EnemyAi {
    static final int LAST_WEAPON_ID = 38;
    SaveManager random;
    OptionsMenu listener;
    SpriteSet[] sprites = new SpriteSet[4];
    Graphics graphics;
    int nextScreen;
    boolean[] finished = new boolean[3];
    int modeValue;
    byte equipCategory;
    byte[] colorCodes = {111, 111, 111};
    int[][] slotStats = new int[3][8];
    byte[] order = {0, 1, 2};
    byte[] slotOrder = {0, 1, 2};
    byte priceMode;
    byte subState;
    public int h;
    public int anchor;
    public byte direction = 0;
    public byte frameIndex = 0;
    int baseIndex;
    int rangeEnd;
    int itemCount;

    void advanceUnit(int japanese) {
        // At level 99 no stats grow, but hp and mp are still refilled and attacked is still reset.
        if (GameData.level[japanese] < 99) {
            GameData.level[japanese]++;
            GameData.maxHp[japanese] += (short) ((japanese == 0 ? 9 : japanese == 1 ? 6 : 7) + this.random.nextRandom(3));
            GameData.maxMp[japanese] += (short) ((japanese == 0 ? 5 : japanese == 1 ? 8 : 7) + this.random.nextRandom(3));
            if (japanese == 0) {
                GameData.strength[japanese] += 2;
                GameData.agility[japanese]++;
            } else if (japanese == 1) {
                GameData.strength[japanese]++;
                GameData.agility[japanese] += 2;
            } else if (japanese == 2) {
                GameData.strength[japanese]++;
                GameData.agility[japanese]++;
                // This check runs after the level has been incremented, so an even new level adds
                // strength and an odd one adds agility.
                if (GameData.level[japanese] % 2 == 0) {
                    GameData.strength[japanese]++;
                } else {
                    GameData.agility[japanese]++;
                }
            }
            GameData.kills[japanese]++;
        }
        // Refills use the maximum plus equipment bonus (stats 5 and 6), which matches the caps
        // applied elsewhere.
        GameData.hp[japanese] = (short) (GameData.maxHp[japanese] + equipmentBonus(japanese, 5));
        GameData.mp[japanese] = (short) (GameData.maxMp[japanese] + equipmentBonus(japanese, 6));
        GameData.attacked[japanese] = 0;
    }

    /**
     * Any dungeon or itemIndex not handled below returns 0.
     */
    int rollValue(int category, int dungeon, int itemIndex, int enemyStartX) {
        int value = 0;
        if (dungeon == 0) {
            switch (itemIndex) {
                case 1: {
                    int v1 = 10;
                    int k2 = 15;
                    // The bounds grow by (I - 1) times a step for each I, which is a triangular
                    // sum. For example, enemyStartX = 3 gives v1 = 10 + 0 + 7 + 14 = 31 and k2 =
                    // 15 + 0 + 10 + 20 = 45, so the value is category + 31 + nextRandom(15).
                    for (int I = 1; I <= enemyStartX; I++) {
                        v1 += (I - 1) * 7;
                        k2 += (I - 1) * 10;
                    }
                    value = category + v1 + this.random.nextRandom((k2 - v1) + 1);
                    break;
                }
                case 2: {
                    int v1 = 9;
                    int k2 = 14;
                    for (int I2 = 1; I2 <= enemyStartX; I2++) {
                        v1 += (I2 - 1) * 6;
                        k2 += (I2 - 1) * 9;
                    }
                    value = (category / 2) + v1 + this.random.nextRandom((k2 - v1) + 1);
                    break;
                }
                case 3: {
                    int v1 = 25;
                    int k2 = 45;
                    for (int I3 = 1; I3 <= enemyStartX; I3++) {
                        v1 += (I3 - 1) * 5;
                        k2 += (I3 - 1) * 7;
                    }
                    value = category + v1 + this.random.nextRandom((k2 - v1) + 1);
                    break;
                }
                case 4:
                    // In these linear cases the random bound is the gap between the two ends,
                    // without the +1 that the looped cases add.
                    value = (category / 3) + (1 + ((enemyStartX - 1) * 6) + this.random.nextRandom((2 + ((enemyStartX - 1) * 7)) - (1 + ((enemyStartX - 1) * 6))));
                    break;
                default:
                    break;
            }
        } else if (dungeon == 1) {
            switch (itemIndex) {
                case 1: {
                    int v1 = 1;
                    int k2 = 5;
                    for (int I4 = 1; I4 <= enemyStartX; I4++) {
                        v1 += (I4 - 1) * 10;
                        k2 += (I4 - 1) * 14;
                    }
                    value = category + v1 + this.random.nextRandom((k2 - v1) + 1);
                    break;
                }
                case 2: {
                    int v1 = 1;
                    int k2 = 7;
                    for (int I5 = 1; I5 <= enemyStartX; I5++) {
                        v1 += (I5 - 1) * 9;
                        k2 += (I5 - 1) * 15;
                    }
                    value = category + v1 + this.random.nextRandom((k2 - v1) + 1);
                    break;
                }
                case 3: {
                    int v1 = 1;
                    int k2 = 5;
                    for (int I6 = 1; I6 <= enemyStartX; I6++) {
                        v1 += (I6 - 1) * 7;
                        k2 += (I6 - 1) * 8;
                    }
                    value = category + v1 + this.random.nextRandom((k2 - v1) + 1);
                    break;
                }
                case 4:
                    value = category + (20 + ((enemyStartX - 1) * 26) + this.random.nextRandom((50 + ((enemyStartX - 1) * 40)) - (20 + ((enemyStartX - 1) * 26))));
                    break;
                case 5:
                    value = category + (20 + ((enemyStartX - 1) * 30) + this.random.nextRandom((40 + ((enemyStartX - 1) * 32)) - (20 + ((enemyStartX - 1) * 30))));
                    break;
                default:
                    break;
            }
        } else if (dungeon == 2) {
            switch (itemIndex) {
                case 1: {
                    int v1 = 2;
                    int k2 = 8;
                    for (int I7 = 1; I7 <= enemyStartX; I7++) {
                        v1 += (I7 - 1) * 13;
                        k2 += (I7 - 1) * 17;
                    }
                    value = category + v1 + this.random.nextRandom((k2 - v1) + 1);
                    break;
                }
                case 5:
                    value = category + (50 + ((enemyStartX - 1) * 36) + this.random.nextRandom((80 + ((enemyStartX - 1) * 40)) - (50 + ((enemyStartX - 1) * 36))));
                    break;
                default:
                    break;
            }
        }
        return value;
    }

    void healUnit(int category, int skillChoice, int japaneseUnit) {
        if (category == 0) {
            // The power always comes from unit 2's level and agility, whoever is healed. For
            // example, level 10 with agility plus bonus 20 gives 5 + 6 + 1 = 12.
            int k2 = (GameData.level[2] / 2) + ((GameData.agility[2] + equipmentBonus(2, 8)) / 3) + 1;
            switch (skillChoice) {
                case 1:
                    // The arithmetic is integer, multiplied first and then divided by 100. For
                    // example, power 12 with gear 1 restores 24 * 50 / 100 = 12.
                    GameData.hp[japaneseUnit] += k2 * 2 * (20 + GameData.gear[2][(skillChoice * 3) + 1] * 30) / 100;
                    if (GameData.hp[japaneseUnit] > GameData.maxHp[japaneseUnit] + equipmentBonus(japaneseUnit, 5)) {
                        GameData.hp[japaneseUnit] = (short) (GameData.maxHp[japaneseUnit] + equipmentBonus(japaneseUnit, 5));
                    }
                    break;
                case 2:
                    GameData.mp[japaneseUnit] += k2 * 2 * (20 + GameData.gear[2][(skillChoice * 3) + 1] * 20) / 100;
                    if (GameData.mp[japaneseUnit] > GameData.maxMp[japaneseUnit] + equipmentBonus(japaneseUnit, 6)) {
                        GameData.mp[japaneseUnit] = (short) (GameData.maxMp[japaneseUnit] + equipmentBonus(japaneseUnit, 6));
                    }
                    break;
                case 3:
                    for (int I = 0; I < 3; I++) {
                        if (GameData.alive[I] != 0 && this.slotStats[I][0] != 6 && this.slotStats[I][0] != 7) {
                            // This branch has no base of 20, so at gear level 0 it heals nothing.
                            // Units in state 6 or 7 and units with alive == 0 are skipped.
                            GameData.hp[I] += k2 * 2 * (GameData.gear[2][(skillChoice * 3) + 1] * 30) / 100;
                            if (GameData.hp[I] > GameData.maxHp[I] + equipmentBonus(I, 5)) {
                                GameData.hp[I] = (short) (GameData.maxHp[I] + equipmentBonus(I, 5));
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        } else {
            // restore 20% of the maximum, capped at the maximum
            this.sprites[japaneseUnit].stats[8] += this.sprites[japaneseUnit].stats[12] * 20 / 100;
            if (this.sprites[japaneseUnit].stats[8] > this.sprites[japaneseUnit].stats[12]) {
                this.sprites[japaneseUnit].stats[8] = this.sprites[japaneseUnit].stats[12];
            }
        }
    }

    int computeUpgradeCost(int category, int itemIndex, int optionsMenu) {
        int cost = 0;
        // Any other priceMode leaves the cost at 0.
        if (this.priceMode == 0) {
            if (category == 0) {
                switch (optionsMenu) {
                    case 1:
                        cost = 5;
                        // The cost compounds with truncation at every step after the first level.
                        // For example, base 5 at itemIndex 4 goes 5 -> 6 -> 7 -> 9. An itemIndex
                        // of 1 or less keeps the base.
                        for (int italian = 0; italian < itemIndex - 1; italian++) {
                            cost = (cost * 130) / 100;
                        }
                        break;
                    case 2:
                        cost = 7;
                        for (int italian2 = 0; italian2 < itemIndex - 1; italian2++) {
                            cost = (cost * 130) / 100;
                        }
                        break;
                    case 3:
                        cost = 10;
                        for (int italian3 = 0; italian3 < itemIndex - 1; italian3++) {
                            cost = (cost * 120) / 100;
                        }
                        break;
                    case 4:
                        cost = 15;
                        for (int italian4 = 0; italian4 < itemIndex - 1; italian4++) {
                            cost = (cost * 120) / 100;
                        }
                        break;
                    default:
                        break;
                }
            } else if (category == 1) {
                switch (optionsMenu) {
                    case 1:
                        cost = 7;
                        for (int italian5 = 0; italian5 < itemIndex - 1; italian5++) {
                            cost = (cost * 130) / 100;
                        }
                        break;
                    case 2:
                        cost = 9;
                        for (int italian6 = 0; italian6 < itemIndex - 1; italian6++) {
                            cost = (cost * 120) / 100;
                        }
                        break;
                    case 3:
                        cost = 12;
                        for (int italian7 = 0; italian7 < itemIndex - 1; italian7++) {
                            cost = (cost * 130) / 100;
                        }
                        break;
                    case 4:
                        cost = 15;
                        for (int italian8 = 0; italian8 < itemIndex - 1; italian8++) {
                            cost = (cost * 130) / 100;
                        }
                        break;
                    case 5:
                        cost = 20;
                        for (int i = 0; i < itemIndex - 1; i++) {
                            cost = (cost * 120) / 100;
                        }
                        break;
                    default:
                        break;
                }
            } else if (category == 2) {
                switch (optionsMenu) {
                    case 1:
                        cost = 7;
                        for (int I = 0; I < itemIndex - 1; I++) {
                            cost = (cost * 120) / 100;
                        }
                        break;
                    case 2:
                    case 4:
                        cost = 15;
                        for (int i2 = 0; i2 < itemIndex - 1; i2++) {
                            cost = (cost * 130) / 100;
                        }
                        break;
                    case 3:
                        cost = 18;
                        for (int I2 = 0; I2 < itemIndex - 1; I2++) {
                            cost = (cost * 130) / 100;
                        }
                        break;
                    case 5:
                        cost = 20;
                        for (int i3 = 0; i3 < itemIndex - 1; i3++) {
                            cost = (cost * 125) / 100;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        // In screen state 104 every upgrade costs 0.
        if (this.nextScreen == 104) {
            cost = 0;
        }
        return cost;
    }

    // sums one stat over the three equipped slots of a unit
    int equipmentBonus(int unit, int statIndex) {
        int buy = 0;
        for (int i = 0; i < 3; i++) {
            buy += getItemStat(30 + (unit * 3) + i, statIndex);
        }
        return buy;
    }

    int getItemStat(int slotIndex, int statIndex) {
        int buy = 0;
        if (GameData.slots[slotIndex][0] != 111) {
            buy = GameData.charTable[GameData.slots[slotIndex][0]][statIndex];
            // Modifiers count only when byte 2 is not 111.
            if (GameData.slots[slotIndex][2] != 111) {
                for (int bonusIndex = 0; bonusIndex < 17; bonusIndex++) {
                    if (GameData.slots[slotIndex][3 + bonusIndex] != 111) {
                        // Each modifier adds its charTable row (89 + bonusIndex) once per stacked
                        // count. For example, a count of 3 in byte 5 adds row 91 three times.
                        for (int I = 0; I < GameData.slots[slotIndex][3 + bonusIndex]; I++) {
                            buy += GameData.charTable[89 + bonusIndex][statIndex];
                        }
                    }
                }
            }
        }
        return buy;
    }

    boolean canEquipInSlot(int unit, int category, int itemIndex) {
        boolean equip = false;
        byte[] bArr = GameData.slots[itemIndex];
        if (category == 0) {
            // Each unit has its own weapon ids: 9..18 for unit 0, 19..28 for unit 1 and 29..38 for
            // unit 2. An empty slot is always accepted.
            if (GameData.slots[itemIndex][0] == 111 || (unit == 0 && GameData.slots[itemIndex][0] >= 9 && GameData.slots[itemIndex][0] <= 18)
                    || (unit == 1 && GameData.slots[itemIndex][0] >= 19 && GameData.slots[itemIndex][0] <= 28)
                    || (unit == 2 && GameData.slots[itemIndex][0] >= 29 && GameData.slots[itemIndex][0] <= 38)) {
                equip = true;
            }
        } else if (category == 1) {
            if (GameData.slots[itemIndex][0] == 111 || (GameData.slots[itemIndex][0] >= 39 && GameData.slots[itemIndex][0] <= 58)) {
                equip = true;
            }
        } else if (category == 2 && (GameData.slots[itemIndex][0] == 111 || (GameData.slots[itemIndex][0] >= 59 && GameData.slots[itemIndex][0] <= 88))) {
            equip = true;
        }
        return equip;
    }

    boolean setTargetType(int targetType, int index) {
        boolean canEquip = false;
        byte[] tempBytes = GameData.slots[index];
        // Id 7 applies only to a unit in state 7; ids 0..6 apply only to units not in state 6 or
        // 7.
        if (GameData.slots[index][0] >= 0 && GameData.slots[index][0] <= 7) {
            if (GameData.slots[index][0] == 7) {
                if (this.slotStats[targetType][0] == 7) {
                    canEquip = true;
                }
            } else if (this.slotStats[targetType][0] != 6 && this.slotStats[targetType][0] != 7) {
                canEquip = true;
            }
        } else if (GameData.slots[index][0] != 111 && (targetType != 0 || GameData.slots[index][0] < 9 || GameData.slots[index][0] > 18)
                && (targetType != 1 || GameData.slots[index][0] < 19 || GameData.slots[index][0] > 28)
                && (targetType != 2 || GameData.slots[index][0] < 29 || GameData.slots[index][0] > 38)) {
            if (GameData.slots[index][0] != 111 && (GameData.slots[index][0] < 39 || GameData.slots[index][0] > 58)) {
                if (GameData.slots[index][0] == 111 || (GameData.slots[index][0] >= 59 && GameData.slots[index][0] <= 88)) {
                    this.equipCategory = 2;
                    canEquip = true;
                }
            } else {
                this.equipCategory = 1;
                canEquip = true;
            }
        } else {
            this.equipCategory = 0;
            canEquip = true;
        }
        return canEquip;
    }

    void useItem(int target, int temp, int index) {
        byte[] tempBytes = GameData.slots[index];
        // Ids 0..8 are consumed from a stack. Any other id is swapped with the target's equipment
        // slot.
        if (GameData.slots[index][0] >= 0 && GameData.slots[index][0] <= 8) {
            if (GameData.slots[index][0] == 7) {
                GameData.hp[target] = (short) (GameData.maxHp[target] + equipmentBonus(target, 5));
                this.slotStats[target][0] = 0;
                this.slotStats[target][1] = 0;
                if (target == 0) {
                    // Id 7 resets the unit's state row. Field 2 is set by party position (60, 25
                    // or -10) and field 3 to -7 for unit 0 and -3 otherwise.
                    this.slotStats[target][3] = -7;
                } else {
                    this.slotStats[target][3] = -3;
                }
                this.slotStats[target][4] = 0;
                this.slotStats[target][6] = 0;
                this.finished[target] = true;
                if (this.order[target] == 0) {
                    this.slotStats[target][2] = 60;
                } else if (this.order[target] == 1) {
                    this.slotStats[target][2] = 25;
                } else if (this.order[target] == 2) {
                    this.slotStats[target][2] = -10;
                }
                if (countAvailable() == 2 && this.order[target] == 2) {
                    reorderSlots(this.slotOrder[1]);
                }
            } else {
                GameData.hp[target] += GameData.charTable[GameData.slots[index][0]][5];
                GameData.mp[target] += GameData.charTable[GameData.slots[index][0]][6];
            }
            GameData.slots[index][1]--;
            // The count stays 0 and only the id is cleared. addItem relies on this, since it
            // increments the count of a reused empty row.
            if (GameData.slots[index][1] == 0) {
                GameData.slots[index][0] = 111;
            }
        } else {
            // swap the item into the unit's equipment slot
            GameData.slots[index] = GameData.slots[30 + (target * 3) + temp];
            GameData.slots[30 + (target * 3) + temp] = tempBytes;
        }
        // The clamp runs after both paths, because unequipping can lower the max that hp and mp
        // are compared against.
        if (GameData.hp[target] > GameData.maxHp[target] + equipmentBonus(target, 5)) {
            GameData.hp[target] = (short) (GameData.maxHp[target] + equipmentBonus(target, 5));
        }
        if (GameData.mp[target] > GameData.maxMp[target] + equipmentBonus(target, 6)) {
            GameData.mp[target] = (short) (GameData.maxMp[target] + equipmentBonus(target, 6));
        }
        sortItems();
    }

    boolean hasItem(int itemNeeded, boolean checkOnly) {
        boolean result = false;
        int i = 0;
        // The last nine rows of the table are never searched.
        while (i < GameData.slots.length - 9) {
            if (GameData.slots[i][0] != itemNeeded) {
                i++;
                continue;
            }
            result = true;
            // When checkOnly is true, one unit of the first matching stack is used up, and the
            // stack is removed once its count reaches 0 or below.
            if (checkOnly) {
                GameData.slots[i][1]--;
                if (GameData.slots[i][1] <= 0) {
                    clearSlot(i);
                }
                sortItems();
            }
            break;
        }
        return result;
    }

    int findItemIndex(int find) {
        int index = 99;
        for (int n = 0; n < GameData.slots.length - 9; n++) {
            if (find == 0 && ((GameData.slots[n][0] >= 0 && GameData.slots[n][0] <= 2) || GameData.slots[n][0] == 6)) {
                index = n;
                break;
            }
            if (find == 1 && ((GameData.slots[n][0] >= 3 && GameData.slots[n][0] <= 5) || GameData.slots[n][0] == 6)) {
                index = n;
                break;
            }
            if (find == 2 && GameData.slots[n][0] == 8) {
                index = n;
                break;
            }
            // Stackable ids sort first, so the search stops at the first larger id, including an
            // empty row. The result stays 99 when nothing is found.
            if (GameData.slots[n][0] > 8) {
                break;
            }
        }
        return index;
    }

    boolean hasFreeSlot(int itemType) {
        boolean result = false;
        for (int i = 0; i < GameData.slots.length - 9; i++) {
            // Stackable ids accept a row with the same id under 99 or an empty row; other ids
            // accept only an empty row.
            if (itemType >= 0 && itemType <= 8) {
                if (GameData.slots[i][0] == itemType && GameData.slots[i][1] < 99) {
                    return true;
                }
                if (GameData.slots[i][0] == 111) {
                    return true;
                }
            } else if (GameData.slots[i][0] == 111) {
                return true;
            }
        }
        return result;
    }

    void sortItems() {
        int q = 1;
        // Passes repeat until one makes no swap. findItemIndex and countItemRange depend on this
        // ascending order.
        while (q != 0) {
            q = 0;
            // Only rows 0..29 are sorted, so the equipment rows at 30 + unit * 3 + i never move.
            // Ids are compared as signed bytes, which still works because 111 is below 127; empty
            // rows end up last.
            for (int v1 = 0; v1 < 29; v1++) {
                if (GameData.slots[v1][0] > GameData.slots[v1 + 1][0]) {
                    byte[] bytes = GameData.slots[v1];
                    GameData.slots[v1] = GameData.slots[v1 + 1];
                    GameData.slots[v1 + 1] = bytes;
                    q = 1;
                }
            }
        }
    }

    // finds the run of inventory slots holding the given item group and returns its length
    int countItemRange(int group, int subGroup, int unit) {
        this.baseIndex = 0;
        this.rangeEnd = 0;
        this.itemCount = 0;
        for (int slot = 0; slot < 30; slot++) {
            byte itemId = GameData.slots[slot][0];
            if (group == 0) {
                if (this.baseIndex == 0 && itemId >= 0 && itemId <= 8) {
                    this.baseIndex = slot + 1;
                }
                if (itemId > 8) {
                    this.rangeEnd = slot;
                    break;
                }
            } else if (group == 1) {
                if (subGroup == 0) {
                    if (this.baseIndex == 0 && itemId >= 9 && itemId < 89) {
                        this.baseIndex = slot + 1;
                    }
                    if (itemId >= 89) {
                        this.rangeEnd = slot;
                        break;
                    }
                } else if (subGroup == 1) {
                    if (this.baseIndex == 0 && itemId >= 9 + 10 * unit && itemId < 19 + 10 * unit) {
                        this.baseIndex = slot + 1;
                    }
                    if (itemId >= 19 + 10 * unit) {
                        this.rangeEnd = slot;
                        break;
                    }
                } else if (subGroup == 2) {
                    if (this.baseIndex == 0 && itemId >= 39 && itemId < 59) {
                        this.baseIndex = slot + 1;
                    }
                    if (itemId >= 59) {
                        this.rangeEnd = slot;
                        break;
                    }
                } else if (subGroup == 3) {
                    if (this.baseIndex == 0 && itemId >= 59 && itemId < 89) {
                        this.baseIndex = slot + 1;
                    }
                    if (itemId >= 89) {
                        this.rangeEnd = slot;
                        break;
                    }
                }
            } else if (group == 2) {
                if (this.baseIndex == 0 && itemId >= 89) {
                    this.baseIndex = slot + 1;
                }
                // An empty row (111) is the only id above 105 that ends this group.
                if (itemId > 105) {
                    this.rangeEnd = slot;
                    break;
                }
            }
            // The group runs to the last sorted row, so the end is set to 30, one past row 29.
            if (slot == 29 && this.rangeEnd == 0) {
                this.rangeEnd = 30;
            }
        }
        if (this.baseIndex != 0) {
            this.itemCount = this.rangeEnd - this.baseIndex + 1;
        }
        return this.itemCount;
    }

    /**
     * 0 marks a free queue entry, so a value of 0 cannot be queued. Adding to a full queue does
     * nothing.
     */
    void addOrRemoveQueued(byte data, boolean status) {
        if (status) {
            for (int k2 = 0; k2 < GameData.queue.length; k2++) {
                if (GameData.queue[k2] == 0) {
                    GameData.queue[k2] = data;
                    return;
                }
            }
            return;
        }
        // Removal shifts each following entry down one place as it goes. It stops at the first
        // pair of zeros.
        for (int k2 = 0; k2 < GameData.queue.length - 1; k2++) {
            if (GameData.queue[k2] == data) {
                GameData.queue[k2] = 0;
            }
            if (GameData.queue[k2] == 0) {
                if (GameData.queue[k2 + 1] == 0) {
                    break;
                }
                GameData.queue[k2] = GameData.queue[k2 + 1];
                GameData.queue[k2 + 1] = 0;
            }
        }
    }

    void addItem(int itemType, boolean battle) {
        for (int k2 = 0; k2 < GameData.slots.length; k2++) {
            // Ids 0..8 and 89..105 stack up to 99. The first row that is either a matching stack
            // with room or empty receives the item.
            if ((itemType >= 0 && itemType <= 8) || (itemType >= 89 && itemType <= 105)) {
                if (GameData.slots[k2][0] == itemType && GameData.slots[k2][1] < 99) {
                    GameData.slots[k2][1]++;
                    break;
                }
                if (GameData.slots[k2][0] == 111) {
                    GameData.slots[k2][0] = (byte) itemType;
                    GameData.slots[k2][1]++;
                    break;
                }
            } else if (GameData.slots[k2][0] == 111) {
                GameData.slots[k2][0] = (byte) itemType;
                // random bonus modifiers on dropped equipment
                if (!battle && (itemType < 59 || itemType > 70) && this.random.nextRandom(2) == 1) {
                    int k22 = this.random.nextRandom(10);
                    int numMax;
                    // A roll of 9 gives 4 modifiers, 7..8 give 3, 4..6 give 2 and 0..3 give 1.
                    if (k22 == 9) {
                        numMax = 4;
                    } else if (k22 != 8 && k22 != 7) {
                        if (k22 != 6 && k22 != 5 && k22 != 4) {
                            numMax = 1;
                        } else {
                            numMax = 2;
                        }
                    } else {
                        numMax = 3;
                    }
                    for (int i2 = 0; i2 < numMax; i2++) {
                        // Draws can repeat, so one modifier may stack several times. Byte 2 ends
                        // at numMax.
                        int u = this.random.nextRandom(17);
                        GameData.slots[k2][2] = (byte) (i2 + 1);
                        if (GameData.slots[k2][3 + u] == 111) {
                            GameData.slots[k2][3 + u] = 1;
                        } else {
                            GameData.slots[k2][3 + u]++;
                        }
                    }
                }
                break;
            }
        }
        // The charge is ten times stat 12 of the item.
        if (battle) {
            GameData.funds -= GameData.charTable[itemType][12] * 10;
        }
    }

    boolean isEligibleTarget(int targetS, int index) {
        boolean result = false;
        // Ids 9..58, 71..85 and 89..105 qualify, and only while byte 2 is empty (111) or below
        // 100.
        if (((GameData.slots[index][0] > 8 && GameData.slots[index][0] <= 58) || (GameData.slots[index][0] > 70 && GameData.slots[index][0] <= 85)
                || (GameData.slots[index][0] >= 89 && GameData.slots[index][0] <= 105)) && (GameData.slots[index][2] == 111 || GameData.slots[index][2] < 100)) {
            if (targetS == 0) {
                result = true;
            } else if (targetS == 1 && this.colorCodes[0] != index && ((GameData.slots[this.colorCodes[0]][0] >= 89 && GameData.slots[index][0] < 89
                    && (GameData.slots[index][2] == 111 || GameData.slots[index][2] < 100)) || (GameData.slots[this.colorCodes[0]][0] < 89 && GameData.slots[index][0] >= 89))) {
                result = true;
            }
        }
        return result;
    }
}
