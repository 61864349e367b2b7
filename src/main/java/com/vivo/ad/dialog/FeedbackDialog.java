/*
 * Shows a floating, rounded card listing feedback reasons for an ad, and reports the reason the
 * user picks. A Builder gathers the settings and creates a fresh dialog on each showAt call. The
 * dialog's list is filled through FeedbackAdapter. Tapping an entry that has sub-items swaps in
 * those sub-items under a header with a back control, and tapping a leaf closes the dialog, shows
 * a toast, notifies the listener, reports the choice and marks the ad's cache config as submitted.
 * Once feedback counts as submitted, show displays only the toast.
 */
package com.vivo.ad.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.decrypt_string;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.FeedbackItem;
import com.vivo.ad.privacy.PrivacyPolicyDialog;
import com.vivo.mobilead.listener.SkipReporter;
import com.vivo.mobilead.listener.WeakDismissListener;
import com.vivo.mobilead.unified.base.error.AdRequestContext;
import com.vivo.mobilead.util.ActivityValidator;
import com.vivo.mobilead.util.AdDataPreparer;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ImageUtils;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ShowCallback;

import java.util.ArrayList;

public class FeedbackDialog extends Dialog {

    private FeedbackListener listener;

    private View titleView;
    private TextView titleText;
    private FeedbackAdapter adapter;
    /**
     * Vertical container holding the list and, while sub-items are shown, the header view at index
     * 0. removeTitle relies on its child count.
     */
    private FeedbackContainer contentView;
    private ListView listView;
    private Context context;
    private AdItem info;
    private String sourceId;
    /**
     * Set only by Builder.showAt before show() runs; show() reads it to skip straight to the
     * toast.
     */
    private boolean submitted;
    /**
     * Receives onShow from onStart and dismiss from onStop, which ties it to the window's visible
     * lifetime rather than to the show() call.
     */
    private PrivacyPolicyDialog.DialogCallback stateListener;

    /**
     * All views are built here, before any data is set. Data arrives later through
     * setFeedbackData, so show() is the first point where info is checked.
     */
    protected FeedbackDialog(Context context, int gravity, float y) {
        super(context);
        this.context = context;
        setupWindow(gravity, y);
    }

    @Override
    public void show() {
        // Returns without showing anything if the context fails ActivityValidator's check.
        if (context == null || !ActivityValidator.isValid(context)) {
            return;
        }
        // Without any top-level reasons there is nothing to list, so the dialog stays hidden and
        // no toast is shown.
        if (info == null || info.getPictureList() == null || info.getPictureList().size() == 0) {
            return;
        }
        // After a reason has been submitted (or the builder says so), later calls show only the
        // confirmation toast and never the list again.
        if (submitted || info != null && info.getCacheConfig() != null && info.getCacheConfig().isFeedbackSubmitted()) {
            showToast();
            return;
        }
        // Resets to the top-level list and drops any header left from a previous drill-down before
        // the window appears.
        removeTitle();
        // super.show() is deferred through ActivityValidator.post instead of being called directly
        // from this method.
        ActivityValidator.post(new ShowCallback() {
            @Override
            public void show() {
                FeedbackDialog.super.show();
            }
        }, context);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (stateListener != null) {
            stateListener.onShow();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (stateListener != null) {
            stateListener.dismiss();
        }
    }

    private void removeTitle() {
        // Removes the header only when it is actually attached: a count of 2 means header plus
        // list. This makes repeated calls harmless, for example show() after the back control was
        // already tapped.
        if (titleView != null && contentView.getChildCount() == 2) {
            contentView.removeView(titleView);
        }
        // Always returns the adapter to the top-level list and turns titleMode off, whether or not
        // a header was removed.
        adapter.setItems(info.getPictureList());
    }

    private void showToast() {
        // Runs both from show() for an already-submitted ad and from onFeedbackSelected; posting
        // it means it appears even while this dialog is being dismissed.
        ActivityValidator.post(new ShowCallback() {
            @Override
            public void show() {
                Toast toast = Toast.makeText(context, decrypt_string.decrypt(new int[]{8313, 82278, 109659, 82129, 87805, 95156, 113137, 122741, 95156, 113137, 97675, 93811, 82652}), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }, context);
    }

    private void setupWindow(int gravity, float y) {
        // Window features must be requested before setContentView, which is why the setup runs in
        // this order inside the constructor.
        setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // The y offset is given in dp and converted to pixels, and it is measured from the
            // edge chosen by gravity.
            lp.y = DensityUtils.dip2px(context, y);
            window.setGravity(gravity);
            // A transparent window background lets the rounded white drawable below define the
            // visible card shape.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        Activity owerActivity = AdRequestContext.getActivity(context);
        if (owerActivity != null) {
            setOwnerActivity(owerActivity);
        }

        // One drawable instance is set as the background of both the container and the list, so
        // changing it changes both.
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.RECTANGLE);
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(DensityUtils.dip2px(context, 10));

        // The container gets a 249 dp value converted to pixels at construction, separate from the
        // 320 dp width set on the content below.
        contentView = new FeedbackContainer(context, DensityUtils.dip2px(context, 249));
        contentView.setOrientation(LinearLayout.VERTICAL);
        contentView.setBackground(bg);

        adapter = new FeedbackAdapter(context);

        listView = new ListView(context);
        listView.setBackground(bg);
        listView.setDividerHeight(0);
        listView.setAdapter(adapter);
        // A parent entry with sub-items only drills down and reports nothing; only a leaf entry
        // ends in onFeedbackSelected.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FeedbackItem item = adapter.getItem(position);
                if (item != null) {
                    if (item.getSubItems() != null
                            && item.getSubItems().size() != 0) {
                        showSubItems(item.getTitle(), item.getSubItems());
                    } else {
                        onFeedbackSelected(item);
                    }
                }
            }
        });
        contentView.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Width is fixed at 320 dp and height wraps the content, so the card grows with the number
        // of rows.
        setContentView(contentView, new ViewGroup.LayoutParams(DensityUtils.dip2px(context, 320), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setFeedbackData(AdItem info, String sourceId) {
        this.info = info;
        this.sourceId = sourceId;
    }

    public void setListener(FeedbackListener listener) {
        this.listener = listener;
    }

    /**
     * Order: close, confirm, notify, report, set the flag, then hand the flag on. The flag is what
     * makes the next show() display only the toast.
     */
    private void onFeedbackSelected(FeedbackItem item) {
        dismiss();
        showToast();
        if (listener != null) {
            listener.onSelect(item.getId());
        }
        ReportUtil.reportFeedback(info, item.getId(), sourceId);
        // The flag is stored on the ad's cache config, so it carries over to later dialogs built
        // for the same AdItem. With no cache config, nothing is recorded here. info is non-null
        // because the list is only reachable after show() passed its check.
        if (info.getCacheConfig() != null) {
            info.getCacheConfig().setFeedbackSubmitted(true);
        }
        if (listener != null) {
            // When there is no cache config, the submitted argument is passed as true.
            listener.onSubmit(item.getId(), info.getCacheConfig() == null || info.getCacheConfig().isFeedbackSubmitted());
        }
    }

    private void showSubItems(String title, ArrayList<FeedbackItem> items) {
        // Refuses to drill down without sub-items or without a non-empty title, since the header
        // would have nothing to show.
        if (items == null || items.size() == 0 || TextUtils.isEmpty(title)) {
            return;
        }
        // The header is built once and reused, which also creates the titleText field that the
        // next line writes to.
        if (titleView == null) {
            titleView = createTitleView();
        }
        titleText.setText(title);
        // Inserted at index 0 so it sits above the list. This brings the child count to 2, which
        // removeTitle checks for.
        contentView.addView(titleView, 0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Switches the adapter into titleMode, so every sub-item row uses the compact title-only
        // layout.
        adapter.setTitleItems(items);
    }

    private View createTitleView() {
        RelativeLayout titleView = new RelativeLayout(context);
        titleView.setPadding(0, 0, DensityUtils.dip2px(context, 20.33f), 0);

        int space = DensityUtils.dip2px(context, 10);
        RelativeLayout closeView = new RelativeLayout(context);
        closeView.setId(AdDataPreparer.generateViewId());
        // The wide left padding (20.33 dp) matches the row padding, so the back arrow lines up
        // with the list text; the other sides get 10 dp.
        closeView.setPadding(DensityUtils.dip2px(context, 20.33f), space, space, space);

        ImageView icon = new ImageView(context);
        icon.setImageDrawable(ImageUtils.getDrawable(context, decrypt_string.decrypt(new int[]{45373, 75, 84, 75, 82, 98, 80, 82, 89, 72, 81, 88, 98, 91, 88, 88, 89, 95, 92, 94, 86, 98, 95, 92, 94, 86, 19, 77, 83, 90})));
        closeView.addView(icon, new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, 7.67f), DensityUtils.dip2px(context, 13.27f)));

        RelativeLayout.LayoutParams closeViewLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        closeViewLayoutParams.addRule(RelativeLayout.ALIGN_LEFT);
        closeViewLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);


        titleView.addView(closeView, closeViewLayoutParams);
        // The back control returns to the top-level list without closing the dialog.
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeTitle();
            }
        });

        // Assigned to the field, not a local variable, because showSubItems sets the header text
        // through it on every drill-down.
        titleText = new TextView(context);
        titleText.setId(AdDataPreparer.generateViewId());
        titleText.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{52757, 54, 38, 38, 38, 38, 38, 38})));
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.67f);
        titleText.setSingleLine();
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        titleText.setGravity(Gravity.CENTER);
        titleText.setPadding(DensityUtils.dip2px(context, 5), DensityUtils.dip2px(context, 15.33f), DensityUtils.dip2px(context, 5), DensityUtils.dip2px(context, 16.67f));

        RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Spans from the back control to the right edge, and centered gravity places the text in
        // that span; the 17.67 dp right margin applies on the right only.
        titleLayoutParams.addRule(RelativeLayout.RIGHT_OF, closeView.getId());
        titleLayoutParams.rightMargin = DensityUtils.dip2px(context, 17.67f);
        titleView.addView(titleText, titleLayoutParams);

        ImageView divider = new ImageView(context);
        divider.setImageDrawable(new ColorDrawable(Color.parseColor(decrypt_string.decrypt(new int[]{16449, 98, 4, 4, 4, 4, 4, 4}))));
        RelativeLayout.LayoutParams dividerLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 0.5f));
        dividerLayoutParams.addRule(RelativeLayout.BELOW, titleText.getId());
        // Indented by 20.33 dp on the left only, matching the row text indent below it.
        dividerLayoutParams.leftMargin = DensityUtils.dip2px(context, 20.33f);
        titleView.addView(divider, dividerLayoutParams);
        return titleView;
    }

    /**
     * Both methods have empty defaults, so implementers override only the one they need. onSelect
     * receives the chosen item's id and runs before the report; onSubmit runs after it.
     */
    public interface FeedbackListener {
        default void onSelect(String text) {
        }

        /**
         * Receives the id of the chosen item and whether the ad's feedback now counts as
         * submitted, read after the flag is set.
         */
        default void onSubmit(String id, boolean submitted) {
        }
    }

    /**
     * Holds settings until showAt. The dialog's constructor is protected, so this is how it gets
     * built. Each call creates a new dialog rather than reusing one.
     */
    public static class Builder {
        private Context context;
        private AdItem info;
        private FeedbackListener listener;
        private String sourceId;
        private DialogInterface.OnDismissListener dismissListener;
        private DialogInterface.OnShowListener showListener;
        private boolean submitted;
        private PrivacyPolicyDialog.DialogCallback stateListener;

        public Builder(Context context) {
            this.context = context;
        }


        public Builder setInfo(AdItem info) {
            this.info = info;
            return this;
        }

        public Builder setSourceId(String sourceId) {
            this.sourceId = sourceId;
            return this;
        }

        public Builder setDismissListener(DialogInterface.OnDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        public Builder setShowListener(DialogInterface.OnShowListener listener) {
            showListener = listener;
            return this;
        }

        public Builder setListener(FeedbackListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setSubmitted(boolean submitted) {
            this.submitted = submitted;
            return this;
        }

        public Builder setStateListener(PrivacyPolicyDialog.DialogCallback stateListener) {
            this.stateListener = stateListener;
            return this;
        }

        public void show() {
            // Gravity value 17 equals Gravity.CENTER, so the card is centered with no vertical
            // offset.
            showAt(17, 0);
        }

        public void showAt(int gravity, float y) {
            // A new dialog is built on each call, so the submitted state carries over between
            // calls only through the Builder's flag or the ad's cache config.
            FeedbackDialog feedbackDialog = new FeedbackDialog(context, gravity, y);
            feedbackDialog.setFeedbackData(info, sourceId);
            feedbackDialog.setOnDismissListener(new WeakDismissListener<>(dismissListener));
            feedbackDialog.setOnShowListener(new SkipReporter<>(showListener));
            feedbackDialog.setListener(listener);
            // These private fields are set directly, since the dialog has no setters for them.
            // They must be set before show(), which reads submitted right away.
            feedbackDialog.submitted = submitted;
            feedbackDialog.stateListener = stateListener;
            feedbackDialog.show();
        }

    }

}
