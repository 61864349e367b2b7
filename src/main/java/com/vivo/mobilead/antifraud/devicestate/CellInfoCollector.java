package com.vivo.mobilead.antifraud.devicestate;

import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.CellLocation;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.common.decrypt_string;
import com.vivo.mobilead.antifraud.cellinfo.ContextHolder;
import com.vivo.mobilead.antifraud.util.ReflectInvoker;
import com.vivo.mobilead.antifraud.util.StringUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;

public final class CellInfoCollector {
    private Object telephonyService = null;
    private Context context = null;

    public CellInfoCollector() {
        try {
            // Without a holder context both fields stay null. getCellInfo then fails at the first
            // context use and returns the error map.
            if (ContextHolder.context == null) {
                return;
            }
            this.context = ContextHolder.context;
            Context appContext = ContextHolder.context;
            String methodName = decrypt_string.decrypt(new int[]{54026, 51, 50, 51, 107, 50, 104, 107, 105, 50, 60, 50, 105, 50, 104, 51, 107, 51, 56, 107, 105, 51, 107, 50, 110, 50, 51, 51, 60, 51, 105, 51, 107});
            String str1 = StringUtils.decode(methodName);
            String argument = decrypt_string.decrypt(new int[]{21502, 198, 152, 199, 201, 199, 206, 199, 207, 199, 159});
            String str2 = StringUtils.decode(argument);
            Class[] clsArr = new Class[]{
                    String.class,
            };
            Object[] args = new Object[]{
                    str2
            };
            this.telephonyService = ReflectInvoker.invokeWithArgs(appContext, str1, clsArr, args);
        } catch (Exception e) {
            return;
        }
    }

    private static int invokeIntMethod(Object object, String methodName, Object... args) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // Looked up with no parameter types, so callers must pass no args or invoke throws.
        // getDeclaredMethod sees only methods declared on the runtime class itself, not inherited
        // ones.
        Method method = object.getClass().getDeclaredMethod(methodName, new Class[0]);
        if (!method.isAccessible()) {
            method.setAccessible(true);
        }
        Object value = method.invoke(object, args);
        // A null result throws NullPointerException and a non-Integer throws ClassCastException.
        // Both reach the caller.
        return ((Integer) value).intValue();
    }

    private CellLocation buildCellLocation(List<?> list) {
        GsmCellLocation gsmCellLocation = null;
        // A null or empty list returns null without loading any class.
        if (list != null && !list.isEmpty()) {
            ClassLoader classLoader = ClassLoader.getSystemClassLoader();
            CdmaCellLocation cdmaCellLocation = null;
            // Kind of the last examined entry; it decides which location is returned
            int cellType = 0;
            for (int i = 0; i < list.size(); i++) {
                Object cellInfo = list.get(i);
                if (cellInfo == null) {
                    continue;
                }
                String className = decrypt_string.decrypt(new int[]{39871, 134, 218, 134, 142, 134, 221, 135, 219, 134, 143, 134, 137, 134, 221, 219, 142, 135, 221, 134, 222, 134, 140, 134, 222, 135, 217, 134, 136, 134, 143, 134, 142, 135, 137, 219, 142, 221, 220, 134, 222, 134, 140, 134, 140, 221, 137, 134, 142, 134, 134, 134, 143, 221, 135, 135, 220, 134, 141});
                // Any failure here only skips this entry. cellType keeps whatever the failing step
                // last set.
                try {
                    String str = StringUtils.decode(className);
                    // The four classes are loaded again for every entry. If one cannot be loaded,
                    // every entry is skipped and the result stays null.
                    Class androidGsmCellLocationClass = classLoader.loadClass(str);
                    className = decrypt_string.decrypt(new int[]{60217, 0, 92, 0, 8, 0, 91, 1, 93, 0, 9, 0, 15, 0, 91, 93, 8, 1, 91, 0, 88, 0, 10, 0, 88, 1, 95, 0, 14, 0, 9, 0, 8, 1, 15, 93, 8, 91, 90, 0, 88, 0, 10, 0, 10, 91, 15, 0, 8, 0, 0, 0, 9, 88, 1, 0, 90, 0, 91, 0, 11, 0, 92});
                    str = StringUtils.decode(className);
                    Class<?> androidCdmaCellLocationClass = classLoader.loadClass(str);
                    className = decrypt_string.decrypt(new int[]{28937, 48, 108, 48, 56, 48, 107, 49, 109, 48, 57, 48, 63, 48, 107, 109, 56, 49, 107, 48, 104, 48, 58, 48, 104, 49, 111, 48, 62, 48, 57, 48, 56, 49, 63, 109, 56, 107, 106, 48, 104, 48, 58, 48, 58, 107, 63, 48, 56, 48, 48, 48, 57, 107, 58, 49, 107, 48, 104});
                    str = StringUtils.decode(className);
                    Class<?> androidWcdmaCellLocationClass = classLoader.loadClass(str);
                    className = decrypt_string.decrypt(new int[]{40298, 83, 15, 83, 91, 83, 8, 82, 14, 83, 90, 83, 92, 83, 8, 14, 91, 82, 8, 83, 11, 83, 89, 83, 11, 82, 12, 83, 93, 83, 90, 83, 91, 82, 92, 14, 91, 8, 9, 83, 11, 83, 89, 83, 89, 8, 92, 83, 91, 83, 83, 83, 90, 8, 9, 83, 8, 83, 88, 83, 15});
                    str = StringUtils.decode(className);
                    Class<?> androidLteCellLocationClass = classLoader.loadClass(str);
                    if (androidGsmCellLocationClass.isInstance(cellInfo)) {
                        cellType = 1;
                    } else if (androidCdmaCellLocationClass.isInstance(cellInfo)) {
                        cellType = 2;
                    } else if (androidWcdmaCellLocationClass.isInstance(cellInfo)) {
                        cellType = 3;
                    } else if (androidLteCellLocationClass.isInstance(cellInfo)) {
                        cellType = 4;
                    } else {
                        cellType = 0;
                    }
                    // An entry matching none of the four classes resets cellType to 0 before being
                    // skipped.
                    if (cellType <= 0) {
                        continue;
                    }
                    Object typedCellInfo;
                    if (cellType == 1) {
                        typedCellInfo = androidGsmCellLocationClass.cast(cellInfo);
                    } else if (cellType == 2) {
                        typedCellInfo = androidCdmaCellLocationClass.cast(cellInfo);
                    } else if (cellType == 3) {
                        typedCellInfo = androidWcdmaCellLocationClass.cast(cellInfo);
                    } else {
                        typedCellInfo = androidLteCellLocationClass.cast(cellInfo);
                    }
                    String methodName = decrypt_string.decrypt(new int[]{49867, 242, 243, 242, 170, 243, 169, 169, 168, 242, 170, 242, 248, 242, 248, 169, 253, 242, 169, 242, 170, 242, 250, 243, 169, 242, 253, 243, 169, 243, 253});
                    str = StringUtils.decode(methodName);
                    Object result = invokeMethod(typedCellInfo, str);
                    // A null from the first lookup skips the entry but leaves cellType at this
                    // entry's kind.
                    if (result == null) {
                        continue;
                    }
                    // Only entries of kind 4 yield a CdmaCellLocation. The loop stops after the
                    // first one that fills it without throwing.
                    if (cellType == 4) {
                        cdmaCellLocation = new CdmaCellLocation();
                        methodName = decrypt_string.decrypt(new int[]{46534, 255, 254, 255, 167, 254, 164, 167, 165, 254, 240, 254, 165, 254, 164, 255, 167, 255, 244, 164, 240, 255, 164});
                        str = StringUtils.decode(methodName);
                        int systemId = invokeIntMethod(result, str);
                        methodName = decrypt_string.decrypt(new int[]{23653, 92, 93, 92, 4, 93, 7, 7, 84, 92, 4, 93, 7, 93, 93, 92, 85, 93, 1, 92, 81, 7, 83, 92, 7});
                        str = StringUtils.decode(methodName);
                        int networkId = invokeIntMethod(result, str);
                        methodName = decrypt_string.decrypt(new int[]{37204, 109, 108, 109, 53, 108, 54, 54, 48, 109, 49, 108, 55, 109, 53, 108, 55, 108, 54, 109, 49, 108, 54, 109, 98, 109, 100, 109, 101, 54, 98, 109, 54});
                        str = StringUtils.decode(methodName);
                        int stationId = invokeIntMethod(result, str);
                        methodName = decrypt_string.decrypt(new int[]{44969, 144, 145, 144, 200, 145, 203, 203, 154, 144, 153, 144, 152, 144, 145, 144, 159, 145, 203, 145, 200, 144, 203, 144, 200});
                        str = StringUtils.decode(methodName);
                        int longitude = invokeIntMethod(result, str);
                        methodName = decrypt_string.decrypt(new int[]{46494, 167, 166, 167, 255, 166, 252, 252, 173, 167, 251, 166, 252, 167, 168, 166, 252, 166, 255, 167, 252, 167, 255});
                        str = StringUtils.decode(methodName);
                        int latitude = invokeIntMethod(result, str);
                        // setCellLocationData takes base station id, latitude, longitude, system
                        // id, then network id. The order differs from the order of the reads
                        // above.
                        cdmaCellLocation.setCellLocationData(stationId, latitude, longitude, systemId, networkId);
                        break;
                    }
                    int lac;
                    int cid;
                    // Kind 3 reads its two values through method names of its own. Kinds 1 and 2
                    // share one pair.
                    if (cellType == 3) {
                        methodName = decrypt_string.decrypt(new int[]{36493, 180, 181, 180, 236, 181, 239, 236, 239, 180, 232, 180, 238});
                        str = StringUtils.decode(methodName);
                        lac = invokeIntMethod(result, str);
                        methodName = decrypt_string.decrypt(new int[]{23910, 95, 94, 95, 7, 94, 4, 4, 5, 95, 80});
                        str = StringUtils.decode(methodName);
                        cid = invokeIntMethod(result, str);
                    } else {
                        methodName = decrypt_string.decrypt(new int[]{49810, 171, 170, 171, 243, 170, 240, 240, 161, 171, 247, 171, 241});
                        str = StringUtils.decode(methodName);
                        lac = invokeIntMethod(result, str);
                        methodName = decrypt_string.decrypt(new int[]{51200, 57, 56, 57, 97, 56, 98, 98, 99, 57, 54, 57, 98});
                        str = StringUtils.decode(methodName);
                        cid = invokeIntMethod(result, str);
                    }
                    gsmCellLocation = new GsmCellLocation();
                    gsmCellLocation.setLacAndCid(lac, cid);
                    // The first entry of kind 1, 2 or 3 that yields both values ends the search.
                    // Later entries are never read.
                    break;
                } catch (Exception ignored) {
                }
            }
            // An entry of kind 4 that failed after cellType was set still selects this branch. The
            // return may then be null or a location whose values were never set.
            if (cellType == 4) {
                return cdmaCellLocation;
            }
            return gsmCellLocation;
        }
        return gsmCellLocation;
    }

    private Object getSystemServiceObject(String serviceName) {
        Object obj = null;
        Context context2 = null;
        try {
            // Null when the constructor found no holder context or the reflective call throws.
            if (this.context == null) {
                return null;
            }
            // The call goes through the application context, not the stored one.
            context2 = this.context.getApplicationContext();
            return ReflectInvoker.invokeWithArgs(context2, StringUtils.decode(decrypt_string.decrypt(new int[]{582, 127, 126, 127, 39, 126, 36, 39, 37, 126, 112, 126, 37, 126, 36, 127, 39, 127, 116, 39, 37, 127, 39, 126, 34, 126, 127, 127, 112, 127, 37, 127, 39})), new Class[]{
                    String.class
            }, new Object[]{
                    serviceName
            });
        } catch (Exception ignored) {
            return obj;
        }
    }

    private Object getTelephonyService() {
        String className;
        // Phone types 0, 1 and 2 each map to a service name. -1001 and anything else give null.
        int phoneType = getPhoneType();
        if (phoneType == 1) {
            className = decrypt_string.decrypt(new int[]{11989, 237, 179, 236, 226, 236, 229, 236, 228, 236, 180, 180, 229, 236, 231, 237, 182, 236, 227, 236, 231});
        } else if (phoneType == 2) {
            className = decrypt_string.decrypt(new int[]{17898, 210, 140, 211, 221, 211, 218, 211, 219, 211, 139, 137, 142});
        } else if (phoneType == 0) {
            className = decrypt_string.decrypt(new int[]{18361, 129, 223, 128, 142, 128, 137, 128, 136, 128, 216});
        } else {
            return null;
        }
        String str = StringUtils.decode(className);
        return getSystemServiceObject(str);
    }

    private Class<?> getCellLocationClass() {
        Class cls = null;
        // The system class loader is used rather than the context's loader.
        ClassLoader classLoader = ClassLoader.getSystemClassLoader();
        int phoneType = getPhoneType();
        String className;
        // Type -1001 or any other unknown value returns null, as does a failed load.
        if (phoneType != 1) {
            if (phoneType != 2) {
                if (phoneType == 0) {
                    className = decrypt_string.decrypt(new int[]{10574, 119, 43, 119, 127, 119, 44, 118, 42, 119, 126, 119, 120, 119, 44, 42, 127, 118, 44, 119, 47, 119, 125, 119, 47, 118, 40, 119, 121, 119, 126, 119, 127, 118, 120, 42, 127, 47, 44, 119, 47, 119, 125, 119, 47, 118, 40, 119, 121, 119, 126, 119, 127, 118, 120, 44, 124, 119, 43, 119, 127, 119, 43, 119, 118, 119, 47, 118, 42});
                } else {
                    return null;
                }
            } else {
                className = decrypt_string.decrypt(new int[]{22005, 204, 144, 204, 196, 204, 151, 205, 145, 204, 197, 204, 195, 204, 151, 145, 196, 205, 151, 204, 148, 204, 198, 204, 148, 205, 147, 204, 194, 204, 197, 204, 196, 205, 195, 145, 196, 148, 151, 204, 148, 204, 198, 204, 148, 205, 147, 204, 194, 204, 197, 204, 196, 205, 195, 151, 199, 204, 144, 204, 196, 204, 144, 204, 205, 204, 148, 205, 145, 150, 145});
            }
        } else {
            className = decrypt_string.decrypt(new int[]{62464, 57, 101, 57, 49, 57, 98, 56, 100, 57, 48, 57, 54, 57, 98, 100, 49, 56, 98, 57, 97, 57, 51, 57, 97, 56, 102, 57, 55, 57, 48, 57, 49, 56, 54, 100, 49, 98, 50, 97, 99, 57, 54, 57, 50, 97, 98, 57, 97, 57, 51, 57, 97, 56, 102, 57, 55, 57, 48, 57, 49, 56, 54, 98, 50, 57, 101, 57, 49, 57, 101, 57, 56, 57, 97, 56, 100});
        }
        String str = StringUtils.decode(className);
        try {
            return classLoader.loadClass(str);
        } catch (Exception e) {
            return cls;
        }
    }

    // 1 or 2 depending on which of two classes is present, -1001 if the lookup is denied, 0 otherwise
    private static int getPhoneType() {
        String className = decrypt_string.decrypt(new int[]{28430, 55, 107, 55, 63, 55, 108, 54, 106, 55, 62, 55, 56, 55, 108, 106, 63, 54, 108, 55, 111, 55, 61, 55, 111, 54, 104, 55, 57, 55, 62, 55, 63, 54, 56, 106, 63, 108, 60, 111, 109, 55, 56, 55, 60, 111, 108, 55, 111, 55, 61, 55, 111, 54, 104, 55, 57, 55, 62, 55, 63, 54, 56, 108, 60, 55, 107, 55, 63, 55, 107, 55, 54, 55, 111, 54, 106});
        try {
            // Class.forName also initializes the class, not only checks that it exists.
            Class.forName(StringUtils.decode(className));
            return 1;
        } catch (Exception e) {
            className = decrypt_string.decrypt(new int[]{18745, 0, 92, 0, 8, 0, 91, 1, 93, 0, 9, 0, 15, 0, 91, 93, 8, 1, 91, 0, 88, 0, 10, 0, 88, 1, 95, 0, 14, 0, 9, 0, 8, 1, 15, 93, 8, 88, 91, 0, 88, 0, 10, 0, 88, 1, 95, 0, 14, 0, 9, 0, 8, 1, 15, 91, 11, 0, 92, 0, 8, 0, 92, 0, 1, 0, 88, 1, 93, 90, 93});
            try {
                Class.forName(StringUtils.decode(className));
                return 2;
            } catch (SecurityException e2) {
                return -1001;
            } catch (Exception e3) {
                return 0;
            }
        }
    }

    private static Object invokeMethod(Object object, String methodName, Object... args) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Class cls = object.getClass();
        // Parameter types come from the runtime classes of the arguments, so a null argument
        // throws NullPointerException.
        Class[] clsArr = new Class[args.length];
        for (int i = 0; i < args.length; i++) {
            clsArr[i] = args[i].getClass();
            // Boxed integer arguments are looked up as primitive int parameters
            if (clsArr[i] == Integer.class) {
                clsArr[i] = Integer.TYPE;
            }
        }
        // Only the object's own class is searched. A method inherited from a superclass is not
        // found here.
        Method method = cls.getDeclaredMethod(methodName, clsArr);
        if (!method.isAccessible()) {
            method.setAccessible(true);
        }
        return method.invoke(object, args);
    }

    private CellLocation getCellLocation() {
        CellLocation result = null;
        try {
            // The same phone type picks both the service name here and the class checked in
            // getCellLocationClass. A type with no class leaves result null.
            int phoneType = getPhoneType();
            String serviceName;
            if (phoneType != 0) {
                if (phoneType != 1) {
                    if (phoneType == 2) {
                        serviceName = decrypt_string.decrypt(new int[]{61611, 147, 205, 146, 156, 146, 155, 146, 154, 146, 202, 200, 207});
                    } else {
                        return null;
                    }
                } else {
                    serviceName = decrypt_string.decrypt(new int[]{35481, 161, 255, 160, 174, 160, 169, 160, 168, 160, 248, 248, 169, 160, 171, 161, 250, 160, 175, 160, 171});
                }
            } else {
                serviceName = decrypt_string.decrypt(new int[]{39529, 81, 15, 80, 94, 80, 89, 80, 88, 80, 8});
            }
            Object service = getSystemServiceObject(StringUtils.decode(serviceName));
            if (service == null) {
                return null;
            }
            Object cellLocationObject = null;
            Class androidCellLocationClass = getCellLocationClass();
            // A service that is not an instance of the phone-type class is ignored and the method
            // returns null.
            if (androidCellLocationClass != null && androidCellLocationClass.isInstance(service)) {
                Object typedService = androidCellLocationClass.cast(service);
                String methodName2 = decrypt_string.decrypt(new int[]{45472, 153, 152, 153, 193, 152, 194, 194, 195, 153, 193, 153, 147, 153, 147, 194, 147, 153, 144, 153, 195, 153, 197, 152, 194, 153, 150, 153, 144, 153, 145});
                String methodName3 = StringUtils.decode(methodName2);
                // Try the lookup without arguments first, then with the index arguments 0 and 1
                try {
                    cellLocationObject = invokeMethod(typedService, methodName3);
                } catch (Exception ignored) {
                }
                if (cellLocationObject == null) {
                    try {
                        // A boxed 0 is looked up as a single int parameter through invokeMethod's
                        // Integer-to-int mapping.
                        cellLocationObject = invokeMethod(typedService, methodName3, 0);
                        if (cellLocationObject == null) {
                            cellLocationObject = invokeMethod(typedService, methodName3, 1);
                        }
                    } catch (Exception ignored) {
                    }
                }
                if (cellLocationObject == null) {
                    methodName2 = decrypt_string.decrypt(new int[]{61841, 168, 169, 168, 240, 169, 243, 243, 242, 168, 240, 168, 162, 168, 162, 243, 162, 168, 161, 168, 242, 168, 244, 169, 243, 168, 167, 168, 161, 168, 160, 243, 169, 168, 240, 168, 163, 168, 167, 168, 160, 168, 167});
                    methodName3 = StringUtils.decode(methodName2);
                    try {
                        // The second method name is only tried with argument 1.
                        cellLocationObject = invokeMethod(typedService, methodName3, 1);
                    } catch (Exception ignored) {
                    }
                }
                if (cellLocationObject == null) {
                    // Fall back to building a location from the list of cell entries
                    String methodName = decrypt_string.decrypt(new int[]{5200, 105, 104, 105, 49, 104, 50, 50, 53, 105, 99, 105, 99, 50, 51, 105, 49, 105, 99, 105, 99, 50, 102, 105, 97, 105, 105, 105, 96});
                    methodName = StringUtils.decode(methodName);
                    List<?> cellInfoList = null;
                    try {
                        cellInfoList = (List) invokeMethod(typedService, methodName);
                    } catch (Exception ignored) {
                    }
                    // Runs even when the list call failed, in which case buildCellLocation gets
                    // null and returns null.
                    cellLocationObject = buildCellLocation(cellInfoList);
                }
                if (cellLocationObject != null) {
                    // A non-CellLocation result throws ClassCastException here, which the outer
                    // catch turns into null.
                    result = (CellLocation) cellLocationObject;
                }
            }
            return result;
        } catch (Exception e) {
            return null;
        }
    }

    public final HashMap<String, String> getCellInfo() {
        String type = decrypt_string.decrypt(new int[]{29300, 0, 13, 4, 17});
        HashMap<String, String> cellInfo = new HashMap<>();
        String fallbackType;
        try {
            PackageManager packageManager = this.context.getPackageManager();
            String permission = decrypt_string.decrypt(new int[]{22711, 214, 217, 211, 197, 216, 222, 211, 153, 199, 210, 197, 218, 222, 196, 196, 222, 216, 217, 153, 246, 244, 244, 242, 228, 228, 232, 241, 254, 249, 242, 232, 251, 248, 244, 246, 227, 254, 248, 249});
            int checkResult1 = packageManager.checkPermission(permission, this.context.getPackageName());
            permission = decrypt_string.decrypt(new int[]{28708, 69, 74, 64, 86, 75, 77, 64, 10, 84, 65, 86, 73, 77, 87, 87, 77, 75, 74, 10, 101, 103, 103, 97, 119, 119, 123, 103, 107, 101, 118, 119, 97, 123, 104, 107, 103, 101, 112, 109, 107, 106});
            int checkResult2 = packageManager.checkPermission(permission, this.context.getPackageName());
            // PackageManager returns 0 for a granted permission, so collection goes on when either
            // check is granted. For example, -1 and 0 proceeds, while -1 and -1 returns the empty
            // map.
            if (checkResult1 != 0 && checkResult2 != 0) {
                return cellInfo;
            }
            fallbackType = StringUtils.decode(decrypt_string.decrypt(new int[]{45578, 104, 59, 104, 58, 107, 108, 104, 107, 107, 110, 104, 56}));
        } catch (Exception e) {
            // Reached also when context is null, since the constructor leaves it unset without a
            // holder context. The map then holds only the type key.
            cellInfo.put(type, decrypt_string.decrypt(new int[]{65001}));
            return cellInfo;
        }
        try {
            String typeName;
            CellLocation cellLocation = getCellLocation();
            // The constructor's service object is used only when the reflective lookup found
            // nothing. It stays null if that setup failed or was skipped.
            if (cellLocation == null && this.telephonyService != null) {
                String methodName = decrypt_string.decrypt(new int[]{22458, 131, 130, 131, 219, 130, 216, 216, 217, 131, 219, 131, 137, 131, 137, 216, 137, 131, 138, 131, 217, 131, 223, 130, 216, 131, 140, 131, 138, 131, 139});
                cellLocation = (CellLocation) ReflectInvoker.invoke(this.telephonyService, StringUtils.decode(methodName));
            }
            if (cellLocation == null) {
                return cellInfo;
            }
            // A location of any other CellLocation subclass adds nothing, so the map comes back
            // empty.
            if (cellLocation instanceof GsmCellLocation) {
                typeName = decrypt_string.decrypt(new int[]{32140, 181, 180, 180, 239, 181, 190});
                cellInfo.put(type, StringUtils.decode(typeName));
                GsmCellLocation cellLocation2 = (GsmCellLocation) cellLocation;
                String cidName = decrypt_string.decrypt(new int[]{17068, 149, 207, 149, 154, 149, 206});
                cellInfo.put(StringUtils.decode(cidName), String.valueOf(cellLocation2.getCid()));
                String lacName = decrypt_string.decrypt(new int[]{54511, 214, 220, 214, 138, 214, 140});
                cellInfo.put(StringUtils.decode(lacName), String.valueOf(cellLocation2.getLac()));
            } else if (cellLocation instanceof CdmaCellLocation) {
                typeName = decrypt_string.decrypt(new int[]{60048, 169, 243, 169, 242, 169, 162, 169, 245});
                cellInfo.put(type, StringUtils.decode(typeName));
                CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) cellLocation;
                String stationId = decrypt_string.decrypt(new int[]{5657, 32, 125, 32, 47, 32, 123});
                cellInfo.put(StringUtils.decode(stationId), String.valueOf(cdmaCellLocation.getBaseStationId()));
                String netId = decrypt_string.decrypt(new int[]{45215, 166, 174, 166, 169, 166, 253});
                cellInfo.put(StringUtils.decode(netId), String.valueOf(cdmaCellLocation.getNetworkId()));
                String sysId = decrypt_string.decrypt(new int[]{32662, 174, 245, 175, 160, 175, 244});
                cellInfo.put(StringUtils.decode(sysId),
                        String.valueOf(cdmaCellLocation.getSystemId()));
                String latitudeKey = decrypt_string.decrypt(new int[]{15275, 146, 152, 146, 206, 147, 201});
                cellInfo.put(StringUtils.decode(latitudeKey), String.valueOf(cdmaCellLocation.getBaseStationLatitude()));
                String longitudeKey = decrypt_string.decrypt(new int[]{16711, 126, 116, 126, 118, 126, 127});
                cellInfo.put(StringUtils.decode(longitudeKey), String.valueOf(cdmaCellLocation.getBaseStationLongitude()));
            }
            return cellInfo;
        } catch (Exception e) {
            // Entries put before the failure stay in the map. Only the type key is overwritten
            // with the fallback value.
            cellInfo.put(type, fallbackType);
            return cellInfo;
        }
    }
}
