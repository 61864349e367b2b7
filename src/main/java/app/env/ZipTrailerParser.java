package app.env;

import android.content.Context;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipFile;

/**
 * Reads what sits in front of an APK's central directory: the APK signing block, whose id-value
 * pairs carry extra data (such as channel information) that the signature does not cover.
 */
final class ZipTrailerParser {
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int EOCD_MIN_SIZE = 22;
    private static final byte[] BLOCK_MAGIC = "APK Sig Block 42".getBytes(StandardCharsets.US_ASCII);

    /** Whether the app runs from an APK that holds its classes (false when there is none). */
    static boolean classesPresent() {
        Context context = AppContext.getInstance().getContext();
        if (context == null) {
            return false;
        }
        try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
            return apk.getEntry("classes.dex") != null;
        } catch (Exception e) {
            return false;
        }
    }

    /** The signing block's pairs, id to value as UTF-8 text; null when the file has no signing block. */
    static Map<Integer, String> readEntries(String apkPath) {
        if (apkPath == null) {
            return null;
        }
        try (RandomAccessFile file = new RandomAccessFile(apkPath, "r")) {
            long centralDir = centralDirectoryOffset(file);
            if (centralDir < 32) {
                return null;
            }
            ByteBuffer footer = read(file, centralDir - 24, 24);
            long blockSize = footer.getLong();
            byte[] magic = new byte[16];
            footer.get(magic);
            if (!java.util.Arrays.equals(magic, BLOCK_MAGIC) || blockSize < 24 || blockSize > centralDir - 8) {
                return null;
            }
            // the pairs lie between the leading size field and the trailing size and magic
            ByteBuffer pairs = read(file, centralDir - blockSize, (int) (blockSize - 24));
            Map<Integer, String> entries = new HashMap<>();
            while (pairs.remaining() >= 12) {
                long length = pairs.getLong();
                if (length < 4 || length > pairs.remaining()) {
                    return null;
                }
                int id = pairs.getInt();
                byte[] value = new byte[(int) length - 4];
                pairs.get(value);
                entries.put(id, new String(value, StandardCharsets.UTF_8));
            }
            return entries;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private static long centralDirectoryOffset(RandomAccessFile file) throws IOException {
        long length = file.length();
        if (length < EOCD_MIN_SIZE) {
            return -1;
        }
        int window = (int) Math.min(length, EOCD_MIN_SIZE + 0xffff);
        ByteBuffer tail = read(file, length - window, window);
        for (int i = window - EOCD_MIN_SIZE; i >= 0; i--) {
            if (tail.getInt(i) == EOCD_SIGNATURE) {
                return tail.getInt(i + 16) & 0xffffffffL;
            }
        }
        return -1;
    }

    private static ByteBuffer read(RandomAccessFile file, long offset, int size) throws IOException {
        byte[] bytes = new byte[size];
        file.seek(offset);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
