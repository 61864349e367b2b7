package com.qq.e.mediation.interfaces;

import java.util.Map;

/**
 * An ad made by a mediation adapter, as the bidding loaders hold it (AdItem keeps it weakly).
 */
public interface IBaseAd {

    /** Extra info the ad reports about itself (adapters from version 464 on). */
    Map<String, Object> getExtraInfo();

    /** Tells the ad's network that its bid won, at that price. */
    void sendWinNotification(int price);

    /** Tells the ad's network that its bid lost (winning price, reason, winner). */
    void sendLossNotification(int price, int reason, String winner);

    void setBidECPM(int price);
}
