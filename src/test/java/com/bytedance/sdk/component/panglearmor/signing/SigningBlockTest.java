package com.bytedance.sdk.component.panglearmor.signing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.bytedance.sdk.component.panglearmor.util.apk.SigningBlock;
import com.bytedance.sdk.component.panglearmor.util.sign.model.ZipSections;
import com.bytedance.sdk.component.panglearmor.util.sign.scheme.block.SchemeBlock;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * What ApkInspector's certificate reading rests on: the ZIP's central directory is found from its
 * end record, and the APK signing block in front of it is located and searched by block id.
 */
@RunWith(RobolectricTestRunner.class)
public class SigningBlockTest {
    private static final int V2_ID = 0x7109871a;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static byte[] zip() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write(new byte[]{1, 2, 3});
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    /** The zip with an APK signing block holding one pair (id, value) put before its central directory. */
    private static byte[] signed(byte[] zip, int id, byte[] value) {
        ByteBuffer in = ByteBuffer.wrap(zip).order(ByteOrder.LITTLE_ENDIAN);
        int eocd = zip.length - 22;
        int cdOffset = in.getInt(eocd + 16);
        int pairsSize = 8 + 4 + value.length;
        ByteBuffer block = ByteBuffer.allocate(8 + pairsSize + 8 + 16).order(ByteOrder.LITTLE_ENDIAN);
        long size = pairsSize + 8 + 16;
        block.putLong(size).putLong(4 + value.length).putInt(id).put(value).putLong(size)
                .put("APK Sig Block 42".getBytes(StandardCharsets.US_ASCII));
        ByteBuffer out = ByteBuffer.allocate(zip.length + block.capacity()).order(ByteOrder.LITTLE_ENDIAN);
        out.put(zip, 0, cdOffset).put(block.array()).put(zip, cdOffset, zip.length - cdOffset);
        out.putInt(zip.length + block.capacity() - 22 + 16, cdOffset + block.capacity());
        return out.array();
    }

    private SigningBlock open(byte[] apk) throws Exception {
        File file = tmp.newFile();
        Files.write(file.toPath(), apk);
        RandomAccessFile raf = new RandomAccessFile(file, "r");
        return new SigningBlock(raf, 0, raf.length());
    }

    @Test
    public void signingBlockIsFoundAndSearchedById() throws Exception {
        byte[] value = {9, 8, 7, 6};
        SigningBlock apk = open(signed(zip(), V2_ID, value));
        ZipSections sections = SigningBlockReader.readSigningBlock(apk);
        ByteBuffer found = SchemeBlock.findSignatureBlock(apk, sections, V2_ID).signatureBlock;
        byte[] got = new byte[found.remaining()];
        found.get(got);
        assertArrayEquals(value, got);
        try {
            SchemeBlock.findSignatureBlock(apk, sections, 0x12345678);
            fail();
        } catch (Exception expected) {
        }
    }

    @Test
    public void unsignedZipHasNoSigningBlock() throws Exception {
        byte[] zip = zip();
        SigningBlock apk = open(zip);
        ZipSections sections = SigningBlockReader.readSigningBlock(apk);
        assertEquals(zip.length - 22, sections.getEocdOffset());
        try {
            SchemeBlock.findSignatureBlock(apk, sections, V2_ID);
            fail();
        } catch (Exception expected) {
        }
    }
}
