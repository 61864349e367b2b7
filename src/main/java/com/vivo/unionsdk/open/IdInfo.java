package com.vivo.unionsdk.open;

/** Device ids: the VAID (developer-scoped id). */
public class IdInfo {
    private String vaid;

    public String getVaid() {
        return vaid;
    }

    public void setVaid(String vaid) {
        this.vaid = vaid;
    }
}
