/*
 * Immutable value describing one file to upload as a bookmark: the file, an optional name and
 * content type, a target folder, an archive flag, and tags as JSON text. BookmarkUploader reads it
 * to build the file part and the form fields. equals and hashCode compare all six fields, and
 * every field except file may be null.
 */
package api.bookmark;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

public final class BookmarkUploadRequest {
    private final boolean archived;
    private final String contentType;
    /**
     * The file whose contents are sent as the multipart file part.
     */
    private final File file;
    private final String fileName;
    /**
     * BookmarkUploader sends no folder when this is 0 or less, or when archived is true.
     */
    private final long folderId;
    /**
     * Raw JSON text; null, blank and exactly "[]" are not sent by
     * BookmarkUploader.buildFormFields.
     */
    private final String tagsJson;

    public final boolean isArchived() {
        return this.archived;
    }

    public final String getContentType() {
        return this.contentType;
    }

    public final File getFile() {
        return this.file;
    }

    public final String getFileName() {
        return this.fileName;
    }

    public final long getFolderId() {
        return this.folderId;
    }

    public final String getTagsJson() {
        return this.tagsJson;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof BookmarkUploadRequest)) {
            return false;
        }
        BookmarkUploadRequest bookmarkUploadRequest = (BookmarkUploadRequest) other;
        return Intrinsics.areEqual(this.file, bookmarkUploadRequest.file) && Intrinsics.areEqual(this.fileName, bookmarkUploadRequest.fileName) && Intrinsics.areEqual(this.contentType, bookmarkUploadRequest.contentType) && this.folderId == bookmarkUploadRequest.folderId && this.archived == bookmarkUploadRequest.archived && Intrinsics.areEqual(this.tagsJson, bookmarkUploadRequest.tagsJson);
    }

    public int hashCode() {
        // Combines the fields in declaration order with multiplier 31, counting null fields as 0,
        // consistent with equals.
        int hash = this.file.hashCode() * 31;
        String fileName = this.fileName;
        int hash2 = (hash + (fileName == null ? 0 : fileName.hashCode())) * 31;
        String contentType = this.contentType;
        int hash3 = (((((hash2 + (contentType == null ? 0 : contentType.hashCode())) * 31) + Long.hashCode(this.folderId)) * 31) + Boolean.hashCode(this.archived)) * 31;
        String tagsJson = this.tagsJson;
        return hash3 + (tagsJson != null ? tagsJson.hashCode() : 0);
    }

    public String toString() {
        File file = this.file;
        String fileName = this.fileName;
        String contentType = this.contentType;
        long folderId = this.folderId;
        boolean archived = this.archived;
        String tagsJson = this.tagsJson;
        return "BookmarkUploadRequest(file=" + file + ", fileName=" + fileName + ", contentType=" + contentType + ", folderId=" + folderId + ", archived=" + archived + ", tagsJson=" + tagsJson + ")";
    }

    /**
     * Only file is checked for null; fileName, contentType and tagsJson may be null.
     */
    public BookmarkUploadRequest(File file, String fileName, String contentType, long folderId, boolean archived, String tagsJson) {
        Intrinsics.checkNotNullParameter(file, "file");
        this.file = file;
        this.fileName = fileName;
        this.contentType = contentType;
        this.folderId = folderId;
        this.archived = archived;
        this.tagsJson = tagsJson;
    }
}
