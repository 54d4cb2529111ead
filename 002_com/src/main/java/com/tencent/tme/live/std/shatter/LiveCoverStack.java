/*
 * Reference-counts covers laid over the live player. The first addCoverStack pauses the
 * LiveFragment's player and reports leaving the room, and later adds only raise the count. The
 * removeCoverStack that brings the count back to zero resumes playback and reloads room data.
 * isPlaying links the two paths, so playback resumes only if it was running when the first cover
 * went on.
 */
package com.tencent.tme.live.std.shatter;

import com.tencent.tme.live.room.TMESLivePlayerWrapper;
import com.tencent.tme.log.TMELog;

public class LiveCoverStack {

    private static final String TAG = "LiveStack";

    /**
     * Number of open covers; removeCoverStack never takes it below zero.
     */
    private int counter = 0;

    /**
     * Starts true and is overwritten only when pausePlayer finds a wrapper, so without one the
     * last recorded value decides the resume.
     */
    private boolean isPlaying = true;

    private LiveFragment mLiveFragment;

    public LiveCoverStack(LiveFragment v){
        mLiveFragment = v;
    }

    private LiveFragment getLiveFragment(){
        return mLiveFragment;
    }

    private void pausePlayer(LiveFragment liveFragment) {
        // 暂停播放器
        TMESLivePlayerWrapper livePlayerWrapper = liveFragment != null ? liveFragment.getLivePlayerWrapper() : null;
        if (null != livePlayerWrapper) {
            isPlaying = !livePlayerWrapper.isPauseOrStop();
            if (isPlaying) {
                liveFragment.pausePlayer();
                liveFragment.reportExitRoom();
            }
            TMELog.d(TAG, "addStack isPlaying=" + isPlaying);
        }
    }

    private void resumePlayer(LiveFragment liveFragment){
        // 恢复播放器
        if (null != liveFragment && liveFragment.isUserVisible()) {
            if (isPlaying) {
                liveFragment.resumePlayer();
                TMELog.d(TAG, "removeStack resumePlayer");
            }
            TMELog.d(TAG, "removeStack isPlaying=" + isPlaying);
        }
    }

    public void addCoverStack() {
        counter ++;
        TMELog.d(TAG, "addStack counter=" + counter);
        // Only the 0→1 step pauses; after two adds the player stays paused until both are removed.
        if (counter > 1) {
            return;
        }
        LiveFragment liveFragment = getLiveFragment();
        if (liveFragment != null) {
            pausePlayer(liveFragment);
        }
    }

    public boolean isPlayerVisible() {
        return counter == 0;
    }

    public void removeCoverStack() {
        if (counter > 0) {
            counter--;
        }
        // Also reached when remove is called with the count already at zero, so the resume path
        // runs again then.
        if (counter == 0) {
            LiveFragment liveFragment = getLiveFragment();
            if (liveFragment != null) {
                if (liveFragment.isUserVisible()) {
                    resumePlayer(liveFragment);
                    liveFragment.reportEnterRoom();
                }
                // Room data reloads at zero even when the fragment isn't visible and the player
                // isn't resumed.
                liveFragment.loadRoomsData();
            }
        } else {
            TMELog.d(TAG, "removeStack counter=" + counter);
        }
    }

}
