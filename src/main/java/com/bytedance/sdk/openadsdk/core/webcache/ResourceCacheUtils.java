/*
 * Downloads the content behind the configured ad-source URL and keeps it in two static fields and
 * in a preferences store keyed by the URL's hash. preload works on a background executor. When the
 * configured URL matches lastUrl and a stored body is found, it runs the callback at once;
 * otherwise it downloads the URL, records the body and then runs the callback. WeakRunnable lets
 * that callback hold its target weakly, and replaceFirst is a standalone StringBuilder helper.
 */
package com.bytedance.sdk.openadsdk.core.webcache;

import android.text.TextUtils;

import com.bytedance.sdk.component.client.DownloadResponse;
import com.bytedance.sdk.component.download.callback.DownloadListener2;
import com.bytedance.sdk.component.download.cache.BaseRequest;
import com.bytedance.sdk.component.download.cache.UrlLoader;
import com.bytedance.sdk.component.thread.NamedRunnable;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.component.utils.HashUtils;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.device.CacheFactory;
import com.bytedance.sdk.openadsdk.core.network.AdLoadManager;
import com.bytedance.sdk.openadsdk.core.settings2.AdSourceConfig;
import com.common.decrypt_string;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class ResourceCacheUtils {
    /**
     * Shared by every preload call; set from the config URL when empty and again after each
     * successful download.
     */
    public static String lastUrl = "";
    /**
     * Holds the response body from the last download, or the value read back from preferences.
     */
    public static String cachedPath = "";

    public static void preload(final WeakRunnable callback) {

        AdSourceConfig config = AppContext.getSettings().getAdSourceConfig();
        final String url = config != null ? config.getUrl() : null;
        // With no configured URL there is nothing to fetch, and the callback is not run.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (TextUtils.isEmpty(lastUrl)) {
            lastUrl = url;
        }

        TaskExecutor.execute(new NamedRunnable(decrypt_string.decrypt(new int[]{27775,19,16,30,27,47,25,53,12})) {
            @Override
            public void run() {
                // The stored body is reused only for the same URL, compared ignoring case; a
                // changed config URL falls through to a new download.
                if (url != null && url.equalsIgnoreCase(lastUrl)) {
                    // After process start the static field is empty, so it is filled from
                    // preferences using the URL's hash as the key.
                    if (TextUtils.isEmpty(cachedPath)) {
                        String s = decrypt_string.decrypt(new int[]{50609,219,194,238,193,215,222,195,220});
                        String s1 = decrypt_string.decrypt(new int[]{2750});
                        cachedPath = CacheFactory.getPrefs(s).getString(HashUtils.hash(url), s1);
                    }

                    // Without a callback the code falls through and downloads again even when a
                    // body is already stored.
                    if (!TextUtils.isEmpty(cachedPath) && callback != null) {
                        callback.run();
                        return;
                    }
                }

                UrlLoader loader = AdLoadManager.getInstance().getNetClient().newRequestBuilder();

                loader.setUrl(url);
                Map<String, String> map = new HashMap<>();
                map.put(decrypt_string.decrypt(new int[]{1576,75,71,70,92,77,70,92,5,92,81,88,77}),
                        decrypt_string.decrypt(new int[]{51652,165,180,180,168,173,167,165,176,173,171,170,235,174,183,171,170,255,228,167,172,165,182,183,161,176,249,177,176,162,233,252}));

                loader.putHeaders(map);

                loader.enqueue(new DownloadListener2() {
                    @Override
                    public void onResponse(BaseRequest request, DownloadResponse downloadResponse) {
                        String cr = decrypt_string.decrypt(new int[]{5135,101,124,80,127,105,96,125,98});

                        try {
                            // The body and URL are recorded before the callback runs, so the
                            // callback can read cachedPath.
                            cachedPath = downloadResponse.getBody();
                            lastUrl = url;
                            if (callback != null) {
                                callback.run();
                            }
                            // Preferences are cleared first, so after this pair of calls the store
                            // holds just the entry for this URL's hash.
                            CacheFactory.getPrefs(cr).clear();
                            CacheFactory.getPrefs(cr).putString(HashUtils.hash(url), cachedPath);

                        } catch (Throwable e) {
                            String source = decrypt_string.decrypt(new int[]{17209,73,92,75,95,86,75,84,88,87,90,92,113,12});
                            String msg = decrypt_string.decrypt(new int[]{49853,233,233,234,216,223,235,212,216,202,254,209,212,216,211,201,157,135,157,210,211,237,220,218,216,251,212,211,212,206,213,216,217});

                            LogUtils.error(source, msg, e);
                        }
                    }

                    @Override
                    public void onFailure(BaseRequest request, IOException e) {
                        String source = decrypt_string.decrypt(new int[]{27169,82,68,79,69,1,77,64,79,69,72,79,70,1,81,64,70,68,1,75,82,1,68,83,83,78,83,27,1});
                        String msg = source + e.toString();
                        String tag = decrypt_string.decrypt(new int[]{41780,68,81,70,82,91,70,89,85,90,87,81,124,1});

                        LogUtils.debug(tag, msg);
                    }
                });
            }
        });
    }

    // Runs the wrapped runnable only while it is still reachable
    public static class WeakRunnable implements Runnable {
        private WeakReference<Runnable> ref;

        public WeakRunnable(Runnable it) {
            if (it != null) {
                ref = new WeakReference<>(it);
            }
        }

        @Override
        public void run() {
            Runnable it = null;
            if (ref != null) {
                it = ref.get();
            }

            String s = decrypt_string.decrypt(new int[]{26508,254,249,226,226,237,238,224,233,172,177,177,172,226,249,224,224,182,172});

            LogUtils.debug(decrypt_string.decrypt(new int[]{10096,28,1,29,4}), s + (it == null));
            if (it != null) {
                it.run();
            }
        }
    }

    /**
     * The first match is replaced wherever it occurs, including index 0. With "abc", target "a"
     * and target "b" both give a replacement.
     */
    public static void replaceFirst(StringBuilder sb, String target, String replacement) {
        if (sb == null || TextUtils.isEmpty(target)) {
            return;
        }
        // Only the first occurrence changes: with "aXaX", target "X" and replacement "Y", sb
        // becomes "aYaX". No match leaves sb untouched.
        int index = sb.indexOf(target);
        if (index >= 0) {
            sb.replace(index, index + target.length(), replacement);
        }
    }
}
