/*
 * Base class for queued background tasks. Each task is a Runnable that carries its intent,
 * creation time, success flag, persistence flag and try count. For a sorted queue it orders itself
 * by a per-class priority, then by creation time. getPersistHash, shouldRetry and clearTop default
 * to null and false for subclasses to override.
 */
package com.cytaren.android.service.task;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseTask implements Runnable, Comparable<BaseTask> {
	
	/**
	 * Any class missing from TASK_PRIORITIES gets 116, which sorts after every listed class.
	 * ArticleActionsTask and HighlightActionsTask share 102, so creation time orders those two.
	 */
	static Integer DEFAULT_PRIORITY = 116;
	static Map<String, Integer> TASK_PRIORITIES = new HashMap<String, Integer>();

	static {
		// Lower values sort first in the task queue
		TASK_PRIORITIES.put(RedownloadTask.class.getName(), 98);
		TASK_PRIORITIES.put(RetryFailedDownloadsTask.class.getName(), 100);
		TASK_PRIORITIES.put(ArticleActionsTask.class.getName(), 102);
		TASK_PRIORITIES.put(HighlightActionsTask.class.getName(), 102);
		TASK_PRIORITIES.put(UpdateList2Task.class.getName(), 104);
		TASK_PRIORITIES.put(UpdateFoldersTask.class.getName(), 106);
		TASK_PRIORITIES.put(DownloadBookmarkTask.class.getName(), 108);
	}
	
	static public String getTagFor(Class clazz) {
		return "IP" + clazz.getSimpleName();
	}
	
	public String getTag() {
		return getTagFor(this.getClass());
	}
	
	/**
	 * Set once at construction. compareTo uses it as the tie-breaker and getRootTaskTime as its
	 * fallback.
	 */
	private long mCreatedTime = System.currentTimeMillis();
	private boolean isSuccessful;
	private boolean doNotPersist;
	private int currentTry = 0;
	
	
	public long getCreatedTime() {
		return mCreatedTime;
	}

	protected Intent mIntent;
	public Intent getIntent() {
		return mIntent;
	}
	
	public long getRootTaskTime() {
		// A root_task_time extra lets follow-up tasks share the time of the task that spawned
		// them; ArticleActionsTask passes this value to downloadBookmarkContent.
		return mIntent.getLongExtra("root_task_time", getCreatedTime());
	}
	
	public String getPersistHash() {
		return null;
	}
	
	public void markSuccessful() {
		isSuccessful = true;
	}
	
	public boolean wasSuccessful() {
		return isSuccessful;
	}
	
	public void setDoNotPersist(boolean doNotPersist) {
		this.doNotPersist = doNotPersist;
	}
	
	public boolean shouldNotPersist() {
		return doNotPersist;
	}
	
	public int getCurrentTry() {
		return currentTry;
	}
	
	public void setCurrentTry(int currentTry) {
		this.currentTry = currentTry;
	}
	
	public boolean shouldRetry() {
		return false;
	}
	
	public boolean clearTop() {
		return false;
	}
	
	public int getPriority() {
		// The lookup uses the runtime class name, so a subclass of a listed class gets the default
		// unless it is listed itself.
		Integer priority = TASK_PRIORITIES.get(this.getClass().getName());
		if (priority == null) {
			priority = DEFAULT_PRIORITY;
		}
		return priority;
	}

	/**
	 * Equal priorities fall back to creation order, oldest first, and equal times give 0.
	 */
	public int compareTo(BaseTask o) {
		// Example: ArticleActionsTask (102) compared with DownloadBookmarkTask (108) gives a
		// negative result, so the action task sorts first.
		Integer ourPriority = getPriority();
		Integer theirPriority = o.getPriority();
		int compare = 0;
		if (ourPriority != theirPriority) {
			compare = ourPriority.compareTo(theirPriority);
		} else {
			compare = Long.compare(getCreatedTime(), o.getCreatedTime());
		}
		
		return compare;
	}
}
