package com.qq.e.comm.plugin.dfa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.qq.ads.comm.plugin.apkmanager.ApkDownloadTask;
import com.qq.e.ads.dfa.GDTApk;
import com.qq.e.ads.dfa.IGDTApkListener;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.e.comm.util.AdError;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Downloaded-but-not-installed apps for the host app: loading is off until the config switches it
 * on (error 5045), and installing an app whose APK file is gone fails with 5043.
 */
@RunWith(RobolectricTestRunner.class)
public class ApkDfaControllerTest {

    private final List<Integer> errors = new ArrayList<>();
    private final List<GDTApk> loaded = new ArrayList<>();

    private final IGDTApkListener listener = new IGDTApkListener() {
        @Override
        public void onApkLoad(GDTApk apk) {
            loaded.add(apk);
        }

        @Override
        public void onError(AdError error) {
            errors.add(error.getErrorCode());
        }
    };

    @Before
    public void init() {
        PluginManager.getInstance().initIfNeeded(RuntimeEnvironment.getApplication(), new JSONObject());
    }

    @Test
    public void loadIsRefusedWhileTheSwitchIsOff() throws Exception {
        new ApkDfaController(listener).loadGDTApk();
        // The load runs on the controller's own thread and posts its answer to the main thread.
        for (int i = 0; i < 100 && errors.isEmpty(); i++) {
            TimeUnit.MILLISECONDS.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, errors.size());
        assertEquals(5045, (int) errors.get(0));
        assertTrue(loaded.isEmpty());
    }

    @Test
    public void installWithoutTheApkFileFails() {
        ApkDownloadTask task = new ApkDownloadTask("com.example.gone");
        GDTApk apk = new ApkInfo("com.example.gone", "title", "desc", "Gone", null, task);
        new ApkDfaController(listener).startInstall(RuntimeEnvironment.getApplication(), apk);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, errors.size());
        assertEquals(5043, (int) errors.get(0));
    }
}
