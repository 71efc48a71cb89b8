/*
 * Walks the APK from its end by the ZIP layout. The end-of-central-directory record gives the
 * central directory offset, and the signing block footer just before it gives the block size. The
 * block's ID-value pairs are then scanned for the channel ID, and the matching value is parsed as
 * a JSON object. get rereads the file on each call.
 */
package com.tellerel.sdk2.utils.walle;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** Reads the channel info that Walle writes into the APK Signing Block of the installed APK. */
public class WalleChannelReader {
    private static final int CHANNEL_BLOCK_ID = 0x71777777;
    /**
     * Length of that record without its comment; it holds the central directory offset at byte 16
     * and the comment length at byte 20.
     */
    private static final int EOCD_SIZE = 22;

    /** The channel block's JSON object, or null where there is no APK, no signing block or no channel pair. */
    public static Map<String, String> getChannelInfoMap(Context context) {
        String apk = context.getApplicationInfo().sourceDir;
        if (apk == null) {
            return null;
        }
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            byte[] value = findPair(file, CHANNEL_BLOCK_ID);
            if (value == null) {
                return null;
            }
            JSONObject json = new JSONObject(new String(value, StandardCharsets.UTF_8));
            Map<String, String> map = new HashMap<>();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, json.getString(key));
            }
            return map;
        } catch (IOException | JSONException e) {
            return null;
        }
    }

    public static String get(Context context, String key) {
        Map<String, String> map = getChannelInfoMap(context);
        return map == null ? null : map.get(key);
    }

    private static byte[] findPair(RandomAccessFile apk, int id) throws IOException {
        // The end of central directory record closes the file, behind a comment of at most 0xffff bytes.
        long length = apk.length();
        // At most 22 + 65535 = 65557 bytes are read, or the whole file when it is shorter.
        int tailSize = (int) Math.min(length, EOCD_SIZE + 0xffff);
        ByteBuffer tail = read(apk, length - tailSize, tailSize);
        // The scan runs backwards from the last place a record fits, so the one nearest the end is
        // tried first; a 1000-byte file starts at 978.
        for (int eocd = tailSize - EOCD_SIZE; eocd >= 0; eocd--) {
            // The comment length must reach exactly to the file's end, which rejects the signature
            // bytes turning up inside a comment.
            if (tail.getInt(eocd) != 0x06054b50 || (tail.getShort(eocd + 20) & 0xffff) != tailSize - eocd - EOCD_SIZE) {
                continue;
            }
            // The signing block stands right before the central directory and ends in its size and magic.
            long centralDirectory = tail.getInt(eocd + 16) & 0xffffffffL;
            if (centralDirectory < 24) {
                return null;
            }
            ByteBuffer footer = read(apk, centralDirectory - 24, 24);
            long blockSize = footer.getLong(0);
            String magic = new String(footer.array(), 8, 16, StandardCharsets.US_ASCII);
            // The stored size counts everything after the block's leading 8-byte size field.
            if (!"APK Sig Block 42".equals(magic) || blockSize < 24 || blockSize > centralDirectory) {
                return null;
            }
            // The pairs run from there up to the 24-byte footer, so a stored size of 40 leaves 16
            // bytes of pairs.
            ByteBuffer pairs = read(apk, centralDirectory - blockSize, (int) blockSize - 24);
            while (pairs.remaining() >= 12) {
                long size = pairs.getLong();
                int pairId = pairs.getInt();
                if (size < 4 || size - 4 > pairs.remaining()) {
                    return null;
                }
                byte[] value = new byte[(int) size - 4];
                pairs.get(value);
                if (pairId == id) {
                    return value;
                }
            }
            // Only the first record that passes the check is used; a broken signing block is not
            // retried with an earlier candidate.
            return null;
        }
        return null;
    }

    private static ByteBuffer read(RandomAccessFile apk, long offset, int size) throws IOException {
        byte[] bytes = new byte[size];
        apk.seek(offset);
        apk.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
