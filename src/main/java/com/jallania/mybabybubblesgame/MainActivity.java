/*
 * Hosts the game view and forwards lifecycle calls to it and to a SoundController. It also
 * registers itself as the view's vibration callback and keeps a stored mute preference in sync
 * with a toggle button.
 */
package com.jallania.mybabybubblesgame;

import android.app.ActivityManager;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.jallania.widget.ImageButton;

import app.Ids;
import app.Strings;

import common.BaseActivity;
import common.SoundController;

public class MainActivity extends BaseActivity implements GameView.VibeCallback {

    private ImageButton imageButton;
    private boolean muted;
    private ToggleButton muteToggle;
    private GameView gameView;
    private SoundController soundController;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, this warns when the task is pinned: API 23 and up
        // checks the lock task state, while API 21 and 22 use isInLockTaskMode and a toast.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                if (activityManager.getLockTaskModeState() != ActivityManager.LOCK_TASK_MODE_NONE) {
                    showLockTaskEscapeMessage();
                }
            } else {
                if (activityManager.isInLockTaskMode()) {
                    Toast.makeText(this, getString(Strings.lock_task_message), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        gameView = (GameView) findViewById(Ids.game_view);
        gameView.setVibeCallback(this);
        soundController = new SoundController(this);
        muteToggle = (ToggleButton) findViewById(Ids.mute_toggle);
        muted = getBooleanPref("mute", false);
        // The toggle shows sound on, so it is checked when not muted; the stored value defaults to
        // false.
        muteToggle.setChecked(!muted);
        soundController.setMuted(muted);

        muteToggle.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                // The stored mute value is the negation of the checked state.
                putBooleanPref("mute", !isChecked);
                muted = !isChecked;
                soundController.setMuted(muted);
            }
        });

        imageButton = (ImageButton) findViewById(Ids.image_button);
        services.attachButton(imageButton);
        services.logEvent("state", "life", "onCreate");
    }

    @Override
    protected void onDestroy() {
        // Frees the game's sounds and bitmaps before the activity is torn down.
        gameView.release();
        services.logEvent("state", "life", "onDestroy");
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Stops the game's frame loop and touch handling, and the sounds, before the superclass
        // pauses.
        gameView.pause();
        soundController.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The game and sounds restart only after the superclass has resumed.
        gameView.resume();
        soundController.resume();
    }
}
