package com.bytedance.cache;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.ContextWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The ANR uploader: it needs the application and sends nothing while no ANR state is found. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogUploaderTest {

    @Test
    public void onlyTheApplicationWillDo() {
        try {
            new LogUploader(new ContextWrapper(RuntimeEnvironment.getApplication()));
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void noAnrStateNoUpload() {
        LogUploader uploader = new LogUploader(RuntimeEnvironment.getApplication());
        // the system's error states are asked under a hidden service name: none is found
        assertFalse(uploader.upload(100, null, 1));
        assertFalse(uploader.upload(200, "/no/such/traces", 1));
    }
}
