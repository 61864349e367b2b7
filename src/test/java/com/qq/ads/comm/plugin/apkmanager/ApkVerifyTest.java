package com.qq.ads.comm.plugin.apkmanager;

import static org.junit.Assert.assertEquals;

import com.qq.e.comm.plugin.apkmanager.helper.ApkFiles;
import com.qq.e.comm.plugin.loader.PluginManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/**
 * Downloaded-but-uninstalled apps (dfa): before an install the file is checked to be an APK of the
 * task's package; the check's code decides whether the install goes on.
 */
@RunWith(RobolectricTestRunner.class)
public class ApkVerifyTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() {
        PluginManager.getInstance().initIfNeeded(RuntimeEnvironment.getApplication(), new JSONObject());
    }

    private int verify(File file) {
        return ApkFiles.verifyApkPackage(file, "com.example.game", RuntimeEnvironment.getApplication()).first;
    }

    @Test
    public void missingFileFailsWithCode4() {
        assertEquals(4, verify(new File(tmp.getRoot(), "absent.apk")));
    }

    @Test
    public void fileThatIsNoArchiveFailsWithCode1() throws Exception {
        File file = tmp.newFile("broken.apk");
        Files.write(file.toPath(), new byte[]{1, 2, 3, 4});
        assertEquals(1, verify(file));
    }
}
