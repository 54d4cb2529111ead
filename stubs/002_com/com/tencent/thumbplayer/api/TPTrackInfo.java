/*
 * Stand-in for the maker's player core (not served): one track of the media.
 */
package com.tencent.thumbplayer.api;

public class TPTrackInfo {
    public String name;
    public boolean isSelected;

    @Override
    public String toString() {
        return name + (isSelected ? " (selected)" : "");
    }
}
