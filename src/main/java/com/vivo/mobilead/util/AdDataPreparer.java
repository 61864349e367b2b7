package com.vivo.mobilead.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * View helpers of the SDK's code-built layouts: ids for views, and the window background of its
 * dialogs (transparent, so only the dialog's own shape shows).
 */
public class AdDataPreparer {

    public static int generateViewId() {
        return View.generateViewId();
    }

    public static Drawable createWindowBackground(Context context) {
        return new ColorDrawable(Color.TRANSPARENT);
    }
}
