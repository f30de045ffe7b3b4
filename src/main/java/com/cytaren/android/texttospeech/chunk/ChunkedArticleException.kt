/*
 * Base for chunked-article errors; subclasses choose only whether users see them.
 */
package com.cytaren.android.texttospeech.chunk

import com.cytaren.android.util.exception.IPException

abstract class ChunkedArticleException(
    message: String,
    surfaceToUser: Boolean,
) : IPException(message, false, surfaceToUser)
