/*
 * Finds and stores one device identifier in four places so it can still be recovered when some of
 * them are gone: a SimplePreference entry, a file under the app's internal files directory, a file
 * under the app-specific external files directory, and a shared file reached through MediaStore on
 * Android Q and later or through a path on external storage on older versions. fetchDeviceID reads
 * these in that order and stops at the first non-empty value. saveDeviceID writes the same value
 * to all four. The file helpers read and write whole files, and the MediaStore helpers find,
 * create, read or write the shared entry by content URI.
 */
package com.valtevio.rhsdk.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.common.decrypt_string;
import com.valtevio.rhsdk.YDLogger;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

/**
 * @Description 移动端ID
 */
public class YDDevicesUtils {

    private static final String TAG = "YDDevicesUtils";

    private static final String INTERNAL_DEVICE_ID_CACHE_DIR = "ydtx/cache/devices";
    private static final String DEVICES_FILE_NAME = ".ydrh_device";
    private static final String EXTERNAL_PUBLIC_DEVICE_ID_CACHE_DIR = "Download/ydtx/cache/devices";
    private static final String EXTERNAL_PUBLIC_DEVICE_ID_CACHE_DIR_OLD = "DCIM/ydtx/cache/devices";

    public static final String KEY_DEVICE_TOKEN = "ydtx_device_id";

    /**
     * Returns the first non-empty identifier from preferences, internal file, app-specific
     * external file, then shared file. TextUtils.isEmpty treats both null and "" as missing, so a
     * store that returns either makes the next one be tried. A value found in a later store is not
     * written back to the earlier ones here; callers must use saveDeviceID for that.
     */
    public static String fetchDeviceID(Context context) {
        Log.d(decrypt_string.decrypt(new int[]{51540,13,16,16,49,34,61,55,49,39,1,32,61,56,39}), decrypt_string.decrypt(new int[]{20388,194,193,208,199,204,224,193,210,205,199,193,237,224}));
        String mDeviceID;
        try {
            //1.从SP文件中获取
            mDeviceID = readDeviceIdFromSp(context);
        } catch (Throwable t) {
            // When the preference read throws, a decrypted fallback value is returned at once and
            // none of the file stores is tried.
            mDeviceID = decrypt_string.decrypt(new int[]{46495});
            YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{6242,4,7,22,1,10,38,7,20,11,1,7,43,38,78,7,88}) + t.getMessage());
            return mDeviceID;
        }
        // Any throwable from the file lookups is logged and swallowed, so the method returns
        // whatever mDeviceID held when the failure happened.
        try {
            //2-1.从内部存储中获取
            if (TextUtils.isEmpty(mDeviceID)) {
                mDeviceID = readDeviceIdFromInnerFiles(context);
            }
            //2-2.从外部存储沙盒中获取
            if (TextUtils.isEmpty(mDeviceID)) {
                mDeviceID = readDeviceIdFromOuterSandboxFile(context);
            }
            //3.从外部存储中获取
            if (TextUtils.isEmpty(mDeviceID)) {
                mDeviceID = readDeviceIdFromOuterFiles(context);
            }
        } catch (Throwable t) {
            YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{6242,4,7,22,1,10,38,7,20,11,1,7,43,38,78,7,88}) + t.getMessage());
        }
        return mDeviceID;
    }

    /**
     * Reads the stored value under a decrypted key, passing a decrypted default as the second
     * argument, and logs what it got.
     */
    private static String readDeviceIdFromSp(Context context) {
        String deviceIdStr = SimplePreference.getString(decrypt_string.decrypt(new int[]{27596,181,168,184,180,147,168,169,186,165,175,169,147,165,168}), decrypt_string.decrypt(new int[]{24031}), context);
        Log.d(decrypt_string.decrypt(new int[]{54172,197,216,216,249,234,245,255,249,239,201,232,245,240,239})
                , decrypt_string.decrypt(new int[]{54426,232,255,251,254,222,255,236,243,249,255,211,254,220,232,245,247,201,234,160}) + deviceIdStr);
        return deviceIdStr;
    }

    /**
     * @Description 从app的内部存储中获取deviceID
     */
    private static String readDeviceIdFromInnerFiles(Context context) {
        //创建文件对象
        File deviceFile;
        // The default is returned unchanged when the file is missing or reading it throws, because
        // smartReadFile keeps its own default in those cases.
        String deviceStr = decrypt_string.decrypt(new int[]{47053});
        try {
            // The file sits at a decrypted relative directory joined with File.separator and a
            // decrypted file name under getFilesDir(). saveDeviceId2InnerFiles builds a path from
            // the same pieces, so the two must stay in step.
            deviceFile = new File(context.getFilesDir(),
                    decrypt_string.decrypt(new int[]{41638,223,194,210,222,137,197,199,197,206,195,137,194,195,208,207,197,195,213})
                            + File.separator + decrypt_string.decrypt(new int[]{3756,130,213,200,222,196,243,200,201,218,197,207,201}));
            deviceStr = smartReadFile(deviceFile);
            Log.d(decrypt_string.decrypt(new int[]{14462,39,58,58,27,8,23,29,27,13,43,10,23,18,13})
                    , decrypt_string.decrypt(new int[]{37041,195,212,208,213,245,212,199,216,210,212,248,213,247,195,222,220,248,223,223,212,195,247,216,221,212,194,139}) + deviceStr);
        } catch (Exception e) {
            YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{40312,10,29,25,28,60,29,14,17,27,29,49,28,62,10,23,21,49,22,22,29,10,62,17,20,29,11,88,85,85,70,88,29,66}) + e.getMessage());
        }
        // Exceptions from building the path or from logging are caught above, so callers always
        // get a String back.
        return deviceStr;
    }

    /**
     * @Description 从app的沙盒存储中获取deviceID
     */
    private static String readDeviceIdFromOuterSandboxFile(Context context) {
        //创建文件对象
        File deviceFile;
        // This initial value is passed as the type argument of getExternalFilesDir and is then
        // overwritten with the file content.
        String deviceStr = decrypt_string.decrypt(new int[]{62719});
        try {
            // The path pieces here must match those in saveDeviceId2OuterSandboxFile, or values
            // written there will never be read back.
            deviceFile = new File(context.getExternalFilesDir(deviceStr),
                    decrypt_string.decrypt(new int[]{35930,35,62,46,34,117,57,59,57,50,63,117,62,63,44,51,57,63,41}) + File.separator + decrypt_string.decrypt(new int[]{64375,89,14,19,5,31,40,19,18,1,30,20,18}));
            deviceStr = smartReadFile(deviceFile);
            Log.d(decrypt_string.decrypt(new int[]{11169,248,229,229,196,215,200,194,196,210,244,213,200,205,210})
                    , decrypt_string.decrypt(new int[]{33632,18,5,1,4,36,5,22,9,3,5,41,4,38,18,15,13,47,21,20,5,18,51,1,14,4,2,15,24,38,9,12,5,90}) + deviceStr);

        } catch (Exception e) {
            YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{7924,134,145,149,144,176,145,130,157,151,145,189,144,178,134,155,153,187,129,128,145,134,167,149,154,144,150,155,140,178,157,152,145,212,217,217,202,212,145,206}) + e.getMessage());
        }
        return deviceStr;
    }

    /**
     * @Description 从手机的公开文件中获取deviceID
     */
    private static String readDeviceIdFromOuterFiles(Context context) {
        // Chooses the source by SDK level: from Q on it goes through MediaStore, and below Q it
        // reads a plain file under getExternalStorageDirectory().
        String mDeviceID = decrypt_string.decrypt(new int[]{30037});
        try {
            int sdkVersion = Build.VERSION.SDK_INT;
            Uri deviceFileUri = null;
            // If queryUriInDownload finds no matching row it returns null, and readByUri then
            // returns its own default instead of throwing.
            if (sdkVersion >= Build.VERSION_CODES.Q) {
                deviceFileUri = queryUriInDownload(context, decrypt_string.decrypt(new int[]{44235,229,178,175,185,163,148,175,174,189,162,168,174}));
                mDeviceID = readByUri(context, deviceFileUri);
                Log.d(decrypt_string.decrypt(new int[]{36435,10,23,23,54,37,58,48,54,32,6,39,58,63,32}), decrypt_string.decrypt(new int[]{38282,248,239,235,238,206,239,252,227,233,239,195,238,204,248,229,231,197,255,254,239,248,204,227,230,239,249,246,248,239,235,238,200,243,223,248,227,170,183,170,170}) + mDeviceID);
            } else {
                // The relative path and file name form the read side of the pre-Q branch in
                // saveDeviceId2OuterFiles.
                File deviceFile = new File(Environment.getExternalStorageDirectory(), decrypt_string.decrypt(new int[]{4842,174,133,157,132,134,133,139,142,197,147,142,158,146,197,137,139,137,130,143,197,142,143,156,131,137,143,153}) + File.separator + decrypt_string.decrypt(new int[]{44235,229,178,175,185,163,148,175,174,189,162,168,174}));
                mDeviceID = smartReadFile(deviceFile);
                Log.d(decrypt_string.decrypt(new int[]{36435,10,23,23,54,37,58,48,54,32,6,39,58,63,32}), decrypt_string.decrypt(new int[]{43137,243,228,224,229,197,228,247,232,226,228,200,229,199,243,238,236,206,244,245,228,243,199,232,237,228,242,253,243,228,224,229,195,248,199,232,237,228,161,188,161,161}) + mDeviceID);
            }
        } catch (Exception e) {
            YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{63254,100,115,119,114,82,115,96,127,117,115,95,114,80,100,121,123,89,99,98,115,100,80,127,122,115,101,54,59,59,40,54,115,44}) + e.getMessage());
        }
        return mDeviceID;
    }

    /**
     * @Description 将deviceID保存到本地文件
     */
    public static void saveDeviceID(String deviceID, Context context) {
        Log.d(decrypt_string.decrypt(new int[]{26226,43,54,54,23,4,27,17,23,1,39,6,27,30,1}), decrypt_string.decrypt(new int[]{4044,191,173,186,169,136,169,186,165,175,169,133,136,236,225,225,242,236,191,184,190,236,246,236}) + deviceID);
        try {
            // Writes go in a fixed order inside one try. An exception that escapes one step skips
            // the later ones, but the file writers catch their own exceptions, so normally all
            // four run.
            saveDeviceId2Sp(deviceID, context);
            saveDeviceId2InnerFiles(deviceID, context);
            saveDeviceId2OuterSandboxFile(deviceID, context);
            saveDeviceId2OuterFiles(deviceID, context);
        } catch (Exception e) {
            YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{57849,138,152,143,156,189,156,143,144,154,156,176,189,217,212,212,199,217,156,195}) + e.getMessage());
        }
    }

    /**
     * @Description 将xml配置文件存储到本地
     */
    public static void saveDeviceId2Sp(String deviceID, Context context){
        // Stores the value under a decrypted key. It must be the same key readDeviceIdFromSp reads
        // for the lookup to succeed.
        SimplePreference.putString(decrypt_string.decrypt(new int[]{33244,165,184,168,164,131,184,185,170,181,191,185,131,181,184}), deviceID, context);
    }

    /**
     * @Description 将deviceID保存进内部存储
     */
    public static void saveDeviceId2InnerFiles(String deviceID, Context context) {
        // Any failure while resolving the path or writing is logged and swallowed, so a failed
        // internal write never stops the later writes in saveDeviceID.
        try {
            //1.创建文件对象，创建存储文件路径
            File deviceFile = new File(context.getFilesDir(), decrypt_string.decrypt(new int[]{40535,46,51,35,47,120,52,54,52,63,50,120,51,50,33,62,52,50,36}) + File.separator + decrypt_string.decrypt(new int[]{22436,138,221,192,214,204,251,192,193,210,205,199,193}));
            //2.写入本地文件
            smartWriteFile(deviceID, deviceFile);
        } catch (Exception e) {
            YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{44216,203,217,206,221,252,221,206,209,219,221,241,220,138,241,214,214,221,202,254,209,212,221,203,152,149,149,134,152,221,130}) + e.getMessage());
        }
    }

    /**
     * @Description 将deviceID保存进外部存储沙盒
     */
    private static void saveDeviceId2OuterSandboxFile(String deviceID, Context context) {
        // The type argument of getExternalFilesDir and the path pieces are decrypted values
        // matching readDeviceIdFromOuterSandboxFile.
        try {
            //1.创建文件对象，创建存储文件路径
            File deviceFile = new File(context.getExternalFilesDir(decrypt_string.decrypt(new int[]{62031})), decrypt_string.decrypt(new int[]{12499,170,183,167,171,252,176,178,176,187,182,252,183,182,165,186,176,182,160}) + File.separator + decrypt_string.decrypt(new int[]{34349,3,84,73,95,69,114,73,72,91,68,78,72}));
            //2.写入本地文件
            smartWriteFile(deviceID, deviceFile);
        } catch (Exception e) {
            YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{55540,135,149,130,145,176,145,130,157,151,145,189,144,198,187,129,128,145,134,167,149,154,144,150,155,140,178,157,152,145,212,217,217,202,212,145,206}) + e.getMessage());
        }
    }

    /**
     * @Description 将mDeviceID保存到本地文件
     */
    public static void saveDeviceId2OuterFiles(String deviceID, Context context){
        Uri deviceFileUri = null;
        // A decrypted suffix appended to both debug log lines below.
        String logSuffix = decrypt_string.decrypt(new int[]{26341,197});
        try {
            int sdkVersion = Build.VERSION.SDK_INT;
            // From Q on, an existing MediaStore entry is reused when a match is found. Otherwise a
            // new entry is inserted, so repeated saves update one entry instead of adding rows.
            if(sdkVersion >= Build.VERSION_CODES.Q) {
                deviceFileUri = queryUriInDownload(context, decrypt_string.decrypt(new int[]{13452,162,245,232,254,228,211,232,233,250,229,239,233}));
                     // A null URI means no row matched, which leads to an insert. If the insert
                     // also fails, the URI stays null and writeByUri skips the write.
                     if(deviceFileUri == null) {
                         Log.d(decrypt_string.decrypt(new int[]{8589,212,201,201,232,251,228,238,232,254,216,249,228,225,254}), decrypt_string.decrypt(new int[]{58311,180,166,177,162,131,162,177,174,164,162,142,131,231,178,181,174,231,174,180,231,169,178,171,171}));
                         deviceFileUri = createDeviceInDownload(context, decrypt_string.decrypt(new int[]{13452,162,245,232,254,228,211,232,233,250,229,239,233}));
                     }
                     Log.d(decrypt_string.decrypt(new int[]{8589,212,201,201,232,251,228,238,232,254,216,249,228,225,254}), decrypt_string.decrypt(new int[]{44855,68,86,65,82,115,82,65,94,84,82,126,115,23,64,69,94,67,82,117,78,98,69,94,13,23,68,67,69,23,10,23,23}) + deviceID + logSuffix);
                     Log.d(decrypt_string.decrypt(new int[]{8589,212,201,201,232,251,228,238,232,254,216,249,228,225,254}), decrypt_string.decrypt(new int[]{59989,38,52,35,48,17,48,35,60,54,48,28,17,117,34,39,60,33,48,23,44,0,39,60,111,117,32,39,60,117,104,117,117}) + deviceFileUri + logSuffix);

                     writeByUri(context, deviceFileUri, deviceID);
            } else{
                // Below Q, the whole relative path including the file name is passed to
                // getExternalStoragePublicDirectory, which yields the target File. smartWriteFile
                // then creates its parent directories.
                File deviceFile = Environment.getExternalStoragePublicDirectory(decrypt_string.decrypt(new int[]{30322,54,29,5,28,30,29,19,22,93,11,22,6,10,93,17,19,17,26,23,93,22,23,4,27,17,23,1}) + File.separator + decrypt_string.decrypt(new int[]{13452,162,245,232,254,228,211,232,233,250,229,239,233}));
                     smartWriteFile(deviceID, deviceFile);
            }
        } catch (Exception e) {
            YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{63036,79,93,74,89,120,89,74,85,95,89,117,88,14,115,73,72,89,78,122,85,80,89,79,28,17,17,2,28,89,6}) + e.getMessage());
        }
    }

    /**
     * @Description 读文件
     */
    private static String smartReadFile(File file) {
        // Returned unchanged when the file is null or absent, or when reading fails with an
        // IOException.
        String content = decrypt_string.decrypt(new int[]{56442});
        // Checking exists() first means a missing file gives the default instead of a
        // FileNotFoundException.
        if (null != file && file.exists()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] b = new byte[1024];
                int len;
                while ((len = fis.read(b)) != -1) {
                    bos.write(b, 0, len);
                }
                // Reads the whole file in 1024-byte chunks and decodes all of it at once with
                // ByteArrayOutputStream.toString(), which uses the platform default charset. A
                // 2500-byte file is read as 1024 + 1024 + 452 bytes before decoding.
                content = bos.toString();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                close(fis);
            }
        }
        return content;
    }

    /**
     * Closes quietly: a null argument is ignored and an IOException from close is only printed, so
     * it can be used safely in finally blocks.
     */
    private static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * @Description 写文件
     */
    private static void smartWriteFile(String content, File file) {
        Log.d(decrypt_string.decrypt(new int[]{65436,197,216,216,249,234,245,255,249,239,201,232,245,240,239})
                , decrypt_string.decrypt(new int[]{57883,104,118,122,105,111,76,105,114,111,126,93,114,119,126,33,59}) + content + decrypt_string.decrypt(new int[]{60588,151,140}) + file);
        BufferedWriter writer = null;
        // A null file means nothing is written. The content is logged before this check in every
        // case.
        if (null != file) {
            try {
                File parent = file.getParentFile();
                // A path with no parent directory is skipped; the return still runs the finally,
                // where writer is null.
                if (parent == null) {
                    return;
                }
                // Missing directories are created first. The result of mkdirs is not checked, so
                // exists() is tested again before writing.
                if (!parent.exists()) {
                    parent.mkdirs();
                }
                if (parent.exists()) {
                    // FileWriter without append replaces any earlier content, so the file holds
                    // only the latest identifier. It encodes with the platform default charset.
                    writer = new BufferedWriter(new FileWriter(file));
                    writer.write(content);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                close(writer);
            }
        }
    }

    /**
     * @Description 查找公共目录下的文件对应的uri
     */
    public static Uri queryUriInDownload(Context context, String fileName) {
        Uri fileUri = null;
        // Uses the MediaStore Files table of the volume named by a decrypted string.
        Uri filesContentUri = MediaStore.Files.getContentUri(decrypt_string.decrypt(new int[]{22118,3,30,18,3,20,8,7,10}));
        // A null projection returns all columns, and the selection is a decrypted fixed string
        // with no arguments or sort order. A null cursor makes the method return null.
        Cursor cursor=context.getContentResolver().query(filesContentUri,null, decrypt_string.decrypt(new int[]{24382,76,91,82,95,74,87,72,91,97,78,95,74,86,30,82,87,85,91,30,25,122,81,73,80,82,81,95,90,17,27,25}),null,null);
        if (cursor == null) {
            return fileUri;
        }
        try {
            // Three column indexes are looked up by decrypted names. The second column is read in
            // the loop, but its value is never used.
            int columnIndex=cursor.getColumnIndex(decrypt_string.decrypt(new int[]{64983,136,179,190,164,167,187,182,174,136,185,182,186,178}));
            int skippedColumnIndex=cursor.getColumnIndex(decrypt_string.decrypt(new int[]{53335,37,50,59,54,35,62,33,50,8,39,54,35,63}));
            int pathSegmentColumnIndex=cursor.getColumnIndex(decrypt_string.decrypt(new int[]{39765,10,60,49}));
            cursor.moveToFirst();
            if(cursor.getCount()>0){
                // Scans every row without stopping early, so when several rows match, the URI from
                // the last matching row is returned.
                for (int i=0;i < cursor.getCount();i++){
                    cursor.moveToPosition(i);
                    String columnValue = cursor.getString(columnIndex);
                    cursor.getString(skippedColumnIndex);
                    String segment = cursor.getString(pathSegmentColumnIndex);
                    // A row matches when its first column contains fileName followed by a
                    // decrypted suffix. The URI is then built by joining the table URI,
                    // File.separator and the third column's value.
                    if (columnValue.contains(fileName + decrypt_string.decrypt(new int[]{5954,108,54,58,54}))) {
                        //当前固定文件名的文件已存在
                        fileUri = Uri.parse(filesContentUri + File.separator + segment);
                    }
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return fileUri;
    }

    /**
     * @Description 公共目录下创建文件对应的文件Uri
     */
    public static Uri createDeviceInDownload(Context context, String fileName){
        // Three decrypted column names receive decrypted values, plus fileName, for the new row.
        ContentValues mMediaContentValues = new ContentValues();
        mMediaContentValues.put(decrypt_string.decrypt(new int[]{46601,100,96,100,108,86,125,112,121,108}), decrypt_string.decrypt(new int[]{43469,185,168,181,185,226,189,161,172,164,163}));
        mMediaContentValues.put(decrypt_string.decrypt(new int[]{3772,227,216,213,207,204,208,221,197,227,210,221,209,217}), fileName);
        mMediaContentValues.put(decrypt_string.decrypt(new int[]{28793,11,28,21,24,13,16,15,28,38,9,24,13,17}), decrypt_string.decrypt(new int[]{17850,254,213,205,212,214,213,219,222,149,227,254,238,226}));
        Uri filesContentUri = MediaStore.Files.getContentUri(decrypt_string.decrypt(new int[]{45993,204,209,221,204,219,199,200,197}));
        ContentResolver contentResolver = context.getContentResolver();
        Uri deviceFileUri = null;
        try{
            // Any exception from insert is swallowed and leaves deviceFileUri null, which callers
            // treat as having no entry.
            deviceFileUri = contentResolver.insert(filesContentUri, mMediaContentValues);
        } catch (Exception e) {
        }
        Log.d(decrypt_string.decrypt(new int[]{25063,190,163,163,130,145,142,132,130,148,178,147,142,139,148})
                , decrypt_string.decrypt(new int[]{15868,159,142,153,157,136,153,181,146,184,147,139,146,144,147,157,152,220,137,142,149,198,220}) + deviceFileUri);
        return deviceFileUri;
    }

    /**
     * @Description 找公共目录下的文件内容
     */
    private static String readByUri(Context context, Uri fileUri){
        Uri uri = fileUri;
        InputStream inputStream = null;
        StringBuffer str = new StringBuffer();
        // Default result returned for a null URI, a null input stream or an IOException.
        String data = decrypt_string.decrypt(new int[]{37355});
        try {
            if (null != uri) {
                inputStream = context.getContentResolver().openInputStream(uri);
            }
            // A null URI never opens a stream, so this one check covers both a missing URI and a
            // provider that returned null.
            if (null == inputStream) {
                return data;
            }
            // The stream is decoded with a charset named by a decrypted string, not the platform
            // default used by smartReadFile.
            String characterEncoding = decrypt_string.decrypt(new int[]{32616,61,60,46,69,80});
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, characterEncoding);
            int flag = 0;
            // Reads one character at a time until read() returns -1, then returns the collected
            // text. An empty entry therefore gives "" rather than the default.
            while ((flag = inputStreamReader.read()) > -1) {
                str.append((char) flag);
            }
            inputStreamReader.close();
            inputStream.close();
            return str.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closes the input stream when an exception skipped the explicit close above.
            close(inputStream);
        }
        return data;
    }

    /**
     * Writes deviceID's bytes in the platform default charset to the entry at fileUri. A null URI
     * or null stream skips the write. A null deviceID throws a NullPointerException, which this
     * method does not catch and which reaches the caller's catch.
     */
    private static void writeByUri(Context context, Uri fileUri, String deviceID){
        OutputStream outputStream = null;
        try {
            if (null != fileUri) {
                outputStream = context.getContentResolver().openOutputStream(fileUri);
            }
            if (null != outputStream) {
                // The stream is flushed and closed right after writing. The finally block closes
                // it again to cover the path where write throws.
                outputStream.write(deviceID.getBytes());
                outputStream.flush();
                outputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Both the normal and the exceptional path end here, and close failures are only
            // printed.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
