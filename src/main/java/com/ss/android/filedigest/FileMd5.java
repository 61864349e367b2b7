/*
 * Computes a digest string for a file or DataSource, either over the whole content or over a few
 * evenly spaced blocks, and checks such strings against expected ones. getSampledFileMd5 and
 * verifyFileWithSource both reach computeSampledMd5. That method reads blocks through digestRange
 * and hex-encodes the result with toHex. For sampled digests it prefixes a header built by
 * buildHeaderSuffix. verifyFileWithSource first parses the expected string with parseHeader, so
 * the recomputation uses the same block count and size, then compares either whole strings or just
 * the digest parts.
 */
package com.ss.android.filedigest;

import com.common.decrypt_string;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.Objects;

public class FileMd5 {
    /**
     * Lowercase nibble table used by toHex; the index equals the nibble value.
     */
    private static final char[] HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Fields parsed from a digest header; when the version is above 1, only version is filled in.
     */
    private static class HeaderInfo {
        private String md5;
        private int type;
        private long blockSize;
        private int version;
        private int blockCount;

        private HeaderInfo() {
        }
    }

    /**
     * Samples nine blocks of 8192 bytes, which falls back to a whole-file digest for files under
     * 92160 bytes, since 9 × 8192 = 73728 must fit within 80% of the length.
     */
    public static String getFileMd5(File file) {
        return getSampledFileMd5(file, 9, 8192);
    }

    /**
     * Returns a fixed fallback string when the file is null or missing, or when the computation
     * throws.
     */
    public static String getSampledFileMd5(File file, int blockCount, long blockSize) {
        String str = decrypt_string.decrypt(new int[]{35932});
        if (file != null) {
            try {
                if (file.exists()) {
                    return computeSampledFileMd5(file, blockCount, blockSize);
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
        return str;
    }

    public static int verifyFile(String expectedMd5, File file) {
        return verifyFileWithSource(expectedMd5, file, null);
    }

    /**
     * Result codes: 0 match, 1 mismatch, 2 empty expected string, 3 header version above 1, 4
     * unparsable header, 5 null or missing file or empty source, 6 no digest computed, 99
     * unexpected exception. When dataSource is given, it is used instead of file.
     */
    public static int verifyFileWithSource(String expectedMd5, File file, DataSource dataSource) {
        // Stays 6 when the computed digest is null or empty, which happens when computation threw.
        int result = 6;
        boolean matches = false;
        if (expectedMd5 == null || expectedMd5.length() == 0) {
            return 2;
        }
        if (dataSource != null) {
            try {
                // An empty source is closed here because it never reaches computeSampledMd5, which
                // would otherwise close it.
                if (dataSource.getLength() <= 0) {
                    try {
                        dataSource.close();
                    } catch (Throwable ignored) {
                    }
                    return 5;
                }
            } catch (Throwable th) {
                return 99;
            }
        } else {
            if (file == null) {
                return 5;
            }
            try {
                if (!file.exists()) {
                    return 5;
                }
            } catch (Throwable th) {
                return 99;
            }
        }
        // The value -1 makes computeSampledMd5 digest the whole content, which is what an expected
        // digest without a header calls for.
        int blockCount = -1;
        long blockSize = -1;
        HeaderInfo expectedHeader;
        try {
            // A null result means the string has no header prefix; a malformed header throws and
            // maps to 4.
            expectedHeader = parseHeader(expectedMd5);
        } catch (Throwable th) {
            closeQuietly(dataSource);
            return 4;
        }
        try {
            if (expectedHeader != null) {
                if (expectedHeader.version > 1) {
                    closeQuietly(dataSource);
                    return 3;
                }
                blockCount = expectedHeader.blockCount;
                blockSize = expectedHeader.blockSize;
            }
            String computedMd5;
            try {
                if (dataSource != null) {
                    computedMd5 = computeSampledMd5(dataSource, blockCount, blockSize);
                } else {
                    computedMd5 = computeSampledFileMd5(file, blockCount, blockSize);
                }
            } catch (Throwable th) {
                th.printStackTrace();
                computedMd5 = null;
            }
            if (computedMd5 != null && computedMd5.length() != 0) {
                // Expected digests without a header, and headers with version 1 and type 1, are
                // compared as complete strings, header included.
                if (expectedHeader == null || (expectedHeader.version == 1 && expectedHeader.type == 1)) {
                    if (computedMd5.equals(expectedMd5)) {
                        result = 0;
                    } else {
                        result = 1;
                    }
                } else if (expectedHeader.md5 != null) {
                    HeaderInfo computedHeader;
                    try {
                        computedHeader = parseHeader(computedMd5);
                    } catch (Throwable th) {
                        computedHeader = null;
                    }
                    if (computedHeader != null && expectedHeader.blockCount == computedHeader.blockCount && expectedHeader.blockSize == computedHeader.blockSize) {
                        matches = expectedHeader.md5.equals(computedHeader.md5);
                    }
                    if (matches) {
                        result = 0;
                    } else {
                        result = 1;
                    }
                } else {
                    result = 1;
                }
            }
            return result;
        } catch (Throwable th) {
            return 99;
        }
    }

    private static void closeQuietly(DataSource dataSource) {
        if (dataSource != null) {
            try {
                dataSource.close();
            } catch (Throwable ignored) {
            }
        }
    }

    private static String computeSampledFileMd5(File file, int blockCount, long blockSize) throws Exception {
        return computeSampledMd5(new RandomAccessFileSource(file), blockCount, blockSize);
    }

    // Digests blockCount evenly spaced blocks (first and last included), or the whole source
    // when the samples would cover more than 80% of it. The source is closed afterwards.
    private static String computeSampledMd5(DataSource dataSource, int blockCount, long blockSize) throws Exception {
        int count;
        long size;
        MessageDigest instance = MessageDigest.getInstance(decrypt_string.decrypt(new int[]{39972, 105, 96, 17}));
        if (instance == null) {
            return decrypt_string.decrypt(new int[]{43843});
        }
        String md5;
        try {
            long length = dataSource.getLength();
            // The whole content is read when sampling is disabled or the samples would exceed 80%
            // of the length: for length 90000, 9 × 8192 = 73728 > 72000, so one block of 90000
            // bytes is read.
            if (blockCount <= 0 || blockSize <= 0 || ((long) blockCount) * blockSize > (length * 8) / 10) {
                count = 1;
                size = length;
            } else {
                size = blockSize;
                count = blockCount;
            }
            byte[] buffer = new byte[8192];
            long offset = 0;
            digestRange(dataSource, instance, buffer, 0, size);
            if (count > 2) {
                int gapCount = count - 1;
                // Uncovered space is split evenly over count − 1 gaps; for length 100000 with 9
                // blocks of 8192, gap = (100000 − 73728) / 8 = 3284, so middle blocks start at
                // 11476, 22952 and so on up to 80332.
                long gap = ((length - (((long) count) * size)) / ((long) gapCount));
                int index = 1;
                while (index < gapCount) {
                    offset += size + gap;
                    digestRange(dataSource, instance, buffer, offset, size);
                    index++;
                }
            }
            // The last block is aligned to the end, at 100000 − 8192 = 91808 in the example, so
            // any rounding remainder of the gap falls before it.
            if (count > 1) {
                digestRange(dataSource, instance, buffer, length - size, size);
            }
            md5 = toHex(instance.digest());
            // Only sampled digests carry the header; a whole-content digest is returned as bare
            // hex.
            if (count != 1 || size != length) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(buildHeaderSuffix(count, size));
                stringBuilder.append(decrypt_string.decrypt(new int[]{3667, 104}));
                stringBuilder.append(md5);
                return stringBuilder.toString();
            }
            return md5;
        } finally {
            try {
                dataSource.close();
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Feeds exactly length bytes starting at position into the digest in buffer-sized chunks; seek
     * also receives the range length.
     */
    private static void digestRange(DataSource dataSource, MessageDigest messageDigest, byte[] buffer, long position, long length) throws IOException {
        dataSource.seek(position, length);
        long readTotal = 0;
        while (readTotal < length) {
            // The chunk is capped by both the remaining range and the buffer, so the int cast
            // never exceeds 8192.
            int read = dataSource.read(buffer, 0, (int) Math.min(length - readTotal, (long) buffer.length));
            if (read > 0) {
                messageDigest.update(buffer, 0, read);
                readTotal += (long) read;
            } else {
                // A zero or negative read before the range is complete means the content ended
                // early; the message carries that read result, the bytes read so far and the
                // requested length.
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(decrypt_string.decrypt(new int[]{28203, 94, 91, 79, 74, 95, 78, 120, 74, 70, 91, 71, 78, 11, 94, 69, 78, 83, 91, 78, 72, 95, 78, 79, 11, 89, 78, 74, 79, 104, 68, 94, 69, 95, 11, 23, 22, 11, 27, 7, 11, 89, 78, 74, 79, 104, 68, 94, 69, 95, 11, 22, 11}));
                stringBuilder.append(read);
                stringBuilder.append(decrypt_string.decrypt(new int[]{65126, 74, 70, 20, 3, 7, 2, 50, 9, 18, 7, 10, 37, 9, 19, 8, 18, 70, 91, 70}));
                stringBuilder.append(readTotal);
                stringBuilder.append(decrypt_string.decrypt(new int[]{55042, 46, 34, 113, 99, 111, 114, 110, 103, 81, 107, 120, 103, 34, 63, 34}));
                stringBuilder.append(length);
                throw new IOException(stringBuilder.toString());
            }
        }
    }

    private static String toHex(byte[] bytes) {
        Objects.requireNonNull(bytes, decrypt_string.decrypt(new int[]{30262, 84, 79, 66, 83, 69, 22, 95, 69, 22, 88, 67, 90, 90}));
        int length = bytes.length;
        int charCount = length * 2;
        char[] chars = new char[charCount];
        int position = 0;
        for (int index = 0; index < length; index++) {
            // Masking maps signed bytes to 0..255, so -1 becomes 255 and prints as "ff", high
            // nibble first.
            int value = bytes[index] & 0xff;
            chars[position++] = HEX_DIGITS[value >> 4];
            chars[position++] = HEX_DIGITS[value & 0xf];
        }
        return new String(chars, 0, charCount);
    }

    /**
     * The header is a fixed prefix followed by the encoded block count and the encoded block size,
     * with a separator between them.
     */
    private static String buildHeaderSuffix(int blockCount, long blockSize) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(decrypt_string.decrypt(new int[]{34686, 10, 10, 19, 26, 75, 68, 79, 68, 79, 68}));
        stringBuilder.append(encodeLong((long) blockCount));
        stringBuilder.append(decrypt_string.decrypt(new int[]{60441, 126}));
        stringBuilder.append(encodeLong(blockSize));
        return stringBuilder.toString();
    }

    /**
     * Strings without the prefix return null; missing fields or bad numbers surface as exceptions
     * to the caller.
     */
    private static HeaderInfo parseHeader(String header) throws Exception {
        if (!header.startsWith(decrypt_string.decrypt(new int[]{51587, 247, 247, 238, 231, 182, 185}))) {
            return null;
        }
        // The first part holds the header fields and the second holds the hex digest.
        String[] split = header.split(decrypt_string.decrypt(new int[]{24483, 152}));
        String[] split2 = split[0].split(decrypt_string.decrypt(new int[]{17329, 139}));
        HeaderInfo headerInfo = new HeaderInfo();
        headerInfo.version = Integer.parseInt(split2[1]);
        // Higher versions stop here, so their remaining layout is never read.
        if (headerInfo.version > 1) {
            return headerInfo;
        }
        headerInfo.type = Integer.parseInt(split2[2]);
        // The fourth header field holds block count and size, each decoded with decodeLong.
        split2 = split2[3].split(decrypt_string.decrypt(new int[]{41369, 254}));
        headerInfo.blockCount = (int) decodeLong(split2[0]);
        headerInfo.blockSize = decodeLong(split2[1]);
        headerInfo.md5 = split[1];
        return headerInfo;
    }

    /**
     * Shifts left four bits and adds 31 before hex formatting: 9 becomes 144 + 31 = 175, written
     * "af", and 8192 becomes "2001f".
     */
    private static String encodeLong(long value) {
        return Long.toHexString((value << 4) + 31L);
    }

    /**
     * Parse failures are rethrown as RuntimeException with the bad text appended.
     */
    private static long decodeLong(String hex) throws RuntimeException {
        long parsed;
        try {
            parsed = Long.parseLong(hex, 16);
        } catch (Throwable th) {
            throw new RuntimeException(decrypt_string.decrypt(new int[]{60739, 55, 55, 46, 39, 118, 99, 39, 38, 32, 49, 58, 51, 55, 13, 54, 46, 99, 38, 49, 49, 44, 49, 111, 99, 45, 54, 46, 99, 126, 99}) + hex);
        }
        // Reverses encodeLong: "af" parses to 175, 175 − 31 = 144, and 144 >> 4 = 9.
        return (parsed - 31L) >> 4;
    }
}
