/*
 * Drives the repeating launch check for one package. init stores the context and package name and
 * resets PluginConfig. triggerCheck runs its gates, asks PluginConfig for an immediate request,
 * then schedules repeating ticks through TickScheduler with this object as the Checker. Each
 * onTick re-checks state and requests again. handleBackground and stopCheck cancel a named
 * schedule. init must run first, because scheduleCheck and onTick use the stored package name and
 * context, not their callers' values.
 */
package com.vivo.sdkplugin.scheduler;

import android.content.Context;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.unionsdk.account.SdkController;
import com.vivo.unionsdk.account.LoginStateManager;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.sdkplugin.message.MessageRegistry;

public class PluginManager implements Checker {

    /**
     * Both fields are set only by init; before init packageName is null, so scheduleCheck and
     * onTick do nothing.
     */
    private Context context;
    private String packageName;

    public static PluginManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Cancels the schedule by its name; requests already in flight are not affected.
     */
    public void stopCheck() {
        LOG.d(decrypt_string.decrypt(new int[]{48173, 120, 67, 68, 66, 67, 108, 78, 78, 66, 88, 67, 89, 96, 66, 67, 68,
                89, 66, 95}),
                decrypt_string.decrypt(new int[]{19923, 160, 167, 188, 163, 158, 188, 189, 186, 167, 188, 161}));
        TickScheduler.getInstance()
                .cancel(decrypt_string.decrypt(new int[]{6525, 48, 50, 51, 52, 41, 50, 47, 34, 60, 62, 62, 50, 40, 51,
                41}));
    }

    /**
     * The gates use the argument, but the schedule and the ticks later use the field set by init,
     * so the two should name the same package.
     */
    public void triggerCheck(String packageName) {
        String TAG = decrypt_string.decrypt(new int[]{45809, 164, 159, 152, 158, 159, 176, 146, 146, 158, 132, 159, 133,
                188, 158, 159, 152, 133, 158, 131});
        if (TextUtils.isEmpty(packageName)) {
            LOG.d(TAG, decrypt_string.decrypt(new int[]{6468, 43, 42, 3, 37, 41, 33, 2, 43, 54, 33, 35, 54, 43, 49, 42, 32,
                    104, 100, 52, 47, 35, 100, 33, 54, 54, 43, 54, 101}));
            return;
        }
        if (MessageRegistry.getInstance().findMessageByAlias(packageName) == null) {
            LOG.d(TAG, decrypt_string.decrypt(new int[]{49183, 112, 113, 88, 126, 114, 122, 89, 112, 109, 122, 120, 109,
                    112, 106, 113, 123, 51, 63, 113, 112, 63, 115, 112, 120, 118, 113, 63, 106, 108, 122, 109}));
            return;
        }
        // A package that already supports code 1005 needs no launch check, so no request and no
        // schedule are made.
        if (SdkController.getInstance().isSupported(packageName, 1005)) {
            LOG.d(TAG, decrypt_string.decrypt(new int[]{5469, 50, 51, 26, 60, 48, 56, 27, 50, 47, 56, 58, 47, 50, 40, 51,
                    57, 113, 125, 53, 60, 46, 125, 59, 47, 56, 56, 39, 56, 125, 45, 60, 58, 56}));
            return;
        }
        // The enabled flag is cleared by init and set by PluginConfig.loadConfig, so loadConfig
        // must run after init for checks to start.
        if (!PluginConfig.getInstance().isEnabled()) {
            LOG.d(TAG, decrypt_string.decrypt(new int[]{46597, 106, 107, 66, 100, 104, 96, 67, 106, 119, 96, 98, 119, 106,
                    112, 107, 97, 41, 107, 106, 37, 107, 96, 96, 97, 37, 113, 106, 37, 116, 112, 96, 119, 124, 41, 37,
                    119, 96, 113, 112, 119, 107, 36}));
            return;
        }
        // Uses the context stored by init, not one from the caller.
        PluginConfig.getInstance().requestLaunch(context, packageName);
        // Starts repeating checks after the immediate one; if the interval is still -1,
        // scheduleCheck skips it.
        scheduleCheck(Long.valueOf(PluginConfig.getInstance().getInterval()));
    }

    public void init(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
        PluginConfig.getInstance().reset();
    }

    /**
     * The argument is tested only for emptiness; the schedule is cancelled only when no activity
     * is resumed.
     */
    public void handleBackground(String packageName) {
        boolean hasActivity = LoginStateManager.getInstance().hasResumedActivity();
        if (hasActivity) {
            LOG.i(decrypt_string.decrypt(new int[]{1472, 149, 174, 169, 175, 174, 129, 163, 163, 175, 181, 174, 180,
                    141, 175, 174, 169, 180, 175, 178}),
                    decrypt_string.decrypt(new int[]{44688, 255, 254, 215, 241, 253, 245, 210, 241, 243, 251, 247, 226,
                    255, 229, 254, 244, 188, 176, 254, 255, 228, 176, 226, 245, 241, 252, 176, 242, 241, 243, 251, 215,
                    226, 255, 229, 254, 244}));
            return;
        }
        if (!TextUtils.isEmpty(packageName)) {
            stopCheck();
        }
    }

    /**
     * Needs the package name from init, a positive interval and a resumed activity. For example,
     * an interval of 30000 schedules an onTick about every 30 seconds.
     */
    public void scheduleCheck(Long interval) {
        if (!TextUtils.isEmpty(packageName) && interval > 0L) {
            boolean hasActivity = LoginStateManager.getInstance().hasResumedActivity();
            String TAG = decrypt_string.decrypt(new int[]{45630, 107, 80, 87, 81, 80, 127, 93, 93, 81, 75, 80, 74, 115,
                    81, 80, 87, 74, 81, 76});
            if (!hasActivity) {
                LOG.d(TAG, decrypt_string.decrypt(new int[]{22428, 239, 232, 253, 238, 232, 209, 243, 242, 245, 232, 243,
                        238, 176, 188, 255, 233, 238, 238, 249, 242, 232, 188, 255, 240, 245, 249, 242, 232, 188, 245,
                        239, 188, 254, 253, 255, 247, 251, 238, 243, 233, 242, 248, 189}));
                return;
            }
            LOG.d(TAG, decrypt_string.decrypt(new int[]{26046, 205, 202, 223, 204, 202, 243, 209, 208, 215, 202, 209, 204,
                    146, 158, 206, 213, 217, 131}) + packageName);
            TickScheduler scheduler = TickScheduler.getInstance();
            // Unboxes the Long; the trailing 0 is the tick limit, which means no limit.
            long intervalMillis = interval;
            // 0 ticks: keep ticking until cancelled
            scheduler.schedule(decrypt_string.decrypt(new int[]{37972, 25, 27, 26, 29, 0, 27, 6, 11, 21, 23, 23, 27, 1, 26, 0}),
                    intervalMillis, 0, this);
        }
    }

    /**
     * The schedule name is ignored. Package, registration, foreground state and the enabled flag
     * are checked again on every tick because any of them may change between ticks.
     */
    @Override
    public void onTick(String name) {
        String TAG = decrypt_string.decrypt(new int[]{33360, 5, 62, 57, 63, 62, 17, 51, 51, 63, 37, 62, 36, 29, 63, 62,
                57, 36, 63, 34});
        if (TextUtils.isEmpty(packageName)) {
            LOG.d(TAG, decrypt_string.decrypt(new int[]{24851, 124, 125, 94, 124, 125, 122, 103, 124, 97, 86, 101, 118,
                    125, 103, 63, 51, 99, 120, 116, 51, 118, 97, 97, 124, 97, 50}));
            return;
        }
        if (MessageRegistry.getInstance().findMessageByAlias(packageName) == null) {
            LOG.d(TAG, decrypt_string.decrypt(new int[]{26205, 50, 51, 16, 50, 51, 52, 41, 50, 47, 24, 43, 56, 51, 41, 113,
                    125, 45, 54, 58, 19, 60, 48, 56, 96, 121, 45, 54, 58, 19, 60, 48, 56, 125, 51, 50, 41, 125, 49, 50,
                    58, 52, 51, 124}));
            return;
        }
        if (!LoginStateManager.getInstance().hasResumedActivity()) {
            LOG.d(TAG, decrypt_string.decrypt(new int[]{26404, 75, 74, 105, 75, 74, 77, 80, 75, 86, 97, 82, 65, 74, 80, 8,
                    4, 84, 79, 67, 106, 69, 73, 65, 25, 0, 84, 79, 67, 106, 69, 73, 65, 4, 77, 87, 4, 70, 69, 71, 79,
                    67, 86, 75, 81, 74, 64, 8, 4, 86, 65, 80, 81, 86, 74}));
            return;
        }
        if (!PluginConfig.getInstance().isEnabled()) {
            LOG.d(TAG, decrypt_string.decrypt(new int[]{23285, 154, 155, 184, 154, 155, 156, 129, 154, 135, 176, 131, 144,
                    155, 129, 217, 213, 165, 190, 178, 200, 209, 133, 158, 146, 187, 148, 152, 144, 213, 155, 154, 213,
                    155, 144, 144, 145, 213, 129, 154, 213, 132, 128, 144, 135, 140, 212}));
            return;
        }
        LOG.i(TAG, decrypt_string.decrypt(new int[]{32665, 246, 247, 212, 246, 247, 240, 237, 246, 235, 220, 239, 252, 247,
                237, 181, 185, 233, 242, 254, 164, 189, 233, 242, 254, 215, 248, 244, 252, 185, 234, 237, 248, 235, 237,
                185, 235, 252, 232, 236, 252, 234, 237, 185, 248, 250, 250, 246, 236, 247, 237, 185, 234, 248, 255, 252,
                185, 247, 252, 237, 185, 248, 233, 240, 184}));
        // Dropped inside requestLaunch if the previous tick's request is still outstanding.
        PluginConfig.getInstance().requestLaunch(context, packageName);
    }

    /**
     * Holder idiom: the single instance is created when getInstance is first called.
     */
    private static class InstanceHolder {
        private static final PluginManager INSTANCE = new PluginManager();
    }
}
