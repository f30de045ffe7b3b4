package knowledge;

import com.cytaren.android.feature.supernote.SupernoteDigestChangeReceiver;

import supernote.DigestRepository;

/**
 * Static setter for SupernoteDigestChangeReceiver's injected field; the value is stored as given.
 */
public abstract class SupernoteReceiverInjector {

    public static void inject(SupernoteDigestChangeReceiver instance, DigestRepository digestRepository) {
        instance.digestRepository = digestRepository;
    }
}
