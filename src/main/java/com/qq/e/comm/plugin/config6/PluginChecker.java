/*
 * Decides whether a plugin may be loaded on this device, as a lazily created singleton over
 * PluginLoader. init hands a decrypted name to the inherited load. checkPrerequisites first
 * rejects unsupported API levels. It then reads a JSON config string, rejecting it when missing,
 * expired, out of the plugin-version range or without a name, and fills the inherited pluginId,
 * fileName, maxFailCount and pluginName fields along the way. Last it matches a value set from the
 * config against the user agent or a digest of a secure setting, unless the set is the single
 * wildcard "*".
 */
package com.qq.e.comm.plugin.config6;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.managers.status.SDKStatus;
import com.qq.e.comm.plugin.api.PluginApi;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.e.comm.plugin.device.info.UserAgentHelper;
import com.qq.e.comm.plugin.loader2.PluginInfo;
import com.qq.e.comm.plugin.loader2.PluginLoader;
import com.qq.ads.comm.plugin.util.AppInfoUtil;
import com.qq.ads.comm.plugin.util.CipherUtil;
import com.qq.ads.comm.plugin.util.DigestUtil;
import com.qq.ads.comm.plugin.util.RomDetector;
import com.qq.ads.comm.plugin.util.TextUtil;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

public class PluginChecker extends PluginLoader<PluginApi> {
  private static volatile PluginChecker instance2;

  private PluginChecker() {
  }

  /**
   * Double-checked locking: the volatile field keeps a second thread from seeing a partly built
   * instance, and the inner null check stops two threads from each creating one.
   */
  public static PluginChecker getInstance2() {
    if (instance2 == null) {
      synchronized (PluginChecker.class) {
        if (instance2 == null) {
          instance2 = new PluginChecker();
        }
      }
    }
    return instance2;
  }

  private boolean isUnsupportedOs() {
    int i = Build.VERSION.SDK_INT;
    // Accepts API levels 19 through 33, with 23 accepted only when RomDetector.isCompatible()
    // passes; for example 22 passes, and 18 and 34 are rejected.
    return i < 19 || i > 33 || (i == 23 && !RomDetector.isCompatible());
  }

  @Override
  protected PluginInfo getPluginInfo() {
    return PluginInfo.CHECKER;
  }

  public void init(Context context) {
    super.load(context, decrypt_string.decrypt(new int[]{63477, 144, 170, 132, 132, 170, 150, 154, 152, 170, 144, 140, 144, 134}));
  }

  @Override
  protected boolean checkPrerequisites() throws Throwable {
    if (isUnsupportedOs()) {
      return false;
    }
    String s = null;
    // Only debuggable builds can take the config from GlobalSetting extra user data, encrypted
    // first; an empty result falls through to the statistics value.
    if (AppInfoUtil.isDebuggable()) {
      s = CipherUtil.encryptString((String) GlobalSetting.getExtraUserData().get(decrypt_string.decrypt(new int[]{56785, 181, 180, 179, 164, 182, 142, 189, 190, 182})));
    }
    if (TextUtils.isEmpty(s)) {
      s = PluginManager.getInstance().getStatistics().getStringOrNull(decrypt_string.decrypt(new int[]{50957, 104, 110, 100, 106, 126}));
    }
    if (TextUtils.isEmpty(s)) {
      return false;
    }
    // A malformed string makes the JSONObject constructor throw JSONException, which leaves this
    // method through its throws clause instead of returning false.
    JSONObject jSONObject = new JSONObject(s);
    // optLong yields 0 for a missing key, so a config without this timestamp counts as expired.
    if (jSONObject.optLong(decrypt_string.decrypt(new int[]{19565, 9, 1}))
        <= System.currentTimeMillis()) {
      return false;
    }
    this.pluginId = s;
    if (!parseConfig(jSONObject)) {
      return false;
    }
    // pluginUrl is split only after parseConfig succeeds; at least two parts are required and the
    // last one becomes fileName.
    String[] split = this.pluginUrl.split(decrypt_string.decrypt(new int[]{31472, 175}));
    if (split.length < 2) {
      return false;
    }
    this.fileName = split[split.length - 1];
    this.maxFailCount = jSONObject.optInt(decrypt_string.decrypt(new int[]{21980, 184, 187, 175}),
        3);

    int pluginVersion = SDKStatus.getPluginVersion();
    // Both bounds default to 0 when absent, so a missing upper bound rejects every positive plugin
    // version.
    int optInt = jSONObject.optInt(decrypt_string.decrypt(new int[]{9550, 62, 61, 56}));
    int optInt2 = jSONObject.optInt(decrypt_string.decrypt(new int[]{31795, 67, 86, 69}));
    if (pluginVersion < optInt) {
      return false; // minimum requirement did not match
    }
    if (pluginVersion > optInt2) {
      return false; // maximum requirement did not match
    }
    this.pluginName = jSONObject.optString(decrypt_string.decrypt(new int[]{55018, 135, 139, 132}));
    if (TextUtils.isEmpty(this.pluginName)) {
      return false;
    }
    String optString = jSONObject.optString(decrypt_string.decrypt(new int[]{51363, 202, 208}));
    int length = optString.length();
    if (length == 0) {
      return false;
    }
    if (length == 1 && optString.charAt(0) == '*') {
      return true; //support all:skip check
    }
    // Bitmask choosing which checks run; 0 means none can match, so it rejects at once.
    int optInt3 = jSONObject.optInt(decrypt_string.decrypt(new int[]{59182, 71, 90}));
    if (optInt3 == 0) {
      return false;
    }
    Set<String> hashSet =
        new HashSet<String>(Arrays.asList(optString.split(decrypt_string.decrypt(new int[]{39362, 238}))));
    Context context = PluginManager.getInstance().getAppContext();
    // Bit 1 needs an exact user-agent string in the set; if bits 1 and 2 are both set, either
    // match is enough.
    if ((optInt3 & 1) == 1) {
      String b = UserAgentHelper.getInstance().getUserAgent(context);
      if (!TextUtils.isEmpty(b) && hashSet.contains(b)) {
        return true;
      }
    }
    if ((optInt3 & 2) == 2) {
      // The setting key is decrypted, then base64-decoded. The stored value is digested before the
      // lookup, and any failure here falls through to false.
      String decrypt = decrypt_string.decrypt(new int[]{64489, 176, 132, 145, 216, 179, 177, 187, 159, 139, 218, 187, 134, 177, 219, 220, 129, 139, 190, 188, 212});
      try {
        decrypt = TextUtil.base64Decode(decrypt);
        String string = Settings.Secure.getString(context.getContentResolver(), decrypt);
        if (!TextUtils.isEmpty(string) && hashSet.contains(DigestUtil.digestOfString(string))) {
          return true;
        }
      } catch (Throwable th) {
      }
    }
    return false;
  }

  @Override
  protected boolean verifyLoaded() {
    return true;
  }
}
