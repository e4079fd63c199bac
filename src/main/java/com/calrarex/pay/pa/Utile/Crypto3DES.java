package com.calrarex.pay.pa.Utile;

import android.util.Base64;

import com.calrarex.pay.core.MetaUtils;
import com.calrarex.pay.pa.business.PPayCenter;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Opens the Alipay order string the server sends encrypted: Base64 of DESede/ECB/PKCS5Padding,
 * keyed with the first 24 bytes (zero padded) of the game's PA_APP_PRIVATE_KEY meta-data.
 */
public class Crypto3DES {

    public static String decode(String text) throws Exception {
        byte[] key = Arrays.copyOf(MetaUtils.getAppPrivateKey(PPayCenter.getmContext()).getBytes("UTF-8"), 24);
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "DESede"));
        return new String(cipher.doFinal(Base64.decode(text, Base64.DEFAULT)), "UTF-8");
    }
}
