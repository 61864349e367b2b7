/*
 * Assembles the shared report payload and posts it. report calls fillParams, which fills in a
 * missing title from the push-message registry and adds model, a persistent uuid, time fields,
 * versions, message type, package, title, content and an optional channel. fillParams then adds
 * device ids through fillDeviceIds, and report picks one of two URLs by msgType. getInstance
 * creates the singleton once; it holds the application context used for uuid storage and a
 * background Handler. fillDeviceIds can skip the ids depending on values already in the map, so
 * keys a caller puts beforehand change what is sent.
 */
package com.vivo.unionsdk.report;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.sdkplugin.message.MessageRegistry;
import com.vivo.sdkplugin.message.PushMessage;
import com.vivo.unionsdk.AccountManager;
import com.vivo.unionsdk.open.IdInfo;
import com.vivo.unionsdk.account.ShortcutManager2;
import com.vivo.unionsdk.channel.ChannelManager;
import com.vivo.unionsdk.dynamic.client.internal.ClientInfo;
import com.vivo.unionsdk.cache.ConfigStore;
import com.vivo.unionsdk.cache.OpenIdInfo;
import com.vivo.unionsdk.net.DataRequest;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class ReportParams {

    /**
     * 需要对上报参数进行过滤的值
     */
    private static final List<String> blockedValues = new ArrayList<String>() {
        {
            // Matched by exact string equality in fillDeviceIds; any match stops all device ids
            // from being added.
            add(decrypt_string.decrypt(new int[]{38834, 131, 130, 138}));
            add(decrypt_string.decrypt(new int[]{41799, 118, 115, 117}));
            add(decrypt_string.decrypt(new int[]{5609, 217, 219, 221}));
            add(decrypt_string.decrypt(new int[]{43536, 41, 32, 35, 34}));
            add(decrypt_string.decrypt(new int[]{65439, 166, 175, 174, 166}));
            add(decrypt_string.decrypt(new int[]{39673, 192, 201, 205, 204}));
            add(decrypt_string.decrypt(new int[]{49484, 117, 124, 120, 123}));
            add(decrypt_string.decrypt(new int[]{6046, 167, 174, 170, 166}));
            add(decrypt_string.decrypt(new int[]{18814, 71, 78, 74, 72}));
            add(decrypt_string.decrypt(new int[]{40588, 181, 188, 185, 189}));
            add(decrypt_string.decrypt(new int[]{41174, 239, 230, 227, 228}));
            add(decrypt_string.decrypt(new int[]{33019, 194, 203, 206, 203}));
        }
    };

    /**
     * Application context from getInstance; getUuid uses it to read and save the uuid through
     * AccountManager.
     */
    private Context context;
    /**
     * Bound to the looper of the HandlerThread started in the constructor; the thread is not quit
     * in this class.
     */
    private Handler handler;
    /**
     * Cache for getUuid; stays null until the first call resolves it.
     */
    private String uuid;

    /**
     * The thread is started before getLooper is called, because getLooper returns a looper only
     * for a running thread.
     */
    private ReportParams(Context context) {
        this.context = context;
        HandlerThread handlerThread = new HandlerThread(decrypt_string.decrypt(new int[]{6661, 115, 108, 115, 106, 112, 107,
                108, 106, 107, 90, 113, 119, 100, 102, 110, 90, 114, 106, 119, 110, 96, 119, 90, 113, 109, 119, 96, 100,
                97}));
        handlerThread.start();
        this.handler = new Handler(handlerThread.getLooper());
    }

    /**
     * Synchronized so that concurrent first calls create one instance and one thread. Only the
     * first caller's context is used, reduced to its application context; contexts passed later
     * are ignored.
     */
    public static synchronized ReportParams getInstance(Context context) {
        if (instance == null) {
            instance = new ReportParams(context.getApplicationContext());
        }
        return instance;
    }

    private static ReportParams instance;

    public Handler getHandler() {
        return handler;
    }

    /**
     * The map passed in is filled in place and then sent with no listener or parser, so the result
     * is never observed. msgType 0 selects the first endpoint; any other value, such as 1 or -1,
     * selects the second.
     */
    public static void report(HashMap<String, String> params, Context context, int msgType, String packageName, String title, String content, boolean needChannel) {
        fillParams(params, context, msgType, packageName, title, content, needChannel);
        if (msgType == 0) {
            DataRequest.request(decrypt_string.decrypt(new int[]{13723, 243, 239, 239, 235, 232, 161, 180, 180, 232, 239, 182, 244,
                253, 253, 247, 242, 245, 254, 252, 250, 246, 254, 181, 237, 242, 237, 244, 181, 248, 244, 246, 181, 248,
                245}), params, null, null);
        } else {
            DataRequest.request(decrypt_string.decrypt(new int[]{64812, 68, 88, 88, 92, 95, 22, 3, 3, 95, 88, 1, 67, 66, 64, 69, 66,
                73, 75, 77, 65, 73, 2, 90, 69, 90, 67, 2, 79, 67, 65, 2, 79, 66}), params, null, null);
        }
    }

    /**
     * Resolves in three steps: the cached field, then the uuid saved through AccountManager, then
     * a new random UUID that is saved so later runs reuse it. Once set, the field is reused for
     * every later call.
     */
    public String getUuid() {
        if (!TextUtils.isEmpty(uuid)) {
            return uuid;
        } else {
            uuid = AccountManager.getInstance(context).getSavedUuid();
        }
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            AccountManager.getInstance(context).saveUuid(uuid);
        }

        return uuid;
    }

    private static void fillParams(HashMap<String, String> params, Context context, int msgType, String packageName,
                                   String title, String content, boolean needChannel) {
        if (params == null) {
            params = new HashMap<>();
        }

        // The title is replaced only when it is empty. A matching message then overwrites content
        // too, even if the caller passed one; with no match, the registration id becomes the title
        // and content is kept.
        if (TextUtils.isEmpty(title)) {
            PushMessage message = MessageRegistry.getInstance().findMessageByAlias(packageName);
            if (message != null) {
                title = message.getDisplayTitle();
                content = message.resolveContent();
            } else {
                title = MessageRegistry.getInstance().getRegistrationId();
            }
        }

        String model = Device.getProductName();
        params.put(decrypt_string.decrypt(new int[]{21757, 144, 146, 153, 152, 145}), model);
        String uuid = getInstance(context).getUuid();
        params.put(decrypt_string.decrypt(new int[]{23342, 91, 93, 75, 92, 71, 74}), uuid);
        String timeStamp = String.valueOf(System.currentTimeMillis());
        params.put(decrypt_string.decrypt(new int[]{16284, 249, 234, 249, 242, 232, 200, 245, 241, 249}), timeStamp);
        // String.valueOf(Date) renders the current time in the default time zone. A failure is
        // only logged, which leaves this key out while the rest of the map is still filled.
        String dataKey = decrypt_string.decrypt(new int[]{16170, 79, 92, 79, 68, 94, 110, 75, 94, 79});
        try {
            params.put(dataKey, String.valueOf(new Date(System.currentTimeMillis())));
        } catch (Throwable e) {
            String content1 = e.toString();
            LOG.i(decrypt_string.decrypt(new int[]{41147, 239, 201, 218, 216, 208, 246, 218, 213, 218, 220, 222, 201}), content1);
        }

        String appVersion = Helpers.formatPackageVersion(context);
        params.put(decrypt_string.decrypt(new int[]{3534, 184, 171, 188, 189, 167, 161, 160}), appVersion);
        String msgTypeStr = String.valueOf(msgType);
        params.put(decrypt_string.decrypt(new int[]{28094, 223, 206, 206, 202, 199, 206, 219}), msgTypeStr);
        params.put(decrypt_string.decrypt(new int[]{24204, 252, 237, 239, 231, 237, 235, 233, 194, 237, 225, 233}), packageName);
        params.put(decrypt_string.decrypt(new int[]{32307, 67, 88, 84, 93, 82, 94, 86}), decrypt_string.decrypt(new int[]{62966, 149, 153, 155, 216, 128, 159, 128, 153, 216, 133, 146, 157, 134,
                154, 131, 145, 159, 152, 216, 133, 146, 157}));
        params.put(decrypt_string.decrypt(new int[]{10483, 156, 131, 150, 157, 154, 151}), title);
        params.put(decrypt_string.decrypt(new int[]{52301, 62, 56, 47, 34, 61, 40, 35, 36, 41}), content);
        // Present only while ShortcutManager2 reports enabled; the value is the version code of a
        // fixed package joined to a fixed suffix.
        if(ShortcutManager2.getInstance().isEnabled()){
            String appVersionCode =  Helpers.getAppVersionCode(context, decrypt_string.decrypt(new int[]{47630, 109, 97, 99, 32, 120, 103, 120, 97, 32, 125, 106, 101, 126,
                    98, 123, 105, 103, 96})) + decrypt_string.decrypt(new int[]{50792});
            params.put(decrypt_string.decrypt(new int[]{3984, 241, 224, 251, 198, 245, 226}), appVersionCode);
        }
        String buildVersion = String.valueOf(Build.VERSION.SDK_INT);
        params.put(decrypt_string.decrypt(new int[]{18420, 149, 154, 144, 134, 155, 157, 144, 162, 145, 134}), buildVersion);
        // The ClientInfo version is sent behind a fixed prefix.
        String clientVersion = decrypt_string.decrypt(new int[]{38610, 161, 182, 185, 141}) + ClientInfo.getInstance().getVersion();
        params.put(decrypt_string.decrypt(new int[]{65447, 200, 213, 206, 192, 206, 201, 244, 195, 204, 241, 194, 213}), clientVersion);
        // The channel is added only when needChannel is true.
        if (needChannel) {
            String channelNo = ChannelManager.getInstance().getChannel();
            params.put(decrypt_string.decrypt(new int[]{42854, 5, 14, 7, 8, 8, 3, 10, 47, 8, 0, 9}), channelNo);
        }

        // Runs last so that its checks see every key set above, as well as the keys the caller
        // supplied.
        fillDeviceIds(params, context);
    }

    public static void fillDeviceIds(HashMap<String, String> params, Context context) {
        // There are two early exits. The first is a filter value found in blockedValues. The
        // second is a filter value equal to one of two specific strings while the second looked-up
        // key is empty. Either exit adds no id keys and only writes a log line.
        String filterValue = params.get(decrypt_string.decrypt(new int[]{60534, 29, 19, 15}));
        if (!TextUtils.isEmpty(filterValue) && blockedValues.contains(filterValue)) {
            LOG.i(decrypt_string.decrypt(new int[]{235, 191, 153, 138, 136, 128, 166, 138, 133, 138, 140, 142, 153}), decrypt_string.decrypt(new int[]{15774, 255, 250, 250, 223, 232, 255, 242, 247, 250, 215, 250, 237,
                    206, 255, 236, 255, 243, 237, 178, 190, 240, 241, 234, 190, 255, 242, 242, 241, 233, 191}));
            return;
        }
        String extraValue = params.get(decrypt_string.decrypt(new int[]{41906, 221, 194, 215, 220, 219, 214}));
        if ((TextUtils.equals(filterValue, decrypt_string.decrypt(new int[]{23904, 81, 80, 89})) || TextUtils.equals(filterValue, decrypt_string.decrypt(new int[]{41914, 138, 136, 143}))) && TextUtils.isEmpty(extraValue)) {
            LOG.i(decrypt_string.decrypt(new int[]{235, 191, 153, 138, 136, 128, 166, 138, 133, 138, 140, 142, 153}), decrypt_string.decrypt(new int[]{45705, 232, 237, 237, 200, 255, 232, 229, 224, 237, 192, 237, 250, 217,
                232, 251, 232, 228, 250, 165, 169, 231, 230, 253, 169, 229, 230, 238, 224, 231, 165, 169, 231, 230, 253,
                169, 232, 229, 229, 230, 254, 168}));
            return;
        }
        // Ids are added only when Device.isSupportVaid is true; otherwise the map gets no id keys.
        if(Device.isSupportVaid()){
            IdInfo idInfo = Device.getDeviceAvalidIds(context);
            String vaidKey = decrypt_string.decrypt(new int[]{25831, 145, 134, 142, 131});
            String openIdKey = decrypt_string.decrypt(new int[]{13764, 171, 165, 173, 160});
            String fallbackValue = decrypt_string.decrypt(new int[]{48313});
            // With id info, the vaid is stored as given, and the open id comes from OpenIdInfo
            // when the info is of that type, else from ConfigStore, which uses the fixed fallback
            // as its default. Without id info, both keys get the fallback.
            if(idInfo != null){
                params.put(vaidKey, idInfo.getVaid());
                String openId = fallbackValue;
                if(idInfo instanceof OpenIdInfo){
                    openId = ((OpenIdInfo) idInfo).getOpenId();
                }
                // An OpenIdInfo with an empty open id also falls through to the stored value.
                if(TextUtils.isEmpty(openId)){
                    ConfigStore configStore = new ConfigStore(context);
                    openId = configStore.getString(openIdKey, fallbackValue);
                }
                params.put(openIdKey, openId);
            }else{
                params.put(openIdKey, fallbackValue);
                params.put(vaidKey, fallbackValue);
            }
        }
    }
}
