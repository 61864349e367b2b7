package com.bytedance.sdk.openadsdk.core.multipro.aidl.callback;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import com.bytedance.sdk.openadsdk.api.reward.video.listener.RewardVideoListener;
import com.bytedance.sdk.openadsdk.core.RemoteAdCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Reward video job: the playback page in another process reports its events through the binder;
 * the app's RewardVideoListener gets them on the main thread until the callback is destroyed.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardCallbackStubTest {

    private static final class Recorder implements RewardVideoListener {
        final List<String> calls = new ArrayList<>();

        @Override public void onAdShow() { calls.add("show"); }
        @Override public void onAdClose() { calls.add("close"); }
        @Override public void onAdClick() { calls.add("click"); }
        @Override public void onVideoComplete() { calls.add("complete"); }
        @Override public void onVideoError() { calls.add("error"); }
        @Override public void onSkip() { calls.add("skip"); }

        @Override
        public void onRewardVerify(boolean verify, int amount, String rewardName, int errorCode, String errorMsg) {
            calls.add("reward:" + verify + "," + amount + "," + rewardName + "," + errorCode + "," + errorMsg);
        }

        @Override
        public void onRewardVerifyExtra(boolean rewardVerify, int rewardAmount, Bundle info) {
            calls.add("rewardExtra:" + rewardVerify + "," + rewardAmount + "," + info.getString("k"));
        }
    }

    /** The stub as another process reaches it: through a binder proxy. */
    private static RemoteAdCallback remote(final IBinder stub) {
        return RemoteAdCallback.Stub.asInterface(new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return stub.transact(code, data, reply, flags);
            }
        });
    }

    @Test
    public void eventsReachTheListenerOnTheMainThreadInOrder() throws Exception {
        Recorder listener = new Recorder();
        RemoteAdCallback callback = remote(new RewardCallbackStub(listener));

        callback.onAdShow();
        callback.onAdClick();
        callback.onVideoComplete();
        callback.onRewardVerify(true, 10, "coins", 0, "");
        Bundle info = new Bundle();
        info.putString("k", "v");
        callback.onRewardVerifyExtra(true, 10, info);
        callback.onSkip();
        callback.onVideoError();
        callback.onAdClose();
        assertEquals(0, listener.calls.size());

        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(8, listener.calls.size());
        assertEquals("show", listener.calls.get(0));
        assertEquals("click", listener.calls.get(1));
        assertEquals("complete", listener.calls.get(2));
        assertEquals("reward:true,10,coins,0,", listener.calls.get(3));
        assertEquals("rewardExtra:true,10,v", listener.calls.get(4));
        assertEquals("skip", listener.calls.get(5));
        assertEquals("error", listener.calls.get(6));
        assertEquals("close", listener.calls.get(7));
    }

    @Test
    public void destroyDropsLaterAndPendingEvents() throws Exception {
        Recorder listener = new Recorder();
        RemoteAdCallback callback = remote(new RewardCallbackStub(listener));

        callback.onAdShow();
        callback.onDestroy();
        callback.onAdClose();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, listener.calls.size());
    }
}
