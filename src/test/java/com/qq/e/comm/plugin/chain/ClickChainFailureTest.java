package com.qq.e.comm.plugin.chain;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.plugin.adinfo.AdDetail;
import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.apkmanager.listener.ApkTask;
import com.qq.e.comm.plugin.intent.confirm.DownloadUiHandler;
import com.qq.e.comm.plugin.intent.confirm.ConfirmListener;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.e.comm.plugin.request.AdType;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A click on a plain ad runs the basic chain (request, deep link, install, report). The steps'
 * protected bodies answer "not handled" here, so the chain ends on its failure path: the page hears
 * of the failure only when the click asked for it.
 */
@RunWith(RobolectricTestRunner.class)
public class ClickChainFailureTest {

    private int failures;
    private int other;

    @Before
    public void init() {
        PluginManager.getInstance().initIfNeeded(RuntimeEnvironment.getApplication(), new JSONObject());
    }

    private AdContext click(boolean notifyOnFailure) {
        AdRecord ad = new AdRecord("app", "pos-1", "name", "trace", AdType.NATIVE, new JSONObject(), null);
        AdContext ctx = new AdContext.Builder(ad).setUrl("https://example.com/click").setMode(1).build();
        ctx.notifyOnFailure = notifyOnFailure;
        return ctx;
    }

    @Test
    public void unhandledClickTellsThePageOnlyWhenAsked() {
        DownloadUiHandler page = new Page();

        AdContext asked = click(true);
        ChainFactory.createChain(asked).runChain(asked, page);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, failures);

        AdContext silent = click(false);
        ChainFactory.createChain(silent).runChain(silent, page);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, failures);
        assertEquals(0, other);
    }

    private class Page implements DownloadUiHandler {
        @Override
        public ApkTask getActivityRef() {
            other++;
            return null;
        }

        @Override
        public void showDownloadTip(AdDetail adDetail) {
            other++;
        }

        @Override
        public void showConfirm(AdRecord record, DownloadConfirmListener listener, ConfirmListener callback, int flag) {
            other++;
        }

        @Override
        public void openPage(String url) {
            other++;
        }

        @Override
        public void showPrivacyDialog(String tips, ConfirmListener callback) {
            other++;
        }

        @Override
        public void release() {
            other++;
        }

        @Override
        public boolean checkApk(String url, AdRecord record) {
            other++;
            return false;
        }

        @Override
        public void installApk(String filePath, AdRecord record) {
            other++;
        }

        @Override
        public void showFailTip(boolean result) {
            other++;
        }

        @Override
        public void showInstallFailTip() {
            failures++;
        }

        @Override
        public void openDeepLink(String url) {
            other++;
        }
    }
}
