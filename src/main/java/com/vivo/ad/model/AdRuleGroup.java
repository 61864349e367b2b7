package com.vivo.ad.model;

import org.json.JSONObject;
import java.io.Serializable;

public class AdRuleGroup implements Serializable {
    public AdRuleGroup(JSONObject json) {
    }
}
