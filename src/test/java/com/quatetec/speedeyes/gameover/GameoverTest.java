/*
 * Robolectric tests of the game-over screen, opened the ways the app opens it: afterGame builds it
 * with the intent a finished game sends, and the ranking test goes through the start screen's rank
 * button. addScores writes rows straight into the score database first. rows reads the ranking
 * list back through its adapter, and shownRows counts the rows actually laid out after the main
 * looper idles. The tests cover submitting and cancelling a score, the top-ten cut, the navigation
 * buttons including a round trip through Settings, the mute button, sharing, and the ad branch.
 */
package com.quatetec.speedeyes.gameover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quatetec.speedeye.databasescore.DatabaseScore;
import com.quatetec.speedeye.databasescore.DateTime;
import com.quatetec.speedeye.databasescore.Score;
import com.quatetec.speedeyes.R;
import com.quatetec.speedeyes.gameplay.GamePlayActivity;
import com.quatetec.speedeyes.settings.Settings;
import com.quatetec.speedeyes.startgame.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class GameoverTest {

	/** Gameover as the game opens it when a game ends with this score. */
	private static ActivityController<Gameover> afterGame(String score) {
		// The score goes in as a string and start as "no", the same two extras
		// GamePlayActivityTest's assertGameoverOpened expects a finished game to send. The
		// controller comes back unstarted, so a test can change the activity before setup runs.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gameover.class);
		intent.putExtra("score", score);
		intent.putExtra("start", "no");
		return Robolectric.buildActivity(Gameover.class, intent);
	}

	private static void addScores(int... scores) {
		// DatabaseScore only needs a Context, so a bare Activity that is built but never started
		// is enough. Each score is stored as player "P" plus the score with a fixed date; score
		// 30, for example, later reads as the row "P30 30 01/12/26".
		DatabaseScore database = new DatabaseScore(Robolectric.buildActivity(Activity.class).get());
		database.createDatabase();
		for (int score : scores)
			database.addScorePlayer(new Score("P" + score, score, "01/12/26"));
		database.closeDatabase();
	}

	private static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	/** Rank, name, score and date of each row the ranking list shows. */
	private static String rows(Activity activity) {
		ListView list = activity.findViewById(R.id.rank_new);
		StringBuilder rows = new StringBuilder();
		// getView is called with no recycled view for every adapter item, so rows are read even
		// when the ListView has not laid them out; shownRows is the separate check for what is on
		// screen.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			rows.append(text(row, R.id.stt1)).append(' ').append(text(row, R.id.type_title)).append(' ')
					.append(text(row, R.id.content_title)).append(' ').append(text(row, R.id.post_title)).append('\n');
		}
		return rows.toString();
	}

	/** How many ranking rows the visible screen lays out. */
	private static int shownRows(Activity activity) {
		// Idling the main looper first runs pending layout passes, so getChildCount counts the
		// rows placed after the latest changes.
		shadowOf(Looper.getMainLooper()).idle();
		return ((ListView) activity.findViewById(R.id.rank_new)).getChildCount();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static String next(Activity activity) {
		// getNextStartedActivity removes the intent it returns, so each call sees the next
		// activity started.
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void submitStoresTheScoreAndCancelOnlyShowsTheRanking() {
		// The saved name under NAME / NAME_PLAY is expected to prefill the name field. The single
		// older score of 3 makes the screen show Best: 3 before submitting.
		RuntimeEnvironment.getApplication().getSharedPreferences("NAME", Context.MODE_PRIVATE).edit()
				.putString("NAME_PLAY", "Ann").commit();
		addScores(3);
		Gameover gameover = afterGame("7").setup().visible().get();
		assertEquals("7", text(gameover, R.id.score_id));
		assertEquals("Best: 3", text(gameover, R.id.best_id));
		EditText name = gameover.findViewById(R.id.enterText);
		assertEquals("Ann", name.getText().toString());
		assertEquals(View.GONE, gameover.findViewById(R.id.scorell).getVisibility());

		// Submitting 7 as Bob puts it above the stored 3. The new row gets today's date from
		// DateTime.XuatNgayThangNam, while the stored row keeps its fixed date, and the best score
		// becomes 7.
		name.setText("Bob");
		gameover.findViewById(R.id.save_id).performClick();
		assertEquals("1 Bob 7 " + DateTime.XuatNgayThangNam() + "\n2 P3 3 01/12/26\n", rows(gameover));
		assertEquals("Best: 7", text(gameover, R.id.best_id));
		assertEquals(View.GONE, gameover.findViewById(R.id.upload_score).getVisibility());
		assertEquals(2, shownRows(gameover));

		// On the next game's screen the field shows Bob, so the name typed at submit is expected
		// to be kept. end_upload cancels, and the list still holds only the two stored rows, so
		// this 9 is never added.
		gameover = afterGame("9").setup().visible().get();
		assertEquals("Bob", ((EditText) gameover.findViewById(R.id.enterText)).getText().toString());
		gameover.findViewById(R.id.end_upload).performClick();
		assertEquals("1 Bob 7 " + DateTime.XuatNgayThangNam() + "\n2 P3 3 01/12/26\n", rows(gameover));
		assertEquals(2, shownRows(gameover));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // real text sizes, so that ten rows fit as on a phone
	public void rankingFromTheStartScreenShowsTheTopTen() {
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		// The rank_game button is pressed with a raw ACTION_DOWN touch. The intent it starts is
		// reused to open Gameover twice: once on an empty database, which shows no rows and Best:
		// 0, and once after twelve scores are stored.
		start.findViewById(R.id.rank_game).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		Intent rank = shadowOf(start).getNextStartedActivity();
		Gameover empty = Robolectric.buildActivity(Gameover.class, rank).setup().visible().get();
		assertEquals("", rows(empty));
		assertEquals(0, shownRows(empty));
		assertEquals("Best: 0", text(empty, R.id.best_id));

		// Twelve unsorted scores go in. In descending order they are 30, 15, 12, 9, 8, 7, 6, 5, 4,
		// 3, 2, 1, so the top ten end at P3 in rank 10 and the 2 and 1 are dropped.
		addScores(4, 12, 1, 9, 30, 2, 8, 7, 15, 5, 6, 3);
		Gameover gameover = Robolectric.buildActivity(Gameover.class, rank).setup().visible().get();
		// Both the laid-out rows and the adapter rows number ten, so the cap applies to the list
		// itself and not just to the visible area.
		assertEquals(10, shownRows(gameover));
		String[] rows = rows(gameover).split("\n");
		assertEquals(10, rows.length);
		assertEquals("1 P30 30 01/12/26", rows[0]);
		assertEquals("10 P3 3 01/12/26", rows[9]);
		assertEquals("Best: 30", text(gameover, R.id.best_id));
		assertEquals(View.GONE, gameover.findViewById(R.id.upload_score).getVisibility());
	}

	@Test
	public void buttonsLeadOnAndSubmitStillWorksAfterSettings() {
		// The first controller is kept for the Settings round trip at the end. Each navigation
		// check uses a fresh Gameover, so that next reads only the intent that one button started.
		ActivityController<Gameover> controller = afterGame("4").setup();
		Gameover gameover = controller.get();
		// restart_id and imgreset are both expected to start GamePlayActivity, and iv_home to
		// start StartActivity.
		gameover.findViewById(R.id.restart_id).performClick();
		assertEquals(GamePlayActivity.class.getName(), next(gameover));
		gameover = afterGame("4").setup().get();
		gameover.findViewById(R.id.imgreset).performClick();
		assertEquals(GamePlayActivity.class.getName(), next(gameover));
		gameover = afterGame("4").setup().get();
		gameover.findViewById(R.id.iv_home).performClick();
		assertEquals(StartActivity.class.getName(), next(gameover));
		gameover = afterGame("4").setup().get();
		// Back is expected to start StartActivity and also to finish this screen.
		gameover.onBackPressed();
		assertEquals(StartActivity.class.getName(), next(gameover));
		assertTrue(gameover.isFinishing());

		gameover = controller.get();
		// From this screen iv_setting is expected to pass both score1 and type as 1.
		gameover.findViewById(R.id.iv_setting).performClick();
		Intent intent = shadowOf(gameover).getNextStartedActivity();
		assertEquals(1, intent.getIntExtra("score1", 0));
		assertEquals(1, intent.getIntExtra("type", 0));
		// Pausing and stopping the first Gameover before Settings is built follows the lifecycle
		// of an activity that another one covers; restart and resume below bring it back.
		controller.pause().stop();
		Settings settings = Robolectric.buildActivity(Settings.class, intent).setup().get();
		// Opened from here, back on Settings is expected to finish without starting anything,
		// which returns to the Gameover underneath. In SettingsTest, where Settings is opened from
		// the start screen, back starts StartActivity instead.
		settings.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(settings.isFinishing());
		assertNull(shadowOf(settings).getNextStartedActivity());
		controller.restart().resume();
		// Submit still works after the return. No name was saved in this test, so the name field
		// is empty and the top row reads rank 1, an empty name, then 4. Cancelling afterwards
		// leaves that row in place.
		gameover.findViewById(R.id.save_id).performClick();
		assertTrue(rows(gameover).startsWith("1  4 "));
		gameover.findViewById(R.id.end_upload).performClick();
		assertTrue(rows(gameover).startsWith("1  4 "));
	}

	@Test
	public void soundButtonMutesAndRestoresTheMusic() {
		// The stream starts at 5. The first click mutes it to 0 and shows sound_mute. The second
		// click sets 15 rather than restoring the earlier 5, and shows sound again.
		Gameover gameover = afterGame("1").setup().get();
		AudioManager audio = (AudioManager) gameover.getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		ImageView sound = gameover.findViewById(R.id.iv_sound);
		sound.performClick();
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(R.drawable.sound_mute, shadowOf(sound.getDrawable()).getCreatedFromResId());
		sound.performClick();
		assertEquals(15, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(R.drawable.sound, shadowOf(sound.getDrawable()).getCreatedFromResId());
	}

	/**
	 * Sharing takes two steps: a dialog shows the text, and its positive button copies that text
	 * to the clipboard and starts a chooser. The helper returns the intent wrapped inside the
	 * chooser.
	 */
	private static Intent share(Gameover gameover) {
		gameover.findViewById(R.id.share_facebook).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Pick your eye with Speedeye at ...", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling runs work posted by the button click before the clipboard and started intents are
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		ClipboardManager clipboard = (ClipboardManager) gameover.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("Pick your eye with Speedeye at ...", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		Intent chooser = shadowOf(gameover).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	public void shareSendsTheScreenToFacebookOrItsStorePage() {
		Gameover gameover = afterGame("6").setup().visible().get();
		View button = gameover.findViewById(R.id.share_facebook);
		int[] onScreen = new int[2];
		button.getLocationOnScreen(onScreen);
		// The button's screen x plus its width must not exceed the window's width, so the button
		// lies fully on screen.
		assertTrue(onScreen[0] + button.getWidth() <= gameover.getWindow().getDecorView().getWidth());
		// No app for image sends is registered yet, so the inner intent is expected to view the
		// Facebook app's store page.
		Intent store = share(gameover);
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.facebook.katana", store.getDataString());

		ComponentName facebook = new ComponentName("com.facebook.katana", "com.facebook.katana.ShareActivity");
		shadowOf(gameover.getPackageManager()).addActivityIfNotPresent(facebook);
		IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		// addDataType throws a checked exception, which is rethrown as an AssertionError so the
		// test method need not declare it.
		try {
			filter.addDataType("image/*");
		} catch (IntentFilter.MalformedMimeTypeException e) {
			throw new AssertionError(e);
		}
		shadowOf(gameover.getPackageManager()).addIntentFilterForActivity(facebook, filter);
		Intent send = share(gameover);
		assertEquals("com.facebook.katana", send.getPackage());
		Uri picture = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertTrue(picture.toString(), picture.toString().startsWith("content://media/external/images/media/"));
	}

	@Test
	public void theAdPathRunsThroughTheAdService() {
		// afterGame's controller is still unstarted here, so r can be replaced before setup runs.
		// With every nextInt draw fixed at 1, the test expects the ad view's first log to start a
		// full-screen load and the push-ad tag's first log to be a request from this package.
		ActivityController<Gameover> controller = afterGame("2");
		controller.get().r = new Random() {
			@Override
			public int nextInt(int bound) {
				return 1;
			}
		};
		controller.setup();
		assertTrue(ShadowLog.getLogsForTag("AmobiAdView").get(0).msg.startsWith("loadAd FULL_SCREEN"));
		assertEquals("sendRequest from com.quatetec.speedeyes", ShadowLog.getLogsForTag("AmobiPushAd").get(0).msg);
	}
}
