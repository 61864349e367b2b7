package com.qq.e.comm.plugin.adconfig;

/**
 * The bid result of one created ad, passed to the slot's queues: the ad, its status (3 a bid, 1 a
 * failed load), its price, position type, the milliseconds since its load began, and on failure
 * the error code and message.
 */
public class CompetitionResult<T> {

    private T ad;
    private int status;
    private int price;
    private String posType;
    private int costTime;
    private Integer errorCode;
    private String errorMessage;

    public T getAd() {
        return ad;
    }

    public void setAd(T ad) {
        this.ad = ad;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getPosType() {
        return posType;
    }

    public void setPosType(String posType) {
        this.posType = posType;
    }

    public Integer getCostTime() {
        return costTime;
    }

    public void setCostTime(int costTime) {
        this.costTime = costTime;
    }

    public Integer getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
