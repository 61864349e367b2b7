/*
 * Loads an ad view from AdWrapper into a self-sizing FrameLayout. The constructor builds the
 * resource path from adPath, then creates the wrapper and its content view at once, with callback
 * as the event listener. When the scene reports ready, four SDK float variables become the
 * container's width, height and translation, and the attach to parentView is posted to the main
 * thread. onMeasure and onLayout pass this container's size constraints on to the content view and
 * its direct children. Of the callback events, only onSceneReady does anything.
 */
package com.zk.adengine.lk_sdkwrapper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.common.decrypt_string;
import com.zk.adengine.lk_interfaces.AdEventListener;

import java.util.Map;

/**
 * A FrameLayout that hosts an AdWrapper view. It stays GONE until showAd() and adds itself to
 * parentView once the SDK calls callback.onSceneReady() with a size and position.
 */
public class AdContainerView3 extends FrameLayout {
	protected View contentView = null;
	protected String adPath = null;
	protected Context context = null;
	
	private View parentView; 

	protected AdWrapper adWrapper;
	
	public AdContainerView3(Context context, View parent, String adPath) {
		super(context);
		this.context = context;
		try {
			// One of two suffixes is appended, chosen by whether adPath already ends with a given
			// suffix. A null adPath throws here and is caught, which leaves parentView unset and
			// skips initAd, so no ad view is created.
			this.adPath = adPath.endsWith(decrypt_string.decrypt(new int[] { 3502, 129 })) ? adPath + decrypt_string.decrypt(new int[] { 35815, 129, 139, 136, 134, 147, 142, 137, 128, 200 }) : adPath + decrypt_string.decrypt(new int[] { 12611, 108, 37, 47, 44, 34, 55, 42, 45, 36, 108 });
			this.parentView = parent;
			FrameLayout.LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			setLayoutParams(lp);
			setVisibility(View.GONE);
			
			initAd();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void initAd() {
		attachAdView();
	}
	
	/**
	 * The wrapper is created only once. createView caches its view, so a repeat call returns the
	 * same view; that view already has this container as parent, so the check below stops it from
	 * being added twice.
	 */
	public synchronized void attachAdView() {
		try {
			if (adWrapper == null)
				adWrapper = new AdWrapper(context, 1, 0, 0);

			contentView = adWrapper.createView(adPath, callback);
			if (contentView != null && contentView.getParent() == null) {
				super.addView(contentView);
				this.invalidate();
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * Does nothing if attachAdView failed before the wrapper existed.
	 */
	public synchronized void resumeAd() {
		if (adWrapper == null)
			return;
		adWrapper.resume();
	}
	
	public void showAd(){
		this.setVisibility(View.VISIBLE);
		resumeAd();
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (contentView != null) {
			// The content is placed at this container's origin at its own measured size, whatever
			// bounds this container got.
			contentView.layout(0, 0, contentView.getMeasuredWidth(), contentView.getMeasuredHeight());
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		try {
			if (contentView != null) {
				// The content and each of its direct children get the same specs this container
				// received. If contentView is not a ViewGroup, the cast throws after the content
				// itself has been measured, and the error is caught.
				contentView.measure(widthMeasureSpec, heightMeasureSpec);
				ViewGroup target = (ViewGroup) contentView;
				for(int i=0;i<target.getChildCount();i++){
					View child = target.getChildAt(i);
					child.measure(widthMeasureSpec, heightMeasureSpec);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	protected AdEventListener callback = new AdEventListener() {
		@Override
		public void onSceneReady() {
			try {
				// Each SDK float value is cut to an int, dropping the fraction; for example 320.9
				// becomes 320.
				final int width = (int)adWrapper.getSdk().getFloatVariable(decrypt_string.decrypt(new int[] { 53393, 240, 245, 206, 230, 248, 245, 229, 249 }));
				final int height = (int)adWrapper.getSdk().getFloatVariable(decrypt_string.decrypt(new int[] { 51152, 177, 180, 143, 184, 181, 185, 183, 184, 164 }));
				final int posX = (int)adWrapper.getSdk().getFloatVariable(decrypt_string.decrypt(new int[] { 56855, 118, 115, 72, 111 }));
				final int posY = (int)adWrapper.getSdk().getFloatVariable(decrypt_string.decrypt(new int[] { 17188, 69, 64, 123, 93 }));
					
				// The attach is posted to the main looper, so addView runs on the UI thread
				// whichever thread delivered the event.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						try {
							// Attaching only while unparented makes this run at most once, so
							// sizes and positions from later onSceneReady calls are ignored.
							if (AdContainerView3.this.getParent() == null) {
								FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
								((ViewGroup) parentView).addView(AdContainerView3.this, lp);
								// The position is applied as translation, an offset from wherever
								// parentView's layout places the container.
								AdContainerView3.this.setTranslationX(posX);
								AdContainerView3.this.setTranslationY(posY);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// The remaining listener methods are empty, so touch, load, script and video events
		// reaching this container have no effect.
		@Override
		public void onTouchDown(MotionEvent event, int action, int index) {
		}

		@Override
		public void onTouchUp(MotionEvent event, int action, int index) {
		}

		@Override
		public void onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		}

		@Override
		public void a(View view, Map response) {
		}

		@Override
		public void onLoadError(String value) {
		}

		@Override
		public void onScriptEvent(String type, int event, String target) {
		}

		@Override
		public void onVideoStart(String src, int event, int response, Map args) {
		}

		@Override
		public void onVideoProgress(String src, int event, int response, int response2, Map args) {
		}

		@Override
		public void onVideoPause(String src, int event, int response, int response2, Map args) {
		}

		@Override
		public void onVideoComplete(String src, int event, int response, int response2, Map args) {
		}

		@Override
		public void onLoadFinished() {
		}
	};

}
