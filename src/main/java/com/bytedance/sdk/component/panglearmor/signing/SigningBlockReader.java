/*
 * Reads the ZIP end-of-central-directory record to get the central directory's offset, size and
 * record count, then uses them to find the signing block stored just before the central directory.
 * readSigningBlock must run first, because its ZipSections is the input to locateSigningBlock.
 * Each bound check throws with a message that states the offending values. The block is checked
 * through a 24-byte footer and a leading size field that must match the footer's copy.
 */
package com.bytedance.sdk.component.panglearmor.signing;

import android.util.Pair;

import com.bytedance.sdk.component.panglearmor.util.apk.SigningBlock;
import com.bytedance.sdk.component.panglearmor.util.sign.model.ApkFormatException;
import com.bytedance.sdk.component.panglearmor.util.sign.model.ZipSections;
import com.bytedance.sdk.component.panglearmor.util.sign.scheme.zip.ZipUtils;
import com.common.decrypt_string;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 用于解析和读取APK签名块的工具类
 */
public class SigningBlockReader {

    /**
     * 读取ZIP中央目录和EOCD的位置信息
     * 
     * @param file 文件数据源
     * @return ZIP段信息
     * @throws IOException              IO异常
     * @throws ApkFormatException 当文件格式有问题时抛出
     */
    public static ZipSections readSigningBlock(SigningBlock file)
            throws IOException, ApkFormatException {
        // The pair holds the EOCD record bytes and the EOCD's offset in the file.
        Pair<ByteBuffer, Long> parts = ZipUtils.findEocd(file);
        if (parts == null) {
            String message = decrypt_string.decrypt(new int[] { 15130, 64, 83, 74, 58, 95, 116, 126, 58, 117, 124, 58,
                    89, 127, 116, 110, 104, 123, 118, 58, 94, 115, 104, 127, 121, 110, 117, 104, 99, 58, 104, 127, 121,
                    117, 104, 126, 58, 116, 117, 110, 58, 124, 117, 111, 116, 126 });
            throw new ApkFormatException(message);
        } else {
            ByteBuffer allBytes = parts.first;
            long zipEntry = parts.second;
            // ZIP fields are little-endian, so the byte order must be set before any of the
            // getters below.
            allBytes.order(ByteOrder.LITTLE_ENDIAN);
            long size = ZipUtils.getCentralDirOffset(allBytes);
            // The central directory must start at or before the EOCD.
            if (size > zipEntry) {
                String message = decrypt_string.decrypt(new int[] { 55542, 172, 191, 166, 214, 181, 147, 152, 130, 132,
                        151, 154, 214, 178, 159, 132, 147, 149, 130, 153, 132, 143, 214, 133, 130, 151, 132, 130, 214,
                        153, 144, 144, 133, 147, 130, 214, 153, 131, 130, 214, 153, 144, 214, 132, 151, 152, 145, 147,
                        204, 214 }) + size
                        + decrypt_string.decrypt(new int[] { 47752, 166, 168, 210, 193, 216, 168, 205, 230, 236, 168,
                                231, 238, 168, 203, 237, 230, 252, 250, 233, 228, 168, 204, 225, 250, 237, 235, 252,
                                231, 250, 241, 168, 231, 238, 238, 251, 237, 252, 178, 168 })
                        + zipEntry;
                throw new ApkFormatException(message);
            } else {
                long size2 = ZipUtils.getCentralDirSize(allBytes);
                long size3 = size + size2;
                // Example: offset 1000 and size 200 end at 1200; with the EOCD at 1150 this check
                // fails.
                if (size3 > zipEntry) {
                    String message = decrypt_string.decrypt(new int[] { 25196, 54, 37, 60, 76, 47, 9, 2, 24, 30, 13, 0,
                            76, 40, 5, 30, 9, 15, 24, 3, 30, 21, 76, 3, 26, 9, 30, 0, 13, 28, 31, 76, 27, 5, 24, 4, 76,
                            41, 2, 8, 76, 3, 10, 76, 47, 9, 2, 24, 30, 13, 0, 76, 40, 5, 30, 9, 15, 24, 3, 30, 21, 66,
                            76, 47, 40, 76, 9, 2, 8, 86, 76 }) + size3
                            + decrypt_string.decrypt(new int[] { 29463, 59, 55, 82, 120, 84, 83, 55, 100, 99, 118, 101,
                                    99, 45, 55 })
                            + zipEntry;
                    throw new ApkFormatException(message);
                } else {
                    int blockCount = ZipUtils.getCentralDirRecordCount(allBytes);
                    return new ZipSections(size, size2, blockCount, zipEntry,
                            allBytes);
                }
            }
        }
    }

    /**
     * 签名块定位
     * 
     * @param file            文件数据源
     * @param sigBlockSection ZIP段信息
     * @return 签名块的偏移和数据
     */
    public static SigningSection locateSigningBlock(SigningBlock file,
            ZipSections sigBlockSection)
            throws IOException, Exception {
        long sigBlockOffset = sigBlockSection.getCentralDirOffset();
        long sigBlockEnd = sigBlockSection.getCentralDirSize() + sigBlockOffset;
        long actualCentralDirOffset = sigBlockSection.getEocdOffset();

        // The signing block is found only when the central directory ends exactly at the EOCD,
        // with no gap.
        if (sigBlockEnd != actualCentralDirOffset) {
            String message = decrypt_string.decrypt(new int[] { 51348, 206, 221, 196, 180, 215, 241, 250, 224, 230, 245,
                    248, 180, 208, 253, 230, 241, 247, 224, 251, 230, 237, 180, 253, 231, 180, 250, 251, 224, 180, 253,
                    249, 249, 241, 240, 253, 245, 224, 241, 248, 237, 180, 242, 251, 248, 248, 251, 227, 241, 240, 180,
                    246, 237, 180, 209, 250, 240, 180, 251, 242, 180, 215, 241, 250, 224, 230, 245, 248, 180, 208, 253,
                    230, 241, 247, 224, 251, 230, 237, 186, 180, 215, 208, 180, 241, 250, 240, 174, 180 }) + sigBlockEnd
                    + decrypt_string.decrypt(
                            new int[] { 3405, 97, 109, 8, 34, 14, 9, 109, 62, 57, 44, 63, 57, 119, 109 })
                    + actualCentralDirOffset;
            throw new Exception(message);
        } else if (sigBlockOffset < 32) {
            String message = decrypt_string.decrypt(new int[] { 28840, 233, 248, 227, 136, 220, 199, 199, 136, 219, 197,
                    201, 196, 196, 136, 206, 199, 218, 136, 233, 248, 227, 136, 251, 193, 207, 198, 193, 198, 207, 136,
                    234, 196, 199, 203, 195, 134, 136, 242, 225, 248, 136, 235, 205, 198, 220, 218, 201, 196, 136, 236,
                    193, 218, 205, 203, 220, 199, 218, 209, 136, 199, 206, 206, 219, 205, 220, 146, 136 }) + sigBlockOffset;
            throw new Exception(message);
        } else {
            // The footer is the 24 bytes just before the central directory: a size long at index
            // 0, then two marker longs at 8 and 16.
            ByteBuffer footerBytes = file.readBytes(sigBlockOffset - 24L, 24);
            footerBytes.order(ByteOrder.LITTLE_ENDIAN);
            long footerId = footerBytes.getLong(8);
            long footerLong2 = footerBytes.getLong(16);
            // Both longs must equal these fixed constants, or the file is treated as having no
            // signing block.
            if (footerId == 2334950737559900225L && footerLong2 == 3617552046287187010L) {
                long value1 = footerBytes.getLong(0);
                // The upper limit 2147483639 is Integer.MAX_VALUE minus 8, so value1 + 8 fits in
                // the int cast without overflowing.
                if (value1 >= (long) footerBytes.capacity() && value1 <= 2147483639L) {
                    // The size field does not count its own leading 8 bytes. Example: value1 4096
                    // gives a 4104-byte block, and a central directory at 10000 puts the block
                    // start at 5896.
                    long sigBlockSize = (int) (value1 + 8);
                    long lowerBound = sigBlockOffset - sigBlockSize;
                    // A negative start means the declared size reaches back past the start of the
                    // file.
                    if (lowerBound < 0L) {
                        String message = decrypt_string.decrypt(new int[] { 58540, 237, 252, 231, 140, 255, 197, 203, 194,
                                197, 194, 203, 140, 238, 192, 195, 207, 199, 140, 195, 202, 202, 223, 201, 216, 140, 195,
                                217, 216, 140, 195, 202, 140, 222, 205, 194, 203, 201, 150, 140 }) + lowerBound;
                        throw new Exception(message);
                    } else {
                        ByteBuffer sizeBytes = file.readBytes(lowerBound, 8);
                        sizeBytes.order(ByteOrder.LITTLE_ENDIAN);
                        long sizeCheck = sizeBytes.getLong(0);
                        // The leading size copy must equal the footer's copy, or the block bounds
                        // are rejected.
                        if (sizeCheck != value1) {
                            String message = decrypt_string.decrypt(new int[] { 21728, 161, 176, 171, 192, 179, 137, 135,
                                    142, 137, 142, 135, 192, 162, 140, 143, 131, 139, 192, 147, 137, 154, 133, 147, 192,
                                    137, 142, 192, 136, 133, 129, 132, 133, 146, 192, 129, 142, 132, 192, 134, 143, 143,
                                    148, 133, 146, 192, 132, 143, 192, 142, 143, 148, 192, 141, 129, 148, 131, 136, 218,
                                    192 })
                                    + sizeCheck + decrypt_string.decrypt(new int[] { 62079, 95, 9, 12, 95 }) + value1;
                            throw new Exception(message);
                        } else {
                            // The slice covers the block from its leading size field through its
                            // footer, ending right at the central directory.
                            SigningBlock dataBuffer = file.slice(lowerBound, sigBlockSize);
                            return new SigningSection(lowerBound, dataBuffer);
                        }
                    }
                } else {
                    String message = decrypt_string.decrypt(new int[] { 19034, 27, 10, 17, 122, 9, 51, 61, 52, 51, 52,
                            61, 122, 24, 54, 53, 57, 49, 122, 41, 51, 32, 63, 122, 53, 47, 46, 122, 53, 60, 122, 40, 59,
                            52, 61, 63, 96, 122 }) + value1;
                    throw new Exception(message);
                }
            } else {
                String message = decrypt_string.decrypt(new int[] { 27854, 128, 161, 238, 143, 158, 133, 238, 157, 167,
                        169, 160, 167, 160, 169, 238, 140, 162, 161, 173, 165, 238, 172, 171, 168, 161, 188, 171, 238,
                        148, 135, 158, 238, 141, 171, 160, 186, 188, 175, 162, 238, 138, 167, 188, 171, 173, 186, 161,
                        188, 183 });
                throw new Exception(message);
            }
        }
    }

    /**
     * Pairs the block's absolute file offset with a view over its bytes.
     */
    public static class SigningSection {
        private final long offset;
        private final SigningBlock buffer;

        public SigningSection(long offset, SigningBlock buffer) {
            this.offset = offset;
            this.buffer = buffer;
        }

        public long getOffset() {
            return offset;
        }

        public SigningBlock getBuffer() {
            return buffer;
        }
    }
}
