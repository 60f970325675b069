// Small stand-in for the com.priromex media picker library (which isn't served here), written from the app's calls.
package com.priromex.multimedia.filter;

import android.content.Context;

import com.priromex.common.entity.LocalMedia;

/** Album filter (the app's GifSizeFilter extends it): files it does not accept are not listed. */
public abstract class Filter {
    public abstract boolean accept(Context context, LocalMedia media);
}
