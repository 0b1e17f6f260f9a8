/*
 * Decodes a whole GIF from a stream into full-size ARGB bitmaps with matching delays. read()
 * buffers the stream into data, then readContents() walks the blocks through the shared cursor
 * pos. Each graphic control block sets delay, dispose and transparent for the next image only.
 * readImage() draws that image onto the shared canvas, takes a frame from it, then applies the
 * disposal. lzw() expands each image's compressed colour indexes, and the getters serve frames by
 * position.
 */
package com.torvanor.hualan.mobileclassparents.Until;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a GIF (87a/89a) into full frames: each frame is drawn over the previous one as the
 * graphic control block says (disposal, transparency), and keeps its delay in milliseconds.
 */
public class GifDecoder {

    private byte[] data;
    /**
     * Read cursor into data, shared by every reader method; each u8() call moves it on by one.
     */
    private int pos;
    private int width;
    private int height;
    private int[] globalTable;
    private int background;
    /**
     * The composed picture, width times height ARGB values row by row, kept between images so each
     * frame is drawn over the last.
     */
    private int[] canvas;
    private final List<Bitmap> frames = new ArrayList<>();
    private final List<Integer> delays = new ArrayList<>();

    // graphic control of the next image
    private int delay;
    private int dispose;
    private int transparent = -1;

    /** Decodes the stream; a broken or truncated file keeps the frames read so far. */
    public int read(InputStream in) {
        frames.clear();
        delays.clear();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            data = out.toByteArray();
            pos = 0;
            readContents();
        } catch (IOException | RuntimeException e) {
            // An error after some frames were added still returns 0. It returns 1 only when
            // nothing was decoded, for example an input shorter than six bytes or one not starting
            // with "GIF".
            return frames.isEmpty() ? 1 : 0;
        }
        return 0;
    }

    public int getFrameCount() {
        return frames.size();
    }

    public Bitmap getFrame(int n) {
        return n >= 0 && n < frames.size() ? frames.get(n) : null;
    }

    /** The frame's delay in milliseconds. */
    public int getDelay(int n) {
        return n >= 0 && n < delays.size() ? delays.get(n) : 0;
    }

    private int u8() {
        return data[pos++] & 0xff;
    }

    private int u16() {
        // Little-endian: bytes 0x34 then 0x12 give 0x1234.
        return u8() | (u8() << 8);
    }

    private int[] table(int size) {
        int[] t = new int[size];
        for (int i = 0; i < size; i++) {
            // Each entry is three bytes of red, green and blue, made opaque by the 0xff alpha.
            t[i] = 0xff000000 | (u8() << 16) | (u8() << 8) | u8();
        }
        return t;
    }

    private void skipBlocks() {
        int len;
        while ((len = u8()) > 0) {
            // Sub-blocks are length-prefixed, and a zero length ends the chain.
            pos += len;
        }
    }

    private void readContents() {
        String sig = new String(data, 0, 6);
        if (!sig.startsWith("GIF")) {
            throw new IllegalArgumentException("not a GIF");
        }
        pos = 6;
        width = u16();
        height = u16();
        int packed = u8();
        int bgIndex = u8();
        u8(); // aspect
        if ((packed & 0x80) != 0) {
            // The low three bits give the table size as 2 to the power (bits + 1): 0 gives 2
            // entries and 7 gives 256.
            globalTable = table(2 << (packed & 7));
            background = globalTable[bgIndex] ;
        }
        canvas = new int[width * height];
        while (pos < data.length) {
            int code = u8();
            // As the GIF standard defines, 0x2C starts an image descriptor, 0x21 an extension and
            // 0xF9 a graphic control extension.
            if (code == 0x2C) {
                readImage();
            } else if (code == 0x21) {
                int label = u8();
                if (label == 0xF9) {
                    u8(); // block size
                    int p = u8();
                    dispose = (p >> 2) & 7;
                    // GIF stores the delay in hundredths of a second, so 7 becomes 70 ms.
                    delay = u16() * 10;
                    int t = u8();
                    // Bit 0 says whether t is a transparent colour index. The value -1 means none,
                    // since no index equals it.
                    transparent = (p & 1) != 0 ? t : -1;
                    u8(); // terminator
                } else {
                    skipBlocks();
                }
            } else {
                break; // 0x3B trailer or junk
            }
        }
    }

    private void readImage() {
        int ix = u16();
        int iy = u16();
        int iw = u16();
        int ih = u16();
        int packed = u8();
        boolean interlaced = (packed & 0x40) != 0;
        int[] act = (packed & 0x80) != 0 ? table(2 << (packed & 7)) : globalTable;
        // Disposal 3 restores the canvas as it was before this image, so a copy is taken before
        // drawing.
        int[] before = dispose == 3 ? canvas.clone() : null;
        byte[] pixels = lzw(iw * ih);

        int row = 0;
        int pass = 0;
        int step = interlaced ? 8 : 1;
        for (int i = 0; i < ih; i++) {
            int line = i;
            if (interlaced) {
                if (row >= ih) {
                    pass++;
                    row = pass == 1 ? 4 : pass == 2 ? 2 : 1;
                    step = pass == 1 ? 8 : pass == 2 ? 4 : 2;
                }
                line = row;
                row += step;
            }
            int y = iy + line;
            if (y >= height) {
                continue;
            }
            for (int x = 0; x < iw && ix + x < width; x++) {
                // The index is read by stored row i, while the pixel is placed on y, the
                // interlace-mapped line.
                int index = pixels[i * iw + x] & 0xff;
                // Transparent pixels leave the canvas as it is. Indexes past the table, or with no
                // table at all, draw nothing.
                if (index != transparent && act != null && index < act.length) {
                    canvas[y * width + ix + x] = act[index];
                }
            }
        }
        // The frame is taken after drawing but before disposal, so disposal only changes what the
        // next image is drawn over.
        frames.add(Bitmap.createBitmap(canvas, width, height, Bitmap.Config.ARGB_8888));
        delays.add(delay);

        if (dispose == 2) {
            // Disposal 2 clears the image's rectangle: to fully transparent when this image had a
            // transparent index, otherwise to the background colour.
            int fill = transparent >= 0 ? 0 : background;
            for (int y = iy; y < iy + ih && y < height; y++) {
                for (int x = ix; x < ix + iw && x < width; x++) {
                    canvas[y * width + x] = fill;
                }
            }
        } else if (before != null) {
            canvas = before;
        }
        // Without this reset, a later image with no control block of its own would inherit these
        // values.
        transparent = -1;
        dispose = 0;
        delay = 0;
    }

    /** The image's colour indexes, from its LZW-coded sub-blocks. */
    private byte[] lzw(int count) {
        int minSize = u8();
        ByteArrayOutputStream blocks = new ByteArrayOutputStream();
        int len;
        while ((len = u8()) > 0) {
            blocks.write(data, pos, len);
            pos += len;
        }
        byte[] in = blocks.toByteArray();
        byte[] out = new byte[count];
        // With minSize 2, clear is 4, end is 5, the first free code is 6 and codes start at 3
        // bits.
        int clear = 1 << minSize;
        int end = clear + 1;
        short[] prefix = new short[4096];
        byte[] suffix = new byte[4096];
        // A chain can hold up to 4096 suffixes plus the first character.
        byte[] stack = new byte[4097];
        int available = clear + 2;
        int codeSize = minSize + 1;
        int mask = (1 << codeSize) - 1;
        int old = -1;
        int first = 0;
        int bits = 0;
        int datum = 0;
        int bi = 0;
        int n = 0;
        for (int c = 0; c < clear; c++) {
            suffix[c] = (byte) c;
        }
        while (n < count) {
            while (bits < codeSize) {
                // Running out of input returns what has been decoded, and the remaining indexes
                // stay 0.
                if (bi >= in.length) {
                    return out;
                }
                // Codes are packed least significant bit first, so each new byte goes above the
                // bits already held.
                datum |= (in[bi++] & 0xff) << bits;
                bits += 8;
            }
            int code = datum & mask;
            datum >>= codeSize;
            bits -= codeSize;
            if (code == clear) {
                codeSize = minSize + 1;
                mask = (1 << codeSize) - 1;
                available = clear + 2;
                old = -1;
                continue;
            }
            if (code == end) {
                break;
            }
            if (old == -1) {
                // The first code after a clear is a single root index and adds no table entry.
                out[n++] = suffix[code];
                old = code;
                first = code;
                continue;
            }
            int in0 = code;
            int top = 0;
            // A code not yet in the table stands for the previous string plus its own first
            // character, so that character is pushed and the previous code is expanded.
            if (code >= available) {
                stack[top++] = (byte) first;
                code = old;
            }
            while (code >= clear) {
                stack[top++] = suffix[code];
                code = prefix[code];
            }
            first = suffix[code] & 0xff;
            stack[top++] = (byte) first;
            if (available < 4096) {
                prefix[available] = (short) old;
                suffix[available] = (byte) first;
                available++;
                // When the next free code no longer fits, the code width grows by one: at 3 bits,
                // available reaching 8 makes codeSize 4 and mask 7 + 8 = 15. Growth stops at 12
                // bits (4096 codes).
                if ((available & mask) == 0 && available < 4096) {
                    codeSize++;
                    mask += available;
                }
            }
            old = in0;
            // The stack holds the string reversed. Output stops at count, so indexes past the
            // image size are dropped.
            while (top > 0 && n < count) {
                out[n++] = stack[--top];
            }
        }
        return out;
    }
}
