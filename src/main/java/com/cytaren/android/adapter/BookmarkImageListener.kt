/*
 * Glide callback for one bookmark image request. A failure is passed with the bookmark to the
 * optional failure listener. A success changes the view's background and stores the URL on the
 * row, so the next bind skips reloading it.
 */
package com.cytaren.android.adapter

import android.graphics.Bitmap
import android.widget.ImageView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.cytaren.android.api.model.Bookmark

class BookmarkImageListener(
    private val view: ImageView,
    private val row: BookmarkRow,
    private val imageUrl: String,
    private val failureListener: BookmarkRow.ImageLoadFailureListener?,
    private val bookmark: Bookmark
) : RequestListener<Bitmap> {

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Bitmap>,
        isFirstResource: Boolean
    ): Boolean {
        failureListener?.onLoadFailed(bookmark)
        // Returning false, here and on success, lets Glide go on to set the image or error
        // drawable itself.
        return false
    }

    override fun onResourceReady(
        resource: Bitmap,
        model: Any,
        target: Target<Bitmap>,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        view.setBackgroundColor(-1)
        row.loadedImageUrl = imageUrl
        return false
    }
}
