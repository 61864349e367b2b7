package com.vivo.ad.model;

import org.json.JSONObject;
import java.io.Serializable;

public class AdExtra implements Serializable {
    public AdExtra(JSONObject json) {
    }
    public AdExtra() {
    }
}
