/*
 * Builds a JSON summary of an APK file: its total and matched byte counts, entry names sorted into
 * groups by path prefix and suffix, and digests and subject names of its signing certificates.
 * inspectApk drives the work. It first asks collectSigners to read certificates from the signing
 * block. It then walks every zip entry once, routing each entry to at most one list or counter,
 * and parses certificate entries only while no signer has been found. The helper methods turn the
 * lists into JSON at the end, and empty lists leave no key behind.
 */
package com.bytedance.sdk.component.panglearmor.util.apk;

import android.text.TextUtils;

import com.bytedance.component.sdk.annotation.DungeonFlag;
import com.bytedance.sdk.component.codec.hex.IoUtils;
import com.bytedance.sdk.component.panglearmor.certificate.CertificateParser;
import com.bytedance.sdk.component.panglearmor.signing.SigningBlockReader;
import com.common.decrypt_string;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检查 APK 文件，收集其中的签名证书及条目信息。
 */
public class ApkInspector {

    @DungeonFlag
    private static String digestToHex(byte[] signatureBytes) {
        if (signatureBytes == null) return null;
        try {
            MessageDigest digest = MessageDigest.getInstance(decrypt_string.decrypt(new int[]{0x9b74, 0x27, 0x3c, 0x35, 0x45}));
            byte[] digestBytes = digest.digest(signatureBytes);

            StringBuilder hexString = new StringBuilder();
            for (int i = 0, len = digestBytes.length; i < len; i++) {
                // Adding 0x0100 forces three hex digits so a leading zero survives: byte 0x0F
                // gives "10f", substring(1,3) gives "0f", and upper-casing gives "0F".
                hexString.append(Integer.toHexString(0x0100 + (digestBytes[i] & 0x00FF)).substring(1, 3)
                        .toUpperCase()).append(decrypt_string.decrypt(new int[]{0x233e, 0x0004}));
            }
            // Cuts the final character so the string does not end with the separator appended
            // after the last byte.
            return hexString.substring(0, hexString.length() - 1);
        } catch (NoSuchAlgorithmException ignore) {
        }
        return null;
    }

    /**
     * Writes list under key as a JSON array, and when countKey is set also writes its size under
     * key plus a decoded suffix. For example, a three-item list stores 3 there. Null JSON or a
     * null or empty list writes nothing, and a JSONException is dropped.
     */
    public static void putStringList(JSONObject json, String key, List<String> list, boolean countKey) {
        if (json == null || list == null || list.isEmpty()) {
            return;
        }
        try {
            if (countKey) {
                json.put(key + decrypt_string.decrypt(new int[]{0xb4a3, 0x00f0, 0x00ca, 0x00d9, 0x00c6}), list.size());
            }
            json.put(key, ListJson.toJsonArray(list));
        } catch (JSONException e) {
        }
    }

    /**
     * Sorts names into three lists. Names ending in either of two decoded suffixes are stored with
     * that suffix cut off at its last occurrence, and all other names are kept whole. Each
     * non-empty list is written with its count. It returns null for null or empty input, which
     * callers check.
     */
    private static JSONObject buildNameGroups(List<String> names) {
        if (names == null || names.isEmpty()) {
            return null;
        }
        JSONObject json = new JSONObject();
        List<String> secondSuffixNames = new ArrayList<>();
        List<String> firstSuffixNames = new ArrayList<>();
        List<String> otherNames = new ArrayList<>();
        for (String name : names) {
            if (name.endsWith(decrypt_string.decrypt(new int[]{0x1492, 0x00bc, 0x00e2, 0x00fc, 0x00f5}))) {
                firstSuffixNames.add(name.substring(0, name.lastIndexOf(decrypt_string.decrypt(new int[]{0x1492, 0x00bc, 0x00e2, 0x00fc, 0x00f5}))));
            } else if (name.endsWith(decrypt_string.decrypt(new int[]{0x9d8f, 0x00a1, 0x00f7, 0x00e2, 0x00e3}))) {
                secondSuffixNames.add(name.substring(0, name.lastIndexOf(decrypt_string.decrypt(new int[]{0x9d8f, 0x00a1, 0x00f7, 0x00e2, 0x00e3}))));
            } else {
                otherNames.add(name);
            }
        }
        putStringList(json, decrypt_string.decrypt(new int[]{0xa493, 0x00eb, 0x00fe, 0x00ff}), secondSuffixNames, true);
        putStringList(json, decrypt_string.decrypt(new int[]{0x27c4, 0x00b4, 0x00aa, 0x00a3}), firstSuffixNames, true);
        putStringList(json, decrypt_string.decrypt(new int[]{0xbeab, 0x00c4, 0x00df, 0x00c3, 0x00ce, 0x00d9}), otherNames, true);
        return json;
    }

    /**
     * Builds two parallel arrays in entry order, hex digests and subject names, skipping null
     * entries. A null subject becomes the text "null", and a digest that cannot be computed is
     * added as null.
     */
    private static JSONObject buildCertJson(List<CertEntry> entries) {
        List<String> digestList = new ArrayList<>();
        List<String> subjectList = new ArrayList<>();
        JSONObject certJson = new JSONObject();
        for (CertEntry entry : entries) {
            if (entry == null) {
                continue;
            }
            digestList.add(digestToHex(entry.getEncoded()));
            subjectList.add(String.valueOf(entry.getSubjectDn()));
        }
        putStringList(certJson, decrypt_string.decrypt(new int[]{0x6d40, 0x0033, 0x0029, 0x0027, 0x002e}), digestList, false);
        putStringList(certJson, decrypt_string.decrypt(new int[]{0x22d1, 0x00a2, 0x00a4, 0x00b3, 0x00bb, 0x00b4, 0x00b2, 0x00a5}), subjectList, false);
        return certJson;
    }

    /**
     * A declared size of -1, the value ZipEntry.getSize gives when the size is unknown, makes this
     * read the stream to its end and sum the bytes read. Any other size is returned at once
     * without touching the stream.
     */
    public static long countEntryBytes(long declaredSize, InputStream input) throws IOException {
        if (declaredSize != -1) {
            return declaredSize;
        }
        long total = 0;
        byte[] buffer = new byte[8 * 1024];
        int count;
        while ((count = input.read(buffer)) != -1) {
            total += count;
        }
        return total;
    }

    /**
     * Closes the stream in every case, including when the declared size is used and nothing is
     * read, so each entry stream opened by inspectApk is released.
     */
    private static long countAndClose(long declaredSize, InputStream input) throws IOException {
        try {
            return countEntryBytes(declaredSize, input);
        } finally {
            IoUtils.closeQuietly(input);
        }
    }

    /**
     * Reads certificates from the signing block over the whole file, from offset 0 to its length.
     * Any Throwable is swallowed. Because addAll runs only after both reads return, a failure
     * leaves out untouched, and inspectApk then falls back to certificate entries.
     */
    private static void collectSigners(File apkFile, List<CertEntry> out) {
        try (RandomAccessFile raf = new RandomAccessFile(apkFile, decrypt_string.decrypt(new int[]{0x8187, 0x00f5}))) {
            SigningBlock block = new SigningBlock(raf, 0, raf.length());
            out.addAll(CertificateParser.readCertificates(block, SigningBlockReader.readSigningBlock(block)));
        } catch (Throwable ignore) {
        }
    }

    @DungeonFlag
    public static JSONObject inspectApk(File apkFile) {
        JSONObject json = new JSONObject();
        List<String> childNames = new ArrayList<>();
        List<String> groupedDirNames = new ArrayList<>();
        List<String> groupedChildNames = new ArrayList<>();
        List<String> firstSubdirNames = new ArrayList<>();
        List<String> secondSubdirNames = new ArrayList<>();
        List<String> thirdSubdirNames = new ArrayList<>();
        List<CertEntry> signers = new ArrayList<>();
        ZipFile apkZip = null;
        long matchedBytes = 0L;
        JSONObject dirSizes = new JSONObject();

        // Signers must be filled before the entry walk, because the fallback certificate branch
        // runs only while this list is still empty.
        collectSigners(apkFile, signers);
        // Any exception inside this block, such as an IOException or a segment index past the end
        // of sps, skips every json.put below, so the caller gets an empty object.
        try {
            apkZip = new ZipFile(apkFile);
            Enumeration<? extends ZipEntry> entries = apkZip.entries();
            ZipEntry zipEntry;
            while (entries.hasMoreElements()) {
                zipEntry = entries.nextElement();
                if (zipEntry == null) {
                    continue;
                }
                String name = zipEntry.getName();
                // 仅跳过名称为空的目录条目
                if (TextUtils.isEmpty(name) && zipEntry.isDirectory()) {
                    continue;
                }
                // Splitting on the decoded separator gives path segments. Later branches index
                // these segments by position, sometimes guarded only by a name-length check.
                String[] sps = name.split(decrypt_string.decrypt(new int[]{0x7c9b, 0x00b4}));
                long entryBytes = zipEntry.getSize();

                // The else-if chain sends each entry to the first branch whose prefix test
                // matches, so branch order decides which list an entry lands in.
                if (name.startsWith(decrypt_string.decrypt(new int[]{0xad52, 0x0020, 0x0037, 0x0021, 0x007d, 0x0036, 0x0020, 0x0033, 0x0025, 0x0033, 0x0030, 0x003e, 0x0037, 0x007d})) && name.length() > 13) {
                    groupedDirNames.add(sps[2]);
                } else if (name.startsWith(decrypt_string.decrypt(new int[]{0xe494, 0x00e6, 0x00f1, 0x00e7, 0x00bb}))
                        && sps.length == 2) {
                    groupedChildNames.add(sps[1]);
                } else if (name.startsWith(decrypt_string.decrypt(new int[]{0x3e2d, 0x004e, 0x0041, 0x004c, 0x005e, 0x005e, 0x0048, 0x005e}))
                        && name.endsWith(decrypt_string.decrypt(new int[]{0x781b, 0x0035, 0x007f, 0x007e, 0x0063}))) {
                    // Bytes of matching entries are summed across the whole archive into a single
                    // total.
                    matchedBytes += countAndClose(entryBytes, apkZip.getInputStream(zipEntry));
                } else if (name.startsWith(decrypt_string.decrypt(new int[]{0xf4ba, 0x00db, 0x00c9, 0x00c9, 0x00df, 0x00ce, 0x00c9, 0x0095}))
                        && sps.length >= 2) {
                    childNames.add(sps[1]);
                    // 按第 5 段目录名累计大小，最多记录 10 个目录
                    if (name.startsWith(decrypt_string.decrypt(new int[]{0x4117, 0x0076, 0x0064, 0x0064, 0x0072, 0x0063, 0x0064, 0x0038, 0x0076, 0x0064, 0x0064, 0x0072, 0x0063, 0x0064, 0x0038, 0x0065, 0x0072, 0x0064, 0x0078, 0x0062, 0x0065, 0x0074, 0x0072, 0x0064, 0x0038, 0x0079, 0x0076, 0x0063, 0x007e, 0x0061, 0x0072, 0x0038}))
                            && sps.length >= 6) {
                        // The key is the fifth path segment. A new key is added only while fewer
                        // than ten exist, and later entries under a known key add their size to
                        // it. For example, entries of 100 and 50 bytes under one key store 150,
                        // and an eleventh distinct key is ignored.
                        if (!TextUtils.isEmpty(sps[4]) && !dirSizes.has(sps[4]) && dirSizes.length() < 10) {
                            dirSizes.put(sps[4], countAndClose(entryBytes, apkZip.getInputStream(zipEntry)));
                        } else if (dirSizes.has(sps[4])) {
                            long longValue = dirSizes.getLong(sps[4]);
                            dirSizes.put(sps[4], longValue + countAndClose(entryBytes, apkZip.getInputStream(zipEntry)));
                        }
                    }
                } else if (name.startsWith(decrypt_string.decrypt(new int[]{0x18dc, 0x00b0, 0x00b5, 0x00be, 0x00f3, 0x00bd, 0x00ae, 0x00b1, 0x00b9, 0x00bd, 0x00be, 0x00b5, 0x00f3})) && name.length() > 12) {
                    firstSubdirNames.add(sps[2]);
                } else if (name.startsWith(decrypt_string.decrypt(new int[]{0x89e2, 0x008e, 0x008b, 0x0080, 0x00cd, 0x0083, 0x0090, 0x008f, 0x0087, 0x0083, 0x0080, 0x008b, 0x00cf, 0x0094, 0x00d5, 0x0083, 0x00cd})) && name.length() > 16) {
                    secondSubdirNames.add(sps[2]);
                } else if (name.startsWith(decrypt_string.decrypt(new int[]{0x8756, 0x003a, 0x003f, 0x0034, 0x0079, 0x0037, 0x0024, 0x003b, 0x0060, 0x0062, 0x007b, 0x0020, 0x006e, 0x0037, 0x0079})) && name.length() > 14) {
                    thirdSubdirNames.add(sps[2]);
                } else if (((name.startsWith(decrypt_string.decrypt(new int[]{0x6611, 0x005c, 0x0054, 0x0045, 0x0050, 0x003c, 0x0058, 0x005f, 0x0057, 0x003e})) && name.endsWith(decrypt_string.decrypt(new int[]{0x18d0, 0x00fe, 0x0082, 0x0083, 0x0091}))) || name.endsWith(decrypt_string.decrypt(new int[]{0xab06, 0x0028, 0x0042, 0x0055, 0x0047})) || name.endsWith(decrypt_string.decrypt(new int[]{0xcffb, 0x00d5, 0x00be, 0x00b8}))) && signers.isEmpty()) {
                    // 签名块中未取得证书时，从条目中解析证书
                    try {
                        // After the first entry that yields an X.509 certificate, signers is no
                        // longer empty, so later matching entries skip this branch.
                        CertificateFactory factory = CertificateFactory.getInstance(decrypt_string.decrypt(new int[]{0x7697, 0x00cf, 0x00b9, 0x00a2, 0x00a7, 0x00ae}));
                        if (factory == null) continue;
                        InputStream certInput = apkZip.getInputStream(zipEntry);
                        Collection<? extends Certificate> certificates;
                        try {
                            certificates = factory.generateCertificates(certInput);
                        } finally {
                            IoUtils.closeQuietly(certInput);
                        }
                        for (Certificate c : certificates) {
                            if (!(c instanceof X509Certificate)) {
                                continue;
                            }
                            // Only X.509 certificates are kept, stored with their subject DN text
                            // and encoded bytes so buildCertJson can hash them.
                            signers.add(new CertEntry(String.valueOf(((X509Certificate) c).getSubjectDN()), ((X509Certificate) c).getEncoded()));
                        }
                    } catch (CertificateException ignore) {
                    }
                }
            }
            // The file length and the matched byte sum are always written once the walk completes,
            // even when both are zero.
            json.put(decrypt_string.decrypt(new int[]{0xdfe2, 0x0083, 0x0092, 0x0089, 0x00b1, 0x008b, 0x0098, 0x0087}), apkFile.length());
            json.put(decrypt_string.decrypt(new int[]{0xe743, 0x0027, 0x0026, 0x003b, 0x0010, 0x002a, 0x0039, 0x0026}), matchedBytes);
            if (dirSizes.length() > 0) {
                json.put(decrypt_string.decrypt(new int[]{0xae8a, 0x00e9, 0x00e5, 0x00e9, 0x00e5, 0x00f9}), dirSizes);
            }
            putStringList(json, decrypt_string.decrypt(new int[]{0xba61, 0x0000, 0x0012, 0x0012, 0x0004, 0x0015, 0x0012}), childNames, false);
            JSONObject subdirJson = new JSONObject();
            putStringList(subdirJson, decrypt_string.decrypt(new int[]{0xfb77, 0x0012, 0x0016, 0x0015, 0x001e}), firstSubdirNames, false);
            putStringList(subdirJson, decrypt_string.decrypt(new int[]{0xc802, 0x0074, 0x0035, 0x0063}), secondSubdirNames, false);
            putStringList(subdirJson, decrypt_string.decrypt(new int[]{0xa4e3, 0x0095, 0x00db, 0x0082}), thirdSubdirNames, false);
            // The subdirectory object is attached only if at least one of its three lists was
            // non-empty.
            if (subdirJson.length() > 0) {
                json.put(decrypt_string.decrypt(new int[]{0x5f89, 0x00e5, 0x00e0, 0x00eb}), subdirJson);
            }
            // buildNameGroups returns null for an empty list, so the null check must come before
            // the length check.
            JSONObject groupJson = buildNameGroups(groupedDirNames);
            if (groupJson != null && groupJson.length() > 0) {
                json.put(decrypt_string.decrypt(new int[]{0xb2a3, 0x00c7, 0x00d1, 0x00c2, 0x00d4, 0x00c2, 0x00c1, 0x00cf, 0x00c6}), groupJson);
            }
            groupJson = buildNameGroups(groupedChildNames);
            if (groupJson != null && groupJson.length() > 0) {
                json.put(decrypt_string.decrypt(new int[]{0x4434, 0x0046, 0x0051, 0x0047}), groupJson);
            }
            groupJson = buildCertJson(signers);
            // buildCertJson never returns null, but it yields an empty object when there are no
            // usable signers. In that case the key is omitted.
            if (groupJson.length() > 0) {
                json.put(decrypt_string.decrypt(new int[]{0x76c0, 0x00b3, 0x00a9, 0x00a7, 0x00ae, 0x0089, 0x00ae, 0x00a6, 0x00af}), groupJson);
            }
        } catch (Throwable ignore) {
        } finally {
            try {
                // apkZip stays null if opening the zip failed, and in that case there is nothing
                // to close.
                if (apkZip != null) {
                    apkZip.close();
                }
            } catch (IOException ignore) {
            }
        }
        return json;
    }
}
