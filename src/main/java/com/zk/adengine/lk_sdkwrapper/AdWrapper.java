/*
 * Connects an AdSdkManager to Android services. As the SDK's AdListener it supplies images,
 * sounds, vibration, sensors and activity launches, and it passes scene, touch, script and video
 * events on to the AdEventListener given to createView. The constructor creates the SDK with this
 * object as its listener and sizes the BitmapManager from the screen when no size is given. pause,
 * resume and setMuted keep the SDK, the SoundPool and the sensor in step through the resumed and
 * muted flags, and destroy tears all of them down. Many methods catch and drop every Throwable, so
 * a failure only stops that one step.
 */
package com.zk.adengine.lk_sdkwrapper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.common.decrypt_string;
import com.zk.adengine.bitmap.BitmapManager;
import com.zk.adengine.lk_interfaces.AdEventListener;
import com.zk.adengine.lk_interfaces.AdImage;
import com.zk.adengine.lk_interfaces.AdListener;
import com.zk.adengine.lk_sdk.AdSdkManager;
import com.zk.adengine.lk_sensor.SensorManager2;

import java.util.HashMap;
import java.util.Map;

public class AdWrapper implements AdListener {
	
	/**
	 * Set by the first createView call and reused after that; destroy clears it.
	 */
	private View adView;
	private AdSdkManager sdk;
	private Context context;
	protected BitmapManager bitmapManager;
	
	/**
	 * Filled in by updateScreenSize, with shortSide never larger than longSide.
	 */
	public int shortSide;
	public int longSide;
	
	private SensorManager2 sensor;
	
	private AdEventListener eventListener;
	
	/**
	 * Set by resume and cleared by pause; sensors only listen while it is true.
	 */
	private boolean resumed;
	private boolean muted = false;
	
	/**
	 * Maps a sound file path to its SoundPool sample id; a path loaded again gets a new id.
	 */
	private HashMap<String, Integer> soundIds;
	private SoundPool soundPool;
	/**
	 * The stream of the last sound started, or 0 for none. playSound stops it unless told to wait.
	 */
	private int currentStreamId;
	/**
	 * The sample id that playSound is waiting on, with its volume and loop count; once the load
	 * completes and the sample plays, it is reset to 0.
	 */
	private int pendingSoundId;
	private float pendingVolume;
	private int pendingLoop;
	
	/**
	 * Starts from the display metrics. On API 14 to 16 it replaces both sizes with the results of
	 * two Display methods called by reflection, and on API 17 and up with a Point filled by
	 * another reflected method. A failed reflective call keeps the earlier values.
	 */
	private void updateScreenSize() {
		if (context == null)
			return;
		
		WindowManager mWindowManager = (WindowManager)context.getSystemService(decrypt_string.decrypt(new int[] { 52159, 200, 214, 209, 219, 208, 200 }));
		Display display = mWindowManager.getDefaultDisplay();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		display.getMetrics(displayMetrics);
		int width = displayMetrics.widthPixels;
		int height = displayMetrics.heightPixels;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
			try {
				width = (Integer) Display.class.getMethod(decrypt_string.decrypt(new int[] { 19648, 167, 165, 180, 146, 161, 183, 151, 169, 164, 180, 168 })).invoke(display);
				height = (Integer) Display.class.getMethod(decrypt_string.decrypt(new int[] { 7395, 132, 134, 151, 177, 130, 148, 171, 134, 138, 132, 139, 151 })).invoke(display);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			try {
				android.graphics.Point realSize = new android.graphics.Point();
				Display.class.getMethod(decrypt_string.decrypt(new int[] { 28870, 161, 163, 178, 148, 163, 167, 170, 149, 175, 188, 163 }), android.graphics.Point.class).invoke(display, realSize);
				width = realSize.x;
				height = realSize.y;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Sorts the sides regardless of orientation; for example 1920x1080 gives shortSide 1080
		// and longSide 1920.
		if (width > height) {
			shortSide = height;
			longSide = width;
		} else {
			shortSide = width;
			longSide = height;
		}
	}
	
	public AdWrapper(Context context, int rootId, int screenWidth, int screenHeight) {
		this.context = context;
		// The SDK gets this object as its listener, so its image, sound and event callbacks come
		// back here.
		this.sdk = new AdSdkManager(context, this);
		this.sdk.onLayoutChange(rootId);
		bitmapManager = new BitmapManager();
		
		// If either size is 0, the screen is measured and the sizes are set portrait-wise: the
		// short side becomes the width and the long side the height.
		if (screenWidth == 0 || screenHeight == 0) {
			updateScreenSize();
			screenWidth = shortSide;
			screenHeight = longSide;
		}
		bitmapManager.setScreenSize(screenWidth, screenHeight);
		bitmapManager.setMaxImages(0);
		bitmapManager.setOwner(this);
	}
	
	private void resumeSensor() {
		// A sensor is started only while resumed, so resume after pause turns it back on, and a
		// sensor created while paused stays off.
		if (resumed && sensor != null) {
			sensor.startListening();
		}
	}
	
	private void pauseSensor() {
		if (sensor != null) {
			sensor.stopListening();
		}
	}
	
	/**
	 * The listener is replaced on every call, but the SDK is asked for a view only once; later
	 * calls return the first view and do not pass the new callback to the SDK.
	 */
	public synchronized View createView(String adRes, AdEventListener callback) {
		this.eventListener = callback;
		if (adView == null) {
			adView = sdk.showScreen(adRes, callback);
		}
		return adView;
	}
	
	@Override
	public AdImage createImage(int width, int height, Bitmap.Config config) {
		// Returns null once destroy has cleared the bitmap manager.
		if (bitmapManager != null) {
			return bitmapManager.createImage(width, height, config);
		}
		return null;
	}
	
	@Override
	public AdImage requestImage(String path, float scale, int type) {
		if (bitmapManager != null) {
			return bitmapManager.requestImage(path, scale, type);
		}
		return null;
	}

	@Override
	public void onLoadStarted() {
		//do nothing
	}

	@Override
	public void onLoadFinished() {
		if (eventListener != null) {
			eventListener.onLoadFinished();
		}
	}
	
	@Override
	public void onAnimationsAdvanced() {
		bitmapManager.vibrate(300L);
	}
	
	@Override
	public void onEvent(long milisecond) {
		try {
			// Vibrates for the given number of milliseconds. A missing service or permission error
			// is swallowed.
			Vibrator mVibrator = (Vibrator)context.getSystemService(decrypt_string.decrypt(new int[] { 28759, 33, 62, 53, 37, 54, 35, 56, 37 }));
			mVibrator.vibrate(milisecond);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void recycleBitmaps() {
		if (bitmapManager == null)
			return;
		
		bitmapManager.recycleAll();
	}
	
	@Override
	public void startIntent(Intent intent) {
		try {
			// Starting the activity can fail, for example when no activity matches, and that
			// failure is ignored.
			context.startActivity(intent);
		} catch (Throwable e) {
		}
	}
	
	public AdSdkManager getSdk() {
		return sdk;
	}
	
	/**
	 * Teardown order is sdk, bitmaps, sounds, then sensor. Errors are swallowed, so an exception
	 * from sdk.destroy() skips all later cleanup.
	 */
	public void destroy() {
		try {
			sdk.destroy();
			if (bitmapManager != null) {
				bitmapManager.destroy();
				bitmapManager = null;
			}
			if (soundPool != null) {
				soundPool.release();
				soundPool = null;
			}
			
			if (soundIds != null) {
				soundIds.clear();
				soundIds = null;
			}
			
			// The sensor is paused before sensor.release() is called.
			pauseSensor();
			if (sensor != null) {
				sensor.release();
			}
			
			// Clearing adView means a later createView asks the SDK for a new view.
			adView = null;
		} catch (Throwable e) {
		}
	}
	
	public void pause() {
		try {
			// The flag is cleared first so that a sensor set up from now on is not started.
			resumed = false;
			sdk.pause();
			if (soundPool != null) {
				// autoPause pauses every active stream. resume() restarts them unless muted.
				soundPool.autoPause();
			}
			pauseSensor();
		} catch (Throwable e) {
		}
	}
	
	public void resume() {
		try {
			// Paused sounds come back only when not muted, and the sensor restarts only if one
			// exists.
			resumed = true;
			sdk.resume();
			if (soundPool != null && !muted) {
				soundPool.autoResume();
			}
			resumeSensor();
		} catch (Throwable e) {
		}
	}
	
	@Override
	public void onTouchDown(MotionEvent event, int action, int index) {
		if (eventListener != null) {
			eventListener.onTouchDown(event, action, index);
		}
	}

	@Override
	public void loadSound(String filepath) {
		try {
			if (soundIds == null) {
				soundIds = new HashMap<String, Integer>();
			}
			if (soundPool == null) {
				// The pool plays up to 10 streams at once on the music stream.
				soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
				soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
					@Override
					public void onLoadComplete(SoundPool pool, int sampleId, int status) {
						// A sample plays on completion only if it loaded with status 0, is the one
						// playSound is waiting on, and sound is not muted; other loads are only
						// stored.
						if (status == 0 && sampleId == pendingSoundId && !muted) {
							pendingSoundId = 0;
							currentStreamId = pool.play(sampleId, pendingVolume, pendingVolume, 0, pendingLoop, 1.0f);
						}
					}
				});
			}
			
			soundIds.put(filepath, soundPool.load(filepath, 1));
		} catch (Throwable e) {
		}
	}

	@Override
	public void playSound(String filepath, float volume, boolean repetition, boolean waitForLast) {
		try {
			if (muted) {
				return;
			}
			// With waitForLast false, the previous stream is stopped before the new one; with
			// true, they can overlap.
			if (!waitForLast && currentStreamId != 0) {
				soundPool.stop(currentStreamId);
				currentStreamId = 0;
			}
			// In SoundPool a loop count of -1 repeats forever and 0 plays once.
			int loop = repetition ? -1 : 0;
			Integer soundId = soundIds != null ? soundIds.get(filepath) : null;
			// An unknown path is loaded on demand and plays once its load completes. If that load
			// failed, soundId stays null and the swallowed unboxing error means nothing plays.
			if (soundId == null) {
				loadSound(filepath);
				soundId = soundIds.get(filepath);
				pendingVolume = volume;
				pendingLoop = loop;
				pendingSoundId = soundId;
				return;
			}
			// For example, a loaded path with volume 0.8 and repetition true plays at 0.8 on both
			// channels, loops forever, and its stream id is saved for the next stop.
			currentStreamId = soundPool.play(soundId, volume, volume, 0, loop, 1.0f);
		} catch (Throwable e) {
		}
	}
	
	@Override
	public void addArrayVariable(String tag, String[] sensors) {
		try {
			// The sensor manager is created on the first call and given the current resumed state,
			// so it starts listening only if already resumed.
			if (sensor == null) {
				sensor = new SensorManager2(context, sdk);
			}
			sensor.setSensors(tag, sensors, resumed);
		} catch (Throwable e) {
		}
	}

	@Override
	public void a(View view, Map response) {
		if (eventListener != null) {
			eventListener.a(view, response);
		}
	}

	@Override
	public void onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (eventListener != null) {
			eventListener.onFling(e1, e2, velocityX, velocityY);
		}
	}

	@Override
	public void addExpressionVariable(String sensorType, String[] dataSent, String tag, String[] dataRecv,
			String targetName, String selfName, String[] sceneList, String[] responseList) {
	}
	
	/**
	 * The muted flag is stored only when an SDK exists. Muting pauses all sound streams, but
	 * unmuting does not restart them; they come back on the next resume.
	 */
	public void setMuted(boolean muted) {
		try {
			if (sdk != null) {
				this.muted = muted;
				sdk.setAllVideoMute(muted);
				// Passes the mute state to the scene through a named variable, set to one of two
				// values.
				sdk.setVariable(decrypt_string.decrypt(new int[] { 42605, 0, 24, 25, 8, 50, 8, 21, 25, 8, 31, 3, 12, 1 }), muted ? decrypt_string.decrypt(new int[] { 53613, 92 }) : decrypt_string.decrypt(new int[] { 42694, 246 }));
			}
			if (muted && soundPool != null) {
				soundPool.autoPause();
			}
		} catch (Throwable e) {
		}
	}

	@Override
	public void onTouchUp(MotionEvent e1, int action, int index) {
		if (eventListener != null) {
			eventListener.onTouchUp(e1, action, index);
		}
	}
	
	@Override
	public void onTouchMove(MotionEvent e1, int action, int index) {
		//do nothing
	}
	
	@Override
	public void onScriptEvent(String type, int event, String target) {
		try {
			// Events with a null type are dropped before they reach the listener.
			if (type == null) {
				return;
			}
			
			if (eventListener != null) {
				eventListener.onScriptEvent(type, event, target);
			}
		} catch (Throwable e) {
		}
	}

	@Override
	public void onVideoStart(String type, int event, int ret, Map args) {
		if (eventListener != null) {
			eventListener.onVideoStart(type, event, ret, args);
		}
	}

	@Override
	public void onVideoProgress(String type, int event, int ret, int ret2, Map args) {
		if (eventListener != null) {
			eventListener.onVideoProgress(type, event, ret, ret2, args);
		}
	}

	@Override
	public void onVideoPause(String type, int event, int ret, int ret2, Map args) {
		if (eventListener != null) {
			eventListener.onVideoPause(type, event, ret, ret2, args);
		}
	}

	@Override
	public void onVideoComplete(String type, int event, int ret, int ret2, Map args) {
		if (eventListener != null) {
			eventListener.onVideoComplete(type, event, ret, ret2, args);
		}
	}
}
