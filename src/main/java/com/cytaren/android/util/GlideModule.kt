/*
 * Sets app-wide Glide defaults: debug logging, a disk cache for both original and transformed
 * images, and 32-bit ARGB decoding. It also offers a loose check for whether a URL looks like an
 * image.
 */
package com.cytaren.android.util

import android.content.Context
import android.util.Log
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions

class GlideModule : AppGlideModule() {
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        builder.setLogLevel(Log.DEBUG)
            .setDefaultRequestOptions(
                RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .format(DecodeFormat.PREFER_ARGB_8888)
            )
    }

    companion object {
        /**
         * The check matches a format name anywhere in the URL, ignoring case. So "photo.JPG?w=1"
         * is true, and so is any path or query that merely contains "png".
         */
        fun isImageUrl(url: String): Boolean =
            url.contains("gif", ignoreCase = true)
                    || url.contains("jpg", ignoreCase = true)
                    || url.contains("jpeg", ignoreCase = true)
                    || url.contains("png", ignoreCase = true)
                    || url.contains("webp", ignoreCase = true)
    }
}
