/*
 * Registers an ActivityLifecycleCallbacks with the Application once. Before registering, it
 * replays activities that already exist so the callbacks see them as created, started, resumed,
 * paused or stopped. The replay reads activity records by reflection and feeds each one through
 * onStarted, onResumed, onPaused and onStopped. These methods keep a started counter and a resumed
 * counter and emit events only when a counter moves between zero and one. A pause that brings the
 * resumed count to zero is held for 700 ms on a main-thread handler, and a resume arriving first
 * cancels it. When it fires, the handler emits the pause and then, if nothing is started, the
 * stop.
 */
package com.vivo.mobilead.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.common.decrypt_string;
import com.vivo.mobilead.util.ActivityValidator;
import com.vivo.mobilead.util.VADLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class LifecycleForwarder {

    private int createdCount = 0;
    private int resumedCount = 0;
    /**
     * True while the next resume that brings the count to one should be reported. Reporting clears
     * it, and dispatchPause sets it again.
     */
    private boolean pendingResume = true;
    /**
     * True while the next start that brings the count to one should emit created and started.
     * Reporting clears it, and dispatchStop sets it again.
     */
    private boolean pendingStart = true;
    private final AtomicBoolean initialized = new AtomicBoolean(false);
    private Application.ActivityLifecycleCallbacks callbacks = null;
    /**
     * Runs on the main looper. Message 1 carries the activity whose pause brought the resumed
     * count to zero, and both dispatch calls re-check their counters before emitting anything.
     */
    private final Handler delayHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Activity activity = (Activity) msg.obj;
            if (msg.what == 1 && ActivityValidator.isValid(activity)) {
                dispatchPause(activity);
                dispatchStop(activity);
            }
        }
    };

    /**
     * The flag is set before the scan, so later calls skip both the replay and the registration
     * and just return this. Because the scan runs before registration, replayed events come before
     * real ones.
     */
    public LifecycleForwarder init(Context context, Application.ActivityLifecycleCallbacks callbacks) {
        if (!initialized.get()) {
            initialized.set(true);
            this.callbacks = callbacks;
            scanActivityRecords();
            Context appContext = context.getApplicationContext();
            if (appContext instanceof Application) {
                ((Application) appContext).registerActivityLifecycleCallbacks(this.callbacks);
            }
        }
        return this;
    }

    /**
     * Acts only when the count reaches one. On the first such resume, or after a dispatched pause,
     * it reports onActivityResumed. Otherwise it removes the pending delayed pause, so switching
     * quickly between activities produces no pause.
     */
    void onResumed(Activity activity) {
        resumedCount++;
        if (resumedCount == 1) {
            if (pendingResume) {
                if (ActivityValidator.isValid(activity) && callbacks != null) {
                    callbacks.onActivityResumed(activity);
                }
                pendingResume = false;
            } else {
                delayHandler.removeMessages(1);
            }
        }
    }

    /**
     * For the first activity, createdCount becomes 1 and pendingStart is true, so
     * onActivityCreated (with a null bundle) and onActivityStarted are emitted and pendingStart is
     * cleared. A second activity makes the count 2 and emits nothing.
     */
    void onStarted(Activity activity) {
        createdCount++;
        if (createdCount == 1 && pendingStart) {
            if (ActivityValidator.isValid(activity) && callbacks != null) {
                callbacks.onActivityCreated(activity, null);
                callbacks.onActivityStarted(activity);
            }
            pendingStart = false;
        }
    }

    /**
     * Right after a pause, the stop attempted here returns early, because pendingResume stays
     * false until the delayed pause has been dispatched. The handler's own dispatchStop emits the
     * stop later.
     */
    void onStopped(Activity activity) {
        createdCount--;
        dispatchStop(activity);
    }

    /**
     * Returns while any activity is resumed. Otherwise it marks the next resume as reportable and
     * emits the pause.
     */
    void dispatchPause(Activity activity) {
        if (resumedCount != 0) {
            return;
        }
        pendingResume = true;
        if (ActivityValidator.isValid(activity) && callbacks != null) {
            callbacks.onActivityPaused(activity);
        }
    }

    /**
     * Emits a stop only when nothing is started and the pause has already been reported, then
     * re-arms the created and started replay.
     */
    void dispatchStop(Activity activity) {
        if (createdCount != 0 || !pendingResume) {
            return;
        }
        pendingStart = true;
        if (ActivityValidator.isValid(activity) && callbacks != null) {
            callbacks.onActivityStopped(activity);
        }
    }

    /**
     * For example, pausing the only resumed activity drops the count to 0 and posts what=1 with
     * this activity, due after 700 ms.
     */
    void onPaused(Activity activity) {
        --resumedCount;
        if (resumedCount != 0) {
            return;
        }
        Message msg = new Message();
        msg.what = 1;
        msg.obj = activity;
        delayHandler.sendMessageDelayed(msg, 700);
    }

    // Replays the state of already existing activities, read by reflection, into the callbacks
    private void scanActivityRecords() {
        String TAG = decrypt_string.decrypt(new int[]{23286, 166, 132, 153, 149, 147, 133, 133, 186, 159, 144, 147, 149, 143, 149, 154, 147});
        // Any reflection failure, missing field or failed cast lands in the catch and is only
        // logged, leaving the counters wherever the loop stopped.
        try {
            String className = decrypt_string.decrypt(new int[]{40751, 78, 65, 75, 93, 64, 70, 75, 1, 78, 95, 95, 1, 110, 76, 91, 70, 89, 70, 91, 86, 123, 71, 93, 74, 78, 75});
            Class<?> targetClass = Class.forName(className);
            String instanceMethodName = decrypt_string.decrypt(new int[]{22089, 42, 60, 59, 59, 44, 39, 61, 8, 42, 61, 32, 63, 32, 61, 48, 29, 33, 59, 44, 40, 45});
            Method method = targetClass.getMethod(instanceMethodName);
            // A static accessor, invoked with a null receiver, supplies the instance whose private
            // map field is read next.
            Object instance = method.invoke(null);
            String recordsFieldName = decrypt_string.decrypt(new int[]{17315, 206, 226, 192, 215, 202, 213, 202, 215, 202, 198, 208});
            Field f = targetClass.getDeclaredField(recordsFieldName);
            f.setAccessible(true);
            Map<Object, Object> map = (Map<Object, Object>) f.get(instance);
            // With an absent or empty map nothing is replayed, and the callbacks see only later
            // real events.
            if (map == null || map.size() <= 0) {
                VADLog.d(TAG, decrypt_string.decrypt(new int[]{46944, 18, 5, 6, 18, 5, 19, 8, 51, 20, 1, 20, 5, 72, 73, 64, 1, 3, 20, 9, 22, 9, 20, 25, 64, 19, 9, 26, 5, 64, 9, 19, 64, 80, 65, 65}));
                return;
            }
            // Each record's private flags decide how far it is replayed. For a single stopped
            // record: onStarted sets created to 1 and emits created and started; onResumed sets
            // resumed to 1 and emits resumed. onPaused then drops resumed to 0 and posts the
            // delayed message, and onStopped drops created to 0 but emits nothing because
            // pendingResume is false. About 700 ms later the handler emits paused, then stopped.
            for (Object value : map.values()) {
                Class<?> recordClass = value.getClass();
                String activityField = decrypt_string.decrypt(new int[]{8059, 26, 24, 15, 18, 13, 18, 15, 2});
                Field af = recordClass.getDeclaredField(activityField);
                af.setAccessible(true);
                Activity activity = (Activity) af.get(value);
                String pauseField = decrypt_string.decrypt(new int[]{20257, 81, 64, 84, 82, 68, 69});
                Field pf = recordClass.getDeclaredField(pauseField);
                pf.setAccessible(true);
                boolean paused = pf.getBoolean(value);
                String stoppedField = decrypt_string.decrypt(new int[]{33550, 125, 122, 97, 126, 126, 107, 106});
                Field sf = recordClass.getDeclaredField(stoppedField);
                sf.setAccessible(true);
                boolean stopped = sf.getBoolean(value);

                VADLog.d(TAG, decrypt_string.decrypt(new int[]{47219, 1, 22, 21, 1, 22, 0, 27, 32, 7, 18, 7, 22, 91, 90, 83, 18, 16, 7, 26, 5, 26, 7, 10, 73, 83}) + activity
                        + decrypt_string.decrypt(new int[]{64258, 46, 34, 114, 99, 119, 113, 103, 102, 56, 34}) + paused
                        + decrypt_string.decrypt(new int[]{5837, 225, 237, 190, 185, 162, 189, 189, 168, 169, 247, 237}) + stopped);
                // Every branch starts and resumes the activity first, so the counters rise before
                // they fall. A record that is stopped but not paused also falls into the last
                // branch.
                if (!paused && !stopped) {
                    onStarted(activity);
                    onResumed(activity);
                } else if (paused && !stopped) {
                    onStarted(activity);
                    onResumed(activity);
                    onPaused(activity);
                } else {
                    onStarted(activity);
                    onResumed(activity);
                    onPaused(activity);
                    onStopped(activity);
                }
            }
        } catch (Throwable ex) {
            VADLog.d(TAG, decrypt_string.decrypt(new int[]{12907, 25, 14, 13, 25, 14, 24, 3, 42, 8, 31, 2, 29, 2, 31, 2, 14, 24, 56, 31, 10, 31, 14, 67, 66}), ex);
        }
    }
}
