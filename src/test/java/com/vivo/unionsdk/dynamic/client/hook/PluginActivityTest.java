package com.vivo.unionsdk.dynamic.client.hook;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.vivo.sdkplugin.dialog.NoticeDialog;
import com.vivo.sdkplugin.dialog.PayDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The host activity of the SDK's pages: the page named in the intent runs in it; a page that has
 * nothing to show, or a name that is no page, closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginActivityTest {

    private static Intent pageIntent(String page) {
        return new Intent(RuntimeEnvironment.getApplication(), PluginActivity.class)
                .putExtra(PluginActivity.EXTRA_PAGE, page);
    }

    @Test
    public void aNoticePageShowsItsDialogInTheHost() {
        PluginActivity host = Robolectric.buildActivity(PluginActivity.class, pageIntent(NoticeDialog.class.getName())).setup().get();

        assertFalse(host.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aPayPageWithoutATypeOrAnUnknownPageClosesTheHost() {
        assertTrue(Robolectric.buildActivity(PluginActivity.class, pageIntent(PayDialog.class.getName())).setup().get().isFinishing());
        assertTrue(Robolectric.buildActivity(PluginActivity.class, pageIntent("no.such.Page")).setup().get().isFinishing());
    }
}
