package language;

import com.google.mlkit.nl.languageid.LanguageIdentification;

/**
 * Detects the language of a text with ML Kit's language identification and reports it to a
 * callback.
 */
public class LanguageDetector {

    public interface Callback {
        void onError(Exception e);

        void onLanguageDetected(String languageTag);
    }

    /**
     * ML Kit answers "und" when it cannot tell; that is reported as an error.
     */
    public void detect(String text, Callback callback) {
        try {
            LanguageIdentification.getClient().identifyLanguage(text)
                    .addOnSuccessListener(tag -> {
                        if ("und".equals(tag)) {
                            callback.onError(new IllegalStateException("Unable to detect language"));
                        } else {
                            callback.onLanguageDetected(tag);
                        }
                    })
                    .addOnFailureListener(callback::onError);
        } catch (IllegalStateException e) {
            callback.onError(e);
        }
    }
}
