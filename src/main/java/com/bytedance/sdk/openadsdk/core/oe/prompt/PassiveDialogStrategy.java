package com.bytedance.sdk.openadsdk.core.oe.prompt;

/**
 * The prompt of a download started by a click on the ad itself (not its button): the user hasn't
 * said yes yet, so it is asked for unless silent. A positive limit caps how many times this
 * strategy asks; forced, it asks past the limit.
 */
public class PassiveDialogStrategy extends PlayTipChecker {
    static final int STATUS_PASSIVE = 3;
    static final int STATUS_SILENT = 4;

    private boolean forceFlag;
    private boolean silent;
    private int limit;
    private int asked;

    public void setForceFlag(boolean forceFlag) {
        this.forceFlag = forceFlag;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    @Override
    boolean isAllowed() {
        if (silent) {
            status = STATUS_SILENT;
            return false;
        }
        status = STATUS_PASSIVE;
        if (!forceFlag && limit > 0 && asked >= limit) {
            return false;
        }
        asked++;
        return true;
    }
}
