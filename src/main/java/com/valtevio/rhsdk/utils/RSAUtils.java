/*
 * Creates RSA key pairs, turns keys into Base64 text, and signs and verifies strings with them.
 * generateKeys puts both keys into a map under lookup names from decrypt_string.decrypt, and
 * getPublicKey and getPrivateKey read keys from such a map back out as Base64 of their encoded
 * bytes. sign takes a private key as Base64 PKCS#8 text and verify takes a public key as Base64
 * X.509 text. The methods share no state: each call builds its own KeyFactory and Signature. In
 * sign and verify, failures are printed and returned as null or false instead of being thrown.
 */
package com.valtevio.rhsdk.utils;

import com.common.decrypt_string;

import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

public class RSAUtils {
    /**
     * 加密算法RSA
     */
    public static final String KEY_ALGORITHM = "RSA";

    /**
     * 签名算法
     */
    public static final String SIGNATURE_ALGORITHM = "MD5withRSA";

    /**
     * 获取公钥的key
     **/
    private static final String PUBLIC_KEY = "RSAPublicKey";

    /**
     * 获取私钥的key
     **/
    private static final String PRIVATE_KEY = "RSAPrivateKey";

    /**
     * 生成密钥对
     **/
    public static Map<String, Object> generateKeys() throws Exception {
        KeyPairGenerator keyPairGen = KeyPairGenerator.getInstance(decrypt_string.decrypt(new int[]{50200, 74, 75, 89}));
        // Key size in bits, so the modulus of each generated key has this length.
        keyPairGen.initialize(1024);
        KeyPair keyPair = keyPairGen.generateKeyPair();
        RSAPublicKey publicKey = (RSAPublicKey) keyPair.getPublic();
        RSAPrivateKey privateKey = (RSAPrivateKey) keyPair.getPrivate();
        // The capacity of 2 fits the two entries added below, one public and one private key.
        Map<String, Object> keyMap = new HashMap<String, Object>(2);

        // The lookup name comes from decrypt_string, so a getter reading this map must produce the
        // same string. Otherwise get returns null and key.getEncoded() throws
        // NullPointerException.
        keyMap.put(decrypt_string.decrypt(new int[]{62396, 238, 239, 253, 236, 201, 222, 208, 213, 223, 247, 217, 197}),
                publicKey);
        keyMap.put(decrypt_string.decrypt(new int[]{49330, 224, 225, 243, 226, 192, 219, 196, 211, 198, 215, 249, 215, 203}),
                privateKey);
        return keyMap;
    }

    /**
     * 校验数字签名
     *
     * @param data
     *            原始数据
     * @param sign
     *            数字签名(BASE64编码)
     * @param publicKey
     *            公钥(BASE64编码)
     * @param encode_type
     *            数据的字符集
     */
    public static boolean verify(String data, String sign, String publicKey, String encode_type) {
        // Stays null only if parsing fails, and that path already returns false. Bad Base64 or a
        // bad X.509 spec therefore reports an invalid signature instead of an error.
        PublicKey publicK = null;
        String key2 = decrypt_string.decrypt(new int[]{64775, 85, 84, 70});
        try {
            KeyFactory keyFactory = KeyFactory.getInstance(key2);
            byte[] keyBytes = Base64.decode(publicKey);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
            publicK = keyFactory.generatePublic(keySpec);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        String signature1 = decrypt_string.decrypt(new int[]{41311, 18, 27, 106, 40, 54, 43, 55, 13, 12, 30});
        try {
            Signature signature = Signature.getInstance(signature1);
            signature.initVerify(publicK);
            // The bytes depend on encode_type, so verify returns true only if the signer used the
            // same charset. An unsupported charset name throws and ends in false.
            signature.update(data.getBytes(encode_type));//update方法接收的数据为 byte[]
            // The signature is Base64 text, as produced by sign. Any exception from decoding or
            // verifying is caught below and also yields false.
            return signature.verify(Base64.decode(sign));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取私钥
     *
     * @param keyMap 密钥对
     */
    public static String getPrivateKey(Map<String, Object> keyMap) throws Exception {
        Key key = (Key) keyMap.get(decrypt_string.decrypt(new int[]{40365, 255, 254, 236, 253, 223, 196, 219,
                204, 217, 200, 230, 200, 212}));
        // For an RSA private key, getEncoded gives PKCS#8 bytes, which is the form sign decodes.
        return Base64.encode(key.getEncoded());
    }

    /**
     * 获取公钥
     *
     * @param keyMap 密钥对
     */
    public static String getPublicKey(Map<String, Object> keyMap) throws Exception {
        Key key = (Key) keyMap.get(decrypt_string.decrypt(new int[]{63779, 113, 112, 98, 115, 86, 65, 79, 74,
                64, 104, 70, 90}));
        // For an RSA public key, getEncoded gives X.509 bytes, which is the form verify decodes.
        return Base64.encode(key.getEncoded());
    }

    /**
     * 调用android平台API实现签名
     **/
    public static String sign(String content, String privateKey, String charset) {
        // Each stage has its own try, and any failure returns null, so callers must check for null
        // before using the result.
        PKCS8EncodedKeySpec priPKCS8 = null;
        try {
            priPKCS8 = new PKCS8EncodedKeySpec(Base64.decode(privateKey));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        String RAS = decrypt_string.decrypt(new int[]{24711, 213, 212, 198});
        KeyFactory keyf = null;
        try {
            keyf = KeyFactory.getInstance(RAS);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        PrivateKey priKey = null;
        try {
            priKey = keyf.generatePrivate(priPKCS8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        String sign_EcodeType = decrypt_string.decrypt(new int[]{58757, 200, 193, 176, 242, 236, 241, 237, 215, 214, 196});
        Signature signature = null;
        try {
            signature = Signature.getInstance(sign_EcodeType);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        try {
            signature.initSign(priKey);
            // The charset must match the one the verifier passes as encode_type, or the same text
            // produces different bytes.
            signature.update(content.getBytes(charset));

            byte[] signed = signature.sign();

            // Base64 text, the format verify expects for its sign argument.
            return Base64.encode(signed);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
