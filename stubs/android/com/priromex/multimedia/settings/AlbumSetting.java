// Small stand-in for the com.priromex media picker library (which isn't served here), written from the app's calls.
package com.priromex.multimedia.settings;

import com.priromex.common.enums.MimeType;
import com.priromex.multimedia.filter.Filter;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** Turns on the picker's album list (image files in the app's pictures folders). */
public class AlbumSetting {
    Set<MimeType> mimeTypes;
    final List<Filter> filters = new ArrayList<>();

    /** The flag is kept for the app's calls and not used by the stand-in. */
    public AlbumSetting(boolean flag) {}

    public AlbumSetting mimeTypeSet(Set<MimeType> mimeTypes) { this.mimeTypes = mimeTypes; return this; }

    public AlbumSetting addFilter(Filter filter) { filters.add(filter); return this; }

    /** Kept for the app's calls: the stand-in always numbers the selection. */
    public AlbumSetting countable(boolean countable) { return this; }

    /** Kept for the app's calls: the stand-in always returns the original files. */
    public AlbumSetting originalEnable(boolean enable) { return this; }

    public AlbumSetting maxOriginalSize(int megabytes) { return this; }
}
