/*
 * Image view that shows its active image while pressed and can report, through an optional
 * listener, the start and end of a long press.
 */
package com.tencent.tme.live.framework.view.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class TMEImageView extends TMEBaseImageView {

	public TMEImageView(Context context) {
		super(context);
	}

	public TMEImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TMEImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected boolean onTouchEvent(View v, MotionEvent event) {
		// Pressing shows the active image; releasing, or a cancelled gesture, restores the default one.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (!TextUtils.isEmpty(mActUrl)) {
				// displayImage zeroes the resource ids, so when an active URL is set, the resource
				// check below is skipped.
				displayImage(mActUrl);
			}
			if (mActResId > 0) {
				setImageResource(mActResId);
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			if (!TextUtils.isEmpty(mDefUrl)) {
				displayImage(mDefUrl);
			}
			if (mDefResId > 0) {
				setImageResource(mDefResId);
			}
			// onEnd fires on the release or cancel that follows a started long click. The flag is
			// reset so it fires once.
			if (onTMELongClickListener != null && hasLongClick) {
				hasLongClick = false;
				onTMELongClickListener.onEnd(v);
			}
		}
		// Returning false lets the base class run the normal view handling, so click and
		// long-click listeners still fire.
		return false;
	}

	public void setOnTMELongClickListener(OnTMELongClickListener listener) {
		onTMELongClickListener = listener;
		hasLongClick = false;
		// Replaces any long-click listener set earlier, and the long press gives no haptic
		// feedback.
		setHapticFeedbackEnabled(false);
		setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				if (onTMELongClickListener != null) {
					hasLongClick = true;
					// The result of onStart is returned, so true consumes the long click and no
					// click follows on release.
					return onTMELongClickListener.onStart(v);
				} else {
					return false;
				}
			}
		});
	}

	private OnTMELongClickListener onTMELongClickListener;
	private boolean hasLongClick = false;

	public interface OnTMELongClickListener {
		public boolean onStart(View view);

		public void onEnd(View view);
	}
}
