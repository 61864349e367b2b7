package com.valtevio.rhsdk.utils;

import android.app.Activity;
import android.app.Dialog;
import android.os.Process;

import com.valtevio.rhsdk.YDLogger;
import com.valtevio.rhsdk.YDPayParams;
import com.valtevio.rhsdk.YDSDK;
import com.valtevio.rhsdk.ui.CommomTipsDialog;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * SDK helpers: config assets, signing strings, warning dialog, exit.
 */
public class YDUtils {

    /** True while a warning dialog is shown; CommomTipsDialog clears it on dismiss. */
    public static boolean isShowing = false;

    private static YDPayParams payParams;

    public interface DialogListener {
        void onSuccess();

        void onFailure();
    }

    public static boolean isAssetExists(String name) {
        try (InputStream in = YDSDK.getInstance().getApplication().getAssets().open(name)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Result codes go to the analytics log; the report server is not part of the app here. */
    public static void doTDReport(int code, String msg) {
        YDLogger.getInstance().d("report " + code + ": " + msg);
    }

    public static void doTDLoginReport() {
        YDLogger.getInstance().d("report login");
    }

    /** Ends the game: finishes the activity and kills the process. */
    public static void exitGameProcess(Activity activity) {
        if (activity != null) {
            activity.finish();
        }
        Process.killProcess(Process.myPid());
    }

    /** URL-encoded (UTF-8) value for a header or signed field; null gives "". */
    public static String getEncodeValue(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /** The pay method configured for the channel. */
    public static String getPayMethod(String channel) {
        return YDSDK.getInstance().getChannelPayMethod();
    }

    /** In test mode the order server is skipped and the pay plugin is called at once. */
    public static boolean isNotRunRHPay(int appId) {
        return YDSDK.getInstance().isIsTest();
    }

    public static boolean isOverseas() {
        return YDSDK.getInstance().isOverseasAuth();
    }

    public static void setPayParams(YDPayParams params) {
        payParams = params;
    }

    /** "k1=v1&k2=v2..." in the map's order, values as they are. */
    public static String payParamsSortFormat(Map<String, String> params, String encoding) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue() == null ? "" : e.getValue());
        }
        return sb.toString();
    }

    /** "k1=v1&k2=v2..." in the map's order, values URL-encoded in this encoding. */
    public static String urlParamsSortFormat(Map<String, String> params, String encoding) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), encoding));
        }
        return sb.toString();
    }

    public static void showWarnDialog(String title, String msg, String confirm, boolean isForce) {
        showWarnDialog(title, msg, confirm, isForce, null);
    }

    /**
     * One warning at a time, over the SDK's activity; the confirm button closes it and calls
     * onSuccess, the cancel button onFailure.
     */
    public static void showWarnDialog(final String title, final String msg, final String confirm, final boolean isForce, final DialogListener listener) {
        YDSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Activity context = YDSDK.getInstance().getContext();
                if (isShowing || context == null) {
                    return;
                }
                isShowing = true;
                try {
                    new CommomTipsDialog(context, 0, msg, new CommomTipsDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirmed) {
                            dialog.dismiss();
                            if (listener == null) {
                                return;
                            }
                            if (confirmed) {
                                listener.onSuccess();
                            } else {
                                listener.onFailure();
                            }
                        }
                    }).setTitle(title).setPositiveButton(confirm).isForce(isForce).show();
                } catch (Exception e) {
                    isShowing = false;
                    YDLogger.getInstance().e("warn dialog: " + e);
                }
            }
        });
    }
}
