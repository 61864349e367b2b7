/*
 * Tracks payment orders that the server reports as not yet delivered to the app, and reports them
 * back. queryOrders and sendCompleteOrders send commands through the shared CommandClient, tagged
 * with the host package name. reportOrders and uploadOrderInfo post device, package and product
 * fields through DataRequest. The upload response's array goes to handleQueryResult, which builds
 * OrderResultInfo objects, sends a pay event, stores their transaction numbers with setOrderIds
 * and then passes the objects to the MissOrderEventHandler. containsAnyOrder checks a caller's
 * list against those stored numbers, so it returns false until a non-empty result has been
 * handled.
 */
package com.vivo.sdkplugin.order;

import android.content.Context;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.sdkplugin.message.PushMessage;
import com.vivo.unionsdk.GlobalConfig;
import com.vivo.unionsdk.account.LoginStateManager;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.QueryOrderCommand;
import com.vivo.unionsdk.cmd.SendCompleteOrderCommand;
import com.vivo.sdkplugin.message.MessageRegistry;
import com.vivo.unionsdk.net.ChannelInfo;
import com.vivo.unionsdk.net.DataLoadListener;
import com.vivo.unionsdk.net.DataParser;
import com.vivo.unionsdk.net.DataRequest;
import com.vivo.unionsdk.net.DataResponse;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.report.ReportParams;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MissOrderManager {
    /**
     * Holds the transaction numbers from the last handled query result. setOrderIds replaces the
     * contents as a whole and containsAnyOrder reads them; the list object itself is never
     * swapped.
     */
    private final List<String> orderIds = new ArrayList<>();
    private Context context;
    /**
     * Receives the parsed orders in handleQueryResult. When it is null, query results are ignored
     * completely, including the pay event and the storing of ids.
     */
    private MissOrderEventHandler handler;

    public MissOrderManager(Context context, MissOrderEventHandler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * Joins at most the first 100 entries and skips null or empty ones, putting a decrypted
     * separator only between kept entries. For example, ["a", "", "b"] gives "a", separator, "b".
     * A null or empty list gives null, and a list of only empty strings gives "". Callers treat
     * both the same way through TextUtils.isEmpty.
     */
    private String joinOrderIds(List<String> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        // Entries from index 100 on are dropped without notice; no call sends them in a later
        // batch.
        int min = Math.min(list.size(), 100);
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < min; i++) {
            if (!TextUtils.isEmpty(list.get(i))) {
                // The separator is only added once something has been kept, so leading empty
                // entries never produce a leading separator.
                if (stringBuffer.length() > 0) {
                    stringBuffer.append(decrypt_string.decrypt(new int[]{6215, 59}));
                }
                stringBuffer.append(list.get(i));
            }
        }
        return stringBuffer.toString();
    }

    /**
     * Returns true when at least one entry of list equals a stored transaction number. An empty
     * store or a null or empty list returns false before any comparison is made. An exception
     * during the comparison is logged and counted as no match.
     */
    public boolean containsAnyOrder(List<String> list) {
        boolean result;
        if (this.orderIds.size() == 0 || list == null || list.size() == 0) {
            return false;
        }
        try {
            result = !Collections.disjoint(list, this.orderIds);
        } catch (Exception e) {
            String tag = decrypt_string.decrypt(new int[]{20479, 173, 154, 176, 141, 155, 154, 141, 183, 154, 147, 143, 154, 141});
            String message = decrypt_string.decrypt(new int[]{42351, 7, 14, 28, 34, 6, 23, 10, 11, 42, 3, 10, 2, 10, 1, 27, 28});
            LOG.e(tag, message, e);
            result = false;
        }
        return result;
    }

    /**
     * Sends the joined ids as the parameter of a complete-order command. Nothing is sent when the
     * join gives null or an empty string, so a list of only blank ids is dropped.
     */
    public void sendCompleteOrders(List<String> list) {
        String joinOrderIds = joinOrderIds(list);
        if (!TextUtils.isEmpty(joinOrderIds)) {
            SendCompleteOrderCommand sendCompleteOrderCommand = new SendCompleteOrderCommand();
            sendCompleteOrderCommand.setParams(joinOrderIds);
            CommandClient.getInstance().sendCommandToServer(this.context.getPackageName(), sendCompleteOrderCommand);
        }
    }

    /**
     * A null list leaves the previous ids in place. Otherwise clear runs before addAll, so a
     * failure inside addAll is logged after the old ids are already gone.
     */
    public void setOrderIds(List<String> list) {
        if (list != null) {
            try {
                this.orderIds.clear();
                this.orderIds.addAll(list);
            } catch (Exception e) {
                String tag = decrypt_string.decrypt(new int[]{57222, 212, 227, 201, 244, 226, 227, 244, 206, 227, 234, 246, 227, 244});
                String message = decrypt_string.decrypt(new int[]{4986, 9, 31, 14, 57, 15, 8, 8, 31, 20, 14, 53, 8, 30, 31, 8, 54, 19, 9, 14});
                LOG.e(tag, message, e);
            }
        }
    }

    /**
     * Posts the joined ids, device ids, the formatted package version, the package name, the
     * product name, a fixed decrypted pair and str to REPORT_ORDER_URL. Nothing is sent when the
     * joined ids are empty.
     */
    public void reportOrders(List<String> list, String str) {
        String joinOrderIds = joinOrderIds(list);
        if (TextUtils.isEmpty(joinOrderIds)) {
            return;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        ReportParams.fillDeviceIds(hashMap, this.context);
        String formatPackageVersion = Helpers.formatPackageVersion(this.context);
        hashMap.put(decrypt_string.decrypt(new int[]{55319, 100, 115, 124, 65, 114, 101, 100, 126, 120, 121}), formatPackageVersion);
        String decrypt = decrypt_string.decrypt(new int[]{59982, 47, 62, 37, 24, 43, 60, 61, 39, 33, 32});
        String value = decrypt_string.decrypt(new int[]{37778, 243, 226, 249, 205, 246, 247, 244, 243, 231, 254, 230});
        hashMap.put(decrypt, value);
        String packageName = this.context.getPackageName();
        String packageKey = decrypt_string.decrypt(new int[]{13372, 76, 93, 95, 87, 93, 91, 89, 114, 93, 81, 89});
        hashMap.put(packageKey, packageName);
        String productName = Device.getProductName();
        String productKey = decrypt_string.decrypt(new int[]{53421, 192, 194, 201, 200, 193});
        hashMap.put(productKey, productName);
        String idsKey = decrypt_string.decrypt(new int[]{25360, 127, 98, 116, 117, 98, 94, 101, 125, 114, 117, 98});
        hashMap.put(idsKey, joinOrderIds);
        // The title field is sent only when a push message is registered under
        // GlobalConfig.currentPackage; otherwise it is left out of the request.
        PushMessage pushMessage = MessageRegistry.getInstance().findMessageByAlias(GlobalConfig.currentPackage);
        if (pushMessage != null) {
            String displayTitle = pushMessage.getDisplayTitle();
            String titleKey = decrypt_string.decrypt(new int[]{35638, 89, 70, 83, 88, 95, 82});
            hashMap.put(titleKey, displayTitle);
        }
        hashMap.put(decrypt_string.decrypt(new int[]{28852, 213, 196, 196, 253, 208}), str);
        // Both callbacks only log the outcome; a failed report is not retried here.
        DataRequest.request(GlobalConfig.REPORT_ORDER_URL, hashMap, new DataLoadListener() {
            @Override
            public void onDataLoadSucceeded(DataResponse dataResponse) {
                String tag = decrypt_string.decrypt(new int[]{26320, 130, 181, 159, 162, 180, 181, 162, 152, 181, 188, 160, 181, 162});
                String message = decrypt_string.decrypt(new int[]{53798, 86, 73, 85, 82, 6, 73, 84, 66, 67, 84, 6, 85, 83, 69, 69, 67, 85, 85});
                LOG.d(tag, message);
            }

            @Override
            public void onDataLoadFailed(ChannelInfo channelInfo) {
                String tag = decrypt_string.decrypt(new int[]{4377, 75, 124, 86, 107, 125, 124, 107, 81, 124, 117, 105, 124, 107});
                String message = decrypt_string.decrypt(new int[]{17570, 210, 205, 209, 214, 130, 205, 208, 198, 199, 208, 130, 196, 195, 203, 206});
                LOG.d(tag, message);
            }
        }, new DataParser() {
            @Override
            protected DataResponse parseData(JSONObject json) {
                // The response body is ignored and an empty DataResponse is returned.
                return new DataResponse();
            }
        });
    }

    /**
     * The answer to this command does not come back through this method.
     */
    public void queryOrders() {
        CommandClient.getInstance().sendCommandToServer(this.context.getPackageName(), new QueryOrderCommand());
    }

    /**
     * Builds the same device and package fields as reportOrders, plus the login display title when
     * login info exists and extra, and posts them to QUERY_ORDER_URL. Its parser hands the
     * response array to handleQueryResult, which is how unfinished orders reach the handler.
     */
    public void uploadOrderInfo(String str, String extra) {
        HashMap<String, String> hashMap = new HashMap<>();
        ReportParams.fillDeviceIds(hashMap, this.context);
        String formatPackageVersion = Helpers.formatPackageVersion(this.context);
        hashMap.put(decrypt_string.decrypt(new int[]{31124, 231, 240, 255, 194, 241, 230, 231, 253, 251, 250}), formatPackageVersion);
        String decrypt = decrypt_string.decrypt(new int[]{32513, 96, 113, 106, 87, 100, 115, 114, 104, 110, 111});
        String value = decrypt_string.decrypt(new int[]{53572, 37, 52, 47, 27, 32, 33, 34, 37, 49, 40, 48});
        hashMap.put(decrypt, value);
        String packageName = this.context.getPackageName();
        String packageKey = decrypt_string.decrypt(new int[]{11174, 214, 199, 197, 205, 199, 193, 195, 232, 199, 203, 195});
        hashMap.put(packageKey, packageName);
        String productName = Device.getProductName();
        String productKey = decrypt_string.decrypt(new int[]{31466, 135, 133, 142, 143, 134});
        hashMap.put(productKey, productName);
        PushMessage loginInfo = LoginStateManager.getInstance().getLoginInfo();
        if (loginInfo != null) {
            String displayTitle = loginInfo.getDisplayTitle();
            String titleKey = decrypt_string.decrypt(new int[]{11372, 3, 28, 9, 2, 5, 8});
            hashMap.put(titleKey, displayTitle);
        }
        hashMap.put(decrypt_string.decrypt(new int[]{59350, 183, 166, 166, 159, 178}), extra);
        DataRequest.request(GlobalConfig.QUERY_ORDER_URL, hashMap, new DataLoadListener() {
            @Override
            public void onDataLoadSucceeded(DataResponse dataResponse) {
                LOG.d(decrypt_string.decrypt(new int[]{18244, 22, 33, 11, 54, 32, 33, 54, 12, 33, 40, 52, 33, 54}), decrypt_string.decrypt(new int[]{9076, 5, 1, 17, 6, 13, 84, 27, 6, 16, 17, 6, 84, 7, 1, 23, 23, 17, 7, 7}));
            }

            @Override
            public void onDataLoadFailed(ChannelInfo channelInfo) {
                LOG.d(decrypt_string.decrypt(new int[]{24054, 164, 147, 185, 132, 146, 147, 132, 190, 147, 154, 134, 147, 132}), decrypt_string.decrypt(new int[]{58878, 143, 139, 155, 140, 135, 222, 145, 140, 154, 155, 140, 222, 152, 159, 151, 146}));
            }
        }, new DataParser() {
            @Override
            protected DataResponse parseData(JSONObject json) {
                try {
                    // In org.json, getJSONArray throws JSONException when the key is missing or is
                    // not an array. That exception is rethrown unchecked below, so it leaves
                    // parseData.
                    JSONArray jsonArray = json.getJSONArray(decrypt_string.decrypt(new int[]{22104, 60, 57, 44, 57}));
                    if (jsonArray == null) {
                        LOG.e(decrypt_string.decrypt(new int[]{64614, 52, 3, 41, 20, 2, 3, 20, 46, 3, 10, 22, 3, 20}), decrypt_string.decrypt(new int[]{26609, 159, 158, 209, 149, 144, 133, 144, 209, 131, 148, 130, 129, 158, 159, 130, 148, 223}));
                        return null;
                    }
                    // The array is turned back into a string because handleQueryResult parses from
                    // a string. parseData returns null either way, so the success callback
                    // receives a null response.
                    MissOrderManager.this.handleQueryResult(jsonArray.toString());
                    return null;
                } catch (JSONException e) {
                    // rethrow throws on its own; this outer throw is never reached and only lets
                    // the block end without a return value.
                    throw rethrow(e);
                }
            }

            // Rethrows a checked exception without declaring it.
            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });
    }

    /**
     * Expects a JSON array of objects, each read under two decrypted keys: one gives the cp order
     * number and the other the transaction number. An empty string or a null handler does nothing.
     * The steps run in a fixed order: pay event, then setOrderIds, then handler.process, so
     * containsAnyOrder already sees the new ids when the handler runs. A JSONException on any item
     * throws away every item built so far and leaves the stored ids unchanged.
     */
    public void handleQueryResult(String str) {
        String transNoKey = decrypt_string.decrypt(new int[]{4559, 160, 189, 171, 170, 189, 129, 186, 162, 173, 170, 189});
        if (!TextUtils.isEmpty(str)) {
            Context eventContext = null;
            if (this.handler != null) {
                try {
                    List<OrderResultInfo> results = new ArrayList<>();
                    List<String> transNos = new ArrayList<>();
                    JSONArray array = new JSONArray(str);
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject item = (JSONObject) array.get(i);
                        OrderResultInfo.Builder builder = new OrderResultInfo.Builder();
                        String cpOrderKey = decrypt_string.decrypt(new int[]{30885, 198, 213, 234, 215, 193, 192, 215, 235, 208, 200, 199, 192, 215});
                        OrderResultInfo info = builder.cpOrderNumber(item.getString(cpOrderKey)).transNo(item.getString(transNoKey)).build();
                        results.add(info);
                        transNos.add(info.getTransNo());
                        sb.append(item.getString(transNoKey));
                        // The separator goes between items only; for example, three items get two
                        // separators and none at the end.
                        if (i < array.length() - 1) {
                            sb.append(decrypt_string.decrypt(new int[]{48469, 121}));
                        }
                    }
                    // An empty array returns with no pay event, no store update and no handler
                    // call, so the old ids remain.
                    if (!results.isEmpty()) {
                        eventContext = this.context;
                    } else {
                        return;
                    }
                    // The event carries the transaction numbers joined in array order, using this
                    // instance's context.
                    PayReporter.sendEvent(eventContext, decrypt_string.decrypt(new int[]{12627, 106, 99, 97, 106}), sb.toString());
                    setOrderIds(transNos);
                    this.handler.process(results);
                } catch (JSONException e) {
                    LOG.e(decrypt_string.decrypt(new int[]{10224, 162, 149, 191, 130, 148, 149, 130, 184, 149, 156, 128, 149, 130}), e.getMessage());
                }
            }
        }
    }
}
