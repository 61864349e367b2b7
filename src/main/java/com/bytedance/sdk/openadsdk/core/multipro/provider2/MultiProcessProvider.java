/*
 * Exposes two rate limiters, PrimaryRateLimiter and SecondaryRateLimiter, to other processes
 * through a content-provider interface in which getType is the only method that returns data,
 * while query, insert, update and delete return null or 0. Static client helpers build a URI from
 * getBaseUri plus a fixed key and call ContentResolver.getType. The serving getType picks a branch
 * from the key segment of the path. Yes/no answers travel as one of two fixed strings, and the
 * boolean helpers compare the returned type with a fixed string. Every helper returns false or
 * null when there is no application context or resolver, or when any step throws.
 */
package com.bytedance.sdk.openadsdk.core.multipro.provider2;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.ITTProvider;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.multipro.MultiProcessUtils;
import com.bytedance.sdk.openadsdk.core.stats.SecondaryRateLimiter;
import com.bytedance.sdk.openadsdk.core.stats.PrimaryRateLimiter;
import com.common.decrypt_string;

public class MultiProcessProvider implements ITTProvider {

    /**
     * Stays null until injectContext runs, and getContext falls back to AppContext while it is
     * null.
     */
    private Context context;

    @Override
    public void init() {
    }

    @Override
    public void injectContext(Context context) {
        this.context = context;
    }

    private Context getContext() {
        return context == null ? AppContext.getContext() : context;
    }

    /**
     * The resolver always comes from AppContext, never from the injected context. An exception
     * while fetching it gives null, which every caller treats as failure.
     */
    private static ContentResolver getResolver() {
        try {
            if (AppContext.getContext() != null) {
                return AppContext.getContext().getContentResolver();
            }
        } catch (Throwable th) {
        }
        return null;
    }

    @Override
    public String getTableName() {
        return decrypt_string.decrypt(new int[]{44607,75,96,89,77,90,78,74,90,81,75});
    }

    @Override
    public Cursor query(Uri uri, String[] strings, String s, String[] strings1, String s1) {
        return null;
    }

    /**
     * Serves the URIs built by matchesType, checkType and queryType, and logs each one first. If
     * getPath is null the split throws NullPointerException, and a path with fewer than three
     * parts throws ArrayIndexOutOfBoundsException; neither is caught here.
     */
    @Override
    public String getType(Uri uri) {
        String message = decrypt_string.decrypt(new int[]{52322,5,7,22,66,22,27,18,7,66,23,16,11,88,66}) + uri;
        LogUtils.log(decrypt_string.decrypt(new int[]{43121,55,3,20,0,4,20,31,5,50,16,29,29,33,3,30,7,24,21,20,3,56,28,1,29}), message);
        // The third path segment selects which value is requested
        String realPath = uri.getPath().split(decrypt_string.decrypt(new int[]{48027,180}))[2];
        boolean isFirstKey = decrypt_string.decrypt(new int[]{22693,198,205,192,198,206,227,215,192,212,208,192,203,198,220}).equals(realPath);
        String paramName = decrypt_string.decrypt(new int[]{37368,138,145,140});
        String enabledResult = decrypt_string.decrypt(new int[]{24991,235,237,234,250});
        String disabledResult = decrypt_string.decrypt(new int[]{25709,11,12,1,30,8});

        // The yes/no keys answer with one of two fixed strings. A missing query parameter reaches
        // checkRateLimit as null.
        if (isFirstKey) {
            String queryPara = uri.getQueryParameter(paramName);
            // A false result from checkRateLimit maps to disabledResult and a true result to
            // enabledResult, so matchesType returns true only when the limiter accepted the value.
            return (!PrimaryRateLimiter.getInstance().checkRateLimit(queryPara)) ? disabledResult : enabledResult;
        } else if (decrypt_string.decrypt(new int[]{35449,16,10,42,16,21,28,23,13}).equals(realPath)) {
            return (!PrimaryRateLimiter.getInstance().isBlocked()) ? disabledResult : enabledResult;
        } else if (decrypt_string.decrypt(new int[]{3059,158,146,139,161,154,135}).equals(realPath)) {
            // These branches return the limiter's own string instead of a yes/no value, and
            // queryType passes it through unchanged, null included.
            return PrimaryRateLimiter.getInstance().mostFrequentKey();
        } else if (decrypt_string.decrypt(new int[]{40463,108,103,106,108,100,78,104,104,73,125,106,126,122,106,97,108,118}).equals(realPath)) {
            String queryPara = uri.getQueryParameter(paramName);
            return (!SecondaryRateLimiter.getInstance().checkRateLimit(queryPara)) ? disabledResult : enabledResult;
        } else if (decrypt_string.decrypt(new int[]{14127,70,92,110,72,72,124,70,67,74,65,91}).equals(realPath)) {
            return (!SecondaryRateLimiter.getInstance().isBlocked()) ? disabledResult : enabledResult;
        } else if (decrypt_string.decrypt(new int[]{36139,70,74,83,106,76,76,121,66,95}).equals(realPath)) {
            return SecondaryRateLimiter.getInstance().mostFrequentKey();
        }
        // Any key not listed gives null, and the callers' equals checks turn that into false.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String s, String[] strings) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String s, String[] strings) {
        return 0;
    }

    /**
     * Gives every client request the same prefix: the provider URI, a separator, a fixed segment
     * and a second separator, so the appended key lands in the segment that getType reads.
     */
    private static String getBaseUri() {
        String prefix = MultiProcessUtils.getProviderUri();
        String separator = decrypt_string.decrypt(new int[]{18343,136});
        return prefix + separator + decrypt_string.decrypt(new int[]{13950,10,33,24,12,27,15,11,27,16,10}) + separator;
    }

    /**
     * Sends a fixed key through matchesType, so the answer comes from whichever checkRateLimit
     * branch in getType handles that key.
     */
    public static boolean isMatchedByName(String authorities) {
        return matchesType(authorities, decrypt_string.decrypt(new int[]{61150,189,182,187,189,181,152,172,187,175,171,187,176,189,167}));
    }

    public static boolean isMatchedByNameAlt(String authorities) {
        return matchesType(authorities, decrypt_string.decrypt(new int[]{15030,213,222,211,213,221,247,209,209,240,196,211,199,195,211,216,213,207}));
    }

    /**
     * Builds the base URI, the key, a fixed string and the encoded authorities value, then asks
     * the resolver for its type. String.valueOf turns a null authorities into the text "null", so
     * a request is still made. The method returns true only for the expected string and false on
     * any exception.
     */
    public static boolean matchesType(String authorities, String key) {
        if (AppContext.getContext() == null) {
            return false;
        }
        ContentResolver resolver;
        StringBuilder sb;
        try {
            resolver = getResolver();
            if (resolver == null) return false;
            String baseUriStr = getBaseUri();
            sb = new StringBuilder();
            sb.append(baseUriStr).append(key);
        } catch (Throwable ignored) {
            return false;
        }
        String str2 = decrypt_string.decrypt(new int[]{2678,73,4,31,2,75});
        String type;
        try {
            sb.append(str2);
            // Uri.encode escapes reserved characters such as '/', '?' and '&', so the value cannot
            // add path segments or query parameters to what getType splits.
            sb.append(Uri.encode(String.valueOf(authorities)));
            type = resolver.getType(Uri.parse(sb.toString()));
        } catch (Throwable ignored) {
            return false;
        }
        String expected = decrypt_string.decrypt(new int[]{39155,135,129,134,150});
        return expected.equals(type);
    }

    /**
     * Asks through checkType whether a fixed key reports enabledResult. The URI has no parameter,
     * which suits the isBlocked branches in getType.
     */
    public static boolean isPrimaryEnabled() {
        return checkType(decrypt_string.decrypt(new int[]{25323,130,152,184,130,135,142,133,159}));
    }

    public static boolean isSecondaryEnabled() {
        return checkType(decrypt_string.decrypt(new int[]{46585,144,138,184,158,158,170,144,149,156,151,141}));
    }

    /**
     * Same check as matchesType but with no query part. Used for the keys that getType answers
     * from isBlocked.
     */
    public static boolean checkType(String key) {
        if (AppContext.getContext() == null) {
            return false;
        }
        String type;
        try {
            ContentResolver resolver = getResolver();
            if (resolver == null) {
                return false;
            }
            String baseUriStr = getBaseUri();
            type = resolver.getType(Uri.parse(baseUriStr + key));
        } catch (Throwable ignored) {
            return false;
        }
        String expected = decrypt_string.decrypt(new int[]{11668, 224, 230, 225, 241});
        return expected.equals(type);
    }

    /**
     * Gets the most-frequent-key string for a limiter. The result is null when nothing is
     * reachable or the limiter itself returned null.
     */
    public static String queryPrimaryType() {
        String param = decrypt_string.decrypt(new int[]{9325,0,12,21,63,4,25});
        return queryType(param);
    }

    public static String querySecondaryType() {
        String param = decrypt_string.decrypt(new int[]{51244,65,77,84,109,75,75,126,69,88});
        return queryType(param);
    }

    /**
     * Returns the raw type string that getType produced. There is no comparison here, so callers
     * must handle null from a missing context, a missing resolver, an exception or an unknown key.
     */
    public static String queryType(String content) {
        if (AppContext.getContext() == null) {
            return null;
        }
        try {
            ContentResolver resolver = getResolver();
            if (resolver != null) {
                return resolver.getType(Uri.parse(getBaseUri() + content));
            }
        } catch (Throwable ignored) {
        }
        return null;
    }
}
