package com.bytedance.sdk.component.panglearmor.util.sign.scheme.block;

import com.bytedance.sdk.component.panglearmor.signing.SigningBlockReader;
import com.bytedance.sdk.component.panglearmor.util.apk.SigningBlock;
import com.bytedance.sdk.component.panglearmor.util.sign.model.ZipSections;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * One scheme's block out of the APK signing block, and the length-prefixed reads its contents
 * need. The signing block is [uint64 size][ID-value pairs][uint64 size][16-byte magic]; each pair
 * is [uint64 length][uint32 id][value of length - 4 bytes], all little-endian.
 */
public class SchemeBlock {
    public final ByteBuffer signatureBlock;
    public final long signingBlockOffset;

    private SchemeBlock(ByteBuffer signatureBlock, long signingBlockOffset) {
        this.signatureBlock = signatureBlock;
        this.signingBlockOffset = signingBlockOffset;
    }

    /**
     * The value of the pair with this id; throws when the APK has no signing block or no such pair.
     */
    public static SchemeBlock findSignatureBlock(SigningBlock apk, ZipSections sections, int blockId) throws Exception {
        SigningBlockReader.SigningSection section = SigningBlockReader.locateSigningBlock(apk, sections);
        SigningBlock block = section.getBuffer();
        ByteBuffer all = block.readBytes(0, (int) block.size());
        all.order(ByteOrder.LITTLE_ENDIAN);
        ByteBuffer pairs = sliceFromTo(all, 8, all.capacity() - 24);
        int entryCount = 0;
        while (pairs.hasRemaining()) {
            entryCount++;
            if (pairs.remaining() < 8) {
                throw new Exception("insufficient data to read size of APK signing block entry #" + entryCount);
            }
            long length = pairs.getLong();
            if (length < 4 || length > Integer.MAX_VALUE) {
                throw new Exception("APK signing block entry #" + entryCount + " size out of range: " + length);
            }
            int nextEntryPos = pairs.position() + (int) length;
            if (length > pairs.remaining()) {
                throw new Exception("APK signing block entry #" + entryCount + " size out of range: " + length
                        + ", available: " + pairs.remaining());
            }
            int id = pairs.getInt();
            if (id == blockId) {
                return new SchemeBlock(getByteBuffer(pairs, (int) length - 4), section.getOffset());
            }
            pairs.position(nextEntryPos);
        }
        throw new Exception("no block with id " + blockId + " in APK signing block");
    }

    /**
     * A uint32-length-prefixed slice of source, which moves past it.
     */
    public static ByteBuffer readSlice(ByteBuffer source) throws Exception {
        source.order(ByteOrder.LITTLE_ENDIAN);
        if (source.remaining() < 4) {
            throw new Exception("remaining buffer too short to contain length of length-prefixed field. remaining: "
                    + source.remaining());
        }
        int length = source.getInt();
        if (length < 0) {
            throw new IllegalArgumentException("negative length");
        } else if (length > source.remaining()) {
            throw new Exception("length-prefixed field longer than remaining buffer. field length: " + length
                    + ", remaining: " + source.remaining());
        }
        return getByteBuffer(source, length);
    }

    /**
     * A uint32-length-prefixed byte array of buf, which moves past it.
     */
    public static byte[] readByteArray(ByteBuffer buf) throws Exception {
        buf.order(ByteOrder.LITTLE_ENDIAN);
        int length = buf.getInt();
        if (length < 0) {
            throw new Exception("negative length");
        } else if (length > buf.remaining()) {
            throw new Exception("underflow: " + length + " > " + buf.remaining());
        }
        byte[] result = new byte[length];
        buf.get(result);
        return result;
    }

    private static ByteBuffer sliceFromTo(ByteBuffer source, int start, int end) {
        ByteBuffer copy = source.duplicate();
        copy.limit(end);
        copy.position(start);
        ByteBuffer slice = copy.slice();
        slice.order(source.order());
        return slice;
    }

    private static ByteBuffer getByteBuffer(ByteBuffer source, int size) {
        if (size < 0 || size > source.remaining()) {
            throw new BufferUnderflowException();
        }
        int originalLimit = source.limit();
        int position = source.position();
        int limit = position + size;
        source.limit(limit);
        ByteBuffer result = source.slice();
        result.order(source.order());
        source.position(limit);
        source.limit(originalLimit);
        return result;
    }
}
