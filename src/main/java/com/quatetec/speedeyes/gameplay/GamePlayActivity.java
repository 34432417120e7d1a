/*
 * Runs a memory game: a digit string flashes briefly, the player rebuilds it with ten on-screen
 * digit buttons before a progress bar empties, and each correct answer moves on to the next of 100
 * pregenerated rounds. onCreate prepares the sounds, views and rounds, then either starts at once
 * or offers to resume a round index saved in a private file. loadView chains timed hint messages
 * on the main looper, and the last of them starts a background loop thread. Each loop pass shows
 * the current round, picks the answer time from the level, and schedules input plus a countdown
 * thread whose closing message lets the UI-thread handler judge the typed text. The fields count,
 * score and progress and the flags next, isDie, isPlay and isPause are shared by the UI thread,
 * the loop thread and the countdown thread; a wrong answer or 100 correct ones clears the saved
 * file and opens the Gameover screen.
 */
package com.quatetec.speedeyes.gameplay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.os.Vibrator;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quatetec.speedeye.databasescore.DatabaseScore;
import com.quatetec.speedeye.databasescore.Score;
import com.quatetec.speedeyes.R;
import com.quatetec.speedeyes.gameover.Gameover;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.Random;

@SuppressLint("ClickableViewAccessibility")
public class GamePlayActivity extends Activity {
    /**
     * Digits typed in the current round; effect() appends one on each press and the verdict
     * handler resets it to empty.
     */
    String nb = "";
    Random rd = new Random();
    /**
     * Index of the current round in arrayNumber; it rises together with score on each correct
     * answer, and a resumed game sets both to the saved value, so the two stay equal.
     */
    int count = 0;
    /**
     * The 100 rounds filled by buildNumber(), indexed by count.
     */
    StringView[] arrayNumber;
    /**
     * Written by the countdown thread and read by the handler; after a full 100-step count it ends
     * at 0.
     */
    int progress = 100;
    /**
     * Milliseconds the round's number stays on screen before runa replaces it with the input
     * prompt.
     */
    int timeview = 150;
    int score = 0;
    Handler handler2, handler3, handler4, handlera, handlerw, handler5;
    /**
     * Delay before each of the four steps of the start sequence; checkBestScore() lowers it to 700
     * ms for players whose best score is at least 5.
     */
    int timehint = 1500;
    /**
     * Delay before switching to Gameover, so the end message stays visible for a moment.
     */
    int timeOver = 1000;
    /**
     * Added to the answer time in each loop pass, which leaves time to show the verdict before the
     * next number appears.
     */
    int timeViewResult = 1000;
    /**
     * next enables digit input and is true only from runa until the next loop pass; isPause stops
     * the verdict handler once the screen is left.
     */
    boolean next = false, run = false, isPause = false;
    int level = 1;
    /**
     * isDie ends the main loop, isPlay gates the countdown, and isclick is false between a button
     * press and its release.
     */
    boolean isDie = false, isPlay = true, isclick = true;
    /**
     * Game loop thread; null until loadView() runs, and started by run4 at the end of the hints.
     */
    Thread th;
    ProgressBar pb;
    /**
     * The current round's countdown thread, replaced with a new one each time runa runs.
     */
    Thread threadCountDown;
    TextView text, scoreview;
    DatabaseScore database;
    MediaPlayer soundOver;

    /**
     * Countdown for one round, run on its own thread started by runa. Each of the 100 steps sleeps
     * timedown / 100 ms, so level 1 (1500 ms) steps every 15 ms and level 4 (4000 ms) every 40 ms.
     */
    private Runnable longTask = new Runnable() {
        int time = 0;

        @Override
        public void run() {
            if (isPlay) {
                // Integer division, e.g. 2200 / 100 = 22 ms per step at level 2.
                time = timedown / 100;
                progress = 100;
                // Count the progress bar down from 100 over the answer time
                for (int i = 0; i < 100; i++) {
                    pb.setProgress(progress);
                    SystemClock.sleep(time);
                    progress--;
                }
                // Let the UI thread check the entered answer
                Message msg = handler.obtainMessage();
                handler.sendMessage(msg);
            }
        }
    };

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only a finished countdown is judged, and nothing is judged after onPause has set
            // isPause.
            if ((progress == 0 || progress == -1) && !isPause) {
                threadCountDown.interrupt();
                String txt = text.getText().toString();
                Log.d("solution", txt + "???" + arrayNumber[count].s3);
                Log.d("count2", "" + count);
                // Clearing nb and next first means that presses arriving from now on neither add
                // digits nor change the text being judged.
                nb = "";
                next = false;
                // The typed text counts as right if it equals s3, or the two parts s1 and s2
                // joined in either order.
                if (!txt.equals(arrayNumber[count].s3) && !txt.equals(arrayNumber[count].s1 + arrayNumber[count].s2) && !txt.equals(arrayNumber[count].s2 + arrayNumber[count].s1)) {
                    Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    v.vibrate(700);
                    soundOver.start();
                    text.setTextColor(Color.RED);
                    text.setText("Game Over");
                    isDie = true;

                    // Clearing the file means the next launch starts without the resume dialog.
                    writeToFile("");
                    handler5.postDelayed(run5, timeOver);
                } else {
                    AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
                    float actualVolume = (float) audioManager
                            .getStreamVolume(AudioManager.STREAM_MUSIC);
                    float maxVolume = (float) audioManager
                            .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    // Volume follows the music stream as a ratio from 0 to 1, e.g. level 6 of 15
                    // gives 0.4.
                    float volume = actualVolume / maxVolume;
                    int priority = 1;
                    int no_loop = 0;
                    float normal_playback_rate = 1f;
                    soundPoolYes.play(soundIDYes, volume, volume, priority, no_loop, normal_playback_rate);
                    text.setTextColor(Color.WHITE);
                    // The message depends on score before the increment and is tested in this
                    // order: score 0 or 20 gives "excellent!!", 4 gives "good :D", 9 or 15 gives
                    // "not bad :)", 7 gives "ze ze :v", 25 gives "yolo ^^" and 1 gives "go on ^^".
                    if (score % 10 == 0)
                        text.setText("excellent!!");
                    else if (score % 2 == 0)
                        text.setText("good :D");
                    else if (score % 3 == 0)
                        text.setText("not bad :)");
                    else if (score % 7 == 0)
                        text.setText("ze ze :v");
                    else if (score % 5 == 0)
                        text.setText("yolo ^^");
                    else
                        text.setText("go on ^^");
                    score++;
                    scoreview.setTextColor(Color.YELLOW);
                    scoreview.setText(score + "");
                    // Moves to the next round, which the main loop shows on its next pass.
                    count++;
                    // checkWin() may end the game right here, once this answer brings score to
                    // 100.
                    checkWin();
                    checkClick();
                }
            }
        }
    };
    /**
     * Opens Gameover with the score as text and "start" set to "no"; finish() closes this screen
     * so the player does not come back to it.
     */
    Runnable run5 = new Runnable() {
        @Override
        public void run() {
            Intent i = new Intent(GamePlayActivity.this, Gameover.class);
            i.putExtra("score", score + "");
            i.putExtra("start", "no");
            startActivity(i);
            finish();
        }
    };
    /**
     * Game loop on the thread th; each pass takes timedown + timeViewResult ms, e.g. 1500 + 1000 =
     * 2500 ms at level 1. isDie is checked only at the top of a pass, so an ending takes effect
     * after the current sleep.
     */
    Runnable main = new Runnable() {
        @Override
        public void run() {
            while (!isDie) {
                next = false;
                // View changes go through runOnUiThread because this loop runs off the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        text.setTextColor(Color.WHITE);
                        text.setText(arrayNumber[count].s3);
                    }
                });
                Log.d("count", "" + count);
                // The level must be set from count before checkTime() reads it.
                checkScore();
                checkTime();
                // Input opens timeview ms after the number is shown, and the countdown then takes
                // about timedown ms, so the verdict stays visible for about timeViewResult -
                // timeview = 850 ms before the next pass.
                speedView();
                SystemClock.sleep(timedown + timeViewResult);
            }
        }
    };
    /**
     * First step of the start sequence, posted by loadView(). runw, run2 and run3 each post the
     * next step after timehint, so th starts four delays after loadView(): 6000 ms normally, or
     * 2800 ms with the shorter hint time.
     */
    Runnable runw = new Runnable() {
        @Override
        public void run() {
            text.setTextColor(Color.WHITE);
            text.setText("Number appear");
            handler2.postDelayed(run2, timehint);
        }
    };
    Runnable run2 = new Runnable() {
        @Override
        public void run() {
            text.setTextColor(Color.WHITE);
            text.setText("Enter it");
            handler3.postDelayed(run3, timehint);
        }
    };
    Runnable run3 = new Runnable() {
        @Override
        public void run() {
            text.setTextColor(Color.WHITE);
            text.setText("Ready?");
            handler4.postDelayed(run4, timehint);
        }
    };
    Runnable run4 = new Runnable() {
        @Override
        public void run() {
            // Starts the game loop, which ends the hint sequence.
            th.start();
        }
    };
    /**
     * Opens input for the round: it sets next so that effect() records presses, and it starts a
     * fresh countdown thread.
     */
    Runnable runa = new Runnable() {
        @Override
        public void run() {
            next = true;
            text.setText("Enter number");
            threadCountDown = new Thread(longTask);
            threadCountDown.start();
        }
    };
    /**
     * Answer time in ms for the current level, set by checkTime() in each loop pass before runa
     * and longTask read it.
     */
    int timedown;
    ImageView btn0, btn1, btn2, btn3, btn4, btn5, btn6, btn7, btn8, btn9;
    /**
     * Each pool is built for up to 4 streams on the music stream and holds one sample, whose id
     * from load() is stored in its map under key 1.
     */
    SoundPool soundPool;
    HashMap<Integer, Integer> soundPoolMap;
    SoundPool soundPoolYes;
    HashMap<Integer, Integer> soundPoolMapYes;
    int soundID = 1, soundIDYes = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, which follows two lines later.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        pb = (ProgressBar) findViewById(R.id.progress);
        scoreview = (TextView) findViewById(R.id.scoreview);
        scoreview.setTextColor(Color.YELLOW);
        soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
        soundPoolMap = new HashMap<Integer, Integer>();
        soundPoolMap.put(soundID, soundPool.load(this, R.raw.click, 1));
        soundPoolYes = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
        soundPoolMapYes = new HashMap<Integer, Integer>();
        soundPoolMapYes.put(soundIDYes, soundPoolYes.load(this, R.raw.yes, 1));
        soundOver = MediaPlayer.create(this, R.raw.gameover);
        text = (TextView) findViewById(R.id.text);
        // One StringView per round, created before buildNumber() fills them.
        arrayNumber = new StringView[100];
        for (int i = 0; i < 100; i++)
            arrayNumber[i] = new StringView();
        // Runs before loadView() so that the hint delay is already set when the first step is
        // posted.
        checkBestScore();
        buildNumber();
        btn0 = (ImageView) findViewById(R.id.bt0);
        btn1 = (ImageView) findViewById(R.id.bt1);
        btn2 = (ImageView) findViewById(R.id.bt2);
        btn3 = (ImageView) findViewById(R.id.bt3);
        btn4 = (ImageView) findViewById(R.id.bt4);
        btn5 = (ImageView) findViewById(R.id.bt5);
        btn6 = (ImageView) findViewById(R.id.bt6);
        btn7 = (ImageView) findViewById(R.id.bt7);
        btn8 = (ImageView) findViewById(R.id.bt8);
        btn9 = (ImageView) findViewById(R.id.bt9);
        // Each digit button passes its digit and its pressed and normal images to effect();
        // returning false leaves the event unconsumed by the listener.
        btn0.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                effect("0", v, event, R.drawable.number0click, R.drawable.number0);
                return false;
            }
        });
        btn1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                effect("1", v, event, R.drawable.number1click, R.drawable.number1);
                return false;
            }
        });
        btn2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                effect("2", v, event, R.drawable.number2click, R.drawable.number2);
                return false;
            }
        });
        btn3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                effect("3", v, event, R.drawable.number3click, R.drawable.number3);
                return false;
            }
        });
        btn4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                effect("4", v, event, R.drawable.number4click, R.drawable.number4);
                return false;
            }
        });
        btn0.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                effect("0", v, event, R.drawable.number0click, R.drawable.number0);
                return false;
            }
        });
        btn5.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                effect("5", v, event, R.drawable.number5click, R.drawable.number5);
                return false;
            }
        });
        btn5.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                effect("5", v, event, R.drawable.number5click, R.drawable.number5);
                return false;
            }
        });
        btn6.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                effect("6", v, event, R.drawable.number6click, R.drawable.number6);
                return false;
            }
        });
        btn7.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                effect("7", v, event, R.drawable.number7click, R.drawable.number7);
                return false;
            }
        });
        btn8.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                effect("8", v, event, R.drawable.number8click, R.drawable.number8);
                return false;
            }
        });
        btn9.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                effect("9", v, event, R.drawable.number9click, R.drawable.number9);
                return false;
            }
        });
        // An empty result, whether the file is missing, unreadable or cleared, starts a new game
        // at once.
        String scoreSave = readFromFile();
        if (scoreSave.equals(""))
            loadView();
        else {
            AlertDialog myAlertDialog = setMyAlertDialog(scoreSave);
            myAlertDialog.show();

        }
    }

    /**
     * Builds the resume dialog without a cancel option, so the player has to pick a button, and
     * each button ends in loadView().
     */
    private AlertDialog setMyAlertDialog(String scores) {

        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(this);
        builder.setTitle("Tap Yes to continue, No to start new game");
        builder.setMessage("Note: Continue with score " + scores);
        builder.setCancelable(false);
        builder.setNeutralButton("Yes",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface,
                                        int which) {
                        scoreview.setText(scores);
                        // Resumes at the saved round with score equal to it, e.g. a saved "12"
                        // restarts at round 12 with score 12. This class writes only "" or the
                        // digits of count, and "" never reaches this dialog.
                        count = Integer.parseInt(scores);
                        score = count;
                        loadView();
                    }
                });
        builder.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Starting over leaves count and score at 0.
                        loadView();
                    }
                });

        return builder.create();
    }

    /**
     * Handles the touches on one digit button. It does nothing unless next is set, so presses
     * outside an answer window are ignored and the images stay unchanged.
     */
    private void effect(String number, View v, MotionEvent event, int id_shadow, int id) {
        if (next) {
            ImageView img = (ImageView) v;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN: {
                    img.setImageResource(id_shadow);
                    v.invalidate();
                    Log.d("button_down", "pressed");
                    // Appends the digit and shows the result, e.g. pressing 4 then 7 shows "47".
                    nb += number;
                    text.setText(nb);
                    AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
                    float actualVolume = (float) audioManager
                            .getStreamVolume(AudioManager.STREAM_MUSIC);
                    float maxVolume = (float) audioManager
                            .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    // Same volume ratio as the sound for a correct answer.
                    float volume = actualVolume / maxVolume;
                    int priority = 1;
                    int no_loop = 0;
                    float normal_playback_rate = 1f;
                    soundPool.play(soundID, volume, volume, priority, no_loop, normal_playback_rate);
                    // Marks a press that is still waiting for its release, which checkClick()
                    // looks at.
                    isclick = false;
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    img.setImageResource(id);
                    Log.d("button_up", "pressed");
                    v.invalidate();
                    isclick = true;
                    break;
                }
            }
        }
    }

    /**
     * Called after a correct answer; if the last press had no ACTION_UP, it puts every button back
     * to its normal image so none stays in the pressed look.
     */
    private void checkClick() {
        if (!isclick) {
            btn0.setImageResource(R.drawable.number0);
            btn1.setImageResource(R.drawable.number1);
            btn2.setImageResource(R.drawable.number2);
            btn3.setImageResource(R.drawable.number3);
            btn4.setImageResource(R.drawable.number4);
            btn5.setImageResource(R.drawable.number5);
            btn6.setImageResource(R.drawable.number6);
            btn7.setImageResource(R.drawable.number7);
            btn8.setImageResource(R.drawable.number8);
            btn9.setImageResource(R.drawable.number9);
        }
    }

    /**
     * Reads the best stored score; at 5 or more, the start hints use 700 ms instead of 1500 ms.
     */
    public void checkBestScore() {
        DatabaseScore database = new DatabaseScore(GamePlayActivity.this);
        database.createDatabase();
        Score c = database.getBestScore();
        database.closeDatabase();
        if (c.score >= 5)
            timehint = 700;
    }

    /**
     * Replaces config.txt in private app storage with data, so writing "" erases any saved round.
     * Failures are only logged.
     */
    private void writeToFile(String data) {
        try {
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(openFileOutput("config.txt", Context.MODE_PRIVATE));
            outputStreamWriter.write(data);
            outputStreamWriter.close();
        } catch (IOException e) {
            Log.e("Exception", "File write failed: " + e.toString());
        }
    }

    /**
     * Returns the file's lines joined without separators, or "" when the file is missing or
     * unreadable.
     */
    private String readFromFile() {
        String ret = "";
        try {
            InputStream inputStream = openFileInput("config.txt");
            if (inputStream != null) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String receiveString = "";
                StringBuilder stringBuilder = new StringBuilder();
                while ((receiveString = bufferedReader.readLine()) != null) {
                    stringBuilder.append(receiveString);
                }
                inputStream.close();
                ret = stringBuilder.toString();
            }
        } catch (FileNotFoundException e) {
            Log.e("login activity", "File not found: " + e.toString());
        } catch (IOException e) {
            Log.e("login activity", "Can not read file: " + e.toString());
        }
        return ret;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onStop removed the pending steps: an ended game goes on to Gameover, otherwise the hints
        // start again (leaving after the hints finishes the game in onPause).
        if (isDie)
            handler5.postDelayed(run5, timeOver);
        else if (th != null)
            handlerw.postDelayed(runw, timehint);
    }

    /**
     * Releases all three sound objects, none of which can be played after this.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        soundPool.release();
        soundPoolYes.release();
        soundOver.release();
    }

    @Override
    protected void onStop() {
        handler.removeCallbacks(null);
        // The handlers and game thread only exist once loadView() has run
        if (th != null) {
            handler4.removeCallbacks(run4);
            handler3.removeCallbacks(run3);
            handler2.removeCallbacks(run2);
            handler5.removeCallbacks(run5);
            handlera.removeCallbacks(runa);
            handlerw.removeCallbacks(runw);
            th.interrupt();
        }
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Leaving while the game thread runs ends the game; the round index is saved only after
        // at least one correct answer. isDie stops the main loop; isPlay and isPause keep the
        // countdown and verdict from acting after leaving.
        if (!isDie && th != null && th.isAlive()) {
            if (count > 0)
                writeToFile(count + "");
            isPause = true;
            isPlay = false;
            isDie = true;
            finish();
        }
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        //Do nothing
    }

    /**
     * Creates the step handlers on the main looper and the game thread, then starts the hint
     * sequence; it has to run before anything uses th or these handlers.
     */
    public void loadView() {
        handler5 = new Handler(Looper.getMainLooper());
        handlera = new Handler(Looper.getMainLooper());
        th = new Thread(main);
        handler4 = new Handler(Looper.getMainLooper());
        handler3 = new Handler(Looper.getMainLooper());
        handler2 = new Handler(Looper.getMainLooper());
        handlerw = new Handler(Looper.getMainLooper());
        handlerw.postDelayed(runw, timehint);
    }

    /**
     * Called from the loop thread; posting to handlera moves runa onto the UI thread after
     * timeview ms.
     */
    public void speedView() {
        handlera.postDelayed(runa, timeview);
    }

    /**
     * At 100 correct answers, after the last round, this ends the loop, clears the save and
     * schedules Gameover.
     */
    public void checkWin() {
        if (score == 100) {
            isDie = true;
            writeToFile("");
            text.setText("WINNNNN\nYour score: " + score);
            handler5.postDelayed(run5, timeOver);
        }
    }

    /**
     * The answer time grows with the level: 1500, 2200 and 2900 ms, and 4000 ms for level 4 or any
     * other value.
     */
    public void checkTime() {
        if (level == 1)
            timedown = 1500;
        else if (level == 2)
            timedown = 2200;
        else if (level == 3)
            timedown = 2900;
        else
            timedown = 4000;
    }

    public void checkScore() {
        // Level follows the round, so a game resumed at, e.g., count 60 plays at level 3.
        if (count < 20)
            level = 1;
        else if (count < 50)
            level = 2;
        else if (count < 75)
            level = 3;
        else
            level = 4;
    }

    /**
     * Fills the 100 rounds with digit strings from randomInt(), with lengths that grow along the
     * index, from 2 digits in rounds 0 and 1 to 10 digits in rounds 98 and 99. Some rounds set
     * only s3. Others pass two strings and a third number to setString, and for those the verdict
     * also accepts the two strings joined in either order.
     */
    public void buildNumber() {
        for (int i = 0; i < 2; i++)
            arrayNumber[i].s3 = randomInt(2);
        for (int i = 2; i < 4; i++)
            arrayNumber[i].setString(randomInt(1), randomInt(1), 1);
        for (int i = 4; i < 6; i++)
            arrayNumber[i].s3 = randomInt(3);
        arrayNumber[6].setString(randomInt(1), randomInt(2), 3);
        arrayNumber[7].setString(randomInt(2), randomInt(1), 1);
        arrayNumber[8].setString(randomInt(2), randomInt(1), 2);
        for (int i = 9; i < 13; i++)
            arrayNumber[i].setString(randomInt(1), randomInt(2), 1);
        for (int i = 13; i < 16; i++)
            arrayNumber[i].setString(randomInt(2), randomInt(2), 1);
        for (int i = 16; i < 22; i++)
            arrayNumber[i].s3 = randomInt(4);
        for (int i = 22; i < 24; i++)
            arrayNumber[i].setString(randomInt(2), randomInt(2), 1);
        for (int i = 24; i < 27; i++)
            arrayNumber[i].setString(randomInt(2), randomInt(2), 2);
        for (int i = 27; i < 30; i++)
            arrayNumber[i].s3 = randomInt(5);
        for (int i = 30; i < 34; i++)
            arrayNumber[i].setString(randomInt(1), randomInt(4), 1);
        arrayNumber[34].setString(randomInt(4), randomInt(1), 2);
        arrayNumber[35].setString(randomInt(2), randomInt(3), 3);
        for (int i = 36; i < 39; i++)
            arrayNumber[i].setString(randomInt(3), randomInt(3), 1);
        for (int i = 39; i < 41; i++)
            arrayNumber[i].setString(randomInt(5), randomInt(1), 3);
        for (int i = 41; i < 44; i++)
            arrayNumber[i].setString(randomInt(2), randomInt(4), 1);
        for (int i = 44; i < 48; i++)
            arrayNumber[i].setString(randomInt(3), randomInt(3), 2);
        for (int i = 48; i < 50; i++)
            arrayNumber[i].setString(randomInt(1), randomInt(5), 3);
        for (int i = 50; i < 54; i++)
            arrayNumber[i].s3 = randomInt(6);
        for (int i = 54; i < 57; i++)
            arrayNumber[i].setString(randomInt(3), randomInt(4), 1);
        for (int i = 57; i < 60; i++)
            arrayNumber[i].setString(randomInt(5), randomInt(2), 3);
        for (int i = 60; i < 64; i++)
            arrayNumber[i].setString(randomInt(4), randomInt(3), 2);
        for (int i = 64; i < 70; i++)
            arrayNumber[i].setString(randomInt(1), randomInt(6), 1);
        arrayNumber[70].s3 = randomInt(8);
        arrayNumber[71].setString(randomInt(3), randomInt(5), 1);
        arrayNumber[72].setString(randomInt(6), randomInt(2), 3);
        arrayNumber[73].setString(randomInt(4), randomInt(4), 2);
        arrayNumber[74].setString(randomInt(1), randomInt(7), 1);
        for (int i = 75; i < 77; i++)
            arrayNumber[i].setString(randomInt(5), randomInt(3), 1);
        for (int i = 77; i < 80; i++)
            arrayNumber[i].setString(randomInt(1), randomInt(7), 2);
        for (int i = 80; i < 82; i++)
            arrayNumber[i].setString(randomInt(4), randomInt(4), 3);
        for (int i = 82; i < 85; i++)
            arrayNumber[i].s3 = randomInt(8);
        for (int i = 85; i < 87; i++)
            arrayNumber[i].setString(randomInt(6), randomInt(2), 3);
        for (int i = 87; i < 89; i++)
            arrayNumber[i].setString(randomInt(4), randomInt(4), 1);
        for (int i = 89; i < 92; i++)
            arrayNumber[i].setString(randomInt(3), randomInt(5), 2);
        for (int i = 92; i < 94; i++)
            arrayNumber[i].s3 = randomInt(9);
        for (int i = 94; i < 96; i++)
            arrayNumber[i].setString(randomInt(5), randomInt(4), 1);
        for (int i = 96; i < 98; i++)
            arrayNumber[i].setString(randomInt(3), randomInt(6), 3);
        for (int i = 98; i < 100; i++)
            arrayNumber[i].s3 = randomInt(10);
    }

    // Random digit string with `option` digits, "0" for an unsupported length
    public String randomInt(int option) {
        // Each digit is rd.nextInt(10), so digits range from 0 to 9 and a leading zero is possible.
        return option == 1 ? Integer.toString(rd.nextInt(10)) : option == 2 ? Integer.toString(rd.nextInt(10)) + Integer.toString(rd.nextInt(10))
                : option == 3 ? Integer.toString(rd.nextInt(10)) + Integer.toString(rd.nextInt(10)) + Integer.toString(rd.nextInt(10)) : option == 4
                ? Integer.toString(rd.nextInt(10)) + Integer.toString(rd.nextInt(10)) + Integer.toString(rd.nextInt(10)) + Integer.toString(rd.nextInt(10))
                : option == 5 ? Integer.toString(rd.nextInt(10)) + Integer.toString(rd.nextInt(10)) + Integer.toString(rd.nextInt(10)) + Integer.toString(rd.nextInt(10)) + Integer.toString(rd.nextInt(10))
                : option == 6 ? Integer.toString(rd.nextInt(10)) + Integer.toString(rd.nextInt(10)) + Integer.toString(rd.nextInt(10)) + Integer.toString(rd.nextInt(10)) + Integer.toString(rd.nextInt(10)) + Integer.toString(rd.nextInt(10))
                : option == 7 ? Integer.toString(rd.nextInt(10)) + Integer.toString(rd.nextInt(10)) + Integer.toString(rd.nextInt(10)) + Integer.toString(rd.nextInt(10)) + Integer.toString(rd.nextInt(10)) + Integer.toString(rd.nextInt(10)) + Integer.toString(rd.nextInt(10))
                : option == 8 ? Integer.toString(rd.nextInt(10)) + Integer.toString(rd.nextInt(10)) + Integer.toString(rd.nextInt(10)) + Integer.toString(rd.nextInt(10)) + Integer.toString(rd.nextInt(10)) + Integer.toString(rd.nextInt(10)) + Integer.toString(rd.nextInt(10)) + Integer.toString(rd.nextInt(10))
                : option == 9 ? Integer.toString(rd.nextInt(10)) + Integer.toString(rd.nextInt(10)) + Integer.toString(rd.nextInt(10)) + Integer.toString(rd.nextInt(10)) + Integer.toString(rd.nextInt(10)) + Integer.toString(rd.nextInt(10)) + Integer.toString(rd.nextInt(10)) + Integer.toString(rd.nextInt(10)) + Integer.toString(rd.nextInt(10))
                : option == 10 ? Integer.toString(rd.nextInt(10)) + Integer.toString(rd.nextInt(10)) + Integer.toString(rd.nextInt(10)) + Integer.toString(rd.nextInt(10)) + Integer.toString(rd.nextInt(10)) + Integer.toString(rd.nextInt(10)) + Integer.toString(rd.nextInt(10)) + Integer.toString(rd.nextInt(10)) + Integer.toString(rd.nextInt(10)) + Integer.toString(rd.nextInt(10))
                : "0";
    }
}
