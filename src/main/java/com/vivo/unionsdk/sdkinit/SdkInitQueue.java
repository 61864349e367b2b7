package com.vivo.unionsdk.sdkinit;

import android.content.Context;

import com.common.decrypt_string;
import com.vivo.unionsdk.client.loader.SdkManager;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds reflective calls and replays them one at a time on the UI thread against the SDK client;
 * the register* calls are replayed again onto each client that replaces it.
 */
public class SdkInitQueue {
    /**
     * The capacity is 100. offer() returns false and drops the call once the queue is full, so
     * enqueue never blocks its caller.
     */
    private ArrayBlockingQueue<ReflectiveCall> mMethodQueue = new ArrayBlockingQueue<>(100);
    /** The game's register* calls so far, replayed onto each client that replaces the current one. */
    private final List<ReflectiveCall> mRegistrations = new CopyOnWriteArrayList<>();
    private ISdkClient mSdkClient;

    public void init(ISdkClient sdkClient, Context context, String gameId, Map<String, String> serverConfig,
                     SdkInitCallback mSdkInitCallback,
                     InitCallback mInitCallback){
        // A client replacing another one (the fallback after the service-app client) has none of
        // the game's callbacks and handlers yet: their register* calls go to it again.
        if (mSdkClient != null && mSdkClient != sdkClient) {
            for (ReflectiveCall registration : mRegistrations) {
                if (!mMethodQueue.contains(registration)) {
                    mMethodQueue.offer(registration);
                }
            }
        }
        // Must be set before draining. enqueueDataQueue does nothing while the client is null, so
        // calls enqueued earlier wait in the queue.
        mSdkClient = sdkClient;
        // The init task is handed to the UI thread before the drain starts.
        initOnUiThread(context , gameId, serverConfig ,  mSdkInitCallback ,  mInitCallback);
        enqueueDataQueue();
    }

    private void initOnUiThread(Context context, String gameId, Map<String, String> serverConfig,
                                SdkInitCallback mSdkInitCallback, InitCallback mInitCallback) {
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                final String tag = decrypt_string.decrypt(new int[]{24769,128,177,168,133,168,178,177,160,181,162,169,164,179});
                try {
                    LOG.d(tag , decrypt_string.decrypt(new int[]{21510,111,104,111,114,38,117,98,109,38,96,111,116,117,114}));
                    mSdkClient.initSdk(context,gameId,serverConfig,mSdkInitCallback,mInitCallback);
                } catch (Throwable e) {
                    LOG.e(tag , decrypt_string.decrypt(new int[]{48024,241,246,241,236,184,235,252,243,184,253,224,251,253,232,236,241,247,246}));
                    SdkManager.getInstance().getProxyClient().onCrash(e);
                }
            }
        });
    }

    public void enqueue(ReflectiveCall call){
        if (call.isRegistration()) {
            mRegistrations.add(call);
        }
        mMethodQueue.offer(call);
        enqueueDataQueue();
    }

    /**
     * Each UI task runs at most one call and then reschedules itself, so calls run in FIFO order
     * with other UI work in between. The chain ends when the queue is empty. Each enqueue may
     * start another chain, so the inner isEmpty check covers a queue that another chain has
     * already drained.
     */
    private void enqueueDataQueue() {
        final String tag = decrypt_string.decrypt(new int[]{42509,76,125,100,73,100,126,125,108,121,110,101,104,127});
        LOG.d(tag , decrypt_string.decrypt(new int[]{41329,2,18,25,20,21,4,29,20,81,31,20,9,5,81,18,16,29,29}));
        if(!mMethodQueue.isEmpty() && null != mSdkClient) {
            LOG.d(tag , decrypt_string.decrypt(new int[]{58221,29,2,30,25,77,3,8,21,25,77,14,12,1,1,77,25,2,77,0,12,4,3,77,25,5,31,8,12,9}));
            ThreadUtils.runOnUiThread(new SafetyTask() {
                @Override
                public void doTask() {
                    if(!mMethodQueue.isEmpty()) {
                        ReflectiveCall poll = mMethodQueue.poll();
                        poll.invoke(mSdkClient);
                    }

                    //继续调用ui线程执行其他反射方法
                    enqueueDataQueue();
                }
            });
        }
    }
}
