/*
 * Turns chat messages into right-to-left scrolling overlay items drawn by one inner DanmuView.
 * addMsg posts each message to the main thread. There, addNewDanmuMsg builds a DanmuData with
 * text, colour, alpha, priority, padding and a lazily built background, then hands it to the inner
 * view. The number of track lines comes from the container height divided by the measured height
 * of one item. It is computed once after a posted delay in initMaxTrackLines, and again whenever
 * the show type or size type changes. Pausing or hiding empties the inner view, and stored user
 * settings are read through UserInfoPref.
 */
package com.tencent.tme.live.danmu;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.tme.live.biz.R;
import com.tencent.tme.live.framework.common.UserInfoPref;
import com.tencent.tme.live.framework.model.ChatMsgBean;
import com.tencent.tme.live.framework.tools.ChatUtil;
import com.tencent.tme.log.TMELog;
import com.tencent.tme.thread.MainTools;
import com.tencent.tme.tools.DeviceUtils;
import com.tencent.tmes.danmu.AbsMsgBean;
import com.tencent.tmes.danmu.BaseDanmuView;
import com.tencent.tmes.danmu.DanmuData;
import com.tencent.tmes.danmu.DanmuItemView;
import com.tencent.tmes.danmu.DanmuView;
import com.tencent.tmes.danmu.ScrollDirection;
import com.tencent.tmes.danmu.ShowType;
import com.tencent.tmes.danmu.util.ViewExt;

public class TMESDanmuView extends BaseDanmuView {
    private static String TAG = "TMESDanmuView";
    private Context mContext;
    /**
     * Created and added as a full-size child during construction by initNewDanmuView.
     */
    private DanmuView danmuView;

    public TMESDanmuView(Context context) {
        super(context);
        init(context);
    }

    public TMESDanmuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    @Override
    public void addMsg(AbsMsgBean absMsgBean) {
        // Callers must pass a ChatMsgBean, because the cast runs inside the runnable on the main
        // thread and not in the caller.
        MainTools.getInstance().post(new Runnable() {
            @Override
            public void run() {
                addNewDanmuMsg((ChatMsgBean) absMsgBean);
            }
        });
    }

    private void addNewDanmuMsg(ChatMsgBean chatMsgBean) {
        if (danmuView == null) {
            return;
        }
        if (chatMsgBean == null) {
            return;
        }

        Context context = getContext();
        if (context == null) {
            return;
        }

        // Messages that arrive while this view or an ancestor is not visible are dropped, not
        // queued.
        if (!isShown()) {
            return;
        }

        DanmuData danmuData = new DanmuData();
        danmuData.setScrollDirection(ScrollDirection.R2L);
        danmuData.setText(chatMsgBean.danmuContent);
        // Scales the 0–255 alpha to 0–1, so 255 gives 1.0 and 128 gives about 0.5.
        danmuData.setAlpha(mAlpha / 255f);

        int textColor = chatMsgBean.danmuColor;
        // A colour of 0 counts as unset and leaves the DanmuData default in place, so fully
        // transparent black cannot be chosen here.
        if (0 != textColor) {
            danmuData.setTextColor(textColor);
        }
        danmuData.setTextSize(mSize);
        danmuData.setDanmuBgColor(chatMsgBean.danmuBgColor);
        danmuData.setShadowLayer(0, 0, 0, context.getResources().getColor(R.color.tmes_color_player_danmu_host_outline_content));
        // Own messages get the host background and priority 1, others a transparent one and
        // priority 0. Operation messages below override the priority to 2.
        if (chatMsgBean.isSelf) {
            danmuData.setBackgroundResource(R.drawable.tmes_danmu_host_bg);
            danmuData.setPriority(1);
        } else {
            danmuData.setBackgroundResource(R.color.tme_transparent);
            danmuData.setPriority(0);
        }

        // backgroundType 7 marks an operation message
        boolean isOperationMsg = 7 == chatMsgBean.backgroundType;

        // Operation messages have no left, top or bottom padding and 20dp on the right. Other
        // items use the text-derived padding, doubled horizontally; for mSize 32 that is 7px
        // vertical and 14px horizontal.
        if (isOperationMsg) {
            danmuData.setPriority(2);
            danmuData.setLeftPadding(0);
            danmuData.setRightPadding(DeviceUtils.dip2px(context, 20));

            danmuData.setTopPadding(0);
            danmuData.setBottomPadding(0);
        } else {
            danmuData.setLeftPadding(getVerticalPaddingByTextSize() * 2);
            danmuData.setRightPadding(getVerticalPaddingByTextSize() * 2);

            danmuData.setTopPadding(getVerticalPaddingByTextSize());
            danmuData.setBottomPadding(getVerticalPaddingByTextSize());
        }

        // The creator captures isOperationMsg and runs when DanmuView requests the background, so
        // the item view is available for measuring the corner radius.
        danmuData.setBackgroundDrawableCreator((data, view) -> {
            return getBackgroundDrawable(data, view, isOperationMsg);
        });
        danmuView.addDanmu(danmuData);
    }

    private Drawable getBackgroundDrawable(DanmuData danmuData, DanmuItemView danmuItemView, boolean isOperationMsg) {
        if (isOperationMsg) {
            return getOperationMsgBgDrawable(danmuData, danmuItemView);
        } else {
            // Uses the resource id chosen by setBackgroundResource above and falls back to
            // transparent if there are no resources.
            final Resources res = getResources();
            if (res != null) {
                return res.getDrawable(danmuData.getBackgroundResource());
            }
            return new ColorDrawable(0);
        }

    }

    private static Drawable getOperationMsgBgDrawable(DanmuData danmuData, DanmuItemView danmuItemView) {
        // danmuBgColor is read as a comma-separated list of colours. A null or empty value gives a
        // transparent background.
        if (danmuData == null || TextUtils.isEmpty(danmuData.getDanmuBgColor())) {
            return new ColorDrawable(0);
        }

        String[] danmuBgColors = danmuData.getDanmuBgColor().split(",");
        if (danmuBgColors == null || danmuBgColors.length == 0) {
            return new ColorDrawable(0);
        }

        int[] colorsInt = new int[danmuBgColors.length];
        for (int i = 0; i < danmuBgColors.length; i++) {
            String item = danmuBgColors[i];

            // Adds a missing '#' so a value like "FF8800" is accepted by Color.parseColor. Any
            // entry that fails to parse becomes 0 (transparent) instead of aborting the whole
            // gradient.
            if (!item.startsWith("#")) {
                item = "#" + item;
            }

            try {
                colorsInt[i] = Color.parseColor(item);
            } catch (Exception e) {
                colorsInt[i] = 0;
            }
        }

        GradientDrawable gradientDrawable = null;
        // A single colour is duplicated into a two-stop left-to-right gradient, which renders as a
        // solid fill.
        if (danmuBgColors.length == 1) {
            gradientDrawable = new GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    new int[]{colorsInt[0], colorsInt[0]});
        } else {
            gradientDrawable = new GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    colorsInt);
        }

        // Measures the item so the radius is half its height; for a 40px item that is 20. In the
        // corner array, the top-left and bottom-left pairs get the radius and the right corners
        // stay square, so only the left end is rounded.
        if (danmuItemView != null) {
            ViewExt.measureSelf(danmuItemView);

            final float radius = danmuItemView.getMeasuredHeight() / 2.0f;
            final float[] corners =
                    new float[] {radius, radius, 0, 0, 0, 0, radius, radius};
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setCornerRadii(corners);
        }

        return gradientDrawable;
    }

    private int getVerticalPaddingByTextSize() {
        // Equals ceil(0.2 × mSize). For mSize 32: 44.8 − 32 = 12.8, halved to 6.4, rounded up to
        // 7.
        return (int) (Math.ceil((mSize * 1.4f - mSize) / 2));
    }

    private void init(Context context) {
        mContext = context;
        initNewDanmuView();
    }

    private void initNewDanmuView() {
        danmuView = new DanmuView(getContext());
        danmuView.setEnable(true);
        // 设置弹幕的滑动速率
        danmuView.setScrollSpeedFactor(1);
        // 设置弹幕的每行间距
        danmuView.setDanmuItemVerticalSpace(DeviceUtils.dip2px(getContext(), 2));
        // 设置弹幕view距离上和下的间距
        int topAndBottomMargin = DeviceUtils.dip2px(getContext(), 8);
        // measureDanmuViewMaxLines subtracts this top and bottom padding from the usable height.
        danmuView.setPadding(0, topAndBottomMargin, 0, topAndBottomMargin);
        this.addView(danmuView, new FrameLayout.LayoutParams(-1, -1));
        // Deferred with post so the measurement runs on a later main-thread turn instead of during
        // construction, when the measured height is still zero.
        post(()->{
            initMaxTrackLines();
        });
        danmuView.setOnFpsViewClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    private void initMaxTrackLines() {
        if (danmuView != null) {
            setShowType(mPositionType);
            // Allocates the measured line count plus 10 tracks of headroom. If measurement fails
            // with -1, that gives 9.
            int maxLine = measureDanmuViewMaxLines() + 10;
            danmuView.initMaxTrackLines(maxLine);
            TMELog.d(TAG, "initMaxTrackLines,  maxLine=" + maxLine);
        }
    }


    private int measureDanmuViewMaxLines() {
        try {
            int maxLine = 19;
            if (danmuView != null) {
                // Only the height inside the padding counts. For example, 600px of usable space
                // with a 36px text height and 6px spacing gives 42px per item and 600 / 42 = 14
                // lines.
                int height = danmuView.getMeasuredHeight() - danmuView.getPaddingTop() - danmuView.getPaddingBottom();
                int textSize = ChatUtil.getDanmuTextSize(getLiveDanmuSizeTypeFromPref());
                int textHeight = measureView(textSize);
                int itemHeight = (int) (textHeight + danmuView.getDanmuItemVerticalSpace());
                // If the view has not been measured yet, or the item height is not positive, the
                // default of 19 lines is kept. -1 is returned only when danmuView is null or an
                // exception is thrown.
                if (height > 0 && itemHeight > 0) {
                    maxLine = height / itemHeight;
                }

                // The leftover pixels below the last full line are used only in the log.
                int endLineBottomMargin = height - maxLine * itemHeight;

                TMELog.d(TAG, "measureDanmuViewMaxLines maxLine：" + maxLine
                        + "containerHeight：" + height + "endLineBottomMargin--:" + endLineBottomMargin
                        + "----textHeight:" + textHeight+ "danmuView.getPaddingTop():" + danmuView.getPaddingTop()
                        + "----getPaddingBottom:" + danmuView.getPaddingBottom());
                return maxLine;
            }
        } catch (Exception r) {

        }
        return -1;
    }

    private int measureView(float size) {
        // Measures a throwaway DanmuItemView with the same vertical padding as real items, so one
        // line's height matches what is drawn.
        TextView tv = new DanmuItemView(getContext());
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tv.setPadding(0,getVerticalPaddingByTextSize(), 0, getVerticalPaddingByTextSize());
        int iWidthSpec, iHeightSpec;
        // UNSPECIFIED specs let the view take its natural height, which is the text line height
        // plus the padding set above.
        iWidthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        iHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        tv.measure(iWidthSpec, iHeightSpec);
        return tv.getMeasuredHeight();
    }

    /**
     * Supplies the stored size type to the base class. getLiveDanmuSizeByType maps it to the text
     * size that measureView applies in pixels.
     */
    @Override
    protected int getLiveDanmuSizeTypeFromPref() {
        return UserInfoPref.getLiveDanmuSizeType();
    }

    @Override
    protected int getLiveDanmuAlphaFromPref() {
        return UserInfoPref.getLiveDanmuAlpha();
    }

    @Override
    protected int getLiveDanmuShowTypeFromPref(int localId) {
        return UserInfoPref.getLiveDanmuShowType(localId);
    }

    @Override
    protected int getLiveDanmuSizeByType(int type) {
        return ChatUtil.getDanmuTextSize(type);
    }

    @Override
    public void switchScreen(boolean isFullScreen) {
        if (!isShown()) {
            return;
        }
    }

    /**
     * pause and hide both drop queued and on-screen items. show and resume do not bring them back.
     */
    @Override
    public void pause() {
        clear();
    }

    @Override
    public void show() {

    }

    @Override
    public void hide() {
        clear();
    }

    @Override
    public void clear() {
        if (danmuView == null) {
            return;
        }
        // clear drops pending work as well as visible items, whereas removeDanmu below only clears
        // visible items.
        danmuView.clearWaitingTask();
        danmuView.clearAllDanmu();
    }

    @Override
    public void removeDanmu() {
        if (danmuView == null) {
            return;
        }
        danmuView.clearAllDanmu();
    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {

    }


    @Override
    public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        if (danmuView == null) {
            return false;
        }
        return danmuView.onSingleTapConfirmed(motionEvent);
    }

    @Override
    public void setShowType(int showType) {
        super.setShowType(showType);
        if (danmuView == null) {
            return;
        }
        // Types 1 and 2 limit display to a 4-line band at the top or bottom, and any other value
        // uses all measured lines. The can-show count is the measured maximum in every case,
        // including -1 when measurement fails. Exceptions are logged and swallowed, so the base
        // state set by super stays changed.
        try {
            int maxLine = measureDanmuViewMaxLines();
            switch (showType) {
                case 1:
                    danmuView.setShowType(ShowType.TOP);
                    danmuView.setCurrentShowTypeLines(4);
                    danmuView.setCurrentCanShowTypeLines(maxLine);
                    break;
                case 2:
                    danmuView.setShowType(ShowType.BOTTOM);
                    danmuView.setCurrentShowTypeLines(4);
                    danmuView.setCurrentCanShowTypeLines(maxLine);
                    break;
                default:
                    danmuView.setShowType(ShowType.FULL);
                    danmuView.setCurrentShowTypeLines(maxLine);
                    danmuView.setCurrentCanShowTypeLines(maxLine);
            }
            TMELog.d(TAG, "setShowType, type" + showType + " maxLine=" + maxLine);
        } catch (Exception e) {
            TMELog.d(TAG, "setShowType, Exception" + e.getMessage());
            return;
        }
    }

    @Override
    public void setSizeType(int sizeType) {
        super.setSizeType(sizeType);
        if (danmuView != null) {
            try {
                // Re-measures because the item height depends on the text size, then passes the
                // current mSize to the inner view.
                int maxLine = measureDanmuViewMaxLines();
                danmuView.setCurrentCanShowTypeLines(maxLine);
                danmuView.setSizeTypeChange(mSize);
            } catch (Exception e) {
                TMELog.d(TAG, "setShowType, Exception" + e.getMessage());
                return;
            }
        }
    }
}
