package com.cytaren.android.feature.languagedetection

import app.analytics.GeneralEvents
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import com.google.android.gms.tasks.OnFailureListener
import com.google.mlkit.nl.languageid.LanguageIdentification
import com.google.mlkit.nl.languageid.LanguageIdentifier

class LanguageDetector {
    /**
     * Text sent for detection is cut to this many characters after whitespace is collapsed, so a
     * 2,000-character text sends only its first 500.
     */
    private val maxLength = 500

    private val client: LanguageIdentifier by lazy {
        createClient()
    }

    private fun createClient(): LanguageIdentifier {
        val languageClient = LanguageIdentification.getClient()

        return languageClient
    }

    /**
     * Detects the language of the given text, limiting the length of text sent to [maxLength].
     *
     * @param text The text for language detection
     * @return The detected language code, or a failure such as [UnableToDetectLanguageException]
     *         if no language could be determined
     */
    suspend fun detectLanguage(text: String): Result<String> = suspendCancellableCoroutine { cont ->
        val processedText = text.trim()
            .replace("\\s+".toRegex(), " ")
            .take(maxLength)

        // processedText is trimmed and each whitespace run becomes one space before the cut, so "
        // a \n\t b " is sent as "a b".
        val requestResult = try {
            client.identifyLanguage(processedText)
        } catch (e: IllegalStateException) {
            GeneralEvents.logLanguageDetectorError(e)

            cont.resume(Result.failure(e))

            // Returning here means no cancellation handler or callbacks are attached, so the
            // continuation is resumed exactly once.
            return@suspendCancellableCoroutine
        }

        // Cancellation is deliberately silent; analytics are reported only from the success and
        // failure callbacks.
        cont.invokeOnCancellation(IgnoreErrorHandler)
        requestResult
            .addOnSuccessListener(LanguageDetectedCallback(cont))
            .addOnFailureListener(DetectionFailureCallback(cont))
    }

    private class LanguageDetectedCallback(
        private val continuation: CancellableContinuation<Result<String>>
    ) : (String) -> Unit {
        override fun invoke(language: String) {
            // "und" marks a language that could not be determined
            if (language == "und") {
                GeneralEvents.logUndeterminedLanguage()
                continuation.resume(
                    Result.failure(UnableToDetectLanguageException("Unable to detect language")))

            } else {
                GeneralEvents.logLanguageDetected(language)

                continuation.resume(Result.success(language))
            }
        }
    }

    private class DetectionFailureCallback(
        private val continuation: CancellableContinuation<Result<String>>
    ) : OnFailureListener {
        override fun onFailure(exception: Exception) {
            // Every failure is reported to analytics before the caller sees it.
            GeneralEvents.logLanguageDetectorError(exception)

            continuation.resume(Result.failure(exception))
        }
    }

    private object IgnoreErrorHandler : (Throwable?) -> Unit {
        override fun invoke(throwable: Throwable?) {
            // No-op. Language detection errors are logged when the continuation fails.
        }
    }
}
