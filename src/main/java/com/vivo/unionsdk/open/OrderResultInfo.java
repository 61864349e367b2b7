package com.vivo.unionsdk.open;

/**
 * The result of one order: the channel's order number, the game's order number, the price and
 * the result code.
 */
public class OrderResultInfo {
    private String transNo;
    private String cpOrderNumber;
    private String productPrice;
    private int resultCode;

    private OrderResultInfo(Builder builder) {
        this.transNo = builder.transNo;
        this.cpOrderNumber = builder.cpOrderNumber;
        this.productPrice = builder.productPrice;
        this.resultCode = builder.resultCode;
    }

    /** The result of a payment as far as its request says: its numbers and price, code 0. */
    public static OrderResultInfo fromOrderResultInfo(VivoPayInfo payInfo) {
        return new Builder().transNo(payInfo.getTransNo()).cpOrderNumber(payInfo.getCpOrderNo())
                .productPrice(payInfo.getOrderAmount()).build();
    }

    public String getTransNo() {
        return transNo;
    }

    public String getCpOrderNumber() {
        return cpOrderNumber;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public int getResultCode() {
        return resultCode;
    }

    public static class Builder {
        private String transNo;
        private String cpOrderNumber;
        private String productPrice;
        private int resultCode;

        public Builder transNo(String transNo) {
            this.transNo = transNo;
            return this;
        }

        public Builder cpOrderNumber(String cpOrderNumber) {
            this.cpOrderNumber = cpOrderNumber;
            return this;
        }

        public Builder productPrice(String productPrice) {
            this.productPrice = productPrice;
            return this;
        }

        public Builder resultCode(int resultCode) {
            this.resultCode = resultCode;
            return this;
        }

        public OrderResultInfo build() {
            return new OrderResultInfo(this);
        }
    }
}
