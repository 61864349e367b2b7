package com.qq.ads.comm.plugin.apkmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.qq.e.comm.plugin.adinfo.AdDetail;
import com.qq.e.comm.plugin.apkmanager.listener.ApkTask;
import com.qq.e.comm.plugin.loader.PluginManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The APK download manager in one process: ApkManager.addTask records the task's status through
 * ApkTaskManager and ApkStatusManager, and the listeners registered for that task hear it.
 */
@RunWith(RobolectricTestRunner.class)
public class ApkManagerStatusTest {

    private final List<String> heard = new ArrayList<>();

    @Before
    public void init() {
        PluginManager.getInstance().initIfNeeded(RuntimeEnvironment.getApplication(), new JSONObject());
    }

    private ApkTask recorder(final String name) {
        return new ApkTask() {
            @Override
            public void onStatusChanged(String key, int status, int progress, long total) {
                heard.add(name + ":" + key + ":" + status);
            }
        };
    }

    @Test
    public void addedTaskIsPausedAndOnlyItsListenersHearIt() {
        ApkManager manager = ApkManager.getInstance();
        manager.addListener("com.example.game", recorder("game"));
        manager.addListener("com.example.other", recorder("other"));
        ApkTask all = recorder("all");
        manager.addListener(all);

        assertTrue(manager.addTask(new ApkDownloadTask("com.example.game")));

        assertEquals(32, manager.getTaskIdByUrl("com.example.game"));
        assertTrue(heard.contains("game:com.example.game:32"));
        assertTrue(heard.contains("all:com.example.game:32"));
        assertEquals(2, heard.size());

        manager.removeListener(all);
        manager.addTask(new ApkDownloadTask("com.example.other"));
        assertEquals(3, heard.size());
        assertTrue(heard.contains("other:com.example.other:32"));
    }

    @Test
    public void unknownPackageReadsInstalledOrNothing() {
        ApkManager manager = ApkManager.getInstance();
        assertEquals(1, manager.getTaskIdByUrl(RuntimeEnvironment.getApplication().getPackageName()));
        assertEquals(0, manager.getTaskIdByUrl("com.example.absent"));
        assertEquals(0, manager.getStatus("com.example.absent"));
    }

    @Test
    public void anAdsAppBlockReadsItsAppsStatus() {
        ApkManager.getInstance().addTask(new ApkDownloadTask("com.example.detail"));
        assertEquals(32, new AdDetail(null, "com.example.detail", "Detail").getCount());
    }
}
