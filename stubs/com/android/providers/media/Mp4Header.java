// Part of the media-store stand-in (for runs here only): reads duration and video size from an MP4 header,
// as the device's media scanner does.
package com.android.providers.media;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

public final class Mp4Header {
    private static final int MOOV = 0x6d6f6f76;
    private static final int MVHD = 0x6d766864;
    private static final int TRAK = 0x7472616b;
    private static final int TKHD = 0x746b6864;

    /** Duration in ms, and the size of the first track with one; zeros when absent. */
    public long duration;
    public int width;
    public int height;

    /** Reads the moov box of the file; what it cannot find stays zero. */
    public static Mp4Header read(File file) {
        Mp4Header header = new Mp4Header();
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            long at = 0;
            long end = in.length();
            while (at + 8 <= end) {
                in.seek(at);
                long size = in.readInt() & 0xFFFFFFFFL;
                int type = in.readInt();
                int headerSize = 8;
                if (size == 1) {
                    size = in.readLong();
                    headerSize = 16;
                } else if (size == 0) {
                    size = end - at;
                }
                if (size < headerSize || size > end - at) {
                    break;
                }
                if (type == MOOV) {
                    byte[] moov = new byte[(int) (size - headerSize)];
                    in.readFully(moov);
                    header.walk(ByteBuffer.wrap(moov), 0, moov.length);
                    break;
                }
                at += size;
            }
        } catch (IOException | RuntimeException e) {
            // Not an MP4, or cut short: keep what was found.
        }
        return header;
    }

    /** Reads mvhd and the tkhd of each trak among the boxes in [from, to). */
    private void walk(ByteBuffer b, int from, int to) {
        while (from + 8 <= to) {
            long size = b.getInt(from) & 0xFFFFFFFFL;
            int type = b.getInt(from + 4);
            int body = from + 8;
            if (size == 1 && from + 16 <= to) {
                size = b.getLong(from + 8);
                body += 8;
            } else if (size == 0) {
                size = to - from;
            }
            if (size < body - from || size > to - from) {
                return;
            }
            int end = (int) (from + size);
            boolean v1 = b.get(body) == 1;
            if (type == TRAK) {
                walk(b, body, end);
            } else if (type == MVHD) {
                long timescale = b.getInt(body + (v1 ? 20 : 12)) & 0xFFFFFFFFL;
                long units = v1 ? b.getLong(body + 24) : b.getInt(body + 16) & 0xFFFFFFFFL;
                if (timescale > 0) {
                    duration = units * 1000 / timescale;
                }
            } else if (type == TKHD && width == 0) {
                // width and height are 16.16 fixed point, after the times, ids, layer, volume and matrix
                int at = body + (v1 ? 88 : 76);
                width = b.getInt(at) >>> 16;
                height = b.getInt(at + 4) >>> 16;
            }
            from = end;
        }
    }
}
