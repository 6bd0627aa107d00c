/*
 * Most methods pass one call or field write straight to the framework object they are given and
 * return its result unchanged, while the last one only tests a type. No state is kept between
 * calls, and no call order is needed.
 */
package androidx.work.impl.utils;

import android.app.Application;
import android.app.Notification;
import android.app.job.JobParameters;
import android.content.Context;
import android.system.ErrnoException;
import android.view.WindowManager;

import androidx.work.impl.background.systemjob.SystemJobService;
import androidx.work.impl.foreground.SystemForegroundService;

/**
 * Static wrappers around framework API calls, so that references to newer platform APIs
 * are kept out of the calling classes.
 */
public final class ProcessUtilsApiHelper {

    public static Application getApplication(SystemJobService service) {
        return service.getApplication();
    }

    public static Context getApplicationContext(SystemJobService service) {
        return service.getApplicationContext();
    }

    /**
     * Writes the field directly, with no check, so the caller must pass a valid cutout mode value.
     */
    public static void setLayoutInDisplayCutoutMode(WindowManager.LayoutParams attrs, int mode) {
        attrs.layoutInDisplayCutoutMode = mode;
    }

    public static void jobFinished(SystemJobService service, JobParameters params, boolean wantsReschedule) {
        service.jobFinished(params, wantsReschedule);
    }

    /**
     * The service type is passed through unchanged, alongside the id and notification.
     */
    public static void startForeground(SystemForegroundService service, int notificationId,
            Notification notification, int foregroundServiceType) {
        service.startForeground(notificationId, notification, foregroundServiceType);
    }

    /**
     * Takes Object so callers never name ErrnoException themselves; null gives false, as
     * instanceof does.
     */
    public static boolean isErrnoException(Object exception) {
        return exception instanceof ErrnoException;
    }
}
