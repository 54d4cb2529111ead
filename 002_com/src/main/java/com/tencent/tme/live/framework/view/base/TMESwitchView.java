/*
 * Toggle image view: each release flips it between the default and active states and tells a
 * listener, using either static images or animated PNGs. setApngUrl switches it to the animated
 * path for good, since nothing here resets that flag.
 */
package com.tencent.tme.live.framework.view.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.tme.apngplayer.ApngImageLoader;
import com.tencent.tme.imageloader.core.DisplayImageOptions;

public class TMESwitchView extends TMEBaseImageView {

	public TMESwitchView(Context context) {
		super(context);
	}

	public TMESwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TMESwitchView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public interface OnCheckChangeListener {
		void onCheckedChanged(int id, boolean isAct);
	}

	/**
	 * Makes the same choice as displayImageWithState in the base class, but loads URLs through the
	 * animated PNG loader.
	 */
	private void displayApngWithState() {
		if (isAct) {
			mCurrentMode = MODE_ACT;
			if (!TextUtils.isEmpty(mActUrl)) {
				displayApng(mActUrl);
			} else {
				setImageResource((mActErrorResId > 0) ? mActErrorResId : mActResId);
			}
		} else {
			mCurrentMode = MODE_DEF;
			if (!TextUtils.isEmpty(mDefUrl)) {
				displayApng(mDefUrl);
			} else {
				setImageResource((mErrorResId > 0) ? mErrorResId : mDefResId);
			}
		}
	}

	public void displayApng(String uri) {
		mDefResId = 0;
		mActResId = 0;
		// The current state's error resource covers both a failed load and an empty URI, and
		// results are cached in memory and on disk. Like displayImage, this zeroes both resource
		// ids.
		int errorRes = (isAct) ? mActErrorResId : mErrorResId;
		final DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnFail(errorRes)
				.showImageForEmptyUri(errorRes)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
        ApngImageLoader.ApngConfig apngConfig = new ApngImageLoader.ApngConfig(Integer.MAX_VALUE,true,true);
        ApngImageLoader.getInstance().displayApng(uri, this, options, apngConfig);
	}

	protected OnCheckChangeListener mOnCheckChangeListener;

	private boolean mUseApng;

	@Override
	protected boolean onTouchEvent(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// After APNG URLs were set, the APNG path is used; otherwise the static image path.
			if (mUseApng) {
				setApngCheck(!isAct);
			} else {
				setCheck(!isAct);
			}
		}
		// Returns true for every event, so while touchable the normal view handling never runs and
		// click listeners on this view do not fire.
		return true;
	}

	public void setApngActive(boolean isAct) {
		this.isAct = isAct;
		displayApngWithState();
	}

	public void setApngCheck(boolean check) {
		setApngCheck(check, true);
	}

	public void setApngUrl(String defUrl, String actUrl, boolean isAct) {
		mDefUrl = defUrl;
		mActUrl = actUrl;
		this.isAct = isAct;
		mUseApng = true;
		displayApngWithState();
	}

	public void setCheck(boolean check) {
		setCheck(check, true);
	}

	public void setOnCheckChangeListener(OnCheckChangeListener listener) {
		mOnCheckChangeListener = listener;
	}
	public void setApngCheck(boolean check, boolean invokeListener) {
		// A call that does not change the state does nothing and sends no notification. Passing
		// false for invokeListener changes the image silently.
		if (isAct == check) {
			return;
		}
		setApngActive(check);
		if (mOnCheckChangeListener != null && invokeListener) {
			mOnCheckChangeListener.onCheckedChanged(getId(), check);
		}
	}

	public void setCheck(boolean check, boolean invokeListener) {
		if (isAct == check) {
			return;
		}
		setActive(check);
		// The listener receives this view's id and the new state.
		if (mOnCheckChangeListener != null && invokeListener) {
			mOnCheckChangeListener.onCheckedChanged(getId(), check);
		}
	}
}
