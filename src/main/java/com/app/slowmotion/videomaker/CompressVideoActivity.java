/*
 * Shows the files of one creation folder as a grid. The folder is chosen by the "position" extra,
 * and each file becomes a FrameItem with a thumbnail. A tap hands that item's path to the preview
 * screen and closes this one, and Back always starts MyCreationActivity. The thumbnail and
 * previewScreen methods are the hooks a subclass overrides to list other kinds of files with the
 * same screen.
 */
package com.app.slowmotion.videomaker;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.app.slowmotion.videomaker.adapter.FolderAdapter;
import com.app.slowmotion.videomaker.media.FrameItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the videos in the folder of "Slow Motion Video Maker" named by the "position" extra.
 * Tapping one opens its preview with its path in "filepath". A missing folder leaves the grid
 * blank; an empty one shows the empty view.
 */
public class CompressVideoActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    GridView gridView;
    ImageView emptyView;
    List<FrameItem> items;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extractpicture);

        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        gridView = (GridView) findViewById(R.id.gridview);
        emptyView = (ImageView) findViewById(R.id.novideoimage);

        // The "position" extra is used directly as the folder's name under the app's directory on
        // external storage.
        File folder = new File(Environment.getExternalStorageDirectory().toString() + "/Slow Motion Video Maker/" + getIntent().getStringExtra("position"));
        if (folder.isDirectory()) {
            items = new ArrayList<FrameItem>();
            // Files are added in the order listFiles returns them, and that order is the order of
            // the grid.
            for (File file : folder.listFiles()) {
                // A thumbnail is made for every file while onCreate runs, before the grid is
                // shown.
                items.add(new FrameItem(file.getAbsolutePath(), false, thumbnail(file.getAbsolutePath())));
            }
            // The adapter gets this same items list, so a grid position indexes items directly in
            // onItemClick.
            gridView.setAdapter(new FolderAdapter(this, items));
            // The empty view is attached only when the folder exists, so a missing folder shows
            // neither grid items nor the empty picture.
            gridView.setEmptyView(emptyView);
            gridView.setOnItemClickListener(this);
        }
    }

    /** The grid picture of a creation. */
    protected Bitmap thumbnail(String path) {
        // This may return null, and FolderAdapter then shows its placeholder.
        return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);
    }

    /** The screen that plays a creation. */
    protected Class<?> previewScreen() {
        return PreviewActivity.class;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, previewScreen());
        // The preview receives an absolute path, because each item was built from getAbsolutePath.
        intent.putExtra("filepath", items.get(position).getPath());
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // A new MyCreationActivity is started here rather than returning to whatever screen was
        // below.
        startActivity(new Intent(this, MyCreationActivity.class));
        finish();
    }
}
