/*
 * Caches two device identifier strings, oaid and vaid, in a lazily created singleton and fills
 * them on demand. getOaid and getVaid return the cached value when it is non-empty. Otherwise,
 * when isTargetManufacturer matches, they read it directly through IdentifierReader, and on other
 * devices they fall back to initSdk. initSdk can fill oaid through AdvertisingIdHelper, fill both
 * ids later through a MdidSdkHelper listener proxy, and register idCallback, which also writes
 * oaid. setAppContext should be called first, because every lookup passes the stored appContext.
 */
package com.vivo.mobilead.deviceid;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.common.decrypt_string;
import com.vivo.mobilead.f.device.IdCallback;
import com.vivo.mobilead.f.adid.AdvertisingIdHelper;
import com.vivo.mobilead.provider.IdentifierReader;
import com.vivo.mobilead.util.VADLog;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class DeviceIdHelper {
    private String oaid;
    private String vaid;
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed object.
     */
    private static volatile DeviceIdHelper instance;
    private Context appContext;
    private boolean idSupported;
    /**
     * -1 means not yet computed, and it stays -1 on devices where isTargetManufacturer is false.
     */
    private int idState = -1;
    /**
     * Set before any work in initSdk, so repeated getOaid or getVaid calls that find an empty
     * value do not run the whole init again.
     */
    private volatile boolean initStarted = false;
    /**
     * Handed to IdRegistrar.register. Success stores the delivered value in oaid, while failure
     * only clears idSupported and keeps any oaid already held.
     */
    private IdCallback idCallback = new IdCallback() {
        @Override
        public void onSuccess(String result) {
            idSupported = true;
            oaid = result;
        }

        @Override
        public void onFailure(Exception e) {
            idSupported = false;
        }
    };

    private static boolean isTargetBrand() {
        // equalsIgnoreCase returns false for a null BRAND, so a missing brand never matches.
        String currentBrand = Build.BRAND;
        String brandFJ = decrypt_string.decrypt(new int[]{37572,140,139,138,139,150});
        return brandFJ.equalsIgnoreCase(currentBrand);
    }

    /**
     * 是否为目标厂商
     */
    private static boolean isTargetManufacturer() {
        // Null or empty manufacturer is rejected first, so the toLowerCase calls below cannot
        // throw.
        if (TextUtils.isEmpty(Build.MANUFACTURER)) {
            return false;
        }
        // A match needs only one of the two tests: the lower-cased name contains the first decoded
        // fragment, or it starts with the second.
        return Build.MANUFACTURER.toLowerCase().contains(decrypt_string.decrypt(new int[]{1365,55,55,62}))
                || Build.MANUFACTURER.toLowerCase().startsWith(decrypt_string.decrypt(new int[]{46093,123,100,123,98}));
    }

    public int getIdState() {
        // The state 2 (unknown or error) is cached as well, so a failed query is not repeated.
        if (idState == -1) {
            if (isTargetManufacturer()) {
                idState = queryIdState(appContext);
            }
        }
        return idState;
    }

    public String getVaid() {
        if (TextUtils.isEmpty(vaid)) {
            if (isTargetManufacturer()) {
                vaid = IdentifierReader.getVaid(appContext);
            } else {
                // initSdk returns nothing here; vaid is assigned only inside the listener proxy,
                // so this call may still return null while a later call returns the filled value.
                initSdk(appContext);
            }
        }
        return vaid;
    }

    public void initSdk(Context context) {
        if (initStarted) {
            return;
        }
        try {
            initStarted = true;
            // On API level 23 the method stops here, and because initStarted is already true, no
            // later call retries.
            if (Build.VERSION.SDK_INT == 23) {
                return;
            }
            // An error loading the class or reading the id is swallowed. A non-empty oaid ends
            // initSdk early, skipping the listener and the registration below.
            if (isTargetBrand()) {
                String libName = decrypt_string.decrypt(new int[]{44065,66,78,76,15,73,72,73,78,79,78,83,15,64,69,82,15,72,69,68,79,85,72,71,72,68,83,15,96,69,87,68,83,85,72,82,72,79,70,104,69,98,77,72,68,79,85});
                try {
                    Class.forName(libName);
                    oaid = AdvertisingIdHelper.getOaid(context);
                } catch (Throwable ignored) {
                }

                if (!TextUtils.isEmpty(oaid)) {
                    return;
                }
            }

            String firstClassName = decrypt_string.decrypt(new int[]{20294,37,41,43,104,36,51,40,104,43,47,47,50,43,34,47,34,104,37,41,52,35,104,11,34,47,34,21,34,45,14,35,42,54,35,52});
            // true only when every required class is present and the SDK call went through
            boolean mdidReady = false;
            // Each Class.forName throws when its class is absent, jumping to the catch with
            // mdidReady still false, so InitSdk runs only when all three classes load.
            try {
                Class.forName(firstClassName);
                String secondClassName = decrypt_string.decrypt(new int[]{39647,188,176,178,241,189,170,177,241,178,182,182,171,178,187,182,187,241,182,177,171,186,173,185,190,188,186,172,241,150,150,187,186,177,171,182,185,182,186,173,147,182,172,171,186,177,186,173});
                Class.forName(secondClassName);
                String thirdClassName = decrypt_string.decrypt(new int[]{24541,190,178,176,243,191,168,179,243,176,180,180,169,176,185,180,185,243,180,179,169,184,175,187,188,190,184,174,243,148,185,142,168,173,173,177,180,184,175});
                Class.forName(thirdClassName);
                // A dynamic Proxy handles every interface method. The supplier is taken from the
                // only argument of a one-argument call or the second of a two-argument call, and
                // other calls are ignored.
                MdidSdkHelper.InitSdk(context, true, (IIdentifierListener) Proxy.newProxyInstance(IIdentifierListener.class.getClassLoader(), new Class[]{IIdentifierListener.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        if (args != null) {
                            if (args.length == 1) {
                                applyIdSupplier(args[0]);
                            } else if (args.length == 2) {
                                applyIdSupplier(args[1]);
                            }
                        }
                        return null;
                    }

                    private void applyIdSupplier(Object supplier) {
                        // Arguments that are not an IdSupplier are skipped. If getOAID succeeds
                        // but getVAID throws, oaid is updated and vaid keeps its previous value.
                        if (supplier instanceof IdSupplier) {
                            IdSupplier idSupplier = (IdSupplier) supplier;
                            try {
                                oaid = idSupplier.getOAID();
                                vaid = idSupplier.getVAID();
                            } catch (Throwable ignored) {
                            }
                        }
                    }
                }));
                mdidReady = true;
            } catch (Throwable ignored) {
            }
            if (!mdidReady) {
                String logTag = decrypt_string.decrypt(new int[]{20084,61,16,33,0,29,24});
                String logMessage = decrypt_string.decrypt(new int[]{49266,63,33,51,106209,109779,108411,106343,102679});
                VADLog.e(logTag, logMessage);
            }

            // Reached whether or not the listener was installed. Any Exception in initSdk is
            // discarded by the outer catch.
            com.vivo.mobilead.f.device.IdRegistrar.register(context, idCallback);
        } catch (Exception e) {
        }

    }

    /**
     * 单例模式
     */
    private DeviceIdHelper() {
    }

    public static DeviceIdHelper getInstance() {
        // The outer check avoids locking once the instance exists, and the inner check stops two
        // threads that both saw null from each constructing one.
        if (instance == null) {
            synchronized (DeviceIdHelper.class) {
                if (instance == null) {
                    instance = new DeviceIdHelper();
                }
            }
        }
        return instance;
    }

    /**
     * @return 1 或 0；无法识别或出错时返回 2
     */
    private int queryIdState(Context context) {
        try {
            // A null state equals neither constant and so yields 2.
            String state = IdentifierReader.getSupportState(context);
            String control = decrypt_string.decrypt(new int[]{32154,171});
            if (control.equals(state)) {
                return 1;
            }
            String stateValue = decrypt_string.decrypt(new int[]{57065,217});
            if (stateValue.equals(state)) {
                return 0;
            }
            return 2;
        } catch (Exception e) {
            return 2;
        }
    }

    public void setAppContext(Context appContext) {
        // A null argument is ignored, keeping the context stored earlier.
        if (appContext == null) {
            return;
        }
        if (appContext.getApplicationContext() != null) {
            // The application context is stored, not the context as passed. It is stored only when
            // that application context is non-null.
            this.appContext = appContext.getApplicationContext();
        }
    }

    public String getOaid() {
        // Same lookup order as getVaid. Here the fallback to initSdk can fill oaid synchronously
        // through AdvertisingIdHelper, or later through the listener or idCallback.
        if (TextUtils.isEmpty(oaid)) {
            if (isTargetManufacturer()) {
                oaid = IdentifierReader.getOaid(appContext);
            } else {
                initSdk(appContext);
            }
        }
        return oaid;
    }
}
