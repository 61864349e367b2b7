package com.bytedance.sdk.openadsdk.core.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.provider.Settings;

import com.bytedance.sdk.component.eventlog.api.CacheItem;
import com.bytedance.sdk.component.network.cache.ComponentRegistry;
import com.bytedance.sdk.component.network.cache.RequestDispatcher;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.device.DeviceReporter;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The device-signal report (DeviceReporter) is built from the device and reaches the event log. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSignalReportTest {

    @Test
    public void userReportCarriesTheDeviceIdToTheEventLog() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.setContext(app);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5");
        final List<JSONObject> loaded = new ArrayList<>();
        RequestDispatcher previous = ComponentRegistry.managers.put(AdSdkBootstrap.LOGGER_NAME, new RequestDispatcher() {
            @Override
            public void load(CacheItem item) {
                loaded.add(item.getJson());
            }
        });
        try {
            DeviceReporter.reportUserInfo();

            assertEquals(1, loaded.size());
            assertTrue(loaded.get(0).toString(), loaded.get(0).toString().contains("a1b2c3d4e5"));
        } finally {
            if (previous == null) {
                ComponentRegistry.managers.remove(AdSdkBootstrap.LOGGER_NAME);
            } else {
                ComponentRegistry.managers.put(AdSdkBootstrap.LOGGER_NAME, previous);
            }
        }
    }
}
