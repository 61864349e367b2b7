/*
 * Keeps one process-wide handle to an external security component and uses it to register input,
 * pass a token, and produce a string map from a signature and a byte payload. The first call to
 * u(appKey, adConfig) builds the instance, derives an int level from the ad configuration, and
 * initialises the component through a builder. The builder's observer stores each loaded token in
 * the static ln and, when the token is non-empty, in SdkSettings. If initialisation fails, z_3
 * stays false and every instance method returns at once or yields an empty map. The static f()
 * reads the token without needing an instance.
 */
package com.bytedance.sdk.openadsdk.u.u;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.SdkVersion;
import com.bytedance.sdk.openadsdk.core.cache4.SdkSettings;
import com.bytedance.sdk.openadsdk.model.settings.config.AdConfigInfo;
import com.common.decrypt_string;
import com.volcengine.mobsecBiz.metasec.listener.PglITokenObserver;
import com.volcengine.mobsecBiz.metasec.ml.f;
import com.volcengine.mobsecBiz.metasec.ml.z;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * token 更新
 */

public class u {

    /**
     * it_3 is set in the constructor before z() runs, because z() hands it to the builder.
     */
    private final String it_3;
    /**
     * z_3 is true only when z() completed without throwing. Every public instance method checks it
     * first.
     */
    private volatile boolean z_3;

    /**
     * f is fetched lazily by it(). It stays null until z.u returns a handle, and calls needing it
     * are skipped while it is null.
     */
    private f f;
    private final AtomicBoolean x = new AtomicBoolean(false);

    /**
     * lb starts at 99999 and may be lowered by the constructor. It is read once, when the builder
     * is created, so later changes have no effect.
     */
    private volatile int lb = 99999;
    /**
     * ci holds the last input forwarded by u(String). It is also passed to the builder during
     * init, when it is still null.
     */
    private volatile String ci;

    /**
     * ln is static so the token observer and the static f() share it. It stays empty until a token
     * arrives or is read back from SdkSettings.
     */
    private static volatile String ln = "";

    private u(String appKey, AdConfigInfo adConfig) {
        if (adConfig != null) {
            // Example: if any of the three signal flags is off, lb is 290. With all three on and
            // isFlag1 false, lb is 810; otherwise it stays 99999. The location check then forces
            // 290: all flags true but location disallowed with VERSION_CODE 4600 or above gives
            // 290. A null adConfig leaves 99999.
            if (!(adConfig.isPhoneStateAllowed() && adConfig.isWifiSignalAllowed() && adConfig.isCellSignalAllowed())) {
                lb = 290;
            }else if (!adConfig.isFlag1()){
                lb = 810;
            }
            if (SdkVersion.VERSION_CODE >= 4600 && !adConfig.canUseLocation()) {
                lb = 290;
            }
        }
        // These assignments must precede z(), which reads it_3, lb and ci.
        this.ci = null;
        this.it_3 = appKey;
        this.z_3 = z();
    }

    private static volatile u u_4;

    /**
     * Double-checked locking on the volatile u_4 builds at most one instance. Arguments passed on
     * later calls are ignored even when they differ, and a failed initialisation is never retried.
     */
    public static u u(String appKey, AdConfigInfo adConfig) {
        if (u_4 == null) {
            synchronized (u.class) {
                if (u_4 == null) {
                    u_4 = new u(appKey, adConfig);
                }
            }
        }
        return u_4;
    }

    /**
     * 仅返回已创建的实例，不触发初始化。
     *
     * @return 实例，可能为 null
     */
    public static u u() {
        return u_4;
    }


    private boolean z() {

        String tag = decrypt_string.decrypt(new int[]{47647, 46, 44, 40, 46});
        try {

            Context context = AppContext.getContext();
            String appKey = this.it_3;
            String license = decrypt_string.decrypt(new int[]{3266, 150, 138, 155, 132, 164, 170, 166, 243, 244, 245, 155,
                    237, 135, 182, 168, 237, 136, 132, 139, 233, 141, 155, 170, 133, 172, 131, 177, 139, 170, 129, 180,
                    139, 154, 137, 147, 160, 160, 137, 183, 177, 174, 164, 144, 143, 141, 244, 154, 147, 175, 129, 183,
                    152, 139, 175, 179, 141, 187, 174, 168, 187, 132, 244, 166, 147, 251, 242, 242, 138, 187, 250, 167,
                    161, 147, 184, 151, 161, 138, 183, 245, 240, 169, 177, 245, 154, 180, 180, 172, 161, 179, 182, 245,
                    128, 152, 168, 164, 246, 148, 145, 182, 170, 237, 141, 184, 152, 160, 136, 174, 134, 136, 179, 182,
                    163, 187, 187, 240, 174, 161, 160, 247, 175, 179, 129, 147, 151, 184, 135, 247, 164, 139, 180, 132,
                    154, 131, 152, 169, 187, 186, 174, 233, 145, 144, 184, 133, 172, 184, 151, 173, 168, 128, 161, 187,
                    179, 139, 150, 152, 241, 160, 133, 144, 180, 182, 167, 143, 171, 233, 179, 183, 237, 243, 247, 173,
                    137, 143, 241, 128, 149, 155, 242, 139, 134, 136, 251, 144, 187, 247, 132, 151, 133, 164, 184, 182,
                    233, 132, 187, 129, 179, 180, 152, 139, 250, 146, 132, 147, 140, 131, 184, 180, 152, 154, 161, 149,
                    138, 174, 136, 173, 144, 154, 187, 166, 152, 151, 168, 151, 160, 182, 135, 187, 237, 131, 132, 151,
                    180, 183, 177, 139, 141, 243, 138, 134, 186});
            com.volcengine.mobsecBiz.metasec.ml.u.u_2 builder =
                    new com.volcengine.mobsecBiz.metasec.ml.u.u_2(tag, appKey, license, lb);
            // The observer writes every token to ln, empty ones included, but persists only
            // non-empty ones. A stored session token is therefore never replaced by an empty
            // value.
            builder.u(new PglITokenObserver() {
                @Override
                public void onTokenLoaded(String token) {
                    u.ln = token;
                    if (!TextUtils.isEmpty(token)) {
                        SdkSettings.getInstance().setSessionToken(token);
                    }
                }
            });
            // This extra builder option is added only when sensors are disabled in AdSdkManager.
            if (!AdSdkManager.getInstance().isSensorEnabled()) {
                builder.u(decrypt_string.decrypt(new int[]{9151, 212, 236, 142}),
                        decrypt_string.decrypt(new int[]{23206, 151}));
            }
            // it() runs right after init, so f is ready before the constructor returns whenever
            // z.u yields a handle.
            z.u(context, builder.u(ci)
                    .u(1)
                    .u());
            z.f(tag);
            it();
            return true;
        } catch (Throwable t) {
            LogUtils.i(decrypt_string.decrypt(new int[]{10298, 119, 105, 105, 94, 81, 115, 87, 74, 86}),
                    decrypt_string.decrypt(new int[]{10684, 221, 204, 204, 213, 216, 156, 92038, 86982, 120496, 97185,
                            94327, 96938, 94349, 107673, 120509}), t);
            return false;
        }
    }


    /**
     * Every public instance method calls it() first, so a handle that was missing at init can
     * still be picked up on a later call.
     */
    private void it() {
        if (f == null) {
            f = z.u(decrypt_string.decrypt(new int[]{37324, 253, 255, 251, 253}));
        }
    }

    public void u(String input) {
        if (!z_3) {
            return;
        }
        it();
        if (TextUtils.isEmpty(input)) {
            return;
        }
        // A repeat of the last forwarded input is dropped. ci changes only when f exists, so an
        // input skipped because of a null handle is tried again next time.
        if (input.equals(ci)) {
            return;
        }
        if (f != null) {
            ci = input;
            f.f(input);
        }
    }

    public void f(String token) {
        if (!z_3) {
            return;
        }
        it();
        if (f != null) {
            f.u(token);
        }
    }

    /**
     * When ln is empty, it falls back to the token persisted in SdkSettings and caches the result
     * in ln. It may still return whatever SdkSettings holds, empty included.
     */
    public static String f() {
        if (TextUtils.isEmpty(ln)) {
            ln = SdkSettings.getInstance().getSessionToken();
        }
        return ln;
    }

    public Map<String, String> u(String sign, byte[] bytes) {
        if (!z_3) {
            // Returns a new empty map instead of null, so callers need no null check.
            return new HashMap<>();
        }
        it();
        if (f != null) {
            return f.u(sign, bytes);
        }
        return new HashMap<>();
    }


}
