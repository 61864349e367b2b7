package com.google.android.gms;

import android.os.Bundle;

import com.common.decrypt_string;
import com.dornelia.common.MainActivity;
import com.uniadsdk.bx.IAdListener;
import com.uniadsdk.bx.LoadAdData;
import com.uniadsdk.bx.NativeAdData;
import com.uniadsdk.plugin.YDUniAdSDK;
import com.uniadsdk.ui.BaseActivity;

/**
 * Launch screen that shows the splash ad and then moves on to MainActivity.
 */
public class SplashActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void showSplash() {
        // Passes this activity as the context, not the SDK's stored one.
        YDUniAdSDK.getInstance().showAdByScene(SplashActivity.this, decrypt_string.decrypt(new int[]{49361, 130, 133, 144, 131, 133}), new IAdListener() {
            @Override
            public void onLoaded() {

            }

            @Override
            public void onLoaded(LoadAdData adData) {

            }

            @Override
            public void onShow() {

            }

            @Override
            public void onClicked() {

            }

            @Override
            public void onClosed() {
                // Closing and failing both lead to MainActivity, so the game starts whether or not
                // the ad played.
                goToMainAcivity(SplashActivity.this, MainActivity.class);
            }

            // Empty, so a skipped ad moves on only if the SDK then calls onClosed.
            @Override
            public void onSkip() {

            }

            @Override
            public void onReward(String rewardName, int rewardAmount) {

            }

            @Override
            public void onAdStyleReward() {

            }

            @Override
            public void onFailed(int code, String msg) {
                goToMainAcivity(SplashActivity.this, MainActivity.class);
            }

            @Override
            public void onNativeAdLoaded(NativeAdData nativeAdData) {

            }

            @Override
            public void onNativeReward(String rewardName, int rewardAmount) {

            }
        });
    }
}
