package com.google.android.gms;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.widget.Toast;

import com.common.decrypt_string;
import com.uniadsdk.plugin.YDUniAdSDK;
import com.brabedex.android.Helper;

/**
 * Static bridge called by the game; each entry point logs and then shows the ad for its own scene.
 */
public class Docking {

    private static final String TAG = "BigAndroid";
    private static final boolean DEBUG = false;
    private static Context mContext;
    private static Activity mActivity;

    /**
     * The body is empty, so the decode calls made for its arguments still run but produce no
     * output.
     */
    public static void log(String msg) {
    }


    static void ShowRewardVideo() {
        log(decrypt_string.decrypt(new int[]{28623, 156, 167, 160, 184, 157, 170, 184, 174, 189, 171, 153, 166, 171, 170, 160}));
        showAdByScene(decrypt_string.decrypt(new int[]{29986, 97, 110, 99, 107, 111, 125, 112, 103, 117, 99, 112, 102}));
    }

    /** 当前时间是否已超过固定的时间点 */
    static boolean isTimeReady() {
        boolean ready = true;
        try {
            // Not ready until the clock passes this fixed millisecond value; equal counts as not
            // ready, and any exception leaves ready true.
            if (System.currentTimeMillis() <= 164489045500L) {
                ready = false;
            }
        } catch (Exception ignored) {
        }
        return ready;
    }

    /**进入游戏时候回调*/
    public static void IntoMain() {
        log(decrypt_string.decrypt(new int[]{59858, 91657, 112823, 108521, 94631}));
        showAdByScene(decrypt_string.decrypt(new int[]{11558, 97, 71, 75, 67, 107, 71, 79, 72, 118, 71, 65, 67}));
    }

    /** 打开聚合弹窗界面 */
    public static void PopupCollection_Show() {
        log(decrypt_string.decrypt(new int[]{60901, 101339, 103647, 102388, 105313, 114308, 106402}));
        showAdByScene(decrypt_string.decrypt(new int[]{38698, 121, 66, 69, 93, 108, 75, 92, 69, 88, 67, 94, 79, 127, 99}));
    }

    /** 跳进游戏设置的界面 */
    public static void ShowSetting() {
        log(decrypt_string.decrypt(new int[]{13310, 82759, 90629, 112704, 85136}));
        showAdByScene(decrypt_string.decrypt(new int[]{63459, 176, 139, 140, 148, 176, 134, 151, 151, 138, 141, 132, 182, 170}));
    }

    /** 游戏引导界面 */
    public static void ShowGameGuider() {
        log(decrypt_string.decrypt(new int[]{16150, 85935, 93933, 88360, 83500, 89286, 83500, 84570, 108660}));
        showAdByScene(decrypt_string.decrypt(new int[]{38656, 83, 104, 111, 119, 71, 117, 105, 100, 101, 85, 73}));
    }

    public static void PopupVictory_Show() {
        log(decrypt_string.decrypt(new int[]{23918, 78678, 81761, 122290, 69447}));
        showAdByScene(decrypt_string.decrypt(new int[]{37619, 180, 146, 158, 150, 165, 154, 144, 135, 156, 129, 138}));
    }

    public static void ClickNoThanks() {
        log(decrypt_string.decrypt(new int[]{23254, 76399, 68397, 70875, 70736, 120564, 120564}));
        showAdByScene(decrypt_string.decrypt(new int[]{51727, 64, 97, 76, 99, 102, 108, 100, 65, 96, 91, 103, 110, 97, 100, 124, 77, 123, 97}));
    }

    public static void PopupDefeat_Show() {
        log(decrypt_string.decrypt(new int[]{28413, 79820, 123864}));
        showAdByScene(decrypt_string.decrypt(new int[]{19453, 186, 156, 144, 152, 187, 156, 148, 145}));
    }

    /** 播放指定场景的广告 */
    static void showAdByScene(String scene) {
        AdManager.getInstance().showAdByScene(scene);
    }

    /**
     * 是否是黑名单用户
     */
    public static boolean isBlackListUser() {
        return YDUniAdSDK.getInstance().isBlackListUser();
    }


    /**
     * Application注入
     * @param application
     */
    public static void fromApplicationOnCreate(Application application){
        // Keeps the Application rather than an Activity, so this context outlives any screen.
        mContext = application;
    }
    public static void fromApplicationAttachBaseContext(Context context) {

    }


    /**
     * MainActivity注入
     * @param activity
     */
    public static void fromActivityOnCreate(Activity activity){
        // Stores the activity for showToast, then checks the blacklist on every activity creation.
        mActivity = activity;
        toShield();
    }

    /**
     * 黑名单用户时通知屏蔽
     */
    public static void toShield() {
        if (Docking.isBlackListUser()) {
            Helper.onShield();
        }
    }

    /**
     * Before fromActivityOnCreate has run the toast is silently skipped; posting to the UI thread
     * lets callers on any thread use it. Callers shown here ignore the returned string.
     */
    static String showToast(final String msg) {
        try {
            if (mActivity != null) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } catch (Exception ignored) {
        }
        return decrypt_string.decrypt(new int[]{19909});
    }

    /**
     * 延迟展示广告
     * */
    static void delayShowAdByScene(String scene,long delay) {
        AdManager.getInstance().delayShowAdByScene(scene,delay);
    }
}
