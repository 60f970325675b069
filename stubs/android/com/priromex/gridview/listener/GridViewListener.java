// Small stand-in for the com.priromex grid view library (which isn't served here), written from the app's calls.
package com.priromex.gridview.listener;

import android.view.View;

import com.priromex.common.entity.GridMedia;
import com.priromex.gridview.apapter.GridAdapter;

public interface GridViewListener {
    /** The add tile was tapped; media is null, the counts are the images, videos and audios in the grid. */
    void onItemAdd(View view, GridMedia media, int imageCount, int videoCount, int audioCount);

    void onItemClick(View view, GridMedia media);

    /** After the tile was removed from the grid by its close button. */
    void onItemClose(GridMedia media);

    /** A tapped tile whose file is not on the device; return true to allow downloading it. */
    boolean onItemStartDownload(View view, GridMedia media, int position);

    /** Once for each media added with GridView.addMedia (holder is null while the tile is off screen). */
    void onItemStartUploading(GridMedia media, GridAdapter.PhotoViewHolder holder);
}
