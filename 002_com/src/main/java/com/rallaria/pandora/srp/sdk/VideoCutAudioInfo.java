package com.rallaria.pandora.srp.sdk;

/** One video of a cut/merge: its path, and whether a cover is made for it. */
public class VideoCutAudioInfo {
    public final String path;
    public boolean withCover;

    public VideoCutAudioInfo(String path) {
        this.path = path;
    }
}
