#!/usr/bin/env python3
"""Writes the placeholder resources the game loads into src/main/resources/.

Stdlib only. Run from anywhere: python3 tools/make_resources.py
Images are blank (transparent or one flat colour), packs (.mpng) hold blank PNG records,
texts are neutral placeholders naming their key, sounds are minimal valid files, and
/data/map.dat holds plain walkable maps with the tiles the story code checks.
"""
import os
import struct
import zlib

ROOT = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', 'src', 'main', 'resources')

# ---------------------------------------------------------------- PNG

_png_cache = {}


def _chunk(kind, data):
    return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data) & 0xffffffff)


def png(w, h, rgb=None):
    """A w x h PNG of one palette entry (1-bit indexed, one IDAT): flat rgb, or transparent when rgb is None."""
    key = (w, h, rgb)
    if key not in _png_cache:
        row = b'\x00' + b'\x00' * ((w + 7) // 8)
        data = b'\x89PNG\r\n\x1a\n'
        data += _chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 1, 3, 0, 0, 0))
        data += _chunk(b'PLTE', bytes(rgb if rgb is not None else (0, 0, 0)))
        if rgb is None:
            data += _chunk(b'tRNS', b'\x00')
        data += _chunk(b'IDAT', zlib.compress(row * h, 9))
        data += _chunk(b'IEND', b'')
        _png_cache[key] = data
    return _png_cache[key]


def mpng(count, w, h, rgb=None):
    """count records of: 2-byte little-endian length, then that many bytes of PNG."""
    rec = png(w, h, rgb)
    return (struct.pack('<H', len(rec)) + rec) * count


def write(path, data):
    full = os.path.join(ROOT, path.lstrip('/'))
    os.makedirs(os.path.dirname(full), exist_ok=True)
    with open(full, 'wb') as f:
        f.write(data)


DARK = (16, 24, 48)
WHITE = (240, 240, 240)
GREY = (128, 128, 128)
HERO = (240, 200, 40)
NPC = (200, 60, 200)
PARTY = (60, 120, 240)
ENEMY = (220, 50, 50)
GROUND = (70, 140, 70)
WALL = (70, 70, 70)
FLOOR = (150, 110, 70)

# UI images cut with drawRegion/drawImageRegion are transparent and large enough for every
# region their drawing code cuts (128 x 128 covers all constant regions; skill.png and the item
# sheets need more, see below). Images drawn whole are the same, except screen backdrops and
# sprites, which get a flat colour so screens show something.
UI = (128, 128, None)

IMAGES = {}
for n in ('s0', 's1'):
    IMAGES['/image/logo/%s.png' % n] = (120, 40, GREY)
IMAGES['/image/logo/bg.png'] = (240, 320, DARK)
for n in range(5):
    IMAGES['/image/logo/%d.png' % n] = (16, 16, WHITE)
for n in range(5, 8):
    IMAGES['/image/logo/%d.png' % n] = (8, 12, WHITE)
IMAGES['/image/logo/exit.png'] = (240, 320, DARK)
for n in ('00', '01', '02', '03'):
    IMAGES['/image/logo/%s.png' % n] = (40, 16, GREY)
IMAGES['/image/intro/intro_000.png'] = (240, 320, DARK)
IMAGES['/image/intro/press.png'] = (80, 16, WHITE)
for n in range(4):
    # quarters of the story frame (drawn at centerX, rows 0 and 149)
    IMAGES['/image/intro/prologue_240_%03d.png' % n] = (120, 160, DARK)
    IMAGES['/image/menu/menu_back_240_%03d.png' % n] = (120, 160, DARK)
for n in ('face_1', 'face_2', 'face_3', 'face_4', 'face_5', 'face_6', 'face_7', 'tutorial', 'loading',
          'zanting', 'num_2', 'box', 'take_off', 'OK', 'cancel', 'back', 'tg', 'menu_icon', 'menu_text',
          'key_box', 'key_text_1', 'num_1', 'num_4', 'num_5', 'num_6', 'move_point', 'window_0',
          'window_1', 'ability_text', 'other', 'other_1', 'key_text'):
    IMAGES['/image/common/%s.png' % n] = UI
for n in ('menu_point_000', 'menu_point_001'):
    IMAGES['/image/menu/%s.png' % n] = UI
# Item sheets: cell = itemTable[id][13] % 100 at a 17 px pitch, 16 x 16; sheet 1 wraps seven
# cells a row. The cell range lives in GameData's item table, so the sheets cover cell 99.
for n in (1, 3, 4, 5):
    IMAGES['/image/inven/item_%d.png' % n] = (1700, 16, None)
IMAGES['/image/inven/item_2.png'] = (119, 255, None)
IMAGES['/image/inven/skill.png'] = (240, 128, None)   # frames at (0/4/9 + skill) * 17, 16 high
for n in ('name', 'inven', 'phy', 'posi_text', 'h_key'):
    IMAGES['/image/inven/%s.png' % n] = UI
for n in ('field', 'field_keyinfo', 'field_keyrect', 'cho_1', 'cho_2', 'cho_3', 'w_map'):
    IMAGES['/image/field/%s.png' % n] = UI
for n in ('ship_0', 'ship_1'):
    IMAGES['/image/field/%s.png' % n] = (32, 32, HERO)
for n in ('GA_char_0', 'sface_3', 'level_up', 'action_map_big', 'action_keyinfo', 'hmp_check', 'left',
          'game', 'over', 'game_over'):
    IMAGES['/image/action/%s.png' % n] = UI
for n in (0, 1, 2, 3, 4, 6, 7, 8, 9, 10, 11, 14, 15, 17, 18, 21, 23, 24, 25, 26, 28, 29, 30, 31, 33, 34, 35,
          36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47, 48, 49, 50, 51, 52, 54, 55, 56, 57, 58, 59, 60):
    IMAGES['/image/action/back_ground_%03d.png' % n] = UI
for s in range(1, 7):
    for k in range(1, 7):
        IMAGES['/image/f_monster/mog_%d_%d.png' % (s, k)] = (32, 32, ENEMY)
IMAGES['/image/f_monster/shadow.png'] = (32, 32, None)

# Packs: path -> (records, w, h, colour). Counts are the highest record index the code reads + 1.
PACKS = {
    '/image/menu/menu_text1.mpng': (7, 32, 32, None),
    '/image/menu/menu_text2.mpng': (7, 32, 32, None),
    '/image/field/Gchar_img.mpng': (12, 32, 32, HERO),
    '/image/field/npc.mpng': (47, 32, 32, NPC),
    '/image/action/GA_char.mpng': (25, 32, 32, PARTY),
    '/image/action/BA_char.mpng': (18, 32, 32, PARTY),
    '/image/action/DA_char.mpng': (18, 32, 32, PARTY),
    '/image/action/F_char.mpng': (11, 32, 32, PARTY),
    '/image/action/prologue.mpng': (7, 32, 32, ENEMY),
    '/image/action/ice_ball.mpng': (8, 32, 32, None),
    '/image/action/G_sword_1.mpng': (15, 32, 32, None),
    '/image/action/G_sword_2.mpng': (15, 32, 32, None),
    '/image/action/G_sword_3.mpng': (10, 32, 32, None),
    '/image/action/sword_eff.mpng': (11, 32, 32, None),
    '/image/action/sword_eff_1.mpng': (4, 32, 32, None),
    '/image/action/G_effect.mpng': (7, 32, 32, None),
    '/image/action/G_effect_1.mpng': (8, 32, 32, None),
    '/image/action/B_effect.mpng': (5, 32, 32, None),
    '/image/action/B_effect_1.mpng': (13, 32, 32, None),
    '/image/action/D_effect.mpng': (11, 32, 32, None),
    '/image/action/D_effect_1.mpng': (3, 32, 32, None),
    '/image/monster/mon_eff.mpng': (23, 32, 32, None),
}
# SpriteSet.initMonster: frames per id, and frames + 1 records; id 0 keeps frames 0.
MONSTER_FRAMES = [0, 3, 4, 5, 5, 5, 3, 4, 3, 6, 7, 5, 7, 7, 5, 7, 7, 3, 6, 8, 3]
for i, fr in enumerate(MONSTER_FRAMES):
    PACKS['/image/monster/mon_%d.mpng' % i] = (fr + 1, 32, 32, ENEMY)
# Map tile packs (16 x 16): layer 0 ground, layer 1 blocking objects, layer 2 overlay.
for name, n, col in (('10_2', 127, WALL),
                     ('11_1', 16, GROUND), ('11_2', 66, WALL), ('11_3', 6, None),
                     ('16_1', 33, GROUND), ('16_2', 98, WALL), ('16_3', 24, None),
                     ('18_1', 52, GROUND), ('18_2', 91, WALL), ('18_3', 74, None),
                     ('20_1', 120, GROUND), ('20_2', 109, WALL), ('20_3', 125, None),
                     ('21_1', 112, GROUND), ('21_2', 126, WALL), ('21_3', 125, None),
                     ('22_1', 88, GROUND), ('22_2', 126, WALL), ('22_3', 60, None),
                     ('30_1', 53, FLOOR), ('30_2', 118, WALL), ('30_3', 62, None)):
    PACKS['/image/map/map_tile_%s.mpng' % name] = (n, 16, 16, col)

# ---------------------------------------------------------------- sounds

# Two notes, format 0 (the minimal MIDI of the emulator notes).
MIDI = (b'MThd\x00\x00\x00\x06\x00\x00\x00\x01\x00\x60MTrk\x00\x00\x00\x17\x00\xc0\x00\x00\x90\x3c\x40'
        b'\x60\x80\x3c\x40\x00\x90\x40\x40\x60\x80\x40\x40\x00\xff\x2f\x00')
WAV_SAMPLES = b'\x80' * 16
WAV = (b'RIFF' + struct.pack('<I', 36 + len(WAV_SAMPLES)) + b'WAVE'
       + b'fmt ' + struct.pack('<IHHIIHH', 16, 1, 1, 8000, 8000, 1, 8)
       + b'data' + struct.pack('<I', len(WAV_SAMPLES)) + WAV_SAMPLES)
SOUNDS = {}
for n in ('battle', 'field_1', 'field_2', 'field_3', 'field_4', 'game_over', 'intro_2', 'prologue',
          'smeltely_fail', 'smeltely_ok', 'victory'):
    SOUNDS['/sound/%s.mid' % n] = MIDI
for n in ('fail_item', 'fire', 'logo', 'menu_move', 'menu_select', 'use_item', 'use_potion'):
    SOUNDS['/sound/%s.wav' % n] = WAV

# ---------------------------------------------------------------- texts

# Paged text: "0$<page 0>1$<page 1>... N$"; the page count N sits in the two characters before
# the last '$'. Dialogue pages start with a 22-character speaker column ("**" = no speaker).
SPEAKER = '**' + ' ' * 20


def paged(key, pages=1, speaker=True):
    out = ''
    for p in range(pages):
        out += '%d$%s[%s] page %d ' % (p, SPEAKER if speaker else '', key, p + 1)
    return out + '%d$' % pages


TEXTS = {}


def add(keys, speaker=True):
    for k in keys:
        TEXTS[k] = paged(k, 1, speaker)


def expand(pattern, *ranges):
    """pattern with {} fields, each filled from the matching range."""
    parts = pattern.split('{}')
    res = [parts[0]]
    for i, r in enumerate(ranges):
        res = [a + str(v) + parts[i + 1] for a in res for v in r]
    return res


F = range(4)            # story-flag bytes appended to keys (0..3)
TOWNS = (0, 9, 12, 15)
BUILDINGS = range(101, 106)

# story frame, game info and tutorial boxes wrap the page without a speaker column
add(['prologue', 'char_help_1', 'levelup_help'] + expand('tutorial_{}', range(17)), speaker=False)
# game info pages through explain; its pages 5-8 (cursorRow 4-7) are drawn by the code itself
TEXTS['explain'] = paged('explain', 8, speaker=False)
add(expand('prologue_{}', range(1, 7)))
add(expand('scenario_{}_{}', range(8), range(27)))
add(['talk_2_0', 'talk_2_1'])
# map 0
add(expand('talk_0_{}_0_{}', (101, 102, 103), F) + ['talk_0_104_0_0', 'talk_0_105_5', 'talk_0_105_12'])
add(expand('talk_0_91_1_{}', range(3)) + expand('talk_0_91_24_{}', F) + ['talk_0_91_22']
    + expand('talk_0_93_2_{}', range(3)) + expand('talk_0_94_7_{}', range(3)))
# the talk FieldTest pages through (room 93, the villager two steps up from the door)
TEXTS['talk_0_93_2_0'] = paged('talk_0_93_2_0', 2)
add(['talk_0_4', 'talk_0_7', 'talk_0_2_100', 'talk_0_2_99', 'talk_0_10', 'talk_0_8', 'talk_0_3',
     'talk_0_5_99'] + expand('talk_0_2_{}', F) + expand('talk_0_9_{}', range(2)) + expand('talk_0_5_{}', F)
    # flags[11] is 4 on the fourth decline of the villager's offer and 10 once it is settled
    + ['talk_0_2_4', 'talk_0_2_10'])
# map 7
add(expand('talk_7_8_{}', F))
# map 9
add(expand('talk_9_101_10_{}', F) + ['talk_9_101_0_0', 'talk_9_103_0_0', 'talk_9_104_2', 'talk_9_104_0_0']
    + expand('talk_9_104_18_{}', F) + ['talk_9_104_18_10']
    + expand('talk_9_91_10_{}', F)
    + ['talk_9_92_18', 'talk_9_93_5_0', 'talk_9_93_5_1', 'talk_9_94_1', 'talk_9_94_7', 'talk_9_94_8']
    # facing up at (15,44) on the world map, which sets roomId to 102
    + ['talk_9_102_0_0']
    + ['talk_9_100', 'talk_9_1_0', 'talk_9_1_1', 'talk_9_1_2', 'talk_9_3', 'talk_9_5_0', 'talk_9_5_1',
       'talk_9_6_0', 'talk_9_6_1', 'talk_9_9', 'talk_9_10', 'talk_9_11']
    + expand('talk_9_2_0_{}', F) + expand('talk_9_2_1_{}', F) + expand('talk_9_7_{}', F)
    + expand('talk_9_8_{}', F) + expand('talk_9_11_{}', F) + expand('talk_9_11_1_{}', F))
# map 12
# flags[63], the room-92 hand-over chain, goes through stages 0 to 7
add(expand('talk_12_{}_0_0', range(101, 105)) + expand('talk_12_92_14_{}', range(8)) + expand('talk_12_93_17_{}', F)
    + ['talk_12_94_13', 'talk_12_94_17', 'talk_12_11_1_1', 'talk_12_23'])
# map 15
add(['talk_15_101_5', 'talk_15_93_3', 'talk_15_96_6_0', 'talk_15_96_6_1', 'talk_15_7', 'talk_15_8_0_0']
    + expand('talk_15_{}_0_0', range(101, 105)) + expand('talk_15_{}_11_{}', BUILDINGS, F)
    + expand('talk_15_{}_18', BUILDINGS) + expand('talk_15_{}_7', BUILDINGS)
    + expand('talk_15_92_4_{}', F) + expand('talk_15_96_5_{}', F) + expand('talk_15_1_0_{}', F)
    + expand('talk_15_1_1_{}', F) + expand('talk_15_2_{}', range(2)) + expand('talk_15_3_{}', F)
    + expand('talk_15_4_{}', range(2)) + expand('talk_15_5_{}', range(5)) + expand('talk_15_8_1_{}', F)
    + expand('talk_15_9_{}', range(2)) + expand('talk_15_10_{}', range(2)))
# map 21, the boatman (his yes/no choice too) and the ending talk
add(expand('talk_21_2_1_{}', F) + expand('talk_21_2_2_{}', range(2)) + expand('talk_end_{}', F)
    + expand('talk_end_{}_{}', F, range(2)))
# shop, inn and choice menus (EnemyAi.6/.7): talk_<stage>_<building>_0_2/3, talk_<stage>_5_1/2, ...
add(expand('talk_{}_{}_0_{}', TOWNS, BUILDINGS, (2, 3))
    + expand('talk_{}_5_{}', TOWNS, (1, 2)) + expand('talk_{}_2_9', TOWNS) + expand('talk_{}_2_{}', TOWNS, F)
    + expand('talk_{}_1_2', TOWNS) + expand('talk_{}_{}_2_{}', TOWNS, (2, 3, 11), range(2)))

# plain strings: names, quest lines and the scrolled ending
for k in expand('field_{}', range(35)) + expand('item_{}', range(111)) + expand('m_quest_{}', range(18)) \
        + expand('s_quest_{}', range(1, 9)) + ['ending']:
    TEXTS[k] = '[%s]' % k

# ---------------------------------------------------------------- map.dat

# SceneLoader.readChunk: i32 LE count, i32 LE absolute offset per chunk, then the chunks; a
# chunk's size is the next offset minus its own (the last runs to the end). loadMapData copies a
# chunk row by row into [row][col] arrays (world 50 x 40, rooms and buildings 22 x 22); a short
# or empty chunk leaves the fresh zeroed rows. Four chunks a map: A (ground, drawn for every
# cell), B (non-zero blocks), C (overlay), tile (objects 1-50 block; 71-80, 91-118 lead to rooms
# and buildings, 81-90 to other world maps). A and C stay empty (all 0).
MAP_OFFSETS = [0, 44] + [0] * 33
for _i in range(2, 35):
    MAP_OFFSETS[_i] = {10: 108, 13: 148, 16: 200}.get(_i, MAP_OFFSETS[_i - 1] + 4)

# EnemyAi.loadNewRegion, layer 2: stage -> {exit tile: (destination stage, col, row)}.
WORLD_LINKS = {
    0: {81: (1, 6, 47), 82: (4, 31, 4)}, 1: {81: (0, 19, 6), 82: (2, 2, 36), 83: (3, 4, 43)},
    2: {81: (1, 37, 36)}, 3: {81: (1, 30, 3)}, 4: {81: (5, 37, 20), 82: (0, 19, 40)},
    5: {81: (4, 2, 40), 82: (6, 18, 3)}, 6: {81: (13, 37, 43), 82: (5, 34, 43), 83: (7, 2, 30)},
    7: {81: (6, 37, 30), 82: (8, 2, 18)}, 8: {81: (7, 37, 18), 82: (9, 2, 6)},
    9: {81: (8, 37, 7), 82: (10, 7, 47), 83: (32, 37, 35), 84: (33, 2, 35)},
    10: {81: (11, 13, 47), 82: (9, 37, 8)}, 11: {81: (10, 31, 2)},
    12: {81: (22, 26, 47), 82: (32, 2, 35)}, 13: {81: (14, 37, 5), 82: (6, 2, 31)},
    14: {81: (15, 37, 47), 82: (13, 2, 5)},
    15: {81: (24, 7, 47), 82: (19, 2, 44), 83: (14, 2, 2), 84: (23, 30, 2), 85: (16, 37, 43)},
    16: {81: (17, 23, 46), 82: (15, 2, 32)}, 17: {81: (18, 19, 8), 82: (16, 30, 2)},
    18: {81: (17, 33, 5)}, 19: {81: (15, 37, 7), 82: (20, 2, 38)}, 20: {81: (19, 37, 13)},
    21: {81: (33, 37, 35)}, 22: {81: (23, 26, 47), 82: (12, 12, 2)},
    23: {81: (15, 11, 47), 82: (22, 26, 2)}, 24: {81: (25, 2, 43), 82: (15, 28, 2)},
    25: {81: (24, 37, 6), 82: (26, 7, 41)}, 26: {81: (27, 18, 9), 82: (27, 29, 6), 83: (25, 35, 4)},
    27: {81: (26, 10, 9), 82: (26, 21, 6), 83: (28, 6, 5)}, 28: {81: (27, 7, 41), 82: (29, 7, 5)},
    29: {81: (28, 37, 5), 82: (30, 3, 44)}, 30: {81: (31, 8, 47), 82: (29, 11, 33)},
    31: {}, 32: {81: (12, 35, 45), 82: (9, 4, 45)}, 33: {81: (21, 3, 44), 82: (9, 36, 44)},
    34: {81: (30, 36, 2)},
}
# the other spots those exits use under story conditions (15 to 24 in chapter 6 step 0, 30 to 34
# in chapter 7)
EXTRA_ARRIVALS = {24: [(11, 43)], 34: [(10, 47)]}
# Doors on the town maps: tile -> the world spot loadNewRegion returns the player to through the
# matching way out (buildings 10x/111-118, rooms 9x/71-76); the door goes just above that spot.
TOWN_DOORS = {
    0: {101: (14, 35), 102: (27, 13), 103: (27, 23), 104: (34, 13),
        91: (10, 14), 92: (8, 26), 93: (17, 21), 94: (7, 37), 95: (34, 23)},
    9: {101: (6, 20), 103: (9, 5), 104: (29, 31), 91: (13, 27), 92: (35, 31), 93: (8, 27), 94: (7, 32)},
    12: {101: (4, 19), 102: (25, 33), 103: (6, 29), 91: (29, 40), 92: (13, 44), 93: (9, 13), 94: (29, 19)},
    15: {101: (2, 10), 106: (7, 10), 107: (12, 10), 102: (19, 30), 103: (15, 44), 108: (22, 44),
         91: (27, 12), 92: (5, 21), 93: (5, 30), 94: (5, 40), 95: (31, 28), 96: (31, 36)},
}
# Objects the story code checks on the world maps (EnemyAi.checkTile), at spots where the
# player's row/column tests hold; 45 is the treasure/boss tile checked on maps 0-30.
WORLD_OBJECTS = {
    0: [(4, 23, 22), (45, 16, 24), (5, 14, 25), (2, 10, 25), (7, 23, 25), (10, 26, 25), (8, 29, 25),
        (3, 32, 25), (9, 35, 25), (2, 10, 34), (5, 30, 34)],
    7: [(8, 20, 22)],
    9: [(1, 10, 12), (2, 13, 12), (3, 16, 12), (5, 19, 12), (11, 22, 12), (7, 25, 12), (8, 28, 12),
        (9, 31, 12), (10, 34, 12), (6, 12, 15), (6, 28, 15), (5, 20, 42), (45, 20, 38)],
    12: [(11, 18, 24), (23, 21, 24), (45, 24, 24)],
    15: [(1, 20, 20), (1, 20, 36), (2, 34, 5), (2, 29, 17), (2, 14, 34), (3, 24, 20), (4, 10, 24),
         (4, 10, 38), (5, 20, 3), (5, 36, 6), (5, 36, 44), (5, 8, 46), (5, 2, 25), (7, 24, 24),
         (8, 24, 28), (8, 24, 40), (9, 27, 24), (9, 27, 40), (10, 30, 22), (10, 30, 42), (45, 18, 24)],
    21: [(2, 20, 22)],
}
# new game start (EnemyAi.initLevel) and, on stage 0, extra doors and an exit a few steps away
START = (20, 22)
START_EXTRAS = [(101, 16, 19), (102, 18, 19), (91, 20, 19), (103, 22, 19), (104, 24, 19),
                (92, 12, 19), (93, 14, 19), (94, 26, 19), (95, 28, 19), (81, 20, 25)]


def edge_neighbour(c, r, w=40, h=50):
    """The neighbour of (c, r) toward the nearest map edge."""
    d = [(c, -1, 0), (w - 1 - c, 1, 0), (r, 0, -1), (h - 1 - r, 0, 1)]
    _, dc, dr = min(d, key=lambda x: x[0])
    return c + dc, r + dr


def ring(w, h):
    b = [[0] * w for _ in range(h)]
    for r in range(h):
        for c in range(w):
            if r in (0, h - 1) or c in (0, w - 1):
                b[r][c] = 1
    return b


def world(stage):
    b = ring(40, 50)
    t = [[0] * 40 for _ in range(50)]
    free = set()    # spots the player is placed on: walkable and empty
    for s, links in WORLD_LINKS.items():
        for d, x, y in links.values():
            if d == stage:
                free.add((x, y))
    free.update(EXTRA_ARRIVALS.get(stage, []))
    placed = []
    used = set()
    spots = {}
    for tile, (d, x, y) in WORLD_LINKS[stage].items():
        # the way back from d arrives here; prefer d's exit with the same number
        back = [(tt, v) for tt, v in WORLD_LINKS.get(d, {}).items() if v[0] == stage]
        back.sort(key=lambda e: e[0] != tile)
        if back:
            spots[tile] = back[0][1][1:]
            used.add(spots[tile])
    for tile in WORLD_LINKS[stage]:
        # no way back (stage 30 to 31): the exit goes by an arrival spot no other exit uses
        spot = spots.get(tile) or sorted(free - used)[0]
        used.add(spot)
        placed.append((tile,) + edge_neighbour(*spot))
    for tile, (x, y) in TOWN_DOORS.get(stage, {}).items():
        free.add((x, y))
        placed.append((tile, x, y - 1))
    if stage == 0:
        free.add(START)
        placed += START_EXTRAS
    placed += WORLD_OBJECTS.get(stage, [])
    if stage <= 30 and not any(p[0] == 45 for p in placed):
        placed.append((45, 20, 25))
    for tile, x, y in placed:
        assert (x, y) not in free and b[y][x] == 0 and t[y][x] == 0, (stage, tile, x, y)
        t[y][x] = tile
    return b, t


# Rooms (layer 1) and buildings (layer 0), 22 x 22. EnemyAi.moveCursor scrolls with the 50 x 40
# limits, so the view would pass the array's edge if the player crossed column 13 to 14 or row
# 11 to 12 (going right or down). Every walkable area therefore keeps to one side of those
# lines: BL (cols 1-13, rows 12-20), BR (cols 14-20, rows 12-20), TL (rows 2-11), TR (cols 14-20,
# rows 2-10); BLs (cols 1-12) is BL beside a BR area. Row 1 blocks because checkTile looks two
# rows up in some rooms. Everything else is blocking (layer B = 1).
AREAS = {'BL': (1, 13, 12, 20), 'BLs': (1, 12, 12, 20), 'BR': (14, 20, 12, 20),
         'TL': (1, 12, 2, 11), 'TR': (14, 20, 2, 10)}


def room(areas, objects, counters=()):
    """areas: area names; objects: (tile, col, row); counters: (col0, col1, row) blocking bars."""
    b = [[1] * 22 for _ in range(22)]
    t = [[0] * 22 for _ in range(22)]
    for a in areas:
        c0, c1, r0, r1 = AREAS[a]
        for r in range(r0, r1 + 1):
            for c in range(c0, c1 + 1):
                b[r][c] = 0
    for c0, c1, r in counters:
        for c in range(c0, c1 + 1):
            b[r][c] = 1
    for tile, c, r in objects:
        t[r][c] = tile
    return b, t


# (stage, room) -> (first chunk, spawns, areas, objects, counters). Chunks follow
# SceneLoader.buildMapData, spawns EnemyAi.loadNewRegion; the way out (71-76 rooms, 111-118
# buildings, 115 back from the inn's upper floor) sits just below a spawn. NPCs are the tiles
# checkTile reads there; keepers it reads two or three rows up (facing up) stand behind a counter.
ROOMS = {
    (0, 101): (23, [(10, 18), (5, 12)], ['BL'], [(1, 10, 13), (111, 10, 19), (105, 2, 12)],
               [(7, 13, 14), (7, 13, 15)]),
    (0, 102): (27, [(10, 18)], ['BL'], [(1, 10, 15), (112, 10, 19)], []),
    (0, 103): (31, [(10, 18)], ['BL'], [(4, 10, 15), (113, 10, 19)], []),
    (0, 104): (35, [(10, 18)], ['BL'], [(9, 10, 14), (114, 10, 19)], [(7, 13, 15)]),
    (0, 105): (39, [(6, 18)], ['BL'], [(5, 4, 15), (12, 8, 15), (115, 6, 19)], []),
    (0, 91): (3, [(10, 18), (13, 13)], ['BL'], [(1, 4, 15), (24, 7, 15), (71, 10, 19)], []),
    (0, 92): (7, [(10, 18)], ['BL'], [(72, 10, 19)], []),
    (0, 93): (11, [(10, 18)], ['BL'], [(2, 10, 15), (73, 10, 19)], []),
    (0, 94): (15, [(10, 18)], ['BL'], [(7, 10, 15), (74, 10, 19)], []),
    (0, 95): (19, [(10, 18)], ['BL'], [(75, 10, 19)], []),
    (9, 101): (95, [(10, 18)], ['BL'], [(1, 10, 14), (10, 4, 15), (111, 10, 19)], [(7, 13, 15)]),
    (9, 103): (99, [(6, 18)], ['BL'], [(3, 6, 15), (113, 6, 19)], []),
    (9, 104): (103, [(10, 18), (11, 14)], ['BL'], [(9, 5, 13), (2, 3, 17), (18, 8, 17), (114, 10, 19)],
               [(1, 8, 14)]),
    (9, 91): (79, [(10, 18)], ['BL'], [(10, 10, 15), (71, 10, 19)], []),
    (9, 92): (83, [(10, 18)], ['BL'], [(18, 10, 15), (72, 10, 19)], []),
    (9, 93): (87, [(13, 18)], ['BL'], [(5, 12, 15), (73, 13, 19)], []),
    (9, 94): (91, [(11, 18)], ['BL'], [(1, 4, 15), (7, 7, 15), (8, 10, 15), (74, 11, 19)], []),
    (12, 101): (135, [(10, 18)], ['BL'], [(5, 10, 14), (1, 3, 15), (111, 10, 19)], [(7, 13, 15)]),
    (12, 102): (139, [(10, 18)], ['BL'], [(5, 10, 14), (112, 10, 19)], [(7, 13, 15)]),
    (12, 103): (143, [(11, 18)], ['BL'], [(6, 11, 15), (113, 11, 19)], []),
    (12, 91): (119, [(11, 18)], ['BL'], [(71, 11, 19)], []),
    (12, 92): (123, [(11, 18)], ['BL'], [(14, 11, 15), (72, 11, 19)], []),
    (12, 93): (127, [(12, 18)], ['BL'], [(17, 12, 15), (73, 12, 19)], []),
    (12, 94): (131, [(6, 12)], ['BL'], [(13, 3, 15), (17, 9, 15), (74, 6, 13)], []),
    (15, 101): (183, [(4, 18), (10, 18), (16, 18), (16, 5)], ['BLs', 'BR', 'TR'],
                [(1, 10, 14), (5, 2, 15), (8, 5, 17), (111, 4, 19), (116, 10, 19),
                 (117, 16, 19), (105, 19, 14), (105, 18, 5), (117, 16, 4)], [(7, 12, 15)]),
    (15, 102): (187, [(10, 18)], ['BL'], [(1, 10, 14), (112, 10, 19)], [(7, 13, 15)]),
    (15, 103): (191, [(6, 18), (14, 18)], ['BLs', 'BR'], [(24, 6, 15), (113, 6, 19), (118, 14, 19)], []),
    (15, 105): (195, [(16, 18)], ['BR'], [(11, 15, 15), (18, 17, 15), (7, 19, 15), (115, 16, 19)], []),
    (15, 91): (159, [(10, 18)], ['BL'], [(71, 10, 19)], []),
    (15, 92): (163, [(10, 18)], ['BL'], [(4, 10, 15), (72, 10, 19)], []),
    (15, 93): (167, [(9, 18)], ['BL'], [(3, 9, 15), (73, 9, 19)], []),
    (15, 94): (171, [(9, 18)], ['BL'], [(74, 9, 19)], []),
    (15, 95): (175, [(9, 18)], ['BL'], [(75, 9, 19)], []),
    (15, 96): (179, [(6, 11)], ['TL'], [(5, 10, 4), (6, 3, 8), (76, 6, 10)], [(7, 12, 5)]),
}


def check_room(key, spawns, b, t):
    """Each spawn is open and empty, and from it a way out is reachable."""
    for c, r in spawns:
        assert b[r][c] == 0 and t[r][c] == 0, (key, c, r)
        seen, todo, out = {(c, r)}, [(c, r)], False
        while todo:
            x, y = todo.pop()
            for nx, ny in ((x + 1, y), (x - 1, y), (x, y + 1), (x, y - 1)):
                v = t[ny][nx]
                if (nx, ny) in seen or b[ny][nx] != 0 or 0 < v <= 50:
                    continue
                if 71 <= v <= 80 or 101 <= v <= 118:
                    out = True
                    continue
                seen.add((nx, ny))
                todo.append((nx, ny))
        assert out, (key, c, r)


def build_map_dat():
    chunks = [b''] * 276
    for s in range(35):
        b, t = world(s)
        a = MAP_OFFSETS[s]
        chunks[a + 1] = bytes(v for row in b for v in row)
        tile = MAP_OFFSETS[s + 1] - 1 if s in (0, 9, 12, 15) else a + 3
        chunks[tile] = bytes(v for row in t for v in row)
    for key, (first, spawns, areas, objects, counters) in ROOMS.items():
        b, t = room(areas, objects, counters)
        check_room(key, spawns, b, t)
        chunks[first + 1] = bytes(v for row in b for v in row)
        chunks[first + 3] = bytes(v for row in t for v in row)
    head = 4 + 4 * len(chunks)
    offsets = []
    pos = head
    for c in chunks:
        offsets.append(pos)
        pos += len(c)
    return struct.pack('<I', len(chunks)) + b''.join(struct.pack('<I', o) for o in offsets) + b''.join(chunks)


def main():
    for path, (w, h, col) in IMAGES.items():
        write(path, png(w, h, col))
    for path, (n, w, h, col) in PACKS.items():
        write(path, mpng(n, w, h, col))
    for path, data in SOUNDS.items():
        write(path, data)
    for key, text in TEXTS.items():
        write('/text/%s.txt' % key, text.encode('utf-8'))
    write('/data/map.dat', build_map_dat())


if __name__ == '__main__':
    main()
