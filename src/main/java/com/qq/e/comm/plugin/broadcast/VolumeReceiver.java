package com.qq.e.comm.plugin.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

/** Tells its listener the media volume (0..1 of the maximum) whenever the system volume changes. */
public class VolumeReceiver extends BroadcastReceiver {
    private static final String VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";

    public interface VolumeListener {
        void onVolumeChanged(float value);
    }

    private final VolumeListener listener;

    public VolumeReceiver(VolumeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!VOLUME_CHANGED_ACTION.equals(intent.getAction())) {
            return;
        }
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audio == null) {
            return;
        }
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        listener.onVolumeChanged(max <= 0 ? 0f : (float) audio.getStreamVolume(AudioManager.STREAM_MUSIC) / max);
    }

    public void register(Context context) {
        context.registerReceiver(this, new IntentFilter(VOLUME_CHANGED_ACTION));
    }

    public void unregister(Context context) {
        context.unregisterReceiver(this);
    }
}
