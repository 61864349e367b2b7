/*
 * Runs an ad competition between three queues built from one AdSlot's item lists: a primary
 * CompetitionRound, a backup SequentialAdQueue and a secondary ServerCompetition, all calling back
 * into this object. start() marks the loader running and schedules a main-thread timeout that
 * tells every queue to time out. Subclasses record each queue's finished result and item, then
 * call startSelection(), which gathers the queues' items and compares positions. The secondary
 * wins ties against both others; otherwise the backup and primary are compared. Results reach the
 * listener through dispatchResult(), which first cancels the pending timeout.
 */
package com.qq.e.comm.plugin.pageloader;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.bidding.NoticeSender;
import com.qq.comm.plugin.loader.queue.CompetitionCallback;
import com.qq.comm.plugin.loader.queue.CompetitionRound;
import com.qq.comm.plugin.loader.queue.SequentialAdQueue;
import com.qq.comm.plugin.loader.queue.ServerCompetition;
import com.qq.e.comm.plugin.adconfig.AdItem;
import com.qq.e.comm.plugin.adconfig.AdSlot;
import com.qq.e.comm.plugin.adconfig.CompetitionResult;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.ads.comm.plugin.util.BiddingReporter;
import com.qq.ads.comm.plugin.util.Logger2;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractPageLoader<T> implements CompetitionCallback<T> {

	protected final SequentialAdQueue<T> backupQueue;
	protected final CompetitionRound<T> primaryQueue;
	protected final ServerCompetition<T> secondaryQueue;
	/**
	 * Bound to the main looper, so the timeout runnable always runs on the main thread.
	 */
	protected Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Tags the timeout message so that removeCallbacksAndMessages(handlerToken) cancels only that
	 * message.
	 */
	private final Object handlerToken = new Object();
	protected int timeoutMillis;

	/**
	 * Positions are filled by startSelection(): primary and secondary from getPriority(), backup
	 * from getPrice(), and -1 when the queue produced no item.
	 */
	private int primaryPosition;
	private int backupPosition;
	private int secondaryPosition;
	protected T primaryResult;
	protected T backupResult;
	protected T secondaryResult;
	protected AdItem primaryItem;
	protected AdItem backupItem;
	protected AdItem secondaryItem;

	protected List<AdItem> backupItems;
	protected List<AdItem> primaryItems;
	protected List<AdItem> secondaryItems;

	protected int primaryCapacity;
	protected int backupCapacity;
	protected int backupLimit;
	protected int secondaryCapacity;

	private boolean useSecondary;
	protected LoadListener<T> listener;
	protected final List<AdItem> pendingItems;
	protected boolean primaryLoaded;
	protected boolean secondaryLoaded;

	/**
	 * Set by subclasses as results arrive; until then they hold the int default 0.
	 */
	protected int loadedPrimaryPosition;
	protected int loadedSecondaryPosition;
    /**
     * Volatile because the main-thread timeout reads it; startSelection() clears it, so a timeout
     * firing after selection does nothing.
     */
    private volatile boolean running;

	public AbstractPageLoader(AdSlot adSlot, LoadListener<T> loadListener) {
		backupItems = adSlot.getItems();
		primaryItems = adSlot.getBannerItems();
		secondaryItems = adSlot.getNativeItems();
		timeoutMillis = adSlot.getSlotType();
		primaryCapacity = adSlot.getRefreshSeconds();
		secondaryCapacity = adSlot.getLayoutType();
		backupCapacity = adSlot.getMaxDuration();
		backupLimit = adSlot.getMinCount();
		listener = loadListener;
		primaryQueue = new CompetitionRound<T>(primaryItems, primaryCapacity, this);
		backupQueue = new SequentialAdQueue<T>(backupItems, backupCapacity, backupLimit, this);
		// The secondary queue receives primaryCapacity as well as its own secondaryCapacity.
		secondaryQueue = new ServerCompetition<T>(secondaryItems, primaryCapacity, secondaryCapacity,
		    adSlot.getSlotId(), this);
		pendingItems = new ArrayList<AdItem>();
	}

	private void dispatchResult(T adResult, AdItem adItem, List<AdItem> pendingItems, AdItem serverItem) {
		Logger2.logArgs(decrypt_string.decrypt(new int[]{21861, 40, 54, 33, 46, 69, 41, 10, 4, 1, 54, 17, 23, 4, 17,
		    0, 2, 28, 69, 3, 12, 11, 12, 22, 13, 69, 4, 1, 4, 21, 17, 0, 23, 95, 69}) + adResult
		    + decrypt_string.decrypt(new int[]{27159, 59, 55, 116, 120, 121, 113, 126, 112, 45, 55}) + adItem
		    + decrypt_string.decrypt(new int[]{18479, 3, 15, 73, 70, 93, 92, 91, 99, 64, 92, 74, 108, 64, 65, 73, 70,
		    72, 21, 15}) + serverItem + decrypt_string.decrypt(new int[]{10380, 160, 172, 224, 227, 237, 232, 233, 232,
		    207, 227, 226, 234, 229, 235, 255, 182, 172}) + pendingItems, new Object[0]);
		// Cancels the timeout before notifying, so a late timeout cannot disturb queues after a
		// result is delivered.
		handler.removeCallbacksAndMessages(handlerToken);
		listener.onBidResult(adResult, adItem, pendingItems, serverItem);
	}

	/**
	 * Used when the secondary did not win; it clears useSecondary so the statistics report the
	 * larger of the backup and primary positions.
	 */
	private void selectResult() {
		useSecondary = false;
		reportStatistics(false);
		Logger2.logArgs(decrypt_string.decrypt(new int[]{60842, 231, 249, 238, 225, 138, 230, 197, 203, 206, 249, 222,
		    216, 203, 222, 207, 205, 211, 138, 221, 203, 222, 207, 216, 204, 203, 198, 198, 250, 216, 195, 201, 207,
		    144, 138}) + backupPosition + decrypt_string.decrypt(new int[]{53377, 173, 161, 227, 232, 229, 229, 232,
		    239, 230, 209, 243, 232, 226, 228, 187, 161}) + primaryPosition, new Object[0]);

		// Strictly greater, so a tie goes to primary: backup 5 and primary 5 take the else branch.
		// When both are -1, the primary branch runs with a null primaryItem and reports event
		// 1231008.
		if (backupPosition > primaryPosition) {
			if (backupItem != null) {
				// The winning backup's price and type are reported to the primary queue.
				primaryQueue.reportWin(backupItem.getPrice(), backupItem.getType());
			}
			dispatchResult(backupResult, backupItem, pendingItems, null);
			StatReporter.report(1231007, null, 2);
		} else {
			if (primaryItem != null) {
				primaryQueue.reportOutcome(primaryItem);
				BiddingReporter.storeToken(primaryItem.getPkgName(), primaryItem.getPriority());
				StatReporter.report(1231007, null, 1);
			} else {
				StatReporter.report(1231008, null);
			}
			// The backup queue's selected item is passed as the fourth argument alongside the
			// primary result.
			dispatchResult(primaryResult, primaryItem, pendingItems, backupQueue.getSelected());
		}
	}

	private void scheduleTimeout() {
		// Falls back to 5 seconds when no positive timeout is configured
		handler.postAtTime(new Runnable() {
			@Override
			public void run() {
				if (isRunning()) {
					Logger2.logArgs(decrypt_string.decrypt(new int[]{24171, 38, 56, 47, 32, 75, 39, 4, 10, 15, 56,
					    31, 25, 10, 31, 14, 12, 18, 75, 7, 4, 10, 15, 42, 15, 75, 31, 2, 6, 14, 4, 30, 31}),
					    new Object[0]);
					primaryQueue.onTimeout();
					secondaryQueue.onTimeout();
					backupQueue.onTimeout();
				}
			}
		}, handlerToken, SystemClock.uptimeMillis() + (timeoutMillis > 0 ? timeoutMillis : 5000));
	}

	@Override
	public T createAd(AdItem next) {
		return listener.requestAd(next);
	}

	public void start() {
		running = true;
		scheduleTimeout();
	}

	/**
	 * Fans a single competition result out to all three queues in a fixed order.
	 */
	public void notifyQueues(CompetitionResult<T> result) {
		Logger2.logArgs(decrypt_string.decrypt(new int[]{32117, 56, 38, 49, 62, 85, 57, 26, 20, 17, 38, 1, 7, 20, 1,
		    16, 18, 12, 85, 7, 16, 22, 26, 7, 17, 57, 26, 20, 17, 39, 16, 6, 0, 25, 1, 85, 20, 17, 20, 5, 1, 16, 7, 79,
		    85}) + result.getAd() + decrypt_string.decrypt(new int[]{10399, 179, 191, 243, 240, 254, 251, 204,
		    235, 254, 235, 250, 165, 191}) + result.getStatus() + decrypt_string.decrypt(new int[]{26769, 189, 177,
		    243, 248, 245, 245, 248, 255, 246, 210, 254, 226, 229, 171, 177}) + result.getPrice(), new Object[0]);
		primaryQueue.onResult(result);
		backupQueue.onItemResult(result);
		secondaryQueue.onResult(result);
	}

	@Override
    public void onAdReady(T result, int failReason) {
        listener.onBidError(result, failReason);
    }

    @Override
    public void onLoad(T result, int failReason, String detail) {
        listener.onBidErrorMessage(result, failReason, detail);
    }

    /**
     * The secondary item is marked loaded whether or not it succeeded; on failure the listener
     * gets a null result and item but still the pending items.
     */
    @Override
	public void onComplete(boolean success) {
		if (secondaryItem != null) {
			secondaryItem.setLoaded(true);
		}
		if (success) {
			dispatchResult(secondaryResult, secondaryItem, pendingItems, null);
		} else {
			dispatchResult(null, null, pendingItems, null);
		}
	}

	/**
	 * Must run after the subclass has stored each queue's result and item, since the positions are
	 * read from those fields.
	 */
	protected final void startSelection() {
		Logger2.logArgs(decrypt_string.decrypt(new int[]{59704, 117, 107, 124, 115, 24, 116, 87, 89, 92, 107, 76, 74,
		    89, 76, 93, 95, 65, 24, 93, 64, 93, 91, 77, 76, 93, 126, 81, 86, 81, 75, 80}), new Object[0]);
        running = false;
		// Appends to pendingItems, which is passed unchanged to every dispatch.
		pendingItems.addAll(primaryQueue.getItems());
		pendingItems.addAll(backupQueue.getLoadedItems());
		pendingItems.addAll(secondaryQueue.getItems());
		primaryPosition = primaryItem != null ? primaryItem.getPriority() : -1;
		backupPosition = backupItem != null ? backupItem.getPrice() : -1;
		secondaryPosition = secondaryItem != null ? secondaryItem.getPriority() : -1;

		// The secondary wins ties: secondary 8, primary 8, backup 3 selects it. If every item is
		// null, all positions are -1 and the null check sends control to selectResult().
		if (secondaryPosition >= primaryPosition && secondaryPosition >= backupPosition && secondaryItem != null) {
			useSecondary = true;

			// On this path nothing is dispatched here; the listener is reached through
			// onComplete().
			secondaryQueue.resolve();
			reportStatistics(false);
			primaryQueue.reportWin(secondaryItem.getPrice(), secondaryItem.getType());
		} else {
			selectResult();
		}
	}

	public void reportStatistics(boolean isDisplayed) {
		// With useSecondary false, backup 4 and primary 6 report "6".
		int selectedPosition = useSecondary ? secondaryPosition : Math.max(backupPosition, primaryPosition);
		NoticeSender.sendNotice(secondaryQueue.getResponse(), secondaryItem, useSecondary, isDisplayed,
		    String.valueOf(selectedPosition));
	}

    public boolean isRunning() {
        return running;
    }

}
