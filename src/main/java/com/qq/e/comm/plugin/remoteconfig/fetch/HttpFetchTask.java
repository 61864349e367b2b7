/*
 * Fetches a remote URL as text and wraps the body and a numeric status code with a reason string
 * in a JSONObject. run starts fetchJson, which checks the connectivity service, the host whitelist
 * and a mobile-data flag before choosing a path. On API 21 and above it requests a network with
 * cellular transport through an Exchanger handshake. Below API 21 it uses reflective
 * ConnectivityManager calls and polling instead. The mutable statusCode field is shared by every
 * step: each step may overwrite it, and buildResult reads its final value, so status must be set
 * before buildResult runs.
 */
package com.qq.e.comm.plugin.remoteconfig.fetch;

import android.annotation.TargetApi;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.e.comm.plugin.network.UserAgent;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.NetworkUtils;
import com.qq.ads.comm.plugin.util.ReflectUtil;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Exchanger;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * statusCode is never reset, so an instance is meant for a single run; a second run would start
 * from the previous code.
 */
class HttpFetchTask implements Runnable {

    private final String urlString;
    private final ConnectivityManager connectivityManager;
    private final ResultCallback callback;
    // result code reported with the response; 0 means no failure was recorded
    private int statusCode = 0;
    /**
     * Never null after construction, since initHostWhitelist falls back to an empty list; the
     * Arrays.asList list is fixed-size.
     */
    private List<String> hostWhitelist;
    /**
     * When set, fetchJson skips the whitelist lookup entirely.
     */
    private boolean allowAllHosts = false;

    /**
     * Milliseconds, with 5000 as the default when statistics hold no value; it bounds both
     * Exchanger waits and the total polling time in waitForConnected.
     */
    private final int networkTimeout;

    HttpFetchTask(String urlString, ResultCallback callback) {
        this.urlString = urlString;
        this.callback = callback;
        // May be null; fetchJson checks for that and records code 5 instead of failing.
        connectivityManager = (ConnectivityManager) PluginManager.getInstance()
                .getAppContext().getSystemService(decrypt_string.decrypt(new int[]{29984, 67, 79, 78, 78, 69, 67,
                        84, 73, 86, 73, 84, 89}));
        // Must run here, because fetchJson calls hostWhitelist.contains without a null check.
        initHostWhitelist();
        networkTimeout = PluginManager.getInstance().getStatistics()
                .getInt(decrypt_string.decrypt(new int[]{26330, 185, 180, 168, 174}), 5000);
    }

    /**
     * Pre-API-21 path: if the reflective feature check fails (code 5) or the connection never
     * reaches CONNECTED (code 4), the fetch still happens, but over the default route.
     */
    private JSONObject fetchWithFallback(URL url) {
        boolean cellularDisabled;

        if (!isFeatureSupported(0, decrypt_string.decrypt(new int[]{42633, 236, 231, 232, 235, 229, 236, 193, 192,
                217, 219, 192}))) {
            cellularDisabled = true;
            statusCode = 5;
        } else if (!waitForConnected()) {
            cellularDisabled = true;
            statusCode = 4;
        } else {
            cellularDisabled = false;
        }

        String body = readUrl(url, cellularDisabled);
        return buildResult(body);
    }

    /**
     * The callback runs on a system thread and hands the Network to this thread through the
     * Exchanger; this thread waits at most networkTimeout.
     */
    @TargetApi(21)
    private JSONObject fetchViaNetwork(URL url) {

        NetworkRequest request = new NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR).build();

        // Each exchange blocks until the other side arrives or its own timeout elapses; a callback
        // arriving after the caller gave up times out as well and is only logged.
        final Exchanger<Network> exchanger = new Exchanger<Network>();

        ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {

            @Override
            public void onAvailable(Network network) {
                Logger2.logArgs(decrypt_string.decrypt(new int[]{10906, 245, 244, 219, 236, 251, 243, 246, 251, 248,
                        246, 255, 160, 186, 95642, 95057, 91621, 90034, 85994, 84468, 87499, 87110}), new Object[0]);
                try {
                    exchanger.exchange(network, networkTimeout, TimeUnit.MILLISECONDS);
                } catch (Exception e) {
                    Logger2.logException(e.getMessage(), e);
                }
                super.onAvailable(network);
            }
        };


        Network cellularNetwork = null;
        try {
            connectivityManager.requestNetwork(request, networkCallback);
            //when exchanger return,if cellularNetwork is null, no network found
            cellularNetwork = exchanger.exchange(null, networkTimeout, TimeUnit.MILLISECONDS);
        } catch (SecurityException e) {
            // Code 3 is kept, because the null check below only sets 4 while the code is still 0.
            statusCode = 3;
        } catch (Exception e) {
            Logger2.logException(e.getMessage(), e);
        }
        if (cellularNetwork == null && statusCode == 0) {
            statusCode = 4;
        }
        // The fetch runs even when no network arrived; with a null network, openConnection falls
        // back to url.openConnection on this API level.
        String body = readUrl(url, cellularNetwork, false);
        JSONObject result = buildResult(body);
        try {
            // Unregistered only after the read, so the requested network stays held for the whole
            // request.
            connectivityManager.unregisterNetworkCallback(networkCallback);
        } catch (IllegalArgumentException e) {
            Logger2.logException(e.getMessage(), e);
        }
        return result;
    }

    /**
     * Example: allowAllHosts is false and the host is not listed, so code 6 is set and the URL is
     * still read with cellularDisabled true over the default route.
     */
    private JSONObject fetchJson(String urlString) {
        String body = null;
        URL url = null;
        try {
            url = new URL(urlString);
        } catch (MalformedURLException e) {
            // Returns at once; buildResult keeps code 1 unless the fallback body is non-empty.
            statusCode = 1;
            body = decrypt_string.decrypt(new int[]{920});
            return buildResult(body);
        }
        if (connectivityManager == null) {
            statusCode = 5;
        } else {
            String host = url.getHost();
            if (allowAllHosts || hostWhitelist.contains(host)) {
                if (!isMobileDataEnabled()) {
                    // not support or disabled
                    statusCode = 2;
                } else {
                    return Build.VERSION.SDK_INT >= 21 ? fetchViaNetwork(url) : fetchWithFallback(url);
                }
            } else {
                statusCode = 6;
            }
        }
        // Reached when there is no manager, mobile data is off, or the host is not allowed; each
        // of these fetches over the default route.
        body = readUrl(url, true);
        return buildResult(body);
    }

    /**
     * Polls up to 25 times, sleeping networkTimeout / 25 between polls: with 5000 that is 200 ms
     * per poll and about 5 s in total. A timeout under 25 gives a sleep of 0, and a null
     * NetworkInfo ends the wait at once.
     */
    private boolean waitForConnected() {
        int tryCount = 25;
        int singleWaitTime = networkTimeout / tryCount;

        for (int i = 0; i < tryCount; i++) {
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(5);

            if (networkInfo == null) {
                return false;

            }
            if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }

            SystemClock.sleep(singleWaitTime);
        }
        return false;
    }

    /**
     * Any DNS failure yields false without attempting the reflective call.
     */
    private boolean routeToHost(int networkType, String host) {

        InetAddress address = null;
        try {
            address = InetAddress.getByName(host);
        } catch (Exception ignored) {
        }

        boolean routeSuccess = false;

        if (address != null) {
            routeSuccess = routeToAddress(networkType, address);
        }

        return routeSuccess;
    }

    /**
     * Any result that is not a Boolean counts as a routing failure.
     */
    private boolean routeToAddress(int networkType, InetAddress address) {

        Class[] parameterTypes = {int.class, InetAddress.class};

        String methodName = decrypt_string.decrypt(new int[]{49493, 39, 48, 36, 32, 48, 38, 33, 7, 58, 32, 33, 48, 1,
                58, 29, 58, 38, 33, 20, 49, 49, 39, 48, 38, 38});
        Method method = ReflectUtil.getMethod(ConnectivityManager.class,
                methodName, true, parameterTypes);

        Object result = ReflectUtil.invokeMethod(connectivityManager, method,
                true, new Object[]{networkType, address});
        if (result instanceof Boolean) {
            return (Boolean) result;
        } else {
            return false;
        }
    }

    /**
     * Uses the given Network when there is one, otherwise the default route. Below API 21 it first
     * tries a host route and records code 5 on failure, but still opens the connection.
     */
    @TargetApi(21)
    private HttpURLConnection openConnection(URL url, Network network, boolean cellularDisabled) throws IOException {
        URLConnection connection = null;
        if (!cellularDisabled) {
            if (network != null) {
                connection = network.openConnection(url);
            } else {
                if (Build.VERSION.SDK_INT < 21) {
                    boolean routeSuccess = routeToHost(5, url.getHost());
                    if (!routeSuccess) {
                        statusCode = 5;
                    }
                }
                connection = url.openConnection();
            }
        } else {
            connection = url.openConnection();
        }
        return (HttpURLConnection) connection;
    }

    private String readUrl(URL url, boolean cellularDisabled) {
        return readUrl(url, null, cellularDisabled);
    }

    /**
     * Returns the fallback text set up first on a non-200 code, a missing connection or any
     * exception; buildResult then decides whether the result counts as empty.
     */
    private String readUrl(URL url, Network network, boolean cellularDisabled) {
        InputStream input = null;
        HttpURLConnection connection = null;
        ByteArrayOutputStream output = null;
        String text = decrypt_string.decrypt(new int[]{39854});
        try {
            connection = openConnection(url, network, cellularDisabled);
            connection.setRequestMethod("GET");
            // Fixed 10 s timeouts, independent of networkTimeout; followRedirects copies them onto
            // each new hop.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestProperty(UserAgent.getHeaderName(), UserAgent.getUserAgent());
            // followRedirects performs the connect, so the response code checked below comes from
            // the last hop.
            connection = followRedirects(connection, network, cellularDisabled);

            if (connection == null || connection.getResponseCode() != 200) {
                return text;
            }

            input = connection.getInputStream();

            output = new ByteArrayOutputStream();

            int count;
            byte[] buf = new byte[4096];

            while ((count = input.read(buf)) != -1) {
                output.write(buf, 0, count);
            }
            output.flush();

            String encoding = NetworkUtils.charsetOf(connection.getContentType());

            if (TextUtils.isEmpty(encoding)) {
                // Fixed default charset, used when Content-Type names none.
                encoding = decrypt_string.decrypt(new int[]{44896, 53, 52, 38, 77, 88});
            }

            return output.toString(encoding);
        } catch (Exception e) {
            Logger2.logException(e.getMessage(), e);
        } finally {
            // Runs on the early non-200 return as well, so the connection is always disconnected.
            closeQuietly(input);
            closeQuietly(output);

            if (connection != null) {
                connection.disconnect();
            }
        }
        return text;
    }

    /**
     * Handles 301, 302 and 303 by hand, reopening each Location through the same network and
     * cellular mode so redirects keep the chosen route. Timeouts and request headers are captured
     * before the first connect, since HttpURLConnection refuses getRequestProperties once
     * connected. After five reopened hops the last connection is returned unconnected, and a
     * status that is still a redirect makes readUrl return the fallback text.
     */
    private HttpURLConnection followRedirects(HttpURLConnection connection, Network network, boolean cellularDisabled)
            throws IOException {
        if (connection == null) {

            return null;
        } else {
            int connectTimeout = connection.getConnectTimeout();
            int readTimeout = connection.getReadTimeout();

            Map<String, List<String>> requestProperties = connection.getRequestProperties();

            int i = 0;

            while (true) {
                connection.connect();

                int code;

                try {
                    code = connection.getResponseCode();
                } catch (IndexOutOfBoundsException e) {
                    // Rewrapped so the failure fits this method's IOException contract.
                    throw new IOException(e.getMessage());
                }

                if (code != 302 && code != 301 && code != 303) {
                    return connection;
                }

                String location = connection.getHeaderField(decrypt_string.decrypt(new int[]{15046, 170, 169, 165,
                        167, 178, 175, 169, 168}));
                // The old connection is released before the next hop is opened, so only one stays
                // open at a time.
                connection.disconnect();

                connection = openConnection(new URL(location), network, cellularDisabled);

                connection.setConnectTimeout(connectTimeout);
                connection.setReadTimeout(readTimeout);

                if (requestProperties != null) {
                    Iterator entryIterator = requestProperties.entrySet().iterator();

                    while (entryIterator.hasNext()) {
                        Map.Entry<String, List<String>> entry = (Map.Entry) entryIterator.next();
                        String key = entry.getKey();
                        List<String> values = entry.getValue();

                        if (values != null && !values.isEmpty()) {
                            Iterator valueIterator = values.iterator();

                            while (valueIterator.hasNext()) {
                                String value = (String) valueIterator.next();
                                connection.addRequestProperty(key, value);
                            }
                        }
                    }
                }

                ++i;

                if (i >= 5) {
                    return connection;
                }
            }
        }
    }

    /**
     * An empty body forces code 1 over any earlier code. Example: a non-whitelisted host whose
     * fetch succeeds is still reported as code 6 with the URL appended to its reason. One key
     * holds the body, another holds a nested object with the code and reason, and the same code
     * and reason go to StatReporter under event 1130009.
     */
    private JSONObject buildResult(String body) {

        String reason_Constant = decrypt_string.decrypt(new int[]{39828, 249, 231, 243});
        if (TextUtils.isEmpty(body)) {
            statusCode = 1;
        }

        String reason;
        switch (statusCode) {
            case 0:
                reason = decrypt_string.decrypt(new int[]{57927, 110656, 98597, 105750, 105627, 94813, 94740, 98391,
                        110808});
                break;
            case 1:
                reason = decrypt_string.decrypt(new int[]{16463, 81694, 81555, 120150, 117664});
                break;
            case 2:
                reason = decrypt_string.decrypt(new int[]{46875, 118496, 124339, 116810, 117191, 118833, 80069,
                        119998});
                break;
            case 3:
                reason = decrypt_string.decrypt(new int[]{39040, 130400, 117383, 130018, 124881, 124508, 67738, 67795,
                        131011, 69328});
                break;
            case 4:
                reason = decrypt_string.decrypt(new int[]{39162, 117501, 129944, 124843, 124454, 67808, 67753, 71039,
                        130316});
                break;
            case 5:
                reason = decrypt_string.decrypt(new int[]{25423, 78152, 65581, 72734, 73107, 127829, 127772, 80510,
                        126570});
                break;
            case 6:
                reason = decrypt_string.decrypt(new int[]{8921, 95494, 95956, 93396, 95729, 87204, 95956, 94604, 227})
                        + urlString;
                break;
            default:
                reason = decrypt_string.decrypt(new int[]{62993});
                break;
        }

        JSONObject result = new JSONObject();
        try {
            result.putOpt(decrypt_string.decrypt(new int[]{48914, 96, 119, 97, 98, 125, 124, 97, 119}), body);

            JSONObject status = new JSONObject();
            status.putOpt(decrypt_string.decrypt(new int[]{17085, 222, 210, 217, 216}), statusCode);
            status.putOpt(reason_Constant, reason);

            result.putOpt(decrypt_string.decrypt(new int[]{42663, 194, 223, 211, 213, 198}), status);
        } catch (JSONException e) {
            Logger2.logException(e.getMessage(), e);
        }

        ReportParams reportParams = new ReportParams();

        // The reason goes into the report only when it is non-empty.
        if (!TextUtils.isEmpty(reason)) {
            reportParams.put(reason_Constant, reason);
        }

        StatReporter.report(1130009, null, statusCode,
                reportParams);

        return result;
    }

    /**
     * When the config value is missing, its default equals the all-hosts value, so every host is
     * allowed. An empty value leaves the list empty, so every host gets code 6.
     */
    private void initHostWhitelist() {
        String allHostsValue = decrypt_string.decrypt(new int[]{61451, 33});
        String whitelist = PluginManager.getInstance().getStatistics()
                .getStringOrDefault(decrypt_string.decrypt(new int[]{49262, 13, 0, 28, 6, 25}), allHostsValue);

        try {
            if (!TextUtils.isEmpty(whitelist)) {
                if (allHostsValue.equals(whitelist)) {
                    allowAllHosts = true;
                } else {
                    String[] whitelistArray = whitelist.split(decrypt_string.decrypt(new int[]{39132, 240}));
                    if (whitelistArray != null)
                        this.hostWhitelist = Arrays.asList(whitelistArray);
                }
            }
        } catch (Exception e) {
            Logger2.logException(decrypt_string.decrypt(new int[]{16255, 84226, 93042, 93226, 112284, 88303, 91726,
                    111194}), e);
        }

        if (hostWhitelist == null) {

            hostWhitelist = new ArrayList<String>();
        }
    }

    /**
     * Any result that is not a Boolean, including a failed reflective lookup, counts as enabled,
     * so it does not block the fetch.
     */
    private boolean isMobileDataEnabled() {
        Class<?>[] parameterTypes = new Class[0];
        String methodName = decrypt_string.decrypt(new int[]{37630, 153, 155, 138, 179, 145, 156, 151, 146, 155, 186,
                159, 138, 159, 187, 144, 159, 156, 146, 155, 154});
        Method method = ReflectUtil.getMethod(ConnectivityManager.class,
                methodName, true, parameterTypes);

        Object result = ReflectUtil.invokeMethod(connectivityManager, method,
                true, new Object[0]);
        if (result instanceof Boolean) {
            return (Boolean) result;
        } else {

            return true;
        }
    }

    /**
     * Only an Integer other than -1 counts as supported; null or any other type means unsupported.
     */
    private boolean isFeatureSupported(int networkType, String feature) {

        Class[] parameterTypes = {int.class, String.class};

        String methodName = decrypt_string.decrypt(new int[]{53015, 100, 99, 118, 101, 99, 66, 100, 126, 121, 112, 89,
                114, 99, 96, 120, 101, 124, 81, 114, 118, 99, 98, 101, 114});
        Method method = ReflectUtil.getMethod(ConnectivityManager.class,
                methodName, true, parameterTypes);

        Object result = ReflectUtil.invokeMethod(connectivityManager, method,
                true, new Object[]{networkType, feature});
        if (result instanceof Integer && (Integer) result != -1) {

            return true;
        } else {

            return false;
        }
    }

    private void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ignored) {
        }
    }

    /**
     * Runs on a pool thread and blocks for the whole fetch; the callback runs on that same thread
     * and always receives a non-null object.
     */
    @Override
    public void run() {
        JSONObject result = fetchJson(urlString);
        if (callback != null) {
            callback.onResult(result);
        }
    }

    interface ResultCallback {

        void onResult(JSONObject jsonObject);

    }

}
