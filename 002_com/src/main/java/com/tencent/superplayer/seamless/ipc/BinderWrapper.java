/*
 * Wraps one IBinder as a Parcelable so it can travel inside a Bundle or Intent. writeToParcel
 * writes it as a strong binder and CREATOR reads it back, so the receiving side gets a binder that
 * reaches the same object.
 */
package com.tencent.superplayer.seamless.ipc;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carries a binder inside a Bundle (SPIpcSeamlessHelperClient puts the player's IRemotePlayer binder in one
 * under "param_player_binder").
 */
public class BinderWrapper implements Parcelable {

    private final IBinder mBinder;

    public BinderWrapper(IBinder binder) {
        mBinder = binder;
    }

    protected BinderWrapper(Parcel in) {
        // Reads the single binder that writeToParcel wrote; the parcel holds nothing else.
        mBinder = in.readStrongBinder();
    }

    public IBinder getBinder() {
        return mBinder;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStrongBinder(mBinder);
    }

    public static final Creator<BinderWrapper> CREATOR = new Creator<BinderWrapper>() {
        @Override
        public BinderWrapper createFromParcel(Parcel in) {
            return new BinderWrapper(in);
        }

        @Override
        public BinderWrapper[] newArray(int size) {
            return new BinderWrapper[size];
        }
    };
}
