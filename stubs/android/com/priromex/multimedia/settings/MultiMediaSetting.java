// Small stand-in for the com.priromex media picker library (which isn't served here), written from the app's calls.
package com.priromex.multimedia.settings;

import android.app.Activity;
import android.content.Intent;

import com.priromex.common.entity.LocalMedia;
import com.priromex.common.enums.MimeType;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** Entry point: MultiMediaSetting.from(activity).choose(types) gives the GlobalSetting to configure and launch. */
public final class MultiMediaSetting {
    static final String EXTRA_RESULT = "com.priromex.extra.RESULT";
    private final Activity activity;

    private MultiMediaSetting(Activity activity) { this.activity = activity; }

    public static MultiMediaSetting from(Activity activity) { return new MultiMediaSetting(activity); }

    public GlobalSetting choose(Set<MimeType> mimeTypes) { return new GlobalSetting(activity, mimeTypes); }

    /** The media picked, shot or kept in the preview; empty (never null) without a result. */
    @SuppressWarnings("unchecked")
    public static List<LocalMedia> obtainLocalMediaResult(Intent data) {
        Object list = data == null ? null : data.getSerializableExtra(EXTRA_RESULT);
        return list instanceof ArrayList ? (List<LocalMedia>) list : new ArrayList<>();
    }
}
