/*
 * Receives two package-related broadcast actions, passes the first to a PackageListener, and hands
 * both to background reporting. One instance is created when the class loads. The config flag
 * enabled decides whether startIfEnabled registers, whether the second action is listened for, and
 * whether reporting runs. The feature switch monitorEnabled makes registration follow the
 * foreground state through ActivityTracker callbacks. registered is an AtomicBoolean, so
 * registration and unregistration each happen once per transition.
 */
package com.qq.ads.comm.plugin.apkmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.ActivityTracker;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.ThreadPools;
import com.qq.e.comm.plugin.apkmanager.helper.ApkReporter;
import com.qq.e.comm.plugin.config3.AnalyticsReporter;
import com.qq.e.comm.plugin.config5.FeatureSwitch;
import com.qq.e.comm.plugin.loader.PluginManager;

import java.util.concurrent.atomic.AtomicBoolean;

public class NetworkChangeReceiver extends BroadcastReceiver implements ActivityTracker.Listener
{
    /**
     * Created eagerly, so the constructor reads PluginManager config as soon as this class is
     * initialized.
     */
    private static final NetworkChangeReceiver INSTANCE = new NetworkChangeReceiver();

    private final AtomicBoolean registered = new AtomicBoolean(false);

    private final boolean enabled;
    boolean monitorEnabled;
    
    private PackageListener listener;

    // 收到广播时的回调
    interface PackageListener
    {
        void onPackageChanged(String packageName);
    }

    private NetworkChangeReceiver()
    {
        // Enabled only when the config value is exactly 1; a missing value defaults to 0, which
        // means off.
        enabled = PluginManager.getInstance().getStatistics().getInt(decrypt_string.decrypt(new int[]{48334 ,188 ,175 ,167 ,189 ,188 }), 0) == 1;
        monitorEnabled = FeatureSwitch.isEnabled(decrypt_string.decrypt(new int[]{5308 ,212 ,213 ,217 ,213 ,222 }));
        // The foreground callbacks are added only when monitoring is on; otherwise registration
        // does not depend on the foreground state.
        if (monitorEnabled){
            // 监听前后台切换
            ActivityTracker.getInstance().addCallback(this);
        }
    }

    public static NetworkChangeReceiver getInstance()
    {
        return INSTANCE;
    }

    public void setListener(PackageListener listener)
    {
        this.listener = listener;
    }

    // 进入前台时注册接收器
    @Override
    public boolean onForeground() {
        registerReceiver2();
        return false;
    }

    // 退到后台时注销接收器
    @Override
    public boolean onBackground() {
        unregisterReceiver2();
        return false;
    }

    // 开关打开时注册接收器
    public void startIfEnabled()
    {
        // With the config flag off, this call registers nothing, although onForeground can still
        // register when monitoring is on.
        if (!enabled){
            return;
        }
        registerReceiver2();
    }

    // 开启前后台监听时，只在前台注册接收器
    void registerReceiver2()
    {
        // With monitoring on, registration is refused while the app is in the background, and
        // onForeground registers later. With monitoring off, each call may register.
        if (monitorEnabled && !ActivityTracker.getInstance().isForeground()){
            return;
        }
        // The compare-and-set makes repeated calls do nothing until unregisterReceiver2 clears the
        // flag.
        if (registered.compareAndSet(false, true)) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(decrypt_string.decrypt(new int[]{38943 ,126 ,113 ,123 ,109 ,112 ,118 ,123 ,49 ,118 ,113 ,107 ,122 ,113 ,107 ,49 ,126 ,124 ,107 ,118 ,112 ,113 ,49 ,79 ,94 ,92 ,84 ,94 ,88 ,90 ,64 ,94 ,91 ,91 ,90 ,91 }));
            // Through onForeground this can run with enabled false, and then only the first action
            // is listened for.
            if (enabled) {
                filter.addAction(decrypt_string.decrypt(new int[]{14593 ,96 ,111 ,101 ,115 ,110 ,104 ,101 ,47 ,104 ,111 ,117 ,100 ,111 ,117 ,47 ,96 ,98 ,117 ,104 ,110 ,111 ,47 ,81 ,64 ,66 ,74 ,64 ,70 ,68 ,94 ,83 ,68 ,76 ,78 ,87 ,68 ,69 }));
            }
            // The data scheme filter is needed because these broadcasts carry a data URI; without
            // it they would not match.
            filter.addDataScheme(decrypt_string.decrypt(new int[]{23079 ,87 ,70 ,68 ,76 ,70 ,64 ,66 }));
            // A registration failure is swallowed and registered stays true, so later calls will
            // not retry until unregisterReceiver2 resets the flag.
            try
            {
                // 获取全局应用的上下文环境
                Context appContext = PluginManager.getInstance().getAppContext();
                // 注册广播接收器
                appContext.registerReceiver(this, filter);
            }
            catch (Throwable e)
            {
                // do nothing
            }
        }
    }

    void unregisterReceiver2()
    {
        // Unregisters only when the flag shows a registration, so a second background event does
        // nothing.
        if (registered.compareAndSet(true, false)) {
            try
            {
                Context appContext = PluginManager.getInstance().getAppContext();
                appContext.unregisterReceiver(this);
            }
            catch (Throwable ignored)
            {
                // do nothing
            }
        }
    }

    @Override
    public void onReceive(Context context2, Intent intent)
    {
        String packageName = intent.getDataString();
        if (packageName != null && packageName.startsWith(decrypt_string.decrypt(new int[]{7044 ,244 ,229 ,231 ,239 ,229 ,227 ,225 ,190 }))) {
            // Drops the first 8 characters once the prefix check passes; a data string without
            // that prefix is passed on whole.
            packageName = packageName.substring(8);
        }
        String action = intent.getAction();
        Logger2.logFormat(decrypt_string.decrypt(new int[]{11315 ,84 ,87 ,71 ,108 ,71 ,82 ,84 ,108 ,87 ,92 ,68 ,93 ,95 ,92 ,82 ,87 ,108 ,82 ,67 ,88 }), decrypt_string.decrypt(new int[]{64057 ,108860 ,110132 ,3 ,25 ,28 ,74 ,21 ,25 ,88 ,90 ,77 ,80 ,86 ,87 ,25 ,28 ,74 }), packageName, action);
        // The first action goes to the listener and is reported with isInstall false; the second
        // action is reported with isInstall true only.
        if (decrypt_string.decrypt(new int[]{36157 ,92 ,83 ,89 ,79 ,82 ,84 ,89 ,19 ,84 ,83 ,73 ,88 ,83 ,73 ,19 ,92 ,94 ,73 ,84 ,82 ,83 ,19 ,109 ,124 ,126 ,118 ,124 ,122 ,120 ,98 ,124 ,121 ,121 ,120 ,121 }).equals(action))
        {
            // A local copy is taken so that the listener checked for null is the same one that is
            // called.
            PackageListener listener = this.listener;
            if (listener != null) {
                listener.onPackageChanged(packageName);
            }
            notifyTaskChanged(packageName, false);
        }
        else if (decrypt_string.decrypt(new int[]{25176 ,57 ,54 ,60 ,42 ,55 ,49 ,60 ,118 ,49 ,54 ,44 ,61 ,54 ,44 ,118 ,57 ,59 ,44 ,49 ,55 ,54 ,118 ,8 ,25 ,27 ,19 ,25 ,31 ,29 ,7 ,10 ,29 ,21 ,23 ,14 ,29 ,28 }).equals(action))
        {
            notifyTaskChanged(packageName, true);
        }
    }

    private void notifyTaskChanged(final String packageName, final boolean isInstall)
    {
        // With the config flag off no reporting runs, although the listener has already been
        // notified.
        if (!enabled)
        {
            return;
        }
        ThreadPools.backgroundExecutor.submit(new Runnable()
        {
            @Override
            public void run()
            {
                // Runs on the background executor, so reporting never blocks onReceive.
                AnalyticsReporter.getInstance().setReportEnabled(packageName, isInstall);
                if (isInstall)
                {
                    // The task report with code 1100937 is sent only when ApkManager has a task
                    // for this package.
                    ApkDownloadTask task = ApkManager.getInstance().findTask(packageName);
                    if (task != null) {
                        ApkReporter.reportTaskStatus(1100937, task);
                    }
                }
            }
        });
    }
}
