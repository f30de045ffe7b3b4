package api;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import com.cytaren.android.api.model.Bookmark;
import com.cytaren.android.api.model.Highlight;

import api.bookmark.AuthInterceptor;
import api.bookmark.HighlightStore;
import app.api.ImageApi;
import app.model.Meta;
import app.model.User;
import app.support.PreferenceStore;

import network.SpeechApi;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Builds the clients of the app's server: the main API (ApiComponent, OAuth 1.0a signed), the v2
 * API (HighlightStore, SortService, bearer token), the TTS API (SpeechApi, signed) and unsigned
 * clients for images and plain text. The host is the system property cytaren.api.host (default
 * https://www.cytaren.com), read when a client is built. The token pair from setCredentials is
 * read at each request, so it applies to clients built before it was set.
 */
public final class ApiFactory {
    public static final String HOST_PROPERTY = "cytaren.api.host";
    public static final String DEFAULT_HOST = "https://www.cytaren.com";

    /**
     * The app's consumer pair (placeholders, as in com.cytaren.android.api.CytarenAPI).
     */
    static final String CONSUMER_KEY = "YOUR_OAUTH_CONSUMER_KEY";
    static final String CONSUMER_SECRET = "YOUR_OAUTH_CONSUMER_SECRET";

    private static volatile String token;
    private static volatile String tokenSecret;
    private static volatile String appVersion;
    private static volatile PreferenceStore preferences;

    private ApiFactory() {
    }

    public static ApiComponent create() {
        return signed().create(ApiComponent.class);
    }

    public static ApiComponent createApi() {
        return create();
    }

    public static ApiComponent getApi() {
        return create();
    }

    public static ApiComponent getCytarenApi() {
        return create();
    }

    /**
     * The reader screen's client (send to e-reader, text problem reports).
     */
    public static ApiComponent getService() {
        return create();
    }

    /**
     * Unsigned, for fetching other sites' JSON or text with ApiComponent.fetch.
     */
    public static ApiComponent getPlainTextApi() {
        return plain().create(ApiComponent.class);
    }

    public static SpeechApi getSpeechApi() {
        return signed().create(SpeechApi.class);
    }

    public static HighlightStore bookmarksApi() {
        return bearer().create(HighlightStore.class);
    }

    public static HighlightStore getUploadService() {
        return bookmarksApi();
    }

    public static SortService getSortService() {
        return bearer().create(SortService.class);
    }

    public static FriendsApi getFriendsApi() {
        return signed().create(FriendsApi.class);
    }

    public static ImageApi imageApi() {
        return plain().create(ImageApi.class);
    }

    public static void setCredentials(String token, String tokenSecret) {
        ApiFactory.token = token;
        ApiFactory.tokenSecret = tokenSecret;
    }

    /**
     * Sent as the X-App-Version header of every request.
     */
    public static void setAppVersion(String version) {
        appVersion = version;
    }

    /**
     * The stored sign-in is used while setCredentials has not been called.
     */
    public static void setPreferences(PreferenceStore store) {
        preferences = store;
    }

    public static String getToken() {
        PreferenceStore store = preferences;
        return token != null || store == null ? token : store.getToken();
    }

    public static String getTokenSecret() {
        PreferenceStore store = preferences;
        return token != null || store == null ? tokenSecret : store.getTokenSecret();
    }

    /**
     * Reads the typed array that bookmark actions answer with: each object becomes a Bookmark,
     * Highlight, User or Meta by its "type". Unknown types and objects that do not parse are
     * skipped.
     */
    public static List<Object> parseItems(JSONArray items) {
        List<Object> result = new ArrayList<>(items.length());
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (item == null) {
                continue;
            }
            try {
                switch (item.optString("type")) {
                    case "bookmark":
                        result.add(Bookmark.fromJsonDetails(item));
                        break;
                    case "highlight":
                        result.add(Highlight.fromJson(item));
                        break;
                    case "user":
                        result.add(User.Companion.fromJson(item));
                        break;
                    case "meta":
                        result.add(Meta.Companion.fromJson(item));
                        break;
                    default:
                        break;
                }
            } catch (JSONException | RuntimeException e) {
                // skipped, like an unknown type
            }
        }
        return result;
    }

    public static String getHost() {
        return System.getProperty(HOST_PROPERTY, DEFAULT_HOST);
    }

    private static Retrofit signed() {
        return clients().signed;
    }

    private static Retrofit bearer() {
        return clients().bearer;
    }

    private static Retrofit plain() {
        return clients().plain;
    }

    /**
     * The three clients share one connection pool. They are built again when the host setting
     * changes.
     */
    private static synchronized Clients clients() {
        String host = getHost();
        if (clients == null || !clients.host.equals(host)) {
            clients = new Clients(host);
        }
        return clients;
    }

    private static Clients clients;

    private static final class Clients {
        final String host;
        final Retrofit signed;
        final Retrofit bearer;
        final Retrofit plain;

        Clients(String host) {
            this.host = host;
            OkHttpClient base = new OkHttpClient.Builder().addInterceptor(chain -> {
                String version = appVersion;
                Request request = chain.request();
                return chain.proceed(version == null ? request
                        : request.newBuilder().header("X-App-Version", version).build());
            }).build();
            signed = retrofit(base.newBuilder().addInterceptor(new OAuthInterceptor()).build());
            bearer = retrofit(base.newBuilder().addInterceptor(new AuthInterceptor(ApiFactory::getToken)).build());
            plain = retrofit(base);
        }

        private Retrofit retrofit(OkHttpClient client) {
            return new Retrofit.Builder()
                    .baseUrl(host.endsWith("/") ? host : host + "/")
                    .client(client)
                    .addConverterFactory(new StringConverterFactory())
                    .build();
        }
    }

    /**
     * Reads String reply bodies as text.
     */
    private static final class StringConverterFactory extends Converter.Factory {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            if (type != String.class) {
                return null;
            }
            return (Converter<ResponseBody, String>) ResponseBody::string;
        }
    }
}
