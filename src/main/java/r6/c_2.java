/*
 * Client builder whose b hands the options object to android.support.v4.media.session.b_2.a and
 * reads the static field a0 of signin.internal.a_2.
 */
package r6;

import android.content.Context;
import android.os.Looper;

final class c_2 extends com.google.android.gms.common.api.a_2.a_3 {
    @Override
    public final com.google.android.gms.common.api.a_2.f_2 b(Context context, Looper looper, b6.b_2 clientSettings, Object obj,
            com.google.android.gms.common.api.c_2.a_2 connectionCallbacks, com.google.android.gms.common.api.c_2.b_2 connectionFailedListener) {
        android.support.v4.media.session.b_2.a(obj);
        int clientValue = com.google.android.gms.signin.internal.a_2.a0;
        throw null;
    }
}
