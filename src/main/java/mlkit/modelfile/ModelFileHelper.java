/*
 * Holds a ModelFileManager and defines the base, translate and custom model directory names, built
 * once when the class loads, along with a logger tagged "ModelFileHelper".
 */
package mlkit.modelfile;

import gmsclient.GmsLogger;

import modelmanager.ModelFileManager;

public class ModelFileHelper {
    private static final GmsLogger logger;
    public static final String CUSTOM_MODELS_DIR;
    public static final String TRANSLATE_MODELS_DIR;
    static final String BASE_MODELS_DIR;
    private final ModelFileManager modelFileManager;

    static {
        logger = new GmsLogger("ModelFileHelper", "");
        // Each name follows the pattern "com.google.mlkit.<kind>.models"; for example, the
        // translate directory is "com.google.mlkit.translate.models".
        BASE_MODELS_DIR = String.format("com.google.mlkit.%s.models", "base");
        TRANSLATE_MODELS_DIR = String.format("com.google.mlkit.%s.models", "translate");
        CUSTOM_MODELS_DIR = String.format("com.google.mlkit.%s.models", "custom");
    }

    public ModelFileHelper(ModelFileManager modelFileManager) {
        this.modelFileManager = modelFileManager;
    }
}
