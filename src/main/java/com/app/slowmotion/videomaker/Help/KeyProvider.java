/*
 * Reads the shared key from the AesKey string resource of the Context it was given, on every
 * getKey call.
 */
package com.app.slowmotion.videomaker.Help;

import android.content.Context;

import com.app.slowmotion.videomaker.R;

/**
 * The key shared with the daily-task server, the string resource AesKey.
 */
public class KeyProvider {
    private final Context context;

    public KeyProvider(Context context) {
        this.context = context;
    }

    public String getKey() {
        return context.getString(R.string.AesKey);
    }
}
