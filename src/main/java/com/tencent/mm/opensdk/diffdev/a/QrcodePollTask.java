/*
 * Polls a remote login status for one QR code in the background until the reply is final, an error
 * occurs, or the task is cancelled. The constructor builds a base URL from qrcodeId.
 * doInBackground then loops over HttpUtil.httpGet and PollResult.parse. After each OK reply it
 * stores the status in lastStatus, which shapes the next request, and it may call
 * listener.onQrcodeScanned from the worker thread. The PollResult that ends the loop reaches
 * onPostExecute, which passes errCode and authCode to listener.onAuthFinish on the UI thread.
 */
package com.tencent.mm.opensdk.diffdev.a;

import android.os.AsyncTask;

import com.common.decrypt_string;
import com.tencent.mm.opensdk.diffdev.OAuthErrCode;
import com.tencent.mm.opensdk.diffdev.OAuthListener;
import com.tencent.mm.opensdk.utils.Log;

import org.json.JSONObject;

/**
 * Background poller: repeatedly fetches the status for qrcodeId and hands the final PollResult to
 * listener in onPostExecute, which AsyncTask runs on the UI thread.
 */
final class QrcodePollTask extends AsyncTask
{
  private String url;
  /**
   * Starts at 0, which selects the suffix for the first request. It is overwritten after every
   * poll whose errCode is OK.
   */
  private int lastStatus;
  private String qrcodeId;
  private OAuthListener listener;

  public QrcodePollTask(String qrcodeId, OAuthListener listener)
  {
    this.qrcodeId = qrcodeId;
    this.listener = listener;
    // Formatted once with qrcodeId; each poll appends a suffix built from lastStatus.
    this.url = String.format(decrypt_string.decrypt(new int[] { 25855, 151, 139, 139, 143, 140, 197, 208, 208, 147, 144, 145, 152, 209, 144, 143, 154, 145, 209, 136, 154, 150, 135, 150, 145, 209, 142, 142, 209, 156, 144, 146, 208, 156, 144, 145, 145, 154, 156, 139, 208, 147, 208, 142, 141, 156, 144, 145, 145, 154, 156, 139, 192, 153, 194, 149, 140, 144, 145, 217, 138, 138, 150, 155, 194, 218, 140 }), new Object[] { qrcodeId });
  }

  @Override
  protected final Object doInBackground(Object[] params)
  {
    Thread.currentThread().setName(decrypt_string.decrypt(new int[] { 53387, 196, 251, 238, 229, 216, 239, 224, 197, 228, 228, 251, 226, 229, 236, 223, 234, 248, 224 }));
    PollResult ret;
    // A null or empty qrcodeId fails at once with NormalErr and makes no request.
    if ((this.qrcodeId == null) || (this.qrcodeId.length() == 0)) {
      Log.e(decrypt_string.decrypt(new int[] { 29907, 158, 186, 176, 161, 188, 158, 160, 180, 253, 128, 151, 152, 253, 157, 188, 188, 163, 186, 189, 180, 135, 178, 160, 184 }), decrypt_string.decrypt(new int[] { 12589, 95, 88, 67, 13, 75, 76, 68, 65, 1, 13, 88, 88, 68, 73, 13, 68, 94, 13, 67, 88, 65, 65 }));
      ret = new PollResult();
      ret.errCode = OAuthErrCode.WechatAuth_Err_NormalErr;
      return ret;
    }

    Log.i(decrypt_string.decrypt(new int[] { 29907, 158, 186, 176, 161, 188, 158, 160, 180, 253, 128, 151, 152, 253, 157, 188, 188, 163, 186, 189, 180, 135, 178, 160, 184 }), decrypt_string.decrypt(new int[] { 27696, 84, 95, 121, 94, 114, 81, 83, 91, 87, 66, 95, 69, 94, 84, 16, 67, 68, 81, 66, 68, 16 }) + isCancelled());
    // 轮询二维码状态，直到取消、出错或得到结果
    while (!isCancelled())
    {
      // The first request uses a fixed suffix. Later requests append lastStatus, so after a 408
      // reply the next URL ends in "408".
      String url2 = this.url + (this.lastStatus == 0 ? decrypt_string.decrypt(new int[] { 1849 }) : new StringBuilder(decrypt_string.decrypt(new int[] { 59329, 231, 173, 160, 178, 181, 252 })).append(this.lastStatus).toString());
      // duration covers only the HTTP call, not the parsing, and is used only in the debug log
      // below.
      long start = System.currentTimeMillis();

      byte[] buffer = HttpUtil.httpGet(url2);
      long duration = System.currentTimeMillis() - start;
      ret = PollResult.parse(buffer);
      Log.d(decrypt_string.decrypt(new int[] { 29907, 158, 186, 176, 161, 188, 158, 160, 180, 253, 128, 151, 152, 253, 157, 188, 188, 163, 186, 189, 180, 135, 178, 160, 184 }), String.format(decrypt_string.decrypt(new int[] { 24091, 117, 116, 116, 107, 114, 117, 124, 55, 59, 110, 105, 119, 59, 38, 59, 62, 104, 55, 59, 126, 105, 105, 88, 116, 127, 126, 59, 38, 59, 62, 104, 55, 59, 110, 110, 114, 127, 72, 111, 122, 111, 110, 104, 88, 116, 127, 126, 59, 38, 59, 62, 127, 55, 59, 111, 114, 118, 126, 59, 120, 116, 117, 104, 110, 118, 126, 127, 59, 38, 59, 62, 127, 51, 118, 104, 50 }), new Object[] { url2, ret.errCode.toString(), Integer.valueOf(ret.status), Long.valueOf(duration) }));
      // Any non-OK result ends polling at once and is returned unchanged to onPostExecute. This
      // covers an empty body (NetworkErr), a bad body (NormalErr), 403 (Cancel), 402 (Timeout) and
      // 500 or any unlisted status (NormalErr).
      if (ret.errCode != OAuthErrCode.WechatAuth_Err_OK) {
        Log.e(decrypt_string.decrypt(new int[] { 29907, 158, 186, 176, 161, 188, 158, 160, 180, 253, 128, 151, 152, 253, 157, 188, 188, 163, 186, 189, 180, 135, 178, 160, 184 }), String.format(decrypt_string.decrypt(new int[] { 8154, 180, 181, 181, 170, 179, 180, 189, 250, 188, 187, 179, 182, 246, 250, 191, 168, 168, 153, 181, 190, 191, 250, 231, 250, 255, 169, 246, 250, 175, 175, 179, 190, 137, 174, 187, 174, 175, 169, 153, 181, 190, 191, 250, 231, 250, 255, 190 }), new Object[] { ret.errCode.toString(), Integer.valueOf(ret.status) }));

        return ret;
      }

      // The status is stored before the branches below, so a status that matches none of them is
      // still sent back on the next request.
      this.lastStatus = ret.status;
      // Here errCode is OK, which parse sets only for 404, 405 and 408. A match here notifies the
      // listener and then polls again.
      if (ret.status == QrcodeStatus.y.getCode())
      {
        // This runs on the worker thread, not the UI thread, and again on every poll that returns
        // this code.
        this.listener.onQrcodeScanned();
      }
      else
      {
        // A match goes straight to the next poll. A status that matches neither y, A nor z also
        // falls out of the branches and polls again.
        if (ret.status == QrcodeStatus.A.getCode()) {
          continue;
        }if (ret.status == QrcodeStatus.z.getCode())
        {
          // A matching code with an empty or missing authCode is turned into NormalErr, so the
          // listener never gets OK with an empty authCode.
          if ((ret.authCode == null) || (ret.authCode.length() == 0)) {
            Log.e(decrypt_string.decrypt(new int[] { 29907, 158, 186, 176, 161, 188, 158, 160, 180, 253, 128, 151, 152, 253, 157, 188, 188, 163, 186, 189, 180, 135, 178, 160, 184 }), decrypt_string.decrypt(new int[] { 25874, 124, 125, 125, 98, 123, 124, 117, 50, 116, 115, 123, 126, 62, 50, 113, 125, 124, 116, 123, 96, 127, 50, 101, 123, 102, 122, 50, 115, 124, 50, 119, 127, 98, 102, 107, 50, 113, 125, 118, 119, 51, 51, 51 }));
            ret.errCode = OAuthErrCode.WechatAuth_Err_NormalErr;
            return ret;
          }
          // This is the successful finish: errCode is OK and authCode is non-empty.
          return ret;
        }
      }
    }
    // Reached only once cancelled. AsyncTask then calls onCancelled rather than onPostExecute, so
    // this result does not reach listener.
    Log.i(decrypt_string.decrypt(new int[] { 29907, 158, 186, 176, 161, 188, 158, 160, 180, 253, 128, 151, 152, 253, 157, 188, 188, 163, 186, 189, 180, 135, 178, 160, 184 }), decrypt_string.decrypt(new int[] { 32873, 32, 45, 0, 15, 15, 45, 12, 31, 38, 40, 28, 29, 1, 71, 26, 29, 6, 25, 40, 28, 29, 1, 73, 70, 73, 13, 12, 29, 8, 10, 1, 73, 0, 7, 31, 6, 2, 12, 13 }));
    ret = new PollResult();
    ret.errCode = OAuthErrCode.WechatAuth_Err_Auth_Stopped;
    return ret;
  }

  /**
   * AsyncTask calls this only when the task was not cancelled, passing the value doInBackground
   * returned.
   */
  @Override
  protected final void onPostExecute(Object result)
  {
    // doInBackground always returns a PollResult, so this cast holds.
    PollResult ret = (PollResult)result;
    // authCode is null for every result except status 405. There it is non-empty with OK, or empty
    // or null with NormalErr.
    this.listener.onAuthFinish(ret.errCode, ret.authCode);
  }

  /**
   * Poll result: errCode is the outcome, authCode is read only for status 405, and status is the raw
   * status from the JSON.
   */
  static final class PollResult
  {
    public OAuthErrCode errCode;
    public String authCode;
    /**
     * Stays 0 when the body is empty, cannot be decoded, is not JSON or lacks the status field;
     * otherwise it holds the parsed value even when errCode is NormalErr.
     */
    public int status;

    /**
     * Never returns null, and errCode is always set.
     */
    public static PollResult parse(byte[] data)
    {
      PollResult ret = new PollResult();
      Log.d(decrypt_string.decrypt(new int[] { 56843, 70, 98, 104, 121, 100, 70, 120, 108, 37, 88, 79, 64, 37, 69, 100, 100, 123, 98, 101, 108, 89, 110, 120, 126, 103, 127 }), decrypt_string.decrypt(new int[] { 28434, 97, 102, 115, 96, 50, 98, 115, 96, 97, 119, 50, 92, 125, 125, 98, 123, 124, 117, 64, 119, 97, 103, 126, 102 }));
      // A null or empty body from HttpUtil.httpGet counts as a network failure.
      if ((data == null) || (data.length == 0)) {
        Log.e(decrypt_string.decrypt(new int[] { 56843, 70, 98, 104, 121, 100, 70, 120, 108, 37, 88, 79, 64, 37, 69, 100, 100, 123, 98, 101, 108, 89, 110, 120, 126, 103, 127 }), decrypt_string.decrypt(new int[] { 29049, 9, 24, 11, 10, 28, 89, 31, 24, 16, 21, 85, 89, 27, 12, 31, 89, 16, 10, 89, 23, 12, 21, 21 }));
        ret.errCode = OAuthErrCode.WechatAuth_Err_NetworkErr;
        return ret;
      }
      String entity = null;
      try {
        // The bytes are decoded with the charset named here. An unsupported name makes the
        // constructor throw, which gives NormalErr with status 0.
        entity = new String(data, decrypt_string.decrypt(new int[] { 28157, 136, 137, 155, 208, 197 }));
      } catch (Exception e) {
        Log.e(decrypt_string.decrypt(new int[] { 56843, 70, 98, 104, 121, 100, 70, 120, 108, 37, 88, 79, 64, 37, 69, 100, 100, 123, 98, 101, 108, 89, 110, 120, 126, 103, 127 }), String.format(decrypt_string.decrypt(new int[] { 26023, 215, 198, 213, 212, 194, 135, 193, 198, 206, 203, 139, 135, 197, 210, 206, 203, 195, 135, 244, 211, 213, 206, 201, 192, 135, 193, 198, 206, 203, 139, 135, 194, 223, 135, 154, 135, 130, 212 }), new Object[] { e.getMessage() }));
        ret.errCode = OAuthErrCode.WechatAuth_Err_NormalErr;
        return ret;
      }
      try
      {
        // A body that is not a JSON object throws here, and the catch below turns it into
        // NormalErr with status 0.
        JSONObject json = new JSONObject(entity);
        // If getInt throws, status stays 0 and the catch sets NormalErr.
        ret.status = json.getInt(decrypt_string.decrypt(new int[] { 32833, 54, 57, 30, 36, 51, 51, 34, 46, 37, 36 }));
        Log.d(decrypt_string.decrypt(new int[] { 56843, 70, 98, 104, 121, 100, 70, 120, 108, 37, 88, 79, 64, 37, 69, 100, 100, 123, 98, 101, 108, 89, 110, 120, 126, 103, 127 }), String.format(decrypt_string.decrypt(new int[] { 62302, 48, 49, 49, 46, 55, 48, 57, 126, 43, 43, 55, 58, 13, 42, 63, 42, 43, 45, 29, 49, 58, 59, 126, 99, 126, 123, 58 }), new Object[] { Integer.valueOf(ret.status) }));
        // Only 404, 405 and 408 map to OK, so only they keep the poll loop running. For example, a
        // 402 reply returns Timeout and polling stops at once.
        switch (ret.status)
        {
        case 404:
          ret.errCode = OAuthErrCode.WechatAuth_Err_OK;
          break;
        case 405:
          ret.errCode = OAuthErrCode.WechatAuth_Err_OK;
          // If the key is missing, getString throws and the catch replaces this OK with NormalErr,
          // while status stays 405 and authCode stays null.
          ret.authCode = json.getString(decrypt_string.decrypt(new int[] { 18353, 198, 201, 238, 210, 222, 213, 212 }));
          break;
        case 408:
          ret.errCode = OAuthErrCode.WechatAuth_Err_OK;
          break;
        case 403:
          ret.errCode = OAuthErrCode.WechatAuth_Err_Cancel;
          break;
        case 402:
          ret.errCode = OAuthErrCode.WechatAuth_Err_Timeout;
          break;
        // 500 and every unlisted code get the same NormalErr, so the caller cannot tell them apart
        // except by status.
        case 500:
          ret.errCode = OAuthErrCode.WechatAuth_Err_NormalErr;break;
        default:
          ret.errCode = OAuthErrCode.WechatAuth_Err_NormalErr;
        }
      } catch (Exception e) {
        Log.e(decrypt_string.decrypt(new int[] { 56843, 70, 98, 104, 121, 100, 70, 120, 108, 37, 88, 79, 64, 37, 69, 100, 100, 123, 98, 101, 108, 89, 110, 120, 126, 103, 127 }), String.format(decrypt_string.decrypt(new int[] { 3610, 106, 123, 104, 105, 127, 58, 112, 105, 117, 116, 58, 124, 123, 115, 118, 54, 58, 127, 98, 58, 39, 58, 63, 105 }), new Object[] { e.getMessage() }));
        // This can overwrite an OK that the switch already set, which happens when a 405 body
        // lacks its code field.
        ret.errCode = OAuthErrCode.WechatAuth_Err_NormalErr;
      }

      return ret;
    }
  }
}
