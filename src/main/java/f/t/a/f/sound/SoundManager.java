/*
 * Plays short sound effects and a looping background track through a single MediaPlayer and
 * remembers the SoundType it last played. play builds a new player only when the type changes.
 * pause, resume and release act on whichever player is current, and resume restarts only the
 * background track.
 */
package f.t.a.f.sound;

import android.content.Context;
import android.media.MediaPlayer;

import com.ddjs.yqcbq.R;

import app.log.Logger;

public final class SoundManager {
    public SoundType currentType;
    public final Context context;
    public MediaPlayer mediaPlayer;

    public SoundManager(Context context) {
        this.context = context;
    }

    /**
     * pause keeps currentType, so a later resume can restart the background track.
     */
    public final void pause() {
        Logger.logDebug("pause", "MediaPlayManager::");
        MediaPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    public final void release() {
        Logger.logDebug("release", "MediaPlayManager::");
        MediaPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
        MediaPlayer mediaPlayer2 = this.mediaPlayer;
        if (mediaPlayer2 != null) {
            mediaPlayer2.release();
        }
    }

    public final void resume() {
        Logger.logDebug("resume", "MediaPlayManager::");
        // Only a paused BACKGROUND track is resumed; effect sounds are not restarted.
        if (this.currentType != null) {
            SoundType soundType = this.currentType;
            if (soundType == SoundType.BACKGROUND && this.mediaPlayer != null) {
                MediaPlayer mediaPlayer = this.mediaPlayer;
                if (!mediaPlayer.isPlaying()) {
                    MediaPlayer mediaPlayer2 = this.mediaPlayer;
                    if (mediaPlayer2 != null) {
                        mediaPlayer2.start();
                    }
                }
            }
        }
    }

    /**
     * Plays a sound of the given type.
     *
     * @param soundType The type of sound to play.
     */
    public final void play(SoundType soundType) {
        Logger.logDebug("start current type: " + this.currentType + ", sound type: " + soundType, "MediaPlayManager::");
        // A different type stops and releases the old player and creates a new one. The same type
        // reuses the existing player.
        if (this.currentType != soundType) {
            if (this.mediaPlayer != null) {
                MediaPlayer mediaPlayer = this.mediaPlayer;
                if (mediaPlayer.isPlaying()) {
                    MediaPlayer mediaPlayer2 = this.mediaPlayer;
                    if (mediaPlayer2 != null) {
                        mediaPlayer2.stop();
                    }
                }
                // The old player is released whether or not it was playing, before the field is
                // replaced.
                mediaPlayer.release();
            }
            // A null soundType throws NullPointerException at this switch.
            int resId = 0;
            switch (soundType) {
                case RIGHT:
                    resId = R.raw.right;
                    break;
                case ERROR:
                    resId = R.raw.error;
                    break;
                case BACKGROUND:
                    resId = R.raw.home_bg;
                    break;
                case COIN:
                    resId = R.raw.coin;
                    break;
            }
            // MediaPlayer.create returns a player that is already prepared, so start can be called
            // without prepare.
            MediaPlayer create = MediaPlayer.create(this.context, resId);
            this.mediaPlayer = create;
            create.setVolume(0.3f, 0.3f);
            MediaPlayer mediaPlayer3 = this.mediaPlayer;
            boolean z = true;
            // Only BACKGROUND loops; effects such as RIGHT or COIN play once.
            if (soundType != SoundType.BACKGROUND) {
                z = false;
            }
            mediaPlayer3.setLooping(z);
            MediaPlayer mediaPlayer4 = this.mediaPlayer;
            mediaPlayer4.start();
        } else if (this.mediaPlayer != null) {
            MediaPlayer mediaPlayer5 = this.mediaPlayer;
            if (!mediaPlayer5.isPlaying()) {
                MediaPlayer mediaPlayer6 = this.mediaPlayer;
                if (mediaPlayer6 != null) {
                    mediaPlayer6.start();
                }
            }
        }
        // Stored after the player change so the next call compares against this type.
        this.currentType = soundType;
    }

    /**
     * Bit 1 of $default replaces soundType with BACKGROUND; obj is never read.
     */
    public static void playDefault(SoundManager soundManager, SoundType soundType, int $default, Object obj) {
        if (($default & 1) != 0) {
            soundType = SoundType.BACKGROUND;
        }
        soundManager.play(soundType);
    }
}
