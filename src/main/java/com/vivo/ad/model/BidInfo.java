package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.List;

/**
 * The bid info of an ad: its title, the URLs to preload, the material and image URLs, and the
 * URLs called on impression and on click. A list is null when its key is absent.
 */
public class BidInfo implements Serializable {
    private final String title;
    private final List<String> urlList;
    private final List<String> materials;
    private final List<String> imageUrls;
    private final List<String> impressUrls;
    private final List<String> clickUrls;

    public BidInfo(JSONObject json) {
        title = JsonParserUtil.getString("title", json);
        urlList = JsonParserUtil.getStringArray("urlList", json);
        materials = JsonParserUtil.getStringArray("materials", json);
        imageUrls = JsonParserUtil.getStringArray("imageUrls", json);
        impressUrls = JsonParserUtil.getStringArray("impressUrls", json);
        clickUrls = JsonParserUtil.getStringArray("clickUrls", json);
    }

    public String getTitle() {
        return title;
    }

    public List<String> getUrlList() {
        return urlList;
    }

    public List<String> getMaterials() {
        return materials;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public List<String> getImpressUrls() {
        return impressUrls;
    }

    public List<String> getClickUrls() {
        return clickUrls;
    }
}
