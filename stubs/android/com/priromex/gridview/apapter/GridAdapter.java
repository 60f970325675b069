// Small stand-in for the com.priromex grid view library (which isn't served here), written from the app's calls.
package com.priromex.gridview.apapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.priromex.common.entity.GridMedia;
import com.priromex.gridview.listener.GridViewListener;
import com.priromex.gridview.widget.GridView;
import com.priromex.multimedia.settings.GlobalSetting;

import java.io.File;
import java.util.List;

/** Square tiles for a GridView: the media tiles, then the add tile. */
public class GridAdapter extends RecyclerView.Adapter<GridAdapter.PhotoViewHolder> {
    private final GridView grid;

    public GridAdapter(GridView grid) { this.grid = grid; }

    private boolean showAdd() {
        return grid.isOperation() && grid.getAllData().size() < grid.getMaxCount();
    }

    @Override
    public int getItemCount() { return grid.getAllData().size() + (showAdd() ? 1 : 0); }

    @NonNull
    @Override
    public PhotoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PhotoViewHolder(parent.getContext());
    }

    @Override
    public void onBindViewHolder(@NonNull PhotoViewHolder h, int position) {
        List<GridMedia> data = grid.getAllData();
        GridViewListener l = grid.getGridViewListener();
        if (position >= data.size()) {
            h.image.setImageDrawable(null);
            h.label.setText("+");
            h.label.setTextSize(32);
            h.label.setTextColor(Color.DKGRAY);
            h.close.setVisibility(View.GONE);
            h.itemView.setOnClickListener(v -> {
                int images = 0, videos = 0, audios = 0;
                for (GridMedia m : data) {
                    String t = m.getLocalMedia().getMimeType();
                    if (t.startsWith("image/")) images++; else if (t.startsWith("video/")) videos++; else if (t.startsWith("audio/")) audios++;
                }
                if (l != null) l.onItemAdd(v, null, images, videos, audios);
            });
            return;
        }
        GridMedia m = data.get(position);
        GlobalSetting.display(h.image, m.getAbsolutePath(), 240);
        h.label.setText(m.getScore() == null ? "" : m.getScore());
        h.label.setTextSize(12);
        h.label.setTextColor(Color.WHITE);
        h.close.setVisibility(grid.isOperation() ? View.VISIBLE : View.GONE);
        h.close.setOnClickListener(v -> {
            data.remove(m);
            notifyDataSetChanged();
            if (l != null) l.onItemClose(m);
        });
        h.itemView.setOnClickListener(v -> {
            if (l == null) return;
            if (new File(m.getAbsolutePath()).exists()) l.onItemClick(v, m);
            else l.onItemStartDownload(v, m, data.indexOf(m));
        });
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final TextView label;
        public final TextView close;

        PhotoViewHolder(Context c) {
            super(new FrameLayout(c) {
                @Override
                protected void onMeasure(int w, int h) { super.onMeasure(w, w); }
            });
            FrameLayout tile = (FrameLayout) itemView;
            tile.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            int pad = 6;
            tile.setPadding(pad, pad, pad, pad);
            image = new ImageView(c);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setBackgroundColor(Color.LTGRAY);
            label = new TextView(c);
            label.setGravity(Gravity.CENTER);
            label.setShadowLayer(3, 0, 0, Color.BLACK);
            close = new TextView(c);
            close.setText("\u2715");
            close.setTextColor(Color.WHITE);
            close.setBackgroundColor(0x88000000);
            close.setPadding(12, 0, 12, 0);
            tile.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            tile.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            tile.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
    }
}
