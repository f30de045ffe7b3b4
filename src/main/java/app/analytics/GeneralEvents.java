/*
 * Logs app-wide events such as sorting, filtering, theme and font changes, tag edits, storage,
 * language detection and share extension actions straight to Firebase Analytics. Unlike the
 * BaseEventLogger subclasses, it keeps its own static FirebaseAnalytics handle and sends event
 * names unchanged, with no type suffix and no tag entry. Every method builds a string map, or
 * passes null when there is nothing to add, and routes it through the private sendEvent, which
 * copies each entry into a Bundle before logging. Static methods reach sendEvent through INSTANCE,
 * while the instance methods must themselves be called on INSTANCE.
 */
package app.analytics;

import android.net.Uri;
import android.os.Bundle;

import com.bumptech.glide.load.engine.GlideException;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.FileNotFoundException;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import com.google.firebase.Firebase;
import com.google.firebase.analytics.AnalyticsKt;
import app.tuples.Tuples;
import kotlin.collections.MapsKt;

/**
 * Telemetry events with no specific domain.
 * Contains app-wide event logging that doesn't fit into other categories.
 */
public final class GeneralEvents {

    public static final GeneralEvents INSTANCE = new GeneralEvents();

    /**
     * Obtained once when the class loads and shared by all calls, so every event goes to the same
     * analytics instance.
     */
    private static final FirebaseAnalytics firebase = AnalyticsKt.getAnalytics(Firebase.INSTANCE);

    private GeneralEvents() {
    }

    public static final void logArticleSharingError(String articleUrl) {
        // A null URL is logged as the text "null" rather than omitted, so the articleUrl key is
        // always present.
        Map<String, String> attributes = MapsKt.mapOf(Tuples.pair("articleUrl", articleUrl != null ? articleUrl : "null"));
        INSTANCE.sendEvent("Error_Sharing_Article", attributes);
    }

    public static final void logSortSelected(String selectedSort) {
        Map<String, String> attributes = MapsKt.mapOf(Tuples.pair("name", selectedSort));
        INSTANCE.sendEvent("Sort_Selected", attributes);
    }

    public static final void logStorageAccessError(FileNotFoundException exception) {
        String message = exception.getMessage();
        // When the exception carries no message, a fixed description is logged instead, so the
        // Exception key never holds null.
        Map<String, String> attributes = MapsKt.mapOf(Tuples.pair("Exception", message != null ? message : "Error during accessing external storage"));
        INSTANCE.sendEvent("Error_Storage_Access", attributes);
    }

    public static final void logThemeChanged(int theme) {
        String themeName;
        // Unknown theme codes share the Light branch with 0, so for example 7 is logged as
        // mode=Light.
        switch (theme) {
            case 0:
            default:
                themeName = "Light";
                break;
            case 1:
                themeName = "Sepia";
                break;
            case 2:
                themeName = "Dark";
                break;
            case 3:
                themeName = "Storm";
                break;
        }
        Map<String, String> attributes = MapsKt.mapOf(Tuples.pair("mode", themeName));
        INSTANCE.sendEvent("Theme_Changed", attributes);
    }

    /**
     * The id is converted to decimal text, while name is passed through unchanged, so a null name
     * becomes a null bundle entry.
     */
    public static final void logTagUpdated(long tagId, String name) {
        Map<String, String> attributes = MapsKt.mapOf(
            Tuples.pair("id", String.valueOf(tagId)),
            Tuples.pair("name", name)
        );
        INSTANCE.sendEvent("Tag_Updated", attributes);
    }

    public static final void logVideoIntent(String url, Uri uri) {
        // uri must be non-null, since toString is called on it directly; a null uri throws
        // NullPointerException before anything is logged.
        Map<String, String> attributes = MapsKt.mapOf(
            Tuples.pair("url", url),
            Tuples.pair("uri", uri.toString())
        );
        INSTANCE.sendEvent("Video_Intent", attributes);
    }

    public static final void logBulkDeleteArticles(int numberOfArticles) {
        // The count is logged as decimal text, so 12 articles becomes number="12".
        Map<String, String> attributes = MapsKt.mapOf(Tuples.pair("number", String.valueOf(numberOfArticles)));
        INSTANCE.sendEvent("Bulk_Delete_Articles", attributes);
    }

    public static final void logBulkMoveArticles(int numberOfArticles) {
        Map<String, String> attributes = MapsKt.mapOf(Tuples.pair("number", String.valueOf(numberOfArticles)));
        INSTANCE.sendEvent("Bulk_Move_Articles", attributes);
    }

    public static final void logTagDeleted(long tagId, String name) {
        Map<String, String> attributes = MapsKt.mapOf(
            Tuples.pair("id", String.valueOf(tagId)),
            Tuples.pair("name", name)
        );
        INSTANCE.sendEvent("Tag_Deleted", attributes);
    }

    /** Internal helper to send events with optional string attributes. */
    private void sendEvent(String eventName, Map<String, String> attributes) {
        // Values are copied as given, so a null value in the map becomes a null string entry; a
        // null map logs the event with an empty bundle.
        Bundle bundle = new Bundle();
        if (attributes != null) {
            Iterator<Map.Entry<String, String>> iterator = attributes.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                bundle.putString(entry.getKey(), entry.getValue());
            }
        }
        firebase.logEvent(eventName, bundle);
    }

    public static final void logExternalMediaEjected() {
        // Passing null sends the bare event name with no parameters.
        INSTANCE.sendEvent("External_Media_Ejected", null);
    }

    public static final void logExternalMediaMounted(boolean readOnly) {
        Map<String, String> attributes = MapsKt.mapOf(Tuples.pair("readOnly", String.valueOf(readOnly)));
        INSTANCE.sendEvent("External_Media_Mounted", attributes);
    }

    public static final void logFilterSelected(String selectedFilter) {
        Map<String, String> attributes = MapsKt.mapOf(Tuples.pair("name", selectedFilter));
        INSTANCE.sendEvent("Filter_Selected", attributes);
    }

    public static final void logFontChanged(String font) {
        // Capitalize the first letter and lower-case the rest
        String initialValue = font.substring(0, 1);
        // font must be non-empty, since substring(0, 1) throws on an empty string; "SERIF" and
        // "serif" both become "Serif", with case changed under the default locale.
        String fontName = initialValue.toUpperCase(Locale.getDefault()) + font.substring(1).toLowerCase(Locale.getDefault());
        Map<String, String> attributes = MapsKt.mapOf(Tuples.pair("name", fontName));
        INSTANCE.sendEvent("Font_Changed", attributes);
    }

    public static final void logLanguageDetectorError(Exception exception) {
        String message = exception.getMessage();
        Map<String, String> attributes = MapsKt.mapOf(Tuples.pair("Exception", message != null ? message : "Error during language detection"));
        INSTANCE.sendEvent("Error_Language_Detector", attributes);
    }

    public static final void logLanguageDetected(String languageCode) {
        Map<String, String> attributes = MapsKt.mapOf(Tuples.pair("language", languageCode));
        INSTANCE.sendEvent("Language_Detector", attributes);
    }

    public static final void logUndeterminedLanguage() {
        Map<String, String> attributes = MapsKt.mapOf(Tuples.pair("result", "und"));
        // Shares the Language_Detector event with logLanguageDetected but sends a result key
        // instead of language, so the two outcomes can be told apart.
        INSTANCE.sendEvent("Language_Detector", attributes);
    }

    public static final void logOfflineModeError(String articleUrl) {
        Map<String, String> attributes = MapsKt.mapOf(Tuples.pair("articleUrl", articleUrl != null ? articleUrl : "null"));
        INSTANCE.sendEvent("Error_Offline_Mode", attributes);
    }

    public static final void logPdfOpenError(String articleUrl) {
        Map<String, String> attributes = MapsKt.mapOf(Tuples.pair("articleUrl", articleUrl != null ? articleUrl : "null"));
        INSTANCE.sendEvent("Error_PDF_Open", attributes);
    }

    public static final void logFilterRemoved() {
        INSTANCE.sendEvent("Removed_Filter", null);
    }

    public static final void logSortRemoved() {
        INSTANCE.sendEvent("Removed_Sort", null);
    }

    public static final void logPasswordResetError(int errorCode) {
        // The error code is sent as decimal text, so -1 becomes code="-1".
        Map<String, String> attributes = MapsKt.mapOf(Tuples.pair("code", String.valueOf(errorCode)));
        INSTANCE.sendEvent("Reset_Password_Error", attributes);
    }

    public static final void logThumbnailRetry(String bookmarkUrl, String imageUrl) {
        Map<String, String> attributes = MapsKt.mapOf(
            Tuples.pair("bookmarkUrl", bookmarkUrl),
            Tuples.pair("imageUrl", imageUrl)
        );
        INSTANCE.sendEvent("Retry_DownloadThumbnailImageTask", attributes);
    }

    public static final void logLogout() {
        INSTANCE.sendEvent("Settings_Logout", null);
    }

    public static final void logRedownloadArticles() {
        INSTANCE.sendEvent("Settings_Re_download_Articles", null);
    }

    /**
     * This and the following share-extension and image-zoom loggers are instance methods, so
     * callers invoke them on INSTANCE.
     */
    public final void logShareTagClick() {
        sendEvent("Share_Extension_Tag_Click", null);
    }

    public final void logLormeTecOpened(boolean isLoggedIn) {
        // The login state is sent as "true" or "false" text under logged_in.
        sendEvent("Share_Extension_Opened", MapsKt.mapOf(
            Tuples.pair("logged_in", String.valueOf(isLoggedIn))
        ));
    }

    public final void logVideoIntentError(String url, Uri uri) {
        // As in logVideoIntent, uri must be non-null because toString is called on it.
        sendEvent("Video_Intent_Error", MapsKt.mapOf(
            Tuples.pair("url", url),
            Tuples.pair("uri", uri.toString())
        ));
    }

    public final void logTtsUnsupported() {
        sendEvent("Device_Doesnt_Support_TTS", null);
    }

    public final void logImageZoomCreateError(String url) {
        // A null URL is logged as an empty string here, unlike the article error loggers, which
        // write "null".
        sendEvent("Image_Zoom_Create_Error", MapsKt.mapOf(
            Tuples.pair("url", url != null ? url : "")
        ));
    }

    public final void logImageZoomLoadError(String url, GlideException e) {
        // Either a null exception or one without a message yields an empty glideException value,
        // so both keys are always set.
        String message = e != null ? e.getMessage() : null;
        sendEvent("Image_Zoom_Load_Error", MapsKt.mapOf(
            Tuples.pair("url", url != null ? url : ""),
            Tuples.pair("glideException", message != null
                ? message
                : "")
        ));
    }

    public final void logImageZoomView(String url) {
        sendEvent("Image_Zoom_View", MapsKt.mapOf(
            Tuples.pair("url", url != null ? url : "")
        ));
    }

    public final void logShareArchiveClick() {
        // Sends the bare event name with no parameters, like logShareTagClick and
        // logShareMoveClick.
        sendEvent("Share_Extension_Archive_Click", null);
    }

    public final void logShareMoveClick() {
        sendEvent("Share_Extension_Move_Click", null);
    }
}
