/*
 * Settings screen that switches sound and a notification on or off and picks the notification
 * time. Sound is tied to the device music stream volume: the controls set it to 15 or 0, and a
 * self-reposting one-second poll (run calling checkSoud) reads it back into sound_on, the sound
 * checkbox and the speaker image. The flags and the time live in public static fields and are
 * committed to several SharedPreferences stores by saveOptions, onPause, onDestroy and the speaker
 * image click. onCreate must load the stored time through getDataSharePreference before it formats
 * the time label.
 */
package com.quatetec.speedeyes.settings;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.app.TimePickerDialog.OnTimeSetListener;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.quatetec.speedeyes.R;
import com.quatetec.speedeyes.startgame.StartActivity;

public class Settings extends Activity {
	private CheckBox chkSound;
	private ImageView imgSound;
	private ImageView imgHome;
	private CheckBox chkNotifi;
	/**
	 * Key for the notification flag in the combined copy written through pref.
	 */
	public static final String DATA_ALARM_NOTIFICATION = "ALARM";
	/**
	 * Static, so the values outlive this activity; onCreate reloads notify_on and sound_on from
	 * MOVIE_NOTIFI and MOVIE_SOUND, using the current values as defaults.
	 */
	public static boolean notify_on = true;
	public static boolean sound_on = true;
	/**
	 * Nothing in this class changes viber_on; every save writes its current value.
	 */
	public static boolean viber_on = true;
	public static final String DATA_VIBER = "VIBRATION";
	public static final String DATA_SOUND = "SOUND";
	private TextView tv_time;
	/**
	 * Notification time, 22:00 until a stored or picked value replaces it; kept in the MOVIE store
	 * under the two keys below.
	 */
	public static int hour = 22, minute = 0;
	public static String DATA_PUSH_NOTIFY_HOUR = "DATA_PUSH_NOTIFY_HOUR";
	public static String DATA_PUSH_NOTIFY_MINUTE = "DATA_PUSH_NOTIFY_MINUTE";
	/**
	 * Title and button labels for the time picker dialog, assigned in onCreate.
	 */
	public static String time_text;
	public static String cancel_text;
	public static String set_text;
	private SharedPreferences pref_sound;
	private SharedPreferences pref_vibration;
	private SharedPreferences pref_notifi;
	/**
	 * pref and pre are reopened in several methods, and pref does not always name the same store
	 * (see saveOptions).
	 */
	private SharedPreferences pref;
	private SharedPreferences pre;
	private SharedPreferences pref_loa;
	/**
	 * Last music stream volume read; checkSoud and the speaker click choose the sound state from
	 * it.
	 */
	public static int volume;
	private AudioManager amanager;
	/**
	 * Static and created when the class loads; the poll is queued on it and removed again in
	 * onResume, onPause and onDestroy.
	 */
	private static Handler hander = new Handler();
	private AlarmManagerBroadcastReceiver alarm;

	/**
	 * Each tick calls checkSoud, which queues run again, so the poll keeps going until
	 * removeCallbacks(run).
	 */
	Runnable run = new Runnable() {

		@Override
		public void run() {
			checkSoud();
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to come before setContentView; the platform throws if a window feature is requested
		// after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_settings);
		chkSound = (CheckBox) findViewById(R.id.sound_id);
		chkNotifi = (CheckBox) findViewById(R.id.notifi_id);
		tv_time = (TextView) findViewById(R.id.schedule_id);

		imgHome = (ImageView) findViewById(R.id.iv_home);

		time_text = "TIME";
		set_text = "SET";
		cancel_text = "CANCEL";
		imgSound = (ImageView) findViewById(R.id.iv_sound);
		amanager = (AudioManager) getSystemService(AUDIO_SERVICE);

		// Each flag has its own store, while pref and pre hold combined copies that the save paths
		// also write.
		pref = getApplicationContext().getSharedPreferences("MOVIE_QUIZ", Context.MODE_PRIVATE);
		pre = getApplicationContext().getSharedPreferences("MOVIE", Context.MODE_PRIVATE);

		pref_sound = getApplicationContext().getSharedPreferences("MOVIE_SOUND", Context.MODE_PRIVATE);
		pref_vibration = getApplicationContext().getSharedPreferences("MOVIE_VIBER", Context.MODE_PRIVATE);
		pref_notifi = getApplicationContext().getSharedPreferences("MOVIE_NOTIFI", Context.MODE_PRIVATE);
		pref_loa = getApplicationContext().getSharedPreferences("MOVIE_LOA", Context.MODE_PRIVATE);

		// Falls back to the static value when the key is missing, so a first run starts with
		// notifications on.
		notify_on = pref_notifi.getBoolean("NOTIFICATION", notify_on);
		sound_on = pref_sound.getBoolean("SOUND_STATE", sound_on);

		// Overwrites sound_on from the current music volume (any volume above 0 counts as on) and
		// queues the first poll tick.
		checkSoud();

		// Notification on shows the time label in the highlight colour, off in white; both keep
		// the same dark green shadow.
		if (notify_on) {
			chkNotifi.setText("On");
			tv_time.setTextColor(Color.parseColor("#fcff08"));
			tv_time.setShadowLayer(3.0f, 2.0f, 2.0f, this.getResources().getColor(R.color.dark_green));
		} else if (!notify_on) {
			chkNotifi.setText("Off");
			tv_time.setTextColor(Color.parseColor("#ffffff"));
			tv_time.setShadowLayer(3.0f, 2.0f, 2.0f, this.getResources().getColor(R.color.dark_green));
		}

		chkSound.setChecked(sound_on);
		chkNotifi.setChecked(notify_on);

		checkisChecked(chkNotifi);
		// Pushes the checkbox state to the device: with volume 3, checkSoud checked the box, so
		// this raises the music volume to 15; with volume 0 it sets 0 again.
		checkisChecked_Sound(chkSound);
		setChangeChecked_sound(chkSound);
		setChangeChecked_Notification(chkNotifi);
		// Loads hour and minute before they are formatted below; it also leaves pref pointing at
		// the MOVIE store.
		getDataSharePreference();
		final Intent i = new Intent(this, StartActivity.class);
		// Pads only the minute: 22 and 5 give "22:05", 7 and 30 give "7:30".
		if (minute < 10)
			tv_time.setText(new StringBuilder().append(hour).append(":0").append(minute));
		else
			tv_time.setText(new StringBuilder().append(hour).append(":").append(minute));

		imgHome.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Preferences are committed before StartActivity starts and this screen closes.
				saveOptions();
				startActivity(i);
				finish();
			}
		});

		imgSound.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Persists the current box states first; the toggle below then overwrites
				// SOUND_STATE, while DATA_SOUND in the pref store keeps the value from before the
				// toggle.
				notify_on = chkNotifi.isChecked();
				sound_on = chkSound.isChecked();
				pre = getApplicationContext().getSharedPreferences("MOVIE", Context.MODE_PRIVATE);
				pref = getApplicationContext().getSharedPreferences("MOVIE_QUIZ", Context.MODE_PRIVATE);
				pref_sound = getApplicationContext().getSharedPreferences("MOVIE_SOUND", Context.MODE_PRIVATE);
				pref_notifi = getApplicationContext().getSharedPreferences("MOVIE_NOTIFI", Context.MODE_PRIVATE);

				Editor f = pref_notifi.edit();
				f.putBoolean("NOTIFICATION", notify_on);
				f.commit();

				Editor c = pref_sound.edit();
				c.putBoolean("SOUND_STATE", sound_on);
				c.commit();

				pref_vibration = getApplicationContext().getSharedPreferences("MOVIE_VIBER", Context.MODE_PRIVATE);
				Editor d = pref_vibration.edit();
				d.putBoolean("VIBER", viber_on);
				d.commit();

				Editor editor3 = pref.edit();
				editor3.putBoolean(DATA_ALARM_NOTIFICATION, notify_on);
				editor3.putBoolean(DATA_SOUND, sound_on);
				editor3.putBoolean(DATA_VIBER, viber_on);

				Editor e = pre.edit();
				e.putInt(DATA_PUSH_NOTIFY_HOUR, hour);
				e.putInt(DATA_PUSH_NOTIFY_MINUTE, minute);

				editor3.commit();
				e.commit();
				amanager = (AudioManager) getSystemService(AUDIO_SERVICE);
				volume = amanager.getStreamVolume(AudioManager.STREAM_MUSIC);
				pref_sound = getApplicationContext().getSharedPreferences("MOVIE_SOUND", Context.MODE_PRIVATE);
				Log.i("a", "volumn=" + volume);
				// Toggles on the live volume, not on sound_on: any volume above 0 mutes, a volume
				// of 0 is raised to 15.
				if (volume > 0) {

					imgSound.setImageResource(R.drawable.sound_mute);

					pref_sound = getApplicationContext().getSharedPreferences("MOVIE_SOUND", Context.MODE_PRIVATE);

					Editor c1 = pref_sound.edit();
					c1.putBoolean("SOUND_STATE", false);
					c1.commit();
					sound_on = false;
					chkSound.setChecked(sound_on);

					// FLAG_SHOW_UI makes the system show its volume panel for the change.
					amanager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, AudioManager.FLAG_SHOW_UI);

				} else if (volume <= 0) {

					pref_sound = getApplicationContext().getSharedPreferences("MOVIE_SOUND", Context.MODE_PRIVATE);

					Editor c2 = pref_sound.edit();
					c2.putBoolean("SOUND_STATE", true);
					c2.commit();
					sound_on = true;
					chkSound.setChecked(sound_on);

					imgSound.setImageResource(R.drawable.sound);
					amanager.setStreamVolume(AudioManager.STREAM_MUSIC, 15, AudioManager.FLAG_SHOW_UI);

				}

			}
		});

		tv_time.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				On_Click_Schedule();
			}
		});
	}

	// reads the music volume, syncs the sound controls and repeats every second
	public void checkSoud() {
		amanager = (AudioManager) getSystemService(AUDIO_SERVICE);
		volume = amanager.getStreamVolume(AudioManager.STREAM_MUSIC);
		Log.i("a", "volumn=" + volume);

		// A NullPointerException from the views is swallowed here, so the next tick below is still
		// queued.
		try {

			if (volume > 0) {
				sound_on = true;
				chkSound.setChecked(sound_on);
				imgSound.setImageResource(R.drawable.sound);

			} else if (volume <= 0) {
				sound_on = false;
				chkSound.setChecked(sound_on);
				imgSound.setImageResource(R.drawable.sound_mute);
			}
			checkisChecked(chkSound);

		} catch (NullPointerException npe) {

		}
		// Queued after the try, so each call queues one more tick a second later.
		hander.postDelayed(run, 1000);
	}

	// set thay doi check box va set chuc nang cho check box (SOUND)
	public void setChangeChecked_sound(CheckBox view) {
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// sound_on is left alone here; the next poll tick reads the new volume back into
				// it.
				if (((CheckBox) v).isChecked()) {
					((CheckBox) v).setText("On  ");
					amanager = (AudioManager) getSystemService(AUDIO_SERVICE);
					volume = amanager.getStreamVolume(AudioManager.STREAM_MUSIC);

					imgSound.setImageResource(R.drawable.sound);
					amanager.setStreamVolume(AudioManager.STREAM_MUSIC, 15, AudioManager.FLAG_SHOW_UI);

				} else if (!((CheckBox) v).isChecked()) {
					((CheckBox) v).setText("Off");

					amanager = (AudioManager) getSystemService(AUDIO_SERVICE);
					volume = amanager.getStreamVolume(AudioManager.STREAM_MUSIC);

					imgSound.setImageResource(R.drawable.sound_mute);
					amanager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, AudioManager.FLAG_SHOW_UI);

				}
			}
		});

	}

	// set thay doi check box va set chuc nang cho check box
	public void setChangeChecked(CheckBox view) {
		// Only relabels the box; no flag or volume changes.
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (((CheckBox) v).isChecked()) {
					((CheckBox) v).setText("On  ");

				} else if (!((CheckBox) v).isChecked())
					((CheckBox) v).setText("Off");
			}
		});
	}

	// Set thay doi checked box va chuc nang tat or mo thong bao^
	public void setChangeChecked_Notification(CheckBox view) {
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Attached to chkNotifi, as onCreate does, v and chkNotifi are the same box, so
				// the later setText wins and the label ends as "On  ".
				if (((CheckBox) v).isChecked()) {
					chkNotifi.setText("On");
					// notify_on is persisted later by saveOptions, onPause or onDestroy, not here.
					notify_on = true;
					tv_time.setTextColor(Color.parseColor("#fcff08"));
					tv_time.setShadowLayer(3.0f, 2.0f, 2.0f,
							Settings.this.getResources().getColor(R.color.dark_green));
					((CheckBox) v).setText("On  ");
				} else if (!((CheckBox) v).isChecked()) {
					chkNotifi.setText("Off");
					notify_on = false;
					tv_time.setTextColor(Color.parseColor("#ffffff"));
					tv_time.setShadowLayer(3.0f, 2.0f, 2.0f,
							Settings.this.getResources().getColor(R.color.dark_green));
					((CheckBox) v).setText("Off");
				}

			}
		});
	}

	// kiem tra checkbox
	public void checkisChecked(CheckBox view) {
		// The setText("Off") below is the body of the else-if despite its indentation; only the
		// label changes.
		if (view.isChecked()) {
			view.setText("On  ");
		} else if (!view.isChecked())

		view.setText("Off");
	}

	/**
	 * Unlike checkisChecked, it also applies the box to the music volume (15 or 0) and the speaker
	 * image.
	 */
	public void checkisChecked_Sound(CheckBox view) {
		if (view.isChecked()) {
			view.setText("On  ");

			amanager = (AudioManager) getSystemService(AUDIO_SERVICE);
			volume = amanager.getStreamVolume(AudioManager.STREAM_MUSIC);

			imgSound.setImageResource(R.drawable.sound);
			amanager.setStreamVolume(AudioManager.STREAM_MUSIC, 15, AudioManager.FLAG_SHOW_UI);
		} else if (!view.isChecked()) {
			view.setText("Off");

			amanager = (AudioManager) getSystemService(AUDIO_SERVICE);
			volume = amanager.getStreamVolume(AudioManager.STREAM_MUSIC);

			imgSound.setImageResource(R.drawable.sound_mute);
			amanager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, AudioManager.FLAG_SHOW_UI);
		}
	}

	/**
	 * Reads from MOVIE, the store the save paths write the time to; the current statics are the
	 * defaults, so a first run keeps 22:00.
	 */
	public void getDataSharePreference() {

		// Reassigns pref, so writes through pref in saveOptions go to MOVIE instead of MOVIE_QUIZ
		// until pref is reopened.
		pref = getApplicationContext().getSharedPreferences("MOVIE", Context.MODE_PRIVATE);
		hour = pref.getInt(DATA_PUSH_NOTIFY_HOUR, hour);
		minute = pref.getInt(DATA_PUSH_NOTIFY_MINUTE, minute);
	}

	/**
	 * Copies notify_on from the box and saves, then closes without starting StartActivity, unlike
	 * the home button.
	 */
	public void onClickSaveButton(View view) {
		notify_on = chkNotifi.isChecked();
		saveOptions();
		finish();
	}

	/**
	 * Does nothing while notifications are off, so the time label opens the picker only when
	 * notify_on is true.
	 */
	public void On_Click_Schedule() {
		if (notify_on) {
			TimePickerDialog mTimePicker;
			OnTimeSetListener listener = new OnTimeSetListener() {

				@Override
				public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {
					// The picked time updates the statics and the label at once but reaches
					// preferences only when saveOptions, onPause or onDestroy runs.
					hour = selectedHour;
					minute = selectedMinute;

					// Same padding as onCreate: 9 and 5 show "9:05".
					if (minute < 10) {
						tv_time.setText(new StringBuilder().append(selectedHour).append(":0").append(selectedMinute));
					} else
						tv_time.setText(new StringBuilder().append(selectedHour).append(":")
								.append(selectedMinute));
					// A new AlarmManagerBroadcastReceiver is set with the picked time each time a
					// time is chosen.
					if (notify_on) {
						alarm = new AlarmManagerBroadcastReceiver(hour, minute);
						alarm.SetAlarm(getApplicationContext());
					}

				}
			};

			// The final true selects a 24-hour picker, opened on the current hour and minute.
			mTimePicker = new TimePickerDialog(this, listener, hour, minute, true);
			mTimePicker.setTitle(time_text);
			// The dialog is its own button listener, so the platform's handling stays in place and
			// the positive button passes the picked time to listener.
			mTimePicker.setButton(DialogInterface.BUTTON_NEGATIVE, cancel_text, mTimePicker);
			mTimePicker.setButton(DialogInterface.BUTTON_POSITIVE, set_text, mTimePicker);
			mTimePicker.show();
		}
	}

	/**
	 * Reads both boxes into the statics, then commits each flag to its own store and the combined
	 * copies through pref and pre; commit writes synchronously.
	 */
	private void saveOptions() {
		notify_on = chkNotifi.isChecked();
		sound_on = chkSound.isChecked();
		pre = getApplicationContext().getSharedPreferences("MOVIE", Context.MODE_PRIVATE);

		pref_sound = getApplicationContext().getSharedPreferences("MOVIE_SOUND", Context.MODE_PRIVATE);

		Editor c = pref_sound.edit();
		c.putBoolean("SOUND_STATE", sound_on);
		c.commit();

		pref_notifi = getApplicationContext().getSharedPreferences("MOVIE_NOTIFI", Context.MODE_PRIVATE);

		Editor f = pref_notifi.edit();
		f.putBoolean("NOTIFICATION", notify_on);
		f.commit();

		pref_vibration = getApplicationContext().getSharedPreferences("MOVIE_VIBER", Context.MODE_PRIVATE);
		Editor d = pref_vibration.edit();
		d.putBoolean("VIBER", viber_on);
		d.commit();

		// pref is not reopened here, so these three flags land in whichever store pref last named:
		// MOVIE after getDataSharePreference, MOVIE_QUIZ after the speaker click or onPause.
		Editor editor3 = pref.edit();
		editor3.putBoolean(DATA_ALARM_NOTIFICATION, notify_on);
		editor3.putBoolean(DATA_SOUND, sound_on);
		editor3.putBoolean(DATA_VIBER, viber_on);

		Editor e = pre.edit();
		e.putInt(DATA_PUSH_NOTIFY_HOUR, hour);
		e.putInt(DATA_PUSH_NOTIFY_MINUTE, minute);

		editor3.commit();
		e.commit();

	}

	/**
	 * On back, saves first, then reads the score1 and type extras from the launching intent to
	 * choose between returning to StartActivity and just closing.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			saveOptions();
			Bundle prev = getIntent().getExtras();
			int score = prev.getInt("score1");
			int type = prev.getInt("type");
			Log.i("s", Integer.toString(score));
			Log.i("type", Integer.toString(type));
			// score 0 returns to StartActivity; the listed nonzero pairs below only finish.
			if (score == 0) {
				Intent i = new Intent(this, StartActivity.class);
				startActivity(i);
				saveOptions();
				finish();
			} else {
				// Pairs not listed, such as score 1 with type 0 or score 10 with any type, match
				// no branch: the screen stays open after saving and the back press is still
				// consumed.
				if (score == 1 && type == 1) {
					saveOptions();
					saveOptions();
					finish();
				}

				else if (score == 2 && type == 0) {
					saveOptions();
					finish();
				}

				else if (score == 3 && type == 0) {
					saveOptions();
					finish();
				} else if (score == 4 && type == 0) {
					saveOptions();
					finish();
				} else if (score == 5 && type == 0) {
					saveOptions();
					finish();
				}

				else if (score == 6 && type == 0) {
					saveOptions();
					finish();
				}

				else if (score == 7 && type == 0) {
					saveOptions();
					finish();
				}

				else if (score == 8 && type == 0) {
					saveOptions();
					finish();
				}

				else if (score == 9 && type == 0) {
					saveOptions();
					finish();
				}

				else if (score == 2 && type == 1) {
					saveOptions();
					finish();
				} else if (score == 3 && type == 1) {
					saveOptions();
					finish();
				} else if (score == 4 && type == 1) {
					saveOptions();
					finish();
				}

				else if (score == 5 && type == 1) {
					saveOptions();
					finish();
				}

				else if (score == 6 && type == 1) {
					saveOptions();
					finish();
				}

				else if (score == 7 && type == 1) {
					saveOptions();
					finish();
				}

				else if (score == 8 && type == 1) {
					saveOptions();
					finish();
				}

				else if (score == 9 && type == 1) {
					saveOptions();
					finish();
				}

				else if (score == 100 && type == 100) {
					saveOptions();
					finish();
				}

			}
			return true;
		}
		// Keys other than back keep the default handling.
		return super.onKeyDown(keyCode, msg);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Restarts the poll that onPause stopped, in place of the tick that onCreate queued.
		hander.removeCallbacks(run);
		checkSoud();
	}

	/**
	 * Stops the poll, syncs the statics and the speaker image from the boxes and commits the same
	 * values as saveOptions, with pref reopened on MOVIE_QUIZ; the volume is not changed.
	 */
	@Override
	public void onPause() {
		super.onPause();
		amanager = (AudioManager) getSystemService(AUDIO_SERVICE);
		volume = amanager.getStreamVolume(AudioManager.STREAM_MUSIC);
		hander.removeCallbacks(run);
		notify_on = chkNotifi.isChecked();
		sound_on = chkSound.isChecked();
		if (sound_on) {
			imgSound.setImageResource(R.drawable.sound);
		} else if (!sound_on) {
			imgSound.setImageResource(R.drawable.sound_mute);
		}

		pre = getApplicationContext().getSharedPreferences("MOVIE", Context.MODE_PRIVATE);
		pref = getApplicationContext().getSharedPreferences("MOVIE_QUIZ", Context.MODE_PRIVATE);

		pref_sound = getApplicationContext().getSharedPreferences("MOVIE_SOUND", Context.MODE_PRIVATE);
		pref_notifi = getApplicationContext().getSharedPreferences("MOVIE_NOTIFI", Context.MODE_PRIVATE);

		Editor f = pref_notifi.edit();
		f.putBoolean("NOTIFICATION", notify_on);
		f.commit();

		Editor c = pref_sound.edit();
		c.putBoolean("SOUND_STATE", sound_on);
		c.commit();

		pref_vibration = getApplicationContext().getSharedPreferences("MOVIE_VIBER", Context.MODE_PRIVATE);
		Editor d = pref_vibration.edit();
		d.putBoolean("VIBER", viber_on);
		d.commit();

		Editor editor3 = pref.edit();
		editor3.putBoolean(DATA_ALARM_NOTIFICATION, notify_on);
		editor3.putBoolean(DATA_SOUND, sound_on);
		editor3.putBoolean(DATA_VIBER, viber_on);

		Editor e = pre.edit();
		e.putInt(DATA_PUSH_NOTIFY_HOUR, hour);
		e.putInt(DATA_PUSH_NOTIFY_MINUTE, minute);

		editor3.commit();
		e.commit();

	}

	/**
	 * Same stop and save as onPause, and it also sets the music volume to 15 or 0 to match the
	 * sound box.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		amanager = (AudioManager) getSystemService(AUDIO_SERVICE);
		volume = amanager.getStreamVolume(AudioManager.STREAM_MUSIC);
		hander.removeCallbacks(run);
		notify_on = chkNotifi.isChecked();
		sound_on = chkSound.isChecked();
		if (sound_on) {
			imgSound.setImageResource(R.drawable.sound);
			amanager.setStreamVolume(AudioManager.STREAM_MUSIC, 15, AudioManager.FLAG_SHOW_UI);
		} else if (!sound_on) {
			imgSound.setImageResource(R.drawable.sound_mute);
			amanager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, AudioManager.FLAG_SHOW_UI);
		}

		pre = getApplicationContext().getSharedPreferences("MOVIE", Context.MODE_PRIVATE);
		pref = getApplicationContext().getSharedPreferences("MOVIE_QUIZ", Context.MODE_PRIVATE);
		pref_sound = getApplicationContext().getSharedPreferences("MOVIE_SOUND", Context.MODE_PRIVATE);
		pref_notifi = getApplicationContext().getSharedPreferences("MOVIE_NOTIFI", Context.MODE_PRIVATE);

		Editor f = pref_notifi.edit();
		f.putBoolean("NOTIFICATION", notify_on);
		f.commit();

		Editor c = pref_sound.edit();
		c.putBoolean("SOUND_STATE", sound_on);
		c.commit();

		pref_vibration = getApplicationContext().getSharedPreferences("MOVIE_VIBER", Context.MODE_PRIVATE);
		Editor d = pref_vibration.edit();
		d.putBoolean("VIBER", viber_on);
		d.commit();

		Editor editor3 = pref.edit();
		editor3.putBoolean(DATA_ALARM_NOTIFICATION, notify_on);
		editor3.putBoolean(DATA_SOUND, sound_on);
		editor3.putBoolean(DATA_VIBER, viber_on);

		Editor e = pre.edit();
		e.putInt(DATA_PUSH_NOTIFY_HOUR, hour);
		e.putInt(DATA_PUSH_NOTIFY_MINUTE, minute);

		editor3.commit();
		e.commit();
	}

}
