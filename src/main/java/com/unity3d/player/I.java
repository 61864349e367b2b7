/*
 * Hosts the player's a_2 view in a FrameLayout, full size and centred. When the current activity's
 * theme is translucent, a_2 gets a translucent format ordered on top over a transparent
 * background; otherwise it gets an opaque format over black. The constructor also gives a_2 an id
 * and a content description looked up by name in the app's resources, makes it focusable and
 * registers H as its holder callback. The remaining methods forward a float to a_2, answer c()
 * from a_2 or false when it is null, and have b() detach the view held by the w instance from the
 * player and clear that reference.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.common.decrypt_string;

class I extends FrameLayout {
    w c;
    UnityPlayer b;
    a_2 a;

    public I(Context context, UnityPlayer unityPlayer) {
        super(context);
        this.c = new w(context);
        this.b = unityPlayer;
        this.a = new a_2(context, unityPlayer);
        // The id is resolved by name at runtime; getIdentifier returns 0 when no such name exists.
        this.a.setId(context.getResources().getIdentifier(decrypt_string.decrypt(new int[] {47023, 218, 193, 198, 219, 214, 252, 218, 221, 201, 206, 204, 202, 249, 198, 202, 216}), decrypt_string.decrypt(new int[] {31588, 13, 0}), context.getPackageName()));
        int backgroundColor;
        // A translucent theme gets a translucent surface on top with a transparent background.
        // Otherwise the surface is opaque over black.
        if (a()) {
            this.a.getHolder().setFormat(PixelFormat.TRANSLUCENT);
            this.a.setZOrderOnTop(true);
            backgroundColor = Color.TRANSPARENT;
        }
        else {
            this.a.getHolder().setFormat(PixelFormat.OPAQUE);
            backgroundColor = Color.BLACK;
        }

        this.setBackgroundColor(backgroundColor);
        this.a.getHolder().addCallback(new H(this));
        this.a.setFocusable(true);
        // Focusable in touch mode so the view can keep focus while the user is touching the
        // screen.
        this.a.setFocusableInTouchMode(true);
        this.a.setContentDescription(a(context));
        this.addView(this.a, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    private String a(Context context) {
        Resources resources = context.getResources();
        return resources.getString(context.getResources().getIdentifier(decrypt_string.decrypt(new int[] {57385, 78, 72, 68, 76, 118, 95, 64, 76, 94, 118, 74, 70, 71, 93, 76, 71, 93, 118, 77, 76, 90, 74, 91, 64, 89, 93, 64, 70, 71}), decrypt_string.decrypt(new int[] {1881, 42, 45, 43, 48, 55, 62}), context.getPackageName()));
    }

    // Whether the current activity's theme has a translucent window
    private boolean a() {
        Activity activity = UnityPlayer.currentActivity;
        // With no current activity the theme cannot be read, so the opaque path is taken.
        if (activity == null) {
            return false;
        }
        TypedArray styledAttributes = activity.getTheme().obtainStyledAttributes(new int[] {android.R.attr.windowIsTranslucent});
        boolean translucent = styledAttributes.getBoolean(0, false);
        // The TypedArray is recycled once the single attribute has been read.
        styledAttributes.recycle();
        return translucent;
    }

    void a(float f) {
        this.a.a(f);
    }

    public void b() {
        w overlay = this.c;
        ViewGroup parent = this.b;
        // Removes the view only when it exists and is attached to a parent.
        if (overlay.b != null && overlay.b.getParent() != null) {
            parent.removeView(overlay.b);
        }

        // Cleared whether or not a removal happened.
        this.c.b = null;
    }

    public boolean c() {
        return this.a == null ? false : this.a.a();
    }
}
