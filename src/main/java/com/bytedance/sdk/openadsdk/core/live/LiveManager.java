package com.bytedance.sdk.openadsdk.core.live;

import com.bytedance.sdk.openadsdk.core.info.EventReporter2;
import org.json.JSONException;
import org.json.JSONObject;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.component.utils.ActivityLauncher;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.action.handler2.AdActionState;
import com.bytedance.sdk.openadsdk.core.live.bridge.LiveAdController;
import com.bytedance.sdk.openadsdk.core.live.callback.LiveCallback;
import com.bytedance.sdk.openadsdk.core.live.check.LiveFilter;
import com.bytedance.sdk.openadsdk.core.live.opener.LiveOpener;
import com.bytedance.sdk.openadsdk.core.report.LiveStatusTracker;
import com.bytedance.sdk.openadsdk.core.settings2.AdExtraInfo;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;

import java.util.Map;

/**
 * The live-room side of the SDK. Live rooms run in the host's live plugin, reached through the
 * plugin bridge of type 2 through the live ad controller (LiveAdController); without the plugin a
 * live ad's room is opened through its deep link. Every click first runs the live check (checkLive):
 * a click on a live ad opens its room, any other click goes on.
 */
public final class LiveManager {
    /** The plugin bridge type of the live SDK (as LiveAdController looks it up). */
    static final int LIVE_BRIDGE = 2;
    public static final int STATUS_UNAVAILABLE = 0;
    public static final int STATUS_READY = 2;
    /** A live room of the ad is being opened: its clicks wait. */
    public static final int AD_STATUS_OPENING = 1;
    /** checkLive: the live side took the click (low byte). */
    public static final int CHECK_HANDLED = 0;
    /** checkLive: not handled, the click goes on (low byte). */
    public static final int CHECK_NOT_HANDLED = 1;
    /** checkLive's reason (second byte): a live ad whose room can't be opened here. */
    public static final int REASON_NO_ROOM_LINK = 3;
    /** getLiveFlags: the click may go on; it is on a live ad. */
    public static final int FLAG_CLICKABLE = 1;
    public static final int FLAG_LIVE_AD = 2;
    static final String KEY_PAYLOAD = "live_payload";
    static final String KEY_SOURCE = "live_source";
    static final String KEY_SDK_STATE = "live_sdk_state";

    private static final LiveManager INSTANCE = new LiveManager();

    /** The live plugin bridge the controller was made for, and that controller (none without the plugin). */
    private Bridge liveBridge;
    private LiveAdController controller;

    private LiveManager() {
    }

    public static LiveManager getInstance() {
        return INSTANCE;
    }

    /** Whether the live plugin is there to open rooms: STATUS_READY or STATUS_UNAVAILABLE. */
    public int getLiveStatus() {
        return AdSdkManager.getInstance().getBridge(LIVE_BRIDGE) != null ? STATUS_READY : STATUS_UNAVAILABLE;
    }

    /** AD_STATUS_OPENING while the ad's live room is being opened, else 0. */
    public int getLiveStatus(AdInfo adInfo) {
        return LiveStatusTracker.getInstance().isOpening(adInfo) ? AD_STATUS_OPENING : 0;
    }

    /** FLAG_CLICKABLE for an enabled click (with FLAG_LIVE_AD on a live ad); 0 stops the click. */
    public int getLiveFlags(AdActionState state) {
        if (state == null || !state.isEnabled()) {
            return 0;
        }
        return FLAG_CLICKABLE | (LiveFilter.isLiveAd(state.getAdInfo()) ? FLAG_LIVE_AD : 0);
    }

    /**
     * Adds the click's source (its tag) and the ad's live payload to the live room's params, and
     * the live SDK's state to the click's extras.
     */
    public void fillParams(Object source, Object payload, Map<String, Object> liveParams, Map<String, Object> extras) {
        if (liveParams != null) {
            if (source instanceof String) {
                liveParams.put(KEY_SOURCE, source);
            }
            if (payload != null) {
                liveParams.put(KEY_PAYLOAD, payload);
            }
        }
        if (extras != null) {
            extras.put(KEY_SDK_STATE, getLiveStatus());
        }
    }

    /**
     * The live check of a click: CHECK_NOT_HANDLED for an ad that is no live ad (the click goes
     * on). With the live plugin there, the live ad controller asks the plugin to open the room and
     * its answer is returned (low byte 0: the plugin took the click; the live status in the bits
     * above). Without the plugin the room is opened through its deep link and CHECK_HANDLED is
     * returned, or CHECK_NOT_HANDLED with REASON_NO_ROOM_LINK (second byte) when it has none.
     */
    public int checkLive(Context context, AdInfo adInfo, Map<String, Object> params) {
        if (context == null || !LiveFilter.isLiveAd(adInfo)) {
            return CHECK_NOT_HANDLED;
        }
        LiveAdController plugin = controller();
        if (plugin != null) {
            return plugin.openLive(context, adInfo, params);
        }
        AdExtraInfo extra = adInfo.getExtraInfo();
        if (extra == null || TextUtils.isEmpty(extra.getKey())) {
            return CHECK_NOT_HANDLED | (REASON_NO_ROOM_LINK << 8);
        }
        Object source = params == null ? null : params.get(KEY_SOURCE);
        String url = source instanceof String ? (String) source : null;
        LiveStatusTracker.getInstance().update(adInfo, url, true);
        new LiveOpener().setUrl(url).openLive(context, adInfo);
        return CHECK_HANDLED;
    }

    /** The live SDK's state: 1 while the live plugin is there, else 0. */
    public int getLiveSdkState() {
        return getLiveStatus() == STATUS_READY ? 1 : 0;
    }

    /** The live plugin's state as the live ad controller holds it (2: live); 0 without the plugin. */
    public int getStatus() {
        LiveAdController plugin = controller();
        return plugin == null ? 0 : plugin.getState();
    }

    /** The live plugin's live type: 2 when the plugin answers yes, else 1 (LiveAdController.getLiveType). */
    public int getMode() {
        LiveAdController plugin = controller();
        return plugin == null ? 1 : plugin.getLiveType();
    }

    /**
     * The live ad controller on the host's live plugin bridge, made on first use once that bridge is registered
     * (it hands the plugin its JS bridge) and again when another one is; null without the plugin.
     */
    private synchronized LiveAdController controller() {
        Bridge bridge = AdSdkManager.getInstance().getBridge(LIVE_BRIDGE);
        if (bridge != liveBridge) {
            liveBridge = bridge;
            controller = bridge == null ? null : new LiveAdController();
        }
        return controller;
    }

    /** Starts the live SDK for a page: its state, 1 when it is there (the callback isn't needed then). */
    public int init(LiveCallback callback, boolean show) {
        return getLiveSdkState();
    }

    /** Opens a live page's link: 1 when an app or page took it, else 0. */
    public int open(String url) {
        Context context = com.bytedance.sdk.openadsdk.core.AppContext.getContext();
        if (context == null || TextUtils.isEmpty(url)) {
            return 0;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        return ActivityLauncher.startActivity(context, intent, null) ? 1 : 0;
    }

    /** The web domain of the live plugin's pages; none without the plugin. */
    public String getDomain() {
        return null;
    }

    /** A live-room ad (LiveFilter): its clicks open the room, its reward page counts down without closing. */
    public boolean isLiveAd(AdInfo adInfo) {
        return LiveFilter.isLiveAd(adInfo);
    }

    /** The live plugin is there and the ad is a live ad, so the plugin takes its play facts. */
    public boolean isAvailable(AdInfo adInfo) {
        return getLiveStatus() == STATUS_READY && LiveFilter.isLiveAd(adInfo);
    }

    /** Hands a live ad's play duration (ms), named by metric, to the live plugin's event log. */
    public void reportDuration(String metric, AdInfo adInfo, long durationMs) {
        JSONObject json = new JSONObject();
        try {
            json.put("room_id", adInfo == null ? null : adInfo.getRoomId());
            json.put("duration", durationMs);
            json.put("live_sdk_state", getLiveStatus());
        } catch (JSONException ignored) {
            // only strings and numbers
        }
        EventReporter2.getInstance().reportKeyValue(metric, json.toString());
    }

    /**
     * Whether an ad's live room is on air for its page: the room has an id and the ad's web view
     * status is set (0: the ad has no room page).
     */
    public boolean isRoomActive(String roomId, int webviewStatus) {
        return !TextUtils.isEmpty(roomId) && webviewStatus != 0;
    }

    /** The ad's live type (3: a live room that plays no cached video); 0 without an ad. */
    public int getLiveType(AdInfo adInfo) {
        return adInfo == null ? 0 : adInfo.getLiveType();
    }
}
