// Stand-in for the old Facebook SDK's Session (com.facebook), a sign-in service that no registry
// serves in a release that has this class. There is no Facebook sign-in here: opening a session
// fails with CLOSED_LOGIN_FAILED, so no session is ever open and no token or permission is held.
// Only the members that the app calls are here.
package com.facebook;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class Session {
    private static Session activeSession;

    final List<StatusCallback> callbacks = new ArrayList<>();
    private final List<String> permissions = new ArrayList<>();
    private SessionState state = SessionState.CREATED;

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static class NewPermissionsRequest {
        final List<String> permissions;

        public NewPermissionsRequest(Activity activity, List<String> permissions) {
            this.permissions = permissions;
        }
    }

    public static Session getActiveSession() {
        return activeSession;
    }

    public static Session openActiveSession(Activity activity, boolean allowLoginUi, StatusCallback callback) {
        activeSession = new Session();
        activeSession.addCallback(callback);
        activeSession.setState(SessionState.CLOSED_LOGIN_FAILED,
                new IllegalStateException("Facebook sign-in is not available"));
        return activeSession;
    }

    public boolean isOpened() {
        return state.isOpened();
    }

    public String getAccessToken() {
        return null;
    }

    public List<String> getPermissions() {
        return permissions;
    }

    public void addCallback(StatusCallback callback) {
        callbacks.add(callback);
    }

    public void removeCallback(StatusCallback callback) {
        callbacks.remove(callback);
    }

    public void requestNewPublishPermissions(NewPermissionsRequest request) {
        setState(state, new IllegalStateException("Facebook sign-in is not available"));
    }

    private void setState(SessionState newState, Exception exception) {
        state = newState;
        for (StatusCallback callback : new ArrayList<>(callbacks)) {
            callback.call(this, state, exception);
        }
    }
}
