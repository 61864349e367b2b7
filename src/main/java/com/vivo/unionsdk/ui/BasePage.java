package com.vivo.unionsdk.ui;

import android.app.Activity;

import java.util.Map;

/**
 * A full-screen page: it fixes its orientation itself when created.
 */
public class BasePage extends BaseUiComponent {
    public BasePage(Activity activity, Map<String, String> params) {
        super(activity, params);
    }

    @Override
    protected void onCreate() {
        initOrientation();
    }

    protected void initOrientation() {
    }
}
