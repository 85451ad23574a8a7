/*
 * Reuses the creation grid for audio files: no thumbnails, so cells show the placeholder, and taps
 * open the audio preview.
 */
package com.app.slowmotion.videomaker;

import android.graphics.Bitmap;

/**
 * Grid of the extracted audio files; a tap opens the audio preview.
 */
public class ExtractAudioActivity extends CompressVideoActivity {

    @Override
    protected Bitmap thumbnail(String path) {
        return null;
    }

    @Override
    protected Class<?> previewScreen() {
        return PreviewAudioActivity.class;
    }
}
