package com.vivo.unionsdk.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.AccountManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Event reporting: every event carries the installation id, made once and kept; the report server
 * isn't part of this build, so the send itself fails quietly off the caller's thread.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayReporterTest {

    @Test
    public void eventsCarryOneKeptInstallationId() {
        Context context = RuntimeEnvironment.getApplication();

        PayReporter.sendEvent(context, "launch", "1");
        String uuid = ReportParams.getInstance(context).getUuid();
        PayReporter.sendEvent(context, "launch", "2");

        assertFalse(TextUtils.isEmpty(uuid));
        assertEquals(uuid, ReportParams.getInstance(context).getUuid());
        assertEquals(uuid, AccountManager.getInstance(context).getSavedUuid());
    }
}
