/*
 * Drives the super player's seamless-playback IPC under Robolectric. A client binds to
 * SPIpcSeamlessService and hands over an opened player, and the server then exposes that player as
 * an IRemotePlayer by its token. Other tests send IRemotePlayer calls through the generated proxy
 * and a forwarding binder, check that the server refuses a bundle without the player binder, and
 * write a ParcelableVideoSeiInfo into a Parcel and read it back. The main looper is idled after
 * opening a player and after binding, so posted work runs before the assertions.
 */
package com.tencent.superplayer.seamless.ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import com.tencent.superplayer.api.ISuperPlayer;
import com.tencent.superplayer.api.SuperPlayerFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SPIpcSeamlessHelperClientTest {

    @Test
    public void jumpSceneHandsThePlayerToTheServiceOnlyOnceBound() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, SPIpcSeamlessService.class);
        SPIpcSeamlessService service = Robolectric.buildService(SPIpcSeamlessService.class, intent).create().get();
        // Robolectric's bindService delivers this binder for the component, so the client reaches
        // the real service object.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SPIpcSeamlessService.class),
                service.onBind(intent));
        ISuperPlayer player = SuperPlayerFactory.createMediaPlayer(app, 0, null);
        player.openMediaPlayer(app, SuperPlayerFactory.createVideoInfoForUrl("src/main/res/raw/start_video_1.mp4", 0, null), 0, null);
        // Runs the work the open posted to the main looper, so the player is prepared before it is
        // handed on.
        shadowOf(Looper.getMainLooper()).idle();
        SPIpcSeamlessHelperClient client = new SPIpcSeamlessHelperClient(app);

        // prepareJumpScene has not run yet, so nothing is bound and the jump is refused.
        assertEquals(SPIpcSeamlessHelperClient.RESULT_SERVICE_NOT_AVAILABLE, client.jumpScene(player));
        client.prepareJumpScene();
        // Delivers the service connection queued by the bind; without this the second jump would
        // still find no service.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SPIpcSeamlessHelperClient.RESULT_OK, client.jumpScene(player));

        // The server keeps the handed-over player under its token, and calls on the returned
        // IRemotePlayer act on that same local player, as the next checks show.
        IRemotePlayer remote = SPIpcSeamlessHelperServer.getInstance(app).getRemotePlayer(player.getToken());
        remote.seekTo(300);
        remote.start();
        assertTrue(player.isPlaying());
        assertEquals(300, player.getCurrentPositionMs());
        remote.pause();
        assertTrue(remote.isPausing());
    }

    @Test
    public void aRemoteBinderIsDrivenThroughTheParcellingProxy() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ISuperPlayer player = SuperPlayerFactory.createMediaPlayer(app, 0, null);
        player.openMediaPlayer(app, SuperPlayerFactory.createVideoInfoForUrl("src/main/res/raw/start_video_1.mp4", 0, null), 0, null);
        shadowOf(Looper.getMainLooper()).idle();
        final IBinder stub = new SPIpcSeamlessRemotePlayerProxy(player).asBinder();
        // a binder of another process: no local interface, each call goes through transact
        IRemotePlayer remote = IRemotePlayer.Stub.asInterface(new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                // Forwarding to the stub's transact runs the stub's own onTransact, which
                // unparcels the call and drives the proxy that wraps the player.
                return stub.transact(code, data, reply, flags);
            }
        });

        // These calls change the player's state through the stub; the getters below read it back
        // through the same parcelling path.
        remote.setLoopbackOfSectionWithMode(true, 100, 400, 1);
        remote.seekToByMode(250, 2);
        remote.setPlaySpeedRatio(2f);

        assertEquals(player.getToken(), remote.getToken());
        assertTrue(remote.isLoopBack());
        assertEquals(250, remote.getCurrentPositionMs());
        assertEquals(1000, remote.getDurationMs());
    }

    @Test
    public void theServiceRefusesABundleWithoutThePlayerBinder() {
        Bundle bundle = new Bundle();
        // Only the token is given and the player binder is missing, so clientJumpScene returns
        // false.
        bundle.putString("param_player_token", "t");
        assertFalse(SPIpcSeamlessHelperServer.getInstance(RuntimeEnvironment.getApplication()).clientJumpScene(bundle));
    }

    @Test
    public void seiInfoSurvivesTheParcel() {
        ParcelableVideoSeiInfo info = new ParcelableVideoSeiInfo();
        info.videoCodecType = 1;
        info.videoSeiType = 5;
        info.seiDataSize = 3;
        info.seiData = new byte[] {7, 8, 9};
        Parcel parcel = Parcel.obtain();
        info.writeToParcel(parcel, 0);
        // Rewinds to the start so the reader sees the fields from the first one written.
        parcel.setDataPosition(0);
        ParcelableVideoSeiInfo read = ParcelableVideoSeiInfo.CREATOR.createFromParcel(parcel);
        assertEquals(5, read.videoSeiType);
        // The size field and the array length agree here, and the array comes back whole.
        assertEquals(3, read.seiData.length);
        assertEquals(9, read.seiData[2]);
    }
}
