/*
 * Entry point that runs one identifier lookup. fetchOaid reports a start event, returns early for
 * emulators and cached values, then starts a one-second timeout and queries one of two providers.
 * Every outcome, the timeout included, goes through OaidManager.onOAIDResult, whose flag lets only
 * the first one reach the callback. The MiitHelper path falls back to the DeviceID path when it
 * throws or returns an empty reply. The timer task runs on the Timer's own thread, which is why
 * the timeout flag is volatile.
 */
package com.valtevio.oaid;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.common.decrypt_string;
import com.uniadsdk.utils.AdUtils;
import com.valtevio.cnoaid.DeviceID;
import com.valtevio.cnoaid.DeviceIdentifier;
import com.valtevio.cnoaid.IGetter;

import java.util.Timer;
import java.util.TimerTask;

public class OaidSDK {

    private static final String TAG = "OaidSDK";
    private Application mApplication;
    private IOAIDCallback mOaidCallback;
    /**
     * Set by the timer task when it fires and never reset, so after one timeout it stays true for
     * later fetches on this singleton.
     */
    private volatile boolean isFetchTimeOut = false;

    private OaidSDK() {
    }

    public static OaidSDK getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * The callback is kept in mOaidCallback for the asynchronous provider replies and the timer
     * task; a second fetch replaces it.
     */
    public void fetchOaid(Application application, IOAIDCallback mCallback) {
        AdUtils.doTDCommonReport(decrypt_string.decrypt(new int[]{22090,122356,69453,21,37,43,35,46}), decrypt_string.decrypt(new int[]{63437,158,137,134,99717,102625,146,252,227,253,227,255,248}), decrypt_string.decrypt(new int[]{18727}));
        this.mApplication = application;
        this.mOaidCallback = mCallback;
        // This check runs before init, so an emulator result carries no library, version or
        // certificate values from this call.
        boolean isEmulator = OaidManager.getInstance().isSimulator();
        if (isEmulator) {
            OaidManager.getInstance().onOAIDResult(decrypt_string.decrypt(new int[]{18727}), decrypt_string.decrypt(new int[]{37265,129968,127822,116729,122780,128190,127632,222,208,216,213}), mCallback);
            return;
        }
        // init must come before getOaidCache because it loads the cache from storage; the version
        // argument decides whether a certificate name is set.
        OaidManager.getInstance().init(application, decrypt_string.decrypt(new int[]{4564,229,250,228,250,230,225}), decrypt_string.decrypt(new int[]{18727}));

        String strOaid = OaidManager.getInstance().getOaidCache();
        // A stored identifier ends the lookup without starting the timer or any provider query.
        if (!TextUtils.isEmpty(strOaid)) {
            OaidManager.getInstance().onOAIDResult(strOaid, decrypt_string.decrypt(new int[]{16475,115692,70541,20,26,18,31,74315,70340}), mCallback);
            return;
        }
        // The timer starts before the query, so a provider that answers after one second loses to
        // the timeout result.
        checkTimeOut();
        boolean isOppo;
        isOppo = DeviceUtils.isOPPORom();
        // Devices that DeviceUtils.isOPPORom accepts go straight to the DeviceID path; all others
        // try MiitHelper first.
        if (isOppo) {
            queryCNOaid();
        } else {
            queryMSAOaid();
        }
    }

    /**
     * register is called before getOAID. The callbacks save and forward a non-empty result, and
     * forward a constant with a reason for empty results and errors.
     */
    private void queryCNOaid() {
        DeviceIdentifier.register(mApplication);
        DeviceID.getOAID(mApplication, new IGetter() {
            @Override
            public void onOAIDGetComplete(String result) {
                Log.e(decrypt_string.decrypt(new int[]{45247,240,222,214,219,236,251,244}), decrypt_string.decrypt(new int[]{48478,49,48,17,31,23,26,25,59,42,29,49,51,46,50,59,42,59,126,115,115,96,126,44,59,45,43,50,42,100}) + result);
                if (!TextUtils.isEmpty(result)) {
                    DeviceUtils.saveFiles(result, decrypt_string.decrypt(new int[]{654,247,234,250,246,209,225,239,231,234}), decrypt_string.decrypt(new int[]{47561,231,186,176,186,150,166,168,160,173}), mApplication);
                    OaidManager.getInstance().onOAIDResult(result, decrypt_string.decrypt(new int[]{42188,75643,128794,131,141,133,136,116444,128595}), mOaidCallback);
                } else {
                    OaidManager.getInstance().onOAIDResult(decrypt_string.decrypt(new int[]{32335}), decrypt_string.decrypt(new int[]{43938,75797,129140,237,227,235,230,127635,75399}), mOaidCallback);
                }
            }

            @Override
            public void onOAIDGetError(Exception error) {
                Log.e(decrypt_string.decrypt(new int[]{63703,152,182,190,179,132,147,156}), decrypt_string.decrypt(new int[]{19275,36,37,4,10,2,15,12,46,63,14,57,57,36,57,107,102,102,117,107,46,57,57,36,57,113}) + error.getMessage());
                OaidManager.getInstance().onOAIDResult(decrypt_string.decrypt(new int[]{59112}), decrypt_string.decrypt(new int[]{20230,117937,72912,73,71,79,66,71223,115235,42,99,116,116,105,116,75,117,97,60}) + error.getMessage(), mOaidCallback);
            }
        });
    }

    private void queryMSAOaid() {
        String tag = decrypt_string.decrypt(new int[]{55419,52,26,18,31,40,63,48});
        Log.d(tag,decrypt_string.decrypt(new int[]{1867,34,37,34,63,6,24,10,24,15,0}) );
        try {
            MiitHelper miitHelper = new MiitHelper(new MiitHelper.AppIdsUpdater() {
                @Override
                public void OnIdsAvalid(String oaidResult) {
                    String resultTag = decrypt_string.decrypt(new int[]{54553,86,120,112,125,74,93,82});
                    Log.d(resultTag, decrypt_string.decrypt(new int[]{9255,74,84,64,29}) + oaidResult);
                    if (!TextUtils.isEmpty(oaidResult)) {
                        OaidManager.getInstance().parseOaidResult(oaidResult, mOaidCallback);
                    } else {
                        Log.e(resultTag, decrypt_string.decrypt(new int[]{44866,77045,130196,13,3,11,6,128627,74343,86094,43,38,49,73878,129436,130942,123256,120120}) );
                        queryCNOaid();
                    }
                }
            });
            miitHelper.getDeviceIds(mApplication);
        } catch (Exception e) {
            // An exception thrown while creating or starting the helper also falls back to the
            // DeviceID path.
            Log.e(tag, decrypt_string.decrypt(new int[]{11950,199,192,199,218,227,253,239,253,234,229,130,203,220,220,193,220,227,221,201,148}) + e.getMessage());
            queryCNOaid();
        }

    }


    /**
     * Schedules a single run of MyTimerTask after 1000 ms on a new Timer. The task keeps a
     * reference to that timer so it can cancel it once it has run.
     */
    private void checkTimeOut() {
        String tag = decrypt_string.decrypt(new int[]{47836,147,189,181,184,143,152,151});
        Log.d(tag, decrypt_string.decrypt(new int[]{60669,158,149,152,158,150,169,148,144,152,178,136,137}));
        try {
            Timer oaidTimer = new Timer();
            MyTimerTask oaidTimerTask = new MyTimerTask();
            oaidTimerTask.timer = oaidTimer;
            oaidTimer.schedule(oaidTimerTask,1000);
        } catch (Exception e) {
            Log.e(tag,e.getMessage());
        }
    }

    public boolean isFetchTimeOut(){
        return isFetchTimeOut;
    }

    /**
     * Delivers a timeout result through onOAIDResult, which drops it if a provider already
     * answered, then marks the timeout and cancels its timer.
     */
    class MyTimerTask extends TimerTask{

        Timer timer;

        @Override
        public void run() {
            Log.d(decrypt_string.decrypt(new int[]{35690,37,11,3,14,57,46,33}), decrypt_string.decrypt(new int[]{17130,140,143,158,137,130,202,133,139,131,142,202,158,131,135,143,202,133,159,158}));
            OaidManager.getInstance().onOAIDResult(decrypt_string.decrypt(new int[]{25533}),  decrypt_string.decrypt(new int[]{17574,210,207,203,195,134,201,211,210}) ,mOaidCallback);
            // The flag is set even when the timeout result was dropped because a reply arrived
            // first.
            isFetchTimeOut = true;
            if (timer != null) {
                timer.cancel();
            }
        }
    }

    private static class Holder {
        private static final OaidSDK INSTANCE = new OaidSDK();
    }

}
