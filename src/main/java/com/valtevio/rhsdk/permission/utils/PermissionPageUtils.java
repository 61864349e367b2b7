/*
 * Opens a settings screen for the host app's permissions. jumpPermissionPage picks a vendor helper
 * by matching Build.MANUFACTURER against decoded constants. Each helper builds an intent that
 * carries the app's package name. When building or starting that intent fails, most helpers fall
 * back to goIntentSetting, the generic details screen where every fallback chain ends. Three
 * helpers instead look up a named package and launch its first activity that matches a decoded
 * action and category. Every string literal comes from decrypt_string.decrypt at call time, and
 * nothing is kept between calls.
 */
package com.valtevio.rhsdk.permission.utils;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.common.decrypt_string;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

/**
 * Holds only static methods and no fields, so each method depends only on the Context the caller
 * passes in.
 */
public class PermissionPageUtils {

    /**
     * 跳转到权限设置界面
     */
    public static void jumpPermissionPageDefault(Application application) {
        // The intent uses a decoded action and no component, so the system resolves the handler.
        // Its data is a decoded prefix followed by the package name.
        Intent intent = new Intent(decrypt_string.decrypt(new int[]{3847,102,105,99,117,104,110,99,41,116,98,115,115,110,105,96,116,41,70,87,87,75,78,68,70,83,78,72,73,88,67,66,83,70,78,75,84,88,84,66,83,83,78,73,64,84}));
        intent.setData(Uri.parse(decrypt_string.decrypt(new int[]{60289,241,224,226,234,224,230,228,187}) + application.getPackageName()));
            // An Application is not an Activity, so FLAG_ACTIVITY_NEW_TASK is required to start an
            // activity from it. There is no catch, so an ActivityNotFoundException reaches the
            // caller.
            application.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

    }


    /**
     * Has the same shape as jumpPermissionPageDefault but a different decoded action. There is
     * also no fallback, so a missing handler throws to the caller.
     */
    public static void jumpWriteSettingPage(Application application) {
        Intent intent = new Intent(decrypt_string.decrypt(new int[]{44231,166,169,163,181,168,174,163,233,180,162,179,179,174,169,160,180,233,166,164,179,174,168,169,233,138,134,137,134,128,130,152,144,149,142,147,130,152,148,130,147,147,142,137,128,148}));
        intent.setData(Uri.parse(decrypt_string.decrypt(new int[]{57359,127,110,108,100,110,104,106,53}) + application.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        application.startActivity(intent);
    }

    /**
     * 跳转到权限设置界面
     */
    public static void jumpPermissionPage(Activity context) {
        // The value is compared with equals, so matching is exact and case-sensitive. A
        // manufacturer that differs only in letter case takes the final else branch.
        String MANUFACTURER = android.os.Build.MANUFACTURER;
        // 各种品牌厂家型号
        Log.d(decrypt_string.decrypt(new int[]{42252,85,72,94,68,95,72,71}), decrypt_string.decrypt(new int[]{55774,180,171,179,174,142,187,172,179,183,173,173,183,177,176,142,191,185,187,254,243,243,243,254,176,191,179,187,254,228,254}) + MANUFACTURER);
        // Branches are tried in order, and the first equal constant wins. Any manufacturer that is
        // not matched goes to goIntentSetting.
        if (decrypt_string.decrypt(new int[]{21193,138,166,166,165,185,168,173}).equals(MANUFACTURER)) {
            goCoolpadMainager(context);
        } else if (decrypt_string.decrypt(new int[]{34782,168,183,168,177}).equals(MANUFACTURER)) {
            goVivoMainager(context);
        } else if (decrypt_string.decrypt(new int[]{18808,32,17,25,23,21,17}).equals(MANUFACTURER)) {
            goXiaoMiMainager(context);
        } else if (decrypt_string.decrypt(new int[]{24398,61,47,35,61,59,32,41}).equals(MANUFACTURER)) {
            goSangXinMainager(context);
        } else if (decrypt_string.decrypt(new int[]{16896,76,71}).equals(MANUFACTURER)) {
            goLGMainager(context);
        } else if (decrypt_string.decrypt(new int[]{53757,181,168,188,170,184,180}).equals(MANUFACTURER)) {
            goHuaWeiMainager(context);
        }else if (decrypt_string.decrypt(new int[]{24546,173,178,178,173}).equals(MANUFACTURER)) {
            goOppoMainager(context);
        }else if (decrypt_string.decrypt(new int[]{11098,9,53,52,35}).equals(MANUFACTURER)) {
            goSonyMainager(context);
        }else if (decrypt_string.decrypt(new int[]{15594,167,143,131,144,159}).equals(MANUFACTURER)) {
            goMeizuMainager(context);
        } else {
            goIntentSetting(context);
        }
    }

    private static void goLGMainager(Activity context) {
        Intent intent;
        try {
            // The action is the app's own package name, and the explicit component set below
            // decides which activity opens. If this construction throws, control goes straight to
            // the generic screen.
            intent = new Intent(context.getPackageName());
        }catch (Exception e) {
            e.printStackTrace();
            goIntentSetting(context);
            return;
        }
        // The decoded package and class form an explicit component, so only that one activity can
        // handle the intent.
        ComponentName comp = new ComponentName(decrypt_string.decrypt(new int[]{51603,240,252,254,189,242,253,247,225,252,250,247,189,224,246,231,231,250,253,244,224}),decrypt_string.decrypt(new int[]{41355,232,228,230,165,234,229,239,249,228,226,239,165,248,238,255,255,226,229,236,248,165,216,238,255,255,226,229,236,248,175,202,232,232,238,248,248,199,228,232,224,216,254,230,230,234,249,242,202,232,255,226,253,226,255,242}));
        intent.setComponent(comp);
        try {
            // Any exception on start, such as a missing component or a refused launch, falls back
            // to goIntentSetting.
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            goIntentSetting(context);
        }
    }

    private static void goSonyMainager(Activity context) {
        Intent intent;
        try {
            intent = new Intent(context.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
            goIntentSetting(context);
            return;
        }
        // Follows the same pattern as goLGMainager, with a different decoded package and class
        // pair.
        ComponentName comp = new ComponentName(decrypt_string.decrypt(new int[]{23224,219,215,213,150,203,215,214,193,213,215,218,209,212,221,150,219,204,217}),decrypt_string.decrypt(new int[]{59284,247,251,249,186,231,251,250,237,249,251,246,253,248,241,186,247,224,245,186,199,251,249,247,215,192,213,217,245,253,250,213,247,224,253,226,253,224,237}));
        intent.setComponent(comp);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            goIntentSetting(context);
        }
    }

    private static void goHuaWeiMainager(Activity context) {
        Intent intent;
        try {
            intent = new Intent(context.getPackageName());
            // Among the vendor helpers, only this one sets FLAG_ACTIVITY_NEW_TASK. setFlags
            // replaces any existing flags instead of adding to them.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } catch (Exception e) {
            e.printStackTrace();
            goIntentSetting(context);
            return;
        }
        // The explicit component fixes the target activity, and a start failure below falls back
        // to the generic screen.
        ComponentName comp = new ComponentName(decrypt_string.decrypt(new int[]{27223,52,56,58,121,63,34,54,32,50,62,121,36,46,36,35,50,58,58,54,57,54,48,50,37}),decrypt_string.decrypt(new int[]{27385,154,150,148,215,145,140,152,142,156,144,215,137,156,139,148,144,138,138,144,150,151,148,152,151,152,158,156,139,215,140,144,215,180,152,144,151,184,154,141,144,143,144,141,128}));
        intent.setComponent(comp);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            goIntentSetting(context);
        }
    }


    /**
     * Runs an external command built from a decoded prefix plus propName and returns the first
     * line of its output. It returns null when the command cannot be run or read, and also when
     * the output is empty, because readLine then returns null.
     */
    private static String getMiuiVersion() {
        String propName = decrypt_string.decrypt(new int[]{29904,162,191,254,189,185,165,185,254,165,185,254,166,181,162,163,185,191,190,254,190,177,189,181});
        String line;
        BufferedReader input = null;
        try {
            Process p = Runtime.getRuntime().exec(decrypt_string.decrypt(new int[]{56894,89,91,74,78,76,81,78,30}) + propName);
            // Only the first line is read, through a 1024-character buffer, and the process is
            // destroyed right after.
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
            p.destroy();
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return line;
    }

    private static void goXiaoMiMainager(Activity context) {
        // A null rom matches none of the constants below, so a failed version read ends in the
        // final else. For example, getMiuiVersion returns null after an IOException, every
        // equals(rom) is false, and goIntentSetting runs.
        String rom = getMiuiVersion();
        Log.d(decrypt_string.decrypt(new int[]{5586,139,150,128,154,129,150,153}),decrypt_string.decrypt(new int[]{63852,11,3,33,5,13,3,33,5,33,13,5,2,13,11,9,30,76,65,65,65,76,30,3,1,76,86,76})+rom);
        Intent intent = new Intent();
        // The first two branches build identical intents for two different version values. Only
        // the third branch, reached by either of two values, uses a different activity class name.
        if (decrypt_string.decrypt(new int[]{27777,215,183}).equals(rom)) {
            try {
                intent.setAction(decrypt_string.decrypt(new int[]{41910,219,223,195,223,152,223,216,194,211,216,194,152,215,213,194,223,217,216,152,247,230,230,233,230,243,228,251,233,243,242,255,226,249,228}));
            } catch (Exception e) {
                // If setting the action fails, the method returns after the fallback so that no
                // half-built intent is started.
                goIntentSetting(context);
                return;
            }
            intent.setClassName(decrypt_string.decrypt(new int[]{63940,167,171,169,234,169,173,177,173,234,183,161,167,177,182,173,176,189,167,161,170,176,161,182}),decrypt_string.decrypt(new int[]{64408,251,247,245,182,245,241,237,241,182,232,253,234,245,251,253,246,236,253,234,182,232,253,234,245,241,235,235,241,247,246,235,182,217,232,232,200,253,234,245,241,235,235,241,247,246,235,221,252,241,236,247,234,217,251,236,241,238,241,236,225}));
            // Passes the app's package name under a decoded extra key.
            intent.putExtra(decrypt_string.decrypt(new int[]{28406,147,142,130,132,151,169,134,157,145,152,151,155,147}), context.getPackageName());
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                goIntentSetting(context);
            }
        } else if (decrypt_string.decrypt(new int[]{2208,246,151}).equals(rom)) {
            try {
                intent.setAction(decrypt_string.decrypt(new int[]{41910,219,223,195,223,152,223,216,194,211,216,194,152,215,213,194,223,217,216,152,247,230,230,233,230,243,228,251,233,243,242,255,226,249,228}));
            } catch (Exception e) {
                goIntentSetting(context);
                return;
            }
            intent.setClassName(decrypt_string.decrypt(new int[]{63940,167,171,169,234,169,173,177,173,234,183,161,167,177,182,173,176,189,167,161,170,176,161,182}),decrypt_string.decrypt(new int[]{64408,251,247,245,182,245,241,237,241,182,232,253,234,245,251,253,246,236,253,234,182,232,253,234,245,241,235,235,241,247,246,235,182,217,232,232,200,253,234,245,241,235,235,241,247,246,235,221,252,241,236,247,234,217,251,236,241,238,241,236,225}));
            intent.putExtra(decrypt_string.decrypt(new int[]{28406,147,142,130,132,151,169,134,157,145,152,151,155,147}), context.getPackageName());
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                goIntentSetting(context);
            }
        } else if (decrypt_string.decrypt(new int[]{5893,83,61}).equals(rom)
                 || decrypt_string.decrypt(new int[]{39920,166,201}).equals(rom)) {
                try {
                    intent.setAction(decrypt_string.decrypt(new int[]{41910,219,223,195,223,152,223,216,194,211,216,194,152,215,213,194,223,217,216,152,247,230,230,233,230,243,228,251,233,243,242,255,226,249,228}));
                } catch (Exception e) {
                    e.printStackTrace();
                    goIntentSetting(context);
                    return;
                }
            // Uses the same package as the earlier branches but a different decoded class name.
            intent.setClassName(decrypt_string.decrypt(new int[]{63940,167,171,169,234,169,173,177,173,234,183,161,167,177,182,173,176,189,167,161,170,176,161,182}),decrypt_string.decrypt(new int[]{57950,61,49,51,112,51,55,43,55,112,46,59,44,51,61,59,48,42,59,44,112,46,59,44,51,55,45,45,55,49,48,45,112,14,59,44,51,55,45,45,55,49,48,45,27,58,55,42,49,44,31,61,42,55,40,55,42,39}));
            intent.putExtra(decrypt_string.decrypt(new int[]{28406,147,142,130,132,151,169,134,157,145,152,151,155,147}), context.getPackageName());
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                goIntentSetting(context);
            }
        } else {
            goIntentSetting(context);
        }
    }

    private static void goMeizuMainager(Activity context) {
        Intent intent;
        try {
            // A decoded action with no component, so the system resolves the target. A decoded
            // category and a package-name extra are added below.
            intent = new Intent(decrypt_string.decrypt(new int[]{46649,90,86,84,23,84,92,80,67,76,23,74,88,95,92,23,74,92,90,76,75,80,77,64,23,106,113,118,110,102,120,105,105,106,124,122}));
        }catch (ActivityNotFoundException e){
            e.printStackTrace();
            goIntentSetting(context);
            return;
        }
        try {
            intent.addCategory(decrypt_string.decrypt(new int[]{39300,229,234,224,246,235,237,224,170,237,234,240,225,234,240,170,231,229,240,225,227,235,246,253,170,192,193,194,197,209,200,208}));
        }catch (ActivityNotFoundException e){
            e.printStackTrace();
            goIntentSetting(context);
            return;
        }
        intent.putExtra(decrypt_string.decrypt(new int[]{50513,33,48,50,58,48,54,52,31,48,60,52}), context.getPackageName());
        try {
            // Only ActivityNotFoundException is caught here, so any other exception from
            // startActivity propagates to the caller of jumpPermissionPage.
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            goIntentSetting(context);
        }
    }

    private static void goSangXinMainager(Activity context) {
        // No vendor-specific screen is tried, and this manufacturer goes straight to the generic
        // details page.
        goIntentSetting(context);
    }
    private static void goIntentSetting(Activity context) {

        // This is the last step of every fallback chain. Uri.fromParts(scheme, pkg, null) yields
        // an opaque URI of the decoded scheme, a colon, then the package name, with no fragment.
        Intent intent = new Intent(decrypt_string.decrypt(new int[]{53539,66,77,71,81,76,74,71,13,80,70,87,87,74,77,68,80,13,98,115,115,111,106,96,98,119,106,108,109,124,103,102,119,98,106,111,112,124,112,102,119,119,106,109,100,112}));
        String pkg = context.getPackageName();
        Uri uri = Uri.fromParts(decrypt_string.decrypt(new int[]{50741,69,84,86,94,84,82,80}), pkg, null);
        intent.setData(uri);
        try {
            // A failure here is only printed, because there is nothing further to fall back to and
            // so no screen opens.
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * OPPO
     */
    private static void goOppoMainager(Activity context) {
        // An activity is not named directly; the package is looked up, and
        // doStartApplicationWithPackageName falls back if the package is absent.
        String packageName = decrypt_string.decrypt(new int[]{55303,100,104,106,41,100,104,107,104,117,104,116,41,116,102,97,98,100,98,105,115,98,117});
        doStartApplicationWithPackageName(context,packageName);
    }


    private static void goCoolpadMainager(Activity context) {
        String packageName = decrypt_string.decrypt(new int[]{54307,64,76,78,13,90,86,79,76,77,68,13,66,77,71,81,76,74,71,13,80,70,64,86,81,74,87,90,25,81,70,78,76,87,70});
        doStartApplicationWithPackageName(context,packageName);

    }

    private static void goVivoMainager(Activity context) {
        String packageName = decrypt_string.decrypt(new int[]{44378,57,53,55,116,56,59,51,40,63,52,49,63,48,51,116,51,57,59,54,54,63,40});
        doStartApplicationWithPackageName(context,packageName);
    }

    /**
     * Builds, without starting, an intent for an app details screen, chosen by API level. The two
     * checks cover every SDK_INT, so exactly one branch runs. For example, at SDK_INT 30 the first
     * branch sets a decoded action and a scheme-plus-package URI. At 8 or below, it uses a decoded
     * action, an explicit class name and a package-name extra instead.
     */
    private static Intent getAppDetailSettingIntent(Activity context) {
        Intent localIntent = new Intent();
        // NEW_TASK lets the returned intent be started from a non-Activity context.
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= 9) {
            localIntent.setAction(decrypt_string.decrypt(new int[]{64301,76,67,73,95,66,68,73,3,94,72,89,89,68,67,74,94,3,108,125,125,97,100,110,108,121,100,98,99,114,105,104,121,108,100,97,126,114,126,104,121,121,100,99,106,126}));
            localIntent.setData(Uri.fromParts(decrypt_string.decrypt(new int[]{11960,200,217,219,211,217,223,221}), context.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            localIntent.setAction(decrypt_string.decrypt(new int[]{44674,227,236,230,240,237,235,230,172,235,236,246,231,236,246,172,227,225,246,235,237,236,172,212,203,199,213}));
            localIntent.setClassName(decrypt_string.decrypt(new int[]{7124,183,187,185,250,181,186,176,166,187,189,176,250,167,177,160,160,189,186,179,167}),
                    decrypt_string.decrypt(new int[]{13570,97,109,111,44,99,108,102,112,109,107,102,44,113,103,118,118,107,108,101,113,44,75,108,113,118,99,110,110,103,102,67,114,114,70,103,118,99,107,110,113}));
            localIntent.putExtra(decrypt_string.decrypt(new int[]{7412,151,155,153,218,149,154,144,134,155,157,144,218,135,145,128,128,157,154,147,135,218,181,132,132,152,157,151,149,128,157,155,154,164,159,147,186,149,153,145}), context.getPackageName());
        }
        return localIntent;
    }


    /**
     * Starts the first activity the named package exposes for the decoded action and category. If
     * the package is not installed or exposes no such activity, it falls back to goIntentSetting.
     */
    private static void doStartApplicationWithPackageName(Activity content, String packagename) {
        // Stays null when the package is not installed, which triggers the fallback below.
        PackageInfo packageInfo = null;
        // 通过包名获取此APP詳細信息，包括Activities.services..versioncode..name等等
        try {
            // Flags 0 requests basic package info only, and only NameNotFoundException is caught.
            packageInfo = content.getPackageManager().getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            goIntentSetting(content);
            return;
        }
        // 创建一个限定为该包名的Intent
        Intent resolveIntent = new Intent(decrypt_string.decrypt(new int[]{13999,206,193,203,221,192,198,203,129,198,193,219,202,193,219,129,206,204,219,198,192,193,129,226,238,230,225}), null);
        resolveIntent.addCategory(decrypt_string.decrypt(new int[]{55516,189,178,184,174,179,181,184,242,181,178,168,185,178,168,242,191,189,168,185,187,179,174,165,242,144,157,137,146,159,148,153,142}));
        resolveIntent.setPackage(packageInfo.packageName);

        // 通过getPackageManager()的queryIntentActivities方法遍历
        List<ResolveInfo> resolveinfoList = content.getPackageManager().queryIntentActivities(resolveIntent, 0);
        // Logs the match count, then each match's package and class name joined with no separator.
        Log.e(decrypt_string.decrypt(new int[]{23068,76,121,110,113,117,111,111,117,115,114,76,125,123,121,81,125,114,125,123,121,110}), decrypt_string.decrypt(new int[]{26361,139,156,138,150,149,143,156,144,151,159,150,181,144,138,141}) + resolveinfoList.size());
        for (int i = 0; i < resolveinfoList.size(); i++) {
                Log.e(decrypt_string.decrypt(new int[]{23068,76,121,110,113,117,111,111,117,115,114,76,125,123,121,81,125,114,125,123,121,110}), resolveinfoList.get(i).activityInfo.packageName
                        + resolveinfoList.get(i).activityInfo.name);
        }
        // An installed package with no matching activity also falls back.
        if (resolveinfoList.isEmpty()) {
            goIntentSetting(content);
            return;
        }
        // Only the first match is used, in whatever order queryIntentActivities returned the list.
        ResolveInfo resolveinfo = resolveinfoList.iterator().next();
        if (resolveinfo != null) {
            String packageName = resolveinfo.activityInfo.packageName;
            // 查询到的Activity类名
            String className = resolveinfo.activityInfo.name;
            // A fresh intent with the same action and category but an explicit component, so
            // exactly the queried activity is launched.
            Intent startIntent = new Intent(decrypt_string.decrypt(new int[]{13999,206,193,203,221,192,198,203,129,198,193,219,202,193,219,129,206,204,219,198,192,193,129,226,238,230,225}));
            startIntent.addCategory(decrypt_string.decrypt(new int[]{55516,189,178,184,174,179,181,184,242,181,178,168,185,178,168,242,191,189,168,185,187,179,174,165,242,144,157,137,146,159,148,153,142}));
            ComponentName cn = new ComponentName(packageName, className);
            startIntent.setComponent(cn);
            try{
                content.startActivity(startIntent);
            }catch (Exception e){
                // A launch failure falls back to the generic details screen before the stack trace
                // is printed.
                goIntentSetting(content);
                e.printStackTrace();
            }
        }
    }
}
