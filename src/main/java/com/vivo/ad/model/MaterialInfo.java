package com.vivo.ad.model;

import org.json.JSONObject;
import java.io.Serializable;

public class MaterialInfo implements Serializable {
    public MaterialInfo(JSONObject json) {
    }
}
