/*
 * Manages an on-disk cache of ad templates and the resource files they list, under a directory
 * that each subclass supplies through getCacheDir. Each resource is stored under a file name made
 * by hashing its URL, so validation, download, rollback and deletion all find the same file from
 * the URL alone. The compute methods compare a cached template with a server one and re-download,
 * through downloadAndVerify, resources found only in the cache. They return the resources found
 * only on the server for the caller to fetch, or null when a re-download fails. Static helpers
 * compare version strings held in getType to decide whether a template needs an update, and also
 * write or delete template files.
 */
package com.bytedance.sdk.component.adexpress.cache;

import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.sdk.component.adexpress.template.storage.AdExpressManager;
import com.bytedance.sdk.component.adexpress.model.AdTemplate;
import com.bytedance.sdk.component.client.DownloadResponse;
import com.bytedance.sdk.component.download.cache.ResumableDownload;
import com.bytedance.sdk.component.utils.HashUtils;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.component.utils.ZipUtils;
import com.common.decrypt_string;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class TemplateResourceManager {

    /**
     * Every cache path in this class resolves against this directory, and it is fetched again on
     * each use, so it should return the same location on every call.
     */
    public abstract File getCacheDir();

    protected boolean areMapResourcesValid(Map<String, AdTemplate> templateMap) {
        String tag = decrypt_string.decrypt(new int[]{52485, 85, 105, 100, 124, 70, 106, 104, 117, 106, 107, 96, 107, 113, 64, 107, 98, 108, 107, 96, 70, 100, 102, 109, 96, 72, 100, 107, 100, 98, 96, 119});
        // A null or empty map counts as invalid, so a template with no children never passes.
        if (templateMap == null || templateMap.size() == 0) {
            LogUtils.log(tag, decrypt_string.decrypt(new int[]{35498, 199, 203, 218, 138, 195, 217, 138, 204, 203, 198, 217, 207}));
            return false;
        } else {
            for (String key : templateMap.keySet()) {
                AdTemplate adTemplate = templateMap.get(key);
                // Null children are skipped, but one child whose resources fail the check is
                // enough to return false for the whole map.
                if (adTemplate != null) {
                    if (!areResourcesValid(adTemplate.getResources())) {
                        LogUtils.log(tag, decrypt_string.decrypt(new int[]{55616, 50, 37, 51, 47, 53, 50, 35, 37, 51, 96, 41, 51, 96, 38, 33, 44, 51, 37}));
                        return false;
                    }
                }
            }
            return true;
        }
    }

    // Every resource must exist in the cache directory and match its expected hash.
    protected boolean areResourcesValid(List<AdTemplate.TemplateResource> resources) {
        // An empty resource list is treated as invalid, not as trivially valid, so a child with no
        // resources fails areMapResourcesValid.
        if (resources == null || resources.size() <= 0 || getCacheDir() == null) {
            return false;
        }
        for (AdTemplate.TemplateResource resource : resources) {
            // The cached file's name is the hash of the URL, the same name downloadAndVerify
            // passes to the downloader.
            String fileName = HashUtils.hash(resource.getUrl());
            if (TextUtils.isEmpty(fileName)) {
                return false;
            }
            File targetFile = new File(getCacheDir(), fileName);
            // The MD5 is computed before the existence check, and the result is compared with the
            // value returned by getType, so a missing or null type also fails.
            String md5 = HashUtils.fileMd5(targetFile);
            if (!targetFile.exists() || !targetFile.isFile() || resource.getType() == null || !resource.getType().equals(md5)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks only that each param's first value names an existing regular file in the cache
     * directory; content is not hashed here.
     */
    protected boolean arePairFilesValid(AdTemplate.TemplateExtra extra) {
        if (extra == null || getCacheDir() == null) {
            return false;
        }
        List<Pair<String, String>> params = extra.getParams();
        // Null or empty params pass as long as extra and the cache directory are non-null.
        if (params != null && params.size() > 0) {
            for (Pair<String, String> param : params) {
                File file = new File(getCacheDir(), (String) param.first);
                if (!file.exists() || !file.isFile()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Requires a non-null cacheTemplate with a non-null children map, because getChildren().size()
     * is read before any check.
     */
    public List<AdTemplate.TemplateResource> computeResourceDiff(AdTemplate cacheTemplate, AdTemplate netTemplate) {
        Map<String, AdTemplate> cacheChildren = cacheTemplate.getChildren();
        List<AdTemplate.TemplateResource> needDownloadResources = new ArrayList<>();
        List<AdTemplate.TemplateResource> needVerifyResources = new ArrayList<>();
        List<AdTemplate.TemplateResource> shouldDeleteAfterVerifyResources = new ArrayList<>();
        String logTag = decrypt_string.decrypt(new int[]{37724, 12, 48, 61, 37, 31, 51, 49, 44, 51, 50, 57, 50, 40, 25, 50, 59, 53, 50, 57, 31, 61, 63, 52, 57, 17, 61, 50, 61, 59, 57, 46});
        // Empty cache: every resource of every non-null server child must be downloaded, and there
        // is nothing to re-verify.
        if (cacheChildren.size() == 0) {
            if (netTemplate != null && netTemplate.getChildren().size() != 0) {
                Map<String, AdTemplate> children = netTemplate.getChildren();
                for (String key : children.keySet()) {
                    AdTemplate child = children.get(key);
                    if (child != null) {
                        needDownloadResources.addAll(child.getResources());
                        LogUtils.log(logTag, decrypt_string.decrypt(new int[]{26909, 121, 120, 113, 120, 105, 120, 92, 113, 113}));
                    }
                }
            }
        } else if (netTemplate == null || netTemplate.getChildren().size() == 0) {
            if (cacheChildren.size() != 0) {
                for (String key2 : cacheChildren.keySet()) {
                    AdTemplate child2 = cacheChildren.get(key2);
                    if (child2 != null) {
                        needVerifyResources.addAll(child2.getResources());
                        LogUtils.log(logTag, decrypt_string.decrypt(new int[]{12149, 0, 5, 17, 20, 1, 16, 52, 25, 25}));
                    }
                }
            }
        } else {
            // Only cached keys are walked, so a child present on the server alone adds nothing
            // here.
            Map<String, AdTemplate> children2 = netTemplate.getChildren();
            for (String key3 : cacheChildren.keySet()) {
                AdTemplate cache = cacheChildren.get(key3);
                AdTemplate server = children2.get(key3);
                // A child the server dropped has all its resources re-downloaded; a child missing
                // from the cache map but present on the server is queued for download.
                if (server == null && cache != null) {
                    needVerifyResources.addAll(cache.getResources());
                } else if (cache == null && server != null) {
                    needDownloadResources.addAll(server.getResources());
                } else if (cache != null) {
                    for (AdTemplate.TemplateResource resource : cache.getResources()) {
                        // Cached resources missing on the server are re-downloaded only when both
                        // URL and type are set.
                        if (resource != null && !server.getResources().contains(resource) && resource.getType() != null && resource.getUrl() != null) {
                            needVerifyResources.add(resource);
                        }
                    }
                    // Server resources not already cached are returned to the caller for download.
                    for (AdTemplate.TemplateResource resource2 : server.getResources()) {
                        if (resource2 != null && !cache.getResources().contains(resource2)) {
                            needDownloadResources.add(resource2);
                        }
                    }
                }
            }
        }
        // Re-downloads happen before the result is returned. A failure rolls back its own files
        // and makes the whole result null, not an empty list.
        if (!downloadAndVerify(needVerifyResources, shouldDeleteAfterVerifyResources)) {
            LogUtils.log(logTag, decrypt_string.decrypt(new int[]{59917, 105, 98, 122, 99, 97, 98, 108, 105, 45, 104, 127, 127, 98, 127}));
            return null;
        }
        return needDownloadResources;
    }

    // Re-downloads each resource; on the first failure all resources handled so far are removed again.
    private boolean downloadAndVerify(List<AdTemplate.TemplateResource> needVerifyResources, List<AdTemplate.TemplateResource> shouldDeleteAfterVerifyResources) {
        for (AdTemplate.TemplateResource resource : needVerifyResources) {
            String url = resource.getUrl();
            String fileName = HashUtils.hash(url);
            File targetFile = new File(getCacheDir(), fileName);
            // The temporary sibling name is the target path plus a suffix from decrypt_string, the
            // same construction the delete methods use.
            File tempFile = new File(targetFile + decrypt_string.decrypt(new int[]{61417, 199, 157, 132, 153}));
            // Both the target and its temporary sibling are removed first, so the download starts
            // from nothing; delete failures are swallowed.
            if (targetFile.exists()) {
                try {
                    targetFile.delete();
                } catch (Throwable th2) {
                }
            }
            if (tempFile.exists()) {
                try {
                    tempFile.delete();
                } catch (Throwable th3) {
                }
            }
            ResumableDownload resumableDownload = AdExpressManager.getInstance().getDownloadFactory().createDownload();
            resumableDownload.setUrl(url);
            resumableDownload.init(getCacheDir().getAbsolutePath(), fileName);
            DownloadResponse response = resumableDownload.execute();
            // The resource joins the rollback list before its response is checked, so a failed
            // download also has its partial file deleted.
            shouldDeleteAfterVerifyResources.add(resource);
            // With an empty input list the loop never runs and the method returns true.
            if (response == null || !response.isSuccess() || response.getTargetFile() == null || !response.getTargetFile().exists()) {
                deleteStaleResourceFiles(shouldDeleteAfterVerifyResources);
                LogUtils.log(decrypt_string.decrypt(new int[]{35818, 186, 134, 139, 147, 169, 133, 135, 154, 133, 132, 143, 132, 158, 175, 132, 141, 131, 132, 143, 169, 139, 137, 130, 143, 167, 139, 132, 139, 141, 143, 152}), decrypt_string.decrypt(new int[]{63623, 245, 226, 230, 235, 235, 254, 167, 227, 232, 240, 233, 235, 232, 230, 227, 167, 226, 245, 245, 232, 245}));
                return false;
            }
        }
        return true;
    }

    /**
     * Same logic as computeResourceDiff, but applied to the templates' own top-level resource
     * lists, not their children. cacheTemplate must be non-null.
     */
    public List<AdTemplate.TemplateResource> computeAddedResources(AdTemplate cacheTemplate, AdTemplate netTemplate) {
        List<AdTemplate.TemplateResource> needDownloadResources = new ArrayList<>();
        List<AdTemplate.TemplateResource> needVerifyResources = new ArrayList<>();
        List<AdTemplate.TemplateResource> shouldDeleteAfterVerifyResources = new ArrayList<>();
        String logTag = decrypt_string.decrypt(new int[]{29682, 162, 158, 147, 139, 177, 157, 159, 130, 157, 156, 151, 156, 134, 183, 156, 149, 155, 156, 151, 177, 147, 145, 154, 151, 191, 147, 156, 147, 149, 151, 128});
        // A null or resource-less server template re-downloads all cached resources; this branch
        // is tested before the empty-cache one.
        if (netTemplate == null || netTemplate.getResources().isEmpty()) {
            needVerifyResources.addAll(cacheTemplate.getResources());
            LogUtils.log(logTag, decrypt_string.decrypt(new int[]{2435, 239, 236, 226, 231, 215, 230, 238, 243, 239, 226, 247, 230, 163, 246, 243, 231, 226, 247, 230, 178}));
        } else if (cacheTemplate.getResources().isEmpty()) {
            needDownloadResources.addAll(netTemplate.getResources());
            LogUtils.log(logTag, decrypt_string.decrypt(new int[]{37776, 252, 255, 241, 244, 196, 245, 253, 224, 252, 241, 228, 245, 176, 229, 224, 244, 241, 228, 245, 162}));
        } else {
            // For example, cache {A,B} and server {B,C}: A is re-downloaded, provided its URL and
            // type are non-null, and C is returned for download.
            for (AdTemplate.TemplateResource localResource : cacheTemplate.getResources()) {
                if (!netTemplate.getResources().contains(localResource) && localResource != null && localResource.getUrl() != null && localResource.getType() != null) {
                    needVerifyResources.add(localResource);
                }
            }
            for (AdTemplate.TemplateResource serverResource : netTemplate.getResources()) {
                if (!cacheTemplate.getResources().contains(serverResource)) {
                    needDownloadResources.add(serverResource);
                }
            }
            LogUtils.log(logTag, decrypt_string.decrypt(new int[]{37746, 30, 29, 19, 22, 38, 23, 31, 2, 30, 19, 6, 23, 82, 7, 2, 22, 19, 6, 23, 65}));
        }
        // Unlike computeResourceDiff, a failure here returns null without logging its own message.
        if (!downloadAndVerify(needVerifyResources, shouldDeleteAfterVerifyResources)) {
            return null;
        }
        return needDownloadResources;
    }

    /**
     * For each resource, deletes the hashed target file and its temporary sibling and ignores
     * delete errors. A null or empty list does nothing.
     */
    public void deleteResourceFiles(List<AdTemplate.TemplateResource> resources) {
        if (resources != null && !resources.isEmpty()) {
            for (AdTemplate.TemplateResource item : resources) {
                String fileName = HashUtils.hash(item.getUrl());
                File targetFile = new File(getCacheDir(), fileName);
                File tempFile = new File(targetFile + decrypt_string.decrypt(new int[]{26157, 3, 89, 64, 93}));
                if (targetFile.exists()) {
                    try {
                        targetFile.delete();
                    } catch (Throwable th) {
                    }
                }
                if (tempFile.exists()) {
                    try {
                        tempFile.delete();
                    } catch (Throwable th2) {
                    }
                }
            }
        }
    }

    /**
     * Downloads an archive and extracts it into the cache directory, returning false when the
     * download fails or extraction throws.
     */
    public boolean downloadAndUnzip(String url) {
        String fileName = HashUtils.hash(url);
        StringBuilder sb = new StringBuilder();
        sb.append(fileName);
        sb.append(decrypt_string.decrypt(new int[]{61886, 144, 196, 215, 206}));
        // The download lands in the cache directory under the hashed URL plus a decoded suffix, so
        // it does not collide with plain resource files.
        File unzipDirectory = new File(getCacheDir().getAbsoluteFile(), sb.toString());
        ResumableDownload resumableDownload = AdExpressManager.getInstance().getDownloadFactory().createDownload();
        resumableDownload.setUrl(url);
        // The downloader receives the parent directory and the file name separately, as in
        // downloadAndVerify.
        resumableDownload.init(unzipDirectory.getParent(), unzipDirectory.getName());
        DownloadResponse response = resumableDownload.execute();
        if (response == null || !response.isSuccess() || response.getTargetFile() == null || !response.getTargetFile().exists()) {
            return false;
        }
        File downloadedZipFile = response.getTargetFile();
        try {
            // Entries are extracted into the cache directory itself, not into a folder named after
            // the archive. The archive is deleted only after a successful unzip.
            ZipUtils.unzip(downloadedZipFile.getAbsolutePath(), unzipDirectory.getParent());
            if (downloadedZipFile.exists()) {
                downloadedZipFile.delete();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Forwards progress to the listener registered on the AdExpressManager singleton, and does
     * nothing when none is set.
     */
    public void reportProgress(int progress) {
        if (AdExpressManager.getInstance().getProgressListener() != null) {
            AdExpressManager.getInstance().getProgressListener().onProgress(progress);
        }
    }

    /**
     * Used by downloadAndVerify to undo the downloads of a failed batch, removing each hashed file
     * and its temporary sibling.
     */
    public void deleteStaleResourceFiles(List<AdTemplate.TemplateResource> resources) {
        if (resources != null && !resources.isEmpty()) {
            for (AdTemplate.TemplateResource item : resources) {
                String fileName = HashUtils.hash(item.getUrl());
                File targetFile = new File(getCacheDir(), fileName);
                File tempFile = new File(targetFile + decrypt_string.decrypt(new int[]{18015, 113, 43, 50, 47}));
                if (targetFile.exists()) {
                    try {
                        targetFile.delete();
                    } catch (Throwable th) {
                    }
                }
                if (tempFile.exists()) {
                    try {
                        tempFile.delete();
                    } catch (Throwable th2) {
                    }
                }
            }
        }
    }

    // Writes to a temporary file first and then renames it over the target.
    public static void saveTemplateText(File cacheDir, AdTemplate template, String fileName) {
        if (template != null) {
            String tempJson = template.toJsonString();
            if (!TextUtils.isEmpty(tempJson)) {
                File target = new File(cacheDir, fileName);
                // A stale temporary file from an earlier write is removed first so the new content
                // does not mix with it.
                File temp = new File(target + decrypt_string.decrypt(new int[]{32526, 32, 122, 99, 126}));
                if (temp.exists()) {
                    temp.delete();
                }
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(temp);
                    // The charset name comes from decrypt_string; any exception from encoding,
                    // writing or renaming is logged and the method returns normally.
                    fos.write(tempJson.getBytes(decrypt_string.decrypt(new int[]{36329, 156, 157, 143, 196, 209})));
                    // The old target is deleted before the rename, since File.renameTo may not
                    // replace an existing file.
                    if (target.exists()) {
                        target.delete();
                    }
                    temp.renameTo(target);
                } catch (Throwable th) {
                    LogUtils.logException(decrypt_string.decrypt(new int[]{59968, 16, 44, 33, 57, 3, 47, 45, 48, 47, 46, 37, 46, 52, 5, 46, 39, 41, 46, 37, 3, 33, 35, 40, 37, 13, 33, 46, 33, 39, 37, 50}), decrypt_string.decrypt(new int[]{52893, 235, 248, 239, 238, 244, 242, 243, 189, 238, 252, 235, 248, 189, 248, 239, 239, 242, 239, 174}), th);
                } finally {
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e2) {
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns true when the local copy is missing or lacks a version, or when the server's
     * top-level or child versions are newer. Any exception yields false.
     */
    public static boolean needsUpdate(AdTemplate localTemplate, AdTemplate serverTemplate) {
        String tag = decrypt_string.decrypt(new int[]{48767, 47, 19, 30, 6, 60, 16, 18, 15, 16, 17, 26, 17, 11, 58, 17, 24, 22, 17, 26, 60, 30, 28, 23, 26, 50, 30, 17, 30, 24, 26, 13});
        try {
            // Checks run in order. For example, a local template with an empty type returns true
            // even when serverTemplate is null.
            if (localTemplate == null) {
                return true;
            }
            if (TextUtils.isEmpty(localTemplate.getType())) {
                return true;
            }
            // With no server template to compare against, a valid local copy is kept.
            if (serverTemplate == null) {
                return false;
            }
            // A newer server version decides at once. An equal or older one falls through to the
            // child comparison, not to false.
            if (isVersionNewer(localTemplate.getType(), serverTemplate.getType())) {
                return true;
            }
            Map<String, AdTemplate> localChildren = localTemplate.getChildren();
            Map<String, AdTemplate> serverChildren = serverTemplate.getChildren();
            // Empty local children need an update only if the server has some; empty server
            // children never trigger one.
            if (localChildren.isEmpty()) {
                LogUtils.log(tag, decrypt_string.decrypt(new int[]{63430, 169, 170, 162, 230, 163, 168, 161, 175, 168, 163, 230, 175, 181, 230, 163, 171, 182, 178, 191}));
                return !serverChildren.isEmpty();
            } else if (serverChildren.isEmpty()) {
                return false;
            } else {
                boolean isMapVersionDifferent = isMapVersionDifferent(localChildren, serverChildren);
                StringBuilder sb = new StringBuilder();
                sb.append(decrypt_string.decrypt(new int[]{14344, 125, 120, 108, 105, 124, 109, 50}));
                sb.append(isMapVersionDifferent);
                LogUtils.log(tag, sb.toString());
                return isMapVersionDifferent;
            }
        } catch (Throwable th) {
            LogUtils.log(tag, th.getMessage());
            return false;
        }
    }

    /**
     * Returns true for different child counts, a server key missing locally, or a newer child
     * version. It stops with false at the first null server entry.
     */
    private static boolean isMapVersionDifferent(Map<String, AdTemplate> localChildren, Map<String, AdTemplate> serverChildren) {
        // For example, two local children and three server children return true without comparing
        // any versions.
        if (localChildren.size() != serverChildren.size()) {
            return true;
        }
        for (String key : serverChildren.keySet()) {
            AdTemplate localChild = localChildren.get(key);
            if (localChild == null) {
                return true;
            }
            AdTemplate serverChild = serverChildren.get(key);
            // A null server child ends the whole check with false, leaving later keys unexamined.
            if (serverChild == null) {
                return false;
            }
            if (isVersionNewer(localChild.getType(), serverChild.getType())) {
                return true;
            }
        }
        return false;
    }

    // Compares the versions part by part; a longer part counts as the larger number.
    private static boolean isVersionNewer(String localVersion, String serverVersion) {
        // Both versions are split with the same decoded pattern; a null version throws, which
        // needsUpdate catches.
        String regex = decrypt_string.decrypt(new int[]{50750, 98, 16});
        String[] svr = serverVersion.split(regex);
        String[] local = localVersion.split(regex);
        int minLen = Math.min(svr.length, local.length);
        for (int i = 0; i < minLen; i++) {
            // Length is compared before text, so with equal earlier parts "10" beats "9" even
            // though "10" sorts first as a string.
            int diff = svr[i].length() - local[i].length();
            if (diff != 0) {
                return diff > 0;
            }
            // Parts of equal length compare lexicographically, which matches numeric order for
            // digit strings without leading signs.
            int diff2 = svr[i].compareTo(local[i]);
            if (diff2 > 0) {
                return true;
            }
            if (diff2 < 0) {
                return false;
            }
            // When all shared parts are equal, the version with more parts is newer. For example,
            // server "1 2 3" beats local "1 2", but not the reverse.
            if (i == minLen - 1) {
                return svr.length > local.length;
            }
        }
        return false;
    }

    /**
     * Compares only the top-level version against a bare server version string, with no child
     * checks. An empty server version returns false and a missing local template returns true.
     */
    @Deprecated
    public static boolean isTemplateOutdated(AdTemplate currentTemplate, String serverVersion) {
        try {
            if (currentTemplate == null || TextUtils.isEmpty(currentTemplate.getType())) {
                return true;
            }
            if (TextUtils.isEmpty(serverVersion)) {
                return false;
            }
            return isVersionNewer(currentTemplate.getType(), serverVersion);
        } catch (Throwable th) {
            return false;
        }
    }

    /**
     * Deletes the template file and each resource's hashed file but not their temporary siblings.
     * A null template or cache directory does nothing.
     */
    public static void deleteTemplateFiles(File cacheDir, AdTemplate template, String fileName) {
        String tag = decrypt_string.decrypt(new int[]{19308, 60, 0, 13, 21, 47, 3, 1, 28, 3, 2, 9, 2, 24, 41, 2, 11, 5, 2, 9, 47, 13, 15, 4, 9, 33, 13, 2, 13, 11, 9, 30});
        if (template != null && cacheDir != null) {
            try {
                // Delete errors are logged per file, so one failure does not stop the removal of
                // the rest.
                new File(cacheDir, fileName).delete();
            } catch (Throwable th) {
                LogUtils.log(tag, decrypt_string.decrypt(new int[]{64203, 168, 167, 174, 170, 185, 227, 226, 235, 187, 160, 172, 161, 184, 164, 165, 235, 191, 170, 185, 172, 174, 191, 235, 174, 185, 185, 164, 185}));
            }
            if (template.getResources() != null) {
                // Resource files are located by hashing each URL, matching the names used when
                // they were downloaded.
                for (AdTemplate.TemplateResource file : template.getResources()) {
                    try {
                        File tempFile = new File(cacheDir, HashUtils.hash(file.getUrl()));
                        tempFile.delete();
                    } catch (Throwable th2) {
                        LogUtils.log(tag, decrypt_string.decrypt(new int[]{46117, 70, 73, 64, 68, 87, 13, 12, 5, 87, 64, 86, 74, 80, 87, 70, 64, 5, 81, 68, 87, 66, 64, 81, 5, 64, 87, 87, 74, 87}));
                    }
                }
            }
        }
    }
}
