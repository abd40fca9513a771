package app;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * A bubble that rises by a fixed step each frame.
 */
public class Bubble {

    public int x, y, color;
    private int rise;
    private Bitmap bitmap;

    public void reset(Bitmap bitmap, int x, int minTop, int rise, int color) {
        this.bitmap = bitmap;
        this.x = x;
        this.y = minTop;
        this.rise = rise;
        this.color = color;
    }

    public int getWidth() { return bitmap.getWidth(); }

    public int getHeight() { return bitmap.getHeight(); }

    /**
     * Moves the bubble up and draws it; true once it is wholly above the top of the view.
     */
    public boolean draw(Canvas c) {
        y -= rise;
        c.drawBitmap(bitmap, x, y, null);
        return y + getHeight() <= 0;
    }

    public void recycle() { bitmap.recycle(); }
}
