package com.vivo.ad.model;

import com.common.decrypt_string;

/**
 * Derives price data from an AdExtra: its validity, plus a text level, a price and a type taken
 * from its AdStyleConfig. The min and max values are not in the AdExtra; they are set afterwards
 * through the setters. getMinValue and getBidPrice clamp negatives to 0 by writing back into the
 * fields, so after either call isBidding sees the clamped value. isBidding requires valid together
 * with a positive min or max, and for type 1 it requires both to be positive.
 */
public class AdPriceInfo {
    private boolean valid;

    private double minValue;
    private double maxValue;

    private String title;

    private double price;
    private int type;

    public AdPriceInfo(AdExtra adExtra) {
        // A null AdExtra leaves every field at its default, so valid is false and isBidding()
        // returns false.
        if (adExtra == null) {
            return;
        }
        valid = adExtra.isValid();
        AdStyleConfig adStyleConfig = adExtra.getStyleConfig();
        // With no style config, title stays null and price and type stay 0.
        if (adStyleConfig != null) {
            // The title first holds the horizontal margin as text. When neither width bound is -1,
            // it is replaced by min width, a decoded separator and max width. For example, min 10
            // and max 20 give "10", the separator, then "20".
            title = String.valueOf(adStyleConfig.getHorizontalMargin());
            if(adStyleConfig.getMinWidth() != -1 && adStyleConfig.getMaxWidth() != -1){
                title = adStyleConfig.getMinWidth()+decrypt_string.decrypt(new int[]{31347, 15})+adStyleConfig.getMaxWidth();
            }
            // Price is taken from the vertical margin and type from the orientation of the same
            // style config.
            price = adStyleConfig.getVerticalMargin();
            type= adStyleConfig.getOrientation();
        }
    }

    public void setMinValue(double minValue) {
        this.minValue = minValue;
    }

    public void setMaxValue(double maxValue) {
        this.maxValue = maxValue;
    }

    /**
     * Clamps negative values to 0.
     */
    public double getMinValue() {
        if (minValue < 0) {
            minValue = 0;
        }
        return minValue;
    }

    /**
     * Clamps negative values to 0.
     */
    public double getBidPrice() {
        if (maxValue < 0) {
            maxValue = 0;
        }
        return maxValue;
    }


    public boolean isBidding() {
        // Reads the fields directly, so unclamped negative values simply count as not positive.
        // Example: valid true, minValue 0 and maxValue 3.5 give true for any type except 1. With
        // type 1 the result is false, because minValue is not positive.
        boolean expose = valid && (minValue > 0 || maxValue > 0);
        if (type == 1){
            expose = valid && (minValue > 0 && maxValue > 0);
        }
        return expose;
    }

    @Override
    public String toString() {
        // Concatenates run-time decoded labels with valid, minValue, maxValue, title, price and
        // type, in that order. It reads the fields directly, so it shows values that have not been
        // clamped yet.
        return decrypt_string.decrypt(
                new int[]{25539, 144, 171, 162, 168, 166, 145, 166, 179, 172, 177, 183, 135, 162, 183, 162, 184, 170,
                        176, 144, 171, 162, 168, 166, 151, 186, 179, 166, 254}) + valid
                + decrypt_string.decrypt(new int[]{33466, 150, 154, 201, 223, 212, 201, 213, 200, 251, 212, 221, 214, 223, 135}) + minValue
                + decrypt_string.decrypt(new int[]{35852, 32, 44, 127, 105, 98, 127, 99, 126, 95, 124, 105, 105, 104, 49}) + maxValue
                + decrypt_string.decrypt(new int[]{39872, 236, 224, 163, 166, 167, 129, 174, 167, 172, 165, 253}) + title
                + decrypt_string.decrypt(
                new int[]{39484, 16, 28, 95, 90, 91, 111, 76, 89, 89, 88, 1}) + price
                + decrypt_string.decrypt(new int[]{14267, 151, 155, 223, 194, 239, 201, 210, 220, 220, 222, 201, 239, 194, 203, 222, 134}) + type
                + "}";
    }

    public String getPriceLevel() {
        return title;
    }

    public double getPrice() {
        return price;
    }

    public int getPriceType() {
        return type;
    }
}
