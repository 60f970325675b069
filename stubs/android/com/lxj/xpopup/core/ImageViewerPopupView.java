// Small stand-in for XPopup (com.lxj.xpopup), which isn't served by the registries here; written from the app's calls.
package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;
import com.lxj.xpopup.interfaces.XPopupImageLoader;
import com.lxj.xpopup.photoview.PhotoView;

import java.util.List;

/** Full-screen viewer for one image of the list; the loader fills a PhotoView; a tap closes it. */
public class ImageViewerPopupView extends BasePopupView {
    private final int position;
    private final List<Object> urls;
    private final XPopupImageLoader imageLoader;

    /**
     * Keeps neither srcView nor srcViewUpdateListener and later shows only the image at position,
     * so there is no paging and no transition from the source view, unlike XPopup's viewer, which
     * pages through all urls.
     */
    public ImageViewerPopupView(Context context, ImageView srcView, int position, List<Object> urls,
                                OnSrcViewUpdateListener srcViewUpdateListener, XPopupImageLoader imageLoader) {
        super(context);
        this.position = position;
        this.urls = urls;
        this.imageLoader = imageLoader;
        FrameLayout c = addContainer(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        c.setBackgroundColor(Color.BLACK);
        c.setOnClickListener(v -> dismiss());
    }

    @Override
    protected void onCreate() {
        FrameLayout c = (FrameLayout) getPopupContentView();
        PhotoView photo = new PhotoView(getContext());
        photo.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ProgressBar pb = new ProgressBar(getContext());
        Object uri = position >= 0 && position < urls.size() ? urls.get(position) : null;
        View shown = photo;
        if (uri != null && imageLoader != null) {
            View v = imageLoader.loadImage(position, uri, this, photo, pb);
            if (v != null) shown = v;
        }
        if (shown.getParent() == null) c.addView(shown, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        shown.setOnClickListener(v -> dismiss());
    }
}
