/*
 * Runs a delayed follow-up for an ad download and records its result on the AdDownloadInfo.
 * handleDownloadClick stamps the info's sent time, hands a ReceiverCallback to
 * scheduleDelayedCallback and saves the info. checkAndRetry re-arms the same kind of callback for
 * whatever is left of the configured delay. Both methods read that delay, in seconds, from the
 * settings JSON with a default of 600. The state they share lives on the info object: sent time,
 * the logged-start flag and the resumeRequested atomic flag. The callbacks change that state and
 * persist it through DownloadModelManager or AdInfoStore.
 */
package com.ss.android.downloadlib;

import com.common.decrypt_string;
import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.downloadlib.addownload.DownloadCheckManager;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.downloadlib.addownload.cache.ModelBundle;
import com.ss.android.downloadlib.addownload.cache.AdInfoStore;
import com.ss.android.downloadlib.addownload.cache.DownloadModelManager;
import com.ss.android.downloadlib.exception.ErrorReporter;
import com.ss.android.downloadlib.util.AdSettings;
import com.ss.android.downloadlib.util.Logger2;
import com.ss.android.downloadlib.util.PackageUtils2;
import com.ss.android.socialbase.appdownloader.AppConfig;
import com.ss.android.socialbase.appdownloader.depend.ReceiverCallback;

import org.json.JSONObject;

public class DownloadAdHandler {

    private final static String TAG = "lb";

    /**
     * Holder idiom: INSTANCE is built when getInstance first touches this class, and the JVM's
     * class-initialisation locking makes that creation thread-safe without synchronising
     * getInstance.
     */
    private static class InstanceHolder {
        private static DownloadAdHandler INSTANCE = new DownloadAdHandler();
    }

    public static DownloadAdHandler getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private DownloadAdHandler() {
    }

    /**
     * Checks, in this order, the AdSettings option, a null info and the logged-start flag; any
     * failing check logs and returns without saving. After that, the flag branch may start the
     * timer and the feature branch may start a download check. The info is saved at the end
     * whichever branches ran.
     */
    public void handleDownloadClick(ModelBundle downloadModel, final AdDownloadInfo adDownloadInfo) {
        boolean optionEnabled = AdSettings.isAdOptionEnabled(adDownloadInfo);
        String tag = decrypt_string.decrypt(new int[]{12832, 67, 72, 69, 67, 75, 109, 65, 82, 75, 69, 84, 105, 78, 83,
                84, 65, 76, 76, 102, 73, 78, 73, 83, 72, 101, 86, 69, 78, 84});
        if (!optionEnabled) {
            Logger2.getInstance().logDebug(TAG, tag,
                    decrypt_string.decrypt(new int[]{38719, 116799, 116300, 126997, 116799, 115472, 19, 31, 121138,
                            120896, 123415, 116119, 128830, 117056, 127890, 123374, 115475, 71618, 116132}));
            return;
        }
        if (adDownloadInfo == null) {
            Logger2.getInstance().logError(TAG, tag,
                    decrypt_string.decrypt(new int[]{28306, 252, 243, 230, 251, 228, 247, 214, 253, 229, 252, 254,
                            253, 243, 246, 223, 253, 246, 247, 254, 73896, 70888, 190, 73887, 71092, 80538, 128534,
                            67981}));
            return;
        }
        // Once a registered callback has set logged start, every later click returns here. This
        // lasts until the unregistered callback resets the flag, so only one start is recorded per
        // cycle.
        if (adDownloadInfo.isLoggedStart()) {
            Logger2.getInstance().logError(TAG, tag,
                    decrypt_string.decrypt(new int[]{19137, 74146, 73193, 80912, 73453, 66796, 237, 66764, 121612,
                            70604, 80912, 73453}));
            return;
        }
        try {
            Logger2.getInstance().logDebug(TAG, tag,
                    decrypt_string.decrypt(new int[]{43736, 81488, 127265, 130974, 128079, 121900, 116813, 128167,
                            130706, 244, 128472, 127763, 115224, 116627, 127313, 74269, 127316, 116936, 123987,
                            123950}));
            // Only this branch touches sent time or the timer; the feature check further down runs
            // independently of it.
            if (AdSettings.isAdFlagEnabled(adDownloadInfo)) {
                Logger2.getInstance().logDebug(TAG, tag,
                        decrypt_string.decrypt(new int[]{10324, 96084, 94623, 108431, 106520, 97020, 84053, 95787,
                                85241, 89733, 97400}));
                JSONObject settingsJson = DownloadGlobals.getSettingsJson();
                // optInt falls back to 600 when the key is absent or not numeric, and the value is
                // in seconds.
                int start_delay = settingsJson.optInt(decrypt_string.decrypt(new int[]{32228, 137, 133, 150, 143,
                        129, 144, 187, 141, 138, 151, 144, 133, 136, 136, 187, 130, 141, 138, 141, 151, 140, 187, 135,
                        140, 129, 135, 143, 187, 144, 141, 137, 129}), 600);
                // sentTime 0 means never sent, so the timer always starts. With the default 600 s,
                // a send 700,000 ms ago exceeds 600,000 and the timer restarts, while one 300,000
                // ms ago takes the else branch. The 1000L literal makes the product long, so large
                // settings values cannot overflow int.
                if (adDownloadInfo.getSentTime() == 0L || System.currentTimeMillis() - adDownloadInfo.getSentTime() > start_delay * 1000L) {
                    // Stamped before scheduling; checkAndRetry measures the remaining wait from
                    // this moment.
                    adDownloadInfo.setSentTime(System.currentTimeMillis());
                    scheduleDelayedCallback(start_delay, new ReceiverCallback() {
                        @Override
                        public void onReceiverRegistered() {
                            // Logs how many milliseconds passed since the sent time was stamped.
                            Logger2.getInstance().logDebug(TAG,
                                    decrypt_string.decrypt(new int[]{18693, 102, 109, 96, 102, 110, 72, 100, 119, 110,
                                            96, 113, 76, 107, 118, 113, 100, 105, 105, 67, 108, 107, 108, 118, 109, 64,
                                            115, 96, 107, 113}),
                                    decrypt_string.decrypt(new int[]{61570, 105578, 106766, 110333, 103471, 99923,
                                            107694, 103058, 107037, 174, 105578, 106766, 94357, 103796})
                                            + (System.currentTimeMillis() - adDownloadInfo.getSentTime()));
                            // Marks the start as logged, so handleDownloadClick returns early from
                            // now on, and stores the updated info with DownloadModelManager.
                            adDownloadInfo.setLoggedStart(true);
                            DownloadModelManager.getInstance().addAdModel(adDownloadInfo);
                        }

                        @Override
                        public void onReceiverUnregistered() {
                            String callbackTag = decrypt_string.decrypt(new int[]{2201, 250, 241, 252, 250, 242, 212,
                                    248, 235, 242, 252, 237, 208, 247, 234, 237, 248, 245, 245, 223, 240, 247, 240,
                                    234, 241, 220, 239, 252, 247, 237});
                            Logger2.getInstance().logDebug(TAG, callbackTag,
                                    decrypt_string.decrypt(new int[]{57122, 98653, 113551, 109043, 101134, 113364,
                                            84694, 106993, 112765, 14, 102681, 101770, 87745, 84294, 102820, 98653,
                                            113551, 109043, 101134}));
                            // The install check only adds a log line; the reset below runs whether
                            // or not the download is installed.
                            if (!PackageUtils2.isDownloadInstalled(adDownloadInfo)) {
                                Logger2.getInstance().logDebug(TAG, callbackTag,
                                        decrypt_string.decrypt(new int[]{36066, 129587, 121038, 127537, 125885,
                                                115583, 130516, 122947, 125931, 120686, 126706, 120683, 66599}));
                            }
                            // Clearing logged start lets the next click go through the whole flow
                            // again.
                            adDownloadInfo.setLoggedStart(false);
                            DownloadModelManager.getInstance().addAdModel(adDownloadInfo);
                        }
                    });
                } else {
                    Logger2.getInstance().logDebug(TAG, tag,
                            decrypt_string.decrypt(new int[]{30476, 66018, 75073, 80321, 73764, 76147, 70561, 66013,
                                    74528, 65928, 66067, 70212, 69651, 75401, 32, 80129, 129239, 130880, 124609, 77313,
                                    72676, 75392}));
                }
            }
            // Runs even when the flag branch was skipped or logged that the interval had not yet
            // passed.
            if (AdSettings.isAdFeatureEnabled(adDownloadInfo)) {
                Logger2.getInstance().logDebug(TAG, tag,
                        decrypt_string.decrypt(new int[]{62828, 109164, 106819, 96770, 97934, 101331, 102247, 95633,
                                108535, 64, 113200, 113494, 110293, 99602, 104231, 106201}));
                DownloadCheckManager.getInstance().startDownloadCheck(adDownloadInfo);
            }
            // Persists the sentTime change made above. It is skipped if an exception is thrown
            // earlier in the try block.
            AdInfoStore.getInstance().save(adDownloadInfo);
        } catch (Exception e) {
            // Any exception inside the try is reported as a warning and swallowed, so the caller
            // never sees it.
            ErrorReporter.getInstance().reportWarning(false,
                    decrypt_string.decrypt(new int[]{3238, 96887, 88202, 88544, 86577, 88988, 92873, 87855, 99427,
                            87850, 93878, 82477, 82512, 89975, 96697, 86948, 86686}));
        }
    }

    /**
     * Resumes a pending wait for an info whose sent time was already stamped. It starts a callback
     * for the remaining seconds only while the configured window is still open. It never updates
     * the sent time itself.
     */
    public void checkAndRetry(final AdDownloadInfo downloadModel) {
        boolean optionEnabled = AdSettings.isAdOptionEnabled(downloadModel);
        String tag = decrypt_string.decrypt(new int[]{47042, 161, 170, 167, 161, 169, 143, 163, 176, 169, 167, 182,
                139, 172, 177, 182, 163, 174, 174, 132, 171, 172, 171, 177, 170, 135, 180, 167, 172, 182, 132, 173,
                176, 144, 167, 160, 173, 173, 182});
        if (!optionEnabled) {
            Logger2.getInstance().logDebug(TAG, tag,
                    decrypt_string.decrypt(new int[]{13251, 85372, 84424, 113837, 112673, 87032, 93379, 90800, 87273,
                            93379, 92140, 239, 91427, 88231, 97742, 86436, 113551, 90783, 93526, 107512, 113746}));
            return;
        }
        if (downloadModel == null) {
            Logger2.getInstance().logError(TAG, tag,
                    decrypt_string.decrypt(new int[]{2613, 91, 84, 65, 92, 67, 80, 113, 90, 66, 91, 89, 90, 84, 81,
                            120, 90, 81, 80, 89, 82959, 94287, 25, 83000, 94483, 89661, 103089, 93482}));
            return;
        }
        // Returns once a resume has already been requested and more than 30,000 ms have passed
        // since the sent time.
        if (downloadModel.resumeRequested.get() && System.currentTimeMillis() - downloadModel.getSentTime() > 30000L) {
            Logger2.getInstance().logDebug(TAG, tag,
                    decrypt_string.decrypt(new int[]{27871, 81283, 78410, 123672, 74463, 67582, 74329, 243, 74450,
                            123652, 124051, 130322, 79314, 81283, 78410}));
            return;
        }
        if (AdSettings.isAdFlagEnabled(downloadModel)) {
            JSONObject settingsJson = DownloadGlobals.getSettingsJson();
            // Converted to milliseconds here; the default 600 becomes 600,000 ms.
            long retryDelay = settingsJson.optInt(decrypt_string.decrypt(new int[]{43146, 231, 235, 248, 225, 239,
                    254, 213, 227, 228, 249, 254, 235, 230, 230, 213, 236, 227, 228, 227, 249, 226, 213, 233, 226, 239,
                    233, 225, 213, 254, 227, 231, 239}), 600) * 1000L;
            long duration = System.currentTimeMillis() - downloadModel.getSentTime();
            // If the window has already passed, nothing is scheduled and the flags are left
            // unchanged.
            if (duration >= retryDelay) {
                Logger2.getInstance().logDebug(TAG, tag,
                        decrypt_string.decrypt(new int[]{50043, 105512, 102710, 108173, 87695, 85670, 113344, 88813,
                                108634, 109499, 110128, 108173, 87695, 85758, 103041, 101885, 105732, 108502, 112228,
                                108083, 107620, 87, 101750, 103158, 106780, 84791, 102951, 105966, 112685, 112158}));
                return;
            }
            // Remaining whole seconds. Example: sent 100,000 ms ago with a 600,000 ms window gives
            // (600,000 − 100,000) / 1000 = 500. Integer division drops any fraction, so the wait
            // can be up to just under a second short.
            int delay = (int) ((downloadModel.getSentTime() + retryDelay - System.currentTimeMillis()) / 1000L);
            scheduleDelayedCallback(delay, new ReceiverCallback() {
                @Override
                public void onReceiverRegistered() {
                    Logger2.getInstance().logDebug(TAG,
                            decrypt_string.decrypt(new int[]{30969, 154, 145, 156, 154, 146, 180, 152, 139, 146, 156,
                                    141, 176, 151, 138, 141, 152, 149, 149, 191, 144, 151, 144, 138, 145, 188, 143, 156,
                                    151, 141, 191, 150, 139, 171, 156, 155, 150, 150, 141}),
                            decrypt_string.decrypt(new int[]{32584, 127123, 66883, 128995, 71688, 100, 126597, 72440,
                                    70560, 77508, 74039, 72677, 67993, 76644, 73048, 77271, 100, 70699, 73799, 73007,
                                    128772, 77567, 76647, 77332, 74205, 126835, 127193}));
                    // compareAndSet sets the flag only if it is clear, so a repeated callback does
                    // not change it. Once set, the 30 s check at the top of this method starts to
                    // apply.
                    downloadModel.resumeRequested.compareAndSet(false, true);
                    AdInfoStore.getInstance().save(downloadModel);
                }

                @Override
                public void onReceiverUnregistered() {
                    String callbackTag = decrypt_string.decrypt(new int[]{45729, 194, 201, 196, 194, 202, 236, 192,
                            211, 202, 196, 213, 232, 207, 210, 213, 192, 205, 205, 231, 200, 207, 200, 210, 201, 228,
                            215, 196, 207, 213, 231, 206, 211, 243, 196, 195, 206, 206, 213});
                    Logger2.getInstance().logDebug(TAG, callbackTag,
                            decrypt_string.decrypt(new int[]{11485, 97665, 94792, 88588, 96497, 85690, 107665, 96081,
                                    83720, 241, 107838, 113337, 94882, 84080, 88588, 96497}));
                    if (!PackageUtils2.isDownloadInstalled(downloadModel)) {
                        Logger2.getInstance().logDebug(TAG, callbackTag,
                                decrypt_string.decrypt(new int[]{2605, 97532, 89601, 95486, 93554, 83376, 97051, 91788,
                                        93476, 86433, 92221, 86436, 99048}));
                    }
                    // Clears both flags so a later click or retry can start over. Unlike
                    // handleDownloadClick, this path persists through AdInfoStore only.
                    downloadModel.resumeRequested.compareAndSet(true, false);
                    downloadModel.setLoggedStart(false);
                    AdInfoStore.getInstance().save(downloadModel);
                }
            });
        }
    }

    /**
     * Both callers in this class pass the delay in seconds. The value is passed unchanged to
     * AppConfig.startRetryMonitor.
     */
    public void scheduleDelayedCallback(int delay, ReceiverCallback callback) {
        String tag = decrypt_string.decrypt(new int[]{51937, 147, 132, 134, 136, 146, 149, 132, 147, 172, 128, 147,
                138, 132, 149, 168, 143, 146, 149, 128, 141, 141, 167, 136, 143, 136, 146, 137, 163, 147, 142, 128, 133,
                130, 128, 146, 149});
        Logger2.getInstance().logDebug(TAG, tag,
                decrypt_string.decrypt(new int[]{56331, 102051, 113674, 98932, 112806, 109274, 100391, 109199, 114442,
                        107238, 113149, 84479, 102961, 49}) + delay);
        // Each call hands its own callback over, so the timer it restarts reports to this download.
        AppConfig.getInstance().setReceiverCallback(callback);
        // The callback is set just above, so it is already in place when the monitor starts.
        AppConfig.getInstance().startRetryMonitor(delay);
    }
}
