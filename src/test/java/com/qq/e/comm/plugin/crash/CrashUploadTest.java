package com.qq.e.comm.plugin.crash;

import com.qq.ads.comm.plugin.util.NetworkUtils;
import com.qq.e.comm.plugin.device.AdDescriptor;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.e.comm.plugin.startup.StartupTaskManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;

/**
 * Crash upload: the start-up task that SDK init runs hands the reports an earlier run stored to the
 * crash uploader, which connects to the configured crash address to post each one. (The post's
 * body is written in the SDK's charset, whose name is a hidden string: under the stand-in the body
 * can't be written, so the report stays for a later run.)
 */
@RunWith(RobolectricTestRunner.class)
public class CrashUploadTest {

    private ServerSocket server;
    private Field networkType;

    @After
    public void stopServer() throws Exception {
        server.close();
        SdkConfig.setReportUrl(null);
        networkType.set(null, AdDescriptor.UNKNOWN);
    }

    @Test
    public void aStoredReportGoesToTheConfiguredAddress() throws Exception {
        PluginManager.getInstance().initIfNeeded(RuntimeEnvironment.getApplication(), new JSONObject());
        server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        server.setSoTimeout(5000);
        SdkConfig.setReportUrl("http://127.0.0.1:" + server.getLocalPort() + "/crash");
        // Reports go up only on Wi-Fi or 4G. The SDK learns the network type through a system service
        // whose name is a hidden string, so the type its network callback would set is set here.
        networkType = NetworkUtils.class.getDeclaredField("currentNetworkType");
        networkType.setAccessible(true);
        networkType.set(null, AdDescriptor.WIFI);
        File stored = new File(SdkConfig.getCrashDir(), System.currentTimeMillis() + "-report");
        try (FileOutputStream out = new FileOutputStream(stored)) {
            out.write(new byte[]{1, 2, 3, 4});
        }

        StartupTaskManager.getInstance().run(RuntimeEnvironment.getApplication());

        // The uploader connected to the configured address (accept throws when nothing came).
        server.accept().close();
    }
}
