/*
 * Checks MainActivity's wiring under Robolectric: its starting views, the remembered sound toggle,
 * the buzz on a pop, the back key in pinned mode, and what pausing and destroying do to the game
 * view. Each test instance builds its own activity through a controller that has been through
 * setup, so a test can drive pause, resume, stop and destroy. Mute is read from the music stream
 * of the AudioManager, and the helpers from GameViewTest reach private fields and send taps.
 */
package com.jallania.mybabybubblesgame;

import static com.jallania.mybabybubblesgame.GameViewTest.field;
import static com.jallania.mybabybubblesgame.GameViewTest.topBubble;
import static com.jallania.mybabybubblesgame.GameViewTest.touch;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityClient;
import android.app.ActivityManager;
import android.app.IActivityClientController;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Vibrator;
import android.widget.ToggleButton;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import app.Bubble;
import app.Ids;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Fields initialise in declaration order, so the activity exists before its views and audio
     * service are looked up. JUnit makes a new instance for each test, so no activity is shared
     * between tests.
     */
    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    private final MainActivity activity = controller.get();
    private final GameView gameView = activity.findViewById(Ids.game_view);
    private final AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);

    /**
     * The music stream is the one SoundController mutes and unmutes.
     */
    private boolean muted() { return audio.isStreamMute(AudioManager.STREAM_MUSIC); }

    @Test
    public void startsWithItsGameViewToggleAndButton() {
        assertTrue(((ToggleButton) activity.findViewById(Ids.mute_toggle)).isChecked());
        assertNotNull(((com.jallania.widget.ImageButton) activity.findViewById(Ids.image_button)).getDrawable());
        Bitmap frame = Bitmap.createBitmap(gameView.getWidth(), gameView.getHeight(), Bitmap.Config.ARGB_8888);
        activity.getWindow().getDecorView().draw(new Canvas(frame));
        // An opaque pixel at the bottom centre shows the whole window drew over the frame.
        assertEquals(0xFF, Color.alpha(frame.getPixel(gameView.getWidth() / 2, gameView.getHeight() - 1)));
    }

    @Test
    public void theSoundToggleMutesAndIsRemembered() {
        // Clicking the toggle, which starts checked, must mute the stream.
        activity.findViewById(Ids.mute_toggle).performClick();
        assertTrue(muted());
        controller.pause().stop().destroy();

        // A new activity reads the saved choice, so its toggle starts unchecked while the stream
        // is muted, and one click unmutes.
        ToggleButton toggle = Robolectric.setupActivity(MainActivity.class).findViewById(Ids.mute_toggle);
        assertFalse(toggle.isChecked());
        assertTrue(muted());
        toggle.performClick();
        assertFalse(muted());
    }

    @Test
    public void eachPopBuzzes() throws Exception {
        Bubble top = topBubble(gameView);
        // A point just inside the top bubble's top-left corner counts as a hit.
        touch(gameView, top.x + 1, top.y + 1);
        assertTrue(shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
    }

    @Test
    public void backShowsTheEscapeMessageOnlyWhilePinned() {
        List<String> calls = new ArrayList<>();
        // The proxy records the name of each controller method the activity calls, so calls made
        // by onBackPressed can be seen without a system server.
        ActivityClient.setActivityClientController((IActivityClientController) Proxy.newProxyInstance(
                IActivityClientController.class.getClassLoader(), new Class<?>[] {IActivityClientController.class},
                (proxy, method, args) -> {
                    calls.add(method.getName());
                    Class<?> type = method.getReturnType();
                    // Reading element 0 of a new one-element primitive array yields that type's
                    // default, such as 0 or false. Void and object return types get null.
                    return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
                }));
        activity.onBackPressed();
        assertFalse(calls.contains("showLockTaskEscapeMessage"));

        // Once the ActivityManager reports pinned lock-task mode, back must reach
        // showLockTaskEscapeMessage.
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setLockTaskModeState(ActivityManager.LOCK_TASK_MODE_PINNED);
        activity.onBackPressed();
        assertTrue(calls.contains("showLockTaskEscapeMessage"));
    }

    @Test
    public void leavingStopsTheGameAndLiftsTheMuteUntilItComesBack() throws Exception {
        activity.findViewById(Ids.mute_toggle).performClick();
        Bubble top = topBubble(gameView);
        int y = top.y;
        Canvas canvas = new Canvas(Bitmap.createBitmap(gameView.getWidth(), gameView.getHeight(), Bitmap.Config.ARGB_8888));

        // While paused, a draw must not move the top bubble, a tap must not pop it, and the mute
        // is lifted.
        controller.pause();
        gameView.draw(canvas);
        touch(gameView, top.x + 1, top.y + 1);
        assertEquals(y, top.y);
        assertFalse(muted());

        // After resume, draws move the bubble again and the mute set before the pause comes back.
        controller.resume();
        gameView.draw(canvas);
        assertTrue(top.y < y);
        assertTrue(muted());
        // This tap uses the bubble's y after the draw has moved it.
        touch(gameView, top.x + 1, top.y + 1);
        assertEquals(gameView.getHeight(), top.y);
    }

    @Test
    public void closingReleasesTheGameAndReportsItsLife() throws Exception {
        // Destroying must drop the sound pool and recycle the background, the first character
        // bitmap and the top bubble's bitmap.
        controller.pause().stop().destroy();
        assertNull(field(gameView, "soundPool"));
        assertTrue(((Bitmap) field(gameView, "background")).isRecycled());
        assertTrue(((Bitmap[]) field(gameView, "charBitmaps"))[0].isRecycled());
        assertTrue(((Bitmap) field(topBubble(gameView), "bitmap")).isRecycled());
        List<String> events = new ArrayList<>();
        // Services.logEvent joins category, action and label with slashes. The list must hold
        // exactly the two life events, in this order.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Services")) events.add(item.msg);
        assertEquals(List.of("state/life/onCreate", "state/life/onDestroy"), events);
    }
}
