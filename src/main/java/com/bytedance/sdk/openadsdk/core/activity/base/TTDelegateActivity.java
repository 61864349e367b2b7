package com.bytedance.sdk.openadsdk.core.activity.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.device.AdLaunchHelper;
import com.bytedance.sdk.openadsdk.core.device.CallbackDispatcher;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.ugeno.adview.TemplateRenderListener;

/**
 * A see-through page that shows one ad's popup and hands the user's answer to the callback that
 * AdLaunchHelper keeps under the popup's token (the ad id, or the URL of a template page): accept,
 * reject, or cancel (back key or outside touch). The popups are the privacy, permission and
 * function descriptions, and the confirmations before a download, a link, an app or a page opens;
 * each shows the text it is opened with. It also asks for runtime permissions on behalf of
 * CallbackDispatcher (launch), and tells it under the request's type once the user answered.
 */
public class TTDelegateActivity extends Activity {
    private static final String EXTRA_TYPE = "type";
    private static final String EXTRA_AD_ID = "ad_id";
    private static final String EXTRA_APP_MANAGE_MODEL = "app_manage_model";
    private static final String EXTRA_PERMISSIONS = "permissions";
    private static final int TYPE_PERMISSION_REQUEST = 15;

    private static final int TYPE_PRIVACY = 1;
    private static final int TYPE_PERMISSION = 2;
    private static final int TYPE_FUNCTION_DESC = 3;
    private static final int TYPE_DOWNLOAD = 4;
    private static final int TYPE_TYPED = 5;
    private static final int TYPE_LINK = 6;
    private static final int TYPE_APP = 7;
    private static final int TYPE_DEEP_LINK = 8;
    private static final int TYPE_DELAYED = 9;
    private static final int TYPE_TEMPLATE = 10;
    private static final int TYPE_PARAMS = 11;
    private static final int TYPE_AD = 12;
    private static final int TYPE_SIMPLE = 13;
    private static final int TYPE_REPORT = 14;
    private static volatile TemplateRenderListener renderListener;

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

    /** Confirms a download of url. */
    public static void openPage(Context context, String token, String url, String downloadId) {
        start(context, TYPE_DOWNLOAD, token, url);
    }

    public static void openTypedPage(Context context, String token, String text) {
        start(context, TYPE_TYPED, token, text);
    }

    public static void openLinkPage(Context context, String token, String url) {
        start(context, TYPE_LINK, token, url);
    }

    /** Confirms opening an app (by its name) or a page (by its URL). */
    public static void openCallbackPage(Context context, String token, String text) {
        start(context, TYPE_APP, token, text);
    }

    /** Confirms a deep link; for an open ad nobody waits for the answer (openAd). */
    public static void openFlagPage(Context context, String token, boolean openAd) {
        start(context, TYPE_DEEP_LINK, token, null);
    }

    public static void openDelayedPage(Context context, String token, String url, String loadUrl) {
        start(context, TYPE_DELAYED, token, url);
    }

    /**
     * The popup of a template page, shown with its label; the render listener hears of a page that
     * could not be opened.
     */
    public static void openTemplatePage(Context context, String url, String materialId, String label,
                                        TemplateRenderListener renderListener, AdInfo adInfo) {
        if (!start(context, TYPE_TEMPLATE, url, label)) {
            if (renderListener != null) {
                renderListener.onRenderFail(-1, url);
            }
            TemplateRenderListener listener = TTDelegateActivity.renderListener;
            if (listener != null) {
                listener.onRenderFail(-1, url);
            }
        }
    }

    /** Hears how the next template page ends (shown or not); set before the page is opened. */
    public static void setRenderListener(TemplateRenderListener listener) {
        renderListener = listener;
    }

    public static void openParamPage(Context context, String token, String target, String calcValue,
                                     String rawValue, String alternativeUrl) {
        start(context, TYPE_PARAMS, token, target);
    }

    /** Shows what the ad is about (its description, else its title). */
    public static void openAdPage(Context context, String tag, AdInfo adInfo) {
        String text = adInfo == null ? null
                : !TextUtils.isEmpty(adInfo.getDescription()) ? adInfo.getDescription() : adInfo.getTitle();
        start(context, TYPE_AD, tag, text);
    }

    public static void openSimplePage(Context context, String key) {
        start(context, TYPE_SIMPLE, key, null);
    }

    public static void openReportPage(Context context, String pageKey) {
        start(context, TYPE_REPORT, pageKey, null);
    }

    /** Asks for the permissions; CallbackDispatcher hears under type when the user has answered. */
    public static void launch(String type, String[] permissions) {
        Context context = AppContext.getContext();
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, TTDelegateActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_TYPE, TYPE_PERMISSION_REQUEST);
        intent.putExtra(EXTRA_AD_ID, type);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        try {
            context.startActivity(intent);
        } catch (Throwable ignored) {
            CallbackDispatcher.notifyCallback(type);
        }
    }

    private static boolean start(Context context, int type, String adId, String appManageModel) {
        if (context == null) {
            return false;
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
            return true;
        } catch (Throwable ignored) {
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        int type = intent == null ? 0 : intent.getIntExtra(EXTRA_TYPE, 0);
        adId = intent == null ? null : intent.getStringExtra(EXTRA_AD_ID);
        if (type == TYPE_PERMISSION_REQUEST && !TextUtils.isEmpty(adId)) {
            String[] permissions = intent.getStringArrayExtra(EXTRA_PERMISSIONS);
            if (permissions != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(permissions, TYPE_PERMISSION_REQUEST);
            } else {
                CallbackDispatcher.notifyCallback(adId);
                finish();
            }
            return;
        }
        if (type < TYPE_PRIVACY || type > TYPE_REPORT || TextUtils.isEmpty(adId)) {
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
        TemplateRenderListener listener = renderListener;
        if (type == TYPE_TEMPLATE && listener != null) {
            listener.onRenderSuccess(null);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        CallbackDispatcher.notifyCallback(adId);
        finish();
    }
}
