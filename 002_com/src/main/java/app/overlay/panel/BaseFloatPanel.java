package app.overlay.panel;

import android.content.Context;

/**
 * The panel base that the movable panels extend: a wrap-content floating panel.
 */
public class BaseFloatPanel extends WrapContentFloatPanel {
    public BaseFloatPanel(Context appContext) {
        super(appContext);
    }
}
