package com.vivo.ad.model;

import org.json.JSONObject;
import java.io.Serializable;

public class RewardInfo implements Serializable {
    public RewardInfo(JSONObject json) {
    }
}
