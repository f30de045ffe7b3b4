package app.firebase;

import com.google.firebase.f_2;

public abstract class FirebaseAppKt {
    /**
     * Returns the default instance; the receiver itself is not used.
     */
    public static final f_2 firebaseApp(FirebaseScope scope) {
        // The scope argument is never read.
        f_2 instance = f_2.l();
        return instance;
    }
}
