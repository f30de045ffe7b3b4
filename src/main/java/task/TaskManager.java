/*
 * Turns intents into background tasks and runs them on a priority thread pool, saving them in the
 * tasks table so unfinished work comes back after a restart. submit has createTask build a task by
 * trying each factory in turn. The executor's execute saves a row keyed by the task's group key.
 * Its afterExecute then deletes that row, resubmits a retry, or calls handleFailure. Workers block
 * in beforeExecute until ErrorReporter reports online, and are woken through the shared lock by
 * the connectivity receiver or onInternetAvailable. The static methods all go through the single
 * instance, so init must run first.
 */
package task;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Parcel;

import app.analytics.GeneralEvents;

import api.ApiFactory;

import app.articles.ArticleActionTask;
import app.articles.BookmarkContentTask;
import app.articles.FolderTask;
import articles.HighlightSync;
import app.articles.HighlightTask;
import app.articles.InkDownloadTask;
import app.articles.InlineImageTask;
import app.articles.ReadingProgressTracker;
import app.articles.RedownloadAllTask;
import app.articles.Refresher;
import app.articles.TagTask;
import app.articles.Task;
import app.articles.ThumbnailTask;
import articles.WebClientWrapper;

import com.cytaren.android.database.AppDatabase;
import com.cytaren.android.service.CytarenService;

import concurrent.ExecutorCloser;

import androidx.core.content.ContextCompat;

import app.storage.CytarenDbHelper;

import java.util.Objects;

import java.io.File;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.logging.ExceptionLogger;

import app.cache.StorageRoots;

import app.support.ErrorReporter;
import app.support.PreferenceStore;

public final class TaskManager implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Set only by init; the static methods dereference it without a check, so calling them before
     * init throws NullPointerException.
     */
    private static TaskManager instance;
    /**
     * Time in milliseconds of the last clearQueue, shared by all instances; it starts at 0, so
     * before any clear every root_task_time of zero or more passes the check in submit.
     */
    private static long lastClearTime;
    private final ConnectivityManager connectivityManager;
    private final BroadcastReceiver connectivityReceiver;
    private final Context context;
    private final WifiManager.WifiLock wifiLock;
    private final AppDatabase appDatabase;
    private final PreferenceStore account;
    private final TaskStateTracker stateTracker;
    /**
     * Monitor that offline workers wait on; waitingForInternet is set to true by a worker before
     * it waits and cleared by whoever calls notifyAll.
     */
    private final Object lock = new Object();
    private final SQLiteDatabase database;
    private boolean waitingForInternet = false;
    private ThreadPoolExecutor executor;
    /**
     * Passed to the task factories when a task is built, so a change by MediaReceiver only affects
     * tasks created after it.
     */
    private File downloadDir;
    private final MediaReceiver mediaReceiver;

    /**
     * On eject, downloads move to the internal files root; on mount, to the external root only
     * when the media is writable, and a missing "read-only" extra counts as read-only, so nothing
     * changes.
     */
    private class MediaReceiver extends BroadcastReceiver {
        private MediaReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("android.intent.action.MEDIA_EJECT".equals(action)) {
                GeneralEvents.logExternalMediaEjected();
                TaskManager taskManager = TaskManager.this;
                taskManager.downloadDir = StorageRoots.getInternalFilesRoot(taskManager.context);
                return;
            }
            if ("android.intent.action.MEDIA_MOUNTED".equals(action)) {
                boolean booleanExtra = intent.getBooleanExtra("read-only", true);
                GeneralEvents.logExternalMediaMounted(booleanExtra);
                if (!booleanExtra) {
                    TaskManager taskManager2 = TaskManager.this;
                    taskManager2.downloadDir = StorageRoots.getExternalFilesRoot(taskManager2.context);
                }
            }
        }
    }

    /**
     * Deletes every saved row, empties the queue (which also moves lastClearTime forward) and
     * resets the progress state; tasks already running are not stopped.
     */
    public static void clearAllTasks() {
        instance.database.delete("tasks", null, null);
        instance.clearQueue();
        instance.stateTracker.reset();
    }

    private ThreadPoolExecutor createExecutor() {
        int coreCount = Runtime.getRuntime().availableProcessors();
        // Worked values: 1 core gives 1 and 2 threads, 2 cores give 1 and 2, 4 cores give 2 and 4,
        // 8 cores give 2 and 8.
        int minThreads = Math.min(coreCount > 2 ? 2 : 1, coreCount);
        int maxThreads = Math.max(2, coreCount);

        class TaskExecutor extends ThreadPoolExecutor implements AutoCloseable {
            TaskExecutor(int corePool, int maxPool, long timeout, TimeUnit unit, BlockingQueue<Runnable> queue) {
                super(corePool, maxPool, timeout, unit, queue);
            }

            // Grows the core pool as the backlog of pending tasks increases.
            private void adjustCorePoolSize() {
                // Pending counts submitted tasks not yet completed, including running ones. With 4
                // cores (min 2, max 4): below 100 drops back to 2, exactly 100 gives 3, exactly
                // 200 gives 4, 300 or more gives 4. Counts from 101 to 199 and from 201 to 299
                // leave the size as it is.
                long pending = getTaskCount() - getCompletedTaskCount();
                if (pending < 100 && getCorePoolSize() > minThreads) {
                    setCorePoolSize(minThreads);
                } else if (pending == 100) {
                    setCorePoolSize(Math.min(minThreads + 1, getMaximumPoolSize()));
                } else if (pending == 200) {
                    setCorePoolSize(Math.min(minThreads + 2, getMaximumPoolSize()));
                } else if (pending >= 300) {
                    setCorePoolSize(getMaximumPoolSize());
                }
            }

            @Override
            protected void afterExecute(Runnable runnable, Throwable throwable) {
                super.afterExecute(runnable, throwable);
                // Every runnable reaching this executor is cast to Task, here and in execute; any
                // other runnable would throw ClassCastException.
                Task task = (Task) runnable;
                // Removes the task's type from the progress state, undoing the add made when
                // execute queued it.
                stateTracker.onTaskStarted(task);
                // A Future keeps its own exception instead of throwing it to the worker, so get()
                // is called (it returns at once, since the task has run) to log such exceptions.
                if (throwable == null && (runnable instanceof Future)) {
                    try {
                        ((Future<?>) runnable).get();
                    } catch (CancellationException e) {
                        ExceptionLogger.logSwallowed(e, "TaskManager", "Task [" + runnable + "] had a cancellation exception.");
                    } catch (ExecutionException e) {
                        ExceptionLogger.logSwallowed(e, "TaskManager", "Task [" + runnable + "] had an execution exception.");
                    } catch (InterruptedException e) {
                        ExceptionLogger.logSwallowed(e, "TaskManager", "Task [" + runnable + "] had an interrupted exception.");
                        Thread.currentThread().interrupt();
                    }
                }
                Intent intent = task.getIntent();
                // Requesters that set force_request_id are told the task ran, whatever the
                // outcome; setPackage keeps the broadcast inside this app.
                if (intent.hasExtra("force_request_id")) {
                    Intent taskSuccessIntent = new Intent("com.cytaren.android.broadcast.CYTAREN_TASK_SUCCESS");
                    taskSuccessIntent.setPackage(context.getPackageName());
                    taskSuccessIntent.putExtra("force_request_id", intent.getLongExtra("force_request_id", 0L));
                    taskSuccessIntent.putExtra("REQUEST_ACTION", intent.getAction());
                    context.sendBroadcast(taskSuccessIntent);
                }
                // Deleting by persist_hash removes every row with that key, including rows
                // inserted again by retries of the same task.
                if (task.isFinished() && task.getGroupKey() != null) {
                    database.delete("tasks", "persist_hash = ?", new String[] { task.getGroupKey() });
                } else if (!task.isFinished() && task.canRetry()) {
                    Intent retry = new Intent(task.getIntent());
                    retry.setClass(context, CytarenService.class);
                    // createTask reads current_try back into setAttempt; a first run at attempt 0
                    // that fails is resubmitted with current_try 1.
                    retry.putExtra("current_try", task.getAttempt() + 1);
                    // After release the retry is not queued; a saved row brings the task back at
                    // the next start.
                    if (!isShutdown()) {
                        TaskManager.this.submit(retry, true);
                    }
                } else if (!task.isFinished()) {
                    task.getLogTag();
                    task.toString();
                    task.getGroupKey();
                    // Unfinished and out of retries: the task handles its own failure, and its
                    // saved row, if any, is kept.
                    task.handleFailure(null);
                }
                adjustCorePoolSize();
            }

            // Blocks the worker until a network connection is available.
            @Override
            protected void beforeExecute(Thread thread, Runnable runnable) {
                // Polls once a second. After three offline checks in a row, it blocks on lock
                // until the connectivity receiver or onInternetAvailable notifies, then starts
                // counting again. The worker thread stays occupied until then or an interrupt.
                int retryCount = 0;
                while (!ErrorReporter.isOnline()) {
                    retryCount++;
                    if (retryCount >= 3) {
                        synchronized (lock) {
                            // Setting the flag and checking again while holding lock means a
                            // notifier, which also takes lock, cannot notify between the check and
                            // wait(), so no wake-up is missed.
                            waitingForInternet = true;
                            try {
                                if (!ErrorReporter.isOnline()) {
                                    lock.wait();
                                }
                            } catch (InterruptedException e) {
                                ExceptionLogger.logSwallowed(e, "TaskManager", "Error waiting for internet.");
                                Thread.currentThread().interrupt();
                                // On interrupt the flag is restored and the loop ends, so the task
                                // then runs even while offline.
                                break;
                            }
                            // After waking, the loop still sleeps one second and then checks again
                            // before the task may run.
                            retryCount = 0;
                        }
                    } else {
                        Thread.currentThread().getName();
                    }
                    try {
                        Thread.sleep(1000L);
                    } catch (InterruptedException e) {
                        ExceptionLogger.logSwallowed(e, "TaskManager", "Error sleeping.");
                        Thread.currentThread().interrupt();
                        break;
                    }
                }
                super.beforeExecute(thread, runnable);
            }

            @Override
            public void close() {
                ExecutorCloser.close(this);
            }

            // Persists the task's intent so it can be restored after a restart.
            @Override
            public void execute(Runnable runnable) {
                Task task = (Task) runnable;
                // Restored tasks and RETRY_DOWNLOADS are submitted with shouldPersist false and so
                // are suppressed, which keeps a saved row from being inserted a second time on
                // replay.
                if (task.getGroupKey() != null && !task.isSuppressed()) {
                    ContentValues cv = new ContentValues();
                    cv.put("persist_hash", task.getGroupKey());
                    cv.put("created", Long.valueOf(task.getCreatedAt()));
                    // The intent is flattened into a Parcel byte array; restoreFailedTasks
                    // unmarshalls it and reads it back as an Intent.
                    Parcel parcel = Parcel.obtain();
                    parcel.writeParcelable(task.getIntent(), 0);
                    cv.put("data", parcel.marshall());
                    database.insert("tasks", null, cv);
                    parcel.recycle();
                }
                // Adds the task's type to the progress state as it is queued; afterExecute or
                // removeCancelledTasks removes it again.
                stateTracker.onTaskFinished(task);
                super.execute(runnable);
            }
        }
        return new TaskExecutor(minThreads, maxThreads, 10L, TimeUnit.SECONDS, new PriorityBlockingQueue());
    }

    private Task createTask(Intent intent, boolean shouldPersist) {
        // Factories are tried in this fixed order and the first non-null result wins, so an intent
        // matched by an earlier factory never reaches a later one; null means no factory accepted
        // it and submit drops it.
        Task task = ReadingProgressTracker.fromIntent(account, intent);
        if (task == null) {
            task = Refresher.create(context, account, intent, downloadDir, appDatabase);
            if (task == null) {
                task = BookmarkContentTask.fromIntent(context, intent, downloadDir);
                if (task == null) {
                    task = InlineImageTask.fromIntent(intent, downloadDir);
                    if (task == null) {
                        task = ThumbnailTask.fromIntent(context, account, intent, downloadDir);
                        if (task == null) {
                            task = ArticleActionTask.fromIntent(context, account, intent, downloadDir);
                            if (task == null) {
                                task = FolderTask.fromIntent(context, intent, downloadDir);
                                if (task == null) {
                                    task = WebClientWrapper.fromIntent(context, intent);
                                    if (task == null) {
                                        task = RedownloadAllTask.fromIntent(context, intent);
                                        if (task == null) {
                                            task = HighlightTask.fromIntent(context, account, intent);
                                            if (task == null) {
                                                task = TagTask.fromIntent(context, intent);
                                                if (task == null) {
                                                    task = HighlightSync.fromIntent(context, intent);
                                                    if (task == null) {
                                                        task = InkDownloadTask.create(context, intent);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        if (task != null) {
            // The attempt comes from current_try, 0 on a first submission; a task is suppressed
            // exactly when shouldPersist is false.
            task.setAttempt(intent.getIntExtra("current_try", 0));
            task.setSuppressed(!shouldPersist);
        }
        return task;
    }

    /**
     * Tasks submitted this way are saved, so they come back after a restart if they have not
     * finished.
     */
    public static void enqueue(Intent intent) {
        instance.submit(intent, true);
    }

    /**
     * Replaces any earlier instance; the constructor registers receivers, builds the executor and
     * replays saved tasks, so all of that happens inside this call.
     */
    public static void init(Context context, PreferenceStore account, AppDatabase appDatabase, TaskStateTracker stateTracker) {
        instance = new TaskManager(context, account, appDatabase, stateTracker);
    }

    /**
     * The flag and online state are read outside lock; only the notifyAll and clearing of the flag
     * are done while holding it.
     */
    public static void onInternetAvailable() {
        if (instance.waitingForInternet && ErrorReporter.isOnline()) {
            synchronized (instance.lock) {
                instance.lock.notifyAll();
                instance.waitingForInternet = false;
            }
        }
    }

    public static void shutdown() {
        instance.release();
    }

    /**
     * Called when an exclusive task is submitted, this removes long-running tasks still in the
     * queue. remove returns false for a task a worker has already taken, so the tracker only
     * changes for tasks really dropped. Their saved rows are not deleted, so they are replayed at
     * the next start.
     */
    private void removeCancelledTasks() {
        BlockingQueue<Runnable> queue = executor.getQueue();
        for (Runnable queuedRunnable : queue) {
            Task t = (Task) queuedRunnable;
            if (t.isLongRunning() && queue.remove(t)) {
                // A dropped task never reaches afterExecute, which clears its type, so it is
                // cleared here.
                stateTracker.onTaskStarted(t);
                t.getLogTag();
            }
        }
    }

    private TaskManager(Context context, PreferenceStore account, AppDatabase appDatabase, TaskStateTracker stateTracker) {
        // Constructor steps: services, credentials, storage root and receivers come first, then
        // the executor, then the replay, which needs the executor.
        this.connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        this.database = CytarenDbHelper.getInstance(context).getWritableDatabase();
        this.wifiLock = ((WifiManager) context.getSystemService("wifi")).createWifiLock(1, "TaskManager");
        this.context = context;
        this.account = account;
        this.appDatabase = appDatabase;
        this.stateTracker = stateTracker;
        String token = account.getToken();
        String tokenSecret = account.getTokenSecret();
        account.registerListener(this);
        // Credentials are set only when both parts exist; otherwise they are set once
        // onSharedPreferenceChanged sees the token keys.
        if (token != null && tokenSecret != null) {
            ApiFactory.setCredentials(token, tokenSecret);
        }
        this.downloadDir = StorageRoots.getStorageRoot(context);
        this.mediaReceiver = new MediaReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.MEDIA_EJECT");
        filter.addAction("android.intent.action.MEDIA_MOUNTED");
        // 2 is ContextCompat.RECEIVER_EXPORTED.
        ContextCompat.registerReceiver(context, this.mediaReceiver, filter, 2);
        Objects.toString(Thread.currentThread());
        IntentFilter connectivityFilter = new IntentFilter();
        connectivityFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        this.connectivityReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Types 1 and 0 are wifi and mobile; unless one of them is connected, the
                // broadcast wakes no waiting worker.
                NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(1);
                NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(0);
                if ((wifiInfo == null || !wifiInfo.isConnected()) && (mobileInfo == null || !mobileInfo.isConnected())) {
                    return;
                }
                synchronized (lock) {
                    if (waitingForInternet) {
                        lock.notifyAll();
                    }
                    waitingForInternet = false;
                }
            }
        };
        ContextCompat.registerReceiver(context, this.connectivityReceiver, connectivityFilter, 2);
        // Must come before restoreFailedTasks, which submits into the executor.
        this.executor = createExecutor();
        restoreFailedTasks();
    }

    /**
     * Only queued tasks are dropped; running tasks and saved rows stay. The new lastClearTime
     * makes submit drop later intents whose root_task_time is older.
     */
    public void clearQueue() {
        lastClearTime = System.currentTimeMillis();
        ThreadPoolExecutor threadPoolExecutor = this.executor;
        if (threadPoolExecutor != null) {
            threadPoolExecutor.getQueue().clear();
        }
    }

    /**
     * shutdownNow interrupts workers, which ends any wait in beforeExecute; afterExecute checks
     * isShutdown and queues no retry after this.
     */
    public void release() {
        if (this.wifiLock.isHeld()) {
            this.wifiLock.release();
        }
        ThreadPoolExecutor threadPoolExecutor = this.executor;
        if (threadPoolExecutor != null) {
            threadPoolExecutor.shutdownNow();
        }
        this.executor = null;
        this.account.unregisterListener(this);
        this.context.unregisterReceiver(this.mediaReceiver);
        this.context.unregisterReceiver(this.connectivityReceiver);
    }

    // Tasks descending from a root task created before the last clear are dropped.
    public void submit(Intent intent, boolean shouldPersist) {
        if (!intent.hasExtra("root_task_time")) {
            intent.getAction();
        }
        // Example: after a clear at time 1000, an intent with root_task_time 900 is dropped, 1000
        // is accepted, and one without the extra is always accepted.
        if (!intent.hasExtra("root_task_time") || intent.getLongExtra("root_task_time", 0L) >= lastClearTime) {
            Task task = createTask(intent, shouldPersist);
            if (task != null) {
                if (task.isExclusive()) {
                    task.toString();
                    // purge removes cancelled Futures from the queue and removeCancelledTasks
                    // drops long-running tasks, before the exclusive task is queued.
                    executor.purge();
                    removeCancelledTasks();
                }
                // Goes through TaskExecutor.execute, which saves the row and updates the tracker
                // before queuing the task.
                executor.execute(task);
                return;
            }
            intent.getAction();
            return;
        }
        intent.getAction();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        if (!"token".equals(key) && !"token_secret".equals(key)) {
            return;
        }
        // Either value may be null here; both are passed to ApiFactory as they are.
        ApiFactory.setCredentials(this.account.getToken(), this.account.getTokenSecret());
    }

    public void restoreFailedTasks() {
        // Rows are replayed newest first. They stay in the table, since replayed tasks are
        // suppressed, until a finished run deletes them by hash.
        Cursor cursor = this.database.query("tasks", new String[]{"data"}, null, null, null, null, "created DESC");
        if (cursor != null) {
            cursor.getCount();
            while (cursor.moveToNext()) {
                // Each row has its own try, so one unreadable blob is logged and the remaining
                // rows are still replayed.
                try {
                    byte[] data = cursor.getBlob(0);
                    Parcel parcel = Parcel.obtain();
                    parcel.unmarshall(data, 0, data.length);
                    // unmarshall leaves the read position at the end, so it is reset before
                    // readParcelable.
                    parcel.setDataPosition(0);
                    Intent persistedIntent = (Intent) parcel.readParcelable(Intent.class.getClassLoader());
                    // The rebuilt intent carries only the action and extras, targeted at
                    // CytarenService.
                    Intent intentToSubmit = new Intent(this.context, CytarenService.class);
                    intentToSubmit.setAction(persistedIntent.getAction());
                    intentToSubmit.putExtras(persistedIntent);
                    persistedIntent.toString();
                    submit(intentToSubmit, false);
                    parcel.recycle();
                } catch (Exception e) {
                    ExceptionLogger.logSwallowed(e, "TaskManager", "Error restoring failed task");
                }
            }
            cursor.close();
        }
        // After the replay, a RETRY_DOWNLOADS task is queued without being saved, stamped with the
        // current time as its root_task_time.
        Intent retryIntent = new Intent(this.context, CytarenService.class);
        retryIntent.setAction("com.cytaren.android.action.RETRY_DOWNLOADS");
        retryIntent.putExtra("root_task_time", System.currentTimeMillis());
        submit(retryIntent, false);
    }
}
