/*
 * A full-screen start menu whose image buttons open the settings screen, the ranking screen or the
 * game (each closing this screen) or toggle the music stream volume. The sound icon is kept in
 * step with the music volume by a one-second poll: checkSoud sets the icon and posts run on the
 * static handler, and run calls checkSoud again. onCreate starts the poll through initializaView,
 * onResume restarts it, and onPause and onDestroy stop it. The Facebook SDK is set up with an
 * app-invite dialog whose results arrive through callbackManager in onActivityResult.
 */
package com.quatetec.speedeyes.startgame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.GameRequestDialog;
import com.quatetec.speedeyes.R;
import com.quatetec.speedeyes.gameover.Gameover;
import com.quatetec.speedeyes.gameplay.GamePlayActivity;
import com.quatetec.speedeyes.settings.Settings;

public class StartActivity extends Activity {
    /**
     * Static, so every instance shares them; each poll and each sound tap overwrites both.
     */
    public static AudioManager amanager;
    public static int volume;
    private ImageView playButton, soundBtn, rankingBtn, settingBtn;
    /**
     * Static and shared; run is removed from it on pause and destroy, otherwise the queued tick
     * keeps this activity and its views alive after it closes.
     */
    private static Handler hander = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//Remove title bar
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//Remove notification bar
        setContentView(R.layout.activity_start);

        amanager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        volume = amanager.getStreamVolume(AudioManager.STREAM_MUSIC);

        // Must follow setContentView so findViewById finds the buttons; it also queues the first
        // poll tick.
        initializaView();

        settingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), Settings.class);
                intent.putExtra("score1",0);
                intent.putExtra("type",0);
                startActivity(intent);
                finish();
            }
        });
        // A touch listener rather than a click listener, so the ranking screen opens on the first
        // touch event, before the finger lifts.
        rankingBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Intent intent = new Intent(getApplicationContext(), Gameover.class);
                intent.putExtra("start","rank");
                startActivity(intent);
                finish();

                return false;
            }
        });

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StartActivity.this, GamePlayActivity.class);
                startActivity(intent);
                finish();
            }
        });
        soundBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the volume fresh, since hardware keys may have changed it since the last
                // tick.
                amanager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                volume = amanager.getStreamVolume(AudioManager.STREAM_MUSIC);
                Log.i("a", "volumn=" + volume);
                // Example: at volume 7 the icon shows muted and the volume drops to 0; at 0 it
                // shows sound and the volume is set to 15, with the system volume panel shown
                // because of FLAG_SHOW_UI.
                if (volume > 0) {
                    soundBtn.setImageResource(R.drawable.sound_mute);
                    // Mute the music
                    amanager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, AudioManager.FLAG_SHOW_UI);
                } else if (volume <= 0) {
                    soundBtn.setImageResource(R.drawable.sound);
                    // Unmute the music
                    amanager.setStreamVolume(AudioManager.STREAM_MUSIC, 15, AudioManager.FLAG_SHOW_UI);
                }
            }
        });

        // The SDK is initialized before the callback manager and the dialog that depend on it are
        // created.
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        inviteDialog = new AppInviteDialog(this);
        inviteDialog.registerCallback(callbackManager,
                new FacebookCallback<AppInviteDialog.Result>() {
            @Override
            public void onSuccess(AppInviteDialog.Result result) {
                // Only a successful invite is logged; cancel and error do nothing.
                Log.d("Result", result.toString());
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException e) {
            }
        });
    }
    private void initializaView () {

        rankingBtn = (ImageView) findViewById(R.id.rank_game);
        playButton = (ImageView) findViewById(R.id.startgame);
        settingBtn = (ImageView) findViewById(R.id.iv_setting);
        soundBtn = (ImageView) findViewById(R.id.iv_sound);
        checkSoud();

    }

    CallbackManager callbackManager;
    AppInviteDialog inviteDialog;
    GameRequestDialog requestDialog;
    /**
     * Calls checkSoud, which posts this same runnable again, so the poll repeats once a second
     * until it is removed.
     */
    Runnable run = new Runnable() {
        @Override
        public void run() {
            checkSoud();
        }
    };

    // Refreshes the sound icon from the music volume and reschedules itself every second
    public void checkSoud() {
        amanager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        volume = amanager.getStreamVolume(AudioManager.STREAM_MUSIC);

        // If soundBtn is null the icon update is skipped, but the next tick is still scheduled
        // below.
        try { if (volume > 0 ) {
                soundBtn.setImageResource(R.drawable.sound);

            } else if (volume <= 0) {
                soundBtn.setImageResource(R.drawable.sound_mute);

            }}catch (NullPointerException e) {}
        // Each call queues one more tick, so calling checkSoud while a tick is already pending
        // would run two loops at once.
        hander.postDelayed(run,1000);

    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        hander.removeCallbacks(run);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the poll while the screen is hidden, so volume reads and icon changes don't run in
        // the background.
        hander.removeCallbacks(run);
        AppEventsLogger.deactivateApp(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the poll that onPause stopped, in place of the tick that onCreate queued.
        hander.removeCallbacks(run);
        checkSoud();
        AppEventsLogger.activateApp(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results back to the Facebook callback manager so the invite dialog's callback
        // fires; callbackManager is set in onCreate, which runs before any result can arrive.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
