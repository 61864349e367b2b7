/*
 * Builds a payment order request from YDPayParams and the current UToken, signs it, posts it to
 * the order endpoint, and turns the JSON reply into a YDOrderBean. getOrder fills a sorted TreeMap
 * of parameters and computes an MD5 signature over its formatted form. It then adds two more
 * entries and hands map and signature to YDHttpUtils.OwnChannelHttpPost, whose reply
 * parseOrderResult reads. Every key and fixed value is decoded at runtime through decrypt_string.
 * A missing token, an error code in the reply or any exception yields null instead of propagating.
 */
package com.valtevio.rhsdk.utils;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.valtevio.rhsdk.YDLogger;
import com.valtevio.rhsdk.YDPayParams;
import com.valtevio.rhsdk.YDSDK;
import com.valtevio.rhsdk.bean.YDOrderBean;
import com.valtevio.rhsdk.plugin.YDPay;
import com.valtevio.rhsdk.verify.UToken;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.TreeMap;

import org.json.JSONObject;

public class YDOrderUtils {
    /**
     * Evaluated once when the class is first loaded, so YDSDK must already report its host URL by
     * then; later host changes are not picked up.
     */
    private final static String ORDER_URL = YDSDK.getInstance().getHostURL() +
            decrypt_string.decrypt(new int[]{64764, 211, 132, 132, 132, 211, 147, 142, 152, 153, 142, 211, 132, 132, 132});
    public static final String ORDER_PRIKEY = "";

    /**
     * 生成订单参数，提交至自己的服务器，获取订单号
     */
    public static YDOrderBean getOrder(YDPayParams param) {
        // Any exception in the body is printed and control falls through to the final return null,
        // so callers must treat null as failure.
        try {
            UToken token = YDSDK.getInstance().getUToken();
            // Without a token there is no user id to send, so the method logs and gives up before
            // building any parameters.
            if (token == null) {
                YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{29139, 135, 187, 182, 243, 166, 160, 182, 161, 243, 189, 188, 164, 243, 189, 188, 167, 243, 191, 188, 180, 186, 189, 182, 183, 253, 243, 167, 187, 182, 243, 167, 188, 184, 182, 189, 243, 186, 160, 243, 189, 166, 191, 191}));
                return null;
            }
            // TreeMap iterates in ascending key order, so the string handed to payParamsSortFormat
            // has the same order whatever order the entries are put in.
            TreeMap<String, String> map = new TreeMap<>();
            long timeStamp = System.currentTimeMillis();
            String channel;
            String defaultValue = decrypt_string.decrypt(new int[]{808});
            String payMethod = defaultValue;
            // If the user-support check fails, the SDK's own channel is used. Otherwise platforms
            // 1 and 3 look up the same decoded channel name and 2 looks up another. Only platform
            // 3 also fixes payMethod.
            if (!YDSDK.getInstance().isUserSupport(decrypt_string.decrypt(new int[]{1569, 78, 86, 79, 81, 64, 88}))) {
                channel = String.valueOf(YDSDK.getInstance().getChannel());
            } else if (param.getPayPlatform() == 1) {
                channel = String.valueOf(YDSDK.getInstance().getCurrChannel(decrypt_string.decrypt(new int[]{31574, 1, 19, 31, 14, 31, 24, 9, 6, 23, 15})));
            } else if (param.getPayPlatform() == 2) {
                channel = String.valueOf(YDSDK.getInstance().getCurrChannel(decrypt_string.decrypt(new int[]{46383, 110, 99, 102, 112, 127, 110, 118})));
            } else if (param.getPayPlatform() == 3) {
                channel = String.valueOf(YDSDK.getInstance().getCurrChannel(decrypt_string.decrypt(new int[]{31574, 1, 19, 31, 14, 31, 24, 9, 6, 23, 15})));
                payMethod = decrypt_string.decrypt(new int[]{40816, 7, 8, 47, 24, 69, 47, 19, 24});
            } else {
                // At this point payMethod still holds defaultValue, so any unrecognised platform
                // sends that same decoded default as its channel.
                channel = payMethod;
            }
            // Only an empty payMethod is replaced; one set by platform 3 or carried over from
            // defaultValue, if non-empty, is kept as is.
            if(TextUtils.isEmpty(payMethod)){
                payMethod = YDUtils.getPayMethod(channel);
            }

            map.put(decrypt_string.decrypt(new int[]{61653, 180, 182, 182, 186, 160, 187, 161, 155, 160, 184}), token.getUserId());
            map.put(decrypt_string.decrypt(new int[]{25457, 18, 1, 62, 3, 21, 20, 3, 56, 21}), param.getOrderID());
            map.put(decrypt_string.decrypt(new int[]{20987, 139, 154, 130, 182, 158, 143, 147, 148, 159}), payMethod);
            // The amount is scaled by 100 before conversion; for an integer price of 6 the sent
            // value is "600".
            map.put(decrypt_string.decrypt(new int[]{15321, 184, 180, 182, 172, 183, 173}), String.valueOf(param.getPrice() * 100));
            map.put(decrypt_string.decrypt(new int[]{54192, 211, 197, 194, 194, 213, 222, 211, 201}), decrypt_string.decrypt(new int[]{54179, 224, 237, 250}));
            map.put(decrypt_string.decrypt(new int[]{42028, 92, 94, 67, 72, 89, 79, 88, 111, 67, 72, 73}), param.getProductId());
            map.put(decrypt_string.decrypt(new int[]{58172, 76, 78, 83, 88, 73, 95, 72, 114, 93, 81, 89}), param.getProductName());
            map.put(decrypt_string.decrypt(new int[]{2404, 20, 22, 11, 0, 17, 7, 16, 39, 11, 17, 10, 16}), decrypt_string.decrypt(new int[]{41171, 226}));
            map.put(decrypt_string.decrypt(new int[]{34279, 151, 134, 158, 162, 159, 151}), defaultValue);
            map.put(decrypt_string.decrypt(new int[]{12965, 196, 209, 209, 196, 198, 205}), param.getExtension());
            map.put(decrypt_string.decrypt(new int[]{42228, 155, 134, 144, 145, 134, 176, 145, 135, 151}), param.getProductDesc());
            // The YDPay plugin supplies this value from the same params, so the plugin instance
            // must be ready before an order is requested.
            map.put(decrypt_string.decrypt(new int[]{29097, 204, 209, 221, 204, 199, 218, 192, 198, 199}), YDPay.getInstance().getPrepareOrder(param));
            map.put(decrypt_string.decrypt(new int[]{62629, 209, 204, 200, 192, 214, 209, 196, 200, 213}), String.valueOf(timeStamp));
            map.put(decrypt_string.decrypt(new int[]{29678, 141, 158, 187, 157, 139, 156, 167, 138}), param.getRoleId());
            String sign = EncryptUtils.md5(YDUtils.payParamsSortFormat(map, decrypt_string.decrypt(new int[]{23509, 128, 129, 147, 248, 237}))).toLowerCase();
            map.put(decrypt_string.decrypt(new int[]{47674, 78, 82, 83, 72, 94, 121, 82, 91, 84, 84, 95, 86, 115, 94}), channel);

            map.put(decrypt_string.decrypt(new int[]{63243, 104, 100, 102, 123, 100, 101, 110, 101, 127, 66, 111}), decrypt_string.decrypt(new int[]{61008, 97, 102}));
            // A null from parseOrderResult is returned unchanged, so a server-side failure and a
            // local failure look the same to the caller.
            return parseOrderResult(YDHttpUtils.OwnChannelHttpPost(ORDER_URL, map, sign));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 生成订单参数签名
     * @throws UnsupportedEncodingException
     */
    private static String generateSign(UToken order, YDPayParams param) throws UnsupportedEncodingException {
        // Concatenates labelled fields with a fixed separator and appends the app key. It then
        // URL-encodes the whole string, RSA-signs the encoded form and URL-encodes the signature
        // again.
        final StringBuilder signStr = new StringBuilder();
        signStr.append(decrypt_string.decrypt(new int[]{52055, 34, 36, 50, 37, 30, 51, 106}))
                .append(order.getUserId())
                .append(decrypt_string.decrypt(new int[]{43254, 208}))
                .append(decrypt_string.decrypt(new int[]{24046, 158, 156, 129, 138, 155, 141, 154, 160, 143, 131, 139, 211}))
                .append(param.getProductName())
                .append(decrypt_string.decrypt(new int[]{43254, 208}))
                .append(decrypt_string.decrypt(new int[]{40543, 47, 45, 48, 59, 42, 60, 43, 27, 58, 44, 60, 98}))
                .append(param.getProductDesc())
                .append(decrypt_string.decrypt(new int[]{43254, 208}))
                .append(decrypt_string.decrypt(new int[]{11171, 206, 204, 205, 198, 218, 158}))
                .append(getPriceDf(param.getPrice() + decrypt_string.decrypt(new int[]{21842})) * 100)
                .append(decrypt_string.decrypt(new int[]{43254, 208}))
                .append(decrypt_string.decrypt(new int[]{4211, 1, 28, 31, 22, 58, 55, 78}))
                .append(param.getRoleId())
                .append(decrypt_string.decrypt(new int[]{43254, 208}))
                .append(decrypt_string.decrypt(new int[]{55401, 27, 6, 5, 12, 39, 8, 4, 12, 84}))
                .append(param.getRoleName())
                .append(decrypt_string.decrypt(new int[]{43254, 208}))
                .append(decrypt_string.decrypt(new int[]{51039, 44, 58, 45, 41, 58, 45, 22, 27, 98}))
                .append(param.getServerId())
                .append(decrypt_string.decrypt(new int[]{43254, 208}))
                .append(decrypt_string.decrypt(new int[]{58180, 55, 33, 54, 50, 33, 54, 10, 37, 41, 33, 121}))
                .append(param.getServerName())
                .append(decrypt_string.decrypt(new int[]{43254, 208}))
                .append(decrypt_string.decrypt(new int[]{36388, 65, 92, 80, 65, 74, 87, 77, 75, 74, 25}))
                .append(param.getExtension())
                .append(YDSDK.getInstance().getAppKey());
        YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{28191, 75, 119, 122, 63, 122, 113, 124, 112, 123, 122, 123, 63, 120, 122, 107, 80, 109, 123, 122, 109, 86, 91, 63, 108, 118, 120, 113, 63, 118, 108, 63}) + signStr.toString());
        //URLEncoder.encode
        String encodeSign = URLEncoder.encode(signStr.toString(), decrypt_string.decrypt(new int[]{7427, 86, 87, 69, 46, 59}));
        YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{63608, 44, 16, 29, 88, 29, 22, 27, 23, 28, 29, 28, 88, 31, 29, 12, 55, 10, 28, 29, 10, 49, 60, 88, 11, 17, 31, 22, 88, 29, 22, 27, 23, 28, 29, 88, 17, 11, 88}) + encodeSign);
        //rsa
        String signedBytes = RSAUtils.sign(encodeSign, decrypt_string.decrypt(new int[]{21842}), decrypt_string.decrypt(new int[]{7427, 86, 87, 69, 46, 59}));
        //URLEncoder.encode
        String signMsg = URLEncoder.encode(signedBytes.toString(), decrypt_string.decrypt(new int[]{7427, 86, 87, 69, 46, 59}));
        // The value logged and returned is the signature after the second URL encoding, not the
        // raw RSA output.
        YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{6130, 166, 154, 151, 210, 149, 151, 134, 189, 128, 150, 151, 128, 187, 182, 210, 129, 155, 149, 156, 210, 155, 129, 210}) + signMsg);
        return signMsg;
    }

    /**
     * Only NumberFormatException is caught, which Integer.parseInt also throws for null, so any
     * input that is not a plain integer, such as "6.5", yields 0.
     */
    private static int getPriceDf(String price) {
        int num = 0;
        try {
            num = Integer.parseInt(price);
        } catch (NumberFormatException e) {
        }
        return num;
    }

    /**
     * 解析订单生成结果
     */
    private static YDOrderBean parseOrderResult(String result) {
        try {

            // A malformed reply, or a missing field read below, throws. The catch then turns this
            // into a null result.
            JSONObject jsObj = new JSONObject(result);
            int code = jsObj.getInt(decrypt_string.decrypt(new int[]{47497, 253, 232, 251, 250, 214, 251, 236, 253}));
            // A non-zero status is logged and shown to the user as a tip with the code appended,
            // and no order bean is built.
            if (code != 0) {
                YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{23321, 52, 52, 92946, 126, 124, 109, 57, 118, 107, 125, 124, 107, 57, 127, 120, 112, 117, 124, 125, 55, 57, 109, 113, 124, 57, 106, 109, 120, 109, 124, 57, 112, 106, 57, 35}) + code);
                ResourceHelper.showTipStr(YDSDK.getInstance().getContext(), decrypt_string.decrypt(new int[]{15454, 93765, 90788, 112636, 93963, 91503, 110971, 115538, 112553, 83539, 92240, 109971, 112523, 115524}) + code);
                return null;
            }
            // All three fields are read with getString, so each one must be present in the nested
            // object for an order to be returned.
            JSONObject dataJson = jsObj.getJSONObject(decrypt_string.decrypt(new int[]{58297, 221, 216, 205, 216}));
            String url = dataJson.getString(decrypt_string.decrypt(new int[]{33732, 169, 161, 182, 163, 161, 139, 182, 160, 161, 182, 141, 160}));
            String orderId = dataJson.getString(decrypt_string.decrypt(new int[]{45782, 181, 166, 153, 164, 178, 179, 164, 159, 178}));
            String isBrowser = dataJson.getString(decrypt_string.decrypt(new int[]{48950, 85, 89, 88, 66, 83, 88, 66}));
            // The constructor takes url, orderId and isBrowser in that order; isBrowser stays a
            // string here.
            return new YDOrderBean(url, orderId, isBrowser);
        } catch (Exception e) {
            // The exception is only printed; the caller receives null and learns nothing about the
            // cause.
            e.printStackTrace();
        }
        return null;
    }

}
