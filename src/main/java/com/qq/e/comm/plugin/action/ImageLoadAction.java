/*
 * Loads an image named in the page's request and saves the bitmap through CacheHelper together
 * with three other request fields and the position id. It then tells the page the resulting code.
 * execute only fetches the page's event sink and hands off to loadImage, which starts an
 * ImageManager load with a callback. Both callback paths end in reportImageResult, so a failed
 * load still makes a save attempt with a null bitmap, sends a reply and records a statistic. A
 * request without parameters returns with no reply.
 */
package com.qq.e.comm.plugin.action;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.image.ImageCallback;
import com.qq.e.comm.plugin.image.ImageManager;
import com.qq.e.comm.plugin.image.ImageResult;
import com.qq.e.comm.plugin.cache5.PageView;
import com.qq.e.comm.plugin.navbar.event.ActionRequest;
import com.qq.e.comm.plugin.navbar.event.EventSink;
import com.qq.e.comm.plugin.navbar.event.JsEvent;
import com.qq.e.comm.plugin.jsbridge.Action;
import com.qq.e.comm.plugin.offlinecache.CacheHelper;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.ads.comm.plugin.util.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

class ImageLoadAction extends Action {

    private final String posId;

    ImageLoadAction(String posId) {
        this.posId = posId;
    }

    private void loadImage(final EventSink sink, final ActionRequest request) {
        JSONObject params = request.getParams();
        if (null == params) {
            return;
        }
        // All four values are read before the load starts and held in final locals, because the
        // anonymous callback uses them only when the load finishes.
        final String secondValue = params.optString(decrypt_string.decrypt(new int[]{22334, 74, 87, 74, 82, 91}));
        final String imageUrl = params.optString(decrypt_string.decrypt(new int[]{38489, 48, 52, 62, 12, 43, 53}));
        final String firstValue = params.optString(decrypt_string.decrypt(new int[]{22673, 253, 248, 255, 250}));
        final String thirdValue = params.optString(decrypt_string.decrypt(new int[]{18527, 59, 58, 44, 60}));
        // No ImageView is passed, so nothing is bound to a view. The result reaches the page only
        // through the callback below.
        ImageManager.getInstance().load(imageUrl, null, new ImageCallback() {
            @Override
            public void onLoaded(String url, ImageView imageView, final ImageResult result) {
                // When the result holds no bitmap, the cached file is decoded instead. If
                // BitmapFactory.decodeFile cannot decode that file it returns null, and the null
                // goes on to be saved the same way a failed load would.
                Bitmap bitmap = result.getBitmap();
                if (null != bitmap) {
                    reportImageResult(sink, request, firstValue, secondValue, thirdValue, bitmap);
                } else {
                    // fall back to the cached file when no bitmap is held in memory
                    reportImageResult(sink, request, firstValue, secondValue, thirdValue, BitmapFactory.decodeFile(result.getFile().getAbsolutePath()));
                }
            }

            @Override
            public void onFailed(String url, final int code, final Exception e) {
                // The error code and exception are dropped. The page sees only whatever code
                // saveBitmap returns for a null bitmap.
                reportImageResult(sink, request, firstValue, secondValue, thirdValue, null);
            }
        });
    }

    private void reportImageResult(final EventSink sink, final ActionRequest request, String firstValue, String secondValue, String thirdValue, Bitmap bitmap) {
        // The code returned by saveBitmap is used three times, in this order: sent to the page in
        // the reply, written to the log, and reported as a statistic. The statistic passes no
        // ReportCallback.
        int result = CacheHelper.saveBitmap(posId, firstValue, secondValue, thirdValue, bitmap);
        JSONObject data = new JSONObject();
        try {
            data.putOpt(decrypt_string.decrypt(new int[]{20321, 2, 14, 5, 4}), result);
        } catch (JSONException e) {
            Logger2.logException(e.getMessage(), e);
        }
        Logger2.logArgs(decrypt_string.decrypt(new int[]{6369, 146, 137, 128, 147, 132, 181, 142, 181, 136, 140, 132, 141, 136, 143, 132, 193, 147, 132, 146, 148, 141, 149, 193}) + result, new Object[0]);
        sink.dispatch(new JsEvent(request, JsEvent.ResponseStatus.COMPLETED, data));

        StatReporter.report(1130015, null, result);
    }

    @Override
    public String getName() {
        return decrypt_string.decrypt(new int[]{13425, 4, 1, 21, 16, 5, 20, 37, 24, 28, 20, 29, 24, 31, 20, 34, 25, 16, 3, 20, 53, 16, 5, 16});
    }

    @Override
    public void execute(PageView page, ActionRequest request) {
        loadImage(page.getEventSink(), request);
    }
}
