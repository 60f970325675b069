// Small stand-in for the com.priromex media picker library (which isn't served here), written from the app's calls.
package com.priromex.multimedia.engine;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

/** Loads pictures into the picker's and the grid's tiles (the app passes its Glide-based engine). */
public interface ImageEngine {
    void loadImage(Context context, ImageView imageView, Uri uri);
}
