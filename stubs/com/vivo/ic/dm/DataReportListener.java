// Stand-in for the vivo download manager's report hook (com.vivo.ic.dm, not part of the project):
// told of each state change of a download.
package com.vivo.ic.dm;

public interface DataReportListener {
    void onDownloadStatusChanged(DownloadInfo info);
}
