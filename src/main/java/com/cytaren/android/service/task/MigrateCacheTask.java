/*
 * Moves every entry of the old cache directory into the new one and, in each moved bookmark
 * folder, rewrites the bookmark's html so embedded paths under the app's cache directory point at
 * its files directory instead.
 */
package com.cytaren.android.service.task;

import android.content.Intent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

public class MigrateCacheTask extends BaseTask {
	
	public final static String ACTION_MIGRATE_CACHE = "com.cytaren.android.action.MIGRATE_CACHE";
	
	File mOldDir;
	File mNewDir;
	
	public MigrateCacheTask(Intent i, File old, File newer) {
		this.mIntent = i;
		this.mOldDir = old;
		this.mNewDir = newer;
	}
	
	@Override
	public void run() {
		File[] files = mOldDir.listFiles();
		
		// Each entry is expected to be a folder named by bookmark id that holds <id>.html; a
		// missing html file or any other I/O error is printed, and the loop goes on to the next
		// entry.
		for(File f : files) {
			try {
				String bookmarkId = f.getName();
				FileUtils.moveToDirectory(f, mNewDir, true);

				// Find html file
				File bookmarkDir = new File(mNewDir, bookmarkId);
				File html = new File(bookmarkDir, bookmarkId + ".html");
				FileInputStream fis = new FileInputStream(html);
				String htmlContent;
				try {
					htmlContent = IOUtils.toString(fis);
				} finally {
					fis.close();
				}
				// replaceAll treats the first argument as a regular expression, so each dot in it
				// matches any character.
				htmlContent = htmlContent.replaceAll("/com.cytaren.android/cache", "/com.cytaren.android/files");
				FileOutputStream fos = new FileOutputStream(html, false);
				try {
					IOUtils.write(htmlContent, fos);
				} finally {
					fos.close();
				}
				f.delete();
			} catch (IOException ioex) {
				ioex.printStackTrace();
			}
			
		}
	}
	
}
