package com.qq.e.comm.plugin.chain;

import com.qq.e.comm.plugin.adinfo.AdRecord;

public class AdEventHub {
    public AdEventHub(AdRecord ad) {
    }
}
