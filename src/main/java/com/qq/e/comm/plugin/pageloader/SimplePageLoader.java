/*
 * Runs the primary and secondary queues first and starts the backup queue only after both have
 * finished. The backup queue is limited to the higher of their two positions. The backup queue's
 * own result then triggers startSelection().
 */
package com.qq.e.comm.plugin.pageloader;

import com.common.decrypt_string;
import com.qq.comm.plugin.loader.queue.CompetitionBase;
import com.qq.e.comm.plugin.adconfig.AdItem;
import com.qq.e.comm.plugin.adconfig.AdSlot;
import com.qq.ads.comm.plugin.util.Logger2;

/**
 * The backup queue starts once primary and secondary results are available;
 * selection starts when the backup queue delivers its result
 */
public class SimplePageLoader<T> extends AbstractPageLoader<T> {

	public SimplePageLoader(AdSlot adSlot, LoadListener<T> loadListener) {
		super(adSlot, loadListener);
	}

	@Override
	public void start() {
		super.start();
		Logger2.logArgs(decrypt_string.decrypt(new int[]{20560, 29, 3, 20, 27, 112, 3, 53, 34, 57, 49, 60, 28, 63, 49,
		    52, 3, 36, 34, 49, 36, 53, 55, 41, 112, 53, 40, 53, 51, 37, 36, 53}), new Object[0]);
		// The backup queue is not started here; updatePositions() starts it.
		secondaryQueue.start();
		primaryQueue.start();
	}

	@Override
	public void onFinished(CompetitionBase<T> queue, T result, AdItem item) {
		Logger2.logArgs(decrypt_string.decrypt(new int[]{21906, 223, 193, 214, 217, 178, 193, 247, 224, 251, 243, 254,
		    222, 253, 243, 246, 193, 230, 224, 243, 230, 247, 245, 235, 178, 253, 252, 212, 251, 252, 251, 225, 250,
		    178, 254, 253, 243, 246, 247, 224, 168, 178}) + queue
		    + decrypt_string.decrypt(new int[]{14490, 182, 186, 251, 254, 251, 234, 238, 255, 232, 160, 186}) + result
		    + decrypt_string.decrypt(new int[]{24058, 214, 218, 148, 159, 142, 141, 149, 136, 145, 185, 149, 148, 156,
		    147, 157, 192, 218}) + item, new Object[0]);
		if (queue == primaryQueue) {
			primaryResult = result;
			primaryItem = item;
			primaryLoaded = true;
		} else if (queue == secondaryQueue) {
			secondaryResult = result;
			secondaryItem = item;
			secondaryLoaded = true;
		} else if (queue == backupQueue) {
			backupResult = result;
			backupItem = item;
			startSelection();
			return;
		} else {
			// Callbacks from any other queue are ignored.
			return;
		}

		updatePositions();
	}

	/**
	 * Both positions are recomputed from the current items, -1 when absent: primary 3 and
	 * secondary -1 call setLimit(3, true) once both have loaded.
	 */
	protected void updatePositions() {
		loadedPrimaryPosition = primaryItem != null ? primaryItem.getPriority() : -1;
		loadedSecondaryPosition = secondaryItem != null ? secondaryItem.getPriority() : -1;
		if (primaryLoaded && secondaryLoaded) {
			backupQueue.setLimit(Math.max(loadedSecondaryPosition, loadedPrimaryPosition), true);
			backupQueue.start();
		}
	}
}
