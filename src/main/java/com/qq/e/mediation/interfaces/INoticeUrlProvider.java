package com.qq.e.mediation.interfaces;

/**
 * Builds a network's win and loss notice URLs from the bid response's templates (a class of the
 * host app, found by name).
 */
public interface INoticeUrlProvider {

    String getAssembledWinNoticeUrl(String url, String bidEcpm, boolean isPrimarySuccess);

    String getAssembledLossNoticeUrl(String url, String bidEcpm, boolean isPrimarySuccess);

    String getOtherAssembledLossNoticeUrl(String url, String bidEcpm);
}
