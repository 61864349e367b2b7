/*
 * Sends crash reports to the configured report URL, either for one record passed to shouldReport
 * or for every file in the crash folder via uploadStored. shouldReport checks the URL, the payload
 * and the network type, then runs call() through a FutureTask and waits for its result. The task
 * runs on the dispatcher's handler when the crash happened on the main thread, and inline
 * otherwise. call() posts the Base64 payload and reads a JSON reply whose code decides success; a
 * success deletes the record's file. Problems are reported as stat events with id 9801001.
 */
package com.qq.e.comm.plugin.crash;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.cache3.ReportEvent;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.charset.CharsetConstants;
import com.qq.e.comm.plugin.crash.ThreadDispatcher;
import com.qq.e.comm.plugin.device.AdDescriptor;
import com.qq.ads.comm.plugin.util.NetworkUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import org.json.JSONObject;

public class CrashUploader implements ReportFilter, Callable<Boolean> {

    /**
     * Set by shouldReport just before call() runs and read inside call(), so each instance serves
     * one record at a time.
     */
    private CrashInfo crashInfo;

    /**
     * Uploads the crash reports stored in the crash folder (CrashLogWriter names them
     * timestamp-uuid); each one the server takes is deleted, the others stay for a later run. A
     * file of another name is left alone.
     */
    public static void uploadStored() {
        File[] files = com.qq.e.comm.plugin.crash.SdkConfig.getCrashDir().listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            CrashInfo stored;
            try {
                stored = new CrashInfo(file.getName(), file);
            } catch (RuntimeException e) {
                continue;
            }
            // A new uploader per file keeps each crashInfo field separate. The result is not used
            // because files that fail simply stay in the folder.
            new CrashUploader().shouldReport(stored);
        }
    }

    /**
     * Negative codes are local failures: -1 for no URL, -2 or -3 for an all-zero payload, -4 for a
     * timeout, and -998 to -1000 for wait errors. Positive codes are the HTTP status or the
     * server's reply code. The message is attached only when non-empty.
     */
    private void reportCode(int error, String msg) {
        ReportEvent event = new ReportEvent(9801001);
        ReportParams params;

        event.setCode(error);


        if (!TextUtils.isEmpty(msg)) {
            params = new ReportParams();
            params.put(decrypt_string.decrypt(new int[]{37807, 194, 220, 200}), msg);
            event.setParams(params);
        }

        StatReporter.report(event);
    }

    /**
     * Null or empty data counts as empty without a stat event. An all-zero array also counts, and
     * is reported as -3 for a record from a file (no thread) and -2 for a live crash.
     */
    private boolean isEmptyPayload(CrashInfo input) {
        byte[] data = input.data;
        if (data == null || data.length == 0) {
            return true;
        }

        final int len = data.length;
        int i;

        /**
         * 如果全是0字节，表示传递过来的payload是空的
         */
        for (i = 0; i < len; i++) {
            if (data[i] != 0) {
                break;
            }
        }
        if (i == len) {
            reportCode(input.thread == null ? -3 : -2, null);
            return true;
        }

        return false;
    }

    @Override
    public boolean shouldReport(CrashInfo input) {

        if (TextUtils.isEmpty(com.qq.e.comm.plugin.crash.SdkConfig.getReportUrl())) {
            reportCode(-1, null);
            return false;
        }

        if (isEmptyPayload(input)) {
            return false;
        }

        AdDescriptor adDescriptor = NetworkUtils.getNetworkType();

        // Any network type other than WIFI or NET_4G skips the upload without a stat event, so a
        // stored file stays for a later run.
        if (adDescriptor != AdDescriptor.WIFI && adDescriptor != AdDescriptor.NET_4G) {
            return false;
        }

        this.crashInfo = input;
        FutureTask<Boolean> futureTask = new FutureTask<Boolean>(this);
        // For a main-thread crash the task is posted ahead of everything else on the dispatcher's
        // handler, and get() below blocks this thread until it finishes. Otherwise it runs right
        // here.
        if (crashInfo.mainThread) {
            ThreadDispatcher.getHandler().postAtFrontOfQueue(futureTask);
        } else {
            futureTask.run();
        }

        String msg;
        int code = -1000;
        Throwable throwable = null;

        try {
            // Only a true result deletes the file. False means call() has already reported its own
            // code.
            Boolean isOk = futureTask.get();
            if (isOk != null && isOk) {
                if (crashInfo.file != null) {
                    crashInfo.file.delete();
                }
                return true;
            }

            return false;
        } catch (InterruptedException e) {
            code = -998;
            throwable = e;
        } catch (ExecutionException e) {
            throwable = e.getCause();
            // A socket timeout is reported as -4 with just its message. Other failures fall
            // through with a full stack trace as the message.
            if (throwable instanceof SocketTimeoutException) {
                code = -4;
                msg = throwable.getMessage();
                reportCode(code, msg);
                return false;
            }
            code = -999;
        } catch (Throwable t) {
            throwable = t;
        }
        msg = Log.getStackTraceString(throwable);
        reportCode(code, msg);
        return false;
    }

    @Override
    public Boolean call() throws Exception {
        HttpURLConnection connection = null;
        BufferedWriter writer = null;
        BufferedReader reader = null;

        boolean success = false;
        int code;
        String msg = null;
        try {
            URL url = new URL(com.qq.e.comm.plugin.crash.SdkConfig.getReportUrl());
            connection = (HttpURLConnection) url.openConnection();

            // Main-thread crashes get 2000 ms for both connect and read, and others get 4000 ms,
            // which shortens how long the blocked caller can wait.
            int timeout = crashInfo.mainThread ? 2000 : 4000;
            connection.setConnectTimeout(timeout);

            timeout = crashInfo.mainThread ? 2000 : 4000;
            connection.setReadTimeout(timeout);

            connection.setDoOutput(true);
            connection.setRequestMethod("POST");

            connection.setRequestProperty(decrypt_string.decrypt(new int[]{26126, 77, 97, 96, 122, 107, 96, 122, 35, 90, 119, 126, 107}), decrypt_string.decrypt(new int[]{58324, 181, 164, 164, 184, 189, 183, 181, 160, 189, 187, 186, 251, 172, 249, 163, 163, 163, 249, 178, 187, 166, 185, 249, 161, 166, 184, 177, 186, 183, 187, 176, 177, 176}));

            writer = new BufferedWriter(new OutputStreamWriter(connection.getOutputStream(), CharsetConstants.charset));
            // The body is a fixed decrypted prefix followed by the payload as URL-safe Base64 with
            // no padding or line breaks.
            writer.write(decrypt_string.decrypt(new int[]{62333, 16, 14, 26, 64}));

            String payload = Base64.encodeToString(crashInfo.data, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);

            writer.write(payload);
            writer.flush();

            code = connection.getResponseCode();

            // A non-200 status is reported with the status as the code. Any I/O error instead
            // propagates out and reaches shouldReport as an ExecutionException.
            if (code != HttpURLConnection.HTTP_OK) {
                reportCode(code, null);
                return false;
            }

            InputStreamReader inputStreamReader = new InputStreamReader(connection.getInputStream());
            reader = new BufferedReader(inputStreamReader);

            String response;
            StringBuilder builder = new StringBuilder();

            while ((response = reader.readLine()) != null) {
                builder.append(response);
            }
            JSONObject jsonObject = new JSONObject(builder.toString());

            // optInt gives 0 when the field is missing, so a reply without it counts as success.
            code = jsonObject.optInt(decrypt_string.decrypt(new int[]{61156, 135, 139, 128, 129}));

            if (code != 0) {
                msg = jsonObject.optString(decrypt_string.decrypt(new int[]{18311, 234, 244, 224}));
                reportCode(code, msg);
            }

            if (code == 0) {
                success = true;
            } else {
                success = false;
            }

            return success;
        } finally {
            try {
                if (writer != null) {
                    writer.close();
                }
            } catch (Throwable ignored) {
            }
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (Throwable ignored) {
            }

            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Throwable ignored) {
                }
            }
        }
    }
}
