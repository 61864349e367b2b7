package com.bytedance.sdk.component.net.ping;

import java.net.InetAddress;

/**
 * Reachability probes of a host (InetAddress.isReachable: ICMP echo where allowed, else a TCP
 * echo), for the network-quality report: the mean round trip and the share of lost probes.
 */
public final class PingUtils {
    private PingUtils() {
    }

    /**
     * The mean round trip (ms) of count probes of the given type (the reporters send 2), each
     * waiting up to timeoutMs; -1 when none came back or the host can't be resolved.
     */
    public static int getPingRoundTrip(String host, int type, int count, int timeoutMs) {
        long total = 0;
        int answered = 0;
        for (int i = 0; i < count; i++) {
            long start = System.currentTimeMillis();
            if (probe(host, timeoutMs)) {
                total += System.currentTimeMillis() - start;
                answered++;
            }
        }
        return answered == 0 ? -1 : (int) (total / answered);
    }

    /** The share (0 to 1) of count probes that did not come back; 1 when count is not positive. */
    public static float getPingValueFloat(String host, int count, int timeoutMs) {
        if (count <= 0) {
            return 1f;
        }
        int lost = 0;
        for (int i = 0; i < count; i++) {
            if (!probe(host, timeoutMs)) {
                lost++;
            }
        }
        return lost / (float) count;
    }

    private static boolean probe(String host, int timeoutMs) {
        try {
            return InetAddress.getByName(host).isReachable(Math.max(timeoutMs, 1));
        } catch (Exception e) {
            return false;
        }
    }
}
