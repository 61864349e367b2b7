/*
 * Decides how to open an ad's deep link, either by handing it to a plugin or by opening a returned
 * URL with an Intent, based on the ad's event data. open() picks the path from the event data's
 * kind, and resolveStatus decides whether the plugin path applies. Both load paths first show a
 * centered loading toast, then request link data through the shared ad loader with an
 * OpenListener. Each result path cancels the shared toast field and reports to the optional
 * OpenCallback. The builder-style setters for tag, type and dialog permission must be called
 * before open(), because the listeners read them later.
 */
package com.bytedance.sdk.openadsdk.core.action.click.handler;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.bytedance.sdk.component.utils.ActivityLauncher;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.AdLoader;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.action.handler.PluginLoader;
import com.bytedance.sdk.openadsdk.core.device.AdTypeHelper;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.settings2.EventData2;
import com.bytedance.sdk.openadsdk.core.event.AdEventManager;
import com.bytedance.sdk.openadsdk.core.event.AdEventReporter;
import com.bytedance.sdk.openadsdk.helper.ThreadUtils2;
import com.common.decrypt_string;

import org.json.JSONObject;

public class DeepLinkOpener {
    /**
     * Volatile, so a value written through setEnabled on one thread is visible to isEnabled on any
     * other thread.
     */
    private static volatile boolean sEnabled = false;

    public static boolean isEnabled() {
        return sEnabled;
    }

    public static void setEnabled(boolean enabled) {
        sEnabled = enabled;
    }

    final AdInfo adInfo;
    private final Context context;
    /**
     * Filled from adInfo on the first open() call and reused afterwards. resolveStatus reads
     * adInfo.getEventData() again instead of using this field.
     */
    private EventData2 eventData;
    /**
     * Only used when adInfo is not a valid ad, to build the event tag through
     * AdUtils2.getAdTypeName.
     */
    private int type;
    String tag;
    /**
     * Current loading toast. showLoadingToast replaces it on the main thread, and the success,
     * error and openUrl paths cancel it.
     */
    Toast toast;
    boolean allowDialog;

    public DeepLinkOpener(AdInfo adInfo, Context context) {
        this.adInfo = adInfo;
        this.context = context;
    }

    public DeepLinkOpener setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public DeepLinkOpener setType(int type) {
        this.type = type;
        return this;
    }

    public DeepLinkOpener setAllowDialog(boolean allowDialog) {
        this.allowDialog = allowDialog;
        return this;
    }

    /**
     * Returns true when a load was started or the case is treated as handled, and false when the
     * caller should fall back. Example: kind 2, resolveStatus gives 1 and the name is non-empty,
     * so loadDeepLinkAd starts with delay 2000 and this returns true.
     */
    public boolean open(OpenCallback callback) {
        if (eventData == null) {
            eventData = adInfo != null ? adInfo.getEventData() : null;
        }
        if (eventData == null) {
            return false;
        }
        int status;
        switch (eventData.getKind()) {
            case 1:
                if (!allowDialog) {
                    return false;
                }
                // Because of short-circuit evaluation, resolveStatus runs only for a non-empty
                // description. Then true needs status 2, meaning a plugin load has started. An
                // empty description returns true without starting any load.
                if (!TextUtils.isEmpty(eventData.getDescription()) && resolveStatus(callback) != 2) {
                    return false;
                }
                return true;
            case 2:
                // Status 0 means the case cannot be handled, and 2 means a plugin load is already
                // running. Status 1 falls through to the direct deep-link path, which also
                // requires a non-empty name.
                status = resolveStatus(callback);
                if (status == 0) {
                    return false;
                }
                if (status == 2) {
                    return true;
                }

                if (TextUtils.isEmpty(eventData.getName())) {
                    return false;
                }
                loadDeepLinkAd(callback, eventData, 2000);
                return true;
            default:
                return false;
        }
    }

    /**
     * @return 0 无法处理；1 不走插件加载；2 已发起插件加载
     */
    private int resolveStatus(OpenCallback callback) {
        // Returns 1 when the level is not 1 or the plugin loader is unsupported. A level-1 ad with
        // plugin support needs a non-empty tag, or it gets 0. Returns 2 only after loadPluginAd
        // has been called, so callers must not start a second load.
        if (adInfo == null) {
            return 0;
        }

        EventData2 eventData = this.adInfo.getEventData();
        if (eventData == null) {
            return 0;
        }

        if (eventData.getLevel() != 1) {
            return 1;
        }

        if (!PluginLoader.getInstance().isSupported()) {
            return 1;
        }

        if (TextUtils.isEmpty(eventData.getTag())) {
            // 广告数据信息不完整
            return 0;
        }

        loadPluginAd(callback, eventData);
        return 2;
    }

    /**
     * 请求数据后交由 PluginLoader 处理
     */
    private void loadPluginAd(OpenCallback callback, EventData2 eventData) {
        showLoadingToast();

        // Overrides success to pass the response's URL and package to PluginLoader instead of
        // launching an Intent. Errors keep the shared OpenListener handling.
        OpenListener listener = new OpenListener(callback, eventData, this.toast) {
            @Override
            public void onSuccess(JSONObject data) {
                final String url = data.optString(decrypt_string.decrypt(new int[]{34149, 16, 22, 0, 23, 43, 4, 8, 0}));
                final String pkg = data.optString(decrypt_string.decrypt(new int[]{22646, 6, 23, 2, 30}));

                if (TextUtils.isEmpty(url)) {
                    // An empty URL is routed to onError with code 605, so it gets the same failure
                    // handling as loader errors: code 0, toast cancelled, callback notified.
                    onError(605, decrypt_string.decrypt(new int[]{36384, 0, 85, 83, 69, 82, 110, 65, 77, 69, 0, 79, 82, 0, 80, 65, 84, 72, 0, 73, 83, 0, 78, 85, 76, 76, 1}));
                    return;
                }

                if (DeepLinkOpener.this.toast != null) {
                    DeepLinkOpener.this.toast.cancel();
                }

                PluginLoader.getInstance().open(DeepLinkOpener.this.adInfo, url, pkg,
                        callback, DeepLinkOpener.this.tag, DeepLinkOpener.this.allowDialog);
            }
        };

        // Differs from loadDeepLinkAd only in passing the constant 1 instead of 2 and a fixed 2000
        // instead of a caller-given delay.
        AppContext.getAdLoader().loadAd(eventData,
                this.adInfo.getProgress(),
                this.adInfo.getShakeSensitivity(),
                listener, 1, 2000);
    }

    /**
     * 请求数据后通过 Intent 打开返回的链接
     */
    private void loadDeepLinkAd(OpenCallback callback, EventData2 eventData, long delay) {
        showLoadingToast();
        OpenListener listener = new OpenListener(callback, eventData, this.toast);
        AppContext.getAdLoader().loadAd(eventData, this.adInfo.getProgress(), this.adInfo.getShakeSensitivity(), listener, 2, delay);
    }

    private void showLoadingToast() {
        // The toast is built and shown on the main thread, so callers may be on any thread. Any
        // previous toast is cancelled first so only one shows. A throwable is logged and swallowed
        // so a toast failure does not stop the load that follows.
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (DeepLinkOpener.this.toast != null) {
                        DeepLinkOpener.this.toast.cancel();
                    }
                    DeepLinkOpener.this.toast =
                            Toast.makeText(DeepLinkOpener.this.context, decrypt_string.decrypt(new int[]{30720, 76659, 74758, 128499, 128876, 75694, 79841, 46, 46, 46}), Toast.LENGTH_LONG);
                    DeepLinkOpener.this.toast.setGravity(Gravity.CENTER, 0, 0);
                    DeepLinkOpener.this.toast.show();
                } catch (Throwable e) {
                    LogUtils.e(decrypt_string.decrypt(new int[]{193, 181, 174, 160, 178, 181, 225, 164, 179, 179, 174, 179, 251}) + e.getMessage());
                }
            }
        });
    }

    private void openUrl(String url, final EventData2 eventData, final OpenCallback callback) {
        if (this.toast != null) {
            this.toast.cancel();
        }

        // Any parse or launch problem reaches onFailure through ActivityLauncher's callback rather
        // than being caught here.
        final Uri uri = Uri.parse(url);
        final Intent intent = new Intent(decrypt_string.decrypt(new int[]{60603, 218, 213, 223, 201, 212, 210, 223, 149, 210, 213, 207, 222, 213, 207, 149, 218, 216, 207, 210, 212, 213, 149, 237, 242, 254, 236}));
        intent.setData(uri);
        intent.addFlags(268435456);

        // A valid ad uses the tag given to setTag; any other ad uses a name derived from the type
        // given to setType.
        final String eventTag = AdTypeHelper.isValidAd(this.adInfo) ? this.tag : AdUtils2.getAdTypeName(this.type);

        ActivityLauncher.startActivity(context, intent, new ActivityLauncher.LaunchCallback() {
            @Override
            public void onSuccess() {
                // On a successful launch, code 1 is set, two events are reported under eventTag
                // and the open is recorded, all before the callback is told.
                eventData.setCode(1);
                AdEventReporter.reportEvent(DeepLinkOpener.this.adInfo, eventTag, decrypt_string.decrypt(new int[]{15163, 95, 94, 94, 75, 87, 82, 85, 80, 100, 72, 78, 88, 88, 94, 72, 72, 100, 73, 94, 90, 87, 79, 82, 86, 94}));

                AdEventReporter.reportEvent(DeepLinkOpener.this.adInfo, eventTag, decrypt_string.decrypt(new int[]{36955, 52, 43, 62, 53, 4, 46, 41, 55, 4, 58, 43, 43}), (JSONObject) null);

                AdEventManager.getInstance().recordOpen(DeepLinkOpener.this.adInfo, eventTag, false);
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(Throwable e) {
                // On failure, only code 0 and the callback are set; no event is reported.
                eventData.setCode(0);
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }

    /**
     * Shared result handling. Every failure sets code 0, cancels the current loading toast and calls
     * onFailure, and the callback may be null.
     */
    class OpenListener implements AdLoader.JsonCallback<JSONObject> {
        private final OpenCallback callback;
        private final EventData2 eventData;
        /**
         * Stored, but onError cancels the outer class's current toast field instead, which also
         * covers a toast created after this listener was built.
         */
        private final Toast toast;

        OpenListener(OpenCallback callback, EventData2 eventData, Toast toast) {
            this.callback = callback;
            this.eventData = eventData;
            this.toast = toast;
        }

        @Override
        public void onError(int code, String message) {
            String msg = decrypt_string.decrypt(new int[]{49548, 235, 233, 248, 219, 233, 239, 228, 237, 248, 192, 229, 226, 231, 172, 234, 237, 229, 224, 233, 232, 182}) + code + decrypt_string.decrypt(new int[]{19540, 120, 116}) + message;
            LogUtils.w(decrypt_string.decrypt(new int[]{24496, 231, 213, 211, 216, 209, 196, 243, 220, 217, 211, 219, 248, 209, 222, 212, 220, 213, 194}), msg);
            this.eventData.setCode(0);
            if (DeepLinkOpener.this.toast != null) {
                DeepLinkOpener.this.toast.cancel();
            }
            if (this.callback != null) {
                this.callback.onFailure();
            }
        }

        @Override
        public void onSuccess(JSONObject data) {
            // A non-empty URL from the response goes to openUrl; an empty one becomes error 605.
            String url = data.optString(decrypt_string.decrypt(new int[]{513, 114, 98, 105, 100, 108, 100}));
            if (!TextUtils.isEmpty(url)) {
                openUrl(url, this.eventData, this.callback);
            } else {
                onError(605, decrypt_string.decrypt(new int[]{64667, 187, 232, 248, 243, 254, 246, 254, 187, 242, 232, 187, 245, 238, 247, 247, 186}));
            }
        }
    }

    /**
     * Outcome receiver. In the Intent path, onSuccess fires only after the activity launch
     * reported success.
     */
    public interface OpenCallback {
        void onSuccess();

        void onFailure();
    }
}
