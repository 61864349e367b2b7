package com.bytedance.sdk.openadsdk.core.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * A cache folder over its file limit is trimmed on the SDK's pool down to the retain count; one
 * within the limit is left alone.
 */
@RunWith(RobolectricTestRunner.class)
public class LimitedFileCleanerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static final class Cleaner extends LimitedFileCleaner {
        final CountDownLatch trimmed = new CountDownLatch(1);

        Cleaner(int maxCount, int retainCount) {
            super(maxCount, retainCount);
        }

        @Override
        protected void trim(List<File> files) {
            super.trim(files);
            trimmed.countDown();
        }
    }

    private File fill(String name, int count) throws Exception {
        File dir = folder.newFolder(name);
        for (int i = 0; i < count; i++) {
            assertTrue(new File(dir, "f" + i).createNewFile());
        }
        return new File(dir, "f0");
    }

    @Test
    public void overLimitFolderIsCutToRetainCountWithinLimitKept() throws Exception {
        File touched = fill("over", 6);
        Cleaner cleaner = new Cleaner(5, 2);
        cleaner.trimInBackground(touched);
        assertTrue(cleaner.trimmed.await(5, TimeUnit.SECONDS));
        assertEquals(2, touched.getParentFile().list().length);

        File kept = fill("within", 5);
        Cleaner second = new Cleaner(5, 2);
        second.trimInBackground(kept);
        assertTrue(second.trimmed.await(5, TimeUnit.SECONDS));
        assertEquals(5, kept.getParentFile().list().length);
    }
}
