/*
 * Plays a recorded audio file from the "filepath" intent extra on a loop, draws its waveform
 * through a Visualizer into a VisualizerView, and offers play/pause, share, home and all-creations
 * actions. The player and visualizer exist only between onResume and onPause. startPlayback builds
 * them on each resume, onPause releases them, and onDestroy releases the player if one remains.
 * Banner and interstitial ads use the same preference timestamps and 100-second window as the
 * video preview. The all-creations button sets pendingNavigation, so that either the click or the
 * interstitial's onAdClosed() opens MyCreationActivity.
 */
package com.app.slowmotion.videomaker;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.slowmotion.videomaker.Views.VisualizerView;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;

public class PreviewAudioActivity extends AppCompatActivity {

    /**
     * Receives every waveform capture from the visualizer's listener.
     */
    private VisualizerView visualizerView; 
    private com.google.android.gms.ads.InterstitialAd interstitialAd;
    /**
     * Null before the first onResume, after onPause and after onDestroy, and also when the file
     * could not be opened.
     */
    private MediaPlayer player; 
    /**
     * Bound to the current player's audio session. It is replaced along with the player on every
     * resume and released with it in onPause.
     */
    private Visualizer visualizer; 
    ImageView homeButton, pauseplayButton; 
    String filePath;
    Button shareButton, allCreationButton;
    boolean paused;

    /**
     * Set to 1 only by the all-creations button. openCreationsIfPending acts only on 1, so an
     * interstitial closed without that click leaves the user on this screen.
     */
    int pendingNavigation = 0;


    // Ads.
    SharedPreferences prefs;
    AdView bannerAd;

    /**
     * Called from every onResume. It creates a new MediaPlayer and Visualizer each time, so
     * playback restarts from the beginning after each resume; onPause lets the previous ones go.
     */
    private void startPlayback() {
        // Makes the hardware volume keys adjust music volume while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // The extra is read again on every resume. The share handler uses this same field.
        filePath = getIntent().getStringExtra("filepath");
        TextView instruction = (TextView) findViewById(R.id.tvInstruction);
        instruction.setText("Audio stored at path "+filePath);
        // MediaPlayer.create returns null if the URI cannot be opened or prepared. The calls below
        // all depend on a non-null player, so without one the screen says so and goes back.
        player = filePath == null ? null : MediaPlayer.create(PreviewAudioActivity.this, Uri.parse(filePath)); 
        if (player == null) {
            Toast.makeText(this, "Could not play this audio.", Toast.LENGTH_SHORT).show();
            onBackPressed();
            return;
        }

        // The visualizer needs the player's audio session id, so it can only be built after the
        // null check above.
        setupVisualizer();

        visualizer.setEnabled(true);

        // When the track completes, waveform capture is switched off.
        player.setOnCompletionListener(
                new MediaPlayer.OnCompletionListener() {
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        visualizer.setEnabled(false);
                    }
                }
        );
        player.start();
        player.setLooping(true);
    }

    /**
     * Requires a non-null player. getCaptureSizeRange() returns the minimum and maximum sizes, so
     * index 1 selects the largest capture size.
     */
    private void setupVisualizer() {
        visualizer = new Visualizer(player.getAudioSessionId());
        visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);

        Visualizer.OnDataCaptureListener captureListener =
                new Visualizer.OnDataCaptureListener() {
                    public void onWaveFormDataCapture(Visualizer visualizer,
                                                      byte[] bytes, int samplingRate) {
                        // Each capture arrives as a byte array of the chosen capture size and is
                        // passed straight to the view.
                        visualizerView.setWaveform(bytes);
                    }

                    public void onFftDataCapture(Visualizer visualizer,
                                                 byte[] bytes, int samplingRate) {
                    }
                };

        // Enables waveform capture and disables FFT capture, at half the maximum rate.
        // getMaxCaptureRate() is in millihertz, so a maximum of 20,000 would give 10,000, about
        // ten captures a second.
        visualizer.setDataCaptureListener(captureListener,
                Visualizer.getMaxCaptureRate() / 2, true, false);
    }


    /**
     * Passes true to loadBanner only when the stored stamp is non-zero and at most 100,000 ms old.
     * For example, 60,000 ms gives true, while 200,000 ms or an absent key gives false. The banner
     * request is made either way.
     */
    private void checkBannerTiming() {
        long last_banner_timing = Long.valueOf(prefs.getString("last_banner_timing", "0"));

        if (System.currentTimeMillis() - last_banner_timing <= 100000 && last_banner_timing != 0) {
            loadBanner(true);
        } else {
            loadBanner(false);
        }
    }

    /**
     * Builds and loads a fresh interstitial only when the gate passes. Otherwise interstitialAd
     * keeps its previous value, which may be null.
     */
    private void loadInterstitial() {
        long last_interstial_timing = Long.valueOf(prefs.getString("last_interstial_timing", "0"));

        // Only request a new interstitial when the last recorded one is more than 100 seconds old.
        if (System.currentTimeMillis() - last_interstial_timing > 100000 || last_interstial_timing == 0) {
            String Full_Ad_Id = prefs.getString("Full_Ad_Id", null);

            interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);

            interstitialAd.setAdUnitId(Full_Ad_Id);

            com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder()
                    .addTestDevice(com.google.android.gms.ads.AdRequest.DEVICE_ID_EMULATOR)
                    .addTestDevice("")
                    .build();

            interstitialAd.loadAd(adRequest);

            // onAdLoaded records the stamp that the gate above checks on the next call.
            interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdLoaded() {
                    String updateTime = Long.toString(System.currentTimeMillis());
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("last_interstial_timing", updateTime);
                    editor.commit();
                }

                @Override
                public void onAdOpened() {
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();

                    // Finishes the navigation that the all-creations click deferred while the ad
                    // was showing.
                    openCreationsIfPending();
                }
            });
        }
    }

    /**
     * Finishing after startActivity takes this screen off the back stack.
     */
    private void openCreationsIfPending() {
        if (pendingNavigation == 1) {
            startActivity(new Intent(this, MyCreationActivity.class));
            finish();
        }
    }

    public void loadBanner(boolean isProgressBarHide) {

        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder()
                .addTestDevice(com.google.android.gms.ads.AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("")
                .build();
        // Each call sends a new request on the same AdView and then replaces its listener.
        bannerAd.loadAd(adRequest);


        bannerAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                String updateTime = Long.toString(System.currentTimeMillis());
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("last_banner_timing", updateTime);
                editor.commit();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);

            }
        });
    }

    /**
     * Back always opens MainActivity and finishes, instead of returning to the previous screen.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_previewaudio);

        // Ads.
        prefs = getSharedPreferences("myprefadmob", Context.MODE_PRIVATE);

        // Initialize Toolbar

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar must be the support action bar before getSupportActionBar() is used below.
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PreviewAudioActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

        /**
         * Ads..
         */

        paused = false;
         
        String Banner_Ad_Id = prefs.getString("Banner_Ad_Id", "");

        LinearLayout adLayout = (LinearLayout) findViewById(R.id.adView);

        // The banner is created in code, given the stored unit id (empty when the key is absent),
        // and added to the adView container.
        bannerAd = new AdView(this);
        bannerAd.setAdSize(AdSize.BANNER);
        bannerAd.setAdUnitId(Banner_Ad_Id);
        adLayout.addView(bannerAd);

        // Both tests agree, so the container is hidden only for an empty stored id. The banner is
        // still requested.
        if (Banner_Ad_Id.equals("") && Banner_Ad_Id.isEmpty()) {
            adLayout.setVisibility(View.GONE);
        } else {
            adLayout.setVisibility(View.VISIBLE);
        }

        checkBannerTiming();


        // Initialize Elements
        homeButton = (ImageView) findViewById(R.id.img_home);


        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PreviewAudioActivity.this, HomeActivity.class);
                startActivity(intent);
                finish();
            }
        });

        visualizerView = (VisualizerView) findViewById(R.id.visualizerView);
        pauseplayButton = (ImageView)findViewById(R.id.img_pauseplay) ;
        // Toggles whichever player startPlayback made on the last resume. Pausing shows the play
        // icon, and starting shows the pause icon.
        pauseplayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(player.isPlaying()){
                    player.pause();
                    pauseplayButton.setImageResource(R.drawable.playerplay);
                }else{
                    player.start();
                    pauseplayButton.setImageResource(R.drawable.playerpause);
                }
            }
        });

        shareButton = (Button) findViewById(R.id.btn_share);
        allCreationButton = (Button) findViewById(R.id.btn_allcreation);

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Playback is paused before the chooser opens, and the icon is switched to match.
                if(player.isPlaying()){
                    player.pause();
                    pauseplayButton.setImageResource(R.drawable.playerplay);
                }

                File recordedFile = new File(filePath);
                Uri fileUri = Uri.parse("file://" + recordedFile.getAbsolutePath());

                Intent share = new Intent(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_SUBJECT,  "Check out " + getResources().getString(R.string.app_name));
                share.putExtra(Intent.EXTRA_STREAM, fileUri);
                share.setType("audio/*");
                // Lets the app chosen to receive the share read the attached URI.
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(share, "Share Audio"));
            }
        });

        allCreationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { 

                // Set before the check, so openCreationsIfPending proceeds from either path.
                pendingNavigation = 1;
                // With no ready ad, or while paused, navigation happens at once. Otherwise the onAdClosed()
                // callback completes it.
                if (interstitialAd != null && interstitialAd.isLoaded() && !paused) {
                    interstitialAd.show();
                } else {
                    openCreationsIfPending();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy(); 
        paused = true;
        bannerAd.destroy();
        // Releases the player's native resources unless onPause already has; the reference is
        // cleared afterwards.
        if (player != null) {
            player.release();
            player=null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        // The sound stops and the player and visualizer are let go; onResume makes new ones.
        if (player != null) {
            // The visualizer captures this player's session, so it is released first. player is
            // then cleared so onDestroy and the next resume see null.
            visualizer.release();
            player.release();
            player = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        // Runs on every resume, including the first, so this is where the audio starts from the
        // beginning. If the file cannot be played, it leaves the screen through onBackPressed.
        startPlayback();
        // Requests an interstitial when none exists or the existing one has not loaded, still
        // subject to the 100-second gate.
        if (interstitialAd == null) {
            loadInterstitial();
        } else if (!interstitialAd.isLoaded()) {
            loadInterstitial();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        paused = true;
    }
}
