package com.work.neweducation.piblicui;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * One of a pair of started services that restart each other when destroyed.
 */
public class LocalService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            startService(new Intent(this, RemoteService.class));
        } catch (IllegalStateException e) {
            // Background start not allowed on this platform version.
        }
    }
}
