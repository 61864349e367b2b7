/*
 * Turns ad-item details into JSON snapshots and sends them to StatReporter under fixed report ids.
 * Three static HashMaps act as shared in-memory caches. cacheEventData stores a snapshot under the
 * hashCode of an event object. cacheInfo stores a retcode/token pair for each item key, and
 * cacheSceneId stores a scene id for each position id. The reportCachedPair variants,
 * reportAdEvent and reportCachedObjectEvent look the snapshot up again by that hash, so
 * cacheEventData must run for the same object first; if it has not, they log and return or report
 * without the copied field. reportBatch builds a separate one-off report for a whole list of
 * items.
 */
package com.qq.e.comm.plugin.config2;

import android.text.TextUtils;
import android.util.Pair;

import com.common.decrypt_string;
import com.qq.e.comm.adevent.ADEvent;
import com.qq.e.comm.plugin.adconfig.AdItem;
import com.qq.e.comm.plugin.cache3.ReportCallback;
import com.qq.e.comm.plugin.cache3.ReportEvent;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.e.comm.plugin.request.AdType;
import com.qq.ads.comm.plugin.util.JsonBuilder;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.e.comm.util.GDTLogger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventReporter
{
    /**
     * Holds each item's snapshot JSON together with its item key, keyed by the hashCode of the
     * object passed to cacheEventData. An object with an equal hash replaces the entry.
     */
    private static final Map<Integer, Pair<JSONObject, String>> eventPairsByHash = new HashMap();
    /**
     * Holds a (retcode, token) pair for each local item hash key; cacheInfo writes it and
     * getCachedInfo reads it.
     */
    private static final Map<String, Pair<String, String>> cachedInfoByKey = new HashMap();
    /**
     * Holds the scene id for each position id, written by cacheSceneId; getSceneId returns null
     * for a position that was never cached.
     */
    private static final Map<String, Integer> sceneIdByKey = new HashMap();
    public static Integer getSceneId(String adposId)
    {
        return sceneIdByKey.get(adposId);
    }
    /**
     * Resends the snapshot cached under datahash as report 1230001, with the stored item key as
     * the callback id. A missing entry is only logged.
     */
    static void reportCachedPair(int datahash)
    {

        Pair<JSONObject, String> event = eventPairsByHash.get(datahash);
        if (event == null)
        {
            Logger2.logArgs(decrypt_string.decrypt(new int[]{52117, 216, 198, 209, 222, 181, 199, 240, 229, 250, 231,
                    225, 192, 225, 252, 249, 181, 231, 240, 229, 250, 231, 225, 214, 249, 252, 246, 254, 181, 240, 231,
                    231, 250, 231, 181, 229, 244, 252, 231, 181, 168, 168, 181, 251, 224, 249, 249}), new Object[0]);
            return;
        }
        reportEvent(1230001, new ReportParams(event.first), event.second);
    }

    /**
     * Works like reportCachedPair but sends report 1230000 and adds tag under one extra key before
     * sending.
     */
    static void reportCachedPairWithCost(int datahash, long tag)
    {

        Pair<JSONObject, String> event = eventPairsByHash.get(datahash);
        if (event == null)
        {
            Logger2.logArgs(decrypt_string.decrypt(new int[]{9935, 130, 156, 139, 132, 239, 157, 170, 191, 160, 189,
                    187, 154, 187, 166, 163, 239, 189, 170, 191, 160, 189, 187, 134, 162, 191, 239, 170, 189, 189, 160,
                    189, 239, 191, 174, 166, 189, 239, 242, 242, 239, 161, 186, 163, 163}), new Object[0]);
            return;
        }
        ReportParams params = new ReportParams(event.first);
        params.put(decrypt_string.decrypt(new int[]{2845, 120, 101, 109, 114, 110, 120, 89, 104, 111, 124, 105, 116, 114,
                115}), tag);
        reportEvent(1230000, params, event.second);
    }

    /**
     * eventId travels in the callback.
     */
    private static void reportEvent(int reportId, ReportParams params, String eventId)
    {
        // Each report id from 1230000 to 1230004 in this class is sent through here: the id and
        // params are logged, then a single ReportEvent is sent whose callback carries eventId.
        Logger2.logArgs(decrypt_string.decrypt(new int[]{59065, 244, 234, 253, 242, 153, 235, 220, 201, 214, 203, 205,
                236, 205, 208, 213, 153, 203, 220, 201, 214, 203, 205, 131, 153}) + reportId
                + decrypt_string.decrypt(new int[]{55912, 68, 72, 13, 16, 28, 26, 9, 82, 72}) + params, new Object[0]);
        ReportEvent reportEvent = new ReportEvent(reportId);
        reportEvent.setCallback(new ReportCallback().setId(eventId));
        reportEvent.setParams(params);
        StatReporter.report(reportEvent);
    }

    /**
     * Builds a report from an ADEvent. Event params 0 to 3 supply the callback id and three
     * fields, urlStr is added, and the key field is copied from the snapshot cached for objs.
     */
    public static void reportAdEvent(ADEvent adEvent, String urlStr, AdType adType, Object objs)
    {

        ReportParams reportParams;
        ReportCallback callback;
        final String key = decrypt_string.decrypt(new int[]{53021, 124, 121, 115, 120, 105, 66, 116, 121});
        reportParams = new ReportParams();
        String eventId = null;
        // All of these steps share one try block. If one of them throws, for example because objs
        // is null or no snapshot is cached for its hash, the exception is logged and the fields
        // already added are still reported. eventId stays null if param 0 could not be read.
        try
        {
            eventId = adEvent.getParam(0, String.class);
            reportParams.put(decrypt_string.decrypt(new int[]{2268, 189, 172, 172, 181, 184}),
                    adEvent.getParam(1, String.class));
            reportParams.put(decrypt_string.decrypt(new int[]{15986, 0, 23, 3, 7, 23, 1, 6, 45, 27, 22}),
                    adEvent.getParam(2, String.class));
            reportParams.put(decrypt_string.decrypt(new int[]{50542, 15, 30, 30, 49, 0, 15, 3, 11}),
                    adEvent.getParam(3, String.class));
            reportParams.put(decrypt_string.decrypt(new int[]{41733, 104, 90, 117, 106, 118, 108, 97}), urlStr);
            int id = objs.hashCode();
            reportParams.put(key, eventPairsByHash.get(id).first.optString(key));
        } catch (Exception e)
        {
            Logger2.logException(decrypt_string.decrypt(new int[]{47253, 181, 225, 253, 231, 250, 226, 181, 240, 237,
                    246, 240, 229, 225, 252, 250, 251}), e);
        }
        callback = new ReportCallback().setId(eventId).setAdType(adType);
        int eventTypes = adEvent.getType();
        int reportId;
        // Event types 401 to 406 map one-to-one onto report ids 1143001 to 1143006; for example,
        // 403 becomes 1143003. Any other type returns without reporting anything.
        switch (eventTypes)
        {
            case 401:
                reportId = 1143001;
                break;
            case 402:
                reportId = 1143002;
                break;
            case 403:
                reportId = 1143003;
                break;
            case 404:
                reportId = 1143004;
                break;
            case 405:
                reportId = 1143005;
                break;
            case 406:
                reportId = 1143006;
                break;
            default:
                return;
        }

        StatReporter.report(reportId, callback, null, null, reportParams);
    }

    /**
     * Sends a report whose id is datahash itself and whose only field is the key copied from the
     * snapshot cached under eventObj's hashCode; no callback is attached. A null eventObj sends
     * nothing.
     */
    public static void reportCachedObjectEvent(Object eventObj, int datahash)
    {

        final String key = decrypt_string.decrypt(new int[]{11140, 229, 224, 234, 225, 240, 219, 237, 224});
        ReportParams reportParams;
        ReportCallback callback;

        if (eventObj == null)
        {
            return;
        }
        reportParams = new ReportParams();
        try
        {
            // If no snapshot exists for this hash, the lookup throws. The exception is logged and
            // the report still goes out without that field.
            int id = eventObj.hashCode();
            reportParams.put(key, eventPairsByHash.get(id).first.optString(key));
        } catch (Exception e)
        {
            Logger2.logException(decrypt_string.decrypt(new int[]{41307, 123, 47, 51, 41, 52, 44, 123, 62, 35, 56, 62,
                    43, 47, 50, 52, 53}), e);
        }
        callback = null;
        StatReporter.report(datahash, callback, null, null, reportParams);

    }

    /**
     * Takes a snapshot of the item's fields plus sceneId and eventID as JSON. It stores the
     * snapshot with the item key under eventObj.hashCode(), which is the hash the report methods
     * above look up. A null eventObj or adItem logs a warning and stores nothing.
     */
    static void cacheEventData(Object eventObj, AdItem adItem, String sceneId, int eventID)
    {

        if (eventObj == null || adItem == null)
        {
            Logger2.logWarning(decrypt_string.decrypt(new int[]{48236, 33, 63, 40, 39, 76, 62, 9, 28, 3, 30, 24, 57, 24,
                    5, 0, 76}),
                    decrypt_string.decrypt(new int[]{8457, 123, 108, 106, 102, 123, 109, 76, 127, 108, 103, 125, 76,
                            113, 125, 123, 104, 41, 104, 109, 104, 121, 125, 108, 123, 41, 52, 41}) + eventObj
                            + decrypt_string.decrypt(new int[]{6426, 54, 58, 121, 117, 116, 124, 115, 125, 58, 39, 58})
                            + eventObj);
            return;
        }
        String itemKey = adItem.getKey();
        ReportParams reportParams = new ReportParams();
        reportParams.put(decrypt_string.decrypt(new int[]{20731, 150, 158, 159, 146, 154, 143, 146, 148, 149, 164, 146,
                159}), adItem.getKey())
                .put(decrypt_string.decrypt(new int[]{20467, 146, 151, 157, 150, 135, 172, 154, 151}), adItem.getType())
                .put(decrypt_string.decrypt(new int[]{15387, 107, 119, 122, 120, 126, 118, 126, 117, 111, 68, 114,
                        127}), adItem.getPkgName());
        reportParams.put(decrypt_string.decrypt(new int[]{28620, 170, 160, 163, 187, 147, 171, 190, 163, 185, 188, 147,
                165, 168}), adItem.getBidFloor());
        reportParams.put(decrypt_string.decrypt(new int[]{33531, 143, 137, 154, 152, 158, 164, 146, 159}), sceneId);
        reportParams.put(decrypt_string.decrypt(new int[]{61305, 9, 11, 16, 26, 28}), adItem.getPrice());
        // For reportable items the priority field is fixed at -1 and load status and rank are
        // added. Other items carry only their real priority.
        if (isReportable(itemKey, adItem))
        {
            reportParams.put(decrypt_string.decrypt(new int[]{12513, 132, 130, 145, 140}), -1);
            reportParams.put(decrypt_string.decrypt(new int[]{58315, 169, 187, 172}), adItem.getLoadStatus());
            reportParams.put(decrypt_string.decrypt(new int[]{19659, 178, 174, 168, 187, 166}), adItem.getRank());
        } else
        {
            reportParams.put(decrypt_string.decrypt(new int[]{12513, 132, 130, 145, 140}), adItem.getPriority());
        }
        reportParams.put(decrypt_string.decrypt(new int[]{36650, 88, 79, 91, 95, 79, 89, 94, 117, 67, 78}),
                adItem.getToken());
        reportParams.put(decrypt_string.decrypt(new int[]{52252, 121, 100, 108, 67, 123, 110, 115, 105, 108, 67, 117,
                120}), eventID);
        // Only one field of the item's image-URL JSON is copied. It is read with optString, so a
        // missing key does not throw.
        JSONObject imgUrlData = new JsonBuilder(adItem.getImgUrl()).getJson();

        String imgUrlKey = decrypt_string.decrypt(new int[]{8971, 121, 110, 123, 100, 121, 127, 84, 97, 120, 100, 101});
        reportParams.put(imgUrlKey, imgUrlData.optString(imgUrlKey));
        JSONObject json = reportParams.toJson();
        // A later call for an object with the same hashCode replaces this snapshot.
        eventPairsByHash.put(eventObj.hashCode(), new Pair(json, itemKey));
    }

    /**
     * A null or empty posId is logged and ignored. Otherwise a later call for the same posId
     * overwrites the earlier scene id.
     */
    public static void cacheSceneId(String posId, int sceneId)
    {
        if (TextUtils.isEmpty(posId))
        {
            GDTLogger.d(decrypt_string.decrypt(new int[]{51911, 138, 148, 131, 140, 231, 149, 162, 183, 168, 181, 179,
                    146, 179, 174, 171, 231, 231, 181, 162, 164, 168, 181, 163, 133, 174, 163, 163, 174, 169, 160, 134,
                    163, 166, 183, 179, 162, 181, 130, 191, 183, 128, 181, 168, 178, 183, 142, 163, 253}));
            return;
        }
        sceneIdByKey.put(posId, sceneId);
    }

    /**
     * Logs all three values, then stores retcode and token under the key, replacing any pair
     * already there.
     */
    static void cacheInfo(String localAdItemHashKey, String retcode, String token)
    {
        Logger2.logArgs(decrypt_string.decrypt(new int[]{15352, 181, 171, 188, 179, 216, 170, 157, 136, 151, 138, 140,
                173, 140, 145, 148, 216, 138, 157, 155, 151, 138, 156, 191, 188, 172, 185, 156, 153, 136, 140, 157, 138,
                189, 128, 136, 151, 139, 157, 168, 153, 138, 153, 149, 216, 136, 151, 139, 177, 156, 216, 197, 216})
                + localAdItemHashKey
                + decrypt_string.decrypt(new int[]{52273, 29, 17, 80, 85, 95, 120, 85, 17, 12, 17}) + retcode
                + decrypt_string.decrypt(new int[]{45632, 108, 96, 33, 36, 46, 16, 47, 51, 9, 36, 96, 125, 96}) + token,
                new Object[0]);
        cachedInfoByKey.put(localAdItemHashKey, new Pair(retcode, token));
    }


    /**
     * Returns a new map on every call: two entries built from the cached pair, or an empty map
     * when key is null or empty or nothing was cached. Changes to the result do not reach the
     * cache.
     */
    public static Map<String, String> getCachedInfo(String key)
    {
        Logger2.logArgs(decrypt_string.decrypt(new int[]{49729, 12, 18, 5, 10, 97, 19, 36, 49, 46, 51, 53, 20, 53, 40,
                45, 97, 38, 36, 53, 12, 36, 37, 40, 32, 53, 40, 46, 47, 9, 36, 32, 37, 36, 51, 97, 49, 46, 50, 8, 37,
                97, 124, 97}) + key, new Object[0]);
        Map<String, String> infoMap = new HashMap();
        if (TextUtils.isEmpty(key))
        {
            return infoMap;
        }
        Pair<String, String> info = cachedInfoByKey.get(key);
        if (info == null)
        {
            return infoMap;
        }
        infoMap.put(decrypt_string.decrypt(new int[]{36561, 176, 181, 191, 184, 181}), info.first);
        infoMap.put(decrypt_string.decrypt(new int[]{54135, 22, 19, 25, 7, 24, 4, 30, 19}), info.second);
        return infoMap;
    }


    /**
     * Uses the same lookup as reportCachedPair but sends report 1230004.
     */
    static void reportCachedPairAlt(int datahash)
    {
        Pair<JSONObject, String> event = eventPairsByHash.get(datahash);
        if (event == null)
        {
            Logger2.logArgs(decrypt_string.decrypt(new int[]{62963, 190, 160, 183, 184, 211, 161, 150, 131, 156, 129,
                    135, 166, 135, 154, 159, 211, 129, 150, 131, 156, 129, 135, 161, 150, 132, 146, 129, 151, 211, 150,
                    129, 129, 156, 129, 211, 131, 146, 154, 129, 211, 206, 206, 211, 157, 134, 159, 159}), new Object[0]);
            return;
        }
        reportEvent(1230004, new ReportParams(event.first), event.second);
    }

    /**
     * Uses the same lookup as reportCachedPair but sends report 1230003.
     */
    static void reportCachedPairAlt2(int datahash)
    {
        Pair<JSONObject, String> event = eventPairsByHash.get(datahash);
        if (event == null)
        {
            Logger2.logArgs(decrypt_string.decrypt(new int[]{7294, 51, 45, 58, 53, 94, 44, 27, 14, 17, 12, 10, 43, 10,
                    23, 18, 94, 12, 27, 14, 17, 12, 10, 45, 22, 17, 9, 94, 27, 12, 12, 17, 12, 94, 14, 31, 23, 12, 94,
                    67, 67, 94, 16, 11, 18, 18}), new Object[0]);
            return;
        }
        reportEvent(1230003, new ReportParams(event.first), event.second);
    }

    /**
     * Sends one report, 1230002, holding a JSON array with one object per item plus adPosSize and
     * sceneId. A null or empty list sends nothing. Null items are skipped with a warning. An item
     * whose JSON building throws is logged and left out of the array.
     */
    static void reportBatch(List<AdItem> itemList, String adPosSize, int sceneId)
    {

        final String imgUrlKey = decrypt_string.decrypt(new int[]{58468, 22, 1, 20, 11, 22, 16, 59, 14, 23, 11, 10});
        JSONArray eventList = new JSONArray();
        // primaryKey and maxbidfloor are overwritten for every item, so they end up holding the
        // values of the last item processed. For example, floors 30 then 10 report 10. They are
        // assigned before the JSON puts, so an item that later fails still updates them.
        String primaryKey = decrypt_string.decrypt(new int[]{57979});

        int maxbidfloor = 0;
        if (itemList != null && itemList.size() > 0)
        {
            for (AdItem adItem : itemList)
            {
                if (adItem == null)
                {
                    Logger2.logWarning(decrypt_string.decrypt(new int[]{1382, 43, 53, 34, 45, 70, 52, 3, 22, 9, 20, 18,
                                    51, 18, 15, 10, 70}),
                            decrypt_string.decrypt(new int[]{16211, 33, 54, 35, 60, 33, 39, 115, 48, 60, 61, 53, 58, 52,
                                    115, 58, 32, 115, 61, 38, 63, 63}));
                    continue;
                }
                JSONObject json = new JSONObject();
                try
                {
                    primaryKey = adItem.getKey();
                    maxbidfloor = adItem.getBidFloor();
                    json.put(decrypt_string.decrypt(new int[]{62778, 91, 94, 84, 95, 78, 101, 83, 94}), adItem.getType());
                    json.put(decrypt_string.decrypt(new int[]{58382, 126, 98, 111, 109, 107, 99, 107, 96, 122, 81, 103,
                            106}), adItem.getPkgName());
                    json.put(decrypt_string.decrypt(new int[]{5662, 110, 108, 119, 125, 123}), adItem.getPrice());
                    // Reportable items get -1 in the priority field plus load status and rank.
                    // Other items get only their real priority.
                    final boolean reportID = isReportable(primaryKey, adItem);
                    if (!reportID)
                    {
                        json.put(decrypt_string.decrypt(new int[]{20054, 51, 53, 38, 59}), adItem.getPriority());
                    } else
                    {
                        json.put(decrypt_string.decrypt(new int[]{20054, 51, 53, 38, 59}), -1);
                        json.put(decrypt_string.decrypt(new int[]{51370, 200, 218, 205}), adItem.getLoadStatus());
                        json.put(decrypt_string.decrypt(new int[]{13679, 22, 10, 12, 31, 2}), adItem.getRank());
                    }
                    json.put(decrypt_string.decrypt(new int[]{42737, 131, 148, 128, 132, 148, 130, 133, 174, 152, 149}),
                            adItem.getToken());
                    // Level 3 sets the flag to 1 and leaves out level, error code and request id.
                    // Any other level sets the flag to 0 and includes all three.
                    boolean isBeagleFlag = adItem.getLevel() == 3;
                    json.put(decrypt_string.decrypt(new int[]{23105, 40, 50, 30, 39, 40, 45, 45}), isBeagleFlag ? 1 : 0);
                    if (!isBeagleFlag)
                    {
                        json.put(decrypt_string.decrypt(new int[]{28744, 61, 38, 46, 33, 36, 36, 23, 58, 45, 41, 59, 39,
                                38}), adItem.getLevel());
                        json.put(decrypt_string.decrypt(new int[]{62967, 155, 152, 150, 147, 168, 146, 148}),
                                adItem.getErrorCode());
                        json.put(decrypt_string.decrypt(new int[]{6853, 169, 170, 164, 161, 154, 160, 168}),
                                adItem.getRequestId());
                    }
                    boolean isLoadedSucc = adItem.isLoaded(); // is success
                    json.put(decrypt_string.decrypt(new int[]{39575, 254, 228, 200, 224, 254, 249}), isLoadedSucc ? 1 : 0);
                    json.put(decrypt_string.decrypt(new int[]{57530, 214, 213, 219, 222, 229, 222, 207, 200, 219, 206,
                            211, 213, 212}), adItem.getMaxRetry());

                    // Copies the single image-URL field into this item's JSON, as cacheEventData
                    // does for snapshots.
                    JSONObject imgUrlData = new JsonBuilder(adItem.getImgUrl()).getJson();

                    json.put(imgUrlKey, imgUrlData.optString(imgUrlKey));
                    eventList.put(json);
                } catch (JSONException e)
                {
                    Logger2.logException(decrypt_string.decrypt(new int[]{26587, 251, 175, 179, 169, 180, 172, 251, 145,
                            136, 148, 149, 158, 163, 184, 190, 171, 175, 178, 180, 181}), e);
                }
            }
            ReportParams param = new ReportParams();
            param.put(decrypt_string.decrypt(new int[]{58162, 95, 87, 86, 91, 83, 70, 91, 93, 92, 109, 91, 86}),
                    primaryKey);
            param.put(decrypt_string.decrypt(new int[]{18487, 81, 91, 88, 64, 104, 80, 69, 88, 66, 71, 104, 94, 83}),
                    maxbidfloor);
            param.put(decrypt_string.decrypt(new int[]{20917, 212, 209, 219, 198}), eventList);
            param.put(decrypt_string.decrypt(new int[]{35889, 84, 73, 65, 110, 86, 67, 94, 68, 65, 110, 88, 85}),
                    sceneId);
            param.put(decrypt_string.decrypt(new int[]{7215, 91, 93, 78, 76, 74, 112, 70, 75}), adPosSize);
            // The last processed item's key also serves as the callback id of the whole batch.
            reportEvent(1230002, param, primaryKey);
        }
    }

    /**
     * The checks are evaluated left to right, so the statistics lookup in isSceneEnabled runs only
     * for clickable items whose type is not 100.
     */
    private static boolean isReportable(String adposId, AdItem adItem)
    {
        // clickable items of a type other than 100, with the switch on for the position
        return adItem.isClickable() && adItem.getType() != 100 && isSceneEnabled(adposId);
    }

    /**
     * Reads an integer setting for this position from the plugin statistics, with a default of 1.
     * A position without a setting therefore counts as enabled, and any value other than 1
     * disables it.
     */
    private static boolean isSceneEnabled(final String adposId)
    {
        return PluginManager.getInstance().getStatistics().getInt(decrypt_string.decrypt(new int[]{61649, 188,
                163, 180, 180, 178, 161, 188, 182}), adposId, 1) == 1;

    }

}
