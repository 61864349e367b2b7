/*
 * Supplies the rows of a feedback list as views built in code, with no layout resources, from a
 * list of FeedbackItem objects held in the adapter. Each row falls into one of four view types,
 * and getView builds or refills the matching layout through one of three builder methods. Every
 * layout stores a ViewHolder as its tag so that recycled rows can be refilled without searching
 * the view tree. Callers replace the whole list through setItems or setTitleItems, and the choice
 * between them also sets the titleMode flag that row type and padding depend on.
 */
package com.vivo.ad.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.decrypt_string;
import com.vivo.ad.model.FeedbackItem;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ImageUtils;
import com.vivo.mobilead.util.AdDataPreparer;

import java.util.ArrayList;

public class FeedbackAdapter extends BaseAdapter {
    private Context context;

    /**
     * Backing list for every position-based method. It is emptied and refilled in place, never
     * replaced, and starts empty, so getCount is 0 until a non-empty list is set.
     */
    private ArrayList<FeedbackItem> items = new ArrayList<FeedbackItem>();
    /**
     * True after setTitleItems and false after setItems; it forces every row into type 1 and picks
     * the tighter vertical padding in createTitleOnlyView.
     */
    private boolean titleMode = false;

    /**
     * Caches a row's child views. subtitleText stays null for title-only rows, so only the two
     * layouts that create a subtitle may read it.
     */
    static class ViewHolder {
        TextView titleText;
        TextView subtitleText;
        ImageView divider;
    }

    public FeedbackAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public FeedbackItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must be larger than the largest value getItemViewType returns (0 to 3), or ListView's
        // recycler would index past its type buckets.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // Order matters: titleMode wins over everything, then non-empty sub-items, then the
        // subtitle. For example, outside titleMode an item with no sub-items and an empty subtitle
        // gets 0, and the same item with subtitle "x" gets 2.
        FeedbackItem item = getItem(position);
        if (titleMode) {
            return 1;
        } else if (item.getSubItems() != null && item.getSubItems().size() > 0) {
            return 3;
        } else if (TextUtils.isEmpty(item.getSubtitle())) {
            return 0;
        } else {
            return 2;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // Types 0 and 1 share the title-only layout but keep separate type ids, so ListView never
        // hands a row built in one mode to the other. Padding is reapplied on every bind in any
        // case.
        if (getItemViewType(position) == 3) {
            view = createExpandableView(position, convertView);
        } else if (getItemViewType(position) == 2) {
            view = createSubtitleView(position, convertView);
        } else {
            view = createTitleOnlyView(position, convertView);
        }
        // Each builder sets a holder with a divider, so this cast and the divider access hold for
        // all three layouts.
        ViewHolder holder = (ViewHolder) view.getTag();
        // Hides the divider only under the last row. With 5 items, position 4 is invisible and
        // positions 0 to 3 are visible. A recycled row always has its visibility reset here.
        if (position == getCount() - 1) {
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        return view;
    }

    public void setTitleItems(ArrayList<FeedbackItem> titleItems) {
        // A null or empty list is ignored, leaving the old rows and the old mode in place.
        if (titleItems != null && titleItems.size() > 0) {
            titleMode = true;
            items.clear();
            items.addAll(titleItems);
            notifyDataSetChanged();
        }
    }

    public void setItems(ArrayList<FeedbackItem> subItems) {
        // Same guard as setTitleItems: a null or empty list leaves the adapter unchanged,
        // including titleMode.
        if (subItems != null && subItems.size() > 0) {
            titleMode = false;
            items.clear();
            items.addAll(subItems);
            notifyDataSetChanged();
        }
    }

    private View createTitleOnlyView(int position, View convertView) {
        ViewHolder holder;
        // A view is built only when ListView has nothing to recycle. A recycled view has the same
        // type, so its tag holds the fields this layout needs.
        if (convertView == null) {
            LinearLayout view = new LinearLayout(context);
            convertView = view;
            view.setOrientation(LinearLayout.VERTICAL);
            // The 20.33 dp side padding is shared by all three layouts, so the text and dividers
            // line up across row types.
            view.setPadding(DensityUtils.dip2px(context, 20.33f), 0, DensityUtils.dip2px(context, 20.33f), 0);

            TextView title = new TextView(context);
            title.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{51332, 167, 183, 183, 183, 183, 183, 183})));
            title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.67f);
            title.setSingleLine();
            title.setGravity(Gravity.LEFT);
            title.setEllipsize(TextUtils.TruncateAt.END);
            view.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            ImageView divider = new ImageView(context);
            divider.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{36532, 151, 209, 209, 209, 209, 209, 209})));
            view.addView(divider, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 0.5f)));

            // No subtitleText is stored here, which is why getItemViewType must never route an
            // item with a subtitle to this layout.
            holder = new ViewHolder();
            holder.titleText = title;
            holder.divider = divider;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FeedbackItem item = getItem(position);
        holder.titleText.setText(item.getTitle());
        // In titleMode the row is 14.33 dp above and below the text; otherwise it is 19.33 dp
        // above and 20.33 dp below.
        if (titleMode) {
            holder.titleText.setPadding(0, DensityUtils.dip2px(context, 14.33f), 0, DensityUtils.dip2px(context, 14.33f));
        } else {
            holder.titleText.setPadding(0, DensityUtils.dip2px(context, 19.33f), 0, DensityUtils.dip2px(context, 20.33f));
        }
        return convertView;
    }

    private View createExpandableView(int position, View convertView) {
        ViewHolder holder;
        if (convertView == null) {
            RelativeLayout view = new RelativeLayout(context);
            convertView = view;
            view.setPadding(DensityUtils.dip2px(context, 20.33f), 0, DensityUtils.dip2px(context, 20.33f), 0);

            ImageView icon = new ImageView(context);
            // Needs a generated id because the title, subtitle and divider rules below refer to
            // the icon by id.
            icon.setId(AdDataPreparer.generateViewId());
            icon.setImageDrawable(ImageUtils.getDrawable(context, decrypt_string.decrypt(new int[]{30965, 131, 156, 131, 154, 170, 152, 154, 145, 128, 153, 144, 170, 147, 144, 144, 145, 151, 148, 150, 158, 170, 155, 144, 141, 129, 219, 133, 155, 146})));
            RelativeLayout.LayoutParams iconLayoutParam = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, 7.67f), DensityUtils.dip2px(context, 13.27f));
            // Pins the arrow icon to the right edge. Its top and bottom margins (25.67 and 29.73
            // dp) set most of the row's height, since the divider is placed below the icon.
            iconLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            iconLayoutParam.topMargin = DensityUtils.dip2px(context, 25.67f);
            iconLayoutParam.bottomMargin = DensityUtils.dip2px(context, 29.73f);
            iconLayoutParam.leftMargin = DensityUtils.dip2px(context, 20.53f);
            view.addView(icon, iconLayoutParam);

            TextView title = new TextView(context);
            title.setId(AdDataPreparer.generateViewId());
            title.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{44005, 198, 214, 214, 214, 214, 214, 214})));
            title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.67f);
            title.setEllipsize(TextUtils.TruncateAt.END);
            title.setSingleLine();
            title.setPadding(0, DensityUtils.dip2px(context, 14f), 0, 0);

            RelativeLayout.LayoutParams titleLayoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            titleLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            titleLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            // LEFT_OF the icon keeps a long title from running under the icon; it is cut off with
            // an ellipsis instead.
            titleLayoutParam.addRule(RelativeLayout.LEFT_OF, icon.getId());
            view.addView(title, titleLayoutParam);

            TextView subtitle = new TextView(context);
            subtitle.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{46735, 172, 182, 182, 182, 182, 182, 182})));
            subtitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.33f);
            subtitle.setSingleLine();
            subtitle.setEllipsize(TextUtils.TruncateAt.END);
            subtitle.setPadding(0, DensityUtils.dip2px(context, 2.33f), 0, DensityUtils.dip2px(context, 14.67f));
            RelativeLayout.LayoutParams subtitleLayoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            subtitleLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            subtitleLayoutParam.addRule(RelativeLayout.LEFT_OF, icon.getId());
            // Stacks the subtitle under the title and keeps it left of the icon, so both text
            // lines share the same right boundary.
            subtitleLayoutParam.addRule(RelativeLayout.BELOW, title.getId());
            view.addView(subtitle, subtitleLayoutParam);

            ImageView divider = new ImageView(context);
            divider.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{15346, 209, 151, 151, 151, 151, 151, 151})));
            RelativeLayout.LayoutParams dividerLayoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 0.5f));
            // Anchored below the icon, not below the subtitle, so the icon's margins fix where the
            // divider falls.
            dividerLayoutParam.addRule(RelativeLayout.BELOW, icon.getId());
            view.addView(divider, dividerLayoutParam);

            holder = new ViewHolder();
            holder.titleText = title;
            holder.subtitleText = subtitle;
            holder.divider = divider;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Binding runs on every call, both for new and recycled views, so stale text from a
        // previous item is always overwritten.
        FeedbackItem item = getItem(position);
        holder.titleText.setText(item.getTitle());
        holder.subtitleText.setText(item.getSubtitle());
        return convertView;
    }

    /**
     * Builds rows for items with a subtitle but no sub-items: title, subtitle and divider stacked
     * vertically, with no icon.
     */
    private View createSubtitleView(int position, View convertView) {
        ViewHolder holder;
        if (convertView == null) {
            LinearLayout view = new LinearLayout(context);
            convertView = view;
            view.setOrientation(LinearLayout.VERTICAL);
            view.setPadding(DensityUtils.dip2px(context, 20.33f), 0, DensityUtils.dip2px(context, 20.33f), 0);

            TextView title = new TextView(context);
            title.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{21462, 245, 229, 229, 229, 229, 229, 229})));
            title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.67f);
            title.setEllipsize(TextUtils.TruncateAt.END);
            title.setSingleLine();
            title.setPadding(0, DensityUtils.dip2px(context, 10.33f), 0, 0);
            // RelativeLayout.LayoutParams.MATCH_PARENT and WRAP_CONTENT are the constants
            // inherited from ViewGroup.LayoutParams, so they are valid for these LinearLayout
            // params.
            view.addView(title, new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

            TextView subtitle = new TextView(context);
            subtitle.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{26197, 118, 108, 108, 108, 108, 108, 108})));
            subtitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.33f);
            subtitle.setSingleLine();
            subtitle.setEllipsize(TextUtils.TruncateAt.END);
            // Bottom padding of 9.33 dp here against 14.67 dp in the expandable row; the
            // expandable row's height comes mainly from the icon margins.
            subtitle.setPadding(0, DensityUtils.dip2px(context, 2.33f), 0, DensityUtils.dip2px(context, 9.33f));
            view.addView(subtitle, new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

            ImageView divider = new ImageView(context);
            divider.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{41939, 240, 182, 182, 182, 182, 182, 182})));
            view.addView(divider, new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 0.5f)));

            holder = new ViewHolder();
            holder.titleText = title;
            holder.subtitleText = subtitle;
            holder.divider = divider;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The item is read again at bind time, so the text always matches the current contents of
        // items after notifyDataSetChanged.
        FeedbackItem item = getItem(position);
        holder.titleText.setText(item.getTitle());
        holder.subtitleText.setText(item.getSubtitle());
        return convertView;
    }
}
