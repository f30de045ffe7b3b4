/*
 * Base unit of queued work. Each task holds the intent that dispatched it, its creation time, an
 * attempt counter and the finished and suppressed flags. Tasks order by priority, looked up by
 * class name with a default of 116, and ties order by creation time. finish sets the finished flag
 * and runs cleanup. handleFailure runs cleanup without setting the flag.
 */
package app.articles;

import android.content.Intent;

import articles.WebClientWrapper;

import java.util.HashMap;
import java.util.Map;

/**
 * The base unit of background work.
 *
 * Each task holds on to the {@link android.content.Intent} used to dispatch it.
 */
public abstract class Task implements Runnable, Comparable
{
    protected Intent intent;

    /**
     * Used for any class missing from the priority table.
     */
    private static final Integer defaultPriority = 116;

    public boolean isExclusive()
    {
        return false;
    }

    private final long createdAt;

    @Override
    public int compareTo(Object o)
    {
        // Comparing against anything other than a Task throws ClassCastException.
        final Task other = (Task) o;
        return compareByPriority(other);
    }

    public int compareByPriority(final Task o)
    {
        final Task other = o;
        Integer p1 = this.getPriority();
        Integer p2 = other.getPriority();

        // Equal priorities are ordered by creation time, earlier first. Equal creation times
        // compare as 0.
        if (p1.equals(p2))
        {
            if (this.getCreatedAt() < other.getCreatedAt())
            {
                return -1;
            }
            else if (this.getCreatedAt() > other.getCreatedAt())
            {
                return 1;
            }
            return 0;
        }

        // The lower priority value compares as smaller. Example: 10 against 108 gives a negative
        // result.
        return p1.compareTo(p2);
    }

    public long getCreatedAt()
    {
        return createdAt;
    }

    protected Task()
    {
        createdAt = System.currentTimeMillis();
    }

    private int attempt = 0;

    public int getAttempt()
    {
        return attempt;
    }

    /**
     * The table is keyed by class name. A subclass that overrides getPriority, as
     * BookmarkContentTask does, bypasses it.
     */
    private static final Map priorities;

    static
    {
        priorities = new HashMap();
        priorities.put(RedownloadAllTask.class.getName(), 98);
        priorities.put(WebClientWrapper.class.getName(), 100);
        priorities.put(ArticleActionTask.class.getName(), 102);
        priorities.put(HighlightTask.class.getName(), 102);
        priorities.put(Refresher.class.getName(), 105);
        priorities.put(ThumbnailTask.class.getName(), 107);
        priorities.put(BookmarkContentTask.class.getName(), 108);
    }

    public Intent getIntent()
    {
        return intent;
    }

    protected int getMaxAttempts()
    {
        // With 0, isLastAttempt is true only at attempt 0, and canRetry is always false.
        return 0;
    }

    public String getGroupKey()
    {
        return null;
    }

    protected int getPriority()
    {
        Integer priority =((Integer) priorities.get(getClass().getName()));
        return priority == null ? defaultPriority : priority;
    }

    protected long getRootTaskTime()
    {
        // Falls back to the creation time when the intent has no root_task_time.
        return intent.getLongExtra("root_task_time", getCreatedAt());
    }

    public String getLogTag()
    {
        return "Task: " + getClass().getSimpleName();
    }

    public boolean isLongRunning()
    {
        return false;
    }

    protected boolean isLastAttempt()
    {
        // Uses equality. Example: with a maximum of 3, only attempt 3 counts as last.
        return attempt == getMaxAttempts();
    }

    /// Clean-up logic
    protected void cleanup()
    {
        getLogTag();
        getLogTag();
    }

    /**
     * Called when the task has failed; runs the clean-up logic.
     *
     * @param e The exception that was thrown.
     */
    public void handleFailure(Exception e)
    {
        getLogTag();
        getLogTag();
        cleanup();
    }

    /// Finishes the task.
    protected void finish()
    {
        getLogTag();
        getLogTag();
        completed = true;

        cleanup();
    }

    private boolean completed;

    public void setAttempt(int attempt)
    {
        this.attempt = attempt;
        getLogTag();
        getAttempt();
        getMaxAttempts();
    }

    private boolean suppressed = false;

    public void setSuppressed(boolean suppressed)
    {
        this.suppressed = suppressed;
    }

    public boolean isSuppressed()
    {
        return this.suppressed;
    }

    public boolean canRetry()
    {
        return this.attempt < this.getMaxAttempts();
    }

    public boolean isFinished()
    {
        return completed;
    }
}
