/*
 * Turns the result of a shortcut data load into exactly one UI-thread task: failure, no data,
 * nothing left after filtering, or the trimmed list to push. Icons are downloaded on the calling
 * thread before that last task is posted. The four fields are read by each task class, so they act
 * as the state shared with them.
 */
package com.vivo.unionsdk.account;

import android.content.Context;

import com.vivo.unionsdk.AccountManager;
import com.vivo.unionsdk.net.ChannelInfo;
import com.vivo.unionsdk.net.DataLoadListener;
import com.vivo.unionsdk.net.DataResponse;
import com.vivo.unionsdk.net.ImageDownloader;
import com.vivo.unionsdk.open.DynamicShortcutsCallback;
import com.vivo.unionsdk.parser.ConfigItem;
import com.vivo.unionsdk.parser.ShortcutFilter;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.Collections;
import java.util.List;

class ShortcutLoadListener implements DataLoadListener {
    final SdkController controller;
    final Context context;
    final DynamicShortcutsCallback callback;
    final int maxCount;
    ShortcutLoadListener(SdkController controller, Context context, DynamicShortcutsCallback callback, int maxCount){
        this.controller = controller;
        this.context = context;
        this.callback = callback;
        this.maxCount = maxCount;
    }
    @Override
    public void onDataLoadFailed(final ChannelInfo channelInfo) {
        ThreadUtils.runOnUiThread(new LoadFailedTask(this, channelInfo));
    }

    @Override
    public void onDataLoadSucceeded(DataResponse response) {
        // The last-update time is recorded and the controller told of the load before the list is
        // checked, so even an empty response counts as a successful refresh.
        AccountManager.getInstance(controller.context).setLastUpdateTime(System.currentTimeMillis());
        this.controller.onShortcutsLoaded(context);
        List<ConfigItem> shortcutList = (List<ConfigItem>) response.getData();
        if (shortcutList == null || shortcutList.isEmpty()) {
            ThreadUtils.runOnUiThread(new NoDataTask(this));
            return;
        }
        ShortcutFilter.removeInvalidItems(context, shortcutList);
        // Sorting uses ConfigItem's natural order, so the items kept below are the first maxCount
        // in that order.
        Collections.sort(shortcutList);
        if (shortcutList.isEmpty()) {
            ThreadUtils.runOnUiThread(new EmptyResultTask(this));
            return;
        }
        // With maxCount 3 and 5 items, subList(0, 3) keeps the first three, and with 2 items
        // nothing is cut. The result is a view of the original list.
        if (shortcutList.size() >= maxCount) {
            shortcutList = shortcutList.subList(0, maxCount);
        }
        for (ConfigItem config : shortcutList) {
            // A new downloader is made for each item, and downloads run one after another in this
            // method.
            config.setIcon(new ImageDownloader().downloadBitmap(config.getIconUrl()));
        }
        // With maxCount 0 the list is empty here, so no task is posted and the callback receives
        // no status.
        if (!shortcutList.isEmpty()) {
            ThreadUtils.runOnUiThread(new ShowShortcutsTask(this, shortcutList));
        }
    }
}
