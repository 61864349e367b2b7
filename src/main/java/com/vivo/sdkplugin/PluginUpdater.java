/*
 * Keeps one process-wide updater that fetches plugin info from a server and, when the response's
 * state is 1, either launches an update activity at once or starts a countdown that launches it
 * when finished. init must run first, because it stores the context and app key that every
 * request, toast and launch reads. Every server response goes through onPluginInfoLoaded on the
 * main-thread handler. That method stores pluginInfo, restarts RefreshTimer and schedules the next
 * poll to the update endpoint. The poll's response comes back through the same path, so
 * pluginInfo, intervalMinutes, countDownTimer and timeoutTask are shared by all of these steps.
 */
package com.vivo.sdkplugin;

import android.os.CountDownTimer;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.common.decrypt_string;
import com.vivo.sdkplugin.model.OrderDetail;
import com.vivo.sdkplugin.parser.OrderDataParser;
import com.vivo.unionsdk.GlobalConfig;
import com.vivo.unionsdk.account.LoginStateManager;
import com.vivo.unionsdk.cache.ConfigStore;
import com.vivo.unionsdk.net.ChannelInfo;
import com.vivo.unionsdk.net.DataLoadListener;
import com.vivo.unionsdk.net.DataRequest;
import com.vivo.unionsdk.net.DataResponse;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.NetworkUnit;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;

public class PluginUpdater {

    /**
     * Set only by init. Requests, toasts and launches all call methods on it, so calling them
     * before init throws a NullPointerException.
     */
    private Context context;
    private String appKey;
    /**
     * Replaced only in onPluginInfoLoaded, and only by a response whose state is 1.
     */
    private OrderDetail pluginInfo = new OrderDetail();
    /**
     * Delay between update polls. It is replaced only by a positive interval from the server; for
     * example, 10 gives 600000 ms.
     */
    private long intervalMinutes = 10; // 默认10分钟刷新一次
    private boolean stopped = false;
    /**
     * Holds at most one live countdown; the previous one is cancelled before a new one is created.
     */
    private RefreshTimer countDownTimer;
    /**
     * Value passed to init. When true, launchUpdate takes the 1004-code branch even if the network
     * is up.
     */
    private boolean showToast = true;
    /**
     * Bound to the main looper, so every posted callback and the timer created inside them run on
     * the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The poll runnable posted last. It is kept so that scheduleRefresh can remove it before
     * posting another, which leaves at most one poll pending.
     */
    private Runnable timeoutTask;

    /**
     * Holder idiom: the instance is created when Holder is first accessed, and the JVM makes that
     * class initialization thread-safe.
     */
    public static PluginUpdater getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Starts the update activity inside the host package, or ends the process when no activity is
     * resumed. It runs from onPluginInfoLoaded with a zero countdown and from
     * RefreshTimer.onFinish.
     */
    public void launchUpdate() {
        LOG.i(decrypt_string.decrypt(new int[]{ 38278, 199,  232,  242,  239,  199,  226,  226,  239,  229,  242,  239,  233,  232,  203,  231,  232,  231,  225,  227,  244}  ), decrypt_string.decrypt(new int[]{ 31671, 196,  223,  216, 192,  246,  217, 195,  222,  246, 211,  211, 222,  212,  195,  222,  216,  217,  246,  195,  195,  210,  217,  195,  222, 216,  217,  141,  151,  222,  196,  241,  216,  197,  210,  240,  197,  216,  194,  217,  211,  151}  )+LoginStateManager.getInstance().hasResumedActivity());
        if (stopped) {
            return;
        }
        // Report parameters. Each path adds one status entry and then passes the map to
        // PayReporter.fillBaseParams.
        HashMap<String, String> loadParams = new HashMap<String, String>();
        loadParams.put(decrypt_string.decrypt(new int[]{ 47796, 223,  209,  205}  ),decrypt_string.decrypt(new int[]{ 39850, 154,  154,  154,  146,  153,  214,  155,  155,  158}  ));
        // With no resumed activity there is nothing to show the launch over, so the process is
        // killed after 2000 ms on the main handler and no intent is sent.
        if (!LoginStateManager.getInstance().hasResumedActivity()) {
            loadParams.put(decrypt_string.decrypt(new int[]{ 11389, 14,  9,  28,  9,  8,  14}  ),decrypt_string.decrypt(new int[]{ 6701, 30}  ));
            PayReporter.fillBaseParams(loadParams, context);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Helpers.killCurrentProcess();
                }
            }, 2000);
            return;
        }
        try {
            String action = decrypt_string.decrypt(new int[]{ 58243, 226,  237,  231,  241,  236,  234,  231,  173,  234,  237,  247,  230,  237,  247,  173,  226,  224,  247,  234,  236,  237,  173,  213,  202,  198,  212}  );
            Intent launchIntent = new Intent(action);
            HashMap<String, String> launchParams = new HashMap<String, String>();

            String packageKey = decrypt_string.decrypt(new int[]{ 15497, 234,  229,  224,  236,  231,  253,  217,  226,  238}  );
            String codeKey = decrypt_string.decrypt(new int[]{ 6215, 45,  24,  51,  62,  55,  34}  );
            String launchUrl;
            // Branch choice, for example: showToast false with a network connection sends code
            // 1001 plus two fixed entries; otherwise code 1004 and pluginInfo's launch parameter
            // are sent.
            if(showToast || !NetworkUnit.isNetConnected(context)) {
                loadParams.put(decrypt_string.decrypt(new int[]{ 11389, 14,  9,  28,  9,  8,  14}  ),decrypt_string.decrypt(new int[]{ 52706, 211}  ));
                launchParams.put(codeKey,String.valueOf(1004));
                if(pluginInfo != null) {
                    launchParams.put(decrypt_string.decrypt(new int[]{ 2310, 118,  116,  105,  107,  118,  114}  ),pluginInfo.getLaunchParam());
                }
                launchParams.put(packageKey, context.getPackageName());
            } else {
                loadParams.put(decrypt_string.decrypt(new int[]{ 11389, 14,  9,  28,  9,  8,  14}  ),decrypt_string.decrypt(new int[]{ 37313, 243}  ));
                launchParams.put(decrypt_string.decrypt(new int[]{ 58821, 178,  160,  167,  144,  183,  169}  ),decrypt_string.decrypt(new int[]{ 40092, 244,  232,  232,  236,  239,  166,  179,  179,  246,  243,  245,  242,  232,  178,  234,  245,  234,  243,  178,  255,  243,  241,  178,  255,  242,  179,  251,  253,  241,  249,  177,  239,  233,  254,  253,  255,  255,  243,  233,  242,  232,  177,  240,  243,  251,  245,  242}  ));
                launchParams.put(decrypt_string.decrypt(new int[]{ 6527, 25,  16,  13,  28,  26,  52,  22,  19,  19,  56,  30,  18,  26}  ),decrypt_string.decrypt(new int[]{ 36952, 44,  42,  45,  61}  ));
                launchParams.put(codeKey,String.valueOf(1001));
            }
            PayReporter.fillBaseParams(loadParams, context);
            // Puts the host package name in the map on both branches.
            launchParams.put(packageKey, context.getPackageName());
            // Needed because the stored context may not be an Activity, and starting an activity
            // from a non-Activity context without this flag throws.
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            launchUrl = decrypt_string.decrypt(new int[]{ 33956, 210,  205,  210,  203,  209,  202,  205,  203,  202,  158,  139,  139,  209,  202,  205,  203,  202,  138,  210,  205,  210,  203,  138,  199,  203,  201,  139,  203,  212,  193,  202,  206,  209,  201,  212}  );
            // The launch parameters are added to a fixed URI as its data, so the target activity
            // reads them from the intent data.
            launchIntent.setData(Uri.parse(UrlHelpers.appendParams(launchUrl,launchParams)));
            // Restricts resolution to the host app's own package.
            launchIntent.setPackage(context.getPackageName());
            context.startActivity(launchIntent);
        } catch (Exception e) {
            LOG.e(decrypt_string.decrypt(new int[]{ 38278, 199,  232,  242,  239,  199,  226,  226,  239,  229,  242,  239,  233,  232,  203,  231,  232,  231,  225,  227,  244}  ),decrypt_string.decrypt(new int[]{ 37749, 6,  29,  26,  2,  52,  27,  1,  28,  52,  17,  17,  28,  22,  1,  28,  26,  27,  52,  1,  1,  16,  27,  1,  28,  26,  27,  79,  85}  )+e);
        }
    }

    /**
     * Cancels any pending poll and posts a new requestUpdateInfo after intervalMinutes. Because
     * intervalMinutes is a long, the millisecond product is computed in long.
     */
    private void scheduleRefresh() {
        try {
            handler.removeCallbacks(timeoutTask);
        } catch (Exception e) {
            LOG.i(decrypt_string.decrypt(new int[]{ 37178, 123,  84,  78,  83,  123,  94,  94,  83,  89,  78,  83,  85,  84,  119,  91,  84,  91,  93,  95,  72}  ),decrypt_string.decrypt(new int[]{ 52638, 238,  241,  241,  242,  217,  251,  234,  202,  247,  243,  251,  190,  251,  236,  236,  241,  236,  78468}  )+e);
        }
        timeoutTask = new Runnable() {
            @Override
            public void run() {
                requestUpdateInfo();
            }
        };
        handler.postDelayed(timeoutTask, intervalMinutes * 60 * 1000);
    }

    /**
     * First fetch, sent to PLUGIN_INFO_URL with the common parameters. The response is parsed by
     * OrderDataParser before it reaches the listener.
     */
    public void requestPluginData() {
        LOG.i(decrypt_string.decrypt(new int[]{ 65524, 181,  154,  128,  157,  181,  144,  144,  157,  151,  128,  157,  155,  154,  185,  149,  154,  149,  147,  145,  134}  ), decrypt_string.decrypt(new int[]{ 43986, 189,  188,  190,  187,  188,  183,  242,  160,  183,  163,  167,  183,  161,  166}  ));
        HashMap<String, String> postParams = new HashMap<String, String>();
        putCommonParams(postParams);
        DataRequest.request(GlobalConfig.PLUGIN_INFO_URL, postParams,new DataLoadListener() {
            @Override
            public void onDataLoadFailed(ChannelInfo info) {
                LOG.i(decrypt_string.decrypt(new int[]{ 58699, 10,  37,  63,  34,  10,  47,  47,  34,  40,  63,  34,  36,  37,  6,  42,  37,  42,  44,  46,  57}  ), decrypt_string.decrypt(new int[]{ 60837, 196,  203,  209,  204,  234,  203,  201,  204,  203,  192,  133,  215,  192,  212,  208,  192,  214,  209,  225,  196,  209,  196,  214,  133,  192,  215,  215,  202,  215,  133,  159}  )+info.toString());
                // A failed first fetch is not retried here; the next attempt is an update poll
                // after intervalMinutes.
                scheduleRefresh();
            }

            @Override
            public void onDataLoadSucceeded(DataResponse info) {
                LOG.i(decrypt_string.decrypt(new int[]{ 7506, 19,  60,  38,  59,  19,  54,  54,  59,  49,  38,  59,  61,  60,  31,  51,  60,  51,  53,  55,  32}  ), decrypt_string.decrypt(new int[]{ 50784, 1,  14,  20,  9,  47,  14,  12,  9,  14,  5,  64,  18,  5,  17,  21,  5,  19,  20,  36,  1,  20,  1,  19,  64,  19,  21,  3,  3,  5,  19,  19}  ));
                // Success goes through the same handler as update polls, so both endpoints share
                // the state rules in onPluginInfoLoaded.
                onPluginInfoLoaded(info);
            }
        }, new OrderDataParser());
    }

    /**
     * Stores the context, key and flag, then immediately sends the first fetch. Calling it again
     * overwrites them and sends another fetch.
     */
    public void init(Context cxt, String key, boolean showToast) {
        LOG.i(decrypt_string.decrypt(new int[]{ 3435, 42,  5,  31,  2,  42,  15,  15,  2,  8,  31,  2,  4,  5,  38,  10,  5,  10,  12,  14,  25}  ),decrypt_string.decrypt(new int[]{ 48614, 131,  133,  142,  137,  175,  136,  146,  131,  148,  128,  135,  133,  131,  220,  198}  ));
        context = cxt;
        appKey = key;
        this.showToast = showToast;
        requestPluginData();
    }

    /**
     * Fills the parameters shared by both requests: the app key, the package name, one fixed flag
     * and the device parameters from UrlHelpers. Devices for which Helpers.isVivoMobile is false
     * get one extra entry.
     */
    private void putCommonParams(HashMap<String, String> params) {
        String appKey = this.appKey;
        params.put(decrypt_string.decrypt(new int[]{ 52230, 105,  118,  99,  104,  111,  98}  ), appKey);
        if (!Helpers.isVivoMobile()) {
            params.put(decrypt_string.decrypt(new int[]{ 34789, 140,  150,  177,  141,  140,  151,  129}  ), decrypt_string.decrypt(new int[]{ 58596, 213}  ));
        }
        String packageName = context.getPackageName();
        params.put(decrypt_string.decrypt(new int[]{ 56340, 115,  117,  121,  113,  68,  117,  119,  127,  117,  115,  113}  ), packageName);

        String flagKey = decrypt_string.decrypt(new int[]{ 25145, 75,  92,  72,  76,  92,  74,  77,  127,  75,  86,  84}  );
        String flagValue = decrypt_string.decrypt(new int[]{ 64538, 42}  );
        params.put(flagKey, flagValue);
        UrlHelpers.appendDeviceParams(context, params);
    }

    /**
     * Periodic poll to PLUGIN_UPDATE_URL. The token and state are added only when the stored info
     * has a non-empty update token.
     */
    private void requestUpdateInfo() {
        HashMap<String, String> postParams = new HashMap<String, String>();
        putCommonParams(postParams);
        if (pluginInfo != null && !TextUtils.isEmpty(pluginInfo.getUpdateToken())) {
            String token = pluginInfo.getUpdateToken();
            postParams.put(decrypt_string.decrypt(new int[]{ 58307, 182,  182,  170,  167}  ), token);
            String  state = String.valueOf(pluginInfo.getState());
            postParams.put(decrypt_string.decrypt(new int[]{ 13303, 150,  148,  148,  152,  130,  153,  131,  163,  142,  135,  146}  ), state);
        }
        DataRequest.request(GlobalConfig.PLUGIN_UPDATE_URL,postParams, new DataLoadListener() {
            @Override
            public void onDataLoadFailed(ChannelInfo info) {
                // A failed poll always reschedules, so polling continues through network errors.
                scheduleRefresh();
            }

            @Override
            public void onDataLoadSucceeded(DataResponse info) {
                // A successful poll reschedules only if onPluginInfoLoaded reaches
                // scheduleRefresh. A response that is not an OrderDetail, has a state other than
                // 1, or has a zero countdown posts no further poll.
                onPluginInfoLoaded(info);
            }
        }, new OrderDataParser());
    }

    /**
     * Posts the work to the main handler so that field updates and the CountDownTimer creation
     * happen on the main thread, whichever thread delivered the response.
     */
    private void onPluginInfoLoaded(final DataResponse info) {
        LOG.i(decrypt_string.decrypt(new int[]{ 24685, 44,  3,  25,  4,  44,  9,  9,  4,  14,  25,  4,  2,  3,  32,  12,  3,  12,  10,  8,  31}  ), decrypt_string.decrypt(new int[]{ 52732, 152,  153,  157,  144,  184,  157,  136,  157,  198,  220}  ));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if ((info instanceof OrderDetail)) {
                    OrderDetail data = (OrderDetail) info;
                    // Any state other than 1 leaves pluginInfo and the running timer unchanged.
                    if (data.getState() != 1) {
                        return;
                    }
                    pluginInfo = data;

                    int countdownMinutes = data.getCountdownMinutes();
                    // A zero or negative countdown launches immediately, with no timer and no
                    // further poll.
                    if (countdownMinutes <= 0) {
                        launchUpdate();
                        return;
                    }
                    int interval = data.getRefreshInterval();
                    // A zero or negative interval keeps the previous value, starting at the
                    // default of 10.
                    if (interval > 0) {
                        intervalMinutes = interval;
                    }
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    // Example: countdownMinutes 15 gives 900000 ms in total, with a tick every
                    // 30000 ms. The 60000L literal keeps the multiplication in long.
                    countDownTimer = new RefreshTimer(countdownMinutes * 60000L, 30 * 1000); // 默认30秒刷新频率
                    countDownTimer.start();
                    // The next poll may bring new values that cancel and restart this countdown.
                    scheduleRefresh();
                }

            }
        });
    }

    /**
     * Counts down to the update launch and shows a single toast when the rounded-up remaining time
     * reaches 10 minutes.
     */
    private class RefreshTimer extends CountDownTimer {

        /**
         * Belongs to each timer instance, so a timer that replaces this one can alert again.
         */
        private boolean alerted = false;

        public RefreshTimer(long total, long interval) {
            super(total, interval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            LOG.i(decrypt_string.decrypt(new int[]{ 22331, 105,  94,  90,  87,  117,  90,  86,  94,  120,  84,  78,  85,  79,  111,  82,  86,  94,  73}  ), decrypt_string.decrypt(new int[]{ 16500, 38,  17,  21,  24,  58,  21,  25,  17,  55,  27,  1,  26,  0,  32,  29,  25,  17,  6,  78,  84,  27,  26,  32,  29,  23,  31,  84,  78,  84}  )+millisUntilFinished);
            // Rounds up to whole minutes. Example: 540001 ms gives (540001+59999)/60000 = 10, and
            // 600000 ms gives 659999/60000 = 10. Several 30-second ticks therefore fall on 10, and
            // alerted keeps the toast to one.
            int minutes = (int) ((millisUntilFinished + 59999) / 60000);
            if (minutes == 10 && !alerted) {
                alerted = true;
                ConfigStore configStore = new ConfigStore(context);
                String key = decrypt_string.decrypt(new int[]{ 24009, 168,  167,  189,  160,  136,  173,  173,  160,  170,  189,  160,  166,  167,  136,  189,  189,  172,  167,  189,  160,  166,  167}  );
                int[] encryptedDefault = {44538,73767,119873,115650,118773,123889,119621,74274,117491,203,202,131068,80229};
                // The message stored in ConfigStore under this key, or the decoded default when
                // none is stored.
                String toastMsg = configStore.getString(key, decrypt_string.decrypt(encryptedDefault));
                showToast(toastMsg);
            }
        }

        @Override
        public void onFinish() {
            LOG.i(decrypt_string.decrypt(new int[]{ 18194, 64,  119,  115,  126,  92,  115,  127,  119,  81,  125,  103,  124,  102,  70,  123,  127,  119,  96}  ), decrypt_string.decrypt(new int[]{ 41928, 154,  173,  169,  164,  134,  169,  165,  173,  139,  167,  189,  166,  188,  156,  161,  165,  173,  186,  232,  167,  166,  142,  161,  166,  161,  187,  160,  242,  232}  ));
            // When the countdown ends, the update is launched, or the process is killed if no
            // activity is resumed.
            launchUpdate();
        }

    }

    /**
     * Shows nothing when no activity is resumed, so a toast never appears over a backgrounded app.
     */
    private void showToast(String msg) {
        if (!LoginStateManager.getInstance().hasResumedActivity()) {
            return;
        }
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Exposed holder whose class initialization creates the single instance that getInstance
     * returns.
     */
    public static class Holder {
        public static final PluginUpdater INSTANCE = new PluginUpdater();
    }


}
