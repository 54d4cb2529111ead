/*
 * Exposes a local ISuperPlayer to another process through the IRemotePlayer binder interface, so a
 * client there can drive playback and receive player events. Almost every method passes its
 * arguments unchanged to the wrapped player and returns its result. Names such as seekToByMode or
 * setLoopbackOfSection exist because AIDL interfaces cannot overload methods, and each maps onto
 * the matching ISuperPlayer overload. The listener setters work the other way round: each wraps
 * the remote callback in a local ISuperPlayer listener that relays events back across the binder.
 * Apart from the player, the only state kept is the surface captured at construction, which
 * resetSurface restores.
 */
package com.tencent.superplayer.seamless.ipc;

import android.os.RemoteException;
import android.view.Surface;

import com.tencent.superplayer.api.ISuperPlayer;
import com.tencent.superplayer.utils.LogUtil;
import com.tencent.thumbplayer.api.TPPlayerMsg;

import java.util.ArrayList;
import java.util.Map;

public class SPIpcSeamlessRemotePlayerProxy extends IRemotePlayer.Stub {

    private static final String TAG = "ClientPlayerListenerImpl";
    /**
     * The player every call is forwarded to; set once in the constructor and never replaced, so
     * calls made after release still reach the same object.
     */
    private ISuperPlayer mPlayerProxy;
    /**
     * The surface the player was rendering to when this proxy was built, kept so resetSurface can
     * give the player its own view back after a remote client has swapped in another surface
     * through setSurface.
     */
    private Surface mOriginSurface;


    /**
     * Reads the surface from the player's video view at once, so the player must already have a
     * video view here or this throws NullPointerException; a surface set on the view later is not
     * picked up.
     */
    public SPIpcSeamlessRemotePlayerProxy(ISuperPlayer playerProxy) {
        this.mPlayerProxy = playerProxy;
        this.mOriginSurface = playerProxy.getVideoView().getSurface();
    }


    /**
     * When called from another process, this and the other stub methods run on a binder thread of
     * this process, so the wrapped player receives these calls on that thread.
     */
    public void addExtReportData(String s, String s1) throws RemoteException {
        mPlayerProxy.addExtReportData(s, s1);
    }

    @Override
    public void addExtReportDataByMap(Map s) throws RemoteException {
        // Maps onto the Map overload of addExtReportData, since the string pair version above
        // already uses that name.
        mPlayerProxy.addExtReportData(s);
    }

    public void deselectTrack(int i, long l) throws RemoteException {
        mPlayerProxy.deselectTrack(i, l);
    }

    public int getBufferPercent() throws RemoteException {
        return mPlayerProxy.getBufferPercent();
    }

    public int getCurrentPlayerState() throws RemoteException {
        return mPlayerProxy.getCurrentPlayerState();
    }

    public long getCurrentPositionMs() throws RemoteException {
        return mPlayerProxy.getCurrentPositionMs();
    }

    public long getDurationMs() throws RemoteException {
        return mPlayerProxy.getDurationMs();
    }

    public long getFileSizeBytes() throws RemoteException {
        return mPlayerProxy.getFileSizeBytes();
    }

    public String getStreamDumpInfo() throws RemoteException {
        return mPlayerProxy.getStreamDumpInfo();
    }

    public String getToken() throws RemoteException {
        return mPlayerProxy.getToken();
    }

    public int getVideoHeight() throws RemoteException {
        return mPlayerProxy.getVideoHeight();
    }

    public int getVideoRotation() throws RemoteException {
        return mPlayerProxy.getVideoRotation();
    }

    public int getVideoWidth() throws RemoteException {
        return mPlayerProxy.getVideoWidth();
    }

    public boolean isBuffering() throws RemoteException {
        return mPlayerProxy.isBuffering();
    }

    @Override
    public boolean isLoopBack() throws RemoteException {
        return mPlayerProxy.isLoopBack();
    }

    public boolean isOutputMute() throws RemoteException {
        return mPlayerProxy.isOutputMute();
    }

    public boolean isPausing() throws RemoteException {
        return mPlayerProxy.isPausing();
    }

    public boolean isPlaying() throws RemoteException {
        return mPlayerProxy.isPlaying();
    }

    public void pause() throws RemoteException {
        mPlayerProxy.pause();
    }

    public void onPrePlayViewShow() throws RemoteException {
        mPlayerProxy.onPrePlayViewShow();
    }

    public void pauseDownload() throws RemoteException {
        mPlayerProxy.pauseDownload();
    }

    public void release() throws RemoteException {
        mPlayerProxy.release();
    }

    public void reset() throws RemoteException {
        mPlayerProxy.reset();
    }

    /**
     * Undoes any remote setSurface by handing back the surface stored in the constructor, not
     * whatever the video view holds now.
     */
    public void resetSurface() throws RemoteException {
        mPlayerProxy.setSurface(mOriginSurface);
    }

    public void resumeDownload() throws RemoteException {
        mPlayerProxy.resumeDownload();
    }

    public void seekTo(int i) throws RemoteException {
        mPlayerProxy.seekTo(i);
    }

    @Override
    public void seekToByMode(int i, int i1) throws RemoteException {
        // Maps onto the two-argument seekTo, passing the second int straight through as the seek
        // mode.
        mPlayerProxy.seekTo(i, i1);
    }

    public void selectProgram(int programIndex, long programId) throws RemoteException {
        mPlayerProxy.selectProgram(programIndex, programId);
    }

    @Override
    public void selectTrack(int i, long l) throws RemoteException {
        mPlayerProxy.selectTrack(i, l);
    }

    public void setBusinessDownloadStrategy(int i, int i1, int i2, int i3) throws RemoteException {
        mPlayerProxy.setBusinessDownloadStrategy(i, i1, i2, i3);
    }

    public void setLoopback(boolean b) throws RemoteException {
        mPlayerProxy.setLoopback(b);
    }

    @Override
    public void setLoopbackOfSection(boolean b, long l, long l1) throws RemoteException {
        // Maps onto the three-argument setLoopback; the two longs are passed in the order received
        // as the section bounds.
        mPlayerProxy.setLoopback(b, l, l1);
    }

    @Override
    public void setLoopbackOfSectionWithMode(boolean b, long l, long l1, int i) throws RemoteException {
        // Same as above with the extra int forwarded as the fourth setLoopback argument.
        mPlayerProxy.setLoopback(b, l, l1, i);
    }

    /**
     * Every listener setter follows this pattern: the ISuperPlayer argument is dropped and only
     * the event data is relayed. A RemoteException from the relay, for example when the client
     * process has died, is logged and swallowed, so it never propagates into the player that
     * raised the event.
     */
    public void setOnCompletionListener(final OnCompletionListener listener) throws RemoteException {
        mPlayerProxy.setOnCompletionListener(new ISuperPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(ISuperPlayer iSuperPlayer) {
                try {
                    listener.onCompletion();
                } catch (RemoteException ex) {
                    LogUtil.e(TAG,"setOnCompletionListener remoteException: " + ex);
                }
            }
        });
    }

    @Override
    public void setOnDefinitionInfoListener(final OnDefinitionInfoListener listener) throws RemoteException {
        mPlayerProxy.setOnDefinitionInfoListener(new ISuperPlayer.OnDefinitionInfoListener() {
            @Override
            public void onDefinitionInfoUpdate(ISuperPlayer iSuperPlayer, String s, ArrayList<String> arrayList) {
                try {
                    // The definition string and its list are relayed as is; the ArrayList of
                    // strings can be marshalled across the binder directly.
                    listener.onDefinitionInfoUpdate(s, arrayList);
                } catch (RemoteException ex) {
                    LogUtil.e(TAG,"onDefinitionInfoUpdate remoteException: " + ex);
                }
            }
        });
    }

    public void setOnErrorListener(final OnErrorListener listener) throws RemoteException {
        mPlayerProxy.setOnErrorListener(new ISuperPlayer.OnErrorListener() {
            @Override
            public boolean onError(ISuperPlayer iSuperPlayer, final int i, final int i1, final int i2, final String s) {
                try {
                    listener.onError(i, i1, i2, s);
                } catch (RemoteException ex) {
                    LogUtil.e(TAG,"setOnErrorListener remoteException: " + ex);
                }
                // Returns false whether or not the relay succeeded, so the remote listener's
                // outcome never changes what the player is told.
                return false;
            }
        });
    }

    public void setOnInfoListener(final OnInfoListener listener) throws RemoteException {
        mPlayerProxy.setOnInfoListener(new ISuperPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(ISuperPlayer iSuperPlayer, int i, long l, long l1, Object o) {
                // only video SEI info is forwarded to the remote listener
                if(i == 126){
                    if(o instanceof TPPlayerMsg.TPVideoSeiInfo){
                        try {
                            listener.onInfo(i, l, l1,
                                    ParcelableVideoSeiInfo.create((TPPlayerMsg.TPVideoSeiInfo) o));
                        } catch (RemoteException ex) {
                            LogUtil.e(TAG,"setOnInfoListener remoteException: " + ex);
                        }
                    }
                }
                // Returns false for relayed and dropped events alike.
                return false;
            }
        });
    }

    public void setOnSeekCompleteListener(final OnSeekCompleteListener listener) throws RemoteException {
        mPlayerProxy.setOnSeekCompleteListener(new ISuperPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(ISuperPlayer iSuperPlayer) {
                try {
                    listener.onSeekComplete();
                } catch (RemoteException ex) {
                    LogUtil.e(TAG,"setOnSeekCompleteListener remoteException: " + ex);
                }
            }
        });
    }

    public void setOnVideoPreparedListener(final OnVideoPreparedListener listener) throws RemoteException {
        mPlayerProxy.setOnVideoPreparedListener(new ISuperPlayer.OnVideoPreparedListener() {
            @Override
            public void onVideoPrepared(ISuperPlayer iSuperPlayer) {
                try {
                    listener.onVideoPrepared();
                } catch (RemoteException ex) {
                    LogUtil.e(TAG,"setOnVideoPreparedListener remoteException: " + ex);
                }
            }
        });
    }

    public void setOnVideoSizeChangedListener(final OnVideoSizeChangedListener listener) throws RemoteException {
        mPlayerProxy.setOnVideoSizeChangedListener(new ISuperPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(ISuperPlayer iSuperPlayer, final int i, final int i1) {
                try {
                    // Both ints are relayed in the order the player supplied them.
                    listener.onVideoSizeChanged(i, i1);
                } catch (RemoteException ex) {
                    LogUtil.e(TAG,"setOnVideoSizeChangedListener remoteException: " + ex);
                }
            }
        });
    }

    @Override
    public void setOutputMute(boolean isMute) throws RemoteException {
        mPlayerProxy.setOutputMute(isMute);
    }

    @Override
    public void setPlaySpeedRatio(float v) throws RemoteException {
        mPlayerProxy.setPlaySpeedRatio(v);
    }

    @Override
    public void setPlayerActive() throws RemoteException {
        mPlayerProxy.setPlayerActive();
    }

    @Override
    public void setReportContentId(String contentId) throws RemoteException {
        mPlayerProxy.setReportContentId(contentId);
    }

    @Override
    public void setSurface(Surface surface) throws RemoteException {
        // Surface is Parcelable, so a client can pass a surface from its own process here;
        // resetSurface reverses this.
        mPlayerProxy.setSurface(surface);
    }

    @Override
    public void setXYaxis(int r) throws RemoteException {
        mPlayerProxy.setXYaxis(r);
    }

    @Override
    public void start() throws RemoteException {
        mPlayerProxy.start();
    }

    @Override
    public void stop() throws RemoteException {
        mPlayerProxy.stop();
    }

    /**
     * Both definition switches pass the string and switch type through unchanged to the player
     * method of the same name.
     */
    public void switchDefinition(String s, int switchDefType) throws RemoteException {
        mPlayerProxy.switchDefinition(s, switchDefType);
    }

    @Override
    public void switchDefinitionForUrl(String s, int switchDefType) throws RemoteException {
        mPlayerProxy.switchDefinitionForUrl(s, switchDefType);
    }
}
