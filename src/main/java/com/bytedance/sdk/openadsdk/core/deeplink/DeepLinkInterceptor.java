/*
 * Handles an ad click as one step of a click chain by trying to open a deep link. The URL comes
 * from the report info given at construction. It is opened only when the setting read for the
 * material equals 3. A successful launch starts a 3 second timer that then reports one of two
 * events, and a failed launch reports the failure event at once. Call setMaterial and setAdId
 * before handle, because both the setting lookup and the reports read them.
 */
package com.bytedance.sdk.openadsdk.core.deeplink;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.event.AdEventReporter;
import com.bytedance.sdk.openadsdk.core.interact.click.chain.ClickChainHandler;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.settings2.AdSettings;
import com.bytedance.sdk.openadsdk.core.settings2.ReportInfo;
import com.common.decrypt_string;

import java.util.Map;

/**
 * 深链接点击拦截器
 */
public class DeepLinkInterceptor implements ClickChainHandler {

    /**
     * Source of the link URL; when null, handle returns false without reporting anything.
     */
    private ReportInfo linkSource;

    private Context context;

    private AdInfo material;

    private String adId;

    public DeepLinkInterceptor(ReportInfo decryptDeeplink, Context context) {
        this.linkSource = decryptDeeplink;
        this.context = context;
    }

    public void setMaterial(AdInfo material) {
        this.material = material;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    @Override
    public boolean handle(Map<String, Object> extra) {
        return checkDeepLink();
    }

    /**
     * 检测是否为深链接，若为深链接，则直接启动。
     */
    private boolean checkDeepLink() {
        if (linkSource == null) {
            return false;
        }

        String extraUrl = linkSource.getReportUrl();
        // The material is passed as is, so a null material reaches the settings lookup when
        // setMaterial was never called.
        int interactionType = AdSettings.getErrorLimit(material);

        // Only value 3 with a non-empty URL tries the link; any other case returns false without
        // reporting, so the chain can move on.
        if (interactionType == 3 && !TextUtils.isEmpty(extraUrl)) {
            boolean result = openDeepLink(extraUrl);
            if (result) {
                startCountdown();
            } else {
                reportResult(false);
            }
            return result;
        }
        return false;
    }

    /**
     * 延迟上报链接结果
     */
    private void startCountdown() {
        // One countdown whose interval equals its total, so only onFinish does work, about 3000 ms
        // after start.
        new CountDownTimer(3000L, 3000L) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // A missing manager counts as success; the failure event is sent only when a
                // manager exists and reports disabled.
                if (AdSdkManager.getInstance() == null || AdSdkManager.getInstance().isEnabled()) {
                    reportResult(true);
                } else {
                    reportResult(false);
                }
            }
        }.start();
    }

    /**
     * 打开深链接
     *
     * @return 是否成功
     */
    public boolean openDeepLink(String url) {
        if (context == null) {
            return false;
        }

        // Every failure step below returns false instead of throwing, so callers only ever see a
        // boolean.
        Uri uri;
        try {
            uri = Uri.parse(url);
        } catch (Throwable th) {
            return false;
        }

        Intent intent;
        try {
            // Builds the intent from a decoded action string, with the parsed URI as its data and
            // an added launch flag.
            intent = new Intent(decrypt_string.decrypt(new int[]{23751, 166, 169, 163, 181, 168, 174, 163, 233, 174, 169, 179, 162,
                    169, 179, 233, 166, 164, 179, 174, 168, 169, 233, 145, 142, 130, 144}));
            intent.setData(uri);
            intent.addFlags(268435456);
        } catch (Throwable th) {
            return false;
        }

        try {
            // The raw URL is also passed as an extra; if startActivity throws, for example when no
            // activity matches, the method falls through to false.
            intent.putExtra(decrypt_string.decrypt(new int[]{65194, 197, 218, 207, 196, 245, 223, 216, 198}), url);
            context.startActivity(intent);
            return true;
        } catch (Throwable th) {

        }
        return false;
    }

    /**
     * Picks one of two decoded event names and reports it with the current material and ad id.
     */
    private void reportResult(boolean success) {
        if (success) {
            AdEventReporter.reportEvent(material, adId, decrypt_string.decrypt(new int[]{12695, 230, 226, 254, 244, 252, 246, 231, 231, 200, 228, 226, 244,
                    244, 242, 228, 228}));
        } else {
            AdEventReporter.reportEvent(material, adId, decrypt_string.decrypt(new int[]{15753, 248, 252, 224, 234, 226, 232, 249, 249, 214, 239, 232, 224,
                    229}));
        }
    }
}
