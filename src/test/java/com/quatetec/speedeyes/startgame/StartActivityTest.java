/*
 * Drives StartActivity under Robolectric and checks its sound toggle, its screen launches and its
 * SDK hooks by reading back side effects: drawable resource IDs on ImageViews, the music-stream
 * volume, started intents and log lines. The two helpers turn a view and the log into plain values
 * for the asserts. Each activity is built with setup(), which runs the lifecycle through resume,
 * so the activateApp log entry exists before any interaction.
 */
package com.quatetec.speedeyes.startgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.facebook.share.widget.AppInviteDialog;
import com.quatetec.speedeyes.R;
import com.quatetec.speedeyes.gameover.Gameover;
import com.quatetec.speedeyes.gameplay.GamePlayActivity;
import com.quatetec.speedeyes.settings.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

	/**
	 * Returns the resource ID the ImageView's drawable was created from, so asserts compare
	 * against R.drawable constants; the view must be an ImageView with a drawable set.
	 */
	static int icon(Activity activity, int id) {
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * Matches by prefix because the logged messages carry a suffix, such as the context's class
	 * name or the result's bundle.
	 */
	static boolean logged(String tag, String start) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			if (item.msg.startsWith(start))
				return true;
		return false;
	}

	@Test
	public void soundButtonAndIconFollowTheMusicVolumeAndFacebookIsWired() {
		ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
		StartActivity activity = controller.get();
		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		assertTrue(logged("AppEventsLogger", "activateApp"));

		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
		// Advancing the main looper by a second lets work posted there run before the icon is
		// read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(R.drawable.sound_mute, icon(activity, R.id.iv_sound));

		// From volume 0 a click is expected to raise the music stream to 15 with the sound icon,
		// and a second click to drop it back to 0 with the mute icon.
		activity.findViewById(R.id.iv_sound).performClick();
		assertEquals(15, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(R.drawable.sound, icon(activity, R.id.iv_sound));
		activity.findViewById(R.id.iv_sound).performClick();
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(R.drawable.sound_mute, icon(activity, R.id.iv_sound));

		// The result carries AppInviteDialog's request code, so the activity's callback manager
		// must pass it to the registered callback, whose log line starts with the Result's
		// toString text.
		activity.onActivityResult(AppInviteDialog.REQUEST_CODE, Activity.RESULT_OK, new Intent());
		assertTrue(logged("Result", "AppInviteDialog.Result"));
		controller.pause();
		assertTrue(logged("AppEventsLogger", "deactivateApp"));
	}

	@Test
	public void playRankingAndSettingsOpenTheirScreens() {
		StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
		activity.findViewById(R.id.startgame).performClick();
		assertEquals(GamePlayActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());

		// A fresh activity is built because the previous one is already finishing.
		activity = Robolectric.buildActivity(StartActivity.class).setup().get();
		// The rank button is driven by a raw ACTION_DOWN event at (0, 0) instead of performClick.
		activity.findViewById(R.id.rank_game).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		Intent rank = shadowOf(activity).getNextStartedActivity();
		assertEquals(Gameover.class.getName(), rank.getComponent().getClassName());
		assertEquals("rank", rank.getStringExtra("start"));

		activity = Robolectric.buildActivity(StartActivity.class).setup().get();
		activity.findViewById(R.id.iv_setting).performClick();
		Intent settings = shadowOf(activity).getNextStartedActivity();
		assertEquals(Settings.class.getName(), settings.getComponent().getClassName());
		// The default of -1 tells a missing extra apart from an explicit 0.
		assertEquals(0, settings.getIntExtra("score1", -1));
		assertEquals(0, settings.getIntExtra("type", -1));
	}
}
