/*
 * Fetches one bookmarked article through HighlightStore and turns the HTTP outcome into a
 * FetchResult. fetchArticle sends a GET when no text is given and a POST carrying the text as JSON
 * otherwise, runs the call synchronously, and hands the status, body and error body to toResult.
 * On status 200, parseArticle flattens the nested metadata and content objects into one flat JSON
 * object with a fixed set of keys. I/O failures become Retry(0), while a malformed success body
 * throws JSONException to the caller.
 */
package api.bookmark;

import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public final class ArticleFetcher {
    private static final Companion Companion = new Companion(null);
    /**
     * Media type for the POST body built in buildRequestBody.
     */
    private static final MediaType jsonMediaType = MediaType.Companion.get("application/json; charset=utf-8");
    private final HighlightStore service;

    private static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }

    public ArticleFetcher(HighlightStore service) {
        Intrinsics.checkNotNullParameter(service, "service");
        this.service = service;
    }

    /**
     * Blocks the calling thread, because the Retrofit call is run with execute() rather than
     * enqueued.
     */
    public final FetchResult fetchArticle(long bookmarkId, String text, boolean useCache) throws JSONException {
        Response<String> response;
        try {
            String id = String.valueOf(bookmarkId);
            if (text == null || text.length() == 0) {
                // useCache only affects the GET path: true passes 0 as the second argument and
                // false passes null.
                retrofit2.Call<String> article = this.service.getArticle(id, useCache ? 0 : null);
                response = article.execute();
            } else {
                retrofit2.Call<String> postArticle = this.service.postArticle(id, buildRequestBody(text));
                response = postArticle.execute();
            }
            int code = response.code();
            String body = response.body();
            ResponseBody errorBody = response.errorBody();
            // string() reads the whole error body here, so it is consumed before toResult sees it.
            return toResult(code, body, errorBody != null ? errorBody.string() : null);
        } catch (IOException unused) {
            return new FetchResult.Retry(0);
        }
    }

    /**
     * Only 200 counts as success, so 201 or 204 end up as Failed. 400 maps to NoContent, 429 and
     * every status of 500 or more map to Retry, and anything else maps to Failed. Example: 404
     * gives Failed(404) and 503 gives Retry(503).
     */
    private final FetchResult toResult(int statusCode, String successBody, String errorBody) throws JSONException {
        if (statusCode == 200) {
            return new FetchResult.Success(parseArticle(successBody));
        }
        if (statusCode == 400) {
            return FetchResult.NoContent.INSTANCE;
        }
        if (statusCode != 429 && statusCode < 500) {
            return new FetchResult.Failed(statusCode);
        }
        return new FetchResult.Retry(statusCode);
    }

    /**
     * Produces {"content": text, "use_cache": false}, so the POST path sends use_cache false
     * whatever fetchArticle was given.
     */
    private final RequestBody buildRequestBody(String text) throws JSONException {
        JSONObject payload = new JSONObject().put("content", text).put("use_cache", false);
        RequestBody.Companion companion = RequestBody.Companion;
        String string = payload.toString();
        Intrinsics.checkNotNullExpressionValue(string, "toString(...)");
        return companion.create(string, jsonMediaType);
    }

    /**
     * A null or blank body parses as an empty object, so every output key falls back to a default:
     * "" for strings, 0 for numbers, false for paywalled and an empty images array.
     */
    private final JSONObject parseArticle(String successBody) throws JSONException {
        JSONObject root;
        if (successBody == null || kotlin.text.StringsKt.isBlank(successBody)) {
            root = new JSONObject();
        } else {
            root = new JSONObject(successBody);
        }
        JSONObject metadata = root.optJSONObject("metadata");
        if (metadata == null) {
            metadata = new JSONObject();
        }
        JSONObject content = root.optJSONObject("content");
        if (content == null) {
            content = new JSONObject();
        }
        JSONObject author = metadata.optJSONObject("author");
        JSONArray images = content.optJSONArray("images");
        if (images == null) {
            images = new JSONArray();
        }
        JSONArray imageUrls = new JSONArray();
        int length = images.length();
        for (int i = 0; i < length; i++) {
            CharSequence absoluteUrl = absoluteUrl(images.optString(i));
            if (absoluteUrl.length() > 0) {
                imageUrls.put(absoluteUrl);
            }
        }
        // Renames keys on the way: metadata.description becomes first_text and
        // metadata.private_source becomes source_title.
        JSONObject legacyJson = new JSONObject().put("title", optStringOrEmpty(metadata, "title")).put("first_text", optStringOrEmpty(metadata, "description")).put("direction", optStringOrEmpty(content, "direction")).put("url", optStringOrEmpty(metadata, "url")).put("source_title", optStringOrEmpty(metadata, "private_source"));
        // A missing author object gives "" here, and absoluteUrl(null) gives "" for author_url
        // below.
        String authorName = author != null ? optStringOrEmpty(author, "name") : null;
        if (authorName == null) {
            authorName = "";
        }
        // Newlines in the author name become spaces. Numeric keys use optInt or optLong, so values
        // that are missing or cannot be read become 0.
        JSONObject result = legacyJson.put("author", kotlin.text.StringsKt.replace(authorName, '\n', ' ', false)).put("author_url", absoluteUrl(author != null ? optStringOrEmpty(author, "url") : null)).put("words", content.optInt("words")).put("paywalled", content.optBoolean("paywalled", false)).put("pubtime", metadata.optLong("pubtime")).put("category", metadata.optInt("category")).put("og_image", absoluteUrl(optStringOrEmpty(metadata, "thumbnail"))).put("body", optStringOrEmpty(content, "body")).put("images", imageUrls);
        Intrinsics.checkNotNullExpressionValue(result, "put(...)");
        return result;
    }

    /**
     * Turns a JSON null into "" instead of optString's literal text "null"; a missing key also
     * gives "".
     */
    private final String optStringOrEmpty(JSONObject json, String key) {
        String value = json.isNull(key) ? "" : json.optString(key);
        Intrinsics.checkNotNullExpressionValue(value, "optString(...)");
        return value;
    }

    /**
     * Returns "" for null, blank or the literal text "null", and prefixes "https:" to
     * protocol-relative values such as "//host/x". Any other value, including a relative path like
     * "/img.png", is returned unchanged.
     */
    private final String absoluteUrl(String raw) {
        return (raw == null || kotlin.text.StringsKt.isBlank(raw) || Intrinsics.areEqual(raw, "null")) ? "" : kotlin.text.StringsKt.startsWith(raw, "//", false) ? "https:".concat(raw) : raw;
    }
}
