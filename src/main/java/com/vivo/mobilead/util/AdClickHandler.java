package com.vivo.mobilead.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.manager.DirectDownloadManager;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.model.AdModel;
import com.vivo.mobilead.model.ClickInfo;

/**
 * Where a click on an ad goes, in this order: the ad's deep link when an app opens it (jump
 * result 1001), the ad's app when it is installed (1002), the app's download for a direct-download
 * ad (1003), else the landing page (1004), which the ad's page may take over (JumpCallback).
 */
public class AdClickHandler {
    public static final int JUMP_DEEPLINK = 1;
    public static final int JUMP_OPEN_APP = 2;
    public static final int JUMP_DOWNLOAD = 3;
    public static final int JUMP_LANDING = 4;

    public static final int RESULT_DEEPLINK = 1001;
    public static final int RESULT_OPEN_APP = 1002;
    public static final int RESULT_DOWNLOAD = 1003;
    public static final int RESULT_LANDING = 1004;

    /** The ad's page: told when a jump is done, and asked first whether it takes a landing jump over. */
    public interface JumpCallback {
        void onJumpFinish(AdItem adItem);

        /** True: the page handles the jump itself (no landing page is opened). */
        boolean onJumpIntercept(AdItem adItem);
    }

    private AdClickHandler() {
    }

    /** Where the click will go (JUMP_*), without going; the click info gets the expected result. */
    public static int jump(Activity activity, AdItem adItem, ClickInfo info, JumpCallback callback) {
        Context context = activity != null ? activity : VivoAdHelper.from().getContext();
        int mode = modeOf(context, adItem, info != null && info.isDirectDownload());
        if (info != null) {
            info.jumpResult = 1000 + mode;
        }
        return mode;
    }

    /** Takes the click where it goes; the click info gets the result. */
    public static void dispatch(ClickInfo info, Context context, AdItem adItem, JumpCallback callback) {
        int result = perform(context, adItem, info != null && info.isDirectDownload(), callback,
                info == null ? null : info.sourceAppend);
        if (info != null) {
            info.jumpResult = result;
        }
    }

    /** Takes a click of a view-based ad where it goes; the result is the jump result (0: none). */
    public static int handleClick(Context context, AdItem adItem, AdModel model) {
        return perform(context, adItem, false, null, model == null ? null : model.sourceAppend);
    }

    private static int modeOf(Context context, AdItem adItem, boolean directDownload) {
        if (adItem == null) {
            return 0;
        }
        if (canOpen(context, adItem.getDeeplinkUrl())) {
            return JUMP_DEEPLINK;
        }
        if (AdCheck.isAppAd(adItem) && AppUtils.isAppInstalled(context, adItem.getAppInfo().getPackageName())) {
            return JUMP_OPEN_APP;
        }
        if ((directDownload || AdCheck.isDirectDownload(adItem)) && DirectDownloadManager.getInstance().canDownload(adItem)) {
            return JUMP_DOWNLOAD;
        }
        return JUMP_LANDING;
    }

    private static int perform(Context context, AdItem adItem, boolean directDownload, JumpCallback callback,
                               String sourceAppend) {
        if (context == null || adItem == null) {
            return 0;
        }
        switch (modeOf(context, adItem, directDownload)) {
            case JUMP_DEEPLINK:
                if (start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(adItem.getDeeplinkUrl())))) {
                    finish(callback, adItem);
                    return RESULT_DEEPLINK;
                }
                break;
            case JUMP_OPEN_APP:
                Intent launch = context.getPackageManager().getLaunchIntentForPackage(
                        adItem.getAppInfo().getPackageName());
                if (launch != null && start(context, launch)) {
                    finish(callback, adItem);
                    return RESULT_OPEN_APP;
                }
                break;
            case JUMP_DOWNLOAD:
                DirectDownloadManager.getInstance().start(adItem);
                finish(callback, adItem);
                return RESULT_DOWNLOAD;
            default:
                break;
        }
        if (callback == null || !callback.onJumpIntercept(adItem)) {
            AppUtils.openLanding(context, adItem, false, false, null, sourceAppend, -1, adItem.getAdType(), 0, false,
                    null, -1, false, 0);
        }
        return RESULT_LANDING;
    }

    private static boolean canOpen(Context context, String url) {
        return context != null && !TextUtils.isEmpty(url)
                && new Intent(Intent.ACTION_VIEW, Uri.parse(url)).resolveActivity(context.getPackageManager()) != null;
    }

    private static boolean start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    private static void finish(JumpCallback callback, AdItem adItem) {
        if (callback != null) {
            callback.onJumpFinish(adItem);
        }
    }
}
