package com.bytedance.sdk.openadsdk.core.ugeno.cache;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.bytedance.sdk.component.adexpress.image.DimenUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Template resources: with no template config from the server settings the update stops (the
 * config is invalid), the resources never become ready, and the web view's requests are not
 * served from the cache.
 */
@RunWith(RobolectricTestRunner.class)
public class UgenoResourceManagerTest {
    @Test
    public void noServerConfigLeavesResourcesUnreadyAndUnserved() {
        UgenoResourceManager manager = UgenoResourceManager.getInstance();

        manager.updateResources();
        manager.checkReady();

        assertFalse(manager.isReady());
        assertNull(manager.interceptRequest(null, DimenUtils.ResourceType.JS, "https://example.com/t/main.js"));
        // Requests of an unknown type are never intercepted.
        assertNull(manager.interceptRequest(null, DimenUtils.ResourceType.OTHER, "https://example.com/t/data"));
    }
}
