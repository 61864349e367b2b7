/*
 * Probes what the app and device can do and manages image files under the DCIM folder of external
 * storage. hasFeature builds a bitmask once and keeps it in featureFlags. It combines manifest
 * permission checks from requestPermission with PackageManager system-feature queries, then tests
 * the caller's flag against that mask. saveBase64Image depends on createImageFile, which builds a
 * time-prefixed name and checks with isInsideDirectory that the file stays under the target folder
 * before creating it. hasRequiredPermissions and hasPermission check runtime grants, not manifest
 * declarations.
 */
package com.bytedance.sdk.openadsdk.jsbridge;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.util.Base64;

import com.common.decrypt_string;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

/** 设备能力特征检查工具类，封装 Android 权限与系统特性探测逻辑。 */
public class DeviceUtils {

    /**
     * Each flagBit field holds its own power of two, set in the static block, so the flags can be
     * OR-ed together into featureFlags and each tested on its own with a bitwise AND.
     */
    public static int flagBit1;
    public static int flagBit2;
    public static int flagBit3;
    public static int flagBit4;
    public static int flagBit5;
    public static int flagBit6;

    /** 特征标志位，为 0 时在 hasFeature 中重新计算。 */
    public static int featureFlags = 0;

    protected static int defaultTimeout = 30;

    /**
     * 15 * 1024 gives 15360 bytes.
     */
    protected static long maxCacheBytes = 15 * 1024;

    /** 缓存路径 */
    protected static String cachePath;

    /** 存储图片的相对文件夹名称 */
    protected static String imageDirName = "images";

    protected static int scale = 1;

    static {
        // The values 1, 2, 4, 8, 16 and 32 fill bits 0 to 5 of featureFlags. If two of them
        // overlapped, hasFeature would report the two features together.
        flagBit1 = 1;
        flagBit2 = 2;
        flagBit3 = 4;
        flagBit4 = 8;
        flagBit5 = 16;
        flagBit6 = 32;
    }

    /**
     * 检查 AndroidManifest 中是否声明了某权限。
     *
     * @param context        应用上下文，不能为 {@code null}
     * @param permissionName 权限全限定名
     * @return 已声明返回 {@code true}，否则 {@code false}
     */
    protected static boolean requestPermission(Context context, String permissionName) {
        boolean result = false;
        try {
            // GET_PERMISSIONS is needed for requestedPermissions to be filled in. The result shows
            // what the manifest declares, not what the user has granted; hasPermission and
            // hasRequiredPermissions check grants instead.
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] permissions = info.requestedPermissions;
            if (permissions.length > 0) {
                for (int i = 0; i < permissions.length; i++) {
                    // The match is exact and case-sensitive, and the first match ends the scan.
                    if (permissionName.equals(permissions[i])) {
                        result = true;
                        break;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException ex) {
            // 找不到包信息时视为未声明
        }
        return result;
    }

    /**
     * 获取持久化缓存文件。
     *
     * @return 缓存文件，获取失败或发生 I/O 异常时返回 {@code null}
     */
    protected static File getCacheFile() {
        try {
            File localFile;
            // The folder is imageDirName inside DCIM under the external storage root, and it is
            // created if it does not exist.
            File externalPicturesDir = Environment.getExternalStorageDirectory();
            String dirName = Environment.DIRECTORY_DCIM + File.separator + imageDirName;
            File finalDir = new File(externalPicturesDir, dirName);
            if (!finalDir.exists()) {
                // The mkdirs result is not checked. If the folder cannot be made, createNewFile
                // below throws IOException and the method returns null.
                finalDir.mkdirs();
            }
            String fileName = decrypt_string.decrypt(new int[]{35650, 8, 18, 5, 29, 18, 46, 35, 59, 35, 32, 46, 39, 29, 18, 42, 45, 54, 45, 108, 40, 50, 37});
            localFile = new File(finalDir, fileName);
            if (!localFile.exists()) {
                localFile.createNewFile();
            }
            // cachePath is set only after the file exists, so it keeps its earlier value whenever
            // this method returns null.
            cachePath = localFile.getAbsolutePath();
            return localFile;
        } catch (IOException ex) {
        }
        return null;
    }

    /**
     * 在指定目录下创建图片文件。
     *
     * @param fileName 文件名，不能为 {@code null}
     * @return 创建成功返回 {@link File} 对象，失败返回 {@code null}
     */
    protected static File createImageFile(String fileName) {
        // splitter separates the minute, second and millisecond, and also goes before the caller's
        // file name.
        String splitter = decrypt_string.decrypt(new int[]{2765, 146});
        try {
            File externalPicturesDir = Environment.getExternalStorageDirectory();
            String dirName = Environment.DIRECTORY_DCIM + File.separator + decrypt_string.decrypt(new int[]{45059, 64, 98, 110, 102, 113, 98});
            File finalDir = new File(externalPicturesDir, dirName);
            if (!finalDir.exists()) {
                finalDir.mkdirs();
            }

            // Name example: at 14:07:05.042 the prefix is 7, 5 and 42 joined by splitter, followed
            // by fileName. The hour is left out, so names repeat every hour. If a file with the
            // same name already exists, it is returned and saveBase64Image then writes over it.
            Calendar calendar = Calendar.getInstance();
            int minute = calendar.get(Calendar.MINUTE);
            int second = calendar.get(Calendar.SECOND);
            int mill = calendar.get(Calendar.MILLISECOND);
            String timestamp = minute + splitter + second + splitter + mill;
            String localFileName = timestamp + splitter + fileName;
            File localFile = new File(finalDir, localFileName);
            // After canonicalization this rejects a fileName that contains path parts, such as
            // "..", that would place the file outside finalDir.
            if (!isInsideDirectory(finalDir, localFile)) {
                return null;
            }
            if (!localFile.exists()) {
                localFile.createNewFile();
            }
            return localFile;
        } catch (IOException ex) {
            return null;
        }
    }

    /** 判断文件规范路径是否位于指定目录之内。 */
    private static boolean isInsideDirectory(File dir, File file) throws IOException {
        // The trailing separator stops a sibling folder from passing the prefix test. For example,
        // /x/imagesX would otherwise match /x/images.
        String dirPath = dir.getCanonicalPath();
        if (!dirPath.endsWith(File.separator)) {
            dirPath = dirPath + File.separator;
        }
        return file.getCanonicalPath().startsWith(dirPath);
    }

    /**
     * 将 Base64 编码字符串解码为 Bitmap。
     *
     * @param base64 Base64 编码字符串，不能为 {@code null}
     * @return 解码后的 {@link Bitmap}，失败返回 {@code null}
     */
    protected static Bitmap decodeBitmap(String base64) {
        byte[] bitmapArray;
        // Base64.decode throws IllegalArgumentException on malformed input, and it is not caught
        // here. BitmapFactory returns null when the bytes do not form a decodable image.
        bitmapArray = Base64.decode(base64, Base64.NO_WRAP);
        return BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
    }

    /**
     * 将 Base64 编码的图片数据保存为本地文件。
     *
     * @param fileName    文件名，不能为 {@code null}
     * @param base64Image Base64 编码的图片数据，不能为 {@code null}
     * @return 保存成功返回 {@link File} 对象，失败返回 {@code null}
     */
    protected static File saveBase64Image(String fileName, String base64Image) {
        FileOutputStream fos = null;
        File localFile;
        try {
            // createImageFile has already created an empty file. This check catches a null result
            // or a file that was removed in the meantime.
            localFile = createImageFile(fileName);
            if (localFile == null || !localFile.exists()) {
                return null;
            }
            // The decoded bytes are written as they are, without checking that they form an image,
            // unlike decodeBitmap.
            byte[] data = Base64.decode(base64Image, Base64.NO_WRAP);
            fos = new FileOutputStream(localFile);
            fos.write(data, 0, data.length);
            fos.flush();
            fos.close();
        } catch (IOException ex) {
            try {
                if (fos != null)
                    fos.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            // When a write fails, any partly written file stays on disk and null is returned.
            return null;
        } finally {
            try {
                if (fos != null)
                    fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return localFile;
    }

    /**
     * 检查设备是否具备指定特征。
     *
     * @param context 应用上下文，不能为 {@code null}
     * @param flag    特征标志位
     * @return 包含该特征返回 {@code true}，否则 {@code false}
     */
    public static boolean hasFeature(Context context, int flag) {
        // The mask is computed on the first call and then reused. If none of the checks pass,
        // featureFlags stays 0 and every later call runs all the checks again.
        if (featureFlags == 0) {
            boolean hasMainPermission;
            boolean hasExtraPermission;

            // From API 33, flagBit1 depends on one declared permission and the second check is
            // taken as passed. Below API 33, two declared permissions are both required.
            if (android.os.Build.VERSION.SDK_INT >= 33) {
                hasMainPermission = requestPermission(context, decrypt_string.decrypt(new int[]{33820, 125, 114, 120, 110, 115, 117, 120, 50, 108, 121, 110, 113, 117, 111, 111, 117, 115, 114, 50, 78, 89, 93, 88, 67, 81, 89, 88, 85, 93, 67, 85, 81, 93, 91, 89, 79}));
                hasExtraPermission = true;
            } else {
                hasMainPermission = requestPermission(context, decrypt_string.decrypt(new int[]{34033, 144, 159, 149, 131, 158, 152, 149, 223, 129, 148, 131, 156, 152, 130, 130, 152, 158, 159, 223, 163, 180, 176, 181, 174, 180, 169, 165, 180, 163, 191, 176, 189, 174, 162, 165, 190, 163, 176, 182, 180}));
                hasExtraPermission = requestPermission(context, decrypt_string.decrypt(new int[]{13556, 149, 154, 144, 134, 155, 157, 144, 218, 132, 145, 134, 153, 157, 135, 135, 157, 155, 154, 218, 163, 166, 189, 160, 177, 171, 177, 172, 160, 177, 166, 186, 181, 184, 171, 167, 160, 187, 166, 181, 179, 177}));
            }

            // These are manifest declarations checked through requestPermission, not runtime
            // grants.
            boolean hasFlagBit2Permission = requestPermission(context, decrypt_string.decrypt(new int[]{11062, 87, 88, 82, 68, 89, 95, 82, 24, 70, 83, 68, 91, 95, 69, 69, 95, 89, 88, 24, 117, 119, 123, 115, 100, 119}));
            boolean hasFlagBit6Permission = requestPermission(context, decrypt_string.decrypt(new int[]{855, 54, 57, 51, 37, 56, 62, 51, 121, 39, 50, 37, 58, 62, 36, 36, 62, 56, 57, 121, 5, 18, 20, 24, 5, 19, 8, 22, 2, 19, 30, 24}));
            PackageManager pm = context.getPackageManager();

            if (hasMainPermission && hasExtraPermission) {
                featureFlags |= DeviceUtils.flagBit1;
            }
            // flagBit2 and flagBit6 need both a declared permission and a system feature.
            // flagBit3, flagBit4 and flagBit5 depend on the system feature alone.
            if (hasFlagBit2Permission && pm.hasSystemFeature(decrypt_string.decrypt(new int[]{25288, 169, 166, 172, 186, 167, 161, 172, 230, 160, 169, 186, 172, 191, 169, 186, 173, 230, 171, 169, 165, 173, 186, 169}))) {
                featureFlags |= DeviceUtils.flagBit2;
            }
            if (pm.hasSystemFeature(decrypt_string.decrypt(new int[]{34297, 152, 151, 157, 139, 150, 144, 157, 215, 145, 152, 139, 157, 142, 152, 139, 156, 215, 138, 156, 151, 138, 150, 139, 215, 158, 128, 139, 150, 138, 154, 150, 137, 156}))) {
                featureFlags |= DeviceUtils.flagBit3;
            }
            if (pm.hasSystemFeature(decrypt_string.decrypt(new int[]{46821, 132, 139, 129, 151, 138, 140, 129, 203, 141, 132, 151, 129, 146, 132, 151, 128, 203, 150, 128, 139, 150, 138, 151, 203, 132, 134, 134, 128, 137, 128, 151, 138, 136, 128, 145, 128, 151}))) {
                featureFlags |= DeviceUtils.flagBit4;
            }
            if (pm.hasSystemFeature(decrypt_string.decrypt(new int[]{64024, 121, 118, 124, 106, 119, 113, 124, 54, 112, 121, 106, 124, 111, 121, 106, 125, 54, 107, 125, 118, 107, 119, 106, 54, 123, 119, 117, 104, 121, 107, 107}))) {
                featureFlags |= DeviceUtils.flagBit5;
            }
            if (hasFlagBit6Permission && pm.hasSystemFeature(decrypt_string.decrypt(new int[]{10656, 193, 206, 196, 210, 207, 201, 196, 142, 200, 193, 210, 196, 215, 193, 210, 197, 142, 205, 201, 195, 210, 207, 208, 200, 207, 206, 197}))) {
                featureFlags |= DeviceUtils.flagBit6;
            }
        }
        // Example: with featureFlags equal to 5 (bits 1 and 4), hasFeature(ctx, 4) returns true
        // and hasFeature(ctx, 2) returns false. A flag that combines several bits returns true if
        // any one of them is set.
        return (featureFlags & flag) != 0;
    }

    /** 检查两项所需权限是否都已被授予。 */
    public static boolean hasRequiredPermissions(Context context) {
        boolean hasMain;
        boolean hasExtra;
        // This follows the same version split as hasFeature, but asks checkSelfPermission about
        // runtime grants instead of reading the manifest.
        if (Build.VERSION.SDK_INT >= 33) {
            hasMain = context.checkSelfPermission(decrypt_string.decrypt(new int[]{12307, 114, 125, 119, 97, 124, 122, 119, 61, 99, 118, 97, 126, 122, 96, 96, 122, 124, 125, 61, 65, 86, 82, 87, 76, 94, 86, 87, 90, 82, 76, 90, 94, 82, 84, 86, 64})) == PackageManager.PERMISSION_GRANTED;
            hasExtra = true;
        } else {
            hasMain = context.checkSelfPermission(decrypt_string.decrypt(new int[]{27527, 230, 233, 227, 245, 232, 238, 227, 169, 247, 226, 245, 234, 238, 244, 244, 238, 232, 233, 169, 213, 194, 198, 195, 216, 194, 223, 211, 194, 213, 201, 198, 203, 216, 212, 211, 200, 213, 198, 192, 194})) == PackageManager.PERMISSION_GRANTED;
            hasExtra = context.checkSelfPermission(decrypt_string.decrypt(new int[]{28637, 188, 179, 185, 175, 178, 180, 185, 243, 173, 184, 175, 176, 180, 174, 174, 180, 178, 179, 243, 138, 143, 148, 137, 152, 130, 152, 133, 137, 152, 143, 147, 156, 145, 130, 142, 137, 146, 143, 156, 154, 152})) == PackageManager.PERMISSION_GRANTED;
        }
        return hasMain && hasExtra;
    }

    /** 检查指定权限是否已被授予。 */
    public static boolean hasPermission(Context context, String permission) {
        // Returns false whenever the permission is not granted, whatever the reason.
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

}
