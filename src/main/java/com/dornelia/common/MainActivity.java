package com.dornelia.common;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.common.decrypt_string;
import com.google.android.gms.AdManager;
import com.google.android.gms.Docking;
import com.uniadsdk.plugin.YDUniAdSDK;
import com.unity3d.player.UnityPlayerActivity;
import com.valtevio.rhsdk.IYDActivitySDKListener;
import com.valtevio.rhsdk.YDSDK;
import com.valtevio.rhsdk.plugin.YDUser;
import com.valtevio.rhsdk.verify.URealNameInfo;
import com.valtevio.rhsdk.verify.UToken;

import java.io.IOException;

public class MainActivity extends UnityPlayerActivity {

    private static AssetManager assetManager;
    private static MediaPlayer player;
    static boolean first;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        //设置无标题
         requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The no-title request above must stay before this call, because window features cannot be
        // requested once content has been added.
        super.onCreate(savedInstanceState);

        Docking.fromActivityOnCreate(this);

        //是否播放音乐
        checkBgMusic(this);


        // The listener is registered before init, so results reported during init reach it.
        setYDRHSDKListener();
        YDSDK.getInstance().init(this);

        YDSDK.getInstance().onCreate();

        //启动AdSDK
        com.uniadsdk.plugin.YDUniAdSDK.getInstance().onCreate();
        com.uniadsdk.plugin.YDUniAdSDK.getInstance().setContext(this);
        com.uniadsdk.plugin.YDUniAdSDK.getInstance().showFloatingView(this);
    }

    private void setYDRHSDKListener() {
        YDSDK.getInstance().setSDKListener(new IYDActivitySDKListener() {

            @Override
            public void onAuthResult(UToken uToken) {

            }

            @Override
            public void onLoginResult(String code) {
            }

            @Override
            public void onSwitchAccount() {
            }

            @Override
            public void onSwitchAccount(String code) {
            }

            @Override
            public void onLogout() {
            }

            @Override
            public void onRealNameResult(URealNameInfo uRealNameInfo) {

            }

            @Override
            public void onCancelQuitResult() {
            }

            @Override
            public void onSureQuitResult() {
            }

            @Override
            public void onResult(int code, String msg) {
                String tag = decrypt_string.decrypt(new int[]{27344, 188, 191, 183, 185, 190, 143, 162, 181, 163, 165, 188, 164});
                // Code 5 reports with status 0 and the SDK's message, and code 4 reports with
                // status 1 and a fixed message. Other codes are ignored.
                switch (code) {
                    case 5:
                        // A failed report is logged and swallowed, so the exception never reaches
                        // the SDK callback.
                        try {
                            AdManager.getInstance().doLoginReport(tag, 0, msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 4:
                        try {
                            AdManager.getInstance().doLoginReport(tag, 1, decrypt_string.decrypt(new int[]{16200, 84275, 90141, 89432, 93655}));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void onResume(){
        super.onResume();
        YDSDK.getInstance().onResume();
        com.uniadsdk.plugin.YDUniAdSDK.getInstance().onResume();
        // The flag is static and is only ever set to true, so once the preference enables music,
        // every resume starts it for the life of the process.
        if (first){
            startMusic(this);
        }

    }

    @Override
    protected void onPause(){
        super.onPause();
        YDSDK.getInstance().onPause();
        com.uniadsdk.plugin.YDUniAdSDK.getInstance().onPause();
        // Onstop runs the same release after onPause. Because player is nulled here, the second
        // release does nothing, and onResume builds a new player.
        try {
            if (player != null) {
                player.reset();
                player.release();
                player = null;
            }
        } catch (Exception exception) {
        }
    }

    @Override
    protected void onStop(){
        super.onStop();
        YDSDK.getInstance().onStop();
        com.uniadsdk.plugin.YDUniAdSDK.getInstance().onStop();
        try {
            if (player != null) {
                player.reset();
                player.release();
                player = null;
            }
        } catch (Exception exception) {
        }

    }

    @Override
    protected void onStart(){
        super.onStart();
        YDSDK.getInstance().onStart();
        com.uniadsdk.plugin.YDUniAdSDK.getInstance().onStart();


    }

    @Override
    protected void onNewIntent(Intent intent){
        super.onNewIntent(intent);
        YDSDK.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        YDSDK.getInstance().onDestroy();
        com.uniadsdk.plugin.YDUniAdSDK.getInstance().onDestory();
    }

    @Override
    protected void onRestart(){
        super.onRestart();
        YDSDK.getInstance().onRestart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        YDSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Every key-up is consumed, and onKeyDown does not call super, so the default back
        // handling never runs. Back only triggers exit().
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        YDSDK.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
    }

    //start 插件所需要的各种事件触发
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        com.uniadsdk.plugin.YDUniAdSDK.getInstance().onScreenTouchEvent();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Move events are forwarded as touches here. onUserInteraction forwards the start of each
        // interaction.
        if (ev.getAction() == MotionEvent.ACTION_MOVE)
            com.uniadsdk.plugin.YDUniAdSDK.getInstance().onScreenTouchEvent();

        com.uniadsdk.plugin.YDUniAdSDK.getInstance().onScreenTouchEventXY(ev);

        // The event is still passed on, so Unity receives every touch.
        return super.dispatchTouchEvent(ev);
    }
    //end 插件所需要的各种事件

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //按返回键时在主线程调用退出
        if(keyCode == KeyEvent.KEYCODE_BACK){
            YDSDK.getInstance().runOnMainThread(new Runnable() {
                public void run() {
                    exit();
                }
            });
        }
        return false;
    }

    public void exit(){
        //YDUser支持时调用其退出
        if (YDUser.getInstance().isSupport(decrypt_string.decrypt(new int[]{54936, 253, 224, 241, 236}))){
            YDUser.getInstance().exit();
        }
    }

    public void prepareMusic() {
        player = new MediaPlayer();
        assetManager = getAssets();
        try {
            // openFd only opens uncompressed assets, so the music asset must be stored
            // uncompressed.
            AssetFileDescriptor descriptor =  assetManager.openFd(decrypt_string.decrypt(new int[]{63763, 114, 114, 61, 126, 99, 32}));


            // The offset and length limit playback to this asset's bytes in the shared file.
            player.setDataSource(descriptor.getFileDescriptor(),descriptor.getStartOffset(),descriptor.getLength());
            descriptor.close();
            player.prepare();
            player.start();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public static void stopMusic(Context context) {
        if (player!=null){
            player.reset();
            player.release();
            player = null;
        }
    }

    public static void startMusic(Context context) {
        try {
            // An existing player is resumed rather than rebuilt.
            if (player != null) {
                player.start();
                return;
            }
            player = new MediaPlayer();
            assetManager = context.getAssets();
            AssetFileDescriptor descriptor = assetManager.openFd(decrypt_string.decrypt(new int[]{51124, 213, 213, 154, 217, 196, 135}));
            player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            descriptor.close();
            player.prepare();
            // An IOException is logged, and the player is left non-null without being prepared.
            player.start();
            //播放结束后重新开始并循环播放
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    //继续播放
                    player.start();
                    // The listener fires once. After that, looping keeps playback running without
                    // further completion callbacks.
                    player.setLooping(true);
                }
            });
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public static void checkBgMusic(Context context) {

        // The preferences file name is the package name plus a fixed suffix.
        SharedPreferences preferences = context.getSharedPreferences(context.getPackageName() + decrypt_string.decrypt(new int[]{47590, 200, 144, 212, 200, 150, 138, 135, 159, 131, 148, 150, 148, 131, 128, 149}), MODE_PRIVATE);

        // A missing key counts as false, and nothing here sets the flag back to false.
        if (preferences.getBoolean(decrypt_string.decrypt(new int[]{29906, 176, 181, 191, 167, 161, 187, 177}), false)) {
            first = true;
        }

    }
}
