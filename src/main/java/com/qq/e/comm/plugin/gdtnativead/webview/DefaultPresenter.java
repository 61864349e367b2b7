/*
 * Maps the web controller's presenter callbacks onto report calls for one ad record, all through a
 * ReportCallback built from that record. Status and URL reports each carry one parameter: the page
 * URL from getPageTitle, or the given URL. onLoadStart stamps the start time that onLoadFinish
 * turns into a load-duration report.
 */
package com.qq.e.comm.plugin.gdtnativead.webview;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.adinfo.VideoAdable;
import com.qq.e.comm.plugin.cache3.ReportCallback;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache3.ReportParams2;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.ads.comm.plugin.util.ReportUtil;

class DefaultPresenter implements Presenter {
    private final AdRecord adObject;
    private final ReportCallback reporter;
    private long startTime;

    public DefaultPresenter(AdRecord adObject) {
        this.adObject = adObject;
        reporter = ReportCallback.create(adObject);

    }

    @Override
    public AdRecord getAdObject() {
        return adObject;
    }

    @Override
    public void reportStatus(int status) {
        // Status and URL reports differ only in the ReportUtil call, the status argument and the
        // value attached.
        ReportUtil.reportStatus(reporter, 0, status, new ReportParams().put(decrypt_string.decrypt(new int[]{23050, 127, 120, 102}), getPageTitle()));
    }

    @Override
    public void reportUrl(String url) {
        ReportUtil.report(reporter, 0, 0, new ReportParams().put(decrypt_string.decrypt(new int[]{62863, 250, 253, 227}), url));
    }

    @Override
    public String getPageTitle() {
        // VideoAdable records supply their video URL, which is also the URL that
        // AdWebController.reload loads.
        if (adObject instanceof VideoAdable) {
            return ((VideoAdable) adObject).getVideoUrl4();
        }
        // Records that are not VideoAdable get this fixed fallback instead of a page url.
        return decrypt_string.decrypt(new int[]{25983});
    }

    @Override
    public void onResume() {
        ReportUtil.resume(reporter, 0);
    }

    @Override
    public void onPause() {
        ReportUtil.pause(reporter, 0);
    }

    @Override
    public void onLoadFinish() {
        ReportUtil.loadFinish(reporter, 0);
        // Sends the milliseconds since onLoadStart under id 2020030; without an earlier
        // onLoadStart, startTime is 0 and the value is the current epoch time.
        ReportParams2 reportParams2 = new ReportParams2(2020030);
        reportParams2.setLong(System.currentTimeMillis() - startTime);
        reportParams2.setCallback(reporter);
        StatReporter.report(reportParams2);
    }

    @Override
    public void onDetach() {
        ReportUtil.detach(reporter, 0);
    }

    @Override
    public void onAttach() {
        ReportUtil.attach(reporter, 0);
    }

    @Override
    public void onLoadStart() {
        startTime = System.currentTimeMillis();
        ReportUtil.loadStart(reporter, 0);
    }
}
