/*
 * Starts all three queues at once and begins selection only after each has reported through
 * onFinished(). When the primary or secondary finishes, the backup queue's limit is raised to
 * whichever of the two loaded positions is higher. That lets the backup compete against the best
 * result found so far.
 */
package com.qq.e.comm.plugin.pageloader;

import com.common.decrypt_string;
import com.qq.comm.plugin.loader.queue.CompetitionBase;
import com.qq.e.comm.plugin.adconfig.AdItem;
import com.qq.e.comm.plugin.adconfig.AdSlot;
import com.qq.ads.comm.plugin.util.Logger2;

/**
 * Selection starts once the primary, secondary and backup queues have all loaded
 */
public class ReadyPageLoader<T> extends AbstractPageLoader<T> {

	/**
	 * Tracked only here, since the backup queue finishing is one of the three conditions for
	 * selection.
	 */
	private boolean backupLoaded;

	public ReadyPageLoader(AdSlot adSlot, LoadListener<T> loadListener) {
		super(adSlot, loadListener);
	}

	private void tryStartSelection() {
		if (backupLoaded && primaryLoaded && secondaryLoaded) {
			startSelection();
		}
	}

	@Override
	public void onFinished(CompetitionBase<T> queue, T result, AdItem item) {
		Logger2.logArgs(decrypt_string.decrypt(new int[]{7571, 222, 192, 215, 216, 179, 195, 242, 225, 242, 255, 255,
		    246, 255, 223, 252, 242, 247, 192, 231, 225, 242, 231, 246, 244, 234, 179, 252, 253, 213, 250, 253, 250,
		    224, 251, 179, 255, 252, 242, 247, 246, 225, 169, 179}) + queue
		    + decrypt_string.decrypt(new int[]{56048, 220, 208, 145, 148, 145, 128, 132, 149, 130, 202, 208}) + result
		    + decrypt_string.decrypt(new int[]{52934, 234, 230, 168, 163, 178, 177, 169, 180, 173, 133, 169, 168, 160,
		    175, 161, 252, 230}) + item, new Object[0]);
		// Identifies the reporting queue by reference; a queue matching none of the three only
		// re-checks the readiness condition.
		if (queue == primaryQueue) {
			primaryResult = result;
			primaryItem = item;
			primaryLoaded = true;
			updatePositions();
		} else if (queue == backupQueue) {
			backupResult = result;
			backupItem = item;
			backupLoaded = true;
		} else if (queue == secondaryQueue) {
			secondaryResult = result;
			secondaryItem = item;
			secondaryLoaded = true;
			updatePositions();
		}
		tryStartSelection();
	}

	/**
	 * The other position still holds 0 until its queue loads: primary priority 7 versus 0 sets
	 * limit 7, then secondary 9 > 7 raises it to 9, while secondary 5 leaves it at 7. A primary
	 * position of 0 or -1 sets no limit.
	 */
	protected void updatePositions() {
		if (primaryLoaded) {
			loadedPrimaryPosition = primaryItem != null ? primaryItem.getPriority() : -1;
			if (loadedPrimaryPosition > loadedSecondaryPosition) {
				backupQueue.setLimit(loadedPrimaryPosition, false);
			}
		}

		if (secondaryLoaded) {
			loadedSecondaryPosition = secondaryItem != null ? secondaryItem.getPriority() : -1;
			if (loadedSecondaryPosition > loadedPrimaryPosition) {
				backupQueue.setLimit(loadedSecondaryPosition, false);
			}
		}

	}

	@Override
	public void start() {
		super.start();
		Logger2.logArgs(decrypt_string.decrypt(new int[]{55424, 205, 211, 196, 203, 160, 208, 225, 242, 225, 236, 236,
		    229, 236, 204, 239, 225, 228, 211, 244, 242, 225, 244, 229, 231, 249, 160, 229, 248, 229, 227, 245, 244,
		    229}), new Object[0]);
		// All three queues start together, after super.start() has scheduled the timeout.
		secondaryQueue.start();
		primaryQueue.start();
		backupQueue.start();
	}

}
