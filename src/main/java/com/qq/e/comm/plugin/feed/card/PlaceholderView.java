/*
 * Builds a hidden black placeholder screen: a logo centered in the parent with two fixed lines of
 * text stacked beneath it. The whole layout is built in the constructor and starts hidden. The
 * logo URL comes from the statistics config when one is set, otherwise from a built-in default,
 * and is loaded through ImageManager.
 */
package com.qq.e.comm.plugin.feed.card;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.image.ImageManager;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.ads.comm.plugin.util.DensityUtil2;
import com.qq.ads.comm.plugin.util.Logger2;
import com.tc.kljjjh.vivo.R;

class PlaceholderView extends RelativeLayout {

    public PlaceholderView(Context context) {
        this(context, null);
    }

    public PlaceholderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    private void initLayout() {
        Logger2.logArgs(decrypt_string.decrypt(new int[]{44114, 30, 61, 51, 54, 59, 60, 53, 4, 59, 55, 37, 114, 59, 60, 59, 38}), new Object[0]);
        // Drawn on a software layer, with a black background filling the parent.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setBackgroundColor(Color.BLACK);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.addRule(CENTER_IN_PARENT);
        setLayoutParams(lp);

        String logoUrl = PluginManager.getInstance().getStatistics().getStringOrNull(decrypt_string.decrypt(new int[]{25833, 140, 135, 141, 138, 136, 155, 141, 165, 134, 136, 141, 128, 135, 142, 188, 155, 133}));
        // A null or empty config value falls back to the built-in default URL.
        logoUrl = TextUtils.isEmpty(logoUrl) ? decrypt_string.decrypt(new int[]{36506, 242, 238, 238, 234, 233, 160, 181, 181, 235, 224, 233, 180, 235, 235, 180, 249, 245, 247, 181, 239, 244, 243, 245, 244, 181, 232, 255, 233, 181, 239, 244, 243, 245, 244, 197, 249, 254, 244, 181, 234, 251, 253, 255, 181, 243, 247, 251, 253, 255, 233, 181, 246, 245, 251, 254, 243, 244, 253, 197, 168, 226, 180, 253, 243, 252}) : logoUrl;
        ImageView iv = new ImageView(getContext());
        // 128 by 128 raw pixels, not dp, so the logo's on-screen size varies with screen density.
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(96 + 32, 96 + 32);
        rlp.addRule(CENTER_IN_PARENT);
        // The resource id serves as this view's id so that the title's BELOW rule can refer to it.
        iv.setId(R.raw.applovin_consent_flow_unified_cmp);
        ImageManager.getInstance().load(logoUrl, iv, null);
        addView(iv, rlp);

        TextView titleView = new TextView(getContext());  //添加标题
        // The title's id in turn anchors the description, giving the column: logo, title 16dp
        // below it, description 8dp below the title.
        titleView.setId(R.raw.com_android_billingclient_heterodyne_info);
        RelativeLayout.LayoutParams lpTitle = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpTitle.addRule(BELOW, (R.raw.applovin_consent_flow_unified_cmp));
        lpTitle.addRule(CENTER_HORIZONTAL);
        lpTitle.topMargin = DensityUtil2.dpToPx(getContext(), 16);
        titleView.setLayoutParams(lpTitle);
        titleView.setText(decrypt_string.decrypt(new int[]{59779, 99040, 114347, 113443, 91902, 100283, 101260}));
        titleView.setTextColor(Color.WHITE);
        // setTextSize(float) takes sp: 20sp for the title, 16sp for the description.
        titleView.setTextSize(20);
        addView(titleView);

        TextView desView = new TextView(getContext());
        desView.setId(R.raw.com_android_billingclient_registration_info);
        // Only the variable is reused; a fresh params object is created, so the title's params
        // stay unchanged.
        lpTitle = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpTitle.addRule(BELOW, (R.raw.com_android_billingclient_heterodyne_info));
        lpTitle.addRule(CENTER_HORIZONTAL);
        lpTitle.topMargin = DensityUtil2.dpToPx(getContext(), 8);
        desView.setLayoutParams(lpTitle);
        desView.setText(decrypt_string.decrypt(new int[]{2263, 88996, 87249, 88023, 89336, 99074, 97150}));
        desView.setTextColor(Color.WHITE);
        desView.setTextSize(16);
        addView(desView);
        setVisibility(GONE);
    }

    public void hide() {
        Logger2.logArgs(decrypt_string.decrypt(new int[]{51706, 182, 149, 155, 158, 147, 148, 157, 172, 147, 159, 141, 218, 158, 147, 137, 151, 147, 137, 137}), new Object[0]);
        // Any running animation is cleared before the view is hidden.
        clearAnimation();
        setVisibility(GONE);
    }
}
