// Small stand-in for the com.priromex media picker library (which isn't served here), written from the app's calls.
package com.priromex.multimedia.settings;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultLauncher;

import com.priromex.common.entity.GridMedia;
import com.priromex.common.entity.LocalMedia;
import com.priromex.common.enums.MimeType;
import com.priromex.multimedia.engine.ImageEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Picker configuration. forResult and openPreviewData start MediaPickerActivity through the given launcher;
 * its result is read with MultiMediaSetting.obtainLocalMediaResult.
 */
public class GlobalSetting {
    /** The setting of the picker being shown (the activity reads it). */
    static GlobalSetting active;
    private static ImageEngine engine;
    private final Activity activity;
    final Set<MimeType> mimeTypes;
    CameraSetting camera;
    AlbumSetting album;
    Integer maxTotal;
    final int[] max = {Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE};
    final int[] current = new int[3];

    GlobalSetting(Activity activity, Set<MimeType> mimeTypes) {
        this.activity = activity;
        this.mimeTypes = mimeTypes;
    }

    public GlobalSetting cameraSetting(CameraSetting cameraSetting) { camera = cameraSetting; return this; }

    public GlobalSetting albumSetting(AlbumSetting albumSetting) { album = albumSetting; return this; }

    public GlobalSetting imageEngine(ImageEngine imageEngine) { engine = imageEngine; return this; }

    /** Kept for the app's calls: the stand-in has a single screen. */
    public GlobalSetting defaultPosition(int position) { return this; }

    /** Maxima per type (and in total, when not null) and the counts already in the caller's grid. */
    public GlobalSetting maxSelectablePerMediaType(Integer maxTotal, int maxImage, int maxVideo, int maxAudio,
                                                   int currentImage, int currentVideo, int currentAudio) {
        this.maxTotal = maxTotal;
        max[0] = maxImage; max[1] = maxVideo; max[2] = maxAudio;
        current[0] = currentImage; current[1] = currentVideo; current[2] = currentAudio;
        return this;
    }

    public void forResult(ActivityResultLauncher<Intent> launcher) {
        active = this;
        launcher.launch(new Intent(activity, MediaPickerActivity.class));
    }

    /** Shows the list from position; when editable the user can drop items, and the kept ones are the result. */
    public void openPreviewData(Activity from, ActivityResultLauncher<Intent> launcher, List<GridMedia> list,
                                int position, boolean editable) {
        ArrayList<LocalMedia> media = new ArrayList<>();
        for (GridMedia m : list) media.add(m.getLocalMedia());
        active = this;
        launcher.launch(new Intent(from, MediaPickerActivity.class)
                .putExtra(MediaPickerActivity.EXTRA_PREVIEW, media)
                .putExtra(MediaPickerActivity.EXTRA_POSITION, position)
                .putExtra(MediaPickerActivity.EXTRA_EDITABLE, editable));
    }

    public void onDestroy() {
        if (active == this) active = null;
    }

    /** Shows a picture file in an ImageView, through the app's engine when one was given. */
    public static void display(ImageView view, String path, int size) {
        if (engine != null) {
            engine.loadImage(view.getContext(), view, Uri.fromFile(new File(path)));
            return;
        }
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        o.inSampleSize = 1;
        while (o.outWidth / (o.inSampleSize * 2) >= size && o.outHeight / (o.inSampleSize * 2) >= size) o.inSampleSize *= 2;
        o.inJustDecodeBounds = false;
        view.setImageBitmap(BitmapFactory.decodeFile(path, o));
    }
}
