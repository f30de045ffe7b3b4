/*
 * Contract for a language identification backend, with load, a query by confidence threshold, and
 * close.
 */
package app.languageid;

import com.google.mlkit.common.MlKitException;

import java.util.List;

public interface LanguageIdDelegate {
    List identifyPossibleLanguages(String text, float confidenceThreshold);


    void close();


    void load() throws MlKitException;
}
