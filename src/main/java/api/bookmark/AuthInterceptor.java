/*
 * Adds a bearer token to each outgoing OkHttp request. intercept asks tokenProvider for a token on
 * every request; a non-empty string sets the Authorization header, and null or an empty string
 * lets the original request through unchanged.
 */
package api.bookmark;

import java.io.IOException;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class AuthInterceptor implements Interceptor {
    public static final Companion Companion = new Companion(null);
    private final Function0 tokenProvider;

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }

    public AuthInterceptor(Function0 tokenProvider) {
        Intrinsics.checkNotNullParameter(tokenProvider, "tokenProvider");
        this.tokenProvider = tokenProvider;
    }

    @Override // okhttp3.Interceptor
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Intrinsics.checkNotNullParameter(chain, "chain");
        // The provider is called for every request, so a new token is used from the next call on.
        // The cast expects the provider to return a String or null.
        String str = (String) this.tokenProvider.invoke();
        if (str != null) {
            if (!(str.length() > 0)) {
                str = null;
            }
            if (str != null) {
                // header() replaces any Authorization value already present instead of adding a
                // second one. Example: the token "abc" becomes "Bearer abc".
                Request requestBuild = chain.request().newBuilder().header("Authorization", "Bearer " + str).build();
                return chain.proceed(requestBuild);
            }
        }
        return chain.proceed(chain.request());
    }
}
