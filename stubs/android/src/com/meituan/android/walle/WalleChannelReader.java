// Stand-in for the channel packaging library's com.meituan.android.walle.WalleChannelReader: reads
// the channel that packaging wrote into the installed APK's signing block (the ID-value pair
// 0x71777777, a JSON object with "channel"), or null when the APK has no such entry or cannot be read.
package com.meituan.android.walle;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import org.json.JSONObject;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

public final class WalleChannelReader {
    private static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final long MAGIC_LO = 0x20676953204b5041L; // "APK Sig "
    private static final long MAGIC_HI = 0x3234206b636f6c42L; // "Block 42"

    private WalleChannelReader() {
    }

    public static String getChannel(Context context) {
        ApplicationInfo info = context == null ? null : context.getApplicationInfo();
        if (info == null || info.sourceDir == null) {
            return null;
        }
        try {
            RandomAccessFile apk = new RandomAccessFile(info.sourceDir, "r");
            try {
                String json = readBlock(apk, CHANNEL_BLOCK_ID);
                return json == null ? null : new JSONObject(json).optString("channel", null);
            } finally {
                apk.close();
            }
        } catch (Exception e) {
            return null;
        }
    }

    private static String readBlock(RandomAccessFile apk, int id) throws IOException {
        long centralDirOffset = centralDirectoryOffset(apk);
        if (centralDirOffset < 32) return null;
        ByteBuffer footer = read(apk, centralDirOffset - 24, 24);
        long blockSize = footer.getLong(0);
        if (footer.getLong(8) != MAGIC_LO || footer.getLong(16) != MAGIC_HI) return null;
        long blockStart = centralDirOffset - blockSize - 8;
        if (blockSize < 24 || blockStart < 0 || blockSize > Integer.MAX_VALUE) return null;
        ByteBuffer pairs = read(apk, blockStart + 8, (int) (blockSize - 24));
        while (pairs.remaining() >= 12) {
            long len = pairs.getLong();
            if (len < 4 || len > pairs.remaining()) return null;
            int pairId = pairs.getInt();
            byte[] value = new byte[(int) len - 4];
            pairs.get(value);
            if (pairId == id) return new String(value, Charset.forName("UTF-8"));
        }
        return null;
    }

    /** From the end-of-central-directory record, looked for in the last 64 KiB + 22 bytes. */
    private static long centralDirectoryOffset(RandomAccessFile apk) throws IOException {
        long size = apk.length();
        int window = (int) Math.min(size, 0xffff + 22);
        ByteBuffer tail = read(apk, size - window, window);
        for (int i = window - 22; i >= 0; i--) {
            if (tail.getInt(i) == 0x06054b50) {
                return tail.getInt(i + 16) & 0xffffffffL;
            }
        }
        return -1;
    }

    private static ByteBuffer read(RandomAccessFile apk, long offset, int length) throws IOException {
        byte[] bytes = new byte[length];
        apk.seek(offset);
        apk.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
