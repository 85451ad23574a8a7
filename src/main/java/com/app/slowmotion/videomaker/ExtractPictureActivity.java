/*
 * Lists the entries of a fixed ExtractPicture folder on external storage in a grid and opens
 * PreviewImageActivity for a tapped folder. Subfolders that hold images appear as folder items,
 * and other accepted files appear as 50 by 50 thumbnails. onCreate builds a banner and scans the
 * folder, and onResume requests an interstitial. A tap either shows that ad, whose onAdClosed
 * callback then calls openItem, or calls openItem at once. The click handler and the ad callback
 * share clickState, selectedPosition and items. Ad ids and last load times are kept in the
 * "myprefadmob" preferences.
 */
package com.app.slowmotion.videomaker;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.slowmotion.videomaker.adapter.FolderAdapter;
import com.app.slowmotion.videomaker.media.BitmapLoader;
import com.app.slowmotion.videomaker.media.FrameItem;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the ExtractPicture folder on external storage. Tapping a subfolder that holds images
 * opens PreviewImageActivity with that folder's path, and an interstitial may be shown first.
 */
public class ExtractPictureActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    GridView gridView;
    ImageView emptyView;
    AdView adView;
    /**
     * True from onPause, onStop or onDestroy until the next onResume; onItemClick shows an
     * interstitial only while it is false.
     */
    boolean paused;
    SharedPreferences prefs;
    File folder;
    /**
     * Never reset once onItemClick sets it, so after the first tap it stays 1 for the rest of this
     * activity's life.
     */
    int clickState = 0;
    FolderAdapter adapter;
    /**
     * Filled only by showFolder; stays null when the folder is missing, and then no adapter is
     * attached and no click can reach openItem.
     */
    List<FrameItem> items;
    /**
     * Grid index of the last tapped item, kept so the interstitial's onAdClosed callback can open
     * that same item after the ad.
     */
    int selectedPosition;

    /* Interstitial ads */
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extractpicture);
        // Same preference file name that HomeActivity opens, so the banner and interstitial
        // timestamps written on either screen feed one shared 100 s gate.
        prefs = getSharedPreferences("myprefadmob", android.content.Context.MODE_PRIVATE);

        // Toolbar
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Up navigation does not pop the back stack; it starts MyCreationActivity and finishes
        // this screen, the same as onBackPressed.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ExtractPictureActivity.this, MyCreationActivity.class);
                startActivity(intent);
                finish();
            }
        });

        paused = false;
        // With no stored id the default is empty and the container is hidden below, but the AdView
        // is still added and checkBannerTiming still sends a request.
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

        checkBannerTiming();

        gridView = (GridView) findViewById(R.id.gridview);
        emptyView = (ImageView) findViewById(R.id.novideoimage);

        // When this path is not a directory, showFolder never runs and the grid is left with no
        // adapter and no empty view.
        folder = new File(Environment.getExternalStorageDirectory().toString() + "/Slow Motion Video Maker/ExtractPicture");
        if (folder.isDirectory()) {
            showFolder(folder.toString());
        }
    }

    private void showFolder(String path) {
        items = scanFolder(path);
        adapter = new FolderAdapter(this, items);
        gridView.setAdapter(adapter);
        gridView.setEmptyView(emptyView);
        gridView.setOnItemClickListener(this);
    }

    /**
     * Lists entries that ImageFileFilter accepts, in the order listFiles returns them, and that
     * becomes the grid order. A subdirectory becomes a folder item with no bitmap only when its
     * own filtered listing is non-empty. Every other entry becomes a non-folder item with a bitmap
     * from BitmapLoader.decodeBitmap at 50 by 50.
     */
    private List<FrameItem> scanFolder(String path) {
        List<FrameItem> listFiles = new ArrayList<FrameItem>();

        File[] files = new File(path).listFiles(new ImageFileFilter());

        for (File file : files) {

            // Example: a subfolder holding one .png is a folder item, while one holding only a
            // .txt file has an empty filtered listing and falls to the else branch.
            if (file.isDirectory() && file.listFiles(new ImageFileFilter()).length > 0) {
                listFiles.add(new FrameItem(file.getAbsolutePath(), true, null));
            } else {
                Bitmap bitmap = BitmapLoader.decodeBitmap(file.getAbsolutePath(), 50, 50);
                listFiles.add(new FrameItem(file.getAbsolutePath(), false, bitmap));
            }
        }
        return listFiles;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.paused = true;
        // Releases the banner created in onCreate.
        adView.destroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectedPosition = position;
        // Set before any interstitial is shown, because openItem can run later from the ad
        // listener's onAdClosed() callback and only acts when this is 1.
        clickState = 1;
        // The ad is shown only when it has finished loading and the activity is in the foreground,
        // and in that case navigation waits for onAdClosed. Otherwise the item opens right away.
        if (interstitialAd != null && interstitialAd.isLoaded() && !paused) {
            interstitialAd.show();
        } else {
            openItem(selectedPosition);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        this.paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.paused = false;
        // On resume a request is attempted when there is no ad object or when isLoaded() is false.
        // loadInterstitial still applies the 100 s gate.
        if (interstitialAd == null) {
            loadInterstitial();
        } else {
            if (!interstitialAd.isLoaded()) {
                loadInterstitial();
            }
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        this.paused = true;
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(ExtractPictureActivity.this, MyCreationActivity.class);
        startActivity(intent);
        finish();
    }

    private void openItem(int i) {
        selectedPosition = i;

        // Only folder items lead anywhere; tapping an image entry, or closing an ad that followed
        // such a tap, leaves the grid on screen.
        if (clickState == 1 && items.get(selectedPosition).isFolder()) {
            Intent intent = new Intent(this, PreviewImageActivity.class);
            // The "filepath" extra carries the folder path string, not the grid position.
            intent.putExtra("filepath",items.get(selectedPosition).getPath());
            startActivity(intent);
            // Finishing removes this grid from the back stack once the preview is started.
            finish();
        }
    }

    private boolean isImageFile(String filePath) {
        // The suffix match is case-sensitive, so photo.jpg passes while photo.JPG and photo.jpeg
        // do not.
        if (filePath.endsWith(".jpg") || filePath.endsWith(".png"))

            return true;
        return false;
    }

    private class ImageFileFilter implements FileFilter {
        @Override
        public boolean accept(File file) {
            // Accepting every directory lets scanFolder list subfolders and also reuse this filter
            // to test whether a subfolder has any accepted entry.
            return file.isDirectory() || isImageFile(file.getAbsolutePath());
        }
    }

    private void checkBannerTiming() {
        // The stored value is a string of milliseconds, and a value that does not parse as a long
        // throws NumberFormatException here. Example: a banner loaded 30,000 ms ago gives 30000 <=
        // 100000 with a non-zero stamp, so loadBanner(true) is called. A stamp of 0, or one
        // 150,000 ms old, gives loadBanner(false). Both branches still send a request.
        long last_banner_timing = Long.valueOf(prefs.getString("last_banner_timing", "0"));
        if ((System.currentTimeMillis() - last_banner_timing) <= 100000L
                && last_banner_timing != 0L) {
            loadBanner(true);
        } else {
            loadBanner(false);
        }
    }

    private void loadInterstitial() {
        // A new ad object and request are made only when no load is recorded or the last one is
        // more than 100,000 ms old. Otherwise interstitialAd is left as it was, possibly null.
        // Example: a load stamped 40 s ago makes this call do nothing, so onItemClick opens the
        // item directly.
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
                    // The stamp is taken when an ad becomes ready, not when it is shown, so the
                    // gate counts from the last successful load.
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
                    // Continues the tap that showed the ad, using the stored selectedPosition.
                    openItem(selectedPosition);

                }

            });
        }
    }

    /**
     * Sends one banner request and records each successful load time under last_banner_timing,
     * which checkBannerTiming reads on the next onCreate. A failed load leaves preferences
     * unchanged.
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
