/*
 * Holds one APK download's identity, progress and ad metadata, and moves it between components as
 * a Parcel or a Bundle. Fixed fields come from the long constructor. Other values live in the
 * params Bundle through the typed put and get helpers, so extras such as the serialized ad record
 * travel with writeToParcel and toBundle. The Parcel and Bundle constructors rebuild a task
 * through the long constructor, which writes its default params entries and rebuilds apkInfo via
 * setResponse. State held neither in a field nor in params, such as icon or checked, does not
 * survive a round trip.
 */
package com.qq.ads.comm.plugin.apkmanager;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.adinfo.AdBuilder;
import com.qq.e.comm.plugin.adinfo.AdDetail;
import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.ads.comm.plugin.util.JsonBuilder;
import com.qq.ads.comm.plugin.util.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

public final class ApkDownloadTask implements Parcelable {
    /**
     * Android rebuilds tasks through this; createFromParcel delegates to the private Parcel
     * constructor, whose read order must match writeToParcel.
     */
    public static final Creator<ApkDownloadTask> CREATOR = new Creator<ApkDownloadTask>(){

        @Override
        public ApkDownloadTask createFromParcel(Parcel parcel) {
            return new ApkDownloadTask(parcel);
        }


        @Override
        public ApkDownloadTask[] newArray(int n) {
            return new ApkDownloadTask[n];
        }
    };
    /**
     * Bit field: setFlags replaces it, addFlag ORs bits in, and hasFlag tests only bit 1.
     */
    private int flags;
    /**
     * Kept only in memory, since neither writeToParcel nor toBundle writes it.
     */
    private boolean checked;
    /**
     * Set directly by bindAppInfo, and rebuilt by setResponse from the name fields and extraJson.
     */
    private AdRecord apkInfo;
    private final String taskId;
    private final String url;
    private final String downloadUrl;
    private final String category;
    private final String source;
    private final String referer;
    private final long createTime;
    private final int state;
    private final String extra;
    private final String extraId;
    /**
     * Never null after construction; holds every value set through the put helpers and is written
     * whole by writeToParcel and toBundle.
     */
    private final Bundle params;
    private JSONObject extraJson;
    private String pkgName;
    private String appName;
    private String appTitle;
    /**
     * Set from an ad record's JSON in bindAppInfo or from a non-empty string in setResponse;
     * otherwise it stays null.
     */
    private String responseJson;
    private int versionCode;
    private int status;
    private int progress;
    /**
     * Not written by writeToParcel or toBundle, so rebuilt copies start with no icon.
     */
    private transient Bitmap icon;

    /**
     * Reads each value back by key and passes them in the long constructor's parameter order. Each
     * key must match the one toBundle writes for that field, or the field comes back null or zero.
     * Status and flags are set afterwards because the long constructor does not take them.
     */
    private ApkDownloadTask(Bundle bundle) {
        this(bundle.getString(decrypt_string.decrypt(new int[]{53150, 255, 250, 215, 250})),
                bundle.getInt(decrypt_string.decrypt(new int[]{12727, 214, 211, 227, 206, 199, 210})),
                bundle.getString(decrypt_string.decrypt(new int[]{64386, 242, 237, 241, 203, 230})),
                bundle.getString(decrypt_string.decrypt(new int[]{20286, 74, 76, 95, 93, 91, 119, 90})),
                bundle.getString(decrypt_string.decrypt(new int[]{24252, 200, 221, 206, 219, 217, 200, 245, 216})),
                bundle.getString(decrypt_string.decrypt(new int[]{5224, 11, 4, 1, 11, 3, 33, 12})),
                bundle.getString(decrypt_string.decrypt(new int[]{39249, 56, 50, 62, 63, 4, 35, 61})),
                bundle.getString(decrypt_string.decrypt(new int[]{2539, 159, 138, 153, 140, 142, 159, 190, 153, 135})),
                bundle.getString(decrypt_string.decrypt(new int[]{56053, 129, 148, 135, 146, 144, 129, 180, 133, 133, 187, 148, 152, 144})),
                bundle.getString(decrypt_string.decrypt(new int[]{46934, 34, 55, 36, 49, 51, 34, 6, 61, 49, 24, 55, 59, 51})),
                bundle.getBundle(decrypt_string.decrypt(new int[]{22182, 214, 212, 201, 214, 195, 212, 210, 223})),
                bundle.getInt(decrypt_string.decrypt(new int[]{24301, 142, 159, 136, 140, 153, 136, 163, 136, 153, 185, 148, 157, 136})),
                bundle.getLong(decrypt_string.decrypt(new int[]{31437, 174, 191, 168, 172, 185, 168, 153, 164, 160, 168})),
                bundle.getInt(decrypt_string.decrypt(new int[]{45997, 222, 217, 204, 217, 216, 222})),
                bundle.getString(decrypt_string.decrypt(new int[]{1905, 5, 24, 5, 29, 20})),
                bundle.getString(decrypt_string.decrypt(new int[]{50788, 0, 1, 23, 7})));
        this.setStatus(bundle.getInt(decrypt_string.decrypt(new int[]{35923, 39, 50, 32, 56, 26, 55})));
        this.setFlags(bundle.getInt(decrypt_string.decrypt(new int[]{23974, 192, 202, 199, 193})));
    }

    /**
     * Reads values in exactly writeToParcel's order: the ten values up to referer, then params,
     * state, createTime, progress, extra and extraId, then status and flags. Changing one side
     * without the other shifts every later value.
     */
    private ApkDownloadTask(Parcel parcel) {
        this(parcel.readString(), parcel.readInt(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readBundle(), parcel.readInt(), parcel.readLong(), parcel.readInt(), parcel.readString(), parcel.readString());
        this.setStatus(parcel.readInt());
        this.setFlags(parcel.readInt());
    }

    /**
     * adRecord must be non-null, since its getters run before bindAppInfo's null check. The five
     * strings fill url, downloadUrl, category, source and referer, n becomes state, and progress
     * starts at 0.
     */
    public ApkDownloadTask(AdRecord adRecord, String string, String string2, String string3, String string4, String string5, int n) {
        this(adRecord.getProductId(), adRecord.getAdLoader().getId(), adRecord.getPosId(), adRecord.getDisplayId(), adRecord.getSourceUrl(), string, string2, string3, string4, string5, new Bundle(), n, System.currentTimeMillis(), 0, adRecord.getCtaText(), adRecord.getDescription());
        this.bindAppInfo(adRecord);
    }

    /**
     * Builds a bare task whose single string lands in referer, the tenth parameter; every other
     * field is null or zero and createTime is now.
     */
    public ApkDownloadTask(String string) {
        this(null, 0, null, null, null, null, null, null, null, string, null, 0, System.currentTimeMillis(), 0, null, null);
    }

    /**
     * Status is not a parameter and stays 0 until a caller sets it.
     */
    public ApkDownloadTask(String string, int n, String string2, String string3, String string4, String string5, String string6, String string7, String string8, String string9, Bundle bundle, int n2, long l, int n3, String string10, String string11) {
        this.flags = 0;
        this.pkgName = string;
        this.versionCode = n;
        this.appName = string2;
        this.appTitle = string3;
        this.taskId = string4;
        this.url = string5;
        this.downloadUrl = string6;
        this.category = string7;
        this.source = string8;
        this.referer = string9;
        this.state = n2;
        this.progress = n3;
        this.createTime = l;
        this.extra = string10;
        this.extraId = string11;
        // A fresh Bundle stands in when none is given, keeping params non-null for every helper
        // below.
        this.params = null != bundle ? bundle : new Bundle();
        // This write and the two after it replace any entries with the same keys in the supplied
        // bundle, so a task rebuilt from a Parcel or Bundle gets them reset rather than carried
        // over.
        this.putInt(decrypt_string.decrypt(new int[]{53361, 31, 30, 5, 24, 23, 8, 56, 21}), 0);
        // String concatenation turns a null referer into the text "null", so this value is never
        // empty.
        String string12 = decrypt_string.decrypt(new int[]{60842, 237, 238, 254, 245, 238, 229, 253, 228, 230, 229, 235, 238, 245, 228, 229, 254, 227, 236, 243, 245, 254, 235, 237, 245}) + this.getReferer();
        this.putString(decrypt_string.decrypt(new int[]{57252, 202, 203, 208, 205, 194, 221, 240, 197, 195}), string12);
        this.putBoolean(decrypt_string.decrypt(new int[]{45414, 7, 19, 18, 9, 47, 8, 21, 18, 7, 10, 10}), true);
        // Restores the response when params already holds one under this key. With none,
        // setResponse still builds apkInfo from the name fields and a null extraJson.
        this.setResponse(this.params.getString(decrypt_string.decrypt(new int[]{9464, 157, 128, 140, 138, 153})));
    }

    /**
     * Starts from the one-string constructor, then fills the app fields from adRecord; a null
     * adRecord leaves the bare task.
     */
    public ApkDownloadTask(String string, AdRecord adRecord) {
        this(string);
        this.bindAppInfo(adRecord);
    }

    /**
     * Returns null for a null bundle instead of throwing.
     */
    static ApkDownloadTask fromBundle(Bundle bundle) {
        if (null == bundle) {
            return null;
        }
        return new ApkDownloadTask(bundle);
    }

    private Bundle getParams() {
        return this.params;
    }

    public void addFlag(int n) {
        // For example, flags 4 with addFlag(1) becomes 5, and hasFlag then returns true.
        this.flags = n | this.flags;
    }

    public ApkDownloadTask bindAppInfo(AdRecord adRecord) {
        // A null record returns this unchanged, so calls can still be chained.
        if (null == adRecord) {
            return this;
        }
        this.pkgName = adRecord.getProductId();
        this.appName = adRecord.getPosId();
        this.appTitle = adRecord.getDisplayId();
        this.versionCode = adRecord.getAdLoader().getId();
        AdDetail adDetail = adRecord.getCacheInfo();
        // The expire time is stored only when the record has cache info; otherwise any earlier
        // value in params stays.
        if (null != adDetail) {
            long l = adDetail.getExpireTime();
            this.putLong(decrypt_string.decrypt(new int[]{32642, 242, 233, 229, 221, 241, 235, 248, 231}), l);
        }
        this.apkInfo = adRecord;
        // The record's JSON becomes both extraJson and responseJson and is copied into params.
        // That copy travels in writeToParcel and toBundle, while apkInfo itself is not written.
        this.extraJson = AdBuilder.toJson(adRecord);
        this.responseJson = this.extraJson.toString();
        this.putString(decrypt_string.decrypt(new int[]{10916, 193, 220, 208, 214, 197}), this.responseJson);
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAppName() {
        return this.appName;
    }

    public String getAppTitle() {
        return this.appTitle;
    }

    public AdRecord getApkInfo() {
        return this.apkInfo;
    }

    public boolean getBoolean(String string) {
        return this.params.getBoolean(string);
    }

    public String getCategory() {
        return this.category;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public String getDownloadUrl() {
        return this.downloadUrl;
    }

    public String getExtra() {
        return this.extra;
    }

    public JSONObject getExtraJson() {
        // Parses a new object from the params string on each call rather than returning the
        // extraJson field. A missing or empty string gives null, and malformed text is logged and
        // also gives null.
        String string = this.getString(decrypt_string.decrypt(new int[]{23791, 131, 142, 154, 129, 140, 135, 191, 142, 157, 142, 130}));
        try {
            if (!TextUtils.isEmpty(string)) {
                return new JSONObject(string);
            }
            return null;
        }
        catch (JSONException jSONException) {
            Logger2.logException(decrypt_string.decrypt(new int[]{56106, 96, 121, 101, 100, 10, 122, 75, 88, 89, 79, 10, 70, 75, 95, 68, 73, 66, 122, 75, 88, 75, 71, 10, 111, 88, 88, 69, 88, 6, 70, 75, 95, 68, 73, 66, 122, 75, 88, 75, 71, 10, 16, 10}) + string, jSONException);
            return null;
        }
    }

    public String getExtraId() {
        return this.extraId;
    }

    public int getFlags() {
        return this.flags;
    }

    public Bitmap getIcon() {
        return this.icon;
    }

    public int getInt(String string) {
        return this.params.getInt(string);
    }

    public long getLong(String string) {
        return this.params.getLong(string);
    }

    public String getPkgName() {
        return this.pkgName;
    }

    public String getPkgUrlExtra() {
        JSONObject jSONObject = this.getExtraJson();
        if (null != jSONObject) {
            // optString gives an empty string when the entry is missing, so null here means only
            // that no extra JSON could be read.
            return jSONObject.optString(decrypt_string.decrypt(new int[]{27514, 25, 15, 9, 14, 21, 23, 19, 0, 31, 30, 37, 19, 20, 12, 21, 17, 31, 37, 15, 8, 22}));
        }
        return null;
    }

    public int getProgress() {
        return this.progress;
    }

    public String getReferer() {
        return this.referer;
    }

    public String getResponse() {
        return this.responseJson;
    }

    public String getSource() {
        return this.source;
    }

    public String getString(String string) {
        return this.params.getString(string);
    }

    public int getState() {
        return this.state;
    }

    public int getStatus() {
        return this.status;
    }

    public String getTaskId() {
        return this.taskId;
    }

    public String getUrl() {
        return this.url;
    }

    public int getVersionCode() {
        return this.versionCode;
    }

    public boolean hasFlag() {
        // Tests bit 1 only; for example, flags 6 gives false and flags 7 gives true.
        boolean bl = (1 & this.flags) != 0;
        return bl;
    }

    public boolean isChecked() {
        return this.checked;
    }

    public void putBoolean(String string, boolean bl) {
        this.params.putBoolean(string, bl);
    }

    public void putExtra(String string) {
        this.putString(decrypt_string.decrypt(new int[]{21694, 216, 223, 215, 210, 236, 219, 223, 205, 209, 208}), string);
    }

    public void putInt(String string, int n) {
        this.params.putInt(string, n);
    }

    public void putJsonState(String string, JSONObject jSONObject, boolean bl) {
        // Entries go in a fixed order. If one put throws, the object built so far is stored and
        // the rest are skipped, and a failure on the last put is ignored. All three exits write
        // under the same key.
        JSONObject jSONObject2 = new JSONObject();
        try {
            jSONObject2.put(decrypt_string.decrypt(new int[]{1079, 84, 66, 68, 67, 88, 90, 94, 77, 82, 83, 104, 94, 89, 65, 88, 92, 82, 104, 66, 69, 91}), string);
        }
        catch (JSONException jSONException) {
            String string2 = jSONObject2.toString();
            this.putString(decrypt_string.decrypt(new int[]{35610, 118, 123, 111, 116, 121, 114, 74, 123, 104, 123, 119}), string2);
            return;
        }
        try {
            jSONObject2.put(decrypt_string.decrypt(new int[]{30609, 227, 244, 225, 254, 227, 229, 196, 227, 253}), jSONObject);
        }
        catch (JSONException jSONException) {
            String string3 = jSONObject2.toString();
            this.putString(decrypt_string.decrypt(new int[]{35610, 118, 123, 111, 116, 121, 114, 74, 123, 104, 123, 119}), string3);
            return;
        }
        try {
            jSONObject2.put(decrypt_string.decrypt(new int[]{64147, 242, 230, 231, 252, 218, 253, 224, 231, 242, 255, 255}), bl);
        }
        catch (JSONException jSONException) {}
        String string4 = jSONObject2.toString();
        this.putString(decrypt_string.decrypt(new int[]{35610, 118, 123, 111, 116, 121, 114, 74, 123, 104, 123, 119}), string4);
    }

    public void putLong(String string, long l) {
        this.params.putLong(string, l);
    }

    public void putString(String string, String string2) {
        // An empty or null key or value is silently ignored, so an existing entry cannot be
        // cleared by passing an empty value.
        if (TextUtils.isEmpty(string)) return;
        if (TextUtils.isEmpty(string2)) return;
        this.params.putString(string, string2);
    }

    public void reportJson(JSONObject jSONObject) {
        // A null argument leaves params unchanged.
        if (null != jSONObject) {
            String string = jSONObject.toString();
            this.putString(decrypt_string.decrypt(new int[]{39836, 240, 253, 233, 242, 255, 244, 204, 253, 238, 253, 241}), string);
        }
    }

    public void setChecked(boolean bl) {
        this.checked = bl;
    }

    public void setFlags(int n) {
        this.flags = n;
    }

    public void setIcon(Bitmap bitmap) {
        this.icon = bitmap;
    }

    public void setProgress(int n) {
        this.progress = n;
    }

    public void setResponse(String string) {
        // An empty response keeps the previous responseJson and extraJson, but apkInfo is rebuilt
        // from the current fields either way.
        if (!TextUtils.isEmpty(string)) {
            this.responseJson = string;
            this.putString(decrypt_string.decrypt(new int[]{19856, 245, 232, 228, 226, 241}), string);
            this.extraJson = new JsonBuilder(string).getJson();
        }
        this.apkInfo = AdBuilder.create(this.pkgName, this.appName, this.versionCode, this.appTitle, this.extraJson);
    }

    public void setStatus(int n) {
        this.status = n;
    }

    @Override
    public String toString() {
        // Includes only status, state, progress, source, referer, createTime and checked, each
        // after a fixed label.
        return decrypt_string.decrypt(new int[]{37514, 203, 250, 225, 206, 229, 253, 228, 230, 229, 235, 238, 222, 235, 249, 225, 241, 254, 235, 249, 225, 195, 238, 183}) + this.status + decrypt_string.decrypt(new int[]{8370, 158, 146, 209, 192, 215, 211, 198, 215, 252, 215, 198, 230, 203, 194, 215, 143}) + this.state + decrypt_string.decrypt(new int[]{19777, 109, 97, 50, 53, 32, 53, 52, 50, 124}) + this.progress + decrypt_string.decrypt(new int[]{63447, 251, 247, 163, 182, 165, 176, 178, 163, 150, 167, 167, 153, 182, 186, 178, 234, 240}) + this.source + '\'' + decrypt_string.decrypt(new int[]{50903, 251, 247, 163, 182, 165, 176, 178, 163, 135, 188, 176, 153, 182, 186, 178, 234, 240}) + this.referer + '\'' + decrypt_string.decrypt(new int[]{46176, 76, 64, 3, 18, 5, 1, 20, 5, 52, 9, 13, 5, 93}) + this.createTime + decrypt_string.decrypt(new int[]{53271, 59, 55, 126, 100, 69, 114, 99, 98, 101, 121, 114, 115, 42}) + this.checked + '}';
    }

    @Override
    public void writeToParcel(Parcel parcel, int n) {
        // The write order must mirror the Parcel constructor. icon, checked, apkInfo, extraJson
        // and responseJson are not written themselves, so a rebuilt task recovers them only
        // through what params holds.
        parcel.writeString(this.getPkgName());
        parcel.writeInt(this.getVersionCode());
        parcel.writeString(this.getAppName());
        parcel.writeString(this.getAppTitle());
        parcel.writeString(this.getTaskId());
        parcel.writeString(this.getUrl());
        parcel.writeString(this.getDownloadUrl());
        parcel.writeString(this.getCategory());
        parcel.writeString(this.getSource());
        parcel.writeString(this.getReferer());
        parcel.writeBundle(this.getParams());
        parcel.writeInt(this.getState());
        parcel.writeLong(this.getCreateTime());
        parcel.writeInt(this.getProgress());
        parcel.writeString(this.getExtra());
        parcel.writeString(this.getExtraId());
        // Status and flags go last because the Parcel constructor reads them after the long
        // constructor returns.
        parcel.writeInt(this.getStatus());
        parcel.writeInt(this.getFlags());
    }

    Bundle toBundle() {
        // Keys here must stay in step with the Bundle constructor. params goes in as a nested
        // bundle, while checked and icon are left out.
        Bundle bundle = new Bundle();
        String string = this.pkgName;
        bundle.putString(decrypt_string.decrypt(new int[]{45483, 202, 207, 226, 207}), string);
        int n = this.versionCode;
        bundle.putInt(decrypt_string.decrypt(new int[]{47850, 139, 142, 190, 147, 154, 143}), n);
        String string2 = this.appName;
        bundle.putString(decrypt_string.decrypt(new int[]{10322, 34, 61, 33, 27, 54}), string2);
        String string3 = this.appTitle;
        bundle.putString(decrypt_string.decrypt(new int[]{37141, 97, 103, 116, 118, 112, 92, 113}), string3);
        int n2 = this.status;
        bundle.putInt(decrypt_string.decrypt(new int[]{65057, 85, 64, 82, 74, 104, 69}), n2);
        String string4 = this.taskId;
        bundle.putString(decrypt_string.decrypt(new int[]{44469, 193, 212, 199, 210, 208, 193, 252, 209}), string4);
        String string5 = this.url;
        bundle.putString(decrypt_string.decrypt(new int[]{29706, 105, 102, 99, 105, 97, 67, 110}), string5);
        String string6 = this.downloadUrl;
        bundle.putString(decrypt_string.decrypt(new int[]{61644, 165, 175, 163, 162, 153, 190, 160}), string6);
        String string7 = this.category;
        bundle.putString(decrypt_string.decrypt(new int[]{62110, 234, 255, 236, 249, 251, 234, 203, 236, 242}), string7);
        String string8 = this.source;
        bundle.putString(decrypt_string.decrypt(new int[]{40747, 95, 74, 89, 76, 78, 95, 106, 91, 91, 101, 74, 70, 78}), string8);
        String string9 = this.referer;
        bundle.putString(decrypt_string.decrypt(new int[]{22766, 154, 143, 156, 137, 139, 154, 190, 133, 137, 160, 143, 131, 139}), string9);
        int n3 = this.state;
        bundle.putInt(decrypt_string.decrypt(new int[]{29455, 108, 125, 106, 110, 123, 106, 65, 106, 123, 91, 118, 127, 106}), n3);
        long l = this.createTime;
        bundle.putLong(decrypt_string.decrypt(new int[]{43680, 195, 210, 197, 193, 212, 197, 244, 201, 205, 197}), l);
        int n4 = this.progress;
        bundle.putInt(decrypt_string.decrypt(new int[]{63084, 31, 24, 13, 24, 25, 31}), n4);
        int n5 = this.flags;
        bundle.putInt(decrypt_string.decrypt(new int[]{59495, 1, 11, 6, 0}), n5);
        Bundle bundle2 = this.params;
        bundle.putBundle(decrypt_string.decrypt(new int[]{20216, 136, 138, 151, 136, 157, 138, 140, 129}), bundle2);
        String string10 = this.extra;
        bundle.putString(decrypt_string.decrypt(new int[]{28025, 13, 16, 13, 21, 28}), string10);
        String string11 = this.extraId;
        bundle.putString(decrypt_string.decrypt(new int[]{34772, 176, 177, 167, 183}), string11);
        return bundle;
    }
}
