package com.tencent.turingfd.sdk.ams.au;

import android.content.Context;

import java.util.Map;

/** The host's extra device features (id to value) sent with the id request. */
public interface ITuringIoTFeatureMap {

    Map<Integer, String> getFeatureMap(Context context);
}
