/*
 * Tool-picker screen that shows a banner and may put a full-screen ad between a button click and
 * the tool screen it opens. Each of the eight buttons stores its number in selectedOption, then
 * either shows a loaded interstitial or calls openSelectedActivity at once. The interstitial's
 * close callback calls that same method, so selectedOption carries the choice across the ad. The
 * paused flag, kept by the lifecycle callbacks, keeps the ad from being shown while the screen is
 * not in front. Both ad kinds record their last load time in shared preferences, and interstitial
 * requests are skipped within 100000 ms of the last load.
 */
package com.app.slowmotion.videomaker;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class MainActivity extends AppCompatActivity {

	Button compressVideoButton,cutVideoButton,extractImagesButton,extractAudioButton,fadeEffectButton,increaseSpeedButton,decreaseSpeedButton,reverseVideoButton;
	/**
	 * Stays null until loadInterstitialAd passes its time gate; after that it holds the latest
	 * request, which may still be loading or may already have been shown.
	 */
	private InterstitialAd interstitialAd;
	AdView bannerAdView;
	/**
	 * Tool chosen by the last click, 1 to 8; with the initial 0 openSelectedActivity starts
	 * nothing.
	 */
	int selectedOption = 0;
	/**
	 * True from onPause, onStop or onDestroy until the next onResume; click handlers read it so
	 * the interstitial is shown only on a visible screen.
	 */
	boolean paused;
	SharedPreferences prefs;

	/**
	 * Decides whether the banner's last successful load lies within 100000 ms and passes that to
	 * loadBannerAd. Example: a stamp 40000 ms old is nonzero and 40000 <= 100000, so true; a
	 * missing key reads as "0" and gives false.
	 */
	private void checkBannerTiming() {

        long lastBanner = Long.valueOf(prefs
                .getString("last_banner_timing", "0"));
        if ((System.currentTimeMillis() - lastBanner) <= 100000 && lastBanner != 0) {
            loadBannerAd(true);
        } else {
            loadBannerAd(false);
        }
    }

	/**
	 * Starts a new interstitial request only if none has loaded in the last 100000 ms; otherwise
	 * interstitialAd keeps whatever instance it held, possibly null.
	 */
	private void loadInterstitialAd() {
		long lastInterstial = Long.valueOf(prefs
				.getString("last_interstial_timing", "0"));
		
		// The second test covers the default "0". Example: a last load 150000 ms ago gives 150000
		// > 100000, so a fresh request is made; one 60000 ms ago skips it.
		if ((System.currentTimeMillis() - lastInterstial) > 100000 || lastInterstial == 0) {

			String interstitial_ad_id = prefs.getString("Full_Ad_Id", null);

			// Each pass replaces the previous instance, and the click handlers only ever look at
			// the newest one.
			interstitialAd = new InterstitialAd(this);
			interstitialAd.setAdUnitId(interstitial_ad_id);
			AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice("").build();
			interstitialAd.loadAd(adRequest);

			interstitialAd.setAdListener(new AdListener() {

				// Writes the load time that the gate above reads on later calls, including calls
				// from MyCreationActivity, which uses the same preference file and key.
				public void onAdLoaded() {
					String date = Long.toString(System.currentTimeMillis());
					SharedPreferences.Editor ed = prefs.edit();
					ed.putString("last_interstial_timing", date);
					ed.commit();

				}

				public void onAdOpened() {
				}

				// Closing the ad is where the user's pending choice is carried out, using the
				// selectedOption set by the click that showed it.
				public void onAdClosed() {
					super.onAdClosed();
					openSelectedActivity();
				}

			});
		}
	}

	/**
	 * Launches CreateVideoActivity with a "position" extra naming the chosen tool, then finishes
	 * this screen. Example: selectedOption 6 sends "Increase Speed". Any value outside 1 to 8
	 * starts nothing and keeps this screen open.
	 */
	private void openSelectedActivity() {
		
		if(selectedOption == 1){
			Intent i = new Intent(MainActivity.this,CreateVideoActivity.class);
			i.putExtra("position", "Compress Video");
			startActivity(i);
			finish();
		}else if(selectedOption == 2){
			Intent i = new Intent(MainActivity.this,CreateVideoActivity.class);
			i.putExtra("position", "Cut Video");
			startActivity(i);
			finish();
		}else if(selectedOption == 3){
			Intent i = new Intent(MainActivity.this,CreateVideoActivity.class);
			i.putExtra("position", "Extract Images");
			startActivity(i);
			finish();
		}else if(selectedOption == 4){
			Intent i = new Intent(MainActivity.this,CreateVideoActivity.class);
			i.putExtra("position", "Extract Audio");
			startActivity(i);
			finish();
		}else if(selectedOption == 5){
			Intent i = new Intent(MainActivity.this,CreateVideoActivity.class);
			i.putExtra("position", "Fade Effect");
			startActivity(i);
			finish();
		}else if(selectedOption == 6){
			Intent i = new Intent(MainActivity.this,CreateVideoActivity.class);
			i.putExtra("position", "Increase Speed");
			startActivity(i);
			finish();
		}else if(selectedOption == 7){
			Intent i = new Intent(MainActivity.this,CreateVideoActivity.class);
			i.putExtra("position", "Decrease Speed");
			startActivity(i);
			finish();
		}else if(selectedOption == 8){
			Intent i = new Intent(MainActivity.this,CreateVideoActivity.class);
			i.putExtra("position", "Reverse Video");
			startActivity(i);
			finish();
		}
	}

	/**
	 * Requests a banner for bannerAdView and, once it loads, stores the load time under the key
	 * checkBannerTiming reads. bannerAdView must already exist, which onCreate ensures by building
	 * it before calling checkBannerTiming.
	 */
	public void loadBannerAd(boolean isTimeout) {
		// Start loading the ad in the background.
				AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice("").build();
				
				bannerAdView.loadAd(adRequest);
				bannerAdView.setAdListener(new AdListener() {
					public void onAdFailedToLoad(int i) {
						super.onAdFailedToLoad(i);
					}					
					public void onAdLoaded() {
						super.onAdLoaded();
						String date = Long.toString(System.currentTimeMillis());
						SharedPreferences.Editor ed = prefs.edit();
						ed.putString("last_banner_timing", date);
						ed.commit();	
					}
				});
	}
	/**
	 * Back goes to HomeActivity and closes this screen instead of popping the back stack.
	 */
	@Override
	public void onBackPressed() {
		startActivity(new Intent(MainActivity.this, HomeActivity.class));
		finish();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		// The ad unit ids and both timestamps live in this one file.
		prefs = getSharedPreferences("myprefadmob", MODE_PRIVATE);
		// The toolbar's up arrow below does the same as onBackPressed: start HomeActivity and
		// finish.
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle("");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View view) { 
		    	Intent it = new Intent(MainActivity.this, HomeActivity.class);
				startActivity(it);
				finish();
		    	
		    }

		});

		paused = false;

		String banner_ad_id = prefs.getString("Banner_Ad_Id", "");

		LinearLayout layout = (LinearLayout) findViewById(R.id.adView);
		bannerAdView = new AdView(MainActivity.this);
		bannerAdView.setAdSize(AdSize.BANNER);
		bannerAdView.setAdUnitId(banner_ad_id);
		layout.addView(bannerAdView);
		
		// With no stored id the container is hidden, though the banner view inside it still gets a
		// load request from checkBannerTiming.
		if (banner_ad_id.equals("") && banner_ad_id.isEmpty()) {
			layout.setVisibility(View.GONE);
		} else {
			layout.setVisibility(View.VISIBLE);
		}
		
		// Both ad requests go out before the buttons are wired, so an interstitial may already be
		// loaded by the first click.
		checkBannerTiming();
		loadInterstitialAd();

		//Compress Video Button
		compressVideoButton = (Button)findViewById(R.id.btn_compressVideo);
		compressVideoButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Stored before the branch because the listener's onAdClosed() reads it once the ad is
				// done.
				selectedOption = 1;
				// Opens the tool directly when no interstitial exists, isLoaded() is false, or the
				// activity is paused.
				if (interstitialAd != null && interstitialAd.isLoaded()
						&& !paused) {
					interstitialAd.show();
				} else {
					openSelectedActivity();
				}
			}
		});
		
		//Cut Video Button
		cutVideoButton = (Button)findViewById(R.id.btn_cutVideo);
		cutVideoButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same pattern as the other buttons: store the choice first, then show the ad or
				// open the tool.
				selectedOption = 2;
				if (interstitialAd != null && interstitialAd.isLoaded()
						&& !paused) {
					interstitialAd.show();
				} else {
					openSelectedActivity();
				}
			}
		});
		
		//Extract Images Button
		extractImagesButton = (Button)findViewById(R.id.btn_extractImages);
		extractImagesButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				selectedOption = 3;
				if (interstitialAd != null && interstitialAd.isLoaded()
						&& !paused) {
					interstitialAd.show();
				} else {
					openSelectedActivity();
				}
			}
		});
		
		//Extract Audio Button
		extractAudioButton = (Button)findViewById(R.id.btn_extractAudio);
		extractAudioButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				selectedOption = 4;
				if (interstitialAd != null && interstitialAd.isLoaded()
						&& !paused) {
					interstitialAd.show();
				} else {
					openSelectedActivity();
				}
			}
		});
		
		//Fade Video Button
		fadeEffectButton = (Button)findViewById(R.id.btn_fadeEffect);
		fadeEffectButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				selectedOption = 5;
				if (interstitialAd != null && interstitialAd.isLoaded()
						&& !paused) {
					interstitialAd.show();
				} else {
					openSelectedActivity();
				}
			}
		});
		
		//Increase Speed Button
		increaseSpeedButton = (Button)findViewById(R.id.btn_increaseSpeed);
		increaseSpeedButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				selectedOption = 6;
				if (interstitialAd != null && interstitialAd.isLoaded()
						&& !paused) {
					interstitialAd.show();
				} else {
					openSelectedActivity();
				}
			}
		});
		
		//Decrease Speed Button
		decreaseSpeedButton = (Button)findViewById(R.id.btn_decreaseSpeed);
		decreaseSpeedButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				selectedOption = 7;
				if (interstitialAd != null && interstitialAd.isLoaded()
						&& !paused) {
					interstitialAd.show();
				} else {
					openSelectedActivity();
				}
			}
		});
		
		//Reverse Video Button
		reverseVideoButton = (Button)findViewById(R.id.btn_reverseVideo);
		reverseVideoButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				selectedOption = 8;
				if (interstitialAd != null && interstitialAd.isLoaded()
						&& !paused) {
					interstitialAd.show();
				} else {
					openSelectedActivity();
				}
				
			}
		});
		
		/*-----Hide the extract audio button on Android 4.1 (API 16)------*/
		 
		  if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN) {
			  extractAudioButton.setVisibility(View.GONE);
		  }
		  else {
			  extractAudioButton.setVisibility(View.VISIBLE);
		  }
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

		
		paused = true;
		// Releases the banner's resources; bannerAdView was created in onCreate, so it is non-null
		// here.
		bannerAdView.destroy();
	}

	@Override
	public void onPause() {
		super.onPause();

		// From here on, clicks skip the ad and open the tool directly.
		paused = true;
	}

	@Override
	public void onResume() {
		super.onResume();

		paused = false;
		
		// Requests again when there is no interstitial or isLoaded() is false. loadInterstitialAd still
		// applies its 100000 ms gate, so this may do nothing.
		if (interstitialAd == null) {
			loadInterstitialAd();
		} else {
			if (!interstitialAd.isLoaded()) {
				loadInterstitialAd();
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();

		paused = true;
	}
	
}
