package com.uniadsdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Launch activity of the ad SDK: shows the splash (showSplash) as soon as it is created; the
 * splash then moves on with goToMainAcivity.
 */
public abstract class BaseActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showSplash();
    }

    public abstract void showSplash();

    /** Starts the game activity and closes this one; only the first call does so. */
    public void goToMainAcivity(Activity activity, Class<?> mainActivity) {
        if (activity.isFinishing()) {
            return;
        }
        activity.startActivity(new Intent(activity, mainActivity));
        activity.finish();
    }
}
