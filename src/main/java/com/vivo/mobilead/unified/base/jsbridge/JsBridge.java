/*
 * Receives calls from web page JavaScript and hands them to one registered callback. Each
 * @JavascriptInterface method parses its string argument as a JSON object, wraps it in a
 * JsCallPayload and calls the BridgeCallback method of the same name with a trailing 2. No method
 * returns anything to the page. The listener must be set with setListener before calls arrive, or
 * they are dropped. Parse failures are caught and logged rather than rethrown.
 */
package com.vivo.mobilead.unified.base.jsbridge;

import android.webkit.JavascriptInterface;

import com.common.decrypt_string;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.VOpenLog;

import org.json.JSONException;
import org.json.JSONObject;

public class JsBridge {

    /**
     * Read by every bridge method. JavaScript calls arrive on a WebView background thread while
     * setListener may run on another thread, so each method reads this field once into a local
     * variable.
     */
    private BridgeCallback listener;

    /**
     * Passing null detaches the receiver. Later JavaScript calls are then ignored without parsing
     * or logging.
     */
    public void setListener(BridgeCallback listener) {
        this.listener = listener;
    }

    @JavascriptInterface
    public void setVideoState(String json) {
        try {
            // The local copy means the null check and the call below see the same object, even if
            // setListener replaces the field in between.
            BridgeCallback callback = listener;
            if (callback != null) {
                // Parsing happens only inside this branch, so malformed JSON that arrives with no
                // listener is neither parsed nor logged. For example, "{}" becomes an empty
                // JSONObject and is passed on, while plain text throws JSONException and goes to
                // the catch.
                callback.setVideoState2(new JsCallPayload(new JSONObject(json)));
            }
        } catch (JSONException e) {
            // Only JSONException is caught, so a runtime exception thrown by the callback itself
            // propagates out of this method to the bridge thread.
            VADLog.w(
                    decrypt_string.decrypt(new int[]{35103, 85, 76, 86, 113, 107, 122, 109, 121, 126, 124, 122}),
                    decrypt_string.decrypt(new int[]{49577, 218, 204, 221, 255, 192, 205, 204, 198, 250, 221, 200, 221,
                            204, 147, 137}), e);
        }
    }

    @JavascriptInterface
    public void sendTrack(String json) {
        try {
            BridgeCallback callback = listener;
            if (callback != null) {
                // Same pattern as setVideoState: single read of the listener, parse only when it
                // is present, and only JSON errors are logged.
                callback.sendTrack2(new JsCallPayload(new JSONObject(json)));
            }
        } catch (JSONException e) {
            VADLog.w(
                    decrypt_string.decrypt(new int[]{40594, 216, 193, 219, 252, 230, 247, 224, 244, 243, 241, 247}),
                    decrypt_string.decrypt(new int[]{26276, 215, 193, 202, 192, 240, 214, 197, 199, 207, 158, 132}), e);
        }
    }

    @JavascriptInterface
    public void startWobbleObserver(String json) {
        try {
            BridgeCallback callback = listener;
            if (callback != null) {
                callback.startWobbleObserver2(new JsCallPayload(new JSONObject(json)));
            }
        } catch (Exception e) {
            // This handler catches every Exception, including ones thrown by the callback. It
            // builds the message by appending the exception's string form and logs it as an error
            // through VOpenLog rather than VADLog.
            String message = decrypt_string.decrypt(new int[]{25212, 15, 8, 29, 14, 8, 43, 19, 30, 30, 16, 25, 51, 30,
                    15, 25, 14, 10, 25, 14, 70, 92}) + e;
            VOpenLog.e(decrypt_string.decrypt(new int[]{53783, 93, 68, 94, 121, 99, 114, 101, 113, 118, 116, 114}),
                    message);
        }
    }

    @JavascriptInterface
    public void closeWobbleObserver(String json) {
        try {
            BridgeCallback callback = listener;
            if (callback != null) {
                callback.closeWobbleObserver2(new JsCallPayload(new JSONObject(json)));
            }
        } catch (Exception e) {
            // Mirrors startWobbleObserver: any exception from parsing or from the callback is
            // turned into an error log entry.
            String message = decrypt_string.decrypt(new int[]{47277, 206, 193, 194, 222, 200, 250, 194, 207, 207, 193,
                    200, 226, 207, 222, 200, 223, 219, 200, 223, 151, 141}) + e;
            VOpenLog.e(decrypt_string.decrypt(new int[]{43014, 76, 85, 79, 104, 114, 99, 116, 96, 103, 101, 99}),
                    message);
        }
    }

    @JavascriptInterface
    public void registerVideoStateChange(String json) {
        try {
            BridgeCallback callback = listener;
            if (callback != null) {
                // Same flow as setVideoState. A JSONException is logged as a warning with the
                // exception attached.
                callback.registerVideoStateChange2(new JsCallPayload(new JSONObject(json)));
            }
        } catch (JSONException e) {
            VADLog.w(decrypt_string.decrypt(new int[]{32333, 7, 30, 4, 35, 57, 40, 63, 43, 44, 46, 40}),
                    decrypt_string.decrypt(new int[]{58839, 165, 178, 176, 190, 164, 163, 178, 165, 129, 190, 179, 178,
                            184, 132, 163, 182, 163, 178, 148, 191, 182, 185, 176, 178, 237, 247}), e);
        }
    }

    @JavascriptInterface
    public void getAdsData(String json) {
        try {
            BridgeCallback callback = listener;
            if (callback != null) {
                callback.getAdsData2(new JsCallPayload(new JSONObject(json)));
            }
        } catch (Exception e) {
            // Unlike most handlers here, this catches every Exception yet still logs through
            // VADLog.w with the exception attached. Callback failures are therefore swallowed as
            // well.
            VADLog.w(decrypt_string.decrypt(new int[]{19565, 39, 62, 36, 3, 25, 8, 31, 11, 12, 14, 8}),
                    decrypt_string.decrypt(new int[]{13062, 97, 99, 114, 71, 98, 117, 66, 103, 114, 103, 60, 38}), e);
        }
    }

    @JavascriptInterface
    public void closeWebview(String json) {
        try {
            BridgeCallback callback = listener;
            if (callback != null) {
                // Only JSON errors are caught. Whether the WebView actually closes depends
                // entirely on the listener.
                callback.closeWebview2(new JsCallPayload(new JSONObject(json)));
            }
        } catch (JSONException e) {
            VADLog.w(decrypt_string.decrypt(new int[]{56721, 219, 194, 216, 255, 229, 244, 227, 247, 240, 242, 244}),
                    decrypt_string.decrypt(new int[]{12195, 192, 207, 204, 208, 198, 244, 198, 193, 213, 202, 198, 212,
                            153, 131}), e);
        }
    }

    @JavascriptInterface
    public void adsConvert(String json) {
        try {
            BridgeCallback callback = listener;
            if (callback != null) {
                callback.adsConvert2(new JsCallPayload(new JSONObject(json)));
            }
        } catch (JSONException e) {
            VADLog.w(decrypt_string.decrypt(new int[]{12833, 107, 114, 104, 79, 85, 68, 83, 71, 64, 66, 68}),
                    decrypt_string.decrypt(new int[]{28316, 253, 248, 239, 223, 243, 242, 234, 249, 238, 232, 166, 188}),
                    e);
        }
    }

    @JavascriptInterface
    public void registerVisibilityStateChange(String json) {
        try {
            BridgeCallback callback = listener;
            if (callback != null) {
                // Parsed payload goes to the listener's visibility registration. A JSONException
                // is logged as a warning.
                callback.registerVisibilityStateChange2(new JsCallPayload(new JSONObject(json)));
            }
        } catch (JSONException e) {
            VADLog.w(decrypt_string.decrypt(new int[]{32808, 98, 123, 97, 70, 92, 77, 90, 78, 73, 75, 77}),
                    decrypt_string.decrypt(new int[]{57156, 54, 33, 35, 45, 55, 48, 33, 54, 18, 45, 55, 45, 38, 45, 40,
                            45, 48, 61, 23, 48, 37, 48, 33, 7, 44, 37, 42, 35, 33, 126, 100}), e);
        }
    }

    @JavascriptInterface
    public void requestVideoCallback(String json) {
        try {
            BridgeCallback callback = listener;
            if (callback != null) {
                // Same flow as setVideoState, forwarding to requestVideoCallback2.
                callback.requestVideoCallback2(new JsCallPayload(new JSONObject(json)));
            }
        } catch (JSONException e) {
            VADLog.w(decrypt_string.decrypt(new int[]{19636, 254, 231, 253, 218, 192, 209, 198, 210, 213, 215, 209}),
                    decrypt_string.decrypt(new int[]{26651, 105, 126, 106, 110, 126, 104, 111, 77, 114, 127, 126, 116,
                            88, 122, 119, 119, 121, 122, 120, 112, 33, 59}), e);
        }
    }

    @JavascriptInterface
    public void reducePlayTime(String json) {
        try {
            BridgeCallback callback = listener;
            if (callback != null) {
                callback.reducePlayTime2(new JsCallPayload(new JSONObject(json)));
            }
        } catch (Exception e) {
            // Catches every Exception, like startWobbleObserver, so a failure inside
            // reducePlayTime2 is logged as an error and not rethrown.
            String message = decrypt_string.decrypt(new int[]{37678, 92, 75, 74, 91, 77, 75, 126, 66, 79, 87, 122, 71,
                    67, 75, 20, 14}) + e;
            VOpenLog.e(decrypt_string.decrypt(new int[]{10349, 39, 62, 36, 3, 25, 8, 31, 11, 12, 14, 8}), message);
        }
    }

    /**
     * Callable from JavaScript, but its body is empty: it never reads the listener or parses its
     * argument.
     */
    @JavascriptInterface
    public void reduceTime(String json) {
    }

    /**
     * Implemented by the WebView's host. Each method receives the parsed argument of the bridge
     * method with the matching name, and runs on whichever thread delivered the JavaScript call.
     */
    public interface BridgeCallback {

        void setVideoState2(JsCallPayload jsPayload);

        void sendTrack2(JsCallPayload jsPayload);

        void startWobbleObserver2(JsCallPayload jsPayload);

        void closeWobbleObserver2(JsCallPayload jsPayload);

        void registerVideoStateChange2(JsCallPayload jsPayload);

        void getAdsData2(JsCallPayload jsPayload);

        void closeWebview2(JsCallPayload jsPayload);

        void adsConvert2(JsCallPayload jsPayload);

        void registerVisibilityStateChange2(JsCallPayload jsPayload);

        void requestVideoCallback2(JsCallPayload jsPayload);

        /**
         * Only reduceTime among the bridge methods has no method in this interface.
         */
        void reducePlayTime2(JsCallPayload jsPayload);
    }

}
