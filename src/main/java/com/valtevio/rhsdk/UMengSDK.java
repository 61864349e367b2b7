/*
 * Wraps UMeng analytics for the SDK layer. parseSDKParams reads a debug flag, an app key and a
 * channel from SDKParams. initSDK starts UMeng only when YDSDK reports the policy grant, then
 * registers activity callbacks. Sign-in and sign-out events are forwarded to MobclickAgent. The
 * isSDKInit flag, set only inside the granted branch of initSDK, makes loginEvent and logoutEvent
 * silent no-ops until UMeng has been initialized. The stored key and channel are only exposed
 * through getters, and initSDK does not read them.
 */
package com.valtevio.rhsdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.common.decrypt_string;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.syraria.sdk.UYMManager;

public class UMengSDK {
    private String appKey;
    private String channel;
    /**
     * Stays false until parseSDKParams overwrites it with the configured value.
     */
    private boolean DEBUG_MODES = false;
    private static final String TAG = "YDSDK";
    /**
     * Set only after every UMeng setup call in the granted branch of initSDK has returned; the
     * event methods check it.
     */
    private boolean isSDKInit = false;
    // 单例对象
    private static UMengSDK instance;
    // 返回单例
    public static UMengSDK getInstance() {
        // Created lazily on the first call; later calls return the same object.
        if (instance == null) {
            instance = new UMengSDK();
        }
        return instance;
    }

    /**
     * 初始化SDK参数
     */
    public void parseSDKParams(SDKParams in){
        // 是否开启调试信息
        DEBUG_MODES = in.getBoolean(decrypt_string.decrypt(new int[]{63828, 13, 16, 6, 28, 11, 16, 17, 22, 1, 19, 11, 25, 27, 16, 17, 7}));
        // Stored as returned by SDKParams; until this runs, getAppKey returns null.
        appKey = in.getString(decrypt_string.decrypt(new int[]{34346, 127, 103, 79, 68, 77, 117, 107, 122, 122, 97, 111, 115}));
        channel = in.getString(decrypt_string.decrypt(new int[]{6301, 200, 208, 248, 243, 250, 194, 222, 213, 220, 211, 211, 216, 209}));
    }

    /**
     * 初始化SDK
     */
    public void initSDK(Activity ctx){
        // Without the grant, UMeng is never initialized and isSDKInit stays false, but the
        // activity callback below is still registered.
        if (YDSDK.getInstance().getPolicyGrantResult()){
            UYMManager.enableYm3(YDSDK.getInstance().getApplication(),false);
            UYMManager.enableYm4(YDSDK.getInstance().getApplication(),false);
            // Initializes UMeng with the phone device type, using the passed activity as context.
            UMConfigure.init(ctx, UMConfigure.DEVICE_TYPE_PHONE, decrypt_string.decrypt(new int[]{22851}));
            //设置统计方式
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
            // Reports the granted policy to UMeng only after init, using the application context
            // rather than the activity.
            UMConfigure.submitPolicyGrantResult(ctx.getApplicationContext(), true);
            isSDKInit = true;
        }

        // Registered on every initSDK call whatever the grant result; every hook only logs except
        // onDestroy.
        YDSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
            @Override
            public void onNewIntent(Intent intent) {
                Log.d(decrypt_string.decrypt(new int[]{23206, 255, 226, 245, 226, 237}), decrypt_string.decrypt(new int[]{49077, 218, 219, 251, 208, 194, 252, 219, 193, 208, 219, 193, 155, 155, 155}));
            }

            @Override
            public void onResume() {
                Log.d(decrypt_string.decrypt(new int[]{23061, 76, 81, 70, 81, 94}), decrypt_string.decrypt(new int[]{15756, 227, 226, 222, 233, 255, 249, 225, 233, 162, 162, 162}));
            }

            @Override
            public void onStart() {
                Log.d(decrypt_string.decrypt(new int[]{57268, 237, 240, 231, 240, 255}), decrypt_string.decrypt(new int[]{21025, 78, 79, 114, 85, 64, 83, 85, 15, 15, 15}));
            }

            @Override
            public void onStop() {
                Log.d(decrypt_string.decrypt(new int[]{30088, 209, 204, 219, 204, 195}), decrypt_string.decrypt(new int[]{8135, 168, 169, 148, 179, 168, 183, 233, 233, 233}));
            }

            @Override
            public void onPause() {
                Log.d(decrypt_string.decrypt(new int[]{21030, 127, 98, 117, 98, 109}), decrypt_string.decrypt(new int[]{8067, 236, 237, 211, 226, 246, 240, 230, 173, 173, 173}));
            }

            @Override
            public void onRestart() {
                Log.d(decrypt_string.decrypt(new int[]{24308, 173, 176, 167, 176, 191}), decrypt_string.decrypt(new int[]{18170, 149, 148, 168, 159, 137, 142, 155, 136, 142, 212, 212, 212}));
            }

            @Override
            public void onDestroy() {
                Log.d(decrypt_string.decrypt(new int[]{17730, 27, 6, 17, 6, 9}), decrypt_string.decrypt(new int[]{2134, 57, 56, 18, 51, 37, 34, 36, 57, 47, 120, 120, 120}));
                // This is the only hook with an effect beyond logging, and it runs even when UMeng
                // was never initialized.
                MobclickAgent.onKillProcess(YDSDK.getInstance().getContext());
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                Log.d(decrypt_string.decrypt(new int[]{44724, 237, 240, 231, 240, 255}), decrypt_string.decrypt(new int[]{2339, 76, 77, 98, 64, 87, 74, 85, 74, 87, 90, 113, 70, 80, 86, 79, 87, 13, 13, 13}));
            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                Log.d(decrypt_string.decrypt(new int[]{42469, 188, 161, 182, 161, 174}), decrypt_string.decrypt(new int[]{60605, 210, 211, 254, 210, 211, 219, 212, 218, 200, 207, 220, 201, 212, 210, 211, 254, 213, 220, 211, 218, 216, 217, 147, 147, 147}));
            }

            @Override
            public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
                Log.d(decrypt_string.decrypt(new int[]{59559, 254, 227, 244, 227, 236}), decrypt_string.decrypt(new int[]{5188, 43, 42, 22, 33, 53, 49, 33, 55, 48, 20, 33, 54, 41, 45, 55, 55, 45, 43, 42, 22, 33, 55, 49, 40, 48, 106, 106, 106}));
            }

            @Override
            public void onCreate() {
                Log.d(decrypt_string.decrypt(new int[]{46517, 236, 241, 230, 241, 254}), decrypt_string.decrypt(new int[]{30779, 84, 85, 120, 73, 94, 90, 79, 94, 21, 21, 21}));
            }

            @Override
            public void onBackPressed() {
                Log.d(decrypt_string.decrypt(new int[]{37168, 105, 116, 99, 116, 123}), decrypt_string.decrypt(new int[]{28690, 125, 124, 80, 115, 113, 121, 66, 96, 119, 97, 97, 119, 118, 60, 60, 60}));
            }
        });
    }

    /**
     * 登录事件
     */
    public void loginEvent(String userId, String provider){
        // Events sent before a granted initSDK are dropped, not queued.
        if(!isSDKInit) {
            return;
        }
        // MobclickAgent takes the provider first, then the user id, the reverse of this method's
        // parameter order.
        MobclickAgent.onProfileSignIn(provider,userId);
    }

    /**
     * 注销事件
     */
    public void logoutEvent(){
        // Same guard as loginEvent, so sign-off is skipped when UMeng was not started.
        if(!isSDKInit) {
            return;
        }
        MobclickAgent.onProfileSignOff();
    }

    public String getAppKey() {
        return appKey;
    }

    public String getChannel() {
        return channel;
    }

    /**
     * Returns false until parseSDKParams has read the flag.
     */
    public boolean isDEBUG_MODES() {
        return DEBUG_MODES;
    }
}
