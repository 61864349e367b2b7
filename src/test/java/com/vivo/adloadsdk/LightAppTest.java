package com.vivo.adloadsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.vivo.adloadsdk.manager.base.UpdateHandler;
import com.vivo.adloadsdk.manager.check.PluginDownloadCallback;
import com.vivo.adloadsdk.manager.check.UpdateCallback;
import com.vivo.adloadsdk.manager.entity.AdTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Plugin store: without a plugin the host runs its own classes; an update answer with a newer
 * version is stored and, once its file is downloaded (and matches its MD5 under the safety check),
 * becomes the ready plugin.
 */
@RunWith(RobolectricTestRunner.class)
public class LightAppTest {
    private final List<String> events = new ArrayList<>();

    /** The host's updater: answers with the given version and "downloads" its file. */
    private static final class Updater implements UpdateHandler {
        private final String answer;
        private final byte[] file;

        Updater(String answer, byte[] file) {
            this.answer = answer;
            this.file = file;
        }

        @Override
        public void onNewTask(AdTask task) {
        }

        @Override
        public void queryUpdate(int versionCode, UpdateCallback callback) {
            AdTask config = new AdTask();
            config.parse(answer);
            callback.onSuccess(config);
        }

        @Override
        public File downloadPlugin(Context context, AdTask task, PluginDownloadCallback callback) {
            File f = new File(task.filePath);
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write(file);
            } catch (IOException e) {
                callback.onError(1, e.getMessage());
                return null;
            }
            callback.onDownloadComplete(task);
            return f;
        }
    }

    @Test
    public void aDownloadedNewerVersionBecomesTheReadyPlugin() {
        Application app = RuntimeEnvironment.getApplication();
        LightApp lightApp = LightApp.getInstance();
        lightApp.setOpenSafetyCheck(true);
        lightApp.init(app, (type, event) -> events.add(type));
        assertFalse(lightApp.isPluginMode());
        assertNull(lightApp.loadPluginClass(app, "com.example.Plugin"));

        String path = new File(app.getFilesDir(), "plugin.apk").getAbsolutePath();
        // MD5 of the bytes {1, 2, 3}
        String md5 = "5289df737df57326fcdd22597afb1fac";
        lightApp.checkRemoteUpdate(new Updater("{\"versionCode\":7,\"priority\":1,\"enabled\":true,\"filePath\":\""
                + path + "\",\"md5\":\"" + md5 + "\"}", new byte[]{1, 2, 3}));

        assertTrue(lightApp.isPluginMode());
        assertEquals(7, lightApp.getReadyPlugin().versionCode);
        assertEquals(7, lightApp.getApplication(7).getVersionCode());
        assertTrue(events.contains("download"));

        // an older answer changes nothing; a newer file that fails the MD5 check is not used
        lightApp.checkRemoteUpdate(new Updater("{\"versionCode\":5,\"enabled\":true}", new byte[0]));
        String other = new File(app.getFilesDir(), "plugin9.apk").getAbsolutePath();
        lightApp.checkRemoteUpdate(new Updater("{\"versionCode\":9,\"priority\":1,\"enabled\":true,\"filePath\":\""
                + other + "\",\"md5\":\"" + md5 + "\"}", new byte[]{9}));
        assertEquals(7, lightApp.getReadyPlugin().versionCode);
        assertNull(lightApp.getApplication(9));
    }
}
