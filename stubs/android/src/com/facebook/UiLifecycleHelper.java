// Stand-in for the old Facebook SDK's UiLifecycleHelper (com.facebook), which keeps the active
// sign-in session in step with an activity; no registry serves a release that has it. With no
// Facebook sign-in here (see Session) there is no session to keep in step: the lifecycle calls
// only hand the activity's callback to the active session, if any, when the activity resumes.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UiLifecycleHelper {
    private final Session.StatusCallback callback;

    public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
        this.callback = callback;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
        Session session = Session.getActiveSession();
        if (session != null && callback != null && !session.callbacks.contains(callback)) {
            session.addCallback(callback);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
