/*
 * Tracks the app's login result and which activities are in the foreground, held in one lazily
 * created instance. init must run first: it stores the application context, package name and app
 * type, registers the lifecycle listener, flushes the event cache and starts the plugin manager.
 * Activities register account callbacks keyed by class name, and dispatchLoginState persists the
 * outcome, notifies each callback and reports it. The lifecycle listener keeps currentActivity and
 * the resume records current; openUrlInClient and PluginManager's foreground and background hooks
 * depend on these.
 */
package com.vivo.unionsdk.account;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.common.decrypt_string;
import com.vivo.sdkplugin.message.PushMessage;
import com.vivo.sdkplugin.scheduler.PluginConfig;
import com.vivo.sdkplugin.scheduler.PluginManager;
import com.vivo.unionsdk.ActivityFilter;
import com.vivo.unionsdk.AccountManager;
import com.vivo.unionsdk.SdkInfoStore;
import com.vivo.unionsdk.cache2.EventCache;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.dynamic.client.hook.PluginActivity;
import com.vivo.unionsdk.dynamic.client.internal.ClientInfo;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.LOG;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LoginStateManager {
    private static final String TAG = decrypt_string.decrypt(new int[]{33662,41,27,28,51,31,16,31,25,27,12});
    /**
     * Application context, null until the first init; this null check is what limits init's setup
     * to a single run.
     */
    private Context context;
    /**
     * Set true only when a filtered activity resumes, and false on every other lifecycle event.
     */
    private boolean loggedIn;
    private String packageName;
    private int appType;
    private static LoginStateManager instance;
    /**
     * Last resumed activity that passed ActivityFilter, cleared when that same instance is
     * destroyed; openUrlInClient launches from it when it is present.
     */
    private Activity currentActivity = null;
    /**
     * Keyed by canonical class name, so a second instance of the same activity class replaces the
     * first one's callback; the map is created on first registration and stays null until then.
     */
    private HashMap<String, VivoAccountCallback> callbacks;
    private PushMessage loginInfo;
    /**
     * Latest resume or pause flag per class name; resumes are recorded only for filtered classes,
     * but pauses are recorded for every class.
     */
    private HashMap<String, Boolean> activityResumed = new HashMap<String, Boolean>();
    /**
     * Filtered activity instances that are currently resumed, with no duplicates; when it becomes
     * empty on a pause, the app is treated as backgrounded.
     */
    private ArrayList<Activity> resumedActivities = new ArrayList<Activity>();

    public PushMessage getLoginInfo() {
        return loginInfo;
    }

    /**
     * True while any class name's latest record is a filtered resume; one pause of a class sets
     * its flag false even if another instance of that class is still resumed.
     */
    public boolean hasResumedActivity() {
        return this.activityResumed.containsValue(true);
    }

    public static synchronized LoginStateManager getInstance() {
        if (instance == null) {
            instance = new LoginStateManager();
        }

        return instance;
    }

    /**
     * EventCache.prepare runs on every call, before the repeat-call guard.
     */
    public void init(Context context, VivoConfigInfo configInfo) {
        EventCache.prepare(context);
        if (null == this.context) {
            this.context = context.getApplicationContext();
            this.packageName = this.context.getPackageName();
            this.appType = configInfo.getAppType();
            LOG.i(TAG, decrypt_string.decrypt(new int[]{33135,44,63,79,6,1,25,0,4,10,79,6,1,6,27,67,79,31,4,8,79,82,79}) + this.packageName + decrypt_string.decrypt(new int[]{8947,211,211,146,131,131,167,138,131,150,211,206,211}) + this.appType + decrypt_string.decrypt(new int[]{32577,109,97,50,37,42,23,36,51,50,40,46,47,97,124,97}) + decrypt_string.decrypt(new int[]{36492,184,162,180,162,187,162,188}) + decrypt_string.decrypt(new int[]{4245,185,181,253,250,230,225,195,240,231,230,252,250,251,181,168,181}) + ClientInfo.getInstance().getVersionName());
            // The channel helper is set up only for packages that AccountManager allows.
            if (AccountManager.getInstance(context).isPackageAllowed(context.getPackageName(), false)) {
                AdChannelHelper.getInstance().initChannel(context);
            }
            // The cast relies on the application context being the Application object, which the
            // platform provides for app contexts.
            registerLifecycleListener((Application)this.context);
            EventCache.flush(false, this.context);
            PluginManager.getInstance().init(this.context, this.packageName);
        } else {
            // On a repeated init the new context and config are ignored; only the cache flush runs
            // again.
            LOG.w(TAG, decrypt_string.decrypt(new int[]{46620,106,117,106,115,60,111,120,119,60,116,125,111,60,117,114,117,104,125,117,112,121,120,61}));
            EventCache.flush(false, this.context);
        }

    }

    /**
     * A null activity is ignored; a null callback is stored but skipped during dispatch.
     */
    public void registerCallback(Activity activity, VivoAccountCallback callback) {
        if (activity == null) {
            return;
        }

        if (null == this.callbacks) {
            this.callbacks = new HashMap();
        }

        this.callbacks.put(activity.getClass().getCanonicalName(), callback);
    }

    /**
     * The state codes are: 0 with non-null data means login, 2 means logout with
     * loginResponseCode, and anything else is a cancel. For example, state 0 with data stores
     * true, loads the plugin config, calls onVivoAccountLogin on every callback and reports each
     * one unless it belongs to PluginActivity.
     */
    public void dispatchLoginState(int state, PushMessage data, int loginResponseCode) {
        Context context = this.context;
        // Before init the context is null, so no preference is written; commit writes
        // synchronously.
        if (null != context) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            boolean loginState = false;
            // Success needs both state 0 and data, so state 0 with null data stores false.
            if (state == 0 && null != data) {
                PluginConfig.getInstance().loadConfig(this.packageName);
                loginState = true;
            }

            preferences.edit().putBoolean(decrypt_string.decrypt(new int[]{51204,103,107,105,42,114,109,114,107,42,113,106,109,107,106,119,96,111,42,77,87,91,72,75,67,77,74}), loginState).commit();
        }

        // The display title is saved for any state whenever data is present.
        if (null != data) {
            SdkInfoStore.getInstance(context).saveTitle(data.getDisplayTitle());
        }

        if (null != this.callbacks) {
            for (Map.Entry<String, VivoAccountCallback> entry : this.callbacks.entrySet()) {
                VivoAccountCallback cb = entry.getValue();
                if (cb == null) {
                    continue;
                }

                String keyPrefix = decrypt_string.decrypt(new int[]{20107,232,234,231,231,233,234,232,224,192,238,242,171,182,171});
                String logTag = decrypt_string.decrypt(new int[]{829,106,88,95,112,92,83,92,90,88,79});
                String key;
                if (entry.getKey() instanceof String) {
                    key = entry.getKey();
                    LOG.d(logTag, keyPrefix + key);
                } else {
                    key = decrypt_string.decrypt(new int[]{5908});
                }
                LOG.d(logTag, decrypt_string.decrypt(new int[]{56877,78,76,65,65,79,76,78,70,13,16,13}) + cb.toString());
                String logSuffix = decrypt_string.decrypt(new int[]{45981,177,189,243,242,189,243,248,248,249,189,233,242,189,254,252,241});
                if (state == 0 && null != data) {
                    cb.onVivoAccountLogin(data.getUsername(), data.getOpenId(), data.getToken());

                    // Callbacks registered by the plugin host activity are not reported
                    try {
                        if (TextUtils.equals(PluginActivity.class.getCanonicalName(), key)) {
                            LOG.d(logTag, keyPrefix + key + logSuffix);
                            continue;
                        }
                    } catch (Throwable ignored) {
                    }
                    // The display title and username are passed into reportLogin's two string
                    // parameters.
                    this.reportLogin(state, data.getDisplayTitle(), data.getUsername());
                    continue;
                }
                // A logout is passed to the callbacks but never reported.
                if (state == 2) {
                    cb.onVivoAccountLogout(loginResponseCode);
                    continue;
                }
                // This cancel path also covers state 0 with null data.
                cb.onVivoAccountLoginCancel();

                try {
                    if (TextUtils.equals(PluginActivity.class.getCanonicalName(), key)) {
                        LOG.d(logTag, keyPrefix + key + logSuffix);
                        continue;
                    }
                } catch (Throwable ignored) {
                }
                // A cancel report carries no title or username.
                this.reportLogin(state, (String)null, (String)null);
            }
        }

        // The flag is true for any non-zero state, so state 0 with null data passes false even
        // though it was handled as a cancel.
        EventCache.resetNames(state != 0, context);
    }

    /**
     * The state picks the status value: 0 and 2 each have their own value (2 gives null), and
     * every other state shares a third. The other two map entries are fixed.
     */
    private void reportLogin(int state, String appName, String appVersion) {
        String status = null;
        if (state == 0) {
            status = decrypt_string.decrypt(new int[]{35983,191});
        } else if (state == 2) {
            status = null;
        } else {
            status = decrypt_string.decrypt(new int[]{28568,169});
        }

        HashMap<String, String> map = new HashMap<String, String>();
        map.put(decrypt_string.decrypt(new int[]{41869,230,232,244}), decrypt_string.decrypt(new int[]{6298,171,163,173}));
        map.put(decrypt_string.decrypt(new int[]{22330,89,79,73,78,85,87,11}), status);
        map.put(decrypt_string.decrypt(new int[]{56547,128,150,144,151,140,142,209}), decrypt_string.decrypt(new int[]{54339,118}));
        // Uses the app type and package name captured in init, which are unset if init never ran.
        PayReporter.reportWithExtra(map, this.context, this.appType, this.packageName, appName, appVersion);
    }

    /**
     * TextUtils.isEmpty treats null as empty; only the empty or non-empty flag is sent, never the
     * message itself.
     */
    public void showTip(String msg) {
        String[] eventParams = new String[]{TextUtils.isEmpty(msg) ? decrypt_string.decrypt(new int[]{13745,128}) : decrypt_string.decrypt(new int[]{51938,210})};
        PayReporter.sendEvent(this.context, decrypt_string.decrypt(new int[]{21825,120,113,114,117}), eventParams);
    }

    public void openUrlInClient(Activity source, String url, int pageType) {
        // URLUtil.isNetworkUrl accepts only http and https URLs; any other URL returns without
        // doing anything.
        if (!URLUtil.isNetworkUrl(url)) {
            return;
        }

        try {
            // Page types 0 and 1 load different event-name sets, and other types load neither.
            // Failures in this step are swallowed so the jump still takes place.
            if (pageType == 0) {
                EventCache.loadEventNames(source.getApplicationContext());
            } else if (pageType == 1) {
                EventCache.loadExtraEventNames(source.getApplicationContext());
            }

            this.refreshDeviceIds(source.getApplicationContext());
        } catch (Throwable ignored) {
        }

        HashMap<String, String> data = new HashMap();
        // Fixed code 1001, the URL and the page type, all passed as strings.
        data.put(decrypt_string.decrypt(new int[]{25883,113,68,111,98,107,126}), String.valueOf(1001));
        data.put(decrypt_string.decrypt(new int[]{42126,249,235,236,219,252,226}), url);
        data.put(decrypt_string.decrypt(new int[]{61425,129,144,150,148,165,136,129,148}), String.valueOf(pageType));
        // The tracked foreground activity is preferred as the launch context, but the package name
        // always comes from source.
        Activity target = this.currentActivity == null ? source : this.currentActivity;
        String packageName = source.getPackageName();
        JumpUtils.jumpToClientActivity(target, decrypt_string.decrypt(new int[]{8565,3,28,3,26,0,27,28,26,27,79,90,90,0,27,28,26,27,91,3,28,3,26,91,22,26,24,90,26,5,16,27,31,0,24,5}), packageName, data);
    }

    /**
     * Device ids are fetched here only when the host is not required to fetch them; errors are
     * logged, not thrown.
     */
    private void refreshDeviceIds(Context context) {
        try {
            if (!Device.needHostGetDeviceId()) {
                Device.getDeviceAvalidIds(context.getApplicationContext());
            }
        } catch (Throwable e) {
            LOG.e(decrypt_string.decrypt(new int[]{53127,208,226,229,202,230,233,230,224,226,245}), decrypt_string.decrypt(new int[]{55317,112,103,103,122,103}), e);
        }

    }

    /**
     * Only getLoginInfo reads this; dispatchLoginState uses its own data argument.
     */
    public void setLoginInfo(PushMessage info) {
        this.loginInfo = info;
    }

    private void registerLifecycleListener(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityStopped(Activity activity) {
                LoginStateManager.this.loggedIn = false;
            }

            public void onActivityStarted(Activity activity) {
                LoginStateManager.this.loggedIn = false;
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                LoginStateManager.this.loggedIn = false;
            }

            // Only classes matched by ActivityFilter update currentActivity, the resumed list and
            // the plugin trigger.
            public void onActivityResumed(Activity activity) {
                if (ActivityFilter.matches(activity.getClass().getCanonicalName())) {
                    LoginStateManager.this.currentActivity = activity;
                    LoginStateManager.this.loggedIn = true;
                    LoginStateManager.this.activityResumed.put(activity.getClass().getCanonicalName(), true);
                    if (!LoginStateManager.this.resumedActivities.contains(activity)) {
                        LoginStateManager.this.resumedActivities.add(activity);
                    }

                    // Runs on every filtered resume, including a return from another filtered
                    // activity.
                    PluginManager.getInstance().triggerCheck(LoginStateManager.this.packageName);
                }

            }

            // Because the platform pauses activity A before it resumes activity B, the list
            // briefly empties when switching from A to B, so handleBackground also runs during
            // in-app transitions.
            public void onActivityPaused(Activity activity) {
                LoginStateManager.this.loggedIn = false;
                LoginStateManager.this.activityResumed.put(activity.getClass().getCanonicalName(), false);
                LoginStateManager.this.resumedActivities.remove(activity);
                if (LoginStateManager.this.resumedActivities.isEmpty()) {
                    PluginManager.getInstance().handleBackground(LoginStateManager.this.packageName);
                }

            }

            public void onActivityDestroyed(Activity activity) {
                LoginStateManager.this.loggedIn = false;
                // Compared by instance, so destroying an older instance of the same class leaves
                // the current one in place.
                if (LoginStateManager.this.currentActivity == activity) {
                    LoginStateManager.this.currentActivity = null;
                }

                if (LoginStateManager.this.callbacks != null) {
                    // Removal is by class name, so this also drops the callback of another live
                    // instance of the same class.
                    LoginStateManager.this.callbacks.remove(activity.getClass().getCanonicalName());
                }

            }

            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                LoginStateManager.this.loggedIn = false;
            }
        });
    }
}
