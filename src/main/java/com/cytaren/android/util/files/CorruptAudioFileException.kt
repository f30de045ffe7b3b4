/*
 * An IOException carrying only a message, so callers can catch it apart.
 */
package com.cytaren.android.util.files

import java.io.IOException

class CorruptAudioFileException(message: String) : IOException(message)
