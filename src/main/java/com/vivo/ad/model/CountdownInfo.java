package com.vivo.ad.model;

import org.json.JSONObject;
import java.io.Serializable;

public class CountdownInfo implements Serializable {
    public CountdownInfo(JSONObject json) {
    }
}
