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
public class AudioFocusHelper {
    private AudioAttributes audioAttributes;
    private AudioFocusRequest focusRequest;
    private AudioManager audioManager;
    private boolean enabled = false;

    private AudioManager.OnAudioFocusChangeListener focusListener;

    /**
     * Focus handling is on only when isAudioFocusEnabled() is true. Otherwise requestFocus() returns -1 and abandonFocus() does nothing.
     */
    public AudioFocusHelper() {
        enabled = AppContext.getSettings().isAudioFocusEnabled();
        if (enabled) {
            focusListener = new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    LogUtils.d(decrypt_string.decrypt(new int[]{20624, 232, 241, 229, 244, 246, 170}) + focusChange);
                }
            };
            audioManager = (AudioManager) AppContext.getContext().getSystemService(decrypt_string.decrypt(new int[]{46017, 160, 180, 165, 168, 174}));
        }
    }


    /**
     * Requests transient focus and returns the manager's result, or -1 when disabled or when no
     * AudioManager exists.
     */
    public int requestFocus() {
        int result = -1;
        if (!enabled)
            return result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // audioAttributes stays null below API 21, but it is read only on API 26 and above.
            audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();
        }

        //判断版本是否大于等于 8.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The request is kept in focusRequest so that abandonFocus() abandons the same request object.
            focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                    .setWillPauseWhenDucked(true)
                    .setAcceptsDelayedFocusGain(true)
                    .setOnAudioFocusChangeListener(focusListener)
                    .setAudioAttributes(audioAttributes)
                    .build();
            if (audioManager != null)
                result = audioManager.requestAudioFocus(focusRequest);
        } else {
            if (audioManager != null) {
                result = audioManager.requestAudioFocus(focusListener,
                        AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            }
        }
        return result;
    }

    public void abandonFocus() {
        //放弃焦点
        if (!enabled)
            return;

        // Must mirror requestFocus(): the request object on API 26 and above, the listener below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (audioManager != null)
                audioManager.abandonAudioFocusRequest(focusRequest);
        } else {
            if (audioManager != null)
                audioManager.abandonAudioFocus(focusListener);
        }
    }
}
