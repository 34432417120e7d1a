/*
 * Shows the game-over and ranking screen, and how it opens depends on the "start" extra. With
 * "no", the screen shows the passed score and the best score, runs an ad about one time in ten and
 * leaves the name entry panel open. With "rank", it opens straight on the top-ten list. Submit
 * saves the name to preferences, inserts the score row and swaps to the list; cancel only swaps.
 * The database opens in onCreate and onRestart and closes in onStop and onBackPressed. A static
 * handler repaints the sound icon every second until onBackPressed or onDestroy removes the
 * callback.
 */
package com.quatetec.speedeyes.gameover;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quatetec.speedeye.databasescore.DatabaseScore;
import com.quatetec.speedeye.databasescore.DateTime;
import com.quatetec.speedeye.databasescore.Score;
import com.quatetec.speedeyes.R;
import com.quatetec.speedeyes.gameplay.GamePlayActivity;
import com.quatetec.speedeyes.ranking_game.RankingAdapter;
import com.quatetec.speedeyes.settings.Settings;
import com.quatetec.speedeyes.startgame.StartActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import vn.amobi.util.ads.AdEventInterface;
import vn.amobi.util.ads.AmobiAdView;
import vn.amobi.util.ads.notifications.AmobiPushAd;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class Gameover extends Activity implements AdEventInterface {
    static final int REQUEST_IMAGE_CAPTURE = 1;
    /**
     * Holds the last music-stream volume that checkSoud or the sound button read. Because it is
     * static, every instance of the screen shares it.
     */
    public static int streamVolume;
    public static AudioManager amanager;
    DatabaseScore data;
    //XML
    EditText enterText;
    TextView txtScore;
    TextView txtBestscore;
    ImageView btnResart;
    private ListView scoreList;

    LinearLayout submitLayout;
    public LinearLayout scoreLayout;
    public LinearLayout screenLayout;
    LinearLayout linear;

    Button submitButton;
    Button cancelButton;

    /**
     * Holds the score text from the intent. It is set only on the "no" path, and submit parses it
     * as an int, so it must be a plain integer string.
     */
    String score;
    String gametype = "type";
    int int_type;
    public SharedPreferences pref_name;
    private RankingAdapter adapter;

    ArrayList<Score> arrScore;
    int best;
    Random r = new Random();
    Random rd = new Random();
    /**
     * A single space marks "no saved name". It is the default for the preference lookup and is
     * compared against below.
     */
    String name = " ";
    Bitmap bitmap;
    final Context context = this;

    // get volume, sound, home button

    ImageView imgSetting;
    ImageView imgResets;
    ImageView imgSound;
    ImageView imgHome;
    ImageView imgShareFacebook;
    Dialog dialog;


    /**
     * Label of the share dialog's positive button.
     */
    private String share_text = "SHARE";
    /**
     * Shown as the dialog message and also copied to the clipboard when sharing.
     */
    private String link_text = "Pick your eye with Speedeye at ...";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.gameover);
        // The database has to be open before the score queries below run.
        data = new DatabaseScore(this);
        data.createDatabase();

        amanager = (AudioManager) getSystemService(AUDIO_SERVICE);
        streamVolume = amanager.getStreamVolume(AudioManager.STREAM_MUSIC);

        enterText = (EditText) findViewById(R.id.enterText);
        submitButton = (Button) findViewById(R.id.save_id);
        cancelButton = (Button) findViewById(R.id.end_upload);

        txtScore = (TextView) findViewById(R.id.score_id);
        txtBestscore = (TextView) findViewById(R.id.best_id);

        scoreLayout = (LinearLayout) findViewById(R.id.scorell);

        screenLayout = (LinearLayout) findViewById(R.id.iii);

        imgResets = (ImageView) findViewById(R.id.imgreset);
        imgSetting = (ImageView) findViewById(R.id.iv_setting);

        scoreList = (ListView) findViewById(R.id.rank_new);

        imgSound = (ImageView) findViewById(R.id.iv_sound);
        imgHome = (ImageView) findViewById(R.id.iv_home);

        imgShareFacebook = (ImageView) findViewById(R.id.share_facebook);
        submitLayout = (LinearLayout) findViewById(R.id.upload_score);

        arrScore = new ArrayList<Score>();
        // Paints the sound icon and starts the one-second polling loop. imgSound must already be
        // bound at this point.
        checkSoud();

        txtBestscore.setVisibility(View.INVISIBLE);

        pref_name = getApplicationContext().getSharedPreferences("NAME",
                Context.MODE_PRIVATE);
        String name_on = pref_name.getString("NAME_PLAY", name);
        // Prefills the name field only when a name other than the default space was saved.
        if (!name_on.equals(" ")) {

            enterText.setText(name_on);
        }

        Intent i = getIntent();
        // Callers must put a "start" extra. A missing extra gives null here, and the equals call
        // then throws.
        if (i.getStringExtra("start").equals("no")) {

            score = i.getStringExtra("score");
            txtScore.setText(score);

            // nextInt(10) yields 0 to 9, so ran equals 1 about one time in ten.
            int ran = r.nextInt(10);
            if (ran == 1) {

                Ad();

            }

            txtBestscore.setVisibility(View.VISIBLE);
            Score c = data.getBestScore();
            // The list is loaded but no adapter is set yet, so the ranking stays empty until
            // submit or cancel builds one.
            arrScore = data.getHighScorePlayer();

            txtBestscore.setText("Best: " + Integer.toString(c.score));

        } else if (i.getStringExtra("start").equals("rank")) {

            txtBestscore.setVisibility(View.VISIBLE);
            pref_name = getApplicationContext().getSharedPreferences("NAME", Context.MODE_PRIVATE);
            Score c = data.getBestScore();
            arrScore = data.getHighScorePlayer();
            // Builds the list right away, because on this path the submit panel is hidden below.
            adapter = new RankingAdapter(Gameover.this, 0, R.layout.custom_rank, arrScore);
            scoreList.setAdapter(adapter);
            txtBestscore.setText("Best: " + Integer.toString(c.score));
            // Hides the name entry panel and shows the ranking panel in its place.
            submitLayout.setVisibility(View.GONE);
            scoreLayout.setVisibility(View.VISIBLE);
        }

        btnResart = (ImageView) findViewById(R.id.restart_id);
        btnResart.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Starts a new round and finishes this screen so Back does not return to it.
                Intent i = new Intent(Gameover.this, GamePlayActivity.class);
                startActivity(i);
                finish();

            }
        });

        // setting button

        imgSetting.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), Settings.class);
                i.putExtra("score1", 1);
                i.putExtra("type", 1);
                startActivity(i);
            }
        });

        imgResets.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent i = new Intent(Gameover.this, GamePlayActivity.class);
                startActivity(i);
                finish();

            }
        });

        imgHome.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent i = new Intent(Gameover.this, StartActivity.class);
                startActivity(i);
                finish();
            }
        });


        imgSound.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reads the volume fresh instead of trusting the static copy, because it can
                // change outside the app.
                amanager = (AudioManager) getSystemService(AUDIO_SERVICE);
                streamVolume = amanager.getStreamVolume(AudioManager.STREAM_MUSIC);
                // A volume above 0 is muted to 0; otherwise the volume is set to level 15. The
                // icon shows the new state at once, and checkSoud repaints it within a second.
                if (streamVolume > 0) {
                    imgSound.setImageResource(R.drawable.sound_mute);
                    amanager.setStreamVolume(AudioManager.STREAM_MUSIC, 0,
                            AudioManager.FLAG_SHOW_UI);
                } else if (streamVolume <= 0) {
                    imgSound.setImageResource(R.drawable.sound);
                    amanager.setStreamVolume(AudioManager.STREAM_MUSIC, 15,
                            AudioManager.FLAG_SHOW_UI);
                }
            }
        });

        // Skips saving and shows the current top ten. The entered name is neither stored nor
        // remembered.
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                txtBestscore.setVisibility(View.VISIBLE);
                arrScore = data.getHighScorePlayer();
                adapter = new RankingAdapter(Gameover.this, 0, R.layout.custom_rank, arrScore);
                scoreList.setAdapter(adapter);
                Log.i("size_score", Integer.toString(arrScore.size()));
                submitLayout.setVisibility(View.GONE);
                scoreLayout.setVisibility(View.VISIBLE);
             
            }
        });

        // Saves the entered name for the next prefill, inserts the score, then reloads the best
        // score and the top ten so the new entry can appear.
        submitButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                txtBestscore.setVisibility(View.VISIBLE);

                pref_name = getApplicationContext().getSharedPreferences(
                        "NAME", Context.MODE_PRIVATE);

                // The time column receives only the date string, not the clock time.
                String time = DateTime.XuatNgayThangNam();
                Log.i("ngay-thang-nam", time);

                Editor e = pref_name.edit();
                Log.i("enter text", enterText.getText().toString());
                e.putString("NAME_PLAY", enterText.getText().toString());
                // commit writes synchronously, so the name is stored before the insert below.
                e.commit();

                // Parsing throws unless score holds digits. This button is reachable only on the
                // "no" path, where score comes from the intent.
                Score scorec = new Score(enterText.getText().toString(),
                        Integer.parseInt(score), time);
                data.addScorePlayer(scorec);

                Score c = data.getBestScore();
                arrScore = data.getHighScorePlayer();

                adapter = new RankingAdapter(Gameover.this, 0,
                        R.layout.custom_rank, arrScore);
                scoreList.setAdapter(adapter);
                Log.i("size_score", Integer.toString(arrScore.size()));
                txtBestscore.setText("Best: " + Integer.toString(c.score));

                submitLayout.setVisibility(View.GONE);
                scoreLayout.setVisibility(View.VISIBLE);
            }
        });

        //share faceBook

        imgShareFacebook.setOnClickListener(new OnClickListener() {


            @Override
            public void onClick(View v) {
                // The screen is captured before the dialog is built, so the bitmap does not
                // include the dialog.
                final Bitmap bitmap = getBitmapOfView(screenLayout);
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                        Gameover.this);

                // set title
                alertDialogBuilder
                        .setTitle("SpeeDeye");

                // set dialog message
                alertDialogBuilder
                        .setMessage(link_text)
                        .setCancelable(false)
                        .setPositiveButton(share_text,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    @SuppressWarnings("deprecation")
                                    @SuppressLint("DefaultLocale")
                                    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                                    public void onClick(DialogInterface dialog, int id) {
                                        String url = null;

                                        // The send intent below carries only the image stream, so
                                        // the message text goes to the clipboard.
                                        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                        ClipData clip = ClipData.newPlainText(
                                                "label", link_text);
                                        clipboard.setPrimaryClip(clip);

                                        // Saves the screenshot into the media store and returns
                                        // its content URI as a string.
                                        url = MediaStore.Images.Media.insertImage(
                                                getContentResolver(), bitmap, "Jane Doe", null);


                                        Uri screenshotUri = Uri.parse(url);

                                        Intent intent = new Intent(Intent.ACTION_SEND);
                                        intent.setType("image/*");

                                        intent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
                                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                                        boolean facebookAppFound = false;
                                        List<ResolveInfo> matches = getPackageManager()
                                                .queryIntentActivities(intent, 0);
                                        // Pins the intent to the first resolving activity whose
                                        // package name starts with the checked prefix.
                                        for (ResolveInfo info : matches) {
                                            if (info.activityInfo.packageName.toLowerCase()
                                                    .startsWith("com.facebook")) {
                                                intent.setPackage(info.activityInfo.packageName);
                                                facebookAppFound = true;
                                                break;
                                            }
                                        }
                                        // no Facebook app installed: open its store page instead
                                        if (!facebookAppFound) {
                                            String sharerUrl = "https://play.google.com/store/apps/details?id=com.facebook.katana";
                                            intent = new Intent(Intent.ACTION_VIEW,
                                                    Uri.parse(sharerUrl));
                                        }
                                        // Wraps whichever intent was chosen, the pinned share or
                                        // the store page, in a chooser.
                                        startActivity(Intent.createChooser(intent, "send"));


                                    }
                                }
                        )
                ;

                // create alert dialog
                AlertDialog alertDialog = alertDialogBuilder.create();

                // show it
                alertDialog.show();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Captures the whole window's root view, not just v. The drawing cache is left enabled after
     * the call.
     */
    public Bitmap getBitmapOfView(View v) {

        View rootview = v.getRootView();
        rootview.setDrawingCacheEnabled(true);
        return rootview.getDrawingCache();

    }

    /**
     * Goes to the start screen, stops the sound polling and closes the database before finishing.
     */
    @Override
    public void onBackPressed() {

        Intent i = new Intent(Gameover.this, StartActivity.class);
        startActivity(i);
        hander.removeCallbacks(run);
        data.closeDatabase();
        Gameover.this.finish();
    }

    // refreshes the sound icon and re-schedules itself every second
    public void checkSoud() {
        // Picks the icon from the current volume. A null view reference is swallowed, so the loop
        // still reschedules.
        amanager = (AudioManager) getSystemService(AUDIO_SERVICE);
        streamVolume = amanager.getStreamVolume(AudioManager.STREAM_MUSIC);
        try {
            if (streamVolume > 0) {

                imgSound.setImageResource(R.drawable.sound);

            } else if (streamVolume <= 0) {

                imgSound.setImageResource(R.drawable.sound_mute);

            }
        } catch (NullPointerException e) {
        }
        // Every call posts run again, so the loop continues until removeCallbacks runs in
        // onBackPressed or onDestroy.
        hander.postDelayed(run, 1000);

    }

    @Override
    protected void onStop() {

        // Closes the database opened in onCreate; onRestart opens it again.
        data.closeDatabase();
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // createDatabase reopens the file, and it does not create the table again, because that
        // table already exists.
        data.createDatabase();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The handler is static, so a post left pending would keep calling back into this
        // destroyed screen; removing it ends the loop.
        hander.removeCallbacks(run);
    }



    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Hides the soft keyboard of the window that holds the given view.
     */
    public void hideSoftKeyboard(View view)
    {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    //ad

    private static Handler hander = new Handler();
    /**
     * Loads a full-screen ad only if the layout contains the ad view. The push ad request is sent
     * either way.
     */
    private void Ad() {

        AmobiAdView adView = (AmobiAdView) findViewById(R.id.main_menu_adView);
        if (adView != null) {
            adView.setEventListener(this);
            adView.loadAd(AmobiAdView.WidgetSize.FULL_SCREEN);
            adView.setHideAfterClick(false);
            adView.scheduleRefresh();
        }

        AmobiPushAd pushAd = new AmobiPushAd(this);
        pushAd.sendRequest();

    }

    /**
     * Left empty: the ad listener interface requires these callbacks, but the screen does nothing
     * on them.
     */
    @Override
    public void onAdViewLoaded() {

    }

    @Override
    public void onLoadAdError(ErrorCode errorCode) {

    }

    @Override
    public void onAdViewClose() {

    }

    /**
     * Runs checkSoud on the handler thread, and checkSoud posts this runnable again one second
     * later.
     */
    Runnable run = new Runnable() {
        @Override
        public void run() {
            checkSoud();
        }
    };

}
