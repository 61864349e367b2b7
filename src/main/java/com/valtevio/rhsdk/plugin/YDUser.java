/*
 * Routes the game's account operations through one shared instance to an IUser plugin, which init
 * obtains from PluginFactory with id 1. The login, switch, account-center, logout and exit-on-exit
 * paths first ask YDSDK.isUserSupport whether the channel handles the operation. Depending on the
 * method, they then fall back to local behaviour (a test login dialog, direct result codes to
 * YDSDK, or ending the process) or return without doing anything. Login also reads the shared
 * UConfigs.loginErrorNum and UConfigs.state: once the counter passes 3 it shows a warning dialog
 * instead of logging in, and it asks for confirmation first when state is 5. userPlugin stays null
 * until init runs, so the delegating methods only log, return or fall back before that.
 */
package com.valtevio.rhsdk.plugin;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.common.decrypt_string;
import com.valtevio.rhsdk.CustomListener;
import com.valtevio.rhsdk.IUser;
import com.valtevio.rhsdk.PluginFactory;
import com.valtevio.rhsdk.UserExtraData;
import com.valtevio.rhsdk.YDLogger;
import com.valtevio.rhsdk.YDSDK;
import com.valtevio.rhsdk.bean.UConfigs;
import com.valtevio.rhsdk.utils.ResourceHelper;
import com.valtevio.rhsdk.utils.YDUtils;

public class YDUser {
    /**
     * Created on the first getInstance call and returned on every later one; the private
     * constructor leaves getInstance as the only creator.
     */
    private static YDUser instance;
    /**
     * Set only by init; every method that delegates checks it for null before using it.
     */
    private IUser userPlugin;

    private YDUser() {

    }

    /**
     * 初始化用户插件
     */
    public void init() {
        // The cast assumes the factory returns an IUser for id 1; any other type throws
        // ClassCastException here. Calling init again replaces the plugin that every later call
        // uses.
        userPlugin = (IUser) PluginFactory.getInstance().initPlugin(1);
    }

    public static YDUser getInstance() {
        if (instance == null) {
            instance = new YDUser();
        }
        return instance;
    }

    /**
     * 判断当前渠道是否支持该方法
     */
    public boolean isSupport(String pMethod) {
        // With no plugin, nothing counts as supported. exitGameOnExits depends on this through
        // isUserSupport to choose its local exit path.
        if (userPlugin == null) {
            return false;
        }
        return userPlugin.isSupportMethod(pMethod);
    }

    /**
     * 登陆操作
     */
    public void login() {
        // Prepared before the try so the null-plugin branch below can both log it and pass it to
        // YDSDK.onResult with code 5.
        String tip_login_fail = decrypt_string.decrypt(new int[]{20767, 75620, 69194, 67630, 121914, 51, 106, 108, 122, 109, 79, 115, 106, 120, 118, 113, 73509, 76645});
        try {
            YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{23111, 43, 40, 32, 46, 41, 81918, 79506, 119532, 4, 23, 120388, 77679}));

            // Test path: the local dialog replaces the plugin only when the channel lacks login
            // support and YDSDK is in test mode. Passing false makes the confirm button report the
            // typed user id rather than a fixed pair. Without test mode the code goes on to the
            // plugin checks below.
            if (!YDSDK.getInstance().isUserSupport(decrypt_string.decrypt(new int[]{13732, 200, 203, 195, 205, 202})) && YDSDK.getInstance().isIsTest()) {
                doTestLogin(false);
                return;
            }
            // Reached when init has not run or the factory returned null; the caller is told
            // through result code 5 instead of getting no answer.
            if (userPlugin == null) {
                YDLogger.getInstance().t(tip_login_fail);
                YDSDK.getInstance().onResult(5, tip_login_fail);
                return;
            }
            //登录错误大于3次停止登录
            if (UConfigs.loginErrorNum <= 3) {
                YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{7972, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 125, 96, 113, 87, 65, 86, 4, 72, 75, 67, 77, 74, 12, 13, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9}));
                // State 5 needs the user's consent before a new login. The plugin login runs only
                // from the dialog's onSuccess, and the return below keeps the direct login at the
                // end of this block from also running.
                if (UConfigs.state == 5) {
                    String notifyStr = decrypt_string.decrypt(new int[]{28073, 66432, 128001, 69241, 70803});
                    String msg = decrypt_string.decrypt(new int[]{18060, 119180, 117079, 118464, 75948, 120543, 71836, 71035, 78071, 72153, 74945, 116337, 117079, 71657, 75956, 74883});
                    String confirmMsg = decrypt_string.decrypt(new int[]{33803, 127600, 121694});
                    YDUtils.showWarnDialog(notifyStr, msg, confirmMsg, true, new YDUtils.DialogListener() {
                        @Override
                        public void onSuccess() {
                            try {
                                // State moves from 5 to 4 before the plugin call, so a repeated
                                // login() no longer lands in this confirmation branch.
                                // isHWNewLogin is also raised for whatever reads it later.
                                UConfigs.state = 4;
                                UConfigs.isHWNewLogin = true;
                                userPlugin.login();
                            } catch (Exception e) {
                                // Exceptions thrown by the plugin inside the dialog callback are
                                // printed here and go no further; this callback reports no result
                                // code itself.
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure() {
                            // 用户不继续
                        }
                    });
                    return;
                }
                // Normal path: the counter is within range and state is not 5, so the plugin login
                // starts immediately.
                userPlugin.login();
            } else {
                //登录错误大于3次停止登录
                YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{34927, 120662, 121237, 130580, 120634, 120685, 120407, 125887, 127317, 122921}));
                // The two dialogs differ only in which texts isOverseas selects. Neither changes
                // loginErrorNum or calls the plugin, so each later login() call lands here again
                // while the counter stays above 3.
                if (YDUtils.isOverseas()) {
                    YDUtils.showWarnDialog(decrypt_string.decrypt(new int[]{52045, 8, 63, 63, 34, 63}), decrypt_string.decrypt(new int[]{7172, 93, 107, 113, 36, 108, 101, 114, 97, 36, 98, 101, 109, 104, 97, 96, 36, 112, 107, 36, 104, 107, 99, 36, 109, 106, 36, 105, 113, 104, 112, 109, 116, 104, 97, 36, 112, 109, 105, 97, 119, 40, 36, 116, 104, 97, 101, 119, 97, 36, 103, 108, 97, 103, 111, 36, 112, 108, 97, 36, 106, 97, 112, 115, 107, 118, 111, 36, 97, 106, 114, 109, 118, 107, 106, 105, 97, 106, 112, 36, 101, 106, 96, 36, 97, 124, 109, 112, 36, 112, 108, 97, 36, 99, 101, 105, 97, 36, 101, 106, 96, 36, 112, 118, 125, 36, 101, 99, 101, 109, 106, 42}), decrypt_string.decrypt(new int[]{39771, 30, 3, 18, 15}), true);
                } else {

                    YDUtils.showWarnDialog(decrypt_string.decrypt(new int[]{32378, 67585, 74031, 74104, 73794}), decrypt_string.decrypt(new int[]{26373, 67501, 79958, 79176, 81439, 68644, 70014, 79952, 81460, 125472, 104457, 126194, 69573, 65760, 71764, 72153, 70826, 81798, 80243, 128773, 79615, 67901, 66826, 78603, 128712, 126160, 87815}), decrypt_string.decrypt(new int[]{24979, 127379, 77929, 69547, 66460}), true);
                }
            }
        } catch (Exception e) {
            // Covers the test path, the null check and both dialog set-ups. Any exception is
            // printed and dropped, and the caller receives no result code for it.
            e.printStackTrace();
        }
    }

    /**
     * Variant that passes extendStr to the plugin's loginCustom. Unlike login(), a null plugin
     * returns without reporting a result, there is no state-5 confirmation, and with no try/catch,
     * exceptions from the plugin or the dialogs reach the caller.
     */
    public void login(String extendStr) {
        YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{5226, 6, 5, 13, 3, 4, 66, 57, 30, 24, 3, 4, 13, 74, 9, 31, 25, 30, 5, 7, 46, 11, 30, 11, 67, 94675, 96447, 105665, 41, 58, 104553, 90434}));
        if (!YDSDK.getInstance().isUserSupport(decrypt_string.decrypt(new int[]{24045, 129, 130, 138, 132, 131})) && YDSDK.getInstance().isIsTest()) {
            doTestLogin(false);
            return;
        }
        if (userPlugin == null) {
            return;
        }

        // Same counter rule as login(): 0 through 3 proceed, anything above shows the warning
        // dialog.
        if (UConfigs.loginErrorNum <= 3) {
            YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{28133, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200, 188, 161, 176, 150, 128, 151, 197, 137, 138, 130, 140, 139, 205, 182, 145, 151, 140, 139, 130, 197, 134, 144, 150, 145, 138, 136, 161, 132, 145, 132, 204, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200}));
            userPlugin.loginCustom(extendStr);
        } else {
            //登录错误大于3次停止登录
            YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{57841, 114376, 110603, 104330, 114340, 114419, 114633, 98849, 104651, 100791}));
            if (YDUtils.isOverseas()) {
                YDUtils.showWarnDialog(decrypt_string.decrypt(new int[]{61019, 30, 41, 41, 52, 41}), decrypt_string.decrypt(new int[]{47444, 13, 59, 33, 116, 60, 53, 34, 49, 116, 50, 53, 61, 56, 49, 48, 116, 32, 59, 116, 56, 59, 51, 116, 61, 58, 116, 57, 33, 56, 32, 61, 36, 56, 49, 116, 32, 61, 57, 49, 39, 120, 116, 36, 56, 49, 53, 39, 49, 116, 55, 60, 49, 55, 63, 116, 32, 60, 49, 116, 58, 49, 32, 35, 59, 38, 63, 116, 49, 58, 34, 61, 38, 59, 58, 57, 49, 58, 32, 116, 53, 58, 48, 116, 49, 44, 61, 32, 116, 32, 60, 49, 116, 51, 53, 57, 49, 116, 53, 58, 48, 116, 32, 38, 45, 116, 53, 51, 53, 61, 58, 122}), decrypt_string.decrypt(new int[]{20473, 188, 161, 176, 173}), true);
            } else {
                YDUtils.showWarnDialog(decrypt_string.decrypt(new int[]{59163, 102752, 112718, 112665, 112931}), decrypt_string.decrypt(new int[]{48122, 121682, 124073, 125367, 123616, 119003, 118145, 124079, 123595, 79583, 83190, 77837, 119610, 121887, 115883, 116006, 116821, 123769, 124300, 76794, 125440, 120258, 121333, 126964, 76343, 77871, 101368}), decrypt_string.decrypt(new int[]{21963, 116171, 66609, 80883, 79812}), true);
            }
        }
    }

    /**
     * 测试登录界面
     */
    private void doTestLogin(boolean isSup) {
        // Both the EditText and the AlertDialog need the context. Without one the method returns,
        // no dialog appears and no login result is reported.
        if (YDSDK.getInstance().getContext() == null) {
            return;
        }
        YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{23523, 206, 206, 206, 206, 206, 206, 206, 206, 206, 206, 206, 78274, 80188, 150, 144, 134, 145, 195, 143, 140, 132, 138, 141, 203, 176, 151, 145, 138, 141, 132, 195, 128, 150, 144, 151, 140, 142, 167, 130, 151, 130, 202, 206, 206, 206, 206, 206, 206, 206, 206, 206, 206, 206}));
        // final so the positive-button listener can read the field when it is clicked, after
        // doTestLogin has already returned.
        final EditText mEditText = new EditText(YDSDK.getInstance().getContext());
        // Pre-filled, so confirming without typing still submits a non-empty id.
        mEditText.setText(decrypt_string.decrypt(new int[]{13293, 153, 136, 158, 153, 185, 130, 134, 136, 131, 216, 217}));

        AlertDialog.Builder builder = new AlertDialog.Builder(YDSDK.getInstance().getContext());
        builder.setTitle(decrypt_string.decrypt(new int[]{38601, 123058, 117148}));
        builder.setMessage(decrypt_string.decrypt(new int[]{60414, 90121, 91245, 113307, 91864, 112649}));
        builder.setView(mEditText);
        builder.setCancelable(true); //点击对话框以外的区域是否让对话框消失
        // Copied into a final local so the anonymous listener can capture the flag.
        final boolean isOutLandTourists = isSup;
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Trimmed, so a field of "  abc " reports "abc", and a field holding only spaces
                // reports an empty id.
                String userId = mEditText.getText().toString()
                        .trim();
                // With isSup true, a fixed pair of strings is reported instead of the typed id.
                // Both login methods pass false, so from them this branch is never taken.
                if (isOutLandTourists) {
                    YDSDK.getInstance().onLoginResult(decrypt_string.decrypt(new int[]{7743}), decrypt_string.decrypt(new int[]{45482, 229, 252, 239, 248, 249, 239, 235, 249, 245, 254, 229, 255, 248, 227, 249, 254, 249}));
                } else {
                    YDSDK.getInstance().onLoginResult(userId);
                }
                // The static flag is set after the result callback on both branches, and only from
                // the positive button, never from the neutral one.
                YDSDK.isLogin = true;
                dialog.dismiss();
            }
        };
        // 设置确定按钮
        builder.setPositiveButton(decrypt_string.decrypt(new int[]{60777, 103687, 112371}), onClickListener);

        // The neutral button logs and reports the same text with result code 5. That is the code
        // login() uses when the plugin is missing, so both cases look alike to the result
        // receiver.
        DialogInterface.OnClickListener neutralOnClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{18809, 74584, 76710, 81666, 71212, 69704, 115804}));
                YDSDK.getInstance().onResult(5, decrypt_string.decrypt(new int[]{18809, 74584, 76710, 81666, 71212, 69704, 115804}));
                dialog.dismiss();
            }
        };
        builder.setNeutralButton(decrypt_string.decrypt(new int[]{17431, 71617, 76191}), neutralOnClickListener);
        // doTestLogin returns as soon as the dialog is shown; the login result arrives later from
        // a button handler. Because the dialog is cancelable and no cancel listener is set,
        // dismissing it with back or an outside touch reports nothing.
        builder.show();
    }

    /**
     * If the channel lacks switch support, the switch is handled locally and the plugin is never
     * consulted, even when it is present.
     */
    public void switchLogin() {
        YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{26509, 254, 250, 228, 249, 238, 229, 193, 226, 234, 228, 227, 66100, 68440, 126758, 206, 221, 125838, 70309}));
        if (!YDSDK.getInstance().isUserSupport(decrypt_string.decrypt(new int[]{64785, 98, 102, 120, 101, 114, 121, 93, 126, 118, 120, 127}))) {
            // Order in the fallback: state becomes 4, then YDSDK.onSwitchAccount runs, then result
            // code 8 is reported.
            UConfigs.state = 4;
            YDSDK.getInstance().onSwitchAccount();
            YDSDK.getInstance().onResult(8, decrypt_string.decrypt(new int[]{26015, 79768, 67325, 125113, 79464, 67471, 79616}));
            return;
        }
        // Supported by the channel but no plugin: returns with no callback of any kind.
        if (userPlugin == null) {
            return;
        }
        YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{43085, 96, 96, 96, 96, 96, 96, 96, 96, 96, 96, 96, 20, 9, 24, 62, 40, 63, 109, 62, 58, 36, 57, 46, 37, 1, 34, 42, 36, 35, 101, 100, 96, 96, 96, 96, 96, 96, 96, 96, 96, 96, 96}));
        userPlugin.switchLogin();
    }

    /**
     * 帐号中心
     */
    public void showAccountCenter() {
        YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{54801, 98, 121, 126, 102, 80, 114, 114, 126, 100, 127, 101, 82, 116, 127, 101, 116, 99, 111528, 113348, 89786, 82, 65, 88594, 107321}));
        // Unlike switchLogin and logout, there is no local fallback; an unsupported channel simply
        // gets no account center.
        if (!YDSDK.getInstance().isUserSupport(decrypt_string.decrypt(new int[]{5, 118, 109, 106, 114, 68, 102, 102, 106, 112, 107, 113, 70, 96, 107, 113, 96, 119}))) {
            return;
        }
        if (userPlugin == null) {
            return;
        }
        YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{48341, 248, 248, 248, 248, 248, 248, 248, 248, 248, 248, 248, 140, 145, 128, 166, 176, 167, 245, 166, 189, 186, 162, 148, 182, 182, 186, 160, 187, 161, 150, 176, 187, 161, 176, 167, 253, 252, 248, 248, 248, 248, 248, 248, 248, 248, 248, 248, 248}));
        userPlugin.showAccountCenter();
    }

    public void logout() {
        YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{32138, 230, 229, 237, 229, 255, 254, 71731, 69983, 128289, 201, 218, 127369, 67746}));
        // Local logout when the channel lacks support: state 4, then result code 8 (the same code
        // the switch fallback uses), then onLogout. Here the result is reported before the logout
        // callback, while switchLogin reports it after onSwitchAccount.
        if (!YDSDK.getInstance().isUserSupport(decrypt_string.decrypt(new int[]{65144, 20, 23, 31, 23, 13, 12}))) {
            UConfigs.state = 4;
            YDSDK.getInstance().onResult(8, decrypt_string.decrypt(new int[]{27473, 73002, 80555, 67905, 80334}));
            YDSDK.getInstance().onLogout();
            return;
        }
        if (userPlugin == null) {
            return;
        }
        YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{35686, 75, 75, 75, 75, 75, 75, 75, 75, 75, 75, 75, 63, 34, 51, 21, 3, 20, 70, 10, 9, 1, 9, 19, 18, 78, 79, 75, 75, 75, 75, 75, 75, 75, 75, 75, 75, 75}));
        userPlugin.logout();
    }

    /**
     * The method acts only when YDSDK reports support for the named method. A second check then
     * asks the plugin itself; a null or non-supporting plugin leads to the local quit path.
     */
    public void exitGameOnExits() {
        String exitGameOnExit = decrypt_string.decrypt(new int[]{5696, 37, 56, 41, 52, 7, 33, 45, 37, 15, 46, 5, 56, 41, 52});
        if (YDSDK.getInstance().isUserSupport(exitGameOnExit)) {
            YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{34043, 214, 214, 214, 214, 214, 214, 214, 214, 214, 214, 214, 162, 191, 174, 136, 158, 137, 219, 158, 131, 146, 143, 188, 154, 150, 158, 180, 149, 190, 131, 146, 143, 136, 211, 210, 214, 214, 214, 214, 214, 214, 214, 214, 214, 214, 214}));
            try {
                if (this.isUserSupport(exitGameOnExit)) {
                    userPlugin.exitGameOnExit();
                } else {
                    // The sure-quit result is reported first, then YDUtils ends the process with
                    // the SDK context, so the callback runs before the exit.
                    YDSDK.getInstance().onSureQuitResult();
                    YDUtils.exitGameProcess(YDSDK.getInstance().getContext());
                }
            } catch (Exception e) {
                // Exceptions from the plugin or the exit call are printed and logged with their
                // message; no result code is sent to YDSDK.
                e.printStackTrace();
                YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{7494, 107, 107, 86860, 98275, 96310, 97832, 100447, 104105, 124, 107, 107, 76}) + e.getMessage());
            }
        }
    }

    /**
     * extraData must not be null: the log line before the try calls getDataType, so a null
     * argument throws out of this method instead of reaching the catch below.
     */
    public void submitExtraData(final UserExtraData extraData) {
        YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{64536, 107, 109, 122, 117, 113, 108, 93, 96, 108, 106, 121, 92, 121, 108, 121, 104865, 102605, 95411, 91, 72, 94235, 100656, 52, 94235, 100656, 104942, 105250, 124, 121, 108, 121, 76, 97, 104, 125, 34}) + extraData.getDataType());
        try {
            // Type 4 only adds an info log; delegation below is the same for every type.
            if (extraData.getDataType() == 4) {
                YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{34668, 57, 60, 40, 45, 56, 41, 76, 63, 57, 47, 76, 66, 56, 53, 60, 41, 51, 32, 41, 58, 41, 32, 51, 57, 60, 66}));
            }
            if (userPlugin != null) {
                // The plugin receives the same object; any exception it throws is caught below and
                // logged with its message only.
                userPlugin.submitExtraData(extraData);
            } else {
                // Without a plugin the data is not submitted anywhere; it is only logged and, for
                // types 1 to 5, shown as an on-screen tip through printLog.
                YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{33994, 126727, 120783, 67785, 127458, 123322, 124836, 117440, 117738, 124783, 120617}));
                printLog(extraData);
            }
        } catch (Exception e) {
            YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{63293, 16, 16, 112951, 103832, 102989, 103507, 90660, 97490, 7, 16, 16, 55}) + e.getMessage());
        }
    }

    /**
     * Types 1 to 5 each log a line and queue a tip on the main thread through runOnMainThread,
     * built from a prefix plus extraData.toString(). Any other type only logs. After the switch,
     * each getter on the data is logged regardless of type.
     */
    private void printLog(final UserExtraData extraData) {
        switch (extraData.getDataType()) {
            case 1:
                YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{23645, 117844, 81588, 80720, 69372, 68149, 80299, 70231, 70525, 80173, 81715}));
                // extraData is final so the Runnable can read it later. The tip shows the object's
                // contents at the moment the Runnable runs, not when it was posted.
                YDSDK.getInstance().runOnMainThread(new Runnable() {

                    @Override
                    public void run() {
                        ResourceHelper.showTipStr(YDSDK.getInstance().getContext(), decrypt_string.decrypt(new int[]{9701, 112108, 83724, 82664, 96068, 95117, 81939, 83509, 92993, 86221, 83922, 92676, 83338, 223, 239}) + extraData.toString());
                    }
                });
                break;
            case 2:
                YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{55586, 101177, 100312, 86256, 88912, 113876, 104232, 103938, 113746, 113228}));
                YDSDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        ResourceHelper.showTipStr(YDSDK.getInstance().getContext(), decrypt_string.decrypt(new int[]{29535, 74052, 77221, 129677, 127277, 71337, 69775, 81403, 67191, 69992, 81086, 70448, 101, 85}) + extraData.toString());
                    }
                });
                break;
            case 3:
                YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{47972, 79039, 125441, 120156, 121195, 122514, 128366, 128068, 122388, 120842}));
                YDSDK.getInstance().runOnMainThread(new Runnable() {

                    @Override
                    public void run() {
                        ResourceHelper.showTipStr(YDSDK.getInstance().getContext(), decrypt_string.decrypt(new int[]{46628, 80383, 124737, 120860, 119851, 119762, 120308, 129152, 115468, 119827, 129477, 120395, 30, 46}) + extraData.toString());
                    }
                });
                break;
            case 4:
                YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{24926, 125068, 123692, 78361, 73721, 66728, 77652, 77438, 66606, 66096}));
                YDSDK.getInstance().runOnMainThread(new Runnable() {

                    @Override
                    public void run() {
                        ResourceHelper.showTipStr(YDSDK.getInstance().getContext(), decrypt_string.decrypt(new int[]{19090, 115520, 116960, 72149, 78901, 77668, 76098, 66614, 81850, 75941, 66931, 76541, 168, 152}) + extraData.toString());
                    }
                });
                break;
            case 5:
                YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{20768, 114976, 65754, 81688, 78639, 79062, 73514, 73216, 78928, 78414}));
                YDSDK.getInstance().runOnMainThread(new Runnable() {

                    @Override
                    public void run() {
                        ResourceHelper.showTipStr(YDSDK.getInstance().getContext(), decrypt_string.decrypt(new int[]{7138, 101346, 84504, 95706, 96749, 97812, 96306, 87366, 93898, 96725, 87043, 97165, 216, 232}) + extraData.toString());
                    }
                });
                break;
            default:
                YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{7047, 84721, 81924, 97090, 84530, 97905, 87437, 87207, 98039, 96489}));
                // Unknown types, such as 0 or 6, skip the tip but still reach the field dump
                // below.
                break;
        }
        // Runs on the calling thread right after the tip was only queued, so these log lines can
        // appear before the tip is shown.
        YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{32067, 105, 105, 105, 105, 22, 48, 38, 49, 6, 59, 55, 49, 34, 7, 34, 55, 34, 99, 19, 49, 42, 45, 55, 99, 1, 38, 36, 42, 45, 105, 105, 105, 105}));
        YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{36460, 40, 13, 24, 13, 56, 21, 28, 9, 81}) + extraData.getDataType());
        YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{36764, 207, 249, 238, 234, 249, 238, 213, 216, 161}) + extraData.getServerID());
        YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{34553, 170, 156, 139, 143, 156, 139, 183, 152, 148, 156, 196}) + extraData.getServerName());
        YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{12950, 196, 249, 250, 243, 223, 210, 171}) + extraData.getRoleID());
        YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{48090, 136, 181, 182, 191, 148, 187, 183, 191, 231}) + extraData.getRoleName());
        YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{21461, 135, 186, 185, 176, 153, 176, 163, 176, 185, 232}) + extraData.getRoleLevel());
        YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{47283, 254, 220, 221, 214, 202, 253, 198, 222, 142}) + extraData.getMoneyNum());
        YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{53282, 112, 77, 78, 71, 101, 67, 79, 71, 108, 67, 79, 71, 31}) + extraData.getRoleGameName());
        YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{35979, 238, 243, 255, 249, 234, 207, 234, 255, 238, 182}) + extraData.getExtraDate());
        YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{26264, 215, 236, 240, 253, 234, 235, 165}) + extraData.getOthers());
        YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{37737, 46, 8, 4, 12, 39, 8, 4, 12, 84}) + extraData.getGameName());
        YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{9134, 220, 193, 194, 203, 237, 220, 203, 207, 218, 203, 250, 199, 195, 203, 147}) + extraData.getRoleCreateTime());
        YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{42478, 156, 129, 130, 139, 162, 139, 152, 139, 130, 187, 158, 186, 135, 131, 139, 211}) + extraData.getRoleLevelUpTime());
        YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{59373, 199, 199, 199, 199, 184, 158, 136, 159, 168, 149, 153, 159, 140, 169, 140, 153, 140, 205, 189, 159, 132, 131, 153, 205, 168, 131, 137, 199, 199, 199, 199}));
    }

    /**
     * 调用渠道的退出接口
     */
    public void exit() {
        // Only delegates; there is no YDSDK support check. With no plugin it logs at debug level
        // and reports nothing.
        YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{17237, 48, 45, 60, 33, 75500, 77696, 117758, 22, 5, 118614, 79485}));
        if (userPlugin == null) {
            YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{39051, 254, 248, 238, 249, 219, 231, 254, 236, 226, 229, 120497, 123633}));
        } else {
            YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{55297, 44, 44, 44, 44, 44, 44, 44, 44, 44, 44, 44, 88, 69, 84, 114, 100, 115, 33, 100, 121, 104, 117, 41, 40, 44, 44, 44, 44, 44, 44, 44, 44, 44, 44, 44}));
            userPlugin.exit();
        }
    }

    /**
     * 自定义接口方法
     *
     * @param pMethod 方法名
     * @param pParam  参数字符串
     * @param pLis    接口回调监听
     */
    public void customInterface(String pMethod, String pParam, CustomListener pLis) {
        // pLis goes to the plugin unchanged. With a null plugin it is never invoked from here, so
        // the caller gets no callback at all.
        YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{5005, 238, 248, 254, 249, 226, 224, 196, 227, 249, 232, 255, 235, 236, 238, 232, 95796, 98136, 105254, 206, 221, 106382, 91813, 161, 224, 232, 249, 229, 226, 233, 195, 236, 224, 232, 183}) + pMethod);
        if (userPlugin == null) {
            YDLogger.getInstance().d(decrypt_string.decrypt(new int[]{17430, 99, 101, 115, 100, 70, 122, 99, 113, 127, 120, 68140, 81516}));
        } else {
            YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{65241, 244, 244, 244, 244, 244, 244, 244, 244, 244, 244, 244, 128, 157, 140, 170, 188, 171, 249, 186, 172, 170, 173, 182, 180, 144, 183, 173, 188, 171, 191, 184, 186, 188, 241, 240, 244, 244, 244, 244, 244, 244, 244, 244, 244, 244, 244}));
            userPlugin.customInterface(pMethod, pParam, pLis);
        }
    }

    /**
     * 调用渠道的实名认证接口
     */
    public void realNameRegister() {
        YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{48248, 10, 29, 25, 20, 54, 25, 21, 29, 42, 29, 31, 17, 11, 12, 29, 10, 121281, 118957, 79059, 59, 40, 77947, 117072}));
        // Returns silently without a plugin, and no YDSDK support check is made first; the plugin
        // decides what an unsupported channel does.
        if (userPlugin == null) {
            return;
        }
        userPlugin.realNameRegister();
    }

    /**
     * 调用渠道的防沉迷查询接口
     */
    public void queryAntiAddiction() {
        YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{42522, 107, 111, 127, 104, 99, 91, 116, 110, 115, 91, 126, 126, 115, 121, 110, 115, 117, 116, 115619, 117455, 77489, 89, 74, 76313, 119602}));
        // Same pattern as realNameRegister: there is no result code for a missing plugin.
        if (userPlugin == null) {
            return;
        }
        userPlugin.queryAntiAddiction();
    }

    public void thirdAccountBind(String pCode, String pUserId) {
        YDLogger.getInstance().t(decrypt_string.decrypt(new int[]{59328, 180, 168, 169, 178, 164, 129, 163, 163, 175, 181, 174, 180, 130, 169, 174, 164, 98937, 101141, 94059, 131, 144, 93123, 103144}));
        // pCode and pUserId are passed through unchecked; a null plugin drops the request without
        // a callback.
        if (userPlugin == null) {
            return;
        }
        userPlugin.thirdAccountBind(pCode, pUserId);
    }

    /**
     * Calls through getInstance() rather than this, which is the same object because the private
     * constructor leaves getInstance as the only creator. The answer therefore comes from the
     * plugin's isSupportMethod, and is false with no plugin, not from YDSDK.isUserSupport.
     */
    public boolean isUserSupport(String pMethod) {
        return getInstance().isSupport(pMethod);
    }

}
