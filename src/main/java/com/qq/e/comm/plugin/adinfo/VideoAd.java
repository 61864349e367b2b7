/*
 * An AdRecord for video ads. The constructor reads the video URL, image list and play mode through
 * VideoInfoParser, stores a size and a VideoOption, and sets render code 3. The two save methods
 * copy the first image URL into rawJson when exactly three images exist and a matching field is
 * empty, then set rawJsonString to null.
 */
package com.qq.e.comm.plugin.adinfo;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.plugin.request.AdPosition;
import com.qq.e.comm.plugin.request.AdType;
import com.qq.ads.comm.plugin.util.Logger2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class VideoAd extends AdRecord implements VideoAdable {

    /**
     * The constructor replaces this list with what ListParser.parseStringList returns for the
     * image array.
     */
    List<String> imageUrls = new ArrayList<String>();
    String videoUrl4;
    int playMode;

    private int width2;
    private int height;
    private VideoOption videoOption;

    public VideoAd(String appId, String posId, String productId, String adId, AdType adType, AdPosition adPosition, JSONObject rawJson, int width, int height,
            VideoOption videoOption) {
        // VideoInfoParser runs after the superclass constructor and reads the same JSON object
        // that was passed to it.
        super(appId, posId, productId, adId, adType, rawJson, adPosition);
        VideoInfoParser.populate(this, rawJson);
        this.width2 = width;
        this.height = height;
        this.videoOption = videoOption;
        this.setRenderCode(3);
    }


    /**
     * Exactly three, so two or four images do not qualify.
     */
    private boolean hasThreeImages() {
        return imageUrls.size() == 3;
    }

    public void setSize(int width, int height) {
        this.width2 = width;
        this.height = height;
    }

    @Override
    public String getVideoUrl4() {
        return videoUrl4;
    }

    public final int getHeight2() {
        return height;
    }

    public final VideoOption getVideoOption() {
        return videoOption;
    }

    public final int getWidth2() {
        return width2;
    }

    /**
     * Calls saveFirstValue first, then applies the same three-image rule to a second key when
     * buttonText is empty. Both keys receive image 0. Only rawJson changes, so the iconUrl and
     * buttonText fields keep their empty values.
     */
    public void saveFirstValueIfEmpty() {
        saveFirstValue();
        if (hasThreeImages() && TextUtils.isEmpty(buttonText)) {
            try {
                rawJson.put(decrypt_string.decrypt(new int[] { 49895, 142, 138, 128, 213 }),
                        imageUrls.get(0));
            } catch (Exception e) {
                Logger2.logError(decrypt_string.decrypt(new int[] { 60738, 7, 58, 50, 48, 39, 49, 49, 3, 38, 6, 35, 54, 35, 15, 45, 38, 39, 46 }),
                        decrypt_string.decrypt(new int[] { 10886, 245, 227, 242, 207, 235, 231, 225, 227, 180, 211, 244, 234, 209, 239, 242, 238, 181, 207, 235, 231, 225, 227, 166, 227, 244, 244, 233, 244 }), e);
            }
            // Runs even when put failed and its error was only logged.
            rawJsonString = null;
        }
    }

    /**
     * Stores image 0 under one key when iconUrl is empty and exactly three images exist. Errors
     * are logged, and rawJsonString is cleared either way.
     */
    public void saveFirstValue() {
        if (hasThreeImages() && TextUtils.isEmpty(iconUrl)) {
            try {
                rawJson.put(decrypt_string.decrypt(new int[] { 38046, 247, 243, 249 }),
                        imageUrls.get(0));
            } catch (Exception e) {
                Logger2.logError(decrypt_string.decrypt(new int[] { 46161, 20, 41, 33, 35, 52, 34, 34, 16, 53, 21, 48, 37, 48, 28, 62, 53, 52, 61 }),
                        decrypt_string.decrypt(new int[] { 8312, 11, 29, 12, 49, 21, 25, 31, 29, 45, 10, 20, 47, 17, 12, 16, 75, 49, 21, 25, 31, 29, 88, 29, 10, 10, 23, 10 }), e);
            }
            rawJsonString = null;
        }
    }

}
