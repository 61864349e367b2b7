/*
 * Watches system volume changes on the music stream and reports them to one listener.
 * registerReceiver registers a VolumeReceiver on the stored context. That receiver holds the
 * controller weakly, reads the music-stream volume on each matching broadcast, and calls the
 * listener only when the value differs from the last stored one and is non-negative.
 * unregisterReceiver removes the receiver and drops the listener. The registered flag turns
 * repeated register or unregister calls into no-ops.
 */
package com.bytedance.sdk.openadsdk.core.volume;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.bytedance.sdk.component.utils.LogUtils;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;

/**
 * 音量控制器
 */
public class VolumeController {
    private final AudioManager audioManager;
    private final Context context;
    private int lastVolume = -1;
    private boolean registered = false;
    private VolumeReceiver receiver;
    /**
     * Last volume read by the receiver, -1 until the first read; each broadcast compares against
     * it.
     */
    private int volume = -1;

    private VolumeChangeListener systemVolume;

    public VolumeController(Context context) {
        this.context = context;
        // The audio manager is fetched from the application context, not from the context passed
        // in.
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(decrypt_string.decrypt(new int[]{32218, 187, 175, 190, 179, 181}));
    }

    public int getVolume() {
        return this.volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public void setListener(VolumeChangeListener listener) {
        this.systemVolume = listener;
    }

    public void registerReceiver() {
        // registered is set only after registration succeeds, so a failed attempt leaves it false
        // and a later call tries again.
        if (registered) return;
        try {
            receiver = new VolumeReceiver(this);
            IntentFilter filter = new IntentFilter();
            String string = decrypt_string.decrypt(new int[]{8082, 243, 252, 246, 224, 253, 251, 246, 188, 255, 247, 246, 251, 243, 188, 196, 221, 222, 199, 223, 215, 205, 209, 218, 211, 220, 213, 215, 214, 205, 211, 209, 198, 219, 221, 220});
            filter.addAction(string);
            context.registerReceiver(receiver, filter);
            registered = true;
        } catch (Throwable e) {
            LogUtils.error(decrypt_string.decrypt(new int[]{37639, 81, 104, 107, 114, 106, 98, 68, 111, 102, 105, 96, 98, 72, 101, 116, 98, 117, 113, 98, 117}), decrypt_string.decrypt(new int[]{21564, 78, 89, 91, 85, 79, 72, 89, 78, 110, 89, 95, 89, 85, 74, 89, 78, 121, 78, 78, 83, 78, 6, 28}), e);
        }
    }

    public void unregisterReceiver() {
        if (!registered) return;
        try {
            this.context.unregisterReceiver(receiver);
            // The listener is cleared on unregister, so setListener must be called again after
            // re-registering or broadcasts find no listener.
            systemVolume = null;
            registered = false;
        } catch (Throwable e) {
            LogUtils.error(decrypt_string.decrypt(new int[]{37340, 138, 179, 176, 169, 177, 185, 159, 180, 189, 178, 187, 185, 147, 190, 175, 185, 174, 170, 185, 174}), decrypt_string.decrypt(new int[]{9591, 2, 25, 5, 18, 16, 30, 4, 3, 18, 5, 37, 18, 20, 18, 30, 1, 18, 5, 50, 5, 5, 24, 5, 77, 87}), e);
        }
    }

    public int readSystemVolume() {
        try {
            // Returns -1 when there is no audio manager or the read throws.
            return audioManager != null ? audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) : -1;
        } catch (Throwable e) {
            LogUtils.error(decrypt_string.decrypt(new int[]{758, 160, 153, 154, 131, 155, 147, 181, 158, 151, 152, 145, 147, 185, 148, 133, 147, 132, 128, 147, 132}), decrypt_string.decrypt(new int[]{18994, 85, 87, 70, 113, 71, 64, 64, 87, 92, 70, 127, 71, 65, 91, 81, 100, 93, 94, 71, 95, 87, 119, 64, 64, 93, 64, 8, 18}), e);
        }
        return -1;
    }


    public VolumeChangeListener getListener() {
        return this.systemVolume;
    }

    private static class VolumeReceiver extends BroadcastReceiver {
        /**
         * Held weakly so the registered receiver does not keep the controller alive; once it is
         * collected, broadcasts are ignored.
         */
        private WeakReference<VolumeController> controllerRef;

        public VolumeReceiver(VolumeController controller) {
            controllerRef = new WeakReference<>(controller);
        }

        @Override // android.content.BroadcastReceiver
        public void onReceive(Context context, Intent intent) {
            String tag = decrypt_string.decrypt(new int[]{13874, 100, 93, 94, 71, 95, 87, 113, 90, 83, 92, 85, 87, 125, 80, 65, 87, 64, 68, 87, 64});
            try {
                String action = decrypt_string.decrypt(new int[]{50878, 223, 208, 218, 204, 209, 215, 218, 144, 211, 219, 218, 215, 223, 144, 232, 241, 242, 235, 243, 251, 225, 253, 246, 255, 240, 249, 251, 250, 225, 255, 253, 234, 247, 241, 240});
                if (action.equals(intent.getAction())) {
                    int streamType = intent.getIntExtra(decrypt_string.decrypt(new int[]{481, 128, 143, 133, 147, 142, 136, 133, 207, 140, 132, 133,
                            136, 128, 207, 164, 185, 181, 179, 160, 190, 183, 174, 173, 180, 172, 164, 190, 178, 181, 179,
                            164, 160, 172, 190, 181, 184, 177, 164}), -1);
                    // Only music-stream changes are handled. A missing extra reads as -1 and is
                    // ignored.
                    if (streamType == AudioManager.STREAM_MUSIC) {
                        String message = decrypt_string.decrypt(new int[]{12542, 92780, 98221, 108301, 106801, 87495, 90918, 106724,
                                208, 208, 208, 208, 208, 208, 208});
                        LogUtils.debug(tag, message);
                        VolumeController controller = this.controllerRef.get();
                        if (controller == null) return;
                        VolumeChangeListener listener = controller.getListener();
                        if (listener == null) return;
                        int volume = controller.readSystemVolume();
                        // For example, with 5 stored and 7 read, 7 is stored and reported; reading
                        // 7 again reports nothing. A read of -1 is stored but not reported, so the
                        // next valid read differs and is reported.
                        if (volume != controller.getVolume()) {
                            controller.setVolume(volume);
                            if (volume >= 0) {
                                listener.onVolumeChanged(volume);
                            }
                        }
                    }
                }
            } catch (Throwable e) {
                // Any failure is logged and not rethrown, so the broadcast is simply dropped.
                LogUtils.error(tag, decrypt_string.decrypt(new int[]{28316, 243, 242, 202, 243, 240, 233, 241, 249, 223, 244, 253, 242, 251, 249, 248, 217, 238, 238, 243, 238, 166, 188}), e);
            }
        }
    }
}
