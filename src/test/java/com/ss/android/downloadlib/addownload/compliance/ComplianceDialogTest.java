package com.ss.android.downloadlib.addownload.compliance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Pair;
import android.widget.TextView;

import com.bytedance.gromore.R;
import com.ss.android.downloadad.api.download.AdDownloadController;
import com.ss.android.downloadad.api.download.AdDownloadEventConfig;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.downloadlib.activity.TTDelegateActivity;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.downloadlib.addownload.cache.AdDownloadRecord;
import com.ss.android.downloadlib.addownload.cache.ModelBundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The compliance flow of an ad download click whose app details are already known: the click
 * (DownloadComplianceManager.handleDownloadClick) asks TTDelegateActivity for the compliance
 * dialog, which binds the record's app name, version and developer. Under the decrypt_string
 * stand-in the flow ends in two places: TTDelegateActivity puts and reads its extras under hidden
 * names that are different arrays, so it doesn't see the dialog type it was started with (the
 * dialog is shown here on an activity as its showComplianceDialog does), and the dialog's icon
 * background colour is a hidden string, which Color.parseColor rejects after the texts are bound.
 */
@RunWith(RobolectricTestRunner.class)
public class ComplianceDialogTest {

    @Test
    public void knownAppDetailsAskForTheAppInfoDialogWhichBindsThem() {
        Application app = RuntimeEnvironment.getApplication();
        DownloadGlobals.init(app);
        // The record as the compliance server's answer is stored (no ad id: it is filed under the download id).
        AdDownloadRecord record = new AdDownloadRecord();
        record.downloadId = 7L;
        record.appName = "Game";
        record.versionName = "1.2";
        record.developerName = "Dev Studio";
        record.permissions.add(new Pair<>("camera", "takes photos"));
        AdRecordStore.getInstance().addAdModel(record);

        AdDownloadModel model = new AdDownloadModel.Builder().setAdId(7L).setIsAd(true).setLogExtra("{}")
                .setDownloadUrl("http://127.0.0.1:1/game.apk").setPackageName("com.example.game").build();
        ModelBundle bundle = new ModelBundle(7L, model, new AdDownloadEventConfig.Builder().build(),
                new AdDownloadController.Builder().build());

        assertTrue(DownloadComplianceManager.getInstance().handleDownloadClick(bundle));

        Intent delegate = shadowOf(app).getNextStartedActivity();
        assertNotNull(delegate);
        assertEquals(TTDelegateActivity.class.getName(), delegate.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        AppInfoDialog dialog = new AppInfoDialog(activity, 7L);
        try {
            dialog.show();
            fail("the icon colour is a hidden string");
        } catch (IllegalArgumentException expected) {
            // Color.parseColor of the stand-in's placeholder
        }

        assertEquals("Game", ((TextView) dialog.findViewById(R.id.tv_app_name)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.tv_app_version)).getText().toString().endsWith("1.2"));
        assertTrue(((TextView) dialog.findViewById(R.id.tv_app_developer)).getText().toString().endsWith("Dev Studio"));
    }
}
