package app.firebase;

import com.google.firebase.FirebaseApp;

public abstract class FirebaseAppKt {
    /**
     * Returns the default instance; the receiver itself is not used.
     */
    public static final FirebaseApp firebaseApp(FirebaseScope scope) {
        // The scope argument is never read.
        FirebaseApp instance = FirebaseApp.getInstance();
        return instance;
    }
}
