package com.ss.android.download.api.impl;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.app.Activity;

import com.ss.android.download.api.config.PermissionCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The runtime permission request the downloader makes when the host sets no permission handling. */
@RunWith(RobolectricTestRunner.class)
public class DownloadSettingsUtilsTest {

    /** A request that the system cancels answers with no results: the permission was not granted. */
    @Test
    public void cancelledRequestIsReportedDenied() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> told = new ArrayList<>();
        DownloadSettingsUtils settings = new DownloadSettingsUtils();
        settings.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionCallback() {
            @Override
            public void onGranted() {
                told.add("granted");
            }

            @Override
            public void onDenied(String permission) {
                told.add("denied " + permission);
            }
        });

        settings.handlePermissionResult(activity, 1, new String[0], new int[0]);

        assertEquals(Collections.singletonList("denied " + Manifest.permission.WRITE_EXTERNAL_STORAGE), told);
    }
}
