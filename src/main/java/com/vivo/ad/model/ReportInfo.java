package com.vivo.ad.model;

import org.json.JSONObject;
import java.io.Serializable;

public class ReportInfo implements Serializable {
    public ReportInfo(JSONObject json) {
    }
}
