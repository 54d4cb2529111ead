package com.tencent.tmes.tkuikly.service;

import android.widget.ImageView;

/** The host's APNG player, as the page host's APNG view drives it. */
public interface ITMESAPNGService {
    void setListener(ITMESAPNGAnimationListener listener);

    void onDetachedFromWindow(ImageView imageView);

    void playAnimation(ImageView imageView);

    void setFilePath(String filePath);

    void setRepeatCount(int count);

    void stopAnimation(ImageView imageView);
}
