/*
 * A process-wide singleton that fronts the dynamically loaded SDK client. Callers get a dynamic
 * proxy of ISdkClient whose calls are never forwarded here. Each call passes a repeat-call guard,
 * may trigger side effects, is recorded in callRecorder, and returns null. init returns early once
 * appContext is set; otherwise it prepares caches, monitoring, lifecycle tracking, config and the
 * global HTTPS hostname check, then asks ClientLoader for the real client. ClientReadyCallback
 * later fills client and sdkClient, and initWithCallback hands sdkClient, configMap and the
 * recorded calls to SdkInitQueue.
 */
package com.vivo.unionsdk.client.loader;

import com.vivo.unionsdk.client.loader.ClientLoader.ClientCallback;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.common.decrypt_string;
import com.vivo.unionsdk.account.ShortcutManager2;
import com.vivo.unionsdk.activity.tracker.ActivityTracker;
import com.vivo.unionsdk.cache.ConfigCache;
import com.vivo.unionsdk.sdkinit.ReflectiveCall;
import com.vivo.unionsdk.sdkinit.SdkInitQueue;
import com.vivo.unionsdk.component.SdkStartupChecker;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.dynamic.stability.record.StabilityRecord;
import com.vivo.unionsdk.open.MiitIds;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.ssl.CertificateHostnameVerifier;
import com.vivo.unionsdk.utils.DoubleCallInterceptor;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * 对外接口管理类：
 * 管理动态加载SDK，对外提供动态化sdk的反射接口。
 */
public class SdkManager {

    /**
     * Names the proxy guards against repeated calls. The static block copies all of them into
     * trackedMethods before adding three more.
     */
    private static final Set<String> blockedMethods = new HashSet<>();
    private static final Set<String> trackedMethods = new HashSet<>();

    static {
        blockedMethods.add(decrypt_string.decrypt(new int[]{57496, 232, 249, 225, 206, 170}));
        blockedMethods.add(decrypt_string.decrypt(new int[]{25501, 237, 252, 228, 203, 175, 211, 242, 234}));
        blockedMethods.add(decrypt_string.decrypt(new int[]{48232, 4, 7, 15, 1, 6}));
        blockedMethods.add(decrypt_string.decrypt(new int[]{12005, 129, 138, 166, 132, 137, 137}));

        trackedMethods.addAll(blockedMethods);
        // Any call to a method named in trackedMethods prefetches device ids before being queued.
        trackedMethods.add(decrypt_string.decrypt(new int[]{20192, 146, 133, 131, 136, 129, 146, 135, 133}));
        trackedMethods.add(decrypt_string.decrypt(new int[]{40221, 109, 124, 100, 78, 116, 122, 115}));
        trackedMethods.add(decrypt_string.decrypt(new int[]{58073, 169, 184, 160, 142, 176, 173, 177, 177, 182, 181, 189}));
    }

    /**
     * Set by ClientReadyCallback once loading finishes. Until then the proxy only logs a warning,
     * and getClientClassLoader falls back to this class's loader.
     */
    ISdkClient client; //sdk包里对应的Client
    ISdkClient sdkClient; //降级的client
    SdkInitCallback initCallback; //sdk初始化流程回调接口
    private ISdkClient proxyClient; //代理控制接口调用
    private Context appContext;
    /**
     * Starts at 1 and is replaced from configInfo during init. The proxy reads it when it turns
     * shortcut login on.
     */
    private int appType = 1;
    private final HostnameVerifier defaultVerifier = new CertificateHostnameVerifier(false);
    final Map<String, String> configMap = new HashMap<>();//共用的配置集合
    /**
     * Every proxy call that is not intercepted is enqueued here, whether or not client is ready.
     */
    final SdkInitQueue callRecorder = new SdkInitQueue(); //请求缓存队列
    /**
     * takeActivityInfos sets this to null. After that, init skips lifecycle registration and
     * takeActivityInfos returns an empty array.
     */
    private ActivityTracker activityInfos = new ActivityTracker();//管理activity上的标识信息

    /**
     * 创建代理接口
     */
    private ISdkClient createProxyClient() {
        InvocationHandler handler = new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                String tag = decrypt_string.decrypt(new int[]{59739, 8, 63, 48, 18, 53, 50, 47, 22, 58, 53, 58, 60, 62, 41});
                //1.敏感接口的双次调用问题
                if (blockedMethods.contains(method.getName())) {
                    if (DoubleCallInterceptor.intercept(method.toGenericString())) {
                        LOG.e(tag, decrypt_string.decrypt(new int[]{791, 76, 84, 123, 126, 114, 121, 99, 74, 94, 112, 121, 120, 101, 114, 115, 54, 55, 126, 121, 97, 120, 124, 114, 55, 100, 115, 124, 55, 118, 103, 126, 55, 122, 120, 101, 114, 55, 99, 127, 118, 121, 55, 120, 121, 116, 114, 55, 126, 121, 55, 38, 68, 55, 45, 55}) + method.toGenericString());
                        return null;
                    }
                }
                LOG.d(tag, decrypt_string.decrypt(new int[]{63828, 15, 23, 56, 61, 49, 58, 32, 9, 49, 58, 37, 33, 49, 33, 49, 116, 39, 48, 63, 116, 53, 36, 61, 116, 110, 116}) + method.toGenericString() + decrypt_string.decrypt(new int[]{9082, 86, 90, 19, 9, 90, 30, 3, 20, 27, 23, 19, 25, 90, 71, 90}) + Helpers.isDynamicEnv());

                //2.指定方法调用时开启快捷登录
                String methodName = method.getName();
                // Matches by name only, so every overload of that method turns shortcut login on,
                // using the appType stored by init.
                if (TextUtils.equals(decrypt_string.decrypt(new int[]{29317, 234, 235, 213, 247, 236, 243, 228, 230, 252, 196, 226, 247, 224, 224, 225}), methodName)) {
                    ShortcutManager2.getInstance().setEnabledAndChannel(true, appType);
                }

                //3.预取设备标识
                if (trackedMethods.contains(method.getName())) {
                    // Prefetch failures are logged and swallowed so that the call is still queued.
                    try {
                        MiitIds.getDeviceAvalidIds(appContext);
                    } catch (Throwable e) {
                        LOG.e(tag, decrypt_string.decrypt(new int[]{38479, 40, 42, 59, 11, 42, 57, 38, 44, 42, 14, 57, 46, 35, 38, 43, 6, 43, 60}), e);
                    }
                }

                //4.放入请求队列
                ReflectiveCall call = new ReflectiveCall(method, args);
                callRecorder.enqueue(call);

                //5.client未就绪时告警
                if (client == null) {//when sdk not ready
                    LOG.w(tag, decrypt_string.decrypt(new int[]{23909, 62, 38, 9, 12, 0, 11, 17, 56, 33, 0, 9, 4, 28, 69, 12, 11, 19, 10, 14, 0, 69, 22, 1, 14, 69, 4, 21, 12, 69, 7, 0, 6, 4, 16, 22, 0, 69, 22, 1, 14, 69, 12, 22, 69, 7, 0, 12, 11, 2, 69, 12, 11, 12, 17, 69, 95, 69}) + method.toGenericString());
                }
                // Every path through the handler returns null to the caller.
                return null;
            }
        };
        // Defined in SdkManager's own class loader, so the proxy type comes from the host side,
        // not from the plugin loader.
        return (ISdkClient) Proxy.newProxyInstance(SdkManager.class.getClassLoader(), new Class<?>[]{ISdkClient.class}, handler);
    }

    /**
     * Holder idiom: the instance is built on the first getInstance call, and class initialization
     * makes that construction happen once.
     */
    private static class InstanceHolder {
        private static final SdkManager instance = new SdkManager();
    }

    private SdkManager() {
    }

    public static SdkManager getInstance() {
        return InstanceHolder.instance;
    }

    public ISdkClient getProxyClient() {
        // Created on first use. init also calls this, so the proxy exists before the client is
        // requested.
        if (proxyClient == null) {
            proxyClient = createProxyClient();
        }
        return proxyClient;
    }

    /**
     * 返回client所在的ClassLoader，client未就绪时返回SdkManager的ClassLoader
     */
    public ClassLoader getClientClassLoader() {
        if (client == null) {
            return SdkManager.class.getClassLoader();
        }
        return client.getClass().getClassLoader();
    }

    public void init(Context context, String packageName, VivoConfigInfo configInfo) {

        //0.已初始化则直接返回
        if (appContext != null) {
            return;
        }

        //1.接口校验
        SdkStartupChecker.verifyInterfaces();

        //2.初始化配置缓存
        ConfigCache.getInstance().init(context);

        StabilityRecord record = new StabilityRecord(); //记录耗时信息
        // Passed to ClientReadyCallback as the start point for clientReadyMillis.
        long rTime = System.currentTimeMillis(); //总计耗时
        appContext = context.getApplicationContext(); //初始化appContext

        //3.稳定性接入监控接口
        StabilityReporter.getInstance().init(context);

        //4.注册Activity生命周期,监控页面状态
        if (activityInfos != null) {
            activityInfos.registerLifecycle(context);
        }

        //5.配置信息写入共用配置集合
        configInfo.appendToMap(configMap);
        // Stored before the proxy is built, so shortcut login enabled from the proxy uses the
        // configured type.
        appType = configInfo.getAppType();//赋值配置的环境

        //6.按隐私配置设置快捷登录
        ShortcutManager2.getInstance().setEnabledAndChannel(configInfo.isPassPrivacy(), configInfo.getAppType());

        //7.代理client初始化
        getProxyClient();

        //8.设置HostnameVerifier
        applyHostnameVerifier(context);

        //9.调用ClientLoader加载client
        final ClientLoader loader = new ClientLoader();
        ClientCallback callback = new ClientReadyCallback(this, loader, record, rTime, context, packageName, configInfo);
        loader.requestClient(context, callback, configInfo.getAppType());

        // Measures only until requestClient returns, while clientReadyMillis is measured in the
        // callback from the same rTime.
        record.totalMillis = System.currentTimeMillis() - rTime;
    }

    public void setInitCallback(SdkInitCallback initCallback) {
        this.initCallback = initCallback;
    }

    public void putConfig(String key, String value) {
        configMap.put(key, value);
    }

    public void initWithCallback(Context context, String packageName, VivoConfigInfo configInfo) {
        // Has no once-only guard: configInfo is merged into configMap again on each call.
        // sdkClient is null if ClientReadyCallback has not run yet.
        configInfo.appendToMap(configMap);
        callRecorder.init(sdkClient, context, packageName, configMap, new SdkInitCallback() {
            @Override
            public void onInitFinished() {
                LOG.i(decrypt_string.decrypt(new int[]{31854, 61, 10, 5, 39, 0, 7, 26, 35, 15, 0, 15, 9, 11, 28}), decrypt_string.decrypt(new int[]{35464, 236, 231, 204, 237, 239, 250, 233, 236, 237, 164, 168, 236, 237, 239, 250, 233, 236, 237, 168, 235, 228, 225, 237, 230, 252, 168, 225, 230, 225, 252, 168, 231, 227, 169}));
            }
        }, configInfo.getInitCallback());
    }

    public void reportSdkInfo(Context context, String packageName, String sdkVersionName) {
        HashMap<String, String> extrasMap = new HashMap<>();

        extrasMap.put(decrypt_string.decrypt(new int[]{35612, 119, 121, 101}), decrypt_string.decrypt(new int[]{20896, 147, 152, 144}));
        extrasMap.put(decrypt_string.decrypt(new int[]{42618, 25, 21, 30, 31}), packageName);
        extrasMap.put(decrypt_string.decrypt(new int[]{60046, 252, 235, 239, 253, 225, 224}), sdkVersionName);

        String channelId = decrypt_string.decrypt(new int[]{23680, 176});
        // channelId keeps its first value only when packageName equals it exactly; any other name,
        // including null, gets the second value.
        if (!TextUtils.equals(channelId, packageName)) {
            channelId = decrypt_string.decrypt(new int[]{20911, 158});
        }
        extrasMap.put(decrypt_string.decrypt(new int[]{11715, 170, 176, 176, 182, 160}), channelId);
        PayReporter.fillBaseParams(extrasMap, context);
    }

    /**
     * A one-time hand-over: it unregisters lifecycle tracking, returns what was collected, and
     * drops the tracker so that later calls get an empty array.
     */
    public SparseArray<ActivityInfo> takeActivityInfos(Context applicationContext) {
        if (activityInfos == null) {
            return new SparseArray<>();
        }
        activityInfos.unregisterLifecycle(applicationContext);
        SparseArray<ActivityInfo> infos = activityInfos.getActivityInfos();
        activityInfos = null;
        return infos;
    }

    /**
     * 全局设置https的HostnameVerifier
     */
    private void applyHostnameVerifier(Context context) {
        String listDefault = decrypt_string.decrypt(new int[]{20263});
        String switchDefault = decrypt_string.decrypt(new int[]{16335, 169, 174, 163, 188, 170});
        try {
            String switchValue = ConfigCache.getInstance().getConfig(decrypt_string.decrypt(new int[]{22286, 102, 97, 125, 122, 76, 98, 97, 109, 101, 93, 121, 103, 122, 109, 102}), switchDefault);
            // Returns while the switch config still equals its default, so the verifier is
            // installed only when the cached value differs.
            if (TextUtils.equals(switchValue, switchDefault)) {
                return;
            }
            String packageList = ConfigCache.getInstance().getConfig(decrypt_string.decrypt(new int[]{9367, 255, 248, 228, 227, 213, 251, 248, 244, 252, 199, 246, 244, 252, 246, 240, 242, 228}), listDefault);
            // A substring check on the list string, so a package name that appears inside a longer
            // listed entry also matches.
            if (!packageList.contains(context.getPackageName())) {//白名单外
                return;
            }
            // Read once and captured by the verifier, so later config changes have no effect on
            // it.
            String rejectedHosts = ConfigCache.getInstance().getConfig(decrypt_string.decrypt(new int[]{52131, 203, 204, 208, 215, 225, 207, 194, 192, 200, 239, 202, 208, 215}), listDefault);
            // Replaces the process-wide default for every HttpsURLConnection that uses the default
            // verifier afterwards, not just the SDK's own connections.
            HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    // Also a substring test: any hostname contained in the list string is rejected
                    // before the certificate check runs.
                    if (!TextUtils.isEmpty(rejectedHosts) && rejectedHosts.contains(hostname)) {
                        LOG.e(decrypt_string.decrypt(new int[]{14271, 236, 219, 212, 246, 209, 214, 203, 242, 222, 209, 222, 216, 218, 205}), decrypt_string.decrypt(new int[]{63829, 35, 48, 39, 60, 51, 44, 121, 117, 60, 38, 117, 60, 59, 117, 33, 61, 48, 117, 55, 57, 52, 54, 62, 57, 60, 38, 33}));
                        return false;
                    }
                    try {
                        // Hosts not in the list are checked by defaultVerifier, and an exception
                        // from it counts as a failed check.
                        return defaultVerifier.verify(hostname, session);
                    } catch (Exception e) {
                        //校验异常时视为校验失败
                    }
                    return false;
                }
            });
        } catch (Exception e) {
            // A failure while reading config or installing the verifier is logged. Because
            // installation is the last step, the previous default verifier stays in place.
            LOG.e(decrypt_string.decrypt(new int[]{38963, 96, 87, 88, 122, 93, 90, 71, 126, 82, 93, 82, 84, 86, 65}), decrypt_string.decrypt(new int[]{13345, 114, 86, 72, 85, 66, 73, 113, 78, 77, 72, 66, 88, 108, 64, 79, 64, 70, 68, 83}), e);
        }
    }

}
