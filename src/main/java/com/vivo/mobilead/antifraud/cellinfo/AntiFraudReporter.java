/*
 * Builds a crash report as a JSON string. buildErrorReport fills a ReportData with build info, the
 * option's identifiers, the IdentityStore identifiers and the throwable's stack trace, then
 * serializes and encodes that record. It wraps the result in a JSON object alongside a few header
 * fields. The singleton captures VivoAntiFraud.option once, when it is constructed, so later
 * reassignments of that static field are not seen.
 */
package com.vivo.mobilead.antifraud.cellinfo;

import android.os.Build;

import com.common.decrypt_string;
import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.device.ReportData;
import com.vivo.mobilead.antifraud.device.IdentityStore;
import com.vivo.mobilead.antifraud.util.Codec;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONObject;

/**
 * SDK崩溃信息采集工具类
 */
public final class AntiFraudReporter {

    /**
     * May be null; then the primary and secondary ids stay unset and the secondary-id JSON key is
     * omitted.
     */
    private VivoAntiFraud.VivoOption option;

    private AntiFraudReporter() {
        option = VivoAntiFraud.option;
    }

    /**
     * Class initialization runs once, so INSTANCE is built on the first getInstance call and
     * shared afterwards.
     */
    static final class InstanceHolder {
        private static final AntiFraudReporter INSTANCE = new AntiFraudReporter();

        private InstanceHolder() {
        }
    }

    public static AntiFraudReporter getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private ReportData createReport() {
        ReportData report = new ReportData();
        report.setTag(decrypt_string.decrypt(new int[]{16829,216,197,222,216,205,201,212,210,211}));
        report.setCategory(decrypt_string.decrypt(new int[]{52372,245,250,240,230,251,253,240}));
        report.setSource(decrypt_string.decrypt(new int[]{22465,242,239,241,239,247}));
        report.setOsVersion(Build.VERSION.RELEASE);
        report.setModel(Build.MODEL);
        if (option != null) {
            report.setPrimaryId(option.getPrimaryId());
            report.setSecondaryId(option.getSecondaryId());
        }
        report.setDeviceId(IdentityStore.getInstance().getDeviceId());
        report.setInstallId(IdentityStore.getInstance().getInstallId());
        report.setSessionId(IdentityStore.getInstance().getSessionId());
        return report;
    }

    /**
     * Returns the decoded default string for a null throwable, or when writing the trace throws,
     * since the catch keeps the initial value.
     */
    private static String stackTraceToString(Throwable t) {
        String ret = decrypt_string.decrypt(new int[] {3097});

        if (t == null) {
            return ret;
        }

        try {
            StringWriter w = new StringWriter();
            PrintWriter pw = new PrintWriter(w);
            Throwable ex = t;
            // Prints each throwable in the cause chain into the same buffer. An exception with one
            // cause prints two traces, the second starting at the cause.
            do {
                ex.printStackTrace(pw);
                ex = ex.getCause();
            } while (ex != null);
            pw.close();
            ret = w.toString();
            // Caps the text at 4096 characters, so a 5000-character trace keeps only its first
            // 4096.
            if (ret.length() > 4096) {
                ret = ret.substring(0, 4096);
            }
        } catch (Exception e) {
        }

        return ret;
    }

    /**
     * Never throws: any failure while building returns the Throwable's toString instead of JSON.
     */
    public final String buildErrorReport(Throwable throwable) {
        String sharedValue = decrypt_string.decrypt(new int[]{33636});

        String type = decrypt_string.decrypt(new int[]{62143,222,209,219,205,208,214,219});
        try {
            ReportData data = new ReportData();
            data.setTag(decrypt_string.decrypt(new int[]{48840,173,176,171,173,184,188,161,167,166}));
            data.setCategory(type);
            data.setSource(decrypt_string.decrypt(new int[]{30545,98,127,97,127,103}));
            data.setOsVersion(Build.VERSION.RELEASE);
            data.setModel(Build.MODEL);
            if (option != null) {
                data.setPrimaryId(option.getPrimaryId());
                data.setSecondaryId(option.getSecondaryId());
            }
            data.setDeviceId(IdentityStore.getInstance().getDeviceId());
            data.setInstallId(IdentityStore.getInstance().getInstallId());
            data.setSessionId(IdentityStore.getInstance().getSessionId());
            data.setStackTrace(stackTraceToString(throwable));
            // Serialized report bytes, encoded into the payload string.
            byte[] raw = Codec.serialize(data).toString().getBytes();
            String cooked = Codec.encode(raw);
            JSONObject obj = new JSONObject();
            obj.put(decrypt_string.decrypt(new int[]{57448,7,26,15,9,6,1,18,9,28,1,7,6}), data.getReportId());
            obj.put(decrypt_string.decrypt(new int[]{45534,177,173}), type);
            if (null != option) {
                obj.put(decrypt_string.decrypt(new int[]{53822,95,78,78,119,90}), option.getSecondaryId());
            }
            // Always written as the constant 1, whatever the report contains.
            obj.put(decrypt_string.decrypt(new int[]{37700,33,42,39,43,32,33}), 1);
            obj.put(decrypt_string.decrypt(new int[]{32705,165,160,181,160}), cooked);
            // The same decoded value is stored under two different keys.
            obj.put(decrypt_string.decrypt(new int[]{36070,146,136}), sharedValue);
            obj.put(decrypt_string.decrypt(new int[]{20859,30,11}), sharedValue);
            return obj.toString();
        } catch (Throwable tr) {
            return tr.toString();
        }
    }
}
