/*
 * Loads a JSON document from a URL through a hash-checked file cache and hands the parsed object
 * to the subclass. load derives the cache file name from the URL and reuses a cached file whose
 * content digest matches that name. Otherwise it deletes the file and downloads it again. Both
 * paths end in handleContent, which deletes files that are empty or not valid JSON and passes the
 * object to onJsonParsed. updateCacheOnly is true for a reused cached file and false for a fresh
 * download.
 */
package com.qq.e.comm.plugin.download;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.cache3.ReportEvent;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache4.CacheManager2;
import com.qq.e.comm.plugin.cache4.CacheRequest;
import com.qq.e.comm.plugin.download.AdError2;
import com.qq.e.comm.plugin.download.DownloadListener3;
import com.qq.ads.comm.plugin.util.FileUtils2;
import com.qq.ads.comm.plugin.util.DigestUtil;
import com.qq.ads.comm.plugin.util.ThreadPools;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

abstract class CachedFileLoader {
    private final File cacheDir;
    private final String url;
    /**
     * When false, a valid cached file is left in place and nothing is parsed from it.
     */
    private final boolean reloadOnHit;
    private File cachedFile;
    private String fileName;

    public CachedFileLoader(File cacheDir, String url, boolean reloadOnHit) {
        this.cacheDir = cacheDir;
        this.url = url;
        this.reloadOnHit = reloadOnHit;
    }

    private void download() {
        CacheRequest r = new CacheRequest.Builder()
                .setUrl(url)
                .setDir(cacheDir)
                .setFileName(fileName)
                .setForceReload(false)
                .setAsync(false)
                .build();
        CacheManager2.getInstance()
                .download(r,
                        new DownloadListener3() {
                            @Override
                            public void onFailed(AdError2 adError) {
                                // On failure, an error event is built with the error code, along
                                // with parameters holding the message and the URL; nothing is
                                // parsed.
                                new ReportEvent(1190007)
                                        .setErrorCode(adError.getErrorCode());
                                ReportParams reportParams = new ReportParams();
                                reportParams.put(decrypt_string.decrypt(new int[]{23513, 182, 173}), adError.getMessage());
                                reportParams.put(decrypt_string.decrypt(new int[]{6676, 102, 103}), url);
                            }

                            @Override
                            public void onCompleted(File file, long l) {
                                // A null file ends the download without parsing.
                                if (file == null) {
                                    return;
                                }
                                handleContent(file, FileUtils2.readText(file), false);
                            }
                        });
    }

    private void handleContent(File f, String c, boolean updateCacheOnly) {
        // Empty text and invalid JSON both delete the file, so the next load finds no file and
        // downloads again.
        if (TextUtils.isEmpty(c)) {
            f.delete();
            return;
        }
        try {
            JSONObject o = new JSONObject(c);
            onJsonParsed(o, updateCacheOnly);
        } catch (JSONException e) {
            f.delete();
        }
    }

    abstract void onJsonParsed(JSONObject result, boolean updateCacheOnly);

    void load() {
        // URLs shorter than 40 characters are ignored. Example: a 60-character URL names its file
        // after the characters at indexes 28 to 59.
        if (url == null || url.length() < 40) {
            return;
        }
        // The cache file is named after the last 32 characters of the URL and checked against its content hash.
        fileName = url.substring(url.length() - 32);
        cachedFile = new File(cacheDir, fileName);
        if (cachedFile.exists()) {
            // Reading and hashing run on the background executor, while a missing file goes
            // straight to download from the calling thread.
            ThreadPools.backgroundExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    String content = FileUtils2.readText(cachedFile);
                    String md5 = DigestUtil.digestOfString(content);
                    // Any mismatch, including a changed or truncated file, discards the file and
                    // downloads it again.
                    if (fileName.equals(md5)) {
                        if (reloadOnHit) {
                            handleContent(cachedFile, content, true);
                        }
                    } else {
                        cachedFile.delete();
                        download();
                    }
                }
            });
        } else {
            download();
        }
    }
}
