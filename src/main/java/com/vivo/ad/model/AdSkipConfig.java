package com.vivo.ad.model;

import org.json.JSONObject;
import java.io.Serializable;

public class AdSkipConfig implements Serializable {
    public AdSkipConfig(JSONObject json) {
    }
}
