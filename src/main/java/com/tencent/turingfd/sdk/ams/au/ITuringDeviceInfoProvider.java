package com.tencent.turingfd.sdk.ams.au;

import java.util.Map;

/** The host's own device values (request parameter to value) added to the id request. */
public interface ITuringDeviceInfoProvider {

    Map<String, String> getDeviceInfo();
}
