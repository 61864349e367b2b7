/*
 * Deep-link step of a chain. Every callback and state check forwards to gdtadv.getVresult,
 * getZresult or getobjresult with a fixed selector number and this instance, plus any arguments.
 * The fields hold per-attempt state: the launch intent, the click reporter, a start time, a skip
 * flag, and a request code that starts at -1.
 */
package com.qq.e.comm.plugin.chain;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.qq.e.comm.plugin.report.ClickReportBuilder;
import yaq.gdtadv;

class DeepLinkAction extends BaseAction {
    private boolean isSkipped = false;
    private Intent launchIntent;
    private ClickReportBuilder reporter;
    private long startTime;
    private int requestCode = -1;

    /**
     * Each method pairs with its own selector number, so the number passed must stay matched to
     * the method it belongs to.
     */
    private void onResolved(final ResolveInfo info, final boolean success) {
        gdtadv.getVresult(164, 0, this, info, success);
    }

    private void onResult(final Boolean status, final int code) {
        gdtadv.getVresult(165, 0, this, status, code);
    }

    private void onFinish(final boolean cancelled) {
        gdtadv.getVresult(168, 0, this, cancelled);
    }

    private String getTag() {
        return (String) gdtadv.getobjresult(169, 0, this);
    }

    @Override
    public void onCompleted(final boolean cancelled) {
        gdtadv.getVresult(170, 0, this, cancelled);
    }

    @Override
    protected boolean shouldDismiss() {
        return gdtadv.getZresult(171, 0, this);
    }

    @Override
    protected boolean isReady() {
        return gdtadv.getZresult(172, 0, this);
    }

    @Override
    protected boolean isCompleted() {
        return gdtadv.getZresult(173, 0, this);
    }

    @Override
    protected boolean isFinished() {
        return gdtadv.getZresult(174, 0, this);
    }

    @Override
    public void onCancel() {
        gdtadv.getVresult(175, 0, this);
    }
}
