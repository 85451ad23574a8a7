/*
 * Feeds a RecyclerView with image cells built from a list of paths. onBindViewHolder decodes each
 * picture at about 100x100 and reports taps, with their position, to the ItemClickListener once
 * one is set. The paths live in a static field, so the most recently built adapter decides what
 * every instance shows and what other code reads through PreviewAdapter.paths.
 */
package com.app.slowmotion.videomaker.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.slowmotion.videomaker.R;
import com.app.slowmotion.videomaker.media.BitmapLoader;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid cells for the image paths of a folder, each with its picture and name. The paths are kept
 * in the static paths list, which the screen's dialog reads by position.
 */
public class PreviewAdapter extends RecyclerView.Adapter<PreviewAdapter.Holder> {
    public static ArrayList<String> paths;
    private ItemClickListener itemClickListener;

    public interface ItemClickListener {
        void onItemClick(View v, int position);
    }

    public PreviewAdapter(ArrayList<String> paths) {
        // Replaces the shared list for every instance, not only this one.
        PreviewAdapter.paths = paths;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_frame, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        // The picture is decoded again on every bind, on the calling thread, shrunk by
        // BitmapLoader to at least 100x100.
        holder.image.setImageBitmap(BitmapLoader.decodeBitmap(paths.get(position), 100, 100));
        holder.name.setText(new File(paths.get(position)).getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until a listener is set, taps do nothing.
                if (itemClickListener != null) {
                    // The position passed is the one captured when the cell was bound.
                    itemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            // The two views are looked up once per holder, not on every bind.
            image = (ImageView) itemView.findViewById(R.id.img_frame);
            name = (TextView) itemView.findViewById(R.id.txt_name);
        }
    }
}
