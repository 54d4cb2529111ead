/*
 * Carries one video SEI record (codec type, SEI type, declared size and raw bytes) across a Binder
 * call. create copies the fields from the player's SEI object and keeps the same byte array
 * reference rather than copying it. writeToParcel, readFromParcel and the Parcel constructor all
 * use one order: three ints, then a length-prefixed byte array. A change to that order must be
 * made in all three places, or reads will misalign.
 */
package com.tencent.superplayer.seamless.ipc;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.thumbplayer.api.TPPlayerMsg;

/**
 * 用于SeamlessCore跨进程调用时传递视频Sei信息的Bean
 */
public class ParcelableVideoSeiInfo implements Parcelable {

    public int videoCodecType;
    public int videoSeiType;
    /**
     * Sent as its own int and never checked against seiData.length, so the two can disagree.
     */
    public int seiDataSize;
    public byte[] seiData;

    public static ParcelableVideoSeiInfo create(TPPlayerMsg.TPVideoSeiInfo seiInfo) {
        ParcelableVideoSeiInfo parcelableSeiInfo = new ParcelableVideoSeiInfo();
        parcelableSeiInfo.videoCodecType = seiInfo.videoCodecType;
        parcelableSeiInfo.videoSeiType = seiInfo.videoSeiType;
        parcelableSeiInfo.seiDataSize = seiInfo.seiDataSize;
        parcelableSeiInfo.seiData = seiInfo.seiData;
        return parcelableSeiInfo;
    }

    public ParcelableVideoSeiInfo() {
    }

    public void readFromParcel(Parcel in) {
        videoCodecType = in.readInt();
        videoSeiType = in.readInt();
        seiDataSize = in.readInt();
        // Returns null when a null array was written, so seiData may be null after unparceling.
        seiData = in.createByteArray();
    }

    @Override
    public int describeContents() {
        // Zero means no file descriptors are held in the parcelled contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(videoCodecType);
        dest.writeInt(videoSeiType);
        dest.writeInt(seiDataSize);
        dest.writeByteArray(seiData);
    }

    public static final Creator<ParcelableVideoSeiInfo> CREATOR
            = new Creator<ParcelableVideoSeiInfo>() {
        @Override
        public ParcelableVideoSeiInfo createFromParcel(Parcel in) {
            return new ParcelableVideoSeiInfo(in);
        }

        @Override
        public ParcelableVideoSeiInfo[] newArray(int size) {
            return new ParcelableVideoSeiInfo[size];
        }
    };

    /**
     * Used by CREATOR and repeats readFromParcel's read order exactly.
     */
    protected ParcelableVideoSeiInfo(Parcel in) {
        videoCodecType = in.readInt();
        videoSeiType = in.readInt();
        seiDataSize = in.readInt();
        seiData = in.createByteArray();
    }
}
