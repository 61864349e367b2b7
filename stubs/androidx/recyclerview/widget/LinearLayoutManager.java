// Stand-in for androidx.recyclerview.widget.LinearLayoutManager (AndroidX RecyclerView, not served
// here): holds the orientation that the RecyclerView stand-in lays its items out in; every item is
// laid out (no scrolling), so all are "visible".
package androidx.recyclerview.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = LinearLayout.HORIZONTAL;
    public static final int VERTICAL = LinearLayout.VERTICAL;
    private int orientation = VERTICAL;

    public LinearLayoutManager(Context context) {
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public int getOrientation() {
        return orientation;
    }

    public int getItemCount() {
        RecyclerView.Adapter adapter = recyclerView == null ? null : recyclerView.getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    public int findFirstVisibleItemPosition() {
        return getItemCount() > 0 ? 0 : -1;
    }

    public int findLastVisibleItemPosition() {
        return getItemCount() - 1;
    }

    public View findViewByPosition(int position) {
        return recyclerView == null ? null : recyclerView.getChildAt(position);
    }
}
