/*
 * Builds one sprite's stats and animation frames from a kind, a level and an offset. Kinds 21 and
 * 22 get fixed stats and frames picked one by one from shared packs with loadFrame. Every other
 * kind goes through initMonster, which rolls a level from the offset, sets stats from per-kind
 * formulas and loads frames 0 to n of the monster's own pack with loadImages. Both loaders read
 * .mpng packs of length-prefixed PNG frames and swallow read errors, leaving null images.
 * setMoveSpeed is a separate call that rewrites stats[2] from stats[6] and the stats set here.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Image;

public class SpriteSet {
    /**
     * Rolled level for monsters, and 1 for kinds 21 and 22; separate from stats[6], which holds
     * the constructor's level argument.
     */
    public int level;
    /**
     * Slots by index: 2 is set from the level or kind and by setMoveSpeed, 4 holds the kind, 6 the
     * level argument, and 8 to 10 and 12 to 14 come from the kind formulas; the rest start at 0
     * here.
     */
    public int[] stats = new int[15];
    public int[] cooldowns = {99, 0, 0};
    public int[] flags = {0, 0, 0, 0};
    public byte state;
    public byte frameSpeed;
    public int frameIndex;
    public int frameCount;
    public byte facing;
    /**
     * Four frames for kind 21, two for kind 22, and frames + 1 for monsters.
     */
    public Image[] images;

    /**
     * stats[2] becomes 60, 90, 120 or 150 for levels 0 to 3 and stays 0 for any other level,
     * unless kind 21 or 22 overrides it.
     */
    SpriteSet(int kind, int level, int offset) {
        this.stats[4] = kind;
        this.stats[6] = level;
        if (level == 0) {
            this.stats[2] = 60;
        } else if (level == 1) {
            this.stats[2] = 90;
        } else if (level == 2) {
            this.stats[2] = 120;
        } else if (level == 3) {
            this.stats[2] = 150;
        }
        // Kind 21 takes frames 85, 86, 95 and 96 of map_tile_20_2 and a fixed level 1, with
        // stats[2] forced to 60 whatever the level argument.
        if (kind == 21) {
            this.level = 1;
            this.stats[2] = 60;
            this.stats[8] = 390;
            this.stats[12] = 390;
            this.stats[9] = 0;
            this.stats[10] = 0;
            this.stats[13] = -50;
            this.images = new Image[4];
            // Each loadFrame call reopens the pack and reads from its start, so reaching frame 96
            // passes over the 96 frames before it.
            this.images[0] = loadFrame("/image/map/map_tile_20_2", 85);
            this.images[1] = loadFrame("/image/map/map_tile_20_2", 86);
            this.images[2] = loadFrame("/image/map/map_tile_20_2", 95);
            this.images[3] = loadFrame("/image/map/map_tile_20_2", 96);
        } else if (kind == 22) {
            this.level = 1;
            this.stats[2] = 210;
            this.stats[8] = 100;
            this.stats[12] = 100;
            this.stats[9] = 0;
            this.stats[10] = 0;
            this.stats[13] = -50;
            this.images = new Image[2];
            this.images[0] = loadFrame("/image/action/prologue", 2);
            this.images[1] = loadFrame("/image/action/prologue", 3);
        } else {
            // Any other kind, including ids with no case in initMonster, goes here.
            initMonster(kind, offset);
        }
    }

    /**
     * offset is raised to at least 3, then level = offset + 1 + randomBelow(2). With offset 1 this
     * gives 4 for most rolls, 5 for the middle range and 6 only at the very top. For id 1 at level
     * 4: stats[8] = 55 + 64 = 119, stats[9] = 18, stats[10] = 9.
     */
    void initMonster(int id, int offset) {
        offset = offset < 3 ? 3 : offset;
        this.level = offset + 1 + randomBelow(2);
        // frames is the last frame index; an id with no case keeps 0, so only frame 0 is loaded
        // and stats 8, 9, 10, 13 and 14 stay 0.
        int frames = 0;
        switch (id) {
            case 1: {
                frames = 3;
                this.stats[8] = 55 + this.level * 16;
                this.stats[9] = 10 + this.level * 2;
                this.stats[10] = 5 + this.level * 1;
                this.stats[13] = -60;
                this.stats[14] = 31;
                break;
            }
            case 2: {
                frames = 4;
                this.stats[8] = 25 + this.level * 12;
                this.stats[9] = 8 + this.level * 2;
                this.stats[10] = 4 + this.level * 1;
                this.stats[13] = -62;
                this.stats[14] = 12;
                break;
            }
            case 3: {
                frames = 5;
                this.stats[8] = 25 + this.level * 8;
                this.stats[9] = 5 + this.level * 2;
                this.stats[10] = 3 + this.level * 1;
                this.stats[13] = -27;
                this.stats[14] = 10;
                break;
            }
            case 4: {
                frames = 5;
                this.stats[8] = 35 + this.level * 14;
                this.stats[9] = 10 + this.level * 2;
                this.stats[10] = 5 + this.level * 1;
                this.stats[13] = -34;
                this.stats[14] = 18;
                break;
            }
            case 5: {
                frames = 5;
                this.stats[8] = 60 + this.level * 18;
                this.stats[9] = 15 + this.level * 1;
                this.stats[10] = 18 + this.level * 2;
                this.stats[13] = -34;
                this.stats[14] = 22;
                break;
            }
            case 6: {
                frames = 3;
                this.stats[8] = 70 + this.level * 10;
                this.stats[9] = 7 + this.level * 2;
                this.stats[10] = 2 + this.level * 1;
                this.stats[13] = -27;
                this.stats[14] = 15;
                break;
            }
            case 7: {
                frames = 4;
                this.stats[8] = 65 + this.level * 15;
                this.stats[9] = 13 + this.level * 2;
                this.stats[10] = 12 + this.level * 2;
                this.stats[13] = -34;
                this.stats[14] = 38;
                break;
            }
            case 8: {
                frames = 3;
                this.stats[8] = 50 + this.level * 16;
                this.stats[9] = 14 + this.level * 2;
                this.stats[10] = 13 + this.level * 2;
                this.stats[13] = -42;
                this.stats[14] = 20;
                break;
            }
            case 9: {
                frames = 6;
                this.stats[8] = 75 + this.level * 19;
                this.stats[9] = 17 + this.level * 2;
                this.stats[10] = 9 + this.level * 1;
                this.stats[13] = -45;
                this.stats[14] = 24;
                break;
            }
            case 10: {
                frames = 7;
                this.stats[8] = 90 + this.level * 22;
                this.stats[9] = 20 + this.level * 2;
                this.stats[10] = 11 + this.level * 1;
                this.stats[13] = -46;
                this.stats[14] = 31;
                break;
            }
            case 11: {
                frames = 5;
                this.stats[8] = 85 + this.level * 20;
                this.stats[9] = 22 + this.level * 2;
                this.stats[10] = 24 + this.level * 2;
                this.stats[13] = -44;
                this.stats[14] = 25;
                break;
            }
            case 12: {
                frames = 7;
                this.stats[8] = 90 + this.level * 23;
                this.stats[9] = 25 + this.level * 2;
                this.stats[10] = 18 + this.level * 1;
                this.stats[13] = -43;
                this.stats[14] = 42;
                break;
            }
            case 13: {
                frames = 7;
                this.stats[8] = 100 + this.level * 28;
                this.stats[9] = 27 + this.level * 2;
                this.stats[10] = 20 + this.level * 1;
                this.stats[13] = -44;
                this.stats[14] = 52;
                break;
            }
            case 14: {
                frames = 5;
                this.stats[8] = 95 + this.level * 30;
                this.stats[9] = 20 + this.level * 1;
                this.stats[10] = 25 + this.level * 2;
                this.stats[13] = -43;
                this.stats[14] = 63;
                break;
            }
            case 15: {
                frames = 7;
                this.stats[8] = 110 + this.level * 38;
                this.stats[9] = 28 + this.level * 2;
                this.stats[10] = 25 + this.level * 2;
                this.stats[13] = -55;
                this.stats[14] = 58;
                break;
            }
            case 16: {
                frames = 7;
                this.stats[8] = 120 + this.level * 45;
                this.stats[9] = 30 + this.level * 2;
                this.stats[10] = 20 + this.level * 1;
                this.stats[13] = -55;
                this.stats[14] = 60;
                break;
            }
            case 17: {
                frames = 3;
                this.stats[8] = 150 + this.level * 65;
                this.stats[9] = 28 + this.level * 1;
                this.stats[10] = 32 + this.level * 3;
                this.stats[13] = -47;
                this.stats[14] = 70;
                break;
            }
            case 18: {
                frames = 6;
                this.stats[8] = 200 + this.level * 80;
                this.stats[9] = 35 + this.level * 3;
                this.stats[10] = 25 + this.level * 2;
                this.stats[13] = -58;
                this.stats[14] = 75;
                break;
            }
            case 19: {
                frames = 8;
                this.stats[8] = 250 + this.level * 130;
                this.stats[9] = 38 + this.level * 3;
                this.stats[10] = 32 + this.level * 3;
                this.stats[13] = -55;
                this.stats[14] = 90;
                break;
            }
            case 20: {
                frames = 3;
                this.stats[8] = 300 + this.level * 200;
                this.stats[9] = 40 + this.level * 3;
                this.stats[10] = 40 + this.level * 3;
                this.stats[13] = -50;
                // No break is needed because this is the last case.
                this.stats[14] = 100;
            }
        }
        // stats[12] starts as a copy of stats[8] for every monster.
        this.stats[12] = this.stats[8];
        // The load range 0..frames is inclusive, so id 9 with frames 6 needs seven slots.
        this.images = new Image[frames + 1];
        this.loadImages(this.images, new StringBuffer().append("/image/monster/mon_").append(id).toString(), 0, frames, 0);
    }

    /**
     * Sprites with stats[9] and stats[10] both 0, such as kinds 21 and 22, get 100. Otherwise
     * stats[6] values 0 to 3 map to 140, 170, 200 or 230, and any other value leaves stats[2]
     * unchanged.
     */
    void setMoveSpeed() {
        if (this.stats[9] == 0 && this.stats[10] == 0) {
            this.stats[2] = 100;
        } else if (this.stats[6] == 0) {
            this.stats[2] = 140;
        } else if (this.stats[6] == 1) {
            this.stats[2] = 170;
        } else if (this.stats[6] == 2) {
            this.stats[2] = 200;
        } else if (this.stats[6] == 3) {
            this.stats[2] = 230;
        }
    }

    // Each frame in the .mpng pack is a little-endian 16-bit length followed by the PNG bytes.
    void loadImages(Image[] target, String path, int from, int to, int offset) {
        // Frames from..to of the pack go to target[offset + from] through target[offset + to], and
        // the range is inclusive.
        InputStream stream = getClass().getResourceAsStream(new StringBuffer().append(path).append(".mpng").toString());
        try {
            for (int i = from; i <= to; ++i) {
                // The low byte comes first, so bytes 0x34 then 0x12 give 4660. At end of stream
                // both reads return -1, the length becomes -1, and the array allocation throws,
                // which the catch absorbs.
                int len = stream.read() | stream.read() << 8;
                byte[] buf = new byte[len];
                // The frame bytes are read even when the slot is already filled, so the stream
                // stays aligned on the next frame's length.
                new DataInputStream(stream).readFully(buf, 0, len);
                // An already filled slot is kept, not replaced.
                if (target[offset + i] != null) continue;
                target[offset + i] = Image.createImage(buf, 0, len);
                buf = null;
            }
        } catch (Exception e) {
            // missing or truncated pack: keep what was loaded
        } finally {
            // A missing resource leaves stream null; the first read then throws, the catch absorbs
            // it, and this close is skipped.
            if (stream != null) {
                try {
                    stream.close();
                    stream = null;
                    System.gc();
                } catch (IOException e) {
                }
            }
        }
    }


    /**
     * Returns frame localFrame (counted from 0) of the pack, decoding only that frame, or null if
     * the pack is missing or ends first.
     */
    public Image loadFrame(String p, int localFrame) {
        Image img = null;
        InputStream stream = getClass().getResourceAsStream(new StringBuffer().append(p).append(".mpng").toString());
        try {
            int framesRead = 0;
            // Frames before localFrame are read and dropped, and the loop stops right after the
            // wanted frame.
            while (framesRead <= localFrame) {
                int len = stream.read() | stream.read() << 8;
                byte[] buf = new byte[len];
                new DataInputStream(stream).readFully(buf, 0, len);
                if (framesRead == localFrame) {
                    img = Image.createImage(buf, 0, len);
                }
                buf = null;
                ++framesRead;
            }
        } catch (Exception e) {
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                    stream = null;
                    System.gc();
                } catch (IOException e) {
                }
            }
        }
        return img;
    }

    /**
     * Scales the top 16 bits of a freshly time-seeded Random to 0..bound. With bound 2 the divisor
     * is 32767: values up to 32766 give 0, up to 65533 give 1, and 65534 or 65535 give 2. bound
     * must be 1 to 65535, or the divisor is 0, and calls within the same millisecond return the
     * same value.
     */
    int randomBelow(int bound) {
        return (new Random(System.currentTimeMillis()).nextInt() >>> 16 & 0xffff) / (65535 / bound);
    }

}
