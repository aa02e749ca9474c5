package com.work.neweducation.piblicui;

import android.app.ActivityManager;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Intent;

/**
 * Keep-alive on SDK 21+: schedules a periodic job that starts LocalService and RemoteService
 * again when they are not running.
 */
public class JobHandlerService extends JobService {
    private static final int JOB_ID = 1;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        JobScheduler scheduler = (JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE);
        scheduler.schedule(new JobInfo.Builder(JOB_ID, new ComponentName(this, JobHandlerService.class))
                .setPeriodic(15 * 60 * 1000).build());
        keepAlive();
        return START_STICKY;
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        keepAlive();
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }

    private void keepAlive() {
        try {
            if (!isRunning(LocalService.class)) {
                startService(new Intent(this, LocalService.class));
            }
            if (!isRunning(RemoteService.class)) {
                startService(new Intent(this, RemoteService.class));
            }
        } catch (IllegalStateException e) {
            // Android 8+ refuses to start services while the app is in the background.
        }
    }

    private boolean isRunning(Class<?> service) {
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE)) {
            if (info.service.getClassName().equals(service.getName())) {
                return true;
            }
        }
        return false;
    }
}
