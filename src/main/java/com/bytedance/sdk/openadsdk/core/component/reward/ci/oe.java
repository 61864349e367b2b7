package com.bytedance.sdk.openadsdk.core.component.reward.ci;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.component.utils.xz;
import com.bytedance.sdk.openadsdk.core.ag_2;
import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.d_2;
import com.bytedance.sdk.openadsdk.core.live.f_2;
import com.bytedance.sdk.openadsdk.core.settings2.iu;
import com.bytedance.sdk.openadsdk.core.settings2.r;
import com.bytedance.sdk.openadsdk.core.settings2.s;
import com.bytedance.sdk.openadsdk.core.settings2.so;
import com.bytedance.sdk.openadsdk.core.settings2.w;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;

public class oe extends com.bytedance.sdk.openadsdk.core.component.reward.ci.u {

    // Set once the page has started finishing, so it only finishes once.
    boolean gi = false;

    private boolean jq = false;
    public oe(TTBaseVideoActivity activity, r adInfo) {
        super(activity, adInfo);
        // jq is fixed at construction and holds whether the ad's type value is 1. The result
        // handler reads it later.
        jq = com.bytedance.sdk.openadsdk.core.live.z.f.u(adInfo) == 1;
    }

    // Hands the ad to the opener with its timing limit and type; true when the opener returns 0.
    public static boolean u(Context context, r adInfo) {
        // Returns false without sending anything when so.it rejects the ad.
        if (!so.it(adInfo)) {
            return false;
        }

        long time = 0;
        // The iu duration takes priority over the w duration, and both are converted from seconds
        // to milliseconds.
        if (iu.u(adInfo)) {
            time = iu.f(adInfo) * 1000L;
        } else if (w.p(adInfo) != null) {
            time = (long) (w.ln(adInfo) * 1000.0);
        }

        int rateSettings = adInfo.tp();
        // The limit is the rate percentage of the duration, capped by s.u(). For example, 30000 ms
        // at a rate of 80 gives 24000 ms, unless s.u() is smaller. With no duration source the
        // limit is 0.
        long limit = Math.min(s.u(), (long) (time * (rateSettings / 100f)));

        Map<String, Object> map = new HashMap<>(3);
        map.put(decrypt_string.decrypt(new int[]{34281, 155, 140, 158, 136, 155, 141, 182, 138, 134, 156, 135, 157, 141, 134, 158, 135}), limit);
        map.put(decrypt_string.decrypt(new int[]{18283, 14, 29, 14, 5, 31, 52, 31, 10, 12}), decrypt_string.decrypt(new int[]{15276, 222, 201, 219, 205, 222, 200, 201, 200, 243, 218, 197, 200, 201, 195}));
        Integer rewardType = com.bytedance.sdk.openadsdk.core.live.z.f.u(adInfo);
        map.put(decrypt_string.decrypt(new int[]{40654, 188, 171, 185, 175, 188, 170, 145, 162, 167, 184, 171, 145, 189, 173, 171, 160, 171}), rewardType);
        int send = f_2.u().f(context, adInfo, map);

        // Any nonzero result from the opener counts as failure.
        return send == 0;
    }

    @Override
    public com.bytedance.sdk.openadsdk.core.component.reward.layout.f u(boolean rewardAdType) {
        dr_3 = new com.bytedance.sdk.openadsdk.core.component.reward.layout.dr(u_4, f_3, rewardAdType);
        return dr_3;
    }

    @Override
    protected void z() {
        u_4.f(true, true);
        dr_3.z(true);
        oe_3.z(false);
        um_3.u(false);
        int displayValue = com.bytedance.sdk.openadsdk.core.a.iu.lb(ag_2.getContext());
        float displayRatio = com.bytedance.sdk.openadsdk.core.a.iu.ln(ag_2.getContext());
        float displayFactor = com.bytedance.sdk.openadsdk.core.a.iu.x(ag_2.getContext());
        com.bytedance.sdk.openadsdk.core.oz.dr config = new com.bytedance.sdk.openadsdk.core.oz.dr.u().ln(-1.0F).ci(-1.0F).it(-1.0F).z(-1.0F).f(-1L).u(-1L).z(-1).it(-1).ci(-1024).f(!d_2.it().f() ? 2 : 1).u(displayValue).u(displayRatio).f(displayFactor).u();
        com.bytedance.sdk.openadsdk.core.xz.z.u(decrypt_string.decrypt(new int[]{13084, 127, 112, 117, 127, 119}), f_3, config, xz_3, true, u_4.nj(), -1, false);
    }

    @Override
    public void u(int requestCode, int resultCode, Intent data) {
        super.u(requestCode, resultCode, data);
        String TAG = decrypt_string.decrypt(new int[]{14931, 33, 54, 36, 50, 33, 55, 18, 38, 39, 59, 21, 63, 50, 52});

        xz.f(TAG, decrypt_string.decrypt(new int[]{29081, 235, 252, 232, 185, 250, 246, 253, 252, 185, 164, 185}) + requestCode);

        // Only request code 1 is handled. Any other result closes the page at once.
        if (requestCode != 1) {
            u_4.finish();
            return;
        }

        // A result without extras cannot be checked, so the page closes.
        if (data == null || data.getExtras() == null) {
            u_4.finish();
            return;
        }

        long entryId = data.getExtras().getLong(decrypt_string.decrypt(new int[]{24690, 17, 1, 24, 92, 0, 23, 5, 19, 0, 22, 45, 17, 29, 7, 28, 6, 22, 29, 5, 28, 45, 22, 7, 0, 19, 6, 27, 29, 28, 45, 31, 1}));

        xz.f(TAG, decrypt_string.decrypt(new int[]{17231, 61, 42, 56, 111, 35, 38, 57, 111, 44, 43, 111, 114, 111}) + entryId);

        // Any positive id closes the page immediately, before the state is read.
        if (entryId > 0) {
            u_4.finish();
            return;
        }

        int state = data.getExtras().getInt(decrypt_string.decrypt(new int[]{47384, 123, 107, 114, 54, 106, 125, 111, 121, 106, 124, 71, 121, 109, 108, 112, 71, 107, 108, 121, 108, 109, 107}), 0);

        xz.f(TAG, decrypt_string.decrypt(new int[]{14558, 172, 187, 169, 254, 191, 171, 170, 254, 173, 170, 191, 170, 171, 173, 254, 227, 254}) + state);

        xz.f(TAG, decrypt_string.decrypt(new int[]{35485, 239, 248, 234, 189, 252, 232, 233, 189, 238, 254, 248, 243, 248, 189, 160, 189}) + jq);

        // A type-1 ad that reports state 1 closes immediately. Every other case falls through to
        // the delayed close below.
        if (jq && state == 1) {
            xz.f(TAG, decrypt_string.decrypt(new int[]{5750, 4, 19, 1, 86, 24, 25, 86, 16, 31, 24, 86, 23, 3, 2, 30}));
            u_4.finish();
            return;
        }
        xz.ln(TAG, decrypt_string.decrypt(new int[]{51489, 87, 68, 83, 72, 71, 88, 1, 83, 68, 86, 15, 15, 15, 15}));

        // Shows the layout, then closes after 2 seconds. A status-0 callback may close it sooner.
        // The gi guard in e() makes whichever comes second do nothing.
        u_4.it(0);
        lb(true);
        u_4.l().postDelayed(new Runnable() {
            @Override
            public void run() {
                e();
            }
        }, 2000L);
    }

    @Override
    public void u(int status) {
        super.u(status);
        if (status == 0) {
            e();
        }
    }

    /**
     * This can be reached from both the delayed runnable and u(int). gi ensures the layout is
     * hidden and finish() is called only once.
     */
    private void e() {
        if (gi) {
            return;
        }
        gi = true;
        lb(false);
        u_4.finish();
    }


    // Switches the layout state on the main thread: f() when true, z() otherwise.
    private void lb(final boolean show) {
        // Only layouts built by u(boolean) as layout.dr are toggled. Any other layout is left
        // untouched.
        if (!(dr_3 instanceof com.bytedance.sdk.openadsdk.core.component.reward.layout.dr)) {
            return;
        }

        com.bytedance.sdk.openadsdk.ey.x.u(new Runnable() {
            @Override
            public void run() {
                // dr_3 is checked again here because the runnable runs later, when the field may
                // have been cleared.
                if (dr_3 == null) {
                    return;
                }
                com.bytedance.sdk.openadsdk.core.component.reward.layout.dr rewardLayout = (com.bytedance.sdk.openadsdk.core.component.reward.layout.dr) dr_3;
                if (show) {
                    rewardLayout.f();
                } else {
                    rewardLayout.z();
                }
            }
        });

    }



    @Override
    public View dr() {
        FrameLayout mContentView = new FrameLayout(u_4);
        mContentView.setId(2114387959);
        mContentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return mContentView;
    }

    @Override
    public boolean ln() {
        return false;
    }

    @Override
    public boolean nj() {
        return false;
    }

    @Override
    public boolean so() {
        return false;
    }

    @Override
    public void hf() {
    }

    @Override
    public int ub() {
        return u(f_3);
    }

    /**
     * Returns 9 for every ad. adInfo is not read.
     */
    public static int u(r adInfo) {
        return 9;
    }




    @Override
    public boolean xs() {
        return false;
    }
}
