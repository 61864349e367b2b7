/*
 * Downloads a plugin package described by a PluginInfo, saves it under the app's files directory
 * and verifies it before handing it to PluginManager for installation. installPlugin starts the
 * download. Its callback writes the stream to a file named after the plugin, calls verifyPlugin,
 * uninstalls on any nonzero result and reports the outcome with its code to StabilityReporter2.
 * verifyPlugin reads a plugin type from the archive's metadata and compares a file digest with the
 * expected checksum. Only after both checks pass does it install, returning 0 on success or a
 * separate code for each failing step.
 */
package com.vivo.unionsdk.plugin.install;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter2;
import com.vivo.unionsdk.net.ChannelInfo;
import com.vivo.unionsdk.net.DataRequest;
import com.vivo.unionsdk.net.DownloadCallback;
import com.vivo.unionsdk.plugin.PluginManager;
import com.vivo.unionsdk.component.plugin.UpdateInfo;
import com.vivo.unionsdk.component.plugin.update.model.PluginInfo;
import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;
import java.io.InputStream;

public class PluginInstaller {
    /**
     * Result codes: -1 for a null context or info, 3 when the archive cannot be parsed, 2 when no
     * nonzero type is found, 4 on a checksum mismatch, 5 when PluginManager.install returns false
     * and 0 on success; the caller uses 1 for a failed copy, so each code is distinct.
     */
    private static int verifyPlugin(Context context, String filePath,
                                    PluginInfo pluginInfo) {
        String tag = decrypt_string.decrypt(new int[]{
            48045, 233, 194, 218, 195, 193, 194, 204, 201, 255, 200, 220,
            216, 200, 222, 217
        });
        // Stays 0 unless the metadata yields a type, so a missing key, a value that converts to 0,
        // or an exception while reading all end as code 2.
        int type = 0;
        if (context == null || pluginInfo == null) {
            LOG.d(tag, decrypt_string.decrypt(new int[]{
                5674, 66, 75, 68, 78, 70, 79, 124, 79, 88,
                89, 67, 69, 68, 6, 10, 73, 69, 68, 94,
                79, 82, 94, 10, 69, 88, 10, 79, 68, 94,
                67, 94, 83, 10, 67, 89, 10, 68, 95, 70,
                70
            }));
            return -1;
        }
        try {
            // GET_META_DATA is needed for applicationInfo.metaData to be filled; without it
            // metaData would be null, the lookup would throw into the catch below, and the result
            // would be code 2.
            PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(
                filePath, PackageManager.GET_META_DATA);
            if (packageInfo != null) {
                Bundle metaData = packageInfo.applicationInfo.metaData;
                String pluginTypeKey = decrypt_string.decrypt(new int[]{
                    39340, 237, 252, 229, 243, 250, 233, 254, 255,
                    229, 227, 226
                });
                Object typeValue = metaData.get(pluginTypeKey);
                if (typeValue != null) {
                    type = Helpers.stringToInt(typeValue.toString(), 0);
                }
            } else {
                LOG.d(tag, decrypt_string.decrypt(new int[]{
                    14858, 98, 107, 100, 110, 102, 111, 92, 111, 120,
                    121, 99, 101, 100, 38, 42, 90, 107, 105, 97,
                    107, 109, 111, 67, 100, 108, 101, 42, 99, 121,
                    42, 100, 127, 102, 102
                }));
                return 3;
            }
        } catch (Exception e) {
            // The exception is logged but not returned, so flow continues to the type check, where
            // the unchanged type 0 gives code 2.
            LOG.e(tag, decrypt_string.decrypt(new int[]{
                9975, 159, 150, 153, 147, 155, 146, 161, 146, 133,
                132, 158, 152, 153
            }), e);
        }
        if (type == 0) {
            LOG.e(tag, decrypt_string.decrypt(new int[]{
                23690, 226, 235, 228, 238, 230, 239, 170, 252, 239,
                248, 249, 227, 229, 228, 166, 170, 250, 235, 248,
                249, 239, 170, 235, 250, 227, 170, 252, 239, 248,
                249, 227, 229, 228, 170, 239, 248, 248, 229, 248
            }));
            return 2;
        }

        File file = new File(filePath);
        String largeHash = FileUtils.digest(file, decrypt_string.decrypt(new int[]{
            45206, 219, 210, 163
        }));
        // The expected checksum must be non-empty and equal the computed digest ignoring letter
        // case, so values that differ only in case match; an empty digest from FileUtils also
        // fails with code 4.
        if (TextUtils.isEmpty(pluginInfo.checksum) ||
                TextUtils.isEmpty(largeHash) ||
                !pluginInfo.checksum.equalsIgnoreCase(largeHash)) {
            LOG.e(tag, decrypt_string.decrypt(new int[]{
                17884, 180, 189, 178, 184, 176, 185, 138, 185, 174,
                175, 181, 179, 178, 240, 252, 186, 181, 176, 185,
                252, 178, 179, 168, 252, 177, 189, 168, 191, 180,
                252, 169, 178, 181, 179, 178, 252, 172, 176, 169,
                187, 181, 178, 253
            }));
            return 4;
        }

        // The UpdateInfo passed to install carries the archive type, the saved path and a second
        // digest computed with a different algorithm name than the one checked above; size is set
        // to -1, as in the download callback.
        UpdateInfo updateInfo = new UpdateInfo();
        updateInfo.size = -1;
        updateInfo.checksum = FileUtils.digest(file, decrypt_string.decrypt(new int[]{
            14818, 177, 170, 163, 207, 208, 215, 212
        }));
        updateInfo.name = pluginInfo.name;
        updateInfo.version = pluginInfo.version;
        updateInfo.type = type;
        updateInfo.path = filePath;
        // The logged value and the returned code both come from this single install call.
        boolean installed = PluginManager.install(context, updateInfo);
        LOG.d(tag, decrypt_string.decrypt(new int[]{
            48413, 117, 124, 115, 121, 113, 120, 75, 120, 111,
            110, 116, 114, 115, 49, 61, 121, 114, 106, 115,
            113, 114, 124, 121, 61, 114, 118, 49, 61, 116,
            115, 110, 105, 124, 113, 113, 61, 109, 124, 126,
            118, 124, 122, 120, 61, 111, 120, 110, 104, 113,
            105, 61, 32, 61
        }) + installed);

        if (installed) {
            return 0;
        }
        return 5;
    }

    /**
     * Returns right after calling DataRequest.download; saving, verification and reporting happen
     * in the callback, which captures context and info.
     */
    public static void installPlugin(final Context context, final PluginInfo info) {
        String tag = decrypt_string.decrypt(new int[]{
            47995, 63, 20, 12, 21, 23, 20, 26, 31, 41,
            30, 10, 14, 30, 8, 15
        });
        if (info == null) {
            LOG.d(tag, decrypt_string.decrypt(new int[]{
                9522, 64, 87, 67, 71, 87, 65, 70, 30, 18,
                86, 93, 69, 92, 94, 93, 83, 86, 18, 84,
                83, 91, 94, 87, 86, 30, 18, 87, 92, 70,
                91, 70, 75, 18, 91, 65, 18, 92, 71, 94
            }));
            return;
        }

        LOG.d(tag, decrypt_string.decrypt(new int[]{
            63763, 119, 124, 100, 125, 127, 124, 114, 119, 51,
            101, 118, 97, 96, 122, 124, 125, 51
        }) + info.name);
        DownloadCallback callback = new DownloadCallback() {
            @Override
            public void onDataLoaded(InputStream inputStream) {
                // This UpdateInfo holds only name, version and size, and is used only to identify
                // what to uninstall after a failed verification.
                UpdateInfo updateInfo = new UpdateInfo();
                updateInfo.version = info.version;
                updateInfo.name = info.name;
                updateInfo.size = -1;
                String versionCode = String.valueOf(updateInfo.version);
                // The version is recorded before saving, so it is recorded even when the copy or
                // the verification later fails.
                StabilityReporter2.recordVersion(context, String.valueOf(updateInfo.version));

                // The path is the files directory plus a fixed subdirectory prefix followed by
                // info.name, so two plugins with the same name write to the same file.
                String filePath = context.getFilesDir().getAbsolutePath() + decrypt_string.decrypt(new int[]{
                    53577, 102, 63, 32, 63, 38, 60, 39, 32, 38,
                    39, 58, 45, 34, 22, 60, 57, 45, 40, 61,
                    44, 102, 45, 38, 62, 39, 37, 38, 40, 45,
                    102, 63, 44, 59, 22
                }) + info.name;
                File targetFile = new File(filePath);
                boolean saveSuccess = FileUtils.copyToFile(inputStream, targetFile, false);
                String tag = decrypt_string.decrypt(new int[]{
                    33610, 14, 37, 61, 36, 38, 37, 43, 46, 24,
                    47, 59, 63, 47, 57, 62
                });
                if (saveSuccess) {
                    // verifyPlugin parses, hashes and installs from this same path, so it runs
                    // only after the copy has reported success.
                    int errorCode = verifyPlugin(context, filePath, info);
                    if (errorCode != 0) {
                        LOG.e(tag, decrypt_string.decrypt(new int[]{
                            30802, 32, 55, 35, 39, 55, 33, 38, 126, 114,
                            34, 62, 39, 53, 59, 60, 114, 55, 32, 32,
                            61, 32, 115
                        }));
                        // An uninstall failure is only logged, so the failure report below is sent
                        // either way.
                        try {
                            PluginManager.uninstall(context, updateInfo);
                        } catch (Exception e) {
                            LOG.e(tag, decrypt_string.decrypt(new int[]{
                                16672, 82, 69, 81, 85, 69, 83, 84, 12, 0,
                                80, 76, 85, 71, 73, 78, 0, 69, 82, 82,
                                79, 82, 12, 0, 82, 69, 77, 79, 86, 69,
                                1
                            }));
                        }
                        // The second argument is 1 for failure and 0 for success, and the third is
                        // the verification code; for example, a checksum mismatch reports 1 with
                        // 4.
                        StabilityReporter2.reportResult(context, 1, errorCode, versionCode);
                    } else {
                        LOG.d(tag, decrypt_string.decrypt(new int[]{
                            3912, 58, 45, 57, 61, 45, 59, 60, 100, 104,
                            56, 36, 61, 47, 33, 38, 104, 33, 38, 59,
                            60, 41, 36, 36, 104, 59, 61, 43, 43, 45,
                            59, 59, 105
                        }));
                        StabilityReporter2.reportResult(context, 0, errorCode, versionCode);
                    }
                } else {
                    // A failed copy reports failure with code 1, which verifyPlugin never returns,
                    // so copy failures stay distinguishable.
                    StabilityReporter2.reportResult(context, 1, 1, versionCode);
                    LOG.e(tag, decrypt_string.decrypt(new int[]{
                        34400, 18, 5, 17, 21, 5, 19, 20, 76, 64,
                        3, 15, 16, 25, 64, 6, 1, 9, 12, 5,
                        4, 65
                    }));
                }
            }

            @Override
            public void onDataLoadFailed(ChannelInfo channelInfo) {
                LOG.e(decrypt_string.decrypt(new int[]{
                    45663, 27, 48, 40, 49, 51, 48, 62, 59, 13,
                    58, 46, 42, 58, 44, 43
                }), decrypt_string.decrypt(new int[]{
                    13851, 105, 126, 106, 110, 126, 104, 111, 55, 59,
                    127, 116, 108, 117, 119, 116, 122, 127, 59, 126,
                    105, 105, 116, 105, 58
                }));
            }
        };
        DataRequest.download(info.downloadUrl, 1, null, callback, null);
    }
}
