package com.tencent.superplayer.seamless.ipc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.RemoteException;
import android.view.Surface;

import com.tencent.superplayer.api.ISuperPlayer;
import com.tencent.superplayer.api.SuperPlayerFactory;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Start helper of the seamless hand-off. open() plays a local video in a player of the stand-in SDK and makes
 * the client; it also does the system's part of binding SPIpcSeamlessService: the service is looked up in the
 * manifest, created, and its binder answers bindService. fullScreen() and back() play the taking-over scene of the
 * service side: they drive the handed-over player through IRemotePlayer only (a surface of its own, seek, start,
 * a callback back across, then the original surface restored).
 */
public final class SeamlessHost {
    private static ISuperPlayer player;
    private static SPIpcSeamlessHelperClient client;
    private static Context context;

    private SeamlessHost() {
    }

    public static String open(Context ctx, String path) {
        context = ctx;
        player = SuperPlayerFactory.createMediaPlayer(ctx, 0, null);
        player.openMediaPlayer(ctx, SuperPlayerFactory.createVideoInfoForUrl(path, 0, null), 0, null);
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, SPIpcSeamlessService.class);
        System.out.println("seamless: manifest service " + app.getPackageManager().resolveService(intent, 0).serviceInfo.name);
        SPIpcSeamlessService service = Robolectric.buildService(SPIpcSeamlessService.class, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SPIpcSeamlessService.class),
                service.onBind(intent));
        client = new SPIpcSeamlessHelperClient(ctx);
        return player.getToken();
    }

    public static void prepareJumpScene() {
        client.prepareJumpScene();
    }

    public static int jumpScene() {
        return client.jumpScene(player);
    }

    public static String fullScreen() throws RemoteException {
        IRemotePlayer remote = SPIpcSeamlessHelperServer.getInstance(context).getRemotePlayer(player.getToken());
        remote.setOnSeekCompleteListener(new OnSeekCompleteListener.Stub() {
            @Override
            public void onSeekComplete() {
                System.out.println("seamless: service side told: seek complete");
            }
        });
        remote.setSurface(new Surface(new SurfaceTexture(0)));
        remote.seekTo(300);
        remote.setOutputMute(true);
        remote.start();
        return describe(remote);
    }

    public static String back() throws RemoteException {
        IRemotePlayer remote = SPIpcSeamlessHelperServer.getInstance(context).getRemotePlayer(player.getToken());
        remote.pause();
        remote.resetSurface();
        return describe(remote) + "; the client's own player: pausing=" + player.isPausing() + " at " + player.getCurrentPositionMs();
    }

    private static String describe(IRemotePlayer remote) throws RemoteException {
        return "token=" + remote.getToken() + " state=" + remote.getCurrentPlayerState() + " playing=" + remote.isPlaying()
                + " position=" + remote.getCurrentPositionMs() + "/" + remote.getDurationMs() + " mute=" + remote.isOutputMute()
                + " size=" + remote.getVideoWidth() + "x" + remote.getVideoHeight();
    }
}
