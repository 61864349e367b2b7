/*
 * Receives the loaded client from ClientLoader and stores it, together with the loader's degrade
 * client, on the shared SdkManager. It records how long loading took, reports the stability
 * record, and then posts initialization to the UI thread through InitRunnable. An
 * InitFinishCallback goes with that runnable and times the init phase. The manager, record and
 * start time are captured at construction so the work can run later. Context, appId and configInfo
 * are held for the runnable, which receives this object.
 */
package com.vivo.unionsdk.client.loader;

import com.vivo.unionsdk.client.loader.ClientLoader.ClientCallback;
import android.content.Context;

import com.common.decrypt_string;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter2;
import com.vivo.unionsdk.dynamic.stability.record.StabilityRecord;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;

/**
 * client加载完成后的回调：记录耗时并在主线程执行初始化。
 */
class ClientReadyCallback implements ClientCallback {
    final SdkManager manager;
    final ClientLoader loader;
    final StabilityRecord record;
    /**
     * This is the wall-clock time taken in SdkManager.init, so clientReadyMillis counts from that
     * call. For example, a start of 1000 and readiness at 1350 gives 350.
     */
    final long startMillis;
    final Context context;
    final String appId;
    final VivoConfigInfo configInfo;

    ClientReadyCallback(SdkManager manager, ClientLoader loader, StabilityRecord record, long startMillis, Context context, String appId, VivoConfigInfo configInfo) {
        this.manager = manager;
        this.loader = loader;
        this.record = record;
        this.startMillis = startMillis;
        this.context = context;
        this.appId = appId;
        this.configInfo = configInfo;
    }

    @Override
    public void onClientReady(ISdkClient sdkClient, int appType) {
        LOG.d(decrypt_string.decrypt(new int[]{36580, 183, 128, 143, 173, 138, 141, 144, 169, 133, 138, 133, 131, 129, 150}), decrypt_string.decrypt(new int[]{6699, 72, 71, 66, 78, 69, 95, 11, 71, 68, 74, 79, 11, 88, 94, 72, 72, 78, 88, 88, 7, 11, 71, 68, 74, 79, 78, 89, 22}) + sdkClient.getClass().getClassLoader());

        //设置client和降级client
        manager.client = sdkClient;
        // SdkManager.initWithCallback later hands this field to its call queue, so it stays null
        // until this callback has run.
        manager.sdkClient = loader.getDegradeClient();
        record.clientReadyMillis = System.currentTimeMillis() - startMillis;

        // Taken before reporting and posting, so initMillis also covers the report call and the
        // wait for the UI thread.
        final long initStartMills = System.currentTimeMillis(); //初始化开始时间

        //1.稳定性数据打点
        StabilityReporter2.report(context, appType, record);

        //2.初始化完成回调
        final InitFinishCallback initCallback = new InitFinishCallback(this, initStartMills);

        //3.主线程执行初始化
        ThreadUtils.runOnUiThread(new InitRunnable(this, initCallback));
    }

}
