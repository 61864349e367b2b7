package com.valtevio.rhsdk.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.Resources;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class YDPermissionDialogTest {

    @Test
    public void privacyDialogKeepsTheProtocolUrlThenShowsItsLayout() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> agreed = new ArrayList<>();

        // its layout is named by a hidden string, not found here: the dialog opens, then fails on it
        assertThrows(Resources.NotFoundException.class, () -> YDPermissionDialog.showPrivacyDialog(
                activity, "https://127.0.0.1/protocol", "https://127.0.0.1/agreement", () -> agreed.add("agreed")));

        assertEquals("https://127.0.0.1/protocol", YDAutoPermission.getInstance().getProtocolUrl());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(List.of(), agreed);
    }

    @Test
    public void permissionNoticeWithNothingToAskAgreesAtOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> agreed = new ArrayList<>();

        YDPermissionDialog.showPermissionDialog(
                activity, "https://127.0.0.1/agreement", new ArrayList<>(), () -> agreed.add("agreed"));

        assertEquals(List.of("agreed"), agreed);
        // nothing left to ask: no notice opens
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void withoutListenerNoDialogOpens() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        YDPermissionDialog.showPrivacyDialog(activity, "https://127.0.0.1/p", "https://127.0.0.1/a", null);

        assertEquals(null, ShadowDialog.getLatestDialog());
        assertEquals("https://127.0.0.1/p", YDAutoPermission.getInstance().getProtocolUrl());
    }
}
