/*
 * Keeps a live count of running download work per TaskType in a StateFlow that observers read
 * through getState. TaskManager calls onTaskStarted when a task is queued, onTaskFinished when it
 * ends or is dropped, and reset when tasks are cleared. Each change builds a new
 * DownloadTasksProgress and swaps it in with compareAndSet, so concurrent workers don't overwrite
 * each other's updates.
 */
package app.task;

import com.cytaren.android.service.model.TaskType;

import kotlinx.coroutines.flow.StateFlowKt;

import app.sync.DownloadTasksProgress;

import app.sync2.BaseTask;
import app.sync2.BookmarkContentTask;
import app.sync2.BookmarkImageTask;
import app.sync2.SyncTask;
import app.sync2.ThumbnailTask;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;

public final class TaskStateTracker {

    private final MutableStateFlow mutableState = StateFlowKt.MutableStateFlow(DownloadTasksProgress.FACTORY.createEmpty());

    /**
     * Read-only view of mutableState, handed out by getState.
     */
    private final StateFlow state = kotlinx.coroutines.flow.FlowKt.asStateFlow(mutableState);

    /**
     * Only sync, bookmark content, thumbnail and bookmark image tasks are tracked, and thumbnails
     * and bookmark images share IMAGE. Any other task maps to null and leaves the state untouched.
     */
    private final TaskType getTaskType(BaseTask baseTask) {
        if (baseTask instanceof SyncTask) {
            return TaskType.SYNC;
        }
        if (baseTask instanceof BookmarkContentTask) {
            return TaskType.BOOKMARK;
        }
        if (baseTask instanceof ThumbnailTask) {
            return TaskType.IMAGE;
        }
        if (baseTask instanceof BookmarkImageTask) {
            return TaskType.IMAGE;
        }
        return null;
    }

    public final StateFlow getState() {
        return this.state;
    }

    public final void onTaskFinished(BaseTask baseTask) {
        DownloadTasksProgress current;
        TaskType taskType = getTaskType(baseTask);
        if (taskType != null) {
            // Retry until the state is swapped without a concurrent change in between.
            do {
                current = (DownloadTasksProgress) this.mutableState.getValue();
            } while (!this.mutableState.compareAndSet(current, current.removeTask(taskType)));
        }
    }

    public final void onTaskStarted(BaseTask baseTask) {
        DownloadTasksProgress current;
        TaskType taskType = getTaskType(baseTask);
        if (taskType != null) {
            // Retry until the state is swapped without a concurrent change in between.
            do {
                current = (DownloadTasksProgress) this.mutableState.getValue();
            } while (!this.mutableState.compareAndSet(current, current.addTask(taskType)));
        }
    }

    public final void reset() {
        // Sets a fresh empty value outright, without compareAndSet. Tasks that are still running
        // will later call onTaskFinished against this new value.
        this.mutableState.setValue(DownloadTasksProgress.FACTORY.createEmpty());
    }
}
