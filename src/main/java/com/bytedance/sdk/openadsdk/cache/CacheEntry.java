/*
 * Holds the record for one cached file: its source URL, its file name inside a cache directory, a
 * version, and create and expiry timestamps. The record is read from a JSONObject and written back
 * to one. Expiry is checked against System.currentTimeMillis(). Each file operation first checks
 * that the name resolves to a path strictly under the given base directory, so a name such as
 * "../x" is refused.
 */
package com.bytedance.sdk.openadsdk.cache;

import com.bytedance.sdk.component.utils.LogUtils;
import com.common.decrypt_string;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

public class CacheEntry {

  private String url;

  private String fileName;

  private long version;

  private long createTime;

  private long expireTime;

  /**
   * Missing keys get org.json defaults: 0 for the longs and an empty string for the strings. An
   * entry with no expiry value therefore counts as expired at once.
   */
  public CacheEntry(JSONObject json) {
    version = json.optLong(decrypt_string.decrypt(new int[]{50457, 122,112,125}));
    url = json.optString(decrypt_string.decrypt(new int[]{1412, 241,246,232}));
    fileName = json.optString(decrypt_string.decrypt(new int[]{6828, 202,197,192,201,243,196,205,223,196}));
    createTime = json.optLong(decrypt_string.decrypt(new int[]{54058, 79,76,76,79,73,94,67,92,79,117,94,67,71,79}));
    expireTime = json.optLong(decrypt_string.decrypt(new int[]{54721, 164,185,177,168,179,160,181,168,174,175,158,181,168,172,164}));
  }

  public String getUrl() {
    return url;
  }

  public String getFileName() {
    return fileName;
  }

  public long getCreateTime() {
    return createTime;
  }

  /**
   * The bound is inclusive: with expireTime 1000, a clock reading of exactly 1000 already counts
   * as expired.
   */
  public boolean isExpired() {
    long now = System.currentTimeMillis();
    return now >= expireTime;
  }

  /**
   * Returns the current time when the file lies outside baseDir or does not exist, so such entries
   * sort as if they had just been modified.
   */
  public long getLastModified(String baseDir) {
    File file = new File(baseDir, fileName);
    if (!isInDir(baseDir, file)) return System.currentTimeMillis();
    return file.exists() ? file.lastModified() : System.currentTimeMillis();
  }

  /**
   * Each put has its own try. On the first failure the error is logged and the object is returned
   * as filled so far, so later keys are left out.
   */
  public JSONObject toJson() {
    JSONObject json = new JSONObject();
    try {
      json.put(decrypt_string.decrypt(new int[]{3240, 203,193,204}), version);
    } catch (Exception e) {
      LogUtils.e(decrypt_string.decrypt(new int[]{5923, 97,81,66,77,71,117,74,71,70,76}), e.getMessage());
      return json;
    }
    try {
      json.put(decrypt_string.decrypt(new int[]{32125, 8,15,17}), url);
    } catch (Exception e) {
      LogUtils.e(decrypt_string.decrypt(new int[]{5923, 97,81,66,77,71,117,74,71,70,76}), e.getMessage());
      return json;
    }
    try {
      json.put(decrypt_string.decrypt(new int[]{13469, 251,244,241,248,194,245,252,238,245}), fileName);
    } catch (Exception e) {
      LogUtils.e(decrypt_string.decrypt(new int[]{5923, 97,81,66,77,71,117,74,71,70,76}), e.getMessage());
      return json;
    }
    try {
      json.put(decrypt_string.decrypt(new int[]{7314, 247,244,244,247,241,230,251,228,247,205,230,251,255,247}), createTime);
    } catch (Exception e) {
      LogUtils.e(decrypt_string.decrypt(new int[]{5923, 97,81,66,77,71,117,74,71,70,76}), e.getMessage());
      return json;
    }
    try {
      json.put(decrypt_string.decrypt(new int[]{44680, 237,240,248,225,250,233,252,225,231,230,215,252,225,229,237}), expireTime);
    } catch (Exception e) {
      LogUtils.e(decrypt_string.decrypt(new int[]{5923, 97,81,66,77,71,117,74,71,70,76}), e.getMessage());
      return json;
    }
    return json;
  }

  /**
   * Returns false without touching the disk when the name escapes baseDir or no file exists.
   * Otherwise it returns File.delete's result, and a thrown exception becomes false.
   */
  public boolean deleteFile(String baseDir) {
    File file = new File(baseDir, fileName);
    if (!isInDir(baseDir, file)) return false;
    if (!file.exists()) return false;
    try {
      return file.delete();
    } catch (Exception e) {
      return false;
    }
  }

  /**
   * Canonical paths resolve ".." and symbolic links before the prefix test. The added separator
   * stops a sibling such as /data/cache2 from matching the base /data/cache. An IOException counts
   * as outside.
   */
  private static boolean isInDir(String baseDir, File file) {
    try {
      String base = new File(baseDir, ".").getCanonicalPath();
      String path = file.getCanonicalPath();
      String prefix = base.endsWith(File.separator) ? base : base + File.separator;
      return path.startsWith(prefix);
    } catch (IOException e) {
      return false;
    }
  }
}
