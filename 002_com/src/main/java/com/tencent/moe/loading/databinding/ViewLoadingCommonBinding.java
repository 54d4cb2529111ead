/*
 * Binds the view_loading_common layout, which is inflated straight into a parent the caller
 * supplies, to its single bgBar ImageView; the parent itself becomes the binding's root.
 */
package com.tencent.moe.loading.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.tencent.moe.loading.R;

public final class ViewLoadingCommonBinding {

    @NonNull
    private final View rootView;

    @NonNull
    public final ImageView bgBar;

    private ViewLoadingCommonBinding(@NonNull View rootView, @NonNull ImageView bgBar) {
        this.rootView = rootView;
        this.bgBar = bgBar;
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewLoadingCommonBinding inflate(@NonNull LayoutInflater inflater,
        @NonNull ViewGroup parent) {
        // Checked explicitly because the layout is always attached to the given parent and cannot
        // be inflated without one.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        inflater.inflate(R.layout.view_loading_common, parent);
        // Binds on the parent, so findViewById searches the parent's whole subtree and returns the
        // first bgBar it finds if the parent already held one.
        return bind(parent);
    }

    @NonNull
    public static ViewLoadingCommonBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.bgBar;
            ImageView bgBar = rootView.findViewById(id);
            if (bgBar == null) {
                break missingId;
            }

            return new ViewLoadingCommonBinding(rootView, bgBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
