/*
 * Sends win or loss notice GET requests for a bid result through a notice URL provider that is
 * loaded by reflection. The provider's class name is built from the item's adapter class name plus
 * a decoded suffix and made with its no-argument constructor. A null extra or a provider that
 * cannot be loaded makes sendNotice return without sending. A win uses the extra's icon URL and a
 * loss its link URL; when the primary result did not succeed, one more loss notice goes out for
 * each of the extra's item texts.
 */
package com.qq.e.comm.plugin.bidding;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.adconfig.AdExtra;
import com.qq.e.comm.plugin.adconfig.AdItem;
import com.qq.ads.comm.plugin.util.HttpRequestHelper;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.e.mediation.interfaces.INoticeUrlProvider;

import java.util.List;

/**
 * 通知发送服务
 */
public class NoticeSender {
    /**
     * 创建通知地址提供者
     */
    private static INoticeUrlProvider createNoticeProvider(AdItem adItem) {
        if (adItem == null) {
            return null;
        }
        try {
            String desc = adItem.getDesc();
            // The split pattern is a regex; arr's last piece is then used as a second regex so
            // that key becomes the text of desc before that piece's first match, and the decoded
            // suffix is added to it to form the provider class name.
            String[] arr = desc.split(decrypt_string.decrypt(new int[]{36253, 181, 193, 234, 182, 193, 179, 180, 230, 175, 224}));
            String key = desc.split(arr[arr.length - 1])[0];
            // The provider needs a no-argument constructor; any failure here is logged as a
            // warning and null is returned.
            return Class.forName(key + decrypt_string.decrypt(new int[]{16281, 236, 237, 240, 245, 183, 215, 246, 237, 240, 250, 252, 204, 235, 245, 201, 235, 246, 239, 240, 253, 252, 235, 208, 244, 233, 245})).asSubclass(INoticeUrlProvider.class).newInstance();
        } catch (Exception e) {
            Logger2.logWarning(decrypt_string.decrypt(new int[]{37923, 68, 70, 87, 109, 76, 87, 74, 64, 70, 118, 81, 79, 115, 81, 76, 85, 74, 71, 70, 81}), e.toString());
        }
        return null;
    }

    /**
     * 上报竞价结果通知
     */
    public static void sendNotice(AdExtra extra, AdItem adItem, boolean isWin, boolean isPrimarySuccess, String bidEcpm) {
        if (extra == null) {
            return;
        }
        INoticeUrlProvider callback = createNoticeProvider(adItem);
        if (callback == null) {
            return;
        }
        String url;
        if (isWin) {
            url = callback.getAssembledWinNoticeUrl(extra.getIconUrl(), bidEcpm, isPrimarySuccess);
        } else {
            url = callback.getAssembledLossNoticeUrl(extra.getLinkUrl(), bidEcpm, isPrimarySuccess);
        }
        // The main win or loss notice is sent whatever the value of isPrimarySuccess.
        HttpRequestHelper.sendGetRequest(url);
        //是否成功
        if (!isPrimarySuccess) {
            // One further loss notice is sent for each item text, in list order; an empty list
            // sends none.
            List<String> itemList = extra.getItemTexts();
            for (int position = 0; position < itemList.size(); position++) {
                String lastUrl = callback.getOtherAssembledLossNoticeUrl(itemList.get(position), bidEcpm);
                HttpRequestHelper.sendGetRequest(lastUrl);
            }
        }
    }
}
