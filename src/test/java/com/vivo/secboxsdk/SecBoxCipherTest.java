package com.vivo.secboxsdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.util.Base64;

import com.vivo.secboxsdk.protocol.CryptoPacket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Request encryption: a server answer (an AES packet, URL-safe Base64) is opened with the request's
 * key; encryption needs the native RSA step, which is not loaded here; broken packets fail with
 * their codes.
 */
@RunWith(RobolectricTestRunner.class)
public class SecBoxCipherTest {
    private final SecBoxCipher cipher = SecBoxCipher.getInstance();

    private static int code(ThrowingCall call) {
        try {
            call.run();
        } catch (SecBoxCipherException e) {
            return e.getErrorCode();
        }
        fail("no SecBoxCipherException");
        return 0;
    }

    private interface ThrowingCall {
        void run() throws SecBoxCipherException;
    }

    @Test
    public void decryptResponseOpensAServerPacketWithTheRequestKey() throws Exception {
        // Fixed keys: with random ones the wrong key gives valid padding about once in 256 runs.
        byte[] key = new byte[16];
        java.util.Arrays.fill(key, (byte) 1);
        byte[] iv = new byte[16];
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        byte[] body = aes.doFinal("{\"code\":1}".getBytes(StandardCharsets.UTF_8));
        byte[] packet = new CryptoPacket("token", 1, 0x13, body, iv, new byte[]{1}).pack();

        String answer = Base64.encodeToString(packet, SecBoxCipher.BASE64_FLAG);

        assertEquals("{\"code\":1}", cipher.decryptResponse(answer, key));
        assertEquals(16, key.length);
    }

    @Test
    public void encryptionAndBrokenInputFailWithTheirCodes() throws Exception {
        final byte[] key = cipher.generateAdvRandomKey();
        // the RSA step of the native library is not loaded: wrapped as -1000
        assertEquals(-1000, code(() -> cipher.aesEncrypt(new byte[]{1, 2}, key)));
        assertEquals(-1, code(() -> cipher.aesEncrypt(new byte[0], key)));
        assertEquals(-2, code(() -> cipher.generateRandom(0)));
        assertEquals(-20, code(() -> cipher.aesDecrypt(new byte[11], key)));
        final byte[] otherVersion = new CryptoPacket("t", 1, 0x13, new byte[16], new byte[16], null).pack();
        otherVersion[11]++;
        assertEquals(-21, code(() -> cipher.aesDecrypt(otherVersion, key)));
        final byte[] truncated = new CryptoPacket("t", 1, 0x13, new byte[16], new byte[16], null).pack();
        byte[] noBody = new byte[truncated.length - 20];
        System.arraycopy(truncated, 0, noBody, 0, noBody.length);
        assertEquals(-23, code(() -> cipher.aesDecrypt(noBody, key)));
        assertEquals(-17, code(() -> cipher.base64URLSafeDecode("a")));
    }

    @Test
    public void aWrongKeyDoesNotOpenThePacket() throws Exception {
        // Fixed keys: with random ones the wrong key gives valid padding about once in 256 runs.
        byte[] key = new byte[16];
        java.util.Arrays.fill(key, (byte) 1);
        byte[] iv = new byte[16];
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        final byte[] packet = new CryptoPacket("t", 1, 0x13, aes.doFinal(new byte[40]), iv, null).pack();
        final byte[] other = new byte[16];
        java.util.Arrays.fill(other, (byte) 2);
        assertEquals(-1000, code(() -> cipher.aesDecrypt(packet, other)));
        assertArrayEquals(new byte[40], cipher.aesDecrypt(packet, key));
    }
}
