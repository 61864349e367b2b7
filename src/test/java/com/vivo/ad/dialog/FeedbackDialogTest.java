package com.vivo.ad.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.FeedbackItem;
import com.vivo.ad.privacy.PrivacyPolicyDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class FeedbackDialogTest {

    // held here: the dialog keeps its listeners weakly
    private final int[] shown = {0}, dismissed = {0}, stateShown = {0}, stateDismissed = {0};
    private final DialogInterface.OnShowListener showListener = d -> shown[0]++;
    private final DialogInterface.OnDismissListener dismissListener = d -> dismissed[0]++;

    private static AdItem itemWithReasons() throws Exception {
        AdItem item = new AdItem();
        ArrayList<FeedbackItem> reasons = new ArrayList<>();
        reasons.add(new FeedbackItem(new JSONObject().put("id", "r1").put("title", "t1")));
        item.setPictureList(reasons);
        return item;
    }

    @Test
    public void shownThenDismissedWithCallbacks() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new FeedbackDialog.Builder(activity).setInfo(itemWithReasons()).setSourceId("src")
                .setShowListener(showListener).setDismissListener(dismissListener)
                .setStateListener(new PrivacyPolicyDialog.DialogCallback() {
                    @Override public void onShow() { stateShown[0]++; }
                    @Override public void dismiss() { stateDismissed[0]++; }
                }).show();
        // only the posted show: laying the rows out needs their hidden colours (not decoded here)
        shadowOf(Looper.getMainLooper()).runOneTask();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof FeedbackDialog);
        assertTrue(dialog.isShowing());
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(1, shown[0]);
        assertEquals(1, dismissed[0]);
        assertEquals(1, stateShown[0]);
        assertEquals(1, stateDismissed[0]);
    }

    @Test
    public void noReasonsNoDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new FeedbackDialog.Builder(activity).setInfo(new AdItem()).show();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void afterSubmittedOnlyToast() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdItem item = itemWithReasons();
        item.getCacheConfig().setFeedbackSubmitted(true);
        new FeedbackDialog.Builder(activity).setInfo(item).show();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog == null || !dialog.isShowing());
        assertEquals(1, ShadowToast.shownToastCount());
        // the page's own submitted flag opens a fresh item in the submitted state too
        new FeedbackDialog.Builder(activity).setInfo(itemWithReasons()).setSubmitted(true).show();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void pickedReasonHandsOnTheSubmittedFlag() throws Exception {
        AdItem item = itemWithReasons();
        assertEquals("r1/true", pickFirstReason(item));
        assertTrue(item.getCacheConfig().isFeedbackSubmitted());
    }

    @Test
    public void pickedReasonOfAnAdWithoutCacheConfigIsSubmitted() throws Exception {
        AdItem item = itemWithReasons();
        item.setCacheConfig(null);
        assertEquals("r1/true", pickFirstReason(item));
    }

    /** Shows the item's feedback dialog, picks its first reason and gives what onSubmit got. */
    private static String pickFirstReason(AdItem item) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String[] got = {null};
        new FeedbackDialog.Builder(activity).setInfo(item).setListener(new FeedbackDialog.FeedbackListener() {
            @Override public void onSubmit(String id, boolean submitted) { got[0] = id + "/" + submitted; }
        }).show();
        shadowOf(Looper.getMainLooper()).runOneTask();
        ListView list = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        list.performItemClick(null, 0, 0);
        return got[0];
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
