package com.bytedance.sdk.component.panglearmor.util.apk;

/**
 * One signing certificate: its subject and its DER encoding.
 */
public class CertEntry {
    private final String subjectDn;
    private final byte[] encoded;

    public CertEntry(String subjectDn, byte[] encoded) {
        this.subjectDn = subjectDn;
        this.encoded = encoded;
    }

    public String getSubjectDn() {
        return subjectDn;
    }

    public byte[] getEncoded() {
        return encoded;
    }
}
