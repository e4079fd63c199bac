/*
 * Encrypts and decrypts strings with AES-CBC. Each call derives the key from the MD5 of the app
 * private key. encrypt puts a fresh random IV in front of the cipher text, so the same text
 * encrypts differently each time. decrypt takes that IV back from the first 16 bytes.
 */
package com.calrarex.pay.pa.Utile;

import android.util.Base64;

import com.calrarex.pay.core.MetaUtils;
import com.calrarex.pay.pa.business.PPayCenter;

import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encryption of the stored account. Text is AES/CBC/PKCS5Padding, keyed with the MD5 of the game's
 * PA_APP_PRIVATE_KEY meta-data, and kept as Base64 of a random 16-byte IV followed by the cipher
 * text.
 */
public class AESUtils {

    private static SecretKeySpec key() throws Exception {
        String privateKey = MetaUtils.getAppPrivateKey(PPayCenter.getmContext());
        // MD5 yields 16 bytes, so the key is AES-128.
        return new SecretKeySpec(MessageDigest.getInstance("MD5").digest(privateKey.getBytes("UTF-8")), "AES");
    }

    public static String encrypt(String text) {
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key(), new IvParameterSpec(iv));
            byte[] data = cipher.doFinal(text.getBytes("UTF-8"));
            // Layout: 16 IV bytes, then the cipher text. A 5-byte text pads to 16 bytes, giving 32
            // bytes before Base64.
            byte[] out = new byte[iv.length + data.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(data, 0, out, iv.length, data.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            // encrypt wraps every failure as unchecked, while decrypt passes its failures on as
            // checked exceptions.
            throw new IllegalStateException(e);
        }
    }

    public static String decrypt(String text) throws Exception {
        byte[] in = Base64.decode(text, Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The decoded input needs at least 16 bytes for the IV. IvParameterSpec rejects anything
        // shorter.
        cipher.init(Cipher.DECRYPT_MODE, key(), new IvParameterSpec(in, 0, 16));
        return new String(cipher.doFinal(in, 16, in.length - 16), "UTF-8");
    }
}
