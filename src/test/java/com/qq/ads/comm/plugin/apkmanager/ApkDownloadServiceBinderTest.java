package com.qq.ads.comm.plugin.apkmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.qq.e.comm.plugin.apkmanager.listener.ApkTask;
import com.qq.e.comm.plugin.loader.PluginManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The download service's binder (what ApkManager talks to in multi-process mode) answers from the
 * same task and status managers as ApkManager's own process path: a task resumed through it is
 * paused (32) and heard by the task's listeners, and the status and progress queries read it back.
 */
@RunWith(RobolectricTestRunner.class)
public class ApkDownloadServiceBinderTest {

    public static class HostService extends Service {
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }

    @Before
    public void init() {
        PluginManager.getInstance().initIfNeeded(RuntimeEnvironment.getApplication(), new JSONObject());
    }

    @Test
    public void resumedTaskIsHeardAndReadBackThroughTheBinder() throws Exception {
        final List<String> heard = new ArrayList<>();
        ApkManager.getInstance().addListener("com.example.remote", new ApkTask() {
            @Override
            public void onStatusChanged(String key, int status, int progress, long total) {
                heard.add(key + ":" + status);
            }
        });
        ApkDownloadService service = new ApkDownloadService(Robolectric.setupService(HostService.class));
        // The binder itself: the stub's interface descriptors are hidden strings, which this build
        // doesn't decode, so the in-process lookup of asInterface can't match them here.
        IApkDownloadManager remote = (IApkDownloadManager) service.onBind(new Intent());

        assertTrue(remote.resumeTask(new ApkDownloadTask("com.example.remote")));

        assertEquals(32, remote.getTaskStatusByUrl("com.example.remote"));
        assertEquals(ApkManager.getInstance().getTaskIdByUrl("com.example.remote"), remote.getTaskStatusByUrl("com.example.remote"));
        assertEquals(ApkManager.getInstance().getStatus("com.example.remote"), remote.getTaskIdByUrl("com.example.remote"));
        assertTrue(heard.contains("com.example.remote:32"));
        assertEquals(0, remote.getTaskStatusByUrl("com.example.absent"));
    }

    @Test
    public void pausedStoredTaskKeepsItsRowKey() throws Exception {
        ApkDownloadService service = new ApkDownloadService(Robolectric.setupService(HostService.class));
        IApkDownloadManager remote = (IApkDownloadManager) service.onBind(new Intent());
        // A task read from the store carries its row id in its status field.
        ApkDownloadTask task = new ApkDownloadTask("com.example.stored");
        task.setStatus(7);

        assertTrue(remote.resumeTask(task));

        assertEquals(7, task.getStatus());
        assertEquals(32, task.getProgress());
    }
}
