/*
 * Drives MainActivity through Robolectric and checks the pickers, the answer text, the posted
 * notification, the saved settings, the dialogs and the ad counter. Each test starts a fresh
 * activity, acts through views, the pick helper or the notification's intent, and reads results
 * from the views, the "settings" preferences and the notification and alarm shadows. Expected
 * words come from the real answers file.
 */
package com.elranix.picwordssolver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private SharedPreferences settings;
    private NotificationManager notifications;

    @Before
    public void setUp() {
        // These static counters outlive one activity, so each test resets them; the default locale
        // is fixed because the activity falls back to the device language when no locale is saved.
        MainActivity.selections = 0;
        MainActivity.notification_instance_id = 0;
        Locale.setDefault(Locale.ENGLISH);
        settings = RuntimeEnvironment.getApplication().getSharedPreferences("settings", Activity.MODE_PRIVATE);
        notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
    }

    private MainActivity start() {
        // setup runs create, start, post-create, resume and visible, so views, the first-start
        // dialog and the notification channel exist on return.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Picks a level the way the pickers report it: one selection event for each number that changes. */
    private static void pick(Activity activity, int a, int b, int c) {
        ((Spinner) activity.findViewById(R.id.spinner_word_1)).setSelection(a - 1, false);
        ((Spinner) activity.findViewById(R.id.spinner_word_2)).setSelection(b - 1, false);
        ((Spinner) activity.findViewById(R.id.spinner_word_3)).setSelection(c - 1, false);
        // Selection callbacks are posted to the main looper, so they only reach the activity once
        // it idles.
        ShadowLooper.idleMainLooper();
    }

    private static int flagOf(Activity activity) {
        // Reads the drawable resource the flag image was created from, which tells the current
        // locale.
        return shadowOf(((ImageView) activity.findViewById(R.id.app_locale)).getDrawable()).getCreatedFromResId();
    }

    private Notification posted() {
        // Several selection events in one pick must still leave a single notification, so repeated
        // posts have to replace rather than add.
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        return shadowOf(notifications).getAllNotifications().get(0);
    }

    @Test
    public void startShowsPickersFlagBannerAndChannel() {
        MainActivity activity = start();

        for (int id : new int[]{R.id.spinner_word_1, R.id.spinner_word_2, R.id.spinner_word_3}) {
            Spinner spinner = activity.findViewById(id);
            assertEquals(29, spinner.getAdapter().getCount());
            assertEquals("1", spinner.getAdapter().getItem(0));
            assertEquals("29", spinner.getAdapter().getItem(28));
        }
        assertEquals(R.drawable.flag_en, flagOf(activity));
        assertTrue(activity.findViewById(R.id.banner_admob) instanceof AdView);
        assertNotNull(notifications.getNotificationChannel(activity.getString(R.string.app_name)));
        assertEquals(View.GONE, activity.findViewById(R.id.app_answer).getVisibility());
        // The spinners' initial selections are not counted as picks, and nothing is posted before
        // the first real one.
        assertEquals(0, MainActivity.selections);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    @Test
    public void localeIsSavedElseDeviceLanguageInListElseEn() {
        settings.edit().putString("locale", "hu").commit();
        assertEquals(R.drawable.flag_hu, flagOf(start()));

        settings.edit().clear().commit();
        Locale.setDefault(Locale.GERMAN);
        // With nothing saved, a device language that has a flag is used and written back to the
        // preferences.
        assertEquals(R.drawable.flag_de, flagOf(start()));
        assertEquals("de", settings.getString("locale", null));

        settings.edit().clear().commit();
        Locale.setDefault(Locale.JAPANESE);
        // Japanese has no flag, so the choice falls back to en, which is saved as well.
        assertEquals(R.drawable.flag_en, flagOf(start()));
        assertEquals("en", settings.getString("locale", null));
    }

    @Test
    public void firstStartShowsDescriptionOnce() {
        start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView description = dialog.findViewById(R.id.app_description);
        // The description holds exactly one link, and the link movement method makes it tappable.
        assertEquals(1, ((Spanned) description.getText()).getSpans(0, description.length(), URLSpan.class).length);
        assertTrue(description.getMovementMethod() instanceof LinkMovementMethod);

        dialog.findViewById(R.id.button_close).performClick();
        assertFalse(dialog.isShowing());
        // Closing the dialog stores overlay_showed, which keeps it from showing on later starts.
        assertTrue(settings.getBoolean("overlay_showed", false));

        start();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void pickingALevelShowsItsWordsAndPostsThem() {
        MainActivity activity = start();
        pick(activity, 2, 3, 4);

        TextView answer = activity.findViewById(R.id.app_answer);
        // Level 2, 3, 4 is looked up under the key #en#2$3$4.
        assertEquals("SUN, MOON, STAR", answer.getText().toString());
        assertEquals(View.VISIBLE, answer.getVisibility());
        Notification notification = posted();
        assertEquals("SUN, MOON, STAR", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The title carries the joined answer, while the text lines split it at ", ", one word per
        // line.
        assertArrayEquals(new CharSequence[]{"SUN", "MOON", "STAR"}, notification.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES));
    }

    @Test
    public void levelWithNoEntryShowsDashesAndAsksToTap() {
        MainActivity activity = start();
        pick(activity, 5, 5, 5);

        // 5, 5, 5 has no entry, so dashes replace the words and the notification shows the
        // notification_tap_open and notification_notice strings instead.
        assertEquals("---", ((TextView) activity.findViewById(R.id.app_answer)).getText().toString());
        Notification notification = posted();
        assertEquals(activity.getString(R.string.notification_tap_open), notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertArrayEquals(new CharSequence[]{activity.getString(R.string.notification_notice)}, notification.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES));
    }

    @Test
    public void hideButtonBackKeyAndOutsideTapHideToTheNotification() {
        MainActivity activity = start();
        activity.findViewById(R.id.button_hide).performClick();
        // Hiding posts the notification even without a picked level and shows the notice string as
        // a toast.
        assertEquals(activity.getString(R.string.notification_notice), ShadowToast.getTextOfLatestToast());
        posted();
        assertTrue(activity.isFinishing());

        activity = start();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        activity = start();
        activity.findViewById(R.id.activity_box).performClick();
        // A tap on the inner box does not close the activity; only a tap on the surrounding base
        // hides it.
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.activity_base).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void notificationReopensMainActivityThroughOnNewIntent() throws Exception {
        // The controller is kept so a new intent can be delivered to this same instance.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        View base = activity.findViewById(R.id.activity_base);
        pick(activity, 1, 2, 1);

        Intent reopen = shadowOf(posted().contentIntent).getSavedIntent();
        ComponentName component = new ComponentName(activity, MainActivity.class);
        assertEquals(component, reopen.getComponent());
        // singleTop makes a tap on the notification reuse the running activity through onNewIntent
        // instead of stacking another one.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, activity.getPackageManager().getActivityInfo(component, 0).launchMode);

        controller.newIntent(reopen);
        // The same base view shows the layout was not inflated again, and the answer for 1, 2, 1
        // is still on screen.
        assertSame(base, activity.findViewById(R.id.activity_base));
        assertEquals("RIVER, BOAT, WATER", ((TextView) activity.findViewById(R.id.app_answer)).getText().toString());
    }

    @Test
    public void exitCancelsTheNotificationAndFinishes() {
        MainActivity activity = start();
        pick(activity, 1, 1, 2);
        posted();

        activity.findViewById(R.id.button_exit).performClick();
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pickingAFlagSavesTheLocaleAndRestarts() {
        MainActivity activity = start();
        activity.findViewById(R.id.app_locale).performClick();

        // The flag dialog's list is found by walking its window's view tree; its 18 rows match the
        // 18 locales the answer keys allow.
        ListView flags = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertEquals(18, flags.getAdapter().getCount());
        for (int i = 0; i < 18; i++)
            assertNotNull(((ImageView) flags.getAdapter().getView(i, null, flags)).getDrawable());

        final int[] exit = {-1};
        // Turns System.exit into a recorded status plus a thrown SecurityException so the test JVM
        // keeps running; checkPermission is left empty so every other check passes.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                exit[0] = status;
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission permission) {
            }
        });
        try {
            // Row 1 is the hu flag; because the thrown exception stops the activity at exit, the
            // saved locale and the alarm checked below must be set before exit is called.
            flags.performItemClick(flags.getAdapter().getView(1, null, flags), 1, 1);
        } catch (SecurityException expected) {
        } finally {
            // Cleared in finally so later tests exit normally whether or not exit was attempted.
            System.setSecurityManager(null);
        }

        // exit(2) was attempted, and overlay_showed was stored as false.
        assertEquals(2, exit[0]);
        assertEquals("hu", settings.getString("locale", null));
        assertFalse(settings.getBoolean("overlay_showed", true));
        // The RTC alarm carries an intent for MainActivity, which is how the app comes back after
        // exiting.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(activity.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC, alarm.getType());
        assertEquals(new ComponentName(activity, MainActivity.class), shadowOf(alarm.operation).getSavedIntent().getComponent());

        MainActivity restarted = start();
        assertEquals(R.drawable.flag_hu, flagOf(restarted));
        pick(restarted, 1, 1, 2);
        // The restart reads hu from the preferences, so 1, 1, 2 resolves to the key #hu#1$1$2.
        assertEquals("HÁZ, AJTÓ", ((TextView) restarted.findViewById(R.id.app_answer)).getText().toString());
    }

    private static ListView findList(View view) {
        // Depth-first search returning the first ListView found, or null when the tree has none.
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }

    @Test
    public void adsLoadAtTheFifthPickShowAtTheTwentiethAndTheCountWrapsAfterThirty() throws Exception {
        MainActivity activity = start();
        Field ad = MainActivity.class.getDeclaredField("interstitial_admob");
        ad.setAccessible(true);
        final boolean[] shown = {false};
        for (int i = 1; i <= 31; i++) {
            // Only the third number alternates between 1 and 2, so each pass is one changed
            // number, one selection event and one counted pick.
            pick(activity, 1, 1, i % 2 + 1);
            if (i == 4) assertNull(ad.get(activity));
            if (i == 5) {
                // The ad is loaded on the fifth pick and then swapped for a subclass whose show
                // only records the call.
                assertNotNull(ad.get(activity));
                ad.set(activity, new InterstitialAd() {
                    @Override
                    public void show(Activity shower) {
                        shown[0] = true;
                    }
                });
            }
            if (i == 19) assertFalse(shown[0]);
            if (i == 20) assertTrue(shown[0]);
        }
        // Thirty-one picks leave the counter at 0, so it wraps instead of growing without bound.
        assertEquals(0, MainActivity.selections);
    }

    @Test
    public void answerFileHoldsLevelsOfKnownLocales() {
        Map<String, String> answers = new HashMap<>();
        // load returns an array of maps, so all of them are merged before lookup.
        for (HashMap<String, String> map : AnswerLoader.load(RuntimeEnvironment.getApplication()))
            answers.putAll(map);
        assertEquals("NAP, HOLD, CSILLAG", answers.get("#hu#2$3$4"));
        String number = "([1-9]|[12][0-9])";
        for (Map.Entry<String, String> entry : answers.entrySet()) {
            // Every key must be #locale#a$b$c with one of the 18 flag locales and each number from
            // 1 to 29; the key is the failure message, naming the offending entry.
            assertTrue(entry.getKey(), entry.getKey().matches("#(en|hu|fr|de|it|lt|bg|ro|cs|el|pt|pl|nl|es|se|da|sk|tr)#" + number + "\\$" + number + "\\$" + number));
            assertFalse(entry.getValue().trim().isEmpty());
        }
    }
}
