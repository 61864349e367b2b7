/*
 * Provides one process-wide cipher object. Its public methods encrypt and decrypt byte arrays,
 * strings, maps, JSON text and URL query strings through native AES and RSA calls, and also offer
 * SHA-256, random bytes and URL-safe Base64. Encryption flows from the format-specific entry
 * points through aesEncrypt into aesEncryptImpl. There a fresh 16-byte IV is drawn, the data is
 * AES-encrypted with the caller's key, that key is RSA-encrypted, and all of it is packed into a
 * CryptoPacket. The map, JSON and URL variants then Base64-encode the packed bytes. Decryption
 * runs the other way: Base64 decode, then aesDecryptImpl checks the packet's length, version and
 * header before decrypting its body. Most public methods log a failure and rethrow it as
 * SecBoxCipherException, keeping an existing error code or using -1000 for other throwables.
 */
package com.vivo.secboxsdk;

import android.text.TextUtils;
import android.util.Base64;

import com.common.decrypt_string;
import com.vivo.secboxsdk.util.DigestUtils;
import com.vivo.secboxsdk.util.QueryCodec;
import com.vivo.secboxsdk.util.SecLog;
import com.vivo.secboxsdk.jni.SecBoxNative;
import com.vivo.secboxsdk.protocol.ByteConverter;
import com.vivo.secboxsdk.protocol.CryptoHeader;
import com.vivo.secboxsdk.protocol.CryptoPacket;
import com.vivo.secboxsdk.protocol.CryptoPacketParser;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SecBox的加密实现类。提供各种加解密功能。
 *
 */
public class SecBoxCipher {
	/**
	 * 安全盒加密的日志打印标签
	 */
	public static final String TAG = "secbox";

	/**
	 * 安全盒对数据进行base64编解码时使用的flag。
	 * 值为11，即 URL_SAFE(8) | NO_WRAP(2) | NO_PADDING(1)。
	 */
	public static final int BASE64_FLAG = 11;

	//当前类实例对象
	private static SecBoxCipher secBoxCipher = null;

	/**
	 * 获取当前类实例
	 * （单例模式保证当前类全局只会存在一个实例）
	 * @return 唯一实例
	 */
	public static SecBoxCipher getInstance() {
		//创建单例
		if (secBoxCipher == null) {
			//加同步锁
			synchronized (SecBoxCipher.class) {
				// The second null check inside the lock stops two threads that both passed the
				// first check from each building an instance; only the first thread to take the
				// lock creates it.
				if (secBoxCipher == null) {
					secBoxCipher = new SecBoxCipher();
				}
			}
		}
		return secBoxCipher;
	}

	/**
	 * SDK名称
	 */
	public static String getSdkName() {
		// The name is rebuilt by decrypt_string from the int array on every call rather than held
		// as a constant.
		return decrypt_string.decrypt(new int[]{29299, 0, 22, 16, 17, 28, 11, 0, 23, 24, 94, 5, 66, 93, 67, 93, 67, 93,
				67, 94, 71, 75, 64, 69, 18, 70, 18});
	}
	
	/**
	 * SDK版本。(当前版本为 1)
	 */
	public static int getSdkVersion() {
		return 1;
	}
	
	/**
	 * 计算哈希值
	 * 
	 * @param bytes 原始数据
	 * @return 字符串表示的哈希值。
	 * @throws SecBoxCipherException 带有错误码的Exception。
	 */
	public String sha256(byte[] bytes) throws SecBoxCipherException {
		// Log tag for this method; each wrapper below builds its own tag and messages through
		// decrypt_string on every call.
		String tag = decrypt_string.decrypt(new int[]{14369, 82, 68, 66, 67, 78, 89});
		try {
			// Null or empty input is rejected inside sha256Impl with code -1, which the first
			// catch logs and rethrows.
			return sha256Impl(bytes);
		} catch (SecBoxCipherException e) {
			SecLog.logError(tag, new StringBuilder(decrypt_string.decrypt(new int[]{56791, 132, 178, 180, 149, 184, 175, 148, 190,
					167, 191, 178, 165, 146, 175, 180, 178, 167, 163, 190, 184, 185, 237}))
					.append(e.getMessage()).toString());
			// Rethrown unchanged so its own error code reaches the caller; only throwables that
			// are not SecBoxCipherException reach the next catch and become -1000.
			throw e;
		} catch (Throwable t) {
			SecLog.logError(tag, new StringBuilder(decrypt_string.decrypt(new int[]{11895, 50, 15, 20, 18, 7, 3, 30, 24, 25, 77})).append(t.getMessage()).toString());
			// Any other failure from the digest is wrapped with code -1000, keeping its message
			// and its cause.
			throw new SecBoxCipherException(t.getMessage(), t, -1000);
		}
	}
	
	/**
	 * 生成指定长度的随机字节数据
	 * 
	 * @param length 要生成的长度。
	 * @return 随机的byte[]数据。
	 * @throws SecBoxCipherException 带有错误码的Exception。
	 */
	public byte[] generateRandom(int length) throws SecBoxCipherException {
		// Zero and negative lengths are refused with code -2, and the message ends with the
		// rejected length, e.g. -5. This check sits outside any try, so the error is not logged
		// here.
		if (length <= 0) {
			throw new SecBoxCipherException(decrypt_string.decrypt(new int[]{31528, 65, 70, 88, 93, 92, 8, 68, 77, 70, 79, 92, 64, 8, 77,
					90, 90, 71, 90, 4, 68, 77, 70, 79, 92, 64, 21}) + length,
					-2);
		}
		// A new SecureRandom is created on each call; nothing is cached between calls.
		SecureRandom random = new SecureRandom();
		byte[] results = new byte[length];
		random.nextBytes(results);
		return results;
	}
	
	/**
	 * 生成高级调用Key
	 * @return 高级调用Key。byte[]。
	 * @throws SecBoxCipherException 带有错误码的Exception。
	 */
	public byte[] generateAdvRandomKey() throws SecBoxCipherException {
		// Keys are 16 random bytes, the same size aesEncryptImpl uses for each IV, and come from
		// the same generateRandom path.
		return generateRandom(16);
	}

	/**
	 * aes加密实现
	 *
	 * @param oriData      原始数据
	 * @param advKey       高级加密Key
	 * @return 安全数据包括头部信息。byte[]。
	 * @throws SecBoxCipherException 带有错误码的Exception。
	 */
	private byte[] aesEncryptImpl(byte[] oriData, byte[] advKey) throws SecBoxCipherException {
		//1、生成AES加密的随机IV向量值 iv
		byte[] iv = generateRandom(16);
		//2、使用AES加密算法对oriData进行加密，获得cipher密文
		byte[] cipher = SecBoxNative.aesEncrypt(oriData, advKey, iv);

		//3、使用RSA算法对密钥进行加密，获得rsaCipher值
		byte[] rsaCipher = SecBoxNative.rsaEncrypt(advKey);

		//4、将cipher、iv、rsaCipher打包，获得最终的结果数据
		CryptoPacket pkt = new CryptoPacket(decrypt_string.decrypt(new int[]{16618, 128, 132, 131, 153, 143, 137, 136, 133, 146, 170, 153, 143,
				137, 136, 133, 146}), 1, 0x13, cipher, iv, rsaCipher);
		// The packet holds a fixed key token from decrypt_string, key version 1, encrypt type
		// 0x13, the AES ciphertext, the fresh IV and the RSA-encrypted key. Because a new IV is
		// drawn per call, encrypting the same data twice gives different packets.
		return pkt.pack();
	}

	/**
	 * aes解密实现
	 *
	 * @param encryptedData 加密的数据(带有头部)。byte[]。
	 * @param advKey        高级加密Key。byte[]。
	 * @return 结果原始数据。byte[]。
	 * @throws SecBoxCipherException 带有错误码的Exception。
	 */
	private byte[] aesDecryptImpl(byte[] encryptedData, byte[] advKey) throws SecBoxCipherException {
		// A null or empty packet or key fails with code -1 before any parsing; aesDecrypt relies
		// on this check because it does none of its own.
		if (DigestUtils.isEmptyBytes(encryptedData) || DigestUtils.isEmptyBytes(advKey)) {
			throw new SecBoxCipherException(decrypt_string.decrypt(new int[]{56687, 6, 1, 31, 26, 27, 79, 6, 28, 79, 1,
					26, 3, 3}), -1);
		}
		//1、获取到加密的数据的版本信息
		byte[] verBuf = new byte[2];
		int len = encryptedData.length;
		// Twelve bytes is the least needed to read the two-byte version at offsets 10 and 11;
		// shorter input fails with code -20 before arraycopy could run past the end.
		if(len < 12) {
			throw new SecBoxCipherException(decrypt_string.decrypt(new int[]{960, 163, 178, 185, 176, 180, 175, 224, 168, 165, 161, 164, 165,
					178, 224, 176, 178, 175, 162, 172, 165, 173}), -20);
		}
		//2、读取出2位的version，是在10，11偏移处
		System.arraycopy(encryptedData, 10, verBuf, 0, 2);
		//3、数据包的版本检查，需要版本等于500才能解包
		int ver = ByteConverter.bytesToShort(verBuf);
		// Only version 500 is accepted; any other value, e.g. 1, fails with code -21 and a message
		// that includes the version read. ByteConverter decides the byte order that maps the raw
		// pair to 500.
		if(ver != 500) {
			throw new SecBoxCipherException(new StringBuilder(decrypt_string.decrypt(new int[]{6940, 73, 114, 111, 105,
					108, 108, 115, 110, 104, 121, 120, 60, 108, 110, 115, 104, 115, 127, 115, 112, 60, 106, 121, 110,
					111, 117, 115, 114, 60, 122, 115, 110, 60, 95, 110, 101, 108, 104, 115, 89, 114, 104, 110, 101, 38}))
					.append(ver).append(decrypt_string.decrypt(new int[]{64141, 183, 173, 165, 217, 229, 228, 254, 173, 233, 236,
					249, 236, 173, 228, 254, 173, 228, 225, 225, 232, 234, 236, 225, 173, 238, 228, 253, 229, 232, 255,
					249, 232, 245, 249, 178, 173, 253, 225, 232, 236, 254, 232, 173, 238, 229, 232, 238, 230, 172, 164}))
					.toString(), -21);
		}
		//4、解析数据包
		CryptoPacketParser unpacker = new CryptoPacketParser(encryptedData);
		//5、从数据包中读取出CryptoHeader，获取到keyToken
		CryptoHeader header = unpacker.getHeader();
		// A missing header, an empty key token and a too-short packet all raise the same message
		// and code -20, but the first two each log their own line first, so the log tells them
		// apart.
		if (header == null) {
			SecLog.logError(decrypt_string.decrypt(new int[]{3731, 224, 246, 240, 241, 252, 235}), decrypt_string.decrypt(new int[]{48403, 113, 102, 122, 127, 119, 67, 97, 124, 103, 124, 112, 124,
					127, 67, 114, 112, 120, 114, 116, 118, 51, 123, 118, 114, 119, 51, 122, 96, 51, 125, 102, 127, 127,
					50}));
			throw new SecBoxCipherException(decrypt_string.decrypt(new int[]{960, 163, 178, 185, 176, 180, 175, 224, 168, 165, 161, 164, 165,
					178, 224, 176, 178, 175, 162, 172, 165, 173}), -20);
		}
		// The key token is only checked for presence; it is passed into the rebuilt packet but
		// never compared with any expected value.
		String keyToken = header.getKeyToken();
		if (TextUtils.isEmpty(keyToken)) {
			SecLog.logError(decrypt_string.decrypt(new int[]{3731, 224, 246, 240, 241, 252, 235}), decrypt_string.decrypt(new int[]{65531, 153, 142, 146, 151, 159, 171, 137, 148, 143, 148, 152, 148,
					151, 171, 154, 152, 144, 154, 156, 158, 219, 139, 154, 152, 144, 154, 156, 158, 181, 154, 150, 158,
					219, 146, 136, 219, 158, 150, 139, 143, 130, 218}));
			throw new SecBoxCipherException(decrypt_string.decrypt(new int[]{960, 163, 178, 185, 176, 180, 175, 224, 168, 165, 161, 164, 165,
					178, 224, 176, 178, 175, 162, 172, 165, 173}), -20);
		}
		//6、获取数据包的body
		byte[] fullBody = unpacker.getBody();
		// A missing body is the only parse failure given its own code, -23.
		if (fullBody == null) {
			SecLog.logError(decrypt_string.decrypt(new int[]{3731, 224, 246, 240, 241, 252, 235}), decrypt_string.decrypt(new int[]{27211, 41, 62, 34, 39, 47, 27, 57, 36, 63, 36, 40, 36, 39, 27, 42,
					40, 32, 42, 44, 46, 107, 41, 36, 47, 50, 107, 34, 56, 107, 37, 62, 39, 39, 106}));
			throw new SecBoxCipherException(decrypt_string.decrypt(new int[]{49275, 24, 9, 2, 11, 15, 20, 91, 25, 20,
					31, 2, 91, 11, 9, 20, 25, 23, 30, 22}), -23);
		}
		//7、用解析出的各字段构造数据包对象，再进行解密
		CryptoPacket downloadPacket = new CryptoPacket(keyToken, header.getKeyVersion(), header.getEncryptType(), fullBody, unpacker.getIv(), unpacker.getEncryptedKey());
		downloadPacket.setMagic(unpacker.getMagic());
		downloadPacket.setSequence(unpacker.getSequence());
		downloadPacket.setFlags(unpacker.getFlags());
		// Decryption uses the caller's advKey directly; the RSA-encrypted key inside the packet is
		// not used here, so the caller must hold the same key that encrypted the data.
		return SecBoxNative.aesDecrypt(downloadPacket.getCipherData(), advKey, downloadPacket.getIv());
	}

	/**
	 * json字符串安全。外部输入json字符串时，输出安全的json格式数据。
	 *
	 * @param origjson         原始json字符串数据。
	 * @param advRequestEncKey 高级加密Key。
	 * @return 字串表示的json格式数据。
	 * @throws SecBoxCipherException 带有错误码的Exception。
	 */
	public String toSecurityJson(String origjson, byte[] advRequestEncKey) throws SecBoxCipherException {
		// json2SecurityMap either throws, returns a one-entry map holding the Base64 packet, or
		// returns null when encryption yields no bytes.
		Map<String, String> map = json2SecurityMap(origjson, advRequestEncKey);
		if (map != null) {
			// false keeps map2Json from sorting keys; with a single entry, order makes no
			// difference.
			return map2Json(map, false);
		}
		SecLog.logError(decrypt_string.decrypt(new int[]{15891, 96, 118, 112, 113, 124, 107}), decrypt_string.decrypt(new int[]{18653, 152, 175, 175, 178, 175, 231, 253, 183, 174, 178, 179, 239, 142,
				184, 190, 168, 175, 180, 169, 164, 144, 188, 173, 253, 175, 184, 169, 168, 175, 179, 253, 179, 168, 177,
				177, 253, 176, 188, 173}));
		// Unlike the other failures, an empty encryption result is reported as null after logging,
		// not as an exception.
		return null;
	}

	/**
	 * 安全数据字节数据输出。外部输入数据字节时，输出安全的数据字节数据。
	 *
	 * @param origMap          原始数据。
	 * @param advRequestEncKey 高级加密Key。
	 * @return 字串表示的字节数据。
	 * @throws SecBoxCipherException 带有错误码的Exception。
	 */
	public byte[] toSecurityBytes(Map<String, String> origMap, byte[] advRequestEncKey) throws SecBoxCipherException {
		String tag = decrypt_string.decrypt(new int[]{50043, 8, 30, 24, 25, 20, 3});
		// A null or empty map fails with code -19 before the try, so this case is not logged here;
		// toSecurityMapImpl repeats the same check.
		if (origMap == null || origMap.size() == 0) {
			throw new SecBoxCipherException(decrypt_string.decrypt(new int[]{51474, 123, 124, 100, 115, 126, 123,
					118, 50, 123, 124, 98, 103, 102, 50, 98, 115, 96, 115, 127, 97, 51}), -19);
		}
		try {
			// The encrypted map holds one entry, so the loop below emits a single key, separator
			// and value.
			Map<String, String> dstMap = toSecurityMap(origMap, advRequestEncKey);
			List<String> keys = new ArrayList<String>(dstMap.keySet());
			StringBuilder builder = new StringBuilder();
			for (int i = 0; i < keys.size(); i++) {
				String key = keys.get(i);
				String value = dstMap.get(key);
				// The last entry gets no trailing separator. For two entries A and B the text
				// would be A's key, separator, A's value, the second separator, then B's key,
				// separator and value with nothing after.
				if (i == keys.size() - 1) {
					builder.append(key).append(decrypt_string.decrypt(new int[]{46321, 204})).append(value);
				} else {
					builder.append(key).append(decrypt_string.decrypt(new int[]{46321, 204})).append(value).append(decrypt_string.decrypt(new int[]{48542, 184}));
				}
			}
			// The joined text is turned into bytes with the platform default charset.
			return builder.toString().getBytes();
		} catch (SecBoxCipherException e) {
			SecLog.logError(tag, new StringBuilder(decrypt_string.decrypt(new int[]{20102, 213, 227, 229, 196, 233, 254, 197, 239,
					246, 238, 227, 244, 195, 254, 229, 227, 246, 242, 239, 233, 232, 188}))
					.append(e.getMessage()).toString());
			throw e;
		} catch (Throwable t) {
			SecLog.logError(tag, new StringBuilder(decrypt_string.decrypt(new int[]{9983, 186, 135, 156, 154, 143, 139, 150, 144,
					145, 197}))
					.append(t.getMessage()).toString());
			// Any other failure becomes code -1000, keeping its message and cause.
			throw new SecBoxCipherException(t.getMessage(), t, -1000);
		}
	}

	/**
	 * url字符串。外部输入url字符串时，输出安全的url格式字符串。只对url中的查询参数进行加密，前面的部分不加密。
	 *
	 * @param url              url字符串。
	 * @param advRequestEncKey 高级加密Key。
	 * @return 字串表示的url格式数据。
	 * @throws SecBoxCipherException 带有错误码的Exception。
	 */
	public String toSecurityUrl(String url, byte[] advRequestEncKey) throws SecBoxCipherException {

		// Thin public entry; all validation, logging and error codes come from toSecurityUrlImpl.
		return toSecurityUrlImpl(url, advRequestEncKey);
	}

	/**
	 * 安全map输出。外部输入map时，输出安全的map格式数据。
	 *
	 * @param origMap          原始map数据。
	 * @param advRequestEncKey 高级加密Key。
	 * @return 加密后的map格式数据。
	 * @throws SecBoxCipherException 带有错误码的Exception。
	 */
	public Map<String, String> toSecurityMap(Map<String, String> origMap, byte[] advRequestEncKey) throws SecBoxCipherException {

		// Thin public entry; the one-entry result map and its error codes come from
		// toSecurityMapImpl.
		return toSecurityMapImpl(origMap, advRequestEncKey);
	}

	/**
	 * 解密数据，此数据必须是本SDK中支持的加密数据。此数据必须是base64 safe数据。
	 *
	 * @param data 需要解析的base64 safe数据。
	 * @param advRequestEncKey 解密使用的高级Key。
	 * @return 返回解密后的String。
	 * @throws SecBoxCipherException 带有错误码的Exception。
	 */
	public String decryptResponse(String data, byte[] advRequestEncKey) throws SecBoxCipherException {
		// Expects the URL-safe Base64 text of a packet and returns the plaintext as a String in
		// the platform default charset.
		return aesDecryptFromString(data, advRequestEncKey);
	}

	/**
	 * aes加密。
	 *
	 * @param origData         原始数据。byte[]。
	 * @param advRequestEncKey 高级加密key，不能为空。
	 * @return 加密后的结果数据。
	 * @throws SecBoxCipherException 带有错误码的Exception。
	 */
	public byte[] aesEncrypt(byte[] origData, byte[] advRequestEncKey) throws SecBoxCipherException {
		String tag = decrypt_string.decrypt(new int[]{52414, 205, 219, 221, 220, 209, 198});
		// This null or empty check sits outside the try, so code -1 reaches the caller without a
		// log line from this method.
		if (DigestUtils.isEmptyBytes(origData) || DigestUtils.isEmptyBytes(advRequestEncKey)) {
			throw new SecBoxCipherException(decrypt_string.decrypt(new int[]{17630, 183, 176, 174, 171, 170, 254, 183,
					173, 254, 176, 171, 178, 178}), -1);
		}
		try {
			// Coded errors from aesEncryptImpl, such as -2 from generateRandom, are logged under
			// this tag and rethrown; any other throwable becomes -1000.
			return aesEncryptImpl(origData, advRequestEncKey);
		} catch (SecBoxCipherException e) {
			SecLog.logError(tag, new StringBuilder(decrypt_string.decrypt(new int[]{11933, 206, 248, 254, 223, 242, 229, 222, 244,
					237, 245, 248, 239, 216, 229, 254, 248, 237, 233, 244, 242, 243, 167}))
					.append(e.getMessage()).toString());
			throw e;
		} catch (Throwable t) {
			SecLog.logError(tag, new StringBuilder(decrypt_string.decrypt(new int[]{43429, 224, 221, 198, 192, 213, 209, 204, 202,
					203, 159})).append(t.getMessage()).toString());
			throw new SecBoxCipherException(t.getMessage(), t, -1000);
		}
	}

	/**
	 * aes加密。
	 *
	 * @param origData         原始数据。
	 * @param advRequestEncKey 高级加密key，不能为空。
	 * @return 加密后的结果数据。<b>base64 safe 的String。</b>
	 * @throws SecBoxCipherException 带有错误码的Exception。
	 */
	public String aesEncryptToString(String origData, byte[] advRequestEncKey) throws SecBoxCipherException {
		String tag = decrypt_string.decrypt(new int[]{47896, 107, 125, 123, 122, 119, 96});
		try {
			// The string is turned into bytes with the platform default charset. A null origData
			// throws NullPointerException, which the Throwable catch turns into -1000. Failures
			// already logged inside aesEncrypt are logged again here, so one error can give more
			// than one log line.
			return base64URLSafeEncode(aesEncrypt(origData.getBytes(), advRequestEncKey));
		} catch (SecBoxCipherException e) {
			SecLog.logError(tag, new StringBuilder(decrypt_string.decrypt(new int[]{14815, 140, 186, 188, 157, 176, 167, 156, 182,
					175, 183, 186, 173, 154, 167, 188, 186, 175, 171, 182, 176, 177, 229}))
					.append(e.getMessage()).toString());
			throw e;
		} catch (Throwable t) {
			SecLog.logError(tag, new StringBuilder(decrypt_string.decrypt(new int[]{7385, 156, 161, 186, 188, 169, 173, 176, 182,
					183, 227})).append(t.getMessage()).toString());
			throw new SecBoxCipherException(t.getMessage(), t, -1000);
		}
	}

	/**
	 * aes解密。
	 *
	 * @param origData          加密数据。byte[]。
	 * @param advResponseDecKey 解密使用的高级key，不能为空。
	 * @return 返回解密后的结果数据。
	 * @throws SecBoxCipherException 带有错误码的Exception。
	 */
	public byte[] aesDecrypt(byte[] origData, byte[] advResponseDecKey) throws SecBoxCipherException {
		String tag = decrypt_string.decrypt(new int[]{11343, 60, 42, 44, 45, 32, 55});
		try {
			// No input check here; aesDecryptImpl checks null, length, version and header and
			// supplies codes -1, -20, -21 and -23.
			return aesDecryptImpl(origData, advResponseDecKey);
		} catch (SecBoxCipherException e) {
			SecLog.logError(tag, new StringBuilder(decrypt_string.decrypt(new int[]{30188, 191, 137, 143, 174, 131, 148, 175, 133,
					156, 132, 137, 158, 169, 148, 143, 137, 156, 152, 133, 131, 130, 214}))
					.append(e.getMessage()).toString());
			throw e;
		} catch (Throwable t) {
			SecLog.logError(tag, new StringBuilder(decrypt_string.decrypt(new int[]{32528, 85, 104, 115, 117, 96, 100, 121, 127, 126,
					42}))
					.append(t.getMessage()).toString());
			throw new SecBoxCipherException(t.getMessage(), t, -1000);
		}
	}

	/**
	 * aes解密。
	 *
	 * @param origData          加密数据。string的值。该数据是base64 safe的数据。
	 * @param advResponseDecKey 解密使用的高级key，不能为空。
	 * @return 解密结果数据。
	 * @throws SecBoxCipherException 带有错误码的Exception。
	 */
	public String aesDecryptFromString(String origData, byte[] advResponseDecKey) throws SecBoxCipherException {
		String tag = decrypt_string.decrypt(new int[]{45727, 236, 250, 252, 253, 240, 231});
		try {
			// Empty text fails with code -1 and undecodable text with code -17, both from
			// base64URLSafeDecode.
			byte[] rawData = base64URLSafeDecode(origData);
			byte[] temp = aesDecrypt(rawData, advResponseDecKey);
			// The plaintext bytes are read back with the platform default charset.
			return new String(temp);
		} catch (SecBoxCipherException e) {
			SecLog.logError(tag, new StringBuilder(decrypt_string.decrypt(new int[]{57190, 53, 3, 5, 36, 9, 30, 37, 15, 22, 14, 3,
					20, 35, 30, 5, 3, 22, 18, 15, 9, 8, 92}))
					.append(e.getMessage()).toString());
			throw e;
		} catch (Throwable t) {
			SecLog.logError(tag, new StringBuilder(decrypt_string.decrypt(new int[]{46110, 91, 102, 125, 123, 110, 106, 119, 113,
					112, 36})).append(t.getMessage()).toString());
			throw new SecBoxCipherException(t.getMessage(), t, -1000);
		}
	}

	/**
	 * base64 safe数据解码。
	 *
	 * @param base64Data base64 safe的原始数据。
	 * @return 结果数据。byte[]。
	 * @throws SecBoxCipherException 带有错误码的Exception。
	 */
	public byte[] base64URLSafeDecode(String base64Data) throws SecBoxCipherException {
		String tag = decrypt_string.decrypt(new int[]{22998, 165, 179, 181, 180, 185, 174});
		try {
			// Null or empty text is refused with code -1, which the first catch logs and rethrows.
			if (DigestUtils.isEmptyString(base64Data)) {
				throw new SecBoxCipherException(decrypt_string.decrypt(new int[]{20578, 11, 12, 18, 23, 22, 66, 11, 17, 66, 12, 23, 14,
						14}), -1);
			}
			// Flag 11 selects the URL-safe alphabet with '-' and '_', the same alphabet
			// base64URLSafeEncode writes.
			return Base64.decode(base64Data, BASE64_FLAG);
		} catch (SecBoxCipherException e) {
			SecLog.logError(tag, new StringBuilder(decrypt_string.decrypt(new int[]{54584, 107, 93, 91, 122, 87, 64, 123, 81, 72, 80, 93, 74, 125,
					64, 91, 93, 72, 76, 81, 87, 86, 2}))
					.append(e.getMessage()).toString());
			throw e;
		} catch (Throwable t) {
			SecLog.logError(tag, new StringBuilder(decrypt_string.decrypt(new int[]{29944, 189, 128, 155, 157, 136, 140, 145, 151, 150, 194})).append(t.getMessage()).toString());
			// Any decoding failure, such as a character outside the alphabet, is reported with a
			// fixed message and code -17; the original throwable is not attached as cause.
			throw new SecBoxCipherException(decrypt_string.decrypt(new int[]{61750, 98, 94, 95, 69, 22, 82, 87, 66, 87, 22, 95, 69, 22,
					95, 90, 90, 83, 81, 87, 90, 22, 85, 95, 70, 94, 83, 68, 66, 83, 78, 66, 26, 22, 70, 90, 83, 87,
					69, 83, 22, 85, 94, 83, 85, 93, 69175}), -17);
		}
	}

	/**
	 * data数据转换为base64 safe的数据。
	 *
	 * @param data 原始数据。byte[]。
	 * @return 结果数据。base64 safe String。
	 * @throws SecBoxCipherException 带有错误码的Exception。
	 */
	public String base64URLSafeEncode(byte[] data) throws SecBoxCipherException {
		String tag = decrypt_string.decrypt(new int[]{60360, 187, 173, 171, 170, 167, 176});
		try {
			// Null or empty input is refused with code -1, which the catch below logs.
			if (DigestUtils.isEmptyBytes(data)) {
				throw new SecBoxCipherException(decrypt_string.decrypt(new int[]{32, 73, 78, 80, 85, 84, 0, 73, 83, 0, 78, 85, 76, 76}), -1);
			}
			// With flag 11 the output uses '-' and '_', has no '=' padding and no line breaks; for
			// example 16 bytes encode to 22 characters instead of 24.
			return Base64.encodeToString(data, BASE64_FLAG);
		} catch (SecBoxCipherException e) {
			SecLog.logError(tag, new StringBuilder(decrypt_string.decrypt(new int[]{28453, 118, 64, 70, 103, 74, 93, 102, 76, 85, 77, 64, 87, 96,
					93, 70, 64, 85, 81, 76, 74, 75, 31}))
					.append(e.getMessage()).toString());
			throw e;
		} catch (Throwable t) {
			SecLog.logError(tag, new StringBuilder(decrypt_string.decrypt(new int[]{12753, 148, 169, 178, 180, 161, 165, 184, 190, 191, 235})).append(t.getMessage()).toString());
			throw new SecBoxCipherException(t.getMessage(), t, -1000);
		}
	}

	/**
	 * 哈希计算的实现，入参为空时抛出异常
	 */
	private String sha256Impl(byte[] bytes) throws SecBoxCipherException {
		// Null or empty input fails with code -1, which sha256 logs and rethrows.
		if (DigestUtils.isEmptyBytes(bytes)) {
			throw new SecBoxCipherException(decrypt_string.decrypt(new int[]{63045, 44, 43, 51, 36, 41, 44, 33, 101, 44,
					43, 53, 48, 49, 101, 53, 36, 55, 36, 40, 54, 100}), -1);
		}
		// The digest and its string form come entirely from DigestUtils.
		return DigestUtils.sha256(bytes);
	}

	/**
	 * url加密的实现
	 */
	private String toSecurityUrlImpl(String url, byte[] advRequestEncKey) throws SecBoxCipherException {
		String tag = decrypt_string.decrypt(new int[]{56275, 160, 182, 176, 177, 188, 171});
		/**
		 * 判断地址是否为空
		 */
		if (TextUtils.isEmpty(url)) {
			// A null or empty URL fails with code -1 before the try, so it is not logged here.
			throw new SecBoxCipherException(decrypt_string.decrypt(new int[]{1200, 217, 222, 198, 209, 220, 217,
					212, 144, 217, 222, 192, 197, 196, 144, 192, 209, 194, 209, 221, 195, 145}),
					-1);
		}
		// Stays null when the URL lacks the query separator, which makes the next check fail with
		// code -19.
		String originalUrl = null;
		/**
		 * 在url中查找查询参数的分隔符，取出分隔符前面的部分
		 */
		if (!TextUtils.isEmpty(url) && url.contains(decrypt_string.decrypt(new int[]{10760, 55}))) {
			// split takes a regular expression and a limit of 2, so the URL breaks only at the
			// first separator and later ones stay in the second part; only the part before it is
			// kept.
			String[] parts = url.split(decrypt_string.decrypt(new int[]{34841, 66, 38, 68}), 2);
			originalUrl = parts[0];
		}
		/**
		 * 判断拆分的URL是否为空
		 */
		if (TextUtils.isEmpty(originalUrl)) {
			// Code -19 covers both a URL without the separator and one that begins with it, where
			// the part before is empty.
			throw new SecBoxCipherException(decrypt_string.decrypt(new int[]{47898, 115, 116, 106, 111, 110, 58,
					111, 104, 118, 58, 115, 105, 58, 115, 116, 108, 123, 118, 115, 126, 59, 58, 84, 117, 110, 58,
					115, 116, 121, 118, 111, 126, 127, 58, 106, 123, 104, 123, 119, 127, 110, 127, 104, 105, 37}),
					-19);
		}
		/**
		 * 将url的参数按照参数主键及参数值分割为map数据结构
		 */
		Map<String, String> params = QueryCodec.parseQuery(url);
		// The whole URL goes to QueryCodec.parseQuery; a null or empty parameter map also fails
		// with code -19.
		if (params == null || params.size() == 0) {
			throw new SecBoxCipherException(decrypt_string.decrypt(new int[]{19939, 138, 141, 149, 130, 143, 138,
					135, 195, 145, 134, 146, 150, 134, 144, 151, 195, 147, 130, 145, 130, 142, 144, 194}),
					-19);
		}
		try {
			/**
			 * 将map重新拼装为查询字符串
			 */
			String queryString = QueryCodec.buildQuery(params);
			/**
			 * 将查询字符串转换为byte[]后加密
			 */
			byte[] strBytes = queryString.getBytes(decrypt_string.decrypt(new int[]{19944, 157, 156, 142, 197, 208}));
			// The query rebuilt by buildQuery, not the original text, is what gets encrypted, in
			// the charset named just above.
			byte[] secBytes = aesEncrypt(strBytes, advRequestEncKey);
			if(secBytes == null || secBytes.length == 0) {
				// An empty encryption result yields a fixed string from decrypt_string rather than
				// an exception.
				return decrypt_string.decrypt(new int[]{35944});
			}
			// The format joins the part before the separator with the URL-safe Base64 of the
			// packet; the original query text does not appear in the result.
			return String.format(decrypt_string.decrypt(new int[]{26742, 83, 5, 73, 28, 0, 7, 41, 6, 23, 4, 23,
					27, 75, 83, 5}), originalUrl, Base64.encodeToString(secBytes, BASE64_FLAG));
		} catch (UnsupportedEncodingException e) {
			SecLog.logError(tag, new StringBuilder(decrypt_string.decrypt(new int[]{47910, 115, 72, 85, 83, 86, 86, 73, 84, 82, 67,
					66, 99, 72, 69, 73, 66, 79, 72, 65, 99, 94, 69, 67, 86, 82, 79, 73, 72, 28})).append(e.getMessage()).toString());
			// A charset the platform does not support becomes code -26.
			throw new SecBoxCipherException(e.getMessage(), e, -26);
		} catch (SecBoxCipherException e) {
			SecLog.logError(tag, new StringBuilder(decrypt_string.decrypt(new int[]{63587, 48, 6, 0, 33, 12, 27, 32, 10, 19, 11,
					6, 17, 38, 27, 0, 6, 19, 23, 10, 12, 13, 89})).append(e.getMessage()).toString());
			throw e;
		} catch (Throwable t) {
			SecLog.logError(tag, new StringBuilder(decrypt_string.decrypt(new int[]{5646, 75, 118, 109, 107, 126, 122, 103,
					97, 96, 52})).append(t.getMessage()).toString());
			throw new SecBoxCipherException(t.getMessage(), t, -1000);
		}
	}

	/**
	 * 将json转为Map类型的sec安全格式
	 */
	private Map<String, String> json2SecurityMap(String originalJson, byte[] keys) throws SecBoxCipherException {
		String tag = decrypt_string.decrypt(new int[]{29848, 235, 253, 251, 250, 247, 224});
		// A null or empty string fails with code -19 outside the try. The text is never parsed as
		// JSON; it is encrypted as is.
		if (TextUtils.isEmpty(originalJson)) {
			throw new SecBoxCipherException(decrypt_string.decrypt(new int[]{51910, 175, 168, 176, 167, 170, 175,
					162, 230, 175, 168, 182, 179, 178, 230, 182, 167, 180, 167, 171, 181, 231}),
					-19);
		}
		// The single result key is a fixed string rebuilt by decrypt_string on each call.
		final String resultKey = decrypt_string.decrypt(new int[]{55877, 47, 51, 52, 26, 53, 36, 55, 36, 40});
		String encType = decrypt_string.decrypt(new int[]{4764, 233, 232, 250, 177, 164});
		try {
			// The JSON text is encoded with the charset named by encType and encrypted; on success
			// it is Base64-encoded with BASE64_FLAG and stored under resultKey.
			byte[] encrypted = aesEncrypt(originalJson.getBytes(encType), keys);
			if (encrypted != null && encrypted.length != 0) {
				Map<String, String> map = new HashMap<String, String>();
				map.put(resultKey, Base64.encodeToString(encrypted, BASE64_FLAG));
				return map;
			}
			// Returning null makes toSecurityJson log and return null.
			return null;
		} catch (UnsupportedEncodingException e) {
			SecLog.logError(tag, new StringBuilder(decrypt_string.decrypt(new int[]{41937, 132, 191, 162, 164, 161, 161, 190, 163,
					165, 180, 181, 148, 191, 178, 190, 181, 184, 191, 182, 148, 169, 178, 180, 161, 165, 184, 190, 191,
					235})).append(e.getMessage()).toString());
			// Code -26 when the named charset is unsupported.
			throw new SecBoxCipherException(e.getMessage(), e, -26);
		} catch (SecBoxCipherException e) {
			SecLog.logError(tag, new StringBuilder(decrypt_string.decrypt(new int[]{51836, 47, 25, 31, 62, 19, 4, 63, 21, 12, 20,
					25, 14, 57, 4, 31, 25, 12, 8, 21, 19, 18, 70})).append(e.getMessage()).toString());
			throw e;
		} catch (Throwable t) {
			SecLog.logError(tag, new StringBuilder(decrypt_string.decrypt(new int[]{2770, 151, 170, 177, 183, 162, 166, 187,
					189, 188, 232})).append(t.getMessage()).toString());
			throw new SecBoxCipherException(t.getMessage(), t, -1000);
		}
	}

	/**
	 * 将Map类型的密文转化为json格式
	 */
	private String map2Json(Map<String, String> map, boolean ifsort) {
		try {
			// Keys are copied into a list so they can be sorted, when ifsort is true, without
			// touching the map.
			List<String> list = new ArrayList<String>(map.keySet());
			if (ifsort) {
				Collections.sort(list);
			}
			// A JSONException from put is logged, and a fixed fallback string is returned instead
			// of an exception.
			JSONObject jsonObject = new JSONObject();
			for (int index = 0; index < list.size(); index++) {
				String key = list.get(index);
				jsonObject.put(key, map.get(key));
			}
			return jsonObject.toString();
		} catch (JSONException e) {
			String value = new StringBuilder(decrypt_string.decrypt(new int[]{62757, 96, 87, 87, 74, 87, 31, 5})).append(e.getMessage()).toString();
			SecLog.logErrorWithThrowable(decrypt_string.decrypt(new int[]{26747, 8, 30, 24, 25, 20, 3}), value, e);
		}
		// Reached only after a JSONException; the fallback is a non-null string, so callers cannot
		// tell it from a real result by checking for null.
		return decrypt_string.decrypt(new int[]{11675});
	}

	/**
	 * 将Map类型的原始数据转化为sec安全格式
	 */
	private Map<String, String> toSecurityMapImpl(Map<String, String> map, byte[] keys) throws SecBoxCipherException {
		String tag = decrypt_string.decrypt(new int[]{18315, 248, 238, 232, 233, 228, 243});
		// Same empty check as toSecurityBytes, with code -19.
		if (map == null || map.size() == 0) {
			throw new SecBoxCipherException(decrypt_string.decrypt(new int[]{24811, 130, 133, 157, 138, 135, 130,
					143, 203, 130, 133, 155, 158, 159, 203, 155, 138, 153, 138, 134, 152, 202}), -19);
		}
		try {
			// All entries are joined into one query string and encrypted as a single packet, so
			// the result map never holds the original keys.
			String query = QueryCodec.buildQuery(map);
			String encType = decrypt_string.decrypt(new int[]{61864, 221, 220, 206, 133, 144});
			byte[] encrypted = aesEncrypt(query.getBytes(encType), keys);
			// An empty encryption result yields null rather than an empty map.
			if (encrypted == null || encrypted.length == 0) {
				return null;
			}
			/**
			 * 创建Map key-value数据类型并将加密后的数据封装
			 */
			Map<String, String> resultMap = new HashMap<String, String>();
			String key = decrypt_string.decrypt(new int[]{5728, 10, 22, 17, 63, 16, 1, 18, 1, 13});
			// The one entry maps a fixed key to the URL-safe Base64 text of the packed ciphertext.
			resultMap.put(key, Base64.encodeToString(encrypted, BASE64_FLAG));
			return resultMap;
		} catch (UnsupportedEncodingException e) {
			SecLog.logError(tag, new StringBuilder(decrypt_string.decrypt(new int[]{64712, 157, 166, 187, 189, 184, 184, 167, 186,
					188, 173, 172, 141, 166, 171, 167, 172, 161, 166, 175, 141, 176, 171, 173, 184, 188, 161, 167, 166,
					242})).append(e.getMessage()).toString());
			// Code -26 when the named charset is unsupported.
			throw new SecBoxCipherException(e.getMessage(), e, -26);
		} catch (SecBoxCipherException e) {
			SecLog.logError(tag, new StringBuilder(decrypt_string.decrypt(new int[]{12380, 15, 57, 63, 30, 51, 36, 31, 53, 44,
					52, 57, 46, 25, 36, 63, 57, 44, 40, 53, 51, 50, 102})).append(e.getMessage()).toString());
			throw e;
		} catch (Throwable t) {
			SecLog.logError(tag, new StringBuilder(decrypt_string.decrypt(new int[]{15418, 127, 66, 89, 95, 74, 78, 83, 85,
					84, 0})).append(t.getMessage()).toString());
			throw new SecBoxCipherException(t.getMessage(), t, -1000);
		}
	}

}
