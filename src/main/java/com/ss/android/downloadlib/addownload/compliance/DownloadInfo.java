/*
 * Holds one download record, with an optional nested app detail and response status, and converts
 * it to and from a JSON string. toJsonString writes every field through putOpt and hands the
 * nested objects to appDetailToJson and responseStatusToJson, which uses permissionsToJson for the
 * permission list. fromJson goes the other way: parseAppDetail (with parsePermissions) and
 * parseResponseStatus run first, then the scalar fields are read with opt getters. Every JSON key
 * is built at the point of use by decrypt_string.decrypt. Failures are passed to ErrorReporter
 * instead of being thrown, so callers get a string or an object back, which may be incomplete.
 */
package com.ss.android.downloadlib.addownload.compliance;

import com.common.decrypt_string;
import com.ss.android.downloadlib.exception.ErrorReporter;
import com.ss.android.downloadlib.util.PackageUtils2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mutable holder whose state is set through setters and mostly read back only by the static JSON
 * helpers below, which access the private fields directly.
 */
public class DownloadInfo {

    /**
     * Written as the number 1 or 0 rather than a JSON boolean, and restored as true only when that
     * number is exactly 1.
     */
    private boolean enabled ;

    private int actionType;

    /**
     * Stays null until set; fromJson sets it to a non-null object whenever the input string parses
     * as JSON.
     */
    private AppDetail appDetail;

    private String name;

    private String source;

    private String packageName;

    private long downloadId;

    private String extraInfo;

    private int type;

    private String logExtra;

    private String url;

    private int mode;

    /**
     * Defaults to 15 here and also as the optInt fallback in fromJson, so a missing key, or input
     * that fails to parse, still yields 15.
     */
    private int limit =15;

    private ResponseStatus responseStatus;

    private int status;


    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setAppDetail(AppDetail appDetail) {
        this.appDetail = appDetail;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    public void setResponseStatus(ResponseStatus responseStatus) {
        this.responseStatus = responseStatus;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setLogExtra(String logExtra) {
        this.logExtra = logExtra;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // Returns the JSON form, so printing an instance runs the full serialization and can send
        // error reports.
        return toJsonString(this);
    }

    /**
     * Builds a flat JSONObject from the instance, nesting appDetail and responseStatus as
     * sub-objects. Keys are added in a fixed order.
     */
    public static String toJsonString(DownloadInfo downloadInfo) {
        JSONObject json = new JSONObject();

        // The first failing put stops serialization; later fields are skipped.
        try {
            // putOpt skips null values, so null string fields are left out of the output.
            // Primitive fields are always written, as 0 when unset.
            json.putOpt(decrypt_string.decrypt(new int[]{23865, 74, 81, 86, 78, 102, 88, 76, 77, 81}),downloadInfo.enabled?1:0);
            json.putOpt(decrypt_string.decrypt(new int[]{61577, 237, 230, 254, 231, 229, 230, 232, 237, 214, 249, 236, 251, 228, 224, 253}),downloadInfo.actionType);
            json.putOpt(decrypt_string.decrypt(new int[]{7775, 62, 47, 47, 44, 43, 48, 45, 58, 0, 47, 58, 45, 50, 54, 43}),downloadInfo.type);
            json.putOpt(decrypt_string.decrypt(new int[]{32569, 84, 88, 75, 82, 92, 77, 102, 86, 87, 85, 80, 87, 92, 102, 74, 77, 88, 77, 76, 74}),downloadInfo.limit);
            json.putOpt(decrypt_string.decrypt(new int[]{17726, 86, 87, 84, 95, 93, 85, 97, 78, 91, 76, 83, 87, 74}),downloadInfo.mode);
            json.putOpt(decrypt_string.decrypt(new int[]{8306, 2, 19, 17, 25, 19, 21, 23, 45, 28, 19, 31, 23}),downloadInfo.name);
            json.putOpt(decrypt_string.decrypt(new int[]{687, 199, 198, 197, 206, 204, 196, 240, 218, 221, 195}),downloadInfo.source);
            json.putOpt(decrypt_string.decrypt(new int[]{50514, 49, 61, 54, 55}),downloadInfo.status);
            json.putOpt(decrypt_string.decrypt(new int[]{55084, 65, 73, 95, 95, 77, 75, 73}),downloadInfo.packageName);
            json.putOpt(decrypt_string.decrypt(new int[]{16976, 34, 53, 33, 37, 53, 35, 36, 15, 52, 37, 34, 49, 36, 57, 63, 62}),downloadInfo.downloadId);
            // Both nested helpers return a non-null JSONObject, so this key is written even when
            // appDetail is null, as an empty object. A JSONException thrown inside them also ends
            // up in the catch below.
            json.putOpt(decrypt_string.decrypt(new int[]{45564, 157, 137, 136, 148, 163, 149, 146, 154, 147}),DownloadInfo.appDetailToJson(downloadInfo.appDetail));
            json.putOpt(decrypt_string.decrypt(new int[]{28050, 225, 230, 243, 230, 231, 225}),DownloadInfo.responseStatusToJson(downloadInfo.responseStatus));
            json.putOpt(decrypt_string.decrypt(new int[]{61174, 148, 151, 149, 157, 169, 129, 147, 148, 169, 131, 132, 154}),downloadInfo.extraInfo);
            json.putOpt(decrypt_string.decrypt(new int[]{25312, 136, 151, 191, 129, 144, 144, 191, 137, 132}),downloadInfo.logExtra);
            json.putOpt(decrypt_string.decrypt(new int[]{51390, 218, 219, 219, 206, 225, 210, 215, 208, 213}),downloadInfo.url);
        } catch (JSONException e) {
            ErrorReporter.getInstance().reportError(e, decrypt_string.decrypt(new int[]{44982, 245, 217, 219, 198, 218, 223, 215, 216, 213, 211, 228, 211, 197, 195, 218, 194, 150, 194, 217, 252, 197, 217, 216}));
        }

        // Contains every field put before any failure; if the first put fails, the result is "{}".
        return json.toString();
    }

    /**
     * Never returns null. Missing keys fall back to the opt defaults: 0 for numbers, an empty
     * string for strings, and 15 for limit.
     */
    public static DownloadInfo fromJson(String downloadInfo) {
        DownloadInfo info = new DownloadInfo();
        try {
            // Malformed input throws here and goes straight to the catch, so the returned object
            // has only defaults: limit 15, appDetail and responseStatus null.
            JSONObject jsonObject = new JSONObject(downloadInfo);
            // The nested blocks are parsed first, and each helper catches its own exceptions, so a
            // bad nested block does not stop the scalar fields from being read.
            AppDetail detail = parseAppDetail(jsonObject);
            DownloadInfo.ResponseStatus code = parseResponseStatus(jsonObject);
            info.setAppDetail(detail);
            info.setResponseStatus(code);

            // A missing key gives 0 and therefore false. Any value other than 1, for example 2,
            // also gives false.
            info.setEnabled(jsonObject.optInt(decrypt_string.decrypt(new int[]{8474, 105, 114, 117, 109, 69, 123, 111, 110, 114}), 0) == 1);
            info.setActionType(jsonObject.optInt(decrypt_string.decrypt(new int[]{32829, 89, 82, 74, 83, 81, 82, 92, 89, 98, 77, 88, 79, 80, 84, 73})));
            info.setType(jsonObject.optInt(decrypt_string.decrypt(new int[]{49570, 195, 210, 210, 209, 214, 205, 208, 199, 253, 210, 199, 208, 207, 203, 214})));
            info.setLimit(jsonObject.optInt(decrypt_string.decrypt(new int[]{11536, 125, 113, 98, 123, 117, 100, 79, 127, 126, 124, 121, 126, 117, 79, 99, 100, 113, 100, 101, 99}),15));
            info.setMode(jsonObject.optInt(decrypt_string.decrypt(new int[]{42106, 18, 19, 16, 27, 25, 17, 37, 10, 31, 8, 23, 19, 14})));
            // optString returns "" for a missing key, so a name that was null and left out of the
            // JSON comes back as "". The next toJsonString call then writes it as "" instead of
            // leaving it out.
            info.setName(jsonObject.optString(decrypt_string.decrypt(new int[]{20793, 73, 88, 90, 82, 88, 94, 92, 102, 87, 88, 84, 92})));
            info.setSource(jsonObject.optString(decrypt_string.decrypt(new int[]{7869, 213, 212, 215, 220, 222, 214, 226, 200, 207, 209})));
            info.setStatus(jsonObject.optInt(decrypt_string.decrypt(new int[]{58115, 96, 108, 103, 102})));
            info.setPackageName(jsonObject.optString(decrypt_string.decrypt(new int[]{7648, 141, 133, 147, 147, 129, 135, 133})));
            // Falls back to 0 when the key is missing or its value cannot be read as a long.
            info.setDownloadId(jsonObject.optLong(decrypt_string.decrypt(new int[]{14718, 12, 27, 15, 11, 27, 13, 10, 33, 26, 11, 12, 31, 10, 23, 17, 16}),0L));
            info.setExtraInfo(jsonObject.optString(decrypt_string.decrypt(new int[]{44737, 163, 160, 162, 170, 158, 182, 164, 163, 158, 180, 179, 173})));
            info.setLogExtra(jsonObject.optString(decrypt_string.decrypt(new int[]{20996, 108, 115, 91, 101, 116, 116, 91, 109, 96})));
            info.setUrl(jsonObject.optString(decrypt_string.decrypt(new int[]{22454, 210, 211, 211, 198, 233, 218, 223, 216, 221})));
        } catch (Exception e) {
            ErrorReporter.getInstance().reportError(e, decrypt_string.decrypt(new int[]{30418, 145, 189, 191, 162, 190, 187, 179, 188, 177, 183, 128, 183, 161, 167, 190, 166, 242, 180, 160, 189, 191, 152, 161, 189, 188}));
        }
        return info;
    }

    /**
     * Returns a new ResponseStatus on every path. When the nested object is absent or is not an
     * object, code stays 0 and message stays null.
     */
    private static DownloadInfo.ResponseStatus parseResponseStatus(JSONObject downloadInfo){
        String statusKey = decrypt_string.decrypt(new int[]{42837, 38, 33, 52, 33, 32, 38});
        DownloadInfo.ResponseStatus object = new DownloadInfo.ResponseStatus();
        try {
            JSONObject jsonObject = downloadInfo.optJSONObject(statusKey);
            if(jsonObject == null){
                return object;
            }
            // The same key string that found the nested object is used again to read the code
            // inside it.
            object.setCode(jsonObject.optInt(statusKey));
            object.setMessage(jsonObject.optString(decrypt_string.decrypt(new int[]{40676, 137, 129, 151, 151, 133, 131, 129})));
        } catch (Exception e) {
            ErrorReporter.getInstance().reportError(e, decrypt_string.decrypt(new int[]{60399, 172, 128, 130, 159, 131, 134, 142, 129, 140, 138, 189, 138, 156, 154, 131, 155, 207, 136, 138, 155, 188, 155, 142, 155, 154, 156}));
        }
        return object;
    }

    /**
     * Given null, returns an empty object rather than null, so toJsonString can still store it
     * under its key.
     */
    private static JSONObject responseStatusToJson(ResponseStatus status) throws JSONException {
        JSONObject json = new JSONObject();
        if(status != null){
            json.putOpt(decrypt_string.decrypt(new int[]{43272, 123, 124, 105, 124, 125, 123}),status.code);
            json.putOpt(decrypt_string.decrypt(new int[]{57117, 112, 120, 110, 110, 124, 122, 120}),status.message);
        }
        return json;
    }

    /**
     * Returns a new AppDetail on every path, so callers never get null. When the nested object is
     * missing, all of its fields keep their Java defaults.
     */
    private static AppDetail parseAppDetail(JSONObject downloadInfo) {
        AppDetail detail = new AppDetail();
        String detailKey = decrypt_string.decrypt(new int[]{33874, 51, 39, 38, 58, 13, 59, 60, 52, 61});
        try {
            JSONObject obj = downloadInfo.optJSONObject(detailKey);
            // optJSONObject also returns null when the key holds a non-object value, such as a
            // string, and that case is handled the same way as a missing key.
            if(obj == null) {
                return detail;
            }
            detail.setName(obj.optString(decrypt_string.decrypt(new int[]{720, 177, 160, 160, 143, 190, 177, 189, 181})));
            detail.setDeveloper(obj.optString(decrypt_string.decrypt(new int[]{47923, 69, 86, 65, 64, 90, 92, 93, 108, 93, 82, 94, 86})));
            detail.setFileSize(PackageUtils2.getLong(obj,decrypt_string.decrypt(new int[]{1143, 2, 7, 19, 22, 3, 18, 40, 3, 30, 26, 18})));
            detail.setUpdateTime(PackageUtils2.getLong(obj,decrypt_string.decrypt(new int[]{43392, 243, 233, 250, 229})));
            detail.setPrivacyUrl(obj.optString(decrypt_string.decrypt(new int[]{37437, 89, 88, 75, 88, 81, 82, 77, 88, 79, 98, 83, 92, 80, 88})));
            detail.setPermissionUrl(obj.optString(decrypt_string.decrypt(new int[]{40435, 131, 146, 144, 152, 146, 148, 150, 172, 157, 146, 158, 150})));
            // When the array is absent, permissions stays null. When it is present but holds no
            // object entries, permissions becomes an empty list.
            JSONArray array = obj.optJSONArray(decrypt_string.decrypt(new int[]{24647, 55, 34, 53, 42, 46, 52, 52, 46, 40, 41, 52}));
            if(array != null){
                List<AppDetail.PermissionItem> permissions = new ArrayList<>();
                parsePermissions(array,permissions);
                detail.setPermissions(permissions);
            }
            detail.setVersionName(obj.optString(decrypt_string.decrypt(new int[]{33216, 176, 165, 178, 173, 169, 179, 179, 169, 175, 174, 159, 163, 172, 161, 179, 179, 169, 166, 185, 159, 181, 178, 172})));
            detail.setIconUrl(obj.optString(decrypt_string.decrypt(new int[]{65335, 71, 88, 91, 94, 84, 78, 104, 66, 69, 91})));
            detail.setIntroduction(obj.optString(decrypt_string.decrypt(new int[]{34063, 102, 108, 96, 97, 80, 122, 125, 99})));
            detail.setFunctionDescription(obj.optString(decrypt_string.decrypt(new int[]{1400, 28, 23, 15, 22, 20, 23, 25, 28, 39, 13, 10, 20})));
            detail.setDownloadUrl(obj.optString(decrypt_string.decrypt(new int[]{3827, 151, 150, 128, 144, 172, 134, 129, 159})));
        } catch (Exception e) {
            ErrorReporter.getInstance().reportError(e, decrypt_string.decrypt(new int[]{46341, 70, 106, 104, 117, 105, 108, 100, 107, 102, 96, 87, 96, 118, 112, 105, 113, 37, 98, 96, 113, 68, 112, 113, 109, 76, 107, 99, 106}));
        }
        return detail;
    }

    /**
     * Given null, returns an empty object. Otherwise it writes the detail's fields, leaving out
     * null strings and always writing the two long fields.
     */
    private static JSONObject appDetailToJson(AppDetail detail) throws JSONException {
        JSONObject object = new JSONObject();
        if(detail != null) {
            object.putOpt(decrypt_string.decrypt(new int[]{45460, 245, 228, 228, 203, 250, 245, 249, 241}), detail.name);
            object.putOpt(decrypt_string.decrypt(new int[]{21384, 254, 237, 250, 251, 225, 231, 230, 215, 230, 233, 229, 237}), detail.developer);
            // fileSize and updateTime are primitives, so they appear as 0 when never set.
            object.putOpt(decrypt_string.decrypt(new int[]{62349, 248, 253, 233, 236, 249, 232, 210, 249, 228, 224, 232}), detail.fileSize);
            object.putOpt(decrypt_string.decrypt(new int[]{13348, 87, 77, 94, 65}), detail.updateTime);
            object.putOpt(decrypt_string.decrypt(new int[]{46187, 15, 14, 29, 14, 7, 4, 27, 14, 25, 52, 5, 10, 6, 14}), detail.privacyUrl);
            object.putOpt(decrypt_string.decrypt(new int[]{1557, 101, 122, 121, 124, 118, 108, 74, 96, 103, 121}), detail.iconUrl);
            object.putOpt(decrypt_string.decrypt(new int[]{2521, 176, 186, 182, 183, 134, 172, 171, 181}), detail.introduction);
            object.putOpt(decrypt_string.decrypt(new int[]{31190, 178, 185, 161, 184, 186, 185, 183, 178, 137, 163, 164, 186}), detail.functionDescription);
            // permissionsToJson never returns null, so the permissions key is always present,
            // possibly as an empty array.
            JSONArray array = permissionsToJson(detail);
            object.putOpt(decrypt_string.decrypt(new int[]{31054, 62, 43, 60, 35, 39, 61, 61, 39, 33, 32, 61}), array);
            object.putOpt(decrypt_string.decrypt(new int[]{45378, 50, 39, 48, 47, 43, 49, 49, 43, 45, 44, 29, 33, 46, 35, 49, 49, 43, 36, 59, 29, 55, 48, 46}), detail.versionName);
            object.putOpt(decrypt_string.decrypt(new int[]{7251, 55, 54, 32, 48, 12, 38, 33, 63}), detail.downloadUrl);
        }
        return object;
    }

    /**
     * Appends to the list the caller passes in, in array order. Entries that are not JSON objects
     * are skipped, so [{...}, "x", {...}] yields two items.
     */
    private static void parsePermissions(JSONArray jsonArray,List<AppDetail.PermissionItem> permissions) {
        // With a null array or a null list, this returns without touching anything.
        if(jsonArray == null || permissions == null){
            return;
        }
        for (int i=0;i<jsonArray.length();i++){
            JSONObject item = jsonArray.optJSONObject(i);
            if(item != null){
                AppDetail.PermissionItem permission = new AppDetail.PermissionItem();
                // Missing name or url keys become "", because optString returns an empty string
                // for a missing key.
                permission.setName(item.optString(decrypt_string.decrypt(new int[]{6825, 217, 204, 219, 196, 192, 218, 218, 192, 198, 199, 246, 199, 200, 196, 204})));
                permission.setUrl(item.optString(decrypt_string.decrypt(new int[]{8364, 220, 201, 222, 193, 197, 223, 223, 197, 195, 194, 243, 200, 201, 223, 207})));
                permissions.add(permission);
            }
        }
    }

    /**
     * Returns an empty array when the list is null or empty. Otherwise it returns one object per
     * item, in list order.
     */
    private static JSONArray permissionsToJson(AppDetail detail) throws JSONException {
        JSONArray array = new JSONArray();
        List<AppDetail.PermissionItem> permissions = detail.permissions;
        if(permissions != null && permissions.size() > 0){
            for (AppDetail.PermissionItem item : permissions){
                JSONObject object = new JSONObject();
                // A PermissionItem whose name or url is null produces an object without that key,
                // because putOpt skips null values.
                object.putOpt(decrypt_string.decrypt(new int[]{24422, 22, 3, 20, 11, 15, 21, 21, 15, 9, 8, 57, 8, 7, 11, 3}), item.name);
                object.putOpt(decrypt_string.decrypt(new int[]{62408, 184, 173, 186, 165, 161, 187, 187, 161, 167, 166, 151, 172, 173, 187, 171}), item.url);
                array.put(object);
            }
        }
        return array;
    }

   /**
    * Nested app metadata with setters only; the enclosing class reads its private fields directly
    * during serialization.
    */
   public static class AppDetail{
       /**
        * Null unless parseAppDetail found a permissions array or a caller set it.
        * permissionsToJson treats null the same as an empty list.
        */
       private List<PermissionItem> permissions;
       private long fileSize;
       private long updateTime;
       private String privacyUrl;
       private String versionName;
       private String developer;
       private String downloadUrl;
       private String functionDescription;
       private String name;
       private String introduction;
       private String iconUrl;
       private String permissionUrl;

       public void setName(String name) {
           this.name = name;
       }

       public void setDeveloper(String developer) {
           this.developer = developer;
       }

       public void setFileSize(long fileSize) {
           this.fileSize = fileSize;
       }

       public void setUpdateTime(long updateTime) {
           this.updateTime = updateTime;
       }

       public void setPrivacyUrl(String privacyUrl) {
           this.privacyUrl = privacyUrl;
       }

       public void setPermissionUrl(String permissionUrl) {
           this.permissionUrl = permissionUrl;
       }

       public void setVersionName(String versionName) {
           this.versionName = versionName;
       }

       public void setPermissions(List<PermissionItem> permissions) {
           this.permissions = permissions;
       }

       public void setIconUrl(String iconUrl) {
           this.iconUrl = iconUrl;
       }

       public void setIntroduction(String introduction) {
           this.introduction = introduction;
       }

       public void setFunctionDescription(String functionDescription) {
           this.functionDescription = functionDescription;
       }

       public void setDownloadUrl(String downloadUrl) {
           this.downloadUrl = downloadUrl;
       }

       /**
        * One permission entry holding a name and a url. It is filled by parsePermissions and
        * written out by permissionsToJson.
        */
       public static class PermissionItem{
           private String name;
           private String url;

           public void setName(String name) {
               this.name = name;
           }

           public void setUrl(String url) {
               this.url = url;
           }
       }
   }
    /**
     * Result code and message stored under their own key. Code defaults to 0 and message to null
     * when the nested object is absent.
     */
    public static class ResponseStatus{
        private int code;
        private String message;

        public void setCode(int code) {
            this.code = code;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
