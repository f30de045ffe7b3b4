/*
 * Downloads one article image into a bookmark's cache directory and points the cached article HTML
 * at the local copy. downloadImage packs the bookmark id, image URL and root time into an Intent
 * for TaskManager, and getTask rebuilds the task from it. run skips images already cached, fetches
 * the image and writes it under the bookmark directory. It then replaces the remote URL in the
 * HTML file written by DownloadBookmarkTask.
 */
package com.cytaren.android.service.task;

import app.cache.ArticleFiles;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.cytaren.android.api.CytarenAPI;
import com.cytaren.android.api.model.Bookmark;
import com.cytaren.android.service.CytarenService;
import com.cytaren.android.service.TaskManager;
import com.cytaren.android.util.HttpClient;
import com.cytaren.android.util.Preferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * Downloads images for a given bookmark.
 */
public class DownloadImageTask extends BaseTask {
    public static final String KEY_IMAGE_URL = "image_url";
    public static final String ACTION_BOOKMARKS_IMAGE = "com.cytaren.android.action.BOOKMARKS_IMAGE";
    HttpClient mHttpClient;
    CytarenAPI mCytarenAPI;
    Preferences mPreferences;
    Context mContext;
    File mCacheDir;

    /**
     * Returns null for any other action so the caller can try other task types; the Intent's
     * extras are read only in run.
     */
    public static DownloadImageTask getTask(Context context, Preferences preferences, Intent intent, CytarenAPI api, HttpClient httpClient, File cacheDir) {
        DownloadImageTask task = null;

        if (intent.getAction().equals(ACTION_BOOKMARKS_IMAGE)) {
            task = new DownloadImageTask();
            task.mContext = context;
            task.mCytarenAPI = api;
            task.mHttpClient = httpClient;
            task.mPreferences = preferences;
            task.mIntent = intent;
            task.mCacheDir = cacheDir;
        }

        return task;
    }

    /**
     * Downloads an image.
     * @param context Current context.
     * @param rootTaskTime Root task unique time.
     * @param bookmarkId Bookmark this image belongs to.
     * @param imageUrl Image to download.
     * @return Request Id
     */
    public static long downloadImage(Context context, long rootTaskTime, long bookmarkId, String imageUrl) {
        // The returned id is the current time in milliseconds and is also stored as
        // force_request_id; no redownload extra is set here, so run will check the cache.
        long requestId = System.currentTimeMillis();
        Intent serviceIntent = new Intent(context, CytarenService.class);
        serviceIntent.setAction(ACTION_BOOKMARKS_IMAGE);
        serviceIntent.putExtra("force_request_id", requestId);
        serviceIntent.putExtra("root_task_time", rootTaskTime);
        serviceIntent.putExtra("bookmark_id", bookmarkId);
        serviceIntent.putExtra("image_url", imageUrl);
        TaskManager.handleTask(serviceIntent);
        return requestId;
    }

    public void run() {
      // Model task as complete if interrupted.
      if (Thread.currentThread().isInterrupted()) {
          Log.d(getTag(), "Task interrupted " + this);
          markSuccessful();
          return;
      }

		  HttpResponse response;
      long bookmarkId = mIntent.getLongExtra("bookmark_id", 0);
      
      String imageUrl = mIntent.getStringExtra("image_url");
      // With redownload true the cache check is skipped, and an existing file is overwritten.
      boolean redownload = mIntent.getBooleanExtra("redownload", false);
      Log.d(getTag(), "Downloading image for bookmark id: " + bookmarkId +  "  redownload: " + redownload + "  url: " + imageUrl);
      if (bookmarkId > 0) {
          // Parse filename from Cytaren's server's image url.
          Uri u = null;

          if (!redownload) {
              u = Uri.parse(imageUrl);
              String cachedFilename = u.getPath();

              if (TextUtils.isEmpty(cachedFilename)) {
                  Log.i(getTag(), "Could not get image path from: " + imageUrl);
                  return;
              }

              // Check if we've already downloaded it.
              File cachedImageFile = ArticleFiles.getArticleImageFile(mCacheDir, bookmarkId, cachedFilename);
              if (cachedImageFile.exists()) {
                  Log.d(getTag(), "Image file already exists, skipping.");
                  return;
              }
          }

          try {
          // Download.            
          HttpUriRequest request;
				  try {
					  request = mCytarenAPI.getBookmarkImage(imageUrl);
					  // A failed request is final: the task is marked successful and nothing is
					  // written.
					  response = mHttpClient.execute(request);
				  } catch (Exception e) {
					  markSuccessful();
					  return;
				  } 
				
				
				  int statusCode = response.getStatusLine().getStatusCode();
				  if (statusCode == 200) {

					  // Create directory if necessary.
					  File bookmarkContentDir = ArticleFiles.getChildDir(mCacheDir, bookmarkId);
					  if (!bookmarkContentDir.exists()) {
						  bookmarkContentDir.mkdir();
					  }
					
					  Uri originalImageUri = Uri.parse(imageUrl);
					  String cachedFilename = originalImageUri.getPath();
					  File cachedImageFile = ArticleFiles.getArticleImageFile(mCacheDir, bookmarkId, cachedFilename);
					  // The resolved image path must stay inside the bookmark directory, since the
					  // URL path may contain segments such as "..".
					  if (!isWithinDirectory(bookmarkContentDir, cachedImageFile)) {
						  Log.i(getTag(), "Image path outside bookmark directory: " + imageUrl);
						  markSuccessful();
						  return;
					  }
					  File parentDir = cachedImageFile.getParentFile();
					  Log.d(getTag(), "imageUrl: " + imageUrl + "  cached filename: " + cachedFilename);
					
					  // Write image out to disk.
					    FileOutputStream fos = null;
					  try {
						  // Creates any subdirectories that the URL path adds below the bookmark
						  // directory.
						  parentDir.mkdirs();
						  fos = new FileOutputStream(cachedImageFile);
						  InputStream is = response.getEntity().getContent();
						
						  try {
							  IOUtils.copy(is, fos);
						  } catch (Exception e) {
							  // The partial image is removed so the existence check in a later run
							  // does not mistake it for a finished download.
							  cachedImageFile.delete();
							  throw e;
		
		  
						  } finally {
							  is.close();
							  fos.close();
						  }
						
						  // Rewrite html content to include local path.					  
						  Uri cachedImage = Uri.fromFile(cachedImageFile);
						  Log.d(getTag(), "cached file: " + cachedImage.toString());
						
						  File htmlFile = ArticleFiles.getArticleHtmlFile(mCacheDir, bookmarkId);
						  FileInputStream in = new FileInputStream(htmlFile);
						  String html = IOUtils.toString(in);
						  in.close();
						
						  html = html.replace(imageUrl, cachedImage.toString());
						
						  // Write html back out.
						  File tmpHtmlFile = new File(htmlFile.getPath() + ".tmp");
						  FileOutputStream out = new FileOutputStream(tmpHtmlFile);
						  try {
							  IOUtils.write(html, out);
						  } catch (Exception e){
							  tmpHtmlFile.delete();
							  cachedImageFile.delete();
							  throw e;
		
						  } finally{
							  out.close();
						  }
						  // On any failure the image is deleted too, so a later run does not skip
						  // it and can try the rewrite again.
						  if (!tmpHtmlFile.renameTo(htmlFile)) {
							  tmpHtmlFile.delete();
							  cachedImageFile.delete();
							  throw new IOException("Could not replace " + htmlFile);
						  }
						
					  } catch (Exception e) {
						  // Write and rewrite errors are only printed; the task is still marked
						  // successful below.
						  e.printStackTrace();
					  }
				
				  }
				
				  // Also reached for non-200 responses, so those end as success too.
				  markSuccessful();
          } catch (IllegalArgumentException ex) {
        	//unable to parse the new URL -; just suppress it so we don't keep crashing 
          }
      }
    }

    private static boolean isWithinDirectory(File dir, File file) {
        try {
            // Canonical paths resolve ".." and links, and appending the separator stops
            // "/cache/12" from accepting "/cache/123/x"; an I/O error counts as outside.
            String dirPath = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(dirPath);
        } catch (IOException e) {
            return false;
        }
    }
}
