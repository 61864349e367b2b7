/*
 * Shows an ad over an activity by playing a circular reveal on one container view and then making
 * a second container, an AdContainerView3 built at the start, visible and resumed. showAd picks
 * the view to reveal from config.type. For displayType it builds an AdContainerView and hands the
 * reveal to that view's anim-end runnable; for any other type it moves the passed AdContainerView2
 * onto the decor view and reveals it at once. animateReveal reads center, radii and duration from
 * config.name and scales the pixel values by config.scale. showAd, playRevealAnimation and
 * animateReveal each print and swallow any Throwable.
 */
package com.zk.adengine.lk_sdkwrapper;

import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.common.decrypt_string;

public class AdAnimator {
	
	/**
	 * The config.type value that sends showAd down the AdContainerView path; every other value
	 * reveals the passed view instead.
	 */
	public static int displayType = 1;
	
	/**
	 * Defaults to 0. When config.type equals it, the end action also releases the passed
	 * AdContainerView2 after showing view3.
	 */
	public static int loadCount;
	
	public static AdAnimator instance;
	
	/**
	 * Creates the shared instance on the first call and returns that same object on later calls.
	 */
	public static AdAnimator getInstance() {
		if (instance == null) {
			instance = new AdAnimator();
		}
		return instance;
	}
	
	public void showAd(final AdContainerView2 view, final Context context, Activity activity, final AdConfig config) {
		try {
			
			final ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
			// Built before any animation runs, so its ad starts loading while the reveal plays; it
			// stays hidden until the runnable below calls showAd.
			final AdContainerView3 view3 = new AdContainerView3(context, decorView, config.path);
			
			// The end action for the reveal: it shows the second ad container and, for one type
			// value, releases the first view.
			final Runnable runnable = new Runnable() {
				@Override
				public void run() {
					if (view3 != null) {
						view3.showAd();
					}
					if (config.type == AdAnimator.loadCount) {
						if (view != null) {
							view.release();
						}
					}
				}
			};
			
			if (config.type == AdAnimator.displayType) {
				AdContainerView view2 = new AdContainerView(context, decorView, config.path);
				view2.setAnimEndRunable(new Runnable() {
					@Override
					public void run() {
						playRevealAnimation(view2, config, runnable);
					}
				});
				view2.destroy();
			} else { 
				if (view != null) {
					// The view is detached from any current parent first, because addView throws
					// if the child already has a parent.
					ViewGroup parent = (ViewGroup) view.getParent();
					if (parent != null) {
						parent.removeView(view);
					}
					decorView.addView(view);
					playRevealAnimation(view, config, runnable);
				}
			} 
			
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
	
	public void playRevealAnimation(View view, AdConfig config, Runnable runnable) {
		try {
			animateReveal(view, config.name, config.scale, runnable);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
	
	private void animateReveal(final View view, String config, float scale, final Runnable endAction) {
		try {
			// Below API 21 there is no circular reveal, so the end state is applied and endAction runs at once.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
				view.setVisibility(View.INVISIBLE);
				if (endAction != null) {
					endAction.run();
				}
				return;
			}

			// Defaults: center (0,0), radius from 2500 down to 0 over 1000 ms, so without a config
			// the view closes toward its top-left corner.
			int centerX = 0, centerY = 0, radiusSrc = 2500, radiusDest = 0, duration = 1000;
			if (!TextUtils.isEmpty(config)) {
				String split = decrypt_string.decrypt(new int[] { 27228, 112 });
				try {
					String[] arr = config.split(split);
					// Exactly five fields are needed. For fields 100, 200, 800, 0, 600 at scale
					// 1.5, the center is (150,300), the radius goes from 1200 to 0 and the
					// duration stays 600 ms. A bad number keeps the fields parsed before it, for
					// example a scaled center with the default radius.
					if (arr != null && arr.length == 5) {
						centerX = (int)(Integer.parseInt(arr[0]) * scale + 0.5f);
						centerY = (int)(Integer.parseInt(arr[1]) * scale + 0.5f);
						radiusSrc = (int)(Integer.parseInt(arr[2]) * scale + 0.5f);
						radiusDest = (int)(Integer.parseInt(arr[3]) * scale + 0.5f);
						duration = Integer.parseInt(arr[4]);
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}

			android.animation.Animator anim = ViewAnimationUtils.createCircularReveal(view, centerX, centerY, radiusSrc, radiusDest);
			anim.setInterpolator(new AccelerateDecelerateInterpolator());
			anim.setDuration(duration);
			anim.setStartDelay(0);

			// The view is made visible before the start so the reveal is drawn. On end it is
			// hidden again and endAction runs.
			view.setVisibility(View.VISIBLE);
			anim.start();
			anim.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(android.animation.Animator animation) {
					try {
						view.setVisibility(View.INVISIBLE);

						if (endAction != null) {
							endAction.run();
						}
					} catch (Throwable t) {
						t.printStackTrace();
					}
				}
			});
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
	
	/**
	 * Inputs for showAd. type picks the path, path is the ad resource handed to the containers,
	 * name holds the reveal parameters and scale multiplies their pixel values.
	 */
	public static class AdConfig {
		int type;
		
		String name;
		String path;//资源地址
		int size;
		
		/**
		 * At 1.0 the parsed pixel values are only rounded, not resized.
		 */
		float scale = 1.0f;

		boolean flagF;
		boolean flagG;
		boolean flagH;
		boolean flagI;
	}
}
