package com.vivo.unionsdk.dynamic.client.internal;

import android.content.Context;
import android.util.SparseArray;

import com.vivo.unionsdk.client.LocalSdkApi;
import com.vivo.unionsdk.client.ProxySdkApi;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.open.shared.IClientPolicy;
import com.vivo.unionsdk.open.shared.ISdkClient;

/**
 * The bundled client policy: the full client talks to the service app (ProxySdkApi); the degrade
 * client falls back to the web pages and servers (LocalSdkApi).
 */
public class ClientPolicyImpl implements IClientPolicy {

    @Override
    public ISdkClient createClient(Context context, String mode, SparseArray<ActivityInfo> activityInfos, int pid) {
        ISdkClient client = new ProxySdkApi();
        ClientInfo.getInstance().setReady(true);
        return client;
    }

    @Override
    public ISdkClient createDegradeClient(Context context) {
        return new LocalSdkApi();
    }
}
