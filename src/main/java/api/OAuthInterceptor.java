/*
 * intercept gathers the query parameters and form fields and decides from the form whether the
 * request is an xAuth sign-in. It then picks the token pair, adds the oauth_ values and hands the
 * whole set to signature. signature builds the base string and key through encode and returns the
 * HMAC. The only state is the nonce generator, one per interceptor and shared by its requests.
 */
package api;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Signs each request with OAuth 1.0a (HMAC-SHA1, RFC 5849) using the app's consumer pair and,
 * when one is set, the user's token pair from ApiFactory. Query parameters and form fields are
 * part of the signature. xAuth sign-in requests (a form with x_auth_ fields) are signed with the
 * consumer pair alone.
 */
final class OAuthInterceptor implements Interceptor {
    private final SecureRandom random = new SecureRandom();

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = request.url();
        List<String[]> params = new ArrayList<>();
        // A query name with no value is signed as an empty string.
        for (int i = 0; i < url.querySize(); i++) {
            String value = url.queryParameterValue(i);
            params.add(new String[] { url.queryParameterName(i), value == null ? "" : value });
        }
        boolean xAuth = false;
        if (request.body() instanceof FormBody) {
            FormBody form = (FormBody) request.body();
            for (int i = 0; i < form.size(); i++) {
                params.add(new String[] { form.name(i), form.value(i) });
                // One x_auth_ field is enough to treat the request as sign-in.
                xAuth |= form.name(i).startsWith("x_auth_");
            }
        }
        String token = xAuth ? null : ApiFactory.getToken();
        String tokenSecret = xAuth ? null : ApiFactory.getTokenSecret();
        // An empty token counts as none, and its secret is dropped too, so the signing key ends in
        // a bare &.
        if (token == null || token.isEmpty()) {
            token = null;
            tokenSecret = null;
        }

        List<String[]> oauth = new ArrayList<>();
        oauth.add(new String[] { "oauth_consumer_key", ApiFactory.CONSUMER_KEY });
        oauth.add(new String[] { "oauth_nonce", Long.toHexString(random.nextLong()) });
        oauth.add(new String[] { "oauth_signature_method", "HMAC-SHA1" });
        oauth.add(new String[] { "oauth_timestamp", Long.toString(System.currentTimeMillis() / 1000) });
        if (token != null) {
            oauth.add(new String[] { "oauth_token", token });
        }
        oauth.add(new String[] { "oauth_version", "1.0" });
        // The oauth_ values join the signed parameters, while the header below lists only them and
        // the signature.
        params.addAll(oauth);

        String signature = signature(request.method(), url, params, ApiFactory.CONSUMER_SECRET, tokenSecret);
        StringBuilder header = new StringBuilder("OAuth ");
        for (String[] pair : oauth) {
            // Each pair becomes name="value" followed by a comma and a space; the signature comes
            // last with no trailing comma.
            header.append(pair[0]).append("=\"").append(encode(pair[1])).append("\", ");
        }
        header.append("oauth_signature=\"").append(encode(signature)).append('"');
        return chain.proceed(request.newBuilder().header("Authorization", header.toString()).build());
    }

    /**
     * Base64 HMAC-SHA1 of METHOD&url&params (each part percent-encoded, params sorted by encoded
     * name then value) keyed with consumerSecret&tokenSecret.
     */
    static String signature(String method, HttpUrl url, List<String[]> params, String consumerSecret, String tokenSecret) {
        List<String> encoded = new ArrayList<>();
        for (String[] pair : params) {
            encoded.add(encode(pair[0]) + "=" + encode(pair[1]));
        }
        // The joined name=value strings are sorted in natural String order.
        encoded.sort(null);
        String baseUrl = url.scheme() + "://" + url.host()
                + (url.port() == HttpUrl.defaultPort(url.scheme()) ? "" : ":" + url.port())
                + url.encodedPath();
        // The joined parameter string is encoded a second time as a whole, so each = becomes %3D
        // and each & becomes %26.
        String base = method.toUpperCase() + "&" + encode(baseUrl) + "&" + encode(String.join("&", encoded));
        String key = encode(consumerSecret) + "&" + (tokenSecret == null ? "" : encode(tokenSecret));
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.getEncoder().encodeToString(mac.doFinal(base.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * RFC 3986 percent-encoding: only letters, digits and -._~ stay as they are.
     */
    static String encode(String value) {
        try {
            // URLEncoder does form encoding, so the replacements finish the job: "a b*~" comes out
            // of URLEncoder as a+b*%7E and leaves here as a%20b%2A~. A literal + is already %2B at
            // that point, so the first replace only changes spaces.
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
