package com.bytedance.ttgame.sdk.module.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

// AES/CBC/PKCS5Padding with a random key made once for each install and kept in the app's private preferences;
// each text gets a fresh IV, stored before its cipher text, the two as Base64 without line breaks
public class AesCbcUtils {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;
    private static final SecureRandom RANDOM = new SecureRandom();
    /**
     * Null until init runs; cipher then fails with IllegalStateException.
     */
    private static SecretKeySpec key;

    // Loads this install's key, making it on the first start
    public static void init(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("gsdk_account_crypto", Context.MODE_PRIVATE);
        String saved = prefs.getString("key", null);
        if (saved == null) {
            // 16 random bytes give an AES-128 key.
            byte[] fresh = new byte[16];
            RANDOM.nextBytes(fresh);
            saved = Base64.getEncoder().encodeToString(fresh);
            // commit writes synchronously, so the key is on disk before any text is encrypted with
            // it.
            prefs.edit().putString("key", saved).commit();
        }
        key = new SecretKeySpec(Base64.getDecoder().decode(saved), "AES");
    }

    public static String encrypt(String plain) {
        byte[] iv = new byte[IV_LENGTH];
        RANDOM.nextBytes(iv);
        byte[] encrypted = cipher(Cipher.ENCRYPT_MODE, iv, plain.getBytes(StandardCharsets.UTF_8));
        // The output is 16 IV bytes plus the cipher text padded up to a multiple of 16. For
        // example, 5 bytes of text give 32 bytes, which is 44 Base64 characters.
        return Base64.getEncoder().encodeToString(ByteBuffer.allocate(IV_LENGTH + encrypted.length).put(iv).put(encrypted).array());
    }

    public static String decrypt(String encrypted) {
        byte[] input = Base64.getDecoder().decode(encrypted);
        // Input shorter than 16 bytes makes copyOfRange throw IllegalArgumentException. A wrong
        // key or damaged text throws IllegalStateException from cipher.
        byte[] plain = cipher(Cipher.DECRYPT_MODE, Arrays.copyOf(input, IV_LENGTH), Arrays.copyOfRange(input, IV_LENGTH, input.length));
        return new String(plain, StandardCharsets.UTF_8);
    }

    private static byte[] cipher(int mode, byte[] iv, byte[] input) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(mode, key, new IvParameterSpec(iv));
            return cipher.doFinal(input);
        } catch (Exception e) {
            // Every cipher failure, bad padding included, comes out unchecked.
            throw new IllegalStateException(e);
        }
    }
}
