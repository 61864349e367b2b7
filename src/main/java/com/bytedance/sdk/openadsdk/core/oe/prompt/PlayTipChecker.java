/*
 * Base for the checks that decide whether the interaction prompt may go ahead: checkTip applies
 * shared guards, hands the decision to a subclass's isAllowed, and records a positive result in
 * PromptFlags. isTipNeeded turns the ad's buffer setting and the current network type into a yes
 * or no that subclasses can use. setContext and setAdModel must be called first, as
 * InteractionReporter.bindHandler does; until then checkTip returns true.
 */
package com.bytedance.sdk.openadsdk.core.oe.prompt;

import android.content.Context;
import android.widget.Toast;

import com.bytedance.sdk.component.netutil.NetworkUtils;
import com.bytedance.sdk.component.utils.ResourceUtils2;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.settings2.AdSettings;
import com.bytedance.sdk.openadsdk.core.settings2.ReportInfo;
import com.common.decrypt_string;

public abstract class PlayTipChecker {
    protected AdInfo adModel;
    protected Context context;
    protected boolean enabled = true;
    /**
     * Read through getStatus and added to every InteractionReporter event payload; stays 0 unless
     * a subclass sets it.
     */
    protected int status;

    public void setAdModel(AdInfo adInfo) {
        this.adModel = adInfo;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * A missing ad or context lets the prompt through and a disabled checker returns false; the
     * toast does not stop the check, and PromptFlags are only set to true here, never reset in
     * this class.
     */
    public boolean checkTip() {
        boolean isAllowed;
        if (this.adModel == null || this.context == null) {
            return true;
        }
        if (!this.enabled) {
            return false;
        }
        // Without a network connection a toast is shown before the check runs
        if (NetworkUtils.getNetworkType(this.context) == 0) {
            try {
                Context context = this.context;
                String decrypt = decrypt_string.decrypt(new int[]{28170, 126, 126, 85, 100, 101, 85, 100, 111, 126, 125, 101, 120, 97});
                Toast.makeText(context, ResourceUtils2.getString(context, decrypt), 0).show();
            } catch (Throwable unused) {
            }
        }
        isAllowed = isAllowed();
        if (isAllowed) {
            PromptFlags.tipChecked = true;
            PromptFlags.tipAllowed = true;
        }
        return isAllowed;
    }

    public int getStatus() {
        return this.status;
    }

    /**
     * Buffer setting -1 means needed only when the network is not allowed; 0 never; 2 unless the
     * network type is 4; 3 always; any other value when the network is not allowed and the report
     * position exceeds the ad's cache size in bytes.
     */
    protected boolean isTipNeeded() {
        int networkType = NetworkUtils.getNetworkType(this.context);
        if (this.adModel == null) {
            return false;
        }
        int bufferCount = AdSettings.getBufferCount(this.adModel);
        if (bufferCount == -1) {
            return !AdSdkManager.getInstance().isAllowedNetwork(networkType);
        }
        if (bufferCount != 0) {
            if (bufferCount != 2) {
                if (bufferCount != 3) {
                    if (!AdSdkManager.getInstance().isAllowedNetwork(networkType)) {
                        ReportInfo reportInfo = this.adModel.getReportInfo();
                        // Falls back to 100 MB when no positive value is configured
                        long reportPosition = (reportInfo == null || reportInfo.getReportPosition() <= 0) ? 104857600 : reportInfo.getReportPosition();
                        if (reportPosition > AdSettings.getCacheSizeBytes(this.adModel)) {
                            return true;
                        }
                    }
                    return false;
                }
            } else if (networkType == 4) {
                return false;
            }
            return true;
        }
        return false;
    }

    abstract boolean isAllowed();

    public void setContext(Context context) {
        this.context = context;
    }
}
