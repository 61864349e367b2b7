/*
 * Lazily creates and caches one DomainConfig per domain name, building each from the provider's
 * settings, storage and executor. getController accepts only names from the collection given at
 * construction plus one fixed name, and repeated calls return the same cached instance.
 */
package com.bytedance.sdk.component.core;

import android.text.TextUtils;

import com.common.decrypt_string;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

class BridgeRegistry {

    private ConfigProvider provider;

    /**
     * Filled on the first request for each domain and never emptied here. It is a plain HashMap
     * with no locking.
     */
    private Map<String, DomainConfig> entries;

    private Collection<String> names;

    /**
     * A HashSet, so adding the same listener twice keeps a single entry.
     */
    private Set<Listener> listeners = new HashSet<>();

    BridgeRegistry(ConfigProvider provider, Collection<String> names) {
        this.provider = provider;
        this.names = names;
        this.entries = new HashMap<>();
    }

    interface Listener {
    }

    /**
     * Unknown domains are rejected with an IllegalArgumentException that names the domain. A null
     * json is passed so an existing entry comes back unchanged.
     */
    DomainConfig getController(String domain) {
        if (!names.contains(domain) && !TextUtils.equals(domain, decrypt_string.decrypt(new int[]{29001, 33, 38, 58, 61}))) {
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{52126, 208, 255, 243, 251, 237, 238, 255, 253, 251, 164, 190}) + domain + decrypt_string.decrypt(new int[]{45145, 121, 55, 54, 45, 121, 43, 60, 62, 48, 42, 45, 60, 43, 60, 61, 119}));
        }
        return getOrCreate(domain, null);
    }

    void addListener(Listener listener) {
        listeners.add(listener);
    }

    void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /**
     * The first lookup of a domain builds its config with json. Later lookups with non-null json
     * update the cached config in place rather than replacing it.
     */
    private DomainConfig getOrCreate(String domain, JSONObject json) {
        DomainConfig controller = entries.get(domain);
        if (controller == null) {
            controller = new DomainConfig(domain, this.provider.getSettings(),
                    this.provider.getStorage(), this.provider.getExecutor(), json);
            entries.put(domain, controller);
        } else if (json != null) {
            controller.update(json);
        }
        return controller;
    }
}
