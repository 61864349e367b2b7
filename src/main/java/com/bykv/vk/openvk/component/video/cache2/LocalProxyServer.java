/*
 * Runs a local socket server that serves cached video to players through rewritten URLs. start()
 * launches acceptLoop on its own thread, which binds a free port and installs
 * ProxyOverrideSelector so traffic to that host and port skips any configured proxy. It then
 * proves the socket answers with a ProbeTask round trip and moves state from 0 to 1. From then on
 * it hands each accepted socket to a SocketDownloadTask on the shared executor. Tasks report in
 * and out through connectionListener, which keeps the per-source-type sets that hasConnection
 * reads and closeAllConnections empties, while buildProxyUrl only points at the proxy while state
 * is 1.
 */
package com.bykv.vk.openvk.component.video.cache2;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.SparseArray;

import com.bykv.vk.openvk.component.video.cache.cache2.DownloadConfig2;
import com.bykv.vk.openvk.component.video.cache.file.DirectoryCache;
import com.bykv.vk.openvk.component.video.cache.file.FileLruCache;
import com.bykv.vk.openvk.component.video.cache3.CacheStore;
import com.bykv.vk.openvk.component.video.net.NetUtils;
import com.bytedance.sdk.component.codec.hex.HexDigest;
import com.bytedance.sdk.component.thread.NamedRunnable;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.component.thread.PriorityFutureTask;
import com.bytedance.sdk.component.thread.pool.PoolThread;
import com.bytedance.sdk.component.utils.LogUtils;
import com.common.decrypt_string;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class LocalProxyServer {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile LocalProxyServer instance;
    // 0 = not started, 1 = running, 2 = shut down
    private final AtomicInteger state = new AtomicInteger(0);
    /**
     * Written by acceptLoop before state can become 1, which buildProxyUrl requires, so the URLs
     * it builds carry the bound port.
     */
    private volatile int port;
    /**
     * Read once per accepted socket; while it is null, accepted sockets are closed unserved and
     * buildProxyUrl falls back to the first head URL.
     */
    private volatile CacheStore cache;
    private volatile ServerSocket serverSocket;
    /**
     * Keyed by source type; the constructor creates sets only for 0 and 1, so tasks of any other
     * type are never tracked. Every read and write synchronizes on this object.
     */
    private final SparseArray<Set<SocketDownloadTask>> connections = new SparseArray<>(2);
    /**
     * Called by each SocketDownloadTask when it starts and ends; it only adds to or removes from a
     * set that already exists and never creates one.
     */
    private final SocketDownloadTask.Listener connectionListener = new SocketDownloadTask.Listener() {
        @Override
        public void onDownloadStart(SocketDownloadTask task) {
            synchronized (connections) {
                Set<SocketDownloadTask> s = connections.get(task.getSourceType());
                if (s != null) {
                    s.add(task);
                }
            }
        }

        @Override
        public void onDownloadEnd(SocketDownloadTask task) {
            if (DownloadConfig2.logEnabled) {
                Log.d(decrypt_string.decrypt(new int[]{57334, 166, 132, 153, 142, 143, 165, 147, 132, 128, 147, 132}), decrypt_string.decrypt(new int[]{64226, 131, 132, 150, 135, 144, 167, 154, 135, 129, 151, 150, 135, 206, 194, 178, 144, 141, 154, 155, 182, 131, 145, 137, 216, 194}) + task);
            }
            int sourceType = task.getSourceType();
            synchronized (connections) {
                Set<SocketDownloadTask> s = connections.get(sourceType);
                if (s != null) {
                    s.remove(task);
                }
            }
        }
    };
    /**
     * Guards start() so the accept thread is spawned at most once; it is never reset, so after
     * shutdown start() does not bring the server back.
     */
    private final AtomicBoolean started = new AtomicBoolean();

    private LocalProxyServer() {
        connections.put(0, new HashSet<>());
        connections.put(1, new HashSet<>());
    }

    /**
     * True when a task of this source type sits between onDownloadStart and onDownloadEnd with a
     * videoUrl equal to url. A null url or an untracked source type gives false. Example:
     * sourceType 1 with one running task for url U returns true until that task's onDownloadEnd
     * removes it.
     */
    boolean hasConnection(int sourceType, String url) {
        if (url == null) {
            return false;
        }
        synchronized (connections) {
            Set<SocketDownloadTask> s = connections.get(sourceType);
            if (s == null) {
                return false;
            }
            for (SocketDownloadTask task : s) {
                if (task != null && url.equals(task.videoUrl)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The unsynchronized read skips the lock once the instance exists; the second check inside the
     * lock stops two racing threads from both constructing one.
     */
    public static LocalProxyServer getInstance() {
        if (instance == null) {
            synchronized (LocalProxyServer.class) {
                if (instance == null) {
                    instance = new LocalProxyServer();
                }
            }
        }
        return instance;
    }

    private volatile DirectoryCache connector;
    private volatile RequestPaths fallbackConfig;

    public RequestPaths getFallbackConfig() {
        return fallbackConfig;
    }

    private volatile RequestPaths config;

    public RequestPaths getConfig() {
        return config;
    }

    public void setCache(CacheStore cache) {
        this.cache = cache;
    }

    private volatile FileLruCache settings;

    public void setSettings(FileLruCache settings) {
        this.settings = settings;
    }

    public void setConnector(DirectoryCache connector) {
        this.connector = connector;
    }

    /**
     * Returns null only when headUrls is null or empty. Every other failed precondition falls back
     * to headUrls[0] unchanged. isInfiniteFlow picks whether connector or settings must be set,
     * and adds an extra segment holding the literal 1. disableEncrypt passes uri through as-is
     * instead of HexDigest.hashString(uri).
     */
    public String buildProxyUrl(boolean isInfiniteFlow, boolean disableEncrypt, String uri, String... headUrls) {
        String sr = decrypt_string.decrypt(new int[]{16905, 124, 123, 101});
        if (headUrls == null || headUrls.length == 0) {
            log(sr, decrypt_string.decrypt(new int[]{11815, 82, 85, 75, 7, 78, 84, 7, 66, 74, 87, 83, 94}));
            return null;
        }
        if (TextUtils.isEmpty(uri)) {
            log(decrypt_string.decrypt(new int[]{42911, 244, 250, 230}), decrypt_string.decrypt(new int[]{61715, 120, 118, 106, 51, 122, 96, 51, 118, 126, 99, 103, 106}));
            return headUrls[0];
        }
        if (cache == null) {
            log(decrypt_string.decrypt(new int[]{35983, 235, 237}), decrypt_string.decrypt(new int[]{1367, 1, 62, 51, 50, 56, 7, 37, 56, 47, 46, 19, 21, 119, 62, 36, 119, 57, 34, 59, 59}));
            return headUrls[0];
        }
        if ((isInfiniteFlow ? connector : settings) == null) {
            log(decrypt_string.decrypt(new int[]{37317, 166, 164, 166, 173, 160}), decrypt_string.decrypt(new int[]{5488, 51, 17, 19, 24, 21, 80, 25, 3, 80, 30, 5, 28, 28}));
            return headUrls[0];
        }
        // Only the running state yields a proxy URL. Before acceptLoop finishes verifying (0) or
        // after shutdown (2), callers get headUrls[0] and fetch from the network directly.
        int st = state.get();
        if (st != 1) {
            String msg = decrypt_string.decrypt(new int[]{41463, 167, 133, 152, 143, 142, 164, 146, 133, 129, 146, 133, 215, 158, 132, 215, 153, 152, 131, 215, 133, 130, 153, 153, 158, 153, 144, 219, 215}) + st;
            log(decrypt_string.decrypt(new int[]{33447, 212, 211, 198, 211, 194}), msg);
            return headUrls[0];
        }
        // A null filtered list falls back to headUrls[0] unchanged rather than building a proxy
        // URL with no CDN entries.
        List<String> cdns = NetUtils.filterHttpUrls(headUrls);
        if (cdns == null) {
            log(sr, decrypt_string.decrypt(new int[]{9115, 238, 233, 247, 187, 245, 244, 239, 187, 232, 239, 250, 233, 239, 187, 236, 242, 239, 243, 187, 243, 239, 239, 235, 180, 243, 239, 239, 235, 232}));
            return headUrls[0];
        }
        // The second argument is the cache key: the hash of uri, or uri itself when disableEncrypt
        // is set, so repeated calls with the same uri map to the same cached entry.
        String playlist = ProxyRequest.buildUrl(uri, disableEncrypt ? uri : HexDigest.hashString(uri), cdns);
        if (playlist == null) {
            log(sr, decrypt_string.decrypt(new int[]{1056, 67, 79, 77, 66, 73, 78, 69, 0, 80, 82, 79, 88, 89, 0, 85, 82, 76, 0, 69, 82, 82, 79, 82}));
            return headUrls[0];
        }
        String sindex = decrypt_string.decrypt(new int[]{46144, 122});
        // Built from a fixed prefix, getHost() and the port bound in acceptLoop, so the URL
        // targets this process's own server socket.
        String baseUrl = decrypt_string.decrypt(new int[]{34370, 42, 54, 54, 50, 49, 120, 109, 109}) + getHost() + sindex + port;
        if (isInfiniteFlow) {
            // Both branches apply the same replaceFirst to the assembled string; only this branch
            // inserts the extra segment with the literal 1 ahead of the playlist.
            return (baseUrl + decrypt_string.decrypt(new int[]{35985, 174, 247, 172}) + 1 + decrypt_string.decrypt(new int[]{46158, 104}) + playlist).replaceFirst(decrypt_string.decrypt(new int[]{20423, 180}), decrypt_string.decrypt(new int[]{59744}));
        }
        return (baseUrl + decrypt_string.decrypt(new int[]{57677, 114}) + playlist).replaceFirst(decrypt_string.decrypt(new int[]{20423, 180}), decrypt_string.decrypt(new int[]{59744}));
    }

    /**
     * Only the first caller spawns the server thread; later calls, including calls after shutdown,
     * do nothing.
     */
    public void start() {
        if (started.compareAndSet(false, true)) {
            // The thread runs acceptLoop, which does the binding, verification and accepting.
            // start() does not wait for it, so buildProxyUrl keeps falling back until state
            // reaches 1.
            Thread server = new PoolThread(acceptLoop, decrypt_string.decrypt(new int[]{25414, 52, 105, 22, 52, 41, 62, 63, 21, 35, 52, 48, 35, 52}));
            server.setName(decrypt_string.decrypt(new int[]{19270, 37, 53, 44, 25, 54, 52, 41, 62, 63, 25, 53, 35, 52, 48, 35, 52}));
            server.start();
        }
    }

    /**
     * Each transition to 2 can succeed only once, so the socket is closed and tasks are cancelled
     * a single time, and a call while already 2 does nothing. Going from 0 to 2 also makes
     * acceptLoop's later compareAndSet(0, 1) fail, so the accept loop never starts.
     */
    private void shutdown() {
        if (state.compareAndSet(1, 2) || state.compareAndSet(0, 2)) {
            NetUtils.closeServerSocket(serverSocket);
            closeAllConnections();
        }
    }

    /**
     * Tasks are copied and the sets cleared under the lock. task.cancel() runs outside it, so no
     * task code runs while connections is held.
     */
    private void closeAllConnections() {
        ArrayList<SocketDownloadTask> cloned = new ArrayList<>();
        synchronized (connections) {
            int len = connections.size();
            for (int i = 0; i < len; i++) {
                Set<SocketDownloadTask> s = connections.get(connections.keyAt(i));
                if (s != null) {
                    cloned.addAll(s);
                    s.clear();
                }
            }
        }
        for (SocketDownloadTask task : cloned) {
            task.cancel();
        }
    }

    /**
     * Self-test of the freshly bound socket: the probe connects from the executor while this
     * thread accepts it, and the outcome decides whether the server goes live. A false result or
     * any exception shuts the server down.
     */
    private boolean verifyServer() {
        String tag = decrypt_string.decrypt(new int[]{17652, 132, 157, 154, 147, 212, 145, 134, 134, 155, 134});
        ProbeTask probe = new ProbeTask(getHost(), port);
        PriorityFutureTask<Boolean> taskRunnable = new PriorityFutureTask<>(probe, 5, 1);
        TaskExecutor.getExecutor().submit(taskRunnable);
        // Must run before get(): the probe waits for a reply that only handleHandshake writes.
        // Without this accept, get() would wait out the probe's 2000 ms read timeout and report
        // failure.
        handleHandshake();
        try {
            // Blocks the accept thread until the probe returns its answer.
            Boolean hasProxyServer = taskRunnable.get();
            if (!hasProxyServer) {
                Log.e(decrypt_string.decrypt(new int[]{48924, 76, 110, 115, 100, 101, 79, 121, 110, 106, 121, 110}), decrypt_string.decrypt(new int[]{19935, 143, 182, 177, 184, 255, 186, 173, 173, 176, 173}));
                log(tag, decrypt_string.decrypt(new int[]{41631}));
                shutdown();
                return false;
            }
            LogUtils.debug(decrypt_string.decrypt(new int[]{48924, 76, 110, 115, 100, 101, 79, 121, 110, 106, 121, 110}), decrypt_string.decrypt(new int[]{36307, 163, 186, 189, 180, 135, 182, 160, 167, 233, 243}));
            if (DownloadConfig2.logEnabled) {
                LogUtils.debug(decrypt_string.decrypt(new int[]{48924, 76, 110, 115, 100, 101, 79, 121, 110, 106, 121, 110}), decrypt_string.decrypt(new int[]{16902, 86, 111, 104, 97, 38, 73, 77, 39}));
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            log(tag, Log.getStackTraceString(throwable));
            shutdown();
            return false;
        }
        return true;
    }

    // Answers the probe sent by ProbeTask on the freshly bound server socket.
    private void handleHandshake() {
        // Accepts exactly one connection, which verifyServer expects to be the probe. It replies
        // only when the first line read equals the expected greeting; otherwise the socket is
        // closed unanswered, so the probe's readLine gets no match.
        Socket client = null;
        try {
            client = serverSocket.accept();
            // The 2000 ms read timeout stops a peer that never sends a line from holding the
            // accept thread; a timeout lands in the IOException branch.
            client.setSoTimeout(2000);
            BufferedReader reader = new BufferedReader(new InputStreamReader(client.getInputStream()));
            String hello = decrypt_string.decrypt(new int[]{44649, 57, 0, 7, 14});
            if (hello.equals(reader.readLine())) {
                OutputStream os = client.getOutputStream();
                String ok = decrypt_string.decrypt(new int[]{61127, 136, 140, 205});
                os.write(ok.getBytes(NetUtils.charset));
                os.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
            log(decrypt_string.decrypt(new int[]{22968, 200, 209, 214, 223, 152, 221, 202, 202, 215, 202}), Log.getStackTraceString(e));
        } finally {
            // Closed in every case, so the probe connection is released whatever the exchange did.
            NetUtils.closeSocket(client);
        }
        LogUtils.debug(decrypt_string.decrypt(new int[]{7323, 203, 233, 244, 227, 226, 200, 254, 233, 237, 254, 233}), decrypt_string.decrypt(new int[]{15742, 31, 16, 13, 9, 27, 12, 46, 23, 16, 25, 68, 94}));
    }

    // Intentionally a no-op.
    private static void log(String s1, String s2) {
    }

    private String getHost() {
        // Decoded on every call; the same value is used for binding, the proxy selector, the probe
        // and the built URLs, so all of them name the same address.
        return new String(Base64.decode(decrypt_string.decrypt(new int[]{23071, 82, 75, 86, 44, 83, 117, 94, 106, 82, 92, 43, 103}).getBytes(), 0));
    }

    /**
     * Body of the server thread. Every exit ends with the server shut down, either by a direct
     * shutdown() call, inside verifyServer, or because shutdown already ran when compareAndSet(0,
     * 1) failed.
     */
    private final Runnable acceptLoop = new Runnable() {
        @Override
        public void run() {
            String sr = decrypt_string.decrypt(new int[]{9592, 40, 10, 23, 0, 1, 43, 29, 10, 14, 29, 10});
            try {
                // Port 0 lets the OS pick any free port, the backlog is 50, and binding to
                // getHost() limits which address accepts connections.
                serverSocket = new ServerSocket(0, 50, InetAddress.getByName(getHost()));
            } catch (IOException e) {
                if (DownloadConfig2.logEnabled) {
                    Log.e(sr, decrypt_string.decrypt(new int[]{17671, 100, 117, 98, 102, 115, 98, 39, 84, 98, 117, 113, 98, 117, 84, 104, 100, 108, 98, 115, 39, 98, 117, 117, 104, 117, 38, 39, 39}) + Log.getStackTraceString(e));
                }
                log(decrypt_string.decrypt(new int[]{57955, 0, 17, 6, 2, 23, 6, 67, 48, 6, 17, 21, 6, 17, 48, 12, 0, 8, 6, 23, 67, 6, 17, 17, 12, 17}), Log.getStackTraceString(e));
                shutdown();
                return;
            }
            port = serverSocket.getLocalPort();
            // getLocalPort returns -1 when the socket is unbound, which leaves nothing to serve
            // on, so the server shuts down.
            if (port == -1) {
                log(decrypt_string.decrypt(new int[]{571, 72, 84, 88, 80, 94, 79, 27, 85, 84, 79, 27, 89, 84, 78, 85, 95}), decrypt_string.decrypt(new int[]{37212}));
                shutdown();
                return;
            }
            // Installed process-wide before any URL points here, so clients that consult the
            // default ProxySelector reach this host and port directly.
            ProxyOverrideSelector.install(getHost(), port);
            if (!verifyServer()) {
                return;
            }
            String stateMsg = decrypt_string.decrypt(new int[]{20739, 113, 118, 109, 57, 35, 35, 112, 119, 98, 119, 102, 35, 62, 35});
            LogUtils.debug(sr, stateMsg, state);
            // Can only fail when shutdown moved state to 2 meanwhile, since nothing else sets it;
            // in that case the loop never runs.
            if (!state.compareAndSet(0, 1)) {
                return;
            }
            LogUtils.debug(sr, stateMsg, state);
            if (DownloadConfig2.logEnabled) {
                LogUtils.debug(sr, decrypt_string.decrypt(new int[]{59816, 216, 218, 199, 208, 209, 136, 219, 205, 218, 222, 205, 218, 136, 219, 220, 201, 218, 220, 137}));
            }
            // Counts failed accepts over the loop's whole life and is not reset after a successful
            // accept, so the fourth failure at any point ends the loop.
            int err = 0;
            // Rechecked every iteration. shutdown from elsewhere sets 2 and closes serverSocket;
            // the blocked accept then throws, and this check ends the loop.
            while (state.get() == 1) {
                try {
                    Socket socket;
                    try {
                        socket = serverSocket.accept();
                    } catch (IOException e) {
                        e.printStackTrace();
                        log(decrypt_string.decrypt(new int[]{51400, 169, 171, 171, 173, 184, 188, 232, 173, 186, 186, 167, 186}), Log.getStackTraceString(e));
                        // gives up after more than three failed accepts
                        err++;
                        if (err > 3) {
                            break;
                        }
                        continue;
                    }
                    // Read once into a local so the null check and the builder see the same store
                    // even if setCache runs concurrently.
                    CacheStore cacheStore = cache;
                    if (cacheStore == null) {
                        NetUtils.closeSocket(socket);
                        continue;
                    }
                    // The listener is what adds the task to connections and removes it, which is
                    // how hasConnection and closeAllConnections see it.
                    final SocketDownloadTask task = new SocketDownloadTask.Builder()
                            .setCacheStore(cacheStore)
                            .setSocket(socket)
                            .setListener(connectionListener)
                            .build();
                    NamedRunnable r = new NamedRunnable(decrypt_string.decrypt(new int[]{18707, 67, 97, 124, 107, 106, 71, 114, 96, 120}), 10) {
                        @Override
                        public void run() {
                            task.run();
                        }
                    };
                    // Each connection runs on the shared executor, so this thread goes straight
                    // back to accept.
                    TaskExecutor.getExecutor().execute(r);
                } catch (Throwable throwable) {
                    String msg = Log.getStackTraceString(throwable);
                    Log.e(sr, decrypt_string.decrypt(new int[]{12635, 43, 41, 52, 35, 34, 123, 40, 62, 41, 45, 62, 41, 123, 56, 41, 58, 40, 51, 62, 63, 122, 123, 123}) + msg);
                    log(decrypt_string.decrypt(new int[]{30829, 8, 31, 31, 2, 31}), msg);
                    break;
                }
            }
            if (DownloadConfig2.logEnabled) {
                LogUtils.debug(sr, decrypt_string.decrypt(new int[]{43094, 38, 36, 57, 46, 47, 118, 37, 51, 36, 32, 51, 36, 118, 53, 58, 57, 37, 51, 50, 119}));
            }
            shutdown();
        }
    };

    /**
     * Client half of the startup self-test. It connects to host and port, sends a fixed line, and
     * returns true only when the reply line equals the expected answer. Any exception, including
     * the 2000 ms read timeout, yields false.
     */
    private static final class ProbeTask implements Callable<Boolean> {
        private final String host;
        private final int port;

        ProbeTask(String host, int port) {
            this.host = host;
            this.port = port;
        }

        @Override
        public Boolean call() {
            Socket c = null;
            String sr = decrypt_string.decrypt(new int[]{44154, 25, 27, 22, 22, 64, 90});
            try {
                LogUtils.debug(decrypt_string.decrypt(new int[]{914, 194, 224, 253, 234, 235, 193, 247, 224, 228, 247, 224}), sr);
                c = new Socket(host, port);
                c.setSoTimeout(2000);
                OutputStream os = c.getOutputStream();
                String p = decrypt_string.decrypt(new int[]{16328, 152, 161, 166, 175, 194});
                os.write(p.getBytes(NetUtils.charset));
                os.flush();
                BufferedReader reader = new BufferedReader(new InputStreamReader(c.getInputStream()));
                String response = reader.readLine();
                return decrypt_string.decrypt(new int[]{49300, 219, 223}).equals(response);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                LogUtils.debug(decrypt_string.decrypt(new int[]{914, 194, 224, 253, 234, 235, 193, 247, 224, 228, 247, 224}), sr + throwable.getMessage());
                log(decrypt_string.decrypt(new int[]{30247, 87, 78, 73, 64, 7, 66, 85, 85, 72, 85}), Log.getStackTraceString(throwable));
            } finally {
                NetUtils.closeSocket(c);
            }
            return false;
        }
    }

}
