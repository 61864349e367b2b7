/*
 * Supplies BaseResultProvider's two AdInfo sources from an ad view and its ViewEventReporter.
 * getSource returns the reporter's extra report. createSource wraps the view and the reporter's
 * AdRecord in a chain of reporters and builds the report from the outermost ViewProbe.
 */
package com.qq.e.comm.plugin.config.codec;

import android.view.View;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.config.AdInfo;
import com.qq.e.comm.plugin.tracking.ParamReporter;
import com.qq.e.comm.plugin.tracking.TouchReporter;
import com.qq.e.comm.plugin.tracking.ViewEventReporter;
import com.qq.e.comm.plugin.tracking.ViewProbe;
import com.qq.e.comm.plugin.tracking.ViewStateReporter;

public class ViewResultProvider extends BaseResultProvider {

    private final ViewEventReporter adapter;
    private final View view;

    public ViewResultProvider(ViewEventReporter target, View other) {
        this.adapter = target;
        this.view = other;
    }

    @Override
    protected AdInfo getSource() {
        return adapter != null ? adapter.getExtraReport() : null;
    }

    @Override
    public String getResult(int version) {
        // Without both a reporter and a view, the base flow is skipped and a decoded constant is
        // returned, so createSource never dereferences a null field.
        if (this.adapter != null && view != null) {
            return super.getResult(version);
        }
        return decrypt_string.decrypt(new int[]{43017});
    }

    @Override
    protected AdInfo createSource(int version) {
        // Each reporter wraps the previous one, in the order state, params, touch, probe. The
        // record's position id goes to two of them, ParamReporter and ViewProbe.
        AdRecord record = adapter.getAdItem();
        ViewStateReporter stateReporter = new ViewStateReporter(view, record, adapter, version);
        ParamReporter paramReporter = new ParamReporter(record.getPosId(), stateReporter);
        TouchReporter touchReporter = new TouchReporter(view.getContext(), paramReporter);
        ViewProbe probe = new ViewProbe(record.getPosId(), touchReporter);
        return probe.buildReport();
    }
}
