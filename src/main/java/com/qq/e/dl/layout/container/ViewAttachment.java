package com.qq.e.dl.layout.container;

import android.view.View;

import com.qq.e.comm.plugin.cache3.ReportCallback;

/**
 * Where a template's root view is shown: the view and the report of its ad.
 */
public class ViewAttachment {
    public final View view;
    public final ReportCallback report;

    public ViewAttachment(View view, ReportCallback report) {
        this.view = view;
        this.report = report;
    }
}
