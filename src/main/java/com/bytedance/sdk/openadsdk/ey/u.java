package com.bytedance.sdk.openadsdk.ey;

import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;

import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.common.decrypt_string;

/**
 * 音频焦点模块
 */
public class u {
    private AudioAttributes u;
    private AudioFocusRequest f;
    private AudioManager z;
    private boolean ci = false;

    private AudioManager.OnAudioFocusChangeListener it;

    /**
     * Focus handling is on only when isAudioFocusEnabled() is true. Otherwise u() returns -1 and f() does nothing.
     */
    public u() {
        ci = AppContext.getSettings().isAudioFocusEnabled();
        if (ci) {
            it = new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    LogUtils.d(decrypt_string.decrypt(new int[]{20624, 232, 241, 229, 244, 246, 170}) + focusChange);
                }
            };
            z = (AudioManager) AppContext.getContext().getSystemService(decrypt_string.decrypt(new int[]{46017, 160, 180, 165, 168, 174}));
        }
    }


    /**
     * Requests transient focus and returns the manager's result, or -1 when disabled or when no
     * AudioManager exists.
     */
    public int u() {
        int result = -1;
        if (!ci)
            return result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // u stays null below API 21, but it is read only on API 26 and above.
            u = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();
        }

        //判断版本是否大于等于 8.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The request is kept in f so that f() abandons the same request object.
            f = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                    .setWillPauseWhenDucked(true)
                    .setAcceptsDelayedFocusGain(true)
                    .setOnAudioFocusChangeListener(it)
                    .setAudioAttributes(u)
                    .build();
            if (z != null)
                result = z.requestAudioFocus(f);
        } else {
            if (z != null) {
                result = z.requestAudioFocus(it,
                        AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            }
        }
        return result;
    }

    public void f() {
        //放弃焦点
        if (!ci)
            return;

        // Must mirror u(): the request object on API 26 and above, the listener below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (z != null)
                z.abandonAudioFocusRequest(f);
        } else {
            if (z != null)
                z.abandonAudioFocus(it);
        }
    }
}
