// Small stand-in for the com.priromex grid view library (which isn't served here), written from the app's calls.
package com.priromex.gridview.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priromex.common.entity.GridMedia;
import com.priromex.common.entity.LocalMedia;
import com.priromex.gridview.apapter.GridAdapter;
import com.priromex.gridview.listener.GridViewListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** A 4-column grid of media tiles, with an add tile while editable and below the maximum count. */
public class GridView extends RecyclerView {
    private final List<GridMedia> data = new ArrayList<>();
    private final GridAdapter adapter = new GridAdapter(this);
    private GridViewListener listener;
    private boolean operation = true;
    private int maxCount = 9;

    public GridView(Context context) { this(context, null); }

    public GridView(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    public GridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new GridLayoutManager(context, 4));
        setNestedScrollingEnabled(false);
        setAdapter(adapter);
    }

    /** The grid's own list (setData copies the list it is given). */
    public List<GridMedia> getAllData() { return data; }

    public void setData(List<GridMedia> list) {
        data.clear();
        if (list != null) data.addAll(list);
        adapter.notifyDataSetChanged();
    }

    /** Adds picker or camera results as new tiles, then reports each through onItemStartUploading. */
    public void addMedia(List<LocalMedia> list) {
        List<GridMedia> added = new ArrayList<>();
        for (LocalMedia m : list) if (data.size() < maxCount) added.add(new GridMedia(m));
        data.addAll(added);
        adapter.notifyDataSetChanged();
        post(() -> {
            for (GridMedia m : added) if (listener != null && data.contains(m))
                listener.onItemStartUploading(m, (GridAdapter.PhotoViewHolder) findViewHolderForAdapterPosition(data.indexOf(m)));
        });
    }

    /** Applies a preview result: tiles whose path is not in kept are removed and reported via onItemClose. */
    public void retainMedia(List<LocalMedia> kept) {
        Set<String> paths = new HashSet<>();
        for (LocalMedia m : kept) paths.add(m.getPath());
        for (GridMedia m : new ArrayList<>(data)) {
            if (!paths.contains(m.getAbsolutePath())) {
                data.remove(m);
                if (listener != null) listener.onItemClose(m);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /** maxTotal null means the sum of the per-type maxima. */
    public void setMaxMediaCount(Integer maxTotal, int maxImage, int maxVideo, int maxAudio) {
        maxCount = maxTotal != null ? maxTotal : maxImage + maxVideo + maxAudio;
        adapter.notifyDataSetChanged();
    }

    public int getMaxCount() { return maxCount; }

    public void setGridViewListener(GridViewListener listener) { this.listener = listener; }

    public GridViewListener getGridViewListener() { return listener; }

    /** Editable: shows the add tile and the close buttons. */
    public void setOperation(boolean operation) {
        this.operation = operation;
        adapter.notifyDataSetChanged();
    }

    public boolean isOperation() { return operation; }

    public void refreshPosition(int position) { adapter.notifyItemChanged(position); }
}
