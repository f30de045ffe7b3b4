package app.bookmarks;

import intrinsics.Checks;

/**
 * Forwards both checks unchanged to UserLocalSource, with no state of its own.
 */
public final class UserLocalSourceWrapper {
    private final UserLocalSource userLocalSource;

    public UserLocalSourceWrapper(UserLocalSource userLocalSource) {
        Checks.checkParameterNotNull(userLocalSource, "userLocalSource");
        this.userLocalSource = userLocalSource;
    }

    public final boolean isSyncEnabled() {
        return this.userLocalSource.isSyncEnabled();
    }

    public final boolean isOfflineEnabled() {
        return this.userLocalSource.isOfflineEnabled();
    }
}
