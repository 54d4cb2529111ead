/*
 * Declares the remote player's calls and the code that carries each one through a binder. On the
 * calling side, each Proxy method writes its arguments into a Parcel in a fixed order and passes
 * them, with the method's transaction code, to SeamlessIpc.call, which also reads the return value
 * when there is one. On the player's side, Stub.onTransact maps the code back to a method, reads
 * the arguments in the same order, calls the subclass's method and writes the no-exception header
 * plus any result. The code table and each call's argument order form the contract both ends must
 * share.
 */
package com.tencent.superplayer.seamless.ipc;

import android.view.Surface;
import java.util.Map;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * A player in another process, driven through its binder (served by SPIpcSeamlessRemotePlayerProxy).
 * Written by hand in the form the aidl tool gives: a local Stub is handed back as itself, a remote binder is
 * wrapped in a Proxy that parcels each call with the method's transaction code (SeamlessIpc.call).
 */
public interface IRemotePlayer extends IInterface {

    /**
     * Both strings travel as Parcel strings, so a null key or value arrives on the player's side
     * as null.
     */
    void addExtReportData(String key, String value) throws RemoteException;

    /**
     * The raw Map goes out through Parcel.writeMap and comes back through readHashMap. Every key
     * and value must be a type Parcel can write by value; otherwise writeMap throws a
     * RuntimeException on the caller's side.
     */
    void addExtReportDataByMap(Map map) throws RemoteException;

    /**
     * deselectTrack and selectTrack both send the track index as an int followed by the opaque
     * value as a long, and the long passes through unchanged.
     */
    void deselectTrack(int trackIndex, long opaque) throws RemoteException;

    /**
     * Each getter returns its value in the reply parcel. An int goes through writeInt/readInt and
     * a long through writeLong/readLong, so the long positions, durations and sizes keep all 64
     * bits.
     */
    int getBufferPercent() throws RemoteException;

    int getCurrentPlayerState() throws RemoteException;

    long getCurrentPositionMs() throws RemoteException;

    long getDurationMs() throws RemoteException;

    long getFileSizeBytes() throws RemoteException;

    /**
     * A null string from the player crosses as null, so callers of the two string getters must
     * expect null.
     */
    String getStreamDumpInfo() throws RemoteException;

    String getToken() throws RemoteException;

    int getVideoHeight() throws RemoteException;

    int getVideoRotation() throws RemoteException;

    int getVideoWidth() throws RemoteException;

    /**
     * Each is* flag crosses as an int, 1 for true and 0 for false, and the reading side treats any
     * nonzero int as true.
     */
    boolean isBuffering() throws RemoteException;

    boolean isLoopBack() throws RemoteException;

    boolean isOutputMute() throws RemoteException;

    boolean isPausing() throws RemoteException;

    boolean isPlaying() throws RemoteException;

    void pause() throws RemoteException;

    void onPrePlayViewShow() throws RemoteException;

    void pauseDownload() throws RemoteException;

    void release() throws RemoteException;

    void reset() throws RemoteException;

    void resetSurface() throws RemoteException;

    void resumeDownload() throws RemoteException;

    /**
     * The target crosses as a 32-bit int of milliseconds, while the position getters and the
     * loop-section calls carry longs.
     */
    void seekTo(int positionMs) throws RemoteException;

    void seekToByMode(int positionMs, int mode) throws RemoteException;

    void selectProgram(int programIndex, long programId) throws RemoteException;

    void selectTrack(int trackIndex, long opaque) throws RemoteException;

    /**
     * The four limits cross as ints in parameter order. Parcel carries no names, so that order is
     * all that ties each value to its parameter.
     */
    void setBusinessDownloadStrategy(int minBufferMs, int maxBufferMs, int minPreloadMs, int maxPreloadMs) throws RemoteException;

    void setLoopback(boolean loopback) throws RemoteException;

    /**
     * Start and end cross as longs after the loop flag. The WithMode variant appends its mode int
     * last, so the two calls share their first three fields but run under different transaction
     * codes.
     */
    void setLoopbackOfSection(boolean loopback, long startPositionMs, long endPositionMs) throws RemoteException;

    void setLoopbackOfSectionWithMode(boolean loopback, long startPositionMs, long endPositionMs, int mode) throws RemoteException;

    /**
     * Each listener setter sends the listener's binder, not the object. The player side rebuilds a
     * listener of the same type with that type's Stub.asInterface, and a null listener is sent as
     * a null binder.
     */
    void setOnCompletionListener(OnCompletionListener listener) throws RemoteException;

    void setOnDefinitionInfoListener(OnDefinitionInfoListener listener) throws RemoteException;

    void setOnErrorListener(OnErrorListener listener) throws RemoteException;

    void setOnInfoListener(OnInfoListener listener) throws RemoteException;

    void setOnSeekCompleteListener(OnSeekCompleteListener listener) throws RemoteException;

    void setOnVideoPreparedListener(OnVideoPreparedListener listener) throws RemoteException;

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) throws RemoteException;

    void setOutputMute(boolean mute) throws RemoteException;

    /**
     * The ratio crosses unchanged as a float; neither Proxy nor Stub checks its range.
     */
    void setPlaySpeedRatio(float ratio) throws RemoteException;

    void setPlayerActive() throws RemoteException;

    void setReportContentId(String contentId) throws RemoteException;

    /**
     * The surface is written with writeTypedObject, which puts a presence marker ahead of the
     * Surface, so null crosses as null. writeTypedObject and readTypedObject need API level 23 or
     * later.
     */
    void setSurface(Surface surface) throws RemoteException;

    /**
     * The axis type crosses as a single int and is handed to the player as received.
     */
    void setXYaxis(int type) throws RemoteException;

    void start() throws RemoteException;

    void stop() throws RemoteException;

    void switchDefinition(String definition, int switchDefType) throws RemoteException;

    void switchDefinitionForUrl(String url, int switchDefType) throws RemoteException;

    /**
     * The player process subclasses Stub and implements the methods. Binder delivers each incoming
     * transaction to onTransact, so for a caller in another process the methods run on a binder
     * thread of the player process, not its main thread.
     */
    abstract class Stub extends Binder implements IRemotePlayer {
        /**
         * The interface token that identifies this interface. attachInterface registers it for
         * local lookup, and asInterface and answerInterface are both given it, so changing it on
         * one end only leaves the two ends unable to match.
         */
        private static final String DESCRIPTOR = "com.tencent.superplayer.seamless.ipc.IRemotePlayer";

        /**
         * Each code is FIRST_CALL_TRANSACTION (1) plus the method's position, so pause is 1 + 18 =
         * 19. Proxy and Stub both read this one table, but a peer built separately must use the
         * same numbering: inserting a method in the middle shifts every code after it.
         */
        static final int TRANSACTION_addExtReportData = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_addExtReportDataByMap = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_deselectTrack = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_getBufferPercent = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_getCurrentPlayerState = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_getCurrentPositionMs = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_getDurationMs = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_getFileSizeBytes = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_getStreamDumpInfo = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_getToken = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_getVideoHeight = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_getVideoRotation = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_getVideoWidth = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_isBuffering = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_isLoopBack = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_isOutputMute = IBinder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_isPausing = IBinder.FIRST_CALL_TRANSACTION + 16;
        static final int TRANSACTION_isPlaying = IBinder.FIRST_CALL_TRANSACTION + 17;
        static final int TRANSACTION_pause = IBinder.FIRST_CALL_TRANSACTION + 18;
        static final int TRANSACTION_onPrePlayViewShow = IBinder.FIRST_CALL_TRANSACTION + 19;
        static final int TRANSACTION_pauseDownload = IBinder.FIRST_CALL_TRANSACTION + 20;
        static final int TRANSACTION_release = IBinder.FIRST_CALL_TRANSACTION + 21;
        static final int TRANSACTION_reset = IBinder.FIRST_CALL_TRANSACTION + 22;
        static final int TRANSACTION_resetSurface = IBinder.FIRST_CALL_TRANSACTION + 23;
        static final int TRANSACTION_resumeDownload = IBinder.FIRST_CALL_TRANSACTION + 24;
        static final int TRANSACTION_seekTo = IBinder.FIRST_CALL_TRANSACTION + 25;
        static final int TRANSACTION_seekToByMode = IBinder.FIRST_CALL_TRANSACTION + 26;
        static final int TRANSACTION_selectProgram = IBinder.FIRST_CALL_TRANSACTION + 27;
        static final int TRANSACTION_selectTrack = IBinder.FIRST_CALL_TRANSACTION + 28;
        static final int TRANSACTION_setBusinessDownloadStrategy = IBinder.FIRST_CALL_TRANSACTION + 29;
        static final int TRANSACTION_setLoopback = IBinder.FIRST_CALL_TRANSACTION + 30;
        static final int TRANSACTION_setLoopbackOfSection = IBinder.FIRST_CALL_TRANSACTION + 31;
        static final int TRANSACTION_setLoopbackOfSectionWithMode = IBinder.FIRST_CALL_TRANSACTION + 32;
        static final int TRANSACTION_setOnCompletionListener = IBinder.FIRST_CALL_TRANSACTION + 33;
        static final int TRANSACTION_setOnDefinitionInfoListener = IBinder.FIRST_CALL_TRANSACTION + 34;
        static final int TRANSACTION_setOnErrorListener = IBinder.FIRST_CALL_TRANSACTION + 35;
        static final int TRANSACTION_setOnInfoListener = IBinder.FIRST_CALL_TRANSACTION + 36;
        static final int TRANSACTION_setOnSeekCompleteListener = IBinder.FIRST_CALL_TRANSACTION + 37;
        static final int TRANSACTION_setOnVideoPreparedListener = IBinder.FIRST_CALL_TRANSACTION + 38;
        static final int TRANSACTION_setOnVideoSizeChangedListener = IBinder.FIRST_CALL_TRANSACTION + 39;
        static final int TRANSACTION_setOutputMute = IBinder.FIRST_CALL_TRANSACTION + 40;
        static final int TRANSACTION_setPlaySpeedRatio = IBinder.FIRST_CALL_TRANSACTION + 41;
        static final int TRANSACTION_setPlayerActive = IBinder.FIRST_CALL_TRANSACTION + 42;
        static final int TRANSACTION_setReportContentId = IBinder.FIRST_CALL_TRANSACTION + 43;
        static final int TRANSACTION_setSurface = IBinder.FIRST_CALL_TRANSACTION + 44;
        static final int TRANSACTION_setXYaxis = IBinder.FIRST_CALL_TRANSACTION + 45;
        static final int TRANSACTION_start = IBinder.FIRST_CALL_TRANSACTION + 46;
        static final int TRANSACTION_stop = IBinder.FIRST_CALL_TRANSACTION + 47;
        static final int TRANSACTION_switchDefinition = IBinder.FIRST_CALL_TRANSACTION + 48;
        static final int TRANSACTION_switchDefinitionForUrl = IBinder.FIRST_CALL_TRANSACTION + 49;

        /**
         * attachInterface records this object under DESCRIPTOR, so queryLocalInterface on the same
         * binder finds it in-process. This is how a caller in the same process can get the Stub
         * itself instead of a Proxy.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Proxy::new is the factory used for a binder that has no local object. Go through this
         * method rather than casting a binder, since a cast only works when the binder is a local
         * Stub.
         */
        public static IRemotePlayer asInterface(IBinder obj) {
            return SeamlessIpc.asInterface(obj, DESCRIPTOR, IRemotePlayer.class, Proxy::new);
        }

        /**
         * The Stub is its own binder, so putting it in a parcel sends this object.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Arguments are read in exactly the order the matching Proxy method wrote them, because a
         * Parcel is a plain sequence with no field names; a mismatch reads one value's bytes as
         * the next. Returning true tells Binder the code was handled.
         */
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // When answerInterface reports true, the transaction counts as answered and none of
            // the methods below run.
            if (SeamlessIpc.answerInterface(code, data, reply, DESCRIPTOR)) {
                return true;
            }
            switch (code) {
                // Key first, then value, the same order the Proxy writes them.
                case TRANSACTION_addExtReportData: {
                    String key = data.readString();
                    String value = data.readString();
                    addExtReportData(key, value);
                    reply.writeNoException();
                    return true;
                }
                // readHashMap needs a class loader for any Parcelable or custom value inside the
                // map. The Stub's own loader is used, so those value classes must be visible to
                // it.
                case TRANSACTION_addExtReportDataByMap: {
                    Map map = data.readHashMap(getClass().getClassLoader());
                    addExtReportDataByMap(map);
                    reply.writeNoException();
                    return true;
                }
                // Same layout as selectTrack, an int then a long, but under its own code.
                case TRANSACTION_deselectTrack: {
                    int trackIndex = data.readInt();
                    long opaque = data.readLong();
                    deselectTrack(trackIndex, opaque);
                    reply.writeNoException();
                    return true;
                }
                // writeNoException goes first, so the reply starts with the standard exception
                // header; the single int result follows it.
                case TRANSACTION_getBufferPercent: {
                    int result = getBufferPercent();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getCurrentPlayerState: {
                    int result = getCurrentPlayerState();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                // Positions, durations and sizes are written with writeLong, matching the Proxy's
                // readLong. Writing an int here would leave the reader short of bytes.
                case TRANSACTION_getCurrentPositionMs: {
                    long result = getCurrentPositionMs();
                    reply.writeNoException();
                    reply.writeLong(result);
                    return true;
                }
                case TRANSACTION_getDurationMs: {
                    long result = getDurationMs();
                    reply.writeNoException();
                    reply.writeLong(result);
                    return true;
                }
                case TRANSACTION_getFileSizeBytes: {
                    long result = getFileSizeBytes();
                    reply.writeNoException();
                    reply.writeLong(result);
                    return true;
                }
                // writeString writes null as null, so a null result reaches the Proxy's readString
                // unchanged.
                case TRANSACTION_getStreamDumpInfo: {
                    String result = getStreamDumpInfo();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getToken: {
                    String result = getToken();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getVideoHeight: {
                    int result = getVideoHeight();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getVideoRotation: {
                    int result = getVideoRotation();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getVideoWidth: {
                    int result = getVideoWidth();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                // True becomes 1 and false 0, and the Proxy turns it back with != 0.
                case TRANSACTION_isBuffering: {
                    boolean result = isBuffering();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isLoopBack: {
                    boolean result = isLoopBack();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isOutputMute: {
                    boolean result = isOutputMute();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isPausing: {
                    boolean result = isPausing();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isPlaying: {
                    boolean result = isPlaying();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                // Void calls write only the header, so the caller's reply holds nothing more to
                // read.
                case TRANSACTION_pause: {
                    pause();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onPrePlayViewShow: {
                    onPrePlayViewShow();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_pauseDownload: {
                    pauseDownload();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_release: {
                    release();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reset: {
                    reset();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_resetSurface: {
                    resetSurface();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_resumeDownload: {
                    resumeDownload();
                    reply.writeNoException();
                    return true;
                }
                // The position is read as an int, matching the Proxy's writeInt.
                case TRANSACTION_seekTo: {
                    int positionMs = data.readInt();
                    seekTo(positionMs);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_seekToByMode: {
                    int positionMs = data.readInt();
                    int mode = data.readInt();
                    seekToByMode(positionMs, mode);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_selectProgram: {
                    int programIndex = data.readInt();
                    long programId = data.readLong();
                    selectProgram(programIndex, programId);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_selectTrack: {
                    int trackIndex = data.readInt();
                    long opaque = data.readLong();
                    selectTrack(trackIndex, opaque);
                    reply.writeNoException();
                    return true;
                }
                // Four ints read positionally in the order the Proxy wrote them: min buffer, max
                // buffer, min preload, max preload.
                case TRANSACTION_setBusinessDownloadStrategy: {
                    int minBufferMs = data.readInt();
                    int maxBufferMs = data.readInt();
                    int minPreloadMs = data.readInt();
                    int maxPreloadMs = data.readInt();
                    setBusinessDownloadStrategy(minBufferMs, maxBufferMs, minPreloadMs, maxPreloadMs);
                    reply.writeNoException();
                    return true;
                }
                // Any nonzero int counts as true; the Proxy only ever sends 1 or 0.
                case TRANSACTION_setLoopback: {
                    boolean loopback = data.readInt() != 0;
                    setLoopback(loopback);
                    reply.writeNoException();
                    return true;
                }
                // The flag comes first as an int, then start and end as longs.
                case TRANSACTION_setLoopbackOfSection: {
                    boolean loopback = data.readInt() != 0;
                    long startPositionMs = data.readLong();
                    long endPositionMs = data.readLong();
                    setLoopbackOfSection(loopback, startPositionMs, endPositionMs);
                    reply.writeNoException();
                    return true;
                }
                // Fields arrive as int, long, long, int to match the Proxy. For example, a call
                // with (true, 2000, 8000, 1) arrives as loopback true, start 2000, end 8000, mode
                // 1.
                case TRANSACTION_setLoopbackOfSectionWithMode: {
                    boolean loopback = data.readInt() != 0;
                    long startPositionMs = data.readLong();
                    long endPositionMs = data.readLong();
                    int mode = data.readInt();
                    setLoopbackOfSectionWithMode(loopback, startPositionMs, endPositionMs, mode);
                    reply.writeNoException();
                    return true;
                }
                // The listener arrives as a binder and is rebuilt with its own type's
                // Stub.asInterface. When it came from another process, calls the player makes on
                // it go back to that process.
                case TRANSACTION_setOnCompletionListener: {
                    OnCompletionListener listener = OnCompletionListener.Stub.asInterface(data.readStrongBinder());
                    setOnCompletionListener(listener);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setOnDefinitionInfoListener: {
                    OnDefinitionInfoListener listener = OnDefinitionInfoListener.Stub.asInterface(data.readStrongBinder());
                    setOnDefinitionInfoListener(listener);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setOnErrorListener: {
                    OnErrorListener listener = OnErrorListener.Stub.asInterface(data.readStrongBinder());
                    setOnErrorListener(listener);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setOnInfoListener: {
                    OnInfoListener listener = OnInfoListener.Stub.asInterface(data.readStrongBinder());
                    setOnInfoListener(listener);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setOnSeekCompleteListener: {
                    OnSeekCompleteListener listener = OnSeekCompleteListener.Stub.asInterface(data.readStrongBinder());
                    setOnSeekCompleteListener(listener);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setOnVideoPreparedListener: {
                    OnVideoPreparedListener listener = OnVideoPreparedListener.Stub.asInterface(data.readStrongBinder());
                    setOnVideoPreparedListener(listener);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setOnVideoSizeChangedListener: {
                    OnVideoSizeChangedListener listener = OnVideoSizeChangedListener.Stub.asInterface(data.readStrongBinder());
                    setOnVideoSizeChangedListener(listener);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setOutputMute: {
                    boolean mute = data.readInt() != 0;
                    setOutputMute(mute);
                    reply.writeNoException();
                    return true;
                }
                // The speed is read with readFloat, matching the Proxy's writeFloat. Reading it as
                // an int would reinterpret the float's bits.
                case TRANSACTION_setPlaySpeedRatio: {
                    float ratio = data.readFloat();
                    setPlaySpeedRatio(ratio);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setPlayerActive: {
                    setPlayerActive();
                    reply.writeNoException();
                    return true;
                }
                // The content id is read as a Parcel string, so a null id from the caller arrives
                // as null.
                case TRANSACTION_setReportContentId: {
                    String contentId = data.readString();
                    setReportContentId(contentId);
                    reply.writeNoException();
                    return true;
                }
                // readTypedObject reads the presence marker first, so setSurface(null) on the
                // caller's side reaches the player as a null surface.
                case TRANSACTION_setSurface: {
                    Surface surface = data.readTypedObject(Surface.CREATOR);
                    setSurface(surface);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setXYaxis: {
                    int type = data.readInt();
                    setXYaxis(type);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_start: {
                    start();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_stop: {
                    stop();
                    reply.writeNoException();
                    return true;
                }
                // The definition string comes first and the switch type int second, the same
                // layout switchDefinitionForUrl uses for its url.
                case TRANSACTION_switchDefinition: {
                    String definition = data.readString();
                    int switchDefType = data.readInt();
                    switchDefinition(definition, switchDefType);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_switchDefinitionForUrl: {
                    String url = data.readString();
                    int switchDefType = data.readInt();
                    switchDefinitionForUrl(url, switchDefType);
                    reply.writeNoException();
                    return true;
                }
                // Codes outside the table, including the system's own, go to Binder.onTransact. It
                // returns false for a code it does not know, so the caller's transact reports the
                // call as unhandled.
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Stands in for the player in the caller's process. Each method packs its arguments with a
         * writer lambda and, when the method returns something, reads it with a reader lambda;
         * both go to SeamlessIpc.call under the method's code.
         */
        private static class Proxy implements IRemotePlayer {
            /**
             * The player's binder. Every call goes through it, and asBinder hands it out
             * unchanged.
             */
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            /**
             * Returns the remote binder, not this Proxy, so passing the Proxy on sends the
             * player's own binder and the receiver wraps it afresh.
             */
            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * The writer lambda gets the outgoing parcel. The last argument, the reply reader, is
             * null because nothing comes back.
             */
            @Override
            public void addExtReportData(String key, String value) throws RemoteException {
                SeamlessIpc.call(mRemote, DESCRIPTOR, TRANSACTION_addExtReportData, data -> {
                        data.writeString(key);
                        data.writeString(value);
                    }, null);
            }

            @Override
            public void addExtReportDataByMap(Map map) throws RemoteException {
                // writeMap pairs with the Stub's readHashMap; keys and values must be types Parcel
                // can write.
                SeamlessIpc.call(mRemote, DESCRIPTOR, TRANSACTION_addExtReportDataByMap, data -> data.writeMap(map), null);
            }

            @Override
            public void deselectTrack(int trackIndex, long opaque) throws RemoteException {
                SeamlessIpc.call(mRemote, DESCRIPTOR, TRANSACTION_deselectTrack, data -> {
                        data.writeInt(trackIndex);
                        data.writeLong(opaque);
                    }, null);
            }

            /**
             * With no arguments the writer is null. The reader lambda pulls the single int the
             * Stub wrote after the header, and that value is the method's result.
             */
            @Override
            public int getBufferPercent() throws RemoteException {
                return SeamlessIpc.call(mRemote, DESCRIPTOR, TRANSACTION_getBufferPercent, null, reply -> reply.readInt());
            }

            @Override
            public int getCurrentPlayerState() throws RemoteException {
                return SeamlessIpc.call(mRemote, DESCRIPTOR, TRANSACTION_getCurrentPlayerState, null, reply -> reply.readInt());
            }

            @Override
            public long getCurrentPositionMs() throws RemoteException {
                // readLong matches the Stub's writeLong, so the full 64-bit position comes back.
                return SeamlessIpc.call(mRemote, DESCRIPTOR, TRANSACTION_getCurrentPositionMs, null, reply -> reply.readLong());
            }

            @Override
            public long getDurationMs() throws RemoteException {
                return SeamlessIpc.call(mRemote, DESCRIPTOR, TRANSACTION_getDurationMs, null, reply -> reply.readLong());
            }

            @Override
            public long getFileSizeBytes() throws RemoteException {
                return SeamlessIpc.call(mRemote, DESCRIPTOR, TRANSACTION_getFileSizeBytes, null, reply -> reply.readLong());
            }

            @Override
            public String getStreamDumpInfo() throws RemoteException {
                // The reader returns whatever readString gives, including null when the player
                // returned null.
                return SeamlessIpc.call(mRemote, DESCRIPTOR, TRANSACTION_getStreamDumpInfo, null, reply -> reply.readString());
            }

            @Override
            public String getToken() throws RemoteException {
                return SeamlessIpc.call(mRemote, DESCRIPTOR, TRANSACTION_getToken, null, reply -> reply.readString());
            }

            @Override
            public int getVideoHeight() throws RemoteException {
                return SeamlessIpc.call(mRemote, DESCRIPTOR, TRANSACTION_getVideoHeight, null, reply -> reply.readInt());
            }

            @Override
            public int getVideoRotation() throws RemoteException {
                return SeamlessIpc.call(mRemote, DESCRIPTOR, TRANSACTION_getVideoRotation, null, reply -> reply.readInt());
            }

            @Override
            public int getVideoWidth() throws RemoteException {
                return SeamlessIpc.call(mRemote, DESCRIPTOR, TRANSACTION_getVideoWidth, null, reply -> reply.readInt());
            }

            @Override
            public boolean isBuffering() throws RemoteException {
                // readInt() != 0 turns the Stub's 1 or 0 back into a boolean.
                return SeamlessIpc.call(mRemote, DESCRIPTOR, TRANSACTION_isBuffering, null, reply -> reply.readInt() != 0);
            }

            @Override
            public boolean isLoopBack() throws RemoteException {
                return SeamlessIpc.call(mRemote, DESCRIPTOR, TRANSACTION_isLoopBack, null, reply -> reply.readInt() != 0);
            }

            @Override
            public boolean isOutputMute() throws RemoteException {
                return SeamlessIpc.call(mRemote, DESCRIPTOR, TRANSACTION_isOutputMute, null, reply -> reply.readInt() != 0);
            }

            @Override
            public boolean isPausing() throws RemoteException {
                return SeamlessIpc.call(mRemote, DESCRIPTOR, TRANSACTION_isPausing, null, reply -> reply.readInt() != 0);
            }

            @Override
            public boolean isPlaying() throws RemoteException {
                return SeamlessIpc.call(mRemote, DESCRIPTOR, TRANSACTION_isPlaying, null, reply -> reply.readInt() != 0);
            }

            @Override
            public void pause() throws RemoteException {
                // Both lambdas are null: nothing is written for arguments and nothing is read from
                // the reply.
                SeamlessIpc.call(mRemote, DESCRIPTOR, TRANSACTION_pause, null, null);
            }

            @Override
            public void onPrePlayViewShow() throws RemoteException {
                SeamlessIpc.call(mRemote, DESCRIPTOR, TRANSACTION_onPrePlayViewShow, null, null);
            }

            @Override
            public void pauseDownload() throws RemoteException {
                SeamlessIpc.call(mRemote, DESCRIPTOR, TRANSACTION_pauseDownload, null, null);
            }

            @Override
            public void release() throws RemoteException {
                SeamlessIpc.call(mRemote, DESCRIPTOR, TRANSACTION_release, null, null);
            }

            @Override
            public void reset() throws RemoteException {
                SeamlessIpc.call(mRemote, DESCRIPTOR, TRANSACTION_reset, null, null);
            }

            @Override
            public void resetSurface() throws RemoteException {
                SeamlessIpc.call(mRemote, DESCRIPTOR, TRANSACTION_resetSurface, null, null);
            }

            @Override
            public void resumeDownload() throws RemoteException {
                SeamlessIpc.call(mRemote, DESCRIPTOR, TRANSACTION_resumeDownload, null, null);
            }

            @Override
            public void seekTo(int positionMs) throws RemoteException {
                // The position goes out as a single int, read back by the Stub's readInt.
                SeamlessIpc.call(mRemote, DESCRIPTOR, TRANSACTION_seekTo, data -> data.writeInt(positionMs), null);
            }

            @Override
            public void seekToByMode(int positionMs, int mode) throws RemoteException {
                // Position first, then mode, both ints, in the order the Stub reads them.
                SeamlessIpc.call(mRemote, DESCRIPTOR, TRANSACTION_seekToByMode, data -> {
                        data.writeInt(positionMs);
                        data.writeInt(mode);
                    }, null);
            }

            @Override
            public void selectProgram(int programIndex, long programId) throws RemoteException {
                SeamlessIpc.call(mRemote, DESCRIPTOR, TRANSACTION_selectProgram, data -> {
                        data.writeInt(programIndex);
                        data.writeLong(programId);
                    }, null);
            }

            @Override
            public void selectTrack(int trackIndex, long opaque) throws RemoteException {
                SeamlessIpc.call(mRemote, DESCRIPTOR, TRANSACTION_selectTrack, data -> {
                        data.writeInt(trackIndex);
                        data.writeLong(opaque);
                    }, null);
            }

            @Override
            public void setBusinessDownloadStrategy(int minBufferMs, int maxBufferMs, int minPreloadMs, int maxPreloadMs) throws RemoteException {
                // For example, (1000, 5000, 0, 2000) goes out as four ints in that order, and the
                // Stub reads them back positionally into the same four parameters.
                SeamlessIpc.call(mRemote, DESCRIPTOR, TRANSACTION_setBusinessDownloadStrategy, data -> {
                        data.writeInt(minBufferMs);
                        data.writeInt(maxBufferMs);
                        data.writeInt(minPreloadMs);
                        data.writeInt(maxPreloadMs);
                    }, null);
            }

            @Override
            public void setLoopback(boolean loopback) throws RemoteException {
                // The boolean goes out as 1 or 0, which the Stub turns back with != 0.
                SeamlessIpc.call(mRemote, DESCRIPTOR, TRANSACTION_setLoopback, data -> data.writeInt(loopback ? 1 : 0), null);
            }

            @Override
            public void setLoopbackOfSection(boolean loopback, long startPositionMs, long endPositionMs) throws RemoteException {
                // The flag as an int, then start and end as longs; the Stub reads the same three
                // in the same order.
                SeamlessIpc.call(mRemote, DESCRIPTOR, TRANSACTION_setLoopbackOfSection, data -> {
                        data.writeInt(loopback ? 1 : 0);
                        data.writeLong(startPositionMs);
                        data.writeLong(endPositionMs);
                    }, null);
            }

            @Override
            public void setLoopbackOfSectionWithMode(boolean loopback, long startPositionMs, long endPositionMs, int mode) throws RemoteException {
                // Same first three fields as setLoopbackOfSection, with the mode int appended
                // last.
                SeamlessIpc.call(mRemote, DESCRIPTOR, TRANSACTION_setLoopbackOfSectionWithMode, data -> {
                        data.writeInt(loopback ? 1 : 0);
                        data.writeLong(startPositionMs);
                        data.writeLong(endPositionMs);
                        data.writeInt(mode);
                    }, null);
            }

            @Override
            public void setOnCompletionListener(OnCompletionListener listener) throws RemoteException {
                // For a listener that is a local Stub, asBinder gives the Stub itself, which the
                // player can call back through; a null listener goes out as a null binder.
                SeamlessIpc.call(mRemote, DESCRIPTOR, TRANSACTION_setOnCompletionListener, data -> data.writeStrongBinder(listener != null ? listener.asBinder() : null), null);
            }

            @Override
            public void setOnDefinitionInfoListener(OnDefinitionInfoListener listener) throws RemoteException {
                SeamlessIpc.call(mRemote, DESCRIPTOR, TRANSACTION_setOnDefinitionInfoListener, data -> data.writeStrongBinder(listener != null ? listener.asBinder() : null), null);
            }

            @Override
            public void setOnErrorListener(OnErrorListener listener) throws RemoteException {
                SeamlessIpc.call(mRemote, DESCRIPTOR, TRANSACTION_setOnErrorListener, data -> data.writeStrongBinder(listener != null ? listener.asBinder() : null), null);
            }

            @Override
            public void setOnInfoListener(OnInfoListener listener) throws RemoteException {
                SeamlessIpc.call(mRemote, DESCRIPTOR, TRANSACTION_setOnInfoListener, data -> data.writeStrongBinder(listener != null ? listener.asBinder() : null), null);
            }

            @Override
            public void setOnSeekCompleteListener(OnSeekCompleteListener listener) throws RemoteException {
                SeamlessIpc.call(mRemote, DESCRIPTOR, TRANSACTION_setOnSeekCompleteListener, data -> data.writeStrongBinder(listener != null ? listener.asBinder() : null), null);
            }

            @Override
            public void setOnVideoPreparedListener(OnVideoPreparedListener listener) throws RemoteException {
                SeamlessIpc.call(mRemote, DESCRIPTOR, TRANSACTION_setOnVideoPreparedListener, data -> data.writeStrongBinder(listener != null ? listener.asBinder() : null), null);
            }

            @Override
            public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) throws RemoteException {
                SeamlessIpc.call(mRemote, DESCRIPTOR, TRANSACTION_setOnVideoSizeChangedListener, data -> data.writeStrongBinder(listener != null ? listener.asBinder() : null), null);
            }

            @Override
            public void setOutputMute(boolean mute) throws RemoteException {
                // The mute flag goes out as 1 or 0.
                SeamlessIpc.call(mRemote, DESCRIPTOR, TRANSACTION_setOutputMute, data -> data.writeInt(mute ? 1 : 0), null);
            }

            @Override
            public void setPlaySpeedRatio(float ratio) throws RemoteException {
                // The ratio goes out with writeFloat, matching the Stub's readFloat.
                SeamlessIpc.call(mRemote, DESCRIPTOR, TRANSACTION_setPlaySpeedRatio, data -> data.writeFloat(ratio), null);
            }

            @Override
            public void setPlayerActive() throws RemoteException {
                SeamlessIpc.call(mRemote, DESCRIPTOR, TRANSACTION_setPlayerActive, null, null);
            }

            @Override
            public void setReportContentId(String contentId) throws RemoteException {
                // The id goes out as a Parcel string, so null stays null on the player's side.
                SeamlessIpc.call(mRemote, DESCRIPTOR, TRANSACTION_setReportContentId, data -> data.writeString(contentId), null);
            }

            @Override
            public void setSurface(Surface surface) throws RemoteException {
                // Flag 0 passes no write flags. writeTypedObject adds the marker that lets the
                // Stub tell a null from a surface.
                SeamlessIpc.call(mRemote, DESCRIPTOR, TRANSACTION_setSurface, data -> data.writeTypedObject(surface, 0), null);
            }

            @Override
            public void setXYaxis(int type) throws RemoteException {
                // The axis type goes out as one int.
                SeamlessIpc.call(mRemote, DESCRIPTOR, TRANSACTION_setXYaxis, data -> data.writeInt(type), null);
            }

            @Override
            public void start() throws RemoteException {
                SeamlessIpc.call(mRemote, DESCRIPTOR, TRANSACTION_start, null, null);
            }

            @Override
            public void stop() throws RemoteException {
                SeamlessIpc.call(mRemote, DESCRIPTOR, TRANSACTION_stop, null, null);
            }

            @Override
            public void switchDefinition(String definition, int switchDefType) throws RemoteException {
                // Definition first, then switch type, in the order the Stub reads them.
                SeamlessIpc.call(mRemote, DESCRIPTOR, TRANSACTION_switchDefinition, data -> {
                        data.writeString(definition);
                        data.writeInt(switchDefType);
                    }, null);
            }

            @Override
            public void switchDefinitionForUrl(String url, int switchDefType) throws RemoteException {
                // Url first, then switch type. This is the same layout as switchDefinition, sent
                // under a different code.
                SeamlessIpc.call(mRemote, DESCRIPTOR, TRANSACTION_switchDefinitionForUrl, data -> {
                        data.writeString(url);
                        data.writeInt(switchDefType);
                    }, null);
            }
        }
    }
}
