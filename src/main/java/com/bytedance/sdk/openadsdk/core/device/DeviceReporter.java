/*
 * Gathers device, runtime and sensor details, wraps the PangleArmor token, signing and touch
 * calls, and sends results as typed reports through EventReporter2. report() runs the main
 * sequence. It reads the config key and the armor token, then runs the class check, class-loader,
 * device-info and user-info reports only when the device-report setting is on. Each report builds
 * a JSON object and submits it with a ReportCallable whose build() creates the Reportable. init
 * registers ReportListener, so the library's own callbacks use the same postReport path.
 * reportInterval lazily installs one shared sensor callback whose samples go to reportSdkInfo and
 * reportEvent.
 */
package com.bytedance.sdk.openadsdk.core.device;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.view.MotionEvent;

import com.bykv.vk.openvk.api.proto.Result;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.component.panglearmor.ArmorListener;
import com.bytedance.sdk.component.panglearmor.PangleArmor;
import com.bytedance.sdk.component.panglearmor.SignatureVerifier;
import com.bytedance.sdk.component.panglearmor.SoftDecTool;
import com.bytedance.sdk.component.panglearmor.config.ArmorOptions;
import com.bytedance.sdk.component.panglearmor.metrics.RemoteConfig;
import com.bytedance.sdk.component.panglearmor.metrics.NetworkMonitor;
import com.bytedance.sdk.component.panglearmor.metrics.SensorMonitor;
import com.bytedance.sdk.component.thread.NamedRunnable;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.ats.AutoService;
import com.bytedance.sdk.openadsdk.core.bridge.AdBridgeService;
import com.bytedance.sdk.openadsdk.core.bridge.ResponseWrapper;
import com.bytedance.sdk.openadsdk.core.bridge.ServiceCallback;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.settings2.AdKey;
import com.bytedance.sdk.openadsdk.core.info.AdDeviceProvider;
import com.bytedance.sdk.openadsdk.core.permission.PermissionHelper;
import com.bytedance.sdk.openadsdk.core.info.EventReporter2;
import com.bytedance.sdk.openadsdk.core.report.ReportBuilder;
import com.bytedance.sdk.openadsdk.core.SdkVersion;
import com.bytedance.sdk.openadsdk.core.DeviceInfoProvider;
import com.bytedance.sdk.openadsdk.core.report.Reportable;
import com.bytedance.sdk.openadsdk.stats.task.ReportCallable;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceReporter {
    /**
     * Result codes returned by checkTimestamp; callers compare against these values, so changing
     * them changes what every caller sees.
     */
    public static int STATUS_ERROR = 0;
    public static int STATUS_VALID = 1;
    public static int STATUS_INVALID = 2;
    /**
     * Upper bound for the absolute difference between the two numbers embedded in a signed
     * timestamp; checkTimestamp returns STATUS_VALID only when the difference is strictly greater
     * than this.
     */
    private static int maxTimeDiff = 300;
    /**
     * Single sensor callback shared by every reportInterval call; it is created on first need and
     * then reused, so the type it writes into samples is the one captured by the call that created
     * it.
     */
    private static volatile SensorMonitor.Callback2 dataListener;

    public static void report() {
        // The config key string and the token are both returned and discarded here; only the work
        // inside these calls matters for report().
        getConfigInfo();
        getArmorToken();
        // The four reports below run only when this setting is enabled; the config and token calls
        // above run regardless.
        if (AppContext.getSettings().isDeviceReportEnabled()) {
            checkClasses();
            reportClassLoader();
            reportDeviceInfo();
            reportUserInfo();
        }
    }

    public static void init(Context context) {
        // Options carry the context, the SDK version and a fixed identifier string, with debug
        // output turned off.
        ArmorOptions options = new ArmorOptions(context, SdkVersion.VERSION, String.valueOf(6466)).setDebug(false);
        ReportListener listener = new ReportListener();
        // The listener must be set before build() so the built options route status changes and
        // library reports into ReportListener.
        options.setListener(listener);
        PangleArmor.init(options.build());
    }

    public static JSONArray getUsbAccessories() {
        // The system service is cast to UsbManager, so the name passed must identify the USB
        // service or the cast fails.
        UsbManager usbManager = (UsbManager) AppContext.getContext().getSystemService(com.common.decrypt_string.decrypt(new int[]{2798, 155, 157, 140}));
        // getAccessoryList can return null when nothing is attached; the null check below turns
        // that into an empty array.
        UsbAccessory[] accessories = usbManager.getAccessoryList();
        JSONArray array = new JSONArray();
        if (accessories != null) {
            for (UsbAccessory accessory : accessories) {
                if (accessory != null) {
                    JSONObject object = new JSONObject();
                    // A JSONException drops only the current accessory; the loop continues with
                    // the rest.
                    try {
                        object.put(com.common.decrypt_string.decrypt(new int[]{45325, 96, 108, 99, 120, 107, 108, 110, 121, 120, 127, 104, 127}), accessory.getManufacturer());
                        object.put(com.common.decrypt_string.decrypt(new int[]{48535, 250, 248, 243, 242, 251}), accessory.getModel());
                        object.put(com.common.decrypt_string.decrypt(new int[]{41229, 105, 104, 126, 110}), accessory.getDescription());
                        object.put(com.common.decrypt_string.decrypt(new int[]{45033, 156, 155, 128}), accessory.getUri());
                        // Only accessories whose four fields were all stored are added, so the
                        // returned array never holds a partly filled entry.
                        array.put(object);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return array;
    }

    public static void reportClassLoader() {
        JSONObject object = new JSONObject();
        // Any Throwable in this block is swallowed, so a failure after the USB step still lets
        // whatever was stored so far be posted below.
        try {
            JSONArray array = getUsbAccessories();
            // The USB array is stored only when non-empty, so with no accessories the report
            // carries just the class-loader object.
            if (array.length() > 0) {
                object.put(com.common.decrypt_string.decrypt(new int[]{22213, 176, 182, 167}), array);
            }
            JSONObject objectInside = new JSONObject();
            // The named class is loaded and its defining ClassLoader is inspected; if the class
            // cannot be found the exception skips straight to the catch.
            ClassLoader classLoader = Class.forName(com.common.decrypt_string.decrypt(new int[]{13198, 237, 225, 227, 160, 236, 247, 250, 235, 234, 239, 224,
                    237, 235, 160, 253, 234, 229, 160, 225, 254, 235, 224, 239, 234, 253, 234, 229, 160, 218, 218, 200,
                    231, 226, 235, 222, 252, 225, 248, 231, 234, 235, 252}))
                    .getClassLoader();

            if (classLoader != null) {
                // The concrete loader class name is recorded before walking its hierarchy.
                objectInside.put(com.common.decrypt_string.decrypt(new int[]{48895, 147, 144, 158, 155, 154, 141}), classLoader.getClass().getName());
                // The walk starts at the superclass, so the loader's own class is never matched
                // against the two names below.
                Class<?> loaderClass = classLoader.getClass().getSuperclass();
                while (loaderClass != null) {
                    // Reaching this first name ends the walk without collecting element details.
                    if (loaderClass.getName().equals(com.common.decrypt_string.decrypt(new int[]{24951, 29, 22, 1, 22, 89, 27, 22, 25, 16, 89, 56, 21,
                            29, 18, 20, 3})))
                        break;

                    // On a match with this name, the element details are read through this class's
                    // declared field, then the walk stops; otherwise it climbs one superclass and
                    // tries again until the hierarchy runs out.
                    if (loaderClass.getName().equals(com.common.decrypt_string.decrypt(new int[]{53494, 146, 151, 154, 128, 159, 157, 216, 133, 143,
                            133, 130, 147, 155, 216, 180, 151, 133, 147, 178, 147, 142, 181, 154, 151, 133, 133, 186,
                            153, 151, 146, 147, 132}))) {
                        collectDexInfo(classLoader, loaderClass, objectInside);
                        break;
                    } else {
                        loaderClass = loaderClass.getSuperclass();
                    }
                }
            }
            // objectInside is attached even when it holds only the loader name, so a successful
            // walk always yields a non-empty report.
            object.put(com.common.decrypt_string.decrypt(new int[]{62138, 217, 213, 212, 206, 200, 213, 214}), objectInside);

        } catch (Throwable e) {
        }

        // Nothing is sent when both the USB step and the loader step added nothing, for example
        // when the first reflection call threw before any put.
        if (object.length() > 0) {
            postReport(object.toString(), com.common.decrypt_string.decrypt(new int[]{52420, 180, 165, 170, 163, 168, 161, 155, 167, 172, 161, 167, 175}));
        }
    }

    /**
     * Reads the loader's internal element array via reflection and records its size
     * and the joined entry paths that do not start with the excluded prefix.
     */
    private static void collectDexInfo(ClassLoader classLoader, Class<?> currentClass, JSONObject objectInside) throws Exception {
        // getDeclaredField only sees fields declared on currentClass itself, which is why the
        // caller passes the exact class in the hierarchy that matched.
        Field pathListField = currentClass.getDeclaredField(com.common.decrypt_string.decrypt(new int[]{43461, 181, 164, 177, 173, 137, 172,
                182, 177}));
        pathListField.setAccessible(true);
        Object pathList = pathListField.get(classLoader);

        if (pathList != null) {
            Field dexElementsField = pathList.getClass()
                    .getDeclaredField(com.common.decrypt_string.decrypt(new int[]{54937, 253, 252, 225, 220, 245, 252, 244, 252,
                            247, 237, 234}));
            dexElementsField.setAccessible(true);

            // The field value is cast to Object[]; a field of any other type makes this throw, and
            // the caller swallows that.
            Object[] dexElements = (Object[]) dexElementsField.get(pathList);

            if (dexElements != null) {
                // The count covers every element, including those whose path is skipped or null
                // below.
                int dexCount = dexElements.length;
                objectInside.put(com.common.decrypt_string.decrypt(new int[]{51721, 122, 96, 115, 108}), dexCount);

                StringBuilder dexPaths = new StringBuilder();

                // Each element is inspected through its own class's declared field; a missing
                // field throws out of the loop and the caller discards everything gathered so far.
                for (Object element : dexElements) {
                    Field pathField = element.getClass()
                            .getDeclaredField(com.common.decrypt_string.decrypt(new int[]{15996, 24, 25, 4, 58, 21, 16, 25}));
                    pathField.setAccessible(true);
                    Object path = pathField.get(element);

                    if (path != null) {
                        // Paths beginning with the excluded prefix are left out of the joined
                        // string but still counted.
                        if (!path.toString().startsWith(com.common.decrypt_string.decrypt(new int[]{12812, 35, 104, 109, 120, 109, 35, 109, 124,
                                124}))) {
                            // Each kept path is followed by the separator, so two kept paths A and
                            // B produce A, separator, B, separator, with a trailing separator.
                            dexPaths.append(path.toString())
                                    .append(com.common.decrypt_string.decrypt(new int[]{28158, 197}));
                        }
                    }
                }
                // The builder itself is stored as the value, so the joined text is taken from it
                // when the JSON is serialized.
                objectInside.put(com.common.decrypt_string.decrypt(new int[]{42415, 203, 202, 215, 255, 206, 219, 199, 227, 198, 220,
                        219}), dexPaths);
            }
        }
    }

    public static void postReport(final String postBody, final String type) {
        // The Reportable is assembled in build(), and the same type string serves both as the
        // report type and as the submission key.
        EventReporter2.getInstance().submitWith(new ReportCallable() {
            @Override
            public Reportable build() {
                // The body text is passed through setPkgName as given; no other field carries it.
                return ReportBuilder.create().setType(type).setPkgName(postBody);
            }
        }, type);
    }

    public static String getArmorToken() {
        try {
            // On any failure the caller still gets a string, the Base64 error description from
            // encodeError rather than a token.
            return PangleArmor.getToken();
        } catch (Throwable e) {
            e.printStackTrace();
            return encodeError(e);
        }
    }

    public static void reportTouch(MotionEvent event){
        try {
            // Touch events are forwarded for the library to record; any error is ignored so input
            // handling is never interrupted.
            PangleArmor.onTouch(event);
        } catch (Throwable ignored) {

        }
    }

    public static String generateSign(String raw, long ts, int reqCnt, boolean isJson) {
        try {
            // Returns null instead of throwing when signing fails, so callers must handle a null
            // signature.
            return PangleArmor.sign(raw, ts, reqCnt, isJson);
        } catch (Throwable e) {
            return null;
        }
    }

    public static void recordState(long ts, int status) {
        try {
            // Errors are ignored; recording state has no result for the caller.
            PangleArmor.recordState(ts, status);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Checks a signed timestamp.
     * @return STATUS_INVALID for a malformed value or a failed signature check,
     * STATUS_VALID when the time difference exceeds maxTimeDiff, otherwise STATUS_ERROR
     */
    public static int checkTimestamp(String signature) {
        // Stays STATUS_ERROR when the signature verifies and the difference is within maxTimeDiff,
        // or when verification throws.
        int ret = STATUS_ERROR;
        if (signature == null || signature.isEmpty()) {
            return STATUS_INVALID;
        }
        String separator = com.common.decrypt_string.decrypt(new int[]{53899, 212});
        int separatorIndex = signature.indexOf(separator);
        // An index of 0 means the separator is the first character, leaving an empty timestamp
        // part, which is treated like a missing separator.
        if (separatorIndex <= 0) {
            return STATUS_INVALID;
        }
        String timestampStr = signature.substring(0, separatorIndex);
        // The remainder after the first separator is split again, so the expected shape is
        // timestamp, separator, second number, separator, signature.
        String hashSignature = signature.substring(separatorIndex + 1);
        int signatureSeparatorIndex = hashSignature.indexOf(separator);
        if (signatureSeparatorIndex <= 0) {
            return STATUS_INVALID;
        }

        String hashStr = hashSignature.substring(0, signatureSeparatorIndex);
        String sign = hashSignature.substring(signatureSeparatorIndex + 1);
        long diff;
        try {
            // Both parts must parse as longs; for parts 1400 and 1000 the difference is 400, which
            // exceeds 300 and gives STATUS_VALID after a good signature check.
            diff = Long.valueOf(timestampStr) - Long.valueOf(hashStr);
        } catch (NumberFormatException e) {
            return STATUS_INVALID;
        }
        try {
            // The signature covers the second number joined with the device id by the same
            // separator, not the first timestamp part.
            if (!SignatureVerifier.verify(hashStr + separator + DeviceInfoProvider.getDeviceId(), sign)) {
                ret = STATUS_INVALID;
            } else if (Math.abs(diff) > maxTimeDiff) {
                ret = STATUS_VALID;
            }
        } catch (Throwable ignored) {
            ret = STATUS_ERROR;
        }
        return ret;

    }

    public static void checkClasses() {
        // Class names come from remote settings; an empty or null list skips the check entirely.
        String[] classes = AppContext.getSettings().getCheckClasses();
        if (classes != null && classes.length > 0) {

            List<String> classNames = new ArrayList<>();
            for (String className : classes) {
                try {
                    // Class.forName also initializes a class it loads; only ClassNotFoundException
                    // is caught, so other loading errors propagate to the caller.
                    Class.forName(className);
                    classNames.add(className);
                } catch (ClassNotFoundException e) {
                }
            }
            // A report is sent only when at least one listed class is present in this process.
            if (classNames.size() > 0) {
                reportClasses(classNames);
            }
        }
    }

    public static boolean checkSign() {
        String publicKey = AppContext.getSettings().getPublicKey();
        boolean checkSign = false;
        try {
            // Any exception during verification leaves the result false, the same as a failed
            // check.
            checkSign = SignatureVerifier.verifyKey(publicKey);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return checkSign;
    }

    public static String encodeError(Throwable e) {
        try {
            JSONObject object = new JSONObject();
            // The numeric code and the three text fields are packed into one JSON object that is
            // then Base64-encoded.
            object.put(com.common.decrypt_string.decrypt(new int[]{42812, 79, 72, 72, 79}), 3);
            object.put(com.common.decrypt_string.decrypt(new int[]{14379, 78, 83, 72, 78, 91, 95, 66, 68, 69, 17}), e.toString());
            object.put(com.common.decrypt_string.decrypt(new int[]{4021, 198, 193, 212, 214, 222, 193, 199, 212, 214, 208, 143}), Arrays.toString(e.getStackTrace()));
            object.put(com.common.decrypt_string.decrypt(new int[]{36444, 63, 61, 41, 47, 57, 102}), String.valueOf(e.getCause()));
            String json = object.toString();
            // Base64.DEFAULT inserts line breaks in the output; the charset is selected by name,
            // and an unknown name throws into the catch.
            return Base64.encodeToString(json.getBytes(com.common.decrypt_string.decrypt(new int[]{56893, 104, 105, 123, 16, 5})), Base64.DEFAULT);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        // This fixed fallback is returned only when building or encoding the JSON failed.
        return com.common.decrypt_string.decrypt(new int[]{62019, 38, 58, 9, 57, 39, 11, 17, 57, 10, 41, 44, 57, 37, 18, 126, 126});
    }

    private static void reportClasses(final List<String> classes) {
        if (classes != null && classes.size() > 0) {
            EventReporter2.getInstance().submitWith(new ReportCallable() {
                @Override
                public Reportable build() throws Exception {
                    JSONObject object = new JSONObject();
                    // List.toString yields a bracketed, comma-separated form, for example two
                    // names a and b become [a, b].
                    String json = classes.toString();
                    object.put(com.common.decrypt_string.decrypt(new int[]{16363, 136, 135, 145}), json);
                    // The same type string is used as the report type and, below, as the
                    // submission key.
                    return ReportBuilder.create().setType(com.common.decrypt_string.decrypt(new int[]{24358, 86, 71, 72, 65, 74, 67, 121, 69, 74, 92, 121, 64,
                                    73, 83, 72, 66}))
                            .setPkgName(object.toString());
                }
            }, com.common.decrypt_string.decrypt(new int[]{2069, 101, 116, 123, 114, 121, 112, 74, 118, 121, 111, 74, 115, 122, 96,
                    123, 113}));
        }
    }

    public static void reportDeviceInfo() {
        EventReporter2.getInstance().submitWith(new ReportCallable() {
            @Override
            public Reportable build() throws Exception {
                JSONObject object = new JSONObject();
                String separator = com.common.decrypt_string.decrypt(new int[]{11862, 117});
                String defaultValue = com.common.decrypt_string.decrypt(new int[]{48506, 15, 20, 17, 20, 21, 13, 20});
                // Each entry joins a Build constant with the matching property read through the
                // library, separated by a fixed string; a missing property becomes the default
                // value.
                object.put(com.common.decrypt_string.decrypt(new int[]{59234, 0, 13, 3, 16, 6}), Build.BOARD + separator
                        + PangleArmor.getProperty(
                        com.common.decrypt_string.decrypt(new int[]{11292, 110, 115, 50, 108, 110, 115, 120, 105, 127, 104, 50,
                                126, 115, 125, 110, 120})
                        , defaultValue));
                object.put(com.common.decrypt_string.decrypt(new int[]{22338, 47, 45, 38, 39, 46}), Build.MODEL + separator
                        + PangleArmor.getProperty(com.common.decrypt_string.decrypt(new int[]{63566, 60, 33,
                                96, 62, 60, 33, 42, 59, 45, 58, 96, 35, 33, 42, 43, 34})
                        , defaultValue));
                object.put(com.common.decrypt_string.decrypt(new int[]{2682, 21, 9, 37, 12, 31, 8, 9, 19, 21, 20}), Build.VERSION.RELEASE + separator
                        + PangleArmor.getProperty(com.common.decrypt_string.decrypt(new int[]{24428, 30, 3,
                                66, 14, 25, 5, 0, 8, 66, 26, 9, 30, 31, 5, 3, 2, 66, 30, 9, 0, 9, 13, 31, 9}),
                        defaultValue));
                object.put(com.common.decrypt_string.decrypt(new int[]{34812, 138, 153, 146, 152, 147, 142}), Build.MANUFACTURER + separator
                        + PangleArmor.getProperty(com.common.decrypt_string.decrypt(new int[]{19377, 195, 222,
                                159, 193, 195, 222, 213, 196, 210, 197, 159, 220, 208, 223, 196, 215, 208, 210, 197, 196, 195,
                                212, 195}),
                        defaultValue));
                object.put(com.common.decrypt_string.decrypt(new int[]{58580, 166, 187, 185, 139, 162, 177, 166, 167, 189, 187,
                        186}), Build.DISPLAY + separator
                        + PangleArmor.getProperty(com.common.decrypt_string.decrypt(new int[]{23102, 76, 81,
                                16, 92, 75, 87, 82, 90, 16, 90, 87, 77, 78, 82, 95, 71, 16, 87, 90}),
                        defaultValue));
                // Build.TIME is in milliseconds; the property is parsed as a long and multiplied
                // by 1000, and a non-numeric value makes build() throw NumberFormatException.
                object.put(com.common.decrypt_string.decrypt(new int[]{8278, 53, 57, 59, 38, 63, 58, 63, 56, 49, 9, 34, 63, 59, 51}), Build.TIME + separator
                                + Long.parseLong(PangleArmor.getProperty(
                                com.common.decrypt_string.decrypt(new int[]{17894,
                                        148, 137, 200, 132, 147, 143, 138, 130, 200, 130, 135, 146, 131, 200, 147, 146, 133})
                                , com.common.decrypt_string.decrypt(new int[]{46130, 31, 3})))
                                * 1000L
                );

                return ReportBuilder.create().setType(com.common.decrypt_string.decrypt(new int[]{13262, 190, 175, 160, 169, 162, 171, 145, 172, 187, 167,
                                162, 170, 145, 190, 167, 173, 165}))
                        .setPkgName(object.toString());
            }
        }, com.common.decrypt_string.decrypt(new int[]{57673, 57, 40, 39, 46, 37, 44, 22, 43, 60, 32, 37, 45, 22, 57, 32, 42, 34}));
    }

    public static void reportEvent(final JSONObject event) {
        // A null event is dropped before anything is submitted.
        if (event == null) {
            return;
        }
        EventReporter2.getInstance().submitWith(new ReportCallable() {
            @Override
            public Reportable build() throws Exception {
                // The event is serialized inside build(), so it is read when the report is
                // assembled rather than when reportEvent is called.
                String message = com.common.decrypt_string.decrypt(new int[]{33293, 108, 120, 121, 98, 96, 108, 121, 100, 110, 45})
                        + String.valueOf(event);
                LogUtils.i(com.common.decrypt_string.decrypt(new int[]{43775, 175, 182, 171, 183, 190,
                        173}), message);
                return ReportBuilder.create().setType(com.common.decrypt_string.decrypt(new int[]{65248, 136, 129, 146, 191, 129, 149, 148, 143, 141, 129,
                                148, 137, 131}))
                        .setPkgName(event.toString());
            }
        }, com.common.decrypt_string.decrypt(new int[]{22125, 5, 12, 31, 50, 12, 24, 25, 2, 0, 12, 25, 4, 14}));

    }

    public static void reportSdkInfo(final JSONObject param) {
        if (param == null) {
            return;
        }
        String tag = com.common.decrypt_string.decrypt(new int[]{35090, 66, 91, 70, 90, 83, 64});
        LogUtils.i(tag, com.common.decrypt_string.decrypt(new int[]{55497, 128, 154, 172, 167, 186, 166, 187, 141, 168, 189, 168, 138, 168,
                165, 165, 171, 168, 170, 162, 233, 171, 172, 174, 160, 167, 233, 247, 247, 247, 247}));
        // Bridge reporting is skipped when component 10003 is not available.
        if (AppContext.getComponent(10003) == null) {
            LogUtils.i(tag, com.common.decrypt_string.decrypt(new int[]{14150, 54, 47, 50, 39, 63, 39, 21, 35, 52, 48, 47, 37, 35, 102, 40,
                    51, 42, 42}));
            return;
        }
        AdBridgeService adBridgeService = AutoService.get(AdBridgeService.class);
        // The call proceeds only when the bridge service is found and reports itself available;
        // otherwise the method returns silently.
        if (adBridgeService != null && adBridgeService.isAvailable()) {
            LogUtils.i(tag, com.common.decrypt_string.decrypt(new int[]{16652, 124, 101, 120, 109, 117, 109, 44, 101, 98, 101, 120, 44}) + adBridgeService.getVersion());
            ServiceCallback callback = new ServiceCallback() {
                @Override
                protected ValueSet onResponse(int code, ResponseWrapper wrapper) {
                    String message = com.common.decrypt_string.decrypt(new int[]{58387, 67, 122, 103, 114, 106, 114, 86, 101, 118, 125,
                            103, 95, 122, 96, 103, 118, 125, 118, 97, 48, 97, 118, 96, 102, 127, 103, 94, 124, 119, 118,
                            127, 51}) + wrapper;
                    final String TAG = com.common.decrypt_string.decrypt(new int[]{59837, 237, 244, 233, 245, 252, 239});
                    LogUtils.i(TAG, message);
                    // A null result, or a result that is not successful, falls through to return
                    // null.
                    Result result = wrapper.getResult();
                    if (result != null) {

                        LogUtils.i(TAG, com.common.decrypt_string.decrypt(new int[]{9950, 142, 183, 170, 191, 167, 191, 155, 168, 187, 176,
                                170, 146, 183, 173, 170, 187, 176, 187, 172, 253, 177, 176, 140, 171, 176, 138, 191,
                                173, 181, 140, 187, 173, 171, 178, 170, 254}) + result.isSuccess());

                        ValueSet set = result.values();
                        if (result.isSuccess()) {
                            if (set != null) {
                                // The payload is read from slot 2 of the value set as a
                                // JSONObject; the set is returned even when this slot is empty.
                                JSONObject object = set.objectValue(2, JSONObject.class);
                                if (object != null) {

                                    LogUtils.d(TAG, com.common.decrypt_string.decrypt(new int[]{54168, 232, 234, 253, 252, 241, 251, 236, 184,
                                            234, 253, 235, 237, 244, 236, 184}), object);
                                    try {
                                        // getJSONArray throws when the key is missing or not an
                                        // array; the catch swallows that and the set is still
                                        // returned.
                                        JSONArray array = object.getJSONArray(com.common.decrypt_string.decrypt(new int[]{20176, 160, 162, 191, 178, 177, 178, 185,
                                                188, 185, 164, 169}));
                                        // Only an array of exactly one element is used; other
                                        // lengths return the set without updating SoftDecTool.
                                        if (array.length() != 1) {
                                            return set;
                                        }
                                        // optDouble yields NaN for a non-numeric element; the
                                        // value is passed along with the current time.
                                        SoftDecTool.ua(array.optDouble(0), System.currentTimeMillis());

                                        LogUtils.d(TAG, com.common.decrypt_string.decrypt(new int[]{22871, 39, 37, 50, 51, 62, 52, 35, 119,
                                                39, 37, 56, 53, 54, 53, 62, 59, 62, 35, 46, 119}), SoftDecTool.acs);
                                    } catch (JSONException e) {
                                    }
                                }
                            }
                            return set;
                        }
                    }
                    return null;
                }
            };
            // The invocation name, the caller's param and the callback are handed to the bridge,
            // which delivers the response to onResponse.
            adBridgeService.invoke(com.common.decrypt_string.decrypt(new int[]{53097, 8, 7, 29, 0, 26, 25, 8, 4, 54, 1, 8, 7, 13, 1, 6, 5, 13}), param, callback);
        }
    }

    public static void reportInterval(int cnt, final int type) {
        // Sampling requires a library config and an initialized SDK; either missing ends the call
        // silently.
        if (PangleArmor.getConfig() == null) {
            return;
        }
        if (!AdSdkManager.getInstance().isInitialized()) {
            return;
        }
        // The time is captured once so the elapsed check uses a single consistent value.
        long now = System.currentTimeMillis();
        boolean isEnableLog = RemoteConfig.getInstance().isEnabled();
        long targetCount = RemoteConfig.getInstance().getCountLimit();
        // Sampling is due on the first call of each block of targetCount calls; with targetCount
        // 5, cnt values 1, 6 and 11 qualify. getCountLimit must be nonzero, since a long remainder
        // by zero throws ArithmeticException.
        boolean isInit = (cnt - 1) % targetCount == 0;
        // True when more than the short interval has passed since the monitor's last sample.
        boolean isOutTime = (now - SensorMonitor.getInstance().getLastSampleTime()) > RemoteConfig.getInstance().getShortIntervalMs();
        boolean isSensing = SensorMonitor.getInstance().isSensing();
        // Builds one log line with the call inputs, all remote-config values and the current
        // SoftDecTool fields.
        String log = com.common.decrypt_string.decrypt(new int[]{47550, 205, 221, 219, 208, 219, 158}) + type
                + com.common.decrypt_string.decrypt(new int[]{15473, 93, 81, 18, 30, 4, 31, 5, 81, 76, 81}) + cnt
                + com.common.decrypt_string.decrypt(new int[]{47404, 0, 12, 73, 66, 77, 78, 64, 73, 12, 17, 12})
                        + isEnableLog
                + com.common.decrypt_string.decrypt(new int[]{47509, 185, 181, 230, 253, 250, 226, 202, 252, 251, 225, 240, 231,
                227, 244, 249, 181, 168, 181}) + targetCount
                + com.common.decrypt_string.decrypt(new int[]{27801, 181, 185, 237, 240, 244,
                252, 198, 240, 247, 237, 252, 235, 239, 248, 245, 185, 164, 185}) + RemoteConfig.getInstance().getShortIntervalMs()
                + com.common.decrypt_string.decrypt(new int[]{62348, 160, 172, 233, 244, 252, 229, 254, 233, 172, 177, 172}) + RemoteConfig.getInstance().getLongIntervalMs()
                + com.common.decrypt_string.decrypt(new int[]{31132, 176,
                188, 253, 230, 245, 241, 233, 232, 244, 195, 233, 242, 245, 232, 188, 161, 188})
                        + RemoteConfig.getInstance().getMaxRecords()
                + com.common.decrypt_string.decrypt(new int[]{19803, 119,
                123, 58, 53, 60, 55, 62, 4, 46, 53, 50, 47, 123, 102, 123})
                        + RemoteConfig.getInstance().getMinRecords()
                + com.common.decrypt_string.decrypt(new int[]{19483, 55, 59,
                114, 104, 73, 126, 124, 114, 104, 111, 126, 105, 59, 38, 59})
                        + isSensing
                + com.common.decrypt_string.decrypt(new int[]{14095, 35, 47, 108, 110, 108, 103, 106, 107, 47, 110, 122, 123, 96,
                108, 99, 102, 108, 100, 47, 124, 108, 96, 125, 106, 47})
                        + SoftDecTool.acs
                + com.common.decrypt_string.decrypt(new int[]{36211, 95, 83, 16, 18, 16, 27, 22, 23, 83, 18, 6, 7, 28, 16, 31, 26,
                16, 24, 83, 7, 26, 30, 22, 83})
                        + SoftDecTool.act;
        LogUtils.i(com.common.decrypt_string.decrypt(new int[]{10041, 105, 112, 109, 113, 120, 107}), log);
        // A new sample starts only when all four hold: due by count, out of the interval, logging
        // enabled and the monitor not already sensing.
        if (isInit) {
            if (isOutTime) {
                if (isEnableLog) {
                    if (!isSensing) {
                        // The callback is installed only once; later calls reuse it even if they
                        // pass a different type.
                        if (dataListener == null) {
                            dataListener = new SensorMonitor.Callback2() {
                                @Override
                                public void onDataReady(JSONObject json) {
                                    if (json != null) {
                                        try {
                                            // The type is added to the sample before it is sent,
                                            // and a JSONException here still lets the sample go
                                            // out without it.
                                            json.put(com.common.decrypt_string.decrypt(new int[]{49322, 217, 201, 207, 196, 207}), type);
                                        } catch (JSONException e) {
                                        }
                                        // Each ready sample is sent through both the bridge and
                                        // the event report.
                                        reportSdkInfo(json);
                                        reportEvent(json);
                                    }
                                }
                            };
                            SensorMonitor.getInstance().setCallback(dataListener);
                        }
                        // Sensing is started on a worker thread through TaskExecutor rather than
                        // on the calling thread.
                        TaskExecutor.execute(new NamedRunnable(com.common.decrypt_string.decrypt(new int[]{30456, 144, 153, 138})) {
                            @Override
                            public void run() {
                                SensorMonitor.getInstance().startSensing();
                            }
                        });


                    }
                }
            }
        }
    }

    public static String getConfigInfo() {
        try {
            // Returns null when key reporting is disabled, when no key exists, or when any step
            // throws.
            if (!AppContext.getSettings().isKeyReportEnabled()) {
                return null;
            }
            Context context = AppContext.getContext();
            String info = null;
            AdKey key = AdDeviceProvider.getInstance(context).getKey();
            if (key != null) {
                info = key.toString();
            }
            return info;
        } catch (Throwable ignored) {
            return null;
        }
    }

    public static void reportUserInfo() {
        Context context = AppContext.getContext();
        // With no context, nothing is collected or posted.
        if (context != null) {
            JSONObject object = new JSONObject();
            NetworkMonitor monitor = NetworkMonitor.getInstance();
            try {
                // Both permission fields are stored as booleans, true only when the check returns
                // PERMISSION_GRANTED.
                object.put(com.common.decrypt_string.decrypt(new int[]{42300, 93, 95, 95, 89, 79, 79, 99, 76, 89, 78, 81}),
                        PermissionHelper.checkPermission(context, com.common.decrypt_string.decrypt(new int[]{43622, 7, 8, 2, 20, 9, 15, 2, 72, 22, 3, 20, 11, 15, 21, 21,
                                15, 9, 8, 72, 39, 37, 37, 35, 53, 53, 57, 40, 35, 50, 49, 41, 52, 45, 57, 53, 50, 39, 50, 35})) == PackageManager.PERMISSION_GRANTED
                );
                object.put(com.common.decrypt_string.decrypt(new int[]{17060, 199, 204, 197, 202, 195, 193, 251, 212, 193, 214,
                                201}),
                        PermissionHelper.checkPermission(context, com.common.decrypt_string.decrypt(new int[]{46558, 191, 176, 186, 172, 177, 183, 186, 240, 174, 187,
                                172, 179, 183, 173, 173, 183, 177, 176, 240, 157, 150, 159, 144, 153, 155, 129, 144, 155, 138,
                                137, 145, 140, 149, 129, 141, 138, 159, 138, 155})) == PackageManager.PERMISSION_GRANTED
                );
                object.put(com.common.decrypt_string.decrypt(new int[]{3713, 242, 232, 236}),
                        DeviceInfoProvider.getDeviceId()
                );
                // The network type is stored as the integer returned by NetworkMonitor.
                int networkType = monitor.getNetworkType();
                object.put(com.common.decrypt_string.decrypt(new int[]{45249, 175, 164, 181, 182, 174, 179, 170}),
                       networkType
                );
                String json = object.toString();

                // Any Throwable while building the object is swallowed, so a failure at any put
                // means nothing is posted.
                postReport(json, com.common.decrypt_string.decrypt(new int[]{57372, 105, 125, 117, 120, 67, 117, 114, 122, 115}));
            } catch (Throwable ignored) {

            }
        }
    }

    public static String getArmorSign() {
       // Unlike the neighbouring wrappers, this call has no catch, so errors from the library
       // reach the caller.
       return PangleArmor.getSignature();
    }


    /**
     * Receives callbacks from the library registered in init and forwards them to the event
     * reporter.
     */
    static class ReportListener implements ArmorListener {
        @Override
        public void onStatusChanged(long value, boolean state) {
            // Status changes are sent with the fixed code 10001, the value and the state wrapped
            // as a Boolean.
            EventReporter2.getInstance().reportFull(10001, value, Boolean.valueOf(state), null);
        }

        @Override
        public void onReport(String type, JSONObject jsonObject) {
            // Library reports are posted only with a non-empty type and a non-empty JSON object;
            // anything else is dropped.
            if (!TextUtils.isEmpty(type) && jsonObject != null && jsonObject.length() > 0) {
                postReport(jsonObject.toString(), type);
            }
        }
    }

}
