/*
 * Plays an animated GIF from raw bytes, or shows a still bitmap when the bytes are not animated.
 * setBytes chooses the mode, and play() arms the clock. onDraw then draws the frame for the
 * elapsed time and invalidates itself, so frames keep coming while playing stays true.
 */
package com.dranonia.im.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

/** Shows a GIF given as bytes; play() runs its frames (a still picture when it is not a GIF). */
public class GifView extends ImageView {
    private Movie movie;
    private long start;
    private boolean playing;

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBytes(byte[] bytes) {
        movie = null;
        if (bytes == null || bytes.length == 0) {
            setImageDrawable(null);
            return;
        }
        movie = Movie.decodeByteArray(bytes, 0, bytes.length);
        // A null movie or a zero duration falls back to a bitmap, which also keeps the modulo in
        // onDraw from dividing by zero.
        if (movie == null || movie.duration() == 0) {
            movie = null;
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            setImageBitmap(bitmap);
        }
    }

    public void play() {
        playing = true;
        // Zero means not started yet; the next onDraw records the current time as the start.
        start = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null || !playing) {
            super.onDraw(canvas);
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (start == 0) {
            start = now;
        }
        // Elapsed time wraps at the duration: with a 1000 ms GIF, 2350 ms after start it shows
        // time 350.
        movie.setTime((int) ((now - start) % movie.duration()));
        movie.draw(canvas, 0, 0);
        // Requests the next frame at once, so the animation loops.
        invalidate();
    }
}
