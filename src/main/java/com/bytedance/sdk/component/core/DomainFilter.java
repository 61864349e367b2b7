package com.bytedance.sdk.component.core;

import android.net.Uri;

import com.common.decrypt_string;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Decides whether a given URL + handler combination is allowed.
 * Combines DomainConfig rules with the inline host and name whitelists.
 */
class DomainFilter {

    private final DomainConfig config;
    private final BridgeRegistry delegate;
    private final Set<String> hostWhitelist;
    private final Set<String> typeWhitelist;
    private Hooks.UrlInterceptor fallback;

    DomainFilter(DomainConfig config, Set<String> hosts, Set<String> types) {
        this.delegate = Dispatcher2.sharedRegistry;
        this.config = config;
        if (hosts == null || hosts.isEmpty()) {
            this.hostWhitelist = new LinkedHashSet<>();
        } else {
            this.hostWhitelist = new LinkedHashSet<>(hosts);
        }
        if (types == null || types.isEmpty()) {
            this.typeWhitelist = new LinkedHashSet<>();
        } else {
            this.typeWhitelist = new LinkedHashSet<>(types);
        }
    }

    /**
     * Check whether the given URL+handler pair is permitted.
     * Returns the granted verdict, or null when the call is not permitted.
     * An interceptor that blocks the URL denies the call; a non-null verdict
     * from the DomainConfig rules takes precedence over the one from the
     * inline whitelists and the interceptor.
     */
    final Verdict checkUrl(
            boolean online, String strUrl, Handler handler
    ) throws DomainConfig.ConfigException {
        synchronized (this) {
            Uri uri = Uri.parse(strUrl);
            if (uri.getHost() == null) return null;

            // -- phase 1: inline whitelists --
            Verdict inline = null;
            if (typeWhitelist.contains(handler.getName())) {
                inline = Verdict.BASIC;
            }
            for (String whiteHost : hostWhitelist) {
                if (uri.getHost().equals(whiteHost)
                    || uri.getHost().endsWith(decrypt_string.decrypt(new int[]{31510, 56}) + whiteHost)) {
                    inline = Verdict.FULL;
                    break;
                }
            }

            // -- phase 2: UrlInterceptor fallback --
            if (inline == null && this.fallback != null && this.fallback.handles(strUrl)) {
                if (this.fallback.isBlocked(strUrl, handler.getName())) return null;
                inline = Verdict.FULL;
            }

            // -- phase 3: DomainConfig rules --
            Verdict result = online
                    ? matchOnline(strUrl, handler)
                    : matchOffline(strUrl, handler);

            return result != null ? result : inline;
        }
    }

    final synchronized Verdict matchOnline(
            String strUrl, Handler handler
    ) throws DomainConfig.ConfigException {
        return matchRules(strUrl, handler, true);
    }

    final synchronized Verdict matchOffline(String strUrl, Handler handler) {
        return matchRules(strUrl, handler, false);
    }

    void setInterceptor(Hooks.UrlInterceptor interceptor) {
        this.fallback = interceptor;
    }

    void addListener(BridgeRegistry.Listener listener) {
        if (this.delegate != null) this.delegate.addListener(listener);
    }

    void removeListener(BridgeRegistry.Listener listener) {
        if (this.delegate != null) this.delegate.removeListener(listener);
    }

    private Verdict matchRules(String strUrl, Handler handler, boolean online) {
        if (online && this.config != null) {
            DomainConfig.Result2 r = this.config.lookup(strUrl, this.hostWhitelist);
            if (r.excludes.contains(handler.getName())) {
                return null;
            }
            if (r.includes.contains(handler.getName())) {
                return Verdict.FULL;
            }
            if (r.result.compareTo(handler.getRequiredVerdict()) < 0) {
                return null;
            }
            return r.result;
        }
        return null;
    }

}
