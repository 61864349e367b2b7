/*
 * Chooses and starts the activity that shows an ad's landing page. handle returns false for a null
 * material. Otherwise it resolves a page class from the playable flag, the ad type, the jump
 * target and whether the jump came from a click, and then launches it. When the material's status
 * is 2, the class is ignored and the page id is opened as a URL instead. Setters must run before
 * handle, since resolution reads them and clears fromClick. putCommonExtras and the video path
 * write into the shared extras map, and launchActivity then copies each non-null entry into the
 * intent as a string.
 */
package com.bytedance.sdk.openadsdk.core.lb.jump.target;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.sdk.component.utils.ActivityLauncher;
import com.bytedance.sdk.component.netutil.NetworkUtils;
import com.bytedance.sdk.openadsdk.core.SdkVersion;
import com.bytedance.sdk.openadsdk.core.activity.base.TTNativePageActivity;
import com.bytedance.sdk.openadsdk.core.activity.base.TTPlayableWebPageActivity;
import com.bytedance.sdk.openadsdk.core.activity.base.TTVideoScrollWebPageActivity;
import com.bytedance.sdk.openadsdk.core.activity.base.TTVideoWebPageActivity;
import com.bytedance.sdk.openadsdk.core.activity.base.TTWebPageActivity;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.interact.click.chain.ClickChainHandler;
import com.bytedance.sdk.openadsdk.core.multipro.state.ProcessState;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.ugeno.AdTypeUtils;
import com.bytedance.sdk.openadsdk.web.page.holder.WebPageHolder;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面拦截器
 */
public class PageJumpInterceptor implements ClickChainHandler {

    private AdInfo material;

    private Context context;

    private String eventTag;

    /**
     * Copied into extras only when needExtras is set.
     */
    private int sceneType;

    /**
     * Read once: resolveTargetClass clears it, so a second resolution without calling setFromClick
     * again is treated as a non-click.
     */
    private boolean fromClick = false;

    private boolean playable = false;

    /**
     * Stays Integer.MIN_VALUE until the video path in adjustVideoTarget computes a playback
     * percentage.
     */
    private int progress = Integer.MIN_VALUE;

    private boolean needExtras = false;

    /**
     * Lets the video path go on without a player state, using a made-up state at 100 percent.
     */
    private boolean needCache;

    private String pageId;

    private Object target;

    private Map<String, Object> extras;

    public PageJumpInterceptor(AdInfo material, Context context, String eventTag, int sceneType) {
        this.material = material;
        this.context = context;
        this.eventTag = eventTag;
        this.sceneType = sceneType;
    }

    public void setFromClick(boolean fromClick) {
        this.fromClick = fromClick;
    }

    /** Where the jump comes from: the page's player (a ProcessState.StateSource) or its web page holder. */
    public void setTarget(Object target) {
        this.target = target;
    }

    @Override
    public boolean handle(Map<String, Object> extra) {
        if (material == null) {
            return false;
        }

        Class targetClass = resolveTargetClass();

        return launchActivity(targetClass);
    }

    public void setPlayable(boolean playable) {
        this.playable = playable;
    }

    public void setCached(boolean cached) {
        this.needCache = cached;
    }

    public void setNeedExtras(boolean needExtras) {
        this.needExtras = needExtras;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * 解析目标Class
     */
    public Class<?> resolveTargetClass() {
        // Starts from the plain web page and consumes the click flag before any branch, so every
        // call resets it.
        Class clazz = TTWebPageActivity.class;
        boolean clickEnv = this.fromClick;
        this.fromClick = false;
        // Branch order matters: playable beats native, native beats a web holder target, and only
        // web ads reach the click-dependent choice; any other ad keeps the default.
        if (this.playable) {
            clazz = TTPlayableWebPageActivity.class;
        } else if (AdTypeUtils.isNativeAd(material)) {
            clazz = TTNativePageActivity.class;
        } else if (target instanceof WebPageHolder) {
            clazz = TTWebPageActivity.class;
        } else if (AdInfo.isWebAd(material)) {
            if (!clickEnv) {
                clazz = TTWebPageActivity.class;
            } else {
                // A player reporting itself active keeps the plain web page, and an isActive call
                // that throws counts as not active.
                if (isMediaReady(target)) {
                    return TTWebPageActivity.class;
                } else {
                    if (AdInfo.isVideoAd(material)) {
                        // Only a video web ad opened from a click reaches adjustVideoTarget, which
                        // may switch to the scroll page and also fills extras.
                        clazz = adjustVideoTarget(TTVideoWebPageActivity.class);
                    } else {
                        clazz = TTWebPageActivity.class;
                    }
                }
            }
        }
        return clazz;
    }

    /**
     * True only for a StateSource whose isActive returns true; a null or other holder is false.
     */
    private static boolean isMediaReady(Object holder) {
        if (holder == null) {
            return false;
        }
        if (holder instanceof ProcessState.StateSource) {
            try {
                return ((ProcessState.StateSource) holder).isActive();
            } catch (Throwable th) {
                return false;
            }
        }
        return false;
    }

    public void setExtras(Map<String, Object> extras) {
        this.extras = extras;
    }

    public boolean launchActivity(Class targetClass) {
        // Status 2 skips the resolved class and opens the page id as a URL, returning false when
        // the URL is invalid.
        if (this.material.getStatus() == 2) {
            return openScheme(this.material.getPageId());
        }
        Intent intent = new Intent(this.context, targetClass);
        // The extra launch flag is added only when the context is not an Activity.
        if (!(this.context instanceof Activity)) {
            intent.addFlags(268435456);
        }

        intent.putExtra(decrypt_string.decrypt(new int[]{16877, 132, 158, 178, 130, 152, 153, 136, 159, 178, 142, 129,
                132, 142, 134}), true);
        // Runs before the copy loop so the common entries reach the intent.
        putCommonExtras();

        if (extras == null) {
            extras = new HashMap<>();
        }

        // Null values are skipped and the rest go in as strings; for example sceneType 5 arrives
        // as "5".
        for (Map.Entry<String, Object> entry : extras.entrySet()) {
            Object value = entry.getValue();
            if (value == null) {
                continue;
            }
            intent.putExtra(entry.getKey(), value.toString());
        }

        // The callback does nothing and the method returns true whatever the launch outcome, so
        // the chain stops here even if the start fails.
        ActivityLauncher.startActivity(this.context, intent, new ActivityLauncher.LaunchCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(Throwable th) {
            }
        });
        return true;
    }

    private boolean openScheme(String url) {
        if (!NetworkUtils.isValidUrl(url)) {
            return false;
        }

        Intent intent = new Intent(decrypt_string.decrypt(new int[]{2152, 9, 6, 12, 26, 7, 1, 12, 70, 1, 6, 28, 13, 6,
                28, 70, 9, 11, 28, 1, 7, 6, 70, 62, 33, 45, 63}));

        try {
            intent.setData(Uri.parse(url));
        } catch (Exception e) {
            return false;
        }

        if (!(this.context instanceof Activity)) {
            intent.addFlags(268435456);
        }

        // Also returns true once the intent is handed off, with no callback.
        ActivityLauncher.startActivity(this.context, intent, null);
        return true;
    }

    public void setPageId(String tag) {
        this.pageId = tag;
    }

    /**
     * No-op unless needExtras is set. An empty pageId falls back to the material's id, and the
     * fallback stays in the field for later calls. After the fixed keys, AdUtils2 adds its own ad
     * entries.
     */
    private void putCommonExtras() {
        if (!needExtras) {
            return;
        }
        AdInfo material = this.material;
        if (material == null) {
            return;
        }
        if (this.extras == null) {
            this.extras = new HashMap<>();
        }
        if (TextUtils.isEmpty(this.pageId)) {
            this.pageId = material.getPageId();
        }
        this.extras.put(decrypt_string.decrypt(new int[]{10992, 133, 130, 156}), this.pageId);
        this.extras.put(decrypt_string.decrypt(new int[]{30932, 179, 177, 183, 191, 187, 139, 189, 176}), material.getPid());
        this.extras.put(decrypt_string.decrypt(new int[]{13595, 108, 126, 121, 68, 111, 114, 111, 119, 126}), material.getDefaultOpen());
        this.extras.put(decrypt_string.decrypt(new int[]{31481, 138, 157, 146, 166, 143, 156, 139, 138, 144, 150, 151}), SdkVersion.VERSION);
        this.extras.put(decrypt_string.decrypt(new int[]{4305, 176, 181, 184, 181}), material.getRotation());
        this.extras.put(decrypt_string.decrypt(new int[]{30084, 232, 235, 227, 219, 225, 252, 240, 246, 229}), material.getShakeSensitivity());
        // A missing user status is stored as null and therefore skipped when copied into the
        // intent.
        this.extras.put(decrypt_string.decrypt(new int[]{17542, 239, 229, 233, 232, 217, 243, 244, 234}), material.getUserStatus() == null ? null : material.getUserStatus().getValue());
        this.extras.put(decrypt_string.decrypt(new int[]{42752, 101, 118, 101, 110, 116, 95, 116, 97, 103}), eventTag);
        this.extras.put(decrypt_string.decrypt(new int[]{19804, 47, 51, 41, 46, 63, 57}), sceneType);
        this.extras.put(decrypt_string.decrypt(new int[]{63818, 35, 57, 21, 37, 63, 62, 47, 56, 21, 41, 38, 35, 41, 33}), true);
        AdUtils2.putAdToMap(this.extras, material);
    }

    /**
     * Returns null for non-web ads or a missing target. For a StateSource target it returns the
     * player's state and stores its JSON in extras, which the caller must have created first.
     */
    private ProcessState loadMultiProcessData() {
        if (!AdInfo.isWebAd(material)) {
            return null;
        }
        if (target == null) {
            return null;
        }
        ProcessState processState = null;
        if (target instanceof ProcessState.StateSource) {
            processState = ((ProcessState.StateSource) target).getState();
        }
        String key = decrypt_string.decrypt(new int[]{64000, 109, 117, 108, 116, 105, 95, 112, 114, 111, 99, 101, 115,
                115, 95, 100, 97, 116, 97});
        if (processState != null) {
            extras.put(key, processState.toJson().toString());
        }
        if (target instanceof ProcessState.StateSource) {
            ProcessState pTarget = ((ProcessState.StateSource) target).getState();
            if (pTarget != null) {
                extras.put(key, pTarget.toJson().toString());
            }
            return pTarget;
        }
        return processState;
    }

    /**
     * Creates extras before loadMultiProcessData, which writes into the map without its own null
     * check.
     */
    private Class adjustVideoTarget(Class target) {
        if (extras == null) {
            extras = new HashMap<>();
        }
        ProcessState state = loadMultiProcessData();

        // Stores the state's visibility whenever a state exists, even if the class is not changed
        // afterwards.
        if (state != null) {
            extras.put(decrypt_string.decrypt(new int[]{5258, 252, 227, 238, 239, 229, 213, 227, 249, 213, 235, 255, 254,
                    229, 213, 250, 230, 235, 243}), state.visible);
        }

        if (!TTVideoWebPageActivity.class.equals(target)) {
            return target;
        }
        // Without a player state and without needCache, the video page is kept and progress stays
        // unchanged.
        if (state == null && !needCache) {
            return target;
        }

        try {
            int progress;
            if (state != null) {
                // Playback percentage: timestamp 3000 with duration 10000 gives 30.
                progress = (int) ((float) state.timestamp / state.duration * 100.0f);
            } else {
                // The made-up state counts as finished, with progress 100; its JSON goes under a
                // separate key.
                progress = 100;
                state = new ProcessState();
                state.timestamp = 100;
                state.playing = true;
                state.visible = AdInfo.isVideoAd(material);
                extras.put(decrypt_string.decrypt(new int[]{27459, 46, 54, 47, 55, 42, 28, 51, 49, 44, 32, 38, 48, 48, 28,
                        39, 34, 55, 34}), state.toJson().toString());
            }
            this.progress = progress;
            // Signature 0 always selects the scroll page. A positive signature is a threshold that
            // the video must pass: with 50, progress 30 keeps the video page and 60 switches. A
            // negative signature keeps the video page.
            if (material.getSignature() == 0) {
                return TTVideoScrollWebPageActivity.class;
            } else if (material.getSignature() > 0 && progress > material.getSignature() && AdInfo.isVideoAd(material)) {
                return TTVideoScrollWebPageActivity.class;
            }
        } catch (Throwable th) {
            return target;
        }

        return target;
    }
}
