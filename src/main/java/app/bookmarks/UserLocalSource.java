/*
 * Answers account questions by reading PreferenceStore; each method is a single lookup with
 * nothing cached.
 */
package app.bookmarks;

import kotlin.jvm.internal.Intrinsics;

import app.support.PreferenceStore;

public final class UserLocalSource {

    private final PreferenceStore preferences;

    public UserLocalSource(PreferenceStore preferences) {
        Intrinsics.checkNotNullParameter(preferences, "preferences");
        this.preferences = preferences;
    }

    public final boolean isSyncEnabled() {
        // Sync follows the subscription flag, not whether credentials are stored.
        return this.preferences.isSubscribed();
    }

    public final boolean isOfflineEnabled() {
        // Offline use follows stored credentials alone, not the subscription or premium flags.
        return this.preferences.hasCredentials();
    }

    public final boolean isPremium() {
        return this.preferences.isPremium();
    }

    /**
     * Signed in means credentials are stored, as for isOfflineEnabled().
     */
    public final boolean isLoggedIn() {
        return this.preferences.hasCredentials();
    }
}
