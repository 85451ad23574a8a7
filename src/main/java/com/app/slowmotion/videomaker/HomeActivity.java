/*
 * Start screen that sends the user to MainActivity or MyCreationActivity, possibly behind an
 * interstitial ad. A popup menu offers share, rate, more-apps and privacy-policy actions. onCreate
 * sets up a banner and the first interstitial request, wires the buttons, and may launch a bonus
 * screen in another installed app based on referral values in preferences. Each navigation button
 * stores its target in pendingTarget, then either shows a loaded ad, whose onAdClosed callback
 * calls openNextScreen, or calls openNextScreen directly. Ad ids, both load timestamps and the
 * referral flags come from the "myprefadmob" preferences, the file ExtractPictureActivity also
 * opens.
 */
package com.app.slowmotion.videomaker;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class HomeActivity extends AppCompatActivity {

    /**
     * Views looked up in onCreate; menuButton also serves as the popup menu's anchor.
     */
    ImageView createButton, allCreationButton, menuButton;
    AdView adView;
    /**
     * False from onCreate and onResume until onPause, onStop or onDestroy; both navigation buttons
     * check it before showing the interstitial.
     */
    boolean paused;
    /**
     * Holds the ad unit ids, the last banner and interstitial load times, and the referral values
     * read at the end of onCreate.
     */
    SharedPreferences prefs;
    /**
     * 0 means no destination, 1 means MainActivity and 2 means MyCreationActivity. It is set
     * before the ad is shown so openNextScreen, called from the listener's onAdClosed(), knows where to go.
     * With 0, openNextScreen does nothing.
     */
    int pendingTarget = 0;

    /* Interstitial ads */
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        prefs = getSharedPreferences("myprefadmob", MODE_PRIVATE);
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("");
        paused = false;
        // With no stored id the default is empty and the container is hidden below, though the
        // AdView is still added and a banner request is still sent.
        String banner_id = prefs.getString("Banner_Ad_Id", "");
        LinearLayout layout = (LinearLayout) findViewById(R.id.adView);
        adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(banner_id);
        layout.addView(adView);

        if (banner_id.equals("") && banner_id.isEmpty()) {
            layout.setVisibility(View.GONE);
        } else {
            layout.setVisibility(View.VISIBLE);
        }
        // The interstitial is requested here and again on each onResume that finds no loaded ad,
        // subject to the 100 s gate in loadInterstitial.
        checkBannerTiming();
        loadInterstitial();
        createButton = (ImageView) findViewById(R.id.btn_createvideo);
        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pendingTarget = 1;
                // When no ad object exists, it has not finished loading, or the activity is
                // paused, the screen changes at once.
                if (interstitialAd != null && interstitialAd.isLoaded() && !paused) {
                    interstitialAd.show();
                } else {
                    openNextScreen();
                }

            }
        });
        allCreationButton = (ImageView) findViewById(R.id.btn_allcreation);
        allCreationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pendingTarget = 2;
                // Same path as the create button, with target 2.
                if (interstitialAd != null && interstitialAd.isLoaded() && !paused) {
                    interstitialAd.show();
                } else {
                    openNextScreen();
                }
            }
        });

        menuButton = (ImageView) findViewById(R.id.img_menu);
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popup = new PopupMenu(HomeActivity.this, menuButton);
                popup.getMenuInflater().inflate(R.menu.main_menu, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        // Items are matched by their visible title text, so a title changed or
                        // translated in the menu resource no longer triggers its action. Unmatched
                        // items are still consumed by returning true.
                        if (item.getTitle().equals("Share")) {
                            showShareDialog();

                        } else if (item.getTitle().equals("Rate Us")) {
                            showRateDialog();
                        } else if (item.getTitle().equals("More App")) {
                            showMoreAppsDialog();

                        } else if (item.getTitle().equals("Privacy Policy")) {
                            // Opens the policy page in whichever app handles a view intent for
                            // this URL.
                            Intent PrivacyPolicy = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://privacy.example/policy.html"));
                            HomeActivity.this.startActivity(PrivacyPolicy);
                        }
                        return true;
                    }
                });
                popup.show();
            }
        });
        // Check Referral Code Or User Id
        if (!prefs.getBoolean("check_referral", false)) {
            if (prefs.getString("rearral", null) != null) {
                if (prefs.getString("rearral", "").length() > 0) {
                    SharedPreferences.Editor edit = prefs.edit();
                    edit.putBoolean("check_referral", true);
                    edit.commit();
                } else {
                    // Bonus Update Call
                    if (prefs.getInt("RegisterId", 0) > 0) {
                        openBonusUpdate();
                    }
                }
            } else {
                // Bonus Update Call
                if (prefs.getInt("RegisterId", 0) > 0) {
                    openBonusUpdate();
                }
            }
        }
    }

    /**
     * Non-cancelable, so only its two buttons close it. Share Now sends a plain-text store link
     * built from this app's package name through a chooser.
     */
    public void showShareDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("Share");
        dialog.setMessage("Hi, Take a Minute to Share This Application.");
        dialog.setCancelable(false);
        dialog.setPositiveButton("Share Now", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {


                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                String shareBody = "https://play.google.com/store/apps/details?id="
                        + getPackageName();
                share.setType("text/plain");
                share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                share.putExtra(android.content.Intent.EXTRA_SUBJECT, " ");
                share.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                // Overwrites the single-space subject put above, so the app name is the subject
                // that is actually sent.
                share.putExtra(
                        android.content.Intent.EXTRA_SUBJECT,
                        getResources().getString(R.string.app_name));
                startActivity(Intent.createChooser(share, "Share link!"));

                arg0.dismiss();
            }
        });
        dialog.setNegativeButton("Remind me later", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int arg1) {
                dialog.cancel();
            }
        });
        AlertDialog alert = dialog.create();
        alert.show();
    }

    /**
     * Rate Now opens a store URL built from getPackageName(), so it follows whatever package id
     * this build carries.
     */
    public void showRateDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("Rate Us");
        dialog.setMessage("Hi, Take a Minute to Rate This Application and Help to Improve More New Features.");
        dialog.setCancelable(false);
        dialog.setPositiveButton("Rate Now", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                Intent viewIntent = new Intent("android.intent.action.VIEW",
                        Uri.parse("https://play.google.com/store/apps/details?id="
                                + getPackageName()));
                startActivity(viewIntent);
                arg0.dismiss();
            }
        });
        dialog.setNegativeButton("Remind me later", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int arg1) {
                dialog.cancel();
            }
        });
        AlertDialog alert = dialog.create();
        alert.show();
    }

    /**
     * Opens a fixed developer listing URL rather than one built from this app's package.
     */
    public void showMoreAppsDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(" More Application ");
        dialog.setMessage("Hi, Take a Minute to View More Application.");
        dialog.setCancelable(false);
        dialog.setPositiveButton("Watch Now", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int arg1) {
                Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio");
                Intent moreApps = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(moreApps);
                dialog.cancel();
            }
        });
        dialog.setNegativeButton("Remind me later", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int arg1) {
                dialog.cancel();
            }
        });
        AlertDialog alert = dialog.create();
        alert.show();
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation instead of leaving. Yes calls finishAffinity, which finishes
        // this activity and those below it in the task that share its affinity. No only closes the
        // dialog.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("Exit");
        dialog.setMessage("Do you really want to exit?");
        dialog.setCancelable(false);
        dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                finishAffinity();
            }
        });
        dialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int arg1) {
                dialog.cancel();
            }
        });
        AlertDialog alert = dialog.create();
        alert.show();
    }

    @Override
    protected void onDestroy() {
        // Releases the banner created in onCreate.
        super.onDestroy();
        paused = true;
        adView.destroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        paused = true;
    }


    @Override
    public void onResume() {
        // A request is tried only when there is no ad object or the current one is not loaded; the
        // gate in loadInterstitial can still turn it into a no-op.
        super.onResume();
        paused = false;
        if (interstitialAd == null) {
            loadInterstitial();
        } else {
            if (!interstitialAd.isLoaded()) {
                loadInterstitial();
            }
        }
    }

    /**
     * Any package the PackageManager can describe counts as installed, and NameNotFoundException
     * is the only outcome mapped to false.
     */
    private boolean isPackageInstalled(String packagename) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // Bonus Update
    private void openBonusUpdate() {
        // Nothing happens when the target package is absent. When it is present, an explicit
        // component in it is started for a result with request code 200, carrying OfferId from
        // preferences, or 0 if unset.
        if (isPackageInstalled("com.dailytaskapp")) {
            Intent i = new Intent();
            i.setComponent(new ComponentName("com.dailytaskapp", "com.dailytaskapp.activities.BonusUpdateActivity"));
            i.putExtra("OfferId", prefs.getInt("OfferId", 0));
            startActivityForResult(i, 200);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // No request code, 200 included, has a case, so every result is ignored after the
        // superclass call.
        switch (requestCode) {
            default:
                return;
        }
    }

    private void checkBannerTiming() {
        // Same 100,000 ms comparison as in ExtractPictureActivity on the shared last_banner_timing
        // key. Example: a banner loaded on either screen 20 s ago passes true; a stamp 2 minutes
        // old passes false.
        long last_banner_timing = Long.valueOf(prefs.getString("last_banner_timing", "0"));
        if ((System.currentTimeMillis() - last_banner_timing) <= 100000L && last_banner_timing != 0) {
            loadBanner(true);
        } else {
            loadBanner(false);
        }
    }

    private void loadInterstitial() {
        // The timestamp key is shared with ExtractPictureActivity. An interstitial loaded there 60
        // s ago stops this screen from requesting one until 40 s more have passed, and meanwhile
        // the buttons navigate without an ad unless an earlier ad is still loaded.
        long last_interstial_timing = Long.valueOf(prefs.getString("last_interstial_timing", "0"));
        if ((System.currentTimeMillis() - last_interstial_timing) > 100000L
                || last_interstial_timing == 0L) {
            String Full_id = prefs.getString("Full_Ad_Id", null);
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(Full_id);
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                    .addTestDevice("")
                    .build();
            interstitialAd.loadAd(adRequest);

            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // The stamp is taken when the ad becomes ready, not when it is shown.
                    String date = Long.toString(System.currentTimeMillis());
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("last_interstial_timing", date);
                    editor.commit();
                }

                public void onAdOpened() {

                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Continues the button click that showed the ad; pendingTarget decides which
                    // screen opens.
                    openNextScreen();

                }

            });
        }
    }

    /**
     * Each branch starts its screen and then finishes this one, so Home is removed from the back
     * stack behind it.
     */
    private void openNextScreen() {
        if (pendingTarget == 1) {
            startActivity(new Intent(HomeActivity.this, MainActivity.class));
            finish();
        } else if (pendingTarget == 2) {
            startActivity(new Intent(HomeActivity.this, MyCreationActivity.class));
            finish();
        }

    }

    /**
     * Sends one banner request and records each successful load time under last_banner_timing,
     * which checkBannerTiming reads. A failed load leaves preferences unchanged.
     */
    public void loadBanner(final boolean check) {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("")
                .build();

        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                String date = Long.toString(System.currentTimeMillis());
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("last_banner_timing", date);
                editor.commit();


            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);


            }
        });


    }

}
