package com.vivo.ad.model;

import org.json.JSONObject;
import java.io.Serializable;

public class CacheReporter implements Serializable {
    public CacheReporter(JSONObject json) {
    }
}
