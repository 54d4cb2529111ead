/*
 * Binds the dialog_common layout to typed view fields. inflate creates the view tree and can add
 * it to a parent, then bind looks up each required child by id. The binding is built only when
 * every child is found; otherwise bind throws with the missing view's resource name. The root must
 * be a FrameLayout, and getRoot and getFrameRoot both return that same object.
 */
package com.tencent.moe.loading.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.moe.loading.R;

public final class DialogCommonBinding {

    /**
     * The inflated layout's top view, kept private and exposed through getRoot and getFrameRoot.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final LinearLayout buttonContainer;

    @NonNull
    public final TextView buttonLeft;

    @NonNull
    public final TextView buttonRight;

    @NonNull
    public final TextView commonDialogTitle;

    @NonNull
    public final TextView contentTxt;

    @NonNull
    public final ImageView privacyBg;

    @NonNull
    public final RelativeLayout privacyDialogRoot;

    @NonNull
    public final ImageView splitImg;

    private DialogCommonBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout buttonContainer,
        @NonNull TextView buttonLeft, @NonNull TextView buttonRight,
        @NonNull TextView commonDialogTitle, @NonNull TextView contentTxt,
        @NonNull ImageView privacyBg, @NonNull RelativeLayout privacyDialogRoot,
        @NonNull ImageView splitImg) {
        this.rootView = rootView;
        this.buttonContainer = buttonContainer;
        this.buttonLeft = buttonLeft;
        this.buttonRight = buttonRight;
        this.commonDialogTitle = commonDialogTitle;
        this.contentTxt = contentTxt;
        this.privacyBg = privacyBg;
        this.privacyDialogRoot = privacyDialogRoot;
        this.splitImg = splitImg;
    }

    @NonNull
    public View getRoot() {
        // Same object as getFrameRoot, typed as View.
        return getFrameRoot();
    }

    @NonNull
    public FrameLayout getFrameRoot() {
        return rootView;
    }

    @NonNull
    public static DialogCommonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogCommonBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build layout params for that
        // parent without adding the view; the view is added just below, and only when asked.
        View root = inflater.inflate(R.layout.dialog_common, parent, false);
        if (attachToParent) {
            // parent must be non-null here; a null parent with attachToParent true fails with
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogCommonBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its id before searching, so breaking out of this block leaves id at
        // the first view not found, and no later lookups run.
        missingId: {
            id = R.id.button_container;
            LinearLayout buttonContainer = rootView.findViewById(id);
            if (buttonContainer == null) {
                break missingId;
            }

            id = R.id.button_left;
            TextView buttonLeft = rootView.findViewById(id);
            if (buttonLeft == null) {
                break missingId;
            }

            id = R.id.button_right;
            TextView buttonRight = rootView.findViewById(id);
            if (buttonRight == null) {
                break missingId;
            }

            id = R.id.common_dialog_title;
            TextView commonDialogTitle = rootView.findViewById(id);
            if (commonDialogTitle == null) {
                break missingId;
            }

            id = R.id.content_txt;
            TextView contentTxt = rootView.findViewById(id);
            if (contentTxt == null) {
                break missingId;
            }

            id = R.id.privacy_bg;
            ImageView privacyBg = rootView.findViewById(id);
            if (privacyBg == null) {
                break missingId;
            }

            id = R.id.privacy_dialog_root;
            RelativeLayout privacyDialogRoot = rootView.findViewById(id);
            if (privacyDialogRoot == null) {
                break missingId;
            }

            id = R.id.split_img;
            ImageView splitImg = rootView.findViewById(id);
            if (splitImg == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the bound root is not a FrameLayout.
            return new DialogCommonBinding((FrameLayout) rootView, buttonContainer, buttonLeft,
                buttonRight, commonDialogTitle, contentTxt, privacyBg, privacyDialogRoot, splitImg);
        }
        // Example: if content_txt is absent, id is R.id.content_txt, and the message ends with
        // that id's full resource name as getResourceName returns it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
