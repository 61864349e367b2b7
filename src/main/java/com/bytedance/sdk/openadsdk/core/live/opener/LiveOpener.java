/*
 * Opens an ad's material URL as an external activity and reports the outcome. openLive posts the
 * work to the main handler with a 50 ms delay. There it builds an intent from a decoded action and
 * the URL, adds FLAG_ACTIVITY_NEW_TASK, and starts it through ActivityLauncher. It then reports a
 * success or failure label and an event, both carrying the stored url string, and updates
 * LiveStatusTracker.
 */
package com.bytedance.sdk.openadsdk.core.live.opener;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.bytedance.sdk.component.utils.ActivityLauncher;
import com.bytedance.sdk.component.utils.ThreadUtils;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.report.LiveStatusTracker;
import com.bytedance.sdk.openadsdk.core.report.LiveEventReporter;
import com.common.decrypt_string;

public class LiveOpener {

    /**
     * Starts as a decoded constant; setUrl replaces it and returns this for chaining. This value
     * is the url argument of every report in openLive.
     */
    private String url = decrypt_string.decrypt(new int[]{17341});

    public LiveOpener setUrl(String url) {
        this.url = url;
        return this;
    }

    /**
     * Returns immediately, because the work runs later on the main thread. Any Throwable inside,
     * such as from a null extra info, is caught and printed, and the reports and tracker update
     * after that point are skipped.
     */
    public void openLive(final Context context, final AdInfo info) {
        ThreadUtils.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    Intent intent = new Intent(decrypt_string.decrypt(new int[]{21665, 192, 207, 197, 211, 206, 200, 197, 143, 200, 207, 213, 196, 207, 213, 143, 192, 194, 213, 200, 206, 207, 143, 247, 232, 228, 246}));
                    intent.setData(Uri.parse(info.getExtraInfo().getKey()));
                    // Needed so the activity can be started from a context that is not an
                    // Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    boolean openSuccess = ActivityLauncher.startActivity(context, intent, null);
                    if (openSuccess) {
                        LiveEventReporter.reportLabel(info, url, decrypt_string.decrypt(new int[]{51122, 214, 215, 215, 194, 222, 219, 220, 217, 237, 193, 199, 209, 209, 215, 193, 193, 237, 192, 215, 211, 222, 198, 219, 223, 215}));
                    } else {
                        LiveEventReporter.reportLabel(info, url, decrypt_string.decrypt(new int[]{64745, 141, 140, 140, 153, 133, 128, 135, 130, 182, 143, 136, 128, 133, 182, 155, 140, 136, 133, 157, 128, 132, 140}));
                    }
                    LiveEventReporter.reportEvent(info, url, decrypt_string.decrypt(new int[]{57501, 242, 237, 248, 243, 194, 232, 239, 241, 194, 252, 237, 237}), null);

                    // The tracker is updated with false whether or not the launch succeeded.
                    LiveStatusTracker.getInstance().update(info, url, false);

                } catch (Throwable e) {
                    e.printStackTrace();
                }

            }
        }, 50);

    }
}
