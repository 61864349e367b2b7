/*
 * Relays cache and event actions to a receiving ActionProvider instance through a ContentResolver,
 * using getType calls as one-way signals. The static notify methods build a URI from buildUri, add
 * an action segment and any query parameters, and pass it to the resolver's getType. The receiving
 * instance's getType reads the action segment and dispatches it to the CacheHandler (load, resume,
 * load of a record) or to CacheOperations (reportStored, reportEvents). Each instance shares a
 * RequestContext and CacheHandler taken from ComponentRegistry under its key. Every failure on the
 * sending side is swallowed, so a missing context or resolver simply drops the signal.
 */
package com.bytedance.sdk.component.provider2;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.sdk.component.event.api.CacheHandler;
import com.bytedance.sdk.component.eventlog.api.CacheItem;
import com.bytedance.sdk.component.network.api.EventLogger;
import com.bytedance.sdk.component.eventlog.api.RequestContext;
import com.bytedance.sdk.component.network.cache.ComponentRegistry;
import com.bytedance.sdk.component.report.util.CacheLog;
import com.bytedance.sdk.component.event.retry.CacheOperations;
import com.bytedance.sdk.component.database.Base64Codec;
import com.bytedance.sdk.component.database.PackageNameHolder;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

public class ActionProvider {

    /**
     * Request context of the registry manager for key; used for logging and for
     * CacheOperations.get. Read through getConfig so that a null value is looked up again.
     */
    private RequestContext config ;

    private Context context;

    /**
     * Handler that getType drives. Read through getBridge so that a null value is looked up again.
     */
    private CacheHandler bridge;

    private String key;


    /**
     * Fills config and bridge eagerly from the manager registered under key. If either comes back
     * null, getConfig and getBridge repeat the lookup on first use.
     */
    public ActionProvider(String key){

        this.key = key;
        EventLogger logger = ComponentRegistry.getManager(key);
        this.config = logger.getRequestContext();
        this.bridge = logger.getCacheHandler();

    }

    private RequestContext getConfig(){
        if(config == null)
            config = ComponentRegistry.getManager(key).getRequestContext();
        return config;
    }

    private CacheHandler getBridge(){
        if(bridge == null)
            bridge = ComponentRegistry.getManager(key).getCacheHandler();
        return bridge;
    }

    /**
     * Returns null when the config has no context or when anything throws. A null config counts as
     * throwing, because config.getContext() then raises inside this try. Callers treat null as a
     * reason to skip the signal quietly.
     */
    private static ContentResolver getResolver(RequestContext config) {
        try {
            if (config.getContext() != null) {
                return config.getContext().getContentResolver();
            }
        } catch (Throwable th) {
        }
        return null;
    }

    /**
     * Logs before the null check, so a null config is still logged. It then sends a fixed action
     * segment with no parameters, and the returned type is ignored.
     */
    public static void notifyStart(RequestContext config) {
        CacheLog.d(decrypt_string.decrypt(new int[]{37821, 206, 201, 220, 207, 201, 149, 148}), config);
        if (config == null) {
            return;
        }
        try {
            ContentResolver resolver = getResolver(config);
            if (resolver == null) {
                return;
            }
            resolver.getType(Uri.parse(buildUri(config) + decrypt_string.decrypt(new int[]{58120, 105, 108, 68, 103, 111, 91, 124, 105, 122, 124})));
        } catch (Throwable th) {
        }
    }

    /**
     * Same as notifyStart but with a different action segment and no log line.
     */
    public static void notifyEnd(RequestContext config) {
        if (config == null) {
            return;
        }
        try {
            ContentResolver resolver = getResolver(config);
            if (resolver == null) {
                return;
            }
            resolver.getType(Uri.parse(buildUri(config) + decrypt_string.decrypt(new int[]{4827, 186, 191, 151, 180, 188, 136, 175, 180, 171})));
        } catch (Throwable th) {
        }
    }

    /**
     * A null config is not checked here. getResolver absorbs it and returns null, so the method
     * returns without sending.
     */
    public static void notifyWithData(CacheItem record, RequestContext config) {
        if (record == null) {
            return;
        }
        try {
            ContentResolver resolver = getResolver(config);
            if (resolver == null) {
                return;
            }
            // The record is serialized and then Base64-encoded so it can travel as one query
            // value. getType reverses this with Base64Codec.decode and com.bytedance.sdk.component.log.core.model.item.CacheItem.parse.
            String data = Base64Codec.encode(record.toJsonString());
            resolver.getType(Uri.parse(buildUri(config)
                    + decrypt_string.decrypt(new int[]{46099, 114, 119, 95, 124, 116, 87, 122, 96, 99, 114, 103, 112, 123})
                    + decrypt_string.decrypt(new int[]{55228, 131, 217, 202, 217, 210, 200, 129})
                    + data));
            // Logged only after getType returned normally; a throw skips to the error log below.
            CacheLog.d(decrypt_string.decrypt(new int[]{5688, 92, 81, 75, 72, 89, 76, 91, 80, 24, 93, 78, 93, 86, 76, 24, 95, 93, 76, 108, 65, 72, 93, 24, 93, 86, 92, 24}), config);
        } catch (Throwable th) {
            CacheLog.e(decrypt_string.decrypt(new int[]{23303, 99, 110, 116, 119, 102, 115, 100, 111, 39, 98, 113, 98, 105, 115, 39, 83, 111, 117, 104, 112, 102, 101, 107, 98, 61}) + th.toString(), config);
        }
    }

    /**
     * Each record is Base64-encoded and followed by a delimiter, and the joined text is encoded
     * once more. For records ["a","b"] the inner text is enc(a), delim, enc(b), delim. The
     * trailing delimiter is harmless because String.split drops trailing empty strings when
     * getType unpacks it.
     */
    public static void notifyBatch(final String adId, List<String> records, boolean post, RequestContext config) {
        if (TextUtils.isEmpty(adId) || records == null || records.isEmpty()) {
            return;
        }
        try {
            StringBuilder sb2 = new StringBuilder();
            for (String record : records) {
                sb2.append(Base64Codec.encode(record)).append(decrypt_string.decrypt(new int[]{27204, 104}));
            }
            String encodedData = Base64Codec.encode(sb2.toString());
            // Carries three query values in order: the ad id, the doubly encoded data and the post
            // flag. String.valueOf(post) yields "true" or "false", which getType turns back into a
            // flag with Boolean.valueOf.
            String query = decrypt_string.decrypt(new int[]{11230, 225, 186, 183, 186, 227})
                    + String.valueOf(adId)
                    + decrypt_string.decrypt(new int[]{32432, 150, 196, 194, 209, 211, 219, 141})
                    + String.valueOf(encodedData)
                    + decrypt_string.decrypt(new int[]{34746, 156, 200, 223, 202, 214, 219, 217, 223, 135})
                    + String.valueOf(post);
            // The resolver is looked up only after encoding, so the encoding work is still done
            // when no resolver exists.
            ContentResolver resolver = getResolver(config);
            if (resolver == null) {
                return;
            }
            resolver.getType(Uri.parse(buildUri(config)
                    + decrypt_string.decrypt(new int[]{19415, 163, 165, 182, 180, 188, 150, 179, 130, 165, 187})
                    + query));
        } catch (Throwable th) {
        }
    }

    /**
     * An empty or null id sends nothing. Otherwise the id travels as the single query value that
     * getType reads for reportStored.
     */
    public static void notifyId(String id, RequestContext config) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        try {
            ContentResolver resolver = getResolver(config);
            if (resolver == null) {
                return;
            }
            resolver.getType(Uri.parse(buildUri(config)
                    + decrypt_string.decrypt(new int[]{6840, 204, 202, 217, 219, 211, 249, 220, 254, 217, 209, 212, 221, 220})
                    + decrypt_string.decrypt(new int[]{17677, 50, 105, 100, 105, 48})
                    + String.valueOf(id)));
        } catch (Throwable th) {
        }
    }

    /**
     * The prefix is the package tag, a separator, one of two fixed segments, and a trailing
     * separator so the action segment can be appended directly. A null mode fails the equals check
     * and takes the second segment. A null config throws here, which the callers' try blocks
     * absorb.
     */
    private static String buildUri(RequestContext config) {
        String separator = decrypt_string.decrypt(new int[]{3088, 63});
        StringBuilder builder = new StringBuilder().append(PackageNameHolder.resolvePackageTag(config)).append(separator);
        String mode = config.getMode();

        if(decrypt_string.decrypt(new int[]{33549, 110, 126, 103, 82, 96, 104, 105, 100, 108, 121, 100, 98, 99}).equals(mode)){
            builder.append(decrypt_string.decrypt(new int[]{49395, 148, 129, 156, 158, 156, 129, 150, 172, 146, 151, 172, 159, 156, 148, 172, 150, 133, 150, 157, 135}));
        }else {
            builder.append(decrypt_string.decrypt(new int[]{28301, 236, 233, 210, 225, 226, 234, 210, 232, 251, 232, 227, 249}));
        }

        builder.append(separator);
        return builder.toString();
    }

    /**
     * The data entry points do nothing. Insert and query return null, and delete and update report
     * zero rows; only getType carries work.
     */
    public Uri insert(Uri uri, ContentValues values){
        return null;
    }

    public int delete(Uri uri, String selection, String[] selectionArgs){
        return 0;
    }

    public int update(Uri uri, ContentValues values,
                      String selection, String[] selectionArgs){
        return 0;
    }

    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
       return null;
    }

    /**
     * Dispatches one action per call and always returns null, since senders ignore the type.
     * Without a handler it logs and returns before reading the URI, so even actions that need only
     * CacheOperations are dropped.
     */
    public String getType(Uri uri) {
        RequestContext reqConfig = getConfig();
        CacheLog.d(decrypt_string.decrypt(new int[]{17476, 35, 33, 48, 48, 61, 52, 33, 108, 109}), reqConfig);
        CacheHandler runner = getBridge();
        if(runner == null) {
            CacheLog.always(decrypt_string.decrypt(new int[]{29272, 63, 61, 44, 12, 33, 40, 61, 120, 59, 61, 54, 44, 61, 42, 120, 49, 43, 120, 54, 45, 52, 52}), getConfig());
            return null;
        }

        // The third path segment selects the action to run.
        String method = uri.getPath().split(decrypt_string.decrypt(new int[]{10392, 183}))[2];
        // Query key shared by the reportStored branch and the batch branch, matching what notifyId
        // and notifyBatch write.
        String idParam = decrypt_string.decrypt(new int[]{54789, 97, 108, 97});
        String logTag = decrypt_string.decrypt(new int[]{18482, 119, 68, 87, 92, 70, 98, 64, 93, 68, 91, 86, 87, 64, 123, 95, 66, 94});
        // The ad id may be null if the parameter is absent; it is passed on unchanged.
        if (method.equals(decrypt_string.decrypt(new int[]{22257, 133, 131, 144, 146, 154, 176, 149, 183, 144, 152, 157, 148, 149}))) {
            String adId = uri.getQueryParameter(idParam);
            CacheOperations.get(getConfig()).reportStored(adId);
        } else if (method.equals(decrypt_string.decrypt(new int[]{13631, 94, 91, 115, 80, 88, 108, 75, 94, 77, 75}))) {
            CacheLog.d(decrypt_string.decrypt(new int[]{9110, 211, 224, 243, 248, 226, 198, 228, 249, 224, 255, 242, 243, 228, 223, 251, 230, 250, 171, 171, 171, 171, 247, 242, 182, 243, 224, 243, 248, 226, 182, 240, 227, 248, 245, 226, 255, 249, 248, 182, 225, 255, 250, 250, 182, 244, 243, 182, 229, 226, 247, 228, 226, 171, 171, 171, 171}), getConfig());
            // Action with no parameters; it triggers a plain load on the handler.
            runner.load();
        } else if (method.equals(decrypt_string.decrypt(new int[]{42401, 192, 197, 237, 206, 198, 242, 213, 206, 209}))) {
            CacheLog.d(logTag, decrypt_string.decrypt(new int[]{5814, 139, 139, 139, 139, 215, 210, 150, 211, 192, 211, 216, 194, 150, 208, 195, 216, 213, 194, 223, 217, 216, 150, 193, 223, 218, 218, 150, 212, 211, 150, 197, 194, 217, 198, 139, 139, 139, 139}), getConfig());
            // Action with no parameters; it resumes the handler.
            runner.resume();
        } else if (method.equals(decrypt_string.decrypt(new int[]{18455, 118, 115, 91, 120, 112, 83, 126, 100, 103, 118, 99, 116, 127}))) {
            CacheLog.d(logTag, decrypt_string.decrypt(new int[]{28887, 179, 190, 164, 167, 182, 163, 180, 191, 247, 145, 130, 153, 136, 150, 147, 136, 146, 129, 146, 153, 131, 136, 147, 158, 132, 135, 150, 131, 148, 159}), getConfig());
            String date = uri.getQueryParameter(decrypt_string.decrypt(new int[]{4353, 100, 119, 100, 111, 117}));
            // Reverses notifyWithData: the data parameter is Base64-decoded and parsed into a
            // record. A null result is ignored rather than loaded.
            CacheItem record = com.bytedance.sdk.component.log.core.model.item.CacheItem.parse(Base64Codec.decode(date));
            if (record != null) {
                runner.load(record);

            }
        } else if (method.equals(decrypt_string.decrypt(new int[]{22389, 1, 7, 20, 22, 30, 52, 17, 32, 7, 25}))) {
            // Any malformed parameter in a batch throws inside this try and drops the whole batch
            // silently.
            try {
                String adIdB = uri.getQueryParameter(idParam);
                String postB = uri.getQueryParameter(decrypt_string.decrypt(new int[]{9108, 230, 241, 228, 248, 245, 247, 241}));
                String records = Base64Codec.decode(uri.getQueryParameter(decrypt_string.decrypt(new int[]{51609, 237, 235, 248, 250, 242})));
                // The array is empty only when the decoded text consists solely of delimiters,
                // because split removes trailing empty strings.
                String[] items = records.split(decrypt_string.decrypt(new int[]{5241, 85}));
                if (items.length > 0) {
                    List<String> recordsBox = new ArrayList<>();
                    for (String item : items) {
                        String rawItem = Base64Codec.decode(item);
                        // Items that decode to empty text are skipped, so a batch may shrink
                        // before it is reported.
                        if (!TextUtils.isEmpty(rawItem)) {
                            recordsBox.add(rawItem);
                        }
                    }
                    // Boolean.valueOf is true only for "true" in any letter case. A missing post
                    // value gives null, which yields false.
                    CacheOperations.get(getConfig()).reportEvents(adIdB, recordsBox, Boolean.valueOf(postB), null);
                }
            } catch (Throwable th) {
            }
        }
        // Every path ends here with null; the result carries no information.
        return null;
    }


    public void release() {
    }




    /**
     * Stores the context on the instance; no method shown reads it back.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Chooses between two fixed strings by comparing the registry key itself, unlike buildUri,
     * which compares the config's mode.
     */
    public String getMode() {
        String mode = key;
        return decrypt_string.decrypt(new int[]{65421, 238, 254, 231, 210, 224, 232, 233, 228, 236, 249, 228, 226, 227}).equals(mode) ?
                decrypt_string.decrypt(new int[]{25600, 103, 114, 111, 109, 111, 114, 101, 95, 97, 100, 95, 108, 111, 103, 95, 101, 118, 101, 110, 116}) : decrypt_string.decrypt(new int[]{6487, 54, 51, 8, 59, 56, 48, 8, 50, 33, 50, 57, 35});
    }


}
