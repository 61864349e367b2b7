/*
 * Schedules a delayed check after a download event and, when it fires, reports one of several
 * install-state events for the record. handleDownloadEvent wraps its inputs in a ResumeRecord and
 * posts message 200 to a MessageHandler bound to the main looper. handleMsg unpacks that message
 * and passes the record and arg1 to dispatchEvent. One path is gated by per-download settings, the
 * ROM check and a service check; it posts with arg1 = 2 so that dispatchEvent also reports an
 * error. Otherwise the post delay is spaced from the previous post through lastSendTime, and the
 * class lives as a lazily created singleton.
 */
package com.ss.android.downloadlib.addownload;

import android.os.Looper;
import android.os.Message;

import com.common.decrypt_string;
import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.downloadlib.addownload.cache.DownloadModelManager;
import com.ss.android.downloadlib.addownload.cache.ResumeRecord;
import com.ss.android.downloadlib.addownload.prompt.InstallPromptManager;
import com.ss.android.downloadlib.database.AdEventSender;
import com.ss.android.downloadlib.util.AdSettings;
import com.ss.android.downloadlib.util.MessageHandler;
import com.ss.android.downloadlib.util.PackageUtils2;
import com.ss.android.socialbase.appdownloader.AppConfig;
import com.ss.android.socialbase.appdownloader.rom.RomUtils;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.setting.DownloadSettings;
import com.ss.android.socialbase.downloader.sqlutil.ComponentUtils;
import com.ss.android.socialbase.downloader.sqlutil.NetworkUtils;

import org.json.JSONObject;

public class DownloadEventHandler implements MessageHandler.MessageListener {
    private static final String TAG = "u";
    /**
     * volatile so that a thread seeing a non-null value after the unlocked check in getInstance
     * also sees the fully constructed object.
     */
    private static volatile DownloadEventHandler instance;
    /**
     * Created with the main looper and this object as listener, so every message posted here comes
     * back through handleMsg.
     */
    private MessageHandler handler = new MessageHandler(Looper.getMainLooper(), this);
    /**
     * Time in ms of the latest scheduled send. It starts at 0 and can be set ahead of the current
     * time to spread out later posts.
     */
    private long lastSendTime;

    
    /**
     * Double-checked creation: the first null test skips locking once the instance exists, and
     * syncgetInstance repeats the test under the class lock so only one instance is ever created.
     */
    public static DownloadEventHandler getInstance() {
        if (instance == null) {
            syncgetInstance();
        }
        return instance;
    }

    
    private static synchronized void syncgetInstance() {
        synchronized (DownloadEventHandler.class) {
            if (instance == null) {
                instance = new DownloadEventHandler();
            }
        }
    }

    private DownloadEventHandler() {
    }

    
    /**
     * Posts at most one message per call: either the arg1 = 2 message on the early-return path, or
     * the regular message after the throttling below. If the global flag is off and the early path
     * does not return, nothing is posted.
     */
    public void handleDownloadEvent(DownloadInfo downloadInfo, long fileSize, long curBytes, String name, String url, String v, String v1) {
        ResumeRecord resumeRecord = new ResumeRecord(downloadInfo.getId(), fileSize, curBytes, name, url, v, v1);
        DownloadSettings downloadSettings = DownloadSettings.getInstanceById(downloadInfo.getId());
        // The nested branch runs only when this per-download setting is 0 and RomUtils recognizes
        // the ROM. The setting defaults to 1, so a missing entry skips the branch.
        if (downloadSettings.getIntOrDefault(
                decrypt_string.decrypt(new int[]{51393, 163, 160, 162, 170, 158, 172, 168, 180, 168, 158, 178, 168, 173, 164, 175, 181, 158, 168, 175, 178, 181, 160, 173, 173})
                , 1) == 0 && RomUtils.isKnownRom()) {
            if (ComponentUtils.isServiceAvailable(DownloadGlobals.getContext(), decrypt_string.decrypt(new int[]{20298, 41, 37, 39, 100, 39, 35, 63, 35, 100, 57, 47, 41, 63, 56, 35, 62, 51, 41, 37, 56, 47}), decrypt_string.decrypt(new int[]{5056, 163, 175, 173, 238, 173, 169, 181, 169, 238, 165, 174, 180, 165, 178, 176, 178, 169, 179, 165, 238, 179, 165, 178, 182, 169, 163, 165, 238, 133, 174, 180, 137, 174, 179, 180, 161, 172, 172, 147, 165, 178, 182, 169, 163, 165}))) {
                // When this temp-cache flag is true, the check is posted with arg1 = 2 after the
                // setting's delay (60000 ms by default). The method then returns, bypassing the
                // throttled post below.
                if (NetworkUtils.optBoolean(downloadInfo.getTempCacheData().get(
                        decrypt_string.decrypt(new int[]{1684, 241, 236, 224, 230, 245, 203, 231, 253, 248, 241, 250, 224, 203, 253, 250, 231, 224, 245, 248, 248, 203, 231, 225, 247, 247, 241, 241, 240})), false)) {
                    Message msg = handler.obtainMessage(200, resumeRecord);
                    msg.arg1 = 2;
                    int secValidateDelay = downloadSettings.getIntOrDefault(
                            decrypt_string.decrypt(new int[]{3477, 246, 253, 240, 246, 254, 202, 230, 252, 249, 240, 251, 225, 202, 252, 251, 230, 225, 244, 249, 249, 202, 252, 251, 225, 240, 231, 227, 244, 249})
                            , 60 * 1000);
                    handler.sendMessageDelayed(msg, secValidateDelay);
                    return;
                } else {
                    // Otherwise the failure is reported at once through the listener and an event,
                    // and execution still continues into the throttled post.
                    AdDownloadInfo adModel = DownloadModelManager.getInstance().getAdModel(resumeRecord.curBytes);
                    JSONObject extra = new JSONObject();
                    // Stays -1 if a JSON put throws before cause is set to 5, so both the
                    // exception and the listener then receive -1.
                    int cause = -1;
                    try {
                        extra.put(decrypt_string.decrypt(new int[]{16966, 50, 50, 34, 41, 49, 40, 42, 41, 39, 34, 35, 52, 25, 50, 63, 54, 35})
                                , decrypt_string.decrypt(new int[]{33872, 61, 57, 37, 57, 15, 35, 57, 60, 53, 62, 36, 15, 57, 62, 35, 36, 49, 60, 60}));

                        extra.put(decrypt_string.decrypt(new int[]{44829, 105, 105, 121, 114, 106, 115, 113, 114, 124, 121, 120, 111, 66, 112, 120, 110, 110, 124, 122, 120}),
                                decrypt_string.decrypt(new int[]{65293, 96, 100, 120, 100, 82, 126, 100, 97, 104, 99, 121, 82, 100, 99, 126, 121, 108, 97, 97, 82, 107, 108, 100, 97, 104, 105, 55, 45, 101, 108, 126, 45, 99, 98, 121, 45, 126, 121, 108, 127, 121, 104, 105, 45, 126, 104, 127, 123, 100, 110, 104}));

                        cause = 5;
                    } catch (Exception e) {
                    }
                    BaseException baseException = new BaseException(cause, extra.toString());
                    DownloadGlobals.getDownloadListener().onDownloadError(null, baseException, cause);
                    AdEventSender.getInstance().sendEventWithExtra(decrypt_string.decrypt(new int[]{29569, 228, 236, 227, 228, 229, 228, 229, 222, 224, 229}), decrypt_string.decrypt(new int[]{35195, 26, 19, 36, 9, 30, 8, 14, 23, 15}), extra, adModel);

                }
            }
        }
        // With the global flag off, nothing further is scheduled for this call.
        if (!AdSettings.isGlobalFlagEnabled()) {
            return;
        }
        long curTime = System.currentTimeMillis();
        long duration = curTime - lastSendTime;
        long overTime = AdSettings.getDefaultTimeout();
        // Example: global delay 10000, default timeout 2000, last send 4000 ms ago. Then remaining
        // = 6000, overTime = 8000, and lastSendTime moves 6000 ms into the future. A second call
        // right after sees duration = -6000, remaining = 16000, overTime = 18000, so the two posts
        // fire 10000 ms apart.
        if (duration < AdSettings.getGlobalDelay()) {
            // wait out the rest of the minimum interval since the previous send
            long remaining = AdSettings.getGlobalDelay() - duration;
            overTime += remaining;
            lastSendTime = System.currentTimeMillis() + remaining;
        } else {
            lastSendTime = System.currentTimeMillis();
        }
        handler.sendMessageDelayed(handler.obtainMessage(200, resumeRecord), overTime);
    }

    /**
     * Reports the install state of a record when its message fires. message is the posted arg1: 2
     * on the early path of handleDownloadEvent, and left unset on the throttled path. The method
     * returns silently if there is no download handler, if that handler asks to skip the install
     * check, or if the record is null.
     */
    private void dispatchEvent(ResumeRecord record, int message) {
        if (DownloadGlobals.getDownloadHandler() == null) {
            return;
        }
        if (DownloadGlobals.getDownloadHandler().shouldSkipInstallCheck()) {
            return;
        }
        if (record == null) {
            return;
        }
        // With message 2 an error is reported first: cause 4 if the package check on record.url
        // succeeds, else 5, or -1 if a JSON put throws before either is set. The event selection
        // below still runs afterwards.
        if (2 == message) {
            AdDownloadInfo adModel = DownloadModelManager.getInstance().getAdModel(record.curBytes);
            JSONObject extra = new JSONObject();
            int cause = -1;
            try {
                extra.put(decrypt_string.decrypt(new int[]{3898, 78, 78, 94, 85, 77, 84, 86, 85, 91, 94, 95, 72, 101, 78, 67, 74, 95})
                        , decrypt_string.decrypt(new int[]{30756, 73, 77, 81, 77, 123, 87, 77, 72, 65, 74, 80, 123, 77, 74, 87, 80, 69, 72, 72}));

                if (PackageUtils2.isPackageInstalled(DownloadGlobals.getContext(), record.url)) {
                    extra.put(decrypt_string.decrypt(new int[]{19821, 25, 25, 9, 2, 26, 3, 1, 2, 12, 9, 8, 31, 50, 0, 8, 30, 30, 12, 10, 8})
                            , decrypt_string.decrypt(new int[]{33975, 218, 222, 194, 222, 232, 196, 222, 219, 210, 217, 195, 232, 222, 217, 196, 195, 214, 219, 219, 232, 196, 194, 212, 212, 210, 210, 211}));

                    cause = 4;
                } else {
                    extra.put(decrypt_string.decrypt(new int[]{19821, 25, 25, 9, 2, 26, 3, 1, 2, 12, 9, 8, 31, 50, 0, 8, 30, 30, 12, 10, 8})
                            , decrypt_string.decrypt(new int[]{41110, 251, 255, 227, 255, 201, 229, 255, 250, 243, 248, 226, 201, 255, 248, 229, 226, 247, 250, 250, 201, 240, 247, 255, 250, 243, 242, 172, 182, 254, 247, 229, 182, 229, 226, 247, 228, 226, 243, 242, 182, 229, 243, 228, 224, 255, 245, 243}));

                    cause = 5;
                }
            } catch (Exception e) {
            }
            BaseException baseException = new BaseException(cause, extra.toString());
            DownloadGlobals.getDownloadListener().onDownloadError(null, baseException, cause);
            AdEventSender.getInstance().sendEventWithExtra(decrypt_string.decrypt(new int[]{49385, 140, 132, 139, 140, 141, 140, 141, 182, 136, 141}), decrypt_string.decrypt(new int[]{56815, 142, 135, 176, 157, 138, 156, 154, 131, 155}), extra, adModel);

        }
        // Exactly one event is sent, tested in this order: installed by record.url, then file
        // missing at record.packageName, then pending in InstallPromptManager, then the fallback.
        // Every event is keyed by record.curBytes.
        if (PackageUtils2.isPackageInstalled(DownloadGlobals.getContext(), record.url)) {
            AdEventSender.getInstance().sendEventForId(decrypt_string.decrypt(new int[]{47006, 250, 251, 242, 255, 231, 247, 240, 237, 234, 255, 242, 242, 193, 247, 240, 237, 234, 255, 242, 242, 251, 250}), record.curBytes);

        } else if (!PackageUtils2.isFileExists(record.packageName)) {
            AdEventSender.getInstance().sendEventForId(decrypt_string.decrypt(new int[]{19483, 127, 126, 119, 122, 98, 114, 117, 104, 111, 122, 119, 119, 68, 125, 114, 119, 126, 68, 119, 116, 104, 111}), record.curBytes);

        } else if (InstallPromptManager.getInstance().isPendingPackage(record.url)) {
            AdEventSender.getInstance().sendEventForId(decrypt_string.decrypt(new int[]{37957, 33, 32, 41, 36, 60, 44, 43, 54, 49, 36, 41, 41, 26, 38, 42, 43, 35, 41, 44, 38, 49, 26, 50, 44, 49, 45, 26, 39, 36, 38, 46, 26, 33, 44, 36, 41, 42, 34}), record.curBytes);

        } else {
            AdEventSender.getInstance().sendEventForId(decrypt_string.decrypt(new int[]{21184, 164, 165, 172, 161, 185, 169, 174, 179, 180, 161, 172, 172, 159, 169, 174, 179, 180, 161, 172, 172, 159, 179, 180, 161, 178, 180}), record.curBytes);

            // The download id is narrowed to int for this call, and the returned value is not
            // used.
            AppConfig.isRetryEnabled(DownloadGlobals.getContext(), (int) record.downloadId);
        }
    }

    @Override
    public void handleMsg(Message msg) {
        // Other message codes are ignored. The cast holds because this class posts only
        // ResumeRecord objects under code 200.
        if (msg.what == 200) {
            dispatchEvent((ResumeRecord) msg.obj, msg.arg1);
        }
    }
}
