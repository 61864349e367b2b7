/*
 * Carries one download-related event as a set of fields, built through DownloadEventBuilder.
 * build() fills a default tag, merges extraMap entries into extra without overwriting, and, when
 * sendImmediately is set, assembles a flat jsonParams object with the tag, label, value and event
 * id. It then replaces extra with a wrapped parameter object, either the extra JSON encoded as a
 * string plus a flag or extra nested under a key, joined with extraParams when present. Any
 * exception is handed to the global exception callback and the event is still built from whatever
 * state was reached.
 */
package com.ss.android.download.api.model;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.download.api.util.JsonMerger;
import com.ss.android.downloadlib.addownload.DownloadGlobals;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class DownloadEvent {
  private final String category;
  
  private final boolean encodeExtra;
  
  private final Object payload;
  
  private final long extValue;
  
  private final List<String> trackUrls;
  
  private final String label;
  
  private final boolean sendImmediately;
  
  /**
   * Always non-empty after build(), which substitutes a default when none was given.
   */
  private String tag;
  
  private final int type;
  
  /**
   * After build() this holds the wrapped parameter object, not the JSON passed to setExtra.
   */
  private final JSONObject extra;
  
  private final String extraTag;
  
  private final String logExtra;
  
  /**
   * Set only on the sendImmediately path, otherwise null.
   */
  private final JSONObject jsonParams;
  
  private final JSONObject extraParams;
  
  private final long eventId;
  
  /**
   * Set to the category only on the sendImmediately path, otherwise null.
   */
  private final String extraString;
  
  private final long adId;
  
  private final int scene;
  
  /**
   * Copies the builder's fields after build() has rewritten them; the JSON objects, list and
   * payload are shared by reference with the builder.
   */
  DownloadEvent(DownloadEventBuilder builder) {
    this.tag = builder.tag;
    this.label = builder.label;
    this.category = builder.category;
    this.encodeExtra = builder.encodeExtra;
    this.extValue = builder.extValue;
    this.logExtra = builder.logExtra;
    this.eventId = builder.eventId;
    this.extra = builder.extra;
    this.extraParams = builder.extraParams;
    this.trackUrls = builder.trackUrls;
    this.type = builder.type;
    this.payload = builder.payload;
    this.sendImmediately = builder.sendImmediately;
    this.extraString = builder.extraString;
    this.jsonParams = builder.jsonParams;
    this.extraTag = builder.extraTag;
    this.adId = builder.adId;
    this.scene = builder.scene;
  }
  
  public String getTag() {
    return this.tag;
  }
  
  public String getLabel() {
    return this.label;
  }
  
  public String getCategory() {
    return this.category;
  }
  
  public boolean isEncodeExtra() {
    return this.encodeExtra;
  }
  
  public long getExtValue() {
    return this.extValue;
  }
  
  public String getLogExtra() {
    return this.logExtra;
  }
  
  public long getEventId() {
    return this.eventId;
  }
  
  public JSONObject getExtra() {
    return this.extra;
  }
  
  public JSONObject getExtraParams() {
    return this.extraParams;
  }
  
  public List<String> getTrackUrls() {
    return this.trackUrls;
  }
  
  public int getType() {
    return this.type;
  }
  
  public Object getPayload() {
    return this.payload;
  }
  
  public boolean isSendImmediately() {
    return this.sendImmediately;
  }
  
  public String getExtraString() {
    return this.extraString;
  }
  
  public JSONObject getJsonParams() {
    return this.jsonParams;
  }
  
  /** The ad the event is about. */
  public long getAdId() {
    return this.adId;
  }
  
  /** The download scene of the ad's event config. */
  public int getScene() {
    return this.scene;
  }
  
  @Override
  public String toString() {
    // Only trackUrls, payload and jsonParams get the fallback text when null; the other fields are
    // appended as they are, so a null prints as "null".
    List<String> list = this.trackUrls;
    String fallback = decrypt_string.decrypt(new int[] { 48510 });
    String trackUrlsText = (list != null) ? list.toString() : fallback;
    Object obj = this.payload;
    String payloadText = (obj != null) ? obj.toString() : fallback;
    JSONObject params = this.jsonParams;
    String jsonParamsText = (params != null) ? params.toString() : fallback;
    return (new StringBuilder())
      .append(decrypt_string.decrypt(new int[] { 10336, 3, 1, 20, 5, 7, 15, 18, 25, 
              90, 64 }))
      .append(this.tag)
      .append(decrypt_string.decrypt(new int[] { 9632, 169, 212, 193, 199, 154, 128 }))
      .append(this.label)
      .append(decrypt_string.decrypt(new int[] { 62825, 96, 5, 8, 11, 12, 5, 83, 73 }))
      .append(this.category)
      .append(decrypt_string.decrypt(new int[] { 56014, 196, 167, 189, 143, 170, 244, 238 }))
      .append(this.encodeExtra)
      .append(decrypt_string.decrypt(new int[] { 7389, 212, 188, 185, 148, 185, 231, 253 }))
      .append(this.extValue)
      .append(decrypt_string.decrypt(new int[] { 62622, 151, 242, 241, 249, 219, 230, 234, 236, 255, 
              164, 190 }))
      .append(this.logExtra)
      .append(decrypt_string.decrypt(new int[] { 24214, 159, 243, 238, 226, 192, 247, 250, 227, 243, 
              172, 182 }))
      .append(this.eventId)
      .append(decrypt_string.decrypt(new int[] { 64314, 48, 95, 66, 78, 112, 73, 85, 84, 0, 
              26 }))
      .append(this.extra)
      .append(decrypt_string.decrypt(new int[] { 42527, 21, 111, 126, 109, 126, 114, 108, 85, 108, 
              112, 113, 37, 63 }))
      .append(this.extraParams)
      .append(decrypt_string.decrypt(new int[] { 12323, 41, 64, 79, 74, 64, 72, 119, 81, 66, 
              64, 72, 118, 81, 79, 25, 3 }))
      .append(trackUrlsText)
      .append(decrypt_string.decrypt(new int[] { 15734, 127, 19, 0, 19, 24, 2, 37, 25, 3, 
              4, 21, 19, 76, 86 }))
      .append(this.type)
      .append(decrypt_string.decrypt(new int[] { 43503, 230, 138, 151, 155, 157, 142, 160, 141, 133, 
              138, 140, 155, 213, 207 }))
      .append(payloadText)
      .append(decrypt_string.decrypt(new int[] { 42299, 49, 82, 72, 109, 8, 1, 27 }))
      .append(this.sendImmediately)
      .append(decrypt_string.decrypt(new int[] { 12816, 25, 70, 35, 85, 102, 117, 126, 100, 94, 
              113, 125, 117, 42, 48 }))
      .append(this.extraString)
      .append(decrypt_string.decrypt(new int[] { 63707, 210, 141, 232, 158, 173, 190, 181, 175, 139, 
              186, 169, 186, 182, 168, 225, 251 }))
      .append(jsonParamsText)
      .toString();
  }
  
  /**
   * build() rewrites this builder's tag, extra, jsonParams and extraString, so building twice
   * would wrap the already-wrapped extra a second time.
   */
  public static class DownloadEventBuilder {
    private String logExtra;
    
    private String tag;
    
    private long extValue;
    
    private int type;
    
    private long eventId;
    
    private List<String> trackUrls;
    
    private JSONObject jsonParams;
    
    private Object payload;
    
    private JSONObject extra;
    
    private String category;
    
    private String extraString;
    
    private String extraTag;
    
    private JSONObject extraParams;
    
    private String label;
    
    private boolean encodeExtra = false;
    
    private boolean sendImmediately = false;
    
    /**
     * Entries fill only keys extra lacks, so values set through setExtra take precedence.
     */
    private Map<String, Object> extraMap;
    
    private long adId;
    
    private int scene;
    
    public DownloadEventBuilder setAdId(long adId) {
      this.adId = adId;
      return this;
    }
    
    public DownloadEventBuilder setScene(int scene) {
      this.scene = scene;
      return this;
    }
    
    public DownloadEventBuilder setSendImmediately(boolean sendImmediately) {
      this.sendImmediately = sendImmediately;
      return this;
    }
    
    public DownloadEventBuilder setLabel(String label) {
      this.label = label;
      return this;
    }
    
    public DownloadEventBuilder setCategory(String category) {
      this.category = category;
      return this;
    }
    
    public DownloadEventBuilder setExtValue(long extValue) {
      this.extValue = extValue;
      return this;
    }
    
    public DownloadEventBuilder setEventId(long eventId) {
      this.eventId = eventId;
      return this;
    }
    
    public DownloadEventBuilder setLogExtra(String logExtra) {
      this.logExtra = logExtra;
      return this;
    }
    
    public DownloadEventBuilder setEncodeExtra(boolean encodeExtra) {
      this.encodeExtra = encodeExtra;
      return this;
    }
    
    public DownloadEventBuilder setExtra(JSONObject extra) {
      this.extra = extra;
      return this;
    }
    
    public DownloadEventBuilder setExtraParams(JSONObject extraParams) {
      this.extraParams = extraParams;
      return this;
    }
    
    public DownloadEventBuilder setTrackUrls(List<String> trackUrls) {
      this.trackUrls = trackUrls;
      return this;
    }
    
    public DownloadEventBuilder setType(int type) {
      this.type = type;
      return this;
    }
    
    public DownloadEventBuilder setPayload(Object payload) {
      this.payload = payload;
      return this;
    }
    
    public DownloadEventBuilder setExtraTag(String extraTag) {
      this.extraTag = extraTag;
      return this;
    }
    
    public DownloadEvent build() {
      // A null or empty tag is replaced by a fixed default before anything reads it.
      if (TextUtils.isEmpty(this.tag))
        this.tag = decrypt_string.decrypt(new int[] { 58133, 96, 120, 112, 123, 114 }); 
      JSONObject eventParams = new JSONObject();
      // Guarantees a non-null extra for the merge and the toString and keys calls below.
      if (this.extra == null)
        this.extra = new JSONObject(); 
      try {
        Map<String, Object> map = this.extraMap;
        // With extra {a: 1} and extraMap {a: 2, b: 3}, extra becomes {a: 1, b: 3}.
        if (map != null && !map.isEmpty())
          for (Map.Entry<String, Object> entry : this.extraMap.entrySet()) {
            if (!this.extra.has(entry.getKey()))
              this.extra.putOpt(entry.getKey(), entry.getValue()); 
          }  
        String encodedFlagValue = decrypt_string.decrypt(new int[] { 49241, 104 });
        String encodedFlagKey = decrypt_string.decrypt(new int[] { 26659, 74, 80, 124, 66, 71, 124, 70, 85, 70, 
              77, 87 });
        String extraTagKey = decrypt_string.decrypt(new int[] { 65476, 182, 161, 162, 161, 182 });
        String encodedExtraKey = decrypt_string.decrypt(new int[] { 35609, 120, 125, 70, 124, 97, 109, 107, 120, 70, 
              125, 120, 109, 120 });
        String logExtraKey = decrypt_string.decrypt(new int[] { 44137, 5, 6, 14, 54, 12, 17, 29, 27, 8 });
        // jsonParams is assembled only here; extraString copies the category for the same path.
        if (this.sendImmediately) {
          this.extraString = this.category;
          this.jsonParams = new JSONObject();
          // Encoded mode stores the whole extra as one string; otherwise each top-level key of
          // extra is copied flat into jsonParams.
          if (this.encodeExtra) {
            this.jsonParams.put(encodedExtraKey, this.extra.toString());
          } else {
            Iterator<String> iterator = this.extra.keys();
            while (iterator.hasNext()) {
              String key = iterator.next();
              this.jsonParams.put(key, this.extra.get(key));
            } 
          } 
          this.jsonParams.put(
              decrypt_string.decrypt(new int[] { 48964, 39, 37, 48, 33, 35, 43, 54, 61 }), this.tag);
          this.jsonParams.put(
              decrypt_string.decrypt(new int[] { 49656, 140, 153, 159 }), this.label);
          this.jsonParams.put(
              decrypt_string.decrypt(new int[] { 65215, 201, 222, 211, 202, 218 }), this.extValue);
          this.jsonParams.put(
              decrypt_string.decrypt(new int[] { 47072, 133, 152, 148, 191, 150, 129, 140, 149, 133 }), this.eventId);
          if (!TextUtils.isEmpty(this.extraTag))
            this.jsonParams.put(extraTagKey, this.extraTag); 
          // JsonMerger joins extraParams and the new params into one object, with extraParams
          // listed first.
          if (this.extraParams != null)
            this.jsonParams = 
              JsonMerger.joinJson(new JSONObject[] { this.extraParams, this.jsonParams }); 
          // The log-extra value is added only when neither the merge supplied that key nor
          // logExtra is empty, and the encoded flag marks the string form.
          if (this.encodeExtra) {
            if (!this.jsonParams.has(logExtraKey) && !TextUtils.isEmpty(this.logExtra))
              this.jsonParams.put(logExtraKey, this.logExtra); 
            this.jsonParams.put(encodedFlagKey, encodedFlagValue);
          } 
        } 
        // Runs on every build: eventParams mirrors the encoded form above, or nests extra
        // unchanged under one key when encoding is off.
        if (this.encodeExtra) {
          eventParams.put(encodedExtraKey, this.extra.toString());
          if (!eventParams.has(logExtraKey) && !TextUtils.isEmpty(this.logExtra))
            eventParams.put(logExtraKey, this.logExtra); 
          eventParams.put(encodedFlagKey, encodedFlagValue);
        } else {
          eventParams.put(
              decrypt_string.decrypt(new int[] { 25987, 230, 251, 247, 241, 226 }), this.extra);
        } 
        if (!TextUtils.isEmpty(this.extraTag))
          eventParams.putOpt(extraTagKey, this.extraTag); 
        // extra is replaced here, which is why getExtra() returns the wrapped object rather than
        // the caller's JSON.
        this.extra = (this.extraParams != null) 
          ? JsonMerger.joinJson(new JSONObject[] { this.extraParams, eventParams }) 
          : eventParams;
      } catch (Exception exception) {
        // The failure is reported rather than thrown, so the event is still returned with
        // whichever fields the steps before the failure had set.
        DownloadGlobals.getExceptionCallback().onException(exception, 
            decrypt_string.decrypt(new int[] { 
                29778, 22, 61, 37, 60, 62, 61, 51, 54, 23, 
                36, 55, 60, 38, 31, 61, 54, 55, 62, 114, 
                48, 39, 59, 62, 54 }));
      } 
      return new DownloadEvent(this);
    }
  }
}
