/*
 * Describes one ad candidate parsed from JSON: content such as title, package name, urls and
 * price, plus slot values passed in by the caller. It also carries mutable load-time state (loaded
 * flag, level, priority, show index, rank, token, request id, error code, retry limit and a weak
 * reference to the loaded ad) that the setters fill in and reset clears, so one parsed item can be
 * reused across load rounds. Construction also records, in static fields shared by every instance,
 * the url of the first item seen of each of three type codes.
 */
package com.qq.e.comm.plugin.adconfig;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.mediation.interfaces.IBaseAd;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class AdItem {

  /**
   * These statics are shared process-wide; each is written only while it is still null or empty,
   * so the first matching item with a non-empty url keeps it, and nothing in this class clears
   * them.
   */
  public static String firstUrl;
  public static String secondUrl;
  public static String thirdUrl;
  private int type;
  private String title;
  private String pkgName;
  private String url;
  private String desc;
  private String imgUrl;
  private int price;
  private String key;
  private boolean clickable;
  private int weight;
  private int bidFloor;
  private int level;
  private boolean loaded;
  private WeakReference<IBaseAd> adRef;
  private String token;
  /**
   * priority and showIndex start at -1, the same value reset restores.
   */
  private int priority = -1;
  private int showIndex = -1;
  private int loadStatus;
  private int rank;

  private Integer errorCode;
  private String requestId;
  private Integer maxRetry;

  public AdItem(JSONObject adJson, String key, boolean clickable, int weight, int bidFloor) {
    // Returning early also skips the key, clickable, weight and bidFloor assignments, so a null
    // JSON gives an item with a null key, false clickable and zero weight and bidFloor.
    if (adJson == null) {
      return;
    }
    type = adJson.optInt(decrypt_string.decrypt(new int[]{40532, 53, 48, 58, 49, 32, 11, 61, 48}));
    title = adJson.optString(decrypt_string.decrypt(new int[]{37877, 155, 148, 152, 144}));
    pkgName = adJson.optString(decrypt_string.decrypt(new int[]{16574, 206, 210, 223, 221, 219, 211, 219, 208, 202, 225, 215, 218}));
    url = adJson.optString(decrypt_string.decrypt(new int[]{61254, 39, 54, 54, 25, 47, 34}));
    desc = adJson.optString(decrypt_string.decrypt(new int[]{29348, 199, 200, 197, 215, 215, 251, 202, 197, 201, 193}));
    imgUrl = adJson.optString(decrypt_string.decrypt(new int[]{5496, 29, 0, 12}));
    adJson.optInt(decrypt_string.decrypt(new int[]{44057, 109, 112, 116, 124, 118, 108, 109}));
    // A missing price reads as -1, keeping it apart from a real price of 0.
    price = adJson.optInt(decrypt_string.decrypt(new int[]{7187, 99, 97, 122, 112, 118}), -1);
    // The type code picks which static url is filled: 103 fills firstUrl, 102 secondUrl and 101
    // thirdUrl; for example, an item of type 101 with url u sets thirdUrl to u only if thirdUrl
    // was still empty.
    if (TextUtils.isEmpty(firstUrl) && type == 103) {
      firstUrl = url;
    }
    if (TextUtils.isEmpty(thirdUrl) && type == 101) {
      thirdUrl = url;
    }
    if (TextUtils.isEmpty(secondUrl) && type == 102) {
      secondUrl = url;
    }
    this.key = key;
    this.clickable = clickable;
    this.weight = weight;
    this.bidFloor = bidFloor;
  }

  public int getType() {
    return type;
  }

  public void setLoadStatus(int loadStatus) {
    this.loadStatus = loadStatus;
  }

  public void setAd(IBaseAd ad) {
    // The ad is held weakly, so this item never keeps it alive; once it is collected, getAd
    // returns null just as if none had been set.
    adRef = new WeakReference<IBaseAd>(ad);
  }

  public void setErrorCode(Integer errorCode) {
    this.errorCode = errorCode;
  }

  public void setRequestId(String requestId) {
    this.requestId = requestId;
  }

  public void setLoaded(boolean loaded) {
    this.loaded = loaded;
  }

  public String getUrl() {
    return url;
  }

  public void setPriority(int priority) {
    this.priority = priority;
  }

  public void setMaxRetry(Integer maxRetry) {
    this.maxRetry = maxRetry;
  }

  public void setToken(String token) {
    this.token = token;
  }

  public IBaseAd getAd() {
    return adRef != null ? adRef.get() : null;
  }

  public void setLevel(int level) {
    this.level = level;
  }

  public int getLoadStatus() {
    return loadStatus;
  }

  public void setShowIndex(int order) {
    this.showIndex = order;
  }

  public String getDesc() {
    return desc;
  }

  public void setRank(int rank) {
    this.rank = rank;
  }

  public int getPriority() {
    return priority;
  }

  public Integer getErrorCode() {
    return errorCode;
  }

  public String getRequestId() {
    return requestId;
  }

  public int getWeight() {
    return weight;
  }

  public String getImgUrl() {
    return imgUrl;
  }

  public int getBidFloor() {
    return bidFloor;
  }

  public Integer getMaxRetry() {
    return maxRetry;
  }

  public int getLevel() {
    return level;
  }

  public String getKey() {
    return key;
  }

  public String getTitle() {
    return title;
  }

  public String getPkgName() {
    return pkgName;
  }

  public int getPrice() {
    return price;
  }

  public int getShowIndex() {
    return showIndex;
  }

  public String getToken() {
    return token;
  }

  public int getRank() {
    return rank;
  }

  public boolean isClickable() {
    return clickable;
  }

  public boolean isLoaded() {
    return loaded;
  }

  /**
   * Clears only the load-time state and leaves the parsed JSON values and constructor arguments
   * untouched; loadStatus and rank go to -1 here, while a newly built item starts them at 0.
   */
  public void reset() {
    level = 0;
    loaded = false;
    priority = -1;
    showIndex = -1;
    token = null;
    adRef = null;
    loadStatus = -1;
    rank = -1;
    errorCode = null;
    requestId = null;
    maxRetry = null;
  }

  @Override
  public String toString() {
    return decrypt_string.decrypt(new int[]{49981, 83, 92, 80, 88, 7, 29}) + title + decrypt_string.decrypt(new int[]{23501, 225, 237, 189, 162, 190, 132, 169, 247, 237}) + pkgName + decrypt_string.decrypt(new int[]{17641, 197, 201, 153, 155, 128, 138, 140, 211, 201}) + price;
  }
}
