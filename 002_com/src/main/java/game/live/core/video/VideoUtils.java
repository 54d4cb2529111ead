package game.live.core.video;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

/** Screen facts for the video size rules. */
public final class VideoUtils {
    private VideoUtils() {}

    /** The screen's real size in pixels. */
    public static Point getScreenSize(Context context) {
        Point size = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealSize(size);
        return size;
    }
}
