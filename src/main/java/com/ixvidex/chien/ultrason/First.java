/*
 * Plays a looping dog sound through a SoundPool behind a spinning whistle image, lets a seek bar
 * change the playback rate, and shows banner and interstitial ads. A tap on the image turns sound
 * and rotation on or off, and the on/off state is kept only in the text of stateText. When an
 * interstitial is ready, the tap shows it instead and the toggle runs after the ad is closed. The
 * back key works the same way: it stops the sound and opens Offial either at once or after the ad
 * closes.
 */
package com.ixvidex.chien.ultrason;

import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class First extends AppCompatActivity {

    /**
     * Stop and setRate act on streamId, the id from the most recent play call, so each new play
     * replaces the one they target.
     */
    SoundPool soundPool;
    int soundId, streamId;
    ImageView whistleImage;
    TextView stateText, frequencyText;
    SeekBar customSeekBar;
    /**
     * Pitch starts at rate1, so sound played before the seek bar is first released runs at normal
     * speed; rate1 to rate5 are the rates the seek bar ranges choose from.
     */
    float rate1 = 1, pitch = 1;
    float rate2 = 1.25f;
    float rate3 = 1.5f;
    float rate4 = 1.75f;
    float rate5 = 2;
    AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);
        loadBanner();
        // This first listener only loads a new ad when one is closed; the first tap on the whistle
        // or back press replaces it.
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getResources().getString(R.string.Interstitial));
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();
        whistleImage = findViewById(R.id.roud);
        stateText = findViewById(R.id.text2);
        frequencyText = findViewById(R.id.text3);
        // Allows up to 50 streams at once on the music stream; the sound id from load is kept for
        // every later play call.
        soundPool = new SoundPool(50, AudioManager.STREAM_MUSIC, 0);
        soundId = soundPool.load(this, R.raw.dog, 1);
        whistleImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A ready interstitial takes the tap, so the toggle is skipped here and run by the
                // listener set below when the ad closes.
                if (interstitial.isLoaded()) {
                    interstitial.show();
                } else {
                    try {
                        // Any text other than "ON", including the text the layout starts with,
                        // makes the tap start playback.
                        if (stateText.getText().equals("ON")) {
                            soundPool.stop(streamId);
                            stateText.setText("OFF");
                            whistleImage.clearAnimation();
                        } else {
                            whistleImage.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_indefinitely));
                            stateText.setText("ON");
                            // The loop count of 40 given to play is overridden by setLoop(-1),
                            // which repeats the stream until it is stopped.
                            streamId = soundPool.play(soundId, 1, 1, 1, 40, pitch);
                            soundPool.setLoop(streamId, -1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // This is set on every tap, whether or not an ad was shown, so the next ad close
                // toggles the sound as a tap would and then loads a new ad.
                interstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        requestNewInterstitial();
                        try {
                            if (stateText.getText().equals("ON")) {
                                soundPool.stop(streamId);
                                stateText.setText("OFF");
                                whistleImage.clearAnimation();
                            } else {
                                whistleImage.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_indefinitely));
                                stateText.setText("ON");
                                streamId = soundPool.play(soundId, 1, 1, 1, 40, pitch);
                                soundPool.setLoop(streamId, -1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }

        });
        customSeekBar = findViewById(R.id.customSeekBar);
        customSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Only the last value is kept, and the pitch is applied once, when the finger leaves
            // the bar.
            int progressChangedValue = 0;

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                progressChangedValue = progress;
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                // Progress maps to a rate, e.g. 50 gives 1.5 and 150 gives 1.75. Values above 200 leave
                // pitch unchanged.
                if (progressChangedValue >= 0 && progressChangedValue <= 20) {
                    pitch = rate1;
                    frequencyText.setText("1KHz");
                } else if (progressChangedValue >= 21 && progressChangedValue <= 40) {

                    pitch = rate2;
                    frequencyText.setText("4000Khz");
                } else if (progressChangedValue >= 41 && progressChangedValue <= 80) {

                    pitch = rate3;
                    frequencyText.setText("8000KHz");
                } else if (progressChangedValue >= 81 && progressChangedValue <= 120) {

                    pitch = rate4;
                    frequencyText.setText("12000KHz");
                } else if (progressChangedValue >= 121 && progressChangedValue <= 160) {

                    pitch = rate4;
                    frequencyText.setText("16000KHz");
                } else if (progressChangedValue >= 161 && progressChangedValue <= 200) {
                    pitch = rate5;
                    frequencyText.setText("22000KHz");
                }
                // This changes the rate of the current stream, and pitch is also kept for the next
                // play call in the toggle.
                soundPool.setRate(streamId, pitch);
            }
        });

    }

    public void loadBanner() {
        adView = findViewById(R.id.banner_ad);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        interstitial.loadAd(adRequest);
    }

    /**
     * The tap and back handlers share this ad and each replaces its listener, so the handler that
     * ran last decides what closing the ad does.
     */
    InterstitialAd interstitial;
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBackPressed() {
        // A loaded ad is shown first, and the sound is stopped and Offial started only when it
        // closes; otherwise both happen at once.
        if (interstitial.isLoaded()) {
            interstitial.show();
        } else {

            soundPool.stop(streamId);
            finish();
            startActivity(new Intent(this, Offial.class));
        }
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                requestNewInterstitial();
                soundPool.stop(streamId);
                finish();
                startActivity(new Intent(First.this, Offial.class));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the loaded sound and its streams, so soundPool must not be used after this.
        soundPool.release();
    }

}
