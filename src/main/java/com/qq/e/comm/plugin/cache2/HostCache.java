/*
 * A LinkedHashMap whose get and put are overridden to serve and record host-to-address lookups
 * through other caches, never storing anything in the map itself. The constructor uses reflection
 * to find the fields and constructor of an entry class loaded by a decrypted name, plus a way to
 * overwrite an InetAddress host name. On get, addresses for an allowed host are rebuilt from
 * PageCache into a fresh entry. On put, addresses from the given entry are saved into PageCache.
 * lastFailureTime is written by failed gets and read by put, for logging only.
 */
package com.qq.e.comm.plugin.cache2;

import android.net.InetAddresses;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.Logger2;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * DNS对象缓存。
 */
@SuppressWarnings({"unchecked", "SingleStatementInBlock"})
public class HostCache extends LinkedHashMap {

    private static final String tag = NetworkMonitor.class.getSimpleName();

    // Read in put to pull the InetAddress array out of an entry object passed as the value.
    private final Field valueField;
    // Written in get so every built entry gets the same expiry, whichever constructor form made
    // it.
    private final Field expireField;
    // Filled once in the constructor as a copy of NetworkMonitor's hosts, so later changes there
    // are not seen here; get and put only act on hosts in this set.
    private final CopyOnWriteArraySet<String> allowedHosts;
    // Holds either a one-argument or an (Object, long) constructor; get picks its call form by
    // counting the parameter types.
    private Constructor<?> entryConstructor;
    // Stays null if its lookup fails; get and put then cast the key itself to String.
    private Field keyField;
    // These three are static, so they are shared across instances and overwritten by each
    // construction. Either hostNameField is set, or holderField and holderMethod are set together;
    // resolveHosts checks them in that order.
    private static Field hostNameField;
    private static Field holderField;
    private static Method holderMethod;
    // Filled lazily by isIpAddress on the pre-Q path and reused on later calls.
    private static Method numericCheckMethod;

    // Time since boot in milliseconds (SystemClock.elapsedRealtime). It stays 0 until a get fails.
    private long lastFailureTime;

    public HostCache() throws Exception {
        super();
        String hostNameFieldName = decrypt_string.decrypt(new int[]{39527, 15, 8, 20, 19, 41, 6, 10, 2});
        String InetAddressCacheEntry =
                decrypt_string.decrypt(new int[]{19965, 151, 156, 139, 156, 211, 147, 152, 137, 211, 188, 153, 153,
                    143, 152, 142, 142, 190, 156, 158, 149, 152, 217, 188, 153, 153, 143, 152, 142, 142, 190, 156, 158,
                    149, 152, 182, 152, 132});
        // 缓存key的字段不存在时直接使用原始key
        try {
            // Any failure here is swallowed, leaving keyField null. Unlike the later lookups, it
            // does not abort construction.
            Class<?> entryClass = Class.forName(InetAddressCacheEntry);
            String InetAddressCacheHashCode = decrypt_string.decrypt(new int[]{49154, 111, 74, 109, 113, 118, 108, 99, 111, 103});
            Field f = entryClass.getDeclaredField(InetAddressCacheHashCode);
            f.setAccessible(true);
            this.keyField = f;
        } catch (Throwable e) {
            // STUB
        }
        // From here on, a missing class or field throws out of the constructor, so no instance
        // exists without valueField and expireField.
        Class<?> cls =
                Class.forName(decrypt_string.decrypt(new int[]{42045, 87, 92, 75, 92, 19, 83, 88, 73, 19, 124, 89, 89,
                    79, 88, 78, 78, 126, 92, 94, 85, 88, 25, 124, 89, 89, 79, 88, 78, 78, 126, 92, 94, 85, 88, 120,
                    83, 73, 79, 68}));
        Field valueField = cls.getDeclaredField(decrypt_string.decrypt(new int[]{6464, 54, 33, 44, 53, 37}));
        valueField.setAccessible(true);
        this.valueField = valueField;
        Field expireField = cls.getDeclaredField(decrypt_string.decrypt(new int[]{32310, 83, 78, 70, 95, 68, 79, 120,
                87, 88, 89, 69}));
        expireField.setAccessible(true);
        this.expireField = expireField;

        // The one-argument form is tried first. If both forms are missing, the second exception
        // propagates.
        try {
            // 1参数的Entry构造函数
            Constructor<?> ctor = cls.getDeclaredConstructor(Object.class);
            ctor.setAccessible(true);
            this.entryConstructor = ctor;
        } catch (Exception e) {
            // 2参数的Entry构造函数
            Constructor<?> ctor = cls.getDeclaredConstructor(Object.class, long.class);
            ctor.setAccessible(true);
            this.entryConstructor = ctor;
        }
        // The host name field is looked up on InetAddress itself first; only if that fails is it
        // taken from a holder object reached through a no-argument method.
        try {
            Field holderField = InetAddress.class.getDeclaredField(hostNameFieldName);
            holderField.setAccessible(true);
            HostCache.hostNameField = holderField;
        } catch (Exception e) {
            // InetAddress自身没有该字段时，通过holder对象设置
            Field holderField = Class.forName(decrypt_string.decrypt(new int[]{26400, 74, 65, 86, 65, 14, 78, 69, 84,
                    14, 105, 78, 69, 84, 97, 68, 68, 82, 69, 83, 83, 4, 105, 78, 69, 84, 97, 68, 68, 82, 69, 83, 83,
                    104, 79, 76, 68, 69, 82}))
                    .getDeclaredField(hostNameFieldName);
            holderField.setAccessible(true);
            HostCache.holderField = holderField;
            Method method =
                    InetAddress.class.getDeclaredMethod(decrypt_string.decrypt(new int[]{38682, 114, 117, 118, 126,
                            127, 104}), new Class<?>[]{});
            method.setAccessible(true);
            HostCache.holderMethod = method;
        }
        // NetworkMonitor must already be able to supply its hosts when this map is built.
        this.allowedHosts = new CopyOnWriteArraySet<>(NetworkMonitor.getInstance()
                .getHosts());
    }

    private static String describeAddresses(InetAddress... addresses) {
        StringBuilder sb = new StringBuilder();
        sb.append(decrypt_string.decrypt(new int[]{11936}));
        return sb.toString();
    }

    // On Q and later the platform check answers directly. Below Q, a reflective method is found
    // once and invoked. Any exception, including a failed lookup, falls back to matching
    // Patterns.IP_ADDRESS.
    public static boolean isIpAddress(String host) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                return InetAddresses.isNumericAddress(host);
            } else if (numericCheckMethod == null) {
                String methodName =
                        decrypt_string.decrypt(new int[]{48384, 105, 115, 78, 117, 109, 101, 114, 105, 99});
                Method method = InetAddress.class.getDeclaredMethod(methodName, String.class);
                method.setAccessible(true);
                numericCheckMethod = method;
            }
            return (Boolean) numericCheckMethod.invoke(null, host);
        } catch (Exception e) {
            Logger2.logFormat(tag,
                    decrypt_string.decrypt(new int[]{7847, 206, 201, 209, 200, 204, 194, 135, 206, 212, 233, 210, 202,
                        194, 213, 206, 196, 135, 193, 198, 206, 203, 194, 195}),
                    e);
            return Patterns.IP_ADDRESS.matcher(host).matches();
        }
    }

    private static InetAddress[] resolveHosts(String host, List<String> ips) {
        if (ips == null || ips.isEmpty()) return null;
        final List<InetAddress> list = new ArrayList<>();
        for (String ip : ips) {
            if (isIpAddress(ip)) {
                try {
                    InetAddress adr = InetAddress.getByName(ip);
                    if (adr != null) {
                        if (hostNameField != null) {
                            // The resolved address then reports the requested host instead of the
                            // bare IP, once this field has been found.
                            hostNameField.set(adr, host); // 设置正确的Host
                        } else if (holderField != null && holderMethod != null) {
                            // Path taken when InetAddress has no such field of its own: the name
                            // is written on the holder object instead.
                            Object holder = holderMethod.invoke(adr);
                            holderField.set(holder, host); // 设置正确的Host
                        }
                        list.add(adr);
                    } else {
                        Logger2.logMessage(tag,
                                decrypt_string.decrypt(new int[]{25637, 66, 64, 81, 103, 92, 107, 68, 72, 64, 5, 75, 80,
                                    73, 73, 9, 5, 76, 85, 31, 5}) + ip);
                    }
                } catch (Exception e) {
                    // A failure on one IP is logged and the loop continues with the rest.
                    Logger2.logError(tag,
                            decrypt_string.decrypt(new int[]{52495, 104, 106, 123, 77, 118, 65, 110, 98, 106, 47, 105,
                                110, 102, 99, 106, 107, 35, 47, 102, 127, 53, 47}) + ip,
                            e);
                }
            }
        }

        Logger2.logMessage(tag,
                decrypt_string.decrypt(new int[]{34374, 33, 35, 50, 15, 40, 35, 50, 7, 34, 34, 52, 35, 53, 53, 35, 53,
                    106, 102, 47, 54, 21, 47, 60, 35, 124, 102})
                        + ips.size()
                        + decrypt_string.decrypt(new int[]{7397, 201, 197, 140, 149, 150, 223, 197}) + ips
                        + decrypt_string.decrypt(new int[]{50700, 32, 44, 69, 98, 105, 120, 77, 104, 104, 126, 105, 127,
                            127, 95, 101, 118, 105, 54, 44})
                        + list.size()
                        + decrypt_string.decrypt(new int[]{57870, 34, 46, 71, 96, 107, 122, 79, 106, 106, 124, 107, 125,
                            125, 107, 125, 52, 46}) + describeAddresses(list.toArray(new InetAddress[0])));

        return list.isEmpty() ? null : list.toArray(new InetAddress[0]);
    }

    // Null and empty host addresses are dropped. The result is null only for null or empty input,
    // and it can be an empty list when every element is dropped.
    private List<String> toHostStrings(InetAddress[] adr) {
        if (adr == null || adr.length == 0) return null;
        List<String> ips = new ArrayList<String>();
        for (InetAddress address : adr) {
            if (address != null) {
                String ip = address.getHostAddress();
                if (!TextUtils.isEmpty(ip)) ips.add(ip);
            }
        }
        return ips;
    }

    // Addresses come only from PageCache's stored strings for this host; resolveHosts filters and
    // converts them.
    private static InetAddress[] resolveHost(String host) {
        final List<String> ips = PageCache.getInstance()
                .getUrls(host);
        if (ips == null || ips.isEmpty()) return null;
        return resolveHosts(host, ips);
    }

    // super.get is never called, so any key that does not yield a built entry gets null. The key
    // is read through keyField when that was found, otherwise it is used directly as the host
    // string.
    @Override
    public Object get(Object object) {
        try {
            String host;
            if (keyField != null) {
                host = (String) keyField.get(object);
            } else
                host = (String) object;
            if (!TextUtils.isEmpty(host) && allowedHosts.contains(host)) {
                InetAddress[] inetAddress = resolveHost(host);
                if (inetAddress != null && inetAddress.length > 0) {
                    final Object entry;
                    // Matches whichever constructor the constructor found. The two-argument form
                    // gets Long.MAX_VALUE as its long argument.
                    if (entryConstructor.getParameterTypes().length == 1)
                        entry = entryConstructor.newInstance((Object) inetAddress);
                    else entry = entryConstructor.newInstance((Object) inetAddress, Long.MAX_VALUE);
                    // Set after construction so the expiry is the same for both constructor forms.
                    expireField.set(entry, Long.MAX_VALUE);
                    Logger2.logMessage(tag,
                            decrypt_string.decrypt(new int[]{15956, 60, 59, 39, 32, 116, 60, 61, 32, 116, 55, 53, 55,
                                    60, 49, 110, 116})
                                    + host);
                    return entry;
                } else {
                    // Only strategies above 1 are switched through applyStrategy(false) when no
                    // cached addresses exist. The failure time is recorded either way.
                    if (NetworkMonitor.getInstance()
                            .getStrategy() > 1) {
                        NetworkMonitor.getInstance()
                                .applyStrategy(false);
                    }
                    lastFailureTime = SystemClock.elapsedRealtime();
                }
            } else {
                Logger2.logMessage(tag,
                        decrypt_string.decrypt(new int[]{32238, 128, 129, 154, 206, 157, 155, 158, 158, 129, 156, 154,
                                206, 158, 156, 139, 136, 139, 154, 141, 134, 206, 134, 129, 157, 154, 212, 206})
                                + host);
            }
        } catch (Exception e) {
            Logger2.logMessage(tag, decrypt_string.decrypt(new int[]{50443, 121, 110, 127, 126, 121, 101, 43, 74, 111,
                    111, 121, 110, 120, 120, 72, 106, 104, 99, 110, 78, 101, 127, 121, 114, 43, 109, 106, 98, 103, 110,
                    111, 43}) + Log.getStackTraceString(e));
            // Any reflective or cast error also counts as a failure for put's log.
            lastFailureTime = SystemClock.elapsedRealtime();
        }
        return null;
    }

    @Override
    public Object put(Object key, Object value) {
        try {
            String host;
            if (keyField != null) {
                host = (String) keyField.get(key);
            } else
                host = (String) key;
            if (!TextUtils.isEmpty(host) && allowedHosts.contains(host)) {
                // Only values whose field holds an InetAddress array are used; anything else is
                // ignored.
                Object entry = valueField.get(value);
                if (entry instanceof InetAddress[]) {
                    InetAddress[] list = (InetAddress[]) entry;
                    long curTime = SystemClock.elapsedRealtime();
                    // Used only for the log. If no get has failed yet, this is 0, so the logged
                    // difference equals the time since boot.
                    long lastFailTime = this.lastFailureTime;
                    Logger2.logMessage(tag,
                            decrypt_string.decrypt(new int[]{58071, 140, 164, 174, 164, 163, 178, 186, 179, 185, 164,
                                    138, 247})
                                    + host
                                    + decrypt_string.decrypt(new int[]{9368, 184, 165, 165, 165, 166, 184})
                                    + describeAddresses(list)
                                    + decrypt_string.decrypt(new int[]{18767, 99, 111, 44, 32, 60, 59, 117, 111})
                                    + (curTime - lastFailTime)
                                    + decrypt_string.decrypt(new int[]{44879, 34, 60}));
                    // Converts the addresses back to strings, the same form that resolveHost later
                    // reads from PageCache.
                    final List<String> ips = toHostStrings(list);
                    final long expireSec = NetworkMonitor.getInstance()
                            .getIntervalSeconds();
                    // Nothing is saved when no usable address string remains. The lifetime comes
                    // from NetworkMonitor's interval, and 2 is passed unchanged.
                    if (ips != null && !ips.isEmpty())
                        PageCache.getInstance()
                                .saveEntry(host, ips, expireSec, 2);
                }
            } else {
                Logger2.logMessage(tag,
                        decrypt_string.decrypt(new int[]{61144, 182, 183, 172, 248, 171, 173, 168, 168, 183, 170, 172,
                                248, 168, 170, 189, 190, 189, 172, 187, 176, 248, 176, 183, 171, 172, 226, 248})
                                + host);
            }
        } catch (Exception e) {
            // Errors are logged and swallowed, so a caller's put never throws from here.
            Logger2.logError(tag,
                    decrypt_string.decrypt(new int[]{31860, 1, 4, 16, 21, 0, 17, 84, 7, 13, 7, 0, 17, 25, 84, 16, 26, 7,
                            84, 23, 21, 23, 28, 17, 84, 18, 21, 29, 24, 17, 16}),
                    e);
        }
        return null;
    }
}
