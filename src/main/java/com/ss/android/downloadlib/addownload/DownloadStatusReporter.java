/*
 * Logs every reserve-wifi status change of a download as one event that holds the previous and new
 * status codes, attached to the ad model that DownloadModelManager finds for the DownloadInfo.
 */
package com.ss.android.downloadlib.addownload;

import com.common.decrypt_string;
import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.downloadlib.addownload.cache.DownloadModelManager;
import com.ss.android.downloadlib.database.AdEventSender;
import com.ss.android.socialbase.downloader.downloader.ReserveWifiStatusListener;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadStatusReporter implements ReserveWifiStatusListener {
   @Override
   public void onStatusChanged(DownloadInfo info, int status, int prevStatus) {
      // The lookup result is attached as is; nothing here handles a download that has no matching
      // ad model.
      AdDownloadInfo adInfo = DownloadModelManager.getInstance().getAdModelByDownloadInfo(info);
      JSONObject params = new JSONObject();
      String key = decrypt_string.decrypt(new int[]{14435, 17, 6, 16, 6, 17, 21, 6, 60, 20, 10, 5, 10, 60, 16, 12, 22, 17, 0, 6});

      try {
         // prevStatus goes under the first key and status under the second, both in the same
         // params object sent below.
         params.putOpt(key, prevStatus);
         key = decrypt_string.decrypt(new int[]{10276, 86, 65, 87, 65, 86, 82, 65, 123, 83, 77, 66, 77, 123, 87, 80, 69, 80, 81, 87});
         params.putOpt(key, status);
      } catch (JSONException e) {
         e.printStackTrace();
      }

      AdEventSender.getInstance().sendLogEvent(decrypt_string.decrypt(new int[]{55356, 76, 93, 73, 79, 89, 99, 78, 89, 79, 89, 78, 74, 89, 99, 75, 85, 90, 85}), params, adInfo);
   }
}
