/*
 * Copies the renderer's image-load option field by field into a plain object with public fields.
 */
package com.tencent.tmes.tkuikly.common;

import android.widget.ImageView;

import com.tencent.kuikly.core.render.android.adapter.HRImageLoadOption;

/** A page's image request in the host's terms: the source, its kind, the size wanted and the scale type. */
public class TMESHRImageLoadOption {
    public String src;
    public ImageView.ScaleType scaleType;
    public int requestWidth;
    public int requestHeight;
    public boolean isWebUrl;
    public boolean isAssets;
    public boolean isFile;

    public static TMESHRImageLoadOption convertTo(HRImageLoadOption option) {
        TMESHRImageLoadOption result = new TMESHRImageLoadOption();
        // A null option gives an empty result rather than null: src and scaleType are null, both
        // sizes are 0 and all three kind flags are false.
        if (option == null) {
            return result;
        }
        result.src = option.getSrc();
        result.scaleType = option.getScaleType();
        result.requestWidth = option.getRequestWidth();
        result.requestHeight = option.getRequestHeight();
        result.isWebUrl = option.isWebUrl();
        result.isAssets = option.isAssets();
        result.isFile = option.isFile();
        return result;
    }
}
