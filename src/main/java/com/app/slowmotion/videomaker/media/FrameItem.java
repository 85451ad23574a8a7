/*
 * Value for one cell of a creations grid. All three fields are final and set once in the
 * constructor, so an item keeps its path, folder flag and bitmap reference after the grid receives
 * it.
 */
package com.app.slowmotion.videomaker.media;

import android.graphics.Bitmap;

/**
 * One entry of a creations grid: a file or a folder, with the file's thumbnail if it has one.
 */
public class FrameItem {
    private final String path;
    private final boolean folder;
    private final Bitmap bitmap;

    public FrameItem(String path, boolean folder, Bitmap bitmap) {
        this.path = path;
        this.folder = folder;
        this.bitmap = bitmap;
    }

    public String getPath() {
        return path;
    }

    public boolean isFolder() {
        return folder;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
