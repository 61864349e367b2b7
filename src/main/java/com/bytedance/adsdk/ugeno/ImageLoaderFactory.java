package com.bytedance.adsdk.ugeno;

import android.widget.ImageView;

import com.bytedance.adsdk.script.path.JsonPathParser;
import com.bytedance.adsdk.ugeno.expression.ExpressionCompiler;
import com.bytedance.adsdk.ugeno.item.TemplateInfo;
import com.bytedance.adsdk.ugeno.item.listener.TimerFactory;

import org.json.JSONObject;

/**
 * What templates take from their host: the image loader and the timer factory (set by the host;
 * without an image loader nothing is loaded) and the expression compiler (the expression engine).
 */
public class ImageLoaderFactory {
    private static final ImageLoaderFactory INSTANCE = new ImageLoaderFactory();

    private volatile ImageLoader imageLoader;
    private volatile TimerFactory timerFactory;

    private final ExpressionCompiler expressionCompiler = new ExpressionCompiler() {
        @Override
        public Factory compile(String expression) {
            final JsonPathParser parser = JsonPathParser.compile(expression);
            return new Factory() {
                @Override
                public Object evaluate(JSONObject data) {
                    return parser.evaluateJson(data);
                }
            };
        }
    };

    /** Answers every load with no image. */
    private static final ImageLoader NO_IMAGES = new ImageLoader() {
        @Override
        public void load(TemplateInfo template, String url, ImageLoadCallback callback) {
            if (callback != null) {
                callback.onImageLoaded(null);
            }
        }

        @Override
        public void loadImage(TemplateInfo template, String url, ImageView imageView, int width, int height) {
        }
    };

    public static ImageLoaderFactory getInstance() {
        return INSTANCE;
    }

    public ImageLoader getImageLoader() {
        ImageLoader loader = imageLoader;
        return loader != null ? loader : NO_IMAGES;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public TimerFactory getTimerFactory() {
        return timerFactory;
    }

    public void setTimerFactory(TimerFactory timerFactory) {
        this.timerFactory = timerFactory;
    }

    public ExpressionCompiler getExpressionCompiler() {
        return expressionCompiler;
    }
}
