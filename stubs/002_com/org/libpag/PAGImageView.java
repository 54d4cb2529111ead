// Stand-in for libpag's org.libpag.PAGImageView (a View that plays a PAG animation through the native PAG
// renderer). It cannot render PAG data: once it has a composition and play() was called, it draws a plain
// placeholder figure (an orange disc with a dark outline) so that the animation's place and movement show.
package org.libpag;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class PAGImageView extends View {
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outline = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PAGFile composition;
    private int repeatCount = 1;
    private boolean playing;

    public PAGImageView(Context context) {
        super(context);
        fill.setColor(Color.rgb(0xFF, 0x8A, 0x00));
        outline.setColor(Color.rgb(0x3A, 0x22, 0x00));
        outline.setStyle(Paint.Style.STROKE);
        outline.setStrokeWidth(3f);
    }

    public void setComposition(PAGFile file) {
        composition = file;
        invalidate();
    }

    public void setRepeatCount(int count) {
        repeatCount = count;
    }

    public void play() {
        playing = composition != null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!playing) {
            return;
        }
        float r = Math.min(getWidth(), getHeight()) / 2f - 2f;
        if (r <= 0) {
            return;
        }
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, fill);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, outline);
    }
}
