package com.vivo.mobilead.unified.base.view.widget;

import android.content.Context;
import android.view.View;

/**
 * Stands for the install button of an ad's web page in a click's report (the page draws the
 * button itself; the click reaches the SDK through the page's script).
 */
public class WebInstallView extends View {
    public WebInstallView(Context context) {
        super(context);
    }
}
