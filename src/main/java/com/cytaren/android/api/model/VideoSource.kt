package com.cytaren.android.api.model

enum class VideoSource(
    val url: String
) {
    YOUTUBE("Youtube"),
    VIMEO("Vimeo");

    companion object {
        /**
         * Matches a video source name case-insensitively, or returns null if it is unknown.
         */
        fun fromSource(source: String): VideoSource? {
            if (source.equals("Youtube", true)) {
                return YOUTUBE
            }
            if (source.equals("Vimeo", true)) {
                return VIMEO
            }
            return null
        }

        /**
         * Returns the URL used to play back the bookmark's video.
         */
        fun getPlaybackUrl(bookmark: Bookmark): String {
            // Unknown sources fall back to the bookmark URL, the same as YouTube. Only Vimeo
            // builds its URL from the bookmark content. BookmarkProvider.fromCursor reads the
            // video_source column into alternateTitle and video_id into content.
            return when (fromSource(bookmark.alternateTitle)) {
                YOUTUBE -> bookmark.url
                VIMEO -> "http://vimeo.com/m/${bookmark.content}"
                null -> bookmark.url
            }
        }
    }
}
