/*
 * Sizes a floating window to its content by measuring the content view against the screen size and
 * then setting the window to wrap it.
 */
package app.overlay.panel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public class WrapContentFloatPanel extends FloatPanelBase {
    public WrapContentFloatPanel(Context appContext) {
        super(appContext);
        // Guarded here because the params may be absent at construction; measureWrapContent does
        // not check for null.
        WindowManager.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams != null) {
            //窗口外的触摸事件传给后面的窗口
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        }
    }

    public void measureWrapContent() {
        // Only the first child's layout params choose the modes; an empty container is measured
        // AT_MOST on both axes.
        View view = contentView.getChildCount() <= 0 ? null : contentView.getChildAt(0);
        //计算弹窗尺寸：
        ViewGroup.LayoutParams p = view == null ? null : view.getLayoutParams();
        int widthMode, heightMode;
        if (p == null) {
            widthMode = View.MeasureSpec.AT_MOST;
            heightMode = View.MeasureSpec.AT_MOST;
        }
        else {
            // MATCH_PARENT becomes exactly the screen size, e.g. 1080 on a 1080-wide screen; any
            // other value may grow up to that bound.
            widthMode = p.width == ViewGroup.LayoutParams.MATCH_PARENT ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST;
            heightMode = p.height == ViewGroup.LayoutParams.MATCH_PARENT ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST;
        }
        contentView.measure(
            View.MeasureSpec.makeMeasureSpec(screenWidth, widthMode),
            View.MeasureSpec.makeMeasureSpec(screenHeight, heightMode)
        );
        //获取浮动窗口视图的布局参数
        WindowManager.LayoutParams layoutParams = getLayoutParams();
        //浮动窗口宽高
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }
}
