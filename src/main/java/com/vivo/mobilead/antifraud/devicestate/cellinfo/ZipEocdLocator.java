package com.vivo.mobilead.antifraud.devicestate.cellinfo;

import android.util.Pair;

import com.common.decrypt_string;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

final class ZipEocdLocator {

    /** Minimum size of an End of Central Directory Record (EOCD). */
    private static final int EOCD_MIN_SIZE = 22;

    /** Central Directory size offset. */
    private static final int CD_SIZE_OFFSET = 12;

    /** Central Directory offset offset. */
    private static final int CD_OFFSET_OFFSET = 16;

    /** End of Central Directory Record signature. */
    private static final int EOCD_SIGNATURE = 0x06054b50;

    /** The length of the comment field in EOCD. */
    private static final int COMMENT_LENGTH_OFFSET = 20;

    /** ZIP64 End of Central Directory locator magic number, as read big-endian. */
    private static final int ZIP64_LOCATOR_SIGNATURE = 0x504b0607;

    /**
     * Maximum number of bytes in the comment section of the EOCD. This value is
     * based on the fact that the comment length field in comment is 2 bytes.
     */
    private static final int MAX_COMMENT_LENGTH = (1 << 16) - 1;

    /** Size of the ZIP64 End of Central Directory locator. */
    private static final int ZIP64_LOCATOR_SIZE = 20;

    /**
     * Precondition: the buffer must be little-endian and positioned at the start of an EOCD
     * record. The field is read at an absolute index 16 bytes past the position, so the buffer's
     * position is left unchanged.
     */
    public static long getCentralDirectoryOffset(ByteBuffer dictionary) {
        checkLittleEndian(dictionary);
        int position = dictionary.position();
        return readUnsignedInt(dictionary, position + CD_OFFSET_OFFSET);
    }

    /**
     * Same precondition as above. The size field sits 12 bytes past the position.
     */
    public static long getCentralDirectorySize(ByteBuffer dictionary) {
        checkLittleEndian(dictionary);
        int position = dictionary.position();
        return readUnsignedInt(dictionary, position + CD_SIZE_OFFSET);
    }

    /**
     * Looks for the EOCD record, first assuming an empty comment, then allowing the maximum
     * comment length.
     *
     * @param file the file to search
     * @return the pair where the first component is a buffer surrounding the EOCD record, and the
     *         second component is the file offset of the EOCD record, or null if none was found.
     * @throws IOException if reading the file fails.
     */
    static Pair<ByteBuffer, Long> findEocd(RandomAccessFile file) throws IOException {
        if (file.length() < EOCD_MIN_SIZE) {
            return null;
        }
        // The first pass reads only the last 22 bytes, which is enough when the comment is empty.
        // Only if that fails is a tail of up to 65535 + 22 bytes read.
        Pair<ByteBuffer, Long> toReturn = searchEocd(file, 0);
        if (toReturn != null) {
            return toReturn;
        }

        return searchEocd(file, MAX_COMMENT_LENGTH);
    }

    private static Pair<ByteBuffer, Long> searchEocd(RandomAccessFile file, int maxCommentSize)
            throws IOException {
        if (maxCommentSize < 0 || maxCommentSize > MAX_COMMENT_LENGTH) {
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{1382,11,7,30,37,9,11,11,3,8,18,53,15,28,3,92,70}) + maxCommentSize);
        }
        long rafLength = file.length();
        if (rafLength < EOCD_MIN_SIZE) {
            return null;
        }

        // Read the tail of the file that can hold the EOCD plus a comment of up to maxCommentSize bytes.
        ByteBuffer eocdBuffer = ByteBuffer.allocate((int) Math.min(maxCommentSize,
            rafLength - EOCD_MIN_SIZE) + EOCD_MIN_SIZE);
        eocdBuffer.order(ByteOrder.LITTLE_ENDIAN);
        // The buffer is aligned so that it ends at the end of the file. For example, with a
        // 100-byte file and a 65535-byte limit, the capacity is min(65535, 78) + 22 = 100, so the
        // whole file is read starting at offset 0.
        long destinationFilePosition = rafLength - eocdBuffer.capacity();
        file.seek(destinationFilePosition);
        file.readFully(eocdBuffer.array(), eocdBuffer.arrayOffset(), eocdBuffer.capacity());

        int eocdOffset = findEocdOffset(eocdBuffer);
        if (eocdOffset == -1) {
            return null;
        }
        ((Buffer) eocdBuffer).position(eocdOffset);
        // The slice starts at the EOCD signature, so its index 0 is the record start. The returned
        // offset converts the buffer index back into a file position.
        ByteBuffer toReturn = eocdBuffer.slice();
        // A slice does not keep the source's byte order and defaults to big-endian. Without this
        // line, the getters above would reject it.
        toReturn.order(ByteOrder.LITTLE_ENDIAN);
        return Pair.create(toReturn, destinationFilePosition + eocdOffset);
    }

    /**
     * Does the file, presumably a ZIP file, include a zip64 locator.
     *
     * @param file file to search for the zip64 locator
     * @param eocdOffset the end of central directory offset where the zip64 locator must originate
     *            (if it exists)
     * @return true if the zip64 locator is present, otherwise false.
     * @throws IOException if an I/O error occurs.
     */
    static final boolean hasZip64Locator(RandomAccessFile file, long eocdOffset)
        throws IOException {
        // The ZIP64 locator occupies the 20 bytes immediately before the EOCD.
        long copyStart = eocdOffset - ZIP64_LOCATOR_SIZE;
        if (copyStart < 0) {
            return false;
        }
        file.seek(copyStart);
        // RandomAccessFile.readInt reads big-endian, which is why the signature constant is kept
        // in big-endian form.
        int signature = file.readInt();
        return signature == ZIP64_LOCATOR_SIGNATURE;
    }

    /*
     * Scans backwards for the EOCD signature whose comment length matches the distance
     * to the end of the buffer.
     */
    private static int findEocdOffset(ByteBuffer buffer) {
        checkLittleEndian(buffer);
        int capacity = buffer.capacity();
        if (capacity < EOCD_MIN_SIZE) {
            return -1;
        }

        int startPosition = capacity - EOCD_MIN_SIZE;
        // No EOCD can start more than 65535 bytes before the last possible start position. The
        // value is clamped to 0 for short buffers.
        int earliestPossibleOffstet = Math.max(0, startPosition - MAX_COMMENT_LENGTH);
        // i is the number of bytes after the 22-byte fixed part. A candidate is only accepted if
        // its comment length equals i, so a signature appearing inside a comment is rejected. The
        // scan runs backward, so the match closest to the end wins.
        for (int i = 0; i <= startPosition - earliestPossibleOffstet; i++) {
            int eocdOffset = startPosition - i;
            if (buffer.getInt(eocdOffset) == EOCD_SIGNATURE
                    && readUnsignedShort(buffer, eocdOffset + COMMENT_LENGTH_OFFSET) == i) {
                return eocdOffset;
            }
        }
        return -1;
    }

    private static void checkLittleEndian(ByteBuffer buffer) {
        if (buffer.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{6286,204,247,250,235,204,251,232,232,235,252,174,236,247,250,235,174,225,252,234,235,252,174,227,251,253,250,174,236,235,174,226,231,250,250,226,235,174,235,224,234,231,239,224}));
        }
    }

    private static int readUnsignedShort(ByteBuffer buffer, int offset) {
        return buffer.getShort(offset) & 0xffff;
    }

    /**
     * Reads a {@code long} from the {@link ByteBuffer} in unsigned form at
     * the specified offset.
     *
     * @param buffer the {@link ByteBuffer} from which to read
     * @param offset the offset to read from
     * @return the unsigned value packed into a {@code long}
     */
    private static long readUnsignedInt(ByteBuffer buffer, int offset) {
        // The mask keeps the value unsigned, so 0xFFFFFFFF becomes 4294967295 rather than -1.
        return buffer.getInt(offset) & 0xffffffffL;
    }
}
