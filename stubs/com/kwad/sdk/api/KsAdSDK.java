// Stand-in for the Kuaishou ad SDK's entry class (com.kwad.sdk.api.KsAdSDK, not part of the
// project). The SDK is not bundled, so it reports no version.
package com.kwad.sdk.api;

public class KsAdSDK {
    public static String getSDKVersion() {
        return null;
    }
}
