/*
 * Drives the state overlay shown over the player: a message with a play icon, a loading spinner,
 * or nothing. mountTo inflates the overlay into a container and looks up its views. Every other
 * method null-checks those views, so calls made before mountTo change nothing. The play icon
 * forwards taps to OnClickCallback.play.
 */
package com.tencent.tme.live.room;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.tme.live.biz.R;
import com.tencent.tme.live.framework.view.base.TMEImageView;
import com.tencent.tme.log.TMELog;
import com.tencent.tme.thread.MainTools;

public class PlayerStateControl {

    private static final String TAG = "PlayerStateView";
    private LinearLayout mStateLayout;
    private TextView mStateTextView;
    private TMEImageView mPlayIconView;
    private ProgressBar mProgressBar;
    private OnClickCallback mOnclickCallback;

    /**
     * Clearing the text also resets the rule in showContentInner, so the next showContent call can
     * set a message again.
     */
    public void dismissStateLayout() {
        if (this.mStateTextView != null) {
            this.mStateTextView.setText("");
        }

        if (this.mProgressBar != null) {
            this.mProgressBar.setVisibility(View.GONE);
        }
        TMELog.i(TAG, "dismissStateLayout is called");
        if (this.mStateLayout != null) {
            this.mStateLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 在主线程关闭
     */
    public void dismissStateLayoutInMain() {
        MainTools.getInstance().post(this::dismissStateLayout);
    }

    public void mountTo(ViewGroup container) {
        if (container == null) {
            return;
        }
        // With attachToRoot true, inflate returns the container itself, so the lookups below
        // search the whole container.
        View contentView = LayoutInflater.from(container.getContext()).inflate(R.layout.tme_player_state_layout,
                container, true);
        this.mStateLayout = contentView.findViewById(R.id.state_layout);
        this.mStateTextView = contentView.findViewById(R.id.txt_warn);
        this.mPlayIconView = contentView.findViewById(R.id.img_state);
        this.mProgressBar = contentView.findViewById(R.id.progressbar);

        mPlayIconView.setOnClickListener(v -> {
            if (mOnclickCallback != null) {
                mOnclickCallback.play();
            }
        });
    }

    public void setOnclickCallback(OnClickCallback onclickCallback) {
        this.mOnclickCallback = onclickCallback;
    }

    /**
     * A resourceId of 0 is ignored entirely. Otherwise the overlay shows the play icon and hides
     * the spinner. The message is only replaced when the text is empty or forceShow is set. For
     * example, showContent(A) then showContent(B) keeps A, while showContentForce(B) shows B.
     */
    private void showContentInner(int resourceId, boolean forceShow) {
        if (resourceId != 0) {
            if (this.mPlayIconView != null) {
                this.mPlayIconView.setVisibility(View.VISIBLE);
            }
            if (this.mStateLayout != null) {
                this.mStateLayout.setVisibility(View.VISIBLE);
            }
            if (this.mProgressBar != null) {
                this.mProgressBar.setVisibility(View.GONE);
            }
            if (this.mStateTextView != null &&
                    (TextUtils.isEmpty(this.mStateTextView.getText().toString()) || forceShow)) {
                this.mStateTextView.setText(resourceId);
            }
        }
    }

    public void showContent(int resourceId) {
        showContentInner(resourceId, false);
    }

    public void showContentForce(int resourceId) {
        showContentInner(resourceId, true);
    }

    /**
     * Empties the text, so a showContent call after loading can set its message.
     */
    public void showLoading() {
        if (this.mPlayIconView != null) {
            this.mPlayIconView.setVisibility(View.GONE);
        }
        if (this.mStateTextView != null) {
            this.mStateTextView.setText("");
        }
        if (this.mProgressBar != null) {
            this.mProgressBar.setVisibility(View.VISIBLE);
        }
        if (this.mStateLayout != null) {
            this.mStateLayout.setVisibility(View.VISIBLE);
        }
    }

    interface OnClickCallback {
        void play();
    }
}
