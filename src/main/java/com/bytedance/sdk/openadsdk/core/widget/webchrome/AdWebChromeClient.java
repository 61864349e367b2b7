/*
 * Chrome client for ad web pages. Console messages whose URI scheme matches a fixed scheme are
 * turned into ad actions through WebHelper, and loading progress is forwarded to an optional
 * listener. JS alert, confirm, prompt and before-unload dialogs are offered to WebUrlInterceptor,
 * which can consume them.
 */
package com.bytedance.sdk.openadsdk.core.widget.webchrome;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.bytedance.sdk.openadsdk.core.AdInfoModel;
import com.bytedance.sdk.openadsdk.core.device.WebHelper;
import com.bytedance.sdk.openadsdk.core.settings2.WebUrlInterceptor;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.tracker.WebProgressListener;
import com.common.decrypt_string;

/**
 * 自定义WebChromeClient类
 */
public class AdWebChromeClient extends WebChromeClient {
	
	private static final String TAG = WebChromeClient.class.getSimpleName();

    private final AdInfoModel adSession;
	/**
	 * Null when built with the one-argument constructor, so every use is null-checked.
	 */
	private WebProgressListener progressListener;

	public AdWebChromeClient(AdInfoModel adSession) {
		this.adSession = adSession;
	}

	public AdWebChromeClient(AdInfoModel adSession, WebProgressListener progressListener) {
		this.adSession = adSession;
		this.progressListener = progressListener;
	}
	
	/**
	 * 返回一个 10x10 的空白占位图作为默认视频海报
	 */
	@Override
	public Bitmap getDefaultVideoPoster() { 
		return Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888); 
	}


	/**
	 * The legacy overload ignores whether the message was handled and always calls super.
	 */
	@Override
	public void onConsoleMessage(String message, int lineNumber, String sourceID) {
		if(!TextUtils.isEmpty(message)){
			handleSchemeUrl(message);
		}
		super.onConsoleMessage(message, lineNumber, sourceID);
	}

    @Override
    public boolean onConsoleMessage(android.webkit.ConsoleMessage consoleMessage) {
        if(consoleMessage == null){
            return super.onConsoleMessage(consoleMessage);
        }

        if (!TextUtils.isEmpty(consoleMessage.message())) {
			// Returning true marks the message as consumed, so super is not called.
			if (handleSchemeUrl(consoleMessage.message())){
				return true;
			}
        }

        return super.onConsoleMessage(consoleMessage);
    }

	/**
	 * Parses the message as a URI and compares its lowercased scheme with a fixed scheme. Plain
	 * text such as "hello" has no scheme, so getScheme returns null, toLowerCase throws, and the
	 * catch returns false.
	 */
	private boolean handleSchemeUrl(String message) {
		try {
			Uri uri = Uri.parse(message);
			String scheme = uri.getScheme().toLowerCase();
			String targetScheme = decrypt_string.decrypt(new int[]{39697, 115, 104, 101, 116, 117, 112, 127, 114, 116});
			if (targetScheme.equals(scheme)) {
			    WebHelper.handleSchemeUri(uri, adSession);
				return true;
			}
		}catch (Exception e){
			return false;
		}

		return false;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		if (progressListener != null) {
			progressListener.onProgressUpdate(view, newProgress);
		}
		LogUtils.debug(decrypt_string.decrypt(new int[]{45112, 87, 86, 104, 74, 87, 95, 74, 93, 75, 75, 123, 80, 89, 86, 95, 93, 92, 2, 24}) + newProgress);
		// Fires for every progress value from 91 to 100, so one page load can report it more than
		// once, for example at 95 and again at 100.
		if(newProgress > 90){
			if (progressListener != null) {
				progressListener.onLoadAlmostFinished(view);
			}
		}
	}

	@Override
	public void onShowCustomView(View view, CustomViewCallback callback) {
		super.onShowCustomView(view, callback);
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		// Each dialog type passes its own code (1 alert, 2 confirm, 3 prompt, 4 before-unload).
		// When the interceptor returns true, the dialog is confirmed and suppressed; otherwise
		// false lets the WebView handle it normally.
		if(WebUrlInterceptor.reportUrlEvent(adSession, 1, message)) {
			result.confirm();
			return true;
		}
		return false;
	}

	@Override
	public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
		if(WebUrlInterceptor.reportUrlEvent(adSession, 2, message)) {
			result.confirm();
			return true;
		}
		return false;
	}

	@Override
	public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
		// The prompt is confirmed without a value, so the page receives no text from it.
		if(WebUrlInterceptor.reportUrlEvent(adSession, 3, message)) {
			result.confirm();
			return true;
		}
		return false;
	}

	@Override
	public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
		if(WebUrlInterceptor.reportUrlEvent(adSession, 4, message)) {
			result.confirm();
			return true;
		}
		return false;
	}

}
