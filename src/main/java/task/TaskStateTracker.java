/*
 * Publishes, as a StateFlow, a DownloadTasksProgress value recording the types of tasks that
 * TaskManager has queued and not yet run. Only Refresher, BookmarkContentTask, ThumbnailTask and
 * InlineImageTask map to a type; other tasks leave the state unchanged. onTaskFinished adds a type
 * when a task is queued, onTaskStarted removes it after the task runs or is dropped, and reset
 * returns the state to empty.
 */
package task;

import app.articles.BookmarkContentTask;
import app.articles.InlineImageTask;
import app.articles.Refresher;
import app.articles.Task;
import app.articles.ThumbnailTask;

import com.cytaren.android.service.model.TaskType;

import kotlinx.coroutines.flow.StateFlowKt;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;

import app.sync.DownloadTasksProgress;

public final class TaskStateTracker {
    private final MutableStateFlow state;
    /**
     * Read-only view of state, handed out by getStateFlow so observers cannot change it.
     */
    private final StateFlow stateFlow;

    public TaskStateTracker() {
        MutableStateFlow mutableState = StateFlowKt.MutableStateFlow(DownloadTasksProgress.FACTORY.createEmpty());
        this.state = mutableState;
        this.stateFlow = kotlinx.coroutines.flow.FlowKt.asStateFlow(mutableState);
    }

    /**
     * Both image task classes map to IMAGE, so their adds and removes share one type.
     */
    private final TaskType toTaskType(Task task) {
        if (task instanceof Refresher) {
            return TaskType.SYNC;
        }
        if (task instanceof BookmarkContentTask) {
            return TaskType.BOOKMARK;
        }
        if (task instanceof ThumbnailTask) {
            return TaskType.IMAGE;
        }
        if (task instanceof InlineImageTask) {
            return TaskType.IMAGE;
        }
        return null;
    }

    public final StateFlow getStateFlow() {
        return this.stateFlow;
    }

    /**
     * Removes the task's type from the state. TaskManager calls this from afterExecute, once the
     * task has run, and for a queued task that it drops.
     */
    public final void onTaskStarted(Task task) {
        TaskType taskType = toTaskType(task);
        if (taskType != null) {
            MutableStateFlow stateHolder = this.state;
            // Retry until the update is applied without a concurrent change in between.
            while (true) {
                Object oldValue = stateHolder.getValue();
                DownloadTasksProgress currentState = (DownloadTasksProgress) oldValue;
                if (stateHolder.compareAndSet(oldValue, currentState.removeTask(taskType))) {
                    return;
                }
            }
        }
    }

    public final void onTaskFinished(Task task) {
        TaskType taskType = toTaskType(task);
        if (taskType != null) {
            MutableStateFlow stateHolder = this.state;
            // Retry until the update is applied without a concurrent change in between.
            while (true) {
                Object oldValue = stateHolder.getValue();
                DownloadTasksProgress currentState = (DownloadTasksProgress) oldValue;
                if (stateHolder.compareAndSet(oldValue, currentState.addTask(taskType))) {
                    return;
                }
            }
        }
    }

    /**
     * clearAllTasks calls this after emptying the queue, so the types of the dropped tasks are
     * cleared at once rather than removed one by one; it sets the value directly, without the
     * compare-and-set loop.
     */
    public final void reset() {
        this.state.setValue(DownloadTasksProgress.FACTORY.createEmpty());
    }
}
