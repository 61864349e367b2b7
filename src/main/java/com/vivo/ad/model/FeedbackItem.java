package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One reason the user can pick in the feedback dialog; a reason may hold finer sub-reasons, shown
 * on a second page.
 */
public class FeedbackItem implements Serializable {
    private final String id;
    private final String title;
    private final String subtitle;
    private ArrayList<FeedbackItem> subItems;

    public FeedbackItem(JSONObject json) {
        id = JsonParserUtil.getString("id", json);
        title = JsonParserUtil.getString("title", json);
        subtitle = JsonParserUtil.getString("subtitle", json);
        JSONArray subs = JsonParserUtil.getJSONArray("subItems", json);
        if (subs != null) {
            subItems = new ArrayList<>();
            for (int i = 0; i < subs.length(); i++) {
                JSONObject sub = subs.optJSONObject(i);
                if (sub != null) {
                    subItems.add(new FeedbackItem(sub));
                }
            }
        }
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public ArrayList<FeedbackItem> getSubItems() {
        return subItems;
    }
}
