/*
 * Holds one activity's record for the component map: the name passed to the parent, the theme
 * resource id and the intent filters collected while the manifest is scanned.
 */
package com.vivo.unionsdk.component;

import android.content.IntentFilter;

import com.common.decrypt_string;

import java.util.ArrayList;

public class ActivityEntry extends ComponentEntry {
    /**
     * Filled through addIntentFilter; getIntentFilters returns this same list rather than a copy,
     * so callers that modify it change the entry.
     */
    private ArrayList<IntentFilter> intentFilters = new ArrayList<>();
    private int theme;

    public ActivityEntry(String activityName) {
        super(activityName);
    }

    public void setTheme(int theme) {
        this.theme = theme;
    }

    public ArrayList<IntentFilter> getIntentFilters() {
        return this.intentFilters;
    }

    public int getTheme() {
        return this.theme;
    }

    @Override
    public String toString() {
        return decrypt_string.decrypt(new int[]{14046, 159, 189, 170, 183, 168, 183, 170, 167, 157, 191, 173, 187, 165, 212, 215, 176, 191, 179, 187, 254, 227, 254}) + this.getName() + decrypt_string.decrypt(new int[]{47188, 94, 93, 61, 58, 32, 49, 58, 32, 18, 61, 56, 32, 49, 38, 39, 116, 105, 116}) + this.intentFilters + decrypt_string.decrypt(new int[]{16268, 134, 133, 241});
    }

    /**
     * Drops null filters, so this method never adds a null element to the list.
     */
    public void addIntentFilter(IntentFilter filter) {
        if (filter != null) {
            this.intentFilters.add(filter);
        }
    }
}
