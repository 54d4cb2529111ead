/*
 * Bound service whose ISeamlessService binder hands each jumpScene Bundle to the
 * SPIpcSeamlessHelperServer singleton for this service's context. onCreate sets that context
 * before onBind returns the binder.
 */
package com.tencent.superplayer.seamless.ipc;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class SPIpcSeamlessService extends Service{

    private static final String TAG = "SPIpcSeamlessService";
    private Context mContext;

    private IBinder mIBinder = new ISeamlessService.Stub(){

        @Override
        public boolean jumpScene(Bundle data) {
            return SPIpcSeamlessHelperServer.getInstance(mContext).clientJumpScene(data);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mIBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
    }
}
