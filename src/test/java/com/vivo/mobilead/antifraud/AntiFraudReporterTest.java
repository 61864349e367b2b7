package com.vivo.mobilead.antifraud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.common.decrypt_string;
import com.vivo.mobilead.antifraud.cellinfo.AntiFraudReporter;
import com.vivo.mobilead.antifraud.deviceid.IdProviderFactory;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Anti-fraud: an error report carries the caller's ids, the device's ids and the stack trace,
 * encoded in one field; the id reader of an unknown manufacturer gives its fallback at once.
 */
@RunWith(RobolectricTestRunner.class)
public class AntiFraudReporterTest {

    @Test
    public void anErrorReportCarriesTheIdsAndTheStackTrace() throws Exception {
        VivoAntiFraud.init(RuntimeEnvironment.getApplication(), new VivoAntiFraud.VivoOption("media-1", "app-2"));

        JSONObject report = new JSONObject(AntiFraudReporter.getInstance()
                .buildErrorReport(new IllegalStateException("boom", new RuntimeException("cause"))));

        // the field names are the reporter's own hidden strings, looked up the same way
        assertEquals("app-2", report.getString(decrypt_string.decrypt(new int[]{53822, 95, 78, 78, 119, 90})));
        String encoded = report.getString(decrypt_string.decrypt(new int[]{32705, 165, 160, 181, 160}));
        JSONObject data = new JSONObject(new String(Base64.decode(encoded, Base64.NO_WRAP)));
        assertEquals("media-1", data.getString("primaryId"));
        assertEquals(data.getString("reportId"),
                report.getString(decrypt_string.decrypt(new int[]{57448, 7, 26, 15, 9, 6, 1, 18, 9, 28, 1, 7, 6})));
        assertTrue(data.getString("stackTrace").contains("boom"));
        assertTrue(data.getString("stackTrace").contains("cause"));
        assertNotNull(data.getString("installId"));
    }

    @Test
    public void anUnknownManufacturerGivesTheFallbackId() {
        assertEquals(decrypt_string.decrypt(new int[]{35835}),
                new IdProviderFactory(RuntimeEnvironment.getApplication()).getId());
    }
}
