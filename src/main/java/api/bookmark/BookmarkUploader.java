/*
 * Uploads a local file as a new bookmark through HighlightStore's multipart call and reports an
 * UploadResult. upload first has the Companion normalize the request into form fields and a file
 * part, wraps each non-null field as a plain-text body, and runs the call synchronously. Any 2xx
 * reply yields the new bookmark id parsed from the body; 429 and 5xx become Retry, other failures
 * become Rejected with the parsed error body, and I/O failures become Retry(0). The Companion's
 * helpers are public and need no service, so the content type, part and field rules can be used on
 * their own.
 */
package api.bookmark;

import java.io.IOException;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

import response.ErrorResponse;

public final class BookmarkUploader {
    public static final Companion Companion = new Companion(null);
    private final HighlightStore service;

    public BookmarkUploader(HighlightStore service) {
        Intrinsics.checkNotNullParameter(service, "service");
        this.service = service;
    }

    public final UploadResult upload(BookmarkUploadRequest request) {
        Intrinsics.checkNotNullParameter(request, "request");
        try {
            Companion companion = BookmarkUploader.Companion;
            FormFields fields = companion.buildFormFields(request);
            HighlightStore highlightStore = this.service;
            MultipartBody.Part filePart = companion.buildFilePart(request);
            String folderId = fields.getFolderId();
            // Each field that is present becomes a text body with no media type; absent fields are
            // passed as null.
            RequestBody folderIdBody = folderId != null ? Companion.access$requestBodyOf(companion, folderId) : null;
            String archived = fields.getArchived();
            RequestBody archivedBody = archived != null ? Companion.access$requestBodyOf(companion, archived) : null;
            String tags = fields.getTags();
            Call<String> bookmarkCall = highlightStore.uploadBookmark(filePart, folderIdBody, archivedBody, tags != null ? Companion.access$requestBodyOf(companion, tags) : null);
            Response<String> response = bookmarkCall.execute();
            int status = response.code();
            // isSuccessful accepts any 2xx, unlike ArticleFetcher, which accepts only 200. A 2xx
            // reply whose body is blank or not JSON still gives Uploaded(0).
            if (response.isSuccessful()) {
                return new UploadResult.Uploaded(companion.parseBookmarkId(response.body()));
            }
            // Example: 413 gives Rejected(413, error), while 429 and 502 give Retry. 1xx and 3xx
            // codes also land in Rejected.
            if (status != 429 && status < 500) {
                ErrorResponse.Parser parser = ErrorResponse.parser;
                ResponseBody errorBody = response.errorBody();
                return new UploadResult.Rejected(status, parser.parse(errorBody != null ? errorBody.string() : null));
            }
            return new UploadResult.Retry(status);
        } catch (IOException unused) {
            return new UploadResult.Retry(0);
        }
    }

    public static final class Companion {

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Static bridge that lets upload reach the private toTextBody.
         */
        public static final RequestBody access$requestBodyOf(Companion companion, String str) {
            return companion.toTextBody(str);
        }

        private Companion() {
        }

        /**
         * Takes the text after the last '.' and lowercases it with the ROOT locale. "Notes.MD"
         * gives "md" and true; "a.md.txt" gives "txt" and false; a name with no dot, or null,
         * gives false.
         */
        private final boolean isMarkdownExtension(String fileName) {
            String extension;
            String lowerCase;
            if (fileName != null && (extension = kotlin.text.StringsKt.substringAfterLast(fileName, '.', "")) != null) {
                lowerCase = extension.toLowerCase(Locale.ROOT);
                Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
            } else {
                lowerCase = null;
            }
            return Intrinsics.areEqual(lowerCase, "md") || Intrinsics.areEqual(lowerCase, "markdown");
        }

        private final RequestBody toTextBody(String content) {
            // With a null media type, the part carries no Content-Type of its own.
            return RequestBody.Companion.create(content, (MediaType) null);
        }

        /**
         * Returns 0 for a null, blank or malformed body and when there is no "id" key, so 0 stands
         * for an unknown id.
         */
        public final long parseBookmarkId(String responseBody) {
            try {
                if (responseBody == null || kotlin.text.StringsKt.isBlank(responseBody)) {
                    return 0L;
                }
                return new JSONObject(responseBody).optLong("id", 0L);
            } catch (JSONException unused) {
                return 0L;
            }
        }

        public final String resolveContentType(String rawContentType, String originalFileName) {
            String mimeType;
            String string = null;
            if (rawContentType != null && (mimeType = kotlin.text.StringsKt.substringBefore(rawContentType, ';', rawContentType)) != null && (string = kotlin.text.StringsKt.trim((CharSequence) mimeType).toString()) != null) {
                string = string.toLowerCase(Locale.ROOT);
                Intrinsics.checkNotNullExpressionValue(string, "toLowerCase(...)");
            }
            String lowerCase = string;
            if (Intrinsics.areEqual(lowerCase, "application/pdf")) {
                return "application/pdf";
            }
            if (Intrinsics.areEqual(lowerCase, "text/markdown") || Intrinsics.areEqual(lowerCase, "text/x-markdown")) {
                return "text/markdown";
            }
            if (isMarkdownExtension(originalFileName)) {
                return "text/markdown";
            }
            if (lowerCase != null && kotlin.text.StringsKt.startsWith(lowerCase, "text/", false)) {
                return lowerCase;
            }
            return "application/pdf";
        }

        public final MultipartBody.Part buildFilePart(BookmarkUploadRequest request) {
            Intrinsics.checkNotNullParameter(request, "request");
            String contentType = resolveContentType(request.getContentType(), request.getFileName());
            RequestBody fileBody = RequestBody.Companion.create(request.getFile(), MediaType.Companion.parse(contentType));
            String fileName = request.getFileName();
            if (fileName != null) {
                if (kotlin.text.StringsKt.isBlank(fileName)) {
                    fileName = null;
                }
                if (fileName != null) {
                    return MultipartBody.Part.Companion.createFormData("file", fileName, fileBody);
                }
            }
            // A missing or blank name is replaced by a name chosen from the type, so text/markdown
            // also gets "upload.txt".
            String fallbackName = kotlin.text.StringsKt.startsWith(contentType, "text/", false) ? "upload.txt" : "upload.pdf";
            return MultipartBody.Part.Companion.createFormData("file", fallbackName, fileBody);
        }

        /**
         * Archiving takes precedence over the folder. Example: folderId 42 and not archived gives
         * ("42", null, tags); 42 and archived gives (null, "1", tags); 0 and not archived gives
         * (null, null, tags).
         */
        public final FormFields buildFormFields(BookmarkUploadRequest request) {
            Intrinsics.checkNotNullParameter(request, "request");
            Long folderId = Long.valueOf(request.getFolderId());
            if (request.isArchived()) {
                folderId = null;
            } else {
                if (folderId.longValue() <= 0) {
                    folderId = null;
                }
            }
            String folderIdValue = folderId != null ? String.valueOf(folderId.longValue()) : null;
            String archivedValue = request.isArchived() ? "1" : null;
            String tagsJson = request.getTagsJson();
            // Only the exact text "[]" counts as an empty list; "[ ]" is still sent.
            if (tagsJson == null || kotlin.text.StringsKt.isBlank(tagsJson) || Intrinsics.areEqual(tagsJson, "[]")) {
                tagsJson = null;
            }
            return new FormFields(folderIdValue, archivedValue, tagsJson);
        }
    }

    /**
     * Form values exactly as they will be sent; null makes upload pass null for that part.
     */
    public static final class FormFields {
        private final String folderId;
        private final String archived;
        private final String tags;

        public FormFields(String folderId, String archived, String tags) {
            this.folderId = folderId;
            this.archived = archived;
            this.tags = tags;
        }

        public final String getArchived() {
            return this.archived;
        }

        public final String getFolderId() {
            return this.folderId;
        }

        public final String getTags() {
            return this.tags;
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof FormFields)) {
                return false;
            }
            FormFields formFields = (FormFields) other;
            return Intrinsics.areEqual(this.folderId, formFields.folderId) && Intrinsics.areEqual(this.archived, formFields.archived) && Intrinsics.areEqual(this.tags, formFields.tags);
        }

        public int hashCode() {
            String folderId = this.folderId;
            int hash = (folderId == null ? 0 : folderId.hashCode()) * 31;
            String archived = this.archived;
            int hash2 = (hash + (archived == null ? 0 : archived.hashCode())) * 31;
            String tags = this.tags;
            return hash2 + (tags != null ? tags.hashCode() : 0);
        }

        public String toString() {
            return "FormFields(folderId=" + this.folderId + ", archived=" + this.archived + ", tags=" + this.tags + ")";
        }
    }
}
