/*
 * Keeps a short in-memory history of battery samples for one shared instance. recordBatteryLevel
 * reads two values from the sticky intent that registerReceiver returns for a null receiver, packs
 * them into one int and appends it, trimming the history once it grows past 20. getRecentLevels
 * returns at most the last 10 samples. Sampling happens only after SdkCore.getInstance() returns
 * non-null, and every later read uses the Context passed to the first getInstance call.
 */
package app.env;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

public class BatteryMonitor {
    /**
     * Created lazily by getInstance with double-checked locking; later calls ignore their context
     * argument.
     */
    private static BatteryMonitor instance;
    private List<Integer> levels = new ArrayList<>();
    private Context context = null;

    private BatteryMonitor(Context context) {
        this.context = context;
    }

    public static BatteryMonitor getInstance(Context context) {
        if (BatteryMonitor.instance == null) {
            synchronized (BatteryMonitor.class) {
                if (BatteryMonitor.instance == null) {
                    BatteryMonitor.instance = new BatteryMonitor(context);
                }
            }
        }
        return BatteryMonitor.instance;
    }

    /**
     * Copies up to the last 10 entries under the instance lock, so 15 samples give start 5 and
     * entries 5 to 14; an empty list or any failure gives an empty array.
     */
    public synchronized int[] getRecentLevels() {
        int size = this.levels.size();
        if (size <= 0) {
            return new int[0];
        } else if (size == 1) {
            return new int[]{this.levels.get(0)};
        } else {
            try {
                int i = size - 10;
                int start = i <= 0 ? 0 : i;
                List<Integer> subList = this.levels.subList(start, size);
                int[] result = new int[subList.size()];
                for (int i2 = 0; i2 < subList.size(); i2++) {
                    result[i2] = subList.get(i2);
                }
                return result;
            } catch (Throwable throwable) {
                return new int[0];
            }
        }
    }

    public void recordBatteryLevel() {
        int sdkReady = -1;
        try {
            // Stays -1 if the check throws; any value but 1 makes the method return without
            // sampling.
            sdkReady = SdkCore.getInstance() != null ? 1 : 0;
        } catch (Throwable throwable) {
        }
        if (sdkReady != 1) {
            String str = (String) StringDecoder.call(0x1000001, 0, 0L, decrypt_string.decrypt(new int[]{}), new byte[]{});
            return;
        }
        // Each sample packs the level and the percentage into one number
        int batteryLevelData = -10001;
        try {
            synchronized (this) {
                // Level 85 and percent 85 give 850085; if either read throws, the sample stays
                // -10001 and is still appended.
                batteryLevelData = (this.getBatteryLevel() * 10000) + this.getBatteryPercent();
            }
        } catch (Exception e) {
        }
        this.levels.add(batteryLevelData);
        try {
            int size = this.levels.size();
            // When the 21st sample arrives only the last 10 are kept, so after each call the list
            // holds between 1 and 20 entries.
            if (size > 20) {
                List<Integer> recent = new ArrayList<>(this.levels.subList(size - 10, size));
                this.levels.clear();
                this.levels = recent;
            }
        } catch (Throwable th2) {
        }
    }

    public int getChargeState() {
        Intent registerReceiver = this.context.registerReceiver(null, new IntentFilter((String) StringDecoder.call(0x1000001, 0, 0L, decrypt_string.decrypt(new int[]{}), new byte[]{})));
        if (registerReceiver == null) {
            return -1;
        }
        int intExtra = registerReceiver.getIntExtra((String) StringDecoder.call(0x1000001, 0, 0L, decrypt_string.decrypt(new int[]{}), new byte[]{}), -1);
        // Returns 1 only when the extra is 2 or 5, and 0 for any other value including the -1
        // default.
        return (intExtra == 2 || intExtra == 5) ? 1 : 0;
    }

    public int getBatteryPercent() {
        Intent registerReceiver = this.context.registerReceiver(null, new IntentFilter((String) StringDecoder.call(0x1000001, 0, 0L, decrypt_string.decrypt(new int[]{}), new byte[]{})));
        if (registerReceiver == null) { return -1; }
        int intExtra = registerReceiver.getIntExtra((String) StringDecoder.call(0x1000001, 0, 0L, decrypt_string.decrypt(new int[]{}), new byte[]{}), -1);
        int intExtra2 = registerReceiver.getIntExtra((String) StringDecoder.call(0x1000001, 0, 0L, decrypt_string.decrypt(new int[]{}), new byte[]{}), -1);
        // Divides the first extra by the second and scales it: 45 and 100 give 0.45, then 450
        // after both multiplications, rounded to 450 and integer-divided to 45.
        return Math.round((float) intExtra / intExtra2 * 100.0f * 10.0f) / 10;
    }

    public int getBatteryLevel() {
        Intent registerReceiver = this.context.registerReceiver(null, new IntentFilter((String) StringDecoder.call(0x1000001, 0, 0L, decrypt_string.decrypt(new int[]{}), new byte[]{})));
        if (registerReceiver == null) {
            return -1;
        }
        return registerReceiver.getIntExtra((String) StringDecoder.call(0x1000001, 0, 0L, decrypt_string.decrypt(new int[]{}), new byte[]{}), -1);
    }
}
