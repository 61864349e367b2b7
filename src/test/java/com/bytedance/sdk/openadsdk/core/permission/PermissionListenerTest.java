package com.bytedance.sdk.openadsdk.core.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * A permission request ends with one main-thread callback: all granted once the last pending name
 * is granted (an undeclared name counts as granted), or denied at the first denial.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionListenerTest {
    private static final class Recorder extends PermissionListener {
        final List<String> events = new ArrayList<>();

        Recorder(String... names) {
            addPermissions(names);
        }

        @Override
        public void onAllGranted() {
            events.add("granted");
        }

        @Override
        public void onPermissionDenied(String permission) {
            events.add("denied " + permission);
        }
    }

    @Test
    public void lastGrantCompletesAndFirstDenialEnds() {
        Recorder all = new Recorder("a", "b", "c");
        assertFalse(all.handleResult("a", PackageManager.PERMISSION_GRANTED));
        assertFalse(all.processResult("b", PermissionResult.ABSENT));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(all.events.isEmpty());
        assertTrue(all.handleResult("c", PackageManager.PERMISSION_GRANTED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[granted]", all.events.toString());

        Recorder denied = new Recorder("a", "b");
        assertTrue(denied.handleResult("a", PackageManager.PERMISSION_DENIED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[denied a]", denied.events.toString());
    }
}
