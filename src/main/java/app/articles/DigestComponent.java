package app.articles;

import com.cytaren.android.feature.supernote.SupernoteDigestExporter;

/**
 * Entry point of the application component for the e-ink device's highlight digest.
 */
public interface DigestComponent {
    SupernoteDigestExporter supernoteDigestExporter();
}
