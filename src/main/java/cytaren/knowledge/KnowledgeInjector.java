package cytaren.knowledge;

import com.cytaren.android.feature.supernote.SupernoteDigestChangeReceiver;

/**
 * Members-injection entry point for SupernoteDigestChangeReceiver. Its Hilt base casts the
 * application component to this type on the first broadcast.
 */
public interface KnowledgeInjector {
    void inject(SupernoteDigestChangeReceiver receiver);
}
