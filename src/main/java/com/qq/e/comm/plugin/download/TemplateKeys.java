package com.qq.e.comm.plugin.download;

import android.text.TextUtils;

import com.qq.e.comm.plugin.adinfo.AdRecord;

/**
 * The keys of the confirm-dialog templates (DynamicViewManager.createViewAt): the ad's own one for
 * a layout variant (1 portrait, 2 landscape), then the one every ad shares. No key format is known
 * here: the keys are made of the ad's template id and the variant, so a template held under such a
 * name is found, and none else.
 */
class TemplateKeys {

    // The ad's own template for the variant; the shared one when the ad names no template
    static String forAd(AdRecord adRecord, int variant) {
        String templateId = adRecord.getTemplateId();
        return TextUtils.isEmpty(templateId) ? shared(adRecord, variant) : templateId + variant;
    }

    // The template all ads share for the variant
    static String shared(AdRecord adRecord, int variant) {
        return String.valueOf(variant);
    }
}
