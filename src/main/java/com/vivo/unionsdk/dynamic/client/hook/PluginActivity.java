package com.vivo.unionsdk.dynamic.client.hook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.vivo.unionsdk.ui.BaseUiComponent;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

/**
 * The host activity of the SDK's pages (WebPage, the notice and pay dialogs, the privacy dialog):
 * EXTRA_PAGE names the page class, the other string extras are its parameters. The page gets the
 * activity's lifecycle; an unknown page closes the host at once.
 */
public class PluginActivity extends Activity {
    public static final String EXTRA_PAGE = "page";
    private static final String TAG = "PluginActivity";
    private BaseUiComponent page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Map<String, String> params = new HashMap<>();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value instanceof String) {
                    params.put(key, (String) value);
                }
            }
        }
        try {
            page = (BaseUiComponent) Class.forName(intent.getStringExtra(EXTRA_PAGE))
                    .getConstructor(Activity.class, Map.class).newInstance(this, params);
        } catch (Exception e) {
            LOG.e(TAG, "no page " + intent.getStringExtra(EXTRA_PAGE), e);
            finish();
            return;
        }
        page.onHostEvent(BaseUiComponent.CREATE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (page != null) {
            page.onHostEvent(BaseUiComponent.START);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (page != null) {
            page.onHostEvent(BaseUiComponent.RESUME);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (page != null) {
            page.onHostEvent(BaseUiComponent.RESTART);
        }
    }

    @Override
    protected void onDestroy() {
        if (page != null) {
            page.onHostEvent(BaseUiComponent.DESTROY);
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (page != null) {
            page.onHostPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onBackPressed() {
        if (page == null || !page.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
