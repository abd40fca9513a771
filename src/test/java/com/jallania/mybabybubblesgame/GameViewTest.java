/*
 * Checks the game view's drawing and touch handling under Robolectric, plus Bubble, BurstEffect
 * and SineOffsets on their own. Each test starts MainActivity, takes its game view and draws onto
 * an off-screen bitmap the size of the view, so pixels can be read back afterwards. Private state
 * of the view and its bubbles is read and changed through reflection by field. touch sends a tap
 * as a down and up pair. The static helpers field, touch and topBubble are also used by
 * MainActivityTest and Launcher.
 */
package com.jallania.mybabybubblesgame;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.Bubble;
import app.BurstEffect;
import app.Ids;
import app.RisingSprite;
import common.SineOffsets;

@RunWith(RobolectricTestRunner.class)
public class GameViewTest {

    /**
     * Pixel value that the centre of a drawn bubble must not equal in the first test.
     */
    private static final int BACKGROUND = 0xFFFFF4D6;

    private GameView gameView;
    private Bitmap frame;
    private Canvas canvas;

    @Before
    public void startGame() {
        gameView = Robolectric.setupActivity(MainActivity.class).findViewById(Ids.game_view);
        // Sized to the view so that any point inside the view can be read with getPixel.
        frame = Bitmap.createBitmap(gameView.getWidth(), gameView.getHeight(), Bitmap.Config.ARGB_8888);
        canvas = new Canvas(frame);
    }

    /**
     * getDeclaredField looks only at the owner's own runtime class, not its superclasses, so a
     * missing name throws NoSuchFieldException. The unchecked cast lets callers assign the result
     * to any type, and a wrong type fails with ClassCastException where it is assigned.
     */
    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(owner);
    }

    /**
     * Both events share one time stamp and point, a tap of zero length, and go straight into
     * dispatchTouchEvent without a real input queue.
     */
    static void touch(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * The last array element is treated as the bubble drawn on top, which the overlap in the pop
     * test relies on.
     */
    static Bubble topBubble(GameView gameView) throws Exception {
        Bubble[] bubbles = field(gameView, "bubbles");
        return bubbles[bubbles.length - 1];
    }

    @Test
    public void bubblesRiseOverTheBackgroundAndComeBackFromBelow() throws Exception {
        Bubble[] bubbles = field(gameView, "bubbles");
        int[] before = new int[bubbles.length];
        for (int i = 0; i < bubbles.length; i++) before[i] = bubbles[i].y;
        Bubble leaving = bubbles[0];
        // This leaves the bottom edge at y + height = 1. Bubble.draw subtracts the rise first, so
        // any rise of at least 1 makes it report done. For example, height 40 gives y = -39, and a
        // rise of 3 moves it to -42, where -42 + 40 = -2 <= 0.
        leaving.y = 1 - leaving.getHeight();
        Bitmap oldBitmap = field(leaving, "bitmap");

        gameView.draw(canvas);

        for (int i = 1; i < bubbles.length; i++) assertTrue(bubbles[i].y < before[i]);
        assertEquals(gameView.getHeight(), leaving.y);
        // The bubble that left must be reset with a different bitmap object.
        assertNotSame(oldBitmap, field(leaving, "bitmap"));
        // The background covers the frame; a bubble shows over it.
        assertEquals(0xFF, Color.alpha(frame.getPixel(0, gameView.getHeight() - 1)));
        Bubble shown = bubbles[1];
        // Keeps the last bubble whose centre lies above the frame's bottom edge, so the sampled
        // pixel falls inside the frame.
        for (Bubble bubble : bubbles) if (bubble.y + bubble.getHeight() / 2 < gameView.getHeight()) shown = bubble;
        assertNotEquals(BACKGROUND, frame.getPixel(shown.x + shown.getWidth() / 2, shown.y + shown.getHeight() / 2));
    }

    @Test
    public void aTouchPopsTheTopBubbleUnderItAndItsCharacterHopsOff() throws Exception {
        List<?> sprites = field(gameView, "risingSprites"), bursts = field(gameView, "burstEffects");
        Bubble top = topBubble(gameView), under = ((Bubble[]) field(gameView, "bubbles"))[0];
        top.color = 0;
        int popY = top.y;
        // Stacks bubble 0 exactly on the top bubble, so one tap at their shared centre hits both
        // and must pop only the top one.
        under.x = top.x;
        under.y = top.y;

        touch(gameView, top.x + top.getWidth() / 2, top.y + top.getHeight() / 2);

        // A popped bubble goes back to y equal to the view height, as one that rose off the top
        // does.
        assertEquals(gameView.getHeight(), top.y);
        assertEquals(popY, under.y);
        assertEquals(1, bursts.size());
        RisingSprite sprite = (RisingSprite) sprites.get(0);
        // BurstEffect lasts 10 frames, so after 30 draws the burst list is empty, the sprite has
        // counted 30 frames, and its hop has ended at the height of the pop.
        for (int i = 0; i < 30; i++) gameView.draw(canvas);
        assertEquals(30, sprite.frame);
        assertEquals(popY, sprite.y);
        assertTrue(bursts.isEmpty());
        // Up to 100 more frames let the sprite fall until it is below the view and removed from
        // the list. The loop stops as soon as the list empties.
        for (int i = 0; i < 100 && !sprites.isEmpty(); i++) gameView.draw(canvas);
        assertTrue(sprites.isEmpty());
        assertTrue(sprite.y > gameView.getHeight());
    }

    @Test
    public void aTouchOnNoBubblePopsNothing() throws Exception {
        Bubble[] bubbles = field(gameView, "bubbles");
        // At y equal to the view height every bubble lies wholly below the view, so the tap at
        // (10, 10) hits none.
        for (Bubble bubble : bubbles) bubble.y = gameView.getHeight();

        touch(gameView, 10, 10);

        for (Bubble bubble : bubbles) assertEquals(gameView.getHeight(), bubble.y);
        assertTrue(((List<?>) field(gameView, "burstEffects")).isEmpty());
    }

    @Test
    public void aBubbleIsDoneOnceWhollyAboveTheTop() {
        Bubble bubble = new Bubble();
        // A 10-pixel bitmap starting at 15 and rising 5 per frame reaches 10, 5, 0 and -5 with its
        // bottom edge still above 0. The fifth draw reaches -10, where -10 + 10 = 0 meets the <= 0
        // test.
        bubble.reset(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888), 0, 15, 5, 0);
        for (int y = 10; y > -10; y -= 5) {
            assertFalse(bubble.draw(canvas));
            assertEquals(y, bubble.y);
        }
        assertTrue(bubble.draw(canvas));
    }

    @Test
    public void aBurstSpreadsFromItsOffsetToItsSizeThenEnds() {
        // With centre (100, 100), size 60 and offset 20, frame 0 has radius 20, so the dot at
        // angle 0 is drawn at (120, 100). Frame 9 has radius 20 + 40 * 9 / 9 = 60, moving that dot
        // to (160, 100), and its alpha is still 255 - 180 = 75.
        BurstEffect burst = new BurstEffect(100, 100, 60, 20);
        assertFalse(burst.draw(canvas));
        assertNotEquals(0, Color.alpha(frame.getPixel(120, 100)));
        for (int i = 1; i < 9; i++) assertFalse(burst.draw(canvas));
        // Clears the earlier frames, so (120, 100) shows only what the last frame drew.
        frame.eraseColor(0);
        assertTrue(burst.draw(canvas));
        assertEquals(0, Color.alpha(frame.getPixel(120, 100)));
        assertNotEquals(0, Color.alpha(frame.getPixel(160, 100)));
    }

    @Test
    public void theHopRisesByTheAmplitudeAndFallsBack() {
        // Five angles from 180 to 360 degrees step by 45. Their sines times 10 round to 0, -7,
        // -10, -7 and 0. Negative values move up on screen because y grows downward.
        assertArrayEquals(new int[] {0, -7, -10, -7, 0}, SineOffsets.compute(5, 10, 180, 360));
    }
}
