// Small stand-in for the com.priromex grid view library (which isn't served here), written from the app's calls.
package com.priromex.common.entity;

/** One tile of a GridView. Identity equality on purpose: callers use it in indexOf and as map keys. */
public class GridMedia {
    private final LocalMedia localMedia;
    private String score;

    public GridMedia(LocalMedia localMedia) { this.localMedia = localMedia; }

    public LocalMedia getLocalMedia() { return localMedia; }
    public String getAbsolutePath() { return localMedia.getPath(); }
    public boolean isImage() { return localMedia.isImage(); }
    public String getScore() { return score; }
    public void setScore(String score) { this.score = score; }
}
