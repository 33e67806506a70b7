package com.mivorio.dev866057.app985904;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

/**
 * Glide setup that decodes photos in ARGB_8888, keeping full color depth and alpha.
 */
public class GlideConfiguration implements com.bumptech.glide.d.a {
    @Override
    public final void a(GlideBuilder builder) {
        // Decode images with 32 bits per pixel.
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
