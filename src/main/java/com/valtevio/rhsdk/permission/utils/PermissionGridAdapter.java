package com.valtevio.rhsdk.permission.utils;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtevio.rhsdk.utils.ResourceHelper;

import java.util.List;

/**
 * Grid cells of the permission notice: the group's icon (a drawable named by the item) over the
 * permission's name.
 */
public class PermissionGridAdapter extends BaseAdapter {
    private final Context context;
    private final List<PermissionItemData> items;
    private final Handler handler;

    public static class PermissionItemData {
        private final String iconName;
        private final String name;

        public PermissionItemData(String iconName, String name) {
            this.iconName = iconName;
            this.name = name;
        }
    }

    public PermissionGridAdapter(Context context, List<PermissionItemData> items, Handler handler) {
        this.context = context;
        this.items = items;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PermissionItemData item = items.get(position);
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView icon = new ImageView(context);
        int iconId = ResourceHelper.getIdentifier(context, item.iconName, "drawable");
        if (iconId != 0) {
            icon.setImageResource(iconId);
        }
        TextView name = new TextView(context);
        name.setText(item.name);
        name.setGravity(Gravity.CENTER);
        cell.addView(icon);
        cell.addView(name);
        return cell;
    }
}
