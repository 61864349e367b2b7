package com.bytedance.sdk.openadsdk.core.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The store the SDK hands to the probe component for the fetched host config: every provider
 * writes and reads one shared store; values of other types than int, long, float, boolean and
 * String are skipped.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkInfoProviderTest {
    @Test
    public void savedConfigIsSharedAndOddTypesSkipped() {
        Context context = RuntimeEnvironment.getApplication();
        AppContext.setContext(context);
        SdkInfoProvider writer = new SdkInfoProvider(context);

        Map<String, Object> values = new LinkedHashMap<>();
        values.put("hosts", "a.example,b.example");
        values.put("count", 3);
        values.put("list", Arrays.asList("x", "y"));
        writer.saveMapToProvider(context, values);

        SdkInfoProvider reader = new SdkInfoProvider(context);
        assertEquals("a.example,b.example", reader.getProviderString(null, "hosts", null));
        assertEquals("fallback", reader.getProviderString(null, "list", "fallback"));
        assertNull(reader.getProviderString(null, "missing", null));
    }
}
