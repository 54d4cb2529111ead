/*
 * Shows three size choices, small, middle and big, as image buttons with captions, and highlights
 * the selected one. The choice is encoded as 1, 2 or 3. On construction the saved value is
 * displayed with no side effects. A tap saves the new value through UserInfoPref and passes it to
 * the SizeCallback that the owner registers with setSizeTypeCallback.
 */
package com.tencent.tme.live.danmu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.tme.live.biz.R;
import com.tencent.tme.live.framework.common.UserInfoPref;
import com.tencent.tme.live.framework.view.base.TMEImageView;

/**
 * 弹幕大小
 */
public class DanmuSizeBar extends FrameLayout implements View.OnClickListener {
    /**
     * May be null. Taps are still saved when it is, but nobody is notified.
     */
    private SizeCallback mSizeCallback;

    private TMEImageView mSmallBar;
    private TMEImageView mMiddleBar;
    private TMEImageView mBigBar;

    private TextView mSmallText;
    private TextView mMiddleText;
    private TextView mBigText;


    public DanmuSizeBar(Context context) {
        super(context);
        init(context);
    }

    public DanmuSizeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater mLayoutInflater = LayoutInflater.from(context);
        View view = mLayoutInflater.inflate(R.layout.tme_danmu_size_view, this, true);

        mSmallBar = (TMEImageView) view.findViewById(R.id.img_small);
        mMiddleBar = (TMEImageView) view.findViewById(R.id.img_middle);
        mBigBar = (TMEImageView) view.findViewById(R.id.img_big);

        mSmallText = (TextView) view.findViewById(R.id.txt_small);
        mMiddleText = (TextView) view.findViewById(R.id.txt_middle);
        mBigText = (TextView) view.findViewById(R.id.txt_big);

        // Only the images take clicks; tapping a caption changes nothing.
        mSmallBar.setOnClickListener(this);
        mMiddleBar.setOnClickListener(this);
        mBigBar.setOnClickListener(this);

        // Shows the stored size with callback false, so construction neither re-saves it nor calls
        // a listener, which cannot be set yet anyway.
        int sizeType = UserInfoPref.getLiveDanmuSizeType();
        select(sizeType, false);
    }

    /**
     * Switches each button and its caption between the active and normal drawable and colour. For
     * example, sizeType 2 activates only the middle pair, while any value outside 1 to 3 leaves
     * all three in the normal look.
     */
    private void select(int sizeType, boolean callback) {

        int small = 1;
        int middle = 2;
        int big = 3;
        boolean sv = false;
        boolean mv = false;
        boolean bv = false;
        if (sizeType == small) {
            sv = true;
        } else if (sizeType == middle) {
            mv = true;
        } else if (sizeType == big) {
            bv = true;
        }

        if (sv) {
            mSmallBar.setImageResource(R.drawable.tmes_img_player_setting_danmu_small_act_bg);
            mSmallText.setTextColor(getResources().getColor(R.color.tmes_color_player_setting_danmu_size_act_content));
        } else {
            mSmallBar.setImageResource(R.drawable.tmes_img_player_setting_danmu_small_bg);
            mSmallText.setTextColor(getResources().getColor(R.color.tmes_color_player_setting_danmu_size_content));
        }

        if (mv) {
            mMiddleBar.setImageResource(R.drawable.tmes_img_player_setting_danmu_middle_act_bg);
            mMiddleText.setTextColor(getResources().getColor(R.color.tmes_color_player_setting_danmu_size_act_content));
        } else {
            mMiddleBar.setImageResource(R.drawable.tmes_img_player_setting_danmu_middle_bg);
            mMiddleText.setTextColor(getResources().getColor(R.color.tmes_color_player_setting_danmu_size_content));
        }

        if (bv) {
            mBigBar.setImageResource(R.drawable.tmes_img_player_setting_danmu_big_act_bg);
            mBigText.setTextColor(getResources().getColor(R.color.tmes_color_player_setting_danmu_size_act_content));
        } else {
            mBigBar.setImageResource(R.drawable.tmes_img_player_setting_danmu_big_bg);
            mBigText.setTextColor(getResources().getColor(R.color.tmes_color_player_setting_danmu_size_content));
        }

        // The value is saved before the callback runs, so a listener that reads the preference
        // already sees the new size. Tapping the size that is already selected still saves it and
        // notifies the listener again.
        if (callback) {
            UserInfoPref.saveLiveDanmuSizeType(sizeType);
            if (mSizeCallback != null) {
                mSizeCallback.size(sizeType);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_small) {
            // These literals must stay in step with the small, middle and big values checked
            // inside select.
            select(1, true);
        } else if (id == R.id.img_middle) {
            select(2, true);
        } else if (id == R.id.img_big) {
            select(3, true);
        }
    }

    public void setSizeTypeCallback(SizeCallback sizeCallback) {
        this.mSizeCallback = sizeCallback;
    }

    public interface SizeCallback {
        void size(int size);
    }
}
