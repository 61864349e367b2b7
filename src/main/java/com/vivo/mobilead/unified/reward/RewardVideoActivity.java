package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.vivo.ad.model.AdItem;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.mobilead.model.AdContext;
import com.vivo.mobilead.unified.base.popup.RewardVideoView;

/**
 * The page of a reward video ad: hosts the SDK's RewardVideoView, which finishes its activity when
 * the ad closes, so the page needs one of its own rather than the media's. The ad being shown is
 * handed over by open (one page at a time).
 */
public class RewardVideoActivity extends Activity {
    private static UnifiedVivoRewardVideoAdPlugin pending;
    private RewardVideoView page;

    static void open(Activity from, UnifiedVivoRewardVideoAdPlugin ad) {
        pending = ad;
        from.startActivity(new Intent(from, RewardVideoActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnifiedVivoRewardVideoAdPlugin ad = pending;
        pending = null;
        if (ad == null || ad.getAdItem() == null) {
            finish();
            return;
        }
        AdItem item = ad.getAdItem();
        // no template can be read here, so the page gets the template engine without a container
        page = new RewardVideoView(this, new AdContext(new VafContext(this), null), item.getRenderType());
        page.setRewardVideoAdListener(ad.listener);
        page.setMediaListener(ad.mediaListener);
        page.bindAd(item, ad.getAdParams().getBackUrlInfo(), ad.getAdParams().getSourceAppend(), 1, 0, false);
        setContentView(page);
    }

    /** Back is the page's close: the page decides (end card, retain dialog or the ad's close). */
    @Override
    public void onBackPressed() {
        if (page != null) {
            page.onCloseAction();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (page != null) {
            page.destroy();
        }
        super.onDestroy();
    }
}
