package com.vivo.unionsdk.ui;

import android.app.Activity;

import java.util.Map;

/**
 * A page that only shows its own content (a dialog) over the host: setupContent builds it when
 * the host is created, onCancelled closes the host.
 */
public class BaseActivityController extends BaseUiComponent {
    public BaseActivityController(Activity activity, Map<String, String> params) {
        super(activity, params);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        setupContent();
    }

    protected void setupContent() {
    }

    @Override
    public boolean onBackPressed() {
        if (canCancel()) {
            onCancelled();
        }
        return true;
    }

    public boolean canCancel() {
        return false;
    }

    /** The channel the page belongs to (0 = the game's own, 1 = the channel's). */
    protected int getChannel() {
        return 0;
    }

    protected void onCancelled() {
        finish();
    }
}
