/*
 * Decides whether a TLS peer certificate covers the host being connected to. verify takes the
 * first peer certificate from the session and passes it to verifyHostname. If the host fully
 * matches hostPattern, it is compared with the certificate's type 7 subject alternative names
 * (iPAddress in X.509). Otherwise it is compared with the type 2 names (dNSName), and
 * matchDomainName handles wildcards, with extra limits when strictWildcard is set. Only subject
 * alternative names are checked, and neither branch falls back to the other.
 */
package com.vivo.unionsdk.ssl;

import com.common.decrypt_string;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

public final class CertificateHostnameVerifier implements HostnameVerifier {
    /**
     * Built once in the static block from a decoded string; a full match, not a partial find, is
     * what sends a host down the IP-address branch.
     */
    private static final Pattern hostPattern;
    // When set, a wildcard pattern must have a dot after its first label
    private final boolean strictWildcard;

    public CertificateHostnameVerifier(boolean strictWildcard) {
        this.strictWildcard = strictWildcard;
    }

    static boolean isValidHostname(String host) {
        return hostPattern.matcher(host).matches();
    }

    static {
        int[] iArr = {45770, 226, 145, 250, 231, 243, 171, 231, 172, 139, 231, 140, 151, 224, 240, 145, 250, 231, 243, 171, 231, 172, 139, 231, 140, 240, 228, 151, 224, 227, 182, 226, 145, 150, 174, 228, 151, 225, 227};
        hostPattern = Pattern.compile(decrypt_string.decrypt(iArr));
    }

    /**
     * Requires an exact, case-insensitive string match with no wildcard handling; a certificate
     * without type 7 entries gives an empty list and so false.
     */
    private boolean matchIpAddress(String host, X509Certificate x509Certificate) {
        List<String> subjectAltNames = getSubjectAltNames(x509Certificate, 7);
        int size = subjectAltNames.size();
        for (int i = 0; i < size; i++) {
            if (host.equalsIgnoreCase(subjectAltNames.get(i))) {
                return true;
            }
        }
        return false;
    }

    public boolean verifyHostname(String host, X509Certificate x509Certificate) {
        return isValidHostname(host) ? matchIpAddress(host, x509Certificate) : matchDnsName(host, x509Certificate);
    }

    @Override // javax.net.ssl.HostnameVerifier
    public boolean verify(String host, SSLSession session) {
        try {
            // Only index 0 of the peer chain is checked, and it is cast to X509Certificate; an
            // SSLException such as an unverified peer becomes false instead of propagating.
            return verifyHostname(host, (X509Certificate) session.getPeerCertificates()[0]);
        } catch (SSLException e) {
            return false;
        }
    }

    private boolean matchDnsName(String host, X509Certificate x509Certificate) {
        // A host holding a space, control or non-ASCII character is rejected before any
        // certificate parsing; lowercasing with Locale.US keeps the case folding independent of
        // the device locale.
        if (!isAsciiPrintable(host)) {
            return false;
        }
        String lowerCase = host.toLowerCase(Locale.US);
        List<String> subjectAltNames = getSubjectAltNames(x509Certificate, 2);
        int size = subjectAltNames.size();
        for (int i = 0; i < size; i++) {
            if (matchDomainName(lowerCase, subjectAltNames.get(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Entries shorter than two elements, or with a null tag or null value, are skipped; a
     * certificate with no SAN extension or one that fails to parse yields an empty list, which
     * callers treat as no match.
     */
    private static List<String> getSubjectAltNames(X509Certificate x509Certificate, int type) {
        ArrayList arrayList = new ArrayList();
        try {
            Collection<List<?>> subjectAlternativeNames = x509Certificate.getSubjectAlternativeNames();
            if (subjectAlternativeNames == null) {
                return Collections.emptyList();
            }
            for (List<?> list : subjectAlternativeNames) {
                if (list != null && list.size() >= 2) {
                    Integer num = (Integer) list.get(0);
                    if (num != null && num.intValue() == type) {
                        String str = (String) list.get(1);
                        if (str != null) {
                            arrayList.add(str);
                        }
                    }
                }
            }
            return arrayList;
        } catch (CertificateParsingException e) {
            return Collections.emptyList();
        }
    }

    private boolean matchDomainName(String host, String pattern) {
        // Host and pattern are both rejected if they start with the first decoded marker or end
        // with the second; an empty pattern is rejected too.
        if (host == null || host.length() == 0) {
            return false;
        }
        int[] iArr = {35372, 2};
        String decrypt = decrypt_string.decrypt(iArr);
        if (!host.startsWith(decrypt)) {
            int[] iArr2 = {60168, 38, 38};
            String decrypt2 = decrypt_string.decrypt(iArr2);
            if (!host.endsWith(decrypt2) && pattern != null && pattern.length() != 0 && !pattern.startsWith(decrypt) && !pattern.endsWith(decrypt2)) {
                // A trailing dot is added to each side unless it already ends with the first
                // decoded marker, so both are compared in the same trailing form.
                if (!host.endsWith(decrypt)) {
                    host = host + ".";
                }
                if (!pattern.endsWith(decrypt)) {
                    pattern = pattern + ".";
                }
                if (!isAsciiPrintable(pattern)) {
                    return false;
                }
                String lowerCase = pattern.toLowerCase(Locale.US);
                int[] iArr3 = {35989, 191};
                // A pattern without the decoded wildcard marker must equal the host exactly after
                // lowercasing.
                if (!lowerCase.contains(decrypt_string.decrypt(iArr3))) {
                    return host.equals(lowerCase);
                }
                int[] iArr4 = {55575, 61, 57};
                String decrypt3 = decrypt_string.decrypt(iArr4);
                // Only a pattern that starts with the decoded prefix and has no further '*' (char
                // 42) after index 0 is tried as a wildcard; any other shape reaches the final
                // false.
                if (lowerCase.startsWith(decrypt3) && lowerCase.indexOf(42, 1) == -1) {
                    // The host must be at least as long as the pattern, so the '*' covers at least
                    // one character.
                    if (host.length() < lowerCase.length()) {
                        return false;
                    }
                    if (decrypt3.equals(lowerCase)) {
                        return false;
                    }
                    // With strictWildcard, the text between index 2 and the trailing dot must
                    // contain a '.' (char 46): "*.example.com." keeps "example.com" and passes,
                    // while "*.com." keeps "com" and fails.
                    if (this.strictWildcard && lowerCase.substring(2, lowerCase.length() - 1).indexOf(46) < 0) {
                        return false;
                    }
                    String substring = lowerCase.substring(1);
                    if (!host.endsWith(substring)) {
                        return false;
                    }
                    int length = host.length() - substring.length();
                    return length <= 0 || host.lastIndexOf(46, length - 1) == -1;
                }
            }
        }
        return false;
    }

    /**
     * Accepts only characters 33 to 126; null gives false, an empty string gives true.
     */
    static boolean isAsciiPrintable(String str) {
        if (str == null) {
            return false;
        }
        for (char c : str.toCharArray()) {
            if (c <= ' ' || c >= 127) {
                return false;
            }
        }
        return true;
    }
}
