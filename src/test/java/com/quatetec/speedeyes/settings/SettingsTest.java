/*
 * Robolectric tests of the settings screen, opened from the start screen's settings button with
 * the music volume at 5. freshProcess resets Settings' static notify_on, hour and minute before
 * each test, so each one starts with notifications on at 22:00. The restore test also calls it
 * midway, so its later values can only come from the saved preferences. pick drives the time
 * picker, and prefs reads the SharedPreferences files the screen saves to.
 */
package com.quatetec.speedeyes.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatetec.speedeyes.R;
import com.quatetec.speedeyes.startgame.StartActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Before
	public void freshProcess() {
		Settings.notify_on = true;
		Settings.hour = 22;
		Settings.minute = 0;
	}

	/** Settings as the start screen's settings button opens it, with the music playing. */
	private static Settings open() {
		AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		start.findViewById(R.id.iv_setting).performClick();
		return Robolectric.buildActivity(Settings.class, shadowOf(start).getNextStartedActivity()).setup().get();
	}

	private static int icon(Settings settings) {
		return shadowOf(((ImageView) settings.findViewById(R.id.iv_sound)).getDrawable()).getCreatedFromResId();
	}

	private static String pick(Settings settings, int hour, int minute) {
		TextView time = settings.findViewById(R.id.schedule_id);
		time.performClick();
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// The picker must be in 24-hour mode. After OK, the main looper is idled so the label is
		// updated before it is read.
		assertTrue(shadowOf(picker).getIs24HourView());
		picker.updateTime(hour, minute);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return time.getText().toString();
	}

	private static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
	}

	@Test
	public void soundCheckboxAndIconSetTheMusicAndFollowIt() {
		Settings settings = open();
		AudioManager audio = (AudioManager) settings.getSystemService(Context.AUDIO_SERVICE);
		CheckBox sound = settings.findViewById(R.id.sound_id);
		// Opening with the volume at 5 is expected to leave the music at 15.
		assertEquals(15, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		// Unchecking the box sets the volume to 0, the label to Off and the icon to sound_mute.
		sound.performClick();
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals("Off", sound.getText().toString());
		assertEquals(R.drawable.sound_mute, icon(settings));

		// Clicking the icon turns the sound back on and checks the box. The label only reads On
		// after a second of looper time, and it is trimmed because it may carry spaces.
		settings.findViewById(R.id.iv_sound).performClick();
		assertEquals(15, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertTrue(sound.isChecked());
		assertEquals(R.drawable.sound, icon(settings));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("On", sound.getText().toString().trim());

		// A volume change from outside the screen is picked up within a second: the checkbox,
		// label and icon all follow the stream.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(sound.isChecked());
		assertEquals("Off", sound.getText().toString());
		assertEquals(R.drawable.sound_mute, icon(settings));
	}

	@Test
	public void aTimePickedWithNotificationsOnSetsTheDailyReminder() throws Exception {
		Settings settings = open();
		CheckBox notify = settings.findViewById(R.id.notifi_id);
		TextView time = settings.findViewById(R.id.schedule_id);
		// Notifications start on, with 22:00 shown in #fcff08. Turning them off shows the time in
		// white, and a click on it then opens no picker.
		assertEquals("22:00", time.getText().toString());
		assertEquals(Color.parseColor("#fcff08"), time.getCurrentTextColor());
		notify.performClick();
		assertEquals("Off", notify.getText().toString());
		assertEquals(Color.WHITE, time.getCurrentTextColor());
		time.performClick();
		assertNull(ShadowDialog.getLatestDialog());

		notify.performClick();
		assertEquals("On", notify.getText().toString().trim());
		// Minutes are zero-padded but hours are not, so the picks read 17:30 and 9:05.
		assertEquals("17:30", pick(settings, 17, 30));
		assertEquals("9:05", pick(settings, 9, 5));
		ShadowAlarmManager alarms = shadowOf((AlarmManager) settings.getSystemService(Context.ALARM_SERVICE));
		// Two picks leave one alarm, because SetAlarm always uses request code 0 with
		// FLAG_UPDATE_CURRENT and the second pick replaces the first.
		assertEquals(1, alarms.getScheduledAlarms().size());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.getTriggerAtMs());
		assertEquals(9, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(5, at.get(Calendar.MINUTE));
		// The trigger lies within the next day whether 9:05 today is still ahead or has passed and
		// moved to tomorrow, and the alarm repeats every INTERVAL_DAY.
		assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
		assertTrue(alarm.getTriggerAtMs() <= System.currentTimeMillis() + AlarmManager.INTERVAL_DAY);
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());

		// The alarm's broadcast reaches the receiver that the manifest names, as on a device.
		Intent fired = shadowOf(alarm.operation).getSavedIntent();
		ResolveInfo receiver = settings.getPackageManager().queryBroadcastReceivers(fired, 0).get(0);
		((BroadcastReceiver) Class.forName(receiver.activityInfo.name).newInstance()).onReceive(settings, fired);
		NotificationManager notifications = (NotificationManager) settings.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification reminder = shadowOf(notifications).getAllNotifications().get(0);
		Intent opens = shadowOf(reminder.contentIntent).getSavedIntent();
		assertEquals(StartActivity.class.getName(), opens.getComponent().getClassName());
	}

	@Test
	public void choicesAreSavedRestoredAndBackReturnsToTheStartScreen() {
		Settings settings = open();
		// After 7:30 is picked and notifications are turned off, the last child of the screen's
		// root layout is clicked. That must finish the screen and save notifications off, sound on
		// and 7:30. Each getBoolean default is the opposite of the expected value, so a missing
		// key fails the check.
		pick(settings, 7, 30);
		settings.findViewById(R.id.notifi_id).performClick();
		ViewGroup screen = (ViewGroup) ((ViewGroup) settings.findViewById(android.R.id.content)).getChildAt(0);
		screen.getChildAt(screen.getChildCount() - 1).performClick();
		assertTrue(settings.isFinishing());
		assertFalse(prefs("MOVIE_NOTIFI").getBoolean("NOTIFICATION", true));
		assertTrue(prefs("MOVIE_SOUND").getBoolean("SOUND_STATE", false));
		assertEquals(7, prefs("MOVIE").getInt(Settings.DATA_PUSH_NOTIFY_HOUR, 0));
		assertEquals(30, prefs("MOVIE").getInt(Settings.DATA_PUSH_NOTIFY_MINUTE, 0));

		// With the statics reset, the unchecked box and 7:30 on reopening can only come from the
		// saved preferences.
		freshProcess();
		settings = open();
		CheckBox notify = settings.findViewById(R.id.notifi_id);
		assertFalse(notify.isChecked());
		assertEquals("7:30", ((TextView) settings.findViewById(R.id.schedule_id)).getText().toString());
		notify.performClick();
		// iv_home saves notifications as on again and starts StartActivity.
		settings.findViewById(R.id.iv_home).performClick();
		assertTrue(prefs("MOVIE_NOTIFI").getBoolean("NOTIFICATION", false));
		assertEquals(StartActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

		settings = open();
		// Opened from the start screen, the back key starts StartActivity; opened from Gameover,
		// it only finishes.
		settings.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(settings.isFinishing());
		assertEquals(StartActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
	}
}
