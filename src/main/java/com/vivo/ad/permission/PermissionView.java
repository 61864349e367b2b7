/*
 * Renders one Permission as a vertical pair of texts: a 15 dip title above an 11 dip description.
 * createView builds the views once and keeps them in fields, and updateView later fills them from
 * getData(). For that reason, createView must have produced the views before updateView runs.
 */
package com.vivo.ad.permission;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.decrypt_string;
import com.vivo.ad.model.Permission;
import com.vivo.mobilead.util.DensityUtils;

public class PermissionView extends BaseView<Permission> {


    private TextView titleView;
    private TextView describeView;
    private LinearLayout container;

    public PermissionView(Context context) {
        super(context);

    }

    @Override
    protected void updateView() {
        Permission permission = getData();
        if (permission != null) {
            titleView.setText(permission.getTitle());
            // The description is shown with a decrypted suffix appended. A null description
            // becomes the text "null" before the suffix.
            describeView.setText(permission.getDescribe() + decrypt_string.decrypt(new int[]{16040, 162}));
        }
    }

    @Override
    protected View createView() {
        // With no context, no views are built, null is returned and the text fields stay null.
        if (context == null) {
            return null;
        }
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        titleView.setTextColor(Color.parseColor( decrypt_string.decrypt(new int[]{31801, 26, 10, 10, 10, 10, 10, 10})));

        describeView = new TextView(context);
        describeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        describeView.setTextColor(Color.parseColor( decrypt_string.decrypt(new int[]{55354, 25, 120, 8, 120, 8, 120, 8})));

        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.addView(titleView);
        container.addView(describeView);

        // Sizes are given in dp and converted through DensityUtils.dip2px. The applied padding is
        // 20 dp on the left and 10 dp on top, with none on the right or bottom.
        int left = DensityUtils.dip2px(context, 20f);
        int top = DensityUtils.dip2px(context, 10f);

        int right = DensityUtils.dip2px(context, 38.33f);
        int bottom = DensityUtils.dip2px(context, 23f);

        container.setPadding(left, top, 0, 0);

        return container;
    }
}
