package com.qq.e.mediation.interfaces;

import android.content.Context;

/**
 * A mediation adapter that takes part in server-side bidding (a class of the host app, found by
 * name; it declares a (Context, String, String, String) constructor): its network's SDK version
 * and the bidder token sent with the bid request.
 */
public abstract class IS2SAdapter {

    public abstract String getSDKVersion();

    public abstract String getBidderToken(Context context);
}
