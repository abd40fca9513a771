/*
 * Runs a full-screen bubble-popping game as a custom View. The constructor loads bitmaps and
 * sounds and spawns every bubble. Each frame, the active renderer draws the background, bubbles,
 * rising characters and burst effects, then re-posts an invalidate to keep animating. The touch
 * listener pops the topmost bubble under each new pointer. pause and resume swap between the
 * active renderer and an empty one and detach or attach the listener, which stops or restarts the
 * frame loop; release frees the sound pool and bitmaps.
 */
package com.jallania.mybabybubblesgame;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.io.IOException;
import java.util.ArrayList;

import app.Bubble;
import app.BurstEffect;
import app.Dimens;
import app.Integers;
import app.RisingSprite;

import common.BitmapLoader;
import common.Logger;
import common.SineOffsets;

public class GameView extends View {

    interface Renderer { void draw(Canvas c); }

    /**
     * Called on every pop; while null, pops do not vibrate.
     */
    private VibeCallback vibeCallback = null;


    /**
     * The renderer that onDraw delegates to; pause, resume and release swap it between
     * activeRenderer and idleRenderer.
     */
    private Renderer currentRenderer;
    private ActiveRenderer activeRenderer;
    private IdleRenderer idleRenderer;

    private BubbleTouchListener touchListener;

    /**
     * Number of character kinds; it sizes charBitmaps and half of soundIds, and a bubble whose
     * color is below it carries a character.
     */
    private final int colorCount = 5;

    private Bitmap background = null;
    private Rect srcRect, dstRect;
    private int viewWidth, viewHeight, baseY, ySpread;
    private int burstSize, burstOffset, bubbleSizeSpread, bubbleMinSize;
    private Bitmap bubbleBitmaps[];
    private Rect bubbleSrcRect;
    private int bubbleCount;
    private Bitmap charBitmaps[];
    private SoundPool soundPool;
    private int soundIds[], touchSoundId;
    private Bubble bubbles[];
    /**
     * Items that finish during a frame are queued in the expired lists and removed after the loop,
     * since removing from a list inside its own for-each loop would throw
     * ConcurrentModificationException.
     */
    private ArrayList<RisingSprite> risingSprites, expiredSprites;
    private ArrayList<BurstEffect> burstEffects, expiredBursts;
    private int riseOffsets[];
    private int riseStep;

    private void popBubble(Bubble bubble) {
        if(vibeCallback != null) vibeCallback.vibrate();

        int color = bubble.color;
        if(color < colorCount) {
            // 캐릭터가 든 버블만 음성을 내고 캐릭터를 띄움.
            try {
                // soundIds holds the plain voice at color and the alternate at colorCount + color,
                // and the random 0 or 1 picks between them; e.g. color 2 with a roll of 1 plays
                // soundIds[7], loaded from char2_1.ogg. Any exception from play is swallowed, so
                // the pop still completes.
                soundPool.play(soundIds[colorCount * (int) (Math.random() * 2) + color], 1.0f, 1.0f, 0, 0, 1.0f);
            } catch (Exception x) {
            }
            // Centers the character horizontally over the bubble and starts it at the bubble's top
            // edge.
            risingSprites.add(new RisingSprite(charBitmaps[color], bubble.x + (bubble.getWidth() - charBitmaps[color].getWidth()) / 2, bubble.y));
        }

        try {
            soundPool.play(touchSoundId, 1.0f, 1.0f, 0, 0, 1.0f);
        } catch (Exception x) {
        }
        burstEffects.add(new BurstEffect(bubble.x + bubble.getWidth() / 2, bubble.y + bubble.getHeight() / 2, burstSize, burstOffset));
        // Reuses the same Bubble object, respawning it with minTop set to the view height.
        spawnBubble(bubble, viewHeight);
    }

    private void updateViewRects() {
        dstRect = new Rect(0, 0, viewWidth, viewHeight);
        // The smaller ratio makes the source rectangle fit inside the background, cropping excess
        // width equally from both sides and excess height from the bottom; e.g. a 2000x2000
        // background on a 500x800 view gives scale min(4, 2.5) = 2.5, width 1250 and left 375, so
        // srcRect is (375, 0, 1625, 2000).
        float scale = Math.min((float) background.getWidth() / viewWidth, (float) background.getHeight() / viewHeight);
        int newWidth = (int)(viewWidth * scale), newLeft = (background.getWidth() - newWidth) / 2;
        srcRect = new Rect(newLeft, 0, newLeft + newWidth, (int)(viewHeight * scale));
    }

    private void spawnBubble(Bubble bubble, int minTop) {
        // 버블 비트맵과 스프라이트 비트맵을 결합하여 공과 다양한 스프라이트가 조합 가능하게.
        int bmpSize = bubbleMinSize + (int) (bubbleSizeSpread * Math.random());
        // Each spawn renders a fresh square bitmap whose side is bubbleMinSize plus a random
        // amount below bubbleSizeSpread, with filtering so the scaled bubble image stays smooth.
        Paint p = new Paint();
        p.setFilterBitmap(true);
        p.setDither(true);
        p.setAntiAlias(true);
        Rect dstRect = new Rect(0, 0, bmpSize, bmpSize);
        Bitmap b = Bitmap.createBitmap(bmpSize, bmpSize, Bitmap.Config.ARGB_4444);
        Canvas c = new Canvas(b);
        // r runs from 0 to 9, and only values below colorCount draw a centered character, so about
        // half the bubbles are empty; r is stored as the color that popBubble later checks.
        int r = (int) (Math.random() * 10);
        if (r < colorCount)
            c.drawBitmap(
                    charBitmaps[r],
                    (bmpSize - charBitmaps[r].getWidth()) / 2,
                    (bmpSize - charBitmaps[r].getHeight()) / 2,
                    p
            );
        // The bubble image is drawn after the character so it overlays it, scaled from its full
        // size into the square.
        c.drawBitmap(bubbleBitmaps[(int) (Math.random() * bubbleBitmaps.length)], bubbleSrcRect, dstRect, p);
        // The x range keeps the whole bitmap inside viewWidth; the fourth argument is random from
        // baseY up to but not including baseY + ySpread.
        bubble.reset(b, (int) (Math.random() * (viewWidth - bmpSize)), minTop, (int) (Math.random() * ySpread) + baseY, r);
    }

    public void release() {
        // Switching to the idle renderer first means no later frame draws the bitmaps recycled
        // below.
        currentRenderer = idleRenderer;
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        // Each group is recycled inside its own try, so an exception in one group does not skip
        // the others.
        try {
            for (Bubble bubble : bubbles) {
                bubble.recycle();
            }
        } catch (Exception e) {
        }
        try {
            for (Bitmap bmp : bubbleBitmaps) {
                if (bmp != null) bmp.recycle();
            }
        } catch (Exception e) {
        }
        try {
            if (background != null) background.recycle();
        } catch (Exception e) {
        }
        try {
            for (Bitmap bmp : charBitmaps) {
                if (bmp != null) bmp.recycle();
            }
        } catch (Exception e) {
        }
    }

    public void pause() {
        // Detaching the listener stops pops while paused, and the idle renderer never calls
        // postInvalidate, so the frame loop ends.
        setOnTouchListener(null);
        currentRenderer = idleRenderer;
    }

    public void resume() {
        currentRenderer = activeRenderer;
        setOnTouchListener(touchListener);
        // Restarts the frame loop, since nothing else triggers a draw once the idle renderer has
        // stopped re-posting.
        postInvalidate();
    }

    class BubbleTouchListener implements OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Handles the first finger and each added finger, using the action index to read the
            // coordinates of the pointer that just went down.
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN || event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
                Bubble bubble;
                int pointerIndex = event.getActionIndex();
                float x = event.getX(pointerIndex), y = event.getY(pointerIndex);
                // Scans from the end because later bubbles are drawn on top, so the topmost hit
                // wins; break pops at most one bubble per touch, and a point exactly on an edge is
                // not a hit.
                for(int i = bubbleCount; 0 < i; i--) {
                    bubble = bubbles[i-1];
                    if (x > bubble.x && y > bubble.y && x < (bubble.x + bubble.getWidth()) && y < (bubble.y + bubble.getHeight())) {
                        popBubble(bubble);
                        break;
                    }
                }
            }
            // Always consumes the event, so the rest of the gesture keeps arriving here.
            return true;
        }
    }

    class ActiveRenderer implements Renderer {
        @Override public void draw(Canvas c) {
            // Disables density scaling so bitmaps draw at their pixel size.
            c.setDensity(Bitmap.DENSITY_NONE);

            c.drawBitmap(background, srcRect, dstRect, null);

            for (Bubble bubble : bubbles) {
                // A true result from draw respawns that bubble at the bottom.
                if(bubble.draw(c)) spawnBubble(bubble, viewHeight);
            }

            for (RisingSprite rs : risingSprites) {
                // While frames remain, the sprite is drawn at y plus that frame's offset; after
                // the last frame, y itself advances by riseStep each frame until it passes
                // viewHeight.
                if(rs.frame == riseOffsets.length) {
                    rs.y += riseStep;
                    if(rs.y > viewHeight) {
                        expiredSprites.add(rs);
                    } else {
                        c.drawBitmap(rs.getBitmap(), rs.x, rs.y, null);
                    }
                } else {
                    c.drawBitmap(rs.getBitmap(), rs.x, rs.y + riseOffsets[rs.frame], null);
                    rs.frame++;
                }
            }

            while(expiredSprites.size() != 0) risingSprites.remove(expiredSprites.remove(0));

            for (BurstEffect br : burstEffects) {
                if(br.draw(c)) expiredBursts.add(br);
            }

            while(expiredBursts.size() != 0) burstEffects.remove(expiredBursts.remove(0));

            // Schedules the next frame, which keeps the animation running for as long as this
            // renderer is current.
            postInvalidate();
        }
    }

    class IdleRenderer implements Renderer {
        @Override public void draw(Canvas c) {}
    }

    public GameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        Point p = new Point();
        // Starts from the real display size; onSizeChanged later replaces it with the view's
        // actual size.
        wm.getDefaultDisplay().getRealSize(p);
        viewWidth = p.x;
        viewHeight = p.y;
        baseY = Math.max(1, getResources().getDimensionPixelSize(Dimens.base_y));
        ySpread = getResources().getDimensionPixelSize(Dimens.y_spread);
        burstSize = getResources().getDimensionPixelSize(Dimens.burst_size);
        burstOffset = getResources().getDimensionPixelSize(Dimens.burst_offset);
        bubbleSizeSpread = getResources().getDimensionPixelSize(Dimens.bubble_size_spread);
        bubbleMinSize = getResources().getDimensionPixelSize(Dimens.bubble_min_size);
        bubbleBitmaps = new Bitmap[5];
        for(int i = 0; i < bubbleBitmaps.length; i++) {
            bubbleBitmaps[i] = BitmapLoader.load("bubbles" + i);
        }
        // The source rectangle is taken from the first bubble image and used for all five.
        bubbleSrcRect = new Rect(0, 0, bubbleBitmaps[0].getWidth(), bubbleBitmaps[0].getHeight());
        bubbleCount = getResources().getInteger(Integers.bubble_count);
        charBitmaps = new Bitmap[colorCount];
        // Up to 10 sounds can play at once.
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        soundIds = new int[colorCount * 2];
        for(int i = 0; i < colorCount; i++) {
            // Characters are scaled to bubbleMinSize before it is enlarged below.
            charBitmaps[i] = BitmapLoader.loadScaled("char" + i, bubbleMinSize, bubbleMinSize);
            try {
                AssetFileDescriptor afd = getResources().getAssets().openFd("char" + i + ".ogg");
                soundIds[i] = soundPool.load(afd, 1);
                afd.close();
                afd = getResources().getAssets().openFd("char" + i + "_1.ogg");
                soundIds[colorCount + i] = soundPool.load(afd, 1);
                afd.close();
            } catch (IOException e) {
                Logger.logException(e);
            }
        }
        // Enlarging after the characters load keeps every bubble at least 20 percent larger than
        // its character; e.g. 50 becomes ceil(60.0) = 60, leaving a 5-pixel margin on each side.
        bubbleMinSize = (int) Math.ceil(bubbleMinSize * 1.2);
        bubbles = new Bubble[bubbleCount];
        for(int i = 0; i < bubbleCount; i++) {
            bubbles[i] = new Bubble();
            // The first spawn passes a random minTop within the view height, unlike the viewHeight
            // used by later respawns.
            spawnBubble(bubbles[i], (int) (Math.random() * viewHeight)); // 처음에 모두 스폰.
        }
        try {
            AssetFileDescriptor afd = getResources().getAssets().openFd("touch.ogg");
            touchSoundId = soundPool.load(afd, 1);
            afd.close();
        } catch (IOException e) {
            Logger.logException(e);
        }
        background = BitmapLoader.load("bg");
        // Must come after the background is loaded, because updateViewRects reads its size.
        updateViewRects();
        risingSprites = new ArrayList<>();
        expiredSprites = new ArrayList<>();
        burstEffects = new ArrayList<>();
        expiredBursts = new ArrayList<>();
        riseOffsets = SineOffsets.compute(30, bubbleMinSize, 180.0f, 360.0f);
        // The last step between offsets, scaled by 1.3 and truncated; e.g. offsets ending in 40
        // then 50 give a riseStep of 13.
        riseStep = (int) ((riseOffsets[riseOffsets.length - 1] - riseOffsets[riseOffsets.length - 2]) * 1.3f);
        touchListener = new BubbleTouchListener();
        activeRenderer = new ActiveRenderer();
        idleRenderer = new IdleRenderer();
    }

    private int getRandomColor() { return (int) (Math.random() * 255); }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        currentRenderer.draw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Adopts the view's actual size and recomputes the background crop.
        viewHeight = h;
        viewWidth = w;
        updateViewRects();
    }

    public void setVibeCallback(final VibeCallback callback) { vibeCallback = callback; }

    interface VibeCallback {
        void vibrate();
    }
}
