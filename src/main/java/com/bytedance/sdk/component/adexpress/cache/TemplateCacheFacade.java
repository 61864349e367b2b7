/*
 * Gives static access to the template cache: it starts the cache, clears it, and looks up
 * templates and their resource files. Key-value template items are read from TemplateCache3, and
 * their timestamps are refreshed and written back through TemplateCache2, usually on the
 * scheduler. prepareResponse resolves a request URL to a local file with three ordered lookups and
 * wraps the file in a WebResourceResponse. Along the way it records a numeric type showing which
 * lookup matched, or which listing lacked the URL. The JSON checks at the end only test that
 * required fields are present and non-empty.
 */
package com.bytedance.sdk.component.adexpress.cache;

import android.text.TextUtils;
import android.util.Pair;
import android.webkit.WebResourceResponse;

import com.bytedance.sdk.component.adexpress.image.AnimationScheduler;
import com.bytedance.sdk.component.adexpress.image.ImageLoader;
import com.bytedance.sdk.component.adexpress.model.AdTemplate;
import com.bytedance.sdk.component.adexpress.model.KeyValueItem;
import com.bytedance.sdk.component.adexpress.model.TemplateData;
import com.bytedance.sdk.component.thread.NamedRunnable;
import com.bytedance.sdk.component.utils.FileUtils;
import com.bytedance.sdk.component.utils.HashUtils;
import com.bytedance.sdk.component.utils.LogUtils;
import com.common.decrypt_string;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class TemplateCacheFacade {
    /**
     * Serialises the background writes made by persistAsync.
     */
    static Object lock = new Object();

    /**
     * Getting the singleton is enough: its constructor schedules the first background load.
     */
    public static void initCache() {
        TemplateCache.getInstance();
    }

    /**
     * Deletes the parent of the template directory when one exists, which removes the whole root
     * holding the cache, and otherwise the directory itself. Any error is swallowed.
     */
    public static void clearCache() {
        try {
            TemplateCacheStore.clearTemplate();
            File tmDir = TemplateCache.getTemplateDir();
            if (tmDir != null && tmDir.exists()) {
                if (tmDir.getParentFile() != null) {
                    FileUtils.delete(tmDir.getParentFile());
                } else {
                    FileUtils.delete(tmDir);
                }
            }
        } catch (Throwable e) {
            //ignore
        }
    }

    public static String getCacheKey() {
        return TemplateCache2.createTableSql();
    }

    public static void saveTemplate(TemplateData templateData) {
        TemplateCache3.getInstance().saveTemplate(templateData, templateData.saveMode);
    }

    /**
     * Returns the set straight away. When update is true, the timestamp refresh and save run later
     * on the scheduler, so the caller may see the old timestamps at first. A null or empty set is
     * returned untouched.
     */
    public static Set<KeyValueItem> loadItems(String id, boolean update) {
        final Set<KeyValueItem> items = TemplateCache3.getInstance().getTemplates(id);
        if (items != null && items.size() > 0) {
            if (update) {
                AnimationScheduler.schedule(new NamedRunnable(decrypt_string.decrypt(new int[]{52994, 119, 114,
                        102, 99, 118, 103, 86, 111, 114, 110, 86, 107, 111, 103})) {
                    @Override
                    public void run() {
                        touchItems(items);
                    }
                }, 5);
            } else {
                touchItems(items);
            }
        }
        return items;
    }

    /**
     * Each item gets the current time and is saved. An exception stops the loop, so any items
     * after it are left unsaved.
     */
    private static void touchItems(Set<KeyValueItem> items) {
        try {
            for (KeyValueItem item : items) {
                item.setTimestamp(System.currentTimeMillis());
                TemplateCache2.getInstance().saveTemplate(item, true);
            }
        } catch (Throwable e) {
            //ignore
        }
    }

    /**
     * Returns null for an empty id. A found item has its timestamp set at once, but the save
     * happens later through persistAsync.
     */
    public static KeyValueItem getTemplate(String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        KeyValueItem item = TemplateCache3.getInstance().getTemplate(id);
        if (item != null) {
            item.setTimestamp(System.currentTimeMillis());
            persistAsync(item);
        }
        return item;
    }

    /**
     * Does the same as getTemplate: the same lookup, timestamp refresh and deferred save.
     */
    public static KeyValueItem getCachedTemplate(String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        KeyValueItem item = TemplateCache3.getInstance().getTemplate(id);
        if (item != null) {
            item.setTimestamp(System.currentTimeMillis());
            persistAsync(item);
        }
        return item;
    }


    /**
     * Writes are scheduled and then done under the shared lock, so two persists for the same item
     * never interleave.
     */
    private static void persistAsync(final KeyValueItem item) {
        AnimationScheduler.schedule(new NamedRunnable(decrypt_string.decrypt(new int[]{62455, 130, 135, 147, 150,
                131, 146, 163, 154, 135, 155, 163, 158, 154, 146})) {
            @Override
            public void run() {
                synchronized (lock) {
                    TemplateCache2.getInstance().saveTemplate(item, true);
                }
            }
        }, 10);
    }

    public static AdTemplate getCurrentTemplate() {
        return TemplateCache.getInstance().getCurrentTemplate();
    }

    /**
     * An empty resId falls back to the top-level template name. Otherwise it returns the name of
     * the child stored under resId, or null when there is no current template, no children or no
     * such child.
     */
    public static String getTemplateId(String resId) {
        AdTemplate template = getCurrentTemplate();
        if (template == null) {
            return null;
        }
        if (TextUtils.isEmpty(resId)) {
            return getCurrentTemplateId();
        }
        Map<String, AdTemplate> children = template.getChildren();
        if (children == null || children.size() <= 0) {
            return null;
        }
        AdTemplate targetTemplate = children.get(resId);
        if (targetTemplate == null) {
            return null;
        }
        return targetTemplate.getName();
    }

    @Deprecated
    private static String getCurrentTemplateId() {
        AdTemplate template = getCurrentTemplate();
        if (template == null) {
            return null;
        }
        return template.getName();
    }

    public static boolean isTemplateLoaded() {
        return TemplateCache.getInstance().isLoaded();
    }

    /**
     * Lookups are tried in order: the resources of child tmId (type 1), the extra pair files (type
     * 3), then the top-level resources (type 2). The listing checks after them can overwrite that
     * type. For example, a pair-file hit with a tmId whose child does not list the URL reports 4
     * but is still served.
     */
    public static TemplateResourceResult prepareResponse(String url, ImageLoader.Response resp, String path, String tmId) {
        TemplateResourceResult responseInfo = new TemplateResourceResult();
        File localResFile = null;
        String logTag = decrypt_string.decrypt(new int[]{8836, 208, 208, 192, 253, 234, 229, 233, 237, 231});
        if (!TextUtils.isEmpty(tmId)) {
            localResFile = findResourceFileIn(tmId, url);
            if (localResFile != null) {
                responseInfo.setType(1);
            }
        }
        if (localResFile == null) {
            localResFile = findPairFile(url);
            if (localResFile != null) {
                responseInfo.setType(3);
            }
        }
        if (localResFile == null) {
            localResFile = findResourceFile(url);
            if (localResFile != null) {
                responseInfo.setType(2);
            }
        }
        // With a tmId, the check is whether the child lists the URL (type 4 if not). Without one,
        // it is whether the top-level resource list does (type 6 if not). These checks run whether
        // or not a file was found.
        if (!TextUtils.isEmpty(tmId)) {
            if (!hasResource(url, tmId)) {
                responseInfo.setType(4);
            }
        } else {
            if (!isResourceListed(url)) {
                responseInfo.setType(6);
            }
        }
        LogUtils.debug(logTag, decrypt_string.decrypt(new int[]{6588, 218, 213, 210, 221, 208, 156, 200, 197, 204, 217, 134})
                + responseInfo.getType());
        // The response uses the MIME type from resp. If opening the file or building the response
        // fails, the result is returned with no response set, just as when no file was found.
        if (localResFile != null) {
            try {
                WebResourceResponse webResp = new WebResourceResponse(resp.getType(), decrypt_string.decrypt(new int[]{21569, 52, 53, 39, 108, 121}), new FileInputStream(localResFile));
                responseInfo.setResponse(webResp);
                return responseInfo;
            } catch (Throwable e) {
                LogUtils.warn(logTag, decrypt_string.decrypt(new int[]{15074, 133, 135, 150, 194, 138, 150, 143, 142, 194, 181, 135, 128,
                        176, 135, 145, 141, 151, 144, 129, 135, 176, 135, 145, 146, 141, 140, 145, 135, 194, 135, 144, 144,
                        141, 144}), e);
            }
        }
        return responseInfo;
    }

    /**
     * Returns true only when the cache is loaded and the child stored under tmId lists a resource
     * whose URL equals path exactly.
     */
    private static boolean hasResource(String path, String tmId) {
        if (isTemplateLoaded()) {
            AdTemplate template = getCurrentTemplate();
            if (template != null) {
                Map<String, AdTemplate> children = template.getChildren();
                if (children.size() != 0) {
                    AdTemplate child = children.get(tmId);
                    if (child != null) {
                        List<AdTemplate.TemplateResource> resources = child.getResources();
                        for (AdTemplate.TemplateResource res : resources) {
                            if (res != null && TextUtils.equals(path, res.getUrl())) {
                                return true;
                            }
                        }

                    }
                }
            }
        }
        return false;
    }

    /**
     * Matches only the top-level resource list, not any child's list, and returns false until the
     * cache is loaded.
     */
    private static boolean isResourceListed(String path) {
        if (isTemplateLoaded()) {
            AdTemplate template = getCurrentTemplate();
            if (template != null) {
                List<AdTemplate.TemplateResource> resources = template.getResources();
                if (resources != null) {
                    for (AdTemplate.TemplateResource res : resources) {
                        if (res != null && TextUtils.equals(path, res.getUrl())) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * The local file is named by the hash of the resource URL. It is accepted only when the
     * resource's type field equals the file's MD5, so a partial or changed file is never served.
     */
    private static File findResourceFile(String path) {
        File targetFile = null;
        if (isTemplateLoaded()) {
            AdTemplate data = getCurrentTemplate();
            for (AdTemplate.TemplateResource res : data.getResources()) {
                if (!(res.getUrl() == null || !res.getUrl().equals(path))) {
                    String fileName = HashUtils.hash(res.getUrl());
                    File file = new File(TemplateCache.getTemplateDir(), fileName);
                    String md5 = HashUtils.fileMd5(file);
                    if (res.getType() != null && res.getType().equals(md5)) {
                        targetFile = file;
                    }
                    // only the first resource with a matching url is checked
                    break;
                }
            }
        }
        return targetFile;
    }

    /**
     * Each extra param pairs a file name (first) with a URL (second). The first pair whose URL
     * matches decides the result. Unlike the other lookups, this one does not check the loaded
     * flag or a checksum, only that the file stays inside the template directory.
     */
    private static File findPairFile(String path) {
        AdTemplate template = getCurrentTemplate();
        if (template == null) {
            return null;
        }
        AdTemplate.TemplateExtra extra = template.getExtra();
        if (extra == null) {
            return null;
        }
        List<Pair<String, String>> resources = extra.getParams();
        File targetFile = null;
        if (resources != null && resources.size() > 0) {
            Iterator<Pair<String, String>> iterator = resources.iterator();

            // The outer loop runs once: the inner loop scans for the first match and the return
            // ends the method.
            while (true) {
                while (iterator.hasNext()) {
                    Pair<String, String> pair = iterator.next();
                    if (pair.second != null && ((String) pair.second).equals(path)) {
                        File baseDir = TemplateCache.getTemplateDir();
                        File candidate = new File(baseDir, (String) pair.first);
                        // A file name such as one containing ".." that resolves outside the
                        // template directory is rejected and null is returned.
                        if (isInsideDir(baseDir, candidate)) {
                            targetFile = candidate;
                        }
                        break;
                    }
                }
                return targetFile;

            }
        }

        return targetFile;
    }

    /**
     * Compares canonical paths and adds a trailing separator to the base. This way a sibling such
     * as "/x/dir2" does not pass as inside "/x/dir". Failing to resolve a path counts as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = new File(dir == null ? "" : dir.getPath()).getCanonicalPath();
            String target = file.getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Works like findResourceFile, but scans only the resources of child tmId. Only the first
     * resource whose URL matches is checked against the file's MD5.
     */
    private static File findResourceFileIn(String tmId, String path) {

        AdTemplate adTemplate = getCurrentTemplate();
        String logTag = decrypt_string.decrypt(new int[]{56130, 22, 22, 6, 59, 44, 35, 47, 43, 33});
        if (adTemplate == null || !isTemplateLoaded()) {
            LogUtils.debug(logTag, decrypt_string.decrypt(new int[]{34334, 119, 109, 62, 112, 107, 114, 114}));
            return null;
        }
        Map<String, AdTemplate> children = adTemplate.getChildren();
        if (children.size() == 0) {
            LogUtils.debug(logTag, decrypt_string.decrypt(new int[]{17758, 51, 63, 46, 126, 55, 45, 126, 59, 51, 46, 42, 39}));
            return null;
        }
        File targetFile = null;
        AdTemplate child = children.get(tmId);
        if (child != null) {
            Iterator<AdTemplate.TemplateResource> iterator = child.getResources().iterator();

            AdTemplate.TemplateResource res;
            // Loops until a resource with a URL equal to path is found, and returns null if the
            // list runs out first.
            do {
                if (!iterator.hasNext()) {
                    return targetFile;
                }

                res = iterator.next();
            } while (res.getUrl() == null || !res.getUrl().equals(path));

            String fileName = HashUtils.hash(res.getUrl());
            File file = new File(TemplateCache.getTemplateDir(), fileName);
            String md5 = HashUtils.fileMd5(file);
            if (res.getType() != null && res.getType().equals(md5)) {
                targetFile = file;
            }
            return targetFile;
        } else {
            return targetFile;
        }
    }


    /**
     * Valid when the object has the required key and its value's string form is non-empty. The
     * value's type is not checked.
     */
    public static boolean isValidTemplate(JSONObject obj) {
        if (obj == null) {
            return false;
        }
        Object target = obj.opt(decrypt_string.decrypt(new int[]{31188, 160, 177, 185, 164, 184, 181, 160, 177, 139, 132,
                184, 161, 179, 189, 186}));
        if (target == null || TextUtils.isEmpty(target.toString())) {
            return false;
        }
        return true;
    }

    /**
     * Applies the same presence test as isValidTemplate, but to a different key.
     */
    public static boolean isValidAlternateTemplate(JSONObject obj) {
        if (obj == null) {
            return false;
        }
        Object content = obj.opt(decrypt_string.decrypt(new int[]{36874, 114, 94, 111, 103, 122, 102, 107, 126, 111}));
        if (content == null || TextUtils.isEmpty(content.toString())) {
            return false;
        }
        return true;
    }

    /**
     * Requires a non-empty array where every element is an object whose required key holds a
     * non-empty value. A single null element or a missing value fails the whole check, and so does
     * any exception.
     */
    public static boolean isValidFullScreenTemplate(JSONObject obj) {
        if (obj == null) {
            return false;
        }
        JSONArray rawWebList = obj.optJSONArray(decrypt_string.decrypt(new int[]{23890, 49, 32, 55, 51, 38, 59, 36, 55, 33}));
        try {
            if (rawWebList == null || rawWebList.length() <= 0) {
                return false;
            }
            for (int i = 0; i < rawWebList.length(); i++) {
                JSONObject itemObj = rawWebList.optJSONObject(i);
                if (itemObj != null) {
                    Object value = itemObj.opt(decrypt_string.decrypt(new int[]{15084, 152, 137, 129, 156, 128, 141, 152, 137, 179, 188, 128,
                            153, 139, 133, 130}));
                    if (value == null || TextUtils.isEmpty(value.toString())) {
                        return false;
                    }
                } else {
                    return false;
                }
            }
            return true;
        } catch (Throwable throwable) {
            return false;
        }
    }
}
