package com.google.android.gms;

import com.common.decrypt_string;
import com.uniadsdk.bx.IAdListener;
import com.uniadsdk.bx.LoadAdData;
import com.uniadsdk.bx.NativeAdData;
import com.uniadsdk.plugin.YDUniAdSDK;
import com.brabedex.android.JavaUnity;
import com.valtevio.rhsdk.YDSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * Singleton that shows ads by scene name and reports the reward outcome of one rewarded scene back
 * to Unity.
 */
public class AdManager {
    private static final String TAG = "AdManager";
    private static volatile AdManager instance;

    /**
     * 是否广告播放完成 true 完成可以获取奖励
     * */
    private boolean isReward = false;

    /**
     * Double-checked locking; the volatile field ensures a thread skipping the lock sees a fully
     * built instance.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    /**
     * The show call is posted to the main thread. isReward is one field shared by every scene, so
     * a flag set by one ad is read by whichever onClosed comes next.
     */
    public void showAdByScene(final String scene) {
        YDSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                YDUniAdSDK.getInstance().showAdByScene(YDUniAdSDK.getInstance().getContext(), scene, new IAdListener() {
                    /**加载的广告类型为激励视频时，需要关联加载方法里监听的此方法回调*/
                    @Override
                    public void onAdStyleReward() {
                        // Either reward callback marks the ad as earned; onClosed reads this flag.
                        isReward = true;
                    }

                    /** 广告被关闭回调 需要通知Unity */
                    @Override
                    public void onClosed() {
                        // A set flag wins over the scene check: success goes to Unity for any
                        // scene, while failure is sent only for the one scene compared below.
                        if (isReward) {
                            //表示广告正常播放完成。需要通知Unity
                            JavaUnity.RewardCallBackSeccess();
                        } else if (scene.equals(decrypt_string.decrypt(new int[]{38479, 12, 3, 14, 6, 2, 16, 29, 10, 24, 14, 29, 11}))) {
                            //表示广告未正常播放完成拿不到奖励。需要通知Unity失败
                            Docking.showToast(decrypt_string.decrypt(new int[]{61357, 112379, 113948, 93210, 113787, 112284, 90760, 69793, 91226, 103840, 113571, 114208, 91256}));
                            JavaUnity.RewardCallBackFail();
                        }
                        // The flag is cleared only for this scene, so closing another scene's ad
                        // leaves it set.
                        if (scene.equals(decrypt_string.decrypt(new int[]{38479, 12, 3, 14, 6, 2, 16, 29, 10, 24, 14, 29, 11})))
                            isReward = false;
                    }

                    /**
                     * 自渲染信息流广告加载好的回调
                     * @param nativeAdData  NativeAdData
                     */
                    @Override
                    public void onNativeAdLoaded(NativeAdData nativeAdData) {

                    }

                    @Override
                    public void onNativeReward(String rewardName, int rewardAmount) {

                    }

                    /** 激励视频奖励*/
                    @Override
                    public void onReward(String rewardName, int rewardAmount) {
                        isReward = true;
                    }

                    @Override
                    public void onLoaded() {

                    }

                    /**
                     * 广告被加载好的回调
                     * @param loadAdData  LoadAdData
                     */
                    @Override
                    public void onLoaded(LoadAdData loadAdData) {

                    }

                    @Override
                    public void onShow() {

                    }

                    @Override
                    public void onClicked() {

                    }

                    @Override
                    public void onSkip() {

                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        // A failure for the scene compared here clears the flag, shows a toast and
                        // reports failure to Unity; failures of other scenes are ignored.
                        if (scene.equals(decrypt_string.decrypt(new int[]{45705, 202, 197, 200, 192, 196, 214, 219, 204, 222, 200, 219, 205}))) {
                            isReward = false;
                            Docking.showToast(decrypt_string.decrypt(new int[]{13780, 93314, 92005, 112227, 91650, 93413, 112881, 117464, 114211, 85977, 90586, 91225, 114177}));
                            JavaUnity.RewardCallBackFail();
                        }
                    }
                });
            }
        });

    }

    /**
     * Every callback is empty, so a delayed ad never reaches Unity and never touches isReward.
     */
    public void delayShowAdByScene(String scene, long delay) {
        YDUniAdSDK.getInstance().delayShowAdByScene(YDUniAdSDK.getInstance().getContext(), scene, delay, new IAdListener() {
            @Override
            public void onLoaded() {}

            @Override
            public void onLoaded(LoadAdData loadAdData) {
            }

            @Override
            public void onShow() {}

            @Override
            public void onClicked() {}

            @Override
            public void onClosed() {
            }

            @Override
            public void onSkip() {}

            @Override
            public void onReward(String rewardName, int reward) {
            }

            @Override
            public void onAdStyleReward() {}

            @Override
            public void onFailed(int code, String msg) {}

            @Override
            public void onNativeAdLoaded(NativeAdData nativeAdData) {

            }

            @Override
            public void onNativeReward(String rewardName, int rewardAmount) {

            }
        });
    }


    /**
     * Each value is stored under a key decoded at call time; iLevelValue is boxed to Integer, and
     * the map stays local to this method.
     */
    public void doLoginReport(String strAppUid,int iLevelValue,String url) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(decrypt_string.decrypt(new int[]{59198, 91, 72, 91, 80, 74, 112, 95, 83, 91}), strAppUid);
        map.put(decrypt_string.decrypt(new int[]{17221, 55, 32, 54, 48, 41, 49, 6, 42, 33, 32}), iLevelValue);
        map.put(decrypt_string.decrypt(new int[]{39969, 83, 68, 82, 84, 77, 85, 108, 82, 70}), url);
    }
}
