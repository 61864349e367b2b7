package com.vivo.mobilead.unified.base.dynamic;

import com.vivo.ad.model.AdItem;
import com.vivo.advv.vaf.virtualview.container.IDynamicCondition;
import com.vivo.advv.vaf.virtualview.core.ViewBase;

import java.util.List;

/**
 * What a template knows of the ad it shows: the ad, and the click areas its style config lets
 * take clicks (no list: every area takes clicks).
 */
public class DynamicCondition implements IDynamicCondition {
    private AdItem adItem;
    private List<Integer> typeList;

    public void setAdItem(AdItem adItem) {
        this.adItem = adItem;
    }

    public void setTypeList(List<Integer> typeList) {
        this.typeList = typeList;
    }

    /** The template's click area is reported as it is. */
    @Override
    public int getMappingArea(int clickArea) {
        return clickArea;
    }

    @Override
    public boolean isClickable(ViewBase view) {
        return typeList == null || (view != null && typeList.contains(view.getClickArea()));
    }
}
