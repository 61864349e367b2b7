/*
 * Fetches a plugin archive, checks its MD5, unpacks it and creates an instance of a class loaded
 * from it. load() first checks the subclass prerequisites and the stored failure state. It then
 * tries the local archive and a per-package fallback copy, and otherwise downloads a fresh archive
 * whose callback extracts it and calls loadInstance. loadInstance sets a flag in LoadStateStore
 * before loading and records success or a failure count afterwards, so repeated failures or an
 * interrupted load stop further attempts. Every outcome is reported through reportError as a
 * numbered event and code.
 */
package com.qq.e.comm.plugin.loader2;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.cache3.ReportEvent;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.cache4.CacheManager2;
import com.qq.e.comm.plugin.cache4.CacheRequest;
import com.qq.e.comm.plugin.download.AdError2;
import com.qq.e.comm.plugin.download.DownloadListener3;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.ads.comm.plugin.util.AppInfoUtil;
import com.qq.ads.comm.plugin.util.DeviceUtil;
import com.qq.ads.comm.plugin.util.FileCrc;
import com.qq.ads.comm.plugin.util.FileUtils2;
import com.qq.ads.comm.plugin.util.DigestUtil;
import com.qq.ads.comm.plugin.util.RomDetector;
import com.qq.ads.comm.plugin.util.TextUtil;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONObject;

import yaq.gdtadv;

public abstract class PluginLoader<T>
{
  /**
   * Archive entries are unpacked only when their names start with this prefix, whose last segment
   * is a marker chosen by RomDetector.
   */
  public static final String PLUGIN_DIR_NAME = TextUtil.base64Decode(decrypt_string.decrypt(new int[] { 46856, 105, 101, 61, 120 })) + File.separator + (RomDetector.isCompatible() ? RomDetector.romMarkerB : RomDetector.romUnknown);
  /**
   * Suffix tried first on the config keys in parseConfig, chosen by the same RomDetector check as
   * the directory name.
   */
  private static final String keySuffix = RomDetector.isCompatible() ? decrypt_string.decrypt(new int[] { 58148, 123, 18, 16 }) : decrypt_string.decrypt(new int[] { 36917, 106, 6, 7 });
  private static final boolean useDexCache = PluginManager.getInstance().getStatistics().getInt(decrypt_string.decrypt(new int[] { 48063, 222, 220, 208, 219 }), 0) == 1;
  protected String fileName;
  protected boolean forceReload;
  protected T instance;
  protected String pluginId;
  private int loadFailCount;
  protected String pluginMd5;
  protected String pluginName;
  protected String pluginUrl;
  protected int maxFailCount;
  protected File dataDir;
  protected File pluginFile;
  private File extractedDir;
  protected Class<T> pluginClass;
  
  private boolean shouldSkipLoad()
  {
    // The count must be read before hasExceededFailures, and loadInstance later builds the next
    // stored value from this field.
    this.loadFailCount = LoadStateStore.getFailCount(this.fileName);
    if (hasExceededFailures()) {
      return true;
    }
    // A flag left by an earlier attempt means that attempt never reached setFailCount, so it is
    // reported and this load is skipped.
    if (LoadStateStore.checkAndClearFlag(this.fileName))
    {
      reportError(9800002, 101, null);
      return true;
    }
    return false;
  }
  
  private boolean hasExceededFailures()
  {
    // A count of zero never blocks; otherwise the limit is inclusive, e.g. maxFailCount 3 blocks
    // from the third stored failure on, and a maxFailCount of 0 or less blocks after the first.
    return (this.loadFailCount > 0) && (this.loadFailCount >= this.maxFailCount);
  }
  
  private Class loadPluginClass()
    throws Throwable
  {
    return (Class)gdtadv.getobjresult(337, 0, this);
  }
  
  protected DexClassLoader createDexClassLoader(String dexPath, String optimizedDir)
  {
    return (DexClassLoader)gdtadv.getobjresult(338, 0, this, dexPath, optimizedDir);
  }
  
  void reportError(int eventId, int code, Throwable error)
  {
    // Each report carries the subclass tag and the code, plus the file name and the error's stack
    // trace when they are present.
    ReportEvent event = new ReportEvent(eventId);
    event.setTag(getPluginInfo().tag);
    event.setCode(code);
    ReportParams params = new ReportParams();
    String name = this.fileName;
    if (name != null) {
      params.put(decrypt_string.decrypt(new int[] { 12231, 177, 162, 181 }), name);
    }
    if (error != null) {
      params.put(decrypt_string.decrypt(new int[] { 12843, 68, 95 }), Log.getStackTraceString(error));
    }
    event.setParams(params);
    StatReporter.report(event);
  }
  
  public T getInstance()
  {
    return this.instance;
  }
  
  public void load(Context context, String dirName)
  {
    try
    {
      // dataDir is set first because extractPlugin and buildConstructorArgs both resolve paths
      // from it.
      this.dataDir = context.getDir(FileUtils2.appendHostSuffix(dirName), 0);
      if (!checkPrerequisites() || shouldSkipLoad()) {
        return;
      }
      this.pluginFile = new File(this.dataDir, this.fileName);
      File fallbackFile;
      // Only a non-main process gets a fallback copy, from a directory whose name adds the package
      // name; in the main process fallbackFile stays null and extractPlugin returns false for it.
      if (!AppInfoUtil.isMainProcess())
      {
        File fallbackDir = context.getDir(FileUtils2.appendSuffix(dirName, context.getPackageName()), 0);
        fallbackFile = new File(fallbackDir, this.fileName);
      }
      else
      {
        fallbackFile = null;
      }
      if (!extractPlugin(this.pluginFile, false))
      {
        if (!extractPlugin(fallbackFile, false))
        {
          // With no usable local copy the directory is wiped and the archive downloaded without
          // resume; loading then continues in DownloadCallback, not here.
          FileUtils2.deleteRecursively(this.dataDir);
          CacheRequest request = new CacheRequest.Builder().setUrl(this.pluginUrl).setDir(this.dataDir).setFileName(this.fileName).setResumable(false).setForceReload(this.forceReload).build();
          CacheManager2.getInstance().download(request, new DownloadCallback());
          return;
        }
        this.pluginFile = fallbackFile;
      }
      loadInstance();
    }
    catch (Throwable e)
    {
      // Any failure, including one from the subclass check, is reported with code 199 instead of
      // reaching the caller.
      reportError(9800000, 199, e);
    }
  }
  
  // Verifies the plugin archive and unpacks its entries under PLUGIN_DIR_NAME into the data directory.
  protected boolean extractPlugin(File file, boolean reportFailure)
  {
    if ((file != null) && (file.exists()))
    {
      // A null pluginMd5 counts as a mismatch, so nothing is unpacked before the digest is known;
      // the comparison ignores case.
      boolean verified = this.pluginMd5 != null && this.pluginMd5.equalsIgnoreCase(DigestUtil.digestOfFile(file));
      ZipInputStream stream = null;
      if (!verified)
      {
        if (reportFailure) {
          reportError(9800000, 2, null);
        }
        return false;
      }
      File targetDir = new File(this.dataDir, PLUGIN_DIR_NAME);
      try
      {
        stream = new ZipInputStream(new FileInputStream(file));
        boolean found = false;
        while (true)
        {
          ZipEntry entry = stream.getNextEntry();
          if (entry == null) {
            break;
          }
          String name = entry.getName();
          if ((!entry.isDirectory()) && (name.startsWith(PLUGIN_DIR_NAME)))
          {
            File target = new File(this.dataDir, name);
            // Entry names are resolved against dataDir and dropped if their canonical path leaves
            // it, e.g. a name with the right prefix that climbs out through '..' segments.
            if (!isInsideDir(this.dataDir, target)) {
              continue;
            }
            // Files already present are kept unless missing or differing in size or CRC; getSize
            // returns -1 when the size is unknown, which forces a rewrite.
            if ((!target.exists()) || (entry.getSize() != target.length()) || (entry.getCrc() != FileCrc.calculate(target)))
            {
              targetDir.mkdirs();
              FileUtils2.writeStreamAtomic(target, stream);
            }
            found = true;
          }
        }
        // An archive with no matching entry still returns true below; only extractedDir stays
        // unset.
        if (found) {
          this.extractedDir = targetDir;
        }
      }
      catch (Throwable e)
      {
        String tag = decrypt_string.decrypt(new int[] { 390, 195, 255, 227, 245 });
        try
        {
          Log.e(tag, Log.getStackTraceString(e));
        }
        finally
        {
          if (stream != null) {
            try
            {
              stream.close();
            }
            catch (IOException closeError) {}
          }
        }
        return false;
      }
      try
      {
        stream.close();
      }
      catch (IOException e) {}
      return true;
    }
    return false;
  }
  
  private static boolean isInsideDir(File dir, File file)
    throws IOException
  {
    // Canonical paths resolve '..' and symlinks, and the trailing separator keeps a sibling such
    // as /data/app_x2 from passing as inside /data/app_x.
    String base = dir.getCanonicalPath();
    if (!base.endsWith(File.separator)) {
      base = base + File.separator;
    }
    return file.getCanonicalPath().startsWith(base);
  }
  
  // Reads url and md5, preferring the keys with the platform suffix.
  protected boolean parseConfig(JSONObject config)
  {
    String urlKey = decrypt_string.decrypt(new int[] { 60332, 217, 194 });
    String suffix = keySuffix;
    boolean urlEmpty = TextUtils.isEmpty(this.pluginUrl = config.optString(urlKey + suffix));
    String md5Key = decrypt_string.decrypt(new int[] { 40546, 17, 5, 12 });
    // The suffixed pair wins only if both url and md5 are non-empty; optString yields an empty
    // string for a missing key.
    if ((!urlEmpty) && (!TextUtils.isEmpty(this.pluginMd5 = config.optString(md5Key + suffix)))) {
      return true;
    }
    // Otherwise both fields are overwritten from the plain keys, so a suffixed url without its md5
    // is dropped.
    return (!TextUtils.isEmpty(this.pluginUrl = config.optString(urlKey))) && (!TextUtils.isEmpty(this.pluginMd5 = config.optString(md5Key)));
  }
  
  protected abstract boolean checkPrerequisites()
    throws Throwable;
  
  protected Object[] buildConstructorArgs()
  {
    // Seven values in fixed order, passed as the single Object[] argument of the plugin
    // constructor; dataDir must already have been set by load.
    return new Object[] { PluginManager.getInstance().getAppContext(), DeviceUtil.getDeviceInfo(), PluginManager.getInstance().getSettings().getId(), Boolean.TRUE, PluginManager.getInstance().getCacheStore().getAppId(), this.dataDir.getAbsolutePath(), this.pluginId };
  }
  
  protected abstract PluginInfo getPluginInfo();
  
  protected void loadInstance()
    throws Throwable
  {
    // With targetSdkVersion 34 or higher the plugin file has to be read-only before loading.
    if (Build.VERSION.SDK_INT >= 34)
    {
      Context context = PluginManager.getInstance().getAppContext();
      if (context != null)
      {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        // If the file cannot be made read-only it is deleted and the load abandoned with code 5,
        // so a later load has to obtain it again.
        if ((applicationInfo != null) && (applicationInfo.targetSdkVersion >= 34) && (!this.pluginFile.setReadOnly()))
        {
          this.pluginFile.delete();
          reportError(9800000, 5, null);
          return;
        }
      }
    }
    // The flag is written before the class is loaded, so a crash inside the plugin leaves it set
    // and shouldSkipLoad refuses the next attempt.
    reportError(9800000, 0, null);
    LoadStateStore.markFlag(this.fileName);
    Integer errorCode = null;
    Throwable error = null;
    try
    {
      this.pluginClass = loadPluginClass();
      this.instance = createInstance();
    }
    catch (ClassNotFoundException e)
    {
      // Each failure type maps to its own code from 3 to 9, and any other Throwable gets 100.
      errorCode = 3;
      error = e;
    }
    catch (InvocationTargetException e)
    {
      errorCode = 4;
      error = e;
    }
    catch (IllegalAccessException e)
    {
      errorCode = 5;
      error = e;
    }
    catch (InstantiationException e)
    {
      errorCode = 6;
      error = e;
    }
    catch (NoSuchMethodException e)
    {
      errorCode = 7;
      error = e;
    }
    catch (UnsatisfiedLinkError e)
    {
      errorCode = 8;
      error = e;
    }
    catch (IllegalAccessError e)
    {
      errorCode = 9;
      error = e;
    }
    catch (Throwable e)
    {
      errorCode = 100;
      error = e;
    }
    if (errorCode == null)
    {
      reportError(9800002, 0, null);
      // Success resets the count, which also removes the flag written above.
      LoadStateStore.setFailCount(this.fileName, 0);
    }
    else
    {
      // The incremented count is stored, e.g. 2 becomes 3, and with maxFailCount 3 the extra
      // 9800003 event then marks the limit as reached.
      LoadStateStore.setFailCount(this.fileName, ++this.loadFailCount);
      reportError(9800002, errorCode.intValue(), error);
      if (hasExceededFailures()) {
        reportError(9800003, 0, error);
      }
    }
  }
  
  protected abstract boolean verifyLoaded();
  
  protected T createInstance()
    throws NoSuchMethodException, IllegalAccessException, InstantiationException, InvocationTargetException
  {
    if (this.pluginClass == null) {
      throw new NoSuchMethodException(decrypt_string.decrypt(new int[] { 49115, 182, 150, 186, 178, 181, 152, 183, 186, 168, 168, 251, 178, 168, 251, 181, 180, 175, 251, 178, 181, 178, 175, 178, 186, 183, 178, 161, 190, 191 }));
    }
    // The argument array is wrapped in another Object[] so newInstance passes it as one parameter
    // instead of spreading its seven elements.
    return this.pluginClass.getConstructor(new Class[] { Object[].class }).newInstance(new Object[] { buildConstructorArgs() });
  }
  
  private class DownloadCallback
    extends DownloadListener3
  {
    private DownloadCallback() {}
    
    @Override
    public void onFailed(AdError2 error)
    {
      // A failed download is only reported; the plugin stays unloaded until load is called again.
      PluginLoader.this.reportError(9800000, 4, error);
    }
    
    @Override
    public void onCompleted(File file, long size)
    {
      try
      {
        // Unlike the local attempts, a downloaded archive reports a digest mismatch, and it is
        // loaded only if verifyLoaded also passes.
        if ((PluginLoader.this.extractPlugin(file, true)) && (PluginLoader.this.verifyLoaded())) {
          PluginLoader.this.loadInstance();
        }
        return;
      }
      catch (Throwable e)
      {
        PluginLoader.this.reportError(9800000, 198, e);
      }
    }
  }
}
