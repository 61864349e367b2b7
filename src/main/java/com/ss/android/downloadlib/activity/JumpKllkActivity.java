/*
 * Receives an Intent carrying a target string, a nonzero long id and optional deep-link extras,
 * and passes them to AdJumpHelper. The jump uses either an explicit deep-link string or a template
 * whose mode comes from a settings value. The activity finishes itself on bad input, after a
 * deep-link jump, after a template jump unless that mode is 1, and whenever it is paused.
 */
package com.ss.android.downloadlib.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.downloadlib.exception.ErrorReporter;
import com.ss.android.downloadlib.util.AdJumpHelper;
import com.ss.android.socialbase.appdownloader.AppInstallHelper;

public class JumpKllkActivity extends TTDelegateActivity {

    @Override
    protected void handleIntent() {
        Intent intent = getIntent();
        if (getIntent() == null) {
            ErrorReporter.getInstance().reportWarning(decrypt_string.decrypt(new int[]{12666,18,27,20,30,22,31,51,20,14,31,20,14,90,19,9,90,20,15,22,22}));
            AppInstallHelper.finishActivitySafely(this);
            return;
        }
        String url = intent.getStringExtra(decrypt_string.decrypt(new int[]{12206,222}));
        long id = intent.getLongExtra(decrypt_string.decrypt(new int[]{65440,201,196}), 0);
        // A missing string or an id of 0, which is also the default when the extra is absent,
        // counts as bad input: a warning is reported and the activity closes.
        if (TextUtils.isEmpty(url) || id == 0) {
            ErrorReporter.getInstance().reportWarning(decrypt_string.decrypt(new int[]{7936,103,101,116,80,97,99,107,97,103,101,32,111,114,32,105,100,32,105,115,32,110,117,108,108}));
            AppInstallHelper.finishActivitySafely(this);
            return;
        }
        boolean useDeepLink = intent.getBooleanExtra(decrypt_string.decrypt(new int[]{31886,234,226}), false);
        String deepLinkUrl = intent.getStringExtra(decrypt_string.decrypt(new int[]{54484,182,191}));
        if (useDeepLink & !TextUtils.isEmpty(deepLinkUrl)) {
            AdJumpHelper.jumpWithParams(this, url, id, deepLinkUrl, true);
            AppInstallHelper.finishActivitySafely(this);
        } else {
            // Mode 1 passes true to jumpByTemplate and leaves the activity open until onPause
            // finishes it; any other value finishes right away, including the default 0 when
            // settings lack the key.
            int jumpToWhere = DownloadGlobals.getSettingsJson().optInt(decrypt_string.decrypt(new int[]{4821,180,183}), 0);
            AdJumpHelper.jumpByTemplate(this, url, id, jumpToWhere == 1 ? true : false);
            if (jumpToWhere != 1) {
                AppInstallHelper.finishActivitySafely(this);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppInstallHelper.finishActivitySafely(this);
    }
}
