/*
 * Turns an order into a signed form body. The order is serialised to JSON and its fields are
 * flattened to strings, sorted and signed. Each value is then URL-encoded.
 */
package com.calrarex.pay.pa.Utile;

import com.calrarex.pay.core.JsonMapper;
import com.calrarex.pay.core.MD5Utils;
import com.calrarex.pay.pa.dto.AlipayH5Order;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

/**
 * Signed bodies of the H5 cashier pages.
 */
public class SignUtils {

    /**
     * The order's fields plus their sign (MD5Utils.getAccountSign), as the
     * application/x-www-form-urlencoded body the cashier page is POSTed.
     */
    public static String signAlipayH5Order(AlipayH5Order order) {
        JsonObject json = new JsonParser().parse(JsonMapper.getInstance().toJson(order)).getAsJsonObject();
        // A TreeMap sorts keys ascending, so the sign input and the body share one order, for
        // example "amount" before "sign".
        Map<String, String> params = new TreeMap<String, String>();
        for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
            // Each field must be a JSON primitive. getAsString throws for nested objects or
            // arrays.
            params.put(entry.getKey(), entry.getValue().getAsString());
        }
        // sign is computed before it is added, so it is not part of its own input. It then takes
        // its sorted place in the body.
        params.put("sign", MD5Utils.getAccountSign(params));
        StringBuilder body = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                // Only values are URL-encoded; keys are written as they are.
                body.append(entry.getKey()).append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return body.toString();
    }
}
