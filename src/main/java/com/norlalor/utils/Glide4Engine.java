package com.norlalor.utils;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.priromex.multimedia.engine.ImageEngine;

/** 相册/网格缩略图用 Glide 加载。 */
public class Glide4Engine implements ImageEngine {
    @Override
    public void loadImage(Context context, ImageView imageView, Uri uri) {
        Glide.with(context).load(uri).centerCrop().into(imageView);
    }
}
