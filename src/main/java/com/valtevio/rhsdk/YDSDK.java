/*
 * Central singleton that connects a host game to the SDK modules and holds the state they share.
 * Application-level callers drive the attach, create, configuration and terminate steps. Those
 * steps load the plain and decrypted parameter sets from assets and build up to three
 * IApplicationListener objects from class names in metadata. An Activity then calls init, which
 * starts the user, pay, push, share, analytics and download modules; every later Activity
 * lifecycle event is forwarded to the registered IActivityCallback list. Login data from
 * onLoginResult is verified in a background task, stored by setAuthResult and sent to every
 * IYDActivitySDKListener with a real-name outcome. Other code reads the current Activity, token,
 * user id, test flag and parameters through getInstance, so attach must run before any parameter
 * getter and init before anything that needs getContext.
 */
package com.valtevio.rhsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.common.decrypt_string;
import com.valtevio.rhsdk.bean.IdentityInfo;
import com.valtevio.rhsdk.bean.UConfigs;
import com.valtevio.rhsdk.bean.Validator;
import com.valtevio.rhsdk.permission.YDAutoPermission;
import com.valtevio.rhsdk.plugin.IYDEventResponse;
import com.valtevio.rhsdk.plugin.YDAnalytics;
import com.valtevio.rhsdk.plugin.YDDownload;
import com.valtevio.rhsdk.plugin.YDPay;
import com.valtevio.rhsdk.plugin.YDPush;
import com.valtevio.rhsdk.plugin.YDShare;
import com.valtevio.rhsdk.plugin.YDUser;
import com.valtevio.rhsdk.ui.RealNameDialog;
import com.valtevio.rhsdk.utils.EncryptUtils;
import com.valtevio.rhsdk.utils.ResourceHelper;
import com.valtevio.rhsdk.utils.ScreenShotListenManager;
import com.valtevio.rhsdk.utils.YDHttpUtils;
import com.valtevio.rhsdk.utils.YDUtils;
import com.valtevio.rhsdk.verify.URealNameInfo;
import com.valtevio.rhsdk.verify.UToken;
import com.valtevio.rhsdk.verify.YDVerify;
import com.valtevio.ydtxcore.net.okhttp.OkHttpService;
import com.valtevio.ydtxcore.thread.ThreadServiceUtil;

import java.io.EOFException;
import java.io.UnsupportedEncodingException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.text.CollationKey;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class YDSDK {
    private static final String LOGIC_CHANNEL_PREFIX = "ydtxchannel_";
    private static final String YDRH_AUTH_URL = "YDRH_AUTH_URL";
    private static final String YDRH_OVERSEAS_AUTH_URL = "YDRH_OVERSEAS_AUTH_URL";
    public static boolean isLogin;

    /**
     * Created lazily by getInstance; every piece of SDK state in this class hangs off this one
     * object.
     */
    private static YDSDK instance;
    private static final String APP_GAME_NAME = "YDRHSDK_Game_Application";
    private static final String APP_PROXY_NAME = "YD_APPLICATION_PROXY_NAME";
    private static final String APP_CHANNEL_PROXY_NAME = "YD_APPLICATION_CHANNEL_PROXY_NAME";
    private static final String DEFAULT_PKG_NAME = "com.valtevio.rhsdk";
    /**
     * Stays null until the attach step finds the plain parameter asset; until then every getter
     * that reads it returns its fixed default.
     */
    private SDKParams developInfo;//非加密json
    private SDKParams developEncryptInfo;//解密后的json
    private Application application;
    /**
     * Cached logic channel id. 0 means not resolved, so getLogicChannel reads the metadata again
     * on every call until it finds a positive number.
     */
    private int channel;
    /**
     * Replaced by setAuthResult after a successful auth; until then getThirdUserId returns this
     * starting value.
     */
    private String sdkUserId = decrypt_string.decrypt(new int[]{36721});
    /**
     * Copies sdkUserId's starting value when the object is built and is not linked to it
     * afterwards; setAuthResult updates both fields together.
     */
    private String sdkUserName = sdkUserId;
    /**
     * Null until a successful auth stores a token, or until getUToken builds a placeholder because
     * none was stored yet.
     */
    private UToken tokenData = null;

    private int REQUEST_READ_PHONE_STATE = 123;
    private int REQUEST_WRITE_EXTERNAL_STORAGE = 234;
    private boolean isSend = false;
    private boolean isGranted = false;

    private YDSDK() {
    }

    public static YDSDK getInstance() {
        if (instance == null) {
            synchronized (YDSDK.class) {
                if (instance == null) {
                    instance = new YDSDK();
                }
            }
        }
        return instance;
    }

    public SDKParams getSDKParams() {
        return this.developInfo;
    }

    public SDKParams getEncryptSDKParams() {
        return this.developEncryptInfo;
    }

    /**
     * init sets this to true before starting the modules; elsewhere the flag is only read back
     * through getPolicyGrantResult.
     */
    public void setPolicyGrantResult(boolean isGranted) {
        this.isGranted = isGranted;
    }

    private String thirdChannelId = decrypt_string.decrypt(new int[]{17443,16});


    /**
     * Chooses the test host in getHostURL and, together with the user module's support check,
     * sends onLoginResult to doTestLogin instead of AuthTask.
     */
    private boolean isTest = false;

    public boolean isIsTest() {
        return isTest;
    }

    public void setIsTest(boolean isTest) {
        this.isTest = isTest;
    }

    /**
     * Static, so the value belongs to the class rather than the instance; it stays empty until
     * setExtensionParams runs.
     */
    private static String mExtensionParams = "";

    /**
     * Logs the incoming value before storing it; null is stored as given and is then returned by
     * getExtensionParams.
     */
    public void setExtensionParams(String extensionParams) {
        YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{63876,247,225,240,193,252,240,225,234,247,237,235,234,212,229,246,229,233,247,164,169,169,186,164,225,252,240,225,234,247,237,235,234,190}) + extensionParams);
        YDSDK.mExtensionParams = extensionParams;
    }

    public String getExtensionParams() {
        return YDSDK.mExtensionParams;
    }

    public boolean getPolicyGrantResult() {
        return this.isGranted;
    }

    /**
     * 获取渠道ID
     *
     * @return
     */
    public int getLogicChannel() {
        // A positive cached value is returned without reading metadata again; 0 or a negative
        // cached value falls through to a fresh lookup.
        if (channel > 0) {
            return channel;
        }
        // Reads the metadata entry through SDKTools using the current application, so the attach
        // step must already have stored application.
        String logicChannel = SDKTools.getLogicChannel(application, decrypt_string.decrypt(new int[]{10884,253,224,240,252,231,236,229,234,234,225,232,219}));
        if (!TextUtils.isEmpty(logicChannel)) {
            // Integer.valueOf throws NumberFormatException for text that is not a number, so the
            // entry must hold digits. For example "1005" sets channel to 1005, and later calls
            // return it from the cache.
            this.channel = Integer.valueOf(logicChannel);
        } else {
            this.channel = 0;
        }

        YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{60149,213,216,129,157,156,134,219,150,157,148,155,155,144,153,213}) + channel);

        return this.channel;
    }

    /**
     * 获取渠道名
     *
     * @return
     */
    public String getChannel() {
        // Returns the developInfo entry for this key, or a fixed default when developInfo is not
        // loaded or lacks the key. getPid, getAppKey, getReportKey, getPayKey and
        // getChannelPayMethod follow the same pattern with their own keys.
        String key = decrypt_string.decrypt(new int[]{39033,32,61,43,49,38,58,17,24,23,23,28,21});
        return (this.developInfo != null && this.developInfo.contains(key)) ? this.developInfo.getString(key) : decrypt_string.decrypt(new int[]{8977});
    }

    /**
     * 获取pid
     *
     * @return
     */
    public String getPid() {
        String key = decrypt_string.decrypt(new int[]{10727,190,163,181,175,184,183,174,163});
        return (this.developInfo != null && this.developInfo.contains(key)) ? this.developInfo.getString(key) : decrypt_string.decrypt(new int[]{54187});
    }

    public String getAESSecretKey() {
        // Unlike the other key getters, this reads the decrypted parameter set, so it only yields
        // a stored value after the encrypted asset was loaded during attach.
        String key = decrypt_string.decrypt(new int[]{63150,247,234,252,230,241,239,235,253,241,253,203,205,220,203,218,229,203,215});
        return (this.developEncryptInfo != null && this.developEncryptInfo.contains(key)) ? this.developEncryptInfo.getString(key) : decrypt_string.decrypt(new int[]{3278});
    }

    /**
     * 获取当前渠道分类
     *
     * @param curChannel 渠道标识
     * @return
     */
    public int getCurrChannel(String curChannel) {
        // Without a loaded developInfo, every channel name maps to 0 and an error is logged.
        if (this.developInfo == null || this.developInfo.equals(decrypt_string.decrypt(new int[]{27455}))) {
            YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{60745,93950,114335,93347,100928,99177,97562,0,13,102380,96336}));
            return 0;
        }

        // curChannel must be non-null because equals is called on it. The seven names in this
        // group all share one developInfo entry. Each name tested below has its own entry, and a
        // name that matches nothing returns 0.
        if (curChannel.equals(decrypt_string.decrypt(new int[]{24993,238,246,239,254,224,226,226,238,244,239,245}))
                || curChannel.equals(decrypt_string.decrypt(new int[]{64909,194,218,195,210,200,192,204,196,193}))
                || curChannel.equals(decrypt_string.decrypt(new int[]{59283,220,196,221,204,195,219,220,221,214}))
                || curChannel.equals(decrypt_string.decrypt(new int[]{27038,209,201,208,193,209,210,218,193,223,221,221,209,203,208,202,193,207,203,219,205,202,215,209,208}))
                || curChannel.equals(decrypt_string.decrypt(new int[]{46147,12,20,13,28,12,15,7,28,2,0,0,12,22,13,23,28,19,20}))
                || curChannel.equals(decrypt_string.decrypt(new int[]{39144,167,191,166}))
                || curChannel.equals(decrypt_string.decrypt(new int[]{64859,20,12,21,4,10,14,18,24,16,4,9,30,28,4,26,24,24,20,14,21,15}))) {
            return this.developInfo.getInt(decrypt_string.decrypt(new int[]{30857,208,205,219,193,214,198,222,199,214,202,225,232,231,231,236,229}));
        }
        if (curChannel.equals(decrypt_string.decrypt(new int[]{54468,133,136,141,155,148,133,157}))) {
            return this.developInfo.getInt(decrypt_string.decrypt(new int[]{64257,88,69,83,73,94,64,77,72,94,81,64,88,94,66,105,96,111,111,100,109}));
        }
        if (curChannel.equals(decrypt_string.decrypt(new int[]{5184,1,16,16,12,5}))) {
            return this.developInfo.getInt(decrypt_string.decrypt(new int[]{45913,0,29,11,17,6,24,9,9,21,28,6,26,49,56,55,55,60,53}));
        }
        if (curChannel.equals(decrypt_string.decrypt(new int[]{61539,52,38,42,59,42,45,60,51,34,58}))) {
            return this.developInfo.getInt(decrypt_string.decrypt(new int[]{23370,19,14,24,2,21,29,15,3,18,3,4,21,26,11,19,21,9,34,43,36,36,47,38}));
        }
        if (curChannel.equals(decrypt_string.decrypt(new int[]{16992,38,33,35,37,34,47,47,43}))) {
            return this.developInfo.getInt(decrypt_string.decrypt(new int[]{360,49,44,58,32,55,46,41,43,45,42,39,39,35,55,43,0,9,6,6,13,4}));
        }
        if (curChannel.equals(decrypt_string.decrypt(new int[]{25905,118,126,126,118,125,116}))) {
            return this.developInfo.getInt(decrypt_string.decrypt(new int[]{16515,218,199,209,203,220,196,204,204,196,207,198,220,192,235,226,237,237,230,239}));
        }
        return 0;
    }

    /**
     * 获取appid
     *
     * @return
     */
    public int getAppID() {
        // Returns 0 when developInfo is missing or has no entry for the key, so callers cannot
        // tell a missing id from a stored 0.
        String key = decrypt_string.decrypt(new int[]{14166,15,18,4,30,9,23,6,6,31,18});
        return (this.developInfo != null && this.developInfo.contains(key)) ? this.developInfo.getInt(key) : 0;
    }

    /**
     * 获取秘钥
     *
     * @return
     */
    public String getAppKey() {
        String key = decrypt_string.decrypt(new int[]{6919,94,67,85,79,88,70,87,87,76,66,94});
        return (this.developInfo != null && this.developInfo.contains(key)) ? this.developInfo.getString(key) : decrypt_string.decrypt(new int[]{3877});
    }

    public String getReportKey() {
        String key = decrypt_string.decrypt(new int[]{12825,64,93,75,81,70,75,92,73,86,75,77,82,92,64});
        return (this.developInfo != null && this.developInfo.contains(key)) ? this.developInfo.getString(key) : decrypt_string.decrypt(new int[]{55557});
    }

    public String getPayKey() {
        String key = decrypt_string.decrypt(new int[]{9961,176,173,187,161,182,185,168,176,162,172,176});
        return (this.developInfo != null && this.developInfo.contains(key)) ? this.developInfo.getString(key) : decrypt_string.decrypt(new int[]{40089});
    }


    public String getChannelPayMethod() {
        String key = decrypt_string.decrypt(new int[]{57350,95,66,84,78,89,86,71,95,75,67,82,78,73,66});
        return (this.developInfo != null && this.developInfo.contains(key)) ? this.developInfo.getString(key) : decrypt_string.decrypt(new int[]{10856});
    }

    /**
     * getAuthURL builds its result by string concatenation, which never yields null, so this
     * returns true. In onLoginResult that makes AuthTask the path whenever the test-login branch
     * is not taken.
     */
    public boolean isAuth() {
        return getAuthURL() != null;
    }

    public String getAuthURL() {
        // Built on getHostURL, so the test flag also switches the auth endpoint; the fixed path is
        // appended directly after the base URL.
        return getHostURL() + decrypt_string.decrypt(new int[]{7291,84,17,8,20,21,84,26,14,15,19,45,73,84,23,20,28,18,21});
    }

    /**
     * 获取请求链接
     *
     * @return
     */
    public String getHostURL() {
        // The test flag picks one of two fixed base URLs. Toggling isTest changes every later URL
        // built here, including the real-name request in authenticateID.
        return this.isTest ? decrypt_string.decrypt(new int[]{47418,82,78,78,74,0,21,21,66,66,66,20,66,66,20,66,66,20,66,66,0,2,10,12,12}) : decrypt_string.decrypt(new int[]{5573,173,177,177,181,255,234,234,189,189,189,235,189,189,189,189,189,235,166,171});
    }

    /**
     * 排序规则类
     */
    public class CollatorComparator implements Comparator {
        Collator collator = Collator.getInstance();

        public int compare(Object o1, Object o2) {
            // Lower-casing before building the collation keys makes the order ignore case as far
            // as toLowerCase maps the letters.
            CollationKey key1 = collator.getCollationKey(o1.toString().toLowerCase());
            CollationKey key2 = collator.getCollationKey(o2.toString().toLowerCase());
            return key1.compareTo(key2);
        }
    }

    /**
     * 设置监听
     */
    private List<IYDActivitySDKListener> listeners = new ArrayList<>();

    /**
     * Ignores null and listeners already registered, so a listener receives each callback once.
     * listeners is a plain ArrayList: adding from inside a callback while one of the dispatch
     * loops below is iterating throws ConcurrentModificationException.
     */
    public void setSDKListener(IYDActivitySDKListener listener) {
        if (listeners.contains(listener) || listener == null) {
            return;
        }

        YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{60254,45,59,42,13,26,21,18,55,45,42,59,48,59,44,102119,100235,91125,29,14,91997,106102}));
        listeners.add(listener);
    }

    /**
     * 设置回调函数
     */
    private List<IActivityCallback> activityCallbacks = new CopyOnWriteArrayList<>();

    /**
     * The null and duplicate checks match setSDKListener. activityCallbacks is copy-on-write, so a
     * callback added during a lifecycle dispatch is not seen until the next event.
     */
    public void setActivityCallback(IActivityCallback ac) {

        if (activityCallbacks.contains(ac) || ac == null) {
            return;
        }
        activityCallbacks.add(ac);
    }

    /**
     * Starts with the same value as the initial sdkUserId and changes only through setYDApiId.
     */
    private String YD_API_ID = decrypt_string.decrypt(new int[]{36721});

    /**
     * Returns null and logs an error when no attach or create step has stored the application yet.
     */
    public Application getApplication() {
        if(application != null){
            return application;
        }else{
            YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{49384,143,141,156,169,152,152,132,129,139,137,156,129,135,134,200,166,189,164,164}));
            return null;
        }
    }

    public String getThirdUserId() {
        return sdkUserId;
    }

    public String getThirdUserName() {
        return sdkUserName;
    }

    public String getYDApiId() {
        return YD_API_ID;
    }

    public void setYDApiId(String id) {
        this.YD_API_ID = id;
    }


    /**
     * When no token is stored, this builds a placeholder carrying a fixed user id and an error
     * message and keeps it in tokenData, so later calls return that same object until
     * setAuthResult replaces it with a successful token.
     */
    public UToken getUToken() {
        if (tokenData == null) {
            YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{57251,198,209,209,204,209,131,153,131,209,198,210,214,198,208,215,131,196,198,215,246,247,204,200,198,205,131,202,208,131,237,246,239,239}));
            tokenData = new UToken();
            tokenData.setUserId(decrypt_string.decrypt(new int[]{7438,59,58}));
            tokenData.setErrorMsg(decrypt_string.decrypt(new int[]{13348,86,65,85,81,65,87,80,4,67,65,80,113,112,75,79,65,74,4,77,87,4,106,113,104,104}));
        }

        return tokenData;
    }

    /**
     * Relies on applicationListeners having been filled by an earlier attach step; if attach has
     * not run, the list is empty and no listener sees onProxyCreate. A listener exception
     * propagates to the caller here, unlike SDKAppCreate.
     */
    public void onAppCreate(Application app) {
        this.application = app;
        Log.d(decrypt_string.decrypt(new int[]{39378,139,150,128,154,129,150,153}), decrypt_string.decrypt(new int[]{58333,178,179,156,173,173,158,175,184,188,169,184}));
        for (IApplicationListener listener : applicationListeners) {
            listener.onProxyCreate();
        }
    }

    /**
     * Filled during attach in lookup order. Each later application event walks this list in the
     * same order.
     */
    private List<IApplicationListener> applicationListeners = new ArrayList<>(2);

    /**
     * Builds the application-level state in a fixed order. It loads the plain parameters, plugin
     * info and decrypted parameters, then creates the metadata-named listeners, and finally calls
     * each one's attach hook.
     */
    public void onAppAttachBaseContext(Application app, Context context) {
        // Clearing first keeps a repeated attach from registering the same listeners twice.
        applicationListeners.clear();
        this.application = app;
        Log.d(decrypt_string.decrypt(new int[]{36762,195,222,200,210,201,222,209}), decrypt_string.decrypt(new int[]{24601,118,119,88,105,105,88,109,109,120,122,113,91,120,106,124,90,118,119,109,124,97,109,49,48,57,52,57}));

        // 加载渠道assets信息
        if (YDUtils.isAssetExists(decrypt_string.decrypt(new int[]{43349,44,49,10,49,48,35,48,57,58,37,48,39,10,54,58,59,51,60,50,38,123,37,39,58,37,48,39,33,60,48,38}))) {
            // PluginFactory supplies the parsed parameter set. If the asset is absent, developInfo
            // keeps whatever it held before, which is null on a first run.
            developInfo = PluginFactory.getInstance().getSDKParams(context);
        }

        //加载渠道插件信息
        PluginFactory.getInstance().loadPluginInfo(context);

        // 加载渠道assets加密信息
        if (YDUtils.isAssetExists(decrypt_string.decrypt(new int[]{43540,109,112,75,103,113,96,96,125,122,115,103,58,96,108,96}))) {
            // Loaded only when the encrypted asset exists; getAESSecretKey returns its default
            // otherwise.
            developEncryptInfo = PluginFactory.getInstance().getEncryptSDKParams(context);
        }


        // Each lookup reads one metadata key and returns null when the key is absent or the class
        // cannot be created. The order of these three calls fixes the order in which the listeners
        // receive every later event.
        IApplicationListener tempChannelListener = newApplicationInstance(application, decrypt_string.decrypt(new int[]{37452,21,8,19,13,28,28,0,5,15,13,24,5,3,2,19,28,30,3,20,21,19,2,13,1,9}));
        IApplicationListener tempSDKListener = newApplicationInstance(application, decrypt_string.decrypt(new int[]{147,202,215,193,219,192,215,216,204,212,242,254,246,204,210,227,227,255,250,240,242,231,250,252,253}));
        IApplicationListener newStractegyListener = newApplicationInstance(application, decrypt_string.decrypt(new int[]{20661,236,241,234,244,229,229,249,252,246,244,225,252,250,251,234,246,253,244,251,251,240,249,234,229,231,250,237,236,234,251,244,248,240}));

        if (tempChannelListener != null) {
            applicationListeners.add(tempChannelListener);
        }

        if (tempSDKListener != null) {
            applicationListeners.add(tempSDKListener);
        }

        if (newStractegyListener != null) {
            applicationListeners.add(newStractegyListener);
        }


        // Dispatch starts only after all three listeners are collected, so each one gets its
        // attach call before onAppCreate or SDKAppCreate sends onProxyCreate.
        for (IApplicationListener listener : applicationListeners) {
            listener.onProxyAttachBaseContext(context);
        }
    }

    /**
     * app is not used; only newConfig reaches the listeners, in registration order.
     */
    public void onAppConfigurationChanged(Application app, Configuration newConfig) {
        for (IApplicationListener listener : applicationListeners) {
            listener.onProxyConfigurationChanged(newConfig);
        }
    }

    /**
     * Goes to the same listener list; an exception from one listener stops the rest and
     * propagates.
     */
    public void onTerminate() {
        for (IApplicationListener listener : applicationListeners) {
            listener.onProxyTerminate();
        }
    }

    /**
     * Reads a class name from metadata and creates it by reflection. It returns null when the
     * entry is missing or empty or the class cannot be loaded or instantiated.
     */
    private IApplicationListener newApplicationInstance(Application app, String classFullName) {
        String TAG = decrypt_string.decrypt(new int[]{47300,157,128,150,140,151,128,143});
        Log.d(TAG, decrypt_string.decrypt(new int[]{12577,12,12,12,12,12,12,12,12,12,12,12,12,12,12,12,12,12,12,12,12,79,68,86,96,81,81,77,72,66,64,85,72,78,79,104,79,82,85,64,79,66,68,9,8,1,76,68,85,64,111,64,76,68,27}) + classFullName);
        // The metadata value is the class name. A null or empty value skips reflection and returns
        // null at the end.
        String className = SDKTools.getMetaData(app, classFullName);

        Log.d(TAG, decrypt_string.decrypt(new int[]{10581,120,120,120,120,120,120,120,120,120,120,120,120,120,120,120,120,120,120,120,120,59,48,34,20,37,37,57,60,54,52,33,60,58,59,28,59,38,33,52,59,54,48,125,124,117,37,39,58,45,44,20,37,37,27,52,56,48,111}) + className);
        if (className != null && !SDKTools.isNullOrEmpty(className)) {
            String temClassName = className;
            // A value with this short leading prefix is treated as relative and gets a fixed
            // package prefix prepended; any other value is used as a full class name.
            if (className.startsWith(decrypt_string.decrypt(new int[]{558,0}))) {
                temClassName = decrypt_string.decrypt(new int[]{46404,39,43,41,106,61,32,48,60,106,54,44,55,32,47}) + className;
            }

            try {
                // Needs an accessible no-argument constructor. The three caught exceptions turn
                // load failures into null, but a class that does not implement
                // IApplicationListener throws ClassCastException here, which is not caught.
                return (IApplicationListener) Class.forName(temClassName).newInstance();
            } catch (ClassNotFoundException e) {
            } catch (InstantiationException e) {
            } catch (IllegalAccessException e) {
            }
        }

        return null;
    }


    /**
     * ------------------------ activity ------------------------------
     */
    private Activity context;
    /**
     * Bound to the main Looper when the singleton is built, so runnables posted through it run on
     * the UI thread whatever thread posts them.
     */
    private Handler mainThreadHandler = new Handler(Looper.getMainLooper());

    /**
     * 1.初始化
     */
    public void init(Activity context) {
        // The stored Activity is what getContext returns to dialogs, tips and permission handling,
        // so init must run before any of those.
        this.context = context;
        YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{48931,74,77,74,87,121498,119798,79752,96,115,78624,117259,81967,64,76,77,87,70,91,87,81977}) + context);
        // Registers three network exception types with the shared OkHttpService's white-exception
        // list before any module starts making requests.
        OkHttpService.service().addWhiteException(ProtocolException.class);
        OkHttpService.service().addWhiteException(SocketException.class);
        OkHttpService.service().addWhiteException(EOFException.class);
        // init always records the policy as granted, so getPolicyGrantResult is true after this
        // call even if setPolicyGrantResult(false) ran earlier.
        setPolicyGrantResult(true);
        doInit();
    }


    public void setContext(Activity context) {
        this.context = context;
    }

    /**
     * Starts the modules in a fixed order inside one try block. An exception from one module is
     * printed and skips all modules after it, for example a failure in YDPush leaves share,
     * analytics and download uninitialised.
     */
    public void doInit() {
        try {
            YDUser.getInstance().init();
            YDPay.getInstance().init();
            YDPush.getInstance().init();
            YDShare.getInstance().init();
            YDAnalytics.getInstance().init();
            YDDownload.getInstance().init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化截屏服务
     */
    public void initScreenShot(Context context) {

        // The manager instance comes from its own getInstance for this context. Screenshot events
        // are turned into onResult codes, so they reach the same listeners and report as other
        // results.
        ScreenShotListenManager manager = ScreenShotListenManager.getInstance(context);
        manager.setListener(new ScreenShotListenManager.OnScreenShotListener() {
            @Override
            public void onShot(String imagePath) {

                YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{37659,72,120,105,126,126,117,72,115,116,111,87,114,104,111,126,117,86,122,117,122,124,126,105,55,116,117,72,115,116,111,54,54,54,37,59,114,118,122,124,126,75,122,111,115,59,38,59}) + imagePath);
                // Passes the captured image path as the message under code 76.
                YDSDK.getInstance().onResult(76, imagePath);
            }

            @Override
            public void onShotEvent() {
                YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{60402,161,145,128,151,151,156,161,154,157,134,190,155,129,134,151,156,191,147,156,147,149,151,128,223,223,223,204,210,157,156,161,154,157,134,183,132,151,156,134}));
                // The shot event carries a fixed message under code 78 instead of a path.
                YDSDK.getInstance().onResult(78, decrypt_string.decrypt(new int[]{57921}));
            }
        });
        // The listener is set before listening starts, so no early shot is delivered without a
        // handler.
        manager.startListen(context);
    }


    /**
     * 在主线程中运行
     */
    public void runOnMainThread(Runnable runnable) {
        // On the main thread the runnable runs at once and a null runnable is skipped. From other
        // threads it is posted to the main-thread handler, and the Activity is used only if that
        // handler is missing.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            //如果是主线程，直接运行
            if (runnable != null) runnable.run();
            return;
        }

        if (this.mainThreadHandler != null) {
            this.mainThreadHandler.post(runnable);
            return;
        }

        if (this.context != null) {
            this.context.runOnUiThread(runnable);
        }
    }

    /**
     * 在主线程中运行
     */
    public void runOnMainThread(Runnable runnable, int second) {
        // Posts even when already on the main thread, so the runnable always runs after the delay.
        // second is multiplied as a long, for example 3 becomes 3000 ms with no int overflow for
        // large values. The Activity fallback ignores the delay.
        if (this.mainThreadHandler != null) {
            this.mainThreadHandler.postDelayed(runnable, second * 1000L);
            return;
        }

        if (this.context != null) {
            this.context.runOnUiThread(runnable);
        }
    }

    /**
     * 获取当前上下文
     *
     * @return
     */
    public Activity getContext() {
        // Null until init or setContext has run.
        return context;
    }

    /**
     * 获取当前上下文
     *
     * @return
     */
    public Activity getContextParent() {
        // Throws NullPointerException if no Activity has been stored, and returns null for an
        // Activity that has no parent.
        return context.getParent();
    }

    /**
     * 结果回调
     *
     * @param code
     * @param msg
     */
    public void onResult(int code, String msg) {
        // Reports the result through YDUtils.doTDReport first, then gives the same code and
        // message to every listener in registration order.
        YDUtils.doTDReport(code, msg);
        for (IYDActivitySDKListener listener : listeners) {
            YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{18009,54,55,11,60,42,44,53,45,69767,117338,26,9,112981,58,54,61,60,99}) + code + decrypt_string.decrypt(new int[]{10196,248,185,167,179,238}) + msg);
            listener.onResult(code, msg);
        }
    }

    /**
     * 登录回调
     *
     * @param msg
     */
    public void onLoginResult(String msg) {
        // Notifies listeners of the raw login data, then chooses how to verify it: a local test
        // login or a background AuthTask.
        YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{27204,79172,78735,72767,130050,127176,123269,106,106,106,106}));
        // Any listener exception ends the loop, so later listeners miss this login. It also sets
        // UConfigs.state to 4, and verification below still proceeds.
        try {
            for (IYDActivitySDKListener listener : listeners) {
                listener.onLoginResult(msg);
            }
        } catch (Exception e) {
            UConfigs.state = 4;
            e.printStackTrace();
        }

        // The test login runs only when the user module does not support this key and the test
        // flag is on; otherwise verification goes to AuthTask.
        if (!YDSDK.getInstance().isUserSupport(decrypt_string.decrypt(new int[]{38175,115,112,120,118,113})) && isIsTest()) {
            YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{9784,85017,83175,86083,96621,112162,109055,113844,110073}));
            ThreadServiceUtil.get().netThreads().execute(new Runnable() {

                @Override
                public void run() {
                    doTestLogin();
                }

            });
        } else if (isAuth()) {
            YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{60668,209,209,209,209,209,209,209,209,209,209,209,209,209,209,209,209,209,144,147,155,149,146,220,149,143,220,147,151,209,209,209,209,209,209,209,209,209,209,209,209,209,209,209}));
            // Runs AuthTask on the shared network executor rather than AsyncTask's default,
            // passing msg as the single parameter that decides between tourist and account auth.
            new AuthTask().executeOnExecutor(ThreadServiceUtil.get().netThreads(), msg);
        }

    }

    /**
     * 登录回调
     *
     * @param msg
     */
    public void onLoginResult(String msg, String loginType) {
        // Overseas variant: listener exceptions are not caught here and propagate to the caller
        // before any verification starts.
        YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{54702,101038,101477,112857,101560,107477,82920,85794,89711,128,128,128,128}));
        for (IYDActivitySDKListener listener : listeners) {
            listener.onLoginResult(msg);
        }

        // Unlike the single-argument version, this is not gated on the test flag. When the key is
        // unsupported, the overseas test login runs.
        if (!YDSDK.getInstance().isUserSupport(decrypt_string.decrypt(new int[]{10633,229,230,238,224,231}))) {
            YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{44650,115787,117941,120849,127295,81520,74157,79078,75179}));
            ThreadServiceUtil.get().netThreads().execute(new Runnable() {

                @Override
                public void run() {
                    doOverseasTestLogin();
                }

            });
        } else if (isOverseasAuth()){
            // isOverseasAuth returns false, so this branch and its OverseasAuthTask do not run
            // while that method stays as is.
            YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{37635,46,46,46,46,46,46,46,46,46,46,46,46,46,46,46,46,46,108,117,102,113,112,102,98,112,35,111,108,100,106,109,35,106,112,35,108,104,46,46,46,46,46,46,46,46,46,46,46,46,46,46}));
            new OverseasAuthTask(loginType).executeOnExecutor(ThreadServiceUtil.get().netThreads(), msg);
        }

    }

    /**
     * Builds a signed form request from fixed values and the current time, posts it, and on
     * success pushes the parsed token through the same result, auth and real-name callbacks used
     * by AuthTask.
     */
    private void doTestLogin() {
        String tu = decrypt_string.decrypt(new int[]{27685,67076,69370,72286,78704,69173,81594});
        String sk = decrypt_string.decrypt(new int[]{50378,168,249,253,175,169,253,253,242,243,249,168,169,254,249,249,169,168,175,174,254,252,251,250,175,172,253,251,171,250,248,251,168});

        String url = decrypt_string.decrypt(new int[]{9146,210,206,206,202,128,149,149,139,136,142,148,141,139,148,137,142,148,142,143,128,130,138,140,140,149,208,201,213,212,149,219,207,206,210,236,136,149,214,213,221,211,212});
        // Form fields for the POST; a HashMap is enough because the signature is computed over a
        // fixed string, not over the map's order.
        Map<String, String> map = new HashMap<String, String>();
        String kname = decrypt_string.decrypt(new int[]{47106,118,107,97,105,103,118});
        String cid = decrypt_string.decrypt(new int[]{6557,230,224});
        try {
            map.put(kname, cid);
            long now = System.currentTimeMillis();
            StringBuilder url1 = new StringBuilder();
            // The signed string is the concatenation of two fixed pieces, the timestamp, a
            // separator and sk, in that order. With now = 123 the timestamp part reads "123", so
            // the server can only match the signature for the same millisecond value sent in the
            // map below.
            url1.append(decrypt_string.decrypt(new int[]{7241,61,32,42,34,44,61,116,50,52})).append(decrypt_string.decrypt(new int[]{25675,109,63,34,38,46,56,63,42,38,59,118})).append(now).append(decrypt_string.decrypt(new int[]{35218,180})).append(sk);
            // The MD5 hex is lower-cased, so the signature's case does not depend on
            // EncryptUtils.md5's output case.
            String us = EncryptUtils.md5(url1.toString()).toLowerCase();
            YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{27393,114,104,102,111,33,59,33}) + us);
            // Sends the same timestamp that went into the signature, which keeps the two
            // consistent.
            map.put(decrypt_string.decrypt(new int[]{39101,201,212,208,216,206,201,220,208,205}), String.valueOf(now));
            map.put(decrypt_string.decrypt(new int[]{9817,45,49,48,43,61,26,49,56,55,55,60,53,16,61}), String.valueOf(3));
            map.put(decrypt_string.decrypt(new int[]{42014,109,119,121,112}), us);
            map.put(decrypt_string.decrypt(new int[]{41577,29,12,7,12,4,12,7,29,32,13}), String.valueOf(7606723));
            String s;
            try {
                // A network exception is logged and ends the attempt without any callback, so
                // listeners get neither success nor failure.
                s = YDHttpUtils.loginV2OKHttpPost(url, map);
            } catch (final Exception e) {
                YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{19067,73818,75940,80896,70958,70474,116574,87,30,9,9,20,9,54,8,28,91,65,91}) + e.getMessage());
                return;
            }

            // A null response also ends silently with no callback.
            if (s == null) {
                return;
            }

            try {
                YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{17900,141,153,152,132,190,137,159,153,128,152,204,214,204}) + s);
                UToken result = parseAuthResult(s);
                // On success the order matters: onResult code 4 first, then setAuthResult stores
                // the token and user id before onAuthResult and onRealNameResult read them.
                if (result.isSuc()) {
                    YDSDK.getInstance().onResult(4, tu);
                    YDLogger.getInstance().t(tu);
                    YDSDK.getInstance().setAuthResult(result);
                    YDSDK.getInstance().onAuthResult(result);
                    YDSDK.getInstance().onRealNameResult(new URealNameInfo(true, result.getRealNameAuthStatus(), result.getAge()));
                } else {
                    // A failed parse result shows a tip with the server error on the current
                    // Activity and reports code 5. It runs on the network thread, so
                    // ResourceHelper.showTipStr must cope with being called off the main thread.
                    ResourceHelper.showTipStr(YDSDK.getInstance().getContext(), decrypt_string.decrypt(new int[]{7033,94552,96678,93442,82988,98805,102584,82504,104028,85,28,11,11,22,11,52,10,30,67}) + result.getErrorMsg());
                    YDSDK.getInstance().onResult(5, decrypt_string.decrypt(new int[]{40773,128356,130458,125246,114704,67017,70788,116340,70240}));
                }
            } catch (Exception e) {
                YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{60210,31,31,31,98579,100845,105801,111719,94654,90355,111107,91671,31,31,31,0,102,90,87,18,95,87,65,65,83,85,87,18,87,74,81,87,66,70,91,93,92,8,18}) + e.getMessage());
            }
        } catch (Exception e) {
            YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{793,52,52,52,92472,90566,95586,89164,104853,100568,88616,101948,52,52,52,40,77,113,124,57,116,124,106,106,120,126,124,57,124,97,122,124,105,109,112,118,119,35,57}) + e.getMessage());
        }
    }

    /**
     * Same flow as doTestLogin with its own fixed values, URL and number field; the request,
     * signature layout and callbacks are otherwise identical.
     */
    private void doOverseasTestLogin() {
        String tu = decrypt_string.decrypt(new int[]{60113,98544,100366,105642,112004,100545,112718});
        String sk = decrypt_string.decrypt(new int[]{61294,91,24,1,7,15,88,2,92,15,3,11,11,86,95,88,7,88,20,22,1,0,2,9,5,6,3,11,28,8,10,90,1});

        String url = decrypt_string.decrypt(new int[]{1220,172,176,176,180,254,235,235,252,234,246,245,243,234,245,244,234,253,252,254,252,244,242,242,235,174,183,171,170,235,165,177,176,172,146,246,235,168,171,163,173,170});
        Map<String, String> map = new HashMap<String, String>();
        String kname = decrypt_string.decrypt(new int[]{27852,184,165,175,167,169,184});
        String cid = decrypt_string.decrypt(new int[]{64705,186,188});
        try {
            map.put(kname, cid);
            long now = System.currentTimeMillis();
            StringBuilder url1 = new StringBuilder();
            // Same signature layout as the non-overseas version: two fixed pieces, the timestamp,
            // a separator and sk, then lower-cased MD5.
            url1.append(decrypt_string.decrypt(new int[]{53833,61,32,42,34,44,61,116,50,52})).append(decrypt_string.decrypt(new int[]{13235,149,199,218,222,214,192,199,210,222,195,142})).append(now).append(decrypt_string.decrypt(new int[]{10090,76})).append(sk);
            String us = EncryptUtils.md5(url1.toString()).toLowerCase();
            YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{42939,200,210,220,213,155,129,155}) + us);
            map.put(decrypt_string.decrypt(new int[]{26566,178,175,171,163,181,178,167,171,182}), String.valueOf(now));
            map.put(decrypt_string.decrypt(new int[]{63522,86,74,75,80,70,97,74,67,76,76,71,78,107,70}), String.valueOf(3));
            map.put(decrypt_string.decrypt(new int[]{57335,132,158,144,153}), us);
            // Only this fixed number field and the constants above differ from doTestLogin's
            // request.
            map.put(decrypt_string.decrypt(new int[]{43962,206,223,212,223,215,223,212,206,243,222}), String.valueOf(7606711));
            String s;
            try {
                s = YDHttpUtils.loginV2OKHttpPost(url, map);
            } catch (final Exception e) {
                YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{8968,84265,82391,87411,97373,96825,110125,36,109,122,122,103,122,69,123,111,40,50,40}) + e.getMessage());
                return;
            }

            if (s == null) {
                return;
            }

            try {
                YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{22747,186,174,175,179,137,190,168,174,183,175,251,225,251}) + s);
                UToken result = parseAuthResult(s);
                if (result.isSuc()) {
                    YDSDK.getInstance().onResult(4, tu);
                    YDLogger.getInstance().t(tu);
                    YDSDK.getInstance().setAuthResult(result);
                    YDSDK.getInstance().onAuthResult(result);
                    YDSDK.getInstance().onRealNameResult(new URealNameInfo(true, result.getRealNameAuthStatus(), result.getAge()));
                } else {
                    ResourceHelper.showTipStr(YDSDK.getInstance().getContext(), decrypt_string.decrypt(new int[]{37221,129860,127930,124702,118320,68585,72356,116820,72768,73,0,23,23,10,23,40,22,2,95}) + result.getErrorMsg());
                    YDSDK.getInstance().onResult(5, decrypt_string.decrypt(new int[]{46848,122145,120287,115067,125013,77196,81089,126513,80421}));
                }
            } catch (Exception e) {
                YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{19347,190,190,190,74162,76108,81384,70854,119071,114770,70306,116406,190,190,190,161,199,251,246,179,254,246,224,224,242,244,246,179,246,235,240,246,227,231,250,252,253,169,179}) + e.getMessage());
            }
        } catch (Exception e) {
            YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{46995,190,190,190,122290,120140,115176,125126,77087,80978,126626,80566,190,190,190,162,199,251,246,179,254,246,224,224,242,244,246,179,246,235,240,246,227,231,250,252,253,169,179}) + e.getMessage());
        }
    }

    /**
     * Turns a login response into a UToken. Empty input or a non-zero error code gives a token
     * carrying only an error message; code 0 gives a token filled from the nested data object.
     */
    private static UToken parseAuthResult(String response) throws Exception {

        // TextUtils.isEmpty already covers null, so both checks give the same error token without
        // parsing.
        if (response == null || TextUtils.isEmpty(response)) {
            return new UToken().setErrorMsg(decrypt_string.decrypt(new int[]{59973,45,49,49,53,101,55,32,54,53,42,43,54,32,101,44,54,101,43,48,41,41,101}));
        }

        JSONObject result = new JSONObject(response);
        // getInt throws JSONException when the code field is missing or not numeric; the exception
        // reaches the caller, which logs it.
        int errorCode = result.getInt(decrypt_string.decrypt(new int[]{23208,220,201,218,219,247,218,205,220}));

        // Any non-zero code, for example 1001, becomes a token whose error message ends with that
        // number, and it is logged at info level.
        if (errorCode != 0) {
            String msg = decrypt_string.decrypt(new int[]{41956,136,139,131,141,138,196,133,145,144,140,196,130,133,141,136,129,128,202,196,144,140,129,196,151,144,133,144,129,196,141,151,196}) + errorCode;
            YDLogger.getInstance().i(msg);
            return new UToken().setErrorMsg(msg);
        }

        JSONObject data = result.getJSONObject(decrypt_string.decrypt(new int[]{39155,151,146,135,146}));
        // Builds the token from ten arguments: nine fields read with optString or optInt, plus the
        // whole data object as text. Absent fields come through as "" or 0 by org.json's opt
        // rules, so an incomplete data object still yields a token.
        return new UToken(data.optString(decrypt_string.decrypt(new int[]{32179,198,192,214,193,250,215})),
        		 			data.optString(decrypt_string.decrypt(new int[]{44711,210,201,206,193,206,194,195,243,200,204,194,201})),
							data.optInt(decrypt_string.decrypt(new int[]{44407,30,19,18,25,3,30,3,14,36,3,22,3,2,4})),
							data.optInt(decrypt_string.decrypt(new int[]{27266,240,231,227,238,195,247,246,234,231,236,246,235,225,227,246,235,237,236,214,251,242,231})),
							data.optInt(decrypt_string.decrypt(new int[]{31237,100,98,96})), data.optString(decrypt_string.decrypt(new int[]{857,60,33,45,60,55,42,48,54,55})),
							data.optString(decrypt_string.decrypt(new int[]{52021,65,93,92,71,81,96,70,80,71,124,81})),
							data.optString(decrypt_string.decrypt(new int[]{55428,240,236,237,246,224,209,247,225,246,202,229,233,225})),
							data.optString(decrypt_string.decrypt(new int[]{46134,84,67,69,95,115,78,66})),
							data.toString());
    }

    /**
     * 切换账号回调
     */
    public void onSwitchAccount() {
        // Plain fan-out in registration order; the overload below passes the account data that
        // listeners need.
        for (IYDActivitySDKListener listener : listeners) {
            listener.onSwitchAccount();
        }
    }

    /**
     * 切换账号回调
     * msg包含用户信息即用户主动切换账号之后,需要返回给游戏的用户数据信息,json字符串
     * 主要用来游戏确定账号登陆成功之后进入游戏主界面
     */
    public void onSwitchAccount(String msg) {
        for (IYDActivitySDKListener listener : listeners) {
            listener.onSwitchAccount(msg);
        }
    }

    /**
     * 登出回调
     */
    public void onLogout() {
        for (IYDActivitySDKListener listener : listeners) {
            listener.onLogout();
        }
    }

    /**
     * Only a successful token replaces the user id, user name and stored token, so a failed auth
     * leaves the previous login's values in place.
     */
    public void setAuthResult(UToken token) {
        if (token.isSuc()) {
            sdkUserId = token.getThirdUserId();
            sdkUserName = token.getThirdUserName();
            tokenData = token;
        }
    }

    /**
     * Sets UConfigs.state to 6 before any listener runs, so a listener that reads the state sees
     * the updated value.
     */
    public void onAuthResult(UToken token) {
        UConfigs.state = 6;
        for (IYDActivitySDKListener listener : listeners) {
            YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{57610,104305,114271,97158,92875,99098,111509,73222,93918,112596,103075,113340,99450,98916,106451,73,90,73222,103937,102194,99077,110735,100133,111916,90615,100969,114482,99267,111324,102194,99077,99847,111531,112482,111389,92514}));
            listener.onAuthResult(token);
            YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{45400,55,54,25,45,44,48,10,61,43,45,52,44,120,117,117,102,120,43,44,57,44,61,120,98,120}) + UConfigs.state);
        }

    }

    /**
     * 退出结果回调 点击确定退出后调用
     */
    public void onSureQuitResult() {
        // Called after the player confirms quitting; each listener gets it once in registration
        // order.
        for (IYDActivitySDKListener listener : listeners) {
            listener.onSureQuitResult();
        }

    }

    /**
     * 退出结果回调 点击取消退出后调用
     */
    public void onCancelQuitResult() {
        for (IYDActivitySDKListener listener : listeners) {
            listener.onCancelQuitResult();
        }

    }

    /**
     * 实名认证注册页面回调
     */
    public void onRealNameResult(URealNameInfo msg) {
        // The same info object is handed to every listener, so a change made by one listener is
        // seen by the next.
        for (IYDActivitySDKListener listener : listeners) {
            listener.onRealNameResult(msg);
        }

    }

    /**
     * The null check never fails for the list created at construction; each callback gets the
     * request and result codes and the Intent unchanged.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (this.activityCallbacks != null) {
            for (IActivityCallback ac : activityCallbacks) {
                YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{57143,88,89,118,84,67,94,65,94,67,78,101,82,68,66,91,67}));
                ac.onActivityResult(requestCode, resultCode, data);
            }
        }

    }

    /**
     * Every callback gets the event; nothing here stops the walk after one callback handles it.
     */
    public void onBackPressed() {

        YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{46235,244,245,217,250,248,240,203,233,254,232,232,254,255,179,178}));
        if (this.activityCallbacks != null) {
            for (IActivityCallback ac : activityCallbacks) {
                YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{52449,142,143,160,130,149,136,151,136,149,152,179,132,146,148,141,149}));
                ac.onBackPressed();
            }
        }
    }

    /**
     * Like the other lifecycle forwarders below, this logs once and then calls each registered
     * callback in order.
     */
    public void onCreate() {
        YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{44113,62,63,18,35,52,48,37,52,75002,73810,121209}));
        if (this.activityCallbacks != null) {
            YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{63335,8,9,36,21,2,6,19,2}));

            for (IActivityCallback ac : activityCallbacks) {
                ac.onCreate();
            }
        }
    }

    public void onStart() {
        if (this.activityCallbacks != null) {
            YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{9574,9,8,53,18,7,20,18}));

            for (IActivityCallback ac : activityCallbacks) {
                ac.onStart();
            }
        }
    }

    public void onPause() {
        // Cleared before the callbacks run, so a callback reading isContinueGame during onPause
        // sees false.
        isContinueGame = false;
        if (this.activityCallbacks != null) {
            YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{22253,130,131,189,140,152,158,136}));

            for (IActivityCallback ac : activityCallbacks) {
                ac.onPause();
            }
        }
    }

    public void onResume() {
        // Set before the callbacks run, so isContinueGame reads true during onResume callbacks.
        isContinueGame = true;
        if (this.activityCallbacks != null) {
            YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{40939,132,133,185,142,152,158,134,142}));

            for (IActivityCallback ac : activityCallbacks) {
                ac.onResume();
            }
        }
    }

    public void onNewIntent(Intent intent) {
        if (this.activityCallbacks != null) {
            YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{9104,255,254,222,245,231,217,254,228,245,254,228}));

            for (IActivityCallback ac : activityCallbacks) {
                ac.onNewIntent(intent);
            }
        }
    }

    public void onStop() {
        if (this.activityCallbacks != null) {
            YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{16102,137,136,181,146,137,150}));

            for (IActivityCallback ac : activityCallbacks) {
                ac.onStop();
            }
        }
    }

    public void onDestroy() {
        if (this.activityCallbacks != null) {
            YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{34373,42,43,1,32,54,49,55,42,60}));

            for (IActivityCallback ac : activityCallbacks) {
                ac.onDestroy();
            }
        }
    }

    public void onRestart() {
        if (this.activityCallbacks != null) {
            YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{59393,110,111,83,100,114,117,96,115,117}));

            for (IActivityCallback ac : activityCallbacks) {
                ac.onRestart();
            }
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (this.activityCallbacks != null) {
            YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{4849,158,159,178,158,159,151,152,150,132,131,144,133,152,158,159,178,153,144,159,150,148,149}));

            for (IActivityCallback ac : activityCallbacks) {
                ac.onConfigurationChanged(newConfig);
            }
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        if (this.activityCallbacks != null) {
            YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{3950,1,0,61,15,24,11,39,0,29,26,15,0,13,11,61,26,15,26,11}));

            for (IActivityCallback ac : activityCallbacks) {
                ac.onSaveInstanceState(outState);
            }
        }
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        // The auto-permission helper handles the result first, using the stored Activity, and only
        // when it is in direct-permission mode. The activity callbacks then always see the same
        // result.
        if (YDAutoPermission.getInstance().isDirectPermission()) {
            YDAutoPermission.getInstance().onRequestPermissionsResult(context, requestCode, permissions, grantResults);
        }

        if (this.activityCallbacks != null) {
            YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{62401,174,175,147,164,176,180,164,178,181,145,164,179,172,168,178,178,168,174,175,147,164,178,180,173,181,104056,106260}));

            for (IActivityCallback ac : activityCallbacks) {
                ac.onRequestPermissionResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * ------------------------ 各个模块判断 ------------------------------
     */
    public boolean isUserSupport(String key) {
        // Delegates the check to the user module and logs the key and answer. The same key decides
        // the test-login branch in onLoginResult.
        boolean flag = YDUser.getInstance().isSupport(key);
        YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{45127,106,106,106,106,106,106,106,106,106,106,106,46,52,18,52,34,53,20,50,55,55,40,53,51,103,33,43,38,32,106,106,106,106,106,106,106,106,106,106,106}) + key + decrypt_string.decrypt(new int[]{38605,224,224,224,243}) + flag);
        return flag;
    }

    public boolean isPaySupport(String key) {
        boolean flag = YDPay.getInstance().isSupport(key);
        YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{3351,58,58,58,58,58,58,58,58,58,58,58,126,100,71,118,110,68,98,103,103,120,101,99,55,113,123,118,112,63,62,58,58,58,58,58,58,58,58,58,58,58}) + key + decrypt_string.decrypt(new int[]{50231,26,26,26,9}) + flag);
        return flag;
    }


    /**
     * Returns ApplicationInfo.className, the Application class declared by the host, which is null
     * when none is declared. Any failure, including a missing Activity, is printed and gives null.
     */
    public String getApplicationName() {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        String name = null;
        try {
            packageManager = YDSDK.getInstance().getContext().getPackageManager();
            applicationInfo = packageManager.getPackageInfo(getInstance().getContext().getPackageName(), 0).applicationInfo;
            name = applicationInfo.className;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return name;
    }

    /**
     * Static and empty until setMsaOaid stores an id; getMsaOaid returns whatever was set last.
     */
    private static String MSA_OAID = "";

    /**
     * 获取MSA OAID
     */
    public String getMsaOaid() {
        return MSA_OAID;
    }

    public void setMsaOaid(String id) {
        MSA_OAID = id;
    }

    /**
     * Follows the Activity lifecycle: true after onResume, false after onPause, unless
     * setContinueGame overrides it between those events.
     */
    private boolean isContinueGame = false;

    /**
     * app继续游戏的时候的标示
     */
    public boolean isContinueGame() {
        return isContinueGame;
    }

    public void setContinueGame(boolean continueGame) {
        isContinueGame = continueGame;
    }

    public void onRegisterSDK() {
        //进SDK，注册SDK
    }

    /**
     * Returns a fixed version string that does not depend on any loaded parameter.
     */
    public String getSdkVersion() {
        return decrypt_string.decrypt(new int[]{49609,248,231,249,231,254,231,241});
    }


    /**
     * Same as onAppCreate except that a listener exception is caught and logged. The first failing
     * listener still stops the later ones from receiving onProxyCreate.
     */
    public void SDKAppCreate(Application app) {
        String TAG = decrypt_string.decrypt(new int[]{32081,8,21,3,25,2,21,26});
        Log.d(TAG, decrypt_string.decrypt(new int[]{6059,248,239,224,234,219,219,232,217,206,202,223,206}));
        this.application = app;

        // The try wraps the whole loop, not each call, so catching does not resume the remaining
        // listeners.
        try {
            for (IApplicationListener listener : applicationListeners) {
                YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{33278,145,144,174,140,145,134,135,189,140,155,159,138,155}));
                listener.onProxyCreate();
            }
        } catch (Exception e) {
            Log.e(TAG, decrypt_string.decrypt(new int[]{32009,41}) + e.getMessage() + decrypt_string.decrypt(new int[]{56719,175,162,189}));
        }
    }

    /**
     * Fixed false, which keeps onLoginResult with a login type from starting OverseasAuthTask.
     */
    public boolean isOverseasAuth(){
        return false;
    }


    /**
     * Same loading order as onAppAttachBaseContext: plain parameters, plugin info, decrypted
     * parameters, then listeners. Listener registration and attach dispatch are wrapped so that an
     * exception is logged instead of reaching the host.
     */
    public void SDKAppAttachBaseContext(Application app, Context context) {
        applicationListeners.clear();
        this.application = app;
        YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{3070,159,138,138,159,157,150,188,159,141,155,189,145,144,138,155,134,138,214,189,145,144,138,155,134,138,222,156,159,141,155,215,222,151,141,222,177,181,208}));

        if (YDUtils.isAssetExists(decrypt_string.decrypt(new int[]{20806,63,34,25,34,35,48,35,42,41,54,35,52,25,37,41,40,32,47,33,53,104,54,52,41,54,35,52,50,47,35,53}))) {
            developInfo = PluginFactory.getInstance().getSDKParams(context);
        }

        // 加载渠道插件信息
        PluginFactory.getInstance().loadPluginInfo(context);

        if (YDUtils.isAssetExists(decrypt_string.decrypt(new int[]{55160,1,28,39,11,29,12,12,17,22,31,11,86,12,0,12}))) {
            developEncryptInfo = PluginFactory.getInstance().getEncryptSDKParams(context);
        }


        IApplicationListener tempChannelListener = newApplicationInstance(app, decrypt_string.decrypt(new int[]{61760,25,4,31,1,16,16,12,9,3,1,20,9,15,14,31,16,18,15,24,25,31,14,1,13,5}));
        IApplicationListener tempSDKListener = newApplicationInstance(app, decrypt_string.decrypt(new int[]{29326,215,202,220,198,221,202,197,209,201,239,227,235,209,207,254,254,226,231,237,239,250,231,225,224}));
        IApplicationListener newStractegyListener = newApplicationInstance(app, decrypt_string.decrypt(new int[]{40768,25,4,31,1,16,16,12,9,3,1,20,9,15,14,31,3,8,1,14,14,5,12,31,16,18,15,24,25,31,14,1,13,5}));

        YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{34857,122,109,98,104,89,89,104,93,93,72,74,65,107,72,90,76,106,70,71,93,76,81,93,1,0,9,4,9,23,9,12,20}));
        YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{30015,91,90,73,90,83,80,79,118,81,89,80,5}) + developInfo);
        YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{28470,119,102,102,105,102,100,121,110,111,105,120,119,123,115,12,111,114,105,119,102,102,122,127,117,119,98,127,121,120,105,102,100,121,110,111,105,120,119,123,115}));
        YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{31658,235,250,250,245,237,235,231,239,245,228,235,231,239,144,243,238,248,226,249,238,225,245,237,203,199,207,245,235,218,218,198,195,201,203,222,195,197,196}));
        YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{21068,31,8,7,13,60,60,13,56,56,45,47,36,14,45,63,41,15,35,34,56,41,52,56,100,101,108,97,108,114,108,113,105}));
        // Registration and dispatch share one try, so an exception from one listener's attach hook
        // skips the listeners after it but keeps those already added in the list.
        try {
            if (tempChannelListener != null) {
                applicationListeners.add(tempChannelListener);
            }

            if (tempSDKListener != null) {
                applicationListeners.add(tempSDKListener);
            }

            if (newStractegyListener != null) {
                applicationListeners.add(newStractegyListener);
            }

            for (IApplicationListener listener : applicationListeners) {
                listener.onProxyAttachBaseContext(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
            String TAG = decrypt_string.decrypt(new int[]{16901,92,65,87,77,86,65,78});
            String error_message = decrypt_string.decrypt(new int[]{51100,253,232,232,253,255,244,222,253,239,249,223,243,242,232,249,228,232,180,223,243,242,232,249,228,232,188,254,253,239,249,181,188,245,239,188,210,211,178}) + e.getMessage();
            Log.e(TAG, error_message);
        }
    }


    /**
     * app is unused; an exception from one listener is logged and stops the walk for the rest.
     */
    public void SDKAppConfigurationChangedSDK(Application app, Configuration newConfig) {
        Log.d(decrypt_string.decrypt(new int[]{52296,17,12,26,0,27,12,3}), decrypt_string.decrypt(new int[]{41420,163,162,143,163,162,170,165,171,185,190,173,184,165,163,162,143,164,173,162,171,169,168,228,143,163,162,170,165,171,185,190,173,184,165,163,162,236,162,169,187,143,163,162,170,165,171,229,236,165,191,236,131,135,226}));
        try {
            for (IApplicationListener listener : applicationListeners) {
                listener.onProxyConfigurationChanged(newConfig);
            }
        } catch (Exception e) {
            YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{44827,59}) + e.getMessage());
        }
    }


    /**
     * ------------------------ 实名认证 ------------------------------
     */

    public void realNameRegister(int alllimit) {
        // Shows the real-name dialog on the stored Activity with the given limit value. Dialogs
        // must be shown on the UI thread, which holds when this is called from the tasks'
        // onPostExecute.
        RealNameDialog real = new RealNameDialog(YDSDK.getInstance().getContext(), alllimit);
        real.show();
    }

    /**
     * Checks the ID card number locally, sends a signed, sorted form to the real-name endpoint on
     * a network thread, and relays the parsed outcome to callback.
     */
    public void authenticateID(IdentityInfo identity_info, final IYDEventResponse<URealNameInfo> callback) {
        // A TreeMap keeps the keys sorted, so urlParamsSortFormat produces a stable ordered body
        // for the signature.
        TreeMap<String, String> parameters = new TreeMap<>();
        long safeCode = System.currentTimeMillis();

        String id_card = identity_info.getIdCard();
        String id_name = identity_info.getIdName();
        // An invalid card number fails at once with code 28. Here callback is used without a null
        // check, so it must be non-null.
        if (!Validator.isIDCard(id_card)) {
            callback.onFailed(28, decrypt_string.decrypt(new int[]{40552,69827,118933,71081,118175,128596,115047,129377,71047}));
            return;
        }
        //用户的ID
        String userId = identity_info.getUserId();
        parameters.put(decrypt_string.decrypt(new int[]{30426,187,185,185,181,175,180,174,148,175,183}), userId);
        //用户的身份证号
        String id_card_encode = YDUtils.getEncodeValue(id_card);
        parameters.put(decrypt_string.decrypt(new int[]{6326,223,210,245,215,196,210}), id_card_encode);
        //用户的姓名
        String id_name_encode = YDUtils.getEncodeValue(id_name);
        parameters.put(decrypt_string.decrypt(new int[]{22666,228,235,231,239}), id_name_encode);
        //当前时间
        parameters.put(decrypt_string.decrypt(new int[]{28901,145,140,136,128,150,145,132,136,149}), String.valueOf(safeCode));
        String body = null;
        try {
            // An encoding failure reports code 28 with the cause, if a callback exists, and sends
            // nothing.
            body = YDUtils.urlParamsSortFormat(parameters, decrypt_string.decrypt(new int[]{6675,70,71,85,62,43}));
        } catch (UnsupportedEncodingException e) {
            if (callback != null) {
                callback.onFailed(28, decrypt_string.decrypt(new int[]{34546,122220,119551,72830,68915,122819,68567,200}) + e.getCause());
            }
            e.printStackTrace();
            return;
        }
        // The signature covers every field except itself, because sign is added only after the
        // body is hashed; the server must therefore drop sign before checking.
        String sign = EncryptUtils.md5(body).toLowerCase();

        //sign签名
        parameters.put(decrypt_string.decrypt(new int[]{7046,245,239,225,232}), sign);

        // The request runs on the shared network executor. The parser and wrapper below therefore
        // start on that thread, not on the UI thread.
        ThreadServiceUtil.get().netThreads().execute(new Runnable() {

            @Override
            public void run() {
                // The endpoint is built from getHostURL at run time, so the test flag as it stands
                // when the task runs picks the host.
                String result = YDHttpUtils.authRealNameV2OKHttpPost(YDSDK.getInstance().getHostURL() + decrypt_string.decrypt(new int[]{4137,6,81,81,81,81,6,81,81,81,81,6,81,81,81,81}), parameters);
                YDDataParser.parseAuthRealNameResponse(result, new IYDEventResponse<URealNameInfo>() {

                    @Override
                    public void onSucceed(URealNameInfo data) {
                        if (callback != null) {
                            callback.onSucceed(data);
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        if (callback != null) {
                            callback.onFailed(code, msg);
                        }
                    }
                });

            }

        });
    }


    /**
     * ------------------------ Overseas Verify--------------------------------
     */
    class OverseasAuthTask extends AsyncTask<String, Void, UToken> {
        /**
         * count is volatile and reset in the constructor; it counts attempts within one execution.
         */
        private volatile int count = 0;
        /**
         * With one allowed attempt, the loop below runs exactly once per execution.
         */
        private static final int attempt_size = 1;
        String mLoginType = null;

        /**
         * The login type is stored for both the tourist and account calls in doInBackground.
         */
        public OverseasAuthTask(String loginType) {
            mLoginType = loginType;
            count = 0;
        }

        @Override
        protected UToken doInBackground(String... params) {
            // Only the first parameter is read; an empty or null value selects the tourist auth
            // path.
            String loginData = params[0];

            UToken result = null;
            // The loop stops early on success; with attempt_size 1 it makes a single call either
            // way.
            while (count < attempt_size) {
                count++;
                if (TextUtils.isEmpty(loginData)) {
                    result = YDVerify.overseasTouristAuth(mLoginType);
                } else {
                    result = YDVerify.overseasAuth(loginData, mLoginType);
                }

                YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{38582,227,226,217,221,211,216,140}) + result + decrypt_string.decrypt(new int[]{9246,62,127,106,106,123,115,110,106,62}) + count);
                if (result.isSuc()) {
                    break;
                }
            }

            // Turns a null result into a token with an error message, so onPostExecute always
            // receives an object.
            if (result == null) {
                result = new UToken().setErrorMsg(decrypt_string.decrypt(new int[]{21287,85,66,86,82,66,84,83,7,85,66,84,82,75,83,7,78,84,7,105,114,107,107}));
            }
            return result;
        }

        @Override
        protected void onPostExecute(UToken token) {
            // onPostExecute runs on the UI thread. A successful token is stored first, so
            // listeners reached from here already see the new user id and token.
            if (token.isSuc()) {
                YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{5588,91055,84609,102232,106005,96196,83787,248,84434,90364,96227,88629,95675,82698,104919,92941,151,132}));
                YDSDK.getInstance().setAuthResult(token);
                int openRealNameAuth = token.getOpenRealNameAuth();
                // When the user module supports this key, listeners get onAuthResult only, with no
                // real-name callback.
                boolean realNameOpened = YDUser.getInstance().isUserSupport(decrypt_string.decrypt(new int[]{35587,114,118,102,113,122,66,109,119,106,66,103,103,106,96,119,106,108,109}));
                if (!realNameOpened) {
                    int realNameAuthStatus = token.getRealNameAuthStatus();
                    YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{65046,106821,109659,107912,109083,95666,95703,101536,106007,104505,44}) + realNameAuthStatus);
                    // Status 2 or 3 always sends the flag true and any other status sends false;
                    // this first branch behaves exactly like the last two.
                    if (openRealNameAuth == 1) {
                        if (realNameAuthStatus == 2 || realNameAuthStatus == 3) {
                            YDSDK.getInstance().onAuthResult(token);
                            YDSDK.getInstance().onRealNameResult(new URealNameInfo(true, token.getRealNameAuthStatus(), token.getAge()));
                        } else {
                            YDSDK.getInstance().onAuthResult(token);
                            YDSDK.getInstance().onRealNameResult(new URealNameInfo(false, token.getRealNameAuthStatus(), token.getAge()));
                        }
                    } else if ((openRealNameAuth == 2 && token.getRealNameAuthStatus() == 1) || (openRealNameAuth == 3 && token.getRealNameAuthStatus() == 1)) {
                        // The one case that differs is open mode 2 or 3 with status 1. It opens
                        // the registration dialog instead of sending onAuthResult, so listeners
                        // wait for the dialog's outcome. For example mode 2 with status 1 opens
                        // the dialog, while mode 2 with status 3 sends onAuthResult and the flag
                        // true.
                        YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{22550,116748,120785,68632,68582,80817,68128,67372,68128,67350,68665,66440,68635,119730,119767,74369,68597}));
                        realNameRegister(token.getOpenRealNameAuth());
                    } else if (realNameAuthStatus == 2 || realNameAuthStatus == 3) {
                        YDSDK.getInstance().onAuthResult(token);
                        YDSDK.getInstance().onRealNameResult(new URealNameInfo(true, token.getRealNameAuthStatus(), token.getAge()));
                    } else {
                        YDSDK.getInstance().onAuthResult(token);
                        YDSDK.getInstance().onRealNameResult(new URealNameInfo(false, token.getRealNameAuthStatus(), token.getAge()));
                    }
                } else {
                    // Real-name handling is skipped entirely, so onRealNameResult is not sent for
                    // this login.
                    YDSDK.getInstance().onAuthResult(token);
                }

            } else {
                YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{37841,70539,116697,124330,117892,67933,71696,117472,73460}));
                // Failure raises the shared error counter and sets state 4, shows the server error
                // as a tip, and reports code 5 to the listeners.
                UConfigs.loginErrorNum++;
                UConfigs.state = 4;
                ResourceHelper.showTipStr(YDSDK.getInstance().getContext(), decrypt_string.decrypt(new int[]{52104,228,231,239,225,230,168,233,253,252,224,168,238,233,225,228,237,236,164,237,250,250,231,250,197,251,239,178}
                ) + token.getErrorMsg());

                YDSDK.getInstance().onResult(5, decrypt_string.decrypt(new int[]{32454,67773,74131,123978,128263,75767,127971}));
            }
        }
    }
    /**
     * ------------------------ Verify--------------------------------
     */
    class AuthTask extends AsyncTask<String, Void, UToken> {
        /**
         * Same structure as OverseasAuthTask but calls the login-type-free verify methods. It
         * always makes one attempt per execution.
         */
        private volatile int count = 0;
        private static final int attempt_size = 1;
        Context context;

        public AuthTask() {
            count = 0;
        }

        @Override
        protected UToken doInBackground(String... params) {

            // Only params[0] is read, so the caller must pass at least one argument; null or empty
            // means tourist auth.
            String loginData = params[0];

            UToken result = null;
            while (count < attempt_size) {
                count++;
                // Uses TextUtils.isEmpty, so null and "" both choose touristAuth.
                if (TextUtils.isEmpty(loginData)) {
                    result = YDVerify.touristAuth();
                } else {
                    result = YDVerify.auth(loginData);
                }

                YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{34278,179,178,137,141,131,136,220}) + result + decrypt_string.decrypt(new int[]{8126,158,223,202,202,219,211,206,202,158}) + count);
                if (result.isSuc()) {
                    break;
                }
            }

            if (result == null) {
                result = new UToken().setErrorMsg(decrypt_string.decrypt(new int[]{21545,91,76,88,92,76,90,93,9,91,76,90,92,69,93,9,64,90,9,103,124,101,101}));
            }
            return result;
        }

        @Override
        protected void onPostExecute(UToken token) {
            // Runs on the UI thread after doInBackground. setAuthResult stores the token before
            // any listener is notified.
            if (token.isSuc()) {
                YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{18139,77984,72078,121943,118042,74955,70724,247,72413,78835,74988,67898,75444,69637,117464,79874,152,139}));
                YDSDK.getInstance().setAuthResult(token);
                int openRealNameAuth = token.getOpenRealNameAuth();
                boolean realNameOpened = YDUser.getInstance().isUserSupport(decrypt_string.decrypt(new int[]{30053,20,16,0,23,28,36,11,17,12,36,1,1,12,6,17,12,10,11}));
                // If the user module supports this key, only onAuthResult is sent; otherwise the
                // real-name decision below runs.
                if (!realNameOpened) {
                    int realNameAuthStatus = token.getRealNameAuthStatus();
                    YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{45158,126773,123435,125944,124011,80834,80807,115408,118887,120393,92}) + realNameAuthStatus);
                    // Open mode 1 sends onAuthResult plus the flag true for status 2 or 3 and
                    // false otherwise, the same outcome as the last two branches.
                    if (openRealNameAuth == 1) {
                        if (realNameAuthStatus == 2 || realNameAuthStatus == 3) {
                            YDSDK.getInstance().onAuthResult(token);
                            YDSDK.getInstance().onRealNameResult(new URealNameInfo(true, token.getRealNameAuthStatus(), token.getAge()));
                        } else {
                            YDSDK.getInstance().onAuthResult(token);
                            YDSDK.getInstance().onRealNameResult(new URealNameInfo(false, token.getRealNameAuthStatus(), token.getAge()));
                        }
                    } else if ((openRealNameAuth == 2 && token.getRealNameAuthStatus() == 1) || (openRealNameAuth == 3 && token.getRealNameAuthStatus() == 1)) {
                        YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{11834,114208,107005,96820,97738,85405,97292,94464,97292,94522,96789,95652,96823,107934,108027,87213,97753}));
                        // Mode 2 or 3 with status 1 opens the registration dialog with the open
                        // mode as its limit and sends no auth callback here.
                        realNameRegister(token.getOpenRealNameAuth());
                    } else if (realNameAuthStatus == 2 || realNameAuthStatus == 3) {
                        YDSDK.getInstance().onAuthResult(token);
                        YDSDK.getInstance().onRealNameResult(new URealNameInfo(true, token.getRealNameAuthStatus(), token.getAge()));
                    } else {
                        YDSDK.getInstance().onAuthResult(token);
                        YDSDK.getInstance().onRealNameResult(new URealNameInfo(false, token.getRealNameAuthStatus(), token.getAge()));
                    }
                } else {
                    // Supported key: listeners get the token without any real-name callback.
                    YDSDK.getInstance().onAuthResult(token);
                }

            } else {
                YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{58938,91744,111154,102465,113007,97462,93691,114443,92959}));
                // Error counter and state are updated before the tip and onResult(5), so listeners
                // reacting to code 5 see the new values.
                UConfigs.loginErrorNum++;
                UConfigs.state = 4;
                ResourceHelper.showTipStr(YDSDK.getInstance().getContext(), decrypt_string.decrypt(new int[]{9550,34,33,41,39,32,110,47,59,58,38,110,40,47,39,34,43,42,98,43,60,60,33,60,3,61,41,116}
                ) + token.getErrorMsg());

                YDSDK.getInstance().onResult(5, decrypt_string.decrypt(new int[]{56850,108649,98631,83102,87507,100131,86839}));
            }
        }
    }
}
