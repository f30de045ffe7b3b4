/*
 * Exposes only the sync and offline checks of UserLocalSource and forwards each call unchanged.
 */
package app.bookmarks;

import kotlin.jvm.internal.Intrinsics;

public final class UserLocalSourceWrapper {
    /**
     * isPremium and isLoggedIn are not passed through, so code holding only this wrapper cannot
     * read them.
     */
    private final UserLocalSource userLocalSource;

    public UserLocalSourceWrapper(UserLocalSource userLocalSource) {
        Intrinsics.checkNotNullParameter(userLocalSource, "userLocalSource");
        this.userLocalSource = userLocalSource;
    }

    public final boolean isSyncEnabled() {
        return this.userLocalSource.isSyncEnabled();
    }

    public final boolean isOfflineEnabled() {
        return this.userLocalSource.isOfflineEnabled();
    }
}
