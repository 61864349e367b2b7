/*
 * When the settings and the mime type call for it, prepares a renamed copy target for a completed
 * download and updates the DownloadInfo to match. needHandle asks JsonMerger; handle derives the
 * target file from the download's path, passes the ad extras found through DownloadModelManager to
 * EventConfig.prepareTargetFile, and then rewrites the mime type, name and md5.
 */
package com.ss.android.downloadlib.events;

import com.common.decrypt_string;
import com.ss.android.download.api.config.EventConfig;
import com.ss.android.download.api.util.JsonMerger;
import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.downloadlib.addownload.cache.DownloadModelManager;
import com.ss.android.downloadlib.util.PackageUtils2;
import com.ss.android.socialbase.downloader.depend.DownloadCompleteHandler;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.setting.DownloadSettings;

import org.json.JSONObject;

import java.io.File;

public class DownloadPrepareHandler implements DownloadCompleteHandler {


    @Override
    public void handle(DownloadInfo downloadInfo) throws BaseException {
        EventConfig eventConfig = DownloadGlobals.getEventConfig();
        // Without an event config nothing is prepared and the download info stays unchanged.
        if(downloadInfo == null || eventConfig == null ) return;

        String apkPackageName = downloadInfo.getPackageName();
        String filePath = downloadInfo.getTargetFilePath();
        File targetFile = buildTargetFile(apkPackageName, filePath);

        AdDownloadInfo adDownloadInfo = DownloadModelManager.getInstance().getAdModelByDownloadInfo(downloadInfo);
        // Stays null when the download has no ad model, and prepareTargetFile then receives null
        // extras.
        JSONObject extra = null;
        if (adDownloadInfo != null) {
            extra = PackageUtils2.parseJson(adDownloadInfo.getExtra());
        }
        // The target is prepared before the info fields change, so prepareTargetFile still sees
        // the original path the download wrote to.
        eventConfig.prepareTargetFile(apkPackageName, filePath, targetFile, extra);
        downloadInfo.setMimeType(decrypt_string.decrypt(new int[]{8012, 45, 60, 60, 32, 37, 47, 45, 56, 37, 35, 34,
                99, 58, 34, 40, 98, 45, 34, 40, 62, 35, 37, 40, 98, 60, 45, 47, 39, 45, 43, 41, 97, 45, 62, 47, 36,
                37, 58, 41}));
        downloadInfo.setName(targetFile.getName());
        // The md5 is cleared together with the rename, so no checksum of the original file stays
        // attached to the new name.
        downloadInfo.setMd5(null);
    }

    @Override
    public boolean needHandle(DownloadInfo downloadInfo) {

        if(downloadInfo != null){
            DownloadSettings settings = DownloadSettings.getInstanceById(downloadInfo.getId());

            return JsonMerger.shouldHandle(settings, downloadInfo.getMimeType());
        }

        return false;
    }

    // Uses the file name without its extension, or the package name when there is none.
    private File buildTargetFile(String packageName, String filePath){
        File file = new File(filePath);
        String name = file.getName();
        int index = name.lastIndexOf('.');
        // Only a dot after the first character counts as an extension. "game.zip" becomes "game",
        // while ".zip" or "game" falls back to the package name; a null package name becomes the
        // text "null" through string concatenation.
        if(index > 0){
            name = name.substring(0, index);
        }else {
            name = packageName;
        }
        name = name + decrypt_string.decrypt(new int[]{42603, 69, 10, 27, 0});
        // The new file sits in the same directory as the original; only the name and suffix
        // change.
        return  new File(file.getParent(), name);
    }
}
