package com.bytedance.sdk.component.player.live;

import android.content.Context;

import com.bykv.vk.openvk.component.video.impl.player.DefaultVideoPlayer;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The player of a live-room ad's stream: the system player opens the stream; without autoStart a
 * prepared stream waits for resume. The buffer time (ms) and the live settings go with its log
 * events.
 */
public class LiveVideoPlayer extends DefaultVideoPlayer {
    private final boolean autoStart;

    public LiveVideoPlayer(Context context, boolean autoStart, long bufferTimeMs, JSONObject liveConfig) {
        super("live");
        this.autoStart = autoStart;
        Map<String, Object> extra = new HashMap<>();
        extra.put("buffer_time", bufferTimeMs);
        extra.put("live_config", liveConfig);
        setExtra(extra);
    }

    @Override
    protected boolean startsWhenPrepared() {
        return autoStart;
    }
}
