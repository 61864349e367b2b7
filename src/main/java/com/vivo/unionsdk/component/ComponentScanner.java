/*
 * Builds a ComponentMap from the app's own APK by reflection. scanManifest looks up the installed
 * ApplicationInfo, creates a parser object from a class named by a decoded string, invokes its
 * parse method on the APK at sourceDir, then reads five fields of the parsed result in turn. Both
 * activity lists go through registerActivities, services through registerServices, a string list
 * through registerNames and a Bundle through addBundle, and each of these ignores a null value.
 * Any reflective failure is logged and yields null, as does an unknown package.
 */
package com.vivo.unionsdk.component;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.common.decrypt_string;
import com.vivo.unionsdk.ComponentMap;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;

public class ComponentScanner {
    /**
     * Returns null both when the package lookup fails and when any reflective step throws, so
     * callers must handle a missing map. A partly filled map is never handed out, because the map
     * is returned only after all five fields have been read.
     */
    public static ComponentMap scanManifest(Context context) {
        PackageManager pm = context.getPackageManager();

        ApplicationInfo app = null;
        try {
            app = pm.getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // handled by the null check below
        }
        if (app != null) {
            try {
                ComponentMap componentMap = new ComponentMap();
                // Below API 21 the APK path goes to the constructor and the parse call takes extra arguments
                boolean isLowVersion = Build.VERSION.SDK_INT < 21;
                // With null types and args, newInstance uses the no-argument constructor; below
                // API 21 it uses a constructor taking the APK path string.
                Class<?>[] parameterTypes = isLowVersion ? new Class[]{String.class} : null;
                Object[] args = isLowVersion ? new Object[]{app.sourceDir} : null;

                Object packageParser = newInstance(decrypt_string.decrypt(new int[]{52405, 212, 219, 209, 199, 218, 220, 209, 155, 214, 218, 219, 193, 208, 219, 193, 155, 197, 216, 155, 229, 212, 214, 222, 212, 210, 208, 229, 212, 199, 198, 208, 199}), parameterTypes, args);

                String methodName = decrypt_string.decrypt(new int[]{41236, 100, 117, 102, 103, 113, 68, 117, 119, 127, 117, 115, 113});
                Object packageObj = null;
                Method packageParseMethod;
                // The parse method is looked up with the exact signature for each branch; if it
                // differs, getDeclaredMethod throws into the catch and the scan yields null.
                if (isLowVersion) {
                    packageParseMethod = findMethod(packageParser, methodName, File.class, String.class, DisplayMetrics.class, Integer.TYPE);
                } else {
                    packageParseMethod = findMethod(packageParser, methodName, File.class, Integer.TYPE);
                }
                // Only the pre-21 call passes these metrics; setToDefaults fills in default values
                // first.
                DisplayMetrics localDisplayMetrics = new DisplayMetrics();
                localDisplayMetrics.setToDefaults();

                if (isLowVersion) {
                    packageObj = packageParseMethod.invoke(packageParser, new File(app.sourceDir), app.sourceDir, localDisplayMetrics, 0);
                } else {
                    packageObj = packageParseMethod.invoke(packageParser, new File(app.sourceDir), 0);
                }

                // The boolean argument decides whether registerActivities calls
                // addPrimaryComponent or addSecondaryComponent for each entry.
                Field activitiesField = findDeclaredField(packageObj, decrypt_string.decrypt(new int[]{7926, 151, 149, 130, 159, 128, 159, 130, 159, 147, 133}));
                registerActivities(componentMap, activitiesField.get(packageObj), false);

                Field secondaryActivitiesField = findDeclaredField(packageObj, decrypt_string.decrypt(new int[]{24464, 226, 245, 243, 245, 249, 230, 245, 226, 227}));
                registerActivities(componentMap, secondaryActivitiesField.get(packageObj), true);

                Field servicesField = findDeclaredField(packageObj, decrypt_string.decrypt(new int[]{59125, 134, 144, 135, 131, 156, 150, 144, 134}));
                registerServices(componentMap, servicesField.get(packageObj));

                Field namesField = findDeclaredField(packageObj, decrypt_string.decrypt(new int[]{14366, 108, 123, 111, 107, 123, 109, 106, 123, 122, 78, 123, 108, 115, 119, 109, 109, 119, 113, 112, 109}));
                // The field value is cast without checking its element type, so a list holding
                // non-strings fails at the String cast inside registerNames, and the whole scan
                // returns null.
                registerNames(componentMap, (ArrayList) namesField.get(packageObj));

                Field bundleField = findDeclaredField(packageObj, decrypt_string.decrypt(new int[]{58391, 122, 86, 103, 103, 90, 114, 99, 118, 83, 118, 99, 118}));
                addBundle(componentMap, (Bundle) bundleField.get(packageObj));

                return componentMap;
            } catch (Exception e) {
                LOG.e(decrypt_string.decrypt(new int[]{48446, 110, 95, 93, 85, 95, 89, 91, 110, 95, 76, 77, 91, 76}), decrypt_string.decrypt(new int[]{46514, 194, 211, 192, 193, 215, 226, 211, 209, 217, 211, 213, 215, 146, 215, 202, 209, 215, 194, 198, 219, 221, 220, 136, 146}), e);
            }
        }
        return null;
    }

    /**
     * Unlike findDeclaredField, this resolves only public fields, including inherited ones,
     * through getField, and it throws NoSuchFieldException rather than returning null when the
     * field is absent.
     */
    private static Field findField(Object packageParser, String fieldName) throws Exception {
        Field localField = null;

        localField = packageParser.getClass().getField(fieldName);
        localField.setAccessible(true);

        return localField;
    }

    /**
     * Walks each parsed activity object, reads its info field as ActivityInfo for the name and
     * theme, copies every element of its intents list into the entry as an IntentFilter, then
     * files the entry as primary or secondary. A null intents list leaves the entry without
     * filters.
     */
    private static void registerActivities(ComponentMap componentMap, Object object, Boolean isSecondary) throws Exception {
        if (object == null) {
            return;
        }

        ArrayList activityList = (ArrayList) object;
        Iterator localIterator = activityList.iterator();

        while (localIterator.hasNext()) {
            Object activity = localIterator.next();

            Field infoField = findDeclaredField(activity, decrypt_string.decrypt(new int[]{8350, 247, 240, 248, 241}));
            ActivityInfo info = (ActivityInfo) infoField.get(activity);

            ActivityEntry entry = new ActivityEntry(info.name);
            entry.setTheme(info.theme);

            // The intents field is fetched with findField, so it must be public on the element's
            // class or on a superclass.
            Field intentsField = findField(activity, decrypt_string.decrypt(new int[]{49858, 171, 172, 182, 167, 172, 182, 177}));
            ArrayList intents = (ArrayList) intentsField.get(activity);

            if (intents != null) {
                for (Object arg : intents) {
                    entry.addIntentFilter((IntentFilter) arg);
                }
            }

            if (isSecondary) {
                componentMap.addSecondaryComponent(entry);
            } else {
                componentMap.addPrimaryComponent(entry);
            }
        }
    }

    /**
     * Each service becomes a plain ComponentEntry with only its name, always filed as secondary,
     * with no theme or filters.
     */
    private static void registerServices(ComponentMap componentMap, Object object) throws Exception {
        if (object == null) {
            return;
        }

        ArrayList serviceList = (ArrayList) object;
        Iterator localIterator = serviceList.iterator();

        while (localIterator.hasNext()) {
            Object service = localIterator.next();

            Field infoField = findDeclaredField(service, decrypt_string.decrypt(new int[]{26069, 188, 187, 179, 186}));

            ServiceInfo info = (ServiceInfo) infoField.get(service);
            componentMap.addSecondaryComponent(new ComponentEntry(info.name));
        }
    }

    private static void registerNames(ComponentMap componentMap, ArrayList<String> object) {
        if (object == null) {
            return;
        }

        Iterator localIterator = object.iterator();

        while (localIterator.hasNext()) {
            String name = (String) localIterator.next();
            componentMap.addPrimaryComponent(new ComponentEntry(name));
        }
    }

    private static void addBundle(ComponentMap componentMap, Bundle object) {
        if (object == null) {
            return;
        }

        componentMap.addBundle(object);
    }

    /**
     * The constructor and the arguments follow the two arrays separately: null types picks the
     * no-argument constructor, and null args calls it with no arguments. Class.forName throws
     * ClassNotFoundException if the name does not resolve.
     */
    private static Object newInstance(String className, Class<?>[] parameterTypes, Object[] args) throws Exception {
        Object packageParser = null;

        Class clazz = Class.forName(className);
        Constructor localConstructor = null;
        if (parameterTypes == null) {
            localConstructor = clazz.getDeclaredConstructor();
        } else {
            localConstructor = clazz.getDeclaredConstructor(parameterTypes);
        }
        if (args == null) {
            packageParser = localConstructor.newInstance();
        } else {
            packageParser = localConstructor.newInstance(args);
        }

        return packageParser;
    }

    /**
     * getDeclaredMethod searches only the object's own class, not its superclasses, and the result
     * is made accessible so that private methods can be invoked.
     */
    private static Method findMethod(Object obj, String methodName, Class<?>... parameterTypes) throws Exception {
        Method localMethod = null;
        localMethod = obj.getClass().getDeclaredMethod(methodName, parameterTypes);
        localMethod.setAccessible(true);

        return localMethod;
    }

    /**
     * Searches the fields declared on the object's own runtime class, private ones included, and
     * makes the result accessible for reading.
     */
    private static Field findDeclaredField(Object object, String fieldName) throws Exception {
        Field localField = null;
        localField = object.getClass().getDeclaredField(fieldName);
        if (localField == null) {
            localField = object.getClass().getField(fieldName);
        }
        localField.setAccessible(true);

        return localField;
    }
}
