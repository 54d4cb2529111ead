/*
 * Text view that applies the font named by the customFont attribute, falling back to the
 * tmes_font_default string, loaded through FontCache; if no typeface is found it keeps the default
 * one.
 */
package com.tencent.tme.live.framework.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tencent.tme.live.biz.R;

/**
 * tencentLiveSDK 自定义文本视图
 */

public class CustomTextView extends TextView {

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomTextView);
        String fontName = typedArray.getString(R.styleable.CustomTextView_customFont);

        if (TextUtils.isEmpty(fontName)) {
            // 如果命名空间中没有自定义字体，取values的默认字体
            fontName = context.getResources().getString(R.string.tmes_font_default);
        }

        Typeface font = FontCache.getTypeface(context, fontName);
        // The typed array is recycled on both the early return and the normal path, since styled
        // attributes must be handed back once read.
        if (font == null) {
            typedArray.recycle();
            return;
        }

        setTypeface(font);
        typedArray.recycle();
    }
}
