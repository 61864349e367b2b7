package com.vivo.mobilead.unified.base.component.element;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.advv.vaf.virtualview.event.EventData;
import com.vivo.advv.vaf.virtualview.loader.StringLoader;

/**
 * The mute button of a template page: shows the muted or the sound icon; a tap is a template event
 * (the page toggles the sound). The icon names come from the template's attributes mutedIcon and
 * unmutedIcon (this project's own names: the template format is not readable here).
 */
public class MuteComponent extends NativeViewBase {
    private final ImageView imageView;
    private Bitmap[] icons;
    private String mutedIcon;
    private String unmutedIcon;
    private final int mutedIconAttrId;
    private final int unmutedIconAttrId;

    public MuteComponent(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        StringLoader stringLoader = context.getStringLoader();
        mutedIconAttrId = stringLoader.getStringId("mutedIcon", false);
        unmutedIconAttrId = stringLoader.getStringId("unmutedIcon", false);
        imageView = new ImageView(context.forViewConstruction());
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendEventData(0, EventData.obtainData(mContext, MuteComponent.this));
            }
        });
        __mNative = imageView;
    }

    public static class Builder implements ViewBase.IBuilder {
        @Override
        public ViewBase build(VafContext context, ViewCache viewCache) {
            return new MuteComponent(context, viewCache);
        }
    }

    @Override
    protected boolean setAttribute(int key, String value) {
        if (key == mutedIconAttrId) {
            setIconNames(value, unmutedIcon);
            return true;
        }
        if (key == unmutedIconAttrId) {
            setIconNames(mutedIcon, value);
            return true;
        }
        return super.setAttribute(key, value);
    }

    public String getMutedIcon() {
        return mutedIcon;
    }

    public String getUnmutedIcon() {
        return unmutedIcon;
    }

    public void setIconNames(String mutedIcon, String unmutedIcon) {
        this.mutedIcon = mutedIcon;
        this.unmutedIcon = unmutedIcon;
    }

    /** {muted icon, sound icon}. */
    public void setIcons(Bitmap[] icons) {
        this.icons = icons;
    }

    public void showMuted() {
        if (icons != null && icons.length > 0) {
            imageView.setImageBitmap(icons[0]);
        }
        imageView.setSelected(true);
    }

    public void showUnmuted() {
        if (icons != null && icons.length > 1) {
            imageView.setImageBitmap(icons[1]);
        }
        imageView.setSelected(false);
    }
}
