/*
 * Classifies throwables as network failures and keeps a static set of class-name strings.
 * isNetworkException decides by type alone, from a fixed list of java.net, SSL and Apache
 * connect-timeout exceptions, and never reads the set. The set is filled once in the static
 * initializer and handed out directly by getKnownClassNames. Callers therefore share, and can
 * change, the same unsynchronized HashSet.
 */
package com.ralnevan.insight.util;

import com.common.decrypt_string;

import java.net.BindException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.PortUnreachableException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashSet;
import java.util.Set;

import javax.net.ssl.SSLException;

import org.apache.http.conn.ConnectTimeoutException;

public final class NetworkErrors {

    /**
     * Entries are added only by the static block below, and any duplicate names collapse into one
     * entry.
     */
    private static final Set<String> knownClassNames = new HashSet<String>();

    /**
     * Returns the live set rather than a copy, so an addition or removal by one caller is seen by
     * every other caller, and HashSet gives no guarantees under concurrent writes.
     */
    public static Set<String> getKnownClassNames() {
        return knownClassNames;
    }

    public static boolean isNetworkException(Throwable throwable) {
        // A null throwable counts as a network error, so a caller with no exception still gets
        // true.
        if (throwable == null) {
            return true;
        }
        try{
            // Only the throwable itself is tested, so a network exception wrapped as the cause of
            // another exception yields false.
            if (throwable instanceof ConnectTimeoutException) {
                return true;
            }
            if (throwable instanceof SocketTimeoutException) {
                return true;
            }
            if (throwable instanceof BindException) {
                return true;
            }
            if (throwable instanceof ConnectException) {
                return true;
            }
            if (throwable instanceof NoRouteToHostException) {
                return true;
            }
            if (throwable instanceof PortUnreachableException) {
                return true;
            }
            // BindException, ConnectException, NoRouteToHostException and PortUnreachableException
            // are SocketException subclasses in java.net, so this check would also match them and
            // the earlier checks do not change the result.
            if (throwable instanceof SocketException) {
                return true;
            }
            if (throwable instanceof UnknownHostException) {
                return true;
            }
            if (throwable instanceof ProtocolException) {
                return true;
            }
            // SSLException also covers its subclasses in javax.net.ssl, such as handshake and
            // peer-verification failures.
            if (throwable instanceof SSLException) {
                return true;
            }
        }catch (Throwable e){
            // If a type check throws, for instance a linkage error when a class cannot be loaded,
            // the remaining checks are skipped and the method falls through to false.
            e.printStackTrace();
        }
        // Any other type, including plain IOException and InterruptedIOException, is not treated
        // as a network error.
        return false;
    }
    static {
        // There are thirty-three add calls, each with a name produced by decrypt_string when the
        // class loads.
        knownClassNames.add(decrypt_string.decrypt(new int[]{22602,2,47,43,58,30,43,57,33,14,43,47,39,37,36}));
        knownClassNames.add(decrypt_string.decrypt(new int[]{45969,197,249,227,244,240,245,193,253,228,226}));
        knownClassNames.add(decrypt_string.decrypt(new int[]{40319,62,15,22,59,22,12,15,30,11,28,23,26,13}));
        knownClassNames.add(decrypt_string.decrypt(new int[]{56576,65,112,105,76,111,99,97,108,68,105,115,112,97,116,99,104,101,114}));
        knownClassNames.add(decrypt_string.decrypt(new int[]{49612,141,191,181,162,175,128,163,173,168,169,190}));
        knownClassNames.add(decrypt_string.decrypt(new int[]{13214,223,237,231,240,253,202,255,237,245}));
        knownClassNames.add(decrypt_string.decrypt(new int[]{20039,5,46,41,35,34,53}));
        knownClassNames.add(decrypt_string.decrypt(new int[]{16250,42,27,25,17,27,29,31,42,8,21,25,31,9,9,21,8}));
        knownClassNames.add(decrypt_string.decrypt(new int[]{19894,229,211,194,194,223,216,209,197,249,212,197,211,196,192,211,196}));
        knownClassNames.add(decrypt_string.decrypt(new int[]{17846,225,223,208,223,251,215,216,215,209,211,196}));
        knownClassNames.add(decrypt_string.decrypt(new int[]{13512,130,169,190,169,138,186,161,172,175,173}));
        knownClassNames.add(decrypt_string.decrypt(new int[]{39217,114,94,92,65,88,93,84,67}));
        knownClassNames.add(decrypt_string.decrypt(new int[]{446,237,215,217,208,223,210,158,253,223,202,221,214,219,204}));
        knownClassNames.add(decrypt_string.decrypt(new int[]{22181,226,230}));
        knownClassNames.add(decrypt_string.decrypt(new int[]{50806,36,19,16,19,4,19,24,21,19,39,3,19,3,19,50,23,19,27,25,24}));
        knownClassNames.add(decrypt_string.decrypt(new int[]{33516,170,133,130,141,128,133,150,137,158,168,141,137,129,131,130}));
        knownClassNames.add(decrypt_string.decrypt(new int[]{33239,145,190,185,182,187,190,173,178,165,128,182,163,180,191,179,184,176,147,182,178,186,184,185}));
        knownClassNames.add(decrypt_string.decrypt(new int[]{22886,37,9,9,13,15,3,53,31,8,5,43,7,8,7,1,3,20}));
        knownClassNames.add(decrypt_string.decrypt(new int[]{23220,230,209,210,229,193,209,193,209,227,219,198,223,209,198}));
        knownClassNames.add(decrypt_string.decrypt(new int[]{65094,5,42,35,39,40,51,54,20,35,32,35,52,35,40,37,35}));
        knownClassNames.add(decrypt_string.decrypt(new int[]{3064,174,145,156,157,151,181,153,150,153,159,157,138}));
        knownClassNames.add(decrypt_string.decrypt(new int[]{41617,213,211,217,244,253,225,244,227,188,208,226,232,255,242,222,225}));
        knownClassNames.add(decrypt_string.decrypt(new int[]{17865,128,167,186,189,168,165,165,172,173,136,185,185,157,187,168,170,162,172,187,251}));
        knownClassNames.add(decrypt_string.decrypt(new int[]{15628,77,124,124,72,109,120,109,33,77,127,117,98,111,67,124}));
        knownClassNames.add(decrypt_string.decrypt(new int[]{38718,119,90,82,91,125,81,80,80,91,93,74,87,81,80,115,81,80,87,74,81,76}));
        knownClassNames.add(decrypt_string.decrypt(new int[]{1999,131,160,168,157,170,174,191,170,189}));
        knownClassNames.add(decrypt_string.decrypt(new int[]{5971,18,48,39,58,60,61,1,54,50,35,54,33}));
        knownClassNames.add(decrypt_string.decrypt(new int[]{30774,121,93,95,89,22,97,87,66,85,94,82,89,81}));
        knownClassNames.add(decrypt_string.decrypt(new int[]{31353,58,17,28,26,18,46,24,16,13,16,23,30,40,12,28,12,28}));
        knownClassNames.add(decrypt_string.decrypt(new int[]{6469,11,21,17,13,104,6,55,36,54,45,17,44,40,32,55}));
        knownClassNames.add(decrypt_string.decrypt(new int[]{24380,114,108,104,116,17,118,93,74,93,127,93,80,80,94,93,95,87}));
        knownClassNames.add(decrypt_string.decrypt(new int[]{49097,135,153,157,129,228,133,166,170,168,165,153,168,187,186,172,187}));
        knownClassNames.add(decrypt_string.decrypt(new int[]{7010,35,44,48,61,36,43,46,39,61,47,45,38,43,36,59}));
    }
}
