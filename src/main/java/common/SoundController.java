package common;

import android.content.Context;
import android.media.AudioManager;

/**
 * Mutes the music stream that the game's sounds play on, and lifts the mute while the game is
 * away so the device is not left muted.
 */
public class SoundController {

    private final AudioManager audioManager;
    private boolean muted;

    public SoundController(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
        applyMute(muted);
    }

    public void pause() { applyMute(false); }

    public void resume() { applyMute(muted); }

    private void applyMute(boolean mute) {
        // API 23 and up adjust the stream's mute; older versions use setStreamMute.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, mute ? AudioManager.ADJUST_MUTE : AudioManager.ADJUST_UNMUTE, 0);
        } else {
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, mute);
        }
    }
}
