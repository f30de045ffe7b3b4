/*
 * Injection contract that supplies a VoicesFragment instance with its dependencies.
 */
package app.voices;

import com.cytaren.android.fragment.voices.VoicesFragment;

public interface VoicesFragmentInjector {
    void inject(VoicesFragment fragment);
}
