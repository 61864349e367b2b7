package com.vivo.ad.model;

import org.json.JSONObject;
import java.io.Serializable;

public class AdJumpConfig implements Serializable {
    public AdJumpConfig(JSONObject json) {
    }
}
