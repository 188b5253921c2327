/*
 * Owns one MediaPlayer created up front and a Handler on the main looper, with pause, resume and
 * release calls. pause pauses the player and drops everything queued on the handler. resume logs
 * and then calls playIfReady, which checks that pendingText is non-empty and then queries whether
 * the player is playing.
 */
package f.t.a.f.sound;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import app.log.Logger;

import java.util.concurrent.Executors;

public final class SpeechPlayManager {
    public final Context context;
    public MediaPlayer mediaPlayer;
    public final Handler handler;
    public String pendingText;

    public SpeechPlayManager(Context context) {
        this.context = context;
        this.mediaPlayer = new MediaPlayer();
        Executors.newSingleThreadExecutor();
        Looper mainLooper = Looper.getMainLooper();
        this.handler = new Handler(mainLooper);
        this.pendingText = "";
    }

    public final void pause() {
        Logger.logDebug("pause", "SpeechPlayManager::");
        MediaPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
        // Passing null removes every pending callback and message for this handler, not just one.
        this.handler.removeCallbacksAndMessages(null);
    }

    /**
     * The player is reset and then released; reset returns it to the idle state first.
     */
    public final void release() {
        Logger.logDebug("release", "SpeechPlayManager::");
        MediaPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
        MediaPlayer mediaPlayer2 = this.mediaPlayer;
        if (mediaPlayer2 != null) {
            mediaPlayer2.release();
        }
    }

    public final void playIfReady() {
        CharSequence text = this.pendingText;
        boolean z = !(text == null || text.length() == 0);
        if (z) {
            MediaPlayer mediaPlayer = this.mediaPlayer;
            if (mediaPlayer != null) {
                mediaPlayer.isPlaying();
            }
        }
    }

    public final void resume() {
        Logger.logDebug("resume", "SpeechPlayManager::");
        playIfReady();
    }
}
