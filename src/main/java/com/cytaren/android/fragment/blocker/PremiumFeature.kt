/*
 * Lists the premium features the blocker sheet explains, passed to it as a serializable argument.
 */
package com.cytaren.android.fragment.blocker

enum class PremiumFeature {
    PDF_UPLOAD, FILE_UPLOAD, AI_VOICES
}
