/*
 * Reads tags and bookmark–tag links through the ContentResolver, changes a bookmark's tags locally
 * and then queues background sync through TagTask. Reads go through queryToList, which turns each
 * cursor row into a Tag with TagProvider.tagFromCursor. updateBookmarkTags does its work in a
 * fixed order: it removes links and lowers tag counts, inserts the new links, notifies three URIs
 * and only then enqueues sync. Renaming, deleting and sort changes only enqueue TagTask work.
 * observeAllTags turns change notifications on tagsUri into fresh full tag lists.
 */
package com.cytaren.android.provider

import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.database.ContentObserver
import android.database.Cursor
import android.net.Uri
import android.os.Handler
import android.os.HandlerThread
import app.articles.TagTask
import app.support.PreferenceStore
import app.support.CursorKt.queryToList
import kotlinx.coroutines.Dispatchers
import com.cytaren.android.api.model.Tag
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

class TagsRepository(
    private val context: Context,
    private val contentResolver: ContentResolver,
    private val preferences: PreferenceStore
) {

    /**
     * Used only to name the HandlerThread that each observeAllTags collector starts.
     */
    private val threadName = TagsRepository::class.java.simpleName

    fun getAllTags(): List<Tag> {
        return queryToList({ queryAllTagsCursor() }) { TagProvider.tagFromCursor(it) }
    }

    private fun queryAllTagsCursor(): Cursor? {
        return contentResolver.query(
                TagProvider.tagsUri,
                TagProvider.tagColumns,
                null,
                null,
                null)
    }

    fun getTagsForBookmark(bookmarkID: Long): List<Tag> {
        val tags = queryToList({ queryTagsForBookmarkCursor(bookmarkID) }) { TagProvider.tagFromCursor(it) }
        return tags
    }

    fun getTagsForBookmarks(bookmarkIds: List<Long>): List<Tag> {
        val tagLists = mutableListOf<List<Tag>>().apply {
            bookmarkIds.forEach { bookmarkID ->
                this.add(getTagsForBookmark(bookmarkID))
            }
        }

        // Only tags attached to every listed bookmark are returned, so a multi-bookmark edit shows
        // the tags they share.
        return intersectTagLists(tagLists).toList()
    }

    /**
     * The reduce keeps the tags found in every list, compared with Tag equality. For example,
     * [a,b,c], [b,c] and [c,d] give {c}. takeIf is needed because reduce throws on an empty list,
     * so no lists give an empty set. A single list gives its tags without duplicates.
     */
    fun intersectTagLists(tags: List<List<Tag>>): Set<Tag> {
        return tags
                .takeIf { it.isNotEmpty() }
                ?.reduce { intersection: List<Tag>, list: List<Tag> ->
                    intersection.toMutableList().apply {
                        retainAll(list)
                    }
                }
                ?.toSet() ?: setOf()
    }

    fun createTag(tag: Tag): Tag {
        val linkUri = contentResolver.insert(
                TagProvider.tagsUri,
                TagProvider.toContentValues(tag))
        // The insert must return a URI: a null result throws here. The id is set on the caller's
        // Tag object, and that same object is returned.
        val tagId = ContentUris.parseId(linkUri!!)
        tag.id = tagId
        return tag
    }

    /**
     * The result is true when the name is already taken and nothing is queued, and false when the
     * rename was queued.
     */
    fun renameTag(tagID: Long, updatedTagName: String): Boolean {
        // check to make sure the name doesn't already exist
        if (tagNameExists(updatedTagName)) {
            return true
        } else {
            TagTask.enqueueUpdateTagName(context, tagID, updatedTagName)
            return false
        }
    }

    fun deleteTag(tagID: Long) {
        // Nothing changes locally; the deletion happens only when the queued task runs.
        TagTask.enqueueDeleteTag(context, tagID)
    }

    fun updateBookmarkTags(
            bookmarkID: Long,
            tagsToRemove: List<Tag>,
            availableTagsToAdd: List<Tag>,
            newTagsToAdd: List<Tag>) {
        // With nothing to change, this returns before any notifications or sync task.
        if (tagsToRemove.isEmpty() &&
                availableTagsToAdd.isEmpty() &&
                newTagsToAdd.isEmpty()) return

        // change locally
        removeTagsFromBookmark(bookmarkID, tagsToRemove)
        // New tags are linked with whatever id the Tag already carries.
        linkNewTags(bookmarkID, newTagsToAdd)
        // An existing tag is linked only if its row is still found by id; otherwise it is skipped
        // without an error.
        linkAvailableTags(bookmarkID, availableTagsToAdd)

        // Notifying after all local writes lets observers, including observeAllTags, re-query the
        // final state.
        context.contentResolver.run {
            notifyChange(BookmarkProvider.CONTENT_URI, null)
            notifyChange(NorbeLorProvider.CONTENT_URI, null)
            notifyChange(TagProvider.tagsUri, null)
        }

        // sync
        TagTask.enqueueUpdateTags(
                context,
                bookmarkID,
                tagsToRemove,
                availableTagsToAdd,
                newTagsToAdd)
    }

    @Suppress("LongParameterList")
    fun updateTagsForBookmarks(
            bookmarkIds: List<Long>,
            tagsToRemove: List<Tag>,
            availableTagsToAdd: List<Tag>,
            newTagsToAdd: List<Tag>) {
        // Each bookmark gets the same three lists, so one sync task and one round of notifications
        // is made per bookmark.
        bookmarkIds.forEach { id ->
            updateBookmarkTags(id, tagsToRemove, availableTagsToAdd, newTagsToAdd)
        }
    }

    private fun queryTagsForBookmarkCursor(bookmarkID: Long): Cursor? {
        return contentResolver.query(
                TagProvider.getByBookmarkUriFor(bookmarkID),
                TagProvider.tagColumns,
                null,
                null,
                null)
    }

    private fun tagNameExists(name: String): Boolean {
        val cursor = contentResolver.query(
                TagProvider.tagsUri,
                TagProvider.tagColumns,
                "name = ?",
                arrayOf(name),
                null)

        // A null cursor and an empty result both count as the name not existing.
        val exists = cursor?.moveToFirst() == true
        cursor?.close()

        return exists
    }

    private fun linkAvailableTags(bookmarkID: Long, tags: List<Tag>) {
        tags.forEach { tag ->
            val cursor = contentResolver.query(
                    TagProvider.tagsUri,
                    TagProvider.tagColumns,
                    "_id = ?",
                    arrayOf(tag.id.toString()),
                    null)
            if (cursor?.moveToFirst() == true) {
                val tagToAdd = TagProvider.tagFromCursor(cursor)
                contentResolver.insert(
                        NorbeLorProvider.CONTENT_URI,
                        NorbeLorProvider.createValuesForArticle(tagToAdd, bookmarkID))
            }
            cursor?.close()
        }
    }

    private fun removeTagFromBookmark(bookmarkID: Long, tag: Tag) {
        context.contentResolver.delete(
                NorbeLorProvider.CONTENT_URI,
                "article_id = ? AND tag_id = ?",
                arrayOf(bookmarkID.toString(), tag.id.toString()))

        // decrement the tag's count
        val cursor = context.contentResolver.query(
                TagProvider.tagsUri,
                TagProvider.tagColumns,
                "_id = ?",
                arrayOf(tag.id.toString()),
                null)

        if (cursor?.moveToFirst() == true) {
            // The stored count is read and written back one lower, so a count of 3 becomes 2.
            val newCount = cursor.getLong(cursor.getColumnIndex("count")) - 1

            context.contentResolver.update(
                    TagProvider.getTagUri(tag.id),
                    ContentValues().apply { put("count", newCount) },
                    null,
                    null)
        }

        cursor?.close()
    }

    private fun removeTagsFromBookmark(bookmarkID: Long, tags: List<Tag>) {
        tags.forEach { tag ->
            removeTagFromBookmark(bookmarkID, tag)
        }
    }

    private fun linkNewTags(bookmarkID: Long, tags: List<Tag>) {
        tags.forEach { tag ->
            contentResolver.insert(
                    NorbeLorProvider.CONTENT_URI,
                    NorbeLorProvider.createValues(tag, tag.id, bookmarkID))
        }
    }

    /**
     * The sort order is saved to preferences first and then sent through sync.
     */
    fun setSortOrder(sortOrder: Int) {
        preferences.setTagSort(sortOrder)
        TagTask.enqueueSetTagSort(context, sortOrder)
    }

    /**
     * Creates a Flow you can collect to be notified
     * when the all tags are updated
     */
    fun observeAllTags(): Flow<List<Tag>> {
        // Each signal sent here is only a trigger: the map below replaces it with a full
        // getAllTags query.
        return callbackFlow {
            // Every collector gets its own thread for observer callbacks, and the thread is
            // stopped in awaitClose.
            val thread = HandlerThread(threadName).apply { start() }
            val handler = Handler(thread.looper)

            val listener = object : ContentObserver(handler) {
                override fun onChange(selfChange: Boolean, uri: Uri?) {
                    // trySend does not suspend, so the callback never blocks the handler thread; a
                    // failed send is ignored.
                    trySend(Unit)
                }
            }
            // With notifyForDescendants set to true, changes to URIs under tagsUri, such as a
            // single tag's URI, also trigger a reload.
            contentResolver.registerContentObserver(TagProvider.tagsUri, true, listener)
            // The first signal makes collectors get the current list without waiting for a change.
            trySend(Unit)
            awaitClose {
                contentResolver.unregisterContentObserver(listener)
                thread.quitSafely()
            }
        }
                .map { getAllTags() }
                .flowOn(Dispatchers.IO)
    }
}
