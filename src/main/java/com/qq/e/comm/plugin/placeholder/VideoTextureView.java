/*
 * Plays one video into a TextureView with an Android MediaPlayer, running most player operations
 * through numbered messages to a private HandlerThread and posting listener and controller
 * callbacks through a Handler bound to the constructing thread. Public calls such as play, pause,
 * seekTo, setDataSource and free only enqueue a message, and handleMessage maps each number to a
 * private worker method, so those player calls run one at a time in queue order. The flags
 * prepared, surfaceReady, startRequested and dataSourceSet let whichever of preparation, surface
 * attachment or a start request comes last trigger playback. A videoState field gates each
 * operation, a 500 ms polling loop feeds position and stall reports to a StatsListener, and
 * onMeasure sizes the view from the reported video size and the chosen ScaleMode.
 */
package com.qq.e.comm.plugin.placeholder;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.adinfo.JsonWrapper;
import com.qq.e.comm.plugin.cache6.ConfigCache;
import com.qq.e.comm.plugin.gdtnativead.video.NativeVideoController;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.ads.comm.plugin.util.DensityUtil2;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.WeakHandler;
import com.qq.e.comm.plugin.video.TrackingVideoListener;
import com.qq.e.comm.plugin.video.VideoErrorReporter;
import com.qq.e.comm.plugin.video.VideoPlaybackRecorder;
import com.qq.e.comm.util.GDTLogger;

import java.util.concurrent.atomic.AtomicBoolean;

public class VideoTextureView
  extends TextureView
  implements TextureView.SurfaceTextureListener, LoadError, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnVideoSizeChangedListener, Handler.Callback, MediaPlayer.OnInfoListener
{
  /**
   * Upper bound accepted by setSpeed, read once when the class loads from the plugin statistics
   * under an encoded key, falling back to 3. Because it is an int, a requested speed of 3.5 is
   * rejected when the bound is 3.
   */
  private static final int maxSpeed = PluginManager.getInstance().getStatistics().getInt(decrypt_string.decrypt(new int[] { 5166, 93, 69, 88, 93, 92, 67, 92 }), 3);
  /**
   * Static, so it is shared by every instance: it is resolved from the ad data the first time any
   * view hits an error after completion, and that value is reused afterwards.
   */
  private static Boolean skipOnError;
  private AudioManager audioManager;
  /**
   * Volatile because it is created and replaced on the worker thread but read from the caller's
   * thread in getCurrentPosition, isPlaying and getDuration, and from posted main-thread
   * runnables.
   */
  private volatile MediaPlayer mediaPlayer = null;
  /**
   * Cached duration in milliseconds; 0 means not fetched yet, and prepareMediaPlayer resets it to
   * 0 for each new source.
   */
  private volatile int duration;
  private final PlayerType videoType;
  private Handler mainHandler;
  private LoadError.ProgressListener progressListener;
  private AtomicBoolean surfaceReady = new AtomicBoolean(false);
  /**
   * Seek target kept while seekPending is set, so a seek requested before preparation can be
   * replayed from onPrepared.
   */
  private volatile int pendingSeekPosition;
  private AtomicBoolean seekPending = new AtomicBoolean(false);
  private AtomicBoolean suppressClick = new AtomicBoolean(false);
  private String dataSource;
  private AtomicBoolean dataSourceSet = new AtomicBoolean(false);
  private VideoListener videoListener;
  /**
   * Written on the worker thread and read on the main thread, and it decides which transitions
   * pause, start and stop accept.
   */
  private FrameInfo videoState = FrameInfo.IDLE;
  private StatsListener reporter;
  private ScaleMode scaleMode = ScaleMode.DEFAULT;
  /**
   * Tri-state: null until the first setDataSource call, then fixed for the view's life; free
   * reports it as -1, 1 or 0.
   */
  private Boolean isRemoteSource;
  /**
   * Last buffering state from onInfo, kept so a listener attached later can be told at once
   * whether loading is in progress.
   */
  private Boolean buffering;
  private long lastClickTime = 0L;
  /**
   * Video size last passed to updateVideoSize; zero until the player reports a positive size,
   * which makes onMeasure fall back to the ratio or default sizing.
   */
  private volatile int notifiedWidth;
  private volatile int notifiedHeight;
  /**
   * Last size forwarded to a NativeVideoController, used to skip repeated forwards of an unchanged
   * size.
   */
  private int lastNotifiedWidth = 0;
  private int lastNotifiedHeight = 0;
  /**
   * Negative until the first read, after which getPausePosition returns this cached value instead
   * of querying the player.
   */
  private int pausePosition = -1;
  private Surface surface = null;
  /**
   * Speed actually applied to the player; targetSpeed is the speed wanted and is reapplied
   * whenever playback starts or preparation finishes.
   */
  private float currentSpeed = 1.0F;
  private float targetSpeed = 1.0F;
  private AtomicBoolean prepared = new AtomicBoolean(false);
  private AtomicBoolean startRequested = new AtomicBoolean(false);
  /**
   * Position captured when the view leaves the window, replayed as a seek when openSource rebuilds
   * the player.
   */
  private int savedPosition = 0;
  private AtomicBoolean reportEnabled = new AtomicBoolean(false);
  /**
   * Turned off permanently once the reporter's onFrame returns false, which stops further stall
   * reports from this view.
   */
  private boolean stallReportEnabled = true;
  /**
   * Time of the last observed position change, the base for the stall duration passed to onFrame.
   */
  private long lastPositionTime;
  private int lastReportPosition;
  /**
   * Set when suspend releases the player, so reattaching the view to a window reopens the source.
   */
  private AtomicBoolean pendingRestart = new AtomicBoolean(false);
  /**
   * True only when pausePlayback actually interrupted running playback; startPlayback then resumes
   * rather than starts fresh.
   */
  private boolean pausedWhilePlaying = false;
  /**
   * Kept across surface destroy and recreate so the same texture, and the frame it shows, can be
   * reattached.
   */
  private SurfaceTexture surfaceTexture = null;
  private VideoController controller;
  private int ratioHeight;
  private int ratioWidth;
  private Handler handler;
  private HandlerThread handlerThread;
  private AdRecord adInfo;
  private final VideoSizeCalculator sizeCalculator;
  private AtomicBoolean muted = new AtomicBoolean(false);
  /**
   * While true, play requests are ignored until unlockAndPlay clears it; set by pauseAndLock.
   */
  private boolean lockedPaused;
  
  public VideoTextureView(Context context, PlayerType type)
  {
    // Order matters: the worker thread must be running before its looper can back the handler, and
    // message 6 is queued first so the MediaPlayer exists, created on the worker thread, before
    // any later message touches it.
    super(context);
    this.handlerThread = new HandlerThread(VideoTextureView.class.getSimpleName());
    this.handlerThread.start();
    this.handler = new WeakHandler(this, this.handlerThread.getLooper());
    // Bound to the looper of the constructing thread; every listener and controller callback is
    // posted through it.
    this.mainHandler = new Handler();
    this.handler.sendEmptyMessage(6);
    setSurfaceTextureListener(this);
    this.sizeCalculator = new VideoSizeCalculator();
    this.videoType = type;
  }
  
  private void openSource()
  {
    // Rebuilds the player after suspend: it queues a seek to the saved position, restores the
    // volume, then sets the stored source and starts async preparation. The queued seek runs after
    // this method returns while the state is still IDLE, so seekInternal stores it as pending and
    // onPrepared applies it.
    Logger2.logArgs(hashCode() + decrypt_string.decrypt(new int[] { 14350, 46, 124, 107, 71, 96, 103, 122 }), new Object[0]);
    setupMediaPlayer();
    if (this.savedPosition > 0) {
      seekTo(this.savedPosition);
    }
    // Full volume here, whereas unmute and the start path use 0.8.
    float volume = this.muted.get() ? 0.0F : 1.0F;
    this.mediaPlayer.setVolume(volume, volume);
    if (this.dataSource != null)
    {
      try
      {
        this.mediaPlayer.setDataSource(this.dataSource);
        this.dataSourceSet.set(true);
        prepareAsyncSafely();
      }
      catch (Exception e)
      {
        Logger2.logException(e.getMessage(), e);
      }
    }
    else
    {
      Logger2.logInfo(hashCode() + decrypt_string.decrypt(new int[] { 25927, 103, 53, 34, 14, 41, 46, 51, 103, 33, 38, 46, 43, 34, 35, 107, 103, 55, 38, 51, 47, 103, 46, 52, 103, 41, 50, 43, 43 }));
    }
  }
  
  private void resetPlayer()
  {
    try
    {
      // Any failure of reset is only logged, so callers can go on to release the player.
      this.mediaPlayer.reset();
    }
    catch (Throwable throwable)
    {
      Logger2.logException(throwable.getMessage(), throwable);
    }
  }
  
  private void mute()
  {
    try
    {
      // Skips when there is no player, after an error, or when already muted, so repeated requests
      // do nothing.
      if ((this.mediaPlayer == null) || (this.videoState == FrameInfo.ERROR) || (this.muted.get())) {
        return;
      }
      Logger2.logArgs(decrypt_string.decrypt(new int[] { 31087, 60, 10, 27, 79, 25, 0, 3, 26, 2, 10, 79, 0, 9, 9, 65 }), new Object[0]);
      this.mediaPlayer.setVolume(0.0F, 0.0F);
      this.muted.set(true);
      // A muted video gives up audio focus so other audio can play.
      abandonAudioFocus();
    }
    catch (Exception e)
    {
      Logger2.logException(decrypt_string.decrypt(new int[] { 60107, 134, 174, 175, 162, 170, 155, 167, 170, 178, 174, 185, 235, 184, 174, 191, 235, 189, 164, 167, 190, 166, 174, 235, 164, 173, 173, 235, 174, 185, 185, 164, 185 }), e);
    }
  }
  
  private void unmute()
  {
    try
    {
      // Mirrors mute: only acts on a live, non-error, currently muted player.
      if ((this.mediaPlayer == null) || (this.videoState == FrameInfo.ERROR) || (!this.muted.get())) {
        return;
      }
      Logger2.logArgs(decrypt_string.decrypt(new int[] { 33468, 239, 217, 200, 156, 202, 211, 208, 201, 209, 217, 156, 211, 210, 146 }), new Object[0]);
      this.mediaPlayer.setVolume(0.8F, 0.8F);
      this.muted.set(false);
      // requestAudioFocus only asks for focus when the state is PLAYING, so unmuting while paused
      // changes volume but not focus.
      requestAudioFocus();
    }
    catch (Exception e)
    {
      Logger2.logException(decrypt_string.decrypt(new int[] { 1244, 145, 185, 184, 181, 189, 140, 176, 189, 165, 185, 174, 252, 175, 185, 168, 252, 170, 179, 176, 169, 177, 185, 252, 179, 178, 252, 185, 174, 174, 179, 174 }), e);
    }
  }
  
  @Override
  public void requestUnmute()
  {
    // Runs unmute on the worker thread.
    this.handler.sendEmptyMessage(9);
  }
  
  @Override
  public void updateVideoSize(int width, int height)
  {
    // Zero or negative sizes, reported before the player knows its dimensions, are dropped so the
    // last good size stays in use.
    if ((width <= 0) || (height <= 0)) {
      return;
    }
    this.sizeCalculator.setVideoSize(width, height);
    this.notifiedWidth = width;
    this.notifiedHeight = height;
    VideoController currentController = this.controller;
    // Only a NativeVideoController takes the size, and only when it differs from the last
    // forwarded one; for example 1280x720 followed by 1280x720 is forwarded once.
    if ((currentController != null) && ((currentController instanceof NativeVideoController)) && ((width != this.lastNotifiedWidth) || (height != this.lastNotifiedHeight)))
    {
      this.lastNotifiedWidth = width;
      this.lastNotifiedHeight = height;
      ((NativeVideoController)currentController).setVideoSize(width, height);
    }
  }
  
  @Override
  public void setAdInfo(AdRecord record)
  {
    if (record == null) {
      return;
    }
    this.adInfo = record;
    // Network ads turn on playback recording in onCompletion, onError, savePosition and
    // releaseInternal.
    this.reportEnabled.set(record.isNetworkAd());
    VideoListener listener = this.videoListener;
    // Wraps the current listener at most once, so calling setAdInfo again does not stack tracking
    // wrappers.
    if (!(listener instanceof TrackingVideoListener)) {
      this.videoListener = new TrackingVideoListener(this, listener, record);
    }
  }
  
  @Override
  public void setController(VideoController newController)
  {
    this.controller = newController;
    // A controller set after the video size is known gets that size straight away instead of
    // waiting for the next size change.
    if ((this.notifiedWidth > 0) && (this.notifiedHeight > 0) && ((this.controller instanceof NativeVideoController))) {
      ((NativeVideoController)this.controller).setVideoSize(this.notifiedWidth, this.notifiedHeight);
    }
    // The controller starts hidden; both calls post or attach without touching the player.
    hideController();
    attachController();
  }
  
  @Override
  public void setVideoListener(VideoListener listener)
  {
    // With an ad record present, each listener passed in is wrapped in a TrackingVideoListener;
    // without one it is stored as is.
    if (this.adInfo == null) {
      this.videoListener = listener;
    } else {
      this.videoListener = new TrackingVideoListener(this, listener, this.adInfo);
    }
    // Replays the current buffering state to the new listener, so a listener set mid-buffering
    // still receives onLoadingStart.
    if ((listener != null) && (this.buffering != null))
    {
      if (this.buffering.booleanValue()) {
        notifyLoadingStart();
      } else {
        notifyLoadingEnd();
      }
    }
  }
  
  @Override
  public void setReporter(StatsListener statsListener)
  {
    if (statsListener == null) {
      return;
    }
    this.reporter = statsListener;
  }
  
  @Override
  public void setProgressListener(LoadError.ProgressListener listener)
  {
    this.progressListener = listener;
  }
  
  @Override
  public void setScaleMode(ScaleMode mode)
  {
    this.scaleMode = mode;
  }
  
  @Override
  public void setSuppressClick(boolean suppress)
  {
    this.suppressClick.set(suppress);
  }
  
  @Override
  public void stopPlayback(boolean force, boolean rewind)
  {
    // The two flags travel as 1 or 0 in arg1 and arg2 and are decoded in handleMessage before
    // pauseInternal runs.
    Message message = Message.obtain();
    message.what = 3;
    message.arg1 = force ? 1 : 0;
    message.arg2 = rewind ? 1 : 0;
    this.handler.sendMessage(message);
  }
  
  @Override
  public void suspend()
  {
    // Message 4 releases the MediaPlayer but keeps the worker thread and data source, so
    // reattaching can reopen playback.
    this.handler.sendEmptyMessage(4);
  }
  
  @Override
  @Deprecated
  public void setVideoRatio(int width, int height)
  {
    // Only used by onMeasure when no video size has been reported yet.
    this.ratioWidth = width;
    this.ratioHeight = height;
  }
  
  @Override
  public String getDataSource()
  {
    return this.dataSource;
  }
  
  @Override
  public void requestMute()
  {
    this.handler.sendEmptyMessage(8);
  }
  
  @Override
  public boolean dispatchTouchEvent(MotionEvent event)
  {
    return super.dispatchTouchEvent(event);
  }
  
  @Override
  public int getPausePosition()
  {
    // Only the first read queries the player; afterwards the value changes only when pausePlayback
    // or a resume stores a new position.
    if (this.pausePosition < 0) {
      this.pausePosition = getCurrentPosition();
    }
    return this.pausePosition;
  }
  
  @Override
  public int getViewHeight()
  {
    return getHeight();
  }
  
  @Override
  protected void finalize()
  {
    // Stops the worker thread if the view is collected without free; exceptions are swallowed
    // because a finalizer cannot report them.
    try
    {
      super.finalize();
      quitHandlerThread();
    }
    catch (Throwable ignored) {}
  }
  
  @Override
  public void free()
  {
    StatsListener statsListener = this.reporter;
    if (statsListener != null)
    {
      Boolean remote = this.isRemoteSource;
      // The remote flag maps null to -1, true to 1 and false to 0, sent with the player type's
      // report value.
      statsListener.reportResult(remote == null ? -1 : remote.booleanValue() ? 1 : 0, PlayerTypeUtil.toReportValue(this.videoType));
    }
    Logger2.logArgs(hashCode() + decrypt_string.decrypt(new int[] { 62811, 123, 61, 41, 62, 62 }), new Object[0]);
    // Message 12 runs releaseInternal on the worker thread, which also ends that thread, so the
    // view cannot play after this.
    this.handler.sendEmptyMessage(12);
  }
  
  @Override
  public void toggleController()
  {
    // Ignore clicks that follow each other within 100 ms
    if (System.currentTimeMillis() - this.lastClickTime < 100L) {
      return;
    }
    // The timestamp is updated before the null and suppression checks, so suppressed taps also
    // restart the 100 ms window.
    this.lastClickTime = System.currentTimeMillis();
    if ((this.controller == null) || (this.suppressClick.get())) {
      return;
    }
    // Flips the controller's visibility; both branches post to the main thread.
    if (this.controller.isShown())
    {
      hideController();
      return;
    }
    showController();
  }
  
  @Override
  public int getCurrentPosition()
  {
    try
    {
      if (isPlayerActive())
      {
        // After completion the player may report a position short of the end, so the cached
        // duration is returned instead.
        if (this.videoState == FrameInfo.COMPLETED) {
          return getDuration();
        }
        return this.mediaPlayer.getCurrentPosition();
      }
    }
    catch (Exception e)
    {
      Logger2.logException(decrypt_string.decrypt(new int[] { 37658, 87, 127, 126, 115, 123, 74, 118, 123, 99, 127, 104, 58, 125, 127, 110, 58, 121, 111, 104, 104, 127, 116, 110, 58, 106, 117, 105, 115, 110, 115, 117, 116, 58, 127, 104, 104, 117, 104 }), e);
    }
    // Reached when the player is missing, idle or in error, or the query throws.
    return 0;
  }
  
  @Override
  public int getDuration()
  {
    // Only the first successful query after preparation reaches the player; if it returns 0 the
    // next call tries again.
    if (this.duration == 0) {
      try
      {
        // Duration is only requested once prepared, since the player has no valid duration before
        // that.
        if ((isPlayerActive()) && (this.prepared.get())) {
          this.duration = this.mediaPlayer.getDuration();
        }
      }
      catch (Exception e)
      {
        Logger2.logException(decrypt_string.decrypt(new int[] { 10802, 127, 87, 86, 91, 83, 98, 94, 83, 75, 87, 64, 18, 81, 83, 92, 18, 92, 93, 70, 18, 85, 87, 70, 18, 118, 71, 64, 83, 70, 91, 93, 92 }), e);
      }
    }
    return this.duration;
  }
  
  @Override
  public int getPlayerVersion()
  {
    return 0;
  }
  
  @Override
  public PlayerType getType()
  {
    return this.videoType;
  }
  
  @Override
  public View getView()
  {
    return this;
  }
  
  @Override
  public FrameInfo getVideoState()
  {
    return this.videoState;
  }
  
  @Override
  public VideoListener getVideoListener()
  {
    return this.videoListener;
  }
  
  @Override
  public boolean handleMessage(Message message)
  {
    // Dispatch table for the worker thread: 1 start, 2 pause, 3 stop, 4 suspend, 5 reopen, 6
    // create player, 7 set source, 8 mute, 9 unmute, 10 seek, 11 attach surface, 12 full release,
    // 13 save position, 14 progress poll, 15 pause and lock, 16 unlock and play, 17 apply speed.
    switch (message.what)
    {
    case 16:
      this.lockedPaused = false;
      // falls through
    case 1:
      startPlayback();
      break;
    case 15:
      this.lockedPaused = true;
      // falls through
    case 2:
      pausePlayback();
      break;
    case 3:
      pauseInternal(message.arg1 == 1, message.arg2 == 1);
      break;
    case 4:
      releasePlayer();
      break;
    case 5:
      openSource();
      break;
    case 6:
      setupMediaPlayer();
      break;
    case 7:
      // String.valueOf turns a null path into the string "null" instead of passing null on.
      setDataSourceInternal(String.valueOf(message.obj));
      break;
    case 8:
      mute();
      break;
    case 9:
      unmute();
      break;
    case 10:
      seekInternal(message.arg1);
      break;
    case 11:
      attachSurface();
      break;
    case 12:
      releaseInternal();
      break;
    case 13:
      savePosition();
      break;
    case 14:
      updateProgress();
      break;
    case 17:
      setPlaybackSpeed(((Float)message.obj).floatValue());
      break;
    default:
      break;
    }
    return false;
  }
  
  @Override
  public int getViewWidth()
  {
    return getWidth();
  }
  
  @Override
  public boolean isPlaying()
  {
    try
    {
      // Idle and error states report false without asking the player.
      return (isPlayerActive()) && (this.mediaPlayer != null) && (this.mediaPlayer.isPlaying());
    }
    catch (Throwable throwable)
    {
      Logger2.logException(decrypt_string.decrypt(new int[] { 50852, 233, 193, 192, 205, 197, 244, 200, 197, 221, 193, 214, 132, 205, 215, 244, 200, 197, 221, 205, 202, 195 }), throwable);
      return false;
    }
  }
  
  @Override
  protected void onAttachedToWindow()
  {
    super.onAttachedToWindow();
    Logger2.logArgs(hashCode() + decrypt_string.decrypt(new int[] { 42376, 168, 233, 252, 252, 233, 235, 224, 237, 236 }), new Object[0]);
    // A visible view is taken out of the manager's tracking; onDetachedFromWindow puts it back.
    VideoPlayerManager.getInstance().unregister(this);
    // Reopens the source only when suspend released the player while the view was away, and clears
    // the flag so a second attach does not reopen again.
    if (this.pendingRestart.get())
    {
      this.handler.sendEmptyMessage(5);
      this.pendingRestart.set(false);
    }
  }
  
  @Override
  public void onCompletion(MediaPlayer player)
  {
    // Guards against a second completion callback, which would otherwise record and notify twice.
    if (this.videoState == FrameInfo.COMPLETED) {
      return;
    }
    this.videoState = FrameInfo.COMPLETED;
    Logger2.logArgs(decrypt_string.decrypt(new int[] { 3040, 182, 137, 132, 133, 143, 192, 137, 147, 192, 133, 142, 132, 133, 132, 206 }), new Object[0]);
    if (this.reportEnabled.get()) {
      VideoPlaybackRecorder.getInstance().record();
    }
    // The video has ended, so audio focus is handed back before the listener is told.
    abandonAudioFocus();
    this.mainHandler.post(new Runnable()
    {
      @Override
      public void run()
      {
        if (VideoTextureView.this.videoListener != null) {
          VideoTextureView.this.videoListener.onVideoComplete();
        }
      }
    });
  }
  
  @Override
  protected void onDetachedFromWindow()
  {
    super.onDetachedFromWindow();
    Logger2.logArgs(hashCode() + decrypt_string.decrypt(new int[] { 8498, 18, 86, 87, 70, 83, 81, 90 }), new Object[0]);
    // Saves the position first so a later suspend and reopen can resume from it.
    this.handler.sendEmptyMessage(13);
    if (this.mediaPlayer != null) {
      VideoPlayerManager.getInstance().register(this);
    }
  }
  
  @Override
  public boolean onError(MediaPlayer player, final int what, final int extra)
  {
    // An error after the video has already completed is checked against a per-ad config switch;
    // when the switch is on, the error is swallowed with no state change and no listener call.
    if ((this.videoState == FrameInfo.COMPLETED) && (this.adInfo != null))
    {
      if (skipOnError == null)
      {
        JsonWrapper adData = this.adInfo.getAdDataModel();
        skipOnError = ConfigCache.getIntFromSource(decrypt_string.decrypt(new int[] { 21767, 113, 110, 98, 102, 100 }), decrypt_string.decrypt(new int[] { 35867 }), 0, adData) == 1;
      }
      if (skipOnError.booleanValue()) {
        return true;
      }
      VideoErrorReporter.report(this.adInfo);
    }
    if (this.reportEnabled.get()) {
      // Records the error code for network ads before state handling.
      VideoPlaybackRecorder.getInstance().recordError(what);
    }
    // Only the first error changes state and notifies the listener; later errors are only
    // recorded.
    if (this.videoState != FrameInfo.ERROR)
    {
      this.videoState = FrameInfo.ERROR;
      GDTLogger.e(decrypt_string.decrypt(new int[] { 38176, 72934, 69041, 127373, 127006, 65593, 73423, 92716, 65593, 73423, 121537, 128335, 92730, 12, 0, 87, 72, 65, 84, 0, 29, 0 }) + what + decrypt_string.decrypt(new int[] { 27673, 53, 57, 124, 97, 109, 107, 120, 57, 36, 57 }) + extra);
      abandonAudioFocus();
      this.mainHandler.post(new Runnable()
      {
        @Override
        public void run()
        {
          if (VideoTextureView.this.videoListener != null) {
            VideoTextureView.this.videoListener.onVideoError(what, new Exception(extra + decrypt_string.decrypt(new int[] { 38217 })));
          }
        }
      });
    }
    // Returning true marks the error as handled, so the MediaPlayer does not go on to call
    // onCompletion.
    return true;
  }
  
  @Override
  public boolean onInfo(MediaPlayer player, int what, int extra)
  {
    // 701: buffering started, 702: buffering ended
    if (what == 701)
    {
      this.buffering = Boolean.TRUE;
      notifyLoadingStart();
    }
    else if (what == 702)
    {
      this.buffering = Boolean.FALSE;
      notifyLoadingEnd();
    }
    // Returning false leaves other info codes unhandled; only buffering start and end change
    // state.
    return false;
  }
  
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    // Default size when no video size is known; each branch below overrides it.
    int width = TextureView.getDefaultSize(this.notifiedWidth, widthMeasureSpec);
    int height = TextureView.getDefaultSize(this.notifiedHeight, heightMeasureSpec);
    if ((this.notifiedWidth > 0) && (this.notifiedHeight > 0))
    {
      int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
      int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
      int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
      int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
      // FIT_SCREEN keeps the video's aspect ratio inside the spec. Example: a 1920x1080 video in a
      // 1080 wide spec with height 0 gets height 1080*1080/1920 = 607, and width becomes the
      // smaller of 1080 and the screen width.
      if ((this.scaleMode == ScaleMode.FIT_SCREEN) && ((widthSize != 0) || (heightSize != 0)))
      {
        if ((this.notifiedHeight * widthSize >= this.notifiedWidth * heightSize) && (widthSize != 0))
        {
          if ((this.notifiedHeight * widthSize > this.notifiedWidth * heightSize) || (heightSize == 0)) {
            height = this.notifiedHeight * widthSize / this.notifiedWidth;
          } else {
            height = heightSize;
          }
        }
        else
        {
          // Height-bound case, for example 1920x1080 in a 1080x1920 spec: the computed width is
          // 1920*1920/1080 = 3413, then clamped to the screen width below while height stays 1920.
          widthSize = this.notifiedWidth * heightSize / this.notifiedHeight;
          height = heightSize;
        }
        width = DensityUtil2.getScreenWidth(getContext());
        int screenLimit = DensityUtil2.getScreenHeight(getContext());
        if (widthSize <= width) {
          width = widthSize;
        }
        // Only a computed height is capped to the screen height; a height taken straight from the
        // spec is left as is.
        if ((height != heightSize) && (height > screenLimit)) {
          height = screenLimit;
        }
      }
      else if (this.scaleMode == ScaleMode.CENTER_CROP)
      {
        // CENTER_CROP keeps the measured size and scales the texture content to cover it. Example:
        // a 1920x1080 video in a 1080x1080 view gives scaleX 0.5625 and scaleY 1.0, so the
        // transform scales x by 1.778 around the centre and crops the sides.
        float scaleX = width * 1.0F / this.notifiedWidth;
        float scaleY = height * 1.0F / this.notifiedHeight;
        float maxScale = Math.max(scaleX, scaleY);
        int pivotX = width / 2;
        int pivotY = height / 2;
        Matrix matrix = new Matrix(getMatrix());
        matrix.setScale(maxScale / scaleX, maxScale / scaleY, pivotX, pivotY);
        setTransform(matrix);
      }
      else
      {
        // Any other scale mode delegates sizing to VideoSizeCalculator using the spec modes and
        // sizes.
        Pair size = this.sizeCalculator.measure(widthMode, heightMode, widthSize, heightSize);
        width = ((Integer)size.first).intValue();
        height = ((Integer)size.second).intValue();
      }
    }
    else if ((this.ratioWidth > 0) && (this.ratioHeight > 0))
    {
      // Fallback when only a ratio was set, for example 16:9 in a 1080x1920 spec: 9*1080 is less
      // than 16*1920, so height becomes 9*1080/16 = 607 and width stays 1080.
      width = View.MeasureSpec.getSize(widthMeasureSpec);
      height = View.MeasureSpec.getSize(heightMeasureSpec);
      int scaledHeight = this.ratioHeight * width;
      int scaledWidth = this.ratioWidth * height;
      if ((scaledHeight >= scaledWidth) && (height != 0))
      {
        if ((scaledHeight > scaledWidth) || (width == 0)) {
          width = this.ratioWidth * height / this.ratioHeight;
        }
      }
      else
      {
        height = this.ratioHeight * width / this.ratioWidth;
      }
    }
    setMeasuredDimension(width, height);
  }
  
  @Override
  public void onPrepared(MediaPlayer player)
  {
    // Called on the worker thread, because the player was created there and a MediaPlayer delivers
    // callbacks on its creating thread's looper.
    this.videoState = FrameInfo.PREPARED;
    this.prepared.set(true);
    Logger2.logArgs(decrypt_string.decrypt(new int[] { 32137, 223, 224, 237, 236, 230, 169, 224, 250, 169, 249, 251, 236, 249, 232, 251, 236, 237, 167 }), new Object[0]);
    updateVideoSize(player.getVideoWidth(), player.getVideoHeight());
    // Applies a speed chosen before preparation; setSpeed returns early if it already equals the
    // current speed.
    setSpeed(this.targetSpeed);
    this.mainHandler.post(new Runnable()
    {
      @Override
      public void run()
      {
        if (VideoTextureView.this.videoListener != null) {
          VideoTextureView.this.videoListener.onVideoReady();
        }
      }
    });
    // A seek requested while the player was still preparing is replayed now; seekTo goes back
    // through the queue and finds the state active.
    if (this.seekPending.get())
    {
      Logger2.logArgs(decrypt_string.decrypt(new int[] { 12146, 34, 30, 19, 11, 23, 0, 82, 27, 1, 82, 2, 0, 23, 2, 19, 0, 23, 22, 82, 19, 28, 22, 82, 1, 23, 23, 25, 38, 29, 90, 91, 82, 5, 19, 1, 82, 17, 19, 30, 30, 23, 22, 92 }), new Object[0]);
      seekTo(this.pendingSeekPosition);
    }
    // Starts only if play was requested and the surface is already attached; otherwise
    // attachSurface will start it once the surface arrives.
    if ((this.startRequested.get()) && (this.surfaceReady.get()))
    {
      Logger2.logArgs(decrypt_string.decrypt(new int[] { 37480, 56, 4, 9, 17, 13, 26, 72, 1, 27, 72, 24, 26, 13, 24, 9, 26, 13, 12, 72, 9, 6, 12, 72, 24, 4, 9, 17, 64, 65, 72, 31, 9, 27, 72, 11, 9, 4, 4, 13, 12, 70 }), new Object[0]);
      play();
    }
  }
  
  @Override
  public void onSeekComplete(MediaPlayer player)
  {
    Logger2.logArgs(decrypt_string.decrypt(new int[] { 11090, 61, 60, 1, 55, 55, 57, 17, 61, 63, 34, 62, 55, 38, 55, 104, 114 }) + player.getCurrentPosition(), new Object[0]);
  }
  
  @Override
  public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height)
  {
    Logger2.logArgs(decrypt_string.decrypt(new int[] { 53271, 120, 121, 68, 98, 101, 113, 118, 116, 114, 67, 114, 111, 99, 98, 101, 114, 86, 97, 118, 126, 123, 118, 117, 123, 114 }), new Object[0]);
    // The first texture is kept; later callbacks reuse or replace it so a recreated view does not
    // lose the stored texture.
    SurfaceTexture previous = this.surfaceTexture;
    if (previous == null)
    {
      this.surfaceTexture = texture;
    }
    else if (Build.VERSION.SDK_INT >= 16)
    {
      // Reuse the earlier texture so the current frame is kept
      setSurfaceTexture(previous);
    }
    else
    {
      // Before API 16 a texture cannot be handed back to the view, so the old one is released and
      // a new Surface is built on the new texture.
      previous.release();
      this.surfaceTexture = texture;
      if (this.surface != null) {
        this.surface.release();
      }
      this.surface = new Surface(this.surfaceTexture);
    }
    // The player must be given the surface on the worker thread, which also lets a pending start
    // proceed.
    this.handler.sendEmptyMessage(11);
  }
  
  @Override
  public boolean onSurfaceTextureDestroyed(SurfaceTexture texture)
  {
    Logger2.logArgs(decrypt_string.decrypt(new int[] { 13726, 241, 240, 205, 235, 236, 248, 255, 253, 251, 202, 251, 230, 234, 235, 236, 251, 218, 251, 237, 234, 236, 241, 231, 251, 250 }), new Object[0]);
    // A later start has to wait for a new surface, so the request and readiness flags are cleared.
    this.startRequested.set(false);
    this.surfaceReady.set(false);
    // Returning false while a texture is kept tells the TextureView not to release it, so it can
    // be reattached; only after releaseInternal cleared the field does the view release it.
    return this.surfaceTexture == null;
  }
  
  @Override
  public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {}
  
  @Override
  public void onSurfaceTextureUpdated(SurfaceTexture texture)
  {
    // Keeps the texture that last produced a frame.
    this.surfaceTexture = texture;
  }
  
  @Override
  public void onVideoSizeChanged(MediaPlayer player, int width, int height)
  {
    updateVideoSize(player.getVideoWidth(), player.getVideoHeight());
    // Layout must run on the main thread, so the relayout is posted there once a positive size is
    // known.
    if ((this.notifiedWidth != 0) && (this.notifiedHeight != 0)) {
      this.mainHandler.post(new Runnable()
      {
        @Override
        public void run()
        {
          VideoTextureView.this.requestLayout();
        }
      });
    }
  }
  
  @Override
  public void pause()
  {
    // Each of these public calls only queues a message; the work happens later on the worker
    // thread.
    this.handler.sendEmptyMessage(2);
  }
  
  @Override
  public void pauseAndLock()
  {
    this.handler.sendEmptyMessage(15);
  }
  
  @Override
  public void play()
  {
    this.handler.sendEmptyMessage(1);
  }
  
  @Override
  public void seekTo(int position)
  {
    // The position in milliseconds travels in arg1 to seekInternal.
    Message message = Message.obtain();
    message.what = 10;
    message.arg1 = position;
    this.handler.sendMessage(message);
  }
  
  @Override
  public void setDataSource(String path)
  {
    Message message = Message.obtain();
    message.what = 7;
    message.obj = path;
    this.handler.sendMessage(message);
    // Decided only on the first call, from whether the path starts with an encoded prefix; later
    // sources do not change it.
    if (this.isRemoteSource == null) {
      this.isRemoteSource = Boolean.valueOf(!path.startsWith(decrypt_string.decrypt(new int[] { 40308, 28, 0, 0, 4 })));
    }
  }
  
  @Override
  public void setSpeed(float speed)
  {
    // Rejects negative speeds, speeds above maxSpeed and the speed already applied; example with
    // the default bound 3: 4.0 is ignored, 1.5 is stored.
    if ((speed > maxSpeed) || (speed < 0.0F) || (speed == this.currentSpeed)) {
      return;
    }
    this.targetSpeed = speed;
    // When not actively playing the speed is only stored; startPlayback and onPrepared apply
    // targetSpeed later.
    if (isIdleOrStopped()) {
      return;
    }
    Message message = Message.obtain();
    message.what = 17;
    message.obj = Float.valueOf(speed);
    this.handler.sendMessage(message);
  }
  
  @Override
  public void stop()
  {
    // Same as stopPlayback(false, false): stop without forcing and seek to the end instead of the
    // start.
    this.handler.sendEmptyMessage(3);
  }
  
  @Override
  public void unlockAndPlay()
  {
    this.handler.sendEmptyMessage(16);
  }
  
  private void showController()
  {
    this.mainHandler.post(new Runnable()
    {
      @Override
      public void run()
      {
        if (VideoTextureView.this.controller != null) {
          VideoTextureView.this.controller.show();
        }
      }
    });
  }
  
  private void setupMediaPlayer()
  {
    prepareMediaPlayer();
    // The audio manager is looked up by an encoded service name and used only for audio focus
    // requests.
    this.audioManager = ((AudioManager)getContext().getSystemService(decrypt_string.decrypt(new int[] { 60291, 226, 246, 231, 234, 236 })));
    setListeners();
  }

  /**
   * Registers this view for every callback the player emits; prepareMediaPlayer calls it again
   * when it has to build a new player.
   */
  private void setListeners()
  {
    this.mediaPlayer.setOnPreparedListener(this);
    this.mediaPlayer.setOnCompletionListener(this);
    this.mediaPlayer.setOnErrorListener(this);
    this.mediaPlayer.setOnSeekCompleteListener(this);
    this.mediaPlayer.setOnVideoSizeChangedListener(this);
    this.mediaPlayer.setOnInfoListener(this);
  }
  
  private void pauseInternal(boolean force, boolean rewind)
  {
    // Stop is only valid from PLAYING or PAUSED; each other state is logged and ignored.
    if (this.videoState == FrameInfo.IDLE)
    {
      Logger2.logArgs(decrypt_string.decrypt(new int[] { 18357, 198, 193, 218, 197, 157, 156, 149, 194, 212, 198, 149, 214, 212, 217, 217, 208, 209, 149, 215, 192, 193, 149, 195, 220, 209, 208, 218, 149, 220, 198, 149, 219, 218, 193, 149, 220, 219, 220, 193, 220, 212, 217, 220, 207, 208, 209, 155 }), new Object[0]);
      return;
    }
    if (this.videoState == FrameInfo.PREPARED)
    {
      Logger2.logArgs(decrypt_string.decrypt(new int[] { 33156, 247, 240, 235, 244, 172, 173, 164, 243, 229, 247, 164, 231, 229, 232, 232, 225, 224, 164, 230, 241, 240, 164, 242, 237, 224, 225, 235, 164, 237, 247, 164, 238, 241, 247, 240, 164, 244, 246, 225, 244, 229, 246, 225, 224, 168, 164, 234, 235, 240, 164, 244, 232, 229, 253, 237, 234, 227, 170 }), new Object[0]);
      return;
    }
    if (this.videoState == FrameInfo.STOPPED)
    {
      Logger2.logArgs(decrypt_string.decrypt(new int[] { 41146, 201, 206, 213, 202, 146, 147, 154, 205, 219, 201, 154, 217, 219, 214, 214, 223, 222, 154, 216, 207, 206, 154, 204, 211, 222, 223, 213, 154, 219, 214, 200, 223, 219, 222, 195, 154, 201, 206, 213, 202, 202, 223, 222, 148 }), new Object[0]);
      return;
    }
    if (this.videoState == FrameInfo.COMPLETED)
    {
      Logger2.logArgs(decrypt_string.decrypt(new int[] { 47919, 92, 91, 64, 95, 7, 6, 15, 88, 78, 92, 15, 76, 78, 67, 67, 74, 75, 15, 77, 90, 91, 15, 89, 70, 75, 74, 64, 15, 78, 67, 93, 74, 78, 75, 86, 15, 74, 65, 75, 74, 75, 1 }), new Object[0]);
      return;
    }
    if (this.videoState == FrameInfo.ERROR)
    {
      Logger2.logArgs(decrypt_string.decrypt(new int[] { 44207, 220, 219, 192, 223, 135, 134, 143, 216, 206, 220, 143, 204, 206, 195, 195, 202, 203, 143, 205, 218, 219, 143, 217, 198, 203, 202, 192, 143, 206, 195, 221, 202, 206, 203, 214, 143, 202, 193, 204, 192, 218, 193, 219, 202, 221, 202, 203, 143, 202, 221, 221, 192, 221, 129 }), new Object[0]);
      return;
    }
    if (this.mediaPlayer == null)
    {
      Logger2.logArgs(decrypt_string.decrypt(new int[] { 47504, 227, 228, 255, 224, 184, 185, 176, 231, 241, 227, 176, 243, 241, 252, 252, 245, 244, 176, 242, 229, 228, 176, 221, 245, 244, 249, 241, 192, 252, 241, 233, 245, 226, 176, 249, 227, 176, 254, 229, 252, 252, 190 }), new Object[0]);
      return;
    }
    // State and listener change even if the player is paused and force is false, in which case the
    // player itself is not moved.
    this.videoState = FrameInfo.STOPPED;
    abandonAudioFocus();
    this.mainHandler.post(new Runnable()
    {
      @Override
      public void run()
      {
        if (VideoTextureView.this.videoListener != null) {
          VideoTextureView.this.videoListener.onVideoStop();
        }
      }
    });
    if ((force) || (this.mediaPlayer.isPlaying()))
    {
      // A forced stop, or a stop of running playback, moves to the start when rewinding or to the
      // end otherwise, then pauses and hides the controller.
      this.mediaPlayer.seekTo(rewind ? 0 : getDuration());
      this.mediaPlayer.pause();
      hideController();
    }
    if (force) {
      // After a forced stop the next start is not treated as a resume.
      this.pausedWhilePlaying = false;
    }
  }
  
  private void attachController()
  {
    VideoController currentController = this.controller;
    if (currentController != null) {
      currentController.attachPlayer(this);
    }
  }
  
  private void abandonAudioFocus()
  {
    AudioManager manager = this.audioManager;
    if (manager != null) {
      manager.abandonAudioFocus(null);
    }
  }
  
  private void requestAudioFocus()
  {
    if ((this.muted.get()) || (this.videoState != FrameInfo.PLAYING)) {
      return;
    }
    AudioManager manager = this.audioManager;
    if (manager != null) {
      // 3 and 2 are the stream type STREAM_MUSIC and the focus type AUDIOFOCUS_GAIN_TRANSIENT from
      // AudioManager.
      manager.requestAudioFocus(null, 3, 2);
    }
  }
  
  private boolean canPlay()
  {
    // Used by the progress loop: true while playing or prepared, or while idle with a source
    // already set and preparation pending.
    return (this.mediaPlayer != null) && ((this.videoState == FrameInfo.PLAYING) || (this.videoState == FrameInfo.PREPARED) || ((this.videoState == FrameInfo.IDLE) && (this.dataSourceSet.get())));
  }
  
  private boolean isPlayerActive()
  {
    // PAUSED, STOPPED and COMPLETED all count as active, so position and seek queries still reach
    // the player in those states.
    return (this.mediaPlayer != null) && (this.videoState != FrameInfo.ERROR) && (this.videoState != FrameInfo.IDLE);
  }
  
  private void hideController()
  {
    this.mainHandler.post(new Runnable()
    {
      @Override
      public void run()
      {
        if (VideoTextureView.this.controller != null) {
          VideoTextureView.this.controller.hide();
        }
      }
    });
  }
  
  private void savePosition()
  {
    // Runs when the view detaches; openSource replays this position after a suspend.
    this.savedPosition = getCurrentPosition();
    // Records playback at most once, and only when something has been watched.
    if ((this.reportEnabled.get()) && (this.savedPosition > 0) && (!VideoPlaybackRecorder.getInstance().hasRecord())) {
      VideoPlaybackRecorder.getInstance().record();
    }
  }
  
  private void notifyLoadingStart()
  {
    this.mainHandler.post(new Runnable()
    {
      @Override
      public void run()
      {
        if (VideoTextureView.this.videoListener != null) {
          VideoTextureView.this.videoListener.onLoadingStart();
        }
      }
    });
  }
  
  private void notifyLoadingEnd()
  {
    this.mainHandler.post(new Runnable()
    {
      @Override
      public void run()
      {
        if (VideoTextureView.this.videoListener != null) {
          VideoTextureView.this.videoListener.onLoadingEnd();
        }
      }
    });
  }
  
  private void releasePlayer()
  {
    if (this.mediaPlayer != null)
    {
      // Reset before release so any failure of reset is logged and release still runs.
      resetPlayer();
      this.mediaPlayer.release();
      this.mediaPlayer = null;
      this.videoState = FrameInfo.IDLE;
      // Leaves dataSource and savedPosition intact so onAttachedToWindow can rebuild the player
      // through openSource.
      this.pendingRestart.set(true);
      this.dataSourceSet.set(false);
    }
  }
  
  private void setPlaybackSpeed(float speed)
  {
    try
    {
      // PlaybackParams only exist from API 23, so older devices keep normal speed.
      if (Build.VERSION.SDK_INT < 23) {
        return;
      }
      // Speed changes are only applied to a player in PREPARED, PLAYING or STOPPED state.
      if ((this.mediaPlayer == null) || (isIdleOrStopped())) {
        return;
      }
      if (this.currentSpeed == speed) {
        return;
      }
      Logger2.logArgs(decrypt_string.decrypt(new int[] { 9525, 102, 80, 65, 21, 70, 69, 80, 80, 81, 21, 90, 91, 27 }), new Object[0]);
      // Reads the current params so only the speed changes and the other settings stay.
      PlaybackParams playbackParams = this.mediaPlayer.getPlaybackParams();
      playbackParams.setSpeed(speed);
      this.mediaPlayer.setPlaybackParams(playbackParams);
      this.currentSpeed = speed;
    }
    catch (Exception e)
    {
      Logger2.logException(decrypt_string.decrypt(new int[] { 57874, 95, 119, 118, 123, 115, 66, 126, 115, 107, 119, 96, 50, 97, 119, 102, 50, 97, 98, 119, 119, 118, 50, 125, 124, 50, 119, 96, 96, 125, 96 }), e);
    }
  }
  
  private void seekInternal(int position)
  {
    try
    {
      // Seeks immediately on an active player and clears any pending seek; idle or error states,
      // or a failing seek, fall through to storing it.
      if (isPlayerActive())
      {
        this.mediaPlayer.seekTo(position);
        this.seekPending.set(false);
        this.pendingSeekPosition = 0;
        return;
      }
    }
    catch (Exception e)
    {
      Logger2.logException(decrypt_string.decrypt(new int[] { 28409, 180, 156, 157, 144, 152, 169, 149, 152, 128, 156, 139, 217, 154, 152, 151, 217, 151, 150, 141, 217, 138, 156, 156, 146 }), e);
    }
    // Remember the position until the player is ready
    this.seekPending.set(true);
    this.pendingSeekPosition = position;
  }
  
  private void setDataSourceInternal(String path)
  {
    // When the path holds an encoded marker, an encoded substring is replaced with this view's
    // hash code before use.
    if ((!TextUtils.isEmpty(path)) && (path.contains(decrypt_string.decrypt(new int[] { 40589, 188, 191, 186, 163, 189, 163, 189, 163, 188 })))) {
      path = path.replace(decrypt_string.decrypt(new int[] { 48705, 112, 115, 114, 117, 116, 116, 119, 118 }), String.valueOf(hashCode()));
    }
    // Resets or rebuilds the player and clears prepared, startRequested and the seek state, so a
    // source reload starts clean.
    prepareMediaPlayer();
    try
    {
      this.mediaPlayer.setDataSource(path);
      this.dataSourceSet.set(true);
      // dataSource is only stored after setDataSource succeeds, so the last working path is what
      // startPlayback reloads.
      this.dataSource = path;
      prepareAsyncSafely();
    }
    catch (final Exception e)
    {
      Logger2.logArgs(e.getMessage(), new Object[0]);
      // The error code 5003 and the exception go to the listener on the main thread.
      this.videoState = FrameInfo.ERROR;
      this.mainHandler.post(new Runnable()
      {
        @Override
        public void run()
        {
          if (VideoTextureView.this.videoListener != null) {
            VideoTextureView.this.videoListener.onVideoError(5003, e);
          }
        }
      });
    }
  }
  
  private void startPlayback()
  {
    // Checks run in order; each unmet precondition is logged and playback is skipped.
    if (this.lockedPaused)
    {
      Logger2.logArgs(decrypt_string.decrypt(new int[] { 20395, 219, 199, 202, 210, 131, 130, 139, 220, 202, 216, 139, 200, 202, 199, 199, 206, 207, 139, 201, 222, 223, 139, 221, 194, 207, 206, 196, 139, 194, 216, 139, 199, 196, 200, 192, 206, 207, 133 }), new Object[0]);
      return;
    }
    if (!this.dataSourceSet.get())
    {
      Logger2.logArgs(decrypt_string.decrypt(new int[] { 51609, 233, 245, 248, 224, 177, 176, 185, 238, 248, 234, 185, 250, 248, 245, 245, 252, 253, 185, 251, 236, 237, 185, 239, 240, 253, 252, 246, 185, 253, 248, 237, 248, 185, 234, 246, 236, 235, 250, 252, 185, 238, 248, 234, 185, 247, 246, 237, 185, 234, 252, 237, 183 }), new Object[0]);
      return;
    }
    // Set before the prepared and surface checks, so onPrepared or attachSurface can start
    // playback once the missing piece arrives.
    this.startRequested.set(true);
    if (!this.prepared.get())
    {
      Logger2.logArgs(decrypt_string.decrypt(new int[] { 5741, 29, 1, 12, 20, 69, 68, 77, 26, 12, 30, 77, 14, 12, 1, 1, 8, 9, 77, 15, 24, 25, 77, 27, 4, 9, 8, 2, 77, 4, 30, 77, 3, 2, 25, 77, 29, 31, 8, 29, 12, 31, 8, 9, 77, 20, 8, 25, 65, 77, 26, 12, 4, 25, 4, 3, 10, 67 }), new Object[0]);
      return;
    }
    if (!this.surfaceReady.get())
    {
      Logger2.logArgs(decrypt_string.decrypt(new int[] { 47951, 63, 35, 46, 54, 103, 102, 111, 56, 46, 60, 111, 44, 46, 35, 35, 42, 43, 111, 45, 58, 59, 111, 28, 58, 61, 41, 46, 44, 42, 27, 42, 55, 59, 58, 61, 42, 111, 38, 60, 111, 33, 32, 59, 111, 46, 57, 46, 38, 35, 46, 45, 35, 42, 111, 54, 42, 59, 99, 111, 56, 46, 38, 59, 38, 33, 40, 97 }), new Object[0]);
      return;
    }
    if (this.videoState == FrameInfo.PLAYING)
    {
      Logger2.logArgs(decrypt_string.decrypt(new int[] { 63537, 65, 93, 80, 72, 25, 24, 17, 70, 80, 66, 17, 82, 80, 93, 93, 84, 85, 17, 83, 68, 69, 17, 71, 88, 85, 84, 94, 17, 88, 66, 17, 80, 93, 67, 84, 80, 85, 72, 17, 65, 93, 80, 72, 88, 95, 86, 31 }), new Object[0]);
      return;
    }
    if (this.mediaPlayer == null)
    {
      Logger2.logArgs(decrypt_string.decrypt(new int[] { 53108, 4, 24, 21, 13, 92, 93, 84, 3, 21, 7, 84, 23, 21, 24, 24, 17, 16, 84, 22, 1, 0, 84, 57, 17, 16, 29, 21, 36, 24, 21, 13, 17, 6, 84, 29, 7, 84, 26, 1, 24, 24, 90 }), new Object[0]);
      return;
    }
    // Resume path: continues a paused player from its current position and restarts progress
    // polling.
    if ((this.pausedWhilePlaying) || (this.videoState == FrameInfo.PAUSED))
    {
      Logger2.logArgs(decrypt_string.decrypt(new int[] { 21221, 149, 137, 132, 156, 205, 204, 197, 146, 132, 150, 197, 134, 132, 137, 137, 128, 129, 197, 135, 144, 145, 197, 147, 140, 129, 128, 138, 197, 140, 150, 197, 149, 132, 144, 150, 128, 129, 201, 197, 151, 128, 150, 144, 136, 140, 139, 130, 203 }), new Object[0]);
      this.videoState = FrameInfo.PLAYING;
      this.pausedWhilePlaying = false;
      this.mediaPlayer.start();
      scheduleProgressCheck();
      requestAudioFocus();
      this.pausePosition = getCurrentPosition();
      this.mainHandler.post(new Runnable()
      {
        @Override
        public void run()
        {
          if (VideoTextureView.this.videoListener != null) {
            VideoTextureView.this.videoListener.onVideoResume();
          }
        }
      });
      setSpeed(this.targetSpeed);
      return;
    }
    // A completed or stopped player is reloaded from the stored source; setDataSourceInternal
    // clears startRequested, so it is set again for onPrepared to start playback.
    if ((this.videoState == FrameInfo.COMPLETED) || (this.videoState == FrameInfo.STOPPED))
    {
      // Reload the source to play again from the beginning
      Logger2.logArgs(decrypt_string.decrypt(new int[] { 51327, 15, 19, 30, 6, 87, 86, 95, 8, 30, 12, 95, 28, 30, 19, 19, 26, 27, 95, 29, 10, 11, 95, 9, 22, 27, 26, 16, 95, 30, 19, 13, 26, 30, 27, 6, 95, 26, 17, 27, 26, 27, 80, 12, 11, 16, 15, 15, 26, 27, 83, 95, 12, 11, 30, 13, 11, 22, 17, 24, 95, 16, 9, 26, 13, 81 }), new Object[0]);
      setDataSourceInternal(this.dataSource);
      this.startRequested.set(true);
      return;
    }
    // Fresh start from PREPARED; the state is set before the focus request because
    // requestAudioFocus only acts in PLAYING.
    this.videoState = FrameInfo.PLAYING;
    requestAudioFocus();
    this.mediaPlayer.start();
    this.mainHandler.post(new Runnable()
    {
      @Override
      public void run()
      {
        if (VideoTextureView.this.videoListener != null)
        {
          VideoTextureView.this.videoListener.onVideoStart();
          // Volume is set on the main thread after notifying the listener; 0 when muted, otherwise
          // 0.8.
          float volume = VideoTextureView.this.muted.get() ? 0.0F : 0.8F;
          if ((VideoTextureView.this.mediaPlayer != null) && (VideoTextureView.this.videoState != FrameInfo.ERROR)) {
            try
            {
              VideoTextureView.this.mediaPlayer.setVolume(volume, volume);
            }
            catch (Exception e)
            {
              Logger2.logException(decrypt_string.decrypt(new int[] { 23211, 230, 206, 207, 194, 202, 251, 199, 202, 210, 206, 217, 139, 216, 206, 223, 253, 196, 199, 222, 198, 206 }), e);
            }
          }
        }
      }
    });
    // Applies any speed chosen while not playing, now that the state allows it.
    setSpeed(this.targetSpeed);
  }
  
  private void pausePlayback()
  {
    // Pause only acts while PLAYING; every other state and a missing player are logged and
    // ignored.
    if (this.videoState == FrameInfo.IDLE)
    {
      Logger2.logArgs(decrypt_string.decrypt(new int[] { 17351, 183, 166, 178, 180, 162, 239, 238, 231, 176, 166, 180, 231, 164, 166, 171, 171, 162, 163, 231, 165, 178, 179, 231, 177, 174, 163, 162, 168, 231, 174, 180, 231, 169, 168, 179, 231, 174, 169, 174, 179, 174, 166, 171, 174, 189, 162, 163, 233 }), new Object[0]);
      return;
    }
    if (this.videoState == FrameInfo.PREPARED)
    {
      Logger2.logArgs(decrypt_string.decrypt(new int[] { 14351, 127, 110, 122, 124, 106, 39, 38, 47, 120, 110, 124, 47, 108, 110, 99, 99, 106, 107, 47, 109, 122, 123, 47, 121, 102, 107, 106, 96, 47, 102, 124, 47, 101, 122, 124, 123, 47, 127, 125, 106, 127, 110, 125, 106, 107, 35, 47, 97, 96, 123, 47, 127, 99, 110, 118, 102, 97, 104, 33 }), new Object[0]);
      return;
    }
    if (this.videoState == FrameInfo.PAUSED)
    {
      Logger2.logArgs(decrypt_string.decrypt(new int[] { 64743, 151, 134, 146, 148, 130, 207, 206, 199, 144, 134, 148, 199, 132, 134, 139, 139, 130, 131, 199, 133, 146, 147, 199, 145, 142, 131, 130, 136, 199, 134, 139, 149, 130, 134, 131, 158, 199, 151, 134, 146, 148, 130, 131, 201 }), new Object[0]);
      return;
    }
    if (this.videoState == FrameInfo.STOPPED)
    {
      Logger2.logArgs(decrypt_string.decrypt(new int[] { 47143, 87, 70, 82, 84, 66, 15, 14, 7, 80, 70, 84, 7, 68, 70, 75, 75, 66, 67, 7, 69, 82, 83, 7, 81, 78, 67, 66, 72, 7, 70, 75, 85, 66, 70, 67, 94, 7, 84, 83, 72, 87, 87, 66, 67, 9 }), new Object[0]);
      return;
    }
    if (this.videoState == FrameInfo.COMPLETED)
    {
      Logger2.logArgs(decrypt_string.decrypt(new int[] { 35609, 105, 120, 108, 106, 124, 49, 48, 57, 110, 120, 106, 57, 122, 120, 117, 117, 124, 125, 57, 123, 108, 109, 57, 111, 112, 125, 124, 118, 57, 120, 117, 107, 124, 120, 125, 96, 57, 124, 119, 125, 124, 125, 55 }), new Object[0]);
      return;
    }
    if (this.mediaPlayer == null)
    {
      Logger2.logArgs(decrypt_string.decrypt(new int[] { 17604, 180, 165, 177, 183, 161, 236, 237, 228, 179, 165, 183, 228, 167, 165, 168, 168, 161, 160, 228, 166, 177, 176, 228, 137, 161, 160, 173, 165, 148, 168, 165, 189, 161, 182, 228, 173, 183, 228, 170, 177, 168, 168, 234 }), new Object[0]);
      return;
    }
    // The state moves to PAUSED even when the player was not running, but pausedWhilePlaying is
    // only set if it was.
    this.videoState = FrameInfo.PAUSED;
    if (this.mediaPlayer.isPlaying())
    {
      this.pausedWhilePlaying = true;
      this.mediaPlayer.pause();
    }
    this.pausePosition = getCurrentPosition();
    abandonAudioFocus();
    this.mainHandler.post(new Runnable()
    {
      @Override
      public void run()
      {
        if (VideoTextureView.this.videoListener != null) {
          VideoTextureView.this.videoListener.onVideoPause();
        }
      }
    });
  }
  
  private void attachSurface()
  {
    // Needs both a texture and a player; if either is missing, the next surface callback or source
    // load retries.
    if (this.surfaceTexture == null)
    {
      Logger2.logArgs(decrypt_string.decrypt(new int[] { 7899, 136, 174, 169, 189, 186, 184, 190, 143, 190, 163, 175, 174, 169, 190, 251, 178, 168, 251, 181, 180, 175, 251, 186, 173, 186, 178, 183, 186, 185, 183, 190, 247, 251, 184, 186, 181, 252, 175, 251, 180, 171, 190, 181, 251, 173, 178, 191, 190, 180, 245 }), new Object[0]);
      return;
    }
    if (this.mediaPlayer == null)
    {
      Logger2.logArgs(decrypt_string.decrypt(new int[] { 6132, 185, 145, 144, 157, 149, 164, 152, 149, 141, 145, 134, 212, 157, 135, 212, 154, 129, 152, 152, 216, 212, 151, 149, 154, 211, 128, 212, 155, 132, 145, 154, 212, 130, 157, 144, 145, 155, 218 }), new Object[0]);
      return;
    }
    // The Surface is created once and reused, so a player rebuilt by prepareMediaPlayer can take
    // the same one.
    if (this.surface == null) {
      this.surface = new Surface(this.surfaceTexture);
    }
    this.mediaPlayer.setSurface(this.surface);
    this.surfaceReady.set(true);
    // Starts playback if a prepared source was only waiting for the surface.
    if ((this.dataSourceSet.get()) && (this.startRequested.get()) && (this.prepared.get()))
    {
      Logger2.logArgs(decrypt_string.decrypt(new int[] { 26426, 105, 79, 72, 92, 91, 89, 95, 110, 95, 66, 78, 79, 72, 95, 26, 83, 73, 26, 91, 76, 91, 83, 86, 91, 88, 86, 95, 26, 91, 84, 94, 26, 74, 86, 91, 67, 18, 19, 26, 77, 91, 73, 26, 89, 91, 86, 86, 95, 94, 20 }), new Object[0]);
      play();
    }
  }
  
  private void prepareAsyncSafely()
  {
    try
    {
      if (this.mediaPlayer != null)
      {
        // Preparation finishes later in onPrepared; the progress loop starts now so canPlay can
        // track the idle-with-source state.
        this.mediaPlayer.prepareAsync();
        scheduleProgressCheck();
      }
    }
    catch (IllegalArgumentException e)
    {
      // Preparation failures are only logged; the state stays IDLE and no listener is told.
      Logger2.logArgs(e.getMessage(), new Object[0]);
    }
    catch (SecurityException e)
    {
      Logger2.logArgs(e.getMessage(), new Object[0]);
    }
    catch (IllegalStateException e)
    {
      Logger2.logArgs(e.getMessage(), new Object[0]);
    }
  }
  
  private void releaseInternal()
  {
    // Order: the listener hears onRelease first, then playback is recorded while the player still
    // reports a position, then the player, surface and worker thread are released.
    VideoListener listener = this.videoListener;
    if (listener != null) {
      listener.onRelease();
    }
    VideoPlayerManager.getInstance().unregister(this);
    int position = getCurrentPosition();
    if ((this.reportEnabled.get()) && (position > 0) && (!VideoPlaybackRecorder.getInstance().hasRecord())) {
      VideoPlaybackRecorder.getInstance().record();
    }
    if (this.mediaPlayer != null)
    {
      resetPlayer();
      this.mediaPlayer.release();
      this.mediaPlayer = null;
      this.videoState = FrameInfo.IDLE;
      // Cleared so onSurfaceTextureDestroyed returns true and the view releases the texture
      // itself.
      this.surfaceTexture = null;
    }
    if (this.surface != null)
    {
      this.surface.release();
      this.surface = null;
    }
    // Quitting the thread drops any messages still queued, so nothing runs after release.
    quitHandlerThread();
  }
  
  private void quitHandlerThread()
  {
    // Synchronized because finalize and releaseInternal may both call this from different threads,
    // and the thread must be quit only once.
    synchronized (this)
    {
      HandlerThread thread = this.handlerThread;
      if (thread != null)
      {
        thread.quit();
        this.handlerThread = null;
      }
    }
  }
  
  /**
   * One step of the progress loop: while a reporter exists and canPlay holds, message 14 is queued
   * 500 ms ahead; updateProgress then schedules the next step from the main thread.
   */
  private void scheduleProgressCheck()
  {
    if (this.reporter == null) {
      return;
    }
    if (!canPlay())
    {
      // Clears the stall baseline so the next playback starts its stall timing from scratch.
      this.lastReportPosition = 0;
      this.lastPositionTime = 0L;
      return;
    }
    // Only the first scheduled step sets the baseline; later moves of the position update it in
    // updateProgress.
    if (this.lastPositionTime == 0L) {
      this.lastPositionTime = System.currentTimeMillis();
    }
    this.handler.sendEmptyMessageDelayed(14, 500L);
  }
  
  private void updateProgress()
  {
    if (this.reporter == null) {
      return;
    }
    // Position is read on the worker thread and compared on the main thread, where
    // lastReportPosition and lastPositionTime are updated.
    final int position = getCurrentPosition();
    this.mainHandler.post(new Runnable()
    {
      @Override
      public void run()
      {
        // Runs on the main thread with a position read on the worker. Example: if the position
        // stays at 4200 and it last moved 1500 ms ago, onFrame receives 1500.
        if (position == VideoTextureView.this.lastReportPosition)
        {
          // Position has not moved since the last check
          if (VideoTextureView.this.canPlay())
          {
            int elapsed = (int)(System.currentTimeMillis() - VideoTextureView.this.lastPositionTime);
            if (VideoTextureView.this.stallReportEnabled) {
              VideoTextureView.this.stallReportEnabled = VideoTextureView.this.reporter.onFrame(elapsed, VideoTextureView.this.videoState, VideoTextureView.this.currentSpeed);
            }
          }
        }
        else
        {
          VideoTextureView.this.lastPositionTime = System.currentTimeMillis();
          VideoTextureView.this.lastReportPosition = position;
          // On each position change the reporter gets position, duration and player version, and
          // the progress listener gets the position.
          VideoTextureView.this.reporter.onStateChanged(position, VideoTextureView.this.getDuration(), VideoTextureView.this.getPlayerVersion());
          if (VideoTextureView.this.progressListener != null) {
            VideoTextureView.this.progressListener.onProgress(position);
          }
        }
        // Reschedules from the main thread; the loop ends when canPlay becomes false or the
        // reporter is absent.
        VideoTextureView.this.scheduleProgressCheck();
      }
    });
  }
  
  private void prepareMediaPlayer()
  {
    // Preparation must be seen again before playback can start, so prepared is cleared first.
    this.prepared.set(false);
    if (this.mediaPlayer == null) {
      this.mediaPlayer = new MediaPlayer();
    } else {
      try
      {
        // Reuses the existing player; only if reset throws is it released and replaced.
        this.mediaPlayer.reset();
      }
      catch (Throwable throwable)
      {
        try
        {
          this.mediaPlayer.release();
        }
        catch (Throwable ignored) {}
        this.mediaPlayer = new MediaPlayer();
        // A replaced player gets the callbacks and the current surface again, since neither
        // carries over from the old instance.
        setListeners();
        this.mediaPlayer.setSurface(this.surface);
      }
    }
    // Clears per-source state, including any pending start or seek; dataSourceSet is left for the
    // caller to set.
    this.startRequested.set(false);
    this.seekPending.set(false);
    this.duration = 0;
    this.pendingSeekPosition = 0;
    this.videoState = FrameInfo.IDLE;
  }
  
  boolean isIdleOrStopped()
  {
    // True for IDLE, COMPLETED, ERROR and PAUSED; PREPARED, PLAYING and STOPPED return false,
    // which setSpeed and setPlaybackSpeed use to decide whether the speed can be applied now.
    return (this.videoState == FrameInfo.IDLE) || (this.videoState == FrameInfo.COMPLETED) || (this.videoState == FrameInfo.ERROR) || (this.videoState == FrameInfo.PAUSED);
  }
}
