/*
 * Sets app-wide Glide options when Glide starts. The only change is a smaller in-memory image
 * cache on Samsung devices below API 24; every other device keeps Glide's default sizes.
 */
package com.elnobex.getgo;

import android.content.Context;
import android.os.Build;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.module.AppGlideModule;

import logging.ErrorLogger;


@GlideModule
public class YourAppGlideModule extends AppGlideModule {
    public YourAppGlideModule() {
        super();
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // equalsIgnoreCase below matches the manufacturer string whatever its letter case.
        String defaultManufacturer = Build.MANUFACTURER;
        int sdk = Build.VERSION.SDK_INT;
        // Older Samsung devices get a smaller image memory cache.
        if (defaultManufacturer.equalsIgnoreCase("samsung") && sdk < 24) {
            ErrorLogger.e("Set less memory for images for device: " + Build.MODEL);
            // One screen each for the memory cache and the bitmap pool means each is sized to hold
            // about one screen of pixels.
            MemorySizeCalculator calc = new MemorySizeCalculator
                    .Builder(context)
                    .setMemoryCacheScreens(1)
                    .setBitmapPoolScreens(1)
                    .build();

            int memoryCacheSize = calc.getMemoryCacheSize();
            // Only the memory cache size from the calculator is passed to the builder.
            builder.setMemoryCache(new LruResourceCache(memoryCacheSize));

        }
    }
}
