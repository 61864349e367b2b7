/*
 * Client side of the cross-process database calls. Each static method builds a content URI from
 * MultiProcessUtils.getProviderUri, a fixed decoded prefix and the table name, then forwards the
 * call through the ContentResolver. An empty table name, null values or a missing resolver
 * short-circuits to the neutral result of null, 0 or nothing. Any Throwable is caught, so a
 * failing provider call does not reach the caller. notifyChange reuses getType to carry a command
 * instead of asking for a type.
 */
package com.bytedance.sdk.openadsdk.core.multipro.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.multipro.MultiProcessUtils;
import com.common.decrypt_string;

public class ProviderClient {
    /**
     * Uses the given context, or AppContext's when it is null. Returns null if getting the
     * resolver throws, and every caller then treats the call as a no-op.
     */
    private static ContentResolver getResolver(Context context) {
        try {
            return (context == null ? AppContext.getContext() : context)
                    .getContentResolver();
        } catch (Throwable e) {
        }
        return null;
    }

    /**
     * Joins the provider URI and two decoded segments with the same decoded separator constant. It
     * also ends with that separator, so callers can append a table name or further path directly.
     */
    private static String buildAuthorityUri() {
        return MultiProcessUtils.getProviderUri() +
                decrypt_string.decrypt(new int[]{8282, 117}) +
                decrypt_string.decrypt(new int[]{2230, 194, 233, 210, 212}) +
                decrypt_string.decrypt(new int[]{8282, 117}) +
                decrypt_string.decrypt(new int[]{3758, 218, 218, 193, 222, 203, 192, 221, 202, 197, 128, 202, 204}) +
                decrypt_string.decrypt(new int[]{8282, 117});
    }

    public static void insert(Context context, String tableName, ContentValues values) {
        if (values == null || TextUtils.isEmpty(tableName))
            return;
        try {
            ContentResolver resolver = getResolver(context);
            if (resolver == null)
                return;
            // Nothing comes back to the caller here, and the provider side answers null for
            // inserts anyway.
            resolver.insert(Uri.parse(buildAuthorityUri() + tableName), values);
        } catch (Throwable e) {

        }
    }

    public static int delete(Context context, String tableName, String selection, String[] selectionArgs) {
        if (TextUtils.isEmpty(tableName)) {
            return 0;
        }
        try {
            ContentResolver resolver = getResolver(context);
            if (resolver == null)
                return 0;
            // Returns the provider's deleted-row count, or 0 when the resolver is missing or the
            // call throws.
            return resolver.delete(Uri.parse(buildAuthorityUri() + tableName), selection, selectionArgs);
        } catch (Throwable e) {

        }
        return 0;
    }

    public static int update(Context context, String tableName, ContentValues values, String selection, String[] selectionArgs) {
        if (values == null || TextUtils.isEmpty(tableName)) {
            return 0;
        }
        try {
            ContentResolver resolver = getResolver(context);
            if (resolver == null)
                return 0;
            return resolver.update(Uri.parse(buildAuthorityUri() + tableName), values, selection, selectionArgs);
        } catch (Throwable e) {

        }
        return 0;
    }

    /**
     * Returns null when the table name is empty, the resolver is missing or the call throws.
     * Otherwise the caller must close the cursor.
     */
    public static Cursor query(Context context, String tableName, String[] projection, String selection, String[] selectionArgs, String groupBy, String having, String sortOrder) {
        if (TextUtils.isEmpty(tableName)) {
            return null;
        }
        try {
            ContentResolver resolver = getResolver(context);
            if (resolver == null)
                return null;
            return resolver.query(Uri.parse(buildAuthorityUri() + tableName), projection, selection, selectionArgs, sortOrder);
        } catch (Throwable e) {

        }
        return null;
    }

    /**
     * Builds the URI from decoded pieces and then the URI-encoded value of authority. Characters
     * such as spaces or ampersands therefore stay inside a single parameter until the provider
     * decodes them. An empty authority sends nothing.
     */
    public static void notifyChange(Context context, String authority) {
        if (TextUtils.isEmpty(authority)) {
            return;
        }
        try {
            ContentResolver resolver = getResolver(context);
            if (resolver == null) {
                return;
            }
            // the provider runs the encoded value from within getType
            resolver.getType(Uri.parse(buildAuthorityUri() + decrypt_string.decrypt(new int[]{15056, 165, 190, 187, 190, 191, 167, 190}) + decrypt_string.decrypt(new int[]{58397, 50}) + decrypt_string.decrypt(new int[]{23548, 153, 132, 153, 159, 175, 173, 176}) + decrypt_string.decrypt(new int[]{44310, 41, 101, 103, 122, 43}) + Uri.encode(authority)));
        } catch (Throwable e) {

        }
    }
}
