/*
 * Tab image that becomes active when released on and notifies a listener on each state change.
 */
package com.tencent.tme.live.framework.view.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class TMETabView extends TMEBaseImageView {
	public TMETabView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public TMETabView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TMETabView(Context context) {
		super(context);
	}

	@Override
	protected boolean onTouchEvent(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// A tab already shown as active ignores the tap, so tapping never deselects it; only
			// setCheck(false) does.
			if(mCurrentMode == MODE_ACT){
				return true;
			}
			setCheck(true);
		}
		return true;
	}

	/**
	 * Does nothing if the state is unchanged. Otherwise it updates the image and always notifies
	 * the listener with this view's id.
	 */
	public void setCheck(boolean check){
		if(isAct == check){
			return;
		}
		setActive(check);
		if(mOnCheckChangeListener != null){
			mOnCheckChangeListener.onCheckedChanged(getId(), check);
		}
	}

	public interface OnCheckChangeListener {
		public void onCheckedChanged(int id, boolean isAct);
	}

	protected OnCheckChangeListener mOnCheckChangeListener;

	public void setOnCheckChangeListener(OnCheckChangeListener listener) {
		mOnCheckChangeListener = listener;
	}
}
