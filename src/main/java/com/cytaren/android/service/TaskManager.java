/*
 * Turns intents into BaseTask runnables and runs them on a priority-ordered thread pool held by a
 * process-wide singleton, storing tasks that carry a persist hash in the "tasks" SQLite table so
 * they are replayed the next time the manager is built. The constructor registers storage and
 * connectivity receivers, creates the executor and then replays stored rows, so init must run
 * before any static entry point, which all dereference sInstance. Each intent passes through
 * doHandleIntent, which drops intents older than a static discard cutoff, handles the clear
 * action, and otherwise builds a task through the factory chain and submits it. The executor's
 * overrides store the task before queueing, block workers while offline, and after each run
 * broadcast completion, delete or resubmit the task, and resize the core pool. Worker threads and
 * the network receiver share mInternetLock and mAwaitingInternet, and the media receiver swaps
 * mCacheDir, which is handed to each new task.
 */
package com.cytaren.android.service;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Parcel;
import android.util.Log;

import com.cytaren.android.api.CytarenAPI;
import app.storage.CytarenDbHelper;
import com.cytaren.android.service.task.ArticleActionsTask;
import com.cytaren.android.service.task.BaseTask;
import com.cytaren.android.service.task.DownloadBookmarkTask;
import com.cytaren.android.service.task.DownloadImageTask;
import com.cytaren.android.service.task.FolderActionsTask;
import com.cytaren.android.service.task.HighlightActionsTask;
import com.cytaren.android.service.task.MigrateCacheTask;
import com.cytaren.android.service.task.RedownloadTask;
import com.cytaren.android.service.task.RetryFailedDownloadsTask;
import com.cytaren.android.service.task.UpdateBrowseTask;
import com.cytaren.android.service.task.UpdateFeedTask;
import com.cytaren.android.service.task.UpdateFoldersTask;
import com.cytaren.android.service.task.UpdateList2Task;
import com.cytaren.android.service.task.UpdateListTask;
import com.cytaren.android.service.task.UpdateProfileTask;
import com.cytaren.android.service.task.UpdateRanksTask;
import com.cytaren.android.util.HttpClient;
import com.cytaren.android.util.NetworkUtil;
import com.cytaren.android.util.Preferences;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskManager implements SharedPreferences.OnSharedPreferenceChangeListener {


    private static final String TAG = "TaskManager";

    public static final String ACTION_CLEAR_TASKS = "com.cytaren.android.action.CLEAR_TASKS";

    /**
     * Millisecond cutoff compared against each intent's KEY_ROOT_TASK_TIME extra; the comparison
     * is strict, so after a clear at 5000 an intent rooted at 4999 is dropped and one rooted at
     * 5000 runs. It starts at 0, so nothing is discarded until a clear sets it, and being static
     * it is shared across every instance.
     */
    private static long discardRootCreatedBefore = 0;

    /**
     * One stored row as returned by getPersistedTaskList; intent stays null when the row's blob
     * cannot be decoded.
     */
    public static class TaskInfo {
        public String hash;
        public long creationTime;
        public Intent intent;
    }

    private ExternalMediaBroadcastReceiver mExternalMediaReceiver;
    private ConnectivityManager mConnectivityManager;

    /**
     * Monitor guarding mAwaitingInternet: workers set the flag and wait on it in beforeExecute,
     * and the network receiver notifies under it when a connection appears.
     */
    private Object mInternetLock = new Object();
    private boolean mAwaitingInternet = false;

    // For re-executing stored tasks
    SQLiteDatabase mDatabase;

    Context mContext;

    private static TaskManager sInstance = null;

    private CytarenAPI mCytarenAPI;
    private HttpClient mHttpClient;
    private ThreadPoolExecutor mTaskPool;

    private Preferences mPreferences;

    /**
     * Directory handed to each task at creation; reassigning it later only affects tasks built
     * afterwards, since earlier tasks already hold the old File.
     */
    private File mCacheDir;
    private WifiManager.WifiLock mWifiLock;
    private BroadcastReceiver mNetworkMonitor;
    
    public static int lastStatusCode;
    public static String lastResult;
    public static Exception lastException;

    /**
     * On eject the cache moves to internal storage; on mount it moves to external storage only
     * when the "read-only" extra is false, and a missing extra counts as read-only, so the
     * directory is then left unchanged.
     */
    private class ExternalMediaBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "external media status update: " + intent.getAction());

            String action = intent.getAction();
            if (Intent.ACTION_MEDIA_EJECT.equals(action)) {
                mCacheDir = mContext.getFilesDir();
            } else if (Intent.ACTION_MEDIA_MOUNTED.equals(action)) {
                boolean readOnly = intent.getBooleanExtra("read-only", true);
                if (!readOnly) {
                    mCacheDir = mContext.getExternalFilesDir(null);
                }
            }
        }
    }

    /**
     * The executor must exist before restoreFailedTasks runs, because replaying rows and the
     * trailing retry intent go through doHandleIntent, which submits to mTaskPool.
     */
    private TaskManager(Context ctx, Preferences prefs, HttpClient httpClient) {
        mConnectivityManager  = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);

        CytarenDbHelper helper = CytarenDbHelper.getInstance(ctx);
        mDatabase = helper.getWritableDatabase();
        mWifiLock = ((WifiManager)ctx.getSystemService(Context.WIFI_SERVICE)).createWifiLock(WifiManager.WIFI_MODE_FULL, TAG);

        mContext = ctx;
        mPreferences = prefs;
        mHttpClient = httpClient;

        String token = mPreferences.getToken();
        String tokenSecret = mPreferences.getTokenSecret();

        // Token changes are pushed into the existing mCytarenAPI rather than a new instance, so
        // tasks already holding it see the new credentials.
        mPreferences.registerOnSharedPreferenceChangeListener(this);

        mCytarenAPI = new CytarenAPI(token, tokenSecret);
        String storageState = Environment.getExternalStorageState();

        // External app storage is used when mounted; otherwise the internal files directory,
        // matching what the media receiver switches between later.
        if (Environment.MEDIA_MOUNTED.equals(storageState)) {
            mCacheDir = mContext.getExternalFilesDir(null);
        } else {
            mCacheDir = mContext.getFilesDir();
        }

        mExternalMediaReceiver = new ExternalMediaBroadcastReceiver();
        IntentFilter externalMediaIntentFilter = new IntentFilter();
        externalMediaIntentFilter.addAction(Intent.ACTION_MEDIA_EJECT);
        externalMediaIntentFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        mContext.registerReceiver(mExternalMediaReceiver, externalMediaIntentFilter);

        Log.d(TAG, "Initializing TaskManager " + Thread.currentThread());
        // get network changes
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Any connectivity broadcast rechecks Wi-Fi and mobile; waiting workers are woken only if
        // one set mAwaitingInternet, and the flag is cleared under the same lock workers hold
        // while setting it and rechecking the connection.
        mNetworkMonitor = new BroadcastReceiver() {
            public void onReceive(Context context, android.content.Intent intent) {
                NetworkInfo wifi = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo mobile = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if ((wifi != null && wifi.isConnected()) || (mobile != null && mobile.isConnected())) {
                    synchronized (mInternetLock) {
                        if (mAwaitingInternet) {
                            Log.d(TAG, "Got internet connection, notify our threads");
                            mInternetLock.notifyAll();
                        }
                        mAwaitingInternet = false;
                    }
                }
            }
        };        
        ctx.registerReceiver(mNetworkMonitor, filter);
        mTaskPool = createExecutor();
        restoreFailedTasks();
    }

    /**
     * Each call replaces sInstance without destroying a previous instance.
     */
    public static void init(Context ctx, Preferences prefs, HttpClient httpClient) {
        sInstance = new TaskManager(ctx, prefs, httpClient);
    }

    /**
     * Only the task's intent is dispatched, so a fresh task object is built from it with
     * doNotPersist false and may be stored again.
     */
    public static void handleTask(BaseTask task) {
        sInstance.doHandleIntent(task.getIntent(), false);
    }


    public static TaskManager getInstance() {
        return sInstance;
    }

    /**
     * getTaskCount is the approximate number ever scheduled, so the difference covers queued plus
     * running tasks: 10 scheduled and 7 completed gives 3. Counts restart when CLEAR_TASKS
     * replaces the pool.
     */
    public long getPendingCount() {
        return mTaskPool.getTaskCount() - mTaskPool.getCompletedTaskCount();
    }

    public long getCompletedCount() {
        return mTaskPool.getCompletedTaskCount();
    }

    /**
     * Counts stored rows, which include tasks still queued as well as ones that gave up, since
     * rows are deleted only on success.
     */
    public long getPersistedCount() {
        return DatabaseUtils.queryNumEntries(mDatabase, "tasks");
    }

    /**
     * Passes doNotPersist false, so a task with a persist hash is written to the table before it
     * is queued.
     */
    public static void handleTask(Intent intent) {
        sInstance.doHandleIntent(intent, false);
    }
    
    /**
     * Rows come newest first; each TaskInfo is added before its blob is decoded, so a row that
     * fails to decode still appears with a null intent.
     */
    public List<TaskInfo> getPersistedTaskList() {
    	List<TaskInfo> persistedTasks = new ArrayList<TaskInfo>();
    	Cursor cursor = mDatabase.query("tasks",
                new String[] {
                    "created", "persist_hash",
                    "data",
                }, null, null, null, null, "created DESC");

        if (cursor != null) {
            Log.d(TAG, "Retrying tasks from table : " + cursor.getCount());
            while (cursor.moveToNext()) { 
            	TaskInfo info = new TaskInfo();
            	info.creationTime = cursor.getLong(0);
            	info.hash = cursor.getString(1);
            	persistedTasks.add(info);
                try {
                    byte[] data = cursor.getBlob(2);
                    Parcel parcel = Parcel.obtain();
                    // The blob is the byte form written by the executor's execute; the data
                    // position must be reset to 0 before reading the Intent back.
                    parcel.unmarshall(data, 0, data.length);
                    parcel.setDataPosition(0);
                    Intent taskIntent = (Intent)parcel.readParcelable(Intent.class.getClassLoader());
                    // Only the action and extras are copied onto an intent aimed at
                    // CytarenService, so any other fields of the stored intent are not carried
                    // over.
                    info.intent = new Intent(mContext, CytarenService.class);
                    info.intent.setAction(taskIntent.getAction());
                    info.intent.putExtras(taskIntent);
                } catch (Exception ignored) { }

            }        	
        }
        cursor.close();
        return persistedTasks;
    }

    public static final String KEY_REQUEST_ACTION = "REQUEST_ACTION";
    /**
     * Retry counter read into the task by getTaskFromIntent (0 when absent) and raised by one on
     * each resubmission in afterExecute.
     */
    public static final String KEY_CURRENT_TRY = "current_try";
    /**
     * When present, afterExecute broadcasts CYTAREN_TASK_SUCCESS with this id and the request
     * action after the task runs, whatever the outcome.
     */
    public static final String KEY_FORCE_REQUEST_ID = "force_request_id";
    /**
     * Millisecond timestamp of the request a task chain started from; retries copy it, so a clear
     * drops the whole chain.
     */
    public static final String KEY_ROOT_TASK_TIME = "root_task_time";

    /**
     * Replays every stored row newest first with doNotPersist true, so the executor does not
     * insert a second row for it; the existing row remains until the task succeeds and its hash is
     * deleted. A row that fails to decode is logged and skipped.
     */
    public void restoreFailedTasks() {
        Cursor cursor = mDatabase.query("tasks",
                new String[] {
                    "data",
                }, null, null, null, null, "created DESC");

        if (cursor != null) {
            Log.d(TAG, "Retrying tasks from table : " + cursor.getCount());
            while (cursor.moveToNext()) {
                try {
                    byte[] data = cursor.getBlob(0);
                    Parcel parcel = Parcel.obtain();
                    parcel.unmarshall(data, 0, data.length);
                    parcel.setDataPosition(0);
                    Intent taskIntent = (Intent)parcel.readParcelable(Intent.class.getClassLoader());
                    Intent intent = new Intent(mContext, CytarenService.class);
                    intent.setAction(taskIntent.getAction());
                    intent.putExtras(taskIntent);
                    Log.d(TAG, "Starting intent " + taskIntent);
                    doHandleIntent(intent, true);
                } catch (Exception e) {
                    Log.w(TAG, "Could not restore stored task", e);
                }

            }
        }
        cursor.close();
        // The retry intent is stamped with the current time so it passes the discard cutoff.
        Intent intent = new Intent(mContext, CytarenService.class);
        intent.setAction("com.cytaren.android.action.RETRY_DOWNLOADS");
        intent.putExtra(KEY_ROOT_TASK_TIME, System.currentTimeMillis());
        doHandleIntent(intent, true);
    }

    public static void onTerminate() {
        sInstance.destroy();
    }

    /**
     * shutdownNow interrupts running tasks; nulling the pool also stops afterExecute from
     * resubmitting failed tasks, since that branch checks mTaskPool. Receivers and the preference
     * listener registered in the constructor are removed here.
     */
    public void destroy() {
        // unlock wifi
        if (mWifiLock.isHeld()) mWifiLock.release();
        if (mTaskPool != null) {
            Log.d(TAG, "Shutting down task pool");
            mTaskPool.shutdownNow();
        }
        mTaskPool = null;
        mPreferences.unregisterOnSharedPreferenceChangeListener(this);
        mContext.unregisterReceiver(mExternalMediaReceiver);
        mContext.unregisterReceiver(mNetworkMonitor);
    }


    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        Log.d(TAG, "Preference key changed: " + key);
        if (key.equals("token") || key.equals("token_secret")) {
            String token = mPreferences.getToken();
            String tokenSecret = mPreferences.getTokenSecret();
            mCytarenAPI.setTokenWithSecret(token, tokenSecret);
        }
    }

    /**
     * Intents without a root time are logged but still handled; only intents carrying one are
     * tested against the cutoff. The clear action resets the pool, the cache migration action is
     * built here, and every other action goes through the factory chain.
     */
    public void doHandleIntent(Intent intent, boolean doNotPersist) {

        if (!intent.hasExtra(KEY_ROOT_TASK_TIME)) {
            Log.w(TAG, "WARNING!  No root task time for this intent :" + intent.getAction());
        }

        if (intent.hasExtra(KEY_ROOT_TASK_TIME)) {
            if (intent.getLongExtra(KEY_ROOT_TASK_TIME, 0) < discardRootCreatedBefore) {
                Log.w(TAG, "Discarding this intent " + intent.getAction());
                return;
            }
        }
        Log.d(TAG, "HANDLING intent " + intent.getAction() + " Its root time " + intent.getLongExtra(KEY_ROOT_TASK_TIME, 0)  + " .. current discard is " + discardRootCreatedBefore);
        // The cutoff takes the clear intent's own root time, or 0 when it has none: a clear rooted
        // at 1000 drops later retries rooted at 900.
        if (intent.getAction().equals(ACTION_CLEAR_TASKS)) {
            discardRootCreatedBefore = intent.getLongExtra(KEY_ROOT_TASK_TIME, 0);
            
            Log.d(TAG, "Interrupting and purging task queue");
                if (mTaskPool != null) {
                    // After shutdownNow the pool rejects further tasks, so a new pool replaces
                    // it here.
                    mTaskPool.purge();
                    // Running tasks are interrupted; their afterExecute may still resubmit to the
                    // new pool, where the raised cutoff drops intents rooted earlier.
                    mTaskPool.shutdownNow();
                    mTaskPool = createExecutor();
                   
                }
            

        } else {
            BaseTask task;
            // The migrate task is built directly, so unlike factory-built tasks its current try
            // and doNotPersist flag are not set from the intent.
            if (intent.getAction().equals("com.cytaren.android.action.MIGRATE_CACHE")) {
                File legacyCacheDir;
                String storageState = Environment.getExternalStorageState();
                if (Environment.MEDIA_MOUNTED.equals(storageState)) {
                    legacyCacheDir = mContext.getExternalCacheDir();
                } else {
                    legacyCacheDir = mContext.getCacheDir();
                }

                task = new MigrateCacheTask(intent, legacyCacheDir, mCacheDir);

            } else {
                task = getTaskFromIntent(intent, doNotPersist);
            }

            if (task != null) {

                // purge removes cancelled Future entries from the queue before the new task is
                // queued.
                if (task.clearTop()) {
                    Log.d(TAG, "Purging task queue before executing " + task);
                    mTaskPool.purge();
                }
                // Goes through the executor's overridden execute, which stores the task first when
                // it has a persist hash.
                mTaskPool.execute(task);
            } else {
                Log.d(TAG, "WARNING: Task has no handler! : " + intent.getAction());
            }
        }
    }

    /**
     * Each task class's static getTask is asked in a fixed order and the first non-null result
     * wins, so if two factories accept the same action the earlier one takes it. Returns null when
     * none accept, which doHandleIntent logs as unhandled.
     */
    public BaseTask getTaskFromIntent(Intent intent, boolean doNotPersist) {
        BaseTask task;
        task = UpdateFoldersTask.getTask(mContext, mPreferences, intent, mCytarenAPI, mHttpClient, mCacheDir);
        if (task == null) {
            task = UpdateList2Task.getTask(mContext, mPreferences, intent, mCytarenAPI, mHttpClient, mCacheDir);
            if (task == null) {
                task = UpdateListTask.getTask(mContext, mPreferences, intent, mCytarenAPI, mHttpClient, mCacheDir);
                if (task == null) {
                    task = DownloadBookmarkTask.getTask(mContext, mPreferences, intent, mCytarenAPI, mHttpClient, mCacheDir);
                    if (task == null) {
                        task = DownloadImageTask.getTask(mContext, mPreferences, intent, mCytarenAPI, mHttpClient, mCacheDir);
                        if (task == null) {
                            task = UpdateFeedTask.getTask(mContext, mPreferences, intent, mCytarenAPI, mHttpClient, mCacheDir);
                            if (task == null) {
                                task = ArticleActionsTask.getTask(mContext, mPreferences, intent, mCytarenAPI, mHttpClient, mCacheDir);
                                if (task == null) {
                                    task = FolderActionsTask.getTask(mContext, mPreferences, intent, mCytarenAPI, mHttpClient, mCacheDir);
                                    if (task == null) {
                                        task = RetryFailedDownloadsTask.getTask(mContext, mPreferences, intent, mCytarenAPI, mHttpClient, mCacheDir);
                                        if (task == null) {
                                            task = UpdateRanksTask.getTask(mContext, mPreferences, intent, mCytarenAPI, mHttpClient, mCacheDir);
                                            if (task == null) {
                                                task = RedownloadTask.getTask(mContext, mPreferences, intent, mCytarenAPI, mHttpClient, mCacheDir);
                                                if (task == null) {
                                                    task = HighlightActionsTask.getTask(mContext, mPreferences, intent, mCytarenAPI, mHttpClient, mCacheDir);
                                                    if (task == null) {
                                                        task = UpdateBrowseTask.getTask(mContext, mPreferences, intent, mCytarenAPI, mHttpClient, mCacheDir);
                                                        if (task == null) {
                                                            task = UpdateProfileTask.getTask(mContext, mPreferences, intent, mCytarenAPI, mHttpClient, mCacheDir);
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
        }

        if (task != null) {
            // Copying the try count and persist flag here means every factory-built task carries
            // them before submission.
            task.setCurrentTry(intent.getIntExtra(KEY_CURRENT_TRY, 0));
            task.setDoNotPersist(doNotPersist);
        }
        return task; 
    }

    /**
     * Unlike the CLEAR_TASKS path, this keeps the pool and does not interrupt running tasks; it
     * empties the queue and moves the cutoff to now. Stored rows are left in the table.
     */
    public void doClearTasks() {
        discardRootCreatedBefore = System.currentTimeMillis();
        Log.d(TAG, "Interrupting and purging task queue");
            if (mTaskPool != null) {
                mTaskPool.getQueue().clear();
            }
        
  
    }

    public static void clearAllTasks(Context ctx) {
        sInstance.doClearTasks();
    }


    /**
     * With n processors the core size is 2 when n > 2 and 1 otherwise, and the maximum is max(2,
     * n): n = 4 gives core 2, max 4; n = 1 gives core 1, max 2. An unbounded queue never rejects,
     * so threads beyond the core only start when adjustCoreThreads raises the core size.
     */
    public ThreadPoolExecutor createExecutor() {
        Log.d(TAG, "Available processors  " + Runtime.getRuntime().availableProcessors());
        
        int poolSize = Runtime.getRuntime().availableProcessors() > 2 ? 2 : 1; 
       
        int minimumPoolSize = Math.min(poolSize, Runtime.getRuntime().availableProcessors());
        int maximumPoolSize = Math.max(2, Runtime.getRuntime().availableProcessors());
        // The PriorityBlockingQueue hands out tasks by their compareTo order rather than by
        // arrival.
        return new ThreadPoolExecutor(minimumPoolSize, maximumPoolSize, 10L, TimeUnit.SECONDS,
            new PriorityBlockingQueue<Runnable>()) {
            @Override
            protected void beforeExecute(Thread t, Runnable r) {
                int count = 0;
                while (!NetworkUtil.isConnected(mConnectivityManager)) {
                    count++;
                    if (count >= 3) {
                        synchronized (mInternetLock) {
                            Log.d(TAG, "Waiting for internet lock");
                            mAwaitingInternet = true;
                            try {
                                if (!NetworkUtil.isConnected(mConnectivityManager)) {
                                    mInternetLock.wait();
                                }
                            } catch (InterruptedException ie) {
                                Thread.currentThread().interrupt();
                                break;
                            }
                            Log.d(TAG, "Woke up, internet should be back");
                            count = 0;
                        }
                    } else {
                        Log.d(TAG, Thread.currentThread().getName() + ": Sleeping and waiting for internet [tries: " + count + "] ");
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException ie) {
                        Thread.currentThread().interrupt();
                        break;
                    }
                }

                Log.d(TAG, "Before executing task" + r);
                super.beforeExecute(t, r);
            }


            @Override
            public void execute(Runnable command) {
                BaseTask task = (BaseTask)command;
                if (task.getPersistHash() != null && !task.shouldNotPersist()) {
                    
                    ContentValues cv = new ContentValues();
                    cv.put("persist_hash", task.getPersistHash());
                    cv.put("created", task.getCreatedTime());

                    Parcel p = Parcel.obtain();
                    // The intent is written as a Parcelable so getPersistedTaskList and
                    // restoreFailedTasks can read it back with readParcelable.
                    p.writeParcelable(task.getIntent(), 0);
                    cv.put("data", p.marshall());

                    mDatabase.insert("tasks", null, cv);
                }

                Log.d(TAG, "Submitting task " + command + ", pool size is " + getPoolSize() + ", pending queue size is " + (getTaskCount() - getCompletedTaskCount()));
                super.execute(command);
            }



            @Override
            protected void afterExecute(Runnable r, Throwable t) {
                super.afterExecute(r, t);
                if (t == null && r instanceof Future<?>) {
                    try {
                        ((Future<?>)r).get();
                    }
                    catch (CancellationException ce) {

                    }
                    catch (ExecutionException ee) {
                        t = ee.getCause();
                    }
                    catch (InterruptedException ie) {
                        Thread.currentThread().interrupt(); // ignore/reset
                    }
                }

                // The task's intent drives both the completion broadcast and any retry.
                BaseTask task = (BaseTask)r;
                Intent originalIntent = task.getIntent();
                if (originalIntent.hasExtra(KEY_FORCE_REQUEST_ID)) {
                    Intent doneIntent = new Intent("com.cytaren.android.broadcast.CYTAREN_TASK_SUCCESS");
                    doneIntent.putExtra(KEY_FORCE_REQUEST_ID, originalIntent.getLongExtra(KEY_FORCE_REQUEST_ID, 0));
                    doneIntent.putExtra(KEY_REQUEST_ACTION, originalIntent.getAction());
                    mContext.sendBroadcast(doneIntent);
                }
                Log.d(task.getTag(), "Task [" + task + "] marked successful ? " + task.wasSuccessful());
                if (task.wasSuccessful() && task.getPersistHash() != null) {
                    Log.d(task.getTag(), "Deleting successful task [" + task + "]");
                    mDatabase.delete("tasks",
                        "persist_hash = ?",
                            new String[] { task.getPersistHash() });
                }
                else if (!task.wasSuccessful() && task.shouldRetry() && mTaskPool != null) {
                    // The copy keeps the original extras, including the root task time, so the
                    // retry still faces the discard cutoff.
                    Intent newIntent = new Intent(task.getIntent());
                    newIntent.setClass(mContext, CytarenService.class);
                    newIntent.putExtra(KEY_CURRENT_TRY, task.getCurrentTry() + 1);
                    doHandleIntent(newIntent, false);
                } else if (!task.wasSuccessful()) {
                    Log.d(task.getTag(), "Giving up on task " + task + ". Will retry later from TaskTable ? " + (task.getPersistHash() != null));
                }

                adjustCoreThreads();
            }

            // backlog is scheduled minus completed. Below 100 the core drops back to the minimum;
            // exactly 100 adds one thread and exactly 200 adds two, both capped at the maximum;
            // 300 or more uses the maximum. Values between, such as 150, leave it unchanged. With
            // min 2 and max 4: 100 gives 3, 200 gives 4.
            private void adjustCoreThreads() {
                long queued = getTaskCount();
                long completed = getCompletedTaskCount();
                long backlog = (queued - completed);
                 
                if (backlog < 100 && getCorePoolSize() > minimumPoolSize ) {
                    setCorePoolSize(minimumPoolSize); 
                } else if (backlog == 100) {
                    setCorePoolSize((minimumPoolSize + 1 <= getMaximumPoolSize() ? minimumPoolSize + 1 : getMaximumPoolSize()));
                } else if (backlog == 200) {
                    setCorePoolSize((minimumPoolSize + 2 <= getMaximumPoolSize() ? minimumPoolSize + 2 : getMaximumPoolSize()));
                } else if (backlog >= 300) {
                    setCorePoolSize(getMaximumPoolSize());
                }
            }
        };
    }



}
