/*
 * Stand-in for the maker's scan SDK camera view (the camera is a device, not rebuilt): a dark
 * preview area with a scan line while scanning. It has no camera frames, so it reports no scan of
 * its own; the camera without a torch is what it offers.
 */
package com.tencent.scanlib.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import com.tencent.scanlib.camera.ScanCamera;

public class ScanCodeView extends View {
    private final ScanCamera camera = new ScanCamera(false);
    private final Paint linePaint = new Paint();
    private boolean showScanline = true;
    private boolean scanning;
    private ScanCallBack callBack;

    public interface ScanCallBack {
        /** The bundle holds the text under "result_content". */
        void onScanSuccess(Bundle bundle);
    }

    public ScanCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(20, 20, 20));
        linePaint.setColor(Color.rgb(18, 235, 247));
        linePaint.setStrokeWidth(4);
    }

    public ScanCamera getScanCamera() {
        return camera;
    }

    public void setShowScanline(boolean show) {
        showScanline = show;
        invalidate();
    }

    public void setScanCallBack(ScanCallBack callBack) {
        this.callBack = callBack;
    }

    public void onCreate() {
    }

    public void onResume() {
        scanning = true;
        invalidate();
    }

    public void onPause() {
        scanning = false;
    }

    public void onStop() {
        scanning = false;
        camera.closeFlash();
    }

    public void onDestroy() {
        callBack = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (scanning && showScanline) {
            canvas.drawLine(getWidth() * 0.1f, getHeight() / 2f, getWidth() * 0.9f, getHeight() / 2f, linePaint);
        }
    }
}
