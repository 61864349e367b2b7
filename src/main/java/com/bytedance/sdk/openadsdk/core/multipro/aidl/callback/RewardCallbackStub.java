/*
 * Relays reward-video events from the RemoteAdCallback binder stub to a RewardVideoListener on the
 * main looper. Each event method posts a Runnable that reads the volatile listener and calls it
 * only if it is still set. onDestroy clears both the listener and the handler, which turns later
 * events and those still queued into no-ops. onRewardVerifyExtra is also gated on
 * SdkVersion.VERSION_CODE and guarded against listeners that lack that method.
 */
package com.bytedance.sdk.openadsdk.core.multipro.aidl.callback;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.bytedance.sdk.openadsdk.api.reward.video.listener.RewardVideoListener;
import com.bytedance.sdk.openadsdk.core.SdkVersion;
import com.bytedance.sdk.openadsdk.core.RemoteAdCallback;
import com.common.decrypt_string;

public class RewardCallbackStub extends RemoteAdCallback.Stub {

    private Handler handler;

    /**
     * Volatile because onDestroy clears it from a binder thread while main-thread Runnables read
     * it.
     */
    private volatile RewardVideoListener callback;

    public RewardCallbackStub(RewardVideoListener callback) {
        this.handler = new Handler(Looper.getMainLooper());
        this.callback = callback;
    }

    /**
     * Reached only through onDestroy; nothing in this class sets the listener again, so the
     * instance stays inert afterward.
     */
    private void release() {
        callback = null;
        handler = null;
    }

    /**
     * After release, an incoming event recreates the Handler so posting still works, but the
     * posted Runnable then finds no listener and does nothing.
     */
    private Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    @Override
    public void onDestroy() throws RemoteException {
        // Only the listener and the handler are cleared; Runnables already queued on the old
        // Handler still run but see a null listener.
        release();
    }
    @Override
    public void onAdShow() throws RemoteException {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                // Copying the field into a local keeps the check and the call on one reference if
                // onDestroy runs in between.
                RewardVideoListener listener = callback;
                if (listener != null) {
                    listener.onAdShow();
                }
            }
        });
    }

    @Override
    public void onAdClose() throws RemoteException {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                RewardVideoListener listener = callback;
                if (listener != null) {
                    listener.onAdClose();
                }
            }
        });
    }

    @Override
    public void onAdClick() throws RemoteException {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                RewardVideoListener listener = callback;
                if (listener != null) {
                    listener.onAdClick();
                }
            }
        });

    }

    @Override
    public void onVideoComplete() throws RemoteException {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                RewardVideoListener listener = callback;
                if (listener != null) {
                    listener.onVideoComplete();
                }
            }
        });

    }

    @Override
    public void onVideoError() throws RemoteException {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                RewardVideoListener listener = callback;
                if (listener != null) {
                    listener.onVideoError();
                }
            }
        });

    }

    @Override
    public void onSkip() throws RemoteException {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                RewardVideoListener listener = callback;
                if (listener != null) {
                    listener.onSkip();
                }
            }
        });
    }

    /**
     * All five arguments are captured as finals and passed through unchanged to the listener.
     */
    @Override
    public void onRewardVerify(final boolean verify, final int amount, final String rewardName, final int errorCode, final String errorMsg) throws RemoteException {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                RewardVideoListener listener = callback;
                if (listener != null) {
                    listener.onRewardVerify(verify, amount, rewardName, errorCode, errorMsg);
                }
            }
        });
    }

    @Override
    public void onRewardVerifyExtra(final boolean rewardVerify, final int rewardAmount, final Bundle info) {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                RewardVideoListener listener = callback;
                if (listener != null) {
                    // Only forwarded when SdkVersion.VERSION_CODE is at least 4400. Otherwise the event
                    // is silently dropped.
                    if (SdkVersion.VERSION_CODE >= 4400) {
                        // 监听方未实现该方法时会抛出 AbstractMethodError
                        try {
                            listener.onRewardVerifyExtra(rewardVerify, rewardAmount, info);
                        } catch (AbstractMethodError e) {
                            // When the method is missing, the listener gets nothing for this
                            // event; the error is only logged through android.util.Log.
                            Log.e(decrypt_string.decrypt(new int[]{1178, 200, 255, 237, 251, 232, 254, 204, 243, 254, 255, 245, 214, 243, 233, 238, 255, 244, 255, 232, 211, 247, 234, 246}),
                                    decrypt_string.decrypt(new int[]{52727, 152, 153, 165, 146, 128, 150, 133, 147, 182, 133, 133, 158, 129, 146, 147, 215, 109277, 104041, 114247, 78582}));
                        }
                    }
                }
            }
        });
    }
}
