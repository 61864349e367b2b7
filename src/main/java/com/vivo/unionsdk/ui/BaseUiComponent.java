package com.vivo.unionsdk.ui;

import android.app.Activity;
import android.view.Window;

import com.vivo.unionsdk.cmd.JumpUtils;

import java.util.Map;

/**
 * A page of the SDK shown inside the host activity (PluginActivity): it gets the activity and the
 * page parameters and follows the activity's lifecycle, which the host forwards.
 */
public class BaseUiComponent {
    protected final Activity activity;
    protected final Map<String, String> params;
    /** The package the page serves (JumpUtils' package extra). */
    protected final String caller;

    public BaseUiComponent(Activity activity, Map<String, String> params) {
        this.activity = activity;
        this.params = params;
        this.caller = params.get(JumpUtils.EXTRA_PACKAGE);
    }

    public static final int CREATE = 1;
    public static final int START = 2;
    public static final int RESUME = 3;
    public static final int RESTART = 4;
    public static final int DESTROY = 5;

    /** A lifecycle event of the host activity (PluginActivity), handed to the page. */
    public void onHostEvent(int event) {
        switch (event) {
            case CREATE:
                onCreate();
                break;
            case START:
                onStart();
                break;
            case RESUME:
                onResume();
                break;
            case RESTART:
                onRestart();
                break;
            default:
                onDestroy();
                break;
        }
    }

    public void onHostPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    protected void onCreate() {
        activity.setRequestedOrientation(getOrientation());
    }

    protected void onStart() {
    }

    protected void onResume() {
    }

    protected void onRestart() {
    }

    protected void onDestroy() {
    }

    protected void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /** True when the page handled Back; otherwise the host finishes. */
    public boolean onBackPressed() {
        return false;
    }

    /** The requested screen orientation (ActivityInfo.SCREEN_ORIENTATION_*); unspecified by default. */
    protected int getOrientation() {
        return -1;
    }

    protected Window getWindow() {
        return activity.getWindow();
    }

    protected void finish() {
        activity.finish();
    }
}
