/*
 * Plays a video with MediaPlayer onto a TextureView's surface, using layout, visibility and
 * playback settings read from XML attributes. parseAttributes turns the attributes into
 * Expressions for position, size and alpha, and fills in the url and flags. Once the surface is
 * available, setUrl/preparePlayer build a player and prepare it asynchronously. onPrepared then
 * starts playback or rewinds and waits. Playback starts only when autoPlay and visible are true
 * and alpha is exactly 1, and the same check is repeated by onResume, showVideo, toggleVisibility
 * and setAutoPlay. State is published to sdkContext.variables and reported to sdkContext.host
 * through a repeating main-thread progress tick.
 */
package com.zk.adengine.lk_view;

import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.common.decrypt_string;
import com.zk.adengine.lk_expression.Expression;
import com.zk.adengine.lk_expression.TemplateToken;
import com.zk.adengine.lk_sdk.LockScreenEngine;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Acts as its own surface listener, its own prepared listener and the listener of its x/y
 * Expressions, so surface, player and position events all come back into this one object.
 */
public class VideoTextureView extends TextureView implements TextureView.SurfaceTextureListener, MediaPlayer.OnPreparedListener, Expression.ExpressionListener {
    public String url;
    public Expression xPosition;
    public Expression yPosition;
    public Expression width;
    public Expression height;
    public int playCount;
    /**
     * Fraction of the clip played, from position divided by duration, captured on pause and on
     * surface destruction; if the duration is 0 the float division yields NaN or infinity instead
     * of throwing.
     */
    public float progress;
    public Expression alpha;
    public String name;
    public String scaleMode;
    public boolean autoPlay;
    public boolean loop;
    public boolean useUri;
    public LockScreenEngine sdkContext;
    public MediaPlayer mediaPlayer;
    public Surface surface;

    private RenderListener renderListener;
    /**
     * Set only in onPrepared and cleared before every re-prepare or release; startPlayback and
     * pausePlayback do nothing while it is false.
     */
    public boolean prepared;
    /**
     * Volume applied to both channels of the player; it starts at 0 until parseVolume, setSound or
     * the focus listener changes it.
     */
    public float volume=0.0f;
    private boolean muted=false;
    private boolean reportEnabled=false;
    /**
     * Clip length in milliseconds, taken from the player in onPrepared and passed to every host
     * callback.
     */
    private int duration;
    private String videoId;
    /**
     * Passed as-is to the host callbacks; -1 when neither configure nor the XML supplies a value.
     */
    private int position=-1;
    /**
     * Set once completion is reported, so a later pause does not also send a pause report for the
     * same run.
     */
    private boolean finished=false;
    private boolean manageAudioFocus=false;
    /**
     * Taken once in the constructor; when true, onPrepared starts the player silent and
     * requestAudioFocus is skipped.
     */
    private boolean musicWasActive;
    public AudioManager audioManager;
    public boolean hasAudioFocus;
    public boolean visible;
    private Map extraParams;
    /**
     * Progress tick on the main looper: message 0 reports the current position and re-posts itself
     * every sdkContext.timeoutMs while a player exists and autoPlay is true. A thrown exception
     * skips the re-post, which ends the chain.
     */
    private Handler progressHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 0) {
                try {
                    reportPosition();
                    if (mediaPlayer != null && autoPlay) {
                        sendEmptyMessageDelayed(0, sdkContext.timeoutMs);
                    }
                } catch (Throwable t) {
                }
            }
        }
    };
    /**
     * Registers itself for surface callbacks and looks up a system service that is cast to
     * AudioManager; a null result leaves musicWasActive false.
     */
    public VideoTextureView(LockScreenEngine context, RenderListener renderListener) {
        super(context.context);
        this.sdkContext = context;
        setSurfaceTextureListener(this);
        audioManager=(AudioManager)context.context.getSystemService(decrypt_string.decrypt(new int[]{0x9e53, 0x32, 0x26, 0x37, 0x3a, 0x3c}));
        if(audioManager!=null)
        {
            musicWasActive=audioManager.isMusicActive();
        }
        this.renderListener=renderListener;
    }
    /**
     * A missing attribute leaves focus handling off; any text other than a case-insensitive true
     * also turns it off.
     */
    private void parseAudioFocus(XmlPullParser parser) {
        String audioFocus = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{0x4c0c, 0x6d, 0x79, 0x68, 0x65, 0x63, 0x4a, 0x63, 0x6f, 0x79, 0x7f}));
        if (audioFocus != null) {
            manageAudioFocus = Boolean.parseBoolean(audioFocus);
        }
    }
    /**
     * hasAudioFocus is cleared before the request, so it reads false even when the abandon is not
     * granted; the method returns true only on a granted result.
     */
    private boolean abandonAudioFocus() {
        boolean success=false;

        if(hasAudioFocus)
        {
            AudioManager.OnAudioFocusChangeListener listener=audioFocusListener;
            if (listener != null) {
                hasAudioFocus=false;
                int result =audioManager.abandonAudioFocus(listener);
                if(AudioManager.AUDIOFOCUS_REQUEST_GRANTED == result) {
                    success=true;
                }
            }
        }
        return success;
    }
    /**
     * Losses and the may-duck and exclusive transient gains silence the player through
     * setSound(0). A full or plain transient gain sets volume to 1.0 rather than restoring the
     * parsed volume, unless muted, which forces 0.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusListener=new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                case AudioManager.AUDIOFOCUS_LOSS:
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE:
                    setSound(0.0f);
                    break;
                case AudioManager.AUDIOFOCUS_GAIN:
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                    setSound(1.0f);
                    break;
            }
        }
    };
    /**
     * Loads a class by name through reflection, finds its declared method taking two ints and
     * invokes it statically with streamType and 0. A missing class or method, or any failure while
     * invoking, returns false.
     */
    public static boolean isStreamActive(int streamType) {
        boolean active = false;

        final String flagsClassName = decrypt_string.decrypt(new int[]{0x6669, 0x8, 0x7, 0xd, 0x1b, 0x6, 0x0, 0xd, 0x47, 0x4, 0xc, 0xd, 0x0, 0x8, 0x47, 0x28, 0x1c, 0xd, 0x0, 0x6, 0x3a, 0x10, 0x1a, 0x1d, 0xc, 0x4});
        Class flags = null;

        try {
            flags = Class.forName(flagsClassName);
        } catch (Throwable t) {
            t.printStackTrace();
        }

        if (flags == null) {
            return active;
        }

        final String methodName = decrypt_string.decrypt(new int[]{0xd9de, 0xb7, 0xad, 0x8d, 0xaa, 0xac, 0xbb, 0xbf, 0xb3, 0x9f, 0xbd, 0xaa, 0xb7, 0xa8, 0xbb});
        Method isActiveMethod = null;
        try {
            isActiveMethod = flags.getDeclaredMethod(methodName, int.class, int.class);
        } catch (Throwable t) {
            t.printStackTrace();
        }

        if (isActiveMethod == null) {
            return active;
        }

        try {
            active = (Boolean) isActiveMethod.invoke(null, streamType, 0);
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return active;
    }

    /**
     * Releases any existing player first, so at most one player is held. Nothing is built until a
     * surface exists, and preparation finishes asynchronously in onPrepared. An exception here is
     * only printed, which can leave an unprepared player assigned.
     */
    private void preparePlayer(String videoUrl) {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if (surface != null) {
            try {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setSurface(surface);
                mediaPlayer.setOnPreparedListener(this);
                // Clearing autoPlay stops the progress tick from re-posting, and the named
                // variable records the stopped state; completion is reported to the host only when
                // not looping.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        try {
                            autoPlay = false;
                            if (name != null) {
                                sdkContext.variables.setValue(name + decrypt_string.decrypt(new int[]{0xfe0b, 0x25, 0x7b, 0x67, 0x6a, 0x72}), decrypt_string.decrypt(new int[]{0x49d9, 0xe9}));
                            }
                            if (!loop) {
                                reportFinished();
                            }
                        } catch (Throwable t) {


                        }
                    }
                });
                mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        // Fires the render listener once the first video frame is actually drawn,
                        // which can be later than onPrepared.
                        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                            // 视频开始渲染时回调
                            if(renderListener!=null){
                                renderListener.onRenderStart();
                            }
                        }
                        return false;
                    }
                });
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        // Reset returns the player to idle; returning true marks the error as
                        // handled, so MediaPlayer does not go on to call the completion listener.
                        mp.reset();
                        return true;
                    }
                });
                mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                    @Override
                    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                        // One mode keeps the size from the XML as it is and skips any aspect
                        // fitting.
                        if (scaleMode.equals(decrypt_string.decrypt(new int[]{0x1d22, 0x44, 0x4b, 0x4e, 0x4e}))) {
                            return;
                        }

                        // A zero dimension is reported before the size is known; skipping it
                        // avoids dividing by zero.
                        if (width == 0 || height == 0) {
                            return;
                        }

                        float offset = 0;
                        // Keeps the width and derives the height from the video's aspect ratio,
                        // then moves y by half the difference to stay centred. Example: width 720
                        // with a 1920x1080 video gives height 405; from a height of 1280 the
                        // offset is -437.5, so y grows by 437.5.
                        if (scaleMode.equals(decrypt_string.decrypt(new int[]{0xd8b7, 0xd1, 0xde, 0xc3, 0xe8, 0xc0, 0xde, 0xd3, 0xc3, 0xdf}))) {
                            float newHeight = (VideoTextureView.this.width.getValue() * height) / width;
                            offset = (newHeight - VideoTextureView.this.height.getValue()) / 2;
                            VideoTextureView.this.height.setValue(newHeight);
                            yPosition.setValue(getYValue() - offset);
                        } else if (scaleMode.equals(decrypt_string.decrypt(new int[]{0x9d2e, 0x48, 0x47, 0x5a, 0x71, 0x46, 0x4b, 0x47, 0x49, 0x46, 0x5a}))) {
                            float newWidth = (VideoTextureView.this.height.getValue() * width) / height;
                            offset = (newWidth - VideoTextureView.this.width.getValue()) / 2;
                            VideoTextureView.this.width.setValue(newWidth);
                            xPosition.setValue(getXValue() - offset);
                        }

                        // onMeasure reads the width and height Expressions, so a new layout pass
                        // is needed for the new size to take effect.
                        requestLayout();
                    }
                });

                mediaPlayer.reset();

                // A plain path string is used when useUri is false; otherwise url is parsed as a
                // Uri and resolved against the context. Both branches apply the same looping and
                // volume rules, with muted overriding volume.
                if(!useUri){
                    mediaPlayer.setDataSource(videoUrl);
                    mediaPlayer.setLooping(loop);
                    if (!muted) {
                        mediaPlayer.setVolume(volume, volume);
                    } else {
                        mediaPlayer.setVolume(0, 0);
                    }
                }else {
                    mediaPlayer.setDataSource(this.getContext(), Uri.parse(url));
                    mediaPlayer.setLooping(loop);
                    if (!muted) {
                        mediaPlayer.setVolume(volume, volume);
                    } else {
                        mediaPlayer.setVolume(0, 0);
                    }
                }

                // Cleared before prepareAsync so that start or pause calls made before onPrepared
                // are ignored.
                prepared = false;
                mediaPlayer.prepareAsync();

            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    /*
    * 设置视频链接
    * */
    public void setUrl(String url) {
        // The player is re-prepared even when the url is unchanged, so calling this restarts
        // playback from the beginning.
        if (!url.equals(this.url)) {
            this.url = url;
        }
        preparePlayer(this.url);
    }

    @Override
    public void onValueChanged(String key, float value) {
       if(key==null)return;
        try{
            if (key.equals(decrypt_string.decrypt(new int[]{0xf250, 0x28}))) {
                ((ViewGroup)this.getParent()).setTranslationX(value);
            } else if(key.equals(decrypt_string.decrypt(new int[]{0xfa71, 0x8}))) {
                ((ViewGroup)this.getParent()).setTranslationY(value);
            }
        }catch (Throwable t){

        }
    }

    /**
     * videoId must be stored before updateReportEnabled checks it, and setUrl comes last so the
     * new player starts with the new report settings.
     */
    public void configure(String url, int position, String videoId, String extraParams, String finishedReportState) {
        this.position = position;
        this.videoId = videoId;
        parseExtraParams(extraParams);
        updateReportEnabled(finishedReportState);
        setUrl(url);
    }
    /**
     * An unparseable value becomes 0, and a missing one keeps the current volume. The value is
     * published under name plus a suffix, so name must be parsed first.
     */
    private void parseVolume(XmlPullParser parser) {
        String volume = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{0xfd47, 0x34, 0x28, 0x32, 0x29, 0x23}));
        if (volume != null) {
            try {
                this.volume = Float.parseFloat(volume);
            } catch (Exception e) {
                this.volume = 0;
            }
        }
        sdkContext.variables.setValue(name + decrypt_string.decrypt(new int[]{0x30ab, 0x85, 0xd8, 0xc4, 0xde, 0xc5, 0xcf}), decrypt_string.decrypt(new int[]{0x8c77}) + this.volume);
    }

    /**
     * Does nothing when the flag is unchanged. Without a surface only the flag is stored, and
     * onSurfaceTextureAvailable acts on it later. Starting also needs visible and alpha 1: a click
     * rebuilds the player from the source, while other callers resume the prepared one. Stopping
     * pauses, and a click also schedules the release of the player.
     */
    public void setAutoPlay(boolean autoPlay, boolean isClick) {
        if (this.autoPlay == autoPlay) {
            return;
        }

        this.autoPlay = autoPlay;

        if (surface == null) {
            return;
        }

        if (autoPlay) {
            if (!visible || alpha.getValue() != 1) {
                return;
            }

            if (isClick) {
                setUrl(url);
            } else {
                startPlayback();
            }
        } else {
            pausePlayback();
            if (isClick) {
                releasePlayerDelayed();
            }
        }
    }

    /**
     * Schedules the player release and frees the Surface at once; the player itself is released
     * only if the view is still not visible when the delayed task runs.
     */
    public void release() {
        try {
            releasePlayerDelayed();
            if (surface != null) {
                surface.release();
                surface = null;
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Marks the view hidden before pausing, so a pending delayed release is allowed to go ahead.
     */
    public void onPause() {
        this.visible = false;
        pausePlayback();
    }


    /**
     * Three fixed commands map to show, hide and toggle; any other command is ignored.
     */
    public void handleCommand(String command) {
        if(command.equals(decrypt_string.decrypt(new int[]{0x5d33, 0x47, 0x41, 0x46, 0x56}))) {
            showVideo();
        } else if(command.equals(decrypt_string.decrypt(new int[]{0x5123, 0x45, 0x42, 0x4f, 0x50, 0x46}))) {
            hideVideo();
        } else if(command.equals(decrypt_string.decrypt(new int[]{0x56de, 0xaa, 0xb1, 0xb9, 0xb9, 0xb2, 0xbb}))) {
            toggleVisibility();
        }
    }

    /**
     * After the player has been released, the source is prepared again and onPrepared starts it,
     * because visible is now true. Otherwise the existing player is resumed, which is a no-op
     * while it is not yet prepared.
     */
    public void onResume() {
        visible = true;
        if(autoPlay){
            if(this.alpha.getValue()==1.0f){
                if(mediaPlayer == null) {
                    setUrl(url);
                }else{
                    startPlayback();
                }
            }
        }
    }

    /**
     * playCount is returned as stored; the code shown here does not change it.
     */
    public int getCurPlayCount() {
        return playCount;
    }

    public float getCurProcess(){
        return progress;
    }

    /**
     * These getters return 0 until parseAttributes has created the Expressions.
     */
    public float getHeightValue(){
         if(this.height!=null)
         {
             return height.getValue();
         }
        return 0;
    }
    public String getName() {
        return name;
    }
    public float getWidthValue(){
        if(this.width!=null)
        {
            return this.width.getValue();
        }
        return 0;
    }
    public float getXValue(){
        if(this.xPosition!=null)
        {
           return this.xPosition.getValue();
        }
        return 0;
    }
    public float getYValue(){
        if(this.yPosition!=null)
        {
            return this.yPosition.getValue();
        }
        return 0;
    }
    public MediaPlayer getmMediaPlayer() {
        return mediaPlayer;
    }
    /**
     * Order matters: name comes first because parseVolume publishes under it, and position and
     * size come before the parent translation at the end. The parent must already be a ViewGroup,
     * and a BaseView if a container name is given.
     */
    public boolean parseAttributes(XmlPullParser parser) {
        parseName(parser);        // 解析名称属性
        parsePosition(parser);    // 解析位置属性
        parseSize(parser);        // 解析大小属性
        parseAutoPlay(parser);    // 解析自动播放属性
        parseLoop(parser);        // 解析循环播放属性
        parseVolume(parser);      // 解析音量属性
        parseUrl(parser);         // 解析URL属性
        parseScaleMode(parser);   // 解析缩放模式属性
        parseAlpha(parser);       // 解析透明度属性
        parseContainerName(parser); // 解析容器名称属性
        parseAudioFocus(parser);
        parseVideoAttributes(parser);
        ((ViewGroup)this.getParent()).setTranslationX(xPosition.getValue());
        ((ViewGroup)this.getParent()).setTranslationY(yPosition.getValue());
        return true;
    }


    /**
     * A missing attribute means autoplay is on; any value other than a case-insensitive true turns
     * it off.
     */
    private void parseAutoPlay(XmlPullParser parser) {
        String autoPlay = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{0xb04d, 0x3d, 0x21, 0x2c, 0x34}));
        if (autoPlay != null){
            this.autoPlay = Boolean.parseBoolean(autoPlay);
        }else{
            this.autoPlay = true;
        }
    }

    /**
     * The name is stored on the parent, which must be a BaseView for the cast to succeed.
     */
    private void parseContainerName(XmlPullParser parser) {
        String containerName=parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{0x6179, 0x1d, 0x1c, 0x1f, 0x18, 0xc, 0x15, 0xd, 0x3b, 0x10, 0xd, 0x14, 0x18, 0x9}));
        if(containerName!=null){
            ((BaseView)this.getParent()).setVariableName(containerName);
        }
    }

    /**
     * If the second attribute is present at all, looping is forced off whatever the first one
     * says.
     */
    private void parseLoop(XmlPullParser parser) {
        String loop = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{0x8cc, 0xa0, 0xa3, 0xa3, 0xbc, 0xa5, 0xa2, 0xab}));
        if (loop != null) {
            this.loop = Boolean.parseBoolean(loop);
        }

        String path = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{0x37b8, 0xdb, 0xd7, 0xcd, 0xd6, 0xcc}));
        if (path != null) {
            this.loop =false;
        }
    }

    /**
     * When useUri is false, the attribute is treated as relative to sdkContext.basePath and
     * prefixed with it; when true, it is used unchanged as a URI string.
     */
    private void parseUrl(XmlPullParser parser) {
        String skipCheckString = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{0x8150, 0x3c, 0x39, 0x26, 0x39, 0x3e, 0x37}));
        if (skipCheckString != null) {
            useUri = Boolean.parseBoolean(skipCheckString);
        }
        String assetImagePath = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{0x9cf1, 0x82, 0x83, 0x92}));
        if (assetImagePath == null) {
            this.url = decrypt_string.decrypt(new int[]{0xb67d});
        }
        if(!useUri){
            this.url =  sdkContext.basePath + assetImagePath;
        }else {
            this.url=assetImagePath;
        }
    }

    /**
     * Both coordinates default to 0 and have this view as listener, so later changes reach
     * onValueChanged and move the parent.
     */
    private void parsePosition(XmlPullParser parser) {
        Expression xExpression;
        Expression yExpression;
        xExpression= new Expression(this.sdkContext, decrypt_string.decrypt(new int[]{0xbaa9, 0xd1}), parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{0xcf51, 0x29})), 0f, this, true);
        yExpression= new Expression(this.sdkContext, decrypt_string.decrypt(new int[]{0x39a, 0xe3}), parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{0xc70f, 0x76})), 0f, this, true);
        this.xPosition =xExpression;
        this.yPosition=yExpression;
    }

    /**
     * videoId is read before updateReportEnabled because that check depends on it. An invalid
     * position number returns early, so the extra params are then not read. Extra params are
     * expanded by TemplateToken, and the resulting text is passed to parseExtraParams.
     */
    private void parseVideoAttributes(XmlPullParser parser){
        this.videoId = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{0xdc77, 0x4, 0x14, 0x12, 0x19, 0x12}));
        String finishedReportState = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{0xdcb9, 0xcb, 0xdc, 0xc9, 0xd6, 0xcb, 0xcd}));
        updateReportEnabled(finishedReportState);
        try {
            String position = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{0x7ca6, 0xd5, 0xc5, 0xc3, 0xc8, 0xc3, 0xd2, 0xdf, 0xd6, 0xc3}));
            if(position!=null){
                this.position = Integer.parseInt(position);
            }

        }catch (Throwable t){
            return;
        }

        try {
            String extraParams = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{0x604a, 0x2f, 0x32, 0x3e, 0x2f, 0x24, 0x2e}));
            if(extraParams!=null){
                new TemplateToken(sdkContext, extraParams, new TemplateToken.TextCallback() {
                    @Override
                    public void onTextReady(String text) {
                        parseExtraParams(text);

                    }
                });
            }
        }catch (Throwable t){

        }
    }

    /**
     * Defaults to 1 and has no listener; playback checks compare against exactly 1, so partial
     * values such as 0.5 block playback.
     */
    private void parseAlpha(XmlPullParser parser) {
        String flagSrcExp = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{0xcea5, 0xd3, 0xcc, 0xd6, 0xcc, 0xc7, 0xcc, 0xc9, 0xcc, 0xd1, 0xdc}));
        Expression expression = new Expression(this.sdkContext, decrypt_string.decrypt(new int[]{0x70, 0x6, 0x19, 0x3, 0x19, 0x12, 0x19, 0x1c, 0x19, 0x4, 0x9}), flagSrcExp, 1f, null, false);
        this.alpha = expression;
    }
    /**
     * Each dimension reads a short attribute first and falls back to a longer one.
     */
    private void parseSize(XmlPullParser parser) {
        String width = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{0xeab9, 0xce}));
        if (width == null)
            width = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{0x456c, 0x1b, 0x5, 0x8, 0x18, 0x4}));

        // Default
        float maxWidth = LockScreenEngine.screenWidth;
        float maxHeight = LockScreenEngine.screenHeight;

        // Swaps the values so maxWidth is the shorter screen side, giving portrait defaults in
        // either orientation.
        if (maxWidth > maxHeight) {
            float temp = maxHeight;
            maxHeight = maxWidth;
            maxWidth = temp;
        }

        if (this.sdkContext.wideScreen) {
            // Wide screens get a 9:16 default height; for example, a width of 1080 gives 1920.
            maxHeight = 16f * maxWidth / 9f;
        }

        Expression widthExpression = new Expression(this.sdkContext, decrypt_string.decrypt(new int[]{0x96, 0xe1, 0xff, 0xf2, 0xe2, 0xfe}), width, maxWidth, null, true);

        String height = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{0x36d4, 0xbc}));
        if (height == null)
            height = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{0xee6e, 0x6, 0xb, 0x7, 0x9, 0x6, 0x1a}));

        Expression heightExpression = new Expression(this.sdkContext, decrypt_string.decrypt(new int[]{0x4ff0, 0x98, 0x95, 0x99, 0x97, 0x98, 0x84}), height, maxHeight, null, true);

        this.width = widthExpression;
        this.height = heightExpression;
    }
    /**
     * The map is cleared before parsing, so empty text or invalid JSON leaves it empty. Values are
     * stored as strings through optString, and empty keys are skipped.
     */
    private void parseExtraParams(String extraParams) {
        try {
            if (this.extraParams == null) {
                this.extraParams = new HashMap();
            }
            this.extraParams.clear();
            if (!TextUtils.isEmpty(extraParams)) {
                JSONObject jsonObject = new JSONObject(extraParams);
                for (Iterator iterator = jsonObject.keys(); iterator.hasNext(); ) {
                    String key = iterator.next().toString();
                    if (!TextUtils.isEmpty(key)) {
                        this.extraParams.put(key, jsonObject.optString(key));
                    }
                }
            }
        } catch (Throwable th) {
        }
    }
    private void parseName(XmlPullParser parser) {
        this.name = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{0x6010, 0x7e, 0x71, 0x7d, 0x75}));
    }

    /**
     * Falls back to a fixed mode when the attribute is absent, so scaleMode is not null after
     * parsing.
     */
    private void parseScaleMode(XmlPullParser parser) {
        this.scaleMode = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{0xd7fc, 0x8f, 0x9f, 0x9d, 0x90, 0x99, 0xa8, 0x85, 0x8c, 0x99}));
        if (this.scaleMode == null) {
            this.scaleMode = decrypt_string.decrypt(new int[]{0x1bf7, 0x91, 0x9e, 0x9b, 0x9b});
        }
    }
    /**
     * Runs only when reporting is enabled. It resets finished, tells the host playback started,
     * and clears pending ticks before posting, so only one tick chain runs at a time.
     */
    private void startProgressReporting() {
        try {
            if (!reportEnabled) {
                return;
            }

            finished = false;

            sdkContext.host.onVideoStart(videoId, position, duration, extraParams);
            progressHandler.removeMessages(0);
            progressHandler.sendEmptyMessageDelayed(0, sdkContext.timeoutMs);
        } catch (Throwable t) {

        }
    }
    /**
     * Needs a prepared player. It takes audio focus when configured, starts the player, publishes
     * the playing state, notifies the variable listener and starts progress reporting.
     */
    private void startPlayback() {
        try {
            if (mediaPlayer == null || !prepared) {
                return;
            }

            if (manageAudioFocus) {
                requestAudioFocus();
            }

            mediaPlayer.start();

            if (name != null) {
                sdkContext.variables.setValue(name + decrypt_string.decrypt(new int[]{0xf344, 0x6a, 0x34, 0x28, 0x25, 0x3d}), decrypt_string.decrypt(new int[]{0x16f7, 0xc6}));
            }

            if (sdkContext.variableListener != null) {
                sdkContext.variableListener.onPlay(name);
            }

            // Inform listeners
            startProgressReporting();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Skipped when volume is 0, when music was playing at construction, or when the alarm stream
     * is active. hasAudioFocus is set before the request, so it reads true even if focus is
     * denied; a transient gain is asked for on the music stream.
     */
    private boolean requestAudioFocus() {
        boolean success = false;
        if(volume!=0 && !musicWasActive&&!isStreamActive(AudioManager.STREAM_ALARM)){
            AudioManager.OnAudioFocusChangeListener listener=audioFocusListener;
            if (listener != null) {
                hasAudioFocus=true;
                int result = audioManager.requestAudioFocus(listener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                if(AudioManager.AUDIOFOCUS_REQUEST_GRANTED == result) {
                    success=true;
                }
            }
        }
        return success;
    }

    /**
     * Cancels all pending ticks and marks the run finished, then reports completion with both
     * position and length set to the duration.
     */
    private void reportFinished() {
        progressHandler.removeCallbacksAndMessages(null);
        finished = true;

        if (reportEnabled) {
            sdkContext.host.onVideoComplete(videoId, position, duration,duration, extraParams);
        }
    }
    /**
     * Reporting needs a non-empty videoId and a state equal to one fixed string; a null or
     * different state turns it off.
     */
    private void updateReportEnabled(String state) {
        reportEnabled = !TextUtils.isEmpty(videoId) && decrypt_string.decrypt(new int[]{0x3f87, 0xb6}).equals(state);
    }

    /**
     * The pause is reported first, which also stops the tick chain, and audio focus is released
     * before the player pauses. The progress fraction is then taken from the paused position.
     */
    private void pausePlayback() {
        try {
            if (mediaPlayer == null || !prepared) {
                return;
            }
            reportProgress();

            if (manageAudioFocus) {
                abandonAudioFocus();
            }
            mediaPlayer.pause();

            if (name != null) {
                sdkContext.variables.setValue(name + decrypt_string.decrypt(new int[]{0x5d54, 0x7a, 0x24, 0x38, 0x35, 0x2d}), decrypt_string.decrypt(new int[]{0x741b, 0x2b}));
            }

            progress=(float)mediaPlayer.getCurrentPosition()/mediaPlayer.getDuration();

            // 每次暂停时通知外部
            if (sdkContext.variableListener != null) {
                sdkContext.variableListener.onPause(this.name);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
    /**
     * Removes every pending tick even when reporting is off, and sends no pause report after
     * completion has been reported.
     */
    private void reportProgress() {
        try {
            progressHandler.removeCallbacksAndMessages(null);
            if (finished) {
                return;
            }

            if (reportEnabled && mediaPlayer != null) {
                int progress = mediaPlayer.getCurrentPosition();
                sdkContext.host.onVideoPause(videoId, position, progress, duration, extraParams);
            }
        } catch (Throwable t) {
        }
    }
    /**
     * The local named duration holds the current position in milliseconds; the clip length comes
     * from the field.
     */
    private void reportPosition() {
        if (reportEnabled && mediaPlayer != null) {
            int duration = mediaPlayer.getCurrentPosition();
            sdkContext.host.onVideoProgress(videoId, position, duration, this.duration, extraParams);
        }
    }


    /**
     * Acts only when alpha is exactly 1. Unlike pausePlayback, it pauses the player directly, with
     * no host report, no variable update and no change to audio focus.
     */
    private void hideVideo() {
        if (alpha.getValue() == 1) {
            alpha.setValue(0);
            setVisibility(View.INVISIBLE);
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
    }

    /**
     * Hides exactly like hideVideo when alpha is 1; any other alpha is treated as hidden and
     * becomes visible, resuming only if autoPlay and visible allow it.
     */
    private void toggleVisibility() {
        if (alpha.getValue() == 1) {
            alpha.setValue(0);
            setVisibility(View.INVISIBLE);
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        } else {
            alpha.setValue(1);
            setVisibility(View.VISIBLE);
            if (autoPlay && visible) {
                startPlayback();
            }
        }
    }

    /**
     * Acts only when alpha is exactly 0; startPlayback still requires a prepared player.
     */
    private void showVideo() {
        if (alpha.getValue() == 0) {
            alpha.setValue(1);
            setVisibility(View.VISIBLE);
            if (autoPlay && visible) {
                startPlayback();
            }
        }
    }
    //延迟释放播放器，期间重新可见则保留
    private void releasePlayerDelayed() {
        try {
            if (mediaPlayer == null) {
                return;
            }

            prepared = false;
            ((BaseView)getParent()).invalidate();
            Handler handler = getHandler();
            if (handler != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mediaPlayer != null && !visible) {
                            mediaPlayer.release();
                            mediaPlayer = null;
                        }
                    }
                }, 10);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
    /**
     * The measure specs are ignored and the Expression values are truncated to ints, for example
     * 405.7 becomes 405.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width=(int) this.width.getValue();
        int height=(int) this.height.getValue();
        setMeasuredDimension(width, height);
    }
    /**
     * If the engine has been destroyed, the new player is released without playing. When the play
     * conditions fail, the player is rewound to 0 for path sources and left prepared for a later
     * start. When music was active at construction, playback starts silent.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        try {
            if (sdkContext.destroyed) {
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                return;
            }

            prepared = true;

            if (mediaPlayer != null) {
                duration = mediaPlayer.getDuration();

                if (!autoPlay || !visible || alpha.getValue() != 1) {
                    if (!useUri) {
                        mediaPlayer.seekTo(0);
                    }
                    return;
                }

                if (musicWasActive || muted) {
                    mediaPlayer.setVolume(0, 0);
                } else {
                    mediaPlayer.setVolume(volume, volume);
                }

                startPlayback();
            }
        } catch (Throwable e) {
        }
    }
    /**
     * Preparation starts here only when autoplay, visibility and full alpha all hold; otherwise
     * the surface is only stored for a later setUrl.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        this.surface = new Surface(surface);

        // 开启自动播放，且visible为true
        if (autoPlay && visible && alpha.getValue() == 1) {
            setUrl(url);
        }
    }

    /**
     * Progress is captured before the player is released, since the player cannot be queried
     * afterwards. Returning true tells TextureView it may release the SurfaceTexture itself.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        prepared = false;
        try {
            if(mediaPlayer!=null){
                progress=(float)mediaPlayer.getCurrentPosition()/mediaPlayer.getDuration();
                mediaPlayer.release();
                mediaPlayer=null;
            }
        } catch (Throwable t) {
        }
        try {
            if (this.surface != null) {
                this.surface.release();
                this.surface = null;
            }
        } catch (Throwable t) {
        }
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }
    /**
     * When muted, volume is forced to 0. The value is published as a string under name plus a
     * suffix, then applied to any current player.
     */
    public void setSound(float sound) {
        try {
            if (muted) {
                volume = 0;
            } else {
                volume = sound;
            }

            sdkContext.variables.setValue(name + decrypt_string.decrypt(new int[]{0x3e45, 0x6b, 0x36, 0x2a, 0x30, 0x2b, 0x21}), decrypt_string.decrypt(new int[]{0x4a1f}) + volume);

            if (mediaPlayer != null) {
                mediaPlayer.setVolume(volume, volume);
            }
        } catch (Throwable t) {
        }
    }

    /**
     * Applies 0 or full volume directly without touching the volume field, so unmuting plays at
     * 1.0 even when the configured volume is lower.
     */
    public void setVideoMute(boolean mute) {
        try {
            muted = mute;
            if (mediaPlayer != null) {
                mediaPlayer.setVolume(muted ? 0 : 1, muted ? 0 : 1);
            }
        } catch (Throwable e) {
        }
    }

    /**
     * onRenderStart is called when the player reports that the first video frame has been
     * rendered.
     */
    public interface RenderListener{
        void onRenderStart();
    }
}
