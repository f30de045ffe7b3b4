/*
 * Runs background work built from intents on a priority thread pool, saving each keyed, unpinned
 * task to a SQLite "tasks" table so it can be replayed after a restart. init creates the single
 * instance, and every static entry point uses it, so init must run first. Its constructor
 * registers media and network receivers, builds the executor and restores saved rows. schedule
 * turns an intent into a task through createTask and hands it to the executor, whose execute saves
 * the row and reports the start to TaskStateTracker. Workers block in beforeExecute while offline,
 * sharing lock and waitingForNetwork with the receivers, and afterExecute deletes, reschedules or
 * fails each task.
 */
package app.task;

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

import com.cytaren.android.database.AppDatabase;
import com.cytaren.android.service.CytarenService;

import java.io.File;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import api.ApiFactory;

import app.util.AppPreferences;
import app.support.ErrorReporter;

import app.storage.CytarenDbHelper;

import app.cache.StorageRoots;

import app.sync2.BookmarkActionTask;
import app.sync2.BookmarkContentTask;
import app.sync2.BookmarkImageTask;
import app.sync2.BaseTask;
import app.sync2.FolderTask;
import app.sync2.HighlightTask;
import app.sync2.RedownloadTask;
import app.sync2.RetryDownloadsTask;
import app.sync2.SpeedReadTask;
import app.sync2.SyncTask;
import app.sync2.TagUpdateTask;
import app.sync2.ThumbnailTask;

import app.analytics.GeneralEvents;

import app.logging.ExceptionLogger;

public final class TaskManager implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Wall-clock milliseconds of the last clearQueue. schedule drops any intent whose
     * root_task_time is earlier. It starts at 0, so before any clear only a negative root time is
     * dropped.
     */
    private static long lastClearTime;
    /**
     * Set by init. The static methods dereference it, so calling them before init throws
     * NullPointerException.
     */
    private static TaskManager instance;

    /**
     * The order matters: the fields used by the receivers are assigned before the receivers are
     * registered, and restoreTasks runs last because it schedules through executor, which
     * createExecutor has just assigned.
     */
    private TaskManager(Context context, AppPreferences session, AppDatabase appDatabase, TaskStateTracker taskState) {
        super();
        this.connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        sqlDatabase = CytarenDbHelper.getInstance(context).getWritableDatabase();
        WifiManager wifiManager = (WifiManager)context.getSystemService("wifi");
        wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL, "TaskManager");
        this.context = context;
        this.session = session;
        this.appDatabase = appDatabase;
        this.taskState = taskState;
        // Credentials are set here only when both parts are present. Later changes arrive through
        // onSharedPreferenceChanged, which is registered just below.
        String token = session.getToken();
        String tokenSecret = session.getTokenSecret();
        session.registerChangeListener(this);
        if (token != null && tokenSecret != null) {
            ApiFactory.setCredentials(token, tokenSecret);
        }
        // Storage root handed to tasks built by createTask. MediaReceiver reassigns it, so only
        // tasks created after a switch get the new root.
        cacheDir = StorageRoots.getStorageRoot(context);
        mediaReceiver = new MediaReceiver();
        IntentFilter mediaFilter = new IntentFilter();
        mediaFilter.addAction(Intent.ACTION_MEDIA_EJECT);
        mediaFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        androidx.core.content.ContextCompat.registerReceiver(context, mediaReceiver, mediaFilter, 4);
        Thread currentThread = Thread.currentThread();
        currentThread.toString();
        IntentFilter netFilter = new IntentFilter();
        netFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                NetworkInfo wifi = connectivityManager.getNetworkInfo(1);
                NetworkInfo mobile = connectivityManager.getNetworkInfo(0);
                // Wake executor threads that are waiting for a connection.
                if ((wifi != null && wifi.isConnected()) || (mobile != null && mobile.isConnected())) {
                    // The flag is cleared under lock even when no worker was waiting, matching
                    // beforeExecute, which sets it under the same lock.
                    synchronized (lock) {
                        if (waitingForNetwork) {
                            lock.notifyAll();
                        }
                        waitingForNetwork = false;
                    }
                }
            }
        };
        androidx.core.content.ContextCompat.registerReceiver(context, networkReceiver, netFilter, 4);
        executor = createExecutor();
        restoreTasks();
    }

    private final Context context;
    private final ConnectivityManager connectivityManager;
    private final SQLiteDatabase sqlDatabase;
    private final WifiManager.WifiLock wifiLock;
    private final AppPreferences session;
    private final AppDatabase appDatabase;
    private final TaskStateTracker taskState;
    private File cacheDir;
    private final MediaReceiver mediaReceiver;
    private final BroadcastReceiver networkReceiver;
    /**
     * Monitor that offline workers wait on in beforeExecute; networkReceiver and
     * onNetworkAvailable notify it.
     */
    private final Object lock = new Object();
    /**
     * Set to true by a worker that has failed three online checks and is about to wait. Each waker
     * sets it back to false when it wakes the workers.
     */
    private boolean waitingForNetwork = false;
    private ThreadPoolExecutor executor;

    /**
     * A second wake-up path besides networkReceiver. It relies on ErrorReporter.isOnline rather
     * than the connectivity broadcast, and it notifies only when a worker has flagged that it is
     * waiting.
     */
    public static void onNetworkAvailable() {
        if (instance.waitingForNetwork && ErrorReporter.isOnline()) {
            synchronized (instance.lock) {
                instance.lock.notifyAll();
                instance.waitingForNetwork = false;
            }
        }
    }

    /**
     * Deletes every saved row, drops queued tasks and empties the progress state. Tasks that are
     * already running still pass through afterExecute, but a retry whose root_task_time predates
     * this clear is refused by schedule.
     */
    public static void clearTasks() {
        instance.sqlDatabase.delete("tasks", null, null);
        instance.clearQueue();
        instance.taskState.reset();
    }

    private ThreadPoolExecutor createExecutor() {
        // Example: with 8 processors coreSize is 2 and maxSize is 8; with 4 they are 2 and 4; with
        // 1 or 2 they are 1 and 2.
        int processorCount = Runtime.getRuntime().availableProcessors();
        int coreSize = Math.min(processorCount > 2 ? 2 : 1, processorCount);
        int maxSize = Math.max(2, processorCount);

        // The queue is unbounded, so ThreadPoolExecutor never creates threads beyond the core size
        // on its own, and growth comes only from adjustPoolSize raising the core size. Queued
        // tasks are ordered by their natural ordering, so BaseTask's comparison decides which task
        // runs first.
        return new ThreadPoolExecutor(
            coreSize,
            maxSize,
            10,
            TimeUnit.SECONDS,
            new PriorityBlockingQueue<Runnable>()
        ) {
            // Grows the core pool as the backlog reaches 100, 200 and 300 pending tasks.
            private void adjustPoolSize() {
                // pending is the executor's approximate count of tasks that are queued or running.
                // Example: with coreSize 2 and maxSize 8, 250 pending matches no branch, so the
                // core size set at 200 stays; it reaches 8 at 300 and drops back to 2 only once
                // the backlog falls below 100. The 100 and 200 steps match exact counts only.
                long pending = getTaskCount() - getCompletedTaskCount();
                if (pending < 100) {
                    if (getCorePoolSize() > coreSize) {
                        setCorePoolSize(coreSize);
                        return;
                    }
                }
                if (pending == 100) {
                    setCorePoolSize(Math.min(coreSize + 1, getMaximumPoolSize()));
                } else if (pending == 200) {
                    setCorePoolSize(Math.min(coreSize + 2, getMaximumPoolSize()));
                } else if (pending >= 300) {
                    setCorePoolSize(getMaximumPoolSize());
                }
            }

            @Override
            protected void afterExecute(Runnable r, Throwable t) {
                super.afterExecute(r, t);
                // Pairs with onTaskStarted in execute. Queued tasks that are dropped are balanced
                // in removeCancelledTasks instead.
                taskState.onTaskFinished((BaseTask)r);
                // A Future that catches its own failure passes a null t, so calling get() on the
                // completed future is how that failure or cancellation gets logged. It does not
                // block because the task has already run.
                if (t == null && r instanceof Future) {
                    try {
                        ((Future<?>)r).get();
                    } catch (CancellationException ce) {
                        ExceptionLogger.logSwallowed(ce, "TaskManager", "Task [" + r + "] had a cancellation exception.");
                    } catch (ExecutionException ee) {
                        ExceptionLogger.logSwallowed(ee, "TaskManager", "Task [" + r + "] had an execution exception.");
                    } catch (InterruptedException ie) {
                        ExceptionLogger.logSwallowed(ie, "TaskManager", "Task [" + r + "] had an interrupted exception.");
                        // Restores the interrupt flag that was cleared when the exception was
                        // thrown.
                        Thread.currentThread().interrupt();
                    }
                }
                BaseTask task = (BaseTask)r;
                Intent orig = task.getIntent();
                // Callers that tag an intent with force_request_id get a broadcast back after
                // every run, not only a successful one. It carries that id and the action and is
                // limited to this app's package.
                if (orig.hasExtra("force_request_id")) {
                    Intent i = new Intent("com.cytaren.android.broadcast.CYTAREN_TASK_SUCCESS");
                    i.setPackage(context.getPackageName());
                    i.putExtra("force_request_id", orig.getLongExtra("force_request_id", 0));
                    i.putExtra("REQUEST_ACTION", orig.getAction());
                    context.sendBroadcast(i);
                }
                // There are three outcomes. A done task with a key loses its saved row. An
                // unfinished task that is still in progress is rescheduled with current_try one
                // above its progress, which createTask reads back into setProgress; for example,
                // progress 2 becomes current_try 3. Any other unfinished task is failed with a
                // null cause.
                if (task.isDone() && task.getKey() != null) {
                    sqlDatabase.delete("tasks", "persist_hash = ?", new String[]{ task.getKey() });
                } else if (!task.isDone() && task.isInProgress()) {
                    Intent retry = new Intent(task.getIntent());
                    retry.setClass(context, CytarenService.class);
                    retry.putExtra("current_try", task.getProgress() + 1);
                    // The retry goes through schedule, so an intent stamped before the last
                    // clearQueue is dropped here too. After shutdown it is not queued; a saved row
                    // brings the task back at the next start.
                    if (!isShutdown()) {
                        schedule(retry, true);
                    }
                } else if (!task.isDone()) {
                    task.describe();
                    task.toString();
                    task.getKey();
                    task.fail(null);
                }
                // Runs after every task, so the core size follows the backlog as tasks finish.
                adjustPoolSize();
            }

            // Blocks the worker until a network connection is available.
            @Override
            protected void beforeExecute(Thread t, Runnable r) {
                // Checks the network once a second. After 3 failed checks it waits on lock until
                // networkReceiver or onNetworkAvailable wakes it. An interrupt is logged and ends
                // the wait.
                int waitCount = 0;
                while (!ErrorReporter.isOnline()) {
                    waitCount++;
                    if (waitCount >= 3) {
                        synchronized (lock) {
                            waitingForNetwork = true;
                            try {
                                // The check is repeated under lock, and the wakers take the same
                                // lock, so a notify cannot fall between this check and wait.
                                if (!ErrorReporter.isOnline()) {
                                    lock.wait();
                                }
                            } catch (InterruptedException e) {
                                ExceptionLogger.logSwallowed(e, "TaskManager", "Error waiting for internet.");
                                Thread.currentThread().interrupt();
                                break;
                            }
                            // After a wake-up the count starts over, so three more failed checks
                            // are needed before the worker waits again.
                            waitCount = 0;
                        }
                    } else {
                        Thread.currentThread().getName();
                    }
                    try {
                        // The one-second pause also follows a wake-up, before the loop checks the
                        // network again.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        ExceptionLogger.logSwallowed(e, "TaskManager", "Error sleeping.");
                        Thread.currentThread().interrupt();
                        break;
                    }
                }
                // Reached once the network is online, or after an interrupt has ended the wait, in
                // which case the task starts without a connection.
                super.beforeExecute(t, r);
            }

            @Override
            public void execute(Runnable command) {
                // Handles new tasks, retries from afterExecute and restored rows alike. Every
                // command must be a BaseTask, or the cast throws. The row is written before the
                // task is queued, so a task lost to a crash after this point is left for
                // restoreTasks.
                BaseTask task = (BaseTask)command;
                // Persist the task's intent so it can be restored after a restart.
                if (task.getKey() != null && !task.isPinned()) {
                    ContentValues values = new ContentValues();
                    values.put("persist_hash", task.getKey());
                    // The intent is flattened with Parcel.marshall; restoreTasks reverses this
                    // with unmarshall and readParcelable.
                    values.put("created", task.getCreatedAt());
                    Parcel parcel = Parcel.obtain();
                    parcel.writeParcelable(task.getIntent(), 0);
                    values.put("data", parcel.marshall());
                    sqlDatabase.insert("tasks", null, values);
                    parcel.recycle();
                }
                // The task counts as started when it is queued, not when a worker picks it up.
                taskState.onTaskStarted(task);
                super.execute(command);
            }
        };
    }

    // Asks each task type in turn to build a task for the intent.
    private BaseTask createTask(Intent intent, boolean pinned) {
        // The first factory that returns non-null wins, so the order decides which task type
        // claims an intent. A null result means no type matched, and schedule drops the intent.
        BaseTask task = SpeedReadTask.forIntent(session, intent);
        if (task == null) {
            task = SyncTask.create(context, session, intent, cacheDir, appDatabase);
            if (task == null) {
                task = BookmarkContentTask.fromIntent(context, intent, cacheDir);
                if (task == null) {
                    task = BookmarkImageTask.fromIntent(intent, cacheDir);
                    if (task == null) {
                        task = ThumbnailTask.fromIntent(context, session, intent, cacheDir);
                        if (task == null) {
                            task = BookmarkActionTask.create(context, session, intent, cacheDir);
                            if (task == null) {
                                task = FolderTask.fromIntent(context, intent, cacheDir);
                                if (task == null) {
                                    task = RetryDownloadsTask.forIntent(context, intent);
                                    if (task == null) {
                                        task = RedownloadTask.forIntent(context, intent);
                                        if (task == null) {
                                            task = HighlightTask.forIntent(context, session, intent);
                                            if (task == null) {
                                                task = TagUpdateTask.fromIntent(context, intent);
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
            // current_try is 0 on a first run.
            task.setProgress(intent.getIntExtra("current_try", 0));
            // setPinned receives the inverse of the argument. schedule(intent, true), used by
            // enqueue and by retries, yields an unpinned task that execute saves. schedule(intent,
            // false), used by restoreTasks, yields a pinned task whose row is not inserted again.
            task.setPinned(!pinned);
        }
        return task;
    }

    public static void enqueue(Intent intent) {
        // With pinned true, a resulting keyed task is saved to the tasks table.
        instance.schedule(intent, true);
    }

    public static void init(Context context, AppPreferences session, AppDatabase appDatabase, TaskStateTracker taskState) {
        // Each call builds a fresh instance that registers its own receivers and listener and
        // restores the saved tasks.
        instance = new TaskManager(context, session, appDatabase, taskState);
    }

    public static void release() {
        // After release, instance stays assigned but its executor is null, so a later enqueue that
        // builds a task throws NullPointerException.
        instance.shutdown();
    }

    private void removeCancelledTasks() {
        // Removes every queued task that requires network. Iterating a PriorityBlockingQueue walks
        // a snapshot, so removing inside the loop is allowed. remove returns false when a worker
        // has already taken the task, so only tasks that are really dropped are counted down.
        BlockingQueue<Runnable> queue = executor.getQueue();
        for (Runnable r : queue) {
            BaseTask task = (BaseTask)r;
            if (task.requiresNetwork() && queue.remove(task)) {
                // A dropped task never reaches afterExecute, so its start is finished here.
                taskState.onTaskFinished(task);
                task.describe();
            }
        }
    }

    public void shutdown() {
        // shutdownNow interrupts running workers and discards queued tasks without calling
        // afterExecute, so their progress is not counted down. Their saved rows remain for the
        // next restoreTasks. Calling this twice makes unregisterReceiver throw, because the
        // receivers are already gone.
        if (wifiLock.isHeld()) {
            wifiLock.release();
        }
        if (executor != null) {
            executor.shutdownNow();
        }
        executor = null;
        session.unregisterChangeListener(this);
        context.unregisterReceiver(mediaReceiver);
        context.unregisterReceiver(networkReceiver);
    }

    public void clearQueue() {
        // The time is recorded before clearing, so anything scheduled later with an older
        // root_task_time is refused. Removed tasks keep their saved rows unless clearTasks also
        // deletes them.
        lastClearTime = System.currentTimeMillis();
        if (executor != null) {
            executor.getQueue().clear();
        }
    }

    /**
     * The steps run in order: the root_task_time check, then createTask, then for retryable tasks
     * purge and the removal of network-bound queued tasks, then execute. Intents without
     * root_task_time are never refused by the clear check. Example: a retry stamped at 1000 is
     * dropped after a clear at 2000.
     */
    public void schedule(Intent intent, boolean pinned) {
        if (!intent.hasExtra("root_task_time")) {
            intent.getAction();
        }
        // Drop tasks whose root task was created before the queue was last cleared.
        if (intent.hasExtra("root_task_time") && intent.getLongExtra("root_task_time", 0L) < lastClearTime) {
            intent.getAction();
            return;
        }
        BaseTask task = createTask(intent, pinned);
        if (task != null) {
            if (task.isRetryable()) {
                task.toString();
                // purge removes cancelled Future entries from the queue.
                executor.purge();
                removeCancelledTasks();
            }
            executor.execute(task);
        } else {
            intent.getAction();
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        if ("token".equals(key) || "token_secret".equals(key)) {
            // Both current values are passed even if only one changed. Unlike the constructor,
            // this call is made even when either value is null.
            ApiFactory.setCredentials(session.getToken(), session.getTokenSecret());
        }
    }

    public void restoreTasks() {
        // Saved rows are replayed newest first by created. They stay in the table and are deleted
        // only in afterExecute, once a task with that key finishes, or in clearTasks. A row that
        // fails to decode is logged and skipped.
        Cursor cursor = sqlDatabase.query("tasks", new String[]{"data"}, null, null, null, null, "created DESC");
        if (cursor != null) {
            cursor.getCount();
            while (cursor.moveToNext()) {
                try {
                    byte[] data = cursor.getBlob(0);
                    Parcel parcel = Parcel.obtain();
                    parcel.unmarshall(data, 0, data.length);
                    parcel.setDataPosition(0);
                    Intent intent = (Intent)parcel.readParcelable(Intent.class.getClassLoader());
                    // Targets CytarenService and keeps only the action and extras of the saved
                    // intent.
                    Intent newIntent = new Intent(context, CytarenService.class);
                    newIntent.setAction(intent.getAction());
                    newIntent.putExtras(intent);
                    intent.toString();
                    // With pinned false, createTask marks the task pinned, so execute does not
                    // insert the row a second time.
                    schedule(newIntent, false);
                    parcel.recycle();
                } catch (Exception e) {
                    ExceptionLogger.logSwallowed(e, "TaskManager", "Error restoring failed task");
                }
            }
            cursor.close();
        }
        Intent retryIntent = new Intent(context, CytarenService.class);
        retryIntent.setAction("com.cytaren.android.action.RETRY_DOWNLOADS");
        // Stamped with the current time, so only a clearQueue after this point can drop it.
        retryIntent.putExtra("root_task_time", System.currentTimeMillis());
        schedule(retryIntent, false);
    }

    // Switches the storage root when external media is ejected or mounted.
    private class MediaReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Eject always falls back to internal storage. Mount switches to external storage only
            // when the extra says the media is writable; a missing read-only extra counts as
            // read-only.
            if (Intent.ACTION_MEDIA_EJECT.equals(action)) {
                GeneralEvents.logExternalMediaEjected();
                setCacheDir(TaskManager.this, StorageRoots.getInternalFilesRoot(getContext(TaskManager.this)));
            } else if (Intent.ACTION_MEDIA_MOUNTED.equals(action)) {
                boolean readOnly = intent.getBooleanExtra("read-only", true);
                GeneralEvents.logExternalMediaMounted(readOnly);
                if (!readOnly) {
                    setCacheDir(TaskManager.this, StorageRoots.getExternalFilesRoot(getContext(TaskManager.this)));
                }
            }
        }
    }

    /**
     * Static helpers that read and write an instance's fields directly; MediaReceiver uses
     * getContext and setCacheDir. None of them take lock.
     */
    static Context getContext(TaskManager instance) {
        return instance.context;
    }

    static boolean isWaitingForNetwork(TaskManager instance) {
        return instance.waitingForNetwork;
    }

    static ConnectivityManager getConnectivityManager(TaskManager instance) {
        return instance.connectivityManager;
    }

    static SQLiteDatabase getSqlDatabase(TaskManager instance) {
        return instance.sqlDatabase;
    }

    static TaskStateTracker getTaskState(TaskManager instance) {
        return instance.taskState;
    }

    static Object getLock(TaskManager instance) {
        return instance.lock;
    }

    static void setWaitingForNetwork(TaskManager instance, boolean waiting) {
        instance.waitingForNetwork = waiting;
    }

    static void setCacheDir(TaskManager instance, File cacheDir) {
        instance.cacheDir = cacheDir;
    }
}
