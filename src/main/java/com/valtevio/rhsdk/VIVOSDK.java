/*
 * Adapts the vivo union SDK to the YD game layer through one lazily created instance. initSDK
 * starts the vivo SDK, or, when AdUtils.isSkip() holds, marks the player logged in at once; it
 * then registers account callbacks and calls login after a short delay. The vivo login callback
 * stores the account, and queryAntiAddiction fetches real-name data, packs it as JSON and hands it
 * to doLoginAuth. Each step reads and writes the shared static UConfigs.state, which this class
 * sets to values 1 through 6; isInited needs 3 or more and isLogined 6 or more. Results go back to
 * YDSDK.onResult as integer codes.
 */
package com.valtevio.rhsdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.common.decrypt_string;
import com.uniadsdk.ui.NativeDialog;
import com.uniadsdk.utils.AdUtils;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;
import com.valtevio.rhsdk.bean.UConfigs;
import com.valtevio.rhsdk.plugin.YDUser;
import com.valtevio.rhsdk.utils.ResourceHelper;
import com.valtevio.rhsdk.utils.VivoUnionHelper;
import com.valtevio.rhsdk.utils.YDUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class VIVOSDK {

    private final static String TAG = "YDSDK";
    /**
     * Singleton slot, filled on the first getInstance() call.
     */
    private static VIVOSDK instance = null;

    /**
     * Holds the order built by the most recent pay() call and is replaced on each call.
     */
    public VivoPayInfo mVivoPayInfo;
    /**
     * Filled by the vivo login callback together with mUserName and mAuthToken; all three feed
     * encodeLoginResult, and mOpenId also becomes the extUid of each pay request.
     */
    private String mOpenId;
    private String mUserName;
    private String mAuthToken;

    private boolean loginAfterInit = false;
    //调试模式开关，正式上线需置为 false
    private boolean DEBUG_MODES = false;
    /**
     * JSON text from the latest real-name query, built by encodeLoginResult and handed to
     * doLoginAuth.
     */
    private static String loginResult = "";

    //为 true 时不走服务器登录验证
    private boolean YDRH_NO_SERVER_AUTH = true;
    //最多尝试初始化的次数
    private static final int retrySize = 5;
    /**
     * Counts initSDK calls that arrive while an init is already running (state 2), capped through
     * the retrySize comparison in initSDK.
     */
    private static int initCount = 0;
    /**
     * Creates the single instance on the first call and returns the same object afterwards.
     */
    public static VIVOSDK getInstance() {
        if (null == instance) {
            instance = new VIVOSDK();
        }
        return instance;
    }

    public void parseSDKParams(SDKParams sdkparams) {
        // Copies one boolean SDK parameter into both this class's debug flag and YDLogger's static
        // one, so both logging paths switch together.
        YDLogger.DEBUG_MODES = this.DEBUG_MODES = sdkparams.getBoolean(decrypt_string.decrypt(new int[]{59819,242,239,249,227,244,239,238,233,254,236,244,230,228,239,238,248}));
    }

    /**
     * vivo application id, passed to initSdk and set on each pay request.
     */
    private String APP_ID = decrypt_string.decrypt(new int[]{26020});
    private String APP_KEY_PAY;
    private String VIVO_NOTIFY_URL;//后台支付回调接口

    /**
     * Set only on the skip path of initSDK; exitSDK then shows the channel's own exit dialog
     * instead of calling vivo exit.
     */
    private boolean isSkip = false;

    /**
     * 初始化接口调用
     */
    public void initSDK() {
        // Delegates with YDSDK's current activity as the context.
        initSDK(YDSDK.getInstance().getContext());
    }

    public String getAPP_ID() {
        return this.APP_ID;
    }

    /**
     * 初始化接口的实现
     */
    public void initSDK(final Activity context) {
        // State 2 means an init is already under way, so a repeat call does not start a second
        // one. Trace: initCount goes from 1 to 6 over the first six repeat calls, and from the
        // seventh on (6 > 5) each call shows the warning dialog instead.
        if (UConfigs.state == 2) {
            Log.e(decrypt_string.decrypt(new int[]{973,148,137,158,137,134}), decrypt_string.decrypt(new int[]{23159,78100,68959,67690,66492,67937,70746,89,89,89}));
            if (initCount > retrySize) {
                YDUtils.showWarnDialog(decrypt_string.decrypt(new int[]{38720,116802,117112,66137,72879}), decrypt_string.decrypt(new int[]{32090,76960,124995,78812,98902,128685,78679,128219,124363,66331,72087,78342,98902,126298,76960,70498,73557,76116,126103,128655,85336}), decrypt_string.decrypt(new int[]{38615,67287,116525,129263,128216}), true);
            } else {
                initCount++;
            }
            return;
        }


        // Registers a lifecycle adapter whose overrides only write debug logs; it is set again on
        // each init that gets past the state-2 check.
        YDSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
            @Override
            public void onStop() {
                Log.d(decrypt_string.decrypt(new int[]{14684,5,24,15,24,23}), decrypt_string.decrypt(new int[]{55731,220,221,224,199,220,195,157,157,157}));
            }

            @Override
            public void onStart() {
                Log.d(decrypt_string.decrypt(new int[]{54999,142,147,132,147,156}), decrypt_string.decrypt(new int[]{48957,82,83,110,73,92,79,73,19,19,19}));
            }

            @Override
            public void onResume() {
                Log.d(decrypt_string.decrypt(new int[]{3721,208,205,218,205,194}), decrypt_string.decrypt(new int[]{47386,117,116,72,127,105,111,119,127,52,52,52}));
            }

            @Override
            public void onRestart() {
                Log.d(decrypt_string.decrypt(new int[]{58433,24,5,18,5,10}), decrypt_string.decrypt(new int[]{38243,12,13,49,6,16,23,2,17,23,77,77,77}));
            }

            @Override
            public void onRequestPermissionResult(int requestcode,
                                                  String[] permissions, int[] grantResults) {
                Log.d(decrypt_string.decrypt(new int[]{49315,250,231,240,231,232}), decrypt_string.decrypt(new int[]{36286,209,208,236,219,207,203,219,205,202,238,219,204,211,215,205,205,215,209,208,236,219,205,203,210,202,144,144,144}));
            }

            @Override
            public void onPause() {
                Log.d(decrypt_string.decrypt(new int[]{28906,179,174,185,174,161}), decrypt_string.decrypt(new int[]{9696,143,142,176,129,149,147,133,206,206,206}));
            }

            @Override
            public void onNewIntent(Intent intent) {
                Log.d(decrypt_string.decrypt(new int[]{29833,208,205,218,205,194}), decrypt_string.decrypt(new int[]{28854,217,216,248,211,193,255,216,194,211,216,194,152,152,152}));
            }

            @Override
            public void onDestroy() {
                Log.d(decrypt_string.decrypt(new int[]{46394,99,126,105,126,113}), decrypt_string.decrypt(new int[]{47366,105,104,66,99,117,114,116,105,127,40,40,40}));
            }

            @Override
            public void onCreate() {
                Log.d(decrypt_string.decrypt(new int[]{15361,88,69,82,69,74}), decrypt_string.decrypt(new int[]{7563,228,229,200,249,238,234,255,238,165,165,165}));
            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                Log.d(decrypt_string.decrypt(new int[]{25147,98,127,104,127,112}), decrypt_string.decrypt(new int[]{9880,247,246,219,247,246,254,241,255,237,234,249,236,241,247,246,219,240,249,246,255,253,252,182,182,182}));
            }

            @Override
            public void onBackPressed() {
                Log.d(decrypt_string.decrypt(new int[]{19273,16,13,26,13,2}), decrypt_string.decrypt(new int[]{36714,5,4,40,11,9,1,58,24,15,25,25,15,14,68,68,68}));
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                Log.d(decrypt_string.decrypt(new int[]{44852,109,112,103,112,127}), decrypt_string.decrypt(new int[]{7622,169,168,135,165,178,175,176,175,178,191,148,163,181,179,170,178,232,232,232}));
            }
        });

        //初始化状态, 并不是指sdk初始化完毕
        UConfigs.state = 2;

        // Skip path: no vivo call is made. Init (code 1) and login (code 4) are reported back to
        // back, and state jumps straight to 6, so isLogined() passes at once while mOpenId stays
        // null.
        if (AdUtils.isSkip()) {
            isSkip = true;
            YDSDK.getInstance().onResult(1, decrypt_string.decrypt(new int[]{5596,83905,85015,83658,96204,83779}));
            //状态设置为已登录
            UConfigs.state = 6;
            YDSDK.getInstance().onResult(4, decrypt_string.decrypt(new int[]{34771,127400,120966,124355,120140}));
            // Three seconds later the anti-addiction tip is shown with its flag true; the vivo
            // login branch calls the same helper with false.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    VivoUnionHelper.toastAntiTips(YDSDK.getInstance().getContext(), true);
                }
            }, 3000);
        } else {

            // The vivo SDK starts before its account callback is registered, with the YD privacy
            // flow's answer as its privacy flag. A refused start (the SDK's own interface check)
            // leaves the calls below waiting for a client.
            VivoConfigInfo configInfo = new VivoConfigInfo();
            configInfo.setPassPrivacy(YDSDK.getInstance().getPolicyGrantResult());
            try {
                VivoUnionSDK.initSdk(context, APP_ID, configInfo);
            } catch (RuntimeException e) {
                Log.e(TAG, "vivo sdk not started: " + e.getMessage());
            }

            // Account callbacks move the shared state: a vivo login sets 5, and a logout or
            // cancelled login sets 4. They use YDSDK's activity rather than the context argument.
            VivoUnionSDK.registerAccountCallback(context, new VivoAccountCallback() {
                @Override
                public void onVivoAccountLogin(String userName, String openId, String authToken) {
                    String message = decrypt_string.decrypt(new int[]{25949,70438,80392,67405,79810});
                    String logTag = decrypt_string.decrypt(new int[]{24850,75,86,65,86,89});
                    try {
                        // The three values are kept first so queryAntiAddiction can encode them
                        // when its callback returns.
                        mOpenId = openId;
                        mUserName = userName;
                        mAuthToken = authToken;
                        Log.d(logTag, decrypt_string.decrypt(new int[]{9719,152,153,161,158,129,152,182,148,148,152,130,153,131,187,152,144,158,153,205,86924,96930,83943,96104,215}));

                        // State 5 marks a vivo account as signed in but not yet verified.
                        // doLoginAuth raises it to 6 after the real-name query, and login() will
                        // not start another vivo login while it is 5.
                        UConfigs.state = 5;
                        Log.d(logTag, message);
                        YDSDK.getInstance().onResult(4, message);

                        Log.d(logTag, decrypt_string.decrypt(new int[]{23996,76743,66281,81836,69411,144,211,204,217,210,245,216,134}) + openId + decrypt_string.decrypt(new int[]{31108,168,241,247,225,246,202,229,233,225,190}) + userName);

                        // Starts the real-name query, then asks the helper to look up missed
                        // orders for this open id; both run on each vivo login.
                        queryAntiAddiction(YDSDK.getInstance().getContext());
                        VivoUnionHelper.queryMissOrderResult(mOpenId);

                        VivoUnionHelper.toastAntiTips(YDSDK.getInstance().getContext(), false);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onVivoAccountLogout(int i) {
                    // A logout drops the state to 4, which still counts as inited, reports code 8
                    // and lets YDSDK run its logout handling.
                    Log.d(decrypt_string.decrypt(new int[]{6707,106,119,96,119,120}), decrypt_string.decrypt(new int[]{38991,126516,117173,129631,117456}));
                    //注销回调
                    UConfigs.state = 4;
                    YDSDK.getInstance().onResult(8, decrypt_string.decrypt(new int[]{38991,126516,117173,129631,117456}));
                    //退出回调
                    YDSDK.getInstance().onLogout();
                }

                @Override
                public void onVivoAccountLoginCancel() {
                    // Cancelling the vivo login leaves the game: state becomes 4 and the process
                    // is ended.
                    Log.e(decrypt_string.decrypt(new int[]{4404,109,112,103,112,127}), decrypt_string.decrypt(new int[]{19131,72045,75571,81088,71150}));
                    //平台登录取消回调
                    UConfigs.state = 4;
                    YDUtils.exitGameProcess(YDSDK.getInstance().getContext());
                }
            });


            // Half a second later, state becomes 3 so isInited() passes, the init result is
            // reported with code 1, and login runs; this happens whether or not initSdk threw.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.d(decrypt_string.decrypt(new int[]{11954,235,246,225,246,249}), decrypt_string.decrypt(new int[]{58531,112318,114024,112565,100019,112188}));
                    //初始化回调
                    UConfigs.state = 3;
                    YDSDK.getInstance().onResult(1, decrypt_string.decrypt(new int[]{58531,112318,114024,112565,100019,112188}));

                    login(context);
                }
            }, 500);
        }
    }
    /**
     * 登陆接口调用
     */
    public void login(final Activity activity) {
        // Logs the current state before any checks, then sends the login report even if the checks
        // below stop the login.
        YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{18644,184,187,179,189,186,244,249,249,234,244,129,151,187,186,178,189,179,167,250,167,160,181,160,177,244,238,244}) + UConfigs.state);

        //登录事件上报
        YDUtils.doTDLoginReport();

        // When init has not finished (state below 3), this reports code 5 and restarts init.
        // Setting state to 1 first means a pending init (state 2) does not hit the retry counter,
        // and initSDK runs in full again.
        if (!isInited()) {
            Log.e(decrypt_string.decrypt(new int[]{54051,122,103,112,103,104}), decrypt_string.decrypt(new int[]{64060,95807,102164,101447,107881,106442,66864,111,120,119,105750,108577,107511,108842}));
            //初始化回调
            UConfigs.state = 1;
            YDSDK.getInstance().onResult(5, decrypt_string.decrypt(new int[]{37667,112,103,104,128009,115006,117480,114741}));
            initSDK(activity);
            return;
        }

        // Without a network the call ends with code 5 and the state unchanged.
        if (!SDKTools.isNetworkAvailable(activity)) {
            Log.e(decrypt_string.decrypt(new int[]{54051,122,103,112,103,104}), decrypt_string.decrypt(new int[]{57201,86898,109145,108810,98340,113287,73853,106528,106925,86191,113876,99904,86612}));
            YDSDK.getInstance().onResult(5, decrypt_string.decrypt(new int[]{16640,84,104,101,32,110,101,116,119,111,114,107,32,110,111,119,32,105,115,32,117,110,97,118,97,105,108,97,98,108,101}));
            return;
        }

        // State 5 means a vivo login is pending or awaiting verification, so a second one is not
        // started; state 6 is not checked here, so a logged-in player can start a new vivo login.
        if (UConfigs.state == 5) {
            Log.e(decrypt_string.decrypt(new int[]{54051,122,103,112,103,104}), decrypt_string.decrypt(new int[]{4793,96730,83345,91330,85484,89236,126389,99467,96731,92049,94350,99188,84916,106170,92049,91330,85484}));
            return;
        }

        try {
            // On the main thread, state is set to 5 before the vivo call so repeat login() calls
            // stop at the check above, and privacy consent is passed to vivo. The vivo login is
            // requested 1.5 seconds later, and its outcome arrives through the account callback
            // registered in initSDK.
            YDSDK.getInstance().runOnMainThread(new Runnable() {

                @Override
                public void run() {
                    UConfigs.state = 5;

                    Log.d(decrypt_string.decrypt(new int[]{38350,151,138,157,138,133}), decrypt_string.decrypt(new int[]{7409,102642,92633,94929,101538,92810,82852}));
                    //隐私合规结果回调
                    VivoUnionSDK.onPrivacyAgreed(YDSDK.getInstance().getContext());

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            VivoUnionSDK.login(YDSDK.getInstance().getContext());
                        }
                    }, 1500);
                }
            });

        } catch (Exception e) {
            // Only exceptions that escape runOnMainThread reach here; state falls back to 3
            // (inited, not logging in), and code 5 carries the message.
            UConfigs.state = 3;
            e.printStackTrace();
            YDSDK.getInstance().onResult(5, decrypt_string.decrypt(new int[]{51352,114403,104397,102825,83389,180,253,224,251,253,232,236,241,247,246,162}) + e.getMessage());
        }
    }

    /**
     * 退出接口的实现
     */
    public void exitSDK() {
        // Runs on the main thread because both branches show UI.
        YDSDK.getInstance().runOnMainThread(new Runnable() {

            @Override
            public void run() {
                // On the skip path initSdk was not called, so the channel's own dialog is used.
                if (isSkip) {
                    showChannelExitDialog(YDSDK.getInstance().getContext());
                } else {
                    Log.d(decrypt_string.decrypt(new int[]{4262,255,226,245,226,237}), decrypt_string.decrypt(new int[]{8286,109661,87414,85630,110605,110686,94628,85606,82513,82939,95165}));
                    // vivo shows its exit prompt; cancel only logs and keeps the game running,
                    // while confirm ends the process.
                    VivoUnionSDK.exit(YDSDK.getInstance().getContext(), new VivoExitCallback() {
                        @Override
                        public void onExitCancel() {
                            Log.d(decrypt_string.decrypt(new int[]{55939,218,199,208,199,200}), decrypt_string.decrypt(new int[]{11535,98009,82055,113935,97525,82743,85760}));
                        }

                        @Override
                        public void onExitConfirm() {
                            Log.d(decrypt_string.decrypt(new int[]{35831,174,179,164,179,188}), decrypt_string.decrypt(new int[]{27162,129562,80864,66594,67605,67594,80005}));
                            YDUtils.exitGameProcess(YDSDK.getInstance().getContext());
                        }
                    });
                }
            }
        });

    }

    /**
     * 支付接口的实现
     */
    public void pay(final Activity activity, final YDPayParams payParams) {
        // Checks run in order: init, login, network. Each failure reports code 11, and the first
        // two also start the missing step (init again, or the YD user login) instead of paying.
        if (!isInited()) {
            Log.e(decrypt_string.decrypt(new int[]{55547,162,191,168,191,176}), decrypt_string.decrypt(new int[]{10911,108188,90039,85936,91207,85865,120211,204,219,212,85429,96386,95060,96649}));
            UConfigs.state = 1;
            YDSDK.getInstance().onResult(11, decrypt_string.decrypt(new int[]{29213,71474,81093,76588,130872,101649,78,89,86,70967,73728,76758,73995}));
            initSDK(activity);
            return;
        }

        // State 5 (vivo signed in, verification pending) also fails here and is lowered to 4
        // before the YD login starts.
        if (!isLogined()) {
            Log.e(decrypt_string.decrypt(new int[]{55547,162,191,168,191,176}), decrypt_string.decrypt(new int[]{38691,72480,123403,127500,121339,127701,92207,123403,128276,126985,123224,116854}));
            UConfigs.state = 4;
            YDSDK.getInstance().onResult(11, decrypt_string.decrypt(new int[]{20680,79335,73232,68089,122349,110532,75232,78591,79842,75443,69533}));
            // pay returns here without building an order, so it has to be called again after the
            // login completes.
            YDUser.getInstance().login();
            return;
        }

        if (!SDKTools.isNetworkAvailable(activity)) {
            Log.e(decrypt_string.decrypt(new int[]{55547,162,191,168,191,176}), decrypt_string.decrypt(new int[]{35639,67380,130591,126488,116207,126657,95291,128102,128491,66793,125074,119861,120079}));
            YDSDK.getInstance().onResult(11, decrypt_string.decrypt(new int[]{40370,129181,119658,115843,69783,90814,123619,123758,70252,130583,115376,115594}));
            return;
        }

        // The YD order (its number, and the server's signature in the remark) goes to the vivo
        // pay, the amount in fen as the order request sends it; 10 reports a payment, 11 a failed
        // one.
        mVivoPayInfo = new VivoPayInfo.Builder()
                .setAppId(APP_ID)
                .setCpOrderNo(payParams.getOrderID())
                .setProductName(payParams.getProductName())
                .setProductDesc(payParams.getProductDesc())
                .setOrderAmount(String.valueOf(payParams.getPrice() * 100))
                .setVivoSignature(payParams.getRemark())
                .setExtUid(mOpenId)
                .setNotifyUrl(payParams.getPayNotifyUrl())
                .build();
        // Code 0 from vivo counts as success, and any other code is appended to the failure
        // message. On the skip path the extUid set above is null, since state 6 was reached
        // without a vivo login.
        VivoUnionSDK.payV2(activity, mVivoPayInfo, new VivoPayCallback() {
            @Override
            public void onVivoPayResult(int code, OrderResultInfo orderResultInfo) {
                if (code == 0) {
                    YDSDK.getInstance().onResult(10, "pay success");
                } else {
                    YDSDK.getInstance().onResult(11, "pay failed: " + code);
                }
            }
        });
    }

    /** The open id of the vivo account signed in, null before the vivo login. */
    public String getOpenId() {
        return mOpenId;
    }

    /**
     * vivo登录认证时的数据传送
     */
    private String encodeLoginResult(String userID, String userName, String authToken, boolean needCheckAuth, boolean needCheckAuthResult, int userAge) {
        // Builds a flat JSON object of six fields from the account values, the two check flags and
        // the age; a JSONException is only printed, so the returned text may hold fewer fields.
        JSONObject root = new JSONObject();
        try {

            root.put(decrypt_string.decrypt(new int[]{56035,140,147,134,141,170,135}), userID);
            root.put(decrypt_string.decrypt(new int[]{28014,15,27,26,6,58,1,5,11,0}), authToken);
            root.put(decrypt_string.decrypt(new int[]{2207,234,236,250,237,209,254,242,250}), userName);
            root.put(decrypt_string.decrypt(new int[]{60533,28,6,39,16,20,25,59,20,24,16}), needCheckAuth);
            root.put(decrypt_string.decrypt(new int[]{36860,149,143,189,152,137,144,136}), needCheckAuthResult);
            root.put(decrypt_string.decrypt(new int[]{17694,127,121,123}), userAge);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root.toString();
    }

    /**
     * State 3 or more counts as inited, so 4 (logged out), 5 and 6 all pass.
     */
    public boolean isInited() {
        return UConfigs.state >= 3;
    }

    /**
     * Only state 6 or above counts as logged in; state 5 after a vivo login does not.
     */
    public boolean isLogined() {
        return UConfigs.state >= 6;
    }

    /**
     * 查询实名认证信息，并据此进行登录验证
     */
    public void queryAntiAddiction(final Activity context) {
        // Same guard pattern as login(): when not inited, it sets state 1, reports code 62 and
        // restarts init; with no network, it reports 62 and stops.
        if (!isInited()) {
            Log.e(decrypt_string.decrypt(new int[]{61463,78,83,68,83,92}), decrypt_string.decrypt(new int[]{1626,100953,95090,89540,86615,101886,101787,90559,101816,91647,87481,91052,129366,9,30,17,90480,87111,90001,87372}));
            UConfigs.state = 1;
            YDSDK.getInstance().onResult(62, decrypt_string.decrypt(new int[]{2728,252,192,205,136,219,204,195,136,193,219,136,198,199,220,136,193,198,193,220,205,204,134}));
            initSDK(context);
            return;
        }

        if (!SDKTools.isNetworkAvailable(context)) {
            Log.e(decrypt_string.decrypt(new int[]{61463,78,83,68,83,92}), decrypt_string.decrypt(new int[]{27524,124807,73388,77850,81801,122912,122949,68705,122982,67617,79975,69234,103560,70869,71000,123994,67617,78982,79292}));
            YDSDK.getInstance().onResult(62, decrypt_string.decrypt(new int[]{42720,180,136,133,192,142,133,148,151,143,146,139,192,142,143,151,192,137,147,192,149,142,129,150,129,137,140,129,130,140,133}));
            return;
        }

        YDSDK.getInstance().runOnMainThread(new Runnable() {

            @Override
            public void run() {
                Log.d(decrypt_string.decrypt(new int[]{64220,133,152,143,152,151}), decrypt_string.decrypt(new int[]{15475,90995,91576,110704,84315,86611,109600,92141,92286,112599,112562,88982,112529,90070,94096}));
                // Asks vivo for the account's real-name status; either callback ends in
                // doLoginAuth, so the login completes whether or not the query succeeds.
                VivoUnionSDK.getRealNameInfo(context, new VivoRealNameInfoCallback() {
                    @Override
                    public void onGetRealNameInfoSucc(boolean isRealName, int age) {
                        String logTag = decrypt_string.decrypt(new int[]{7660,181,168,191,168,167});
                        Log.d(logTag, decrypt_string.decrypt(new int[]{37811,220,221,244,214,199,225,214,210,223,253,210,222,214,250,221,213,220,224,198,208,208,147,158,158,141,147,218,192,225,214,210,223,253,210,222,214,147,137,147}) + isRealName
                                + decrypt_string.decrypt(new int[]{37900,32,109,107,105,44,54,44}) + age);
                        // Code 63 is reported as soon as the query answers, before the flags are
                        // worked out.
                        YDSDK.getInstance().onResult(63, decrypt_string.decrypt(new int[]{29996,70345,130766,77490,74017,80589,70979,71484,75699}));
                        // The first flag equals isRealName, and the second is true only for a
                        // real-name account aged 18 or more. Trace: real name at 16 gives (true,
                        // false, 16), at 18 gives (true, true, 18), and not real-named at 30 gives
                        // (false, false, 30).
                        if (isRealName) {
                            //成年
                            if (age >= 18) {
                                Log.d(logTag, decrypt_string.decrypt(new int[]{37654,116872,116507,71858,71895,127238,118114,122284}));
                                loginResult = encodeLoginResult(mOpenId, mUserName, mAuthToken, true, true, age);
                            } else {
                                Log.d(logTag, decrypt_string.decrypt(new int[]{48614,124536,125419,79426,79399,121548,122870,123794,127836}));
                                loginResult = encodeLoginResult(mOpenId, mUserName, mAuthToken, true, false, age);
                            }
                        } else {
                            Log.e(logTag, decrypt_string.decrypt(new int[]{28977,77099,71195,76463,75068,129685,129776}));
                            loginResult = encodeLoginResult(mOpenId, mUserName, mAuthToken, false, false, age);
                        }
                        doLoginAuth(loginResult);
                    }

                    @Override
                    public void onGetRealNameInfoFailed() {
                        Log.e(decrypt_string.decrypt(new int[]{9801,16,13,26,13,2}), decrypt_string.decrypt(new int[]{43055,127921,130082,118730,74701,127262,75018}));
                        YDSDK.getInstance().onResult(62, decrypt_string.decrypt(new int[]{5550,94795,106060,85552,82339,88655,95681,85151,104587}));
                        // A failed query reports code 62, then encodes both flags false with age
                        // 0.
                        loginResult = encodeLoginResult(mOpenId, mUserName, mAuthToken, false, false, 0);
                        doLoginAuth(loginResult);
                    }
                });
            }
        });
    }

    /**
     * 登录验证：不走服务器验证时直接置为已登录
     */
    private void doLoginAuth(String result) {
        // While this flag is true, the JSON argument is ignored and state goes straight to 6,
        // which is what lets isLogined() and pay() pass. Otherwise the JSON goes to
        // YDSDK.onLoginResult and the state is left as is here.
        if (YDRH_NO_SERVER_AUTH) {
            UConfigs.state = 6;
            return;
        }
        YDSDK.getInstance().onLoginResult(result);
    }

    /**
     * 进入论坛接口
     */
    public void customInterface(String params, String callBackFuncName, CustomListener customListener) {
        // Only one string value, compared ignoring case, opens the vivo forum; other values do
        // nothing. params must be non-null because equalsIgnoreCase is called on it.
        if (params.equalsIgnoreCase(decrypt_string.decrypt(new int[]{35542,185,166,179,184,144,185,164,163,187}))) {
            VivoUnionSDK.jumpTo(VivoConstants.JumpType.FORUM);
        }
    }

    /**
     * 显示渠道退出确认对话框
     */
    private void showChannelExitDialog(final Activity activity) {
        // A finishing or destroyed activity cannot host a dialog, so nothing is shown.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(activity);
        // The layout and view ids are looked up by name at run time through ResourceHelper rather
        // than through generated constants.
        View view = inflater.inflate(ResourceHelper.getIdentifier(activity, decrypt_string.decrypt(new int[]{58845,143,243,177,188,164,178,168,169,243,164,185,130,185,180,188,177,178,186,130,190,168,174,169,178,176})), null);
        Button bt_continue = (Button) view.findViewById(ResourceHelper.getIdentifier(activity, decrypt_string.decrypt(new int[]{61891,167,170,162,175,172,164,156,161,182,183,183,172,173,156,179,172,176,170,183,170,181,166}), decrypt_string.decrypt(new int[]{24573,148,153})));
        TextView exitText = (TextView) view.findViewById(ResourceHelper.getIdentifier(activity, decrypt_string.decrypt(new int[]{2414,10,7,15,2,1,9,49,12,27,26,26,1,0,49,0,11,9,15,26,7,24,11}), decrypt_string.decrypt(new int[]{24573,148,153})));
        // The dialog is built on YDSDK's activity, while the guard above and the exit call use the
        // activity argument.
        final NativeDialog exitDialog = new NativeDialog(YDSDK.getInstance().getContext(), (ViewGroup) view);
        bt_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 继续游戏
                exitDialog.dismiss();
            }
        });
        // Tapping the exit text closes the dialog first, then ends the game process.
        exitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
                YDUtils.exitGameProcess(activity);
            }
        });

        exitDialog.show();
    }


}
