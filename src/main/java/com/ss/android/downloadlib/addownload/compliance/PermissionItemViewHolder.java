package com.ss.android.downloadlib.addownload.compliance;

import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * One row of the permission list: the permission's name, and its description below it.
 */
public class PermissionItemViewHolder extends RecyclerView.ViewHolder {

    public PermissionItemViewHolder(View itemView) {
        super(itemView);
    }

    public void bindView(Pair<String, String> permission) {
        if (permission == null || !(itemView instanceof TextView)) {
            return;
        }
        String description = permission.second;
        ((TextView) itemView).setText(description == null || description.isEmpty()
                ? permission.first : permission.first + "\n" + description);
    }
}
