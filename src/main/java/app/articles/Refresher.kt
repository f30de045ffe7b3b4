/*
 * Runs one two-way sync pass as a Task: it reads the hashes of local bookmarks, highlights and
 * tags from the content providers and sends them with the stored ETag and list limits. It then
 * writes the server's answer back in a fixed order: folders, tags, articles, highlights, progress,
 * deletions, metadata, then voices. Each apply method handles one JSON section and logs and
 * swallows its own errors, so one bad record does not stop the others. Instances come only from
 * create(), which fills the lateinit fields that run() needs, and scheduleSyncAt() enqueues the
 * intent that leads to create().
 */
package app.articles

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.cytaren.android.api.model.Bookmark
import com.cytaren.android.api.model.Highlight
import com.cytaren.android.api.model.Tag
import com.cytaren.android.database.AppDatabase
import com.cytaren.android.feature.supernote.SupernoteDigestExporter
import com.cytaren.android.provider.BookmarkProvider
import com.cytaren.android.provider.NorbeLorProvider
import com.cytaren.android.provider.FolderProvider
import com.cytaren.android.provider.HighlightProvider
import com.cytaren.android.provider.TagProvider
import com.cytaren.android.service.CytarenService
import com.cytaren.android.util.SupernoteDevice
import app.logging.ExceptionLogger
import app.support.PreferenceStore
import app.sync.SyncParamBookmark
import app.sync.SyncParamHighlight
import app.sync.SyncParam
import sync.SyncSignature
import app.sync.SyncParamTag
import app.model.Folder
import java.io.File
import dagger.hilt.EntryPoints
import org.json.JSONArray
import org.json.JSONObject
import api.ApiComponent
import api.ApiFactory
import task.TaskManager
import app.cache.ArticleFiles
import app.voice.AiVoiceEntity

class Refresher : Task() {
	private lateinit var context: Context

	private lateinit var preferences: PreferenceStore

	private lateinit var cacheDir: File

	/**
	 * Null unless create() ran on a device where SupernoteDevice.isSupernoteDevice() is true;
	 * applyHighlights then exports each stored highlight through it.
	 */
	private var exporter: SupernoteDigestExporter? = null

	/**
	 * May be null, in which case applyVoices stores nothing.
	 */
	private var database: AppDatabase? = null

	private val api: ApiComponent = ApiFactory.create()

	/**
	 * Hilt entry point that create() uses to get the exporter from the application context,
	 * because this task is built by hand rather than injected.
	 */
	interface ExporterProvider {
		val supernoteDigestExporter: SupernoteDigestExporter
	}

	/**
	 * Collects id, starred flag, hash and reading progress of every local bookmark, which run()
	 * turns into the bookmark part of the sync request.
	 */
	private fun queryBookmarks(): List<SyncParamBookmark> {
		val localBookmarks = mutableListOf<SyncParamBookmark>()
		val bookmarksProjection = arrayOf(
				"_id",
				"starred",
				"hash",
				"progress",
				"progress_time"
		)

		val cursor = context.contentResolver.query(
				BookmarkProvider.CONTENT_URI,
				bookmarksProjection,
				null,
				null,
				null
		)

		// A null cursor yields an empty list, so the request then reports no local bookmarks.
		if (cursor != null) {
			localBookmarks.addAll(SyncParamBookmark.FACTORY.fromCursor(cursor))
		}
		cursor?.close()

		return localBookmarks.toList()
	}

	private fun queryHighlights(): List<SyncParamHighlight> {
		val localHighlights = mutableListOf<SyncParamHighlight>()
		val highlightsProjection = arrayOf(
				"api_id",
				"hash"
		)

		// Rows with api_id -1 are left out, so only highlights the server already knows are
		// reported by hash.
		val cursor = context.contentResolver.query(
				HighlightProvider.highlightsUri,
				highlightsProjection,
				"api_id != ?",
				arrayOf("-1"),
				null
		)

		if (cursor != null) {
			localHighlights.addAll(SyncParamHighlight.FACTORY.fromCursor(cursor))
		}
		cursor?.close()

		return localHighlights.toList()
	}

	private fun queryTags(): List<SyncParamTag> {
		val localTags = mutableListOf<SyncParamTag>()

		val tagsProjection = arrayOf(
				"_id",
				"tag_id",
				"name",
				"hash"
		)

		val cursor = context.contentResolver.query(
				TagProvider.tagsUri,
				tagsProjection,
				null,
				null,
				null
		)

		if (cursor != null) {
			localTags.addAll(SyncParamTag.FACTORY.fromCursor(cursor))
		}
		cursor?.close()

		return localTags.toList()
	}

	/**
	 * Upserts each server article by id: update first, insert only when no row matched, then
	 * rebuilds its tag links. An exception affects only that one article.
	 */
	private fun applyBookmarks(articlesJson: JSONArray) {
		val articlesCount = articlesJson.length()
		for (j in 0 until articlesCount) {
			try {
				val article = Bookmark.fromJsonWithFolder(articlesJson.getJSONObject(j))

				val values = BookmarkProvider.toContentValues(article)

				// The server's progress is read before the column is removed, so it can still seed
				// a newly inserted row. For example, server 0.4 and local row 0.7: the update
				// leaves 0.7, and a new row would get 0.4.
				val currentProgress: Float = if (values.containsKey("progress")) {
					values.getAsFloat("progress")!!
				} else {
					0.0f
				}

				// These fields are not overwritten on existing rows;
				// progress is put back only when the row is inserted
				values.remove("author")
				values.remove("progress")
				values.remove("author_url")
				values.remove("source_title")
				values.remove("description")
				values.remove("direction")
				values.remove("words")
				values.remove("pub_time")

				val baseUri = BookmarkProvider.CONTENT_URI
				val bookmarkUri = Uri.withAppendedPath(baseUri, article.id.toString())
				// An interrupt ends the task through finish() before this article is written;
				// earlier articles stay written.
				if (Thread.currentThread().isInterrupted) {
					finish()
					return
				}

				// Zero rows updated means the article is new. It is inserted with download_status
				// 0 and its content download is queued under rootTaskTime.
				val updated = context.contentResolver.update(bookmarkUri, values, null, null)
				if (updated == 0) {
					values.put("download_status", 0)
					values.put("progress", currentProgress)
					context.contentResolver.insert(baseUri, values)
					BookmarkContentTask.enqueueContent(context, rootTaskTime, article.id, article.url)
				}

				// Marks every existing link of the article dirty, inserts a link for each tag
				// already stored locally, then deletes the links still flagged dirty, so links
				// missing from the server list are dropped.
				if (article.tags != null) {
					context.contentResolver.update(
							NorbeLorProvider.CONTENT_URI,
							NorbeLorProvider.dirtyValues(),
							"article_id = ?",
							arrayOf(article.id.toString()))

					for (tag in article.tags!!) {
						val tagCursor = context.contentResolver.query(
								TagProvider.tagsUri,
								TagProvider.tagColumns,
								"tag_id = ?",
								arrayOf(tag.id.toString()),
								null
						)
						// A tag with no local row gets no link. This is why run() applies the
						// server's tags before the articles.
						if (tagCursor != null && tagCursor.moveToFirst()) {
							val tagRowId = tagCursor.getLong(tagCursor.getColumnIndexOrThrow("_id"))
							val tagValues = NorbeLorProvider.createValues(tag, tagRowId, article.id)
							context.contentResolver.insert(NorbeLorProvider.CONTENT_URI, tagValues)
						}
						tagCursor?.close()
					}

					context.contentResolver.delete(
							NorbeLorProvider.CONTENT_URI,
							"article_id = ? AND is_dirty = ?",
							arrayOf(article.id.toString(), "1")
					)
				}
			} catch (e: Exception) {
				ExceptionLogger.logSwallowed(e, getLogTag(), "Error processing articles.")
			}
		}
	}

	/**
	 * Deletes each removed article's cache directory files, then deletes all listed bookmark rows
	 * in one statement. If one id fails getLong, the catch skips the provider delete for the whole
	 * batch, though directories handled before it are already gone.
	 */
	private fun applyDeletedBookmarks(removedIdsJson: JSONArray) {
		try {
			val removedIds = mutableListOf<Long>()
			val removedCount = removedIdsJson.length()
			for (j in 0 until removedCount) {
				val bookmarkId = removedIdsJson.getLong(j)
				removedIds.add(bookmarkId)
				// listFiles() returns null when the directory does not exist; the null-safe call
				// then skips it.
				val articleDir = ArticleFiles.getChildDir(cacheDir, bookmarkId)
				articleDir.listFiles()?.forEach { file ->
					file?.delete()
				}
				articleDir.delete()
			}

			context.contentResolver.delete(
					BookmarkProvider.CONTENT_URI,
					"_id IN (" + removedIds.joinToString(",") + ")",
					null
			)
		} catch (e: Exception) {
			ExceptionLogger.logSwallowed(e, getLogTag(), "Error processing deleted bookmarks.")
		}
	}

	/**
	 * Removal matches the server's api_id, not the local row id.
	 */
	private fun applyDeletedHighlights(removedHighlightsJson: JSONArray) {
		try {
			val removedHighlightIds = mutableListOf<Long>()

			val removedHighlightsCount = removedHighlightsJson.length()
			for (j in 0 until removedHighlightsCount) {
				val highlightApiId = removedHighlightsJson.getLong(j)
				removedHighlightIds.add(highlightApiId)
			}

			context.contentResolver.delete(
					HighlightProvider.highlightsUri,
					"api_id IN (" + removedHighlightIds.joinToString(",") + ")",
					null
			)
		} catch (e: Exception) {
			ExceptionLogger.logSwallowed(e, getLogTag(), "Error processing deleted highlights.")
		}
	}

	/**
	 * Matches on the server tag_id column; any parse failure drops the whole batch.
	 */
	private fun applyDeletedTags(removedTagsJson: JSONArray) {
		try {
			val removedTagIds = mutableListOf<Long>()
			val removedTagsCount = removedTagsJson.length()
			for (j in 0 until removedTagsCount) {
				val removedTagId = removedTagsJson.getLong(j)
				removedTagIds.add(removedTagId)
			}

			context.contentResolver.delete(
					TagProvider.tagsUri,
					"tag_id IN (" + removedTagIds.joinToString(",") + ")",
					null
			)
		} catch (e: Exception) {
			ExceptionLogger.logSwallowed(e, getLogTag(), "Error processing deleted bookmarks.")
		}
	}

	/**
	 * Syncs folders as a full set: local folders with _id above 0 that the server no longer lists
	 * are deleted, together with their bookmarks.
	 */
	private fun applyFolders(folders: JSONArray) {
		var foldersEnabled = false
		val localFolderCursor = context.contentResolver.query(
				FolderProvider.contentUri,
				arrayOf("_id"),
				"_id > ?",
				arrayOf("0"),
				null
		)

		// Stays null when the query fails, and then nothing is deleted at the end.
		val foldersToDelete = if (localFolderCursor != null) {
			val foldersToDelete = ArrayList<Folder>(localFolderCursor.count)
			while (localFolderCursor.moveToNext()) {
				val id = localFolderCursor.getLong(localFolderCursor.getColumnIndexOrThrow("_id"))
				foldersToDelete.add(Folder(id))
			}
			localFolderCursor.close()
			foldersToDelete
		} else {
			null
		}

		val count = folders.length()
		for (index in 0 until count) {
			try {
				val folderJson = folders.getJSONObject(index)
				val folder = Folder.fromJSON(folderJson)

				// The folders preference becomes true if any single folder has sync enabled, and
				// false when none does or the list is empty.
				if (folder.isSyncEnabled) {
					foldersEnabled = true
				}

				// Returning here skips the preference update and every folder deletion, so an
				// interrupted pass never removes folders.
				if (Thread.currentThread().isInterrupted) {
					return
				} else {
					val values = FolderProvider.toContentValues(folder)

					if (folderJson.has("count")) {
						values.put("count", folderJson.optInt("count"))
					}

					context.contentResolver.insert(FolderProvider.contentUri, values)
					// Removal relies on Folder equality between the parsed folder and the
					// Folder(id) built from the cursor. For example, local 3, 5, 7 and server 3, 7
					// leave only 5 to delete.
					foldersToDelete?.remove(folder)
				}
			} catch (e: Exception) {
				ExceptionLogger.logSwallowed(e, getLogTag(), "Error processing folders.")
			}
		}

		// Writes and commits only when the value changed.
		if (foldersEnabled != preferences.isFoldersEnabled) {
			preferences.setFolders(foldersEnabled)
			preferences.commitEditor()
		}

		// Bookmarks in a folder are deleted before the folder row itself.
		foldersToDelete?.forEach { folder ->
			context.contentResolver.delete(
					BookmarkProvider.CONTENT_URI,
					"folder_id=?", arrayOf(folder.id.toString())
			)
			val folderUri = Uri.withAppendedPath(FolderProvider.contentUri, folder.id.toString())
			context.contentResolver.delete(folderUri, null, null)
		}
	}

	/**
	 * Replaces each highlight by its api_id: the old row is deleted and the new values inserted,
	 * so a repeated highlight does not duplicate.
	 */
	private fun applyHighlights(highlights: JSONArray) {
		val highlightCount = highlights.length()
		for (index in 0 until highlightCount) {
			try {
				val highlight = Highlight.fromJson(highlights.getJSONObject(index))
				val highlightsUri = HighlightProvider.buildHighlightsUri(highlight.articleId)

				val values = HighlightProvider.toContentValues(highlight)
				// Adds local ids to the values before insertion, looked up through the content
				// resolver by the highlight's api_id.
				HighlightProvider.applyLocalIds(context.contentResolver, values, highlight.apiId)

				context.contentResolver.delete(
						highlightsUri,
						"api_id = " + highlight.apiId,
						null
				)
				context.contentResolver.insert(highlightsUri, values)
				onHighlightSaved(highlight, values)
				// Runs only after the row is stored; it is skipped when no exporter was created.
				exporter?.exportHighlight(highlight)
			} catch (e: Exception) {
				ExceptionLogger.logSwallowed(e, getLogTag(), "Error processing highlights.")
			}
		}
	}

	/**
	 * Copies account fields into preferences and commits them once at the end.
	 */
	private fun applyMetadata(meta: JSONObject, etag: String?) {
		try {
			if (meta.has("ipsub")) {
				preferences.setSubscriptionIsActive(meta.getString("ipsub"))
			}
			// optInt returns 0 for missing keys, so these five fields reset to false or 0 when
			// absent. The has()-guarded fields below keep their previous values instead.
			preferences.setHasKindle(meta.optInt("kindle") == 1)
			preferences.setHighlightsUsed(meta.optInt("highlights_this_month"))
			preferences.setMonthlySpeedReading(meta.optInt("monthly_speed_reading"))
			preferences.setTimeSaved(meta.optInt("speed_reading_time_saved"))
			if (meta.has("folder_sort")) {
				preferences.setFolderSort(meta.optInt("folder_sort", 0))
			}

			if (meta.has("tag_sort")) {
				preferences.setTagSort(meta.optInt("tag_sort", 1))
			}

			if (meta.has("unread_count")) {
				preferences.setUnreadCount(meta.optInt("unread_count"))
			}

			if (meta.has("liked_count")) {
				preferences.setLikedCount(meta.optInt("liked_count"))
			}

			if (meta.has("archive_count")) {
				preferences.setArchiveCount(meta.optInt("archive_count"))
			}

			// The ETag is saved only after a 200 response. run() sends it next time, and the
			// server may then answer 304.
			etag?.let { tag ->
				preferences.setEtag(tag)
			}

			preferences.commitEditor()
		} catch (e: Exception) {
			ExceptionLogger.logSwallowed(e, getLogTag(), "Error parsing metadata.")
		}
	}

	/**
	 * Overwrites progress and its time for each listed article. Unlike applyBookmarks, this
	 * replaces local progress unconditionally; unknown ids update zero rows.
	 */
	private fun applyProgressUpdates(progressUpdates: JSONArray) {
		val progressCount = progressUpdates.length()
		for (i in 0 until progressCount) {
			try {
				val progressJson = progressUpdates.getJSONObject(i)
				val articleId = progressJson.getLong("update-progress-id")
				val bookmarkUri = Uri.withAppendedPath(BookmarkProvider.CONTENT_URI, articleId.toString())

				val updateValues = ContentValues()
				updateValues.put("progress", progressJson.getDouble("progress"))
				updateValues.put("progress_time", progressJson.getLong("progress-update-time"))

				context.contentResolver.update(bookmarkUri, updateValues, null, null)
			} catch (e: Exception) {
				ExceptionLogger.logSwallowed(e, getLogTag(), "Error processing progress updates.")
			}
		}
	}

	/**
	 * Upserts each server tag by tag_id: it updates the matching row through its local _id, or
	 * inserts when none exists.
	 */
	private fun applyDeletedTagsAndTags(tagsJson: JSONArray) {
		val tagCount = tagsJson.length()
		for (i in 0 until tagCount) {
			try {
				val tagJson = tagsJson.getJSONObject(i)
				val tag = Tag.fromJson(tagJson)
				var tagCursor = context.contentResolver.query(
						TagProvider.tagsUri,
						TagProvider.tagColumns,
						"tag_id = ?",
						arrayOf(tag.id.toString()),
						null
				)
				if (tagCursor != null && tagCursor.moveToFirst()) {
					val rowId = tagCursor.getLong(tagCursor.getColumnIndexOrThrow("_id"))
					context.contentResolver.update(
							TagProvider.getTagUri(rowId),
							TagProvider.toContentValues(tag),
							null,
							null
					)
				} else {
					context.contentResolver.insert(
							TagProvider.tagsUri,
							TagProvider.toContentValues(tag)
					)
				}
				tagCursor?.close()
			} catch (e: Exception) {
				// A tag that cannot be stored is skipped.
				ExceptionLogger.logSwallowed(e, getLogTag(), "Error processing tags.")
			}

		}
	}

	/**
	 * Replaces the whole stored voice list. Objects that are not JSON objects are skipped, and an
	 * empty result leaves the stored voices untouched.
	 */
	private fun applyVoices(voicesJson: JSONArray) {
		try {
			val voices = mutableListOf<AiVoiceEntity>()
			val voiceCount = voicesJson.length()
			for (i in 0 until voiceCount) {
				val voiceJson = voicesJson.optJSONObject(i) ?: continue
				voices.add(AiVoiceEntity.parse(voiceJson))
			}

			if (voices.isNotEmpty()) {
				database?.aiVoiceDao?.let { voiceDao ->
					voiceDao.deleteAllVoices()
					voiceDao.insertVoices(voices)
				}
			}
		} catch (e: Exception) {
			ExceptionLogger.logSwallowed(e, getLogTag(), "Error processing voices.")
		}
	}

	private fun onHighlightSaved(highlight: Highlight, values: ContentValues) {
	}

	/**
	 * The refresh flag is cleared first, so it stays cleared even when the sync then fails.
	 */
	override fun run() {
		try {
			preferences.setShouldRefresh(false)

			val articles = queryBookmarks()

			val highlights = queryHighlights()

			val tags = queryTags()

			val articlesJson = SyncParamBookmark.FACTORY.toJsonArray(articles)
			val highlightsJson = SyncParamHighlight.FACTORY.toJsonArray(highlights)
			val tagsJson = SyncParamTag.FACTORY.toJsonArray(tags)
			val request = SyncParam(
					articlesJson,
					highlightsJson,
					tagsJson,
					preferences.readLaterLimit,
					preferences.archiveLimit,
					preferences.likedLimit
			)
			// The hashes and a signature over the whole request go with the stored ETag. A 403
			// answer means the signature was refused.
			val response = api.sync(
					preferences.etag,
					request.bookmarkHashes(),
					request.highlightHashes(),
					request.tagHashes(),
					"6",
					SyncSignature.sign(request)
			).execute()
			val responseCode = response.code()
			val responseBody = response.body() ?: ""
			val etag = response.headers().get("ETag")
			// Codes other than 200, 304 and 403 apply nothing and skip finish().
			when (responseCode) {
				200 -> {
					// An empty or null body fails to parse here. Any missing required section also
					// throws, which aborts all later steps through the outer catch.
					val o = JSONObject(responseBody)

					val foldersJson = o.getJSONArray("folders")
					applyFolders(foldersJson)

					val deletedTagsJson = o.getJSONArray("tags")
					// The "tags" array holds tags to upsert, and it must be applied before
					// articles so their tag links can resolve.
					applyDeletedTagsAndTags(deletedTagsJson)

					val articlesJson = o.getJSONArray("articles")
					applyBookmarks(articlesJson)
					// After an interrupt, the return skips highlights, deletions and metadata, so
					// the old ETag is kept.
					if (Thread.currentThread().isInterrupted) {
						return
					}

					val highlightsJson = o.getJSONArray("highlights")
					applyHighlights(highlightsJson)

					val progressJson = o.getJSONArray("progress")
					applyProgressUpdates(progressJson)

					val removedArticlesJson = o.getJSONArray("deleted_articles")
					applyDeletedBookmarks(removedArticlesJson)

					val removedHighlightsJson = o.getJSONArray("deleted_highlights")
					applyDeletedHighlights(removedHighlightsJson)

					val removedTagsJson = o.getJSONArray("deleted_tags")
					applyDeletedTags(removedTagsJson)

					val metaJson = o.getJSONObject("meta")
					applyMetadata(metaJson, etag)

					o.optJSONArray("voices")?.let { voicesJson ->
						applyVoices(voicesJson)
					}
					finish()
				}
				304 -> {
					finish()
				}
				// The throw is caught and logged by the catch below, like every other failure in
				// run().
				403 -> {
					throw IllegalArgumentException("Invalid signature: $responseBody")
				}
			}
		} catch (e: Exception) {
			ExceptionLogger.logSwallowed(e, getLogTag(), "Error updating sync task.")
		}
	}

	companion object {
		/**
		 * Returns null unless the intent carries the sync action, and otherwise assigns every
		 * lateinit field before the task can run.
		 */
		@JvmStatic
		fun create(
				context: Context,
				preferences: PreferenceStore,
				intent: Intent,
				cacheDir: File,
				database: AppDatabase?
		): Refresher? {
			if ("com.cytaren.android.action.SYNC" == intent.action) {
				// The exporter is fetched only on devices that pass the device check.
				val exporter = if (SupernoteDevice.isSupernoteDevice()) {
					EntryPoints.get(
							context.applicationContext,
							ExporterProvider::class.java
					).supernoteDigestExporter
				} else null
				return Refresher().apply {
					this.context = context
					this.preferences = preferences
					this.cacheDir = cacheDir
					this.intent = intent
					this.database = database
					this.exporter = exporter
				}
			}
			return null
		}

		@JvmStatic
		fun scheduleSync(context: Context): Long {
			return scheduleSyncAt(context, System.currentTimeMillis())
		}

		/**
		 * The returned request time is also sent as force_request_id, so a caller can match it to
		 * this request. rootTaskTime is passed along unchanged.
		 */
		@JvmStatic
		fun scheduleSyncAt(context: Context, rootTaskTime: Long): Long {
			val requestTime = System.currentTimeMillis()
			val i = Intent(context, CytarenService::class.java)
					.putExtra("root_task_time", rootTaskTime)
					.putExtra("force_request_id", requestTime)
					.setAction("com.cytaren.android.action.SYNC")
			TaskManager.enqueue(i)
			return requestTime
		}
	}
}
