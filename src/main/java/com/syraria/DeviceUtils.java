/*
 * Gathers device and process facts for the rest of the package: build brand, model and board, the
 * current process name, package lookups and one permission check. Brand, model, board and process
 * name are cached in public static fields on the first non-empty read. An empty or null cached
 * value is read again on the next call. getProcessName tries three sources in turn, and
 * isMainProcess compares its result with the package name. ThrottleCache's storage relies on that
 * check to limit preference access to one process.
 */
package com.syraria;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.umeng.commonsdk.utils.UMUtils;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.FileReader;
import java.util.Iterator;
import java.util.List;

public class DeviceUtils {
  
    public static String processName = "";
    public static String brand;
    public static String model;
    public static String board;

    public static String getBoard() {
        if (TextUtils.isEmpty(board)) {
            String str = Build.BOARD;
            board = str;
            return str;
        }
        return board;
    }

    /**
     * Falls back to Build.MANUFACTURER when BRAND is empty. If both are empty the field stays
     * empty, and both are read again next time.
     */
    public static String getBrand() {
        if (TextUtils.isEmpty(brand)) {
            brand = Build.BRAND;
            if (TextUtils.isEmpty(brand)) {
                brand = Build.MANUFACTURER;
            }
        }
        return brand;
    }

    public static String getModel() {
        if (TextUtils.isEmpty(model)) {
            String str = Build.MODEL;
            model = str;
            return str;
        }
        return model;
    }

    /**
     * Any exception from close is swallowed, including a RuntimeException, so callers can use this
     * in cleanup paths without extra try blocks.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable th) {
             
            }
        }
    }

    /**
     * An app's default process carries the package name as its process name, so equality means the
     * main process. An empty name on either side, or any exception, gives false.
     */
    public static boolean isMainProcess(Context context) {
        try {
            String processName2 = getProcessName(context);
            String applicationInfo = context.getApplicationContext().getPackageName();
            if (TextUtils.isEmpty(processName2) || TextUtils.isEmpty(applicationInfo)) {
                return false;
            }
            return processName2.equals(applicationInfo);
        } catch (Exception unused) {
            return false;
        }
    }

    /**
     * Returns null on any failure, including an unknown package or packageManager not being a
     * PackageManager.
     */
    public static Object getPackageInfo(Object packageManager, String packageName, int flags) {
        try {
            return ((PackageManager) packageManager).getPackageInfo(packageName, flags);
        } catch (Throwable th) {
       
            return null;
        }
    }

    /**
     * Reads the first line of a file whose path is built from two decrypted pieces around the pid,
     * and trims it. Returns null if the file cannot be opened or read, and also when it has no
     * lines, since readLine then gives null.
     */
    public static String readCmdline(int pid) {
        BufferedReader bufferedReader = null;
        try {
            StringBuilder sb = new StringBuilder();
            sb.append(decrypt_string.decrypt(new int[]{42985, 198, 153, 155, 134, 138, 198}));
            sb.append(pid);
            sb.append(decrypt_string.decrypt(new int[]{9718, 217, 149, 155, 146, 154, 159, 152, 147}));
            bufferedReader = new BufferedReader(new FileReader(sb.toString()));
            String readLine = bufferedReader.readLine();
            if (!TextUtils.isEmpty(readLine)) {
                readLine = readLine.trim();
            }
            // Close failures are ignored so that a line already read is still returned.
            try {
                bufferedReader.close();
            } catch (Throwable th) {
              
            }
            return  readLine;
        } catch (Throwable th2) {

            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Throwable th) {
                 
                }
            }
            return null;
        }
    }

    public static String getProcessName(Context context) {
        int myPid;
        // The name is resolved only while the cache is empty. Once any source yields a non-empty
        // name, it is reused for the life of the process.
        if (TextUtils.isEmpty(processName)) {
            try {
                String currentProcessName;
                if (Build.VERSION.SDK_INT >= 28) {
                    currentProcessName = Application.getProcessName();
                } else {
                    currentProcessName = decrypt_string.decrypt(new int[]{4193});
                }
                // Below API 28 the first candidate is a decrypted constant, so the pid-based
                // fallbacks below run only when that candidate is empty.
                if (!TextUtils.isEmpty(currentProcessName)) {
                    processName = currentProcessName;
                } else {
                    // myPid is assigned only on this path, and it is used both for the file read
                    // and for the running-process match below.
                    myPid = android.os.Process.myPid();
                    String readCmdline = readCmdline(myPid);
                    if (!TextUtils.isEmpty(readCmdline)) {
                        processName = readCmdline;
                    } else {
                        // 最后从正在运行的进程列表中按 pid 查找
                        ActivityManager activityManager = (ActivityManager) context.getSystemService(decrypt_string.decrypt(new int[]{48799, 254, 252, 235, 246, 233, 246, 235, 230}));
                        if (activityManager != null) {
                            List<ActivityManager.RunningAppProcessInfo> runningProcesses = activityManager.getRunningAppProcesses();
                         
                            // The first entry whose pid matches wins. If none matches, processName
                            // stays empty and an empty string is returned, so the next call starts
                            // the lookup over.
                            if (runningProcesses != null && runningProcesses.size() > 0) {
                                Iterator<ActivityManager.RunningAppProcessInfo> it = runningProcesses.iterator();
                                while (it.hasNext()) {
                                    ActivityManager.RunningAppProcessInfo next = it.next();
                                    if (next.pid == myPid) {
                                        processName = next.processName;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Throwable th) {
            
            }
        }
        return processName;
    }

    /**
     * Delegates to UMUtils.checkPermission for a single permission whose name comes from
     * decrypt_string.decrypt.
     */
    public static boolean hasPermission(Context context) {
        return UMUtils.checkPermission(context, decrypt_string.decrypt(new int[]{38892, 141, 130, 136, 158, 131, 133, 136, 194, 156, 137, 158, 129, 133, 159, 159, 133, 131, 130, 194, 189, 185, 169, 190, 181, 179, 173, 160, 160, 179, 188, 173, 175, 167, 173, 171, 169, 191}));
    }
}
