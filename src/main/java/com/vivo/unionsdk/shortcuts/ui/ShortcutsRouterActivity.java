package com.vivo.unionsdk.shortcuts.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.vivo.unionsdk.utils.LOG;

/**
 * Target of the game's dynamic launcher shortcuts: it brings the game up through its launcher
 * activity, handing on the shortcut's extras (id, title, icon, time window), and closes itself.
 */
public class ShortcutsRouterActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (launch != null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                launch.putExtras(extras);
            }
            startActivity(launch);
        } else {
            LOG.e("ShortcutsRouter", "no launcher activity");
        }
        finish();
    }
}
