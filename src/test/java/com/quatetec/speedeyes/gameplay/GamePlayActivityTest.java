/*
 * Robolectric tests of a game round, run with GameClock so that the game's worker threads sleep in
 * step with the fake clock. setUp starts a new GameClock generation, which keeps threads from an
 * earlier test asleep, and reports every MediaPlayer source as 500 ms long. play opens the game
 * through the start screen's play button. Each test then advances the clock through the hints,
 * reads the number shown and types digits as touches on the bt0 to bt9 buttons. It checks the
 * score, sounds and vibration, the round saved in config.txt, and the hand-off to Gameover.
 */
package com.quatetec.speedeyes.gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatetec.speedeye.databasescore.DatabaseScore;
import com.quatetec.speedeye.databasescore.Score;
import com.quatetec.speedeyes.R;
import com.quatetec.speedeyes.gameover.Gameover;
import com.quatetec.speedeyes.startgame.StartActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameClock.class)
public class GamePlayActivityTest {
	/**
	 * Index i holds the button for digit i, so a digit character minus '0' picks its button.
	 */
	private static final int[] BUTTONS = { R.id.bt0, R.id.bt1, R.id.bt2, R.id.bt3, R.id.bt4, R.id.bt5, R.id.bt6,
			R.id.bt7, R.id.bt8, R.id.bt9 };

	@Before
	public void setUp() {
		GameClock.newGame();
		// MediaInfo(500, 0) gives each source a 500 ms duration and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
	}

	/** The game as the start screen's play button opens it. */
	private static ActivityController<GamePlayActivity> play() {
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		start.findViewById(R.id.startgame).performClick();
		return Robolectric.buildActivity(GamePlayActivity.class, shadowOf(start).getNextStartedActivity()).setup();
	}

	private static String text(Activity game, int id) {
		return ((TextView) game.findViewById(id)).getText().toString();
	}

	private static int drawable(Activity game, String name) {
		return game.getResources().getIdentifier(name, "drawable", game.getPackageName());
	}

	private static void touch(View button, int action) {
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
	}

	private static void type(Activity game, String digits) {
		for (char digit : digits.toCharArray()) {
			touch(game.findViewById(BUTTONS[digit - '0']), MotionEvent.ACTION_DOWN);
			touch(game.findViewById(BUTTONS[digit - '0']), MotionEvent.ACTION_UP);
		}
	}

	/** From the start of the hints to the number on screen, with input opening 150 ms later. */
	private static String waitForNumber(Activity game, long hint) throws InterruptedException {
		// Four hint steps of hint ms plus 100 ms reach the moment the number shows; with hint 1500
		// that is 6100 ms, the same total as 1500+1500+1500+1600 in the first test. Whitespace in
		// the shown number is removed, and 100 ms later the prompt must read Enter number.
		GameClock.advance(4 * hint + 100);
		String number = text(game, R.id.text).replaceAll("\\s", "");
		GameClock.advance(100);
		assertEquals("Enter number", text(game, R.id.text));
		return number;
	}

	private static void save(String round) throws Exception {
		// Mode 0 is MODE_PRIVATE, which replaces any earlier contents of config.txt.
		try (FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput("config.txt", 0)) {
			out.write(round.getBytes());
		}
	}

	private static String saved() throws Exception {
		try (FileInputStream in = RuntimeEnvironment.getApplication().openFileInput("config.txt")) {
			// The \A delimiter reads the whole file as one token, and an empty file gives ""
			// because hasNext is false.
			Scanner scanner = new Scanner(in).useDelimiter("\\A");
			return scanner.hasNext() ? scanner.next() : "";
		}
	}

	private static AlertDialog answerContinue(int button) {
		// The latest dialog is the question shown when config.txt holds a round. Idling after the
		// click lets the game act on the answer.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	private static void assertGameoverOpened(Activity game, String score) {
		Intent next = shadowOf(game).getNextStartedActivity();
		assertEquals(Gameover.class.getName(), next.getComponent().getClassName());
		assertEquals(score, next.getStringExtra("score"));
		assertEquals("no", next.getStringExtra("start"));
		assertTrue(game.isFinishing());
	}

	@Test
	public void aRoundGivesHintsShowsTheNumberAndScoresARightAnswer() throws Exception {
		GamePlayActivity game = play().get();
		// With no best score stored, each hint lasts 1500 ms. At 6100 ms a two-digit number shows,
		// and input opens 100 ms later.
		GameClock.advance(1500);
		assertEquals("Number appear", text(game, R.id.text));
		GameClock.advance(1500);
		assertEquals("Enter it", text(game, R.id.text));
		GameClock.advance(1500);
		assertEquals("Ready?", text(game, R.id.text));
		GameClock.advance(1600);
		String number = text(game, R.id.text);
		assertTrue(number, number.matches("\\d{2}"));
		GameClock.advance(100);
		assertEquals("Enter number", text(game, R.id.text));

		// A press shows the button's number-N-click drawable and a release restores number-N; both
		// are looked up by resource name.
		ImageView first = game.findViewById(BUTTONS[number.charAt(0) - '0']);
		touch(first, MotionEvent.ACTION_DOWN);
		assertEquals(drawable(game, "number" + number.charAt(0) + "click"), shadowOf(first.getDrawable()).getCreatedFromResId());
		touch(first, MotionEvent.ACTION_UP);
		assertEquals(drawable(game, "number" + number.charAt(0)), shadowOf(first.getDrawable()).getCreatedFromResId());
		type(game, number.substring(1));
		assertEquals(number, text(game, R.id.text));
		assertTrue(shadowOf(game.soundPool).wasResourcePlayed(R.raw.click));

		// The answer is judged 1500 ms after the last digit: excellent!!, score 1 and the yes
		// sound. 850 ms later the next two-digit number is up.
		GameClock.advance(1500);
		assertEquals("excellent!!", text(game, R.id.text));
		assertEquals("1", text(game, R.id.scoreview));
		assertTrue(shadowOf(game.soundPoolYes).wasResourcePlayed(R.raw.yes));
		GameClock.advance(850);
		assertTrue(text(game, R.id.text).matches("\\d{2}"));
		assertNotEquals(0, game.pb.getProgress());
	}

	@Test
	public void eitherJoiningOfTheTwoPartsIsRightAndLevelsGiveMoreTime() throws Exception {
		GamePlayActivity game = play().get();
		// setString fills the first two rounds. Round one shows 12345, yet typing 345 then 12 also
		// scores, and 678 scores for round two's 6 and 78.
		game.arrayNumber[0].setString("12", "345", 1);
		game.arrayNumber[1].setString("6", "78", 3);
		assertEquals("12345", waitForNumber(game, 1500));
		type(game, "34512");
		// 2500 ms covers the 1500 ms judgement, the 850 ms until the next number and the 100 ms
		// until input opens, so round two takes input when 678 is typed.
		GameClock.advance(2500);
		assertEquals("1", text(game, R.id.scoreview));
		type(game, "678");
		GameClock.advance(1500);
		assertEquals("2", text(game, R.id.scoreview));

		// Each pair is a score and the timedown it should give after checkScore and checkTime. The
		// time rises in steps: 1500 at score 1, 2200 for both 20 and 30, 2900 at 50 and 4000 at
		// 75.
		int[][] levels = { { 1, 1500 }, { 20, 2200 }, { 30, 2200 }, { 50, 2900 }, { 75, 4000 } };
		for (int[] level : levels) {
			game.count = level[0];
			game.checkScore();
			game.checkTime();
			assertEquals(level[1], game.timedown);
		}
	}

	@Test
	public void aWrongAnswerEndsTheGame() throws Exception {
		// config.txt holds round 3, but the negative answer starts over. A lone 9 cannot match the
		// two-digit number, so the game ends: red Game Over, a 700 ms vibration, the game-over
		// sound and an emptied config.txt. 1000 ms later Gameover opens with score 0.
		save("3");
		GamePlayActivity game = play().get();
		answerContinue(AlertDialog.BUTTON_NEGATIVE);
		waitForNumber(game, 1500);
		type(game, "9");
		GameClock.advance(1500);
		assertEquals("Game Over", text(game, R.id.text));
		assertEquals(Color.RED, ((TextView) game.findViewById(R.id.text)).getCurrentTextColor());
		Vibrator vibrator = (Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE);
		assertEquals(700, shadowOf(vibrator).getMilliseconds());
		assertTrue(game.soundOver.isPlaying());
		assertEquals("", saved());
		GameClock.advance(1000);
		assertGameoverOpened(game, "0");
	}

	@Test
	public void scoreHundredWins() throws Exception {
		// The neutral answer continues from 99, which gives a ten-digit number and a 4000 ms
		// timedown. A right answer makes it 100, and 4000 ms later the win text shows.
		save("99");
		GamePlayActivity game = play().get();
		answerContinue(AlertDialog.BUTTON_NEUTRAL);
		String number = waitForNumber(game, 1500);
		assertEquals(10, number.length());
		assertEquals(4000, game.timedown);
		type(game, number);
		GameClock.advance(4000);
		assertEquals("WINNNNN\nYour score: 100", text(game, R.id.text));
		GameClock.advance(1000);
		assertGameoverOpened(game, "100");
	}

	@Test
	public void aBestScoreOfFiveQuickensTheHints() throws Exception {
		// With a stored best of 5, each hint is expected to take 700 ms instead of the 1500 ms
		// seen with an empty table.
		DatabaseScore database = new DatabaseScore(Robolectric.buildActivity(Activity.class).get());
		database.createDatabase();
		database.addScorePlayer(new Score("Ann", 5, "01/12/26"));
		database.closeDatabase();
		GamePlayActivity game = play().get();
		GameClock.advance(700);
		assertEquals("Number appear", text(game, R.id.text));
		GameClock.advance(700);
		assertEquals("Enter it", text(game, R.id.text));
	}

	@Test
	public void leavingBeforeARightAnswerClosesTheGameUnscored() throws Exception {
		ActivityController<GamePlayActivity> controller = play();
		GamePlayActivity game = controller.get();
		waitForNumber(game, 1500);
		// Stopping while the game waits for input is expected to finish it without opening
		// Gameover, even after 3000 ms pass.
		controller.pause().stop();
		GameClock.advance(3000);
		assertTrue(game.isFinishing());
		assertEquals(null, shadowOf(game).getNextStartedActivity());
	}

	@Test
	public void leavingDuringTheHintsOrTheGameOverDelayGoesOnOnReturn() throws Exception {
		ActivityController<GamePlayActivity> controller = play();
		GamePlayActivity game = controller.get();
		// The game is stopped 1600 ms in, during the hints, and stays away for 6000 ms. After the
		// return it still reaches the input prompt, and 1500 ms with no input gives Game Over. A
		// second stop during the game-over delay still leads to Gameover 1000 ms after returning.
		GameClock.advance(1600);
		controller.pause().stop();
		GameClock.advance(6000);
		controller.restart().resume();
		waitForNumber(game, 1500);
		GameClock.advance(1500);
		assertEquals("Game Over", text(game, R.id.text));
		controller.pause().stop();
		GameClock.advance(2000);
		controller.restart().resume();
		GameClock.advance(1000);
		assertGameoverOpened(game, "0");
	}

	@Test
	public void leavingAfterARightAnswerSavesTheRoundToContinueOrNot() throws Exception {
		ActivityController<GamePlayActivity> controller = play();
		GamePlayActivity game = controller.get();
		// Pausing after a right answer writes the round, "1", to config.txt and finishes the game.
		type(game, waitForNumber(game, 1500));
		GameClock.advance(1500);
		controller.pause();
		assertEquals("1", saved());
		assertTrue(game.isFinishing());

		// newGame runs before each replay so that the previous game's threads stay asleep instead
		// of acting on the shared fake clock.
		GameClock.newGame();
		game = play().get();
		// The neutral button continues: the dialog names score 1, the score view shows 1, and the
		// number matches arrayNumber[1].s3 with its whitespace removed.
		AlertDialog dialog = answerContinue(AlertDialog.BUTTON_NEUTRAL);
		assertEquals("Note: Continue with score 1", shadowOf(dialog).getMessage().toString());
		assertEquals("1", text(game, R.id.scoreview));
		String number = waitForNumber(game, 1500);
		assertEquals(game.arrayNumber[1].s3.replaceAll("\\s", ""), number);

		GameClock.newGame();
		game = play().get();
		// The negative button starts over from round one, with score 0.
		answerContinue(AlertDialog.BUTTON_NEGATIVE);
		number = waitForNumber(game, 1500);
		assertEquals(game.arrayNumber[0].s3, number);
		assertEquals("0", text(game, R.id.scoreview));
	}
}
