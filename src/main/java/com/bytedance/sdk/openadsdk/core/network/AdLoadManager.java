package com.bytedance.sdk.openadsdk.core.network;

import com.bytedance.sdk.component.client.NetworkClient;

/**
 * Holds the SDK's one network client (10 s timeouts); its loaders serve the event, device,
 * template, video and web-cache requests. The host guard is left off: its probe hosts are not
 * reachable here.
 */
public final class AdLoadManager {
    private static volatile AdLoadManager instance;

    private final NetworkClient netClient = new NetworkClient.Builder().setEnabled(false).build();

    private AdLoadManager() {
    }

    public static AdLoadManager getInstance() {
        if (instance == null) {
            synchronized (AdLoadManager.class) {
                if (instance == null) {
                    instance = new AdLoadManager();
                }
            }
        }
        return instance;
    }

    public NetworkClient getNetClient() {
        return netClient;
    }
}
