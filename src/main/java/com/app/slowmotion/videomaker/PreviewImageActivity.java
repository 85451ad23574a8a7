/*
 * Lists every entry in the directory named by the "filepath" intent extra in a four-column grid.
 * Tapping an entry opens a dialog with a larger, downsampled copy of that image, which can be
 * shared or closed. The adapter is built from the collected absolute paths. The dialog reads the
 * path back from PreviewAdapter.paths at the tapped position, so both depend on the same ordering.
 * The banner uses the same preference stamp and 100-second window as the other preview screens,
 * and the lifecycle methods only toggle paused and destroy the banner.
 */
package com.app.slowmotion.videomaker;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.slowmotion.videomaker.adapter.PreviewAdapter;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;

public class PreviewImageActivity extends AppCompatActivity {

    RecyclerView imageGrid;
    PreviewAdapter adapter;

    ImageView homeButton;

    boolean paused;

    // Ads.
    SharedPreferences prefs;
    AdView bannerAd;

    /**
     * The dialog is modal. setCancelable(false) and setCanceledOnTouchOutside(false) mean only the
     * share or cancel button can close it.
     */
    private void showImageDialog(final int position) {
        final Dialog dialog = new Dialog(this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_griditem);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();

        // The window's current attributes are copied after show() and then changed to full width
        // and centred, so the dialog's other window settings are kept.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();

        lp.copyFrom(dialog.getWindow().getAttributes());

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(lp);

        final ImageView mainImg = (ImageView) dialog.findViewById(R.id.image_main_classics);

        ImageView shareBtn = (ImageView) dialog
                .findViewById(R.id.btn_classic_share);
        ImageView cancelBtn = (ImageView) dialog
                .findViewById(R.id.btn_classic_cancle);

        // Decodes the file at a power-of-two fraction of its size, about the screen's width, so a
        // large picture fits in memory.
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode fills in only the dimensions. For example, a 4000-pixel-wide file on a
        // 1080-pixel screen gives 4000/1080 = 3 and highestOneBit(3) = 2, so it is decoded 2000
        // pixels wide. A 600-pixel-wide file gives 0, which Math.max raises to 1, so it is decoded
        // at full size.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(PreviewAdapter.paths.get(position), options);
        options.inSampleSize = Integer.highestOneBit(Math.max(1, options.outWidth / getResources().getDisplayMetrics().widthPixels));
        options.inJustDecodeBounds = false;
        mainImg.setImageBitmap(BitmapFactory.decodeFile(PreviewAdapter.paths.get(position), options));

        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/png");
                share.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(PreviewAdapter.paths.get(position))));
                startActivity(Intent.createChooser(share, "Share Image!"));

                dialog.dismiss();
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the dialog without sharing.
                dialog.dismiss();
            }
        });
    }

    /**
     * Passes true to loadBanner only when the stored stamp is non-zero and no more than 100,000 ms
     * old. For example, a stamp 90,000 ms old gives true, and 110,000 ms or an absent key gives
     * false. A request is made in both cases.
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
     * Each call sends a new request on the same AdView and replaces its listener. onAdLoaded
     * stores the stamp that checkBannerTiming reads.
     */
    public void loadBanner(boolean isProgressBarHide) {

        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder()
                .addTestDevice(com.google.android.gms.ads.AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("")
                .build();
        bannerAd.loadAd(adRequest);


        bannerAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                String updateTime = Long.toString(System.currentTimeMillis());
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("last_banner_timing", updateTime);
                // commit writes the stamp synchronously before the callback returns.
                editor.commit();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);

            }
        });
    }


    /**
     * Back always goes to MainActivity and finishes this screen.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_previewimage);

        // Ads.
        prefs = getSharedPreferences("myprefadmob", Context.MODE_PRIVATE);

        // Initialize Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar must become the support action bar before the getSupportActionBar() calls
        // below.
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The up arrow behaves like back.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PreviewImageActivity.this, MainActivity.class);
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

        // The banner is created in code with the stored unit id, whose default is an empty string,
        // and added to the adView container.
        bannerAd = new AdView(this);
        bannerAd.setAdSize(AdSize.BANNER);
        bannerAd.setAdUnitId(Banner_Ad_Id);
        adLayout.addView(bannerAd);

        // Both conditions agree, so the container is hidden only when that id is empty. The banner
        // request still goes out.
        if (Banner_Ad_Id.equals("") && Banner_Ad_Id.isEmpty()) {
            adLayout.setVisibility(View.GONE);
        } else {
            adLayout.setVisibility(View.VISIBLE);
        }

        checkBannerTiming();


        // Initialize Elements
        homeButton = (ImageView) findViewById(R.id.img_home);


        // Home leads to HomeActivity rather than MainActivity.
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PreviewImageActivity.this, HomeActivity.class);
                startActivity(intent);
                finish();
            }
        });

        TextView instruction = (TextView) findViewById(R.id.tvInstruction);

        // Four items per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);

        imageGrid = (RecyclerView) findViewById(R.id.recycler_view);
        // Tells RecyclerView that its own size does not change when the adapter's contents change.
        imageGrid.setHasFixedSize(true);
        imageGrid.setLayoutManager(layoutManager);

        String filePath = getIntent().getStringExtra("filepath");
        ArrayList<String> files = new ArrayList<>();

        File dir = new File(filePath);

        instruction.setText("Images stored at path "+filePath);
        // listFiles returns null when the path is not a readable directory; the grid is then
        // empty. Its order is unspecified, and every entry is listed, subdirectories included.
        File[] listed = dir.listFiles();
        for (File file : listed == null ? new File[0] : listed) {
            files.add(file.getAbsolutePath());
        }

        // Clicks report a grid position, which showImageDialog uses as an index into
        // PreviewAdapter.paths.
        adapter = new PreviewAdapter(files);
        imageGrid.setAdapter(adapter);
        adapter.setItemClickListener(new PreviewAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                showImageDialog(position);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy(); 
        paused = true;
        // Releases the banner created in onCreate.
        bannerAd.destroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
    }

    @Override
    protected void onStop() {
        super.onStop(); 
        paused = true;
    }
}
