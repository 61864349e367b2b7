package com.vivo.unionsdk.account;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.vivo.unionsdk.GlobalConfig;
import com.vivo.unionsdk.SdkInfoStore;
import com.vivo.unionsdk.cache.ConfigStore;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.GameTaskNotifyCommand;
import com.vivo.unionsdk.cmd.QueryFaceVerifyCommand;
import com.vivo.unionsdk.net.DataRequest;
import com.vivo.unionsdk.open.DynamicShortcutsCallback;
import com.vivo.unionsdk.open.FaceVerifyCallback;
import com.vivo.unionsdk.open.GameTaskCallback;
import com.vivo.unionsdk.open.GameTaskInfo;
import com.vivo.unionsdk.open.ResourceUtils;
import com.vivo.unionsdk.parser.ConfigItem;
import com.vivo.unionsdk.parser.ItemListParser;
import com.vivo.unionsdk.parser.ShortcutFilter;
import com.vivo.unionsdk.shortcuts.ui.ShortcutsRouterActivity;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;
import com.vivo.unionsdk.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SdkController {
    private static final int VIVO_GAME_ABILITY = 4870;
    Context context;
    private Handler handler;
    private GameTaskCallback gameTaskCallback;
    private FaceVerifyCallback faceVerifyCallback;

    /**
     * Builds the request parameters, but the request is sent only when ShortcutFilter reports the
     * cache as not valid. While the cache is valid, nothing is sent and the callback is never
     * called.
     */
    private void queryShortcutStatus(Context context, final int eventType, DynamicShortcutsCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        String packageName = context.getPackageName();
        params.put(com.common.decrypt_string.decrypt(new int[]
                {63753, 121, 104, 106, 98, 104, 110, 108, 71, 104, 100, 108}), packageName);
        // The ability id is sent as its decimal string, so 4870 goes out as "4870".
        String abilityId = String.valueOf(VIVO_GAME_ABILITY);
        params.put(com.common.decrypt_string.decrypt(new int[]
                {26472, 27, 12, 3, 62, 13, 26, 27, 1, 7, 6}), abilityId);
        String apkVerCode = String.valueOf(Helpers.getAppVersionCode(context, com.common.decrypt_string.decrypt(new int[]
                {1694, 253, 241, 243, 176, 232, 247, 232, 241, 176, 249, 255, 243, 251})));
        params.put(com.common.decrypt_string.decrypt(new int[]
                {31760, 119, 113, 125, 117, 83, 117, 126, 100, 117, 98, 70, 117, 98, 99, 121, 127, 126, 83, 127, 116, 117}), apkVerCode);
        String vivoAccountId = SdkInfoStore.getInstance(context).getOpenId();
        params.put(com.common.decrypt_string.decrypt(new int[]
                {55084, 67, 92, 73, 66, 69, 72}), vivoAccountId);
        // Only devices that support VAID send these two stored config values. Each is sent under
        // its own config key and falls back to the same default when nothing is stored.
        if (Device.isSupportVaid()) {
            ConfigStore configStore = new ConfigStore(this.context);
            String keyItemSubIdStr = com.common.decrypt_string.decrypt(new int[]{21367, 1, 22, 30, 19});
            String valueDefault = com.common.decrypt_string.decrypt(new int[]{27673});
            String itemSubId = configStore.getString(keyItemSubIdStr, valueDefault);
            params.put(keyItemSubIdStr, itemSubId);
            String keyItemVerStr = com.common.decrypt_string.decrypt(new int[]{60733, 82, 92, 84, 89});
            String itemVer = configStore.getString(keyItemVerStr, valueDefault);
            params.put(keyItemVerStr, itemVer);
        }
        if (!ShortcutFilter.isCacheValid(context)) {
            LOG.d(com.common.decrypt_string.decrypt(new int[]{16080, 133, 190, 185, 191, 190, 157, 177, 190, 177, 183, 181, 162}),
                    com.common.decrypt_string.decrypt(new int[]{33564, 123, 121, 104, 88, 101, 114, 125, 113, 117, 127, 79, 116, 115,
                            110, 104, 127, 105, 104, 111, 88, 125, 104, 125}));
            // eventType and callback reach the caller only through ShortcutLoadListener once the
            // response has been parsed.
            DataRequest.request(GlobalConfig.serverUrl, params, new ShortcutLoadListener(this, context, callback, eventType), new ItemListParser());
        }
    }

    private void pushDynamicShortcuts(final Context context, List<ConfigItem> configItems, DynamicShortcutsCallback callback) {
        int sdkVer = Build.VERSION.SDK_INT;
        final String promptTag = com.common.decrypt_string.decrypt(new int[]{7662, 187, 128, 135, 129, 128, 163, 143, 128, 143, 137, 139, 156});
        // ShortcutManager and the dynamic shortcut API exist only from API level 25. Older systems
        // return here before any ShortcutInfo is built, and the callback is never called.
        if (sdkVer < 25) {
            LOG.e(promptTag, com.common.decrypt_string.decrypt(new int[]{6626, 131, 134, 134, 166, 155, 140, 131, 143, 139, 129, 177, 138,
                    141, 144, 150, 129, 151, 150, 145, 194, 177, 187, 177, 182, 167, 175, 189, 180, 167, 176, 177, 171,
                    173, 172, 189, 172, 173, 182, 189, 177, 183, 178, 178, 173, 176, 182}));
            return;
        }
        final List<ShortcutInfo> shortcutInfos = new ArrayList<>();
        for (int i = 0; i < configItems.size(); i++) {
            ConfigItem item = configItems.get(i);
            // Items of type 1 are kept only when ShortcutFilter.isVivoCompatible is true. Every
            // other type passes this check.
            if (1 != item.getType() || ShortcutFilter.isVivoCompatible(context)) {
                String name = item.getName();
                String id = item.getId();
                // Items without a name or id are skipped. The rank still comes from the list
                // index, so it can have gaps: if items 0 and 2 are kept, their ranks are 0 and 2.
                if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(id)) {
                    Intent intent = new Intent(context, ShortcutsRouterActivity.class);
                    String action = com.common.decrypt_string.decrypt(new int[]
                            {34925, 12, 3, 9, 31, 2, 4, 9, 67, 4, 3, 25, 8, 3, 25, 67, 12, 14, 25, 4, 2, 3, 67, 59, 36, 40, 58});
                    intent.setAction(action);
                    // CLEAR_TASK only takes effect together with NEW_TASK. Together they start the
                    // router activity in a fresh task and drop whatever that task already held.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    // Limits intent resolution to this app's own package.
                    intent.setPackage(context.getPackageName());
                    String idKey = com.common.decrypt_string.decrypt(new int[]{41325, 1, 4, 3, 6, 44, 9, 9, 31});
                    intent.putExtra(idKey, id);
                    String iconUrlKey = com.common.decrypt_string.decrypt(new int[]
                            {32200, 175, 169, 165, 173, 139, 173, 166, 188, 173, 186, 158, 173, 186, 187, 161, 167, 166, 154, 169, 166, 175, 173});
                    String iconUrl = item.getIconUrl();
                    intent.putExtra(iconUrlKey, iconUrl);
                    String titleKey = com.common.decrypt_string.decrypt(new int[]
                            {5547, 204, 202, 198, 206, 232, 206, 197, 223, 206, 217, 253, 206, 217, 216, 194, 196, 197, 238, 211, 200, 199, 222, 207, 206});
                    String title = item.getTitle();
                    intent.putExtra(titleKey, title);
                    String timeStartKey = com.common.decrypt_string.decrypt(new int[]{48751, 10, 9, 9, 10, 12, 27, 6, 25, 10, 46, 9, 27, 10, 29});
                    long timeStart = item.getStartTime();
                    intent.putExtra(timeStartKey, timeStart);
                    String timeEndKey = com.common.decrypt_string.decrypt(new int[]{15390, 123, 120, 120, 123, 125, 106, 119, 104, 123, 92, 123, 120, 113, 108, 123});
                    long timeEnd = item.getEndTime();
                    intent.putExtra(timeEndKey, timeEnd);

                    Icon icon;
                    // A downloaded bitmap is preferred. Otherwise the default icon resource is
                    // looked up by the item's name.
                    if (null != item.getBitmap()) {
                        icon = Icon.createWithBitmap(item.getBitmap());
                    } else {
                        String iconDeFaultName = item.getName();
                        int resId = ResourceUtils.getIconDefaultResId(context, iconDeFaultName);
                        icon = Icon.createWithResource(context, resId);
                    }
                    String shortcutPrefix = com.common.decrypt_string.decrypt(new int[]
                            {37695, 73, 86, 73, 80, 96, 74, 81, 86, 80, 81, 96, 76, 87, 80, 77, 75, 92, 74, 75, 96});
                    // The shortcut id is a fixed prefix plus the item's suffix. Items with the
                    // same suffix share an id, so publishing again updates that shortcut instead
                    // of adding another.
                    String shortcutId = shortcutPrefix + item.getSuffix();
                    ShortcutInfo shortcutInfo = new ShortcutInfo.Builder(context, shortcutId).setShortLabel(name)
                            .setLongLabel(name).setRank(i).setIcon(icon).setIntent(intent).build();
                    shortcutInfos.add(shortcutInfo);
                }
            }
        }
        try {
            // An empty list returns without touching ShortcutManager and without calling the
            // callback.
            if (shortcutInfos.isEmpty()) {
                return;
            }
            String serviceName = com.common.decrypt_string.decrypt(new int[]{52988, 143, 148, 147, 142, 136, 159, 137, 136});
            ShortcutManager shortcutManager = (ShortcutManager) context.getSystemService(serviceName);
            // addDynamicShortcuts returns false when the system refuses the update, for example
            // under rate limiting. On that path only the delayed retry runs, and the callback
            // never learns the outcome.
            if (!shortcutManager.addDynamicShortcuts(shortcutInfos)) {
                // Retry once after a delay when the system rejects the shortcuts.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Republishes the same list object built above. The result of this second
                        // call is not looked at.
                        shortcutManager.addDynamicShortcuts(shortcutInfos);
                    }
                }, 3 * 1000);
            } else {
                String msg = com.common.decrypt_string.decrypt(new int[]
                        {28106, 171, 174, 174, 142, 179, 164, 171, 167, 163, 169, 153, 162, 165, 184, 190, 169, 191, 190, 185, 234, 153, 191, 169, 169, 175, 185, 185, 234});
                // Only this success branch reports status 1 to the callback.
                LOG.d(promptTag, msg + shortcutInfos.size());
                if (callback != null) {
                    callback.onDynamicShortcutsStatus(1);
                }
            }
        } catch (Exception e) {
            // Exceptions thrown by the ShortcutManager calls, such as exceeding the dynamic
            // shortcut limit, are only logged here. The callback hears nothing.
            LOG.e(promptTag, com.common.decrypt_string.decrypt(new int[]
                    {65045, 116, 113, 113, 81, 108, 123, 116, 120, 124, 118, 70, 125, 122, 103, 97, 118, 96, 97, 102, 53, 112, 103, 103, 122, 103}), e);
        }
    }

    private void removeDynamicShortcuts(Context context) {
        // The same API level 25 gate applies; on older systems this method does nothing.
        boolean isSdkVerSupport = Build.VERSION.SDK_INT >= 25;
        String promptTag = com.common.decrypt_string.decrypt(new int[]
                {16343, 130, 185, 190, 184, 185, 154, 182, 185, 182, 176, 178, 165});
        if (isSdkVerSupport) {
            try {
                String serviceName = com.common.decrypt_string.decrypt(new int[]{30435, 144, 139, 140, 145, 151, 128, 150, 151});
                ShortcutManager shortcutManager = (ShortcutManager)
                        context.getSystemService(serviceName);
                List<ShortcutInfo> shortcutInfos = shortcutManager.getDynamicShortcuts();
                // ShortcutFilter alone decides which of the published dynamic shortcuts count as
                // invalid.
                List<String> idList = ShortcutFilter.getInvalidShortcutIds(context, shortcutInfos);
                if (!idList.isEmpty()) {
                    // Disabling first also covers pinned copies of these ids.
                    // removeDynamicShortcuts alone would leave those on the launcher.
                    shortcutManager.disableShortcuts(idList);
                    shortcutManager.removeDynamicShortcuts(idList);
                    String msg = com.common.decrypt_string.decrypt(new int[]
                            {3842, 100, 107, 110, 118, 103, 112, 78, 99, 113, 118, 70, 123, 108, 99, 111, 107, 97, 81, 106, 109, 112, 118, 97, 119, 118, 113, 34, 81, 87, 65, 65, 71, 81, 81});
                    LOG.d(promptTag, msg);
                }
            } catch (Exception e) {
                LOG.e(promptTag, com.common.decrypt_string.decrypt(new int[]
                        {35694, 8, 7, 2, 26, 11, 28, 34, 15, 29, 26, 42, 23, 0, 15, 3, 7, 13, 61, 6, 1, 28, 26, 13, 27, 26, 29, 78, 11, 28, 28, 1, 28}), e);
            }
        }
    }

    /**
     * All checks run on the UI thread inside a SafetyTask. Failures are reported to the callback
     * as negative codes: -1 for no context, -2 for an unavailable ad channel, -3 for a device that
     * is not vivo, -4 for a negative version code.
     */
    public void initGameTask(final Context context, final GameTaskCallback callback) {
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                // Only the first callback is ever kept. Later calls return here without running
                // any checks, even when the first initialization failed.
                if (SdkController.this.gameTaskCallback != null) {
                    return;
                }
                // The callback is stored before the checks below. Every failure code therefore
                // reaches it, and it stays registered afterwards.
                SdkController.this.gameTaskCallback = callback;

                String promptTag = com.common.decrypt_string.decrypt(new int[]
                        {11737, 140, 183, 176, 182, 183, 148, 184, 183, 184, 190, 188, 171});
                // Failures here carry this fixed id, not the id of a real task.
                String gameId = com.common.decrypt_string.decrypt(new int[]{26250});
                if (context == null) {
                    String msg = com.common.decrypt_string.decrypt(new int[]
                            {64081, 35, 52, 54, 56, 34, 37, 52, 35, 22, 48, 60, 52, 5, 48, 34, 58, 18, 48, 61, 61, 51, 48, 50, 58, 107, 113, 2, 21, 26, 113, 56, 34, 113, 63, 62, 37, 113, 56, 63, 56, 37});
                    LOG.e(promptTag, msg);
                    gameTaskCallback.onGameTaskFail(gameId, -1);
                    return;
                }

                if (!AdChannelHelper.getInstance().isAvailable()) {
                    String msg = com.common.decrypt_string.decrypt(new int[]
                            {37801, 219, 204, 206, 192, 218, 221, 204, 219, 238, 200, 196, 204, 253, 200, 218, 194, 234, 200, 197, 197, 203, 200, 202, 194, 147, 137, 231, 230,
                                    253, 137, 200, 206, 219, 204, 204, 137, 206, 200, 196, 204, 137, 217, 198, 197, 192, 202, 208, 133, 137, 218, 193, 198, 220, 197, 205, 137, 202, 200, 197, 197, 137, 200, 207, 221,
                                    204, 219, 137, 255, 192, 223, 198, 252, 199, 192, 198, 199, 250, 237, 226, 135, 198, 199, 249, 219, 192, 223, 200, 202, 208, 232, 206, 219, 204, 204, 205, 129, 128});
                    LOG.e(promptTag, msg);
                    gameTaskCallback.onGameTaskFail(gameId, -2);
                    return;
                }

                boolean isVivoPhone = Helpers.isVivoMobile();
                if (!isVivoPhone) {
                    String msg = com.common.decrypt_string.decrypt(new int[]
                            {4068, 150, 129, 131, 141, 151, 144, 129, 150, 163, 133, 137, 129, 176, 133, 151, 143, 167, 133, 136, 136, 134, 133, 135, 143, 222, 196, 141, 151,
                                    196, 138, 139, 144, 196, 146, 141, 146, 139, 196, 148, 140, 139, 138, 129});
                    LOG.e(promptTag, msg);
                    gameTaskCallback.onGameTaskFail(gameId, -3);
                    return;
                }

                int gameVersionCode = Helpers.getAppVersionCode(context, com.common.decrypt_string.decrypt(new int[]
                        {11426, 193, 205, 207, 140, 212, 203, 212, 205, 140, 209, 198, 201, 210, 206, 215, 197, 203, 204}));
                // A negative version code from Helpers.getAppVersionCode ends initialization with
                // code -4.
                if (gameVersionCode < 0) {
                    gameTaskCallback.onGameTaskFail(gameId, -4);
                    return;
                }

                String msg = com.common.decrypt_string.decrypt(new int[]
                        {16781, 255, 232, 234, 228, 254, 249, 232, 255, 202, 236, 224, 232, 217, 236, 254, 230, 206, 236, 225, 225, 239, 236, 238, 230, 183, 173, 250, 236,
                                228, 249, 228, 227, 234, 173, 235, 226, 255, 173, 234, 236, 224, 232, 173, 249, 236, 254, 230, 173, 238, 236, 225, 225, 239, 236, 238, 230, 173, 235, 255, 226, 224, 173, 248, 227,
                                228, 226, 227, 173, 236, 253, 230});
                LOG.d(promptTag, msg);
            }
        });
    }

    /**
     * Routes a status by comparing the action against three fixed strings. Unknown actions, and
     * calls made before initGameTask stored a callback, are ignored. Fail and end pass the code
     * through unchanged; start passes only the id.
     */
    public void dispatchGameTaskStatus(String action, String id, int code) {
        if (gameTaskCallback != null) {
            String actionStart = com.common.decrypt_string.decrypt(new int[]{44268, 131, 130, 171, 141, 129, 137, 184, 141, 159, 135, 191, 152, 141, 158, 152});
            String actionEnd = com.common.decrypt_string.decrypt(new int[]{65247, 176, 177, 152, 190, 178, 186, 139, 190, 172, 180, 154, 177, 187});
            String actionFail = com.common.decrypt_string.decrypt(new int[]{19579, 20, 21, 60, 26, 22, 30, 47, 26, 8, 16, 61, 26, 18, 23});
            if (TextUtils.equals(action, actionStart)) {
                gameTaskCallback.onGameTaskStart(id);
            } else if (TextUtils.equals(action, actionFail)) {
                gameTaskCallback.onGameTaskFail(id, code);
            } else if (TextUtils.equals(action, actionEnd)) {
                gameTaskCallback.onGameTaskEnd(id, code);
            }
        }
    }

    /**
     * Runs on the caller's thread, unlike initGameTask and queryFaceVerify. Repeated calls within
     * the fast-click window return silently with no callback.
     */
    public void notifyGameTask(final Context context, GameTaskInfo gameTaskInfo) {
        if (UIUtils.isFastClick()) return;
        String promptTag = com.common.decrypt_string.decrypt(new int[]
                {50593, 244, 207, 200, 206, 207, 236, 192, 207, 192, 198, 196, 211});
        // Failures report -5 when the ability check fails and -6 when the SDK is unavailable.
        // Either code arrives only if initGameTask registered a callback earlier.
        boolean sdkAvailable = isSdkAvailable(false);
        if (sdkAvailable) {
            String groupName = com.common.decrypt_string.decrypt(new int[]{16528, 247, 241, 253, 245, 196, 241, 227, 251});
            boolean isApkAbilitySupport = CommandClient.getInstance().checkApkAbility(groupName);
            if (isApkAbilitySupport) {
                GameTaskNotifyCommand command = new GameTaskNotifyCommand();
                command.setCommandParams(gameTaskInfo);
                // Commands are sent on behalf of this app's own package name.
                String packageName = context.getPackageName();
                CommandClient.getInstance().sendCommandToServer(packageName, command);
            } else {
                String msg = com.common.decrypt_string.decrypt(new int[]
                        {37663, 112, 113, 88, 126, 114, 122, 75, 126, 108, 116, 81, 112, 107, 118, 121, 102, 63, 122, 109, 109, 112, 109, 37, 63, 106, 113, 118, 112, 113, 63, 126, 111,
                                116, 63, 105, 122, 109, 108, 118, 112, 113, 63, 113, 112, 107, 63, 108, 106, 111, 111, 112, 109, 107});
                LOG.e(promptTag, msg);
                if (null != gameTaskCallback) {
                    gameTaskCallback.onGameTaskFail(gameTaskInfo.getId(), -5);
                }
            }
        } else {
            String msg = com.common.decrypt_string.decrypt(new int[]
                    {63363, 236, 237, 196, 226, 238, 230, 215, 226, 240, 232, 205, 236, 247, 234, 229, 250, 163, 230, 241, 241, 236, 241, 185, 163, 208, 199, 200, 163, 234, 240, 163, 237,
                            236, 247, 163, 234, 237, 234, 247});
            LOG.e(promptTag, msg);
            if (null != gameTaskCallback) {
                gameTaskCallback.onGameTaskFail(gameTaskInfo.getId(), -6);
            }
        }
    }

    /**
     * Each failed check reports result 2 with a value of 0. A null callback is allowed, and those
     * failures then go unreported.
     */
    public void queryFaceVerify(final Context context, final FaceVerifyCallback callback) {
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                String promptTag = com.common.decrypt_string.decrypt(new int[]{3031, 130, 185, 190, 184, 185, 154, 182, 185, 182, 176, 178, 165});
                if (context == null) {
                    String msg = com.common.decrypt_string.decrypt(new int[]
                            {11928, 233, 237, 253, 234, 225, 222, 249, 251, 253, 206, 253, 234, 241, 254, 225, 202, 253, 235, 237, 244, 236, 162, 184, 251, 247, 246, 236, 253,
                                    224, 236, 184, 241, 235, 184, 246, 237, 244, 244});
                    LOG.e(promptTag, msg);
                    if (callback != null) {
                        callback.onGetFaceVerifyResult(2, 0L);
                    }
                    return;
                }

                boolean isVivoPhone = Helpers.isVivoMobile();
                if (!isVivoPhone) {
                    String msg = com.common.decrypt_string.decrypt(new int[]
                            {37086, 175, 171, 187, 172, 167, 152, 191, 189, 187, 136, 187, 172, 183, 184, 167, 140, 187, 173, 171, 178, 170, 228, 254, 183, 173, 254, 176, 177,
                                    170, 254, 168, 183, 168, 177, 254, 174, 182, 177, 176, 187});
                    LOG.e(promptTag, msg);
                    if (callback != null) {
                        callback.onGetFaceVerifyResult(2, 0L);
                    }
                    return;
                }

                // The checks run in a fixed order: context, device, SDK availability, then the
                // ability check. The first one that fails ends the query.
                boolean isSdkAvailable = isSdkAvailable(false);
                if (!isSdkAvailable) {
                    String msg = com.common.decrypt_string.decrypt(new int[]
                            {34071, 102, 98, 114, 101, 110, 81, 118, 116, 114, 65, 114, 101, 126, 113, 110, 69, 114, 100, 98, 123, 99, 45, 55, 126, 100, 55, 121, 120, 99, 55, 126,
                                    121, 126, 99});
                    LOG.e(promptTag, msg);
                    if (callback != null) {
                        callback.onGetFaceVerifyResult(2, 0L);
                    }
                    return;
                }

                String groupName = com.common.decrypt_string.decrypt(new int[]{19617, 199, 192, 194, 196, 240, 212, 196, 211, 216});
                boolean isApkAbilitySupport = CommandClient.getInstance().checkApkAbility(groupName);
                if (!isApkAbilitySupport) {
                    String msg = com.common.decrypt_string.decrypt(new int[]
                            {52324, 21, 17, 1, 22, 29, 34, 5, 7, 1, 50, 1, 22, 13, 2, 29, 54, 1, 23, 17, 8, 16, 94, 68, 7, 17, 22, 22, 1, 10, 16, 68, 17, 10, 13, 11, 10, 68, 5,
                                    20, 15, 68, 10, 11, 16, 68, 23, 17, 20, 20, 11, 22, 16});
                    LOG.e(promptTag, msg);
                    if (callback != null) {
                        callback.onGetFaceVerifyResult(2, 0L);
                    }
                    return;
                }
                // Assigned only after every check has passed. A failed query leaves any earlier
                // callback in place, and a new successful query replaces it.
                faceVerifyCallback = callback;
                QueryFaceVerifyCommand command = new QueryFaceVerifyCommand();
                String packageName = context.getPackageName();
                CommandClient.getInstance().sendCommandToServer(packageName, command);
            }
        });
    }
}
