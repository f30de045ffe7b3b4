/*
 * Sends a highlight to a KnowledgeStore client and saves the id the client returns in the
 * highlight provider, keyed by the highlight's key. writeHighlight finds the key and looks up a
 * known id, first in the provider and then through the client's hash lookup. It then updates the
 * existing entry or inserts a new one, and saves the resulting id. exportHighlightAsync runs the
 * same work on an IO scope backed by a SupervisorJob, so a failed launch does not cancel the
 * others. Provider reads and writes catch exceptions and turn them into null results or no-ops.
 */
package com.cytaren.android.feature.supernote

import android.content.ContentResolver
import android.content.ContentValues
import com.cytaren.android.api.model.Bookmark
import com.cytaren.android.api.model.Highlight
import com.cytaren.android.provider.BookmarkProvider
import com.cytaren.android.provider.HighlightProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import app.support.PreferenceStore
import cytaren.knowledge.KnowledgeStore

class SupernoteDigestExporter(
  private val preferences: PreferenceStore,
  private val client: KnowledgeStore,
  private val contentResolver: ContentResolver
) {
  private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

  /** Exports synchronously. */
  fun writeHighlight(highlight: Highlight, force: Boolean = false) {
    if (!isEnabled()) return
    // The key is null when the text is null or blank, or when reading the key throws, and then
    // nothing is sent.
    val key = resolveKey(highlight) ?: return

    val existingLocalId = resolveLocalId(key)
    // Passing force sends an already exported highlight again, as an update.
    if (existingLocalId != null && !force) {
      // Already exported and not forced
      return
    }

    // The bookmark may be null (unknown id or failed query), and it is passed to the client
    // anyway.
    val bookmark = queryBookmark(highlight.articleId)
    if (existingLocalId != null) {
      val success = client.updateHighlight(existingLocalId, highlight.note, key, bookmark, highlight)
      if (success) {
        // Writes the id back so that the provider row holds it after a successful update.
        storeLocalId(key, existingLocalId)
      }
    } else {
      val newLocalId = client.insertHighlight(highlight, bookmark, key)
      // A null id leaves nothing saved, so the next call for this key tries the lookup and then an
      // insert again.
      if (newLocalId != null) {
        storeLocalId(key, newLocalId)
      }
    }
  }

  fun exportHighlight(highlight: Highlight) =
      exportHighlightAsync(highlight, force = false)

  /** Exports asynchronously in the exporter's own scope. */
  fun exportHighlightAsync(highlight: Highlight, force: Boolean = false) {
    if (!isEnabled()) return
    // Enablement is checked here and again inside writeHighlight when the coroutine runs.
    scope.launch { writeHighlight(highlight, force) }
  }

  fun isEnabled(): Boolean = false

  private fun resolveKey(highlight: Highlight): String? = try {
    val key = highlight.key
    val text = highlight.text
    // For example, the text "  " yields null, so the highlight is skipped.
    if (text == null || text.isBlank()) null else key
  } catch (e: Exception) {
    null
  }

  private fun queryBookmark(bookmarkId: Long): Bookmark? {
    // Ids of zero or below skip the query and yield no bookmark.
    if (bookmarkId <= 0) return null
    return try {
      val uri = BookmarkProvider.buildBookmarkUri(bookmarkId)
      contentResolver.query(uri, BookmarkProvider.DEFAULT_PROJECTION, null, null, null)?.use { cursor ->
        if (cursor.moveToFirst()) BookmarkProvider.fromCursor(cursor) else null
      }
    } catch (e: Exception) {
      null
    }
  }

  /** Queries the `local_id` column stored for this highlight key. */
  private fun queryLocalId(key: String): String? {
    return try {
      val uri = HighlightProvider.buildHighlightByHashUri(key)
      contentResolver.query(uri, arrayOf("local_id"),
          null, null, null)?.use { cursor ->
        if (cursor.moveToFirst()) {
          val idx = cursor.getColumnIndex("local_id")
          if (idx >= 0 && !cursor.isNull(idx)) {
            // An empty stored string is treated the same as a missing id.
            cursor.getString(idx)?.let { if (it.isNotEmpty()) it else null }
          } else null
        } else null
      }
    } catch (e: Exception) {
      null
    }
  }

  /**
   * Returns the local id of the exported highlight, or null if none is known.
   * Tries the ContentProvider first; falls back to the client if absent.
   * A successful fallback is stored in the provider via [storeLocalId].
   */
  private fun resolveLocalId(key: String): String? {
    val cached = queryLocalId(key)
    if (cached != null) return cached

    // Used only when the provider has no id for this key.
    val resolved = client.findUniqueIdentifierByHash(key) ?: return null
    storeLocalId(key, resolved)

    return resolved
  }

  private fun storeLocalId(key: String, localId: String) {
    try {
      val uri = HighlightProvider.buildHighlightByHashUri(key)
      val values = ContentValues().apply {
        put("local_id", localId)
      }
      // Errors are ignored, so a failed save only means the id is looked up through the client
      // again next time.
      contentResolver.update(uri, values, null, null)
    } catch (_: Exception) {
    }
  }

  companion object
}
