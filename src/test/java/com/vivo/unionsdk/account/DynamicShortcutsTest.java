package com.vivo.unionsdk.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.vivo.unionsdk.open.DynamicShortcutsCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's dynamic launcher shortcuts (updateDynamicShortcuts): only vivo phones get them, and
 * only while signed in; the first failing check decides the status the game is told.
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicShortcutsTest {
    private final List<Integer> statuses = new ArrayList<>();
    private final DynamicShortcutsCallback callback = new DynamicShortcutsCallback() {
        @Override
        public void onDynamicShortcutsStatus(int status) {
            statuses.add(status);
        }
    };

    @Test
    public void statusFollowsTheFirstFailingCheck() {
        Context app = RuntimeEnvironment.getApplication();
        SdkController.getInstance().updateDynamicShortcuts(null, true, callback);
        SdkController.getInstance().updateDynamicShortcuts(app, true, callback);
        shadowOf(Looper.getMainLooper()).idle();

        ShadowBuild.setManufacturer("vivo");
        SdkController.getInstance().updateDynamicShortcuts(app, false, callback);
        shadowOf(Looper.getMainLooper()).idle();

        // no context -1, not a vivo phone -3, signed out on a vivo phone: shortcuts removed, 1
        assertEquals("[-1, -3, 1]", statuses.toString());
    }
}
