/*
 * Extracts X.509 certificates from a signing block read out of an APK. The first overload finds
 * the block by a fixed ID and passes its signatureBlock to the second. The second walks
 * length-prefixed signer records, and each signer is parsed into a CertEntry with its subject DN
 * and encoded bytes. A failure while reading the slices returns null for the whole list.
 */
package com.bytedance.sdk.component.panglearmor.certificate;

import com.bytedance.component.sdk.annotation.DungeonFlag;
import com.bytedance.sdk.component.panglearmor.util.apk.CertEntry;
import com.bytedance.sdk.component.panglearmor.util.apk.SigningBlock;
import com.bytedance.sdk.component.panglearmor.util.sign.model.ZipSections;
import com.bytedance.sdk.component.panglearmor.util.sign.scheme.block.SchemeBlock;
import com.common.decrypt_string;

import java.io.ByteArrayInputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

/**
 * 证书解析
 */
public class CertificateParser {
    /**
     * The integer is the block ID that findSignatureBlock searches for.
     */
    public static List<CertEntry> readCertificates(SigningBlock buffer, ZipSections sigBlock)
            throws Exception {
        return readCertificates(SchemeBlock.findSignatureBlock(buffer,
                sigBlock, 1896449818).signatureBlock);
    }

    /**
     * Returns null, not an empty list, when the signers sequence is empty or unreadable.
     */
    public static List<CertEntry> readCertificates(ByteBuffer source) {
        ByteBuffer signers;
        try {
            signers = SchemeBlock.readSlice(source);
        } catch (Exception e) {
            return null;
        }

        if (!signers.hasRemaining()) {
            return null;
        } else {
            List<CertEntry> entries = new ArrayList<>();

            // Each pass reads one length-prefixed signer, and a single malformed signer discards
            // all the entries already collected.
            while (signers.hasRemaining()) {
                try {
                    ByteBuffer signer = SchemeBlock.readSlice(signers);
                    // parseCertificate can return null when certificate decoding fails, and that
                    // null is added to the list as is.
                    CertEntry entry = parseCertificate(signer);
                    entries.add(entry);
                } catch (Exception e) {
                    return null;
                }
            }

            return entries;
        }
    }

    @DungeonFlag
    private static CertEntry parseCertificate(ByteBuffer certificate) throws Exception {
        // After get the position sits at the limit; flip then sets the limit to that position and
        // the position to 0, restoring the full slice. Example: with 100 bytes, get leaves
        // position 100, and flip gives limit 100 and position 0.
        ByteBuffer contents = SchemeBlock.readSlice(certificate);
        byte[] bytes = new byte[contents.remaining()];
        contents.get(bytes);
        ((Buffer) contents).flip();
        ((Buffer) contents).position(0);
        // 跳过前一段数据
        SchemeBlock.readSlice(contents);
        // The second slice holds the certificates sequence, and its first length-prefixed array is
        // the encoded certificate used here.
        ByteBuffer buffer = SchemeBlock.readSlice(contents);
        byte[] encoded = SchemeBlock.readByteArray(buffer);
        ByteArrayInputStream inputStream = new ByteArrayInputStream(encoded);
        // The decoded string is the certificate type passed to CertificateFactory.getInstance.
        String name = decrypt_string.decrypt(new int[] {39133, 133, 243, 232, 237, 228});

        X509Certificate x509Certificate;
        try {
            x509Certificate = (X509Certificate) CertificateFactory.getInstance(name).generateCertificate(inputStream);
        } catch (Exception e) {
            // A decode failure yields a null entry instead of an exception, so callers see it as a
            // null element.
            return null;
        }

        // The subject DN is stored as a String, together with the raw DER bytes it was parsed
        // from.
        return new CertEntry(String.valueOf(x509Certificate.getSubjectDN()), encoded);
    }
}
