/*
 * Builds the danmaku settings panel from a layout and passes each user change on to one
 * SettingCallBack. Three TMETabView tabs pick the display mode, a DanmuSizeBar picks the text size
 * and a DanmuSeekBar picks the transparency. The size bar and seek bar only forward their values,
 * while the mode is also saved through UserInfoPref here. On construction the panel restores the
 * saved mode without notifying anyone, so a callback set afterwards only hears later changes.
 * show() and hide() toggle visibility and notify the callback, and show() also refreshes the
 * version text.
 */
package com.tencent.tme.live.danmu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.tme.live.biz.R;
import com.tencent.tme.live.framework.BuildConfig;
import com.tencent.tme.live.framework.common.UserInfoPref;
import com.tencent.tme.live.framework.view.base.TMETabView;
import com.tencent.tmes.tkuikly.KuiklyConfigInfo;

/**
 * 弹幕设置
 */
public class DanmuSettingView extends FrameLayout implements TMETabView.OnCheckChangeListener {

    /**
     * Stays null until setSettingCallback is called. Every use is null-checked, so changes made
     * before then update the UI but are not reported.
     */
    private SettingCallBack mSettingCallback;

    private TMETabView mFullTabImage;
    private TMETabView mUpTabImage;
    private TMETabView mDownTabImage;

    private TextView mVersionsView;

    public DanmuSettingView(Context context) {
        super(context);
        initViews(context);
    }

    public DanmuSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {

        LayoutInflater mLayoutInflater = LayoutInflater.from(context);
        // With attachToRoot true, inflate returns this view itself. The click listener below
        // therefore hides the panel when a tap reaches the panel background rather than a child
        // that handles the click.
        View view = mLayoutInflater.inflate(R.layout.tme_danmu_setting_view, this, true);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });

        // 展示形式
        mFullTabImage = (TMETabView) view.findViewById(R.id.img_full_screen);
        mFullTabImage.setOnCheckChangeListener(this);
        mUpTabImage = (TMETabView) view.findViewById(R.id.img_up_screen);
        mUpTabImage.setOnCheckChangeListener(this);
        mDownTabImage = (TMETabView) view.findViewById(R.id.img_down_screen);
        mDownTabImage.setOnCheckChangeListener(this);
        // Restores the saved mode with callback false, so construction neither re-saves it nor
        // fires a callback. Full screen is passed as the default value.
        int showType = UserInfoPref.getLiveDanmuShowType(DanmuView.SHOW_TYPE_FULL);
        selectShowType(showType, false);

        // 弹幕大小
        DanmuSizeBar trackView = (DanmuSizeBar) view.findViewById(R.id.danmu_size_bar);
        // Receives the size type 1, 2 or 3, which DanmuSizeBar has already saved by the time this
        // runs.
        trackView.setSizeTypeCallback(new DanmuSizeBar.SizeCallback() {
            @Override
            public void size(int size) {
                if (mSettingCallback != null) {
                    mSettingCallback.size(size);
                }
            }
        });

        // 透明度
        DanmuSeekBar seekBar = (DanmuSeekBar) view.findViewById(R.id.danmu_seek_bar);
        seekBar.setCallback(new DanmuSeekBar.Callback() {
            @Override
            public void progress(int progress) {
                if (mSettingCallback != null) {
                    mSettingCallback.alpha(progress);
                }
            }
        });

        // The inflated root is this view, so looking the version label up on this finds the same
        // child as looking it up on view.
        mVersionsView = (TextView) findViewById(R.id.plugin_version);
        updatePluginVersions();
    }

    /**
     * Checks the tab that matches the given mode and unchecks the other two; a value other than 0,
     * 1 or 2 leaves all three unchecked. Only when callback is true is the mode reported and then
     * saved. For example, tapping the top tab passes 1 to showType and stores 1.
     */
    private void selectShowType(int sizeType, boolean callback) {
        boolean up = false;
        boolean down = false;
        boolean full = false;
        if (sizeType == DanmuView.SHOW_TYPE_FULL) {
            full = true;
        } else if (sizeType == DanmuView.SHOW_TYPE_TOP) {
            up = true;
        } else if (sizeType == DanmuView.SHOW_TYPE_BOTTOM) {
            down = true;
        }

        mFullTabImage.setCheck(full);
        mUpTabImage.setCheck(up);
        mDownTabImage.setCheck(down);

        if (callback) {
            if (mSettingCallback != null) {
                mSettingCallback.showType(sizeType);
            }
            UserInfoPref.saveLiveDanmuShowType(sizeType);
        }
    }

    private void updatePluginVersions() {

        // The label may be absent from the layout, and this method also runs on every show(), so
        // it does nothing without the label.
        if (mVersionsView == null) {
            return;
        }

        // Produces two lines, "sdk:v<tvVersionCode> code:<COMMIT_ID> res:<RESOURCE_COMMIT_ID>" and
        // then "kuikly:v<version> code:<commit id>".
        String versions = String.format(
            "sdk:v%s code:%s res:%s\nkuikly:v%s code:%s",
            BuildConfig.tvVersionCode,
            BuildConfig.COMMIT_ID,
            BuildConfig.RESOURCE_COMMIT_ID,
            KuiklyConfigInfo.getInstance().getVersion(),
            KuiklyConfigInfo.getInstance().getCommitId());
        mVersionsView.setText(versions);
    }

    public void hide() {
        this.setVisibility(GONE);
        if (mSettingCallback != null) {
            mSettingCallback.hide();
        }
    }

    @Override
    public void onCheckedChanged(int id, boolean isChecked) {
        // Uncheck events are ignored, so only the tab being selected drives a change.
        // selectShowType then clears the other two tabs.
        if (isChecked) {
            if (id == R.id.img_full_screen) {
                selectShowType(DanmuView.SHOW_TYPE_FULL, true);
            } else if (id == R.id.img_up_screen) {
                selectShowType(DanmuView.SHOW_TYPE_TOP, true);
            } else if (id == R.id.img_down_screen) {
                selectShowType(DanmuView.SHOW_TYPE_BOTTOM, true);
            }
        }
    }

    public void setSettingCallback(SettingCallBack settingCallback) {
        this.mSettingCallback = settingCallback;
    }

    public void show() {
        this.setVisibility(VISIBLE);
        if (mSettingCallback != null) {
            mSettingCallback.show();
        }
        // Re-reads the versions on each show, so the label reflects the Kuikly config at that
        // moment rather than at construction.
        updatePluginVersions();
    }

    /**
     * Contract for the panel's owner. size gets the size type 1 to 3 from DanmuSizeBar, alpha gets
     * the seek bar progress unchanged, and showType gets one of DanmuView's SHOW_TYPE constants.
     */
    public interface SettingCallBack {

        void size(int size);

        void alpha(int progress);

        void hide();

        void show();

        // 展示形式 0: 全屏 1:顶部 2：底部
        void showType(int type);

    }
}
