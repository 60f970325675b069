package com.norlalor.utils;

import android.content.Context;

import com.priromex.common.entity.LocalMedia;
import com.priromex.multimedia.filter.Filter;

/** 相册过滤：过小或过大的 GIF 不列出，其余放行。 */
public class GifSizeFilter extends Filter {
    private final int minWidth;
    private final int minHeight;
    private final int maxSize;

    public GifSizeFilter(int minWidth, int minHeight, int maxSizeInBytes) {
        this.minWidth = minWidth;
        this.minHeight = minHeight;
        this.maxSize = maxSizeInBytes;
    }

    @Override
    public boolean accept(Context context, LocalMedia media) {
        if (!"image/gif".equals(media.getMimeType())) return true;
        return media.getWidth() >= minWidth && media.getHeight() >= minHeight && media.getSize() <= maxSize;
    }
}
