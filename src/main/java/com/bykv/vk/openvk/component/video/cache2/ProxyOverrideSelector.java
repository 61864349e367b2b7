/*
 * A process-wide ProxySelector that sends connections to one host and port straight through with
 * no proxy. Every other URI goes to the selector that was the default when this one was created.
 */
package com.bykv.vk.openvk.component.video.cache2;

import com.common.decrypt_string;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

class ProxyOverrideSelector extends ProxySelector {
    private static final List<Proxy> noProxy = Collections.singletonList(Proxy.NO_PROXY);

    /**
     * Captured at construction, so install wraps whatever default was in place; installing twice
     * chains the selectors.
     */
    private final ProxySelector defaultSelector = ProxySelector.getDefault();
    private final String proxyHost;
    private final int proxyPort;

    private ProxyOverrideSelector(String host, int port) {
        this.proxyHost = host;
        this.proxyPort = port;
    }

    @Override
    public List<Proxy> select(URI uri) {
        if (uri == null) {
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{55786, 191, 184, 163, 202, 137, 139, 132, 205, 158, 202, 136, 143, 202, 132, 159, 134, 134}));
        }
        // The host is compared case-insensitively and the port exactly. A URI without an explicit
        // port has getPort() of -1 and so goes to the default selector.
        return proxyHost.equalsIgnoreCase(uri.getHost()) && proxyPort == uri.getPort() ? noProxy : defaultSelector.select(uri);
    }

    @Override
    public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
        defaultSelector.connectFailed(uri, sa, ioe);
    }

    /**
     * Replaces the JVM-wide default, affecting every later lookup in the process.
     */
    static void install(String host, int port) {
        ProxySelector.setDefault(new ProxyOverrideSelector(host, port));
    }
}
