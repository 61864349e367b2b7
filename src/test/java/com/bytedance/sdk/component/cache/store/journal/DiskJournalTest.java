package com.bytedance.sdk.component.cache.store.journal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** The disk journal: trimming to its size limit while an entry over the limit is being written again. */
@RunWith(RobolectricTestRunner.class)
public class DiskJournalTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * An entry over the limit that is being written again before the trim runs can't be evicted:
     * the trim gives up instead of looping while it holds the cache, and the rewrite then lands.
     */
    @Test
    public void trimLeavesAnEntryThatIsBeingRewritten() throws Exception {
        // a shut executor drops the background trim, so it runs here, on flush
        ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadPoolExecutor.DiscardPolicy());
        executor.shutdown();
        final DiskJournal journal = DiskJournal.open(folder.newFolder(), 1, 1, 10, executor);
        DiskJournal.Editor first = journal.edit("value");
        OutputStream out = first.newOutputStream(0);
        out.write(new byte[20]);
        out.close();
        first.commit();
        DiskJournal.Editor rewrite = journal.edit("value");

        // the trim runs on its own thread, so a trim that never ends fails the test instead of hanging it
        Thread trim = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    journal.flush();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
        });
        trim.setDaemon(true);
        trim.start();
        trim.join(10000);
        assertFalse("the trim never ends", trim.isAlive());

        out = rewrite.newOutputStream(0);
        out.write(new byte[3]);
        out.close();
        rewrite.commit();
        journal.flush();
        DiskJournal.Snapshot snapshot = journal.get("value");
        assertNotNull(snapshot);
        assertEquals(3, snapshot.newInputStream(0).available());
        snapshot.close();
    }
}
