/*
 * Preloads ad material files listed in a JSON array and records each result. Preloading runs on a
 * background task that turns each JSON object into a CacheEntry and runs one download task per
 * entry under a cross-process file lock. Each entry passes network and version checks in
 * isDownloadAllowed and prepareItem. The file is then downloaded into the root directory, renamed
 * into the temp directory, and described by a JSON entry file in the file directory. Results go to
 * an optional EventListener and to EventReporter2. The fileNames map, the lock stream and the
 * three directories under one app-private base directory are state shared by these steps.
 */
package com.bytedance.sdk.openadsdk.core.netfeed.upload;

import android.content.Context;
import android.text.TextUtils;

import com.bykv.bridge.proto.core.builder.ResultBuilder;
import com.bykv.u.u.u.u.f;
import com.bykv.vk.openvk.api.proto.EventListener;
import com.bykv.vk.openvk.api.proto.Result;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.component.thread.NamedRunnable;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.component.client.DownloadResponse;
import com.bytedance.sdk.component.download.cache.ResumableDownload;
import com.bytedance.sdk.component.utils.HashUtils;
import com.bytedance.sdk.component.netutil.NetworkUtils;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.SdkVersion;
import com.bytedance.sdk.openadsdk.core.info.EventReporter2;
import com.bytedance.sdk.openadsdk.core.abi.AbiResolver;
import com.bytedance.sdk.openadsdk.core.network.AdLoadManager;
import com.common.decrypt_string;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton; instance state is only the listener and the open lock stream, while fileNames is
 * static and shared by every caller of prepareItem.
 */
public class AdMaterialCache {
    /**
     * Suffixes begin with the path separator and are appended under the base directory to form the
     * temp, root and file subdirectories.
     */
    private final static String subDirSuffix = File.separator + decrypt_string.decrypt(new int[]{35192, 22, 29, 0, 12});
    private static final String rootDirSuffix = File.separator + decrypt_string.decrypt(new int[]{47434, 62, 39, 58});
    private static final String fileDirSuffix = File.separator + decrypt_string.decrypt(new int[]{36439, 52, 56, 57, 49});
    private static final AdMaterialCache INSTANCE = new AdMaterialCache();

    private EventListener listener;
    /**
     * Maps an item url to the name of the temp file whose entry the listener asked to keep;
     * prepareItem returns 21 when that name matches a temp file that no longer exists.
     */
    private static final HashMap<String, String> fileNames = new HashMap<>();
    /**
     * Held open between tryLock2 and cleanOldFiles, because closing it releases the FileLock taken
     * on its channel.
     */
    private FileOutputStream lockStream;

    private AdMaterialCache() {
    }

    /**
     * 单例模式通过静态常量来实现
     */
    public static AdMaterialCache getInstance() {
        return INSTANCE;
    }

    /** The name the alias-enabled slot key goes under in the device report (the settings' key alias). */
    public static String getAliasKey() {
        return AppContext.getSettings().getKeyAlias();
    }

    /**
     * 加载，解析JSONArray
     */
    public void preload(final JSONArray jsonArray) {
        //判断是否为空
        if (jsonArray == null || jsonArray.length() == 0) {
            return;
        }
        //获取application上下文
        final Context context = AppContext.getContext().getApplicationContext();
        // Parsing and downloading run off the calling thread; any Throwable is only logged, so a
        // malformed array or a failed batch never reaches the caller.
        TaskExecutor.execute(
                new NamedRunnable(decrypt_string.decrypt(new int[]{20164, 177, 180, 160, 165, 176, 161, 148, 168, 177, 163, 173, 170})) {
                    @Override
                    public void run() {
                        try {
                            //解析json条目并全部下载
                            downloadAll(context, parseItems(jsonArray));
                        } catch (Throwable t) {
                            LogUtils.d(decrypt_string.decrypt(new int[]{5152, 112, 76, 85, 71, 73, 78, 117, 80, 68, 65, 84, 69, 82}),
                                    decrypt_string.decrypt(new int[]{21892, 209, 234, 225, 252, 244, 225, 231, 240, 225, 224, 164, 225, 246, 246, 235, 246, 164, 243, 236, 225, 234, 164, 241, 244, 224, 229, 240, 225, 190, 164}) + t);
                        }
                    }
                }
        );
    }

    /**
     * Decides from a network mode: the per-url setting, replaced by policy 1 to 3, or refused for
     * policy 4 or 5. Policy -1 keeps the setting unchanged. Any other policy, including the -2
     * default from parseItems, keeps it too but turns mode 3 into 1. Mode 1 then needs Wi-Fi, and
     * modes 3 to 5 refuse. Example: policy -2 with setting 3 gives mode 1, which is allowed only
     * on Wi-Fi. Policy -1 with setting 3 is refused.
     */
    private boolean isDownloadAllowed(Context ctx, int policy, String url) {
        int networkMode = AppContext.getSettings().getNetworkMode(url);
        if (policy != -1) {
            switch (policy) {
                case 1:
                case 2:
                case 3:
                    networkMode = policy;
                    break;
                case 4:
                case 5:
                    return false;
                default:
                    if (networkMode == 3) {
                        networkMode = 1;
                    }
            }
        }
        switch (networkMode) {
            case 1:
                if (!NetworkUtils.isWifi(ctx)) {
                    return false;
                }
                break;
            case 3:
            case 4:
            case 5:
                return false;
            default:
        }
        return true;
    }

    /**
     * 全部下载
     */
    private void downloadAll(final Context ctx, final List<CacheEntry> cacheItems) {
        // Runs on the preload background thread and blocks it until every entry has been
        // processed, so cleanup in the finally block only happens after all downloads end.
        LogUtils.d(decrypt_string.decrypt(new int[]{11959, 231, 219, 194, 208, 222, 217, 226, 199, 211, 214, 195, 210, 197}), decrypt_string.decrypt(new int[]{5499, 43, 9, 30, 11, 26, 9, 30, 91, 15, 20, 91, 31, 20, 12, 21, 23, 20, 26, 31}));
        synchronized (decrypt_string.decrypt(new int[]{44412, 35, 35, 8, 8, 35, 12, 16, 35, 9, 12, 35, 16, 19, 31, 23, 35, 35})) {
            boolean locked = false;
            try {
                locked = tryLock2(ctx);
                if (locked) {
                    LogUtils.d(decrypt_string.decrypt(new int[]{11415, 199, 251, 226, 240, 254, 249, 194, 231, 243, 246, 227, 242, 229}), decrypt_string.decrypt(new int[]{27896, 171, 140, 153, 138, 140, 216, 156, 151, 143, 150, 148, 151, 153, 156, 194, 216}) + cacheItems.size());
                    // One count per entry; an empty list gives a zero latch, so await returns at
                    // once.
                    final CountDownLatch done = new CountDownLatch(cacheItems.size());
                    for (final CacheEntry entry : cacheItems) {
                        TaskExecutor.execute(new NamedRunnable(decrypt_string.decrypt(new int[]{21947, 203, 215, 155, 223, 212, 204, 213, 215, 212, 218, 223})) {
                            @Override
                            public void run() {
                                processItem(ctx, entry);
                                done.countDown();
                            }
                        });
                    }
                    // Waits for all per-entry tasks; the lock must stay held until then so no
                    // other process cleans the root directory while downloads write into it.
                    done.await();
                    LogUtils.d(decrypt_string.decrypt(new int[]{55235, 147, 175, 182, 164, 170, 173, 150, 179, 167, 162, 183, 166, 177}), decrypt_string.decrypt(new int[]{33806, 75, 96, 106, 46, 106, 97, 121, 96, 98, 97, 111, 106}));
                } else {
                    LogUtils.d(decrypt_string.decrypt(new int[]{33957, 245, 201, 208, 194, 204, 203, 240, 213, 193, 196, 209, 192, 215}), decrypt_string.decrypt(new int[]{160, 228, 207, 215, 206, 204, 207, 193, 196, 128, 209, 213, 201, 212, 140, 128, 205, 193, 217, 194, 197, 128, 207, 212, 200, 197, 210, 128, 208, 210, 207, 195, 197, 211, 211, 128, 201, 211, 128, 196, 207, 215, 206, 204, 207, 193, 196, 201, 206, 199}));
                }
            } catch (Exception e) {
                // Any failure while locking or waiting is reported once with result code 14 and
                // the exception message, in place of per-item reports.
                EventReporter2.getInstance().reportDetail(decrypt_string.decrypt(new int[]{11735}), 6466, 0, decrypt_string.decrypt(new int[]{58648}), 14, e.getMessage(), 0);
                LogUtils.e(decrypt_string.decrypt(new int[]{11233, 177, 141, 148, 134, 136, 143, 180, 145, 133, 128, 149, 132, 147}), decrypt_string.decrypt(new int[]{63623, 207, 230, 233, 227, 235, 226, 167, 225, 238, 235, 226, 167, 226, 245, 245, 232, 245, 189, 167}) + e);
            } finally {
                // This runs only when the lock was taken. It closes the lock stream, which
                // releases the file lock, and deletes everything in the root directory except the
                // lock file. Downloads land in the root directory and are renamed into the temp
                // directory on success, so whatever is left there at this point is an unfinished
                // or failed download.
                if (locked) {
                    cleanOldFiles(ctx);
                }
            }
        }
    }

    /**
     * Tries to acquire the lock file in the root directory.
     *
     * @param ctx applicationContext
     * @return true if lock acquired
     */
    private boolean tryLock2(Context ctx) {
        // Takes a non-blocking exclusive lock so only one process downloads at a time. The lock
        // file is created inside the root directory if absent. The stream opened on it is kept in
        // lockStream, and its FileLock stays valid until that stream is closed.
        String msg = decrypt_string.decrypt(new int[]{1894, 54, 10, 19, 1, 15, 8, 51, 22, 2, 7, 18, 3, 20});
        try {
            File rootDir = getRootDir(ctx);
            if (!rootDir.exists()) {
                rootDir.mkdirs();
            }
            File lockFile = new File(rootDir, decrypt_string.decrypt(new int[]{47290, 207, 202, 222, 219, 206, 223, 148, 214, 213, 217, 209}));
            if (!lockFile.exists()) {
                LogUtils.d(msg, decrypt_string.decrypt(new int[]{25070, 141, 156, 139, 143, 154, 139, 206, 130, 129, 141, 133, 206, 136, 135, 130, 139}));
                lockFile.createNewFile();
            }
            if (!lockFile.exists()) {
                LogUtils.e(msg, decrypt_string.decrypt(new int[]{15781, 198, 215, 192, 196, 209, 192, 133, 201, 202, 198, 206, 133, 195, 204, 201, 192, 133, 195, 196, 204, 201, 192, 193}));
                return false;
            }
            lockStream = new FileOutputStream(lockFile);
            // tryLock returns null when another process holds the lock. A lock already held in
            // this process throws instead, and the catch below turns that into false as well.
            FileLock lock = lockStream.getChannel().tryLock();
            if (lock == null || !lock.isValid()) {
                LogUtils.e(msg, decrypt_string.decrypt(new int[]{38246, 39, 5, 23, 19, 15, 20, 3, 70, 0, 15, 10, 3, 70, 10, 9, 5, 13, 70, 0, 7, 15, 10, 3, 2}));
                lockStream.close();
                return false;
            }
            return true;
        } catch (Throwable t) {
            // Closes the stream on any failure so a half-acquired lock is not left open; the close
            // error is ignored because false is returned either way.
            if (lockStream != null) {
                try {
                    lockStream.close();
                } catch (IOException e) {
                }
            }
            LogUtils.e(msg, decrypt_string.decrypt(new int[]{24076, 88, 126, 117, 44, 107, 105, 120, 44, 106, 101, 96, 105, 44, 96, 99, 111, 103, 44, 106, 109, 101, 96, 105, 104, 54}) + t);
            return false;
        }
    }

    /**
     * 释放锁并删除根目录下除锁文件外的文件
     */
    private void cleanOldFiles(Context ctx) {
        // Closing the stream first releases the file lock before the directory is emptied.
        if (lockStream != null) {
            try {
                lockStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        File rootDir = getRootDir(ctx);
        if (rootDir.exists()) {
            // Deletes each entry except the one whose name equals a fixed constant. A delete
            // failure is logged and the loop moves on to the next file.
            for (File f : rootDir.listFiles()) {
                try {
                    if (!decrypt_string.decrypt(new int[]{28637, 168, 173, 185, 188, 169, 184, 243, 177, 178, 190, 182}).equals(f.getName())) {
                        f.delete();
                    }
                } catch (Exception e) {
                    LogUtils.d(decrypt_string.decrypt(new int[]{19624, 248, 196, 221, 207, 193, 198, 253, 216, 204, 201, 220, 205, 218}), decrypt_string.decrypt(new int[]{51724, 104, 105, 96, 105, 120, 105, 44, 106, 101, 96, 105, 44, 106, 109, 101, 96, 105, 104, 54, 44}) + e);
                }
            }
        }
    }

    /**
     * Private app directory (mode 0) that Android creates if needed; the root, temp and file
     * directories are all inside it.
     */
    private static File getBaseDir(Context ctx) {
        return ctx.getDir(decrypt_string.decrypt(new int[]{61426, 134, 134, 173, 130, 147, 156, 149, 158, 151, 173, 144, 139, 153, 132, 173, 148, 155, 158, 151}), 0);
    }

    private static File getRootDir(Context ctx) {
        return new File(getBaseDir(ctx), rootDirSuffix);
    }

    private static File getTempDir(Context ctx) {
        return new File(getBaseDir(ctx), subDirSuffix);
    }

    private static File getFileDir(Context ctx) {
        return new File(getBaseDir(ctx), fileDirSuffix);
    }

    /**
     * Url是否被“内定”，是则为内定数据，预加载将跳过某些判断。
     */
    private static boolean isMarked(CacheEntry item) {
        // True only when the entry's url equals one fixed value. Such entries skip the
        // preload-config lookup and are checked against the SDK's own version code.
        return decrypt_string.decrypt(new int[]{11684, 199, 203, 201, 138, 198, 221, 208, 193, 192, 138, 212, 197, 202, 195, 200, 193}).equals(item.url);
    }

    /**
     * 执行任务，预下载URL
     */
    private void processItem(Context ctx, CacheEntry item) {
        // Produces one result code per entry and always ends with a log line and a reportDetail
        // call, whether the entry was refused, processed or failed. A refused entry gets code 20
        // and a description built from the network mode and the policy. A CacheException supplies
        // its own code and message, and also sends a failure event with code 1004 to the listener.
        StringBuilder sb;
        String desc;
        int respCode;
        try {
            if (!isDownloadAllowed(ctx, item.policy, item.url)) {
                respCode = 20;
                sb = new StringBuilder();
                sb.append(AppContext.getSettings().getNetworkMode(item.url));
                sb.append(decrypt_string.decrypt(new int[]{44796, 198}));
                sb.append(item.policy);
                desc = sb.toString();
            } else {
                // Downloads into the root directory, the same directory cleanOldFiles empties
                // later, so a partial file left there is removed after the batch.
                int code = prepareItem(ctx, getRootDir(ctx), item);
                notifyListener(item, code);
                respCode = code;
                desc = decrypt_string.decrypt(new int[]{23866});
            }
        } catch (CacheException e) {
            respCode = e.getCode();
            desc = e.getMessage();
            notifyCode(item.url, 1004);
        }

        LogUtils.d(decrypt_string.decrypt(new int[]{35327, 175, 147, 138, 152, 150, 145, 170, 143, 155, 158, 139, 154, 141}), decrypt_string.decrypt(new int[]{43506, 182, 157, 133, 156, 158, 157, 147, 150, 210, 218}) + item.url + decrypt_string.decrypt(new int[]{32674, 142}) + item.version + decrypt_string.decrypt(new int[]{34529, 200, 219, 193}) + respCode + decrypt_string.decrypt(new int[]{24631, 27, 23}) + desc);
        EventReporter2.getInstance().reportDetail(item.url, (isMarked(item) ? 6466 : 0), item.version, item.downloadUrl, respCode, desc, item.downloadDuration);
    }

    /**
     * 监听下载完成情况
     */
    private void notifyListener(CacheEntry item, int code) {
        // Builds an event with key 2 holding the entry's JSON and key 3 its url. Codes 6, 10 and
        // 16 count as success (result code 0); every other code gives 1004. If the listener's
        // reply has boolean key 4 set and the entry has a local path, the file name goes into
        // fileNames and the payload is saved under the url.
        String tag = decrypt_string.decrypt(new int[]{43431, 247, 203, 210, 192, 206, 201, 242, 215, 195, 198, 211, 194, 213});
        if (listener != null && shouldNotify(item, code)) {
            ValueSet event = com.bykv.u.u.u.u.f.u().u(2, item.toString())
                    .u(3, item.url)
                    .f();
            Result res = ResultBuilder.create()
                    .setSuccess(
                            code == 6 || code == 10 || code == 16
                    )
                    .setCode(
                            code == 6 || code == 10 || code == 16
                                    ? 0
                                    : 1004
                    )
                    .setValues(event).build();
            try {
                ValueSet callbackEvent = listener.onEvent(1, res);
                boolean overwrite = callbackEvent != null && callbackEvent.booleanValue(4);
                if (overwrite && item.localPath != null) {
                    AdMaterialCache.fileNames.put(item.url, new File(item.localPath).getName());
                    AdMaterialCache.putValue(item.url, item.payload);
                    LogUtils.d(tag, decrypt_string.decrypt(new int[]{20295, 6, 35, 35, 103, 46, 41, 52, 51, 38, 43, 43, 34, 35, 103, 55, 44, 32, 125, 103}) + AdMaterialCache.fileNames.values());
                }
            } catch (Exception e) {
                LogUtils.w(tag, decrypt_string.decrypt(new int[]{50215, 99, 72, 80, 73, 75, 72, 70, 67, 7, 87, 75, 7, 67, 72, 73, 66, 11, 7, 69, 82, 83, 7, 78, 73, 84, 83, 70, 75, 75, 7, 66, 85, 85, 72, 85, 29}) + e.getMessage());
            }
        } else {
            LogUtils.d(tag, decrypt_string.decrypt(new int[]{61917, 180, 179, 174, 169, 188, 177, 177, 141, 177, 168, 186, 180, 179, 231, 253, 187, 188, 180, 177, 184, 185, 253, 179, 178, 253, 179, 178, 169, 180, 187, 164}));
        }
    }

    /**
     * 判断是否可以通知下载情况
     */
    private boolean shouldNotify(CacheEntry item, int code) {
        // Codes 21 and 18 (already saved, or the version matches the config) send no event; every
        // other code does.
        isMarked(item);
        return code != 21 && code != 18;
    }

    /**
     * A null url is ignored so no payload is stored without a key.
     */
    private static void putValue(String url, String payload) {
        if (url == null) {
            return;
        }
        AdSdkManager.getInstance().savePayload(url, payload);
    }

    /**
     * 准备工作
     *
     * @throws CacheException
     */
    private static int prepareItem(Context ctx, File baseDir, CacheEntry item) throws CacheException {
        // Returns a status code, checking in this order: 2 no item or download url, 12 no url, 17
        // neither marked nor configured, 18 version equals the configured one, 21 a saved copy for
        // this version exists, 19 outside min/max range. A marked entry then gets 10 with no
        // download. Otherwise: 1 no source url, 21 a recorded name, 6 downloaded and written, 15
        // entry write failed, 5 rename failed, 13 file missing, 16 already cached. A failed
        // download throws code 9, and any other exception becomes code 14.
        try {
            if (item == null || TextUtils.isEmpty(item.downloadUrl)) return 2;
            if (TextUtils.isEmpty(item.url)) return 12;

            if (!isMarked(item) && !AdSdkManager.getInstance().getPreloadConfig().has(item.url)) { // neither marked nor configured
                return 17;
            }
            if (matchesVersion(item)) { //configured version equals the item's version
                return 18;
            }
            if (hasSavedVersion(item.version)) {
                return 21;
            }
            if (!isInRange(item)) { //out of bounds
                return 19;
            }
            File dir = getFileDir(ctx);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            boolean marked = isMarked(item);
            String srcExt = decrypt_string.decrypt(new int[]{43223, 249, 180, 184, 185, 177});
            String dstExt = decrypt_string.decrypt(new int[]{58951, 106});
            //如果该Url版本由sdk内定,则预加载成功
            if (marked && SdkVersion.VERSION_CODE >= item.version) {//sdk已内定
                // A marked entry is pinned to the SDK version code as both min and max version and
                // flagged preloaded, so its entry file records it as satisfied without any
                // download.
                String cId = dstExt + HashUtils.hash(item.url) + dstExt + SdkVersion.VERSION_CODE + dstExt + SdkVersion.VERSION_CODE;
                item.maxVersion = SdkVersion.VERSION_CODE;
                item.minVersion = SdkVersion.VERSION_CODE;
                item.preloaded = true;
                File dest = new File(dir, cId + srcExt);
                writeEntry(dest, item);
                return 10;
            }
            if (TextUtils.isEmpty(item.sourceUrl)) {
                return 1;
            }
            String ukey = HashUtils.hash(item.url);
            // The name joins the source-url hash, url hash, min and max versions. Example: min 3,
            // max 7 gives hash(source), sep, hash(url), sep, 3, sep, 7. A new range or source
            // therefore makes a new name, so the old file is not reused.
            String prepared = HashUtils.hash(item.sourceUrl) + dstExt + ukey + dstExt + item.minVersion + dstExt + item.maxVersion;
            File tempDir = getTempDir(ctx);
            if (!tempDir.exists()) {
                tempDir.mkdirs();
            }
            File tempFile = new File(tempDir, prepared + decrypt_string.decrypt(new int[]{62621, 179, 252, 237, 246}));
            if (!tempFile.exists()) {
                if (tempFile.getName().equals(fileNames.get(item.url))) {
                    return 21;
                }
                //下载临时文件
                int type = isMarked(item) ? 6466 : 0;
                // Reports code 7 before starting the download, separate from the final report made
                // in processItem.
                EventReporter2.getInstance().reportDetail(item.url, type, item.version, item.downloadUrl, 7, "", 0);
                File tmpSrc = new File(baseDir, prepared);
                ResumableDownload downloader = AdLoadManager.getInstance().getNetClient().newDownloader();
                downloader.setUrl(item.downloadUrl);
                downloader.init(baseDir.getAbsolutePath(), prepared);

                long start = System.currentTimeMillis();
                DownloadResponse dr = downloader.execute();
                if (dr != null && dr.isSuccess()) {
                    item.downloadDuration = System.currentTimeMillis() - start;
                    if (tmpSrc.exists()) {
                        // Removes every earlier temp and entry file for this url, matched by the
                        // url hash in the name, before the new file takes its place.
                        deleteMatching(tempDir, ukey);
                        deleteMatching(dir, ukey);
                        String src = tmpSrc.getName();
                        // The download lands in the root directory and only a complete file is
                        // renamed into the temp directory; the entry file keeps the downloaded
                        // name plus the extension.
                        if (tmpSrc.renameTo(tempFile)) {
                            File dst = new File(dir, src + srcExt);
                            item.fileMd5 = HashUtils.fileMd5(tempFile);
                            item.localPath = tempFile.getAbsolutePath();
                            // Preloaded when the item's version is below the server version.
                            // Example: version 5 against server 8 gives true; version 8 or higher
                            // gives false.
                            item.preloaded = item.version >= getServerVersion(item) ? false : true;

                            if (writeEntry(dst, item)) {
                                //success
                                return 6;
                            }
                            return 15;//config write fail
                        } else {
                            return 5;//rename fail
                        }
                    } else {
                        return 13;
                    }
                } else {
                    throw new CacheException(9, dr != null ? (dr.getCode() + decrypt_string.decrypt(new int[]{19969, 33, 59, 33}) + dr.getMessage()) : decrypt_string.decrypt(new int[]{50986, 68, 69, 10, 88, 79, 89, 90, 69, 68, 89, 79}));
                }
            } else {
                // An existing temp file with the same name is reused: only its hash and path are
                // refreshed, and no entry file is rewritten.
                item.fileMd5 = HashUtils.fileMd5(tempFile);
                item.localPath = tempFile.getAbsolutePath();
                return 16;
            }
        } catch (Exception e) {
            LogUtils.e(decrypt_string.decrypt(new int[]{43812, 116, 72, 81, 67, 77, 74, 113, 84, 64, 69, 80, 65, 86}), decrypt_string.decrypt(new int[]{23241, 141, 166, 190, 167, 165, 166, 168, 173, 233, 175, 160, 165, 172, 233, 172, 187, 187, 166, 187, 243, 233}) + e);
            // A CacheException thrown inside, code 9, is passed on unchanged; any other exception
            // is wrapped with code 14 so processItem always gets a code.
            if (e instanceof CacheException) throw (CacheException) e;
            throw new CacheException(14, e.getMessage());
        }
    }

    private static boolean isInRange(CacheEntry item) {
        // Reference version: the SDK version code for a marked entry, the parsed config field for
        // a configured url, else 0. The range check is inclusive at both ends. Example: min 3, max
        // 7 accepts 3 through 7; an unconfigured url gives 0, which passes only when min is at
        // most 0.
        int aboutVersion = 0;
        if (isMarked(item)) {
            aboutVersion = SdkVersion.VERSION_CODE;
        } else if (AdSdkManager.getInstance().getPreloadConfig().has(item.url)) {
            JSONObject jo = AdSdkManager.getInstance().getPreloadConfig().optJSONObject(item.url);
            if (jo != null) {
                aboutVersion = parseIntSafe(jo.optString(decrypt_string.decrypt(new int[]{37593, 170, 189, 178, 134, 175, 188, 171, 170, 176, 182, 183})));
            }
        }
        return aboutVersion >= item.minVersion && aboutVersion <= item.maxVersion;
    }

    private static boolean matchesVersion(CacheEntry item) {
        // For unmarked urls a missing config object counts as 0, so an item with version 0 and no
        // config entry matches and gets code 18.
        if (isMarked(item)) {
            return 6466 == item.version;
        } else {
            JSONObject jo = AdSdkManager.getInstance().getPreloadConfig().optJSONObject(item.url);
            return (jo != null
                    ? parseIntSafe(jo.optString(decrypt_string.decrypt(new int[]{53225, 153, 133, 156, 142, 128, 135, 182, 159, 140, 155, 154, 128, 134, 135})))
                    : 0) == item.version;
        }
    }

    private static boolean hasSavedVersion(int id) {
        // Looks for a path built from the parent of the app's files directory, fixed path segments
        // and the version number. Only the existence of that path counts; a null files directory
        // gives false.
        Context ctx = AppContext.getContext();
        File f = ctx.getFilesDir();
        if (f == null) {
            return false;
        }
        String base = f.getParent() + decrypt_string.decrypt(new int[]{17439, 48, 111, 126, 113, 120, 115, 122, 64, 111, 48}) + decrypt_string.decrypt(new int[]{63319, 52, 56, 58, 121, 53, 46, 35, 50, 51, 121, 39, 54, 57, 48, 59, 50}) + decrypt_string.decrypt(new int[]{18413, 194, 155, 136, 159, 158, 132, 130, 131, 192}) + id;
        File check = new File(base);
        return check.exists();
    }

    private static int getServerVersion(CacheEntry item) {
        // Same lookup as isInRange but with a different config field; an unconfigured url gives 0,
        // so any non-negative item version is not preloaded.
        int version = 0;
        if (isMarked(item)) {
            version = 6466;
        } else if (AdSdkManager.getInstance().getPreloadConfig().has(item.url)) {
            JSONObject jo = AdSdkManager.getInstance().getPreloadConfig().optJSONObject(item.url);
            if (jo != null) {
                version = parseIntSafe(jo.optString(decrypt_string.decrypt(new int[]{48526, 254, 226, 251, 233, 231, 224, 209, 248, 235, 252, 253, 231, 225, 224})));
            }
        }
        return version;
    }

    private static boolean writeEntry(File dest, CacheEntry entry) {
        // Overwrites the entry file with the entry's JSON; an IOException is logged and reported
        // as false, which prepareItem turns into code 15.
        try {
            FileWriter fw = new FileWriter(dest);
            fw.write(entry.toString());
            fw.close();
            return true;
        } catch (IOException e) {
            LogUtils.e(decrypt_string.decrypt(new int[]{15374, 94, 98, 123, 105, 103, 96, 91, 126, 106, 111, 122, 107, 124}), decrypt_string.decrypt(new int[]{10441, 158, 187, 160, 189, 172, 233, 170, 166, 167, 175, 160, 174, 233, 175, 168, 160, 165, 172, 173, 242}));
            return false;
        }
    }

    private static void deleteMatching(File dir, final String key) {
        // The filter deletes each file whose name contains the key and always rejects it, so the
        // listing itself comes back empty and is discarded; only the deletions matter.
        dir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                if (name != null && name.contains(key)) {
                    (new File(dir, name)).delete();
                    LogUtils.e(decrypt_string.decrypt(new int[]{7437, 93, 97, 120, 106, 100, 99, 88, 125, 105, 108, 121, 104, 127}), decrypt_string.decrypt(new int[]{11934, 218, 251, 242, 251, 234, 251, 190, 248, 247, 242, 251, 164, 190}) + name);
                }
                return false;
            }
        });
    }

    /**
     * 解析Json条目
     */
    private static List<CacheEntry> parseItems(JSONArray jsonArray) {
        // Skips array elements that are not JSON objects. The url goes through normalizeNetwork,
        // and min and max versions go through parseIntSafe, so bad or missing values become 0. A
        // missing policy becomes -2, which isDownloadAllowed treats as "use the setting".
        List<CacheEntry> entries = new ArrayList<>();
        if (jsonArray == null) {
            return entries;
        }
        JSONObject jo;
        for (int i = 0; i < jsonArray.length(); i++) {
            jo = jsonArray.optJSONObject(i);
            if (jo != null) {
                CacheEntry it = new CacheEntry();
                it.url = normalizeNetwork(jo.optString(decrypt_string.decrypt(new int[]{17266, 2, 19, 17, 25, 19, 21, 23, 45, 28, 19, 31, 23})));
                it.version = jo.optInt(decrypt_string.decrypt(new int[]{16450, 52, 39, 48, 49, 43, 45, 44, 29, 33, 45, 38, 39}));
                it.payload = jo.optString(decrypt_string.decrypt(new int[]{20430, 184, 171, 188, 189, 167, 161, 160, 145, 160, 175, 163, 171}));
                it.downloadUrl = jo.optString(decrypt_string.decrypt(new int[]{64731, 191, 180, 172, 181, 183, 180, 186, 191, 132, 174, 169, 183}));
                it.sourceUrl = jo.optString(decrypt_string.decrypt(new int[]{40169, 154, 128, 142, 135}));
                it.minVersion = parseIntSafe(jo.optString(decrypt_string.decrypt(new int[]{2836, 121, 125, 122, 75, 98, 113, 102, 103, 125, 123, 122})));
                it.maxVersion = parseIntSafe(jo.optString(decrypt_string.decrypt(new int[]{24823, 154, 150, 143, 168, 129, 146, 133, 132, 158, 152, 153})));
                it.policy = jo.optInt(decrypt_string.decrypt(new int[]{61159, 151, 139, 146, 128, 142, 137, 184, 146, 151, 131, 134, 147, 130, 184, 137, 130, 147, 144, 136, 149, 140}), -2);
                entries.add(it);
            }
        }
        return entries;
    }

    public static String getNetworkType() {
        // Picks a short tag from the device's primary ABI, one of three known values or a
        // fallback, and appends it to a fixed prefix.
        String preffable = AbiResolver.getPrimaryAbi();
        String type = decrypt_string.decrypt(new int[]{42038, 87, 68, 91, 0, 2, 27, 64, 14, 87}).equals(preffable) ? decrypt_string.decrypt(new int[]{54417, 209, 167, 165}) : decrypt_string.decrypt(new int[]{12414, 31, 12, 19, 27, 31, 28, 23, 83, 8, 73, 31}).equals(preffable) ? decrypt_string.decrypt(new int[]{42704, 144, 227, 226}) : decrypt_string.decrypt(new int[]{6795, 234, 249, 230, 238, 234, 233, 226}).equals(preffable) ? decrypt_string.decrypt(new int[]{18732, 108, 77, 94, 65, 73, 77, 78, 69}) : decrypt_string.decrypt(new int[]{65023});
        return decrypt_string.decrypt(new int[]{33131, 8, 4, 6, 69, 9, 18, 31, 14, 15, 69, 7, 2, 29, 14, 69, 7, 2, 31, 14}) + type;
    }

    public static String normalizeNetwork(String input) {
        // Three fixed inputs all map to one fixed url; anything else, null included, is returned
        // unchanged.
        if (decrypt_string.decrypt(new int[]{11854, 45, 33, 35, 96, 44, 55, 58, 43, 42, 96, 34, 39, 56, 43, 96, 34, 39, 58, 43, 14, 120, 122}).equals(input) || decrypt_string.decrypt(new int[]{36338, 145, 157, 159, 220, 144, 139, 134, 151, 150, 220, 158, 155, 132, 151, 220, 158, 155, 134, 151, 178, 193, 192}).equals(input) || decrypt_string.decrypt(new int[]{51745, 66, 78, 76, 15, 67, 88, 85, 68, 69, 15, 77, 72, 87, 68, 15, 77, 72, 85, 68, 97, 64, 83, 76, 68, 64, 67, 72}).equals(input)) {
            return decrypt_string.decrypt(new int[]{3250, 209, 221, 223, 156, 208, 203, 198, 215, 214, 156, 222, 219, 196, 215, 156, 222, 219, 198, 215});
        }
        return input;
    }

    private static int parseIntSafe(String value) {
        // Null, unparsable or overflowing text gives 0. A fixed substring is removed first, and
        // the rest must be a plain decimal integer. Example: "12" gives 12 and "abc" gives 0.
        int result = 0;
        if (value != null) {
            try {
                result = Integer.parseInt(value.replace(decrypt_string.decrypt(new int[]{38071, 153}), decrypt_string.decrypt(new int[]{47635})));
            } catch (Exception e) {
                result = 0;
            }
        }
        return result;
    }

    /**
     * Mutable record for one preload item. It is filled from JSON by parseItems, then updated by
     * prepareItem with local path, hash, version range and preloaded flag.
     */
    private static final class CacheEntry {
        public String url;
        public int version;
        public String payload;
        public String downloadUrl;
        public String sourceUrl;
        public String localPath;
        public String fileMd5;
        public int minVersion;
        public int maxVersion;
        public boolean preloaded;
        public int policy;
        public long downloadDuration;

        /**
         * Writes eight fields: url, version, source url, max and min version, preloaded flag, file
         * hash and local path. Payload, download url, policy and duration are not written. Null
         * strings are dropped by JSONObject.put, so an entry with no local path has no such key.
         */
        @Override
        public String toString() {
            try {
                JSONObject jo = new JSONObject();
                //jsonObject实际保存键值对数据的代码
                return jo.put(decrypt_string.decrypt(new int[]{27437, 93, 76, 78, 70, 76, 74, 72, 114, 67, 76, 64, 72}), url)
                        .put(decrypt_string.decrypt(new int[]{7099, 205, 222, 201, 200, 210, 212, 213, 228, 216, 212, 223, 222}), version)
                        .put(decrypt_string.decrypt(new int[]{9289, 58, 32, 46, 39}), sourceUrl)
                        .put(decrypt_string.decrypt(new int[]{9764, 73, 69, 92, 123, 82, 65, 86, 87, 77, 75, 74}), maxVersion)
                        .put(decrypt_string.decrypt(new int[]{21764, 105, 109, 106, 91, 114, 97, 118, 119, 109, 107, 106}), minVersion)
                        .put(decrypt_string.decrypt(new int[]{9488, 121, 99, 79, 98, 117, 102, 117, 98, 100}), preloaded)
                        .put(decrypt_string.decrypt(new int[]{55431, 234, 227, 178}), fileMd5)
                        .put(decrypt_string.decrypt(new int[]{57465, 9, 21, 12, 30, 16, 23, 38, 31, 16, 21, 28}), localPath)
                        .toString();
            } catch (JSONException e) {
                return decrypt_string.decrypt(new int[]{64247});
            }
        }
    }

    /**
     * Carries a numeric result code with the message; processItem reports that code and its
     * message as the item's result.
     */
    private static final class CacheException extends Exception {
        private int code;

        public CacheException(int code, String message) {
            super(message);
            this.code = code;
        }

        int getCode() {
            return code;
        }

    }

    /**
     * Sends a failed Result carrying only the url (key 3) and the given code; it does nothing when
     * no listener is set.
     */
    public void notifyCode(String url, int code) {
        if (listener == null) {
            return;
        }
        ValueSet event = com.bykv.u.u.u.u.f.u().u(3, url)
                .f();
        Result res = ResultBuilder.create()
                .setSuccess(false)
                .setCode(code)
                .setValues(event).build();
        listener.onEvent(1, res);
    }

}
