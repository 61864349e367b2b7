package com.vivo.mobilead.util.sdkversion;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

/**
 * The other networks' version checks compare the network's SDK version with the one this build
 * expects (a hidden string, so no version matches here); a network that reports none fails too.
 */
public class VersionCheckersTest {
    @Test
    public void versionChecksReadTheNetworksVersions() {
        // the second ad SDK reports its version
        assertFalse(GdtVersionChecker.isSdkVersionMatched());
        // the Kuaishou SDK is not bundled: no version
        assertFalse(KsVersionChecker.isSdkVersionMatched());
    }
}
