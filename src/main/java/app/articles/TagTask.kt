/*
 * Runs queued tag jobs in the background. The companion's enqueue methods pack an action and
 * extras into an Intent for CytarenService and hand it to TaskManager. Later, fromIntent turns a
 * matching Intent back into a TagTask with its context and sort source, and run dispatches on the
 * action. Each handler reads local tag rows through TagProvider by their _ID, calls the server
 * through the api or SortRemoteSource, and writes the server's answer back into the same provider.
 * Early returns and caught exceptions skip finish, so those paths leave the task unfinished.
 */
package app.articles

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.BaseColumns
import api.ApiFactory
import com.cytaren.android.api.model.Tag
import com.cytaren.android.network.v2.SortRemoteSource
import com.cytaren.android.network.v2.model.ApiV2Exception
import com.cytaren.android.network.v2.model.ApiV2RejectedException
import com.cytaren.android.provider.TagProvider
import com.cytaren.android.service.CytarenService
import converters.TagConverter
import converters.TagJsonConverter
import dagger.hilt.EntryPoints
import java.io.IOException
import java.util.Objects
import app.logging.ExceptionLogger
import org.json.JSONException
import org.json.JSONObject
import app.support.ErrorReporter
import task.TaskManager

class TagTask() : Task() {

  /**
   * Hilt entry point through which fromIntent obtains the SortRemoteSource, since TagTask is built
   * with a plain constructor call.
   */
  internal interface SortRemoteSourceProvider {
    fun getSortRemoteSource(): SortRemoteSource
  }

  /**
   * Set only by fromIntent; being lateinit, reading context or sortRemoteSource before that throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var context: Context
  private val api = ApiFactory.createApi()
  private lateinit var sortRemoteSource: SortRemoteSource

  // Sort changes are grouped by the requested sort; everything else by action, id and bundle.
  override fun getGroupKey(): String {
    // For example, SET_TAG_SORT with sort 2 gives the key
    // "com.cytaren.android.action.SET_TAG_SORT2", whatever other extras exist; a missing bundle on
    // other actions appears as "null" in the key.
    return if (intent.action == "com.cytaren.android.action.SET_TAG_SORT") {
      intent.action + intent.getIntExtra("sort", 0)
    } else {
      intent.action + intent.getLongExtra("id", 0) + intent.getBundleExtra("bundle")
    }
  }

  override fun run() {
    // An interrupted thread ends the task as finished without touching the server or the provider.
    if (Thread.currentThread().isInterrupted) {
      logTag
      finish()
      return
    }

    val action = intent.action
    // A null or unlisted action falls through without calling finish.
    if (action != null) {
      when (action) {
        "com.cytaren.android.action.UPDATE_TAGS" -> {
          updateTags()
        }
        "com.cytaren.android.action.DELETE_TAG" -> {
          deleteTag()
        }
        "com.cytaren.android.action.UPDATE_TAG_NAME" -> {
          updateTagName()
        }
        "com.cytaren.android.action.SET_TAG_SORT" -> {
          setTagSort()
        }
        else -> {
        }
      }
    }
  }

  private fun deleteTag() {
    val baton = intent.getLongExtra("tag_id", 0)
    val state: Int
    logTag

    // The extra holds the local row _ID; the id sent to the server is read from that row's tag_id
    // column.
    val cursor = context.contentResolver.query(TagProvider.tagsUri, TagProvider.tagColumns,
        BaseColumns._ID + " = ?", arrayOf(baton.toString()), null)
    val tagId = cursor.use {
      // The return leaves deleteTag, not just the use block, so a missing row ends the task
      // unfinished; use still closes the cursor.
      if (cursor == null || !cursor.moveToFirst()) return
      cursor.getLong(cursor.getColumnIndexOrThrow("tag_id"))
    }
    logTag
    try {
      val response = api.deleteTag(tagId, null).execute()
      state = response.code()
      val body = response.body()
      logTag
      ErrorReporter.logResponseCode(logTag, state)
      // Every status code, not only 200, goes on to delete the local row and finish; these
      // branches only log.
      when (state) {
        200//OK
        -> {
          logTag
        }
        else -> {
          logTag
        }
      }
      // The local row is removed only after the server call returned, so a rerun can still find it.
      context.contentResolver.delete(TagProvider.tagsUri,
          BaseColumns._ID + " = ?", arrayOf(baton.toString()))
      finish()
    } catch (e: IOException) {
      // On a caught error neither the local delete nor finish runs, so the row stays and the task
      // stays unfinished.
      ExceptionLogger.logSwallowed(e, logTag, "Error updating tags.")
    } catch (e: JSONException) {
      ExceptionLogger.logSwallowed(e, logTag, "Error updating tags.")
    } catch (e: NullPointerException) {
      ExceptionLogger.logSwallowed(e, logTag, "Error updating tags. Getting a null pointer exception.")
    }
  }

  private fun setTagSort() {
    val result = sortRemoteSource.setTagSort(intent.getIntExtra("sort", 1))
    // A rejected result finishes like a success; any other ApiV2Exception only logs its status
    // code when one is present and leaves the task unfinished.
    when (val exception = result.exceptionOrNull()) {
      null -> finish()
      is ApiV2RejectedException -> finish()
      is ApiV2Exception -> exception.statusCode?.let {
        ErrorReporter.logResponseCode(logTag, it)
      }
    }
  }

  private fun updateTags() {
    val id = intent.getLongExtra("id", 0)
    val bundle = intent.getBundleExtra("bundle")

    // A missing bundle or missing key becomes an empty list, matching enqueueUpdateTags, which
    // omits keys for empty lists.
    val tagsToRemove = bundle?.getLongArray("remove_tags")?.toList().orEmpty()
    val tagsToAddAvailable = bundle?.getLongArray("add_available_tags")?.toList().orEmpty()
    val tagsToAddNew = bundle?.getLongArray("add_new_tags")?.toList().orEmpty()
    logTag
    Objects.toString(tagsToRemove)
    Objects.toString(tagsToAddAvailable)
    Objects.toString(tagsToAddNew)

    val contentResolver = context.contentResolver
    // TagConverter builds the tags to add from the local ids, the available ones first with the
    // new ones appended after them.
    val contextLineTagsToAdd = TagConverter.availableTags(contentResolver, tagsToAddAvailable)
        .plus(TagConverter.newTags(contentResolver, tagsToAddNew))

    // Each local _ID becomes a Tag read from its row; ids with no row are dropped by mapNotNull,
    // so they are never sent for removal.
    val contextLineTagsToRemove = tagsToRemove.mapNotNull {
      var tag: Tag? = null
      val cursor = context.contentResolver.query(TagProvider.tagsUri, TagProvider.tagColumns, BaseColumns._ID + " = ?", arrayOf(it.toString()), null)
      if (cursor != null && cursor.moveToFirst()) {
        tag = TagProvider.tagFromCursor(cursor, "tag_id")
      }
      cursor?.close()
      tag
    }

    try {
      val tagsToPicasso = TagJsonConverter.toJsonArray(contextLineTagsToRemove)
      val tagsToAdd = TagConverter.toJsonArray(contextLineTagsToAdd)

      logTag
      Objects.toString(tagsToPicasso)
      logTag
      Objects.toString(tagsToAdd)

      //Perform the API call
      val response = api.updateTags(id, tagsToPicasso.toString(), tagsToAdd.toString()).execute()
      val state = response.code()
      // A null body becomes an empty string, which JSONObject rejects with a JSONException caught
      // below, so the task ends unfinished.
      val body = response.body() ?: ""

      logTag
      ErrorReporter.logResponseCode(logTag, state)

      val bodyObject = JSONObject(body)

      //Associate each created tag with its local baton ID
      logTag
      bodyObject.toString()
      // getJSONArray throws if created_tags is absent, which also skips finish.
      val createdTags = bodyObject.getJSONArray("created_tags")
      logTag
      Objects.toString(createdTags)
      for (i in 0 until createdTags.length()) {
        val tagObj = createdTags.getJSONObject(i)
        val tag = Tag.fromJson(tagObj)
        // baton carries the local _ID of the row made for a new tag, so that exact row is
        // overwritten with the server's version of the tag.
        val baton = tagObj.getLong("baton")
        context.contentResolver.update(TagProvider.tagsUri,
            TagProvider.toContentValues(tag),
            BaseColumns._ID + " = ?", arrayOf(baton.toString()))

        logTag
      }

      // Runs after the created_tags loop, so rows given a server tag_id there can also be matched
      // by tag_id here.
      val tags = bodyObject.getJSONArray("tags")
      logTag
      Objects.toString(tags)

      for (i in 0 until tags.length()) {
        val tagObj = tags.getJSONObject(i)
        val tag = Tag.fromJson(tagObj)
        context.contentResolver.update(TagProvider.tagsUri,
            TagProvider.toContentValues(tag), "tag_id"
            + " = ?", arrayOf(tag.tagId.toString()))

        logTag
      }

      // Reached only when both arrays were parsed and applied to the provider.
      finish()
    } catch (e: IOException) {
      ExceptionLogger.logSwallowed(e, logTag, "Error updating tags.")
    } catch (e: JSONException) {
      ExceptionLogger.logSwallowed(e, logTag, "Error updating tags.")
    } catch (e: NullPointerException) {
      ExceptionLogger.logSwallowed(e, logTag, "Error updating tags. Getting a null pointer exception.")
    }
  }

  private fun updateTagName() {
    val baton = intent.getLongExtra("tag_id", 0)
    val updatedTitle = intent.getStringExtra("updated_tag_name") ?: ""
    val state: Int
    var body: String?
    logTag

    val values = ContentValues()
    // The new name is written locally before the server call, so it stays in the provider even if
    // the call fails or the row lookup below returns early.
    values.put("name", updatedTitle)
    context.contentResolver.update(TagProvider.getTagUri(baton),
        values, null, null)

    logTag

    try {
      val cursor = context.contentResolver.query(
          TagProvider.tagsUri, TagProvider.tagColumns,
          BaseColumns._ID + " = ?", arrayOf(baton.toString()), null)
      val tagId = cursor.use {
        // As in deleteTag, this return exits the whole method, leaving the local rename in place
        // without finish.
        if (cursor == null || !cursor.moveToFirst()) return
        cursor.getLong(cursor.getColumnIndex("tag_id"))
      }
      val response = api.renameTag(tagId, updatedTitle).execute()
      state = response.code()
      body = response.body()
      // A null body also returns without finish, keeping the local rename.
      if (body == null) {
        return
      }
      logTag
      ErrorReporter.logResponseCode(logTag, state)

      val tagObj = JSONObject(body)
      val tag = Tag.fromJson(tagObj)
      // The server's copy overwrites the row matched by tag_id before the status code is examined.
      context.contentResolver.update(TagProvider.tagsUri,
          TagProvider.toContentValues(tag), "tag_id"
          + " = ?", arrayOf(tag.tagId.toString()))

      logTag
      // The status branches only log; finish follows for any code whose body parsed.
      when (state) {
        200//OK
        -> {
          logTag
        }
        412//Precondition Failed
        -> {
          logTag
        }
        400//Bad request
        -> {
          logTag
        }
      }
      finish()
    } catch (e: IOException) {
      ExceptionLogger.logSwallowed(e, logTag, "Error updating tags.")
    } catch (e: JSONException) {
      ExceptionLogger.logSwallowed(e, logTag, "Error updating tags.")
    } catch (e: NullPointerException) {
      ExceptionLogger.logSwallowed(e, logTag, "Error updating tags. Getting a null pointer exception.")
    }
  }

  companion object Enqueuer {
    /**
     * Creates a TagTask for the intent, or returns null if its action is not handled here.
     */
    @JvmStatic
    fun fromIntent(context: Context, intent: Intent): TagTask? {
      // Only the four actions in the set produce a task; any other action returns null.
      if (actions.contains(intent.action)) {
        // The sort source is looked up through Hilt's EntryPoints on the application context.
        val sortRepository = EntryPoints.get(context.applicationContext, SortRemoteSourceProvider::class.java).getSortRemoteSource()
        val task = TagTask()
        task.intent = intent
        task.context = context
        task.sortRemoteSource = sortRepository
        return task
      }
      return null
    }

    private val actions = setOf(
        "com.cytaren.android.action.UPDATE_TAGS",
        "com.cytaren.android.action.DELETE_TAG",
        "com.cytaren.android.action.UPDATE_TAG_NAME",
        "com.cytaren.android.action.SET_TAG_SORT"
    )

    fun enqueueUpdateTags(context: Context, id: Long,
                          tagsToRemove: List<Tag>, availableTagsToAdd: List<Tag>, newTagsToAdd: List<Tag>
    ): Long {
      // The returned time is read before the intent is built, and root_task_time is a separate
      // read, so the two values can differ slightly.
      val rootTask = System.currentTimeMillis()

      //Create the Update Tag task
      val updateTagsTask = Intent(context, CytarenService::class.java)
          .setAction("com.cytaren.android.action.UPDATE_TAGS")
          .putExtra("id", id)
          .putExtra("root_task_time", System.currentTimeMillis())

      //Add our arrays of Tags to the task
      val b = Bundle()
      // Only the tagId of each Tag travels in the bundle; for removals and available tags these
      // ids are looked up again as local _IDs in updateTags.
      if (tagsToRemove.isNotEmpty()) {
        b.putLongArray("remove_tags", tagsToRemove.map { it.tagId }.toLongArray())
      }
      if (availableTagsToAdd.isNotEmpty()) {
        b.putLongArray("add_available_tags", availableTagsToAdd.map { it.tagId }.toLongArray())
      }
      if (newTagsToAdd.isNotEmpty()) {
        b.putLongArray("add_new_tags", newTagsToAdd.map { it.tagId }.toLongArray())
      }
      // The bundle also feeds getGroupKey, so update jobs share a group only when their id and
      // bundle string form match.
      updateTagsTask.putExtra("bundle", b)

      // Trigger updates
      TaskManager.enqueue(updateTagsTask)

      return rootTask
    }

    fun enqueueDeleteTag(context: Context, baton: Long): Long {
      val intent = Intent(context, CytarenService::class.java)
          .setAction("com.cytaren.android.action.DELETE_TAG")
          .putExtra("tag_id", baton)
      return enqueue(intent)
    }

    fun enqueueUpdateTagName(context: Context, baton: Long, updatedTagName: String): Long {
      val intent = Intent(context, CytarenService::class.java)
          .setAction("com.cytaren.android.action.UPDATE_TAG_NAME")
          .putExtra("tag_id", baton)
          .putExtra("updated_tag_name", updatedTagName)
      return enqueue(intent)
    }

    fun enqueueSetTagSort(context: Context, state: Int): Long {
      val intent = Intent(context, CytarenService::class.java)
          .setAction("com.cytaren.android.action.SET_TAG_SORT")
          .putExtra("sort", state)
      return enqueue(intent)
    }

    /**
     * Returns the wall-clock time read just before queuing, the same value every enqueue method
     * except enqueueUpdateTags passes back.
     */
    private fun enqueue(intent: Intent): Long {
      val now = System.currentTimeMillis()
      TaskManager.enqueue(intent)
      return now
    }
  }
}
