/*
 * Runs a solver screen where the user picks three numbers, 1 to 29, from spinners and sees the
 * matching answer from maps loaded by AnswerLoader for the current language. Each pick builds a
 * key from the locale and the three positions, shows the answer found and mirrors it into a
 * notification that reopens the activity. onCreate loads answers and AppConfig, then calls
 * onNewIntent, which builds the layout and listeners once. Choosing a flag stores the new language
 * in the "settings" preferences and restarts the process so resources reload. A pick counter paces
 * when interstitial ads are loaded and shown.
 */
package com.elranix.picwordssolver;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class MainActivity extends Activity {

    /**
     * selections counts answer lookups for the whole process and cycles within 0..30.
     * notification_instance_id stays 0 until ShowNotification first derives it, and the exit
     * button relies on that 0.
     */
    public static int selections = 0, notification_instance_id = 0;
    /**
     * Supported language codes. GetLocale accepts the system language only if it appears here, and
     * the flag dialog offers exactly these entries in this order.
     */
    private static final String[] locales = "en,hu,fr,de,it,lt,bg,ro,cs,el,pt,pl,nl,es,se,da,sk,tr".split(",");

    private static Notification notification = null;
    /**
     * Placeholder shown when no map holds the key. ShowNotification compares last_answer with it
     * to choose the generic notice text.
     */
    private static final String empty_answer = "---";
    /**
     * Static, so the notification text survives finish() for as long as the process lives.
     */
    private static String last_answer = empty_answer;

    private AdView banner_admob = null;
    /**
     * Stays null until a load started at the fifth pick succeeds, and is reset to null when a load
     * fails, so the show at the twentieth pick is then skipped.
     */
    private InterstitialAd interstitial_admob = null;

    /**
     * Lookup maps, searched in array order; the first map that holds a key wins.
     */
    public HashMap<String, String>[] answers = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Answers and AppConfig must be ready before onNewIntent builds the listeners that read
        // them.
        if (answers == null) answers = AnswerLoader.load(this);
        if (!AppConfig.isInitialized()) AppConfig.Initialize(getApplicationContext());
        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A stored locale takes priority. GetLocale picks one only when nothing is stored yet.
        String locale = getSharedPreferences("settings", MODE_PRIVATE).getString("locale", null);
        if (locale == null) locale = GetLocale();

        // The locale is applied before setContentView so the inflated layout gets strings in that
        // language.
        SetLocale(locale);

        // Layout and listeners are built once. A later onNewIntent on the same instance only
        // reapplies the locale.
        if (findViewById(R.id.activity_base) == null) {
            setContentView(R.layout.main_activity);

            MobileAds.initialize(this, initializationStatus -> {
                Log.i("AD", "MobileAds initialized. " + initializationStatus);
            });

            banner_admob = findViewById(R.id.banner_admob);

            AdRequest ad_request = new AdRequest.Builder().build();

            banner_admob.loadAd(ad_request);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // The channel id is the app name string, the same id the builder passes to
                // setChannelId in ShowNotification.
                NotificationChannel channel = new NotificationChannel(getString(R.string.app_name), getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
                mNotificationManager.createNotificationChannel(channel);
            }

            // The splash shows until it has been displayed once. Picking a language clears the
            // flag, so the splash appears again after the restart.
            if (!getSharedPreferences("settings", MODE_PRIVATE).getBoolean("overlay_showed", false))
                ShowSplash();

            findViewById(R.id.button_exit).setOnClickListener(view -> {
                // An id of 0 means ShowNotification never ran in this process, so there is nothing
                // to cancel.
                if (notification_instance_id > 0)
                    ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(notification_instance_id);
                finish();
            });

            findViewById(R.id.button_hide).setOnClickListener(view -> {
                Toast.makeText(getApplicationContext(), R.string.notification_notice, Toast.LENGTH_SHORT).show();
                // The notification is posted before finishing, so tapping it brings the user back
                // to the activity.
                ShowNotification();
                finish();
            });

            List<String> arraySpinner = new ArrayList<>();
            // The items are "1" to "29"; position p stands for the number p+1 in the lookup key.
            for (int i = 1; i < 30; i++) arraySpinner.add(i + "");

            ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                    R.layout.spinner_selection, arraySpinner);

            adapter.setDropDownViewResource(R.layout.spinner_selection);

            final Spinner 
                    spinner_word_1 = findViewById(R.id.spinner_word_1),
                    spinner_word_2 = findViewById(R.id.spinner_word_2),
                    spinner_word_3 = findViewById(R.id.spinner_word_3);

            spinner_word_1.setAdapter(adapter);
            spinner_word_2.setAdapter(adapter);
            spinner_word_3.setAdapter(adapter);

            // One flag per spinner. The first onItemSelected each spinner delivers after its
            // adapter is set is swallowed, so setup does not count as a pick, show an answer or
            // post a notification.
            final boolean[] first_time = {true, true, true};

            // Copied into a final local so the listener can capture it. It keeps the locale in
            // effect when the layout was built.
            final String answer_locale = locale;

            final AdapterView.OnItemSelectedListener listener = new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

	            if(parent.equals(spinner_word_1))
		    	if(first_time[0]) {
                        	first_time[0] = false;
            		    	return;
	            		}

	            if(parent.equals(spinner_word_2))
		    	if(first_time[1]) {
               			first_time[1] = false;
            		    	return;
	            		}

	            if(parent.equals(spinner_word_3))
		    	if(first_time[2]) {
               			first_time[2] = false;
            		    	return;
	            		}

                    selections++;

                    // The counter reaches 31 and resets to 0. Over each run of 31 picks, the
                    // interstitial is requested at pick 5 and shown at pick 20 if it has loaded by
                    // then.
                    if (selections > 30) selections = 0;

                    if (selections == 5)
                        run_load_interstitial_admob.run();
                    else
                    if (selections == 20 && interstitial_admob != null)
                        interstitial_admob.show(MainActivity.this);

                    // All three spinners are read, whichever one changed. For example, locale en
                    // with positions 2, 0 and 1 gives "#en#3$1$2".
                    String matrix = "#" + answer_locale + "#" + (spinner_word_1.getSelectedItemPosition() + 1) + "$" + (spinner_word_2.getSelectedItemPosition() + 1) + "$" + (spinner_word_3.getSelectedItemPosition() + 1);

                    String answer_value = empty_answer;

                    // When no map matches, answer_value keeps the placeholder.
                    for (HashMap<String, String> map : answers) {
                        if (map.get(matrix) != null) {
                            answer_value = map.get(matrix);
                            break;
                        }
                    }

                    final TextView answer = findViewById(R.id.app_answer);

                    answer.setText(answer_value);
                    answer.setVisibility(View.VISIBLE);

                    // Stored so that ShowNotification, which reads this static field, shows this
                    // answer.
                    last_answer = answer_value;

                    ShowNotification();
                }

                public void onNothingSelected(AdapterView<?> parent) {

                }
            };

            spinner_word_1.setOnItemSelectedListener(listener);
            spinner_word_2.setOnItemSelectedListener(listener);
            spinner_word_3.setOnItemSelectedListener(listener);

            // The empty listener makes the box consume its own taps, so they never reach
            // activity_base, whose click hides the activity.
            findViewById(R.id.activity_box).setOnClickListener(view -> {
            });

            // A tap anywhere outside the box acts like the hide button.
            findViewById(R.id.activity_base).setOnClickListener(view -> {
                try {
                    findViewById(R.id.button_hide).performClick();
                } catch (Exception ignored) {
                }
            });

            final ImageView locale_selector = findViewById(R.id.app_locale);

            try {
                // The flag drawable is looked up by name at runtime as "flag_" plus the locale
                // code. Any exception is ignored.
                locale_selector.setImageResource(
                        getResources().getIdentifier("flag_" + locale, "drawable", getPackageName())
                );
            } catch (Exception ignored) {
            }

            locale_selector.setOnClickListener(view -> {
                try {

                    final ArrayList<String> locale_list = new ArrayList<>();

                    Collections.addAll(locale_list, locales);

                    // SelectionDialog is given a flag adapter and a selection callback, then
                    // shown. GetListView must follow Show, because the list view only exists once
                    // Show has built it.
                    ListView view_list = new SelectionDialog(MainActivity.this, locale_list)
                            .SetAdapter(new ArrayAdapter<String>(MainActivity.this, R.layout.spinner_image_selection, locale_list) {
                                public View getView(int position, View convertView, ViewGroup parent) {
                                    try {

                                        String locale = locale_list.get(position);

                                        // Recycled rows are reused. Only a fresh row is inflated,
                                        // and its root view is cast directly to the flag
                                        // ImageView.
                                        if (convertView == null)
                                            convertView = LayoutInflater.from(MainActivity.this).inflate(R.layout.spinner_image_selection, null, false);

                                        ImageView flag = (ImageView) convertView;

                                        flag.setImageResource(
                                                getResources().getIdentifier("flag_" + locale, "drawable", getPackageName())
                                        );
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    return convertView;
                                }
                            })
                            .SetEvents(new SelectionDialog.Events() {
                                public void ItemSelected(int idx, View view) {
                                    try {
                                        getSharedPreferences("settings", MODE_PRIVATE).edit().putBoolean("overlay_showed", false).apply();
                                    } catch (Exception ignored) {
                                    }

                                    // SetLocale commits the choice synchronously, which matters
                                    // because ApplicationRestart ends the process right after.
                                    SetLocale(locale_list.get(idx));

                                    locale_selector.setImageDrawable(
                                            ((ImageView) view).getDrawable()
                                    );

                                    ApplicationRestart();
                                }
                            })
                            .Show().GetListView();

                    // Narrows the list to 50 units scaled by AppConfig.dip so it fits the flag
                    // images.
                    view_list.getLayoutParams().width = (int) (50 * AppConfig.dip);

                    view_list.requestLayout();

                } catch (Exception ignored) {
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        try {
            findViewById(R.id.button_hide).performClick();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onPause() {
        // The banner is null until layout setup creates it, which is why all three lifecycle hooks
        // check it.
        if (banner_admob != null) banner_admob.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (banner_admob != null) banner_admob.resume();
    }

    @Override
    public void onDestroy() {
        if (banner_admob != null) banner_admob.destroy();
        super.onDestroy();
    }

    private void ShowNotification() {
        try {

            final String package_name = getPackageName();

            // Notification id is derived once from the sum of the package name's characters
            if (notification_instance_id == 0) for (int i = 0; i < package_name.length(); i++)
                notification_instance_id += package_name.charAt(i);

            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // Any earlier notification with the same id is cancelled before the new one is posted.
            mNotificationManager.cancel(notification_instance_id);

            final Intent notificationIntent = new Intent(getApplicationContext(), MainActivity.class);

            // FLAG_UPDATE_CURRENT keeps one pending intent per id and refreshes it on each post.
            // Tapping the notification opens MainActivity.
            final PendingIntent pendingIntent = PendingIntent.getActivity(MainActivity.this, notification_instance_id, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationCompat.Builder notification = new NotificationCompat.Builder(this)
                    .setChannelId(getString(R.string.app_name))
                    .setSmallIcon(R.drawable.notification)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher))
                    .setContentTitle(last_answer.equals(empty_answer) ? getString(R.string.notification_tap_open) : last_answer)
                    .setContentText(last_answer.equals(empty_answer) ? getString(R.string.notification_notice) : last_answer)
                    .setTicker(getString(R.string.app_name))
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true);

            NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();

            // Answers are split on ", " into inbox lines; for example, "CAT, DOG" gives two lines.
            // The placeholder case gives only the notice line.
            String[] lines = last_answer.equals(empty_answer) ? new String[]{getString(R.string.notification_notice)} : last_answer.split(", ");

            for (String e : lines) {
                inboxStyle.addLine(e);
            }

            notification.setStyle(inboxStyle);

            MainActivity.notification = notification.build();

            mNotificationManager.notify(notification_instance_id, MainActivity.notification);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void ShowSplash() {
        try {
            final Dialog dialog_this = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);

            final View root = LayoutInflater.from(this).inflate(R.layout.splash_dialog, null, false);

            TextView text = root.findViewById(R.id.app_description);

            // The description is HTML, and LinkMovementMethod makes its links tappable.
            text.setText(Html.fromHtml(getString(R.string.app_description)));
            text.setMovementMethod(LinkMovementMethod.getInstance());

            root.findViewById(R.id.button_close).setOnClickListener(view -> dialog_this.dismiss());

            dialog_this.setContentView(root);
            dialog_this.show();
        } catch (Exception e) {
            e.printStackTrace();
            // The shown flag is written only after the dialog was displayed. If building the
            // dialog throws, this return leaves the flag unset, so the splash is tried again on
            // the next setup.
            return;
        }
        try {
            getSharedPreferences("settings", MODE_PRIVATE).edit().putBoolean("overlay_showed", true).apply();
        } catch (Exception ignored) {
        }
    }

    private void ApplicationRestart() {
        // Schedules a one-shot launch of MainActivity about one second later. It then ends the
        // process with status 2, so the next start reloads everything under the newly stored
        // locale.
        final Intent restartIntent = new Intent(this, MainActivity.class);
        final PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, restartIntent, (PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE));
        final AlarmManager manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        manager.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, pendingIntent);
        System.exit(2);
    }

    private String GetLocale() {
        // Order of choice: the system language if it is in locales, then the stored preference,
        // then "en", which is also persisted through SetLocale. For example, a system language
        // "ja" with nothing stored yields "en".
        String locale = Locale.getDefault().getLanguage();
        final String shared_locale = getSharedPreferences("settings", MODE_PRIVATE).getString("locale", null);
        boolean supported = false;
        for (String l : locales)
            if (locale.equals(l)) {
                supported = true;
                break;
            }
        if (!supported) locale = shared_locale;
        if (locale == null) {
            locale = "en";
            SetLocale(locale);
        }
        return locale;
    }

    private void SetLocale(String locale) {
        // Sets both the JVM default and the resource configuration, so getString and later
        // inflation use this language. The code is then committed as the stored choice.
        Locale loc = new Locale(locale);
        Locale.setDefault(loc);
        Configuration config = getResources().getConfiguration();
        config.locale = loc;
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        getSharedPreferences("settings", MODE_PRIVATE).edit().putString("locale", locale).commit();
    }

    /**
     * Run at the fifth pick. The callback keeps the loaded ad or clears it on failure, and the
     * show at the twentieth pick checks it for null.
     */
    private final Runnable run_load_interstitial_admob = () -> InterstitialAd.load(MainActivity.this, getString(R.string.admob_interstitial_ad_unit_id), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
        @Override
        public void onAdLoaded(InterstitialAd interstitialAd) {
            interstitial_admob = interstitialAd;
            Log.i("AD", "onAdLoaded");
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            Log.d("AD", loadAdError.toString());
            interstitial_admob = null;
        }
    });

}
