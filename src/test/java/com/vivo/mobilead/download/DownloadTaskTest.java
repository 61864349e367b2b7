package com.vivo.mobilead.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.common.decrypt_string;
import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.unified.base.countdown.DownloadCallback;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * App download: one task per app URL; a finished download whose file has the wrong size is thrown
 * away and downloaded again 15 s later; the fifth such failure makes the task give up and drop out.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadTaskTest {
    private final List<String> texts = new ArrayList<>();

    private static AdItem ad(String url) throws Exception {
        JSONObject app = new JSONObject().put("packageName", "com.example.app").put("appName", "App")
                .put("downloadUrl", url).put("appSize", 100);
        // the ad's app block sits under the ad model's own hidden key, looked up the same way
        return new AdItem(new JSONObject().put(decrypt_string.decrypt(new int[]{17742, 47, 62, 62}), app));
    }

    @Test
    public void aWrongSizedDownloadIsRetriedThenGivenUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        VivoAdHelper.from().applicationInit(app, new VAdConfig("media"), null);
        String url = "http://127.0.0.1:1/app.apk";
        DownloadTask task = DownloadTaskManager.getInstance().getTask(ad(url));
        assertSame(task, DownloadTaskManager.getInstance().getTask(ad(url)));
        task.addListener(new DownloadCallback() {
            @Override
            public void setInstallText(String text) {
                texts.add(text);
            }

            @Override
            public CharSequence getText() {
                return texts.isEmpty() ? "" : texts.get(texts.size() - 1);
            }
        });

        File file = new File(app.getCacheDir(), "small.apk");
        String retrying = decrypt_string.decrypt(new int[]{65015, 93242, 95778, 111578});
        // each finished download is too small: thrown away, and a new download is started 15 s later
        for (int i = 0; i < 5; i++) {
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(new byte[10]);
            }
            assertFalse(task.verifyAndStart(200, file.getAbsolutePath()));
            assertFalse(file.exists());
            assertEquals(retrying, texts.get(texts.size() - 1));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        }
        assertEquals(decrypt_string.decrypt(new int[]{33593, 129522, 118858, 118066, 68676}), texts.get(texts.size() - 1));
        assertNotSame(task, DownloadTaskManager.getInstance().getTask(ad(url)));
    }
}
