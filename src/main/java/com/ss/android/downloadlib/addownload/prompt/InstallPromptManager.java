/*
 * Decides whether to show an install dialog for a finished download whose package is not yet
 * installed. Candidates come from two sources: ResumeRecord entries held in memory and mirrored to
 * preferences through DownloadRecordStore, and the newest qualifying successful download found by
 * findLatestSuccessfulDownload. tryShowPrompt checks a settings switch and the promptShown flag.
 * showPendingPrompt then compares the two sources by file modification time and calls showPrompt,
 * which clears both copies of the records, stamps the last-update time and builds the dialog
 * through the app's DialogFactory. The offered package stays in pendingPackage until the dialog is
 * declined or cancelled.
 */
package com.ss.android.downloadlib.addownload.prompt;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.download.api.config.DialogFactory;
import com.ss.android.download.api.model.dialog.DownloadDialogBuilder;
import com.ss.android.download.api.model.dialog.DownloadDialogListener;
import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.downloadlib.activity.TTDelegateActivity;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.downloadlib.addownload.cache.DownloadModelManager;
import com.ss.android.downloadlib.addownload.cache.ResumeRecord;
import com.ss.android.downloadlib.exception.ErrorReporter;
import com.ss.android.downloadlib.DownloadFacade;
import com.ss.android.downloadlib.database.AdEventSender;
import com.ss.android.downloadlib.util.ErrorLogger;
import com.ss.android.downloadlib.util.PackageUtils2;
import com.ss.android.socialbase.appdownloader.AppConfig;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class InstallPromptManager {

    private static final String TAG = "\u0075";
    /**
     * Created on the first getInstance call and reused by every later call.
     */
    private static InstallPromptManager instance = null;

    /**
     * Loaded from preferences once, in the constructor. saveRecord writes it back and showPrompt
     * clears it. Because it is copy-on-write, the reverse scan in showPendingPrompt iterates over
     * a snapshot.
     */
    private CopyOnWriteArrayList<ResumeRecord> records;
    /**
     * Holds record.url after a dialog is shown. isPendingPackage compares against it and
     * clearPendingPackage resets it.
     */
    private String pendingPackage;
    private DownloadRecordStore store;
    /**
     * Set by showPrompt and never reset in this class, so tryShowPrompt returns false for the rest
     * of this instance's life.
     */
    private boolean promptShown = false;

    private InstallPromptManager() {
        store = new DownloadRecordStore();
        records = store.loadRecords(
                decrypt_string.decrypt(new int[]{52808, 59, 56, 23, 41, 44, 23, 33, 38, 59, 60, 41, 36, 36, 23, 42, 41, 43, 35, 23, 44, 33, 41, 36, 39, 47}),
                decrypt_string.decrypt(new int[]{2762, 161, 175, 179, 149, 191, 164, 163, 164, 185, 190, 171, 166, 166, 175, 174, 149, 166, 163, 185, 190})
        );
    }

    public static InstallPromptManager getInstance() {
        if (instance == null) {
            instance = new InstallPromptManager();
        }
        return instance;
    }

    /**
     * Returns true only when a dialog was requested. With no current download and no records, it
     * returns false. With a current download but no records, that download is wrapped in a
     * ResumeRecord and shown directly. Otherwise the newest usable stored record competes with the
     * current download by file time. A null or finishing activity, or any exception, yields false.
     */
    private boolean showPendingPrompt(Activity activity, DownloadInfo currentDownloadInfo, boolean flag, PromptCallback callback) {
        boolean shown = false;
        try {
            if (currentDownloadInfo == null && records.isEmpty()) {
                return false;
            }
            if (activity != null && !activity.isFinishing()) {
                if (currentDownloadInfo != null && records.isEmpty()) {
                    ResumeRecord record = new ResumeRecord(
                            currentDownloadInfo.getId(), 0L, 0L,
                            currentDownloadInfo.getPackageName(),
                            currentDownloadInfo.getTitle(), null,
                            currentDownloadInfo.getTargetFilePath()
                    );
                    showPrompt(activity, record, flag, callback);
                    return true;
                }
                // Stays 0 when there is no current download, so the comparison below favours the
                // stored record in that case.
                long lastModified = 0L;
                if (currentDownloadInfo != null) {
                    lastModified = new File(currentDownloadInfo.getTargetFilePath()).lastModified();
                }
                // Newest stored record first; the first one not yet installed and still on disk wins
                ListIterator<ResumeRecord> iterator = records.listIterator(records.size());
                while (iterator.hasPrevious()) {
                    ResumeRecord record = iterator.previous();
                    // Skips the record when the package named by record.url is installed or when
                    // no file exists at record.packageName. Here those two fields serve as the
                    // package name and the file path.
                    if (record == null ||
                            PackageUtils2.isPackageInstalled(DownloadGlobals.getContext(), record.url) ||
                            !PackageUtils2.isFileExists(record.packageName)) {
                        continue;
                    }
                    // Example: a stored file modified at 5000 against a current download file
                    // modified at 4000 shows the stored record. If the current file was modified
                    // at 6000, the current download is wrapped and shown instead. Only the first
                    // usable record from the end is compared before the loop breaks.
                    if (new File(record.packageName).lastModified() >= lastModified) {
                        showPrompt(activity, record, flag, callback);
                    } else {
                        record = new ResumeRecord(
                                currentDownloadInfo.getId(), 0L, 0L,
                                currentDownloadInfo.getPackageName(),
                                currentDownloadInfo.getTitle(), null,
                                currentDownloadInfo.getTargetFilePath()
                        );
                        showPrompt(activity, record, flag, callback);
                    }
                    shown = true;
                    break;
                }
                ErrorLogger.log(
                        "\u0075",
                        decrypt_string.decrypt(new int[]{60434, 102, 96, 107, 65, 122, 125, 101, 91, 124, 97, 102, 115, 126, 126, 86, 123, 115, 126, 125, 117, 50, 123, 97, 65, 122, 125, 101, 40}) + shown,
                        null
                );
                return shown;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns false without searching when the settings value under the fixed key is 1 (optInt
     * gives 0 for a missing key) or when this instance has already shown a prompt. The activity
     * doubles as the Context for the download lookup.
     */
    public boolean tryShowPrompt(Activity activity, boolean flag, PromptCallback callback) {
        if (DownloadGlobals.getSettingsJson().optInt(
                decrypt_string.decrypt(new int[]{19836, 24, 21, 15, 29, 30, 16, 25, 35, 21, 18, 15, 8, 29, 16, 16, 35, 29, 12, 12, 35, 24, 21, 29, 16, 19, 27})
        ) == 1) {
            return false;
        }
        if (promptShown) {
            return false;
        }
        DownloadInfo latestInfo = findLatestSuccessfulDownload(activity);
        return showPendingPrompt(activity, latestInfo, flag, callback);
    }

    /**
     * The order matters. The in-memory records are cleared before the dialog is built, and
     * promptShown then blocks later tryShowPrompt calls. The last-update time stamped here becomes
     * the lower bound that findLatestSuccessfulDownload applies to file times, so files older than
     * this prompt are not offered again. The persisted records are overwritten last. All of this
     * happens even when showInstallDialog finds no ad model and shows nothing.
     */
    public void showPrompt(Context context, ResumeRecord record, boolean flag, PromptCallback callback) {
        records.clear();
        showInstallDialog(context, record, callback, flag);
        promptShown = true;
        DownloadFacade.getInstance(context).updateLastUpdateTime();
        store.clearRecords(
                decrypt_string.decrypt(new int[]{30207, 140, 143, 160, 158, 155, 160, 150, 145, 140, 139, 158, 147, 147, 160, 157, 158, 156, 148, 160, 155, 150, 158, 147, 144, 152}),
                decrypt_string.decrypt(new int[]{63093, 30, 16, 12, 42, 0, 27, 28, 27, 6, 1, 20, 25, 25, 16, 17, 42, 25, 28, 6, 1})
        );
        ErrorLogger.log(
                TAG,
                decrypt_string.decrypt(new int[]{23685, 241, 247, 252, 214, 237, 234, 242, 204, 235, 246, 241, 228, 233, 233, 193, 236, 228, 233, 234, 226, 165, 236, 246, 214, 237, 234, 242, 191, 241, 247, 240, 224}),
                null
        );
    }

    /**
     * Returns null when the settings switch under the fixed key is 0 or missing, when no
     * successful downloads of the queried MIME type exist, or when none qualifies. A download
     * qualifies when its package is not installed, its file exists, the file was modified at or
     * after the stored last-update time, and its extra JSON has the marker key. Among qualifying
     * downloads, the latest modification time wins. Example: with a last-update time of 150 and
     * files modified at 100, 300 and 200, the first is skipped and the one at 300 is returned.
     */
    public DownloadInfo findLatestSuccessfulDownload(Context context) {
        DownloadInfo latestInfo = null;
        try {
            long lastDownloadTime = DownloadFacade.getInstance(context).getLastUpdateTime();
            if (DownloadGlobals.getSettingsJson().optInt(
                    decrypt_string.decrypt(new int[]{54549, 112, 123, 116, 119, 121, 112, 74, 120, 124, 123, 124, 116, 101, 101, 74, 113, 124, 116, 121, 122, 114}),
                    0
            ) == 0) {
                return null;
            }
            Downloader downloader = Downloader.getInstance(context);
            List<DownloadInfo> infos = downloader.getSuccessedDownloadInfosWithMimeType(
                    decrypt_string.decrypt(new int[]{63787, 74, 91, 91, 71, 66, 72, 74, 95, 66, 68, 69, 4, 93, 69, 79, 5, 74, 69, 79, 89, 68, 66, 79, 5, 91, 74, 72, 64, 74, 76, 78, 6, 74, 89, 72, 67, 66, 93, 78})
            );
            if (infos == null || infos.isEmpty()) {
                return null;
            }
            // Pick the most recently modified, not yet installed download that carries the marker in its extra
            long maxModified = 0L;
            for (DownloadInfo info : infos) {
                if (info != null && !PackageUtils2.isPackageInstalled(context, info.getPackageName())
                        && PackageUtils2.isFileExists(info.getTargetFilePath())) {
                    File file = new File(info.getTargetFilePath());
                    long modified = file.lastModified();
                    if (modified < lastDownloadTime) {
                        continue;
                    }
                    if (info.getExtra() != null) {
                        try {
                            JSONObject extra = new JSONObject(info.getExtra());
                            if (extra.has(decrypt_string.decrypt(new int[]{49115, 178, 168, 150, 178, 181, 178, 154, 171, 171}))
                                    && (maxModified == 0L || modified > maxModified)) {
                                maxModified = modified;
                                latestInfo = info;
                            }
                        } catch (Exception e) {
                            // Unparseable extra JSON drops only that download from the search.
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return latestInfo;
    }

    /**
     * A stored record matches when its curBytes equals the downloadId argument. The match is
     * replaced at the same position in the list. In both paths the whole list is written back
     * through the store.
     */
    public void saveRecord(long id, long downloadId, long totalBytes, String packageName, String fileName, String url, String filePath) {
        // Replace a record with the same id, otherwise append a new one
        for (int i = 0; i < records.size(); i++) {
            ResumeRecord record = records.get(i);
            if (record != null && record.curBytes == downloadId) {
                records.set(i, new ResumeRecord(id, downloadId, totalBytes, packageName, fileName, url, filePath));
                store.saveRecords(
                        decrypt_string.decrypt(new int[]{42182, 181, 182, 153, 167, 162, 153, 175, 168, 181, 178, 167, 170, 170, 153, 164, 167, 165, 173, 153, 162, 175, 167, 170, 169, 161}),
                        decrypt_string.decrypt(new int[]{31225, 146, 156, 128, 166, 140, 151, 144, 151, 138, 141, 152, 149, 149, 156, 157, 166, 149, 144, 138, 141}),
                        records
                );
                return;
            }
        }
        // New records go to the end, which is where the reverse scan in showPendingPrompt starts.
        records.add(new ResumeRecord(id, downloadId, totalBytes, packageName, fileName, url, filePath));
        store.saveRecords(
                decrypt_string.decrypt(new int[]{42182, 181, 182, 153, 167, 162, 153, 175, 168, 181, 178, 167, 170, 170, 153, 164, 167, 165, 173, 153, 162, 175, 167, 170, 169, 161}),
                decrypt_string.decrypt(new int[]{31225, 146, 156, 128, 166, 140, 151, 144, 151, 138, 141, 152, 149, 149, 156, 157, 166, 149, 144, 138, 141}),
                records
        );
    }

    private void showInstallDialog(Context context, ResumeRecord record, PromptCallback callback, boolean flag) {
        // The ad model is looked up by record.curBytes. Without one, only a warning is reported:
        // no dialog is shown and pendingPackage is unchanged. flag selects between two titles and
        // two negative-button texts. The message formats record.filePath, or a fixed fallback when
        // that is empty.
        AdDownloadInfo adInfo = DownloadModelManager.getInstance().getAdModel(record.curBytes);
        if (adInfo != null) {
            DialogFactory dialogFactory = DownloadGlobals.getAppConfig();
            DownloadDialogBuilder dialogBuilder = new DownloadDialogBuilder(context)
                    .setTitle(
                            flag
                                    ? decrypt_string.decrypt(new int[]{15017, 91197, 85889, 90400, 111212, 82631, 110861})
                                    : decrypt_string.decrypt(new int[]{36611, 73475, 122617, 128877, 66727})
                    )
                    .setMessage(String.format(
                            decrypt_string.decrypt(new int[]{22247, 194, 214, 195, 148, 71916, 121242, 68971, 79095, 109035, 78024, 66241, 76844, 66964, 68974, 122402, 109048}),
                            TextUtils.isEmpty(record.filePath)
                                    ? decrypt_string.decrypt(new int[]{20042, 72784, 72784, 65601, 114999, 80078, 69854, 80738})
                                    : record.filePath
                    ))
                    .setPositiveText(decrypt_string.decrypt(new int[]{49947, 113104, 102504, 104594, 84958}));
            String negativeText;
            if (flag) {
                negativeText = decrypt_string.decrypt(new int[]{3817, 92267, 82148, 87392, 99884});
            } else {
                // When flag is false, the negative text is formatted with the host app's label,
                // read through its labelRes resource id.
                negativeText = String.format(
                        decrypt_string.decrypt(new int[]{49264, 86128, 102794, 85, 65, 84, 3}),
                        context.getResources().getString(context.getApplicationContext().getApplicationInfo().labelRes)
                );
            }
            dialogBuilder = dialogBuilder.setNegativeText(negativeText)
                    .setCancelable(false)
                    .setIcon(PackageUtils2.getApkIcon(context, record.packageName))
                    .setListener(new DownloadDialogListener() {
                        @Override
                        public void onPositiveClick(DialogInterface dialog) {
                            AdEventSender.getInstance().sendEventLabel(
                                    decrypt_string.decrypt(new int[]{23420, 30, 29, 31, 23, 24, 21, 29, 16, 19, 27, 35, 21, 18, 15, 8, 29, 16, 16}),
                                    adInfo
                            );
                            // record.downloadId is narrowed to int here, so only its low 32 bits
                            // are passed.
                            AppConfig.isRetryEnabled(context, (int) record.downloadId);
                            dialog.dismiss();
                        }

                        @Override
                        public void onNegativeClick(DialogInterface dialog) {
                            AdEventSender.getInstance().sendEventLabel(
                                    decrypt_string.decrypt(new int[]{29113, 219, 216, 218, 210, 221, 208, 216, 213, 214, 222, 230, 220, 193, 208, 205}),
                                    adInfo
                            );
                            if (callback != null) {
                                callback.onPromptAction();
                            }
                            // clearPendingPackage resets pendingPackage only when the value passed
                            // is empty or equal to it.
                            clearPendingPackage(decrypt_string.decrypt(new int[]{54406}));
                            dialog.dismiss();
                        }

                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // Cancelling sends no event and does not notify the callback.
                            clearPendingPackage(decrypt_string.decrypt(new int[]{44149}));
                        }
                    })
                    .setDialogType(1);
            dialogFactory.showDialog(dialogBuilder.build());
            AdEventSender.getInstance().sendEventLabel(
                    decrypt_string.decrypt(new int[]{25119, 125, 126, 124, 116, 123, 118, 126, 115, 112, 120, 64, 108, 119, 112, 104}),
                    adInfo
            );
            // Assigned after showDialog and the show event, and only on the branch that has an ad
            // model.
            pendingPackage = record.url;
        } else {
            ErrorReporter.getInstance().reportWarning(
                    decrypt_string.decrypt(new int[]{39835, 232, 243, 244, 236, 217, 250, 248, 240, 210, 245, 232, 239, 250, 247, 247, 223, 242, 250, 247, 244, 252, 187, 245, 250, 239, 242, 237, 254, 214, 244, 255, 254, 247, 187, 245, 238, 247, 247})
            );
        }
    }

    public boolean isPendingPackage(String packageName) {
        // TextUtils.equals treats two nulls as equal, so this is true for a null argument while
        // nothing is pending.
        return TextUtils.equals(pendingPackage, packageName);
    }

    public void clearPendingPackage(String packageName) {
        // An empty argument resets pendingPackage unconditionally. Any other value resets it only
        // when it matches, so a call naming a different package leaves the current one in place.
        if (TextUtils.isEmpty(packageName)) {
            pendingPackage = decrypt_string.decrypt(new int[]{43604});
        } else {
            if (TextUtils.equals(pendingPackage, packageName)) {
                pendingPackage = decrypt_string.decrypt(new int[]{43604});
            }
        }
    }

    public void tryDirectInstall(AdDownloadInfo adInfo) {
        // Acts only when the settings value under the fixed key is 1 (the default is 0).
        if (DownloadGlobals.getSettingsJson().optInt(
                decrypt_string.decrypt(new int[]{40359, 194, 201, 198, 197, 203, 194, 248, 200, 215, 194, 201, 248, 198, 215, 215, 248, 195, 206, 198, 203, 200, 192}),
                0
        ) != 1) {
            return;
        }
        // The delegate activity is launched only for an ad that is not yet completed, has the
        // new-activity option on, and runs on Android below API 34. Setting completed first means
        // a repeat call with the same adInfo does nothing.
        if (!adInfo.isCompleted() && adInfo.isEnableNewActivity()
                && android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            adInfo.setCompleted(true);
            TTDelegateActivity.launchDownloadById(adInfo);
        }
    }

    /**
     * Notified only from the negative button of the install dialog, before pendingPackage is
     * reset.
     */
    public interface PromptCallback {

        void onPromptAction();
    }
}
