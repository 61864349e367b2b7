package com.bytedance.sdk.component.report.impl.dispatch.worker;

public class ReportResult {
}
