/*
 * Queries a server for a newer plugin and reports a usable one to a caller-supplied callback. It
 * sends device, network and version details along with the version of the locally registered
 * plugin. A parser turns the JSON reply into a PluginInfo, and the success listener passes it on
 * only when it is newer, not blocked and marked available. A failed request is only logged, so the
 * callback is not called at all in that case.
 */
package com.vivo.unionsdk.plugin.install;

import android.content.Context;
import android.os.Build;

import com.common.decrypt_string;
import com.vivo.unionsdk.component.plugin.PluginRegistry;
import com.vivo.unionsdk.component.plugin.UpdateInfo;
import com.vivo.unionsdk.component.plugin.update.model.PluginInfo;
import com.vivo.unionsdk.net.ChannelInfo;
import com.vivo.unionsdk.net.DataLoadListener;
import com.vivo.unionsdk.net.DataParser;
import com.vivo.unionsdk.net.DataRequest;
import com.vivo.unionsdk.net.DataResponse;
import com.vivo.unionsdk.report.ReportParams;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.JsonParser;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.NetworkUnit;

import java.util.HashMap;

import org.json.JSONObject;

public class UpdateFetcher {

    public interface UpdateCallback {
        void onResult(PluginInfo pluginInfo);
    }

    public static void fetchUpdate(Context ctx, final UpdateCallback cb) {
        HashMap<String, String> params = new HashMap<>();
        String uuid = ReportParams.getInstance(ctx).getUuid();
        params.put(decrypt_string.decrypt(new int[]{63966, 168, 191, 183, 186}), uuid);
        String rom = Device.getProductName();
        params.put(decrypt_string.decrypt(new int[]{13671, 10, 8, 3, 2, 11}), rom);
        params.put(decrypt_string.decrypt(new int[]{57754, 254, 255, 236, 243, 249, 255, 206, 227, 234, 255}), decrypt_string.decrypt(new int[]{58124, 124, 100, 99, 98, 105}));
        String androidVersion = Build.VERSION.RELEASE;
        params.put(decrypt_string.decrypt(new int[]{3209, 232, 231}), androidVersion);
        String sdkLevel = String.valueOf(Build.VERSION.SDK_INT);
        params.put(decrypt_string.decrypt(new int[]{18461, 124, 107}), sdkLevel);
        String connectionType = NetworkUnit.getConnectionType(ctx);
        params.put(decrypt_string.decrypt(new int[]{6754, 12, 22}), connectionType);
        String mainVersion = String.valueOf(4870);
        params.put(decrypt_string.decrypt(new int[]{26791, 212, 195, 204, 241, 194, 213, 212, 206, 200, 201}), mainVersion);
        UpdateInfo localInfo = PluginRegistry.getInstance(ctx).getLocalInfo();
        // The int version meets the long literal in the ternary and is widened to long, so the
        // parameter is "12" for local version 12 and "0" when no plugin is registered.
        String currentVersion = String.valueOf(localInfo != null ? localInfo.version : 0L);
        params.put(decrypt_string.decrypt(new int[]{41008, 70, 85, 66, 67, 89, 95, 94}), currentVersion);
        // The anonymous listener below reads these final locals when the response arrives.
        final UpdateInfo updateInfo = localInfo;
        final UpdateCallback updateCallback = cb;
        final Context context = ctx;
        DataLoadListener listener = new DataLoadListener() {
            @Override
            public void onDataLoadFailed(ChannelInfo errorMsg) {
                // The callback is not invoked on failure, so callers get no notice that the
                // request failed.
                LOG.e(decrypt_string.decrypt(new int[]{34826, 73, 98, 111, 105, 97, 95, 122, 109, 120, 107, 110, 111, 88, 111, 123, 127, 111, 121, 126}), decrypt_string.decrypt(new int[]{62795, 40, 35, 46, 40, 32, 107, 62, 59, 44, 57, 42, 47, 46, 107, 45, 42, 34, 39, 46, 47}));
            }

            @Override
            public void onDataLoadSucceeded(DataResponse result) {
                // Relies on the parser below, which always returns a PluginInfo.
                PluginInfo remoteInfo = (PluginInfo) result;
                String tag = decrypt_string.decrypt(new int[]{49354, 137, 162, 175, 169, 161, 159, 186, 173, 184, 171, 174, 175, 152, 175, 187, 191, 175, 185, 190});
                // An update counts only when nothing is installed or the remote version is
                // strictly higher: local 3 and remote 4 proceeds, while local 4 and remote 4 logs
                // that there is no newer version.
                if (updateInfo == null || updateInfo.version < remoteInfo.version) {
                    // The blocked check comes first, so a blocked plugin is skipped even when it
                    // is newer and available.
                    if (PluginRegistry.getInstance(context).isBlocked(remoteInfo.name)) {
                        LOG.d(tag, decrypt_string.decrypt(new int[]{34524, 174, 185, 173, 169, 185, 175, 168, 240, 252, 178, 179, 171, 252, 170, 185, 174, 175, 181, 179, 178, 252, 181, 175, 252, 174, 185, 170, 179, 183, 185, 184, 253, 252, 170, 185, 174, 175, 181, 179, 178, 252, 225, 252}) + remoteInfo.name);
                    } else if (remoteInfo.available) {
                        // The callback fires only on this path; every other outcome is a debug
                        // log.
                        updateCallback.onResult(remoteInfo);
                    } else {
                        LOG.d(tag, decrypt_string.decrypt(new int[]{51867, 233, 254, 234, 238, 254, 232, 239, 183, 187, 245, 244, 187, 238, 235, 255, 250, 239, 254, 187, 237, 254, 233, 232, 242, 244, 245, 186}));
                    }
                } else {
                    LOG.d(tag, decrypt_string.decrypt(new int[]{6739, 33, 54, 34, 38, 54, 32, 39, 127, 115, 61, 60, 36, 115, 37, 54, 33, 32, 58, 60, 61, 115, 49, 58, 52, 52, 54, 33, 115, 39, 59, 50, 61, 115, 32, 54, 33, 37, 54, 33, 114}));
                }
            }
        };
        DataRequest.request(decrypt_string.decrypt(new int[]{4483, 235, 247, 247, 243, 240, 185, 172, 172, 233, 236, 234, 237, 247, 173, 245, 234, 245, 236, 173, 224, 236, 238, 173, 224, 237, 172, 225, 226, 240, 230, 172, 240, 231, 232, 214, 243, 231, 226, 247, 230, 192, 235, 230, 224, 232}), params, listener, new DataParser() {
            @Override
            protected DataResponse parseData(JSONObject response) {
                PluginInfo updateInfo = new PluginInfo();
                // A null body still yields an object, with available false and the other fields
                // left at their defaults, so the listener logs it as unavailable instead of
                // failing.
                if (response == null) {
                    updateInfo.available = false;
                } else {
                    updateInfo.available = JsonParser.getBoolean(response, decrypt_string.decrypt(new int[]{63470, 128, 139, 139, 138, 187, 158, 138, 143, 154, 139}));
                    updateInfo.name = JsonParser.getString(response, decrypt_string.decrypt(new int[]{9963, 157, 142, 153, 152, 130, 132, 133, 165, 138, 134, 142}));
                    updateInfo.version = JsonParser.getInt(response, decrypt_string.decrypt(new int[]{12104, 62, 45, 58, 59, 33, 39, 38}));
                    updateInfo.downloadUrl = JsonParser.getString(response, decrypt_string.decrypt(new int[]{53941, 209, 218, 194, 219, 217, 218, 212, 209, 224, 199, 217}));
                    JsonParser.getLong(response, decrypt_string.decrypt(new int[]{56231, 193, 206, 203, 194, 244, 206, 221, 194}));
                    updateInfo.checksum = JsonParser.getString(response, decrypt_string.decrypt(new int[]{28088, 222, 209, 212, 221, 245, 220, 141}));
                }
                return updateInfo;
            }
        });
    }
}
