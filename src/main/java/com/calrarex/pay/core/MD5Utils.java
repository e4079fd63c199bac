package com.calrarex.pay.core;

import com.calrarex.pay.pa.business.PPayCenter;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * MD5 digests and the request sign.
 *
 * The sign of a parameter map is md5(k1=v1&amp;k2=v2&amp;...&amp;kn=vn + privateKey) in lower-case hex,
 * the keys sorted, the "sign" key itself left out and a null value taken as "". The sign of a text
 * (a JSON body) is md5(text + privateKey). privateKey is the game's PA_APP_PRIVATE_KEY meta-data.
 */
public class MD5Utils {

    public static String stringToMD5(String str) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getAccountSign(Map<String, ?> params) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, Object> entry : new TreeMap<String, Object>(params).entrySet()) {
            if (entry.getKey().equals("sign")) {
                continue;
            }
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
        }
        return getAccountSign(text.toString());
    }

    public static String getAccountSign(String text) {
        return stringToMD5(text + MetaUtils.getAppPrivateKey(PPayCenter.getmContext()));
    }
}
