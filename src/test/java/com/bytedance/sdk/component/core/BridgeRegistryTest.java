package com.bytedance.sdk.component.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * The shared registry of domain rules, built with its provider and the domain names it serves.
 */
@RunWith(RobolectricTestRunner.class)
public class BridgeRegistryTest {

    @Test
    public void listedDomainGetsOneConfigLoadedFromTheStore() {
        final List<String> loads = new ArrayList<>();
        final Hooks.ConfigStorage storage = new Hooks.ConfigStorage() {
            @Override
            public void load(String key, LoadCallback callback) {
                loads.add(key);
            }

            @Override
            public void save(String key, String value) {
            }
        };
        BridgeRegistry registry = new BridgeRegistry(new ConfigProvider() {
            @Override
            public int getSettings() {
                return 8;
            }

            @Override
            public Hooks.ConfigStorage getStorage() {
                return storage;
            }

            @Override
            public Executor getExecutor() {
                return Runnable::run;
            }
        }, Collections.singletonList("page"));

        DomainConfig config = registry.getController("page");

        assertSame(config, registry.getController("page"));
        assertEquals(1, loads.size());
    }
}
