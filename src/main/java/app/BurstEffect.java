package app;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A ring of dots that spreads from the offset out to the size around a centre, then ends.
 */
public class BurstEffect {

    private static final int FRAMES = 10, DOTS = 8;

    private final int centerX, centerY, size, offset;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int frame;

    public BurstEffect(int centerX, int centerY, int size, int offset) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.size = size;
        this.offset = offset;
        paint.setColor(0xFFFF4081);
    }

    /**
     * Draws one frame; true once the last frame is drawn.
     */
    public boolean draw(Canvas c) {
        float radius = offset + (size - offset) * frame / (float) (FRAMES - 1);
        paint.setAlpha(255 - 200 * frame / FRAMES);
        for (int i = 0; i < DOTS; i++) {
            double angle = 2 * Math.PI * i / DOTS;
            c.drawCircle(centerX + radius * (float) Math.cos(angle), centerY + radius * (float) Math.sin(angle), size / 10f, paint);
        }
        return ++frame == FRAMES;
    }
}
