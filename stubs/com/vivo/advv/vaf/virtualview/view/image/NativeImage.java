// Stand-in for the template view engine com.vivo.advv (a VirtualView fork bundled in the vivo ad SDK, not held by
// the project): only the members the SDK calls, with the plain behaviour their names and callers show. No
// template binary can be read here, so loadBinFileSync loads nothing and getContainer builds no view.
package com.vivo.advv.vaf.virtualview.view.image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

/** A virtual image drawn by an ImageView. */
public class NativeImage extends ImageBase {
    protected ImageView mNative;

    public NativeImage(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        mNative = new ImageView(context.forViewConstruction());
    }

    @Override
    public View getNativeView() {
        return mNative;
    }

    /** resize: size the view to the drawable (auto dimensions). */
    public void setImageDrawable(Drawable drawable, boolean resize) {
        mNative.setImageDrawable(drawable);
        if (resize && drawable != null) {
            setAutoDimX(drawable.getIntrinsicWidth());
            setAutoDimY(drawable.getIntrinsicHeight());
        }
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        setImageDrawable(new BitmapDrawable(mNative.getResources(), bitmap), true);
    }
}
