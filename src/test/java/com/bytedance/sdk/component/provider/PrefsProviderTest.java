package com.bytedance.sdk.component.provider;

import static org.junit.Assert.assertEquals;

import com.bytedance.sdk.openadsdk.core.multipro.MultiProcessUtils;
import com.bytedance.sdk.openadsdk.core.multipro.TTMultiProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Multi-process preferences: ProviderHelper writes and reads through the SDK's provider, whose
 * preferences table keeps the values. The scheme and provider name of ProviderHelper's authority
 * are hidden strings, and so are the separators of its path; the authority is set here to the
 * provider's address with the table as the first path segment.
 */
@RunWith(RobolectricTestRunner.class)
public class PrefsProviderTest {
    @Test
    public void valuesWrittenThroughTheProviderReadBack() {
        String authority = "com.tc.kljjjh.vivo" + MultiProcessUtils.AUTHORITY_SUFFIX;
        Robolectric.setupContentProvider(TTMultiProvider.class, authority);
        ProviderAuthority.authority = "content://" + authority + "/" + PrefsProvider.TABLE + "/";
        try {
            assertEquals("none", ProviderHelper.getString("grp", "name", "none"));
            ProviderHelper.putString("grp", "name", "value");
            ProviderHelper.putInt(null, "count", 7);

            assertEquals("value", ProviderHelper.getString("grp", "name", "none"));
            assertEquals(7, ProviderHelper.getInt(null, "count", 0));
            // each group is a file of its own
            assertEquals("none", ProviderHelper.getString("other", "name", "none"));
        } finally {
            ProviderAuthority.refreshAuthority();
        }
    }
}
