package com.galbetec.nativead;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.countdown.DragCloseView;
import com.vivo.mobilead.unified.base.popup.RewardVideoView;
import com.vivo.mobilead.unified.reward.RewardVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The formats shown on the SDK's own pages, against the local ad server: the reward video opens its
 * page (RewardVideoView in RewardVideoActivity), the float icon goes over the activity's content as
 * the SDK's draggable icon, whose click reaches the click handler.
 */
@RunWith(RobolectricTestRunner.class)
public class VivoAdPagesTest extends AdFormatTestBase {

    @Test
    public void rewardVideo() {
        RewardVideoAdWrapper ad = new RewardVideoAdWrapper(activity, new AdParams("reward-position"), recorder);
        ad.loadAd();
        loaded("reward-position");
        ad.showAd(activity);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(RewardVideoActivity.class.getName(), page.getComponent().getClassName());
        RewardVideoActivity shown = Robolectric.buildActivity(RewardVideoActivity.class, page).setup().get();
        assertEquals(RewardVideoView.class, ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0).getClass());
    }

    @Test
    public void floatIcon() {
        FloatIconAdWrapper ad = new FloatIconAdWrapper(activity, new AdParams("icon-position"), recorder);
        ad.loadAd();
        loaded("icon-position");
        ad.showAd(activity, 10, 20);
        ViewGroup content = activity.findViewById(android.R.id.content);
        DragCloseView icon = (DragCloseView) content.getChildAt(content.getChildCount() - 1);
        clicked(icon.getChildAt(0), "ready", "show", "click");
        icon.getChildAt(2).performClick();
        assertEquals(-1, content.indexOfChild(icon));
        assertEquals("close", recorder.events.get(3));
    }
}
