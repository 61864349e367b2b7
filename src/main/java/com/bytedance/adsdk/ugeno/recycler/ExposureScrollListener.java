/*
 * Reports which list positions have been exposed as a RecyclerView scrolls, handing results to
 * subclasses through four abstract hooks. onScrolled with a dy of 0, as RecyclerView passes after
 * a layout, reports the whole visible range and stores the first visible position in lastPosition;
 * onScrollStateChanged at idle reports from the smaller of lastPosition and the current last
 * visible position up to the larger, then stores that last position. Both paths count the last
 * visible item only when at least half its height is on screen. The layout manager is cast to
 * LinearLayoutManager.
 */
package com.bytedance.adsdk.ugeno.recycler;

import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.common.decrypt_string;

public abstract class ExposureScrollListener extends RecyclerView.OnScrollListener {

    /**
     * Direction of the most recent onScrolled call; onReachEnd fires at idle only when that scroll
     * moved downwards, or when the list holds a single item.
     */
    private boolean scrolledDown = false;
    private int lastPosition;

    private DefaultScrollTracker tracker;

    public ExposureScrollListener(DefaultScrollTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        String tag = decrypt_string.decrypt(new int[]{64306, 125, 92, 97, 81, 64, 93, 94, 94, 126, 91, 65, 70, 87, 92, 87, 64});
        String msg = decrypt_string.decrypt(new int[]{56235, 196, 197, 248, 200, 217, 196, 199, 199, 248, 223, 202, 223, 206, 232, 195, 202, 197, 204, 206, 207, 145, 139, 197, 206, 220, 248, 223, 202, 223, 206, 139, 150, 139}) + newState;

        Log.d(tag, msg);
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();

        LinearLayoutManager layoutManager = (LinearLayoutManager) lm;

        // scrolling has stopped
        if (newState == 0) {
            int lastPos = layoutManager.findLastVisibleItemPosition();

            Log.d(tag, decrypt_string.decrypt(new int[]{51851, 237, 226, 249, 248, 255, 194, 255, 238, 230, 219, 228, 248, 226, 255, 226, 228, 229, 171, 182, 171}) + lastPosition + decrypt_string.decrypt(new int[]{34238, 133, 158, 210, 223, 205, 202, 247, 202, 219, 211, 238, 209, 205, 215, 202, 215, 209, 208, 158, 131, 158}) + lastPos);

            // Example: lastPosition 3 and a fully visible last item 8 give start 3 and end 8, so
            // items 3 to 8 are reported and item 3 may be reported again.
            int start = Math.min(lastPosition, lastPos);

            // the last item only counts when at least half of it is visible
            if (!isVisibleEnough(layoutManager.findViewByPosition(lastPos), 50)) {
                lastPos--;
            }

            // Clamped to at least 0 so the decrement from position 0 does not produce a negative
            // end.
            int end = Math.max(0, Math.max(lastPos, lastPosition));


            for (int i = start; i <= end; i++) {
                onItemExposed(i, layoutManager.findViewByPosition(i));
                Log.d(tag, decrypt_string.decrypt(new int[]{64322, 45, 44, 17, 33, 48, 45, 46, 46, 17, 54, 35, 54, 39, 1, 42, 35, 44, 37, 39, 38, 120, 98, 49, 42, 45, 53, 98, 50, 45, 49, 98, 127, 98}) + i);
            }
            lastPosition = lastPos;

            final int count = layoutManager.getItemCount();

            tracker.onScrollIdle(recyclerView);

            // Uses the adjusted lastPos, so the end counts as reached only when the final item is
            // at least half visible.
            if ((lastPos == count - 1 && scrolledDown) || count == 1) {

                onReachEnd();
            }

        }

        onStateChanged(recyclerView, newState);

    }

    /**
     * Percent of the measured height inside the local visible rect, or -1 when the view is fully
     * clipped or has zero height; example: 120 of 300 px visible gives 40.
     */
    private int visibleRatio(View view) {
        Rect rect = new Rect();
        if (view.getLocalVisibleRect(rect) && view.getMeasuredHeight() > 0) {
            return rect.height() * 100 / view.getMeasuredHeight();
        }
        return -1;
    }

    private boolean isVisibleEnough(View view, int percent) {
        if (view == null) {
            return false;
        }
        Rect rect = new Rect();
        return view.getLocalVisibleRect(rect) && view.getVisibility() == View.VISIBLE && visibleRatio(view) >= percent;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        if (dy == 0) {

            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            lastPosition = layoutManager.findFirstVisibleItemPosition();

            int firstVisibleItem = lastPosition;

            int lastPos = layoutManager.findLastVisibleItemPosition();

            boolean isLast50 = isVisibleEnough(layoutManager.findViewByPosition(lastPos), 50);
            if (!isLast50) {
                lastPos -= 1;
            }
            lastPos = Math.max(0, Math.max(lastPos, firstVisibleItem));

            for (int i = firstVisibleItem; i <= lastPos; i++) {

                Log.d(decrypt_string.decrypt(new int[]{61451, 68, 101, 88, 104, 121, 100, 103, 103, 71, 98, 120, 127, 110, 101, 110, 121}), decrypt_string.decrypt(new int[]{59228, 51, 50, 15, 63, 46, 51, 48, 48, 57, 56, 102, 124, 47, 52, 51, 43, 124, 44, 51, 47, 124, 97, 124}) + i);

                onItemExposed(i, layoutManager.findViewByPosition(i));
            }
        }

        scrolledDown = dy > 0;
        tracker.onScroll();

        onScrolled(dx, dy);
    }

    public abstract void onScrolled(int dx, int dy);

    public abstract void onItemExposed(int pos, View view);

    public abstract void onStateChanged(RecyclerView recyclerView, int newState);

    public abstract void onReachEnd();
}
