package com.vivo.ad.model;

import org.json.JSONObject;
import java.io.Serializable;

public class CacheConfig implements Serializable {
    public CacheConfig() {
    }
}
