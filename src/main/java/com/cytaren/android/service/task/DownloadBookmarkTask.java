/*
 * Turns a bookmark-content request into a cached offline HTML page. A static
 * downloadBookmarkContent overload packs the bookmark id, URL, a request id and optionally a root
 * task time or priority into an Intent for TaskManager. getTask later rebuilds a task from that
 * Intent, and run does the work. run first records video metadata from the bookmark URL, then
 * fetches the article JSON, stores its metadata through the content resolver and writes a wrapped
 * HTML file into the bookmark's cache directory. Finally it enqueues one DownloadImageTask per
 * listed image, and those tasks later rewrite that same file.
 */
package com.cytaren.android.service.task;

import app.cache.ArticleFiles;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.cytaren.android.R;
import com.cytaren.android.api.CytarenAPI;
import com.cytaren.android.api.model.Bookmark;
import com.cytaren.android.provider.BookmarkProvider;
import com.cytaren.android.service.CytarenService;
import com.cytaren.android.service.TaskManager;
import com.cytaren.android.util.HttpClient;
import com.cytaren.android.util.Preferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Downloads the main HTML content of a bookmark,
 * and any images that are referenced in the HTML.
 */
public class DownloadBookmarkTask extends BaseTask {
    /**
     * Intent action that getTask requires; the download helpers set it, and any other action
     * yields a null task.
     */
    public static final String ACTION_BOOKMARKS_CONTENT = "com.cytaren.android.action.BOOKMARKS_CONTENT";
    private static Pattern youtubePattern = Pattern.compile("[\\?&]v=([^&#]*)", Pattern.CASE_INSENSITIVE);
    private static Pattern vimeoPattern = Pattern.compile("(www\\.)?vimeo\\.com/(m/)?([0-9]+)",  Pattern.CASE_INSENSITIVE);

    HttpClient mHttpClient;
    CytarenAPI mCytarenAPI;
    Preferences mPreferences;
    Context mContext;
    File mCacheDir;
    /**
     * Priority read from the PRIORITY extra; -1 means none was given, and getPriority then falls
     * back to the base class value.
     */
    int priority = -1;

    /**
     * Returns null when the Intent's action differs, letting the caller try other task types;
     * otherwise it copies the collaborators and the Intent, whose extras run reads later.
     */
    public static DownloadBookmarkTask getTask(Context context, Preferences preferences, Intent intent, CytarenAPI api, HttpClient httpClient, File cacheDir) {
        DownloadBookmarkTask task = null;

        if (intent.getAction().equals(ACTION_BOOKMARKS_CONTENT)) {
            task = new DownloadBookmarkTask();
            task.mContext = context;
            task.mCytarenAPI = api;
            task.mHttpClient = httpClient;
            task.mPreferences = preferences;
            task.mIntent = intent;
            task.mCacheDir = cacheDir;
            task.priority = intent.getIntExtra("PRIORITY", -1);
        }

        return task;
    }

    @Override
    public int getPriority() {
        return priority == -1 ? super.getPriority() : priority;
    }

    @Override
    public boolean shouldRetry() {
        // Allows another attempt while getCurrentTry() is below 3.
        return (getCurrentTry() < 3);
    }


    /**
     * Same as the three-argument overload, except that fromStream adds PRIORITY 10, which
     * getPriority then returns instead of the base value.
     */
    public static long downloadBookmarkContent(Context context, long bookmarkId, String url, boolean fromStream) {
        long requestId = System.currentTimeMillis();
        Intent serviceIntent = new Intent(context, CytarenService.class);
        serviceIntent.setAction(ACTION_BOOKMARKS_CONTENT);
        serviceIntent.putExtra("force_request_id", requestId);
        serviceIntent.putExtra("bookmark_id", bookmarkId);
        serviceIntent.putExtra("url", url);
        if(fromStream)
            serviceIntent.putExtra("PRIORITY", 10);
        TaskManager.handleTask(serviceIntent);
        // The returned id equals the force_request_id extra, and both are taken from the clock in
        // milliseconds.
        return requestId;
    }
    /**
     * Download a bookmark (including embedded images) with the given id.
     * @param context Current context.
     * @param bookmarkId Bookmark to download.
     * @return Request id.
     */
    public static long downloadBookmarkContent(Context context, long bookmarkId, String url) {
        long requestId = System.currentTimeMillis();
        Intent serviceIntent = new Intent(context, CytarenService.class);
        serviceIntent.setAction(ACTION_BOOKMARKS_CONTENT);
        serviceIntent.putExtra("force_request_id", requestId);
        serviceIntent.putExtra("bookmark_id", bookmarkId);
        serviceIntent.putExtra("url", url);
        TaskManager.handleTask(serviceIntent);
        return requestId;
    }

    /**
     * Download a bookmark (including embedded images) with the given id.
     * @param context Current context.
     * @param rootTaskTime Unique ID of a root task.
     * @param bookmarkId Bookmark to download.
     * @return Request id.
     */
    public static long downloadBookmarkContent(Context context, long rootTaskTime, long bookmarkId, String url) {
        long requestId = System.currentTimeMillis();
        Intent serviceIntent = new Intent(context, CytarenService.class);
        serviceIntent.setAction(ACTION_BOOKMARKS_CONTENT);
        // root_task_time ties this download to an existing root task; the other overloads omit it.
        serviceIntent.putExtra("root_task_time", rootTaskTime);
        serviceIntent.putExtra("force_request_id", requestId);
        serviceIntent.putExtra("bookmark_id", bookmarkId);
        serviceIntent.putExtra("url", url);
        TaskManager.handleTask(serviceIntent);
        return requestId;
    }

    /**
     * All exceptions, including JSON and I/O failures, are swallowed by the outer catch, so such a
     * failure leaves the task without markSuccessful.
     */
    public void run() {
      try{
        // Model task as complete if interrupted.
        if (Thread.currentThread().isInterrupted()) {
            Log.d(getTag(), "Task interrupted " + this);
            // Interruption is reported as success rather than failure; the same check repeats
            // before each costly step below.
            markSuccessful();
            return;
        }
		
		HttpResponse response;
		String body;
		JSONArray images;
		JSONObject contentResponse;
		String title;
		String firstText;
		String direction;
		String sourceTitle;
		String author;
		String url;
		String authorUrl;
		int words;
		long pubTime;
		Uri bookmarkUri;
		File htmlFile;
		FileOutputStream htmlOutputStream;
		ContentValues cv;
		int numImages;
		
        // Fetch body content.
        long bookmarkId = mIntent.getLongExtra("bookmark_id", 0);

        // A missing url extra skips video detection entirely, and any failure inside
        // handleVideoBookmark is ignored, so the article download still proceeds.
        String bookmarkUrl = mIntent.getStringExtra("url");
        if (bookmarkUrl != null) {
            try {
                handleVideoBookmark(bookmarkId, bookmarkUrl);
            } catch (Exception e){

            }
        }
        // The id defaults to 0 when absent, and only positive ids are fetched; otherwise run
        // returns without marking the task.
        if (bookmarkId > 0) {

            HttpUriRequest request = mCytarenAPI.getBookmarkContent(bookmarkId);
            response = mHttpClient.execute(request);

            int statusCode = response.getStatusLine().getStatusCode();
            Log.d(getTag(), "Status Code: " + statusCode);
            
            // Content URI of the bookmark row, e.g. id 42 appends "42" to
            // BookmarkProvider.CONTENT_URI; every update below targets it.
            bookmarkUri = Uri.withAppendedPath(BookmarkProvider.CONTENT_URI, Long.toString(bookmarkId));
            // Parse bookmark data.
            if (statusCode == 200) {
				  Log.d(getTag(), "parsing content for " + bookmarkId);
				  // The whole response body is read into memory and parsed as one JSON object;
				  // optString and optInt give empty strings or 0 for missing keys instead of
				  // throwing.
				  String content =  EntityUtils.toString(response.getEntity());
				
				  contentResponse = new JSONObject(content);
				  body = contentResponse.optString("body");
				  title = contentResponse.optString("title");
				  firstText = contentResponse.optString("first_text");
				  direction = contentResponse.optString("direction");
				  sourceTitle = contentResponse.optString("source_title");
				  author = contentResponse.optString("author");
				  url = contentResponse.optString("url");
				  if (!TextUtils.isEmpty(author)) {
					  // Newlines are flattened so the author stays on one line in both the stored
					  // row and the byline.
					  author = author.replace('\n', ' ');
				  }
				  authorUrl = contentResponse.optString("author_url");
				  words = contentResponse.optInt("words");
				  pubTime = contentResponse.optLong("pubtime");
				  
				  
				  
				  cv = new ContentValues();
				  cv.put("author", author);
				  cv.put("author_url", authorUrl);
				  cv.put("description", firstText);
				  cv.put("source_title", sourceTitle);
				  cv.put("direction", direction);
				  cv.put("words", words);
				  cv.put("pub_time", pubTime);
				  // The row is updated before the HTML file exists, with download_status 2; the
				  // failure paths below set it to 0.
				  cv.put("download_status", 2);
				  mContext.getContentResolver().update(bookmarkUri, cv, null, null);
				
				  Log.d(getTag(), "update bookmark data");

				  // The capacity reserves about 400 characters beyond the body for the fixed
				  // wrapper markup.
				  StringBuilder htmlSb = new StringBuilder(400 + body.length());
				  htmlSb.append(
					  "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" +
					  "<html><head><title>");
				  htmlSb.append(title);
				  htmlSb.append(
					  "</title><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no, minimum-scale=1.0, maximum-scale=1.0\"></meta>" +
					  "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"></meta>");
				  htmlSb.append("<link href=\"file:///android_asset/style.css\" media=\"screen\" rel=\"stylesheet\" type=\"text/css\" />");
				  htmlSb.append("<script src=\"file:///android_asset/scripts.js\" type=\"text/javascript\"></script>");
				  htmlSb.append("</head><body><div id='viewport'><div id='window'>");
				  String layoutId = "phone";
				  htmlSb.append("<div id=\"")
				  		.append(layoutId)
				  		.append("\" class=\"light\">");
				  
				  // direction is used as a CSS class on the title bar, story and footer, and url
				  // plus sourceTitle form the source link shown both at the top and in the footer.
				  htmlSb.append("<div id=\"titlebar\" class=\"")
				  		.append(direction)
				  		.append("\"><h1>")
				  		.append(title)
				  		.append("</h1>");
				  htmlSb.append("<span><a href=\"")
				  		.append(url)
				  		.append("\">")
				  		.append(sourceTitle)
				  		.append(" &#187;</a>");
				  // The byline is added only for a non-empty author, here and again in the footer.
				  if(!TextUtils.isEmpty(author)) {
					  htmlSb.append(" by <span class=\"author\">")
					  		.append(author)
					  		.append("</span>");
				  }
				  htmlSb.append("</span></div>");
				
				  htmlSb.append("<div id=\"story\" class=\"")
				  		.append(direction)
				  		.append("\">");
				  htmlSb.append(body);
				  htmlSb.append("</div>");
				  htmlSb.append("<div id=\"footer\" class=\"")
				  		.append(direction)
				  		.append("\"><span><a href=\"")
				  		.append(url)
				  		.append("\">")
				  		.append(sourceTitle)
				  		.append(" <img src=\"file:///android_asset/orig-link.png\"/></a>");
				  if(!TextUtils.isEmpty(author)) {
					  htmlSb.append(" by <span class=\"author\">")
					  		.append(author)
					  		.append("</span>");
				  }
				
				  htmlSb.append("</span><div id=\"fin\">&#9670;</div></div>");
				  htmlSb.append("</div></div></div></body></html>");


				  // The per-bookmark directory is created before writing; DownloadImageTask stores
				  // images inside it and checks image paths against it.
				  File bookmarkContentDir = ArticleFiles.getChildDir(mCacheDir, bookmarkId);
				  if (!bookmarkContentDir.exists()) {
					  bookmarkContentDir.mkdir();
				  }

				  if (Thread.currentThread().isInterrupted()) {
					Log.d(getTag(), "Task interrupted " + this);
					markSuccessful();
					return;
				  }

				  //Write out HTML content.
				  htmlFile = ArticleFiles.getArticleHtmlFile(mCacheDir, bookmarkId);
				  // The stream is closed in finally even if the write throws; the exception then
				  // reaches the outer catch.
				  htmlOutputStream = new FileOutputStream(htmlFile);
				  try {
					  IOUtils.write(htmlSb.toString(), htmlOutputStream);
				  } finally {
					  htmlOutputStream.close();
				  }

				  //If the file is 0 bytes, something bad happened... consider it a 404
				  if (htmlFile.length() == 0) {
					  //Indicate that we're not going to be downloading images.
					  cv = new ContentValues();
					  // An empty file is treated like an unavailable bookmark: status 0 and a
					  // fixed description replace the values stored above, no image tasks are
					  // queued, and the task is not marked successful.
					  cv.put("download_status", 0);
					  cv.put("description", mContext.getString(R.string.bookmarks_not_available_for_download));
					  mContext.getContentResolver().update(bookmarkUri, cv, null, null);
				  }
				  else {
					Log.d(getTag(), "wrote out HMTL content to file system");
	
					if (Thread.currentThread().isInterrupted()) {
						Log.d(getTag(), "Task interrupted " + this);
						markSuccessful();
						return;
					}
	
					// Parse embedded images from content and enqueue image download tasks.
					
					images = contentResponse.optJSONArray("images");
					// A missing images array means no image tasks. Each entry must be a string
					// URL, which DownloadImageTask later replaces in the HTML with its local file
					// URI, so the file must be written before these tasks are queued.
					if (images != null) {
						numImages = images.length();
						for (int i = 0; i < numImages; i++) {
							// Model task as complete if interrupted.
							if (Thread.currentThread().isInterrupted()) {
								Log.d(getTag(), "Task interrupted " + this);
								markSuccessful();
								return;
							}
							
							String imageUrl = images.getString(i);
							Log.d(getTag(), "found image: " + imageUrl + ".. am I interrupted ? " + Thread.currentThread().isInterrupted());
							// Passes getRootTaskTime() on, so each image task gets this task's
							// root time as its root_task_time extra.
							DownloadImageTask.downloadImage(mContext, getRootTaskTime(), bookmarkId, imageUrl);
						}
					}
					markSuccessful();
				  }
            } else if (statusCode == 400 /* 400 - invalid */
            			|| statusCode == 404 /* 404 - gone */
            ) {
            		// 400 and 404 set status 0 and the unavailable message on the row, and the
            		// task is marked successful; any other non-200 code leaves both the row and
            		// the task unmarked.
            		cv = new ContentValues();
                cv.put("download_status", 0);
             	  cv.put("description", mContext.getString(R.string.bookmarks_not_available_for_download));
                    // Model task as complete if interrupted.
                if (Thread.currentThread().isInterrupted()) {
                    Log.d(getTag(), "Task interrupted " + this);
                    markSuccessful();
                    return;
                }
            		mContext.getContentResolver().update(bookmarkUri, cv, null, null);
            		markSuccessful();
            }
        }
      }catch(Exception ex){
          //suppress any exceptions here - this is like a background service
      }
    }

    /**
     * Stores video_source, video_id and video_thumbnail on the bookmark row and returns true only
     * when a non-empty id is found. YouTube is tried first, so a Vimeo URL carrying a v parameter
     * counts as YouTube.
     */
    private boolean handleVideoBookmark(long bookmarkId, String url) throws Exception{
        Matcher matcher = youtubePattern.matcher(url);

        String videoSource = null, videoId = null, videoThumbnail = null;
        if(matcher.find()){
            videoId = matcher.group(1);
            videoSource = "YouTube";
            videoThumbnail = "http://img.youtube.com/vi/" + videoId + "/0.jpg";
        } else {
            matcher = vimeoPattern.matcher(url);
            if(matcher.find()){
                int groupIdx = matcher.groupCount();
                for(int i = groupIdx; i > 0; i--){
                    if(matcher.group(i) != null){
                        matcher.group(i);
                        break;
                    }
                }

                // The last group is the digit run, e.g. "vimeo.com/m/12345" gives "12345".
                videoId = matcher.group(matcher.groupCount());
                videoSource = "Vimeo";
                // Vimeo needs a request to its v2 JSON endpoint, and the first array element's
                // thumbnail_large becomes the thumbnail. Any client, I/O or JSON failure is
                // rethrown as a generic Exception carrying the id.
                HttpGet request = new HttpGet("http://vimeo.com/api/v2/video/" + videoId + ".json");
                try {
                    HttpResponse response = mHttpClient.execute(request);

                    String content = EntityUtils.toString(response.getEntity());



                    JSONArray jArray = new JSONArray(content);

                    JSONObject json = jArray.getJSONObject(0);

                    videoThumbnail = json.getString("thumbnail_large");
                } catch (ClientProtocolException e) {
                    throw new Exception("Failed to update thumbnail for vimeo video " + videoId);
                } catch (IOException e) {
                    throw new Exception("Failed to update thumbnail for vimeo video " + videoId);
                } catch (JSONException e) {
                    throw new Exception("Failed to update thumbnail for vimeo video " + videoId);
                }
            }
        }

        // An empty match such as "?v=" yields no update and returns false.
        if(videoId != null && !videoId.isEmpty()) {
            Uri bookmarkUri = Uri.withAppendedPath(BookmarkProvider.CONTENT_URI, Long.toString(bookmarkId));
            ContentValues cv = new ContentValues();
            cv.put("video_source", videoSource);
            cv.put("video_id", videoId);
            cv.put("video_thumbnail", videoThumbnail);
            mContext.getContentResolver().update(bookmarkUri, cv, null, null);
            return true;
        }
        return false;
    }
}
