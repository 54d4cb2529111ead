/*
 * Stand-in for the game engine's activity singleton (not rebuilt): it owns the engine's main view
 * and records the activity events and surface calls that the app forwards to it.
 */
package com.evrivel.ue4;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class GameActivity extends GameActivityBase {
    private static GameActivity instance;
    private final SurfaceView mainView;

    private GameActivity(Context context) {
        mainView = new SurfaceView(context);
    }

    public static GameActivityBase CreateSingleton(Context context) {
        instance = new GameActivity(context);
        return instance;
    }

    public static GameActivity Get() {
        return instance;
    }

    public SurfaceView GetMainView() {
        return mainView;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        UE4.record("onActivityResult(" + requestCode + ", " + resultCode + ")");
        // the engine hands the results on to the game's Java plug-ins
        com.tencent.moe.qrcode.MoeQRCodeHelper.onActivityResult(requestCode, resultCode, data);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        UE4.record("onConfigurationChanged");
    }

    public void onNewIntent(Intent intent) {
        UE4.record("onNewIntent(" + intent.getData() + ")");
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        UE4.record("onRequestPermissionsResult(" + requestCode + ")");
        com.tencent.moe.file.MoeFileInstance.INSTANCE.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        UE4.record("onSaveInstanceState");
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        UE4.record("onWindowFocusChanged(" + hasFocus + ")");
    }

    public void surfaceCreated(SurfaceHolder holder) {
        UE4.record("surfaceCreated");
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        UE4.record("surfaceChanged(" + width + "x" + height + ")");
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        UE4.record("surfaceDestroyed");
    }

    public void surfaceRedrawNeeded(SurfaceHolder holder) {
        UE4.record("surfaceRedrawNeeded");
    }

    public void surfaceRedrawNeededAsync(SurfaceHolder holder, Runnable drawingFinished) {
        UE4.record("surfaceRedrawNeededAsync");
        drawingFinished.run();
    }
}
