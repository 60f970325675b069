// Small stand-in for the com.priromex media picker library (which isn't served here), written from the app's calls.
package com.priromex.common.entity;

import android.graphics.BitmapFactory;

import com.priromex.common.enums.MimeType;

import java.io.File;
import java.io.Serializable;

/** A media file on the device, as returned by the picker and the camera. */
public class LocalMedia implements Serializable {
    private static final long serialVersionUID = 1L;
    private final String path;
    private final String mimeType;
    private final long size;
    private int width, height;

    public LocalMedia(String path) {
        this.path = path;
        MimeType t = MimeType.of(path);
        this.mimeType = t == null ? "application/octet-stream" : t.mimeTypeName;
        this.size = new File(path).length();
        if (isImage()) {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, o);
            width = o.outWidth;
            height = o.outHeight;
        }
    }

    public String getPath() { return path; }
    public String getMimeType() { return mimeType; }
    public long getSize() { return size; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public boolean isImage() { return mimeType.startsWith("image/"); }
}
