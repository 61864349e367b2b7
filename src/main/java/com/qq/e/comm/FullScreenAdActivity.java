package com.qq.e.comm;

import android.app.Activity;
import android.os.Bundle;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.callback.biz.AdCallback;
import com.qq.e.comm.plugin.callback.biz.LifecycleCallback;
import com.qq.e.comm.plugin.fs.presenter.FullScreenPage;
import com.qq.e.comm.plugin.fs.strategy.AdStrategy;
import com.qq.e.comm.plugin.fs.strategy.StrategyFactory;
import com.qq.e.comm.plugin.instancecache.AdEventProvider;
import com.qq.e.comm.plugin.instancecache.AdEventQueue;
import com.qq.e.comm.plugin.instancecache.ComponentCache;
import com.qq.e.comm.plugin.instancecache.EventCallback;
import com.qq.e.comm.plugin.loader.registry.AdCallbackHolder;
import com.qq.e.comm.plugin.loader.registry.PluginRegistry;
import com.qq.e.comm.plugin.rewardvideo.RewardVideoRequestHandler;

/**
 * The app's full-screen ad activity (reward video and interstitial), the one AdLauncher.launchActivity
 * starts: it takes the ad record AdLauncher registered under the instance id of its intent, shows
 * the record's FullScreenPage, hands the page its lifecycle and closes when the page closes. An
 * intent without a registered record finishes at once. Landscape is the same activity with its own
 * manifest entry.
 */
public class FullScreenAdActivity extends Activity implements AdEventProvider {

    /** The landscape entry. */
    public static class Landscape extends FullScreenAdActivity {
    }

    private final AdEventQueue eventQueue = new AdEventQueue();
    private String instanceId;
    private AdStrategy strategy;
    FullScreenPage page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra AdLauncher.launchActivity puts the record's instance id under.
        instanceId = getIntent().getStringExtra(decrypt_string.decrypt(new int[]{60677, 106, 103, 111, 96, 102, 113, 76, 97}));
        AdRecord record = instanceId == null ? null
                : PluginRegistry.getInstance(instanceId, AdCallbackHolder.class).getRecord();
        strategy = record == null ? null : StrategyFactory.create(record);
        if (strategy == null) {
            finish();
            return;
        }
        page = new FullScreenPage(this, record, strategy);
        RewardVideoRequestHandler handler = new RewardVideoRequestHandler();
        page.getBridge().registerHandler(handler.getAdapterName(), handler);
        ComponentCache.getInstance(strategy.getPosId(), AdCallback.class).onClose().subscribe(new EventCallback<Void>(this) {
            @Override
            public void onEvent(Void data) {
                finish();
            }
        });
        setContentView(page.getContainer());
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (page != null) {
            postLifecycle(LifecycleCallback.LifecycleState.RESUMED);
            page.onShow();
        }
    }

    @Override
    protected void onPause() {
        if (page != null) {
            page.onHidden();
            postLifecycle(LifecycleCallback.LifecycleState.PAUSED);
        }
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        if (page != null) {
            page.onExit();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (page != null) {
            page.onDestroy();
            postLifecycle(LifecycleCallback.LifecycleState.DESTROYED);
            PluginRegistry.remove(instanceId, AdCallbackHolder.class);
        }
        super.onDestroy();
    }

    private void postLifecycle(LifecycleCallback.LifecycleState state) {
        ComponentCache.getInstance(strategy.getPosId(), LifecycleCallback.class).lifecycleEvent().post(state);
    }

    @Override
    public AdEventQueue getEventQueue() {
        return eventQueue;
    }
}
