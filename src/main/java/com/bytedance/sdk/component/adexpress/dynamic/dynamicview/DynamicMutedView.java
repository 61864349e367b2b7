package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.component.adexpress.dynamic.attribute.ViewNode;

/**
 * The template's sound switch: a press turns the template's sound on or off (the root view tells
 * the host's video); the switch shows the state as selected while the sound is off.
 */
public class DynamicMutedView extends DynamicImageView {
    public DynamicMutedView(Context context, DynamicRootView rootView, ViewNode viewNode) {
        super(context, rootView, viewNode);
    }

    @Override
    public boolean build() {
        boolean built = super.build();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                rootView.toggleSoundMute();
            }
        });
        setMuted(rootView.isSoundMute());
        return built;
    }

    public void setMuted(boolean muted) {
        setSelected(muted);
    }
}
