package com.vivo.mobilead.adbase;

import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.util.ReportUtil;

/**
 * The price bidding of a loader's ad: its price from the ad's bidding config (-1 without an ad), and
 * the media's win or loss notice, each reported once.
 */
public class BiddingHelper {
    /** onWin: no ad bound, or the outcome was already told. */
    private static final int STATUS_IGNORED = 1;
    /** onWin: the second price is accepted as the price paid. */
    private static final int STATUS_ACCEPTED = 2;
    /** onWin: the second price is above the ad's own price. */
    private static final int STATUS_PRICE_ERROR = 3;

    private AdItem adItem;
    private String sourceAppend;
    private boolean notified;

    public void bindAd(AdItem adItem, String sourceAppend) {
        this.adItem = adItem;
        this.sourceAppend = sourceAppend;
        this.notified = false;
    }

    /** True when the ad's price reaches amount. */
    public boolean checkBidPrice(AdItem adItem, int amount) {
        return priceOf(adItem) >= amount;
    }

    public int getPrice() {
        return priceOf(adItem);
    }

    /** The bidding config carries no price level. */
    public String getPriceLevel() {
        return null;
    }

    public int onWin(int secPrice) {
        if (adItem == null || notified) {
            return STATUS_IGNORED;
        }
        if (secPrice > getPrice()) {
            return STATUS_PRICE_ERROR;
        }
        reportResult(adItem, true, secPrice, 0, 0, null);
        return STATUS_ACCEPTED;
    }

    public void sendLossNotification(int winnerPrice, int lossReason, int adnId, String bidId) {
        if (adItem == null || notified) {
            return;
        }
        reportResult(adItem, false, winnerPrice, adnId, lossReason, bidId);
    }

    public void reportResult(AdItem adItem, boolean isSuccess, int winPrice, int biddingType, int reason, String ext) {
        notified = true;
        ReportUtil.reportBiddingResult(adItem, sourceAppend, isSuccess, winPrice, biddingType, reason, ext);
    }

    private static int priceOf(AdItem adItem) {
        AdConfig bidding = adItem == null ? null : adItem.getBidding();
        return bidding == null ? -1 : bidding.getBidPrice();
    }
}
