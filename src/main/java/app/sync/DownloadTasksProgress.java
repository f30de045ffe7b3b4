/*
 * Immutable record of which download task types are in progress. addTask and removeTask never
 * change the list in place but return a new instance, so callers must keep the returned value.
 * Start from FACTORY.createEmpty(), then read hasActiveTasks and getPriorityTask to decide what to
 * report. Equality and hashing follow the list, so both order and duplicates count.
 */
package app.sync;

import com.cytaren.android.service.model.TaskType;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class DownloadTasksProgress {


    public static final DownloadTasksProgressFactory FACTORY = new DownloadTasksProgressFactory(null);
    private final List<? extends TaskType> activeTasks;

    public DownloadTasksProgress(List<? extends TaskType> activeTasks) {
        Intrinsics.checkNotNullParameter(activeTasks, "activeTasks");
        this.activeTasks = activeTasks;
    }


    /**
     * Kotlin minus drops only the first occurrence. After adding SYNC twice, one removal leaves
     * one SYNC and hasActiveTasks stays true. Removing a type that is absent returns an equal
     * copy.
     */
    public final DownloadTasksProgress removeTask(TaskType taskType) {
        Intrinsics.checkNotNullParameter(taskType, "taskType");
        return withActiveTasks(CollectionsKt.minus(activeTasks, taskType));
    }


    public final DownloadTasksProgress withActiveTasks(List<? extends TaskType> activeTasks) {
        Intrinsics.checkNotNullParameter(activeTasks, "activeTasks");
        return new DownloadTasksProgress(activeTasks);
    }


    public final boolean hasActiveTasks() {
        return !activeTasks.isEmpty();
    }


    /**
     * Fixed precedence of SYNC, then BOOKMARK, then IMAGE, whatever the list order; for example
     * [IMAGE, SYNC] gives SYNC. Returns null when none of the three is present, including for an
     * empty list.
     */
    public final TaskType getPriorityTask() {
        if (activeTasks.contains(TaskType.SYNC)) {
            return TaskType.SYNC;
        } else if (activeTasks.contains(TaskType.BOOKMARK)) {
            return TaskType.BOOKMARK;
        } else {
            return activeTasks.contains(TaskType.IMAGE) ? TaskType.IMAGE : null;
        }
    }


    /**
     * Appends at the end without checking for duplicates.
     */
    public final DownloadTasksProgress addTask(TaskType taskType) {
        Intrinsics.checkNotNullParameter(taskType, "taskType");
        return withActiveTasks(CollectionsKt.plus(activeTasks, taskType));
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof DownloadTasksProgress)) {
            return false;
        } else {
            DownloadTasksProgress that = (DownloadTasksProgress)other;
            return Intrinsics.areEqual(activeTasks, that.activeTasks);
        }
    }

    public int hashCode() {
        return activeTasks.hashCode();
    }

    public String toString() {
        return "DownloadTasksProgress(activeTasks=" + activeTasks + ")";
    }

    public static final class DownloadTasksProgressFactory {

        public final DownloadTasksProgress createEmpty() {
            return new DownloadTasksProgress(CollectionsKt.emptyList());
        }

        private DownloadTasksProgressFactory() {
        }
        public DownloadTasksProgressFactory(final DefaultConstructorMarker marker) {
            this();
        }
    }
}
