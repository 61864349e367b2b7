package com.qq.e.comm.plugin.cache2;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Strategy 5 of NetworkMonitor: the probed domains, used as stand-ins for a request's host when
 * it fails. replaceDomain swaps the URL's host for the next known domain; failures are counted
 * until a request through a replacement succeeds.
 */
public class DomainConfig {

    private static final DomainConfig INSTANCE = new DomainConfig();

    private volatile List<String> domains = new ArrayList<>();
    private volatile boolean enabled;
    private final AtomicInteger failures = new AtomicInteger();

    private DomainConfig() {
    }

    public static DomainConfig getInstance() {
        return INSTANCE;
    }

    public void requestUpdate(List<String> hosts, boolean infoEnable) {
        domains = hosts == null ? new ArrayList<String>() : new ArrayList<>(hosts);
        enabled = infoEnable;
    }

    public List<String> loadDomains() {
        return new ArrayList<>(domains);
    }

    public boolean isAvailable(String host, int executionType) {
        return enabled && !TextUtils.isEmpty(host) && domains.contains(host);
    }

    /**
     * (true, url with the next domain) when the URL's host is one of the domains and another is
     * there; otherwise (false, null). mode is the request's retry action.
     */
    public Pair<Boolean, String> replaceDomain(String url, String mode) {
        List<String> list = domains;
        String host = TextUtils.isEmpty(url) ? null : Uri.parse(url).getHost();
        int index = host == null ? -1 : list.indexOf(host);
        if (!enabled || index < 0 || list.size() < 2) {
            return new Pair<>(false, null);
        }
        String next = list.get((index + 1 + failures.get() % (list.size() - 1)) % list.size());
        return new Pair<>(true, url.replaceFirst(host, next));
    }

    public void recordFailure() {
        failures.incrementAndGet();
    }

    public void resetFailures() {
        failures.set(0);
    }
}
