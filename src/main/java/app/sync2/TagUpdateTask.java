/*
 * Runs queued tag changes against the server and mirrors the results into the local tag provider.
 * Launcher builds service intents for three actions (deleting a tag, renaming one, or changing the
 * tags attached to the record with a given id) and hands them to TaskManager. fromIntent turns
 * such an intent back into a task holding that intent and a Context, and run dispatches on the
 * action. Each handler reads local rows through the content resolver to find server tag ids, calls
 * the API synchronously with execute, and writes what the server returns back through the same
 * resolver. The three handlers call markDone only after a response has been handled; I/O, JSON and
 * null-pointer exceptions are logged and swallowed, leaving the task not marked done.
 */
package app.sync2;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.cytaren.android.api.model.Tag;
import com.cytaren.android.provider.TagProvider;
import com.cytaren.android.service.CytarenService;

import java.util.Objects;

import api.ApiFactory;
import api.ApiComponent;
import app.logging.ExceptionLogger;
import converters.TagJsonConverter;
import converters.TagConverter;
import app.task.TaskManager;
import app.support.ErrorReporter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.io.CloseableKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public final class TagUpdateTask extends BaseTask {
   /**
    * Action strings this task accepts; Launcher.fromIntent checks an intent's action against this
    * set before building a task, and run dispatches on the same three strings.
    */
   private static final Set actions = SetsKt.setOf(new String[]{"com.cytaren.android.action.UPDATE_TAGS", "com.cytaren.android.action.DELETE_TAG", "com.cytaren.android.action.UPDATE_TAG_NAME"});
   /**
    * API client taken from ApiFactory when the task is constructed; each call below runs
    * synchronously through execute on the calling thread.
    */
   private final ApiComponent api = ApiFactory.getApi();
   /**
    * Set only by Launcher.fromIntent, through the accessor below; every handler uses its content
    * resolver, so it must be set before run.
    */
   private Context context;
   /**
    * Single shared Launcher; the static fromIntent below delegates to it.
    */
   public static final TagUpdateTask.Launcher launcher = new TagUpdateTask.Launcher();

   /**
    * The local row is deleted only after a response arrives, so a rerun can still find it. The
    * task is marked done only after a response arrives, whatever its status.
    */
   private final void deleteTag() {
      // Local _id of the tag row, defaulting to 0 when the extra is absent.
      long id = this.intent.getLongExtra("tag_id", 0L);
      this.describe();
      Uri tagsUri = TagProvider.tagsUri;
      // Looks up the local row to learn its server-side tag_id; a missing row returns early, with
      // no request and no markDone, after the finally block closes the cursor.
      Cursor c = this.context.getContentResolver().query(tagsUri, TagProvider.Companion.getTagColumns(), "_id = ?", new String[]{String.valueOf(id)}, (String)null);
      Throwable cause = null;
      long serverTagId;

      try {
         if (c == null || !c.moveToFirst()) {
            return;
         }
         // getColumnIndexOrThrow raises if tag_id is not among the projected columns; the catch
         // records it so closeFinally can close the cursor and still rethrow it, outside the
         // IOException handling below.
         serverTagId = c.getLong(c.getColumnIndexOrThrow("tag_id"));
      } catch (Throwable e) {
         cause = e;
         throw e;
      } finally {
         CloseableKt.closeFinally(c, cause);
      }

      this.describe();

      try {
         // The second argument is passed as null; the response body is read but not used, and the
         // status code only selects a log line.
         Response response = this.api.deleteTag(serverTagId, (String)null).execute();
         int statusCode = response.code();
         response.body();
         this.describe();
         String logTag = this.describe();
         ErrorReporter.logResponseCode(logTag, statusCode);
         // Both branches only log, so a 404, for example, still reaches the local delete below.
         if (statusCode == 200) {
            this.describe();
         } else {
            this.describe();
         }

         this.context.getContentResolver().delete(tagsUri, "_id = ?", new String[]{String.valueOf(id)});
         this.markDone();
      } catch (IOException e) {
         String logTag = this.describe();
         ExceptionLogger.logSwallowed(e, logTag, "Error updating tags.");
      } catch (NullPointerException e) {
         String logTag = this.describe();
         ExceptionLogger.logSwallowed(e, logTag, "Error updating tags. Getting a null pointer exception.");
      }
   }

   private final void updateTags() {
      long id = this.intent.getLongExtra("id", 0L);
      Bundle tagsBundle = this.intent.getBundleExtra("bundle");
      long[] tagIds;
      List tagIdsToRemove;
      // Each of the three bundle arrays falls back to an empty list when the bundle or the key is
      // missing; Launcher.sendUpdateTags omits a key whenever its list was empty, so absence means
      // nothing to do for that group.
      if (tagsBundle == null || (tagIds = tagsBundle.getLongArray("remove_tags")) == null || (tagIdsToRemove = ArraysKt.toList(tagIds)) == null) {
         tagIdsToRemove = CollectionsKt.emptyList();
      }

      List tagIdsToAddAvailableTags;
      if (tagsBundle == null || (tagIds = tagsBundle.getLongArray("add_available_tags")) == null || (tagIdsToAddAvailableTags = ArraysKt.toList(tagIds)) == null) {
         tagIdsToAddAvailableTags = CollectionsKt.emptyList();
      }

      List tagIdsToAddNewTags;
      if (tagsBundle == null || (tagIds = tagsBundle.getLongArray("add_new_tags")) == null || (tagIdsToAddNewTags = ArraysKt.toList(tagIds)) == null) {
         tagIdsToAddNewTags = CollectionsKt.emptyList();
      }

      this.describe();
      Objects.toString(tagIdsToRemove);
      Objects.toString(tagIdsToAddAvailableTags);
      Objects.toString(tagIdsToAddNewTags);
      // Ids in both add groups are resolved into Tag objects by TagConverter from the local
      // provider; the two lists are later joined, available tags first, into one JSON array.
      List availableTags = TagConverter.availableTags(this.context.getContentResolver(), tagIdsToAddAvailableTags);
      List newTags = TagConverter.newTags(this.context.getContentResolver(), tagIdsToAddNewTags);
      // Removal tags are loaded one query per id, keeping the order of remove_tags.
      ArrayList tagsToRemove = new ArrayList();

      for (Object tagIdToRemove : tagIdsToRemove) {
         long rowId = ((Number)tagIdToRemove).longValue();
         Uri uri = TagProvider.tagsUri;
         TagProvider.Companion provider = TagProvider.Companion;
         Cursor cursor = this.context.getContentResolver().query(uri, provider.getTagColumns(), "tag_id = ?", new String[]{String.valueOf(rowId)}, (String)null);
         Tag tag;
         // The ids in remove_tags are matched against the server tag_id column. An id with no row is
         // skipped, not sent.
         if (cursor != null && cursor.moveToFirst()) {
            tag = provider.tagFromCursor(cursor, "tag_id");
         } else {
            tag = null;
         }

         if (cursor != null) {
            cursor.close();
         }

         if (tag != null) {
            tagsToRemove.add(tag);
         }
      }

      try {
         // Removals and additions are serialised by different converters and sent as JSON text in
         // two string parameters.
         JSONArray tagsToRemoveJson = TagJsonConverter.toJsonArray(tagsToRemove);
         JSONArray tagsToAddJson = TagConverter.toJsonArray(CollectionsKt.plus((Collection)availableTags, (Iterable)newTags));
         this.describe();
         Objects.toString(tagsToRemoveJson);
         this.describe();
         Objects.toString(tagsToAddJson);
         Response response = this.api.updateTags(id, tagsToRemoveJson.toString(), tagsToAddJson.toString()).execute();
         int statusCode = response.code();
         // A null body becomes an empty string, which new JSONObject rejects with a JSONException,
         // so the catch below logs it and the task is not marked done.
         String body = (String)response.body();
         if (body == null) {
            body = "";
         }

         this.describe();
         String logTag = this.describe();
         ErrorReporter.logResponseCode(logTag, statusCode);
         // The body is parsed whatever the status code; a reply without the created_tags or tags
         // arrays fails in getJSONArray with a JSONException and likewise skips markDone.
         JSONObject json = new JSONObject(body);
         this.describe();
         json.toString();
         // Each created tag's server values overwrite the local row picked by _id = baton; a reply
         // entry with baton 7, for example, updates the row whose _id is 7.
         JSONArray createdTags = json.getJSONArray("created_tags");
         this.describe();
         Objects.toString(createdTags);
         int i = 0;
         int count = createdTags.length();

         while(i < count) {
            JSONObject jsonTag = createdTags.getJSONObject(i);
            Tag tag = Tag.TagFactory.fromJson(jsonTag);
            // the baton is the local row id of the tag that was created offline
            long baton = jsonTag.getLong("baton");
            this.context.getContentResolver().update(TagProvider.tagsUri, TagProvider.Companion.toContentValues(tag), "_id = ?", new String[]{String.valueOf(baton)});
            this.describe();
            ++i;
         }

         // Tags in this array are matched by server tag_id, so one with no local row carrying that
         // tag_id updates nothing.
         JSONArray tags = json.getJSONArray("tags");
         this.describe();
         Objects.toString(tags);
         i = 0;
         count = tags.length();

         while(i < count) {
            JSONObject jsonTag = tags.getJSONObject(i);
            Tag tag = Tag.TagFactory.fromJson(jsonTag);
            this.context.getContentResolver().update(TagProvider.tagsUri, TagProvider.Companion.toContentValues(tag), "tag_id = ?", new String[]{String.valueOf(tag.getId())});
            this.describe();
            ++i;
         }

         // Reached only after both arrays were applied; an exception part way through leaves the
         // earlier row updates in place and the task not marked done.
         this.markDone();
      } catch (IOException e) {
         String logTag = this.describe();
         ExceptionLogger.logSwallowed(e, logTag, "Error updating tags.");
      } catch (JSONException e) {
         String logTag = this.describe();
         ExceptionLogger.logSwallowed(e, logTag, "Error updating tags.");
      } catch (NullPointerException e) {
         String logTag = this.describe();
         ExceptionLogger.logSwallowed(e, logTag, "Error updating tags. Getting a null pointer exception.");
      }
   }

   private final void updateTagName() {
      // Local _id of the tag row, used for the local rename and for looking up the server tag_id.
      long hiddenTagId = this.intent.getLongExtra("tag_id", 0L);
      String newTagName = this.intent.getStringExtra("updated_tag_name");
      // A missing name extra becomes an empty string, which is then written locally and sent to
      // the server.
      if (newTagName == null) {
         newTagName = "";
      }

      this.describe();
      ContentValues editHiddenTagName = new ContentValues();
      editHiddenTagName.put("name", newTagName);
      TagProvider.Companion provider = TagProvider.Companion;
      // The local name changes before any network call and is not rolled back, so it stays even if
      // the request below fails.
      this.context.getContentResolver().update(provider.getTagUri(hiddenTagId), editHiddenTagName, (String)null, (String[])null);
      this.describe();

      try {
         Uri tagsUri = TagProvider.tagsUri;
         // Same lookup as deleteTag: no row means returning without a request and without
         // markDone.
         Cursor c = this.context.getContentResolver().query(tagsUri, provider.getTagColumns(), "_id = ?", new String[]{String.valueOf(hiddenTagId)}, (String)null);
         Throwable cause = null;
         long serverTagId;

         try {
            if (c == null || !c.moveToFirst()) {
               return;
            }
            serverTagId = c.getLong(c.getColumnIndex("tag_id"));
         } catch (Throwable e) {
            cause = e;
            throw e;
         } finally {
            CloseableKt.closeFinally(c, cause);
         }

         Response response = this.api.renameTag(serverTagId, newTagName).execute();
         int statusCode = response.code();
         String body = (String)response.body();
         // With no body the method returns before logging the status or calling markDone.
         if (body == null) {
            return;
         }

         this.describe();
         String logTag = this.describe();
         ErrorReporter.logResponseCode(logTag, statusCode);
         // The reply is parsed as one tag and written to the row with the matching server tag_id
         // before the status is checked, so a 400 or 412 reply that carries a tag body also
         // updates the row and marks the task done.
         JSONObject jsonTag = new JSONObject(body);
         Tag tag = Tag.TagFactory.fromJson(jsonTag);
         this.context.getContentResolver().update(tagsUri, provider.toContentValues(tag), "tag_id = ?", new String[]{String.valueOf(tag.getId())});
         this.describe();
         // Statuses other than 200, 400 and 412 get no log line here but still reach markDone.
         switch(statusCode) {
         case 200:
            this.describe();
            break;
         case 400:
            this.describe();
            break;
         case 412:
            this.describe();
            break;
         }

         this.markDone();
      } catch (IOException e) {
         String logTag = this.describe();
         ExceptionLogger.logSwallowed(e, logTag, "Error updating tags.");
      } catch (JSONException e) {
         String logTag = this.describe();
         ExceptionLogger.logSwallowed(e, logTag, "Error updating tags.");
      } catch (NullPointerException e) {
         String logTag = this.describe();
         ExceptionLogger.logSwallowed(e, logTag, "Error updating tags. Getting a null pointer exception.");
      }
   }

   @Override
   public String getKey() {
      // Key built from the action, the "id" extra (0 when absent) and the bundle's string form;
      // delete and rename intents carry neither extra, so their key is the action followed by
      // "0null".
      return this.intent.getAction() + this.intent.getLongExtra("id", 0L) + this.intent.getBundleExtra("bundle");
   }

   @Override
   public void run() {
      // An interrupted thread ends the task as done without touching the server or the provider.
      if (Thread.currentThread().isInterrupted()) {
         this.describe();
         this.markDone();
         return;
      }

      String action = this.intent.getAction();
      if (action != null) {
         // The hash picks a case and equals confirms it, so another string with the same hash runs
         // nothing; a null or unknown action returns without markDone.
         switch(action.hashCode()) {
         case -1501981681:
            if (action.equals("com.cytaren.android.action.DELETE_TAG")) {
               this.deleteTag();
            }
            break;
         case 1117108061:
            if (action.equals("com.cytaren.android.action.UPDATE_TAG_NAME")) {
               this.updateTagName();
            }
            break;
         case 1231584710:
            if (action.equals("com.cytaren.android.action.UPDATE_TAGS")) {
               this.updateTags();
            }
         default:
            return;
         }
      }

   }

   // $FF: synthetic method
   public static final Set access$getActions$cp() {
      // Lets Launcher.fromIntent read the private actions set.
      return actions;
   }

   // $FF: synthetic method
   public static final void access$setContext$p(TagUpdateTask $this, Context context) {
      // Lets Launcher.fromIntent set the private context of a new task.
      $this.context = context;
   }

   public static final TagUpdateTask fromIntent(Context context, Intent intent) {
      // Returns null when the intent's action is not one of the three in the actions set.
      return launcher.fromIntent(context, intent);
   }

   public static final class Launcher {
      private final long sendWithTimestamp(Intent intent) {
         // The time is taken just before enqueuing and returned to the caller as the task's root
         // time.
         long rootTaskTime = System.currentTimeMillis();
         TaskManager.enqueue(intent);
         return rootTaskTime;
      }

      public final long sendDeleteTag(Context context, long tagId) {
         Intent serviceIntent = new Intent(context, CytarenService.class);
         // The id travels under "tag_id" and is read back by deleteTag as the local _id.
         Intent intent = serviceIntent.setAction("com.cytaren.android.action.DELETE_TAG").putExtra("tag_id", tagId);
         return this.sendWithTimestamp(intent);
      }

      public final long sendUpdateTagName(Context context, long tagId, String updatedTagName) {
         Intent serviceIntent = new Intent(context, CytarenService.class);
         Intent intent = serviceIntent.setAction("com.cytaren.android.action.UPDATE_TAG_NAME").putExtra("tag_id", tagId).putExtra("updated_tag_name", updatedTagName);
         return this.sendWithTimestamp(intent);
      }

      public final long sendUpdateTags(Context context, long id, List tagsToRemove, List availableTagsToAdd, List newTagsToAdd) {
         long rootTaskTime = System.currentTimeMillis();
         Intent serviceIntent = new Intent(context, CytarenService.class);
         Intent intent = serviceIntent.setAction("com.cytaren.android.action.UPDATE_TAGS").putExtra("id", id).putExtra("root_task_time", System.currentTimeMillis());
         Bundle tagsBundle = new Bundle();
         if (!tagsToRemove.isEmpty()) {
            // The source list's size sets the capacity; three tags, for example, give a
            // three-element long array holding each tag's getId value.
            Collection tagIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(tagsToRemove, 10));
            for (Object item : tagsToRemove) {
               Tag tag = (Tag)item;
               tagIds.add(tag.getId());
            }

            tagsBundle.putLongArray("remove_tags", CollectionsKt.toLongArray(tagIds));
         }

         if (!availableTagsToAdd.isEmpty()) {
            Collection tagIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(availableTagsToAdd, 10));
            for (Object item : availableTagsToAdd) {
               Tag tag = (Tag)item;
               tagIds.add(tag.getId());
            }

            tagsBundle.putLongArray("add_available_tags", CollectionsKt.toLongArray(tagIds));
         }

         if (!newTagsToAdd.isEmpty()) {
            Collection tagIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(newTagsToAdd, 10));
            for (Object item : newTagsToAdd) {
               Tag tag = (Tag)item;
               tagIds.add(tag.getId());
            }

            tagsBundle.putLongArray("add_new_tags", CollectionsKt.toLongArray(tagIds));
         }

         // The bundle is attached even when all three lists were empty; getKey then includes its
         // string form.
         intent.putExtra("bundle", tagsBundle);
         TaskManager.enqueue(intent);
         return rootTaskTime;
      }

      public final TagUpdateTask fromIntent(Context context, Intent intent) {
         // Unhandled actions yield null rather than a task, so callers must check the result.
         if (CollectionsKt.contains(TagUpdateTask.access$getActions$cp(), intent.getAction())) {
            TagUpdateTask task = new TagUpdateTask();
            task.intent = intent;
            // The context is set before the task is returned because every handler reads through
            // its content resolver.
            TagUpdateTask.access$setContext$p(task, context);
            return task;
         } else {
            return null;
         }
      }

      private Launcher() {
      }
   }
}
