/*
 * Encrypts and decrypts strings with AES under a key string hashed to 32 bytes. encrypt and
 * decrypt share one message layout, so each can read what the other writes, given the same key
 * string.
 */
package com.app.slowmotion.videomaker.Help;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (CBC, PKCS5 padding) under the SHA-256 of a shared key. A message is the random 16-byte IV
 * followed by the cipher text, in Base64.
 */
public class AesUtil {

    private static Cipher cipher(String key, int mode, byte[] iv) throws Exception {
        // SHA-256 always gives 32 bytes, so any key string, of any length, becomes an AES-256 key.
        byte[] secret = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(secret, "AES"), new IvParameterSpec(iv));
        return cipher;
    }

    public static String encrypt(String key, String text) throws Exception {
        byte[] iv = new byte[16];
        // A fresh random IV is drawn on every call, so the same text encrypts differently each
        // time.
        new SecureRandom().nextBytes(iv);
        byte[] body = cipher(key, Cipher.ENCRYPT_MODE, iv).doFinal(text.getBytes(StandardCharsets.UTF_8));
        // For example, a 5-byte text pads to a 16-byte body. With the IV that makes 32 bytes,
        // which is 44 Base64 characters.
        byte[] message = Arrays.copyOf(iv, 16 + body.length);
        System.arraycopy(body, 0, message, 16, body.length);
        return Base64.encodeToString(message, Base64.NO_WRAP);
    }

    public static String decrypt(String key, String data) throws Exception {
        byte[] message = Base64.decode(data.trim(), Base64.NO_WRAP);
        // The first 16 bytes are taken as the IV and the rest is decrypted. With a different key,
        // doFinal usually throws because the padding does not check out.
        byte[] text = cipher(key, Cipher.DECRYPT_MODE, Arrays.copyOf(message, 16)).doFinal(message, 16, message.length - 16);
        return new String(text, StandardCharsets.UTF_8);
    }
}
