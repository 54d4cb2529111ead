/*
 * Lifecycle hooks for components: a plain TV create/release pair, an optimized pair that also gets
 * an activity name and task size, and per-activity creation.
 */
package com.tencent.tme.live.framework.common;

import android.app.Activity;
import android.content.Context;

/**
 * IComponentInitializer
 * 用于往需要处理生命周期组件的内容
 */
public interface IComponentInitializer {
    void onTVCreate(Context context);

    void onTVRelease();

    // 优化tv pop频繁销毁优化
    void onTVOptimizeCreate(Context context, String activityName, int taskSize);

    void onTVOptimizeRelease(String activityName, int taskSize);

    void onActivityCreate(Activity activity);
}
