/*
 * Implements a scratch-off layer over a host element. setup builds an off-screen ARGB bitmap the
 * size of the host's image, filled with the parsed colour or the host's bitmap, and a round-capped
 * stroke paint with alpha 0 whose transfer mode comes from the parsed attribute. After
 * scheduleCheck, a dedicated HandlerThread counts fully transparent pixels and publishes the
 * percentage as a variable named from the binding name. Once that percentage reaches the
 * threshold, done is set and the host is redrawn. setHost and parseAttributes must run before
 * setup, and release ends the worker thread.
 */
package com.zk.adengine.lk_view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.zk.adengine.lk_expression.Expression;
import com.zk.adengine.lk_sdk.LockScreenEngine;
import com.zk.adengine.lk_util.XfermodeUtil;

import org.xmlpull.v1.XmlPullParser;

public class ScratchView implements Expression.ExpressionListener {

	protected LockScreenEngine context;

	private boolean released;

	private Bitmap bitmap;

	private Canvas canvas;
	
	private int color;
	
	private String xfermodeName;

	public Paint paint;

	private String bindingName;

	private Expression thresholdExpression;
	private Expression strokeWidthExpression;
	
	private Handler workerHandler;
	private HandlerThread workerThread;

	/**
	 * Written by the worker thread and read through isDone from other threads, hence volatile.
	 */
	private volatile boolean done = false;
	
	/**
	 * Stays false when the host bitmap was unavailable at setup; getBitmap then retries the copy
	 * on each call until it succeeds.
	 */
	private boolean backgroundDrawn;

	private ContainerElement host;
	
	public ScratchView(LockScreenEngine context) {
		this.context = context;
		context.elements.add(this);
		
		workerThread = new HandlerThread(decrypt_string.decrypt(new int[]{64762,152,136,143,137,146,165,138,155,147,148,142}));
		workerThread.start();
		workerHandler = new Handler(workerThread.getLooper());
	}

	private void reportProgress(int progress) {
		if (!TextUtils.isEmpty(bindingName)) {
			// The progress variable is the binding name plus a decrypted suffix, and its value is
			// a decrypted prefix joined to the integer percent.
			String name = bindingName + decrypt_string.decrypt(new int[]{59367,201,144,142,151,130});
			context.variables.setValue(name, decrypt_string.decrypt(new int[]{51579}) + progress);
		}
	}
	
	/**
	 * Runs on the worker thread and returns early until setup has made a bitmap and setHost has
	 * supplied a host.
	 */
	private Runnable scratchChecker = new Runnable() {
		@Override
		public void run() {
			if (bitmap == null || bitmap.isRecycled() || host == null) {
				return;
			}
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			float pixels = width * height;

			Bitmap image = bitmap;
			int[] p = new int[width * height];
			image.getPixels(p, 0, width, 0, 0, width, height);

			float hit = 0;
			for (int x = 0; x < width; ++x) {
				for (int y = 0; y < height; ++y) {
					// Color.TRANSPARENT is 0, so only pixels with every channel zero count;
					// anti-aliased stroke edges that keep some alpha are not counted.
					if (p[x + y * width] == Color.TRANSPARENT) {
						++hit;
					}
				}
			}
			// Nothing is reported while no pixel is transparent. For a 200x100 bitmap with 13000
			// transparent pixels, progress is 13000*100/20000 = 65; with threshold 60, done is set
			// and 100 is reported.
			if (hit > 0 && pixels > 0) {
				int progress = (int) (hit * 100 / pixels);
				reportProgress(progress);
				float threshold = thresholdExpression.getValue();
				if (progress >= threshold) {
					done = true;
					host.postInvalidate();
					reportProgress(100);
				}
			}
		}
	};

	public void scheduleCheck() {
		// Clearing queued work first means that repeated requests within 50 ms collapse into a
		// single scan.
		workerHandler.removeCallbacksAndMessages(null);
		workerHandler.postDelayed(scratchChecker, 50);
	}

	public void setHost(ContainerElement element) {
		this.host = element;
	}

	@Override
	public void onValueChanged(String name, float value) {
		if (name == null) {
			return;
		}

		// Only the name matched here updates the paint, and only after parseAttributes has created
		// the stroke width expression.
		if (name.equals(decrypt_string.decrypt(new int[]{3731,228,246,250,244,251,231})) && strokeWidthExpression != null) {
			paint.setStrokeWidth(value);
		}
	}

	public boolean parseAttributes(XmlPullParser parser) {
		try {
			bindingName = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{17470,80,95,83,91}));

			String expression = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{50617,206,220,208,222,209,205}));
			// The stroke width defaults to 0 and the threshold to 60, and both report changes to
			// this view through onValueChanged.
			strokeWidthExpression = new Expression(context, decrypt_string.decrypt(new int[]{22818,85,71,75,69,74,86}), expression, 0, this, true);

			expression = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{19403,168,167,174,170,185,148,187,174,185,168,174,165,191}));
			thresholdExpression = new Expression(context, decrypt_string.decrypt(new int[]{21402,249,246,255,251,232,197,234,255,232,249,255,244,238}), expression, 60, this, false);

			String color = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{24819,144,156,159,156,129}));
			String xfermode = parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{60644,156,130,129,150,137,139,128,129}));
			// A malformed colour leaves color at 0, which setup treats as unset and fills from the
			// host bitmap instead.
			if (!TextUtils.isEmpty(color)) {
				try {
					this.color = Color.parseColor(color);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			}
			// threshold最大为100，大于100的值设为100。
			if (thresholdExpression.getValue() > 100) {
				thresholdExpression.setValue(100f);
			} else if (thresholdExpression.getValue() == 0) {
				// threshold为0时使用默认值60%
				thresholdExpression.setValue(60f);
			}

			if (!TextUtils.isEmpty(xfermode)) {
				this.xfermodeName = xfermode;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Returns true even when parsing threw.
		return true;
	}

	public boolean isDone() {
		return done;
	}
	
	public Bitmap getBitmap() {
		if (!backgroundDrawn) {
			Bitmap background = host.image.getBitmap();
			if (background != null) {
				canvas.drawBitmap(background, 0, 0, null);
				backgroundDrawn = true;
			}
		}
		return bitmap;
	}
	
	public Canvas getCanvas() {
		return canvas;
	}
	
	public Paint getPaint() {
		return paint;
	}

	public void setup() {
		paint = new Paint();
		paint.setAntiAlias(true);
		// How strokes with this transparent paint change the bitmap depends on the transfer mode
		// XfermodeUtil builds from xfermodeName.
		paint.setAlpha(0);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(strokeWidthExpression.getValue());
		paint.setXfermode(XfermodeUtil.createXfermode(xfermodeName));

		// Without a host image no bitmap or canvas is made, so the checker never runs a scan.
		if (host.image != null) {
			bitmap = Bitmap.createBitmap(host.image.getWidth(), host.image.getHeight(),
					Bitmap.Config.ARGB_8888);
			canvas = new Canvas(bitmap);
			if (color != 0) {
				canvas.drawColor(color);
				backgroundDrawn = true;
			} else {
				Bitmap background = host.image.getBitmap();
				if (background != null) {
					canvas.drawBitmap(background, 0, 0, null);
					backgroundDrawn = true;
				}
			}
		}

		host.invalidate();
	}

	public void release() {
		if (released) {
			return;
		}

		// Pending checks are cancelled before the recycle task is queued, so no new scan starts
		// after release.
		workerHandler.removeCallbacksAndMessages(null);
		// Recycling on the worker thread waits for any scan that is already running.
		workerHandler.post(new Runnable() {
			@Override
			public void run() {
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
				workerThread.quit();
			}
		});
		// The canvas is cleared at once on the calling thread, while the bitmap is recycled later
		// on the worker.
		canvas = null;
		released = true;
	}
	
}
