/*
 * Eight-button tool screen that shows a banner and may put an interstitial ad between a click and
 * the tool it opens. A click stores its number in selectedOption and either shows a loaded
 * interstitial or calls openSelectedActivity directly. The interstitial's close callback calls the
 * same method, so the chosen number must survive until the ad closes. Six of the eight numbers
 * open CompressVideoActivity with different "position" labels, while 3 and 4 open
 * ExtractPictureActivity and ExtractAudioActivity. Ad load times go into the same preference file
 * and keys that MainActivity uses, so an interstitial loaded on either screen holds back new
 * interstitial requests on the other for 100000 ms.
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

public class MyCreationActivity extends AppCompatActivity {

	Button compressVideoButton,cutVideoButton,extractImagesButton,extractAudioButton,fadeEffectButton,increaseSpeedButton,decreaseSpeedButton,reverseVideoButton;
	/**
	 * Null until the first request passes the 100000 ms gate in loadInterstitialAd; later requests
	 * replace it.
	 */
	private InterstitialAd interstitialAd;
	AdView bannerAdView;
	/**
	 * Written by each click before the ad decision; openSelectedActivity acts only on 1 to 8, so
	 * the initial 0 opens nothing.
	 */
	int selectedOption = 0;
	/**
	 * Set by the pause, stop and destroy callbacks and cleared in onCreate and onResume; the click
	 * handlers will not show the interstitial while it is true.
	 */
	boolean paused;
	SharedPreferences prefs;

	/**
	 * Passes loadBannerAd true when a banner loaded within the last 100000 ms. Example: a stamp
	 * 120000 ms old gives 120000 > 100000, so false; a missing key reads as "0" and also gives
	 * false.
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
	 * Skipped entirely when the last interstitial load is nonzero and at most 100000 ms old,
	 * leaving interstitialAd as it was; onCreate and onResume both go through this gate.
	 */
	private void loadInterstitialAd() {
		long lastInterstial = Long.valueOf(prefs
				.getString("last_interstial_timing", "0"));
		
		if ((System.currentTimeMillis() - lastInterstial) > 100000 || lastInterstial == 0) {

			// Reads the unit id stored under "Full_Ad_Id"; when that key is absent the default
			// passed here is null.
			String interstitial_ad_id = prefs.getString("Full_Ad_Id", null);

			interstitialAd = new InterstitialAd(this);
			interstitialAd.setAdUnitId(interstitial_ad_id);
			AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice("").build();
			interstitialAd.loadAd(adRequest);

			interstitialAd.setAdListener(new AdListener() {

				// Stamps the load time that the gate in loadInterstitialAd compares against on the
				// next call.
				public void onAdLoaded() {
					String date = Long.toString(System.currentTimeMillis());
					SharedPreferences.Editor ed = prefs.edit();
					ed.putString("last_interstial_timing", date);
					ed.commit();

				}

				public void onAdOpened() {
				}

				// Runs the tool launch the click deferred, reading selectedOption as that click
				// left it.
				public void onAdClosed() {
					super.onAdClosed();
					openSelectedActivity();
				}

			});
		}
	}

	/**
	 * Starts the activity for the current choice with a "position" label and finishes this screen.
	 * Example: selectedOption 3 opens ExtractPictureActivity with "ExtractPicture"; 7 opens
	 * CompressVideoActivity with "Slowmotion Video".
	 */
	private void openSelectedActivity() {
		
		if(selectedOption == 1){
			Intent i = new Intent(MyCreationActivity.this,CompressVideoActivity.class);
			i.putExtra("position", "CompressVideo");
			startActivity(i);
			finish();
		}else if(selectedOption == 2){
			Intent i = new Intent(MyCreationActivity.this,CompressVideoActivity.class);
			i.putExtra("position", "CutVideo");
			startActivity(i);
			finish();
		}else if(selectedOption == 3){
			Intent i = new Intent(MyCreationActivity.this,ExtractPictureActivity.class);
			i.putExtra("position", "ExtractPicture");
			startActivity(i);
			finish();
		}else if(selectedOption == 4){
			Intent i = new Intent(MyCreationActivity.this,ExtractAudioActivity.class);
			i.putExtra("position", "Extract Audio");
			startActivity(i);
			finish();
		}else if(selectedOption == 5){
			Intent i = new Intent(MyCreationActivity.this,CompressVideoActivity.class);
			i.putExtra("position", "FadeVideo");
			startActivity(i);
			finish();
		}else if(selectedOption == 6){
			Intent i = new Intent(MyCreationActivity.this,CompressVideoActivity.class);
			i.putExtra("position", "Speed Video");
			startActivity(i);
			finish();
		}else if(selectedOption == 7){
			Intent i = new Intent(MyCreationActivity.this,CompressVideoActivity.class);
			i.putExtra("position", "Slowmotion Video");
			startActivity(i);
			finish();
		}else if(selectedOption == 8){
			Intent i = new Intent(MyCreationActivity.this,CompressVideoActivity.class);
			i.putExtra("position", "Reverse Video");
			startActivity(i);
			finish();
		}
	}

	/**
	 * Issues a banner request on bannerAdView, which onCreate must have created first, and records
	 * the time of each successful load under "last_banner_timing".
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
	 * Back leads to HomeActivity, and this screen is finished rather than kept on the stack.
	 */
	@Override
	public void onBackPressed() {
		startActivity(new Intent(MyCreationActivity.this, HomeActivity.class));
		finish();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycreation);
		// The ad ids and timestamps share this file with the main screen.
		prefs = getSharedPreferences("myprefadmob", MODE_PRIVATE);
		
		  Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		  setSupportActionBar(toolbar);
		  getSupportActionBar().setTitle("");
		  getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		  getSupportActionBar().setDisplayShowHomeEnabled(true);
		  // The toolbar's navigation icon takes the same route as onBackPressed.
		  toolbar.setNavigationOnClickListener(new View.OnClickListener() {
		      @Override
		      public void onClick(View view) { 
		      	Intent it = new Intent(MyCreationActivity.this, HomeActivity.class);
					startActivity(it);
					finish();
		      	
		      }

		});

		paused = false;

		String banner_ad_id = prefs.getString("Banner_Ad_Id", "");

		// The banner is added to this container even when the id is empty; only the container's
		// visibility depends on the id.
		LinearLayout layout = (LinearLayout) findViewById(R.id.adView);
		bannerAdView = new AdView(MyCreationActivity.this);
		bannerAdView.setAdSize(AdSize.BANNER);
		bannerAdView.setAdUnitId(banner_ad_id);
		layout.addView(bannerAdView);
		
		if (banner_ad_id.equals("") && banner_ad_id.isEmpty()) {
			layout.setVisibility(View.GONE);
		} else {
			layout.setVisibility(View.VISIBLE);
		}
		
		// Both requests go out during onCreate, giving the interstitial time to load before the
		// first click.
		checkBannerTiming();
		loadInterstitialAd();

		//Compress Video Button
		compressVideoButton = (Button)findViewById(R.id.btn_compressVideo);
		compressVideoButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Set before the branch because the listener's onAdClosed() reads it after the ad.
				selectedOption = 1;
				// Goes straight to the option when there is no interstitial, isLoaded() is false, or the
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
				// Each remaining button repeats the compress handler with its own number.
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
		// Frees the banner view built in onCreate.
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

		// Lets clicks show the interstitial again once the screen is back in front.
		paused = false;
		
		// Requests again when there is no interstitial or isLoaded() is false. The 100000 ms gate inside
		// loadInterstitialAd can still skip it.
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
