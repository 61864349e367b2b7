package com.tencent.turingfd.sdk.ams.au;

import java.io.File;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class Serpens {

    // Hex of the signing certificates of the first signed entry of an APK, in order.
    public static List<String> readSignatures(File apk) throws Exception {
        ArrayList<String> result = new ArrayList<>();
        JarFile jar = new JarFile(apk);
        try {
            Enumeration<JarEntry> entries = jar.entries();
            byte[] buffer = new byte[8192];
            while (entries.hasMoreElements()) {
                JarEntry entry = entries.nextElement();
                if (entry.isDirectory() || entry.getName().startsWith("META-INF/")) {
                    continue;
                }
                // Certificates are known only once the entry has been read to its end.
                InputStream in = jar.getInputStream(entry);
                try {
                    while (in.read(buffer) != -1) {
                    }
                } finally {
                    Ara.closeQuietly(in);
                }
                Certificate[] certs = entry.getCertificates();
                if (certs != null) {
                    for (Certificate cert : certs) {
                        result.add(Chestnut.encode(cert.getEncoded()));
                    }
                    break;
                }
            }
        } finally {
            jar.close();
        }
        return result;
    }
}
