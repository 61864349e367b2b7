/*
 * Tracks the outcome of HTTP requests for one source type and decides when to ask a
 * LocationReporter for a fresh update. start must run first: it stores the Context, builds the
 * ReportConfigHolder whose ReportConfig supplies every threshold and the host map, and loads the
 * persisted config version and timestamp. recordRequest and recordRequestError count failures
 * together with the distinct paths and resolved IPs they hit, and post a message to a main-looper
 * Handler once all three configured thresholds are met. redirectUrl rewrites http/https URLs to a
 * replacement host from the host map until that replacement has collected three failure hits.
 * recordRequest also reads a version/timestamp pair from a response header, persists newer pairs,
 * and on version 10000 schedules a forced fetch after a random delay.
 */
package com.bytedance.sdk.component.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.bytedance.sdk.component.http.HttpResponse2;
import com.bytedance.sdk.component.lb.z.ReportConfigHolder;
import com.bytedance.sdk.component.http.Request2;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.component.netutil.NetworkUtils;
import com.common.decrypt_string;

import java.net.InetAddress;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * 上报控制与配置拉取
 */
public class HostGuard {
  /**
   * Set only by start; until then it is null, and recordRequest and recordRequestError pass it to
   * NetworkUtils.isNetworkConnected.
   */
  private Context context;
  /**
   * Stays null until start, so getConfig and getHostMap return null before then and most paths
   * exit early.
   */
  private ReportConfigHolder configHolder;
  /**
   * Obtained once in start and returned by getPolicy; fetchConfig asks ProberFactory for a
   * reporter again instead of using this field.
   */
  private LocationReporter policy;
  private boolean enabled;
  private ProbeListener callback;
  /**
   * elapsedRealtime of the last fetch that went ahead; a non-forced fetch is refused until
   * config.timeoutSeconds have passed since then.
   */
  private long lastFetchTime = 0;

  /**
   * Makes start effective only once; later calls are ignored even when they pass a different
   * Context or flag.
   */
  private boolean started = false;
  /**
   * Last accepted version and timestamp from the response header, persisted in the prefs file; the
   * default timestamp is the floor a header timestamp must exceed to be accepted.
   */
  private int configVersion = 0;
  private long configTimestamp = 19700101000L;

  /**
   * Counters for requests that failed with an exception; the two maps act as sets of distinct
   * paths and resolved IPs, and their values are always 0.
   */
  private int urlErrorCount = 0;
  private HashMap<String, Integer> pathErrorCounts = new HashMap<>();
  private HashMap<String, Integer> urlErrorCounts = new HashMap<>();

  /**
   * Same scheme as the exception counters, but fed by HTTP error statuses in recordRequest and
   * checked against a different set of thresholds.
   */
  private int errorCount = 0;
  private HashMap<String, Integer> pathSeen = new HashMap<>();
  private HashMap<String, Integer> urlSeen = new HashMap<>();

  /**
   * Appended to the prefs file name and passed to ReportConfigHolder and ProberFactory, so each
   * source type keeps separate state.
   */
  private int sourceType;
  /**
   * When false, loadPrefs is skipped and recordRequest, recordRequestError and applyServerConfig
   * return at once.
   */
  private boolean reportEnabled = true;

  /**
   * Failure counts keyed by replacement hosts, that is, values of the host map; a count of 3 or
   * more makes isHostBlocked stop rewriting to that host.
   */
  private Map<String, Integer> hostHitCounts = new HashMap<>();

  /**
   * Bound to the main looper, so fetchConfig always runs on the main thread, whichever thread
   * called scheduleUpdate.
   */
  Handler handler = new Handler(Looper.getMainLooper()) {
    @Override public void handleMessage(Message msg ) {
      if (msg. what ==10000) {
        // scheduleUpdate encodes the force flag as 1 or 0 in arg1.
        boolean force = msg.arg1 != 0;
        fetchConfig (force);
      }
    }
  };

  private HostGuard() {
  }

  public HostGuard(int type) {
    this.sourceType = type;
  }

  /**
   * A fixed prefix plus sourceType, so source types 1 and 2 read and write different
   * SharedPreferences files.
   */
  public String getPrefsName() {
    return decrypt_string.decrypt(new int[]{61624, 204, 204, 214, 221, 204, 231, 204, 214, 219, 231, 219, 215, 214, 222, 209, 223}) + sourceType;
  }

  public LocationReporter getPolicy() {
    return policy;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public void setCallback(ProbeListener callback) {
    this.callback = callback;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public ProbeListener getCallback() {
    return callback;
  }

  /**
   * Synchronized like the methods that update the counts; clearing them lets redirectUrl rewrite
   * to every mapped host again.
   */
  public synchronized void clearHostHits() {
    hostHitCounts.clear();
  }

  public synchronized void start(Context context, boolean reportEnabled) {
    if (!started) {
      this.context = context;
      this.reportEnabled = reportEnabled;
      this.configHolder = new ReportConfigHolder(context, reportEnabled, sourceType);
      // With reporting disabled the persisted pair is never read, so configVersion stays 0 and
      // configTimestamp stays at its default.
      if (reportEnabled) {
        loadPrefs();
      }
      LogUtils.log(decrypt_string.decrypt(new int[]{51595,
              223,
              197,
              200,
              198,
              234,
              229,
              234,
              236,
              238,
              249}), decrypt_string.decrypt(
              new int[]{
                      28252,
                      53,
                      50,
                      53,
                      40,
                      8,
                      50,
                      63,
                      112,
                      124,
                      53,
                      47,
                      17,
                      61,
                      53,
                      50,
                      12,
                      46,
                      51,
                      63,
                      102,
                      124}) + reportEnabled + decrypt_string.decrypt(
              new int[]{30027,
                      107,
                      59,
                      57,
                      36,
                      41,
                      46,
                      8,
                      38,
                      47,
                      113,
                      107}) + configVersion + decrypt_string.decrypt(new int[]{61680, 208, 128, 130, 159, 146, 149, 166, 149, 130, 131, 153, 159, 158, 202, 208}) + configTimestamp);

      policy = ProberFactory.getInstance().getReporter(sourceType, this.context);
      started = true;
    }
  }

  private void loadPrefs() {
    SharedPreferences sp = this.context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
    configVersion = sp.getInt(decrypt_string.decrypt(new int[]{30250, 94, 68, 73, 117, 90, 88, 69, 72, 79, 117, 73, 71, 78}), 0);
    configTimestamp = sp.getLong(decrypt_string.decrypt(new int[]{63179, 191, 165, 168, 148, 187, 185, 164, 169, 174, 148, 189, 174, 185, 184, 162, 164, 165}), 19700101000L);
  }

  /**
   * Null before start; otherwise whatever the holder currently returns, so thresholds can change
   * between calls.
   */
  public ReportConfig getConfig() {
    if (configHolder != null) {
      return configHolder.getConfig();
    }
    return null;
  }

  /**
   * Keys are the hosts to replace, values are the replacement hosts; countHostHit and
   * isHostBlocked depend on that direction.
   */
  public Map<String, String> getHostMap() {
    ReportConfig config = getConfig();
    if (config != null) {
      return config.stringParams;
    }
    return null;
  }

  public ReportConfigHolder getConfigHolder() {
    return configHolder;
  }


  /**
   * Returns the input unchanged for an empty URL, a URL that contains any of three fixed
   * substrings, a URL that cannot be parsed (scheme stays null), a scheme other than http/https,
   * or an empty host. Not synchronized; only the hit-count read inside isHostBlocked takes the
   * lock.
   */
  public String redirectUrl(String url) {
    if (!TextUtils.isEmpty(url) && !(url.contains(decrypt_string.decrypt(new int[]{28690, 61, 124, 119, 102, 101, 125, 96, 121, 61, 117, 119, 102, 77, 124, 119, 102, 101, 125, 96, 121})))
            && !(url.contains(decrypt_string.decrypt(new int[]{60325, 138, 194, 192, 209, 250, 193, 202, 200, 196, 204, 203, 214, 138, 211, 145})))
            && !(url.contains(decrypt_string.decrypt(new int[]{13591, 56, 126, 114, 100, 56, 100, 103, 114, 114, 115})))){
      String host = null, scheme = null;
      try {
        URL url_temp = new URL(url);
        scheme = url_temp.getProtocol();
        host = url_temp.getHost();
      } catch (Throwable throwable) {
        throwable.printStackTrace();
      }
      if (!TextUtils.isEmpty(scheme)) {
        if (decrypt_string.decrypt(new int[]{51941, 141, 145, 145, 149}).equals(scheme) || decrypt_string.decrypt(new int[]{37783, 255, 227, 227, 231, 228}).equals(scheme)) {
          if (!TextUtils.isEmpty(host)) {
            // The block check runs before the lookup: if the replacement for this host has three
            // or more failures, the original URL is used.
            if(isHostBlocked(host)){
              LogUtils.log(decrypt_string.decrypt(new int[]{37685, 97, 123, 118, 120, 84, 91, 84, 82, 80, 71}), decrypt_string.decrypt(new int[]{27192, 80, 89, 86, 92, 84, 93, 112, 87, 75, 76, 117, 89, 72, 72, 81, 86, 95, 20, 24, 108, 118, 123, 24, 80, 87, 75, 76, 24, 94, 89, 81, 84, 92, 24, 86, 77, 85, 24, 87, 78, 93, 74, 24, 84, 81, 85, 81, 76, 2, 24}) + host);
              return url;
            }
            Map<String, String> maps = getHostMap();
            String remap = null;
            // A host mapped to an empty value is treated as having no replacement.
            if (maps != null && maps.containsKey(host)) {
              remap = maps.get(host);
              if (TextUtils.isEmpty(remap)) {
                return url;
              }
              LogUtils.log(decrypt_string.decrypt(new int[]{37685, 97, 123, 118, 120, 84, 91, 84, 82, 80, 71}), decrypt_string.decrypt(new int[]{25584, 152, 145, 158, 148, 156, 149, 184, 159, 131, 132, 189, 145, 128, 128, 153, 158, 151, 220, 208, 157, 145, 132, 147, 152, 220, 208, 159, 130, 153, 151, 153, 158, 202, 208}) + url);
              // Example: with host a.com mapped to b.com, an https URL starting with the scheme,
              // the fixed separator and a.com has that prefix swapped for the same prefix built
              // with b.com; path and query are kept.
              String replace1 = scheme + decrypt_string.decrypt(new int[]{7153, 203, 222, 222}) + host;
              String replace2 = scheme + decrypt_string.decrypt(new int[]{7153, 203, 222, 222}) + remap;
              // When the URL does not start with the rebuilt prefix, for example because it
              // carries user info before the host, nothing is replaced and the URL is returned as
              // it was.
              if (url.startsWith(replace1)) {
                url = url.replaceFirst(replace1, replace2);
              }
              LogUtils.log(decrypt_string.decrypt(new int[]{37685, 97, 123, 118, 120, 84, 91, 84, 82, 80, 71}), decrypt_string.decrypt(new int[]{48195, 43, 34, 45, 39, 47, 38, 11, 44, 48, 55, 14, 34, 51, 51, 42, 45, 36, 111, 99, 55, 34, 49, 36, 38, 55, 121, 99}) + url);
              return url;
            } else {
              LogUtils.log(decrypt_string.decrypt(new int[]{37685, 97, 123, 118, 120, 84, 91, 84, 82, 80, 71}), decrypt_string.decrypt(new int[]{35849, 97, 104, 103, 109, 101, 108, 65, 102, 122, 125, 68, 104, 121, 121, 96, 103, 110, 37, 41, 103, 102, 100, 104, 125, 106, 97, 51, 41}) + host);
            }
          }
        }
      }
    }

    return url;
  }

  /**
   * Synchronized so the counters and maps are updated under the instance lock. Returns early on
   * null arguments, disabled reporting, no network, an unparsable URL, a non-http(s) scheme or an
   * empty resolved IP.
   */
  public synchronized void recordRequest(Request2 request, HttpResponse2 response) {
    if (request == null || response == null) {
      return;
    }
    if (!reportEnabled) {
      return;
    }
    if (!NetworkUtils.isNetworkConnected(context)) {
      return;
    }
    URL url = null;
    try {
      url = request.url().toURL();
    } catch (Exception e) {
    }
    if (url == null) {
      return;
    }
    String protocolTemp = url.getProtocol();
    String host = url.getHost();
    String path = url.getPath();
    // resolveIp runs a DNS lookup on the calling thread while this lock is held.
    String ip = resolveIp(request);
    int statusCode = response.code();
    if (!decrypt_string.decrypt(new int[]{43701, 221, 193, 193, 197}).equals(protocolTemp) && !decrypt_string.decrypt(new int[]{1061, 77, 81, 81, 85, 86}).equals(protocolTemp)) {
      return;
    }
    if (TextUtils.isEmpty(ip)) {
      return;
    }
    LogUtils.log(decrypt_string.decrypt(new int[]{25447,
            51,
            41,
            36,
            42,
            6,
            9,
            6,
            0,
            2,
            21}), decrypt_string.decrypt(
            new int[]{50583,
                    248,
                    249,
                    197,
                    242,
                    228,
                    231,
                    248,
                    249,
                    228,
                    242,
                    187,
                    183,
                    226,
                    229,
                    251,
                    173,
                    183}) + protocolTemp + decrypt_string.decrypt(new int[]{50066, 168, 189, 189}) + host + decrypt_string.decrypt(
            new int[]{25288, 235}) + ip + decrypt_string.decrypt(new int[]{18839, 180}) + statusCode);
    // Header parsing depends only on config.logEnabled and runs for any status code, before the
    // status is classified.
    ReportConfig config = getConfig();
    // 解析配置
    if (config != null && config.logEnabled) {
      applyServerConfig(response, host);
    }
    if (config == null) {
      return;
    }
    LogUtils.log(decrypt_string.decrypt(new int[]{13833,
            93,
            71,
            74,
            68,
            104,
            103,
            104,
            110,
            108,
            123}), decrypt_string.decrypt(
            new int[]{9373,
                    242,
                    243,
                    207,
                    248,
                    238,
                    237,
                    242,
                    243,
                    238,
                    248,
                    177,
                    189,
                    232,
                    239,
                    241,
                    189,
                    240,
                    252,
                    233,
                    254,
                    245,
                    248,
                    249,
                    167,
                    189}) + protocolTemp + decrypt_string.decrypt(new int[]{60424, 50, 39, 39}) + host + decrypt_string.decrypt(
            new int[]{49851, 152}) + ip + decrypt_string.decrypt(
            new int[]{2979, 128}) + statusCode + decrypt_string.decrypt(new int[]{48945, 17}) + urlErrorCount + decrypt_string.decrypt(
            new int[]{42568, 107}) + pathErrorCounts.size() + decrypt_string.decrypt(
            new int[]{8969, 42}) + urlErrorCounts.size() + decrypt_string.decrypt(
            new int[]{710, 230}) + errorCount + decrypt_string.decrypt(
            new int[]{55977, 138}) + pathSeen.size() + decrypt_string.decrypt(new int[]{40326, 165}) + urlSeen.size());

    // A status of 0 or below leaves every counter untouched.
    if (statusCode > 0) {
      // Any 2xx or 3xx clears both counter families, not just the status ones, and sets this
      // host's hit count back to 0 if it has one.
      if (isSuccessCode(statusCode)) {
        if (urlErrorCount > 0 || errorCount > 0) {
          resetCounters();
        }
        resetHostHits(host);
      } else {
        // Statuses outside 100–999, or listed in config.url, neither count as errors nor add host
        // hits.
        if (!shouldSkipStatus(statusCode)) {
          errorCount++;
          // Repeating a path or IP does not grow the set, so the size thresholds measure distinct
          // paths and IPs.
          pathSeen.put(path, 0);
          urlSeen.put(ip, 0);
          // All three must hold. Example: maxRecords 5, pageSize 2, threadCount 2 means five
          // counted errors spread over at least two paths and two IPs trigger an update.
          if (errorCount >= config.maxRecords
                  && pathSeen.size() >= config.pageSize
                  && urlSeen.size() >= config.threadCount) {
            LogUtils.log(decrypt_string.decrypt(new int[]{11450, 238, 244, 249, 247, 219, 212, 219, 221, 223, 200}), decrypt_string.decrypt(
                    new int[]{53001,
                            102,
                            103,
                            91,
                            108,
                            122,
                            121,
                            102,
                            103,
                            122,
                            108,
                            37,
                            41,
                            124,
                            123,
                            101,
                            41,
                            109,
                            102,
                            92,
                            121,
                            109,
                            104,
                            125,
                            108,
                            51,
                            41}) + protocolTemp + decrypt_string.decrypt(new int[]{20483, 57, 44, 44}) + host + decrypt_string.decrypt(new int[]{30331, 88}) + ip + decrypt_string.decrypt(new int[]{57223, 164}) + statusCode);
            // A non-forced update, sent at once; the reset afterwards means the next trigger has
            // to meet all three thresholds again from zero.
            scheduleUpdate(false, 0);
            resetCounters();
          }
          // Runs for every counted error, including the one that triggered an update.
          countHostHit(host);
        }
      }
    }
  }

  /**
   * Returns a fixed default string when the request, its URL or the lookup fails, since the catch
   * swallows every exception; otherwise returns the first address InetAddress.getByName resolves
   * for the host.
   */
  private String resolveIp(Request2 request) {
    String ip = decrypt_string.decrypt(new int[]{9718});
    if (request != null) {
      if (request.url() != null) {
        if (request.url().toURL() != null) {
          try {
            String host = request.url().toURL().getHost();
            InetAddress address = InetAddress.getByName(host);
            ip = address.getHostAddress();
          } catch (Exception e) {
          }
        }
      }
    }
    return ip;
  }

  /**
   * Only hosts that appear as replacement values in the host map are counted; the first failure
   * stores 1 and each later one adds 1.
   */
  private void countHostHit(String host) {
    if (TextUtils.isEmpty(host)) {
      return;
    }
    Map<String, String> maps = getHostMap();
    if (maps != null && maps.containsValue(host)) {
      if (hostHitCounts.get(host) == null) {
        hostHitCounts.put(host, 1);
      } else {
        int count = hostHitCounts.get(host);
        count++;
        hostHitCounts.put(host, count);
      }
    }
  }

  /**
   * Only sets an existing entry back to 0; a host that has never failed gets no entry.
   */
  private void resetHostHits(String host) {
    if (TextUtils.isEmpty(host)) {
      return;
    }
    if (!hostHitCounts.containsKey(host)) {
      return;
    }
    hostHitCounts.put(host, 0);
  }

  /**
   * Looks up the replacement for the given original host and checks the replacement's count.
   * Example: with a.com mapped to b.com, three failures recorded for b.com since its last success
   * make this return true for a.com, so requests go to a.com again.
   */
  private boolean isHostBlocked(String host) {
    Map<String, String> maps = getHostMap();
    if (maps == null) {
      return false;
    }
    String mapHost = maps.get(host);
    if (TextUtils.isEmpty(mapHost)) {
      return false;
    }
    Integer hits;
    // Only the map read is locked, because redirectUrl calls this without holding the instance
    // lock.
    synchronized (this) {
      hits = hostHitCounts.get(mapHost);
    }
    if (hits != null) {
      if (hits >= 3) {
        LogUtils.log(decrypt_string.decrypt(
                new int[]{40104, 252, 230, 235, 229, 201, 198, 201, 207, 205, 218}), decrypt_string.decrypt(
                new int[]{38033,
                        249,
                        240,
                        255,
                        245,
                        253,
                        244,
                        217,
                        254,
                        226,
                        229,
                        220,
                        240,
                        225,
                        225,
                        248,
                        255,
                        246,
                        189,
                        177,
                        197,
                        223,
                        210,
                        177,
                        249,
                        254,
                        226,
                        229,
                        177,
                        247,
                        240,
                        248,
                        253,
                        245,
                        177,
                        255,
                        228,
                        252,
                        177,
                        254,
                        231,
                        244,
                        227,
                        177,
                        253,
                        248,
                        252,
                        248,
                        229,
                        171,
                        177}) + host);
        return true;
      }
    }
    return false;
  }

  /**
   * The exception counterpart of recordRequest: no status code and no header parsing, and its own
   * thresholds retryCount, minRetry and maxConcurrent. Returns early under the same conditions,
   * except that an empty resolved IP is still counted.
   */
  public synchronized void recordRequestError(Request2 request, Exception exception) {
    if (request == null || request.url() == null || exception == null) {
      return;
    }
    if (!reportEnabled) {
      return;
    }
    if (!NetworkUtils.isNetworkConnected(context)) {
      return;
    }
    URL url = null;
    try {
      url = request.url().toURL();
    } catch (Exception e) {
    }
    if (url == null) {
      return;
    }
    String protocolTemp = url.getProtocol();
    String host = url.getHost();
    String path = url.getPath();
    String ip = resolveIp(request);
    if (!decrypt_string.decrypt(new int[]{50747, 83, 79, 79, 75}).equals(protocolTemp) && !decrypt_string.decrypt(new int[]{29799, 15, 19, 19, 23, 20}).equals(protocolTemp)) {
      return;
    }
    ReportConfig config = getConfig();
    if (config == null) {
      return;
    }
    LogUtils.log(decrypt_string.decrypt(new int[]{6295,
            195,
            217,
            212,
            218,
            246,
            249,
            246,
            240,
            242,
            229}), decrypt_string.decrypt(
            new int[]{46313,
                    134,
                    135,
                    172,
                    155,
                    155,
                    134,
                    155,
                    197,
                    201,
                    156,
                    155,
                    133,
                    201,
                    132,
                    136,
                    157,
                    138,
                    129,
                    140,
                    141,
                    211,
                    201}) + protocolTemp + decrypt_string.decrypt(new int[]{22536, 50, 39, 39}) + host + decrypt_string.decrypt(
            new int[]{2761, 234}) + ip + decrypt_string.decrypt(
            new int[]{18098, 145, 146}) + urlErrorCount + decrypt_string.decrypt(
            new int[]{61710, 45}) + pathErrorCounts.size() + decrypt_string.decrypt(new int[]{20420, 231}) + urlErrorCounts.size() + decrypt_string.decrypt(new int[]{1126, 70}) + errorCount + decrypt_string.decrypt(new int[]{61235, 16}) + pathSeen.size() + decrypt_string.decrypt(new int[]{11745, 194}) + urlSeen.size());
    // Every exception counts, so unlike the status path no code is filtered out.
    urlErrorCount++;
    pathErrorCounts.put(path, 0);
    urlErrorCounts.put(ip, 0);
    // Example: retryCount 3, minRetry 1, maxConcurrent 1 triggers on the third failure, whatever
    // the paths and IPs were.
    if (urlErrorCount >= config.retryCount
            && pathErrorCounts.size() >= config.minRetry
            && urlErrorCounts.size() >= config.maxConcurrent) {
      LogUtils.log(decrypt_string.decrypt(new int[]{61710, 90, 64, 77, 67, 111, 96, 111, 105, 107, 124}), decrypt_string.decrypt(
              new int[]{46848, 111, 110, 69, 114, 114, 111, 114, 44, 32, 117, 114, 108, 32, 100, 111, 85, 112, 97, 116, 101, 58, 32}) + protocolTemp + decrypt_string.decrypt(new int[]{55538, 200, 221, 221}) + host + decrypt_string.decrypt(new int[]{61171, 208}) + ip);
      scheduleUpdate(false, 0);
      resetCounters();
    }
    // Failures here add host hits the same way as HTTP errors, so exceptions alone can block a
    // replacement host.
    countHostHit(host);
  }

  /**
   * Reads a fixed response header holding a version and a timestamp joined by a fixed separator;
   * anything but exactly two parts is logged and ignored.
   */
  private void applyServerConfig(HttpResponse2 response, String host) {
    if (response == null) {
      return;
    }
    if (!reportEnabled) {
      return;
    }
    String configStr = response.header(decrypt_string.decrypt(new int[]{11407, 251, 225, 236, 162, 236, 226, 235}), null);
    if (TextUtils.isEmpty(configStr)) {
      LogUtils.log(decrypt_string.decrypt(new int[]{8383, 235, 241, 252, 242, 222, 209, 222, 216, 218, 205}), decrypt_string.decrypt(
              new int[]{11020,
                      100,
                      109,
                      98,
                      104,
                      96,
                      105,
                      88,
                      98,
                      111,
                      92,
                      126,
                      99,
                      110,
                      105,
                      32,
                      44,
                      98,
                      99,
                      44,
                      124,
                      126,
                      99,
                      110,
                      105,
                      92,
                      126,
                      99,
                      120,
                      99,
                      32,
                      44}) + host);
      return;
    }
    String split = decrypt_string.decrypt(new int[]{39268, 36});
    String[] temps = configStr.split(split);
    if (temps == null || temps.length != 2) {
      LogUtils.log(decrypt_string.decrypt(new int[]{8383, 235, 241, 252, 242, 222, 209, 222, 216, 218, 205}), decrypt_string.decrypt(new int[]{47039, 215, 222, 209, 219, 211, 218, 235, 209, 220, 239, 205, 208, 221, 218, 147, 159, 207, 205, 208, 221, 218, 239, 205, 208, 203, 208, 159, 218, 205, 205, 147, 159}) + host);
      return;
    }
    int temp_ver = 0;
    long temp_ts = 0;
    // If parsing fails after the version has been read, the timestamp stays 0 and cannot beat any
    // stored timestamp, so the pair is dropped.
    try {
      temp_ver = Integer.parseInt(temps[0]);
      temp_ts = Long.parseLong(temps[1]);
    } catch (Throwable throwable) {
      throwable.printStackTrace();
      LogUtils.log(decrypt_string.decrypt(new int[]{8383, 235, 241, 252, 242, 222, 209, 222, 216, 218, 205}), decrypt_string.decrypt(
              new int[]{24537,
                      177,
                      184,
                      183,
                      189,
                      181,
                      188,
                      141,
                      183,
                      186,
                      137,
                      171,
                      182,
                      187,
                      188,
                      245,
                      249,
                      169,
                      171,
                      182,
                      187,
                      188,
                      137,
                      171,
                      182,
                      173,
                      182,
                      249,
                      188,
                      161,
                      186,
                      188,
                      169,
                      173,
                      245,
                      249}) + host);
    }
    LogUtils.log(decrypt_string.decrypt(new int[]{8383,
                    235,
                    241,
                    252,
                    242,
                    222,
                    209,
                    222,
                    216,
                    218,
                    205}), decrypt_string.decrypt(
            new int[]{64941,
                    197,
                    204,
                    195,
                    201,
                    193,
                    200,
                    249,
                    195,
                    206,
                    253,
                    223,
                    194,
                    207,
                    200,
                    129,
                    141,
                    193,
                    194,
                    206,
                    204,
                    193,
                    151,
                    141}) + configVersion + split + configTimestamp + decrypt_string.decrypt(
            new int[]{30784,
                    96,
                    51,
                    54,
                    50,
                    122,
                    96}) + temp_ver + split + temp_ts + decrypt_string.decrypt(new int[]{47485, 93}) + host);

    // Only a strictly newer timestamp is accepted; the same header seen again changes nothing and
    // schedules nothing, whatever its version.
    if (temp_ts > configTimestamp) {
      configVersion = temp_ver;
      configTimestamp = temp_ts;
      // apply writes asynchronously, under the same keys that loadPrefs reads.
      SharedPreferences.Editor edit = context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE).edit();
      edit.putInt(decrypt_string.decrypt(
              new int[]{61714, 102, 124, 113, 77, 98, 96, 125, 112, 119, 77, 113, 127, 118}), configVersion).putLong(
              decrypt_string.decrypt(new int[]{12001, 149, 143, 130, 190, 145, 147, 142, 131, 132, 190, 151, 132, 147, 146, 136, 142, 143}),
              configTimestamp).apply();
      // Version 10000 requests a forced fetch. Example: intervalSeconds 60 gives nextInt values
      // 0–59, so a delay of 0–59000 ms; a value of 0 sends at once.
      if (configVersion == 10000) {
        ReportConfig config = getConfig();
        if (config == null) {
          return;
        }
        Random random = new Random(System.currentTimeMillis());
        long delay = 0;
        // nextInt needs a positive bound, so a zero or negative interval leaves the delay at 0.
        if (config.intervalSeconds > 0) {
          int interval = random.nextInt(config.intervalSeconds);
          delay = interval * 1000L;
        }
        LogUtils.log(decrypt_string.decrypt(new int[]{8383, 235, 241, 252, 242, 222, 209, 222, 216, 218, 205}), decrypt_string.decrypt(
                new int[]{56486, 206, 199, 200, 194, 202, 195, 242, 200, 197, 246, 212, 201, 196, 195, 138, 134, 211, 214, 194, 199, 210, 195, 229, 201, 200, 192, 207, 193, 134, 194, 195, 202, 199, 223, 156, 134}) + delay + decrypt_string.decrypt(new int[]{47485, 93}) + host);
        scheduleUpdate(true, delay);
      }
    }
  }

  /**
   * While a message 10000 is pending, later requests are dropped, including a forced one arriving
   * behind a pending non-forced one, which keeps its own arg1.
   */
  private void scheduleUpdate(boolean force, long delayMillis) {
    if(handler.hasMessages(10000)){
      return;
    }
    Message msg = handler.obtainMessage();
    msg.what = 10000;
    msg.arg1 = force ? 1 : 0;
    if (delayMillis > 0) {
      handler.sendMessageDelayed(msg, delayMillis);
    } else {
      handler.sendMessage(msg);
    }
  }

  /**
   * Runs on the main thread from the Handler. A non-forced call is refused while the throttle
   * window is open. Example: timeoutSeconds 300 and a last fetch at 1,000,000 ms give a limit of
   * 1,300,000, so a call at 1,200,000 is skipped.
   */
  private void fetchConfig(boolean force) {
    ReportConfig config = getConfig();
    if(config == null){
      return;
    }
    LogUtils.log(decrypt_string.decrypt(new int[]{7620, 144, 138, 135, 137, 165, 170, 165, 163, 161, 182}), decrypt_string.decrypt(
            new int[]{26222, 10, 1, 59, 30, 10, 15, 26, 11, 60, 11, 3, 1, 26, 11, 66, 78}) + force);
    long now = SystemClock.elapsedRealtime();
    if (!force && (lastFetchTime + config.timeoutSeconds * 1000L) > now) {
      LogUtils.log(decrypt_string.decrypt(new int[]{7620, 144, 138, 135, 137, 165, 170, 165, 163, 161, 182}), decrypt_string.decrypt(
              new int[]{8051, 23, 28, 38, 3, 23, 18, 7, 22, 33, 22, 30, 28, 7, 22, 95, 83, 7, 26, 30, 22, 83, 31, 26, 30, 26, 7}));
      return;
    }
    // Forced fetches also move the window, which delays the next non-forced fetch.
    lastFetchTime = now;

    // A reporter is fetched from the factory on every call rather than reusing the policy field.
    LocationReporter p = ProberFactory.getInstance().getReporter(sourceType, context);
    p.requestLocation();
  }

  /**
   * Clears both counter families together; host hit counts are untouched and reset only per host
   * on success or through clearHostHits.
   */
  private void resetCounters() {
    LogUtils.log(decrypt_string.decrypt(new int[]{43706, 238, 244, 249, 247, 219, 212, 219, 221, 223, 200}), decrypt_string.decrypt(
            new int[]{28450,
                    80,
                    71,
                    81,
                    71,
                    86,
                    118,
                    108,
                    97,
                    97,
                    77,
                    76,
                    86,
                    80,
                    77,
                    78,
                    113,
                    86,
                    67,
                    86,
                    71}));
    urlErrorCount = 0;
    pathErrorCounts.clear();
    urlErrorCounts.clear();

    errorCount = 0;
    pathSeen.clear();
    urlSeen.clear();
  }

  /**
   * Returns true for codes outside 100–999. Otherwise a code is skipped when config.url contains a
   * fixed prefix character followed by the code, so that string works as a list of ignored
   * statuses.
   */
  private boolean shouldSkipStatus(int status) {
    if (status < 100 || status >= 1000) {
      return true;
    }
    ReportConfig config = getConfig();
    if (config != null && !TextUtils.isEmpty(config.url)) {
      return config.url.contains(decrypt_string.decrypt(new int[]{38345}) + status);
    }
    return false;
  }

  /**
   * 3xx responses count as success, so redirects reset the counters just as 2xx responses do.
   */
  private boolean isSuccessCode(int status) {
    return status >= 200 && status < 400;
  }
}
