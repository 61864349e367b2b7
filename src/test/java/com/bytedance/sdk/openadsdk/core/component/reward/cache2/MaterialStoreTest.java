package com.bytedance.sdk.openadsdk.core.component.reward.cache2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.bytedance.sdk.openadsdk.model.slot.config.AdSlotConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The reward loaders keep the host's slot under the ad's request key, so a cached ad can be
 * shown later (even from a new store instance) with the slot it was loaded for.
 */
@RunWith(RobolectricTestRunner.class)
public class MaterialStoreTest {
    @Test
    public void savedSlotIsReadBackByKeyAndEmptyKeyStoresNothing() {
        AdSlotConfig slot = new AdSlotConfig.Builder().setCodeId("901121365").setSlotType(7).setUserId("user-1")
                .setExpressViewSize(360f, 640f).setAutoPlay(false).build();

        new MaterialStore().saveMaterial("req-1", slot);
        new MaterialStore().saveMaterial("", slot);

        AdSlotConfig back = new MaterialStore().getMaterial("req-1");
        assertEquals("901121365", back.getCodeId());
        assertEquals(7, back.getSlotType());
        assertEquals("user-1", back.getUserId());
        assertEquals(360f, back.getExpressWidth(), 0f);
        assertEquals(640f, back.getExpressHeight(), 0f);
        assertFalse(back.isAutoPlay());
        assertNull(new MaterialStore().getMaterial(""));
        assertNull(new MaterialStore().getMaterial("req-2"));
    }
}
