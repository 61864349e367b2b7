/*
 * Keeps an on-disk cache in four subdirectories under a base directory, creating each one on first
 * use, and prunes them by file age. trimCache builds one group per subdirectory with a keep count
 * from VideoCacheConfig. It gathers the paths still referenced by open data sources and running
 * download tasks, then deletes older files past each limit while sparing those paths. setBaseDir
 * must be called before any directory getter, because each getter fixes its path on first call.
 * isCached and getCacheSize answer per-request queries from the request's URL and cache key.
 */
package com.bykv.vk.openvk.component.video.cache.file2;

import android.os.Build;
import android.text.TextUtils;

import com.bykv.vk.openvk.component.video.api.cache.CacheFileGroup;
import com.bykv.vk.openvk.component.video.api.cache.CacheManager;
import com.bykv.vk.openvk.component.video.api.model.VideoConfig;
import com.bykv.vk.openvk.component.video.cache.VideoCacheConfig;
import com.bykv.vk.openvk.component.video.player.source.CachedMediaDataSource;
import com.bykv.vk.openvk.component.video.cache.download.task.DownloadTask2;
import com.bykv.vk.openvk.component.video.cache.download.task.TaskManager;
import com.bykv.vk.openvk.component.video.cache.frame.FileUtils2;
import com.bytedance.sdk.component.utils.LogUtils;
import com.common.decrypt_string;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FileCacheManager implements CacheManager {

    /**
     * Subdirectory names, each appended to baseDir by its matching getter.
     */
    private String adDirName = decrypt_string.decrypt(new int[]{30203, 141, 146, 159, 158, 148, 164, 137, 158, 140, 154, 137, 159, 164, 157, 142, 151, 151});

    private String imageDirName = decrypt_string.decrypt(new int[]{15619, 117, 106, 103, 102, 108, 92, 97, 113, 98, 109, 103});

    private String videoDirName = decrypt_string.decrypt(new int[]{41446, 144, 143, 130, 131, 137, 185, 149, 150, 138, 135, 149, 142});

    private String tempDirName = decrypt_string.decrypt(new int[]{27025, 231, 248, 245, 244, 254, 206, 245, 244, 247, 240, 228, 253, 229});

    private String baseDir = null;

    /**
     * Full subdirectory paths stay null until the matching getter first runs, then are reused for
     * the object's lifetime.
     */
    private String adDir = null;

    private String imageDir = null;

    private String videoDir = null;

    private String tempDir = null;

    @Override
    public void setBaseDir(String dir) {
        this.baseDir = dir;
    }

    @Override
    public String getTempDir() {
        // The path is built and the directory created only once, so a later setBaseDir does not
        // move a directory already resolved here.
        if (this.tempDir == null) {
            this.tempDir = baseDir + File.separator + tempDirName;
            File file = new File(this.tempDir);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        return this.tempDir;
    }

    @Override
    public String getAdDir() {
        if (this.adDir == null) {
            this.adDir = baseDir + File.separator + adDirName;
            File file = new File(this.adDir);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        return this.adDir;
    }

    @Override
    public String getImageDir() {
        if (this.imageDir == null) {
            this.imageDir = baseDir + File.separator + imageDirName;
            File file = new File(this.imageDir);
            if (!file.exists()) {
                file.mkdirs();
            }
        }

        return this.imageDir;
    }

    @Override
    public String getVideoDir() {
        if (this.videoDir == null) {
            this.videoDir = baseDir + File.separator + videoDirName;
            File file = new File(this.videoDir);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        return this.videoDir;
    }

    @Override
    public void trimCache() {
        // Locks on this instance so two trims cannot delete from the same directories at the same
        // time.
        synchronized (this) {
            LogUtils.debug(decrypt_string.decrypt(new int[]{60285, 56, 5, 24, 30, 93, 30, 17, 24, 28, 15, 93, 11, 20, 25, 24, 18, 93, 30, 28, 30, 21, 24, 93}));
            LogUtils.debug(baseDir);
            List<CacheFileGroup> cacheFileGroups = buildCacheGroups();
            // Below API level 23 the method only logs and deletes nothing.
            if (Build.VERSION.SDK_INT >= 23) {
                Set<String> keepPaths = null;
                for (CacheFileGroup cacheFileGroup : cacheFileGroups) {
                    File[] files = cacheFileGroup.getFiles();
                    // A group is trimmed only when it holds at least its keep count of files; with
                    // a keep count of 10, nine files are left alone.
                    if (files != null && files.length >= cacheFileGroup.getKeepCount()) {
                        // The in-use path set is built at most once per call, and only when some
                        // group actually needs trimming.
                        if (keepPaths == null) {
                            keepPaths = collectKeptPaths();
                        }
                        // Trims to two below the limit: keep count 10 with 12 files keeps the 8
                        // newest and may delete 4; keep counts under 2 clamp to 0, so every
                        // unprotected file can go.
                        int keepCount = cacheFileGroup.getKeepCount() - 2;
                        if (keepCount < 0) {
                            keepCount = 0;
                        }
                        trimFiles(cacheFileGroup.getFiles(), keepCount, keepPaths);
                    }
                }
            }

        }

    }

    @Override
    public boolean isCached(VideoConfig request) {
        boolean isCached = false;
        // Both values must be non-empty; the video URL serves as the parent path and the cache key
        // as the file name.
        if (!TextUtils.isEmpty(request.getVideoUrl()) && !TextUtils.isEmpty(request.getCacheKey())) {
            isCached = new File(request.getVideoUrl(), request.getCacheKey()).exists();
        }
        return isCached;
    }

    @Override
    public long getCacheSize(VideoConfig request) {
        long totalSize = 0;
        if (!TextUtils.isEmpty(request.getVideoUrl()) && !TextUtils.isEmpty(request.getCacheKey())) {
            // An empty URL or key skips the lookup and reports 0.
            totalSize = FileUtils2.getCachedLength(request.getVideoUrl(), request.getCacheKey());
        }

        return totalSize;
    }


    private static void trimFiles(File[] files, int keepSize, Set<String> keepPaths) {
        if (keepSize < 0) {
            return;
        }

        try {
            // A null listing, such as from a missing directory, or a count already within the
            // limit leaves the files untouched.
            if (files == null || files.length <= keepSize) {
                return;
            }

            // The list is backed by the array, so sorting also reorders the caller's array.
            List<File> sortedFiles = Arrays.asList(files);
            // Newest files first
            Collections.sort(sortedFiles, new Comparator<File>() {
                @Override
                public int compare(File file, File newFile) {
                    // Maps the long difference to -1, 0 or 1 instead of casting it, so large
                    // timestamp gaps cannot overflow int and flip the order.
                    return (int) (newFile.lastModified() - file.lastModified() == 0 ? 0 : (newFile.lastModified() - file.lastModified() < 0 ? -1 : 1));
                }
            });

            // Delete everything past the newest keepSize files, unless it is still in use
            int i = keepSize;
            for (; i < sortedFiles.size(); i++) {
                File file = sortedFiles.get(i);
                // A file is deleted only when a keep set is given and lacks its absolute path, so
                // a null set deletes nothing.
                if (keepPaths != null && !keepPaths.contains(file.getAbsolutePath())) {
                    sortedFiles.get(i).delete();
                }
            }
        } catch (Throwable e) {
            // Any failure is swallowed here so trimCache still goes on to the remaining groups.
            e.printStackTrace();
        }

    }

    private List<CacheFileGroup> buildCacheGroups() {
        List<CacheFileGroup> groups = new ArrayList<>();

        // Calling the getters also creates any missing directory, so listing normally returns an
        // array, possibly empty.
        File flatAdDir = new File(getAdDir());
        File[] adFiles = flatAdDir.listFiles();
        groups.add(new CacheFileGroup(adFiles, VideoCacheConfig.getCacheCount()));

        File flatVideoDir = new File(getVideoDir());
        File[] videoFiles = flatVideoDir.listFiles();
        groups.add(new CacheFileGroup(videoFiles, VideoCacheConfig.getPreloadCount()));

        File flatImageDir = new File(getImageDir());
        File[] imageFiles = flatImageDir.listFiles();
        groups.add(new CacheFileGroup(imageFiles, VideoCacheConfig.getTimeout()));

        File flatTempDir = new File(getTempDir());
        File[] tempFiles = flatTempDir.listFiles();
        groups.add(new CacheFileGroup(tempFiles, VideoCacheConfig.getMaxSize()));

        return groups;
    }

    // Paths of files still used by open data sources or running download tasks
    private Set<String> collectKeptPaths() {
        Set<String> keepPaths = new HashSet<>();
        // Reads the shared static registries of live data sources and download tasks as they stand
        // at trim time.
        for (CachedMediaDataSource dataSource : CachedMediaDataSource.instances.values()) {
            if (dataSource != null && dataSource.getRequest() != null) {
                VideoConfig request = dataSource.getRequest();
                // Both the in-progress temp file and the finished file of each live request are
                // protected.
                keepPaths.add(FileUtils2.getTempFile(request.getVideoUrl(), request.getCacheKey()).getAbsolutePath());
                keepPaths.add(FileUtils2.getFile(request.getVideoUrl(), request.getCacheKey()).getAbsolutePath());
            }
        }
        for (DownloadTask2 task : TaskManager.tasks.values()) {
            if (task != null && task.getConfig() != null) {
                VideoConfig request = task.getConfig();
                keepPaths.add(FileUtils2.getTempFile(request.getVideoUrl(), request.getCacheKey()).getAbsolutePath());
                keepPaths.add(FileUtils2.getFile(request.getVideoUrl(), request.getCacheKey()).getAbsolutePath());
            }
        }
        return keepPaths;
    }
}
