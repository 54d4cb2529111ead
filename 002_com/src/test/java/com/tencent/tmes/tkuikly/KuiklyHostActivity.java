package com.tencent.tmes.tkuikly;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.tencent.tme.live.biz.R;
import com.tencent.tme.live.framework.common.TMEBaseActivity;
import com.tencent.tme.notch.core.NotchProperty;

/** A live activity's part in the page host (until the live screen is in): its root view, and attachKuiklyToHost() in onCreate. */
public class KuiklyHostActivity extends TMEBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        attachKuiklyToHost();
    }

    @Override
    protected FrameLayout getKuiklyRootView() {
        return findViewById(R.id.kuikly_framelayout);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_kuikly;
    }

    @Override
    protected void adapterNotchUI(NotchProperty notchProperty) {
    }
}
