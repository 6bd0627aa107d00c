/*
 * Runs the static wrappers of ProcessUtilsApiHelper against WorkManager's job and foreground
 * services under Robolectric and checks each effect through the shadows or the objects passed in.
 * The job service is created so its context calls resolve to the test application, while the
 * foreground service is only built. The layout parameters and the exception check need no service
 * at all.
 */
package androidx.work.impl.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.pm.ServiceInfo;
import android.system.ErrnoException;
import android.system.OsConstants;
import android.view.WindowManager;

import androidx.work.impl.background.systemjob.SystemJobService;
import androidx.work.impl.foreground.SystemForegroundService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProcessUtilsApiHelperTest {

    @Test
    public void wrappersReachTheWorkManagerServices() {
        // Built and created through Robolectric, so both context getters must hand back the very
        // application object, which assertSame checks by identity.
        SystemJobService jobs = Robolectric.buildService(SystemJobService.class).create().get();
        assertSame(RuntimeEnvironment.getApplication(), ProcessUtilsApiHelper.getApplication(jobs));
        assertSame(RuntimeEnvironment.getApplication(), ProcessUtilsApiHelper.getApplicationContext(jobs));
        // Null job parameters are passed, and the shadow records both the finish and the
        // reschedule flag, here true.
        ProcessUtilsApiHelper.jobFinished(jobs, null, true);
        assertTrue(shadowOf(jobs).getIsJobFinished());
        assertTrue(shadowOf(jobs).getIsRescheduleNeeded());

        // Left uncreated, since only the shadow's record of startForeground and the service's
        // reported type are checked.
        SystemForegroundService foreground = Robolectric.buildService(SystemForegroundService.class).get();
        Notification notification = new Notification();
        ProcessUtilsApiHelper.startForeground(foreground, 7, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
        assertEquals(7, shadowOf(foreground).getLastForegroundNotificationId());
        assertSame(notification, shadowOf(foreground).getLastForegroundNotification());
        assertEquals(ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC, foreground.getForegroundServiceType());

        WindowManager.LayoutParams attrs = new WindowManager.LayoutParams();
        ProcessUtilsApiHelper.setLayoutInDisplayCutoutMode(attrs, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES, attrs.layoutInDisplayCutoutMode);

        // ENOENT just gives the errno a real value; an exception of another class, here
        // IllegalStateException, must yield false.
        assertTrue(ProcessUtilsApiHelper.isErrnoException(new ErrnoException("open", OsConstants.ENOENT)));
        assertFalse(ProcessUtilsApiHelper.isErrnoException(new IllegalStateException()));
    }
}
