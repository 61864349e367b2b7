/*
 * Posts one file and optional string fields to a URL over HttpsURLConnection, in a
 * boundary-delimited body, and reports the outcome to an UploadCallback. upload sets timeouts and
 * headers and installs a socket factory built from createTrustManager and createSocketFactory. It
 * then writes the file part, one part per form field through writeFormField, and the closing
 * delimiter, and finally hands the connection to readResponse, which chooses onSuccess or
 * onFailure by status code. Any throwable along the way ends as onFailure with code -1. The
 * connection is disconnected on both paths.
 */
package com.bytedance.sdk.openadsdk.upload;

import com.bytedance.sdk.component.codec.hex.IoUtils;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.fileutil.FileUtils2;
import com.common.decrypt_string;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class FileUploader {
    /**
     * Builds an SSLContext for the protocol named by the decrypted string, with no key managers,
     * the given trust manager and the default random source; any failure is rethrown as a
     * RuntimeException.
     */
    private static SSLSocketFactory createSocketFactory(X509TrustManager trustManager) {
        try {
            SSLContext instance = SSLContext.getInstance(decrypt_string.decrypt(new int[]{21452, 152, 128, 159}));
            instance.init(null, new TrustManager[]{trustManager}, null);
            return instance.getSocketFactory();
        } catch (Throwable e) {
            throw new RuntimeException(decrypt_string.decrypt(new int[]{25791, 241, 208, 159, 236, 198, 204, 203, 218, 210, 159, 235, 243, 236}), e);
        }
    }

    // returns the platform's default X509 trust manager, or null if there is none
    private static X509TrustManager createTrustManager() {
        try {
            TrustManagerFactory instance = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trust store.
            instance.init((KeyStore) null);
            TrustManager[] trustManagers = instance.getTrustManagers();
            if (trustManagers.length == 1 && (trustManagers[0] instanceof X509TrustManager)) {
                return (X509TrustManager) trustManagers[0];
            }
            // A list with more than one manager, or with one that is not X509, raises an
            // IllegalStateException naming the managers, which the catch below logs.
            StringBuilder sb = new StringBuilder();
            sb.append(decrypt_string.decrypt(new int[]{20653, 248, 195, 200, 213, 221, 200, 206, 217, 200, 201, 141, 201, 200, 203, 204, 216, 193, 217, 141, 217, 223, 216, 222, 217, 141, 192, 204, 195, 204, 202, 200, 223, 222, 151}));
            sb.append(Arrays.toString(trustManagers));
            throw new IllegalStateException(sb.toString());
        } catch (Throwable e) {
            // Failures from getInstance or init also end here.
            LogUtils.errorArgs(decrypt_string.decrypt(new int[]{64281, 81, 109, 109, 105, 106}), new Object[]{e});
            return null;
        }
    }

    // sends the file and the form fields as a multipart POST request
    public void upload(String url, File file, Map<String, String> params, UploadCallback uploadCallback, Map<String, String> headers) {
        // The boundary prefix is joined to the per-call UUID to form each delimiter line; the
        // closing line is prefix, UUID, prefix.
        String boundaryPrefix = decrypt_string.decrypt(new int[]{22514, 223, 223});
        String lineEnd = decrypt_string.decrypt(new int[]{48616, 229, 226});
        HttpsURLConnection httpsURLConnection = null;
        DataOutputStream dataOutputStream = null;
        try {
            // A URL that is not https does not yield an HttpsURLConnection, so the cast throws and
            // the caller gets onFailure with -1.
            httpsURLConnection = (HttpsURLConnection) new URL(url).openConnection();
            httpsURLConnection.setRequestMethod("POST");
            // Reading may block for up to 20 s and connecting for up to 10 s.
            httpsURLConnection.setReadTimeout(20000);
            httpsURLConnection.setConnectTimeout(10000);
            httpsURLConnection.setDoOutput(true);
            httpsURLConnection.setDoInput(true);
            httpsURLConnection.setUseCaches(false);
            // A fresh random UUID serves as the boundary, and the same value goes into the header
            // below and into every delimiter in the body.
            String uuid = UUID.randomUUID().toString();
            // Caller headers are set first, so a caller header with the same name as the one set
            // below is replaced, since setRequestProperty overwrites earlier values.
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    httpsURLConnection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            httpsURLConnection.setRequestProperty(decrypt_string.decrypt(new int[]{23715, 224, 204, 205, 215, 198, 205, 215, 142, 247, 218, 211, 198}), decrypt_string.decrypt(new int[]{31394, 207, 215, 206, 214, 203, 210, 195, 208, 214, 141, 196, 205, 208, 207, 143, 198, 195, 214, 195, 153, 192, 205, 215, 204, 198, 195, 208, 219, 159}) + uuid);
            // The socket factory must be installed before connect, because it applies when the
            // connection is opened.
            httpsURLConnection.setSSLSocketFactory(createSocketFactory(createTrustManager()));
            httpsURLConnection.connect();
            dataOutputStream = new DataOutputStream(httpsURLConnection.getOutputStream());
            StringBuilder sb = new StringBuilder();
            sb.append(boundaryPrefix + uuid);
            sb.append(lineEnd);
            // The second builder starts from the first delimiter line and adds the file part's
            // headers: the file name, a fixed header line and file.length(), then a blank line.
            StringBuilder sb2 = new StringBuilder(sb.toString());
            sb2.append(decrypt_string.decrypt(new int[]{30078, 61, 17, 16, 10, 27, 16, 10, 83, 58, 23, 13, 14, 17, 13, 23, 10, 23, 17, 16, 68, 94, 24, 17, 12, 19, 83, 26, 31, 10, 31, 69, 94, 16, 31, 19, 27, 67, 92, 18, 17, 25, 56, 23, 18, 27, 92, 69, 94, 24, 23, 18, 27, 16, 31, 19, 27, 67, 92}));
            sb2.append(file.getName());
            sb2.append(decrypt_string.decrypt(new int[]{26229, 87}));
            sb2.append(lineEnd);
            sb2.append(decrypt_string.decrypt(new int[]{33451, 232, 196, 197, 223, 206, 197, 223, 134, 255, 210, 219, 206, 145, 139, 198, 222, 199, 223, 194, 219, 202, 217, 223, 132, 205, 196, 217, 198, 134, 207, 202, 223, 202}));
            sb2.append(lineEnd);
            sb2.append(decrypt_string.decrypt(new int[]{19467, 72, 100, 101, 127, 110, 101, 127, 38, 71, 110, 101, 108, 127, 99, 49, 43}));
            sb2.append(file.length());
            sb2.append(lineEnd);
            sb2.append(lineEnd);
            // writeBytes sends the low eight bits of each char, so the header text goes out one
            // byte per character.
            dataOutputStream.writeBytes(sb2.toString());
            dataOutputStream.flush();
            FileUtils2.copyFileToStream(dataOutputStream, file);
            // This line end closes the file's bytes before the field parts, each of which begins
            // with its own line end.
            dataOutputStream.writeBytes(lineEnd);
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    // Entries with a null key or a null value are skipped, without any error.
                    if (!(value == null || key == null)) {
                        writeFormField(dataOutputStream, key, value, uuid);
                    }
                }
            }
            dataOutputStream.writeBytes(boundaryPrefix + uuid + boundaryPrefix + lineEnd);
            dataOutputStream.flush();
            // The body must be closed before the response is read. The finally block then closes
            // the stream again, quietly.
            dataOutputStream.close();
            // For status 400 and above, HttpURLConnection.getInputStream throws, so those
            // responses end in the catch below with -1 and the exception message, not in the
            // non-200 branch.
            readResponse(httpsURLConnection, uploadCallback);
        } catch (Throwable e) {
            LogUtils.error(decrypt_string.decrypt(new int[]{55938, 202, 246, 246, 242, 241}), e);
            if (uploadCallback != null) {
                // The message may be null when the throwable carries none.
                uploadCallback.onFailure(-1, e.getMessage());
            }
        } finally {
            if (httpsURLConnection != null) {
                httpsURLConnection.disconnect();
            }
            IoUtils.closeQuietly(dataOutputStream);
        }
    }

    /**
     * Writes one field part: a line end, a delimiter line built from the boundary, a header
     * carrying the name, a length header, a blank line, the value and a line end. The length
     * header holds value.length(), which matches the bytes writeBytes sends because it writes one
     * byte per char, so "abc" gives 3 and sends 3 bytes.
     */
    private void writeFormField(DataOutputStream dataOutputStream, String name, String value, String boundary) throws IOException {
        String lineEnd = decrypt_string.decrypt(new int[]{51890, 191, 184});
        StringBuilder sb = new StringBuilder();
        sb.append(lineEnd);
        sb.append(decrypt_string.decrypt(new int[]{18409, 196, 196}));
        sb.append(boundary);
        sb.append(lineEnd);
        sb.append(decrypt_string.decrypt(new int[]{16155, 88, 116, 117, 111, 126, 117, 111, 54, 95, 114, 104, 107, 116, 104, 114, 111, 114, 116, 117, 33, 59, 125, 116, 105, 118, 54, 127, 122, 111, 122, 32, 59, 117, 122, 118, 126, 38, 57}));
        sb.append(name);
        sb.append(decrypt_string.decrypt(new int[]{19877, 135, 158}));
        sb.append(lineEnd);
        sb.append(decrypt_string.decrypt(new int[]{59811, 224, 204, 205, 215, 198, 205, 215, 142, 239, 198, 205, 196, 215, 203, 153, 131}));
        sb.append(value.length());
        sb.append(lineEnd);
        sb.append(lineEnd);
        sb.append(value);
        sb.append(lineEnd);
        dataOutputStream.writeBytes(sb.toString());
    }

    /**
     * Reads the whole body with the platform default charset and joins the lines without
     * separators, so "a\nb" becomes "ab".
     */
    private void readResponse(HttpURLConnection connection, UploadCallback uploadCallback) throws IOException {
        int responseCode = connection.getResponseCode();
        InputStream inputStream = connection.getInputStream();
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder sb = new StringBuilder();
        while (true) {
            String line = bufferedReader.readLine();
            if (line == null) {
                break;
            }
            sb.append(line);
        }
        // Only exactly 200 counts as success; 201, for example, goes to onFailure with code 201
        // and the body.
        if (responseCode == 200) {
            if (uploadCallback != null) {
                uploadCallback.onSuccess(sb.toString());
            }
        } else if (uploadCallback != null) {
            uploadCallback.onFailure(responseCode, sb.toString());
        }
    }

    /**
     * onFailure receives either an HTTP status code with the response body, or -1 with an
     * exception message from upload.
     */
    public interface UploadCallback {
        void onFailure(int code, String message);

        void onSuccess(String response);
    }
}
