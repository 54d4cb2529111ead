package com.tencent.tme.live.danmu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.tencent.tme.live.framework.common.UserInfoPref;
import com.tencent.tmes.danmu.BaseDanmuView;

/**
 * The danmaku opacity bar of DanmuSettingView: it starts at the user's stored alpha factor
 * (0..255), and a change the user makes is stored for the user and handed to the callback.
 */
public class DanmuSeekBar extends SeekBar implements SeekBar.OnSeekBarChangeListener {
    private Callback mCallback;

    public DanmuSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(BaseDanmuView.ALPHA_MAX);
        setProgress(UserInfoPref.getLiveDanmuAlpha());
        setOnSeekBarChangeListener(this);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            UserInfoPref.saveLiveDanmuAlpha(progress);
            if (mCallback != null) {
                mCallback.progress(progress);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    public interface Callback {
        void progress(int progress);
    }
}
