package com.bytedance.sdk.openadsdk.api.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bykv.u.u.u.u.f;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.ss.android.download.api.model.DownloadShortInfo;

import org.junit.Test;

/** App download job: the state of a download is handed over the plugin bridge as keyed values. */
public class DownloadInfoBridgeTest {

    @Test
    public void downloadStateIsHandedOverByKey() {
        DownloadShortInfo info = new DownloadShortInfo();
        info.id = 42L;
        info.status = 3;
        info.totalBytes = 1000L;
        info.currentBytes = 250L;
        info.fileName = "app.apk";
        info.failStatus = 7;
        info.onlyWifi = true;

        DownloadInfoBridge bridge = new DownloadInfoBridge(info);
        ValueSet values = bridge.values();

        assertEquals(Long.valueOf(42L), values.objectValue(223702, Long.class));
        assertEquals(3, values.intValue(223703));
        assertEquals(Long.valueOf(1000L), values.objectValue(223704, Long.class));
        assertEquals(Long.valueOf(250L), values.objectValue(223705, Long.class));
        assertEquals("app.apk", values.stringValue(223706));
        assertEquals(7, values.intValue(223707));
        assertTrue(values.booleanValue(223708));
        assertEquals(Boolean.TRUE, bridge.call(223700, f.u().u(223709, info).f(), Boolean.class));
    }

    @Test
    public void withoutInfoTheValuesAreTheNoDownloadDefaults() {
        DownloadInfoBridge bridge = new DownloadInfoBridge(null);
        ValueSet values = bridge.values();

        assertEquals(Long.valueOf(-1L), values.objectValue(223702, Long.class));
        assertEquals(-1, values.intValue(223703));
        assertEquals(Long.valueOf(-1L), values.objectValue(223704, Long.class));
        assertEquals(0, values.intValue(223707));
        assertFalse(values.booleanValue(223708));
        assertEquals(Boolean.FALSE, bridge.call(223700, f.u().u(223709, bridge).f(), Boolean.class));
        assertEquals(null, bridge.call(1, f.u, Object.class));
    }
}
