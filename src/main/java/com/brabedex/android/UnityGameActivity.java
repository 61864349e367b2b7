/*
 * Extends the Unity player activity with a splash image and looping background music. onCreate
 * lays an image chosen by screen orientation over the player and posts a runnable on the
 * main-looper handler that removes it after 3000 ms; onPause cancels that runnable and onResume
 * posts it again. Music lives in one static MediaPlayer shared by every instance: startMusic
 * builds and starts it from an asset on first use or restarts the existing one. stopMusic, onPause
 * and onStop reset, release and null it, so the next start builds a fresh player, and onResume
 * starts music only while the static flag first is true.
 */
package com.brabedex.android;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Window;
import android.widget.ImageView;

import com.common.decrypt_string;
import com.tc.kljjjh.vivo.R;
import com.unity3d.player.UnityPlayerActivity;

import java.io.IOException;

public class UnityGameActivity extends UnityPlayerActivity {
    private Runnable runnable;
    /**
     * Read only by onResume to decide whether to start music; nothing in this class assigns it, so
     * as a static boolean it starts out false.
     */
    public static boolean first;
    static final int HANDLER_MSG_CALLJAVA = 1000;

    /**
     * Static, so the player survives activity instances; null means no player exists, which is the
     * test startMusic and the release paths use.
     */
    private static MediaPlayer player;
    private static AssetManager assetManager;
    /**
     * Bound to the main looper, so the splash-removal runnable touches views on the UI thread.
     */
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    ImageView imageView;

    public UnityGameActivity() {
        // Removes the splash image from the player view
        this.runnable = new Runnable() {
            @Override
            public void run() {
                // The null check covers a run before onCreate has created the image.
                if (UnityGameActivity.this.imageView != null) {
                    UnityGameActivity.this.mUnityPlayer.removeViewFromPlayer(UnityGameActivity.this.imageView);
                }
            }
        };
    }

    public static void startMusic(Context context) {
        try {
            // An existing player is resumed instead of rebuilt, so repeated calls do not open the
            // asset again.
            if (player != null) {
                player.start();
                return;
            }

            player = new MediaPlayer();
            assetManager = context.getAssets();
            AssetFileDescriptor fd = assetManager.openFd(decrypt_string.decrypt(new int[]{35305, 136, 136, 199, 132, 153, 218}));
            // Offset and length select the asset's slice of the package file; the descriptor is
            // closed right after setDataSource, before prepare.
            player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            fd.close();
            // prepare is synchronous, so start always gets a prepared player on the success path.
            player.prepare();
            player.start();
            // After the first pass ends the listener restarts playback and turns looping on, so
            // the track repeats from then on.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    player.start();
                    player.setLooping(true);
                }
            });
        } catch (IOException e) {
            // An IOException from openFd, setDataSource or prepare is only printed and the method
            // returns without playing.
            e.printStackTrace();
        }
    }

    public static void stopMusic(Context context) {
        if (player != null) {
            // reset then release frees the player; nulling the field lets startMusic create a new
            // one.
            player.reset();
            player.release();
            player = null;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Window features have to be requested before any content is added, hence before
        // super.onCreate.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(bundle);
        // Splash image shown over the player for the first seconds
        this.imageView = new ImageView(this);
        Configuration config = getResources().getConfiguration();
        int drawbleID = R.drawable.dm_noti_download_finish_color;
        // Any orientation other than portrait, including undefined, uses the second drawable.
        if (config.orientation != Configuration.ORIENTATION_PORTRAIT) {
            drawbleID = R.drawable.dm_noti_download_error_white;
        }
        this.imageView.setImageResource(drawbleID);
        this.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.mUnityPlayer.addViewToPlayer(this.imageView, false);
        // The splash stays up for 3000 ms before the runnable removes it.
        handler.postDelayed(runnable, 3000L);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Drops a pending removal so it does not run while paused; onResume posts it again.
        this.handler.removeCallbacks(this.runnable);

        // Music is released on every pause; exceptions are swallowed so the lifecycle call
        // finishes.
        try {
            if (player != null) {
                player.reset();
                player.release();
                player = null;
            }
        } catch (Exception e) {
            // ignore
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (imageView != null) {
            // imageView is never cleared here, so every resume schedules another removal after
            // 3000 ms.
            handler.postDelayed(runnable, 3000);
        }
        if (first) {
            UnityGameActivity.startMusic(UnityGameActivity.this);
        }
    }

    @Override
    protected void onStop() {
        // Same release as onPause; the null check makes it a no-op when onPause already released
        // the player.
        super.onStop();
        try {
            if (player != null) {
                player.reset();
                player.release();
                player = null;
            }
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Builds a new player without checking for an existing one and plays the asset once, with no
     * completion listener and so no looping; nothing in this class calls it.
     */
    public void prepareMusic() {
        player = new MediaPlayer();
        assetManager = getAssets();
        AssetFileDescriptor assetFileDescriptor;
        try {
            // 打开资源文件，为 AssetFileDescriptor（包含描述多媒体数据的文件标识）对象
            assetFileDescriptor = assetManager.openFd(decrypt_string.decrypt(new int[]{38863, 174, 174, 225, 162, 191, 252}));
            //  从 AssetFileDescriptor 对象中获取声音数据，从而初始化 MediaPlayer 对象
            player.setDataSource(assetFileDescriptor.getFileDescriptor(),
                    assetFileDescriptor.getStartOffset(),
                    assetFileDescriptor.getLength());
            assetFileDescriptor.close();
            //准备
            player.prepare();
            // 开始播放 音频
            player.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
