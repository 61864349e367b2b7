package com.ss.android.socialbase.appdownloader.notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.ss.android.socialbase.appdownloader.callback.PermissionCallback;
import com.ss.android.socialbase.downloader.downloader.DownloadManager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

/** The shared notification prompt answers each waiting caller once (AppConfig starts its download on the answer). */
@RunWith(RobolectricTestRunner.class)
public class NotificationDialogHelperTest {

    private static PermissionCallback counting(final AtomicInteger answers) {
        return new PermissionCallback() {
            @Override
            public void onPositive() {
                answers.incrementAndGet();
            }

            @Override
            public void onNegative() {
                answers.incrementAndGet();
            }
        };
    }

    @Test
    public void anEarlierCallerIsNotAnsweredAgainByALaterPrompt() {
        DownloadManager2.setAppContext(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicInteger first = new AtomicInteger();
        AtomicInteger second = new AtomicInteger();

        NotificationDialogHelper.showDialog(activity, counting(first));
        NotificationDialogHelper.dismissDialog(false);
        NotificationDialogHelper.showDialog(activity, counting(second));
        NotificationDialogHelper.dismissDialog(false);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, first.get());
        assertEquals(1, second.get());
    }
}
