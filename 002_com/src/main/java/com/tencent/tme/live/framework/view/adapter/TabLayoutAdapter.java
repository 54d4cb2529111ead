/*
 * Turns a LinearLayout into a row of tabs with one selected at a time. notifyDataSetChanged
 * rebuilds every child from the list. It styles the child at selectIndex through setSelectTab and
 * the others through setUnSelectTab, then attaches a click listener that calls select unless
 * shouldInterceptClick returns true. select restyles only the newly chosen tab and the previously
 * selected one.
 */
package com.tencent.tme.live.framework.view.adapter;

import android.view.View;
import android.widget.LinearLayout;

import com.tencent.tme.live.framework.tools.NoDoubleClickUtils;

import java.util.List;

/**
 * this is tablayout adapter, 实际的view状态变化在用户实现的接口方法中执行
 */
abstract public class TabLayoutAdapter <T> extends LinearLayoutAdapter<T>{
    /**
     * Index of the selected tab, used for both the data list and the layout's children; it starts
     * at 0.
     */
    private int selectIndex = 0;

    public TabLayoutAdapter(List<T> list, LinearLayout linearLayout){
        super(list, linearLayout);
    }

    /**
     * 是否拦截当前的点击事件
     */
    public boolean shouldInterceptClick(View view, int index){
        return false;
    }

    /**
     * select tab
     * @param index tab index
     */
    public void select(final int index){
        // Reselecting the current tab does nothing. An out-of-range index also leaves the
        // selection unchanged, because getData and getItem return null for it.
        if (index != selectIndex){
            final T data = getData(index);
            final T dataUnselect = getData(selectIndex);
            final View view = getItem(index);
            if (data != null && view != null) {
                setSelectTab(view, data, index);
                View viewUnSelect = linearLayout.getChildAt(selectIndex);
                if (viewUnSelect != null) {
                    setUnSelectTab(viewUnSelect, dataUnselect, index, selectIndex);
                }
                selectIndex = index;
            }
        }
    }

    /**
     * set unselect tab state
     */
    public abstract void setUnSelectTab(View view, T data,int newIndex, int oldIndex);

    /**
     * set select  tab state
     */
    public abstract void setSelectTab(View view, T data,int index);

    @Override
    public void notifyDataSetChanged(){
        linearLayout.removeAllViews();
        for (int index = 0; index < getCount(); index ++){
            T data = arrayList.get(index);
            View view = getView(null, index, data);
            if (view != null) {
                final int finalIndex = index;
                if (index == selectIndex) {
                    setSelectTab(view, data, index);
                } else {
                    // While rebuilding there is no previous tab, so both index arguments carry the
                    // same position.
                    setUnSelectTab(view, data, index, index);
                }
                view.setOnClickListener(new NoDoubleClickUtils.SafeClickListener() {
                    @Override
                    public void onSafeClick(View view) {
                        //未拦截的点击事件
                        if(!shouldInterceptClick(view, finalIndex)) {
                            select(finalIndex);
                        }
                    }
                });
                linearLayout.addView(view, index);
            }
        }
    }

    /**
     * Only stores the index; the tab views show it after the next notifyDataSetChanged. Values
     * outside the list are ignored.
     */
    public void setDefaultSelect(int defaultSelect){
        if (defaultSelect < arrayList.size() && defaultSelect >= 0){
            selectIndex = defaultSelect;
        }
    }
}
