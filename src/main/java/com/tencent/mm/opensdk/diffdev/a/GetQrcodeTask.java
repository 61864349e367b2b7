/*
 * Fetches a login QR code over HTTP on a background thread and turns the reply into a
 * QrcodeResult. QrcodeResult.parse maps each kind of failure to an OAuthErrCode. onPostExecute, on
 * the main thread, then either passes the image to the listener and starts the polling stage, or
 * ends the flow with the error. The listener given by DiffDevOAuth is its relay, so every outcome
 * here reaches all registered listeners.
 */
package com.tencent.mm.opensdk.diffdev.a;

import android.os.AsyncTask;
import android.os.Build;
import android.util.Base64;

import com.common.decrypt_string;
import com.tencent.mm.opensdk.diffdev.OAuthErrCode;
import com.tencent.mm.opensdk.diffdev.OAuthListener;
import com.tencent.mm.opensdk.utils.Log;

import org.json.JSONObject;

/**
 * First stage of the QR login. It fetches the QR image in the background. On success it reports
 * the image and starts QrcodePollTask with result.qrcodeId and the same listener. On failure it
 * reports onAuthFinish with a null code.
 */
public final class GetQrcodeTask extends AsyncTask {

	private QrcodePollTask pollTask;
	private String appId;
	private String scope;
	private String nonceStr;
	private String timestamp;
	private String signature;
	private OAuthListener listener;
	/**
	 * The placeholders run appid, noncestr, timestamp, scope, signature, which is not the
	 * constructor's order, and the argument array in doInBackground follows the placeholder order.
	 * String.format inserts the values verbatim, without URL encoding.
	 */
	private static String qrUrlFormat = "https://open.weixin.qq.com/connect/sdk/qrconnect?appid=%s&noncestr=%s&timestamp=%s&scope=%s&signature=%s";

	public GetQrcodeTask(String appId, String scope, String nonce, String timestamp, String signature, OAuthListener listener) {
		this.appId = appId;
		this.scope = scope;
		this.nonceStr = nonce;
		this.timestamp = timestamp;
		this.signature = signature;
		this.listener = listener;
	}

	/**
	 * Cancels whichever stage is current: this task until pollTask has been created, and pollTask
	 * afterwards.
	 */
	public final boolean stop() {
		Log.i(decrypt_string.decrypt(new int[]{59265, 204, 232, 226, 243, 238, 204, 242, 230, 175, 210, 197, 202, 175,
				198, 228, 245, 208, 211, 194, 238, 229, 228, 213, 224, 242, 234}),
				decrypt_string.decrypt(new int[]{40818, 17, 19, 28, 17, 23, 30, 38, 19, 1, 25}));

		// cancel(true) may interrupt the worker during the HTTP call. Once the task is cancelled,
		// AsyncTask calls onCancelled instead of onPostExecute, so this stage then sends no
		// listener callback.
		return pollTask == null ? cancel(true) : pollTask.cancel(true);
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		// The name is never restored, so the pool thread keeps it after this task ends.
		Thread.currentThread().setName(decrypt_string.decrypt(new int[]{49682, 93, 98, 119, 124, 65, 118, 121, 85, 119,
				102, 67, 64, 81, 125, 118, 119, 70, 115, 97, 121}));
		String tag = decrypt_string.decrypt(new int[]{21324, 1, 37, 47, 62, 35, 1, 63, 43, 98, 31, 8, 7, 98, 11, 41, 56,
				29, 30, 15, 35, 40, 41, 24, 45, 63, 39});

		Log.i(tag, decrypt_string.decrypt(new int[]{33525, 145, 154, 188, 155, 183, 148, 150, 158, 146, 135, 154, 128,
				155, 145}));
		String qrUrl = String.format(qrUrlFormat, new Object[] { appId, nonceStr, timestamp, scope, signature });
		// The logged elapsed time covers only the HTTP request, not the parsing.
		long startTime = System.currentTimeMillis();
		// parse turns a null or empty response into WechatAuth_Err_NetworkErr.
		byte[] response = HttpUtil.httpGet(qrUrl);

		Log.d(tag, String.format(decrypt_string.decrypt(new int[]{48801, 197, 206, 232, 207, 227, 192, 194, 202, 198,
				211, 206, 212, 207, 197, 141, 129, 212, 211, 205, 129, 156, 129, 132, 210, 141, 129, 213, 200, 204,
				196, 129, 194, 206, 207, 210, 212, 204, 196, 197, 129, 156, 129, 132, 197, 137, 204, 210, 136}),
				new Object[] { qrUrl, Long.valueOf(System.currentTimeMillis() - startTime) }));
		// Parsing runs on the background thread. QrcodeResult.parse never returns null, and it sets
		// errCode on every path.
		return QrcodeResult.parse(response);
	}

	@Override
	protected final void onPostExecute(Object obj) {
		// This runs on the main thread, so the listener callbacks and the start of pollTask happen
		// there.
		QrcodeResult result = (QrcodeResult) obj;
		String tag = decrypt_string.decrypt(new int[]{18697, 68, 96, 106, 123, 102, 68, 122, 110, 39, 90, 77, 66, 39,
				78, 108, 125, 88, 91, 74, 102, 109, 108, 93, 104, 122, 98});

		// When errCode is OK, qrcodeImage is non-null and non-empty, so reading its length is safe.
		if (result.errCode == OAuthErrCode.WechatAuth_Err_OK) {
			Log.d(tag, decrypt_string.decrypt(new int[]{20718, 129, 128, 190, 129, 157, 154, 171, 150, 139, 141, 155,
					154, 139, 194, 206, 137, 139, 154, 206, 159, 156, 141, 129, 138, 139, 206, 157, 155, 141, 141, 139,
					157, 157, 206, 135, 131, 137, 172, 155, 136, 189, 135, 148, 139, 206, 211, 206}) + result.qrcodeImage.length);
			// The image is delivered before polling starts, so listeners can show the code before
			// any poll result can arrive.
			listener.onAuthGotQrcode(result.qrcodeImgPath, result.qrcodeImage);

			// pollTask is assigned before it starts, so a later stop() cancels it rather than this
			// already finished task.
			pollTask = new QrcodePollTask(result.qrcodeId, listener);

			// Same executor choice as in DiffDevOAuth.auth, so polling does not queue behind other
			// serial AsyncTasks.
			if (Build.VERSION.SDK_INT >= 11)
				pollTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
			else
				pollTask.execute(new Void[0]);
		} else {
			Object[] args = { result.errCode };

			Log.e(tag, String.format(decrypt_string.decrypt(new int[]{47920, 95, 94, 96, 95, 67, 68, 117, 72, 85, 83,
					69, 68, 85, 28, 16, 87, 85, 68, 16, 65, 66, 83, 95, 84, 85, 16, 86, 81, 89, 92, 28, 16, 127, 113,
					69, 68, 88, 117, 66, 66, 115, 95, 84, 85, 16, 13, 16, 21, 67}), args));
			// Every failure from this stage carries a null auth code. Through DiffDevOAuth's relay
			// this also clears the owner's task, so a later auth can start again.
			listener.onAuthFinish(result.errCode, null);
		}
	}

	/**
	 * Parsed QR response. serverErrCode and r are filled only when the server returns a nonzero
	 * error code.
	 */
	static final class QrcodeResult {
		public OAuthErrCode errCode;
		public String qrcodeImgPath;
		public byte[] qrcodeImage;
		public int serverErrCode;
		public String r;
		/**
		 * Read from the top-level JSON, not from the data object. It is the id that QrcodePollTask
		 * is started with.
		 */
		public String qrcodeId;
		public String o;

		private QrcodeResult() {
		}

		/**
		 * The checks run in order and return at the first failure: an empty response gives
		 * NetworkErr, a failed string conversion gives NormalErr, an empty image field or decoded
		 * image gives JsonDecodeErr, and any JSON or Base64 exception gives NormalErr.
		 */
		public static QrcodeResult parse(byte[] reponseData) {
			String tag = decrypt_string.decrypt(new int[]{48022, 219, 255, 245, 228, 249, 219, 229, 241, 184, 197, 210,
					221, 184, 209, 243, 226, 199, 196, 213, 249, 242, 243, 196, 243, 229, 227, 250, 226});
			QrcodeResult result = new QrcodeResult();

			if (reponseData == null || reponseData.length == 0) {
				Log.e(tag, decrypt_string.decrypt(new int[]{2727, 215, 198, 213, 212, 194, 135, 193, 198, 206, 203,
						139, 135, 197, 210, 193, 135, 206, 212, 135, 201, 210, 203, 203}));
				result.errCode = OAuthErrCode.WechatAuth_Err_NetworkErr;
				return result;
			}

			String resultstring = null;
			try {
				// This constructor replaces malformed bytes instead of rejecting them, so bad
				// bytes do not land in this catch.
				resultstring = new String(reponseData, decrypt_string.decrypt(new int[]{52860, 9, 8, 26, 81, 68}));
			} catch (Exception e) {
				Object[] errMsg = { e.getMessage() };

				Log.e(tag, String.format(decrypt_string.decrypt(new int[]{57041, 161, 176, 163, 162, 180, 241, 183,
						176, 184, 189, 253, 241, 179, 164, 184, 189, 181, 241, 130, 165, 163, 184, 191, 182, 241, 183,
						176, 184, 189, 253, 241, 180, 169, 241, 236, 241, 244, 162}), errMsg));
				result.errCode = OAuthErrCode.WechatAuth_Err_NormalErr;
				return result;
			}

			try {
				JSONObject json = new JSONObject(resultstring);
				// getInt throws when the field is missing or cannot be read as an int, and the
				// outer catch reports that as NormalErr.
				int errorCode = json.getInt(decrypt_string.decrypt(new int[]{2183, 226, 245, 245, 228, 232, 227, 226}));

				if (errorCode == 0) {
					// A missing data object or image field throws here and is reported as
					// NormalErr, not JsonDecodeErr. JsonDecodeErr covers only a field that is
					// present but empty, or an image that decodes to no bytes.
					JSONObject jsonData = json.getJSONObject(decrypt_string.decrypt(new int[]{12764, 173, 174, 191,
							179, 184, 185}));
					String base64Img = jsonData.getString(decrypt_string.decrypt(new int[]{40497, 64, 67, 82, 94, 85,
							84, 83, 80, 66, 84, 7, 5}));

					if ((base64Img == null) || (base64Img.length() == 0)) {
						Log.e(tag, decrypt_string.decrypt(new int[]{63595, 27, 10, 25, 24, 14, 75, 13, 10, 2, 7, 71,
								75, 26, 25, 8, 4, 15, 14, 41, 10, 24, 14, 93, 95, 75, 2, 24, 75, 5, 30, 7, 7}));
						result.errCode = OAuthErrCode.WechatAuth_Err_JsonDecodeErr;
						return result;
					}

					// Flag 0 is Base64.DEFAULT. Malformed input throws IllegalArgumentException,
					// which the outer catch also reports as NormalErr.
					byte[] image = Base64.decode(base64Img, 0);
					if ((image == null) || (image.length == 0)) {
						Log.e(tag, decrypt_string.decrypt(new int[]{42421, 197, 212, 199, 198, 208, 149, 211, 212, 220,
								217, 153, 149, 196, 199, 214, 218, 209, 208, 247, 192, 211, 149, 220, 198, 149, 219,
								192, 217, 217}));
						result.errCode = OAuthErrCode.WechatAuth_Err_JsonDecodeErr;
						return result;
					}

					// errCode is set to OK before the two getString calls. If either field is
					// missing, the catch overwrites errCode with NormalErr, even though
					// qrcodeImage has already been assigned.
					result.errCode = OAuthErrCode.WechatAuth_Err_OK;
					result.qrcodeImage = image;
					result.qrcodeId = json.getString(decrypt_string.decrypt(new int[]{3308, 153, 153, 133, 136}));
					result.o = json.getString(decrypt_string.decrypt(new int[]{31134, 255, 238, 238, 240, 255, 243,
							251}));
					Log.d(tag, String.format(decrypt_string.decrypt(new int[]{36580, 148, 133, 150, 151, 129, 196, 151,
							145, 135, 135, 200, 196, 151, 133, 146, 129, 196, 141, 138, 196, 137, 129, 137, 139, 150,
							157, 200, 196, 145, 145, 141, 128, 196, 217, 196, 193, 151, 200, 196, 133, 148, 148, 138,
							133, 137, 129, 196, 217, 196, 193, 151, 200, 196, 141, 137, 131, 166, 145, 130, 168, 129,
							138, 131, 144, 140, 196, 217, 196, 193, 128}),
							new Object[] { result.qrcodeId, result.o, Integer.valueOf(image.length) }));
					return result;
				}
				Log.e(tag, String.format(decrypt_string.decrypt(new int[]{59370, 152, 143, 153, 154, 202, 143, 152, 152,
						137, 133, 142, 143, 202, 215, 202, 207, 142}), new Object[] { Integer.valueOf(errorCode) }));
				// optString does not throw on a missing key, so a nonzero server code always ends
				// here with NormalErr and serverErrCode set to that code.
				result.errCode = OAuthErrCode.WechatAuth_Err_NormalErr;
				result.serverErrCode = errorCode;
				result.r = json.optString(decrypt_string.decrypt(new int[]{63475, 150, 129, 129, 158, 128, 148}));
			} catch (Exception e) {
				String errMsg = String.format(decrypt_string.decrypt(new int[]{58727, 23, 6, 21, 20, 2, 71, 13, 20, 8,
						9, 71, 1, 6, 14, 11, 75, 71, 2, 31, 71, 90, 71, 66, 20}), new Object[] { e.getMessage() });

				Log.e(tag, errMsg);
				result.errCode = OAuthErrCode.WechatAuth_Err_NormalErr;
			}
			return result;
		}
	}
}
