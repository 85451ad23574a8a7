/*
 * Passes strings to AesUtil with the key from KeyProvider. Each call reads that key from the
 * Context's resources again.
 */
package com.app.slowmotion.videomaker.Help;

import android.content.Context;

/**
 * Encrypts request bodies for the daily-task server and decrypts its answers, under the app's
 * shared key.
 */
public class CryptoHelper {

    public static String encrypt(Context context, String text) throws Exception {
        return AesUtil.encrypt(new KeyProvider(context).getKey(), text);
    }

    public static String decrypt(Context context, String data) throws Exception {
        return AesUtil.decrypt(new KeyProvider(context).getKey(), data);
    }
}
