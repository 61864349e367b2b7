package com.vivo.ad.model;

import org.json.JSONObject;
import java.io.Serializable;

public class AdGroupItem implements Serializable {
    public AdGroupItem(JSONObject json) {
    }
}
