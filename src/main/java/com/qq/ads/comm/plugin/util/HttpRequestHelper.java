/*
 * Sends HTTP GET requests through the shared RequestExecutor. The shorter overloads all funnel
 * into sendRequest with defaults: web is true when not given, and there are no headers, no
 * connection options and net mode 0. sendRequest builds one HttpRequest and copies the caller's
 * headers. It then applies connection options when asked, adds extra headers depending on the
 * network monitor and the net mode, and passes the request on for execution. Results reach the
 * given callback, or a built-in one that only logs when none is given.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.network.HttpCallback;
import com.qq.e.comm.plugin.network.RequestExecutor;
import com.qq.e.comm.plugin.network.HttpConstants;
import com.qq.e.comm.plugin.http2.HttpRequest;
import com.qq.e.comm.plugin.http2.HttpRequest2;
import com.qq.e.comm.plugin.http2.HttpResponse2;
import com.qq.e.comm.plugin.cache2.NetworkMonitor;
import com.qq.e.comm.plugin.cache2.CacheReporter;
import com.qq.e.comm.plugin.network2.NetworkSelector;

import java.util.HashMap;
import java.util.Map;

public class HttpRequestHelper {//集中地发送get请求

	public static void sendGetRequest(String url){
		sendGetRequest(url, true, null);
	}
	
	public static void sendGetRequest(String url, boolean web){
		sendGetRequest(url, web, null);
	}
	
	/**
	 * Passes differ false, a null type, 0 attempts and net mode 0, so no connection options or
	 * route header are applied.
	 */
	public static void sendGetRequest(final String url, final boolean web, final HttpCallback l) {
		sendRequest(url, web, null, l, false, null, 0, 0);
	}
	
	/**
	 * A null or empty url is logged and dropped, and no callback is invoked.
	 */
	public static void sendRequest(final String url, final boolean web, final Map<String, String> head, final HttpCallback l, boolean differ, ActionTracker.ConnectionType type, int maxAttempts, int netMode) {
		if (TextUtils.isEmpty(url)) {
			Logger2.logArgs(decrypt_string.decrypt(new int[]{18158, 158, 135, 128, 137, 206, 155, 156, 130, 206, 128, 155, 130, 130, 207 }), new Object[0]);
			return;
		}
		Logger2.logArgs(decrypt_string.decrypt(new int[]{24419, 51, 10, 13, 4, 54, 17, 15, 54, 23, 10, 15, 67, 67, 67, 67, 67, 67, 67, 67, 19, 10, 13, 4, 79, 67, 22, 17, 15, 67, 89, 67 }) + url, new Object[0]);
		
		HttpRequest2 request = new HttpRequest(url, HttpRequest2.HttpMethod.GET, null);//创建一个请求
		if (head != null) {
			// Caller headers are copied one by one; how duplicate names are handled is up to
			// addHeader.
			for (Map.Entry<String, String> entry:head.entrySet()) {//循环map
				request.addHeader(entry.getKey(), entry.getValue());
			}
		}
		final String tag = Logger2.getTag(request);
		Logger2.logMessage(decrypt_string.decrypt(new int[]{52374, 241, 242, 226, 201, 226, 247, 241, 201, 248, 243, 226 }), tag);
	// The QUIC flag, connection type and retry limit are applied only together when differ is
	// true, so type and maxAttempts are ignored otherwise.
	if(differ) {
		request.setQuicEnabled(differ);
		request.setConnectionType(type);
		request.setRetryLimit(maxAttempts);
	}
        NetworkMonitor monitor = NetworkMonitor.getInstance();
        String flag = decrypt_string.decrypt(new int[]{3945, 31});
        // When the monitor allows code 3, a header whose value is the flag itself is added, and
        // result 3 is reported as a success.
        if (monitor.isHostAllowed(flag, 3)) {
            Map<String, String> headers = request.getHeaders();
            // getHeaders is a read-only view of the request's headers, so both header steps write
            // through addHeader.
            if (headers == null) {
                headers = new HashMap<String, String>();
            }
            request.addHeader(decrypt_string.decrypt(new int[]{30488, 81, 89, 75, 71, 74, 93, 73, 71, 76, 65, 72, 93 }), flag);
            CacheReporter.reportResult(3, true, null);//此处上报3
        }
	// Only net modes 2 and 3 add the route header, and mode 3 sends a different value from mode 2.
	// The logged boolean shows whether the mode is 3.
	if (netMode == 2 || netMode == 3) {
		Map<String, String> headers = request.getHeaders();
		if (headers == null) {
			headers = new HashMap<String, String>();
		}
		final String routeInfo = (netMode == 3) ? decrypt_string.decrypt(new int[]{34338, 19 }) : decrypt_string.decrypt(new int[]{32550, 20 });
		Logger2.logMessage(NetworkSelector.TAG, decrypt_string.decrypt(new int[]{39186, 119, 106, 98, 125, 97, 119, 50, 127, 119, 119, 102, 50, 118, 103, 115, 126, 50, 124, 119, 102, 101, 125, 96, 121, 50 }) + (netMode == 3));

		request.addHeader(decrypt_string.decrypt(new int[]{3510, 248, 243, 226, 233, 229, 226, 228, 247, 226, 243, 241, 239 }), routeInfo);
	}
		
		// web selects WEB or NON_WEB. A null callback is replaced by one that only logs the status
		// code or error message, so callers may pass null.
		RequestExecutor.getInstance().execute(request, web ? HttpConstants.WEB : HttpConstants.NON_WEB, l == null ? new HttpCallback() {//执行了请求方法
			@Override
			public void onResponse(HttpRequest2 sentRequest,
					HttpResponse2 response) {
				Logger2.logArgs(decrypt_string.decrypt(new int[]{170, 250, 195, 196, 205, 255, 216, 198, 255, 222, 195, 198, 138, 138, 197, 196, 248, 207, 217, 218, 197, 196, 217, 207, 134, 138, 223, 216, 198, 138, 144, 138 }) + url + decrypt_string.decrypt(new int[]{56325, 37, 119, 96, 118, 117, 106, 107, 118, 96, 86, 113, 100, 113, 112, 118, 37, 63, 37 }) + response.getStatusCode(),
						new Object[0]);
			}

			@Override
			public void handleError(HttpRequest2 sentRequest, Exception e) {
				Logger2.logInfo(decrypt_string.decrypt(new int[]{17663, 175, 150, 145, 152, 170, 141, 147, 170, 139, 150, 147, 223, 144, 145, 186, 135, 156, 154, 143, 139, 150, 144, 145, 211, 223, 138, 141, 147, 197 }) + url + decrypt_string.decrypt(new int[]{53663, 191, 250, 237, 237, 210, 236, 248, 191, 165, 191 }) + e.getMessage());
			}
		}
				:l);
		
	}

}
