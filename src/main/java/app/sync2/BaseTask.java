/*
 * Base for queued background tasks. Each task carries the Intent it was built from, a done flag, a
 * pinned flag and a progress counter. Tasks order among themselves by a priority number, with
 * creation time breaking ties. Subclasses override hooks such as getMaxProgress, getKey and
 * onAborted. The markDone and fail methods both route into onAborted, so cleanup placed there runs
 * whether a task finishes or fails.
 */
package app.sync2;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseTask implements Runnable, Comparable {

    /**
     * Priority given to any task class that has no entry in the table below.
     */
    private static final Integer defaultPriority = 116;
    /**
     * Maps a task class name to its priority. It is filled once by the static block and only read
     * afterwards.
     */
    private static final Map taskPriorities = new HashMap();
    protected Intent intent;
    private boolean done;
    private boolean pinned;
    private int progress = 0;
    private final long createdAt = System.currentTimeMillis();

    protected BaseTask() {
    }

    public boolean isRetryable() {
        return false;
    }

    @Override
    public int compareTo(Object other) {
        return this.compareWith((BaseTask)other);
    }

    /**
     * Lower priority values sort first. For example, a SyncTask at 105 compares below a
     * ThumbnailTask at 107.
     */
    public int compareWith(BaseTask other) {
        Integer priority1 = this.getPriority();
        Integer priority2 = other.getPriority();
        if (priority1 != priority2) {
            return priority1.compareTo(priority2);
        } else {
            // Equal priorities fall back to creation time, older task first. Equal times give 0.
            return Long.compare(this.getCreatedAt(), other.getCreatedAt());
        }
    }

    public long getCreatedAt() {
        return this.createdAt;
    }

    public int getProgress() {
        return this.progress;
    }

    public Intent getIntent() {
        return this.intent;
    }

    protected int getMaxProgress() {
        return 0;
    }

    public String getKey() {
        return null;
    }

    /**
     * Looks up the priority by runtime class name. An unlisted class gets 116.
     */
    protected int getPriority() {
        Integer priority = (Integer)taskPriorities.get(this.getClass().getName());
        if (priority == null) {
            priority = defaultPriority;
        }

        return priority;
    }

    /**
     * Reads the time stamp shared by a chain of related tasks. If the intent lacks it, this task's
     * own creation time is used; the intent must be non-null.
     */
    protected long getRootTaskTime() {
        return this.intent.getLongExtra("root_task_time", this.getCreatedAt());
    }

    public String describe() {
        return "Task: " + this.getClass().getSimpleName();
    }

    public boolean requiresNetwork() {
        return false;
    }

    protected boolean isFinished() {
        // With the base maximum of 0, a task whose progress is still 0 counts as finished.
        return this.progress == this.getMaxProgress();
    }

    protected void onAborted() {
        this.describe();
        this.describe();
    }

    public void fail(Exception ex) {
        this.describe();
        this.describe();
        this.onAborted();
    }

    /**
     * Sets done before calling onAborted, so subclass cleanup sees the task as done.
     */
    protected void markDone() {
        this.describe();
        this.describe();
        this.done = true;
        this.onAborted();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        this.describe();
        this.getProgress();
        this.getMaxProgress();
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public boolean isPinned() {
        return this.pinned;
    }

    public boolean isInProgress() {
        // With the base maximum of 0 this stays false unless a subclass raises getMaxProgress.
        return this.progress < this.getMaxProgress();
    }

    public boolean isDone() {
        return this.done;
    }

    static {
        // Seven task classes get explicit priorities, ranging from 98 to 108.
        taskPriorities.put(RedownloadTask.class.getName(), 98);
        taskPriorities.put(RetryDownloadsTask.class.getName(), 100);
        taskPriorities.put(BookmarkActionTask.class.getName(), 102);
        taskPriorities.put(HighlightTask.class.getName(), 102);
        taskPriorities.put(SyncTask.class.getName(), 105);
        taskPriorities.put(ThumbnailTask.class.getName(), 107);
        taskPriorities.put(BookmarkContentTask.class.getName(), 108);
    }
}
