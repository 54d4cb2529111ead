/*
 * Image view with two states, default and active. Each state is shown from a URL or a drawable
 * resource and has its own error resource. displayImageWithState picks what to show for the
 * current state, and setActive, setUrl and the three-argument setImageResource change the state or
 * the sources and then call it. Touches go first to a hook that each subclass supplies, which
 * decides whether the normal view handling still runs.
 */
package com.tencent.tme.live.framework.view.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.tencent.tme.live.biz.R;
import com.tencent.tme.live.framework.tools.ImageLoaderUtil;

/**
 * ImageView基类,支持defResId/actResId显示
 */
@SuppressLint("AppCompatCustomView")
public abstract class TMEBaseImageView extends ImageView {
	private static final String TAG = "TMEBaseImageView";
	protected static final int MODE_DEF = 0;
	protected static final int MODE_ACT = 1;

	public TMEBaseImageView(Context context) {
		super(context);
	}

	public TMEBaseImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}

	public TMEBaseImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	/**
	 * A non-empty URL wins. Otherwise the state's error resource is shown if positive, else its
	 * plain resource. Example: default state, no URL, error resource 0 and default resource R
	 * shows R.
	 */
	private void displayImageWithState() {
		if (isAct) {
			mCurrentMode = MODE_ACT;
			if (!TextUtils.isEmpty(mActUrl)) {
				displayImage(mActUrl);
			} else {
				setImageResource((mActErrorResId > 0) ? mActErrorResId : mActResId);
			}
		} else {
			mCurrentMode = MODE_DEF;
			if (!TextUtils.isEmpty(mDefUrl)) {
				displayImage(mDefUrl);
			} else {
				setImageResource((mErrorResId > 0) ? mErrorResId : mDefResId);
			}
		}
	}

	/**
	 * Return true to consume the event and skip the normal view handling, or false to let it run.
	 */
	protected abstract boolean onTouchEvent(View v, MotionEvent event);

	/**
	 * 从配置文件中获取各项属性,比如图片id等
	 *
	 * @param context
	 * @param attrs
	 */
	private void init(Context context, AttributeSet attrs) {
		TypedArray imgViewArray = context.obtainStyledAttributes(attrs, R.styleable.TMEBaseImageView);
		// Unset resource attributes come back as -1. The image is applied only if at least one of
		// them was given, and this local flag is passed on to set the field.
		boolean isAct = imgViewArray.getBoolean(R.styleable.TMEBaseImageView_tme_is_act, false); //default:normal bg.
		mDefResId = imgViewArray.getResourceId(R.styleable.TMEBaseImageView_tme_def_res_id, -1);
		mActResId = imgViewArray.getResourceId(R.styleable.TMEBaseImageView_tme_act_res_id, -1);
		imgViewArray.recycle();
		if (mDefResId != -1 || mActResId != -1) {
			setImageResource(mDefResId, mActResId, isAct);
		}
	}

	public void displayImage(String uri) {
		// Loading a URL zeroes both resource ids, so a later switch with no URL shows the error
		// resource or resource 0.
		mDefResId = 0;
		mActResId = 0;
		if (isLocalUrl(uri)) {
			ImageLoaderUtil.displayImageSync(uri, this);
		} else {
			ImageLoaderUtil.displayImage(uri, this, (isAct) ? mActErrorResId : mErrorResId);
		}
	}

	public boolean isAct() {
		return this.isAct;
	}

	protected boolean isLocalUrl(String uri) {
		return (uri != null && (uri.contains("#") || uri.contains("file://") || uri.contains("assets://")));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// When the view is not touchable, the hook is skipped and only the normal view handling
		// applies.
		if (isTouchable) {
			if (!onTouchEvent(this, event)) {
				return super.onTouchEvent(event);
			}
			return true;
		}
		return super.onTouchEvent(event);
	}

	public void setActive(boolean isAct) {
		this.isAct = isAct;
		displayImageWithState();
	}

	public void setErrorResId(int resId, int actResId) {
		this.mErrorResId = resId;
		this.mActErrorResId = actResId;
	}

	public void setErrorResId(int resId) {
		setErrorResId(resId, resId);
	}

	@Override
	public void setImageResource(int resId) {
		if (this.isInEditMode()) {
			super.setImageResource(resId);
		} else {
			// -1, the value for an unset attribute, is shown as the transparent color instead.
			if (resId != -1) {
				super.setImageResource(resId);
			} else {
				super.setImageResource(R.color.tme_transparent);
			}
		}

	}

	public void setImageResource(int defResId, int actResId, boolean isAct) {
		this.mDefResId = defResId;
		this.mActResId = actResId;
		// Clearing the URLs lets the resources take effect. setUrl does not clear the resource ids
		// in turn.
		mDefUrl = null;
		mActUrl = null;
		this.isAct = isAct;
		displayImageWithState();
	}

	public void setTouchable(boolean isTouchable) {
		this.isTouchable = isTouchable;
	}

	public void setUrl(String defUrl, String actUrl, boolean isAct) {
		mDefUrl = defUrl;
		mActUrl = actUrl;
		this.isAct = isAct;
		displayImageWithState();
	}

	/**
	 * Records which state displayImageWithState last showed.
	 */
	protected int mCurrentMode = MODE_DEF;
	protected int mActErrorResId;
	protected int mErrorResId;
	protected int mDefResId;
	protected int mActResId;
	protected boolean isAct = false;
	protected String mDefUrl;
	protected String mActUrl;
	private boolean isTouchable = true;

}
