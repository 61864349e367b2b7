/*
 * Every method hands its work to gdtadv, passing an integer index, a second integer flag and its
 * own arguments, then casts or returns whatever comes back; the class itself holds no logic and no
 * state. Instance methods pass 0 and this, while the static getTag passes 1 and no instance. Only
 * check, reportSettings and getTag are visible outside the class.
 */
package com.qq.e.comm.plugin.config3;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import yaq.gdtadv;

class PackageChecker {
    private static final String TAG = "f";

    // Log tag accessor used by ReportCallback
    static String getTag() {
        // The result is cast to String without a check, so a handler that returns any other type
        // fails here with ClassCastException.
        return (String) gdtadv.getobjresult(562, 1);
    }

    private JSONObject buildPackageJson(PackageInfo packageInfo) {
        return (JSONObject) gdtadv.getobjresult(563, 0, this, packageInfo);
    }

    private JSONObject parseJson(String json) {
        return (JSONObject) gdtadv.getobjresult(564, 0, this, json);
    }

    private void reportCounts(int code, int count, int extra) {
        gdtadv.getVresult(565, 0, this, code, count, extra);
    }

    private void collectPackages(Context context, int requestId, boolean force) {
        gdtadv.getVresult(566, 0, this, context, requestId, force);
    }

    private void uploadPackages(Context context, JSONArray packages, int requestId) {
        gdtadv.getVresult(567, 0, this, context, packages, requestId);
    }

    private boolean shouldInclude(PackageInfo packageInfo, boolean includeSystem) {
        return gdtadv.getZresult(568, 0, this, packageInfo, includeSystem);
    }

    private boolean matches(String packageName, String[] patterns, boolean exact) {
        return gdtadv.getZresult(569, 0, this, packageName, patterns, exact);
    }

    private List<ResolveInfo> getResolveInfos() {
        // Raw List cast: element types are not checked, so a wrong element fails only when a
        // caller reads it as ResolveInfo.
        return (List) gdtadv.getobjresult(570, 0, this);
    }

    private boolean isAllowed() {
        return gdtadv.getZresult(571, 0, this);
    }

    boolean check(Context context) {
        return gdtadv.getZresult(572, 0, this, context);
    }

    void reportSettings() {
        gdtadv.getVresult(573, 0, this);
    }
}
