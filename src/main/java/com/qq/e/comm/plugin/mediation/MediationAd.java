package com.qq.e.comm.plugin.mediation;

/**
 * An ad made through mediation: it carries the key of the config item it was made for and reports
 * its price.
 */
public interface MediationAd {

    void setMediationId(String mediationId);

    int getMediationPrice();
}
