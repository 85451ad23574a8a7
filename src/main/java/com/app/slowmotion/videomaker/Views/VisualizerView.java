/*
 * Draws a waveform as connected line segments. setWaveform stores the array, without copying it,
 * and asks for a redraw. onDraw then spreads the samples evenly across the width, reusing a point
 * buffer that only ever grows.
 */
package com.app.slowmotion.videomaker.Views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws the last waveform handed to setWaveform as a line across the view. Waveform bytes are
 * unsigned 8-bit samples, 128 being silence, drawn at mid height.
 */
public class VisualizerView extends View {
    private byte[] bytes;
    private float[] points;
    private final Paint paint = new Paint();

    public VisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(2f);
        paint.setAntiAlias(true);
        paint.setColor(Color.rgb(0, 160, 255));
    }

    public void setWaveform(byte[] bytes) {
        this.bytes = bytes;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // At least two samples are needed to make one segment.
        if (bytes == null || bytes.length < 2) {
            return;
        }
        // The buffer is reallocated only when it is too small, so redraws at the same length
        // allocate nothing.
        if (points == null || points.length < bytes.length * 4) {
            points = new float[bytes.length * 4];
        }
        float width = getWidth(), half = getHeight() / 2f;
        for (int i = 0; i < bytes.length - 1; i++) {
            points[i * 4] = width * i / (bytes.length - 1);
            // Java bytes are signed, so adding 128 and casting back centres the sample. Unsigned
            // 128 gives y = half, 255 gives half + 127·half/128 near the bottom, and 0 gives the
            // top.
            points[i * 4 + 1] = half + (byte) (bytes[i] + 128) * half / 128;
            points[i * 4 + 2] = width * (i + 1) / (bytes.length - 1);
            points[i * 4 + 3] = half + (byte) (bytes[i + 1] + 128) * half / 128;
        }
        // n samples make n-1 segments of 4 floats each. Only that many values are drawn, although
        // the buffer holds one segment more.
        canvas.drawLines(points, 0, (bytes.length - 1) * 4, paint);
    }
}
