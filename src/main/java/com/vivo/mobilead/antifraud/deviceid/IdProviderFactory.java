/*
 * Chooses a device-ID reader by matching the device manufacturer, then runs that reader under a
 * fixed 150 ms limit through TimedIdFetcher.fetchIdWithTimeout. The reader is picked once, in the
 * constructor, and kept in a field that getId reads later. getId returns a default string when no
 * reader was chosen. A separate static helper reads battery values from the current battery
 * broadcast into a map, using the context kept in ContextHolder rather than this instance's
 * context.
 */
package com.vivo.mobilead.antifraud.deviceid;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.common.decrypt_string;
import com.vivo.mobilead.antifraud.cellinfo.ContextHolder;

import java.util.HashMap;
import java.util.Map;

public class IdProviderFactory {

    /**
     * Null when the no-argument constructor was used, the context was null, or no manufacturer
     * test matched; getId then returns its default string.
     */
    private TimedIdFetcher provider;

    private Context context;
    /**
     * Time budget in milliseconds handed to fetchIdWithTimeout for every getId call.
     */
    private final static long timeoutMillis = 150;

    public IdProviderFactory() {

    }

    public IdProviderFactory(Context context) {
        this.context = context;
        this.provider = selectProvider();
    }

    //按厂商选择获取ID的方法
    private TimedIdFetcher selectProvider() {
        TimedIdFetcher provider = null;
        if (context != null) {
            // The manufacturer name is lowercased and tested with contains, so the first test in
            // this chain that matches wins and later ones are never tried.
            String brand = Build.MANUFACTURER.toLowerCase();
            if (brand.contains(decrypt_string.decrypt(new int[]{33179, 250, 232, 238, 232})))
                provider = new ServiceIdReader(context);
            else if (brand.contains(decrypt_string.decrypt(new int[]{12094, 86, 75, 95, 73, 91, 87})))
                provider = new VendorIdReaderA(context);
            else if (brand.contains(decrypt_string.decrypt(new int[]{34589, 113, 120, 115, 114, 107, 114})))
                provider = new VendorIdReaderB(context);
            else if (brand.contains(decrypt_string.decrypt(new int[]{33867, 38, 46, 34, 49, 62})))
                provider = new CursorIdReader(context);
            else if (brand.contains(decrypt_string.decrypt(new int[]{49203, 93, 70, 81, 90, 82})))
                provider = new BundleIdReader(context);
            else if (brand.contains(decrypt_string.decrypt(new int[]{34865, 94, 95, 84, 65, 93, 68, 66})))
                provider = new VendorIdReaderC(context);
            else if (brand.contains(decrypt_string.decrypt(new int[]{20953, 182, 169, 169, 182})))
                provider = new VendorIdReaderD(context);
            else if (brand.contains(decrypt_string.decrypt(new int[]{64080, 35, 49, 61, 35, 37, 62, 55})))
                provider =  new VendorIdReaderE(context);
            else if (brand.contains(decrypt_string.decrypt(new int[]{41867, 253, 226, 253, 228})))
                provider =  new ContentProviderIdProvider(context);
            else if (brand.contains(decrypt_string.decrypt(new int[]{10041, 65, 80, 88, 86, 84, 80})))
                provider = new ReflectionIdProvider(context);
            else if (brand.contains(decrypt_string.decrypt(new int[]{24030, 164, 170, 187})))
                provider =  new ServiceBindingIdProvider(context);
            else return null;
        }
        return provider;
    }

    /**
     * Builds a map from the battery broadcast's extras; on any failure it returns whatever has
     * been put in the map so far, so callers must expect some or all keys to be missing.
     */
    public static Map<String, Integer> getBatteryExtras() {
        String key_1 = decrypt_string.decrypt(new int[]{39462, 85, 69, 71, 74, 67});
        String key_2 = decrypt_string.decrypt(new int[]{44061, 113, 120, 107, 120, 113});
        String key_3 = decrypt_string.decrypt(new int[]{42991, 156, 155, 142, 155, 154, 156});
        Map<String, Integer> map = new HashMap<>();
        // If ContextHolder.context was never set, the result is an empty map.
        Context context = ContextHolder.context;
        if (context == null) {
            return map;
        }
        IntentFilter iFilter = new IntentFilter(decrypt_string.decrypt(new int[]{40403, 178, 189, 183, 161, 188, 186, 183, 253, 186, 189, 167, 182, 189, 167, 253, 178, 176, 167, 186, 188, 189, 253, 145, 146, 135, 135, 150, 129, 138, 140, 144, 155, 146, 157, 148, 150, 151}));
        Intent intent;
        int current;
        int ac_state;
        int usb_state;
        try {
            // Registering a null receiver does not register anything; it only returns the last
            // sticky broadcast that matches the filter, or null if there is none.
            intent = context.registerReceiver(null, iFilter);
            if (intent == null)
                return map;
            current = intent.getIntExtra(key_3, 0);
            usb_state = intent.getIntExtra(key_2, 0);
            // The first key defaults to 100 when the extra is absent, while the other integer
            // reads default to 0.
            ac_state = intent.getIntExtra(key_1, 100);
        } catch (Exception e) {
            return map;
        }
        String key_4 = decrypt_string.decrypt(new int[]{52173, 185, 168, 160, 189, 168, 191, 172, 185, 184, 191, 168});
        int status;
        try {
            status = intent.getIntExtra(key_4, 0);
        } catch (Exception e) {
            return map;
        }

        String key_5 = decrypt_string.decrypt(new int[]{11030, 96, 121, 122, 98, 119, 113, 115});

        int mLevel;
        try {
            mLevel = intent.getIntExtra(key_5, 0);
            // The first three values go into the map only after all five integers have been read,
            // so an exception while reading any of them leaves the map empty.
            map.put(key_3, current);
            map.put(key_2, usb_state);
            map.put(key_1, ac_state);
        } catch (Exception e) {
            return map;
        }
        String key_6 = decrypt_string.decrypt(new int[]{49894, 146, 131, 139, 150});
        try {
            // Status and level are added one at a time after the first three keys. For example, if
            // the level put failed, the map would hold four entries.
            map.put(key_6, status);
        } catch (Exception e) {
            return map;
        }
        String key_7 = decrypt_string.decrypt(new int[]{41250, 84, 77, 78});
        try {
            map.put(key_7, mLevel);
        } catch (Exception e) {
            return map;
        }
        return map;
    }


    //在超时时间范围内获取ID
    public final String getId() {
        // Returns the default string at once, without starting a timed fetch.
        if (provider == null) return decrypt_string.decrypt(new int[]{35835});
        return provider.fetchIdWithTimeout(timeoutMillis);
    }

}
