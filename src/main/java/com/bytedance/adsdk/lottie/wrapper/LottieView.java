/*
 * Wraps a LottieAnimationView as a BaseComponent. setAttribute parses attribute strings into
 * fields, createView builds the view, and bind pushes those fields into the view and starts
 * playback, so every attribute must be set before bind runs. bind either loads a bundled asset,
 * mapped by resolveAssetPath when the source has a fixed prefix, or loads the source as a URL. It
 * also installs an image delegate that builds each image asset's key from itemData through
 * ExpressionResolver. That delegate fetches images through the shared ImageLoader, scales them,
 * keeps them in bitmapCache and hands them to the view on the main thread.
 */
package com.bytedance.adsdk.lottie.wrapper;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bytedance.adsdk.lottie.LottieAnimationView;
import com.bytedance.adsdk.lottie.dr;
import com.bytedance.adsdk.lottie.it_2;
import com.bytedance.adsdk.ugeno.ImageLoader;
import com.bytedance.adsdk.ugeno.ImageLoaderFactory;
import com.bytedance.adsdk.ugeno.container.BaseComponent;
import com.bytedance.adsdk.ugeno.expression.ExpressionResolver;
import com.bytedance.adsdk.ugeno.util.Dimens;
import com.bytedance.adsdk.ugeno.util.NumberParser;
import com.common.decrypt_string;

import java.util.HashMap;

public class LottieView extends BaseComponent {

    private String animationUrl;
    /**
     * Default image folder, replaced by the matching attribute in setAttribute; bind passes it to
     * the view only on the bundled-asset branch.
     */
    private String imageAssetsFolder = decrypt_string.decrypt(new int[]{7853, 196, 192, 204, 202, 200, 222});
    private boolean autoPlay;
    private boolean enableRepeat;
    /**
     * Playback speed starts at 1 and setAttribute parses it with a default of 1; bind also turns
     * any value of zero or below back into 1.
     */
    private float speed = 1F;
    /**
     * Initial progress, parsed with a default of 0 and applied in bind before the animation source
     * is set.
     */
    private float progress;
    private boolean ignoreSize;
    /**
     * Stays FIT_CENTER until a scale attribute arrives; parseScaleType returns FIT_XY for unknown
     * names, so an unrecognised scale value changes the result away from this default.
     */
    protected ImageView.ScaleType  scaleType = ImageView.ScaleType.FIT_CENTER;

    /**
     * Scaled bitmaps keyed by the resolved asset key. Entries are added only from the image-load
     * callback and are reused by later delegate calls for the same key, including in later binds
     * of this component.
     */
    private HashMap<String,Bitmap> bitmapCache = new HashMap<>();

    public LottieView(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        return createLottieView();
    }

    /**
     * Registers this component with the new view through u. bind casts the view field to
     * LottieAnimationView throughout, so createView must keep returning this type.
     */
    public LottieAnimationView createLottieView() {
        LottieAnimationView lottieView = new LottieAnimationView(context);
        lottieView.u(this);
        return lottieView;
    }

    @Override
    public void bind() {
        super.bind();
        ((LottieAnimationView) view).setProgress(progress);
        // Guards against a zero or negative parsed speed; for example, a value of -2 plays at 1.
        if (speed <= 0) {
            speed = 1;
        }
        ((LottieAnimationView) view).setSpeed(speed);
        // A source that starts with the fixed prefix is treated as bundled: resolveAssetPath turns
        // it into an asset path and the image folder is set. Any other source is handed to
        // setAnimationFromUrl.
        if (animationUrl.startsWith(decrypt_string.decrypt(new int[]{15222, 26, 25, 21, 23, 26}))) {
            String assetPath = resolveAssetPath(animationUrl);
            ((LottieAnimationView) view).setAnimation(assetPath);
            ((LottieAnimationView) view).setImageAssetsFolder(imageAssetsFolder);
        } else {
            ((LottieAnimationView) view).setAnimationFromUrl(animationUrl);
        }
        ((LottieAnimationView) view).setImageAssetDelegate(new it_2() {
            @Override
            public Bitmap u(final dr asset) {
                if (asset == null) {
                    return null;
                }
                String prefix = asset.dr();
                String suffix = asset.lb();
                String key = null;
                // Each of the two asset strings is resolved against itemData. If only one is
                // non-empty, the key is its resolved value; if both are, the key is the two
                // resolved values joined, so "img/" and "a.png" resolving unchanged give
                // "img/a.png". If both are empty, key stays null and no load starts.
                if (!TextUtils.isEmpty(prefix) && TextUtils.isEmpty(suffix)) {
                    key = ExpressionResolver.resolve(prefix, itemData);
                } else if (!TextUtils.isEmpty(suffix) && TextUtils.isEmpty(prefix)) {
                    key = ExpressionResolver.resolve(suffix, itemData);
                } else if (!TextUtils.isEmpty(suffix) && !TextUtils.isEmpty(prefix)) {
                    key = ExpressionResolver.resolve(prefix, itemData) + ExpressionResolver.resolve(suffix, itemData);
                }
                if (TextUtils.isEmpty(key)) {
                    return null;
                }
                final String fileKey = key;
                // A cached bitmap short-circuits the load, so each key is fetched at most once
                // while its entry stays in the map.
                Bitmap cacheBitmap = bitmapCache.get(key);
                if (cacheBitmap != null) {
                    return cacheBitmap;
                }
                // Load asynchronously; the bitmap is pushed into the animation once it arrives.
                ImageLoaderFactory.getInstance().getImageLoader().load(dataSource, key, new ImageLoader.ImageLoadCallback() {
                    @Override
                    public void onImageLoaded(Bitmap bitmap) {
                        if (bitmap == null) {
                            return;
                        }
                        // The loader's bitmap is scaled without filtering to the width and height
                        // given by asset.u() and asset.f(). That scaled copy, not the loader's
                        // original, is what gets cached and shown.
                        final Bitmap copy = Bitmap.createScaledBitmap(bitmap, asset.u(), asset.f(), false);
                        bitmapCache.put(fileKey, copy);
                        // Posted through Dimens.runOnMain so the view is updated on the main
                        // thread, whatever thread delivers the callback.
                        Dimens.runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                ((LottieAnimationView) view).u(asset.x(), copy);
                            }
                        });
                    }
                });
                // Reads the cache again. It holds the bitmap only if the loader called back before
                // load returned; otherwise null is returned and the posted update supplies the
                // image later.
                return bitmapCache.get(key);
            }
        });
        ((LottieAnimationView) view).setScaleType(scaleType);
        ((LottieAnimationView) view).u(autoPlay);
        // Runs at the end of every bind, whatever autoPlay holds; subclasses can override
        // playAnimation to change how playback starts.
        playAnimation();
    }

    protected void playAnimation() {
        ((LottieAnimationView) view).u();
    }

    @Override
    public void setAttribute(String name, String value) {
        // Empty names stop here before the base class sees them. Every other pair goes to
        // super.setAttribute first, and any of eight recognised names then also updates a field
        // here.
        if (TextUtils.isEmpty(name)) {
            return;
        }
        super.setAttribute(name, value);
        // The name is matched by its hash first, then confirmed against the decrypted name.
        int index = -1;
        switch (name.hashCode()) {
            case -1877911644:
                if (name.equals(decrypt_string.decrypt(new int[]{48766, 13, 29, 31, 18, 27, 42, 7, 14, 27}))) {
                    index = 0;
                }
                break;
            case -1001078227:
                if (name.equals(decrypt_string.decrypt(new int[]{53674, 218, 216, 197, 205, 216, 207, 217, 217}))) {
                    index = 1;
                }
                break;
            case -878289888:
                if (name.equals(decrypt_string.decrypt(new int[]{29792, 9, 13, 1, 7, 5, 48, 1, 20, 8}))) {
                    index = 2;
                }
                break;
            case -291235277:
                if (name.equals(decrypt_string.decrypt(new int[]{5143, 118, 98, 99, 120, 69, 114, 97, 114, 101, 100, 114}))) {
                    index = 3;
                }
                break;
            case 114148:
                if (name.equals(decrypt_string.decrypt(new int[]{51469, 126, 127, 110}))) {
                    index = 4;
                }
                break;
            case 3327652:
                if (name.equals(decrypt_string.decrypt(new int[]{7021, 1, 2, 2, 29}))) {
                    index = 5;
                }
                break;
            case 109641799:
                if (name.equals(decrypt_string.decrypt(new int[]{47783, 212, 215, 194, 194, 195}))) {
                    index = 6;
                }
                break;
            case 1438608771:
                if (name.equals(decrypt_string.decrypt(new int[]{9523, 82, 70, 71, 92, 99, 95, 82, 74}))) {
                    index = 7;
                }
                break;
            default:
                break;
        }
        // NumberParser supplies defaults when parsing fails: false for the booleans, 0 for
        // progress and 1 for speed. The source and the folder are stored as given, and the scale
        // goes through parseScaleType.
        switch (index) {
            case 0:
                scaleType = parseScaleType(value);
                break;
            case 1:
                progress = NumberParser.parseFloat(value, 0F);
                break;
            case 2:
                imageAssetsFolder = value;
                break;
            case 3:
                enableRepeat = NumberParser.parseBoolean(value, false);
                break;
            case 4:
                animationUrl = value;
                break;
            case 5:
                autoPlay = NumberParser.parseBoolean(value, false);
                break;
            case 6:
                speed = NumberParser.parseFloat(value, 1F);
                break;
            case 7:
                ignoreSize = NumberParser.parseBoolean(value, false);
                break;
            default:
                break;
        }
    }

    // Picks the bundled animation file that matches the source, or the fallback value.
    private String resolveAssetPath(String url) {
        // Fallback returned when the source is empty, lacks the first marker, or contains neither
        // of the two names checked below.
        String relativePath = decrypt_string.decrypt(new int[]{27586});
        if (TextUtils.isEmpty(url)) {
            return relativePath;
        }
        if (!url.contains(decrypt_string.decrypt(new int[]{58647, 123, 120, 116, 118, 123}))) {
            return relativePath;
        }
        // The names are checked in order, so a source that contains both gets the first path.
        if (url.contains(decrypt_string.decrypt(new int[]{35164, 47, 52, 61, 55, 57, 3, 44, 52, 51, 50, 57}))) {
            return decrypt_string.decrypt(new int[]{7838, 242, 241, 234, 234, 247, 251, 193, 244, 237, 241, 240, 177,
                    237, 246, 255, 245, 251, 193, 238, 246, 241, 240, 251, 176, 244, 237, 241, 240});
        }
        if (url.contains(decrypt_string.decrypt(new int[]{11625, 26, 30, 0, 25, 12, 54, 27, 0, 14, 1, 29}))) {
            return decrypt_string.decrypt(new int[]{45226, 198, 197, 222, 222, 195, 207, 245, 192, 217, 197, 196, 133,
                    217, 221, 195, 218, 207, 245, 216, 195, 205, 194, 222, 132, 192, 217, 197, 196});
        }
        return relativePath;
    }

    /**
     * Uses the same hash-then-equals lookup as setAttribute. Seven names are recognised, and
     * anything else leaves the initial FIT_XY.
     */
    private ImageView.ScaleType parseScaleType(String scaleType) {
        ImageView.ScaleType result = ImageView.ScaleType.FIT_XY;
        int index = -1;
        switch (scaleType.hashCode()) {
            case -1364013995:
                if (scaleType.equals(decrypt_string.decrypt(new int[]{61402, 185, 191, 180, 174, 191, 168}))) {
                    index = 0;
                }
                break;
            case -1274298614:
                if (scaleType.equals(decrypt_string.decrypt(new int[]{35660, 42, 37, 56, 9, 34, 40}))) {
                    index = 1;
                }
                break;
            case -522179887:
                if (scaleType.equals(decrypt_string.decrypt(new int[]{38789, 227, 236, 241, 214, 241, 228, 247, 241}))) {
                    index = 2;
                }
                break;
            case -340708175:
                if (scaleType.equals(decrypt_string.decrypt(new int[]{13072, 115, 117, 126, 100, 117, 98, 89, 126, 99, 121,
                        116, 117}))) {
                    index = 3;
                }
                break;
            case 97441490:
                if (scaleType.equals(decrypt_string.decrypt(new int[]{4156, 90, 85, 72, 100, 101}))) {
                    index = 4;
                }
                break;
            case 520762310:
                if (scaleType.equals(decrypt_string.decrypt(new int[]{45392, 54, 57, 36, 19, 53, 62, 36, 53, 34}))) {
                    index = 5;
                }
                break;
            case 1161480325:
                if (scaleType.equals(decrypt_string.decrypt(new int[]{9712, 147, 149, 158, 132, 149, 130, 179, 130, 159, 128}))) {
                    index = 6;
                }
                break;
            default:
                break;
        }
        switch (index) {
            case 0:
                result = ImageView.ScaleType.CENTER;
                break;
            case 1:
                result = ImageView.ScaleType.FIT_END;
                break;
            case 2:
                result = ImageView.ScaleType.FIT_START;
                break;
            case 3:
                result = ImageView.ScaleType.CENTER_INSIDE;
                break;
            case 4:
                result = ImageView.ScaleType.FIT_XY;
                break;
            case 5:
                result = ImageView.ScaleType.FIT_CENTER;
                break;
            case 6:
                result = ImageView.ScaleType.CENTER_CROP;
                break;
            default:
                break;
        }
        return result;
    }
}
