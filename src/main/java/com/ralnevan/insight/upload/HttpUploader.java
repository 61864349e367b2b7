/*
 * Sends one boundary-delimited POST body over an HttpURLConnection and returns the server's reply.
 * The constructor sets the headers and opens the output stream. Each add method then appends one
 * part, and readResponse writes the closing marker, finishes the stream, checks the status and
 * reads the body. Exactly one of two wrapper streams is created, chosen by the gzip flag, and
 * every write branches on that flag. Calls must go constructor, then any add methods, then
 * readResponse once, because readResponse releases the stream and disconnects.
 */
package com.ralnevan.insight.upload;

import com.ralnevan.insight.ApmCore;
import com.ralnevan.insight.util.CrashFileUtils;
import com.common.decrypt_string;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HttpUploader {

    private HttpURLConnection connection;
    /**
     * Built once per instance around the current time in milliseconds, so requests made in
     * different milliseconds use different delimiters.
     */
    private final String boundary;
    /**
     * Non-null only when gzipEnabled is false; gzipStream is non-null only when it is true.
     */
    private PlainOutputStream plainStream;
    private GzipOutputStream gzipStream;
    private boolean gzipEnabled;
    /**
     * Written into the header of every part made by addEncryptedField.
     */
    private String appTag;

    /**
     * The cast assumes the URL opens an HTTP or HTTPS connection; URL parsing and connecting
     * errors surface as IOException from here.
     */
    public HttpUploader(String postUrl, String tag, boolean gzip) throws IOException {
        appTag = tag;
        gzipEnabled = gzip;
        boundary = decrypt_string.decrypt(new int[]{61859,226,226,226}) + System.currentTimeMillis() + decrypt_string.decrypt(new int[]{61859,226,226,226});
        URL url = new URL(postUrl);
        connection = (HttpURLConnection) url.openConnection();
        connection.setUseCaches(false);
        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty(decrypt_string.decrypt(new int[]{41305,26,54,55,45,60,55,45,116,13,32,41,60}), decrypt_string.decrypt(new int[]{50428,145,137,144,136,149,140,157,142,136,211,154,147,142,145,209,152,157,136,157,199,220,158,147,137,146,152,157,142,133,193}) + boundary);
        // Headers must be set before getOutputStream, because HttpURLConnection rejects request
        // properties once connected; the gzip branch adds one extra header.
        if (gzipEnabled) {
            connection.setRequestProperty(decrypt_string.decrypt(new int[]{13183,60,16,17,11,26,17,11,82,58,17,28,16,27,22,17,24}), decrypt_string.decrypt(new int[]{17152,103,122,105,112}));
            gzipStream = new GzipOutputStream(connection.getOutputStream());
        } else {
            plainStream = new PlainOutputStream(connection.getOutputStream());
        }
    }

    /**
     * Lines are joined with no separator because readLine strips line endings, so a reply of a,
     * newline, b comes back as ab.
     */
    public String readResponse() throws IOException {
        List<String> response = new ArrayList<String>();
        // The closing marker is the boundary between decrypted text, turned into bytes with the
        // platform default charset.
        byte[] close = (decrypt_string.decrypt(new int[]{7971,46,41,14,14}) + boundary + decrypt_string.decrypt(new int[]{38371,206,206}) + decrypt_string.decrypt(new int[]{53196,193,198})).getBytes();
        if (gzipEnabled) {
            gzipStream.write(close);
            // The gzip path finishes compression, the plain path flushes, and both release their
            // stream before the response code is requested.
            gzipStream.finishCompression();
            gzipStream.release();
        } else {
            plainStream.write(close);
            plainStream.flush();
            plainStream.release();
        }
        int status = connection.getResponseCode();
        // Any status other than 200, including other 2xx codes, throws with the code appended to
        // the message.
        if (status != HttpURLConnection.HTTP_OK) {
            throw new IOException(decrypt_string.decrypt(new int[]{13594,73,127,104,108,127,104,58,104,127,110,111,104,116,127,126,58,116,117,116,55,85,81,58,105,110,123,110,111,105,32,58}) + status);
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
        String line;
        while ((line = reader.readLine()) != null) {
            response.add(line);
        }
        reader.close();
        connection.disconnect();

        StringBuilder builder = new StringBuilder();
        for (String str : response) {
            builder.append(str);
        }
        return builder.toString();
    }

    /**
     * Writes a part header built from the boundary, fieldName, the file's name and one segment per
     * params entry, then the raw file bytes, then a terminator; params must be non-null.
     */
    public void addFileWithParams(final String fieldName, final File uploadFile, final Map<String, String> params) throws IOException {
        String fileName = uploadFile.getName();
        StringBuilder builder = new StringBuilder();
        builder.append(decrypt_string.decrypt(new int[]{60396,193,193})).append(boundary).append(decrypt_string.decrypt(new int[]{7329,172,171})).append(decrypt_string.decrypt(new int[]{38420,87,123,122,96,113,122,96,57,80,125,103,100,123,103,125,96,125,123,122,46,52,114,123,102,121,57,112,117,96,117,47,52,122,117,121,113,41,54})).append(fieldName).append(decrypt_string.decrypt(new int[]{23684,166,191,164,226,237,232,225,234,229,233,225,185,166})).append(fileName).append(decrypt_string.decrypt(new int[]{41371,185}));
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.append(decrypt_string.decrypt(new int[]{5028,159,132})).append(entry.getKey()).append(decrypt_string.decrypt(new int[]{13595,38,57})).append(entry.getValue()).append(decrypt_string.decrypt(new int[]{41371,185}));
        }
        String filePrams = builder.append(decrypt_string.decrypt(new int[]{7329,172,171})).append(decrypt_string.decrypt(new int[]{51710,189,145,144,138,155,144,138,211,170,140,159,144,141,152,155,140,211,187,144,157,145,154,151,144,153,196,222,156,151,144,159,140,135})).append(decrypt_string.decrypt(new int[]{7329,172,171})).append(decrypt_string.decrypt(new int[]{7329,172,171})).toString();
        if (gzipEnabled) {
            gzipStream.write(filePrams.getBytes());
        } else {
            plainStream.write(filePrams.getBytes());
        }
        FileInputStream fis = new FileInputStream(uploadFile);
        int bytesRead = -1;
        byte[] cache = new byte[8192];
        // Only bytesRead bytes are written per pass, so a 10,000-byte file goes out as 8192 then
        // 1808 bytes.
        while ((bytesRead = fis.read(cache)) != -1) {
            if (gzipEnabled) {
                gzipStream.write(cache, 0, bytesRead);
            } else {
                plainStream.write(cache, 0, bytesRead);
            }
        }
        fis.close();
        // Only the plain path flushes here; the gzip path stays buffered until readResponse
        // finishes compression.
        if (gzipEnabled) {
            gzipStream.write(decrypt_string.decrypt(new int[]{7329,172,171}).getBytes());
        } else {
            plainStream.write(decrypt_string.decrypt(new int[]{7329,172,171}).getBytes());
            plainStream.flush();
        }
    }

    /**
     * Same as addEncryptedField with encryption off, so content is sent as its default-charset
     * bytes.
     */
    public void addField(String name, String content) {
        addEncryptedField(name, content, false);
    }

    /**
     * Write errors are swallowed, so a failed write can leave a partial part in the body without
     * the caller knowing.
     */
    public void addEncryptedField(String name, String content, boolean encrypt) {
        StringBuilder builder = new StringBuilder();
        builder.append(decrypt_string.decrypt(new int[]{39188,57,57})).append(boundary).append(decrypt_string.decrypt(new int[]{61023,82,85})).append(decrypt_string.decrypt(new int[]{31274,105,69,68,94,79,68,94,7,110,67,89,90,69,89,67,94,67,69,68,16,10,76,69,88,71,7,78,75,94,75,17,10,68,75,71,79,23,8})).append(name).append(decrypt_string.decrypt(new int[]{43978,232})).append(decrypt_string.decrypt(new int[]{61023,82,85})).append(decrypt_string.decrypt(new int[]{55868,127,83,82,72,89,82,72,17,104,69,76,89,6,28,72,89,68,72,19,76,80,93,85,82,7,28,95,84,93,78,79,89,72,1})).append(appTag).append(decrypt_string.decrypt(new int[]{61023,82,85})).append(decrypt_string.decrypt(new int[]{61023,82,85}));
        try {
            if (gzipEnabled) {
                gzipStream.write(builder.toString().getBytes());
            } else {
                plainStream.write(builder.toString().getBytes());
            }
        } catch (IOException ignored) {
        }
        // The header is already written before encryption runs, so an exception thrown by the
        // encrypt implementation leaves a header with no content.
        byte[] stringData = content.getBytes();
        if (encrypt) {
            stringData = ApmCore.getConfigManager().getEncryptImpl().encrypt(stringData);
        }
        try {
            if (gzipEnabled) {
                gzipStream.write(stringData);
                gzipStream.write(decrypt_string.decrypt(new int[]{61023,82,85}).getBytes());
            } else {
                plainStream.write(stringData);
                plainStream.write(decrypt_string.decrypt(new int[]{61023,82,85}).getBytes());
            }
        } catch (IOException ignored) {
        }
    }

    /**
     * The name is used as both the field name and the file name in the header; the given files
     * then go through CrashFileUtils.zipFiles into the active stream.
     */
    public void addFiles(String name, File... files) throws IOException {
        StringBuilder builder = new StringBuilder();
        builder.append(decrypt_string.decrypt(new int[]{21848,117,117})).append(boundary).append(decrypt_string.decrypt(new int[]{28040,133,130})).append(decrypt_string.decrypt(new int[]{27694,109,65,64,90,75,64,90,3,106,71,93,94,65,93,71,90,71,65,64,20,14,72,65,92,67,3,74,79,90,79,21,14,64,79,67,75,19,12})).append(name).append(decrypt_string.decrypt(new int[]{54662,164,189,166,224,239,234,227,232,231,235,227,187,164})).append(name).append(decrypt_string.decrypt(new int[]{16440,26})).append(decrypt_string.decrypt(new int[]{28040,133,130})).append(decrypt_string.decrypt(new int[]{35244,239,195,194,216,201,194,216,129,248,222,205,194,223,202,201,222,129,233,194,207,195,200,197,194,203,150,140,206,197,194,205,222,213})).append(decrypt_string.decrypt(new int[]{28040,133,130})).append(decrypt_string.decrypt(new int[]{28040,133,130}));
        if (gzipEnabled) {
            gzipStream.write(builder.toString().getBytes());
        } else {
            plainStream.write(builder.toString().getBytes());
        }
        // Both wrappers are OutputStreams, so the one in use can be passed to the helper directly.
        OutputStream target = gzipEnabled ? gzipStream : plainStream;
        CrashFileUtils.zipFiles(target, files);
        if (gzipEnabled) {
            gzipStream.write(decrypt_string.decrypt(new int[]{28040,133,130}).getBytes());
        } else {
            plainStream.write(decrypt_string.decrypt(new int[]{28040,133,130}).getBytes());
            plainStream.flush();
        }
    }
}
