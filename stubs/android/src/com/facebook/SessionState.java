// Stand-in for the old Facebook SDK's SessionState (com.facebook), a sign-in service's session
// state; no registry serves a release that has it. Only the states and members the app uses.
package com.facebook;

public enum SessionState {
    CREATED, OPENED, CLOSED_LOGIN_FAILED;

    public boolean isOpened() {
        return this == OPENED;
    }
}
