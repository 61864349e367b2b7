/*
 * Carries click, close and load-finished events from page JavaScript to a LightComponentsListener.
 * The @JavascriptInterface methods are the ones a WebView exposes once an instance is added as a
 * JavaScript interface. Each forwards to the callback when one is set and then logs the event at
 * debug level.
 */
package com.vivo.mobilead.unified.base.web;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.common.decrypt_string;
import com.vivo.mobilead.model.AdModel;
import com.vivo.mobilead.unified.base.interstitial.overlay.LightComponentView;
import com.vivo.mobilead.util.VADLog;

/**
 * 与js交互类
 */
public class WebAdBridge {

    private LightComponentsListener callback;
    /**
     * The light component view handed back with each click inside a fresh AdModel.
     */
    private LightComponentView adModel;


    public WebAdBridge(Context context, LightComponentView adModel, LightComponentsListener callback) {
        this.adModel = adModel;
        this.callback = callback;
    }

    /**
     * 点击回调
     * @param clickArea 点击位置
     */
    @JavascriptInterface
    public void commonClick(int clickArea) {
        // A missing callback only skips the forwarding; the log line below still runs.
        if (callback != null) {
            AdModel model = new AdModel()
                    .setComponentView(adModel);
            // The click area number comes from the page script and is passed on as received.
            callback.onCommonClick(clickArea,model);
        }
        VADLog.d(decrypt_string.decrypt(new int[]{53973, 159, 134, 156, 187, 161, 176, 167, 179, 180, 182, 176}),
                decrypt_string.decrypt(new int[]{33985, 225, 236, 236, 236, 236, 255, 225, 162, 174, 172, 172, 174,
                        175, 130, 173, 168, 162, 170, 225}) + clickArea);
    }

    /**
     * 关闭回调
     */
    @JavascriptInterface
    public void onClose() {
        // WebView calls interface methods on its own background thread, so callback code that
        // updates views has to move work to the main thread.
        if (callback != null) {
            callback.onClose();
        }
        VADLog.d(decrypt_string.decrypt(new int[]{2707, 217, 192, 218, 253, 231, 246, 225, 245, 242, 240, 246}),
                decrypt_string.decrypt(new int[]{14269, 157, 144, 144, 144, 144, 131, 157, 210, 211, 254, 209, 210, 206,
                        216, 157}));
    }

    /**
     * 加载完成回调
     */
    @JavascriptInterface
    public void onLoadFinish() {
        if (callback != null) {
            callback.onLoadFinish();
        }
        VADLog.d(decrypt_string.decrypt(new int[]{65003, 161, 184, 162, 133, 159, 142, 153, 141, 138, 136, 142}),
                decrypt_string.decrypt(new int[]{46999, 183, 186, 186, 186, 186, 169, 183, 248, 249, 219, 248, 246, 243,
                        209, 254, 249, 254, 228, 255, 183}));
    }


}
