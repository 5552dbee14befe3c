/*
 * Describes one playlist: title, description, code, a list of MediaRecord clips and a start and
 * end index. Both indexes start at -1 rather than 0. The clips list stays null until setClips is
 * called, and getClips returns that same list, so changes made through it change the playlist.
 */
package com.obbeno.cache2;

import java.util.ArrayList;

public final class Playlist {

    private String title;
    private String description;
    private String code;

    private int getStartIndex() {
        return startIndex;
    }

    public final void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    private int getEndIndex() {
        return endIndex;
    }

    public final void setEndIndex(int endIndex) {
        this.endIndex = endIndex;
    }

    private int startIndex =-1;
    private int endIndex =-1;

    public final ArrayList<MediaRecord> getClips() {
        return clips;
    }

    /**
     * Keeps the caller's list reference rather than a copy.
     */
    public final void setClips(ArrayList<MediaRecord> clips) {
        this.clips = clips;
    }

    private ArrayList<MediaRecord> clips;

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getDescription() {
        return description;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    private String getCode() {
        return code;
    }

    public final void setCode(String code) {
        this.code = code;
    }
}
