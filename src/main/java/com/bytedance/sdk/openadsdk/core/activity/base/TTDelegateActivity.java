package com.bytedance.sdk.openadsdk.core.activity.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.device.AdLaunchHelper;

/**
 * A see-through page that shows one ad's popup and hands the user's answer to the callback that
 * AdLaunchHelper keeps under the ad id: accept, reject, or cancel (back key or outside touch).
 */
public class TTDelegateActivity extends Activity {
    private static final String EXTRA_TYPE = "type";
    private static final String EXTRA_AD_ID = "ad_id";
    private static final String EXTRA_APP_MANAGE_MODEL = "app_manage_model";

    private static final int TYPE_PRIVACY = 1;
    private static final int TYPE_PERMISSION = 2;
    private static final int TYPE_FUNCTION_DESC = 3;

    private String adId;
    private boolean answered;

    public static void showPrivacyPopup(Context context, String adId, String appManageModel) {
        start(context, TYPE_PRIVACY, adId, appManageModel);
    }

    public static void showPermissionPopup(Context context, String adId, String appManageModel) {
        start(context, TYPE_PERMISSION, adId, appManageModel);
    }

    public static void showFunctionDescPopup(Context context, String adId, String appManageModel) {
        start(context, TYPE_FUNCTION_DESC, adId, appManageModel);
    }

    private static void start(Context context, int type, String adId, String appManageModel) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, TTDelegateActivity.class);
        // Starting an activity from a non-Activity context requires a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_AD_ID, adId);
        intent.putExtra(EXTRA_APP_MANAGE_MODEL, appManageModel);
        try {
            context.startActivity(intent);
        } catch (Throwable ignored) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        int type = intent == null ? 0 : intent.getIntExtra(EXTRA_TYPE, 0);
        adId = intent == null ? null : intent.getStringExtra(EXTRA_AD_ID);
        if (type < TYPE_PRIVACY || type > TYPE_FUNCTION_DESC || TextUtils.isEmpty(adId)) {
            finish();
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage(intent.getStringExtra(EXTRA_APP_MANAGE_MODEL))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        answered = true;
                        AdLaunchHelper.notifyCallbackSuccess(adId);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        answered = true;
                        AdLaunchHelper.notifyCallbackFail(adId);
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (!answered) {
                            answered = true;
                            AdLaunchHelper.notifyCallbackCancel(adId);
                        }
                        finish();
                    }
                })
                .show();
    }
}
