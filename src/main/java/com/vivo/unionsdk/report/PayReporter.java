/*
 * Sends analytics events and a pay-order report to remote endpoints through DataRequest. sendEvent
 * turns an event id and positional values into a map, and fillBaseParams adds the package's
 * push-message title and content and the app type. The report methods then hand the map to
 * ReportParams.report, which adds the common fields and picks the URL. reportPayOrder builds its
 * own map, posts it to ServerConfig.PAY_REPORT_URL, and its listener feeds the outcome back into
 * sendEvent through reportResult.
 */
package com.vivo.unionsdk.report;

import android.content.Context;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.sdkplugin.message.MessageRegistry;
import com.vivo.sdkplugin.message.PushMessage;
import com.vivo.unionsdk.ServerConfig;
import com.vivo.unionsdk.account.SdkController;
import com.vivo.unionsdk.channel.ChannelManager;
import com.vivo.unionsdk.net.ChannelInfo;
import com.vivo.unionsdk.net.DataLoadListener;
import com.vivo.unionsdk.net.DataParser;
import com.vivo.unionsdk.net.DataRequest;
import com.vivo.unionsdk.net.DataResponse;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.NetworkUnit;

import java.util.HashMap;

import org.json.JSONObject;

public class PayReporter {

    public static void stub(Context context, String content) {
    }

    public static void init(Context context) {
        // Creating the singleton here starts its background HandlerThread and keeps the
        // application context that later uuid lookups use.
        ReportParams.getInstance(context);
    }

    /**
     * Sends an event with four values: app version name, a status marker chosen by status, the
     * error or channel text, and the connection type. If reading the version name throws, nothing
     * is sent; exceptions from the remaining steps, including sendEvent, are caught here so they
     * do not leave the listener callback.
     */
    private static void reportResult(final Context context, final boolean status, final String errorMessage) {
        final String type = decrypt_string.decrypt(new int[]{35727, 182, 191, 187, 188});
        String[] params;
        try {
            params = new String[4];
            params[0] = Helpers.getAppVersionName(context, context.getPackageName());
        } catch (Exception e) {
            return;
        }
        String statusValue = status ? decrypt_string.decrypt(new int[]{19196, 205}) : decrypt_string.decrypt(new int[]{25869, 61});
        try {
            params[1] = statusValue;
            params[2] = errorMessage;
            params[3] = NetworkUnit.getConnectionType(context);
            sendEvent(context, type, params);
        } catch (Exception e) {}
    }

    /**
     * Returns without sending when eventId is empty or context is null. Values go under a fixed
     * prefix plus a 1-based index, so for three values params[0], params[1] and params[2] land
     * under prefix+"1", prefix+"2" and prefix+"3"; with no values only the event id is stored.
     */
    public static void sendEvent(Context context, String eventId, String... params) {
        if (TextUtils.isEmpty(eventId) || context == null) {
            return;
        }
        HashMap<String, String> extParams = new HashMap<>();
        extParams.put(decrypt_string.decrypt(new int[]{35837, 150, 152, 132}), eventId);
        for (int i = 1; i <= params.length; i++) {
            extParams.put(decrypt_string.decrypt(new int[]{1621, 54, 32, 38, 33, 58, 56}) + i, params[i - 1]);
        }
        fillBaseParams(extParams, context);
    }
    /**
     * Title and content stay null when no message matches this package, so ReportParams later
     * falls back to the registration id. The message type comes from SdkController.getAppType, and the channel
     * is always included.
     */
    public static void fillBaseParams(HashMap<String, String> params, Context context) {
        String pkgName = context.getPackageName();
        PushMessage message = MessageRegistry.getInstance().findMessageByAlias(pkgName);
        String title = null;
        String content = null;
        if (message != null) {
            title = message.getDisplayTitle();
            content = message.resolveContent();
        }
        reportFull(params, context, SdkController.getAppType(context, pkgName), pkgName, title, content, true);
    }

    /**
     * title fills the subType slot of reportSimple, so content is null and ReportParams replaces
     * the title from a push message when it is empty.
     */
    public static void reportBasic(HashMap<String,String> params , Context context, int msgType, String packageName,String title) {
        reportSimple(params,context,msgType,packageName,title,true);
    }

    public static void reportWithExtra(HashMap<String, String> params, Context context, int msgType, String packageName, String title, String content) {
        reportFull(params,context,msgType,packageName,title,content,true);
    }

    public static void reportSimple( HashMap<String, String> params,Context context, int msgType, String packageName,String subType,boolean needParams) {
        ReportParams.report( params, context, msgType,packageName, subType,null,needParams);
    }
    public static void reportFull(HashMap<String, String> params, Context context, int msgType, String packageName, String title, String content,boolean needParams) {
        ReportParams.report(params, context, msgType, packageName, title, content,needParams);
    }

    /**
     * Builds the order map from scratch: device ids first, then model, two fixed fields, app id,
     * optional order numbers and the current channel. Unlike ReportParams.report, this request
     * passes a listener and a parser, so the outcome is reported back.
     */
    public static void reportPayOrder(final Context context, VivoPayInfo info) {
        HashMap<String, String> params = new HashMap<>();
        // On this fresh map the filter key read by fillDeviceIds is absent, so its blocked-value
        // check does not apply.
        ReportParams.fillDeviceIds(params, context);
        String model = Device.getProductName();
        params.put(decrypt_string.decrypt(new int[]{32756, 153, 155, 144, 145, 152}), model);
        params.put(decrypt_string.decrypt(new int[]{40549, 19, 0, 23, 22, 12, 10, 11}), decrypt_string.decrypt(new int[]{38451, 2, 29, 3, 29, 3}));
        String appId = info.getAppId();
        params.put(decrypt_string.decrypt(new int[]{29214, 127, 110, 110, 119, 122}), appId);
        // Both order numbers are optional; an empty one leaves its key out of the map.
        if (!TextUtils.isEmpty(info.getTransNo())) {
            String transNo = info.getTransNo();
            params.put(decrypt_string.decrypt(new int[]{29497, 86, 75, 93, 92, 75, 119, 76, 84, 91, 92, 75}), transNo);
        }
        if (!TextUtils.isEmpty(info.getCpOrderNo())) {
            String  cpOrderNo = info.getCpOrderNo();
            params.put(decrypt_string.decrypt(new int[]{22316, 79, 92, 99, 94, 72, 73, 94, 98, 89, 65, 78, 73, 94}), cpOrderNo);
        }
        String channelNo = ChannelManager.getInstance().getChannel();
        params.put(decrypt_string.decrypt(new int[]{7824, 243, 248, 241, 254, 254, 245, 252, 217, 254, 246, 255}), channelNo);
        params.put(decrypt_string.decrypt(new int[]{38851, 176, 167, 168, 181, 166, 177, 176, 170, 172, 173}), decrypt_string.decrypt(new int[]{57469, 73, 83, 69, 83, 74, 83, 77}));
        DataRequest.request( ServerConfig.PAY_REPORT_URL, params, new DataLoadListener() {
            @Override
            public void onDataLoadSucceeded(DataResponse response) {
                // Only a parsed code of exactly 200 counts as success, and the success event
                // carries the current channel in the error-message slot.
                if (response != null && response.getCode() == 200) {
                    reportResult(context, true, ChannelManager.getInstance().getChannel());
                } else {
                    // A null response is reported as a failure with a fixed message. Otherwise the
                    // response message is reported.
                    reportResult(context, false, response == null ? decrypt_string.decrypt(new int[]{573}) : response.getMessage());
                }
            }
            @Override
            public void onDataLoadFailed(ChannelInfo channelInfo) {
                reportResult(context, false, channelInfo.getValue());
            }

        }, new DataParser() {
            @Override
            protected DataResponse parseData(JSONObject jsonObject) {
                // A null body yields null. Otherwise only keys present in the JSON are copied, so
                // a body without the code key leaves the code at whatever a new DataResponse
                // starts with.
                try {
                    if (jsonObject != null) {
                        DataResponse response = new DataResponse();
                        String key;
                        key = decrypt_string.decrypt(new int[]{35012, 182, 161, 183, 180, 137, 183, 163});
                        if (jsonObject.has(key)) {
                            response.setMessage(jsonObject.getString(key));
                        }
                        key = decrypt_string.decrypt(new int[]{57110, 100, 115, 101, 102, 85, 121, 114, 115});
                        if (jsonObject.has(key)) {
                            response.setCode(jsonObject.getInt(key));
                        }
                        return response;
                    }
                    return null;
                } catch (Throwable throwable) {
                    // Any parsing error, including a checked JSONException, reaches the caller of
                    // parseData unchanged instead of being wrapped.
                    throw sneakyThrow(throwable);
                }
            }

            // Rethrows a checked exception without declaring it
            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                // Erasure makes this cast unchecked, so the original throwable is thrown as is;
                // the RuntimeException return type only lets callers write throw.
                throw (T) thrown;
            }
        });
    }
}
