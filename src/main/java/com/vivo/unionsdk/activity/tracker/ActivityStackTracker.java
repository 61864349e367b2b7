/*
 * Turns activity lifecycle events into manager states. It remembers a main activity, which is one
 * whose class matches ActivityFilter when resumed or which was restored as resumed, and a
 * secondary one, which is the last other activity resumed. restoreActivities seeds the inherited
 * map from saved entries and subscribes to the manager. When the manager reaches state 2, the
 * tracker catches up to 3 or 4 from what it already knows, then unsubscribes. After that,
 * lifecycle callbacks push 3, 4, 5, 6 or 7 as events arrive.
 */
package com.vivo.unionsdk.activity.tracker;

import android.app.Activity;
import android.util.SparseArray;

import com.common.decrypt_string;
import com.vivo.unionsdk.ActivityFilter;
import com.vivo.unionsdk.activity.ActivityStackListener;
import com.vivo.unionsdk.activity.ActivityStackManager;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.utils.LOG;

public class ActivityStackTracker extends ActivityTracker implements ActivityStackListener {
    /**
     * Both fields hold Activity.hashCode values, which are the keys of activityInfos.
     */
    private int mainActivityHash;
    private int secondaryActivityHash;

    public void restoreActivities(SparseArray<ActivityInfo> infoArray) {
        // SparseArray iterates in ascending key order, so if several restored entries are resumed,
        // the last one by key becomes main.
        for (int i = 0; i < infoArray.size(); ++i) {
            int hashCode = infoArray.keyAt(i);
            LOG.d(decrypt_string.decrypt(new int[]{32396,205,239,248,229,250,229,248,245,223,248,237,248,233,222,233,239,227,254,232,233,254}), decrypt_string.decrypt(new int[]{1820,110,121,127,115,110,120,60,108,110,121,106,60,125,127,104,117,106,117,104,101,60}) + hashCode);
            // An activity already tracked through a live callback keeps its entry, and the
            // restored copy is ignored.
            if (activityInfos.get(hashCode) == null) {
                activityInfos.put(hashCode, infoArray.valueAt(i));

                // 3: resumed
                if (infoArray.valueAt(i).mState == 3) {
                    mainActivityHash = hashCode;
                }
            }
        }

        // Subscribing triggers a replay on the UI thread. That replay includes 2 only when the
        // manager state is 2 through 6.
        ActivityStackManager.getInstance().addListener(this);
    }

    public Activity getCurrentActivity() {
        ActivityInfo info = activityInfos.get(mainActivityHash);
        String TAG = decrypt_string.decrypt(new int[]{33840,91,85,73,13});
        LOG.d(decrypt_string.decrypt(new int[]{43182,239,205,218,199,216,199,218,215,253,218,207,218,203,252,203,205,193,220,202,203,220}), TAG + mainActivityHash + decrypt_string.decrypt(new int[]{18706,62,50,115,113,102,123,100,123,102,107,47}) + info);
        if (info != null) {
            return info.mActivity;
        }
        // fall back to the last resumed secondary activity
        ActivityInfo secondaryInfo = activityInfos.get(secondaryActivityHash);
        return secondaryInfo != null ? secondaryInfo.mActivity : null;
    }

    /**
     * The classification runs before super updates the map. That is why isFirstFlow means the map
     * was empty before this event. Resuming a matching activity makes it main even while the
     * manager is at 1. Several setState calls can fire for one event. For example, the first event
     * arriving is a destroy: the map was empty, so it pushes 3, and the map is still empty, so it
     * pushes 6.
     */
    @Override
    protected void onActivityStateChanged(Activity activity, int newState) {
        int hashCode = activity.hashCode();
        boolean isFirstFlow = activityInfos.size() == 0;
        boolean isMainActivityClosed = false;
        boolean isMainActivityPaused = false;

        // detect if main activity has closed or paused (3: resumed, 4: paused, 5: stopped)
        if (newState == 3) {
            if (ActivityFilter.matches(activity.getClass().getCanonicalName())) {
                LOG.d(decrypt_string.decrypt(new int[]{22231,150,180,163,190,161,190,163,174,132,163,182,163,178,133,178,180,184,165,179,178,165}), decrypt_string.decrypt(new int[]{42872,29,22,11,13,10,29,88,10,29,11,13,21,29,28}));
                mainActivityHash = hashCode;
            } else {
                LOG.d(decrypt_string.decrypt(new int[]{22231,150,180,163,190,161,190,163,174,132,163,182,163,178,133,178,180,184,165,179,178,165}), decrypt_string.decrypt(new int[]{14416,53,62,35,37,34,53,112,32,49,37,35,53,52}));
                secondaryActivityHash = hashCode;
            }
        } else if (mainActivityHash == hashCode && newState == 5) {
            LOG.d(decrypt_string.decrypt(new int[]{22231,150,180,163,190,161,190,163,174,132,163,182,163,178,133,178,180,184,165,179,178,165}), decrypt_string.decrypt(new int[]{7467,91,89,78,79,66,72,95,11,88,95,68,91}));
            isMainActivityClosed = true;
        } else if (mainActivityHash == hashCode && newState == 4) {
            LOG.d(decrypt_string.decrypt(new int[]{22231,150,180,163,190,161,190,163,174,132,163,182,163,178,133,178,180,184,165,179,178,165}), decrypt_string.decrypt(new int[]{17205,69,71,80,81,92,86,65,21,69,84,64,70,80}));
            isMainActivityPaused = true;
        }

        String TAG = decrypt_string.decrypt(new int[]{22231,150,180,163,190,161,190,163,174,132,163,182,163,178,133,178,180,184,165,179,178,165});
        LOG.i(TAG, decrypt_string.decrypt(new int[]{24071,117,98,100,104,117,99,43,39,108,98,126,39,58,39}) + hashCode + decrypt_string.decrypt(new int[]{1249,205,193,141,136,135,132,193,220,193}) + newState);

        super.onActivityStateChanged(activity, newState);

        // At state 1 the hashes are still updated, but no state is pushed. Catching up is left to
        // onStateChanged.
        if (ActivityStackManager.getInstance().getState() == 1) {
            return;
        }

        // detect first launching
        if (isFirstFlow) {
            ActivityStackManager.getInstance().setState(3);
        }
        // deal with main activity close
        if (isMainActivityClosed) {
            ActivityStackManager.getInstance().setState(7);
        }

        // Pause takes priority. Otherwise, resuming a matching activity moves the state to 4,
        // whether or not it was already main.
        if (isMainActivityPaused) {
            ActivityStackManager.getInstance().setState(5);
        } else {
            if (newState == 3 && ActivityFilter.matches(activity.getClass().getCanonicalName())) {
                ActivityStackManager.getInstance().setState(4);
            }
        }
        // deal with that all activities are destroyed
        if (activityInfos.size() == 0) {
            ActivityStackManager.getInstance().setState(6);
        }
    }

    @Override
    public void onStateChanged(int state) {
        // The tracker removes itself first, so it reacts to 2 only once. The nested setState calls
        // work because the notifying loop runs over a copy. It reaches 3 if any activity is
        // tracked, then 4 if the main one is among them.
        if (state == 2) {
            ActivityStackManager.getInstance().removeListener(this);
            if (activityInfos.size() > 0) {
                ActivityStackManager.getInstance().setState(3);
            }

            if (activityInfos.get(mainActivityHash) != null) {
                ActivityStackManager.getInstance().setState(4);
            }
        }
    }
}
