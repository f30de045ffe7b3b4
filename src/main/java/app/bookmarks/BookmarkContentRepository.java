/*
 * Fetches a bookmark's parsed article through ArticleFetcher, turns it into reader HTML, caches
 * that HTML by bookmark id and reports the outcome as a Kotlin Result seen from Java: the HTML
 * String on success, or a failure value wrapping an Exception. fetchBookmarkHtml unwraps that
 * value for callers who want the String or a thrown exception. saveVideoInfo separately writes
 * video fields onto the bookmark's row through the ContentResolver.
 */
package app.bookmarks;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.text.TextUtils;

import api.bookmark.ArticleFetcher;
import api.bookmark.FetchResult;

import app.storage.TextMemoryCache;

import com.cytaren.android.provider.BookmarkProvider;

import app.reader.ArticleHtmlBuilder;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.text.StringsKt;

import org.json.JSONObject;

import app.sync.VideoCheckResult;

public final class BookmarkContentRepository {

    private final ArticleFetcher remoteSource;
    private final ContentResolver contentResolver;

    public BookmarkContentRepository(ArticleFetcher bookmarkParseRemoteSource, ContentResolver contentResolver) {
        Intrinsics.checkNotNullParameter(bookmarkParseRemoteSource, "bookmarkParseRemoteSource");
        Intrinsics.checkNotNullParameter(contentResolver, "contentResolver");

        this.remoteSource = bookmarkParseRemoteSource;
        this.contentResolver = contentResolver;
    }

    /**
     * fetchBookmarkContent for Kotlin callers, which cannot read the Result that Java returns:
     * the HTML, or the failure's exception thrown.
     */
    public final String fetchBookmarkHtml(long bookmarkId) {
        Object result = fetchBookmarkContent(bookmarkId);
        // throwOnFailure rethrows the wrapped exception, so the cast below runs only when result
        // holds the HTML String.
        ResultKt.throwOnFailure(result);
        return (String) result;
    }

    /**
     * Returns Object because a Result is erased to its contents: the String itself, or the failure
     * made by ResultKt.createFailure. An id of zero or below fails before any fetch is made.
     */
    public final Object fetchBookmarkContent(long bookmarkId) {
        if (bookmarkId <= 0L) {
            Result.Companion companion = Result.Companion;
            return ResultKt.createFailure(new Exception("Invalid bookmark id"));
        }
        int statusCode;
        FetchResult parseArticleResponse;
        try {
            ArticleFetcher source = this.remoteSource;
            // Starts at 0, so a response that is none of the four handled kinds reports "Status
            // code: 0".
            statusCode = 0;
            // Any exception from the fetch becomes a failed result instead of propagating to the
            // caller.
            parseArticleResponse = source.fetchArticle(bookmarkId, null, false);
        } catch (Exception e) {
            Result.Companion companion = Result.Companion;
            return ResultKt.createFailure(e);
        }
        if (parseArticleResponse instanceof FetchResult.Success) {
            JSONObject articleJson = ((FetchResult.Success) parseArticleResponse).getLegacyJson();

            // optString returns "" for a missing key, so these strings are non-null and the
            // checkNotNull calls below do not throw.
            String articleBody = articleJson.optString("body");
            Intrinsics.checkNotNull(articleBody);

            // Emptiness is recorded now but acted on only after the HTML is built, so an empty
            // body still fails even though build has run.
            boolean noContent = articleBody.length() == 0;
            String articleTitle = articleJson.optString("title");
            String url = articleJson.optString("url");
            String sourceTitle = articleJson.optString("source_title");
            String author = articleJson.optString("author");
            // Newlines in the author become spaces, so "A\nB" is shown as "A B".
            if (!TextUtils.isEmpty(author)) {
                Intrinsics.checkNotNull(author);
                author = StringsKt.replace(author, '\n', ' ', false);
            }

            Intrinsics.checkNotNull(articleTitle);
            Intrinsics.checkNotNull(author);
            Intrinsics.checkNotNull(url);
            StringBuilder mobilizedHtml = ArticleHtmlBuilder.build(articleBody, articleTitle, author, url, sourceTitle);
            if (noContent) {
                Result.Companion companion = Result.Companion;
                return ResultKt.createFailure(new Exception("Response has no content"));
            }

            // Second guard: a non-empty body can still yield empty HTML from the builder, which
            // gets the same failure message.
            if (mobilizedHtml.length() == 0) {
                Result.Companion companion = Result.Companion;
                return ResultKt.createFailure(new Exception("Response has no content"));
            }

            // Only the success path fills the cache, keyed by bookmark id, and it does so before
            // returning.
            TextMemoryCache contentCache = TextMemoryCache.Companion.getInstance();
            String html = mobilizedHtml.toString();
            Intrinsics.checkNotNullExpressionValue(html, "toString(...)");
            contentCache.putText(bookmarkId, html);

            Result.Companion companion = Result.Companion;
            return mobilizedHtml.toString();
        }

        // NoContent and an empty body share one message, so callers cannot tell them apart.
        if (parseArticleResponse instanceof FetchResult.NoContent) {
            Result.Companion companion = Result.Companion;
            return ResultKt.createFailure(new Exception("Response has no content"));
        }

        // Retry and Failed map to the same message with their code; a Retry carrying 503 gives
        // "Error downloading bookmark. Status code: 503".
        if (parseArticleResponse instanceof FetchResult.Retry) {
            statusCode = ((FetchResult.Retry) parseArticleResponse).getStatusCode();
        } else if (parseArticleResponse instanceof FetchResult.Failed) {
            statusCode = ((FetchResult.Failed) parseArticleResponse).getStatusCode();
        }

        Result.Companion companion = Result.Companion;
        return ResultKt.createFailure(new Exception("Error downloading bookmark. Status code: " + statusCode));
    }

    public final void saveVideoInfo(long bookmarkId, VideoCheckResult.VideoFound videoFound) {
        Intrinsics.checkNotNullParameter(videoFound, "videoFound");
        // The row URI is the provider's content URI with the id added as a path segment, so id 42
        // targets CONTENT_URI/42.
        Uri bookmarkUri = Uri.withAppendedPath(BookmarkProvider.CONTENT_URI, String.valueOf(bookmarkId));
        ContentValues values = new ContentValues();
        values.put("video_source", videoFound.getVideoSource());
        values.put("video_id", videoFound.getVideoId());
        values.put("is_video", true);
        // With no selection the update is aimed by URI alone; is_video is always set true, and the
        // returned row count is ignored.
        this.contentResolver.update(bookmarkUri, values, null, null);
    }
}
