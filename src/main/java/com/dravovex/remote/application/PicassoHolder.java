/*
 * Builds one Picasso instance on the supplied executor and keeps it for callers.
 */
package com.dravovex.remote.application;

import android.content.Context;
import android.graphics.Bitmap;

import com.squareup.picasso.Picasso;

import java.util.concurrent.ExecutorService;

public class PicassoHolder {
    private final Picasso picasso;

    public PicassoHolder(Context context, ExecutorService executor) {
        // Indicators and logging are off, and RGB_565 stores bitmaps at two bytes per pixel
        // without alpha instead of four.
        picasso = new Picasso.Builder(context)
                .executor(executor)
                .indicatorsEnabled(false)
                .loggingEnabled(false)
                .defaultBitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    public Picasso getPicasso() {
        return picasso;
    }
}
