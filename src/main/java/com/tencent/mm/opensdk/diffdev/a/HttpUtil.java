/*
 * Fetches the body of a URL with an HTTP GET, returning the bytes or null. The URL is checked
 * first. The connection gets one-minute timeouts, and any response code of 300 or more is
 * rejected. The stream is then copied into a ByteArrayOutputStream. Every failure logs and ends in
 * null, and the finally block releases the connection, stream and buffer in that order.
 */
package com.tencent.mm.opensdk.diffdev.a;

import com.common.decrypt_string;
import com.tencent.mm.opensdk.utils.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Stateless helper; httpGet(String) fetches a URL's body with GET and returns null on any failure.
 */
public final class HttpUtil
{
  // 以GET方式获取URL的数据，返回byte数组；出错时返回null。
  public static byte[] httpGet(String url)
  {
    // A null or empty URL returns null before any connection is opened; PollResult.parse turns a
    // null or empty result into NetworkErr.
    if ((url == null) || (url.length() == 0))
    {
        Log.e(decrypt_string.decrypt(new int[] { 42832, 29, 57, 51, 34, 63, 29, 35, 55, 126, 3, 20, 27, 126, 30, 53, 36, 5, 36, 57, 60 }), decrypt_string.decrypt(new int[] { 6908, 148, 136, 136, 140, 187, 153, 136, 208, 220, 137, 142, 144, 220, 149, 143, 220, 146, 137, 144, 144 }));
      return null;
    }

    // These are declared outside try so that finally can release whatever was opened before a
    // failure; any of them may still be null there.
    HttpURLConnection conn = null;
    InputStream in = null;
    ByteArrayOutputStream bos = null;
    try
    {
      URL nurl=new URL(url);
      conn = (HttpURLConnection) nurl.openConnection();
      // A null connection logs and returns null; finally still runs on that return, as it does on
      // every return inside try.
      if(conn != null) {
        conn.setRequestMethod("GET");

        // 60 * 1000 = 60000 ms, so the connect and each read can block up to a minute apiece;
        // QrcodePollTask calls this from doInBackground.
        conn.setConnectTimeout(60 * 1000);
        conn.setReadTimeout(60 * 1000);
      }else{
        Log.e(decrypt_string.decrypt(new int[] { 42832, 29, 57, 51, 34, 63, 29, 35, 55, 126, 3, 20, 27, 126, 30, 53, 36, 5, 36, 57, 60 }), decrypt_string.decrypt(new int[] { 21416, 199, 216, 205, 198, 136, 203, 199, 198, 198, 205, 203, 220, 193, 199, 198, 136, 206, 201, 193, 196, 205, 204, 134 }));
        return null;
      }

      // getResponseCode sends the request. Only codes below 300 continue: a 200 is read, while a
      // 302, 404 or 500 yields null without reading the body.
      int respCode = conn.getResponseCode();
      if (respCode >= 300)
      {
        Log.e(decrypt_string.decrypt(new int[] { 42832, 29, 57, 51, 34, 63, 29, 35, 55, 126, 3, 20, 27, 126, 30, 53, 36, 5, 36, 57, 60 }), decrypt_string.decrypt(new int[] { 41465, 145, 141, 141, 137, 172, 171, 181, 186, 150, 151, 151, 156, 154, 141, 144, 150, 151, 190, 156, 141, 217, 202, 201, 201 }));
        return null;
      }

      in = conn.getInputStream();
      bos = new ByteArrayOutputStream();
      // Writing only n bytes matters because a read can fill part of buf; a 2500-byte body might
      // arrive as 1024, 1024 and 452.
      byte[] buf = new byte[1024];
      int n;
      while ((n = in.read(buf)) != -1)// 读取直到流结束
      {
        bos.write(buf, 0, n);
      }
      byte[] buffer = bos.toByteArray();
      Log.d(decrypt_string.decrypt(new int[] { 42832, 29, 57, 51, 34, 63, 29, 35, 55, 126, 3, 20, 27, 126, 30, 53, 36, 5, 36, 57, 60 }), decrypt_string.decrypt(new int[] { 9444, 140, 144, 144, 148, 163, 129, 144, 196, 129, 138, 128 }));
      return buffer;
    } catch (MalformedURLException e) {
      Log.e(decrypt_string.decrypt(new int[] { 42832, 29, 57, 51, 34, 63, 29, 35, 55, 126, 3, 20, 27, 126, 30, 53, 36, 5, 36, 57, 60 }), decrypt_string.decrypt(new int[] { 23863, 95, 67, 67, 71, 112, 82, 67, 23, 82, 79, 13 }) + e.getMessage());
    }
    catch (IOException e)
    {
      Log.e(decrypt_string.decrypt(new int[] { 42832, 29, 57, 51, 34, 63, 29, 35, 55, 126, 3, 20, 27, 126, 30, 53, 36, 5, 36, 57, 60 }), decrypt_string.decrypt(new int[] { 23863, 95, 67, 67, 71, 112, 82, 67, 23, 82, 79, 13 }) + e.getMessage());
    }
    catch (Exception e)
    {
      Log.e(decrypt_string.decrypt(new int[] { 42832, 29, 57, 51, 34, 63, 29, 35, 55, 126, 3, 20, 27, 126, 30, 53, 36, 5, 36, 57, 60 }), decrypt_string.decrypt(new int[] { 23863, 95, 67, 67, 71, 112, 82, 67, 23, 82, 79, 13 }) + e.getMessage());
    }
    finally
    {
      // Each release has its own catch, so a failing disconnect or close does not skip the ones
      // after it; errors here are dropped.
      if (conn != null) {
        try
        {
          conn.disconnect();
        }
        catch (Throwable e)
        {
        }
      }
      if (in != null) {
        try
        {
          in.close();
        }
        catch (Throwable e)
        {
        }
      }
      if (bos != null) {
        try
        {
          bos.close();
        }
        catch (Throwable e)
        {
        }
      }
    }

    // Reached only after one of the caught exceptions; success and the early failures return from
    // inside try.
    return null;
  }
}
