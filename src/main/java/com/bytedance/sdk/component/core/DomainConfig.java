/*
 * Keeps per-domain access rules parsed from a JSON object, persists that JSON through
 * ConfigStorage under a key built from configKey, and answers URL lookups with a Result2. lookup
 * strips the URL down to scheme, authority and path, grants FULL to bypass domains, then serves a
 * cached Result2 or computes one in fetchRules from the rules of the URL's last two domain labels.
 * Until parseRules has run once, ready is false and any rule lookup throws ConfigException, which
 * Dispatcher3 catches. Constructing with JSON parses it immediately; constructing without asks
 * storage to load the saved copy.
 */
package com.bytedance.sdk.component.core;

import android.net.Uri;
import android.text.TextUtils;
import android.util.LruCache;

import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DomainConfig {

    private final String configKey;
    /**
     * Keyed by the normalized URL from lookup; holds computed results only for domains that have
     * rules.
     */
    private final LruCache<String, DomainConfig.Result2> cache;
    private final Hooks.ConfigStorage storage;
    /**
     * ConcurrentHashMap because lookups and parseRules may run on different threads.
     */
    private final Map<String, List<DomainConfig.Rule>> rulesByHost;
    /**
     * volatile so a lookup on another thread sees the flag set by parseRules.
     */
    private volatile boolean ready;

    DomainConfig(
            String configKey, int cacheSize,
            Hooks.ConfigStorage store, Executor exec,
            JSONObject json
    ) {
        this.rulesByHost = new ConcurrentHashMap<>();
        this.ready = false;
        this.configKey = configKey;
        // A non-positive size falls back to 16 entries, since LruCache rejects sizes of zero or
        // below.
        if (cacheSize <= 0) {
            this.cache = new LruCache<>(16);
        } else {
            this.cache = new LruCache<>(cacheSize);
        }
        this.storage = store;
        if (json == null) {
            this.storage.load(keyFor(configKey), new Hooks.ConfigStorage.LoadCallback(
            ) {
            });
        } else {
            update(json);
        }
    }

    /**
     * The JSON is saved even if parsing stopped early on a JSONException.
     */
    void update(JSONObject json) {
        parseRules(json);
        this.storage.save(keyFor(this.configKey), json.toString());
    }

    /**
     * bypassDomains is the filter's host whitelist. An empty authority yields BASIC; a bypass
     * match yields FULL before any cache or rule work, so it works even before rules are ready.
     */
    DomainConfig.Result2 lookup(String strUrl, Set<String> bypassDomains) {
        Uri uri = Uri.parse(strUrl);
        String scheme = uri.getScheme();
        String authority = uri.getAuthority();
        String path = uri.getPath();
        Uri.Builder builder = new Uri.Builder();
        // Query and fragment are dropped, so a URL with a path of /p and a query of q=1 is looked
        // up and cached the same as one with only /p.
        String url = builder.scheme(scheme).authority(authority).path(path).toString();
        DomainConfig.Result2 r = new DomainConfig.Result2();
        if (authority == null || authority.isEmpty()) {
            r.result = Verdict.BASIC;
            return r;
        }
        // Matches the domain itself or any authority ending with a fixed separator followed by it.
        for (String excluded : bypassDomains) {
            if (authority.equals(excluded) || authority.endsWith(decrypt_string.decrypt(new int[]{46501, 139}) + excluded)) {
                r.result = Verdict.FULL;
                return r;
            }
        }
        DomainConfig.Result2 hit = this.cache.get(url);
        // The cached Result2 instance is shared across callers.
        if (hit != null) return hit;
        return fetchRules(url);
    }

    private void parseRules(JSONObject json) {
        // Old rules go first so an update replaces them rather than merging.
        rulesByHost.clear();
        String domainKey = decrypt_string.decrypt(new int[]{51780, 39, 43, 42, 48, 33, 42, 48});
        try {
            JSONObject root = json.getJSONObject(domainKey);
            for (Iterator<String> it = root.keys();
                    it.hasNext(); ) {
                String host = it.next();
                JSONArray arr = root.getJSONArray(host);
                List<DomainConfig.Rule> rules = new LinkedList<>();
                // The list is stored before it is filled, so if a later rule fails to parse, the
                // rules read before it remain.
                rulesByHost.put(host, rules);
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject rule = arr.getJSONObject(i);
                    rules.add(parseRule(rule));
                }
            }
        } catch (JSONException e) {
            Logger2.warn(decrypt_string.decrypt(new int[]{9378, 242, 195, 208, 209, 199, 130, 193, 205, 204, 196, 203, 197, 215, 208, 195, 214, 203, 205, 204, 209, 130, 196, 195, 203, 206, 199, 198, 142, 130, 208, 199, 209, 210, 205, 204, 209, 199, 152, 130}) + json.toString(), e);
        }
        // Set even after a parse failure, so lookups stop throwing ConfigException and use
        // whatever rules were read.
        ready = true;
    }

    /**
     * Any rule whose pattern is found anywhere in the URL contributes: the verdict rises to the
     * highest matching one by Verdict's ordering, and includes and excludes are the union over all
     * matches. With no matching rule the default BASIC is returned and cached.
     */
    private DomainConfig.Result2 fetchRules(
            String url
    ) throws DomainConfig.ConfigException {
        DomainConfig.Result2 ret = new DomainConfig.Result2();
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String authority = uri.getAuthority();
        String host = domainOf(authority);
        // Missing parts or fewer than two domain labels give BASIC without caching.
        if (TextUtils.isEmpty(scheme) || TextUtils.isEmpty(authority) || host == null) {
            ret.result = Verdict.BASIC;
            return ret;
        }
        List<DomainConfig.Rule> matched = getRules(host);
        // A domain with no rule list is not cached, so each such lookup repeats this work.
        if (matched != null) {
            for (DomainConfig.Rule rule : matched) {
                Matcher matcher = rule.pattern.matcher(url);
                if (matcher.find()) {
                    if (rule.result.compareTo(ret.result) >= 0) {
                        ret.result = rule.result;
                    }
                    ret.includes.addAll(rule.includes);
                    ret.excludes.addAll(rule.excludes);
                }
            }
            cache.put(url, ret);
        }
        return ret;
    }

    /**
     * An authority that splits into two parts is returned unchanged; one split into three parts a,
     * b, c becomes b, a fixed separator, then c; a single part gives null.
     */
    private static String domainOf(String authority) {
        if (authority == null) return null;
        String domain = null;
        String[] parts = authority.split(decrypt_string.decrypt(new int[]{58680, 99, 22, 101}));
        int len = parts.length;
        if (len >= 2) {
            domain = len == 2 ? authority : parts[len - 2] + decrypt_string.decrypt(new int[]{9652, 154}) + parts[len - 1];
        }
        return domain;
    }

    /**
     * Returns null for a domain with no rules.
     */
    private List<DomainConfig.Rule> getRules(String domain) throws DomainConfig.ConfigException {
        if (!ready) throw new DomainConfig.ConfigException(decrypt_string.decrypt(new int[]{27301, 245, 192, 215, 200, 204, 214, 214, 204, 202, 203, 133, 198, 202, 203, 195, 204, 194, 133, 204, 214, 133, 202, 208, 209, 193, 196, 209, 192, 193, 132}));
        return rulesByHost.get(domain);
    }

    static class ConfigException extends IllegalStateException {
        ConfigException(String msg) {
            super(msg);
        }
    }

    /**
     * Defaults to BASIC with empty sets, which is the answer when nothing matches.
     */
    static final class Result2 {
        Verdict result;
        Set<String> includes;
        Set<String> excludes;

        Result2() {
            this.result = Verdict.BASIC;
            this.includes = new HashSet<>();
            this.excludes = new HashSet<>();
        }
    }

    /**
     * The pattern and verdict fields are required, so a missing one throws JSONException and ends
     * parseRules' loop; the two name arrays are optional.
     */
    private static DomainConfig.Rule parseRule(JSONObject obj) throws JSONException {
        DomainConfig.Rule rule = new DomainConfig.Rule();
        rule.pattern = Pattern.compile(obj.getString(decrypt_string.decrypt(new int[]{47238, 246, 231, 242, 242, 227, 244, 232})));
        rule.result = Verdict.fromString(obj.getString(decrypt_string.decrypt(new int[]{3262, 217, 204, 209, 203, 206})));
        rule.includes = new ArrayList<>();
        JSONArray arr;
        if ((arr = obj.optJSONArray(decrypt_string.decrypt(new int[]{30100, 253, 250, 247, 248, 225, 240, 241, 240, 203, 249, 241, 224, 252, 251, 240, 231}))) != null) {
            for (int i = 0; i < arr.length(); ++i) {
                String type = arr.getString(i);
                rule.includes.add(type);
            }
        }
        rule.excludes = new ArrayList<>();
        if ((arr = obj.optJSONArray(decrypt_string.decrypt(new int[]{51055, 10, 23, 12, 3, 26, 11, 10, 11, 48, 2, 10, 27, 7, 0, 11, 28}))) != null) {
            for (int i = 0; i < arr.length(); ++i) {
                String type = arr.getString(i);
                rule.excludes.add(type);
            }
        }
        return rule;
    }

    /**
     * A fixed prefix plus the namespace keeps configs with different keys apart in storage.
     */
    private static String keyFor(String namespace) {
        return decrypt_string.decrypt(new int[]{46440, 11, 7, 5, 70, 10, 17, 28, 13, 12, 9, 6, 11, 13, 70, 1, 13, 27, 70, 31, 13, 10, 70, 2, 27, 10, 26, 1, 12, 15, 13, 90, 70, 56, 13, 26, 5, 1, 27, 27, 1, 7, 6, 43, 7, 6, 14, 1, 15, 70}) + namespace;
    }

    /**
     * includes list handler names granted FULL and excludes list names denied outright, both
     * checked in DomainFilter before the verdict.
     */
    private static final class Rule {
        Pattern pattern;
        Verdict result;
        List<String> includes;
        List<String> excludes;
    }
}
