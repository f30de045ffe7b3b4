package supernote;

import com.cytaren.android.provider.HighlightRepository;

/**
 * The highlights behind the e-ink device's digest, for SupernoteDigestChangeReceiver. One is made
 * per receiver injection over the app-wide HighlightRepository.
 */
public final class DigestRepository {

    private final HighlightRepository highlightRepository;

    public DigestRepository(HighlightRepository highlightRepository) {
        this.highlightRepository = highlightRepository;
    }
}
