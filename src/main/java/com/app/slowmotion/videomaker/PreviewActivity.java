/*
 * Shows a finished video from the "filepath" intent extra in a looping VideoView, with a seek bar
 * that follows playback, and offers share, home and all-creations actions. Banner and interstitial
 * ads are timed through the "myprefadmob" preferences. Each successful load stamps the current
 * time, and the next request compares that stamp against a 100-second window. onCreate wires the
 * views and the banner, onResume restarts the video and asks for an interstitial, and onPause
 * saves the playback position. The all-creations click sets pendingNavigation, and either that
 * click or the interstitial's onAdClosed() then moves to MyCreationActivity.
 */
package com.app.slowmotion.videomaker;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;

public class PreviewActivity extends AppCompatActivity {


    /**
     * Null until the first onResume calls loadInterstitial and its 100-second gate lets a request
     * through, which is why every use below checks it for null first.
     */
    private com.google.android.gms.ads.InterstitialAd interstitialAd;
     
    private VideoView videoView;
    private SeekBar seekBar;
    ImageView homeButton;
    String filePath;
    Button shareButton, allCreationButton;

    /**
     * Playback position in milliseconds, written by onPause and used by onResume. It is 0 before
     * the first pause, so the first resume starts at the beginning.
     */
    private int savedPosition;

    /**
     * True from onPause, onStop or onDestroy until the next onResume. The all-creations click
     * reads it, so no interstitial is shown while the screen is not in front.
     */
    boolean paused;

    /**
     * Set to 1 only by the all-creations button. An interstitial onAdClosed() callback with no prior click
     * therefore does not navigate.
     */
    int pendingNavigation = 0;

    // Ads.
    SharedPreferences prefs;
    /**
     * Built in onCreate and destroyed in onDestroy. loadBanner and onDestroy both assume onCreate
     * has already set it.
     */
    AdView bannerAd;

    /**
     * Picks the flag for loadBanner from the stored banner stamp. A stamp that is non-zero and at
     * most 100,000 ms old gives true, and anything else gives false. For example, a stamp 40,000
     * ms old gives true, while one 150,000 ms old or an absent key (read as "0") gives false. A
     * banner request is made either way.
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
     * Replaces interstitialAd with a new, loading instance when the gate passes, and otherwise
     * leaves the field as it was, which can still be null. For example, a stamp 30,000 ms old
     * skips the request, while one 120,000 ms old, or "0", makes it.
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

            // The listener goes on the same instance that was just asked to load. Its onAdLoaded
            // writes the stamp that the gate above reads on the next call.
            interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdLoaded() {
                    String updateTime = Long.toString(System.currentTimeMillis());
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("last_interstial_timing", updateTime);
                    // commit writes synchronously, so the new stamp is stored before the callback
                    // returns.
                    editor.commit();
                }

                @Override
                public void onAdOpened() {
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();

                    // Completes a navigation deferred by the all-creations click once the onAdClosed()
                    // callback fires.
                    openCreationsIfPending();
                }
            });
        }
    }

    /**
     * Finishing after startActivity takes the preview off the back stack, so going back from
     * MyCreationActivity does not return here.
     */
    private void openCreationsIfPending() {
        if (pendingNavigation == 1) {
            startActivity(new Intent(this, MyCreationActivity.class));
            finish();
        }
    }

    /**
     * Each call builds a new request and replaces the banner's listener. The onAdLoaded() callback stamps
     * last_banner_timing, which checkBannerTiming reads.
     */
    public void loadBanner(boolean isProgressBarHide) {

        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder()
                .addTestDevice(com.google.android.gms.ads.AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("")
                .build();
        // Each call sends a fresh request on the same AdView before setting the listener below.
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
     * Back always opens MainActivity and finishes this screen, rather than returning to whatever
     * opened the preview.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);

        // Ads.
        prefs = getSharedPreferences("myprefadmob", Context.MODE_PRIVATE);

        // Initialize Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar must become the support action bar before the getSupportActionBar() calls
        // below can return it.
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The up arrow acts like back: it opens MainActivity and finishes.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PreviewActivity.this, MainActivity.class);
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

        // The banner view is created in code and added to the adView container. Its unit id comes
        // from preferences, with an empty default when the key is absent.
        bannerAd = new AdView(this);
        bannerAd.setAdSize(AdSize.BANNER);
        bannerAd.setAdUnitId(Banner_Ad_Id);
        adLayout.addView(bannerAd);

        // Both tests hold for exactly the same strings, so the container is hidden only when the
        // stored id is empty, including when the key is missing. checkBannerTiming still runs in
        // both cases.
        if (Banner_Ad_Id.equals("") && Banner_Ad_Id.isEmpty()) {
            adLayout.setVisibility(View.GONE);
        } else {
            adLayout.setVisibility(View.VISIBLE);
        }

        checkBannerTiming();


        // Initialize Elements
        homeButton = (ImageView) findViewById(R.id.img_home);


        // Home leads to HomeActivity, unlike back and the up arrow, which lead to MainActivity.
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PreviewActivity.this, HomeActivity.class);
                startActivity(intent);
                finish();
            }
        });

        videoView = (VideoView) findViewById(R.id.videoView);
        seekBar = (SeekBar) findViewById(R.id.seekBar);
        shareButton = (Button) findViewById(R.id.btn_share);
        allCreationButton = (Button) findViewById(R.id.btn_allcreation);

        TextView instruction = (TextView) findViewById(R.id.tvInstruction);

        // The same extra is used as a URI string for playback and, in the share handler, as a file
        // system path.
        filePath = getIntent().getStringExtra("filepath");
        instruction.setText("Video stored at path "+filePath);
        videoView.setVideoURI(Uri.parse(filePath));
        videoView.start();

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("video/mp4");
                share.putExtra(Intent.EXTRA_SUBJECT,  "Check out " + getResources().getString(R.string.app_name));
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));
                startActivity(Intent.createChooser(share, "Share Video"));
            }
        });

        allCreationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before the check, so that openCreationsIfPending proceeds whether it is
                // called here or later from onAdClosed().
                pendingNavigation = 1;
                // Navigates immediately when there is no ad, the isLoaded() check fails, or the screen is
                // paused, so a missing ad never blocks the button.
                if (interstitialAd != null && interstitialAd.isLoaded() && !paused) {
                    interstitialAd.show();
                } else {
                    openCreationsIfPending();
                }
            }
        });

        // Once prepared, the player loops, the seek bar's maximum becomes the duration in
        // milliseconds (the same unit as getCurrentPosition), and the first progress update is
        // scheduled one second later.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.setLooping(true);
                seekBar.setMax(videoView.getDuration());
                seekBar.postDelayed(progressUpdater, 1000);
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // b is true only for user drags. The setProgress calls from progressUpdater pass
                // false, so they do not feed back into seekTo.
                if (b) {
                    videoView.seekTo(i);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }
    /**
     * Copies the current position into the seek bar once a second. It reposts itself only while
     * the video is playing, so after a pause it stops, and onPrepared is the only place that
     * schedules it again.
     */
    private Runnable progressUpdater = new Runnable() {
        public void run() {
            if (PreviewActivity.this.seekBar != null) {
                PreviewActivity.this.seekBar.setProgress(PreviewActivity.this.videoView.getCurrentPosition());
            }
            if (PreviewActivity.this.videoView.isPlaying()) {
                PreviewActivity.this.seekBar.postDelayed(PreviewActivity.this.progressUpdater, 1000);
            }
        }

    };


    @Override
    protected void onDestroy() {
        super.onDestroy(); 
        paused = true;
        bannerAd.destroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        // The position is read before pausing, so onResume can seek back to the same millisecond.
        savedPosition = videoView.getCurrentPosition();
        videoView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        // Seek first and then start, so playback resumes where onPause left off.
        videoView.seekTo(savedPosition);
        videoView.start();

        // Requests an interstitial when none exists or the isLoaded() check fails, still subject to the
        // 100-second gate in loadInterstitial.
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
