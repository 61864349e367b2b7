package com.vivo.mobilead.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.vivo.ad.model.AdItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Ad list request: the request can't be signed here (the native signer is not loaded), so it fails
 * with the verification code before any connection, and the listener hears it.
 */
@RunWith(RobolectricTestRunner.class)
public class AdListTaskTest {

    @Test
    public void anUnsignedRequestFailsBeforeConnecting() throws Exception {
        final List<String> outcomes = new ArrayList<>();
        AdListTask task = new AdListTask("pos", "trace", 3, 1, 1, 0, 0, "list", null, new HashMap<String, String>(),
                new AdListCallback() {
                    @Override
                    public void onSuccess(List<AdItem> items) {
                        outcomes.add("ok");
                    }

                    @Override
                    public void onError(int code, String message) {
                        outcomes.add("error " + code);
                    }
                }, 1, -1, null, null, 0, 0);

        assertNull(task.call());
        assertEquals(1, outcomes.size());
        assertEquals("error 402127", outcomes.get(0));
    }
}
