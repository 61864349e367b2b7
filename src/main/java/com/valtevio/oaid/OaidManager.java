/*
 * Singleton that holds the state for one identifier lookup. init records the application, SDK
 * version and library name, derives a certificate asset name and loads any stored identifier into
 * OaidCache. parseOaidResult reads a JSON reply, stores a usable identifier through
 * DeviceUtils.saveFiles and hands each outcome to onOAIDResult. onOAIDResult wraps the outcome in
 * an OaidParam and gives it to the callback at most once until init clears the isCallBack flag
 * again. isSimulator uses the first output line of a shell command to judge whether the device is
 * an emulator, and isZeroOaid checks an identifier against a fixed pattern.
 */
package com.valtevio.oaid;

import android.app.Application;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.common.decrypt_string;
import com.uniadsdk.utils.AdUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class OaidManager {

    private static final String TAG = "Oaid_OaidManager";

    public static final String KEY_DEVICE_OAID = "ydtx_oaid";
    public static final String OAID_FILE_NAME = ".sys_oaid";


    /**
     * Starts as a constant and is replaced in init by whatever DeviceUtils.getDataFromFiles
     * returns; getOaidCache returns it unchanged.
     */
    private String OaidCache = decrypt_string.decrypt(new int[]{42894});

    private Application mApplication;
    private String mOaidSDKVersion;
    private String mCertName;
    private String mOaidLibraryName;
    /**
     * onOAIDResult flips this from false to true with compareAndSet, so when several results
     * compete (for example the timeout task and a provider reply) only the first reaches the
     * callback; init resets it to false.
     */
    private AtomicBoolean isCallBack = new AtomicBoolean(false);

    private OaidManager() {
    }

    /**
     * Holder is initialised on the first call, so the single instance is created lazily and every
     * caller shares it.
     */
    public static OaidManager getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        private static final OaidManager INSTANCE = new OaidManager();
    }

    /**
     * Call this before parseOaidResult, or the OaidParam it produces carries null library, version
     * and certificate names. oaidSDKVersion must be non-null, because equalsIgnoreCase is called
     * on it.
     */
    public void init(Application application, String oaidSDKVersion, String oaidLibraryName) {
        this.mApplication = application;
        this.mOaidSDKVersion = oaidSDKVersion;
        this.mOaidLibraryName = oaidLibraryName;
        this.isCallBack.set(false);
        // mCertName is set only when the version differs from one fixed value; for that value it
        // keeps whatever an earlier init left, which is null on the first call.
        if (!mOaidSDKVersion.equalsIgnoreCase(decrypt_string.decrypt(new int[]{30481,32,63,33,63,35,36}))) {
            mCertName = DeviceUtils.getPackageName(this.mApplication) + decrypt_string.decrypt(new int[]{19029,123,54,48,39,33,123,37,48,56});
        }
        // Loads a previously stored identifier; fetchOaid returns it straight away when it is
        // non-empty.
        OaidCache = DeviceUtils.getDataFromFiles(application, decrypt_string.decrypt(new int[]{10105,0,29,13,1,38,22,24,16,29}), decrypt_string.decrypt(new int[]{14514,156,193,203,193,237,221,211,219,214}));
    }


    /**
     * 解析OAID结果
     */
    public void parseOaidResult(String oaidResult, IOAIDCallback callback) {
        // Every branch ends in exactly one onOAIDResult call. A JSON error, a false top-level
        // boolean, a set flag and a zero-pattern identifier all pass result unchanged from its
        // initial constant, together with a reason message.
        String flagKey = decrypt_string.decrypt(new int[]{11135,19,22,18,22,11});
        String result = decrypt_string.decrypt(new int[]{29295});
        try {
            JSONObject object = new JSONObject(oaidResult);
            // optBoolean returns false when the key is missing or not a boolean, so such a reply
            // takes the failure branch.
            if (object.optBoolean(decrypt_string.decrypt(new int[]{30844,15,9,12,12,19,14,8}))) {
                if (object.has(flagKey)) {
                    String saveMsg = decrypt_string.decrypt(new int[]{2767,100728,88345,128,142,134,139,92383,88144});

                    String storeKey = decrypt_string.decrypt(new int[]{60795,85,8,2,8,36,20,26,18,31});
                    String storeName = decrypt_string.decrypt(new int[]{10977,152,133,149,153,190,142,128,136,133});
                    String valueKey = decrypt_string.decrypt(new int[]{48056,247,249,241,252});

                    // When the flag key is present, its value decides the outcome. False saves and
                    // returns the identifier under valueKey; true returns only the initial result.
                    // optString yields an empty string for a missing value, and that empty string
                    // is still saved.
                    if (!object.optBoolean(flagKey, false)) {
                        final String msaOaid = object.optString(valueKey);
                        DeviceUtils.saveFiles(msaOaid, storeName, storeKey, mApplication);
                        result = msaOaid;
                        onOAIDResult(result, saveMsg, callback);
                    } else {
                        String msg = decrypt_string.decrypt(new int[]{21271,118944,65729,88,86,94,83,68134,122418,109595,121074,121001,68112,121788,116039,65825});
                        onOAIDResult(result, msg, callback);
                    }
                } else {
                    // Without the flag key, the identifier is accepted unless isZeroOaid matches
                    // it. It is saved with the same constant arguments the flag branch uses.
                    String oaid = object.optString(decrypt_string.decrypt(new int[]{48056,247,249,241,252}));
                    if (!isZeroOaid(oaid)) {
                        DeviceUtils.saveFiles(oaid, decrypt_string.decrypt(new int[]{10977,152,133,149,153,190,142,128,136,133}), decrypt_string.decrypt(new int[]{60795,85,8,2,8,36,20,26,18,31}), mApplication);
                        onOAIDResult(oaid, decrypt_string.decrypt(new int[]{2767,100728,88345,128,142,134,139,92383,88144}), callback);
                    } else {
                        String msg = decrypt_string.decrypt(new int[]{42873,74958,128175,54,56,48,61,130632,76380,88181,76956,76999,130686,77778,78121,128335,88181,74958,128175,128329,128529,115030,78223});
                        onOAIDResult(result, msg, callback);
                    }
                }
            } else {
                String msg = decrypt_string.decrypt(new int[]{45784,78191,123150,151,153,145,156,125929,81917,85460,80189,80230,125919,130261,120823,119257});
                onOAIDResult(result, msg, callback);
            }
        } catch (JSONException e) {
            // The parser's message is appended to the reason, so the callback sees why parsing
            // failed.
            onOAIDResult(result, decrypt_string.decrypt(new int[]{12043,109756,97501,68,74,66,79,95802,107054,118791,110,49}) + e.getMessage(), callback);
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when the callback is null or a result was already delivered since the last
     * init. A null callback does not use up the flag.
     */
    public void onOAIDResult(String oaid, String info, IOAIDCallback IOAIDCallback) {
        try {
            if (IOAIDCallback != null && isCallBack.compareAndSet(false, true)) {
                if (!TextUtils.isEmpty(oaid)) {
                    // An identifier that DeviceUtils.isMessyCode flags is replaced by a constant
                    // before the emptiness check below, so which report is sent depends on that
                    // constant.
                    if (DeviceUtils.isMessyCode(oaid)) {
                        oaid = decrypt_string.decrypt(new int[]{20883});
                    }
                }
                if (TextUtils.isEmpty(oaid)) {
                    // The two report events differ by whether the identifier is empty; only the
                    // empty case sends the reason text.
                    AdUtils.doTDCommonReport(decrypt_string.decrypt(new int[]{39901,69731,115418,130,178,188,180,185}), decrypt_string.decrypt(new int[]{30923,129916,76573,74234,128494,148,129916,76573,73646,71259,148,134,152,138}), info);
                } else {
                    AdUtils.doTDCommonReport(decrypt_string.decrypt(new int[]{39901,69731,115418,130,178,188,180,185}), decrypt_string.decrypt(new int[]{60846,93721,114296,102334,114481,241,93721,114296,101067,99134,241,227,253,239}), decrypt_string.decrypt(new int[]{20883}));
                }
                // The identifier is combined with the values captured by init, so a call made
                // before init leaves the other three fields null.
                OaidParam param = new OaidParam();
                param.setOaid(oaid);
                param.setAssetsFileName(mCertName);
                param.setOaidLibraryName(mOaidLibraryName);
                param.setOaidVersion(mOaidSDKVersion);
                IOAIDCallback.onOaidResult(param, info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getOaidCache() {
        Log.d(decrypt_string.decrypt(new int[]{17239,24,54,62,51,4,19,28}), decrypt_string.decrypt(new int[]{22757,71211,75766,66493,71368,121682,68403,68309,77409,170,164,172,161,108543}) + OaidCache);
        return this.OaidCache;
    }

    /**
     * Reports an emulator when the ABI string is empty, contains a fixed substring, or the API
     * level is 21 or lower. For example, API 21 gives true whatever the ABI.
     */
    public boolean isSimulator() {
        String skuAbi = getInstance().getCPUABI();
        Log.d(decrypt_string.decrypt(new int[]{56127,112,94,86,91,108,123,116}), decrypt_string.decrypt(new int[]{47077,140,139,140,145,140,132,137,140,159,128,170,172,164,161,197,200,200,219,197,134,149,144,164,135,140,223}) + skuAbi);
        return TextUtils.isEmpty(skuAbi) || skuAbi.contains(decrypt_string.decrypt(new int[]{16848,168,232,230})) || Build.VERSION.SDK_INT <= 21;
    }

    /**
     * Runs an external command and returns only the first line of its output. readLine gives null
     * when there is no output, which isSimulator treats as empty; any exception returns a fixed
     * constant instead.
     */
    public String getCPUABI() {
        Runtime runtime;
        try {
            runtime = Runtime.getRuntime();
            Process p = runtime.exec(decrypt_string.decrypt(new int[]{6405,98,96,113,117,119,106,117,37,119,106,43,117,119,106,97,112,102,113,43,102,117,112,43,100,103,108}));
            InputStream is = p.getInputStream();
            InputStreamReader ir = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(ir);
            try {
                return br.readLine();
            } finally {
                // The process is destroyed and the reader closed after the read, whether or not
                // readLine threw.
                p.destroy();
                br.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decrypt_string.decrypt(new int[]{19392});
    }

    /**
     * True only for a non-null oaid that matches a fixed regular expression in full, since
     * String.matches anchors the whole string; null gives false.
     */
    public static boolean isZeroOaid(String oaid) {
        if (oaid != null && oaid.matches(decrypt_string.decrypt(new int[]{54669,211,214,189,208,246,181,240,160,214,189,208,246,185,240,160,214,189,208,246,185,240,160,214,189,208,246,185,240,160,214,189,208,246,188,191,240,169}))) {
            return true;
        }
        return false;
    }


}
