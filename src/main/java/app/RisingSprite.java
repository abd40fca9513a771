package app;

import android.graphics.Bitmap;

/**
 * The character that hops out of a popped bubble; GameView moves it frame by frame.
 */
public class RisingSprite {

    public int x, y, frame;
    private final Bitmap bitmap;

    public RisingSprite(Bitmap bitmap, int x, int y) {
        this.bitmap = bitmap;
        this.x = x;
        this.y = y;
    }

    public Bitmap getBitmap() { return bitmap; }
}
