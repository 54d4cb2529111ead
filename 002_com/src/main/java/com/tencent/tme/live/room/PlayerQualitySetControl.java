/*
 * A quality picker overlay that lists the available video definitions and reports the one the user
 * taps. setPlayVideoInfo fills the shared mVideoInfoList and marks the playing entry, and the
 * LinearLayoutAdapter renders each entry into mListView. Rows compare their definition with
 * mPlayVideoInfo to show a highlight and check mark. A tap on a row hides the overlay, saves the
 * new definition to UserInfoPref and passes it to QualityCallback.quality. It then refreshes the
 * rows so the highlight moves.
 */
package com.tencent.tme.live.room;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.tme.live.biz.R;
import com.tencent.tme.live.framework.common.UserInfoPref;
import com.tencent.tme.live.framework.view.adapter.LinearLayoutAdapter;
import com.tencent.tme.live.framework.view.base.TMETabView;
import com.tencent.tme.log.TMELog;
import com.tencent.tme.player.TMESVideoInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PlayerQualitySetControl extends FrameLayout {

    private LinearLayout mListView;
    /**
     * Owned by the adapter as its backing list, so it is cleared and refilled in place rather than
     * replaced.
     */
    private final List<TMESVideoInfo> mVideoInfoList = new ArrayList<>();
    private TMESVideoInfo mPlayVideoInfo;
    private LinearLayoutAdapter<TMESVideoInfo> mQualityAdapter;
    private QualityCallback mQualityCallback;

    public PlayerQualitySetControl(Context context) {
        super(context);
        initViews();
    }

    public PlayerQualitySetControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initAdapter() {
        mQualityAdapter = new LinearLayoutAdapter<TMESVideoInfo>(mVideoInfoList, mListView) {
            @Override
            public View getView(View convertView, int position, final TMESVideoInfo t) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.tme_player_quality_item, mListView,
                            false);
                }
                // Entries with no definition get a row with no text, selection state or click
                // handling. As a result, select is only reached with a non-empty definition.
                if (t == null || TextUtils.isEmpty(t.definition)) {
                    return convertView;
                }
                boolean select = false;
                if (mPlayVideoInfo != null && mPlayVideoInfo.definition != null &&
                        mPlayVideoInfo.definition.equals(t.definition)) {
                    select = true;
                }

                // The divider line is hidden on the first row, so it only separates rows from each
                // other.
                convertView.findViewById(R.id.top_line).setVisibility(position == 0 ? View.GONE : View.VISIBLE);

                TextView tmtext = convertView.findViewById(R.id.txt_content);
                tmtext.setText(t.desc);
                tmtext.setTextColor(getResources().getColor(
                        select ? R.color.tmes_color_player_setting_act_content : R.color.tmes_color_player_setting_content));

                TMETabView clockRemind = convertView.findViewById(R.id.img_select);
                clockRemind.setCheck(select);
                clockRemind.setOnCheckChangeListener(new TMETabView.OnCheckChangeListener() {
                    @Override
                    public void onCheckedChanged(int index, boolean isChecked) {
                        if (isChecked) {
                            hide();
                            select(t);
                        }
                    }
                });

                // A tap anywhere on the row does the same as checking its check mark.
                convertView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        hide();
                        select(t);
                    }
                });

                return convertView;
            }
        };

    }

    private void initViews() {
        // With attachToRoot true, inflate returns this control itself, so the click listener below
        // covers the whole overlay. Taps outside the rows hide it at once.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.tme_player_quality_view, PlayerQualitySetControl.this,
                true);
        contentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                hideImmediately();
            }
        });
        mListView = contentView.findViewById(R.id.list_layout);
        initAdapter();
    }

    public void hide() {
        // The view stays visible for 500 ms, but QualityCallback.hide is called right away.
        hide(500);
    }

    public void hideImmediately() {
        hide(0);
    }

    /**
     * A null or empty list returns early and keeps the previous entries and selection. materialId
     * is the entry treated as playing, matched to rows by definition.
     */
    public void setPlayVideoInfo(List<TMESVideoInfo> videoInfos, TMESVideoInfo materialId) {
        if (videoInfos == null || videoInfos.isEmpty()) {
            return;
        }

        List<TMESVideoInfo> infos = new ArrayList<>(videoInfos);
        try {
            // The list is shown in reverse order: for input [A, B, C], row 0 is C.
            Collections.reverse(infos);
        } catch (Exception e) {
            TMELog.e("PlayerQualitySetControl", e.getLocalizedMessage());
        }

        mPlayVideoInfo = materialId;
        mVideoInfoList.clear();
        mVideoInfoList.addAll(infos);

        if (mQualityAdapter != null) {
            mQualityAdapter.notifyDataSetChanged();
        }

    }

    public void setQualityCallback(QualityCallback qualityCallback) {
        mQualityCallback = qualityCallback;
    }

    public void show() {
        setVisibility(VISIBLE);
        if (mQualityCallback != null) {
            mQualityCallback.show();
        }
    }

    private void hide(long delay) {
        // Only the visibility change is delayed; the callback below runs without waiting.
        if (delay > 0) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    setVisibility(GONE);
                }
            }, delay);
        } else {
            setVisibility(GONE);
        }
        if (mQualityCallback != null) {
            mQualityCallback.hide();
        }
    }

    private void select(TMESVideoInfo tmesVideoInfo) {
        // Picking the definition already playing does nothing: it is not saved and no callback is
        // made.
        if (mPlayVideoInfo != null && tmesVideoInfo.definition.equals(mPlayVideoInfo.definition)) {
            // 选取同一个模板
            return;
        }
        mPlayVideoInfo = tmesVideoInfo;
        // The chosen definition is saved before the callback, so it is stored even if no callback
        // is set.
        UserInfoPref.saveLiveQuality(tmesVideoInfo.definition);
        if (mQualityCallback != null) {
            mQualityCallback.quality(tmesVideoInfo);
        }
        if (mQualityAdapter != null) {
            mQualityAdapter.notifyDataSetChanged();
        }
    }

    public interface QualityCallback {

        void quality(TMESVideoInfo info);

        void show();

        void hide();
    }
}
