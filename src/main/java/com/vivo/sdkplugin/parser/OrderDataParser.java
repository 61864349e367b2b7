/*
 * Parses an order-detail response. It reads a nested object from the root under a decrypted key
 * and copies four int fields and three string fields into an OrderDetail through JsonParser
 * helpers.
 */
package com.vivo.sdkplugin.parser;

import com.common.decrypt_string;
import com.vivo.sdkplugin.model.OrderDetail;
import com.vivo.unionsdk.net.DataParser;
import com.vivo.unionsdk.net.DataResponse;
import com.vivo.unionsdk.utils.JsonParser;

import org.json.JSONObject;

public class OrderDataParser extends DataParser {
    @Override
    protected DataResponse parseData(JSONObject json) {
        // An OrderDetail is always returned. When the nested object is absent, it keeps whatever
        // field values OrderDetail starts with.
        OrderDetail orderDetail = new OrderDetail();
        JSONObject data = JsonParser.getJSONObject(json, decrypt_string.decrypt(new int[]{16957, 89, 92, 73, 92}));
        // Each field below is read from the nested object, not from the root.
        if (data != null) {
            orderDetail.setState(JsonParser.getInt(data, decrypt_string.decrypt(new int[]{19509, 84, 86, 86, 90, 64, 91, 65, 97, 76, 69, 80})));
            orderDetail.setMessage(JsonParser.getString(data, decrypt_string.decrypt(new int[]{38762, 30, 3, 7, 15, 63, 26, 58, 24, 5, 7, 26, 30})));
            orderDetail.setMode(JsonParser.getInt(data, decrypt_string.decrypt(new int[]{2529, 149, 136, 140, 132, 160, 151, 128, 136, 141, 128, 131, 141, 132})));
            orderDetail.setTitle(JsonParser.getString(data, decrypt_string.decrypt(new int[]{61446, 119, 115, 111, 114, 81, 103, 116, 104, 86, 116, 105, 107, 118, 114})));
            orderDetail.setLink(JsonParser.getString(data, decrypt_string.decrypt(new int[]{26136, 109, 109, 113, 124})));
            orderDetail.setLevel(JsonParser.getInt(data, decrypt_string.decrypt(new int[]{14787, 164, 162, 174, 166, 151, 186, 179, 166})));
            orderDetail.setCount(JsonParser.getInt(data, decrypt_string.decrypt(new int[]{61035, 2, 5, 31, 14, 25, 29, 10, 7})));
        }
        return orderDetail;
    }
}
