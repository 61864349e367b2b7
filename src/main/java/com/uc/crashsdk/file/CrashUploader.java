/*
 * Encrypts byte buffers with a symmetric block cipher and sends crash files to a server with HTTP
 * POST. On the upload path, uploadFile calls tryUploadFile up to twice. tryUploadFile reads the
 * whole file through readFile and passes non-empty bytes to doUpload. doUpload writes them between
 * a text form prefix carrying the path as a token and a fixed trailer. The public cipher methods
 * all go through cryptInternal and differ only in direction and whether a length header is
 * prepended, while postBytes is a separate POST helper that returns the response body or null.
 */
package com.uc.crashsdk.file;

import com.common.decrypt_string;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CrashUploader {
    /**
     * Encrypts with the length header added, so the ciphertext covers the 16-byte header plus
     * data.
     */
    public static byte[] encrypt(byte[] data, byte[] key) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return cryptInternal(data, key, true, false);
    }

    /**
     * Works in either direction but never adds the header; decrypting output of encrypt yields the
     * header followed by the data.
     */
    public static byte[] crypt(byte[] data, byte[] key, boolean encrypt) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return cryptInternal(data, key, encrypt, true);
    }

    /**
     * Same result as crypt(data, key, true).
     */
    public static byte[] encryptRaw(byte[] data, byte[] key) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return cryptInternal(data, key, true, true);
    }

    /**
     * Builds the key spec and cipher on every call, so nothing is shared between calls and
     * concurrent use needs no locking here; any cipher setup failure is thrown to the caller.
     */
    private static byte[] cryptInternal(byte[] data, byte[] key, boolean encrypt, boolean raw) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // The same 16-byte IV is built on every call, so the encrypt and decrypt directions pair
        // up when given the same key.
        IvParameterSpec ivParameterSpec = new IvParameterSpec(new byte[]{(byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0});
        SecretKeySpec secretKeySpec = new SecretKeySpec(key, decrypt_string.decrypt(new int[]{50451, 82, 86, 64}));
        Cipher instance = Cipher.getInstance(decrypt_string.decrypt(new int[]{55905, 32, 36, 50, 78, 34, 35, 34, 78, 49, 42, 34, 50, 84, 49, 0, 5, 5, 8, 15, 6}));
        // 1 and 2 are Cipher.ENCRYPT_MODE and Cipher.DECRYPT_MODE.
        instance.init(encrypt ? 1 : 2, secretKeySpec, ivParameterSpec);
        // the length header is only prepended when encrypting non-raw data
        return encrypt ? instance.doFinal(raw ? data : addLengthHeader(data)) : instance.doFinal(data);
    }


    // prepends a 16-byte header whose first 4 bytes hold the little-endian data length
    private static byte[] addLengthHeader(byte[] data) {
        int length = data.length;
        byte[] result = new byte[length + 16];
        // Least significant byte first: a 300-byte input (0x12C) gives header bytes 0x2C, 0x01,
        // 0x00, 0x00 and a 316-byte result.
        result[0] = (byte) ((length >> 0) & 0xFF);
        result[1] = (byte) ((length >> 8) & 0xFF);
        result[2] = (byte) ((length >> 16) & 0xFF);
        result[3] = (byte) ((length >> 24) & 0xFF);
        for (int i = 4; i < 16; i++) {
            result[i] = 0x00;
        }
        // The data starts at offset 16, right after the header, and the input array itself is left
        // unchanged.
        System.arraycopy(data, 0, result, 16, data.length);
        return result;
    }


    /**
     * Returns the full response body on HTTP 200, an empty array if a 200 response has no body,
     * and null on any other status or any Throwable, so callers must check for null.
     */
    public static byte[] postBytes(String url, byte[] data) {
        HttpURLConnection connection = null;
        byte[] responseData = null;
        InputStream inputStream = null;
        OutputStream outputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Five-second limits for both connecting and each read keep a stalled server from
            // blocking the caller for long.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setUseCaches(false);
            String headerName = decrypt_string.decrypt(new int[]{28029, 62, 18, 19, 9, 24, 19, 9, 80, 41, 4, 13, 24});
            String headerValue = decrypt_string.decrypt(new int[]{60281, 24, 9, 9, 21, 16, 26, 24, 13, 16, 22, 23, 86, 1, 84, 14, 14, 14, 84, 31, 22, 11, 20, 84, 12, 11, 21, 28, 23, 26, 22, 29, 28, 29});
            connection.setRequestProperty(headerName, headerValue);
            String lengthHeaderName = decrypt_string.decrypt(new int[]{4610, 65, 109, 108, 118, 103, 108, 118, 47, 78, 103, 108, 101, 118, 106});
            // The declared length is data.length, matching the single write below.
            connection.setRequestProperty(lengthHeaderName, String.valueOf(data.length));
            outputStream = connection.getOutputStream();
            outputStream.write(data);
            // A non-200 status is treated as failure and the body is not read; resources are
            // released before returning null.
            if (connection.getResponseCode() != 200) {
                FileUtils2.closeQuietly(outputStream);
                FileUtils2.closeQuietly(inputStream);
                FileUtils2.closeQuietly(byteArrayOutputStream);
                if (connection != null) {
                    try {
                        connection.disconnect();
                    } catch (Throwable ignored) {
                    }
                }
                return null;
            }
            inputStream = connection.getInputStream();
            byte[] buffer = new byte[1024];
            // available() only sizes the initial buffer; the loop below keeps reading until end of
            // stream.
            byteArrayOutputStream = new ByteArrayOutputStream(inputStream.available());
            while (true) {
                int length = inputStream.read(buffer);
                if (length == -1) {
                    break;
                }
                byteArrayOutputStream.write(buffer, 0, length);
            }
            responseData = byteArrayOutputStream.toByteArray();
            FileUtils2.closeQuietly(outputStream);
            FileUtils2.closeQuietly(inputStream);
            FileUtils2.closeQuietly(byteArrayOutputStream);
            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Throwable ignored) {
                }
            }
            return responseData;
        } catch (Throwable error) {
            FileUtils2.closeQuietly(outputStream);
            FileUtils2.closeQuietly(inputStream);
            FileUtils2.closeQuietly(byteArrayOutputStream);
            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Throwable ignored) {
                }
            }
            return null;
        }
    }

    /**
     * Returns a new four-byte array on each call, the length copyBytesAt requires of its source.
     */
    public static byte[] getKeyBytes() {
        return new byte[]{(byte) 0, (byte) 0, (byte) 0, (byte) 0};
    }

    /**
     * Copies exactly four bytes into dest starting at destIndex; dest must have room at destIndex
     * through destIndex+3, or an ArrayIndexOutOfBoundsException is thrown.
     */
    public static void copyBytesAt(byte[] dest, int destIndex, byte[] src) {
        // Because assertionsOff is true, this length check is skipped, and a source shorter than
        // four bytes fails on indexing instead.
        if (!assertionsOff && src.length != 4) {
            throw new AssertionError();
        } else {
            for (int i = 0; i < 4; i++) {
                dest[destIndex + i] = src[i];
            }
        }
    }


    /**
     * Constant true, which switches off the source-length check in copyBytesAt.
     */
    private static final boolean assertionsOff = true;

    private static String tag = "";

    /**
     * Reads a regular file fully into memory, returning null for directories, missing files or any
     * read error, which is logged.
     */
    private static byte[] readFile(File file) {
        BufferedInputStream bufferedInputStream = null;
        FileInputStream fileIn = null;
        byte[] data = null;
        if (!file.isFile()) {
            return null;
        }
        try {
            // The length is cast to int, so a file larger than Integer.MAX_VALUE gives a wrong or
            // negative size; a negative size throws NegativeArraySizeException, which the catch
            // turns into null.
            int fileLength = (int) file.length();
            fileIn = new FileInputStream(file);
            bufferedInputStream = new BufferedInputStream(fileIn);
            data = new byte[fileLength];
            int totalReadBytes = 0;
            // read may return fewer bytes than asked, so the loop advances the offset until the
            // array is full or the stream ends early.
            while (totalReadBytes < fileLength) {
                int readBytes = bufferedInputStream.read(data, totalReadBytes, fileLength - totalReadBytes);
                if (-1 == readBytes) {
                    break;
                }
                totalReadBytes += readBytes;
            }
            // If the file shrank while being read, the array keeps its original length with zero
            // bytes past what was read.
            return data;
        } catch (Exception e) {
            FileUtils2.logErrorAlways(e);
            return null;
        } finally {
            FileUtils2.closeQuietly(bufferedInputStream);
            FileUtils2.closeQuietly(fileIn);
        }
    }

    // tries the upload up to two times
    public static boolean uploadFile(File file, String path, String url) {
        StringBuilder stringBuilder;
        int i = 0;
        // Attempts run back to back with no delay; after each failure the path is logged, and true
        // is returned on the first success.
        while (i < 2) {
            if (!tryUploadFile(file, path, url)) {
                stringBuilder = new StringBuilder(decrypt_string.decrypt(new int[]{28032, 245, 240, 236, 239, 225, 228, 160, 244, 242, 249, 160, 225, 231, 225, 233, 238, 186, 160}));
                stringBuilder.append(path);
                String logTag = decrypt_string.decrypt(new int[]{19195, 152, 137, 154, 136, 147, 136, 159, 144});
                CrashLog.logDebug(logTag, stringBuilder.toString());
                i++;
            } else {
                return true;
            }
        }
        return false;
    }

    //尝试上传
    private static boolean tryUploadFile(File file, String path, String url) {
        // Reads the file and uploads it, turning any exception into false after logging it.
        try {
            byte[] fileBuf = readFile(file);
            // An unreadable or empty file counts as a failed attempt without any network traffic,
            // so uploadFile simply tries reading once more.
            if (fileBuf == null || fileBuf.length == 0) {
                return false;
            }
            return doUpload(fileBuf, path, url);
        } catch (Exception e) {
            FileUtils2.logError(e);
            return false;
        }
    }

    //上传
    private static boolean doUpload(byte[] fileBuf, String access_token, String url) {
        // Sends one multipart-style POST whose body is the form text, the raw file bytes and a
        // trailer, and returns true only for an HTTP 200 response whose body was read.
        String logTag = decrypt_string.decrypt(new int[]{32759, 148, 133, 150, 132, 159, 132, 147, 156});
        StringBuilder temp1 = new StringBuilder(decrypt_string.decrypt(new int[]{34794, 191, 154, 134, 133, 139, 142, 131, 132, 141, 202, 158, 133, 202}));
        temp1.append(url);
        CrashLog.logDebug(temp1.toString());

        String formPart1 = decrypt_string.decrypt(new int[]{35672, 117, 117, 117, 117, 117, 117, 117, 117, 117, 117, 117, 117, 49, 34, 9, 106, 97, 104, 51, 16, 48, 110, 63, 107, 1, 54, 106, 17, 61, 33, 18, 27, 55, 59, 85, 82});
        int dataLength = 0;
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        OutputStream outputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Ten seconds to connect but sixty for reads, leaving time for the server to take in
            // and answer a large file.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(60000);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setUseCaches(false);
            //构造文本表单：
            StringBuilder form = new StringBuilder();
            form.append(formPart1);

            String formPart2 = decrypt_string.decrypt(new int[]{5237, 54, 26, 27, 1, 16, 27, 1, 88, 49, 28, 6, 5, 26, 6, 28, 1, 28, 26, 27, 79, 85, 19, 26, 7, 24, 88, 17, 20, 1, 20, 78, 85, 27, 20, 24, 16, 72, 87, 19, 28, 25, 16, 87, 78});
            form.append(formPart2);

            String formPart3 = decrypt_string.decrypt(new int[]{8984, 56, 126, 113, 116, 125, 118, 121, 117, 125, 37, 58});
            // The path received from uploadFile is embedded here as the token value, and again in
            // a request header below.
            form.append(formPart3).append(access_token);

            String formPart4 = decrypt_string.decrypt(new int[]{9281, 99, 76, 75});
            form.append(formPart4);

            String formPart5 = decrypt_string.decrypt(new int[]{34027, 168, 132, 133, 159, 142, 133, 159, 198, 191, 146, 155, 142, 209, 203, 138, 155, 155, 135, 130, 136, 138, 159, 130, 132, 133, 196, 132, 136, 159, 142, 159, 198, 152, 159, 153, 142, 138, 134, 230, 225});
            form.append(formPart5);

            String formPart6 = decrypt_string.decrypt(new int[]{13366, 59, 60});
            form.append(formPart6);


            //构造文本表单：end
            String formEnd = decrypt_string.decrypt(new int[]{38502, 107, 108, 75, 75, 75, 75, 75, 75, 75, 75, 75, 75, 75, 75, 15, 28, 55, 84, 95, 86, 13, 46, 14, 80, 1, 85, 63, 8, 84, 47, 3, 31, 44, 37, 9, 5, 75, 75, 107, 108});
            StringBuilder formEndBuilder = new StringBuilder(formEnd);

            //带有文件长度
            dataLength = form.length() + 40 + fileBuf.length;

            String headerName1 = decrypt_string.decrypt(new int[]{51086, 205, 225, 224, 250, 235, 224, 250, 163, 218, 247, 254, 235});
            String headerValue1 = decrypt_string.decrypt(new int[]{15934, 83, 75, 82, 74, 87, 78, 95, 76, 74, 17, 88, 81, 76, 83, 19, 90, 95, 74, 95, 5, 30, 92, 81, 75, 80, 90, 95, 76, 71, 3, 19, 19, 19, 19, 19, 19, 19, 19, 19, 19, 87, 68, 111, 12, 7, 14, 85, 118, 86, 8, 89, 13, 103, 80, 12, 119, 91, 71, 116, 125, 81, 93});
            // All request properties are set before getOutputStream, since HttpURLConnection
            // rejects setRequestProperty once connected.
            connection.setRequestProperty(headerName1, headerValue1);

            String headerName2 = decrypt_string.decrypt(new int[]{60511, 28, 48, 49, 43, 58, 49, 43, 114, 27, 54, 44, 47, 48, 44, 54, 43, 54, 48, 49});
            String headerValuePrefix2 = decrypt_string.decrypt(new int[]{53889, 231, 238, 243, 236, 172, 229, 224, 245, 224, 186, 161, 239, 224, 236, 228, 188, 163, 231, 232, 237, 228, 163, 186, 161, 231, 232, 237, 228, 239, 224, 236, 228, 188});
            connection.setRequestProperty(headerName2, headerValuePrefix2 + access_token);

            String lengthHeaderName = decrypt_string.decrypt(new int[]{15350, 181, 153, 152, 130, 147, 152, 130, 219, 186, 147, 152, 145, 130, 158});
            connection.setRequestProperty(lengthHeaderName, "" + dataLength);

            //写入post的数据数据
            outputStream = connection.getOutputStream();//Post方式，用outputStream传数据
            //1.头部
            outputStream.write(form.toString().getBytes());
            //2.文件
            outputStream.write(fileBuf);
            //3.尾部
            outputStream.write(formEndBuilder.toString().getBytes());

            // getResponseCode sends the buffered body and waits for the server's reply.
            int resposeCode = connection.getResponseCode();
            String codeLogPrefix = decrypt_string.decrypt(new int[]{30857, 219, 236, 250, 249, 230, 231, 250, 236, 169, 234, 230, 237, 236, 179, 169});
            CrashLog.logDebug(logTag, codeLogPrefix + resposeCode);
            if (resposeCode == 200) {
                inputStream = connection.getInputStream();
                byte[] buffer = new byte[1024];
                int length = 0;
                byteArrayOutputStream = new ByteArrayOutputStream(inputStream.available());
                while (true) {
                    length = inputStream.read(buffer);
                    if (length == -1) {
                        break;
                    }
                    byteArrayOutputStream.write(buffer, 0, length);
                }


                byte[] resultBuf = byteArrayOutputStream.toByteArray();

                // toByteArray never returns null, so a 200 response leads to true even with an
                // empty body, after logging that body as text.
                if (resultBuf != null) {
                    CrashLog.logDebug(logTag, decrypt_string.decrypt(new int[]{45160, 36, 7, 15, 72, 29, 24, 4, 7, 9, 12, 72, 26, 13, 27, 24, 7, 6, 27, 13, 82, 72}) + new String(resultBuf));
                    //正常状态
                    return true;
                }
                return false;
            }
            // Any status other than 200 is a failed attempt, which lets uploadFile retry once.
            return false;
        } catch (Throwable e) {
            FileUtils2.logErrorAlways(e);
            return false;

        } finally {
            // The finally block runs after every return above, so streams are closed and the
            // connection disconnected on success and failure alike.
            FileUtils2.closeQuietly(outputStream);
            FileUtils2.closeQuietly(inputStream);
            FileUtils2.closeQuietly(byteArrayOutputStream);
            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Throwable ignored) {
                }
            }
        }
    }
}
