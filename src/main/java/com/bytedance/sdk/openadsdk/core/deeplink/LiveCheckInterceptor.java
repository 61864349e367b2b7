/*
 * Decides whether a click should be handled as a live-room jump. The material's result code is
 * cached at construction and reloaded after each handle. handle first runs a parameter-rich check
 * through tryLiveHandle when the cached code is at least 2, and stops on success. Otherwise it
 * runs a second check with only slot id and tag, and on failure falls back to nextHandler when one
 * is present. Success always means the low 8 bits of the check result are 0.
 */
package com.bytedance.sdk.openadsdk.core.deeplink;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.core.interact.click.chain.ClickChainHandler;
import com.bytedance.sdk.openadsdk.core.live.LiveManager;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;

/**
 * 直播检测
 */
public class LiveCheckInterceptor implements ClickChainHandler {

    private AdInfo material;

    private Context context;

    /**
     * Holds -1 when there is no material; a value from setResultCode is used by the next handle
     * only, since handle reloads it from the material afterwards.
     */
    private int resultCode;

    private String eventTag;

    private String slotId;

    /**
     * Map shared with the caller: tryLiveHandle creates it if missing, lets LiveManager fill it
     * and stores a reason code in it.
     */
    private Map<String, Object> extras;

    private ClickChainHandler nextHandler;

    private View hostView;

    public LiveCheckInterceptor(AdInfo material, Context context, String slotId, String eventTag) {
        this.material = material;
        this.context = context;
        this.slotId = slotId;
        this.eventTag = eventTag;
        loadResultCode();
    }

    @Override
    public boolean handle(Map<String, Object> extra) {
        boolean handled = tryLiveHandle();

        // Reloading here means an override from setResultCode applies to one handle call only.
        loadResultCode();
        if (handled) {
            return true;
        }

        Map<String, Object> liveParams = new HashMap<>(2);
        liveParams.put(decrypt_string.decrypt(new int[]{27569, 212, 199, 212, 223, 197, 238, 197, 208, 214}), slotId);

        // Here an empty tag is left out, while tryLiveHandle adds the tag whenever it is non-null.
        if (!TextUtils.isEmpty(eventTag)) {
            liveParams.put(decrypt_string.decrypt(new int[]{19534, 42, 62, 47, 17, 58, 47, 41}), eventTag);
        }

        // Only the low byte decides; for example 0x0300 masks to 0 and counts as handled.
        int resultCode = LiveManager.getInstance().checkLive(this.context, material, liveParams) & 0xFF;

        if (resultCode == 0) {
            return true;
        }
        if (nextHandler != null && nextHandler.handle(extra)) {
            return true;
        }

        return false;
    }

    /**
     * 按 resultCode 尝试直播处理
     *
     * @return 检测结果低 8 位为 0 时返回 true
     */
    private boolean tryLiveHandle() {
        // Codes below 2, including the -1 used for a missing material, skip this check entirely.
        if (resultCode < 2) {
            return false;
        }

        Map<String, Object> liveParams = new HashMap<>(2);

        // Codes 101 to 103 are also passed to the check under their own key.
        if (isRetryCode(resultCode)) {
            liveParams.put(decrypt_string.decrypt(new int[]{52673, 173, 168, 183, 164, 158, 178, 160, 160, 178, 158, 177, 160,
                    179, 160, 172, 158, 168, 175, 181, 164, 179, 160, 162, 181, 168, 174, 175, 158, 181, 184, 177, 164}), resultCode);
        }

        liveParams.put(decrypt_string.decrypt(new int[]{11681, 196, 215, 196, 207, 213, 254, 213, 192, 198}), slotId);

        if (eventTag != null) {
            liveParams.put(decrypt_string.decrypt(new int[]{56622, 74, 94, 79, 113, 90, 79, 73}), eventTag);
        }
        if (extras == null) {
            extras = new HashMap<>();
        }

        LiveManager.getInstance().fillParams(hostView, material.getSlotParams(), liveParams, extras);

        int result = LiveManager.getInstance().checkLive(this.context, material, liveParams);

        // Result layout: low byte is the outcome and the second byte a reason; for example 0x0201
        // gives outcome 1 and reason 2, so this returns false and stores 2 in extras.
        int masked = result & 0xFF;
        int reasonCode = (result & 0xFF00) >> 8;

        if (reasonCode > 0) {
            extras.put(decrypt_string.decrypt(new int[]{40089, 250, 245, 240, 250, 242, 198, 234, 248, 248, 234, 198, 248,
                    250, 237, 240, 246, 247}), reasonCode);
        }

        return masked == 0;
    }

    public void setExtras(Map<String, Object> extras) {
        this.extras = extras;
    }

    private void loadResultCode() {
        if (material != null) {
            this.resultCode = material.getResultCode();
        } else {
            this.resultCode = -1;
        }
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }


    public void setHostView(View hostView) {
        this.hostView = hostView;
    }

    /**
     * True only for 101, 102 and 103.
     */
    private boolean isRetryCode(int code) {
        switch (code) {
            case 101:
                break;

            case 102:
                break;
            case 103:
                break;

            default:
                return false;
        }

        return true;
    }
}
