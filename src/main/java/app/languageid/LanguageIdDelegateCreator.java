package app.languageid;

import android.content.Context;

import options.IdentificationOptions;

/**
 * Supplies language identification delegates; the registrar keeps only the creator with the
 * highest priority.
 */
public interface LanguageIdDelegateCreator {
    /* Higher values are preferred when a delegate is chosen. */
    int getPriority();


    LanguageIdDelegate createDelegate(Context context, IdentificationOptions options);
}
