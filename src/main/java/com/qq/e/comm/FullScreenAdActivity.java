package com.qq.e.comm;

import android.app.Activity;
import android.os.Bundle;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.callback.biz.AdCallback;
import com.qq.e.comm.plugin.callback.biz.LifecycleCallback;
import com.qq.e.comm.plugin.fs.fullscreen.controller.FullScreenAdController;
import com.qq.e.comm.plugin.fs.fullscreen.controller.FullScreenVideoController;
import com.qq.e.comm.plugin.fs.presenter.FullScreenPage;
import com.qq.e.comm.plugin.fs.strategy.AdStrategy;
import com.qq.e.comm.plugin.fs.strategy.StrategyFactory;
import com.qq.e.comm.plugin.instancecache.ComponentCache;
import com.qq.e.comm.plugin.loader.registry.AdCallbackHolder;
import com.qq.e.comm.plugin.loader.registry.PluginRegistry;
import com.qq.e.comm.plugin.rewardvideo.RewardVideoRequestHandler;

/**
 * The app's full-screen ad activity (reward video and interstitial), the one AdLauncher.launchActivity
 * starts: it takes the ad record AdLauncher registered under the instance id of its intent, shows
 * the record's FullScreenPage with the ad's own view (FullScreenVideoController for a video ad,
 * else FullScreenAdController) in the page's container, and hands the page its lifecycle; the page
 * closes it. An intent without a registered record finishes at once. Landscape is the same
 * activity with its own manifest entry.
 */
public class FullScreenAdActivity extends Activity {

    /** The landscape entry. */
    public static class Landscape extends FullScreenAdActivity {
    }

    private String instanceId;
    private AdStrategy strategy;
    FullScreenPage page;
    FullScreenAdController controller;
    private boolean shown;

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
        controller = strategy.isVideoAd() ? new FullScreenVideoController(this, record, strategy)
                : new FullScreenAdController(this, record, strategy);
        page.setAdView(controller);
        setContentView(page.getContainer());
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (page != null) {
            postLifecycle(LifecycleCallback.LifecycleState.RESUMED);
            // The first resume shows the page; a later one brings a hidden page back.
            if (shown) {
                page.onUpdate();
            } else {
                shown = true;
                page.onShow();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (page != null) {
            page.onSaveTime();
        }
    }

    @Override
    protected void onPause() {
        if (page != null) {
            // A page closing its activity is torn down on destroy, not hidden.
            if (!isFinishing()) {
                page.onHidden();
            }
            postLifecycle(LifecycleCallback.LifecycleState.PAUSED);
        }
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        if (page != null) {
            // Back is the user's close: the page's retain dialog answers it.
            ComponentCache.getInstance(strategy.getPosId(), AdCallback.class).onCloseClick().trigger();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (page != null) {
            page.onDestroy();
            controller.destroy();
            postLifecycle(LifecycleCallback.LifecycleState.DESTROYED);
            PluginRegistry.remove(instanceId, AdCallbackHolder.class);
        }
        super.onDestroy();
    }

    private void postLifecycle(LifecycleCallback.LifecycleState state) {
        ComponentCache.getInstance(strategy.getPosId(), LifecycleCallback.class).lifecycleEvent().post(state);
    }
}
