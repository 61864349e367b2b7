package com.ralnevan.insight.upload;

import android.text.TextUtils;

import com.ralnevan.insight.ApmCore;
import com.ralnevan.insight.util.IoUtils;
import com.ralnevan.insight.util.Logger2;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Sends reports to the configured servers as gzip-compressed multipart POSTs (HttpUploader). A
 * report counts as sent only when the server answered 200; callers keep its file otherwise.
 */
public final class Uploader {
    private static final String CHARSET = "UTF-8";
    private static final String JSON_FIELD = "json";
    private static final String FILE_FIELD = "file";

    /**
     * Set once DeviceUtils.isClassPresent has found the class it looks for.
     */
    public static volatile boolean classPresent;

    public enum NetworkType {
        NONE, WIFI, MOBILE_2G, MOBILE_3G, MOBILE_4G, MOBILE_5G, UNKNOWN
    }

    public static String getCrashUrl() {
        return ApmCore.getConfig().getCrashUrl();
    }

    public static String getLaunchUrl() {
        return ApmCore.getConfig().getLaunchUrl();
    }

    public static String getSessionKey() {
        return ApmCore.getConfig().getLogUrl();
    }

    public static String getFileKey() {
        return ApmCore.getConfig().getFileUrl();
    }

    public static String getDumpUrl() {
        return ApmCore.getConfig().getDumpUrl();
    }

    /**
     * Whether report bodies go through the host's cipher; the identity cipher by default.
     */
    public static boolean isEncrypt() {
        return false;
    }

    public static boolean getPlainFlag() {
        return false;
    }

    /**
     * The report as a form field and the files, if any, zipped as one file part.
     */
    public static UploadResult uploadFiles(String url, String json, File... files) {
        try {
            HttpUploader uploader = new HttpUploader(url, CHARSET, true);
            uploader.addEncryptedField(JSON_FIELD, json, isEncrypt());
            if (files.length > 0) {
                uploader.addFiles(FILE_FIELD, files);
            }
            uploader.readResponse();
            return new UploadResult(true);
        } catch (Throwable e) {
            Logger2.logWarnThrowable(e);
            return new UploadResult(false);
        }
    }

    /**
     * A dump: its facts as fields, the report body when there is one, and the dump files.
     */
    public static boolean uploadDump(String url, JSONObject body, String filePath, File[] files, Map<String, String> extras) {
        try {
            HttpUploader uploader = new HttpUploader(url, CHARSET, true);
            for (Map.Entry<String, String> entry : extras.entrySet()) {
                if (entry.getValue() != null) {
                    uploader.addField(entry.getKey(), entry.getValue());
                }
            }
            if (body != null) {
                uploader.addEncryptedField(JSON_FIELD, body.toString(), isEncrypt());
            }
            if (!TextUtils.isEmpty(filePath) && files.length > 0) {
                uploader.addFiles(FILE_FIELD, files);
            }
            uploader.readResponse();
            return true;
        } catch (Throwable e) {
            Logger2.logWarnThrowable(e);
            return false;
        }
    }

    /**
     * A plain POST; the response body, or null on any failure or a status other than 200.
     */
    public static byte[] post(String url, Map<String, String> headers, byte[] body) {
        HttpURLConnection connection = null;
        InputStream in = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    connection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            in = connection.getInputStream();
            ByteArrayOutputStream response = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                response.write(buffer, 0, read);
            }
            return response.toByteArray();
        } catch (Throwable e) {
            Logger2.logWarnThrowable(e);
            return null;
        } finally {
            IoUtils.closeQuietly(in);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
