package com.cytaren.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import task.TaskManager;

/**
 * The service every task intent is addressed to (a com.cytaren.android.action.* action, such as
 * the SYNC that BootReceiver's alarm sends). It hands each intent to TaskManager, which creates the
 * task and runs it on its own threads.
 */
public class CytarenService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        TaskManager.enqueue(intent);
        // The task runs on TaskManager's threads, so this start is done once it is queued.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
