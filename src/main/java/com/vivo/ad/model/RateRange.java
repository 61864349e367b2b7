package com.vivo.ad.model;

import java.io.Serializable;

/**
 * Four values of one rate entry, in the order the server sends them.
 */
public class RateRange implements Serializable {
    private int first;
    private int second;
    private int third;
    private int fourth;

    public void setFirst(int first) {
        this.first = first;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public void setThird(int third) {
        this.third = third;
    }

    public void setFourth(int fourth) {
        this.fourth = fourth;
    }
}
