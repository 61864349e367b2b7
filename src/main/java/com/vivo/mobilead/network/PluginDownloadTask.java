/*
 * Downloads one file over HTTP into a target file on a background-friendly, resumable path,
 * reporting progress, pause, completion and errors to an optional listener. Network-change and
 * app-lifecycle callbacks feed onNetworkChange, which schedules download on TaskExecutor only when
 * not paused, not already downloading and the current network type is allowed. download keeps the
 * volatile downloading flag set for one transfer at a time, appends to an existing partial file
 * when resume is enabled, and checks the final file length against the expected total. After
 * progress reaches 100 the task unregisters both callbacks and drops its file, listener and type
 * list.
 */
package com.vivo.mobilead.network;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.common.decrypt_string;
import com.vivo.mobilead.bridge.PluginDownloadListener;
import com.vivo.mobilead.lifecycle.ActivityTracker;
import com.vivo.mobilead.util.NetworkUtils;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.TaskExecutor;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class PluginDownloadTask {
    private String url;
    private File targetFile;
                private int progress;
    private int totalSize;
    /**
     * Written on the download thread and read from lifecycle and network callbacks, so visibility
     * across threads matters.
     */
    private volatile boolean downloading;
    /**
     * Set by onAppBackground and checked once per chunk, so a transfer stops at the next read
     * after the app goes to the background.
     */
    private volatile boolean paused = false;
    private boolean resumeEnabled;

    private List<Integer> allowedTypes;
    private PluginDownloadListener listener;

    private int networkType;


    /**
     * The type argument is the starting network type; both callbacks are registered here and stay
     * registered until release runs after a completed download.
     */
    public PluginDownloadTask(String url,  File targetFile,boolean resumeEnabled,List<Integer> allowedTypes,int type) {
        this.url = url;
        this.targetFile = targetFile;
        this.resumeEnabled = resumeEnabled;
        this.allowedTypes = allowedTypes;
        this.networkType = type;
        NetworkUtils.registerNetworkListener(networkListener);
        ActivityTracker.getInstance().addObserver(lifecycleListener);


    }

    /**
     * A null or empty allowedTypes list allows any type; with a list of 1 and 2, type 3 gives
     * false.
     */
    private boolean isAllowedType(int type){
        if (allowedTypes!=null&&!allowedTypes.isEmpty()){
            for (int i=0;i<allowedTypes.size();i++){
                if (type==allowedTypes.get(i)){
                    return true;
                }
            }
        }else {
            return true;
        }
        return false;
    }

    /**
     * Stores the new type even when nothing starts, so a later direct download call checks the
     * latest network.
     */
    private void onNetworkChange(int type){
        networkType = type;
        if (canStart(networkType)) {
            TaskExecutor.execute(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    targetFile = new File(targetFile.getAbsolutePath());
                    download();
                }
            });
        }

    }

    /**
     * Refusing while downloading avoids starting a second transfer on the executor while one is
     * still writing the same file.
     */
    private boolean canStart(int type){
        return  !paused && !downloading && isAllowedType(type);

    }

    public void setListener(PluginDownloadListener listener) {
        this.listener = listener; // 设置监听器
    }


    public void download() {

        // The type check happens before the synchronized block, so a disallowed network never sets
        // downloading.
        if (!isAllowedType(networkType)){
            return;
        }

        synchronized (this) {
            // Once progress has reached 100, later calls return here, which also keeps them away
            // from the file reference that release cleared.
            if (downloading||progress>=100) {
                return; // 已在下载中或已下载完成时直接返回
            }
            downloading = true; // 开始下载
        }
        String tag = decrypt_string.decrypt(new int[]{49250, 35, 6, 50, 14, 23, 5, 11, 12, 38, 13, 21, 12, 14, 13, 3, 6, 42, 22, 22, 18});
        long downloadedBytes = 0;

        // With resume on, the existing file length becomes the byte offset to continue from;
        // otherwise the file is recreated empty.
        if (resumeEnabled && targetFile.exists()) {
            downloadedBytes = targetFile.length(); // 获取文件已下载的大小
        } else {
            try {
                if (targetFile.exists()) {
                    targetFile.delete();
                }
                targetFile.createNewFile(); // 创建新文件
            } catch (IOException e) {
                String error = decrypt_string.decrypt(new int[]{29280, 71552, 73397, 73851, 76954, 71655, 81046});
                VADLog.e(tag, error, e);
                if (listener != null) {
                    // Code 1 is passed for failures the task detects itself, and code 0 for
                    // exceptions caught below.
                    listener.onError(1, error); // 通知错误
                }
                downloading = false;
                return;
            }
        }

        InputStream inputStream = null; // 输入流
        FileOutputStream outputStream = null; // 输出流

        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection(); // 创建 HTTP 连接
            connection.setRequestMethod("GET"); // 设置请求方法
            // Only a non-empty partial file adds the extra request property, whose value carries
            // downloadedBytes.
            if (downloadedBytes > 0) {
                connection.setRequestProperty(decrypt_string.decrypt(new int[]{29826, 208, 227, 236, 229, 231}), decrypt_string.decrypt(new int[]{53472,130, 153, 148, 133, 147, 221}) + downloadedBytes + decrypt_string.decrypt(new int[]{2195,190})); // 续传：从已下载的位置开始请求
            }
            connection.setConnectTimeout(15000); // 设置连接超时
            connection.setReadTimeout(30000); // 设置读取超时
            connection.connect(); // 连接服务器

            int responseCode = connection.getResponseCode(); // 获取服务器响应码

            boolean isPartialContent = responseCode == HttpURLConnection.HTTP_PARTIAL;
            boolean isSuccessfulResponse = responseCode == HttpURLConnection.HTTP_OK;
            if (isPartialContent || isSuccessfulResponse) {
                int totalLength = connection.getContentLength(); // 获取内容长度
                if (isPartialContent) {
                    // On a partial reply the content length covers only the remaining bytes, so
                    // the offset is added back: 6000 remaining after 4000 held gives a total of
                    // 10000.
                    totalSize = (int) (totalLength + downloadedBytes); // 设置总下载大小
                } else {
                    totalSize = totalLength; // 设置总下载大小
                    if (totalSize > 52428800L) { // 超过 50MB
                        if (listener != null) {
                            listener.onError(1, decrypt_string.decrypt(new int[]{11042, 85669, 91604, 108199, 96984, 94725, 96045}));
                        }
                        connection.disconnect();
                        return; // 停止下载
                    }
                    // A full 200 reply restarts from zero: the old file is removed and the offset
                    // reset, so the stream below opens without append.
                    if (targetFile.exists()){
                        targetFile.delete();
                    }
                    downloadedBytes=0;
                }

                inputStream = new BufferedInputStream(connection.getInputStream()); // 读取数据流
                // Append mode is used only when continuing a partial reply, so resumed bytes
                // follow the existing ones.
                outputStream = new FileOutputStream(targetFile, downloadedBytes > 0); // 输出到文件，支持续传

                byte[] buffer = new byte[8192]; // 使用8KB缓冲区
                int bytesRead;

                while ((bytesRead = inputStream.read(buffer)) != -1) {

                    // The pause check runs after a chunk is read but before it is written, so that
                    // chunk is dropped and a later resume starts from the file length.
                    if (paused) {
                        VADLog.d(tag,decrypt_string.decrypt(new int[]{27738, 74321, 123687, 124145, 74359, 68087}));
                        if (listener != null) {
                            listener.onPaused(); // 通知暂停

                        }
                        break;
                    }

                    downloadedBytes += bytesRead;
                    outputStream.write(buffer, 0, bytesRead);

                    // getContentLength returns -1 when the length is unknown, which leaves
                    // totalSize non-positive and skips progress reporting.
                    if (totalSize > 0 && listener != null) {
                        // Multiplication is done in long before dividing: 4096 of 8192 bytes gives
                        // 50.
                        int newProgress = (int) ((downloadedBytes * 100) / totalSize); // 计算进度
                        if (newProgress != progress) {
                            VADLog.d(tag,decrypt_string.decrypt(new int[]{33369, 68994, 122111, 97603})+newProgress+decrypt_string.decrypt(new int[]{44290,39, 34, 118, 109, 118, 99, 110, 34, 63, 34})+downloadedBytes);
                        }
                        progress = newProgress; // 更新进度
                        // Caps progress at 100 when more bytes arrive than the expected total.
                        if (progress>100){
                            progress=100;
                        }
                        listener.onProgressUpdate(progress); // 通知进度
                    }
                }
            } else {
                String message = decrypt_string.decrypt(new int[]{22983, 148, 162, 181, 177, 162, 181, 231, 181, 162, 179, 178, 181, 169, 162, 163, 231, 143, 147, 147, 151, 231})+responseCode+decrypt_string.decrypt(new int[]{50509,109});
                VADLog.e(tag,message + connection.getResponseMessage());
                if (listener != null) {
                    listener.onError(1, decrypt_string.decrypt(new int[]{30012, 116, 104, 104, 108, 28, 89, 78, 78, 83, 78, 28, 95, 83, 88, 89, 6, 28}) + responseCode);
                }
            }

        } catch (Exception e) {
            String error = decrypt_string.decrypt(new int[]{19495, 98, 85, 85, 72, 85, 7, 67, 72, 80, 73, 75, 72, 70, 67, 78, 73, 64, 7, 102, 119, 108});
            VADLog.e(tag, error, e);
            if (listener != null) {
                listener.onError(0, e.getMessage()); // 通知错误
            }
        } finally {
            // 确保在所有情况下都执行刷新和关闭
            try {
                if (outputStream != null) {
                    outputStream.flush(); // 刷新输出流，确保所有数据写入
                }
            } catch (IOException ignored) {
            }

            // Cleared in every outcome, including pause and errors, so the next network or
            // lifecycle callback can start again.
            downloading = false; // 下载结束
            VADLog.d(tag,decrypt_string.decrypt(new int[]{29377, 81098, 130492, 76109, 69841, 225})+progress);
            if (progress>=100){
                if (listener!=null){
                    // Completion is reported only when the file length matches totalSize exactly;
                    // a mismatch is reported as an error with code 1.
                    if (targetFile.exists()&&targetFile.length()==totalSize){
                        listener.onDownloadComplete(targetFile);
                    }else {
                        listener.onError(1,decrypt_string.decrypt(new int[]{43355, 117980, 124845, 124752, 75302, 124758, 127703, 117807}));
                    }
                }
                NetworkUtils.unregisterNetworkListener(networkListener);
                release();
            }
            try {
                if (outputStream != null) {
                    outputStream.close(); // 关闭输出流
                }
                if (inputStream != null) {
                    inputStream.close(); // 关闭输入流
                }
            } catch (IOException e) {
                VADLog.e(tag, decrypt_string.decrypt(new int[]{53147, 222, 233, 233, 244, 233, 187, 248, 247, 244, 232, 242, 245, 252, 187, 232, 239, 233, 254, 250, 246, 232}), e);
            }
        }
    }

    /**
     * Called only after progress reaches 100; afterwards no callback reaches this task, and
     * download returns early on the progress check.
     */
    private void release(){
        NetworkUtils.unregisterNetworkListener(networkListener);
        ActivityTracker.getInstance().removeObserver(lifecycleListener);
        targetFile = null;
        listener = null;
        allowedTypes=null;
    }
    public boolean isDownloading() {
        return downloading; // 返回下载状态
    }

    private final com.vivo.mobilead.lifecycle.ActivityObserver lifecycleListener = new com.vivo.mobilead.lifecycle.ActivityObserver() {

        @Override
        public void onActivityStarted(Activity activity) {
            // Returning to the foreground clears the pause and re-checks the current network,
            // which restarts the download through onNetworkChange if it is allowed.
            paused = false;
            onNetworkChange(NetworkUtils.getNetworkType(activity));
        }

        @Override
        public void onAppBackground() {
            paused = true;
        }
    };

    /**
     * Each network change goes to onNetworkChange with the new type, so moving to an allowed
     * network can start or resume the transfer.
     */
    private final NetworkUtils.NetworkChangeListener networkListener = new NetworkUtils.NetworkChangeListener() {
        @Override
        public void onNetworkChanged(Context context, Intent intent, int netType) {
            onNetworkChange(netType);
        }
    };
}
