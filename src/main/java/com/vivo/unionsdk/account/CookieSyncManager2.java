/*
 * Saves account data encrypted under an app token and later restores it as WebView cookies for one
 * fixed domain. encryptAndSaveAccount encrypts the data and records the token as the last account.
 * syncCookies finds the token from parsed pay info, falling back to that last account, then
 * decrypts the stored string, splits it into name/value pairs and sets each pair on the
 * CookieManager. The shared appContext is replaced by each getInstance call, so every method uses
 * the application context from the most recent call.
 */
package com.vivo.unionsdk.account;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.common.decrypt_string;
import com.vivo.sdkplugin.message.PushMessage;
import com.vivo.unionsdk.cookie.CookieHelper;
import com.vivo.unionsdk.utils.CookieEncryptUtil;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

public class CookieSyncManager2 {
    private static Context appContext;

    private static final class InstanceHolder {
        private static final CookieSyncManager2 instance = new CookieSyncManager2();
    }


    public static CookieSyncManager2 getInstance(Context context) {
        appContext = context.getApplicationContext();
        return InstanceHolder.instance;
    }

    private CookieSyncManager2() {

    }

    /**
     * Empty input gives an empty map. Each non-empty piece is split again and kept only when it
     * yields exactly two parts. The name is trimmed but the value is not, and a repeated name
     * keeps the last value.
     */
    private static Map<String, String> parseCookieString(String cookies) {
        Map<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(cookies)) {
            return map;
        }
        String[] rawCookieParams = cookies.split(decrypt_string.decrypt(new int[]{45843, 40}));
        for (String rawCookieParam : rawCookieParams) {
            if (!TextUtils.isEmpty(rawCookieParam)) {
                String[] nameValue = rawCookieParam.split(decrypt_string.decrypt(new int[]{37817, 132}));
                if (nameValue.length == 2) {
                    String name = nameValue[0].trim();
                    String value = nameValue[1];
                    map.put(name, value);
                }
            }
        }
        return map;
    }

    /**
     * Returns false when there is no message, the token or data is empty, or encryption throws.
     * The last account is updated after any encrypt call that returns, even one that returns
     * false.
     */
    public boolean encryptAndSaveAccount(PushMessage pushMessage, String payInfo) {
        String appToken = pushMessage != null ? pushMessage.getDisplayTitle() : null;
        if ((!TextUtils.isEmpty(appToken)) && !TextUtils.isEmpty(payInfo)) {
            try {
                boolean success = CookieEncryptUtil.encrypt(appContext, appToken, payInfo);
                CookieEncryptUtil.updateLastAccount(appContext, appToken);
                return success;
            } catch (Exception e) {
                LOG.i(decrypt_string.decrypt(new int[]{28971, 104, 68, 68, 64, 66, 78, 120, 67, 74, 89,
                        78, 102, 74, 69, 74, 76, 78, 89}), decrypt_string.decrypt(new int[]{46375, 82, 87, 67, 70, 83, 66, 116, 79, 70, 85, 66, 100, 72, 72, 76, 78, 66, 7, 65, 70,
                        78, 75, 66, 67, 7, 66, 85, 85, 72, 85, 7, 26, 7}) + e.toString());
                return false;
            }
        }
        return false;
    }

    /**
     * A null task returns without calling finish. Every other path calls finish once, including
     * the early return for empty decrypted cookies, because a return inside try still runs the
     * finally block.
     */
    public void syncCookies(CookieSyncTask task) {
        if (task == null) {
            return;
        }

        String domain = decrypt_string.decrypt(new int[]{792, 54, 110, 113, 110, 119, 54, 123, 119, 117, 54, 123, 118});
        PushMessage message = CookieHelper.parsePayInfo(domain);
        String appToken = null;
        String tag = decrypt_string.decrypt(new int[]{29084, 223, 243, 243, 247, 245, 249, 207, 244, 253, 238, 249, 209, 253, 242, 253, 251, 249, 238});
        if (message != null) {
            appToken = message.getDisplayTitle();
            // The fallback to the stored last account happens only when a message was parsed but
            // its title is empty. A null message leaves the token null and ends the sync below.
            if (TextUtils.isEmpty(appToken)) {
                appToken = CookieEncryptUtil.getLastAccount(appContext);
                LOG.i(tag, decrypt_string.decrypt(new int[]{41318, 21, 31, 8, 5, 53, 14, 7, 20, 3, 37, 9, 9, 13, 15, 3, 70, 9, 18, 14, 3, 20, 70, 11, 7, 15, 8, 41, 22, 3, 8, 47, 2, 70, 91, 70}) + appToken);
                SkipReporter.getInstance().reportAccount(appToken);
            }
        }
        if (TextUtils.isEmpty(appToken)) {
            LOG.i(tag, decrypt_string.decrypt(new int[]{26269, 238, 228, 243, 254, 206, 245, 252, 239, 248, 222, 242, 242, 246, 244, 248, 189, 240, 252, 244, 243, 210, 237, 248, 243,
                    212, 249, 189, 244, 238, 189, 248, 240, 237, 233, 228, 189, 188}));
            task.finish();
            return;
        }
        try {
            String cookies = CookieEncryptUtil.decrypt(appContext, appToken);
            if (TextUtils.isEmpty(cookies)) {
                return;
            }
            CookieManager manager = CookieManager.getInstance();
            manager.setAcceptCookie(true);
            Map<String, String> params = parseCookieString(cookies);
            for (Map.Entry<String, String> entry : params.entrySet()) {
                manager.setCookie(domain, entry.getKey() + decrypt_string.decrypt(new int[]{18644, 233}) + entry.getValue());
            }
            // CookieManager.flush exists from API 21, so older devices skip it.
            if (Build.VERSION.SDK_INT >= 21) {
                CookieManager.getInstance().flush();
            }
        } catch (Exception e) {
            // Errors are logged and not rethrown, so the caller learns only that finish was
            // called.
            LOG.e(tag, decrypt_string.decrypt(new int[]{50050, 241, 231, 246, 162, 225, 237, 237, 233, 235, 231, 162, 231, 240, 240, 237, 240, 162, 191, 162}) + e.toString());
        } finally {
            task.finish();
        }
    }

    /**
     * Reads through the appContext set by the latest getInstance call.
     */
    public String getLastAccount() {
        return CookieEncryptUtil.getLastAccount(appContext);
    }
}
