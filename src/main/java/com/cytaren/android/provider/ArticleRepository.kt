/*
 * Runs article reads and save or edit actions on the IO dispatcher, reading through the local data
 * source and handing remote work to ArticleActionTask. Each link, PDF, shared file or shared text
 * becomes one ArticleActionTask call. Files and text are first copied into a temp file keyed by
 * the MD5 hex of the uri string or of the text, and that same key is passed to the task. The
 * shared-file and shared-text save methods copy nothing themselves; they reuse the key that the
 * two write methods store under, so those writes are expected to run first.
 */
package com.cytaren.android.provider

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import app.articles.ArticleActionTask
import app.cache.TempFiles
import app.support.Md5Hasher
import app.support.UriKt
import com.cytaren.android.api.model.Bookmark
import com.cytaren.android.api.model.Tag
import com.cytaren.android.fragment.add.BookmarkField
import java.io.ByteArrayInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ArticleRepository(
    private val context: Context,
    private val contentResolver: ContentResolver,
    private val articleLocalDataSource: ArticleLocalDataSource
) {

    suspend fun getArticle(articleId: Long): Result<Bookmark> = withContext(Dispatchers.IO) {
        articleLocalDataSource.getArticle(articleId)
    }

    /**
     * The local copy is changed first, then the same op and value are handed to ArticleActionTask.
     */
    suspend fun editSavedArticle(bookmarkId: Long, op: String, value: String) =
        withContext(Dispatchers.IO) {
            articleLocalDataSource.editSavedArticle(bookmarkId, op, value)
            ArticleActionTask.edit(context, bookmarkId, op, value)
        }

    suspend fun saveNewLink(url: String, field: BookmarkField) = withContext(Dispatchers.IO) {
        // At most one variant of field matches, so folder and tag are null unless chosen. For
        // example, Liked gives archived false, liked true, folder 0 and no tag array.
        val folder = field as? BookmarkField.Folder
        val tag = field as? BookmarkField.Tag

        ArticleActionTask.addUrl(
            context,
            url,
            field is BookmarkField.Archived,
            field is BookmarkField.Liked,
            folder?.folderId ?: 0,
            tag?.tagId?.let { longArrayOf(it) }
        )
    }

    suspend fun saveNewPDF(uri: Uri, field: BookmarkField): Unit = withContext(Dispatchers.IO) {
        val fileKey: String = Md5Hasher.md5Hex(uri.toString())
        // A failed copy returns without queuing anything, so no upload task points at a missing
        // file.
        if (!copyUriToFile(uri, fileKey)) {
            return@withContext
        }

        val folder = field as? BookmarkField.Folder
        val tag = field as? BookmarkField.Tag

        ArticleActionTask.addUploadedFile(
            context,
            UriKt.getFileName(uri, contentResolver),
            fileKey,
            queryMimeType(uri),
            field is BookmarkField.Archived,
            field is BookmarkField.Liked,
            folder?.folderId ?: 0,
            tag?.tagId?.let { longArrayOf(it) }
        )
    }

    suspend fun saveNewSharedArticle(
        url: String,
        folderId: Long,
        tags: List<Tag>,
        archive: Boolean
    ) = withContext(Dispatchers.IO) {
        // Existing tags go by id and new tags by name. For example, [existing id 3, new "b"] gives
        // ids [3] and names ["b"].
        val tag_ids = tags.filter { !it.isNew }.map { it.id }.toLongArray()
        val tag_names = tags.filter { it.isNew }.map { it.name }.toTypedArray()
        ArticleActionTask.addUrlWithTags(
            context,
            url,
            folderId,
            tag_ids,
            tag_names,
            archive
        )
    }

    /**
     * A mimeType given by the caller is used as is; only a null one falls back to queryMimeType,
     * which may itself return null.
     */
    suspend fun saveNewSharedFile(uri: Uri, mimeType: String?, folderId: Long, tags: List<Tag>, archive: Boolean) =
        withContext(Dispatchers.IO) {
            val tag_ids = tags.filter { !it.isNew }.map { it.id }.toLongArray()
            val tag_names = tags.filter { it.isNew }.map { it.name }.toTypedArray()
            val fileName = UriKt.getFileName(uri, contentResolver)
            // Same key formula as writeNewSharedFileToFile, so the task finds the file written
            // there.
            val fileKey = Md5Hasher.md5Hex(uri.toString())

            ArticleActionTask.addUploadedFileWithTags(
                context,
                folderId,
                tag_ids,
                tag_names,
                archive,
                fileName,
                fileKey,
                mimeType ?: queryMimeType(uri)
            )
        }

    suspend fun saveNewSharedText(text: String, mimeType: String?, folderId: Long, tags: List<Tag>, archive: Boolean) =
        withContext(Dispatchers.IO) {
            val tag_ids = tags.filter { !it.isNew }.map { it.id }.toLongArray()
            val tag_names = tags.filter { it.isNew }.map { it.name }.toTypedArray()
            // Text is always uploaded under the fixed name upload.txt, keyed by the MD5 of the
            // text, as in writeNewSharedTextToFile.
            ArticleActionTask.addUploadedFileWithTags(
                context,
                folderId,
                tag_ids,
                tag_names,
                archive,
                "upload.txt",
                Md5Hasher.md5Hex(text),
                mimeType
            )
        }

    suspend fun writeNewSharedFileToFile(uri: Uri): Boolean = withContext(Dispatchers.IO) {
        val temporaryFileName = Md5Hasher.md5Hex(uri.toString())

        // The result is the copy's success flag, letting the caller know whether saveNewSharedFile
        // has a file to refer to.
        copyUriToFile(uri, temporaryFileName)
    }

    suspend fun writeNewSharedTextToFile(text: String) = withContext(Dispatchers.IO) {
        // Any exception while writing becomes false; use closes the stream either way.
        return@withContext try {
            val textBytes = text.toByteArray()
            val bais = ByteArrayInputStream(textBytes)
            bais.use {
                TempFiles.writeToFile(context, Md5Hasher.md5Hex(text), it)
            }
            true
        } catch (e: Exception) {
            false
        }
    }

    // Copies the content behind the uri into a local file named by fileKey.
    private fun copyUriToFile(uri: Uri, fileKey: String): Boolean {
        // openInputStream can throw or return null, and both cases end in false before any file is
        // written.
        val inputStream = try {
            contentResolver.openInputStream(uri)
        } catch (e: Exception) {
            return false
        } ?: kotlin.run {
            return false
        }

        return try {
            inputStream.use {
                TempFiles.writeToFile(context, fileKey, it)
            }
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * A provider failure is turned into a null mime type instead of aborting the save.
     */
    private fun queryMimeType(uri: Uri): String? = try {
        contentResolver.getType(uri)
    } catch (e: Exception) {
        null
    }
}
