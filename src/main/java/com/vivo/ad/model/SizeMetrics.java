/*
 * Holds a box's width, height and left and top offsets, read from JSON as floats with -1 meaning
 * unset, plus three scale factors that are set later. The zoomed getters apply the single uniform
 * zoom. The scaled getters apply zoomX to the width and left offset and zoomY to the height and
 * top offset, while the plain getters return the raw values.
 */
package com.vivo.ad.model;

import com.common.decrypt_string;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class SizeMetrics implements Serializable {
    private float width = -1.0F;

    private float height = -1.0F;

    private float offsetX = -1.0F;

    private float offsetY = -1.0F;

    /**
     * All three factors start at 0 and the JSON constructor does not set them, so every zoomed or
     * scaled getter returns the raw value until setModules, setXModules or setYModules is called.
     */
    private float zoom = 0.0F;

    private float zoomX = 0.0F;

    private float zoomY = 0.0F;

    public SizeMetrics(JSONObject json) {
        this.width = JsonParserUtil.getFloat(decrypt_string.decrypt(new int[]{48903, 119, 104, 116, 95}), json, -1.0F);
        this.height = JsonParserUtil.getFloat(decrypt_string.decrypt(new int[]{26028, 220, 195, 223, 245}), json, -1.0F);
        this.offsetX = JsonParserUtil.getFloat(decrypt_string.decrypt(new int[]{15789, 218, 196, 201, 217, 197}), json, -1.0F);
        this.offsetY = JsonParserUtil.getFloat(decrypt_string.decrypt(new int[]{584, 32, 45, 33, 47, 32, 60}), json, -1.0F);
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    public float getZoomedWidth() {
        // Factors at or below 0.01 count as off: a width of 200 becomes 300 with zoom 1.5 but
        // stays 200 with zoom 0.005.
        if (this.zoom <= 0.01D)
            return this.width;
        return this.width * this.zoom;
    }

    public float getZoomedHeight() {
        if (this.zoom <= 0.01D)
            return this.height;
        return this.height * this.zoom;
    }

    public float getZoomedOffsetX() {
        if (this.zoom <= 0.01D)
            return this.offsetX;
        return this.offsetX * this.zoom;
    }

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    public float getZoomedOffsetY() {
        if (this.zoom < 0.01D)
            return this.offsetY;
        return this.offsetY * this.zoom;
    }

    public float getScaledOffsetY() {
        if (this.zoomY < 0.01D)
            return this.offsetY;
        return this.offsetY * this.zoomY;
    }

    public float getScaledWidth() {
        if (this.zoomX <= 0.01D)
            return this.width;
        return this.width * this.zoomX;
    }

    public float getScaledHeight() {
        if (this.zoomY <= 0.01D)
            return this.height;
        return this.height * this.zoomY;
    }

    public float getScaledOffsetX() {
        if (this.zoomX < 0.01D)
            return this.offsetX;
        return this.offsetX * this.zoomX;
    }

    public float getTop() {
        return this.offsetY;
    }

    public float getWidth() {
        return this.width;
    }

    public float getHeight() {
        return this.height;
    }

    public float getLeft() {
        return this.offsetX;
    }

    public boolean hasValidOffset() {
        // Offsets of zero pass; only a negative value, such as the -1 default, fails.
        return (!(this.offsetY < 0.0F) && !(this.offsetX < 0.0F));
    }

    public boolean isValid() {
        // Width and height must also be non-negative, so an object built by the no-argument
        // constructor is invalid until all four values are set.
        return (!(this.width < 0.0F) && !(this.height < 0.0F) && !(this.offsetY < 0.0F) && !(this.offsetX < 0.0F));
    }

    public void setModules(float zoom) {
        this.zoom = zoom;
    }

    public void setXModules(float zoomX) {
        this.zoomX = zoomX;
    }

    public void setYModules(float zoomY) {
        this.zoomY = zoomY;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public SizeMetrics() {
    }
}
