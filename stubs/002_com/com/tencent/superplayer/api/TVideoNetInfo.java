/*
 * Stand-in for the maker's video player SDK (not served): the video server's answer about a "vid"
 * (none comes: there is no video server here).
 */
package com.tencent.superplayer.api;

public class TVideoNetInfo {
}
