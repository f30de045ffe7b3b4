/*
 * Builds the client for this API: b casts the options to r6.a_2, so any other type throws
 * ClassCastException, then constructs signin.internal.a_2 from the context, looper, client
 * settings, callbacks and the value l0 derives from those settings.
 */
package r6;

import android.content.Context;
import android.os.Looper;

final class b_2 extends com.google.android.gms.common.api.a_2.a_3 {
    @Override
    public final com.google.android.gms.common.api.a_2.f_2 b(Context context, Looper looper, b6.b_2 clientSettings, Object obj,
            com.google.android.gms.common.api.c_2.a_2 connectionCallbacks, com.google.android.gms.common.api.c_2.b_2 connectionFailedListener) {
        a_2 options = (a_2) obj;
        return new com.google.android.gms.signin.internal.a_2(context, looper, true, clientSettings,
                com.google.android.gms.signin.internal.a_2.l0(clientSettings), connectionCallbacks, connectionFailedListener);
    }
}
