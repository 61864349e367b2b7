package com.vivo.mobilead.unified;

/**
 * Price bidding of a loaded ad: its price and price level, and the media's report of whether the ad
 * won or lost the auction.
 */
public interface IBidding {
    int getPrice();

    String getPriceLevel();

    void sendWinNotification(int price);

    void sendLossNotification(int winnerPrice, int lossReason, int adnId, String lossAdnId);
}
