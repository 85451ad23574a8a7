/*
 * Adapts a list of FrameItems to a GridView. getView inflates the item_frame layout, or reuses the
 * recycled cell, and fills in the picture and the name. Ids are simply positions.
 */
package com.app.slowmotion.videomaker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.slowmotion.videomaker.R;
import com.app.slowmotion.videomaker.media.FrameItem;

import java.io.File;
import java.util.List;

/**
 * Grid cells for FrameItems: a folder shows the folder picture, a file its thumbnail or the
 * placeholder; each shows its name.
 */
public class FolderAdapter extends BaseAdapter {
    private final Context context;
    private final List<FrameItem> items;

    public FolderAdapter(Context context, List<FrameItem> items) {
        this.context = context;
        // The list is kept as given, so changes the caller makes to it later show up in the grid.
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell still shows the previous item's picture, so every branch below sets the
        // image.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_frame, parent, false);
        }
        FrameItem item = items.get(position);
        ImageView image = (ImageView) convertView.findViewById(R.id.img_frame);
        if (item.isFolder()) {
            image.setImageResource(R.drawable.folder);
        } else if (item.getBitmap() != null) {
            image.setImageBitmap(item.getBitmap());
        } else {
            image.setImageResource(R.drawable.placeholder);
        }
        ((TextView) convertView.findViewById(R.id.txt_name)).setText(new File(item.getPath()).getName());
        return convertView;
    }
}
