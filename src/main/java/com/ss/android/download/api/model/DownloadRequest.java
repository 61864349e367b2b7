/*
 * Holds a download's URL, package, file, app and version names, filled through a fluent builder
 * whose build() copies each field into a new DownloadRequest.
 */
package com.ss.android.download.api.model;

import com.common.decrypt_string;

public class DownloadRequest {
  public String url;
  
  public String packageName;
  
  /**
   * The constructor assigns builder.fileName afterwards, so this initial value never survives
   * construction, even when the builder's fileName is null.
   */
  public String fileName = decrypt_string.decrypt(new int[] { 62743 });
  
  public String appName;
  
  public String versionName;
  
  /**
   * Unset builder fields arrive here as null; fields are public and stay mutable after
   * construction.
   */
  public DownloadRequest(DownloadRequestBuilder builder) {
    this.url = builder.url;
    this.fileName = builder.fileName;
    this.packageName = builder.packageName;
    this.appName = builder.appName;
    this.versionName = builder.versionName;
  }
  
  public static class DownloadRequestBuilder {
    private String fileName;
    
    private String packageName;
    
    private String url;
    
    private String versionName;
    
    private String appName;
    
    public DownloadRequestBuilder setUrl(String url) {
      this.url = url;
      return this;
    }
    
    public DownloadRequestBuilder setFileName(String fileName) {
      this.fileName = fileName;
      return this;
    }
    
    public DownloadRequestBuilder setPackageName(String packageName) {
      this.packageName = packageName;
      return this;
    }
    
    public DownloadRequestBuilder setAppName(String appName) {
      this.appName = appName;
      return this;
    }
    
    public DownloadRequestBuilder setVersionName(String versionName) {
      this.versionName = versionName;
      return this;
    }
    
    public DownloadRequest build() {
      return new DownloadRequest(this);
    }
  }
}
