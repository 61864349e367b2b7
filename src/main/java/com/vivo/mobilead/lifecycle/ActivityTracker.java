/*
 * Tracks the app's activities through one set of lifecycle callbacks held by a singleton. register
 * hands these callbacks to a LifecycleForwarder. They keep an ordered list of activity names, a
 * started counter, paused and backgrounded flags and the current activity. Each event then goes to
 * the registered ActivityObserver instances, and to an AdLifecycleListener when one is set and
 * AdActivityFilter and VivoAdHelper allow it. Pause handling checks an activity against the last
 * listed name, so names must be added in onActivityCreated before later events can match them. A
 * ForegroundListener and AdStateManager are told of resumes and of pauses of the top activity.
 */
package com.vivo.mobilead.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.mobilead.manager.AdStateManager;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.smallcard.AdActivityFilter;
import com.vivo.mobilead.smallcard.AdLifecycleListener;
import com.vivo.mobilead.util.NetworkUtils;
import com.vivo.mobilead.util.ActivityStateHelper;
import com.vivo.mobilead.util.VADLog;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ActivityTracker {
    private static final String TAG = "c";
    /**
     * Names in creation order, without duplicates, and the last entry counts as the top activity.
     * Two instances of one class share a single entry, so destroying either one removes it.
     */
    private final LinkedList<String> activityNames = new LinkedList<>();
    private boolean paused = false;
    /**
     * Counts activities between onActivityStarted and onActivityStopped. When onActivityStopped
     * brings it to zero, the app is marked backgrounded.
     */
    private int startedCount = 0;
    /**
     * Set when the started count drops to zero in onActivityStopped, and cleared by the next
     * onActivityStarted.
     */
    private boolean backgrounded = false;
    /**
     * Copy-on-write, so an observer can add or remove observers while being notified without
     * disturbing the loop over the current snapshot.
     */
    private final List<ActivityObserver> observers = new CopyOnWriteArrayList<>();
    private ActivityStateHelper stateHelper;
    private AdLifecycleListener adLifecycle;
    private ForegroundListener foregroundListener;
    /**
     * Gets real events once registered with the Application. It also gets events that
     * LifecycleForwarder replays for activities that existed before registration, and those
     * replayed onActivityCreated calls pass a null bundle.
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks =
            new Application.ActivityLifecycleCallbacks() {

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    VADLog.d(TAG, decrypt_string.decrypt(new int[]{55704, 181, 181, 181, 181, 181, 166, 184, 247, 246, 217, 251, 236, 241, 238, 241, 236, 225, 219, 234, 253, 249, 236, 253, 252}));
                    // Recorded first, so that isTopActivity can match this activity in its later
                    // pause event.
                    addActivity(activity);
                    for (ActivityObserver observer : observers) {
                        observer.onActivityCreated(activity, savedInstanceState);
                    }
                    // The ad listener is reached only when it is set, AdActivityFilter accepts
                    // this activity and VivoAdHelper reports it is initialized. The same guard is
                    // repeated for every other event.
                    if (adLifecycle != null && AdActivityFilter.getInstance().shouldDispatch(activity) && VivoAdHelper.from().isInit()) {
                        adLifecycle.onActivityCreated(activity);
                    }
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    // The first start after the count reached zero clears the backgrounded flag,
                    // marking the return to the foreground.
                    startedCount++;
                    if (backgrounded) {
                        VADLog.d(TAG, decrypt_string.decrypt(new int[]{22409, 164, 164, 164, 164, 164, 183, 169, 66958, 67012, 66681, 71951}));
                        backgrounded = false;
                    }
                    for (ActivityObserver observer : observers) {
                        observer.onActivityStarted(activity);
                    }
                    if (adLifecycle != null && AdActivityFilter.getInstance().shouldDispatch(activity) && VivoAdHelper.from().isInit()) {
                        adLifecycle.onActivityStarted(activity);
                    }
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    VADLog.d(TAG, decrypt_string.decrypt(new int[]{21457, 252, 252, 252, 252, 252, 239, 241, 190, 191, 144, 178, 165, 184, 167, 184, 165, 168, 131, 180, 162, 164, 188, 180, 181}));
                    // Cleared before the notifications, so AdStateManager.setForeground below
                    // receives true.
                    paused = false;
                    if (foregroundListener != null) {
                        foregroundListener.onForeground();
                    }
                    AdStateManager.getInstance().onResume();
                    AdStateManager.getInstance().setForeground(!paused);
                    // Kept until this same activity is destroyed; destroying a different activity
                    // leaves it in place.
                    currentActivity = activity;
                    for (ActivityObserver observer : observers) {
                        observer.onActivityResumed(activity);
                    }
                    if (adLifecycle != null && AdActivityFilter.getInstance().shouldDispatch(activity) && VivoAdHelper.from().isInit()) {
                        adLifecycle.onActivityResumed(activity);
                    }
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    VADLog.d(TAG, decrypt_string.decrypt(new int[]{48338, 255, 255, 255, 255, 255, 236, 242, 189, 188, 147, 177, 166, 187, 164, 187, 166, 171, 130, 179, 167, 161, 183, 182}));
                    // Only a pause that isTopActivity accepts marks the app paused and reaches the
                    // ForegroundListener, AdStateManager and the ad listener; observers get every
                    // pause. When the name list is empty, isTopActivity returns true, so such a
                    // pause also counts.
                    if (isTopActivity(activity)) {
                        paused = true;
                        if (foregroundListener != null) {
                            foregroundListener.onBackground();
                        }
                        AdStateManager.getInstance().onPause();
                        AdStateManager.getInstance().setForeground(!paused);
                        if (adLifecycle != null && AdActivityFilter.getInstance().shouldDispatch(activity) && VivoAdHelper.from().isInit()) {
                            adLifecycle.onActivityPaused(activity);
                        }
                    }
                    for (ActivityObserver observer : observers) {
                        observer.onActivityPaused(activity);
                    }
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    VADLog.d(TAG, decrypt_string.decrypt(new int[]{26672, 29, 29, 29, 29, 29, 14, 16, 95, 94, 113, 83, 68, 89, 70, 89, 68, 73, 99, 68, 95, 64, 64, 85, 84}));
                    // Decremented before the loop so that the last stop sees zero. For example,
                    // with A and B started the count is 2; stopping B leaves 1, and stopping A
                    // leaves 0, which triggers onAppBackground.
                    startedCount--;
                    for (ActivityObserver observer : observers) {
                        observer.onActivityStopped(activity);
                        // 如果是所有Activity都执行完了onStop，再来处理App切换至后台的逻辑
                        if (startedCount == 0) {
                            VADLog.d(TAG, decrypt_string.decrypt(new int[]{2334, 51, 51, 51, 51, 51, 32, 62, 88857, 89360, 88814, 83864}));
                            backgrounded = true;
                            // The zero check sits inside the loop, so each observer gets
                            // onAppBackground right after its own onActivityStopped.
                            observer.onAppBackground();
                        }
                    }
                    if (adLifecycle != null && AdActivityFilter.getInstance().shouldDispatch(activity) && VivoAdHelper.from().isInit()) {
                        adLifecycle.onActivityStopped(activity);
                    }
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    VADLog.d(TAG, decrypt_string.decrypt(new int[]{43401, 164, 164, 164, 164, 164, 183, 169, 230, 231, 200, 234, 253, 224, 255, 224, 253, 240, 205, 236, 250, 253, 251, 230, 240, 236, 237}));

                    if (currentActivity == activity) {
                        currentActivity = null;
                    }
                    if (stateHelper != null) {
                        stateHelper.release();
                        throw null;
                    }
                    // Removal uses the same derived name as addActivity, so an entry that was
                    // renamed by an intent extra still matches here.
                    removeActivity(activity);
                    // When removal empties the list, no tracked activity is left and
                    // NetworkUtils.onAppExit is called.
                    if (activityNames.size() == 0) {
                        VADLog.d(TAG, decrypt_string.decrypt(new int[]{12304, 61, 61, 61, 61, 61, 46, 48, 113, 115, 100, 121, 102, 121, 100, 105, 48, 121, 99, 48, 117, 125, 96, 100, 105}));
                        NetworkUtils.onAppExit();
                    }
                    for (ActivityObserver observer : observers) {
                        observer.onActivityDestroyed(activity);
                    }
                    if (adLifecycle != null && AdActivityFilter.getInstance().shouldDispatch(activity) && VivoAdHelper.from().isInit()) {
                        adLifecycle.onActivityDestroyed(activity);
                    }
                }
            };
    private LifecycleForwarder dispatcher;
    private Activity currentActivity;

    /**
     * Private, so the only instance comes from InstanceHolder. The forwarder created here is the
     * one that register later gives the callbacks to.
     */
    private ActivityTracker() {
        new Handler(Looper.getMainLooper());
        new LinkedHashMap<>();
        dispatcher = new LifecycleForwarder();
    }

    public LinkedList<String> getActivityNames() {
        return activityNames;
    }

    /**
     * Returns the last recorded name, or a fixed string when no activity is tracked.
     */
    public String getTopActivityName() {
        if (activityNames.isEmpty()) {
            return decrypt_string.decrypt(new int[]{23637});
        }
        return activityNames.getLast();
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * Skips activities whose class has no simple name, such as anonymous classes, just as
     * addActivity does, so both derive the same key.
     */
    private void removeActivity(Activity activity) {
        if (activity == null || activity.getClass() == null || TextUtils.isEmpty(activity.getClass().getSimpleName())) {
            return;
        }
        String activityName = activity.getClass().getSimpleName();
        Intent intent = activity.getIntent();
        if (intent != null) {
            activityName = resolveActivityName(intent, activityName);
        }
        activityNames.remove(activityName);
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and JVM class
     * initialization ensures this happens only once.
     */
    private static class InstanceHolder {
        private static final ActivityTracker instance = new ActivityTracker();
    }

    public static ActivityTracker getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * A null application is ignored. Repeated calls are absorbed by the forwarder's initialized
     * flag.
     */
    public void register(Application application) {
        if (application == null) {
            return;
        }
        dispatcher.init(application, lifecycleCallbacks);
    }

    /**
     * Returns true when nothing is tracked or the activity has no simple name, so callers treat
     * such activities as the top one. Otherwise the derived name must equal the last entry: with
     * the list [A, B], B is top and A is not.
     */
    public boolean isTopActivity(Activity activity) {

        if (activityNames.size() == 0 || activity == null || activity.getClass() == null || TextUtils.isEmpty(activity.getClass().getSimpleName())) {
            return true;
        }

        String activityName = activity.getClass().getSimpleName();
        Intent intent = activity.getIntent();
        if (intent != null) {
            activityName = resolveActivityName(intent, activityName);
        }
        return !TextUtils.isEmpty(activityName) && activityName.equals(activityNames.get(activityNames.size() - 1));
    }

    public void setForegroundListener(ForegroundListener listener) {
        this.foregroundListener = listener;
    }

    /**
     * The derived name is added only if absent. A second instance of a class already listed
     * therefore leaves the list order, and the top entry, unchanged.
     */
    private void addActivity(Activity activity) {
        if (activity == null || activity.getClass() == null || TextUtils.isEmpty(activity.getClass().getSimpleName())) {
            return;
        }
        String activityName = activity.getClass().getSimpleName();
        Intent intent = activity.getIntent();
        if (intent != null) {
            activityName = resolveActivityName(intent, activityName);
        }
        if (!activityNames.contains(activityName)) {
            activityNames.add(activityName);
        }
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * Null is ignored. Removing an observer that was added twice drops only one of its copies.
     */
    public void removeObserver(ActivityObserver observer) {
        if (observer != null) {
            observers.remove(observer);
        }
    }

    /**
     * Null is ignored. The list allows duplicates, so an observer added twice is notified twice
     * for each event.
     */
    public void addObserver(ActivityObserver observer) {
        if (observer != null) {
            observers.add(observer);
        }
    }


    /**
     * Prefers a name carried as a string extra in the intent and keeps only the part after the
     * last occurrence of a separator string. If the separator is absent, lastIndexOf gives -1 and
     * substring(0) keeps the whole extra. Without the extra, the class's simple name is returned.
     */
    private static String resolveActivityName(Intent intent, String name) {
        String extraName = intent.getStringExtra(decrypt_string.decrypt(new int[]{1365, 5, 10, 20, 10, 27}));
        if (!TextUtils.isEmpty(extraName)) {
            int pos = extraName.lastIndexOf(decrypt_string.decrypt(new int[]{36189, 115}));
            return extraName.substring(pos + 1);
        }
        return name;
    }


    /**
     * Stores the ad lifecycle listener; passing null stops forwarding to it.
     */
    public void addActivityFilter(AdLifecycleListener listener) {
        this.adLifecycle = listener;
    }

    /**
     * onForeground runs on every resume; onBackground runs on each pause that isTopActivity
     * accepts.
     */
    public interface ForegroundListener {
        void onForeground();
        void onBackground();
    }
}
