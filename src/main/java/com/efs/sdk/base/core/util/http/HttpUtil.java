/*
 * Sends HTTP GET and POST requests through HttpURLConnection and packs each outcome into an
 * HttpResponse, reached through one lazily created shared instance. Every public call goes through
 * openConnection for timeouts and caller headers, then readResponse for the status and body text,
 * then closeConnection in a finally block. Failures are not thrown: an unknown host sets code -2,
 * a socket timeout sets -3, and any other error is only logged, leaving the code as it was. get
 * makes up to three attempts, while the POST paths send once, either a raw byte body or a
 * multipart body built by sendRequest.
 */
package com.efs.sdk.base.core.util.http;

import com.common.decrypt_string;
import com.efs.sdk.base.core.util.FileUtil;
import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.base.http.HttpResponse;
import com.efs.sdk.base.http.IHttpUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.Map;

public final class HttpUtil implements IHttpUtil {

	private HttpUtil() {

	}

	/**
	 * The holder class is loaded only on the first getInstance call, so JVM class initialization
	 * creates INSTANCE exactly once without explicit locking.
	 */
	static final class SingletonHolder {
		private static final HttpUtil INSTANCE = new HttpUtil();
	}

	public static HttpUtil getInstance() {
		return SingletonHolder.INSTANCE;
	}

	/**
	 * Sets a 15 s connect timeout and a 10 s read timeout, disables caches and copies each caller
	 * header as a request property; a null map is treated as no headers. The connection is not
	 * opened yet, so callers can still change the method and properties.
	 */
	private static HttpURLConnection openConnection(String reqUrl,Map<String,String> headers) throws IOException {
		URL url = new URL(reqUrl);
		HttpURLConnection c = (HttpURLConnection) url.openConnection();
		c.setConnectTimeout(15000);
		c.setReadTimeout(10000);
		c.setDoInput(true);
		// Output is enabled here; get() turns it off again before sending.
		c.setDoOutput(true);
		c.setUseCaches(false);
		if (headers == null) {
			headers = Collections.emptyMap();
		}
		for (Map.Entry<String, String> header : headers.entrySet()) {
			c.setRequestProperty(header.getKey(), header.getValue());
		}
		return c;
	}

	/**
	 * Disconnects first, then tries to close the input stream; any error from getInputStream after
	 * disconnecting is swallowed, so cleanup never throws.
	 */
	private static void closeConnection(HttpURLConnection c){
		if (c != null) {
			c.disconnect();
			try {
				FileUtil.safeClose(c.getInputStream());
			}catch (Throwable e){
			}
		}
	}

	/**
	 * Never throws: a null connection yields an empty HttpResponse, and any failure is logged and
	 * the partly filled response is returned.
	 */
	private static HttpResponse readResponse(HttpURLConnection c) {
		HttpResponse response = new HttpResponse();
		InputStream is = null;
		OutputStream os = null;
		if (c == null) {
			return response;
		}
		try {
			// The status code is stored before the body is read, so for an error status where
			// getInputStream throws (for example 404), httpCode is 404 but data is never assigned.
			response.setHttpCode(c.getResponseCode());
			is = c.getInputStream();
			byte[] buffer = new byte[1024];
			int length = 0;
			// available() only sets the buffer's starting capacity; the loop reads until -1 either
			// way and the buffer grows as needed.
			os = new ByteArrayOutputStream(is.available());
			while ((length = is.read(buffer)) != -1) {
				os.write(buffer, 0, length);
			}
			// The bytes are decoded with the platform default charset.
			String resp = os.toString();
			response.data = resp;
		} catch (Throwable e) {
			Log.e(decrypt_string.decrypt(new int[]{48781,232,235,254,163,248,249,228,225,163,229,249,249,253}), decrypt_string.decrypt(new int[]{2699,236,238,255,171,249,238,248,251,228,229,248,238,171,238,249,249,228,249}), e);
		}finally {
			FileUtil.safeClose(is);
			FileUtil.safeClose(os);
		}
		return response;
	}

	@Override
	public HttpResponse get(String reqUrl, Map<String, String> headers) {
		String errorSuffix = decrypt_string.decrypt(new int[]{29389,234,237,168,191,191,162,191});
		String errorPrefix = decrypt_string.decrypt(new int[]{52974,137,139,154,206,156,139,159,155,139,157,154,206,201});
		String tag = decrypt_string.decrypt(new int[]{63912,205,206,219,134,221,220,193,196,134,192,220,220,216});
		HttpResponse response=new HttpResponse();
		int retry=0;
		// up to three attempts; stops at the first one that gets a response
		while (retry<3){
			HttpURLConnection c=null;
			try {
				c = openConnection(reqUrl, headers);
				c.setDoOutput(false);
				c.setRequestMethod("GET");
				c.setInstanceFollowRedirects(true);
				c.setRequestProperty(decrypt_string.decrypt(new int[]{260,71,107,106,106,97,103,112,109,107,106}),decrypt_string.decrypt(new int[]{60079,204,195,192,220,202}));
				c.connect();
				// readResponse catches its own errors, so once connect succeeds the loop breaks
				// even on an HTTP error status; only failures while opening or connecting lead to
				// another attempt.
				response=readResponse(c);
				break;
			}catch (UnknownHostException e){
				// The same response object is reused across attempts, so a code set here stays if
				// a later attempt fails with a generic error; for example, unknown host on attempt
				// 1 (-2), then other errors on attempts 2 and 3, still reports -2.
				response.setHttpCode(-2);
				Log.e(tag,errorPrefix +reqUrl+ decrypt_string.decrypt(new int[]{12710,129,134,195,212,212,201,212,118442,134,203,199,223,196,195,134,200,195,210,209,201,212,205,134,207,213,134,194,207,213,197,201,200,200,195,197,210}) ,e);
			}catch (SocketTimeoutException e){
				response.setHttpCode(-3);
				Log.e(tag, decrypt_string.decrypt(new int[]{26721,17,14,18,21,65,7,8,13,4,65,70}) +reqUrl+ errorSuffix,e);
			}catch (Throwable e){
				Log.e(tag, errorPrefix +reqUrl+ errorSuffix,e);
			}finally {
				closeConnection(c);
			}
			retry++;
		}
		// The URL is recorded whether any attempt succeeded or not.
		response.setReqUrl(reqUrl);
		return response;
	}


	@Override
	public HttpResponse postAsFile(String reqUrl, Map<String, String> headers, byte[] data){
		// Byte-array uploads take the multipart path with a null file, so the bytes branch is
		// used.
		return sendRequest(reqUrl,headers,null,data);
	}

	@Override
	public  HttpResponse post(String reqUrl, Map<String, String> headers, File data){
		// File uploads pass null bytes, so sendRequest takes the file branch and returns an empty
		// response if the file does not exist.
		return sendRequest(reqUrl,headers,data,null);
	}

	// sends the bytes or the file as a multipart body
	private static HttpResponse sendRequest(String reqUrl, Map<String, String> headers, File data,byte[] dataBytes)
	{
		String errorSuffix = decrypt_string.decrypt(new int[]{62018,101,98,39,48,48,45,48});
		String errorPrefix = decrypt_string.decrypt(new int[]{5787,235,244,232,239,187,253,242,247,254,187,188});
		String tag = decrypt_string.decrypt(new int[]{52540,89,90,79,18,73,72,85,80,18,84,72,72,76});
		HttpResponse response = new HttpResponse();
		String LINE_END = decrypt_string.decrypt(new int[]{19956,249,254});
		FileInputStream fis = null;
		DataOutputStream dos = null;
		OutputStream opt = null;
		HttpURLConnection conn = null;

		try {
			conn = openConnection(reqUrl,headers);
			conn.setRequestMethod("POST");// 设置请求方式为POST方式
			conn.setRequestProperty(decrypt_string.decrypt(new int[]{7394,161,141,140,140,135,129,150,139,141,140}), decrypt_string
					.decrypt(new int[]{23740,223,208,211,207,217}));
			conn.setRequestProperty(decrypt_string.decrypt(new int[]{40060,63,19,18,8,25,18,8,81,40,5,12,25}), decrypt_string.decrypt(new int[]{52221,144,136,145,137,148,141,156,143,137,210,155,146,143,144,208,153,156,137,156,198,159,146,136,147,153,156,143,132,192,208,208,208,208,170,152,159,182,148,137,187,146,143,144,191,146,136,147,153,156,143,132,173,205,175,155,135,145,155,206,207,148,175,146,176,149,144,159}));
			// getOutputStream connects and sends the headers, so every request property must be
			// set before this call.
			opt = conn.getOutputStream();
			dos = new DataOutputStream(opt);
			String dashed = decrypt_string.decrypt(new int[]{4598,219,219,219,219,219,219,161,147,148,189,159,130,176,153,132,155,180,153,131,152,146,151,132,143,166,198,164,144,140,154,144,197,196,159,164,153,187,158,155,148,251,252});
			dos.writeBytes(dashed);
			// A non-null byte array takes precedence over the file; one request never carries
			// both.
			if (dataBytes != null) {
				String mString = decrypt_string.decrypt(new int[]{22541,78,98,99,121,104,99,121,32,73,100,126,125,98,126,100,121,100,98,99,55,45,107,98,127,96,32,105,108,121,108,54,99,108,96,104,48,47,107,100,97,104,47,54,107,100,97,104,99,108,96,104,48,47,107,47,0,7});
				dos.writeBytes(mString + LINE_END);
				dos.write(dataBytes, 0, dataBytes.length);
			} else {
				if(data != null && data.exists()){
					String dataDisposition = decrypt_string
							.decrypt(new int[]{28977,114,94,95,69,84,95,69,28,117,88,66,65,94,66,88,69,88,94,95,11,17,87,94,67,92,28,85,80,69,80,10,95,80,92,84,12,19,87,88,93,84,19,10,87,88,93,84,95,80,92,84,12,19});
					// The part header embeds the file's own name, followed by a fixed suffix and
					// the line end.
					dos.writeBytes(dataDisposition + data.getName() +
							decrypt_string.decrypt(new int[]{31506,48,31,24}) + LINE_END);
					fis = new FileInputStream(data);
					int bufferSize = 4096;
					byte[] buffer = new byte[bufferSize];
					int count = 0;
					// Copies the file in 4096-byte chunks, so the whole file is never held in
					// memory at once.
					while ((count = fis.read(buffer)) != -1) {
						dos.write(buffer, 0, count);
					}
				} else {
					// nothing to send: the request URL is not recorded
					return response;
				}
			}
			// Ends the content with a line end before the closing string; readResponse runs only
			// after the whole body has been written.
			dos.writeBytes(LINE_END);
			String endFlag = decrypt_string.decrypt(new int[]{17840,157,157,157,157,157,157,231,213,210,251,217,196,246,223,194,221,242,223,197,222,212,209,194,201,224,128,226,214,202,220,214,131,130,217,226,223,253,216,221,210,157,157,189,186});
			dos.writeBytes(endFlag);

			response=readResponse(conn);

		} catch (UnknownHostException e){
			response.setHttpCode(-2);
			Log.e(tag,errorPrefix + reqUrl + decrypt_string.decrypt(new int[]{56156,123,124,57,46,46,51,46,74832,124,49,61,37,62,57,124,50,57,40,43,51,46,55,124,53,47,124,56,53,47,63,51,50,50,57,63,40}) ,e);
		}catch (SocketTimeoutException e){
			response.setHttpCode(-3);
			Log.e(tag, errorPrefix + reqUrl + errorSuffix,e);
		}catch (Throwable e){
			Log.e(tag,new StringBuilder(errorPrefix).append(reqUrl).append(errorSuffix).toString(),e);
		}finally {
			// Also runs on the early return for a missing file, so the opened connection and
			// streams are released even then.
			closeConnection(conn);
			FileUtil.safeClose(opt);
			FileUtil.safeClose(dos);
			FileUtil.safeClose(fis);
		}
		response.setReqUrl(reqUrl);
		return response;
	}

    /**
     * Sends data as the raw request body with no multipart framing, in a single attempt with no
     * retry.
     */
    @Override
    public HttpResponse post(String reqUrl, Map<String, String> headers, byte[] data) {
        String errorSuffix = decrypt_string.decrypt(new int[]{14453,82,85,16,7,7,26,7});
        String tag = decrypt_string.decrypt(new int[]{51815,2,1,20,73,18,19,14,11,73,15,19,19,23});
        HttpResponse response=new HttpResponse();
        HttpURLConnection c=null;
        OutputStream os = null;
        try {
            c=openConnection(reqUrl, headers);
            c.setRequestMethod("POST");
            c.setRequestProperty(decrypt_string.decrypt(new int[]{64939,232,196,197,197,206,200,223,194,196,197}), decrypt_string.decrypt( new int[]{49062,197,202,201,213,195}));
            os = c.getOutputStream();
            // The body must be fully written before readResponse, which reads the reply on the
            // same connection.
            os.write(data);
            response=readResponse(c);
        }catch (UnknownHostException e){
            response.setHttpCode(-2);
            Log.e(tag,decrypt_string.decrypt( new int[]{32148,228,251,231,224,180,240,245,224,245,180,224,251,180,179})+reqUrl+ decrypt_string.decrypt(new int[]{23543,208,215,146,133,133,152,133,107771,215,154,150,142,149,146,215,153,146,131,128,152,133,156,215,158,132,215,147,158,132,148,152,153,153,146,148,131}),e);
        }catch (SocketTimeoutException e){
            response.setHttpCode(-3);
            Log.e(tag, decrypt_string.decrypt(new int[]{9319,23,8,20,19,71,1,14,11,2,71,64}) +reqUrl+ errorSuffix,e);
        }catch (Throwable e){
            Log.e(tag, decrypt_string.decrypt(new int[]{1074,66,93,65,70,18,86,83,70,83,18,21}) +reqUrl+ errorSuffix,e);
        }finally {
            FileUtil.safeClose(os);
            closeConnection(c);
        }
        response.setReqUrl(reqUrl);
        return response;
    }
}
