package com.qq.ads.comm.plugin.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.qq.e.comm.plugin.loader.PluginManager;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/**
 * Cache cleaning: the cache directories are cleaned in turn, oldest files first, until the bytes
 * asked for are freed; a later directory is asked only for what is still missing.
 */
@RunWith(RobolectricTestRunner.class)
public class CacheCleanerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static File oldFile(File dir, String name, int size, int daysAgo) throws Exception {
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[size]);
        out.close();
        file.setLastModified(System.currentTimeMillis() - daysAgo * 24L * 3600 * 1000);
        return file;
    }

    @Test
    public void laterDirectoryFreesOnlyWhatIsStillMissing() throws Exception {
        PluginManager.getInstance().initIfNeeded(RuntimeEnvironment.getApplication(), new JSONObject());
        File first = tmp.newFolder("first");
        File second = tmp.newFolder("second");
        oldFile(first, "a", 60, 10);
        File x = oldFile(second, "x", 30, 12);
        File y = oldFile(second, "y", 30, 11);
        File z = oldFile(second, "z", 30, 10);

        // 100 bytes asked: 60 from the first directory, then 40 from the second (its two oldest)
        new CacheCleaner().cleanFiles(Arrays.asList(first, second), 100);

        assertFalse(x.exists());
        assertFalse(y.exists());
        assertTrue(z.exists());
    }
}
