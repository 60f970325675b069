// Small stand-in for the com.priromex media picker library (which isn't served here), written from the app's calls.
package com.priromex.common.enums;

import java.util.EnumSet;
import java.util.Locale;
import java.util.Set;

/** Media types the picker can offer, matched by file extension. */
public enum MimeType {
    JPEG("image/jpeg", "jpg", "jpeg"), PNG("image/png", "png"), GIF("image/gif", "gif"),
    BMP("image/bmp", "bmp"), WEBP("image/webp", "webp"),
    MP4("video/mp4", "mp4"), THREEGPP("video/3gpp", "3gp"),
    MP3("audio/mpeg", "mp3"), AAC("audio/aac", "aac", "m4a");

    public final String mimeTypeName;
    private final String[] extensions;

    MimeType(String name, String... extensions) {
        this.mimeTypeName = name;
        this.extensions = extensions;
    }

    public static Set<MimeType> ofAll() {
        return EnumSet.allOf(MimeType.class);
    }

    public static Set<MimeType> ofImage() {
        return EnumSet.of(JPEG, PNG, GIF, BMP, WEBP);
    }

    /** The type of a file path by its extension, or null when unknown. */
    public static MimeType of(String path) {
        String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        for (MimeType t : values()) for (String e : t.extensions) if (e.equals(ext)) return t;
        return null;
    }
}
