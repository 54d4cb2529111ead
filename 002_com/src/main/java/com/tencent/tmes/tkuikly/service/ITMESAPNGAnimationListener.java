package com.tencent.tmes.tkuikly.service;

/** Told when an APNG animation has played to its end. */
public interface ITMESAPNGAnimationListener {
    void onAnimationEnd();
}
